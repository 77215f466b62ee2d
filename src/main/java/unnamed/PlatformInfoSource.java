/*
 * Supplies PlatformInfoData records through several accessors, including one by index and one that
 * creates a new record.
 */
package unnamed;

import net.runelite.rs.api.RSPlatformInfoProvider;

public interface PlatformInfoSource extends RSPlatformInfoProvider {
    PlatformInfoData getPlatformInfoAt(int index);

    PlatformInfoData getPlatformInfo();

    PlatformInfoData getCachedPlatformInfo();

    PlatformInfoData createPlatformInfo();

    PlatformInfoData getDefaultPlatformInfo();
}
