/*
 * Keeps a byte array in a direct ByteBuffer and hands back fresh heap copies of it. Every setter
 * replaces the buffer with a new direct buffer sized to its input and copies the input in. Every
 * getter allocates an array of the buffer's capacity, rewinds to position 0 and reads the whole
 * buffer out. The buffer field starts null, so a getter works only after at least one setter has
 * run. A static helper also builds a Widget2 frame sized as fractions of a parent.
 */
package unnamed;

import java.nio.ByteBuffer;

import net.runelite.rs.api.RSDirectByteArrayCopier;

public class ByteBufferCopier extends ByteArrayCodec implements RSDirectByteArrayCopier {

   public static final int BUFFER_SIZE_DEFAULT = 17;
   static final int DIRECT_MODE = 1;
   /**
    * Null until a setter runs. Each set swaps in a new buffer rather than refilling this one, and
    * getters return new arrays, so arrays already returned are never changed by a later set.
    */
   ByteBuffer buffer;

   @Override
   byte[] copyBytes(byte check) {
      try {
         // Sizing by capacity returns the whole stored array, not just the bytes left after the
         // position. For an empty input the result is a zero-length array.
         byte[] bytes = new byte[this.buffer.capacity()];
         // The setters leave the position at the end after put, so without this rewind get would
         // throw BufferUnderflowException for any non-empty buffer.
         this.buffer.position(0);
         this.buffer.get(bytes);
         return bytes;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kv.f(" + ')');
      }
   }

   @Override
   byte[] getOutput() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   byte[] getBytes() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   public void writeBytesAt(byte[] bytes, byte check) {
      try {
         // Allocates a buffer of exactly the input length each time, so the capacity the getters
         // read always equals the length of the last stored array. A null array throws
         // NullPointerException, which the catch wraps like any other runtime exception.
         this.buffer = ByteBuffer.allocateDirect(bytes.length);
         this.buffer.position(0);
         this.buffer.put(bytes);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kv.n(" + ')');
      }
   }

   @Override
   byte[] getInput() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   public void setBytes(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   public void setData(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   public void setSource(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   public void setBufferCopy(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   // bounds hold x, y, width and height as fractions of the parent's size
   static Widget2 createFrame(int type, Widget2 parent, int childIndex, int xAlignment, int yAlignment, int widthMode, int heightMode, float[] bounds, int check) {
      // A null parent or a bounds array with fewer than four elements throws at the first access,
      // and the catch wraps it. Each raw dimension multiplies the parent's width or height by its
      // fraction and then casts to int, which truncates toward zero.
      try {
         Widget2 frame = new Widget2();
         frame.type = type * 1674393941;
         frame.parentId = parent.id * 454868747;
         frame.childIndex = childIndex * 90548867;
         frame.hasScroll = true;
         frame.xAlignment = xAlignment * 1472671317;
         frame.yAlignment = yAlignment * 636612273;
         frame.widthMode = widthMode * 92215033;
         frame.heightMode = heightMode * 1094667221;
         frame.rawX = (int)(1859270101 * parent.width * bounds[0]) * -661528339;
         frame.rawY = -571640411 * (int)(-1842398077 * parent.height * bounds[1]);
         frame.rawWidth = 439575409 * (int)(1859270101 * parent.width * bounds[2]);
         frame.rawHeight = 1967364833 * (int)(-1842398077 * parent.height * bounds[3]);
         return frame;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kv.ak(" + ')');
      }
   }
}
