/*
 * Measures wall-clock spans with Clock2.currentTimeMillis and writes them into a ByteBuffer2. The
 * class holds two independent start-and-close pairs. A start stamped into startTime by
 * setStartTime, setStartTime0 or startBusy is closed into accumulated by endBusy, endBusyAndIdle
 * or setTimer. A start stamped into pending by setMsPeriod, setMsPeriodRaw or startPeriod is
 * closed into elapsed by increment, predictUpdate or startTimer, which also advance cycles and set
 * running. The stop methods clear only running and count; the timing writers emit fields in one
 * fixed order, and the static helpers write a time as clamped tenths.
 */
package unnamed;

import net.runelite.rs.api.RSTimer;

// Numeric fields are stored multiplied by fixed keys and decoded on each use.
public class ClientTimer implements RSTimer {

	int period;
	/**
	 * Start mark for accumulated; endBusy, endBusyAndIdle and setTimer store this same constant
	 * back once they have measured from it.
	 */
	long startTime = -8803879703501200941L;
	public boolean running;
	int count;
	int cycles;
	long elapsed;

	/**
	 * Start mark for elapsed; its initial constant is also what increment, predictUpdate and
	 * startTimer restore after measuring.
	 */
	long pending = -8762703671497476189L;

	long accumulated;

	long totalTime;

	int lastTick;

	/**
	 * startTime and pending keep their initializers; the other numeric fields start at zero, and
	 * zero stays zero under any key.
	 */
	public ClientTimer() {
		this.running = false;
		this.elapsed = 0L;
		this.accumulated = 0L;
		this.totalTime = 0L;
		this.period = 0;
		this.count = 0;
		this.cycles = 0;
		this.lastTick = 0;
	}

	public void setMsPeriod(final int ms) {
		// The next increment, predictUpdate or startTimer measures elapsed from this instant;
		// calling this again before then just moves the start later.
		this.pending = 8762703671497476189L * Clock2.currentTimeMillis(1223672293);
		this.period = ms * -1791280849;
	}

	public void increment() {
		// Only a recorded start is measured: elapsed becomes now minus the decoded start, and
		// pending is then restored to its initial constant.
		if (-1L != this.pending * -1127738657898247179L) {
			this.elapsed = (Clock2.currentTimeMillis(1223672293) - this.pending * -1127738657898247179L) * -6329606905169988397L;
			this.pending = -8762703671497476189L;
		}

		// cycles advances by a fixed stored step on every call, even when no start was pending.
		this.cycles += 1541576357;
		this.running = true;
	}

	public void startMs() {
		// Passes 47, so the value-16 check in startTimer cannot throw here.
		this.startTimer((byte) 47);
	}

	public void endBusy() {
		if (-1L != this.startTime * -3926726354020327003L) {
			// accumulated is now minus the decoded startTime; a start at 1000 with now at 1250
			// leaves 250 once decoded.
			this.accumulated = (Clock2.currentTimeMillis(1223672293) - this.startTime * -3926726354020327003L) * 1394552148109463873L;
			this.startTime = -8803879703501200941L;
		}

	}

	public void endBusyAndIdle() {
		if (-1L != this.startTime * -3926726354020327003L) {
			this.accumulated = (Clock2.currentTimeMillis(1223672293) - this.startTime * -3926726354020327003L) * 1394552148109463873L;
			this.startTime = -8803879703501200941L;
		}
	}

	public void setStartTime() {
		this.startTime = Clock2.currentTimeMillis(1223672293) * 8803879703501200941L;
	}

