package unnamed;

import java.applet.Applet;

/**
 * The main class: the applet that the host program loads. Its static fields hold the game's
 * state, which the other classes read and write directly.
 */
public class client extends Applet {
	static int loginTicks;

	static int selectionState;

	static boolean selectionActive;

	/** Open sub-interfaces (SpriteModalWidget), keyed by the id of the widget they are opened in. */
	static NodeHashTable subInterfaces = new NodeHashTable(8);

	/** The packet writer of the game connection: outgoing queue, ISAAC cipher, incoming packet state. */
	static OutgoingPacketWriter packetWriter = new OutgoingPacketWriter();

	/** Cycle counter and the counter value at the last chat change (MessageCache.addMessage). */
	static int messageCounter;

	static int messageStamp;

	/** Stores a chat message in its type buffer (the hook ChatChannel.sendChatMessage wraps this). */
	static void copy$addChatMessage(int type, String name, String text, String prefix, byte guard) {
		MessageCache.addMessage(type, name, text, prefix);
	}

	static int selectedGroupId;

	static LoadRequest rootScriptEvent;

	static ScriptContext currentScript;

	static void copy$runScript(LoadRequest event, int maxOps, int warnOps, int guard) {
		ScriptContext.runScript(event, maxOps, warnOps);
	}

	static CachedArchive[] archives = new CachedArchive[21];

	static java.util.ArrayList pendingEntries = new java.util.ArrayList();

	static int pendingSize;

	static boolean isResized;

	/** The eight grand exchange offer slots, kept current by the offer-slot server packet. */
	static ExchangeOffer[] slots = {new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer(), new ExchangeOffer()};

	/** Clan channels (the own clan and others) and their settings. */
	static CodecHelper[] clanChannels = new CodecHelper[4];

	static Canvas2[] clanSettings = new Canvas2[4];

	static SceneBuilder scene;

	static IterableNodeDeque[][][] groundItems = new IterableNodeDeque[4][104][104];

	static boolean[] interfaceDirty = new boolean[100];

	static NodeHashTable widgetFlags = new NodeHashTable(512);

	static String worldListUrl;

	static IterableNodeDeque scriptEvents = new IterableNodeDeque();

	static IterableNodeDeque widgetEvents = new IterableNodeDeque();

	static int[] varChanges = new int[32];

	static int varChangeCount;

	/** Records a changed varp in the ring that widget onVarChange listeners read. */
	static void settingsChanged(int varp) {
		varChanges[varChangeCount * -1032863153 & 31] = varp;
		varChangeCount += 1070863535;
	}

	static int gameState;

	static int loadingStage;

	/** Logic cycle counter (also read as gameCycle, tickCounter, baseCoord ... in the callers). */
	static int cycle;

	static int loadingStep;

	static int loadingCount;

	static int loadingIndex;

	static int loadingProgress;

	static int loadingLimit;

	static int loginAttempts;

	static ClientTimer timer = new ClientTimer();

	static StateTracker stateTracker;

	static int logoutTimer;

	static boolean connectionLost;

	static int stateCounter;

	/** World number (world.id); also worldPortBase, sessionNumber, currentLevel in callers. */
	static int worldId;

	/** Properties of the current world (also read as titleWidth and clientValue). */
	static int currentWorldId;

	static int worldType;

	static int clientType;

	static int platformId;

	static boolean onMobile;

	static boolean hideDisconnect;

	static boolean quiet;

	static boolean lowDetail;

	static boolean modelOption;

	static PlatformInfoSource stateSource;

	static boolean isMembersWorld;

	static int accessLevel;

	static int sessionValue;

	static int stateValue;

	static int modeValue;

	static boolean featureEnabled;

	static boolean optionEnabled;

	static boolean ready;

	static boolean niFlag;

	static boolean debugMode;

	static long seed;

	static int localIndex;

	/** A player index whose menu options are added after all others (NodeOrderComparator). */
	static int localPlayerIndex;

	static ClientStatics[] players = new ClientStatics[2048];

	static Actor2[] npcs = new Actor2[32768];

	static int npcCount;

	static int[] npcIndices = new int[32768];

	static int removedActorCount;

	static int[] removedActorIndices = new int[32768];

	static int pendingUpdateCount;

	static int[] pendingUpdateIndices = new int[32768];

	static MovingEntity[] entities;

	/** Orientation for each 3-bit direction code, in the movement code order (0 = x-1,y-1 ... 7 = x+1,y+1). */
	static int[] directionOrientations = {256, 0, 1792, 512, 1536, 768, 1024, 1280};

	static EvictingHashTable cachedNodes = new EvictingHashTable(64);

	static EvictingHashTable spriteCache = new EvictingHashTable(64);

	static java.util.HashMap spriteOverrides = new java.util.HashMap();

