// Stands in for the game's file server: builds, in memory, the cache it serves from a plain
// content description (see Content), with the encoders of this package.
package server;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Reads a content description, one file a line: {@code <archive> <group> <kind> [args]}. The group
 * is a number, a name (the lowest free id is taken) or {@code id:name}, followed by {@code /file}
 * (a number or a name, likewise) for a file other than 0; a name with spaces is written in double quotes. Kinds: {@code empty}
 * (a group without files), {@code sprite WxH [count] [rrggbb]}, {@code font family plain|bold
 * size metricsArchive}, {@code jpeg WxH rrggbb}, {@code huffman}, {@code defaults id x 11},
 * {@code texture spriteGroup [colour]}, {@code track key ...} (a melody of
 * one beat a key), {@code effect waveform hertz ms}, {@code patch firstKey:rootKey:synth|vorbis:soundId
 * ...}, {@code vorbissetup}, {@code vorbis hertz ms} (AudioEncoders), {@code maparea name
 * regionX regionY}, {@code mapsections regionX:regionY:geographyGroup ...}, {@code mapicons
 * x:y:element ...}, {@code mapregion regionX regionY underlay overlay x0 y0 x1 y1}
 * (WorldMapEncoder), {@code terrain} (a flat region),
 * {@code locations id:type:rotation:x:y ...} (a region's objects), {@code widget key=value ...}
 * (InterfaceEncoder), {@code script ...} (ScriptEncoder), {@code config
 * value ...} (a definition, ConfigEncoder), {@code model}, {@code skeleton}, {@code frame} and
 * {@code keyframes} (ModelEncoder). {@code archives n} sets how many
 * archives the master index lists, {@code revision n} the revision of every table and version of
 * every group. {@code #} starts a comment.
 */
final class CacheBuilder {

	/** A request key: (archive << 16) + group; archive 255 holds the reference tables. */
	static int key(int archive, int group) {
		return archive << 16 | group;
	}

	private int archiveCount;
	private int revision = 1;
	private final Map<Integer, SortedMap<Integer, String>> names = new HashMap<>();
	private final Map<Integer, SortedMap<Integer, SortedMap<Integer, byte[]>>> files = new HashMap<>();
	/** The names of named files, by request key of their group. */
	private final Map<Integer, SortedMap<Integer, String>> fileNames = new HashMap<>();

	/** Builds every container the description gives, keyed by request key. */
	static Map<Integer, byte[]> build(String description) {
		CacheBuilder builder = new CacheBuilder();
		builder.read(description);
		return builder.containers();
	}

	private void read(String description) {
		List<String[]> lines = new ArrayList<>();
		List<Integer> lineNumbers = new ArrayList<>();
		String[] text = description.split("\n");
		for (int i = 0; i < text.length; i++) {
			String[] tokens = tokens(text[i]);
			if (tokens.length == 0) {
				continue;
			}
			if (tokens[0].equals("archives") || tokens[0].equals("revision")) {
				int value = Integer.parseInt(tokens[1]);
				if (tokens[0].equals("archives")) {
					this.archiveCount = value;
				} else {
					this.revision = value;
				}
				continue;
			}
			lines.add(tokens);
			lineNumbers.add(i + 1);
		}
		// Numbered groups first, so that named groups take the ids left free.
		int[] groups = new int[lines.size()];
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < lines.size(); i++) {
				String[] tokens = lines.get(i);
				try {
					GroupRef ref = new GroupRef(tokens[1]);
					if ((ref.id >= 0) == (pass == 0)) {
						groups[i] = this.declare(Integer.parseInt(tokens[0]), ref.id, ref.name);
					}
				} catch (RuntimeException e) {
					throw new IllegalArgumentException("content line " + lineNumbers.get(i) + ": " + e.getMessage(), e);
				}
			}
		}
		for (int i = 0; i < lines.size(); i++) {
			try {
				this.encode(lines.get(i), groups[i]);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("content line " + lineNumbers.get(i) + ": " + e.getMessage(), e);
			}
		}
	}

	/** Splits a line into words, keeping a double-quoted name whole and dropping the comment. */
	static String[] tokens(String line) {
		List<String> tokens = new ArrayList<>();
		StringBuilder token = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				token = token == null ? new StringBuilder("\"") : token;
			} else if (!quoted && c == '#') {
				break;
			} else if (!quoted && Character.isWhitespace(c)) {
				if (token != null) {
					tokens.add(token.toString());
				}
				token = null;
			} else {
				token = token == null ? new StringBuilder() : token;
				token.append(c);
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return tokens.toArray(new String[0]);
	}

	/**
	 * A group token: id, name and file (a number, or a name, which takes the lowest free id). A
	 * quoted token is all name (marked by a leading quote).
	 */
	static final class GroupRef {
		int id = -1;
		String name;
		int file;
		String fileName;

		GroupRef(String token) {
			if (token.startsWith("\"")) {
				this.name = token.substring(1);
				return;
			}
			int slash = token.lastIndexOf('/');
			if (slash >= 0) {
				String file = token.substring(slash + 1);
				if (file.chars().allMatch(Character::isDigit)) {
					this.file = Integer.parseInt(file);
				} else {
					this.fileName = file;
				}
				token = token.substring(0, slash);
			}
			int colon = token.indexOf(':');
			if (colon >= 0) {
				this.id = Integer.parseInt(token.substring(0, colon));
				this.name = token.substring(colon + 1);
			} else if (token.chars().allMatch(Character::isDigit)) {
				this.id = Integer.parseInt(token);
			} else {
				this.name = token;
			}
		}
	}

	/** Finds or adds the group; a name already given keeps its id. */
	private int declare(int archive, int id, String name) {
		SortedMap<Integer, String> archiveNames = this.names.computeIfAbsent(archive, a -> new TreeMap<>());
		SortedMap<Integer, SortedMap<Integer, byte[]>> groups = this.files.computeIfAbsent(archive, a -> new TreeMap<>());
		if (name != null) {
			for (Map.Entry<Integer, String> entry : archiveNames.entrySet()) {
				if (entry.getValue().equals(name)) {
					if (id >= 0 && id != entry.getKey()) {
						throw new IllegalArgumentException("group " + name + " has two ids");
					}
					return entry.getKey();
				}
				if (ArchiveEncoder.hash(entry.getValue()) == ArchiveEncoder.hash(name)) {
					throw new IllegalArgumentException("names " + name + " and " + entry.getValue() + " have one hash");
				}
			}
		}
		if (id < 0) {
			id = 0;
			while (groups.containsKey(id)) {
				id++;
			}
		}
		if (id > 65535) {
			throw new IllegalArgumentException("group ids are 16-bit");
		}
		String known = archiveNames.get(id);
		if (name != null && known != null && !known.equals(name)) {
			throw new IllegalArgumentException("group " + id + " is already " + known);
		}
		if (name != null) {
			archiveNames.put(id, name);
		}
		groups.computeIfAbsent(id, g -> new TreeMap<>());
		return id;
	}

	/** The id of a named file of a group: the lowest free one, the name kept for the table. */
	private int nameFile(int archive, int group, String name) {
		SortedMap<Integer, byte[]> groupFiles = this.files.get(archive).get(group);
		int file = 0;
		while (groupFiles.containsKey(file)) {
			file++;
		}
		this.fileNames.computeIfAbsent(key(archive, group), g -> new TreeMap<>()).put(file, name);
		return file;
	}

	private void put(int archive, int group, int file, byte[] data) {
		SortedMap<Integer, byte[]> groupFiles = this.files.get(archive).get(group);
		if (groupFiles.put(file, data) != null) {
			throw new IllegalArgumentException("file " + archive + "/" + group + "/" + file + " is given twice");
		}
	}

	private void encode(String[] tokens, int group) {
		int archive = Integer.parseInt(tokens[0]);
		GroupRef ref = new GroupRef(tokens[1]);
		int file = ref.fileName != null ? this.nameFile(archive, group, ref.fileName) : ref.file;
		String kind = tokens[2];
		switch (kind) {
		case "empty":
			break;
		case "sprite": {
			int[] size = size(tokens[3]);
			int count = tokens.length > 4 ? Integer.parseInt(tokens[4]) : 1;
			int rgb = tokens.length > 5 ? Integer.parseInt(tokens[5], 16) : 0;
			this.put(archive, group, file, SpriteEncoder.blank(size[0], size[1], count, rgb));
			break;
		}
		case "font": {
			int style = tokens[4].equals("bold") ? Font.BOLD : Font.PLAIN;
			FontEncoder font = new FontEncoder(tokens[3], style, Integer.parseInt(tokens[5]));
			int metricsArchive = Integer.parseInt(tokens[6]);
			this.put(archive, group, file, font.glyphs);
			// The client looks the font up by name in the sprite archive and takes the same ids
			// in the metrics archive.
			if (this.declare(metricsArchive, group, this.names.get(archive).get(group)) != group) {
				throw new IllegalArgumentException("metrics group differs");
			}
			this.put(metricsArchive, group, file, font.metrics);
			break;
		}
		case "jpeg": {
			int[] size = size(tokens[3]);
			this.put(archive, group, file, AssetEncoders.jpeg(size[0], size[1], Integer.parseInt(tokens[4], 16)));
			break;
		}
		case "huffman":
			this.put(archive, group, file, AssetEncoders.huffman());
			break;
		case "defaults": {
			int[] ids = new int[tokens.length - 3];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = Integer.parseInt(tokens[3 + i]);
			}
			this.put(archive, group, file, AssetEncoders.graphicsDefaults(ids));
			break;
		}
		case "texture": {
			int color = tokens.length > 4 ? Integer.parseInt(tokens[4]) : 0;
			this.put(archive, group, file, AssetEncoders.texture(color, new int[] {Integer.parseInt(tokens[3])}));
			break;
		}
		case "track":
			this.put(archive, group, file, AudioEncoders.track(numbers(tokens, 3)));
			break;
		case "effect":
			this.put(archive, group, file, AudioEncoders.effect(numbers(tokens, 3)[0], numbers(tokens, 3)[1], numbers(tokens, 3)[2]));
			break;
		case "patch": {
			// firstKey:rootKey:synth|vorbis:soundId per key range.
			int[][] ranges = new int[3][tokens.length - 3];
			for (int i = 3; i < tokens.length; i++) {
				String[] range = tokens[i].split(":");
				ranges[0][i - 3] = Integer.parseInt(range[0]);
				ranges[1][i - 3] = Integer.parseInt(range[3]) << 2 | (range[2].equals("vorbis") ? 1 : 0);
				ranges[2][i - 3] = Integer.parseInt(range[1]);
			}
			this.put(archive, group, file, AudioEncoders.patch(ranges[0], ranges[1], ranges[2]));
			break;
		}
		case "maparea":
			this.put(archive, group, file, WorldMapEncoder.area(tokens[3], Integer.parseInt(tokens[4]), Integer.parseInt(tokens[5])));
			break;
		case "mapsections":
			this.put(archive, group, file, WorldMapEncoder.sections(java.util.Arrays.copyOfRange(tokens, 3, tokens.length)));
			break;
		case "mapicons":
			this.put(archive, group, file, WorldMapEncoder.icons(java.util.Arrays.copyOfRange(tokens, 3, tokens.length)));
			break;
		case "mapregion":
			this.put(archive, group, file, WorldMapEncoder.region(numbers(tokens, 3)));
			break;
		case "vorbissetup":
			this.put(archive, group, file, AudioEncoders.vorbisSetup());
			break;
		case "vorbis":
			this.put(archive, group, file, AudioEncoders.vorbis(numbers(tokens, 3)[0], numbers(tokens, 3)[1]));
			break;
		case "terrain":
			this.put(archive, group, file, MapEncoder.terrain());
			break;
		case "widget": {
			// A font is named by its group in the sprite archive.
			Map<String, String> properties = InterfaceEncoder.properties(tokens, 3);
			if (properties.containsKey("font") && !properties.get("font").matches("\\d+")) {
				properties.put("font", Integer.toString(this.declare(8, -1, properties.get("font"))));
			}
			this.put(archive, group, file, InterfaceEncoder.widget(properties));
			break;
		}
		case "script":
			this.put(archive, group, file, ScriptEncoder.script(java.util.Arrays.copyOfRange(tokens, 3, tokens.length)));
			break;
		case "config":
			this.put(archive, group, file, ConfigEncoder.definition(tokens, 3));
			break;
		case "model":
			this.put(archive, group, file, ModelEncoder.model(tokens, 3));
			break;
		case "skeleton":
			this.put(archive, group, file, ModelEncoder.skeleton(tokens, 3));
			break;
		case "frame":
			this.put(archive, group, file, ModelEncoder.frame(tokens, 3));
			break;
		case "keyframes":
			this.put(archive, group, file, ModelEncoder.keyframes(tokens, 3));
			break;
		case "locations":
			this.put(archive, group, file, MapEncoder.locations(java.util.Arrays.copyOfRange(tokens, 3, tokens.length)));
			break;
		default:
			throw new IllegalArgumentException("unknown kind " + kind);
		}
	}

	/** The numbers from the token at index from on. */
	static int[] numbers(String[] tokens, int from) {
		return java.util.Arrays.stream(tokens, from, tokens.length).mapToInt(Integer::parseInt).toArray();
	}

	static int[] size(String token) {
		String[] parts = token.split("x");
		return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
	}

	/** Packs and stores every group, then the reference tables and the master index. */
	private Map<Integer, byte[]> containers() {
		Map<Integer, byte[]> containers = new HashMap<>();
		Map<Integer, int[]> master = new HashMap<>();
		for (int archive : this.files.keySet()) {
			if (archive >= this.archiveCount) {
				throw new IllegalArgumentException("archive " + archive + " is past the master index");
			}
		}
		for (int archive = 0; archive < this.archiveCount; archive++) {
			SortedMap<Integer, ArchiveEncoder.Group> table = new TreeMap<>();
			SortedMap<Integer, SortedMap<Integer, byte[]>> groups = this.files.getOrDefault(archive, new TreeMap<>());
			SortedMap<Integer, String> archiveNames = this.names.getOrDefault(archive, new TreeMap<>());
			for (Map.Entry<Integer, SortedMap<Integer, byte[]>> group : groups.entrySet()) {
				byte[] container = ArchiveEncoder.container(ArchiveEncoder.packGroup(group.getValue()));
				containers.put(key(archive, group.getKey()), container);
				// In this stub every group carries the one content revision as its version, while
				// the game's cache gives each group its own version.
				table.put(group.getKey(), new ArchiveEncoder.Group(archiveNames.get(group.getKey()), group.getValue(), ArchiveEncoder.crc(container), this.revision & 0xffff, this.fileNames.getOrDefault(key(archive, group.getKey()), new TreeMap<>())));
			}
			byte[] container = ArchiveEncoder.container(ArchiveEncoder.referenceTable(this.revision, table));
			containers.put(key(255, archive), container);
			master.put(archive, new int[] {ArchiveEncoder.crc(container), this.revision});
		}
		containers.put(key(255, 255), ArchiveEncoder.container(ArchiveEncoder.masterIndex(this.archiveCount, master)));
		return containers;
	}
}
