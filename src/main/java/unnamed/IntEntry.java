/*
 * Holds one integer that each read hook fills from buf.readShort and each write hook sends to the
 * canvas through writeInt. Reads and writes therefore match whichever hook the VmOperations caller
 * picks.
 */
package unnamed;

public class IntEntry extends VmOperations {
	static final int CODE_A = 7;
	final Container container;
	int value;
	static final int CODE_B = 14;

	@Override
	void writeFooter(ByteBuffer2 buf) {
		value = buf.readShort((byte)2) * 1460399683;
	}

	@Override
	void writeBytes(ByteBuffer2 buf, byte index) {
		try {
			value = buf.readShort((byte)2) * 1460399683;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "eb.c(" + ')');
		}
	}

	@Override
	void setFrameValue(Canvas2 canvas, int frame) {
		try {
			canvas.writeInt(-1346810261 * value, (byte)25);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "eb.p(" + ')');
		}
	}

	@Override
	void popFrame(Canvas2 canvas) {
		canvas.writeInt(-1346810261 * value, (byte)11);
	}

	@Override
	void writeLength(ByteBuffer2 buf) {
		value = buf.readShort((byte)2) * 1460399683;
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		canvas.writeInt(-1346810261 * value, (byte)89);
	}

	/**
	 * Gives value a defined number before any read, so a write hook called first still has
	 * something to send.
	 */
	IntEntry(Container container) {
		this.value = -1460399683;
		this.container = container;
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		canvas.writeInt(-1346810261 * value, (byte)107);
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		canvas.writeInt(-1346810261 * value, (byte)4);
	}

	@Override
	void flushPending(ByteBuffer2 buf) {
		value = buf.readShort((byte)2) * 1460399683;
	}
}