	static java.util.concurrent.atomic.AtomicReference<dev.hoot.api.events.AutomatedMenu> automatedMenu = new java.util.concurrent.atomic.AtomicReference<>();

	static net.runelite.rs.api.RSRuneLiteMenuEntry[] rl$menuEntries = new net.runelite.rs.api.RSRuneLiteMenuEntry[500];

	static boolean rl$minimapReceivesClicks = true;

	static Widget2 activeInterface;

	static Widget2 draggedWidget;

	static Widget2 draggedWidgetParent;

	static Widget2 dragTargetWidget;

	static Widget2 focusedWidget;

	static Widget2 pendingDialog;

	static Widget2 pressedWidget;

	static Widget2 selectedWidget;

	static Widget2 viewportWidget;

	static boolean draggedWidgetPositioned;

	static boolean pressedWidgetPositioned;

	static boolean draggingWidget;

	static int draggedWidgetX;

	static int draggedWidgetY;

	static int pressedWidgetX;

	static int pressedWidgetY;

	static int dragStartX;

	static int dragStartY;

	/** The root interface id, -1 (stored encoded) when none is open. */
	static int rootInterface = 1801002535;

	static boolean[] slotDirty = new boolean[100];

	static boolean[] redrawWidgets = new boolean[100];

	static int slotCount;

	static int[] slotXs = new int[100];

	static int[] slotYs = new int[100];

	static int[] slotWidths = new int[100];

	static int[] slotHeights = new int[100];

	static int hoveredSlot;

	static IterableNodeDeque leaveScriptEvents = new IterableNodeDeque();

	static IterableNodeDeque tickScriptEvents = new IterableNodeDeque();

	static int eventCycle;

	static int cameraCycle;

	static int customCycle;

	static int miscCycle;

	static int playerCountCycle;

	static int playerDetectCycle;

	static int soundCycle;

	static int statusCycle;

	static int varpCycle;

	static int invChangeCount;

	static int statChangeCount;

	static int[] invChanges = new int[32];

	static int[] statChanges = new int[32];

	static int queuedEventCount;

	static int[] queuedEventValues;

	static int[] queuedEventSecondaries;

	static int[] trackedIds;

	static int hoverMode;

	static int hoverTarget;

	static int scrollDelta;

	static int currentWindow;

	static ScaleMode scaleMode;

	static int menuOptionsCount;

	static String[] menuOptions = new String[500];

	static String[] menuTargets = new String[500];

	static int[] menuOpcodes = new int[500];

	static int[] menuIdentifiers = new int[500];

	static int[] menuParam0 = new int[500];

	static int[] menuParam1 = new int[500];

	static int[] menuItemIds = new int[500];

	static boolean[] menuForceLeftClicks = new boolean[500];

	static boolean menuOpen;

	static boolean menuLocked;

	static boolean menuDisabled;

	static boolean shiftClickEnabled;

	static boolean lowPriorityOptions;

	static String selectedSpellAction;

	static String selectedSpellName;

	static String selectedItemName;

	static int selectedFlags;

	static int selectedFileId;

	static int camAngleDX;

	static int camAngleDY;

	static int cameraFollowHeight;

	static int cameraMode;

	/** Free-camera move direction, -1 (stored encoded) when not moving. */
	static int cameraMoveAngle = 603143391;

	static int cameraMoveSpeed;

	static int cameraMoveVertical;

	static int cameraPitchTarget;

	static int cameraYawTarget;

	static int cameraZOffset;

	static int cameraSpeed;

	static int cameraFastSpeed;

	static int cameraScreenX;

	static int cameraScreenY;

	static boolean cameraLocked;

	static boolean cameraSnapPending;

	static int lastMouseX;

	static int lastMouseY;

	static int viewportX;

	static int viewportY;

	static int viewportWidth;

	static int viewportHeight;

	static int zoomFactor;

	static int viewportCycle;

	static int viewportDrawCount;

	static int[][] tileDrawCounts = new int[104][104];

	/** Viewport zoom for short and tall viewports (script op 6201). */
	static short smallViewportZoom = 256;

	static short largeViewportZoom = 320;

	/** Viewport clamps (script op 6202); 1 and 32767 mean no limit. */
	static short minViewportAspect = 1;

	static short maxViewportAspect = 32767;

	static short minViewportZoom = 1;

	static short maxViewportZoom = 32767;

	static short scaleX = 256;

	static short scaleY = 256;

	static int minimapState;

	static int mapIconCount;

	static int[] mapIconX;

	static int[] mapIconY;

	static Sprite[] mapIcons;

	static int destinationX;

	static int destinationY;

	static int hintArrowType;

	static int hintArrowNpcIndex;

	static int hintArrowPlayerIndex;

