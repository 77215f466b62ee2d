/*
 * Converts between Java chars and single Windows-1252 bytes, both one at a time and over whole
 * strings. Chars 1 to 127 and 160 to 255 map to the byte of the same value. The 27 non-zero
 * characters of EMPTY_CHARS map to their slots in 0x80 to 0x9F, and any other char, including
 * '\0', becomes '?'. Decoding reverses this through EMPTY_CHARS, gives '?' for its 0 slots, and
 * treats a zero byte as an error or, in decodeCp1252, as padding to skip. Several methods repeat
 * the same mapping under other names. The toTitleCaseExcept helpers title-case characters but keep
 * two whose title case would leave the encodable set.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class Cp1252Codec {

    public static final int FIXED_LIMIT = 84;

    /**
     * The characters of bytes 0x80 to 0x9F, the same pairs encodeCp1252 writes; 0 marks a byte
     * with no character.
     */
    public static final char[] EMPTY_CHARS = new char[] {'\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026',
            '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0',
            '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161',
            '\u203a', '\u0153', '\0', '\u017e', '\u0178'};

    static ScheduledExecutorService scheduler;

    static final int NUL_CODE = 0;
    
    public static byte charToCp1252(char c) {
        // Chars whose code equals their byte pass this first test. Chars 0x80 to 0x9F fail it,
        // because those byte values belong to the characters tested below, so those chars end as
        // '?' just as '\0' does.
        if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
            // The cast keeps the low eight bits, so 'é' (0xE9) comes back as the signed byte -23.
            return (byte) c;
        } else if ('€' == c) {
            return (byte) 0x80;
        } else if ('‚' == c) {
            return (byte) 0x82;
        } else if ('ƒ' == c) {
            return (byte) 0x83;
        } else if ('„' == c) {
            return (byte) 0x84;
        } else if ('…' == c) {
            return (byte) 0x85;
        } else if ('†' == c) {
            return (byte) 0x86;
        } else if ('‡' == c) {
            return (byte) 0x87;
        } else if ('ˆ' == c) {
            return (byte) 0x88;
        } else if ('‰' == c) {
            return (byte) 0x89;
        } else if ('Š' == c) {
            return (byte) 0x8A;
        } else if ('‹' == c) {
            return (byte) 0x8B;
        } else if ('Œ' == c) {
            return (byte) 0x8C;
        } else if ('Ž' == c) {
            return (byte) 0x8E;
        } else if ('‘' == c) {
            return (byte) 0x91;
        } else if ('’' == c) {
            return (byte) 0x92;
        } else if ('“' == c) {
            return (byte) 0x93;
        } else if ('”' == c) {
            return (byte) 0x94;
        } else if ('•' == c) {
            return (byte) 0x95;
        } else if ('–' == c) {
            return (byte) 0x96;
        } else if ('—' == c) {
            return (byte) 0x97;
        } else if ('˜' == c) {
            return (byte) 0x98;
        } else if ('™' == c) {
            return (byte) 0x99;
        } else if ('š' == c) {
            return (byte) 0x9A;
        } else if ('›' == c) {
            return (byte) 0x9B;
        } else if ('œ' == c) {
            return (byte) 0x9C;
        } else if ('ž' == c) {
            return (byte) 0x9E;
        } else if ('Ÿ' == c) {
            return (byte) 0x9F;
        }
        return (byte) '?'; // unknown character
    }

    /**
     * Decodes a byte into a character.
     */
    public static char cp1252ToChar(byte b) {
        // b & 0xff turns the signed byte into 0 to 255, so (byte) 0x80, which is -128, indexes
        // slot 0 of EMPTY_CHARS and gives '€'.
        int i = b & 0xff;
        if (0 == i) {
            // A zero byte has no character here; the exception message is the byte's value in hex.
            throw new IllegalArgumentException("" + Integer.toString(i, 16));
        } else if (i >= 128 && i < 160) {
            i = EMPTY_CHARS[i - 128];
            // Slots for 0x81, 0x8D, 0x8F, 0x90 and 0x9D hold 0 and so decode as '?'.
            if (0 == i) {
                i = '?';
            }
        }
        return (char) i;
    }

    /**
     * Returns true if the character can be encoded as a windows-1252 byte.
     */
    public static boolean isPrintable(char c) {
        // The c != '\0' test keeps '\0' from matching the 0 slots of EMPTY_CHARS, so it stays
        // unencodable. Any other char counts exactly when charToCp1252 has a byte for it other
        // than the '?' fallback.
        return (c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF') || (c != '\0' && inValidSet(c));
    }


    static char toTitleCaseExcept(char symbol) {
        // Keeps 'ƒ' and 'µ' as they are, because Character.toTitleCase would turn them into U+0191
        // and U+039C, which charToCp1252 can only write as '?'.
        return ('ƒ' == symbol || 'µ' == symbol) ? symbol : Character.toTitleCase(symbol);
    }

    /**
     * Returns true if the character can be encoded as a windows-1252 byte.
     */
    public static boolean isPrintableChar(char c) {
        if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
            return true;
        }
        // Same test as isPrintable with the table scan written inline; the '\0' guard again keeps
        // the table's 0 slots from matching.
        if (c != '\0') {
            char[] table = Cp1252Codec.EMPTY_CHARS;
            for (int i = 0; i < table.length; i++) {
                if (c == table[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean inValidSet(char c) {
        // Linear scan of the 32 slots. A '\0' argument would match the 0 slots, which is why
        // isPrintable tests for '\0' before calling this.
        for (int i = 0, n = Cp1252Codec.EMPTY_CHARS.length; i < n; i++) {
            if (c == Cp1252Codec.EMPTY_CHARS[i]) {
                return true;
            }
        }
        return false;
    }

    public static int encodeCp1252(CharSequence s, int offset, int limit, byte[] cs, int tmp) {
        // Reads s from offset and writes cs from tmp, returning the count limit - offset. cs needs
        // room up to tmp plus that count, or the write throws ArrayIndexOutOfBoundsException. If
        // limit is below offset, nothing is written and the negative difference is returned.
        int i = limit - offset, j;
        for (j = 0; j < i; j++) {
            // Example: "a€" with offset 0, limit 2 and tmp 5 sets cs[5] to 0x61 and cs[6] to 0x80,
            // then returns 2.
            final int c = s.charAt(offset + j);
            // Same range test and byte values as charToCp1252, applied to each position in turn.
            if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
                cs[j + tmp] = (byte) c;
            } else if ('€' == c) {
                cs[j + tmp] = (byte) 0x80;
            } else if ('‚' == c) {
                cs[tmp + j] = (byte) 0x82;
            } else if ('ƒ' == c) {
                cs[tmp + j] = (byte) 0x83;
            } else if ('„' == c) {
                cs[tmp + j] = (byte) 0x84;
            } else if ('…' == c) {
                cs[j + tmp] = (byte) 0x85;
            } else if ('†' == c) {
                cs[j + tmp] = (byte) 0x86;
            } else if ('‡' == c) {
                cs[tmp + j] = (byte) 0x87;
            } else if ('ˆ' == c) {
                cs[j + tmp] = (byte) 0x88;
            } else if ('‰' == c) {
                cs[tmp + j] = (byte) 0x89;
            } else if ('Š' == c) {
                cs[tmp + j] = (byte) 0x8A;
            } else if ('‹' == c) {
                cs[tmp + j] = (byte) 0x8B;
            } else if ('Œ' == c) {
                cs[tmp + j] = (byte) 0x8C;
            } else if ('Ž' == c) {
                cs[tmp + j] = (byte) 0x8E;
            } else if ('‘' == c) {
                cs[tmp + j] = (byte) 0x91;
            } else if ('’' == c) {
                cs[tmp + j] = (byte) 0x92;
            } else if ('“' == c) {
                cs[tmp + j] = (byte) 0x93;
            } else if ('”' == c) {
                cs[j + tmp] = (byte) 0x94;
            } else if ('•' == c) {
                cs[tmp + j] = (byte) 0x95;
            } else if ('–' == c) {
                cs[tmp + j] = (byte) 0x96;
            } else if ('—' == c) {
                cs[tmp + j] = (byte) 0x97;
            } else if ('˜' == c) {
                cs[j + tmp] = (byte) 0x98;
            } else if ('™' == c) {
                cs[tmp + j] = (byte) 0x99;
            } else if ('š' == c) {
                cs[j + tmp] = (byte) 0x9A;
            } else if ('›' == c) {
                cs[j + tmp] = (byte) 0x9B;
            } else if ('œ' == c) {
                cs[tmp + j] = (byte) 0x9C;
            } else if ('ž' == c) {
                cs[tmp + j] = (byte) 0x9E;
            } else if ('Ÿ' == c) {
                cs[tmp + j] = (byte) 0x9F;
            } else {
                // '\0' and the chars 0x80 to 0x9F also fall through to here.
                cs[j + tmp] = (byte) '?'; // unknown character
            }
        }
        return i;
    }

    static char toTitleCaseExceptC(char configId) {
        // Same rule as toTitleCaseExcept, with the two tests in the other order.
        return ('µ' == configId || 'ƒ' == configId) ? configId : Character.toTitleCase(configId);
    }
    /**
     * Maps a character to a byte.
     */
    public static byte charToCp1252Byte(char c) {
        // The negative literals below are the same bytes as the hex values in charToCp1252, read
        // as signed: -122 is 0x86 and -100 is 0x9C, so both methods return identical results.
        if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
            return (byte) c;
        } else if ('€' == c) {
            return (byte) 0x80;
        } else if ('‚' == c) {
            return (byte) 0x82;
        } else if ('ƒ' == c) {
            return (byte) 0x83;
        } else if ('„' == c) {
            return (byte) 0x84;
        } else if ('…' == c) {
            return (byte) 0x85;
        } else if ('†' == c) {
            return (byte) -122;
        } else if ('‡' == c) {
            return (byte) -121;
        } else if ('ˆ' == c) {
            return (byte) -120;
        } else if ('‰' == c) {
            return (byte) -119;
        } else if ('Š' == c) {
            return (byte) -118;
        } else if ('‹' == c) {
            return (byte) 0x8B;
        } else if ('Œ' == c) {
            return (byte) 0x8C;
        } else if ('Ž' == c) {
            return (byte) 0x8E;
        } else if ('‘' == c) {
            return (byte) -111;
        } else if ('’' == c) {
            return (byte) -110;
        } else if ('“' == c) {
            return (byte) 0x93;
        } else if ('”' == c) {
            return (byte) 0x94;
        } else if ('•' == c) {
            return (byte) 0x95;
        } else if ('–' == c) {
            return (byte) 0x96;
        } else if ('—' == c) {
            return (byte) -105;
        } else if ('˜' == c) {
            return (byte) -104;
        } else if ('™' == c) {
            return (byte) -103;
        } else if ('š' == c) {
            return (byte) -102;
        } else if ('›' == c) {
            return (byte) 0x9B;
        } else if ('œ' == c) {
            return (byte) -100;
        } else if ('ž' == c) {
            return (byte) 0x9E;
        } else if ('Ÿ' == c) {
            return (byte) 0x9F;
        } else {
            return (byte) '?'; // unknown character
        }
    }

    static char toTitleCaseExceptB(char i) {
        // Same rule as toTitleCaseExcept, written with negated tests.
        return ('µ' != i && 'ƒ' != i) ? Character.toTitleCase(i) : i;
    }

    /**
     * Decodes bytes to text, skipping zero values.
     */
    public static String decodeCp1252(byte[] b, int offset, int length) {
        // The array is sized for every byte, but zero bytes are skipped, so only the first i slots
        // get filled and the string is cut there.
        char[] c = new char[length];
        int i = 0;
        for (int n = 0; n < length; n++) {
            // Example: bytes 0x48, 0x00, 0x80, 0x81 give "H€?"; the zero is dropped and 0x81 hits
            // a 0 slot.
            int v = b[offset + n] & 0xff;
            if (0 == v) {
                continue;
            } else if (v >= 128 && v < 160) {
                // Unlike cp1252ToChar, a zero byte is skipped here instead of rejected, while 0
                // slots still decode as '?'.
                v = EMPTY_CHARS[v - 128];
                if (0 == v) {
                    v = '?';
                }
            }
            c[i++] = (char) v;
        }
        return new String(c, 0, i);
    }

    public static char cp1252ToCharAlt(byte b) {
        // Same decoding and zero-byte exception as cp1252ToChar.
        int i = b & 0xff;
        if (0 == i) {
            throw new IllegalArgumentException("" + Integer.toString(i, 16));
        } else if (i >= 0x80 && i < 0xA0) {
            i = EMPTY_CHARS[i - 128];
            if (0 == i) {
                i = '?';
            }
        }
        return (char) i;
    }


    static char toTitleCaseExceptAlt(char symbol) {
        // Same rule as toTitleCaseExcept.
        return ('ƒ' == symbol || 'µ' == symbol) ? symbol : Character.toTitleCase(symbol);
    }

    /**
     * Every construction throws Error, so the class serves only through its static members.
     */
    Cp1252Codec() throws Throwable {
        throw new Error();
    }

    public static int encodeCp1252Variant(CharSequence s, int offset, int limit, byte[] cs, int tmp) {
        // Same loop and return value as encodeCp1252. The negative literals are the same bytes
        // written signed, for example -126 is 0x82 and -98 is 0x9E, so the output matches.
        int i = limit - offset, j;
        for (j = 0; j < i; j++) {
            final int c = s.charAt(offset + j);
            if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
                cs[j + tmp] = (byte) c;
            } else if ('€' == c) {
                cs[j + tmp] = (byte) 0x80;
            } else if ('‚' == c) {
                cs[tmp + j] = (byte) -126;
            } else if ('ƒ' == c) {
                cs[tmp + j] = (byte) -125;
            } else if ('„' == c) {
                cs[tmp + j] = (byte) 0x84;
            } else if ('…' == c) {
                cs[j + tmp] = (byte) -123;
            } else if ('†' == c) {
                cs[j + tmp] = (byte) 0x86;
            } else if ('‡' == c) {
                cs[tmp + j] = (byte) 0x87;
            } else if ('ˆ' == c) {
                cs[j + tmp] = (byte) 0x88;
            } else if ('‰' == c) {
                cs[tmp + j] = (byte) 0x89;
            } else if ('Š' == c) {
                cs[tmp + j] = (byte) 0x8A;
            } else if ('‹' == c) {
                cs[tmp + j] = (byte) -117;
            } else if ('Œ' == c) {
                cs[tmp + j] = (byte) 0x8C;
            } else if ('Ž' == c) {
                cs[tmp + j] = (byte) 0x8E;
            } else if ('‘' == c) {
                cs[tmp + j] = (byte) 0x91;
            } else if ('’' == c) {
                cs[tmp + j] = (byte) -110;
            } else if ('“' == c) {
                cs[tmp + j] = (byte) 0x93;
            } else if ('”' == c) {
                cs[j + tmp] = (byte) 0x94;
            } else if ('•' == c) {
                cs[tmp + j] = (byte) 0x95;
            } else if ('–' == c) {
                cs[tmp + j] = (byte) -106;
            } else if ('—' == c) {
                cs[tmp + j] = (byte) 0x97;
            } else if ('˜' == c) {
                cs[j + tmp] = (byte) -104;
            } else if ('™' == c) {
                cs[tmp + j] = (byte) 0x99;
            } else if ('š' == c) {
                cs[j + tmp] = (byte) -102;
            } else if ('›' == c) {
                cs[j + tmp] = (byte) 0x9B;
            } else if ('œ' == c) {
                cs[tmp + j] = (byte) 0x9C;
            } else if ('ž' == c) {
                cs[tmp + j] = (byte) -98;
            } else if ('Ÿ' == c) {
                cs[tmp + j] = (byte) 0x9F;
            } else {
                cs[j + tmp] = (byte) '?'; // unknown character
            }
        }
        return i;
    }

    /**
 * Encodes text into a windows-1252 byte buffer.
 */
        public static int encodeCp1252Alt
            (CharSequence s, int offset, int limit, byte[] cs, int tmp) {
        // Produces the same bytes and the same count as encodeCp1252, under the same rules for
        // offset, limit and tmp.
        int i = limit - offset, j;
        for (j = 0; j < i; j++) {
            final int c = s.charAt(offset + j);
            if ((c > '\0' && c < '\u0080') || (c >= '\u00A0' && c <= '\u00FF')) {
                cs[j + tmp] =(byte) c;
            } else if ('€' == c) {
                cs[j + tmp] =(byte) 0x80;
            } else if ('‚' == c) {
                cs[tmp + j] =(byte) 0x82;
            } else if ('ƒ' == c) {
                cs[tmp + j] =(byte) 0x83;
            } else if ('„' == c) {
                cs[tmp + j] =(byte) 0x84;
            } else if ('…' == c) {
                cs[j + tmp] =(byte) 0x85;
            } else if ('†' == c) {
                cs[j + tmp] =(byte) 0x86;
            } else if ('‡' == c) {
                cs[tmp + j] =(byte) 0x87;
            } else if ('ˆ' == c) {
                cs[j + tmp] =(byte) 0x88;
            } else if ('‰' == c) {
                cs[tmp + j] =(byte) 0x89;
            } else if ('Š' == c) {
                cs[tmp + j] =(byte) 0x8A;
            } else if ('‹' == c) {
                cs[tmp + j] =(byte) 0x8B;
            } else if ('Œ' == c) {
                cs[tmp + j] =(byte) 0x8C;
            } else if ('Ž' == c) {
                cs[tmp + j] =(byte) 0x8E;
            } else if ('‘' == c) {
                cs[tmp + j] =(byte) 0x91;
            } else if ('’' == c) {
                cs[tmp + j] =(byte) 0x92;
            } else if ('“' == c) {
                cs[tmp + j] =(byte) 0x93;
            } else if ('”' == c) {
                cs[j + tmp] =(byte) 0x94;
            } else if ('•' == c) {
                cs[tmp + j] =(byte) 0x95;
            } else if ('–' == c) {
                cs[tmp + j] =(byte) 0x96;
            } else if ('—' == c) {
                cs[tmp + j] =(byte) 0x97;
            } else if ('˜' == c) {
                cs[j + tmp] =(byte) 0x98;
            } else if ('™' == c) {
                cs[tmp + j] =(byte) 0x99;
            } else if ('š' == c) {
                cs[j + tmp] =(byte) 0x9A;
            } else if ('›' == c) {
                cs[j + tmp] =(byte) 0x9B;
            } else if ('œ' == c) {
                cs[tmp + j] =(byte) 0x9C;
            } else if ('ž' == c) {
                cs[tmp + j] =(byte) 0x9E;
            } else if ('Ÿ' == c) {
                cs[tmp + j] =(byte) 0x9F;
            } else {
                cs[j + tmp] =(byte) '?'; // unknown character
            }
        }
        return i;
    }
}
