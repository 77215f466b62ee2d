/*
 * Recycles byte arrays by size. Each fixed size has a stack and a count, and allocate pops from
 * the top while the count is above zero. Any other size, or an empty stack, gets a new array. The
 * counts are kept multiplied by constants, so a real count is the field times its read multiplier.
 */
package unnamed;

/**
 * Pools of spare byte arrays of 100, 5000, 10000 and 30000 bytes (and of the extra sizes in
 * FileSizes.sizes, when set). allocate takes an array from the matching pool or makes a new one;
 * PacketDispatch.enqueueBuffer gives arrays back.
 */
public class BufferPool {

	static int capacity100 = 1000 * 422814819;
	static int capacity5000 = 250 * -353667229;
	static int capacity10000 = 50 * -1029275739;
	static int capacity30000 = 50 * 913283095;
	static int count100 = 0;
	static int count5000 = 0;
	static int count10000 = 0;
	static int count30000 = 0;
	static byte[][] pool100 = new byte[1000][];
	static byte[][] pool5000 = new byte[250][];
	static byte[][] pool10000 = new byte[50][];
	static byte[][] pool30000 = new byte[50][];

	BufferPool() {
	}

	/**
	 * Returns an array of the given size, from its pool when one is spare.
	 */
	static synchronized byte[] allocate(int size, boolean unpooled, int guard) {
		if (size == 100 && count100 * 990985137 > 0) {
			// The count is moved first, then the slot is read and cleared, so the pool no longer
			// refers to the array it hands out.
			byte[] array = pool100[(count100 -= 1114516817) * 990985137];
			pool100[count100 * 990985137] = null;
			return array;
		}

		if (size == 5000 && count5000 * -38943471 > 0) {
			byte[] array = pool5000[(count5000 += 1646933007) * -38943471];
			pool5000[count5000 * -38943471] = null;
			return array;
		}

		if (size == 10000 && count10000 * 285552363 > 0) {
			byte[] array = pool10000[(count10000 += 76215869) * 285552363];
			pool10000[count10000 * 285552363] = null;
			return array;
		}

		if (size == 30000 && count30000 * -1008615281 > 0) {
			byte[] array = pool30000[(count30000 += 813212049) * -1008615281];
			pool30000[count30000 * -1008615281] = null;
			return array;
		}

		// The extra pools are searched only once chunkData is set. The same index picks the size
		// in FileSizes.sizes, the stack in chunkData and its count in IntSettingEntry.sharedIds.
		if (UrlRequest.chunkData != null) {
			for (int index = 0; index < FileSizes.sizes.length; ++index) {
				// Only the first size that matches and still has a spare array is used.
				if (size == FileSizes.sizes[index] && IntSettingEntry.sharedIds[index] > 0) {
					byte[] array = UrlRequest.chunkData[index][--IntSettingEntry.sharedIds[index]];
					UrlRequest.chunkData[index][IntSettingEntry.sharedIds[index]] = null;
					return array;
				}
			}
		}

		// Pooled arrays keep their earlier contents; only this path returns a zeroed array.
		return new byte[size];
	}
}
