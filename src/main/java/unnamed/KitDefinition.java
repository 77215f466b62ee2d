/*
 * Decodes kit definitions from an opcode stream, caches them and turns them into models. On a
 * cache miss, lookupKit, loadKit and fetchKit read a file of group 3 from streamLoader, run
 * readLoop, which passes each opcode to readOpcodeChecked until a 0 byte, and store the result in
 * the shared cache, so streamLoader must be set before any miss. The readiness methods ask
 * modelArchive whether each listed model file is loaded, and the build methods then load those
 * files into ModelBuilder parts, merge them and apply the recolor and retexture pairs.
 * compareAxis, packBits and updateCameraFocus are static helpers that share no state with the kit
 * fields.
 */
package unnamed;

import net.runelite.rs.api.RSKitDefinition;

public class KitDefinition extends LinkedDualNode implements RSKitDefinition {

    /**
     * Paired with recolorTo by index; both are created together with one count by opcode 40, so
     * they always have the same length.
     */
    short[] recolorFrom;
    public static int instanceCount;
    /**
     * Shared by lookupKit, loadKit and fetchKit, keyed by kit id; an entry is inserted after
     * decoding, so a decode that throws caches nothing.
     */
    public static EvictingHashTable cache = new EvictingHashTable(64);
    static final int RECOLOR_OPCODE = 40;
    /**
     * Null until opcode 2 is read; while null, the isModelsLoaded checks return true and the body
     * builders return null.
     */
    int[] modelIds;
    /**
     * Source of encoded kit data; each lookup reads group 3 with the kit id as file id.
     */
    public static Archive streamLoader;
    /**
     * Source of model files, queried both for readiness and when loading parts.
     */
    static Archive modelArchive;
    /**
     * Opcode 1 replaces this starting value with the read byte times -1531854147.
     */
    public int kitType = 1531854147;
    /**
     * Paired with textureTo by index, created together by opcode 41 with one shared count.
     */
    short[] textureFrom;
    short[] recolorTo;
    /**
     * Five slots where -1 means empty; every equip method skips -1. Opcode 60 fills slot 0, 61
     * slot 1, and so on.
     */
    int[] equipIds = new int[]{-1, -1, -1, -1, -1};
    /**
     * Set only by opcode 3, which carries no payload; nothing here clears it.
     */
    public boolean isHidden = false;
    short[] textureTo;
    static final int WORN_SLOT_COUNT = 28;

    /**
     * Applies one opcode's payload: 1 is a kit type byte; 2 is a count byte then that many
     * unsigned shorts of model id; 3 has no payload; 40 and 41 are a count byte then count pairs
     * of shorts (from, to); 60 to 69 are one short into equipIds. Any other opcode is ignored and
     * consumes no bytes.
     */
    void readOpcode(ByteBuffer2 buffer, int opcode) {
        if (opcode == 1) {
            this.kitType = buffer.readUnsignedByte((short) 28467) * -1531854147;
        } else if (opcode == 2) {
            int count = buffer.readUnsignedByte((short) 21997);
            // A new array replaces any earlier one, so if opcode 2 appears twice only the last
            // list is kept; a count of 0 gives an empty array, not null.
            this.modelIds = new int[count];

            for (int index = 0; index < count; ++index) {
                this.modelIds[index] = buffer.readUnsignedShort((byte) 2);
            }
        } else if (opcode == 3) {
            this.isHidden = true;
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte((short) 7972);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for (int index = 0; index < count; ++index) {
                // Casting the unsigned short to short makes values above 32767 negative; 40000 is
                // stored as -25536.
                this.recolorFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                this.recolorTo[index] = (short) buffer.readUnsignedShort((byte) 2);
            }
        } else if (41 == opcode) {
            int count = buffer.readUnsignedByte((short) 16908);
            this.textureFrom = new short[count];
            this.textureTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.textureFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                this.textureTo[index] = (short) buffer.readUnsignedShort((byte) 2);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.equipIds[opcode - 60] = buffer.readUnsignedShort((byte) 2);
        }
    }

    KitDefinition() {
    }


