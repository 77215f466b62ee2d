/*
 * Wraps a RandomAccessFile with a byte limit and a position counter that the read, write and seek
 * methods keep in step with the file pointer. A write that would cross the limit writes one byte
 * at the limit offset and throws EOFException instead of writing the data. Closing syncs to disk
 * only when asked, ignores SyncFailedException and nulls the handle, so later closes do nothing.
 * finalize closes a still-open file without syncing. toRadixString is a standalone helper that
 * formats an int in a given radix.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

import net.runelite.rs.api.RSAccessFile;

public final class TrackedFile implements RSAccessFile {

   // maxLength and position are stored multiplied by encoding constants.
   final long maxLength;

   RandomAccessFile file;

   long position;

   static String placeholder;

   /**
    * A limit of -1 means no limit. A file already longer than the limit is deleted before opening,
    * so in a writable mode it starts empty; for example, limit 100 with an existing 150-byte file.
    */
   public TrackedFile(File source, String mode, long limit) throws IOException {
      if (limit == -1L) {
         limit = Long.MAX_VALUE;
      }

      if (source.length() > limit) {
         source.delete();
      }

      this.file = new RandomAccessFile(source, mode);
      this.maxLength = limit * 8299059849555914311L;
      this.position = 0L;
      // In writable modes the first byte, if there is one, is written back unchanged, and any
      // IOException from that write leaves the constructor. The final seek puts the pointer back
      // at 0 to match position.
      int firstByte = this.file.read();
      if (firstByte != -1 && !mode.equals("r")) {
         this.file.seek(0L);
         this.file.write(firstByte);
      }

      this.file.seek(0L);
   }

   public final void closeAll() throws IOException {
      this.closeFile(false, -1863288537);
   }

   public final void closeNow() throws IOException {
      this.closeFile(false, 1339519836);
   }

   public final void closeImmediately() throws IOException {
      this.closeFile(false, 1432297779);
   }

   /**
    * Repeats closeFile's close steps without the guard, as closeSynced and closeFlushed do.
    */
   public final void closeChecked(boolean sync) throws IOException {
      if (this.file != null) {
         if (sync) {
            try {
               this.file.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.file.close();
         this.file = null;
      }
   }

   public final void closeSynced(boolean sync) throws IOException {
      if (this.file != null) {
         if (sync) {
            try {
               this.file.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.file.close();
         this.file = null;
      }
   }

   public final void closeFlushed(boolean sync) throws IOException {
      if (this.file != null) {
         if (sync) {
            try {
               this.file.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.file.close();
         this.file = null;
      }
   }

   /**
    * The guard must be below 2040110688, and every caller here passes less, e.g. -1504725329 from
    * shutdown. A second call does nothing because file is already null.
    */
   public final void closeFile(boolean sync, int guard) throws IOException {
      try {
         if (this.file != null) {
            if (guard >= 2040110688) {
               throw new IllegalStateException();
            }

            if (sync) {
               if (guard >= 2040110688) {
                  return;
               }

               try {
                  this.file.getFD().sync();
               } catch (SyncFailedException e) {
                  ;
               }
            }

            this.file.close();
            this.file = null;
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.n(" + ')');
      }
   }

   /**
    * Reports the file's current length on disk, not the limit or the tracked position, as
    * readLength, fileSize, totalSize and bytesAvailable do. After close, file is null and these
    * calls throw NullPointerException.
    */
   public final long fileLength() throws IOException {
      return this.file.length();
   }

   public final long readLength() throws IOException {
      return this.file.length();
   }

   public final long fileSize(int guard) throws IOException {
      try {
         return this.file.length();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.k(" + ')');
      }
   }

   public final long totalSize() throws IOException {
      return this.file.length();
   }

   public final long bytesAvailable() throws IOException {
      return this.file.length();
   }

   /**
    * An end-of-file result of -1 or a zero-byte read leaves position unchanged. Positive counts
    * are added in the same scaled form the seek methods use, so getPosition returns the plain
    * offset.
    */
   public final int readChunk(byte[] buffer, int offset, int count) throws IOException {
      int read = this.file.read(buffer, offset, count);
      if (read > 0) {
         this.position += read * -6855262929746134647L;
      }

      return read;
   }

   /**
    * The check compares the unscaled position plus count with the limit. With limit 100 and
    * position 98, writing 5 bytes gives 103 > 100, so one byte is written at offset 100,
    * EOFException is thrown and nothing from buffer is written. Writing exactly up to the limit
    * (98 + 2 = 100) is allowed. writeRaw repeats these steps.
    */
   public final void writeChunk(byte[] buffer, int offset, int count) throws IOException {
      if (this.position * -5821493683209614151L + count > this.maxLength * 947756581843016567L) {
         this.file.seek(this.maxLength * 947756581843016567L);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(buffer, offset, count);
         this.position += count * -6855262929746134647L;
      }
   }

   public final void writeRaw(byte[] buffer, int offset, int count) throws IOException {
      if (this.position * -5821493683209614151L + count > this.maxLength * 947756581843016567L) {
         this.file.seek(this.maxLength * 947756581843016567L);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(buffer, offset, count);
         this.position += count * -6855262929746134647L;
      }
   }

   /**
    * Moves the file pointer and position together, as setPosition and moveTo do. Seeking through
    * getFile() directly would leave position unchanged.
    */
   final void seekTo(long offset) throws IOException {
      try {
         this.file.seek(offset);
         this.position = offset * -6855262929746134647L;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.c(" + ')');
      }
   }

   public RandomAccessFile getFile() {
      return this.file;
   }

   public long getLength() {
      return this.maxLength * 947756581843016567L;
   }

   public long getPosition() {
      return this.position * -5821493683209614151L;
   }

   final void setPosition(long offset) throws IOException {
      this.file.seek(offset);
      this.position = offset * -6855262929746134647L;
   }

   final void moveTo(long offset) throws IOException {
      this.file.seek(offset);
      this.position = offset * -6855262929746134647L;
   }

   /**
    * The guard must be 0 whenever bytes are read, otherwise IllegalStateException is thrown.
    */
   public final int readBytes(byte[] buffer, int offset, int count, byte guard) throws IOException {
      try {
         int read = this.file.read(buffer, offset, count);
         if (read > 0) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            this.position += read * -6855262929746134647L;
         }

         return read;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.w(" + ')');
      }
   }

   /**
    * Follows writeChunk's limit rule. The guard is checked only on the over-limit path and must be
    * below 1979926885 there. EOFException is an IOException, so it passes the RuntimeException
    * catch unwrapped.
    */
   public final void writeBytes(byte[] buffer, int offset, int count, int guard) throws IOException {
      try {
         if (this.position * -5821493683209614151L + count > this.maxLength * 947756581843016567L) {
            if (guard >= 1979926885) {
               throw new IllegalStateException();
            }

            this.file.seek(this.maxLength * 947756581843016567L);
            this.file.write(1);
            throw new EOFException();
         } else {
            this.file.write(buffer, offset, count);
            this.position += count * -6855262929746134647L;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.p(" + ')');
      }
   }

   public final void shutdown(int guard) throws IOException {
      try {
         this.closeFile(false, -1504725329);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.f(" + ')');
      }
   }

   protected void dispose() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.shutdown(-1877345153);
      }
   }

   protected void cleanup() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.shutdown(-1877345153);
      }
   }

   /**
    * Acts only if the file is still open: it prints an empty line and closes without syncing.
    * dispose and cleanup do the same when called directly.
    */
   @Override
   protected void finalize() throws Throwable {
      try {
         if (this.file != null) {
            System.out.println("");
            this.shutdown(-1877345153);
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.finalize(" + ')');
      }
   }

   /**
    * A radix outside 2 to 36 raises IllegalArgumentException carrying the radix, which the catch
    * below passes to Rectangle.wrapException. With withSign set and a non-negative value, the
    * digits are built by hand after a '+'. Negative values, or withSign false, fall back to
    * Integer.toString, which adds '-' for negatives. The guard must exceed 1 on the signed path.
    */
   static String toRadixString(int value, int radix, boolean withSign, byte guard) {
      try {
         if (radix >= 2) {
            if (radix > 36) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }
            } else {
               if (withSign) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if (value >= 0) {
                     // One slot for the leading '+' plus one per digit.
                     int length = 2;
                     // Each nonzero quotient adds one digit slot; 255 in radix 16 gives quotients
                     // 15 then 0, so length is 3.
                     int remaining = value / radix;

                     while (0 != remaining) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        remaining /= radix;
                        ++length;
                     }

                     char[] chars = new char[length];
                     chars[0] = '+';

                     // Digits are filled from the right by repeated division. Adding 87 maps
                     // digits 10 to 35 onto 'a' to 'z', and adding 48 maps 0 to 9 onto '0' to '9'.
                     // So 255 in radix 16 becomes "+ff", and 0 becomes "+0".
                     for (int index = length - 1; index > 0; --index) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        int previous = value;
                        value /= radix;
                        int digit = previous - value * radix;
                        if (digit >= 10) {
                           chars[index] = (char)(digit + 87);
                        } else {
                           chars[index] = (char)(digit + 48);
                        }
                     }

                     return new String(chars);
                  }
               }

               return Integer.toString(value, radix);
            }
         }

         throw new IllegalArgumentException("" + radix);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pk.q(" + ')');
      }
   }

}
