/*
 * Turns per-stage frequency and gain settings read from a byte buffer into polynomial coefficients
 * for two filters, index 0 and 1, each with up to four second-order stages. A read method fills
 * stageCounts, the start and end tables, and levelRange. computeCoefficients then blends start and
 * end values by a progress fraction and multiplies the stages' quadratics together. It writes
 * 16.16 fixed-point results into the static coefficients array and returns how many it wrote.
 * Filter 0 also carries an overall gain, held in the static gainScale and gainFixed. These outputs
 * are static, so every instance shares them and each computeCoefficients call overwrites the
 * previous result for that filter index.
 */
package unnamed;

import net.runelite.rs.api.RSAudioFilter;

public class BiquadFilter implements RSAudioFilter {
	/**
	 * Frequency for octave 0 in octaveToOmega; each further octave doubles it, so octave 1 gives
	 * 65.406394.
	 */
	static final float BASE_FREQ = 32.703197F;
	static final float FREQ_SCALE = 8.0F;
	static final float FULL_SCALE = 100.0F;
	static final int MAX_STAGES = 4;
	/**
	 * 16.16 fixed-point copy of gainScale, set only when computeCoefficients runs for filter 0; a
	 * gainScale of 0.1 gives 6553.
	 */
	static int gainFixed;
	static float gainScale;
	/**
	 * Stage count per filter, index 0 from the header's high nibble and index 1 from its low
	 * nibble; computeCoefficients returns twice this value.
	 */
	int[] stageCounts = new int[2];
	/**
	 * Indexed [filter][0 for start, 1 for end][stage]; values are 8192ths of an octave above
	 * BASE_FREQ.
	 */
	int[][][] freqTable = new int[2][2][4];

	/**
	 * Same layout as freqTable; values scale to decibels by 0.0015258789, so 65535 is close to 100
	 * dB.
	 */
	int[][][] gainTable;
	/**
	 * Start and end of filter 0's overall level, scaled by 0.0030517578 to decibels and turned
	 * into gainScale.
	 */
	int[] levelRange;

	/**
	 * Static results shared by every instance: [filter][k] holds the 16.16 fixed-point coefficient
	 * of x^(k+1), with eight slots for four stages.
	 */
	static int[][] coefficients = new int[2][8];
	/**
	 * Float scratch space for the polynomial product before the fixed-point conversion, also
	 * shared by all instances.
	 */
	static float[][] workCoefficients = new float[2][8];

	/**
	 * Interpolates the stage's start and end pitch by progress (0 gives the start, 1 the end),
	 * divides by 8192 to get octaves, and returns the angle from octaveToOmega.
	 */
	float frequencyOmega(int filterIndex, int stage, float progress) {
		return octaveToOmega((freqTable[filterIndex][0][stage] + progress * (freqTable[filterIndex][1][stage] - freqTable[filterIndex][0][stage]))
				* 0.00012207031F);
	}

	/**
	 * Blends start and end gain by progress, converts it to decibels and returns 1 - 10^(-dB/20).
	 * A value of 0 gives 0, 13107 (about 20 dB) gives 0.9, and larger values approach 1.
	 * computeCoefficients uses the result as the stage radius r.
	 */
	float attenuation(int filterIndex, int stage, float progress) {
		return 1.0F - (float) Math.pow(10.0, -((gainTable[filterIndex][0][stage] + progress * (gainTable[filterIndex][1][stage] - gainTable[filterIndex][0][stage]))
				* 0.0015258789F) / 20.0F);
	}

	/**
	 * Turns an octave count into an angle in radians per sample at 11025 samples per second:
	 * octave 1 gives 32.703197 × 2 × π / 11025 ≈ 0.01864.
	 */
	static float octaveToOmega(float octave) {
		return BASE_FREQ * (float) Math.pow(2.0, octave) * (float) Math.PI / 11025.0F;
	}

	BiquadFilter() {
		gainTable = new int[2][2][4];
		levelRange = new int[2];
	}

