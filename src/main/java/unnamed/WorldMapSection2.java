/*
 * Describes one rectangle of the world map: a range of planes starting at plane, one chunk range
 * minTileX..maxTileX by minTileY..maxTileY and a second one baseX..endX by baseY..endY, each
 * compared with tile coordinates shifted right by 6, i.e. 64-tile chunks. readFrom or
 * readFromVersioned fills every field from a buffer, and the containment tests, conversions and
 * clamps only read them afterwards. The conversions move a tile from the min..max side to the
 * base..end side or back by the same offset with opposite sign, and the clamp methods widen a
 * WorldMapArea against the base..end range. Fields are stored as products with constants and every
 * use multiplies them by another constant. Several methods repeat the same steps, some with guard
 * arguments that throw IllegalStateException for unexpected values.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection2;

public class WorldMapSection2 implements WorldMapSection3, RSWorldMapSection2 {

    /**
     * Lower X chunk bound of the base..end range, used by the chunk tests, the conversions and the
     * clamp methods.
     */
    int baseX;
    /**
     * Number of planes covered from plane upward; the level tests admit plane <= level < plane +
     * planeSpan.
     */
    int planeSpan;
    /**
     * Lower X chunk bound of the min..max range, used by the level-aware tests and the
     * conversions.
     */
    int minTileX;
    int plane;
    int minTileY;
    int maxTileY;
    static final int SECTION_SIZE = 765;
    int baseY;
    int endX;
    int endY;
    int maxTileX;
    public static Archive sectionLoader;
    static final int SECTION_TILES = 40;

    WorldMapSection2() {
    }

    /**
     * Widens area on each side where this section's base..end range reaches past it: minX is
     * replaced when the area's minX product exceeds the baseX product (52 against 50 replaces it,
     * 48 keeps it), and maxX, minY and maxY follow the same rule. guard must be above 897462526
     * whenever a max bound is changed, or the check throws.
     */
    @Override
    public void clampBoundsChecked(WorldMapArea area, int guard) {
        try {
            if (area.minX * 622660925 > this.baseX * -136277373) {
                area.minX = this.baseX * -1073636673;
            }
            if (area.maxX * 1974986689 < this.endX * 175247255) {
                if (guard <= 897462526) {
                    throw new IllegalStateException();
                }
                area.maxX = this.endX * 1502448983;
            }
            if (280680285 * area.minY > -941785029 * this.baseY) {
                area.minY = this.baseY * 479114359;
            }
            if (-1545198049 * area.maxY < 498499109 * this.endY) {
                if (guard <= 897462526) {
                    throw new IllegalStateException();
                }
                area.maxY = 724282171 * this.endY;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.c(").append(')').toString());
        }
    }

    @Override
    public boolean isInSection(int level, int tileX, int tileY, byte flag) {
        try {
            if (level >= 404728087 * this.plane) {
                if (flag == 6) {
                    throw new IllegalStateException();
                }
                // The plane upper bound is exclusive: with planeSpan 1 only level equal to plane
                // passes.
                if (level < 228867237 * this.planeSpan + 404728087 * this.plane) {
                    if (tileX >> 6 >= 1205780547 * this.minTileX && tileX >> 6 <= 582205469 * this.maxTileX) {
                        if (flag == 6) {
                            throw new IllegalStateException();
                        }
                        if (tileY >> 6 >= 1825898847 * this.minTileY && tileY >> 6 <= -1246333681 * this.maxTileY) {
                            if (flag == 6) {
                                throw new IllegalStateException();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.p(").append(')').toString());
        }
    }

    @Override
    public boolean isChunkMatch(int tileX, int tileY, int level) {
        try {
            if (tileX >> 6 >= -136277373 * this.baseX && tileX >> 6 <= this.endX * 175247255) {
                if (level != -428509434) {
                    throw new IllegalStateException();
                }
                if (tileY >> 6 >= this.baseY * -941785029
                        && tileY >> 6 <= this.endY * 498499109) {
                    if (level != -428509434) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.f(").append(')').toString());
        }
    }

    @Override
    public int[] toLocalCoordsChecked(int level, int tileX, int tileY, byte flag) {
        try {
            if (!this.isInSection(level, tileX, tileY, (byte) 76)) {
                if (flag >= -1) {
                    throw new IllegalStateException();
                }
                return null;
            }
            int[] result = new int[2];
            // tileAt and the methods that repeat it add the same terms with opposite sign, so each
            // conversion undoes the other.
            result[0] = tileX + (-131817280 * this.baseX - this.minTileX * -139456320);
            result[1] = -144699712 * this.baseY - 893409216 * this.minTileY + tileY;
            return result;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.n(").append(')').toString());
        }
    }

    @Override
    public void clampBoundsAlt(WorldMapArea area) {
        if (area.minX * 622660925 > this.baseX * -136277373) {
            area.minX = this.baseX * -1073636673;
        }
        if (area.maxX * 1974986689 < this.endX * 175247255) {
            area.maxX = this.endX * 1502448983;
        }
        if (280680285 * area.minY > -941785029 * this.baseY) {
            area.minY = this.baseY * 479114359;
        }
        if (-1545198049 * area.maxY < 498499109 * this.endY) {
            area.maxY = 724282171 * this.endY;
        }
    }

    @Override
    public void clampBoundsD(WorldMapArea area) {
        if (area.minX * 622660925 > this.baseX * -136277373) {
            area.minX = this.baseX * -1073636673;
        }
        if (area.maxX * 1974986689 < this.endX * 175247255) {
            area.maxX = this.endX * 1502448983;
        }
        if (280680285 * area.minY > -941785029 * this.baseY) {
            area.minY = this.baseY * 479114359;
        }
        if (-1545198049 * area.maxY < 498499109 * this.endY) {
            area.maxY = 724282171 * this.endY;
        }
    }

    /**
     * Called at the end of both read methods; its body is empty, so a read leaves exactly the
     * fields set before the call.
     */
    void updateAfterRead(int guard) {
        try {
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.s(").append(')').toString());
        }
    }

    @Override
    public void readFromVersioned(ByteBuffer2 buffer, int guard) {
        try {
            this.plane = buffer.readUnsignedByte((short) 29399) * 1136139943;
            this.planeSpan = buffer.readUnsignedByte((short) 25615) * 458836781;
            this.minTileX = buffer.readUnsignedShort((byte) 2) * -391410581;
            this.minTileY = buffer.readUnsignedShort((byte) 2) * 566205087;
            this.maxTileX = buffer.readUnsignedShort((byte) 2) * 1578959413;
            this.maxTileY = buffer.readUnsignedShort((byte) 2) * -1113466385;
            this.baseX = buffer.readUnsignedShort((byte) 2) * 581815339;
            this.baseY = buffer.readUnsignedShort((byte) 2) * -1773053709;
            this.endX = buffer.readUnsignedShort((byte) 2) * 1817272359;
            this.endY = buffer.readUnsignedShort((byte) 2) * -51679827;
            this.updateAfterRead(705799780);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.w(").append(')').toString());
        }
    }

    @Override
    public boolean containsChunkAlt(int tileX, int tileY) {
        return tileX >> 6 >= -136277373 * this.baseX && tileX >> 6 <= this.endX * 175247255
                && (tileY >> 6 >= this.baseY * -941785029 && tileY >> 6 <= this.endY * 498499109);
    }

    @Override
    public void clampBoundsB(WorldMapArea area) {
        if (area.minX * 622660925 > this.baseX * -136277373) {
            area.minX = this.baseX * -1073636673;
        }
        if (area.maxX * 1974986689 < this.endX * 175247255) {
            area.maxX = this.endX * 1502448983;
        }
        if (280680285 * area.minY > -941785029 * this.baseY) {
            area.minY = this.baseY * 479114359;
        }
        if (-1545198049 * area.maxY < 498499109 * this.endY) {
            area.maxY = 724282171 * this.endY;
        }
    }

    @Override
    public void clampBoundsC(WorldMapArea area) {
        if (area.minX * 622660925 > this.baseX * -136277373) {
            area.minX = this.baseX * -1073636673;
        }
        if (area.maxX * 1974986689 < this.endX * 175247255) {
            area.maxX = this.endX * 1502448983;
        }
        if (280680285 * area.minY > -941785029 * this.baseY) {
            area.minY = this.baseY * 479114359;
        }
        if (-1545198049 * area.maxY < 498499109 * this.endY) {
            area.maxY = 724282171 * this.endY;
        }
    }

    @Override
    public void clampBounds(WorldMapArea area) {
        if (area.minX * 622660925 > this.baseX * -136277373) {
            area.minX = this.baseX * -1073636673;
        }
        if (area.maxX * 1974986689 < this.endX * 175247255) {
            area.maxX = this.endX * 1502448983;
        }
        if (280680285 * area.minY > -941785029 * this.baseY) {
            area.minY = this.baseY * 479114359;
        }
        if (-1545198049 * area.maxY < 498499109 * this.endY) {
            area.maxY = 724282171 * this.endY;
        }
    }

    @Override
    public boolean isInLevelRange(int level, int tileX, int tileY) {
        if (level >= 404728087 * this.plane && level < 228867237 * this.planeSpan + 404728087 * this.plane) {
            return tileX >> 6 >= 1205780547 * this.minTileX
                    && tileX >> 6 <= 582205469 * this.maxTileX
                    && tileY >> 6 >= 1825898847 * this.minTileY
                    && tileY >> 6 <= -1246333681 * this.maxTileY;
        }
        return false;
    }

    @Override
    public boolean isInBounds(int level, int tileX, int tileY) {
        if (level >= 404728087 * this.plane && level < 228867237 * this.planeSpan + 404728087 * this.plane) {
            return tileX >> 6 >= 1205780547 * this.minTileX
                    && tileX >> 6 <= 582205469 * this.maxTileX
                    && tileY >> 6 >= 1825898847 * this.minTileY
                    && tileY >> 6 <= -1246333681 * this.maxTileY;
        }
        return false;
    }

    @Override
    public Coord tileAt(int tileX, int tileY) {
        if (!this.isChunkMatch(tileX, tileY, -428509434)) {
            return null;
        }
        int localX = tileX + (this.minTileX * -139456320 - -131817280 * this.baseX);
        int localY = tileY + (893409216 * this.minTileY - -144699712 * this.baseY);
        return new Coord(404728087 * this.plane, localX, localY);
    }

    @Override
    public boolean containsChunkB(int tileX, int tileY) {
        return tileX >> 6 >= -136277373 * this.baseX && tileX >> 6 <= this.endX * 175247255
                && (tileY >> 6 >= this.baseY * -941785029
                && tileY >> 6 <= this.endY * 498499109);
    }

    @Override
    public boolean containsChunk(int tileX, int tileY) {
        return tileX >> 6 >= -136277373 * this.baseX
                && tileX >> 6 <= this.endX * 175247255
                && (tileY >> 6 >= this.baseY * -941785029
                && tileY >> 6 <= this.endY * 498499109);
    }

    void onPrepare() {
    }

    @Override
    public int[] toLocalCoords(int level, int tileX, int tileY) {
        if (!this.isInSection(level, tileX, tileY, (byte) 1)) {
            return null;
        }
        int[] result = new int[2];
        result[0] = tileX + (-131817280 * this.baseX - this.minTileX * -139456320);
        result[1] = -144699712 * this.baseY - 893409216 * this.minTileY + tileY;
        return result;
    }

    @Override
    public int[] toLocalCoordsAlt(int level, int tileX, int tileY) {
        if (!this.isInSection(level, tileX, tileY, (byte) 77)) {
            return null;
        }
        int[] result = new int[2];
        result[0] = tileX + (-131817280 * this.baseX - this.minTileX * -139456320);
        result[1] = -144699712 * this.baseY - 893409216 * this.minTileY + tileY;
        return result;
    }

    @Override
    public Coord tileFor(int tileX, int tileY) {
        if (!this.isChunkMatch(tileX, tileY, -428509434)) {
            return null;
        }
        int localX = tileX + (this.minTileX * -139456320 - -131817280 * this.baseX);
        int localY = tileY + (893409216 * this.minTileY - -144699712 * this.baseY);
        return new Coord(404728087 * this.plane, localX, localY);
    }

    @Override
    public Coord getTile(int tileX, int tileY, int guard) {
        try {
            if (!this.isChunkMatch(tileX, tileY, -428509434)) {
                if (guard == 1619716981) {
                    throw new IllegalStateException();
                }
                return null;
            }
            int localX = tileX + (this.minTileX * -139456320 - -131817280 * this.baseX);
            int localY = tileY + (893409216 * this.minTileY - -144699712 * this.baseY);
            return new Coord(404728087 * this.plane, localX, localY);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.k(").append(')').toString());
        }
    }

    @Override
    public Coord tileOf(int tileX, int tileY) {
        if (!this.isChunkMatch(tileX, tileY, -428509434)) {
            return null;
        }
        int localX = tileX + (this.minTileX * -139456320 - -131817280 * this.baseX);
        int localY = tileY + (893409216 * this.minTileY - -144699712 * this.baseY);
        return new Coord(404728087 * this.plane, localX, localY);
    }

    @Override
    public void readFrom(ByteBuffer2 buffer) {
        this.plane = buffer.readUnsignedByte((short) 5896) * 1136139943;
        this.planeSpan = buffer.readUnsignedByte((short) 21190) * 458836781;
        this.minTileX = buffer.readUnsignedShort((byte) 2) * -391410581;
        this.minTileY = buffer.readUnsignedShort((byte) 2) * 566205087;
        this.maxTileX = buffer.readUnsignedShort((byte) 2) * 1578959413;
        this.maxTileY = buffer.readUnsignedShort((byte) 2) * -1113466385;
        this.baseX = buffer.readUnsignedShort((byte) 2) * 581815339;
        this.baseY = buffer.readUnsignedShort((byte) 2) * -1773053709;
        this.endX = buffer.readUnsignedShort((byte) 2) * 1817272359;
        this.endY = buffer.readUnsignedShort((byte) 2) * -51679827;
        this.updateAfterRead(1278600513);
    }

    void onRelease() {
    }

    @Override
    public boolean isInBoundsAlt(int level, int tileX, int tileY) {
        if (level >= 404728087 * this.plane && level < 228867237 * this.planeSpan + 404728087 * this.plane) {
            return tileX >> 6 >= 1205780547 * this.minTileX
                    && tileX >> 6 <= 582205469 * this.maxTileX
                    && tileY >> 6 >= 1825898847 * this.minTileY
                    && tileY >> 6 <= -1246333681 * this.maxTileY;
        }
        return false;
    }

    /**
     * Releases interface group index: nothing happens for -1 or for a group not marked loaded;
     * otherwise the group is unloaded from ValueEnum.interfaceArchive and
     * FileGroupCache.groups[index] is pruned. In that array entries of kind 2 are kept and all
     * others are set to null, and the loaded flag is cleared only when the array existed. Callers
     * pass a non-negative flag; a flag of -1 or less throws or returns at the first check it
     * meets.
     */
    public static void unloadSection(int index, byte flag) {
        try {
            if (-1 == index) {
                if (flag <= -1) {
                    throw new IllegalStateException();
                }
            } else if (!ValueEnum.interfacesLoaded[index]) {
                if (flag <= -1) {
                    return;
                }
            } else {
                ValueEnum.interfaceArchive.unloadGroup(index, (byte) 15);
                if (null == FileGroupCache.groups[index]) {
                    if (flag <= -1) {
                        throw new IllegalStateException();
                    }
                } else {
                    // the group array is only dropped when no entry of kind 2 remains
                    int clear = 1;
                    for (int j = 0; j < FileGroupCache.groups[index].length; j++) {
                        if (flag <= -1) {
                            throw new IllegalStateException();
                        }
                        if (null != FileGroupCache.groups[index][j]) {
                            if (flag <= -1) {
                                return;
                            }
                            // The entry's kind is read through the product of type with
                            // -1424425987.
                            if (FileGroupCache.groups[index][j].type * -1424425987 != 2) {
                                FileGroupCache.groups[index][j] = null;
                            } else {
                                clear = 0;
                            }
                        }
                    }
                    if (clear != 0) {
                        if (flag <= -1) {
                            throw new IllegalStateException();
                        }
                        FileGroupCache.groups[index] = null;
                    }
                    ValueEnum.interfacesLoaded[index] = false;
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("hf.n(").append(')').toString());
        }
    }
}
