/*
 * Builds and caches a table of square on/off byte masks, eight shape groups by four rotations, and
 * draws tiles through them. Each mask is an N-by-N grid stored row by row, where N is read as
 * -772558915 * scale; cells hold 0 or -1. One of the ensure methods allocates masks once and runs
 * eight builders. Each builder fills one group's four slots by walking rows and columns in chosen
 * directions and marking cells where a shape test holds. The draw methods turn a shape type and
 * rotation into a slot through toLayerIndex and rotateForShape, then pass that mask to
 * Canvas3.drawMask, skipping the draw while masks is null or N is 0.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapScaleHandler;

/**
 * The edge length is assigned only in the constructor, while the masks table is shared by every
 * draw call once an ensure method has filled it.
 */
public class WorldMapShapeMasks implements RSWorldMapScaleHandler {

	/*
	 * masks.length = shape count (8)
	 * masks[x].length = rotation count (4)
	 */
	byte[][][] masks;
	// mask edge length in encoded form; -772558915 * scale gives the real value
	int scale;

	static final int MAX_SIZE = 16384;

	/**
	 * Builds the whole table on the first call and does nothing on later calls. masks is assigned
	 * before any builder runs because every builder writes into masks[g][r], so from that
	 * assignment on a repeat call returns early whatever the builders then do.
	 */
	void ensureMasksLoaded() {
		if (masks != null) {
			return;
		}
		// Eight groups of four rotations; each inner slot stays null until its builder assigns it,
		// and an N of 0 yields zero-length masks.
		masks = new byte[8][4][];
		// Order is free, since these eight calls write groups 0 to 7 in turn and touch no shared
		// cells; the flag arguments only feed guard checks, and none of the values passed here
		// trips them.
		buildBaseMasksChecked((byte) 67);
		buildSlopeMasks(20594358);
		buildMasksRow2(-1192816123);
		buildSideMasksD((byte)-1);
		buildEdgeMasks((byte)78);
		buildHalfMasksD(-1549756571);
		buildDiagonalMasks(-1137975424);
		buildCornerMasks(222239894);
	}
	
	/**
	 * Same build as ensureMasksLoaded; only the guard values differ, and these also let every
	 * builder run to completion.
	 */
	void ensureMasksReady() {
		if (masks != null) {
			return;
		}
		masks = new byte[8][4][];
		buildBaseMasksChecked((byte) 94);
		buildSlopeMasks(20594358);
		buildMasksRow2(690617475);
		buildSideMasksD((byte)-1);
		buildEdgeMasks((byte)-20);
		buildHalfMasksD(-673834349);
		buildDiagonalMasks(1711685083);
		buildCornerMasks(-786838281);
	}
	
	/**
	 * Same build again with another set of guard values, none of which stops a builder.
	 */
	void ensureMasksInit() {
		if (masks != null) {
			return;
		}
		masks = new byte[8][4][];
		buildBaseMasksChecked((byte) 26);
		buildSlopeMasks(20594358);
		buildMasksRow2(34519687);
		buildSideMasksD((byte)-1);
		buildEdgeMasks((byte)-90);
		buildHalfMasksD(-1801708408);
		buildDiagonalMasks(823648899);
		buildCornerMasks(874580462);
	}
	
	/**
	 * Lazy build that also checks its flag once the table exists: a repeat call with any flag
	 * other than 32 throws IllegalStateException, which the catch passes to
	 * Rectangle.wrapException. On the first call the flag is never examined.
	 */
	void ensureMasks(byte flag) {
		try {
			if (masks != null) {
				if (flag != 32) {
					throw new IllegalStateException();
				}
				return;
			}
			masks = new byte[8][4][];
			buildBaseMasksChecked((byte) 23);
			buildSlopeMasks(20594358);
			buildMasksRow2(-1580419550);
			buildSideMasksD((byte)-1);
			buildEdgeMasks((byte)-86);
			buildHalfMasksD(-1108186094);
			buildDiagonalMasks(200512013);
			buildCornerMasks(1420970172);
		} catch (RuntimeException e) {
			// Any RuntimeException raised above, such as NegativeArraySizeException when N*N
			// overflows to a negative int, is rethrown as whatever Rectangle.wrapException returns
			// for it and this label.
			throw Rectangle.wrapException(e, "iw.n(" + ')');
		}
	}

