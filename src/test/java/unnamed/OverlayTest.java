/*
 * Checks that hitsplats, health bars and overhead text appear in the drawn frame and then expire.
 * A small cache is built from CONTENT, and update blocks from server.Combat, obtained by
 * reflection, are fed through player and NPC update packets. A frame is drawn with InteractTest,
 * and Canvas3.pixels is sampled at screen points that overlay derives from an actor's position and
 * model height. pixel and textOver compare against the colours of the sprites and text set up in
 * CONTENT.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import org.junit.Test;

public class OverlayTest {

	/** Hitsplat 0 (sprite 1, the value in the fallback font), health bar 0 (sprite 2 over 3, 30 wide). */
	static final String CONTENT = String.join("\n",
			"archives 14",
			"2 32/0 config 5 s1 8 t%1",
			"2 33/0 config 3 s2 4 s3 5 b30",
			"8 1 sprite 24x20 1 c02020",
			"8 2 sprite 30x5 1 00c000",
			"8 3 sprite 30x5 1 c00000",
			"8 p11_full font SansSerif plain 11 13");

	/** An update block as the stand-in server's Combat makes it: a hit of damage, the bar from health to target. */
	static byte[] block(String kind, int damage, int health, int target) throws Exception {
		// The static method is looked up by name with three int parameters, and setAccessible
		// allows a non-public one. A missing method fails the test with an exception.
		Method block = Class.forName("server.Combat").getDeclaredMethod(kind, int.class, int.class, int.class);
		block.setAccessible(true);
		return (byte[]) block.invoke(null, damage, health, target);
	}

	/** NPC_INFO for the one known NPC: an update alone, then its block. */
	static LoginTest.Bits npcUpdate(byte[] block) {
		// 8 + 1 + 2 + 15 + 6 = 32 bits fill exactly the first 4 bytes, so the block is copied
		// byte-aligned after them.
		LoginTest.Bits npcs = new LoginTest.Bits(4 + block.length).put(8, 1).put(1, 1).put(2, 0).put(15, 32767).put(6, 0);
		for (byte b : block) {
			npcs.put(8, b & 255);
		}
		return npcs;
	}

	static int pixel(int[] point, int dx, int dy) {
		// The frame is 765 pixels wide, so the index is row * 765 + column; the top byte is masked
		// off so colours compare as 0xRRGGBB.
		return Canvas3.pixels[(point[1] + dy) * 765 + point[0] + dx] & 0xffffff;
	}

	/** Where the last frame drew an actor's head (0) and middle (1). */
	static int[][] overlay(MovingEntity actor) {
		int top = actor.modelHeight * 1165159491;
		return new int[][] {InteractTest.screen(actor.x * -1041677133, actor.y * 1623549859, top + 15), InteractTest.screen(actor.x * -1041677133, actor.y * 1623549859, top / 2)};
	}

	/**
	 * The player and NPC updates give the actors hitsplats, health bars and overhead text,
	 * drawn over them on the viewport while their time lasts: the bar filled to its health, the
	 * splat's sprite, the text over the bar.
	 */
	@Test
	public void hitsBarsAndTextShowOverActorsForTheirTime() throws Exception {
		// InteractTest's setup provides the scene and frame drawn into. The archives are swapped
		// after it and the caches cleared, so no definition loaded from other archives is reused.
		new InteractTest().setUp();
		CacheData data = new CacheData(CONTENT);
		HitSplatDefinition.definitionArchive = HealthBarDefinition.archive = data.archive(2, true);
		HitSplatDefinition.modelArchive = DefinitionLoader.spriteArchive = data.archive(8, false);
		for (EvictingHashTable cache : new EvictingHashTable[] {HitSplatDefinition.definitionCache, HitSplatDefinition.modelCache, HealthBarDefinition.cache}) {
			cache.clearAll();
		}
		EnumOwner.p11Font = ScriptHelper.loadFont(data.archive(8, false), data.archive(13, true), "p11_full", "", 0);

		// The local player at scene tile (50, 50) takes a hit of 3, its bar at 27 (it has no look to
		// draw them over here).
		PageState.pendingCount = 0;
		WorldMapRegion.instanceCount = 0;
		client.localIndex = 1 * 1106996505;
		// Same layout as playerSetup but at (50, 50).
		LoginTest.Bits setup = new LoginTest.Bits(4608).put(30, 50 << 14 | 50);
		for (int other = 2; other < 2048; ++other) {
			setup.put(18, 0);
		}
		PlayerSyncManager.readLocalPlayerSetup(setup.reader());
		byte[] hit = block("playerBlock", 3, 30, 27);
		// 4 bits in byte 0, then from byte 1 there are 1 + 2 + 11 + 2 + 8 = 24 bits, which fill
		// bytes 1 to 3. The hit block therefore starts byte-aligned at byte 4, within the 4 +
		// hit.length bytes.
		LoginTest.Bits players = new LoginTest.Bits(4 + hit.length).put(1, 1).put(1, 1).put(2, 0);
		players.position = 8;
		players.put(1, 0).put(2, 3).put(11, 2045).put(2, 0).put(8, 32);
		for (byte b : hit) {
			players.put(8, b & 255);
		}
		SecureRandomHolder.updatePlayerInfo(players.reader(), players.data.length, -907276343);

		// The guard (NPC 5) takes a hit of 6, its bar at 20 of 30.
		LoginTest.syncNpcs(npcUpdate(block("npcBlock", 6, 26, 20)));
		InteractTest.frame(MouseEvent.MOUSE_MOVED, 0, 0, 0);
		Actor2 guard = client.npcs[5];
		int[][] at = overlay(guard);
		// Green from -12 to +4 and red at +6 fits 20 of the bar's 30 pixels being green.
		assertEquals(0x00c000, pixel(at[0], -12, -2));
		assertEquals(0x00c000, pixel(at[0], 4, -2));
		assertEquals(0xc00000, pixel(at[0], 6, -2));
		assertEquals(0xc02020, pixel(at[1], -10, 0));
		assertEquals(3, RuneClient.localPlayer.hitSplatValues[0]);
		// The first update of the local player's first bar tracker holds the health passed as the
		// target, 27.
		assertEquals(27, ((HealthBar) ((HealthBarTracker) RuneClient.localPlayer.healthBars.firstLinkedNode()).updates.firstLinkedNode()).getHealth());

		// A hit to no health: the bar empties and the guard says so over it.
		LoginTest.syncNpcs(npcUpdate(block("npcBlock", 20, 20, 0)));
		InteractTest.frame(MouseEvent.MOUSE_MOVED, 0, 0, 0);
		at = overlay(guard);
		// At health 0, red shows where green was before.
		assertEquals(0xc00000, pixel(at[0], -12, -2));
		assertTrue(textOver(at[0]));

		// 100 cycles on, the splats, bars and text are gone.
		for (int cycle = 0; cycle < 100; ++cycle) {
			// One tick at a time, with the input processing of each cycle, so the overlays' end
			// cycles pass as in play; 100 ticks outlast them all.
			client.cycle += 651683493;
			client.processGameInput();
		}
		InteractTest.frame(MouseEvent.MOUSE_MOVED, 0, 0, 0);
		at = overlay(guard);
		assertNotEquals(0xc00000, pixel(at[0], -12, -2));
		assertNotEquals(0xc02020, pixel(at[1], -10, 0));
		assertFalse(textOver(at[0]));
		assertTrue(guard.healthBars.isLinkEmpty());
	}

	/** Whether yellow text shows in the rows over a head's bar. */
	static boolean textOver(int[] head) {
		// Scans 60 columns and the 15 rows from 22 to 8 above the head point for pure yellow.
		for (int dy = -22; dy < -7; ++dy) {
			for (int dx = -30; dx < 30; ++dx) {
				if (pixel(head, dx, dy) == 0xffff00) {
					return true;
				}
			}
		}
		return false;
	}
}
