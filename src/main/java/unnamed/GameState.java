/*
 * Shared 3D state kept in statics. The static block fills it once, building the trig tables and
 * then the colour table at brightness 1.0, and reset, setCenter, setTextureLoader and
 * setBrightness change it later. reset has to run after any change of the 2D clip so that 3D draws
 * land in the new clip. Each of the four rotate helpers does one fixed-point rotation step with a
 * sine and cosine taken from the tables, then shifts the result down by 16 bits.
 */
package unnamed;

/**
 * The 3D rasterizer's state and the math the rest of the code reads back: the sine and cosine
 * tables (2048 steps to a turn, 16.16 fixed point), the viewport that 3D draws go to (origin,
 * size, projection centre and zoom), the colour table that turns packed HSL into RGB, and the
 * texture loader. The triangle drawing itself is the renderer, in LineDrawer.
 */
public class GameState {
	public static final int[] sinTable = new int[2048];
	public static final int[] cosTable = new int[2048];
	/** Packed HSL (6 bits hue, 3 saturation, 7 lightness) to RGB at the current brightness. */
	public static final int[] lightColours = new int[65536];
	public static WorldMapTextureLoader textureLoader;
	/** The viewport's top-left in the 2D raster, and its size. */
	public static int originX;
	public static int originY;
	public static int viewportWidth;
	public static int viewportHeight;
	/** The projection centre, relative to the viewport's top-left. */
	public static int viewportMidX;
	public static int viewportMidY;
	public static int viewportZoom = 512;

	static {
		for (int i = 0; i < 2048; i++) {
			// Index i is an angle of i/2048 of a turn, so index 512 is a quarter turn:
			// sinTable[512] is 65536 and cosTable[512] is 0.
			sinTable[i] = (int) (65536.0D * Math.sin(i * Math.PI / 1024.0D));
			cosTable[i] = (int) (65536.0D * Math.cos(i * Math.PI / 1024.0D));
		}
		setBrightness(1.0D);
	}

	/**
	 * Makes the viewport the 2D raster's current clip, with the projection centre in its middle.
	 */
	public static void reset() {
		originX = Canvas3.clipLeft;
		originY = Canvas3.clipTop;
		viewportWidth = Canvas3.clipRight - Canvas3.clipLeft;
		viewportHeight = Canvas3.clipBottom - Canvas3.clipTop;
		// Halving is integer division, so a viewport 765 wide has its centre at 382.
		setCenter(viewportWidth / 2, viewportHeight / 2);
	}

	public static void setCenter(int x, int y) {
		viewportMidX = x;
		viewportMidY = y;
	}

	public static void setTextureLoader(WorldMapTextureLoader loader) {
		textureLoader = loader;
	}

	/**
	 * Rebuilds lightColours, raising each channel to the power brightness (below 1 brightens).
	 */
	public static void setBrightness(double brightness) {
		for (int hsl = 0; hsl < 65536; hsl++) {
			// The offsets put each hue and saturation in the middle of its band: hue bucket 0
			// becomes 0.0078125, which is half of 1/64, and saturation 0 becomes 0.0625, which is
			// half of 1/8.
			double hue = (hsl >> 10 & 63) / 64.0D + 0.0078125D;
			double saturation = (hsl >> 7 & 7) / 8.0D + 0.0625D;
			double lightness = (hsl & 127) / 128.0D;
			int rgb = ColorUtil.hslToRgb(hue, saturation, lightness);
			// Scaling to 0..1 before the power keeps 0 at 0; with brightness 0.5, a channel of 64
			// becomes sqrt(0.25) * 256 = 128.
			int red = (int) (Math.pow((rgb >> 16 & 255) / 256.0D, brightness) * 256.0D);
			int green = (int) (Math.pow((rgb >> 8 & 255) / 256.0D, brightness) * 256.0D);
			int blue = (int) (Math.pow((rgb & 255) / 256.0D, brightness) * 256.0D);
			int colour = red << 16 | green << 8 | blue;
			// 0 is the transparent pixel value, so black is stored as 1.
			lightColours[hsl] = colour == 0 ? 1 : colour;
		}
	}

	/**
	 * The pitch rotation that undoes the camera's: a point y up and z deep in view space gives
	 * its height in the scene.
	 */
	public static int rotatePitchY(int y, int z, int cos, int sin) {
		// The sum of both products must fit in an int before the shift, so coordinates near 32768
		// or above overflow; for example y 100, z 0 and cos 65536 give 100.
		return y * cos + z * sin >> 16;
	}

	/**
	 * The depth partner of rotatePitchY: the horizontal distance along the camera's heading.
	 */
	public static int rotatePitchZ(int y, int z, int cos, int sin) {
		return z * cos - y * sin >> 16;
	}

	/**
	 * The yaw rotation that undoes the camera's: view x and heading distance z give scene x.
	 */
	public static int rotateYawX(int x, int z, int cos, int sin) {
		return x * cos - z * sin >> 16;
	}

	public static int rotateYawZ(int x, int z, int cos, int sin) {
		return x * sin + z * cos >> 16;
	}
}
