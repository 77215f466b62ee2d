package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneTest {

	/** A map whose inside tiles are all walkable, as after the terrain is loaded. */
	private static CollisionMap openMap() {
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
		assertEquals(1, player.pathLength * -157413117);
		for (int cycle = 1; cycle < 100 && player.pathLength * -157413117 != 0; ++cycle) {
			client.cycle = cycle * 651683493;
			MovingEntity.updateActor(player, 1, 0);
		}
		assertEquals(0, player.pathLength * -157413117);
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
}
