/*
 * Static helpers for the client: three millisecond sleep routines, two client flag readers, an
 * interpreter branch for script opcodes 5000 to 5031, a breadth-first tile pathfinder and a
 * SecureRandom factory. executeOpcode pops operands from the shared ScriptStack int and string
 * stacks and pushes its results back onto them. Their sizes, ScriptStack.intStackSize and
 * VarbitDefinition.cachedIndex, are stored scaled and read through constant multipliers. Several
 * opcodes build packets and queue them on client.packetWriter. Opcode 5001 stores
 * client.pendingId, client.sessionToken and SpriteSlotEntry.recordCache, which 5000, 5016 and 5005
 * later read back. findPath fills the shared PathFinder arrays and leaves its end tile in
 * Rectangle.instanceCount and HeapNode.resultY.
 */
package unnamed;

import java.security.SecureRandom;

public class ScriptRunner {


    /**
     * Handler passed unchanged to ChatMessageBuilder.packFormattedMessage by opcodes 5008 and
     * 5010.
     */
    static Clock2 defaultHandler;

    static GraphicsDefaults cachedNode;
    static final int SOURCE_KEY = 0x2B;
    static final int VERSION_MAJOR = 0x2;

    /**
     * Any construction throws Error, so the class is reachable only through its static members.
     */
    ScriptRunner() throws Throwable {
        throw new Error();
    }

