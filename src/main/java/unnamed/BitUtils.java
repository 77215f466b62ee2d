/*
 * Bit-twiddling helpers built around a 33-entry table of low-bit masks that the static initializer
 * fills once, and which every set and clear range method reads through lowBitMask. Alongside them
 * are power-of-two rounding, bit-length, population-count and bit-reversal routines, several of
 * which exist as identical copies under different names. The class also draws a bevelled scrollbar
 * with Canvas3 and reads newly added NPCs from a bit-packed packet into client.npcs. The
 * constructor throws, so everything is used statically, and the two non-arithmetic methods rethrow
 * any RuntimeException wrapped by Rectangle.wrapException.
 */
package unnamed;

import net.runelite.rs.api.RSNPCComposition;

public class BitUtils {

	static final int PACK_WIDTH = 3;

	static final int PACK_OFFSET = 5;

	public static final int PACK_LIMIT = 67;

	/**
	 * Entry k holds the k lowest bits set, so index 3 gives 7 and index 32 gives all 32 bits;
	 * valid indexes are 0 to 32.
	 */
	static int[] lowBitMasks;

	static final int PACK_COUNT = 54;

	static {
		new Object();
		lowBitMasks = new int[33];

		lowBitMasks[0] = 0;
		int pow = 2;
		for (int k = 1; k < 33; k++) {
			// pow doubles each pass and wraps in int arithmetic: at k = 31 it is
			// Integer.MIN_VALUE, so the entry becomes 0x7FFFFFFF, then pow becomes 0 and entry 32
			// is 0 - 1, all ones.
			lowBitMasks[k] = pow - 1;
			pow += pow;
		}

	}

	/**
	 * Rounds up to a power of two by smearing the highest set bit of value - 1 into every lower
	 * bit and adding one: 5 becomes 4 (100), smears to 7 and returns 8, while 8 stays 8. Zero
	 * gives 0, and inputs above 2^30 wrap to Integer.MIN_VALUE.
	 */
	public static int ceilPowerOfTwo(int value) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	/**
	 * Widths outside 0 to 32 fall outside the table and throw ArrayIndexOutOfBoundsException.
	 */
	public static int lowBitMask(int value) {
		return lowBitMasks[value];
	}

