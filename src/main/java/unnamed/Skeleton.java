/*
 * Parses a frame-base definition: the slot count, one type per slot, each slot's list of group
 * labels, and, when a trailing flag byte says so, a bone table; the two getters hand the parsed
 * count and bones to callers.
 */
package unnamed;

/**
 * The transform slots a frame can drive. Each slot has a type (0 sets the origin, 1 translates,
 * 2 rotates, 3 scales, 5 changes alpha) and the vertex groups it acts on. The data reads: u8 slot
 * count, one u8 type per slot, then per slot a u8 group count and that many u8 group labels;
 * then, for keyframe animations, a u8 flag and when it is 1 a u16 bone count and the bones.
 */
public class Skeleton extends LinkedNode {
	int id;
	int count;
	int[] types;
	int[][] labels;
	NodeBuffer bones;

	Skeleton(int id, byte[] data) {
		this.id = id * -1938267775;
		ByteBuffer2 buffer = new ByteBuffer2(data);
		// The count sizes both per-slot arrays, and every type is read before any label list, as
		// the layout requires.
		this.count = buffer.readUnsignedByte(2);
		this.types = new int[this.count];
		this.labels = new int[this.count][];
		for (int slot = 0; slot < this.count; slot++) {
			this.types[slot] = buffer.readUnsignedByte(2);
		}
		for (int slot = 0; slot < this.count; slot++) {
			this.labels[slot] = new int[buffer.readUnsignedByte(2)];
			for (int i = 0; i < this.labels[slot].length; i++) {
				this.labels[slot][i] = buffer.readUnsignedByte(2);
			}
		}
		// The flag is read only while bytes remain, so data that ends after the labels leaves
		// bones null.
		if (buffer.offset * -1580887457 < data.length && buffer.readUnsignedByte(2) == 1) {
			this.bones = new NodeBuffer(buffer, buffer.readUnsignedShort(2));
		}
	}

	int getSlotCount(byte guard) {
		return this.count;
	}

	NodeBuffer getBoneTable(int guard) {
		return this.bones;
	}

	/**
	 * The key a remembered name is stored under in the preferences.
	 */
	static int encode(String text, int guard) {
		// Delegates to WorldMapIcon2.hash, so equal names always give equal keys.
		return WorldMapIcon2.hash(text, -1541235187);
	}
}
