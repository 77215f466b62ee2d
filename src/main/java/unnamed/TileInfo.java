/*
 * Decodes loc definitions from opcode streams and turns them into lit, cached models. decode runs
 * decodeOpcode until the 0 terminator, and postDecode then fills in the click flag from what was
 * read. transform picks another definition by the current varbit or varp value; modelsReady checks
 * the model files before getModel builds them through buildModel and loadModelData. Three caches
 * are shared: definitions, raw model data by model id, and finished models by loc id, type and
 * rotation. The archives must be set before any model is built.
 */
package unnamed;

/**
 * A loc (object) definition from group 6 of the config archive: models by loc type, name and
 * options, footprint and collision, the animation of a dynamic loc, minimap scene and icon, the
 * ambient sound, params, and the ids it transforms into by a varbit or varp value.
 */
public class TileInfo extends LinkedDualNode {
	/** The config archive, the model archive and whether low detail skips some locs. */
	static Archive primaryArchive;
	static Archive secondaryArchive;
	static boolean archiveFlag;
	static EvictingHashTable cache = new EvictingHashTable(4096);
	/**
	 * Raw model data is keyed by model id alone, so locs that share a model share one entry;
	 * modelCache holds the finished, lit and rotated result.
	 */
	static EvictingHashTable modelDataCache = new EvictingHashTable(500);
	static EvictingHashTable modelCache = new EvictingHashTable(500);

	/** x-1127533475 */
	int id;
	/**
	 * A loc with no opcode 2 has the literal name "null".
	 */
	String name = "null";
	/**
	 * Five option slots filled by opcodes 30 to 34; a null slot has no option.
	 */
	String[] actions = new String[5];
	/**
	 * Parallel to modelTypes: entry i is the model used for loc type modelTypes[i]. When
	 * modelTypes is null, all models are merged and serve type 10 only.
	 */
	int[] modelIds;
	int[] modelTypes;
	/**
	 * Recolour and retexture pairs, matched by index and applied in buildModel.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	/** Footprint in tiles before rotation (x-328560549, x1812856521). */
	int sizeX = 1427120083;
	int sizeY = -1204257927;
	/** Collision: 0 none, 1 blocks decorations, 2 blocks movement (x1229428017). */
	int interactType = 2 * -513694767;
	/** 0 for a loc that cannot be clicked (x-1747438657). */
	int blocksPath = -720747583;
	boolean blocksProjectile = true;
	/** 1 when the model follows the ground (x1760443335). */
	int shadowFlag;
	/** Animation of a dynamic loc, or -1 (x1366055357). */
	int animationId = 1919243883;
	/** Start the animation at a random frame. */
	boolean randomizeAnimation = true;
	/** Minimap scene sprite and map icon, or -1 (x-1388304245, x561816521; WorldMapIcon reads the icon as x-421328263 into its own x-677113903 field). */
	int mapSceneId = -1518927651;
	int elementId = 1049565575;
	/** Offset of a wall decoration from its wall (x-425049467). */
	int scale = 16 * 1408591437;
	int ambient;
	int contrast;
	/**
	 * 128 means unscaled; getModel skips scaling when all three are 128.
	 */
	int widthScale = 128;
	int heightScale = 128;
	int lengthScale = 128;
	/** Load the models even in low detail. */
	boolean forceLoad;
	/** The ambient sound: id, range in tiles, delays and random ids (x482739979, x9388855, x-76632883, x-1859651025). */
	int effectId = 1445000029;
	int range;
	int minDelay;
	int maxDelay;
	int[] effectIds;
	/**
	 * Both -1 unless opcode 77 sets them; at most one is used, with the varbit taking priority.
	 */
	int varbitId = -1;
	int varpId = -1;
	/**
	 * The last entry is the fallback for out-of-range values.
	 */
	int[] transforms;
	NodeHashTable params;

	TileInfo() {
	}

