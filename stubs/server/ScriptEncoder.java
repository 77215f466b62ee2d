// Stands in for the game's client scripts (archive 12, group = script id): assembles a script
// from a plain description into the form the client's ScriptContext.decode reads.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * A description is a list of words: the counts ints=, strings= (locals), intargs=, stringargs=
 * (the first locals that the caller's arguments fill), any number of switch=key:offset,... tables,
 * then the instructions, each an opcode and its operand as opcode:operand (a string for opcode 3,
 * quoted when it holds spaces; 0 when left out).
 */
final class ScriptEncoder {

	private ScriptEncoder() {
	}

	static byte[] script(String[] words) {
		int[] counts = new int[4];
		String[] countKeys = {"ints=", "strings=", "intargs=", "stringargs="};
		List<int[]> switches = new ArrayList<>();
		List<String> code = new ArrayList<>();
		for (String word : words) {
			int count = -1;
			for (int i = 0; i < countKeys.length; i++) {
				if (word.startsWith(countKeys[i])) {
					count = i;
				}
			}
			if (count >= 0) {
				counts[count] = Integer.parseInt(word.substring(countKeys[count].length()));
			} else if (word.startsWith("switch=")) {
				String[] entries = word.substring(7).split(",");
				int[] table = new int[entries.length * 2];
				for (int i = 0; i < entries.length; i++) {
					String[] entry = entries[i].split(":");
					table[i * 2] = Integer.parseInt(entry[0]);
					table[i * 2 + 1] = Integer.parseInt(entry[1]);
				}
				switches.add(table);
			} else {
				code.add(word);
			}
		}
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		for (int count : counts) {
			out.writeShort(count);
		}
		out.writeByte(switches.size());
		for (int[] table : switches) {
			out.writeShort(table.length / 2);
			for (int value : table) {
				out.writeInt(value);
			}
		}
		out.writeInt(code.size());
		for (String instruction : code) {
			String[] parts = instruction.split(":", 2);
			int opcode = Integer.parseInt(parts[0]);
			String operand = parts.length > 1 ? parts[1] : "0";
			out.writeShort(opcode);
			if (opcode == 3) {
				out.writeString(operand);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				out.writeInt(Integer.parseInt(operand));
			} else {
				out.writeByte(Integer.parseInt(operand));
			}
		}
		return out.bytes();
	}
}
