/*
 * Describes one rectangular section of the world map that is read from a buffer: a range of levels
 * plus two 8-by-8 tile squares. Each square is placed by a 64-tile chunk index and an 8-tile
 * sub-index. Each field is stored multiplied by one constant when it is read and is multiplied by
 * another constant wherever it is used. The isInSection family tests a point against the level
 * range and the first square, and the isChunkMatch family tests it against the second square.
 * tileOf and its copies add an offset built from the first square's terms minus the second's, and
 * toLocalCoords and its copies subtract that same offset.
 */
package unnamed;

public class OccluderBounds implements WorldMapSection3 {

	int minY;
	int minX;
	/**
	 * Number of levels covered, counted upward from plane.
	 */
	int sizeX;
	int minZ;
	int maxX;
	int maxZ;
	int baseX;
	/**
	 * Lowest level covered; level checks accept values from plane up to, but not including, plane
	 * plus sizeX (both after their multipliers).
	 */
	int plane;
	int maxY;
	int baseY;

	public static char separatorChar;

	static final int RECORD_LENGTH = 24;

	/**
	 * Works only for a point inside the second square, tested by isChunkMatch with the one guard
	 * value it accepts. The result shifts x by the first square's chunk and sub-index terms minus
	 * the second's, does the same for y, and pins the level to plane; outside the square it
	 * returns null.
	 */
	@Override
	public Coord tileOf(int x, int y) {
		if (this.isChunkMatch(x, y, -428509434)) {
			int tileX = this.minX * 853138880 - 1029226048 * this.maxX + x + (1849874904 * this.minY - 1845734744 * this.maxY);
			int tileY = this.baseX * 1517642040 - 659240504 * this.baseY + (y + (this.minZ * 1834449472 - this.maxZ * 1870579264));
			return new Coord(890623543 * this.plane, tileX, tileY);
		} else {
			return null;
		}
	}

	OccluderBounds() {
	}

