/*
 * Decodes up to ten tones, then mixes them by adding each tone's synthesized samples at its own
 * start offset, scaling the sum to bytes and clamping it. toSampleData wraps the mix with the loop
 * region converted from ms to samples; each call runs mix again, so every tone is synthesized
 * anew.
 */
package unnamed;

/**
 * A synthesized sound effect from the sound effect archive: up to ten tones, each starting at its
 * own offset, mixed into 8-bit PCM at 22050 Hz, with a loop region given in milliseconds.
 * <p>
 * Layout: ten slots, each a byte that is 0 for an empty slot or followed by a tone (SoundTone);
 * then the loop start and loop end in ms as unsigned shorts.
 */
public class SoundEffect {

	SoundTone[] tones = new SoundTone[10];
	int loopStart;
	int loopEnd;

	SoundEffect(ByteBuffer2 buffer) {
		for (int i = 0; i < 10; ++i) {
			// The marker byte is consumed for every slot, and only a nonzero one is followed by a
			// tone, so empty slots stay null.
			if (buffer.readUnsignedByte(0) != 0) {
				this.tones[i] = new SoundTone();
				this.tones[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(2);
		this.loopEnd = buffer.readUnsignedShort(2);
	}

	/**
	 * Reads the effect from a file of the archive; null while the file is not there.
	 */
	static SoundEffect read(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		return data == null ? null : new SoundEffect(new ByteBuffer2(data));
	}

	/**
	 * Renders all tones into one buffer, clipped to signed bytes.
	 */
	final byte[] mix() {
		int end = 0;

		for (int i = 0; i < 10; ++i) {
			if (this.tones[i] != null && this.tones[i].duration + this.tones[i].start > end) {
				end = this.tones[i].duration + this.tones[i].start;
			}
		}

		// Example: a tone starting at 100 ms that lasts 500 ms gives end 600, and 600 * 22050 /
		// 1000 = 13230 samples.
		int length = end * SoundTone.SAMPLE_RATE / 1000;
		int[] sum = new int[length];

		for (int i = 0; i < 10; ++i) {
			if (this.tones[i] != null) {
				int[] samples = this.tones[i].synthesize();
				int offset = this.tones[i].start * SoundTone.SAMPLE_RATE / 1000;

				// Offset and tone length are rounded separately, so their sum can pass length by
				// one; the bound drops that sample.
				for (int n = 0; n < samples.length && offset + n < length; ++n) {
					sum[offset + n] += samples[n];
				}
			}
		}

		byte[] output = new byte[length];

		for (int n = 0; n < length; ++n) {
			// The shift by 8 brings the roughly 16-bit sum down to 8 bits; for example 40000 >> 8
			// = 156, which clamps to 127.
			int value = sum[n] >> 8;
			output[n] = (byte) (value > 127 ? 127 : (value < -128 ? -128 : value));
		}

		return output;
	}

	final SampleData toSampleData() {
		byte[] samples = this.mix();
		int start = this.loopStart * SoundTone.SAMPLE_RATE / 1000;
		int end = this.loopEnd * SoundTone.SAMPLE_RATE / 1000;
		// A loop outside the samples or with no length becomes 0..0.
		if (start < 0 || end > samples.length || start >= end) {
			start = end = 0;
		}

		return new SampleData(SoundTone.SAMPLE_RATE, samples, start, end);
	}
}
