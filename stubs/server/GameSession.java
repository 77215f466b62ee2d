// Stands in for the game's world server: the smallest game session that drives the client after
// a login. It sends the region, opens the root interface, and every tick (600 ms) the player and
// NPC updates: the player walks where the client asks, two NPCs wander. Packets are framed with
// the client's own tables (unnamed.ServerPacket, unnamed.PacketType2) and ISAAC-coded opcodes.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Settings: -Dserver.spawn, the player's start tile x,y (3222,3222; the map files of the region
 * around it are in the content); -Dserver.rootInterface, the interface group opened as the root
 * (0).
 */
final class GameSession {

	static final int TICK = 600;
	/** Step directions of the client's movement codes (Actor2.STEP_X, STEP_Y). */
	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

	static final int REBUILD_REGION = serverOpcode("REBUILD_REGION");
	static final int PLAYER_INFO = serverOpcode("PLAYER_INFO");
	static final int NPC_INFO = serverOpcode("NPC_INFO_SMALL");
	static final int IF_OPEN_TOP = serverOpcode("IF_OPEN_TOP");
	static final int MINIMAP_WALK = clientOpcode("MINIMAP_WALK");

	final int index;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final Isaac inCipher;
	private final Isaac outCipher;
	private volatile boolean closed;
	/** The interfaces, variables and cheats of the session (InterfaceSession). */
	private final InterfaceSession interfaces = new InterfaceSession();
	/** The answers to ops on locs and NPCs (Interactions). */
	private final Interactions interactions = new Interactions();
	/** The hits actors take and their health bars (Combat). */
	private final Combat combat = new Combat();
	/** Whether the player's look (PlayerLook) has gone out in a PLAYER_INFO. */
	private boolean lookSent;
	/** The social part of the session (SocialService), set by the login service. */
	SocialService social;
	/** The reflection check and the mouse recordings (ClientChecks). */
	private final ClientChecks checks = new ClientChecks();
	/** The music and sound packets (SoundService). */
	private final SoundService sounds = new SoundService();
	/** The zone updates near the start tile (ZoneUpdates), made with the region. */
	private ZoneUpdates zones;

	private int x;
	private int y;
	private int targetX = -1;
	private int targetY = -1;
	/** Bit 1 of each player's flags picks the pass it is read in, as the client keeps them. */
	private final int[] flags = new int[2048];
	/** The NPCs in the client's list order, and the ones not known to it yet. */
	private final List<Npc> known = new ArrayList<>();
	private final List<Npc> added = new ArrayList<>();
	private final Random random = new Random();

	/** An NPC wandering a tile at a time around its home. */
	static final class Npc {
		final int index;
		final int id;
		int x;
		int y;
		final int homeX;
		final int homeY;

		Npc(int index, int id, int x, int y) {
			this.index = index;
			this.id = id;
			this.x = this.homeX = x;
			this.y = this.homeY = y;
		}
	}

	GameSession(Socket socket, DataInputStream in, OutputStream out, int[] seed, int index) {
		this.socket = socket;
		this.in = in;
		this.out = new DataOutputStream(out);
		this.index = index;
		this.inCipher = new Isaac(seed);
		int[] outSeed = seed.clone();
		for (int i = 0; i < outSeed.length; i++) {
			outSeed[i] += 50;
		}
		this.outCipher = new Isaac(outSeed);
		String[] spawn = System.getProperty("server.spawn", "3222,3222").split(",");
		this.x = Integer.parseInt(spawn[0].trim());
		this.y = Integer.parseInt(spawn[1].trim());
		this.added.add(new Npc(1, 0, this.x + 3, this.y + 2));
		this.added.add(new Npc(2, 1, this.x - 4, this.y + 1));
	}

	/**
	 * The rest of the login reply after the success code: access level, members flag, the local
	 * player's index, then the player setup bits (PlayerSyncManager.readLocalPlayerSetup): 30 bits
	 * of plane, x and y, and 18 bits for each other player slot.
	 */
	void sendLoginReply() throws IOException {
		Bits setup = new Bits(4608);
		setup.put(30, this.x << 14 | this.y);
		for (int other = 1; other < 2048; other++) {
			if (other != this.index) {
				setup.put(18, 0);
			}
		}
		this.out.writeByte(LoginService.SUCCESS);
		this.out.writeByte(0);
		this.out.writeByte(0);
		this.out.writeShort(this.index);
		this.out.writeShort(setup.length());
		this.out.write(setup.data, 0, setup.length());
		this.out.flush();
	}

	/** A reconnect goes on where the session it replaces left the player. */
	void resume(GameSession old) {
		this.x = old.x;
		this.y = old.y;
	}

