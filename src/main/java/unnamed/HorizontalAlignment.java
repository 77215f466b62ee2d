/*
 * Defines three horizontal alignment constants, each holding an id and a value stored through
 * multiplier constants. The three MouseWheelSource accessors all return the same value, so wheelX,
 * wheelY and wheelDelta agree for a given alignment. readOptionalInteger is an unrelated parser
 * for an optional int framed by 0 and 255 marker bytes.
 */
package unnamed;

import net.runelite.rs.api.RSHorizontalAlignment;

public class HorizontalAlignment implements MouseWheelSource, RSHorizontalAlignment {
    static final HorizontalAlignment LEFT = new HorizontalAlignment(1, 0);
    static final HorizontalAlignment CENTER = new HorizontalAlignment(2, 1);
    static final HorizontalAlignment RIGHT = new HorizontalAlignment(0, 2);
    final int value;
    static final int defaultWidth = 74;
    public final int id;
    static Object cachedResource;
    /** The archive of skeletons (1). */
    static CachedArchive pendingLoad;

    @Override
    public int wheelX() {
        return value * 2111839571;
    }

    /**
     * LEFT is built from raw id 1 and value 0, CENTER from 2 and 1, and RIGHT from 0 and 2.
     */
    HorizontalAlignment(int rawId, int rawValue) {
        id = rawId * 2001162387;
        value = rawValue * -1581895973;
    }

    @Override
    public int wheelY() {
        return value * 2111839571;
    }

    @Override
    public int wheelDelta(byte garbage) {
        try {
            return value * 2111839571;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fy.p(" + ')');
        }
    }

    /**
     * Builds a new array on each call, ordered RIGHT, LEFT, CENTER. This follows ascending raw id
     * (0, 1, 2), not declaration order.
     */
    static HorizontalAlignment[] values() {
        return new HorizontalAlignment[] { RIGHT, LEFT, CENTER };
    }

    /**
     * The 255 terminator is the only way to return, and it returns only when garbage exceeds
     * 1642208564. A leading 255 returns null after one byte. A 0 marker opens a block whose
     * entries must each be 0. Any other marker byte throws, and so does a second int.
     */
    static Integer readOptionalInteger(ByteBuffer2 buffer, int garbage) {
        try {
            int result = 0;
            int found = 0;
            while (true) {
                int marker = buffer.readUnsignedByte((short) 11274);
                if (255 == marker) {
                    if (garbage <= 1642208564) {
                        throw new IllegalStateException();
                    }

                    return found != 0 ? Integer.valueOf(result) : null;
                }

                if (0 != marker) {
                    if (garbage <= 1642208564) {
                        throw new IllegalStateException();
                    }

                    throw new IllegalStateException("");
                }

                while (true) {
                    if (255 == buffer.readUnsignedByte((short) 19472)) {
                        if (garbage <= 1642208564) {
                            throw new IllegalStateException();
                        }

                        break;
                    }

                    buffer.offset -= -1114420833;
                    if (buffer.readUnsignedByte((byte) 2) != 0) {
                        if (garbage <= 1642208564) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException("");
                    }

                    if (found != 0) {
                        if (garbage <= 1642208564) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException("");
                    }

                    result = buffer.readInt((byte) 33);
                    found = 1;
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "fy.c(" + ')');
        }
    }
}
