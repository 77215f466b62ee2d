/*
 * Holds one index and byte pair that is filled from a ByteBuffer2 and applied to a Canvas2. Each
 * buffer-reading override reads a short into value and then a byte into flag. Each frame override
 * passes that pair to Canvas2.setByte, so a read has to happen before a frame call carries data
 * taken from a buffer.
 */
package unnamed;

public class ByteValueEntry extends VmOperations {
	/**
	 * Kept in scaled form: each read stores the short multiplied by 944421445, and each use
	 * multiplies it by -1847310195 before handing it to setByte.
	 */
	int value = -944421445;
	static final byte FLAG_MASK = 127;
	final Container container;
	byte flag;

	@Override
	void setFrameValue(Canvas2 resource, int intParam) {
		try {
			resource.setByte((-1847310195 * value), flag, -1625878834);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "ei.p(" + ')');
		}
	}

	@Override
	void pushFrame(Canvas2 resource) {
		resource.setByte((value * -1847310195), flag, 645359066);
	}

	ByteValueEntry(Container container) {
		this.container = container;
	}

	@Override
	void writeFooter(ByteBuffer2 buffer) {
		value = buffer.readShort((byte) 2) * 944421445;
		flag = buffer.readByte(-1872160782);
	}

	@Override
	void writeLength(ByteBuffer2 buffer) {
		value = buffer.readShort((byte) 2) * 944421445;
		flag = buffer.readByte(1445460860);
	}

	@Override
	void flushPending(ByteBuffer2 buffer) {
		value = buffer.readShort((byte) 2) * 944421445;
		flag = buffer.readByte(1864739606);
	}

	@Override
	void applyFrame(Canvas2 resource) {
		resource.setByte((value * -1847310195), flag, 727344497);
	}

	@Override
	void resetFrame(Canvas2 resource) {
		resource.setByte((value * -1847310195), flag, 237215913);
	}

	@Override
	void popFrame(Canvas2 resource) {
		resource.setByte((value * -1847310195), flag, -561859512);
	}

	@Override
	void writeBytes(ByteBuffer2 buffer, byte byteParam) {
		try {
			value = buffer.readShort((byte) 2) * 944421445;
			flag = buffer.readByte(870602286);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "ei.c(" + ')');
		}
	}

	public static short[] shortTable;

}
