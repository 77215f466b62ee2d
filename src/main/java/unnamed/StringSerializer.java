/*
 * Serializes String values for ValueCodec. Every write method casts its Object to String and calls
 * writeString, which forwards to ByteBuffer2.writeString, and every read method returns
 * ByteBuffer2.readString. writeStringPlain, writeStringSimple and writeStringRaw skip the wrapper
 * and pass their own byte argument straight to the buffer.
 */
package unnamed;

final class StringSerializer implements ValueCodec {

	public static final int LIMIT = 256;

	/**
	 * A value that is not a String fails with ClassCastException at the cast.
	 */
	@Override
	public void writeBody(final Object value, final ByteBuffer2 buffer) {
		final String text = (String) value;
		this.writeString(text, buffer, 1768022302);
	}

	@Override
	public void writeWord(final Object value, final ByteBuffer2 buffer) {
		final String text = (String) value;
		this.writeString(text, buffer, 1955833246);
	}

	void writeStringPlain(String text, ByteBuffer2 buffer) {
		buffer.writeString(text, (byte) 21);
	}

	@Override
	public void writeHeader(Object value, ByteBuffer2 buffer) {
		final String text = (String) value;
		this.writeString(text, buffer, 1563683421);
	}

	/**
	 * The token does not change the output; failures from the buffer are wrapped and rethrown with
	 * this method's tag.
	 */
	void writeString(final String text, final ByteBuffer2 buffer, int token) {
		try {
			buffer.writeString(text, (byte) 70);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "py.m(" + ')');
		}
	}

	void writeStringSimple(final String text, final ByteBuffer2 buffer) {
		buffer.writeString(text, (byte) -115);
	}

	@Override
	public void writeField(Object value, ByteBuffer2 buffer) {
		String text = (String) value;
		this.writeString(text, buffer, 1301719446);
	}

	void writeStringRaw(final String text, final ByteBuffer2 buffer) {
		buffer.writeString(text, (byte) 22);
	}

	@Override
	public void writeAt(Object value, ByteBuffer2 buffer, short slot) {
		try {
			this.writeString((String) value, buffer, 1690638170);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "py.c(" + ')');
		}
	}

	@Override
	public Object readIndexed(ByteBuffer2 buffer, int index) {
		try {
			return buffer.readString(2097042281);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "py.p(" + ')');
		}
	}

	@Override
	public Object readSlot(ByteBuffer2 buffer) {
		return buffer.readString(2028209805);
	}

	@Override
	public Object read(ByteBuffer2 buffer) {
		return buffer.readString(2068275788);
	}

}
