/*
 * Loads struct definitions through the client and announces each one through the client's
 * callbacks the first time it is seen. Also sets the archive used for inventory definitions and
 * installs a new connection for the net cache queue. connect drops any old connection and resets
 * the queue's buffers and sequence. It then files each waiting request into activeRequests and
 * each completed one into requestQueue and lookupTable. It sends the current priority when that is
 * nonzero and, last, clears pendingRequests and stamps lastRequestTime.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.PostStructComposition;

import java.io.IOException;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSStructComposition;

public class StructLoader extends LinkedDualNode {
   public static final int VALUE_35 = 35;
   static final int VALUE_4 = 4;
   static Loader[] loaders;
   static final int VALUE_8 = 8;

   static {
      new EvictingHashTable(64);
   }

   StructLoader() throws Throwable {
      throw new Error();
   }

   public static StructDefinition loadStructComposition(int id, byte guard) {
      RSStructComposition composition = client.copy$StructDefinition_getStructDefinition(id, (byte)53);
      // An id of -1 marks a composition that has not been announced yet. Setting the id before
      // posting means the same object does not post the event a second time.
      if(composition.getId() == -1) {
         composition.setId(id);
         PostStructComposition event = new PostStructComposition(composition);
         ((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.POST_STRUCT_COMPOSITION, event);
      }

      return (StructDefinition) composition;
   }

   public static void setConnection(Archive archive, byte guard) {
      try {
         InventoryDefinition.loader = archive;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gq.c(" + ')');
      }

   }

   public static void connect(BaseSocket socket, boolean flag, int guard) {
      try {
         // An existing connection gets a final byte written and is then dropped. A failure during
         // that write is swallowed, so the new socket is still installed.
         if(null != NetCacheQueue.connection) {
            if(guard <= 53690591) {
               throw new IllegalStateException();
            }

            try {
               NetCacheQueue.connection.writeByte(2138019070);
            } catch (Exception e) {
               ;
            }

            NetCacheQueue.connection = null;
         }

         NetCacheQueue.connection = socket;
         ModeEnum.sendMode(flag, 251993992);
         // The write buffer offset, shared loader, response buffer and sequence counter are reset
         // for the new socket.
         NetCacheQueue.tempBuffer.offset = 0;
         EntryRecord.sharedLoader = null;
         NetCacheQueue.responseBuffer = null;
         NetCacheQueue.sequence = 0;

         // Each request returned by waitingRequests is stored in activeRequests under its hash,
         // and this repeats until resetIterator returns null.
         while (true) {
            FileRequest request = (FileRequest)NetCacheQueue.waitingRequests.resetIterator();
            if(null == request) {
               if(guard <= 53690591) {
                  throw new IllegalStateException();
               }

               // Completed requests are pushed onto requestQueue and indexed in lookupTable under
               // their hash, until none is returned.
               while (true) {
                  FileRequest completed = (FileRequest)NetCacheQueue.completedRequests.resetIterator();
                  if(null == completed) {
                     if(guard <= 53690591) {
                        throw new IllegalStateException();
                     }

                     // A nonzero priority is sent as a 4-byte message: the byte 4, then the
                     // priority byte, then a zero short. If that write fails, the connection is
                     // dropped and errorCount is raised.
                     if(NetCacheQueue.priority != 0) {
                        if(guard <= 53690591) {
                           throw new IllegalStateException();
                        }

                        try {
                           ByteBuffer2 buffer = new ByteBuffer2(4);
                           buffer.writeByte(4, (byte)-71);
                           buffer.writeByte(NetCacheQueue.priority, (byte)-10);
                           buffer.writeShort(0, -34259352);
                           NetCacheQueue.connection.writePacket(buffer.array, 0, 4, 123956201);
                        } catch (IOException e) {
                           try {
                              NetCacheQueue.connection.writeByte(1658467012);
                           } catch (Exception e1) {
                              ;
                           }

                           NetCacheQueue.errorCount += 130905701;
                           NetCacheQueue.connection = null;
                        }
                     }

                     // pendingRequests is cleared and lastRequestTime is set from the clock as the
                     // final step.
                     NetCacheQueue.pendingRequests = 0;
                     NetCacheQueue.lastRequestTime = Clock2.currentTimeMillis(1223672293) * 4842411872192898127L;
                     return;
                  }

                  NetCacheQueue.requestQueue.pushHeadAlt(completed);
                  NetCacheQueue.lookupTable.putNode(completed, completed.hash);
                  NetCacheQueue.queuedCount -= 1998888213;
                  NetCacheQueue.doneCount -= -111853407;
               }
            }

            NetCacheQueue.activeRequests.putNode(request, request.hash);
            NetCacheQueue.activeCount += 535318973;
            NetCacheQueue.waitingCount -= 6374307;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gq.p(" + ')');
      }
   }
}
