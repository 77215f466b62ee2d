/*
 * Describes one world-map element, filled by reading opcode-tagged fields from a byte buffer until
 * opcode 0. Integer fields are stored as products with fixed constants, and every read multiplies
 * by another constant before the value is used. Sprites come from the static archive through one
 * static cache shared by all instances and keyed by sprite index. The getters choose between
 * textureId and spriteId. computeBounds and updateBounds widen a box over the decoded coordinate
 * pairs. getDef and getDefinition hand back an entry from the static instances array, or a new
 * default element when none exists.
 */
package unnamed;

import net.runelite.rs.api.RSSpritePixels;
import net.runelite.rs.api.RSWorldMapElement;

public class MapElementDef extends LinkedDualNode implements RSWorldMapElement {
	public static int counter;
	public final int index;
	public String name;
	/**
	 * Like textureId, priority, rotation, zoom and index, this is kept in scaled form; getSprite
	 * and the other getters multiply it by a different constant before use.
	 */
	public int spriteId = -253071239;
	public int textureId = -1039495805;
	public int priority;
	public HorizontalAlignment background;
	public VerticalAlignment icon;
	/**
	 * Shared by every instance and holds at most 256 sprites. clearCache, clearCacheEntries and
	 * clearCacheAll each empty the whole table.
	 */
	static EvictingHashTable spriteCache = new EvictingHashTable(256);
	public int zoom;
	public String tooltip;
	public boolean visible;
	public boolean clipped;
	public int rotation;
	public String[] options;
	byte[] tileFlags;
	/**
	 * Interleaved pairs: x at even indexes and y at the odd index after it, so the length is twice
	 * the count read for opcode 15.
	 */
	int[] coords;
	int[] tileIds;
	public static MapElementDef[] instances;
	int minX;
	int maxX;
	int minY;
	int maxY;
	public static Archive archive;

	public static void clearCache() {
		spriteCache.clearTable();
	}

