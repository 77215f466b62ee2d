package unnamed;

/**
 * An item definition from group 10 of the config archive: inventory model and how its icon is
 * posed, name, price, members and stacking, ground and inventory options, worn models, the
 * models used for stacks of a size, params, and the note, second and placeholder templates an
 * item can be built from (a template gives the looks, the linked item the rest).
 */
public class GraphicsState extends LinkedDualNode {
	static Archive archive;
	static Archive modelArchive;
	/** Number of item definitions (x2143806127). */
	static int fileCount;
	static EvictingHashTable cache = new EvictingHashTable(64);
	static EvictingHashTable modelCache = new EvictingHashTable(50);
	/** Drawn item icons, keyed by id, quantity and border. */
	static EvictingHashTable spriteCache = new EvictingHashTable(200);

	/** x-598837123 */
	int id;
	String name = "null";
	int modelId;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	/** Icon pose: zoom, three angles and two offsets (x-1460053017, x-261244577, x-1658570107, x-2032633839, x1735646735, x1093919805). */
	int zoom = 2000 * 878413783;
	int rotationX;
	int rotationY;
	int rotationZ;
	int offsetX;
	int offsetY;
	/** 1 when a stack takes one slot (x-1137297211). */
	int stackable;
	/** Shop value (x-1805375479). */
	int price = -1666980295;
	boolean isMembers;
	String[] groundActions = {null, null, "Take", null, null};
	String[] itemActions = {null, null, null, null, "Drop"};
	/** The shift-click option, -1 for none or -2 to take Drop when there is one (x1412905137). */
	int value = 1418190686;
	/** Team cape number. */
	int group;
	/** Restricted to members worlds; stripped of its options elsewhere. */
	boolean restricted;
	/** Can be traded. */
	boolean allowed;
	int maleModel = -1;
	int maleModel2 = -1;
	int femaleModel = -1;
	int femaleModel2 = -1;
	int maleOffset;
	int femaleOffset;
	int[] stackIds;
	int[] stackAmounts;
	int widthScale = 128;
	int heightScale = 128;
	int lengthScale = 128;
	int ambient;
	int contrast;
	/** Note, second and placeholder template and the item each links to, or -1 (see the class comment). */
	int firstTemplateId = 88871053;
	int firstLinkedId = 714351561;
	int secondTemplateId = -1915882827;
	int secondLinkedId = 413959763;
	int thirdTemplateId = -123869327;
	int thirdLinkedId = 612356931;
	NodeHashTable params;

	GraphicsState() {
	}

	/** Plays a sound effect once, as an animation's sound asks. */
	static void playEffect(int soundId, byte guard) {
		RuneClient.queueSound(soundId, 1, 0, (byte) 0);
	}

	/**
	 * Whether members items keep their options depends on the world, so a change of the world's
	 * members flag drops every cached item and icon.
	 */
	static void setFlagState(boolean members, int guard) {
		if (members != SslSessionStub.debugEnabled) {
			SslSessionStub.debugEnabled = members;
			cache.clearAll();
			modelCache.clearAll();
			spriteCache.clearAll();
		}
	}

