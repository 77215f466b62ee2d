/*
 * Defines a fixed set of GameMode constants, each holding a scaled index and a set of ModeFlag
 * values. The three MouseWheelSource methods return that stored index multiplied by a second
 * constant. formatAmount turns an amount into a col-tagged string in one of three size bands,
 * taking the suffixes from LoadingText.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import net.runelite.rs.api.RSModeWhere;

public class GameMode implements MouseWheelSource, RSModeWhere {

    /**
     * A raw HashSet of ModeFlag values, so a flag passed twice to the constructor is stored once.
     */
    final Set modes;

    static int nextIndex = 0;

    static final GameMode MODE_0 = new GameMode("", 0, new ModeFlag[]{ModeFlag.TERTIARY});

    static final GameMode MODE_1 = new GameMode("", 1, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.TERTIARY});

    static final GameMode MODE_2 = new GameMode("", 2, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.SECONDARY, ModeFlag.TERTIARY});

    static final GameMode MODE_3 = new GameMode("", 3, new ModeFlag[]{ModeFlag.PRIMARY});

    /**
     * Built with the two-argument constructor, so its modes set stays empty.
     */
    static final GameMode MODE_4 = new GameMode("", 4);

    static final GameMode MODE_5 = new GameMode("", 5, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.TERTIARY});

    static final GameMode MODE_6 = new GameMode("", 6, new ModeFlag[]{ModeFlag.TERTIARY});

    static final GameMode MODE_8 = new GameMode("", 8, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.TERTIARY});

    static final GameMode MODE_9 = new GameMode("", 9, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.SECONDARY});

    static final GameMode MODE_10 = new GameMode("", 10, new ModeFlag[]{ModeFlag.PRIMARY});

    static final GameMode MODE_11 = new GameMode("", 11, new ModeFlag[]{ModeFlag.PRIMARY});

    static final GameMode MODE_12 = new GameMode("", 12, new ModeFlag[]{ModeFlag.PRIMARY, ModeFlag.TERTIARY});

    static final GameMode MODE_13 = new GameMode("", 13, new ModeFlag[]{ModeFlag.PRIMARY});

    final int index;

    /**
     * wheelX, wheelY and wheelDelta all return this same product.
     */
    @Override
    public int wheelX() {
        return this.index * 1444640307;
    }

    GameMode(String name, int index, ModeFlag[] modeFlags) {
        modes = new HashSet();
        // The field holds index times this constant, not the plain index; the wheel methods
        // multiply it again by their own constant.
        this.index = -1402178309 * index;
        ModeFlag[] flags = modeFlags;
        int i = 0;

        while (i < flags.length) {
            ModeFlag flag = flags[i];
            this.modes.add(flag);
            ++i;
        }

    }

    GameMode(String name, int index) {
        this.modes = new HashSet();
        this.index = index * -1402178309;
    }

    @Override
    public int wheelDelta(byte b) {
        try {
            return this.index * 1444640307;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "lu.p(" + ')');
        }
    }

    @Override
    public int wheelY() {
        return this.index * 1444640307;
    }

    /**
     * Below 100000 it shows the full number; below 10000000 it shows amount / 1000 with
     * thousandSuffix; otherwise amount / 1000000 with millionSuffix, each band in its own col tag.
     * Integer division truncates, so 2500000 shows 2500 plus thousandSuffix and 15999999 shows 15
     * plus millionSuffix. Negative amounts fall in the first band. A check of 1663115586 throws
     * IllegalStateException in the first two bands.
     */
    static final String formatAmount(int amount, int check) {
        try {
            if (amount < 100000) {
                if (check == 1663115586) {
                    throw new IllegalStateException();
                } else {
                    return "<col=ffff00>" + amount + "</col>";
                }
            } else if (amount < 10000000) {
                if (check == 1663115586) {
                    throw new IllegalStateException();
                } else {
                    return "<col=ffffff>" + amount / 1000 + LoadingText.thousandSuffix + "</col>";
                }
            } else {
                return "<col=00ff80>" + amount / 1000000 + LoadingText.millionSuffix + "</col>";
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "lu.h(" + ')');
        }
    }
}
