// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.rs.api.RSStructComposition;

/**
 * The argument is dropped, unlike the host's event, which carries it.
 */
public final class PostStructComposition {
	public PostStructComposition(RSStructComposition structComposition) {
	}
}
