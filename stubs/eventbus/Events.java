// Stands in for the host program's API: written from what this client calls through it.
package eventbus;

/** Keys of the events that the client posts to its host. */
public final class Events {
	public static final String CHAT_MESSAGE = "ChatMessage";
	public static final String CHEAT_ENTERED = "CheatEntered";
	public static final String FRIENDS_CHAT_CHANGED = "FriendsChatChanged";
	public static final String FRIENDS_CHAT_MEMBER_JOINED = "FriendsChatMemberJoined";
	public static final String FRIENDS_CHAT_MEMBER_LEFT = "FriendsChatMemberLeft";
	public static final String GRAND_EXCHANGE_SEARCHED = "GrandExchangeSearched";
	public static final String MENU_OPTION_CLICKED = "MenuOptionClicked";
	public static final String NAMEABLE_NAME_CHANGED = "NameableNameChanged";
	public static final String PACKET_SENT = "PacketSent";
	public static final String POST_STRUCT_COMPOSITION = "PostStructComposition";
	public static final String VARCLIENT_INT_CHANGED = "VarClientIntChanged";
	public static final String VARCLIENT_STR_CHANGED = "VarClientStrChanged";

	private Events() {
	}

	public static final String OVERHEAD_TEXT_CHANGED = "OverheadTextChanged";

	public static final String INTERACTING_CHANGED = "InteractingChanged";

	public static final String GRAPHIC_CHANGED = "GraphicChanged";

	public static final String ANIMATION_CHANGED = "AnimationChanged";

	public static final String NPC_CHANGED = "NpcChanged";

	public static final String ITEM_QUANTITY_CHANGED = "ItemQuantityChanged";
}
