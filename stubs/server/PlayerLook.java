// Stands in for the world server's record of how a player looks: the appearance block of
// PLAYER_INFO (update mask 4), in the layout ClientStatics.setAppearance reads. The content's kits
// 0-2 dress the torso, legs and head; the player stands and walks with sequences 0 and 1.
package server;

final class PlayerLook {

	/** Worn slot and kit of each body part: torso (4), legs (7) and head (8). */
	static final int[][] KITS = {{4, 0}, {7, 1}, {8, 2}};

	private PlayerLook() {
	}

	/**
	 * The block of update mask 4: the length as a smart, then gender, type and team, twelve slots
	 * (0, or 256 + the kit as a short), five colours, the stand, turn (2), walk (4) and run
	 * sequences, the name, the combat level and not hidden.
	 */
	static byte[] block(String name) {
		ArchiveEncoder.Out look = new ArchiveEncoder.Out();
		look.writeByte(0);
		look.writeByte(0);
		look.writeByte(0);
		for (int slot = 0; slot < 12; slot++) {
			int kit = -1;
			for (int[] worn : KITS) {
				kit = worn[0] == slot ? worn[1] : kit;
			}
			if (kit < 0) {
				look.writeByte(0);
			} else {
				look.writeShort(256 + kit);
			}
		}
		for (int colour = 0; colour < 5; colour++) {
			look.writeByte(0);
		}
		int[] sequences = {0, 65535, 65535, 1, 1, 1, 1, 1};
		for (int sequence : sequences) {
			look.writeShort(sequence);
		}
		look.writeString(name);
		look.writeByte(3);
		look.writeByte(0);
		byte[] bytes = look.bytes();
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(bytes.length);
		for (byte b : bytes) {
			out.writeByte(b);
		}
		return out.bytes();
	}
}
