// Stands in for the game's map data: encoders of a region's terrain (m file) and object (l file)
// in the formats the client's decoders read, for the cache CacheBuilder serves.
package server;

import java.util.Arrays;

final class MapEncoder {

	private MapEncoder() {
	}

	/**
	 * Flat terrain for VarbitDefinition.loadMapTile, 4 planes of 64 by 64 tiles in plane, x, y
	 * order: on plane 0 each tile has underlay 1 (opcode 82) and height 0 (opcode 1, byte 0); the
	 * upper planes take their heights from the plane below (opcode 0).
	 */
	static byte[] terrain() {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		// Every region is served the same flat terrain, where the game's map files vary underlay,
		// overlay and height from tile to tile.
		for (int tile = 0; tile < 64 * 64; tile++) {
			out.write(82);
			out.write(1);
			out.write(0);
		}
		byte[] upper = new byte[3 * 64 * 64];
		out.writeBytes(upper);
		return out.bytes();
	}

	/**
	 * Objects for BuddyNode.decodeLandscape and the client's loader, given as id:type:rotation:x:y
	 * on plane 0 (x and y in the region): per object id, its id less the last one, then per
	 * position (plane << 12 | x << 6 | y) its rise over the last one plus 1 and a byte of type << 2
	 * | rotation, the positions ended by 0, the ids ended by 0. Delta values are smarts.
	 */
	static byte[] locations(String[] objects) {
		int[][] parsed = new int[objects.length][];
		for (int i = 0; i < objects.length; i++) {
			parsed[i] = Arrays.stream(objects[i].split(":")).mapToInt(Integer::parseInt).toArray();
		}
		Arrays.sort(parsed, (p, q) -> p[0] != q[0] ? p[0] - q[0] : (p[3] << 6 | p[4]) - (q[3] << 6 | q[4]));
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		int lastId = -1;
		for (int i = 0; i < parsed.length; ) {
			int id = parsed[i][0];
			out.writeSmart(id - lastId);
			lastId = id;
			int lastPosition = 0;
			for (; i < parsed.length && parsed[i][0] == id; i++) {
				int position = parsed[i][3] << 6 | parsed[i][4];
				out.writeSmart(position - lastPosition + 1);
				lastPosition = position;
				out.writeByte(parsed[i][1] << 2 | parsed[i][2]);
			}
			out.writeSmart(0);
		}
		out.writeSmart(0);
		return out.bytes();
	}
}
