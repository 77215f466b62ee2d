// Stands in for the game's file server: encoders of the sound files it serves, each in the form
// the client's decoder reads: synthesized sound effects (SoundEffect), music tracks (MusicTrack),
// music patches (MusicPatch) and Vorbis-coded music samples with their shared setup (SoundLoader).
package server;

import java.io.ByteArrayOutputStream;

public final class AudioEncoders {

	/** The sample rate of effects and Vorbis samples. */
	static final int RATE = 22050;
	/** The Vorbis block size (short and long blocks alike) and the residue partition size. */
	static final int BLOCK = 256;
	static final int PARTITION = 16;

	private AudioEncoders() {
	}

	/**
	 * A sound effect of one tone (SoundEffect, SoundTone): the waveform (1 square, 2 sine, 3 saw,
	 * 4 noise) at the given frequency, fading out over ms milliseconds, without loop.
	 */
	public static byte[] effect(int form, int hertz, int ms) {
		// Every effect here is a single tone with a fixed amplitude fade, while the game's effects
		// can layer up to ten tones.
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(1);
		envelope(out, form, hertz, hertz);
		envelope(out, 0, 20000, 0);
		// No vibrato, tremolo or gating, no harmonics, no echo.
		out.write(new byte[4], 0, 4);
		out.writeShort(0);
		out.writeByte(0);
		out.writeShort(ms);
		out.writeShort(0);
		// No filter.
		out.writeByte(0);
		out.write(new byte[9], 0, 9);
		out.writeShort(0);
		out.writeShort(0);
		return out.bytes();
	}

	/** An envelope (FilterReader) going linearly from start to end over the tone. */
	private static void envelope(ArchiveEncoder.Out out, int form, int start, int end) {
		out.writeByte(form);
		out.writeInt(start);
		out.writeInt(end);
		out.writeByte(2);
		out.writeInt(0);
		out.writeShort(65535);
		out.writeShort(65535);
	}

	/**
	 * A packed one-track song (MusicTrack) at 96 ticks a beat, on program 0 of channel 0: each key
	 * sounds one beat at velocity 100, one after the other. No keys make a silent song.
	 */
	public static byte[] track(int... keys) {
		int division = 96;
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		// Event opcodes: program change, note on and off per key, end of track.
		out.writeByte(6);
		for (int i = 0; i < keys.length; i++) {
			out.writeByte(0);
			out.writeByte(1);
		}
		out.writeByte(7);
		// Delta times: a note off a beat after its note on.
		out.writeByte(0);
		for (int i = 0; i < keys.length; i++) {
			out.writeByte(0);
			varInt(out, division);
		}
		out.writeByte(0);
		// Note stream (deltas of the running key), note-on velocities (deltas), note-off
		// velocities, then the program.
		int previous = 0;
		for (int key : keys) {
			out.writeByte(key - previous);
			out.writeByte(0);
			previous = key;
		}
		for (int i = 0; i < keys.length; i++) {
			out.writeByte(i == 0 ? 100 : 0);
		}
		out.write(new byte[keys.length], 0, keys.length);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(division);
		return out.bytes();
	}

	/** A var int as ByteBuffer2.readVarInt reads it: 7 bits a byte, the high groups first. */
	private static void varInt(ArchiveEncoder.Out out, int value) {
		for (int shift = 28; shift > 0; shift -= 7) {
			if (value >>> shift != 0) {
				out.writeByte(value >>> shift | 128);
			}
		}
		out.writeByte(value & 127);
	}

	/**
	 * A music patch (MusicPatch) of key ranges: range i starts at firstKeys[i] (the first at 0)
	 * and plays sample samples[i] at its own pitch on key roots[i]. A sample is
	 * (sound id << 2 | 1 for a Vorbis sample of the music sample archive, 0 for a synthesized one
	 * of the sound effect archive).
	 */
	public static byte[] patch(int[] firstKeys, int[] samples, int[] roots) {
		int ranges = samples.length;
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		// Exclusive classes (none) and pans (centre), one run each.
		out.write(new byte[4], 0, 4);
		// One instrument without envelopes; no volume or pan envelopes.
		out.write(new byte[5], 0, 5);
		// The sample runs: the length of each range but the last.
		for (int i = 1; i < ranges; i++) {
			out.writeByte(firstKeys[i] - firstKeys[i - 1]);
		}
		out.writeByte(0);
		// Root keys: fine tuning, then the key, as deltas over the 128 keys.
		out.write(new byte[128], 0, 128);
		int root = 0;
		for (int key = 0; key < 128; key++) {
			int range = ranges - 1;
			while (range > 0 && key < firstKeys[range]) {
				range--;
			}
			out.writeByte(roots[range] - root);
			root = roots[range];
		}
		for (int sample : samples) {
			out.writeByte(sample + 1);
		}
		// Volume per range, the patch volume, the instrument's decay and vibrato.
		for (int i = 0; i < ranges; i++) {
			out.writeByte(99);
		}
		out.writeByte(127);
		out.writeByte(0);
		out.writeByte(0);
		return out.bytes();
	}