	static int hintArrowX;

	static int hintArrowY;

	static int drawFlags;

	static boolean renderSelf;

	static boolean showMouseCross;

	static boolean showMouseOverText;

	static boolean showLoadingMessages;

	static boolean chatEffectsEnabled;

	static boolean rememberUsername;

	static boolean leftCheckboxChecked;

	static int scrollbarTrackColor;

	static int scrollbarThumbColor;

	static int scrollbarLightColor;

	static int scrollbarShadowColor;

	static CollisionMap[] collisionMaps = new CollisionMap[4];

	static int[][][] instanceChunkTemplates = new int[4][13][13];

	static boolean isInInstance;

	static boolean currentPlaneOnly;

	/** Scene layer of each object type: 0-3 walls, 4-8 wall decorations, 9-21 objects, 22 floor decoration. */
	static int[] objectTypeLayers = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	static IterableNodeDeque graphicsObjects = new IterableNodeDeque();

	static IterableNodeDeque projectiles = new IterableNodeDeque();

	static IterableNodeDeque pendingSpawns = new IterableNodeDeque();

	static IterableNodeDeque frameSetLoaders = new IterableNodeDeque();

	static int planeHeight;

	static int previousPlaneHeight;

	static int regionResetValue;

	static int pendingModelCount;

	static boolean needsRefresh;

	static int lastRefreshCycle;

	static int markerX;

	static int markerY;

	static int[] currentLevels = new int[25];

	static int[] levels = new int[25];

	static int[] experience = new int[25];

	static int runEnergy;

	static int weight;

	static int chatDisabled;

	static int pendingId;

	static String pendingName = "";

	static int sessionToken;

	static int settingValue;

	static boolean syncBlocked;

	static int syncIndex;

	/** -1 (stored encoded) until a design button first saves its display values. */
	static int storedPrimaryValue = -1218330361;

	static int storedAlternateValue;

	static PlayerAppearance playerAppearance;

	/** The exchange history order of script op 3916, by world (the other ops take name, price, time, count). */
	static OfferWorldComparator customOrder = new OfferWorldComparator();

	static java.util.HashMap fonts;

	static java.util.ArrayList progressEntries;

	static int progressIndex;

	static int progressTotal;

	static byte[] savedBytes;

	/** Host hook: lets the host observe the game state. */
	static void gameStateChanged(int idx) {
	}

	/**
	 * The checkbox sprite of the login screen: options_radio_buttons 0 and 4 for unchecked and
	 * checked, 2 and 6 while hovered.
	 */
	static Loader loadItem(boolean checked, boolean hovered, int guard) {
		if (checked) {
			return hovered ? ModelGroup.loader : SoundSystem.instance;
		}
		return hovered ? GroupLoader.radioButtons : WorldMapDecorationData.spriteCache;
	}

	/** The item id reported for a clicked menu entry: the one its menu slot carries. */
	static int getItemId(int identifier, int opcode, int param0, int param1, int itemId) {
		return itemId;
	}

	/** A host menu entry over slot index of the menu arrays: reads and writes go to that slot. */
	static net.runelite.rs.api.RSRuneLiteMenuEntry newRuneliteMenuEntry(final int index) {
		return new net.runelite.rs.api.RSRuneLiteMenuEntry() {
			public String getOption() {
				return menuOptions[index];
			}

			public String getTarget() {
				return menuTargets[index];
			}

			public int getIdentifier() {
				return menuIdentifiers[index];
			}

			public int getType() {
				return menuOpcodes[index];
			}

			public int getParam0() {
				return menuParam0[index];
			}

			public int getParam1() {
				return menuParam1[index];
			}

			public int getItemId() {
				return menuItemIds[index];
			}

			public java.util.function.Consumer<net.runelite.api.MenuEntry> getConsumer() {
				return null;
			}

			public void setOption(String option) {
				menuOptions[index] = option;
			}

			public void setTarget(String target) {
				menuTargets[index] = target;
			}

			public void setIdentifier(int identifier) {
				menuIdentifiers[index] = identifier;
			}

			public void setType(int type) {
				menuOpcodes[index] = type;
			}

			public void setParam0(int param0) {
				menuParam0[index] = param0;
			}

			public void setParam1(int param1) {
				menuParam1[index] = param1;
			}

			public void setItemId(int itemId) {
				menuItemIds[index] = itemId;
			}
		};
	}

	/** Host hook: lets the host observe the login panel. */
	static void loginIndex(int idx) {
	}

	/** Host hook: lets the host observe the username field. */
	static void onUsernameChanged(int idx) {
	}

	/** Host hook: lets the host observe the left title sprite. */
	static void setLeftTitleSprite(int idx) {
	}

	/** Host hook: lets the host observe the right title sprite. */
	static void setRightTitleSprite(int idx) {
	}

