// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

import java.awt.Dimension;
import java.util.Map;
import net.runelite.api.MenuEntry;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;
import org.slf4j.Logger;

/**
 * Declares only the client members used here, and no supertypes; RuneLite's real RSClient also
 * extends its Client interface, so code given an RSClient here cannot call Client methods.
 */
public interface RSClient {
	Callbacks getCallbacks();

	Logger getLogger();

	RSIterableNodeHashTable createIterableNodeHashTable(int size);

	MenuEntry createMenuEntry(String option, String target, int identifier, int opcode, int param0, int param1, int itemId, boolean forceLeftClick);

	Map getChatLineMap();

	ClanRank getClanRankFromRs(byte rank);

	RSLoginType getLoginType();

	RSUsername createName(String name, RSLoginType loginType);

	int[] getMenuArguments1();

	int[] getMenuArguments2();

	boolean[] getMenuForceLeftClick();

	int[] getMenuIdentifiers();

	int[] getMenuItemIds();

	int[] getMenuOpcodes();

	int getMenuOptionCount();

	String[] getMenuOptions();

	String[] getMenuTargets();

	Dimension getStretchedDimensions();

	RSMenuAction getTempMenuAction();

	RSEvictingDualNodeHashTable getVarbitCache();

	void invokeWidgetAction(int identifier, int param1, int param0, int itemId, String target);

	boolean isLowCpu();

	boolean isStretchedEnabled();

	void promptCredentials(boolean clearPassword);

	void setSelectedSceneTileX(int x);

	void setSelectedSceneTileY(int y);

	void setViewportWalking(boolean walking);

	boolean shouldRenderLoginScreenFire();

	void setMenuOptionCount(int count);

	void setCallbacks(Callbacks callbacks);

	void setLogger(Logger logger);

	void runScript(Object... args);

	void menuAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target);
}
