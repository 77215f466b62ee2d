/*
 * Serializes Long values for ValueCodec. Every write method casts its Object to Long and goes
 * through writeLong into ByteBuffer2.writeLong, and every read method returns
 * ByteBuffer2.readLong. The class also holds the quicksort that PairSorter's short-valued sorts
 * call.
 */
package unnamed;

final class LongSerializer implements ValueCodec {
	/**
	 * A value that is not a Long fails with ClassCastException at the cast.
	 */
	@Override
	public void writeBody(Object o, ByteBuffer2 byteBuffer2) {
		final Long value = (Long) o;
		this.writeLong(value, byteBuffer2, 562844984);
	}

	@Override
	public Object readIndexed(ByteBuffer2 buffer, int i) {
		try {
			return buffer.readLong(818648614);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pz.p(" + ')');
		}
	}

	/**
	 * The seed argument does not affect what is written; every write path ends here whatever value
	 * it passes.
	 */
	void writeLong(Long value, ByteBuffer2 buffer, int seed) {
		try {
			buffer.writeLong(value);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pz.m(" + ')');
		}
	}

	@Override
	public void writeHeader(Object o, ByteBuffer2 buffer) {
		final Long value = (Long) o;
		this.writeLong(value, buffer, 943426947);
	}

	@Override
	public void writeField(final Object o, final ByteBuffer2 buffer) {
		Long value = (Long) o;
		this.writeLong(value, buffer, 1749207019);
	}

	@Override
	public void writeWord(Object o, ByteBuffer2 byteBuffer2) {
		final Long value = (Long) o;
		this.writeLong(value, byteBuffer2, 1570411561);
	}

	@Override
	public Object readSlot(ByteBuffer2 buffer) {
		return buffer.readLong(1156280220);
	}

	@Override
	public Object read(ByteBuffer2 buffer) {
		return buffer.readLong(417411533);
	}

	/**
	 * Quicksorts the keys over [lo, hi] using {@link String#compareTo(String)}, moving the parallel short values along.
	 */
	static void sortStringsByShorts(String[] keys, short[] values, int lo, int hi, int token) {
		// Lomuto partition around the middle element: it is first swapped to hi, store marks the
		// end of the left part, and the pivot is finally swapped into store before both sides
		// recurse. Example: [b, a, c] picks a, keeps b and c on the right, ends as [a, c, b] and
		// recurses on (0, -1) and (1, 2).
		try {
			if (lo < hi) {
				// A token of -1149889404 makes these guards throw or return; the recursive calls
				// pass other values.
				if (token == -1149889404) {
					throw new IllegalStateException();
				}
				int mid = (hi + lo) / 2;
				int store = lo;
				String pivot = keys[mid];
				keys[mid] = keys[hi];
				keys[hi] = pivot;
				short pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;
				for (int i = lo; i < hi; ++i) {
					if (token == -1149889404) {
						return;
					}
					if (pivot != null) {
						if (token == -1149889404) {
							throw new IllegalStateException();
						}
						if (null == keys[i]) {
							continue;
						}
						if (token == -1149889404) {
							throw new IllegalStateException();
						}
						// The bar depends on index parity: at an even i a key moves left only if
						// strictly below the pivot, while at an odd i an equal key also moves
						// left. A null key stays right unless the pivot is null, in which case
						// every key moves left.
						if (keys[i].compareTo(pivot) >= (i & 1)) {
							continue;
						}
						if (token == -1149889404) {
							throw new IllegalStateException();
						}
					}
					String temp = keys[i];
					keys[i] = keys[store];
					keys[store] = temp;
					short temp2 = values[i];
					values[i] = values[store];
					values[store++] = temp2;
				}
				keys[hi] = keys[store];
				keys[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;

				sortStringsByShorts(keys, values, lo, store - 1, 190540364);
				sortStringsByShorts(keys, values, 1 + store, hi, 778077943);
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pz.p(" + ')');
		}
	}

	@Override
	public void writeAt(Object o, ByteBuffer2 buffer, short slot) {
		try {
			final Long value = (Long) o;
			this.writeLong(value, buffer, 1599673002);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pz.c(" + ')');
		}
	}
}
