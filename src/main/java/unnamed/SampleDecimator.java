/*
 * Resamples 8-bit audio from one rate to another with a bank of fixed-point windowed-sinc filters,
 * and converts sample counts and positions between the two rates; a few unrelated client helpers
 * sit alongside. The constructor reduces the two rates and builds one 14-tap filter per phase, but
 * only when the rates differ; otherwise coefficients stays null and every instance method returns
 * its input unchanged. The resampling methods spread each input sample over 14 output slots using
 * the filter for the current phase, then advance the output position and the phase by the rate
 * ratio. The static helpers check the client's access level, load a file into an ActorUpdater,
 * fetch or build a cached node, and mark a rectangle of map tiles while copying heights onto its
 * border.
 */
package unnamed;

import java.io.IOException;

import net.runelite.rs.api.RSDecimator;

public class SampleDecimator implements RSDecimator {

	// INSTANCE VARIABLES

	public static final int mode = 9;

	/**
	 * Indexed [phase][tap], with one row per phase of the reduced source rate and 14 taps in 16.16
	 * fixed point per row. It is null when both rates are equal, and each method uses that null as
	 * its pass-through test.
	 */
	int[][] coefficients;

	/**
	 * Reduced source rate, set by the constructor. It is stored scaled by a constant multiplier
	 * and read back through another. It sets the phase count and is the divisor when scaling.
	 */
	int ratioNumerator;

	/**
	 * Reduced target rate, stored and read back the same way. The phase remainder advances by this
	 * amount for each input sample.
	 */
	int ratioDenominator;

	public static final int threshold = 50;

	static SoundSystem activeDecimator;

	//STATIC VARIABLES

	static final int limit = 50;

	static final int bound = 50;

	static final int tapCount = 14;

	static final int halfWidth = 7;

	static final int centerOffset = 6;

	static final int origin = 6;

	static final int flag = 1;

	static SoundPlayer pendingState;

	// STATIC METHODS

