/*
 * Tracks a mouse position in the 3D viewport and tests model bounding boxes against the pick ray
 * through that point. It also packs and reads 64-bit entries held in packedEntries. setMouse or
 * setMouseAlt must run first: each stores the position, sets active, clears count and clears
 * disabled. An updateCentre method then turns the position and the camera's pitch and yaw sines
 * and cosines into the ray's centre and half extents. These are stored in this class and in fields
 * of WorldMapId, OptionEntry, RankComparator, IntPairEntry and ModeFlag, which the isInside
 * methods read. describeSettings and loadCachedGroup are separate helpers: one joins message text,
 * the other loads and caches frame sets.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSViewportMouse;

public class ViewportPicker implements RSViewportMouse {
   static int centerX;
   /** Y of the middle of the pick ray (x2110212263). */
   static int centerY;
   public static final int FLAG_BIT27 = 134217728;
   /**
    * Stored scaled by the factor applied in setMouse; readers multiply by their own factor before
    * use.
    */
   static int mouseY = 0;
   /**
    * Set by setMouse. While false, each isInside method returns false at once.
    */
   static boolean active = false;
   static int mouseX = 0;
   static int boundRadius;
   /**
    * When true, each updateCentre method returns without touching the ray fields.
    */
   static boolean disabled = false;
   /**
    * Reset to 0 by each setMouse call.
    */
   public static int count;
   /**
    * Fixed capacity of 1000 entries, laid out as packEntry builds them.
    */
   public static long[] packedEntries = new long[1000];
   static final int MODE_ADD = 2;
   static int centerZ;
   /**
    * Has the same value as MODE_ADD.
    */
   public static final int MODE_PICK = 2;

   /**
    * Compares SslSessionStub.extractSceneFlags of the entry with 2. isMarkerB through isMarkerE do
    * exactly the same.
    */
   static boolean isMarkerA(long packedEntry) {
      return SslSessionStub.extractSceneFlags(packedEntry) == MODE_ADD;
   }

   /**
    * Reads bits 17 to 48 back as an int, so the payload round-trips. Example: the entry 1393029
    * shifted right by 17 gives 10.
    */
   public static int getPayload(long packedEntry) {
      return (int)(packedEntry >>> 17 & 4294967295L);
   }

   ViewportPicker() throws Throwable {
      throw new Error();
   }

   static boolean isMarkerB(long packedEntry) {
      return SslSessionStub.extractSceneFlags(packedEntry) == MODE_ADD;
   }

   static boolean isMarkerC(long packedEntry) {
      return SslSessionStub.extractSceneFlags(packedEntry) == MODE_ADD;
   }

   static String describeSettings(int guard) {
      try {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = MessageCache.messages.iterator();

         while(iterator.hasNext()) {
            if(guard <= 1410946913) {
               throw new IllegalStateException();
            }

            ArchiveRefAlt entry = (ArchiveRefAlt)iterator.next();
            if(entry.label != null) {
               if(guard <= 1410946913) {
                  throw new IllegalStateException();
               }

               if(!entry.label.isEmpty()) {
                  builder.append(entry.label).append(':');
               }
            }

            builder.append(entry.text).append('\n');
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hn.m(" + ')');
      }
   }

   /**
    * Passes the stored entry to EnumOwner.unpackValue; getHeightAt does the same. An index outside
    * 0 to 999 throws ArrayIndexOutOfBoundsException.
    */
   public static int getFlagAt(int index) {
      return EnumOwner.unpackValue(packedEntries[index]);
   }

   static boolean isMarkerD(long packedEntry) {
      return SslSessionStub.extractSceneFlags(packedEntry) == MODE_ADD;
   }

   /**
    * Returns bits 0 to 6 of the stored entry, the kind field; getKindB, getKindC and getKindD are
    * identical.
    */
   public static int getKindA(int index) {
      return (int)(packedEntries[index] >>> 0 & 0x7fL);
   }

   public static int getKindB(int index) {
      return (int)(packedEntries[index] >>> 0 & 0x7fL);
   }

   public static int getKindC(int index) {
      return (int)(packedEntries[index] >>> 0 & 0x7fL);
   }

   public static int getKindD(int index) {
      return (int)(packedEntries[index] >>> 0 & 0x7fL);
   }

   static boolean isMarkerE(long packedEntry) {
      return SslSessionStub.extractSceneFlags(packedEntry) == MODE_ADD;
   }

   public static int getHeightAt(int index) {
      return EnumOwner.unpackValue(packedEntries[index]);
   }

   /**
    * Returns bits 14 and 15, the layer field, in the range 0 to 3. getLayerOther and getLayerValue
    * are identical.
    */
   public static int getLayerIndex(long packedEntry) {
      return (int)(packedEntry >>> 14 & 3L);
   }

   public static int getLayerOther(long packedEntry) {
      return (int)(packedEntry >>> 14 & 3L);
   }

   public static int getPayloadB(long packedEntry) {
      return (int)(packedEntry >>> 17 & 4294967295L);
   }

   public static int getPayloadC(long packedEntry) {
      return (int)(packedEntry >>> 17 & 4294967295L);
   }

   /**
    * Starts a new pick: stores the position, marks picking active, resets count and re-enables the
    * updateCentre methods.
    */
   public static final void setMouse(int pack, int y) {
      mouseX = pack * 196127891;
      mouseY = y * 46683011;
      active = true;
      count = 0;
      disabled = false;
   }

   // Bits 0-6 kind, 7-13 origin, 14-15 layer, 16 marker, 17 and up payload.
   public static long packEntry(int kind, int origin, int layer, boolean marker, int payload) {
      // Each field is masked to its width, so values that are too large wrap. For example, kind
      // 130 is stored as 2. Example: kind 5, origin 3, layer 1, marker true and payload 10 give 5
      // + 384 + 16384 + 65536 + 1310720 = 1393029.
      long packed = (kind & 0x7f) << 0L
         | (origin & 0x7f) << 7L
         | (layer & 0x3) << 14L
         | (payload & 0xffffffffL) << 17L;
      // The marker takes bit 16, the one bit left between the layer field and the payload.
      if(marker) {
         packed |= 0x10000L;
      }

      return packed;
   }

   /**
    * Identical to packEntry.
    */
   public static long packEntryAlt(int kind, int origin, int layer, boolean marker, int payload) {
      long packed = (kind & 0x7f) << 0L
         | (origin & 0x7f) << 7L
         | (layer & 0x3) << 14L
         | (payload & 0xffffffffL) << 17L;
      if(marker) {
         packed |= 0x10000L;
      }

      return packed;
   }

   /**
    * Same as setMouse except for the factor applied to the x coordinate.
    */
   public static final void setMouseAlt(int pack, int y) {
      mouseX = pack * -1162651473;
      mouseY = y * 46683011;
      active = true;
      count = 0;
      disabled = false;
   }

   /**
    * Returns bits 7 to 13, the field packEntry fills from its origin argument.
    */
   public static int getLevel(long packedEntry) {
      return (int)(packedEntry >>> 7 & 0x7fL);
   }

   public static int getLayerValue(long packedEntry) {
      return (int)(packedEntry >>> 14 & 3L);
   }

   // Computes the centre and half extents of the mouse pick ray in scene space.
   static final void updateCentreA() {
      // Skips the update and leaves the previous ray values in place.
      if(disabled) {
         return;
      }
      // The camera's pitch and yaw sines and cosines, passed to the rotation helpers below.
      int left = SceneBuilder.pitchSine;
      int top = SceneBuilder.pitchCosine;
      int right = SceneBuilder.yawSine;
      int bottom = SceneBuilder.yawCosine;
      int regionHalfWidth = -761435399;
      int regionHalfNorth = 3500;
      // The mouse offset from the viewport centre is scaled by depth over zoom. The first depth
      // gives the near point and 3500 gives the far point. A zero viewportZoom throws
      // ArithmeticException.
      int regionHalfSouth = (regionHalfWidth * (-1224917765 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfDepth = (regionHalfWidth * (mouseY * 1441777615 - GameState.viewportMidY)) / GameState.viewportZoom;
      int regionHalfHeight = (regionHalfNorth * (-973123173 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfWest = (regionHalfNorth * (-331041567 * mouseY - GameState.viewportMidY)) / GameState.viewportZoom;
      // Each point is rotated by pitch in the y-z plane, then by yaw in the x-z plane. The near
      // point ends as (minYPlane, minX, maxYPlane) and the far point as (minXPlane, maxX,
      // maxXPlane).
      int minX = GameState.rotatePitchY(regionHalfDepth, regionHalfWidth, top, left);
      int minY = GameState.rotatePitchZ(regionHalfDepth, regionHalfWidth, top, left);
      int maxX = GameState.rotatePitchY(regionHalfWest, regionHalfNorth, top, left);
      int maxY = GameState.rotatePitchZ(regionHalfWest, regionHalfNorth, top, left);
      int minYPlane = GameState.rotateYawX(regionHalfSouth, minY, bottom, right);
      int maxYPlane = GameState.rotateYawZ(regionHalfSouth, minY, bottom, right);
      int minXPlane = GameState.rotateYawX(regionHalfHeight, maxY, bottom, right);
      int maxXPlane = GameState.rotateYawZ(regionHalfHeight, maxY, bottom, right);
      // The centre is the midpoint of the two points. The next three assignments store half their
      // difference per axis, and the last three store the absolute values of those half
      // differences for the bound tests.
      centerX = ((minXPlane + minYPlane) / 2) * -865302901;
      ViewportPicker.centerY = ((minX + maxX) / 2) * 2110212263;
      WorldMapId.counter = ((maxYPlane + maxXPlane) / 2) * -442592493;
      OptionEntry.requestCounter = ((minXPlane - minYPlane) / 2) * -77375417;
      centerZ = ((maxX - minX) / 2) * 1676775670;
      RankComparator.tieCounter = ((maxXPlane - maxYPlane) / 2) * -480753639;
      boundRadius = Math.abs(OptionEntry.requestCounter * 360742605) * 1457457289;
      IntPairEntry.counter = Math.abs(centerZ * 1418631879) * 1147985470;
      ModeFlag.spanY = Math.abs(RankComparator.tieCounter * -1424682939) * -1537360506;
   }

   /**
    * Same steps as updateCentreA, with a different near depth and different factors on the stored
    * values.
    */
   static final void updateCentreB() {
      if(disabled) {
         return;
      }
      int left = SceneBuilder.pitchSine;
      int top = SceneBuilder.pitchCosine;
      int right = SceneBuilder.yawSine;
      int bottom = SceneBuilder.yawCosine;
      int regionHalfWidth = 886610293;
      int regionHalfNorth = 3500;
      int regionHalfSouth = (regionHalfWidth * (-1727463525 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfDepth = (regionHalfWidth * (mouseY * 668982547 - GameState.viewportMidY)) / GameState.viewportZoom;
      int regionHalfHeight = (regionHalfNorth * (-973123173 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfWest = (regionHalfNorth * (-1894524456 * mouseY - GameState.viewportMidY)) / GameState.viewportZoom;
      int minX = GameState.rotatePitchY(regionHalfDepth, regionHalfWidth, top, left);
      int minY = GameState.rotatePitchZ(regionHalfDepth, regionHalfWidth, top, left);
      int maxX = GameState.rotatePitchY(regionHalfWest, regionHalfNorth, top, left);
      int maxY = GameState.rotatePitchZ(regionHalfWest, regionHalfNorth, top, left);
      int minYPlane = GameState.rotateYawX(regionHalfSouth, minY, bottom, right);
      int maxYPlane = GameState.rotateYawZ(regionHalfSouth, minY, bottom, right);
      int minXPlane = GameState.rotateYawX(regionHalfHeight, maxY, bottom, right);
      int maxXPlane = GameState.rotateYawZ(regionHalfHeight, maxY, bottom, right);
      centerX = ((minXPlane + minYPlane) / 2) * -1510284143;
      ViewportPicker.centerY = ((minX + maxX) / 2) * -612584422;
      WorldMapId.counter = ((maxYPlane + maxXPlane) / 2) * -442592493;
      OptionEntry.requestCounter = ((minXPlane - minYPlane) / 2) * -32073766;
      centerZ = ((maxX - minX) / 2) * -822606089;
      RankComparator.tieCounter = ((maxXPlane - maxYPlane) / 2) * 1526831545;
      boundRadius = Math.abs(OptionEntry.requestCounter * 1212207479) * 1457457289;
      IntPairEntry.counter = Math.abs(centerZ * 1418631879) * -2085832632;
      ModeFlag.spanY = Math.abs(RankComparator.tieCounter * 1179846135) * -21610296;
   }

   // Separating-axis test of the model's bounds against the pick ray.
   static final boolean isInsideA(Model model, int offsetX, int offsetY, int offsetZ) {
      // Without a preceding setMouse call no model is hit.
      if(!active) {
         return false;
      }
      // KitDefinition.updateCameraFocus is called before the model position is read.
      KitDefinition.updateCameraFocus(53690591);
      // The model centre is the caller's offset plus the model's own offset; the extents are its
      // half sizes.
      int modelX = offsetX + model.offsetX;
      int modelY = offsetY + model.offsetY;
      int modelZ = offsetZ + model.offsetZ;
      int extentX = model.extentX;
      int extentY = model.extentY;
      int extentZ = model.extentZ;

      // dx, dy and dz run from the model centre to the ray centre.
      int dx = centerX * 1865049397 - modelX;
      int dy = ViewportPicker.centerY * -564510086 - modelY;
      int dz = WorldMapId.counter * -270253246 - modelZ;
      // The first three tests compare each axis distance with the ray's absolute half extent plus
      // the model's extent. Example: half extent 10, extentX 20 and |dx| 35 give 35 > 30, so there
      // is no hit.
      if(Math.abs(dx) > boundRadius * -1148392007 + extentX) {
         return false;
      } else if(Math.abs(dy) > extentY + IntPairEntry.counter * -1946571271) {
         return false;
      } else if(Math.abs(dz) > extentZ + ModeFlag.spanY * 253333673) {
         return false;
      } else if(Math.abs(dz * (centerZ * 1418631879) - dy * (RankComparator.tieCounter * 1111006345)) > extentZ * (IntPairEntry.counter * -62336081) + extentY * (ModeFlag.spanY * 883969769)) {
         return false;
      } else if(Math.abs(dx * (RankComparator.tieCounter * -938096617) - dz * (OptionEntry.requestCounter * 1212207479)) > extentZ * (boundRadius * -150687638) + extentX * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dy * (OptionEntry.requestCounter * 1212207479) - dx * (centerZ * 1581874758)) > extentY * (boundRadius * -1148392007) + extentX * (IntPairEntry.counter * -155517038)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same test structure as isInsideA, with different factors applied to the shared ray fields.
    */
   static final boolean isInsideB(Model model, int offsetX, int offsetY, int offsetZ) {
      if(!active) {
         return false;
      }
      KitDefinition.updateCameraFocus(53690591);
      int modelX = offsetX + model.offsetX;
      int modelY = offsetY + model.offsetY;
      int modelZ = offsetZ + model.offsetZ;
      int extentX = model.extentX;
      int extentY = model.extentY;
      int extentZ = model.extentZ;

      int dx = centerX * -728610077 - modelX;
      int dy = ViewportPicker.centerY * -1181098217 - modelY;
      int dz = WorldMapId.counter * -362664165 - modelZ;
      if(Math.abs(dx) > boundRadius * -1148392007 + extentX) {
         return false;
      } else if(Math.abs(dy) > extentY + IntPairEntry.counter * -1946571271) {
         return false;
      } else if(Math.abs(dz) > extentZ + ModeFlag.spanY * 253333673) {
         return false;
      } else if(Math.abs(dz * (centerZ * 1418631879) - dy * (RankComparator.tieCounter * 1111006345)) > extentZ * (IntPairEntry.counter * -1946571271) + extentY * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dx * (RankComparator.tieCounter * 1111006345) - dz * (OptionEntry.requestCounter * 1212207479)) > extentZ * (boundRadius * -1148392007) + extentX * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dy * (OptionEntry.requestCounter * 1212207479) - dx * (centerZ * 1418631879)) > extentY * (boundRadius * -1148392007) + extentX * (IntPairEntry.counter * -1946571271)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same test structure as isInsideA, with different factors on the shared fields.
    */
   static final boolean isInsideC(Model model, int offsetX, int offsetY, int offsetZ) {
      if(!active) {
         return false;
      }
      KitDefinition.updateCameraFocus(53690591);
      int modelX = offsetX + model.offsetX;
      int modelY = offsetY + model.offsetY;
      int modelZ = offsetZ + model.offsetZ;
      int extentX = model.extentX;
      int extentY = model.extentY;
      int extentZ = model.extentZ;

      int dx = centerX * 1862811443 - modelX;
      int dy = ViewportPicker.centerY * -631396495 - modelY;
      int dz = WorldMapId.counter * 165846118 - modelZ;
      if(Math.abs(dx) > boundRadius * -1148392007 + extentX) {
         return false;
      } else if(Math.abs(dy) > extentY + IntPairEntry.counter * -1960338181) {
         return false;
      } else if(Math.abs(dz) > extentZ + ModeFlag.spanY * 253333673) {
         return false;
      } else if(Math.abs(dz * (centerZ * -1254087419) - dy * (RankComparator.tieCounter * 1106871214)) > extentZ * (IntPairEntry.counter * -1946571271) + extentY * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dx * (RankComparator.tieCounter * 1111006345) - dz * (OptionEntry.requestCounter * 841590139)) > extentZ * (boundRadius * -1148392007) + extentX * (ModeFlag.spanY * -1680441234)) {
         return false;
      } else if(Math.abs(dy * (OptionEntry.requestCounter * -1621840172) - dx * (centerZ * 1418631879)) > extentY * (boundRadius * 1555233935) + extentX * (IntPairEntry.counter * -1946571271)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same test structure as isInsideA, with different factors on the shared fields.
    */
   static final boolean isInsideD(Model model, int offsetX, int offsetY, int offsetZ) {
      if(!active) {
         return false;
      }
      KitDefinition.updateCameraFocus(53690591);
      int modelX = offsetX + model.offsetX;
      int modelY = offsetY + model.offsetY;
      int modelZ = offsetZ + model.offsetZ;
      int extentX = model.extentX;
      int extentY = model.extentY;
      int extentZ = model.extentZ;

      int dx = centerX * -728610077 - modelX;
      int dy = ViewportPicker.centerY * -1181098217 - modelY;
      int dz = WorldMapId.counter * 1830054762 - modelZ;
      if(Math.abs(dx) > boundRadius * -1148392007 + extentX) {
         return false;
      } else if(Math.abs(dy) > extentY + IntPairEntry.counter * 1524033040) {
         return false;
      } else if(Math.abs(dz) > extentZ + ModeFlag.spanY * -735547813) {
         return false;
      } else if(Math.abs(dz * (centerZ * 1972875407) - dy * (RankComparator.tieCounter * 1111006345)) > extentZ * (IntPairEntry.counter * -1946571271) + extentY * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dx * (RankComparator.tieCounter * 1111006345) - dz * (OptionEntry.requestCounter * 1329455581)) > extentZ * (boundRadius * -1148392007) + extentX * (ModeFlag.spanY * 253333673)) {
         return false;
      } else if(Math.abs(dy * (OptionEntry.requestCounter * 1310342065) - dx * (centerZ * -1062602672)) > extentY * (boundRadius * -1148392007) + extentX * (IntPairEntry.counter * -1946571271)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same steps as updateCentreA, but the near point uses depth 50 and both points use the same
    * factors on mouseX and mouseY.
    */
   static final void updateCentreC() {
      if(disabled) {
         return;
      }
      int left = SceneBuilder.pitchSine;
      int top = SceneBuilder.pitchCosine;
      int right = SceneBuilder.yawSine;
      int bottom = SceneBuilder.yawCosine;
      int regionHalfWidth = 50;
      int regionHalfNorth = 3500;
      int regionHalfSouth = (regionHalfWidth * (-973123173 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfDepth = (regionHalfWidth * (-1369976021 * mouseY - GameState.viewportMidY)) / GameState.viewportZoom;
      int regionHalfHeight = (regionHalfNorth * (-973123173 * mouseX - GameState.viewportMidX)) / GameState.viewportZoom;
      int regionHalfWest = (regionHalfNorth * (-1369976021 * mouseY - GameState.viewportMidY)) / GameState.viewportZoom;
      int minX = GameState.rotatePitchY(regionHalfDepth, regionHalfWidth, top, left);
      int minY = GameState.rotatePitchZ(regionHalfDepth, regionHalfWidth, top, left);
      int maxX = GameState.rotatePitchY(regionHalfWest, regionHalfNorth, top, left);
      int maxY = GameState.rotatePitchZ(regionHalfWest, regionHalfNorth, top, left);
      int minYPlane = GameState.rotateYawX(regionHalfSouth, minY, bottom, right);
      int maxYPlane = GameState.rotateYawZ(regionHalfSouth, minY, bottom, right);
      int minXPlane = GameState.rotateYawX(regionHalfHeight, maxY, bottom, right);
      int maxXPlane = GameState.rotateYawZ(regionHalfHeight, maxY, bottom, right);
      centerX = ((minXPlane + minYPlane) / 2) * 580078283;
      ViewportPicker.centerY = ((minX + maxX) / 2) * 2110212263;
      WorldMapId.counter = ((maxYPlane + maxXPlane) / 2) * -442592493;
      OptionEntry.requestCounter = ((minXPlane - minYPlane) / 2) * -77375417;
      centerZ = ((maxX - minX) / 2) * -822606089;
      RankComparator.tieCounter = ((maxXPlane - maxYPlane) / 2) * 1526831545;
      boundRadius = Math.abs(OptionEntry.requestCounter * 1212207479) * 1457457289;
      IntPairEntry.counter = Math.abs(centerZ * 1418631879) * 52528201;
      ModeFlag.spanY = Math.abs(RankComparator.tieCounter * 1111006345) * -1516498023;
   }

   static FrameSet loadCachedGroup(int groupId, int guard) {
      try {
         // Frame sets are cached in MatrixPool.secondaryPool by group id, and a cached one is
         // returned without touching the archives.
         FrameSet cached = (FrameSet)MatrixPool.secondaryPool.get(groupId);
         if(null != cached) {
            if(guard <= -1580887457) {
               throw new IllegalStateException();
            }

            return cached;
         }

         Archive modelIndex = DefinitionLoader.animationArchive;
         Archive textureIndex = DefinitionLoader.skeletonArchive;
         // every file of the group and the entry its first two bytes refer to must be loaded
         boolean complete = true;
         // With no file ids, complete stays true and a FrameSet is built straight away.
         int[] fileIds = modelIndex.getFileIds(groupId, 398706918);

         FrameSet loaded;
         for(int i = 0; i < fileIds.length; ++i) {
            if(guard <= -1580887457) {
               throw new IllegalStateException();
            }

            byte[] data = modelIndex.getFile(groupId, fileIds[i], (byte)0);
            if(null == data) {
               complete = false;
               if(guard <= -1580887457) {
                  throw new IllegalStateException();
               }
            } else {
               // The first two bytes are a big-endian id looked up as file 0 in the skeleton
               // archive. Example: bytes 0x01 and 0x2C give 300. Data shorter than two bytes
               // throws, and the exception is wrapped.
               int referencedId = (data[0] & 255) << 8 | data[1] & 255;
               if(textureIndex.getFile(referencedId, 0, (byte)0) == null) {
                  complete = false;
               }
            }
         }

         // When any file or referenced entry is missing, null is returned and nothing is cached.
         if(complete == false) {
            if(guard <= -1580887457) {
               throw new IllegalStateException();
            }

            loaded = null;
         } else {
            // Any exception from the FrameSet constructor is also turned into null.
            try {
               loaded = new FrameSet(modelIndex, textureIndex, groupId, false);
            } catch (Exception e) {
               loaded = null;
            }
         }

         FrameSet frameSet = loaded;
         if(frameSet != null) {
            if(guard <= -1580887457) {
               throw new IllegalStateException();
            }

            // Only a successfully built frame set is cached, so a later call with the same group
            // skips the archive checks.
            MatrixPool.secondaryPool.put(frameSet, groupId);
         }

         return frameSet;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hn.h(" + ')');
      }
   }
}
