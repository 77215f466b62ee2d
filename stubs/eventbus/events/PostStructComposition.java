// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.rs.api.RSStructComposition;

public final class PostStructComposition {
	private final RSStructComposition structComposition;

	public PostStructComposition(RSStructComposition structComposition) {
		this.structComposition = structComposition;
	}

	public RSStructComposition getStructComposition() {
		return structComposition;
	}
}
