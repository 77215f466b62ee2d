/*
 * Decodes a packed sprite resource into shared static tables and turns those tables into sprite,
 * frame or font objects. A decode call fills entryCount, the four per-entry tables, the palette
 * and FileStore.blocks. A builder then reads them and resets every table it used to null. Most
 * loaders first call OccluderData.loadArchive and return null when it reports false; otherwise
 * they run a builder. The name-based loaders resolve group and file ids from names and hand off to
 * loaders in other classes, so the tables must be decoded again before each build.
 */
package unnamed;

public class ResourceDecoder {
    /**
     * Number of entries in the last decoded resource; it is only stored and read through fixed
     * multiplications, so any new use must use the same constants as the existing code.
     */
    static int entryCount;
    /**
     * Per-entry horizontal offset, read as an unsigned short; index i belongs to the i-th entry of
     * FileStore.blocks.
     */
    public static int[] originX;
    public static int[] originY;
    /**
     * Colour table shared by all entries; slot 0 stays 0 and every other slot is non-zero after
     * decoding, so only index 0 maps to a zero value.
     */
    public static int[] palette;
    /**
     * Per-entry pixel width; together with heights it sets the size of each index array in
     * FileStore.blocks.
     */
    public static int[] widthTable;
    public static int[] heights;
    /**
     * Resource-wide width copied into maxWidth of each built object, stored through a fixed
     * multiplication like entryCount.
     */
    static int spriteWidth;

    /**
     * Any instantiation fails with an Error, so the class is used only through its static members.
     */
    ResourceDecoder() throws Throwable {
        throw new Error();
    }

