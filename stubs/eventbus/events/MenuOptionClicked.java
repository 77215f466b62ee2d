// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;

public final class MenuOptionClicked {
	private final MenuEntry menuEntry;
	private int itemId;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry) {
		this.menuEntry = menuEntry;
		this.itemId = menuEntry.getItemId();
	}

	public String getMenuOption() {
		return menuEntry.getOption();
	}

	public String getMenuTarget() {
		return menuEntry.getTarget();
	}

	public int getId() {
		return menuEntry.getIdentifier();
	}

	public MenuAction getMenuAction() {
		return MenuAction.of(menuEntry.getType());
	}

	public int getParam0() {
		return menuEntry.getParam0();
	}

	public int getParam1() {
		return menuEntry.getParam1();
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void consume() {
		consumed = true;
	}

	public boolean getConsumed() {
		return consumed;
	}

	@Override
	public String toString() {
		return "MenuOptionClicked(" + getMenuOption() + ", " + getMenuTarget() + ", " + getMenuAction() + ")";
	}
}
