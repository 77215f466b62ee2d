/*
 * Holds six fixed model size constants, each built with a value and an index that are stored
 * multiplied by constants. loadModel checks an archive entry, fetches its bytes and builds a
 * ClippedFont from them together with decode tables kept in static fields, then clears those
 * fields. The wheel accessors expose the scaled index, and several boolean checks test for SMALL.
 */
package unnamed;

public class ModelType implements MouseWheelSource {
    public static final ModelType DEFAULT = new ModelType(0, 0);
    public static final ModelType SMALL = new ModelType(5, 2);
    static final ModelType MEDIUM = new ModelType(2, 5);
    static final ModelType LARGE = new ModelType(1, 6);
    static final ModelType EXTRA_LARGE = new ModelType(3, 7);
    static final ModelType HUGE = new ModelType(4, 8);
    final int value;
    final int index;

    /**
     * Returns null when the archive check fails or the file has no bytes, unless the flag is at or
     * above the threshold below, in which case either case throws.
     */
    public static ClippedFont loadModel(Archive archive, Archive modelArchive, int group, int file, int flag) {
        try {
            if (!OccluderData.loadArchive(archive, group, file, (byte) -128)) {
                if (flag >= -1163301332) {
                    throw new IllegalStateException();
                }
                return null;
            }
            byte[] data = modelArchive.getFile(group, file, (byte) 29);
            ClippedFont font;
            if (null == data) {
                if (flag >= -1163301332) {
                    throw new IllegalStateException();
                }
                font = null;
            } else {
                // The font takes the file bytes plus decode tables read from static fields of
                // ResourceDecoder and FileStore, which every caller of this method shares.
                ClippedFont loaded = new ClippedFont(data, ResourceDecoder.originX, ResourceDecoder.originY, ResourceDecoder.widthTable, ResourceDecoder.heights, ResourceDecoder.palette, FileStore.blocks);
                // Release the shared decode buffers once the font holds them
                ResourceDecoder.originX = null;
                ResourceDecoder.originY = null;
                ResourceDecoder.widthTable = null;
                ResourceDecoder.heights = null;
                ResourceDecoder.palette = null;
                FileStore.blocks = (byte[][]) null;
                font = loaded;
            }
            return font;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qs.k(").append(')').toString());
        }
    }

    @Override
    public int wheelDelta(byte flag) {
        try {
            return index * 316956481;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qs.p(").append(')').toString());
        }
    }

    /**
     * True only for SMALL, as with isDefaultFlag and isDefaultState. A SMALL instance passed any
     * flag other than the expected value throws, while other instances return false for any flag.
     */
    public boolean isDefault(int flag) {
        try {
            boolean isSmall;
            if (SMALL == this) {
                if (flag != 2034877574) {
                    throw new IllegalStateException();
                }
                isSmall = true;
            } else {
                isSmall = false;
            }
            return isSmall;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qs.c(").append(')').toString());
        }
    }

    @Override
    public int wheelY() {
        return index * 316956481;
    }

    public boolean isDefaultFlag() {
        return SMALL == this;
    }

    @Override
    public int wheelX() {
        return index * 316956481;
    }

    public boolean isDefaultState() {
        return SMALL == this;
    }

    /**
     * wheelX, wheelY and wheelDelta each return the index field times one constant.
     */
    ModelType(int value, int index) {
        this.value = value * -344765567;
        this.index = index * 1777873089;
    }
}
