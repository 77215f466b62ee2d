package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundEffectTest {

	/**
	 * A queued effect waits out its delay, is synthesized, and sounds in the effect mixer; one
	 * placed beyond its range is dropped unheard.
	 */
	@Test
	public void queuedEffectsPlayWhenDueAndInRange() throws Exception {
		PcmMixer.configure(22050, false, 0);
		AudioGlobals.decimator = new SampleDecimator(22050, 22050);
		RestThreadFactory.sharedMixer = new PcmMixer2();
		SoundSegment.soundEffectArchive = AudioData.archive(null, null, AudioData.effect(440, 300));
		PcmMixer output = new PcmMixer();
		output.attachSink(RestThreadFactory.sharedMixer, 0);
		int[] block = new int[256];

		RuneClient.queueSound(2, 1, 2, (byte) 0);
		SoundSystem.updateSoundEffects();
		assertEquals(1, client.soundEffectCount * 472847473);
		SoundSystem.updateSoundEffects();
		assertEquals(0, client.soundEffectCount * 472847473);
		output.mixInto(block, 256);
		assertTrue(AudioData.energy(block) > 0L);

		RuneClient.localPlayer = new ClientStatics();
		client.soundEffectIds[0] = 2;
		client.soundEffectLoops[0] = 1;
		client.soundEffectLocations[0] = 60 << 16 | 60 << 8 | 2;
		client.soundEffectCount = 267529361;
		SoundSystem.updateSoundEffects();
		assertEquals(0, client.soundEffectCount * 472847473);
		assertEquals(1, RestThreadFactory.sharedMixer.subStreams.sizeCount());
	}
}
