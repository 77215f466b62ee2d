/*
 * Holds one decoded hit-splat record. getDefinition looks the record up in a shared cache, or
 * reads its bytes from definitionArchive and runs decode, which passes each opcode to
 * decodeOpcodeChecked until it reads a zero byte. The decoded ids then drive the image getters:
 * each loads a Sprite or ClippedFont from modelArchive on first use and keeps it in a static cache
 * keyed by that id. getLinkedDefinition and getParentDefinition pick another definition through
 * transformIds, indexed by a value taken from primaryIndex or altIndex. The text getters fill the
 * %1 placeholders of formatText, and resetCaches or clearCaches empties the three static caches
 * together.
 */
package unnamed;

import net.runelite.rs.api.RSHitSplatDefinition;

/**
 * Stored int fields are written and read only through the fixed multipliers in this file; any new
 * read or write of a field must use the same constants as the existing code for that field.
 */
public class HitSplatDefinition extends LinkedDualNode implements RSHitSplatDefinition {
	public static final int FLAG_ENABLED = 1;
	/**
	 * Shared by all instances and keyed by uid in getDefinition; it also holds definitions built
	 * when the archive had no data.
	 */
	static EvictingHashTable definitionCache = new EvictingHashTable(64);
	int spriteId = -580824153;
	/**
	 * Keyed only by the decoded id, so every image getter and every id field that yields the same
	 * number share one entry.
	 */
	static EvictingHashTable modelCache = new EvictingHashTable(64);
	/**
	 * Used only by getSprite, for ClippedFont objects, kept apart from the Sprite entries in
	 * modelCache.
	 */
	static EvictingHashTable spriteCache = new EvictingHashTable(20);
	int primaryModelId;
	public static Archive modelArchive;
	public int offsetY = -1914016359;
	public int lifetime = -1113667358;
	int secondarySpriteId = -1780541813;
	public int extraValue;
	int secondaryModelId;
	int tertiaryModelId;
	public int flags;
	public int baseSize;
	/**
	 * Built only by opcodes 17 and 18: count + 1 ids from the buffer, then a default id in the
	 * last slot. It stays null otherwise, so the linked lookups need one of those opcodes to have
	 * been decoded.
	 */
	public int[] transformIds;
	/**
	 * Defaults to the empty string in the constructor and may contain %1 placeholders for the text
	 * getters.
	 */
	String formatText;
	public int anchor;
	public static Archive definitionArchive;
	int altIndex;
	int primaryIndex;
	public int colour;
	static int[] lookupTable;
	public static final int TYPE_CODE = 57;
	static final int FLAG_DEFAULT = 1;

	public String getText(int value) {
		String text = this.formatText;
		for (;;) {
			// The search restarts from the beginning after each replacement, so every %1 is
			// replaced; with no %1, or an empty formatText, the text comes back unchanged.
			int index = text.indexOf("%1");
			if (index < 0)
				break;
			// Each %1 becomes whatever TrackedFile.toRadixString returns for value with these
			// arguments, and the text on both sides is kept.
			text = text.substring(0, index) + TrackedFile.toRadixString(value, 10, false, (byte) 2)
					+ text.substring(index + 2);
		}
		return text;
	}