	/** Sends the region and the root interface, then ticks until the client leaves. */
	void run() throws IOException {
		this.sendLoginReply();
		this.zones = new ZoneUpdates(this.x, this.y);
		Thread reader = new Thread(this::read, "session-" + this.index);
		reader.setDaemon(true);
		reader.start();
		// REBUILD_REGION (MapRegion.loadRegions): chunk y, chunk x, and 4 key words for each
		// region of the 3 by 3 around the chunk.
		Bits region = new Bits(4 + 2 + 9 * 16);
		region.put(16, this.y >> 3);
		region.put(16, this.x >> 3);
		region.put(16, 9);
		region.position += 9 * 16 * 8;
		this.send(REBUILD_REGION, region);
		Bits root = new Bits(2);
		root.put(16, Integer.getInteger("server.rootInterface", 0));
		this.send(IF_OPEN_TOP, root);
		this.interfaces.start();
		if (this.social != null) {
			this.social.login();
		}
		try {
			for (long next = System.currentTimeMillis(); !this.closed; ) {
				this.tick();
				next += TICK;
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void close() {
		this.closed = true;
		if (this.social != null) {
			this.social.logout();
		}
		try {
			this.socket.close();
		} catch (IOException e) {
			// closed already
		}
	}

	/** Reads the client's packets until it leaves or logs out: a walk sets the player's target. */
	private void read() {
		int[] lengths = clientLengths();
		try {
			while (!this.closed && !this.interfaces.loggedOut) {
				int opcode = this.in.readUnsignedByte() - this.inCipher.next() & 255;
				int length = lengths[opcode];
				if (length == Integer.MIN_VALUE) {
					FileServer.log("session: unknown client packet " + opcode + "; closing");
					break;
				}
				length = length == -1 ? this.in.readUnsignedByte() : length == -2 ? this.in.readUnsignedShort() : length;
				byte[] body = new byte[length];
				this.in.readFully(body);
				this.interfaces.handle(opcode, body);
				this.interactions.receive(opcode, body);
				this.zones.receive(opcode, body);
				this.combat.receive(opcode, body);
				if (this.social != null) {
					this.social.receive(opcode, body);
				}
				this.checks.receive(opcode, body);
				if (opcode == MINIMAP_WALK) {
					synchronized (this) {
						this.targetX = (body[0] & 255) << 8 | body[1] & 255;
						this.targetY = (body[2] & 255) << 8 | body[3] & 255;
					}
				}
			}
		} catch (IOException e) {
			// the client left
		}
		this.close();
	}

	/** One tick: the player steps towards its target, the NPCs wander, and both updates go out. */
	private void tick() throws IOException {
		int direction = -1;
		synchronized (this) {
			if (this.targetX >= 0 && (this.targetX != this.x || this.targetY != this.y)) {
				direction = direction(Integer.signum(this.targetX - this.x), Integer.signum(this.targetY - this.y));
				this.x += STEP_X[direction];
				this.y += STEP_Y[direction];
			}
		}
		if (this.social != null) {
			this.social.tick(this::send);
		}
		this.checks.tick(this::send);
		this.interfaces.flush(this::send);
		this.interactions.tick(this::send);
		this.combat.tick();
		this.sounds.tick(this::send, this.x - this.zones.baseX, this.y - this.zones.baseY);
		this.zones.tick(this::send);
		this.send(PLAYER_INFO, this.playerInfo(direction));
		this.send(NPC_INFO, this.npcInfo());
	}

	/**
	 * PLAYER_INFO in the four passes of SecureRandomHolder.updatePlayerInfo: active players with
	 * flag bit 1 clear, then set, then inactive players with it set, then clear. Each pass is a bit
	 * run ended at a byte. The local player walks (1, its update bit, mode 1, 3-bit direction),
	 * has only an update (1, 1, mode 0) or is skipped with the others (0 and a count of the
	 * following skipped ones). Its update block follows the passes.
	 */
	private Bits playerInfo(int direction) {
		Bits bits = new Bits(1024);
		// The local player's update block (mask, then its blocks): public chat (SocialService), a
		// hit (Combat) and, in the first one, its look (PlayerLook).
		byte[] chat = this.social != null ? this.social.takeChatBlock() : null;
		byte[] hit = this.combat.playerUpdate();
		byte[] look = this.lookSent ? null : PlayerLook.block("Player");
		this.lookSent = true;
		byte[] update = chat == null && hit == null && look == null ? null
				: ByteBuffer.allocate(1 + (chat == null ? 0 : chat.length) + (hit == null ? 0 : hit.length) + (look == null ? 0 : look.length))
						.put((byte) ((chat == null ? 0 : 1) | (hit == null ? 0 : 32) | (look == null ? 0 : 4))).put(chat == null ? new byte[0] : chat)
						.put(hit == null ? new byte[0] : hit).put(look == null ? new byte[0] : look).array();
		boolean listed = direction >= 0 || update != null;
		for (int pass = 0; pass < 4; pass++) {
			boolean active = pass < 2;
			int flagged = pass == 1 || pass == 2 ? 1 : 0;
			List<Integer> members = new ArrayList<>();
			for (int player = 1; player < 2048; player++) {
				if ((player == this.index) == active && (this.flags[player] & 1) == flagged) {
					members.add(player);
				}
			}
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i) == this.index && listed) {
					bits.put(1, 1);
					bits.put(1, update != null ? 1 : 0);
					bits.put(2, direction >= 0 ? 1 : 0);
					if (direction >= 0) {
						bits.put(3, direction);
					}
					continue;
				}
				int run = 0;
				while (i + 1 + run < members.size() && !(members.get(i + 1 + run) == this.index && listed)) {
					run++;
				}
				bits.put(1, 0);
				bits.putCount(run);
				for (int skipped = i; skipped <= i + run; skipped++) {
					this.flags[members.get(skipped)] |= 2;
				}
				i += run;
			}
			bits.align();
		}
		for (int player = 1; player < 2048; player++) {
			this.flags[player] >>= 1;
		}
		for (int i = 0; update != null && i < update.length; i++) {
			bits.put(8, update[i] & 255);
		}
		return bits;
	}

