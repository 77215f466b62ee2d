// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.Nameable;

public final class NameableNameChanged {
	public NameableNameChanged(Nameable nameable) {
	}
}
