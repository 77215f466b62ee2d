package unnamed;

import java.util.LinkedList;

import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.rs.api.RSAbstractWorldMapData;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSScriptEvent;

/**
 * Base for world map sections; subclasses supply decodeMapData and the other decoders. Tile arrays
 * are indexed [layer][x][y].
 */
public abstract class WorldMapSectionData implements RSAbstractWorldMapData {
   int chunkX;
   int indexId = 888356171;
   int sizeX;
   int fileId = 1514737513;
   int mapPlane;
   int mapSize;
   byte[][][] overlayRotation;
   WorldMapDecorationData[][][][] locations;
   short[][][] underlayId;
   short[][][] overlayId;
   int tileCount;
   byte[][][] overlayShape;
   int version;
   /**
    * loaded and decoded are set and cleared together in every method here; checkLoaded and the is*
    * methods need both to be true.
    */
   boolean loaded;
   boolean decoded;

   /**
    * Same layout as decodeTileSimple: the overlay byte comes first when flag bit 1 is set, then
    * the underlay byte.
    */
   void readOverlayAndUnderlay(int var1, int var2, ByteBuffer2 var3, int var4) {
      if(0 != (var4 & 2)) {
         this.overlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 27653);
      }

      this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 21910);
   }

   WorldMapSectionData() {
      new LinkedList();
      this.loaded = false;
      this.decoded = false;
   }

   /**
    * Does nothing when the section is already loaded. A null file leaves both flags false, so a
    * later call tries again.
    */
   void loadArchive(Archive var1, int var2) {
      try {
         if(this.checkLoaded(-2061246506)) {
            if(var2 == -363370417) {
               throw new IllegalStateException();
            }
         } else {
            byte[] var3 = var1.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 16);
            if(null != var3) {
               if(var2 == -363370417) {
                  throw new IllegalStateException();
               }

               // Flags are set only after decodeMapData returns, so a decode that throws leaves
               // the section unloaded.
               this.decodeMapData(new ByteBuffer2(var3), 1696330768);
               this.loaded = true;
               this.decoded = true;
            }

         }
      } catch (RuntimeException var4) {
         throw Rectangle.wrapException(var4, "ig.y(" + ')');
      }
   }

   /**
    * Drops the tile arrays and clears both flags; tile reads need a fresh load afterwards or they
    * hit null arrays.
    */
   void resetTiles(int var1) {
      try {
         this.underlayId = (short[][][])null;
         this.overlayId = (short[][][])null;
         this.overlayShape = (byte[][][])null;
         this.overlayRotation = (byte[][][])null;
         this.locations = (WorldMapDecorationData[][][][])null;
         this.loaded = false;
         this.decoded = false;
      } catch (RuntimeException var3) {
         throw Rectangle.wrapException(var3, "ig.i(" + ')');
      }
   }

   /**
    * Reads one tile's flag byte and dispatches on it.
    */
   void readTile(int var1, int var2, ByteBuffer2 var3, int var4) {
      try {
         int var5 = var3.readUnsignedByte((short) 10630);
         // A zero flag byte means an empty tile: nothing more is read for it, and the arrays keep
         // their previous contents.
         if(0 == var5) {
            if(var4 >= -1551326840) {
               throw new IllegalStateException();
            }
         } else if((var5 & 1) != 0) {
            // bit 0 of the flags selects the short tile format
            if(var4 >= -1551326840) {
               throw new IllegalStateException();
            }

            this.decodeTileSimple(var1, var2, var3, var5, 2046393761);
         } else {
            this.decodeTileFull(var1, var2, var3, var5, (short) 173);
         }

      } catch (RuntimeException var6) {
         throw Rectangle.wrapException(var6, "ig.r(" + ')');
      }
   }

   int getSizeX() {
      return this.sizeX * -1350986276;
   }

   /**
    * Long tile format: underlay byte, then optional overlay layers, then optional decoration
    * layers. The buffer must hold exactly what the flags announce, or every later tile reads
    * misaligned.
    */
   void decodeTileFull(int var1, int var2, ByteBuffer2 var3, int var4, short var5) {
      try {
         // bits 3-4: extra layer count, bit 1: overlays present, bit 2: decorations present
         int var6 = 1 + ((var4 & 24) >> 3);
         boolean var7 = 0 != (var4 & 2);
         boolean var8;
         if(0 != (var4 & 4)) {
            if(var5 != 173) {
               throw new IllegalStateException();
            }

            var8 = true;
         } else {
            var8 = false;
         }

         boolean var9 = var8;
         // The underlay comes before the overlays here, unlike the short format where it comes
         // last.
         this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 31100);
         int var11;
         if(var7) {
            if(var5 != 173) {
               throw new IllegalStateException();
            }

            // The overlay count must not exceed the first dimension of the overlay arrays, or the
            // write throws and is wrapped.
            var11 = var3.readUnsignedByte((short) 32156);

            for(int var12 = 0; var12 < var11; ++var12) {
               int var13 = var3.readUnsignedByte((short) 22697);
               // An overlay id of 0 means no overlay on that layer, and no shape byte follows it.
               if(var13 != 0) {
                  if(var5 != 173) {
                     throw new IllegalStateException();
                  }

                  this.overlayId[var12][var1][var2] = (short)var13;
                  var13 = var3.readUnsignedByte((short) 22310);
                  // Packed byte: upper six bits are the shape, low two bits the rotation; 0x0D
                  // gives shape 3, rotation 1.
                  this.overlayShape[var12][var1][var2] = (byte)(var13 >> 2);
                  this.overlayRotation[var12][var1][var2] = (byte)(var13 & 3);
               }
            }
         }

         if(var9) {
            if(var5 != 173) {
               return;
            }

            // Layer count comes from flag bits 3-4: flags 0x1C give 1 + 3 = 4 layers.
            for(var11 = 0; var11 < var6; ++var11) {
               int var14 = var3.readUnsignedByte((short) 5096);
               // A zero count leaves that layer's entry untouched rather than storing an empty
               // array.
               if(var14 == 0) {
                  if(var5 != 173) {
                     return;
                  }
               } else {
                  WorldMapDecorationData[] var15 = this.locations[var11][var1][var2] = new WorldMapDecorationData[var14];

                  for(int var16 = 0; var16 < var14; ++var16) {
                     if(var5 != 173) {
                        throw new IllegalStateException();
                     }

                     // Each decoration is an unsigned short id, then a byte packing type (upper
                     // six bits) and rotation (low two bits).
                     int var17 = var3.readUnsignedShort((byte) 82);
                     int var18 = var3.readUnsignedByte((short) 31024);
                     var15[var16] = new WorldMapDecorationData(var17, var18 >> 2, var18 & 3);
                  }
               }
            }
         }

      } catch (RuntimeException var10) {
         throw Rectangle.wrapException(var10, "ig.o(" + ')');
      }
   }

   abstract void decodeMapData(ByteBuffer2 var1, int var2);

   int getChunkX() {
      return this.chunkX * 868130251;
   }

   /**
    * Short tile format: an overlay byte only when flag bit 1 is set, then the underlay byte; both
    * go to layer 0.
    */
   void decodeTileSimple(int var1, int var2, ByteBuffer2 var3, int var4, int var5) {
      try {
         boolean var6;
         if(0 != (var4 & 2)) {
            if(var5 <= 1476422127) {
               throw new IllegalStateException();
            }

            var6 = true;
         } else {
            var6 = false;
         }

         boolean var7 = var6;
         if(var7) {
            if(var5 <= 1476422127) {
               throw new IllegalStateException();
            }

            this.overlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 23094);
         }

         this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 6857);
      } catch (RuntimeException var8) {
         throw Rectangle.wrapException(var8, "ig.z(" + ')');
      }
   }

   /**
    * Same layout as decodeTileSimple.
    */
   void decodeTileOverlay(int var1, int var2, ByteBuffer2 var3, int var4) {
      if(0 != (var4 & 2)) {
         this.overlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 5614);
      }

      this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 14501);
   }

   abstract void decodeLocations(ByteBuffer2 var1);

   abstract void decodeHeights(ByteBuffer2 var1);

   abstract void decodeObjects(ByteBuffer2 var1);

   /**
    * isLoaded, isReady and isDecoded all report the same condition as checkLoaded.
    */
   boolean isLoaded() {
      return this.loaded && this.decoded;
   }

   boolean isReady() {
      return this.loaded && this.decoded;
   }

   boolean isDecoded() {
      return this.loaded && this.decoded;
   }

   /**
    * Same load sequence as loadArchive: skip when loaded, retry later on a null file, set the
    * flags only after decoding.
    */
   void loadLandscape(Archive var1) {
      if(!this.checkLoaded(-1826225959)) {
         byte[] var2 = var1.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 39);
         if(null != var2) {
            this.decodeMapData(new ByteBuffer2(var2), -347831435);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * Same load sequence as loadLandscape.
    */
   void loadObjects(Archive var1) {
      if(!this.checkLoaded(-1600475626)) {
         byte[] var2 = var1.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 11);
         if(null != var2) {
            this.decodeMapData(new ByteBuffer2(var2), 2130887816);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * Same load sequence as loadLandscape.
    */
   void loadRegions(Archive var1) {
      if(!this.checkLoaded(-1456396344)) {
         byte[] var2 = var1.getFile(this.indexId * -2100978787, this.fileId * -1614049497, (byte) 84);
         if(null != var2) {
            this.decodeMapData(new ByteBuffer2(var2), 970126051);
            this.loaded = true;
            this.decoded = true;
         }

      }
   }

   /**
    * clearArrays, releaseArrays and discardArrays do the same as resetTiles.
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
    * Same dispatch as readTile: zero skips the tile, bit 0 picks the short format, otherwise the
    * long one.
    */
   void readTileLayer(int var1, int var2, ByteBuffer2 var3) {
      int var4 = var3.readUnsignedByte((short) 6005);
      if(0 == var4) {
         return;
      }

      if((var4 & 1) != 0) {
         this.decodeTileSimple(var1, var2, var3, var4, 2034321648);
      } else {
         this.decodeTileFull(var1, var2, var3, var4, (short) 173);
      }

   }

   int getSizeY() {
      return this.sizeX * -2111827328;
   }

   int getPlanes(short var1) {
      try {
         return this.sizeX * 1717207833;
      } catch (RuntimeException var3) {
         throw Rectangle.wrapException(var3, "ig.as(" + ')');
      }
   }

   abstract void decodeTerrain(ByteBuffer2 var1);

   /**
    * Same byte layout as decodeTileFull.
    */
   void decodeTileLayered(int var1, int var2, ByteBuffer2 var3, int var4) {
      int var5 = 1 + ((var4 & 24) >> 3);
      boolean var6 = 0 != (var4 & 2);
      boolean var7 = 0 != (var4 & 4);
      this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 13231);
      int var9;
      if(var6) {
         var9 = var3.readUnsignedByte((short) 15431);

         for(int var10 = 0; var10 < var9; ++var10) {
            int var11 = var3.readUnsignedByte((short) 26727);
            if(var11 != 0) {
               this.overlayId[var10][var1][var2] = (short)var11;
               var11 = var3.readUnsignedByte((short) 6384);
               this.overlayShape[var10][var1][var2] = (byte)(var11 >> 2);
               this.overlayRotation[var10][var1][var2] = (byte)(var11 & 3);
            }
         }
      }

      if(var7) {
         for(var9 = 0; var9 < var5; ++var9) {
            int var12 = var3.readUnsignedByte((short) 12191);
            if(var12 != 0) {
               WorldMapDecorationData[] var13 = this.locations[var9][var1][var2] = new WorldMapDecorationData[var12];

               for(int var14 = 0; var14 < var12; ++var14) {
                  int var15 = var3.readUnsignedShort((byte) 74);
                  int var16 = var3.readUnsignedByte((short) 25353);
                  var13[var14] = new WorldMapDecorationData(var15, var16 >> 2, var16 & 3);
               }
            }
         }
      }

   }

   int getChunkY(int var1) {
      try {
         return this.chunkX * 1635559809;
      } catch (RuntimeException var3) {
         throw Rectangle.wrapException(var3, "ig.ac(" + ')');
      }
   }

   int getPlaneCount() {
      return this.sizeX * 1717207833;
   }

   /**
    * Builds and sends a client-setting packet. The write order and each byte transform form the
    * packet layout; reordering them changes what the receiver reads.
    */
   public static void sendClientSetting(int var0, int var1, int var2, boolean var3, int var4) {
      try {
         ArchiveRequester var5 = ChatChannel.createFrameBuffer(PacketType2.clientSetting, client.packetWriter.isaacCipher, -1274432549);
         var5.packetBuffer.writeShortAdd(var2, 318044592);
         var5.packetBuffer.writeIntME(var1, 1944862258);
         int var6;
         // Without the flag the byte is sent as 0 rather than the current setting value.
         if(var3) {
            if(var4 >= 95947028) {
               throw new IllegalStateException();
            }

            var6 = client.settingValue * -1563090891;
         } else {
            var6 = 0;
         }

         var5.packetBuffer.writeByteNeg(var6, (byte) 7);
         var5.packetBuffer.writeShortLE(var0, 254474732);
         client.packetWriter.queueOutgoing(var5, 974717548);
      } catch (RuntimeException var7) {
         throw Rectangle.wrapException(var7, "ig.mz(" + ')');
      }
   }

   /**
    * Same byte layout as decodeTileFull.
    */
   void decodeTileSet(int var1, int var2, ByteBuffer2 var3, int var4) {
      int var5 = 1 + ((var4 & 24) >> 3);
      boolean var6 = 0 != (var4 & 2);
      boolean var7 = 0 != (var4 & 4);
      this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 22023);
      if(var6) {
         int var8 = var3.readUnsignedByte((short) 32698);

         for(int var13 = 0; var13 < var8; ++var13) {
            int var10 = var3.readUnsignedByte((short) 21901);
            if(var10 != 0) {
               this.overlayId[var13][var1][var2] = (short)var10;
               var10 = var3.readUnsignedByte((short) 23460);
               this.overlayShape[var13][var1][var2] = (byte)(var10 >> 2);
               this.overlayRotation[var13][var1][var2] = (byte)(var10 & 3);
            }
         }
      }

      int var9;
      if(var7) {
         for(var9 = 0; var9 < var5; ++var9) {
            int var12 = var3.readUnsignedByte((short) 7826);
            if(var12 != 0) {
               WorldMapDecorationData[] var11 = this.locations[var9][var1][var2] = new WorldMapDecorationData[var12];

               for(int var15 = 0; var15 < var12; ++var15) {
                  int var16 = var3.readUnsignedShort((byte) 32);
                  int var14 = var3.readUnsignedByte((short) 9656);
                  var11[var15] = new WorldMapDecorationData(var16, var14 >> 2, var14 & 3);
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
   void decodeTileAlt(int var1, int var2, ByteBuffer2 var3, int var4) {
      int var5 = 1 + ((var4 & 24) >> 3);
      boolean var6 = 0 != (var4 & 2);
      boolean var7 = 0 != (var4 & 4);
      this.underlayId[0][var1][var2] = (short)var3.readUnsignedByte((short) 6128);
      int var9;
      if(var6) {
         var9 = var3.readUnsignedByte((short) 11790);

         for(int var10 = 0; var10 < var9; ++var10) {
            int var11 = var3.readUnsignedByte((short) 32192);
            if(var11 != 0) {
               this.overlayId[var10][var1][var2] = (short)var11;
               var11 = var3.readUnsignedByte((short) 11710);
               this.overlayShape[var10][var1][var2] = (byte)(var11 >> 2);
               this.overlayRotation[var10][var1][var2] = (byte)(var11 & 3);
            }
         }
      }

      if(var7) {
         for(var9 = 0; var9 < var5; ++var9) {
            int var12 = var3.readUnsignedByte((short) 30729);
            if(var12 != 0) {
               WorldMapDecorationData[] var13 = this.locations[var9][var1][var2] = new WorldMapDecorationData[var12];

               for(int var14 = 0; var14 < var12; ++var14) {
                  int var15 = var3.readUnsignedShort((byte) -15);
                  int var16 = var3.readUnsignedByte((short) 15319);
                  var13[var14] = new WorldMapDecorationData(var15, var16 >> 2, var16 & 3);
               }
            }
         }
      }

   }

   /**
    * True only when both loaded and decoded are set.
    */
   boolean checkLoaded(int var1) {
      try {
         if(this.loaded) {
            if(var1 >= -1367601227) {
               throw new IllegalStateException();
            }

            if(this.decoded) {
               if(var1 >= -1367601227) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException var3) {
         throw Rectangle.wrapException(var3, "ig.g(" + ')');
      }
   }

   /**
    * Runs a script event. The arguments must be non-null and non-empty; the assert checks this
    * only when assertions are enabled.
    */
   static void runScriptEvent(LoadRequest var0, int var1, int var2, int var3) {
      Object[] var4 = ((RSScriptEvent)var0).getArguments();

      assert var4 != null && var4.length > 0;

      // A JavaScriptCallback in the first slot runs directly; its exceptions are logged and not
      // rethrown.
      if(var4[0] instanceof JavaScriptCallback) {
         try {
            ((JavaScriptCallback)var4[0]).run(var0);
         } catch (Exception var7) {
            ((RSClient)ReferenceList.gameClient).getLogger().error("Error in JavaScriptCallback", new Object[]{var7});
         }

      } else {
         try {
            client.rootScriptEvent = var0;
            client.copy$runScript(var0, var1, var2, 570808655);
         } finally {
            // Runs even when the script throws, so currentScript never outlives the call;
            // rootScriptEvent stays set.
            client.currentScript = null;
         }

      }
   }
}