	public static boolean isActive(int guard) {
		// True when client.accessLevel, read through its multiplier, is 2 or more. In that case a
		// guard of 1887202043 or less throws instead, and the throw is wrapped with the tag below.
		try {
			boolean active;
			if (client.accessLevel * 2096379489 >= 2) {
				if (guard <= 1887202043) {
					throw new IllegalStateException();
				}

				active = true;
			} else {
				active = false;
			}

			return active;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.mo(" + ')');
		}
	}

	static ActorUpdater loadArchive(short guard) {
		// The empty ActorUpdater made first is returned on any failure inside the inner try, so a
		// missing or short file yields an object rather than an exception.
		try {
			TrackedFile file = null;
			ActorUpdater result = new ActorUpdater();

			try {
				file = FileStore.open("", LongValueEntry.archiveCache.name, false, 526697035);
				byte[] data = new byte[(int) file.fileSize(1673095155)];

				int read;
				// readBytes may return fewer bytes than asked, so the loop advances by the count
				// read until the buffer is full. A -1 means the file ended early and becomes an
				// IOException, which the catch swallows. A guard of 164 or more also ends there
				// and gives the empty result.
				for (int offset = 0; offset < data.length; offset += read) {
					if (guard >= 164) {
						throw new IllegalStateException();
					}

					read = file.readBytes(data, offset, data.length - offset, (byte) 0);
					if (-1 == read) {
						if (guard >= 164) {
							throw new IllegalStateException();
						}

						throw new IOException();
					}
				}

				result = new ActorUpdater(new ByteBuffer2(data));
			} catch (Exception ignored) {
			}

			// Closed in its own try, so a failure while shutting down does not discard data
			// already parsed.
			try {
				if (null != file) {
					file.shutdown(-1877345153);
				}
			} catch (Exception ignored) {
			}

			return result;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.f(" + ')');
		}
	}

	static CachedNode getCachedEntry(int id, byte guard) {
		try {
			// On a miss, a new CachedNode is built from PcmMixer.lastSession and the id. A guard
			// of 1 turns the miss into an exception instead.
			CachedNode entry = (CachedNode) client.cachedNodes.get(id);
			if (null == entry) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				entry = new CachedNode(PcmMixer.lastSession, id);
			}

			return entry;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.mj(" + ')');
		}
	}

	static final void applyTileBorders(int startX, int startY, int spanX, int spanY, byte guard) {
		try {
			// Walks the inclusive rectangle, so a span of 2 covers 3 tiles, and skips tiles
			// outside 0..103. Any guard of 0 or less throws or returns early, so callers must pass
			// a positive guard.
			for (int y = startY; y <= startY + spanY; ++y) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				for (int x = startX; x <= startX + spanX; ++x) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (x >= 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (x < 104) {
							if (guard <= 0) {
								return;
							}

							if (y >= 0) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								if (y < 104) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									// Plane 0 only. Edge tiles then copy the height of the
									// neighbour just outside the rectangle: startX 10 with spanX 2
									// copies column 9 into 10 and column 13 into 12. Edges at 0 or
									// 103 keep their own height because they have no neighbour
									// there.
									SoundCache.tiles[0][x][y] = 127;
									if (startX == x && x > 0) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										RuntimeGlobals.tileHeights[0][x][y] = RuntimeGlobals.tileHeights[0][x - 1][y];
									}

									if (spanX + startX == x) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (x < 103) {
											if (guard <= 0) {
												throw new IllegalStateException();
											}

											RuntimeGlobals.tileHeights[0][x][y] = RuntimeGlobals.tileHeights[0][1 + x][y];
										}
									}

									// The y edges are handled after the x edges, so at a corner
									// tile the height from the row outside overwrites the one from
									// the column outside.
									if (startY == y) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (y > 0) {
											if (guard <= 0) {
												throw new IllegalStateException();
											}

											RuntimeGlobals.tileHeights[0][x][y] = RuntimeGlobals.tileHeights[0][x][y - 1];
										}
									}

									if (spanY + startY == y) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (y < 103) {
											RuntimeGlobals.tileHeights[0][x][y] = RuntimeGlobals.tileHeights[0][x][1 + y];
										}
									}
								}
							}
						}
					}
				}
			}


		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.f(" + ')');
		}
	}

	// CONSTRUCTOR(S)

	public SampleDecimator(int sourceRate, int targetRate) {
		// Equal rates leave coefficients null, which turns every instance method into a
		// pass-through.
		if (targetRate != sourceRate) {
			// Reduce both rates by their greatest common divisor
			int a = sourceRate;
			int b = targetRate;
			if (targetRate > sourceRate) {
				a = targetRate;
				b = sourceRate;
			}

			while (b != 0) {
				int remainder = a % b;
				a = b;
				b = remainder;
			}

			int divisor = a;
			// For example, 22050 to 11025 gives divisor 11025, lcm 2 and gcd 1. That means two
			// filter phases and one output for every two inputs.
			int lcm = sourceRate / divisor;
			int gcd = targetRate / divisor;
			this.ratioNumerator = -413470447 * lcm;
			this.ratioDenominator = gcd * -912008193;
			this.coefficients = new int[lcm][14];

			// One 14-tap Hamming-windowed sinc filter per input phase, in 16.16 fixed point
			for (int i = 0; i < lcm; ++i) {
				int[] tapArray = this.coefficients[i];
				// The filter centre sits at tap 6 plus the phase fraction. Taps are limited to
				// within 7 of the centre and to 0..13, so for phase 0 of 2 only taps 0..12 are
				// filled and tap 13 stays 0.
				double fractionalShift = (double) i / (double) lcm + 6.0D;
				int startTap = (int) Math.floor(fractionalShift - 7.0D + 1.0D);
				if (startTap < 0) {
					startTap = 0;
				}

				int endTap = (int) Math.ceil(fractionalShift + 7.0D);
				if (endTap > 14) {
					endTap = 14;
				}

				// The kernel is scaled by target/source. At delta 0 with the 2:1 rates, the window
				// is 1.0 and the tap is floor(0.5 + 65536 × 0.5) = 32768.
				double d = (double) gcd / (double) lcm;

				for (int tap = startTap; tap < endTap; ++tap) {
					double delta = (double) tap - fractionalShift;
					double window = 0.54D + 0.46D * Math.cos(0.2243994752564138D * delta);
					double rate = d;
					double phase = 3.141592653589793D * delta;
					// Near delta 0 the sinc takes its limit of 1, which avoids dividing by almost
					// zero.
					if (phase < -1.0E-4D || phase > 1.0E-4D) {
						rate = d * (Math.sin(phase) / phase);
					}

					double intermediate = rate * window;
					tapArray[tap] = (int) Math.floor(0.5D + (double) 65536.0F * intermediate);
				}
			}

		}
	}

	// INTERNAL INSTANCE METHODS

	int scaleSample(int value, short guard) {
		try {
			if (null != this.coefficients) {
				if (guard != 198) {
					throw new IllegalStateException();
				}

				// Converts a source-rate count to the target rate as value × target / source,
				// using long arithmetic so the product cannot overflow. At 2:1, 100 gives 50,
				// truncated toward zero. The guard must be 198 while resampling.
				value = (int) ((long) (-1857281025 * this.ratioDenominator) * (long) value / (long) (this.ratioNumerator * 1829904369));
			}

			return value;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.p(" + ')');
		}
	}

	int scaleIndex(int value) {
		if (null != this.coefficients) {
			value = (int) ((long) (368905449 * this.ratioDenominator) * (long) value / (long) (this.ratioNumerator * 1712914184));
		}

		return value;
	}

	byte[] resampleBytes(byte[] input) {
		if (this.coefficients != null) {
			// The extra 14 slots hold the taps of the last input samples, which land past the
			// scaled length.
			int newLength = (int) ((long) (this.ratioDenominator * -1857281025) * (long) input.length / (long) (this.ratioNumerator * 1829904369)) + 14;
			int[] accumulator = new int[newLength];
			int outputIndex = 0;
			int phaseRemainder = 0;

			for (int srcIndex = 0; srcIndex < input.length; ++srcIndex) {
				byte sample = input[srcIndex];
				// The remainder always stays below the reduced source rate, so it is always a
				// valid row of coefficients.
				int[] filter = this.coefficients[phaseRemainder];

				int i;
				for (i = 0; i < 14; ++i) {
					accumulator[i + outputIndex] += filter[i] * sample;
				}

				// Adds the reduced target rate to the remainder, and each whole multiple of the
				// source rate moves the output one slot. At 2:1 the remainder goes 0, 1, 0, 1 and
				// the output advances on every second input.
				i = phaseRemainder + -1857281025 * this.ratioDenominator;
				int step = i / (1829904369 * this.ratioNumerator);
				outputIndex += step;
				phaseRemainder = i - step * (1829904369 * this.ratioNumerator);
			}

			input = new byte[newLength];

			for (int index = 0; index < newLength; ++index) {
				// Adding 32768 before the shift rounds the 16.16 sum to the nearest integer.
				// Results outside the byte range are clamped to -128 or 127.
				int rounded = accumulator[index] + 32768 >> 16;
				if (rounded < -128) {
					input[index] = -128;
				} else if (rounded > 127) {
					input[index] = 127;
				} else {
					input[index] = (byte) rounded;
				}
			}
		}

		return input;
	}

	byte[] resampleBytesClamped(byte[] input) {
		if (this.coefficients != null) {
			int newLength = (int) ((long) (-1515114309 * this.ratioDenominator) * (long) input.length / (long) (-28984872 * this.ratioNumerator)) + 14;
			int[] accumulator = new int[newLength];
			int outputIndex = 0;
			int phaseRemainder = 0;

			for (int srcIndex = 0; srcIndex < input.length; ++srcIndex) {
				byte sample = input[srcIndex];
				int[] filter = this.coefficients[phaseRemainder];

				int i;
				for (i = 0; i < 14; ++i) {
					accumulator[i + outputIndex] += filter[i] * sample;
				}

				i = phaseRemainder + -1857281025 * this.ratioDenominator;
				int step = i / (1829904369 * this.ratioNumerator);
				outputIndex += step;
				phaseRemainder = i - step * (1829904369 * this.ratioNumerator);
			}

			input = new byte[newLength];

			for (int index = 0; index < newLength; ++index) {
				int rounded = accumulator[index] + 296907883 >> 16;
				if (rounded < -1836761833) {
					input[index] = -128;
				} else if (rounded > 2069456486) {
					input[index] = (byte) -1343028997;
				} else {
					input[index] = (byte) rounded;
				}
			}
		}

		return input;
	}

	int scaleInput(int value) {
		if (null != this.coefficients) {
			value = (int) ((long) (-1857281025 * this.ratioDenominator) * (long) value / (long) (this.ratioNumerator * -1200950763));
		}

		return value;
	}

	/**
	 * Same conversion as scaleSample, without a guard.
	 */
	int scaleOutput(int value) {
		if (null != this.coefficients) {
			value = (int) ((long) (-1857281025 * this.ratioDenominator) * (long) value / (long) (this.ratioNumerator * 1829904369));
		}

		return value;
	}

	int scaleDelta(int value) {
		if (null != this.coefficients) {
			value = (int) ((long) (-1857281025 * this.ratioDenominator) * (long) value / (long) (this.ratioNumerator * 1829904369));
		}

		return value;
	}

	int scaleWithCenter(int value, int guard) {
		try {
			if (null != this.coefficients) {
				if (guard != -709095343) {
					throw new IllegalStateException();
				}

				// Like scaleSample but adds 6, the centre offset of the filter, giving the output
				// index where a source position's main tap lands at phase 0. The guard must be
				// -709095343 while resampling.
				value = (int) ((long) (this.ratioDenominator * -1857281025) * (long) value / (long) (1829904369 * this.ratioNumerator)) + 6;
			}

			return value;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.f(" + ')');
		}
	}

	int scaleCentered(int value) {
		if (null != this.coefficients) {
			value = (int) ((long) (this.ratioDenominator * 273628527) * (long) value / (long) (-630481241 * this.ratioNumerator)) + 6;
		}

		return value;
	}

	byte[] resampleChecked(byte[] input, int guard) {
		try {
			if (this.coefficients != null) {
				if (guard != 849766572) {
					throw new IllegalStateException();
				}

				// Same resampling as resampleBytes, except the guard must be 849766572 whenever
				// the rates differ.
				int newLength = (int) ((long) (-1857281025 * this.ratioDenominator) * (long) input.length / (long) (1829904369 * this.ratioNumerator)) + 14;
				int[] accumulator = new int[newLength];
				int outputIndex = 0;
				int phaseRemainder = 0;

				for (int srcIndex = 0; srcIndex < input.length; ++srcIndex) {
					if (guard != 849766572) {
						throw new IllegalStateException();
					}

					byte sample = input[srcIndex];
					int[] filter = this.coefficients[phaseRemainder];

					int i;
					for (i = 0; i < 14; ++i) {
						if (guard != 849766572) {
							throw new IllegalStateException();
						}

						accumulator[i + outputIndex] += filter[i] * sample;
					}

					i = phaseRemainder + -1857281025 * this.ratioDenominator;
					int step = i / (1829904369 * this.ratioNumerator);
					outputIndex += step;
					phaseRemainder = i - step * (1829904369 * this.ratioNumerator);
				}

				input = new byte[newLength];

				for (int index = 0; index < newLength; ++index) {
					if (guard != 849766572) {
						throw new IllegalStateException();
					}

					int rounded = accumulator[index] + 32768 >> 16;
					if (rounded < -128) {
						if (guard != 849766572) {
							throw new IllegalStateException();
						}

						input[index] = -128;
					} else if (rounded > 127) {
						if (guard != 849766572) {
							throw new IllegalStateException();
						}

						input[index] = 127;
					} else {
						input[index] = (byte) rounded;
					}
				}
			}

			return input;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bg.c(" + ')');
		}
	}
}
