package unnamed;

import net.runelite.rs.api.RSMusicPatch;

public class MusicPatch extends LinkedNode implements RSMusicPatch {

   public static final int PRIME_MODULUS = 1009;
   int[] sampleIds;
   short[] pitches;
   byte[] volumes;
   byte[] pans;
   int loopLength;
   byte[] sampleTypes;
   SampleData[] loadPatches;
   VoiceEnvelope[] instruments;
   static final int MAX_ACTIVE_VOICES = 20;


   MusicPatch(byte[] data) {
      this.loadPatches = new SampleData[128];
      this.pitches = new short[128];
      this.volumes = new byte[128];
      this.pans = new byte[128];
      this.instruments = new VoiceEnvelope[128];
      this.sampleTypes = new byte[128];
      this.sampleIds = new int[128];
      ByteBuffer2 buffer = new ByteBuffer2(data);
      int sampleTypeRunCount;
      for(sampleTypeRunCount = 0; buffer.array[buffer.offset * -1580887457 + sampleTypeRunCount] != 0; ++sampleTypeRunCount) {
         ;
      }

      byte[] sampleTypeRuns = new byte[sampleTypeRunCount];

      for(int index = 0; index < sampleTypeRunCount; ++index) {
         sampleTypeRuns[index] = buffer.readByte(-1564914787);
      }

      // step over the terminating zero, remember where the run values start and skip them
      buffer.offset -= 1114420833;
      ++sampleTypeRunCount;
      int sampleTypeOffset = buffer.offset * -1580887457;
      buffer.offset += sampleTypeRunCount * -1114420833;
      int panRunCount;
      for(panRunCount = 0; buffer.array[panRunCount + buffer.offset * -1580887457] != 0; ++panRunCount) {
         ;
      }

      byte[] panRuns = new byte[panRunCount];

      for(int index = 0; index < panRunCount; ++index) {
         panRuns[index] = buffer.readByte(1969321954);
      }

      buffer.offset -= 1114420833;
      ++panRunCount;
      int panOffset = -1580887457 * buffer.offset;
      buffer.offset += panRunCount * -1114420833;
      int instrumentRunCount;
      for(instrumentRunCount = 0; 0 != buffer.array[instrumentRunCount + -1580887457 * buffer.offset]; ++instrumentRunCount) {
         ;
      }

      byte[] instrumentRuns = new byte[instrumentRunCount];

      for(int index = 0; index < instrumentRunCount; ++index) {
         instrumentRuns[index] = buffer.readByte(-1559507064);
      }

      buffer.offset -= 1114420833;
      ++instrumentRunCount;
      byte[] instrumentIndices = new byte[instrumentRunCount];
      int instrumentCount;
      if(instrumentRunCount > 1) {
         instrumentIndices[1] = 1;
         int previous = 1;
         instrumentCount = 2;

         for(int index = 2; index < instrumentRunCount; ++index) {
            int value = buffer.readUnsignedByte((short)20758);
            if(value == 0) {
               previous = instrumentCount++;
            } else {
               if(value <= previous) {
                  --value;
               }

               previous = value;
            }

            instrumentIndices[index] = (byte)previous;
         }
      } else {
         instrumentCount = instrumentRunCount;
      }

      VoiceEnvelope[] instrumentSet = new VoiceEnvelope[instrumentCount];

      for(int index = 0; index < instrumentSet.length; ++index) {
         VoiceEnvelope instrument = instrumentSet[index] = new VoiceEnvelope();
         int pitchPoints = buffer.readUnsignedByte((short)20336);
         if(pitchPoints > 0) {
            instrument.attackEnvelope = new byte[pitchPoints * 2];
         }

         int volumePoints = buffer.readUnsignedByte((short)21631);
         if(volumePoints > 0) {
            instrument.releaseEnvelope = new byte[2 + volumePoints * 2];
            instrument.releaseEnvelope[1] = 64;
         }
      }

      int volumePointCount = buffer.readUnsignedByte((short)17807);
      byte[] volumeEnvelope;
      if(volumePointCount > 0) {
         volumeEnvelope = new byte[volumePointCount * 2];
      } else {
         volumeEnvelope = null;
      }

      int panPointCount = buffer.readUnsignedByte((short)16998);
      byte[] panEnvelope;
      if(panPointCount > 0) {
         panEnvelope = new byte[panPointCount * 2];
      } else {
         panEnvelope = null;
      }

      int sampleRunCount;
      for(sampleRunCount = 0; buffer.array[-1580887457 * buffer.offset + sampleRunCount] != 0; ++sampleRunCount) {
         ;
      }

      byte[] sampleRuns = new byte[sampleRunCount];

      for(int index = 0; index < sampleRunCount; ++index) {
         sampleRuns[index] = buffer.readByte(1965489378);
      }

      buffer.offset -= 1114420833;
      ++sampleRunCount;
      int pitch = 0;

      for(int index = 0; index < 128; ++index) {
         pitch += buffer.readUnsignedByte((short)10678);
         this.pitches[index] = (short)pitch;
      }

      pitch = 0;

      for(int index = 0; index < 128; ++index) {
         pitch += buffer.readUnsignedByte((short)22731);
         this.pitches[index] += pitch << 8;
      }

      int remaining = 0;
      int runIndex = 0;
      int sampleId = 0;

      for(int index = 0; index < 128; ++index) {
         if(0 == remaining) {
            if(runIndex < sampleRuns.length) {
               remaining = sampleRuns[runIndex++];
            } else {
               remaining = -1;
            }

            sampleId = buffer.readSmart(-1584709239);
         }

         this.pitches[index] += (sampleId - 1 & 2) << 14;
         this.sampleIds[index] = sampleId;
         --remaining;
      }

      remaining = 0;
      runIndex = 0;
      int sampleType = 0;

      for(int index = 0; index < 128; ++index) {
         if(this.sampleIds[index] != 0) {
            if(0 == remaining) {
               if(runIndex < sampleTypeRuns.length) {
                  remaining = sampleTypeRuns[runIndex++];
               } else {
                  remaining = -1;
               }

               sampleType = buffer.array[sampleTypeOffset++] - 1;
            }

            this.sampleTypes[index] = (byte)sampleType;
            --remaining;
         }
      }

      remaining = 0;
      runIndex = 0;
      int pan = 0;

      for(int index = 0; index < 128; ++index) {
         if(this.sampleIds[index] != 0) {
            if(0 == remaining) {
               if(runIndex < panRuns.length) {
                  remaining = panRuns[runIndex++];
               } else {
                  remaining = -1;
               }

               pan = buffer.array[panOffset++] + 16 << 2;
            }

            this.pans[index] = (byte)pan;
            --remaining;
         }
      }

      remaining = 0;
      runIndex = 0;
      VoiceEnvelope current = null;

      for(int index = 0; index < 128; ++index) {
         if(this.sampleIds[index] != 0) {
            if(remaining == 0) {
               current = instrumentSet[instrumentIndices[runIndex]];
               if(runIndex < instrumentRuns.length) {
                  remaining = instrumentRuns[runIndex++];
               } else {
                  remaining = -1;
               }
            }

            this.instruments[index] = current;
            --remaining;
         }
      }

      remaining = 0;
      runIndex = 0;
      int volume = 0;

      for(int index = 0; index < 128; ++index) {
         if(0 == remaining) {
            if(runIndex < sampleRuns.length) {
               remaining = sampleRuns[runIndex++];
            } else {
               remaining = -1;
            }

            if(this.sampleIds[index] > 0) {
               volume = buffer.readUnsignedByte((short)28235) + 1;
            }
         }

         this.volumes[index] = (byte)volume;
         --remaining;
      }

      this.loopLength = 1825648205 * (buffer.readUnsignedByte((short)30043) + 1);

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.attackEnvelope != null) {
            for(int point = 1; point < instrument.attackEnvelope.length; point += 2) {
               instrument.attackEnvelope[point] = buffer.readByte(-704853223);
            }
         }

