/*
 * Keeps client-side variables, keyed by integer id, in one map whose values are Integer or String,
 * and saves the ids flagged as persistent to a local file. The constructor sizes the
 * persistent-flag array from config archive group 19, taking each VarcInt from the cache or
 * decoding it. It sizes a separate string-slot array from group 15 when that entry exists, then
 * loads the saved values. Int setters on persistent ids raise the dirty flag; the save methods
 * write every persistent entry in format version 2, clear the flag and stamp the save time. The
 * auto-save methods call save once the store is dirty and more than a minute has passed since the
 * last save.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.VarClientIntChanged;
import eventbus.events.VarClientStrChanged;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSVarcs;

/**
 * Implements RSVarcs, so getVarcMap hands out the same values map that every getter, setter,
 * loader and saver here works on.
 */
@Deprecated
public class VarStore implements RSVarcs {
    public static StoredObject sharedObject;
    /**
     * Raw map from Integer id to Integer or String; the getters check the stored type and fall
     * back to -1 or "", so an id that holds the other type reads as unset.
     */
    Map values;
    /**
     * Indexed by id, with length equal to the group-19 file count; setters, loaders and savers
     * index it by key, so an id at or past that length throws ArrayIndexOutOfBoundsException.
     */
    boolean[] persistent;
    /**
     * Kept apart from values and sized by the group-15 count (zero when that entry is absent); no
     * method here saves or loads it, and the clear methods null every slot.
     */
    String[] stringSlots;
    /**
     * Passed as the first argument of FileStore.open by every open method, so all loads and saves
     * reach the same stored file.
     */
    static final String sizeKey = "2";
    /**
     * Written as the first byte of each save; loaders ignore files with a larger version, parse
     * typed entries at exactly this version, and read the older untyped layout below it.
     */
    static final int FORMAT_VERSION = 2;
    /**
     * Set only by int setters on persistent ids; string setters never set it, so a string change
     * alone does not trigger an auto-save.
     */
    boolean dirty = false;
    /**
     * Written multiplied by one constant in the save methods and read multiplied by another in the
     * auto-save checks; both constants must change together.
     */
    long lastSaveTime;
    static final int MAX_VARS = 25;

