/*
 * Registers every incoming packet type in a 256-entry table indexed by opcode, then turns the raw
 * stream into calls. process frames each packet from the socket, and handle dispatches its body to
 * the matching reader, with small helpers for ignore checks, varps and client scripts. The writer
 * holds a partly read packet across calls. The packet buffer's array is reused for every body, so
 * a reader must finish with it before the next packet is read. The writer also keeps the last
 * three packet types handled.
 */
package unnamed;

import java.io.IOException;

import net.runelite.rs.api.RSServerPacket;

/**
 * An incoming (server to client) packet type: its opcode and body length (-1: a one-byte size
 * follows the opcode, -2: a two-byte size). The stand-in server uses the same table. process
 * reads the packets from the game connection and hands each body to the reader that the files
 * hold for it.
 */
public class ServerPacket implements RSServerPacket {

	/**
	 * Filled by the constructor, so every constant below and the zone loop register themselves
	 * when the class loads; a later type with the same opcode replaces the earlier one.
	 */
	static final ServerPacket[] byOpcode = new ServerPacket[256];

	static final ServerPacket FRIENDS_LIST = new ServerPacket(0, -2);
	/**
	 * Length 0 means no body, so handle runs with nothing read.
	 */
	static final ServerPacket FRIENDS_LIST_LOADING = new ServerPacket(1, 0);
	static final ServerPacket IGNORE_LIST = new ServerPacket(2, -2);
	static final ServerPacket FRIENDS_CHAT_CHANNEL = new ServerPacket(3, -2);
	static final ServerPacket FRIENDS_CHAT_MEMBER = new ServerPacket(4, -1);
	static final ServerPacket CLAN_CHANNEL_FULL = new ServerPacket(5, -2);
	static final ServerPacket CLAN_CHANNEL_DELTA = new ServerPacket(6, -2);
	static final ServerPacket CLAN_SETTINGS_FULL = new ServerPacket(7, -2);
	static final ServerPacket CLAN_SETTINGS_DELTA = new ServerPacket(8, -2);
	static final ServerPacket EXCHANGE_OFFER = new ServerPacket(9, 20);
	static final ServerPacket EXCHANGE_EVENTS = new ServerPacket(10, -2);
	static final ServerPacket GAME_MESSAGE = new ServerPacket(11, -1);
	static final ServerPacket PRIVATE_MESSAGE = new ServerPacket(12, -2);
	static final ServerPacket PRIVATE_MESSAGE_SENT = new ServerPacket(13, -2);
	static final ServerPacket FRIENDS_CHAT_MESSAGE = new ServerPacket(14, -2);
	static final ServerPacket CHAT_FILTER = new ServerPacket(15, 3);
	static final ServerPacket VARP_SMALL = new ServerPacket(16, 3);
	static final ServerPacket VARP_LARGE = new ServerPacket(17, 6);
	static final ServerPacket IF_CLOSE_SUB = new ServerPacket(18, 4);
	static final ServerPacket IF_SET_TEXT = new ServerPacket(19, -2);
	static final ServerPacket IF_SET_HIDE = new ServerPacket(20, 5);
	static final ServerPacket RUN_CLIENT_SCRIPT = new ServerPacket(21, -2);
	static final ServerPacket REBUILD_REGION = new ServerPacket(22, -2);
	static final ServerPacket REBUILD_INSTANCE = new ServerPacket(23, -2);
	static final ServerPacket PLAYER_INFO = new ServerPacket(24, -2);
	static final ServerPacket NPC_INFO_SMALL = new ServerPacket(25, -2);
	static final ServerPacket NPC_INFO_LARGE = new ServerPacket(26, -2);
	static final ServerPacket ZONE_BASE = new ServerPacket(27, 2);
	/**
	 * These opcodes are not contiguous: 39, 40, 41, 70, 71 and 90 lie above the zone range of 28
	 * to 38.
	 */
	static final ServerPacket PLAY_MUSIC = new ServerPacket(39, 2);
	static final ServerPacket PLAY_JINGLE = new ServerPacket(70, 2);
	static final ServerPacket SYNTH_SOUND = new ServerPacket(71, 5);
	static final ServerPacket IF_OPEN_TOP = new ServerPacket(40, 2);
	static final ServerPacket REFLECTION_CHECK = new ServerPacket(90, -2);
	static final ServerPacket IF_OPEN_SUB = new ServerPacket(41, 7);

