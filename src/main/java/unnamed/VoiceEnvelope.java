/*
 * Data-only record with no behaviour; whatever loads a patch fills it and the player reads it, so
 * its fields carry meaning only through that code.
 */
package unnamed;

/**
 * Per-key sound shape of a music patch: the attack and release envelopes as (time, level) byte
 * pairs, exponential decay, vibrato, and how much each speeds up with the key. The int fields are
 * stored multiplied by their obfuscation constants.
 */
public class VoiceEnvelope {

	byte[] attackEnvelope;
	byte[] releaseEnvelope;
	int decay;
	int decayKeyScale;
	int attackKeyScale;
	int releaseKeyScale;
	int vibratoRate;
	int vibratoDepth;
	int vibratoDelay;

	VoiceEnvelope() {
	}
}
