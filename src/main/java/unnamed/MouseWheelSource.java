/*
 * Declares wheelY, wheelX and wheelDelta int accessors on top of RSMouseWheel.
 */
package unnamed;

import net.runelite.rs.api.RSMouseWheel;

public interface MouseWheelSource extends RSMouseWheel {
	int wheelY();

	int wheelX();

	int wheelDelta(byte guard);
}
