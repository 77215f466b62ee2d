/*
 * Holds a map label's text, priority, layer and owner, and hosts two statics that work on client
 * state. updatePlaneHeight copies the plane height into the previous-height field. readNpcUpdates
 * walks the pending NPC index list, reads a flag mask for each NPC, then reads one block per set
 * bit in a fixed order and writes the results into the Actor2 at that index. It calls MovingEntity
 * change hooks when text, spot animation, animation or target change. Each read advances the
 * shared buffer, so reordering, adding or skipping a read misaligns every later field.
 */
package unnamed;

import net.runelite.rs.api.RSNPCComposition;
import net.runelite.rs.api.RSWorldMapLabel;

public class WorldMapLabel implements RSWorldMapLabel {
    static PlayerFactory factory;
    public static final int LABEL_SIZE = 12;
    int layer;
    WorldMapLabelSize owner;
    String labelText;
    int priority;

    static final void updatePlaneHeight(int dummy) {
        try {
            // planeHeight, scaled by a constant, is written to previousPlaneHeight; planeHeight
            // itself stays unchanged.
            client.previousPlaneHeight = client.planeHeight * -407300037;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ik.lw(" + ')');
        }
    }

    /**
     * Runs once per entry of pendingUpdateIndices, up to pendingUpdateCount. Flag bits select
     * blocks: 64 overhead text, 512 auxiliary int, 4 spot animation, 2 hitsplats and health bars,
     * 16 definition, 256 recolour, 2048 or 1 exact move, 32 animation, 1024 display text, 8 face
     * tile, 128 target. A dummy of 5 makes it throw or return early.
     */
    static final void readNpcUpdates(BitReader buffer, byte dummy) {
        try {
            for (int index = 0; index < client.pendingUpdateCount * 1572689161; ++index) {
                if (dummy == 5) {
                    throw new IllegalStateException();
                }

                int npcIndex = client.pendingUpdateIndices[index];
                // The slot must hold an NPC whenever any block is flagged, since each block writes
                // to it without a null check; a failure is rethrown through the wrapper in the
                // catch.
                Actor2 npc = client.npcs[npcIndex];
                int flags = buffer.readUnsignedByte((short) 15705);
                // The flag set may continue in a second byte
                if (WorldMapSectionType.initialized) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    // In the extended format bit 1 only announces the second byte; exact movement
                    // there uses bit 2048 instead.
                    if ((flags & 1) != 0) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        // Example: first byte 0x41 and second byte 0x02 give flags 0x241, setting
                        // bits 64 and 512 as well as the extension bit 1.
                        flags += buffer.readUnsignedByte((short) 15769) << 8;
                    }
                }

                if ((flags & 64) != 0) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    // New text is stored, the change hook runs, and the text cycle is set to a
                    // fixed stored value.
                    npc.overheadText = buffer.readString(2126491862);
                    ((MovingEntity) npc).overheadTextChanged(-1);
                    npc.overheadTextCycle = 273146108;
                }

                if (0 != (flags & 512)) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    npc.auxiliaryValue = buffer.readInt(-1677291713) * -517892335;
                }

