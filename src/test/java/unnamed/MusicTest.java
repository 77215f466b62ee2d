/*
 * Plays server-requested music through the client's packet handlers and music update loop, after
 * AudioData.startSound before each test. receive sends a song id as a two-byte body to
 * ServerPacket.handle, and cycles runs SoundSystem.updateMusic once per client cycle. The
 * assertions estimate frequencies from MathUtils.soundData over sample windows, and the unasserted
 * frequency calls move past output. The order of these calls therefore decides which note each
 * assertion measures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MusicTest {

	@Before
	public void setUp() throws Exception {
		AudioData.startSound();
	}

	static void receive(ServerPacket type, int song) {
		BitReader body = new BitReader(8);
		// writeShort advances offset, so it is reset to 0 for the handler to read the 2 bytes from
		// the start.
		body.writeShort(song, 0);
		body.offset = 0;
		ServerPacket.handle(type, body, 2);
	}

	/** The client cycles that carry out the music requests (client.doCycle). */
	static void cycles(int count) {
		for (int cycle = 0; cycle < count; ++cycle) {
			SoundSystem.updateMusic();
		}
	}

	/**
	 * The server's song loads with its patch and both samples; the synthesizer plays its
	 * first note from the synthesized sample at 262 Hz, then its second, an octave up, from the
	 * Vorbis sample at 523 Hz.
	 */
	@Test
	public void serverSongPlaysThroughTheSynthesizer() {
		receive(ServerPacket.PLAY_MUSIC, 0);
		cycles(3);
		assertTrue(EntryRecord.midiPlayer.hasMoreTicks(0));
		assertEquals(262.0, AudioData.frequency(MathUtils.soundData, 8192), 10.0);
		// The first note is read past here so that the next 8192-sample window measures the second
		// note.
		AudioData.frequency(MathUtils.soundData, 4096);
		assertEquals(523.0, AudioData.frequency(MathUtils.soundData, 8192), 10.0);
	}

	/**
	 * A jingle fades the song out and plays once; a song asked for meanwhile waits, and starts
	 * when the jingle has ended.
	 */
	@Test
	public void songWaitsForTheJingle() {
		receive(ServerPacket.PLAY_MUSIC, 0);
		cycles(3);
		receive(ServerPacket.PLAY_JINGLE, 0);
		cycles(1);
		// Below full volume one cycle after the jingle request, so the song's fade has begun.
		assertTrue(EntryRecord.midiPlayer.getVolumeChecked((byte) 0) < 127);
		receive(ServerPacket.PLAY_MUSIC, 1);
		// 40 cycles let the jingle load and start while the request for song 1 waits.
		cycles(40);
		assertEquals(ArchiveRegistry.jingleArchive, SceneHolder.sceneArchive);
		assertEquals(392.0, AudioData.frequency(MathUtils.soundData, 8192), 10.0);
		AudioData.frequency(MathUtils.soundData, 8192);
		// No ticks remain once the jingle's output has been read, and three more cycles switch to
		// song 1 from the music track archive.
		assertFalse(EntryRecord.midiPlayer.hasMoreTicks(0));
		cycles(3);
		assertEquals(RestClient.musicTrackArchive, SceneHolder.sceneArchive);
		assertEquals(330.0, AudioData.frequency(MathUtils.soundData, 8192), 10.0);
	}

	/**
	 * Without a sound device the silent players still keep time (client.doCycle): the jingle ends
	 * and the song asked for meanwhile starts.
	 */
	@Test
	public void jingleEndsWithoutASoundDevice() throws InterruptedException {
		receive(ServerPacket.PLAY_JINGLE, 0);
		receive(ServerPacket.PLAY_MUSIC, 1);
		cycles(3);
		assertTrue(EntryRecord.midiPlayer.hasMoreTicks(0));
		// The jingle is still running after three cycles. The one-second wait is the time
		// skipSilentPlayers advances the silent players by to end it.
		Thread.sleep(1000);
		SoundSystem.skipSilentPlayers();
		cycles(3);
		assertEquals(RestClient.musicTrackArchive, SceneHolder.sceneArchive);
	}
}
