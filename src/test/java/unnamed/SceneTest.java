/*
 * Tests path finding, actor walking, loc placement and zone packets against collision maps and
 * scenes built by each test. openMap gives a map with open inner tiles, and assertRouteClear walks
 * a returned route leg by leg from the start. zone writes a packet into the client's packet
 * buffer, hands it to ServerPacket.handle, and checks that exactly its length was read.
 * Definitions come from small byte arrays given to AudioData.archive, with the matching caches
 * cleared so that no entry from another test is reused. The zone test depends on order: the zone
 * base first, then each update, applied by updatePendingSpawns or addToScene at the set
 * client.cycle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneTest {

	/** A map whose inside tiles are all walkable, as after the terrain is loaded. */
	private static CollisionMap openMap() {
		// Only tiles 1 to 98 are cleared; the other tiles keep what the constructor gave them.
		CollisionMap map = new CollisionMap(104, 104);
		for (int x = 1; x < 99; ++x) {
			for (int y = 1; y < 99; ++y) {
				map.flags[x][y] = 0;
			}
		}
		return map;
	}

	/** Walks the straight legs of a route from the start and checks every tile is free. */
	private static void assertRouteClear(CollisionMap map, int x, int y, int[] routeX, int[] routeY, int points) {
		// Index 0 is the route's end and points - 1 its first point, so the legs are walked from
		// the highest index down. Each step moves one tile toward the point, diagonally while both
		// coordinates differ, and every tile passed must be 0.
		for (int i = points - 1; i >= 0; --i) {
			while (x != routeX[i] || y != routeY[i]) {
				x += Integer.signum(routeX[i] - x);
				y += Integer.signum(routeY[i] - y);
				assertEquals(0, map.flags[x][y]);
			}
		}
	}

	/** A walk to a tile behind a wall goes around the wall and ends on the tile. */
	@Test
	public void routeGoesAroundWall() {
		CollisionMap map = openMap();
		for (int y = 20; y <= 40; ++y) {
			// The wall at x = 30 from y 20 to 40 lies across the straight line from (25, 30) to
			// (35, 30).
			map.flags[30][y] = 0x100;
		}
		int[] routeX = new int[25];
		int[] routeY = new int[25];
		int points = PathFinder.calculateRoute(25, 30, 1, new GoalCheck(35, 30, 1, 1), map, true, routeX, routeY);
		assertTrue(points > 1);
		assertEquals(35, routeX[0]);
		assertEquals(30, routeY[0]);
		assertRouteClear(map, 25, 30, routeX, routeY, points);
	}

	/** A walled-in target is not reached; the walk stops on the nearest tile outside the walls. */
	@Test
	public void unreachableTargetFallsBackToNearestTile() {
		CollisionMap map = openMap();
		for (int i = 48; i <= 52; ++i) {
			map.flags[i][48] = map.flags[i][52] = map.flags[48][i] = map.flags[52][i] = 0x100;
		}
		int[] routeX = new int[25];
		int[] routeY = new int[25];
		// With false, an unreached goal gives -1. With true, the route ends at (47, 50), the
		// ring's outside tile nearest the start at (40, 50).
		assertEquals(-1, PathFinder.calculateRoute(40, 50, 1, new GoalCheck(50, 50, 1, 1), map, false, routeX, routeY));
		int points = PathFinder.calculateRoute(40, 50, 1, new GoalCheck(50, 50, 1, 1), map, true, routeX, routeY);
		assertTrue(points > 0);
		assertEquals(47, routeX[0]);
		assertEquals(50, routeY[0]);
	}

	/** A player told to move two tiles walks there over the following cycles and stops. */
	@Test
	public void playerWalksQueuedStep() {
		ClientStatics player = new ClientStatics();
		player.teleport(50, 50, (byte) 0);
		player.moveTo(52, 50, EmptyMarker.DEFAULT, (byte) 0);
		// A two-tile move is queued as one path point.
		assertEquals(1, player.pathLength * -157413117);
		for (int cycle = 1; cycle < 100 && player.pathLength * -157413117 != 0; ++cycle) {
			client.cycle = cycle * 651683493;
			MovingEntity.updateActor(player, 1, 0);
		}
		assertEquals(0, player.pathLength * -157413117);
		// 128 units per tile plus 64 for its centre: tile 52 is 52 * 128 + 64 = 6720.
		assertEquals(52 * 128 + 64, player.x * -1041677133);
		assertEquals(50 * 128 + 64, player.y * 1623549859);
	}

	/** An animated loc from the config archive takes its tiles in the scene and in collision. */
	@Test
	public void locIsPlacedAndRemoved() {
		byte[][] groups = new byte[7][];
		// size 2 by 1, animation 5
		groups[6] = new byte[] {14, 2, 15, 1, 24, 0, 5, 0};
		TileInfo.primaryArchive = AudioData.archive(groups);
		TileInfo.cache.clearAll();
		DefinitionLoader.sequenceConfigArchive = AudioData.archive();
		SceneBuilder scene = new SceneBuilder(4, 104, 104, new int[4][105][105]);
		CollisionMap map = openMap();
		// The loc is 2 wide, so from (40, 40) it also takes (41, 40), as endX and both collision
		// flags show, while (42, 40) stays clear.
		LocationUtil.addLocation(0, 0, 40, 40, 0, 0, 10, scene, map, (byte) 5);
		GameObject object = scene.getGameObject(0, 40, 40);
		assertNotNull(object);
		assertEquals(41, object.endX);
		assertEquals(0, ViewportPicker.getPayload(scene.getObjectTag(0, 40, 40)));
		assertTrue((map.flags[40][40] & 0x100) != 0);
		assertTrue((map.flags[41][40] & 0x100) != 0);
		assertEquals(0, map.flags[42][40]);
		scene.removeObject(0, 40, 40);
		assertNull(scene.getGameObject(0, 40, 40));
	}

	/**
	 * A zone packet (kind: its place in VarType.values(); -1 the zone base) handed to the
	 * dispatcher as ServerPacket.process does; its reader takes the packet's whole length.
	 */
	private static void zone(int kind, int... bytes) {
		// A negative kind picks the zone base; otherwise kind is an offset from ZONE_FIRST_OPCODE
		// in byOpcode.
		ServerPacket type = kind < 0 ? ServerPacket.ZONE_BASE : ServerPacket.byOpcode[ServerPacket.ZONE_FIRST_OPCODE + kind];
		BitReader buffer = client.packetWriter.packetBuffer;
		for (int i = 0; i < bytes.length; ++i) {
			buffer.array[i] = (byte) bytes[i];
		}
		buffer.offset = 0;
		ServerPacket.handle(type, buffer, bytes.length);
		// The packet's fixed length must equal the bytes given, and the handler must have read all
		// of them.
		assertEquals(type.length, bytes.length);
		assertEquals(bytes.length, buffer.offset * -1580887457);
	}

	/**
	 * The zone updates on tile (45, 42), zone base (40, 40): a loc built there enters the scene and
	 * the collision map on the next cycle and leaves both when it is removed; an item dropped there
	 * lies in its pile and in the scene until it is taken; a projectile from 5 tiles west is over
	 * the tile on its end cycle and gone after it; a spot animation plays there and goes.
	 */
	@Test
	public void zoneUpdatesChangeTheScene() {
		MapSceneRenderer.initSceneArrays((byte) 0);
		client.scene = new SceneBuilder(4, 104, 104, RuntimeGlobals.tileHeights);
		client.collisionMaps[0] = openMap();
		byte[][] groups = new byte[7][];
		// loc 0 with animation 5, so that it has a renderable without models
		groups[6] = new byte[] {24, 0, 5, 0};
		TileInfo.primaryArchive = AudioData.archive(groups);
		TileInfo.cache.clearAll();
		// sequence 0: 2 frames of 10 cycles; spot animation 0 plays it
		byte[][] configs = new byte[14][];
		configs[12] = new byte[] {1, 0, 2, 0, 10, 0, 10, 0, 0, 0, 1, 0, 0, 0, 0, 0};
		configs[13] = new byte[] {2, 0, 0, 0};
		DefinitionLoader.sequenceConfigArchive = AudioData.archive(configs);
		MatrixPool.primaryPool.clearAll();
		GraphicsState.archive = AudioData.archive();
		SpotAnimationDefinition.loader = DefinitionLoader.sequenceConfigArchive;
		SpotAnimationDefinition.modelCache.clearAll();
		// Zone tile (5, 2) packs as 5 << 4 | 2 = 82; with base (40, 40) it is scene tile (45, 42).
		int tile = 5 << 4 | 2;
		zone(-1, 40, 40);

		// Loc 0 as type 10, rotation 0 (type << 2 | rotation, id, tile), then removed.
		zone(9, 10 << 2, 0, 0, 128 - tile);
		// A built or removed loc reaches the scene and the collision map only when
		// updatePendingSpawns runs.
		GameContainer.updatePendingSpawns();
		assertNotNull(client.scene.getGameObject(0, 45, 42));
		assertNotEquals(0, client.collisionMaps[0].flags[45][42] & 0x100);
		zone(2, -(10 << 2), -tile);
		GameContainer.updatePendingSpawns();
		assertNull(client.scene.getGameObject(0, 45, 42));
		assertEquals(0, client.collisionMaps[0].flags[45][42]);

		// Item 0, 5 of it (id, quantity, tile), then taken (id, tile).
		zone(1, 128, 0, 0, 5, 128 - tile);
		ScriptMath item = (ScriptMath) client.groundItems[0][45][42].firstLinkedNode();
		assertEquals(5, item.quantity * -1888641939);
		assertNotNull(client.scene.itemPiles[0][45][42]);
		zone(4, 0, 0, -tile);
		assertNull(client.groundItems[0][45][42]);
		assertNull(client.scene.itemPiles[0][45][42]);

		// Spot animation 0 flying 5 tiles east (id, end height, x step, start distance, source tile,
		// slope, y step, start and end cycles from now, no target actor, start height).
		client.cycle = 0;
		zone(0, 0, 0, 128, 5 + 128, 128, 2 + 128, 0, 0, 0, 0, 0, 30, 0, 0, 128);
		client.cycle = 30 * 651683493;
		FrameSetLoader.addToScene(0);
		// >> 7 takes the fine x to its tile.
		assertEquals(45, client.scene.gameObjects[0][45][42][0].x >> 7);
		client.scene.clearTemporary();
		client.cycle = 31 * 651683493;
		FrameSetLoader.addToScene(0);
		// At 31, past its end cycle, the projectile has left frameSetLoaders.
		assertNull(client.frameSetLoaders.firstLinkedNode());

		// Spot animation 0 on the tile (tile, id, no delay, height): in the scene while its frames
		// play, gone after the last.
		client.scene.clearTemporary();
		zone(7, tile + 128, 0, 128, 0, 0, 128);
		// Added at cycle 31, its two 10-cycle frames last to 51, and at 52 it is gone.
		client.cycle = 51 * 651683493;
		FrameSetLoader.addToScene(0);
		assertTrue(client.scene.gameObjects[0][45][42][0].renderable instanceof GraphicsObject);
		client.cycle = 52 * 651683493;
		FrameSetLoader.addToScene(0);
		assertNull(client.graphicsObjects.firstLinkedNode());
	}
}
