/*
 * Sits as a PCM stream in the audio chain and drives every active Voice: mixSamples writes output,
 * while setVolume and skipSamples advance time silently, and both feed fadeMixer first and then
 * the voices. Each voice's share of a block is split into runs that end on its render steps, so
 * envelope changes land on exact sample positions. The other stream hooks return fadeMixer, null
 * or 0.
 */
package unnamed;

/**
 * Mixes the MIDI player's sounding voices. Every fadeSamples output samples (10 ms) a voice gets
 * one render step from the player, which moves its envelopes and may end it; in between, its
 * stream plays on. Streams cut off by the player finish their short fade in fadeMixer.
 */
public class VoiceMixer extends AbstractPcmStream {

	MidiPcmStreamPlayer player;
	IterableNodeDeque activeVoices = new IterableNodeDeque();
	PcmMixer2 fadeMixer = new PcmMixer2();

	VoiceMixer(MidiPcmStreamPlayer player) {
		this.player = player;
	}

	/**
	 * Plays each voice up to its next render step, runs the step, and goes on until the block is
	 * done or the player ends the voice. A null buffer moves time on without output.
	 */
	void renderVoices(int[] buffer, int offset, int length) {
		for (Voice voice = (Voice) this.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.activeVoices.nextNode()) {
			// A true result means the player has finished the voice, so nothing of it is mixed in
			// this block.
			if (this.player.releaseIfDone(voice, (byte) 91)) {
				continue;
			}

			int position = offset;
			int remaining = length;

			do {
				// Samples until the next step, read back through the field's multiplier.
				int due = voice.fadeSamples * 328839995;
				// With due 300 and a 512-sample block, 300 samples play, the player steps the
				// voice, and if its next wait is 441 the last 212 play and 229 is stored.
				if (remaining <= due) {
					this.playVoice(voice, buffer, position, remaining);
					voice.fadeSamples = (due - remaining) * 1832168947;
					break;
				}

				this.playVoice(voice, buffer, position, due);
				position += due;
				remaining -= due;
			} while (!this.player.renderVoice(voice, buffer, position, remaining));
		}
	}

	void playVoice(Voice voice, int[] buffer, int offset, int length) {
		if (length > 0 && voice.stream != null) {
			// A null buffer is the skip path: the stream's setVolume takes the length and moves on
			// without writing.
			if (buffer == null) {
				voice.stream.setVolume(length);
			} else {
				voice.stream.mixBlockA(buffer, offset, length);
			}
		}
	}

	@Override
	protected void mixSamples(int[] buffer, int offset, int length) {
		// fadeMixer first, so fading streams and live voices add into the same buffer.
		this.fadeMixer.mixBlockA(buffer, offset, length);
		this.renderVoices(buffer, offset, length);
	}

	@Override
	protected void setVolume(int length) {
		this.fadeMixer.setVolume(length);
		// The same stepping as mixing, so envelopes keep time while output is skipped.
		this.renderVoices(null, 0, length);
	}

	@Override
	protected int readSample() {
		return 0;
	}

	@Override
	protected AbstractPcmStream reverseStream() {
		return this.fadeMixer;
	}

	@Override
	protected AbstractPcmStream skipStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream cloneStream() {
		return this.reverseStream();
	}

	@Override
	protected AbstractPcmStream getSubStream() {
		return this.reverseStream();
	}

	@Override
	protected AbstractPcmStream getLoopStream() {
		return this.reverseStream();
	}

	@Override
	protected AbstractPcmStream getPairStream() {
		return null;
	}

	@Override
	protected AbstractPcmStream getFilteredStream() {
		return this.reverseStream();
	}

	@Override
	protected int readSampleCount() {
		return 0;
	}

	@Override
	protected void mixStereo(int[] buffer, int offset, int length) {
		this.mixSamples(buffer, offset, length);
	}

	@Override
	protected void mixMono(int[] buffer, int offset, int length) {
		this.mixSamples(buffer, offset, length);
	}

	@Override
	protected void mixInterleaved(int[] buffer, int offset, int length) {
		this.mixSamples(buffer, offset, length);
	}

	@Override
	protected void skipSamples(int count) {
		this.setVolume(count);
	}
}
