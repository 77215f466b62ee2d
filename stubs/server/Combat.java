// Stands in for the world server's combat: the guard (NPC index 1) spars, taking a hit every
// few ticks, and an Attack (OPNPC op 2) hits the NPC at once and the player back. Each hit goes
// out as a hitsplat of type 0 and an update of health bar 0 (30 wide, health in its pixels) in
// the actor's next update block; at no health the actor says so and its bar fills up again.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class Combat {

	static final int SPARRING_NPC = 1;
	static final int SPAR_TICKS = 5;
	static final int MAX_HEALTH = 30;
	/** Cycles (20 ms) the bar takes to fill up again. */
	static final int REFILL_CYCLES = 50;

	private final Random random = new Random();
	private final Map<Integer, Integer> npcHealth = new HashMap<>();
	/** The update block each NPC shows next, by NPC index, and the player's hit block. */
	private final Map<Integer, byte[]> npcUpdates = new HashMap<>();
	private byte[] playerHit;
	private int playerHealth = MAX_HEALTH;
	private int ticks;

	/** An Attack on an NPC ([op u8][index u16]): it takes a hit, and the player one back. */
	synchronized void receive(int opcode, byte[] body) {
		if (opcode == Interactions.OPNPC && body.length >= 3 && (body[0] & 255) == 2) {
			this.hitNpc((body[1] & 255) << 8 | body[2] & 255);
			int damage = 1 + this.random.nextInt(4);
			int before = this.playerHealth;
			this.playerHealth = before == 0 ? MAX_HEALTH : Math.max(0, before - damage);
			this.playerHit = playerBlock(before == 0 ? -1 : damage, before, this.playerHealth);
		}
	}

	/** Every few ticks the sparring guard takes a hit. */
	synchronized void tick() {
		if (++this.ticks % SPAR_TICKS == 0 && !this.npcUpdates.containsKey(SPARRING_NPC)) {
			this.hitNpc(SPARRING_NPC);
		}
	}

	/** The update block of NPC index for this tick, once, or null. */
	synchronized byte[] npcUpdate(int index) {
		return this.npcUpdates.remove(index);
	}

	/** The player's hit block (update mask 32) for this tick, once, or null. */
	synchronized byte[] playerUpdate() {
		byte[] hit = this.playerHit;
		this.playerHit = null;
		return hit;
	}

	private void hitNpc(int index) {
		int before = this.npcHealth.getOrDefault(index, MAX_HEALTH);
		int after = before == 0 ? MAX_HEALTH : Math.max(0, before - this.random.nextInt(7));
		this.npcHealth.put(index, after);
		this.npcUpdates.put(index, npcBlock(before == 0 ? -1 : before - after, before, after));
	}

	/**
	 * An NPC update block as WorldMapLabel.readNpcUpdates reads it: mask 2 (and 64 with "I yield!"
	 * at no health), the hitsplat count (128 - n), type, value and delay as smarts, the bar count
	 * (n + 128), the bar's id, cycles to its target and delay as smarts, its health (+ 128) and,
	 * when it moves, the target. A damage of -1 is no hit: the bar fills from health to target.
	 */
	static byte[] npcBlock(int damage, int health, int target) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(target == 0 ? 2 | 64 : 2);
		if (target == 0) {
			out.writeString("I yield!");
		}
		out.writeByte(128 - (damage < 0 ? 0 : 1));
		if (damage >= 0) {
			out.writeSmart(0);
			out.writeSmart(damage);
			out.writeSmart(0);
		}
		out.writeByte(1 + 128);
		out.writeSmart(0);
		int cycles = damage < 0 ? REFILL_CYCLES : 0;
		out.writeSmart(cycles);
		out.writeSmart(0);
		out.writeByte((damage < 0 ? health : target) + 128);
		if (cycles > 0) {
			out.writeByte(target);
		}
		return out.bytes();
	}

	/**
	 * The player's block of update mask 32 as SecureRandomHolder.updatePlayerInfo reads it: the
	 * hitsplat count, type, value and delay as smarts, the bar count, the bar's id, cycles to its
	 * target and delay as smarts, its health as a smart and, when it moves, the target as a big
	 * smart (a short here).
	 */
	static byte[] playerBlock(int damage, int health, int target) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(damage < 0 ? 0 : 1);
		if (damage >= 0) {
			out.writeSmart(0);
			out.writeSmart(damage);
			out.writeSmart(0);
		}
		out.writeByte(1);
		out.writeSmart(0);
		int cycles = damage < 0 ? REFILL_CYCLES : 0;
		out.writeSmart(cycles);
		out.writeSmart(0);
		out.writeSmart(damage < 0 ? health : target);
		if (cycles > 0) {
			out.writeShort(target);
		}
		return out.bytes();
	}
}
