/*
 * StatusFlags is a Container child holding an active flag and four byte settings (mode, level,
 * group and slot). Its four read methods all take the same five bytes from a ByteBuffer2 in the
 * same order. Its five frame methods all copy those values onto the matching Canvas2 fields,
 * overwriting what the canvas held. The static epochDate builds a Date from the current calendar
 * with a fixed month, day and year.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class StatusFlags extends VmOperations {
	boolean active;
	byte mode;
	byte level;
	byte group;
	final Container container;
	static Lookup lookup;
	static final int COLOR_MASK = 16777215;
	static final int NIBBLE_MASK = 15;
	byte slot;

	/**
	 * Reads active (a byte equal to 1), mode, level, group and slot.
	 */
	@Override
	void writeLength(ByteBuffer2 buffer) {
		active = buffer.readUnsignedByte((short) 23852) == 1;
		mode = buffer.readByte(-461395310);
		level = buffer.readByte(1785149167);
		group = buffer.readByte(-1980152022);
		slot = buffer.readByte(-257663335);
	}

	@Override
	void writeBytes(ByteBuffer2 buffer, byte mode) {
		try {
			// Active is true only for a byte of exactly 1; for example, 0, 2 or 255 all give
			// false.
			active = buffer.readUnsignedByte((short) 29920) == 1;
			// The parameter shadows the field here, so this.mode is needed to store into the
			// field.
			this.mode = buffer.readByte(-356405696);
			level = buffer.readByte(-1094563933);
			group = buffer.readByte(1661875458);
			slot = buffer.readByte(889955384);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ep.c(" + ')');
		}
	}

	StatusFlags(Container container) {
		this.container = container;
	}

	@Override
	void writeFooter(ByteBuffer2 buffer) {
		active = buffer.readUnsignedByte((short) 16350) == 1;
		mode = buffer.readByte(693417327);
		level = buffer.readByte(2038886308);
		group = buffer.readByte(-1239981656);
		slot = buffer.readByte(1213073071);
	}

	@Override
	void resetFrame(Canvas2 canvas) {
		// All five fields are overwritten together, so a canvas never keeps a mix of old and new
		// values from this entry.
		canvas.active = active;
		canvas.mode = mode;
		canvas.level = level;
		canvas.group = group;
		canvas.slot = slot;
	}

	@Override
	void setFrameValue(Canvas2 canvas, int index) {
		try {
			canvas.active = active;
			canvas.mode = mode;
			canvas.level = level;
			canvas.group = group;
			canvas.slot = slot;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ep.p(" + ')');
		}
	}

	@Override
	void applyFrame(Canvas2 canvas) {
		canvas.active = active;
		canvas.mode = mode;
		canvas.level = level;
		canvas.group = group;
		canvas.slot = slot;
	}

	@Override
	void flushPending(ByteBuffer2 buffer) {
		active = buffer.readUnsignedByte((short) 24479) == 1;
		mode = buffer.readByte(-2131468080);
		level = buffer.readByte(285358414);
		group = buffer.readByte(1006384281);
		slot = buffer.readByte(457026027);
	}

	@Override
	void pushFrame(Canvas2 canvas) {
		canvas.active = active;
		canvas.mode = mode;
		canvas.level = level;
		canvas.group = group;
		canvas.slot = slot;
	}

	@Override
	void popFrame(Canvas2 canvas) {
		canvas.active = active;
		canvas.mode = mode;
		canvas.level = level;
		canvas.group = group;
		canvas.slot = slot;
	}

	static Date epochDate(byte mode) {
		try {
			Calendar instance = Calendar.getInstance();
			// Calendar field 2 is MONTH (set to January) and 5 is DAY_OF_MONTH (set to 1), then
			// field 1, YEAR, is set. The hour, minute, second and millisecond stay those of the
			// moment getInstance was called.
			instance.set(2, 0);
			instance.set(5, 1);
			instance.set(1, 1900);
			return instance.getTime();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ep.x(" + ')');
		}
	}

}
