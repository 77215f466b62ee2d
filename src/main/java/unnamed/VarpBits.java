/*
 * Holds the global varp value array and reads and writes varbits, which are bit ranges inside one
 * varp entry described by a VarbitDefinition. Each varbit accessor takes the definition from
 * VarbitDefinition.cache. On a miss it reads file varbitId from archive 14, caching the definition
 * even when the file is absent. It then masks the entry with BIT_MASKS, shifted by the
 * definition's low bit. getVarbit and readVarbit share one read body, and setVarbit and
 * setVarbitWide share one write body.
 */
package unnamed;

import net.runelite.rs.api.RSVarps;

public class VarpBits implements RSVarps {

   // BIT_MASKS[n] has the lowest n + 1 bits set
   static int[] BIT_MASKS = new int[32];
   public static VarpCache varpCache;
   public static int[] varpValues;
   public static int[] varpStates;

   static {
      // power doubles on each pass, giving masks 1, 3, 7 and so on. At bit 30, power overflows to
      // Integer.MIN_VALUE and the mask becomes Integer.MAX_VALUE. At bit 31, power has wrapped to
      // 0 and the mask is -1, all 32 bits.
      int power = 2;

      for(int bit = 0; bit < 32; ++bit) {
         BIT_MASKS[bit] = power - 1;
         power += power;
      }

      // Both tables hold 4000 entries, so any definition index of 4000 or more throws on access.
      varpStates = new int[4000];
      varpValues = new int[4000];
   }

   public static int getVarbit(int varbitId) {
      VarbitDefinition definition = (VarbitDefinition)VarbitDefinition.cache.get(varbitId);
      if(definition != null) {
         ;
      } else {
         byte[] data = VarbitDefinition.archive.getFile(14, varbitId, (byte)117);
         definition = new VarbitDefinition();
         if(data != null) {
            definition.decodeLoop(new ByteBuffer2(data), (short)-16084);
         }

         VarbitDefinition.cache.put(definition, varbitId);
      }

      int index = 1459980671 * definition.index;
      int leastBit = 225583661 * definition.leastBit;
      int mostBit = -639426979 * definition.mostBit;
      // mostBit - leastBit must lie in 0 to 31 or the lookup throws. Example: leastBit 4 and
      // mostBit 6 give BIT_MASKS[2] = 7, so an entry of 0xB0 reads (0xB0 >> 4) & 7 = 3.
      int mask = BIT_MASKS[mostBit - leastBit];
      return varpValues[index] >> leastBit & mask;
   }

   public static void setVarbit(int varbitId, int value) {
      VarbitDefinition definition = (VarbitDefinition)VarbitDefinition.cache.get(varbitId);
      if(definition != null) {
         ;
      } else {
         byte[] data = VarbitDefinition.archive.getFile(14, varbitId, (byte)32);
         definition = new VarbitDefinition();
         if(data != null) {
            definition.decodeLoop(new ByteBuffer2(data), (short)-9029);
         }

         VarbitDefinition.cache.put(definition, varbitId);
      }

      int index = definition.index * 1459980671;
      int leastBit = 225583661 * definition.leastBit;
      int mostBit = -639426979 * definition.mostBit;
      int mask = BIT_MASKS[mostBit - leastBit];
      // values that do not fit in the bit range are stored as 0
      if(value >= 0 && value <= mask) {
         ;
      } else {
         value = 0;
      }

      mask <<= leastBit;
      // The shifted range is cleared and the shifted value is ORed in, so the entry's other bits
      // are kept. Example: mask 7 at leastBit 4 with value 5 turns 0xFF into 0x8F | 0x50 = 0xDF.
      varpValues[index] = varpValues[index] & ~mask | value << leastBit & mask;
   }

   public static int readVarbit(int varbitId) {
      VarbitDefinition definition = (VarbitDefinition)VarbitDefinition.cache.get(varbitId);
      if(definition != null) {
         ;
      } else {
         byte[] data = VarbitDefinition.archive.getFile(14, varbitId, (byte)38);
         definition = new VarbitDefinition();
         if(data != null) {
            definition.decodeLoop(new ByteBuffer2(data), (short)-1721);
         }

         VarbitDefinition.cache.put(definition, varbitId);
      }

      int index = 1459980671 * definition.index;
      int leastBit = 225583661 * definition.leastBit;
      int mostBit = -639426979 * definition.mostBit;
      int mask = BIT_MASKS[mostBit - leastBit];
      return varpValues[index] >> leastBit & mask;
   }

   public static MouseWheelSource findDecorationById(MouseWheelSource[] entries, int id, int guard) {
      try {
         MouseWheelSource[] candidates = entries;

         // Returns the first entry whose wheelDelta equals id, or null if none does. An empty
         // array returns null before the guard is checked, and a null entry throws.
         for(int i = 0; i < candidates.length; ++i) {
            if(guard >= -1919519021) {
               throw new IllegalStateException();
            }

            MouseWheelSource candidate = candidates[i];
            if(id == candidate.wheelDelta((byte)1)) {
               if(guard >= -1919519021) {
                  throw new IllegalStateException();
               }

               return candidate;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kb.c(" + ')');
      }
   }

   public static void setVarbitWide(int varbitId, int value) {
      VarbitDefinition definition = (VarbitDefinition)VarbitDefinition.cache.get(varbitId);
      if(definition != null) {
         ;
      } else {
         byte[] data = VarbitDefinition.archive.getFile(14, varbitId, (byte)85);
         definition = new VarbitDefinition();
         if(data != null) {
            definition.decodeLoop(new ByteBuffer2(data), (short)-6814);
         }

         VarbitDefinition.cache.put(definition, varbitId);
      }

      int index = definition.index * 1459980671;
      int leastBit = definition.leastBit * 225583661;
      int mostBit = -639426979 * definition.mostBit;
      int mask = BIT_MASKS[mostBit - leastBit];
      if(value >= 0 && value <= mask) {
         ;
      } else {
         value = 0;
      }

      mask <<= leastBit;
      varpValues[index] = varpValues[index] & ~mask | value << leastBit & mask;
   }

   static int getLinkedIndex(int key, int guard) {
      try {
         // Returns -1 when the key has no entry, or when the entry's next2 is the queue sentinel,
         // meaning nothing follows it; otherwise it returns the next node's id.
         ArchiveRefAlt entry = (ArchiveRefAlt)MessageCache.messages.get(key);
         if(entry == null) {
            if(guard != -1558722409) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else if(MessageCache.messageQueue.sentinel == entry.next2) {
            if(guard != -1558722409) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            // next2 is cast to ArchiveRefAlt, so any other node type there throws
            // ClassCastException, which the handler rewraps.
            return ((ArchiveRefAlt)entry.next2).id * 734716511;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kb.s(" + ')');
      }
   }

   VarpBits() throws Throwable {
      throw new Error();
   }
}
