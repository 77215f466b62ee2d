/*
 * Reads a world-map section's header and decodes its 64×64 tile grid, and identifies sections by
 * their sizeX and chunkX pair. The header readers check a leading type byte, then fill the plane,
 * size, version, tile-count, coordinate and two int fields from the buffer in a fixed order. The
 * tile decoders depend on fields the header sets: they cap mapSize, allocate fresh per-level
 * arrays, and check a marker byte and the section coordinates. They then hand every tile, in
 * order, to readTile. equals and hashCode use only sizeX and chunkX.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapData_0;

public class WorldMapData extends WorldMapSectionData implements RSWorldMapData_0 {
    final static int LAYER_LIMIT = 42;

    /**
     * The first byte must equal WorldMapId.idZero's value, or an IllegalStateException with an
     * empty message is thrown. Then two unsigned bytes, four unsigned shorts and two ints are read
     * in sequence. Changing their order would put every later field out of step with the buffer.
     */
    void readHeader(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 6636) != WorldMapId.idZero.value * -414282509) {
            throw new IllegalStateException("");
        } else {
            mapPlane = buffer.readUnsignedByte((short) 6657) * -1527214067;
            mapSize = buffer.readUnsignedByte((short) 13812) * -1750767731;
            version = buffer.readUnsignedShort((byte) 2) * -438021841;
            tileCount = buffer.readUnsignedShort((byte) 2) * -589196585;
            sizeX = buffer.readUnsignedShort((byte) 2) * 1657940265;
            chunkX = buffer.readUnsignedShort((byte) 2) * -1050831231;
            indexId = buffer.readInt((byte) 19) * -888356171;
            fileId = buffer.readInt((byte) -104) * -1514737513;
        }
    }

    /**
     * Reads the same layout as readHeader, but on a mismatched first byte it returns without
     * reading further unless guard is 44, in which case it throws. Any RuntimeException is
     * rethrown through Rectangle.wrapException with a tag.
     */
    void readHeaderChecked(ByteBuffer2 buffer, byte guard) {
        try {
            if (buffer.readUnsignedByte((short) 2243) != WorldMapId.idZero.value * -414282509) {
                if (guard != 44) {
                    return;
                }

                throw new IllegalStateException("");
            } else {
                mapPlane = buffer.readUnsignedByte((short) 32033) * -1527214067;
                mapSize = buffer.readUnsignedByte((short) 24200) * -1750767731;
                version = buffer.readUnsignedShort((byte) 2) * -438021841;
                tileCount = buffer.readUnsignedShort((byte) 2) * -589196585;
                sizeX = buffer.readUnsignedShort((byte) 2) * 1657940265;
                chunkX = buffer.readUnsignedShort((byte) 2) * -1050831231;
                indexId = buffer.readInt((byte) -73) * -888356171;
                fileId = buffer.readInt((byte) 14) * -1514737513;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hr.c(" + ')');
        }
    }

    @Override
    void decodeTerrain(ByteBuffer2 span) {
        // Caps the level count at 4 before any array is sized: a stored 6 becomes 4 and a stored 2
        // stays 2.
        mapSize = Math.min(1349661509 * mapSize, 4) * -1750767731;
        // Underlay ids always get a single level, while overlay ids, shapes, rotations and
        // locations get one level per capped mapSize. The innermost location arrays are left null
        // here.
        underlayId = new short[1][64][64];
        overlayId = new short[mapSize * 1349661509][64][64];
        overlayShape = new byte[mapSize * 1349661509][64][64];
        overlayRotation = new byte[1349661509 * mapSize][64][64];
        locations = new WorldMapDecorationData[1349661509 * mapSize][64][64][];
        // The marker is checked only after the arrays have been replaced, so a rejected buffer
        // still leaves this object holding fresh empty arrays.
        int magic = span.readUnsignedByte((short) 3081);
        if (-1856667107 * Rotation.ZERO.value != magic) {
            throw new IllegalStateException("");
        } else {
            int decodeSizeX = span.readUnsignedByte((short) 15112);
            int decodeChunkX = span.readUnsignedByte((short) 11392);
            // The stored coordinates are single unsigned bytes, so they match only when this
            // section's sizeX and chunkX, read through their multipliers, are between 0 and 255.
            if (1717207833 * sizeX == decodeSizeX && decodeChunkX == chunkX * 1635559809) {
                // All 64×64 = 4096 tiles are read from one shared buffer in x-major order. That
                // order alone decides which bytes belong to which tile.
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        readTile(x, y, span, -2122581171);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    WorldMapData() {
    }

    @Override
    public int hashCode() {
        try {
            // Puts sizeX in the low bits and chunkX shifted left by 8, because multiplication
            // binds before << and << before |. For example, sizeX 3 and chunkX 5 give 3 | 1280 =
            // 1283. The result agrees with equals, which compares the same two fields.
            return 1717207833 * sizeX | 1635559809 * chunkX << 8;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hr.hashCode(" + ')');
        }
    }

    @Override
    void decodeMapData(ByteBuffer2 buffer, int guard) {
        try {
            mapSize = Math.min(1349661509 * mapSize, 4) * -1750767731;
            underlayId = new short[1][64][64];
            overlayId = new short[mapSize * 1349661509][64][64];
            overlayShape = new byte[mapSize * 1349661509][64][64];
            overlayRotation = new byte[1349661509 * mapSize][64][64];
            locations = new WorldMapDecorationData[1349661509 * mapSize][64][64][];
            int magic = buffer.readUnsignedByte((short) 25793);
            if (-1856667107 * Rotation.ZERO.value != magic) {
                if (guard == 1688521472) {
                    throw new IllegalStateException();
                }

                throw new IllegalStateException("");
            } else {
                // the stored section coordinates must match this section
                int decodeSizeX = buffer.readUnsignedByte((short) 24883);
                int decodeChunkX = buffer.readUnsignedByte((short) 26426);
                if (1717207833 * sizeX == decodeSizeX) {
                    if (guard == 1688521472) {
                        throw new IllegalStateException();
                    }

                    if (decodeChunkX == chunkX * 1635559809) {
                        for (int x = 0; x < 64; ++x) {
                            if (guard == 1688521472) {
                                return;
                            }

                            for (int y = 0; y < 64; ++y) {
                                if (guard == 1688521472) {
                                    throw new IllegalStateException();
                                }

                                readTile(x, y, buffer, -1887413247);
                            }
                        }

                        return;
                    }

                    if (guard == 1688521472) {
                        throw new IllegalStateException();
                    }
                }

                throw new IllegalStateException("");
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hr.p(" + ')');
        }
    }

    /**
     * Same comparison as equals, without the exception wrapping.
     */
    public boolean equalsLegacy(Object other) {
        if (!(other instanceof WorldMapData)) {
            return false;
        } else {
            WorldMapData otherData = (WorldMapData) other;
            return otherData.sizeX * 1717207833 == 1717207833 * sizeX && chunkX * 1635559809 == 1635559809 * otherData.chunkX;
        }
    }

    public boolean equalsAlt(Object other) {
        if (!(other instanceof WorldMapData)) {
            return false;
        } else {
            WorldMapData otherData = (WorldMapData) other;
            return otherData.sizeX * 1717207833 == 1717207833 * sizeX && chunkX * 1635559809 == 1635559809 * otherData.chunkX;
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (!(other instanceof WorldMapData)) {
                return false;
            } else {
                WorldMapData otherData = (WorldMapData) other;
                // Only the section coordinates are compared: plane, size, version and tile
                // contents do not affect equality.
                return otherData.sizeX * 1717207833 == 1717207833 * sizeX && chunkX * 1635559809 == 1635559809 * otherData.chunkX;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hr.equals(" + ')');
        }
    }

    public boolean equalsOffset(Object other) {
        if (!(other instanceof WorldMapData)) {
            return false;
        } else {
            WorldMapData otherData = (WorldMapData) other;
            return otherData.sizeX * 1717207833 == 1717207833 * sizeX && chunkX * 1635559809 == 1635559809 * otherData.chunkX;
        }
    }

    /**
     * Same formula as hashCode, so for any object the two return the same value.
     */
    public int packedHash() {
        return 1717207833 * sizeX | 1635559809 * chunkX << 8;
    }

    @Override
    void decodeLocations(ByteBuffer2 buffer) {
        // Body identical to decodeTerrain: cap the level count, reallocate, check the marker and
        // coordinates, then read all 4096 tiles.
        mapSize = Math.min(1349661509 * mapSize, 4) * -1750767731;
        underlayId = new short[1][64][64];
        overlayId = new short[mapSize * 1349661509][64][64];
        overlayShape = new byte[mapSize * 1349661509][64][64];
        overlayRotation = new byte[1349661509 * mapSize][64][64];
        locations = new WorldMapDecorationData[1349661509 * mapSize][64][64][];
        int magic = buffer.readUnsignedByte((short) 20110);
        if (-1856667107 * Rotation.ZERO.value != magic) {
            throw new IllegalStateException("");
        } else {
            int decodeSizeX = buffer.readUnsignedByte((short) 5471);
            int decodeChunkX = buffer.readUnsignedByte((short) 21769);
            if (1717207833 * sizeX == decodeSizeX && decodeChunkX == chunkX * 1635559809) {
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        readTile(x, y, buffer, -2058135953);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    @Override
    void decodeHeights(ByteBuffer2 buffer) {
        // Body identical to decodeTerrain, down to the marker and coordinate checks.
        mapSize = Math.min(1349661509 * mapSize, 4) * -1750767731;
        underlayId = new short[1][64][64];
        overlayId = new short[mapSize * 1349661509][64][64];
        overlayShape = new byte[mapSize * 1349661509][64][64];
        overlayRotation = new byte[1349661509 * mapSize][64][64];
        locations = new WorldMapDecorationData[1349661509 * mapSize][64][64][];
        int magic = buffer.readUnsignedByte((short) 20466);
        if (-1856667107 * Rotation.ZERO.value != magic) {
            throw new IllegalStateException("");
        } else {
            int decodeSizeX = buffer.readUnsignedByte((short) 19657);
            int decodeChunkX = buffer.readUnsignedByte((short) 5249);
            if (1717207833 * sizeX == decodeSizeX && decodeChunkX == chunkX * 1635559809) {
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        readTile(x, y, buffer, -1985909542);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    @Override
    void decodeObjects(ByteBuffer2 buffer) {
        // Body identical to decodeTerrain; every tile is read through readTile in the same x-major
        // order.
        mapSize = Math.min(1349661509 * mapSize, 4) * -1750767731;
        underlayId = new short[1][64][64];
        overlayId = new short[mapSize * 1349661509][64][64];
        overlayShape = new byte[mapSize * 1349661509][64][64];
        overlayRotation = new byte[1349661509 * mapSize][64][64];
        locations = new WorldMapDecorationData[1349661509 * mapSize][64][64][];
        int magic = buffer.readUnsignedByte((short) 23826);
        if (-1856667107 * Rotation.ZERO.value != magic) {
            throw new IllegalStateException("");
        } else {
            int decodeSizeX = buffer.readUnsignedByte((short) 2885);
            int decodeChunkX = buffer.readUnsignedByte((short) 20801);
            if (1717207833 * sizeX == decodeSizeX && decodeChunkX == chunkX * 1635559809) {
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        readTile(x, y, buffer, -1606741415);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    /**
     * Same header layout and first-byte check as readHeader.
     */
    void readMeta(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 16972) != WorldMapId.idZero.value * -414282509) {
            throw new IllegalStateException("");
        } else {
            mapPlane = buffer.readUnsignedByte((short) 31529) * -1527214067;
            mapSize = buffer.readUnsignedByte((short) 8056) * -1750767731;
            version = buffer.readUnsignedShort((byte) 2) * -438021841;
            tileCount = buffer.readUnsignedShort((byte) 2) * -589196585;
            sizeX = buffer.readUnsignedShort((byte) 2) * 1657940265;
            chunkX = buffer.readUnsignedShort((byte) 2) * -1050831231;
            indexId = buffer.readInt((byte) 87) * -888356171;
            fileId = buffer.readInt((byte) -26) * -1514737513;
        }
    }

    public int packedHashAlt() {
        // Uses a different chunkX multiplier than hashCode and packedHash, so its value cannot be
        // swapped for theirs.
        return 1717207833 * sizeX | -1420253026 * chunkX << 8;
    }
}
