/*
 * Stores one world map section's tile data in arrays indexed [plane][x][y]: underlay and overlay
 * ids, overlay shape and rotation, and decoration lists. The load methods fetch a file from an
 * Archive by indexId and fileId and pass it to the subclass's decodeMapData. Only after that do
 * they set both loaded and decoded. checkLoaded and the is... methods report true only when both
 * flags are set. The reset methods null every array and clear both flags, so the next load fetches
 * again. Tile decoding reads one flag byte per tile and picks a short or a full layout. Two static
 * helpers queue a client-setting packet and run a script event.
 */
package unnamed;

import java.util.LinkedList;

import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.rs.api.RSAbstractWorldMapData;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSScriptEvent;

public abstract class WorldMapSectionData implements RSAbstractWorldMapData {
   int chunkX;
   int indexId = 888356171;
   int sizeX;
   int fileId = 1514737513;
   int mapPlane;
   int mapSize;
   /**
    * Nothing in this class allocates the tile arrays, so they must exist and be large enough
    * before any tile decoding, or the writes throw and the exception is wrapped.
    */
   byte[][][] overlayRotation;
   /**
    * Each [plane][x][y] cell holds the decorations read for that tile, or stays as it was when a
    * zero count is read.
    */
   WorldMapDecorationData[][][][] locations;
   short[][][] underlayId;
   short[][][] overlayId;
   int tileCount;
   byte[][][] overlayShape;
   int version;
   /**
    * loaded and decoded are set and cleared together everywhere in this class.
    */
   boolean loaded;
   boolean decoded;

   /**
    * Same byte order as decodeTileSimple: the overlay byte, read only when flag bit 1 is set,
    * comes before the underlay byte, and both go to plane 0.
    */
   void readOverlayAndUnderlay(int x, int y, ByteBuffer2 buffer, int flags) {
      if(0 != (flags & 2)) {
         this.overlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 27653);
      }

