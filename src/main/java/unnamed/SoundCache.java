/*
 * Turns sample ids into decoded SampleData, keeping each result in soundCache so repeat requests
 * skip decoding. The public id methods map an id to a (group, file) pair by the archive's layout.
 * They then call a per-archive loader that checks the cache, checks the caller's budget, reads and
 * decodes, and stores the result. A loader-backed read may take several calls: its SoundLoader is
 * kept in loaderCache until it yields a sample. The caller's budget array is shared, and it is
 * lowered here only on the decoder path.
 */
package unnamed;

import net.runelite.rs.api.RSSoundCache;

/**
 * Caches decoded samples from two archives under one long key per (group, file). Samples from
 * primaryProvider go through a SoundLoader and carry bit 32 in their key; samples from
 * secondaryProvider go through a SoundEffect and do not.
 */
public class SoundCache implements RSSoundCache {

   static byte[][][] tiles;
   Archive primaryProvider;
   static final int sizeLimit = 30;
   LongHashTable soundCache;
   /**
    * Holds SoundLoader objects that have been read but have not yet yielded a sample, under the
    * same key the sample will get.
    */
   LongHashTable loaderCache = new LongHashTable(256);
   public static final int ZERO = 0;
   public static final int ELEMENT_LIMIT = 11;
   public static final String EMPTY = "";
   Archive secondaryProvider;


   /**
    * If the archive has a single group, the id is taken as a file in group 0. Otherwise, when
    * group id holds exactly one file, it is read as (id, 0). Any other layout throws a plain
    * RuntimeException.
    */
   public SampleData loadSoundAlt(int id, int[] budget) {
      if(this.primaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundGuarded(0, id, budget, (byte)-51);
      }
      if(this.primaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundGuarded(id, 0, budget, (byte)17);
      }
      throw new RuntimeException();
   }