                if (0 != (flags & 4)) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    npc.spotAnimation = buffer.readUnsignedShortAdd(-1428903067) * -1089037943;
                    ((MovingEntity) npc).spotAnimationChanged(-1);
                    // The packed int carries height in its upper 16 bits (arithmetic shift, so
                    // sign is kept) and a start delay in its lower 16. Example: 0x00500010 gives
                    // height 80 before scaling and a start 16 cycles after the current one.
                    int packed = buffer.readInt(913102782);
                    npc.spotAnimationHeight = (packed >> 16) * 443908449;
                    npc.spotAnimationStartCycle = ((packed & 65535) + 1165332781 * client.cycle) * -2022351839;
                    npc.spotAnimationFrame = 0;
                    npc.spotAnimationFrameCycle = 0;
                    // A start still in the future sets the frame to a distinct stored value
                    // instead of 0.
                    if (-1632557087 * npc.spotAnimationStartCycle > client.cycle * 1165332781) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        npc.spotAnimationFrame = 507859529;
                    }

                    // An id of 65535, the largest unsigned short, clears the spot animation: the
                    // field is overwritten and the hook runs a second time.
                    if (330017977 * npc.spotAnimation == 65535) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        npc.spotAnimation = 1089037943;
                        ((MovingEntity) npc).spotAnimationChanged(-1);
                    }
                }

                if (0 != (flags & 2)) {
                    if (dummy == 5) {
                        return;
                    }

                    // A hitsplat count comes first. Each entry starts with a smart type; the
                    // sentinel rule above decides which values follow. A delay closes every entry
                    // and goes to addHitsplat with the current cycle.
                    int hitsplatCount = buffer.readUnsignedByteSub(-933294989);
                    if (hitsplatCount > 0) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        for (int hitsplat = 0; hitsplat < hitsplatCount; ++hitsplat) {
                            if (dummy == 5) {
                                throw new IllegalStateException();
                            }

                            int secondType = -1;
                            int value = -1;
                            int secondValue = -1;
                            int type = buffer.readSmart(-2072383502);
                            // 32767 introduces an entry with a second type and value, 32766 one without any value
                            if (32767 == type) {
                                if (dummy == 5) {
                                    return;
                                }

                                type = buffer.readSmart(-852730966);
                                value = buffer.readSmart(583608014);
                                secondType = buffer.readSmart(-1046931542);
                                secondValue = buffer.readSmart(1431591363);
                            } else if (type != 32766) {
                                if (dummy == 5) {
                                    return;
                                }

                                value = buffer.readSmart(1925028139);
                            } else {
                                // Such entries still reach addHitsplat, with type, value and
                                // second fields all -1.
                                type = -1;
                            }

                            // The delay is read for every entry, whatever form it took.
                            int delay = buffer.readSmart(1019342153);
                            npc.addHitsplat(type, value, secondType, secondValue, 1165332781 * client.cycle, delay, 90761703);
                        }
                    }

                    // After the hitsplats, the same flag carries a health-bar count; each bar
                    // starts with a type and a cycle offset.
                    int healthBarCount = buffer.readUnsignedByteAdd((byte) 47);
                    if (healthBarCount > 0) {
                        for (int bar = 0; bar < healthBarCount; ++bar) {
                            int barType = buffer.readSmart(682343328);
                            int barCycleOffset = buffer.readSmart(273513528);
                            // 32767 removes the health bar
                            if (barCycleOffset != 32767) {
                                if (dummy == 5) {
                                    throw new IllegalStateException();
                                }

                                int barDelay = buffer.readSmart(-618106294);
                                int barHealth = buffer.readUnsignedByteAdd((byte) -73);
                                int readTargetHealth;
                                // A target-health byte is present only when the offset is
                                // positive; otherwise the target equals the current health.
                                // Example: offset 0 with health 30 gives target 30 without reading
                                // another byte.
                                if (barCycleOffset > 0) {
                                    if (dummy == 5) {
                                        throw new IllegalStateException();
                                    }

                                    readTargetHealth = buffer.readUnsignedByte((short) 29248);
                                } else {
                                    readTargetHealth = barHealth;
                                }

                                int barTargetHealth = readTargetHealth;
                                npc.addHealthBar(barType, 1165332781 * client.cycle, barCycleOffset, barDelay, barHealth, barTargetHealth, (byte) 4);
                            } else {
                                npc.removeHealthBar(barType, (short) 16504);
                            }
                        }
                    }
                }

                ModelInfo definition;
                // A new definition replaces the NPC's composition. onDefinitionChanged sees it
                // while npc.definition still holds the old one. Size, rotation and the idle, turn
                // and walk sequence ids are then copied from the new definition.
                if ((flags & 16) != 0) {
                    definition = EmptyMarker.forId(buffer.readUnsignedShortAdd(-1483308652), (byte) 32);
                    npc.onDefinitionChanged((RSNPCComposition) definition);
                    npc.definition = definition;
                    npc.size = npc.definition.size * 1129190091;
                    npc.rotation = npc.definition.rotation * -1756678163;
                    npc.idleSequence = npc.definition.idleSequence * 903101321;
                    npc.turnLeftSequence = 90076533 * npc.definition.turnLeftSequence;
                    npc.turnRightSequence = npc.definition.turnRightSequence * 43818287;
                    npc.walkSequence = npc.definition.walkSequence * -1693211509;
                    npc.walkBackSequence = npc.definition.walkBackSequence * 1963367131;
                    npc.walkLeftSequence = npc.definition.walkLeftSequence * -1203115637;
                    npc.walkRightSequence = npc.definition.walkRightSequence * -1166766753;
                }

                if ((flags & 256) != 0) {
                    // Start and end cycles are each read as their own short and added to the
                    // current cycle. Hue, saturation and luminance are signed bytes read with
                    // different transforms. The amount is an unsigned byte narrowed to byte, so
                    // 200 becomes -56.
                    npc.recolourStartCycle = (client.cycle * 1165332781 + buffer.readUnsignedShortAdd(-1428903067)) * -2091386731;
                    npc.recolourEndCycle = (buffer.readUnsignedShortAdd(-1428903067) + client.cycle * 1165332781) * -2073352785;
                    npc.recolourHue = buffer.readByte(132918536);
                    npc.recolourSaturation = buffer.readByteNeg(-1019503582);
                    npc.recolourLuminance = buffer.readByteSub((byte) -4);
                    npc.recolourAmount = (byte) buffer.readUnsignedByte((short) 25564);
                }

                // The exact-move flag bit differs between the two update formats
                boolean hasExactMove;
                if (WorldMapSectionType.initialized) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    hasExactMove = 0 != (flags & 2048);
                } else {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    hasExactMove = (flags & 1) != 0;
                }

                // Reads two signed delta pairs, two arrival cycles relative to now and a
                // direction. The deltas become absolute by adding the NPC's first path tile,
                // scaled by the same factor as each delta, so the sums stay consistent. The path
                // length is reset to a fixed stored value and sequencePathLength to 0.
                if (hasExactMove) {
                    npc.exactMoveDeltaX1 = buffer.readByte(1883080138) * 688008817;
                    npc.exactMoveDeltaY1 = buffer.readByteNeg(-1019503582) * -1014606485;
                    npc.exactMoveDeltaX2 = buffer.readByteAdd(-372139377) * 1449157421;
                    npc.exactMoveDeltaY2 = buffer.readByteAdd(-372139377) * 1399631303;
                    npc.exactMoveArrive1Cycle = (buffer.readUnsignedShortLE((byte) 2) + 1165332781 * client.cycle) * 1582057203;
                    npc.exactMoveArrive2Cycle = (buffer.readUnsignedShortLE((byte) 2) + 1165332781 * client.cycle) * 970390241;
                    npc.exactMoveDirection = buffer.readUnsignedShortAdd(-1428903067) * -556569005;
                    npc.pathLength = 58581419;
                    npc.sequencePathLength = 0;
                    npc.exactMoveDeltaX1 += npc.pathX[0] * 688008817;
                    npc.exactMoveDeltaY1 += -1014606485 * npc.pathY[0];
                    npc.exactMoveDeltaX2 += npc.pathX[0] * 1449157421;
                    npc.exactMoveDeltaY2 += 1399631303 * npc.pathY[0];
                }

                // Labelled so the same-sequence and lower-priority cases can leave the block
                // without touching the current animation.
                animationUpdate:
                if (0 != (flags & 32)) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    int sequenceId = buffer.readUnsignedShortLE((byte) 2);
                    // 65535 means no animation and is turned into -1.
                    if (65535 == sequenceId) {
                        sequenceId = -1;
                    }

                    int sequenceDelay = buffer.readUnsignedByteSub(-94266749);
                    // Repeating the current sequence consults its replayMode: 1 restarts frames,
                    // delay and loop count; 2 resets only the loop count; other modes change
                    // nothing. When both ids are -1 the code falls through to the replacement
                    // below.
                    if (sequenceId == npc.sequence * 1069042073) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        if (sequenceId != -1) {
                            int restartMode = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 17).replayMode * -1104732541;
                            if (1 == restartMode) {
                                npc.sequenceFrame = 0;
                                npc.sequenceFrameCycle = 0;
                                npc.sequenceDelay = sequenceDelay * -1500962347;
                                npc.sequenceLoopCount = 0;
                            }

                            if (restartMode == 2) {
                                if (dummy == 5) {
                                    throw new IllegalStateException();
                                }

                                npc.sequenceLoopCount = 0;
                            }
                            break animationUpdate;
                        }
                    }

                    if (sequenceId != -1) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        // A different sequence replaces a running one only if its priority is at
                        // least as high. Example: new priority 5 against current 8 is ignored; 8
                        // against 8 replaces. With no current sequence, or a new id of -1, it
                        // always replaces.
                        if (npc.sequence * 1069042073 != -1) {
                            int newPriority = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 107).priority * 1146243941;
                            int currentPriority = SequenceUtils.getSequenceDefinition(npc.sequence * 1069042073, (byte) 126).priority * 1146243941;
                            if (newPriority < currentPriority) {
                                break animationUpdate;
                            }

                            if (dummy == 5) {
                                return;
                            }
                        }
                    }

                    // Replacement resets frame, frame cycle and loop count, applies the delay, and
                    // records the current path length in sequencePathLength.
                    npc.sequence = -1908868439 * sequenceId;
                    ((MovingEntity) npc).animationChanged(-1);
                    npc.sequenceFrame = 0;
                    npc.sequenceFrameCycle = 0;
                    npc.sequenceDelay = sequenceDelay * -1500962347;
                    npc.sequenceLoopCount = 0;
                    npc.sequencePathLength = -1233215573 * npc.pathLength;
                }

                if ((flags & 1024) != 0) {
                    if (dummy == 5) {
                        return;
                    }

                    // The text goes through setDisplayText rather than into a field directly.
                    npc.setDisplayText(buffer.readString(2146090879), -76109777);
                }

                // Two shorts give the tile to face; the extended format adds a byte where 1 means
                // turn instantly.
                if (0 != (flags & 8)) {
                    int faceX = buffer.readUnsignedShortAdd(-1882826524);
                    int faceY = buffer.readUnsignedShortAdd(-1428903067);
                    if (WorldMapSectionType.initialized) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        boolean instant;
                        if (buffer.readUnsignedByteAdd((byte) 0) == 1) {
                            if (dummy == 5) {
                                throw new IllegalStateException();
                            }

                            instant = true;
                        } else {
                            instant = false;
                        }

                        npc.instantTurn = instant;
                    }

                    // The target tile, shifted by the base terms, is multiplied by 64 and
                    // subtracted from the NPC's position to give the facing deltas.
                    int deltaX = npc.x * -1041677133 - 64 * (faceX - -1981589143 * PageState.pendingCount - PageState.pendingCount * -1981589143);
                    int deltaY = 1623549859 * npc.y - 64 * (faceY - -1682284031 * WorldMapRegion.instanceCount - WorldMapRegion.instanceCount * -1682284031);
                    // atan2 times 325.949 spreads a full turn over 2048 steps, and & 2047 wraps it
                    // into 0–2047. When both deltas are zero the facing is left as it was.
                    // Example: deltaX 64, deltaY 0 gives π/2, hence 512; deltaX -64 gives -512,
                    // wrapping to 1536.
                    if (0 == deltaX) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        if (0 != deltaY) {
                            if (dummy == 5) {
                                throw new IllegalStateException();
                            }

                            npc.faceDirection = ((int) (Math.atan2((double) deltaX, (double) deltaY) * 325.949D) & 2047) * -406422837;
                        }
                    } else {
                        npc.faceDirection = ((int) (Math.atan2((double) deltaX, (double) deltaY) * 325.949D) & 2047) * -406422837;
                    }
                }

                if ((flags & 128) != 0) {
                    if (dummy == 5) {
                        throw new IllegalStateException();
                    }

                    // A target index of 65535 means no target: the field is overwritten and the
                    // hook runs a second time.
                    npc.targetIndex = buffer.readUnsignedShortAdd(-1593992756) * 30478019;
                    ((MovingEntity) npc).interactingChanged(-1);
                    if (1336513003 * npc.targetIndex == 65535) {
                        if (dummy == 5) {
                            throw new IllegalStateException();
                        }

                        npc.targetIndex = -30478019;
                        ((MovingEntity) npc).interactingChanged(-1);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ik.ia(" + ')');
        }
    }

    /**
     * Priority and layer are stored multiplied by constants; the text and owner are kept as given.
     */
    WorldMapLabel(String labelText, int priority, int layer, WorldMapLabelSize owner) {
        this.labelText = labelText;
        this.priority = -443226011 * priority;
        this.layer = layer * 1791578177;
        this.owner = owner;
    }
}
