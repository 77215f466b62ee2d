/*
 * Holds shared static size and type constants; the constructor always throws an Error, which its
 * RuntimeException handler never catches.
 */
package unnamed;

public class ConstantHolder {
    public static final int DEFAULT_SIZE = 8;
    public static final int ZERO = 0;
    static final byte TYPE_BYTE = 0;
    static final byte TYPE_SHORT = 1;

    ConstantHolder() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "li.<init>(" + ')');
        }
    }
}