	/**
	 * Fills group 0 with four right triangles, diagonal included, using no guard. index advances
	 * once per cell, so a cell's stored position comes from visit order, not from the row and col
	 * values being tested.
	 */
	void buildBaseMasks() {
		// New byte arrays start at 0 and only -1 is ever written, so each mask is a plain on/off
		// grid of N*N cells.
		byte[] mask = new byte[scale * -772558915 * (-772558915 * scale)];
		int index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				// With N = 4 the rows come out 1000, 1100, 1110, 1111: the lower-left triangle, 10
				// of 16 cells.
				if (col <= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[0][0] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		// Counting row down while index still rises flips the grid vertically, because the first
		// stored row tests row = N-1. With N = 4 the rows are 1111, 1110, 1100, 1000: the
		// upper-left triangle.
		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col <= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[0][1] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < scale * -772558915; ++row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				// col >= row keeps the upper-right triangle: 1111, 0111, 0011, 0001 for N = 4.
				if (col >= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[0][2] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		// Vertical flip of slot 2, giving the lower-right triangle 0001, 0011, 0111, 1111 for N =
		// 4. Across slots 0 to 3 the filled corner moves lower-left, upper-left, upper-right,
		// lower-right.
		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col >= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[0][3] = mask;
	}

	/**
	 * Fills group 1 with thin wedges whose edge has slope two, one against each side of the tile.
	 * The flag must equal 20594358, as the ensure methods pass; with N > 0 any other value throws
	 * IllegalStateException at the first row.
	 */
	void buildSlopeMasks(int flag) {
		try {
			byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
			int index = 0;

			for (int row = -772558915 * scale - 1; row >= 0; --row) {
				if (flag != 20594358) {
					throw new IllegalStateException();
				}

				for (int col = 0; col < scale * -772558915; ++col) {
					if (flag != 20594358) {
						throw new IllegalStateException();
					}

					// row >> 1 halves the logical row, rounding down, so the fill widens by one
					// column every two rows. With N = 4 the stored rows are 1100, 1100, 1000,
					// 1000: a wedge on the left edge, widest at the top.
					if (col <= row >> 1) {
						if (flag != 20594358) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[1][0] = mask;
			mask = new byte[-772558915 * scale * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				if (flag != 20594358) {
					throw new IllegalStateException();
				}

				for (int col = 0; col < -772558915 * scale; ++col) {
					if (flag != 20594358) {
						throw new IllegalStateException();
					}

					if (index >= 0) {
						if (index < mask.length) {
							// row << 1 doubles the row, so each row starts its fill two columns
							// further right. With N = 4 the rows are 1111, 0011, 0000, 0000: a
							// wedge on the top edge.
							if (col >= row << 1) {
								if (flag != 20594358) {
									throw new IllegalStateException();
								}

								mask[index] = -1;
							}

							++index;
							continue;
						}

						if (flag != 20594358) {
							throw new IllegalStateException();
						}
					}

					++index;
				}
			}

			masks[1][1] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				if (flag != 20594358) {
					throw new IllegalStateException();
				}

				// Counting col down mirrors each row left to right. With N = 4 the rows are 0001,
				// 0001, 0011, 0011: a wedge on the right edge, widest at the bottom.
				for (int col = scale * -772558915 - 1; col >= 0; --col) {
					if (flag != 20594358) {
						throw new IllegalStateException();
					}

					if (col <= row >> 1) {
						if (flag != 20594358) {
							return;
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[1][2] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			// Both loops count down, flipping the grid both ways: with N = 4 the rows are 0000,
			// 0000, 1100, 1111, a wedge on the bottom edge, so the four slots hold the wedge on
			// the left, top, right and bottom.
			for (int row = scale * -772558915 - 1; row >= 0; --row) {
				if (flag != 20594358) {
					throw new IllegalStateException();
				}

				for (int col = -772558915 * scale - 1; col >= 0; --col) {
					if (col >= row << 1) {
						if (flag != 20594358) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[1][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.w(" + ')');
		}
	}
	
	/**
	 * Writes group 1 with the same fill tests and loop directions as buildSlopeMasks, without a
	 * guard flag.
	 */
	void buildSlopeMasksAlt() {
		byte[] mask = new byte[-772558915 * scale * (scale * -170398119)];
		int index = 0;

		for (int row = -1838457328 * scale - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][0] = mask;
		mask = new byte[-837990665 * scale * (-393838199 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < -1249073102 * scale; ++col) {
				if (index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][1] = mask;
		mask = new byte[-1642277274 * scale * (scale * -772558915)];
		index = 0;

		for (int row = 0; row < 1179424748 * scale; ++row) {
			for (int col = scale * -1705188855 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][2] = mask;
		mask = new byte[141352718 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][3] = mask;
	}

	/**
	 * Writes group 3 with the same fill tests and loop directions as buildSideMasksD, without a
	 * guard flag.
	 */
	void buildSideMasks() {
		byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
		int index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][0] = mask;
		mask = new byte[scale * -772558915 * (88873232 * scale)];
		index = 0;

		for (int row = 0; row < scale * 955514537; ++row) {
			for (int col = 0; col < -1169692889 * scale; ++col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][1] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < scale * -1222565855; ++row) {
			for (int col = scale * -892039718 - 1; col >= 0; --col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][2] = mask;
		mask = new byte[scale * -1269454046 * (-772558915 * scale)];
		index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][3] = mask;
	}
	
	/**
	 * Same loops as buildSideMasksD, every bound using -772558915 * scale, with no guard checks.
	 */
	void buildSideMasksB() {
        byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
        int index = 0;

        for(int row = scale * -772558915 - 1; row >= 0; --row) {
            for(int col = 0; col < -772558915 * scale; ++col) {
                if(col >= row >> 1) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[3][0] = mask;
        mask = new byte[scale * -772558915 * (-772558915 * scale)];
        index = 0;

        for(int row = 0; row < scale * -772558915; ++row) {
            for(int col = 0; col < -772558915 * scale; ++col) {
                if(col <= row << 1) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[3][1] = mask;
        mask = new byte[-772558915 * scale * (-772558915 * scale)];
        index = 0;

        for(int row = 0; row < scale * -772558915; ++row) {
            for(int col = scale * -772558915 - 1; col >= 0; --col) {
                if(col >= row >> 1) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[3][2] = mask;
        mask = new byte[scale * -772558915 * (-772558915 * scale)];
        index = 0;

        for(int row = -772558915 * scale - 1; row >= 0; --row) {
            for(int col = -772558915 * scale - 1; col >= 0; --col) {
                if(col <= row << 1) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[3][3] = mask;
    }

	/**
	 * Another unguarded copy of buildSideMasksD's loops, also filling group 3.
	 */
	void buildSideMasksC() {
		byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
		int index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][0] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < scale * -772558915; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][1] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < scale * -772558915; ++row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][2] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[3][3] = mask;
	}

	/**
	 * Fills group 3 with the complements of the group 1 wedges, testing >= where group 1 tests <=
	 * and the reverse, so each pair shares its boundary cells. The flag must be -1, as every
	 * ensure method passes; another value returns at the first row before any slot is stored.
	 */
	void buildSideMasksD(byte flag) {
		try {
			byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
			int index = 0;

			for (int row = scale * -772558915 - 1; row >= 0; --row) {
				if (flag != -1) {
					return;
				}

				for (int col = 0; col < -772558915 * scale; ++col) {
					if (flag != -1) {
						throw new IllegalStateException();
					}

					// With N = 4 the stored rows are 0111, 0111, 1111, 1111: the complement of
					// slot [1][0] (1100, 1100, 1000, 1000) plus the cells where col equals row >>
					// 1.
					if (col >= row >> 1) {
						if (flag != -1) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[3][0] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < scale * -772558915; ++row) {
				if (flag != -1) {
					throw new IllegalStateException();
				}

				for (int col = 0; col < -772558915 * scale; ++col) {
					if (flag != -1) {
						return;
					}

					// Rows 1000, 1110, 1111, 1111 for N = 4: every cell on or below a line that
					// moves two columns per row.
					if (col <= row << 1) {
						if (flag != -1) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[3][1] = mask;
			mask = new byte[-772558915 * scale * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < scale * -772558915; ++row) {
				if (flag != -1) {
					throw new IllegalStateException();
				}

				for (int col = scale * -772558915 - 1; col >= 0; --col) {
					if (flag != -1) {
						throw new IllegalStateException();
					}

					// Mirrored columns give 1111, 1111, 1110, 1110 for N = 4.
					if (col >= row >> 1) {
						if (flag != -1) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[3][2] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = -772558915 * scale - 1; row >= 0; --row) {
				if (flag != -1) {
					throw new IllegalStateException();
				}

				for (int col = -772558915 * scale - 1; col >= 0; --col) {
					if (flag != -1) {
						throw new IllegalStateException();
					}

					// Flipped both ways: 1111, 1111, 0111, 0001 for N = 4.
					if (col <= row << 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[3][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.q(" + ')');
		}
	}

	/**
	 * Fills group 5 with half-tile masks split at N / 2 in integer division: left, top, right and
	 * bottom in slots 0 to 3. Every test includes the split line itself, so for even N the left
	 * and top halves get one more column or row than the right and bottom halves, while for odd N
	 * both sides get (N + 1) / 2.
	 */
	void buildHalfMasks() {
		byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
		int index = 0;

		byte[] mask;
		int row;
		int col;
		for (mask = new byte[scale * -772558915 * (scale * -772558915)], index = 0, row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < scale * -772558915; ++col) {
				// N = 4 gives col <= 2, so every row is 1110; N = 5 also gives col <= 2, so every
				// row is 11100.
				if (col <= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][0] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				// The test ignores col, so whole rows fill: rows 0 to N / 2, which is rows 0, 1
				// and 2 when N = 4.
				if (row <= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][1] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				// N = 4 gives col >= 2, so every row is 0011, one column narrower than slot 0.
				if (col >= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][2] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				// Bottom rows from N / 2 on: rows 2 and 3 when N = 4.
				if (row >= scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][3] = mask;
	}

	/**
	 * Writes group 5 using the same four split tests as buildHalfMasks.
	 */
	void buildHalfMasksB() {
		byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
		int index = 0;

		byte[] mask;
		int row;
		int col;
		for (mask = new byte[scale * -772558915 * (scale * -772558915)], index = 0, row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < scale * -772558915; ++col) {
				if (col <= 383358750 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][0] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				if (row <= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][1] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				if (col >= 290581525 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][2] = mask;
		mask = new byte[1010263499 * scale * (scale * 237682737)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -1402040675 * scale; ++col) {
				if (row >= scale * -1702291082 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][3] = mask;
	}

	/**
	 * Identical to buildHalfMasks, using -772558915 * scale throughout and no flag.
	 */
	void buildHalfMasksC() {
		byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
		int index = 0;

		byte[] mask;
		int row;
		int col;
		for (mask = new byte[scale * -772558915 * (scale * -772558915)], index = 0, row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < scale * -772558915; ++col) {
				if (col <= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][0] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				if (row <= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][1] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				if (col >= -772558915 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][2] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < -772558915 * scale; ++col) {
				if (row >= scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[5][3] = mask;
	}
	
	/**
	 * Guarded form of buildHalfMasks: each guard acts when flag >= -544439868, and the ensure
	 * methods pass values from -1801708408 to -673834349, all below it, so the result matches
	 * buildHalfMasks cell for cell.
	 */
	void buildHalfMasksD(int flag) {
		try {
			byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
			int index = 0;

			byte[] mask;
			int row;
			int col;
			for (mask = new byte[scale * -772558915 * (scale * -772558915)], index = 0, row = 0; row < -772558915 * scale; ++row) {
				for (col = 0; col < scale * -772558915; ++col) {
					if (flag >= -544439868) {
						throw new IllegalStateException();
					}

					if (col <= -772558915 * scale / 2) {
						if (flag >= -544439868) {
							return;
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[5][0] = mask;
			mask = new byte[-772558915 * scale * (-772558915 * scale)];
			index = 0;

			for (row = 0; row < -772558915 * scale; ++row) {
				if (flag >= -544439868) {
					return;
				}

				for (col = 0; col < -772558915 * scale; ++col) {
					if (flag >= -544439868) {
						return;
					}

					if (row <= -772558915 * scale / 2) {
						if (flag >= -544439868) {
							return;
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[5][1] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (row = 0; row < -772558915 * scale; ++row) {
				if (flag >= -544439868) {
					return;
				}

				for (col = 0; col < -772558915 * scale; ++col) {
					if (flag >= -544439868) {
						throw new IllegalStateException();
					}

					if (col >= -772558915 * scale / 2) {
						if (flag >= -544439868) {
							return;
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[5][2] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (row = 0; row < -772558915 * scale; ++row) {
				if (flag >= -544439868) {
					return;
				}

				for (col = 0; col < -772558915 * scale; ++col) {
					if (flag >= -544439868) {
						throw new IllegalStateException();
					}

					if (row >= scale * -772558915 / 2) {
						if (flag >= -544439868) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[5][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.x(" + ')');
		}
	}

	/**
	 * Fills group 4 with mirror images of group 3 using the same two tests: slots 0 and 2 are
	 * group 3's slots 0 and 2 reversed left to right, and slots 1 and 3 are group 3's slots 3 and
	 * 1 reversed.
	 */
	void buildEdgeMasks() {
		byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
		int index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				// N = 4 gives rows 1110, 1110, 1111, 1111.
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[4][0] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				// N = 4 gives rows 1111, 1111, 1110, 1000.
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[4][1] = mask;
		mask = new byte[scale * -772558915 * (scale * -772558915)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				// N = 4 gives rows 1111, 1111, 0111, 0111.
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[4][2] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < scale * -772558915; ++row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				// N = 4 gives rows 0001, 0111, 1111, 1111.
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[4][3] = mask;
	}

	/**
	 * Guarded form of buildEdgeMasks(): only a flag of 0 throws, and the ensure methods pass 78,
	 * -20, -90 and -86, so the loops run exactly as in the unguarded form.
	 */
	void buildEdgeMasks(byte flag) {
		try {
			byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
			int index = 0;

			for (int row = -772558915 * scale - 1; row >= 0; --row) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				for (int col = scale * -772558915 - 1; col >= 0; --col) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					if (col >= row >> 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[4][0] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (int row = -772558915 * scale - 1; row >= 0; --row) {
				for (int col = 0; col < scale * -772558915; ++col) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					if (col <= row << 1) {
						if (flag == 0) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[4][1] = mask;
			mask = new byte[scale * -772558915 * (scale * -772558915)];
			index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				for (int col = 0; col < scale * -772558915; ++col) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					if (col >= row >> 1) {
						if (flag == 0) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[4][2] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < scale * -772558915; ++row) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				for (int col = scale * -772558915 - 1; col >= 0; --col) {
					if (col <= row << 1) {
						if (flag == 0) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[4][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.m(" + ')');
		}
	}

	/**
	 * Writes group 6 using the same corner test as buildDiagonalMasks, without a flag.
	 */
	void buildDiagonalMasksB() {
        byte[] unusedMask = new byte[1152530468 * scale * (-772558915 * scale)];
        int index = 0;

        byte[] mask;
        int row;
        int col;
        for(mask = new byte[scale * -772558915 * (-1262608167 * scale)], index = 0, row = 0; row < scale * -373712541; ++row) {
            for(col = 0; col < 1621050570 * scale; ++col) {
                if(col <= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[6][0] = mask;
        mask = new byte[-772558915 * scale * (scale * -772558915)];
        index = 0;

        for(row = -1370161585 * scale - 1; row >= 0; --row) {
            for(col = 0; col < -772558915 * scale; ++col) {
                if(col <= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[6][1] = mask;
        mask = new byte[-772558915 * scale * (scale * -772558915)];
        index = 0;

        for(row = 1675550253 * scale - 1; row >= 0; --row) {
            for(col = scale * -772558915 - 1; col >= 0; --col) {
                if(col <= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[6][2] = mask;
        mask = new byte[scale * 266335731 * (-772558915 * scale)];
        index = 0;

        for(row = 0; row < -476763922 * scale; ++row) {
            for(col = -772558915 * scale - 1; col >= 0; --col) {
                if(col <= row - -772558915 * scale / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[6][3] = mask;
    }

	/**
	 * Fills group 6 with small corner triangles, the cells where col <= row - N / 2, placed
	 * bottom-left, top-left, top-right and bottom-right in slots 0 to 3. A flag of -1255154933
	 * returns at the first row; the ensure methods pass other values.
	 */
	void buildDiagonalMasks(int flag) {
		try {
			byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
			int index = 0;

			byte[] mask;
			int row;
			int col;
			// index keeps its declared value of 0 for this first mask; the later masks reset it
			// explicitly.
			for (mask = new byte[scale * -772558915 * (-772558915 * scale)], row = 0; row < scale * -772558915; ++row) {
				if(flag == -1255154933) {
					return;
				}
				for (col = 0; col < -772558915 * scale; ++col) {
					// Multiplication and division bind tighter than subtraction, so N / 2 is taken
					// first and rows below N / 2 stay empty. N = 4 gives rows 0000, 0000, 1000,
					// 1100.
					if (col <= row - scale * -772558915 / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[6][0] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			// Row order reversed: N = 4 gives 1100, 1000, 0000, 0000, the top-left corner.
			for (row = -772558915 * scale - 1; row >= 0; --row) {
				if(flag == -1255154933) {
					throw new IllegalStateException();
				}
				for (col = 0; col < -772558915 * scale; ++col) {
					if(flag == -1255154933) {
						throw new IllegalStateException();
					}
					if (col <= row - scale * -772558915 / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[6][1] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			// Both directions reversed: 0011, 0001, 0000, 0000 for N = 4, the top-right corner.
			for (row = -772558915 * scale - 1; row >= 0; --row) {
				for (col = scale * -772558915 - 1; col >= 0; --col) {
					if (col <= row - scale * -772558915 / 2) {
						if(flag == -1255154933) {
							throw new IllegalStateException();
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[6][2] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			// Only columns reversed: 0000, 0000, 0001, 0011 for N = 4, the bottom-right corner.
			for (row = 0; row < -772558915 * scale; ++row) {
				if(flag == -1255154933) {
					throw new IllegalStateException();
				}
				for (col = -772558915 * scale - 1; col >= 0; --col) {
					if (col <= row - -772558915 * scale / 2) {
						if(flag == -1255154933) {
							throw new IllegalStateException();
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[6][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.j(" + ')');
		}
	}
	
	/**
	 * Fills group 7 with the cells where col >= row - N / 2: the whole tile minus a corner
	 * triangle, in the same corner order as group 6. Each mask overlaps its group 6 partner only
	 * on cells where col equals row - N / 2.
	 */
	void buildCornerMasks() {
		byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
		int index = 0;

		byte[] mask;
		int row;
		int col;
		for (mask = new byte[-772558915 * scale * (-772558915 * scale)], row = 0; row < -772558915 * scale; ++row) {
			for (col = 0; col < scale * -772558915; ++col) {
				// N = 4 gives rows 1111, 1111, 1111, 0111; only row 3, column 0 stays empty,
				// because 0 >= 3 - 2 fails.
				if (col >= row - scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[7][0] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		// Reversed rows give 0111, 1111, 1111, 1111 for N = 4, missing the top-left cell.
		for (row = scale * -772558915 - 1; row >= 0; --row) {
			for (col = 0; col < scale * -772558915; ++col) {
				if (col >= row - scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[7][1] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		// Both reversed: 1110, 1111, 1111, 1111 for N = 4, missing the top-right cell.
		for (row = -772558915 * scale - 1; row >= 0; --row) {
			for (col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row - scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[7][2] = mask;
		mask = new byte[scale * -772558915 * (scale * -772558915)];
		index = 0;

		// Reversed columns give 1111, 1111, 1111, 1110 for N = 4, missing the bottom-right cell.
		for (row = 0; row < scale * -772558915; ++row) {
			for (col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row - scale * -772558915 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[7][3] = mask;
	}

	/**
	 * Writes group 7 using the same test as buildCornerMasks(), without a flag.
	 */
	void buildCornerMasksB() {
        byte[] unusedMask = new byte[-835701128 * scale * (-772558915 * scale)];
        int index = 0;

        byte[] mask;
        int row;
        int col;
        for(mask = new byte[-772558915 * scale * (1072178884 * scale)], index = 0, row = 0; row < -158931694 * scale; ++row) {
            for(col = 0; col < 1304793799 * scale; ++col) {
                if(col >= row - scale * -486717449 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[7][0] = mask;
        mask = new byte[scale * -1102970577 * (-772558915 * scale)];
        index = 0;

        for(row = -772558915 * scale - 1; row >= 0; --row) {
            for(col = 0; col < scale * -772558915; ++col) {
                if(col >= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[7][1] = mask;
        mask = new byte[-2100760013 * scale * (-772558915 * scale)];
        index = 0;

        for(row = 122212150 * scale - 1; row >= 0; --row) {
            for(col = 318102945 * scale - 1; col >= 0; --col) {
                if(col >= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[7][2] = mask;
        mask = new byte[scale * -115013877 * (scale * -772558915)];
        index = 0;

        for(row = 0; row < scale * 422174626; ++row) {
            for(col = -158151867 * scale - 1; col >= 0; --col) {
                if(col >= row - scale * -772558915 / 2) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[7][3] = mask;
    }

	/**
	 * Guarded form of buildCornerMasks(): guards act when flag <= -1579568757, and the ensure
	 * methods pass values from -786838281 to 1420970172, so all four slots are built.
	 */
	void buildCornerMasks(int flag) {
		try {
			byte[] unusedMask = new byte[-772558915 * scale * (-772558915 * scale)];
			int index = 0;

			byte[] mask;
			int row;
			int col;
			for (mask = new byte[-772558915 * scale * (-772558915 * scale)], row = 0; row < -772558915 * scale; ++row) {
				if(flag <= -1579568757) {
					throw new IllegalStateException();
				}
				for (col = 0; col < scale * -772558915; ++col) {
					if(flag <= -1579568757) {
						throw new IllegalStateException();
					}
					if (col >= row - scale * -772558915 / 2) {
						if(flag <= -1579568757) {
							throw new IllegalStateException();
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[7][0] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (row = scale * -772558915 - 1; row >= 0; --row) {
				if(flag <= -1579568757) {
					throw new IllegalStateException();
				}
				for (col = 0; col < scale * -772558915; ++col) {
					if(flag <= -1579568757) {
						throw new IllegalStateException();
					}
					if (col >= row - scale * -772558915 / 2) {
						if(flag <= -1579568757) {
							return;
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[7][1] = mask;
			mask = new byte[-772558915 * scale * (-772558915 * scale)];
			index = 0;

			for (row = -772558915 * scale - 1; row >= 0; --row) {
				if(flag <= -1579568757) {
					throw new IllegalStateException();
				}
				for (col = -772558915 * scale - 1; col >= 0; --col) {
					if (col >= row - scale * -772558915 / 2) {
						if(flag <= -1579568757) {
							return;
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[7][2] = mask;
			mask = new byte[scale * -772558915 * (scale * -772558915)];
			index = 0;

			for (row = 0; row < scale * -772558915; ++row) {
				if(flag <= -1579568757) {
					throw new IllegalStateException();
				}
				for (col = -772558915 * scale - 1; col >= 0; --col) {
					if(flag <= -1579568757) {
						throw new IllegalStateException();
					}
					if (col >= row - scale * -772558915 / 2) {
						if(flag <= -1579568757) {
							throw new IllegalStateException();
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[7][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.v(" + ')');
		}
	}
	
	/**
	 * Writes group 2 with the same loops and tests as buildMasksRow2, without a flag.
	 */
	void buildSlopeMasksC() {
		byte[] mask = new byte[scale * -772558915 * (scale * -772558915)];
		int index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][0] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][1] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][2] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][3] = mask;
	}

	/**
	 * A second unguarded copy of buildSlopeMasksC's loops, also filling group 2.
	 */
	void buildSlopeMasksG() {
		byte[] mask = new byte[scale * -772558915 * (scale * -772558915)];
		int index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][0] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][1] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][2] = mask;
		mask = new byte[scale * -772558915 * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][3] = mask;
	}

	/**
	 * Same loops as buildSlopeMasks without its guards, filling group 1.
	 */
	void buildSlopeMasksD() {
		byte[] mask = new byte[-772558915 * scale * (scale * -772558915)];
		int index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][0] = mask;
		mask = new byte[-772558915 * scale * (-772558915 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][1] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][2] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = -772558915 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][3] = mask;
	}

	/**
	 * Writes group 1 using the same tests and loop directions as buildSlopeMasks.
	 */
	void buildSlopeMasksE() {
		byte[] mask = new byte[1574912752 * scale * (scale * -1968098716)];
		int index = 0;

		for (int row = -772558915 * scale - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][0] = mask;
		mask = new byte[-772558915 * scale * (-1414684807 * scale)];
		index = 0;

		for (int row = 0; row < -322018195 * scale; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][1] = mask;
		mask = new byte[18010485 * scale * (scale * -772558915)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = scale * 1681417196 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][2] = mask;
		mask = new byte[-1372415065 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * 1671991377 - 1; row >= 0; --row) {
			for (int col = 899728485 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[1][3] = mask;
	}

	/**
	 * Writes group 2 using the same tests and loop directions as buildMasksRow2.
	 */
	void buildSlopeMasksF() {
		byte[] mask = new byte[scale * -772558915 * (scale * 200099248)];
		int index = 0;

		for (int row = scale * 891477937 - 1; row >= 0; --row) {
			for (int col = scale * -772558915 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][0] = mask;
		mask = new byte[-772558915 * scale * (scale * -772558915)];
		index = 0;

		for (int row = scale * -772558915 - 1; row >= 0; --row) {
			for (int col = 0; col < scale * -772558915; ++col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][1] = mask;
		mask = new byte[scale * 92537052 * (2065316593 * scale)];
		index = 0;

		for (int row = 0; row < -772558915 * scale; ++row) {
			for (int col = 0; col < -772558915 * scale; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][2] = mask;
		mask = new byte[scale * -772558915 * (-1326228100 * scale)];
		index = 0;

		for (int row = 0; row < -140613349 * scale; ++row) {
			for (int col = 1629942417 * scale - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		masks[2][3] = mask;
	}

	/**
	 * Fills group 2 with left-right mirrors of the group 1 wedges: slot 0 mirrors [1][0], slot 1
	 * mirrors [1][3], slot 2 mirrors [1][2] and slot 3 mirrors [1][1]. A flag of -1418041265
	 * throws or returns early; the ensure methods pass other values.
	 */
	void buildMasksRow2(int flag) {
		try {
			byte[] mask = new byte[scale * -772558915 * (scale * -772558915)];
			int index = 0;

			for (int row = scale * -772558915 - 1; row >= 0; --row) {
				if (flag == -1418041265) {
					throw new IllegalStateException();
				}

				for (int col = scale * -772558915 - 1; col >= 0; --col) {
					if (flag == -1418041265) {
						throw new IllegalStateException();
					}

					// N = 4 gives rows 0011, 0011, 0001, 0001: a wedge on the right edge, widest
					// at the top.
					if (col <= row >> 1) {
						if (flag == -1418041265) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[2][0] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (int row = scale * -772558915 - 1; row >= 0; --row) {
				for (int col = 0; col < scale * -772558915; ++col) {
					if (flag == -1418041265) {
						throw new IllegalStateException();
					}

					// N = 4 gives rows 0000, 0000, 0011, 1111.
					if (col >= row << 1) {
						if (flag == -1418041265) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[2][1] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				for (int col = 0; col < -772558915 * scale; ++col) {
					if (flag == -1418041265) {
						throw new IllegalStateException();
					}

					// N = 4 gives rows 1000, 1000, 1100, 1100.
					if (col <= row >> 1) {
						if (flag == -1418041265) {
							return;
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[2][2] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				if (flag == -1418041265) {
					throw new IllegalStateException();
				}

				for (int col = -772558915 * scale - 1; col >= 0; --col) {
					if (flag == -1418041265) {
						return;
					}

					// N = 4 gives rows 1111, 1100, 0000, 0000.
					if (col >= row << 1) {
						if (flag == -1418041265) {
							throw new IllegalStateException();
						}

						mask[index] = -1;
					}

					++index;
				}
			}

			masks[2][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.s(" + ')');
		}
	}

	/**
	 * Guarded form of buildBaseMasks, used by every ensure method: guards act when flag <= 8, and
	 * the ensure methods pass 67, 94, 26 and 23. A flag of 8 or less throws IllegalStateException
	 * at the first row, before any slot is stored.
	 */
	void buildBaseMasksChecked(byte flag) {
		try {
			byte[] mask = new byte[scale * -772558915 * (-772558915 * scale)];
			int index = 0;

			for (int row = 0; row < -772558915 * scale; ++row) {
				if(flag <= 8) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < scale * -772558915; ++col) {
					if(flag <= 8) {
						throw new IllegalStateException();
					}
					if (col <= row) {
						if(flag <= 8) {
							return;
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[0][0] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (int row = -772558915 * scale - 1; row >= 0; --row) {
				for (int col = 0; col < scale * -772558915; ++col) {
					if(flag <= 8) {
						throw new IllegalStateException();
					}
					if (col <= row) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[0][1] = mask;
			mask = new byte[scale * -772558915 * (-772558915 * scale)];
			index = 0;

			for (int row = 0; row < scale * -772558915; ++row) {
				for (int col = 0; col < scale * -772558915; ++col) {
					if(flag <= 8) {
						return;
					}
					if (col >= row) {
						if(flag <= 8) {
							return;
						}
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[0][2] = mask;
			mask = new byte[-772558915 * scale * (scale * -772558915)];
			index = 0;

			for (int row = scale * -772558915 - 1; row >= 0; --row) {
				if(flag <= 8) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < scale * -772558915; ++col) {
					if(flag <= 8) {
						throw new IllegalStateException();
					}
					if (col >= row) {
						mask[index] = -1;
					}

					++index;
				}
			}

			masks[0][3] = mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.k(" + ')');
		}
	}

	/**
	 * Writes group 0 using the same triangle tests as buildBaseMasks, without a flag.
	 */
	void buildBaseMasksB2() {
        byte[] mask = new byte[scale * -772558915 * (-772558915 * scale)];
        int index = 0;

        for(int row = 0; row < -772558915 * scale; ++row) {
            for(int col = 0; col < scale * 438959476; ++col) {
                if(col <= row) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[0][0] = mask;
        mask = new byte[-772558915 * scale * (scale * -772558915)];
        index = 0;

        for(int row = -772558915 * scale - 1; row >= 0; --row) {
            for(int col = 0; col < scale * 1873358505; ++col) {
                if(col <= row) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[0][1] = mask;
        mask = new byte[scale * -772558915 * (-772558915 * scale)];
        index = 0;

        for(int row = 0; row < scale * -772558915; ++row) {
            for(int col = 0; col < scale * -772558915; ++col) {
                if(col >= row) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[0][2] = mask;
        mask = new byte[-772558915 * scale * (scale * -1572232009)];
        index = 0;

        for(int row = scale * -66141604 - 1; row >= 0; --row) {
            for(int col = 0; col < scale * -772558915; ++col) {
                if(col >= row) {
                    mask[index] = -1;
                }

                ++index;
            }
        }

        masks[0][3] = mask;
    }

	/**
	 * Stores n multiplied by a fixed constant rather than n itself; the ensure builders and draw
	 * methods read the edge length back as -772558915 * scale.
	 */
	WorldMapShapeMasks(int n) {
		scale = n * 2088862613;
	}

	/**
	 * Maps a shape type to a 1-based group: 9 and 10 give 1, 11 gives 8, and any other value comes
	 * back unchanged, so types 1 to 8 select masks[0] to masks[7] once callers subtract one. For
	 * every type but 9, a flag at or below 86215674 throws IllegalStateException; the draw methods
	 * pass larger values.
	 */
	int toLayerIndex(int type, int flag) {
		try {
			if (9 != type) {
				if (flag <= 86215674) {
					throw new IllegalStateException();
				}

				if (type != 10) {
					if (type == 11) {
						if (flag <= 86215674) {
							throw new IllegalStateException();
						}

						return 8;
					}

					return type;
				}

				if (flag <= 86215674) {
					throw new IllegalStateException();
				}
			}

			return 1;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "iw.f(" + ')');
		}
	}
	
	/**
	 * Unguarded form of toLayerIndex's mapping; for example 10 gives 1, 11 gives 8 and 5 gives 5.
	 */
	int shapeGroupOf(int type) {
	    if(9 != type && type != 10) {
	        if(type == 11) {
	            return 8;
	        } else {
	            return type;
	        }
	    } else {
	        return 1;
	    }
	}

    /**
     * Turns the rotation for types 9 to 11, which reuse groups 0 and 7: 9 adds a quarter turn,
     * while 10 and 11 subtract one, written as + 3 so that & 3 wraps the sum into 0..3. Rotation 3
     * with shape 9 gives 4 & 3 = 0; rotation 0 with shape 10 gives 3. Other shapes return the
     * rotation unchanged, so it must already lie in 0..3 to index a group. The loop body runs
     * once.
     */
    int rotateForShape(int rotation, int shape) {
		do {
			if (shape == 9) {
				rotation = rotation + 1 & 3;
			}

			if (10 == shape) {
				rotation = rotation + 3 & 3;
			}

			if (11 == shape) {
				rotation = rotation + 3 & 3;
			}

			return rotation;
		} while (true);
    }
    
    /**
     * Guarded form of the same turn: for shapes 9 to 11 a flag other than 2110564244 throws
     * IllegalStateException, and the draw methods pass exactly that value.
     */
    int rotateForShape(int rotation, int shape, int flag) {
        try {
            if (shape == 9) {
                if(flag != 2110564244) {
                    throw new IllegalStateException();
                }
                rotation = rotation + 1 & 3;
            }

            if (10 == shape) {
            	if(flag != 2110564244) {
                    throw new IllegalStateException();
                }
                rotation = rotation + 3 & 3;
            }

            if (11 == shape) {
            	if(flag != 2110564244) {
                    throw new IllegalStateException();
                }
                rotation = rotation + 3 & 3;
            }

            return rotation;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "iw.p(" + ')');
        }
    }

	/**
	 * Same rotation adjustment as rotateForShape(int, int), with no guard.
	 */
	int rotateByShape(int rotation, int shape) {
		do {
			if (shape == 9) {
				rotation = rotation + 1 & 3;
			}

			if (10 == shape) {
				rotation = rotation + 3 & 3;
			}

			if (11 == shape) {
				rotation = rotation + 3 & 3;
			}

			return rotation;
		} while (true);
	}

	/**
	 * Same rotation adjustment again, with no guard.
	 */
	int rotateNoCheck(int rotation, int shape) {
		do {
			if (shape == 9) {
				rotation = rotation + 1 & 3;
			}

			if (10 == shape) {
				rotation = rotation + 3 & 3;
			}

			if (11 == shape) {
				rotation = rotation + 3 & 3;
			}

			return rotation;
		} while (true);
	}

	/**
	 * Same type-to-group mapping as shapeGroupOf.
	 */
	int shapeCategory(int type) {
		do {
			if (9 != type && type != 10) {
				if (type == 11) {
					return 8;
				}

				return type;
			}

			return 1;
		} while (true);
	}

	/**
	 * Same type-to-group mapping as shapeGroupOf.
	 */
	int shapeClassOf(int type) {
		do {
			if (9 != type && type != 10) {
				if (type == 11) {
					return 8;
				}

				return type;
			}

			return 1;
		} while (true);
	}

	/**
	 * Same type-to-group mapping as shapeGroupOf.
	 */
	int shapeKindOf(int type) {
		do {
			if (9 != type && type != 10) {
				if (type == 11) {
					return 8;
				}

				return type;
			}

			return 1;
		} while (true);
	}

	/**
	 * Draws nothing when shape is 0, N is 0 or the table is unbuilt; otherwise picks masks[group -
	 * 1][rotation] and draws with it. It differs from drawMasked only in the flag given to
	 * toLayerIndex.
	 */
	void drawMaskedAlt(int x, int y, int x2, int y2, int x3, int y3, int shape, int rotation) {
		if (0 != shape && 0 != -772558915 * scale && null != this.masks) {
			// Example: shape 9 with rotation 2 becomes rotation 3, and toLayerIndex gives group 1,
			// so masks[0][3], the lower-right triangle, is drawn.
			int rotationIndex = rotateForShape(rotation, shape, 2110564244);
			int layer = toLayerIndex(shape, 1914620142);
			// Canvas3.drawMask receives the coordinates as x, y, x3, y3, x2, y2, then the mask,
			// its edge length N and true.
			Canvas3.drawMask(x, y, x3, y3, x2, y2, this.masks[layer - 1][rotationIndex], -772558915 * scale, true);
		}
	}

	/**
	 * Same selection and draw as drawMaskedAlt, with another accepted flag for toLayerIndex.
	 */
	void drawMasked(int x, int y, int x2, int y2, int x3, int y3, int shape, int rotation) {
		if (0 != shape && 0 != -772558915 * scale && null != this.masks) {
			int rotationIndex = rotateForShape(rotation, shape, 2110564244);
			int layer = toLayerIndex(shape, 2035046836);
			Canvas3.drawMask(x, y, x3, y3, x2, y2, this.masks[layer - 1][rotationIndex], -772558915 * scale, true);
		}
	}
	
	/**
	 * Same selection and draw as drawMasked, guarded: for a non-zero shape, a flag other than
	 * 859705453 throws IllegalStateException, which is passed through Rectangle.wrapException.
	 * Shape 0, an N of 0 or an unbuilt table return without drawing.
	 */
	void drawShapeChecked(int x, int y, int x2, int y2, int x3, int y3, int shape, int rotation, int flag) {
	    try {
	        if(0 != shape) {
	            if(flag != 859705453) {
	                throw new IllegalStateException();
	            }

	            if(0 != -772558915 * scale) {
	                if(null != this.masks) {
	                    int rotationIndex = rotateForShape(rotation, shape, 2110564244);
	                    int layer = toLayerIndex(shape, 221563723);

	                    Canvas3.drawMask(x, y, x3, y3, x2, y2, this.masks[layer - 1][rotationIndex], -772558915 * scale, true);

	                    return;
	                }

	                if(flag != 859705453) {
	                    throw new IllegalStateException();
	                }
	            }
	        }

	        return;
	    } catch (RuntimeException e) {
	        throw Rectangle.wrapException(e, "iw.c(" + ')');
	    }
	}

}
