/*
 * Holds two character tables for username handling and two small helpers for script commands: one
 * formats an id as text and one marks a widget to be drawn again.
 */
package unnamed;

/**
 * Characters a username may hold besides letters and digits, and two helpers of the script
 * commands.
 */
final class UsernameChars {

	/** Separators, kept in the raw name and mapped to '_'. */
	static char[] allowedChars = {' ', '\u00a0', '_', '-'};
	/** Accented Latin letters, mapped to their plain letter. */
	static char[] extraChars = {'\u00e0', '\u00e1', '\u00e2', '\u00e4', '\u00e3', '\u00c0', '\u00c1', '\u00c2', '\u00c4', '\u00c3', '\u00e8',
			'\u00e9', '\u00ea', '\u00eb', '\u00c8', '\u00c9', '\u00ca', '\u00cb', '\u00ed', '\u00ee', '\u00ef', '\u00cd', '\u00ce', '\u00cf',
			'\u00f2', '\u00f3', '\u00f4', '\u00f6', '\u00f5', '\u00d2', '\u00d3', '\u00d4', '\u00d6', '\u00d5', '\u00f9', '\u00fa', '\u00fb',
			'\u00fc', '\u00d9', '\u00da', '\u00db', '\u00dc', '\u00e7', '\u00c7', '\u00ff', '\u0178', '\u00f1', '\u00d1', '\u00df'};

	UsernameChars() {
	}

	/** Name of the group of entry id, which is its number. */
	static String formatName(int id, int guard) {
		// Plain decimal, so id 42 gives "42" and a negative id keeps its minus sign.
		return Integer.toString(id);
	}

	/** Marks the widget id, or its run-time child of that index (-1 for none), to be drawn again. */
	static void invalidateWidget(int id, int child, int guard) {
		// ArchiveRegistry resolves the id and child to a widget; a null result, as for an unknown
		// id, is skipped without error.
		Widget2 widget = ArchiveRegistry.getWidget(id, child, (byte) 0);
		if (widget != null) {
			WidgetRefresh.invalidate(widget, 2002811679);
		}
	}
}
