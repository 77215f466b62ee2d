/*
 * Manages a cache archive. handleFileData sizes every per-group array to the largest group id plus
 * one, so ids index the arrays directly and unlisted ids hold null or 0. getFile first looks in
 * subCache, then unpacks from cache. Only if both miss does it call the subclass's fetchFile, then
 * tries unpacking once more in case the group arrived during the call. releaseGroups and
 * releaseFiles save memory at the cost of unpacking or fetching again. Name lookups hash the name
 * with WorldMapIcon2.hash and scan the listed ids.
 */
package unnamed;

import java.util.Arrays;

import net.runelite.api.IndexDataBase;

/**
 * An archive of groups, each packing one or more files. The reference table parsed by
 * handleFileData lists the groups with their crc, version, file ids and, when named, the name
 * hashes of groups and files. The subclass fetches packed groups into cache; getFile unpacks a
 * group into subCache and hands out its files.
 */
public abstract class Archive implements IndexDataBase {
	/**
	 * Bound on container sizes, read as maxFileSize * 218105171. Zero means no bound.
	 */
	static int maxFileSize = 0;
	/**
	 * Codec for containers of a compression type other than 0 and 1.
	 */
	static GzipDecompressor decompressor = new GzipDecompressor();

	/**
	 * Once a group is unpacked, its packed copy is dropped.
	 */
	boolean releaseGroups;
	/**
	 * A file handed out by getFile is dropped from subCache instead of copied.
	 */
	boolean releaseFiles;
	/**
	 * Group ids in table order. The other arrays are indexed by group id.
	 */
	int[] fileKeys;
	int[] crcs;
	/**
	 * Group versions, the value of a stored group's two-byte trailer.
	 */
	int[] checksums;
	/**
	 * Number of files in each group, 0 for an id the table does not list.
	 */
	int[] fileSizes;
	int[][] fileIds;
	/**
	 * Packed groups: a byte[] or a ByteArrayCodec.
	 */
	Object[] cache;
	/**
	 * Unpacked files, one array per group sized to its largest file id plus one.
	 */
	Object[][] subCache;
	/**
	 * Name hashes by group id, and by group id and file id; null when the table has no names.
	 */
	int[] groupNameHashes;
	int[][] fileNameHashes;

	Archive(final boolean releaseFiles, final boolean releaseGroups) {
		this.releaseFiles = releaseFiles;
		this.releaseGroups = releaseGroups;
	}

	abstract int getLoadProgress(int group);

	abstract void requestFile(int group, int guard);

	abstract void removeCached(int group);

	abstract int getFileProgress(int group, byte guard);

	abstract void prefetch(int group);

	/**
	 * Asks for a packed group. A group already verified on disk may arrive in cache before this
	 * returns; otherwise it comes later from the file server.
	 */
	abstract void fetchFile(int group);

	abstract int getGroupProgress(int group);

	abstract void removeCachedEntry(int group, int guard);

	abstract int getFileProgressAlt(int group);

	/**
	 * Parses a reference table container: format (5 or 6), a revision when the format is 6 or
	 * more, flags (bit 0: named), the group count, delta-coded group ids, the group name hashes
	 * when named, then per group its crc, version and file count, the delta-coded file ids of
	 * every group and, when named, the file name hashes.
	 */
	void handleFileData(final byte[] data, final int guard) {
		// The container is decompressed before any field is read.
		ByteBuffer2 buffer = new ByteBuffer2(StringOption.decompressBlob(data, 2099576217));
		int format = buffer.readUnsignedByte((short) 26898);
		if (format >= 6) {
			// The revision is read only to skip past it.
			buffer.readInt((byte) 2);
		}
		boolean named = (buffer.readUnsignedByte((short) 26898) & 1) != 0;
		int count = buffer.readUnsignedShort((byte) 2);
		this.fileKeys = new int[count];
		int id = 0;
		int last = -1;
		for (int i = 0; i < count; ++i) {
			// Ids are delta-coded. For example, deltas 0, 3, 2 give ids 0, 3, 5, and the arrays
			// are sized 6.
			id += buffer.readUnsignedShort((byte) 2);
			this.fileKeys[i] = id;
			if (id > last) {
				last = id;
			}
		}
		this.crcs = new int[last + 1];
		this.checksums = new int[last + 1];
		this.fileSizes = new int[last + 1];
		this.fileIds = new int[last + 1][];
		this.cache = new Object[last + 1];
		this.subCache = new Object[last + 1][];
		// These are cleared first so that an unnamed table does not keep names from an earlier
		// one.
		this.groupNameHashes = null;
		this.fileNameHashes = null;
		if (named) {
			this.groupNameHashes = new int[last + 1];
			this.fileNameHashes = new int[last + 1][];
			for (int i = 0; i < count; ++i) {
				// Each section covers every group before the next section starts, so the loops
				// must run in this order.
				this.groupNameHashes[this.fileKeys[i]] = buffer.readInt((byte) 2);
			}
		}
		for (int i = 0; i < count; ++i) {
			this.crcs[this.fileKeys[i]] = buffer.readInt((byte) 2);
		}
		for (int i = 0; i < count; ++i) {
			this.checksums[this.fileKeys[i]] = buffer.readInt((byte) 2);
		}
		for (int i = 0; i < count; ++i) {
			this.fileSizes[this.fileKeys[i]] = buffer.readUnsignedShort((byte) 2);
		}
		for (int i = 0; i < count; ++i) {
			int group = this.fileKeys[i];
			int[] ids = new int[this.fileSizes[group]];
			int file = 0;
			int lastFile = -1;
			for (int j = 0; j < ids.length; ++j) {
				file += buffer.readUnsignedShort((byte) 2);
				ids[j] = file;
				if (file > lastFile) {
					lastFile = file;
				}
			}
			this.fileIds[group] = ids;
			// A group's row is sized by its largest file id plus one. For example, files 0 and 2
			// give 3 slots, and slot 1 stays null.
			this.subCache[group] = new Object[lastFile + 1];
		}
		if (named) {
			for (int i = 0; i < count; ++i) {
				int group = this.fileKeys[i];
				int[] ids = this.fileIds[group];
				// Hashes are indexed by file id, matching the subCache row.
				this.fileNameHashes[group] = new int[this.subCache[group].length];
				for (int j = 0; j < ids.length; ++j) {
					this.fileNameHashes[group][ids[j]] = buffer.readInt((byte) 2);
				}
			}
		}
	}

