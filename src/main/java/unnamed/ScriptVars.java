/*
 * Stores per-widget key triggers and repeat rates in four parallel 11-slot arrays, which are
 * always created together on first use.
 */
package unnamed;

/**
 * Static holder: the key triggers of a widget (script ops 1350-1353). Slots 0-9 are the widget's
 * ops 1-10 and slot 10 its target mode; each holds keys with their modifier flags (1 ctrl, 2 shift,
 * 4 alt, 8 none of them) and the repeat delays in game cycles.
 */
public class ScriptVars {

	static void setKeyTriggers(Widget2 widget, int index, byte[] keys, byte[] modifiers, int guard) {
		// Clearing a slot on a widget that has no tables does nothing, so no arrays are made just
		// to hold null.
		if (widget.actionOps == null) {
			if (keys == null) {
				return;
			}

			widget.actionOps = new byte[11][];
			widget.actionFlags = new byte[11][];
			widget.actionIds = new int[11];
			widget.actionBases = new int[11];
		}

		// index must be 0 to 10, because the arrays are 11 long.
		widget.actionOps[index] = keys;
		if (keys != null) {
			// Setting a slot to null leaves hasListeners as it was.
			widget.hasListeners = true;
		}

		widget.actionFlags[index] = modifiers;
	}

	/** repeat is the delay between repeats, first the extra delay before the first repeat. */
	static void setKeyRate(Widget2 widget, int index, int repeat, int first, int guard) {
		// Tests actionIds rather than actionOps. Both creation paths make all four arrays
		// together, so either test finds the tables, and a later setKeyTriggers keeps these.
		if (widget.actionIds == null) {
			widget.actionOps = new byte[11][];
			widget.actionFlags = new byte[11][];
			widget.actionIds = new int[11];
			widget.actionBases = new int[11];
		}

		widget.actionIds[index] = repeat;
		widget.actionBases[index] = first;
	}
}
