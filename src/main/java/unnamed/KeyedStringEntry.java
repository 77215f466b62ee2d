/*
 * Holds an optional 64-bit key together with a string. Each read hook reads one marker byte. If it
 * is 255, the key is left unchanged; otherwise buf.offset is adjusted and the key is read as a
 * long. The string is read last. Each write hook passes both values to Canvas2.writeKeyed. Two
 * static helpers sit beside the entry: a base-10 numeric check and a routine that stores a data
 * chunk into one of eleven slots of a Widget2.
 */
package unnamed;

public class KeyedStringEntry extends VmOperations {

	String stringValue;

	/**
	 * The read hooks leave key unchanged when the marker byte is 255, so a key from an earlier
	 * read carries into the next write.
	 */
	long key = -3492271672575002715L;

	final Container container;

	static int count;

	@Override
	void setFrameValue(Canvas2 canvas, int frame) {
		try {
			canvas.writeKeyed(key * -999585671673813037L, stringValue, -513965302);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ec.p(" + ')');
		}
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		canvas.writeKeyed(key * -999585671673813037L, stringValue, 294703223);
	}

	@Override
	void writeBytes(ByteBuffer2 buf, byte flag) {
		try {
			if (buf.readUnsignedByte((short)18250) != 255) {
				// With flag 0 and a marker other than 255, this returns after only the marker byte
				// is consumed. Neither the key nor the string is read, and stringValue keeps its
				// earlier value.
				if (flag == 0) {
					return;
				}
				buf.offset -= -1114420833;
				key = buf.readLong(312790425) * 3492271672575002715L;
			}

			stringValue = buf.readString((byte)126);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ec.c(" + ')');
		}
	}

	@Override
	void writeFooter(ByteBuffer2 buf) {
		if (buf.readUnsignedByte((short)31904) != 255) {
			buf.offset -= -1114420833;
			key = buf.readLong(933368470) * 3492271672575002715L;
		}

		stringValue = buf.readString((byte)122);
	}

	@Override
	void writeLength(ByteBuffer2 buf) {
		if (buf.readUnsignedByte((short)2744) != 255) {
			buf.offset -= -1114420833;
			key = buf.readLong(379854760) * 3492271672575002715L;
		}

		stringValue = buf.readString((byte)97);
	}

	@Override
	void flushPending(ByteBuffer2 buf) {
		if (buf.readUnsignedByte((short)10742) != 255) {
			buf.offset -= -1114420833;
			key = buf.readLong(1029100167) * 3492271672575002715L;
		}

		stringValue = buf.readString((byte)115);
	}

	@Override
	void popFrame(Canvas2 canvas) {
		canvas.writeKeyed(key * -999585671673813037L, stringValue, -658944570);
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		canvas.writeKeyed(key * -999585671673813037L, stringValue, 1976370582);
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		canvas.writeKeyed(key * -999585671673813037L, stringValue, -1279367456);
	}

	public static boolean isNumeric(CharSequence sequence, int guard) {
		try {
			// Passes the sequence to TaskWorker.parseRadix with radix 10 and true, and returns its
			// answer unchanged.
			return TaskWorker.parseRadix(sequence, 10, true, 1756871869);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ec.p(" + ')');
		}
	}

	KeyedStringEntry(Container container) {
		this.container = container;
		stringValue = null;
	}

	/**
	 * Creates the four 11-entry arrays on the first non-null chunk; a null chunk before that
	 * returns without storing anything, extra included. After the store, complete is true when any
	 * slot holds a chunk, so clearing the last filled slot sets it to false. slot must be 0 to 10,
	 * or the array store throws.
	 */
	static final void storeFileData(Widget2 widget, int slot, byte[] chunk, byte[] extra, int guard) {
		try {
			if (null == widget.chunks) {
				if (guard >= -694114803) {
					throw new IllegalStateException();
				}

				if (null == chunk) {
					return;
				}

				if (guard >= -694114803) {
					throw new IllegalStateException();
				}

				widget.chunks = new byte[11][];
				widget.extras = new byte[11][];
				widget.sizes = new int[11];
				widget.offsets = new int[11];
			}

			widget.chunks[slot] = chunk;
			if (null == chunk) {
				widget.complete = false;

				for (int i = 0; i < widget.chunks.length; ++i) {
					if (guard >= -694114803) {
						throw new IllegalStateException();
					}

					if (widget.chunks[i] != null) {
						if (guard >= -694114803) {
							return;
						}

						widget.complete = true;
						break;
					}
				}
			} else {
				if (guard >= -694114803) {
					throw new IllegalStateException();
				}

				widget.complete = true;
			}

			widget.extras[slot] = extra;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ec.m(" + ')');
		}
	}
}
