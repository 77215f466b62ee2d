/*
 * Batches outgoing packet nodes and writes them to an attached socket. Queuing records a node's
 * written length, rewinds its buffer and adds to a running byte total, and queueOutgoing posts a
 * packet-sent event before doing so. A flush copies queued nodes in order into a staging buffer,
 * writes it to the sink in one call and releases each copied node. Small methods attach, detach or
 * close the sink, and static helpers set the client's scale mode and send a player option packet
 * by name.
 */
package unnamed;

import dev.hoot.api.events.PacketSent;

import eventbus.Events;

import java.io.IOException;

import net.runelite.api.packets.PacketBufferNode;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSIsaacCipher;
import net.runelite.rs.api.RSPacketBufferNode;
import net.runelite.rs.api.RSPacketWriter;
import net.runelite.rs.api.RSServerPacket;

public class OutgoingPacketWriter implements RSPacketWriter {

   BaseSocket outputSink;
   boolean flag;
   public IsaacCipher isaacCipher;
   IterableNodeDeque packetQueue;
   int pendingCount;
   /**
    * Sum of the lengths of queued nodes: raised by each enqueue, lowered as a flush copies a node,
    * zeroed by the clear methods. Flushing does nothing unless it is positive.
    */
   int pendingBytes;
   /**
    * Set to 0 after every write to the sink; nothing here reads it.
    */
   int timer;
   /**
    * Staging area of 5000 bytes; one flush writes at most this much.
    */
   ByteBuffer2 buffer;
   int packetLength;
   BitReader packetBuffer;
   ServerPacket lastServerPacket;
   ServerPacket secondLastServerPacket;
   ServerPacket serverPacket;
   ServerPacket thirdLastServerPacket;

   OutgoingPacketWriter() {
      this.packetQueue = new IterableNodeDeque();
      this.pendingBytes = 0;
      this.buffer = new ByteBuffer2(5000);
      this.packetBuffer = new BitReader(40000);
      this.serverPacket = null;
      this.packetLength = 0;
      this.flag = true;
      this.pendingCount = 0;
      this.timer = 0;
   }

