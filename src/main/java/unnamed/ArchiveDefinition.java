/*
 * Decodes a definition record from an opcode stream and keeps each result in a static cache keyed
 * by id. fetch checks the cache first. On a miss it reads the bytes from the static archive, runs
 * decode and then finish, and inserts the result. setArchive must run before any miss, otherwise
 * reading archive fails with a NullPointerException. decode reads one opcode byte at a time until
 * it reaches a 0 byte and passes each opcode to decodeOpcode, which fills the parallel keys and
 * values tables (opcode 3) or revision (opcode 4).
 */
package unnamed;

public class ArchiveDefinition extends LinkedDualNode {

    public int revision = -315537715;

    public static EvictingHashTable cache = new EvictingHashTable(64);

    static Archive archive;

    static final int ARRAY_OPCODE = 3;

    /**
     * keys[entry] and values[entry] are set together for the same entry index, so a slot has both
     * arrays or neither. Both tables stay null until the first opcode 3.
     */
    int[][] keys;

    Object[][] values;

    ArchiveDefinition() {
    }

    /**
     * Opcodes other than 3 and 4 consume no bytes, so the byte after an unknown opcode is read as
     * the next opcode. The guard must exceed 1053593547, and every caller here passes more, e.g.
     * 2127843822 from decode.
     */
    void decodeOpcode(ByteBuffer2 buffer, int opcode, int guard) {
        try {
            if (3 == opcode) {
                if (guard <= 1053593547) {
                    throw new IllegalStateException();
                }

                int length = buffer.readUnsignedByte((short) 10381);
                // The tables are sized only on the first opcode 3. A later opcode 3 reads its
                // length byte but reuses the existing tables. An entry index at or beyond the
                // first length throws ArrayIndexOutOfBoundsException, which leaves through the
                // catch below.
                if (null == this.values) {
                    if (guard <= 1053593547) {
                        throw new IllegalStateException();
                    }

                    this.values = new Object[length][];
                    this.keys = new int[length][];
                }

                // Entries are index bytes ended by 255, so only slots 0 to 254 can be filled. For
                // example, the bytes 2, <entry data>, 255 fill slot 2 and leave every other slot
                // null.
                for (int entry = buffer.readUnsignedByte((short) 6845); 255 != entry; entry = buffer.readUnsignedByte((short) 11499)) {
                    if (guard <= 1053593547) {
                        throw new IllegalStateException();
                    }

                    // Each entry gives a byte count of keys, each read with readSmart.
                    // CacheLookup.collectValues then reads the matching values from the same
                    // buffer using those keys.
                    int fieldCount = buffer.readUnsignedByte((short) 11228);
                    int[] keysArray = new int[fieldCount];

                    for (int index = 0; index < fieldCount; ++index) {
                        if (guard <= 1053593547) {
                            return;
                        }

                        keysArray[index] = buffer.readSmart(1028539775);
                    }

                    this.values[entry] = CacheLookup.collectValues(buffer, keysArray, (byte) -11);
                    this.keys[entry] = keysArray;
                }
            } else if (4 == opcode) {
                if (guard <= 1053593547) {
                    throw new IllegalStateException();
                }

                // The int read is multiplied by 315537715 in int arithmetic before it is stored,
                // so revision does not hold the raw value read.
                this.revision = buffer.readInt(1733000548) * 315537715;
            }

        } catch (RuntimeException e) {
            // A runtime failure is passed to Rectangle.wrapException with this method's tag, and
            // whatever that returns is thrown.
            throw Rectangle.wrapException(e, "pl.k(" + ')');
        }
    }

    void init() {
    }

    void finish(int guard) {
        try {
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pl.w(" + ')');
        }
    }

    /**
     * Returns null when no opcode 3 was decoded, and a null element for slots the stream never
     * filled. With guard 797305432 the null case throws IllegalStateException instead.
     */
    public Object[] getValues(int index, int guard) {
        try {
            if (null == this.values) {
                if (guard == 797305432) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                return this.values[index];
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pl.n(" + ')');
        }
    }

    void onLoad() {
    }

    /**
     * Stops at the first 0 opcode. Guard -490140705 makes reaching that terminator throw; fetch
     * passes 1388381109, so it returns normally.
     */
    void decode(ByteBuffer2 buffer, int guard) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 30895);
                if (0 == opcode) {
                    if (guard == -490140705) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.decodeOpcode(buffer, opcode, 2127843822);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pl.f(" + ')');
        }
    }

    /**
     * Runs the same loop as decode without the exception wrapping. readOpcodes and
     * readInstructions differ only in the guard they pass, and every one of those guards clears
     * decodeOpcode's check.
     */
    void decodeAll(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 16576);
            if (0 == opcode) {
                break;
            }
            decodeOpcode(buffer, opcode, 2127343488);
        }
    }

    void readOpcodes(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 13617);
            if (0 == opcode) {
                break;
            }
            decodeOpcode(buffer, opcode, 1190346063);
        }
    }

    void readInstructions(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 20530);
            if (0 == opcode) {
                break;
            }
            decodeOpcode(buffer, opcode, 1140253311);
        }
    }

    public static void setArchive(Archive archive) {
        ArchiveDefinition.archive = archive;
    }

    /**
     * When the archive returns no data, an empty definition is still built, finished and cached.
     * Later fetches for that id therefore return it without asking the archive again.
     */
    public static ArchiveDefinition fetch(int id) {
        ArchiveDefinition definition = (ArchiveDefinition) cache.lookup(id);
        if (null != definition) {
            return definition;
        }
        byte[] data = archive.getFile(38, id, (byte) 126);
        definition = new ArchiveDefinition();
        if (data != null) {
            definition.decode(new ByteBuffer2(data), 1388381109);
        }
        definition.finish(-1928854193);
        cache.insertEntry(definition, id);
        return definition;
    }

}
