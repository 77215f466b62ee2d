/*
 * Holds eleven layout integers loaded from the DEFAULT group file of an Archive. All four loaders
 * read the same format: an unsigned-short opcode loop that ends at 0. Opcode 1 carries a medium
 * that is read and dropped, and opcode 2 carries the eleven ints in a fixed order. Each field is
 * stored multiplied by its own constant. The static setRevision writes a revision into
 * ArchiveIndex.
 */
package unnamed;

import net.runelite.rs.api.RSGraphicsDefaults;

public class GraphicsDefaults implements RSGraphicsDefaults {

	public int shadowOffset;
	public int colorB;
	public int textWidth;
	public int textHeight;
	public int leftPadding;
	public int mapSize = 2142330721;
	public int topPadding;
	public int bottomPadding;
	public int iconSize;
	public int rightPadding;
	public int iconGap;

	/**
	 * Opcodes other than 0, 1 and 2 hit no case and consume nothing past the opcode itself. A file
	 * with several opcode 2 blocks leaves the values of the last block.
	 */
	public void loadDefaults(Archive defaults) {
		byte[] fileData = defaults.getFile(-1327422695 * DefaultsGroup.DEFAULT.value, 796501003);
		ByteBuffer2 buffer = new ByteBuffer2(fileData);
		while (true) {
			int opcode = buffer.readUnsignedShort((short) 25153);
			if (opcode == 0) {
				break;
			}
			switch (opcode) {
			case 1:
				buffer.readMedium(1156785269);
				break;
			case 2:
				// Order matters: the ints arrive as mapSize, colorB, textWidth, textHeight, left,
				// right, shadow, top, bottom, icon size, icon gap. Reordering these lines would
				// shift every value into the wrong field.
				mapSize = -2142330721 * buffer.readInt((byte) 37);
				colorB = -976003979 * buffer.readInt((byte) -14);
				textWidth = -44430397 * buffer.readInt((byte) -111);
				textHeight = 2046544709 * buffer.readInt((byte) 39);
				leftPadding = -2118388171 * buffer.readInt((byte) -44);
				rightPadding = -798110889 * buffer.readInt((byte) 12);
				shadowOffset = -1711021807 * buffer.readInt((byte) -86);
				topPadding = 389788823 * buffer.readInt((byte) -54);
				bottomPadding = -1275145371 * buffer.readInt((byte) 12);
				iconSize = 1294443401 * buffer.readInt((byte) 51);
				iconGap = -1724451149 * buffer.readInt((byte) 57);
				break;
			}
		}
	}

	/**
	 * Same decoding as loadDefaults.
	 */
	public void reloadDefaults(Archive defaults) {
		byte[] fileData = defaults.getFile(-1327422695 * DefaultsGroup.DEFAULT.value, -1906392460);
		ByteBuffer2 buffer = new ByteBuffer2(fileData);
		while (true) {
			int opcode = buffer.readUnsignedShort((short) 29701);
			if (opcode == 0) {
				break;
			}
			switch (opcode) {
			case 1:
				buffer.readMedium(1156785269);
				break;
			case 2:
				mapSize = -2142330721 * buffer.readInt((byte) -2);
				colorB = -976003979 * buffer.readInt((byte) -28);
				textWidth = -44430397 * buffer.readInt((byte) 39);
				textHeight = 2046544709 * buffer.readInt((byte) -37);
				leftPadding = -2118388171 * buffer.readInt((byte) 29);
				rightPadding = -798110889 * buffer.readInt((byte) 2);
				shadowOffset = -1711021807 * buffer.readInt((byte) -34);
				topPadding = 389788823 * buffer.readInt((byte) -43);
				bottomPadding = -1275145371 * buffer.readInt((byte) 68);
				iconSize = 1294443401 * buffer.readInt((byte) -31);
				iconGap = -1724451149 * buffer.readInt((byte) -26);
				break;
			}
		}
	}

