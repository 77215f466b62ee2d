// Stands in for the game's world map archives (19 the map, 18 its geography): encoders of an
// area definition, an area's sections and icons, and a region's tiles, in the forms the client's
// world map (WorldMapArea, SoundPlayer, WorldMapData) reads.
package server;

final class WorldMapEncoder {

	private WorldMapEncoder() {
	}

	/**
	 * An area (WorldMapArea.readFrom): its name, no description, its origin in the middle of the
	 * region, and one section of type 0 (WorldMapSectionData2, type byte 1) that shows world region
	 * (regionX, regionY) of plane 0 as the same region of the map.
	 */
	static byte[] area(String name, int regionX, int regionY) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		string(out, name);
		string(out, "");
		out.writeInt(tile(regionX << 6 | 32, regionY << 6 | 32));
		out.writeInt(0);
		out.write(new byte[] {0, 1, 0, 1, 1, 0, 1}, 0, 7);
		out.writeShort(regionX);
		out.writeShort(regionY);
		out.writeShort(regionX);
		out.writeShort(regionY);
		return out.bytes();
	}

	/**
	 * An area's sections (SoundPlayer.readArea): a whole-region section (a WorldMapData header:
	 * plane 0, one plane, the map region, and its geography group and file 0) for each
	 * regionX:regionY:group, and no chunk sections.
	 */
	static byte[] sections(String[] regions) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(regions.length);
		for (String region : regions) {
			String[] parts = region.split(":");
			out.write(new byte[] {0, 0, 1, 0, 0, 0, 0}, 0, 7);
			out.writeShort(Integer.parseInt(parts[0]));
			out.writeShort(Integer.parseInt(parts[1]));
			out.writeInt(Integer.parseInt(parts[2]));
			out.writeInt(0);
		}
		out.writeShort(0);
		return out.bytes();
	}

	/**
	 * An area's icons (SoundPlayer.readIcons), each x:y:element, at that world tile of plane 0,
	 * which the area's sections show on the same map tile.
	 */
	static byte[] icons(String[] icons) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(icons.length);
		for (String icon : icons) {
			String[] parts = icon.split(":");
			int tile = tile(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			out.writeInt(tile);
			out.writeInt(tile);
			out.writeShort(Integer.parseInt(parts[2]));
		}
		return out.bytes();
	}

	/**
	 * A region's tiles (WorldMapData.decodeMapData): its tag and map region, then the 64 by 64
	 * tiles, x before y, each in the short form (flag 1, with 2 when an overlay comes first):
	 * the underlay everywhere, and the overlay on the tiles x0..x1, y0..y1 (ids are definition
	 * id + 1).
	 */
	static byte[] region(int[] values) {
		int underlay = values[2];
		int overlay = values[3];
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(0);
		out.writeByte(values[0]);
		out.writeByte(values[1]);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				if (x >= values[4] && y >= values[5] && x <= values[6] && y <= values[7]) {
					out.writeByte(3);
					out.writeByte(overlay);
				} else {
					out.writeByte(1);
				}
				out.writeByte(underlay);
			}
		}
		return out.bytes();
	}

	/** A tile of plane 0 packed as Coord(int) unpacks it. */
	static int tile(int x, int y) {
		return x << 14 | y;
	}

	private static void string(ArchiveEncoder.Out out, String text) {
		byte[] bytes = text.getBytes(ArchiveEncoder.CP1252);
		out.write(bytes, 0, bytes.length);
		out.writeByte(0);
	}
}
