/*
 * A self-timed scene entity. The constructor loads its spot animation definition and, through
 * that, its sequence, or marks it finished at once when it has none. advanceFrame moves frame
 * forward by however many cycles have passed since frameCycle, so it works whatever the call rate.
 * findChild gives no model before startCycle, and otherwise the definition's model for the current
 * frame. Once isFinished is set, nothing here clears it.
 */
package unnamed;

/**
 * A spot animation played on a tile: it starts at a cycle, runs through its animation once and is
 * then finished.
 */
public class GraphicsObject extends RenderableNode {
	final int id;
	final int plane;
	/** Scene position and height. */
	final int x;
	final int y;
	final int height;
	/** The cycle it starts. */
	final int startCycle;
	final SpotAnimationDefinition definition;
	MatrixPool sequence;
	int frame;
	int frameCycle;
	boolean isFinished;

	GraphicsObject(int id, int plane, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.height = height;
		this.startCycle = cycle + delay;
		this.frameCycle = this.startCycle;
		this.definition = ScriptUtils.loadFontDefinition(id, 1129731688);
		int sequenceId = this.definition.sequence * 123967633;
		if (sequenceId != -1) {
			this.sequence = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
		} else {
			this.isFinished = true;
		}
	}

	/** Moves the frame on by the cycles that passed; the last frame finishes it. */
	final void advanceFrame() {
		int now = client.cycle * 1165332781;
		if (this.isFinished || now < this.startCycle || this.sequence == null || this.sequence.frameLengths == null) {
			return;
		}
		int elapsed = now - this.frameCycle;
		// Whole frames are used up while the elapsed time exceeds the current frame's length. With
		// lengths {4,4} and 9 cycles elapsed, it steps to frame 1 with 5 left, then finishes with
		// 1 left and frame reset to 0.
		while (!this.isFinished && elapsed > this.sequence.frameLengths[this.frame]) {
			elapsed -= this.sequence.frameLengths[this.frame];
			++this.frame;
			if (this.frame >= this.sequence.frameLengths.length) {
				this.isFinished = true;
				this.frame = 0;
			}
		}
		// Storing the leftover in frameCycle carries part-frame time over to the next call.
		this.frameCycle = now - elapsed;
	}

	@Override
	protected final Model findChild(byte guard) {
		if (client.cycle * 1165332781 < this.startCycle) {
			return null;
		}
		return this.definition.buildModelAt(this.frame);
	}
}