      this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 21910);
   }

   WorldMapSectionData() {
      new LinkedList();
      this.loaded = false;
      this.decoded = false;
   }

   void loadArchive(Archive archive, int guard) {
      try {
         // Already loaded and decoded means nothing is fetched, so repeated calls do not decode
         // again.
         if(this.checkLoaded(-2061246506)) {
            if(guard == -363370417) {
               throw new IllegalStateException();
            }
         } else {
            byte[] data = archive.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 16);
            // Null data leaves both flags false, so a later call tries again.
            if(null != data) {
               if(guard == -363370417) {
                  throw new IllegalStateException();
               }

               // The flags are set only after decodeMapData returns, so if it throws the section
               // still counts as not loaded.
               this.decodeMapData(new ByteBuffer2(data), 1696330768);
               this.loaded = true;
               this.decoded = true;
            }

         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.y(" + ')');
      }
   }

   void resetTiles(int guard) {
      try {
         // Dropping every array and clearing both flags makes checkLoaded false, so the next load
         // method fetches and decodes again.
         this.underlayId = (short[][][])null;
         this.overlayId = (short[][][])null;
         this.overlayShape = (byte[][][])null;
         this.overlayRotation = (byte[][][])null;
         this.locations = (WorldMapDecorationData[][][][])null;
         this.loaded = false;
         this.decoded = false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.i(" + ')');
      }
   }

   void readTile(int x, int y, ByteBuffer2 buffer, int guard) {
      try {
         int flags = buffer.readUnsignedByte((short) 10630);
         // A flag byte of 0 marks an empty tile, and nothing more is read for it.
         if(0 == flags) {
            if(guard >= -1551326840) {
               throw new IllegalStateException();
            }
         } else if((flags & 1) != 0) {
            // bit 0 of the flags selects the short tile format
            if(guard >= -1551326840) {
               throw new IllegalStateException();
            }

            this.decodeTileSimple(x, y, buffer, flags, 2046393761);
         } else {
            // With flag bit 0 clear, the full layout with layers, overlays and decorations is
            // read.
            this.decodeTileFull(x, y, buffer, flags, (short) 173);
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.r(" + ')');
      }
   }

   int getSizeX() {
      return this.sizeX * -1350986276;
   }

   void decodeTileFull(int x, int y, ByteBuffer2 buffer, int flags, short guard) {
      try {
         // bits 3-4: extra layer count, bit 1: overlays present, bit 2: decorations present
         int layerCount = 1 + ((flags & 24) >> 3);
         boolean hasOverlays = 0 != (flags & 2);
         boolean decorationFlag;
         if(0 != (flags & 4)) {
            if(guard != 173) {
               throw new IllegalStateException();
            }

            decorationFlag = true;
         } else {
            decorationFlag = false;
         }

         boolean hasDecorations = decorationFlag;
         // In this layout the underlay byte always comes first and goes to plane 0 only.
         this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 31100);
         int n;
         if(hasOverlays) {
            if(guard != 173) {
               throw new IllegalStateException();
            }

            // The overlay count comes from the stream, not from layerCount, so the overlay arrays
            // need at least that many planes.
            n = buffer.readUnsignedByte((short) 32156);

            for(int layer = 0; layer < n; ++layer) {
               int overlayByte = buffer.readUnsignedByte((short) 22697);
               // A zero overlay byte ends that layer's entry with no second byte and leaves that
               // layer's arrays unchanged.
               if(overlayByte != 0) {
                  if(guard != 173) {
                     throw new IllegalStateException();
                  }

                  this.overlayId[layer][x][y] = (short)overlayByte;
                  overlayByte = buffer.readUnsignedByte((short) 22310);
                  // The second byte packs the shape in its upper six bits and the rotation in its
                  // low two: 13 gives shape 3, rotation 1.
                  this.overlayShape[layer][x][y] = (byte)(overlayByte >> 2);
                  this.overlayRotation[layer][x][y] = (byte)(overlayByte & 3);
               }
            }
         }

         if(hasDecorations) {
            if(guard != 173) {
               return;
            }

            for(n = 0; n < layerCount; ++n) {
               // One count byte per decoration layer, and a zero count leaves locations[n][x][y]
               // as it was.
               int decorationCount = buffer.readUnsignedByte((short) 5096);
               if(decorationCount == 0) {
                  if(guard != 173) {
                     return;
                  }
               } else {
                  // A fresh array replaces any earlier decorations for this tile and layer.
                  WorldMapDecorationData[] decorations = this.locations[n][x][y] = new WorldMapDecorationData[decorationCount];

                  for(int index = 0; index < decorationCount; ++index) {
                     if(guard != 173) {
                        throw new IllegalStateException();
                     }

                     // Each decoration is an unsigned short id followed by a byte packed like the
                     // overlay shape byte, shape above and rotation in the low two bits.
                     int decorationId = buffer.readUnsignedShort((byte) 82);
                     int packed = buffer.readUnsignedByte((short) 31024);
                     decorations[index] = new WorldMapDecorationData(decorationId, packed >> 2, packed & 3);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.o(" + ')');
      }
   }

   /**
    * Decodes a whole section file, and each load method calls it before setting the flags.
    */
   abstract void decodeMapData(ByteBuffer2 buffer, int guard);

   int getChunkX() {
      return this.chunkX * 868130251;
   }

   /**
    * Short layout: an optional overlay byte for plane 0 when flag bit 1 is set, then the underlay
    * byte. Bits 2 to 4 are not read here.
    */
   void decodeTileSimple(int x, int y, ByteBuffer2 buffer, int flags, int guard) {
      try {
         boolean overlayFlag;
         if(0 != (flags & 2)) {
            if(guard <= 1476422127) {
               throw new IllegalStateException();
            }

            overlayFlag = true;
         } else {
            overlayFlag = false;
         }

         boolean hasOverlay = overlayFlag;
         if(hasOverlay) {
            if(guard <= 1476422127) {
               throw new IllegalStateException();
            }

            this.overlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 23094);
         }

         this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 6857);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.z(" + ')');
      }
   }

   /**
    * Same layout and byte order as decodeTileSimple.
    */
   void decodeTileOverlay(int x, int y, ByteBuffer2 buffer, int flags) {
      if(0 != (flags & 2)) {
         this.overlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 5614);
      }

      this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 14501);
   }

   abstract void decodeLocations(ByteBuffer2 buffer);

   abstract void decodeHeights(ByteBuffer2 buffer);

   abstract void decodeObjects(ByteBuffer2 buffer);

   boolean isLoaded() {
      // isReady and isDecoded compute the same result.
      return this.loaded && this.decoded;
   }

   boolean isReady() {
      return this.loaded && this.decoded;
   }

   boolean isDecoded() {
      return this.loaded && this.decoded;
   }

   /**
    * Same flow as loadArchive: skip when already loaded, fetch, decode, then set both flags.
    */
   void loadLandscape(Archive archive) {
      if(!this.checkLoaded(-1826225959)) {
         byte[] data = archive.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 39);
         if(null != data) {
            this.decodeMapData(new ByteBuffer2(data), -347831435);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * Same flow as loadLandscape, with no guard check.
    */
   void loadObjects(Archive archive) {
      if(!this.checkLoaded(-1600475626)) {
         byte[] data = archive.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 11);
         if(null != data) {
            this.decodeMapData(new ByteBuffer2(data), 2130887816);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * Same flow as loadLandscape.
    */
   void loadRegions(Archive archive) {
      if(!this.checkLoaded(-1456396344)) {
         byte[] data = archive.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 84);
         if(null != data) {
            this.decodeMapData(new ByteBuffer2(data), 970126051);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * Same effect as resetTiles, as are releaseArrays and discardArrays.
    */
   void clearArrays() {
      this.underlayId = (short[][][])null;
      this.overlayId = (short[][][])null;
      this.overlayShape = (byte[][][])null;
      this.overlayRotation = (byte[][][])null;
      this.locations = (WorldMapDecorationData[][][][])null;
      this.loaded = false;
      this.decoded = false;
   }

   void releaseArrays() {
      this.underlayId = (short[][][])null;
      this.overlayId = (short[][][])null;
      this.overlayShape = (byte[][][])null;
      this.overlayRotation = (byte[][][])null;
      this.locations = (WorldMapDecorationData[][][][])null;
      this.loaded = false;
      this.decoded = false;
   }

   void discardArrays() {
      this.underlayId = (short[][][])null;
      this.overlayId = (short[][][])null;
      this.overlayShape = (byte[][][])null;
      this.overlayRotation = (byte[][][])null;
      this.locations = (WorldMapDecorationData[][][][])null;
      this.loaded = false;
      this.decoded = false;
   }

   /**
    * Same dispatch as readTile: 0 reads nothing more, bit 0 picks the short layout, and otherwise
    * the full one is read.
    */
   void readTileLayer(int x, int y, ByteBuffer2 buffer) {
      int flags = buffer.readUnsignedByte((short) 6005);
      if(0 == flags) {
         return;
      }

      if((flags & 1) != 0) {
         this.decodeTileSimple(x, y, buffer, flags, 2034321648);
      } else {
         this.decodeTileFull(x, y, buffer, flags, (short) 173);
      }

   }

   int getSizeY() {
      return this.sizeX * -2111827328;
   }

   int getPlanes(short guard) {
      try {
         return this.sizeX * 1717207833;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.as(" + ')');
      }
   }

   abstract void decodeTerrain(ByteBuffer2 buffer);

   /**
    * Same byte layout as decodeTileFull, including the overlay count taken from the stream and the
    * 1 to 4 decoration layers from bits 3-4.
    */
   void decodeTileLayered(int x, int y, ByteBuffer2 buffer, int flags) {
      int layerCount = 1 + ((flags & 24) >> 3);
      boolean hasOverlays = 0 != (flags & 2);
      boolean hasDecorations = 0 != (flags & 4);
      this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 13231);
      int n;
      if(hasOverlays) {
         n = buffer.readUnsignedByte((short) 15431);

         for(int layer = 0; layer < n; ++layer) {
            int overlayByte = buffer.readUnsignedByte((short) 26727);
            if(overlayByte != 0) {
               this.overlayId[layer][x][y] = (short)overlayByte;
               overlayByte = buffer.readUnsignedByte((short) 6384);
               this.overlayShape[layer][x][y] = (byte)(overlayByte >> 2);
               this.overlayRotation[layer][x][y] = (byte)(overlayByte & 3);
            }
         }
      }

      if(hasDecorations) {
         for(n = 0; n < layerCount; ++n) {
            int decorationCount = buffer.readUnsignedByte((short) 12191);
            if(decorationCount != 0) {
               WorldMapDecorationData[] decorations = this.locations[n][x][y] = new WorldMapDecorationData[decorationCount];

               for(int index = 0; index < decorationCount; ++index) {
                  int decorationId = buffer.readUnsignedShort((byte) 74);
                  int packed = buffer.readUnsignedByte((short) 25353);
                  decorations[index] = new WorldMapDecorationData(decorationId, packed >> 2, packed & 3);
               }
            }
         }
      }

   }

   int getChunkY(int guard) {
      try {
         return this.chunkX * 1635559809;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.ac(" + ')');
      }
   }

   int getPlaneCount() {
      return this.sizeX * 1717207833;
   }

   public static void sendClientSetting(int lastShort, int intValue, int firstShort, boolean sendSetting, int guard) {
      try {
         // The packet is built with the writer's cipher. The writes below fix the wire order:
         // firstShort, intValue, the setting byte, then lastShort, each with its own encoding.
         ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.clientSetting, client.packetWriter.isaacCipher, -1274432549);
         packet.packetBuffer.writeShortAdd(firstShort, 318044592);
         packet.packetBuffer.writeIntME(intValue, 1944862258);
         int setting;
         // When sendSetting is false the setting byte is 0 instead of the scaled
         // client.settingValue.
         if(sendSetting) {
            if(guard >= 95947028) {
               throw new IllegalStateException();
            }

            setting = client.settingValue * -1563090891;
         } else {
            setting = 0;
         }

         packet.packetBuffer.writeByteNeg(setting, (byte) 7);
         packet.packetBuffer.writeShortLE(lastShort, 254474732);
         // The packet is queued on client.packetWriter rather than written out here.
         client.packetWriter.queueOutgoing(packet, 974717548);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.mz(" + ')');
      }
   }

   /**
    * Same byte layout as decodeTileFull.
    */
   void decodeTileSet(int x, int y, ByteBuffer2 buffer, int flags) {
      int layerCount = 1 + ((flags & 24) >> 3);
      boolean hasOverlays = 0 != (flags & 2);
      boolean hasDecorations = 0 != (flags & 4);
      this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 22023);
      if(hasOverlays) {
         int overlayCount = buffer.readUnsignedByte((short) 32698);

         for(int layer = 0; layer < overlayCount; ++layer) {
            int overlayByte = buffer.readUnsignedByte((short) 21901);
            if(overlayByte != 0) {
               this.overlayId[layer][x][y] = (short)overlayByte;
               overlayByte = buffer.readUnsignedByte((short) 23460);
               this.overlayShape[layer][x][y] = (byte)(overlayByte >> 2);
               this.overlayRotation[layer][x][y] = (byte)(overlayByte & 3);
            }
         }
      }

      int decorationLayer;
      if(hasDecorations) {
         for(decorationLayer = 0; decorationLayer < layerCount; ++decorationLayer) {
            int decorationCount = buffer.readUnsignedByte((short) 7826);
            if(decorationCount != 0) {
               WorldMapDecorationData[] decorations = this.locations[decorationLayer][x][y] = new WorldMapDecorationData[decorationCount];

               for(int index = 0; index < decorationCount; ++index) {
                  int decorationId = buffer.readUnsignedShort((byte) 32);
                  int packed = buffer.readUnsignedByte((short) 9656);
                  decorations[index] = new WorldMapDecorationData(decorationId, packed >> 2, packed & 3);
               }
            }
         }
      }

   }

   int getSizeZ() {
      return this.sizeX * 1717207833;
   }

   /**
    * Same byte layout as decodeTileFull.
    */
   void decodeTileAlt(int x, int y, ByteBuffer2 buffer, int flags) {
      int layerCount = 1 + ((flags & 24) >> 3);
      boolean hasOverlays = 0 != (flags & 2);
      boolean hasDecorations = 0 != (flags & 4);
      this.underlayId[0][x][y] = (short)buffer.readUnsignedByte((short) 6128);
      int n;
      if(hasOverlays) {
         n = buffer.readUnsignedByte((short) 11790);

         for(int layer = 0; layer < n; ++layer) {
            int overlayByte = buffer.readUnsignedByte((short) 32192);
            if(overlayByte != 0) {
               this.overlayId[layer][x][y] = (short)overlayByte;
               overlayByte = buffer.readUnsignedByte((short) 11710);
               this.overlayShape[layer][x][y] = (byte)(overlayByte >> 2);
               this.overlayRotation[layer][x][y] = (byte)(overlayByte & 3);
            }
         }
      }

      if(hasDecorations) {
         for(n = 0; n < layerCount; ++n) {
            int decorationCount = buffer.readUnsignedByte((short) 30729);
            if(decorationCount != 0) {
               WorldMapDecorationData[] decorations = this.locations[n][x][y] = new WorldMapDecorationData[decorationCount];

               for(int index = 0; index < decorationCount; ++index) {
                  int decorationId = buffer.readUnsignedShort((byte) -15);
                  int packed = buffer.readUnsignedByte((short) 15319);
                  decorations[index] = new WorldMapDecorationData(decorationId, packed >> 2, packed & 3);
               }
            }
         }
      }

   }

   /**
    * Load methods call this to skip work once both flags are set.
    */
   boolean checkLoaded(int guard) {
      try {
         if(this.loaded) {
            if(guard >= -1367601227) {
               throw new IllegalStateException();
            }

            if(this.decoded) {
               if(guard >= -1367601227) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ig.g(" + ')');
      }
   }

   static void runScriptEvent(LoadRequest event, int maxOps, int warnOps, int guard) {
      // The assert runs only with assertions enabled. Without it, a null or empty array fails at
      // args[0].
      Object[] args = ((RSScriptEvent)event).getArguments();

      assert args != null && args.length > 0;

      // A JavaScriptCallback in the first slot is run directly, and any Exception it throws is
      // logged, not propagated.
      if(args[0] instanceof JavaScriptCallback) {
         try {
            ((JavaScriptCallback)args[0]).run(event);
         } catch (Exception e) {
            ((RSClient)ReferenceList.gameClient).getLogger().error("Error in JavaScriptCallback", new Object[]{e});
         }

      } else {
         try {
            // rootScriptEvent is set to this event before copy$runScript runs with the op limits,
            // and the finally clears currentScript even when the script throws.
            client.rootScriptEvent = event;
            client.copy$runScript(event, maxOps, warnOps, 570808655);
         } finally {
            client.currentScript = null;
         }

      }
   }
}
