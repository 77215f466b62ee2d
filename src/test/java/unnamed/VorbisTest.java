/*
 * Decodes a Vorbis-coded sample through SoundCache and checks it against the sine it was coded
 * from, by zero crossings and peak level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

public class VorbisTest {

	static byte[] resource(String name) throws Exception {
		try (InputStream in = VorbisTest.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * A quarter second of a 440 Hz sine, coded by a Vorbis encoder, decodes through the sound
	 * cache to that sine: its level and its zero crossings match.
	 */
	@Test
	public void musicSampleDecodesToTheCodedSine() throws Exception {
		Archive samples = AudioData.archive(resource("vorbis-setup.bin"), null, null, resource("vorbis-sample.bin"));
		SampleData sample = new SoundCache(AudioData.archive(new byte[1][]), samples).loadSoundByte(3, null, (byte) 32);
		assertEquals(22050, sample.sampleRate);
		// A quarter second at 22050 Hz is 22050 / 4 = 5512 samples, rounded down.
		assertEquals(5512, sample.samples.length);
		int crossings = 0;
		int peak = 0;

		for (int i = 1000; i < 5000; ++i) {
			if (sample.samples[i - 1] < 0 != sample.samples[i] < 0) {
				++crossings;
			}

			peak = Math.max(peak, Math.abs(sample.samples[i]));
		}

		// Samples 1000 to 4999 span 4000 / 22050 ≈ 0.181 s; at 440 Hz that is about 80 cycles with
		// two crossings each, so about 160.
		assertTrue(Math.abs(crossings - 160) <= 4);
		assertTrue(peak > 50 && peak < 75);
	}
}