   void setSink(BaseSocket socket, int guard) {
      try {
         this.outputSink = socket;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.n(" + ')');
      }
   }

   /**
    * clearAll, flushAll, clearPackets and reset each drop every queued node unsent and zero
    * pendingBytes; despite its name flushAll writes nothing.
    */
   final void clearAll() {
      this.packetQueue.unlinkAll();
      this.pendingBytes = 0;
   }

   /**
    * Returns at once with no sink or nothing pending, and also when the guard is not above the
    * checked constant.
    */
   final void flushIfReady(int guard) throws IOException {
      try {
         if(this.outputSink != null) {
            if(guard <= 249807135) {
               return;
            }

            if(2113687051 * this.pendingBytes > 0) {
               this.buffer.offset = 0;

               // Queued nodes are copied in order until the queue empties or the next node's
               // length exceeds the space left, then the staged bytes go out in one writePacket
               // call. Nodes that did not fit stay queued: with 3000- and 2500-byte nodes the
               // first is copied, 2500 exceeds the 2000 left, so 3000 bytes are written and 2500
               // remain pending.
               while(true) {
                  ArchiveRequester node = (ArchiveRequester)this.packetQueue.firstLinkedNode();
                  if(null == node || -2131352745 * node.index > this.buffer.array.length - -1580887457 * this.buffer.offset) {
                     this.outputSink.writePacket(this.buffer.array, 0, -1580887457 * this.buffer.offset, 670285605);
                     this.timer = 0;
                     return;
                  }

                  // node.index holds the length captured at enqueue; after copying, the node
                  // leaves the queue and its buffer is emptied before release.
                  this.buffer.writeBytes(node.packetBuffer.array, 0, -2131352745 * node.index, 1498897279);
                  this.pendingBytes -= -1122063515 * node.index;
                  node.unlinkWithHook();
                  node.packetBuffer.clear(1588183860);
                  node.release(-624724039);
               }
            }
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.p(" + ')');
      }
   }

   final void flushAll() {
      this.packetQueue.unlinkAll();
      this.pendingBytes = 0;
   }

   /**
    * Same batching as flushIfReady, without the guard check.
    */
   final void flushToSink() throws IOException {
      if(this.outputSink != null && 2113687051 * this.pendingBytes > 0) {
         this.buffer.offset = 0;

         while(true) {
            ArchiveRequester node = (ArchiveRequester)this.packetQueue.firstLinkedNode();
            if(null == node || -2131352745 * node.index > this.buffer.array.length - -1580887457 * this.buffer.offset) {
               this.outputSink.writePacket(this.buffer.array, 0, -1580887457 * this.buffer.offset, -1583412167);
               this.timer = 0;
               return;
            }

            this.buffer.writeBytes(node.packetBuffer.array, 0, -2131352745 * node.index, -102578806);
            this.pendingBytes -= -1122063515 * node.index;
            node.unlinkWithHook();
            node.packetBuffer.clear(1467212391);
            node.release(155952613);
         }
      }
   }

   final void clearPackets(int guard) {
      try {
         this.packetQueue.unlinkAll();
         this.pendingBytes = 0;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.c(" + ')');
      }
   }

   final void reset() {
      this.packetQueue.unlinkAll();
      this.pendingBytes = 0;
   }

   /**
    * detachSink, clearSinkRef and discardSink only drop the reference; closeSink, dropSink and
    * releaseSink first call writeByte on the sink and do nothing when no sink is attached.
    */
   void detachSink(int guard) {
      try {
         this.outputSink = null;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.w(" + ')');
      }
   }

   void attachSink(BaseSocket socket) {
      this.outputSink = socket;
   }

   /**
    * The node's write offset becomes its length in node.index, and the offset is rewound to 0 so
    * the bytes are read from the start when flushed; a node written up to offset 7 adds 7 to
    * pendingBytes. enqueuePacket does the same.
    */
   public final void enqueue(ArchiveRequester node) {
      this.packetQueue.addTail(node);
      node.index = 436825145 * node.packetBuffer.offset;
      node.packetBuffer.offset = 0;
      this.pendingBytes += node.index * -1122063515;
   }

   public final void enqueuePacket(ArchiveRequester node) {
      this.packetQueue.addTail(node);
      node.index = 436825145 * node.packetBuffer.offset;
      node.packetBuffer.offset = 0;
      this.pendingBytes += node.index * -1122063515;
   }

   void closeSink() {
      if(null != this.outputSink) {
         this.outputSink.writeByte(1636297877);
         this.outputSink = null;
      }
   }

   void dropSink() {
      if(null != this.outputSink) {
         this.outputSink.writeByte(2147209225);
         this.outputSink = null;
      }
   }

   /**
    * addNode posts the PACKET_SENT event before queuing, so listeners see the node while its
    * offset still marks the end of the written data. The guard argument is not read.
    */
   public final void queueOutgoing(ArchiveRequester node, int guard) {
      this.addNode(node);
      try {
         this.packetQueue.addTail(node);
         node.index = 436825145 * node.packetBuffer.offset;
         node.packetBuffer.offset = 0;
         this.pendingBytes += node.index * -1122063515;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.f(" + ')');
      }
   }

   BaseSocket getOutputSink() {
      return this.outputSink;
   }

   BaseSocket getSink() {
      return this.outputSink;
   }

   void clearSinkRef() {
      this.outputSink = null;
   }

   void discardSink() {
      this.outputSink = null;
   }

   BaseSocket getSinkAlt(byte guard) {
      try {
         return this.outputSink;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.s(" + ')');
      }
   }

   BaseSocket peekSink() {
      return this.outputSink;
   }

   void releaseSink(byte guard) {
      try {
         if(null != this.outputSink) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            this.outputSink.writeByte(1627201975);
            this.outputSink = null;
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.k(" + ')');
      }
   }

   /**
    * Picks client.scaleMode: when enabled, MEDIUM if ArchiveWriter.smallScreen is set and SMALL
    * otherwise; when disabled, DEFAULT if the preferences map holds the key Skeleton.encode builds
    * from LoginScreen.passwordText, LARGE otherwise. A guard at or below the checked constant
    * makes the enabled branch return unchanged and the DEFAULT path throw.
    */
   static final void setRenderMode(boolean enabled, int guard) {
      try {
         if(enabled) {
            if(guard <= -1439524905) {
               return;
            }

            ScaleMode mode;
            if(ArchiveWriter.smallScreen) {
               if(guard <= -1439524905) {
                  throw new IllegalStateException();
               }

               mode = ScaleMode.MEDIUM;
            } else {
               mode = ScaleMode.SMALL;
            }

            client.scaleMode = mode;
         } else {
            ScaleMode mode;
            if(client.preferences.entries.containsKey(Skeleton.encode(LoginScreen.passwordText, 1356698053))) {
               if(guard <= -1439524905) {
                  throw new IllegalStateException();
               }

               mode = ScaleMode.DEFAULT;
            } else {
               mode = ScaleMode.LARGE;
            }

            client.scaleMode = mode;
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.fw(" + ')');
      }
   }

   /**
    * Scans active player indices for the first non-local player whose display name equals a
    * Username built from name. Options 1, 4, 6 and 7 queue the matching PLAYER_OPTION packet
    * carrying that player's index and a zero byte; any other option sends nothing but still counts
    * as a match. Without a match, a type-4 chat message of EmptyValues.prefix followed by name is
    * posted. The guard must be 1, otherwise the checks throw or return.
    */
   static void sendInteractOption(int option, String name, byte guard) {
      try {
         int count = PlayerSyncManager.activeCount * -1742411547;
         int[] indices = PlayerSyncManager.playerIndices;
         boolean found = false;
         Username username = new Username(name, PlayerSyncManager.cachedPacket);

         for(int i = 0; i < count; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            ClientStatics player = client.players[indices[i]];
            if(player != null) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               if(player != RuneClient.localPlayer) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(null != player.displayName) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     if(player.displayName.equals(username)) {
                        if(guard != 1) {
                           throw new IllegalStateException();
                        }

                        if(option == 1) {
                           if(guard != 1) {
                              throw new IllegalStateException();
                           }

                           ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.PLAYER_OPTION_1, client.packetWriter.isaacCipher, 1540188549);
                           // Each option packet uses its own write methods and field order for the
                           // index and the zero byte, so the four branches differ in layout as
                           // well as type.
                           packet.packetBuffer.writeShort(indices[i], 2117928958);
                           packet.packetBuffer.writeByteNeg(0, 194762580);
                           client.packetWriter.queueOutgoing(packet, -240604602);
                        } else if(option == 4) {
                           if(guard != 1) {
                              return;
                           }

                           ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.PLAYER_OPTION_4, client.packetWriter.isaacCipher, -1099739555);
                           packet.packetBuffer.writeShortLE(indices[i], -1417499055);
                           packet.packetBuffer.writeByteAdd(0, (byte)91);
                           client.packetWriter.queueOutgoing(packet, -1663166792);
                        } else if(6 == option) {
                           if(guard != 1) {
                              throw new IllegalStateException();
                           }

                           ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.PLAYER_OPTION_6, client.packetWriter.isaacCipher, -644231925);
                           packet.packetBuffer.writeByteAdd(0, (byte)117);
                           packet.packetBuffer.writeShortAdd(indices[i], -2027235382);
                           client.packetWriter.queueOutgoing(packet, 1387260050);
                        } else if(option == 7) {
                           if(guard != 1) {
                              return;
                           }

                           ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.PLAYER_OPTION_7, client.packetWriter.isaacCipher, -1727235478);
                           packet.packetBuffer.writeByteSub(0, (byte)-3);
                           packet.packetBuffer.writeShortAddLE(indices[i], -711512725);
                           client.packetWriter.queueOutgoing(packet, -1960446875);
                        }

                        found = true;
                        break;
                     }
                  }
               }
            }
         }

         if(found == false) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            ChatChannel.sendChatMessage(4, "", EmptyValues.prefix + name, null, (byte) 656748913);
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cs.iz(" + ')');
      }
   }

   /**
    * Posts a PacketSent event for the node through the callbacks of the client held in
    * ReferenceList.gameClient; each packet queued through queueOutgoing passes here first.
    */
   public void addNode(RSPacketBufferNode node) {
      ((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.PACKET_SENT, new PacketSent(node));
   }

   public RSIsaacCipher getIsaacCipher() {
      return this.isaacCipher;
   }

   /**
    * queuePacket and sendPacket both end in queueOutgoing, so packets queued through the interface
    * also fire the event.
    */
   @Override
   public void queuePacket(PacketBufferNode node) {
      this.sendPacket((RSPacketBufferNode)node);
   }

   public RSServerPacket getServerPacket() {
      return this.serverPacket;
   }

   public void sendPacket(RSPacketBufferNode node) {
      this.queueOutgoing((ArchiveRequester)node,-1674700526);
   }

}