	/**
	 * The Vorbis setup shared by all samples (SoundLoader.decodeSetup): blocks of 256, codebook 0
	 * (two one-bit entries) picks the residue class, codebook 1 codes a spectral value of -16 to 15
	 * in 5 bits; a floor of type 1 without partitions (a line between two points); a residue of
	 * type 1 in partitions of 16 values; one mapping and one mode.
	 */
	public static byte[] vorbisSetup() {
		Bits bits = new Bits();
		bits.put(4, 8);
		bits.put(4, 8);
		bits.put(8, 1);
		codebook(bits, 1, 2, false);
		codebook(bits, 5, 32, true);
		bits.put(6, 0);
		bits.put(16, 0);
		// Floor 1: no partitions, multiplier 1, the second point at x = 128.
		bits.put(6, 0);
		bits.put(16, 1);
		bits.put(5, 0);
		bits.put(2, 0);
		bits.put(4, 7);
		// Residue 1: values 0 to 127, one class whose first pass uses codebook 1.
		bits.put(6, 0);
		bits.put(16, 1);
		bits.put(24, 0);
		bits.put(24, BLOCK / 2);
		bits.put(24, PARTITION - 1);
		bits.put(6, 0);
		bits.put(8, 0);
		bits.put(3, 1);
		bits.put(1, 0);
		bits.put(8, 1);
		// Mapping 0: one submap of floor 0 and residue 0.
		bits.put(6, 0);
		bits.put(16, 0);
		bits.put(4, 0);
		bits.put(24, 0);
		// Mode 0: short blocks, mapping 0.
		bits.put(6, 0);
		bits.put(1, 0);
		bits.put(32, 0);
		bits.put(8, 0);
		return bits.bytes();
	}

	/**
	 * A codebook of entries codewords, all of the given length; with values, entry e stands for
	 * the value e - 16.
	 */
	private static void codebook(Bits bits, int length, int entries, boolean values) {
		bits.put(24, 0x564342);
		bits.put(16, 1);
		bits.put(24, entries);
		bits.put(1, 0);
		bits.put(1, 0);
		for (int i = 0; i < entries; i++) {
			bits.put(5, length - 1);
		}
		bits.put(4, values ? 1 : 0);
		if (values) {
			bits.put(32, 0x80000000 | 788 << 21 | 16);
			bits.put(32, 788 << 21 | 1);
			bits.put(4, 4);
			bits.put(1, 0);
			for (int i = 0; i < entries; i++) {
				bits.put(5, i);
			}
		}
	}

	/**
	 * A Vorbis-coded sample (SoundLoader) of a sine at the given frequency, ms milliseconds long,
	 * fading out: the header (rate, sample count, no loop), then one packet per half block. Each
	 * block's windowed samples go through the MDCT, and its spectrum is coded as a flat floor level
	 * and the residue, the spectrum in steps of that level.
	 */
	public static byte[] vorbis(int hertz, int ms) {
		int count = RATE * ms / 1000;
		float[] signal = new float[count];
		for (int i = 0; i < count; i++) {
			signal[i] = (float) (0.6 * Math.sin(2 * Math.PI * hertz * i / RATE) * (count - i) / count);
		}
		int half = BLOCK / 2;
		int packets = (count + half - 1) / half + 1;
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeInt(RATE);
		out.writeInt(count);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(packets);
		for (int packet = 0; packet < packets; packet++) {
			byte[] data = audioPacket(signal, (packet - 1) * half);
			varInt(out, data.length);
			out.write(data, 0, data.length);
		}
		return out.bytes();
	}

	/** One audio packet: the block of BLOCK samples from start, outside the signal silence. */
	private static byte[] audioPacket(float[] signal, int start) {
		int half = BLOCK / 2;
		double[] spectrum = new double[half];
		double peak = 0;
		for (int k = 0; k < half; k++) {
			double sum = 0;
			for (int i = 0; i < BLOCK; i++) {
				int at = start + i;
				if (at >= 0 && at < signal.length) {
					double window = Math.sin(Math.PI / 2 * Math.pow(Math.sin((Math.min(i, BLOCK - 1 - i) + 0.5) / half * Math.PI / 2), 2));
					sum += signal[at] * window * Math.cos(2 * Math.PI / BLOCK * (i + 0.5 + BLOCK / 4.0) * (k + 0.5));
				}
			}
			spectrum[k] = sum * 4 / BLOCK;
			peak = Math.max(peak, Math.abs(spectrum[k]));
		}
		Bits bits = new Bits();
		bits.put(1, 0);
		// The floor level: the smallest whose steps reach the peak within 15 of them.
		int level = 0;
		while (level < 255 && floorStep(level) * 15.5 < peak) {
			level++;
		}
		if (peak == 0) {
			bits.put(1, 0);
			return bits.bytes();
		}
		bits.put(1, 1);
		bits.put(8, level);
		bits.put(8, level);
		for (int k = 0; k < half; k++) {
			if (k % PARTITION == 0) {
				bits.put(1, 0);
			}
			int value = (int) Math.round(spectrum[k] / floorStep(level));
			value = Math.max(-16, Math.min(15, value)) + 16;
			for (int bit = 4; bit >= 0; bit--) {
				bits.put(1, value >> bit);
			}
		}
		return bits.bytes();
	}

	/** The floor's amplitude at a level (VorbisFloor.inverseDbTable). */
	private static double floorStep(int level) {
		return Math.pow(1.0649863E-7D, (255 - level) / 255.0D);
	}

	/** A bit writer, least significant bit first, as SoundLoader.readBits reads. */
	static final class Bits {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current;
		private int used;

		void put(int count, int value) {
			for (int i = 0; i < count; i++) {
				this.current |= (value >>> i & 1) << this.used;
				if (++this.used == 8) {
					this.out.write(this.current);
					this.current = 0;
					this.used = 0;
				}
			}
		}

		byte[] bytes() {
			if (this.used > 0) {
				this.out.write(this.current);
				this.current = 0;
				this.used = 0;
			}
			return this.out.toByteArray();
		}
	}
}
