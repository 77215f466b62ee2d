// Stands in for the renderer's scene drawing: it paints the ground of the scene's tiles flat, far
// ones first, then the locs, item piles and the actors added for the frame, far ones first, each
// through its model (which tests itself against the pick point); occlusion, textures and the
// ground shapes are not drawn. While drawing it finds the tile under a clicked point.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;

public final class ScenePainter {
	/** A viewport point whose tile the next draw looks for (a walk click), or -1. */
	static int clickX = -1;
	static int clickY = -1;

	private ScenePainter() {
	}

	/**
	 * Draws planes 0 to plane of the scene, seen from the camera at (cameraX, cameraY) and height
	 * cameraZ (up is negative) with its pitch and yaw (2048 to a turn), into the viewport that
	 * GameState keeps. The tile under the click point goes to client.selectedSceneTileX and Y.
	 */
	static void draw(SceneBuilder scene, int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int plane) {
		int pitchSin = GameState.sinTable[pitch & 2047];
		int pitchCos = GameState.cosTable[pitch & 2047];
		int yawSin = GameState.sinTable[yaw & 2047];
		int yawCos = GameState.cosTable[yaw & 2047];
		SceneBuilder.pitchSine = pitchSin;
		SceneBuilder.pitchCosine = pitchCos;
		SceneBuilder.yawSine = yawSin;
		SceneBuilder.yawCosine = yawCos;
		int[] eye = new int[3];
		int[] screen = new int[8];
		long[] order = new long[scene.width * scene.length];
		int count = 0;
		for (int x = 0; x < scene.width; ++x) {
			for (int y = 0; y < scene.length; ++y) {
				int dx = x * 128 + 64 - cameraX;
				int dy = y * 128 + 64 - cameraY;
				order[count++] = ((long) (dx * dx + dy * dy) << 16) | (long) (x << 8 | y);
			}
		}
		Arrays.sort(order, 0, count);
		int hitX = -1;
		int hitY = -1;
		for (int level = 0; level <= plane; ++level) {
			for (int i = count - 1; i >= 0; --i) {
				int x = (int) (order[i] >> 8 & 255);
				int y = (int) (order[i] & 255);
				int[] colours = scene.tileColours[level][x][y];
				if (colours == null || x + 1 >= scene.width || y + 1 >= scene.length) {
					continue;
				}
				boolean visible = true;
				for (int corner = 0; corner < 4 && visible; ++corner) {
					int cx = x + (corner == 1 || corner == 2 ? 1 : 0);
					int cy = y + (corner >= 2 ? 1 : 0);
					toEye(cx * 128 - cameraX, scene.heights[level][cx][cy] - cameraZ, cy * 128 - cameraY, pitchSin, pitchCos, yawSin, yawCos, eye);
					visible = eye[2] >= 50;
					screen[corner * 2] = GameState.viewportMidX + eye[0] * GameState.viewportZoom / Math.max(eye[2], 1);
					screen[corner * 2 + 1] = GameState.viewportMidY + eye[1] * GameState.viewportZoom / Math.max(eye[2], 1);
				}
				if (!visible) {
					continue;
				}
				int offset = (scene.tileShapes[level][x][y] >> 2) == 0 ? 0 : 4;
				// South-west, south-east, north-east triangle, then south-west, north-east, north-west.
				LineDrawer.fillTriangle(screen[1], screen[3], screen[5], screen[0], screen[2], screen[4], colour(colours[offset]));
				LineDrawer.fillTriangle(screen[1], screen[5], screen[7], screen[0], screen[4], screen[6], colour(colours[offset + 3]));
				if (clickX >= 0 && (inside(screen, 0, 2, 4) || inside(screen, 0, 4, 6))) {
					hitX = x;
					hitY = y;
				}
			}
		}
		if (clickX >= 0) {
			client.selectedSceneTileX = hitX;
			client.selectedSceneTileY = hitY;
			if (hitX < 0) {
				client.viewportWalking = false;
			}
			clickX = -1;
		}
		drawEntities(scene, cameraX, cameraY, cameraZ, plane, pitchSin, pitchCos, yawSin, yawCos);
	}

