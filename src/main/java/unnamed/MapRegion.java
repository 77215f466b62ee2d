/*
 * Decodes the server's region-load message and keeps per-region bounds records. loadRegions reads
 * from a BitReader either a normal area centred on one chunk position or an instance grid of chunk
 * templates. It fills a table of four ints per region, works out which map squares are involved
 * and stores their ids and archive group ids in shared static arrays. It then hands the chunk
 * position to WorldMapSectionType.shiftMapRegion. MapRegion objects read an id and five float
 * bounds from a ByteBuffer2 in one fixed order, and a few static helpers pick a sprite, a clock or
 * a key state.
 */
package unnamed;

import net.runelite.api.SpritePixels;
import net.runelite.rs.api.RSSpritePixels;

public class MapRegion {

	/**
	 * minX and minY start at Float.MAX_VALUE here and maxY and maxZ in the constructor, while maxX
	 * starts at zero until one of the read methods overwrites all five.
	 */
	float minX = Float.MAX_VALUE;
	int regionId;
	static final int MODE_SIMPLE = 1;
	float maxX;
	float maxY;
	float maxZ;
	float minY = Float.MAX_VALUE;
	static final int SIZE_LIMIT = 102;
	MapRegion next;
	public static final int LEVEL_COUNT = 14;
	static final int VIEW_RADIUS = 20;
	static final int REGION_RADIUS = 30;

