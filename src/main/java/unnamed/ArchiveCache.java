/*
 * Reads records from one group of an Archive, decodes each into a CacheEntry2 and caches the
 * result per id. The five overridden lookups (lookupEntry, getTypedEntry, getStringEntry,
 * getBoolEntry, getIntEntry) share one path. Under a lock on the DemotingCache they return the
 * cached entry, or fetch bytes with archive.getFile, decode them through loadEntry and insert the
 * result. The loadEntryRaw, loadEntryUnchecked and loadEntryFresh variants read the same group but
 * bypass the cache. The clear methods empty the cache under the same lock, and the iterator
 * methods pass this object to a new EntryIterator.
 */
package unnamed;

import java.util.Iterator;

public class ArchiveCache extends EntryReader implements ObjectIterable {
    /**
     * Entries of config group 54.
     */
    static ArchiveCache primaryCache;
    final Archive archive;
    /**
     * Built in the constructor as new DemotingCache(64). Every cached lookup and every clear
     * synchronizes on it, so a load and its insert happen as one step, and two threads can't both
     * insert an entry for the same id.
     */
    final DemotingCache cache;
    final int archiveId;

    public Iterator newEntryIterator() {
        return new EntryIterator(this);
    }

    @Override
    public Iterator iterator() {
        try {
            return new EntryIterator(this);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pf.iterator(" + ')');
        }
    }

    @Override
    protected CacheEntry2 lookupEntry(int entryId, byte guard) {
        try {
            CacheEntry2 cached;
            synchronized (this.cache) {
                // A miss loads inside the lock, so concurrent lookups wait for the archive read
                // and decode rather than loading the same id twice.
                cached = (CacheEntry2) this.cache.get(entryId);
                if (null == cached) {
                    // Passes 490, the only value loadEntry accepts once data is present; any other
                    // value throws IllegalStateException.
                    cached = this.loadEntry(entryId, (short) 490);
                    this.cache.insert(cached, entryId);
                }
            }

            return cached;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pf.c(" + ')');
        }
    }

    public void clearCache(int guard) {
        try {
            synchronized (this.cache) {
                // Entries already handed out stay with their callers; only later lookups reload
                // them from the archive.
                this.cache.clear();
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pf.h(" + ')');
        }
    }

    public void flushCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void clearAll() {
        synchronized (cache) {
            cache.clear();
        }
    }

    @Override
    protected CacheEntry2 getTypedEntry(int id) {
        CacheEntry2 entry;
        synchronized (cache) {
            entry = (CacheEntry2) cache.get(id);
            if (null == entry) {
                entry = loadEntry(id, (short) 490);
                cache.insert(entry, id);
            }
        }
        return entry;
    }

    @Override
    protected CacheEntry2 getStringEntry(int id) {
        CacheEntry2 entry;
        synchronized (cache) {
            entry = (CacheEntry2) cache.get(id);
            if (null == entry) {
                entry = loadEntry(id, (short) 490);
                cache.insert(entry, id);
            }
        }
        return entry;
    }

    public Iterator iterateValues() {
        return new EntryIterator(this);
    }

    public Iterator iterateAllValues() {
        return new EntryIterator(this);
    }

    /**
     * This read is uncached, so every call fetches and decodes anew. An id with no data (getFile
     * returns null) still yields an undecoded CacheEntry2 carrying that id.
     */
    CacheEntry2 loadEntryRaw(int entryId) {
        byte[] archiveData = archive.getFile(archiveId * 1178378245, entryId, (byte) 109);
        CacheEntry2 entry = new CacheEntry2(entryId);
        if (archiveData != null) {
            entry.decode(new ByteBuffer2(archiveData), 1235839214);
        }

        return entry;
    }

    @Override
    protected CacheEntry2 getBoolEntry(int id) {
        CacheEntry2 entry;
        synchronized (cache) {
            entry = (CacheEntry2) cache.get(id);
            if (null == entry) {
                entry = loadEntry(id, (short) 490);
                cache.insert(entry, id);
            }
        }
        return entry;
    }

    CacheEntry2 loadEntry(int id, short guard) {
        try {
            byte[] data = this.archive.getFile(this.archiveId * 1178378245, id, (byte) 28);
            CacheEntry2 entry = new CacheEntry2(id);
            if (data != null) {
                // The check runs only when data was found, so for a missing file any guard value
                // returns an empty entry.
                if (guard != 490) {
                    throw new IllegalStateException();
                }

                entry.decode(new ByteBuffer2(data), 2142635429);
            }

            return entry;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pf.v(" + ')');
        }
    }

    @Override
    protected CacheEntry2 getIntEntry(int id) {
        CacheEntry2 entry;
        synchronized (cache) {
            entry = (CacheEntry2) cache.get(id);
            if (null == entry) {
                entry = loadEntry(id, (short) 490);
                cache.insert(entry, id);
            }
        }
        return entry;
    }

    CacheEntry2 loadEntryUnchecked(int entryId) {
        byte[] archiveData = archive.getFile(archiveId * 1178378245, entryId, (byte) 15);
        CacheEntry2 entry = new CacheEntry2(entryId);
        if (archiveData != null) {
            entry.decode(new ByteBuffer2(archiveData), -1203631455);
        }

        return entry;
    }

    public ArchiveCache(AssetSource assets, int archiveId, Clock2 cache, Archive archive) {
        // The superclass gets the file count of group archiveId, or 0 when no archive is given.
        // The Clock2 parameter named cache goes to the superclass, not to the cache field.
        super(assets, cache, null != archive ? archive.getFileCount(archiveId, 795428315) : 0);
        this.cache = new DemotingCache(64);
        this.archive = archive;
        this.archiveId = archiveId * -1751700275;
    }

    CacheEntry2 loadEntryFresh(int entryId) {
        byte[] archiveData = archive.getFile(archiveId * 1178378245, entryId, (byte) 13);
        CacheEntry2 entry = new CacheEntry2(entryId);
        if (archiveData != null) {
            entry.decode(new ByteBuffer2(archiveData), 1916003719);
        }

        return entry;
    }
}
