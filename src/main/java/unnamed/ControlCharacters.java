/*
 * Names some control-character codes and offers two predicates that test whether an int code falls
 * in a fixed range of them.
 */
package unnamed;

public class ControlCharacters
{
    public static final int VERTICAL_TAB = 11;
    public static final int LINE_FEED = 10;
    public static final int CARRIAGE_RETURN = 13;
    public static final int FORM_FEED = 12;
    public static final int SHIFT_OUT = 14;
    public static final int DATA_LINK_ESCAPE = 16;
    public static final int ESCAPE = 27;

    /**
     * Returns true for every code from 10 through 17 inclusive and false for anything else; for
     * example, 9 and ESCAPE (27) both give false.
     */
    public static boolean isTokenKindA(int kind)
    {
        return LINE_FEED == kind || kind == VERTICAL_TAB || kind == FORM_FEED
                || kind == CARRIAGE_RETURN || kind == SHIFT_OUT
                || kind == 15 || kind == DATA_LINK_ESCAPE || kind == 17;
    }

    /**
     * Accepts exactly the same codes as isTokenKindA, case for case.
     */
    public static boolean isTokenKindB(int kind)
    {
        return LINE_FEED == kind || kind == VERTICAL_TAB || kind == FORM_FEED
                || CARRIAGE_RETURN == kind || kind == SHIFT_OUT
                || kind == 15 || kind == DATA_LINK_ESCAPE || kind == 17;
    }

    /**
     * Construction always ends with the thrown Error, because the handler only catches
     * RuntimeException and so lets the Error pass.
     */
    ControlCharacters()
            throws Throwable
    {
        try
        {
            throw new Error();
        } catch (RuntimeException ex)
        {
            throw Rectangle.wrapException(ex, "qw.<init>(" + ')');
        }

    }
}
