/*
 * Integer.signum maps any comparison, for example 42 to 1 or -7 to -1.
 */
package unnamed;

/** Static holder: a comparison result as a script sees it, -1, 0 or 1. */
public class ScriptResults {

	static int toResult(int comparison, byte guard) {
		return Integer.signum(comparison);
	}
}
