/*
 * Paces frames on System.nanoTime. nextTick is the deadline of the next cycle; sleep waits for it
 * and then moves it past the present by whole cycles. setRate, reset and update all restart the
 * schedule from now, and every Clock timing method forwards to sleep with the same limit and
 * floor.
 */
package unnamed;

/**
 * The nanosecond clock that Clock.newInstance prefers over ClockSmoother. Each sleep call waits
 * out the rest of the current cycle (at least floor ms) and returns how many cycles of limit ms
 * have passed, at most 10, so a stalled client does not try to catch up without end.
 */
public class ClockNative extends Clock {

	long nextTick;

	ClockNative() {
		this.nextTick = System.nanoTime();
	}

	@Override
	public void setRate(int guard) {
		this.nextTick = System.nanoTime();
	}

	@Override
	public void reset() {
		this.nextTick = System.nanoTime();
	}

	@Override
	public void update() {
		this.nextTick = System.nanoTime();
	}

	int sleep(int limit, int floor) {
		long cycle = (long) limit * 1000000L;
		long wait = this.nextTick - System.nanoTime();
		// Even when the deadline has already passed, the thread sleeps at least floor
		// milliseconds.
		if (wait < (long) floor * 1000000L) {
			wait = (long) floor * 1000000L;
		}

		// Sleeps in whole milliseconds, so any remainder below a millisecond is dropped.
		GameUtils.sleepMillis(wait / 1000000L);
		long now = System.nanoTime();
		int count = 0;
		// Counts the cycles that have elapsed. Example: with limit 20, waking 50 ms after nextTick
		// moves it to 30 ms behind, then 10 ms behind, then 10 ms ahead, and returns 3.
		do {
			++count;
			this.nextTick += cycle;
		} while (count < 10 && this.nextTick < now);

		// If the deadline is still behind after 10 cycles, it snaps to now, so the backlog is
		// dropped instead of being returned on later calls.
		if (this.nextTick < now) {
			this.nextTick = now;
		}

		return count;
	}

	@Override
	public int scale(int limit, int floor) {
		return this.sleep(limit, floor);
	}

	@Override
	public int interpolate(int limit, int floor) {
		return this.sleep(limit, floor);
	}

	@Override
	public int blend(int limit, int floor) {
		return this.sleep(limit, floor);
	}

	@Override
	public int clamp(int limit, int floor) {
		return this.sleep(limit, floor);
	}

	@Override
	public int wrap(int limit, int floor) {
		return this.sleep(limit, floor);
	}

	@Override
	public int mix(int limit, int floor, byte guard) {
		return this.sleep(limit, floor);
	}
}