    /**
     * Same byte layout as readOpcode. Every caller shown passes 527391355, which gives exactly the
     * readOpcode result. With any other check, opcodes 1, 3 and 40 throw before reading, opcode 2
     * throws on its first id (or not at all when the count is 0), and opcodes 41 and 60 or above
     * return without reading their payload.
     */
    void readOpcodeChecked(ByteBuffer2 buffer, int opcode, int check) {
        try {
            if (opcode == 1) {
                if (check != 527391355) {
                    throw new IllegalStateException();
                }

                this.kitType = buffer.readUnsignedByte((short) 18909) * -1531854147;
            } else {
                int count;
                int index;
                if (opcode == 2) {
                    count = buffer.readUnsignedByte((short) 21974);
                    this.modelIds = new int[count];

                    for (index = 0; index < count; ++index) {
                        if (check != 527391355) {
                            throw new IllegalStateException();
                        }

                        this.modelIds[index] = buffer.readUnsignedShort((byte) 2);
                    }
                } else if (opcode == 3) {
                    if (check != 527391355) {
                        throw new IllegalStateException();
                    }

                    this.isHidden = true;
                } else {
                    if (opcode == 40) {
                        if (check != 527391355) {
                            throw new IllegalStateException();
                        }

                        count = buffer.readUnsignedByte((short) 27218);
                        this.recolorFrom = new short[count];
                        this.recolorTo = new short[count];

                        for (index = 0; index < count; ++index) {
                            if (check != 527391355) {
                                throw new IllegalStateException();
                            }

                            this.recolorFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                            this.recolorTo[index] = (short) buffer.readUnsignedShort((byte) 2);
                        }
                    } else if (41 == opcode) {
                        if (check != 527391355) {
                            return;
                        }

                        count = buffer.readUnsignedByte((short) 14331);
                        this.textureFrom = new short[count];
                        this.textureTo = new short[count];

                        for (index = 0; index < count; ++index) {
                            this.textureFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                            this.textureTo[index] = (short) buffer.readUnsignedShort((byte) 2);
                        }
                    } else if (opcode >= 60) {
                        if (check != 527391355) {
                            return;
                        }

                        // Opcodes of 70 or above pass the check and then read nothing.
                        if (opcode < 70) {
                            this.equipIds[opcode - 60] = buffer.readUnsignedShort((byte) 2);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.f(" + ')');
        }
    }

    /**
     * Checks every id without stopping at the first missing one; true when modelIds is null or
     * empty, or when all files are loaded. A check of 14 or more throws only when there is at
     * least one id.
     */
    public boolean isModelsLoadedFor(byte check) {
        try {
            if (null == this.modelIds) {
                return true;
            } else {
                boolean loaded = true;

                for (int index = 0; index < this.modelIds.length; ++index) {
                    if (check >= 14) {
                        throw new IllegalStateException();
                    }

                    if (!modelArchive.isFileLoaded(this.modelIds[index], 0, (byte) 47)) {
                        loaded = false;
                    }
                }

                return loaded;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.n(" + ')');
        }
    }

    /**
     * Loads one part per model id; a single part is used as the model directly, while two or more
     * are merged with the ModelBuilder(parts, count) constructor. Recolor pairs are applied before
     * retexture pairs. A check of 1060982440 or less throws on whichever path runs, including the
     * null return.
     */
    public ModelBuilder buildModel(int check) {
        try {
            if (this.modelIds == null) {
                if (check <= 1060982440) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];

                for (int partIndex = 0; partIndex < this.modelIds.length; ++partIndex) {
                    if (check <= 1060982440) {
                        throw new IllegalStateException();
                    }

                    parts[partIndex] = ModelBuilder.loadModel(modelArchive, this.modelIds[partIndex], 0);
                }

                ModelBuilder model;
                if (parts.length == 1) {
                    if (check <= 1060982440) {
                        throw new IllegalStateException();
                    }

                    // With one part the loaded part itself receives the recolor and retexture
                    // calls, since no merged copy is made.
                    model = parts[0];
                } else {
                    model = new ModelBuilder(parts, parts.length);
                }

                int index;
                if (null != this.recolorFrom) {
                    if (check <= 1060982440) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < this.recolorFrom.length; ++index) {
                        if (check <= 1060982440) {
                            throw new IllegalStateException();
                        }

                        model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                    }
                }

                if (null != this.textureFrom) {
                    if (check <= 1060982440) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < this.textureFrom.length; ++index) {
                        if (check <= 1060982440) {
                            throw new IllegalStateException();
                        }

                        model.retexture(this.textureFrom[index], this.textureTo[index]);
                    }
                }

                return model;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.k(" + ')');
        }
    }

    /**
     * The loop always runs five times, so a check of 0 always throws on the first slot. True when
     * every slot that is not -1 has its file loaded; five empty slots give true.
     */
    public boolean equipmentReady(byte check) {
        try {
            boolean ready = true;

            for (int index = 0; index < 5; ++index) {
                if (check == 0) {
                    throw new IllegalStateException();
                }

                if (this.equipIds[index] != -1) {
                    if (check == 0) {
                        throw new IllegalStateException();
                    }

                    if (!modelArchive.isFileLoaded(this.equipIds[index], 0, (byte) 87)) {
                        if (check == 0) {
                            throw new IllegalStateException();
                        }

                        ready = false;
                    }
                }
            }

            return ready;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.w(" + ')');
        }
    }

    /**
     * Non-empty slots are packed to the front of parts; for equipIds {-1, 10, -1, 20, -1} parts
     * becomes [model 10, model 20] with partCount 2. Unlike buildModel, the merge constructor is
     * always used, even for one or zero parts. A check of 1955815985 or less throws on the first
     * slot.
     */
    public ModelBuilder buildEquipModel(int check) {
        try {
            ModelBuilder[] parts = new ModelBuilder[5];
            int partCount = 0;

            for (int slot = 0; slot < 5; ++slot) {
                if (check <= 1955815985) {
                    throw new IllegalStateException();
                }

                if (-1 != this.equipIds[slot]) {
                    if (check <= 1955815985) {
                        throw new IllegalStateException();
                    }

                    parts[partCount++] = ModelBuilder.loadModel(modelArchive, this.equipIds[slot], 0);
                }
            }

            ModelBuilder model = new ModelBuilder(parts, partCount);
            int index;
            if (this.recolorFrom != null) {
                if (check <= 1955815985) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.recolorFrom.length; ++index) {
                    if (check <= 1955815985) {
                        throw new IllegalStateException();
                    }

                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.textureFrom) {
                if (check <= 1955815985) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.textureFrom.length; ++index) {
                    if (check <= 1955815985) {
                        throw new IllegalStateException();
                    }

                    model.retexture(this.textureFrom[index], this.textureTo[index]);
                }
            }

            return model;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.s(" + ')');
        }
    }

    /**
     * On a miss a kit is still created and cached when getFile returns null, so later lookups of
     * that id return the blank kit (default fields, five -1 equip ids) without reading again.
     */
    public static KitDefinition lookupKit(int id) {
        KitDefinition kit = (KitDefinition) cache.lookup(id);
        if (null != kit) {
            return kit;
        } else {
            byte[] data = streamLoader.getFile(3, id, (byte) 78);
            kit = new KitDefinition();
            if (null != data) {
                // The check passed to readLoop only matters if it equals -477868039, which throws
                // once the 0 terminator is reached.
                kit.readLoop(new ByteBuffer2(data), -1220708454);
            }

            cache.insertEntry(kit, id);
            return kit;
        }
    }


    /**
     * Same steps as lookupKit, with different check arguments to getFile and readLoop.
     */
    public static KitDefinition loadKit(int id) {
        KitDefinition kit = (KitDefinition) cache.lookup(id);
        if (null != kit) {
            return kit;
        } else {
            byte[] data = streamLoader.getFile(3, id, (byte) 92);
            kit = new KitDefinition();
            if (null != data) {
                kit.readLoop(new ByteBuffer2(data), -1317476531);
            }

            cache.insertEntry(kit, id);
            return kit;
        }
    }

    /**
     * Same steps as lookupKit, with different check arguments to getFile and readLoop.
     */
    public static KitDefinition fetchKit(int id) {
        KitDefinition kit = (KitDefinition) cache.lookup(id);
        if (null != kit) {
            return kit;
        } else {
            byte[] data = streamLoader.getFile(3, id, (byte) 80);
            kit = new KitDefinition();
            if (null != data) {
                kit.readLoop(new ByteBuffer2(data), 194636392);
            }

            cache.insertEntry(kit, id);
            return kit;
        }
    }

    /**
     * Reads opcode bytes until a 0 byte and ignores no byte in between, so each opcode's payload
     * must be exactly what readOpcodeChecked consumes or the next opcode is read from the wrong
     * place.
     */
    void readAll(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 19638);
            if (opcode == 0) {
                return;
            }

            this.readOpcodeChecked(buffer, opcode, 527391355);
        }
    }

    /**
     * Same loop as readAll.
     */
    void readAllAlt(ByteBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 6295);
            if (opcode == 0) {
                return;
            }

            this.readOpcodeChecked(buffer, opcode, 527391355);
        }
    }

    /**
     * Same loop as readAll, but a check of -477868039 throws at the terminator after every opcode
     * has already been applied to this kit.
     */
    void readLoop(ByteBuffer2 buffer, int check) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 23775);
                if (opcode == 0) {
                    if (check == -477868039) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.readOpcodeChecked(buffer, opcode, 527391355);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.p(" + ')');
        }
    }

    /**
     * Compares by the primary key first; a non-zero result is negated when primaryDescending is
     * set, so 3 becomes -3. A tie with secondaryKey -1 returns 0; otherwise the secondary key
     * decides, negated the same way. A check of 1915552999 throws only on the descending branches.
     */
    static int compareAxis(World first, World second, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending, int check) {
        try {
            int result = ScriptUtils.compareMenuEntries(first, second, primaryKey, primaryDescending, (byte) -124);
            if (result != 0) {
                if (primaryDescending) {
                    if (check == 1915552999) {
                        throw new IllegalStateException();
                    }

                    return -result;
                } else {
                    return result;
                }
            } else if (secondaryKey == -1) {
                return 0;
            } else {
                result = ScriptUtils.compareMenuEntries(first, second, secondaryKey, secondaryDescending, (byte) -80);
                if (secondaryDescending) {
                    if (check == 1915552999) {
                        throw new IllegalStateException();
                    }

                    return -result;
                } else {
                    return result;
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.w(" + ')');
        }
    }

    /**
     * Decodes every opcode exactly as readOpcode does.
     */
    void readOpcodeB(ByteBuffer2 buffer, int opcode) {
        if (opcode == 1) {
            this.kitType = buffer.readUnsignedByte((short) 12487) * -1531854147;
        } else {
            int count;
            int index;
            if (opcode == 2) {
                count = buffer.readUnsignedByte((short) 22944);
                this.modelIds = new int[count];

                for (index = 0; index < count; ++index) {
                    this.modelIds[index] = buffer.readUnsignedShort((byte) 2);
                }
            } else if (opcode == 3) {
                this.isHidden = true;
            } else {
                if (opcode == RECOLOR_OPCODE) {
                    count = buffer.readUnsignedByte((short) 24684);
                    this.recolorFrom = new short[count];
                    this.recolorTo = new short[count];

                    for (index = 0; index < count; ++index) {
                        this.recolorFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                        this.recolorTo[index] = (short) buffer.readUnsignedShort((byte) 2);
                    }
                } else if (41 == opcode) {
                    count = buffer.readUnsignedByte((short) 7987);
                    this.textureFrom = new short[count];
                    this.textureTo = new short[count];

                    for (index = 0; index < count; ++index) {
                        this.textureFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
                        this.textureTo[index] = (short) buffer.readUnsignedShort((byte) 2);
                    }
                } else if (opcode >= 60 && opcode < 70) {
                    this.equipIds[opcode - 60] = buffer.readUnsignedShort((byte) 2);
                }
            }
        }

    }

    /**
     * Same result as isModelsLoadedFor without the check argument.
     */
    public boolean isModelsLoaded() {
        if (null == this.modelIds) {
            return true;
        } else {
            boolean loaded = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelArchive.isFileLoaded(this.modelIds[index], 0, (byte) 65)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Same steps as buildModel without the check argument: null when modelIds is null, otherwise
     * loaded parts, merged when more than one, then recolor and retexture.
     */
    public ModelBuilder buildBodyModel() {
        if (this.modelIds == null) {
            return null;
        } else {
            ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];

            for (int partIndex = 0; partIndex < this.modelIds.length; ++partIndex) {
                parts[partIndex] = ModelBuilder.loadModel(modelArchive, this.modelIds[partIndex], 0);
            }

            ModelBuilder model;
            if (parts.length == 1) {
                model = parts[0];
            } else {
                model = new ModelBuilder(parts, parts.length);
            }

            int index;
            if (null != this.recolorFrom) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.textureFrom) {
                for (index = 0; index < this.textureFrom.length; ++index) {
                    model.retexture(this.textureFrom[index], this.textureTo[index]);
                }
            }

            return model;
        }
    }

    /**
     * Same steps as buildBodyModel.
     */
    public ModelBuilder buildFullModel() {
        if (this.modelIds == null) {
            return null;
        } else {
            ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];

            for (int partIndex = 0; partIndex < this.modelIds.length; ++partIndex) {
                parts[partIndex] = ModelBuilder.loadModel(modelArchive, this.modelIds[partIndex], 0);
            }

            ModelBuilder model;
            if (parts.length == 1) {
                model = parts[0];
            } else {
                model = new ModelBuilder(parts, parts.length);
            }

            int index;
            if (null != this.recolorFrom) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.textureFrom) {
                for (index = 0; index < this.textureFrom.length; ++index) {
                    model.retexture(this.textureFrom[index], this.textureTo[index]);
                }
            }

            return model;
        }
    }

    /**
     * Same result as equipmentReady without the check argument; the && skips the file query for
     * empty slots.
     */
    public boolean equipsLoaded() {
        boolean ready = true;

        for (int index = 0; index < 5; ++index) {
            if (this.equipIds[index] != -1 && !modelArchive.isFileLoaded(this.equipIds[index], 0, (byte) 40)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Same result as equipsLoaded; only the byte passed to isFileLoaded differs.
     */
    public boolean equipsReadyAlt() {
        boolean ready = true;

        for (int index = 0; index < 5; ++index) {
            if (this.equipIds[index] != -1 && !modelArchive.isFileLoaded(this.equipIds[index], 0, (byte) 73)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Same result as equipsLoaded; only the byte passed to isFileLoaded differs.
     */
    public boolean equipsReadyB() {
        boolean ready = true;

        for (int index = 0; index < 5; ++index) {
            if (this.equipIds[index] != -1 && !modelArchive.isFileLoaded(this.equipIds[index], 0, (byte) 67)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Same result as equipsLoaded; only the byte passed to isFileLoaded differs.
     */
    public boolean equipsReadyC() {
        boolean ready = true;

        for (int index = 0; index < 5; ++index) {
            if (this.equipIds[index] != -1 && !modelArchive.isFileLoaded(this.equipIds[index], 0, (byte) 92)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Same result as isModelsLoaded.
     */
    public boolean isBodyModelsLoaded() {
        if (null == this.modelIds) {
            return true;
        } else {
            boolean loaded = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelArchive.isFileLoaded(this.modelIds[index], 0, (byte) 110)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Same steps as buildEquipModel without the check argument; the merge constructor is used even
     * when partCount is 0 or 1.
     */
    public ModelBuilder buildEquipModelAll() {
        ModelBuilder[] parts = new ModelBuilder[5];
        int partCount = 0;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.equipIds[slot]) {
                parts[partCount++] = ModelBuilder.loadModel(modelArchive, this.equipIds[slot], 0);
            }
        }

        ModelBuilder model = new ModelBuilder(parts, partCount);
        int index;
        if (this.recolorFrom != null) {
            for (index = 0; index < this.recolorFrom.length; ++index) {
                model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (null != this.textureFrom) {
            for (index = 0; index < this.textureFrom.length; ++index) {
                model.retexture(this.textureFrom[index], this.textureTo[index]);
            }
        }

        return model;
    }

    public static int packBits(int packed, int offset, int high, int extra) {
        try {
            // ORs into packed a mask of width high - offset + 1 shifted left by offset. For offset
            // 4 and high 7, BitUtils.lowBitMask gets width 4, placed at bits 4 to 7.
            return packed | BitUtils.lowBitMask(high - offset + 1) << offset;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.n(" + ')');
        }
    }

    // Projects the mouse position at a near and a far depth into the scene and stores
    // the midpoint and half-extents of the resulting segment.
    static final void updateCameraFocus(int check) {
        try {
            // When disabled, no field is updated; a check other than 53690591 throws on that path
            // only.
            if (ViewportPicker.disabled) {
                if (check != 53690591) {
                    throw new IllegalStateException();
                }

            } else {
                // The screen offset of the scaled mouse from the viewport middle is scaled by
                // depth over zoom; with an offset of 100 and zoom 500, nearX = 50 * 100 / 500 = 10
                // and farX = 3500 * 100 / 500 = 700.
                int nearDepth = 50;
                int pitchSine = SceneBuilder.pitchSine;
                int pitchCosine = SceneBuilder.pitchCosine;
                int yawSine = SceneBuilder.yawSine;
                int yawCosine = SceneBuilder.yawCosine;
                int nearX = nearDepth * (ViewportPicker.mouseX * -973123173 - GameState.viewportMidX) / GameState.viewportZoom;
                int nearY = nearDepth * (ViewportPicker.mouseY * -1369976021 - GameState.viewportMidY) / GameState.viewportZoom;
                int farDepth = 3500;
                int farX = farDepth * (ViewportPicker.mouseX * -973123173 - GameState.viewportMidX) / GameState.viewportZoom;
                int farY = farDepth * (ViewportPicker.mouseY * -1369976021 - GameState.viewportMidY) / GameState.viewportZoom;
                // Pitch is applied first to (y, depth), then yaw to (x, pitched z); the two
                // rotations do not commute, so swapping the order gives a different point.
                int nearRotatedY = GameState.rotatePitchY(nearY, nearDepth, pitchCosine, pitchSine);
                int nearRotatedZ = GameState.rotatePitchZ(nearY, nearDepth, pitchCosine, pitchSine);
                int farRotatedY = GameState.rotatePitchY(farY, farDepth, pitchCosine, pitchSine);
                int farRotatedZ = GameState.rotatePitchZ(farY, farDepth, pitchCosine, pitchSine);
                int nearWorldX = GameState.rotateYawX(nearX, nearRotatedZ, yawCosine, yawSine);
                int nearWorldZ = GameState.rotateYawZ(nearX, nearRotatedZ, yawCosine, yawSine);
                int farWorldX = GameState.rotateYawX(farX, farRotatedZ, yawCosine, yawSine);
                int farWorldZ = GameState.rotateYawZ(farX, farRotatedZ, yawCosine, yawSine);
                // Integer division truncates toward zero, so a sum of 7 gives a midpoint of 3;
                // with nearWorldX 10 and farWorldX 700 the midpoint is 355 and the half-extent
                // 345. Each result is stored multiplied by its own constant.
                ViewportPicker.centerX = 580078283 * ((farWorldX + nearWorldX) / 2);
                ViewportPicker.centerY = 2110212263 * ((nearRotatedY + farRotatedY) / 2);
                WorldMapId.counter = -442592493 * ((nearWorldZ + farWorldZ) / 2);
                OptionEntry.requestCounter = -77375417 * ((farWorldX - nearWorldX) / 2);
                ViewportPicker.centerZ = -822606089 * ((farRotatedY - nearRotatedY) / 2);
                RankComparator.tieCounter = 1526831545 * ((farWorldZ - nearWorldZ) / 2);
                // The last three fields hold the absolute half-extents, read back from the stored
                // fields through a multiply.
                ViewportPicker.boundRadius = 1457457289 * Math.abs(1212207479 * OptionEntry.requestCounter);
                IntPairEntry.counter = 52528201 * Math.abs(1418631879 * ViewportPicker.centerZ);
                ModeFlag.spanY = -1516498023 * Math.abs(1111006345 * RankComparator.tieCounter);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fa.x(" + ')');
        }
    }
}
