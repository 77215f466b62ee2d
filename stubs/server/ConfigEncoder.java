// Stands in for the game's definition files (config archive 2: underlays, kits, locs, NPCs,
// sequences, spot animations): encodes the opcode records a definition's decoder reads from a
// plain list of typed values.
package server;

/**
 * Each token is one value: a bare number is an opcode byte; b, s, m and i before a number (or a
 * 0x hex number) give a byte, a short, a 24-bit and a 32-bit value; t before a text gives a string
 * (an underscore stands for a space). The closing opcode 0 is added.
 */
final class ConfigEncoder {

	private ConfigEncoder() {
	}

	static byte[] definition(String[] tokens, int from) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		for (int i = from; i < tokens.length; i++) {
			String token = tokens[i];
			char kind = token.charAt(0);
			if (kind == 't') {
				out.writeString(token.substring(1).replace('_', ' '));
				continue;
			}
			int value = Character.isDigit(kind) ? Integer.parseInt(token) : Integer.decode(token.substring(1));
			switch (kind) {
			case 's' -> out.writeShort(value);
			case 'm' -> out.writeMedium(value);
			case 'i' -> out.writeInt(value);
			default -> out.writeByte(value);
			}
		}
		out.writeByte(0);
		return out.bytes();
	}
}