	/**
	 * Same mapping as tileOf. Outside the square it throws IllegalStateException when guard is
	 * 1619716981 and returns null for any other guard.
	 */
	@Override
	public Coord getTile(int x, int y, int guard) {
		try {
			if (this.isChunkMatch(x, y, -428509434)) {
				int tileX = this.minX * 853138880 - 1029226048 * this.maxX + x + (1849874904 * this.minY - 1845734744 * this.maxY);
				int tileY = this.baseX * 1517642040 - 659240504 * this.baseY + (y + (this.minZ * 1834449472 - this.maxZ * 1870579264));
				return new Coord(890623543 * this.plane, tileX, tileY);
			} else {
				if (guard == 1619716981) {
					throw new IllegalStateException();
				}

				return null;
			}
		} catch (RuntimeException e) {
			// Every RuntimeException is rewrapped with a tag naming this method, so failures can
			// be traced to it.
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.k(").append(')').toString());
		}
	}

	/**
	 * Level must lie in the half-open range from plane to plane plus sizeX, and x and y must each
	 * lie in an inclusive span of eight values starting at chunk*64 plus sub*8. For example, when
	 * minX's product is 10 and minY's is 3, x passes from 10*64+3*8 = 664 through 671.
	 */
	@Override
	public boolean isInBoundsAlt(int level, int x, int y) {
		if (level >= this.plane * 890623543 && level < -127091579 * this.sizeX + this.plane * 890623543) {
			return x >= (-1060411529 * this.minX << 6) + (-1379378373 * this.minY << 3) && x <= 7 + ((-1379378373 * this.minY << 3) + (this.minX * -1060411529 << 6))
				? y >= (this.minZ * 632643049 << 6) + (-1957778393 * this.baseX << 3) && y <= (this.baseX * -1957778393 << 3) + (632643049 * this.minZ << 6) + 7
				: false;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same terms as tileOf with every sign reversed, so it takes off the offset that
	 * tileOf adds and returns {x, y} without the level. For a point outside the section, a guard
	 * of -1 or higher throws and a lower guard gives null.
	 */
	@Override
	public int[] toLocalCoordsChecked(int level, int x, int y, byte guard) {
		try {
			// Passes 16, which is never isInSection's throwing value of 6.
			if (this.isInSection(level, x, y, (byte) 16)) {
				int[] coords = new int[]{
					x + (1029226048 * this.maxX - this.minX * 853138880) + (this.maxY * 1845734744 - this.minY * 1849874904),
					this.maxZ * 1870579264 - this.minZ * 1834449472 + y + (this.baseY * 659240504 - this.baseX * 1517642040)
				};
				return coords;
			} else {
				if (guard >= -1) {
					throw new IllegalStateException();
				}

				return null;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.n(").append(')').toString());
		}
	}

	/**
	 * Same test as isInBoundsAlt, written as a single expression with no guard.
	 */
	@Override
	public boolean isInBounds(int level, int x, int y) {
		return level >= this.plane * 890623543 && level < -127091579 * this.sizeX + this.plane * 890623543
			? x >= (-1060411529 * this.minX << 6) + (-1379378373 * this.minY << 3) && x <= 7 + ((-1379378373 * this.minY << 3) + (this.minX * -1060411529 << 6))
				? y >= (this.minZ * 632643049 << 6) + (-1957778393 * this.baseX << 3) && y <= (this.baseX * -1957778393 << 3) + (632643049 * this.minZ << 6) + 7
				: false
			: false;
	}

	/**
	 * Reads 14 bytes in a fixed order: an unsigned byte for plane and one for sizeX, then for each
	 * square in turn a short chunk index and a byte sub-index for x, and the same pair for y.
	 * Changing the order would misplace every later field, because each read advances the buffer.
	 */
	@Override
	public void readFromVersioned(ByteBuffer2 buffer, int guard) {
		try {
			this.plane = 1780465543 * buffer.readUnsignedByte((short) 29640);
			this.sizeX = -487203763 * buffer.readUnsignedByte((short) 9314);
			this.minX = 302752327 * buffer.readUnsignedShort((byte) 2);
			this.minY = buffer.readUnsignedByte((short) 14905) * 973587955;
			this.minZ = -1891284391 * buffer.readUnsignedShort((byte) 2);
			this.baseX = buffer.readUnsignedByte((short) 11768) * -347339881;
			this.maxX = buffer.readUnsignedShort((byte) 2) * 392675145;
			this.maxY = buffer.readUnsignedByte((short) 9513) * 1971248387;
			this.maxZ = buffer.readUnsignedShort((byte) 2) * 519778601;
			this.baseY = buffer.readUnsignedByte((short) 14063) * -90866953;
			// Runs only after all ten fields are set.
			this.onDecoded(989821121);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.w(").append(')').toString());
		}
	}

	void onDecoded(int guard) {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.s(").append(')').toString());
		}
	}

	/**
	 * Widens the area so it takes in the second square's chunk: minX is lowered or maxX raised to
	 * meet it, and minY or maxY likewise against the chunk's y. The comparison uses the bare chunk
	 * index with no shift, so the area is measured in chunks. Nothing shrinks the area, so calls
	 * over several sections leave it spanning their chunks plus its starting range.
	 */
	@Override
	public void clampBoundsAlt(WorldMapArea area) {
		if (622660925 * area.minX > this.maxX * -722115847) {
			area.minX = this.maxX * 282968173;
		}

		if (1974986689 * area.maxX < this.maxX * -722115847) {
			area.maxX = -1491269319 * this.maxX;
		}

		if (area.minY * 280680285 > -574751975 * this.maxZ) {
			area.minY = -848338195 * this.maxZ;
		}

		if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
			area.maxY = 415532999 * this.maxZ;
		}

	}

	/**
	 * Identical to clampBoundsAlt.
	 */
	@Override
	public void clampBoundsD(WorldMapArea area) {
		if (area.minX * 622660925 > this.maxX * -722115847) {
			area.minX = this.maxX * 282968173;
		}

		if (area.maxX * 1974986689 < this.maxX * -722115847) {
			area.maxX = -1491269319 * this.maxX;
		}

		if (area.minY * 280680285 > -574751975 * this.maxZ) {
			area.minY = -848338195 * this.maxZ;
		}

		if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
			area.maxY = 415532999 * this.maxZ;
		}

	}

	/**
	 * Same widening as clampBoundsAlt, except that with a guard of 897462526 or lower it throws at
	 * the first edge that needs changing, before anything is written. With such a guard the area
	 * is left unmodified.
	 */
	@Override
	public void clampBoundsChecked(WorldMapArea area, int guard) {
		try {
			if (622660925 * area.minX > this.maxX * -722115847) {
				if (guard <= 897462526) {
					throw new IllegalStateException();
				}

				area.minX = this.maxX * 282968173;
			}

			if (area.maxX * 1974986689 < this.maxX * -722115847) {
				if (guard <= 897462526) {
					throw new IllegalStateException();
				}

				area.maxX = -1491269319 * this.maxX;
			}

			if (area.minY * 280680285 > -574751975 * this.maxZ) {
				if (guard <= 897462526) {
					throw new IllegalStateException();
				}

				area.minY = -848338195 * this.maxZ;
			}

			if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
				if (guard <= 897462526) {
					throw new IllegalStateException();
				}

				area.maxY = 415532999 * this.maxZ;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.c(").append(')').toString());
		}

	}

	// Handles opcode 5630 by setting the pending client state.
	static int resetWorld(int opcode, ScriptContext script, boolean flag, int guard) {
		try {
			// Returns 1 after setting logoutTimer for opcode 5630, and 2 for every other opcode
			// without changing any state.
			if (5630 == opcode) {
				client.logoutTimer = -1386900378;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.az(").append(')').toString());
		}
	}

	/**
	 * Tests the second square: x from maxX*64 plus maxY*8 through seven more, and y from maxZ*64
	 * plus baseY*8 through seven more, all inclusive. The level is not checked. A guard other than
	 * -428509434 throws once a bound passes; every caller in this class passes that value.
	 */
	@Override
	public boolean isChunkMatch(int x, int y, int guard) {
		try {
			if (x >= (-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6)) {
				if (guard != -428509434) {
					throw new IllegalStateException();
				}

				if (x <= 7 + ((-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6))) {
					if (guard != -428509434) {
						throw new IllegalStateException();
					}

					if (y >= (this.maxZ * -574751975 << 6) + (619275975 * this.baseY << 3)) {
						if (guard != -428509434) {
							throw new IllegalStateException();
						}

						if (y <= (619275975 * this.baseY << 3) + (this.maxZ * -574751975 << 6) + 7) {
							if (guard != -428509434) {
								throw new IllegalStateException();
							}

							return true;
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.f(").append(')').toString());
		}
	}

	/**
	 * Same expression as isInBounds, so it checks x and y as well as the level.
	 */
	@Override
	public boolean isInLevelRange(int level, int x, int y) {
		return level >= this.plane * 890623543 && level < -127091579 * this.sizeX + this.plane * 890623543
			? x >= (-1060411529 * this.minX << 6) + (-1379378373 * this.minY << 3) && x <= 7 + ((-1379378373 * this.minY << 3) + (this.minX * -1060411529 << 6))
				? y >= (this.minZ * 632643049 << 6) + (-1957778393 * this.baseX << 3) && y <= (this.baseX * -1957778393 << 3) + (632643049 * this.minZ << 6) + 7
				: false
			: false;
	}

	/**
	 * Same mapping as tileOf.
	 */
	@Override
	public Coord tileAt(int x, int y) {
		if (this.isChunkMatch(x, y, -428509434)) {
			int tileX = this.minX * 853138880 - 1029226048 * this.maxX + x + (1849874904 * this.minY - 1845734744 * this.maxY);
			int tileY = this.baseX * 1517642040 - 659240504 * this.baseY + (y + (this.minZ * 1834449472 - this.maxZ * 1870579264));
			return new Coord(890623543 * this.plane, tileX, tileY);
		} else {
			return null;
		}
	}

	/**
	 * Identical to clampBoundsAlt.
	 */
	@Override
	public void clampBoundsC(WorldMapArea area) {
		if (area.minX * 622660925 > this.maxX * -722115847) {
			area.minX = this.maxX * 282968173;
		}

		if (area.maxX * 1974986689 < this.maxX * -722115847) {
			area.maxX = -1491269319 * this.maxX;
		}

		if (area.minY * 280680285 > -574751975 * this.maxZ) {
			area.minY = -848338195 * this.maxZ;
		}

		if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
			area.maxY = 415532999 * this.maxZ;
		}

	}

	/**
	 * Same bounds as isChunkMatch, with no guard or rewrapping.
	 */
	@Override
	public boolean containsChunkAlt(int x, int y) {
		return x >= (-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6)
			&& x <= 7 + ((-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6))
			&& y >= (this.maxZ * -574751975 << 6) + (619275975 * this.baseY << 3)
			&& y <= (619275975 * this.baseY << 3) + (this.maxZ * -574751975 << 6) + 7;
	}

	/**
	 * Same bounds as isChunkMatch.
	 */
	@Override
	public boolean containsChunk(int x, int y) {
		return x >= (-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6)
			&& x <= 7 + ((-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6))
			&& y >= (-574751975 * this.maxZ << 6) + (619275975 * this.baseY << 3)
			&& y <= (619275975 * this.baseY << 3) + (-574751975 * this.maxZ << 6) + 7;
	}

	/**
	 * Same bounds as isChunkMatch.
	 */
	@Override
	public boolean containsChunkB(int x, int y) {
		return x >= (-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6)
			&& x <= 7 + ((-306154069 * this.maxY << 3) + (-722115847 * this.maxX << 6))
			&& y >= (this.maxZ * -574751975 << 6) + (619275975 * this.baseY << 3)
			&& y <= (619275975 * this.baseY << 3) + (-574751975 * this.maxZ << 6) + 7;
	}

	/**
	 * Same result as toLocalCoordsChecked, but outside the section it always returns null; the -98
	 * it passes is never isInSection's throwing value.
	 */
	@Override
	public int[] toLocalCoords(int level, int x, int y) {
		if (!this.isInSection(level, x, y, (byte) -98)) {
			return null;
		} else {
			int[] coords = new int[]{
				x + (1029226048 * this.maxX - this.minX * 853138880) + (this.maxY * 1845734744 - this.minY * 1849874904),
				this.maxZ * 1870579264 - this.minZ * 1834449472 + y + (this.baseY * 659240504 - this.baseX * 1517642040)
			};
			return coords;
		}
	}

	/**
	 * Same as toLocalCoords.
	 */
	@Override
	public int[] toLocalCoordsAlt(int level, int x, int y) {
		if (!this.isInSection(level, x, y, (byte) -15)) {
			return null;
		} else {
			int[] coords = new int[]{
				x + (1029226048 * this.maxX - this.minX * 853138880) + (this.maxY * 1845734744 - this.minY * 1849874904),
				this.maxZ * 1870579264 - this.minZ * 1834449472 + y + (this.baseY * 659240504 - this.baseX * 1517642040)
			};
			return coords;
		}
	}

	/**
	 * Same mapping as tileOf.
	 */
	@Override
	public Coord tileFor(int x, int y) {
		if (this.isChunkMatch(x, y, -428509434)) {
			int tileX = this.minX * 853138880 - 1029226048 * this.maxX + x + (1849874904 * this.minY - 1845734744 * this.maxY);
			int tileY = this.baseX * 1517642040 - 659240504 * this.baseY + (y + (this.minZ * 1834449472 - this.maxZ * 1870579264));
			return new Coord(890623543 * this.plane, tileX, tileY);
		} else {
			return null;
		}
	}

	/**
	 * Nested form of the isInBounds test. With guard 6 it throws whenever the level reaches plane,
	 * except when the level is in range but x lies below the square.
	 */
	@Override
	public boolean isInSection(int level, int x, int y, byte guard) {
		try {
			if (level >= this.plane * 890623543) {
				if (level < -127091579 * this.sizeX + this.plane * 890623543) {
					if (x >= (-1060411529 * this.minX << 6) + (-1379378373 * this.minY << 3)) {
						if (guard == 6) {
							throw new IllegalStateException();
						}

						if (x <= 7 + ((-1379378373 * this.minY << 3) + (this.minX * -1060411529 << 6))) {
							if (guard == 6) {
								throw new IllegalStateException();
							}

							if (y >= (this.minZ * 632643049 << 6) + (-1957778393 * this.baseX << 3)) {
								if (guard == 6) {
									throw new IllegalStateException();
								}

								if (y <= (this.baseX * -1957778393 << 3) + (632643049 * this.minZ << 6) + 7) {
									if (guard == 6) {
										throw new IllegalStateException();
									}

									return true;
								}
							}
						}
					}

					return false;
				}

				if (guard == 6) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.p(").append(')').toString());
		}
	}

	/**
	 * Identical to clampBoundsAlt.
	 */
	@Override
	public void clampBoundsB(WorldMapArea area) {
		if (area.minX * 622660925 > this.maxX * -722115847) {
			area.minX = this.maxX * 282968173;
		}

		if (area.maxX * 1974986689 < this.maxX * -722115847) {
			area.maxX = -1491269319 * this.maxX;
		}

		if (area.minY * 280680285 > -574751975 * this.maxZ) {
			area.minY = -848338195 * this.maxZ;
		}

		if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
			area.maxY = 415532999 * this.maxZ;
		}

	}

	/**
	 * Same reads, in the same order, as readFromVersioned, without rewrapping exceptions.
	 */
	@Override
	public void readFrom(ByteBuffer2 buffer) {
		this.plane = 1780465543 * buffer.readUnsignedByte((short) 17986);
		this.sizeX = -487203763 * buffer.readUnsignedByte((short) 16556);
		this.minX = 302752327 * buffer.readUnsignedShort((byte) 2);
		this.minY = buffer.readUnsignedByte((short) 32319) * 973587955;
		this.minZ = -1891284391 * buffer.readUnsignedShort((byte) 2);
		this.baseX = buffer.readUnsignedByte((short) 15281) * -347339881;
		this.maxX = buffer.readUnsignedShort((byte) 2) * 392675145;
		this.maxY = buffer.readUnsignedByte((short) 22793) * 1971248387;
		this.maxZ = buffer.readUnsignedShort((byte) 2) * 519778601;
		this.baseY = buffer.readUnsignedByte((short) 14789) * -90866953;
		this.onDecoded(989821121);
	}

	/**
	 * Identical to clampBoundsAlt.
	 */
	@Override
	public void clampBounds(WorldMapArea area) {
		if (622660925 * area.minX > this.maxX * -722115847) {
			area.minX = this.maxX * 282968173;
		}

		if (1974986689 * area.maxX < this.maxX * -722115847) {
			area.maxX = -1491269319 * this.maxX;
		}

		if (area.minY * 280680285 > -574751975 * this.maxZ) {
			area.minY = -848338195 * this.maxZ;
		}

		if (-1545198049 * area.maxY < -574751975 * this.maxZ) {
			area.maxY = 415532999 * this.maxZ;
		}

	}

	// Returns the cached definition, or decodes it from archive 39 and caches it.
	public static PacketReader loadDefinition(int id, int guard) {
		try {
			PacketReader definition = (PacketReader) PacketReader.cache.get(id);
			if (definition != null) {
				if (guard == -1305984665) {
					throw new IllegalStateException();
				}

				return definition;
			} else {
				byte[] data = PacketReader.handler.getFile(39, id, (byte) 38);
				definition = new PacketReader();
				// A missing file still yields a default PacketReader.
				if (null != data) {
					if (guard == -1305984665) {
						throw new IllegalStateException();
					}

					definition.readLoopChecked(new ByteBuffer2(data), (byte) 18);
				}

				// Runs on both the decoded and the default path before caching, so later calls for
				// this id get the same object from the cache.
				definition.disposeHook((byte) 59);
				PacketReader.cache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.p(").append(')').toString());
		}
	}

	public static void sortStrings(String[] names, short[] keys, int guard) {
		try {
			// Hands the full index range 0 to length-1 over; an empty array passes -1 as the upper
			// index.
			LongSerializer.sortStringsByShorts(names, keys, 0, names.length - 1, -1484374902);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hh.c(").append(')').toString());
		}
	}
}
