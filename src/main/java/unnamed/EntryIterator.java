/*
 * Walks an ArchiveCache entry by entry as a java.util.Iterator. The cursor starts at zero and is
 * compared with the cache's capacity to decide whether entries remain. Each next call updates the
 * cursor and uses the resulting index to fetch an entry. An entry already in the cache map is
 * returned as is; otherwise the cache's loadEntry produces it, so iterating may trigger loading.
 * The class also holds a static decoder that fills the ResourceDecoder tables and FileStore.blocks
 * from one packed byte array.
 */
package unnamed;

import java.util.Iterator;

class EntryIterator implements Iterator {

	// Index of the next entry, kept in encoded form (decoded by multiplying with -2130092703)
	int cursor;

	/**
	 * Supplies both the capacity bound used by the has-more checks and the entries handed out by
	 * next.
	 */
	final ArchiveCache archiveCache;

	@Override
	public Object next() {
		try {
			// The cursor is updated before the lookup, and the index used is one below its new
			// decoded value.
			int i = (this.cursor -= 1133771103) * -2130092703 - 1;
			CacheEntry2 cacheentry = (CacheEntry2) this.archiveCache.cache.get(i);
			// A cache miss is passed to loadEntry with the same index instead of yielding null.
			return null != cacheentry ? cacheentry : this.archiveCache.loadEntry(i, (short) 490);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pv.next(" + ')');
		}
	}

	@Override
	public boolean hasNext() {
		try {
			return this.cursor * -2130092703 < this.archiveCache.getCapacity(-457837759);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pv.hasNext(" + ')');
		}
	}

	public boolean hasMoreEntries() {
		return this.cursor * -2130092703 < this.archiveCache.getCapacity(-67713220);
	}

	/**
	 * Same lookup as next, without the exception wrapper.
	 */
	public Object nextEntry() {
		int i = (this.cursor -= 1133771103) * -2130092703 - 1;
		final CacheEntry2 cacheentry = (CacheEntry2) this.archiveCache.cache.get(i);
		return null != cacheentry ? cacheentry : this.archiveCache.loadEntry(i, (short) 490);
	}

	@Override
	public void remove() {
		try {
			// Removal is not supported; the thrown exception goes through the same wrapper as any
			// other failure.
			throw new UnsupportedOperationException();
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pv.remove(" + ')');
		}
	}

	public void unsupportedOp() {
		throw new UnsupportedOperationException();
	}

	public boolean hasMoreNodes() {
		return this.cursor * -2130092703 < this.archiveCache.getCapacity(1727699868);
	}

	EntryIterator(ArchiveCache archiveCache) {
		this.archiveCache = archiveCache;

	}

	public Object nextNode() {
		int i = (this.cursor -= 1133771103) * -2130092703 - 1;
		final CacheEntry2 cacheentry = (CacheEntry2) this.archiveCache.cache.get(i);
		return null != cacheentry ? cacheentry : this.archiveCache.loadEntry(i, (short) 490);
	}

	static public void readTables(byte[] data, byte token) {
		try {
			final ByteBuffer2 buffer = new ByteBuffer2(data);
			// The entry count is read from the final two bytes of the data, and the other tables
			// are found by counting back from the end.
			buffer.offset = (data.length - 2) * -1114420833;
			ResourceDecoder.entryCount = buffer.readUnsignedShort((byte) 2) * 707946833;
			ResourceDecoder.originX = new int[-1996062799 * ResourceDecoder.entryCount];
			ResourceDecoder.originY = new int[ResourceDecoder.entryCount * -1996062799];
			ResourceDecoder.widthTable = new int[ResourceDecoder.entryCount * -1996062799];
			ResourceDecoder.heights = new int[ResourceDecoder.entryCount * -1996062799];
			FileStore.blocks = new byte[ResourceDecoder.entryCount * -1996062799][];
			// The trailer before the count holds, in read order, the width and flags shorts, one
			// palette-size byte, then four tables of one unsigned short per entry: x origins, y
			// origins, widths and heights.
			buffer.offset = (data.length - 7 - ResourceDecoder.entryCount * 1211366792) * -1114420833;
			ResourceDecoder.spriteWidth = 1828589399 * buffer.readUnsignedShort((byte) 2);
			UrlEncodedBody.flags = -502342497 * buffer.readUnsignedShort((byte) 2);
			// The stored byte is one less than the palette size, so 0 gives a palette of 1 and 255
			// gives 256.
			int paletteSize = (buffer.readUnsignedByte((short) 16211) & 255) + 1;

			int index;
			for (index = 0; index < ResourceDecoder.entryCount * -1996062799; ++index) {
				// Every guard comparing token with 12 throws or returns when the token is 12 or
				// less, so callers must pass a larger value for decoding to run.
				if (token <= 12) {
					throw new IllegalStateException();
				}
				ResourceDecoder.originX[index] = buffer.readUnsignedShort((byte) 2);
			}

			for (index = 0; index < -1996062799 * ResourceDecoder.entryCount; ++index) {
				ResourceDecoder.originY[index] = buffer.readUnsignedShort((byte) 2);
			}

			for (index = 0; index < ResourceDecoder.entryCount * -1996062799; ++index) {
				if (token <= 12) {
					throw new IllegalStateException();
				}
				ResourceDecoder.widthTable[index] = buffer.readUnsignedShort((byte) 2);
			}

			for (index = 0; index < -1996062799 * ResourceDecoder.entryCount; ++index) {
				ResourceDecoder.heights[index] = buffer.readUnsignedShort((byte) 2);
			}

			// Palette colours sit directly before the trailer, three bytes each, one for every
			// palette slot except slot 0.
			buffer.offset = (data.length - 7 - ResourceDecoder.entryCount * 1211366792 - (paletteSize - 1) * 3) * -1114420833;
			ResourceDecoder.palette = new int[paletteSize];

			// Slot 0 is left at 0 and a colour of 0 read into any other slot becomes 1, so while
			// the guards pass, 0 appears only at slot 0.
			for (index = 1; index < paletteSize; ++index) {
				if (token <= 12) {
					throw new IllegalStateException();
				}
				ResourceDecoder.palette[index] = buffer.readMedium(1156785269);
				if (ResourceDecoder.palette[index] == 0) {
					if (token <= 12) {
						return;
					}
					ResourceDecoder.palette[index] = 1;
				}
			}

			// Pixel data starts at the beginning of the array, one block per entry in table order.
			buffer.offset = 0;

			for (index = 0; index < ResourceDecoder.entryCount * -1996062799; ++index) {
				if (token <= 12) {
					throw new IllegalStateException();
				}
				final int width = ResourceDecoder.widthTable[index];
				final int height = ResourceDecoder.heights[index];
				final int pixelCount = width * height;

				final byte[] pixels = new byte[pixelCount];
				FileStore.blocks[index] = pixels;
				// Layout 0 stores pixels row by row and layout 1 column by column; any other value
				// reads nothing more for this entry and leaves its pixels at 0.
				final int layout = buffer.readUnsignedByte((short) 5650);
				int i;
				int y;
				if (layout == 0) {
					if (token <= 12) {
						throw new IllegalStateException();
					}
					i = 0;

					while (i < pixelCount) {
						if (token <= 12) {
							throw new IllegalStateException();
						}
						pixels[i] = buffer.readByte(1039354320);
						++i;
					}
				} else if (layout == 1) {
					if (token <= 12) {
						throw new IllegalStateException();
					}
					i = 0;

					while (i < width) {
						if (token <= 12) {
							throw new IllegalStateException();
						}
						// Column-major example: width 3 and height 2 place the six bytes read at
						// indices 0, 3, 1, 4, 2, 5.
						for (y = 0; y < height; ++y) {
							pixels[i + width * y] = buffer.readByte(-2060098646);
						}

						++i;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pv.h(" + ')');
		}
	}

}
