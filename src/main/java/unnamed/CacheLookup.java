/*
 * Looks up linked entries in MessageCache and decodes tables of values from a ByteBuffer2.
 * lookupId maps an id to the id of the neighbouring queue node, and collectValues reads a row
 * count and then decodes one value per column type.
 */
package unnamed;

public class CacheLookup {

	static final int MAX_SLOTS = 91;
	public static final int MAX_ENTRIES = 5000;
	public static short[][] valueTable;
	public static final int SHIFT_BITS = 2;
	static final int FLAG_LIMIT = 25;
	public static final int MAX_ID = 40000;

	/**
	 * Returns -1 when the id has no entry, or when the entry's previous2 link is the queue
	 * sentinel, but only if check > 7; otherwise those cases throw.
	 */
	static int lookupId(int id, byte check) {
		try {
			ArchiveRefAlt entry = (ArchiveRefAlt) MessageCache.messages.get(id);
			if (null == entry) {
				if (check > 7) {
					return -1;
				}

				throw new IllegalStateException();
			} else if (entry.previous2 == MessageCache.messageQueue.sentinel) {
				if (check > 7) {
					return -1;
				}

				throw new IllegalStateException();
			} else {
				return 734716511 * ((ArchiveRefAlt) entry.previous2).id;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mb.q(" + ')');
		}
	}

	CacheLookup() throws Throwable {
		throw new Error();
	}

	static Object[] collectValues(ByteBuffer2 buffer, int[] types,
			byte check) {
		try {
			int count = buffer.readUnsignedShort(376257545);
			// Values are stored row by row: with 3 types and 2 rows, row 1 column 2 lands at index
			// 2 + 3 * 1 = 5. A zero count gives an empty array.
			Object[] values = new Object[types.length * count];

			for (int row = 0; row < count; ++row) {
				if (check >= 1) {
					throw new IllegalStateException();
				}

				for (int column = 0; column < types.length; ++column) {
					values[column + types.length * row] = ScriptHelper.getFontStyle(types[column],
							1637361672).decode(buffer, (byte) -41);
				}
			}

			return values;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mb.n(" + ')');
		}
	}
}
