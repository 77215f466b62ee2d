/*
 * Holds a pair of integers. Each read hook loads them as two unsigned shorts, X first and then Y,
 * and each write hook passes them to Canvas2.writeIndexed in that same order. The static
 * resetAndLoad helper works on World state and does not touch the pair.
 */
package unnamed;

public class IntPairEntry extends VmOperations {
	final Container container;
	static int counter;
	int offsetX;
	int offsetY;
	static final int LIMIT = 500;
	static final int FLAG_BITS = 39;
	static Loader loader;
	/** The "play_now_text" title-screen sprite. */
	static Loader cache;
	static int sequence;

	@Override
	void flushPending(ByteBuffer2 buf) {
		// The two reads take their values in a fixed order, and that order sets which value
		// becomes X. Swapping the lines would swap X and Y in every later write.
		offsetX = buf.readUnsignedShort((byte)86) * 883379909;
		offsetY = buf.readUnsignedShort((byte)104) * -1036378773;
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		canvas.writeIndexed(1032650765 * offsetX, offsetY * 229451587, 1327596560);
	}

	@Override
	void setFrameValue(Canvas2 canvas, int frame) {
		try {
			canvas.writeIndexed(1032650765 * offsetX, offsetY * 229451587, 1724333055);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ef.p(" + ')');
		}
	}

	/**
	 * offsetX and offsetY stay 0 until a read hook runs, so a write before any read sends the pair
	 * as zeros.
	 */
	IntPairEntry(Container container) {
		this.container = container;
	}

	@Override
	void writeLength(ByteBuffer2 buf) {
		offsetX = buf.readUnsignedShort((byte)60) * 883379909;
		offsetY = buf.readUnsignedShort((byte)82) * -1036378773;
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		canvas.writeIndexed(1032650765 * offsetX, offsetY * 229451587, 1479290462);
	}

	@Override
	void writeFooter(ByteBuffer2 buf) {
		offsetX = buf.readUnsignedShort((byte)123) * 883379909;
		offsetY = buf.readUnsignedShort((byte)96) * -1036378773;
	}

	/**
	 * Clears World.listIndex to 0 before popping the next script packet from the queue. Whatever
	 * popScript returns is passed through unchanged.
	 */
	static World resetAndLoad(byte refresh) {
		try {
			World.listIndex = 0;
			return NetCacheQueue.popScript(1932872043);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ef.q(" + ')');
		}
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		canvas.writeIndexed(1032650765 * offsetX, offsetY * 229451587, 1185705267);
	}

	@Override
	void popFrame(Canvas2 canvas) {
		canvas.writeIndexed(1032650765 * offsetX, offsetY * 229451587, 1330086321);
	}

	@Override
	void writeBytes(ByteBuffer2 buf, byte flag) {
		try {
			offsetX = buf.readUnsignedShort((byte)73) * 883379909;
			offsetY = buf.readUnsignedShort((byte)39) * -1036378773;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ef.c(" + ')');
		}
	}
}
