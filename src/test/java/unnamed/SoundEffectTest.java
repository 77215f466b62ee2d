/*
 * Drives sound effects from server packets and animation frames through the client's queue into
 * the mixer. receive writes bytes into the shared packet buffer and hands them to
 * ServerPacket.handle. areaSound sends a zone base, then an area sound inside that zone. Each test
 * then calls SoundSystem.updateSoundEffects to play or drop what is queued.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SoundEffectTest {

	@Before
	public void setUp() throws Exception {
		AudioData.startSound();
		// Reach is measured from pathX[0] and pathY[0], so every test starts with the player on
		// tile (40,40).
		RuneClient.localPlayer = new ClientStatics();
		RuneClient.localPlayer.pathX[0] = 40;
		RuneClient.localPlayer.pathY[0] = 40;
	}

	/** A server packet, in the packet buffer as ServerPacket.process leaves it. */
	static void receive(ServerPacket type, int... bytes) {
		BitReader body = client.packetWriter.packetBuffer;
		body.offset = 0;
		for (int value : bytes) {
			body.writeByte(value, 0);
		}
		// Rewound after writing so the handler reads from the first byte.
		body.offset = 0;
		ServerPacket.handle(type, body, bytes.length);
	}

	/** An area sound of effect 0, one loop, at the given tile of the zone at (40, 40). */
	static void areaSound(int x, int y, int radius) {
		receive(ServerPacket.ZONE_BASE, 40, 40);
		// For radius 3 the third byte is 128 - (3 << 4 | 1) = 79; for tile (7,7) the second is -(7
		// << 4 | 7) = -119.
		receive(ServerPacket.byOpcode[ServerPacket.ZONE_FIRST_OPCODE + 8], 0, -(x << 4 | y), 128 - (radius << 4 | 1), 0, 128);
	}

	static int queued() {
		return client.soundEffectCount * 472847473;
	}

	/**
	 * A sound effect from the server waits out its delay, is synthesized (a 660 Hz sine)
	 * and sounds in the effect mixer; an area sound on the player's tile is queued and mixed in
	 * too, one out of the player's reach is not queued.
	 */
	@Test
	public void serverSoundsAreSynthesizedAndMixed() {
		receive(ServerPacket.SYNTH_SOUND, 0, 0, 1, 0, 2);
		SoundSystem.updateSoundEffects();
		assertEquals(1, queued());
		// The first update left the effect queued while its delay ran; this one plays it.
		SoundSystem.updateSoundEffects();
		assertEquals(0, queued());
		assertEquals(660.0, AudioData.frequency(client.soundPlayer, 4096), 10.0);

		areaSound(7, 7, 0);
		// Tile (47,47) is 7 tiles from the player, beyond radius 0.
		assertEquals(0, queued());
		areaSound(0, 0, 3);
		assertEquals(40 << 16 | 40 << 8 | 3, client.soundEffectLocations[0]);
		SoundSystem.updateSoundEffects();
		assertEquals(0, queued());
		assertEquals(2, RestThreadFactory.sharedMixer.subStreams.sizeCount());
	}

	/** A frame of an actor's animation that has a sound queues it at the actor's tile. */
	@Test
	public void animationFrameQueuesItsSound() {
		ClientStatics actor = RuneClient.localPlayer;
		actor.x = (30 * 128 + 64) * -414250373;
		actor.y = (41 * 128 + 64) * -320732149;
		actor.sequence = 90 * -1908868439;
		actor.advanceAnimations(0);
		assertEquals(0, queued());
		actor.advanceAnimations(0);
		assertEquals(1, queued());
		assertEquals(30 << 16 | 41 << 8 | 3, client.soundEffectLocations[0]);
	}

	/** A queued area sound that the player has walked out of the reach of is dropped unheard. */
	@Test
	public void areaSoundOutOfReachIsDropped() {
		areaSound(0, 0, 3);
		RuneClient.localPlayer.pathX[0] = 44;
		// At x 44 the player is 4 tiles from the sound, beyond its radius 3.
		SoundSystem.updateSoundEffects();
		assertEquals(0, queued());
		assertEquals(0, RestThreadFactory.sharedMixer.subStreams.sizeCount());
	}
}
