/*
 * Draws a loc whose model is rebuilt on every draw. findChild first moves the frame on with
 * advanceFrame, then resolves the loc definition through its transform when it has one. It
 * averages the ground heights at the footprint's middle tiles, asks the definition for a model and
 * applies the current frame. frame and frameCycle carry the animation's progress between draws,
 * and the constructor can take them over from a replaced object.
 */
package unnamed;

/**
 * A loc whose model is built when drawn: one that animates, or one that stands for another loc
 * through a varbit. The animation runs from the cycle it was made and loops over its frames.
 */
public class DynamicObject extends RenderableNode {
	final int id;
	final int type;
	final int orientation;
	final int plane;
	final int x;
	final int y;
	MatrixPool sequence;
	int frame;
	/** The cycle the current frame started. */
	int frameCycle;

	/**
	 * A loc at tile (x, y). An animated loc that replaces one playing the same animation keeps its
	 * frame; otherwise a randomized animation starts at a random frame.
	 */
	DynamicObject(int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomize, RenderableNode previous) {
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		if (animationId != -1) {
			this.sequence = SequenceUtils.getSequenceDefinition(animationId, (byte) 4);
			this.frame = 0;
			// frameCycle starts one cycle in the past, so the first advance sees at least one
			// elapsed cycle.
			this.frameCycle = client.cycle * 1165332781 - 1;
			// Taking over the previous object's frame and start cycle lets the same animation run
			// on without a jump when the loc is replaced.
			if (this.sequence != null && previous instanceof DynamicObject && ((DynamicObject) previous).sequence == this.sequence) {
				this.frame = ((DynamicObject) previous).frame;
				this.frameCycle = ((DynamicObject) previous).frameCycle;
			} else if (this.sequence != null && randomize && this.sequence.frameLengths != null) {
				this.frame = (int) (Math.random() * this.sequence.frameLengths.length);
				// Setting the start back by a random part of the chosen frame's length keeps
				// objects made together from changing frames together. For example, frame length
				// 10 moves frameCycle back by 0 to 9 cycles.
				this.frameCycle -= (int) (Math.random() * this.sequence.frameLengths[this.frame]);
			}
		}
	}

	/** Moves the frame on by the cycles that passed, looping at the end. */
	final void advanceFrame() {
		if (this.sequence == null || this.sequence.frameLengths == null || this.sequence.frameLengths.length == 0) {
			return;
		}
		int now = client.cycle * 1165332781;
		// Capping elapsed at 100 bounds the catch-up loop after a long gap between draws.
		int elapsed = Math.min(now - this.frameCycle, 100);
		// The loop stops on a frame of length 0 or less, so such a frame holds. For example,
		// lengths {4, 6} with elapsed 11 pass frame 0 (11 - 4 = 7) and frame 1 (7 - 6 = 1), then
		// wrap to frame 0 with 1 left.
		while (elapsed > this.sequence.frameLengths[this.frame] && this.sequence.frameLengths[this.frame] > 0) {
			elapsed -= this.sequence.frameLengths[this.frame];
			++this.frame;
			if (this.frame >= this.sequence.frameLengths.length) {
				this.frame = 0;
			}
		}
		// Setting the start back by the leftover cycles keeps them counted toward the current
		// frame.
		this.frameCycle = now - elapsed;
	}

	@Override
	protected final Model findChild(byte guard) {
		this.advanceFrame();
		TileInfo definition = ScriptDefinitions.lookup(this.id, 0);
		if (definition.transforms != null) {
			definition = definition.transform(0);
		}
		if (definition == null) {
			return null;
		}
		int sizeX = definition.sizeX * -328560549;
		int sizeY = definition.sizeY * 1812856521;
		// For orientation 1 or 3 the footprint's x and y sizes swap.
		if (this.orientation == 1 || this.orientation == 3) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		int[][] heights = RuntimeGlobals.tileHeights[this.plane];
		// The sampled tiles are the footprint's middle, rounded down and up, capped at 104 to keep
		// the height index in range. For example, x 10 and sizeX 3 give x0 11 and x1 12.
		int x0 = Math.min(this.x + (sizeX >> 1), 104);
		int x1 = Math.min(this.x + (sizeX + 1 >> 1), 104);
		int y0 = Math.min(this.y + (sizeY >> 1), 104);
		int y1 = Math.min(this.y + (sizeY + 1 >> 1), 104);
		int height = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
		// (x << 7) + (sizeX << 6) equals 128 × (x + sizeX / 2), the footprint's centre at 128
		// units per tile coordinate.
		Model model = definition.getModel(this.type, this.orientation, heights, (this.x << 7) + (sizeX << 6), height, (this.y << 7) + (sizeY << 6), 0);
		if (model == null) {
			return null;
		}
		return this.sequence == null ? model : this.sequence.animateModel(model, this.frame, -1946537202);
	}
}
