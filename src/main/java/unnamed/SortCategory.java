/*
 * Defines nine fixed category constants, each with a code and a size, and looks them up by id,
 * falling back to DEFAULT. As a MouseWheelSource, all three wheel getters report the same
 * size-derived number. Unrelated static helpers sit beside them. One applies a brightness value to
 * the renderer, the textures and the stored preferences, and another converts an integer
 * percentage into that brightness. A third projects an entity's position. A fourth builds Sprite
 * objects from tables left in ResourceDecoder and FileStore, then releases those tables.
 */
package unnamed;

public class SortCategory implements MouseWheelSource {

    static final SortCategory NONE;
    static final SortCategory ONE;
    static final SortCategory TWO;
    static final SortCategory THREE;
    static final SortCategory FOUR;
    static final SortCategory FIVE;
    static final SortCategory SIX;
    static final SortCategory SEVEN;
    static final SortCategory DEFAULT;
    static String label;
    static int[] lookupTable;

    /**
     * Each call builds a new array holding the nine constants in declaration order, so a caller
     * may change it without affecting later calls. getAllKinds and getAllModes return the same
     * contents.
     */
    static SortCategory[] getAllTypes() {
        return new SortCategory[]{SortCategory.NONE, SortCategory.ONE, SortCategory.TWO, SortCategory.THREE, SortCategory.FOUR, SortCategory.FIVE, SortCategory.SIX, SortCategory.SEVEN, SortCategory.DEFAULT};
    }

    static SortCategory[] getAllKinds() {
        return new SortCategory[]{SortCategory.NONE, SortCategory.ONE, SortCategory.TWO, SortCategory.THREE, SortCategory.FOUR, SortCategory.FIVE, SortCategory.SIX, SortCategory.SEVEN, SortCategory.DEFAULT};
    }

    static SortCategory[] getAllModes() {
        return new SortCategory[]{SortCategory.NONE, SortCategory.ONE, SortCategory.TWO, SortCategory.THREE, SortCategory.FOUR, SortCategory.FIVE, SortCategory.SIX, SortCategory.SEVEN, SortCategory.DEFAULT};
    }

    final int code;
    final int size;

    SortCategory(int code, int size) {
        this.code = -1294694453 * code;
        this.size = 1822847511 * size;
    }

    @Override
    public int wheelY() {
        // wheelX, wheelY and wheelDelta compute the same expression, so the three wheel values
        // always match for a given constant.
        return -357833305 * this.size;
    }

    @Override
    public int wheelDelta(byte guard) {
        try {
            return -357833305 * this.size;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "dc.p(" + ')');
        }
    }

    /**
     * Searches the getAllTypes list for id through VarpBits.findDecorationById. An unknown id
     * yields DEFAULT instead of null, so callers never receive null. findKind and findMode search
     * the same list and behave identically.
     */
    static SortCategory findType(int id) {
        SortCategory sortCategory = (SortCategory) VarpBits.findDecorationById(SortCategory.getAllTypes(), id, -2102772884);
        if (null == sortCategory) {
            sortCategory = DEFAULT;
        }
        return sortCategory;
    }

    static SortCategory findKind(int id) {
        SortCategory sortCategory = (SortCategory) VarpBits.findDecorationById(SortCategory.getAllTypes(), id, -1926109823);
        if (null == sortCategory) {
            sortCategory = DEFAULT;
        }
        return sortCategory;
    }

    static SortCategory findMode(int id) {
        SortCategory sortCategory = (SortCategory) VarpBits.findDecorationById(SortCategory.getAllTypes(), id, -2117134413);
        if (null == sortCategory) {
            sortCategory = DEFAULT;
        }
        return sortCategory;
    }

    /**
     * Only stores the archive in ListenerHolder.archive; seedA is not read.
     */
    public static void setCallback( Archive callback, int seedA ) {
        try {
            ListenerHolder.archive = callback;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "dc.c(" + ')');
        }
    }

    /**
     * Pushes the brightness to GameState and the texture loader, flushes MouseRecorder, and then
     * records it in the preferences. The preference is written last, so if an earlier step throws,
     * the stored setting keeps its old value. The texture loader must be a TextureManager, or the
     * cast fails.
     */
    static final void applyZoom(double zoom) {
        try {
            GameState.setBrightness(zoom);
            ((TextureManager) GameState.textureLoader).applyBrightness(zoom);
            MouseRecorder.flush(-565458904);
            client.preferences.setBrightness(zoom);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dc.kn(" + ')');
        }
    }

    @Override
    public int wheelX() {
        return -357833305 * this.size;
    }

    static final void applyPositionUpdate(MovingEntity entity, int value, int extra) {
        try {
            // Projects the entity's x and y using value; extra is not read.
            CameraMode.projectToScreen(-1041677133 * entity.x, 1623549859 * entity.y, value, (byte) -114);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dc.hk(" + ')');
        }
    }

    /**
     * Requires the ResourceDecoder and FileStore tables to be filled for entryCount entries, with
     * each FileStore block holding at least width * height indices.
     */
    static Sprite[] loadSprites(short unused) {
        try {
            Sprite[] sprites = new Sprite[-1996062799 * ResourceDecoder.entryCount];
            for (int index = 0; index < ResourceDecoder.entryCount * -1996062799; index++) {
                Sprite sprite = sprites[index] = new Sprite();
                sprite.maxWidth = -1101640601 * ResourceDecoder.spriteWidth;
                sprite.maxHeight = UrlEncodedBody.flags * 758071135;
                sprite.offsetX = ResourceDecoder.originX[index];
                sprite.offsetY = ResourceDecoder.originY[index];
                sprite.width = ResourceDecoder.widthTable[index];
                sprite.height = ResourceDecoder.heights[index];
                int count = sprite.width * sprite.height;
                byte[] indices = FileStore.blocks[index];
                sprite.pixels = new int[count];
                for (int pixel = 0; pixel < count; pixel++) {
                    // Masking with 0xff reads each byte as an unsigned palette index from 0 to
                    // 255. For a 3 by 2 sprite, six indices are looked up.
                    sprite.pixels[pixel] = ResourceDecoder.palette[indices[pixel] & 0xff];
                }
            }
            // The shared tables are set to null after use, so a later call with a nonzero entry
            // count hits null arrays until they are filled again.
            ResourceDecoder.originX = null;
            ResourceDecoder.originY = null;
            ResourceDecoder.widthTable = null;
            ResourceDecoder.heights = null;
            ResourceDecoder.palette = null;
            FileStore.blocks = (byte[][]) null;
            return sprites;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dc.j(" + ')');
        }
    }

    static {
        NONE = new SortCategory(0, 0);
        ONE = new SortCategory(1, 1);
        TWO = new SortCategory(2, 2);
        THREE = new SortCategory(3, 3);
        FOUR = new SortCategory(4, 4);
        FIVE = new SortCategory(5, 5);
        SIX = new SortCategory(6, 6);
        SEVEN = new SortCategory(7, 7);
        DEFAULT = new SortCategory(8, 8);
    }

    /**
     * Sets the brightness from the percentage that KeyedNodeComparator.randomJitter reports, so
     * 100 gives 0.5 and 80 gives 0.6.
     */
    static final void applyOption(int percent, byte guard) {
        // Dividing by 200.0D keeps the fraction, so 75 gives 0.625 and is not truncated.
        applyZoom(1.0D - percent / 200.0D);
    }
}
