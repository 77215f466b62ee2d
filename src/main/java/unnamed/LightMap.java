/*
 * Builds a light image by stamping a cached square weight kernel at every stored point, then
 * mapping the summed weights to palette colours. Points go into the parallel xs and counts arrays
 * through pushEntry, addEntry or appendEntry. restart, reset and the other clearers empty the list
 * by zeroing size. renderLight picks a kernel radius from the scale and gets the kernel through
 * getKernel and buildKernel. It adds that kernel into the light sprite's pixels over each point's
 * region with addBlend, then recolours every pixel. Each construction rebuilds the static palette
 * that renderLight reads.
 */
package unnamed;

import java.util.HashMap;

public class LightMap {
	/**
	 * Reused for every point in renderLight. It is sized to the kernel's diameter once, then moved
	 * to each point before clipCopy fills the destination rectangle.
	 */
	Rectangle scratch = new Rectangle(0, 0);

	/**
	 * Kernel cache keyed by boxed radius. The lookup methods build a radius only when it is
	 * absent, so repeated lookups share one Sprite.
	 */
	final HashMap kernels = new HashMap();

	/**
	 * Parallel point arrays: xs holds the x and counts the y of the same entry, with 2048 slots
	 * each. Points past that capacity are dropped or rejected by the add methods.
	 */
	int[] xs = new int[2048];
	int[] counts = new int[2048];
	public static final int MAX_RADIUS = 99;
	/**
	 * Entry counter, read through a multiplier as the slot index. Zero means an empty list, and
	 * the clearers only zero it without wiping the arrays.
	 */
	int size = 0;
	static final int SCALE = 256;

	static SampleDecimator sharedInstance;

	/**
	 * Zeroing size is enough to empty the list, because renderLight reads only slots below the
	 * index derived from it.
	 */
	public final void restart() {
		size = 0;
	}

	public final void resetCount() {
		size = 0;
	}

	/**
	 * Builds the kernel for this radius on the first request and returns the cached Sprite. Later
	 * calls with the same radius return that same object.
	 */
	Sprite lookupKernel(int radius) {
		if (!kernels.containsKey(radius)) {
			buildKernel(radius, 1428962455);
		}

		return (Sprite) kernels.get(radius);
	}

