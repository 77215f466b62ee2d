/*
 * A FileRequest is a LinkedDualNode that carries a CachedArchive, a priority and a type byte;
 * reverseBits returns the lowest counter bits of v in reverse order.
 */
package unnamed;

import net.runelite.rs.api.RSNetFileRequest;

public class FileRequest extends LinkedDualNode implements RSNetFileRequest {

	public CachedArchive request;

	public int priority;

	public byte type;

	final static int DEFAULT_SIZE = 16;

	public static int reverseBits(int v, int counter, int check) {
		try {
			int result = 0;

			for (; counter > 0; --counter) {
				if (check <= -774651687) {
					throw new IllegalStateException();
				}
				// Example: v = 0b110 with counter 3 gives 0b011. A counter of zero or less returns
				// 0.
				result = result << 1 | v & 1;
				v >>>= 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lx.s(" + ')');
		}
	}

	FileRequest() {
	}
}
