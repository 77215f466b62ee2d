/*
 * Resolves files under one base directory, and setBaseDir must succeed before any lookup. Each of
 * the three getOrCreate methods runs the same steps: return the File cached under the name, or
 * else open the path read-write, write its first byte back to prove access, and cache it. open
 * builds a preferences file name, resolves it through getOrCreateFile and wraps it in a
 * TrackedFile. The class is never instantiated, and its static fields also hold the hovered widget
 * and a time offset; the window-mode methods go straight to client.isResized.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import net.runelite.rs.api.RSFileSystem;

public class FileStore implements RSFileSystem {
	public static byte[][] blocks;

	/**
	 * Files already resolved, keyed by the name passed in and shared by all three getOrCreate
	 * methods. The 16 is only the table's initial capacity.
	 */
	static Hashtable fileCache;
	static File baseDir;

	static final int MAX_RETRIES = 50;
	static final int BLOCK_SIZE = 8;
	static final int HEADER_SIZE = 6;
	static final int SECTOR_SIZE = BLOCK_SIZE - 1;
	/**
	 * Set once setBaseDir accepts a directory. Every lookup throws until then.
	 */
	static boolean initialized = false;

	static void setBaseDir(File baseDirectory) {
		FileStore.baseDir = baseDirectory;
		// A missing directory throws and leaves initialized as it was, even though baseDir has
		// already been replaced.
		if (!FileStore.baseDir.exists()) {
			throw new RuntimeException("");
		}
		initialized = true;
	}

	static {
		FileStore.fileCache = new Hashtable(16);
	}

	/**
	 * A cache hit returns at once without touching the disk.
	 */
	static File getOrCreateFile(String filename) {
		if (!initialized) {
			throw new RuntimeException("");
		}
		final File cached = (File) FileStore.fileCache.get(filename);
		if (cached != null) {
			return cached;
		}
		final File file = new File(FileStore.baseDir, filename);
		RandomAccessFile raf = null;
		try {
			final File directory = new File(file.getParent());
			if (!directory.exists()) {
				throw new RuntimeException("");
			}
			// Mode rw creates the file when it is absent. Reading the first byte and writing it
			// back checks that the file can be both read and written before its name is cached.
			raf = new RandomAccessFile(file, "rw");
			final int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			FileStore.fileCache.put(filename, file);
			return file;
		} catch (Exception ex) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception ex2) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps as getOrCreateFile, using the same cache.
	 */
	static File getOrCreateCacheFile(String filename) {
		if (!initialized) {
			throw new RuntimeException("");
		}
		final File cached = (File) FileStore.fileCache.get(filename);
		if (cached != null) {
			return cached;
		}
		final File file = new File(FileStore.baseDir, filename);
		RandomAccessFile raf = null;
		try {
			final File directory = new File(file.getParent());
			if (!directory.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			final int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			FileStore.fileCache.put(filename, file);
			return file;
		} catch (Exception ex) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception ex2) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	FileStore() throws Throwable {
		throw new Error();
	}

	/**
	 * Same steps as getOrCreateFile, using the same cache.
	 */
	static File getOrCreateStoreFile(String filename) {
		if (!initialized) {
			throw new RuntimeException("");
		}
		final File cached = (File) FileStore.fileCache.get(filename);
		if (cached != null) {
			return cached;
		}
		final File file = new File(FileStore.baseDir, filename);
		RandomAccessFile raf = null;
		try {
			final File directory = new File(file.getParent());
			if (!directory.exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			final int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			FileStore.fileCache.put(filename, file);
			return file;
		} catch (Exception ex) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception ex2) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Opens a settings file of the game in the base directory, creating it empty when absent:
	 * preferences{key}_{game}.dat, where key "" holds the client preferences and "2" the client
	 * variables. It is read-only unless forWrite.
	 */
	static TrackedFile open(String key, String game, boolean forWrite, int guard) {
		File file = getOrCreateFile("preferences" + key + "_" + game + ".dat");
		try {
			return new TrackedFile(file, forWrite ? "rw" : "r", 10000L);
		} catch (java.io.IOException e) {
			// An IOException from opening is rethrown unchecked, so open declares no checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Widget of the inventory cell under the mouse.
	 */
	static Widget2 hoveredWidget;

	/**
	 * Offset between the server clock and this one, read as timeBase * 4139438951691168581L.
	 */
	static long timeBase;

	/**
	 * 2 in resizable mode, 1 in fixed mode.
	 */
	static int getWindowMode(int guard) {
		return client.isResized ? 2 : 1;
	}

	/**
	 * Mode 2 makes the game resizable, 1 fixed; laying the frame out again is the engine's.
	 */
	static void setWindowMode(int mode, int guard) {
		client.isResized = mode == 2;
	}
}
