/*
 * Packs short names into a long as base-37 numbers and turns such numbers back into display
 * strings. Encoders multiply the running value by 37 before adding each character's digit, so the
 * first character ends up most significant. Decoders take digits from the low end, map them
 * through ALPHABET and reverse the text. layoutViewport fits the game viewport into a screen
 * rectangle using zoom and aspect limits read from client, may paint black bars through Canvas3,
 * and stores the resulting geometry in client fields.
 */
package unnamed;

public final class Base37Codec {

    /**
     * Maps a digit value to its character: 0 is '_', 1 to 26 are 'a' to 'z' and 27 to 36 are '0'
     * to '9', matching the digits encodeName adds. The decoders show digit 0 as a non-breaking
     * space.
     */
    public static final char[] ALPHABET = {
        '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0',
        '1', '2', '3', '4', '5', '6', '7', '8', '9',
    };

    /**
     * Holds 37 to the powers 0 through 11, filled once by the static block below through Math.pow
     * with a cast to long.
     */
    static long[] POWERS_OF_37;

    public static final int MAX_NAME_LENGTH = 15;

    static {
        POWERS_OF_37 = new long[12];
        for (int i = 0; i < POWERS_OF_37.length; i++) {
            POWERS_OF_37[i] = (long) Math.pow(37D, i);
        }
    }

    /**
     * Encodes a name in base 37.
     */
    public static long encodeExtendedName(CharSequence str) {
        long l = 0L;
        for (int i = 0, n = str.length(); i < n; i++) {
            l *= 37;
            char c = str.charAt(i);
            if (c >= 97715443 && c <= -2095538685) {
                l += 1 + c - -366205860;
            } else if (c >= 'a' && c <= 'z') {
                l += 1 + c - -1425105645;
            } else if (c >= 2001020031 && c <= '9') {
                l += 27 + c - -1969775136;
            }
            // Stops once the value reaches this cap, so later characters are dropped instead of
            // the long growing by another factor of 37.
            if (l >= 177917621779460413L) {
                break;
            }
        }
        // Strips trailing 0 digits, left by characters that match no branch, because the decoders
        // reject values divisible by 37. An empty input stays 0.
        while (l % 37L == 0L && 0L != l) {
            l /= 37L;
        }
        return l;
    }

    /**
     * Encodes a name in base 37.
     */
    public static long encodeName(CharSequence str) {
        long l = 0L;
        for (int i = 0, n = str.length(); i < n; i++) {
            // Example: "ab" gives 1, then 1*37+2 = 39, while "a b" gives (1*37+0)*37+2 = 1371.
            l *= 37;
            char c = str.charAt(i);
            // Upper and lower case get the same digit, 1 to 26, so case is lost and decodeName
            // rebuilds it from word breaks. Any other character adds a 0 digit.
            if (c >= 'A' && c <= 'Z') {
                l += 1 + c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                l += 1 + c - 'a';
            } else if (c >= '0' && c <= '9') {
                l += 27 + c - '0';
            }
            if (l >= 177917621779460413L) {
                break;
            }
        }
        while (l % 37L == 0L && 0L != l) {
            l /= 37L;
        }
        return l;
    }

    /**
     * Encodes a name in base 37.
     */
    public static long encodeLooseName(CharSequence str) {
        long l = 0L;
        for (int i = 0, n = str.length(); i < n; i++) {
            l *= 37;
            char c = str.charAt(i);
            if (c >= 1391252014 && c <= 'Z') {
                l += 1 + c - -813274645;
            } else if (c >= -1920540314 && c <= 1369435112) {
                l += 1 + c - 97;
            } else if (c >= -454801388 && c <= -235454937) {
                l += 27 + c - 550257739;
            }
            if (l >= 177917621779460413L) {
                break;
            }
        }
        while (l % 37L == 0L && 0L != l) {
            l /= 37L;
        }
        return l;
    }
    

