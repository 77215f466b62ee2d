/*
 * A player entity built on MovingEntity. setAppearance decodes an appearance block into the name,
 * combat level, team, movement animations and a PlayerAppearance, and findChild later poses that
 * appearance into the model to draw. moveTo walks short hops and teleports on long ones. The
 * friend and friends-chat checks cache a three-state answer that stays until update or reset
 * clears it, so those must be called whenever the lists change. Every NameSource method returns
 * the same displayName.
 */
package unnamed;

/**
 * A player: name, appearance, combat level and team from the appearance block, the tile it is
 * walking to, and a model that a loc can lend it for a while (for example while climbing).
 */
public class ClientStatics extends MovingEntity implements NameSource {
	/** The player's name. */
	Username displayName;
	/** Body, colours and worn items; null until the first appearance block. */
	PlayerAppearance appearance;
	/** Slot in client.players (x1338774963). */
	int index;
	/** Plane the player stands on (x1679440569). */
	int plane;
	/** The tile of a move read in the bit passes, applied after the mask blocks (x1166558487, x-1558610431). */
	int tileX;
	int tileY;
	/** Set while a move from the bit passes waits for the mask blocks. */
	boolean moving;
	/** Combat level and team from the appearance block (x-121558489, x-1049846371). */
	int combatLevel;
	int team;
	/** Player type icon. */
	PlayerCategory playerType = PlayerCategory.TYPE_NONE;
	/** The three right-click options sent for this player. */
	String[] actions = new String[3];
	/** Set when this player's public chat is filtered out. */
	boolean chatFiltered;
	/** Skip the animation this cycle because too many players are drawn. */
	boolean skipAnimation;
	/** A loc model shown as part of the player between two cycles (x434736947, x1265833721). */
	Model attachedModel;
	int modelStartCycle;
	int modelEndCycle;
	/** Where the lent model sits (scene units) and its height (x-804495425). */
	int objectModelX;
	int objectModelY;
	int objectModelHeight;
	/** Tiles the player covers while it holds the model (x990797689, x-238809261, x1079075195, x1370658303). */
	int modelMinX;
	int modelMinY;
	int modelMaxX;
	int modelMaxY;
	/** Ground height under the player at the last draw (x-1264926313). */
	int tileHeight;
	/** Cached answers of isFriend and isFriendsChatMember: 0 unknown, 1 yes, 2 no. */
	int friendState;
	int friendsChatState;

	ClientStatics() {
	}

	final boolean isVisible(byte guard) {
		return this.appearance != null;
	}

	/** Width of the player in tiles; a player shown as an NPC takes that NPC's size. */
	final int getSize(int guard) {
		// Without an appearance yet, or with no NPC id, the size is 1.
		if (this.appearance != null && this.appearance.npcTransformId != -1) {
			return EmptyMarker.forId(this.appearance.npcTransformId, (byte) 32).size * -1564645859;
		}
		return 1;
	}

	/**
	 * Reads an appearance block: gender, player type, team, 12 worn slots, 5 colours, the stand and
	 * movement animations, name, combat level and whether the player is hidden.
	 */
	final void setAppearance(ByteBuffer2 buffer, short guard) {
		// The offset is rewound to 0, so the buffer must hold this block alone, starting at its
		// first byte.
		buffer.offset = 0;
		int gender = buffer.readUnsignedByte(0);
		// An unknown type byte falls back to TYPE_NONE instead of leaving the field null.
		this.playerType = (PlayerCategory) VarpBits.findDecorationById(PlayerCategory.values(), buffer.readByte(0), -2060124383);
		if (this.playerType == null) {
			this.playerType = PlayerCategory.TYPE_NONE;
		}
		this.team = buffer.readUnsignedByte(0) * -1071001419;
		int npcTransformId = -1;
		int[] equipment = new int[12];
		for (int slot = 0; slot < 12; ++slot) {
			int high = buffer.readUnsignedByte(0);
			// A zero first byte is a whole empty slot in one byte; any other value is the high
			// byte of a two-byte value. Example: bytes 0x01 0x2c give 300.
			if (high == 0) {
				equipment[slot] = 0;
				continue;
			}
			int value = (high << 8) + buffer.readUnsignedByte(0);
			// A value of 65535 in slot 0 means the player is shown as an NPC. The NPC id follows,
			// the loop stops, slots 1 to 11 stay 0, and the colours come straight after.
			if (slot == 0 && value == 65535) {
				npcTransformId = buffer.readUnsignedShort(0);
				break;
			}
			equipment[slot] = value;
		}
		int[] colors = new int[5];
		for (int part = 0; part < 5; ++part) {
			colors[part] = buffer.readUnsignedByte(0);
		}
		// Eight animation ids follow in this fixed order; 65535 stands for none and is stored as
		// -1.
		this.idleSequence = readSequence(buffer) * 254633237;
		this.turnLeftSequence = readSequence(buffer);
		this.turnRightSequence = readSequence(buffer);
		this.walkSequence = readSequence(buffer);
		this.walkBackSequence = readSequence(buffer);
		this.walkLeftSequence = readSequence(buffer);
		this.walkRightSequence = readSequence(buffer);
		this.runSequence = readSequence(buffer);
		this.displayName = new Username(buffer.readString(0), PlayerSyncManager.cachedPacket);
		this.combatLevel = buffer.readUnsignedByte(0) * 1393796503;
		this.hidden = buffer.readUnsignedByte(0) == 1;
		// The PlayerAppearance is created once and reused, so later blocks overwrite it in place
		// through set.
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		this.appearance.set(equipment, colors, gender == 1, npcTransformId);
	}

