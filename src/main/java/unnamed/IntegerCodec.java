/*
 * Encodes and decodes Integer values as a single int in a ByteBuffer2, behind the ValueCodec
 * interface. The Object-typed write methods cast to Integer and funnel into writeInteger. The
 * typed writeInt variants and the read methods call the buffer directly, each with its own byte
 * argument. loadArchive stands apart and gates frame building on OccluderData.loadArchive.
 */
package unnamed;

/**
 * Every read and write path ends in ByteBuffer2 readInt or writeInt, so any writer pairs with any
 * reader.
 */
final class IntegerCodec implements ValueCodec {
   public static final int VERSION = 3;

   public static Archive loader;

   /**
    * writeIntA, writeIntB and writeRaw differ only in the byte handed to writeInt.
    */
   void writeIntA(Integer value, ByteBuffer2 buffer) {
      buffer.writeInt(value, (byte)90);
   }

   @Override
   public Object read(ByteBuffer2 buffer) {
      return buffer.readInt((byte)55);
   }

   @Override
   public Object readIndexed(ByteBuffer2 buffer, int check) {
      try {
         return buffer.readInt((byte)88);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("pa.p(").append(')').toString());
      }
   }

   @Override
   public Object readSlot(ByteBuffer2 buffer) {
      return buffer.readInt((byte)37);
   }

   @Override
   public void writeWord(Object value, ByteBuffer2 buffer) {
      // A value that is not an Integer throws ClassCastException here, before anything reaches the
      // buffer.
      this.writeInteger((Integer)value, buffer, (byte)-124);
   }

   void writeIntB(Integer value, ByteBuffer2 buffer) {
      buffer.writeInt(value, (byte)41);
   }

   void writeRaw(Integer value, ByteBuffer2 buffer) {
      buffer.writeInt(value, (byte)-88);
   }

   /**
    * Every Object-typed writer ends here, so a change to this call changes writeWord, writeField,
    * writeBody, writeHeader and writeAt together.
    */
   void writeInteger(Integer value, ByteBuffer2 buffer, byte check) {
      try {
         buffer.writeInt(value, (byte)48);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("pa.m(").append(')').toString());
      }
   }

   @Override
   public void writeField(Object value, ByteBuffer2 buffer) {
      this.writeInteger((Integer)value, buffer, (byte)-80);
   }

   @Override
   public void writeBody(Object value, ByteBuffer2 buffer) {
      this.writeInteger((Integer)value, buffer, (byte)-118);
   }

   @Override
   public void writeHeader(Object value, ByteBuffer2 buffer) {
      this.writeInteger((Integer)value, buffer, (byte)-110);
   }

   @Override
   public void writeAt(Object value, ByteBuffer2 buffer, short check) {
      try {
         this.writeInteger((Integer)value, buffer, (byte)-93);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("pa.c(").append(')').toString());
      }
   }

   /**
    * Returns null when OccluderData.loadArchive rejects the file. Otherwise it builds a frame without using
    * the archive arguments. A check of 270504270 or less throws instead of returning null.
    */
   static Loader loadArchive(Archive archive, int groupId, int fileId, int check) {
      try {
         if (!OccluderData.loadArchive(archive, groupId, fileId, (byte) -19)) {
            if (check <= 270504270) {
               throw new IllegalStateException();
            }
            return null;
         }
         return ResourceDecoder.buildSingleFrame();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("pa.p(").append(')').toString());
      }
   }

}
