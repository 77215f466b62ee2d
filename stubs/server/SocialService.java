// Stands in for the social part of the game's world server: chat (game messages, public chat
// shown in the speaker's player update, private messages between sessions, friends chat messages,
// chat modes), the friends and ignore lists, friends chat channels (join, leave, kick, member
// updates), the clan channel and settings, and the grand exchange offers and trade history.
// One instance per game session; the sessions of one server share the accounts and channels.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Settings: -Dserver.friends, the names every account's friends list starts with, comma
 * separated (none); -Dserver.offers, the grand exchange offers every account starts with, as
 * slot:buy|sell:item:quantity:price, comma separated ("0:buy:0:100:5,1:sell:1:10:50"); each
 * active offer is filled a tenth a few seconds, and a filled one goes to the trade history;
 * -Dserver.clan, the name of the clan every account belongs to ("Stand-in"); -Dserver.socialPanel,
 * the interface group of the social panel (Content's 2; -1 for none), opened in 0:11 at the start.
 * <p>
 * Client packets: public chat (chatMessage: mode, colour, effect, Huffman text; mode 2 is friends
 * chat), NAMED_MESSAGE (private), CHAT_MODES, ADD_FRIEND / REMOVE_FRIEND / ADD_IGNORE /
 * REMOVE_IGNORE, NAME_COMMAND (a friend's friends chat rank), CHAT_MESSAGE (join a friends chat by
 * its owner's name), emptyUpdate (leave it), textMessage (kick a member).
 */
final class SocialService {

	static final int FRIENDS_LIST = GameSession.serverOpcode("FRIENDS_LIST");
	static final int FRIENDS_LIST_LOADING = GameSession.serverOpcode("FRIENDS_LIST_LOADING");
	static final int IGNORE_LIST = GameSession.serverOpcode("IGNORE_LIST");
	static final int FRIENDS_CHAT_CHANNEL = GameSession.serverOpcode("FRIENDS_CHAT_CHANNEL");
	static final int FRIENDS_CHAT_MEMBER = GameSession.serverOpcode("FRIENDS_CHAT_MEMBER");
	static final int CLAN_CHANNEL_FULL = GameSession.serverOpcode("CLAN_CHANNEL_FULL");
	static final int CLAN_CHANNEL_DELTA = GameSession.serverOpcode("CLAN_CHANNEL_DELTA");
	static final int CLAN_SETTINGS_FULL = GameSession.serverOpcode("CLAN_SETTINGS_FULL");
	static final int EXCHANGE_OFFER = GameSession.serverOpcode("EXCHANGE_OFFER");
	static final int EXCHANGE_EVENTS = GameSession.serverOpcode("EXCHANGE_EVENTS");
	static final int GAME_MESSAGE = GameSession.serverOpcode("GAME_MESSAGE");
	static final int PRIVATE_MESSAGE = GameSession.serverOpcode("PRIVATE_MESSAGE");
	static final int PRIVATE_MESSAGE_SENT = GameSession.serverOpcode("PRIVATE_MESSAGE_SENT");
	static final int FRIENDS_CHAT_MESSAGE = GameSession.serverOpcode("FRIENDS_CHAT_MESSAGE");
	static final int CHAT_FILTER = GameSession.serverOpcode("CHAT_FILTER");
	static final int IF_OPEN_SUB = GameSession.serverOpcode("IF_OPEN_SUB");
	/** The root interface's component the social panel opens in (0:11). */
	static final int PANEL_COMPONENT = 11;

	static final int PUBLIC_CHAT = GameSession.clientOpcode("chatMessage");
	static final int PRIVATE_CHAT = GameSession.clientOpcode("NAMED_MESSAGE");
	static final int CHAT_MODES = GameSession.clientOpcode("CHAT_MODES");
	static final int ADD_FRIEND = GameSession.clientOpcode("ADD_FRIEND");
	static final int REMOVE_FRIEND = GameSession.clientOpcode("REMOVE_FRIEND");
	static final int ADD_IGNORE = GameSession.clientOpcode("ADD_IGNORE");
	static final int REMOVE_IGNORE = GameSession.clientOpcode("REMOVE_IGNORE");
	static final int FRIEND_RANK = GameSession.clientOpcode("NAME_COMMAND");
	static final int JOIN_CHANNEL = GameSession.clientOpcode("CHAT_MESSAGE");
	static final int LEAVE_CHANNEL = GameSession.clientOpcode("emptyUpdate");
	static final int KICK = GameSession.clientOpcode("textMessage");

	/** Friends chat ranks (the client's FriendsChatRank values) and the leave marker. */
	static final int GUEST = -1;
	static final int FRIEND = 0;
	static final int OWNER = 7;
	static final int LEAVE = -128;
	/** Private chat modes (PrivateChatMode ids). */
	static final int PRIVATE_OFF = 0;
	static final int PRIVATE_FRIENDS = 1;
	/** Offer states as the exchange ops read them, and the type bit of the state byte. */
	static final int EMPTY = 0;
	static final int ACTIVE = 2;
	static final int DONE = 5;
	static final int SELL = 8;
	/** The client's limit of either list. */
	static final int LIST_LIMIT = 400;
	/** Ticks between two fills of the exchange. */
	static final int FILL_TICKS = 5;

	/** Guards everything the sessions share. */
	static final Object LOCK = new Object();
	static final Map<String, Account> ACCOUNTS = new HashMap<>();
	static final Map<String, SocialService> ONLINE = new LinkedHashMap<>();
	static final Map<String, Channel> CHANNELS = new HashMap<>();
	static final Clan CLAN = new Clan(System.getProperty("server.clan", "Stand-in"));
	static final Huffman HUFFMAN = new Huffman(AssetEncoders.huffman());

	/** What an account keeps between its sessions. */
	static final class Account {
		final String name;
		final List<String> friends = new ArrayList<>();
		/** Friends chat ranks the account gave its friends, by key. */
		final Map<String, Integer> ranks = new HashMap<>();
		final List<String> ignores = new ArrayList<>();
		int publicMode;
		int privateMode = 2;
		int tradeMode;
		/** Per slot: state byte, item, unit price, quantity, quantity done, price paid. */
		final int[][] offers = new int[8][6];
		/** Finished trades: type, item, world, time, price, quantity. */
		final List<long[]> history = new ArrayList<>();

		Account(String name) {
			this.name = name;
			for (String friend : System.getProperty("server.friends", "").split(",")) {
				if (!friend.isBlank()) {
					this.friends.add(friend.trim());
				}
			}
			for (String offer : System.getProperty("server.offers", "0:buy:0:100:5,1:sell:1:10:50").split(",")) {
				String[] part = offer.trim().split(":");
				if (part.length == 5) {
					this.offers[Integer.parseInt(part[0])] = new int[] {ACTIVE | (part[1].equals("sell") ? SELL : 0),
							Integer.parseInt(part[2]), Integer.parseInt(part[4]), Integer.parseInt(part[3]), 0, 0};
				}
			}
		}
	}

	/** A friends chat channel, named after its owner. */
	static final class Channel {
		final Account owner;
		final int kickRank = OWNER;
		final Map<String, SocialService> members = new LinkedHashMap<>();

		Channel(Account owner) {
			this.owner = owner;
		}

		int rank(SocialService member) {
			if (member.account == this.owner) {
				return OWNER;
			}
			String key = key(member.name);
			return containsKey(this.owner.friends, key) ? this.owner.ranks.getOrDefault(key, FRIEND) : GUEST;
		}
	}

	/** The clan: every account, its channel the ones online; the version counts the deltas sent. */
	static final class Clan {
		final String name;
		final long id;
		final List<String> online = new ArrayList<>();
		int version;

		Clan(String name) {
			this.name = name;
			this.id = name.hashCode() & 0xffffffffL;
		}
	}

	final String name;
	final int world;
	final Account account;
	private final Queue<Object[]> outgoing = new ConcurrentLinkedQueue<>();
	private Channel channel;
	private boolean online;
	private int ticks;
	/** Public chat said since the last player update: effects word and the Huffman text. */
	private byte[] chat;

	/** A session of the named account on the world served from the port. */
	SocialService(String name, int port) {
		this.name = name;
		this.world = port == 43594 ? 1 : port - 40000;
		synchronized (LOCK) {
			this.account = ACCOUNTS.computeIfAbsent(key(name), key -> new Account(name));
		}
	}

	/** The lists, channels and offers a session starts with; friends and clan hear of it. */
	void login() {
		synchronized (LOCK) {
			this.online = true;
			ONLINE.put(key(this.name), this);
			Account account = this.account;
			int panel = Integer.getInteger("server.socialPanel", 2);
			if (panel >= 0) {
				this.queue(IF_OPEN_SUB, new Packet().i(PANEL_COMPONENT).h(panel).b(1));
			}
			this.queue(CHAT_FILTER, new Packet().b(account.publicMode).b(account.privateMode).b(account.tradeMode));
			this.queue(FRIENDS_LIST_LOADING, new Packet());
			Packet friends = new Packet();
			for (String friend : account.friends) {
				this.friendRecord(friends, friend, false);
			}
			this.queue(FRIENDS_LIST, friends);
			Packet ignores = new Packet();
			for (String ignored : account.ignores) {
				ignores.b(0).s(ignored).s("").s("");
			}
			this.queue(IGNORE_LIST, ignores);
			// A new session is in no friends chat (a reconnecting client may still show one).
			this.queue(FRIENDS_CHAT_CHANNEL, new Packet());
			this.notifyFriends();

			// The clan channel (slot 0): the others see the member join, then this session gets
			// the whole channel at the version the deltas have reached, and the settings.
			CLAN.online.add(this.name);
			Packet delta = clanDelta().b(1).b(255).s(this.name).h(this.world).b(0).l(0).b(0);
			for (SocialService other : ONLINE.values()) {
				if (other != this) {
					other.queue(CLAN_CHANNEL_DELTA, delta);
				}
			}
			CLAN.version++;
			this.queue(CLAN_CHANNEL_FULL, clanChannel());
			this.queue(CLAN_SETTINGS_FULL, clanSettings());

			for (int slot = 0; slot < account.offers.length; ++slot) {
				if (account.offers[slot][0] != EMPTY) {
					this.queue(EXCHANGE_OFFER, this.offer(slot));
				}
			}
			this.queue(EXCHANGE_EVENTS, this.history());
			this.message(0, "Welcome to the stand-in world " + this.world + ".");
		}
	}

	/** The session ended: friends see it go, it leaves its channel and the clan channel. */
	void logout() {
		synchronized (LOCK) {
			if (!this.online) {
				return;
			}
			this.online = false;
			ONLINE.remove(key(this.name), this);
			this.notifyFriends();
			this.leave();
			int index = CLAN.online.indexOf(this.name);
			if (index >= 0) {
				CLAN.online.remove(index);
				Packet delta = clanDelta().b(3).h(index).b(0).b(255).b(0);
				for (SocialService other : ONLINE.values()) {
					other.queue(CLAN_CHANNEL_DELTA, delta);
				}
				CLAN.version++;
			}
		}
	}

	/** A client packet: the social ones are answered (on the next tick), the others are left. */
	void receive(int opcode, byte[] body) {
		ByteBuffer in = ByteBuffer.wrap(body);
		synchronized (LOCK) {
			if (opcode == PUBLIC_CHAT) {
				this.publicChat(in);
			} else if (opcode == PRIVATE_CHAT) {
				this.privateChat(LoginService.string(in), huffmanText(in));
			} else if (opcode == CHAT_MODES) {
				this.account.publicMode = in.get() & 255;
				this.account.privateMode = in.get() & 255;
				this.account.tradeMode = in.get() & 255;
				this.queue(CHAT_FILTER, new Packet().b(this.account.publicMode).b(this.account.privateMode).b(this.account.tradeMode));
			} else if (opcode == ADD_FRIEND) {
				this.addFriend(LoginService.string(in));
			} else if (opcode == REMOVE_FRIEND) {
				removeKey(this.account.friends, key(LoginService.string(in)));
			} else if (opcode == ADD_IGNORE) {
				this.addIgnore(LoginService.string(in));
			} else if (opcode == REMOVE_IGNORE) {
				removeKey(this.account.ignores, key(LoginService.string(in)));
			} else if (opcode == FRIEND_RANK) {
				this.setRank(LoginService.string(in), in.get());
			} else if (opcode == JOIN_CHANNEL) {
				this.join(LoginService.string(in));
			} else if (opcode == LEAVE_CHANNEL) {
				this.leave();
			} else if (opcode == KICK) {
				this.kick(LoginService.string(in));
			}
		}
	}

	/** Sends what was queued for this session, and moves the exchange on every few ticks. */
	void tick(InterfaceSession.Sender sender) throws IOException {
		if (++this.ticks % FILL_TICKS == 0) {
			synchronized (LOCK) {
				this.fillOffers();
			}
		}
		for (Object[] packet; (packet = this.outgoing.poll()) != null; ) {
			sender.send((Integer) packet[0], GameSession.Bits.of((byte[]) packet[1]));
		}
	}

	/**
	 * The public chat block of the player update (mask 0x1), or null when the player said
	 * nothing since the last update: effects (colour << 8 | effect, as unsigned short add LE), the
	 * player category and auto-chat flag (as byte sub), the length of the text and the text.
	 */
	synchronized byte[] takeChatBlock() {
		byte[] chat = this.chat;
		this.chat = null;
		return chat;
	}

	private void publicChat(ByteBuffer in) {
		int mode = in.get() & 255;
		int colour = in.get() & 255;
		int effect = in.get() & 255;
		int start = in.position();
		String text = huffmanText(in);
		if (mode == 2) {
			if (this.channel != null) {
				Packet message = new Packet().s(this.name).s(this.channel.owner.name).b(this.channel.rank(this)).t(text);
				for (SocialService member : this.channel.members.values()) {
					if (!containsKey(member.account.ignores, key(this.name))) {
						member.queue(FRIENDS_CHAT_MESSAGE, message);
					}
				}
			} else {
				this.message(0, "You are not currently in a friends chat channel.");
			}
			return;
		}
		int effects = colour << 8 | effect;
		Packet block = new Packet().b(effects + 128).b(effects >> 8).b(128).b(128).b(in.position() - start);
		block.write(in.array(), start, in.position() - start);
		synchronized (this) {
			this.chat = block.toByteArray();
		}
	}

	private void privateChat(String to, String text) {
		SocialService target = ONLINE.get(key(to));
		if (target == null || !target.accepts(this)) {
			this.message(0, "That player is currently offline.");
			return;
		}
		target.queue(PRIVATE_MESSAGE, new Packet().s(this.name).b(0).t(text));
		this.queue(PRIVATE_MESSAGE_SENT, new Packet().s(target.name).t(text));
	}

	/** Whether this session takes private messages from the other. */
	private boolean accepts(SocialService from) {
		String key = key(from.name);
		if (containsKey(this.account.ignores, key) || this.account.privateMode == PRIVATE_OFF) {
			return false;
		}
		return this.account.privateMode != PRIVATE_FRIENDS || containsKey(this.account.friends, key);
	}

	private void addFriend(String name) {
		Account friend = ACCOUNTS.get(key(name));
		if (friend == null && !isAccount(name)) {
			this.message(0, "Unable to add friend - unknown player.");
		} else if (containsKey(this.account.friends, key(name)) || this.account.friends.size() >= LIST_LIMIT) {
			this.message(0, "Unable to add friend - the list is full or holds the name.");
		} else {
			String display = friend != null ? friend.name : name;
			this.account.friends.add(display);
			this.queue(FRIENDS_LIST, this.friendRecord(new Packet(), display, false));
		}
	}

	private void addIgnore(String name) {
		if (!containsKey(this.account.ignores, key(name)) && this.account.ignores.size() < LIST_LIMIT) {
			this.account.ignores.add(name);
			this.queue(IGNORE_LIST, new Packet().b(0).s(name).s("").s(""));
		}
	}

	/** Sets a friend's rank in this account's friends chat; its channel's members see it. */
	private void setRank(String name, int rank) {
		String key = key(name);
		if (!containsKey(this.account.friends, key)) {
			return;
		}
		this.account.ranks.put(key, rank);
		this.queue(FRIENDS_LIST, this.friendRecord(new Packet(), find(this.account.friends, key), false));
		Channel channel = CHANNELS.get(key(this.name));
		SocialService member = channel != null ? channel.members.get(key) : null;
		if (member != null) {
			channel.members.values().forEach(each -> each.queue(FRIENDS_CHAT_MEMBER, memberUpdate(channel, member, false)));
		}
	}

	/** Joins the friends chat channel of the named owner (leaving the one it is in). */
	private void join(String ownerName) {
		Account owner = ACCOUNTS.get(key(ownerName));
		if (owner == null || containsKey(owner.ignores, key(this.name))) {
			this.message(0, "The channel you tried to join does not exist.");
			return;
		}
		this.leave();
		Channel channel = CHANNELS.computeIfAbsent(key(owner.name), key -> new Channel(owner));
		this.channel = channel;
		channel.members.put(key(this.name), this);
		Packet full = new Packet().s(owner.name).l(base37(owner.name)).b(channel.kickRank).h(channel.members.size());
		for (SocialService member : channel.members.values()) {
			full.s(member.name).h(member.world).b(channel.rank(member)).s("");
		}
		this.queue(FRIENDS_CHAT_CHANNEL, full);
		Packet joined = memberUpdate(channel, this, false);
		for (SocialService member : channel.members.values()) {
			if (member != this) {
				member.queue(FRIENDS_CHAT_MEMBER, joined);
			}
		}
		this.message(0, "Now talking in the friends chat channel of " + owner.name + ".");
	}

	/** Leaves the friends chat channel the session is in, if any. */
	private void leave() {
		Channel channel = this.channel;
		if (channel == null) {
			return;
		}
		Packet left = memberUpdate(channel, this, true);
		channel.members.remove(key(this.name));
		this.channel = null;
		for (SocialService member : channel.members.values()) {
			member.queue(FRIENDS_CHAT_MEMBER, left);
		}
		if (this.online) {
			this.queue(FRIENDS_CHAT_CHANNEL, new Packet());
		}
		if (channel.members.isEmpty()) {
			CHANNELS.remove(key(channel.owner.name));
		}
	}

	/** Kicks a member of lower rank from the channel, when this session's rank allows kicking. */
	private void kick(String name) {
		Channel channel = this.channel;
		SocialService target = channel != null ? channel.members.get(key(name)) : null;
		if (target == null || channel.rank(this) < channel.kickRank || channel.rank(target) >= channel.rank(this)) {
			this.message(0, "You are not allowed to kick " + name + ".");
			return;
		}
		target.leave();
		target.message(0, "You have been kicked from the channel.");
	}

	/** Fills a tenth of each active offer; a filled offer is done and goes to the history. */
	private void fillOffers() {
		int[][] offers = this.account.offers;
		for (int slot = 0; slot < offers.length; ++slot) {
			int[] offer = offers[slot];
			if ((offer[0] & 7) != ACTIVE) {
				continue;
			}
			offer[4] = Math.min(offer[3], offer[4] + Math.max(1, offer[3] / 10));
			offer[5] = offer[4] * offer[2];
			if (offer[4] == offer[3]) {
				offer[0] = offer[0] & SELL | DONE;
				this.account.history.add(new long[] {(offer[0] & SELL) >> 3, offer[1], this.world, System.currentTimeMillis(), offer[2], offer[3]});
				this.queue(EXCHANGE_EVENTS, this.history());
			}
			this.queue(EXCHANGE_OFFER, this.offer(slot));
		}
	}

	private Packet offer(int slot) {
		int[] offer = this.account.offers[slot];
		return new Packet().b(slot).b(offer[0]).h(offer[1]).i(offer[2]).i(offer[3]).i(offer[4]).i(offer[5]);
	}

	/** The trade history: count, then per trade its type, item, trader, world, time, price and quantity. */
	private Packet history() {
		Packet packet = new Packet().h(this.account.history.size());
		for (long[] trade : this.account.history) {
			packet.b((int) trade[0]).h((int) trade[1]).s(this.name).s("").h((int) trade[2]).l(trade[3]).i((int) trade[4]).i((int) trade[5]);
		}
		return packet;
	}

	/**
	 * One friends list record: rename flag, name, previous name, world (0 offline), friends chat
	 * rank, flags, the world's activity and location when online, and a trailing string.
	 */
	private Packet friendRecord(Packet packet, String friend, boolean renamed) {
		SocialService session = ONLINE.get(key(friend));
		int world = session != null && session.accepts(this) ? Math.min(session.world, 255) : 0;
		Account account = ACCOUNTS.get(key(friend));
		packet.h(renamed ? 1 : 0).s(account != null ? account.name : friend).s("").b(world);
		packet.h(this.account.ranks.getOrDefault(key(friend), FRIEND)).h(0);
		if (world > 0) {
			packet.s("").h(0).s("");
		}
		return packet.s("");
	}

	/** Tells every online session whose friends list holds this account where it now is. */
	private void notifyFriends() {
		for (SocialService other : ONLINE.values()) {
			if (other != this && containsKey(other.account.friends, key(this.name))) {
				other.queue(FRIENDS_LIST, other.friendRecord(new Packet(), this.account.name, false));
			}
		}
	}

	private static Packet memberUpdate(Channel channel, SocialService member, boolean left) {
		Packet packet = new Packet().s(member.name).h(member.world).b(left ? LEAVE : channel.rank(member));
		return left ? packet : packet.s("");
	}

	private static Packet clanDelta() {
		return new Packet().b(0).l(CLAN.id).i(CLAN.version);
	}

	/** Slot 0, the channel's id and version, the owner (none), and its members online. */
	private static Packet clanChannel() {
		Packet packet = new Packet().b(0).l(CLAN.id).i(CLAN.version).s("").h(CLAN.online.size());
		for (String member : CLAN.online) {
			SocialService session = ONLINE.get(key(member));
			packet.s(member).h(session != null ? session.world : 0).b(0);
		}
		return packet;
	}

	/** Slot 0: id, version, name, active, four flags, the members (every account), no bans or parameters. */
	private static Packet clanSettings() {
		Packet packet = new Packet().b(0).l(CLAN.id).i(0).s(CLAN.name).b(1).b(0).b(0).b(0).b(0).h(ACCOUNTS.size());
		for (Account member : ACCOUNTS.values()) {
			packet.l(base37(member.name)).s(member.name).b(0).i(0).h(0);
		}
		return packet.h(0).h(0);
	}

	/** A game message of the type (0 a plain game message), without a sender. */
	void message(int type, String text) {
		this.queue(GAME_MESSAGE, new Packet().smart(type).b(0).s(text));
	}

	private void queue(int opcode, Packet body) {
		this.outgoing.add(new Object[] {opcode, body.toByteArray()});
	}

	/** Whether the login service has the name among its accounts. */
	private static boolean isAccount(String name) {
		for (String account : System.getProperty("server.accounts", "player:password").split(",")) {
			if (key(account.split(":")[0]).equals(key(name))) {
				return true;
			}
		}
		return false;
	}

	/** A name as the client compares names: trimmed, lower case, spaces as underscores. */
	static String key(String name) {
		return name.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
	}

	private static boolean containsKey(List<String> names, String key) {
		return find(names, key) != null;
	}

	private static String find(List<String> names, String key) {
		for (String name : names) {
			if (key(name).equals(key)) {
				return name;
			}
		}
		return null;
	}

	private static void removeKey(List<String> names, String key) {
		names.removeIf(name -> key(name).equals(key));
	}

	/** A name as a base-37 number (a-z, 0-9 and the underscore), as the channel name goes. */
	static long base37(String name) {
		long value = 0;
		for (char c : key(name).toCharArray()) {
			value *= 37;
			if (c >= 'a' && c <= 'z') {
				value += c - 'a' + 1;
			} else if (c >= '0' && c <= '9') {
				value += c - '0' + 27;
			}
		}
		return value;
	}

	/** A Huffman-coded string as the client writes it: its length as a smart, then the code. */
	static String huffmanText(ByteBuffer in) {
		int first = in.get(in.position()) & 255;
		int length = first < 128 ? in.get() & 255 : (in.getShort() & 0xffff) - 32768;
		byte[] text = HUFFMAN.decode(in, length);
		return new String(text, ArchiveEncoder.CP1252);
	}

	/** A packet body writer: bytes, shorts, ints, longs, smarts, strings and Huffman text. */
	static final class Packet extends ByteArrayOutputStream {
		Packet b(int value) {
			this.write(value);
			return this;
		}

		Packet h(int value) {
			return this.b(value >> 8).b(value);
		}

		Packet i(int value) {
			return this.h(value >> 16).h(value);
		}

		Packet l(long value) {
			return this.i((int) (value >> 32)).i((int) value);
		}

		Packet smart(int value) {
			return value < 128 ? this.b(value) : this.h(value + 32768);
		}

		/** A cp1252 string ended by a zero byte. */
		Packet s(String text) {
			this.writeBytes(text.getBytes(ArchiveEncoder.CP1252));
			return this.b(0);
		}

		/** A Huffman-coded string: its length as a smart, then the code. */
		Packet t(String text) {
			byte[] bytes = text.getBytes(ArchiveEncoder.CP1252);
			this.smart(bytes.length);
			this.writeBytes(HUFFMAN.encode(bytes));
			return this;
		}
	}

	/**
	 * The chat code from its code lengths (the file the cache serves): codes are given in symbol
	 * order, each the lowest free code of its length that no code given before is a prefix of,
	 * which is the assignment the client's Huffman makes.
	 */
	static final class Huffman {
		final byte[] lengths;
		final int[] codes;

		Huffman(byte[] lengths) {
			this.lengths = lengths;
			this.codes = new int[lengths.length];
			List<int[]> taken = new ArrayList<>();
			for (int symbol = 0; symbol < lengths.length; ++symbol) {
				int length = lengths[symbol];
				if (length == 0) {
					continue;
				}
				int code = 0;
				boolean clash = true;
				while (clash) {
					clash = false;
					for (int[] other : taken) {
						int shorter = Math.min(length, other[1]);
						if (code >>> length - shorter == other[0] >>> other[1] - shorter) {
							clash = true;
							// Skip past the clashing prefix at this code's length.
							code = ((code >>> length - shorter) + 1) << length - shorter;
							break;
						}
					}
				}
				this.codes[symbol] = code;
				taken.add(new int[] {code, length});
			}
		}

		byte[] encode(byte[] text) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int bits = 0;
			int count = 0;
			for (byte value : text) {
				int length = this.lengths[value & 255];
				for (int bit = length - 1; bit >= 0; --bit) {
					bits = bits << 1 | this.codes[value & 255] >>> bit & 1;
					if (++count == 8) {
						out.write(bits);
						bits = 0;
						count = 0;
					}
				}
			}
			if (count > 0) {
				out.write(bits << 8 - count);
			}
			return out.toByteArray();
		}

		byte[] decode(ByteBuffer in, int count) {
			byte[] text = new byte[count];
			int code = 0;
			int length = 0;
			int current = 0;
			int bitsLeft = 0;
			for (int index = 0; index < count; ) {
				if (bitsLeft == 0) {
					current = in.get() & 255;
					bitsLeft = 8;
				}
				code = code << 1 | current >> --bitsLeft & 1;
				++length;
				for (int symbol = 0; symbol < this.codes.length; ++symbol) {
					if (this.lengths[symbol] == length && this.codes[symbol] == code) {
						text[index++] = (byte) symbol;
						code = 0;
						length = 0;
						break;
					}
				}
			}
			return text;
		}
	}
}
