/*
 * decode reads a tone's envelopes, harmonics, echo and filter settings; it must run before
 * synthesize, which reads them. synthesize renders one sample at a time: the pitch and volume
 * envelopes give frequency and amplitude, vibrato, tremolo and the gate change them, and the
 * harmonics are summed. Echo is then added over the whole buffer, and the filter runs last.
 * SoundEffect places the result at the tone's start offset.
 */
package unnamed;

import java.util.Random;

/**
 * One voice of a synthesized sound effect at 22050 Hz: a waveform whose frequency (Hz) and
 * amplitude (0..32767) follow envelopes, with optional vibrato, tremolo and on/off gating, up to
 * ten harmonics, an echo, and the BiquadFilter whose progress follows its own envelope.
 * <p>
 * Layout: pitch and volume envelopes; a flag byte, then vibrato rate (Hz) and depth (Hz)
 * envelopes when it is 1; a flag byte, then tremolo rate (Hz) and depth (0..65535) envelopes; a
 * flag byte, then on-time and off-time (ms) envelopes; up to ten harmonics, each a volume byte
 * (percent, 0 ends the list), a signed short pitch offset in tenths of a semitone and an unsigned
 * short delay in ms; echo delay (ms, short) and volume (percent, byte); duration and start (ms,
 * shorts); then the filter settings.
 */
public class SoundTone {

	static final int SAMPLE_RATE = 22050;
	static final int[] noise = new int[32768];
	FilterReader pitch;
	FilterReader volume;
	FilterReader vibratoRate;
	FilterReader vibratoDepth;
	FilterReader tremoloRate;
	FilterReader tremoloDepth;
	FilterReader gateOn;
	FilterReader gateOff;
	int[] harmonicVolumes = new int[10];
	int[] harmonicPitches = new int[10];
	int[] harmonicDelays = new int[10];
	/**
	 * At most 10; 0 makes synthesize use a single voice at the base pitch and full volume.
	 */
	int harmonicCount;
	int echoDelay;
	int echoVolume;
	int duration;
	int start;
	BiquadFilter filter;
	FilterReader filterEnvelope;

	static {
		Random random = new Random(0L);

		for (int i = 0; i < noise.length; ++i) {
			// (x & 2) - 1 is -1 or 1, shifted to -32768 or 32768; the fixed seed gives the same
			// noise on every run.
			noise[i] = (random.nextInt() & 2) - 1 << 15;
		}
	}

	SoundTone() {
	}

	static FilterReader readEnvelope(ByteBuffer2 buffer) {
		FilterReader envelope = new FilterReader();
		envelope.decode(buffer);
		return envelope;
	}

	final void decode(ByteBuffer2 buffer) {
		this.pitch = readEnvelope(buffer);
		this.volume = readEnvelope(buffer);
		if (buffer.readUnsignedByte(0) != 0) {
			this.vibratoRate = readEnvelope(buffer);
			this.vibratoDepth = readEnvelope(buffer);
		}

		if (buffer.readUnsignedByte(0) != 0) {
			this.tremoloRate = readEnvelope(buffer);
			this.tremoloDepth = readEnvelope(buffer);
		}

		if (buffer.readUnsignedByte(0) != 0) {
			this.gateOn = readEnvelope(buffer);
			this.gateOff = readEnvelope(buffer);
		}

		// The list ends at a zero volume byte, or after ten harmonics with no end byte read.
		while (this.harmonicCount < 10) {
			int harmonicVolume = buffer.readUnsignedByte(0);
			if (harmonicVolume == 0) {
				break;
			}

			this.harmonicVolumes[this.harmonicCount] = harmonicVolume;
			this.harmonicPitches[this.harmonicCount] = buffer.readShort(2);
			this.harmonicDelays[this.harmonicCount] = buffer.readUnsignedShort(2);
			++this.harmonicCount;
		}

		this.echoDelay = buffer.readUnsignedShort(2);
		this.echoVolume = buffer.readUnsignedByte(0);
		this.duration = buffer.readUnsignedShort(2);
		this.start = buffer.readUnsignedShort(2);
		this.filter = new BiquadFilter();
		this.filterEnvelope = new FilterReader();
		this.filter.readSettings(buffer, this.filterEnvelope);
	}