    /**
     * Returns null when the archive load reports false; otherwise the sprites come from
     * SortCategory.loadSprites, which reads the tables left by the load.
     */
    public static Sprite[] loadSpriteSet(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -23)) {
            return null;
        } else {
            return SortCategory.loadSprites((short) 255);
        }
    }

    /**
     * Produces one Loader per decoded entry through buildFrameArray once the archive load
     * succeeds; the tables are cleared afterwards.
     */
    public static Loader[] loadFrameSet(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -19)) {
            return null;
        } else {
            return buildFrameArray();
        }
    }

    /**
     * Same path as loadFrameSet; only the byte passed to loadArchive differs.
     */
    public static Loader[] loadFrameSetD(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -120)) {
            return null;
        } else {
            return buildFrameArray();
        }
    }

    /**
     * Builds a Loader from entry 0 only; any further decoded entries are dropped when the builder
     * clears the tables.
     */
    static Loader loadSingleFrame(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -15)) {
            return null;
        } else {
            return buildSingleFrame();
        }
    }

    static Loader loadSingleFrameA(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -49)) {
            return null;
        } else {
            return buildSingleFrame();
        }
    }

    /**
     * Converts entry 0 into a Sprite holding one int colour per pixel instead of palette indices.
     */
    public static Sprite loadSprite(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -95)) {
            return null;
        } else {
            Sprite sprite = new Sprite();
            // Both maximum dimensions are resource-wide values from the header, not the size of
            // this entry.
            sprite.maxWidth = -1101640601 * spriteWidth;
            sprite.maxHeight = 758071135 * UrlEncodedBody.flags;
            sprite.offsetX = originX[0];
            sprite.offsetY = originY[0];
            sprite.width = widthTable[0];
            sprite.height = heights[0];
            int pixelCount = sprite.width * sprite.height;
            // The index bytes for entry 0, stored row by row, width times height of them.
            byte[] indices = FileStore.blocks[0];
            sprite.pixels = new int[pixelCount];
            int i;
            for (i = 0; i < pixelCount; ++i) {
                // The byte is masked with 255 so indices above 127 do not go negative; a stored
                // byte of -1 becomes palette slot 255.
                sprite.pixels[i] = palette[indices[i] & 255];
            }

            // The tables are cleared only after every pixel has been copied, since the loop above
            // reads palette and FileStore.blocks.
            originX = null;
            originY = null;
            widthTable = null;
            heights = null;
            palette = null;
            FileStore.blocks = (byte[][]) null;
            return sprite;
        }
    }

    public static Sprite[] loadSpriteSetE(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -32)) {
            return null;
        } else {
            return SortCategory.loadSprites((short) 255);
        }
    }

    /**
     * Builds a ClippedFont from the decoded tables plus a second file with the same group and file
     * ids taken from fontArchive.
     */
    public static ClippedFont loadModel(Archive archive, Archive fontArchive,
            int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) 1)) {
            return null;
        } else {
            // The extra font data comes from fontArchive, not from the archive that held the
            // sprite tables.
            byte[] data = fontArchive.getFile(group, file, (byte) 52);
            ClippedFont font;
            // When that file is missing the result is null and the decoded tables are left in
            // place, not cleared.
            if (null == data) {
                font = null;
            } else {
                font = new ClippedFont(data, originX, originY, widthTable,
                        heights, palette, FileStore.blocks);
                // On success the arrays now belong to the font only through the references passed
                // to its constructor.
                originX = null;
                originY = null;
                widthTable = null;
                heights = null;
                palette = null;
                FileStore.blocks = (byte[][]) null;
            }

            return font;
        }
    }

    /**
     * Another single-frame loader; apart from the loadArchive byte it matches loadSingleFrame.
     */
    static Loader loadSingleFrameB(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -108)) {
            return null;
        } else {
            return buildSingleFrame();
        }
    }

    /**
     * Repeats the palette expansion of loadSprite for entry 0 and clears the same tables.
     */
    public static Sprite loadSpriteDecoded(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -115)) {
            return null;
        } else {
            Sprite sprite = new Sprite();
            sprite.maxWidth = -1101640601 * spriteWidth;
            sprite.maxHeight = 758071135 * UrlEncodedBody.flags;
            sprite.offsetX = originX[0];
            sprite.offsetY = originY[0];
            sprite.width = widthTable[0];
            sprite.height = heights[0];
            int pixelCount = sprite.width * sprite.height;
            byte[] indices = FileStore.blocks[0];
            sprite.pixels = new int[pixelCount];
            int i;
            for (i = 0; i < pixelCount; ++i) {
                sprite.pixels[i] = palette[indices[i] & 255];
            }

            originX = null;
            originY = null;
            widthTable = null;
            heights = null;
            palette = null;
            FileStore.blocks = (byte[][]) null;
            return sprite;
        }
    }

    /**
     * Same flow as loadModel with different marker bytes; on a missing font file the tables
     * survive for a later call.
     */
    public static ClippedFont loadModelAs(Archive archive, Archive fontArchive,
            int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -122)) {
            return null;
        } else {
            byte[] data = fontArchive.getFile(group, file, (byte) 67);
            ClippedFont font;
            if (null == data) {
                font = null;
            } else {
                font = new ClippedFont(data, originX, originY, widthTable,
                        heights, palette, FileStore.blocks);
                originX = null;
                originY = null;
                widthTable = null;
                heights = null;
                palette = null;
                FileStore.blocks = (byte[][]) null;
            }

            return font;
        }
    }

    /**
     * Same flow as loadModel; the null result can mean either a failed archive load or a missing
     * font file.
     */
    public static ClippedFont loadModelZ(Archive archive, Archive fontArchive,
            int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -106)) {
            return null;
        } else {
            byte[] data = fontArchive.getFile(group, file, (byte) 76);
            ClippedFont font;
            if (null == data) {
                font = null;
            } else {
                font = new ClippedFont(data, originX, originY, widthTable,
                        heights, palette, FileStore.blocks);
                originX = null;
                originY = null;
                widthTable = null;
                heights = null;
                palette = null;
                FileStore.blocks = (byte[][]) null;
            }

            return font;
        }
    }

    /**
     * Turns the two names into numeric ids with the archive, then delegates to ModelType.loadModel
     * with those ids.
     */
    public static ClippedFont loadModelByName(Archive archive, Archive fontArchive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, -1530551189);
        int fileId = archive.getFileId(groupId, fileName, 2078647073);
        return ModelType.loadModel(archive, fontArchive, groupId, fileId, -1818673987);
    }

    /**
     * Wraps each decoded entry in a Loader without converting pixels, so frames keep palette
     * indices.
     */
    static Loader[] buildFrameArray() {
        Loader[] frames = new Loader[entryCount * -1996062799];
        for (int i = 0; i < entryCount * -1996062799; ++i) {
            frames[i] = new Loader();
            frames[i].maxWidth = spriteWidth * -1101640601;
            frames[i].maxHeight = UrlEncodedBody.flags * 758071135;
            frames[i].offsetX = originX[i];
            frames[i].offsetY = originY[i];
            frames[i].width = widthTable[i];
            frames[i].height = heights[i];
            // Every frame receives the same palette array object, and each frame's pixels is the
            // decoded byte array itself rather than a copy.
            frames[i].palette = palette;
            frames[i].pixels = FileStore.blocks[i];
        }

        // After this the tables are null; calling any builder again without decoding again throws
        // NullPointerException when it indexes them.
        originX = null;
        originY = null;
        widthTable = null;
        heights = null;
        palette = null;
        FileStore.blocks = (byte[][]) null;
        return frames;
    }

    /**
     * A third copy of the entry-0 sprite conversion; a width or height of 0 yields an empty pixel
     * array.
     */
    public static Sprite loadSpriteRecord(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -59)) {
            return null;
        } else {
            Sprite sprite = new Sprite();
            sprite.maxWidth = -1101640601 * spriteWidth;
            sprite.maxHeight = 758071135 * UrlEncodedBody.flags;
            sprite.offsetX = originX[0];
            sprite.offsetY = originY[0];
            sprite.width = widthTable[0];
            sprite.height = heights[0];
            int pixelCount = sprite.width * sprite.height;
            byte[] indices = FileStore.blocks[0];
            sprite.pixels = new int[pixelCount];
            int i;
            for (i = 0; i < pixelCount; ++i) {
                sprite.pixels[i] = palette[indices[i] & 255];
            }

            originX = null;
            originY = null;
            widthTable = null;
            heights = null;
            palette = null;
            FileStore.blocks = (byte[][]) null;
            return sprite;
        }
    }

    /**
     * Resolves the group id first because the file lookup needs it, then passes both ids to
     * IntegerCodec.loadArchive.
     */
    public static Loader loadFrameByName(Archive archive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, -1638892256);
        int fileId = archive.getFileId(groupId, fileName, -1319659477);
        return IntegerCodec.loadArchive(archive, groupId, fileId, 2015182549);
    }

    /**
     * Same name lookup as loadFrameByName with different trailing arguments to each call.
     */
    public static Loader loadFrameByNameAlt(Archive archive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, -2122664938);
        int fileId = archive.getFileId(groupId, fileName, -657533219);
        return IntegerCodec.loadArchive(archive, groupId, fileId, 566811008);
    }

    /**
     * Fetches raw bytes and, when they exist, passes them to EntryIterator.readTables; false means
     * the archive returned no data.
     */
    static boolean prefetchArchiveA(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 87);
        if (null == data) {
            return false;
        } else {
            // Reports true as soon as the data exists; nothing here checks what readTables did
            // with it.
            EntryIterator.readTables(data, (byte) 63);
            return true;
        }
    }

    /**
     * Name-based font loader; a name that does not resolve still reaches ModelType.loadModel with
     * whatever ids the archive returned.
     */
    public static ClippedFont loadModelByNameAi(Archive archive, Archive fontArchive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, 591688912);
        int fileId = archive.getFileId(groupId, fileName, -642591618);
        return ModelType.loadModel(archive, fontArchive, groupId, fileId, -2123768989);
    }

    /**
     * Same delegation as loadModelByNameAi with different trailing arguments.
     */
    public static ClippedFont loadModelByNameAn(Archive archive, Archive fontArchive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, -463561548);
        int fileId = archive.getFileId(groupId, fileName, 2101543017);
        return ModelType.loadModel(archive, fontArchive, groupId, fileId, -1435033804);
    }

    /**
     * Another name-based entry point into ModelType.loadModel.
     */
    public static ClippedFont loadModelByNameAa(Archive archive, Archive fontArchive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, -1766967262);
        int fileId = archive.getFileId(groupId, fileName, -646537498);
        return ModelType.loadModel(archive, fontArchive, groupId, fileId, -1421904207);
    }

    /**
     * Same body as buildFrameArray; with zero entries it returns an empty array and still clears
     * the tables.
     */
    static Loader[] buildFrameArrayK() {
        Loader[] frames = new Loader[entryCount * -1996062799];
        for (int i = 0; i < entryCount * -1996062799; ++i) {
            frames[i] = new Loader();
            frames[i].maxWidth = spriteWidth * -1101640601;
            frames[i].maxHeight = UrlEncodedBody.flags * 758071135;
            frames[i].offsetX = originX[i];
            frames[i].offsetY = originY[i];
            frames[i].width = widthTable[i];
            frames[i].height = heights[i];
            frames[i].palette = palette;
            frames[i].pixels = FileStore.blocks[i];
        }

        originX = null;
        originY = null;
        widthTable = null;
        heights = null;
        palette = null;
        FileStore.blocks = (byte[][]) null;
        return frames;
    }

    /**
     * Frame-set loader that shares buildFrameArray with loadFrameSet and loadFrameSetD.
     */
    public static Loader[] loadFrameSetT(Archive archive, int group, int file) {
        if (!OccluderData.loadArchive(archive, group, file, (byte) -18)) {
            return null;
        } else {
            return buildFrameArray();
        }
    }

    /**
     * Same body as buildFrameArray and buildFrameArrayK.
     */
    static Loader[] buildFrameArrayP() {
        Loader[] frames = new Loader[entryCount * -1996062799];
        for (int i = 0; i < entryCount * -1996062799; ++i) {
            frames[i] = new Loader();
            frames[i].maxWidth = spriteWidth * -1101640601;
            frames[i].maxHeight = UrlEncodedBody.flags * 758071135;
            frames[i].offsetX = originX[i];
            frames[i].offsetY = originY[i];
            frames[i].width = widthTable[i];
            frames[i].height = heights[i];
            frames[i].palette = palette;
            frames[i].pixels = FileStore.blocks[i];
        }

        originX = null;
        originY = null;
        widthTable = null;
        heights = null;
        palette = null;
        FileStore.blocks = (byte[][]) null;
        return frames;
    }

    /**
     * Builds a Loader from entry 0 and ignores entryCount, so it needs at least one decoded entry
     * or indexing element 0 fails.
     */
    static Loader buildSingleFrame() {
        Loader frame = new Loader();
        frame.maxWidth = -1101640601 * spriteWidth;
        frame.maxHeight = UrlEncodedBody.flags * 758071135;
        frame.offsetX = originX[0];
        frame.offsetY = originY[0];
        frame.width = widthTable[0];
        frame.height = heights[0];
        // The frame keeps indices, so it needs the palette reference to resolve colours later.
        frame.palette = palette;
        frame.pixels = FileStore.blocks[0];
        originX = null;
        originY = null;
        widthTable = null;
        heights = null;
        palette = null;
        FileStore.blocks = (byte[][]) null;
        return frame;
    }

    /**
     * Expands every entry into int colours, as loadSprite does for a single entry.
     */
    static Sprite[] buildSpriteArray() {
        Sprite[] sprites = new Sprite[-1996062799 * entryCount];
        for (int i = 0; i < entryCount * -1996062799; ++i) {
            sprites[i] = new Sprite();
            sprites[i].maxWidth = -1101640601 * spriteWidth;
            sprites[i].maxHeight = UrlEncodedBody.flags * 758071135;
            sprites[i].offsetX = originX[i];
            sprites[i].offsetY = originY[i];
            sprites[i].width = widthTable[i];
            sprites[i].height = heights[i];
            int pixelCount = sprites[i].width * sprites[i].height;
            byte[] indices = FileStore.blocks[i];
            sprites[i].pixels = new int[pixelCount];
            int j;
            for (j = 0; j < pixelCount; ++j) {
                // The per-pixel lookup is the same as in loadSprite; the shared palette applies to
                // all entries.
                sprites[i].pixels[j] = palette[indices[j] & 255];
            }
        }

        originX = null;
        originY = null;
        widthTable = null;
        heights = null;
        palette = null;
        FileStore.blocks = (byte[][]) null;
        return sprites;
    }

    /**
     * Same prefetch as prefetchArchiveA with different marker bytes.
     */
    static boolean prefetchArchiveD(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 39);
        if (null == data) {
            return false;
        } else {
            EntryIterator.readTables(data, (byte) 27);
            return true;
        }
    }

    /**
     * Name-based lookup returning the whole frame set through
     * AbstractRasterBuffer.getIndexedSprites.
     */
    public static Loader[] loadFrameSetByName(Archive archive, String groupName, String fileName) {
        int groupId = archive.getGroupId(groupName, 1103462630);
        int fileId = archive.getFileId(groupId, fileName, -1798229690);
        return AbstractRasterBuffer.getIndexedSprites(archive, groupId, fileId, 78279972);
    }

    /**
     * Same prefetch pattern; the result only tells whether the archive held data.
     */
    static boolean prefetchArchiveJ(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 79);
        if (null == data) {
            return false;
        } else {
            EntryIterator.readTables(data, (byte) 18);
            return true;
        }
    }

    /**
     * Last prefetch variant; the same data check and hand-off to readTables.
     */
    static boolean prefetchArchiveX(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 83);
        if (null == data) {
            return false;
        } else {
            EntryIterator.readTables(data, (byte) 51);
            return true;
        }
    }

    // The sprite count, header tables and palette are stored at the end of the data;
    // the pixel indices start at offset 0, either row-major (0) or column-major (1).
    public static void decodeSpriteData(byte[] data) {
        // Reads the trailer and tables first, then rewinds to offset 0 for the pixel data, so the
        // reads have to happen in this order.
        ByteBuffer2 buffer = new ByteBuffer2(data);
        // The last two bytes of the data hold the entry count.
        buffer.offset = -1114420833 * (data.length + -2);
        entryCount = buffer.readUnsignedShort((byte) 2) * 707946833;
        originX = new int[-1996062799 * entryCount];
        originY = new int[entryCount * -1996062799];
        widthTable = new int[entryCount * -1996062799];
        heights = new int[entryCount * -1996062799];
        // One slot per entry; each slot is filled with a freshly sized index array in the pixel
        // loop below.
        FileStore.blocks = new byte[-1996062799 * entryCount][];
        // Seeks to the start of the header: the 7 covers the two-byte count, two unsigned shorts
        // and the palette-size byte, and the other term covers the per-entry tables.
        buffer.offset = (data.length - 7 - 1211366792 * entryCount) * -1114420833;
        spriteWidth = buffer.readUnsignedShort((byte) 2) * 1828589399;
        UrlEncodedBody.flags = buffer.readUnsignedShort((byte) 2) * -502342497;
        // The stored byte is one less than the palette size: a stored 255 gives 256 slots, a
        // stored 0 gives a single slot.
        int paletteSize = (buffer.readUnsignedByte((short) 21963) & 255) + 1;
        int i;
        // The four tables are stored one after another, all offsets before all widths, so they are
        // read in that order.
        for (i = 0; i < entryCount * -1996062799; ++i) {
            originX[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            originY[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            widthTable[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            heights[i] = buffer.readUnsignedShort((byte) 2);
        }

        // The colours sit directly before the header, three bytes per slot beyond slot 0; with a
        // palette size of 3 this starts six bytes earlier.
        buffer.offset = (data.length - 7 - 1211366792 * entryCount - (paletteSize - 1) * 3) * -1114420833;
        palette = new int[paletteSize];
        // Slot 0 is never read from the data and stays 0.
        for (i = 1; i < paletteSize; ++i) {
            palette[i] = buffer.readMedium(1156785269);
            // A stored colour of 0 becomes 1, keeping 0 unique to slot 0.
            if (0 == palette[i]) {
                palette[i] = 1;
            }
        }

        // Pixel data begins at the start of the buffer, one encoding byte per entry followed by
        // width times height index bytes.
        buffer.offset = 0;
        for (i = 0; i < -1996062799 * entryCount; ++i) {
            int width = widthTable[i];
            int height = heights[i];
            int size = height * width;
            byte[] indices = new byte[size];
            FileStore.blocks[i] = indices;
            // This byte picks the order in which the index bytes that follow are stored.
            int encoding = buffer.readUnsignedByte((short) 27971);
            int y;
            int x;
            // Any encoding other than 0 or 1 leaves the array all zeros and reads no pixel bytes
            // for that entry.
            if (encoding == 0) {
                for (x = 0; x < size; ++x) {
                    indices[x] = buffer.readByte(-72201463);
                }
            } else if (1 == encoding) {
                // Walking columns: for width 3 and height 2 the bytes land at positions 0, 3, 1,
                // 4, 2, 5.
                for (x = 0; x < width; ++x) {
                    for (y = 0; y < height; ++y) {
                        indices[x + width * y] = buffer
                                .readByte(-446878659);
                    }
                }
            }
        }

    }

    /**
     * Decodes the same layout as decodeSpriteData, differing only in the marker arguments passed
     * to the buffer reads.
     */
    public static void decodeSpriteDataAlt(byte[] data) {
        ByteBuffer2 buffer = new ByteBuffer2(data);
        buffer.offset = -1114420833 * (data.length + -2);
        entryCount = buffer.readUnsignedShort((byte) 2) * 707946833;
        originX = new int[-1996062799 * entryCount];
        originY = new int[entryCount * -1996062799];
        widthTable = new int[entryCount * -1996062799];
        heights = new int[entryCount * -1996062799];
        FileStore.blocks = new byte[-1996062799 * entryCount][];
        buffer.offset = (data.length - 7 - 1211366792 * entryCount) * -1114420833;
        spriteWidth = buffer.readUnsignedShort((byte) 2) * 1828589399;
        UrlEncodedBody.flags = buffer.readUnsignedShort((byte) 2) * -502342497;
        int paletteSize = (buffer.readUnsignedByte((short) 7358) & 255) + 1;
        int i;
        for (i = 0; i < entryCount * -1996062799; ++i) {
            originX[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            originY[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            widthTable[i] = buffer.readUnsignedShort((byte) 2);
        }

        for (i = 0; i < -1996062799 * entryCount; ++i) {
            heights[i] = buffer.readUnsignedShort((byte) 2);
        }

        // The palette lies just before the header, as in decodeSpriteData.
        buffer.offset = (data.length - 7 - 1211366792 * entryCount - (paletteSize - 1) * 3) * -1114420833;
        palette = new int[paletteSize];
        for (i = 1; i < paletteSize; ++i) {
            palette[i] = buffer.readMedium(1156785269);
            if (0 == palette[i]) {
                palette[i] = 1;
            }
        }

        buffer.offset = 0;
        for (i = 0; i < -1996062799 * entryCount; ++i) {
            int width = widthTable[i];
            int height = heights[i];
            int size = height * width;
            byte[] indices = new byte[size];
            FileStore.blocks[i] = indices;
            // The encoding byte is read per entry; its value applies only to the index bytes that
            // follow it.
            int encoding = buffer.readUnsignedByte((short) 8212);
            int y;
            int x;
            if (encoding == 0) {
                for (x = 0; x < size; ++x) {
                    indices[x] = buffer.readByte(953093212);
                }
            } else if (1 == encoding) {
                // Column-major fill; each byte is stored at x plus width times y.
                for (x = 0; x < width; ++x) {
                    for (y = 0; y < height; ++y) {
                        indices[x + width * y] = buffer
                                .readByte(-1041457626);
                    }
                }
            }
        }

    }

}
