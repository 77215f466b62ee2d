/*
 * Linked node holding a Username, a short slot and its creation time. The static helper passes a
 * widget item to the client's menu builder only when actionIndex is below the length of the item's
 * inventory-action array.
 */
package unnamed;

import net.runelite.rs.api.RSItemComposition;

public class ItemMenuEntry extends LinkNode
{

	// Creation time in seconds, stored multiplied by an encoding constant.
	public int timestamp = (int)(Clock2.currentTimeMillis(1223672293) / 1000L) * -489773937;

	public Username model;

	public short slot;

	static final void addItemMenuAction(Widget2 widget, GraphicsState item, int index, int actionIndex, boolean flag, byte guard) {
		if (((RSItemComposition)item).getInventoryActions().length > actionIndex) {
			client.copy$addWidgetItemMenuItem(widget, item, index, actionIndex, flag, (byte)33);
		}

	}

	ItemMenuEntry(Username model, int slot) {
		this.model = model;
		// Narrowing to short makes slots outside -32768..32767 wrap.
		this.slot = (short)slot;
	}

	static final int SLOT_LIMIT = 13;
}
