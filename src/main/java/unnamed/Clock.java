/*
 * Picks a timing implementation at run time: both factories try to build a ClockNative and fall
 * back to a ClockSmoother when that constructor throws anything, errors included. Subclasses
 * supply rate setting, reset, per-frame update and the integer arithmetic methods. The static
 * logCrash reports failures through the game client's logger.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSClock;
import net.runelite.rs.api.RSRunException;

public abstract class Clock implements RSClock {

	static final int tickStep = 45;
	static final int maxTickMillis = 19137016;
	static TaskNode sharedCache;

	public static Clock newInstance() {
		try {
			return new ClockNative();
		} catch (Throwable e) {
			return new ClockSmoother();
		}
	}

	Clock() {
	}

	public abstract void setRate(int fps);

	public abstract void reset();

	public abstract void update();

	public abstract int scale(int seed, int seed2);

	public abstract int interpolate(int stepMS, int stepIndex);

	public abstract int blend(int up, int down);

	public abstract int clamp(int up, int down);

	public abstract int wrap(int up, int down);

	public abstract int mix(int ms1, int ms2, byte mode);

	public static Clock createDefault() {
		try {
			return new ClockNative();
		} catch (Throwable e) {
			return new ClockSmoother();
		}
	}

	/**
	 * A null error does nothing. An RSRunException is replaced by its parent before the stack
	 * trace is printed and logged with the message.
	 */
	public static void logCrash(String message, Throwable error, byte garbage) {
		if (error != null) {
			Throwable cause = error;
			if (error instanceof RSRunException) {
				cause = ((RSRunException) error).getParent();
			}

			cause.printStackTrace();
			((RSClient) ReferenceList.gameClient).getLogger().error("Game crash: {}", new Object[]{message, cause});
		}

	}
}
