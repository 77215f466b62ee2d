/*
 * Keeps a fixed-size circular byte buffer that a daemon thread, started by the constructor, fills
 * from an InputStream while other threads drain it. readPos and writePos are shared under this
 * object's monitor. The filler moves only writePos and readers move only readPos. The filler waits
 * while the buffer is full and is woken by the notifyAll that readers issue. The first read
 * failure or end of stream is stored in error; readers still receive buffered bytes and get an
 * IOException only once the buffer is empty. One of the stop methods must be called to end the
 * thread: it sets error, wakes the filler and joins it. The class also holds a minimap-click hook
 * and an integer noise hash.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.rs.api.RSBufferedSource;

// Fills a ring buffer from an input stream on a daemon thread.
public class BufferedSocketReader implements Runnable, RSBufferedSource {
   InputStream source;
   public static final int NINETEEN = 19;
   /**
    * Index of the next byte to hand out; when it equals writePos the buffer is empty.
    */
   int readPos;
   Thread thread;
   byte[] buffer;
   /**
    * Index where the next incoming byte is stored; only the filler thread advances it.
    */
   int writePos;
   /**
    * Holds the first failure of the source, or an IOException with an empty message set by a stop
    * method. Once it is non-null the filler exits and reads from an empty buffer throw.
    */
   IOException error;
   /**
    * Array length, one more than the requested size, because one slot always stays free so that a
    * full buffer never makes writePos equal readPos. Example: size 4 gives capacity 5, which holds
    * at most 4 bytes.
    */
   int capacity;
   static final int THIRTY_SEVEN = 37;
   static int counter = 0;

   /**
    * Same fill loop as run.
    */
   public void pumpInput() {
      while(true) {
         int toRead;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(this.readPos == 0) {
                  toRead = this.capacity - this.writePos - 1;
               } else if(this.readPos <= this.writePos) {
                  toRead = this.capacity - this.writePos;
               } else {
                  toRead = this.readPos - this.writePos - 1;
               }

               if(toRead > 0) {
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         int bytesRead;
         try {
            bytesRead = this.source.read(this.buffer, this.writePos, toRead);
            if(-1 == bytesRead) {
               throw new EOFException();
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.writePos = (this.writePos + bytesRead) % this.capacity;
         }
      }
   }

   /**
    * Reports without waiting whether at least count bytes are buffered. count must be from 0 to
    * capacity-1, since the ring can never hold more than that. Example: capacity 5 accepts 0–4,
    * and count 5 throws IOException.
    */
   boolean ensureAvailable(int count) throws IOException {
      if(count == 0) {
         return true;
      } else if(count > 0 && count < this.capacity) {
         synchronized(this) {
            int available;
            if(this.readPos <= this.writePos) {
               available = this.writePos - this.readPos;
            } else {
               // Wrapped case. Example: capacity 8, readPos 6, writePos 2 gives 2 + (8 - 6) = 4
               // buffered bytes.
               available = this.writePos + (this.capacity - this.readPos);
            }

            if(available < count) {
               // The stored error is reported only when the request cannot be met, so data
               // buffered before the failure can still be used.
               if(null != this.error) {
                  throw new IOException(this.error.toString());
               } else {
                  // Wakes any thread waiting on this monitor, such as the filler waiting for
                  // space.
                  this.notifyAll();
                  return false;
               }
            } else {
               return true;
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * Same fill loop as run.
    */
   public void pumpInputAgain() {
      while(true) {
         int toRead;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(this.readPos == 0) {
                  toRead = this.capacity - this.writePos - 1;
               } else if(this.readPos <= this.writePos) {
                  toRead = this.capacity - this.writePos;
               } else {
                  toRead = this.readPos - this.writePos - 1;
               }

               if(toRead > 0) {
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         int bytesRead;
         try {
            bytesRead = this.source.read(this.buffer, this.writePos, toRead);
            if(-1 == bytesRead) {
               throw new EOFException();
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.writePos = (this.writePos + bytesRead) % this.capacity;
         }
      }
   }

   /**
    * Every caller in BufferedSocket passes 324153997 as check; other values reach the
    * IllegalStateException branches. Returns the buffered count, and throws the stored error only
    * when that count is 0.
    */
   int availableBytes(int check) throws IOException {
      try {
         synchronized(this) {
            int available;
            if(this.readPos <= this.writePos) {
               if(check != 324153997) {
                  throw new IllegalStateException();
               }

               available = this.writePos - this.readPos;
            } else {
               available = this.capacity - this.readPos + this.writePos;
            }

            if(available <= 0) {
               if(check != 324153997) {
                  throw new IllegalStateException();
               }

               if(null != this.error) {
                  throw new IOException(this.error.toString());
               }
            }

            // Wakes the filler even though nothing was consumed; this is harmless because the
            // filler recomputes its free space.
            this.notifyAll();
            return available;
         }
      } catch (RuntimeException e) {
         // A runtime failure is passed with a label to Rectangle.wrapException, and the result is
         // thrown.
         throw Rectangle.wrapException(e, "nm.p(" + ')');
      }
   }

   /**
    * Returns the next byte as 0–255 and advances readPos with wrap-around, or -1 when the buffer
    * is empty and the source has not failed. Check values at or below -613948553 take the
    * IllegalStateException branches; the callers in BufferedSocket pass values above that.
    */
   int readByte(int check) throws IOException {
      try {
         synchronized(this) {
            if(this.readPos == this.writePos) {
               if(check <= -613948553) {
                  throw new IllegalStateException();
               } else if(this.error != null) {
                  if(check <= -613948553) {
                     throw new IllegalStateException();
                  } else {
                     throw new IOException(this.error.toString());
                  }
               } else {
                  return -1;
               }
            } else {
               // Masking with 255 turns a stored byte -1 into 255, so data never collides with the
               // -1 result that means nothing is buffered.
               int value = this.buffer[this.readPos] & 255;
               this.readPos = (this.readPos + 1) % this.capacity;
               this.notifyAll();
               return value;
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.f(" + ')');
      }
   }

   /**
    * Validates offset and length against dest, then copies the smaller of length and the buffered
    * count and returns that count. A check of 20 takes the IllegalStateException branches; no
    * caller in BufferedSocket passes 20.
    */
   int readBytes(byte[] dest, int offset, int length, byte check) throws IOException {
      try {
         if(length >= 0) {
            if(check == 20) {
               throw new IllegalStateException();
            }

            if(offset >= 0) {
               if(check == 20) {
                  throw new IllegalStateException();
               }

               if(length + offset <= dest.length) {
                  synchronized(this) {
                     int available;
                     if(this.readPos <= this.writePos) {
                        available = this.writePos - this.readPos;
                     } else {
                        available = this.writePos + (this.capacity - this.readPos);
                     }

                     if(length > available) {
                        if(check == 20) {
                           throw new IllegalStateException();
                        }

                        length = available;
                     }

                     if(length == 0) {
                        if(check == 20) {
                           throw new IllegalStateException();
                        }

                        if(this.error != null) {
                           if(check == 20) {
                              throw new IllegalStateException();
                           }

                           throw new IOException(this.error.toString());
                        }
                     }

                     // The run does not pass the array end, so one copy is enough.
                     if(length + this.readPos <= this.capacity) {
                        if(check == 20) {
                           throw new IllegalStateException();
                        }

                        System.arraycopy(this.buffer, this.readPos, dest, offset, length);
                     } else {
                        // Wrapping run. Example: capacity 8, readPos 6, length 4 copies 2 bytes
                        // from indices 6–7, then 2 from 0–1, and readPos becomes (6 + 4) % 8 = 2.
                        int firstPart = this.capacity - this.readPos;
                        System.arraycopy(this.buffer, this.readPos, dest, offset, firstPart);
                        System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
                     }

                     this.readPos = (this.readPos + length) % this.capacity;
                     this.notifyAll();
                     return length;
                  }
               }

               if(check == 20) {
                  throw new IllegalStateException();
               }
            }
         }

         // Reached for a negative length or offset, or a range that runs past dest.length.
         throw new IOException();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.n(" + ')');
      }
   }

   /**
    * Stop sequence: sets error so that the filler exits at its next check, keeping an error that
    * is already stored, and wakes the filler if it is waiting for space. If the filler is blocked
    * in source.read, the join returns only when that read ends.
    */
   void shutdown(int check) {
      try {
         synchronized(this) {
            if(this.error == null) {
               this.error = new IOException("");
            }

            this.notifyAll();
         }

         // The join happens outside the lock because the filler must take the monitor again to see
         // error and exit; joining while holding the lock would block both threads forever.
         try {
            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.k(" + ')');
      }
   }

   /**
    * Same fill loop as run.
    */
   public void pumpInputOnce() {
      while(true) {
         int toRead;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(this.readPos == 0) {
                  toRead = this.capacity - this.writePos - 1;
               } else if(this.readPos <= this.writePos) {
                  toRead = this.capacity - this.writePos;
               } else {
                  toRead = this.readPos - this.writePos - 1;
               }

               if(toRead > 0) {
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         int bytesRead;
         try {
            bytesRead = this.source.read(this.buffer, this.writePos, toRead);
            if(-1 == bytesRead) {
               throw new EOFException();
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.writePos = (this.writePos + bytesRead) % this.capacity;
         }
      }
   }

   /**
    * Body of the daemon thread. Under the lock it works out the largest contiguous free run
    * starting at writePos and waits while that run is 0. It then reads into that slice without the
    * lock and publishes the bytes by advancing writePos. It returns once error is set.
    */
   @Override
   public void run() {
      try {
         while(true) {
            int toRead;
            synchronized(this) {
               while(true) {
                  if(null != this.error) {
                     return;
                  }

                  // With readPos at 0 the writer must stop one short of the array end, because
                  // wrapping writePos to 0 would make a full buffer look empty. Example: capacity
                  // 5, writePos 1 gives toRead 3, so writePos can reach 4 but not wrap.
                  if(this.readPos == 0) {
                     toRead = this.capacity - this.writePos - 1;
                  } else if(this.readPos <= this.writePos) {
                     toRead = this.capacity - this.writePos;
                  } else {
                     // Free space lies between writePos and readPos, less one slot. Example:
                     // readPos 3, writePos 1 gives toRead 1.
                     toRead = this.readPos - this.writePos - 1;
                  }

                  if(toRead > 0) {
                     break;
                  }

                  try {
                     // Waits for a reader's notifyAll after it consumes bytes, or for a stop
                     // method.
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }
            }

            int bytesRead;
            try {
               // The read runs outside the lock so readers are not held up while the network
               // blocks. The target slice lies past writePos, so readers do not touch it until
               // writePos moves.
               bytesRead = this.source.read(this.buffer, this.writePos, toRead);
               // End of stream is stored as an EOFException, handled like any other read failure.
               if(-1 == bytesRead) {
                  throw new EOFException();
               }
            } catch (IOException e) {
               synchronized(this) {
                  this.error = e;
                  return;
               }
            }

            synchronized(this) {
               // The modulo wraps writePos to 0 after the slice ends at the array end.
               this.writePos = (this.writePos + bytesRead) % this.capacity;
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.run(" + ')');
      }
   }

   /**
    * Same stop sequence as shutdown.
    */
   void closeAndJoin() {
      synchronized(this) {
         if(this.error == null) {
            this.error = new IOException("");
         }

         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Same fill loop as run, with its own first test on readPos.
    */
   public void pumpInputEx() {
      while(true) {
         int toRead;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(0 == -1357074091 * (this.readPos * 2083492699)) {
                  toRead = this.capacity - this.writePos - 1;
               } else if(this.readPos <= this.writePos) {
                  toRead = this.capacity - this.writePos;
               } else {
                  toRead = this.readPos - this.writePos - 1;
               }

               if(toRead > 0) {
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         int bytesRead;
         try {
            bytesRead = this.source.read(this.buffer, this.writePos, toRead);
            if(-1 == bytesRead) {
               throw new EOFException();
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.writePos = (this.writePos + bytesRead) % this.capacity;
         }
      }
   }

   /**
    * Same rules as ensureAvailable; it returns at once and does not wait for data.
    */
   boolean awaitAvailable(int count) throws IOException {
      if(count == 0) {
         return true;
      } else if(count > 0 && count < this.capacity) {
         synchronized(this) {
            int available;
            if(this.readPos <= this.writePos) {
               available = this.writePos - this.readPos;
            } else {
               available = this.writePos + (this.capacity - this.readPos);
            }

            if(available < count) {
               if(null != this.error) {
                  throw new IOException(this.error.toString());
               } else {
                  this.notifyAll();
                  return false;
               }
            } else {
               return true;
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * Same rules as ensureAvailable. Check values at or below -664864293 take the
    * IllegalStateException branches; the callers in BufferedSocket pass values above that.
    */
   boolean ensureAvailableChecked(int count, int check) throws IOException {
      try {
         if(count == 0) {
            if(check <= -664864293) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else if(count > 0 && count < this.capacity) {
            synchronized(this) {
               int available;
               if(this.readPos <= this.writePos) {
                  if(check <= -664864293) {
                     throw new IllegalStateException();
                  }

                  available = this.writePos - this.readPos;
               } else {
                  available = this.writePos + (this.capacity - this.readPos);
               }

               if(available < count) {
                  if(null != this.error) {
                     throw new IOException(this.error.toString());
                  } else {
                     this.notifyAll();
                     return false;
                  }
               } else {
                  return true;
               }
            }
         } else if (count > 0 && check <= -664864293) {
            throw new IllegalStateException();
         } else {
            throw new IOException();
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.c(" + ')');
      }
   }

   /**
    * Same result as availableBytes, without the check argument.
    */
   int remaining() throws IOException {
      synchronized(this) {
         int available;
         if(this.readPos <= this.writePos) {
            available = this.writePos - this.readPos;
         } else {
            available = this.capacity - this.readPos + this.writePos;
         }

         if(available <= 0 && null != this.error) {
            throw new IOException(this.error.toString());
         } else {
            this.notifyAll();
            return available;
         }
      }
   }

   // Same rules as readByte, without the check argument.
   int readNextByte() throws IOException {
      synchronized(this) {
         if(this.readPos == this.writePos) {
            if(this.error != null) {
               throw new IOException(this.error.toString());
            } else {
               return -1;
            }
         } else {
            int value = this.buffer[this.readPos] & 255;
            this.readPos = (this.readPos + 1) % this.capacity;
            this.notifyAll();
            return value;
         }
      }
   }

   /**
    * Same as readBytes without the check: clamps to the buffered count, copies in one or two parts
    * and returns the count. The count is 0 when the buffer is empty and the source has not failed.
    */
   int readInto(byte[] dest, int offset, int length) throws IOException {
      if(length >= 0 && offset >= 0 && length + offset <= dest.length) {
         synchronized(this) {
            int available;
            if(this.readPos <= this.writePos) {
               available = this.writePos - this.readPos;
            } else {
               available = this.writePos + (this.capacity - this.readPos);
            }

            if(length > available) {
               length = available;
            }

            if(length == 0 && this.error != null) {
               throw new IOException(this.error.toString());
            } else {
               if(length + this.readPos <= this.capacity) {
                  System.arraycopy(this.buffer, this.readPos, dest, offset, length);
               } else {
                  int firstPart = this.capacity - this.readPos;
                  System.arraycopy(this.buffer, this.readPos, dest, offset, firstPart);
                  System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
               }

               this.readPos = (this.readPos + length) % this.capacity;
               this.notifyAll();
               return length;
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * Same stop sequence as shutdown.
    */
   void terminate() {
      synchronized(this) {
         if(this.error == null) {
            this.error = new IOException("");
         }

         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Same stop sequence as shutdown.
    */
   void abort() {
      synchronized(this) {
         if(this.error == null) {
            this.error = new IOException("");
         }

         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Same stop sequence as shutdown.
    */
   void finish() {
      synchronized(this) {
         if(this.error == null) {
            this.error = new IOException("");
         }

         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Sets capacity to size + 1 so that size bytes can be buffered, then starts the filler. The
    * source must be ready to read before this is called.
    */
   BufferedSocketReader(InputStream source, int size) {
      this.readPos = 0;
      this.writePos = 0;
      this.source = source;
      this.capacity = 1 + size;
      this.buffer = new byte[this.capacity];
      this.thread = new Thread(this);
      // A daemon thread, so a reader that is never stopped does not keep the JVM running.
      this.thread.setDaemon(true);
      this.thread.start();
   }

   /**
    * Same stop sequence as shutdown.
    */
   void stop() {
      synchronized(this) {
         if(this.error == null) {
            this.error = new IOException("");
         }

         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Forwards to client.copy$checkIfMinimapClicked only when client.rl$minimapReceivesClicks is
    * set; otherwise it does nothing.
    */
   static final void checkMinimapClick(Widget2 widget, int x, int y, int check) {
      if(client.rl$minimapReceivesClicks) {
         client.copy$checkIfMinimapClicked(widget, x, y, -1127533475);
      }
   }

   /**
    * Maps a grid coordinate to a value from 0 to 255 the same way each time. It combines x and y,
    * applies an xor-shift and an int polynomial that may overflow, clears the sign bit and keeps
    * bits 19–26. Example: x=0, y=0 gives seed 0, hash 1376312589, 2625 after the shift and 65
    * after masking. Coordinates such as (57,0) and (0,1) give the same seed.
    */
   static final int noise(int x, int y, int check) {
      try {
         int seed = y * 57 + x;
         seed ^= seed << 13;
         int hash = 1376312589 + seed * (789221 + 15731 * seed * seed) & Integer.MAX_VALUE;
         return hash >> 19 & 255;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "nm.b(" + ')');
      }
   }
}
