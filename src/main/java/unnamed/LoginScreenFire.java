/*
 * Animates a fire effect on the login-screen canvas. The simulation lives in heatMap, 256 rows of
 * 128 cells indexed as row * 128 + column. Each update scrolls the rows toward row 0 by the
 * elapsed step count, cools them with a smoothed noise field, seeds new heat into the last rows,
 * injects sparks and box-blurs the result, while waveShifts gives each row a sideways sway. At
 * draw time a 256-entry colour table is picked from the fire palette, or blended toward the ember
 * or spark palette while a timer runs, and each non-zero heat cell is alpha-blended onto the
 * canvas. The static loadLoginScreen loads the title art and creates the fire, passing the "runes"
 * sprites as noise masks.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSLoginScreenAnimation;

public class LoginScreenFire implements RSLoginScreenAnimation{

	/**
	 * Horizontal sway per heat row, 256 entries, scrolled in step with the heat rows and refilled
	 * from a sum of sines; the renderer scales each value by (256 - row) / 256 before using it as
	 * a pixel offset.
	 */
	int[] waveShifts;
	/**
	 * Only ever read as the product with -706104967; while that product is positive the ember
	 * palette is blended into the colour table, and updateFire counts it down by the step count.
	 */
	int burstTimer;
	/**
	 * Smoothed noise subtracted from rising heat, 32768 cells in the same row * 128 + column
	 * layout; reads wrap with a mask of length - 1, which needs the length to stay a power of two.
	 */
	int[] noise;
	/**
	 * Scratch target for each smoothing pass, swapped with noise afterwards, so both arrays must
	 * have the same length.
	 */
	int[] noiseTemp;
	int wavePhase;
	/**
	 * Colour table for the current frame, indexed directly by a heat value from 0 to 255.
	 */
	int[] lineBuffer;
	/**
	 * Fire colours in four bands of 64: black to red, red to yellow, yellow to white, then white.
	 */
	int[] firePalette;
	int[] emberPalette;
	int[] sparkPalette;
	/**
	 * Read position into noise, read as the product with -92322127; once past the noise length it
	 * wraps and the noise is regenerated with a mask.
	 */
	int noiseOffset;
	int sparkTimer;
	/**
	 * Heat per cell from 0 to 255, used both as the palette index and as the blend weight out of
	 * 256 when drawn.
	 */
	int[] heatMap;
	/**
	 * Holds the result of the blur along each row before the pass down each column writes it back
	 * into heatMap.
	 */
	int[] blurBuffer;
	/**
	 * Used as the number of heat rows (256) and as the blend denominator, not as a pixel width.
	 */
	static final int FIRE_WIDTH = 256;
	/**
	 * Used as the number of cells in a heat row (128).
	 */
	static final int FIRE_HEIGHT = 128;
	/**
	 * Shapes cut into the noise field; updateFire picks a random index from 0 to 11, so the array
	 * needs at least 12 entries.
	 */
	Loader[] masks;
	/**
	 * Spark count built up by updates and emptied only when a blur radius above zero lets sparks
	 * be injected.
	 */
	int pendingSparks;
	/**
	 * Previous frame time, read as the product with 990926517; a zero product means the first
	 * frame.
	 */
	int lastDrawTime;
	/**
	 * Divided by 3 it gives the 8-row vertical offset of the drawn fire; divided by 12 it gives
	 * the 2-cell side margin for sparks.
	 */
	static final int TITLE_MARGIN = 24;

	public static final int SPARK_COUNT = 8;

	/**
	 * Gate checked on every frame: while the client flag is false nothing is updated or drawn, and
	 * if the pause lasts 256 time units or more, copy$draw turns the large delta into zero steps
	 * instead of one huge update.
	 */
	void drawIfEnabled(int xOffset, int time, int guard) {
		if(((RSClient)ReferenceList.gameClient).shouldRenderLoginScreenFire()) {
			this.copy$draw(xOffset, time, 1216071083);
		}

	}

	/**
	 * check must be 255; other values throw IllegalStateException from the first loop. Each
	 * palette is four 64-entry ramps built by adding i times a channel unit: 262144 steps red by
	 * 4, 1024 steps green by 4, 4 steps blue by 4.
	 */
	void initBuffers(short check) {
		try {
			this.firePalette = new int[256];

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				// Example: i = 63 gives 63 * 262144, red 252 with green and blue 0.
				this.firePalette[i] = i * 262144;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				// Example: i = 36 gives red 255 plus green 144, an orange.
				this.firePalette[64 + i] = 1024 * i + 16711680;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.firePalette[i + 128] = i * 4 + 16776960;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.firePalette[192 + i] = 16777215;
			}

			this.emberPalette = new int[256];

			for (int i = 0; i < 64; ++i) {
				// Ember ramps run black to green, green to cyan, cyan to white, then white.
				this.emberPalette[i] = i * 1024;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.emberPalette[i + 64] = 4 * i + '\uff00';
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.emberPalette[i + 128] = 65535 + 262144 * i;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					return;
				}

				this.emberPalette[192 + i] = 16777215;
			}

			this.sparkPalette = new int[256];

			// Spark ramps run black to blue, blue to magenta, magenta to white, then white.
			for (int i = 0; i < 64; ++i) {
				this.sparkPalette[i] = i * 4;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.sparkPalette[i + 64] = 255 + 262144 * i;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.sparkPalette[i + 128] = i * 1024 + 16711935;
			}

			for (int i = 0; i < 64; ++i) {
				if (check != 255) {
					throw new IllegalStateException();
				}

				this.sparkPalette[192 + i] = 16777215;
			}

			this.lineBuffer = new int[256];
			this.noiseOffset = 0;
			// 32768 = 256 rows * 128 cells, the shared size of noise, noiseTemp, heatMap and
			// blurBuffer.
			this.noise = new int[32768];
			this.noiseTemp = new int[32768];
			// Passing null generates plain noise with no mask shape cut out.
			this.generateNoise(null, 192117785);
			this.heatMap = new int[32768];
			this.blurBuffer = new int[32768];
		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown through Rectangle.wrapException with a short method
			// tag.
			throw Rectangle.wrapException(ex, "cu.c(" + ')');
		}

	}

	/**
	 * Drops every buffer but keeps timers, waveShifts and lastDrawTime; the next copy$draw sees
	 * heatMap null and rebuilds through initBuffers.
	 */
	void releaseBuffers(byte flag) {
		try {
			this.firePalette = null;
			this.emberPalette = null;
			this.sparkPalette = null;
			this.lineBuffer = null;
			this.noise = null;
			this.noiseTemp = null;
			this.heatMap = null;
			this.blurBuffer = null;
			this.noiseOffset = 0;
			this.pendingSparks = 0;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.p(" + ')');
		}

	}

	// Seeds random noise, smooths it over 20 passes and clears the cells covered by the mask.
	final void generateNoise(Loader loader, int guard) {
		try {
			int i;
			int j;
			int k;
			for (i = 0; i < this.noise.length; ++i) {
				// guard must be 192117785; any other value throws IllegalStateException or returns
				// early, leaving the noise half built.
				if (guard != 192117785) {
					throw new IllegalStateException();
				}

				this.noise[i] = 0;
			}

			// 5000 random cells each get a value from 0 to 255; a cell picked twice keeps the
			// later value.
			for (i = 0; i < 5000; ++i) {
				if (guard != 192117785) {
					throw new IllegalStateException();
				}

				j = (int) (Math.random() * 128.0 * 256.0);
				this.noise[j] = (int) (Math.random() * 256.0);
			}

			// Each pass sets every interior cell (rows 1 to 254, columns 1 to 126) to the average
			// of its four neighbours, not counting itself; border cells are never written, so each
			// buffer keeps its old border values across swaps.
			for (i = 0; i < 20; ++i) {
				for (j = 1; j < 255; ++j) {
					if (guard != 192117785) {
						throw new IllegalStateException();
					}

					for (k = 1; k < 127; ++k) {
						if (guard != 192117785) {
							throw new IllegalStateException();
						}

						int cell = k + (j << 7);
						this.noiseTemp[cell] = (this.noise[cell + 128] + (this.noise[cell + 1] + this.noise[cell - 1] + this.noise[cell - 128])) / 4;
					}
				}

				// Swapping instead of copying saves allocation; after the 20 passes, an even
				// count, noise refers to the same array it held at the start.
				int[] swap = this.noise;
				this.noise = this.noiseTemp;
				this.noiseTemp = swap;
			}

			// Every non-zero mask pixel zeroes the noise cell at column k + 16 + offsetX and row j
			// + 16 + offsetY, so heat passing over the mask shape is not cooled there. The column
			// must stay below 128 and the row below 256, or the write lands in the next row or
			// outside the array.
			if (loader != null) {
				if (guard != 192117785) {
					return;
				}

				i = 0;

				for (j = 0; j < loader.height; ++j) {
					if (guard != 192117785) {
						throw new IllegalStateException();
					}

					for (k = 0; k < loader.width; ++k) {
						if (loader.pixels[i++] != 0) {
							if (guard != 192117785) {
								return;
							}

							int maskX = k + 16 + loader.offsetX;
							int maskY = j + 16 + loader.offsetY;
							int target = maskX + (maskY << 7);
							this.noise[target] = 0;
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.m(" + ')');
		}
	}

	final void updateFire(int steps, byte guard) {
		try {
			// Advances the noise read position in proportion to the steps; it is changed only by
			// fixed multipliers and read through -92322127, so the step size depends on all of
			// these constants together.
			this.noiseOffset += -392091520 * steps;
			if (-92322127 * this.noiseOffset > this.noise.length) {
				// guard must not be 1; that value throws IllegalStateException or returns at any
				// of the checks below.
				if (guard == 1) {
					throw new IllegalStateException();
				}

				this.noiseOffset -= this.noise.length * 1741767249;
				// Picks mask 0 to 11, so each wrap cuts a new random shape into fresh noise.
				int maskIndex = (int) (Math.random() * 12.0);
				this.generateNoise(this.masks[maskIndex], 192117785);
			}

			int idx = 0;
			// Offset of steps whole rows; steps must stay between 1 and 255, since larger counts
			// would make the row loops below start at negative indices.
			int srcOffset = 128 * steps;

			int cellCount = (256 - steps) * 128;
			for (int cell = 0; cell < cellCount; ++cell) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				// Operator precedence makes the index (noise.length - 1) & (idx + read position),
				// a wrapping read. Example: steps 2, source heat 200, noise 60 gives 200 - 60 * 2
				// / 6 = 180; results below zero clamp to 0.
				int heat = this.heatMap[idx + srcOffset] - this.noise[this.noise.length - 1 & idx + -92322127 * this.noiseOffset] * steps / 6;
				if (heat < 0) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					heat = 0;
				}

				this.heatMap[idx++] = heat;
			}

			// The last steps rows get fresh heat: columns 11 to 117 each have a 50 percent chance
			// of 255 and are 0 otherwise, leaving 11 cold columns on the left and 10 on the right.
			int edgeLeft = 10;
			int edgeRight = 128 - edgeLeft;
			for (int row = 256 - steps; row < 256; row++) {
				int rowStart = row * 128;
				for (int col = 0; col < 128; col++) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					if ((int) (Math.random() * 100.0) < 50 && col > edgeLeft && col < edgeRight) {
						if (guard == 1) {
							throw new IllegalStateException();
						}
						this.heatMap[col + rowStart] = 255;
					} else {
						this.heatMap[col + rowStart] = 0;
					}
				}
			}

			// Both timers count down by the step count while positive, through fixed multipliers.
			if (-706104967 * this.burstTimer > 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				this.burstTimer -= steps * 712745764;
			}

			if (-400222839 * this.sparkTimer > 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				this.sparkTimer -= 212845284 * steps;
			}

			// A new effect can start only when both timers are idle. roll lies in 0 to 2000 /
			// steps - 1, and 0 starts a burst while 1 starts a spark; with steps 2 each has a 1 in
			// 1000 chance per call.
			if (0 == -706104967 * this.burstTimer) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				if (-400222839 * this.sparkTimer == 0) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					int roll = (int) (Math.random() * (double) (2000 / steps));
					if (roll == 0) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						this.burstTimer = 2074289152;
					}

					if (roll == 1) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						this.sparkTimer = -1346182144;
					}
				}
			}

			// Shifting the sway by the same row count keeps each row's offset moving with its
			// heat.
			int shift;
			for (shift = 0; shift < 256 - steps; ++shift) {
				this.waveShifts[shift] = this.waveShifts[shift + steps];
			}

			for (shift = 256 - steps; shift < 256; ++shift) {
				if (guard == 1) {
					return;
				}

				// Three sines of amplitude 16, 14 and 12 over divisors 14, 15 and 16 give an
				// irregular sway whose size is at most 42 cells.
				this.waveShifts[shift] = (int) (16.0 * Math.sin(352288685* this.wavePhase / 14.0) + 14.0 * Math.sin(this.wavePhase * 352288685 / 15.0) + 12.0 * Math.sin(352288685* this.wavePhase / 16.0));
				this.wavePhase -= 159499227;
			}

			this.pendingSparks += steps * 955339567;
			// Blur radius from one bit of the client cycle counter plus the steps, halved: steps 1
			// gives 0 or 1, steps 3 gives 1 or 2. At radius 0 no sparks are injected and no blur
			// runs this call.
			shift = ((client.cycle * 1165332781 & 1) + steps) / 2;
			if (shift > 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				// Sparks go to columns 2 to 125 and rows 128 to 255, the half nearest the seeded
				// rows, each cell set to heat 192.
				int y = FIRE_HEIGHT;
				int ember = TITLE_MARGIN / 12;
				int xSpread = FIRE_WIDTH / 2 - ember - ember;
				for (int i = 0; i < this.pendingSparks * -1218790180; ++i) {
					int x = (int) (Math.random() * xSpread) + ember;
					int yPos = (int) (Math.random() * y) + y;
					this.heatMap[x + (yPos << 7)] = 192;
				}

				this.pendingSparks = 0;

				// Horizontal box blur into the blur buffer
				for (int loopA = 0; loopA < FIRE_WIDTH; ++loopA) {
					if (guard == 1) {
						return;
					}

					// A running sum over a window of 2 * shift + 1 cells: the cell entering on the
					// right is added, the one leaving on the left removed, and output starts once
					// col reaches 0. Cells past the row ends count as zero while the divisor stays
					// fixed, so edges dim. Example: shift 1, row 0, 90, 90 gives col 0 = 90 / 3 =
					// 30.
					int acc = 0;
					int row = loopA * FIRE_HEIGHT;
					for (int col = -shift; col < FIRE_HEIGHT; ++col) {
						if (col + shift < FIRE_HEIGHT) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							acc += this.heatMap[col + row + shift];
						}

						if (col - (shift + 1) >= 0) {
							if (guard == 1) {
								return;
							}

							acc -= this.heatMap[col + row - (1 + shift)];
						}

						if (col >= 0) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							this.blurBuffer[col + row] = acc / (2 * shift + 1);
						}
					}
				}

				// Vertical box blur back into the heat map
				for (int loopB = 0; loopB < FIRE_HEIGHT; ++loopB) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					int acc = 0;
					// Same sliding window, this time down each of the 128 columns across all 256
					// rows, with col standing for the row index.
					for (int col = -shift; col < FIRE_WIDTH; ++col) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						int rowOffset = 128 * col;
						if (col + shift < FIRE_WIDTH) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							acc += this.blurBuffer[shift * FIRE_HEIGHT + (rowOffset + loopB)];
						}

						if (col - (1 + shift) >= 0) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							acc -= this.blurBuffer[loopB + rowOffset - (1 + shift) * FIRE_HEIGHT];
						}

						if (col >= 0) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							this.heatMap[loopB + rowOffset] = acc / (1 + shift * 2);
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.n(" + ')');
		}
	}

	// Blends two RGB colours, alpha weighting the second one out of 256.
	final int blendColors(int from, int to, int alpha, int tag) {
		try {
			// Weight of the first colour, 256 - alpha; alpha must stay within 0 to 256 or the
			// products spill into the next channel.
			int inverse = FIRE_WIDTH - alpha;
			// Green is weighted and masked in place at 0xFF0000 while red and blue are weighted
			// together and masked to 0xFF00FF00; the final shift by 8 divides each channel by 256.
			// Example: from black, to 0xFF0000, alpha 128 gives red 255 * 128 >> 8 = 127.
			return ((to & '\uff00') * alpha + inverse * (from & '\uff00') & 16711680) + (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) >> 8;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.k(" + ')');
		}
	}

	/**
	 * Resets all counters and builds every buffer right away; the masks array is kept by reference
	 * and must hold at least 12 entries for noise regeneration.
	 */
	LoginScreenFire(Loader[] masks) {
		this.waveShifts = new int[FIRE_WIDTH];
		this.wavePhase = 0;
		this.burstTimer = 0;
		this.sparkTimer = 0;
		this.noiseOffset = 0;
		this.pendingSparks = 0;
		this.lastDrawTime = 0;
		this.masks = masks;
		this.initBuffers((short) 255);
	}

	/**
	 * Builds the colour table from a countdown value: above 768 the source palette fades in
	 * (weight 1024 - blend), from 257 to 768 it is used as is, and at 256 or less it fades back to
	 * fire (fire weight 256 - blend). Example: blend 900 puts weight 124 on the source. flag must
	 * be positive or it throws.
	 */
	final void blendRow(int blend, int[] source, byte flag) {
		try {
			int len = this.lineBuffer.length;

			for (int i = 0; i < len; ++i) {
				if (flag <= 0) {
					throw new IllegalStateException();
				}

				if (blend > 768) {
					this.lineBuffer[i] = this.blendColors(this.firePalette[i], source[i], 1024 - blend, 1448503937);
				} else if (blend > 256) {
					if (flag <= 0) {
						throw new IllegalStateException();
					}

					this.lineBuffer[i] = source[i];
				} else {
					this.lineBuffer[i] = this.blendColors(source[i], this.firePalette[i], 256 - blend, -2084376171);
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.s(" + ')');
		}
	}

	/**
	 * Draws heat rows through screen rows 1 to 254, shown 8 pixels lower. Cells are read in
	 * sequence from index 0, so screen row r shows heat row r - 1 but uses waveShifts[r]. guard
	 * must be non-zero.
	 */
	final void renderToScreen(int xOffset, byte guard) {
		try {
			int fireRow = 0;

			for (int row = 1; row < 255; ++row) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				// Sway fades toward the bottom rows: waveShifts 40 at row 128 gives 40 * 128 / 256
				// = 20 plus xOffset.
				int shift = this.waveShifts[row] * (256 - row) / 256 + xOffset;
				int skipLeft = 0;
				int rasterWidth = 128;
				// A negative offset clips the left edge by skipping that many leading cells
				// instead of drawing at negative x.
				if (shift < 0) {
					skipLeft = -shift;
					shift = 0;
				}

				// Clamps the row so it ends before the canvas width read through its fixed
				// multiplier.
				if (rasterWidth + shift >= GameContainer.canvas.width * 697858245 ) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					rasterWidth = GameContainer.canvas.width * 697858245  - shift;
				}

				int paletteOffset = row + TITLE_MARGIN / 3;
				int screenIdx = shift + paletteOffset * (697858245 * GameContainer.canvas.width);
				int fireIdx = fireRow + skipLeft;

				for (int pixel = skipLeft; pixel < rasterWidth; ++pixel) {
					int intensity = this.heatMap[fireIdx++];
					// Columns outside Canvas3.clipLeft to clipRight are skipped but still advance
					// the screen index.
					int screenX = screenIdx % Canvas3.width;
					if (0 != intensity) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						if (screenX < Canvas3.clipLeft) {
							++screenIdx;
							continue;
						}

						if (guard == 0) {
							return;
						}

						if (screenX >= Canvas3.clipRight) {
							++screenIdx;
							continue;
						}

						int blend = intensity;
						int inv = 256 - intensity;
						int colour = this.lineBuffer[intensity];
						int bg = GameContainer.canvas.pixels[screenIdx];
						// Heat serves as the weight out of 256 for the colour table entry, with
						// the same channel masking as blendColors; the top byte is forced to 0xFF
						// so the pixel stays opaque.
						GameContainer.canvas.pixels[screenIdx++] = -16777216 | (inv * (bg & '\uff00') + (colour & '\uff00') * blend & 16711680) + (inv * (bg & 16711935) + (colour & 16711935) * blend & -16711936) >> 8;
					} else {
						++screenIdx;
					}
				}

				// Skips the cells cut off on the right so the next row starts exactly 128 cells
				// later.
				fireRow = fireIdx + (128 - rasterWidth);
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.q(" + ')');
		}
	}

	final void renderToScreenMasked(int xOffset) {
		int fireRow = 0;

		for (int row = 1; row < 255; ++row) {
			int shift = this.waveShifts[row] * (256 - row) / 256 + xOffset;
			int skipLeft = 0;
			int rasterWidth = 128;
			if (shift < 0) {
				skipLeft = -shift;
				shift = 0;
			}

			if (rasterWidth + shift >= GameContainer.canvas.width * -1542945071 ) {
				rasterWidth = GameContainer.canvas.width * 1174738333  - shift;
			}

			int paletteOffset = row + TITLE_MARGIN / 3;
			int screenIdx = shift + paletteOffset * (1094832882 * GameContainer.canvas.width);
			int fireIdx = fireRow + skipLeft;

			for (int pixel = skipLeft; pixel < rasterWidth; ++pixel) {
				int intensity = this.heatMap[fireIdx++];
				int screenX = screenIdx % Canvas3.width;
				// Zero heat or a column outside the clip window only advances the screen index.
				if (0 != intensity && screenX >= Canvas3.clipLeft && screenX < Canvas3.clipRight) {
					int blend = intensity;
					int inv = -341733256 - intensity;
					int colour = this.lineBuffer[intensity];
					int bg = GameContainer.canvas.pixels[screenIdx];
					GameContainer.canvas.pixels[screenIdx++] = -16777216 | (inv * (bg & 0xbb13e860) + (colour & 0x7dc5ab3b) * blend & 16711680) + (inv * (bg & 0x9302a430) + (colour & 0xc749a466) * blend & 0x4914c132) >> 8;
				} else {
					++screenIdx;
				}
			}

			fireRow = fireIdx + (-450753726 - rasterWidth);
		}

	}

	void initBuffersWide() {
		this.firePalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 1159949428; ++i) {
			this.firePalette[i] = i * -1761582165;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[-848269771 + i] = i * 1452653906 + 1508883569;
		}

		for (int i = 0; i < -47219707; ++i) {
			this.firePalette[i + 791262333] = 4 * i + 1348377068;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i + 783417112] = 16777215;
		}

		this.emberPalette = new int[-1261738894];

		for (int i = 0; i < -479330720; ++i) {
			this.emberPalette[i] = -1462451462 * i;
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[64 + i] = i * 4 + '\uff00';
		}

		for (int i = 0; i < -2055939463; ++i) {
			this.emberPalette[-1639686040 + i] = i * -1035210742 - 837807857;
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[i + 1844680105] = 16777215;
		}

		this.sparkPalette = new int[-195063159];

		for (int i = 0; i < -1583681738; ++i) {
			this.sparkPalette[i] = i * 4;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[2002892941 + i] = -156586785 * i - 1786957627;
		}

		for (int i = 0; i < 1400174655; ++i) {
			this.sparkPalette[128 + i] = i * -133930321 + 16711935;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[192 + i] = 1360140298;
		}

		this.lineBuffer = new int[FIRE_WIDTH];
		this.noiseOffset = 0;
		this.noise = new int[1554975237];
		this.noiseTemp = new int[32768];
		this.generateNoise(null, 192117785);
		this.heatMap = new int[32768];
		this.blurBuffer = new int[1659193521];
	}

	void initBuffersAlt() {
		this.firePalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i] = i * -1614570946;
		}

		for (int i = 0; i < -946733766; ++i) {
			this.firePalette[1912777855 + i] = i * -719943016 - 571347525;
		}

		for (int i = 0; i < 1462670466; ++i) {
			this.firePalette[i + 128] = 4 * i + 16776960;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i - 1995621215] = -1064842624;
		}

		this.emberPalette = new int[-205159690];

		for (int i = 0; i < -59926905; ++i) {
			this.emberPalette[i] = 1766115035 * i;
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[1798840865 + i] = i * 4 - 619362498;
		}

		for (int i = 0; i < 865840214; ++i) {
			this.emberPalette[-187742285 + i] = i * -1664786694 - 944628670;
		}

		for (int i = 0; i < 1234400945; ++i) {
			this.emberPalette[i + 192] = -1538162396;
		}

		this.sparkPalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 1831324120; ++i) {
			this.sparkPalette[i] = i * 4;
		}

		for (int i = 0; i < 1338452682; ++i) {
			this.sparkPalette[2068496594 + i] = 262144 * i - 273767714;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[128 + i] = i * -2043165366 - 1304651370;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[2004859432 + i] = 1564805153;
		}

		this.lineBuffer = new int[FIRE_WIDTH];
		this.noiseOffset = 0;
		this.noise = new int[1248714649];
		this.noiseTemp = new int[32768];
		this.generateNoise(null, 192117785);
		this.heatMap = new int[32768];
		this.blurBuffer = new int[1444932751];
	}

	/**
	 * Builds the same palettes, colour table and noise buffers as initBuffers, without the check
	 * argument.
	 */
	void initBuffersDefault() {
		this.firePalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i] = i * 262144;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[64 + i] = i * 1024 + 16711680;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i + 128] = 4 * i + 16776960;
		}

		for (int i = 0; i < 64; ++i) {
			this.firePalette[i + 192] = 16777215;
		}

		this.emberPalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[i] = i * 1024;
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[64 + i] = i * 4 + '\uff00';
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[128 + i] = 65535 + i * 262144;
		}

		for (int i = 0; i < 64; ++i) {
			this.emberPalette[i + 192] = 16777215;
		}

		this.sparkPalette = new int[FIRE_WIDTH];

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[i] = 4 * i;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[64 + i] = i * 262144 + 255;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[128 + i] = 16711935 + i * 1024;
		}

		for (int i = 0; i < 64; ++i) {
			this.sparkPalette[192 + i] = 16777215;
		}

		this.lineBuffer = new int[FIRE_WIDTH];
		this.noiseOffset = 0;
		this.noise = new int[32768];
		this.noiseTemp = new int[32768];
		this.generateNoise(null, 192117785);
		this.heatMap = new int[32768];
		this.blurBuffer = new int[32768];
	}

	/**
	 * Picks this frame's colour table, then draws it.
	 */
	final void renderFrame(int xOffset) {
		int len = this.lineBuffer.length;
		// Burst takes priority over spark; updateFire starts a timer only when both are idle, so
		// at most one is running.
		if (-706104967 * this.burstTimer > 0) {
			this.blendRow(this.burstTimer * 753954743, this.emberPalette, (byte) 104);
		} else if (this.sparkTimer * -400222839 > 0) {
			this.blendRow(this.sparkTimer * -1676046512, this.sparkPalette, (byte) 116);
		} else {
			// With no timer running, the table is a plain copy of the fire palette.
			for (int i = 0; i < len; ++i) {
				this.lineBuffer[i] = this.firePalette[i];
			}
		}

		this.renderToScreen(xOffset, (byte) -30);
	}

	final void blendRowInto(int blend, int[] source) {
		int len = this.lineBuffer.length;
		for (int i = 0; i < len; ++i) {
			if (blend > 768) {
				this.lineBuffer[i] = this.blendColors(this.firePalette[i], source[i], 158219886 - blend, 1323718284);
			} else if (blend > 256) {
				this.lineBuffer[i] = source[i];
			} else {
				this.lineBuffer[i] = this.blendColors(source[i], this.firePalette[i], 256 - blend, 1092072351);
			}
		}
	}

	/**
	 * Same release as releaseBuffers, without the exception wrapper.
	 */
	void resetState() {
		this.firePalette = null;
		this.emberPalette = null;
		this.sparkPalette = null;
		this.lineBuffer = null;
		this.noise = null;
		this.noiseTemp = null;
		this.heatMap = null;
		this.blurBuffer = null;
		this.noiseOffset = 0;
		this.pendingSparks = 0;
	}

	/**
	 * Same flow as copy$draw without guard checks. Example: the first call stores time and draws
	 * with no update; a call 3 units later runs 3 steps; a gap of 300 is treated as 0 steps,
	 * keeping steps under 256; a negative delta also skips the update.
	 */
	void updateAndDraw(int xOffset, int time) {
		if (this.heatMap == null) {
			this.initBuffers((short) 255);
		}

		if (0 == this.lastDrawTime * 990926517) {
			this.lastDrawTime = time * -1699190883;
		}

		int delta = time - 990926517 * this.lastDrawTime;
		if (delta >= FIRE_WIDTH) {
			delta = 0;
		}

		this.lastDrawTime = time * -1699190883;
		if (delta > 0) {
			this.updateFire(delta, (byte) -110);
		}

		this.renderFrameChecked(xOffset, (byte) 62);
	}

	/**
	 * Mirrors updateFire step for step, without the guard argument.
	 */
	final void stepFire(int steps) {
		this.noiseOffset += -392091520 * steps;
		if (-92322127 * this.noiseOffset > this.noise.length) {
			this.noiseOffset -= this.noise.length * 1741767249;
			int maskIndex = (int) (Math.random() * 12.0);
			this.generateNoise(this.masks[maskIndex], 192117785);
		}

		int idx = 0;
		int srcOffset = 128 * steps;
		int cellCount = (FIRE_WIDTH - steps) * FIRE_HEIGHT;
		for (int cell = 0; cell < cellCount; ++cell) {
			int heat = this.heatMap[idx + srcOffset] - this.noise[this.noise.length - 1 & idx + -92322127 * this.noiseOffset] * steps / 6;
			if (heat < 0) {
				heat = 0;
			}
			this.heatMap[idx++] = heat;
		}

		int edgeLeft = 10;
		int edgeRight = FIRE_HEIGHT - edgeLeft;
		for (int row = FIRE_WIDTH - steps; row < FIRE_WIDTH; ++row) {
			int rowStart = row * FIRE_HEIGHT;
			for (int col = 0; col < FIRE_HEIGHT; ++col) {
				if ((int) (Math.random() * 100.0) < 50 && col > edgeLeft && col < edgeRight) {
					this.heatMap[col + rowStart] = 255;
				} else {
					this.heatMap[col + rowStart] = 0;
				}
			}
		}

		if (-706104967 * this.burstTimer > 0) {
			this.burstTimer -= steps * 712745764;
		}

		if (-400222839 * this.sparkTimer > 0) {
			this.sparkTimer -= 212845284 * steps;
		}

		// Both timers must be idle before a new burst or spark can be rolled.
		if (0 == -706104967 * this.burstTimer && -400222839 * this.sparkTimer == 0) {
			int roll = (int) (Math.random() * (double) (2000 / steps));
			if (roll == 0) {
				this.burstTimer = 2074289152;
			}

			if (roll == 1) {
				this.sparkTimer = -1346182144;
			}
		}

		int shift;
		for (shift = 0; shift < FIRE_WIDTH - steps; ++shift) {
			this.waveShifts[shift] = this.waveShifts[shift + steps];
		}

		for (shift = FIRE_WIDTH - steps; shift < FIRE_WIDTH; ++shift) {
			this.waveShifts[shift] = (int) (16.0 * Math.sin(352288685 * this.wavePhase / 14.0) + 14.0 * Math.sin(this.wavePhase * 352288685 / 15.0) + 12.0 * Math.sin(352288685 * this.wavePhase / 16.0));
			this.wavePhase -= 159499227;
		}

		this.pendingSparks += steps * 955339567;
		// Blur radius from one cycle bit plus steps, halved; at 0, sparks keep building up for a
		// later call.
		shift = ((client.cycle * 1165332781 & 1) + steps) / 2;
		if (shift > 0) {
			int y = FIRE_HEIGHT;
			int ember = TITLE_MARGIN / 12;
			int xSpread = FIRE_WIDTH / 2 - ember - ember;
			for (int i = 0; i < this.pendingSparks * -1218790180; ++i) {
				int x = (int) (Math.random() * xSpread) + ember;
				int yPos = (int) (Math.random() * y) + y;
				this.heatMap[x + (yPos << 7)] = 192;
			}
			this.pendingSparks = 0;

			for (int loopA = 0; loopA < FIRE_WIDTH; ++loopA) {
				int acc = 0;
				int row = loopA * FIRE_HEIGHT;
				for (int col = -shift; col < FIRE_HEIGHT; ++col) {
					if (col + shift < FIRE_HEIGHT) {
						acc += this.heatMap[col + row + shift];
					}
					if (col - (shift + 1) >= 0) {
						acc -= this.heatMap[col + row - (1 + shift)];
					}
					if (col >= 0) {
						this.blurBuffer[col + row] = acc / (2 * shift + 1);
					}
				}
			}

			for (int loopB = 0; loopB < FIRE_HEIGHT; ++loopB) {
				int acc = 0;
				for (int col = -shift; col < FIRE_WIDTH; ++col) {
					int rowOffset = 128 * col;
					if (col + shift < FIRE_WIDTH) {
						acc += this.blurBuffer[shift * FIRE_HEIGHT + (rowOffset + loopB)];
					}
					if (col - (1 + shift) >= 0) {
						acc -= this.blurBuffer[loopB + rowOffset - (1 + shift) * FIRE_HEIGHT];
					}
					if (col >= 0) {
						this.heatMap[loopB + rowOffset] = acc / (1 + shift * 2);
					}
				}
			}
		}
	}

	final int blendAlpha(int from, int to, int alpha) {
		int inverse = -1409517051 - alpha;
		return ((to & 0xf28734bb) * alpha + inverse * (from & 0x645ef7c6) & ~0xff00ff) + (inverse * (from & 0x86aa535e) + alpha * (to & 0x43c86832) & 0xff0000) >> 8;
	}

	/**
	 * Same release as releaseBuffers, without the exception wrapper.
	 */
	void resetAll() {
		this.firePalette = null;
		this.emberPalette = null;
		this.sparkPalette = null;
		this.lineBuffer = null;
		this.noise = null;
		this.noiseTemp = null;
		this.heatMap = null;
		this.blurBuffer = null;
		this.noiseOffset = 0;
		this.pendingSparks = 0;
	}

	/**
	 * Same palette selection as renderFrame, then renderToScreen.
	 */
	final void renderFrameAlt(int xOffset) {
		int len = this.lineBuffer.length;
		if (-706104967 * this.burstTimer > 0) {
			this.blendRow(this.burstTimer * 1181143056, this.emberPalette, (byte) 15);
		} else if (this.sparkTimer * -400222839 > 0) {
			this.blendRow(this.sparkTimer * -400222839, this.sparkPalette, (byte) 98);
		} else {
			for (int i = 0; i < len; ++i) {
				this.lineBuffer[i] = this.firePalette[i];
			}
		}

		this.renderToScreen(xOffset, (byte) -11);
	}

	/**
	 * Same noise generation as generateNoise, without the guard argument.
	 */
	final void seedNoiseFast(Loader loader) {
		int i;
		int j;
		int k;
		for (i = 0; i < this.noise.length; ++i) {
			this.noise[i] = 0;
		}
		for (i = 0; i < 5000; ++i) {
			j = (int) (Math.random() * FIRE_HEIGHT * FIRE_WIDTH);
			this.noise[j] = (int) (Math.random() * FIRE_WIDTH);
		}
		for (i = 0; i < 20; ++i) {
			for (j = 1; j < 255; ++j) {
				for (k = 1; k < 127; ++k) {
					int  cell = k + (j << 7);
					this.noiseTemp[cell] = (this.noise[cell + 128] + (this.noise[cell + 1] + this.noise[cell - 1] + this.noise[cell - 128])) / 4;
				}
			}
			int[] swap = this.noise;
			this.noise = this.noiseTemp;
			this.noiseTemp = swap;
		}
		if (loader != null) {
			i = 0;
			for (j = 0; j < loader.height; ++j) {
				for (k = 0; k < loader.width; ++k) {
					if (loader.pixels[i++] != 0) {
						int maskX = 16 + k + loader.offsetX;
						int maskY = 16 + j + loader.offsetY;
						int target = maskX + (maskY << 7);
						this.noise[target] = 0;
					}
				}
			}
		}
	}

	/**
	 * If the screen is already loaded, only mode 4 has an effect, setting login state 4. Otherwise
	 * mode 0 calls LoginScreen.fail and other modes set that login state, then the title art and
	 * sprites are loaded and the fire is created. guard must be above -735060511 or it throws.
	 */
	static void loadLoginScreen(Archive titleArchive, Archive spriteArchive, boolean clearFields, int mode, int guard) {
		try {
			if (LoginScreen.loaded) {
				if (guard <= -735060511) {
					throw new IllegalStateException();
				}

				if (mode == 4) {
					if (guard <= -735060511) {
						throw new IllegalStateException();
					}

					TextValueEntry.setLoginState(4, 1681502502);
				}

			} else {
				if (0 == mode) {
					if (guard <= -735060511) {
						throw new IllegalStateException();
					}

					LoginScreen.fail(clearFields, (byte) 53);
				} else {
					TextValueEntry.setLoginState(mode, 1681502502);
				}

				Canvas3.clear();
				// The decoded title image is drawn at baseX, and its sprite copy is drawn 382
				// pixels to the right.
				TextureManager.sharedSource = Response.decodeImage(titleArchive.getNamedFile("title.jpg", "", -278489056), (byte)-103);
				client.setLeftTitleSprite(-1);
				PcmMixer.spare = TextureManager.sharedSource.copySprite();
				client.setRightTitleSprite(-1);
				LoginScreen.layoutTitle(spriteArchive, client.currentWorldId * 285959915, (short) 256);
				LoginScreen.bannerSprite = ResourceDecoder.loadFrameByName(spriteArchive, "titlebox", "");
				LoginScreen.buttonSprite = ResourceDecoder.loadFrameByName(spriteArchive, "titlebutton", "");
				FileGroupCache.titleButtonLarge = ResourceDecoder.loadFrameByName(spriteArchive, "titlebutton_large", "");
				IntPairEntry.cache = ResourceDecoder.loadFrameByName(spriteArchive, "play_now_text", "");
				ResourceDecoder.loadFrameByName(spriteArchive, "titlebutton_wide42,1", "");
				GameLauncher.pendingTasks = SpriteMask.loadSprites(spriteArchive, "runes", "", 335525646);
				LoginType.entries = SpriteMask.loadSprites(spriteArchive, "title_mute", "", 335525646);
				WorldMapDecorationData.spriteCache = ResourceDecoder.loadFrameByName(spriteArchive, "options_radio_buttons,0", "");
				SoundSystem.instance = ResourceDecoder.loadFrameByName(spriteArchive, "options_radio_buttons,4", "");
				GroupLoader.radioButtons = ResourceDecoder.loadFrameByName(spriteArchive, "options_radio_buttons,2", "");
				ModelGroup.loader = ResourceDecoder.loadFrameByName(spriteArchive, "options_radio_buttons,6", "");
				ReflectionCheckData.bufferFlag = WorldMapDecorationData.spriteCache.width * 2224911;
				WorldMapId.unusedCount = WorldMapDecorationData.spriteCache.height * 347853541;
				// The "runes" sprites loaded above become the fire's noise masks.
				VertexNormal.fireScreen = new LoginScreenFire(GameLauncher.pendingTasks);
				// Only when clearFields is set are the password, username, confirm text and field
				// labels reset.
				if (clearFields) {
					LoginScreen.passwordText = "";
					client.onUsernameChanged(-1);
					LoginScreen.confirmText = "";
					LoginScreen.fieldLabels = new String[8];
					LoginScreen.focusIndex = 0;
				}

				client.loginTicks = 0;
				GameUtils.cacheTag = "";
				LoginScreen.loginReady = true;
				LoginScreen.loginActive = false;
				// When preferences report not logged in, the scene holder is pointed at the "scape
				// main" group of the music track archive; otherwise TaskWorker.resetGlobals runs.
				if (!client.preferences.isLoggedIn((byte) -104)) {
					if (guard <= -735060511) {
						throw new IllegalStateException();
					}

					Archive gameArchive = RestClient.musicTrackArchive;
					int groupId = gameArchive.getGroupId("scape main", 1003322470);
					int fileId = gameArchive.getFileId(groupId, "", 265128846);
					SceneHolder.sceneKey = 249694593;
					SceneHolder.sceneArchive = gameArchive;
					SceneHolder.sceneGroup = groupId * -1988349575;
					SceneHolder.sceneFile = fileId * -2083253463;
					SceneHolder.sceneVolume = 938496375;
					TriState.loaded = false;
					VarcInt.count = -1874877566;
				} else {
					TaskWorker.resetGlobals(2, -793593903);
				}

				ModeEnum.sendMode(false, 113896791);
				LoginScreen.loaded = true;
				// Subtracts 765 from the width read through its multiplier and halves the result,
				// centring a 765-pixel layout.
				LoginScreen.baseX = 1044019963 * ((GameCanvas.instanceCount * -1466561951 - 765) / 2);
				LoginScreen.centerX = LoginScreen.baseX * -859055759 + 284773934;
				GameMode.nextIndex = 1494164748 + 1488693165 * LoginScreen.centerX;
				TextureManager.sharedSource.drawAt(2144632883 * LoginScreen.baseX, 0);
				PcmMixer.spare.drawAt(382 + 2144632883 * LoginScreen.baseX, 0);
				ClockSmoother.sharedState.draw(LoginScreen.baseX * 2144632883 + 382 - ClockSmoother.sharedState.height / 2, 18);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.p(" + ')');
		}
	}

	final int blendAlphaAlt(int from, int to, int alpha) {
		int inverse = -1505575629 - alpha;
		return ((to & 16711935) * alpha + inverse * (from & 0x5bbb352f) & -16711936) + (inverse * (from & 65280) + alpha * (to & 65280) & 16711680) >> 8;
	}

	final void blendRowAlt(int blend, int[] source) {
		int len = this.lineBuffer.length;
		for (int i = 0; i < len; ++i) {
			if (blend > 768) {
				this.lineBuffer[i] = this.blendColors(this.firePalette[i], source[i], 1163629732 - blend, 979865638);
			} else if (blend > -1178227888) {
				this.lineBuffer[i] = source[i];
			} else {
				this.lineBuffer[i] = this.blendColors(source[i], this.firePalette[i], 256 - blend, -1703842697);
			}
		}
	}

	final void renderToScreenFast(int xOffset) {
		int read = 0;
		for (int row = 1; row < 255; ++row) {
			int shift = this.waveShifts[row] * (256 - row) / 256 + xOffset;
			int skipLeft = 0;
			int endX = 128;
			if (shift < 0) {
				skipLeft = -shift;
				shift = 0;
			}
			if (endX + shift >= GameContainer.canvas.width * 697858245) {
				endX = GameContainer.canvas.width * 697858245 - shift;
			}
			int destIndex = shift + (row + (TITLE_MARGIN / 3)) * (697858245 * GameContainer.canvas.width);
			int srcIndex = read + skipLeft;
			for (int col = skipLeft; col < endX; ++col) {
				int noiseValue = this.heatMap[srcIndex++];
				int pixelX = destIndex % Canvas3.width;
				if (0 != noiseValue) {
					if (pixelX >= Canvas3.clipLeft) {
						if (pixelX < Canvas3.clipRight) {
							int alpha = noiseValue;
							int invAlpha = FIRE_WIDTH - noiseValue;
							int tint = this.lineBuffer[noiseValue];
							int target = GameContainer.canvas.pixels[destIndex];
							GameContainer.canvas.pixels[destIndex++] = -16777216 | (invAlpha * (target & 0xFF00) + (tint & 0xFF00) * alpha & 0x00FF0000)
									+ (invAlpha * (target & 0x00FF00FF) + (tint & 0x00FF00FF) * alpha & 0xFF00FF00) >> 8;
							// The write already advanced destIndex, so continue skips the shared
							// increment below.
							continue;
						}
					}
				}
				++destIndex;
			}
			read = srcIndex + (128 - endX);
		}
	}

	/**
	 * Does nothing while SampleDecimator.pendingState is null; otherwise it renders it for the
	 * current plane at the local player's position divided by 128 plus offsets, then flushes the
	 * frame. guard must exceed 738065008.
	 */
	static void drawOverlay(int guard) {
		try {
			if (SampleDecimator.pendingState != null) {
				if (guard <= 738065008) {
					throw new IllegalStateException();
				}

				SampleDecimator.pendingState.render(-1028329921 * RuntimeGlobals.plane, PageState.pendingCount * -1981589143 + (-1041677133 * RuneClient.localPlayer.x >> 7), WorldMapRegion.instanceCount * -1682284031 + (1623549859 * RuneClient.localPlayer.y >> 7), false, (byte) 63);
				SampleDecimator.pendingState.flushFrame((byte) -61);
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.go(" + ')');
		}
	}

	/**
	 * Same noise generation as generateNoise, without the guard argument.
	 */
	final void seedNoiseIndexed(Loader loader) {
		int i;
		int j;
		int k;
		for (i = 0; i < this.noise.length; ++i) {
			this.noise[i] = 0;
		}
		for (i = 0; i < 5000; ++i) {
			j = (int) (Math.random() * FIRE_HEIGHT * FIRE_WIDTH);
			this.noise[j] = (int) (Math.random() * FIRE_WIDTH);
		}
		for (i = 0; i < 20; ++i) {
			for (j = 1; j < 255; ++j) {
				for (k = 1; k < 127; ++k) {
					int cell = k + (j << 7);
					this.noiseTemp[cell] = (this.noise[cell + 128] + (this.noise[cell + 1] + this.noise[cell - 1]
							+ this.noise[cell - 128])) / 4;
				}
			}
			int[] swap = this.noise;
			this.noise = this.noiseTemp;
			this.noiseTemp = swap;
		}
		if (loader != null) {
			i = 0;
			for (j = 0; j < loader.height; ++j) {
				for (k = 0; k < loader.width; ++k) {
					if (loader.pixels[i++] != 0) {
						int maskX = 16 + k + loader.offsetX;
						int maskY = 16 + j + loader.offsetY;
						int target = maskX + (maskY << 7);
						this.noise[target] = 0;
					}
				}
			}
		}
	}

	/**
	 * Same three-band table choice as blendRow, without the flag check.
	 */
	final void blendRowRed(int blend, int[] source) {
		int len = this.lineBuffer.length;

		for (int i = 0; i < len; ++i) {
			if (blend > 768) {
				this.lineBuffer[i] = this.blendColors(this.firePalette[i], source[i], 1024 - blend, -1978514601);
			} else if (blend > 256) {
				this.lineBuffer[i] = source[i];
			} else {
				this.lineBuffer[i] = this.blendColors(source[i], this.firePalette[i], 256 - blend, -1605886187);
			}
		}

	}

	/**
	 * Chooses the colour table as renderFrame does, passing flags of 37 and 80 that satisfy
	 * blendRow's positive-flag rule and a non-zero guard for renderToScreen.
	 */
	final void renderFrameChecked(int xOffset, byte flag) {
		try {
			int len = this.lineBuffer.length;
			if (-706104967 * this.burstTimer > 0) {
				this.blendRow(this.burstTimer * -706104967, this.emberPalette, (byte) 37);
			} else if (this.sparkTimer * -400222839 > 0) {
				this.blendRow(this.sparkTimer * -400222839, this.sparkPalette, (byte) 80);
			} else {
				for (int i = 0; i < len; ++i) {
					this.lineBuffer[i] = this.firePalette[i];
				}
			}

			this.renderToScreen(xOffset, (byte) 46);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.w(" + ')');
		}
	}

	/**
	 * Same release as releaseBuffers, without the exception wrapper.
	 */
	void clearArrays() {
		this.firePalette = null;
		this.emberPalette = null;
		this.sparkPalette = null;
		this.lineBuffer = null;
		this.noise = null;
		this.noiseTemp = null;
		this.heatMap = null;
		this.blurBuffer = null;
		this.noiseOffset = 0;
		this.pendingSparks = 0;
	}

	/**
	 * Public per-frame entry point: rebuilds buffers if released, turns the time delta into steps,
	 * updates and then draws. guard must exceed -1228546657, which the 1216071083 passed by
	 * drawIfEnabled satisfies.
	 */
	public void copy$draw(int xOffset, int time, int guard) {
		try {
			if (this.heatMap == null) {
				if (guard <= -1228546657) {
					throw new IllegalStateException();
				}

				this.initBuffers((short) 255);
			}

			if (0 == this.lastDrawTime * 990926517) {
				if (guard <= -1228546657) {
					throw new IllegalStateException();
				}

				this.lastDrawTime = time * -1699190883;
			}

			// The delta is measured against the previous call, and lastDrawTime is overwritten
			// even when the update is skipped, so a long gap never triggers a burst of catch-up
			// steps.
			int delta = time - 990926517 * this.lastDrawTime;
			if (delta >= FIRE_WIDTH) {
				if (guard <= -1228546657) {
					throw new IllegalStateException();
				}

				delta = 0;
			}

			this.lastDrawTime = time * -1699190883;
			if (delta > 0) {
				if (guard <= -1228546657) {
					throw new IllegalStateException();
				}

				this.updateFire(delta, (byte) -66);
			}

			this.renderFrameChecked(xOffset, (byte) 98);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "cu.f(" + ')');
		}
	}
}
