/*
 * Holds raw sample bytes with their rate and loop points, and resample converts them in place to
 * the decimator's rate. PcmStream reads samples, loopStart, end and loops directly, shifting the
 * points left by 8 to match its position units.
 */
package unnamed;

/**
 * A raw sound: signed 8-bit mono PCM at sampleRate, with a loop region from loopStart to end.
 * When loops is set, the loop plays back and forth instead of wrapping to loopStart. The sound
 * cache keeps these as nodes keyed by archive group and file.
 */
public class SampleData extends LinkedNode {

	byte[] samples;
	int sampleRate;
	int loopStart;
	int end;
	boolean loops;

	SampleData(int sampleRate, byte[] samples, int loopStart, int end) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.loopStart = loopStart;
		this.end = end;
	}

	SampleData(int sampleRate, byte[] samples, int loopStart, int end, boolean loops) {
		this(sampleRate, samples, loopStart, end);
		// The shorter constructor leaves loops false, so a loop wraps back to loopStart.
		this.loops = loops;
	}

	/**
	 * Converts the sound in place to the decimator's output rate and returns it. The loop points
	 * move with the samples, shifted by the filter's centre.
	 */
	SampleData resample(SampleDecimator decimator) {
		this.samples = decimator.resampleChecked(this.samples, 849766572);
		this.sampleRate = decimator.scaleSample(this.sampleRate, (short) 198);
		if (this.loopStart == this.end) {
			// An empty loop stays empty, because both points get the same scaled value.
			this.loopStart = this.end = decimator.scaleWithCenter(this.loopStart, -709095343);
		} else {
			this.loopStart = decimator.scaleWithCenter(this.loopStart, -709095343);
			this.end = decimator.scaleWithCenter(this.end, -709095343);
			if (this.loopStart == this.end) {
				// When scaling merges two distinct points, loopStart moves back one so the region
				// stays non-empty and PcmStream's loopStart < end test still holds.
				--this.loopStart;
			}
		}

		return this;
	}
}
