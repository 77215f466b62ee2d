// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api;

import java.util.function.Consumer;

public interface MenuEntry {
	String getOption();

	String getTarget();

	int getIdentifier();

	int getType();

	int getParam0();

	int getParam1();

	int getItemId();

	Consumer<MenuEntry> getConsumer();

	void setOption(String option);

	void setTarget(String target);

	void setIdentifier(int identifier);

	void setType(int type);

	void setParam0(int param0);

	void setParam1(int param1);

	void setItemId(int itemId);
}
