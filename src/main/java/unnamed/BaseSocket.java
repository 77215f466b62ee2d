/*
 * Abstract contract for a byte-stream connection that implements RSAbstractSocket. It declares
 * single-byte, whole-value and bulk reads into a caller's array, availability checks, single-byte
 * and bulk writes, flushing and closing, and holds no state of its own. Each concrete subclass
 * supplies the transport behind these methods. Several methods take a trailing guard argument
 * beside their real parameters, and most may throw IOException.
 */
package unnamed;

import java.io.IOException;

import net.runelite.rs.api.RSAbstractSocket;

public abstract class BaseSocket implements RSAbstractSocket
{

	public abstract void writeByte(int value);

	public abstract boolean isClosed(int guard) throws IOException;

	public abstract int readAvailable() throws IOException;

	public abstract int readInto(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readByteValue() throws IOException;

	public abstract int getBytesSent() throws IOException;

	public abstract boolean hasData(int guard) throws IOException;

	public abstract void closeSocket();

	public abstract void writePacket(byte[] buffer, int offset, int length, int guard) throws IOException;

	public abstract boolean isAvailable(int count, short guard) throws IOException;

	public abstract void writeBytes(byte[] buffer, int offset, int length) throws IOException;

	public abstract void flushOutput();

	public abstract int peekBytes(int guard) throws IOException;

	public abstract int readUnsignedShort(byte guard) throws IOException;

	public abstract int readInt() throws IOException;

	public abstract int readLength() throws IOException;

	public abstract int readFully(byte[] buffer, int offset, int length, int guard) throws IOException;

	public abstract void writeBuffer(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readBuffer(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readChunk(byte[] buffer, int offset, int length) throws IOException;

	/**
	 * Package-private, so any concrete subclass has to live in the unnamed package.
	 */
	BaseSocket() {
	}
}
