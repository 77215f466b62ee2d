/*
 * Describes a world-map section that relates two rectangles: a start side bounded by a level range
 * and by the start and end fields, and a base side bounded by the base and end offset fields. Each
 * rectangle edge is a 64-scaled block term plus an 8-scaled offset term, inclusive of the 7 tiles
 * after the upper offset. The fields are filled only by readFrom or readFromVersioned. After that,
 * the containment checks, the tile mappings between the two sides and the clampBounds variants
 * that widen a WorldMapArea all read these fields through fixed constant multipliers. The class
 * also holds three static helpers that do not touch the section fields: one creates and registers
 * an audio mixer, one answers widget-query script opcodes, and one queues a clan-member packet.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.rs.api.RSWorldMapSection0;

// Maps a block of chunk offsets from a source area onto a destination area of the world map.
public class WorldMapSection implements WorldMapSection3, RSWorldMapSection0
{
	
	/**
	 * Set only by the two read methods; used in the start-side x upper bound, which is startX
	 * shifted by 6 plus endX shifted by 3, plus 7.
	 */
	int endX;
	public static final int NONE = 0;
	
	void onCleared() {
	}
	
	/**
	 * 64-scaled term of the start-side x bounds, and one of the terms in the shift that the tile
	 * mappings add.
	 */
	int startX;
	
	/**
	 * Returns null unless isChunkMatch accepts the point, so only base-side points are mapped. The
	 * result adds one fixed shift per axis, built from the start and base fields, and takes its
	 * level from plane. tileFor, tileOf and getTile compute the same shift.
	 */
	@Override
	public Coord tileAt(int chunkX, int chunkY) {
		// Passing -428509434 matters because isChunkMatch throws IllegalStateException for any
		// other hint once a point passes its first bound.
		if (!this.isChunkMatch(chunkX, chunkY, -428509434)) {
			return null;
		} else {
			int tileX = this.startXOffset * -312062168 - 931870504 * this.baseXOffset + (chunkX + (this.startX * 163941184 - -1716903616 * this.baseX));
			int tileY = -863638208 * this.startYOffset - this.baseY * -483277888 + chunkY + (this.startY * -336469544 - -615617432 * this.baseYOffset);
			return new Coord(this.plane * 2011554143, tileX, tileY);
		}
	}
	
	/**
	 * Reads fourteen fields in a fixed order, four unsigned-byte reads (startX, startYOffset,
	 * baseX, baseY) and ten unsigned-short reads. The order must match the encoded data, and each
	 * value is stored multiplied by the constant shown beside it.
	 */
	@Override
	public void readFrom(ByteBuffer2 buffer) {
		this.plane = buffer.readUnsignedShort((short) 12033) * -1379485025;
		this.endPlane = buffer.readUnsignedShort((short) 32291) * 1868054341;
		this.startX = buffer.readUnsignedByte((byte) 2) * -1749571163;
		this.startXOffset = buffer.readUnsignedShort((short) 3724) * -1910027283;
		this.endX = buffer.readUnsignedShort((short) 9556) * -1274218985;
		this.startYOffset = buffer.readUnsignedByte((byte) 2) * -1591255395;
		this.startY = buffer.readUnsignedShort((short) 21742) * -1019396877;
		this.endY = buffer.readUnsignedShort((short) 3647) * -409243815;
		this.baseX = buffer.readUnsignedByte((byte) 2) * -1452601267;
		this.baseXOffset = buffer.readUnsignedShort((short) 4479) * 749397741;
		this.endXOffset = buffer.readUnsignedShort((short) 11466) * -165705555;
		this.baseY = buffer.readUnsignedByte((byte) 2) * 366168047;
		this.baseYOffset = buffer.readUnsignedShort((short) 22979) * -574276283;
		this.endYOffset = buffer.readUnsignedShort((short) 22325) * -794672903;
		// Runs only after every field has been assigned; postLoad itself returns at once.
		this.postLoad(-173451568);
	}
	
	/**
	 * Widens area so that its min and max X enclose baseX and its min and max Y enclose baseY,
	 * comparing through each field's multiplier. Only the base-side block terms count; offsets and
	 * start fields are ignored. clampBounds, clampBoundsC, clampBoundsD and clampBoundsAlt make
	 * the same four checks with operands reordered.
	 */
	@Override
	public void clampBoundsB(WorldMapArea area) {
		if (622660925 * area.minX > 577153157 * this.baseX) {
			area.minX = -828519191 * this.baseX;
		}
		if (area.maxX * 1974986689 < this.baseX * 577153157) {
			area.maxX = this.baseX * 1356698053;
		}
		if (280680285 * area.minY > 730646287 * this.baseY) {
			area.minY = -564884133 * this.baseY;
		}
		if (730646287 * this.baseY > area.maxY * -1545198049) {
			area.maxY = this.baseY * -941760239;
		}
	}
	
	/**
	 * Returns without doing anything; its catch only rewraps a RuntimeException through
	 * Rectangle.wrapException with a method label, as the other try-wrapped methods here do.
	 */
	void postLoad(int crashHint) {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.s(").append(')').toString());
		}
	}
	
	/**
	 * 8-scaled term of the base-side x upper bound.
	 */
	int endXOffset;
	
	/**
	 * True when x lies from baseX shifted by 6 plus baseXOffset shifted by 3 up to baseX shifted
	 * by 6 plus endXOffset shifted by 3 plus 7, and y likewise with baseY, baseYOffset and
	 * endYOffset. Example: if the scaled baseX is 50, baseXOffset 2 and endXOffset 5, x must lie
	 * in 3216..3247.
	 */
	@Override
	public boolean containsChunkB(int x, int y) {
		return x >= (577153157 * this.baseX << 6) + (116483813 * this.baseXOffset << 3) && (x
				<= (this.baseX * 577153157 << 6) + (endXOffset * -2147280091 << 3) + 7 && y >= (this.baseY * 730646287 << 6)
						+ (-1687564915 * this.baseYOffset << 3) && y <= (this.baseY * 730646287 << 6)
								+ (endYOffset * 1953399113 << 3) + 7);
	}
	
	/**
	 * Same four widening checks as clampBoundsB.
	 */
	@Override
	public void clampBoundsC(WorldMapArea area) {
		if (622660925 * area.minX > this.baseX * 577153157) {
			area.minX = -828519191 * this.baseX;
		}
		if (area.maxX * 1974986689 < this.baseX * 577153157) {
			area.maxX = this.baseX * 1356698053;
		}
		if (area.minY * 280680285 > 730646287 * this.baseY) {
			area.minY = this.baseY * -564884133;
		}
		if (this.baseY * 730646287 > area.maxY * -1545198049) {
			area.maxY = this.baseY * -941760239;
		}
		
	}
	
	/**
	 * 8-scaled term of the start-side y upper bound; on the y axis the 64-scaled term comes from
	 * startYOffset, not startY.
	 */
	int endY;
	
	/**
	 * Same rectangle as containsChunk, grouped as an x pair and a y pair. A change to the base
	 * rectangle must be made in every copy, including isChunkMatch, which the tile mappings depend
	 * on.
	 */
	@Override
	public boolean containsChunkAlt(int x, int y) {
		return (x >= (this.baseX * 577153157 << 6) + (116483813 * this.baseXOffset << 3)
				&& x <= (this.baseX * 577153157 << 6) + (this.endXOffset * -2147280091 << 3) + 7)
				&& (y >= (730646287 * this.baseY << 6) + (-1687564915 * this.baseYOffset << 3)
						&& y <= (this.baseY * 730646287 << 6) + (1953399113 * this.endYOffset << 3) + 7);
	}
	
	/**
	 * 64-scaled term of the base-side y bounds, and the only y value the clampBounds variants
	 * compare.
	 */
	int baseY;
	
	int startY;
	
	/**
	 * As in each variant, a bound changes only when baseX or baseY lies outside it, so an area
	 * already covering the section is left as is. The stored value uses a different constant than
	 * the comparison does.
	 */
	@Override
	public void clampBounds(WorldMapArea area) {
		if (area.minX * 622660925 > 577153157 * this.baseX) {
			area.minX = this.baseX * -828519191;
		}
		if (this.baseX * 577153157 > area.maxX * 1974986689) {
			area.maxX = this.baseX * 1356698053;
		}
		if (280680285 * area.minY > this.baseY * 730646287) {
			area.minY = -564884133 * this.baseY;
		}
		if (730646287 * this.baseY > area.maxY * -1545198049) {
			area.maxY = this.baseY * -941760239;
		}
	}
	
	/**
	 * Levels run from plane inclusive to plane plus endPlane exclusive, so with a scaled plane of
	 * 1 and endPlane of 2 only levels 1 and 2 pass. x spans startX shifted by 6 plus startXOffset
	 * or endX shifted by 3 (plus 7 at the top); y uses startYOffset shifted by 6 with startY and
	 * endY shifted by 3.
	 */
	@Override
	public boolean isInLevelRange(int level, int x, int y) {
		return level >= 2011554143 * this.plane && level < this.plane * 2011554143 + 309558157 * this.endPlane
				&& x >= (-1540942291 * this.startX << 6) + (this.startXOffset * -1112749595 << 3)
				&& x <= (this.startX * -1540942291 << 6) + (-456023641 * this.endX << 3) + 7
				&& y >= (this.startYOffset * -953018443 << 6) + (2105424955 * this.startY << 3)
				&& y <= (this.startYOffset * -953018443 << 6) + (this.endY * -289937175 << 3) + 7;
	}
	
	/**
	 * Branching form of containsChunk. A point failing the x lower bound returns false before
	 * crashHint is read; after that, any hint other than -428509434 throws IllegalStateException,
	 * which the catch rewraps. Every caller in this class passes -428509434.
	 */
	@Override
	public boolean isChunkMatch(int x, int y, int crashHint) {
		try {
			if (x >= (baseX * 577153157 << 6) + (baseXOffset * 116483813 << 3)) {
				if (crashHint != -428509434) {
					throw new IllegalStateException();
				}
				
				if (x <= (endXOffset * -2147280091 << 3) + (baseX * 577153157 << 6) + 7
						&& y >= (baseY * 730646287 << 6) + (baseYOffset * -1687564915 << 3)) {
					if (crashHint != -428509434) {
						throw new IllegalStateException();
					}
					
					if (y <= (endYOffset * 1953399113 << 3) + (baseY * 730646287 << 6) + 7) {
						if (crashHint != -428509434) {
							throw new IllegalStateException();
						}
						
						return true;
					}
				}
			}
			
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.f(").append(')').toString());
		}
	}
	
	/**
	 * Same test as isInLevelRange; isInBoundsAlt and isInSection repeat it.
	 */
	@Override
	public boolean isInBounds(int level, int x, int y) {
		return level >= 2011554143 * this.plane && level < this.endPlane * 309558157 + this.plane * 2011554143
				&& x >= (startXOffset * -1112749595 << 3) + (this.startX * -1540942291 << 6)
				&& x <= (this.startX * -1540942291 << 6) + (endX * -456023641 << 3) + 7
				&& y >= (-953018443 * this.startYOffset << 6) + (this.startY * 2105424955 << 3)
				&& y <= (startYOffset * -953018443 << 6) + (-289937175 * this.endY << 3) + 7;
	}
	
	@Override
	public boolean isInBoundsAlt(int level, int x, int y) {
		return level >= this.plane * 2011554143 && level < this.endPlane * 309558157 + this.plane * 2011554143
				&& x >= (startXOffset * -1112749595 << 3) + (this.startX * -1540942291 << 6)
				&& x <= (this.startX * -1540942291 << 6) + (-456023641 * this.endX << 3) + 7 && y >= (-953018443 * this.startYOffset << 6)
						+ (this.startY * 2105424955 << 3) && y <= (-953018443 * this.startYOffset << 6) + (-289937175 * this.endY << 3) + 7;
	}
	
	/**
	 * Gated by isInSection, the start-side rectangle. Returns {x, y} plus a shift that negates,
	 * term by term, the shift tileAt adds, so a point passing both gates that goes through tileAt
	 * and then this method returns to its original x and y. The level is checked but not returned.
	 */
	@Override
	public int[] toLocalCoords(int level, int x, int y) {
		// 36 is not 6, so isInSection answers instead of throwing.
		if (!this.isInSection(level, x, y, (byte) 36)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = this.startX * -163941184 + this.baseX * -1716903616 + x + (this.baseXOffset * 931870504 - -312062168 * this.startXOffset);
			coords[1] = y + (this.baseY * -483277888 - this.startYOffset * -863638208) + (-615617432 * this.baseYOffset - -336469544 * this.startY);
			return coords;
		}
		
	}
	
	/**
	 * Until a read method runs, every field is zero. Then the base rectangle is 0..7 on both axes,
	 * and isInSection rejects every level because the range plane to plane plus 0 is empty.
	 */
	WorldMapSection() {
	}
	
	/**
	 * Like toLocalCoords, but a point outside the section throws IllegalStateException when
	 * crashHint is -1 or higher and gives null only for -2 or lower.
	 */
	@Override
	public int[] toLocalCoordsChecked(int level, int x, int y, byte crashHint) {
		try {
			// -89 keeps isInSection off its throwing branch.
			if (!this.isInSection(level, x, y, (byte) -89)) {
				if (crashHint >= -1) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				int[] coords = new int[2];
				coords[0] = this.startX * -163941184 + this.baseX * -1716903616 + x + (this.baseXOffset * 931870504 - -312062168 * this.startXOffset);
				coords[1] = y + (this.baseY * -483277888 - this.startYOffset * -863638208) + (-615617432 * this.baseYOffset - -336469544 * this.startY);
				return coords;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.n(").append(')').toString());
		}
		
	}
	
	/**
	 * Computes exactly what toLocalCoords computes.
	 */
	@Override
	public int[] toLocalCoordsAlt(int level, int x, int y) {
		if (!this.isInSection(level, x, y, (byte) 104)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = this.startX * -163941184 + this.baseX * -1716903616 + x + (this.baseXOffset * 931870504 - -312062168 * this.startXOffset);
			coords[1] = y + (this.baseY * -483277888 - this.startYOffset * -863638208) + (-615617432 * this.baseYOffset - -336469544 * this.startY);
			return coords;
		}
	}
	
	/**
	 * 8-scaled term of the start-side x lower bound.
	 */
	int startXOffset;
	
	/**
	 * 8-scaled term of the base-side x lower bound.
	 */
	int baseXOffset;
	
	/**
	 * Same mapping as tileAt. An unmatched point throws IllegalStateException when crashHint is
	 * 1619716981 and otherwise yields null.
	 */
	@Override
	public Coord getTile(int chunkX, int chunkY, int crashHint) {
		try {
			if (!this.isChunkMatch(chunkX, chunkY, -428509434)) {
				if (crashHint == 1619716981) {
					throw new IllegalStateException();
				}
				
				return null;
			} else {
				int tileX = this.startXOffset * -312062168 - 931870504 * this.baseXOffset + (chunkX + (this.startX * 163941184 - -1716903616 * this.baseX));
				int tileY = -863638208 * this.startYOffset - this.baseY * -483277888 + chunkY + (this.startY * -336469544 - -615617432 * this.baseYOffset);
				return new Coord(this.plane * 2011554143, tileX, tileY);
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.k(").append(')').toString());
		}
	}
	
	/**
	 * Reads the same fourteen fields in the same order as readFrom; version does not alter the
	 * layout.
	 */
	@Override
	public void readFromVersioned(ByteBuffer2 buffer, int version) {
		try {
			this.plane = buffer.readUnsignedShort((short) 21469) * -1379485025;
			this.endPlane = buffer.readUnsignedShort((short) 17367) * 1868054341;
			this.startX = buffer.readUnsignedByte((byte) 2) * -1749571163;
			this.startXOffset = buffer.readUnsignedShort((short) 13553) * -1910027283;
			this.endX = buffer.readUnsignedShort((short) 30705) * -1274218985;
			this.startYOffset = buffer.readUnsignedByte((byte) 2) * -1591255395;
			this.startY = buffer.readUnsignedShort((short) 16574) * -1019396877;
			this.endY = buffer.readUnsignedShort((short) 19919) * -409243815;
			this.baseX = buffer.readUnsignedByte((byte) 2) * -1452601267;
			this.baseXOffset = buffer.readUnsignedShort((short) 30878) * 749397741;
			this.endXOffset = buffer.readUnsignedShort((short) 2318) * -165705555;
			this.baseY = buffer.readUnsignedByte((byte) 2) * 366168047;
			this.baseYOffset = buffer.readUnsignedShort((short) 17521) * -574276283;
			this.endYOffset = buffer.readUnsignedShort((short) 12630) * -794672903;
			this.postLoad(-173451568);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.w(").append(')').toString());
		}
	}
	
	/**
	 * Another copy of tileAt's match-then-shift mapping.
	 */
	@Override
	public Coord tileOf(int x, int y) {
		if (!this.isChunkMatch(x, y, -428509434)) {
			return null;
		} else {
			int tileX = this.startXOffset * -312062168 - 931870504 * this.baseXOffset + (x + (this.startX * 163941184 - -1716903616 * this.baseX));
			int tileY = -863638208 * this.startYOffset - this.baseY * -483277888 + y + (this.startY * -336469544 - -615617432 * this.baseYOffset);
			return new Coord(this.plane * 2011554143, tileX, tileY);
		}
	}
	
	/**
	 * 64-scaled term of the start-side y bounds, as isInSection uses it.
	 */
	int startYOffset;
	
	/**
	 * Widens exactly like clampBounds while crashHint is above 897462526. At or below that value,
	 * minX may still widen, but a needed maxX change throws IllegalStateException, and a needed
	 * minY or maxY change returns early, skipping that update and any later one.
	 */
	@Override
	public void clampBoundsChecked(WorldMapArea area, int crashHint) {
		try {
			if (area.minX * 622660925 > 577153157 * this.baseX) {
				area.minX = this.baseX * -828519191;
			}
			if (area.maxX * 1974986689 < this.baseX * 577153157) {
				if (crashHint <= 897462526) {
					throw new IllegalStateException();
				}
				
				area.maxX = this.baseX * 1356698053;
			}
			if (280680285 * area.minY > 730646287 * this.baseY) {
				if (crashHint <= 897462526) {
					return;
				}
				
				area.minY = -564884133 * this.baseY;
			}
			if (730646287 * this.baseY > area.maxY * -1545198049) {
				if (crashHint <= 897462526) {
					return;
				}
				
				area.maxY = this.baseY * -941760239;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.c(").append(')').toString());
		}
	}
	
	/**
	 * Same widening checks as clampBoundsB.
	 */
	@Override
	public void clampBoundsD(WorldMapArea area) {
		if (622660925 * area.minX > 577153157 * this.baseX) {
			area.minX = -828519191 * this.baseX;
		}
		if (area.maxX * 1974986689 < this.baseX * 577153157) {
			area.maxX = this.baseX * 1356698053;
		}
		if (280680285 * area.minY > 730646287 * this.baseY) {
			area.minY = -564884133 * this.baseY;
		}
		if (-1545198049 * area.maxY < 730646287 * this.baseY) {
			area.maxY = this.baseY * -941760239;
		}
	}
	
	/**
	 * Same widening checks as clampBoundsB.
	 */
	@Override
	public void clampBoundsAlt(WorldMapArea area) {
		if (622660925 * area.minX > 577153157 * this.baseX) {
			area.minX = this.baseX * -828519191;
		}
		if (area.maxX * 1974986689 < 577153157 * this.baseX) {
			area.maxX = this.baseX * 1356698053;
		}
		if (area.minY * 280680285 > 730646287 * this.baseY) {
			area.minY = this.baseY * -564884133;
		}
		if (this.baseY * 730646287 > -1545198049 * area.maxY) {
			area.maxY = this.baseY * -941760239;
		}
	}
	
	/**
	 * Lowest level of the start side, and the level carried by every Coord the tile mappings
	 * return.
	 */
	int plane;
	
	/**
	 * Checks the level, then x, then y, with the same bounds as isInLevelRange. With crashHint 6
	 * it throws as soon as the level lower bound passes, so the callers here pass 36, -89 or 104
	 * instead.
	 */
	@Override
	public boolean isInSection(int level, int x, int y, byte crashHint) {
		try {
			if (level >= 2011554143 * this.plane) {
				if (crashHint == 6) {
					throw new IllegalStateException();
				}
				
				if (level < this.plane * 2011554143 + this.endPlane * 309558157) {
					if (x >= (-1540942291 * this.startX << 6) + (startXOffset * -1112749595 << 3)) {
						if (crashHint == 6) {
							throw new IllegalStateException();
						}
						
						if (x <= (-1540942291 * this.startX << 6) + (-456023641 * this.endX << 3) + 7) {
							if (crashHint == 6) {
								throw new IllegalStateException();
							}
							
							if (y >= (-953018443 * this.startYOffset << 6) + (2105424955 * this.startY << 3)) {
								if (crashHint == 6) {
									throw new IllegalStateException();
								}
								
								if (y <= (startYOffset * -953018443 << 6) + (-289937175 * this.endY << 3) + 7) {
									if (crashHint == 6) {
										throw new IllegalStateException();
									}
									
									return true;
								}
							}
						}
					}
					
					return false;
				}
				
				if (crashHint == 6) {
					throw new IllegalStateException();
				}
			}
			
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.p(").append(')').toString());
		}
	}
	
	/**
	 * Plain form of the base-side rectangle test shared with isChunkMatch.
	 */
	@Override
	public boolean containsChunk(int x, int y) {
		return x >= (577153157 * this.baseX << 6) + (116483813 * this.baseXOffset << 3)
				&& x <= (this.baseX * 577153157 << 6) + (endXOffset * -2147280091 << 3) + 7
				&& y >= (this.baseY * 730646287 << 6) + (this.baseYOffset * -1687564915 << 3)
				&& y <= (this.baseY * 730646287 << 6) + (endYOffset * 1953399113 << 3) + 7;
	}
	
	/**
	 * 64-scaled term of the base-side x bounds, and the x value the clampBounds variants compare.
	 */
	int baseX;
	
	/**
	 * Builds a PcmMixer for slot 0 or 1 and registers it with the running SoundSystem if there is
	 * one. A zero scaled PcmMixer.sampleRate throws IllegalStateException, and any other index
	 * throws IllegalArgumentException; the outer catch rewraps both. Inside the inner try, every
	 * Throwable is caught and an unregistered new PcmMixer is returned instead, including a
	 * crashHint of -2121165978 and an already-filled slot.
	 */
	public static final PcmMixer createTextureBuffer(TaskWorker pool, int index, int length, int crashHint) {
		try {
			if (0 == 198001113 * PcmMixer.sampleRate) {
				if (crashHint == -2121165978) {
					throw new IllegalStateException();
				} else {
					throw new IllegalStateException();
				}
			}
			
			if (index >= 0) {
				if (crashHint == -2121165978) {
					throw new IllegalStateException();
				}
				
				if (index < 2) {
					// Raising short lengths to 256 means the rounding below never yields less than
					// 1024.
					if (length < 256) {
						length = 256;
					}
					
					try {
						PcmMixer mixer = WorldMapLabel.factory.createPlayerWithSize(1345592536);
						char bufferSize;
						if (PcmMixer.stereo) {
							if (crashHint == -2121165978) {
								throw new IllegalStateException();
							}
							
							// Stereo uses a 512-int buffer and mono uses 256.
							bufferSize = '\u0200';
						} else {
							bufferSize = 256;
						}
						
						mixer.buffer = new int[bufferSize];
						mixer.bufferLength = length * -1109890535;
						mixer.onAdvance(-1258996867);
						// round up to the next multiple of 1024
						mixer.position = (length + 1024 & -1024) * 898999867;
						// Worked numbers for the rounding above: length 300 gives 1024, while
						// length 1024 gives 2048 because 1024 is added before masking. A scaled
						// position above 16384 is then replaced by a fixed value.
						if (mixer.position * 281559795 > 16384) {
							if (crashHint == -2121165978) {
								throw new IllegalStateException();
							}
							
							mixer.position = 1770962944;
						}
						
						mixer.seek(mixer.position * 281559795, (short) -4718);
						// Only when mixerThreads is positive does the first call create the shared
						// SoundSystem and schedule it every 10 ms on a one-thread pool. Later
						// calls reuse it because the null check skips creation.
						if (PcmMixer.mixerThreads * -1129159487 > 0) {
							if (crashHint == -2121165978) {
								throw new IllegalStateException();
							}
							
							if (null == SampleDecimator.activeDecimator) {
								if (crashHint == -2121165978) {
									throw new IllegalStateException();
								}
								
								SampleDecimator.activeDecimator = new SoundSystem();
								Cp1252Codec.scheduler = Executors.newScheduledThreadPool(1);
								Cp1252Codec.scheduler.scheduleAtFixedRate(SampleDecimator.activeDecimator, 0L, 10L, TimeUnit.MILLISECONDS);
							}
						}
						
						if (null != SampleDecimator.activeDecimator) {
							if (crashHint == -2121165978) {
								throw new IllegalStateException();
							}
							
							// Each slot can be filled only once; a second request for the same
							// index throws here, and the catch below turns that into the fallback
							// mixer.
							if (null != SampleDecimator.activeDecimator.threads[index]) {
								throw new IllegalArgumentException();
							}
							
							SampleDecimator.activeDecimator.threads[index] = mixer;
						}
						
						return mixer;
					} catch (Throwable ex) {
						// This mixer gets no buffer, length or position from this method and is
						// placed in no slot.
						return new PcmMixer();
					}
				}
			}
			
			throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.r(").append(')').toString());
		}
	}
	
	void reset() {
	}
	
	/**
	 * Takes an int from ScriptStack.intStack by shrinking intStackSize and resolves it to a
	 * Widget2 through SpotAnimationDefinition.getTile. Opcodes 2500 to 2505 push the widget's x,
	 * y, width, height, hidden flag (1 or 0) or parentId and return 1. Any other opcode returns 2
	 * with the entry already consumed. crashHint 1849583633 throws before any push.
	 */
	static int executeScriptOp(int opcode, ScriptContext script, boolean alternate, int crashHint) {
		try {
			Widget2 widget = SpotAnimationDefinition.getTile(
					ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) -1349);
			if (2500 == opcode) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				// Each push grows intStackSize first and writes at the new size minus one,
				// mirroring the read above.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1848689675 * widget.x;
				return 1;
			} else if (2501 == opcode) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.y
						* -1870214605;
				return 1;
			} else if (2502 == opcode) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1859270101 * widget.width;
				return 1;
			} else if (opcode == 2503) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.height
						* -1842398077;
				return 1;
			} else if (opcode == 2504) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.hidden ? 1 : 0;
				return 1;
			} else if (opcode == 2505) {
				if (crashHint == 1849583633) {
					throw new IllegalStateException();
				}
				
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.parentId
						* -907421573;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.e(").append(')').toString());
		}
	}
	
	/**
	 * 8-scaled term of the base-side y upper bound.
	 */
	int endYOffset;
	
	/**
	 * 8-scaled term of the base-side y lower bound.
	 */
	int baseYOffset;
	
	/**
	 * Fourth copy of the tileAt mapping; it must stay in step with isChunkMatch.
	 */
	@Override
	public Coord tileFor(int chunkX, int chunkY) {
		if (!this.isChunkMatch(chunkX, chunkY, -428509434)) {
			return null;
		} else {
			int tileX = this.startXOffset * -312062168 - 931870504 * this.baseXOffset + (chunkX + (this.startX * 163941184 - -1716903616 * this.baseX));
			int tileY = -863638208 * this.startYOffset - this.baseY * -483277888 + chunkY + (this.startY * -336469544 - -615617432 * this.baseYOffset);
			return new Coord(this.plane * 2011554143, tileX, tileY);
		}
	}
	
	/**
	 * Number of levels above plane that the start side covers, used as an exclusive upper bound.
	 */
	int endPlane;
	
	/**
	 * Queues a FRAME packet for the clan-channel member chosen by hash and index, but only when
	 * that member's rsRank is -1. Nothing is sent for any other rank, a null codec, or an index
	 * outside 0 to getCount minus one. A crashHint of 2002811679 or above throws or returns at
	 * several checks before any packet is built.
	 */
	static final void sendInterfaceAction(int hash, int index, int crashHint) {
		try {
			CodecHelper selected;
			// A non-negative hash selects an entry from client.clanChannels. A negative hash falls back
			// to the shared Vector3.sharedBuffer codec.
			if (hash >= 0) {
				if (crashHint >= 2002811679) {
					throw new IllegalStateException();
				}

				// hash is not range-checked here; an index past the array throws, and the catch
				// rewraps it.
				selected = client.clanChannels[hash];
			} else {
				selected = Vector3.sharedBuffer;
			}

			CodecHelper codec = selected;
			if (null != codec) {
				if (crashHint >= 2002811679) {
					throw new IllegalStateException();
				}

				if (index >= 0) {
					if (crashHint >= 2002811679) {
						return;
					}

					// Example: if getCount returns 4, index 3 reads a member and index 4 sends
					// nothing.
					if (index < codec.getCount(1478510821)) {
						ClanChannelMember member = (ClanChannelMember) codec.members.get(index);
						if (-1 != member.rsRank) {
							if (crashHint >= 2002811679) {
								throw new IllegalStateException();
							}
						} else {
							String s = member.username.getRawName(568254913);
							ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.FRAME, client.packetWriter.isaacCipher, -745411281);
							// The leading byte sizes what follows it: 3 for the hash byte and the
							// two-byte index written next, plus the string's length from
							// SpriteSlotEntry.encodedLength.
							request.packetBuffer.writeByte(3 + SpriteSlotEntry.encodedLength(s, (byte) 102), (byte) -117);
							request.packetBuffer.writeByte(hash, (byte) -19);
							request.packetBuffer.writeShort(index, 1824700906);
							request.packetBuffer.writeString(s, (byte) 49);
							// The request goes onto the packet writer's outgoing queue; it was
							// created with the isaacCipher of that same writer.
							client.packetWriter.queueOutgoing(request, 467253662);
							return;
						}
					} else if (crashHint >= 2002811679) {
						throw new IllegalStateException();
					}
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hb.lq(").append(')').toString());
		}
	}
}
