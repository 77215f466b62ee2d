/*
 * Describes a shape row by row: for each row y, yOffsets gives the first covered column and
 * xOffsets the span, and the four contains methods apply the same test to a point, one of them
 * also taking a guard and wrapping runtime errors. Two statics stand apart from masks: loadSprites
 * resolves a group and file by name in an Archive and fetches indexed sprites, and redrawSprites,
 * when VarStore.loader exists, feeds the tile position of each present client entity to it.
 */
package unnamed;

import net.runelite.rs.api.RSSpriteMask;

public class SpriteMask extends LinkedDualNode implements RSSpriteMask {
    public final int height;
    public final int width;
    /**
     * Indexed by row; its length, not height, bounds the rows the contains methods accept.
     */
    public final int[] yOffsets;
    /**
     * Per-row span lengths; the end column start + span is inclusive, so a span of 0 still covers
     * one column.
     */
    public final int[] xOffsets;

    public static Loader[] loadSprites(Archive archive, String groupName, String fileName, int guard) {
        try {
            // The group is resolved first because the file lookup takes that group id.
            int groupId = archive.getGroupId(groupName, 1703045679);
            int fileId = archive.getFileId(groupId, fileName, -1440470256);
            return AbstractRasterBuffer.getIndexedSprites(archive, groupId, fileId, 1911746132);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ko.w(" + ')');
        }
    }

    static void redrawSprites(int guard) {
        try {
            if (VarStore.loader != null) {
                if (guard >= -1624366946) {
                    return;
                }

                client.lastRefreshCycle = -375751479 * client.cycle;
                VarStore.loader.rewind((byte) 1);

                for (int index = 0; index < client.entities.length; ++index) {
                    if (guard >= -1624366946) {
                        throw new IllegalStateException();
                    }

                    // Empty entity slots are skipped, so only present entities add an entry.
                    if (null != client.entities[index]) {
                        // local coordinates are converted to tiles (>> 7) and offset by the base
                        VarStore.loader.addEntry(PageState.pendingCount * -1981589143 + (client.entities[index].x * -1041677133 >> 7),
                                WorldMapRegion.instanceCount * -1682284031 + (client.entities[index].y * 1623549859 >> 7),
                                -1438069586);
                    }
                }

            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ko.mr(" + ')');
        }
    }

    SpriteMask(int width, int height, int[] xOffsets, int[] yOffsets, int guard) {
        this.width = width * 613527541;
        this.height = -1567317589 * height;
        this.xOffsets = xOffsets;
        this.yOffsets = yOffsets;
    }

    /**
     * Example: with yOffsets[2] = 5 and xOffsets[2] = 3, row 2 accepts x from 5 to 8; a y outside
     * the array returns false instead of throwing.
     */
    public boolean containsPoint(int x, int y) {
        if (y >= 0 && y < this.yOffsets.length) {
            int start = this.yOffsets[y];
            if (x >= start && x <= start + this.xOffsets[y]) {
                return true;
            }
        }
        return false;
    }


    public boolean containsPointAlt(int x, int y) {
        if (y >= 0) {
            if (y < this.yOffsets.length) {
                int start = this.yOffsets[y];
                if (x >= start && x <= start + this.xOffsets[y]) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containsPointThird(int x, int y) {
        if (y < 0) {
            return false;
        } else if (y >= this.yOffsets.length) {
            return false;
        } else {
            int start = this.yOffsets[y];
            if (x < start) {
                return false;
            } else if (x > start + this.xOffsets[y]) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same test as containsPoint, but runtime errors are rethrown through Rectangle.wrapException.
     */
    public boolean containsPointChecked(int x, int y, int guard) {
        try {
            if (y >= 0) {
                if (guard >= 16777215) {
                    throw new IllegalStateException();
                }

                if (y < this.yOffsets.length) {
                    if (guard >= 16777215) {
                        throw new IllegalStateException();
                    }

                    int start = this.yOffsets[y];
                    if (x >= start && x <= start + this.xOffsets[y]) {
                        return true;
                    }
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ko.c(" + ')');
        }
    }
}