    /**
     * Must run before the constructor, which fetches any VarcInt definition missing from the cache
     * through VarcInt.owner; the int parameter is unused and runtime exceptions are rethrown
     * through Rectangle.wrapException.
     */
    public static void setLoader(Archive indexLoader, int i) {
        try {
            VarcInt.owner = indexLoader;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.c(" + ')');
        }
    }

    /**
     * ChannelType.configArchive and VarcInt.owner must already be set; the persistent array must
     * be filled before load runs, because load indexes it with every key it reads.
     */
    VarStore() {
        // One flag per id from 0 to count - 1; ids at or above this count cannot be stored by the
        // setters.
        int varcIntCount = ChannelType.configArchive.getFileCount(19, 795428315);
        this.values = new HashMap();
        this.persistent = new boolean[varcIntCount];

        int varcIntId;
        for(varcIntId = 0; varcIntId < varcIntCount; ++varcIntId) {
            // The cache is checked first so each definition is decoded only once; a miss reads the
            // file and caches the result.
            VarcInt cached = (VarcInt) VarcInt.cache.get(varcIntId);
            VarcInt var;
            if (null != cached) {
                var = cached;
            } else {
                byte[] data = VarcInt.owner.getFile(19, varcIntId, (byte) 76);
                VarcInt loaded = new VarcInt();
                // When getFile returns null, an undecoded VarcInt is still cached, so that id
                // takes whatever flagged value a fresh VarcInt holds.
                if (data != null) {
                    loaded.decode(new ByteBuffer2(data), (byte) -78);
                }
                VarcInt.cache.put(loaded, varcIntId);
                var = loaded;
            }
            // The definition's flagged value decides whether this id is written to and read back
            // from the file.
            this.persistent[varcIntId] = var.flagged;
        }

        // The loop counter is reused as the string-slot count; it stays 0 when group 15 is
        // missing, which leaves stringSlots as an empty array.
        varcIntId = 0;
        if (ChannelType.configArchive.hasEntry(15, 1134185998)) {
            varcIntId = ChannelType.configArchive.getFileCount(15, 795428315);
        }

        this.stringSlots = new String[varcIntId];
        // 277593347 is the only argument with which load's guard checks let it read the whole
        // file.
        this.load(277593347);
    }

    /**
     * Stores the value, marks the store dirty when the id is persistent, then posts
     * VARCLIENT_INT_CHANGED, so listeners that read the map see the new value; the short argument
     * is unused.
     */
    void setIntAndNotify(int var, int value, short type) {
        try {
            this.values.put(var, value);
            if(this.persistent[var]) {
                this.dirty = true;
            }

            onVarCIntChanged(var, value);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.c(" + ')');
        }
    }

    /**
     * Returns -1 both when the id is absent and when it holds a String.
     */
    int getInteger(int key) {
        Object stored = this.values.get(key);
        return stored instanceof Integer ? ((Integer) stored).intValue() : -1;
    }

    /**
     * Returns "" both when the id is absent and when it holds an Integer.
     */
    String getStringAny(int key) {
        Object stored = this.values.get(key);
        return stored instanceof String ? (String)stored : "";
    }

    boolean isDirty() { return this.dirty; }

    /**
     * Reads the whole file into memory, then parses it. Any exception, such as a short read or a
     * key past the flag array, is swallowed with entries already parsed left in the map. The
     * stream is always closed in finally. Because loaded starts true and only an empty file or an
     * unsupported version makes it false, a parse failure still clears dirty.
     */
    void loadPersisted() {
        TrackedFile stream = this.openStore(false, 153551509);
        boolean loaded = true;

        try {
            // The stored file's size is cast to int and sets the buffer length, so the loop below
            // must fill exactly that many bytes.
            byte[] data = new byte[(int)stream.fileSize(1703683039)];

            int read;
            // readBytes may return fewer bytes than asked, so the loop repeats; -1 before the
            // buffer is full means the file ended early, and the EOFException is swallowed by the
            // catch.
            for(int offset = 0; offset < data.length; offset += read) {
                read = stream.readBytes(data, offset, data.length - offset, (byte)0);
                if(-1 == read) {
                    throw new EOFException();
                }
            }

            ByteBuffer2 buf = new ByteBuffer2(data);
            // Fewer than one unread byte means an empty file; loaded becomes false, so dirty keeps
            // its current value.
            if (buf.array.length - buf.offset * -1580887457 < 1) {
                loaded = false;
            } else {
                int version = buf.readUnsignedByte((short)22836);

                // A version above 2 comes from a newer layout and the whole file is ignored.
                if (version < 0 || version > FORMAT_VERSION) {
                    loaded = false;
                } else if (version >= FORMAT_VERSION) {
                    // Version 2 layout: an unsigned-short count, then for each entry an
                    // unsigned-short key, a one-byte type id, and a value decoded by the ValueType
                    // that findDecorationById matches to that id.
                    int count = buf.readUnsignedShort((byte) 2);
                    for(int i = 0; i < count; ++i) {
                        int key = buf.readUnsignedShort((byte) 2);
                        int typeId = buf.readUnsignedByte((short) 20434);
                        Object val = ((ValueType) VarpBits.findDecorationById(ValueType.values((byte) 33), typeId, -2003674345)).decode(buf, (byte) -68);
                        // Every entry is decoded even when its id is not persistent, so the buffer
                        // position stays aligned for the next entry.
                        if(this.persistent[key]) {
                            this.values.put(key, val);
                        }
                    }
                } else {
                    // Older versions store only 4-byte ints with no type byte, followed by a
                    // string section.
                    int count = buf.readUnsignedShort((byte) 2);

                    for(int i = 0; i < count; ++i) {
                        int key = buf.readUnsignedShort((byte) 2);
                        int value = buf.readInt((byte)77);
                        if(this.persistent[key]) {
                            this.values.put(key, value);
                        }
                    }

                    // string entries of the old format are skipped
                    int stringCount = buf.readUnsignedShort((byte) 2);

                    // Each string entry's key and text are read and dropped only to move past
                    // them.
                    for(int i = 0; i < stringCount; ++i) {
                        buf.readUnsignedShort((byte) 2);
                        buf.readString(2029995245);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // A failure while closing is ignored, so it cannot hide the result of the load.
            try { stream.shutdown(-1877345153); } catch (Exception e) {}
        }

        // Values just read match the file, so nothing is pending a save.
        if (loaded) {
            this.dirty = false;
        }
    }

    /**
     * The byte argument must be positive; otherwise a guard throws IllegalStateException, which
     * the inner catch swallows, so nothing is written but dirty is still cleared and the time
     * stamped. The first pass sizes the buffer exactly and the second writes it. For one
     * persistent Integer entry the size is 3 + 3 + 4 = 10 bytes.
     */
    void save(byte var) {
        try {
            TrackedFile stream = this.openStore(true, 793376905);

            try {
                // version byte and entry count
                int size = 3;
                // Counts only persistent entries; this count is written to the header, so it must
                // match the entries written in the second pass.
                int entries = 0;
                Iterator result = this.values.entrySet().iterator();
                while(result.hasNext()) {
                    if(var <= 0) {
                        throw new IllegalStateException();
                    }

                    Map.Entry entry = (Map.Entry)result.next();
                    int id = ((Integer)entry.getKey()).intValue();
                    // Non-persistent ids are skipped in both passes.
                    if(this.persistent[id]) {
                        if(var <= 0) {
                            throw new IllegalStateException();
                        }

                        Object value = entry.getValue();
                        // key and type id
                        size += 3;
                        // An Integer value takes 4 bytes after the key and type id.
                        if(value instanceof Integer) {
                            size += 4;
                        } else if(value instanceof String) {
                            if(var <= 0) {
                                throw new IllegalStateException();
                            }

                            // A String's byte size comes from Constants.stringSlotCount and must
                            // match what writeObjectChecked writes, or the buffer's precomputed
                            // size is wrong.
                            size += Constants.stringSlotCount((String)value, (byte)44);
                        }

                        ++entries;
                    }
                }

                ByteBuffer2 buffer = new ByteBuffer2(size);
                // Header order matches what the loaders read: version byte first, then the
                // unsigned-short entry count.
                buffer.writeByte(FORMAT_VERSION, (byte)-56);
                buffer.writeShort(entries, -1443831977);
                // Walks the same map a second time; the map must not change between the passes, or
                // the count and size no longer match.
                Iterator entryIterator = this.values.entrySet().iterator();

                while(entryIterator.hasNext()) {
                    if(var <= 0) {
                        throw new IllegalStateException();
                    }

                    Map.Entry entry = (Map.Entry)entryIterator.next();
                    int id = ((Integer)entry.getKey()).intValue();
                    if(this.persistent[id]) {
                        if(var <= 0) {
                            throw new IllegalStateException();
                        }

                        buffer.writeShort(id, 2022023963);
                        Object obj = entry.getValue();
                        // The type byte comes from the ValueType matched to the value's class, and
                        // loaders turn it back into a decoder through findDecorationById.
                        buffer.writeByte(ValueType.findByClass(obj.getClass(), -749674375).typeCode * -1782154455, (byte)99);
                        ValueType.writeObjectChecked(obj, buffer, (byte)71);
                    }
                }

                // Writes only bytes from 0 up to the buffer's current position.
                stream.writeBytes(buffer.array, 0, buffer.offset * -1580887457, 190206307);
            } catch (Exception e) {
            } finally {
                try {
                    stream.shutdown(-1877345153);
                } catch (Exception e) {}
            }

            // Reached even when the write threw, since the catch swallows it, so a failed save
            // still clears dirty and resets the one-minute timer.
            this.dirty = false;
            this.lastSaveTime = Clock2.currentTimeMillis(1223672293) * 2089333704042105453L;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.m(" + ')');
        }
    }

    /**
     * Same lookup as getStringAny: "" when the id is absent or holds an Integer.
     */
    String getStringValue(int key) {
        Object stored = this.values.get(key);
        return stored instanceof String ? (String)stored : "";
    }

    /**
     * Same as setIntAndNotify but posts no event.
     */
    void setVarIntFast(int key, int value) {
        this.values.put(key, value);
        if(this.persistent[key]) {
            this.dirty = true;
        }
    }

    /**
     * Neither marks the store dirty nor posts an event, even for a persistent id; the value is
     * saved only when a later int change sets dirty.
     */
    void setString(int key, String value) {
        this.values.put(key, value);
    }

    /**
     * Same lookup as getInteger: -1 when absent or not an Integer.
     */
    int getIntegerValue(int key) {
        Object stored = this.values.get(key);
        return stored instanceof Integer ? ((Integer) stored).intValue() : -1;
    }

    /**
     * Reads the separate string-slot array, not the values map; the index must be below the
     * group-15 count.
     */
    @Deprecated
    String getRawStringB(int index) {
        return this.stringSlots[index];
    }

    @Deprecated
    String getRawStringD(int index) {
        return this.stringSlots[index];
    }

    @Deprecated
    String getRawStringC(int index) {
        return this.stringSlots[index];
    }

    @Deprecated
    String getRawString(int index) {
        return this.stringSlots[index];
    }

    boolean isChanged() {
        return this.dirty;
    }

    /**
     * The pad argument is unused; a slot out of range throws, and the exception is rethrown
     * through Rectangle.wrapException.
     */
    @Deprecated
    void setRawString(int slot, String value, int pad) {
        try {
            this.stringSlots[slot] = value;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.k(" + ')');
        }
    }

    /**
     * Saves only when dirty and more than 60000 ms have passed; with the last save at 100000 and
     * the clock at 160001, 160001 - 60000 = 100001 exceeds it, so save runs. The argument 16 is
     * positive, so save's guards pass.
     */
    void autoSave() {
        if(this.dirty && 7810735399373459301L * this.lastSaveTime < Clock2.currentTimeMillis(1223672293) - 60000L) {
            this.save((byte)16);
        }

    }

    boolean hasChanged() {
        return this.dirty;
    }

    /**
     * Parses the same formats as loadPersisted. The argument must equal 277593347; any other value
     * makes the guards return early or throw.
     */
    void load(int var) {
        try {
            TrackedFile stream = this.openStore(false, 1597166710);
            // Labeled blocks route the outcomes: breaking empty or badVersion closes the stream
            // and leaves dirty alone; a finished parse or a caught Exception closes the stream and
            // then clears dirty.
            empty: {
                badVersion: {
                    done: {
                        try {
                            byte[] data = new byte[(int)stream.fileSize(2113350699)];

                            int read;
                            // readBytes may return fewer bytes than asked, so reading repeats
                            // until the array is full; an early -1 throws EOFException, which
                            // takes the catch path.
                            for(int offset = 0; offset < data.length; offset += read) {
                                if(var != 277593347) {
                                    throw new IllegalStateException();
                                }

                                read = stream.readBytes(data, offset, data.length - offset, (byte)0);
                                if(-1 == read) {
                                    if(var != 277593347) {
                                        return;
                                    }

                                    throw new EOFException();
                                }
                            }

                            ByteBuffer2 buf = new ByteBuffer2(data);
                            // An empty file leaves through the empty block: the stream is closed
                            // and dirty is left unchanged.
                            if(buf.array.length - buf.offset * -1580887457 < 1) {
                                if(var != 277593347) {
                                    throw new IllegalStateException();
                                }

                                break empty;
                            }

                            int version = buf.readUnsignedByte((short)30323);
                            if(version < 0) {
                                break badVersion;
                            }

                            // A newer version leaves through the badVersion block, so none of the
                            // file is applied.
                            if(version > FORMAT_VERSION) {
                                if(var != 277593347) {
                                    throw new IllegalStateException();
                                }

                                break badVersion;
                            }

                            // Version 2 carries a type byte per entry; earlier versions hold only
                            // ints plus a string section that is skipped.
                            if(version >= FORMAT_VERSION) {
                                int entryCount = buf.readUnsignedShort((byte) 2);

                                for(int i = 0; i < entryCount; ++i) {
                                    if(var != 277593347) {
                                        return;
                                    }

                                    int key = buf.readUnsignedShort((byte) 2);
                                    int typeId = buf.readUnsignedByte((short)3850);
                                    // Every entry is decoded even for non-persistent ids, so the
                                    // buffer stays aligned with the next key.
                                    Object val = ((ValueType) VarpBits.findDecorationById(ValueType.values((byte) 57), typeId, -1930138894)).decode(buf, (byte) -40);
                                    if(this.persistent[key]) {
                                        if(var != 277593347) {
                                            throw new IllegalStateException();
                                        }

                                        this.values.put(key, val);
                                    }
                                }
                            } else {
                                int entryCount = buf.readUnsignedShort((byte) 2);

                                for(int i = 0; i < entryCount; ++i) {
                                    if(var != 277593347) {
                                        return;
                                    }

                                    int key = buf.readUnsignedShort((byte) 2);
                                    int value = buf.readInt((byte)81);
                                    if(this.persistent[key]) {
                                        if(var != 277593347) {
                                            return;
                                        }

                                        this.values.put(key, value);
                                    }
                                }

                                // string entries of the old format are skipped
                                int stringCount = buf.readUnsignedShort((byte) 2);

                                for(int i = 0; i < stringCount; ++i) {
                                    if(var != 277593347) {
                                        return;
                                    }

                                    buf.readUnsignedShort((byte) 2);
                                    buf.readString(2025687805);
                                }
                            }
                        } catch (Exception e) {
                            // On an Exception the stream is closed here, and break done leads to
                            // clearing dirty, so a partly read file still counts as loaded.
                            try {
                                stream.shutdown(-1877345153);
                            } catch (Exception e1) {
                            }
                            break done;
                        } catch (Throwable e) {
                            // Errors and other non-Exception throwables close the stream and are
                            // rethrown without touching dirty.
                            try {
                                stream.shutdown(-1877345153);
                            } catch (Exception e1) {
                            }
                            throw e;
                        }

                        // Normal completion closes the stream, then falls through to clearing
                        // dirty.
                        try {
                            stream.shutdown(-1877345153);
                        } catch (Exception e) {
                        }
                    }

                    // Reached after a full parse or a caught Exception.
                    this.dirty = false;
                    return;
                }

                // Closes the stream for the version-rejected path, leaving dirty unchanged.
                try {
                    stream.shutdown(-1877345153);
                } catch (Exception e) {
                }
                return;
            }

            // Closes the stream for the empty-file path.
            try {
                stream.shutdown(-1877345153);
            } catch (Exception e) {
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.x(" + ')');
        }
    }

    /**
     * Same timing rule as autoSave; 97 is positive, so save's guards pass.
     */
    void autoSaveLate() {
        if(this.dirty && 7810735399373459301L * this.lastSaveTime < Clock2.currentTimeMillis(1223672293) - 60000L) {
            this.save((byte)97);
        }

    }

    /**
     * Same lookup as getInteger: -1 when absent or not an Integer.
     */
    int getIntValue(int key) {
        Object stored = this.values.get(key);
        return stored instanceof Integer ? ((Integer) stored).intValue() : -1;
    }

    /**
     * Neither marks dirty nor posts an event.
     */
    void setStringVar(int key, String value) {
        this.values.put(key, value);
    }

    /**
     * Removes values only for ids below the flag-array length that are not persistent, so
     * persistent values survive. Keys at or past that length are never visited. Every string slot
     * is nulled.
     */
    void clearNonPersistentVars() {
        int i;
        for(i = 0; i < this.persistent.length; ++i) {
            if(!this.persistent[i]) {
                this.values.remove(i);
            }
        }

        for(i = 0; i < this.stringSlots.length; ++i) {
            this.stringSlots[i] = null;
        }

    }

    /**
     * Returns the same kind of stream as openStore; the open methods differ only in the last
     * constant they pass to FileStore.open.
     */
    TrackedFile openReader(boolean forWrite) {
        return FileStore.open(sizeKey, LongValueEntry.archiveCache.name, forWrite, 417779396);
    }

    String getString(int key) {
        Object stored = this.values.get(key);
        return stored instanceof String ? (String)stored : "";
    }

    /**
     * Same removal rule as clearNonPersistentVars.
     */
    void clearNonPersistent() {
        int i;
        for(i = 0; i < this.persistent.length; ++i) {
            if(!this.persistent[i]) {
                this.values.remove(i);
            }
        }

        for(i = 0; i < this.stringSlots.length; ++i) {
            this.stringSlots[i] = null;
        }

    }

    /**
     * Marks dirty for persistent ids; no event is posted.
     */
    void setVarInt(int key, int value) {
        this.values.put(key, value);
        if(this.persistent[key]) {
            this.dirty = true;
        }
    }

    TrackedFile openStream(boolean forWrite) { return FileStore.open(sizeKey, LongValueEntry.archiveCache.name, forWrite, 280878094); }

    TrackedFile openDataFile(boolean forWrite) { return FileStore.open(sizeKey, LongValueEntry.archiveCache.name, forWrite, -72962269); }

    /**
     * The argument must exceed -48044415; otherwise the first loop returns before removing
     * anything, or the second throws when the flag array is empty and string slots exist. Runtime
     * exceptions are rethrown through Rectangle.wrapException.
     */
    void clearTransient(int var) {
        try {
            int i;
            for(i = 0; i < this.persistent.length; ++i) {
                if(var <= -48044415) {
                    return;
                }

                if(!this.persistent[i]) {
                    if(var <= -48044415) {
                        throw new IllegalStateException();
                    }

                    this.values.remove(i);
                }
            }

            for(i = 0; i < this.stringSlots.length; ++i) {
                if(var <= -48044415) {
                    throw new IllegalStateException();
                }

                this.stringSlots[i] = null;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.s(" + ')');
        }

    }

    @Override
    public Map getVarcMap() {
        return this.values;
    }

    /**
     * Writes the string-slot array only; values and the saved file are unaffected.
     */
    @Deprecated
    void setStringSlot(int slot, String value) { this.stringSlots[slot] = value; }

    /**
     * Same removal rule as clearNonPersistentVars.
     */
    void clearAllNonPersistent() {
        int i;
        for(i = 0; i < this.persistent.length; ++i) {
            if(!this.persistent[i]) {
                this.values.remove(i);
            }
        }

        for(i = 0; i < this.stringSlots.length; ++i) {
            this.stringSlots[i] = null;
        }
    }

    /**
     * Same lookup as getInteger: -1 when absent or not an Integer.
     */
    int getIntegerSafe(int key) {
        Object stored = this.values.get(key);
        return stored instanceof Integer ? ((Integer) stored).intValue() : -1;
    }

    /**
     * Same two-pass write as save without the argument guards; the stream is opened outside the
     * try, so a failure to open propagates and leaves dirty and the save time unchanged.
     */
    void saveAllEntries() {
        TrackedFile stream = this.openStore(true, 1235324008);

        try {
            // version byte and entry count
            int size = 3;
            int count = 0;

            // Sizing pass: 3 header bytes, plus 3 per persistent entry for key and type id, plus
            // the value's own size.
            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    Object val = entry.getValue();
                    // key and type id
                    size += 3;
                    if (val instanceof Integer) {
                        size += 4;
                    } else if (val instanceof String) {
                        size += Constants.stringSlotCount((String) val, (byte) 32);
                    }

                    ++count;
                }
            }

            ByteBuffer2 buf = new ByteBuffer2(size);
            buf.writeByte(FORMAT_VERSION, (byte) 61);
            buf.writeShort(count, -718194574);
            // Writing pass over the same entries, in the same order the sizing pass counted.
            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    buf.writeShort(key, 58140549);
                    Object value = entry.getValue();
                    buf.writeByte(ValueType.findByClass(value.getClass(), 1614494297).typeCode * -1782154455, (byte) 20);
                    ValueType.writeObjectChecked(value, buf, (byte) -60);
                }
            }

            stream.writeBytes(buf.array, 0, buf.offset * -1580887457, -1112138045);
        } catch (Exception e) {
        } finally {
            try {
                stream.shutdown(-1877345153);
            } catch (Exception e) {
            }
        }

        // Cleared even when the write failed, since the catch above swallows it.
        this.dirty = false;
        this.lastSaveTime = Clock2.currentTimeMillis(1223672293) * 2089333704042105453L;
    }

    /**
     * Same parsing and dirty rule as loadPersisted: an empty file or unsupported version keeps
     * dirty, while a swallowed parse error still clears it.
     */
    void loadAll() {
        TrackedFile stream = this.openStore(false, 1492732307);
        boolean loaded = true;

        try {
            byte[] data = new byte[(int)stream.fileSize(2104661588)];

            int read;
            for(int offset = 0; offset < data.length; offset += read) {
                read = stream.readBytes(data, offset, data.length - offset, (byte)0);
                if(-1 == read) {
                    throw new EOFException();
                }
            }

            ByteBuffer2 buf = new ByteBuffer2(data);
            if(buf.array.length - buf.offset * -1580887457 < 1) {
                loaded = false;
            } else {
                int version = buf.readUnsignedByte((short)19422);
                if(version < 0 || version > FORMAT_VERSION) {
                    loaded = false;
                } else if(version >= FORMAT_VERSION) {
                    int entryCount = buf.readUnsignedShort((byte) 2);

                    for(int i = 0; i < entryCount; ++i) {
                        int key = buf.readUnsignedShort((byte) 2);
                        int typeId = buf.readUnsignedByte((short)27173);
                        Object val = ((ValueType)VarpBits.findDecorationById(ValueType.values((byte) 49), typeId, -2003025111)).decode(buf, (byte) -90);
                        if(this.persistent[key]) {
                            this.values.put(key, val);
                        }
                    }
                } else {
                    int entryCount = buf.readUnsignedShort((byte) 2);

                    for(int i = 0; i < entryCount; ++i) {
                        int key = buf.readUnsignedShort((byte) 2);
                        int value = buf.readInt((byte)13);
                        if(this.persistent[key]) {
                            this.values.put(key, value);
                        }
                    }

                    // string entries of the old format are skipped
                    int stringCount = buf.readUnsignedShort((byte) 2);

                    for(int i = 0; i < stringCount; ++i) {
                        buf.readUnsignedShort((byte) 2);
                        buf.readString(2013038712);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                stream.shutdown(-1877345153);
            } catch (Exception e) {
            }
        }

        if(loaded) {
            this.dirty = false;
        }
    }

    /**
     * The posted event carries only the id; listeners read the new value from the map, which
     * setIntAndNotify has already updated.
     */
    public void onVarCIntChanged(int var, int value) {
        ((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.VARCLIENT_INT_CHANGED, new VarClientIntChanged(var));
    }

    /**
     * The argument must equal -385248607, or the method returns without saving; past that, the
     * same 60000 ms rule as autoSave applies. Runtime exceptions are rethrown through
     * Rectangle.wrapException.
     */
    void autoSaveIfDue(int var) {
        try {
            if(this.dirty) {
                if(-385248607 != var) {
                    return;
                }

                if(7810735399373459301L * this.lastSaveTime < Clock2.currentTimeMillis(1223672293) - 60000L) {
                    if(-385248607 != var) {
                        throw new IllegalStateException();
                    }

                    this.save((byte)64);
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.j(" + ')');
        }

    }

    /**
     * Returns "" for an absent or non-String id whatever var is; for a stored String, var must
     * equal -439298997 or IllegalStateException is thrown and rethrown through
     * Rectangle.wrapException.
     */
    String getStringChecked(int key, int var) {
        try {
            Object stored = this.values.get(key);
            if (stored instanceof String) {
                if (var != -439298997) {
                    throw new IllegalStateException();
                }

                return (String)stored;
            }
            return "";
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.n(" + ')');
        }
    }

    /**
     * Marks dirty for persistent ids and posts no event.
     */
    void setVarIntQuiet(int key, int value) {
        this.values.put(key, value);
        if(this.persistent[key]) {
            this.dirty = true;
        }
    }

    /**
     * Same write as saveAllEntries; afterwards dirty is cleared and the save time stamped even if
     * the write failed.
     */
    void saveFull() {
        TrackedFile stream = this.openStore(true, 1437199003);

        try {
            // version byte and entry count
            int size = 3;
            int count = 0;

            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    Object val = entry.getValue();
                    // key and type id
                    size += 3;
                    if (val instanceof Integer) {
                        size += 4;
                    } else if (val instanceof String) {
                        size += Constants.stringSlotCount((String) val, (byte) 6);
                    }

                    ++count;
                }
            }

            ByteBuffer2 buf = new ByteBuffer2(size);
            buf.writeByte(FORMAT_VERSION, (byte) -15);
            buf.writeShort(count, -1120090052);

            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    buf.writeShort(key, 126452751);
                    Object value = entry.getValue();
                    buf.writeByte(ValueType.findByClass(value.getClass(), -486111178).typeCode * -1782154455, (byte) -34);
                    ValueType.writeObjectChecked(value, buf, (byte) 36);
                }
            }

            stream.writeBytes(buf.array, 0, buf.offset * -1580887457, -333869554);
        } catch (Exception e) {
        } finally {
            try {
                stream.shutdown(-1877345153);
            } catch (Exception e) {
            }
        }

        this.dirty = false;
        this.lastSaveTime = Clock2.currentTimeMillis(1223672293) * 2089333704042105453L;
    }

    /**
     * The byte argument is unused; returns -1 when the id is absent or holds a String.
     */
    int getIntChecked(int key, byte val) {
        try {
            Object stored = this.values.get(key);
            return stored instanceof Integer ? ((Integer) stored).intValue() : -1;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.p(" + ')');
        }
    }

    /**
     * Every load and save opens its stream here; forWrite selects the mode passed to
     * FileStore.open and the int argument is unused.
     */
    TrackedFile openStore(boolean forWrite, int var) {
        try {
            return FileStore.open(sizeKey, LongValueEntry.archiveCache.name, forWrite, 230674751);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.q(" + ')');
        }
    }

    /**
     * As with int changes, the event carries only the id, not the string.
     */
    public void onVarCStrChanged(int var, String value) {
        ((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.VARCLIENT_STR_CHANGED, new VarClientStrChanged(var));
    }

    /**
     * Stores before posting, so listeners see the new string; dirty is never set, even for
     * persistent ids, and the third argument is unused.
     */
    void putStringNotify(int key, String value, int ignored) {
        try {
            this.values.put(key, value);
            this.onVarCStrChanged(key, value);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.f(" + ')');
        }
    }

    /**
     * The argument is unused; returns the flag as is.
     */
    boolean isDirtyChecked(int var) {
        try {
            return this.dirty;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.v(" + ')');
        }
    }

    /**
     * Writes every persistent entry, not only ones changed since the last save, using the same
     * layout as save.
     */
    void saveChanged() {
        TrackedFile stream = this.openStore(true, 2041647790);

        try {
            // version byte and entry count
            int size = 3;
            int count = 0;

            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    Object val = entry.getValue();
                    // key and type id
                    size += 3;
                    if (val instanceof Integer) {
                        size += 4;
                    } else if (val instanceof String) {
                        size += Constants.stringSlotCount((String) val, (byte) 124);
                    }

                    ++count;
                }
            }

            ByteBuffer2 dataBuf = new ByteBuffer2(size);
            dataBuf.writeByte(FORMAT_VERSION, (byte) -69);
            dataBuf.writeShort(count, -400638767);
            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = ((Integer) entry.getKey()).intValue();
                if (this.persistent[key]) {
                    dataBuf.writeShort(key, 1155921392);
                    Object value = entry.getValue();
                    dataBuf.writeByte(ValueType.findByClass(value.getClass(), -486044376).typeCode * -1782154455, (byte) -49);
                    ValueType.writeObjectChecked(value, dataBuf, (byte) -54);
                }
            }

            stream.writeBytes(dataBuf.array, 0, dataBuf.offset * -1580887457, 419686066);
        } catch (Exception e) {
        } finally {
            try {
                stream.shutdown(-1877345153);
            } catch (Exception e) {
            }
        }

        this.dirty = false;
        this.lastSaveTime = Clock2.currentTimeMillis(1223672293)  * 2089333704042105453L;
    }

    /**
     * The byte argument is unused; an out-of-range slot throws, and the exception is rethrown
     * through Rectangle.wrapException.
     */
    @Deprecated
    String getStringSlot(int slot, byte var) {
        try {
            return this.stringSlots[slot];
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cb.w(" + ')');
        }
    }

	/** The entity density map that SpriteMask.redrawSprites fills, or null while none is shown. */
	static LightMap loader;
}
