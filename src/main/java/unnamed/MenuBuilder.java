/*
 * Adds one player's entry to the scene menu, but only while an item is selected or a targeting
 * action is active; otherwise it adds nothing. The text reads as the selected name, the arrow,
 * then the player's name in white.
 */
package unnamed;

/**
 * Static holder: the player entries of the scene menu (the original that the host's
 * StringScriptOp.addPlayerMenuIfDrawn wraps). With an item selected the entry is "Use" (14),
 * in target mode the selected action (15); the identifier is the player index, x and y the tile.
 */
public class MenuBuilder {

	static void copy$addPlayerToMenu(ClientStatics player, int index, int x, int y, int guard) {
		// The colour tag for 0xFFFFFF goes before the display name.
		String name = SoundCache.toColorTag(16777215, (byte) -1) + player.displayName;
		// Item selection is checked first, so it wins over an active targeting action.
		if (client.selectionState * 1548097615 == 1) {
			ContentType.addMenuEntry(Int3.useOption, client.selectedItemName + " " + MarkupText.ARROW + " " + name, 14, index, x, y, -1, false,
					2129607347);
		} else if (client.selectionActive) {
			ContentType.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + name, 15, index, x, y, -1,
					false, 2129607347);
		}
	}
}
