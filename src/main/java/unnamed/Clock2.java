/*
 * Three distinct instances with no state serve only as tokens compared by reference. The statics
 * are separate helpers: a wall-clock read, HSL packing into 16 bits and a shared camera field.
 */
package unnamed;

/**
 * The client language (compared by identity: NORMAL is English, SPANISH sorts ñ as its own
 * letter, REVERSED breaks accent ties from the end of the text), plus static helpers: the clock,
 * HSL packing and the camera focus Y.
 */
public class Clock2 {

	public static final Clock2 NORMAL = new Clock2();

	public static final Clock2 SPANISH = new Clock2();

	public static final Clock2 REVERSED = new Clock2();

	// Camera focus tile Y in scene units, stored multiplied (read * -1837809733).
	static int cameraFocusY;

	Clock2() {
	}

	public static long currentTimeMillis(int guard) {
		return System.currentTimeMillis();
	}

	/**
	 * Packs hue, saturation and lightness (each 0..255) into 16 bits: 6 bits of hue, 3 of
	 * saturation and 7 of lightness. Saturation is halved at each of lightness 180, 193, 218 and
	 * 244, since bright colours show little of it.
	 */
	static int computeLight(int hue, int saturation, int lightness, int guard) {
		if (lightness > 179) {
			saturation /= 2;
		}

		if (lightness > 192) {
			saturation /= 2;
		}

		if (lightness > 217) {
			saturation /= 2;
		}

		if (lightness > 243) {
			saturation /= 2;
		}

		// All inputs must stay within 0..255, or the packed fields overlap. Example: hue 200,
		// saturation 200, lightness 200: saturation is halved at 180 and again at 193, down to 50,
		// giving (50 << 10) + (1 << 7) + 100 = 51428.
		return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
	}
}