	/** Reads opcodes until the 0 terminator. */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			// Opcode 1 gives count pairs of a u16 model id and a u8 loc type.
			int count = buffer.readUnsignedByte(0);
			this.modelIds = new int[count];
			this.modelTypes = new int[count];
			for (int i = 0; i < count; ++i) {
				this.modelIds[i] = buffer.readUnsignedShort(0);
				this.modelTypes[i] = buffer.readUnsignedByte(0);
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 5) {
			int count = buffer.readUnsignedByte(0);
			this.modelIds = new int[count];
			// Opcode 5 clears modelTypes, so it overrides an earlier opcode 1 and switches to
			// merged mode.
			this.modelTypes = null;
			for (int i = 0; i < count; ++i) {
				this.modelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 14) {
			this.sizeX = buffer.readUnsignedByte(0) * 1427120083;
		} else if (opcode == 15) {
			this.sizeY = buffer.readUnsignedByte(0) * -1204257927;
		} else if (opcode == 17) {
			// Opcode 17 removes both collision and projectile blocking; opcode 18 removes only
			// projectile blocking.
			this.interactType = 0;
			this.blocksProjectile = false;
		} else if (opcode == 18) {
			this.blocksProjectile = false;
		} else if (opcode == 19) {
			this.blocksPath = buffer.readUnsignedByte(0) * 720747583;
		} else if (opcode == 21) {
			this.shadowFlag = 1289426423;
		} else if (opcode == 24) {
			int animation = buffer.readUnsignedShort(0);
			// 65535 marks no animation and becomes -1.
			this.animationId = (animation == 65535 ? -1 : animation) * -1919243883;
		} else if (opcode == 27) {
			this.interactType = -513694767;
		} else if (opcode == 29) {
			// A signed byte; getModel adds 64 to it for the model's lighting.
			this.ambient = buffer.readByte(0);
		} else if (opcode >= 30 && opcode < 35) {
			String action = buffer.readString(0);
			// Opcode 32 fills actions[2]; the text "Hidden", in any case, clears the slot instead.
			this.actions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
		} else if (opcode == 39) {
			// Scaled by 25 and later added to 768: a byte of 2 gives 50, and so 818 in the
			// lighting.
			this.contrast = buffer.readByte(0) * 25;
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(0);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
				// The cast keeps all 16 bits, so values above 32767 become negative but keep the
				// same bit pattern.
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
		} else if (opcode == 60) {
			this.elementId = buffer.readUnsignedShort(0) * -1049565575;
		} else if (opcode == 65) {
			this.widthScale = buffer.readUnsignedShort(0);
		} else if (opcode == 66) {
			this.heightScale = buffer.readUnsignedShort(0);
		} else if (opcode == 67) {
			this.lengthScale = buffer.readUnsignedShort(0);
		} else if (opcode == 68) {
			this.mapSceneId = buffer.readUnsignedShort(0) * 1518927651;
		} else if (opcode == 70) {
			this.scale = buffer.readUnsignedShort(0) * 1408591437;
		} else if (opcode == 73) {
			this.forceLoad = true;
		} else if (opcode == 74) {
			this.randomizeAnimation = false;
		} else if (opcode == 77) {
			int varbit = buffer.readUnsignedShort(0);
			this.varbitId = varbit == 65535 ? -1 : varbit;
			int varp = buffer.readUnsignedShort(0);
			this.varpId = varp == 65535 ? -1 : varp;
			int count = buffer.readUnsignedByte(0);
			// count + 1 ids are read: with count 2 there are three, the last being the fallback.
			// 65535 becomes -1, meaning no loc.
			this.transforms = new int[count + 1];
			for (int i = 0; i <= count; ++i) {
				int id = buffer.readUnsignedShort(0);
				this.transforms[i] = id == 65535 ? -1 : id;
			}
		} else if (opcode == 78) {
			this.effectId = buffer.readUnsignedShort(0) * -1445000029;
			this.range = buffer.readUnsignedByte(0) * -968105337;
		} else if (opcode == 79) {
			this.minDelay = buffer.readUnsignedShort(0) * -432988155;
			this.maxDelay = buffer.readUnsignedShort(0) * 571837647;
			// Opcodes 78 and 79 both set the range; whichever comes later in the stream wins.
			this.range = buffer.readUnsignedByte(0) * -968105337;
			int count = buffer.readUnsignedByte(0);
			this.effectIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.effectIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 249) {
			// Passing the current table lets the decoder add to it rather than start again.
			this.params = ReflectionCheckData.decodeEntries(buffer, this.params, 1337986767);
		}
	}

	/** A loc without an explicit click flag can be clicked when it has options or models by type. */
	void postDecode() {
		// Must run after decode, since it reads the model types and actions that decode fills in.
		if (this.blocksPath * -1747438657 == -1) {
			// A loc whose first model serves type 10, or that has any option (say "Open" in slot
			// 0), counts as clickable.
			boolean clickable = this.modelTypes != null && this.modelTypes.length > 0 && this.modelTypes[0] == 10;
			for (int i = 0; i < 5; ++i) {
				if (this.actions[i] != null) {
					clickable = true;
				}
			}
			this.blocksPath = (clickable ? 1 : 0) * 720747583;
		}
	}

	/**
	 * The definition this one stands for under the current varbit or varp value, or null; a
	 * definition without transforms stands for itself (WorldMapIcon asks every loc).
	 */
	final TileInfo transform(int guard) {
		if (this.transforms == null) {
			return this;
		}
		// Stays -1 when neither var is set, which selects the last, fallback entry.
		int value = -1;
		if (this.varbitId != -1) {
			value = ReverseComparator.getFlagBits(this.varbitId, 0);
		} else if (this.varpId != -1) {
			value = VarpBits.varpValues[this.varpId];
		}
		// With transforms {5, 8, -1}, value 0 gives 5 and 1 gives 8, while 2, -1 or anything
		// larger falls to the last entry, -1. The last index is never chosen directly.
		int id = value >= 0 && value < this.transforms.length - 1 ? this.transforms[value] : this.transforms[this.transforms.length - 1];
		// -1 gives null, meaning the loc shows nothing in this state; otherwise the id is looked
		// up again.
		return id == -1 ? null : ScriptDefinitions.lookup(id, 0);
	}