	/**
	 * The waveform at a phase of 0..65535 per cycle, from -32768 to 32767.
	 */
	static int wave(int form, int phase) {
		phase &= 65535;
		if (form == 1) {
			// Form 1 is a square wave, 2 a sine, 3 a sawtooth and 4 noise indexed by phase / 2;
			// any other form, 0 included, is silent.
			return phase < 32768 ? 32767 : -32768;
		} else if (form == 2) {
			return (int) (Math.sin((double) phase * Math.PI / 32768.0D) * 32767.0D);
		} else if (form == 3) {
			return phase - 32768;
		} else if (form == 4) {
			return noise[phase >> 1];
		} else {
			return 0;
		}
	}

	/**
	 * Phase step per sample, in 1/65536 cycle units shifted left by 16, for a frequency in Hz.
	 */
	static int phaseStep(double hertz) {
		// The upper 16 bits of the phase sum are the 0..65535 phase; 440 Hz steps by about
		// 85,704,562 per sample.
		return (int) (long) (hertz * 4294967296.0D / (double) SAMPLE_RATE);
	}

	/**
	 * The tone's samples (about 16-bit), duration ms long.
	 */
	final int[] synthesize() {
		int length = this.duration * SAMPLE_RATE / 1000;
		int[] output = new int[length];
		// A pitch form of 0 still returns a full-length array of zeros, so the tone keeps its
		// place in the mix.
		if (length <= 0 || this.pitch.form == 0) {
			return output;
		}

		int harmonics = this.harmonicCount;
		double[] multipliers = new double[Math.max(harmonics, 1)];
		int[] volumes = new int[multipliers.length];
		int[] delays = new int[multipliers.length];
		if (harmonics == 0) {
			multipliers[0] = 1.0D;
			volumes[0] = 100;
			harmonics = 1;
		} else {
			for (int h = 0; h < harmonics; ++h) {
				// 120 tenths make an octave: an offset of 120 doubles the frequency, and -60
				// scales it by about 0.707.
				multipliers[h] = Math.pow(2.0D, (double) this.harmonicPitches[h] / 120.0D);
				volumes[h] = this.harmonicVolumes[h];
				// Harmonic delays become sample counts; until a delay passes, its harmonic adds
				// nothing and its phase stays at 0.
				delays[h] = this.harmonicDelays[h] * SAMPLE_RATE / 1000;
			}
		}

		int[] phases = new int[harmonics];
		int vibratoPhase = 0;
		int tremoloPhase = 0;
		int gateTime = 0;

		for (int n = 0; n < length; ++n) {
			double frequency = (double) this.pitch.valueAt(n, length);
			int amplitude = this.volume.valueAt(n, length);
			if (this.vibratoRate != null) {
				// The rate's waveform, scaled by depth / 32768, moves the frequency up to depth Hz
				// either way.
				frequency += (double) this.vibratoDepth.valueAt(n, length) * (double) wave(this.vibratoRate.form, vibratoPhase >>> 16) / 32768.0D;
				vibratoPhase += phaseStep((double) this.vibratoRate.valueAt(n, length));
			}

			if (this.tremoloRate != null) {
				int depth = this.tremoloDepth.valueAt(n, length);
				int swing = 32768 + wave(this.tremoloRate.form, tremoloPhase >>> 16);
				// swing runs from 0 to 65535, so the cut is amplitude * depth * swing / 2^32;
				// depth 32768 at swing 32768 takes away a quarter.
				amplitude -= (int) ((long) amplitude * (long) depth * (long) swing >> 32);
				tremoloPhase += phaseStep((double) this.tremoloRate.valueAt(n, length));
			}

			if (this.gateOn != null) {
				// The gate counter cycles over on + off samples: the first on samples pass and the
				// rest are muted. On 10 ms and off 20 ms give 220 + 441 samples per cycle.
				int on = this.gateOn.valueAt(n, length) * SAMPLE_RATE / 1000;
				int off = this.gateOff.valueAt(n, length) * SAMPLE_RATE / 1000;
				if (gateTime >= on + off) {
					gateTime = 0;
				}

				if (gateTime++ >= on) {
					amplitude = 0;
				}
			}

			int sum = 0;

			for (int h = 0; h < harmonics; ++h) {
				if (n >= delays[h]) {
					// Integer division at each step truncates; wave times amplitude is scaled by
					// 32768, then by the harmonic's volume percent.
					sum += wave(this.pitch.form, phases[h] >>> 16) * amplitude / 32768 * volumes[h] / 100;
					phases[h] += phaseStep(frequency * multipliers[h]);
				}
			}

			output[n] = sum;
		}

		if (this.echoVolume > 0 && this.echoDelay > 0) {
			int delay = this.echoDelay * SAMPLE_RATE / 1000;

			// The echo is added in place going forward, so echoed samples echo again: with a 100
			// ms delay (2205 samples) and volume 50, sample 4410 gets a quarter of sample 0.
			for (int n = delay; n < length; ++n) {
				output[n] += output[n - delay] * this.echoVolume / 100;
			}
		}

		this.applyFilter(output);
		return output;
	}

