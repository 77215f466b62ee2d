/*
 * SecureRandomHolder builds a SecureRandom on a background single-thread executor and lets callers
 * poll for completion or block for the result, falling back to ScriptRunner.createSecureRandom
 * when the future fails. The class also hosts static helpers, the largest of which,
 * updatePlayerInfo, decodes a player synchronisation packet. It runs four bit-packed passes over
 * the active and inactive index lists in PlayerSyncManager, rebuilds those lists from
 * client.players, then reads a byte-aligned block of masked updates for each player in
 * newPlayerIndices. The passes and the rebuild share PlayerSyncManager.updateFlags: bit 1 picks
 * the pass that handles a player, and bit 2, set when a player is skipped, becomes bit 1 after the
 * shift.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.runelite.rs.api.RSSecureRandomFuture;

public class SecureRandomHolder implements RSSecureRandomFuture {

	/**
	 * Non-blocking check on the background task; isComplete and hasCompleted give the same answer.
	 */
	boolean isFutureDone(int guard) {
		try {
			return this.secureRandomFuture.isDone();
		} catch (RuntimeException ex) {
			// Any RuntimeException is rethrown wrapped by Rectangle.wrapException with a label
			// naming the method, as every wrapped method here does.
			throw Rectangle.wrapException(ex, "ba.p(" + ')');
		}
	}

	/**
	 * Calls shutdown, which lets the already submitted task finish rather than cancelling it, then
	 * drops the executor; a second call on any of the closing methods finds the field null and
	 * throws NullPointerException.
	 */
	void close(byte guard) {
		try {
			this.executor.shutdown();
			this.executor = null;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.c(" + ')');
		}
	}

	/**
	 * Ignores all of its arguments and returns 2.
	 */
	static int resolveMode(int mode, ScriptContext context, boolean flag, int guard) {
		try {
			return 2;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.at(" + ')');
		}
	}

	/**
	 * Builds an inline image tag for chat text, so imageId 5 gives "<img=5>"; updatePlayerInfo
	 * uses it to prefix a rank icon to a name.
	 */
	static String formatImageTag(int imageId, byte guard) {
		try {
			return "<img=" + imageId + ">";
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.c(" + ')');
		}
	}

	SecureRandom awaitSecureRandom(int guard) {
		try {
			try {
				// Blocks until the background task finishes. Any exception, including
				// interruption, a failed task or a result that is not a SecureRandom, is caught
				// below and replaced with a SecureRandom from ScriptRunner.createSecureRandom.
				return (SecureRandom)this.secureRandomFuture.get();
			} catch (Exception ex) {
				return ScriptRunner.createSecureRandom(1891650379);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.f(" + ')');
		}
	}

	static final void updatePlayerInfo(BitReader packet, int expectedLength, int guard) {
		try {
			// Start position, so that the total bytes consumed can be checked against
			// expectedLength at the end.
			int startOffset = packet.offset * -1580887457;
			// Cleared here because the per-player update block below walks newPlayerIndices only
			// up to this count.
			PlayerSyncManager.newPlayerCount = 0;
			int skipCount = 0;
			// Four bit-packed passes: active players, then inactive players, each split by flag bit 1
			packet.startBitAccess((byte)-80);

			int index;
			int playerIndex;
			// Pass 1 covers active players with flag bit 1 clear. A guard argument other than the
			// expected value makes this method throw IllegalStateException or return early part
			// way through.
			for(index = 0; index < PlayerSyncManager.activeCount * -1742411547; ++index) {
				if(guard != -907276343) {
					throw new IllegalStateException();
				}

				playerIndex = PlayerSyncManager.playerIndices[index];
				if(0 == (PlayerSyncManager.updateFlags[playerIndex] & 1)) {
					if(guard != -907276343) {
						throw new IllegalStateException();
					}

					// A run of skipped players is consumed first. Otherwise a 0 bit starts a new
					// skip run whose length comes from RenderableNode.readCount, and this player
					// counts as skipped too. Skipped players get bit 2 so they land in the other
					// pass next time.
					if(skipCount > 0) {
						--skipCount;
						PlayerSyncManager.updateFlags[playerIndex] |= 2;
					} else if(0 == packet.readBits(1, -545171958)) {
						if(guard != -907276343) {
							throw new IllegalStateException();
						}

						skipCount = RenderableNode.readCount(packet, (byte)113);
						PlayerSyncManager.updateFlags[playerIndex] |= 2;
					} else {
						// A 1 bit means this active player has a movement or removal record, read
						// by LocationUtil.updatePlayerPosition.
						LocationUtil.updatePlayerPosition(packet, playerIndex, 1620685629);
					}
				}
			}

			packet.endBitAccess(1728080944);
			// A skip run that is still open after the last player means the packet and the list
			// disagree, so decoding stops.
			if(0 != skipCount) {
				if(guard != -907276343) {
					throw new IllegalStateException();
				}

				throw new RuntimeException();
			} else {
				// Pass 2 is the complement of pass 1: active players with flag bit 1 set, decoded
				// with the same skip rules.
				packet.startBitAccess((byte)-82);

				for(index = 0; index < PlayerSyncManager.activeCount * -1742411547; ++index) {
					if(guard != -907276343) {
						return;
					}

					playerIndex = PlayerSyncManager.playerIndices[index];
					if(0 != (PlayerSyncManager.updateFlags[playerIndex] & 1)) {
						if(guard != -907276343) {
							throw new IllegalStateException();
						}

						if(skipCount > 0) {
							if(guard != -907276343) {
								return;
							}

							--skipCount;
							PlayerSyncManager.updateFlags[playerIndex] |= 2;
						} else if(0 == packet.readBits(1, 735543330)) {
							if(guard != -907276343) {
								throw new IllegalStateException();
							}

							skipCount = RenderableNode.readCount(packet, (byte)40);
							PlayerSyncManager.updateFlags[playerIndex] |= 2;
						} else {
							LocationUtil.updatePlayerPosition(packet, playerIndex, -904039143);
						}
					}
				}

				packet.endBitAccess(-122576698);
				if(0 != skipCount) {
					if(guard != -907276343) {
						return;
					}

					throw new RuntimeException();
				} else {
					packet.startBitAccess((byte)-93);

					// Pass 3 covers players not in the active list whose flag bit 1 is set. For
					// these a 1 bit goes to TextValueEntry.runPlayerOpcode instead of a position
					// update.
					for(index = 0; index < PlayerSyncManager.inactiveCount * 842704609; ++index) {
						if(guard != -907276343) {
							throw new IllegalStateException();
						}

						playerIndex = PlayerSyncManager.inactiveIndices[index];
						if((PlayerSyncManager.updateFlags[playerIndex] & 1) != 0) {
							if(guard != -907276343) {
								throw new IllegalStateException();
							}

							if(skipCount > 0) {
								if(guard != -907276343) {
									throw new IllegalStateException();
								}

								--skipCount;
								PlayerSyncManager.updateFlags[playerIndex] |= 2;
							} else if(packet.readBits(1, 1966508310) == 0) {
								if(guard != -907276343) {
									throw new IllegalStateException();
								}

								skipCount = RenderableNode.readCount(packet, (byte)94);
								PlayerSyncManager.updateFlags[playerIndex] |= 2;
							} else if(TextValueEntry.runPlayerOpcode(packet, playerIndex, -1225398033)) {
								// The player is treated as skipped only when runPlayerOpcode
								// reports true.
								PlayerSyncManager.updateFlags[playerIndex] |= 2;
							}
						}
					}

					packet.endBitAccess(-594512031);
					if(0 != skipCount) {
						if(guard != -907276343) {
							throw new IllegalStateException();
						}

						throw new RuntimeException();
					} else {
						// Pass 4 covers inactive players with bit 1 clear, so across the four
						// passes each listed player is visited exactly once.
						packet.startBitAccess((byte)33);

						for(index = 0; index < PlayerSyncManager.inactiveCount * 842704609; ++index) {
							if(guard != -907276343) {
								throw new IllegalStateException();
							}

							playerIndex = PlayerSyncManager.inactiveIndices[index];
							if(0 == (PlayerSyncManager.updateFlags[playerIndex] & 1)) {
								if(skipCount > 0) {
									--skipCount;
									PlayerSyncManager.updateFlags[playerIndex] |= 2;
								} else if(0 == packet.readBits(1, 1310462243)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									skipCount = RenderableNode.readCount(packet, (byte)56);
									PlayerSyncManager.updateFlags[playerIndex] |= 2;
								} else if(TextValueEntry.runPlayerOpcode(packet, playerIndex, -1534929820)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									PlayerSyncManager.updateFlags[playerIndex] |= 2;
								}
							}
						}

						packet.endBitAccess(-700628198);
						if(skipCount != 0) {
							if(guard != -907276343) {
								throw new IllegalStateException();
							}

							throw new RuntimeException();
						} else {
							// The counts are cleared so the loop below can refill both lists from
							// scratch.
							PlayerSyncManager.activeCount = 0;
							PlayerSyncManager.inactiveCount = 0;

							int mask;
							// Rebuild the active and inactive index lists
							for(index = 1; index < 2048; ++index) {
								if(guard != -907276343) {
									throw new IllegalStateException();
								}

								// Shifting right turns this packet's bit 2 (skipped) into next
								// packet's bit 1 and drops the old bit 1. For example, flags 3
								// becomes 1, and 2 becomes 1.
								PlayerSyncManager.updateFlags[index] >>= 1;
								// Slot 0 is never listed because the loop starts at 1. Slots
								// holding a player go into playerIndices, and empty slots go into
								// inactiveIndices.
								if(client.players[index] != null) {
									if(guard != -907276343) {
										return;
									}

									PlayerSyncManager.playerIndices[(PlayerSyncManager.activeCount -= 1888447251) * -1742411547 - 1] = index;
								} else {
									PlayerSyncManager.inactiveIndices[(PlayerSyncManager.inactiveCount -= 1750524639) * 842704609 - 1] = index;
								}
							}

							for(index = 0; index < PlayerSyncManager.newPlayerCount * 1336760617; ++index) {
								if(guard != -907276343) {
									throw new IllegalStateException();
								}

								playerIndex = PlayerSyncManager.newPlayerIndices[index];
								ClientStatics player = client.players[playerIndex];
								// The update mask is one byte. When bit 128 is set, a second byte
								// supplies bits 8 to 15. For example, 0x84 followed by 0x01 gives
								// 388, which selects flags 4 and 256.
								mask = packet.readUnsignedByte((short)6481);
								if(0 != (mask & 128)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									mask += packet.readUnsignedByte((short)22127) << 8;
								}

								// UNCHANGED stays in place unless mask bit 1024 supplies a
								// movement kind. It decides below whether the stored per-player
								// kind is used.
								byte moveKind = EmptyMarker.UNCHANGED.kind;
								// The mask bits are tested in this fixed order, which must match
								// the order of fields in the packet, not the numeric order of the
								// bits.
								if(0 != (mask & 8)) {
									if(guard != -907276343) {
										return;
									}

									player.overheadText = packet.readString(2090848459);
									((MovingEntity)player).overheadTextChanged(-1);
									// 126 is '~'. A leading tilde is stripped and the text is also
									// posted as a chat message of type 2, which the local player's
									// own overhead text always is.
									if(player.overheadText.charAt(0) == 126) {
										if(guard != -907276343) {
											return;
										}

										player.overheadText = player.overheadText.substring(1);
										((MovingEntity)player).overheadTextChanged(-1);
										ChatChannel.sendChatMessage(2, player.displayName.getRawName(1661438978), player.overheadText, null, (byte) 1944097783);
									} else if(player == RuneClient.localPlayer) {
										if(guard != -907276343) {
											return;
										}

										ChatChannel.sendChatMessage(2, player.displayName.getRawName(1204681021), player.overheadText, null, (byte) 883107133);
									}

									// Any overhead text set here loses the colour, effect and
									// auto-chat state left by an earlier public chat.
									player.isAutoChatting = false;
									player.overheadTextColor = 0;
									player.overheadTextEffect = 0;
									player.overheadTextCycle = -1737764486;
								}

								if(0 != (mask & 1024)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									moveKind = packet.readByte(833359847);
								}

								if(0 != (mask & 1)) {
									// The high byte of chatEffects feeds overheadTextColor and the
									// low byte feeds overheadTextEffect.
									int chatEffects = packet.readUnsignedShortAddLE(-1301500122);
									PlayerCategory category = (PlayerCategory)VarpBits.findDecorationById(PacketReader.getKinds((byte)16), packet.readUnsignedByteSub(-933294989), -2090262465);
									boolean autoTyped = false;
									// A following byte of 1 marks the message as auto-typed, which
									// changes the chat type chosen below.
									if(packet.readUnsignedByteSub(-933294989) == 1) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										autoTyped = true;
									}

									int chatLength = packet.readUnsignedByte((short)30124);
									int chatStart = -1580887457 * packet.offset;
									if(null != player.displayName) {
										if(guard != -907276343) {
											return;
										}

										if(player.appearance != null) {
											int ignored = 0;
											// A members category sender whose name passes
											// VarpBits.varpCache.containsNameAlt is treated as
											// ignored, and the message is dropped.
											if(category.isMembers) {
												if(guard != -907276343) {
													throw new IllegalStateException();
												}

												if(VarpBits.varpCache.containsNameAlt(player.displayName, 1204785128)) {
													ignored = 1;
												}
											}

											if(ignored == 0) {
												if(guard != -907276343) {
													throw new IllegalStateException();
												}

												if(323214685 * client.chatDisabled == 0) {
													if(guard != -907276343) {
														return;
													}

													if(!player.hidden) {
														// The chat bytes are copied into the shared buffer
														// and read back as a string from offset 0. The
														// string is passed through toSentenceCase and
														// normalize before it is shown.
														PlayerSyncManager.sharedBuffer.offset = 0;
														packet.readBytes(PlayerSyncManager.sharedBuffer.array, 0, chatLength, 77270552);
														PlayerSyncManager.sharedBuffer.offset = 0;
														String message = AbstractFont.normalize(KeyframeAnimation.toSentenceCase(OccluderData.readString(PlayerSyncManager.sharedBuffer, 807708444), -1574586360));
														player.overheadText = message.trim();
														((MovingEntity)player).overheadTextChanged(-1);
														player.overheadTextColor = 584105661 * (chatEffects >> 8);
														player.overheadTextEffect = (chatEffects & 255) * -41047091;
														player.overheadTextCycle = -1737764486;
														player.isAutoChatting = autoTyped;
														boolean filtered;
														if(player != RuneClient.localPlayer) {
															if(guard != -907276343) {
																throw new IllegalStateException();
															}

															if(category.isMembers) {
																if(guard != -907276343) {
																	return;
																}

																if("" != client.localPlayerName) {
																	if(guard != -907276343) {
																		return;
																	}

																	// For another player in a members category, the
																	// message counts as filtered when its lower-case
																	// form does not contain client.localPlayerName.
																	if(message.toLowerCase().indexOf(client.localPlayerName) == -1) {
																		if(guard != -907276343) {
																			throw new IllegalStateException();
																		}

																		filtered = true;
																	} else {
																		filtered = false;
																	}
																} else {
																	filtered = false;
																}
															} else {
																filtered = false;
															}
														} else {
															filtered = false;
														}

														player.chatFiltered = filtered;
														int chatType;
														// Chat type is 91 or 1 in a PvP-enabled category and
														// 90 or 2 otherwise, with the first of each pair
														// used for auto-typed messages.
														if(category.isPvpEnabled) {
															if(guard != -907276343) {
																return;
															}

															if(autoTyped) {
																if(guard != -907276343) {
																	throw new IllegalStateException();
																}

																chatType = 91;
															} else {
																chatType = 1;
															}
														} else if(autoTyped) {
															if(guard != -907276343) {
																throw new IllegalStateException();
															}

															chatType = 90;
														} else {
															chatType = 2;
														}

														// A rank other than -1 puts an image tag before the
														// sender's name.
														if(-1 != -938815979 * category.rank) {
															if(guard != -907276343) {
																throw new IllegalStateException();
															}

															ChatChannel.sendChatMessage(chatType, formatImageTag(category.rank * -938815979, (byte) -83) + player.displayName.getRawName(279919689), message, null, (byte) -363772894);
														} else {
															ChatChannel.sendChatMessage(chatType, player.displayName.getRawName(711294919), message, null, (byte) -838052508);
														}
													}
												}
											}
										}
									}

									packet.offset = -1114420833 * (chatStart + chatLength);
								}

								if((mask & 32) != 0) {
									if(guard != -907276343) {
										return;
									}

									// Hitsplats come first, then health bars, each preceded by a
									// one-byte count.
									int hitCount = packet.readUnsignedByte((short)9943);
									if(hitCount > 0) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										for(int hitIndex = 0; hitIndex < hitCount; ++hitIndex) {
											if(guard != -907276343) {
												return;
											}

											int secondaryType = -1;
											int hitValue = -1;
											int secondaryValue = -1;
											int hitType = packet.readSmart(-2135635539);
											// Type 32767 introduces an extended splat with a type,
											// value, secondary type and secondary value. Type
											// 32766 carries no value and sets the type to -1. Any
											// other type is followed by one value.
											if(hitType == 32767) {
												if(guard != -907276343) {
													throw new IllegalStateException();
												}

												hitType = packet.readSmart(115341365);
												hitValue = packet.readSmart(-286470435);
												secondaryType = packet.readSmart(1503917546);
												secondaryValue = packet.readSmart(391565283);
											} else if(32766 != hitType) {
												if(guard != -907276343) {
													throw new IllegalStateException();
												}

												hitValue = packet.readSmart(-966268957);
											} else {
												hitType = -1;
											}

											// Each splat is added at the current client cycle with
											// this delay.
											int hitDelay = packet.readSmart(1803491110);
											player.addHitsplat(hitType, hitValue, secondaryType, secondaryValue, 1165332781 * client.cycle, hitDelay, 90761703);
										}
									}

									int barCount = packet.readUnsignedByte((short)4561);
									if(barCount > 0) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										for(int barIndex = 0; barIndex < barCount; ++barIndex) {
											if(guard != -907276343) {
												throw new IllegalStateException();
											}

											int barId = packet.readSmart(802454903);
											int barDelay = packet.readSmart(143974700);
											// A delay of 32767 removes the bar; any other delay
											// adds or updates it.
											if(barDelay != 32767) {
												if(guard != -907276343) {
													throw new IllegalStateException();
												}

												int barDuration = packet.readSmart(-1724076996);
												int barStart = packet.readSmart((byte)43);
												int readEnd;
												// An end value is sent only when the delay is
												// positive; otherwise the bar ends where it starts.
												if(barDelay > 0) {
													if(guard != -907276343) {
														throw new IllegalStateException();
													}

													readEnd = packet.readBigSmart(-2010802036);
												} else {
													readEnd = barStart;
												}

												int barEnd = readEnd;
												player.addHealthBar(barId, client.cycle * 1165332781, barDelay, barDuration, barStart, barEnd, (byte)4);
											} else {
												player.removeHealthBar(barId, (short)27011);
											}
										}
									}
								}

								if((mask & 512) != 0) {
									PlayerSyncManager.playerKinds[playerIndex] = (EmptyMarker)VarpBits.findDecorationById(new EmptyMarker[]{EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST}, packet.readByte(-1659882614), -1942903857);
								}

								if(0 != (mask & 16)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									player.faceDirection = packet.readUnsignedShortAdd(-1428903067) * -406422837;
									// With no path pending, the direction becomes the target
									// orientation at once and faceDirection is reset.
									if(-157413117 * player.pathLength == 0) {
										if(guard != -907276343) {
											return;
										}

										player.targetOrientation = 1579332699 * player.faceDirection;
										player.faceDirection = 406422837;
									}
								}

								if((mask & 16384) != 0) {
									if(guard != -907276343) {
										return;
									}

									// Forced movement: four deltas, two arrival cycles offset from
									// client.cycle, and a direction.
									player.exactMoveDeltaX1 = packet.readByteNeg(-1019503582) * 688008817;
									player.exactMoveDeltaY1 = packet.readByte(1934342344) * -1014606485;
									player.exactMoveDeltaX2 = packet.readByte(-1566473397) * 1449157421;
									player.exactMoveDeltaY2 = packet.readByte(-1000052697) * 1399631303;
									player.exactMoveArrive1Cycle = (packet.readShort((short) -23599) + 1165332781 * client.cycle) * 1582057203;
									player.exactMoveArrive2Cycle = (packet.readUnsignedShortLE((byte)2) + client.cycle * 1165332781) * 970390241;
									player.exactMoveDirection = packet.readShort((short) -15555) * -556569005;
									// The deltas are made absolute, using the current tile when
									// the player is moving and the first path step otherwise;
									// pathLength is set differently in each case.
									if(player.moving) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										player.exactMoveDeltaX1 += 1723769127 * player.tileX;
										player.exactMoveDeltaY1 += 1510211435 * player.tileY;
										player.exactMoveDeltaX2 += -1907619317 * player.tileX;
										player.exactMoveDeltaY2 += player.tileY * 2120458183;
										player.pathLength = 0;
									} else {
										player.exactMoveDeltaX1 += player.pathX[0] * 688008817;
										player.exactMoveDeltaY1 += -1014606485 * player.pathY[0];
										player.exactMoveDeltaX2 += 1449157421 * player.pathX[0];
										player.exactMoveDeltaY2 += player.pathY[0] * 1399631303;
										player.pathLength = 58581419;
									}

									player.sequencePathLength = 0;
								}

								if(0 != (mask & 2)) {
									if(guard != -907276343) {
										return;
									}

									player.targetIndex = packet.readShort((short) -24201) * 30478019;
									((MovingEntity)player).interactingChanged(-1);
									// 65535 is the no-target value, so the target is reset instead
									// of pointing at an index.
									if(player.targetIndex * 1336513003 == 65535) {
										if(guard != -907276343) {
											return;
										}

										player.targetIndex = -30478019;
										((MovingEntity)player).interactingChanged(-1);
									}
								}

								if(0 != (mask & 2048)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									// Recolouring starts and ends at cycles offset from
									// client.cycle; hue, saturation, luminance and amount follow.
									player.recolourStartCycle = (client.cycle * 1165332781 + packet.readShort((short)-5972)) * -2091386731;
									player.recolourEndCycle = (packet.readUnsignedShortAdd(-1428903067) + client.cycle * 1165332781) * -2073352785;
									player.recolourHue = packet.readByteAdd(-372139377);
									player.recolourSaturation = packet.readByte(1709000943);
									player.recolourLuminance = packet.readByteAdd(-372139377);
									player.recolourAmount = (byte)packet.readSmart((byte)30);
								}

								if((mask & 4) != 0) {
									// The appearance block is copied into its own array, kept in
									// cachedUpdates for this player, and applied to the player.
									int appearanceLength = packet.readSmart((byte)60);
									byte[] appearanceBytes = new byte[appearanceLength];
									ByteBuffer2 appearance = new ByteBuffer2(appearanceBytes);
									packet.readBytes(appearanceBytes, 0, appearanceLength, 1598197821);
									PlayerSyncManager.cachedUpdates[playerIndex] = appearance;
									player.setAppearance(appearance, (short)-28657);
								}

								if((mask & 256) != 0) {
									if(guard != -907276343) {
										return;
									}

									player.spotAnimation = packet.readUnsignedShortLE((byte)2) * -1089037943;
									((MovingEntity)player).spotAnimationChanged(-1);
									// In the packed int, bits 16 to 31 give spotAnimationHeight
									// and bits 0 to 15 give a delay added to client.cycle. For
									// example, 0x00640005 gives height 100, starting 5 cycles from
									// now.
									int spotInfo = packet.readIntLE((short)-7473);
									player.spotAnimationHeight = (spotInfo >> 16) * 443908449;
									player.spotAnimationStartCycle = (client.cycle * 1165332781 + (spotInfo & '\uffff')) * -2022351839;
									player.spotAnimationFrame = 0;
									player.spotAnimationFrameCycle = 0;
									// A start cycle still in the future changes spotAnimationFrame
									// from the 0 just set.
									if(player.spotAnimationStartCycle * -1632557087 > client.cycle * 1165332781) {
										if(guard != -907276343) {
											return;
										}

										player.spotAnimationFrame = 507859529;
									}

									// Id 65535 clears the spot animation.
									if(player.spotAnimation * 330017977 == 65535) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										player.spotAnimation = 1089037943;
										((MovingEntity)player).spotAnimationChanged(-1);
									}
								}

								if(0 != (mask & 8192)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									// Exactly three action strings are read, into actions[0] to
									// actions[2].
									for(int textIndex = 0; textIndex < 3; ++textIndex) {
										player.actions[textIndex] = packet.readString(2139821665);
									}
								}

								if(0 != (mask & 64)) {
									if(guard != -907276343) {
										throw new IllegalStateException();
									}

									int animationId = packet.readUnsignedShortAddLE(-1410906764);
									// 65535 means no animation and is passed on as -1, together
									// with the next byte, to ChatChannel.resetAnimation.
									if(65535 == animationId) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										animationId = -1;
									}

									ChatChannel.resetAnimation(player, animationId, packet.readUnsignedByteSub(-933294989), -847441656);
								}

								if(player.moving) {
									if(guard != -907276343) {
										return;
									}

									// A movement kind of 127 teleports the player to its tile; any
									// other kind walks there.
									if(127 == moveKind) {
										if(guard != -907276343) {
											throw new IllegalStateException();
										}

										player.teleport(player.tileX * 1166558487, player.tileY * -1558610431, (byte) -3);
									} else {
										EmptyMarker kind;
										if(EmptyMarker.UNCHANGED.kind != moveKind) {
											kind = (EmptyMarker)VarpBits.findDecorationById(new EmptyMarker[]{EmptyMarker.SLOW, EmptyMarker.UNCHANGED, EmptyMarker.DEFAULT, EmptyMarker.FAST}, moveKind, -2019499604);
										} else {
											kind = PlayerSyncManager.playerKinds[playerIndex];
										}

										player.moveTo(1166558487 * player.tileX, -1558610431 * player.tileY, kind, (byte)62);
									}
								}
							}

							// The bytes consumed must equal expectedLength exactly; otherwise the
							// exception message gives the consumed count and then the expected
							// count.
							if(expectedLength == packet.offset * -1580887457 - startOffset) {
								return;
							} else {
								if(guard != -907276343) {
									return;
								}

								throw new RuntimeException(packet.offset * -1580887457 - startOffset + " " + expectedLength);
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.p(" + ')');
		}
	}

	// Packs the three values as high << 16 | mid << 8 | low, computed in int arithmetic
	static long packTriple(int mid, int low, int high, short guard) {
		try {
			// The shifts are done in int before widening, so low and mid are not masked and
			// overlapping bits merge. For example, high 1, mid 2, low 3 gives 65536 + 512 + 3 =
			// 66051.
			return high << 16 | mid << 8 | low;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ba.c(" + ')');
		}
	}

	/**
	 * Same as close and shutdown: the running task is allowed to finish, and the executor field
	 * becomes null.
	 */
	void stop() {
		this.executor.shutdown();
		this.executor = null;
	}

	void shutdown() {
		this.executor.shutdown();
		this.executor = null;
	}

	/**
	 * Work starts at construction. The ClientTime task runs on its own thread, and its result is
	 * read back as the SecureRandom.
	 */
	SecureRandomHolder() {
		this.executor = Executors.newSingleThreadExecutor();
		this.secureRandomFuture = this.executor.submit(new ClientTime());
	}

	boolean isComplete() {
		return this.secureRandomFuture.isDone();
	}

	/**
	 * Lets callers avoid blocking in getSecureRandom until this returns true.
	 */
	boolean hasCompleted() {
		return this.secureRandomFuture.isDone();
	}

	/**
	 * Blocking read of the result. awaitSecureRandom and fetchSecureRandom behave the same way,
	 * falling back to ScriptRunner.createSecureRandom on any exception.
	 */
	SecureRandom getSecureRandom() {
		try {
			return (SecureRandom)this.secureRandomFuture.get();
		} catch (Exception ex) {
			return ScriptRunner.createSecureRandom(1891650379);
		}
	}

	/**
	 * Owned by this holder from construction until one of the closing methods shuts it down and
	 * sets it to null.
	 */
	ExecutorService executor;

	/**
	 * Stays usable after the executor is shut down, because the submitted task still runs to
	 * completion.
	 */
	Future secureRandomFuture;

	SecureRandom fetchSecureRandom() {
		try {
			return (SecureRandom)this.secureRandomFuture.get();
		} catch (Exception ex) {
			return ScriptRunner.createSecureRandom(1891650379);
		}
	}

	static int instanceCount;

	static final int BUFFER_LENGTH = 30;

	static final int SEED_VERSION = 2;

	static final int MAGIC_VALUE = 19136824;

	static boolean initialized = false;

	static final int MAX_PLAYERS = 334;

	static final int MAX_NAME_LENGTH = 32;
}
