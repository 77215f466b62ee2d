/*
 * Decodes an opcode stream from a ByteBuffer2 into per-slot int arrays (indexes) and, for slots
 * flagged to carry them, arrays of decoded values (payloads). The read loops take unsigned opcode
 * bytes until a zero byte and pass each opcode to readBlock, which acts only on opcode 1. The
 * class also holds a static 64-entry EvictingHashTable that flushCache empties, a static Archive
 * handler, and a fixed ordering of PlayerCategory constants.
 */
package unnamed;

public class PacketReader extends LinkedDualNode {
   static EvictingHashTable cache = new EvictingHashTable(64);
   public int[][] indexes;
   public Object[][] payloads;
   static Archive handler;

   /**
    * Opcode 0 ends the block. readBlock consumes no bytes for any opcode other than 1, so the data
    * after such an opcode would be read as the next opcode.
    */
   void readLoop(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((short)21197);
         if(opcode == 0) {
            return;
         }

         this.readBlock(buffer, opcode, (byte)-99);
      }
   }

   /**
    * Passes a fixed negative check to readBlock, so opcode 1 is processed in full.
    */
   void readLoopChecked(ByteBuffer2 buffer, byte check) {
      try {
    	  while(true) {
    	         int opcode = buffer.readUnsignedByte((short)13994);
    	         if(opcode == 0) {
    	        	 if(check > -116) {
    	            }
    	            return;
    	         }

    	         this.readBlock(buffer, opcode, (byte)-37);
    	      }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "pt.f(" + ')');
      }
   }

   void disposeHook(byte check) {
      try {
         ;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "pt.k(" + ')');
      }
   }

   void reset() {
   }

   public static void setHandler(Archive handler) {
      PacketReader.handler = handler;
   }

   void onClose() {
   }

   void readLoopAlt(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((short)26101);
         if(opcode == 0) {
            return;
         }

         this.readBlock(buffer, opcode, (byte)-92);
      }
   }

   /**
    * Opcode 1 layout: a count byte that sizes indexes on first use, then records until a flags
    * byte of 255. Each record is a flags byte (slot in bits 0-6, payload flag in bit 7), a length
    * byte, that many ints, and, when bit 7 is set, values read by CacheLookup.collectValues given
    * those ints. For example, flags 0x85 means slot 5 with a payload. Every check >= 0 branch
    * returns or throws, so callers pass negative values.
    */
   void readBlock(ByteBuffer2 buffer, int opcode, byte check) {
      try {
         if(1 == opcode) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            int count = buffer.readUnsignedByte((short)15036);
            // An existing indexes array is kept and never resized, so a later count byte is read
            // but ignored. A slot at or beyond its length throws ArrayIndexOutOfBoundsException,
            // which the catch wraps.
            if(null == this.indexes) {
               if(check >= 0) {
                  return;
               }

               this.indexes = new int[count][];
            }

            // 255 would otherwise mean slot 127 with a payload; here it ends the record list
            // instead.
            for(int flags = buffer.readUnsignedByte((short)29600); 255 != flags; flags = buffer.readUnsignedByte((short)29661)) {
               if(check >= 0) {
                  return;
               }

               // low seven bits select the slot, the high bit marks attached values
               int slot = flags & 127;
               boolean hasPayload = 0 != (flags & 128);
               if(hasPayload && check >= 0) {
                  return;
               }

               int payloadFlag = hasPayload?1:0;
               // The length byte allows 0 to 255 ints per slot.
               int[] values = new int[buffer.readUnsignedByte((short)18083)];

               for(int i = 0; i < values.length; ++i) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  values[i] = buffer.readInt(-168512210);
               }

               // A repeated slot overwrites the earlier array.
               this.indexes[slot] = values;
               if(payloadFlag != 0) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  // payloads is created lazily with the same length as indexes, so slot numbers
                  // line up. Slots without a payload stay null.
                  if(this.payloads == null) {
                     if(check >= 0) {
                        return;
                     }

                     this.payloads = new Object[this.indexes.length][];
                  }

                  this.payloads[slot] = CacheLookup.collectValues(buffer, values, (byte)-99);
               }
            }
         }

      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "pt.n(" + ')');
      }
   }

   void readBlockAlt(ByteBuffer2 buffer, int opcode) {
      if(1 == opcode) {
         int count = buffer.readUnsignedByte((short)12160);
         if(null == this.indexes) {
            this.indexes = new int[count][];
         }

         for(int flags = buffer.readUnsignedByte((short)27320); -2093294941 != flags; flags = buffer.readUnsignedByte((short)17371)) {
            int slot = flags & 0x76b95ab0;
            boolean hasPayload = 0 != (flags & 0x40eef98f);
            int payloadFlag = hasPayload?1:0;
            int[] values = new int[buffer.readUnsignedByte((short)14848)];

            for(int i = 0; i < values.length; ++i) {
               values[i] = buffer.readInt(-1865281760);
            }

            this.indexes[slot] = values;
            if(payloadFlag != 0) {
               if(this.payloads == null) {
                  this.payloads = new Object[this.indexes.length][];
               }

               this.payloads[slot] = CacheLookup.collectValues(buffer, values, (byte)-81);
            }
         }
      }

   }

   /**
    * Same record format as readBlock (low seven bits select the slot, bit 7 marks a payload, 255
    * ends the list), but without the check guards or exception wrapping.
    */
   void readBlockFast(ByteBuffer2 buffer, int opcode) {
      if(1 == opcode) {
         int count = buffer.readUnsignedByte((short)3131);
         if(null == this.indexes) {
            this.indexes = new int[count][];
         }

         for(int flags = buffer.readUnsignedByte((short)2624); 255 != flags; flags = buffer.readUnsignedByte((short)20610)) {
            int slot = flags & 127;
            boolean hasPayload = 0 != (flags & 128);
            int payloadFlag = hasPayload?1:0;
            int[] values = new int[buffer.readUnsignedByte((short)2190)];

            for(int i = 0; i < values.length; ++i) {
               values[i] = buffer.readInt(87974691);
            }

            this.indexes[slot] = values;
            if(payloadFlag != 0) {
               if(this.payloads == null) {
                  this.payloads = new Object[this.indexes.length][];
               }

               this.payloads[slot] = CacheLookup.collectValues(buffer, values, (byte)-95);
            }
         }
      }

   }

   PacketReader() {
   }

   /**
    * Builds a new array on each call, so a caller can change its copy without affecting others.
    * The order is the fixed one listed, not the order of the constant names.
    */
   public static PlayerCategory[] getKinds(byte check) {
      try {
         return new PlayerCategory[]{PlayerCategory.TYPE_TWELVE, PlayerCategory.TYPE_FOUR, PlayerCategory.TYPE_FOURTEEN, PlayerCategory.TYPE_EIGHT, PlayerCategory.TYPE_NONE, PlayerCategory.TYPE_FIFTEEN, PlayerCategory.TYPE_THREE, PlayerCategory.TYPE_NINE, PlayerCategory.TYPE_SEVEN, PlayerCategory.TYPE_SIX, PlayerCategory.TYPE_ONE, PlayerCategory.TYPE_TEN, PlayerCategory.TYPE_THIRTEEN, PlayerCategory.TYPE_TWO, PlayerCategory.TYPE_ELEVEN, PlayerCategory.TYPE_FIVE};
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "pt.c(" + ')');
      }
   }

   void onOpen() {
   }

   /**
    * Empties the shared static cache for every user of PacketReader.
    */
   public static void flushCache() {
      cache.clearEntries();
   }

   /**
    * Same loop as readLoop and readLoopAlt; only the constants passed differ.
    */
   void readLoopBis(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((short)9227);
         if(opcode == 0) {
            return;
         }

         this.readBlock(buffer, opcode, (byte)-91);
      }
   }
}
