// Stands in for the world server's music and sound packets: at the start of a session it plays a
// song and, from the next tick on, in turn a sound effect and an area sound on the player's tile;
// a jingle comes once, after 10 ticks.
package server;

import java.io.IOException;

/**
 * Settings: -Dserver.song, the music track played at the start (1; -1 for none);
 * -Dserver.sound, the sound effect played every 8 ticks from tick 1, and as an area sound
 * between them (0; -1 for none).
 */
final class SoundService {

	interface Sender {
		void send(int opcode, GameSession.Bits body) throws IOException;
	}

	static final int PLAY_MUSIC = GameSession.serverOpcode("PLAY_MUSIC");
	static final int PLAY_JINGLE = GameSession.serverOpcode("PLAY_JINGLE");
	static final int SYNTH_SOUND = GameSession.serverOpcode("SYNTH_SOUND");
	static final int ZONE_BASE = GameSession.serverOpcode("ZONE_BASE");
	/** The area sound: the zone packet of the ninth zone kind (VarType.DOUBLE). */
	static final int AREA_SOUND = zoneOpcode(8);

	private final int song = Integer.getInteger("server.song", 1);
	private final int sound = Integer.getInteger("server.sound", 0);
	private int ticks;

	/** The opcode of a zone packet kind (ServerPacket.ZONE_FIRST_OPCODE on). */
	static int zoneOpcode(int kind) {
		try {
			java.lang.reflect.Field first = Class.forName("unnamed.ServerPacket").getDeclaredField("ZONE_FIRST_OPCODE");
			first.setAccessible(true);
			return first.getInt(null) + kind;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One tick of the session; x and y are the player's tile in the client's scene. */
	void tick(Sender sender, int x, int y) throws IOException {
		int tick = this.ticks++;
		if (tick == 0 && this.song >= 0) {
			GameSession.Bits body = new GameSession.Bits(2);
			body.put(16, this.song);
			sender.send(PLAY_MUSIC, body);
		} else if (tick == 10) {
			GameSession.Bits body = new GameSession.Bits(2);
			body.put(16, 0);
			sender.send(PLAY_JINGLE, body);
		} else if (tick % 8 == 1 && this.sound >= 0) {
			// SYNTH_SOUND: id, loops, delay in client cycles.
			GameSession.Bits body = new GameSession.Bits(5);
			body.put(16, this.sound);
			body.put(8, 1);
			body.put(16, 0);
			sender.send(SYNTH_SOUND, body);
		} else if (tick % 8 == 5 && this.sound >= 0) {
			// The zone of the player's tile, then the sound: delay, the tile in the zone
			// (negated), radius 3 and one loop (subtracted from 128), the id (low byte plus 128).
			GameSession.Bits zone = new GameSession.Bits(2);
			zone.put(8, x & ~7);
			zone.put(8, y & ~7);
			sender.send(ZONE_BASE, zone);
			GameSession.Bits body = new GameSession.Bits(5);
			body.put(8, 0);
			body.put(8, -((x & 7) << 4 | y & 7));
			body.put(8, 128 - (3 << 4 | 1));
			body.put(8, this.sound >> 8);
			body.put(8, this.sound + 128);
			sender.send(AREA_SOUND, body);
		}
	}
}
