/*
 * Declares the queries a texture loader must answer on top of RSTextureLoader: mostly single-int
 * lookups returning flags, ids, offsets or int arrays, one two-coordinate walkability test, and
 * some that take an extra mode argument.
 */
package unnamed;

import net.runelite.rs.api.RSTextureLoader;

public interface WorldMapTextureLoader extends RSTextureLoader {

    boolean isWalkable(int x, int y);

    int getOverlayId(int y, byte mode);

    boolean hasOverlay(int y, byte mode);

    int getUnderlayId(int y);

    int[] getTileColors(int y);

    boolean isBridge(int y);

    int getHeightOffset(int y);

    int getBlockFlags(int y);

    boolean isBlocked(int y);

    boolean isRoof(int y);

    int[] getShadeValues(int y, int mode);

    boolean isDecorated(int y);

    boolean isVisible(int y);
}