	/**
	 * Reads opcode and payload pairs until an opcode byte of 0. The only caller in this file
	 * passes 1670498520, which is above -1955316918, so the check after the loop does not throw.
	 * Any RuntimeException is rethrown through Rectangle.wrapException with the tag gx.p(.
	 */
	void decode(ByteBuffer2 buffer, int guard) {
		try {
			for (;;) {
				int opcode = buffer.readUnsignedByte((short) 4096);
				if (opcode == 0)
					break;
				// -821157503 is below -254321928, so none of the guard checks in
				// decodeOpcodeChecked fire for this call.
				this.decodeOpcodeChecked(buffer, opcode, -821157503);
			}
			if (guard <= -1955316918)
				throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.p(" + ')');
		}
	}

	/**
	 * A negative decoded primaryModelId means no image and returns null. Otherwise the cached
	 * Sprite is returned; on a miss it is loaded from modelArchive and cached only when non-null,
	 * so a failed load is tried again on the next call.
	 */
	public Sprite getPrimaryModel() {
		if (1435364683 * this.primaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * this.primaryModelId));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, 1435364683 * this.primaryModelId, 0, 732872157);
			if (sprite != null)
				modelCache.insertEntry(sprite, 1435364683 * this.primaryModelId);
			return sprite;
		}
	}

	/**
	 * primaryIndex takes precedence over altIndex; if neither is set, index stays -1. guard must
	 * equal 940413338 whenever one of them is set or the chosen id isn't -1, otherwise
	 * IllegalStateException is thrown and wrapped under gx.n(.
	 */
	public final HitSplatDefinition getLinkedDefinition(int guard) {
		try {
			int index = -1;
			if (-1 != this.primaryIndex * -1122498811)
				if (guard == 940413338)
					index = ReverseComparator.getFlagBits(-1122498811 * primaryIndex, -1801960171);
				else
					throw new IllegalStateException();
			else if (-1 != this.altIndex * 1552964073)
				if (guard == 940413338)
					index = VarpBits.varpValues[1552964073 * altIndex];
				else
					throw new IllegalStateException();
			int transformId;
			// An out-of-range index, including -1, falls back to the last slot, which holds the
			// default id from opcode 18, or -1 for opcode 17. Example: count 2 gives length 4;
			// index 1 picks transformIds[1], while index 7 or -1 picks transformIds[3].
			if (index < 0 || index > this.transformIds.length - 1)
				transformId = this.transformIds[this.transformIds.length - 1];
			else
				transformId = this.transformIds[index];
			// An id of -1 means no linked definition, so the method returns null; any other id is
			// resolved by RegionBounds.loadDefinition.
			if (-1 != transformId)
				if (guard == 940413338) {
					HitSplatDefinition definition = RegionBounds.loadDefinition(transformId, (byte) -9);
					return definition;
				} else
					throw new IllegalStateException();
			else
				return null;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.n(" + ')');
		}
	}

	/**
	 * Same opcode loop as decode. Its guard, -2069328871, is also below -254321928, but exceptions
	 * here are not wrapped.
	 */
	void decodeAll(ByteBuffer2 buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((short) 8017);
			if (opcode == 0)
				break;
			this.decodeOpcodeChecked(buffer, opcode, -2069328871);
		}
	}

	/**
	 * Same load-and-cache path as getIconModel on secondarySpriteId. A guard at or above
	 * 1193838861 throws on every path except a miss whose load returns null.
	 */
	public Sprite getSecondaryModel(int guard) {
		try {
			if (this.secondarySpriteId * 322428637 < 0) {
				if (guard >= 1193838861)
					throw new IllegalStateException();
				return null;
			} else {
				Sprite sprite = ((Sprite) modelCache.lookup(322428637 * this.secondarySpriteId));
				if (null != sprite) {
					if (guard >= 1193838861)
						throw new IllegalStateException();
					return sprite;
				} else {
					sprite = MapRegion.getSprite(modelArchive,
							this.secondarySpriteId * 322428637, 0, 1173733718);
					if (sprite != null) {
						if (guard >= 1193838861)
							throw new IllegalStateException();
						modelCache.insertEntry(sprite, 322428637 * this.secondarySpriteId);
					}
					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.w(" + ')');
		}
	}

	/**
	 * Same lookup as getPrimaryModel on primaryModelId, but a guard equal to 1105032199 throws on
	 * every path except a failed load.
	 */
	public Sprite getSpecialModel(int guard) {
		try {
			if (1435364683 * this.primaryModelId < 0) {
				if (guard == 1105032199)
					throw new IllegalStateException();
				return null;
			} else {
				Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * primaryModelId));
				if (sprite != null) {
					if (guard == 1105032199)
						throw new IllegalStateException();
					return sprite;
				} else {
					sprite = MapRegion.getSprite(modelArchive, 1435364683 * primaryModelId, 0, 1124510849);
					if (sprite != null) {
						if (guard == 1105032199)
							throw new IllegalStateException();
						modelCache.insertEntry(sprite, 1435364683 * primaryModelId);
					}
					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.s(" + ')');
		}
	}

	/**
	 * Reads secondaryModelId, not tertiaryModelId. A guard at or above -861920403 throws on every
	 * path except a failed load.
	 */
	public Sprite getTertiaryModel(int guard) {
		try {
			if (-1740610341 * this.secondaryModelId < 0) {
				if (guard >= -861920403)
					throw new IllegalStateException();
				return null;
			} else {
				Sprite sprite = (Sprite) modelCache.lookup(-1740610341 * this.secondaryModelId);
				if (null != sprite) {
					if (guard >= -861920403)
						throw new IllegalStateException();
					return sprite;
				} else {
					sprite = MapRegion.getSprite(modelArchive, -1740610341 * secondaryModelId, 0, -580314221);
					if (sprite != null) {
						if (guard >= -861920403)
							throw new IllegalStateException();
						modelCache.insertEntry(sprite, -1740610341 * secondaryModelId);
					}
					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.q(" + ')');
		}
	}

	/**
	 * Reads tertiaryModelId. A b of 1 or more throws on every path except a failed load.
	 */
	public Sprite getAltModel(byte b) {
		try {
			if (this.tertiaryModelId * 1485190159 < 0) {
				if (b >= 1)
					throw new IllegalStateException();
				return null;
			} else {
				Sprite sprite = (Sprite) modelCache.lookup(tertiaryModelId * 1485190159);
				if (sprite != null) {
					if (b >= 1)
						throw new IllegalStateException();
					return sprite;
				} else {
					sprite = MapRegion.getSprite(modelArchive, tertiaryModelId * 1485190159, 0, 384866412);
					if (sprite != null) {
						if (b >= 1)
							throw new IllegalStateException();
						modelCache.insertEntry(sprite, tertiaryModelId * 1485190159);
					}
					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.m(" + ')');
		}
	}

	/**
	 * Unlike the Sprite getters, this tests only for the decoded value -1, not for any negative
	 * value. It loads a ClippedFont through ModelType.loadModel with Username.nameCache and caches
	 * it in spriteCache. A b of 1 or more throws only on the -1 path.
	 */
	public ClippedFont getSprite(byte b) {
		try {
			if (-1 == this.spriteId * -2001871895) {
				if (b >= 1)
					throw new IllegalStateException();
				return null;
			} else {
				ClippedFont font = (ClippedFont) spriteCache.lookup(-2001871895 * this.spriteId);
				if (null != font)
					return font;
				else {
					font = ModelType.loadModel(modelArchive, Username.nameCache, spriteId * -2001871895, 0,
							-2033733332);
					if (font != null)
						spriteCache.insertEntry(font, spriteId * -2001871895);
					return font;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.x(" + ')');
		}
	}

	/**
	 * Returns the cached instance for uid when present, so repeated calls share one object. On a
	 * miss a new definition is built and cached under uid even when the archive returns no data,
	 * in which case it keeps the constructor defaults.
	 */
	public static HitSplatDefinition getDefinition(int uid) {
		HitSplatDefinition definition = (HitSplatDefinition) definitionCache.lookup(uid);
		if (definition != null)
			return definition;
		byte[] data = definitionArchive.getFile(-1116656504, uid, (byte) 26);
		definition = new HitSplatDefinition();
		// 1670498520 satisfies decode's guard check, so only a real decoding failure can throw
		// here.
		if (null != data)
			definition.decode(new ByteBuffer2(data), 1670498520);

		definitionCache.insertEntry(definition, uid);
		return definition;
	}

	/**
	 * Same slot selection as getLinkedDefinition, without guard checks or exception wrapping, so a
	 * null transformIds comes out as a plain NullPointerException.
	 */
	public final HitSplatDefinition getParentDefinition() {
		int index = -1;
		if (-1 != this.primaryIndex * -1122498811)
			index = ReverseComparator.getFlagBits(-1122498811 * primaryIndex, -785999665);
		else if (-1 != this.altIndex * 1552964073)
			index = VarpBits.varpValues[1552964073 * altIndex];

		int transformId;
		if (index < 0 || index > this.transformIds.length - 1)
			transformId = this.transformIds[this.transformIds.length - 1];
		else
			transformId = this.transformIds[index];

		if (-1 != transformId) {
			HitSplatDefinition definition = RegionBounds.loadDefinition(transformId, (byte) 14);
			return definition;
		} else {
			return null;
		}
	}

	/**
	 * Same loading and caching as getSecondaryModel on secondarySpriteId, with no guard parameter.
	 */
	public Sprite getIconModel() {
		if (this.secondarySpriteId * 322428637 < 0)
			return null;
		else {
			Sprite sprite = ((Sprite) modelCache.lookup(322428637 * this.secondarySpriteId));
			if (null != sprite)
				return sprite;
			else {
				sprite = MapRegion.getSprite(modelArchive, secondarySpriteId * 322428637, 0, -83954901);
				if (sprite != null)
					modelCache.insertEntry(sprite, 322428637 * secondarySpriteId);
				return sprite;
			}
		}
	}

	/**
	 * primaryIndex and altIndex start at the same values decode writes when it reads 65535, so a
	 * fresh definition has no index set and the linked lookups use the last transformIds slot.
	 * spriteId, offsetY, lifetime and secondarySpriteId get their starting values from field
	 * initialisers instead.
	 */
	HitSplatDefinition() {
		this.primaryModelId = -25048163;
		this.secondaryModelId = 965675181;
		this.tertiaryModelId = 864666897;
		this.flags = 0;
		this.baseSize = 0;
		this.colour = 879871599;
		this.formatText = "";
		this.anchor = 1453550079;
		this.extraValue = 0;
		this.primaryIndex = -1647619533;
		this.altIndex = 269087143;
	}

	/**
	 * Same loading and caching as getTertiaryModel on secondaryModelId, with no guard parameter.
	 */
	public Sprite getModelB() {
		if (-1740610341 * this.secondaryModelId < 0)
			return null;
		else {
			Sprite sprite = ((Sprite) modelCache.lookup(-1740610341 * secondaryModelId));
			if (null != sprite)
				return sprite;
			else {
				sprite = MapRegion.getSprite(modelArchive, -1740610341 * secondaryModelId, 0,
						-531284701);
				if (sprite != null)
					modelCache.insertEntry(sprite, -1740610341 * secondaryModelId);
				return sprite;
			}
		}
	}

	/**
	 * The substitution runs before the guard check, so a guard other than 1760340181 throws only
	 * after the text is built, wrapped under gx.k(.
	 */
	public String getTextWithArg(int value, int guard) {
		try {
			String text = this.formatText;
			for (;;) {
				int index = text.indexOf("%1");
				if (index < 0)
					break;
				text = text.substring(0, index) + TrackedFile.toRadixString(value, 10, false, (byte) 2)
						+ text.substring(index + 2);
			}
			if (guard != 1760340181)
				throw new IllegalStateException();
			return text;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.k(" + ')');
		}
	}

	/**
	 * Same loading and caching on secondarySpriteId as getIconModel, sharing its cache entry.
	 */
	public Sprite getHoverModel() {
		if (this.secondarySpriteId * 322428637 < 0)
			return null;
		else {
			Sprite sprite = ((Sprite) modelCache.lookup(322428637 * this.secondarySpriteId));
			if (null != sprite)
				return sprite;
			else {
				sprite = MapRegion.getSprite(modelArchive, secondarySpriteId * 322428637, 0, 488784910);
				if (sprite != null)
					modelCache.insertEntry(sprite, 322428637 * secondarySpriteId);
				return sprite;
			}
		}
	}

	/**
	 * Same %1 substitution as getText.
	 */
	public String getAltText(int value) {
		String text = this.formatText;
		for (;;) {
			int index = text.indexOf("%1");
			if (index < 0)
				break;
			text = text.substring(0, index) + TrackedFile.toRadixString(value, 10, false, (byte) 2)
					+ text.substring(index + 2);
		}
		return text;
	}

	/**
	 * Same %1 substitution as getText.
	 */
	public String getLabel(int value) {
		String text = this.formatText;
		for (;;) {
			int index = text.indexOf("%1");
			if (index < 0)
				break;
			text = text.substring(0, index) + TrackedFile.toRadixString(value, 10, false, (byte) 2)
					+ text.substring(index + 2);
		}
		return text;
	}

	/**
	 * Unguarded form of decodeOpcodeChecked. Opcodes 1 to 14 each set one field; opcode 11 sets
	 * colour to 0 without reading anything, and any opcode other than these and 17 or 18 reads
	 * nothing.
	 */
	void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1)
			this.spriteId = buffer.readBigSmart((byte) 33) * 580824153;
		else if (opcode == 2)
			this.offsetY = buffer.readMedium(1156785269) * -652897689;
		else if (3 == opcode)
			this.secondarySpriteId = buffer.readBigSmart((byte) 38) * 1780541813;
		else if (opcode == 4)
			this.secondaryModelId = buffer.readBigSmart((byte) 111) * -965675181;
		else if (5 == opcode)
			this.primaryModelId = buffer.readBigSmart((byte) -36) * 25048163;
		else if (6 == opcode)
			this.tertiaryModelId = buffer.readBigSmart((byte) -84) * -864666897;
		else if (opcode == 7)
			this.flags = buffer.readShort(244507751) * -970206765;
		else if (8 == opcode)
			this.formatText = buffer.readString((byte) 36);
		else if (9 == opcode)
			this.lifetime = buffer.readUnsignedShort((byte) 2) * 2008860763;
		else if (10 == opcode)
			this.baseSize = buffer.readShort(20432350) * 886931799;
		else if (opcode == 11)
			this.colour = 0;
		else if (opcode == 12)
			this.anchor = buffer.readUnsignedByte((short) 27364) * -1453550079;
		else if (13 == opcode)
			this.extraValue = buffer.readShort(226890688) * 1963849031;
		else if (14 == opcode)
			this.colour = buffer.readUnsignedShort((byte) 2) * -879871599;
		else if (opcode == 17 || 18 == opcode) {
			// 65535 from readUnsignedShort is the no-index marker and maps to the same stored
			// value the constructor uses.
			this.primaryIndex = buffer.readUnsignedShort((byte) 2) * 1647619533;
			if (-1122498811 * this.primaryIndex == 65535)
				this.primaryIndex = -1647619533;

			this.altIndex = buffer.readUnsignedShort((byte) 2) * -269087143;
			if (1552964073 * this.altIndex == 65535)
				this.altIndex = 269087143;

			// Opcode 17 has no default-id field and leaves -1 in the last slot; opcode 18 reads
			// one, and 65535 there also maps to -1.
			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort((byte) 2);
				if (65535 == defaultId)
					defaultId = -1;
			}

			int count = buffer.readUnsignedByte((short) 11988);
			// The array has count + 2 slots: the loop runs count + 1 times to fill slots 0 to
			// count, and slot count + 1 gets the default. Example: count 0 reads one id into slot
			// 0 and puts the default in slot 1.
			this.transformIds = new int[2 + count];

			for (int i = 0; i <= count; ++i) {
				this.transformIds[i] = buffer.readUnsignedShort((byte) 2);
				// Mapping 65535 to -1 makes getLinkedDefinition return null when this slot is
				// chosen.
				if (this.transformIds[i] == 65535)
					this.transformIds[i] = -1;
			}

			this.transformIds[1 + count] = defaultId;
		}
	}

	/**
	 * Same %1 substitution as getText.
	 */
	public String getCaption(int value) {
		String text = this.formatText;
		for (;;) {
			int index = text.indexOf("%1");
			if (index < 0)
				break;
			text = text.substring(0, index) + TrackedFile.toRadixString(value, 10, false, (byte) 2)
					+ text.substring(index + 2);
		}
		return text;
	}

	/**
	 * Same opcode table as decodeOpcode, plus guard checks. A guard at or above -254321928 throws
	 * for most opcodes, but returns without reading for opcodes 2 and 7 and for an altIndex of
	 * 65535. All three callers in this file pass values below that limit, so it behaves like
	 * decodeOpcode, with RuntimeExceptions wrapped under gx.f(.
	 */
	void decodeOpcodeChecked(ByteBuffer2 buffer, int opcode, int guard) {
		try {
			if (opcode == 1) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.spriteId = buffer.readBigSmart((byte) -62) * 580824153;
			} else if (opcode == 2) {
				if (guard >= -254321928)
					return;
				this.offsetY = buffer.readMedium(1156785269) * -652897689;
			} else if (3 == opcode) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.secondarySpriteId = buffer.readBigSmart((byte) 95) * 1780541813;
			} else if (opcode == 4) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.secondaryModelId = buffer.readBigSmart((byte) 6) * -965675181;
			} else if (5 == opcode) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.primaryModelId = buffer.readBigSmart((byte) -4) * 25048163;
			} else if (6 == opcode) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.tertiaryModelId = buffer.readBigSmart((byte) -50) * -864666897;
			} else if (opcode == 7) {
				if (guard >= -254321928)
					return;
				this.flags = buffer.readShort(1540212676) * -970206765;
			} else if (8 == opcode)
				this.formatText = buffer.readString((byte) 91);
			else if (9 == opcode) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.lifetime = buffer.readUnsignedShort((byte) 2) * 2008860763;
			} else if (10 == opcode)
				this.baseSize = buffer.readShort(904526126) * 886931799;
			else if (opcode == 11) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.colour = 0;
			} else if (opcode == 12) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.anchor = buffer.readUnsignedByte((short) 5885) * -1453550079;
			} else if (13 == opcode) {
				if (guard >= -254321928)
					throw new IllegalStateException();
				this.extraValue = buffer.readShort(251892845) * 1963849031;
			} else if (14 == opcode)
				this.colour = buffer.readUnsignedShort((byte) 2) * -879871599;
			else {
				// Opcodes other than 17 and 18 end here without reading; only 18 gets the guard
				// check, and 17 goes straight on.
				if (opcode != 17) {
					if (18 != opcode)
						return;
					if (guard >= -254321928)
						throw new IllegalStateException();
				}

				this.primaryIndex = buffer.readUnsignedShort((byte) 2) * 1647619533;
				if (-1122498811 * this.primaryIndex == 65535) {
					if (guard >= -254321928)
						throw new IllegalStateException();
					this.primaryIndex = -1647619533;
				}

				this.altIndex = buffer.readUnsignedShort((byte) 2) * -269087143;
				if (1552964073 * this.altIndex == 65535) {
					if (guard >= -254321928)
						return;
					this.altIndex = 269087143;
				}

				int defaultId = -1;
				if (18 == opcode) {
					if (guard >= -254321928)
						throw new IllegalStateException();
					defaultId = buffer.readUnsignedShort((byte) 2);
					if (65535 == defaultId) {
						if (guard >= -254321928)
							throw new IllegalStateException();
						defaultId = -1;
					}
				}

				int count = buffer.readUnsignedByte((short) 23314);
				this.transformIds = new int[2 + count];

				for (int i = 0; i <= count; ++i) {
					this.transformIds[i] = buffer.readUnsignedShort((byte) 2);
					if (this.transformIds[i] == 65535) {
						if (guard >= -254321928)
							throw new IllegalStateException();
						this.transformIds[i] = -1;
					}
				}

				this.transformIds[1 + count] = defaultId;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.f(" + ')');
		}
	}

	/**
	 * Same loading and caching as getPrimaryModel on primaryModelId, sharing its cache entry.
	 */
	public Sprite getOverlayModel() {
		if (1435364683 * this.primaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * this.primaryModelId));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, 1435364683 * this.primaryModelId, 0, 1591354210);
			if (sprite != null)
				modelCache.insertEntry(sprite, 1435364683 * this.primaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loading and caching as getPrimaryModel on primaryModelId, sharing its cache entry.
	 */
	public Sprite getBaseModel() {
		if (1435364683 * this.primaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * this.primaryModelId));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, 1435364683 * this.primaryModelId, 0,
					172662461);
			if (sprite != null)
				modelCache.insertEntry(sprite, 1435364683 * this.primaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loop as decodeAll; -1726894848 is also below the -254321928 guard limit.
	 */
	void decodeFields(ByteBuffer2 buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((short) 11519);
			if (opcode == 0)
				break;
			this.decodeOpcodeChecked(buffer, opcode, -1726894848);
		}
	}

	/**
	 * Behaves the same as decodeOpcode; only the constant arguments passed to the buffer readers
	 * differ.
	 */
	void decodeOpcodeLegacy(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1)
			this.spriteId = buffer.readBigSmart((byte) -80) * 580824153;
		else if (opcode == 2)
			this.offsetY = buffer.readMedium(1156785269) * -652897689;
		else if (3 == opcode)
			this.secondarySpriteId = buffer.readBigSmart((byte) 33) * 1780541813;
		else if (opcode == 4)
			this.secondaryModelId = buffer.readBigSmart((byte) -46) * -965675181;
		else if (5 == opcode)
			this.primaryModelId = buffer.readBigSmart((byte) 66) * 25048163;
		else if (6 == opcode)
			this.tertiaryModelId = buffer.readBigSmart((byte) -14) * -864666897;
		else if (opcode == 7)
			this.flags = buffer.readShort(-477052387) * -970206765;
		else if (8 == opcode)
			this.formatText = buffer.readString((byte) -81);
		else if (9 == opcode)
			this.lifetime = buffer.readUnsignedShort((byte) 2) * 2008860763;
		else if (10 == opcode)
			this.baseSize = buffer.readShort(15543009) * 886931799;
		else if (opcode == 11)
			this.colour = 0;
		else if (opcode == 12)
			this.anchor = buffer.readUnsignedByte((short) 2875) * -1453550079;
		else if (13 == opcode)
			this.extraValue = buffer.readShort(1596708913) * 1963849031;
		else if (14 == opcode)
			this.colour = buffer.readUnsignedShort((byte) 2) * -879871599;
		else if (opcode == 17 || 18 == opcode) {
			this.primaryIndex = buffer.readUnsignedShort((byte) 2) * 1647619533;
			if (-1122498811 * this.primaryIndex == 65535)
				this.primaryIndex = -1647619533;

			this.altIndex = buffer.readUnsignedShort((byte) 2) * -269087143;
			if (1552964073 * this.altIndex == 65535)
				this.altIndex = 269087143;

			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort((byte) 2);
				if (65535 == defaultId)
					defaultId = -1;
			}

			int count = buffer.readUnsignedByte((short) 18622);
			this.transformIds = new int[2 + count];

			for (int i = 0; i <= count; ++i) {
				this.transformIds[i] = buffer.readUnsignedShort((byte) 2);
				if (this.transformIds[i] == 65535)
					this.transformIds[i] = -1;
			}

			this.transformIds[1 + count] = defaultId;
		}
	}

	/**
	 * Same loading and caching as getPrimaryModel on primaryModelId.
	 */
	public Sprite getAltModelSecondary() {
		if (1435364683 * this.primaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * this.primaryModelId));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, 1435364683 * this.primaryModelId, 0,
					501490079);
			if (sprite != null)
				modelCache.insertEntry(sprite, 1435364683 * this.primaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loading and caching as getPrimaryModel on primaryModelId.
	 */
	public Sprite getRawModel() {
		if (1435364683 * this.primaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(1435364683 * this.primaryModelId));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, 1435364683 * this.primaryModelId, 0,
					710706727);
			if (sprite != null)
				modelCache.insertEntry(sprite, 1435364683 * this.primaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loading and caching on secondaryModelId as getModelB.
	 */
	public Sprite getSecondaryModelAlt() {
		if (-1740610341 * this.secondaryModelId < 0)
			return null;
		Sprite sprite = (Sprite) modelCache.lookup(-1740610341 * this.secondaryModelId);
		if (null != sprite)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, -1740610341 * this.secondaryModelId, 0,
					1568783179);
			if (sprite != null)
				modelCache.insertEntry(sprite, -1740610341 * this.secondaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loading and caching on secondaryModelId as getModelB.
	 */
	public Sprite getModelC() {
		if (-1740610341 * this.secondaryModelId < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(-1740610341 * secondaryModelId));
		if (null != sprite)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, -1740610341 * secondaryModelId, 0,
					765411166);
			if (sprite != null)
				modelCache.insertEntry(sprite, -1740610341 * secondaryModelId);
			return sprite;
		}
	}

	/**
	 * Same loading and caching on tertiaryModelId as getAltModel, with no guard parameter.
	 */
	public Sprite getModelD() {
		if (tertiaryModelId * 1485190159 < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(tertiaryModelId * 1485190159));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, tertiaryModelId * 1485190159, 0,
					1557061975);
			if (sprite != null)
				modelCache.insertEntry(sprite, tertiaryModelId * 1485190159);
			return sprite;
		}
	}

	/**
	 * Same loading and caching on tertiaryModelId as getModelD.
	 */
	public Sprite getModelE() {
		if (tertiaryModelId * 1485190159 < 0)
			return null;
		Sprite sprite = ((Sprite) modelCache.lookup(tertiaryModelId * 1485190159));
		if (sprite != null)
			return sprite;
		else {
			sprite = MapRegion.getSprite(modelArchive, tertiaryModelId * 1485190159, 0,
					803690728);
			if (sprite != null)
				modelCache.insertEntry(sprite, tertiaryModelId * 1485190159);
			return sprite;
		}
	}

	/**
	 * Empties all three static caches, so getDefinition re-reads and re-decodes definitions and
	 * the image getters reload from modelArchive.
	 */
	public static void resetCaches() {
		definitionCache.clearTable();
		modelCache.clearTable();
		spriteCache.clearTable();
	}

	/**
	 * Does the same work as resetCaches.
	 */
	public static void clearCaches() {
		definitionCache.clearTable();
		modelCache.clearTable();
		spriteCache.clearTable();
	}

	/**
	 * Climbs from widget through parentId as many times as the depth
	 * WorldMapSectionType.extractPlane derives from WidgetFlag.getClickMask2. A depth of 0 returns
	 * null, and so does any parent lookup that returns null. Example: depth 2 returns the widget
	 * reached after two parentId steps. b must be 3 on every path that checks it.
	 */
	static Widget2 resolveChain(Widget2 widget, byte b) {
		try {
			int depth = WorldMapSectionType.extractPlane(WidgetFlag.getClickMask2(widget, 1838036367), -81878930);
			if (0 == depth) {
				if (b != 3)
					throw new IllegalStateException();
				return null;
			} else {
				for (int i = 0; i < depth; ++i) {
					if (b != 3)
						throw new IllegalStateException();
					// Each step replaces widget, so the next pass reads the parent's parentId.
					widget = SpotAnimationDefinition.getTile(-907421573 * widget.parentId, (short) -4042);
					if (widget == null) {
						if (b != 3)
							throw new IllegalStateException();
						return null;
					}
				}

				return widget;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gx.ly(" + ')');
		}
	}
}
