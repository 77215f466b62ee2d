/*
 * The constructor decodes everything at once from the frame bytes, using a skeleton supplied by
 * the caller. It looks up each slot's type in that skeleton to set flagged.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;

/**
 * One animation frame: the skeleton slots it drives and the x, y, z value for each. The data
 * reads: u16 skeleton id, u8 transform count, then per transform a u8 slot and three signed
 * shorts. flagged tells that the frame changes alpha (a slot of type 5).
 */
public class FrameEntry implements RSAnimation {
	Skeleton skeleton;
	int count;
	int[] slots;
	int[] xs;
	int[] ys;
	int[] zs;
	boolean flagged;

	FrameEntry(byte[] data, Skeleton skeleton) {
		this.skeleton = skeleton;
		ByteBuffer2 buffer = new ByteBuffer2(data);
		// The skeleton id is read only to step past it; the skeleton used is the one passed in.
		buffer.readUnsignedShort(2);
		this.count = buffer.readUnsignedByte(2);
		this.slots = new int[this.count];
		this.xs = new int[this.count];
		this.ys = new int[this.count];
		this.zs = new int[this.count];
		for (int i = 0; i < this.count; i++) {
			this.slots[i] = buffer.readUnsignedByte(2);
			this.xs[i] = buffer.readShort(2);
			this.ys[i] = buffer.readShort(2);
			this.zs[i] = buffer.readShort(2);
			// Each slot must be a valid index into skeleton.types, or this lookup throws.
			if (skeleton.types[this.slots[i]] == 5) {
				this.flagged = true;
			}
		}
	}
}
