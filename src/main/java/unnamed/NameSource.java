/*
 * Declares lookups that each return a Username.
 */
package unnamed;

import net.runelite.rs.api.RSUsernamed;

public interface NameSource extends RSUsernamed {
    Username lookupPlayer(byte check);

    Username getFriends();

    Username getIgnored();

    Username getClanMembers();

    Username getRecentChats();
}
