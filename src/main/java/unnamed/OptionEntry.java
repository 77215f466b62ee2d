/*
 * Carries an optional name and two signed bytes, moving them from a ByteBuffer2 into the owner
 * fields of a CodecHelper. Each read override takes a nullable string and, only when it is
 * present, drops one unsigned byte and reads sizeY and then sizeX. Each write override sets
 * codec.ownerName and, only for a non-null name, copies sizeY to ownerRank and sizeX to
 * ownerFlags. The class also holds the shared heightMap table that
 * MapSceneRenderer.initSceneArrays allocates. Its statics drain the FileSizes pending queue and
 * look up values in CacheEntry.entries.
 */
package unnamed;

public class OptionEntry extends ScriptVarEntry {
    byte sizeX;
    byte sizeY;
    public static final int MAX_ROWS = 23;
    final SyncStore owner;
    static byte[][][] heightMap;
    static int pendingCount;
    static int requestCounter;
    String name;
    static final int MAX_COLUMNS = 6;

    @Override
    void writeOptional(CodecHelper codec) {
        // With a null name, only ownerName is cleared, and ownerRank and ownerFlags keep whatever
        // the codec held before.
        codec.ownerName = this.name;
        if (null != this.name) {
            codec.ownerRank = this.sizeY;
            codec.ownerFlags = this.sizeX;
        }
    }

    @Override
    void readBody(ByteBuffer2 buffer, int check) {
        try {
            this.name = buffer.readNullableString((byte) 106);
            // The byte fields follow the string only when a name is present. For a null name
            // nothing more is consumed, so the next read starts right after the string.
            if (null != this.name) {
                // A present name with any check other than -64301329 throws IllegalStateException
                // before the bytes are read.
                if (check != -64301329) {
                    throw new IllegalStateException();
                }
                // This byte is discarded, but it must still be consumed so that sizeY and sizeX
                // are read from the right offsets.
                buffer.readUnsignedByte((short) 4064);
                this.sizeY = buffer.readByte(763555748);
                this.sizeX = buffer.readByte(-730449743);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ew.c(" + ')');
        }
    }

    @Override
    void writeHeader(CodecHelper codec) {
        codec.ownerName = this.name;
        if (null != this.name) {
            codec.ownerRank = this.sizeY;
            codec.ownerFlags = this.sizeX;
        }
    }

    @Override
    void writeBody(CodecHelper codec, byte unused) {
        try {
            codec.ownerName = this.name;
            if (null != this.name) {
                codec.ownerRank = this.sizeY;
                codec.ownerFlags = this.sizeX;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ew.p(" + ')');
        }
    }

    public static void processPendingRequests(int check) {
        try {
            while (true) {
                NumberFormatter node;
                // Only the removal runs under FileSizes.lock. The handler below runs outside it,
                // so the lock is not held while a response is processed.
                synchronized (FileSizes.lock) {
                    node = (NumberFormatter) FileSizes.pendingQueue.removeFirst();
                }

                // An empty queue ends the loop. With check other than 200812028 it throws instead
                // of returning, even after some nodes have already been handled.
                if (node == null) {
                    if (check != 200812028) {
                        throw new IllegalStateException();
                    }
                    return;
                }

                // The node's hash is the group id.
                node.owner.handleResponse(node.buffer, (int) node.hash, node.data, false, -1008299525);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ew.n(" + ')');
        }
    }

    @Override
    void readOptional(ByteBuffer2 buffer) {
        this.name = buffer.readNullableString((byte) 10);
        if (null != this.name) {
            buffer.readUnsignedByte((short) 26061);
            this.sizeY = buffer.readByte(-851604765);
            this.sizeX = buffer.readByte(1240294412);
        }
    }

    @Override
    void readFlags(ByteBuffer2 buffer) {
        this.name = buffer.readNullableString((byte) 77);
        if (null != this.name) {
            buffer.readUnsignedByte((short) 18159);
            this.sizeY = buffer.readByte(1958727367);
            this.sizeX = buffer.readByte(-17196638);
        }
    }

    OptionEntry(SyncStore syncStore) {
        this.owner = syncStore;
    }

    @Override
    void readHeader(ByteBuffer2 buffer) {
        this.name = buffer.readNullableString((byte) 77);
        if (null != this.name) {
            buffer.readUnsignedByte((short) 31535);
            this.sizeY = buffer.readByte(843540643);
            this.sizeX = buffer.readByte(-333036235);
        }
    }

    @Override
    void writeFlags(CodecHelper codec) {
        codec.ownerName = this.name;
        if (null != this.name) {
            codec.ownerRank = this.sizeY;
            codec.ownerFlags = this.sizeX;
        }
    }

    @Override
    void writeTrailer(CodecHelper codec) {
        codec.ownerName = this.name;
        if (null != this.name) {
            codec.ownerRank = this.sizeY;
            codec.ownerFlags = this.sizeX;
        }
    }

    @Override
    void readTrailer(ByteBuffer2 buffer) {
        this.name = buffer.readNullableString((byte) 44);
        if (null != this.name) {
            buffer.readUnsignedByte((short) 17193);
            this.sizeY = buffer.readByte(1663067373);
            this.sizeX = buffer.readByte(-1508838040);
        }
    }

    static int lookupIndexValue(int indexId, int entryId, short check) {
        try {
            CacheEntry entry = (CacheEntry) CacheEntry.entries.get(indexId);
            if (entry == null) {
                return -1;
            } else {
                // A non-negative entryId with check at or below 8249 throws IllegalStateException
                // before the lookup.
                if (entryId >= 0 && check <= 8249) {
                    throw new IllegalStateException();
                }
                // Out-of-range ids give -1 rather than an exception. With values of length 3,
                // entryId 2 returns values[2], and entryIds 3 or -1 return -1. An unknown indexId
                // also gives -1.
                return entryId >= 0 && entryId < entry.values.length ? entry.values[entryId] : -1;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ew.c(" + ')');
        }
    }
}
