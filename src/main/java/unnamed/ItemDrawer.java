/*
 * Holds one static value and no logic; the constructor does nothing.
 */
package unnamed;

/**
 * Static holder: the target flags of the selected spell, set with it in
 * PageState.applyLoadedState (stored multiplied, read with -2140509633).
 */
public class ItemDrawer {

	static int sequence;

	ItemDrawer() {
	}
}
