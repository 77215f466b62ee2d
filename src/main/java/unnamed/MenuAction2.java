package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSItemComposition;
import net.runelite.rs.api.RSMenuAction;

/**
 * Each int field is stored multiplied by one constant, and its getter multiplies by another, so a
 * setter and its getter must change together.
 */
public class MenuAction2 implements RSMenuAction {
	// GETTER AND SETTERS

	@Override
	public int getParam0() {
		return this.param0 * -1703078717;
	}

	@Override
	public void setParam0(int param0) {
		this.param0 = param0 * 750205931;
	}

	@Override
	public int getParam1() {
		return this.param1 * 476220859;
	}

	@Override
	public void setParam1(int param1) {
		this.param1 = param1 * 290402163;
	}

	@Override
	public int getOpcode() {
		return this.opcode * -1482046621;
	}

	@Override
	public void setOpcode(int opcode) {
		this.opcode = opcode * 1829099083;
	}

	@Override
	public int getIdentifier() {
		return this.identifier * -1192362423;
	}

	@Override
	public void setIdentifier(int identifier) {
		this.identifier = identifier * 646075385;
	}

	@Override
	public int getItemId() {
		// itemId has no setter in this class.
		return itemId * 1901856087;
	}

	@Override
	public String getOption() {
		return option;
	}

	@Override
	public void setOption(String option) {
		this.option = option;
	}

	@Override
	public String getTarget() {
		return target;
	}

	// INSTANCE VARIABLES

	String target;
	String option;
	int param0;
	int param1;
	int opcode;
	int identifier;
	int itemId;

	public static final int kind = 41;

	static final int flags = 27;

	static Widget2 activeComponent;

	// CONSTRUCTOR

	MenuAction2() {}

	// STATIC METHODS

