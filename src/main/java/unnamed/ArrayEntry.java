/*
 * Represents one clan settings change that carries an int key and value. Every decode hook reads
 * the same two ints, and every apply hook stores them as a parameter of the settings, so the hook
 * the caller picks does not change the result.
 */
package unnamed;

/**
 * Clan settings delta kind 11: sets an int parameter, read as an int key and an int value.
 */
public class ArrayEntry extends VmOperations {
	final Container container;
	int key;
	int value;

	ArrayEntry(Container container) {
		this.container = container;
	}

	@Override
	void writeBytes(ByteBuffer2 buf, byte guard) {
		// The key comes before the value in the data, so reading them in the other order would
		// swap them.
		this.key = buf.readInt((byte) 0);
		this.value = buf.readInt((byte) 0);
	}

	@Override
	void flushPending(ByteBuffer2 buf) {
		this.writeBytes(buf, (byte) 0);
	}

	@Override
	void writeLength(ByteBuffer2 buf) {
		this.writeBytes(buf, (byte) 0);
	}

	@Override
	void writeFooter(ByteBuffer2 buf) {
		this.writeBytes(buf, (byte) 0);
	}

	@Override
	void setFrameValue(Canvas2 canvas, int guard) {
		// A parameter already under this key is replaced whatever its type, because the settings
		// keep all parameters in one HashMap.
		canvas.setIntValue(this.key, this.value);
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		this.setFrameValue(canvas, 0);
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		this.setFrameValue(canvas, 0);
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		this.setFrameValue(canvas, 0);
	}

	@Override
	void popFrame(Canvas2 canvas) {
		this.setFrameValue(canvas, 0);
	}
}
