/*
 * Bit counts for byte and short plus the seconds in three 365-day years; construction always
 * throws.
 */
package unnamed;

public class TimeConstants {
    static final int BYTE_BITS = 8;
    public static final int SHORT_BITS = 16;
    public static final long THREE_YEARS_SECONDS = (long) (60 * 60 * 24 * 365 * 3);

    TimeConstants() throws Throwable {
        throw new Error();
    }
}