	private static int readSequence(ByteBuffer2 buffer) {
		int id = buffer.readUnsignedShort(0);
		return id == 65535 ? -1 : id;
	}

	/** Walks to the tile at the given speed, or places the player there when it is too far. */
	final void moveTo(int tileX, int tileY, EmptyMarker speed, byte guard) {
		// Distances are taken from the first entry of pathX and pathY. A playing sequence, or a
		// jump of more than 2 tiles on either axis, interrupts the sequence. Example: dx = 3
		// interrupts and still walks, while dx = 9 teleports.
		int dx = tileX - this.pathX[0];
		int dy = tileY - this.pathY[0];
		if (this.sequence * 1069042073 != -1 || Math.abs(dx) > 2 || Math.abs(dy) > 2) {
			this.interruptSequence();
		}
		if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
			this.queueStep(tileX, tileY, speed);
		} else {
			this.teleport(tileX, tileY, guard);
		}
	}

	/** Places the player on the tile at once, dropping any queued steps. */
	final void teleport(int tileX, int tileY, byte guard) {
		this.placeAt(tileX, tileY);
	}

	/** Whether the player is on the friends list; the answer is kept until update clears it. */
	final boolean isFriend(int guard) {
		if (this.friendState == 0) {
			// The answer is cached even when varpCache is null. It then stays "no" until update
			// clears it, even after the cache appears.
			this.friendState = VarpBits.varpCache != null && VarpBits.varpCache.containsName(this.displayName, false, 0) ? 1 : 2;
		}
		return this.friendState == 1;
	}

	/** Whether the player is in the friends chat channel; kept until reset clears it. */
	final boolean isFriendsChatMember(byte guard) {
		if (this.friendsChatState == 0) {
			// As in isFriend, a null name or registry caches "no" until reset runs.
			this.friendsChatState = this.displayName != null && ScriptVarEntry.registry != null && ScriptVarEntry.registry.findByName(this.displayName) != null ? 1 : 2;
		}
		return this.friendsChatState == 1;
	}

	/** Forgets the friends chat answer, after the channel's members changed. */
	final void reset(int guard) {
		this.friendsChatState = 0;
	}

	/** Forgets the friends list answer, after the list changed. */
	final void update(int guard) {
		this.friendState = 0;
	}

	@Override
	public Username lookupPlayer(byte check) {
		return this.displayName;
	}

	@Override
	public Username getFriends() {
		return this.displayName;
	}

	@Override
	public Username getIgnored() {
		return this.displayName;
	}

	@Override
	public Username getClanMembers() {
		return this.displayName;
	}

	@Override
	public Username getRecentChats() {
		return this.displayName;
	}

	/** Whether the player is in one of the clan channels. */
	final boolean isClanMember(int guard) {
		if (this.displayName == null) {
			return false;
		}
		// The result is not cached: every call scans every member of every non-null channel.
		for (int channel = 0; channel < client.clanChannels.length; ++channel) {
			CodecHelper clan = client.clanChannels[channel];
			if (clan == null) {
				continue;
			}
			for (Object member : clan.members) {
				// Members must be ClanChannelMember objects, and names are compared through
				// Username.equals.
				if (this.displayName.equals(((ClanChannelMember) member).username)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The posed model: the appearance animated by the current or else the movement animation, with the spot animation. */
	@Override
	protected final Model findChild(byte guard) {
		if (this.appearance == null) {
			return null;
		}
		int sequenceId = this.sequence * 1069042073;
		int frame = this.sequenceFrame;
		// The action sequence wins unless none is set or its delay is still running. In that case
		// the movement sequence is used, or none when skipAnimation is set, so skipAnimation never
		// drops a running action sequence.
		if (sequenceId == -1 || this.sequenceDelay * -162328707 != 0) {
			sequenceId = this.skipAnimation ? -1 : this.movementSequence * 276791825;
			frame = this.movementFrame;
		}
		MatrixPool animation = sequenceId == -1 ? null : SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
		Model model = this.appearance.getModel(animation, frame);
		if (model != null) {
			// modelHeight changes only when a model was built. A null model keeps the old height
			// and is still passed to withSpotAnimation.
			this.modelHeight = model.modelHeight;
		}
		return this.withSpotAnimation(model);
	}
}
