/*
 * Three distinct stateless instances, TRUE, FALSE and UNKNOWN; equals is not overridden, so they
 * are told apart only by reference.
 */
package unnamed;

import net.runelite.rs.api.RSTriBool;

public class TriState implements RSTriBool {

	public static final TriState UNKNOWN;
	public static final TriState FALSE;
	public static final TriState TRUE = new TriState();
	public static boolean loaded;

	static {
		UNKNOWN = new TriState();
		FALSE = new TriState();	}

	TriState()	{	}

}