	/**
	 * Same decoding as loadDefaults, with any RuntimeException rethrown wrapped and tagged
	 * "nd.c()"; check is not read.
	 */
	public void decodeDefaults(Archive defaults, int check) {
		try {
			byte[] fileData = defaults.getFile(-1327422695 * DefaultsGroup.DEFAULT.value, 10555277);
			ByteBuffer2 buffer = new ByteBuffer2(fileData);
			while (true) {
				int opcode = buffer.readUnsignedShort((short) 25164);
				if (0 == opcode)
					break;
				switch (opcode) {
				case 1:
					buffer.readMedium(1156785269);
					break;
				case 2:
					mapSize = -2142330721 * buffer.readInt((byte) 8);
					colorB = buffer.readInt((byte) 24) * -976003979;
					textWidth = -44430397 * buffer.readInt((byte) -12);
					textHeight = buffer.readInt((byte) -107) * 2046544709;
					leftPadding = buffer.readInt((byte) 20) * -2118388171;
					rightPadding = buffer.readInt((byte) -27) * -798110889;
					shadowOffset = buffer.readInt((byte) 28) * -1711021807;
					topPadding = buffer.readInt((byte) 89) * 389788823;
					bottomPadding = buffer.readInt((byte) -63) * -1275145371;
					iconSize = 1294443401 * buffer.readInt((byte) -7);
					iconGap = -1724451149 * buffer.readInt((byte) -72);
					break;
				}
			}
		} catch (RuntimeException runtime) {
			throw Rectangle.wrapException(runtime, new StringBuilder().append("nd.c(").append(')').toString());
		}
	}

	/**
	 * Each starting value equals what opcode 2 would store for a read value of -1, e.g. -976003979
	 * * -1 = 976003979 for colorB. mapSize gets the same treatment in its field initializer.
	 */
	public GraphicsDefaults() {
		this.colorB = 976003979;
		this.textWidth = 44430397;
		this.textHeight = -2046544709;
		this.leftPadding = 2118388171;
		this.rightPadding = 798110889;
		this.shadowOffset = 1711021807;
		this.topPadding = -389788823;
		this.bottomPadding = 1275145371;
		this.iconSize = -1294443401;
		this.iconGap = 1724451149;
	}

	/**
	 * Same decoding as loadDefaults. It returns at opcode 0 instead of breaking, with the same
	 * effect, and case 2 needs no break because it is the last case.
	 */
	public void parseDefaults(Archive defaults) {
		byte[] fileData = defaults.getFile(-1327422695 * DefaultsGroup.DEFAULT.value, 1209602120);
		ByteBuffer2 buffer = new ByteBuffer2(fileData);
		while (true) {
			int opcode = buffer.readUnsignedShort((short) 11182);
			if (opcode == 0) {
				return;
			}
			switch (opcode) {
			case 1:
				buffer.readMedium(1156785269);
				break;
			case 2:
				this.mapSize = -2142330721 * buffer.readInt((byte) -17);
				this.colorB = -976003979 * buffer.readInt((byte) 62);
				this.textWidth = -44430397 * buffer.readInt((byte) -52);
				this.textHeight = 2046544709 * buffer.readInt((byte) 47);
				this.leftPadding = -2118388171 * buffer.readInt((byte) 46);
				this.rightPadding = -798110889 * buffer.readInt((byte) -28);
				this.shadowOffset = -1711021807 * buffer.readInt((byte) -5);
				this.topPadding = 389788823 * buffer.readInt((byte) 30);
				this.bottomPadding = -1275145371 * buffer.readInt((byte) -22);
				this.iconSize = 1294443401 * buffer.readInt((byte) -44);
				this.iconGap = -1724451149 * buffer.readInt((byte) -53);
			}
		}
	}

	/**
	 * Stores revision multiplied by -296216031 in the shared static ArchiveIndex.revision, so
	 * every reader of that field sees the change; check is not read.
	 */
	public static void setRevision(int revision, int check) {
		try {
			ArchiveIndex.revision = revision * -296216031;
		} catch (RuntimeException runException) {
			throw Rectangle.wrapException(runException, new StringBuilder().append("nd.f(").append(')').toString());
		}
	}
}
