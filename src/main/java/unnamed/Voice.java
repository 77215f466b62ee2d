/*
 * Plain per-note record: the MIDI player sets and advances its fields, and VoiceMixer reads stream
 * and fadeSamples to know how many samples to mix before the next step.
 */
package unnamed;

/**
 * One sounding note of the MIDI player: its channel and key, the patch sample it plays, the
 * envelope and vibrato state that the player advances every render step, and the stream that
 * plays it. The player stores the int fields multiplied by their obfuscation constants.
 */
public class Voice extends LinkedNode {

	int channel;
	int key;
	int pitch;
	int glideOffset;
	int glideProgress;
	int velocity;
	int pan;
	int sampleType;
	int attackTime;
	int attackIndex;
	int decayTime;
	int releaseTime;
	int releaseIndex;
	int vibratoTicks;
	int vibratoPhase;
	/**
	 * Output samples left until the player's next render step for this voice.
	 */
	int fadeSamples;
	int hold;
	MusicPatch patch;
	SampleData sample;
	VoiceEnvelope envelope;
	PcmStream stream;

	Voice() {
	}

	/**
	 * With stream null, VoiceMixer.playVoice skips this voice while its render steps still run.
	 */
	void detachStream(int guard) {
		this.stream = null;
	}
}
