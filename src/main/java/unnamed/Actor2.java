/*
 * Represents an NPC built on MovingEntity's path queue. setPosition and addStep both work from
 * pathX[0] and pathY[0], the newest queued tile, and either queue a step or place the NPC
 * outright. findChild builds the model for drawing, choosing between the action animation and the
 * movement animation. Without a definition the NPC is not visible and has no model.
 */
package unnamed;

import eventbus.Events;
import net.runelite.rs.api.RSNPCComposition;

/**
 * An NPC: its definition, the cycle of its last update, and a name the server may set in place of
 * the definition's.
 */
public class Actor2 extends MovingEntity {
	/** Step direction offsets, 0 = south-west to 7 = north-east in reading order. */
	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	/**
	 * Both tables are indexed by direction, so direction 4 gives the offset (+1, 0).
	 */
	static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

	ModelInfo definition;
	/** The cycle of the last NPC update that listed this NPC (x-497664845). */
	int lastUpdateCycle;
	/** A name sent by the server that replaces the definition's, or null. */
	String displayText;
	/** An int the server sends for the NPC in update block 512 (x1423849969). */
	int auxiliaryValue;

	Actor2() {
	}

	final boolean isVisible(byte guard) {
		return this.definition != null;
	}

	/** Tells the host that the definition is about to change. */
	void onDefinitionChanged(RSNPCComposition composition) {
		post(Events.NPC_CHANGED);
	}

	final void setDisplayText(String text, int guard) {
		this.displayText = text;
	}

	/**
	 * Puts the NPC on a tile: a neighbouring tile is walked to unless jump is set, anything else is
	 * reached at once.
	 */
	final void setPosition(int tileX, int tileY, boolean jump, byte guard) {
		int dx = tileX - this.pathX[0];
		int dy = tileY - this.pathY[0];
		// "Near" here means within 8 tiles on each axis. For example, dx 3 and dy -2 queue a step,
		// while dx 9 places the NPC at once.
		if (!jump && dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
			this.queueStep(tileX, tileY, EmptyMarker.DEFAULT);
		} else {
			this.placeAt(tileX, tileY);
		}
	}

	/** Queues one step in a direction (0 to 7) from the newest queued tile. */
	final void addStep(int direction, EmptyMarker speed, int guard) {
		// A direction outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		this.queueStep(this.pathX[0] + STEP_X[direction], this.pathY[0] + STEP_Y[direction], speed);
	}

	/** The definition's model posed at the current or else the movement animation, with the spot animation. */
	@Override
	protected final Model findChild(byte guard) {
		if (this.definition == null) {
			return null;
		}
		int sequenceId = this.sequence * 1069042073;
		int frame = this.sequenceFrame;
		// The action animation is used only when one is set and its delay has run out; otherwise
		// the movement animation is used. When both are -1, the model is built with no animation.
		if (sequenceId == -1 || this.sequenceDelay * -162328707 != 0) {
			sequenceId = this.movementSequence * 276791825;
			frame = this.movementFrame;
		}
		MatrixPool animation = sequenceId == -1 ? null : SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
		Model model = this.definition.getModel(animation, frame);
		if (model != null) {
			// A null model leaves the previous height in place.
			this.modelHeight = model.modelHeight;
		}
		// withSpotAnimation receives the model even when it is null.
		return this.withSpotAnimation(model);
	}
}
