/*
 * Inflates a bzip2 block into an array the caller sizes, using commons-compress, and turns any
 * read error into an unchecked exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Container codec for compression type 1: the compressed bytes are a bzip2 stream.
 */
public final class BlockDecompressor {

	/**
	 * Decodes length bytes of data from offset into the first outLength bytes of out.
	 */
	public static void decompress(final byte[] out, final int outLength, final byte[] data, final int length, final int offset) {
		try (DataInputStream in = new DataInputStream(new BZip2CompressorInputStream(new ByteArrayInputStream(data, offset, length)))) {
			// readFully throws EOFException, an IOException, when the stream ends before outLength
			// bytes. A short block therefore fails instead of leaving part of out untouched.
			in.readFully(out, 0, outLength);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
