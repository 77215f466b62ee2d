/*
 * Three instances with no state, so only their identity matters and code compares them by
 * reference. The class also holds spanY for scene culling.
 */
package unnamed;

/**
 * A flag that a GameMode carries in its set of modes. Also holds the scene-culling static spanY.
 */
public class ModeFlag {

	static final ModeFlag PRIMARY = new ModeFlag();

	static final ModeFlag SECONDARY = new ModeFlag();

	static final ModeFlag TERTIARY = new ModeFlag();

	// Stored multiplied: read * 253333673, written value * -1516498023.
	static int spanY;

	ModeFlag() {
	}
}