	/**
	 * Runs the samples through the filter: filter 0 gives the feed-forward terms and filter 1 the
	 * feedback terms, recomputed every 128 samples as the filter envelope moves.
	 */
	final void applyFilter(int[] output) {
		// With no stages on either side the samples stay unfiltered.
		if (this.filter.stageCounts[0] == 0 && this.filter.stageCounts[1] == 0) {
			return;
		}

		int length = output.length;
		// The copy keeps the unfiltered input for the feed-forward terms while output is
		// overwritten with the results the feedback terms need.
		int[] input = output.clone();
		int[] forward = new int[8];
		int[] feedback = new int[8];

		for (int block = 0; block < length; block += 128) {
			// Progress is taken at each block's start as a fraction of the tone; the block halfway
			// through reads the envelope at about 32767, and the result is divided by 65536.
			float progress = (float) this.filterEnvelope.levelAt((int) ((long) block * 65535L / (long) length)) / 65536.0F;
			int forwardCount = this.filter.computeCoefficients(0, progress);
			// The second computeCoefficients call overwrites the shared statics, so the gain and
			// side 0's coefficients are copied before it.
			int gain = BiquadFilter.gainFixed;
			System.arraycopy(BiquadFilter.coefficients[0], 0, forward, 0, 8);
			int feedbackCount = this.filter.computeCoefficients(1, progress);
			System.arraycopy(BiquadFilter.coefficients[1], 0, feedback, 0, 8);
			int end = Math.min(block + 128, length);

			for (int n = block; n < end; ++n) {
				// The gain is fixed-point with 16 fractional bits, undone by the shift below.
				long value = (long) input[n] * (long) gain;

				// k <= n keeps the terms from reading before the first sample, so the first
				// samples use fewer terms.
				for (int k = 1; k <= forwardCount && k <= n; ++k) {
					value += (long) forward[k - 1] * (long) input[n - k];
				}

				for (int k = 1; k <= feedbackCount && k <= n; ++k) {
					value -= (long) feedback[k - 1] * (long) output[n - k];
				}

				value >>= 16;
				// The result is clamped to signed 24 bits.
				output[n] = value > 8388607L ? 8388607 : (value < -8388608L ? -8388608 : (int) value);
			}
		}
	}
}
