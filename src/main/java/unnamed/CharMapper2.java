/*
 * Holds one static flag, which isActive returns whatever its argument.
 */
package unnamed;

/**
 * Whether the title screen opens on the new/existing user panel (0) rather than the
 * accept/decline panel (12).
 */
public class CharMapper2 {

	static boolean active;

	CharMapper2() {
	}

	static boolean isActive(byte guard) {
		return active;
	}
}