	/** Reads opcodes until the 0 terminator. */
	void decode(ByteBuffer2 buffer, int guard) {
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
			this.modelId = buffer.readUnsignedShort(0);
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 4) {
			this.zoom = buffer.readUnsignedShort(0) * 878413783;
		} else if (opcode == 5) {
			this.rotationX = buffer.readUnsignedShort(0) * -95624545;
		} else if (opcode == 6) {
			this.rotationY = buffer.readUnsignedShort(0) * -1656443315;
		} else if (opcode == 7) {
			this.offsetX = buffer.readShort(0) * -1834921745;
		} else if (opcode == 8) {
			this.offsetY = buffer.readShort(0) * 1646318357;
		} else if (opcode == 11) {
			this.stackable = -102201843;
		} else if (opcode == 12) {
			this.price = buffer.readInt(0) * -1666980295;
		} else if (opcode == 13) {
			this.group = buffer.readUnsignedByte(0);
		} else if (opcode == 16) {
			this.isMembers = true;
		} else if (opcode == 17) {
			this.allowed = true;
		} else if (opcode == 18) {
			this.restricted = true;
		} else if (opcode == 23) {
			this.maleModel = buffer.readUnsignedShort(0);
			this.maleOffset = buffer.readUnsignedByte(0);
		} else if (opcode == 24) {
			this.maleModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 25) {
			this.femaleModel = buffer.readUnsignedShort(0);
			this.femaleOffset = buffer.readUnsignedByte(0);
		} else if (opcode == 26) {
			this.femaleModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 27) {
			this.value = buffer.readByte(0) * -709095343;
		} else if (opcode >= 30 && opcode < 35) {
			String action = buffer.readString(0);
			this.groundActions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
		} else if (opcode >= 35 && opcode < 40) {
			this.itemActions[opcode - 35] = buffer.readString(0);
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(0);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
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
		} else if (opcode == 95) {
			this.rotationZ = buffer.readUnsignedShort(0) * 771717361;
		} else if (opcode == 97) {
			this.firstLinkedId = buffer.readUnsignedShort(0) * -714351561;
		} else if (opcode == 98) {
			this.firstTemplateId = buffer.readUnsignedShort(0) * -88871053;
		} else if (opcode >= 100 && opcode < 110) {
			if (this.stackIds == null) {
				this.stackIds = new int[10];
				this.stackAmounts = new int[10];
			}
			this.stackIds[opcode - 100] = buffer.readUnsignedShort(0);
			this.stackAmounts[opcode - 100] = buffer.readUnsignedShort(0);
		} else if (opcode == 110) {
			this.widthScale = buffer.readUnsignedShort(0);
		} else if (opcode == 111) {
			this.heightScale = buffer.readUnsignedShort(0);
		} else if (opcode == 112) {
			this.lengthScale = buffer.readUnsignedShort(0);
		} else if (opcode == 113) {
			this.ambient = buffer.readByte(0);
		} else if (opcode == 114) {
			this.contrast = buffer.readByte(0) * 5;
		} else if (opcode == 139) {
			this.secondLinkedId = buffer.readUnsignedShort(0) * -413959763;
		} else if (opcode == 140) {
			this.secondTemplateId = buffer.readUnsignedShort(0) * 1915882827;
		} else if (opcode == 148) {
			this.thirdLinkedId = buffer.readUnsignedShort(0) * -612356931;
		} else if (opcode == 149) {
			this.thirdTemplateId = buffer.readUnsignedShort(0) * 123869327;
		} else if (opcode == 249) {
			this.params = ReflectionCheckData.decodeEntries(buffer, this.params, 1337986767);
		}
	}

	/** Nothing is derived after decoding yet. */
	void postDecode(int guard) {
	}

	/** Copies the looks of the note template; name, price and members come from the noted item. */
	final void applyFirstTemplate(GraphicsState template, GraphicsState item, byte guard) {
		this.copyLooks(template);
		this.name = item.name;
		this.price = item.price;
		this.isMembers = item.isMembers;
		this.stackable = -102201843;
	}

	/** Copies the looks of the template; the rest, options and params included, comes from the item. */
	final void applySecondTemplate(GraphicsState template, GraphicsState item, byte guard) {
		this.copyLooks(template);
		this.name = item.name;
		this.price = 0;
		this.isMembers = item.isMembers;
		this.stackable = item.stackable;
		this.group = item.group;
		this.params = item.params;
		this.groundActions = item.groundActions;
		this.itemActions = new String[5];
		for (int i = 0; i < 4; ++i) {
			this.itemActions[i] = item.itemActions[i];
		}
		this.itemActions[4] = "Discard";
	}

	/** A placeholder: the template's looks with the item's name, worth nothing and stackable. */
	final void applyThirdTemplate(GraphicsState template, GraphicsState item, byte guard) {
		this.copyLooks(template);
		this.name = item.name;
		this.price = 0;
		this.isMembers = false;
		this.restricted = false;
		this.stackable = item.stackable;
		this.groundActions = new String[5];
		this.itemActions = new String[5];
	}

	private void copyLooks(GraphicsState template) {
		this.modelId = template.modelId;
		this.zoom = template.zoom;
		this.rotationX = template.rotationX;
		this.rotationY = template.rotationY;
		this.rotationZ = template.rotationZ;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
		this.recolorFrom = template.recolorFrom;
		this.recolorTo = template.recolorTo;
		this.retextureFrom = template.retextureFrom;
		this.retextureTo = template.retextureTo;
	}

	final boolean hasPrimaryColors(int guard) {
		return this.recolorTo != null;
	}

	final boolean hasSecondaryColors(int guard) {
		return this.retextureTo != null;
	}

	/** The option index a shift-click runs: the set one, or Drop when asked for and present. */
	final int getShiftClickIndex(int guard) {
		int index = this.value * 1412905137;
		if (index == -2) {
			return "Drop".equalsIgnoreCase(this.itemActions[4]) ? 4 : -1;
		}
		return index;
	}

	final int getIntParam(int paramId, int defaultValue, int guard) {
		return ColorPalette.getPaletteColor(this.params, paramId, defaultValue, (byte) 1);
	}

	final String getStringParam(int paramId, String defaultValue, int guard) {
		return ColorPalette.getPaletteString(this.params, paramId, defaultValue);
	}

	/** The model for a stack of the given size, as shown in the inventory. */
	final Model getModel(int quantity, byte guard) {
		if (this.stackIds != null && quantity > 1) {
			int stackId = -1;
			for (int i = 0; i < 10; ++i) {
				if (quantity >= this.stackAmounts[i] && this.stackAmounts[i] != 0) {
					stackId = this.stackIds[i];
				}
			}
			if (stackId != -1) {
				return KeyOrderComparator.loadDefinition(stackId, 1008177999).getModel(1, guard);
			}
		}
		Model model = (Model) modelCache.lookup(this.id * -598837123);
		if (model == null) {
			ModelBuilder builder = ModelBuilder.loadModel(modelArchive, this.modelId, 0);
			if (builder == null) {
				return null;
			}
			builder.recolor(this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
			model = builder.toModel(this.ambient + 64, this.contrast + 768, -50, -10, -50);
			if (this.widthScale != 128 || this.heightScale != 128 || this.lengthScale != 128) {
				model.scale(this.widthScale, this.heightScale, this.lengthScale);
			}
			modelCache.insertEntry(model, this.id * -598837123);
		}
		return model;
	}

	/**
	 * The unlit model worn by a male or female player, moved along y by its wear offset; null when
	 * the item shows nothing worn.
	 */
	final ModelBuilder getWornModel(boolean female) {
		int first = female ? this.femaleModel : this.maleModel;
		int second = female ? this.femaleModel2 : this.maleModel2;
		int offset = female ? this.femaleOffset : this.maleOffset;
		if (first == -1) {
			return null;
		}
		ModelBuilder builder = ModelBuilder.loadModel(modelArchive, first, 0);
		if (second != -1) {
			builder = new ModelBuilder(new ModelBuilder[] {builder, ModelBuilder.loadModel(modelArchive, second, 0)}, 2);
		}
		for (int v = 0; v < builder.vertexCount; v++) {
			builder.vertexY[v] += offset;
		}
		builder.recolor(this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
		return builder;
	}
}