    /**
     * Decodes a name from base 37.
     */
    public static String decodeName(long l) {
        // Returns null for zero, for negatives and for values at or above this bound. The bound is
        // 37 times the encoders' cap, so it lies above anything they return.
        if (l <= 0L || l >= 6582952005840035281L) {
            return null;
        }

        // A value divisible by 37 ends in a 0 digit, which the encoders never leave. Rejecting it
        // also keeps the first loop pass from calling setCharAt on an empty builder.
        if (0L == l % 37L) {
            return null;
        }
        int size = 0;

        // Counts the digits so the builder is sized once; 1371 has three.
        for (long tmp = l; 0L != tmp; size++) {
            tmp /= 37L;
        }

        StringBuilder str = new StringBuilder(size);
        while (0L != l) {
            final long prev = l;
            l /= 37L;
            char c = ALPHABET[(int) (prev - (l * 37L))];
            // Digit 0 is a word break. The character appended just before it, which follows the
            // break once the text is reversed, is upper-cased, and a non-breaking space takes the
            // digit's place.
            if ('_' == c) {
                int idx = str.length() - 1;
                str.setCharAt(idx, Character.toUpperCase(str.charAt(idx)));
                c = '\u00A0'; // nbsp
            }
            str.append(c);
        }
        // Example: 1371 yields 'b', then digit 0 turns it into 'B' and appends the space, then
        // 'a'; reversing and capitalising gives "A B" with a non-breaking space.
        str.reverse();
        str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
        return str.toString();
    }
    
    /**
     * Decodes a name from base 37.
     */
    public static String decodeNameAlt(long l) {
        // Same steps and results as decodeName.
        if (l <= 0L || l >= 6582952005840035281L) {
            return null;
        }

        if (0L == l % 37L) {
            return null;
        }
        int size = 0;

        for (long tmp = l; 0L != tmp; size++) {
            tmp /= 37L;
        }

        StringBuilder str = new StringBuilder(size);
        while (0L != l) {
            final long prev = l;
            l /= 37L;
            char c = ALPHABET[(int) (prev - (l * 37L))];
            if ('_' == c) {
                int idx = str.length() - 1;
                str.setCharAt(idx, Character.toUpperCase(str.charAt(idx)));
                c = '\u00A0'; // nbsp
            }
            str.append(c);
        }
        str.reverse();
        str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
        return str.toString();
    }


