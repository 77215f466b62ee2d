// Stands in for the game's model and animation files: encodes box models (archive 7), the
// skeletons (archive 1) and the frames (archive 0) in the formats the client's ModelBuilder,
// Skeleton and FrameEntry read, from plain numbers.
package server;

final class ModelEncoder {

	/** The corners of a box (x, y, z bit 0, 1, 2 pick the far side) and its 12 triangles. */
	static final int[] FACES = {0, 2, 3, 0, 3, 1, 4, 5, 7, 4, 7, 6, 0, 1, 5, 0, 5, 4, 2, 6, 7, 2, 7, 3, 0, 4, 6, 0, 6, 2, 1, 3, 7, 1, 7, 5};

	private ModelEncoder() {
	}

	/**
	 * A model of boxes, one token each: x0,y0,z0,x1,y1,z1,hsl,label (y grows downwards; the label
	 * is the vertex group its corners belong to, which frames move).
	 */
	static byte[] model(String[] tokens, int from) {
		int boxes = tokens.length - from;
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(boxes * 8);
		out.writeShort(boxes * 12);
		out.writeByte(0);
		int[][] values = new int[boxes][];
		for (int box = 0; box < boxes; box++) {
			String[] parts = tokens[from + box].split(",");
			values[box] = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[box][i] = Integer.decode(parts[i]);
			}
			for (int corner = 0; corner < 8; corner++) {
				out.writeShort(values[box][(corner & 1) * 3]);
				out.writeShort(values[box][1 + (corner >> 1 & 1) * 3]);
				out.writeShort(values[box][2 + (corner >> 2 & 1) * 3]);
			}
		}
		for (int[] box : values) {
			for (int corner = 0; corner < 8; corner++) {
				out.writeByte(box[7]);
			}
		}
		for (int box = 0; box < boxes; box++) {
			for (int face : FACES) {
				out.writeShort(box * 8 + face);
			}
		}
		for (int[] box : values) {
			for (int face = 0; face < 12; face++) {
				out.writeShort(box[6]);
			}
		}
		return out.bytes();
	}

	/** A skeleton, one token a slot: type:label,label,... (type 0 origin, 1 move, 2 turn, 3 scale). */
	static byte[] skeleton(String[] tokens, int from) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(tokens.length - from);
		for (int i = from; i < tokens.length; i++) {
			out.writeByte(Integer.parseInt(tokens[i].split(":")[0]));
		}
		for (int i = from; i < tokens.length; i++) {
			String[] labels = tokens[i].split(":")[1].split(",");
			out.writeByte(labels.length);
			for (String label : labels) {
				out.writeByte(Integer.parseInt(label));
			}
		}
		return out.bytes();
	}

	/** A frame of the skeleton given first, then one token a transform: slot:x:y:z. */
	static byte[] frame(String[] tokens, int from) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(Integer.parseInt(tokens[from]));
		out.writeByte(tokens.length - from - 1);
		for (int i = from + 1; i < tokens.length; i++) {
			String[] values = tokens[i].split(":");
			out.writeByte(Integer.parseInt(values[0]));
			for (int axis = 1; axis <= 3; axis++) {
				out.writeShort(Integer.parseInt(values[axis]));
			}
		}
		return out.bytes();
	}
}