	/** Host hook: lets the host observe a world change. */
	static void postChangeWorld(World world) {
	}

	/** Host hook: lets the host observe the players array. */
	static void cachedPlayersChanged(int index) {
	}

	/** Host hook: lets the host observe the npcs array. */
	static void cachedNPCsChanged(int index) {
	}

	/** Host hook, called before each npc update is read. */
	static void updateNpcs(boolean wide, BitReader reader) {
	}

	/** Host hook: lets the host observe camAngleDX. */
	static void onCamAngleDXChange(int idx) {
	}

	/** Host hook: lets the host observe camAngleDY. */
	static void onCamAngleDYChange(int idx) {
	}

	/** Host hook: lets the host observe the camera pitch. */
	static void onCameraPitchChanged(int idx) {
	}

	/** Host hook: lets the host observe cameraPitchTarget. */
	static void onCameraPitchTargetChanged(int idx) {
	}

	/** Host hook: lets the host observe the menu entries. */
	static void onMenuOptionsChanged(int idx) {
	}

	/** Host hook: lets the host observe the temporary menu action. */
	static void onTempMenuActionChanged(int idx) {
	}

	/** Host hook: lets the host observe widget dragging. */
	static void draggingWidgetChanged(int idx) {
	}

	/** Host hook: lets the host observe the plane. */
	static void clientPlaneChanged(int idx) {
	}

	/** Host hook: lets the host observe an interface about to close. */
	static void preCloseInterface(SpriteModalWidget widget, boolean unload) {
	}

	/** Host hook: lets the host observe the random hue offset. */
	static void rndHue(int idx) {
	}

	/** The client preferences (volumes, brightness, options), read by SampleDecimator.loadArchive. */
	static ActorUpdater preferences = new ActorUpdater();

	/** The queued sound effects: at most 50, count stored x472847473; locations pack x << 16 | y << 8 | radius (0: not positional). */
	static int soundEffectCount;

	static int[] soundEffectIds = new int[50];

	static int[] soundEffectLoops = new int[50];

	static int[] soundEffectDelays = new int[50];

	static SoundEffect[] soundEffects = new SoundEffect[50];

	static int[] soundEffectLocations = new int[50];

	/** The zone that zone-update packets address, in scene tiles (x1324658111 and x-553684211). */
	static int chunkBaseX;

	static int chunkBaseY;

	/** The sound effect player (slot 1); its sink is RestThreadFactory.sharedMixer. */
	static PcmMixer soundPlayer;

	/** Host hook: lets the host observe the sound effect queue. */
	static void queuedSoundEffectCountChanged(int idx) {
	}

	static short[] foundItemIds;

	static int foundItemIdCount;

	static void copy$doCheat(String cheat, int guard) {
		ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.CLIENT_CHEAT, packetWriter.isaacCipher, 0);
		packet.packetBuffer.writeByte(Constants.stringSlotCount(cheat, (byte) 0), 0);
		packet.packetBuffer.writeString(cheat, 0);
		packetWriter.queueOutgoing(packet, 0);
	}

	static void copy$findItemDefinitions(String query, boolean searchFlag, int guard) {
		String lower = query.toLowerCase();
		short[] ids = new short[16];
		int count = 0;
		int total = ChannelType.configArchive.getFileCount(10, 0);
		for (int id = 0; id < total; ++id) {
			ItemDefinition definition = ItemLookup.getItemDefinition(id, 1816774572);
			if (definition.name != null && definition.name.toLowerCase().indexOf(lower) != -1) {
				if (count == ids.length) {
					ids = java.util.Arrays.copyOf(ids, count * 2);
				}

				ids[count++] = (short) id;
			}
		}

		foundItemIds = ids;
		foundItemIdCount = count;
	}

	/** The local player's name, set from its appearance block, chat from some players is filtered unless it contains it. */
	static String localPlayerName = "";

	static void copy$menuAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target, int x, int y, int guard) {
		MenuAction2.menuAction(param0, param1, opcode, identifier, itemId, option, target);
	}

	static void copy$addWidgetItemMenuItem(Widget2 widget, Engine item, int slot, int actionIndex, boolean forceLeftClick, byte guard) {
		MenuAction2.addWidgetItemMenuItem(widget, item, slot, actionIndex, forceLeftClick);
	}

	static net.runelite.rs.api.RSStructComposition copy$StructDefinition_getStructDefinition(int id, byte guard) {
			return StructDefinition.get(id);
		}

	/** Port of the game server of the selected world (x-1899913385). */
	static int port;

	static Sprite copy$SpriteBuffer_getSprite(Archive archive, int group, int file, int guard) {
		return ResourceDecoder.loadSprite(archive, group, file);
	}
}