   SampleData loadSoundFromLoader(int group, int file, int[] budget) {
      // The group's low 16 bits are rotated left by 4 and XORed with the file, then the group
      // shifted up 16 is ORed on (^ binds tighter than |). Example: group 0x1234 with file 0 gives
      // 0x2341 | 0x12340000 = 0x12342341. The int is widened only afterwards, so a group of 32768
      // or more sign-extends into the upper bits.
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      // bit 32 keeps loader-backed entries apart from decoder-backed ones
      key ^= 4294967296L;
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      // A cached sample is returned even when the budget is spent; the budget gates only new
      // reads.
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         LongHashTable loaders = this.loaderCache;
         SoundLoader loader = (SoundLoader)loaders.findNode(key);
         // A loader left by an earlier call that yielded nothing is reused, so the archive is read
         // once per key until a sample comes out.
         if(loader == null) {
            loader = SoundLoader.read(this.primaryProvider, group, file);
            if(loader == null) {
               return null;
            }

            loaders = this.loaderCache;
            loaders.putNode(loader, key);
         }

         // The budget is handed to the loader; this method never subtracts from it itself.
         SampleData sample = loader.toSampleData(budget);
         // On null, the loader stays in loaderCache for the next call to continue with.
         if(null == sample) {
            return null;
         } else {
            // unlinkWithHook is called on the finished loader before the sample is cached under
            // the same key.
            loader.unlinkWithHook();
            cache = this.soundCache;
            cache.putNode(sample, key);
            return sample;
         }
      }
   }

   /**
    * Takes the same steps as loadSoundFromLoader, but any path that reaches a guard check throws
    * IllegalStateException when guard is 4. Every shown caller passes some other value. Every
    * RuntimeException, the guard's own included, is wrapped by Rectangle.wrapException.
    */
   SampleData loadSoundGuarded(int group, int file, int[] budget, byte guard) {
      try {
         long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
         key ^= 4294967296L;
         LongHashTable cache = this.soundCache;
         SampleData cached = (SampleData)cache.findNode(key);
         if(null != cached) {
            if(guard == 4) {
               throw new IllegalStateException();
            }

            return cached;
         }

         if(null != budget) {
            if(guard == 4) {
               throw new IllegalStateException();
            }

            if(budget[0] <= 0) {
               if(guard == 4) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         LongHashTable loaders = this.loaderCache;
         SoundLoader loader = (SoundLoader)loaders.findNode(key);
         if(loader == null) {
            if(guard == 4) {
               throw new IllegalStateException();
            }

            loader = SoundLoader.read(this.primaryProvider, group, file);
            if(loader == null) {
               if(guard == 4) {
                  throw new IllegalStateException();
               }

               return null;
            }

            loaders = this.loaderCache;
            loaders.putNode(loader, key);
         }

         SampleData sample = loader.toSampleData(budget);
         if(null == sample) {
            if(guard == 4) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            loader.unlinkWithHook();
            cache = this.soundCache;
            cache.putNode(sample, key);
            return sample;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.p(" + ')');
      }
   }

   /**
    * Maps the id as loadSoundAlt does, but against secondaryProvider, and reads through the
    * decoder path. Guard must be 768901473 on both found paths, and the no-match RuntimeException
    * is caught and wrapped like any other.
    */
   public SampleData loadSoundChecked(int id, int[] budget, int guard) {
      try {
         if(this.secondaryProvider.getGroupCount(-528073104) == 1) {
            if(guard != 768901473) {
               throw new IllegalStateException();
            }

            return this.loadSoundDecodedChecked(0, id, budget, 840965522);
         }
         if(this.secondaryProvider.getFileCount(id, 795428315) == 1) {
            if(guard != 768901473) {
               throw new IllegalStateException();
            }

            return this.loadSoundDecodedChecked(id, 0, budget, 401798846);
         }
         throw new RuntimeException();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.f(" + ')');
      }
   }

   /**
    * Only the single-file path checks the guard, which must be 32; the single-group path ignores
    * it.
    */
   public SampleData loadSoundByte(int id, int[] budget, byte guard) {
      try {
         if(this.primaryProvider.getGroupCount(-528073104) == 1) {
            return this.loadSoundGuarded(0, id, budget, (byte)-57);
         }
         if(this.primaryProvider.getFileCount(id, 795428315) == 1) {
            if(guard != 32) {
               throw new IllegalStateException();
            }

            return this.loadSoundGuarded(id, 0, budget, (byte)14);
         }
         throw new RuntimeException();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.n(" + ')');
      }
   }

   /**
    * Keys here lack bit 32. Unlike the loader path, the full sample length is taken from budget[0]
    * after decoding, and the sample is cached even if that leaves the budget negative. For
    * example, a budget of 1000 and a 1500-sample result leave -500, so the next uncached request
    * returns null.
    */
   SampleData loadSoundFromArchive(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         // Each uncached call reads and decodes afresh; only the finished sample is kept, and a
         // failed read leaves the budget unchanged.
         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            return null;
         } else {
            SampleData sample = decoder.toSampleData();
            cache = this.soundCache;
            cache.putNode(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Takes the same steps as loadSoundFromArchive.
    */
   SampleData loadSoundFromStore(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            return null;
         } else {
            SampleData sample = decoder.toSampleData();
            cache = this.soundCache;
            cache.putNode(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Takes the same steps as loadSoundFromArchive.
    */
   SampleData loadSoundFromCache(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            return null;
         } else {
            SampleData sample = decoder.toSampleData();
            cache = this.soundCache;
            cache.putNode(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Takes the same steps as loadSoundFromArchive.
    */
   SampleData loadSoundFromRegistry(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            return null;
         } else {
            SampleData sample = decoder.toSampleData();
            cache = this.soundCache;
            cache.putNode(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * The decoder path of loadSoundFromArchive with a guard: 1806847542 or more throws
    * IllegalStateException wherever a check is reached, which happens with a non-null budget, on a
    * failed read, or before the subtraction. A cache hit, or a null budget with a successful read,
    * passes unchecked. Every shown caller passes a smaller value.
    */
   SampleData loadSoundDecodedChecked(int group, int file, int[] budget, int guard) {
      try {
         long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
         LongHashTable cache = this.soundCache;
         SampleData cached = (SampleData)cache.findNode(key);
         if(null != cached) {
            return cached;
         }

         if(null != budget) {
            if(guard >= 1806847542) {
               throw new IllegalStateException();
            }

            if(budget[0] <= 0) {
               return null;
            }
         }

         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            if(guard >= 1806847542) {
               throw new IllegalStateException();
            }

            return null;
         }

         SampleData sample = decoder.toSampleData();
         cache = this.soundCache;
         cache.putNode(sample, key);
         if(budget != null) {
            if(guard >= 1806847542) {
               throw new IllegalStateException();
            }

            budget[0] -= sample.samples.length;
         }

         return sample;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.c(" + ')');
      }
   }

   /**
    * Takes the same steps as loadSoundFromLoader.
    */
   SampleData loadSoundLoaderBacked(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      key ^= 4294967296L;
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         LongHashTable loaders = this.loaderCache;
         SoundLoader loader = (SoundLoader)loaders.findNode(key);
         if(loader == null) {
            loader = SoundLoader.read(this.primaryProvider, group, file);
            if(loader == null) {
               return null;
            }

            loaders = this.loaderCache;
            loaders.putNode(loader, key);
         }

         SampleData sample = loader.toSampleData(budget);
         if(null == sample) {
            return null;
         } else {
            loader.unlinkWithHook();
            cache = this.soundCache;
            cache.putNode(sample, key);
            return sample;
         }
      }
   }

   /**
    * Uses the same id mapping and loader path as loadSoundAlt.
    */
   public SampleData getSoundAt(int id, int[] budget) {
      if(this.primaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundGuarded(0, id, budget, (byte)69);
      }
      if(this.primaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundGuarded(id, 0, budget, (byte)-34);
      }
      throw new RuntimeException();
   }

   /**
    * Takes the same steps as loadSoundFromLoader.
    */
   SampleData loadSoundBacked(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      key ^= 4294967296L;
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         LongHashTable loaders = this.loaderCache;
         SoundLoader loader = (SoundLoader)loaders.findNode(key);
         if(loader == null) {
            loader = SoundLoader.read(this.primaryProvider, group, file);
            if(loader == null) {
               return null;
            }

            loaders = this.loaderCache;
            loaders.putNode(loader, key);
         }

         SampleData sample = loader.toSampleData(budget);
         if(null == sample) {
            return null;
         } else {
            loader.unlinkWithHook();
            cache = this.soundCache;
            cache.putNode(sample, key);
            return sample;
         }
      }
   }

   /**
    * Maps the id against secondaryProvider and reads through the decoder path; the no-match
    * RuntimeException is thrown unwrapped.
    */
   public SampleData loadSoundFromSecondary(int id, int[] budget) {
      if(this.secondaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundDecodedChecked(0, id, budget, 1218430704);
      }
      if(this.secondaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundDecodedChecked(id, 0, budget, -1169247883);
      }
      throw new RuntimeException();
   }

   /**
    * Behaves like loadSoundFromSecondary, with a different guard value below the checked limit.
    */
   public SampleData loadSoundFromSecondaryEx(int id, int[] budget) {
      if(this.secondaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundDecodedChecked(0, id, budget, -793416866);
      }
      if(this.secondaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundDecodedChecked(id, 0, budget, 896001298);
      }
      throw new RuntimeException();
   }

   /**
    * Builds a new array on each call, in the order RIGHT, LEFT, CENTER, so a caller changing it
    * does not affect the next call.
    */
   static HorizontalAlignment[] horizontalAlignments(byte guard) {
      try {
         return new HorizontalAlignment[]{HorizontalAlignment.RIGHT, HorizontalAlignment.LEFT, HorizontalAlignment.CENTER};
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.c(" + ')');
      }
   }

   /**
    * The secondary archive comes first; swapping the arguments would send loader reads to the
    * decoder's archive and the reverse.
    */
   public SoundCache(Archive secondaryProvider, Archive primaryProvider) {
      this.soundCache = new LongHashTable(256);
      this.secondaryProvider = secondaryProvider;
      this.primaryProvider = primaryProvider;
   }

   /**
    * Takes the same steps as loadSoundFromArchive.
    */
   SampleData loadSoundDecoded(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & '\uffff' | group >>> 12) | group << 16);
      LongHashTable cache = this.soundCache;
      SampleData cached = (SampleData)cache.findNode(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundEffect decoder = SoundEffect.read(this.secondaryProvider, group, file);
         if(decoder == null) {
            return null;
         } else {
            SampleData sample = decoder.toSampleData();
            cache = this.soundCache;
            cache.putNode(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Uses the same id mapping and loader path as loadSoundAlt.
    */
   public SampleData getSoundFromPrimary(int id, int[] budget) {
      if(this.primaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundGuarded(0, id, budget, (byte)-61);
      }
      if(this.primaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundGuarded(id, 0, budget, (byte)-3);
      }
      throw new RuntimeException();
   }

   /**
    * Uses the same mapping and decoder path as loadSoundFromSecondary.
    */
   public SampleData getSoundFromSecondaryRef(int id, int[] budget) {
      if(this.secondaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundDecodedChecked(0, id, budget, 466788315);
      }
      if(this.secondaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundDecodedChecked(id, 0, budget, 1142187220);
      }
      throw new RuntimeException();
   }

   /**
    * Uses the same id mapping and loader path as loadSoundAlt.
    */
   public SampleData getSoundFromPrimaryAlt(int id, int[] budget) {
      if(this.primaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundGuarded(0, id, budget, (byte)-20);
      }
      if(this.primaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundGuarded(id, 0, budget, (byte)78);
      }
      throw new RuntimeException();
   }

   /**
    * Uses the same mapping and decoder path as loadSoundFromSecondary.
    */
   public SampleData getSoundFromSecondaryAlt(int id, int[] budget) {
      if(this.secondaryProvider.getGroupCount(-528073104) == 1) {
         return this.loadSoundDecodedChecked(0, id, budget, 514537151);
      }
      if(this.secondaryProvider.getFileCount(id, 795428315) == 1) {
         return this.loadSoundDecodedChecked(id, 0, budget, 308996767);
      }
      throw new RuntimeException();
   }

   /**
    * Shifts right by 11 and keeps six bits (bits 11 to 16), giving 0 to 63; for example, 22528
    * (0x5800) gives 11. The second argument is not read.
    */
   public static int extractChannelBits(int value, int unused) {
      try {
         return value >> 11 & 63;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.p(" + ')');
      }
   }

   /**
    * Integer.toHexString gives lowercase digits with no leading zeros, so 0xFF0000 gives
    * "<col=ff0000>" and 255 gives "<col=ff>". A negative color comes out as eight hex digits.
    */
   static String toColorTag(int color, byte guard) {
      try {
         return "<col=" + Integer.toHexString(color) + ">";
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ax.p(" + ')');
      }
   }
}