	/**
	 * A negative index returns null without touching the cache. Only non-null sprites are cached,
	 * so an index that fails to load is fetched again on every call.
	 */
	Sprite lookupSprite(int spriteIndex) {
		if (spriteIndex < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite) spriteCache.lookup(spriteIndex);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = MapRegion.getSprite(MapElementDef.archive, spriteIndex, 0, -423525034);
				if (null != sprite) {
					spriteCache.insertEntry(sprite, spriteIndex);
				}

				return sprite;
			}
		}
	}

	// Reads one opcode's value; all int fields are kept multiplied by fixed constants.
	void readField(ByteBuffer2 buffer, int opcode, byte guard) {
		// Opcodes 5, 8, 18, 21–25 and 28 read their bytes and throw them away, so the next opcode
		// starts at the right place. Opcode 16 and any unlisted opcode read nothing. Both decode
		// (33) and decodeAll (-78) pass guards below 122, so the guard branches do not fire from
		// those callers.
		try {
			if (opcode == 1) {
				if (guard >= 122) {
					throw new IllegalStateException();
				}

				this.spriteId = buffer.readUnsignedByte((byte) -82) * 253071239;
			} else if (2 == opcode) {
				if (guard >= 122) {
					throw new IllegalStateException();
				}

				this.textureId = buffer.readUnsignedByte((byte) 41) * 1039495805;
			} else if (3 == opcode) {
				this.name = buffer.readString(2011415970);
			} else if (4 == opcode) {
				if (guard >= 122) {
					return;
				}

				this.priority = buffer.readMedium(1156785269) * 996207655;
			} else if (opcode == 5) {
				if (guard >= 122) {
					return;
				}

				buffer.readMedium(1156785269);
			} else if (6 == opcode) {
				if (guard >= 122) {
					throw new IllegalStateException();
				}

				this.rotation = buffer.readUnsignedShort((short) 10362) * 422343859;
			} else if (7 == opcode) {
				if (guard >= 122) {
					return;
				}

				// Bit 0 clear hides the element and bit 1 set marks it clipped. For example, flags
				// = 2 gives visible false and clipped true. The defaults come from the
				// constructor.
				int flags = buffer.readUnsignedShort((short) 16385);
				if ((flags & 1) == 0) {
					if (guard >= 122) {
						return;
					}

					this.visible = false;
				}

				if ((flags & 2) == 2) {
					if (guard >= 122) {
						return;
					}

					this.clipped = true;
				}
			} else if (opcode == 8) {
				buffer.readUnsignedShort((short) 5696);
			} else {
				if (opcode >= 10) {
					if (guard >= 122) {
						throw new IllegalStateException();
					}

					if (opcode <= 14) {
						// Opcodes 10 to 14 map to options slots 0 to 4. This matches the
						// five-element array made in the constructor.
						this.options[opcode - 10] = buffer.readString(2070682763);
						return;
					}
				}

				if (15 == opcode) {
					// Layout: count coordinate pairs as little-endian ints, one smart value that
					// is discarded, a short length followed by that many smart tile ids, then
					// count signed flag bytes.
					int count = buffer.readUnsignedShort((short) 20784);
					this.coords = new int[2 * count];

					for (int i = 0; i < 2 * count; ++i) {
						if (guard >= 122) {
							return;
						}

						this.coords[i] = buffer.readIntLE(1447982855);
					}

					buffer.readSmart((byte) 111);
					this.tileIds = new int[buffer.readUnsignedShort((short) 7780)];

					for (int i = 0; i < this.tileIds.length; ++i) {
						if (guard >= 122) {
							throw new IllegalStateException();
						}

						this.tileIds[i] = buffer.readSmart((byte) 66);
					}

					this.tileFlags = new byte[count];

					for (int i = 0; i < count; ++i) {
						if (guard >= 122) {
							throw new IllegalStateException();
						}

						this.tileFlags[i] = buffer.readByte(295812407);
					}
				} else if (16 == opcode) {
					if (guard >= 122) {
						throw new IllegalStateException();
					}
				} else if (17 == opcode) {
					if (guard >= 122) {
						throw new IllegalStateException();
					}

					this.tooltip = buffer.readString(2038922275);
				} else if (opcode == 18) {
					if (guard >= 122) {
						return;
					}

					buffer.readUnsignedByte((byte) -103);
				} else if (opcode == 19) {
					if (guard >= 122) {
						throw new IllegalStateException();
					}

					this.zoom = buffer.readVarInt((byte) 2) * 1164092023;
				} else if (opcode == 21) {
					if (guard >= 122) {
						return;
					}

					buffer.readSmart((byte) 38);
				} else if (22 == opcode) {
					if (guard >= 122) {
						return;
					}

					buffer.readSmart((byte) 43);
				} else if (opcode == 23) {
					if (guard >= 122) {
						throw new IllegalStateException();
					}

					buffer.readUnsignedShort((short) 2257);
					buffer.readUnsignedShort((short) 31357);
					buffer.readUnsignedShort((short) 13113);
				} else if (24 == opcode) {
					buffer.readIntLE(225233614);
					buffer.readIntLE(1074872243);
				} else if (25 == opcode) {
					buffer.readUnsignedByte((byte) 48);
				} else if (28 == opcode) {
					if (guard >= 122) {
						return;
					}

					buffer.readUnsignedShort((short) 5285);
				} else if (opcode == 29) {
					if (guard >= 122) {
						return;
					}

					// Both enum fields are looked up from a short id. If this opcode never
					// appears, the constructor defaults CENTER and TOP remain.
					this.background = (HorizontalAlignment) VarpBits.findDecorationById(SoundCache.horizontalAlignments((byte) 13),
							buffer.readUnsignedShort((short) 10638), -2003028440);
				} else if (opcode == 30) {
					this.icon = (VerticalAlignment) VarpBits.findDecorationById(
							VerticalAlignment.values(), buffer.readUnsignedShort((short) 19118),
							-1991189268);
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.f(" + ')');
		}
	}

	public void decode(ByteBuffer2 buffer, byte guard) {
		try {
			while (true) {
				// Opcodes are unsigned shorts and 0 ends the record. Any guard other than 38 makes
				// the terminator throw instead of returning.
				int opcode = buffer.readUnsignedShort((short) 4218);
				if (opcode == 0) {
					if (guard != 38) {
						throw new IllegalStateException();
					}

					return;
				}

				this.readField(buffer, opcode, (byte) 33);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.p(" + ')');
		}
	}

	public void updateBounds(byte guard) {
		try {
			if (this.coords != null) {
				if (guard != 2) {
					throw new IllegalStateException();
				}

				// Each pair is compared with the decoded current bounds and stored back in scaled
				// form. Because of the else-if, a value that lowers the minimum is not also tested
				// against the maximum in the same step.
				for (int i = 0; i < this.coords.length; i += 2) {
					if (guard != 2) {
						throw new IllegalStateException();
					}

					if (this.coords[i] < 1422588785 * this.minX) {
						this.minX = -1357617775 * this.coords[i];
					} else if (this.coords[i] > this.maxX * 2028882753) {
						this.maxX = this.coords[i] * 1029457089;
					}

					if (this.coords[1 + i] < -864218917 * this.minY) {
						this.minY = this.coords[i + 1] * -256349357;
					} else if (this.coords[1 + i] > this.maxY * -1627228615) {
						if (guard != 2) {
							throw new IllegalStateException();
						}

						this.maxY = -931620855 * this.coords[1 + i];
					}
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.n(" + ')');
		}
	}

	Sprite getSpriteCached(int spriteIndex, int guard) {
		try {
			if (spriteIndex < 0) {
				// Callers in this class pass other guard values, so these throws are not reached
				// from getSprite, getSpriteAlt or getIconSprite.
				if (guard == -709959559) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				Sprite sprite = (Sprite) spriteCache.lookup(spriteIndex);
				if (sprite != null) {
					return sprite;
				} else {
					sprite = MapRegion.getSprite(MapElementDef.archive, spriteIndex, 0, -650600735);
					if (null != sprite) {
						if (guard == -709959559) {
							throw new IllegalStateException();
						}

						spriteCache.insertEntry(sprite, spriteIndex);
					}

					return sprite;
				}
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.w(" + ')');
		}
	}

	public int getIdShort(short guard) {
		try {
			return this.index * 666751609;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.s(" + ')');
		}
	}

	Sprite loadSprite(int spriteIndex) {
		if (spriteIndex < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite) spriteCache.lookup(spriteIndex);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = MapRegion.getSprite(MapElementDef.archive, spriteIndex, 0, -746763787);
				if (null != sprite) {
					spriteCache.insertEntry(sprite, spriteIndex);
				}

				return sprite;
			}
		}
	}

	/**
	 * A fresh element is returned when id is negative, out of range or its slot is null. Nothing
	 * here stores that new element into instances, so each miss builds a new one.
	 */
	public static MapElementDef getDef(int id) {
		return id >= 0 && id < MapElementDef.instances.length && null != MapElementDef.instances[id]
				? MapElementDef.instances[id]
				: new MapElementDef(id);
	}

	public static MapElementDef getDefinition(int id) {
		return id >= 0 && id < MapElementDef.instances.length && MapElementDef.instances[id] != null
				? MapElementDef.instances[id]
				: new MapElementDef(id);
	}

	/**
	 * Same loop as decode but with no guard check on the terminator.
	 */
	public void decodeAll(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedShort((short) 22821);
			if (opcode == 0) {
				return;
			}

			this.readField(buffer, opcode, (byte) -78);
		}
	}

	/**
	 * Same opcode table as readField without any guard checks. Opcodes 10–14 use a single range
	 * test, and 16 falls through to read nothing.
	 */
	void readVersion1(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			this.spriteId = buffer.readUnsignedByte((byte) -30) * 253071239;
		} else if (2 == opcode) {
			this.textureId = buffer.readUnsignedByte((byte) 56) * 1039495805;
		} else if (3 == opcode) {
			this.name = buffer.readString(2039393602);
		} else if (4 == opcode) {
			this.priority = buffer.readMedium(1156785269) * 996207655;
		} else if (opcode == 5) {
			buffer.readMedium(1156785269);
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((short) 27859) * 422343859;
		} else if (7 == opcode) {
			int flags = buffer.readUnsignedShort((short) 15526);
			if ((flags & 1) == 0) {
				this.visible = false;
			}

			if ((flags & 2) == 2) {
				this.clipped = true;
			}
		} else if (opcode == 8) {
			buffer.readUnsignedShort((short) 23470);
		} else if (opcode >= 10 && opcode <= 14) {
			this.options[opcode - 10] = buffer.readString(2041446075);
		} else if (15 == opcode) {
			int count = buffer.readUnsignedShort((short) 17527);
			this.coords = new int[2 * count];

			for (int i = 0; i < 2 * count; ++i) {
				this.coords[i] = buffer.readIntLE(651284917);
			}

			buffer.readSmart((byte) 115);
			this.tileIds = new int[buffer.readUnsignedShort((short) 17136)];

			for (int i = 0; i < this.tileIds.length; ++i) {
				this.tileIds[i] = buffer.readSmart((byte) 124);
			}

			this.tileFlags = new byte[count];

			for (int i = 0; i < count; ++i) {
				this.tileFlags[i] = buffer.readByte(1848971458);
			}
		} else if (16 != opcode) {
			if (17 == opcode) {
				this.tooltip = buffer.readString(2085930688);
			} else if (opcode == 18) {
				buffer.readUnsignedByte((byte) -46);
			} else if (opcode == 19) {
				this.zoom = buffer.readVarInt((byte) 2) * 1164092023;
			} else if (opcode == 21) {
				buffer.readSmart((byte) 44);
			} else if (22 == opcode) {
				buffer.readSmart((byte) 114);
			} else if (opcode == 23) {
				buffer.readUnsignedShort((short) 23999);
				buffer.readUnsignedShort((short) 31989);
				buffer.readUnsignedShort((short) 8952);
			} else if (24 == opcode) {
				buffer.readIntLE(1890771509);
				buffer.readIntLE(1935823668);
			} else if (25 == opcode) {
				buffer.readUnsignedByte((byte) -91);
			} else if (28 == opcode) {
				buffer.readUnsignedShort((short) 3151);
			} else if (opcode == 29) {
				this.background = (HorizontalAlignment) VarpBits.findDecorationById(SoundCache.horizontalAlignments((byte) 93),
						buffer.readUnsignedShort((short) 28774), -2094853616);
			} else if (opcode == 30) {
				this.icon = (VerticalAlignment) VarpBits.findDecorationById(
						VerticalAlignment.values(), buffer.readUnsignedShort((short) 9445),
						-2007050293);
			}
		}
	}

	/**
	 * Identical in layout to readVersion1. Only the constant arguments passed to the buffer
	 * readers differ.
	 */
	void readVersion2(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			this.spriteId = buffer.readUnsignedByte((byte) 8) * 253071239;
		} else if (2 == opcode) {
			this.textureId = buffer.readUnsignedByte((byte) 42) * 1039495805;
		} else if (3 == opcode) {
			this.name = buffer.readString(2114783658);
		} else if (4 == opcode) {
			this.priority = buffer.readMedium(1156785269) * 996207655;
		} else if (opcode == 5) {
			buffer.readMedium(1156785269);
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((short) 9246) * 422343859;
		} else if (7 == opcode) {
			int flags = buffer.readUnsignedShort((short) 23895);
			if ((flags & 1) == 0) {
				this.visible = false;
			}

			if ((flags & 2) == 2) {
				this.clipped = true;
			}
		} else if (opcode == 8) {
			buffer.readUnsignedShort((short) 27993);
		} else if (opcode >= 10 && opcode <= 14) {
			this.options[opcode - 10] = buffer.readString(2058868091);
		} else if (15 == opcode) {
			int count = buffer.readUnsignedShort((short) 22956);
			this.coords = new int[2 * count];

			for (int i = 0; i < 2 * count; ++i) {
				this.coords[i] = buffer.readIntLE(2024723042);
			}

			buffer.readSmart((byte) 54);
			this.tileIds = new int[buffer.readUnsignedShort((short) 14462)];

			for (int i = 0; i < this.tileIds.length; ++i) {
				this.tileIds[i] = buffer.readSmart((byte) 20);
			}

			this.tileFlags = new byte[count];

			for (int i = 0; i < count; ++i) {
				this.tileFlags[i] = buffer.readByte(1545131190);
			}
		} else if (16 != opcode) {
			if (17 == opcode) {
				this.tooltip = buffer.readString(2057347242);
			} else if (opcode == 18) {
				buffer.readUnsignedByte((byte) -75);
			} else if (opcode == 19) {
				this.zoom = buffer.readVarInt((byte) 2) * 1164092023;
			} else if (opcode == 21) {
				buffer.readSmart((byte) 50);
			} else if (22 == opcode) {
				buffer.readSmart((byte) 34);
			} else if (opcode == 23) {
				buffer.readUnsignedShort((short) 25247);
				buffer.readUnsignedShort((short) 17513);
				buffer.readUnsignedShort((short) 26203);
			} else if (24 == opcode) {
				buffer.readIntLE(-179164322);
				buffer.readIntLE(1458172545);
			} else if (25 == opcode) {
				buffer.readUnsignedByte((byte) -26);
			} else if (28 == opcode) {
				buffer.readUnsignedShort((short) 9502);
			} else if (opcode == 29) {
				this.background = (HorizontalAlignment) VarpBits.findDecorationById(SoundCache.horizontalAlignments((byte) 99),
						buffer.readUnsignedShort((short) 14701), -2017532736);
			} else if (opcode == 30) {
				this.icon = (VerticalAlignment) VarpBits.findDecorationById(
						VerticalAlignment.values(), buffer.readUnsignedShort((short) 16256),
						-2066215604);
			}
		}
	}

	public MapElementDef(int id) {
		this.rotation = 0;
		this.visible = true;
		this.clipped = false;
		this.options = new String[5];
		this.minX = -789865873;
		this.minY = -1891134291;
		// Integer.MIN_VALUE times any odd constant stays Integer.MIN_VALUE in 32-bit arithmetic.
		// The decoded maxima therefore start at the lowest int, and the first larger x or y
		// replaces them.
		this.maxX = Integer.MIN_VALUE;
		this.maxY = Integer.MIN_VALUE;
		this.background = HorizontalAlignment.CENTER;
		this.icon = VerticalAlignment.TOP;
		this.zoom = -1164092023;
		// Stored scaled. getId, getIndex and getIdShort all read it back through the same
		// multiplier, 666751609.
		this.index = 1144780745 * id;
	}

	public Sprite getSprite(boolean useTexture) {
		// true selects the texture sprite index and false the sprite index. A field still at its
		// initial value decodes through the same multiplier.
		return this.getSpriteCached(useTexture ? 1619334869 * this.textureId : -46725577 * this.spriteId, -142751595);
	}

	public Sprite getSpriteAlt(boolean useTexture) {
		return this.getSpriteCached(useTexture ? 1619334869 * this.textureId : -46725577 * this.spriteId, -274792230);
	}

	public Sprite getIconSprite(boolean useTexture, byte guard) {
		try {
			int spriteIndex;
			if (useTexture) {
				// With useTexture set, a guard of 0 or less throws. getMapIcon passes 62, so it
				// always reaches the lookup.
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				spriteIndex = 1619334869 * this.textureId;
			} else {
				spriteIndex = -46725577 * this.spriteId;
			}

			return this.getSpriteCached(spriteIndex, 936206529);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.k(" + ')');
		}
	}

	public int getIndex() {
		return 666751609 * this.index;
	}

	Sprite fetchSprite(int spriteIndex) {
		if (spriteIndex < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite) spriteCache.lookup(spriteIndex);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = MapRegion.getSprite(MapElementDef.archive, spriteIndex, 0, 945081567);
				if (null != sprite) {
					spriteCache.insertEntry(sprite, spriteIndex);
				}

				return sprite;
			}
		}
	}

	public int getId() {
		return 666751609 * this.index;
	}

	public static void clearCacheEntries() {
		spriteCache.clearTable();
	}

	// Widens the bounding box to cover every (x, y) pair in coords.
	public void computeBounds() {
		if (this.coords != null) {
			for (int i = 0; i < this.coords.length; i += 2) {
				if (this.coords[i] < 1422588785 * this.minX) {
					this.minX = -1357617775 * this.coords[i];
				} else if (this.coords[i] > this.maxX * 2028882753) {
					this.maxX = this.coords[i] * 1029457089;
				}

				if (this.coords[i + 1] < -864218917 * this.minY) {
					this.minY = this.coords[i + 1] * -256349357;
				} else if (this.coords[i + 1] > this.maxY * -1627228615) {
					this.maxY = -931620855 * this.coords[i + 1];
				}
			}
		}

	}

	public static void clearCacheAll() {
		spriteCache.clearTable();
	}

	// Bilinear interpolation of the four grid samples around (x, y).
	final static int interpolate(int x, int y, int scale, byte guard) {
		try {
			// The tile comes from division and the offset from masking with scale - 1, so the two
			// agree only when scale is a power of two. For example, x = 37 with scale = 16 gives
			// tileX 2 and offsetX 5.
			int tileX = x / scale;
			int offsetX = x & scale - 1;
			int tileY = y / scale;
			int offsetY = y & scale - 1;
			int topLeft = Noise.smooth(tileX, tileY, 1350464717);
			int topRight = Noise.smooth(tileX + 1, tileY, -1017612762);
			int bottomLeft = Noise.smooth(tileX, 1 + tileY, -1630567904);
			int bottomRight = Noise.smooth(tileX + 1, tileY + 1, 2068732618);
			// Blends along x on the top and bottom rows first, then blends those two results along
			// y by offsetY.
			int top = Rectangle.interpolate(topLeft, topRight, offsetX, scale, 1903687902);
			int bottom = Rectangle.interpolate(bottomLeft, bottomRight, offsetX, scale, 1903687902);
			return Rectangle.interpolate(top, bottom, offsetY, scale, 1903687902);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fh.t(" + ')');
		}
	}

	/**
	 * Connects the RSWorldMapElement interface to getIconSprite, passing a guard that never
	 * throws.
	 */
	public RSSpritePixels getMapIcon(boolean useTexture) {
		return getIconSprite(useTexture, (byte) 62);
	}
}
