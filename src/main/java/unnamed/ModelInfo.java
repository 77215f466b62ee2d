/*
 * Decodes an NPC definition from its opcode stream and builds the model drawn for it. decode feeds
 * each opcode to decodeOpcode until the terminator. When transforms is set, transform picks the
 * definition this one stands for, and getModel and isAttackable answer through that one. Otherwise
 * getModel merges, recolours and lights the parts once, keeps the result in modelCache under this
 * id, and returns a copy or a posed model, scaled when either scale is not 128.
 */
package unnamed;

import net.runelite.rs.api.RSNPCComposition;

/**
 * An NPC definition from group 9 of the config archive: models and recolours, name and options,
 * size, turn speed and animations, minimap and draw flags, params, and the ids it transforms into
 * by a varbit or varp value.
 */
public class ModelInfo extends LinkedDualNode implements RSNPCComposition {
	static Archive configArchive;
	static Archive modelArchive;
	static EvictingHashTable cache = new EvictingHashTable(64);
	/**
	 * Keyed by definition id, holding the unposed, recoloured, lit model that getModel starts
	 * from; two definitions that share model ids still get separate entries.
	 */
	static EvictingHashTable modelCache = new EvictingHashTable(50);

	int id;
	String name = "null";
	int[] models;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	String[] actions = new String[5];
	/** Width in tiles (x-1564645859). */
	int size = 203066421;
	/** Turn speed (x362388019). */
	int rotation = 32 * 1557328123;
	/** Stand animation (x1689846181), then the turn, walk, run and crawl ones. */
	int idleSequence = -1394998829;
	int turnLeftSequence = 12782883;
	int turnRightSequence = 1803695665;
	int walkSequence = -1428464419;
	int walkBackSequence = 520236717;
	int walkLeftSequence = 962759133;
	int walkRightSequence = 1463873889;
	int runSequence = 708264685;
	int runBackSequence = 1996538871;
	int runLeftSequence = -1328269877;
	int runRightSequence = 369871797;
	int crawlSequence = -627680323;
	int crawlBackSequence = -1436664809;
	int crawlLeftSequence = -608031897;
	int crawlRightSequence = 21577933;
	int combatLevel = -1;
	int widthScale = 128;
	int heightScale = 128;
	int ambient;
	int contrast;
	/** Shown as a yellow dot on the minimap. */
	boolean showOnMinimap = true;
	/** Drawn at all. */
	boolean visible = true;
	/** Drawn in the first of the two NPC passes. */
	boolean attackable;
	/** Can be clicked; when clear the scene tag marks the NPC as not interactive. */
	boolean largeBody = true;
	int varbitId = -1;
	int varpId = -1;
	int[] transforms;
	NodeHashTable params;

	ModelInfo() {
	}

