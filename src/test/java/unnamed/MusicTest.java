package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MusicTest {

	/**
	 * A requested track loads with its patch and synthesized sample, plays through the player's
	 * mixer, and a new request fades it out before the next one starts.
	 */
	@Test
	public void requestedTrackPlaysAndSwitches() throws Exception {
		PcmMixer.configure(22050, false, 0);
		SoundSegment.soundEffectArchive = AudioData.archive(null, AudioData.effect(262, 2000));
		SoundSegment.sampleArchive = AudioData.archive(new byte[1][]);
		SoundSegment.patchArchive = AudioData.archive(AudioData.patch((1 << 2) + 1));
		Archive tracks = AudioData.archive(AudioData.track(), AudioData.track());
		MidiPcmStreamPlayer player = EntryRecord.midiPlayer = new MidiPcmStreamPlayer();
		PcmMixer output = new PcmMixer();
		output.attachSink(player, 0);
		int[] block = new int[256];
		ArchiveRefAlt.send(tracks, 0, 0, 200, false, 0);
		SoundSystem.updateMusic();
		assertEquals(200, player.getVolumeChecked((byte) 0));
		output.mixInto(block, 256);
		assertTrue(AudioData.energy(block) > 0L);

		ArchiveRefAlt.send(tracks, 1, 0, 100, false, 0);
		SoundSystem.updateMusic();
		assertEquals(192, player.getVolumeChecked((byte) 0));
		for (int cycle = 0; cycle < 30; ++cycle) {
			SoundSystem.updateMusic();
		}

		assertEquals(100, player.getVolumeChecked((byte) 0));
		output.mixInto(block, 256);
		assertTrue(AudioData.energy(block) > 0L);
	}
}
