// Stands in for the game's interface files (archive 3, one file per component): encodes a
// component from a plain key=value description in the full format the client's Widget2.readFull
// reads.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys (all optional): type (0 layer, 3 rectangle, 4 text, 5 sprite, 9 line, 11 URL image), content,
 * x, y, w, h, wmode, hmode (0 absolute, 1 parent minus the value, 2 a 16384th of the parent), xalign,
 * yalign, parent (file id of the parent layer in the same group), hidden, scrollw, scrollh,
 * color (rrggbb), filled, alpha, font (group id), text, textx, texty (its alignment), sprite,
 * flags, ops (comma separated),
 * and the listeners onload, onpressstart, onpresshold, onpressend, onenter, onleave, onhover,
 * ondrag, ontick, onvarchange (vars=a,b for its triggers), opevent, onscroll, onresize: a script
 * id and its arguments, script:arg,arg, where an argument is a number, a string, or one of the
 * event placeholders $mousex, $mousey, $id, $value, $child, $secondary and $opbase.
 */
final class InterfaceEncoder {

	static final String[] LISTENERS = {"onload", "onpressstart", "onpresshold", "onpressend", "onenter", "onleave",
			"onhover", "ondrag", "ontick", "onvarchange", "oninvchange", "onstatchange", "opevent", "onscroll", "onresize"};
	static final String[] PLACEHOLDERS = {"$mousex", "$mousey", "$id", "$value", "$child", "$secondary"};

	private InterfaceEncoder() {
	}

	static Map<String, String> properties(String[] tokens, int from) {
		Map<String, String> properties = new HashMap<>();
		for (int i = from; i < tokens.length; i++) {
			int equals = tokens[i].indexOf('=');
			if (equals < 0) {
				throw new IllegalArgumentException("expected key=value: " + tokens[i]);
			}
			properties.put(tokens[i].substring(0, equals), tokens[i].substring(equals + 1));
		}
		return properties;
	}

	static byte[] widget(Map<String, String> p) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		// Components are built from plain key=value text, and many format fields are written as
		// fixed zeros or empty strings, where the game's interface files carry real per-component
		// data in them.
		int type = number(p, "type", 0);
		out.writeByte(-1);
		out.writeByte(type);
		out.writeShort(number(p, "content", 0));
		out.writeShort(number(p, "x", 0));
		out.writeShort(number(p, "y", 0));
		out.writeShort(number(p, "w", 0));
		out.writeShort(number(p, "h", 0));
		out.writeByte(number(p, "wmode", 0));
		out.writeByte(number(p, "hmode", 0));
		out.writeByte(number(p, "xalign", 0));
		out.writeByte(number(p, "yalign", 0));
		out.writeShort(number(p, "parent", 65535));
		out.writeByte(number(p, "hidden", 0));
		if (type == 0) {
			out.writeShort(number(p, "scrollw", 0));
			out.writeShort(number(p, "scrollh", 0));
			out.writeByte(0);
		} else if (type == 3) {
			out.writeInt(Integer.parseInt(p.getOrDefault("color", "0"), 16));
			out.writeByte(number(p, "filled", 0));
			out.writeByte(number(p, "alpha", 0));
		} else if (type == 4) {
			out.writeShort(number(p, "font", 65535));
			out.writeString(p.getOrDefault("text", ""));
			out.writeByte(0);
			out.writeByte(number(p, "textx", 0));
			out.writeByte(number(p, "texty", 0));
			out.writeByte(0);
			out.writeInt(Integer.parseInt(p.getOrDefault("color", "0"), 16));
		} else if (type == 5) {
			out.writeInt(number(p, "sprite", -1));
			out.writeShort(0);
			out.writeByte(0);
			out.writeByte(number(p, "alpha", 0));
			out.writeByte(0);
			out.writeInt(0);
			out.writeByte(0);
			out.writeByte(0);
		} else if (type == 9) {
			out.writeByte(1);
			out.writeInt(Integer.parseInt(p.getOrDefault("color", "0"), 16));
		} else if (type != 11) {
			throw new IllegalArgumentException("component type " + type);
		}
		out.writeInt(number(p, "flags", 0));
		out.writeString("");
		String[] ops = p.containsKey("ops") ? p.get("ops").split(",") : new String[0];
		out.writeByte(ops.length);
		for (String op : ops) {
			out.writeString(op);
		}
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeString("");
		for (String listener : LISTENERS) {
			listener(out, p.get(listener));
			if (listener.equals("onvarchange") || listener.equals("oninvchange") || listener.equals("onstatchange")) {
				String[] ids = listener.equals("onvarchange") && p.containsKey("vars") ? p.get("vars").split(",") : new String[0];
				out.writeByte(ids.length);
				for (String id : ids) {
					out.writeInt(Integer.parseInt(id));
				}
			}
		}
		return out.bytes();
	}

	/** A listener: its argument count, then per argument 0 and an int or 1 and a string. */
	private static void listener(ArchiveEncoder.Out out, String value) {
		if (value == null) {
			out.writeByte(0);
			return;
		}
		String[] parts = value.split(":", 2);
		String[] args = parts.length > 1 ? parts[1].split(",") : new String[0];
		out.writeByte(1 + args.length);
		out.writeByte(0);
		out.writeInt(Integer.parseInt(parts[0]));
		for (String arg : args) {
			int placeholder = java.util.Arrays.asList(PLACEHOLDERS).indexOf(arg);
			if (placeholder >= 0 || arg.matches("-?\\d+")) {
				out.writeByte(0);
				out.writeInt(placeholder >= 0 ? Integer.MIN_VALUE + 1 + placeholder : Integer.parseInt(arg));
			} else {
				out.writeByte(1);
				out.writeString(arg.equals("$opbase") ? "event_opbase" : arg);
			}
		}
	}

	static int number(Map<String, String> p, String key, int otherwise) {
		return p.containsKey(key) ? Integer.parseInt(p.get(key)) : otherwise;
	}
}
