/*
 * Clears one key trigger slot of a widget, and maps a log-scale value back to a linear one.
 */
package unnamed;

/**
 * Static holder: clearing a widget key trigger (script op 1354) and the inverse of
 * RegionBounds.toLogScale.
 */
public class WidgetOpsExtra {

	static void clearKeyTrigger(Widget2 widget, int index, int guard) {
		if (widget.actionOps != null) {
			// Both arrays are cleared at the same index, so the trigger and its flags stay paired.
			widget.actionOps[index] = null;
			widget.actionFlags[index] = null;
		}
	}

	/** 256 gives 256 and each further 256 doubles: the value is 2 to the power 7 + scaled / 256. */
	static int fromLogScale(int scaled, int guard) {
		// Adding 0.5 before the int cast rounds to the nearest value. For example, scaled 0 gives
		// 128 and scaled 512 gives 512.
		return (int) (Math.exp(ScriptStack.logDivisor * ((double) scaled / 256.0D + 7.0D)) + 0.5D);
	}
}
