/*
 * Resamples one SampleData into the mixer's buffers, using linear interpolation, an 8-bit
 * fractional position and per-sample volume ramps. The mixer reaches it through the
 * AbstractPcmStream overrides, which all end in render. The mix variants pass a buffer, while
 * setVolume and skipSamples pass null to advance without sound. Before each output sample, render
 * calls wrapPosition to apply loops. The setters share the lock with render, so a change made from
 * another thread never lands halfway through a render call.
 */
package unnamed;

/**
 * Plays one SampleData into the mixer. The read position is in 1/256 input samples and moves by
 * step per output sample, backwards while step is negative. Gain is 65536 for full scale; pan runs
 * from 0 (left) to 16384 (right). A loop count of -1 loops for ever. A stream that runs out, or
 * whose fade ends, is finished and leaves the list that holds it.
 */
public class PcmStream extends AbstractPcmStream {

	SampleData sample;
	int position;
	int step;
	int gain;
	int pan;
	int loopCount;
	boolean finished;
	/**
	 * Channel gains times 256, and their change per output sample while a ramp runs.
	 */
	int leftLevel;
	int rightLevel;
	int leftDelta;
	int rightDelta;
	int rampRemaining;

	PcmStream(SampleData sample, int step, int gain, int pan) {
		this.sample = sample;
		this.step = step;
		this.gain = gain;
		this.pan = pan;
		// Levels are the channel gains shifted left 8, so ramp deltas keep fractional precision.
		// With gain 65536 and the centred pan 8192 in stereo, each channel gets 32768, a level of
		// 8388608.
		this.leftLevel = leftGain(gain, pan) << 8;
		this.rightLevel = rightGain(gain, pan) << 8;
		// An empty sample finishes at once, so render never indexes an empty array.
		if (sample.samples == null || sample.samples.length == 0) {
			this.finished = true;
		}
	}

	/**
	 * A stream at the given pitch step, gain and pan.
	 */
	static PcmStream createStream(SampleData sample, int step, int gain, int pan) {
		return new PcmStream(sample, step, gain, pan);
	}

	/**
	 * A centred stream playing at rate percent of the sample's own speed, at volume 0..256 (256
	 * is full scale).
	 */
	static PcmStream create(SampleData sample, int rate, int volume) {
		// The step counts input samples per output sample in 1/256 units. A 22050 Hz sample at
		// rate 100 into a 22050 Hz mixer gives 256, one input sample per output sample. It is
		// clamped to at least 1, so the stream always moves forward.
		int step = (int) ((long) sample.sampleRate * 256L * (long) rate / (100L * (long) (PcmMixer.sampleRate * 198001113)));
		return new PcmStream(sample, step < 1 ? 1 : step, volume << 8, 8192);
	}

	static int leftGain(int gain, int pan) {
		// Pan is linear: pan 0 gives the left channel the whole gain and pan 16384 gives it none.
		// In mono both channels get the full gain and pan is ignored.
		return PcmMixer.stereo ? (int) ((long) gain * (long) (16384 - pan) >> 14) : gain;
	}

	static int rightGain(int gain, int pan) {
		return PcmMixer.stereo ? (int) ((long) gain * (long) pan >> 14) : gain;
	}

	synchronized void setPitch(int pitch) {
		// Keeps the current direction, so a reversed stream stays reversed at its new speed.
		this.step = this.step < 0 ? -pitch : pitch;
	}

	synchronized void setPosition(int position) {
		int limit = (this.sample.samples.length << 8) - 1;
		this.position = position < 0 ? 0 : (position > limit ? limit : position);
	}

	synchronized void setReversed(boolean reversed) {
		// Flips the sign only when the direction differs. With reversed true, a step of 256
		// becomes -256, while a step of -256 is left alone.
		if (reversed == this.step >= 0) {
			this.step = -this.step;
		}
	}

	synchronized void setLoopCount(int count) {
		this.loopCount = count;
	}

	/**
	 * Sets the volume (0..256) at once, keeping the pan.
	 */
	synchronized void setVolumeLevel(int volume) {
		this.gain = volume << 8;
		// Cancels any ramp in flight, a fade out included, so the new level holds.
		this.rampRemaining = 0;
		this.leftLevel = leftGain(this.gain, this.pan) << 8;
		this.rightLevel = rightGain(this.gain, this.pan) << 8;
	}

	/**
	 * Moves gain and pan to the new values over the given number of output samples.
	 */
	synchronized void rampVolumeAndPan(int samples, int gain, int pan) {
		this.gain = gain;
		this.pan = pan;
		int left = leftGain(gain, pan) << 8;
		int right = rightGain(gain, pan) << 8;
		if (samples <= 0) {
			this.leftLevel = left;
			this.rightLevel = right;
			this.rampRemaining = 0;
		} else {
			// Integer deltas truncate, so the levels can miss the target; render snaps them to the
			// exact gains when rampRemaining reaches zero.
			this.leftDelta = (left - this.leftLevel) / samples;
			this.rightDelta = (right - this.rightLevel) / samples;
			this.rampRemaining = samples;
		}
	}

