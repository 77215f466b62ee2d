/*
 * Holds a set of integer occluder fields with no logic of its own, plus two static helpers. One
 * decodes a string from a buffer, passing 32767 as the limit; the other fetches one archive file
 * and hands its bytes to EntryIterator.readTables.
 */
package unnamed;

import net.runelite.rs.api.RSOccluder;

public final class OccluderData implements RSOccluder {

	int flags;
	int width;
	int height;
	int depth;
	int bits;
	int count;
	int offset;
	int mode;
	int start;
	int end;
	int rank;
	int index;
	int tag;
	int level;
	int weight;
	int ordinal;
	int layer;
	int priority;

	public static final int MAX_LEVEL = 1008;

	OccluderData() {
	}

	public static String readString(ByteBuffer2 buffer, int guard) {
		try {
			return ArchiveRequester.decodeString(buffer, 32767, (byte) 103);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hi.p(").append(')').toString());
		}
	}

	/**
	 * Returns false when the archive gives no data for group and file, throwing instead if guard
	 * is 2 or more. Returns true once the tables are read.
	 */
	static boolean loadArchive(Archive archive, int group, int file, byte guard) {
		try {
			byte[] data = archive.getFile(group, file, (byte) 105);
			if (null == data) {
				if (guard >= 2) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				EntryIterator.readTables(data, (byte) 125);
				return true;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hi.v(").append(')').toString());
		}
	}
}
