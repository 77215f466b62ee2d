/*
 * Holds three private chat modes, OFF, FRIENDS and ON, built with ids 0, 1 and 2, and stores each
 * id multiplied by a constant. fromId maps a number back to its mode.
 */
package unnamed;

import net.runelite.rs.api.RSPrivateChatMode;

public class PrivateChatMode implements RSPrivateChatMode {
    static final PrivateChatMode OFF = new PrivateChatMode(0);
    public final int id;
    public static final PrivateChatMode FRIENDS;
    static final PrivateChatMode ON;


    static {
        FRIENDS = new PrivateChatMode(1);
        ON = new PrivateChatMode(2);
    }

    /**
     * Scans OFF, ON and FRIENDS in turn and compares each stored id, multiplied by a second
     * constant, with modeId. A number matching no mode gives null.
     */
    public static PrivateChatMode fromId(int modeId) {
        PrivateChatMode[] modes = valuesArray();

        for(int index = 0; index < modes.length; ++index) {
            PrivateChatMode mode = modes[index];
            if (-1482100875 * mode.id == modeId) {
                return mode;
            }
        }

        return null;
    }

    static PrivateChatMode[] valuesArray() {
        return new PrivateChatMode[]{OFF, ON, FRIENDS};
    }

    static PrivateChatMode[] allValues() {
        return new PrivateChatMode[]{OFF, ON, FRIENDS};
    }

    PrivateChatMode(int id) {
        this.id = 1172515037 * id;
    }
}
