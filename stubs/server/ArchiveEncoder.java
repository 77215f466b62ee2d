// Stands in for the game's file server: the store formats it serves (containers, reference
// tables, packed groups, the master index), written to match the client's own decoders.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.SortedMap;
import java.util.zip.CRC32;

final class ArchiveEncoder {

	static final Charset CP1252 = Charset.forName("windows-1252");

	private ArchiveEncoder() {
	}

	/**
	 * A stored container of type 0 (no compression): [0][length int][data], as
	 * StringOption.decompressBlob reads it.
	 */
	static byte[] container(byte[] data) {
		// Only compression type 0 is ever written here. The game's store also holds containers of
		// type 1 (bzip2) and type 2 (gzip), which put the uncompressed length after the stored
		// length.
		Out out = new Out();
		out.writeByte(0);
		out.writeInt(data.length);
		out.writeBytes(data);
		return out.bytes();
	}

	/**
	 * The CRC the client checks: CRC32 over the whole container (CachedArchive.handleGroupData,
	 * without the two-byte version trailer the client appends itself).
	 */
	static int crc(byte[] container) {
		CRC32 crc = new CRC32();
		crc.update(container);
		return (int) crc.getValue();
	}

	/**
	 * The name hash of the client's lookups (WorldMapIcon2.hash): h = 31 * h + the character's
	 * cp1252 code. The names used here are ASCII.
	 */
	static int hash(String name) {
		int hash = 0;
		for (byte b : name.getBytes(CP1252)) {
			hash = hash * 31 + (b & 0xff);
		}
		return hash;
	}

	/**
	 * The contents of a group: one file is stored as it is; several are stored as one chunk, the
	 * files' bytes back to back, then per file its length less the previous file's length (int),
	 * then the chunk count (Archive.unpackGroup).
	 */
	static byte[] packGroup(SortedMap<Integer, byte[]> files) {
		if (files.size() == 1) {
			return files.values().iterator().next();
		}
		// In this stub, several files always go into a single chunk. The store format also lets a
		// group spread its files over several chunks, each with its own run of length deltas.
		Out out = new Out();
		for (byte[] file : files.values()) {
			out.writeBytes(file);
		}
		int previous = 0;
		for (byte[] file : files.values()) {
			out.writeInt(file.length - previous);
			previous = file.length;
		}
		if (!files.isEmpty()) {
			out.writeByte(1);
		}
		return out.bytes();
	}

	/** One group as the reference table lists it. */
	static final class Group {
		final String name;
		final SortedMap<Integer, byte[]> files;
		final int crc;
		final int version;
		/** The names of named files (the others carry the name ""). */
		final Map<Integer, String> fileNames;

		Group(String name, SortedMap<Integer, byte[]> files, int crc, int version, Map<Integer, String> fileNames) {
			this.name = name;
			this.files = files;
			this.crc = crc;
			this.version = version;
			this.fileNames = fileNames;
		}
	}

	/**
	 * A reference table of format 6 (Archive.handleFileData, checked first by
	 * CachedArchive.handleGroupData): format, revision, flags (1 = named), group count, group ids as
	 * deltas, the group name hashes when named, then crcs, versions, file counts, file ids as
	 * deltas per group and, when named, the file name hashes.
	 */
	static byte[] referenceTable(int revision, SortedMap<Integer, Group> groups) {
		boolean named = false;
		for (Group group : groups.values()) {
			named |= group.name != null;
		}
		Out out = new Out();
		// Only format 6 is written, with the group count and the id deltas as shorts. Format 7
		// tables store these as big smarts instead.
		out.writeByte(6);
		out.writeInt(revision);
		out.writeByte(named ? 1 : 0);
		out.writeShort(groups.size());
		int last = 0;
		for (int id : groups.keySet()) {
			out.writeShort(id - last);
			last = id;
		}
		if (named) {
			for (Group group : groups.values()) {
				out.writeInt(group.name == null ? 0 : hash(group.name));
			}
		}
		for (Group group : groups.values()) {
			out.writeInt(group.crc);
		}
		for (Group group : groups.values()) {
			out.writeInt(group.version);
		}
		for (Group group : groups.values()) {
			out.writeShort(group.files.size());
		}
		for (Group group : groups.values()) {
			int lastFile = 0;
			for (int file : group.files.keySet()) {
				out.writeShort(file - lastFile);
				lastFile = file;
			}
		}
		if (named) {
			for (Group group : groups.values()) {
				for (int file : group.files.keySet()) {
					out.writeInt(hash(group.fileNames.getOrDefault(file, "")));
				}
			}
		}
		return out.bytes();
	}

	/**
	 * The master index: per archive id from 0, [crc of its reference table container][revision].
	 * The client reads it raw, entry a at byte 5 + 8a of the container (NetCacheQueue.attachHandler).
	 */
	static byte[] masterIndex(int count, Map<Integer, int[]> entries) {
		Out out = new Out();
		for (int archive = 0; archive < count; archive++) {
			int[] entry = entries.getOrDefault(archive, new int[2]);
			out.writeInt(entry[0]);
			out.writeInt(entry[1]);
		}
		return out.bytes();
	}

	/** A big-endian byte writer. */
	static final class Out extends ByteArrayOutputStream {
		void writeByte(int value) {
			this.write(value);
		}

		void writeShort(int value) {
			this.write(value >> 8);
			this.write(value);
		}

		/** Three bytes. */
		void writeMedium(int value) {
			this.write(value >> 16);
			this.writeShort(value);
		}

		void writeInt(int value) {
			this.writeShort(value >> 16);
			this.writeShort(value);
		}

		/** A smart as ByteBuffer2.readSmart reads it: a byte below 128, else a short plus 32768. */
		void writeSmart(int value) {
			if (value < 128) {
				this.writeByte(value);
			} else {
				this.writeShort(value + 32768);
			}
		}

		/** A cp1252 string ended by a zero byte. */
		void writeString(String text) {
			this.writeBytes(text.getBytes(CP1252));
			this.writeByte(0);
		}

		byte[] bytes() {
			return this.toByteArray();
		}
	}
}
