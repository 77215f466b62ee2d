/*
 * Orders BuddyNode objects by whether their level is zero, and leaves ties to compareSafe when
 * both levels are zero or both are nonzero. The reversed flag is fixed at construction and swaps
 * which group comes first. compare is the Comparator entry point, and it and the three
 * compareOrdered methods all go through compareNodes. randomJitter is a separate static helper
 * that turns the stored brightness preference into a whole-number percentage.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator5;

public class KeyedNodeComparator extends ChainedComparator implements RSUserComparator5 {

    /**
     * Maps the brightness preference to a percentage: 0.5 gives 100 - round(200 * 0) = 100, and
     * 0.6 gives 100 - round(20) = 80. SortCategory.applyOption performs the reverse mapping. The
     * guard argument is not read.
     */
    static final int randomJitter(int guard) {
        try {
            return 100 - Math.round(200.0F * ((float) client.preferences.getBrightness(-1882239459) - 0.5F));
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "da.kl(" + ')');
        }
    }

    /**
     * When false, a node with a zero level sorts before one with a nonzero level; when true, that
     * order is swapped.
     */
    final boolean reversed;

    int compareByKey(BuddyNode first, BuddyNode second) {
        if (first.level * 1360491083 != 0) {
            if (-1555057667 * second.level == 0) {
                return reversed ? -1 : 1;
            }
        } else if (0 != -1361572509 * second.level) {
            return reversed ? 1 : -1;
        }
        return compareSafe(first, second, (byte) 0);
    }

    int compareLevels(BuddyNode first, BuddyNode second) {
        if (first.level * 338806477 != 0) {
            if (1360491083 * second.level == 0) {
                return reversed ? -1 : 1;
            }
        } else if (0 != 205660205 * second.level) {
            return reversed ? 1 : -1;
        }
        return compareSafe(first, second, (byte) 0);
    }

    /**
     * Gives the same ordering as compareNodes, but without the guard checks or the exception
     * wrapping.
     */
    int compareByKey2(BuddyNode first, BuddyNode second) {
        if (first.level * 1360491083 != 0) {
            if (1360491083 * second.level == 0) {
                return reversed ? -1 : 1;
            }
        } else if (0 != 1360491083 * second.level) {
            return reversed ? 1 : -1;
        }
        return compareSafe(first, second, (byte) 0);
    }

    public KeyedNodeComparator(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int compare(Object a, Object b) {
        try {
            // A non-BuddyNode argument raises ClassCastException, which is caught below and
            // rethrown through Rectangle.wrapException.
            return compareNodes((BuddyNode) a, (BuddyNode) b, 1819660320);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "da.compare(" + ')');
        }
    }

    /**
     * Example with reversed false: if first has a nonzero level and second has level zero, the
     * result is 1; the opposite case gives -1; if both are zero or both are nonzero, compareSafe
     * decides. A guard of -1670089846 throws IllegalStateException whenever either level is
     * nonzero. Every caller here passes another value.
     */
    int compareNodes(BuddyNode first, BuddyNode second, int guard) {
        try {
            if (first.level * 1360491083 != 0) {
                if (guard == -1670089846) {
                    throw new IllegalStateException();
                }
                if (1360491083 * second.level == 0) {
                    if (guard == -1670089846) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (reversed) {
                        if (guard == -1670089846) {
                            throw new IllegalStateException();
                        }
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            } else if (0 != 1360491083 * second.level) {
                if (guard == -1670089846) {
                    throw new IllegalStateException();
                }
                int result;
                if (reversed) {
                    if (guard == -1670089846) {
                        throw new IllegalStateException();
                    }
                    result = 1;
                } else {
                    result = -1;
                }
                return result;
            }
            return compareSafe(first, second, (byte) 0);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "da.c(" + ')');
        }
    }

    public int compareOrderedA(Object a, Object b) {
        return compareNodes((BuddyNode) a, (BuddyNode) b, 519445170);
    }

    public int compareOrderedB(Object a, Object b) {
        return compareNodes((BuddyNode) a, (BuddyNode) b, 1731892040);
    }

    public int compareOrderedC(Object a, Object b) {
        return compareNodes((BuddyNode) a, (BuddyNode) b, 2088373205);
    }
}