	/**
	 * NPC_INFO_SMALL (GaussianKernel.syncNpcs): the count of NPCs the client knows, for each a
	 * changed bit (then mode 1, a 3-bit direction and an update bit, or mode 0 for an update
	 * alone), then the new ones: index, no update block, direction, no extra word, y and x from
	 * the local player (5 bits each) with the jump bit between, and the 14-bit id; then, ended by
	 * index 32767, the update blocks (Interactions) in the order of their NPCs.
	 */
	private Bits npcInfo() {
		Bits bits = new Bits(256);
		bits.put(8, this.known.size());
		List<byte[]> updates = new ArrayList<>();
		for (Npc npc : this.known) {
			int step = this.random.nextInt(16);
			int nextX = step < 8 ? npc.x + STEP_X[step] : npc.x;
			int nextY = step < 8 ? npc.y + STEP_Y[step] : npc.y;
			byte[] update = this.interactions.npcUpdate(npc.index);
			update = update != null ? update : this.combat.npcUpdate(npc.index);
			if (update != null) {
				updates.add(update);
			}
			if (step < 8 && Math.abs(nextX - npc.homeX) <= 3 && Math.abs(nextY - npc.homeY) <= 3) {
				npc.x = nextX;
				npc.y = nextY;
				bits.put(1, 1);
				bits.put(2, 1);
				bits.put(3, step);
				bits.put(1, update == null ? 0 : 1);
			} else if (update != null) {
				bits.put(1, 1);
				bits.put(2, 0);
			} else {
				bits.put(1, 0);
			}
		}
		for (Npc npc : this.added) {
			bits.put(15, npc.index);
			bits.put(1, 0);
			bits.put(3, 0);
			bits.put(1, 0);
			bits.put(5, npc.y - this.y);
			bits.put(1, 1);
			bits.put(5, npc.x - this.x);
			bits.put(14, npc.id);
		}
		this.known.addAll(this.added);
		this.added.clear();
		if (!updates.isEmpty()) {
			bits.put(15, 32767);
		}
		bits.align();
		for (byte[] update : updates) {
			for (byte b : update) {
				bits.put(8, b & 255);
			}
		}
		return bits;
	}

	/** The movement code of a one-tile step. */
	static int direction(int dx, int dy) {
		for (int code = 0; code < 8; code++) {
			if (STEP_X[code] == dx && STEP_Y[code] == dy) {
				return code;
			}
		}
		throw new IllegalArgumentException(dx + "," + dy);
	}

	/** One packet: the opcode added to the next ISAAC word, the size as the client's table has it, the body. */
	private void send(int opcode, Bits body) throws IOException {
		int[] type = serverType(opcode);
		this.out.writeByte(opcode + this.outCipher.next());
		int length = body.length();
		if (type[1] == -1) {
			this.out.writeByte(length);
		} else if (type[1] == -2) {
			this.out.writeShort(length);
		}
		this.out.write(body.data, 0, length);
		this.out.flush();
	}

	/** The opcode of a server packet type of the client's table, by its field name. */
	static int serverOpcode(String name) {
		try {
			Field field = Class.forName("unnamed.ServerPacket").getDeclaredField(name);
			field.setAccessible(true);
			return serverType(field.get(null))[0];
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no server packet " + name, e);
		}
	}

