/*
 * Holds four int bounds bound to the SoundPlayer given at construction, plus two static helpers:
 * one clears a run of bits in an int, and one tests whether a character is an ASCII digit.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapRectangle;

public final class WorldMapRectangle implements RSWorldMapRectangle {
    int startX;
    int startY;
    int endX;
    int endY;
    final SoundPlayer outer;

    /**
     * Builds a mask highBit - lowBit + 1 wide, shifts it up to lowBit, and returns value with
     * those bits cleared while all other bits stay as they were.
     */
    public static int clearBits(int value, int lowBit, int highBit, int dummy) {
        try {
            int mask = BitUtils.lowBitMask(highBit - lowBit + 1) << lowBit;
            return value & ~mask;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "il.f(" + ')');
        }
    }

    /**
     * True only for '0' through '9'; other Unicode digits return false. dummy must be below
     * -1833437392, or any character from '0' upward throws.
     */
    public static boolean isDigit(char character, int dummy) {
        try {
            if (character >= '0') {
                if (dummy >= -1833437392) {
                    throw new IllegalStateException();
                }

                if (character <= '9') {
                    if (dummy >= -1833437392) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "il.v(" + ')');
        }
    }

    static final int DEFAULT_SIZE = 41;

    /**
     * The outer SoundPlayer is fixed for the rectangle's lifetime.
     */
    WorldMapRectangle(SoundPlayer outer) {
        this.outer = outer;
    }
}