	/**
	 * Zone updates, one opcode per kind (VarType), each of the fixed length its kind reads;
	 * SoundSystem.processSoundEvent reads them against the ZONE_BASE position. Its BOOLEAN (a loc
	 * removed) reads 2 bytes and FLOAT (a spot animation) 6, the other way round from VarType's codes.
	 */
	static final VarType[] zoneKinds = VarType.values();
	/**
	 * Needs one entry per VarType value, in declaration order; a shorter array makes the static
	 * loop throw.
	 */
	static final int[] zoneLengths = {15, 5, 2, 14, 3, 4, 7, 6, 5, 4, 5};
	static final int ZONE_FIRST_OPCODE = 28;

	static {
		// Example: kind 2 registers opcode 30 with length 2.
		for (int kind = 0; kind < zoneKinds.length; ++kind) {
			new ServerPacket(ZONE_FIRST_OPCODE + kind, zoneLengths[kind]);
		}
	}

	final int id;
	final int length;

	ServerPacket(int id, int length) {
		this.id = id;
		this.length = length;
		// Constructing a type is all it takes to make its opcode decodable.
		byOpcode[id] = this;
	}

	/**
	 * Reads and handles the packets that have fully arrived on the writer's connection. A packet
	 * whose opcode, size or body has not all arrived yet is kept in the writer (serverPacket and
	 * packetLength) and finished on a later call. Returns false without a connection. Incoming
	 * opcodes are unmasked with the packet buffer's cipher once the login has set it.
	 */
	static boolean process(OutgoingPacketWriter writer) throws IOException {
		BaseSocket socket = writer.getSinkAlt((byte) 0);
		if (socket == null) {
			return false;
		}

		BitReader buffer = writer.packetBuffer;
		while (true) {
			if (writer.serverPacket == null) {
				// Returning with nothing consumed lets a later call start here again; the partial
				// state lives on the writer, not in locals.
				if (!socket.isAvailable(1, (short) 0)) {
					return true;
				}

				socket.readFully(buffer.array, 0, 1, 0);
				buffer.offset = 0;
				// Only the opcode byte goes through the cipher; size prefixes and bodies are read
				// raw from the array.
				int opcode = buffer.cipher != null ? buffer.readOpcode(0) : buffer.readUnsignedByte(0);
				ServerPacket type = byOpcode[opcode];
				if (type == null) {
					// An unknown opcode cannot be skipped, because its length is unknown, so
					// reading stops with an IOException.
					throw new IOException("unknown server packet " + opcode);
				}

				writer.serverPacket = type;
				// Kept on the writer, so a size prefix that has not arrived yet can be waited for
				// on a later call.
				writer.packetLength = type.length * -1983054675;
			}

			int length = writer.packetLength * -1033255131;
			if (length == -1) {
				if (!socket.isAvailable(1, (short) 0)) {
					return true;
				}

				socket.readFully(buffer.array, 0, 1, 0);
				length = buffer.array[0] & 255;
			} else if (length == -2) {
				if (!socket.isAvailable(2, (short) 0)) {
					return true;
				}

				socket.readFully(buffer.array, 0, 2, 0);
				length = (buffer.array[0] & 255) << 8 | buffer.array[1] & 255;
			}

			// The resolved size replaces the -1 or -2 marker, so a later call waiting for the body
			// does not read the prefix again. Example: prefix bytes 01 2C give 300.
			writer.packetLength = length * -1983054675;
			// Waits until the whole body is available before reading any of it.
			if (length > 0 && !socket.isAvailable(length, (short) 0)) {
				return true;
			}

			if (length > 0) {
				socket.readFully(buffer.array, 0, length, 0);
			}

			// Handlers read from offset 0 of the shared array, which now holds this body.
			buffer.offset = 0;
			writer.pendingCount = 0;
			ServerPacket type = writer.serverPacket;
			writer.thirdLastServerPacket = writer.secondLastServerPacket;
			writer.secondLastServerPacket = writer.lastServerPacket;
			writer.lastServerPacket = type;
			handle(type, buffer, length);
			writer.serverPacket = null;
		}
	}

