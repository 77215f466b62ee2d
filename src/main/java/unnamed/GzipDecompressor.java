/*
 * Reads exactly out.length bytes, so the inflated size must be known beforehand and out sized to
 * match.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Container codec behind Archive.decompressor: the rest of the buffer is a GZIP stream.
 */
public class GzipDecompressor {

	/**
	 * Inflates from the buffer's position until out is full.
	 */
	public void decompress(final ByteBuffer2 buffer, final byte[] out, final int guard) {
		int offset = buffer.offset * -1580887457;
		// A stream that ends before out is full throws EOFException, which also surfaces as a
		// RuntimeException; the buffer's offset is not moved.
		try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(buffer.array, offset, buffer.array.length - offset)))) {
			in.readFully(out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
