// Stands in for the game's model and animation files: encodes box models (archive 7), the
// skeletons (archive 1), the frames and the keyframe animations (archive 0) in the formats the
// client's ModelBuilder, Skeleton, FrameEntry and KeyframeAnimation read, from plain numbers.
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
		// Only box corners, vertex labels, box faces and one colour per face are written, where
		// the game's model files hold arbitrary meshes.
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

	/**
	 * A skeleton, one token a slot: type:label,label,... (type 0 origin, 1 move, 2 turn, 3 scale);
	 * then, after the word bones, one token a bone of the keyframe animations: parent:x,y,z, its
	 * parent bone (-1 for none) and where it stands (the translation of its one pose).
	 */
	static byte[] skeleton(String[] tokens, int from) {
		int bones = java.util.Arrays.asList(tokens).indexOf("bones");
		int slots = (bones < 0 ? tokens.length : bones) - from;
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(slots);
		for (int i = from; i < from + slots; i++) {
			out.writeByte(Integer.parseInt(tokens[i].split(":")[0]));
		}
		for (int i = from; i < from + slots; i++) {
			String[] labels = tokens[i].split(":")[1].split(",");
			out.writeByte(labels.length);
			for (String label : labels) {
				out.writeByte(Integer.parseInt(label));
			}
		}
		if (bones >= 0) {
			out.writeByte(1);
			out.writeShort(tokens.length - bones - 1);
			out.writeInt(1);
			for (int i = bones + 1; i < tokens.length; i++) {
				String[] bone = tokens[i].split("[:,]");
				out.writeByte(Integer.parseInt(bone[0]));
				for (int cell = 0; cell < 16; cell++) {
					float value = cell >= 12 && cell < 15 ? Integer.parseInt(bone[cell - 11]) : cell % 5 == 0 ? 1 : 0;
					out.writeInt(Float.floatToIntBits(value));
				}
				for (int axis = 0; axis < 3; axis++) {
					out.writeInt(Float.floatToIntBits(0));
				}
			}
		}
		return out.bytes();
	}

	/**
	 * A keyframe animation (KeyframeAnimation) of the skeleton given first: one token a curve,
	 * bone:channel:frame=value,frame=value,... (channel 1-3 turn about x, y, z in radians, 4-6
	 * move, 7-9 scale), each key straight towards the next.
	 */
	static byte[] keyframes(String[] tokens, int from) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(0);
		out.writeShort(Integer.parseInt(tokens[from]));
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(tokens.length - from - 1);
		for (int i = from + 1; i < tokens.length; i++) {
			String[] curve = tokens[i].split(":");
			out.writeShort(1);
			out.writeByte(Integer.parseInt(curve[0]));
			out.writeShort(Integer.parseInt(curve[1]));
			String[] keys = curve[2].split(",");
			out.writeShort(keys.length);
			out.writeByte(0);
			out.writeByte(0);
			out.writeByte(0);
			out.writeByte(0);
			float[][] points = new float[keys.length][];
			for (int k = 0; k < keys.length; k++) {
				String[] key = keys[k].split("=");
				points[k] = new float[] {Integer.parseInt(key[0]), Float.parseFloat(key[1])};
			}
			for (int k = 0; k < keys.length; k++) {
				float[] before = points[Math.max(k - 1, 0)];
				float[] after = points[Math.min(k + 1, keys.length - 1)];
				float[] in = {points[k][0] - before[0], points[k][1] - before[1]};
				float[] outward = {after[0] - points[k][0], after[1] - points[k][1]};
				out.writeInt((int) points[k][0]);
				for (float value : new float[] {points[k][1], in[0], in[1], outward[0], outward[1]}) {
					out.writeInt(Float.floatToIntBits(value));
				}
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
