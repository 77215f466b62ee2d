/*
 * Holds seventeen fixed chat channel constants, built once in the static block from a tag, slot
 * and group, and looked up by id through VarpBits.findDecorationById with KIND_NONE as the
 * fallback for unknown ids. Each instance is also a MouseWheelSource whose three methods all
 * report its slot. The class also carries static client helpers that do not use the constants:
 * bilinear tile-height sampling, restarting or replacing an entity's animation by priority,
 * preparing an outgoing packet buffer, closing a sub-interface, posting a chat event after a
 * message is stored, and a cached lookup of script definitions.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.ChatMessage;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.rs.api.RSChatChannel;
import net.runelite.rs.api.RSClient;

public class ChatChannel implements MouseWheelSource {

	final int slot;

	static final ChatChannel KIND_TWO;

	static final ChatChannel KIND_ONE;

	static final ChatChannel KIND_THREE;

	static final ChatChannel KIND_EIGHT;

	static final ChatChannel KIND_SIX;

	static final ChatChannel KIND_FIVE;

	static final ChatChannel KIND_FOUR;

	static final ChatChannel KIND_TEN;

	static final ChatChannel KIND_SEVEN;

	static final ChatChannel KIND_NONE;

	static final ChatChannel KIND_FIFTEEN;

	static final ChatChannel KIND_TWELVE;

	static final ChatChannel KIND_THIRTEEN;

	static final ChatChannel KIND_FOURTEEN;

	static final ChatChannel KIND_NINE;

	static final ChatChannel KIND_ELEVEN;

	final int tag;

	static final ChatChannel KIND_SIXTEEN;

	int getLevel() {
		// Reads the group field through the same multiplier as getGroup and getGroupChecked, so
		// all three return the same value.
		return group * -73804199;
	}

	@Override
	public int wheelDelta(byte b) {
		try {
			// All three wheel methods scale the slot field by the same constant, so for one
			// channel they always agree; the byte argument is not read.
			return -962835261 * slot;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.p(" + ')');
		}
	}

	int getGroupChecked(byte b) {
		try {
		return this.group * -73804199;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.c(" + ')');
		}
	}

	@Override
	public int wheelX() {
		return -962835261 * slot;
	}

	@Override
	public int wheelY() {
		return -962835261 * slot;
	}

	static final int interpolateHeight(int x, int y, int plane, int guard) {
		try {
			// Positions are in fine units with 128 per tile, so shifting by 7 gives the tile and
			// masking with 0x7f gives the offset inside it; x = 200, for example, gives tileX 1
			// and fracX 72.
			int tileX = x >> 7;
			int tileY = y >> 7;

			// A tile outside 0..103 on either axis yields height 0 without reading the height
			// arrays.
			if (tileX >= 0 && tileY >= 0 && tileX <= 103) {
				if (tileY <= 103) {
					int level = plane;
					if (level < 3) {
						if (guard >= 750205931) {
							throw new IllegalStateException();
						}

						// When flag bit 2 is set for this tile on plane 1, heights are sampled one
						// level up; a plane of 3 or more is never raised.
						if ((RuntimeGlobals.tileFlags[1][tileX][tileY] & 2) == 2) {

							if (guard >= 750205931) {
								throw new IllegalStateException();
							}

							level++;
						}
					}

					int fracX = x & 0x7f;
					int fracY = y & 0x7f;

					// Interpolates along x on the near row and on the far row. With height 0 at
					// tileX, 128 at tileX + 1 and fracX 72, xInterp = (128*72 + 56*0) >> 7 = 72.
					int xInterp = (RuntimeGlobals.tileHeights[level][tileX + 1][tileY] * fracX + (128 - fracX) * RuntimeGlobals.tileHeights[level][tileX][tileY]) >> 7;
					int yInterp = (RuntimeGlobals.tileHeights[level][tileX + 1][1 + tileY] * fracX
							+ (128 - fracX) * RuntimeGlobals.tileHeights[level][tileX][tileY + 1]) >> 7;
					// Blends the two rows along y: fracY 0 returns xInterp unchanged, and fracY
					// near 127 returns almost yInterp.
					return (xInterp * (128 - fracY) + fracY * yInterp) >> 7;
				}

				if (guard >= 750205931) {
					throw new IllegalStateException();
				}
			}

			return 0;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.hq(" + ')');
		}
	}

	static void resetAnimation(ClientStatics target, int animation, int start, int guard) {
		try {
			// Requesting the sequence that is already playing (and not -1) does not replace it;
			// the definition's replayMode decides. Mode 1 rewinds frame, cycle, delay and loop
			// count, mode 2 clears only the loop count, any other mode leaves playback as it is,
			// and the method then returns.
			if (animation == 1069042073 * target.sequence) {
				if (guard <= -987729869) {
					throw new IllegalStateException();
				}


				if(animation != -1) {
					int sequenceType = SequenceUtils.getSequenceDefinition(animation, (byte) 18).replayMode * -1104732541;
					if (1 == sequenceType) {
						target.sequenceFrame = 0;
						target.sequenceFrameCycle = 0;
						target.sequenceDelay = -1500962347 * start;
						target.sequenceLoopCount = 0;
					}

					if (sequenceType == 2) {
						if (guard <= -987729869) {
							return;
						}



						target.sequenceLoopCount = 0;
					}



					return;
				}


			}


			// A different real animation replaces a running one only when its priority is at least
			// as high; a strictly lower priority leaves the current sequence untouched. Requesting
			// -1 skips this check and clears the sequence.
			if (-1 != animation) {
				if (guard <= -987729869) {
					throw new IllegalStateException();
				}


				if (target.sequence * 1069042073 != -1) {

					if (guard <= -987729869) {
						return;
					}

					if (SequenceUtils.getSequenceDefinition(animation, (byte) 92).priority * 1146243941 < SequenceUtils
							.getSequenceDefinition(target.sequence * 1069042073, (byte) 66).priority * 1146243941) {
						return;
					}
				}
			}

			// Replacing resets all playback fields and copies the entity's pathLength into
			// sequencePathLength; the cast means target must be a MovingEntity, or a
			// ClassCastException is wrapped by the catch.
			target.sequence = -1908868439 * animation;
			((MovingEntity) target).animationChanged(-1);
			target.sequenceFrame = 0;
			target.sequenceFrameCycle = 0;
			target.sequenceDelay = start * -1500962347;
			target.sequenceLoopCount = 0;
			target.sequencePathLength = -1233215573 * target.pathLength;

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.ge(" + ')');
		}
	}

	public static ArchiveRequester createFrameBuffer(PacketType2 type, IsaacCipher cipher, int guard) {
		try {
			// The buffer comes from PcmMixer.acquire and is filled in for this packet, with a
			// reader capacity chosen from the packet type's length.
			ArchiveRequester buffer = PcmMixer.acquire(-728628837);
			buffer.type = type;
			buffer.length = type.length * -457997347;
			// Length -1 gets 260 bytes and -2 gets 10000; fixed lengths up to 18 get 20, up to 98
			// get 100, and longer ones 260. A packet of length 5, for instance, gets a 20-byte
			// reader.
			if (-1953769541 * buffer.length == -1) {
				if (guard == 2131630667) {
					throw new IllegalStateException();
				}

				buffer.packetBuffer = new BitReader(260);
			} else if (buffer.length * -1953769541 == -2) {

				if (guard == 2131630667) {
					throw new IllegalStateException();
				}

				buffer.packetBuffer = new BitReader(10000);
			} else if (-1953769541 * buffer.length <= 18) {

				if (guard == 2131630667) {
					throw new IllegalStateException();
				}

				buffer.packetBuffer = new BitReader(20);
			} else if (buffer.length * -1953769541 <= 98) {

				if (guard == 2131630667) {
					throw new IllegalStateException();
				}

				buffer.packetBuffer = new BitReader(100);
			} else {
				buffer.packetBuffer = new BitReader(260);
			}

			// The cipher is attached first and the opcode written second, so writeOpcode runs with
			// this cipher in place; index is reset to 0 before the buffer is handed back.
			buffer.packetBuffer.setCipher(cipher, -1576885293);
			buffer.packetBuffer.writeOpcode(buffer.type.opcode * -1198668971, (byte) 125);
			buffer.index = 0;
			return buffer;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.p(" + ')');
		}
	}

	static {
		// Tags and slots run 0 to 16 in the same order as the lookup arrays below; KIND_NONE, with
		// group -1, is the fallback for unknown ids.
		KIND_NONE = new ChatChannel(0, 0, null, -1, -1);
		KIND_ONE = new ChatChannel(1, 1, null, 0, 2);
		KIND_TWO = new ChatChannel(2, 2, null, 1, 2);
		KIND_THREE = new ChatChannel(3, 3, null, 2, 2);
		KIND_FOUR = new ChatChannel(4, 4, null, 3, 1);
		KIND_FIVE = new ChatChannel(5, 5, null, 4, 1);
		KIND_SIX = new ChatChannel(6, 6, null, 5, 1);
		KIND_SEVEN = new ChatChannel(7, 7, null, 6, 3);
		KIND_EIGHT = new ChatChannel(8, 8, null, 7, 3);
		KIND_NINE = new ChatChannel(9, 9, null, 8, 3);
		KIND_TEN = new ChatChannel(10, 10, null, 0, 7);
		KIND_ELEVEN = new ChatChannel(11, 11, null, 1, 7);
		KIND_TWELVE = new ChatChannel(12, 12, null, 2, 7);
		KIND_THIRTEEN = new ChatChannel(13, 13, null, 3, 7);
		KIND_FOURTEEN = new ChatChannel(14, 14, null, 4, 7);
		KIND_FIFTEEN = new ChatChannel(15, 15, null, 5, 7);
		KIND_SIXTEEN = new ChatChannel(16, 16, null, 0, 5);
	}

	static ChatChannel findById(int id) {
		ChatChannel[] channels = new ChatChannel[] { KIND_NONE, KIND_ONE, KIND_TWO, KIND_THREE, KIND_FOUR,
				KIND_FIVE, KIND_SIX, KIND_SEVEN, KIND_EIGHT, KIND_NINE, KIND_TEN, KIND_ELEVEN, KIND_TWELVE,
				KIND_THIRTEEN, KIND_FOURTEEN, KIND_FIFTEEN, KIND_SIXTEEN };
		// A fresh array of all seventeen constants is built per call; forId below does the same
		// lookup and fallback with a different last argument.
		ChatChannel channel = (ChatChannel) VarpBits.findDecorationById(channels, id, -1983064521);

		if (channel == null) {
			channel = KIND_NONE;
		}

		return channel;
	}

	ChatChannel(int tag, int slot, String label, int group, int category) {
		this.tag = -1819113265 * tag;
		this.slot = -756038677 * slot;
		this.group = group * 1606423017;
	}

	final int group;

	static int pendingCount;

	static ChatChannel forId(int group) {
		ChatChannel[] channels = new ChatChannel[] { KIND_NONE, KIND_ONE, KIND_TWO, KIND_THREE, KIND_FOUR,
			KIND_FIVE, KIND_SIX, KIND_SEVEN, KIND_EIGHT, KIND_NINE, KIND_TEN, KIND_ELEVEN, KIND_TWELVE,
			KIND_THIRTEEN, KIND_FOURTEEN, KIND_FIFTEEN, KIND_SIXTEEN };
		ChatChannel channel = (ChatChannel) VarpBits.findDecorationById(channels, group, -2095960645);
		if (channel == null) {
			channel = KIND_NONE;
		}

		return channel;
	}

	public static final int LIMIT = 54;

	/**
	 * After the sub-interface of a group closed: a press or drag that began on one of its widgets
	 * ends, since those widgets are no longer drawn or laid out.
	 */
	static void onWidgetClosed(int group, int guard) {
		// The widget id's upper 16 bits name its group, so a widget with id 0x00A10005 stops being
		// dragged or pressed when group 0xA1 closes.
		if (client.draggedWidget != null && client.draggedWidget.id * -872148407 >>> 16 == group) {
			client.draggedWidget = null;
		}

		if (client.pressedWidget != null && client.pressedWidget.id * -872148407 >>> 16 == group) {
			client.pressedWidget = null;
		}
	}

	static final void closeWidget(SpriteModalWidget widget, boolean unload, byte guard) {
		// The hook runs before any state changes, so it still sees the widget linked.
		client.preCloseInterface(widget, unload);

		try {
			// Id and hash are read before unlink, and the hash is then used to find the owning
			// widget.
			int widgetId = widget.id * 1737189293;
			int hash = (int) widget.hash;
			widget.unlink();


			if (unload) {

				if (guard != -126) {
					throw new IllegalStateException();
				}

				// Only when unload is set is the group's data released through
				// WorldMapSection2.unloadSection.
				WorldMapSection2.unloadSection(widgetId, (byte) 11);
			}

			ChatChannel.onWidgetClosed(widgetId, -500016340);
			// The owner is found by the closed widget's hash and passed to
			// WidgetRefresh.invalidate when present.
			Widget2 owner = SpotAnimationDefinition.getTile(hash, (short) 2042);
			if (null != owner) {
				if (guard != -126) {
					throw new IllegalStateException();
				}

				WidgetRefresh.invalidate(owner, 2002811679);
			}

			// A root interface of -1 means none is open; otherwise its cache is refreshed after
			// the close.
			if (-1 != -450916759 * client.rootInterface) {
				if (guard != -126) {
					return;
				}

				FloatEntryComparator.refreshCache(client.rootInterface * -450916759, 1, 434025580);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.lb(" + ')');
		}
	}

	int getGroup() {
		return group * -73804199;
	}

	static void sendChatMessage(int channelId, String name, String sender, String text, byte flag) {
		client.copy$addChatMessage(channelId, name, sender, text, (byte) 62);
		// Reads index 0 of the channel's line buffer, expecting the message just stored by
		// copy$addChatMessage to be there.
		MessageNode node = ((RSChatChannel)((RSClient)ReferenceList.gameClient).getChatLineMap().get(channelId)).getLines()[0];
		ChatMessageType type = ChatMessageType.of(channelId);
		// A sender starting with "|" switches clan chat and clan messages to their CLAN_GIM
		// variants and strips the pipe, so "|abc" is reported as "abc".
		if (type == ChatMessageType.CLAN_CHAT && sender != null && sender.startsWith("|")) {
			type = ChatMessageType.CLAN_GIM_CHAT;
			sender = sender.substring(1);
		}
		if (type == ChatMessageType.CLAN_MESSAGE && sender != null && sender.startsWith("|")) {
			type = ChatMessageType.CLAN_GIM_MESSAGE;
			sender = sender.substring(1);
		}
		((RSClient)ReferenceList.gameClient).getLogger();
		// The event carries the stored node and its timestamp and is posted through the client
		// callbacks as CHAT_MESSAGE.
		ChatMessage message = new ChatMessage(node, type, name, sender, text, node.getTimestamp());
		((RSClient)ReferenceList.gameClient).getCallbacks().post(Events.CHAT_MESSAGE, message);
	}

	static ScriptContext loadCachedDefinition(int id, int extra, int guard) {
		try {
			// Cache keys are id << 16, so id 3 uses key 196608; a hit returns at once.
			ScriptContext cached = (ScriptContext) ScriptContext.cache.get(id << 16);
			if (cached != null) {
				if (guard == -2009004922) {
					throw new IllegalStateException();
				}

				return cached;
			} else {
				String key = String.valueOf(id);
				// The id's decimal string names the archive group; -1 means no such group and
				// yields null.
				int idx = HttpConnector.sharedHandle.getGroupId(key, -189820061);
				if (-1 == idx) {
					return null;
				} else {
					byte[] data = HttpConnector.sharedHandle.getFile(idx, 1418353434);
					if (null != data) {
						if (guard == -2009004922) {
							throw new IllegalStateException();
						}

						// Missing data, or data of one byte or less, yields null and nothing is
						// cached.
						if (data.length <= 1) {
							if (guard == -2009004922) {
								throw new IllegalStateException();
							}

							return null;
						}

						// Only a successful decode is cached; a null decode returns null and is
						// read from the archive again on the next call.
						ScriptContext def = ScriptContext.decode(data, (byte) -25);
						if (null != def) {
							if (guard == -2009004922) {
								throw new IllegalStateException();
							}

							ScriptContext.cache.put(def, id << 16);
							return def;
						}
					}

					return null;
				}
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "dt.f(" + ')');
		}
	}
}
