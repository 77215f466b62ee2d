/*
 * Keeps no state beyond the destination rectangle, which the no-argument constructor leaves at 0,0
 * with a size of 1 by 1.
 */
package unnamed;

/**
 * Where a path search may stop: a destination area of sizeX by sizeY tiles from (x, y). A mover
 * of the given size has arrived once the tiles it covers overlap that area.
 */
public class GoalCheck {
	int approxDestinationX;
	int approxDestinationY;
	int approxDestinationSizeX = 1;
	int approxDestinationSizeY = 1;

	GoalCheck() {
	}

	GoalCheck(int x, int y, int sizeX, int sizeY) {
		this.approxDestinationX = x;
		this.approxDestinationY = y;
		this.approxDestinationSizeX = sizeX;
		this.approxDestinationSizeY = sizeY;
	}

	/** Whether a mover of this size standing at (x, y) has reached the destination. */
	boolean isGoal(int size, int x, int y, CollisionMap map, int guard) {
		// Two rectangles overlap when each starts before the other ends on both axes; with a
		// destination at (10,10) of size 2 by 2, a 1-tile mover at (11,11) has arrived, but one at
		// (12,11) has not.
		return x < this.approxDestinationX + this.approxDestinationSizeX && this.approxDestinationX < x + size
				&& y < this.approxDestinationY + this.approxDestinationSizeY && this.approxDestinationY < y + size;
	}
}
