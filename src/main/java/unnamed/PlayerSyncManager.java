/*
 * Decodes the player synchronisation stream for up to 2048 player slots. The setup methods place
 * the local player from a 30-bit tile word, store an 18-bit packed region for each other slot and
 * fill the active and inactive slot lists. The update methods walk those lists.
 * processPlayerUpdates reads four skip-coded bit passes over the two lists, rebuilds both lists
 * from client.players, then reads a byte-aligned flag-mask block for each queued slot and checks
 * the bytes consumed. readPlayerUpdate and readPlayerMovement decode per-slot records that move,
 * remove or add players, keep coarse positions in packedPositions and queue slots in
 * newPlayerIndices.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;

import net.runelite.rs.api.RSPlayers;

/**
 * Has only static state and static methods. The per-slot arrays hold 2048 entries and are indexed
 * by player slot, matching client.players, which holds a ClientStatics or null for each slot.
 */
public class PlayerSyncManager implements RSPlayers {
    /**
     * Slots of active players, meaning those with a non-null client.players entry at the last
     * rebuild. Only the entries counted by activeCount are meaningful.
     */
    static int[] playerIndices;
    /**
     * Per-slot flags. Bit 0 selects which of the two passes over a list reads the slot, and bit 1
     * marks a slot skipped in the current packet. The right shift after the passes moves bit 1
     * into bit 0, so a slot skipped in one packet is read in the other pass of the next.
     */
    static byte[] updateFlags = new byte[2048];
    /**
     * Movement kind stored per slot by mask flag 0x200. It is used for any move that carries no
     * per-tick kind, and the clear methods reset every entry to EmptyMarker.DEFAULT.
     */
    static EmptyMarker[] playerKinds = new EmptyMarker[2048];
    /**
     * Last appearance block received for each slot. It is kept after the player is removed, so a
     * ClientStatics recreated in the same slot, or the local player at setup, gets the appearance
     * at once.
     */
    static ByteBuffer2[] cachedUpdates = new ByteBuffer2[2048];
    /**
     * targetIndex saved when a player is removed and restored when the slot is recreated. Setup
     * fills it with -1.
     */
    static int[] playerWorlds;

    static final int FLAG_STATE_COUNT = 2;
    /**
     * Count for inactiveIndices, read back as inactiveCount * 842704609 by the loops that walk the
     * list.
     */
    static int inactiveCount;
    /**
     * Slots with no player object, walked by the third and fourth bit passes.
     */
    static int[] inactiveIndices;
    /**
     * Coarse position of slots outside the active list: plane in bits 28 and up, a field in bits
     * 14 to 21 and a field in bits 0 to 7. readPlayerUpdate fills the two fields with each
     * coordinate shifted right by 13, and readPlayerMovement shifts them back.
     */
    static int[] packedPositions;
    /**
     * Facing saved when a player is removed: faceDirection, or targetOrientation when
     * faceDirection reads -1. It becomes the targetOrientation of the recreated player.
     */
    static int[] moveDelays;
    static int newPlayerCount;
    static final int ENTRY_MODE = 2;
    /**
     * Slots whose mask block is read after the bit passes, in the order they were queued.
     * newPlayerCount is reset at the start of each update packet.
     */
    static int[] newPlayerIndices;
    /**
     * Scratch buffer for public chat payloads. A payload longer than its array is not decoded but
     * is still stepped over in the stream.
     */
    static ByteBuffer2 sharedBuffer;

    static LoginType cachedPacket;

    /**
     * Count of entries in playerIndices, read back as -1742411547 * activeCount by the loops.
     * Setup and the rebuild set it to 0 before refilling the list.
     */
    static int activeCount = 0;

    /**
     * Always throws, so an instance is never made through this constructor and only the static
     * members are used.
     */
    PlayerSyncManager() throws Throwable {
        throw new Error();
    }

    static {
        playerIndices = new int[2048];
        inactiveCount = 0;
        inactiveIndices = new int[2048];
        packedPositions = new int[2048];
        moveDelays = new int[2048];
        playerWorlds = new int[2048];
        newPlayerCount = 0;
        newPlayerIndices = new int[2048];
        // The 5000-byte array is the upper bound on the chat payload length that the update
        // methods will decode.
        sharedBuffer = new ByteBuffer2(new byte[5000]);
    }

    /**
     * Removes KeyHandler.instance from target as both key listener and focus listener, then resets
     * KeyHandler.stateTag. The int argument is not read.
     */
    static void detachListeners(Component target, int dummy) {
        try {
            target.removeKeyListener(KeyHandler.instance);
            target.removeFocusListener(KeyHandler.instance);
            KeyHandler.stateTag = -590682937;
        } catch (RuntimeException ex) {
            // Any RuntimeException is rethrown through Rectangle.wrapException with a tag naming
            // this method.
            throw Rectangle.wrapException(ex, "ck.p(" + ')');
        }
    }

    /**
     * Initial sync for the local player. Builds the local ClientStatics from a 30-bit tile word, then
     * reads an 18-bit region word for every other slot from 1 to 2047. Afterwards the local player
     * is the only active entry and every other slot is inactive.
     */
    static final void readLocalPlayerSetup(BitReader reader) {
        reader.startBitAccess((byte) -63);
        int index = client.localIndex * -605970647;
        // The slot comes from client.localIndex. The new ClientStatics replaces whatever was in
        // that slot and also becomes RuneClient.localPlayer.
        client.players[index] = RuneClient.localPlayer = new ClientStatics();
        ClientStatics player = RuneClient.localPlayer;
        player.index = -444292741 * index;
        // Example: plane 1, x 3200 and z 3300 arrive as (1 << 28) | (3200 << 14) | 3300, and the
        // shifts and masks below recover 1, 3200 and 3300.
        int tileData = reader.readBits(30, 126135879);

        byte plane = (byte) (tileData >> 28);
        int x = tileData >> 14 & 0x3fff;
        int z = tileData & 0x3fff;

        // The tile is made local by subtracting the current base, and the plane is applied to
        // RuntimeGlobals.plane as well.
        player.pathX[0] = x - -1981589143 * PageState.pendingCount;
        // The fine coordinate is tile * 128 plus size * 64, which is the centre of a footprint
        // getSize tiles wide. For tile 40 and size 1 that is 5120 + 64 = 5184, before the
        // multiplication applied on store.
        player.x = ((player.pathX[0] << 7) + (player.getSize(681758893) << 6)) * -414250373;

        player.pathY[0] = z - WorldMapRegion.instanceCount * -1682284031;
        player.y = ((player.pathY[0] << 7) + (player.getSize(2073164352) << 6)) * -320732149;
        player.plane = -869946487 * plane;

        // The local player's plane is also copied into RuntimeGlobals.plane, so code reading that
        // global sees the plane just set.
        RuntimeGlobals.plane = -1470592761 * player.plane;

        // An appearance block kept in cachedUpdates from earlier is applied right away.
        // clearCachedUpdates empties it.
        if (cachedUpdates[index] != null) {
            player.setAppearance(cachedUpdates[index], (short) -10687);
        }

        // Both lists restart from zero, and the local slot becomes the single entry of
        // playerIndices with its flags cleared.
        activeCount = 0;
        playerIndices[(activeCount -= 1888447251) * -1742411547 - 1] = index;
        updateFlags[index] = 0;
        inactiveCount = 0;

        // Slot 0 is never read and the local slot is skipped, so the stream holds one 18-bit word
        // for each other slot from 1 to 2047. With local index 5 that is 2046 words, or 36828
        // bits.
        for (int offset = 1; offset < 2048; ++offset) {
            if (index == offset) {
                continue;
            }

            // Example: the word 0x13233 splits into 1 (the top two bits), 0x32 = 50 and 0x33 = 51.
            int update = reader.readBits(18, 1571817019);
            int posX = update >> 16;
            int posY = update >> 8 & 0xff;
            int posZ = update & 0xff;

            // The top field moves to bit 28 and the middle field to bit 14, giving the layout that
            // readPlayerMovement unpacks. For the example above this is (1 << 28) | (50 << 14) |
            // 51.
            packedPositions[offset] = (posZ) | (posY << 14) | (posX << 28) ;

            // A player later created in this slot starts from these values: facing 0 and target
            // -1.
            moveDelays[offset] = 0;
            playerWorlds[offset] = -1;

            // Every slot other than the local one starts on the inactive list, in ascending slot
            // order.
            inactiveIndices[(inactiveCount -= 1750524639) * 842704609 - 1] = offset;
            updateFlags[offset] = 0;
        }

        // Closes the bit access opened at the start, so byte-oriented reads can follow.
        reader.endBitAccess(-168512765);
    }