	/** Reads opcodes until the 0 terminator. */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			// decodeOpcode reads nothing for an opcode it does not list, so any opcode that
			// carries bytes needs a branch there, or its bytes are read as the opcodes that
			// follow.
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte(0);
			this.models = new int[count];
			for (int i = 0; i < count; ++i) {
				this.models[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 12) {
			this.size = buffer.readUnsignedByte(0) * 203066421;
		} else if (opcode == 13) {
			this.idleSequence = buffer.readUnsignedShort(0) * 1394998829;
		} else if (opcode == 14) {
			this.walkSequence = buffer.readUnsignedShort(0) * 1428464419;
		} else if (opcode == 15) {
			this.turnLeftSequence = buffer.readUnsignedShort(0) * -12782883;
		} else if (opcode == 16) {
			this.turnRightSequence = buffer.readUnsignedShort(0) * -1803695665;
		} else if (opcode == 17) {
			this.walkSequence = buffer.readUnsignedShort(0) * 1428464419;
			this.walkBackSequence = buffer.readUnsignedShort(0) * -520236717;
			this.walkLeftSequence = buffer.readUnsignedShort(0) * -962759133;
			this.walkRightSequence = buffer.readUnsignedShort(0) * -1463873889;
		} else if (opcode == 18) {
			this.runSequence = buffer.readUnsignedShort(0) * -708264685;
			this.runBackSequence = buffer.readUnsignedShort(0) * -1996538871;
			this.runLeftSequence = buffer.readUnsignedShort(0) * 1328269877;
			this.runRightSequence = buffer.readUnsignedShort(0) * -369871797;
		} else if (opcode == 19) {
			this.crawlSequence = buffer.readUnsignedShort(0) * 627680323;
			this.crawlBackSequence = buffer.readUnsignedShort(0) * 1436664809;
			this.crawlLeftSequence = buffer.readUnsignedShort(0) * 608031897;
			this.crawlRightSequence = buffer.readUnsignedShort(0) * -21577933;
		} else if (opcode >= 30 && opcode < 35) {
			String action = buffer.readString(0);
			// Opcode 30 fills slot 0 through opcode 34 into slot 4; the text Hidden in any letter
			// case leaves the slot null, so no option shows there.
			this.actions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(0);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
				// The cast keeps the low 16 bits, so a colour above 32767 is stored negative:
				// 40000 becomes -25536.
				this.recolorFrom[i] = (short) buffer.readUnsignedShort(0);
				this.recolorTo[i] = (short) buffer.readUnsignedShort(0);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(0);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short) buffer.readUnsignedShort(0);
				this.retextureTo[i] = (short) buffer.readUnsignedShort(0);
			}
		} else if (opcode == 93) {
			this.showOnMinimap = false;
		} else if (opcode == 95) {
			this.combatLevel = buffer.readUnsignedShort(0);
		} else if (opcode == 97) {
			this.widthScale = buffer.readUnsignedShort(0);
		} else if (opcode == 98) {
			this.heightScale = buffer.readUnsignedShort(0);
		} else if (opcode == 99) {
			this.attackable = true;
		} else if (opcode == 100) {
			// Signed bytes: ambient is -128 to 127 and getModel adds 64 to it, while contrast is
			// five times its byte, so a byte of 10 gives 50, which getModel passes on as 900.
			this.ambient = buffer.readByte(0);
		} else if (opcode == 101) {
			this.contrast = buffer.readByte(0) * 5;
		} else if (opcode == 102) {
			this.rotation = buffer.readUnsignedShort(0) * 1557328123;
		} else if (opcode == 106) {
			int varbit = buffer.readUnsignedShort(0);
			this.varbitId = varbit == 65535 ? -1 : varbit;
			int varp = buffer.readUnsignedShort(0);
			this.varpId = varp == 65535 ? -1 : varp;
			int count = buffer.readUnsignedByte(0);
			// One more id than the count is read: with count 2 three ids come in, and the third is
			// the fallback that transform uses for any out-of-range value.
			this.transforms = new int[count + 1];
			for (int i = 0; i <= count; ++i) {
				int id = buffer.readUnsignedShort(0);
				this.transforms[i] = id == 65535 ? -1 : id;
			}
		} else if (opcode == 107) {
			this.largeBody = false;
		} else if (opcode == 108) {
			this.visible = false;
		} else if (opcode == 249) {
			this.params = ReflectionCheckData.decodeEntries(buffer, this.params, 1337986767);
		}
	}

	/** Nothing is derived after decoding yet. */
	void postDecode() {
	}

	/** The definition this one stands for under the current varbit or varp value, or null. */
	final ModelInfo transform(int guard) {
		int value = -1;
		// The varbit is used when both are set; with neither set, value stays -1 and the fallback
		// entry is taken.
		if (this.varbitId != -1) {
			value = ReverseComparator.getFlagBits(this.varbitId, 0);
		} else if (this.varpId != -1) {
			value = VarpBits.varpValues[this.varpId];
		}
		// Worked example with transforms {5, -1, 7}: value 0 gives 5, value 1 gives -1 and so
		// null, and value 2, 9 or -1 falls to the last entry, 7.
		int id = value >= 0 && value < this.transforms.length - 1 ? this.transforms[value] : this.transforms[this.transforms.length - 1];
		// -1 means the NPC stands for no definition at this value, so getModel draws nothing and
		// isAttackable is false.
		return id == -1 ? null : EmptyMarker.forId(id, (byte) 32);
	}

	/** Whether the NPC is drawn: a transforming NPC only while it stands for another one. */
	final boolean isAttackable(int guard) {
		return this.transforms == null || this.transform(guard) != null;
	}

	final int getIntParam(int paramId, int defaultValue, int guard) {
		return ColorPalette.getPaletteColor(this.params, paramId, defaultValue, (byte) 1);
	}

	final String getStringParam(int paramId, String defaultValue, int guard) {
		return ColorPalette.getPaletteString(this.params, paramId, defaultValue);
	}

	/** The model, posed at the frame of the animation when one is given. */
	final Model getModel(MatrixPool animation, int frame) {
		// A transforming definition never draws its own models; the chosen one is asked instead,
		// and it may transform in turn.
		if (this.transforms != null) {
			ModelInfo shown = this.transform(0);
			return shown == null ? null : shown.getModel(animation, frame);
		}
		Model base = (Model) modelCache.lookup(this.id);
		if (base == null) {
			if (this.models == null) {
				return null;
			}
			ModelBuilder[] parts = new ModelBuilder[this.models.length];
			for (int i = 0; i < this.models.length; ++i) {
				parts[i] = ModelBuilder.loadModel(modelArchive, this.models[i], 0);
				if (parts[i] == null) {
					// A missing part returns null before anything is cached, so a later call tries
					// to load the parts again.
					return null;
				}
			}
			ModelBuilder builder = parts.length == 1 ? parts[0] : new ModelBuilder(parts, parts.length);
			// Recolouring happens before the model is built and cached, so every cached model
			// already carries this definition's colours and textures.
			builder.recolor(this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
			base = builder.toModel(this.ambient + 64, this.contrast + 850, -30, -50, -30);
			modelCache.insertEntry(base, this.id);
		}
		// Without an animation the cached base goes through copy(true); with one, animateModel
		// poses it at frame. The scaling below applies to that result.
		Model model = animation == null ? base.copy(true) : animation.animateModel(base, frame, -1946537202);
		if (this.widthScale != 128 || this.heightScale != 128) {
			// Width scales the first and third axes and height the second: widthScale 64 with
			// heightScale 128 calls scale(64, 128, 64).
			model.scale(this.widthScale, this.heightScale, this.widthScale);
		}
		return model;
	}
}
