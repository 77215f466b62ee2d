/*
 * Defines three fixed fill constants, NONE, SOLID and HATCH, each built once in the static block
 * with a tag and an ordinal. Both numbers are stored multiplied by constants, so the fields do not
 * equal the constructor arguments. wheelX, wheelY, wheelDelta and getOrdinal all return the
 * ordinal field times one shared constant, so they always agree.
 */
package unnamed;

import net.runelite.rs.api.RSFillMode;

public class FillType implements MouseWheelSource, RSFillMode
{
    static int fillCounter;
    public final int tag;
    final int ordinal;
    static final FillType SOLID;
    public static final FillType NONE;
    static final FillType HATCH;


    static {
        NONE = new FillType(0, 0);
        SOLID = new FillType(1, 1);
        HATCH = new FillType(2, 2);
    }

    @Override
    public int wheelX() {
        return this.ordinal * -1146170719;
    }

    FillType(int tag, int ordinal) {
        this.tag = tag * -511940447;
        this.ordinal = ordinal * 777359713;
    }

    @Override
    public int wheelDelta(byte flag) {
        try {
            return this.ordinal * -1146170719;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qt.p(").append(')').toString());
        }
    }

    @Override
    public int wheelY() {
        return this.ordinal * -1146170719;
    }

    /**
     * Builds a new array on each call, in NONE, SOLID, HATCH order, so changing it leaves the
     * constants untouched.
     */
    public static FillType[] valuesArray() {
        return new FillType[]{NONE, SOLID, HATCH};
    }

    public static FillType[] allValues() {
        return new FillType[]{NONE, SOLID, HATCH};
    }

    @Override
    public int getOrdinal() {
        return wheelDelta((byte) 1);
    }
}
