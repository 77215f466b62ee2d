/*
 * Holds one parameter definition, a type character, a default integer, a default string and an
 * enabled flag, decoded from an archive entry fetched with 11 and the param id. Lookups go through
 * one static 64-entry cache; on a miss a new definition is built, decoded from opcode-tagged bytes
 * until a zero opcode, and cached. The four static loaders are copies of one another, and the
 * decode loops and field readers all apply the same opcode mapping. Getters expose the decoded
 * values through the RuneLite parameter interface.
 */
package unnamed;

import net.runelite.rs.api.RSParamComposition;

public class ParamDefinition extends LinkedDualNode implements RSParamComposition {
    static final int LIMIT_A = 24;

    static final int LIMIT_B = 8;

    static final int LIMIT_C = 46;

    public static final int MAX_ID = 72;

    /**
     * Set only by opcode 1; without it the field keeps the zero char and isString reports false.
     */
    char type;

    /**
     * Shared by all four loaders, so a definition loaded through any one of them is returned by
     * the others.
     */
    public static EvictingHashTable cache = new EvictingHashTable(64);

    public int defaultInt;

    public String defaultStr;

    /**
     * Stays true unless opcode 4 appears in the data.
     */
    boolean enabled = true;

    /**
     * Must be assigned before a loader misses the cache; a null archive throws
     * NullPointerException on the first miss.
     */
    public static Archive archive;

    ParamDefinition() {
    }

	/**
	 * A cache hit returns the stored object itself. On a miss with no data the definition keeps
	 * its default fields, and that default object is still cached under the id, so later calls do
	 * not ask the archive again.
	 */
	public static ParamDefinition loadParam(int id) {
        ParamDefinition def = (ParamDefinition) cache.lookup(id);
        if (def != null) {
            return def;
        }
        byte[] data = archive.getFile(11, id, (byte) 93);
        def = new ParamDefinition();
        if (null != data) {
            def.decode(new ByteBuffer2(data), (byte) 125);
        }

        def.reset(517222124);
        cache.insertEntry(def, id);
        return def;
	}

    /**
     * Same steps as loadParam; only the unused byte arguments differ.
     */
    public static ParamDefinition lookupParam(int id) {
        ParamDefinition def = (ParamDefinition) cache.lookup(id);
        if (def != null) {
            return def;
        }
        byte[] data = archive.getFile(11, id, (byte) 108);
        def = new ParamDefinition();
        if (null != data) {
            def.decode(new ByteBuffer2(data), (byte) 58);
        }

        def.reset(517222124);
        cache.insertEntry(def, id);
        return def;
    }

    public static ParamDefinition fetchParam(int id) {
        ParamDefinition def = (ParamDefinition) cache.lookup(id);
        if (def != null) {
            return def;
        }
        byte[] data = archive.getFile(11, id, (byte) 63);
        def = new ParamDefinition();
        if (null != data) {
            def.decode(new ByteBuffer2(data), (byte) 62);
        }

        def.reset(517222124);
        cache.insertEntry(def, id);
        return def;
    }

    /**
     * Same steps as loadParam as well.
     */
    public static ParamDefinition getParam(int id) {
        ParamDefinition def = (ParamDefinition) cache.lookup(id);
        if (def != null) {
            return def;
        }
        byte[] data = archive.getFile(11, id, (byte) 92);
        def = new ParamDefinition();
        if (null != data) {
            def.decode(new ByteBuffer2(data), (byte) 56);
        }

        def.reset(517222124);
        cache.insertEntry(def, id);
        return def;
    }

	/**
	 * Same test as isString; the byte argument is not read.
	 */
	public boolean isStringKind(byte unused) {
		try {
			return type == 's';
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gr.k(" + ')');
		}
	}

	public boolean isNumeric() {
		return type == 1686815138;
	}

	/**
	 * onInit, reset, onLoad, onFinish and clear do nothing, though every loader still calls reset
	 * after decoding.
	 */
	void onInit() {
	}

	void reset(int unused) {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "gr.p(" + ')');
		}
    }

    void onLoad() {
    }

    void onFinish() {
    }

    void clear() {
    }

    /**
     * Opcode mapping: 1 reads a byte and maps it to the type char, 2 reads an unsigned short, 4
     * clears enabled, 5 reads a string.
     */
    void readFieldAlt(ByteBuffer2 buffer, int opcode) {
        if (1 == opcode) {
            type = MusicPatch.decodeChar(buffer.readByte(967049317), -282255423);
        } else if (2 == opcode) {
            defaultInt = buffer.readUnsignedShort((byte) 58) * 1960992883;
        } else if (4 == opcode) {
            enabled = false;
        } else if (opcode == 5) {
            defaultStr = buffer.readString(2110039191);
        }
    }

    void readField(ByteBuffer2 buffer, int opcode) {
        if (1 == opcode) {
            type = MusicPatch.decodeChar(buffer.readByte(-219890296), 1564685396);
        } else if (2 == opcode) {
            defaultInt = buffer.readUnsignedShort((byte) 49) * 1960992883;
        } else if (4 == opcode) {
            enabled = false;
        } else if (opcode == 5) {
            defaultStr = buffer.readString(2025694818);
        }
    }

    /**
     * Opcodes are applied in order, so a repeated opcode overwrites the value from its earlier
     * occurrence.
     */
    void decodeLoop(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 13196);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(buffer, opcode, -1799994701);
        }
    }

    /**
     * Entry point used by the loaders; flag is not read, and a RuntimeException during decoding is
     * wrapped with a tag and rethrown.
     */
    void decode(ByteBuffer2 buffer, byte flag) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 3936);
                if (0 == opcode) {
                    return;
                }
                decodeOpcode(buffer, opcode, 374368556);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gr.f(" + ')');
        }
    }

    void decodeRest(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 4465);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(buffer, opcode, -1084362662);
        }
    }

    void decodeTail(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 23768);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(buffer, opcode, 751258797);
        }
    }

    void decodeOpcode(ByteBuffer2 buffer, int opcode, int something) {
        try {
            if (1 == opcode) {
                type = MusicPatch.decodeChar(buffer.readByte(-1841340951), -691990548);
            } else if (2 == opcode) {
                if (something >= 760890861) {
                    throw new IllegalStateException();
                }
                defaultInt = buffer.readUnsignedShort((byte) 11) * 1960992883;
            } else if (4 == opcode) {
                if (something >= 760890861) {
                    throw new IllegalStateException();
                }
                enabled = false;
            } else if (opcode == 5) {
                if (something >= 760890861) {
                    return;
                }
                defaultStr = buffer.readString(2065792714);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gr.n(" + ')');
        }
    }

    @Override
    public boolean isString() {
		// Compares against 's', so a definition decoded without opcode 1 reports false.
		return this.getType() == 's';
	}

	public char getType() {
		return this.type;
	}

	@Override
	public int getDefaultInt() {
		return this.defaultInt * -1498987333;
	}

	@Override
	public String getDefaultStr() {
		return this.defaultStr;
	}
}
