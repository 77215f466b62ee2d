// Stands in for the renderer: the 3D rasterizer's triangle drawing. It fills triangles flat, in
// the viewport that GameState keeps, far ones first; textures, shading and depth buffering are
// not drawn.
package unnamed;

public class LineDrawer {
	/** Kept as set; the stand-in draws the same either way. */
	public static boolean enabled = true;

	/** Readies the clipping of the next triangle: here fillTriangle and Canvas3.fillRect clip every row. */
	public static void prepareTriangle(int x1, int x2, int x3) {
	}

	/**
	 * Fills the triangle in viewport coordinates with one colour, row by row.
	 */
	public static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color) {
		int top = Math.max(Math.min(y1, Math.min(y2, y3)), 0);
		int bottom = Math.min(Math.max(y1, Math.max(y2, y3)), GameState.viewportHeight - 1);
		int[] xs = {x1, x2, x3};
		int[] ys = {y1, y2, y3};
		for (int y = top; y <= bottom; y++) {
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			for (int edge = 0; edge < 3; edge++) {
				int ax = xs[edge], ay = ys[edge], bx = xs[(edge + 1) % 3], by = ys[(edge + 1) % 3];
				if (ay == by ? y == ay : y >= Math.min(ay, by) && y <= Math.max(ay, by)) {
					int from = ay == by ? ax : ax + (bx - ax) * (y - ay) / (by - ay);
					int to = ay == by ? bx : from;
					left = Math.min(left, Math.min(from, to));
					right = Math.max(right, Math.max(from, to));
				}
			}
			if (left <= right) {
				Canvas3.fillRect(GameState.originX + left, GameState.originY + y, right - left + 1, 1, color);
			}
		}
	}

	/**
	 * Fills the model's triangles whose corners all lie before the near plane, each in its lit
	 * colour, in order of their summed depth from far to near.
	 */
	public static void drawModel(Model model, int[] screenX, int[] screenY, int[] depth) {
		Integer[] order = new Integer[model.faceCount];
		for (int f = 0; f < order.length; f++) {
			order[f] = f;
		}
		java.util.Arrays.sort(order, (a, b) -> Integer.compare(
				depth[model.faceB[b]] + depth[model.faceA[b]] + depth[model.faceC[b]],
				depth[model.faceB[a]] + depth[model.faceA[a]] + depth[model.faceC[a]]));
		for (int f : order) {
			int a = model.faceA[f], b = model.faceB[f], c = model.faceC[f];
			if (depth[a] >= 50 && depth[b] >= 50 && depth[c] >= 50) {
				prepareTriangle(screenX[a], screenX[b], screenX[c]);
				fillTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						GameState.lightColours[model.faceColors[f] & 0xffff]);
			}
		}
	}
}
