// Stands in for the world server's zone updates: near the session's start tile, in a round of 16
// ticks, a crate (loc 0) is built and later taken down again, an item (item 0) is dropped and
// later taken (at once when the client takes it: OPOBJ op 3), a spot animation (0) plays on the
// crate's tile once, and every 8 ticks a projectile (spot animation 0) flies between two tiles. Each
// goes out as the zone base (ZONE_BASE) and a zone packet of the client's table, whose kinds
// (VarType, in their values() order) SoundSystem.processSoundEvent reads.
package server;

import java.io.IOException;

final class ZoneUpdates {

	/** The zone packet kinds sent: projectile, item dropped, loc removed, item taken, spot animation, loc built. */
	static final int PROJECTILE = SoundService.zoneOpcode(0);
	static final int ITEM_ADD = SoundService.zoneOpcode(1);
	static final int LOC_REMOVE = SoundService.zoneOpcode(2);
	static final int ITEM_REMOVE = SoundService.zoneOpcode(4);
	static final int SPOT = SoundService.zoneOpcode(7);
	static final int LOC_ADD = SoundService.zoneOpcode(9);
	static final int OPOBJ = GameSession.clientOpcode("OPOBJ");

	/** The corner of the client's scene, 6 chunks below the chunk of the region sent at the start. */
	final int baseX;
	final int baseY;
	/** The tiles of the loc, the item and the projectile's ends, in the scene. */
	private final int locX;
	private final int locY;
	private final int itemX;
	private final int itemY;
	private int ticks;
	/** Whether the item lies on its tile, and whether the client has taken it since. */
	private boolean itemDown;
	private volatile boolean taken;

	ZoneUpdates(int x, int y) {
		this.baseX = (x >> 3) - 6 << 3;
		this.baseY = (y >> 3) - 6 << 3;
		this.locX = x - this.baseX + 2;
		this.locY = y - this.baseY - 3;
		this.itemX = x - this.baseX - 2;
		this.itemY = y - this.baseY - 3;
	}

	/** Takes a client packet: Take (op 3) on a ground item. */
	void receive(int opcode, byte[] body) {
		if (opcode == OPOBJ && body[0] == 3) {
			this.taken = true;
		}
	}

	void tick(SoundService.Sender sender) throws IOException {
		int tick = this.ticks++ % 16;
		if (tick == 2 || tick == 10) {
			// Loc 0 as type 10, rotation 0: built (type and rotation, id little-endian, the tile
			// subtracted from 128), or removed (type and rotation, tile, both negated).
			int shape = 10 << 2;
			int tile = this.tile(sender, this.locX, this.locY);
			sender.send(tick == 2 ? LOC_ADD : LOC_REMOVE, tick == 2 ? bytes(shape, 0, 0, 128 - tile) : bytes(-shape, -tile));
		} else if (tick == 4 || this.itemDown && (tick == 12 || this.taken)) {
			// Item 0: one dropped (id little-endian with 128 added to its low byte, quantity, tile
			// subtracted from 128), or taken (id little-endian, tile negated).
			this.itemDown = tick == 4;
			this.taken = false;
			int tile = this.tile(sender, this.itemX, this.itemY);
			sender.send(tick == 4 ? ITEM_ADD : ITEM_REMOVE, tick == 4 ? bytes(128, 0, 0, 1, 128 - tile) : bytes(0, 0, -tile));
		}

		if (tick == 14) {
			// Spot animation 0 on the loc's tile (plus 128), the id (low byte plus 128), no delay
			// (little-endian) and on the ground (height subtracted from 128).
			sender.send(SPOT, bytes(this.tile(sender, this.locX, this.locY) + 128, 0, 128, 0, 0, 128));
		}

		if (tick % 8 == 6) {
			// Spot animation 0 from the loc's tile 5 tiles west over 60 cycles (1.2 s): id, end
			// height / 4 (plus 128), the way east (plus 128), the distance it starts out along its
			// path (plus 128), the tile (plus 128), the slope (negated), the way north, the start
			// (little-endian) and end cycles, no actor as the target, start height / 4 (from 128).
			int tile = this.tile(sender, this.locX - 5, this.locY);
			sender.send(PROJECTILE, bytes(0, 0, 20 + 128, 5 + 128, 64 + 128, tile + 128, -16, 0, 0, 0, 0, 60, 0, 0, 128 - 20));
		}
	}

	/** Sends the zone base of a scene tile and gives the tile within the zone (x in the high nibble). */
	private int tile(SoundService.Sender sender, int x, int y) throws IOException {
		sender.send(SoundService.ZONE_BASE, bytes(x & ~7, y & ~7));
		return (x & 7) << 4 | y & 7;
	}

	static GameSession.Bits bytes(int... values) {
		GameSession.Bits body = new GameSession.Bits(values.length);
		for (int value : values) {
			body.put(8, value);
		}
		return body;
	}
}