	/**
	 * Does what a chosen menu entry asks (client.copy$menuAction). Entries above 2000 are the
	 * low-priority forms of the same opcode. Widget entries carry the widget id in param1 and the
	 * child index (or item slot) in param0: 57 and 1007 send widget op identifier; 33-37 (ops 1-5 of
	 * an item) and 39-43 (the item ops of an old-style grid) send the op on the slot; 24, 28, 29 and
	 * 30 (old-style buttons and continue) send op 1; 26 closes the open interfaces; 25 enters
	 * target mode on the widget; 38 selects the item in slot param0 for "Use"; 23 walks to the tile
	 * under the clicked point (param0, param1 of the viewport), which the next scene draw finds.
	 * Ops 1-5 of a loc (3-6, 1001) and its examine (1002) walk to the loc's tile (param0, param1)
	 * and send OPLOC with the op (6 for examine), the loc id and the tile; ops 1-5 of a ground item
	 * (18-22) and its examine (1004) do the same with OPOBJ and the item id; ops 1-5 of an NPC (9-13)
	 * and its examine (1003) walk to the NPC and send OPNPC with the op and the NPC's index. The
	 * options of a world map element (1010-1014) focus the map on its tile (param0, packed) in its
	 * area (param1).
	 * Cancel (1006), and entries whose packets the client does not name, do nothing.
	 */
	static void menuAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target) {
		if (opcode >= 2000) {
			opcode -= 2000;
		}

		if (opcode == 57 || opcode == 1007) {
			ActionSender.sendItemAction(identifier, param1, param0, itemId, target, 1905973140);
		} else if (opcode >= 33 && opcode <= 37 || opcode >= 39 && opcode <= 43) {
			ActionSender.sendItemAction(opcode - (opcode <= 37 ? 32 : 38), param1, param0, itemId, target, 1905973140);
		} else if (opcode == 24 || opcode == 28 || opcode == 29 || opcode == 30) {
			ActionSender.sendItemAction(1, param1, param0, -1, target, 1905973140);
		} else if (opcode == 26) {
			Response.flushQueues((byte) 0);
		} else if (opcode == 25) {
			Widget2 widget = SpotAnimationDefinition.getTile(param1, (short) 0);
			if (widget != null && param0 >= 0 && widget.children != null && param0 < widget.children.length) {
				widget = widget.children[param0];
			}

			if (widget != null) {
				PageState.applyLoadedState(param1, param0, SoundCache.extractChannelBits(WidgetFlag.getClickMask2(widget, 1838036367), -2084376384),
						itemId, 1935735857);
				client.selectedSpellAction = RuneClient.getNonBlankName(widget, (byte) -54);
				if (client.selectedSpellAction == null) {
					client.selectedSpellAction = LoadingText.fallback;
				}

				client.selectedSpellName = widget.opBase + SoundCache.toColorTag(16777215, (byte) -1);
			}
		} else if (opcode == 38) {
			client.selectionState = -1411776849;
			SelectedItem.widgetId = param1 * -2004300985;
			SelectedItem.slot = param0 * -677332381;
			client.selectedItemName = target;
			WidgetRefresh.invalidate(SpotAnimationDefinition.getTile(param1, (short) 0), 2002811679);
		} else if (opcode == 23) {
			ScenePainter.clickX = param0;
			ScenePainter.clickY = param1;
			client.selectedSceneTileX = -1;
			((RSClient) ReferenceList.gameClient).setViewportWalking(true);
		} else if (opcode >= 3 && opcode <= 6 || opcode == 1001 || opcode == 1002 || opcode >= 18 && opcode <= 22 || opcode == 1004) {
			boolean item = opcode >= 18 && opcode <= 22 || opcode == 1004;
			client.walkTo(param0, param1);
			ArchiveRequester request = ChatChannel.createFrameBuffer(item ? PacketType2.OPOBJ : PacketType2.OPLOC, client.packetWriter.isaacCipher, 0);
			request.packetBuffer.writeByte(item ? (opcode <= 22 ? opcode - 17 : 6) : opcode <= 6 ? opcode - 2 : opcode - 996, 0);
			request.packetBuffer.writeShort(identifier, 0);
			request.packetBuffer.writeShort(param0 + PageState.pendingCount * -1981589143, 0);
			request.packetBuffer.writeShort(param1 + WorldMapRegion.instanceCount * -1682284031, 0);
			client.packetWriter.queueOutgoing(request, 0);
		} else if (opcode >= SoundPlayer.ELEMENT_OPTION_OPCODE && opcode < SoundPlayer.ELEMENT_OPTION_OPCODE + 5) {
			NodeBuffer.drawTileAt(param1, new Coord(param0), false, (byte) 0);
		} else if (opcode >= 9 && opcode <= 13 || opcode == 1003) {
			Actor2 npc = identifier >= 0 && identifier < client.npcs.length ? client.npcs[identifier] : null;
			if (npc != null) {
				client.walkTo(npc.pathX[0], npc.pathY[0]);
				ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.OPNPC, client.packetWriter.isaacCipher, 0);
				request.packetBuffer.writeByte(opcode <= 13 ? opcode - 8 : 6, 0);
				request.packetBuffer.writeShort(identifier, 0);
				client.packetWriter.queueOutgoing(request, 0);
			}
		}
	}

	/**
	 * Adds inventory op actionIndex of an item in slot of widget (client.copy$addWidgetItemMenuItem):
	 * opcode 33 + the op, the op text and the item name.
	 */
	static void addWidgetItemMenuItem(Widget2 widget, GraphicsState item, int slot, int actionIndex, boolean forceLeftClick) {
		RSItemComposition composition = (RSItemComposition) item;
		String action = composition.getInventoryActions()[actionIndex];
		if (action != null) {
			ContentType.addMenuEntry(action, SoundCache.toColorTag(16748608, (byte) -1) + composition.getName(), 33 + actionIndex, 0, slot,
					widget.id * -872148407, composition.getId(), forceLeftClick, 2129607347);
		}
	}

	/**
	 * Checks bit 21 of the given flags.
	 */
	public static boolean isFlagSet(int flags, byte guard) {
		try {
			boolean flagActive;
			// When bit 21 is set, a guard of 8 or less throws instead of returning true.
			if (0 != (flags >> 21 & 1)) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				flagActive = true;
			} else {
				flagActive = false;
			}

			return flagActive;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bh.k(" + ')');
		}
	}
}
