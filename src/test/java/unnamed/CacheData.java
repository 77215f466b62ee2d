/*
 * Gets a map of packed containers from the server builder, keyed by index << 16 | group, and loads
 * them into client archives that have no disk behind them.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Archives built by the stand-in server's own builder (server.CacheBuilder) from a content
 * description, read through the client's archive code as the file server's replies reach it.
 */
final class CacheData {

	private final Map<Integer, byte[]> containers;

	@SuppressWarnings("unchecked")
	CacheData(String content) throws Exception {
		Method build = Class.forName("server.CacheBuilder").getDeclaredMethod("build", String.class);
		build.setAccessible(true);
		this.containers = (Map<Integer, byte[]>) build.invoke(null, content);
	}

	/** An archive without disks, given its index and groups; release as HashUtil.createLoader's first flag. */
	CachedArchive archive(int id, boolean release) {
		CachedArchive archive = new CachedArchive(null, null, id, release, true, true, false);
		// The container under index 255 is this index's reference table; storing it first fills
		// fileKeys, the groups read next.
		archive.storeFile(id, this.containers.get(255 << 16 | id), true, false, 0);
		for (int group : archive.fileKeys) {
			byte[] container = this.containers.get(id << 16 | group);
			// Each group is stored from a copy two bytes longer, ending in two zeros, so the map's
			// arrays are left as built.
			archive.storeFile(group, java.util.Arrays.copyOf(container, container.length + 2), false, true, 0);
		}
		return archive;
	}
}
