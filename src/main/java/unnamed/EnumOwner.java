/*
 * Both static methods only read. unpackValue works on its argument alone, and findMenuOptionIndex
 * works on the client's menu count alone.
 */
package unnamed;

/**
 * The owner object that EnumEntry, StringScriptOp, ViewConfig and ViewState are built for. Also
 * holds a few statics: the p11 font, the flag bit of a picked-entity tag and the default menu
 * entry.
 */
public class EnumOwner {

	static ClippedFont p11Font;

	EnumOwner() {
	}

	// Bit 16 of a picked-entity tag (bits 0-6 x, 7-13 y, 14-15 kind, 17 and up the id).
	public static int unpackValue(long tag) {
		// Shifting right by 16 and masking with 1 keeps a single bit, so the result is 0 or 1. For
		// example, tag 0x10005 gives 1.
		return (int) (tag >>> 16 & 1L);
	}

	// The entry a left click runs, which is the last one added, or -1 when the menu is empty.
	static int findMenuOptionIndex(int guard) {
		int count = client.menuOptionsCount * -1221650631;
		// A count of 0 or less gives -1. For example, a count of 3 gives index 2.
		return count > 0 ? count - 1 : -1;
	}
}