	/**
	 * Sets bits start through end inclusive: the width end - start + 1 picks the mask and the
	 * shift places it, so start 2, end 4 ORs in 7 << 2 = 0x1C. An end below start - 1 gives a
	 * negative width and throws.
	 */
	public static int setBits(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Parallel population count: adjacent bit pairs are summed, then pairs of pairs, then nibbles
	 * into bytes, and the two folds add all four byte counts into the low byte, which the final
	 * mask keeps; 0xFF yields 8 and -1 yields 32.
	 */
	public static int countSetBits(int value) {
		value = (value & 0x55555555) + (value >>> 1 & 0x55555555);
		value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
		value = (value >>> 4) + value & 0xF0F0F0F;
		value += value >>> 8;
		value += value >>> 16;
		return value & 0xFF;
	}

	/**
	 * Throws on construction, so the class is only used through its static members.
	 */
	BitUtils() throws Throwable {
		throw new Error();
	}

	/**
	 * Same computation as setBits.
	 */
	public static int setBitRange(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Clears bits start through end inclusive by ANDing with the inverted shifted mask: value 0xFF
	 * with start 2, end 4 gives 0xFF & ~0x1C = 0xE3.
	 */
	public static int clearBits(int value, int start, int end) {
		int result;
		return result = value & ~(lowBitMask(end - start + 1) << start);
	}

	/**
	 * Draws a 16-pixel-wide vertical scrollbar: arrow sprites at the top and at y + height - 16, a
	 * track filling the height - 32 pixels between them, and a thumb whose length follows height
	 * over total and whose offset follows range over total - height. Light colour lines form the
	 * thumb's two-pixel top and left edges and shadow colour lines its right and bottom edges.
	 */
	static final void drawScrollbar(int x, int y, int range, int height, int total, byte mode) {
		try {
			ScrollSprites.sprites[0].draw(x, y);
			ScrollSprites.sprites[1].draw(x, height + y - 16);
			Canvas3.fillRect(x, y + 16, 16, height - 32, 1618207093 * client.scrollbarTrackColor);
			// Thumb length scales the track by the visible fraction: height 100, total 400 gives
			// 68 * 100 / 400 = 17 pixels; anything under 8 is raised to 8 unless mode is 8, which
			// throws.
			int thumb = (height - 32) * height / total;
			if (thumb < 8) {
				if (mode == 8)
					throw new IllegalStateException();
				thumb = 8;
			}
			// Offset spreads range over the track space left after the thumb: range 150 with the
			// values above gives 150 * (68 - 17) / 300 = 25.
			int thumbOffset = range * (height - 32 - thumb) / (total - height);
			Canvas3.fillRect(x, y + 16 + thumbOffset, 16, thumb, client.scrollbarThumbColor * -25198189);
			Canvas3.drawVerticalLine(x, y + 16 + thumbOffset, thumb, -1748283211 * client.scrollbarLightColor);
			Canvas3.drawVerticalLine(x + 1, y + 16 + thumbOffset, thumb, -1748283211 * client.scrollbarLightColor);
			Canvas3.drawHorizontalLine(x, y + 16 + thumbOffset, 16, -1748283211 * client.scrollbarLightColor);
			Canvas3.drawHorizontalLine(x, y + 16 + thumbOffset + 1, 16, -1748283211 * client.scrollbarLightColor);
			Canvas3.drawVerticalLine(x + 15, y + 16 + thumbOffset, thumb, -1436052139 * client.scrollbarShadowColor);
			Canvas3.drawVerticalLine(x + 14, y + 16 + thumbOffset + 1, thumb - 1, -1436052139 * client.scrollbarShadowColor);
			Canvas3.drawHorizontalLine(x, y + 16 + thumbOffset + thumb - 1, 16, -1436052139 * client.scrollbarShadowColor);
			Canvas3.drawHorizontalLine(x + 1, y + 16 + thumbOffset + thumb - 2, 15, -1436052139 * client.scrollbarShadowColor);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ju.jk(" + ')');
		}
	}

	/**
	 * Same computation as clearBits.
	 */
	public static int clearBitRange(int value, int start, int end) {
		int result;
		return result = value & ~(lowBitMask(end - start + 1) << start);
	}

	/**
	 * Same computation as clearBits.
	 */
	public static int clearBitField(int value, int start, int end) {
		int result;
		return result = value & ~(lowBitMask(end - start + 1) << start);
	}

	/**
	 * Same computation as setBits.
	 */
	public static int orBitRangeMask(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Returns the number of significant bits, the highest set bit's position plus one, by
	 * narrowing the window by 16, 8, 4, 2 and 1 and adding the leftover bit: 1000 shifts right 8
	 * (log 8, value 3), then 1 (log 9, value 1), returning 10. Zero gives 0, and any negative
	 * input gives 32 because the first test treats it as unsigned.
	 */
	public static int floorLog2(int value) {
		int log = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			log += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			log += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			log += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			log += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			log += 1;
		}
		return log + value;
	}

	/**
	 * Same computation as setBits.
	 */
	public static int orBitRange(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Same computation as setBits.
	 */
	public static int orBitField(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Identical to countSetBits.
	 */
	public static int countSetBitsMasked(int value) {
		value = (value & 0x55555555) + (value >>> 1 & 0x55555555);
		value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
		value = (value >>> 4) + value & 0xF0F0F0F;
		value += value >>> 8;
		value += value >>> 16;
		return value & 0xFF;
	}

	/**
	 * Same computation as setBits.
	 */
	public static int orBitSpan(int value, int start, int end) {
		return value | lowBitMask(end - start + 1) << start;
	}

	/**
	 * Same computation as ceilPowerOfTwo.
	 */
	public static int roundUpPowerOfTwo(int value) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	/**
	 * Same computation as ceilPowerOfTwo.
	 */
	public static int nextPowerOfTwo(int value) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	/**
	 * Same computation as clearBits.
	 */
	public static int clearBitSpan(int value, int start, int end) {
		int result;
		return result = value & ~(lowBitMask(end - start + 1) << start);
	}

	/**
	 * Same computation as floorLog2, including returning the bit count rather than the floor
	 * logarithm.
	 */
	public static int floorLog2Bounded(int value) {
		int log = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			log += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			log += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			log += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			log += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			log += 1;
		}
		return log + value;
	}

	/**
	 * Emits the low count bits of value in reverse order: value 0b110 with count 3 produces 0b011
	 * = 3. A count of zero or less returns 0.
	 */
	public static int reverseBits(int value, int count) {
		int result = 0;
		while (count > 0) {
			result = result << 1 | value & 1;
			value >>>= 1;
			count--;
		}
		return result;
	}

	// Reads newly added NPCs from the bit-packed update until the end marker or too few bits remain.
	static final void readNpcUpdates(boolean wide, BitReader reader, int guard) {
		// Whenever guard differs from -1747382017 the method returns or throws partway through
		// instead of reading on.
		try {
			while (true) {
				// Stops once fewer than 27 bits of the current packet remain unread, measured
				// against the packet length held by client.packetWriter.
				if (reader.bitsAvailable(-1033255131 * client.packetWriter.packetLength, -1268559429) < 27) {
					if (guard != -1747382017)
						throw new IllegalStateException();
					break;
				}
				// Each record starts with a 15-bit NPC slot; the all-ones value 32767 ends the
				// list.
				int index = reader.readBits(15, 504105841);
				if (32767 != index) {
					int created = 0;
					// An empty slot gets a fresh Actor2, and created records this so orientation
					// is set from the packet only for NPCs new in this update.
					if (null == client.npcs[index]) {
						if (guard != -1747382017)
							throw new IllegalStateException();
						client.npcs[index] = new Actor2();
						client.cachedNPCsChanged(index);
						created = 1;
					}
					Actor2 npc = client.npcs[index];
					// Appends the slot to client.npcIndices while advancing client.npcCount.
					client.npcIndices[(client.npcCount -= 541447597) * -614487589 - 1] = index;
					npc.lastUpdateCycle = -2054313313 * client.cycle;
					int dy;
					int dx;
					int jump;

					// The two branches read the same fields in different orders; the stream has no
					// tags, so each read must match the order the data was packed in or every
					// later field is taken from the wrong bits.
					if (WorldMapSectionType.initialized) {
					    if (guard != -1747382017) {
					        return;
                        }
						// Layout here: jump bit, 14-bit definition id, pending-update bit, 3-bit
						// direction, x offset, y offset, then a flag bit that, when set, is
						// followed by 32 bits that are read and discarded.
						jump = reader.readBits(1, 2015894139);
						ModelInfo model = EmptyMarker.forId(reader.readBits(14, -455932583), (byte) 32);
						npc.onDefinitionChanged((RSNPCComposition) model);
						npc.definition = model;
						// A set bit queues the slot in client.pendingUpdateIndices.
						if (1 == reader.readBits(1, 1410990781)) {
                            if (guard != -1747382017) {
                                return;
                            }
							client.pendingUpdateIndices[(client.pendingUpdateCount -= 1451964103) * 1572689161 - 1] = index;
						}
						// The 3-bit value indexes client.directionOrientations; only a newly
						// created NPC takes it as both orientation and target orientation.
						int slot = client.directionOrientations[reader.readBits(3, 1494068140)];
						if (0 != created) {
                            if (guard != -1747382017){
                                throw new IllegalStateException();
                            }
                            npc.targetOrientation = (npc.orientation = slot * 1706141969) * -1572935783;
                        }

						if (wide) {
						    if (guard != -1747382017){
						        return;
                            }
							// Wide offsets are 8-bit two's complement, so 200 becomes 200 - 256 =
							// -56; narrow offsets are 5 bits, so 20 becomes 20 - 32 = -12.
							dx = reader.readBits(8, 224397669);
							if (dx > 127) {
							    if (guard != -1747382017){
							        throw new IllegalStateException();
                                }
								dx -= 256;
							}
						} else {
							dx = reader.readBits(5, 1326613682);
							if (dx > 15) {
							    if (guard != -1747382017){
							        throw new IllegalStateException();
                                }
								dx -= 32;
							}
						}

						if (wide) {
						    if (guard != -1747382017){
						        return;
                            }
							dy = reader.readBits(8, 1358178341);
							if (dy > 127) {
								if (guard != -1747382017)
									return;
								dy -= 256;
							}
						} else {
							dy = reader.readBits(5, 662175610);
							if (dy > 15)
								dy -= 32;
						}
						if ((reader.readBits(1, 1776976997) == 1 ? 1 : 0) != 0) {
						    if (guard != -1747382017){
						        throw new IllegalStateException();
                            }
							reader.readBits(32, -819475325);
						}
					} else {
						// Layout here: pending-update bit, direction, flag bit with optional 32
						// discarded bits, y offset, jump bit, x offset, and the 14-bit definition
						// id last.
						if (reader.readBits(1, -203597494) == 1) {
						    if (guard != -1747382017){
						        return;
                            }
							client.pendingUpdateIndices[(client.pendingUpdateCount -= 1451964103) * 1572689161 - 1] = index;
						}

						int slot = client.directionOrientations[reader.readBits(3, 1186598148)];
						if (0 != created) {
                            if (guard != -1747382017){
                                return;
                            }
                            npc.targetOrientation = (npc.orientation = slot * 1706141969) * -1572935783;
                        }
						if ((reader.readBits(1, -134607088) == 1 ? 1 : 0) != 0) {
							reader.readBits(32, 1274647758);
						}
						if (wide) {
						    if (guard != -1747382017){
						        return;
                            }
							dy = reader.readBits(8, -411878177);
							if (dy > 127) {
							    if (guard != -1747382017){
							        throw new IllegalStateException();
                                }
								dy -= 256;
							}
						} else {
							dy = reader.readBits(5, -290701012);
							if (dy > 15) {
							    if (guard != -1747382017){
							        return;
                                }
								dy -= 32;
							}
						}
						jump = reader.readBits(1, 371326231);

						if (wide) {
						    if (guard != -1747382017){
						        throw new IllegalStateException();
                            }
							dx = reader.readBits(8, 907119078);
							if (dx > 127)
								dx -= 256;
						} else {
							dx = reader.readBits(5, 1646462357);
							if (dx > 15) {
							    if (guard != -1747382017){
							        throw new IllegalStateException();
                                }
								dx -= 32;
							}
						}

						ModelInfo model = EmptyMarker.forId(reader.readBits(14, -545396906), (byte) 32);
						npc.onDefinitionChanged((RSNPCComposition) model);
						npc.definition = model;
					}

					// Size, rotation and every idle and movement sequence are copied from the
					// definition, overwriting whatever a reused Actor2 held; a rotation of zero
					// also resets orientation to 0.
					npc.size = npc.definition.size * 1129190091;
					npc.rotation = npc.definition.rotation * -1756678163;
					if (npc.rotation * 1509004959 == 0) {
					    if (guard != -1747382017){
					        throw new IllegalStateException();
                        }
						npc.orientation = 0;
					}
					npc.idleSequence = 903101321 * npc.definition.idleSequence;
					npc.turnLeftSequence = npc.definition.turnLeftSequence * 90076533;
					npc.turnRightSequence = npc.definition.turnRightSequence * 43818287;
					npc.walkSequence = npc.definition.walkSequence * -1693211509;
					npc.walkBackSequence = 1963367131 * npc.definition.walkBackSequence;
					npc.walkLeftSequence = npc.definition.walkLeftSequence * -1203115637;
					npc.walkRightSequence = npc.definition.walkRightSequence * -1166766753;
					npc.runSequence = npc.definition.runSequence * 202937627;
					npc.runBackSequence = 2015040057 * npc.definition.runBackSequence;
					npc.runLeftSequence = npc.definition.runLeftSequence * -1973110755;
					npc.runRightSequence = npc.definition.runRightSequence * -150145693;
					npc.crawlSequence = -215168917 * npc.definition.crawlSequence;
					npc.crawlBackSequence = npc.definition.crawlBackSequence * 1448166489;
					npc.crawlLeftSequence = npc.definition.crawlLeftSequence * -2015019095;
					npc.crawlRightSequence = npc.definition.crawlRightSequence * -707308549;

					// Offsets are relative to the local player's first path tile: dx -12 with
					// pathX[0] 3200 places the NPC at x 3188.
					int worldX = dx + RuneClient.localPlayer.pathX[0];
					int worldY = RuneClient.localPlayer.pathY[0] + dy;
					boolean flag;

					// A jump bit of 1 passes true to setPosition.
					if (jump == 1) {
					    if (guard != -1747382017){
					        throw new IllegalStateException();
                        }
                        flag = true;
                    }
					else {

                        flag = false;
                    }

					npc.setPosition(worldX, worldY, flag, (byte) -40);
				}
				else {
                    if (guard != -1747382017){
                        return;
                    }
                    break;
                }
			}
			// Closes bit access on the reader after the loop exits through either the bit-count
			// check or the end marker.
			reader.endBitAccess(-363547461);
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ju.ib(" + ')');
		}
	}

	/**
	 * Identical to countSetBits.
	 */
	public static int countOnes(int value) {
		value = (value & 0x55555555) + (value >>> 1 & 0x55555555);
		value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
		value = (value >>> 4) + value & 0xF0F0F0F;
		value += value >>> 8;
		value += value >>> 16;
		return value & 0xFF;
	}

}
