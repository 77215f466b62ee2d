/*
 * Holds a MIME type string as a small value object, with two shared instances for plain text and
 * JSON. It also carries two static helpers that do not depend on the MIME type. One appends an
 * entry to the client's parallel menu arrays. The other stores an archive in a static field of
 * PacketReader. The three accessors all return the same mimeType field.
 */
package unnamed;

public class ContentType {
    static final int UNKNOWN_LENGTH = -2;
    static final ContentType TEXT_PLAIN = new ContentType("text/plain");
    /**
     * Set once by the constructor and never changed, so every accessor returns the same string.
     */
    String mimeType;
    static final int BUFFER_LIMIT = 1024;
    public static final ContentType APPLICATION_JSON = new ContentType("application/json");
    static final int RETRY_COUNT = 5;

    /**
     * Stores one menu entry only when the menu is unlocked and the scaled count is below 500. When
     * the menu is locked or full, nothing is written. The check argument must equal the fixed
     * value, or the call returns before touching any array.
     */
    static final void addMenuEntry(String option, String target, int type, int identifier, int x, int y, int isItemOp, boolean isForceLeftClick, int check) {
        try {
            if (client.menuLocked) {
                if (check != 2129607347) {
                    return;
                }
            } else if (-1221650631 * client.menuOptionsCount < 500) {
                if (check != 2129607347) {
                    return;
                }

                // All eight arrays are indexed by the same scaled count, so one entry's option,
                // target, opcode, identifier, params, item flag and left-click flag share one
                // slot. Any new array must use the same index expression.
                client.menuOptions[-1221650631 * client.menuOptionsCount] = option;
                client.menuTargets[client.menuOptionsCount * -1221650631] = target;
                client.menuOpcodes[-1221650631 * client.menuOptionsCount] = type;
                client.menuIdentifiers[-1221650631 * client.menuOptionsCount] = identifier;
                client.menuParam0[-1221650631 * client.menuOptionsCount] = x;
                client.menuParam1[client.menuOptionsCount * -1221650631] = y;
                client.menuItemIds[client.menuOptionsCount * -1221650631] = isItemOp;
                client.menuForceLeftClicks[-1221650631 * client.menuOptionsCount] = isForceLeftClick;
                // The count is kept in scaled form, so it is advanced by adding this constant
                // rather than 1. Every read above multiplies it back the same way.
                client.menuOptionsCount += 784508681;
                // Runs only after the arrays and the count are updated, so listeners see the new
                // entry.
                client.onMenuOptionsChanged(-1);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ou.jm(" + ')');
        }
    }

    /**
     * The byte argument is ignored. The result is the same as getMimeName.
     */
    public String getMimeType(byte b) {
        try {
            return this.mimeType;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ou.c(" + ')');
        }
    }

    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeName() {
        return this.mimeType;
    }

    public String getMimeValue() {
        return this.mimeType;
    }

    /**
     * Overwrites the static PacketReader.handler, which every user of that field shares. The byte
     * argument is unused.
     */
    public static void setHandler(Archive archive, byte b) {
        try {
            PacketReader.handler = archive;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ou.c(" + ')');
        }
    }
}