	/** Whether every model file the loc needs is in the archive. */
	final boolean modelsReady(int guard) {
		if (this.modelIds == null) {
			return true;
		}
		boolean ready = true;
		for (int i = 0; i < this.modelIds.length; ++i) {
			// The &= runs every check without stopping at the first missing file; the mask keeps
			// the low 16 bits of the id.
			ready &= secondaryArchive.isFileLoaded(this.modelIds[i] & 65535, 0, (byte) 0);
		}
		return ready;
	}

	/** The model for a loc of this type and rotation, placed at the given centre. */
	final RenderableNode createObject(int type, int rotation, int[][] heights, int x, int height, int z, int guard) {
		// Just delegates to getModel and returns its Model.
		return this.getModel(type, rotation, heights, x, height, z, guard);
	}

	/**
	 * The model for a loc of this type and rotation. Bending a ground-following loc to the
	 * heights around the centre (x, z) is left to the renderer.
	 */
	final Model getModel(int type, int rotation, int[][] heights, int x, int height, int z, int guard) {
		// The id sits above bit 10, the type in bits 3 to 9 and the rotation below; id 100, type
		// 10, rotation 1 gives 102400 + 80 + 1 = 102481. Merged models leave the type out, since
		// they only serve type 10.
		long key = this.modelTypes == null ? ((long) this.id << 10) + rotation : ((long) this.id << 10) + (type << 3) + rotation;
		Model model = (Model) modelCache.lookup(key);
		if (model == null) {
			ModelBuilder builder = this.buildModel(type);
			// Nothing is cached on a miss, so a later call tries again once the model data is
			// loaded.
			if (builder == null) {
				return null;
			}
			// Lighting uses ambient + 64 and contrast + 768, with a fixed light direction of (-50,
			// -10, -50).
			model = builder.toModel(this.ambient + 64, this.contrast + 768, -50, -10, -50);
			// Only rotation & 3 quarter turns are applied, once at build time; the result is then
			// cached per key.
			for (int turn = 0; turn < (rotation & 3); ++turn) {
				model.rotate90();
			}
			if (this.widthScale != 128 || this.heightScale != 128 || this.lengthScale != 128) {
				model.scale(this.widthScale, this.heightScale, this.lengthScale);
			}
			// The cached model is already rotated and scaled, so callers should not change it.
			modelCache.insertEntry(model, key);
		}
		return model;
	}

	private ModelBuilder buildModel(int type) {
		if (this.modelIds == null) {
			return null;
		}
		ModelBuilder builder = null;
		if (this.modelTypes == null) {
			// Merged models only serve type 10; any other type gets no model.
			if (type != 10) {
				return null;
			}
			ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];
			for (int i = 0; i < parts.length; ++i) {
				parts[i] = loadModelData(this.modelIds[i]);
				if (parts[i] == null) {
					// One missing part aborts the whole build.
					return null;
				}
			}
			builder = new ModelBuilder(parts, parts.length);
		} else {
			for (int i = 0; i < this.modelTypes.length; ++i) {
				// Only the first model listed for the type is used.
				if (this.modelTypes[i] == type) {
					ModelBuilder data = loadModelData(this.modelIds[i]);
					builder = data == null ? null : new ModelBuilder(new ModelBuilder[] {data}, 1);
					break;
				}
			}
			if (builder == null) {
				return null;
			}
		}
		// Recolouring happens after merging, so the tables apply to every part.
		builder.recolor(this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
		return builder;
	}

	/** Unlit model data by model id, kept for other locs with the same model. */
	private static ModelBuilder loadModelData(int modelId) {
		ModelBuilder data = (ModelBuilder) modelDataCache.lookup(modelId);
		if (data == null) {
			// A failed load is not cached, so the next call asks the archive again.
			data = ModelBuilder.loadModel(secondaryArchive, modelId, 0);
			if (data != null) {
				modelDataCache.insertEntry(data, modelId);
			}
		}
		return data;
	}

	final int getIntParam(int paramId, int defaultValue, int guard) {
		// Param lookups work as in StructDefinition, with the default passed through.
		return ColorPalette.getPaletteColor(this.params, paramId, defaultValue, (byte) 1);
	}

	final String getStringParam(int paramId, String defaultValue, int guard) {
		return ColorPalette.getPaletteString(this.params, paramId, defaultValue);
	}
}