    /**
     * Sleeps about n milliseconds and returns at once for n <= 0. When n is a multiple of 10 the
     * wait is split into n-1 ms and then 1 ms, so 20 gives 19 + 1, while 15 sleeps 15 in one call.
     * An interrupt ends the current sleep early and is swallowed. Thread.sleep clears the thread's
     * interrupt status when it throws, so the caller does not see the interrupt. In the split case
     * the second 1 ms sleep still runs after an interrupted first one.
     */
    public static final void sleepMillis(long n) {

        if (n <= 0L) {
            return;
        }

        // A remainder of 0 selects the split path; n = 10 sleeps 9 ms and then 1 ms.
        if (0L == n % 10L) {
            try {
                Thread.sleep(n - 1L);
            } catch (InterruptedException e) {
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(n);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same steps and results as sleepMillis: no wait for n <= 0, n-1 ms then 1 ms for multiples of
     * 10, otherwise one sleep of n ms, with interrupts swallowed.
     */
    public static final void pauseMillis(long n) {
        if (n <= 0L) {
            return;
        }

        if (0L == n % 10L) {
            try {
                Thread.sleep(n - 1L);
            } catch (InterruptedException e) {
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(n);
            } catch (InterruptedException e) {
            }
        }
    }

    /** The flag that script op 3127 sets through GameCanvas.setNiFlag; op 3128 reads it here. */
    static boolean isFlagSet(int guard) {
        return client.niFlag;
    }

    /**
     * Returns client.ready; a RuntimeException raised while reading it is rethrown through
     * Rectangle.wrapException.
     */
    static boolean isClientReady(int guard) {
        try {
            return client.ready;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "jy.kb(" + ')');
        }
    }

    /**
     * Runs one script opcode against the shared stacks and returns 1 when the opcode is handled
     * here. Any other opcode returns 2 and leaves both stacks untouched. A push grows the scaled
     * size first and writes the slot just below the new size. A pop shrinks the size first and
     * reads the slot at the new size. Most branches throw IllegalStateException when arg is
     * negative; 5023 and the non-null path of 5005 do not check arg.
     */
    static int executeOpcode(int opcode, ScriptContext scriptContext, boolean flag, byte arg) {
        try {
            if (opcode == 5000) {
                if (arg <= -1) {
                    throw new IllegalStateException();
                } else {
                    // Pushes client.pendingId, read through its multiplier; 5001 is the opcode
                    // that sets it.
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.pendingId * -189498203;
                    return 1;
                }
            } else if (opcode == 5001) {
                if (arg <= -1) throw new IllegalStateException();
                // 161071773 is three times the single-push step of 53690591, so three ints are
                // popped and sit at size, size+1 and size+2 in push order.
                ScriptStack.intStackSize -= 161071773;
                // The first operand becomes client.pendingId, which opcode 5000 pushes back.
                client.pendingId = 1951337261 * ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                // An id that PrivateChatMode.fromId maps to null falls back to FRIENDS.
                // recordCache is therefore set after this opcode, and 5005 pushes its id instead
                // of -1.
                SpriteSlotEntry.recordCache = PrivateChatMode.fromId(ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1]);
                if (SpriteSlotEntry.recordCache == null) {
                    if (arg <= -1) throw new IllegalStateException();
                    SpriteSlotEntry.recordCache = PrivateChatMode.FRIENDS;
                }

                // The third operand becomes client.sessionToken, which opcode 5016 pushes back.
                client.sessionToken = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2] * 585883959;
                // Sends the three stored values as single bytes on a CHAT_MODES packet built with
                // the writer's isaacCipher, in the order pendingId, mode id, sessionToken.
                ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.CHAT_MODES, client.packetWriter.isaacCipher, -2081588651);
                request.packetBuffer.writeByte(-189498203 * client.pendingId, (byte) 0x31);
                request.packetBuffer.writeByte(-1482100875 * SpriteSlotEntry.recordCache.id, (byte) 0xC0);
                request.packetBuffer.writeByte(1876141191 * client.sessionToken, (byte) 0xC);
                client.packetWriter.queueOutgoing(request, -865761801);
                return 1;
            } else if (5002 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // The string is popped first. The string and int stacks are separate, so the order
                // of the string and int pops does not change what is read.
                String consoleLogString = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // 107381182 is twice the single step, so two ints are popped: the one pushed first
                // is at the new size and the second is at size+1.
                ScriptStack.intStackSize -= 107381182;
                int cycles = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int pollPeriod = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
                ArchiveRequester frameBuffer = ChatChannel.createFrameBuffer(PacketType2.NAME_REPORT, client.packetWriter.isaacCipher, -1919123455);
                // The leading byte is Constants.stringSlotCount of the string plus 2; the 2
                // matches the two single bytes written after the string.
                frameBuffer.packetBuffer.writeByte(2 + Constants.stringSlotCount(consoleLogString, (byte) 120), (byte) 0x9);
                frameBuffer.packetBuffer.writeString(consoleLogString, (byte) -71);
                // The first int is sent one lower, so a script value of 5 goes out as 4.
                frameBuffer.packetBuffer.writeByte(cycles - 1, (byte) 0xE8);
                frameBuffer.packetBuffer.writeByte(pollPeriod, (byte) 0xDF);
                client.packetWriter.queueOutgoing(frameBuffer, -1444139237);
                return 1;
            } else if (opcode == 5003) {
                if (arg <= -1) throw new IllegalStateException();
                ScriptStack.intStackSize -= 107381182;
                // Pops two ints and looks up an entry by that pair. A found entry pushes id,
                // subId, name, label, text and a kind code. A missing entry pushes -1, 0, three
                // empty strings and 0. Either way the script receives three ints and three strings
                // in the same layout.
                ArchiveRefAlt entry = SettingsTask.lookupEntry(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679], ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1], (byte) 0x77);
                if (entry != null) {
                    if (arg <= -1) throw new IllegalStateException();
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.id * 734716511;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.subId * -1431189029;
                    // A null name, label or text is pushed as an empty string.
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = entry.name != null ? (arg <= -1 ? null : entry.name) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.label ? (arg <= -1 ? null : entry.label) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.text ? (arg <= -1 ? null : entry.text) : "";
                    // The kind code is 1 when isLeaf holds, else 2 when isBranch holds, else 0.
                    // isLeaf is tested first, so an entry that satisfies both reports 1.
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.isLeaf(-536134885) ? (arg <= -1 ? 0 : 1) : (entry.isBranch(395618776) ? 2 : 0);
                } else {
                    // The -1 in the id slot lets a script tell a missing entry from a found one.
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                }
                return 1;
            } else if (5004 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // Pops one int and looks the entry up through SpriteModalWidget.getCachedEntry.
                // Pushes the same layout as 5003, except that the first int is entry.group instead
                // of entry.id.
                ArchiveRefAlt entry = SpriteModalWidget.getCachedEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], 502875656);
                if (entry != null) {
                    if (arg <= -1) throw new IllegalStateException();
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1190976647 * entry.group;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1431189029 * entry.subId;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.name ? (arg <= -1 ? null : entry.name) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.label ? (arg <= -1 ? null : entry.label) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.text ? (arg <= -1 ? null : entry.text) : "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.isLeaf(-536134885) ? (arg <= -1 ? 0 : 1) : (entry.isBranch(632437453) ? (arg <= -1 ? 0 : 2) : 0);
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                }
                return 1;
            } else if (5005 == opcode) {
                // Pushes the id of the mode stored by 5001, or -1 when none has been stored yet.
                if (null == SpriteSlotEntry.recordCache) {
                    if (arg <= -1) throw new IllegalStateException();
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                } else {
                    // recordCache.id is read through the same multiplier that 5001 uses when
                    // writing it into the packet.
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1482100875 * SpriteSlotEntry.recordCache.id;
                }
                return 1;
            } else if (5008 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                String pcrText = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Operands are one string and one int; -1 is passed where opcode 5010 passes its
                // second int.
                ArchiveRequester pcrFrameBuffer = ChatMessageBuilder.packFormattedMessage(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], pcrText, defaultHandler, -1);
                client.packetWriter.queueOutgoing(pcrFrameBuffer, 2000874443);
                return 1;
            } else if (5009 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // 2107187094 is twice the single string step, so two strings are popped: the name
                // at the new size and the message just above it.
                VarbitDefinition.cachedIndex -= 2107187094;
                String name = ScriptStack.stringStack[1302830563 * VarbitDefinition.cachedIndex];
                String message = ScriptStack.stringStack[VarbitDefinition.cachedIndex * 1302830563 + 1];
                ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.NAMED_MESSAGE, client.packetWriter.isaacCipher, 959317335);
                request.packetBuffer.writeShort(0, 1308951442);
                // start is taken after the two-byte size placeholder, so the size written below
                // counts only the name and the message.
                int start = request.packetBuffer.offset * -1580887457;
                request.packetBuffer.writeString(name, (byte) 0x17);
                // The name and the message go through different encoders: writeString for the name
                // and MouseRecorder.writeCp1252String for the message.
                MouseRecorder.writeCp1252String(request.packetBuffer, message, -1672072918);
                // back-fill the length of the payload written after the placeholder
                request.packetBuffer.writeLengthByte(-1580887457 * request.packetBuffer.offset - start, -508828023);
                client.packetWriter.queueOutgoing(request, 1163362326);
                return 1;
            } else if (5010 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                String text = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Pops two ints: requestType at the new size and option just above it. Both are
                // passed with the text to packFormattedMessage.
                ScriptStack.intStackSize -= 107381182;
                int requestType = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int option = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
                ArchiveRequester request = ChatMessageBuilder.packFormattedMessage(requestType, text, defaultHandler, option);
                client.packetWriter.queueOutgoing(request, 549168316);
                return 1;
            } else if (5015 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // Pushes the local player's raw display name. An empty string is pushed when there
                // is no local player or it has no display name.
                String name = (arg <= -1 ? null : RuneClient.localPlayer) != null ? ((arg <= -1 ? null : RuneClient.localPlayer).displayName != null ? (arg <= -1 ? null : RuneClient.localPlayer).displayName.getRawName(-1390553083) : "") : "";
                ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = name;
                return 1;
            } else if (opcode == 5016) {
                if (arg <= -1) throw new IllegalStateException();
                // Pushes the token stored by opcode 5001.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.sessionToken * 1876141191;
                return 1;
            } else if (5017 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // Opcodes 5017, 5018 and 5019 each replace the top int with a lookup on it.
                // Popping and then pushing leaves the stack size unchanged.
                int value = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = HeapNode.transform(value, 1566177198);
                return 1;
            } else if (opcode == 5018) {
                if (arg <= -1) throw new IllegalStateException();
                int id = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = CacheLookup.lookupId(id, arg <= -1 ? (byte) 74 : (byte) 43);
                return 1;
            } else if (5019 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                int value = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = VarpBits.getLinkedIndex(value, -1558722409);
                return 1;
            } else if (5020 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                String command = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Hands the popped string to SettingsTask.postCheat; nothing is pushed.
                SettingsTask.postCheat(command, -957000391);
                return 1;
            } else if (5021 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // The popped name is lower-cased and trimmed before being stored. A null on the
                // string stack raises NullPointerException here, which the catch below wraps.
                client.pendingName = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563].toLowerCase().trim();
                return 1;
            } else if (opcode == 5022) {
                if (arg <= -1) throw new IllegalStateException();
                // Pushes whatever opcode 5021 last stored.
                ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = client.pendingName;
                return 1;
            } else if (opcode == 5023) {
                String text = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Writes the popped string to standard output; this opcode does not check arg.
                System.out.println(text);
                return 1;
            } else if (5030 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                ScriptStack.intStackSize -= 107381182;
                // Same lookup and pushes as 5003, plus one more empty string and a 0 on both
                // paths. This opcode therefore yields four ints and four strings.
                ArchiveRefAlt entry = SettingsTask.lookupEntry(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679], ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1], (byte) 0x72);
                if (null != entry) {
                    if (arg <= -1) throw new IllegalStateException();
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.id * 734716511;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.subId * -1431189029;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = entry.name != null ? (arg <= -1 ? null : entry.name) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.label ? (arg <= -1 ? null : entry.label) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.text ? (arg <= -1 ? null : entry.text) : "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.isLeaf(-536134885) ? (arg <= -1 ? 0 : 1) : (entry.isBranch(1801871191) ? (arg <= -1 ? 0 : 2) : 0);
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                }
                return 1;
            } else if (5031 == opcode) {
                if (arg <= -1) throw new IllegalStateException();
                // Same as 5004, with the extra empty string and 0 that 5030 also adds on both
                // paths.
                ArchiveRefAlt entry = SpriteModalWidget.getCachedEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], 1687380813);
                if (null != entry) {
                    if (arg <= -1) throw new IllegalStateException();
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1190976647 * entry.group;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1431189029 * entry.subId;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.name ? (arg <= -1 ? null : entry.name) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.label ? (arg <= -1 ? null : entry.label) : "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = null != entry.text ? (arg <= -1 ? null : entry.text) : "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = entry.isLeaf(-536134885) ? (arg <= -1 ? 0 : 1) : (entry.isBranch(1696443880) ? (arg <= -1 ? 0 : 2) : 0);
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                }

                return 1;
            } else {
                // Opcode not handled here: nothing is popped or pushed.
                return 2;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including an out-of-range stack index, is rethrown through
            // Rectangle.wrapException.
            throw Rectangle.wrapException(e, "jy.am(" + ')');
        }
    }

    /**
     * Breadth-first search over a 128 by 128 window around the start, for an entity covering size
     * by size tiles, using the shared PathFinder arrays. A 0 in PathFinder.directions means
     * unvisited, and only the start cell is written before the search. The window must therefore
     * be cleared before the call. Tiles are tested against goalCheck as they are dequeued. On
     * success the goal tile is stored and true is returned; otherwise the last dequeued tile is
     * stored and false is returned. Each loop step throws IllegalStateException unless arg is
     * 163347867.
     */
    public static final boolean findPath(int startX, int startY, int size, GoalCheck goalCheck, CollisionMap collisionMap, int arg) {
        try {
            int nextX = startX;
            int nextY = startY;
            int directionX = 64;
            int directionY = 64;
            // The window origin lies 64 tiles below the start on each axis. The start therefore
            // sits at cell [64][64], and relX and relY stay within 0 to 127.
            int localX = startX - directionX;
            int localY = startY - directionY;
            // 99 marks the start as visited with a code that no move writes, and its cost is 0.
            PathFinder.directions[directionX][directionY] = 99;
            PathFinder.costs[directionX][directionY] = 0;
            // queueX and queueY form a ring whose indices wrap through & 4095, so at most 4096
            // slots are in use.
            int queueEnd = 0;
            int queueStart = 0;
            PathFinder.queueX[queueEnd] = nextX;
            PathFinder.queueY[queueEnd++] = nextY;
            // collisions is indexed by map coordinates and the PathFinder arrays by window
            // coordinates. The two differ by the window origin on one side and the map base on the
            // other.
            int[][] collisions = collisionMap.flags;

            while (queueStart != queueEnd) {
                if (arg != 163347867) throw new IllegalStateException();
                nextX = PathFinder.queueX[queueStart];
                nextY = PathFinder.queueY[queueStart];
                // Precedence makes this (queueStart + 1) & 4095, so index 4095 advances to 0.
                queueStart = 1 + queueStart & 4095;
                int relX = nextX - localX;
                int relY = nextY - localY;
                // mapX and mapY are the tile minus the collision map's base, read through its
                // multiplier. They index collisionMap.flags.
                int mapX = nextX - collisionMap.baseX * -1851515471;
                int mapY = nextY - collisionMap.baseY * 476793255;
                // The goal is tested on dequeue, so the start tile itself can satisfy it before
                // any neighbour is queued.
                if (goalCheck.isGoal(size, nextX, nextY, collisionMap, -1062957683)) {
                    if (arg != 163347867) throw new IllegalStateException();
                    Rectangle.instanceCount = 836053609 * nextX;
                    HeapNode.resultY = nextY * 1397591661;
                    return true;
                }

                // Each accepted neighbour costs one more than the tile it was reached from. Cells
                // are marked when first queued and the queue is first-in first-out, so each cell
                // keeps the step count of its first discovery.
                int cost = PathFinder.costs[relX][relY] + 1;
                int step = 0;
                // A move to x-1 needs the target cell unvisited and the column left of the
                // footprint free. That column is tested at the bottom row, the top row and every
                // row between, each against its own mask.
                if (relX > 0) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (0 == PathFinder.directions[relX - 1][relY]) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == (collisions[mapX - 1][mapY] & 19136782)) {
                            if (0 == (collisions[mapX - 1][size + mapY - 1] & 19136824)) {
                                // The loop checks rows 1 to size-2. For size 1 or 2 it does not
                                // run and step stays 1, which already meets step >= size-1, so
                                // only the two corner checks decide. For size 3 it checks row 1
                                // only and then step is 2.
                                for (step = 1; step < size - 1; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX - 1][mapY + step] & 19136830)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                // Queued only when the loop ran to its end; a break leaves step
                                // below size-1.
                                if (step >= size - 1) {
                                    PathFinder.queueX[queueEnd] = nextX - 1;
                                    PathFinder.queueY[queueEnd] = nextY;
                                    queueEnd = queueEnd + 1 & 4095;
                                    // Direction codes are 2 for x-1, 8 for x+1, 1 for y-1 and 4
                                    // for y+1. Each diagonal stores the sum of its two axes, so
                                    // x-1 with y-1 gives 3 and x+1 with y+1 gives 12.
                                    PathFinder.directions[relX - 1][relY] = 2;
                                    PathFinder.costs[relX - 1][relY] = cost;
                                }
                            } else {
                                if (arg != 163347867) throw new IllegalStateException();
                            }
                        }
                    } else if (arg != 163347867) throw new IllegalStateException();
                }

                // A move to x+1 is allowed only while relX < 128 - size, so the shifted footprint
                // stays inside the window. The tested column is mapX + size, just beyond the
                // footprint's far edge.
                if (relX < 128 - size) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (PathFinder.directions[relX + 1][relY] == 0) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == (collisions[mapX + size][mapY] & 19136899)) {
                            if (0 == (collisions[mapX + size][mapY + size - 1] & 19136992)) {
                                for (step = 1; step < size - 1; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[size + mapX][mapY + step] & 19136995)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size - 1) {
                                    PathFinder.queueX[queueEnd] = nextX + 1;
                                    PathFinder.queueY[queueEnd] = nextY;
                                    queueEnd = 1 + queueEnd & 4095;
                                    PathFinder.directions[relX + 1][relY] = 8;
                                    PathFinder.costs[relX + 1][relY] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        }
                    } else if (arg != 163347867) throw new IllegalStateException();
                }

                // A move to y-1 tests the row below the footprint at its left corner, its right
                // corner and every column between.
                if (relY > 0) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (0 == PathFinder.directions[relX][relY - 1]) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == (collisions[mapX][mapY - 1] & 19136782)) {
                            if (0 == (collisions[mapX + size - 1][mapY - 1] & 19136899)) {
                                for (step = 1; step < size - 1; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX + step][mapY - 1] & 19136911)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size - 1) {
                                    PathFinder.queueX[queueEnd] = nextX;
                                    PathFinder.queueY[queueEnd] = nextY - 1;
                                    queueEnd = 1 + queueEnd & 4095;
                                    PathFinder.directions[relX][relY - 1] = 1;
                                    PathFinder.costs[relX][relY - 1] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        }
                    } else if (arg != 163347867) throw new IllegalStateException();
                }

                // A move to y+1 tests the row at mapY + size, just beyond the footprint's top
                // edge.
                if (relY < 128 - size) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (0 == PathFinder.directions[relX][relY + 1]) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == (collisions[mapX][size + mapY] & 19136824)) {
                            if (0 == (collisions[mapX + size - 1][size + mapY] & 19136992)) {
                                for (step = 1; step < size - 1; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX + step][size + mapY] & 19137016)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size - 1) {
                                    PathFinder.queueX[queueEnd] = nextX;
                                    PathFinder.queueY[queueEnd] = 1 + nextY;
                                    queueEnd = 1 + queueEnd & 4095;
                                    PathFinder.directions[relX][relY + 1] = 4;
                                    PathFinder.costs[relX][relY + 1] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        }
                    } else if (arg != 163347867) throw new IllegalStateException();
                }

                // Each diagonal first tests the corner tile, then its loop walks both adjoining
                // edges together. The loop runs step 1 to size-1 and needs step >= size to queue,
                // so for size 1 only the corner tile decides.
                if (relX > 0) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (relY > 0) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == PathFinder.directions[relX - 1][relY - 1]) {
                            if (arg != 163347867) throw new IllegalStateException();
                            if (0 == (collisions[mapX - 1][mapY - 1] & 19136782)) {
                                for (step = 1; step < size; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX - 1][mapY + step - 1] & 19136830)) {
                                        break;
                                    }

                                    // The second edge check in the loop covers the row below the
                                    // footprint, offset one tile toward x-1.
                                    if (0 != (collisions[mapX + step - 1][mapY - 1] & 19136911)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size) {
                                    PathFinder.queueX[queueEnd] = nextX - 1;
                                    PathFinder.queueY[queueEnd] = nextY - 1;
                                    queueEnd = 1 + queueEnd & 4095;
                                    PathFinder.directions[relX - 1][relY - 1] = 3;
                                    PathFinder.costs[relX - 1][relY - 1] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        } else if (arg != 163347867) throw new IllegalStateException();
                    } else if (arg != 163347867) throw new IllegalStateException();
                } else if (arg != 163347867) throw new IllegalStateException();

                // The x+1, y-1 diagonal (code 9) tests the corner at mapX+size, mapY-1, then the
                // column at mapX+size and the row at mapY-1.
                if (relX < 128 - size) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (relY > 0) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == PathFinder.directions[relX + 1][relY - 1]) {
                            if (0 == (collisions[mapX + size][mapY - 1] & 19136899)) {
                                for (step = 1; step < size; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX + size][mapY - 1 + step] & 19136995)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }

                                    if (0 != (collisions[mapX + step][mapY - 1] & 19136911)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size) {
                                    PathFinder.queueX[queueEnd] = 1 + nextX;
                                    PathFinder.queueY[queueEnd] = nextY - 1;
                                    queueEnd = queueEnd + 1 & 4095;
                                    PathFinder.directions[1 + relX][relY - 1] = 9;
                                    PathFinder.costs[1 + relX][relY - 1] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        } else if (arg != 163347867) throw new IllegalStateException();
                    }
                } else if (arg != 163347867) throw new IllegalStateException();

                // The x-1, y+1 diagonal (code 6) tests the corner at mapX-1, mapY+size, then the
                // column at mapX-1 and the row at mapY+size.
                if (relX > 0) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (relY < 128 - size) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == PathFinder.directions[relX - 1][1 + relY]) {
                            if (arg != 163347867) throw new IllegalStateException();
                            if (0 == (collisions[mapX - 1][size + mapY] & 19136824)) {
                                for (step = 1; step < size; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX - 1][step + mapY] & 19136830)) {
                                        break;
                                    }

                                    if (0 != (collisions[mapX - 1 + step][mapY + size] & 19137016)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size) {
                                    PathFinder.queueX[queueEnd] = nextX - 1;
                                    PathFinder.queueY[queueEnd] = 1 + nextY;
                                    queueEnd = queueEnd + 1 & 4095;
                                    PathFinder.directions[relX - 1][1 + relY] = 6;
                                    PathFinder.costs[relX - 1][1 + relY] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        } else if (arg != 163347867) throw new IllegalStateException();
                    }
                } else if (arg != 163347867) throw new IllegalStateException();

                // The x+1, y+1 diagonal (code 12) needs both relX and relY below 128 - size so
                // that the footprint stays inside the window.
                if (relX < 128 - size) {
                    if (arg != 163347867) throw new IllegalStateException();
                    if (relY < 128 - size) {
                        if (arg != 163347867) throw new IllegalStateException();
                        if (0 == PathFinder.directions[1 + relX][relY + 1]) {
                            if (arg != 163347867) throw new IllegalStateException();
                            if (0 == (collisions[mapX + size][mapY + size] & 19136992)) {
                                for (step = 1; step < size; ++step) {
                                    if (arg != 163347867) throw new IllegalStateException();
                                    if (0 != (collisions[mapX + step][mapY + size] & 19137016)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }

                                    if (0 != (collisions[mapX + size][step + mapY] & 19136995)) {
                                        if (arg != 163347867) throw new IllegalStateException();
                                        break;
                                    }
                                }

                                if (step >= size) {
                                    PathFinder.queueX[queueEnd] = 1 + nextX;
                                    PathFinder.queueY[queueEnd] = nextY + 1;
                                    queueEnd = 1 + queueEnd & 4095;
                                    PathFinder.directions[1 + relX][1 + relY] = 12;
                                    PathFinder.costs[1 + relX][1 + relY] = cost;
                                }
                            } else if (arg != 163347867) throw new IllegalStateException();
                        } else if (arg != 163347867) throw new IllegalStateException();
                    }
                }
            }

            // The queue is empty without a goal being reached. The stored tile is the last one
            // dequeued, which is the start when no neighbour was ever queued.
            Rectangle.instanceCount = 836053609 * nextX;
            HeapNode.resultY = 1397591661 * nextY;
            return false;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "jy.f(" + ')');
        }
    }

    /**
     * Builds a SecureRandom and draws one int before returning, which makes the generator seed
     * itself now rather than on the caller's first draw.
     */
    static SecureRandom createSecureRandom(int guard) {
        try {
            SecureRandom random = new SecureRandom();
            random.nextInt();
            return random;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "jy.p(" + ')');
        }
    }

    /**
     * Same steps and results as sleepMillis: no wait for n <= 0, n-1 ms then 1 ms for multiples of
     * 10, otherwise one sleep of n ms, with interrupts swallowed.
     */
    public static final void delayMillis(long n) {
        if (n <= 0L) {
            return;
        }

        if (0L == n % 10L) {
            try {
                Thread.sleep(n - 1L);
            } catch (InterruptedException e) {
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(n);
            } catch (InterruptedException e) {
            }

        }
    }

}
