/*
 * Decodes a sequence definition from bytes and poses models with it. copy$SequenceDefinition_get
 * is the entry point: it decodes once per id and keeps the result in primaryPool. animateModel
 * then poses a copy of a model at one frame. It takes the frame from a keyframe animation in
 * tertiaryPool, loaded on first use, or else from a frame set that ViewportPicker.loadCachedGroup
 * supplies, so a sequence whose data has not arrived yet still returns a drawable, unposed copy.
 */
package unnamed;

import net.runelite.rs.api.RSSequenceDefinition;

/**
 * A sequence (animation) definition, from group 12 of the config archive. Its opcodes: 1 the
 * frames (u16 count, then that many u16 lengths, u16 frame files and u16 frame groups), 5 u8
 * priority, 9 u8 replay mode, 13 the sound effect of each frame (u8 count, that many u24),
 * 14 int keyframe animation id, 15 u16 effect id; 0 ends. The three pools cache the definitions,
 * the frame sets (by group) and the keyframe animations.
 */
public class MatrixPool extends LinkedDualNode implements RSSequenceDefinition {
	static EvictingHashTable primaryPool = new EvictingHashTable(64);
	static EvictingHashTable secondaryPool = new EvictingHashTable(100);
	static EvictingHashTable tertiaryPool = new EvictingHashTable(100);
	int id;
	int[] frameIds;
	int[] frameLengths;
	int[] data;
	int priority;
	int replayMode;
	int effectId = -1496401407;
	/**
	 * -1 means no keyframe animation; isValid, animateModel and isCachedModelIdSet all test this
	 * value.
	 */
	int keyframeId = -1;

	/**
	 * Returns the cached definition, or decodes and caches it; a missing file gives a default one.
	 */
	static MatrixPool copy$SequenceDefinition_get(int id, byte guard) {
		MatrixPool definition = (MatrixPool) primaryPool.get((long) id);
		if (definition == null) {
			definition = new MatrixPool();
			byte[] bytes = DefinitionLoader.sequenceConfigArchive.getFile(12, id, (byte) 0);
			if (bytes != null) {
				definition.decode(new ByteBuffer2(bytes));
			}
			// A definition is cached even when its file is missing, so the archive is not asked
			// again. Such a definition has null frameIds and keyframeId -1, so isValid is false
			// for it.
			primaryPool.put(definition, (long) id);
		}
		return definition;
	}

	void decode(ByteBuffer2 buffer) {
		for (int opcode = buffer.readUnsignedByte(2); opcode != 0; opcode = buffer.readUnsignedByte(2)) {
			if (opcode == 1) {
				int count = buffer.readUnsignedShort(2);
				this.frameLengths = new int[count];
				this.frameIds = new int[count];
				// Three passes, because the data stores all lengths, then all frame files, then
				// all frame groups.
				for (int i = 0; i < count; i++) {
					this.frameLengths[i] = buffer.readUnsignedShort(2);
				}
				for (int i = 0; i < count; i++) {
					this.frameIds[i] = buffer.readUnsignedShort(2);
				}
				for (int i = 0; i < count; i++) {
					// The group goes into the high 16 bits and the file stays in the low 16, e.g.
					// group 3 and file 7 pack to 196615.
					this.frameIds[i] += buffer.readUnsignedShort(2) << 16;
				}
			} else if (opcode == 5) {
				this.priority = buffer.readUnsignedByte(2) * 814149229;
			} else if (opcode == 9) {
				this.replayMode = buffer.readUnsignedByte(2) * -1015766997;
			} else if (opcode == 13) {
				// The count is a u8, so there are at most 255 sounds.
				this.data = new int[buffer.readUnsignedByte(2)];
				for (int i = 0; i < this.data.length; i++) {
					this.data[i] = buffer.readMedium(2);
				}
			} else if (opcode == 14) {
				this.keyframeId = buffer.readInt(2);
			} else if (opcode == 15) {
				this.effectId = buffer.readUnsignedShort(2) * 1496401407;
			}
		}
	}

	boolean isValid(byte guard) {
		// A sequence can play if it has frames or a keyframe animation.
		return this.frameIds != null || this.keyframeId != -1;
	}

	/**
	 * A copy of the model posed at the given frame; the model itself is left as it is. A keyframe
	 * animation poses it at that time, each frame one cycle (the sequence's frames count them).
	 * Without frames, or while the frame's set or the keyframe animation is not loaded, the copy
	 * keeps its pose.
	 */
	Model animateModel(Model model, int frame, int guard) {
		if (this.keyframeId != -1) {
			KeyframeAnimation animation = (KeyframeAnimation) tertiaryPool.get((long) this.keyframeId);
			if (animation == null) {
				// Loaded on first use and cached by keyframe id, so models sharing the animation
				// decode it once.
				animation = WidgetLayout.openSpriteArchive(DefinitionLoader.animationArchive, DefinitionLoader.skeletonArchive, this.keyframeId, false, 0);
				if (animation == null) {
					// Not loadable yet: an unposed copy is returned so the caller still draws
					// something.
					return model.copy(true);
				}
				tertiaryPool.put(animation, (long) this.keyframeId);
			}
			Model posed = model.copy(true);
			posed.animate(animation, frame);
			return posed;
		}
		if (this.frameIds == null) {
			return model.copy(true);
		}
		// frame must index frameIds; a value past its length throws
		// ArrayIndexOutOfBoundsException.
		int frameId = this.frameIds[frame];
		FrameSet frames = ViewportPicker.loadCachedGroup(frameId >> 16, 0);
		if (frames == null) {
			return model.copy(true);
		}
		int file = frameId & 0xffff;
		// A flagged frame gets its own copy of the alphas, since such frames change them;
		// otherwise the alpha array stays shared with the source model.
		Model posed = model.copy(!frames.isFrameFlagged(file));
		posed.animate(frames.frames[file]);
		return posed;
	}

	@Override
	public int[] getFrameIDs() {
		return this.frameIds;
	}

	@Override
	public boolean isCachedModelIdSet() {
		return this.keyframeId != -1;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}
}