    /**
     * Performs the same steps as readLocalPlayerSetup on the same bit layout. It reads a 30-bit
     * local tile word, then one 18-bit packed region for each other slot from 1 to 2047, and
     * leaves the local player as the only active entry.
     */
    static final void readLocalPlayerSetupAlt(BitReader reader) {
        reader.startBitAccess((byte) 74);
        int index = client.localIndex * -605970647;
        client.players[index] = RuneClient.localPlayer = new ClientStatics();
        ClientStatics player = RuneClient.localPlayer;
        player.index = -444292741 * index;
        int tileData = reader.readBits(30, 713128295);

        byte plane = (byte) (tileData >> 28);
        int x = tileData >> 14 & 0x3fff;
        int z = tileData & 0x3fff;

        player.pathX[0] = x - -1981589143 * PageState.pendingCount;
        // Uses the same tile-to-fine conversion as readLocalPlayerSetup: tile * 128 plus half of
        // the getSize-tile footprint.
        player.x = ((player.pathX[0] << 7) + (player.getSize(1169239049) << 6)) * -414250373;
        player.pathY[0] = z - WorldMapRegion.instanceCount * -1682284031;
        player.y = ((player.pathY[0] << 7) + (player.getSize(206891864) << 6)) * -320732149;
        player.plane = -869946487 * plane;
        RuntimeGlobals.plane = -1470592761 * player.plane;

        if (cachedUpdates[index] != null) {
            player.setAppearance(cachedUpdates[index], (short) -25058);
        }

        // Resets both lists and makes the local slot the only active entry before the inactive
        // list is refilled below.
        activeCount = 0;
        playerIndices[(activeCount -= 1888447251) * -1742411547 - 1] = index;
        updateFlags[index] = 0;
        inactiveCount = 0;

        for (int offset = 1; offset < 2048; ++offset) {
            if (index == offset) {
                continue;
            }

            int update = reader.readBits(18, -86946232);
            int posX = update >> 16;
            int posY = update >> 8 & 0xff;
            int posZ = update & 0xff;

            // Packs the 18-bit word into the plane, middle-field and low-field layout of
            // packedPositions.
            packedPositions[offset] = (posZ) | (posY << 14) | (posX << 28) ;

            moveDelays[offset] = 0;
            playerWorlds[offset] = -1;

            inactiveIndices[(inactiveCount -= 1750524639) * 842704609 - 1] = offset;
            updateFlags[offset] = 0;
        }

        reader.endBitAccess(1467858718);
    }

    /**
     * Reads one player update packet of expectedLength bytes. Four bit-packed passes visit, in
     * order: active slots with flag bit 0 clear, active slots with it set, inactive slots with it
     * set, and inactive slots with it clear. The lists are then rebuilt and the queued mask blocks
     * are read byte by byte. The bytes consumed since entry must equal expectedLength, or a
     * RuntimeException is thrown.
     */
    static final void processPlayerUpdates(BitReader reader, int expectedLength) {
        // Byte offset at entry. The final check compares the distance moved from here with
        // expectedLength.
        int startPos = reader.offset * -1580887457;
        ClientStatics player;
        int localSkip = 0;
        // Empties the mask-block queue, so only slots queued during this call get a block read
        // below.
        newPlayerCount = 0;

        reader.startBitAccess((byte)23);
        // First pass: active slots that were not skipped in the previous packet, meaning bit 0 is
        // clear.
        for (int index = 0; index < -1742411547 * activeCount; ++index) {
            int playerIndex = playerIndices[index];
            if (0 != (updateFlags[playerIndex] & 0x1)) {
                continue;
            }

            // A pending skip run consumes no bits. The slot is only marked as skipped in bit 1.
            if (localSkip > 0) {
                --localSkip;

                updateFlags[playerIndex] |= 0x2;
            } else if (0 == reader.readBits(1, 997671094)) {
                // A 0 bit starts a skip run. This slot is skipped, and readCount gives how many
                // following slots in the same pass are skipped too. Example: a count of 3 skips
                // this slot and the next three.
                localSkip = RenderableNode.readCount(reader, (byte) 22);

                updateFlags[playerIndex] |= 0x2;
            } else {
                // A 1 bit means the slot has a record, which LocationUtil.updatePlayerPosition
                // decodes.
                LocationUtil.updatePlayerPosition(reader, playerIndex, -395192079);
            }
        }

        reader.endBitAccess(-49203554);

        // A skip run must end inside the pass that started it. A leftover count means the stream
        // and the lists are out of step, and the packet is rejected.
        if (0 != localSkip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) 10);
        // Second pass: active slots that were skipped in the previous packet (bit 0 set), with the
        // same skip rules.
        for (int index = 0; index < -1742411547 * activeCount; ++index) {
            int playerIndex = playerIndices[index];
            if (0 == (updateFlags[playerIndex] & 0x1)) {
                continue;
            }

            if (localSkip > 0) {
                --localSkip;

                updateFlags[playerIndex] |= 0x2;
            } else if (0 == reader.readBits(1, 1832769936)) {
                localSkip = RenderableNode.readCount(reader, (byte) 107);

                updateFlags[playerIndex] |= 0x2;
            } else {
                LocationUtil.updatePlayerPosition(reader, playerIndex, 1126677249);
            }
        }

        reader.endBitAccess(1247698820);

