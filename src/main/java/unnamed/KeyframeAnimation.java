/*
 * Turns keyframed curve data into per-bone transforms for a ModelGroup, and also offers a
 * sentence-casing helper for strings. The constructor fetches an animation record and its Skeleton
 * from two archives, then a segment parser reads entries into CurveSampler tables indexed by slot
 * and by the channel's group index. The Skeleton must exist before parsing, because it sets the
 * table sizes. At render time a pooled Matrix4 first gets a rotation, then a scale multiplied into
 * it, and finally its elements 12–14 overwritten with a translation; it is then handed to the
 * group. Group indices 0–2 feed rotation angles, 3–5 translation and 6–8 scale; any axis without a
 * sampler falls back to a value the group supplies.
 */
package unnamed;

public class KeyframeAnimation extends LinkedDualNode {
   public static int counter;
   /**
    * Per-slot sampler arrays for entries whose type is not ChannelType.PRIMARY; sized from the
    * skeleton's slot count during parsing and not read by any render method here.
    */
   public CurveSampler[][] otherChannels = (CurveSampler[][]) null;
   /**
    * Per-bone sampler arrays for ChannelType.PRIMARY entries; a null row means the bone has no
    * curves and every axis uses the group's fallback values.
    */
   CurveSampler[][] channels = (CurveSampler[][]) null;
   /**
    * Set by the constructor before parsing; the parsers dereference it to size both tables, so
    * parsing on an instance without a skeleton throws.
    */
   public Skeleton skeleton;
   /**
    * Held in a scaled form: the parsers store a read value times a constant, and every reader
    * multiplies it by another constant before use.
    */
   int timeOffset = 0;
   int archiveIndex;
   static final int MAX_CHANNELS = 27;
   static int lastTick;
   /**
    * Becomes true only when a parsed entry has type ChannelType.FLAGGED; all four boolean getters
    * return this same flag.
    */
   boolean loaded;
   static final int FETCH_MODE = 21;