	/**
	 * Returns the number of coefficients written into coefficients[filterIndex], which is 0 when
	 * the filter has no stages. Each stage contributes the quadratic 1 + c·x + s·x², with c =
	 * -2r·cos(ω) and s = r². The stages are multiplied together in workCoefficients, where slot k
	 * holds the coefficient of x^(k+1) and the constant term stays an implicit 1.
	 */
	int computeCoefficients(int filterIndex, float progress) {

		// The overall gain is recomputed only on filter 0 calls, so filter 1 calls leave gainScale
		// and gainFixed as last set. A level of 0 gives 1.0, and 6554 units give about 0.1.
		if (filterIndex == 0) {
			gainScale = (float) Math.pow(0.1, ((float) levelRange[0] + (float) (levelRange[1] - levelRange[0]) * progress)
					* 0.0030517578F / 20.0F);
			gainFixed = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[filterIndex] == 0) {
			return 0;
		} else {
			// The first stage's quadratic is the starting product, with its two coefficients in
			// slots 0 and 1.
			float radius = attenuation(filterIndex, 0, progress);
			workCoefficients[filterIndex][0] = -2.0F * radius * (float) Math.cos(frequencyOmega(filterIndex, 0, progress));
			workCoefficients[filterIndex][1] = radius * radius;

			// Multiply in each further second-order stage
			for (int stage = 1; stage < stageCounts[filterIndex]; ++stage) {
				float stageRadius = attenuation(filterIndex, stage, progress);
				float cosineTerm = -2.0F * stageRadius * (float) Math.cos(frequencyOmega(filterIndex, stage, progress));
				float radiusSquared = stageRadius * stageRadius;
				// The two new top terms are set first, from the old highest slots, before the loop
				// below overwrites those slots.
				workCoefficients[filterIndex][stage * 2 + 1] = workCoefficients[filterIndex][stage * 2 - 1] * radiusSquared;
				workCoefficients[filterIndex][stage * 2] = workCoefficients[filterIndex][stage * 2 - 1] * cosineTerm + workCoefficients[filterIndex][stage * 2 - 2] * radiusSquared;

				// Descending order keeps slots k-1 and k-2 at their previous-product values when
				// slot k reads them. With stages (c0,s0) then (c1,s1), this loop does nothing. The
				// lines around it give [c0+c1, s0+c0·c1+s1, c0·s1+s0·c1, s0·s1].
				for (int coefficient = stage * 2 - 1; coefficient >= 2; --coefficient) {
					workCoefficients[filterIndex][coefficient] += workCoefficients[filterIndex][coefficient - 1] * cosineTerm + workCoefficients[filterIndex][coefficient - 2] * radiusSquared;
				}

				// Slots 1 and 0 are handled outside the loop because the implicit constant 1 takes
				// the place of the slot before slot 0. Slot 0 is updated last because slot 1 still
				// needs its old value.
				workCoefficients[filterIndex][1] += workCoefficients[filterIndex][0] * cosineTerm + radiusSquared;
				workCoefficients[filterIndex][0] += cosineTerm;
			}

			// Only filter 0's coefficients are scaled by the overall gain.
			if (filterIndex == 0) {
				for (int index = 0; index < stageCounts[0] * 2; ++index) {
					workCoefficients[0][index] *= gainScale;
				}
			}

			// Convert to 16.16 fixed point
			for (int index = 0; index < stageCounts[filterIndex] * 2; ++index) {
				// The cast truncates toward zero, so 0.5 becomes 32768 and -0.9 becomes -58982.
				coefficients[filterIndex][index] = (int) (workCoefficients[filterIndex][index] * 65536.0F);
			}

			return stageCounts[filterIndex] * 2;
		}
	}

