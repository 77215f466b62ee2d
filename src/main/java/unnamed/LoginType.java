/*
 * Defines a fixed set of login-type constants, each built with an id and an empty label. The label
 * is exposed through getLabel, getDisplayName and toString.
 */
package unnamed;

import net.runelite.rs.api.RSLoginType;

public class LoginType implements RSLoginType {

    public static final LoginType typeFive = new LoginType(5, 0, "", "");

    static final LoginType typeTwo = new LoginType(2, 1, "", "");

    static final LoginType typeThree = new LoginType(3, 2, "", "");

    static final LoginType typeFour = new LoginType(4, 3, "", "");

    static final LoginType typeSix = new LoginType(6, 6, "", "");

    static final LoginType typeSeven = new LoginType(7, 5, "", "");

    static final LoginType typeOne = new LoginType(1, 7, "", "");

    static final LoginType typeEight = new LoginType(8, 4, "", "");

    public static final LoginType allTypes = new LoginType(0, -1, "", "", true,
            new LoginType[]{typeFive, typeTwo, typeThree, typeEight, typeFour});

    /**
     * Holds the constructor's id multiplied by 2137761933 in int arithmetic, so it does not equal
     * the number passed in; typeFive, for example, does not hold 5.
     */
    public final int id;

    static VarStore cacheRef;

    static Loader[] entries;

    final String label;

    public String getLabel() {
        return label;
    }

    /**
     * index and displayName are accepted but not stored, so each instance keeps only the scaled id
     * and the fourth argument as its label.
     */
    LoginType(int id, int index, String displayName, String label) {
        this.id = id * 2137761933;
        this.label = label;
    }

    @Override
    public String toString() {
        try {
            return label;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pn.toString(" + ')');
        }
    }

    public String getDisplayName() {
        return label;
    }

    /**
     * flag and types are dropped too, so allTypes keeps no reference to the five types listed in
     * its initializer.
     */
    LoginType(int id, int index, String displayName, String label, boolean flag, LoginType[] types) {
        this.id = id * 2137761933;
        this.label = label;
    }
}
