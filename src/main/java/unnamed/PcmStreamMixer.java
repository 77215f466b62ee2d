/*
 * Declares an abstract linked-list node that holds a sample count and has start, stop, pause,
 * reset and mix hooks taking a PcmMixer2; its constructor always throws Error.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStreamMixerListener;

public abstract class PcmStreamMixer extends LinkedNode implements RSPcmStreamMixerListener {
	
	int sampleCount;

	abstract void reset();

	PcmStreamMixer() throws Throwable {
		throw new Error();
	}

	abstract int mixInto(PcmMixer2 mixer);

	abstract void stop();

	abstract void start();

	abstract void pause();

	abstract int prepareMix(PcmMixer2 mixer);
}