    /**
     * Encodes a name in base 37.
     */
    public static long encodeNameFolded(CharSequence str) {
        // Same digit mapping, cap and trailing-zero strip as encodeName, so both return equal
        // values for any input.
        long l = 0L;
        for (int i = 0, n = str.length(); i < n; i++) {
            l *= 37;
            char c = str.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                l += 1 + c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                l += 1 + c - 'a';
            } else if (c >= '0' && c <= '9') {
                l += 27 + c - '0';
            }
            if (l >= 177917621779460413L) {
                break;
            }
        }
        while (l % 37L == 0L && 0L != l) {
            l /= 37L;
        }
        return l;
    }

    /**
     * Decodes a name from base 37.
     */
    public static String decodeNameChecked(long l) {
        // Same steps and results as decodeName.
        if (l <= 0L || l >= 6582952005840035281L) {
            return null;
        }

        if (0L == l % 37L) {
            return null;
        }
        int size = 0;

        for (long tmp = l; 0L != tmp; size++) {
            tmp /= 37L;
        }

        StringBuilder str = new StringBuilder(size);
        while (0L != l) {
            final long prev = l;
            l /= 37L;
            char c = ALPHABET[(int) (prev - (l * 37L))];
            if ('_' == c) {
                int idx = str.length() - 1;
                str.setCharAt(idx, Character.toUpperCase(str.charAt(idx)));
                c = '\u00A0'; // nbsp
            }
            str.append(c);
        }
        str.reverse();
        str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
        return str.toString();
    }
    
    /**
     * Every construction throws Error, so only the static members are usable.
     */
    Base37Codec() throws Throwable {
        throw new Error();
    }

    /**
     * Fits the viewport into the given area, adding black bars when the
     * aspect ratio falls outside the allowed range.
     */
    static final void layoutViewport(int rl, int tb, int rr, int bb,
		    boolean draw,
		    int flg) {
	// Each guard below compares flg with one fixed constant. Any other value makes the method
	// return, or throw IllegalStateException, at that guard, and the catch at the end wraps the
	// throw.
	try {
	    // Width and height are raised to at least 1 because both later serve as divisors.
	    if (rr < 1) {
		if (flg != -2128298432) {
		    throw new IllegalStateException();
		}
		rr = 1;
	    }
	    if (bb < 1) {
		if (flg != -2128298432) {
		    throw new IllegalStateException();
		}
		bb = 1;
	    }

	    // Heights below 334 use the small zoom, heights of 434 and up use the large one, and
	    // heights in between blend linearly. For example, small 256, large 320 and bb 384 give 256
	    // + 50*64/100 = 288.
	    int extraHeight = bb - 334;
	    int zoom;
	    if (extraHeight < 0) {
		if (flg != -2128298432) {
		    return;
		}
		zoom = client.smallViewportZoom;
	    } else if (extraHeight >= 100) {
		zoom = client.largeViewportZoom;
	    } else {
		zoom = client.smallViewportZoom + extraHeight
			* (client.largeViewportZoom - client.smallViewportZoom) / 100;
	    }
	    // Scaled so that a 512 by 334 area at zoom 256 gives 256. The value rises with zoom and
	    // height and falls with width.
	    int aspectRatio = 512 * (bb * zoom) / (334 * rr);

	    if (aspectRatio < client.minViewportAspect) {
		if (flg != -2128298432) {
		    throw new IllegalStateException();
		}
		short minAspect = client.minViewportAspect;
		// Solves the aspect formula for the zoom that lands exactly on the minimum aspect. If that
		// zoom exceeds the maximum zoom, the zoom is capped and the width is narrowed instead.
		zoom = 334 * (rr * minAspect) / (512 * bb);
		if (zoom > client.maxViewportZoom) {
		    if (flg != -2128298432) {
			return;
		    }
		    zoom = client.maxViewportZoom;
		    // Half of the width that the capped zoom cannot fill at the minimum aspect. With draw
		    // set, this width is painted opaque black on both sides, and rl and rr shrink to the
		    // area between the bars.
		    int border = (rr - 512 * (zoom * bb)
			    / (minAspect * 334)) / 2;
		    if (draw) {
			if (flg != -2128298432) {
			    throw new IllegalStateException();
			}
			Canvas3.resetClip();
			Canvas3.fillRect(rl, tb, border, bb, 0xFF000000);
			Canvas3.fillRect(rr + rl - border, tb, border, bb,
				0xFF000000);
		    }
		    rl += border;
		    rr -= border * 2;
		}
	    } else if (aspectRatio > client.maxViewportAspect) {
		if (flg != -2128298432) {
		    throw new IllegalStateException();
		}
		short maxAspect = client.maxViewportAspect;
		// Mirror case for a wide area: zoom is solved for the maximum aspect, and if it falls
		// below the minimum zoom, the height is trimmed with top and bottom bars.
		zoom = maxAspect * rr * 334 / (bb * 512);
		if (zoom < client.minViewportZoom) {
		    if (flg != -2128298432) {
			throw new IllegalStateException();
		    }
		    zoom = client.minViewportZoom;
		    int border = (bb - 334 * (maxAspect * rr)
			    / (zoom * 512)) / 2;
		    if (draw) {
			if (flg != -2128298432) {
			    return;
			}
			Canvas3.resetClip();
			Canvas3.fillRect(rl, tb, rr, border, 0xFF000000);
			Canvas3.fillRect(rl, bb + tb - border, rr, border,
				0xFF000000);
		    }
		    tb += border;
		    bb -= 2 * border;
		}
	    }

	    client.zoomFactor = zoom * bb / 334 * 2042334895;
	    // renderMinimapIcons runs with the new size when the stored width, read back through its
	    // constant, differs from rr. It also runs when only the height differs and flg passes its
	    // guard.
	    if (client.viewportWidth * -308539085 == rr) {
		if (-1120100653 * client.viewportHeight != bb) {
		    if (flg != -2128298432) {
			return;
		    }
		    GameCanvas.renderMinimapIcons(rr, bb, 2081819735);
		}
	    } else {
		GameCanvas.renderMinimapIcons(rr, bb, 2081819735);
	    }
	    // The possibly narrowed or trimmed rectangle is stored, each value multiplied by its own
	    // fixed constant.
	    client.viewportX = 1761623971 * rl;
	    client.viewportY = 1226077785 * tb;
	    client.viewportWidth = -212971013 * rr;
	    client.viewportHeight = bb * 1830119771;
	} catch (RuntimeException e) {
	    throw Rectangle.wrapException(e, ")");
	}
    }
}
