/*
 * Keeps a grid of int bit flags, one per cell, and sets or clears bits in three ways: at single
 * cells, over rectangles, or on the cells on both sides of a wall. World coordinates become grid
 * indices by subtracting a scaled base. Rectangle methods then skip cells outside the grid, while
 * single-cell and wall methods index the array directly. Wall methods choose bits and neighbor
 * cells from type (0, 1 or 3, and 2) and rotation 0 to 3, and a rooftop switch adds a second set
 * of bits at the same cells. The constructor, through initFlags, and several reset methods
 * overwrite every cell with a border value or an interior value, and the whole array is exposed as
 * the public flags field and through getFlags.
 */
package unnamed;

import net.runelite.rs.api.RSCollisionMap;

public class CollisionMap implements RSCollisionMap {
	/**
	 * Base offset that is multiplied by a fixed constant and then subtracted from the x given to
	 * every single-cell, wall and rectangle method; baseY plays the same role for y with its own
	 * constant. At the initial value 0 the product is 0, so coordinates are used as given.
	 */
	int baseX = 0;
	int baseY = 0;
	/**
	 * One int of bit flags per cell, indexed flags[x][y] with local indices. Methods only OR bits
	 * in or AND them out, except the reset methods, which overwrite whole cells. The field is
	 * public and getFlags returns this same array, so outside code can read and write it directly.
	 */
	public int[][] flags;
	/**
	 * Column and row counts are kept multiplied by a constant. Every read multiplies by a second
	 * constant: sizeX * 87280367 and sizeY * -2072392093 are the same expressions used for the
	 * array dimensions in the constructor and for every loop bound and range check, so those
	 * bounds always match the array lengths.
	 */
	int sizeX;
	int sizeY;

	/**
	 * Allocates the grid and then fills it through initFlags, so cells start with the border or
	 * interior value instead of zero. The arguments are scaled before they are stored, and the
	 * array dimensions come from the stored fields, not from the raw arguments.
	 */
	public CollisionMap(int sizeX, int sizeY) {
		this.sizeX = sizeX * 1399497743;
		this.sizeY = -1789713589 * sizeY;
		this.flags = new int[87280367 * this.sizeX][this.sizeY * -2072392093];
		// The argument is lower than the value initFlags compares against, so the fill runs to the
		// end for every cell.
		initFlags(-376397527);

	}

	/**
	 * ORs the area bit 256 into every cell of a sizeX by sizeY rectangle whose low corner is (x,
	 * y), and adds 131072 when rooftop is set. 131072 is 256 shifted left by 9, the same shift
	 * that separates the rooftop wall bits from the plain ones. This rectangle is never rotated,
	 * unlike the one in the clearing area methods.
	 */
	public void fillAreaFlags(int x, int y, int sizeX, int sizeY, boolean rooftop) {
		int flags = 256;
		if (rooftop) {
			flags += 131072;
		}

		// Only the start corner is shifted from world to local; the loops then walk sizeX columns
		// and sizeY rows from it.
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;

		// Cells outside the grid are skipped one at a time rather than by clipping the range, so a
		// rectangle that lies partly off the map changes only its overlap. For example, local x =
		// -2 with sizeX 4 visits -2 to 1 and writes only columns 0 and 1. A size of zero or less
		// writes nothing.
		for (int i = x; i < sizeX + x; ++i) {
			if (i >= 0 && i < this.sizeX * 87280367) {
				for (int j = y; j < y + sizeY; ++j) {
					if (j >= 0 && j < this.sizeY * -2072392093) {
						this.setFlag(i, j, flags, -1505895505);
					}
				}
			}
		}

	}

	/**
	 * Clears the area bit 256, plus 131072 when flag is true, over a rectangle. type sets the
	 * orientation: for 1 or 3 the two sizes are swapped, so a 2 by 3 footprint covers 3 columns
	 * and 2 rows. Any other value keeps the sizes as given.
	 */
	public void clearAreaFlags(int x, int y, int sizeX, int sizeY, int type, boolean flag) {
		int flagsX = 256;
		if (flag) {
			flagsX += 131072;
		}

		x -= this.baseX * -1851515471;
		y -= 476793255 * this.baseY;
		int tmpX, tmpY;
		// tmpY first holds the swap value and is then reused as the row counter, so the swap has
		// to finish before the loops start.
		if (1 == type || type == 3) {
			tmpY = sizeX;
			sizeX = sizeY;
			sizeY = tmpY;
		}

		for (tmpX = x; tmpX < x + sizeX; ++tmpX) {
			if (tmpX >= 0 && tmpX < this.sizeX * 87280367) {
				for (tmpY = y; tmpY < sizeY + y; ++tmpY) {
					if (tmpY >= 0 && tmpY < -2072392093 * this.sizeY) {
						// Only the bits in flagsX are AND-ed out; every other bit of the cell
						// stays as it was.
						this.clearFlag(tmpX, tmpY, flagsX, (byte) -60);
					}
				}
			}
		}

	}