	public void startBusy(final int guard) {
		try {
			// The int argument is not read; the start is stamped unconditionally.
			this.startTime = Clock2.currentTimeMillis(1223672293) * 8803879703501200941L;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.c(" + ')');
		}
	}

	public void startTimer(final byte guard) {
		try {
			if (-1L != -1127738657898247179L * this.pending) {
				// Only 16 throws, and only while a start is pending; the byte callers in this
				// class pass 47, 20, -23, 72 and -9.
				if (guard == 16) {
					throw new IllegalStateException();
				}

				this.elapsed = (Clock2.currentTimeMillis(1223672293) - -1127738657898247179L * this.pending) * -6329606905169988397L;
				this.pending = -8762703671497476189L;
			}

			this.cycles += 1541576357;
			this.running = true;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.n(" + ')');
		}
	}

	public void startMarker() {
		this.startTimer((byte) 20);
	}

	public void startPeriod(final int ms, final int guard) {
		try {
			this.pending = 8762703671497476189L * Clock2.currentTimeMillis(1223672293);
			this.period = ms * -1791280849;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.f(" + ')');
		}
	}

	/**
	 * The layout is fixed: three longs, then four shorts. A reader has to consume them in this same
	 * order.
	 */
	public void writeTimings(final ByteBuffer2 buffer) {
		buffer.writeLong(5923765781629435585L * this.accumulated);
		buffer.writeLong(this.elapsed * -6950914943070846117L);
		buffer.writeLong(5285216938933534565L * this.totalTime);
		buffer.writeShort(this.period * 1510518223, -1145135782);
		buffer.writeShort(-578071481 * this.count, 2134379538);
		buffer.writeShort(this.cycles * 1628135725, -1166996352);
		buffer.writeShort(-662752858 * this.lastTick, 580875329);
	}

	// Writes the time in tenths, clamped to an unsigned 16-bit value.
	static void writeTenths(ByteBuffer2 buffer, long time) {
		// Dividing first means 700000 becomes 70000 and is then clamped to 65535, while -15
		// becomes -1 and is clamped to 0.
		time /= 10L;
		if (time < 0L) {
			time = 0L;
		} else if (time > 65535L) {
			time = 65535L;
		}

		int value = (int) time;
		buffer.writeShort(value, 890663801);
	}

	// Writes the time in tenths, clamped to an unsigned 16-bit value.
	static void putTenths(ByteBuffer2 buffer, long time) {
		time /= 10L;
		if (time < 0L) {
			time = 0L;
		} else if (time > 65535L) {
			time = 65535L;
		}

		int value = (int) time;
		buffer.writeShort(value, -1309680281);
	}

	public void setTimer(final int guard) {
		try {
			if (-1L != startTime * -3926726354020327003L) {
				// Throws only for an argument of 1435306025 or more, and only while a start is
				// recorded.
				if (guard >= 1435306025) {
					throw new IllegalStateException();
				}

				accumulated = 1394552148109463873L * (Clock2.currentTimeMillis(1223672293) - -3926726354020327003L * startTime);
				startTime = -8803879703501200941L;
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.p(" + ')');
		}
	}

	public void encodeTimings(final ByteBuffer2 buffer, final int guard) {
		try {
			// Uses the same layout as writeTimings, so a reader of that layout fits here too.
			buffer.writeLong(5923765781629435585L * this.accumulated);
			buffer.writeLong(this.elapsed * -6950914943070846117L);
			buffer.writeLong(5285216938933534565L * this.totalTime);
			buffer.writeShort(this.period * 1510518223, -72115637);
			buffer.writeShort(-578071481 * this.count, 306702103);
			buffer.writeShort(this.cycles * 1628135725, 464826200);
			buffer.writeShort(-1569242559 * this.lastTick, -2008652241);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.s(" + ')');
		}
	}

	public void startMsStart() {
		this.startTimer((byte) -23);
	}

	public void setStartTime0() {
		this.startTime = Clock2.currentTimeMillis(1223672293) * 8803879703501200941L;
	}

	public void startMsHalf() {
		this.startTimer((byte) 72);
	}

	public void predictUpdate() {
		if (-1L != this.pending * -1127738657898247179L) {
			this.elapsed = (Clock2.currentTimeMillis(1223672293) - this.pending * -1127738657898247179L) * -6329606905169988397L;
			this.pending = -8762703671497476189L;
		}

		this.cycles += 1541576357;
		this.running = true;
	}

	public void shutdown() {
		// Measured times and start marks survive, so a later timing write still reports them.
		this.running = false;
		this.count = 0;
	}

	public void serializeTimings(final ByteBuffer2 buffer) {
		buffer.writeLong(5923765781629435585L * this.accumulated);
		buffer.writeLong(this.elapsed * -6950914943070846117L);
		buffer.writeLong(5285216938933534565L * this.totalTime);
		buffer.writeShort(this.period * 1510518223, 335059238);
		buffer.writeShort(-578071481 * this.count, 1032702489);
		buffer.writeShort(this.cycles * 1628135725, 1965173564);
		buffer.writeShort(833364147 * this.lastTick, -39086205);
	}

	public void halt(final byte guard) {
		try {
			// Same effect as shutdown; the byte argument is unused.
			this.running = false;
			this.count = 0;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.k(" + ')');
		}
	}

	public void startMsBusy(final int guard) {
		try {
			this.startTimer((byte) -9);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mu.w(" + ')');
		}
	}

	public void setMsPeriodRaw(final int ms) {
		this.pending = 8762703671497476189L * Clock2.currentTimeMillis(1223672293);
		this.period = ms * -1791280849;
	}

	// Writes the time in tenths, clamped to an unsigned 16-bit value.
	static void encodeTenths(ByteBuffer2 buffer, long time) {
		time /= 10L;
		if (time < 0L) {
			time = 0L;
		} else if (time > 65535L) {
			time = 65535L;
		}

		int value = (int) time;
		buffer.writeShort(value, 531580655);
	}

	public void reset0() {
		this.running = false;
		this.count = 0;
	}

	public void stopRunning() {
		this.running = false;
		this.count = 0;
	}

}