	/**
	 * Fades to silence over the given number of output samples; the stream then finishes.
	 */
	synchronized void fadeOut(int samples) {
		// Nothing is audible or there is no time to fade, so the stream finishes at once.
		if (samples <= 0 || this.leftLevel == 0 && this.rightLevel == 0) {
			this.finish();
		} else {
			this.rampVolumeAndPan(samples, 0, this.pan);
			// The ramp call has just set gain to 0; -1 marks this ramp as a fade, and render
			// finishes the stream when a ramp ends with a negative gain.
			this.gain = -1;
		}
	}

	boolean isPlaying() {
		return !this.finished;
	}

	boolean isFinished() {
		return this.finished;
	}

	void finish() {
		this.finished = true;
		this.unlinkWithHook();
	}

	/**
	 * Keeps the position inside the sample, taking loops and turns. Returns false once the sound
	 * has run out.
	 */
	boolean wrapPosition() {
		int length = this.sample.samples.length << 8;
		int loopStart = this.sample.loopStart << 8;
		int loopEnd = this.sample.end << 8;
		// The loop region is used only if it is non-empty and lies inside the sample. All bounds
		// are in the same 1/256 units as position.
		boolean loopable = loopStart < loopEnd && loopEnd <= length;

		while (true) {
			if (this.step >= 0) {
				// A loopCount of 0 disables looping, and a positive count is used up by one per
				// pass. A count of -1 never reaches 0, because only positive counts are
				// decremented.
				boolean looping = loopable && this.loopCount != 0;
				int limit = looping ? loopEnd : length;
				if (this.position < limit) {
					return true;
				}

				if (!looping) {
					return false;
				}

				if (this.loopCount > 0) {
					--this.loopCount;
				}

				if (this.sample.loops) {
					// Back-and-forth mode mirrors the overshoot about the loop end and turns
					// around. With loop end 25600 and position 25700, this gives 51200 - 1 - 25700
					// = 25499, now moving backwards.
					this.position = limit + limit - 1 - this.position;
					this.step = -this.step;
				} else {
					// Otherwise the position jumps back by the loop length and keeps the
					// overshoot: with loopStart 2560 and loopEnd 25600, position 25700 becomes
					// 2660.
					this.position -= loopEnd - loopStart;
				}
			} else {
				// Backwards play bounces at loopStart in back-and-forth mode and otherwise runs
				// out at the start of the sample.
				int limit = loopable && this.sample.loops ? loopStart : 0;
				if (this.position >= limit) {
					return true;
				}

				if (limit == 0 && !(loopable && this.sample.loops)) {
					return false;
				}

				// Mirrors about the limit as the forward case does: with loopStart 2560, position
				// 2500 gives 5120 - 1 - 2500 = 2619, moving forward again. The while loop repeats
				// in case the new position is still out of range.
				this.position = limit + limit - 1 - this.position;
				this.step = -this.step;
			}
		}
	}

	/**
	 * Mixes into buffer, or only moves on when buffer is null.
	 */
	synchronized void render(int[] buffer, int offset, int length) {
		if (this.finished) {
			return;
		}

		byte[] data = this.sample.samples;
		boolean stereo = PcmMixer.stereo;

		for (int i = 0; i < length; ++i) {
			if (!this.wrapPosition()) {
				this.finish();
				return;
			}

			if (buffer != null) {
				int index = this.position >> 8;
				int next = index + 1 < data.length ? data[index + 1] : data[index];
				// Interpolates linearly in 1/256 steps: samples 10 and 20 at fraction 128 give
				// 2560 + 1280 = 3840. At the last sample, that same sample stands in as next.
				int value = (data[index] << 8) + (next - data[index]) * (this.position & 255);
				if (stereo) {
					// Stereo buffers interleave left and right, so frame offset + i sits at twice
					// that index. With level 8388608 the factor is 2048, so 3840 adds 3840 * 2048
					// >> 4 = 491520.
					buffer[offset + i << 1] += value * (this.leftLevel >> 12) >> 4;
					buffer[(offset + i << 1) + 1] += value * (this.rightLevel >> 12) >> 4;
				} else {
					buffer[offset + i] += value * (this.leftLevel >> 12) >> 4;
				}
			}

			this.position += this.step;
			if (this.rampRemaining > 0) {
				this.leftLevel += this.leftDelta;
				this.rightLevel += this.rightDelta;
				// At the end of a ramp, a fade finishes the stream. Otherwise the levels reset to
				// the exact gains, clearing the rounding drift from the deltas.
				if (--this.rampRemaining == 0) {
					if (this.gain < 0) {
						this.finish();
						return;
					}

					this.leftLevel = leftGain(this.gain, this.pan) << 8;
					this.rightLevel = rightGain(this.gain, this.pan) << 8;
				}
			}
		}
	}

	@Override
	protected void mixSamples(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void setVolume(int length) {
		// A null buffer makes render advance the position, loops and ramps without writing any
		// sound.
		this.render(null, 0, length);
	}

	@Override
	protected int readSample() {
		// Reports 1 while playing and 0 once finished.
		return this.finished ? 0 : 1;
	}

	@Override
	protected AbstractPcmStream reverseStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream skipStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream cloneStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream getSubStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream getLoopStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream getPairStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream getFilteredStream() {
		return null;
	}

	@Override
	protected int readSampleCount() {
		return this.readSample();
	}

	@Override
	protected void mixStereo(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void mixMono(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void mixInterleaved(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void skipSamples(int count) {
		this.render(null, 0, count);
	}
}