        if (0 != localSkip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) -30);
        // Inactive slots are read in two passes split by bit 0, like the active ones. Here a
        // non-zero bit goes to TextValueEntry.runPlayerOpcode, and the slot is marked as skipped only
        // when that call returns true.
        for (int index = 0; index < inactiveCount * 842704609; ++index) {
            int playerIndex = inactiveIndices[index];
            if ((updateFlags[playerIndex] & 0x1) == 0) {
                continue;
            }

            if (localSkip > 0) {
                --localSkip;

                updateFlags[playerIndex] |= 0x2;
            } else if (reader.readBits(1, 713127254) == 0) {
                localSkip = RenderableNode.readCount(reader, (byte) 52);

                updateFlags[playerIndex] |= 0x2;
            } else if (TextValueEntry.runPlayerOpcode(reader, playerIndex, -784415536)) {
                updateFlags[playerIndex] |= 0x2;
            }
        }

        reader.endBitAccess(337054336);

        if (0 != localSkip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) -24);
        // Fourth pass: inactive slots with bit 0 clear. A slot for which runPlayerOpcode returns
        // true is marked in bit 1, the same as a skipped slot.
        for (int index = 0; index < inactiveCount * 842704609; ++index) {
            int playerIndex = inactiveIndices[index];
            if (0 != (updateFlags[playerIndex] & 0x1)) {
                continue;
            }

            if (localSkip > 0) {
                --localSkip;

                updateFlags[playerIndex] |= 0x2;
            } else if (0 == reader.readBits(1, 1802676757)) {
                localSkip = RenderableNode.readCount(reader, (byte) 106);

                updateFlags[playerIndex] |= 0x2;
            } else if (TextValueEntry.runPlayerOpcode(reader, playerIndex, -1328597716)) {
                updateFlags[playerIndex] |= 0x2;
            }
        }

        reader.endBitAccess(2137107091);

        if (localSkip != 0) {
            throw new RuntimeException();
        }

        // Both lists are rebuilt from client.players, so a slot lands in playerIndices exactly
        // when it now holds a player.
        activeCount = 0;
        inactiveCount = 0;

        // Slot 0 is left out of both rebuilt lists, and its flags are not shifted.
        for (int index = 1; index < 2048; ++index) {
            // Moves the skip mark into bit 0 for the next packet. 0x2 or 0x3 becomes 0x1, and 0x1
            // becomes 0.
            updateFlags[index] >>= 1;
            player = client.players[index];

            if (player != null) {
                playerIndices[(activeCount -= 1888447251) * -1742411547 - 1] = index;
            } else {
                inactiveIndices[(inactiveCount -= 1750524639) * 842704609 - 1] = index;
            }
        }

        // Mask blocks are read after all bit passes, one per queued slot, in queue order.
        // client.players must be non-null for each queued slot, since its fields are written
        // without a check.
        for (int entryIndex = 0; entryIndex < newPlayerCount * 1336760617; ++entryIndex) {
            int playerIndex = newPlayerIndices[entryIndex];

            player = client.players[playerIndex];

            // The first mask byte carries flags, and bit 0x80 says a second byte follows that
            // supplies bits 8 to 15. Example: bytes 0x84 and 0x40 give 0x84 + 0x4000 = 0x4084,
            // which selects sections 0x4 and 0x4000.
            int mask = reader.readUnsignedByte((short) 9760);

            if (0 != (mask & 0x80)) {
                mask += reader.readUnsignedByte((short) 22229) << 8;
            }

            // The flag sections are read in a fixed order because each consumes bytes from the
            // same stream. kind starts as the UNCHANGED marker, so without flag 0x400 the stored
            // playerKinds entry is used for the move at the end.
            byte kind = EmptyMarker.UNCHANGED.kind;
            if (0 != (mask & 0x8)) {
                // Flag 0x8 carries plain overhead text. A leading '~' is stripped and the rest
                // also goes to chat as type 2. Text from the local player goes to chat unchanged.
                player.overheadText = reader.readString(2087338425);
                if (player.overheadText.charAt(0) == '~') {
                    player.overheadText = player.overheadText.substring(1);
                    ChatChannel.sendChatMessage(2, player.displayName.getRawName(-1036975047), player.overheadText, null, (byte) -925820385);
                } else if (player == RuneClient.localPlayer) {
                    ChatChannel.sendChatMessage(2, player.displayName.getRawName(-2009561400), player.overheadText, null, (byte) -174634561);
                }

                // This text resets the chat-style fields, so colour, effect or auto-chat state
                // left by public chat does not carry over.
                player.isAutoChatting = false;
                player.overheadTextColor = 0;
                player.overheadTextEffect = 0;
                player.overheadTextCycle = -1737764486;
            }

            if (0 != (mask & 0x400)) {
                // Flag 0x400 sets the per-tick movement kind. It is used only for this block's
                // deferred move, and 127 selects a teleport.
                kind = reader.readByte(-934267393);
            }

            if (0 != (mask & 0x1)) {
                // Flag 0x1 is public chat. This short holds the colour in its high byte and the
                // effect in its low byte: for 0x0203 the colour is 2 and the effect is 3.
                int info = reader.readUnsignedShortAddLE(-2045007903);

                // The next byte selects a PlayerCategory by id from the PacketReader.getKinds
                // table. Its isMembers, isPvpEnabled and rank fields drive the filtering, the
                // message type and the name prefix below.
                PlayerCategory category = (PlayerCategory) VarpBits.findDecorationById(
                        PacketReader.getKinds((byte) 33), reader.readUnsignedByteSub(-933294989),
                        -2073540528);

                boolean autoChat = reader.readUnsignedByteSub(-933294989) == 1;

                int length = reader.readUnsignedByte((short) 11754);
                // Start of the payload. After this section the offset is set to this mark plus
                // length, so whatever the decoder read, or didn't read, the following sections
                // stay aligned.
                int startMark = -1580887457 * reader.offset;

                // Chat is shown only for a player that has both a display name and an appearance.
                if (null != player.displayName && player.appearance != null) {
                    boolean ignore = false;

                    // For a category with isMembers set, a name that
                    // VarpBits.varpCache.containsNameAlt matches suppresses the message.
                    if (category.isMembers && VarpBits.varpCache.containsNameAlt(player.displayName, 1399073985)) {
                        ignore = true;
                    }

                    // Decoding also needs client.chatDisabled to read 0, the player not to be
                    // hidden, and the payload to fit in sharedBuffer.
                    if (!ignore && 0 == client.chatDisabled * 323214685 && !player.hidden
                            && length <= sharedBuffer.array.length) {
                        // sharedBuffer is rewound before the copy and again after it, so
                        // OccluderData.readString starts at byte 0 of this payload.
                        sharedBuffer.offset = 0;
                        reader.readBytes(sharedBuffer.array, 0, length, 832502961);
                        sharedBuffer.offset = 0;

                        // The payload is read as text, then passed through toSentenceCase and
                        // AbstractFont.normalize. The trimmed result is shown overhead, and the
                        // untrimmed result is sent to chat.
                        String decompressed = AbstractFont
                                .normalize(KeyframeAnimation.toSentenceCase(OccluderData.readString(sharedBuffer, 807708444),
                                        495920418));
                        player.overheadText = decompressed.trim();
                        player.overheadTextColor = 584105661 * (info >> 8);
                        player.overheadTextEffect = (info & 0xff) * -41047091;
                        player.overheadTextCycle = -1737764486;
                        player.isAutoChatting = autoChat;
                        // chatFiltered is true only for another player's members-category message
                        // whose lowercase text does not contain client.localPlayerName.
                        player.chatFiltered = player != RuneClient.localPlayer && category.isMembers
                                && "" != client.localPlayerName && decompressed.toLowerCase().indexOf(client.localPlayerName) == -1;

                        int type;
                        // Chat type: a category with isPvpEnabled gives 1, or 91 when autoChat is
                        // set. Any other category gives 2, or 90 when autoChat is set.
                        if (category.isPvpEnabled) {
                            type = autoChat ? 91 : 1;
                        } else {
                            type = autoChat ? 90 : 2;
                        }

                        // A rank other than -1 puts the image tag from
                        // SecureRandomHolder.formatImageTag in front of the sender name.
                        if (-1 != -938815979 * category.rank) {
                            ChatChannel.sendChatMessage(type, SecureRandomHolder
                                    .formatImageTag(category.rank * -938815979, (byte) -67)
                                    + player.displayName.getRawName(-829778702), decompressed, null, (byte) 788788661);
                        } else {
                            ChatChannel.sendChatMessage(type, player.displayName.getRawName(-2100098961), decompressed, null, (byte) 54141291);
                        }
                    }
                }
                // skip the chat payload whether or not it was read
                reader.offset = (length + startMark) * -1114420833;
            }

            int hitCount;
            int lastHit;
            // Flag 0x20: a count byte of hitsplats, then a count byte of health-bar entries.
            // Either count may be 0.
            if ((mask & 0x20) != 0) {
                hitCount = reader.readUnsignedByte((short) 25368);

                if (hitCount > 0) {
                    for (int i = 0; i < hitCount; ++i) {
                        int extraSprite = -1;
                        int extraOffset = -1;
                        int extraTickOffset = -1;
                        int damage = reader.readSmart(-2085262313);
                        // Damage 32767 selects the long form, in which the real damage,
                        // extraOffset, extraSprite and extraTickOffset follow. 32766 means no
                        // damage value: it is stored as -1 and no extra field follows. Any other
                        // value is the damage, followed by extraOffset.
                        if (damage == 32767) {
                            damage = reader.readSmart(455882853);
                            extraOffset = reader.readSmart(374921765);
                            extraSprite = reader.readSmart(-399335333);
                            extraTickOffset = reader.readSmart(889765910);
                        } else if (32766 != damage) {
                            extraOffset = reader.readSmart(950694101);
                        } else {
                            damage = -1;
                        }

                        // Each hitsplat ends with one more smart value, passed to addHitsplat
                        // together with the current client cycle.
                        lastHit = reader.readSmart(-2115627361);

                        player.addHitsplat(damage, extraOffset, extraSprite, extraTickOffset, client.cycle * 1165332781,
                                lastHit, 90761703);
                    }
                }

                int regenCount = reader.readUnsignedByte((short) 32025);
                if (regenCount > 0) {
                    for (int i = 0; i < regenCount; i++) {
                        int damage = reader.readSmart(247904644);
                        int type = reader.readSmart(-614128852);
                        // A second value of 32767 removes the health bar keyed by the first value.
                        // Otherwise a bar smart and a maxProgress byte follow, plus a duration
                        // smart only when type is above 0. Example: type 0 with maxProgress 30
                        // uses 30 as the duration.
                        if (type != 32767) {
                            int bar = reader.readSmart(1162099703);
                            int maxProgress = reader.readUnsignedByte((byte) -25);
                            int progressDuration = type > 0 ? reader.readSmart(-1533803606) : maxProgress;
                            player.addHealthBar(damage, client.cycle * 1165332781, type, bar, maxProgress,
                                    progressDuration, (byte) 4);
                        } else {
                            player.removeHealthBar(damage, (short) 9593);
                        }
                    }
                }
            }

            if ((mask & 0x200) != 0) {
                // Flag 0x200 sets the stored movement kind for this slot, chosen by id from the
                // four EmptyMarker values. It persists until replaced or cleared.
                playerKinds[playerIndex] = (EmptyMarker) VarpBits.findDecorationById(
                        new EmptyMarker[] { EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST },
                        reader.readByte(-1571138913), -2036043754);
            }

            if (0 != (mask & 0x10)) {
                // Flag 0x10 carries a direction word. When pathLength reads 0, the word moves into
                // targetOrientation at once and faceDirection is set to a fixed stored value.
                player.faceDirection = reader.readUnsignedShortAdd(-1428903067) * -406422837;
                if (-157413117 * player.pathLength == 0) {
                    player.targetOrientation = player.faceDirection * 1579332699;
                    player.faceDirection = 406422837;
                }
            }

            if ((mask & 0x4000) != 0) {
                // Flag 0x4000: two relative tile offsets, two arrival delays added to
                // client.cycle, and a direction. They are read in this order, each with its own
                // byte transform.
                player.exactMoveDeltaX1 = reader.readByteNeg(-1019503582) * 688008817;
                player.exactMoveDeltaY1 = reader.readByte(395246433) * -1014606485;
                player.exactMoveDeltaX2 = reader.readByte(718316969) * 1449157421;
                player.exactMoveDeltaY2 = reader.readByte(-1294064943) * 1399631303;
                player.exactMoveArrive1Cycle = (reader.readShort((short) -6388) + 1165332781 * client.cycle) * 1582057203;
                player.exactMoveArrive2Cycle = (reader.readUnsignedShortLE((byte) 0x2) + client.cycle * 1165332781) * 970390241;
                player.exactMoveDirection = reader.readShort((short) -572) * -556569005;

                // Offsets are relative to the deferred target tile when movement was held back
                // this tick, and to the current tile otherwise. So this relies on moving having
                // been set by the bit passes of the same packet.
                if (player.moving) {
                    // With a deferred move, tileX and tileY are the base for both offsets, and
                    // pathLength is cleared.
                    player.exactMoveDeltaX1 += player.tileX * 1723769127;
                    player.exactMoveDeltaY1 += player.tileY * 1510211435;
                    player.exactMoveDeltaX2 += player.tileX * -1907619317;
                    player.exactMoveDeltaY2 += player.tileY * 2120458183;
                    player.pathLength = 0;
                } else {
                    // Without one, pathX[0] and pathY[0] are the base, and pathLength is set to a
                    // fixed stored value.
                    player.exactMoveDeltaX1 += player.pathX[0] * 688008817;
                    player.exactMoveDeltaY1 += player.pathY[0] * -1014606485;
                    player.exactMoveDeltaX2 += player.pathX[0] * 1449157421;
                    player.exactMoveDeltaY2 += player.pathY[0] * 1399631303;
                    player.pathLength = 58581419;
                }

                // sequencePathLength is cleared in both cases.
                player.sequencePathLength = 0;
            }

            if (0 != (mask & 0x2)) {
                // Flag 0x2 sets the interaction target. The raw value 65535 is replaced by a fixed
                // stored value.
                player.targetIndex = reader.readShort((short) -21052) * 30478019;
                if (player.targetIndex * 1336513003 == 65535) {
                    player.targetIndex = -30478019;
                }
            }

            if (0 != (mask & 0x800)) {
                // Flag 0x800 sets a recolour window. The start and end are offsets from
                // client.cycle, followed by hue, saturation, luminance and amount bytes.
                player.recolourStartCycle = (client.cycle * 1165332781 + reader.readShort((short) -12857)) * -2091386731;
                player.recolourEndCycle = (client.cycle * 1165332781
                        + reader.readUnsignedShortAdd(-1428903067)) * -2073352785;
                player.recolourHue = reader.readByteAdd(-372139377);
                player.recolourSaturation = reader.readByte(-5402384);
                player.recolourLuminance = reader.readByteAdd(-372139377);
                player.recolourAmount = (byte) reader.readUnsignedByte((byte) 77);
            }

            // Flag 0x4 is the appearance. A length byte, held in hitCount here, is followed by
            // that many bytes, copied into a new array that backs the cached buffer.
            if ((mask & 0x4) != 0) {
                hitCount = reader.readUnsignedByte((byte) 24);
                byte[] data = new byte[hitCount];
                ByteBuffer2 buffer = new ByteBuffer2(data);

                reader.readBytes(data, 0, data.length, 491956682);

                // Caching the block per slot lets local setup and slot recreation reapply it.
                cachedUpdates[playerIndex] = buffer;
                player.setAppearance(buffer, (short) -29036);
            }

            if ((mask & 0x100) != 0) {
                // Flag 0x100 is a spot animation. The little-endian int holds the height in its
                // high 16 bits and a delay in its low 16 bits. For 0x00640005 the height is 100
                // and the start is client.cycle + 5.
                player.spotAnimation = reader.readUnsignedShortLE((byte) 0x2) * -1089037943;
                hitCount = reader.readIntLE((short) -5395);
                player.spotAnimationHeight = (hitCount >> 16) * 443908449;
                player.spotAnimationStartCycle = (client.cycle * 1165332781
                        + (hitCount & 0xffff)) * -2022351839;
                player.spotAnimationFrame = 0;
                player.spotAnimationFrameCycle = 0;
                // A start later than the current cycle sets spotAnimationFrame to a fixed stored
                // value instead of 0.
                if (player.spotAnimationStartCycle * -1632557087 > client.cycle * 1165332781) {
                    player.spotAnimationFrame = 507859529;
                }

                // Id 65535 is replaced by a fixed stored value.
                if (player.spotAnimation * 330017977 == 65535) {
                    player.spotAnimation = 1089037943;
                }
            }

            if (0 != (mask & 0x2000)) {
                // Flag 0x2000 always carries exactly three action strings.
                for (int i = 0; i < 3; ++i) {
                    player.actions[i] = reader.readString(2054098357);
                }
            }

            if (0 != (mask & 0x40)) {
                // Flag 0x40: an animation id with 65535 mapped to -1, then a delay byte, applied
                // through ChatChannel.resetAnimation. hitCount and lastHit are reused here for the
                // id and the delay.
                hitCount = reader.readUnsignedShortAddLE(-1698723805);
                if (65535 == hitCount) {
                    hitCount = -1;
                }

                lastHit = reader.readUnsignedByteSub(-933294989);
                ChatChannel.resetAnimation(player, hitCount, lastHit, 2026520126);
            }

            // The deferred move is applied only after every section has been read, so both the
            // per-tick kind (0x400) and the stored kind (0x200) are known. Kind 127 teleports to
            // tileX/tileY, and any other per-tick kind is looked up by id. Otherwise the slot's
            // stored kind is used.
            if (player.moving) {
                if (127 == kind) {
                    player.teleport(1166558487 * player.tileX, -1558610431 * player.tileY, (byte) -96);
                } else {
                    EmptyMarker kind2;
                    if (EmptyMarker.UNCHANGED.kind != kind) {
                        kind2 = (EmptyMarker) VarpBits.findDecorationById(new EmptyMarker[] { EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST }, kind, -1919838930);
                    } else {
                        kind2 = playerKinds[playerIndex];
                    }

                    player.moveTo(1166558487 * player.tileX, -1558610431 * player.tileY,
                            kind2, (byte) -14);
                }
            }
        }

        // The bytes consumed since entry must match expectedLength. The exception message gives
        // the actual count, then the expected one.
        if (expectedLength != reader.offset * -1580887457 - startPos) {
            throw new RuntimeException(reader.offset * -1580887457 - startPos + " " + expectedLength);
        }
    }

    /**
     * Performs the same local setup as readLocalPlayerSetup: a 30-bit tile word for the local
     * player, then an 18-bit packed region for each other slot, all of which start inactive.
     */
    static final void readLocalPlayerSetupBeta(BitReader reader) {
        reader.startBitAccess((byte) 31);

        int index = client.localIndex * -605970647;
        client.players[index] = RuneClient.localPlayer = new ClientStatics();
        ClientStatics player = RuneClient.localPlayer;

        player.index = -444292741 * index;

        // plane (2 bits), x (14 bits), y (14 bits)
        int tileData = reader.readBits(30, -422919479);

        byte plane = (byte) (tileData >> 28);
        int x = tileData >> 14 & 0x3fff;
        int z = tileData & 0x3fff;

        player.pathX[0] = x - -1981589143 * PageState.pendingCount;
        player.x = ((player.pathX[0] << 7) + (player.getSize(425347685) << 6)) * -414250373;

        player.pathY[0] = z - WorldMapRegion.instanceCount * -1682284031;
        player.y = ((player.pathY[0] << 7) + (player.getSize(-22247038) << 6)) * -320732149;
        player.plane = -869946487 * plane;
        RuntimeGlobals.plane = -1470592761 * player.plane;

        // copy cached update
        if (cachedUpdates[index] != null) {
            player.setAppearance(cachedUpdates[index], (short) -7742);
        }

        activeCount = 0;
        playerIndices[(activeCount -= 1888447251) * -1742411547 - 1] = index;
        updateFlags[index] = 0;
        inactiveCount = 0;

        for (int offset = 1; offset < 2048; ++offset) {
            if (index == offset) {
                continue;
            }

            int update = reader.readBits(18, 2076000849);
            int posX = update >> 16;
            int posY = update >> 8 & 0xff;
            int posZ = update & 0xff;

            packedPositions[offset] = (posZ) | (posY << 14) | (posX << 28);

            moveDelays[offset] = 0;
            playerWorlds[offset] = -1;

            // every other player starts out inactive
            inactiveIndices[(inactiveCount -= 1750524639) * 842704609 - 1] = offset;
            updateFlags[offset] = 0;
        }

        reader.endBitAccess(568097089);
    }

    /**
     * Decodes the same layout as processPlayerUpdates: four skip-coded bit passes, a rebuild of
     * both lists, the queued mask blocks with their flag sections in the same order, and the
     * closing length check against expectedLength.
     */
    static final void processPlayerUpdatesAlt(BitReader reader, int expectedLength) {
        int startPos = reader.offset * -1580887457;
        ClientStatics player;
        int skip = 0;
        newPlayerCount = 0;

        reader.startBitAccess((byte) -8);
        // Active slots not skipped in the last packet come first. Each skip run must end within
        // its pass, or the packet is rejected.
        for (int cnt = 0; cnt < -1742411547 * activeCount; ++cnt) {
            int index = playerIndices[cnt];
            if (0 != (updateFlags[index] & 0x1)) {
                continue;
            }

            if (skip > 0) {
                --skip;
                updateFlags[index] |= 0x2;
            } else if (0 == reader.readBits(1, 261395868)) {
                skip = RenderableNode.readCount(reader, (byte) 111);

                updateFlags[index] |= 0x2;
            } else {
                LocationUtil.updatePlayerPosition(reader, index, 525717454);
            }
        }

        reader.endBitAccess(1414463622);
        if (0 != skip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) 32);
        for (int cnt = 0; cnt < -1742411547 * activeCount; ++cnt) {
            int index = playerIndices[cnt];
            if (0 == (updateFlags[index] & 0x1)) {
                continue;
            }

            if (skip > 0) {
                --skip;
                updateFlags[index] |= 0x2;
            } else if (0 == reader.readBits(1, -718538617)) {
                skip = RenderableNode.readCount(reader, (byte) 73);
                updateFlags[index] |= 0x2;
            } else {
                LocationUtil.updatePlayerPosition(reader, index, 870443302);
            }
        }

        reader.endBitAccess(1611095576);
        if (0 != skip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) 10);
        // Inactive slots skipped in the last packet are read before the inactive slots that were
        // not.
        for (int cnt = 0; cnt < inactiveCount * 842704609; ++cnt) {
            int idx = inactiveIndices[cnt];
            if ((updateFlags[idx] & 0x1) == 0) {
                continue;
            }

            if (skip > 0) {
                --skip;

                updateFlags[idx] |= 0x2;
            } else if (reader.readBits(1, 838698879) == 0) {
                skip = RenderableNode.readCount(reader, (byte) 50);

                updateFlags[idx] |= 0x2;
            } else if (TextValueEntry.runPlayerOpcode(reader, idx, -379161740)) {
                updateFlags[idx] |= 0x2;
            }
        }

        reader.endBitAccess(-783090520);
        if (0 != skip) {
            throw new RuntimeException();
        }

        reader.startBitAccess((byte) 71);
        for (int cnt = 0; cnt < inactiveCount * 842704609; ++cnt) {
            int idx = inactiveIndices[cnt];
            if (0 != (updateFlags[idx] & 0x1)) {
                continue;
            }

            if (skip > 0) {
                --skip;

                updateFlags[idx] |= 0x2;
            } else if (0 == reader.readBits(1, -829674572)) {
                skip = RenderableNode.readCount(reader, (byte) 101);

                updateFlags[idx] |= 0x2;
            } else if (TextValueEntry.runPlayerOpcode(reader, idx, 499638850)) {
                updateFlags[idx] |= 0x2;
            }
        }

        reader.endBitAccess(-327653290);
        if (skip != 0) {
            throw new RuntimeException();
        }

        activeCount = 0;
        inactiveCount = 0;

        // Rebuilds the lists and shifts the flags as in processPlayerUpdates. Slot 0 is again left
        // out.
        for (int index = 1; index < 2048; ++index) {
            updateFlags[index] >>= 1;
            player = client.players[index];

            if (player != null) {
                playerIndices[(activeCount -= 1888447251) * -1742411547 - 1] = index;
            } else {
                inactiveIndices[(inactiveCount -= 1750524639) * 842704609 - 1] = index;
            }
        }

        // Mask blocks follow in queue order, with the flag sections read in the same order as in
        // processPlayerUpdates.
        for (int entryIndex = 0; entryIndex < newPlayerCount * 1336760617; ++entryIndex) {
            int playerIndex = newPlayerIndices[entryIndex];

            player = client.players[playerIndex];

            int mask = reader.readUnsignedByte((short) 30662);

            if (0 != (mask & 0x80)) {
                mask += reader.readUnsignedByte((short) 21068) << 8;
            }

            byte kind = EmptyMarker.UNCHANGED.kind;
            if (0 != (mask & 0x8)) {
                player.overheadText = reader.readString(2036987412);
                if (player.overheadText.charAt(0) == '~') {
                    player.overheadText = player.overheadText.substring(1);
                    ChatChannel.sendChatMessage(2, player.displayName.getRawName(-417842383), player.overheadText, null, (byte) 1429007605);
                } else if (player == RuneClient.localPlayer) {
                    ChatChannel.sendChatMessage(2, player.displayName.getRawName(1996092742), player.overheadText, null, (byte) 1065619510);
                }

                player.isAutoChatting = false;
                player.overheadTextColor = 0;
                player.overheadTextEffect = 0;
                player.overheadTextCycle = -1737764486;
            }

            if (0 != (mask & 0x400)) {
                kind = reader.readByte(1324033472);
            }

            if (0 != (mask & 0x1)) {
                // The colour is in the high byte and the effect in the low byte of this short.
                int info = reader.readUnsignedShortAddLE(-2062110903);

                PlayerCategory category = (PlayerCategory) VarpBits.findDecorationById(
                        PacketReader.getKinds((byte) 117), reader.readUnsignedByteSub(-933294989),
                        -1928975434);

                boolean autoChat = reader.readUnsignedByteSub(-933294989) == 1;

                int length = reader.readUnsignedByte((short) 6571);
                int startMark = reader.offset * -1580887457;

                if (null != player.displayName && player.appearance != null) {
                    boolean ignore = false;

                    if (category.isMembers && VarpBits.varpCache.containsNameAlt(player.displayName, 1957582856)) {
                        ignore = true;
                    }

                    if (!ignore && 0 == client.chatDisabled * 323214685 && !player.hidden
                            && length <= sharedBuffer.array.length) {
                        sharedBuffer.offset = 0;
                        reader.readBytes(sharedBuffer.array, 0, length, 2106062352);
                        sharedBuffer.offset = 0;

                        String decompressed = AbstractFont
                                .normalize(KeyframeAnimation.toSentenceCase(OccluderData.readString(sharedBuffer, 807708444),
                                        -110946243));
                        player.overheadText = decompressed.trim();
                        player.overheadTextColor = 584105661 * (info >> 8);
                        player.overheadTextEffect = (info & 0xff) * -41047091;
                        player.overheadTextCycle = -1737764486;
                        player.isAutoChatting = autoChat;
                        player.chatFiltered = player != RuneClient.localPlayer && category.isMembers
                                && "" != client.localPlayerName && decompressed.toLowerCase().indexOf(client.localPlayerName) == -1;

                        int type;
                        if (category.isPvpEnabled) {
                            type = autoChat ? 91 : 1;
                        } else {
                            type = autoChat ? 90 : 2;
                        }

                        if (-1 != -938815979 * category.rank) {
                            ChatChannel.sendChatMessage(type, SecureRandomHolder
                                    .formatImageTag(category.rank * -938815979, (byte) -4)
                                    + player.displayName.getRawName(-729470279), decompressed, null, (byte) -513198821);
                        } else {
                            ChatChannel.sendChatMessage(type, player.displayName.getRawName(1038728387), decompressed, null, (byte) -945725905);
                        }
                    }
                }
                // skip the chat payload whether or not it was read
                reader.offset = (length + startMark) * -1114420833;
            }

            int hitCount;
            int lastHit;
            if ((mask & 0x20) != 0) {
                hitCount = reader.readUnsignedByte((short) 29266);

                if (hitCount > 0) {
                    for (int i = 0; i < hitCount; ++i) {
                        int extraSprite = -1;
                        int extraOffset = -1;
                        int extraTickOffset = -1;
                        int damage = reader.readSmart(616351010);
                        if (damage == 32767) {
                            damage = reader.readSmart(-1417661672);
                            extraOffset = reader.readSmart(-820570518);
                            extraSprite = reader.readSmart(-1921434028);
                            extraTickOffset = reader.readSmart(-1021259977);
                        } else if (32766 != damage) {
                            extraOffset = reader.readSmart(-1780073303);
                        } else {
                            damage = -1;
                        }

                        lastHit = reader.readSmart(-1443982322);

                        player.addHitsplat(damage, extraOffset, extraSprite, extraTickOffset, client.cycle * 1165332781,
                                lastHit, 90761703);
                    }
                }

                int regenCount = reader.readUnsignedByte((short) 29066);
                if (regenCount > 0) {
                    for (int i = 0; i < regenCount; i++) {
                        int damage = reader.readSmart(-255724207);
                        int type = reader.readSmart(-500539296);
                        if (type != 32767) {
                            int bar = reader.readSmart(-2062749931);
                            int maxProgress = reader.readUnsignedByte((byte) 10);
                            int progressDuration = type > 0 ? reader.readSmart(-395770854) : maxProgress;
                            player.addHealthBar(damage, client.cycle * 1165332781, type, bar, maxProgress,
                                    progressDuration, (byte) 4);
                        } else {
                            player.removeHealthBar(damage, (short) 2684);
                        }
                    }
                }
            }

            if ((mask & 0x200) != 0) {
                playerKinds[playerIndex] = (EmptyMarker) VarpBits.findDecorationById(
                        new EmptyMarker[] { EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST },
                        reader.readByte(1225720167), -2082777497);
            }

            if (0 != (mask & 0x10)) {
                player.faceDirection = reader.readUnsignedShortAdd(-1428903067) * -406422837;
                if (-157413117 * player.pathLength == 0) {
                    player.targetOrientation = player.faceDirection * 1579332699;
                    player.faceDirection = 406422837;
                }
            }

            if ((mask & 0x4000) != 0) {
                player.exactMoveDeltaX1 = reader.readByteNeg(-1019503582) * 688008817;
                player.exactMoveDeltaY1 = reader.readByte(-1603946574) * -1014606485;
                player.exactMoveDeltaX2 = reader.readByte(-1775226089) * 1449157421;
                player.exactMoveDeltaY2 = reader.readByte(1174012884) * 1399631303;
                player.exactMoveArrive1Cycle = (reader.readShort((short) -29841) + 1165332781 * client.cycle) * 1582057203;
                player.exactMoveArrive2Cycle = (reader.readUnsignedShortLE((byte) 0x2) + client.cycle * 1165332781) * 970390241;
                player.exactMoveDirection = reader.readShort((short) -27380) * -556569005;

                if (player.moving) {
                    player.exactMoveDeltaX1 += player.tileX * 1723769127;
                    player.exactMoveDeltaY1 += player.tileY * 1510211435;
                    player.exactMoveDeltaX2 += player.tileX * -1907619317;
                    player.exactMoveDeltaY2 += player.tileY * 2120458183;
                    player.pathLength = 0;
                } else {
                    player.exactMoveDeltaX1 += player.pathX[0] * 688008817;
                    player.exactMoveDeltaY1 += player.pathY[0] * -1014606485;
                    player.exactMoveDeltaX2 += player.pathX[0] * 1449157421;
                    player.exactMoveDeltaY2 += player.pathY[0] * 1399631303;
                    player.pathLength = 58581419;
                }

                player.sequencePathLength = 0;
            }

            if (0 != (mask & 0x2)) {
                player.targetIndex = reader.readShort((short) -28785) * 30478019;
                if (player.targetIndex * 1336513003 == 65535) {
                    player.targetIndex = -30478019;
                }
            }

            if (0 != (mask & 0x800)) {
                player.recolourStartCycle = (client.cycle * 1165332781 + reader.readShort((short) -30641)) * -2091386731;
                player.recolourEndCycle = (client.cycle * 1165332781
                        + reader.readUnsignedShortAdd(-1428903067)) * -2073352785;
                player.recolourHue = reader.readByteAdd(-372139377);
                player.recolourSaturation = reader.readByte(-654018661);
                player.recolourLuminance = reader.readByteAdd(-372139377);
                player.recolourAmount = (byte) reader.readUnsignedByte((byte) -53);
            }

            if ((mask & 0x4) != 0) {
                hitCount = reader.readUnsignedByte((byte) 119);
                byte[] data = new byte[hitCount];
                ByteBuffer2 buffer = new ByteBuffer2(data);

                reader.readBytes(data, 0, data.length, 445947874);

                cachedUpdates[playerIndex] = buffer;
                player.setAppearance(buffer, (short) -29830);
            }

            if ((mask & 0x100) != 0) {
                player.spotAnimation = reader.readUnsignedShortLE((byte) 0x2) * -1089037943;
                hitCount = reader.readIntLE((short) -920);
                player.spotAnimationHeight = (hitCount >> 16) * 443908449;
                player.spotAnimationStartCycle = (client.cycle * 1165332781
                        + (hitCount & 0xffff)) * -2022351839;
                player.spotAnimationFrame = 0;
                player.spotAnimationFrameCycle = 0;
                if (player.spotAnimationStartCycle * -1632557087 > client.cycle * 1165332781) {
                    player.spotAnimationFrame = 507859529;
                }

                if (player.spotAnimation * 330017977 == 65535) {
                    player.spotAnimation = 1089037943;
                }
            }

            if (0 != (mask & 0x2000)) {
                for (int i = 0; i < 3; ++i) {
                    player.actions[i] = reader.readString(2054397736);
                }
            }

            if (0 != (mask & 0x40)) {
                hitCount = reader.readUnsignedShortAddLE(-1882491206);
                if (65535 == hitCount) {
                    hitCount = -1;
                }

                lastHit = reader.readUnsignedByteSub(-933294989);
                ChatChannel.resetAnimation(player, hitCount, lastHit, 1026758722);
            }

            // Applies the deferred move with the per-tick kind or the stored kind, as in
            // processPlayerUpdates.
            if (player.moving) {
                if (127 == kind) {
                    player.teleport(1166558487 * player.tileX, -1558610431 * player.tileY, (byte) -58);
                } else {
                    EmptyMarker kind2;
                    if (EmptyMarker.UNCHANGED.kind != kind) {
                        kind2 = (EmptyMarker) VarpBits.findDecorationById(new EmptyMarker[] { EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST }, kind, -1951480345);
                    } else {
                        kind2 = playerKinds[playerIndex];
                    }

                    player.moveTo(1166558487 * player.tileX, -1558610431 * player.tileY,
                            kind2, (byte) -59);
                }
            }
        }

        // Rejects the packet when the bytes consumed differ from expectedLength.
        if (expectedLength != reader.offset * -1580887457 - startPos) {
            throw new RuntimeException(reader.offset * -1580887457 - startPos + " " + expectedLength);
        }
    }

    /**
     * Reads a variable-width count. A 2-bit selector of 0 gives 0, and selectors 1, 2 and 3 are
     * followed by 5, 8 or 11 value bits. Example: selector 2 followed by 8 bits holding 200
     * returns 200. The widest form reaches 2047.
     */
    static int readVarBits(BitReader reader) {
        int length = reader.readBits(2, 1903738641);
        int value;
        if (length == 0) {
            value = 0;
        } else if (1 == length) {
            value = reader.readBits(5, -184847386);
        } else if (length == 2) {
            value = reader.readBits(8, 1782883785);
        } else {
            value = reader.readBits(11, 203796417);
        }

        return value;
    }

    /**
     * {@link #readVarBits(BitReader)} but with a different constant readBits value.
     */
    static int readVarBitsB(BitReader reader) {
        int length = reader.readBits(2, -732383825);
        int value;
        if (length == 0) {
            value = 0;
        } else if (1 == length) {
            value = reader.readBits(5, 256488266);
        } else if (length == 2) {
            value = reader.readBits(8, 1208019519);
        } else {
            value = reader.readBits(11, 1714833004);
        }

        return value;
    }

    /**
     * {@link #readVarBits(BitReader)} but with a different constant readBits value.
     */
    static int readVarBitsC(BitReader reader) {
        int length = reader.readBits(2, 1287190592);
        int value;
        if (length == 0) {
            value = 0;
        } else if (1 == length) {
            value = reader.readBits(5, -376224224);
        } else if (length == 2) {
            value = reader.readBits(8, -396493345);
        } else {
            value = reader.readBits(11, 668396820);
        }

        return value;
    }

    /**
     * Reads one record for an inactive slot and returns whether it created a player. Type 0
     * creates the player from 13-bit low coordinates plus the stored region. Types 1 to 3 change
     * only packedPositions: a plane change, a one-step move with a plane change, or wrapped deltas
     * on every field.
     */
    static boolean readPlayerMovement(BitReader reader, int index) {
        int type = reader.readBits(2, 452105769);

        if (0 == type) {
            // An optional nested record for the same slot is handed to
            // TextValueEntry.runPlayerOpcode before the coordinates are read.
            if (reader.readBits(1, 1307876069) != 0) {
                TextValueEntry.runPlayerOpcode(reader, index, -1866496538);
            }

            int x = reader.readBits(13, 293532037);
            int y = reader.readBits(13, -327923110);
            // A set bit queues the slot for a mask block after the bit passes.
            boolean readPosition = reader.readBits(1, 1960161810) == 1;

            if (readPosition) {
                newPlayerIndices[(newPlayerCount += 102388505) * 1336760617 - 1] = index;
            }

            // The slot must be empty. A player already present means the stream is out of step, so
            // a RuntimeException is thrown.
            if (null != client.players[index]) {
                throw new RuntimeException();
            }

            ClientStatics player = client.players[index] = new ClientStatics();
            player.index = -444292741 * index;

            if (null != cachedUpdates[index]) {
                player.setAppearance(cachedUpdates[index], (short) -21806);
            }

            // Restores the facing and target saved when the player was removed, before placing the
            // player.
            player.targetOrientation = moveDelays[index] * -891657687;
            player.targetIndex = playerWorlds[index] * 30478019;
            int posData = packedPositions[index];
            int plane = posData >> 28;
            int posX = (posData >> 14) & 0xff;
            int posY = posData & 0xff;

            player.pathTraversed[0] = playerKinds[index];
            player.plane = (byte) plane * -869946487;
            // The full coordinate is the stored field shifted left by 13 plus the 13-bit low part,
            // made local by subtracting the base. Example: field 1 and low part 100 give 8192 +
            // 100 = 8292 before the subtraction.
            player.teleport(
                    x + (posX << 13) - PageState.pendingCount * -1981589143,
                    y + (posY << 13) - WorldMapRegion.instanceCount * -1682284031,
                    (byte) -46);
            // moving is false, so the mask block of this slot has no deferred move to apply.
            player.moving = false;
            // Only this branch returns true.
            return true;
        } else if (type == 1) {
            // Type 1 adds a 2-bit plane delta modulo 4 and keeps the low 28 bits. Example: plane 3
            // plus 2 gives 1.
            int rot = reader.readBits(2, -432181465);
            int posData = packedPositions[index];

            // unpack and replace plane
            packedPositions[index] = (posData & 0xfffffff) + (((posData >> 28) + rot & 3) << 28);
            return false;
        } else if (type == 2) {
            // Type 2 reads 5 bits: the top two are a plane delta and the low three a direction.
            int rot = reader.readBits(5, 1479600957);

            int step = rot >> 3;
            int dir = rot & 7;

            // unpack bitfield: plane (bits 28+), x (bits 14..21), z (bits 0..7)
            int posData = packedPositions[index];

            // The plane wraps modulo 4, as in type 1.
            int plane = (posData >> 28) + step & 3;

            // x and z move one step in the direction given by "dir"

            int posX = posData >> 14 & 0xff;
            int posZ = posData & 0xff;

            // Direction codes change the two fields by: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0),
            // 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1). This is the same table as one-step walking
            // in readPlayerUpdate.
            if (dir == 0) {
                --posX;
                --posZ;
            }

            if (dir == 1) {
                --posZ;
            }

            if (dir == 2) {
                ++posX;
                --posZ;
            }

            if (dir == 3) {
                --posX;
            }

            if (dir == 4) {
                ++posX;
            }

            if (dir == 5) {
                --posX;
                ++posZ;
            }

            if (dir == 6) {
                ++posZ;
            }

            if (dir == 7) {
                ++posX;
                ++posZ;
            }

            // Repacks the plane, x and z into the packedPositions layout.
            packedPositions[index] = (plane << 28) + (posX << 14) + posZ;
            return false;
        } else {
            // Type 3 reads 18 bits holding a 2-bit plane delta and 8-bit deltas for the two
            // fields, each added within its own field. Example: 250 plus a delta of 10 gives 260 &
            // 0xff = 4.
            int bits = reader.readBits(18, 542595622);
            int deltaPlane = bits >> 16;
            int deltaX = bits >> 8 & 0xff;
            int deltaZ = bits & 0xff;

            int posData = packedPositions[index];

            int posX = (posData >> 14) & 0xff;
            int posZ = posData & 0xff;

            int plane = posData >> 28;

            // add the deltas to each packed component, wrapping within its field
            packedPositions[index] = ((posX + deltaX & 0xff) << 14) + ((deltaPlane + plane & 3) << 28) + (posZ + deltaZ & 0xff);
            return false;
        }
    }

    /**
     * Resets activeCount, drops every cached appearance block and sets every stored movement kind
     * to EmptyMarker.DEFAULT. inactiveCount and the position arrays keep their contents.
     */
    static void clearCachedUpdates() {
        activeCount = 0;

        for (int index = 0; index < 2048; ++index) {
            cachedUpdates[index] = null;

            playerKinds[index] = EmptyMarker.DEFAULT;
        }
    }

    /**
     * Performs exactly the same resets as clearCachedUpdates.
     */
    static void clearAllCachedUpdates() {
        activeCount = 0;

        for (int index = 0; index < 2048; ++index) {
            cachedUpdates[index] = null;

            playerKinds[index] = EmptyMarker.DEFAULT;
        }
    }

    /**
     * Calls CoreUtils.pollTick and updates the packet writer's timer. Unless flush is true, it
     * returns while the timer, read back through its multiplier, is below 50. When it goes ahead,
     * it resets the timer, then, if the connection is not marked lost and getSinkAlt returns
     * non-null, queues a PLAYER_REQUEST packet built with the writer's isaacCipher and flushes it.
     */
    static final void flushNetworkBuffer(boolean flush, int dummy) {
        try {
            CoreUtils.pollTick(-577265280);

            client.packetWriter.timer -= 1474013055;

            if (-934025343 * client.packetWriter.timer < 50) {
                if (dummy >= 280422488) {
                    throw new IllegalStateException();
                }
                if (!flush) {
                    return;
                }
            }

            client.packetWriter.timer = 0;

            if (!client.connectionLost) {
                if (dummy >= 280422488) {
                    throw new IllegalStateException();
                }
                if (client.packetWriter.getSinkAlt((byte) 106) != null) {
                    ArchiveRequester req = ChatChannel.createFrameBuffer(PacketType2.PLAYER_REQUEST,
                            client.packetWriter.isaacCipher, 539053328);
                    client.packetWriter.queueOutgoing(req, 197351651);

                    try {
                        // A failed flush only sets client.connectionLost, so later calls send
                        // nothing while that flag is set.
                        client.packetWriter.flushIfReady(1122103524);
                    } catch (IOException e) {
                        client.connectionLost = true;
                    }
                }
            }
        } catch (RuntimeException ex) {
            // Any RuntimeException is rethrown through Rectangle.wrapException with a tag naming
            // this method.
            throw Rectangle.wrapException(ex, "ck.hg(" + ')');
        }
    }

    /**
     * Reads one record for an active slot. The first bit queues a mask block, and it also decides
     * whether a move is deferred (moving true, target in tileX/tileY, applied when the mask block
     * is read) or applied now through moveTo. The 2-bit type then selects stay or remove, a
     * one-step walk, a two-step run, or a jump.
     */
    static void readPlayerUpdate(BitReader reader, int index) {
        boolean readPosition = reader.readBits(1, -113991345) == 1;

        if (readPosition) {
            newPlayerIndices[(newPlayerCount += 102388505) * 1336760617 - 1] = index;
        }

        int type = reader.readBits(2, -513718595);

        // client.players[index] must be non-null, since every branch uses it.
        ClientStatics player = client.players[index];

        if (0 == type) {
            // Type 0 with a mask block pending keeps the player in place. Without one the player
            // is removed, which is not allowed for the local slot.
            if (readPosition) {
                player.moving = false;
            } else if (client.localIndex * -605970647 == index) {
                throw new RuntimeException();
            } else {
                // Removal stores a coarse position: each coordinate plus its base, shifted right
                // by 13, packed with the plane at bit 28 and x at bit 14. Example: absolute x 8292
                // and y 16500 store fields 1 and 2.
                packedPositions[index] = (player.pathY[0] + WorldMapRegion.instanceCount * -1682284031 >> 13)
                        + ((player.pathX[0] + -1981589143 * PageState.pendingCount >> 13 << 14)
                                + (1679440569 * player.plane << 28));

                // Saves faceDirection, or targetOrientation when faceDirection reads -1, so
                // readPlayerMovement can restore it.
                if (-1 != -871785757 * player.faceDirection) {
                    moveDelays[index] = -871785757 * player.faceDirection;
                } else {
                    moveDelays[index] = player.targetOrientation * 572152345;
                }

                playerWorlds[index] = player.targetIndex * 1336513003;
                // Emptying the slot puts it on the inactive list at the next rebuild.
                client.players[index] = null;
                // A set bit means a nested record for this slot follows, which is handed to
                // TextValueEntry.runPlayerOpcode.
                if (reader.readBits(1, 945479428) != 0) {
                    TextValueEntry.runPlayerOpcode(reader, index, -544031864);
                }

            }
        } else if (1 == type) {
            // Type 1: a 3-bit direction moves one tile, using the same table as readPlayerMovement
            // type 2.
            int rot = reader.readBits(3, 1134277220);
            int x = player.pathX[0];
            int y = player.pathY[0];

            if (0 == rot) {
                --x;
                --y;
            } else if (rot == 1) {
                --y;
            } else if (2 == rot) {
                ++x;
                --y;
            } else if (3 == rot) {
                --x;
            } else if (rot == 4) {
                ++x;
            } else if (rot == 5) {
                --x;
                ++y;
            } else if (rot == 6) {
                ++y;
            } else if (7 == rot) {
                ++x;
                ++y;
            }

            // For the local player, a fine x or y below 1536, or at 11776 or above, forces a
            // teleport instead of a walk, and nothing is deferred.
            if (index == -605970647 * client.localIndex && (-1041677133 * player.x < 1536
                    || 1623549859 * player.y < 1536
                    || -1041677133 * player.x >= 11776
                    || 1623549859 * player.y >= 11776)) {
                player.teleport(x, y, (byte) -82);
                player.moving = false;
            } else if (readPosition) {
                // With a mask block pending, the move is held in tileX/tileY and applied after
                // that block's flags are read.
                player.moving = true;
                player.tileX = x * 1424835239;
                player.tileY = y * 1055556097;
            } else {
                // Otherwise the player walks now, using the slot's stored movement kind.
                player.moving = false;
                player.moveTo(x, y, playerKinds[index], (byte) -53);
            }
        } else if (type == 2) {
            // Type 2: a 4-bit code picks one of the 16 tiles at distance two. Codes 0 to 4 run
            // along y - 2 from x - 2 to x + 2. Codes 5 and 6 are x - 2 and x + 2 at y - 1, 7 and 8
            // the same at y, and 9 and 10 the same at y + 1. Codes 11 to 15 run along y + 2 from x
            // - 2 to x + 2.
            int rot = reader.readBits(4, 1505813554);

            int x = player.pathX[0];
            int y = player.pathY[0];

            if (rot == 0) {
                x -= 2;
                y -= 2;
            } else if (rot == 1) {
                --x;
                y -= 2;
            } else if (2 == rot) {
                y -= 2;
            } else if (rot == 3) {
                ++x;
                y -= 2;
            } else if (rot == 4) {
                x += 2;
                y -= 2;
            } else if (5 == rot) {
                x -= 2;
                --y;
            } else if (6 == rot) {
                x += 2;
                --y;
            } else if (7 == rot) {
                x -= 2;
            } else if (8 == rot) {
                x += 2;
            } else if (9 == rot) {
                x -= 2;
                ++y;
            } else if (rot == 10) {
                x += 2;
                ++y;
            } else if (11 == rot) {
                x -= 2;
                y += 2;
            } else if (rot == 12) {
                --x;
                y += 2;
            } else if (rot == 13) {
                y += 2;
            } else if (rot == 14) {
                ++x;
                y += 2;
            } else if (15 == rot) {
                x += 2;
                y += 2;
            }

            // Applies the same local-player bounds test and teleport as the one-step case.
            if (index == -605970647 * client.localIndex && (-1041677133 * player.x < 1536
                    || 1623549859 * player.y < 1536
                    || -1041677133 * player.x >= 11776
                    || 1623549859 * player.y >= 11776)) {
                player.teleport(x, y, (byte) -99);
                player.moving = false;
            } else if (readPosition) {
                player.moving = true;
                player.tileX = x * 1424835239;
                player.tileY = y * 1055556097;
            } else {
                player.moving = false;
                player.moveTo(x, y, playerKinds[index], (byte) 40);
            }
        } else {
            // Type 3: one more bit chooses a short jump (bit 0, 12 more bits) or a long jump (bit
            // 1, 30 more bits).
            boolean shortJump = reader.readBits(1, 1569947033) == 0;

            if (!shortJump) {
                // Long jump: a 2-bit plane delta and 14-bit x and y deltas, added to the absolute
                // position and wrapped to 14 bits.
                int data = reader.readBits(30, 1630058449);

                int deltaPlane = data >> 28;

                int deltaX = data >> 14 & 0x3fff;
                int deltaY = data & 0x3fff;

                // Example: absolute x 16380 plus a delta of 10 wraps to 6, and the base is then
                // subtracted again.
                int targetX = (deltaX + (player.pathX[0] + PageState.pendingCount * -1981589143) & 0x3fff)
                        - -1981589143 * PageState.pendingCount;
                int targetY = (player.pathY[0] + WorldMapRegion.instanceCount * -1682284031 + deltaY & 0x3fff)
                        - WorldMapRegion.instanceCount * -1682284031;

                if (index == -605970647 * client.localIndex && (-1041677133 * player.x < 1536
                        || 1623549859 * player.y < 1536
                        || -1041677133 * player.x >= 11776
                        || 1623549859 * player.y >= 11776)) {
                    player.teleport(targetX, targetY, (byte) -28);
                    player.moving = false;
                } else if (readPosition) {
                    player.moving = true;
                    player.tileX = targetX * 1424835239;
                    player.tileY = targetY * 1055556097;
                } else {
                    player.moving = false;
                    player.moveTo(targetX, targetY, playerKinds[index], (byte) -35);
                }

                // add the plane delta, wrapping to 0..3
                player.plane = -869946487 * (byte) (player.plane * 1679440569 + deltaPlane & 3);

                // RuntimeGlobals.plane follows only the local player's plane.
                if (-605970647 * client.localIndex == index) {
                    RuntimeGlobals.plane = -1470592761 * player.plane;
                }
            } else {
                // Short jump: a 2-bit plane delta, then signed 5-bit x and y deltas in the range
                // -16 to 15. Example: a middle field of 31 becomes -1, and a low field of 2 stays
                // 2.
                int coords12 = reader.readBits(12, -396461974);
                int planeDelta = coords12 >> 10;
                int deltaX = coords12 >> 5 & 0x1f;

                if (deltaX > 15) {
                    deltaX -= 32;
                }

                int deltaY = coords12 & 0x1f;
                if (deltaY > 15) {
                    deltaY -= 32;
                }

                int targetX = player.pathX[0] + deltaX;
                int targetY = player.pathY[0] + deltaY;

                // Applies the same bounds test as the other moves. In both jump forms the plane
                // delta is applied after the move.
                if (index == client.localIndex * -605970647 && (-1041677133 * player.x < 1536
                        || 1623549859 * player.y < 1536
                        || -1041677133 * player.x >= 11776
                        || 1623549859 * player.y >= 11776)) {
                    player.teleport(targetX, targetY, (byte) -113);
                    player.moving = false;
                } else if (readPosition) {
                    player.moving = true;
                    player.tileX = targetX * 1424835239;
                    player.tileY = targetY * 1055556097;
                } else {
                    player.moving = false;
                    player.moveTo(targetX, targetY, playerKinds[index], (byte) -2);
                }

                // The plane wraps to 0..3 as in the long jump, and for the local slot
                // RuntimeGlobals.plane follows it.
                player.plane = -869946487 * (byte) (player.plane * 1679440569 + planeDelta & 3);
                if (-605970647 * client.localIndex == index) {
                    RuntimeGlobals.plane = -1470592761 * player.plane;
                }

            }
        }
    }

}
