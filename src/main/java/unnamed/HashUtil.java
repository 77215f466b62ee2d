/*
 * Static helpers that shift or mask an int, decode a row-major table of typed values from a
 * buffer, and build a CachedArchive. The two table readers read a row count, then for each row
 * read one value per entry of typeIds, using the decoder that ScriptHelper.getFontStyle returns
 * for that type id. createLoader backs the CachedArchive with a DiskArchive only when
 * SceneLoader.archiveStore is set. The constructor throws, so the class is used only through its
 * static members.
 */
package unnamed;

public class HashUtil {
   static final int DEFAULT_SHIFT = 8;
   static final int HASH_MULT_A = (int) (Math.pow(2.0D, 4.0D) - 1.0D) * -705221553;
   static final int HASH_MULT_B = (int) (Math.pow(2.0D, 8.0D) - 1.0D) * 748973793;

   public static int hashSlotA(int value) {
      // The unsigned shift keeps negative inputs from spreading sign bits into the result before
      // the mask is applied. hashSlotB, hashSlotC and hashSlotD compute exactly the same value.
      return value >>> 4 & HASH_MULT_B * 1721586977;
   }

   public static int shiftRight12A(int value) {
      // Shifting left by 0 changes nothing, so this gives the same result as shiftRight12B and
      // shiftRight12C: the top 20 bits moved down, e.g. 0x12345 gives 0x12.
      return value >>> 12 << 0;
   }

   public static int shiftRight12B(int value) {
      return value >>> 12;
   }

   public static int shiftRight12C(int value) {
      return value >>> 12;
   }

   public static int maskMinusOneA(int value) {
      return (value & HASH_MULT_A * -517504606) - 1;
   }

   public static int hashSlotB(int value) {
      return value >>> 4 & HASH_MULT_B * 1721586977;
   }

   public static int hashSlotC(int value) {
      return value >>> 4 & HASH_MULT_B * 1721586977;
   }

   public static int hashSlotD(int value) {
      return value >>> 4 & HASH_MULT_B * 1721586977;
   }

   public static int hashSlotE(int value) {
      return value >>> 4 & HASH_MULT_B * 464616930;
   }

   public static int maskMinusOneB(int value) {
      return (value & HASH_MULT_A * -377283656) - 1;
   }

   /**
    * Cells are stored row-major, so row r, column c lands at c + typeIds.length * r; with 3
    * columns, row 1, column 2 is index 5. A row count of zero yields an empty array. A negative
    * count with at least one column makes the allocation throw NegativeArraySizeException.
    */
   static Object[] readTypedValues(ByteBuffer2 buffer, int[] typeIds) {
      int rows = buffer.readInt(-1318920912);
      Object[] values = new Object[rows * typeIds.length];

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < typeIds.length; ++column) {
            values[column + typeIds.length * row] = ScriptHelper.getFontStyle(typeIds[column], 955378036).decode(buffer, (byte)-14);
         }
      }

      return values;
   }

   /**
    * Throwing Error makes any attempt to construct the class fail.
    */
   HashUtil() throws Throwable {
      throw new Error();
   }

   static Object[] readTypedValuesAlt(ByteBuffer2 buffer, int[] typeIds) {
      int rows = buffer.readInt(1702487777);
      Object[] values = new Object[rows * typeIds.length];

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < typeIds.length; ++column) {
            values[column + typeIds.length * row] = ScriptHelper.getFontStyle(typeIds[column], 1903081897).decode(buffer, (byte)-36);
         }
      }

      return values;
   }

   /**
    * When SceneLoader.archiveStore is null, null is passed as the disk archive. Otherwise the
    * DiskArchive uses the per-archive index in SceneLoader.archiveIndexes[archiveId]. Any
    * RuntimeException, including the one thrown for the single guarded check value, is rethrown
    * through Rectangle.wrapException with a tag.
    */
   static CachedArchive createLoader(int archiveId, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, int check) {
      try {
         DiskArchive diskArchive = null;
         if(SceneLoader.archiveStore != null) {
            if(check == 2103690427) {
               throw new IllegalStateException();
            }

            diskArchive = new DiskArchive(archiveId, SceneLoader.archiveStore, SceneLoader.archiveIndexes[archiveId], 1000000);
         }

         return new CachedArchive(diskArchive, PacketType.archiveLoader, archiveId, firstFlag, secondFlag, thirdFlag, fourthFlag);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "pp.fo(" + ')');
      }
   }
}