	/**
	 * The packed group held in memory, or null.
	 */
	Object getCachedEntry(final int group, final int guard) {
		// There is no bounds check, so an unlisted id beyond the table throws.
		return this.cache[group];
	}

	/**
	 * Unpacks a held group into subCache. One file is the whole group. Several files are stored as
	 * chunks: the last byte is the chunk count, before it for each chunk and file a delta-coded
	 * four-byte chunk length, and the chunks of data come first, in the same order.
	 */
	boolean unpackGroup(final int group) {
		if (this.cache[group] == null) {
			return false;
		}
		byte[] data = StringOption.decompressBlob(ByteArrayCodec.toByteArray(this.cache[group], false), 2099576217);
		// The packed copy is dropped only after decompression, so a failed decompress keeps it.
		if (this.releaseGroups) {
			this.cache[group] = null;
		}
		int[] ids = this.fileIds[group];
		Object[] files = this.subCache[group];
		// A single file takes the whole decompressed data, with no chunk trailer.
		if (ids.length == 1) {
			files[ids[0]] = data;
			return true;
		}
		int chunks = data[data.length - 1] & 0xff;
		// The length table starts here. For example, 2 files in 1 chunk with 31 bytes of data give
		// table = 31-1-8 = 22, and bytes 0 to 21 hold the file data.
		int table = data.length - 1 - chunks * ids.length * 4;
		int[] sizes = new int[ids.length];
		int pos = table;
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for (int i = 0; i < ids.length; ++i) {
				// Lengths are delta-coded across the files of one chunk and restart at each chunk.
				// For example, stored 10 and 2 give lengths 10 and 12.
				size += readInt(data, pos);
				pos += 4;
				sizes[i] += size;
			}
		}
		byte[][] out = new byte[ids.length][];
		for (int i = 0; i < ids.length; ++i) {
			out[i] = new byte[sizes[i]];
			// The sizes are reset so they can serve as write positions in the second pass.
			sizes[i] = 0;
		}
		pos = table;
		int offset = 0;
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for (int i = 0; i < ids.length; ++i) {
				size += readInt(data, pos);
				pos += 4;
				// Data is consumed in table order: chunk 0 file 0, chunk 0 file 1, and so on, then
				// chunk 1.
				System.arraycopy(data, offset, out[i], sizes[i], size);
				sizes[i] += size;
				offset += size;
			}
		}
		for (int i = 0; i < ids.length; ++i) {
			files[ids[i]] = out[i];
		}
		return true;
	}

	static int readInt(final byte[] data, final int pos) {
		// Reads four bytes as a big-endian int.
		return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
	}

	boolean isValidFile(final int group, final int file) {
		return group >= 0 && group < this.subCache.length && this.subCache[group] != null && file >= 0 && file < this.subCache[group].length;
	}

	/**
	 * Returns a file, or null when it does not exist or its group is not here yet; in that case
	 * the group is asked for.
	 */
	public byte[] getFile(final int group, final int file, final byte guard) {
		if (!this.isValidFile(group, file)) {
			return null;
		}
		// A held packed group is unpacked first. Otherwise fetchFile is called, which may deliver
		// the group at once, and unpacking is retried a single time.
		if (this.subCache[group][file] == null && !this.unpackGroup(group)) {
			this.fetchFile(group);
			if (!this.unpackGroup(group)) {
				return null;
			}
		}
		byte[] data = ByteArrayCodec.toByteArray(this.subCache[group][file], !this.releaseFiles);
		if (this.releaseFiles) {
			this.subCache[group][file] = null;
		}
		return data;
	}

	/**
	 * With a single group, id is a file of group 0; otherwise id is a group and its file 0 is
	 * returned.
	 */
	public byte[] getFile(final int id, final int guard) {
		// cache is sized to the largest group id plus one, so length 1 means group 0 is the only
		// group.
		if (this.cache.length == 1) {
			return this.getFile(0, id, (byte) 0);
		}
		return this.getFile(id, 0, (byte) 0);
	}

	/**
	 * Whether the file's group is held, packed or unpacked. If not, it is asked for.
	 */
	public boolean isFileLoaded(final int group, final int file, final byte guard) {
		if (!this.isValidFile(group, file)) {
			return false;
		}
		// Either form counts as loaded. Nothing is unpacked here.
		if (this.subCache[group][file] != null || this.cache[group] != null) {
			return true;
		}
		this.fetchFile(group);
		// This is true only when fetchFile delivered the group during the call.
		return this.cache[group] != null;
	}

	public boolean isGroupReady(final int group, final int guard) {
		if (this.cache[group] != null || this.isUnpacked(group)) {
			return true;
		}
		this.fetchFile(group);
		return this.cache[group] != null;
	}

	/**
	 * Asks for every group not held yet, and tells whether all are held.
	 */
	public boolean isFullyLoaded(final int guard) {
		boolean loaded = true;
		for (int i = 0; i < this.fileKeys.length; ++i) {
			int group = this.fileKeys[i];
			// Only listed ids are checked, so gaps in the id range never block completion.
			if (this.cache[group] == null && !this.isUnpacked(group)) {
				this.fetchFile(group);
				if (this.cache[group] == null) {
					loaded = false;
				}
			}
		}
		return loaded;
	}

	/**
	 * Drops the unpacked files of a group.
	 */
	public void unloadGroup(final int group, final byte guard) {
		// The packed copy in cache is untouched, so getFile can unpack again unless releaseGroups
		// dropped it; in that case the group is fetched again.
		Arrays.fill(this.subCache[group], null);
	}

	boolean isUnpacked(final int group) {
		if (this.subCache[group] == null) {
			return false;
		}
		// Any single held file counts, even if releaseFiles dropped the others.
		for (Object file : this.subCache[group]) {
			if (file != null) {
				return true;
			}
		}
		return false;
	}

	public int getGroupCount(final int guard) {
		return this.cache.length;
	}

	/**
	 * The largest file id of the group plus one, so sparse ids fit an array of this size.
	 */
	public int getFileCount(final int group, final int guard) {
		return this.subCache[group] == null ? 0 : this.subCache[group].length;
	}

	public int[] getFileIds(final int group, final int guard) {
		return this.fileIds[group];
	}

	/**
	 * Group id by name, or -1.
	 */
	public int getGroupId(final String name, final int guard) {
		return this.groupNameHashes == null ? -1 : indexOf(this.fileKeys, this.groupNameHashes, WorldMapIcon2.hash(name, -1541235187));
	}

	/**
	 * File id by name within a group, or -1.
	 */
	public int getFileId(final int group, final String name, final int guard) {
		// This returns -1 for a group id out of range or a table without names, rather than
		// throwing.
		if (this.fileNameHashes == null || group < 0 || group >= this.fileNameHashes.length || this.fileNameHashes[group] == null) {
			return -1;
		}
		return indexOf(this.fileIds[group], this.fileNameHashes[group], WorldMapIcon2.hash(name, -1541235187));
	}

	/**
	 * The first of the listed ids whose name hash matches, or -1.
	 */
	static int indexOf(final int[] ids, final int[] hashes, final int hash) {
		// Ids are scanned in table order, so when two names share a hash, the first listed id
		// wins.
		for (int id : ids) {
			if (hashes[id] == hash) {
				return id;
			}
		}
		return -1;
	}

	public boolean containsFile(final String group, final String file, final short guard) {
		int groupId = this.getGroupId(group, -1061954443);
		return groupId != -1 && this.getFileId(groupId, file, 1226931779) != -1;
	}

	public boolean tryLoadFile(final String group, final String file, final int guard) {
		int groupId = this.getGroupId(group, -1061954443);
		// An unknown group or file name gives -1, which isValidFile rejects, so the result is
		// false rather than an exception. getNamedFile returns null the same way.
		return this.isFileLoaded(groupId, this.getFileId(groupId, file, 1226931779), (byte) 0);
	}

	public byte[] getNamedFile(final String group, final String file, final int guard) {
		int groupId = this.getGroupId(group, -1061954443);
		return this.getFile(groupId, this.getFileId(groupId, file, 1226931779), (byte) 0);
	}
}
