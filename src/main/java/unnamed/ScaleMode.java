/*
 * Defines five fixed ScaleMode instances, each holding a code and an index scaled when it is
 * constructed. The three MouseWheelSource methods all return that same index, unscaled by a
 * matching factor. stepTowardsTarget is an unrelated static helper that moves an actor part of the
 * way toward its exact-move destination.
 */
package unnamed;

import java.awt.FontMetrics;

public class ScaleMode implements MouseWheelSource {

	public static final int LIMIT = 1792;
	public static final ScaleMode DEFAULT;
	public static final ScaleMode MEDIUM;
	public static final ScaleMode LARGE;
	public static final ScaleMode SMALL;
	public static final ScaleMode XLARGE;
	public final int code;
	final int index;
	static FontMetrics fontMetrics;
	static final int BUFFER_SIZE = 1024;

	ScaleMode(int code, int index) {
		this.code = code * 1405924061;
		this.index = index * 1380480593;
	}

	@Override
	public int wheelY() {
		return this.index * 715952817;
	}

	@Override
	public int wheelDelta(byte check) {
		try {
			return this.index * 715952817;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "dh.p(" + ')');
		}
	}

	@Override
	public int wheelX() {
		return 715952817 * this.index;
	}

	// Moves the actor one step toward its target, spread over the remaining cycles
	static final void stepTowardsTarget(MovingEntity actor, byte check) {
		try {
			// The divisor is at least 1, so once the arrival cycle is reached or passed, the actor
			// covers the whole remaining distance in one step. For example, a gap of 120 with 4
			// cycles left moves it 30.
			int remaining = Math.max(1, 127615547 * actor.exactMoveArrive1Cycle - 1165332781 * client.cycle);
			int targetX = actor.size * 738291136 + -303478656 * actor.exactMoveDeltaX1;
			int targetY = actor.exactMoveDeltaY1 * -577265280 + actor.size * 738291136;
			actor.x += -414250373 * ((targetX - -1041677133 * actor.x) / remaining);
			actor.y += (targetY - actor.y * 1623549859) / remaining * -320732149;
			// Each step clears the path length and sets the facing to the move direction.
			actor.sequencePathLength = 0;
			actor.targetOrientation = 574080531 * actor.exactMoveDirection;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "dh.gs(" + ')');
		}
	}

	static {
		// Codes and indexes are paired out of order; for example, SMALL has code 0 but index 3.
		DEFAULT = new ScaleMode(1, 0);
		MEDIUM = new ScaleMode(3, 1);
		LARGE = new ScaleMode(4, 2);
		SMALL = new ScaleMode(0, 3);
		XLARGE = new ScaleMode(2, 4);
	}
}
