/*
 * Six fixed instances pair an id with a count: getFrameCount returns the count, and all three
 * MouseWheelSource methods return the id. PRIMARY and FLAGGED are the same objects as PUBLIC and
 * TRADE, so identity checks treat each pair as one. addActorMenu stands apart from the instances:
 * it resolves an actor's definition and adds its right-click entries through
 * ContentType.addMenuEntry, choosing one of three branches from the client's selection state.
 */
package unnamed;

/**
 * Kind of a transform channel of a keyframe animation, read by id (WorldMapEvent.fromId): the
 * frame count sizes the per-slot sampler row. PRIMARY channels drive the skeleton's bones, and a
 * FLAGGED one marks the animation as loaded. The statics hold the config archive and the menu
 * entries of an actor.
 */
public class ChannelType implements MouseWheelSource {

	/**
	 * Ids run 0 to 5 with no repeats, but counts do repeat (PRIVATE and FRIENDS both have 3).
	 */
	static final ChannelType DEFAULT = new ChannelType(0, 0);
	static final ChannelType PUBLIC = new ChannelType(1, 9);
	static final ChannelType PRIVATE = new ChannelType(2, 3);
	static final ChannelType FRIENDS = new ChannelType(3, 3);
	static final ChannelType CLAN = new ChannelType(4, 6);
	static final ChannelType TRADE = new ChannelType(5, 1);
	static final ChannelType PRIMARY = PUBLIC;
	static final ChannelType FLAGGED = TRADE;

	/** The config archive (2). */
	static CachedArchive configArchive;

	final int id;
	final int frameCount;

	ChannelType(int id, int frameCount) {
		this.id = id;
		this.frameCount = frameCount;
	}

	int getFrameCount(int guard) {
		return this.frameCount;
	}

	public int wheelDelta(byte guard) {
		return this.id;
	}

	public int wheelX() {
		return this.id;
	}

	public int wheelY() {
		return this.id;
	}

	/**
	 * Adds the menu entries of an actor at tileX, tileY: "use" while an item is selected, the
	 * target action in target mode, else its five actions (opcodes 9 to 13) and Examine (1003),
	 * the same scheme as the scene objects' entries in NodeOrderComparator.addMenuOptions.
	 */
	static final void addActorMenu(Actor2 actor, int index, int tileX, int tileY, int guard) {
		ModelInfo definition = actor.definition;
		if (definition.transforms != null) {
			// A definition with transforms is swapped for the transformed one. That may be null,
			// and then the actor gets no entries at all.
			definition = definition.transform((byte) -1);
		}
		if (definition == null) {
			return;
		}
		String target = SoundCache.toColorTag(16776960, (byte) -1) + definition.name;
		// The three branches exclude each other. Item use (opcode 7) wins over target mode (opcode
		// 8), and only when neither is active are the actions and Examine added.
		if (client.selectionState * 1548097615 == 1) {
			ContentType.addMenuEntry(Int3.useOption, client.selectedItemName + " " + MarkupText.ARROW + " " + target, 7, index, tileX, tileY, 0, false, 2129607347);
		} else if (client.selectionActive) {
			// In target mode the target entry needs bit 2 of the flags. Without it the actor gets
			// no entry at all, not even Examine.
			if ((ItemDrawer.sequence * -2140509633 & 2) == 2) {
				ContentType.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + target, 8, index, tileX, tileY, 0, false, 2129607347);
			}
		} else {
			String[] actions = definition.actions;
			if (actions != null) {
				// Slots are walked from 4 down to 0 and each keeps opcode 9 + slot, so slot 0 maps
				// to 9 and slot 4 to 13. The actions array needs at least five entries.
				for (int slot = 4; slot >= 0; slot--) {
					if (actions[slot] != null) {
						ContentType.addMenuEntry(actions[slot], target, 9 + slot, index, tileX, tileY, 0, false, 2129607347);
					}
				}
			}
			// Added even when the definition has no actions, so this branch always offers Examine.
			ContentType.addMenuEntry(Int3.examineOption, target, 1003, index, tileX, tileY, 0, false, 2129607347);
		}
	}
}
