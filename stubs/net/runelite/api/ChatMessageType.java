// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api;

public enum ChatMessageType {
	/**
	 * The host lists many more types; other codes give UNKNOWN here.
	 */
	UNKNOWN(-1), GAMEMESSAGE(0), PUBLICCHAT(2), PRIVATECHAT(3), CLAN_CHAT(41), CLAN_MESSAGE(44), CLAN_GIM_CHAT(-2), CLAN_GIM_MESSAGE(-3);

	private final int type;

	ChatMessageType(int type) {
		this.type = type;
	}

	public static ChatMessageType of(int type) {
		for (ChatMessageType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
