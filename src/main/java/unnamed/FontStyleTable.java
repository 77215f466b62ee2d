/*
 * Index 0 holds 1 (int), index 1 holds 3 (long) and index 2 holds 2 (string).
 */
package unnamed;

/** Static holder: value kind per stored type id (1 int, 2 string, 3 long), see ScriptHelper.getFontStyle. */
public class FontStyleTable {

	static final int[] styles = {1, 3, 2};
}