	/**
	 * Callers must pass guard above 7; with 7 or less the method throws IllegalStateException,
	 * which the catch below wraps, or returns before the shared tables are complete.
	 */
	static final void loadRegions(boolean isInstance, BitReader reader, byte guard) {
		try {
			client.isInInstance = isInstance;
			if(!client.isInInstance) {
				if(guard <= 7) {
					throw new IllegalStateException();
				}

				// Unlike the instance branch, the normal message sends the Y chunk before the X
				// chunk, both as plain unsigned shorts.
				int chunkY = reader.readUnsignedShort(-1062675175);
				int chunkX = reader.readUnsignedShort(-1562850558);
				int count = reader.readUnsignedShort((byte)2);
				// count sets the size of every region table, so each region square needs one
				// entry; the four ints per entry are read in row order.
				NodeBuffer.lookupTable = new int[count][4];

				for(int index = 0; index < count; ++index) {
					if(guard <= 7) {
						return;
					}

					for(int part = 0; part < 4; ++part) {
						if(guard <= 7) {
							throw new IllegalStateException();
						}

						NodeBuffer.lookupTable[index][part] = reader.readInt((byte)31);
					}
				}

				// Entries in regionData and regionFiles start null; only ids and group ids are
				// filled in below.
				MapRegion.regionIds = new int[count];
				SortCategory.lookupTable = new int[count];
				HitSplatDefinition.lookupTable = new int[count];
				MapRegion.regionData = new byte[count][];
				MapRegion.regionFiles = new byte[count][];
				int slot = 0;

				// Region squares are 8 chunks wide, so the loops cover every square within 6
				// chunks of the centre. For chunkX 400 the range runs from 394/8 = 49 to 406/8 =
				// 50, two columns; with two rows this fills four slots, so count must be at least
				// that or the slot index runs past the arrays.
				for(int regionX = (chunkX - 6) / 8; regionX <= (chunkX + 6) / 8; ++regionX) {
					for(int regionY = (chunkY - 6) / 8; regionY <= (chunkY + 6) / 8; ++regionY) {
						if(guard <= 7) {
							throw new IllegalStateException();
						}

						// Ids pack x in the high byte: square (49, 50) gives 49 * 256 + 50 =
						// 12594, and getGroupId is asked for the names m49_50 and l49_50.
						MapRegion.regionIds[slot] = (regionX << 8) + regionY;
						SortCategory.lookupTable[slot] = ValueType.loader.getGroupId("m" + regionX + "_" + regionY, 1483142496);
						HitSplatDefinition.lookupTable[slot] = ValueType.loader.getGroupId("l" + regionX + "_" + regionY, 1548073964);
						++slot;
					}
				}

				// A normal load always passes true as the third argument.
				WorldMapSectionType.shiftMapRegion(chunkX, chunkY, true, 313894914);
			} else {
				// Only a byte equal to 1 sets flag; any other value leaves it 0.
				int flag = reader.readUnsignedByte((byte)-34) == 1 ? 1 : 0;
				// Here X comes first with a different short encoding, and Y is read little-endian.
				int chunkX = reader.readUnsignedShortAdd(-1428903067);
				int chunkY = reader.readUnsignedShortLE((short)-11190);
				int count = reader.readUnsignedShort((byte)2);
				// Bit access must start before the template grid, which packs one presence bit,
				// plus 26 bits when present, per cell.
				reader.startBitAccess((byte)9);

				// Instanced areas send a 4x13x13 grid of chunk templates, -1 marking an empty chunk
				for(int plane = 0; plane < 4; ++plane) {
					if(guard <= 7) {
						throw new IllegalStateException();
					}

					for(int x = 0; x < 13; ++x) {
						if(guard <= 7) {
							throw new IllegalStateException();
						}

						for(int y = 0; y < 13; ++y) {
							if(guard <= 7) {
								throw new IllegalStateException();
							}

							if(reader.readBits(1, -565144878) == 1) {
								client.instanceChunkTemplates[plane][x][y] = reader.readBits(26, 182222730);
							} else {
								client.instanceChunkTemplates[plane][x][y] = -1;
							}
						}
					}
				}

				// Bit access ends before readInt, so the four-int table is read from whole bytes
				// after the packed grid.
				reader.endBitAccess(-220930208);
				NodeBuffer.lookupTable = new int[count][4];

				for(int index = 0; index < count; ++index) {
					if(guard <= 7) {
						throw new IllegalStateException();
					}

					for(int part = 0; part < 4; ++part) {
						if(guard <= 7) {
							throw new IllegalStateException();
						}

						NodeBuffer.lookupTable[index][part] = reader.readInt((byte)12);
					}
				}

				MapRegion.regionIds = new int[count];
				SortCategory.lookupTable = new int[count];
				HitSplatDefinition.lookupTable = new int[count];
				MapRegion.regionData = new byte[count][];
				MapRegion.regionFiles = new byte[count][];
				int slot = 0;

				for(int plane = 0; plane < 4; ++plane) {
					if(guard <= 7) {
						throw new IllegalStateException();
					}

					for(int x = 0; x < 13; ++x) {
						if(guard <= 7) {
							return;
						}

						for(int y = 0; y < 13; ++y) {
							if(guard <= 7) {
								throw new IllegalStateException();
							}

							int template = client.instanceChunkTemplates[plane][x][y];
							if(-1 != template) {
								if(guard <= 7) {
									throw new IllegalStateException();
								}

								// A template holds a 10-bit field at bit 14 and an 11-bit field at
								// bit 3; dividing each by 8 gives the square, so fields 400 and
								// 408 give square (50, 51).
								int regionX = (template >> 14 & 0x3ff) / 8;
								int regionY = (template >> 3 & 0x7ff) / 8;
								int regionId = (regionX << 8) + regionY;

								// The linear scan over filled slots drops squares already listed,
								// so slot never exceeds the number of distinct squares, and
								// trailing entries of regionIds stay 0 when count is larger.
								for(int other = 0; other < slot; ++other) {
									if(guard <= 7) {
										throw new IllegalStateException();
									}

									if(regionId == MapRegion.regionIds[other]) {
										regionId = -1;
										break;
									}
								}

								if(regionId != -1) {
									if(guard <= 7) {
										return;
									}

									MapRegion.regionIds[slot] = regionId;
									// The coordinates are rebuilt from the id, keeping only the
									// low eight bits of each, before forming the group names.
									regionX = regionId >> 8 & 0xff;
									regionY = regionId & 0xff;
									SortCategory.lookupTable[slot] = ValueType.loader.getGroupId("m" + regionX + "_" + regionY, 1330791819);
									HitSplatDefinition.lookupTable[slot] = ValueType.loader.getGroupId("l" + regionX + "_" + regionY, -1716444436);
									++slot;
								}
							}
						}
					}
				}

				boolean refresh;
				// A flag byte of 1 yields refresh false; any other byte yields true.
				if(flag == 0) {
					if(guard <= 7) {
						throw new IllegalStateException();
					}

					refresh = true;
				} else {
					refresh = false;
				}

				WorldMapSectionType.shiftMapRegion(chunkX, chunkY, refresh, 184392841);
			}
		} catch (RuntimeException error) {
			// Any runtime failure, including an index past a table sized by count, is rethrown
			// through Rectangle.wrapException with a method tag.
			throw Rectangle.wrapException(error, "dz.hy(" + ')');
		}
	}

