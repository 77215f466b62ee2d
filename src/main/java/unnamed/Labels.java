/*
 * Reads client.menuOptions and client.menuTargets at the same row; an empty target gives the
 * option alone, without a trailing space.
 */
package unnamed;

/**
 * The text of a right-click menu row.
 */
public class Labels {

	/**
	 * The row's option, followed by a space and its target when it has one.
	 */
	static String getLabel(int row, byte guard) {
		return client.menuTargets[row].length() > 0 ? client.menuOptions[row] + " " + client.menuTargets[row] : client.menuOptions[row];
	}
}
