/*
 * A ground item node: it holds an item id and quantity, posts a host event before its quantity
 * changes, and builds its scene model from the item's definition.
 */
package unnamed;

import eventbus.Events;
import net.runelite.rs.api.RSClient;

/**
 * One item lying on a tile: its id and quantity. The tile's items are a deque in
 * client.groundItems, and the scene shows the most valuable three.
 */
public class ScriptMath extends RenderableNode {
	/** x786704869 */
	int id;
	/** x-1888641939 */
	int quantity;

	ScriptMath() {
	}

	/** Tells the host the quantity is about to change; the old one is still stored. */
	void quantityChanged(int quantity) {
		// Posts only when the running client is an RSClient; otherwise the change goes unreported.
		if (ReferenceList.gameClient instanceof RSClient) {
			((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.ITEM_QUANTITY_CHANGED, this);
		}
	}

	@Override
	protected final Model findChild(byte guard) {
		// Both fields are read back with their multipliers, and the quantity is passed to getModel
		// together with the id's definition.
		return KeyOrderComparator.loadDefinition(this.id * 786704869, 1008177999).getModel(this.quantity * -1888641939, (byte) 0);
	}
}
