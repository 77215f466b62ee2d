/*
 * Describes a varbit, the index of a variable plus the lowest and highest bit positions it
 * occupies, decoded from opcode 1 of a definition record. Class initialization builds a table of
 * low-bit masks and resizes the client's varbit cache. Each decode method loops over opcodes until
 * zero and delegates to decodeOp, and the getters expose the fields through the RuneLite
 * interface. A static map-tile reader, separate from the varbit data, parses one tile's terrain
 * record into shared height, shape, overlay and flag arrays.
 */
package unnamed;

import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSVarbitComposition;

public class VarbitDefinition extends LinkedDualNode implements RSVarbitComposition {
    static int cachedIndex;

    public static EvictingHashTable cache;

    public int index;

    public int leastBit;

    public int mostBit;

    static final int[] masks;

    public static Archive archive;

    static final int ENTRY_LIMIT = 32768;

    static {
        cache = new EvictingHashTable(64);
        masks = new int[32];
        // masks[i] keeps the low i + 1 bits: masks[0] is 1 and masks[2] is 7. The doubling
        // overflows at the top, so at i = 30 bit is Integer.MIN_VALUE and masks[30] is 0x7fffffff,
        // and at i = 31 bit wraps to 0 and masks[31] is -1, all 32 bits set.
        int bit = 2;
        for (int i = 0; i < 32; i++) {
            masks[i] = bit - 1;
            bit += bit;
        }
        // Runs during class initialization and resizes the client's varbit cache to 256.
        // ReferenceList.gameClient must be set before this class is first used, or initialization
        // fails.
        initVarbitCache();
    }

