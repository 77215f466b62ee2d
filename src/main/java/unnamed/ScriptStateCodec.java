/*
 * One clan settings delta entry. It decodes four values from the buffer and applies them to a
 * Canvas2 settings object as a bit-range write. Every decode hook runs the same read and every
 * apply hook the same setBitValue call, so whichever hook a caller uses gives the same result.
 */
package unnamed;

/**
 * Clan settings delta kind 14: sets bits start to end of an int parameter, read as an int key,
 * an int value and the start and end bit bytes.
 */
public class ScriptStateCodec extends VmOperations {
	final Container container;
	int key;
	int value;
	int start;
	int end;

	ScriptStateCodec(Container container) {
		this.container = container;
	}

	@Override
	void writeBytes(ByteBuffer2 buf, byte guard) {
		this.key = buf.readInt((byte) 0);
		this.value = buf.readInt((byte) 0);
		// Bit positions are single unsigned bytes, 0 to 255.
		this.start = buf.readUnsignedByte((short) 0);
		this.end = buf.readUnsignedByte((short) 0);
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
		// Example: key 5, value 3, start 4 and end 6 ask setBitValue to write 3 into bits 4 to 6
		// of parameter 5.
		canvas.setBitValue(this.key, this.value, this.start, this.end);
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
