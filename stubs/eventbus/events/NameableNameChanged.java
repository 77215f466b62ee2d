// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.Nameable;

public final class NameableNameChanged {
	private final Nameable nameable;

	public NameableNameChanged(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return nameable;
	}
}