	/**
	 * Parses one filter definition from the buffer into stageCounts, levelRange and both tables.
	 * It reads one header byte, then, if the header is nonzero, two level shorts and a mask byte.
	 * Next come the start frequency and gain pairs for every stage of filter 0, then filter 1. End
	 * pairs follow only for masked stages.
	 */
	final void readSettings(ByteBuffer2 buffer, FilterReader reader) {
		int header = buffer.readUnsignedByte( (short) 6292);
		// A header of 0x21 gives filter 0 two stages and filter 1 one. Each nibble must stay at or
		// below 4, since the tables hold four stages per filter.
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			levelRange[0] = buffer.readUnsignedShort( (byte) 2);
			levelRange[1] = buffer.readUnsignedShort( (byte) 2);
			int interpolateMask = buffer.readUnsignedByte( (short) 10787);

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					freqTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
					gainTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
				}
			}

			// A set mask bit means the stage has its own end values, otherwise it keeps the start values
			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					// Tests mask bit filterIndex·4 + stage, so filter 1 stage 2 uses bit 6 (0x40).
					if ((interpolateMask & 1 << filterIndex * 4 << stage) != 0) {
						freqTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
						gainTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
					} else {
						freqTable[filterIndex][1][stage] = freqTable[filterIndex][0][stage];
						gainTable[filterIndex][1][stage] = gainTable[filterIndex][0][stage];
					}
				}
			}

			// reader.decode receives the buffer only when some value changes with progress, either
			// through a masked stage or through differing level ends.
			if (interpolateMask != 0 || levelRange[1] != levelRange[0]) {
				reader.decode(buffer);
			}
		} else {
			// With no stages, the level range is zeroed so filter 0's gainScale becomes 1.0. The
			// frequency and gain tables keep their earlier contents, but nothing reads them while
			// both counts are 0.
			levelRange[1] = levelRange[0] = 0;
		}
	}

	

	/**
	 * Same formula as octaveToOmega.
	 */
	static float octaveToOmegaRad(float octave) {
		return BASE_FREQ * (float) Math.pow(2.0, octave) * (float) Math.PI / 11025.0F;
	}

	/**
	 * Same result as attenuation.
	 */
	float attenuationAlt(int filterIndex, int stage, float progress) {
		return 1.0F - (float) Math.pow(10.0, -((gainTable[filterIndex][0][stage] + progress * (gainTable[filterIndex][1][stage] - gainTable[filterIndex][0][stage]))
				* 0.0015258789F) / 20.0F);
	}

	/**
	 * Same result as frequencyOmega.
	 */
	float frequencyOmegaAlt(int filterIndex, int stage, float progress) {
		return octaveToOmega((freqTable[filterIndex][0][stage] + progress * (freqTable[filterIndex][1][stage] - freqTable[filterIndex][0][stage]))
				* 0.00012207031F);
	}

	/**
	 * Same formula as octaveToOmega.
	 */
	static float octaveToOmegaScaled(float octave) {
		return BASE_FREQ * (float) Math.pow(2.0, octave) * (float) Math.PI / 11025.0F;
	}

	/**
	 * Same formula as octaveToOmega.
	 */
	static float octaveToOmegaUnit(float octave) {
		return BASE_FREQ * (float) Math.pow(2.0, octave) * (float) Math.PI / 11025.0F;
	}

	/**
	 * Same result as frequencyOmega.
	 */
	float frequencyOmegaB(int filterIndex, int stage, float progress) {
		return octaveToOmega((freqTable[filterIndex][0][stage] + progress * (freqTable[filterIndex][1][stage] - freqTable[filterIndex][0][stage]))
				* 0.00012207031F);
	}

	/**
	 * Same result as frequencyOmega.
	 */
	float frequencyOmegaC(int filterIndex, int stage, float progress) {
		return octaveToOmega((freqTable[filterIndex][0][stage] + progress * (freqTable[filterIndex][1][stage] - freqTable[filterIndex][0][stage]))
				* 0.00012207031F);
	}

	/**
	 * Same steps and same shared static outputs as computeCoefficients.
	 */
	int computeCoefficientsCopy(int filterIndex, float progress) {
		if (filterIndex == 0) {
			gainScale = (float) Math.pow(0.1, ((float) levelRange[0] + (float) (levelRange[1] - levelRange[0]) * progress)
					* 0.0030517578F / 20.0F);
			gainFixed = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[filterIndex] == 0) {
			return 0;
		} else {
			float radius = attenuation(filterIndex, 0, progress);
			workCoefficients[filterIndex][0] = -2.0F * radius * (float) Math.cos(frequencyOmega(filterIndex, 0, progress));
			workCoefficients[filterIndex][1] = radius * radius;

			for (int stage = 1; stage < stageCounts[filterIndex]; ++stage) {
				float stageRadius = attenuation(filterIndex, stage, progress);
				float cosineTerm = -2.0F * stageRadius * (float) Math.cos(frequencyOmega(filterIndex, stage, progress));
				float radiusSquared = stageRadius * stageRadius;
				workCoefficients[filterIndex][stage * 2 + 1] = workCoefficients[filterIndex][stage * 2 - 1] * radiusSquared;
				workCoefficients[filterIndex][stage * 2] = workCoefficients[filterIndex][stage * 2 - 1] * cosineTerm + workCoefficients[filterIndex][stage * 2 - 2] * radiusSquared;

				for (int coefficient = stage * 2 - 1; coefficient >= 2; --coefficient) {
					workCoefficients[filterIndex][coefficient] += workCoefficients[filterIndex][coefficient - 1] * cosineTerm + workCoefficients[filterIndex][coefficient - 2] * radiusSquared;
				}

				workCoefficients[filterIndex][1] += workCoefficients[filterIndex][0] * cosineTerm + radiusSquared;
				workCoefficients[filterIndex][0] += cosineTerm;
			}

			if (filterIndex == 0) {
				for (int index = 0; index < stageCounts[0] * 2; ++index) {
					workCoefficients[0][index] *= gainScale;
				}
			}

			for (int index = 0; index < stageCounts[filterIndex] * 2; ++index) {
				coefficients[filterIndex][index] = (int) (workCoefficients[filterIndex][index] * 65536.0F);
			}

			return stageCounts[filterIndex] * 2;
		}
	}

	/**
	 * Same parsing as readSettings; only the values passed to readUnsignedByte differ.
	 */
	final void readSettingsStreamA(ByteBuffer2 buffer, FilterReader reader) {
		int header = buffer.readUnsignedByte( (short) 24023);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			levelRange[0] = buffer.readUnsignedShort( (byte) 2);
			levelRange[1] = buffer.readUnsignedShort( (byte) 2);
			int interpolateMask = buffer.readUnsignedByte( (short) 23993);

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					freqTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
					gainTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
				}
			}

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					if ((interpolateMask & 1 << filterIndex * 4 << stage) != 0) {
						freqTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
						gainTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
					} else {
						freqTable[filterIndex][1][stage] = freqTable[filterIndex][0][stage];
						gainTable[filterIndex][1][stage] = gainTable[filterIndex][0][stage];
					}
				}
			}

			if (interpolateMask != 0 || levelRange[1] != levelRange[0]) {
				reader.decode(buffer);
			}
		} else {
			levelRange[1] = levelRange[0] = 0;
		}
	}

	/**
	 * Same parsing as readSettings; only the values passed to readUnsignedByte differ.
	 */
	final void readSettingsStreamB(ByteBuffer2 buffer, FilterReader reader) {
		int header = buffer.readUnsignedByte( (short) 19120);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			levelRange[0] = buffer.readUnsignedShort( (byte) 2);
			levelRange[1] = buffer.readUnsignedShort( (byte) 2);
			int interpolateMask = buffer.readUnsignedByte( (short) 3737);

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					freqTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
					gainTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
				}
			}

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					if ((interpolateMask & 1 << filterIndex * 4 << stage) != 0) {
						freqTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
						gainTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
					} else {
						freqTable[filterIndex][1][stage] = freqTable[filterIndex][0][stage];
						gainTable[filterIndex][1][stage] = gainTable[filterIndex][0][stage];
					}
				}
			}

			if (interpolateMask != 0 || levelRange[1] != levelRange[0]) {
				reader.decode(buffer);
			}
		} else {
			levelRange[1] = levelRange[0] = 0;
		}
	}

	/**
	 * Same parsing as readSettings; only the values passed to readUnsignedByte differ.
	 */
	final void readSettingsStreamC(ByteBuffer2 buffer, FilterReader reader) {
		int header = buffer.readUnsignedByte( (short) 8367);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			levelRange[0] = buffer.readUnsignedShort( (byte) 2);
			levelRange[1] = buffer.readUnsignedShort( (byte) 2);
			int interpolateMask = buffer.readUnsignedByte( (short) 22893);

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					freqTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
					gainTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
				}
			}

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					if ((interpolateMask & 1 << filterIndex * 4 << stage) != 0) {
						freqTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
						gainTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
					} else {
						freqTable[filterIndex][1][stage] = freqTable[filterIndex][0][stage];
						gainTable[filterIndex][1][stage] = gainTable[filterIndex][0][stage];
					}
				}
			}

			if (interpolateMask != 0 || levelRange[1] != levelRange[0]) {
				reader.decode(buffer);
			}
		} else {
			levelRange[1] = levelRange[0] = 0;
		}
	}

	/**
	 * Same parsing as readSettings; only the values passed to readUnsignedByte differ.
	 */
	final void readSettingsStreamD(ByteBuffer2 buffer, FilterReader reader) {
		int header = buffer.readUnsignedByte( (short) 23859);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			levelRange[0] = buffer.readUnsignedShort( (byte) 2);
			levelRange[1] = buffer.readUnsignedShort( (byte) 2);
			int interpolateMask = buffer.readUnsignedByte( (short) 31851);

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					freqTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
					gainTable[filterIndex][0][stage] = buffer.readUnsignedShort( (byte) 2);
				}
			}

			for (int filterIndex = 0; filterIndex < 2; ++filterIndex) {
				for (int stage = 0; stage < stageCounts[filterIndex]; ++stage) {
					if ((interpolateMask & 1 << filterIndex * 4 << stage) != 0) {
						freqTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
						gainTable[filterIndex][1][stage] = buffer.readUnsignedShort( (byte) 2);
					} else {
						freqTable[filterIndex][1][stage] = freqTable[filterIndex][0][stage];
						gainTable[filterIndex][1][stage] = gainTable[filterIndex][0][stage];
					}
				}
			}

			if (interpolateMask != 0 || levelRange[1] != levelRange[0]) {
				reader.decode(buffer);
			}
		} else {
			levelRange[1] = levelRange[0] = 0;
		}
	}
}