	/**
	 * Hands one packet body to its reader. A change of the friends or ignore list, the friends
	 * chat, the clan channel or settings, or the exchange offers stamps its transmit counter
	 * (client.eventCycle) for the widgets' transmit listeners (script ops 1419, 1420, 1421, 1422).
	 */
	static void handle(ServerPacket type, BitReader buffer, int length) {
		// Zone opcodes are matched by range because they have no named constants; the opcode minus
		// 28 picks the VarType.
		if (type.id >= ZONE_FIRST_OPCODE && type.id < ZONE_FIRST_OPCODE + zoneKinds.length) {
			SoundSystem.processSoundEvent(zoneKinds[type.id - ZONE_FIRST_OPCODE], (short) 1126);
		} else if (type == ZONE_BASE) {
			client.chunkBaseX = buffer.readUnsignedByte(0) * 1048724031;
			client.chunkBaseY = buffer.readUnsignedByte(0) * 684495813;
		} else if (type == FRIENDS_LIST_LOADING) {
			// The state goes to 1 here and to 2 when FRIENDS_LIST itself arrives.
			VarpBits.varpCache.state = 1 * 1902772015;
			client.playerCountCycle = client.eventCycle * -407300037;
		} else if (type == FRIENDS_LIST) {
			VarpBits.varpCache.entries.readUpdates(buffer, length, 1793281005);
			VarpBits.varpCache.state = 2 * 1902772015;
			friendsChanged();
			client.playerCountCycle = client.eventCycle * -407300037;
		} else if (type == IGNORE_LIST) {
			VarpBits.varpCache.altEntries.readLinkedEntries(buffer, length, (byte) 26);
			TimedEntry.flushQueue((byte) 0);
			client.playerCountCycle = client.eventCycle * -407300037;
		} else if (type == FRIENDS_CHAT_CHANNEL) {
			client.cameraCycle = client.eventCycle * -1319385469;
			// An empty body drops the channel object. Otherwise it is created once and then
			// refilled from the full member list.
			if (length == 0) {
				ScriptVarEntry.registry = null;
			} else {
				if (ScriptVarEntry.registry == null) {
					ScriptVarEntry.registry = new FriendsChatChannel(PlayerSyncManager.cachedPacket, RuneClient.localPlayer);
				}

				ScriptVarEntry.registry.readMembersFull(buffer, 2, 0);
			}
		} else if (type == FRIENDS_CHAT_MEMBER) {
			client.cameraCycle = client.eventCycle * -1319385469;
			if (ScriptVarEntry.registry != null) {
				ScriptVarEntry.registry.readMemberUpdate(buffer, -2127921125);
			}
		} else if (type == CLAN_CHANNEL_FULL) {
			client.statusCycle = client.eventCycle * -250049993;
			int slot = buffer.readUnsignedByte(0);
			// A body holding only the slot byte clears that slot; anything longer is decoded as a
			// full channel.
			client.clanChannels[slot] = length == 1 ? null : new CodecHelper(buffer);
		} else if (type == CLAN_CHANNEL_DELTA) {
			client.statusCycle = client.eventCycle * -250049993;
			int slot = buffer.readUnsignedByte(0);
			new SyncStore(buffer).apply(client.clanChannels[slot]);
		} else if (type == CLAN_SETTINGS_FULL) {
			client.statusCycle = client.eventCycle * -250049993;
			int slot = buffer.readUnsignedByte(0);
			client.clanSettings[slot] = length == 1 ? null : new Canvas2(buffer);
		} else if (type == CLAN_SETTINGS_DELTA) {
			client.statusCycle = client.eventCycle * -250049993;
			int slot = buffer.readUnsignedByte(0);
			new Container(buffer).applyAll(client.clanSettings[slot]);
		} else if (type == EXCHANGE_OFFER) {
			client.customCycle = client.eventCycle * -909639441;
			int slot = buffer.readUnsignedByte(0);
			client.slots[slot] = new ExchangeOffer(buffer);
		} else if (type == EXCHANGE_EVENTS) {
			client.customCycle = client.eventCycle * -909639441;
			WidgetManager.registry = new WidgetManager(buffer);
		} else if (type == GAME_MESSAGE) {
			int messageType = buffer.readSmart(0);
			// A flag byte of 1 means a sender name follows; otherwise the name is empty.
			String name = buffer.readUnsignedByte(0) == 1 ? buffer.readString(0) : "";
			MessageCache.sendMessage(messageType, name, buffer.readString(0));
		} else if (type == PRIVATE_MESSAGE) {
			String name = buffer.readString(0);
			// Read and dropped, to keep the offset on the text that follows.
			buffer.readUnsignedByte(0);
			String text = OccluderData.readString(buffer, 0);
			// Messages from ignored names are read in full but not passed on.
			if (!isIgnored(name)) {
				MessageCache.sendMessage(3, name, text);
			}
		} else if (type == PRIVATE_MESSAGE_SENT) {
			String name = buffer.readString(0);
			MessageCache.sendMessage(6, name, OccluderData.readString(buffer, 0));
		} else if (type == FRIENDS_CHAT_MESSAGE) {
			String name = buffer.readString(0);
			String channel = buffer.readString(0);
			buffer.readUnsignedByte(0);
			String text = OccluderData.readString(buffer, 0);
			if (!isIgnored(name)) {
				ChatChannel.sendChatMessage(9, name, text, channel, (byte) 0);
			}
		} else if (type == CHAT_FILTER) {
			client.pendingId = buffer.readUnsignedByte(0) * 1951337261;
			PrivateChatMode mode = PrivateChatMode.fromId(buffer.readUnsignedByte(0));
			// An unknown mode id falls back to FRIENDS.
			SpriteSlotEntry.recordCache = mode != null ? mode : PrivateChatMode.FRIENDS;
			client.sessionToken = buffer.readUnsignedByte(0) * 585883959;
		} else if (type == VARP_SMALL) {
			// A two-byte id plus a one-byte value here, or a four-byte value for VARP_LARGE,
			// matching lengths 3 and 6.
			setVarp(buffer.readUnsignedShort(0), buffer.readByte(0));
		} else if (type == VARP_LARGE) {
			setVarp(buffer.readUnsignedShort(0), buffer.readInt(0));
		} else if (type == IF_CLOSE_SUB) {
			// Keyed by the component the sub-interface sits in; if none is open there, nothing
			// happens.
			SpriteModalWidget parent = (SpriteModalWidget) client.subInterfaces.get((long) buffer.readInt(0));
			if (parent != null) {
				ChatChannel.closeWidget(parent, true, (byte) -126);
			}
		} else if (type == IF_SET_TEXT) {
			Widget2 widget = SpotAnimationDefinition.getTile(buffer.readInt(0), (short) -1244);
			String text = buffer.readString(0);
			// Only a real change invalidates the widget, so a repeated identical packet triggers
			// no refresh.
			if (widget != null && !text.equals(widget.text)) {
				widget.text = text;
				WidgetRefresh.invalidate(widget, 2002811679);
			}
		} else if (type == IF_SET_HIDE) {
			Widget2 widget = SpotAnimationDefinition.getTile(buffer.readInt(0), (short) -1244);
			boolean hidden = buffer.readUnsignedByte(0) == 1;
			if (widget != null && hidden != widget.hidden) {
				widget.hidden = hidden;
				WidgetRefresh.invalidate(widget, 2002811679);
			}
		} else if (type == RUN_CLIENT_SCRIPT) {
			runClientScript(buffer);
		} else if (type == REBUILD_REGION) {
			MapRegion.loadRegions(false, buffer, (byte) 8);
		} else if (type == REBUILD_INSTANCE) {
			MapRegion.loadRegions(true, buffer, (byte) 8);
		} else if (type == PLAYER_INFO) {
			SecureRandomHolder.updatePlayerInfo(buffer, length, -907276343);
		} else if (type == NPC_INFO_SMALL) {
			GaussianKernel.syncNpcs(false, buffer, 688811607);
		} else if (type == NPC_INFO_LARGE) {
			GaussianKernel.syncNpcs(true, buffer, 688811607);
		} else if (type == REFLECTION_CHECK) {
			BufferWriter.pendingChecks.add(ReflectionCheckData.read(buffer));
		} else if (type == IF_OPEN_TOP) {
			// Sets the root interface, loads its group and runs its onLoad listeners.
			int group = buffer.readUnsignedShort(0);
			client.rootInterface = group * -1801002535;
			FloorOverlayDefinition.loadFileGroup(group, 0);
			FloatEntryComparator.refreshCache(group, 1, 0);
		} else if (type == IF_OPEN_SUB) {
			// The component the interface opens in, the interface, its modal mode.
			int parent = buffer.readInt(0);
			int group = buffer.readUnsignedShort(0);
			SpriteModalWidget.open(parent, group, buffer.readUnsignedByte(0));
		} else if (type == PLAY_MUSIC) {
			int track = buffer.readUnsignedShort(0);
			// An id of 65535 is passed on as -1.
			HttpMethod.updateSyncIndex(track == 65535 ? -1 : track, (short) 4101);
		} else if (type == PLAY_JINGLE) {
			int jingle = buffer.readUnsignedShort(0);
			ViewState.handleSelection(jingle == 65535 ? -1 : jingle, 0, (byte) 0);
		} else if (type == SYNTH_SOUND) {
			int sound = buffer.readUnsignedShort(0);
			int loops = buffer.readUnsignedByte(0);
			// Reads the sound id, the loop count and a third unsigned short in that order: 2 + 1 +
			// 2 = 5 bytes, the type's length.
			RuneClient.queueSound(sound, loops, buffer.readUnsignedShort(0), (byte) 0);
		}
	}

