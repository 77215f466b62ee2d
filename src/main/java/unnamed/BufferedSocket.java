/*
 * Wraps a connected socket with an input ring buffer that a background thread fills and a buffered
 * output, and passes every read, availability and write call to one of the two. Reads never block
 * on the network: they return what is already buffered, or -1, 0 or false when not enough has
 * arrived. Writes go to BufferedOutput. Closing runs in a fixed order: output first, then the
 * socket, then the reader thread.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

import net.runelite.rs.api.RSBufferedNetSocket;

public class BufferedSocket extends BaseSocket implements RSBufferedNetSocket {
   BufferedOutput output;
   BufferedSocketReader input;
   Socket socket;
   public static final int SIXTEEN = 16;
   static final int THIRTY_TWO = 32;
   static final int FOURTEEN = 14;

   @Override
   public void writeBuffer(byte[] data, int offset, int length) throws IOException {
      this.output.write(data, offset, length, (byte)-72);
   }

   @Override
   public boolean isAvailable(int count, short check) throws IOException {
      try {
         // The reader throws IllegalStateException for check values at or below -664864293. This
         // constant is above that, so only the buffer test applies: false until count bytes are
         // buffered.
         return this.input.ensureAvailableChecked(count, -204109826);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.c(" + ')');
      }
   }

   @Override
   public int readInt() throws IOException {
      // Returns one byte as 0–255 from the buffer, or -1 when nothing is buffered yet; it never
      // waits for the network.
      return this.input.readByte(590399866);
   }

   @Override
   public int readUnsignedShort(byte check) throws IOException {
      try {
         return this.input.readByte(1116130893);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.f(" + ')');
      }
   }

   @Override
   public int readFully(byte[] dest, int offset, int length, int check) throws IOException {
      try {
         return this.input.readBytes(dest, offset, length, (byte)-37);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.n(" + ')');
      }
   }

   @Override
   public boolean hasData(int count) throws IOException {
      return this.input.ensureAvailableChecked(count, 1988327380);
   }

   @Override
   public void writeByte(int check) {
      try {
         this.output.close(-1266121497);

         // The socket is closed before the reader is shut down because closing it makes the reader
         // thread's blocked read fail, which lets the join inside shutdown return.
         try {
            this.socket.close();
         } catch (IOException e) {
            // A close failure is ignored so that the reader thread is still stopped.
            ;
         }

         this.input.shutdown(-1863713978);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.w(" + ')');
      }
   }

   /**
    * The reader thread starts inside the BufferedSocketReader constructor, so bytes begin arriving
    * as soon as this returns. inputSize and outputSize set the two buffer sizes.
    */
   public BufferedSocket(Socket socket, int inputSize, int outputSize) throws IOException {
      this.socket = socket;
      // After 30000 ms with no data, a read throws in the reader thread, which stores that as its
      // error; later reads fail once the buffer is drained.
      this.socket.setSoTimeout(30000);
      // Disables Nagle's algorithm so small writes are sent at once instead of being held back to
      // combine with later ones.
      this.socket.setTcpNoDelay(true);
      this.socket.setReceiveBufferSize(65536);
      this.socket.setSendBufferSize(65536);
      this.input = new BufferedSocketReader(this.socket.getInputStream(), inputSize);
      this.output = new BufferedOutput(this.socket.getOutputStream(), outputSize);
   }

   @Override
   public int readInto(byte[] dest, int offset, int length) throws IOException {
      return this.input.readBytes(dest, offset, length, (byte)116);
   }

   @Override
   public boolean isClosed(int count) throws IOException {
      return this.input.ensureAvailableChecked(count, -44485571);
   }

   @Override
   public int readAvailable() throws IOException {
      // Number of bytes buffered now; throws only when none are buffered and the reader has stored
      // an error.
      return this.input.availableBytes(324153997);
   }

   @Override
   public int getBytesSent() throws IOException {
      return this.input.availableBytes(324153997);
   }

   @Override
   public int readLength() throws IOException {
      return this.input.availableBytes(324153997);
   }

   @Override
   public int readByteValue() throws IOException {
      return this.input.readByte(-25461288);
   }

   @Override
   public int readBuffer(byte[] dest, int offset, int length) throws IOException {
      // Copies at most length bytes, fewer if fewer are buffered, and returns the count, which can
      // be 0.
      return this.input.readBytes(dest, offset, length, (byte)-71);
   }

   @Override
   public void writePacket(byte[] data, int offset, int length, int check) throws IOException {
      try {
         this.output.write(data, offset, length, (byte)-45);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.k(" + ')');
      }
   }

   @Override
   public int readChunk(byte[] dest, int offset, int length) throws IOException {
      return this.input.readBytes(dest, offset, length, (byte)-10);
   }

   @Override
   protected void finalize() {
      try {
         // Runs the same close sequence, so a socket that is no longer reachable still releases
         // its connection and its reader thread.
         this.writeByte(1846522085);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.finalize(" + ')');
      }
   }

   @Override
   public void writeBytes(byte[] data, int offset, int length) throws IOException {
      this.output.write(data, offset, length, (byte)-23);
   }

   protected void scheduleCloseRetry() {
      this.writeByte(2053042436);
   }

   @Override
   public void flushOutput() {
      // Same close sequence as writeByte and closeSocket.
      this.output.close(-1266121497);

      try {
         this.socket.close();
      } catch (IOException e) {
         ;
      }

      this.input.shutdown(-1463681207);
   }

   @Override
   public void closeSocket() {
      this.output.close(-1266121497);

      try {
         this.socket.close();
      } catch (IOException e) {
         ;
      }

      this.input.shutdown(258546846);
   }

   @Override
   public int peekBytes(int check) throws IOException {
      try {
         return this.input.availableBytes(324153997);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "no.p(" + ')');
      }
   }

   protected void scheduleClose() {
      this.writeByte(1879187507);
   }
}