	/** Opcode and length of a server packet type, given as the type or its opcode. */
	static int[] serverType(Object typeOrOpcode) {
		try {
			Class<?> type = Class.forName("unnamed.ServerPacket");
			Object packet = typeOrOpcode;
			if (typeOrOpcode instanceof Integer opcode) {
				Field byOpcode = type.getDeclaredField("byOpcode");
				byOpcode.setAccessible(true);
				packet = ((Object[]) byOpcode.get(null))[opcode];
			}
			Field id = type.getDeclaredField("id");
			Field length = type.getDeclaredField("length");
			id.setAccessible(true);
			length.setAccessible(true);
			return new int[] {id.getInt(packet), length.getInt(packet)};
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The opcode of a client packet type (PacketType2, whose fields are stored multiplied). */
	static int clientOpcode(String name) {
		try {
			Field field = Class.forName("unnamed.PacketType2").getDeclaredField(name);
			field.setAccessible(true);
			return clientType(field.get(null))[0];
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no client packet " + name, e);
		}
	}

	private static int[] clientType(Object packet) throws ReflectiveOperationException {
		Field opcode = packet.getClass().getDeclaredField("opcode");
		Field length = packet.getClass().getDeclaredField("length");
		opcode.setAccessible(true);
		length.setAccessible(true);
		return new int[] {opcode.getInt(packet) * -1198668971, length.getInt(packet) * 1792994671};
	}

	/** The body length of every client opcode (-1, -2: a size byte or short first), MIN_VALUE if none. */
	static int[] clientLengths() {
		int[] lengths = new int[256];
		java.util.Arrays.fill(lengths, Integer.MIN_VALUE);
		try {
			Class<?> type = Class.forName("unnamed.PacketType2");
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					int[] packet = clientType(field.get(null));
					lengths[packet[0]] = packet[1];
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return lengths;
	}

	/** A bit writer, most significant bit first, as BitReader.readBits reads. */
	static final class Bits {
		final byte[] data;
		int position;

		Bits(int size) {
			this.data = new byte[size];
		}

		/** A body of whole bytes. */
		static Bits of(byte[] bytes) {
			Bits bits = new Bits(bytes.length);
			System.arraycopy(bytes, 0, bits.data, 0, bytes.length);
			bits.position = bytes.length * 8;
			return bits;
		}

		void put(int count, int value) {
			for (int bit = count - 1; bit >= 0; bit--, this.position++) {
				if ((value >> bit & 1) != 0) {
					this.data[this.position >> 3] |= (byte) (0x80 >> (this.position & 7));
				}
			}
		}

		/** A skip count as RenderableNode.readCount reads it: a 2-bit width code, then 0, 5, 8 or 11 bits. */
		void putCount(int count) {
			if (count == 0) {
				this.put(2, 0);
			} else if (count < 32) {
				this.put(2, 1);
				this.put(5, count);
			} else if (count < 256) {
				this.put(2, 2);
				this.put(8, count);
			} else {
				this.put(2, 3);
				this.put(11, count);
			}
		}

		void align() {
			this.position = this.position + 7 & ~7;
		}

		int length() {
			return this.position + 7 >> 3;
		}
	}

	/** ISAAC, the client's opcode cipher (IsaacCipher): words are taken from the top of each batch down. */
	static final class Isaac {
		private final int[] results = new int[256];
		private final int[] memory = new int[256];
		private int a;
		private int b;
		private int c;
		private int count;

		Isaac(int[] seed) {
			System.arraycopy(seed, 0, this.results, 0, seed.length);
			int[] s = new int[8];
			java.util.Arrays.fill(s, 0x9e3779b9);
			for (int i = 0; i < 4; i++) {
				mix(s);
			}
			for (int pass = 0; pass < 2; pass++) {
				int[] source = pass == 0 ? this.results : this.memory;
				for (int i = 0; i < 256; i += 8) {
					for (int j = 0; j < 8; j++) {
						s[j] += source[i + j];
					}
					mix(s);
					System.arraycopy(s, 0, this.memory, i, 8);
				}
			}
			this.generate();
			this.count = 256;
		}

		int next() {
			if (this.count == 0) {
				this.generate();
				this.count = 256;
			}
			return this.results[--this.count];
		}

		private void generate() {
			this.b += ++this.c;
			for (int i = 0; i < 256; i++) {
				int x = this.memory[i];
				switch (i & 3) {
				case 0 -> this.a ^= this.a << 13;
				case 1 -> this.a ^= this.a >>> 6;
				case 2 -> this.a ^= this.a << 2;
				default -> this.a ^= this.a >>> 16;
				}
				this.a += this.memory[i + 128 & 255];
				int y = this.memory[x >>> 2 & 255] + this.a + this.b;
				this.memory[i] = y;
				this.b = this.memory[y >>> 10 & 255] + x;
				this.results[i] = this.b;
			}
		}

		private static void mix(int[] s) {
			s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
			s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
			s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
			s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
			s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
			s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
			s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
			s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
		}
	}
}