    /**
     * Masking with 0x3fff keeps the low 14 bits, so every index lands in slots 0 to 16383; 16385
     * reads slot 1. extra is not read.
     */
    public static int lookupMask(int index, int extra) {
        try {
            return SceneRenderer.lookupTable[index & '\u3fff'];
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gv.f(" + ')');
        }
    }

	@Override
	public int getIndex() {
		return this.index * 1459980671;
	}

	@Override
	public int getLeastSignificantBit() {
		return this.leastBit * 225583661;
	}

	@Override
	public int getMostSignificantBit() {
		return this.mostBit * -639426979;
	}

	/**
	 * ReferenceList.gameClient must also implement RSClient, or the cast throws
	 * ClassCastException.
	 */
	public static void initVarbitCache() {
		((RSClient) ReferenceList.gameClient).getVarbitCache().resize(256);
	}

	/**
	 * Same loop as decodeLoop and decodeAll, but without the exception wrapping.
	 */
	public void decodeRest(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 30324);
			if (opcode == 0) {
				return;
			}
			this.decodeOp(buffer, opcode, (byte) 1);
		}
	}

    /**
     * The short argument matters only at the terminator, where 190 or more throws; decode passes
     * -1765, so it returns normally.
     */
    public void decodeLoop(ByteBuffer2 buffer, short unused) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 12765);
                if (0 == opcode) {
                    if (unused >= 190) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                decodeOp(buffer, opcode, (byte) 1);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gv.c(" + ')');
        }
    }

	/**
	 * Only opcode 1 is understood: three unsigned bytes give index, least bit and most bit in that
	 * order; other opcodes change nothing. For opcode 1 a flag other than 1 throws, and every
	 * caller here passes 1.
	 */
	void decodeOp(ByteBuffer2 buffer, int opcode, byte flag) {
		try {
            if (1 == opcode) {
                if (flag != 1) {
                    throw new IllegalStateException();
                }
                index = buffer.readUnsignedByte((byte) 2) * 1992308351;
                leastBit = buffer.readUnsignedByte((short) 9174) * 2109767077;
                mostBit = buffer.readUnsignedByte((short) 7559) * -1371888139;
            }
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gv.p(" + ')');
		}
	}

	public void decodeAll(ByteBuffer2 buffer) {
	    while (true) {
            int opcode = buffer.readUnsignedByte((short) 29798);
            if (0 == opcode) {
                return;
            }
            decodeOp(buffer, opcode, (byte) 1);
        }
	}

	/**
	 * Reads one tile's opcode record. A tile with x and y in 0 to 103 has its data stored in the
	 * shared per-plane arrays, ending with its height; any other tile is consumed without storing,
	 * keeping the buffer aligned for the next tile. worldX and worldY offset the coordinates
	 * handed to the height generator, and rotation turns overlay orientations.
	 */
	static final void loadMapTile(ByteBuffer2 buffer, int plane, int x, int y, int worldX, int worldY, int rotation, int marker) {
		try {
            if (x >= 0) {
                if (marker == -617619714) {
                    throw new IllegalStateException();
                }
                if (x < 104) {
                    if (marker == -617619714) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0 && y < 104) {
                        // Flags are cleared first so only a flag opcode in this record leaves a
                        // nonzero value.
                        RuntimeGlobals.tileFlags[plane][x][y] = 0;
                        while (true) {
                            int opcode = buffer.readUnsignedByte((short) 22615);
                            if (0 == opcode) {
                                if (marker == -617619714) {
                                    return;
                                }
                                if (0 == plane) {
                                    if (marker == -617619714) {
                                        return;
                                    }
                                    // Opcode 0 on plane 0 takes a generated height from the world
                                    // coordinates; upper planes sit 240 below the plane beneath,
                                    // so -200 below gives -440.
                                    RuntimeGlobals.tileHeights[0][x][y] = -MouseRecorder.computeZoomLevel(932731 + x + worldX, worldY + (y + 556238), -227157816) * 8;
                                } else {
                                    RuntimeGlobals.tileHeights[plane][x][y] = RuntimeGlobals.tileHeights[plane - 1][x][y] - 240;
                                }
                                return;
                            }

                            if (1 == opcode) {
                                if (marker == -617619714) {
                                    return;
                                }
                                // Opcode 1 gives an explicit height byte with 1 treated as 0; a
                                // byte of 5 gives -40 on plane 0, and 5 over a lower height of -40
                                // gives -80. This opcode also ends the record.
                                int y2 = buffer.readUnsignedByte((short) 8509);
                                if (y2 == 1) {
                                    y2 = 0;
                                }

                                if (plane == 0) {
                                    if (marker == -617619714) {
                                        throw new IllegalStateException();
                                    }
                                    RuntimeGlobals.tileHeights[0][x][y] = -y2 * 8;
                                } else {
                                    RuntimeGlobals.tileHeights[plane][x][y] = RuntimeGlobals.tileHeights[plane - 1][x][y] - (8 * y2);
                                }
                                return;
                            }

                            if (opcode <= 49) {
                                if (marker == -617619714) {
                                    throw new IllegalStateException();
                                }
                                // Opcodes 2 to 49 read an overlay byte and encode shape and
                                // rotation: opcode 14 gives shape (14 - 2) / 4 = 3, and with
                                // rotation 1 the stored rotation is (12 + 1) & 3 = 1, because +
                                // binds tighter than &.
                                OverlayTable.overlayIds[plane][x][y] = buffer.readByte(1630602698);
                                RuntimeGlobals.tileShapes[plane][x][y] = (byte)((opcode - 2) / 4);
                                RuntimeGlobals.tileRotations[plane][x][y] =(byte)(opcode - 2 + rotation & 3);
                            } else if (opcode <= 81) {
                                if (marker == -617619714) {
                                    return;
                                }

                                // Opcodes 50 to 81 store a flag value of 1 to 32, and those above
                                // 81 store opcode - 81 into heightMap; neither range reads further
                                // bytes.
                                RuntimeGlobals.tileFlags[plane][x][y] = (byte)(opcode - 49);
                            } else {
                                OptionEntry.heightMap[plane][x][y] = (byte)(opcode - 81);
                            }
                        }
                    }
                }
            }
            // Tile lies outside the region: read past its data without storing it.
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 8923);
                if (0 == opcode) {
                    if (marker == -617619714) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                // Skips the same byte counts as the storing loop, one extra byte for opcode 1 and
                // for 2 to 49 and none above 49, so the next tile starts at the right offset.
                if (1 == opcode) {
                    if (marker == -617619714) {
                        throw new IllegalStateException();
                    }
                    buffer.readUnsignedByte((short) 28647);
                    break;
                }

                if (opcode <= 49) {
                    if (marker == -617619714) {
                        return;
                    }
                    buffer.readUnsignedByte((short) 4215);
                }
            }
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gv.s(" + ')');
		}
	}

	/**
	 * Casts to ByteBuffer2, so any other RSBuffer implementation throws ClassCastException.
	 */
	public void decode(RSBuffer buffer) {
		this.decodeLoop((ByteBuffer2) buffer, (short) -1765);
	}

}