	/** The locs, item piles and actors of planes 0 to plane, far ones first, each drawn once. */
	private static void drawEntities(SceneBuilder scene, int cameraX, int cameraY, int cameraZ, int plane, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		ArrayList<Object[]> entities = new ArrayList<>();
		IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<>();
		for (int level = 0; level <= plane; ++level) {
			for (int x = 0; x < scene.width; ++x) {
				for (int y = 0; y < scene.length; ++y) {
					FloorDecoration floor = scene.floorDecorations[level][x][y];
					if (floor != null) {
						entities.add(new Object[] {floor.renderable, 0, floor.x, floor.y, floor.height, floor.tag * 5933410536782648867L});
					}
					WallObject wall = scene.walls[level][x][y];
					if (wall != null) {
						long tag = wall.tag * 6147520536142177601L;
						entities.add(new Object[] {wall.renderable1, 0, wall.x, wall.y, wall.height, tag});
						entities.add(new Object[] {wall.renderable2, 0, wall.x, wall.y, wall.height, tag});
					}
					PacketBuilder decoration = scene.wallDecorations[level][x][y];
					if (decoration != null) {
						entities.add(new Object[] {decoration.renderable1, 0, decoration.x + decoration.offsetX, decoration.y + decoration.offsetY, decoration.height, decoration.tag * 1729966302207164969L});
					}
					SceneBuilder.ItemPile pile = scene.itemPiles[level][x][y];
					if (pile != null) {
						entities.add(new Object[] {pile.third, 0, pile.x, pile.y, pile.height, pile.tag});
						entities.add(new Object[] {pile.second, 0, pile.x, pile.y, pile.height, pile.tag});
						entities.add(new Object[] {pile.first, 0, pile.x, pile.y, pile.height, pile.tag});
					}
					GameObject[] objects = scene.gameObjects[level][x][y];
					for (int i = 0; objects != null && i < objects.length; ++i) {
						if (seen.put(objects[i], Boolean.TRUE) == null) {
							GameObject object = objects[i];
							entities.add(new Object[] {object.renderable, object.orientation, object.x, object.y, object.height, object.tag * 7185604237786058919L});
						}
					}
				}
			}
		}
		entities.removeIf(entity -> entity[0] == null || !SceneBuilder.shouldDraw(entity[0], false));
		long[] order = new long[entities.size()];
		for (int i = 0; i < order.length; ++i) {
			int dx = (Integer) entities.get(i)[2] - cameraX;
			int dy = (Integer) entities.get(i)[3] - cameraY;
			order[i] = ((long) (dx * dx + dy * dy) << 20) | i;
		}
		Arrays.sort(order);
		for (int i = order.length - 1; i >= 0; --i) {
			Object[] entity = entities.get((int) (order[i] & 0xfffff));
			((RenderableNode) entity[0]).render((Integer) entity[1], pitchSin, pitchCos, yawSin, yawCos, (Integer) entity[2] - cameraX, (Integer) entity[4] - cameraZ,
					(Integer) entity[3] - cameraY, (Long) entity[5]);
		}
	}

	/** A point relative to the camera (x east, y down, z north) in eye space: across, down, depth. */
	static void toEye(int x, int y, int z, int pitchSin, int pitchCos, int yawSin, int yawCos, int[] eye) {
		int across = z * yawSin + x * yawCos >> 16;
		int ahead = z * yawCos - x * yawSin >> 16;
		eye[0] = across;
		eye[1] = y * pitchCos - ahead * pitchSin >> 16;
		eye[2] = y * pitchSin + ahead * pitchCos >> 16;
	}

	private static int colour(int hsl) {
		return hsl < 0 ? 0 : GameState.lightColours[hsl & 0xffff];
	}

	/** Whether the click point lies in the triangle of corners a, b and c of the screen corners. */
	private static boolean inside(int[] screen, int a, int b, int c) {
		long d1 = side(clickX, clickY, screen[a], screen[a + 1], screen[b], screen[b + 1]);
		long d2 = side(clickX, clickY, screen[b], screen[b + 1], screen[c], screen[c + 1]);
		long d3 = side(clickX, clickY, screen[c], screen[c + 1], screen[a], screen[a + 1]);
		return !((d1 < 0 || d2 < 0 || d3 < 0) && (d1 > 0 || d2 > 0 || d3 > 0));
	}

	private static long side(int px, int py, int ax, int ay, int bx, int by) {
		return (long) (px - bx) * (ay - by) - (long) (ax - bx) * (py - by);
	}
}
