/*
 * Declares the outgoing packet table as constants, each pairing an opcode with a body length, plus
 * a static key-code buffer. The declared opcodes are all distinct: 0 to 35, 90 and 91. Declaration
 * order does not matter, because every constant is set when the class initializes; MINIMAP_WALK,
 * for example, sits after WIDGET_ACTION.
 */
package unnamed;

/**
 * An outgoing (client to server) packet type: its opcode and its body length. A length of -1 means
 * a one-byte size follows the opcode, -2 a two-byte size; the writer of the body fills it in. The
 * stand-in server reads the same table.
 */
public class PacketType2 {

	static final PacketType2 windowStatus = new PacketType2(0, 5);
	static final PacketType2 countInput = new PacketType2(1, 4);
	static final PacketType2 nameInput = new PacketType2(2, -1);
	static final PacketType2 textInput = new PacketType2(3, -1);
	static final PacketType2 valueInput = new PacketType2(4, 2);
	/**
	 * A two-byte size lets a body exceed 255 bytes, which a one-byte size cannot express.
	 */
	static final PacketType2 reportMessage = new PacketType2(5, -2);
	/**
	 * A length of 0 sends the opcode alone, with no body.
	 */
	static final PacketType2 RESET_CAMERA = new PacketType2(6, 0);
	static final PacketType2 textMessage = new PacketType2(7, -1);
	static final PacketType2 NAME_COMMAND = new PacketType2(8, -1);
	static final PacketType2 emptyUpdate = new PacketType2(9, -1);
	static final PacketType2 PLAYER_OPTION_1 = new PacketType2(10, 3);
	static final PacketType2 PLAYER_OPTION_4 = new PacketType2(11, 3);
	static final PacketType2 PLAYER_OPTION_6 = new PacketType2(12, 3);
	static final PacketType2 PLAYER_OPTION_7 = new PacketType2(13, 3);
	/**
	 * Thirteen is exactly what PlayerAppearance.writeTo writes: 1 gender byte, 7 body-part kits
	 * and 5 colours.
	 */
	static final PacketType2 UPDATE_APPEARANCE = new PacketType2(14, 13);
	static final PacketType2 dragPacket = new PacketType2(15, 14);
	static final PacketType2 clientSetting = new PacketType2(16, 9);
	static final PacketType2 CHAT_MODES = new PacketType2(17, 3);
	static final PacketType2 NAME_REPORT = new PacketType2(18, -1);
	static final PacketType2 NAMED_MESSAGE = new PacketType2(19, -2);
	static final PacketType2 CHAT_MESSAGE = new PacketType2(20, -1);
	static final PacketType2 CLAN_MEMBER_ACTION = new PacketType2(21, -1);
	static final PacketType2 FRAME = new PacketType2(22, -1);
	static final PacketType2 CLOSE_INTERFACE = new PacketType2(23, 0);
	static final PacketType2 chatMessage = new PacketType2(24, -1);
	static final PacketType2 PLAYER_REQUEST = new PacketType2(25, 0);
	static final PacketType2 ADD_FRIEND = new PacketType2(26, -1);
	static final PacketType2 REMOVE_FRIEND = new PacketType2(27, -1);
	static final PacketType2 ADD_IGNORE = new PacketType2(28, -1);
	static final PacketType2 REMOVE_IGNORE = new PacketType2(29, -1);
	static final PacketType2 CLIENT_CHEAT = new PacketType2(30, -1);
	static final PacketType2 WIDGET_ACTION = new PacketType2(32, 9);

	/**
	 * Key codes of the second key list (the first is Flags.flagValues); the keyboard handler fills
	 * them and idCount.
	 */
	static int[] idValues = new int[128];
	static int idCount;

	final int opcode;
	final int length;

	/**
	 * Both values are kept multiplied by a constant, so read them back by multiplying and never
	 * use the fields raw. nameInput, for example, is opcode 2 with a one-byte size prefix.
	 */
	PacketType2(int opcode, int length) {
		this.opcode = opcode * 1859658237;
		this.length = length * 1528500623;
	}

	/**
	 * Returns a new array holding the leading idValues entries, as many as idCount.
	 */
	static int[] collectIds(int guard) {
		// The copy is sized by idCount, so an idCount of 0 gives an empty array, and later writes
		// to idValues do not reach the copy. idCount must be at most 128, the length of idValues.
		int[] copy = new int[idCount];
		for (int index = 0; index < idCount; ++index) {
			copy[index] = idValues[index];
		}
		return copy;
	}

	static final PacketType2 MINIMAP_WALK = new PacketType2(31, 5);

	/** An op on a loc: op (1-5, 6 examine), loc id, tile x and y. */
	static final PacketType2 OPLOC = new PacketType2(33, 7);

	/** An op on an NPC: op (1-5, 6 examine), the NPC's index. */
	static final PacketType2 OPNPC = new PacketType2(34, 3);

	/** An op on a ground item: op (1-5, 6 examine), item id, tile x and y. */
	static final PacketType2 OPOBJ = new PacketType2(35, 7);
	/** ReflectionCheckData.answerPending and MouseRecorder.sendSamples. */
	static final PacketType2 REFLECTION_CHECK_REPLY = new PacketType2(90, -2);
	static final PacketType2 MOUSE_RECORD = new PacketType2(91, -2);
}