	/**
	 * Clears the mask bits at a cell given by local indices. The effect is the same as clearFlag,
	 * but there is no try block, so a bad index surfaces as the plain
	 * ArrayIndexOutOfBoundsException.
	 */
	void clearFlags(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * -262145 is ~262144, so AND-ing with it clears bit 262144 (1 << 18) and keeps every other
	 * bit. The effect is the same as clearSolid without the exception wrapper. There is no bounds
	 * check: a coordinate outside the grid after the base shift throws.
	 */
	public void clearSolidAt(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		flags[x][y] &= -262145;
	}

	/**
	 * Clears, rather than sets, the area bits over a rectangle, with the same steps as
	 * clearAreaFlags: 256 plus the rooftop bit, sizes swapped for rotation 1 or 3, and cells
	 * outside the grid skipped.
	 */
	public void fillAreaPlain(int x, int y, int sizeX, int sizeY, int rotation, boolean rooftop) {
		int extraFlagBits = 256;
		if (rooftop) {
			extraFlagBits += 131072; //Rooftop flag
		}
		int tmp;
		x -= this.baseX * -1851515471;
		y -= this.baseY * 476793255;
		if (1 == rotation || rotation == 3) { //Swap sizeX and sizeY for these rotations
			tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		for (int xOff = x; xOff < sizeX + x; ++xOff) {		//Avoid arrayIndexOutOfBounds
			if (xOff >= 0 && xOff < this.sizeX * 87280367) {
				for (int yOff = y; yOff < sizeY + y; ++yOff) {
					if (yOff >= 0 && yOff < -2072392093 * this.sizeY) {
						this.clearFlag(xOff, yOff, extraFlagBits, (byte) -31);
					}
				}
			}
		}
	}

	/**
	 * Writes the starting pattern. Cells in column 0, in row 0, or in the last five columns or
	 * rows get 16777215, which has all 24 low bits set. Every other cell gets 16777216, the single
	 * bit just above them. With a row bound of 10, an interior column gets 16777215 at rows 0 and
	 * 5 to 9 and 16777216 at rows 1 to 4. The result matches resetFlags whenever num stays below
	 * the tested value.
	 */
	public void initFlags(int num) {
		try {
			for (int x = 0; x < sizeX * 87280367; ++x) {
				if (num >= 2058275655) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < -2072392093 * sizeY; ++y) {
					// The interior test is split in two. Column 0, row 0 and the last five columns
					// fail here, the last five rows fail at the next check, and both kinds of
					// failure fall through to the border value below.
					if (x != 0 && y != 0 && x < sizeX * 87280367 - 5) {
						if (num >= 2058275655) {
							throw new IllegalStateException();
						}
						if (y < -2072392093 * sizeY - 5) {
							// This is plain assignment, so any flags set before the call are
							// replaced, not merged.
							this.flags[x][y] = 16777216;
							continue;
						}
						if (num >= 2058275655) {
							return;
						}
					}
					this.flags[x][y] = 16777215;
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException raised in the loops is passed to Rectangle.wrapException with a
			// fixed tag string, and the result is thrown.
			throw Rectangle.wrapException(e, "gj.c(" + ')');
		}
	}

	/**
	 * ORs bits into a cell at local indices with no bounds check and no wrapper. orFlagsRaw and
	 * orFlagsPlain have identical bodies.
	 */
	void orFlags(int x, int y, int flags) {
		this.flags[x][y] |= flags;
	}

	/**
	 * Marks the cells on both sides of a wall. Each placement ORs a bit into (x, y) and a partner
	 * bit into the neighbor across the wall, so a check from either cell sees the wall. type and
	 * rotation choose the bits and neighbors, and rooftop repeats the pattern with every bit
	 * shifted left by 9. Apart from the comparisons of num, the cell and bit pattern is the same
	 * as in addWallFlags.
	 */
	public void addWall(int x, int y, int type, int rotation, boolean rooftop, int num) {
		try {
			int XOffset;
			int YOffset;
			// The local offsets go into new variables, so x and y keep their world values.
			XOffset = x - -1851515471 * this.baseX;
			YOffset = y - 476793255 * this.baseY;
			// Type 0 is a straight wall on one edge. Rotation 0 sets 128 on (x, y) and 8 on (x -
			// 1, y), and rotation 1 pairs 2 with 32 at (x, y + 1). Rotation 2 mirrors rotation 0
			// and rotation 3 mirrors rotation 1. A rotation outside 0 to 3 matches no branch.
			if (0 == type) {
				if (num <= -609688667) {
					throw new IllegalStateException();
				}

				if (rotation == 0) {
					this.setFlag(XOffset, YOffset, 128, -1616177291);
					this.setFlag(XOffset - 1, YOffset, 8, -1564204667);
				}

				if (rotation == 1) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 2, -1266399871);
					this.setFlag(XOffset, YOffset + 1, 32, -1474458305);
				}

				if (rotation == 2) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 8, -1946953065);
					this.setFlag(XOffset + 1, YOffset, 128, -1657072139);
				}

				if (rotation == 3) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 32, -1315318564);
					this.setFlag(XOffset, YOffset - 1, 2, -1602717486);
				}
			}

			if (type != 1 && num <= -609688667) {
				throw new IllegalStateException();
			}

			// Types 1 and 3 take the same branch and set identical bits, with a diagonal partner
			// cell. Rotation 0 sets 1 on (x, y) and 16 on (x - 1, y + 1); rotation 1 pairs 4 with
			// 64 at (x + 1, y + 1); rotation 2 pairs 16 with 1 at (x + 1, y - 1); rotation 3 pairs
			// 64 with 4 at (x - 1, y - 1).
			if (type == 1 || type == 3) {
				if (0 == rotation) {
					this.setFlag(XOffset, YOffset, 1, -1703559004);
					this.setFlag(XOffset - 1, YOffset + 1, 16, -1650953594);
				}

				if (1 == rotation) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 4, -1798680966);
					this.setFlag(XOffset + 1, YOffset + 1, 64, -1934156245);
				}

				if (2 == rotation) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 16, -1515220693);
					this.setFlag(XOffset + 1, YOffset - 1, 1, -1748303056);
				}

				if (rotation == 3) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 64, -1590781188);
					this.setFlag(XOffset - 1, YOffset - 1, 4, -1455840230);
				}
			}

			// Type 2 covers two edges of one cell, so the cell gets the OR of two type 0 bits and
			// each of the two neighbors gets a partner bit. Rotation 0 sets 130 = 128 | 2 on (x,
			// y), 8 on (x - 1, y) and 32 on (x, y + 1). Rotations 1 to 3 work the same way with 10
			// = 2 | 8, 40 = 8 | 32 and 160 = 32 | 128.
			if (type == 2) {
				if (rotation == 0) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 130, -1389883632);
					this.setFlag(XOffset - 1, YOffset, 8, -1840910447);
					this.setFlag(XOffset, YOffset + 1, 32, -1271491894);
				}

				if (rotation == 1) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 10, -1648217475);
					this.setFlag(XOffset, YOffset + 1, 32, -1541529370);
					this.setFlag(1 + XOffset, YOffset, 128, -1545675669);
				}

				if (2 == rotation) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 40, -1548153418);
					this.setFlag(XOffset + 1, YOffset, 128, -2013687623);
					this.setFlag(XOffset, YOffset - 1, 2, -1511946342);
				}

				if (3 == rotation) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					this.setFlag(XOffset, YOffset, 160, -1315517318);
					this.setFlag(XOffset, YOffset - 1, 2, -1504529323);
					this.setFlag(XOffset - 1, YOffset, 8, -1612047401);
				}
			}

			// The rooftop set reuses every cell choice above with each bit multiplied by 512,
			// which is a left shift by 9. Type 0 rotation 0 gives 128 * 512 = 65536 on (x, y) and
			// 8 * 512 = 4096 on (x - 1, y). These bits are added on top of the plain bits, not in
			// place of them.
			if (rooftop) {
				if (0 == type) {
					if (num <= -609688667) {
						throw new IllegalStateException();
					}

					if (rotation == 0) {
						this.setFlag(XOffset, YOffset, 65536, -1611998470);
						this.setFlag(XOffset - 1, YOffset, 4096, -2129324876);
					}

					if (rotation == 1) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 1024, -1260460864);
						this.setFlag(XOffset, YOffset + 1, 16384, -1314738128);
					}

					if (2 == rotation) {
						if (num <= -609688667) {
							return;
						}

						this.setFlag(XOffset, YOffset, 4096, -2131472136);
						this.setFlag(1 + XOffset, YOffset, 65536, -1472105197);
					}

					if (3 == rotation) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 16384, -1333029454);
						this.setFlag(XOffset, YOffset - 1, 1024, -1311496127);
					}
				}

				if (type == 1 || type == 3) {
					if (type == 3 && num <= -609688667) {
						throw new IllegalStateException();
					}

					if (0 == rotation) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 512, -1225239004);
						this.setFlag(XOffset - 1, 1 + YOffset, 8192, -1259774341);
					}

					if (rotation == 1) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 2048, -2108809327);
						this.setFlag(1 + XOffset, YOffset + 1, 32768, -1519015044);
					}

					if (2 == rotation) {
						if (num <= -609688667) {
							return;
						}

						this.setFlag(XOffset, YOffset, 8192, -2006248895);
						this.setFlag(XOffset + 1, YOffset - 1, 512, -2052489130);
					}

					if (rotation == 3) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 32768, -1885155753);
						this.setFlag(XOffset - 1, YOffset - 1, 2048, -1443661670);
					}
				}

				// 66560 = 65536 | 1024 is 130 shifted left by 9; 5120, 20480 and 81920 are 10, 40
				// and 160 shifted the same way.
				if (2 == type) {
					if (0 == rotation) {
						this.setFlag(XOffset, YOffset, 66560, -1836148739);
						this.setFlag(XOffset - 1, YOffset, 4096, -1445326731);
						this.setFlag(XOffset, 1 + YOffset, 16384, -1514980857);
					}

					if (rotation == 1) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 5120, -1208202398);
						this.setFlag(XOffset, YOffset + 1, 16384, -2133745896);
						this.setFlag(1 + XOffset, YOffset, 65536, -1777329774);
					}

					if (rotation == 2) {
						this.setFlag(XOffset, YOffset, 20480, -1402763156);
						this.setFlag(1 + XOffset, YOffset, 65536, -1202591286);
						this.setFlag(XOffset, YOffset - 1, 1024, -1418693360);
					}

					if (3 == rotation) {
						if (num <= -609688667) {
							throw new IllegalStateException();
						}

						this.setFlag(XOffset, YOffset, 81920, -1754392872);
						this.setFlag(XOffset, YOffset - 1, 1024, -1413631294);
						this.setFlag(XOffset - 1, YOffset, 4096, -1928044592);
					}
				}
			}

		} catch (RuntimeException e) {
			// Neighbor indices are not range-checked: a wall at local column 0 with rotation 0
			// writes column -1, and setFlag throws for that index.
			throw Rectangle.wrapException(e, "gj.p(" + ')');
		}
	}

	/**
	 * Undoes addWall by AND-ing out the same bits at the same cells for the given type, rotation
	 * and rooftop switch. Bits carry no count, so if two placements set the same bit, one removal
	 * clears it for both.
	 */
	public void removeWall(int x, int y, int type, int rotation, boolean rooftop, byte num) {
		try {
			// x and y are shifted in place, so from here on they are local indices.
			x -= -1851515471 * this.baseX;
			y -= 476793255 * this.baseY;
			if (type == 0) {
				if(num == 1){
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					this.clearFlag(x, y, 128, (byte) 24);
					this.clearFlag(x - 1, y, 8, (byte) -39);
				}

				if (1 == rotation) {
					if(num == 1){
						return;
					}
					this.clearFlag(x, y, 2, (byte) -84);
					this.clearFlag(x, y + 1, 32, (byte) 53);
				}

				if (2 == rotation) {
					if(num == 1){
						return;
					}
					this.clearFlag(x, y, 8, (byte) 28);
					this.clearFlag(x + 1, y, 128, (byte) 94);
				}

				if (3 == rotation) {
					this.clearFlag(x, y, 32, (byte) 51);
					this.clearFlag(x, y - 1, 2, (byte) 0);
				}
			}

			if(type != 1 && num == 1){
				throw new IllegalStateException();
			}

			// These are the same diagonal pairs as in addWall, shared by types 1 and 3.
			if (type == 1 || type == 3) {
				if (rotation == 0) {
					this.clearFlag(x, y, 1, (byte) -17);
					this.clearFlag(x - 1, y + 1, 16, (byte) -9);
				}

				if (1 == rotation) {
					if(num == 1){
						throw new IllegalStateException();
					}
					this.clearFlag(x, y, 4, (byte) -1);
					this.clearFlag(1 + x, y + 1, 64, (byte) -20);
				}

				if (2 == rotation) {
					if(num == 1){
						throw new IllegalStateException();
					}
					this.clearFlag(x, y, 16, (byte) -67);
					this.clearFlag(1 + x, y - 1, 1, (byte) 28);
				}

				if (rotation == 3) {
					if(num == 1){
						throw new IllegalStateException();
					}
					this.clearFlag(x, y, 64, (byte) -21);
					this.clearFlag(x - 1, y - 1, 4, (byte) -12);
				}
			}

			// Mask 130 clears 128 and 2 together, so one call removes both edges of the corner
			// from (x, y).
			if (2 == type) {
				if(num == 1){
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					if(num == 1){
						return;
					}
					this.clearFlag(x, y, 130, (byte) 10);
					this.clearFlag(x - 1, y, 8, (byte) 54);
					this.clearFlag(x, 1 + y, 32, (byte) -118);
				}

				if (1 == rotation) {
					if(num == 1){
						throw new IllegalStateException();
					}
					this.clearFlag(x, y, 10, (byte) 8);
					this.clearFlag(x, y + 1, 32, (byte) -77);
					this.clearFlag(x + 1, y, 128, (byte) 46);
				}

				if (rotation == 2) {
					if(num == 1){
						throw new IllegalStateException();
					}
					this.clearFlag(x, y, 40, (byte) -16);
					this.clearFlag(1 + x, y, 128, (byte) -41);
					this.clearFlag(x, y - 1, 2, (byte) -43);
				}

				if (rotation == 3) {
					this.clearFlag(x, y, 160, (byte) -7);
					this.clearFlag(x, y - 1, 2, (byte) -65);
					this.clearFlag(x - 1, y, 8, (byte) -77);
				}
			}

			// Rooftop bits are cleared only when rooftop is true. Passing false leaves rooftop
			// bits from an earlier placement in place.
			if (rooftop) {
				if (type == 0) {
					if(num == 1){
						throw new IllegalStateException();
					}
					if (rotation == 0) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 65536, (byte) -25);
						this.clearFlag(x - 1, y, 4096, (byte) 94);
					}

					if (1 == rotation) {
						if(num == 1){
							return;
						}
						this.clearFlag(x, y, 1024, (byte) 5);
						this.clearFlag(x, 1 + y, 16384, (byte) 15);
					}

					if (2 == rotation) {
						if(num == 1){
							return;
						}
						this.clearFlag(x, y, 4096, (byte) -32);
						this.clearFlag(1 + x, y, 65536, (byte) 21);
					}

					if (rotation == 3) {
						this.clearFlag(x, y, 16384, (byte) 20);
						this.clearFlag(x, y - 1, 1024, (byte) 44);
					}
				}

				if (type == 1 || type == 3) {
					if(type == 3 && num == 1){
						throw new IllegalStateException();
					}
					if (0 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 512, (byte) 0);
						this.clearFlag(x - 1, y + 1, 8192, (byte) -2);
					}

					if (1 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 2048, (byte) -2);
						this.clearFlag(1 + x, y + 1, 32768, (byte) 12);
					}

					if (2 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 8192, (byte) 4);
						this.clearFlag(1 + x, y - 1, 512, (byte) -9);
					}

					if (rotation == 3) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 32768, (byte) -113);
						this.clearFlag(x - 1, y - 1, 2048, (byte) -92);
					}
				}

				if (2 == type) {
					if(num == 1){
						throw new IllegalStateException();
					}
					if (0 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 66560, (byte) -100);
						this.clearFlag(x - 1, y, 4096, (byte) 4);
						this.clearFlag(x, y + 1, 16384, (byte) -11);
					}

					if (1 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 5120, (byte) 33);
						this.clearFlag(x, y + 1, 16384, (byte) -19);
						this.clearFlag(1 + x, y, 65536, (byte) 74);
					}

					if (2 == rotation) {
						if(num == 1){
							throw new IllegalStateException();
						}
						this.clearFlag(x, y, 20480, (byte) -57);
						this.clearFlag(x + 1, y, 65536, (byte) 48);
						this.clearFlag(x, y - 1, 1024, (byte) -39);
					}

					if (rotation == 3) {
						if(num == 1){
							return;
						}
						this.clearFlag(x, y, 81920, (byte) 46);
						this.clearFlag(x, y - 1, 1024, (byte) 55);
						this.clearFlag(x - 1, y, 4096, (byte) 26);
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.s(" + ')');
		}

	}

	/**
	 * Clears the area bit 256, plus 131072 for rooftop, over a rectangle. It swaps sizeX and sizeY
	 * for rotation 1 or 3 and skips cells outside the grid, like clearAreaFlags, with num compared
	 * along the way.
	 */
	public void removeArea(int x, int y, int sizeX, int sizeY, int rotation, boolean rooftop, byte num) {
		try {
			int flagsX = 256;
			if (rooftop) {
				if(num <= 1){
					throw new IllegalStateException();
				}
				flagsX += 131072;
			}

			int tmp;
			x -= this.baseX * -1851515471;
			y -= 476793255 * this.baseY;
			// Rotation 1 swaps in the else branch and rotation 3 swaps inside this one; every
			// other rotation keeps the sizes.
			if (1 != rotation) {
				if(num <= 1){
					throw new IllegalStateException();
				}
				if (rotation == 3) {
					if(num <= 1){
						return;
					}
					tmp = sizeX;
					sizeX = sizeY;
					sizeY = tmp;
				}
			} else {
				tmp = sizeX;
				sizeX = sizeY;
				sizeY = tmp;
			}

			// Each column and row must pass a lower check and an upper check before the cell is
			// cleared, so partial overlaps with the grid are handled as in the other rectangle
			// methods.
			for (int xOff = x; xOff < x + sizeX; ++xOff) {
				if(num <= 1){
					return;
				}
				if (xOff >= 0) {
					if(num <= 1){
						throw new IllegalStateException();
					}
					if (xOff < this.sizeX * 87280367) {
						if(num <= 1){
							return;
						}
						for (int yOff = y; yOff < sizeY + y; ++yOff) {
							if (yOff >= 0) {
								if(num <= 1){
									throw new IllegalStateException();
								}
								if (yOff < -2072392093 * this.sizeY) {
									this.clearFlag(xOff, yOff, flagsX, (byte) 26);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.q(" + ')');
		}

	}

	/**
	 * Overwrites every cell with the starting pattern: 16777215 in column 0, row 0 and the last
	 * five columns and rows, and 16777216 everywhere else. All wall, area and solid bits set
	 * before the call are lost. resetBounds, setBorderFlags and resetBorderFlags have the same
	 * body.
	 */
	public void resetFlags() {
		for (int x = 0; x < sizeX * 87280367; ++x) {
			for (int y = 0; y < -2072392093 * this.sizeY; ++y) {
				// x >= bound - 5 selects the last five columns; with a bound of 104 that is
				// columns 99 to 103.
				if (x == 0 || y == 0 || x >= sizeX * 87280367 - 5 || y >= this.sizeY * -2072392093 - 5) {
					this.flags[x][y] = 16777215;
					continue;
				}
				this.flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * ORs 256, plus 131072 when flag is true, into each in-grid cell of the rectangle, with the
	 * same range checks as fillFlags and no rotation swap.
	 */
	public void fillArea(int x, int y, int sizeX, int sizeY, boolean flag, int num) {
		try {
			int flagsX = 256;
			if (flag) {
				if(num == 936994142){
					throw new IllegalStateException();
				}
				flagsX += 131072;
			}
			x -= -1851515471 * this.baseX;
			y -= this.baseY * 476793255;
			for (int xOff = x; xOff < sizeX + x; ++xOff) {
				if(num == 936994142){
					throw new IllegalStateException();
				}
				if (xOff >= 0) {
					if(num == 936994142){
						throw new IllegalStateException();
					}
					if (xOff < this.sizeX * 87280367) { //Avoid arrayIndexOutOfBounds
						for (int yOff = y; yOff < y + sizeY; ++yOff) {
							if(num == 936994142){
								throw new IllegalStateException();
							}
							if (yOff >= 0) {
								if(num == 936994142){
									return;
								}
								if (yOff < this.sizeY * -2072392093) {
									if(num == 936994142){
										throw new IllegalStateException();
									}
									this.setFlag(xOff, yOff, flagsX, -2043130546);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.f(" + ')');
		}

	}

	/**
	 * ORs bits into one cell at local indices. Bits that are already set stay set, so setting the
	 * same bit twice changes nothing. There is no bounds check here: an index outside flags throws
	 * and is rethrown through Rectangle.wrapException.
	 */
	void setFlag(int x, int y, int flags, int num) {
		try {
			this.flags[x][y] |= flags;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.w(" + ')');
		}
	}

	/**
	 * ORs 262144 (1 << 18) into the cell after the base shift; clearSolid and clearSolidAt remove
	 * exactly this bit. Unlike setSolidAt, a failure here goes through Rectangle.wrapException.
	 */
	public void setSolid(int x, int y, int num) {
		try {
			x -= -1851515471 * this.baseX;
			y -= this.baseY * 476793255;
			this.flags[x][y] |= 262144;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.k(" + ')');
		}
	}

	/**
	 * Same body as resetFlags: every cell is overwritten with the border or interior value.
	 */
	public void resetBounds() {
		for (int x = 0; x < this.sizeX * 87280367; ++x) {
			for (int y = 0; y < this.sizeY * -2072392093; ++y) {
				if (x == 0 || y == 0 || x >= sizeX * 87280367 - 5 || y >= sizeY * -2072392093 - 5) {
					this.flags[x][y] = 16777215;
					continue;
				}
				this.flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * Removes wall bits at the same cells, with the same bits, as removeWall, but without any
	 * comparisons of num. There is no bounds check: a neighbor index outside the grid makes
	 * clearFlag throw, and any clears done before that point stay done.
	 */
	public void removeWallSimple(int x, int y, int type, int rotation, boolean rooftop) {
		int xOff;
		int yOff;
		// x and y keep their world values; every write below uses xOff and yOff.
		xOff = x - -1851515471 * this.baseX;
		yOff = y - 476793255 * this.baseY;
		if (type == 0) {
			if (0 == rotation) {
				this.clearFlag(xOff, yOff, 128, (byte) 52);
				this.clearFlag(xOff - 1, yOff, 8, (byte) -13);
			}

			if (1 == rotation) {
				this.clearFlag(xOff, yOff, 2, (byte) -88);
				this.clearFlag(xOff, yOff + 1, 32, (byte) 21);
			}

			if (2 == rotation) {
				this.clearFlag(xOff, yOff, 8, (byte) 17);
				this.clearFlag(xOff + 1, yOff, 128, (byte) 17);
			}

			if (3 == rotation) {
				this.clearFlag(xOff, yOff, 32, (byte) 50);
				this.clearFlag(xOff, yOff - 1, 2, (byte) 90);
			}
		}

		// Type 3 shares this branch with type 1, so removing either clears the same diagonal pair.
		if (type == 1 || type == 3) {
			if (rotation == 0) {
				this.clearFlag(xOff, yOff, 1, (byte) -15);
				this.clearFlag(xOff - 1, yOff + 1, 16, (byte) 61);
			}

			if (1 == rotation) {
				this.clearFlag(xOff, yOff, 4, (byte) -40);
				this.clearFlag(1 + xOff, yOff + 1, 64, (byte) -39);
			}

			if (2 == rotation) {
				this.clearFlag(xOff, yOff, 16, (byte) 0);
				this.clearFlag(1 + xOff, yOff - 1, 1, (byte) 47);
			}

			if (rotation == 3) {
				this.clearFlag(xOff, yOff, 64, (byte) 0);
				this.clearFlag(xOff - 1, yOff - 1, 4, (byte) 7);
			}
		}

		// Each type 2 case clears two edge bits from the cell and one partner bit from each of two
		// neighbors.
		if (2 == type) {
			if (0 == rotation) {
				this.clearFlag(xOff, yOff, 130, (byte) -114);
				this.clearFlag(xOff - 1, yOff, 8, (byte) 43);
				this.clearFlag(xOff, 1 + yOff, 32, (byte) -39);
			}

			if (1 == rotation) {
				this.clearFlag(xOff, yOff, 10, (byte) -10);
				this.clearFlag(xOff, yOff + 1, 32, (byte) -28);
				this.clearFlag(xOff + 1, yOff, 128, (byte) 43);
			}

			if (rotation == 2) {
				this.clearFlag(xOff, yOff, 40, (byte) -89);
				this.clearFlag(1 + xOff, yOff, 128, (byte) -16);
				this.clearFlag(xOff, yOff - 1, 2, (byte) -101);
			}

			if (rotation == 3) {
				this.clearFlag(xOff, yOff, 160, (byte) -102);
				this.clearFlag(xOff, yOff - 1, 2, (byte) -9);
				this.clearFlag(xOff - 1, yOff, 8, (byte) 4);
			}
		}

		// The rooftop masks are the plain masks shifted left by 9, for example 130 becomes 66560.
		if (rooftop) {
			if (type == 0) {
				if (rotation == 0) {
					this.clearFlag(xOff, yOff, 65536, (byte) -40);
					this.clearFlag(xOff - 1, yOff, 4096, (byte) 41);
				}

				if (1 == rotation) {
					this.clearFlag(xOff, yOff, 1024, (byte) 17);
					this.clearFlag(xOff, 1 + yOff, 16384, (byte) 89);
				}

				if (2 == rotation) {
					this.clearFlag(xOff, yOff, 4096, (byte) 31);
					this.clearFlag(1 + xOff, yOff, 65536, (byte) -8);
				}

				if (rotation == 3) {
					this.clearFlag(xOff, yOff, 16384, (byte) 32);
					this.clearFlag(xOff, yOff - 1, 1024, (byte) -2);
				}
			}

			if (type == 1 || type == 3) {
				if (rotation == 0) {
					this.clearFlag(xOff, yOff, 512, (byte) 46);
					this.clearFlag(xOff - 1, yOff + 1, 8192, (byte) -42);
				}

				if (1 == rotation) {
					this.clearFlag(xOff, yOff, 2048, (byte) 14);
					this.clearFlag(1 + xOff, yOff + 1, 32768, (byte) 113);
				}

				if (rotation == 2) {
					this.clearFlag(xOff, yOff, 8192, (byte) 56);
					this.clearFlag(1 + xOff, yOff - 1, 512, (byte) 54);
				}

				if (rotation == 3) {
					this.clearFlag(xOff, yOff, 32768, (byte) 84);
					this.clearFlag(xOff - 1, yOff - 1, 2048, (byte) -40);
				}
			}

			if (2 == type) {
				if (0 == rotation) {
					this.clearFlag(xOff, yOff, 66560, (byte) -31);
					this.clearFlag(xOff - 1, yOff, 4096, (byte) 63);
					this.clearFlag(xOff, yOff + 1, 16384, (byte) 48);
				}

				if (1 == rotation) {
					this.clearFlag(xOff, yOff, 5120, (byte) -1);
					this.clearFlag(xOff, yOff + 1, 16384, (byte) -42);
					this.clearFlag(1 + xOff, yOff, 65536, (byte) -36);
				}

				if (2 == rotation) {
					this.clearFlag(xOff, yOff, 20480, (byte) -4);
					this.clearFlag(xOff + 1, yOff, 65536, (byte) 52);
					this.clearFlag(xOff, yOff - 1, 1024, (byte) 24);
				}

				if (rotation == 3) {
					this.clearFlag(xOff, yOff, 81920, (byte) -75);
					this.clearFlag(xOff, yOff - 1, 1024, (byte) -5);
					this.clearFlag(xOff - 1, yOff, 4096, (byte) -52);
				}
			}
		}

	}

	/**
	 * Clears the area bits over a rectangle and swaps the sizes for rotation 1 or 3, exactly like
	 * clearAreaFlags and fillAreaPlain.
	 */
	public void fillAreaSimple(int x, int y, int sizeX, int sizeY, int rotation, boolean rooftop) {
		int flags = 256;
		if (rooftop) {
			flags += 131072;
		}

		int tmp;
		x -= this.baseX * -1851515471;
		y -= this.baseY * 476793255;
		// Example: sizeX 1 and sizeY 2 at rotation 3 become 2 columns by 1 row.
		if (1 == rotation || rotation == 3) {
			tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}

		for (int xOff = x; xOff < sizeX + x; ++xOff) {
			if (xOff >= 0 && xOff < this.sizeX * 87280367) {
				for (int yOff = y; yOff < sizeY + y; ++yOff) {
					if (yOff >= 0 && yOff < this.sizeY * -2072392093) {
						this.clearFlag(xOff, yOff, flags, (byte) 22);
					}
				}
			}
		}

	}

	/**
	 * Same body as resetFlags, so every bit set before the call is overwritten.
	 */
	public void setBorderFlags() {
		for (int x = 0; x < sizeX * 87280367; ++x) {
			for (int y = 0; y < -2072392093 * this.sizeY; ++y) {
				if (x == 0 || y == 0 || x >= sizeX * 87280367 - 5 || y >= this.sizeY * -2072392093 - 5) {
					this.flags[x][y] = 16777215;
					continue;
				}
				this.flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * Sets wall bits from the same table as addWall, without any comparisons of num. Each write
	 * goes through setFlag, and in every branch (x, y) is written first, so a neighbor outside the
	 * grid throws after the bit on (x, y) is already set.
	 */
	public void addWallFlags(int x, int y, int type, int rotation, boolean rooftop) {
		x -= this.baseX * -1851515471;
		y -= 476793255 * this.baseY;
		if (0 == type) {
			if (rotation == 0) {
				this.setFlag(x, y, 128, -1878448317);
				this.setFlag(x - 1, y, 8, -1285942544);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 2, -1292030834);
				this.setFlag(x, y + 1, 32, -1685811128);
			}

			if (rotation == 2) {
				this.setFlag(x, y, 8, -1253072024);
				this.setFlag(x + 1, y, 128, -1681551127);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 32, -1516840280);
				this.setFlag(x, y - 1, 2, -1941088017);
			}
		}

		// Types 1 and 3 are handled identically here.
		if (type == 1 || type == 3) {
			if (0 == rotation) {
				this.setFlag(x, y, 1, -1791069200);
				this.setFlag(x - 1, y + 1, 16, -1364777270);
			}

			if (1 == rotation) {
				this.setFlag(x, y, 4, -1865504707);
				this.setFlag(x + 1, y + 1, 64, -1466456736);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 16, -1232475152);
				this.setFlag(x + 1, y - 1, 1, -1808349716);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 64, -1791890127);
				this.setFlag(x - 1, y - 1, 4, -1854981663);
			}
		}

		// Type 2 writes three cells: the corner cell and one neighbor on each of its two edges.
		if (type == 2) {
			if (rotation == 0) {
				this.setFlag(x, y, 130, -1684505661);
				this.setFlag(x - 1, y, 8, -1636989502);
				this.setFlag(x, y + 1, 32, -2114150409);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 10, -1806697454);
				this.setFlag(x, y + 1, 32, -2026972125);
				this.setFlag(1 + x, y, 128, -1273503781);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 40, -1657133514);
				this.setFlag(x + 1, y, 128, -1501782034);
				this.setFlag(x, y - 1, 2, -1586787528);
			}

			if (3 == rotation) {
				this.setFlag(x, y, 160, -1800086003);
				this.setFlag(x, y - 1, 2, -2053667558);
				this.setFlag(x - 1, y, 8, -1723653965);
			}
		}

		// The rooftop bits are applied in addition to the plain bits already set above.
		if (rooftop) {
			if (0 == type) {
				if (rotation == 0) {
					this.setFlag(x, y, 65536, -1822383699);
					this.setFlag(x - 1, y, 4096, -1679600902);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 1024, -1723258082);
					this.setFlag(x, y + 1, 16384, -1403279320);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 4096, -1417719406);
					this.setFlag(1 + x, y, 65536, -1504452919);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 16384, -1879728236);
					this.setFlag(x, y - 1, 1024, -1789271993);
				}
			}

			if (type == 1 || type == 3) {
				if (0 == rotation) {
					this.setFlag(x, y, 512, -1645225904);
					this.setFlag(x - 1, 1 + y, 8192, -1600244109);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 2048, -1867545079);
					this.setFlag(1 + x, y + 1, 32768, -1573130637);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 8192, -2049895550);
					this.setFlag(x + 1, y - 1, 512, -2032986346);
				}

				if (rotation == 3) {
					this.setFlag(x, y, 32768, -1910833751);
					this.setFlag(x - 1, y - 1, 2048, -1875593352);
				}
			}

			// 66560, 5120, 20480 and 81920 are 130, 10, 40 and 160 multiplied by 512.
			if (2 == type) {
				if (0 == rotation) {
					this.setFlag(x, y, 66560, -1723398308);
					this.setFlag(x - 1, y, 4096, -1504676190);
					this.setFlag(x, 1 + y, 16384, -1538405629);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 5120, -1750932657);
					this.setFlag(x, y + 1, 16384, -1348132859);
					this.setFlag(1 + x, y, 65536, -1969681299);
				}

				if (rotation == 2) {
					this.setFlag(x, y, 20480, -1942640569);
					this.setFlag(1 + x, y, 65536, -1848586375);
					this.setFlag(x, y - 1, 1024, -1799350392);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 81920, -1327663268);
					this.setFlag(x, y - 1, 1024, -1505249104);
					this.setFlag(x - 1, y, 4096, -1976496230);
				}
			}
		}

	}

	/**
	 * Same cells and bits as addWallFlags for every type, rotation and rooftop case.
	 */
	public void addWallDecor(int x, int y, int type, int rotation, boolean rooftop) {
		x -= -1851515471 * this.baseX;
		y -= 476793255 * this.baseY;
		if (0 == type) {
			if (rotation == 0) {
				this.setFlag(x, y, 128, -1593176064);
				this.setFlag(x - 1, y, 8, -1874993235);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 2, -1552165189);
				this.setFlag(x, y + 1, 32, -1906231207);
			}

			if (rotation == 2) {
				this.setFlag(x, y, 8, -1937194767);
				this.setFlag(x + 1, y, 128, -1630869712);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 32, -1559361471);
				this.setFlag(x, y - 1, 2, -2050737736);
			}
		}

		if (type == 1 || type == 3) {
			if (0 == rotation) {
				this.setFlag(x, y, 1, -2005607832);
				this.setFlag(x - 1, y + 1, 16, -2140468530);
			}

			if (1 == rotation) {
				this.setFlag(x, y, 4, -1656465938);
				this.setFlag(x + 1, y + 1, 64, -1970942666);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 16, -2092573692);
				this.setFlag(x + 1, y - 1, 1, -1288291096);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 64, -1256360572);
				this.setFlag(x - 1, y - 1, 4, -2131039402);
			}
		}

		// Type 2 combines two edge bits on (x, y), for example 130 = 128 | 2 at rotation 0.
		if (type == 2) {
			if (rotation == 0) {
				this.setFlag(x, y, 130, -1165744402);
				this.setFlag(x - 1, y, 8, -1637581356);
				this.setFlag(x, y + 1, 32, -1461335067);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 10, -1273752607);
				this.setFlag(x, y + 1, 32, -1428473404);
				this.setFlag(1 + x, y, 128, -1161402205);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 40, -1660582555);
				this.setFlag(x + 1, y, 128, -1526918025);
				this.setFlag(x, y - 1, 2, -1305878297);
			}

			if (3 == rotation) {
				this.setFlag(x, y, 160, -1567802571);
				this.setFlag(x, y - 1, 2, -1468626111);
				this.setFlag(x - 1, y, 8, -1982060242);
			}
		}

		// Rooftop bits sit 9 places above the plain bits, so the two sets never overlap.
		if (rooftop) {
			if (0 == type) {
				if (rotation == 0) {
					this.setFlag(x, y, 65536, -2061619117);
					this.setFlag(x - 1, y, 4096, -1267810311);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 1024, -1856788418);
					this.setFlag(x, y + 1, 16384, -1398529876);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 4096, -1269215733);
					this.setFlag(1 + x, y, 65536, -1894308754);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 16384, -1248973788);
					this.setFlag(x, y - 1, 1024, -1722043708);
				}
			}

			if (type == 1 || type == 3) {
				if (0 == rotation) {
					this.setFlag(x, y, 512, -1936316753);
					this.setFlag(x - 1, 1 + y, 8192, -1402596228);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 2048, -1514722575);
					this.setFlag(1 + x, y + 1, 32768, -2008025210);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 8192, -1203951972);
					this.setFlag(x + 1, y - 1, 512, -1178183434);
				}

				if (rotation == 3) {
					this.setFlag(x, y, 32768, -1167956279);
					this.setFlag(x - 1, y - 1, 2048, -2043221569);
				}
			}

			if (2 == type) {
				if (0 == rotation) {
					this.setFlag(x, y, 66560, -1744903624);
					this.setFlag(x - 1, y, 4096, -2093109872);
					this.setFlag(x, 1 + y, 16384, -1791337376);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 5120, -1706855273);
					this.setFlag(x, y + 1, 16384, -1345106088);
					this.setFlag(1 + x, y, 65536, -1511746773);
				}

				if (rotation == 2) {
					this.setFlag(x, y, 20480, -1214182948);
					this.setFlag(1 + x, y, 65536, -1389928753);
					this.setFlag(x, y - 1, 1024, -1214696959);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 81920, -1534175330);
					this.setFlag(x, y - 1, 1024, -1543987173);
					this.setFlag(x - 1, y, 4096, -1634222942);
				}
			}
		}

	}

	/**
	 * Same cells and bits as addWallFlags for every type, rotation and rooftop case.
	 */
	public void addWallCorners(int x, int y, int type, int rotation, boolean rooftop) {
		x -= this.baseX * -1851515471;
		y -= 476793255 * this.baseY;
		if (0 == type) {
			if (rotation == 0) {
				this.setFlag(x, y, 128, -1666230082);
				this.setFlag(x - 1, y, 8, -1240934582);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 2, -1675631253);
				this.setFlag(x, y + 1, 32, -2094821474);
			}

			if (rotation == 2) {
				this.setFlag(x, y, 8, -1290675838);
				this.setFlag(x + 1, y, 128, -1670800188);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 32, -1373935259);
				this.setFlag(x, y - 1, 2, -2088200743);
			}
		}

		if (type == 1 || type == 3) {
			if (0 == rotation) {
				this.setFlag(x, y, 1, -2026992511);
				this.setFlag(x - 1, y + 1, 16, -1352093156);
			}

			if (1 == rotation) {
				this.setFlag(x, y, 4, -1280341835);
				this.setFlag(x + 1, y + 1, 64, -1439750726);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 16, -1846013544);
				this.setFlag(x + 1, y - 1, 1, -1801965522);
			}

			if (rotation == 3) {
				this.setFlag(x, y, 64, -2109450211);
				this.setFlag(x - 1, y - 1, 4, -1947583522);
			}
		}

		// Type 2 rotation 0 sets 130 on (x, y), 8 on (x - 1, y) and 32 on (x, y + 1).
		if (type == 2) {
			if (rotation == 0) {
				this.setFlag(x, y, 130, -1208824535);
				this.setFlag(x - 1, y, 8, -1799284440);
				this.setFlag(x, y + 1, 32, -1989520979);
			}

			if (rotation == 1) {
				this.setFlag(x, y, 10, -1727895144);
				this.setFlag(x, y + 1, 32, -2072718829);
				this.setFlag(1 + x, y, 128, -1262518542);
			}

			if (2 == rotation) {
				this.setFlag(x, y, 40, -1857908060);
				this.setFlag(x + 1, y, 128, -1418227834);
				this.setFlag(x, y - 1, 2, -1867505440);
			}

			if (3 == rotation) {
				this.setFlag(x, y, 160, -1309340521);
				this.setFlag(x, y - 1, 2, -1746931888);
				this.setFlag(x - 1, y, 8, -2009616137);
			}
		}

		// This adds the shifted set on top of the plain one, as in addWallFlags.
		if (rooftop) {
			if (0 == type) {
				if (rotation == 0) {
					this.setFlag(x, y, 65536, -1574429632);
					this.setFlag(x - 1, y, 4096, -1894871131);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 1024, -1431856499);
					this.setFlag(x, y + 1, 16384, -1221516513);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 4096, -1534446636);
					this.setFlag(1 + x, y, 65536, -2110541913);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 16384, -1646002345);
					this.setFlag(x, y - 1, 1024, -1964200330);
				}
			}

			if (type == 1 || type == 3) {
				if (0 == rotation) {
					this.setFlag(x, y, 512, -1910741567);
					this.setFlag(x - 1, 1 + y, 8192, -1762495530);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 2048, -2043928789);
					this.setFlag(1 + x, y + 1, 32768, -1953375840);
				}

				if (2 == rotation) {
					this.setFlag(x, y, 8192, -1865331111);
					this.setFlag(x + 1, y - 1, 512, -2030077637);
				}

				if (rotation == 3) {
					this.setFlag(x, y, 32768, -1415653514);
					this.setFlag(x - 1, y - 1, 2048, -1801531622);
				}
			}

			if (2 == type) {
				if (0 == rotation) {
					this.setFlag(x, y, 66560, -1186338644);
					this.setFlag(x - 1, y, 4096, -1909001843);
					this.setFlag(x, 1 + y, 16384, -1620887472);
				}

				if (rotation == 1) {
					this.setFlag(x, y, 5120, -1173210183);
					this.setFlag(x, y + 1, 16384, -1955639809);
					this.setFlag(1 + x, y, 65536, -1562991533);
				}

				if (rotation == 2) {
					this.setFlag(x, y, 20480, -1296351072);
					this.setFlag(1 + x, y, 65536, -1541977032);
					this.setFlag(x, y - 1, 1024, -1668837156);
				}

				if (3 == rotation) {
					this.setFlag(x, y, 81920, -1328459876);
					this.setFlag(x, y - 1, 1024, -1762616549);
					this.setFlag(x - 1, y, 4096, -1328158227);
				}
			}
		}

	}

	/**
	 * ORs the 262144 bit with no wrapper and no bounds check; setSolidRaw and setSolidTile have
	 * the same body.
	 */
	public void setSolidAt(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 262144;
	}

	/**
	 * ORs 256, plus 131072 when flag is true, over an unrotated rectangle and skips cells outside
	 * the grid, with the same effect as fillAreaFlags.
	 */
	public void fillFlags(int x, int y, int sizeX, int sizeY, boolean flag) {
		int flagsX = 256;
		if (flag) {
			flagsX += 131072;
		}

		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		for (int xOff = x; xOff < sizeX + x; ++xOff) {
			if (xOff >= 0 && xOff < this.sizeX * 87280367) {    //Avoid arrayIndexOutOfBounds
				for (int yOff = y; yOff < y + sizeY; ++yOff) {
					if (yOff >= 0 && yOff < this.sizeY * -2072392093) {
						this.setFlag(xOff, yOff, flagsX, -1941946673);
					}
				}
			}
		}

	}

	/**
	 * ORs 2097152 (1 << 21) into one cell after the base shift. setRoofAt, setMixedAt and
	 * setBridge set the same bit, so flags alone cannot show which of them was called.
	 */
	public void setBridgeAt(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 2097152;
	}

	/**
	 * Same effect as setBridgeAt: bit 2097152 at the shifted cell.
	 */
	public void setRoofAt(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 2097152;
	}

	/**
	 * Same effect as setBridgeAt: bit 2097152 at the shifted cell.
	 */
	public void setMixedAt(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 2097152;
	}

	/**
	 * Clears bit 262144 after the base shift; unlike clearSolidAt, a failure goes through
	 * Rectangle.wrapException.
	 */
	public void clearSolid(int x, int y, int num) {
		try {
			x -= -1851515471 * this.baseX;
			y -= this.baseY * 476793255;
			this.flags[x][y] &= -262145;	//Sets bit to zero
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.x(" + ')');
		}
	}

	/**
	 * Same body as setSolidAt.
	 */
	public void setSolidRaw(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 262144;
	}

	/**
	 * Same body as setSolidAt.
	 */
	public void setSolidTile(int x, int y) {
		x -= -1851515471 * this.baseX;
		y -= this.baseY * 476793255;
		this.flags[x][y] |= 262144;
	}

	/**
	 * Same body as orFlags: a plain OR at local indices.
	 */
	void orFlagsRaw(int x, int y, int flags) {
		this.flags[x][y] |= flags;
	}

	/**
	 * Sets the same bit as setBridgeAt, but exceptions go through Rectangle.wrapException.
	 */
	public void setBridge(int x, int y, int num) {
		try {
			x -= -1851515471 * this.baseX;
			y -= this.baseY * 476793255;
			this.flags[x][y] |= 2097152;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.n(" + ')');
		}
	}

	/**
	 * Same body as resetFlags.
	 */
	public void resetBorderFlags() {
		for (int x = 0; x < sizeX * 87280367; ++x) {
			for (int y = 0; y < -2072392093 * this.sizeY; ++y) {
				if (x == 0 || y == 0 || x >= sizeX * 87280367 - 5 || y >= sizeY * -2072392093 - 5) {
					this.flags[x][y] = 16777215;
					continue;
				}
				this.flags[x][y] = 16777216;
			}
		}

	}

	/**
	 * Same body as orFlags.
	 */
	void orFlagsPlain(int x, int y, int flags) {
		this.flags[x][y] |= flags;
	}

	/**
	 * Clears only the bits in mask. -1 ^ mask equals ~mask, so with mask 130 the bits 128 and 2
	 * become zero and every other bit stays. x and y are already local indices, so callers
	 * subtract the base first. An index outside flags throws, and that exception is rethrown
	 * through Rectangle.wrapException.
	 */
	void clearFlag(int x, int y, int mask, byte num) {
		try {
			this.flags[x][y] &= -1 ^ mask;	//flags &= ~mask
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.m(" + ')');
		}
	}

	/**
	 * Same cells and bits as removeWallSimple for every type, rotation and rooftop case, with each
	 * write going through clearFlag.
	 */
	public void removeWallBasic(int x, int y, int type, int rotation, boolean rooftop) {
		x -= -1851515471 * this.baseX;
		y -= 476793255 * this.baseY;
		if (type == 0) {
			if (0 == rotation) {
				this.clearFlag(x, y, 128, (byte) 43);
				this.clearFlag(x - 1, y, 8, (byte) 69);
			}

			if (1 == rotation) {
				this.clearFlag(x, y, 2, (byte) -31);
				this.clearFlag(x, y + 1, 32, (byte) -36);
			}

			if (2 == rotation) {
				this.clearFlag(x, y, 8, (byte) -10);
				this.clearFlag(x + 1, y, 128, (byte) 0);
			}

			if (3 == rotation) {
				this.clearFlag(x, y, 32, (byte) 12);
				this.clearFlag(x, y - 1, 2, (byte) -8);
			}
		}

		// Types 1 and 3 clear the same diagonal pairs.
		if (type == 1 || type == 3) {
			if (rotation == 0) {
				this.clearFlag(x, y, 1, (byte) 54);
				this.clearFlag(x - 1, y + 1, 16, (byte) 55);
			}

			if (1 == rotation) {
				this.clearFlag(x, y, 4, (byte) -72);
				this.clearFlag(1 + x, y + 1, 64, (byte) -55);
			}

			if (2 == rotation) {
				this.clearFlag(x, y, 16, (byte) -76);
				this.clearFlag(1 + x, y - 1, 1, (byte) -105);
			}

			if (rotation == 3) {
				this.clearFlag(x, y, 64, (byte) 78);
				this.clearFlag(x - 1, y - 1, 4, (byte) 0);
			}
		}

		if (2 == type) {
			if (0 == rotation) {
				this.clearFlag(x, y, 130, (byte) 12);
				this.clearFlag(x - 1, y, 8, (byte) 7);
				this.clearFlag(x, 1 + y, 32, (byte) -33);
			}

			if (1 == rotation) {
				this.clearFlag(x, y, 10, (byte) -13);
				this.clearFlag(x, y + 1, 32, (byte) -84);
				this.clearFlag(x + 1, y, 128, (byte) -9);
			}

			if (rotation == 2) {
				this.clearFlag(x, y, 40, (byte) -90);
				this.clearFlag(1 + x, y, 128, (byte) -13);
				this.clearFlag(x, y - 1, 2, (byte) 81);
			}

			if (rotation == 3) {
				this.clearFlag(x, y, 160, (byte) 41);
				this.clearFlag(x, y - 1, 2, (byte) -26);
				this.clearFlag(x - 1, y, 8, (byte) -47);
			}
		}

		// Rooftop masks are cleared only when rooftop is true, so plain and rooftop bits can be
		// removed separately.
		if (rooftop) {
			if (type == 0) {
				if (rotation == 0) {
					this.clearFlag(x, y, 65536, (byte) -46);
					this.clearFlag(x - 1, y, 4096, (byte) -32);
				}

				if (1 == rotation) {
					this.clearFlag(x, y, 1024, (byte) 48);
					this.clearFlag(x, 1 + y, 16384, (byte) 82);
				}

				if (2 == rotation) {
					this.clearFlag(x, y, 4096, (byte) -18);
					this.clearFlag(1 + x, y, 65536, (byte) -25);
				}

				if (rotation == 3) {
					this.clearFlag(x, y, 16384, (byte) 93);
					this.clearFlag(x, y - 1, 1024, (byte) 0);
				}
			}

			if (type == 1 || type == 3) {
				if (rotation == 0) {
					this.clearFlag(x, y, 512, (byte) -15);
					this.clearFlag(x - 1, y + 1, 8192, (byte) -94);
				}

				if (1 == rotation) {
					this.clearFlag(x, y, 2048, (byte) 57);
					this.clearFlag(1 + x, y + 1, 32768, (byte) -11);
				}

				if (rotation == 2) {
					this.clearFlag(x, y, 8192, (byte) -95);
					this.clearFlag(1 + x, y - 1, 512, (byte) -72);
				}

				if (rotation == 3) {
					this.clearFlag(x, y, 32768, (byte) -7);
					this.clearFlag(x - 1, y - 1, 2048, (byte) -33);
				}
			}

			// Mask 66560 clears 65536 and 1024 together from the corner cell.
			if (2 == type) {
				if (0 == rotation) {
					this.clearFlag(x, y, 66560, (byte) -34);
					this.clearFlag(x - 1, y, 4096, (byte) -49);
					this.clearFlag(x, y + 1, 16384, (byte) -2);
				}

				if (1 == rotation) {
					this.clearFlag(x, y, 5120, (byte) -90);
					this.clearFlag(x, y + 1, 16384, (byte) 32);
					this.clearFlag(1 + x, y, 65536, (byte) -94);
				}

				if (2 == rotation) {
					this.clearFlag(x, y, 20480, (byte) 3);
					this.clearFlag(x + 1, y, 65536, (byte) -22);
					this.clearFlag(x, y - 1, 1024, (byte) 19);
				}

				if (rotation == 3) {
					this.clearFlag(x, y, 81920, (byte) 43);
					this.clearFlag(x, y - 1, 1024, (byte) 33);
					this.clearFlag(x - 1, y, 4096, (byte) 13);
				}
			}
		}

	}

	/**
	 * A static helper that hands id and the two booleans to UrlOpener.open together with the fixed
	 * string "openjs"; it reads no map state.
	 */
	public static void openDebugView(String id, boolean collisionMap, boolean loadClientCoordinates, int num) {
		try {
			UrlOpener.open(id, collisionMap, "openjs", loadClientCoordinates, (byte) 1);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gj.p(" + ')');
		}
	}

	@Override
	public int[][] getFlags() {
		// Returns the live array itself, not a copy, so a caller's writes go straight into this
		// map and later changes here are visible to the caller.
		return flags;
	}
}