         if(null != instrument.releaseEnvelope) {
            for(int point = 3; point < instrument.releaseEnvelope.length - 2; point += 2) {
               instrument.releaseEnvelope[point] = buffer.readByte(-302127421);
            }
         }
      }

      if(volumeEnvelope != null) {
         for(int point = 1; point < volumeEnvelope.length; point += 2) {
            volumeEnvelope[point] = buffer.readByte(277467512);
         }
      }

      if(panEnvelope != null) {
         for(int point = 1; point < panEnvelope.length; point += 2) {
            panEnvelope[point] = buffer.readByte(-937082007);
         }
      }

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.releaseEnvelope != null) {
            int position = 0;

            for(int point = 2; point < instrument.releaseEnvelope.length; point += 2) {
               position = 1 + position + buffer.readUnsignedByte((short)16580);
               instrument.releaseEnvelope[point] = (byte)position;
            }
         }
      }

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.attackEnvelope != null) {
            int position = 0;

            for(int point = 2; point < instrument.attackEnvelope.length; point += 2) {
               position = position + 1 + buffer.readUnsignedByte((short)7892);
               instrument.attackEnvelope[point] = (byte)position;
            }
         }
      }

      if(volumeEnvelope != null) {
         int noteIndex = buffer.readUnsignedByte((short)24874);
         volumeEnvelope[0] = (byte)noteIndex;

         for(int point = 2; point < volumeEnvelope.length; point += 2) {
            noteIndex = 1 + noteIndex + buffer.readUnsignedByte((short)6714);
            volumeEnvelope[point] = (byte)noteIndex;
         }

         byte start = volumeEnvelope[0];
         byte startLevel = volumeEnvelope[1];

         for(int slot = 0; slot < start; ++slot) {
            this.volumes[slot] = (byte)(this.volumes[slot] * startLevel + 32 >> 6);
         }

         // interpolate the scale linearly between envelope points
         for(int point = 2; point < volumeEnvelope.length; point += 2) {
            byte end = volumeEnvelope[point];
            byte endLevel = volumeEnvelope[point + 1];
            int accumulator = startLevel * (end - start) + (end - start) / 2;

            for(int slot = start; slot < end; ++slot) {
               int span = end - start;
               int sign = accumulator >>> 31;
               int level = (accumulator + sign) / span - sign;
               this.volumes[slot] = (byte)(level * this.volumes[slot] + 32 >> 6);
               accumulator += endLevel - startLevel;
            }

            start = end;
            startLevel = endLevel;
         }

         for(int slot = start; slot < 128; ++slot) {
            this.volumes[slot] = (byte)(startLevel * this.volumes[slot] + 32 >> 6);
         }

         Object unused = null;
      }

      if(null != panEnvelope) {
         int noteIndex = buffer.readUnsignedByte((short)5072);
         panEnvelope[0] = (byte)noteIndex;

         for(int point = 2; point < panEnvelope.length; point += 2) {
            noteIndex = noteIndex + 1 + buffer.readUnsignedByte((short)32468);
            panEnvelope[point] = (byte)noteIndex;
         }

         byte start = panEnvelope[0];
         int startOffset = panEnvelope[1] << 1;

         for(int slot = 0; slot < start; ++slot) {
            int value = (this.pans[slot] & 255) + startOffset;
            if(value < 0) {
               value = 0;
            }

            if(value > 128) {
               value = 128;
            }

            this.pans[slot] = (byte)value;
         }

         // interpolate the offset linearly between envelope points, clamped to 0..128
         for(int point = 2; point < panEnvelope.length; point += 2) {
            byte end = panEnvelope[point];
            int endOffset = panEnvelope[1 + point] << 1;
            int accumulator = (end - start) * startOffset + (end - start) / 2;

            for(int slot = start; slot < end; ++slot) {
               int span = end - start;
               int sign = accumulator >>> 31;
               int value = (accumulator + sign) / span - sign + (this.pans[slot] & 255);
               if(value < 0) {
                  value = 0;
               }

               if(value > 128) {
                  value = 128;
               }

               this.pans[slot] = (byte)value;
               accumulator += endOffset - startOffset;
            }

            start = end;
            startOffset = endOffset;
         }

         for(int slot = start; slot < 128; ++slot) {
            int value = startOffset + (this.pans[slot] & 255);
            if(value < 0) {
               value = 0;
            }

            if(value > 128) {
               value = 128;
            }

            this.pans[slot] = (byte)value;
         }

         Object unused = null;
      }

      for(int index = 0; index < instrumentCount; ++index) {
         instrumentSet[index].decay = 564390453 * buffer.readUnsignedByte((short)22024);
      }

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.attackEnvelope != null) {
            instrument.attackKeyScale = 1784626429 * buffer.readUnsignedByte((short)11153);
         }

         if(instrument.releaseEnvelope != null) {
            instrument.releaseKeyScale = 90837009 * buffer.readUnsignedByte((short)20451);
         }

         if(instrument.decay * 2076416029 > 0) {
            instrument.decayKeyScale = -1876419807 * buffer.readUnsignedByte((short)26912);
         }
      }

      for(int index = 0; index < instrumentCount; ++index) {
         instrumentSet[index].vibratoRate = -1795921513 * buffer.readUnsignedByte((short)31626);
      }

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.vibratoRate * 1368696359 > 0) {
            instrument.vibratoDepth = -455123303 * buffer.readUnsignedByte((short)4152);
         }
      }

      for(int index = 0; index < instrumentCount; ++index) {
         VoiceEnvelope instrument = instrumentSet[index];
         if(instrument.vibratoDepth * 1225266601 > 0) {
            instrument.vibratoDelay = 434814445 * buffer.readUnsignedByte((short)6065);
         }
      }
   }

   boolean loadSamples(SoundCache soundCache, byte[] filter, int[] options, byte guard) {
      try {
         boolean complete = true;
         int lastId = 0;
         SampleData sample = null;

         for(int index = 0; index < 128; ++index) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            if(null != filter) {
               if(filter[index] == 0) {
                  continue;
               }

               if(guard >= 0) {
                  throw new IllegalStateException();
               }
            }

            int id = this.sampleIds[index];
            if(id == 0) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }
            } else {
               if(id != lastId) {
                  lastId = id;
                  id = id - 1;
                  if(0 == (id & 1)) {
                     if(guard >= 0) {
                        throw new IllegalStateException();
                     }

                     sample = soundCache.loadSoundChecked(id >> 2, options, 768901473);
                  } else {
                     sample = soundCache.loadSoundByte(id >> 2, options, (byte)32);
                  }

                  if(sample == null) {
                     complete = false;
                  }
               }

               if(null != sample) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  this.loadPatches[index] = sample;
                  this.sampleIds[index] = 0;
               }
            }
         }

         return complete;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "jx.p(" + ')');
      }
   }

   void discardIds(int dummy) {
      try {
         this.sampleIds = null;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "jx.f(" + ')');
      }
   }

   static MusicPatch loadFromArchive(Archive archive, int groupId) {
      byte[] bytes = archive.getFile(groupId, -120908183);
      return bytes == null?null:new MusicPatch(bytes);
   }

   static MusicPatch loadFromArchiveAlt(Archive archive, int groupId) {
      byte[] bytes = archive.getFile(groupId, -629892254);
      return bytes == null?null:new MusicPatch(bytes);
   }

   static MusicPatch loadFromArchiveB(Archive archive, int groupId) {
      byte[] bytes = archive.getFile(groupId, 1390702529);
      return bytes == null?null:new MusicPatch(bytes);
   }

   boolean tryLoadSamples(SoundCache soundCache, byte[] filter, int[] options) {
      boolean complete = true;
      int lastId = 0;
      SampleData sample = null;

      for(int index = 0; index < 128; ++index) {
         if(null == filter || filter[index] != 0) {
            int id = this.sampleIds[index];
            if(id != 0) {
               if(id != lastId) {
                  lastId = id;
                  id = id - 1;
                  if(0 == (id & 1)) {
                     sample = soundCache.loadSoundChecked(id >> 2, options, 768901473);
                  } else {
                     sample = soundCache.loadSoundByte(id >> 2, options, (byte)32);
                  }

                  if(sample == null) {
                     complete = false;
                  }
               }

               if(null != sample) {
                  this.loadPatches[index] = sample;
                  this.sampleIds[index] = 0;
               }
            }
         }
      }

      return complete;
   }

   void clearIds() {
      this.sampleIds = null;
   }

   boolean tryLoadSamplesAlt(SoundCache soundCache, byte[] filter, int[] options) {
      boolean complete = true;
      int lastId = 0;
      SampleData sample = null;

      for(int index = 0; index < 128; ++index) {
         if(null == filter || filter[index] != 0) {
            int id = this.sampleIds[index];
            if(id != 0) {
               if(id != lastId) {
                  lastId = id;
                  id = id - 1;
                  if(0 == (id & 1)) {
                     sample = soundCache.loadSoundChecked(id >> 2, options, 768901473);
                  } else {
                     sample = soundCache.loadSoundByte(id >> 2, options, (byte)32);
                  }

                  if(sample == null) {
                     complete = false;
                  }
               }

               if(null != sample) {
                  this.loadPatches[index] = sample;
                  this.sampleIds[index] = 0;
               }
            }
         }
      }

      return complete;
   }

   void clearIdList() {
      this.sampleIds = null;
   }

   void resetIds() {
      this.sampleIds = null;
   }

   boolean tryLoadAllSamples(SoundCache soundCache, byte[] filter, int[] options) {
      boolean complete = true;
      int lastId = 0;
      SampleData sample = null;

      for(int index = 0; index < 128; ++index) {
         if(null == filter || filter[index] != 0) {
            int id = this.sampleIds[index];
            if(id != 0) {
               if(id != lastId) {
                  lastId = id;
                  id = id - 1;
                  if(0 == (id & 1)) {
                     sample = soundCache.loadSoundChecked(id >> 2, options, 768901473);
                  } else {
                     sample = soundCache.loadSoundByte(id >> 2, options, (byte)32);
                  }

                  if(sample == null) {
                     complete = false;
                  }
               }

               if(null != sample) {
                  this.loadPatches[index] = sample;
                  this.sampleIds[index] = 0;
               }
            }
         }
      }

      return complete;
   }

   void releaseIds() {
      this.sampleIds = null;
   }

   public static void clearCaches(int dummy) {
      try {
         TileInfo.cache.clearAll();
         TileInfo.modelDataCache.clearAll();
         TileInfo.modelCache.clearAll();
         TileInfo.modelCache.clearAll();
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "jx.u(" + ')');
      }
   }

   public static char decodeChar(byte value, int guard) {
      try {
         int code = value & 255;
         if(0 == code) {
            if(guard <= -781226222) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException("" + Integer.toString(code, 16));
         }

         if(code >= 128) {
            if(guard <= -781226222) {
               throw new IllegalStateException();
            }

            if(code < 160) {
               if(guard <= -781226222) {
                  throw new IllegalStateException();
               }

               char mapped = Cp1252Codec.EMPTY_CHARS[code - 128];
               if('\u0000' == mapped) {
                  mapped = '?';
               }

               code = mapped;
            }
         }

         return (char)code;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "jx.n(" + ')');
      }
   }
}
