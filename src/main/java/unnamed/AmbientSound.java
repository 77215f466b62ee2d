/*
 * Holds one ambient sound source listed in activeSounds: its footprint, range, sound ids, delays
 * and live streams. Other code starts and fades the streams. refresh only reloads the sound
 * settings from source's current transform, and stops the loop stream when its sound changed.
 */
package unnamed;

/**
 * A sound that a scene object gives off over its footprint: a looping sound, or random sounds
 * played after random delays, heard within range of the box from (minX, minY) to (maxX, maxY) in
 * scene units. NamedEntry.updateActiveSounds starts, fades and stops its streams as the player
 * moves. The int fields are stored multiplied by their obfuscation constants.
 */
public class AmbientSound extends LinkedNode {

	/**
	 * Every ambient sound of the loaded scene.
	 */
	static IterableNodeDeque activeSounds = new IterableNodeDeque();
	int plane;
	int minX;
	int minY;
	int maxX;
	int maxY;
	int range;
	int soundId;
	int[] randomSoundIds;
	int minDelay;
	int maxDelay;
	int delay;
	PcmStream loopStream;
	PcmStream randomStream;
	/**
	 * The object definition, kept when it has transforms so the sound can follow them.
	 */
	TileInfo source;

	AmbientSound() {
	}

	/**
	 * Takes the sounds of the object's current transform. A changed looping sound is stopped, so
	 * the next update starts the new one.
	 */
	void refresh(int guard) {
		int previous = this.soundId;
		// source is dereferenced without a check, so refresh must only run on sounds that have
		// one.
		TileInfo definition = this.source.transform((byte) -1);
		if (definition != null) {
			this.soundId = -2004843919 * definition.effectId;
			this.range = definition.range * -152444288;
			this.minDelay = definition.minDelay * -820537619;
			this.maxDelay = -319131727 * definition.maxDelay;
			this.randomSoundIds = definition.effectIds;
		} else {
			// With no current transform the sound goes silent: range 0 and no random sounds.
			this.soundId = -694114803;
			this.range = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.randomSoundIds = null;
		}

		// Only the loop stream is stopped; the random stream is left to play out.
		if (previous != this.soundId && this.loopStream != null) {
			RestThreadFactory.sharedMixer.stopSubStream(this.loopStream);
			this.loopStream = null;
		}
	}
}
