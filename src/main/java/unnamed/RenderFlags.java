/*
 * Holds integer constants for buffer sizes, counts, shifts and limits; its constructor throws, so
 * the class serves only as a holder of static values.
 */
package unnamed;

public class RenderFlags {

	public static final int BUFFER_LARGE = 1024;
	public static final int BUFFER_SMALL = 64;
	static final int VERSION_SHIFT = 5;
	public static final int CHANNEL_COUNT = 4;
	public static final int DEPTH_LIMIT = 32;
	public static final int BUFFER_XL = 8192;
	public static final int STEP_COUNT = 4;
	public static final int LAYER_COUNT = 8;
	public static final int FRAME_COUNT = 2;
	public static final int ALPHA_STEPS = 2;

	RenderFlags() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "me.<init>(" + ')');
		}
	}
}