	public final void rewind(byte guard) {
		try {
			size = 0;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.n(" + ')');
		}
	}

	/**
	 * Adds src pixels into dst over rect, using the same source-offset rule as addBlend but with
	 * no guard checks. A zero width or height does nothing.
	 */
	void accumulateRegion(Sprite src, Sprite dst, Rectangle rect) {
		if (rect.width * 54983627 != 0) {
			if (rect.height * 1537853667 != 0) {
				int srcX = 0;
				int srcY = 0;
				if (0 == rect.left * 351496297) {
					srcX = src.width - rect.width * 54983627;
				}

				if (rect.top * -1627346609 == 0) {
					srcY = src.height - rect.height * 1537853667;
				}

				int srcIndex = srcX + srcY * src.width;
				int dstIndex = rect.left * 351496297 + rect.top * -1627346609 * dst.width;

				for (int row = 0; row < 1537853667 * rect.height; row++) {
					for (int col = 0; col < 54983627 * rect.width; col++) {
						dst.pixels[dstIndex++] += src.pixels[srcIndex++];
					}

					srcIndex += src.width - rect.width * 54983627;
					dstIndex += dst.width - rect.width * 54983627;
				}

			}
		}
	}

	Sprite kernelFor(int radius) {
		if (!kernels.containsKey(radius)) {
			buildKernel(radius, -830260874);
		}

		return (Sprite) kernels.get(radius);
	}

	/**
	 * Builds a (2r+1)-square kernel as the outer product of a 1-D profile from
	 * CameraMode.sampleKernel, divided by the centre product and scaled by 256. The centre weight
	 * is therefore exactly 256 (SCALE), and other weights truncate toward zero. Example: radius 18
	 * gives a 37 by 37 kernel centred on index 18 of each axis. The value 1067102310 as guard
	 * aborts before anything is stored; callers here pass other values.
	 */
	void buildKernel(int radius, int guard) {
		try {
			int diameter = 2 * radius + 1;
			double[] ds = CameraMode.sampleKernel(0.0D, (float) radius / 3.0F, radius, 75865369);
			double peak = ds[radius] * ds[radius];
			int[] weights = new int[diameter * diameter];
			boolean anyPositive = false;

			for (int row = 0; row < diameter; ++row) {
				if (guard == 1067102310) {
					throw new IllegalStateException();
				}

				for (int col = 0; col < diameter; ++col) {
					if (guard == 1067102310) {
						return;
					}

					// Row-major index col + row*diameter matches the Sprite width of diameter.
					int weight = (int) (ds[col] * ds[row] / peak * 256.0D);
					weights[col + row * diameter] = weight;
					boolean positive = weight > 0;
					if (!anyPositive && positive) {
						if (guard == 1067102310) {
							return;
						}

						anyPositive = true;
					}
				}
			}

			Sprite kernel = new Sprite(weights, diameter, diameter);
			// Stored under radius, replacing any earlier kernel for that radius.
			kernels.put(radius, kernel);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.c(" + ')');
		}
	}

	/**
	 * Same additive region copy as accumulateRegion.
	 */
	void mixRegion(Sprite src, Sprite dst, Rectangle rect) {
		if (rect.width * 54983627 != 0) {
			if (rect.height * 1537853667 != 0) {
				int srcX = 0;
				int srcY = 0;
				if (0 == rect.left * 351496297) {
					srcX = src.width - rect.width * 54983627;
				}

				if (rect.top * -1627346609 == 0) {
					srcY = src.height - rect.height * 1537853667;
				}

				int srcIndex = srcX + srcY * src.width;
				int dstIndex = rect.left * 351496297 + rect.top * -1627346609 * dst.width;

				for (int row = 0; row < 1537853667 * rect.height; row++) {
					for (int col = 0; col < 54983627 * rect.width; col++) {
						dst.pixels[dstIndex++] += src.pixels[srcIndex++];
					}

					srcIndex += src.width - rect.width * 54983627;
					dstIndex += dst.width - rect.width * 54983627;
				}

			}
		}
	}

	/**
	 * Builds and caches the kernel exactly as buildKernel does, without guard checks or exception
	 * wrapping. It replaces any cached entry for radius unconditionally.
	 */
	void fillKernel(int radius) {
		int diameter = 2 * radius + 1;
		double[] ds = CameraMode.sampleKernel(0.0D, radius / 3.0F, radius, 75865369);
		double peak = ds[radius] * ds[radius];
		int[] weights = new int[diameter * diameter];
		boolean anyPositive = false;

		for (int row = 0; row < diameter; ++row) {
			for (int col = 0; col < diameter; ++col) {
				int weight = (int) (ds[col] * ds[row] / peak * 256.0D);
				weights[col + row * diameter] = weight;
				boolean positive = weight > 0;
				if (!anyPositive && positive) {
					anyPositive = true;
				}
			}
		}

		Sprite kernel = new Sprite(weights, diameter, diameter);
		kernels.put(radius, kernel);
	}

	/**
	 * Adds src pixels into dst over rect, reading rect's left, top, width and height through their
	 * multipliers. A rect at left 0 has lost columns off the left edge, so reading starts at
	 * src.width minus the width; a rect at top 0 likewise skips rows from the top. Example: a
	 * 30-wide rect at left 0 over a 37-wide kernel starts at source column 7, while at left 50 it
	 * starts at column 0. Once the width is non-zero, any guard other than -199663267 throws.
	 */
	void addBlend(Sprite src, Sprite dst, Rectangle rect, int guard) {
		try {
			if (rect.width * 54983627 != 0) {
				if (guard != -199663267) {
					throw new IllegalStateException();
				}

				if (rect.height * 1537853667 != 0) {
					int srcX = 0;
					int srcY = 0;
					if (0 == rect.left * 351496297) {
						if (guard != -199663267) {
							throw new IllegalStateException();
						}

						srcX = src.width - rect.width * 54983627;
					}

					if (rect.top * -1627346609 == 0) {
						if (guard != -199663267) {
							throw new IllegalStateException();
						}

						srcY = src.height - rect.height * 1537853667;
					}

					// Both indexes are row-major, and dstIndex starts at the rect's top-left cell
					// in dst.
					int srcIndex = srcX + srcY * src.width;
					int dstIndex = rect.left * 351496297 + rect.top * -1627346609 * dst.width;

					for (int row = 0; row < 1537853667 * rect.height; row++) {
						if (guard != -199663267) {
							throw new IllegalStateException();
						}

						for (int col = 0; col < 54983627 * rect.width; col++) {
							if (guard != -199663267) {
								throw new IllegalStateException();
							}

							dst.pixels[dstIndex++] += src.pixels[srcIndex++];
						}

						// After each row, skip the columns outside the region so both indexes land
						// at the start of the region's next row.
						srcIndex += src.width - rect.width * 54983627;
						dstIndex += dst.width - rect.width * 54983627;
					}

					return;
				}

				if (guard != -199663267) {
					throw new IllegalStateException();
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.w(" + ')');
		}
	}

	public final void clearCount() {
		size = 0;
	}

	/**
	 * Same kernel build as fillKernel.
	 */
	void fillKernelBasic(int radius) {
		int diameter = 2 * radius + 1;
		double[] ds = CameraMode.sampleKernel(0.0D, radius / 3.0F, radius, 75865369);
		double peak = ds[radius] * ds[radius];
		int[] weights = new int[diameter * diameter];
		boolean anyPositive = false;

		for (int row = 0; row < diameter; ++row) {
			for (int col = 0; col < diameter; ++col) {
				int weight = (int) (ds[col] * ds[row] / peak * 256.0D);
				weights[col + row * diameter] = weight;
				boolean positive = weight > 0;
				if (!anyPositive && positive) {
					anyPositive = true;
				}
			}
		}

		Sprite kernel = new Sprite(weights, diameter, diameter);
		kernels.put(radius, kernel);
	}

	/**
	 * Stores (x, y) in the slot derived from size and steps size. Once that slot reaches 2048, the
	 * point is silently dropped.
	 */
	public final void pushEntry(int x, int y) {
		if (size * 1382063769 >= xs.length) {
			;
		} else {
			xs[size * 1382063769] = x;
			counts[size * 1382063769] = y;
			size += 1603458473;
		}
	}

	void fillKernelCopy(int radius) {
		int diameter = 2 * radius + 1;
		double[] ds = CameraMode.sampleKernel(0.0D, (float) radius / 3.0F, radius, 75865369);
		double peak = ds[radius] * ds[radius];
		int[] weights = new int[diameter * diameter];
		boolean anyPositive = false;

		for (int row = 0; row < diameter; ++row) {
			for (int col = 0; col < diameter; ++col) {
				int weight = (int) (ds[col] * ds[row] / peak * 256.0D);
				weights[col + row * diameter] = weight;
				boolean positive = weight > 0;
				if (!anyPositive && positive) {
					anyPositive = true;
				}
			}
		}

		Sprite kernel = new Sprite(weights, diameter, diameter);
		kernels.put(radius, kernel);
	}

	/**
	 * Same append as pushEntry, but wrapped. When the list is full, a guard other than -1438069586
	 * throws instead of dropping the point.
	 */
	public final void addEntry(int x, int y, int guard) {
		try {
			if (size * 1382063769 >= xs.length) {
				if (guard != -1438069586) {
					throw new IllegalStateException();
				}
			} else {
				xs[size * 1382063769] = x;
				counts[size * 1382063769] = y;
				size += 1603458473;
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.f(" + ')');
		}
	}

	void addRegion(Sprite src, Sprite dst, Rectangle rect) {
		if (rect.width * 54983627 != 0) {
			if (rect.height * 1537853667 != 0) {
				int srcX = 0;
				int srcY = 0;
				if (0 == rect.left * 351496297) {
					srcX = src.width - rect.width * 54983627;
				}

				if (rect.top * -1627346609 == 0) {
					srcY = src.height - rect.height * 1537853667;
				}

				int srcIndex = srcX + srcY * src.width;
				int dstIndex = rect.left * 351496297 + rect.top * -1627346609 * dst.width;

				for (int row = 0; row < 1537853667 * rect.height; row++) {
					for (int col = 0; col < 54983627 * rect.width; col++) {
						dst.pixels[dstIndex++] += src.pixels[srcIndex++];
					}

					srcIndex += src.width - rect.width * 54983627;
					dstIndex += dst.width - rect.width * 54983627;
				}

			}
		}
	}

	/**
	 * Cache lookup used by renderLight. Failures during the kernel build come back wrapped by
	 * Rectangle.wrapException.
	 */
	Sprite getKernel(int radius, int guard) {
		try {
			if (!kernels.containsKey(radius)) {
				buildKernel(radius, -1313706428);
			}

			return (Sprite) kernels.get(radius);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.p(" + ')');
		}
	}

	void addRegionTo(Sprite src, Sprite dst, Rectangle rect) {
		if (rect.width * 54983627 != 0) {
			if (rect.height * 1537853667 != 0) {
				int srcX = 0;
				int srcY = 0;
				if (0 == rect.left * 351496297) {
					srcX = src.width - rect.width * 54983627;
				}

				if (rect.top * -1627346609 == 0) {
					srcY = src.height - rect.height * 1537853667;
				}

				int srcIndex = srcX + srcY * src.width;
				int dstIndex = rect.left * 351496297 + rect.top * -1627346609 * dst.width;

				for (int row = 0; row < 1537853667 * rect.height; row++) {
					for (int col = 0; col < 54983627 * rect.width; col++) {
						dst.pixels[dstIndex++] += src.pixels[srcIndex++];
					}

					srcIndex += src.width - rect.width * 54983627;
					dstIndex += dst.width - rect.width * 54983627;
				}

			}
		}
	}

	public final void appendEntry(int x, int y) {
		if (size * 1382063769 >= xs.length) {
			;
		} else {
			xs[size * 1382063769] = x;
			counts[size * 1382063769] = y;
			size += 1603458473;
		}
	}

	Sprite cachedKernel(int radius) {
		if (!kernels.containsKey(radius)) {
			buildKernel(radius, -1454389924);
		}

		return (Sprite) kernels.get(radius);
	}

	public final void reset() {
		size = 0;
	}

	/**
	 * Adds every stored point into light and then recolours light in place. The radius is 18 times
	 * scale, truncated: scale 1.0 gives radius 18 and a 37-pixel kernel, and scale 0.5 gives
	 * radius 9. light.pixels are added to, not cleared, so the caller supplies the starting
	 * values. A guard at or below -1275022666 returns before the first point, or stops or throws
	 * partway through recolouring.
	 */
	public final void renderLight(int x, int y, Sprite light, float scale, int guard) {
		try {
			int radius = (int) (18.0F * scale);
			Sprite kernel = getKernel(radius, -1092501019);
			int diameter = 2 * radius + 1;
			Rectangle srcRect = new Rectangle(0, 0, light.width, light.height);
			Rectangle dstRect = new Rectangle(0, 0);
			scratch.setBounds(diameter, diameter, -964537863);
			System.nanoTime();

			for (int index = 0; index < size * 1382063769; ++index) {
				if (guard <= -1275022666) {
					return;
				}

				int px = xs[index];
				int py = counts[index];
				// Offsets are relative to (x, y), scaled, and shifted by radius so the kernel
				// centre lands on the point. dy is measured up from light's bottom edge. Example:
				// scale 1, radius 18, light height 100 and a y offset of 10 give dy = 100 - 10 -
				// 18 = 72.
				int dx = (int) (scale * (px - x)) - radius;
				int dy = (int) (light.height - scale * (py - y)) - radius;
				scratch.setPositionChecked(dx, dy, 1233929932);
				// dstRect receives the region from clipCopy against light's full bounds. addBlend
				// then uses it to choose both the destination cells and the kernel offset.
				scratch.clipCopy(srcRect, dstRect, (byte) 2);
				addBlend(kernel, light, dstRect, -199663267);
			}

			System.nanoTime();
			System.nanoTime();

			// Map the accumulated intensity of each pixel to an opaque palette colour
			for (int index = 0; index < light.pixels.length; ++index) {
				// Pixels no kernel touched become opaque black.
				if (0 == light.pixels[index]) {
					light.pixels[index] = -16777216;
				} else {
					// Rounds sums into 256-wide levels offset by 63. A sum of 192 gives level 0
					// (black), 193 through 448 give level 1, and 449 gives level 2.
					int level = (light.pixels[index] + 64 - 1) / 256;
					if (level <= 0) {
						if (guard <= -1275022666) {
							throw new IllegalStateException();
						}

						light.pixels[index] = -16777216;
					} else {
						// Levels beyond the palette clamp to its last entry, so all very bright
						// sums share one colour.
						if (level > SpriteModalWidget.scratchStack.length) {
							if (guard <= -1275022666) {
								return;
							}

							level = SpriteModalWidget.scratchStack.length;
						}

						int color = SpriteModalWidget.scratchStack[level - 1];
						// The palette colour is forced fully opaque.
						light.pixels[index] = -16777216 | color;
					}
				}
			}

			System.nanoTime();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lm.k(" + ')');
		}
	}

	/**
	 * Fills the static 2000-entry palette held in SpriteModalWidget.scratchStack, replacing
	 * whatever an earlier LightMap put there.
	 */
	public LightMap() {
		SpriteModalWidget.scratchStack = new int[2000];
		int i = 0;
		int hue = 240;
		int hueStep = 12;

		// First 16 entries: graded hues and lightness
		while (i < 16) {
			// Entry i uses hue 240 - 12i degrees and lightness 0.075 + 0.425i/16. Entry 0 is hue
			// 240 at lightness 0.075, and entry 15 is hue 60 at about 0.473.
			int color = ColorUtil.hslToRgb(hue / 360.0F, 0.9998999834060669D, 0.075F + i * 0.425F / 16.0F);
			SpriteModalWidget.scratchStack[i] = color;
			++i;
			hue -= hueStep;
		}

		int bandHue = 48;
		int bandStep = bandHue / 6;

		// Remaining entries: bands that double in length, each with one colour
		while (i < SpriteModalWidget.scratchStack.length) {
			// Each band runs from i up to 2i, giving 16-31, 32-63 and so on up to 1024-1999. That
			// makes seven bands, with hues 48, 40, 32, 24, 16, 8 and 0, all at lightness 0.5.
			int bandEnd = 2 * i;
			int color = ColorUtil.hslToRgb(bandHue / 360.0F, 0.9998999834060669D, 0.5D);

			for (; i < bandEnd && i < SpriteModalWidget.scratchStack.length; ++i) {
				SpriteModalWidget.scratchStack[i] = color;
			}

			bandHue -= bandStep;
		}

	}
}