   /**
    * Multiplies a scale matrix built from groups 6–8 into transform; it follows the same steps as
    * applyScaleChecked but has no guard or exception wrapping.
    */
   void applyScale(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      // The group's extent for the animation's time value supplies the default x, y, z scale for
      // any axis lacking a sampler.
      float[] extent = group.getExtentAt(this.timeOffset * 217334787, -1536789479);
      float x = extent[0];
      float y = extent[1];
      float z = extent[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][6];
         CurveSampler ySampler = this.channels[boneIndex][7];
         CurveSampler zSampler = this.channels[boneIndex][8];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) -7620);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) 6563);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 29964);
         }
      }

      // The scale matrix is borrowed from a pool and returned once it has been multiplied in, so
      // no matrix is allocated per call.
      Matrix4 scaleMatrix = Matrix4.obtainFromPool();
      scaleMatrix.setScale(x, y, z, (byte) 121);
      transform.multiplyInPlace(scaleMatrix, 363548376);
      scaleMatrix.returnToPool(-1760077286);
   }

   /**
    * Parses the segment block: two skipped bytes, a time value, an entry count, then that many
    * entries, each holding a type, a slot, a channel and an inline CurveSampler. When guard <=
    * 1320677514, the first PRIMARY entry ends parsing early, and an unset slot or a FLAGGED entry
    * throws. The constructor passes 1360392494, so none of these branches fire there.
    */
   void readSegments(ByteBuffer2 buffer, int format, int guard) {
      try {
         // These two bytes are read only to advance the buffer; their values are discarded.
         buffer.readUnsignedByte((byte) 2);
         buffer.readUnsignedByte((byte) 2);
         this.timeOffset = buffer.readUnsignedShort((short) 13481) * -1782610261;
         // A single unsigned byte, so at most 255 entries are parsed; a count of 0 leaves both
         // tables allocated but every row null.
         int entryCount = buffer.readUnsignedByte((byte) 2);
         // Each table is reallocated on every parse, which drops any samplers left from an earlier
         // parse.
         this.channels = new CurveSampler[this.skeleton.getBoneTable(-1865636337).length((byte) -35)][];
         this.otherChannels = new CurveSampler[this.skeleton.getSlotCount((byte) 46)][];

         for(int entry = 0; entry < entryCount; ++entry) {
            ChannelType type = WorldMapEvent.fromId(buffer.readUnsignedShort((short) 8870), -958717632);
            // The slot is not range-checked: a value at or beyond the table length throws
            // ArrayIndexOutOfBoundsException, which is wrapped below.
            int slot = buffer.readVarInt(-1261216755);
            ChatChannel channel = ChatChannel.findById(buffer.readUnsignedShort((short) 27967));
            CurveSampler sampler = new CurveSampler();
            sampler.load(buffer, format, 675038512);
            // The entry type's frame count sizes a slot's inner array only the first time that
            // slot appears; later entries for the same slot reuse the array whatever their type
            // reports.
            int frameCount = type.getFrameCount(1462804223);
            CurveSampler[][] target;
            if(type == ChannelType.PRIMARY) {
               if(guard <= 1320677514) {
                  return;
               }

               target = this.channels;
            } else {
               target = this.otherChannels;
            }

            if(target[slot] == null) {
               if(guard <= 1320677514) {
                  throw new IllegalStateException();
               }

               target[slot] = new CurveSampler[frameCount];
            }

            // The sampler is stored at the channel's group index; a second entry with the same
            // slot and group replaces the first, so the last one wins.
            target[slot][channel.getGroupChecked((byte) 98)] = sampler;
            if(type == ChannelType.FLAGGED) {
               if(guard <= 1320677514) {
                  throw new IllegalStateException();
               }

               this.loaded = true;
            }
         }

      } catch (RuntimeException e) {
         // Any runtime failure, a bad slot or an out-of-range group index included, leaves this
         // method wrapped; the constructor lets it propagate, and load then returns null.
         throw Rectangle.wrapException(e, "dy.p(" + ')');
      }
   }

   /**
    * Builds the bone's transform at the given frame and installs it on the group. The guard values
    * passed to the helpers (0, 6, 598653608) fall outside their throwing ranges (non-zero, 125, >=
    * 2091998202), so every sampler is used.
    */
   public void render(int frame, ModelGroup group, int boneIndex, int unused, byte guard) {
      try {
         Matrix4 transform = Matrix4.obtainFromPool();
         // Rotation has to come before scale: both are multiplied into transform, and swapping
         // them changes the product. Translation comes last because it overwrites elements 12–14
         // instead of multiplying.
         this.applyRotationChecked(transform, boneIndex, group, frame, (byte) 0);
         this.applyScaleChecked(transform, boneIndex, group, frame, (byte) 6);
         this.applyTranslation(transform, boneIndex, group, frame, 598653608);
         group.setBaseTransform(transform, (byte) 3);
         // transform goes back to the pool right after setBaseTransform, so this method keeps no
         // reference to it.
         transform.returnToPool(-901327832);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.k(" + ')');
      }
   }

   /**
    * Reports whether a FLAGGED entry was parsed; the guard byte is ignored.
    */
   public boolean isLoaded(byte guard) {
      try {
         return this.loaded;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.n(" + ')');
      }
   }

   /**
    * Same sequence as render without the exception wrapping; guards 0, 76 and -741464512 likewise
    * avoid every throwing branch.
    */
   public void renderUnguarded(int frame, ModelGroup group, int boneIndex, int unused) {
      Matrix4 transform = Matrix4.obtainFromPool();
      this.applyRotationChecked(transform, boneIndex, group, frame, (byte) 0);
      this.applyScaleChecked(transform, boneIndex, group, frame, (byte) 76);
      this.applyTranslation(transform, boneIndex, group, frame, -741464512);
      group.setBaseTransform(transform, (byte) 3);
      transform.returnToPool(-1602691771);
   }

   /**
    * Unguarded form of applyRotationChecked: reads angles from groups 0–2, builds one quaternion
    * per axis and multiplies the combined rotation into transform.
    */
   void applyRotation(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      // The group's center for the animation's time value supplies the default angle for each axis
      // without a sampler.
      float[] center = group.getCenterAt(this.timeOffset * 217334787, -767664590);
      float x = center[0];
      float y = center[1];
      float z = center[2];
      if(null != this.channels[boneIndex]) {
         CurveSampler xSampler = this.channels[boneIndex][0];
         CurveSampler ySampler = this.channels[boneIndex][1];
         CurveSampler zSampler = this.channels[boneIndex][2];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 16420);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) -7681);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 19391);
         }
      }

      // Each quaternion is borrowed from a pool through CameraMode.acquire and released at the end
      // of the method, so the number acquired here equals the number released.
      Quaternion xRotation = CameraMode.acquire((byte) 15);
      xRotation.setAxisAngle(1.0F, 0.0F, 0.0F, x, (byte) 2);
      Quaternion yRotation = CameraMode.acquire((byte) 15);
      yRotation.setAxisAngle(0.0F, 1.0F, 0.0F, y, (byte) 2);
      Quaternion zRotation = CameraMode.acquire((byte) 15);
      zRotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, (byte) 2);
      Quaternion combined = CameraMode.acquire((byte) 15);
      // Products are taken in z, x, y order. Quaternion multiplication is not commutative, so
      // another order would give a different orientation for the same three angles.
      combined.multiply(zRotation, (byte) -10);
      combined.multiply(xRotation, (byte) 85);
      combined.multiply(yRotation, (byte) 29);
      Matrix4 rotationMatrix = Matrix4.obtainFromPool();
      rotationMatrix.setRotation(combined, 1965653506);
      // The rotation is multiplied into transform instead of replacing it, so anything already in
      // transform is kept and combined.
      transform.multiplyInPlace(rotationMatrix, 363548376);
      xRotation.release(1482454409);
      yRotation.release(-1011114095);
      zRotation.release(410999776);
      combined.release(1579658647);
      rotationMatrix.returnToPool(-1031913169);
   }

   /**
    * Fills the translation part of transform from groups 3–5, with the group's offset as the
    * fallback; guard >= 2091998202 throws as soon as the bone has a curve row.
    */
   void applyTranslation(Matrix4 transform, int boneIndex, ModelGroup group, int frame, int guard) {
      try {
         float[] offset = group.getOffsetAt(217334787 * this.timeOffset, (byte) -7);
         float x = offset[0];
         float y = offset[1];
         float z = offset[2];
         if(this.channels[boneIndex] != null) {
            if(guard >= 2091998202) {
               throw new IllegalStateException();
            }

            CurveSampler xSampler = this.channels[boneIndex][3];
            CurveSampler ySampler = this.channels[boneIndex][4];
            CurveSampler zSampler = this.channels[boneIndex][5];
            if(xSampler != null) {
               x = xSampler.sampleClamped(frame, (short) -12778);
            }

            if(ySampler != null) {
               y = ySampler.sampleClamped(frame, (short) -26071);
            }

            if(zSampler != null) {
               if(guard >= 2091998202) {
                  throw new IllegalStateException();
               }

               z = zSampler.sampleClamped(frame, (short) -14947);
            }
         }

         // Elements 12–14 are assigned directly rather than composed through a matrix product, so
         // this step must run after rotation and scale have been multiplied in, or a later
         // multiplication would change them.
         transform.values[12] = x;
         transform.values[13] = y;
         transform.values[14] = z;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.s(" + ')');
      }
   }

   /**
    * Multiplies a scale from groups 6–8 into transform. With guard == 125, an x or y sampler
    * throws, while a z sampler makes the method return before any scale is applied.
    */
   void applyScaleChecked(Matrix4 transform, int boneIndex, ModelGroup group, int frame, byte guard) {
      try {
         float[] extent = group.getExtentAt(this.timeOffset * 217334787, 251783866);
         float x = extent[0];
         float y = extent[1];
         float z = extent[2];
         if(this.channels[boneIndex] != null) {
            CurveSampler xSampler = this.channels[boneIndex][6];
            CurveSampler ySampler = this.channels[boneIndex][7];
            CurveSampler zSampler = this.channels[boneIndex][8];
            if(xSampler != null) {
               if(guard == 125) {
                  throw new IllegalStateException();
               }

               x = xSampler.sampleClamped(frame, (short) 4091);
            }

            if(ySampler != null) {
               if(guard == 125) {
                  throw new IllegalStateException();
               }

               y = ySampler.sampleClamped(frame, (short) -10147);
            }

            if(zSampler != null) {
               if(guard == 125) {
                  return;
               }

               z = zSampler.sampleClamped(frame, (short) -8505);
            }
         }

         // If no sampler exists for the bone, the scale comes entirely from the group's extent, so
         // transform is still multiplied by a scale matrix.
         Matrix4 scaleMatrix = Matrix4.obtainFromPool();
         scaleMatrix.setScale(x, y, z, (byte) 107);
         transform.multiplyInPlace(scaleMatrix, 363548376);
         scaleMatrix.returnToPool(-2057850606);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.q(" + ')');
      }
   }

   /**
    * Unguarded form of applyRotationChecked, with the same z, x, y quaternion order and pooled
    * objects.
    */
   void applyRotationRaw(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] center = group.getCenterAt(this.timeOffset * 217334787, -767664590);
      float x = center[0];
      float y = center[1];
      float z = center[2];
      if(null != this.channels[boneIndex]) {
         CurveSampler xSampler = this.channels[boneIndex][0];
         CurveSampler ySampler = this.channels[boneIndex][1];
         CurveSampler zSampler = this.channels[boneIndex][2];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 6092);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) -4124);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 18132);
         }
      }

      Quaternion xRotation = CameraMode.acquire((byte) 15);
      xRotation.setAxisAngle(1.0F, 0.0F, 0.0F, x, (byte) 2);
      Quaternion yRotation = CameraMode.acquire((byte) 15);
      yRotation.setAxisAngle(0.0F, 1.0F, 0.0F, y, (byte) 2);
      Quaternion zRotation = CameraMode.acquire((byte) 15);
      zRotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, (byte) 2);
      Quaternion combined = CameraMode.acquire((byte) 15);
      combined.multiply(zRotation, (byte) -28);
      combined.multiply(xRotation, (byte) 57);
      combined.multiply(yRotation, (byte) -17);
      Matrix4 rotationMatrix = Matrix4.obtainFromPool();
      rotationMatrix.setRotation(combined, 1944964335);
      transform.multiplyInPlace(rotationMatrix, 363548376);
      xRotation.release(-1822102642);
      yRotation.release(417655123);
      zRotation.release(-729630579);
      combined.release(1146803039);
      rotationMatrix.returnToPool(-1430507707);
   }

   /**
    * Checks that the animation file and its skeleton file both exist before constructing,
    * returning null when either is missing or when construction throws any Exception. The id packs
    * group and file: for id 0x00030005 the group is 3 and the file is 5.
    */
   public static KeyframeAnimation load(Archive animationArchive, Archive skeletonArchive, int id, boolean useFileIndex) {
      byte[] header = animationArchive.getFile(id >> 16 & '\uffff', id & '\uffff', (byte) 0);
      boolean available;
      if(null == header) {
         byte skeletonId = 0;
         return null;
      } else {
         // Header bytes 1 and 2 form a big-endian skeleton id, with & 255 stopping sign extension;
         // bytes 0x01 and 0x2C give (1 << 8) | 44 = 300, and 0xFF alone gives 255 instead of -1.
         byte highByte = header[1];
         byte lowByte = header[2];
         available = true;
         byte[] skeletonData;
         // With useFileIndex the skeleton id selects a file inside group 0; without it, it selects
         // a group and file 0 is read. The constructor must use the same convention.
         if(useFileIndex) {
            skeletonData = skeletonArchive.getFile(0, (highByte & 255) << 8 | lowByte & 255, (byte) 0);
         } else {
            skeletonData = skeletonArchive.getFile((highByte & 255) << 8 | lowByte & 255, 0, (byte) 0);
         }

         if(skeletonData == null) {
            available = false;
         }

         if(!available) {
            return null;
         } else {
            try {
               // Reading the files again inside the constructor means the header fetched here only
               // checks that the data exists.
               return new KeyframeAnimation(animationArchive, skeletonArchive, id, useFileIndex);
            } catch (Exception e) {
               return null;
            }
         }
      }
   }

   /**
    * Same entry parsing as readSegments, but without guards or exception wrapping, so a bad slot
    * or group index reaches the caller as a raw runtime exception.
    */
   void loadData(ByteBuffer2 buffer, int format) {
      buffer.readUnsignedByte((byte) 2);
      buffer.readUnsignedByte((byte) 2);
      this.timeOffset = buffer.readUnsignedShort((short) 20572) * 2018759139;
      int entryCount = buffer.readUnsignedByte((byte) 2);
      this.channels = new CurveSampler[this.skeleton.getBoneTable(-1925857627).length((byte) 25)][];
      this.otherChannels = new CurveSampler[this.skeleton.getSlotCount((byte) 10)][];

      for(int entry = 0; entry < entryCount; ++entry) {
         ChannelType type = WorldMapEvent.fromId(buffer.readUnsignedShort((short) 31613), -1028817155);
         int slot = buffer.readVarInt(-2093832475);
         ChatChannel channel = ChatChannel.findById(buffer.readUnsignedShort((short) 13191));
         CurveSampler sampler = new CurveSampler();
         sampler.load(buffer, format, 675038512);
         int frameCount = type.getFrameCount(-1285154266);
         CurveSampler[][] target;
         if(type == ChannelType.PRIMARY) {
            target = this.channels;
         } else {
            target = this.otherChannels;
         }

         // An inner array is created only for a slot's first entry; see readSegments for how its
         // length is chosen.
         if(target[slot] == null) {
            target[slot] = new CurveSampler[frameCount];
         }

         target[slot][channel.getGroupChecked((byte) 107)] = sampler;
         if(type == ChannelType.FLAGGED) {
            this.loaded = true;
         }
      }

   }

   /**
    * Reads the animation file, builds its Skeleton from the referenced skeleton file, then parses
    * the remaining bytes. A null data array or a malformed stream throws, and load turns that into
    * a null result.
    */
   KeyframeAnimation(Archive animationArchive, Archive skeletonArchive, int id, boolean useFileIndex) {
      this.archiveIndex = 546595411 * id;
      // The stored index is scaled back and split like load's id: the high 16 bits select the
      // group and the low 16 bits the file.
      byte[] data = animationArchive.getFile(this.archiveIndex * 822751707 >> 16 & '\uffff', this.archiveIndex * 822751707 & '\uffff', (byte) 21);
      ByteBuffer2 buffer = new ByteBuffer2(data);
      // This path reads the format as a single unsigned byte and the skeleton id as the unsigned
      // short that follows it, matching header bytes 1 and 2 used by load.
      int format = buffer.readUnsignedByte((byte) 2);
      int skeletonId = buffer.readUnsignedShort((short) 8704);
      byte[] skeletonData;
      if(useFileIndex) {
         skeletonData = skeletonArchive.getFile(0, skeletonId, (byte) 0);
      } else {
         skeletonData = skeletonArchive.getFile(skeletonId, 0, (byte) 0);
      }

      // The skeleton is created before readSegments is called because that parser sizes both
      // sampler tables from it.
      this.skeleton = new Skeleton(skeletonId, skeletonData);
      // 1360392494 is above readSegments' guard threshold of 1320677514, so parsing runs through
      // every entry without the early return or the throws.
      this.readSegments(buffer, format, 1360392494);
   }

   /**
    * Same entry parsing as loadData; the only difference is the constant used to scale the stored
    * time value.
    */
   void loadSegments(ByteBuffer2 buffer, int format) {
      buffer.readUnsignedByte((byte) 2);
      buffer.readUnsignedByte((byte) 2);
      this.timeOffset = buffer.readUnsignedShort((short) 20079) * 1545230167;
      int entryCount = buffer.readUnsignedByte((byte) 2);
      this.channels = new CurveSampler[this.skeleton.getBoneTable(-311068802).length((byte) -111)][];
      this.otherChannels = new CurveSampler[this.skeleton.getSlotCount((byte) -75)][];

      for(int entry = 0; entry < entryCount; ++entry) {
         ChannelType type = WorldMapEvent.fromId(buffer.readUnsignedShort((short) 23744), -2045863235);
         int slot = buffer.readVarInt(1829012924);
         ChatChannel channel = ChatChannel.findById(buffer.readUnsignedShort((short) 8073));
         CurveSampler sampler = new CurveSampler();
         sampler.load(buffer, format, 675038512);
         int frameCount = type.getFrameCount(263383133);
         CurveSampler[][] target;
         if(type == ChannelType.PRIMARY) {
            target = this.channels;
         } else {
            target = this.otherChannels;
         }

         if(target[slot] == null) {
            target[slot] = new CurveSampler[frameCount];
         }

         target[slot][channel.getGroupChecked((byte) 40)] = sampler;
         if(type == ChannelType.FLAGGED) {
            this.loaded = true;
         }
      }

   }

   /**
    * Returns the time value in the same scaled form the render helpers pass to the group lookups.
    */
   public int getLength() {
      return this.timeOffset * 217334787;
   }

   /**
    * Builds x, y, z rotation quaternions from groups 0–2, combines them in z, x, y order and
    * multiplies the result into transform. A non-zero guard throws when an x or z sampler exists,
    * and returns early without rotating when a y sampler exists.
    */
   void applyRotationChecked(Matrix4 transform, int boneIndex, ModelGroup group, int frame, byte guard) {
      try {
         float[] center = group.getCenterAt(this.timeOffset * 217334787, -767664590);
         float x = center[0];
         float y = center[1];
         float z = center[2];
         if(null != this.channels[boneIndex]) {
            CurveSampler xSampler = this.channels[boneIndex][0];
            CurveSampler ySampler = this.channels[boneIndex][1];
            CurveSampler zSampler = this.channels[boneIndex][2];
            if(xSampler != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               x = xSampler.sampleClamped(frame, (short) 1256);
            }

            if(ySampler != null) {
               // This early return happens before any quaternion is acquired, so no pooled object
               // is left unreleased.
               if(guard != 0) {
                  return;
               }

               y = ySampler.sampleClamped(frame, (short) 26810);
            }

            if(zSampler != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               z = zSampler.sampleClamped(frame, (short) -16826);
            }
         }

         Quaternion xRotation = CameraMode.acquire((byte) 15);
         xRotation.setAxisAngle(1.0F, 0.0F, 0.0F, x, (byte) 2);
         Quaternion yRotation = CameraMode.acquire((byte) 15);
         yRotation.setAxisAngle(0.0F, 1.0F, 0.0F, y, (byte) 2);
         Quaternion zRotation = CameraMode.acquire((byte) 15);
         zRotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, (byte) 2);
         Quaternion combined = CameraMode.acquire((byte) 15);
         combined.multiply(zRotation, (byte) 65);
         combined.multiply(xRotation, (byte) 67);
         combined.multiply(yRotation, (byte) 82);
         Matrix4 rotationMatrix = Matrix4.obtainFromPool();
         rotationMatrix.setRotation(combined, 1381972226);
         transform.multiplyInPlace(rotationMatrix, 363548376);
         xRotation.release(-814630220);
         yRotation.release(-305300976);
         zRotation.release(-2059544803);
         combined.release(1538696738);
         rotationMatrix.returnToPool(-1945522424);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.w(" + ')');
      }
   }

   /**
    * True only after a FLAGGED entry has been parsed; false for a new instance or one whose
    * entries had no FLAGGED type.
    */
   public boolean isComplete() {
      return this.loaded;
   }

   public boolean isAvailable() {
      return this.loaded;
   }

   /**
    * Same transform sequence as renderUnguarded; guards 0, 73 and 1525620216 avoid every throwing
    * branch in the helpers.
    */
   public void renderDirect(int frame, ModelGroup group, int boneIndex, int unused) {
      Matrix4 transform = Matrix4.obtainFromPool();
      this.applyRotationChecked(transform, boneIndex, group, frame, (byte) 0);
      this.applyScaleChecked(transform, boneIndex, group, frame, (byte) 73);
      this.applyTranslation(transform, boneIndex, group, frame, 1525620216);
      group.setBaseTransform(transform, (byte) 3);
      transform.returnToPool(-816099482);
   }

   /**
    * Returns the same value as getLength; the guard byte is ignored.
    */
   public int getFrameCount(byte guard) {
      try {
         return this.timeOffset * 217334787;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.f(" + ')');
      }
   }

   /**
    * Same existence checks as load: a null result means the animation file or skeleton file is
    * missing, or construction failed.
    */
   public static KeyframeAnimation loadChecked(Archive animationArchive, Archive skeletonArchive, int id, boolean useFileIndex) {
      byte[] header = animationArchive.getFile(id >> 16 & '\uffff', id & '\uffff', (byte) 0);
      boolean available;
      if(null == header) {
         byte skeletonId = 0;
         return null;
      } else {
         byte highByte = header[1];
         byte lowByte = header[2];
         available = true;
         byte[] skeletonData;
         if(useFileIndex) {
            skeletonData = skeletonArchive.getFile(0, (highByte & 255) << 8 | lowByte & 255, (byte) 0);
         } else {
            skeletonData = skeletonArchive.getFile((highByte & 255) << 8 | lowByte & 255, 0, (byte) 0);
         }

         if(skeletonData == null) {
            available = false;
         }

         if(!available) {
            return null;
         } else {
            try {
               return new KeyframeAnimation(animationArchive, skeletonArchive, id, useFileIndex);
            } catch (Exception e) {
               return null;
            }
         }
      }
   }

   /**
    * Returns the same flag as isComplete and isAvailable.
    */
   public boolean isPrepared() {
      return this.loaded;
   }

   /**
    * Unguarded counterpart of applyTranslation, writing the sampled or fallback offset straight
    * into elements 12–14.
    */
   void setTranslation(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] offset = group.getOffsetAt(217334787 * this.timeOffset, (byte) -66);
      float x = offset[0];
      float y = offset[1];
      float z = offset[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][3];
         CurveSampler ySampler = this.channels[boneIndex][4];
         CurveSampler zSampler = this.channels[boneIndex][5];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 17331);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) -9344);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) -6674);
         }
      }

      transform.values[12] = x;
      transform.values[13] = y;
      transform.values[14] = z;
   }

   /**
    * Writes elements 12–14 from groups 3–5 like setTranslation, but scales the stored time value
    * by a different constant for the group lookup.
    */
   void setTranslationDirect(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] offset = group.getOffsetAt(-1747649484 * this.timeOffset, (byte) 70);
      float x = offset[0];
      float y = offset[1];
      float z = offset[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][3];
         CurveSampler ySampler = this.channels[boneIndex][4];
         CurveSampler zSampler = this.channels[boneIndex][5];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 10073);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) 2345);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 8593);
         }
      }

      transform.values[12] = x;
      transform.values[13] = y;
      transform.values[14] = z;
   }

   /**
    * Unguarded counterpart of applyScaleChecked: samples groups 6–8, falls back to the group's
    * extent, and multiplies a pooled scale matrix into transform.
    */
   void applyScaleFrame(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] extent = group.getExtentAt(this.timeOffset * 217334787, -1686462321);
      float x = extent[0];
      float y = extent[1];
      float z = extent[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][6];
         CurveSampler ySampler = this.channels[boneIndex][7];
         CurveSampler zSampler = this.channels[boneIndex][8];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 19164);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) 9759);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 13216);
         }
      }

      Matrix4 scaleMatrix = Matrix4.obtainFromPool();
      scaleMatrix.setScale(x, y, z, (byte) 123);
      transform.multiplyInPlace(scaleMatrix, 363548376);
      scaleMatrix.returnToPool(-1465767134);
   }

   /**
    * Same scale composition as applyScaleFrame; only the constants passed to the pool and sampler
    * calls differ.
    */
   void applyScaleAlt(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] extent = group.getExtentAt(this.timeOffset * 217334787, -1789398959);
      float x = extent[0];
      float y = extent[1];
      float z = extent[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][6];
         CurveSampler ySampler = this.channels[boneIndex][7];
         CurveSampler zSampler = this.channels[boneIndex][8];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 5053);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) 3828);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) 14215);
         }
      }

      Matrix4 scaleMatrix = Matrix4.obtainFromPool();
      scaleMatrix.setScale(x, y, z, (byte) 114);
      transform.multiplyInPlace(scaleMatrix, 363548376);
      scaleMatrix.returnToPool(-1567079781);
   }

   /**
    * Scale composition like applyScaleFrame, except the stored time value is scaled by a different
    * constant before the extent lookup.
    */
   void applyScaleLate(Matrix4 transform, int boneIndex, ModelGroup group, int frame) {
      float[] extent = group.getExtentAt(this.timeOffset * -235483645, -1821957867);
      float x = extent[0];
      float y = extent[1];
      float z = extent[2];
      if(this.channels[boneIndex] != null) {
         CurveSampler xSampler = this.channels[boneIndex][6];
         CurveSampler ySampler = this.channels[boneIndex][7];
         CurveSampler zSampler = this.channels[boneIndex][8];
         if(xSampler != null) {
            x = xSampler.sampleClamped(frame, (short) 360);
         }

         if(ySampler != null) {
            y = ySampler.sampleClamped(frame, (short) -5688);
         }

         if(zSampler != null) {
            z = zSampler.sampleClamped(frame, (short) -15731);
         }
      }

      Matrix4 scaleMatrix = Matrix4.obtainFromPool();
      scaleMatrix.setScale(x, y, z, (byte) 106);
      transform.multiplyInPlace(scaleMatrix, 363548376);
      scaleMatrix.returnToPool(-1308997810);
   }

   /**
    * Same entry parsing as loadData, scaling the stored time value by the same constant that
    * readSegments uses.
    */
   void loadEntries(ByteBuffer2 buffer, int format) {
      buffer.readUnsignedByte((byte) 2);
      buffer.readUnsignedByte((byte) 2);
      this.timeOffset = buffer.readUnsignedShort((short) 22501) * -1782610261;
      int entryCount = buffer.readUnsignedByte((byte) 2);
      this.channels = new CurveSampler[this.skeleton.getBoneTable(-2111184385).length((byte) 32)][];
      this.otherChannels = new CurveSampler[this.skeleton.getSlotCount((byte) 103)][];

      for(int entry = 0; entry < entryCount; ++entry) {
         ChannelType type = WorldMapEvent.fromId(buffer.readUnsignedShort((short) 8558), -525771782);
         int slot = buffer.readVarInt(294889395);
         ChatChannel channel = ChatChannel.findById(buffer.readUnsignedShort((short) 29095));
         CurveSampler sampler = new CurveSampler();
         sampler.load(buffer, format, 675038512);
         int frameCount = type.getFrameCount(-1101738224);
         CurveSampler[][] target;
         if(type == ChannelType.PRIMARY) {
            target = this.channels;
         } else {
            target = this.otherChannels;
         }

         if(target[slot] == null) {
            target[slot] = new CurveSampler[frameCount];
         }

         target[slot][channel.getGroupChecked((byte) 8)] = sampler;
         if(type == ChannelType.FLAGGED) {
            this.loaded = true;
         }
      }

   }

   /**
    * Sentence-cases text character by character with a three-state machine: letters inside a word
    * are lowercased, uppercase letters after any other character pass through toTitleCaseExcept,
    * and every character at a sentence start does too. A guard of -19136865 throws on the first
    * character, and an empty string returns an empty string.
    */
   public static String toSentenceCase(String text, int guard) {
      try {
         // A null text fails here with NullPointerException, which the catch below wraps.
         int length = text.length();
         char[] result = new char[length];
         // 0: inside a word, 1: after another character, 2: at the start of a sentence
         int state = 2;

         // The result array has the input's length and each index is written exactly once, so the
         // output always has the same length as the input.
         for(int index = 0; index < length; ++index) {
            if(guard == -19136865) {
               throw new IllegalStateException();
            }

            char current = text.charAt(index);
            // Inside a word every character is lowercased, so in "aBC" the B and C become "bc".
            if(0 == state) {
               if(guard == -19136865) {
                  throw new IllegalStateException();
               }

               current = Character.toLowerCase(current);
            } else if(state != 2) {
               if(guard == -19136865) {
                  throw new IllegalStateException();
               }

               if(Character.isUpperCase(current)) {
                  if(guard == -19136865) {
                     throw new IllegalStateException();
                  }

                  current = Cp1252Codec.toTitleCaseExcept(current);
               }
            } else {
               // At a sentence start, the character always goes through toTitleCaseExcept, whatever its
               // case.
               current = Cp1252Codec.toTitleCaseExcept(current);
            }

            // State is decided from the converted character, so the state depends on what
            // toTitleCaseExcept returns, not on the input character.
            if(Character.isLetter(current)) {
               if(guard == -19136865) {
                  throw new IllegalStateException();
               }

               // Any letter returns the machine to "inside a word", so the next character gets
               // lowercased.
               state = 0;
            } else if(current != 46) {
               if(guard == -19136865) {
                  throw new IllegalStateException();
               }

               if(63 != current) {
                  if(current == 33) {
                     if(guard == -19136865) {
                        throw new IllegalStateException();
                     }

                     state = 2;
                  } else if(Character.isSpaceChar(current)) {
                     if(guard == -19136865) {
                        throw new IllegalStateException();
                     }

                     if(state != 2) {
                        if(guard == -19136865) {
                           throw new IllegalStateException();
                        }

                        state = 1;
                     }
                  } else {
                     // Every other character, such as a digit or comma, moves to state 1, so a
                     // lowercase letter that follows stays lowercase instead of being capitalised.
                     state = 1;
                  }
               } else {
                  state = 2;
               }
            } else {
               state = 2;
            }

            result[index] = current;
         }

         // Builds the result from the converted characters; the input string itself is never
         // modified.
         return new String(result);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dy.t(" + ')');
      }
   }
}