	/**
	 * After the friends list changed: the cached is-friend answers of friends chat members and
	 * chat messages are dropped.
	 */
	static void friendsChanged() {
		if (ScriptVarEntry.registry != null) {
			ScriptVarEntry.registry.clearAllMemberStates(0);
		}

		MessageCache.resetMessages();
	}

	static boolean isIgnored(String name) {
		return VarpBits.varpCache.containsNameAlt(new Username(name, PlayerSyncManager.cachedPacket), 0);
	}

	/**
	 * Stores a varp from the server in both the server and the client copy, and records the id
	 * in the last-32 change ring so widgets' var-change events fire.
	 */
	static void setVarp(int id, int value) {
		// Both copies get the value, so any client-side change to this varp is overwritten.
		VarpBits.varpValues[id] = value;
		VarpBits.varpStates[id] = value;
		client.settingsChanged(id);
	}

	/**
	 * Reads a script invocation: the argument types as a string ('s' for a string, anything else
	 * an int), the arguments in reverse order, then the script id; and runs it.
	 */
	static void runClientScript(BitReader buffer) {
		String types = buffer.readString(0);
		Object[] args = new Object[types.length() + 1];
		// Reads from the last type character back to the first, storing at index + 1 so args keeps
		// declaration order with the script id at 0. Example: types "is" reads a string into
		// args[2], then an int into args[1], then the id into args[0].
		for (int index = types.length() - 1; index >= 0; --index) {
			if (types.charAt(index) == 's') {
				args[index + 1] = buffer.readString(0);
			} else {
				args[index + 1] = buffer.readInt(0);
			}
		}

		args[0] = buffer.readInt(0);
		LoadRequest request = new LoadRequest();
		request.handler = args;
		NodeIterator.showLoadingScreen(request, (byte) -44);
	}
}
