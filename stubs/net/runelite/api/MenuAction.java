// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api;

public enum MenuAction {
	/**
	 * The host names many more opcodes; they give UNKNOWN here.
	 */
	WALK(23), CC_OP(57), CC_OP_LOW_PRIORITY(1007), CANCEL(1006), UNKNOWN(-1);

	private final int id;

	MenuAction(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static MenuAction of(int id) {
		for (MenuAction a : values()) {
			if (a.id == id) {
				return a;
			}
		}
		return UNKNOWN;
	}
}