	MapRegion() {
		this.maxY = Float.MAX_VALUE;
		this.maxZ = Float.MAX_VALUE;
	}

	/**
	 * readBounds, readBoundsAlt and readBoundsInto consume the same layout: one int, multiplied by
	 * a fixed constant into regionId, then five floats stored as maxX, minX, minY, maxY, maxZ;
	 * changing the order shifts every later field.
	 */
	void readBounds(ByteBuffer2 buffer, int ignored) {
		this.regionId = buffer.readInt(840587580) * 453602875;
		this.maxX = buffer.readFloat(-1189937043);
		this.minX = buffer.readFloat(-659183771);
		this.minY = buffer.readFloat(319712053);
		this.maxY = buffer.readFloat(-942323408);
		this.maxZ = buffer.readFloat(-1668761975);
	}

	void readBoundsAlt(ByteBuffer2 buffer, int ignored) {
		this.regionId = buffer.readInt(1657697684) * 453602875;
		this.maxX = buffer.readFloat(-1542909496);
		this.minX = buffer.readFloat(1041284227);
		this.minY = buffer.readFloat(-1226590344);
		this.maxY = buffer.readFloat(-188699441);
		this.maxZ = buffer.readFloat(342663777);
	}

	public static Sprite getSprite(Archive archive, int spriteId, int fileId, int ignored) {
		// A sprite registered in client.spriteOverrides under spriteId wins over the archive;
		// archive and fileId are used only when none is found.
		SpritePixels pixels = (SpritePixels)client.spriteOverrides.get(spriteId);
		if(pixels != null) {
			return (Sprite)(RSSpritePixels)pixels;
		}
		return client.copy$SpriteBuffer_getSprite(archive, spriteId, fileId, 1230406258);
	}

	public static Clock createFx(byte ignored) {
		try {
			Object clock;
			try {
				// Any Throwable while building ClockNative, linkage errors included, falls back to
				// ClockSmoother, so a clock is returned unless ClockSmoother itself fails.
				ClockNative nativeClock = new ClockNative();
				clock = nativeClock;
			} catch (Throwable error) {
				ClockSmoother smoother = new ClockSmoother();
				clock = smoother;
			}

			return (Clock)clock;
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "dz.x(" + ')');
		}
	}

	/**
	 * Indices 0 to 111 read KeyHandler.pressedKeys. Negative indices return false.
	 */
	public static boolean getFlag(int index, byte guard) {
		try {
			if(index >= 0) {
				if(index < 112) {
					return KeyHandler.pressedKeys[index];
				}

				// Indices of 112 or more return false when guard is above 32, and throw, wrapped
				// below, otherwise.
				if(guard <= 32) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "dz.k(" + ')');
		}
	}

	void readBoundsInto(ByteBuffer2 buffer, int ignored, int ignoredToo) {
		try {
			this.regionId = buffer.readInt(1768135396) * 453602875;
			this.maxX = buffer.readFloat(-1813518640);
			this.minX = buffer.readFloat(200329130);
			this.minY = buffer.readFloat(64626530);
			this.maxY = buffer.readFloat(450365398);
			this.maxZ = buffer.readFloat(893998485);
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "dz.c(" + ')');
		}
	}

	/** Ids of the map squares around the loaded area (x << 8 | y), with their terrain and loc files. */
	static int[] regionIds;
	static byte[][] regionData;
	static byte[][] regionFiles;
}
