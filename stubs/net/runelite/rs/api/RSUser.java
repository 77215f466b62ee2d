// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

import net.runelite.api.Nameable;

public interface RSUser extends Nameable {
	RSUsername getRsName();
}
