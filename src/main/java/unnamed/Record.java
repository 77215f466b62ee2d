/*
 * Record is a Container child that carries an optional long key, a string name and an int value,
 * read from a ByteBuffer2 and stored into a Canvas2 through setKeyedValue. Its four read methods
 * share one format: a marker byte, then a long key if the marker is not 255, then the name and an
 * int. Its five frame methods all pass the same key, name and value, differing only in the
 * trailing byte argument. The static scanAll hands the full World.entries index range to
 * World.sortRange.
 */
package unnamed;

public class Record extends VmOperations {
	public static final int SIZE_LIMIT = 16;
	String name;
	int value;
	static final int TYPE_CODE = 58;
	final Container container;
	static final int FLAG_BIT = 65536;
	/**
	 * Kept as is when the marker byte is 255, so a record read that way uses this default or an
	 * earlier key.
	 */
	long key = -653471236112063959L;
	static final int MAX_COUNT = 100;

	@Override
	void popFrame(Canvas2 canvas) {
		canvas.setKeyedValue(key * 415707554004215271L, name, this.value * -569552251, (byte) -110);
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		canvas.setKeyedValue(key * 415707554004215271L, name, this.value * -569552251, (byte) -35);
	}

	@Override
	void setFrameValue(Canvas2 canvas, int index) {
		try {
			canvas.setKeyedValue(key * 415707554004215271L, name, this.value * -569552251, (byte) -84);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "en.p(" + ')');
		}
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		canvas.setKeyedValue(key * 415707554004215271L, name, this.value * -569552251, (byte) -110);
	}

	@Override
	void writeLength(ByteBuffer2 buffer) {
		// A marker of 255 means no key follows; any other value moves the offset and reads a long
		// key.
		if (buffer.readUnsignedByte((short) 12096) != 255) {
			buffer.offset -= -1114420833;
			key = buffer.readLong(1543621789) * 653471236112063959L;
		}
		name = buffer.readString((byte) 82);
		this.value = buffer.readInt((byte) 2) * 971494989;
	}

	@Override
	void writeFooter(ByteBuffer2 buffer) {
		if (buffer.readUnsignedByte((short) 21702) != 255) {
			buffer.offset -= -1114420833;
			key = buffer.readLong(375281934) * 653471236112063959L;
		}
		name = buffer.readString((byte) 52);
		this.value = buffer.readInt((byte) 2) * 971494989;
	}

	@Override
	void writeBytes(ByteBuffer2 buffer, byte mode) {
		try {
			if (buffer.readUnsignedByte((short) 15172) != 255) {
				// Mode 0 throws only when a key is present; Container passes -81 or -41, so its
				// reads never hit this.
				if (mode == 0) {
					throw new IllegalStateException();
				}
				buffer.offset -= -1114420833;
				key = buffer.readLong(1674620406) * 653471236112063959L;
			}
			name = buffer.readString((byte) 25);
			this.value = buffer.readInt((byte) 2) * 971494989;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "en.c(" + ')');
		}
	}

	/**
	 * Name stays null and value 0 until one of the read methods runs.
	 */
	Record(Container container) {
		this.container = container;
		name = null;
		this.value = 0;
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		canvas.setKeyedValue(key * 415707554004215271L, name, this.value * -569552251, (byte) -5);
	}

	@Override
	void flushPending(ByteBuffer2 buffer) {
		if (buffer.readUnsignedByte((short) 17239) != 255) {
			buffer.offset -= -1114420833;
			key = buffer.readLong(1506635741) * 653471236112063959L;
		}
		name = buffer.readString((byte) 127);
		this.value = buffer.readInt((byte) 2) * 971494989;
	}

	/**
	 * Runs over the whole packet array, if there is one.
	 */
	static void scanAll(int start, boolean reverse, int count, boolean strict, int mode) {
		try {
			// With no entries array the method returns without checking mode.
			if (World.entries != null) {
				// Any other mode throws, and the catch below wraps the exception.
				if (mode != 897607215) {
					throw new IllegalStateException();
				}
				// The range covers the whole array: length 5 gives 0..4, and an empty array gives
				// 0..-1.
				World.sortRange(0, World.entries.length - 1, start, reverse, count, strict, -1098586481);
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "en.n(" + ')');
		}
	}

}
