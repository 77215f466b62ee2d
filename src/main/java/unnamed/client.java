/*
 * Runs the game as an applet. init sets up the task worker, the disk cache, the preferences, and
 * the canvas with its listeners. start hands run to a thread, which calls doCycle once per elapsed
 * 20 ms tick and then drawFrame. doCycle polls input, drives the file-server connection, and
 * dispatches on gameState, which drawFrame also follows. Game state lives in static fields shared
 * with other classes; many ints are kept in a stored form that each read and write converts with a
 * fixed constant. The public methods give the host the menu arrays, hooks and actions.
 */
package unnamed;

import java.applet.Applet;

/**
 * The main class: the applet that the host program loads. Its static fields hold the game's
 * state, which the other classes read and write directly.
 */
public class client extends Applet implements net.runelite.rs.api.RSClient, Runnable {
	static int loginTicks;

	static int selectionState;

	static boolean selectionActive;

	/** Open sub-interfaces (SpriteModalWidget), keyed by the id of the widget they are opened in. */
	static NodeHashTable subInterfaces = new NodeHashTable(8);

	/** The packet writer of the game connection: outgoing queue, ISAAC cipher, incoming packet state. */
	static OutgoingPacketWriter packetWriter = new OutgoingPacketWriter();

	/** Stores a chat message in its type buffer (the hook ChatChannel.sendChatMessage wraps this). */
	static void copy$addChatMessage(int type, String name, String text, String prefix, byte guard) {
		// Only forwards to MessageCache.addMessage. The guard is not passed on.
		MessageCache.addMessage(type, name, text, prefix);
	}

	static int selectedGroupId;

	static LoadRequest rootScriptEvent;

	static ScriptContext currentScript;

	static void copy$runScript(LoadRequest event, int maxOps, int warnOps, int guard) {
		// Forwards the event and both op limits to ScriptContext.runScript, which runs the script.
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

	/**
	 * Indexed [plane][x][y] over the 104 by 104 tile scene, one deque of items per tile.
	 */
	static IterableNodeDeque[][][] groundItems = new IterableNodeDeque[4][104][104];

	/**
	 * One redraw flag per root area index, set by WidgetRefresh.invalidate. drawInterface gives
	 * each top-level widget its own index as its area, and invalidate ignores any area from 100
	 * up.
	 */
	static boolean[] interfaceDirty = new boolean[100];

	/**
	 * Click-mask overrides keyed by (widget id << 32) + child index, which
	 * WidgetFlag.getClickMask2 reads ahead of the widget's own flags.
	 */
	static NodeHashTable widgetFlags = new NodeHashTable(512);

	static String worldListUrl;

	static IterableNodeDeque scriptEvents = new IterableNodeDeque();

	static IterableNodeDeque widgetEvents = new IterableNodeDeque();

	/**
	 * A ring of the last 32 changed varps, written by settingsChanged.
	 */
	static int[] varChanges = new int[32];

	static int varChangeCount;

	/** Records a changed varp in the ring that widget onVarChange listeners read. */
	static void settingsChanged(int varp) {
		// Only the index is masked with & 31. Changes 0, 32, 64 and so on all use slot 0, so the
		// 33rd change overwrites the first.
		varChanges[varChangeCount * -1032863153 & 31] = varp;
		// Adding the constant counts one more change in stored form. The count itself is never
		// wrapped, so a reader can compare counts to see how many changes it missed.
		varChangeCount += 1070863535;
	}

	static int gameState;

	static int loadingStage;

	/** Logic cycle counter, one a doCycle. */
	static int cycle;

	static int loadingStep;

	static int loadingCount;

	static int loadingIndex;

	static int loadingProgress;

	static int loadingLimit;

	static int loginAttempts;

	static ClientTimer timer = new ClientTimer();

	static int logoutTimer;

	static boolean connectionLost;

	static int stateCounter;

	/** World number (world.id). */
	static int worldId;

	/** Properties of the current world. */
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

	/**
	 * A player index whose menu options are added after all others (NodeOrderComparator), -1
	 * (stored encoded) for none.
	 */
	static int localPlayerIndex = 1243548873;

	/**
	 * Indexed by player index. PlayerSyncManager.playerIndices lists the active entries that
	 * drawViewport walks.
	 */
	static ClientStatics[] players = new ClientStatics[2048];

	static Actor2[] npcs = new Actor2[32768];

	static int npcCount;

	/**
	 * The first npcCount entries are indices into npcs. drawViewport draws exactly those NPCs.
	 */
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

	/**
	 * Host views of menu slots, made on first need and kept. They have the same 500 slots as the
	 * menu arrays they read.
	 */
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

	/**
	 * The interface pass counter (one a game cycle) and the values it had at the last change that
	 * the transmit listeners (script ops 1418-1422) follow: the chat (MessageCache.addMessage),
	 * the friends and ignore lists, the friends chat, the clan channel and settings, and the
	 * exchange offers and history (ServerPacket). A widget's listener runs when the value passes
	 * the counter at its last pass; the counter starts at 1, so that a change before the first
	 * pass passes the 0 of a widget not passed yet.
	 */
	static int eventCycle = -1471151777;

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

	/**
	 * menuOptions through menuForceLeftClicks are parallel arrays with one row per entry, up to
	 * 500 rows. swapMenuEntries must move every one of them together.
	 */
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

	static int scrollbarTrackColor;

	static int scrollbarThumbColor;

	static int scrollbarLightColor;

	static int scrollbarShadowColor;

	/**
	 * One map per plane. walkTo picks the map for the current plane.
	 */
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

	/** The song the server asked for last (HttpMethod.updateSyncIndex), -1 for none. */
	static int syncIndex = 1683078863;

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
		// The view holds only the slot index, not a copy of the entry. It always shows whatever
		// entry sits in that slot now, so a swap or a rebuilt menu changes what an existing view
		// reports, and its setters write straight into the menu arrays.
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
		// Fills in a view for each slot below the count that lacks one. Existing views are kept
		// because they read their slot live, and slots above a shrunk count keep theirs for reuse.
		for (int index = 0; index < menuOptionsCount * -1221650631; ++index) {
			if (rl$menuEntries[index] == null) {
				rl$menuEntries[index] = newRuneliteMenuEntry(index);
			}
		}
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

	/**
	 * Results of copy$findItemDefinitions. Only the first foundItemIdCount entries are results;
	 * the rest of the array is spare room.
	 */
	static short[] foundItemIds;

	static int foundItemIdCount;

	static void copy$doCheat(String cheat, int guard) {
		// The packet is built with the connection's ISAAC cipher, so it is queued on the same
		// packetWriter it was made for.
		ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.CLIENT_CHEAT, packetWriter.isaacCipher, 0);
		// The size byte from Constants.stringSlotCount goes ahead of the string itself.
		packet.packetBuffer.writeByte(Constants.stringSlotCount(cheat, (byte) 0), 0);
		packet.packetBuffer.writeString(cheat, 0);
		packetWriter.queueOutgoing(packet, 0);
	}

	static void copy$findItemDefinitions(String query, boolean searchFlag, int guard) {
		// The query is lower-cased once. Each name is lower-cased per test, so the match ignores
		// case and finds the query anywhere in the name.
		String lower = query.toLowerCase();
		short[] ids = new short[16];
		int count = 0;
		// Walks every file of group 10 of the config archive, loading each definition by its file
		// id.
		int total = ChannelType.configArchive.getFileCount(10, 0);
		for (int id = 0; id < total; ++id) {
			GraphicsState definition = KeyOrderComparator.loadDefinition(id, 1816774572);
			// Definitions without a name never match.
			if (definition.name != null && definition.name.toLowerCase().indexOf(lower) != -1) {
				if (count == ids.length) {
					// The array doubles when full, 16 to 32 to 64, so appends stay cheap.
					ids = java.util.Arrays.copyOf(ids, count * 2);
				}

				ids[count++] = (short) id;
			}
		}

		// Both fields are replaced together. The array may be longer than the count.
		foundItemIds = ids;
		foundItemIdCount = count;
	}

	/** The local player's name, set from its appearance block, chat from some players is filtered unless it contains it. */
	static String localPlayerName = "";

	static void copy$menuAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target, int x, int y, int guard) {
		MenuAction2.menuAction(param0, param1, opcode, identifier, itemId, option, target);
	}

	static void copy$addWidgetItemMenuItem(Widget2 widget, GraphicsState item, int slot, int actionIndex, boolean forceLeftClick, byte guard) {
		MenuAction2.addWidgetItemMenuItem(widget, item, slot, actionIndex, forceLeftClick);
	}

	static net.runelite.rs.api.RSStructComposition copy$StructDefinition_getStructDefinition(int id, byte guard) {
		return StructDefinition.get(id);
	}

	/** Port of the game server of the selected world (x-1899913385). */
	static int port;
	/** Runs the client's threads and opens its sockets. */
	static TaskWorker taskHandler;
	/** The game socket kept while the connection is re-established (game state 40). */
	static BaseSocket savedSocket;

	static Sprite copy$SpriteBuffer_getSprite(Archive archive, int group, int file, int guard) {
		return ResourceDecoder.loadSprite(archive, group, file);
	}

	/** The host's hooks and logger, handed in by the host before init. */
	net.runelite.api.hooks.Callbacks callbacks;

	org.slf4j.Logger logger;

	/** The canvas the game is drawn on, and the raster it shows. */
	GameCanvas canvas;

	RasterProvider raster;

	/** The clock of the game loop, and the flags of the game thread: started, and asked to end. */
	Clock clock;

	boolean running;

	volatile boolean stopping;

	/** Host options: the low-CPU mode, the stretched mode and the title flames. */
	boolean lowCpu;

	boolean stretchedEnabled;

	boolean loginScreenFireEnabled = true;

	/** The revision this client sends in the file-server handshake. */
	static final int revision = 1;

	/** The file-server connection while it opens: the task opening the socket, the socket until the server has answered the handshake, and the earliest time of the next try after a failure. */
	static TaskNode netCacheTask;

	static BaseSocket netCacheSocket;

	static long netCacheRetryTime;

	/** The scene tile that the host's walk targets, and whether the viewport walks there. */
	static int selectedSceneTileX;

	static int selectedSceneTileY;

	static boolean viewportWalking;

	public void setCallbacks(net.runelite.api.hooks.Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void setLogger(org.slf4j.Logger logger) {
		this.logger = logger;
	}

	/**
	 * Starts the engine: the task worker, the key map, the clock, the machine description, the
	 * language, English, the world and its ports from the applet parameters, the disk cache and the
	 * canvas with its input listeners and raster.
	 * Parameters: 1 the world host, 2 the world id, 3 the world type, 0 for the fixed ports,
	 * 4 the world properties, 5 the cache directory, 6 the URL of the world list.
	 */
	public void init() {
		// Must come first. openCache logs failures through ReferenceList.gameClient's getLogger,
		// which would fail before this assignment.
		ReferenceList.gameClient = this;
		// The task worker must exist before start, which asks it for the game thread.
		// connectNetCache also asks it to open the file-server socket.
		client.taskHandler = new TaskWorker();
		Response.initKeyCodeMap(0);
		PcmMixer.setFactory(new GameLauncher());
		this.clock = Clock.newInstance();
		client.stateSource = new MachineInfoSource();
		// The web fetches (the world list, images from a URL) run on this thread; https goes
		// through the Bouncy Castle TlsSocketFactory unless the property turns it off.
		MessageCache.messageState = new HttpConnector(Boolean.getBoolean(NamedEntry.DISABLE_BOUNCY_CASTLE_PROPERTY), HttpConnector.BUFFER_SIZE);
		ScriptRunner.defaultHandler = Clock2.NORMAL;
		// The client runs as the first game; its name names the preferences files.
		LongValueEntry.archiveCache = AssetSource.ALPHA;
		// Parameters are parsed with Integer.parseInt. A missing parameter (null) or a non-numeric
		// one throws NumberFormatException and aborts init.
		client.worldType = Integer.parseInt(this.getParameter("3")) * -58781189;
		World world = new World();
		world.host = this.getParameter("1");
		world.id = Integer.parseInt(this.getParameter("2")) * 2071718269;
		world.properties = Integer.parseInt(this.getParameter("4")) * -2072944853;
		// The launch world from parameters 1, 2 and 4 is installed before the cache opens and
		// before any world list is read.
		PacketDispatch.handleWorldChange(world, (byte) 2);
		client.worldListUrl = this.getParameter("6");
		// openCache never throws. If the files cannot be opened it clears the disk stores and
		// logs, and the client goes on loading from the network only.
		client.openCache(this.getParameter("5"));
		client.preferences = SampleDecimator.loadArchive((short) 0);
		// The username box starts ticked when the saved preferences hold a remembered username.
		client.rememberUsername = !client.preferences.rememberedUsername.isEmpty();
		// The friend system: the friends and ignore lists that the server fills after the login.
		VarpBits.varpCache = new VarpCache(PlayerSyncManager.cachedPacket);
		// With a null layout, only layOutCanvas places and sizes the canvas.
		this.setLayout(null);
		this.setBackground(java.awt.Color.black);
		this.canvas = new GameCanvas(this);
		this.add(this.canvas);
		// Without this, AWT would consume Tab for focus changes and KeyHandler would never see it.
		this.canvas.setFocusTraversalKeysEnabled(false);
		// KeyHandler and MouseInput also get focus events, so they hear when the canvas loses
		// focus.
		this.canvas.addKeyListener(KeyHandler.instance);
		this.canvas.addFocusListener(KeyHandler.instance);
		this.canvas.addMouseListener(MouseInput.instance);
		this.canvas.addMouseMotionListener(MouseInput.instance);
		this.canvas.addFocusListener(MouseInput.instance);
		// The wheel handler is bound to the canvas and then published through StatusFlags.lookup.
		MouseWheelHandler wheel = new MouseWheelHandler();
		wheel.bind(this.canvas, (short) 0);
		StatusFlags.lookup = wheel;
		// Needs the canvas added first. It makes the first raster, which paint and drawFrame use.
		this.layOutCanvas();
	}

	/**
	 * Opens the disk cache in dir: the data file, the index files of archives 0 to 21 and the master
	 * index file 255. Without them every archive loads from the network only.
	 */
	static void openCache(String dir) {
		try {
			FileStore.setBaseDir(new java.io.File(dir));
			// One shared data file holds the contents of every archive, and the index files point
			// into it.
			SceneLoader.archiveStore = new CachedRandomFile(new TrackedFile(FileStore.getOrCreateFile(Vector3.CACHE_FILE_NAME), "rw", 1048576000L), 5200, 0);
			SceneLoader.archiveIndexes = new CachedRandomFile[22];
			// Index files idx0 to idx21 fill the 22 slots, one per archive.
			for (int index = 0; index < 22; ++index) {
				SceneLoader.archiveIndexes[index] = new CachedRandomFile(new TrackedFile(FileStore.getOrCreateFile("main_file_cache.idx" + index), "rw", 1048576L), 6000, 0);
			}

			CachedRandomFile masterIndex = new CachedRandomFile(new TrackedFile(FileStore.getOrCreateFile("main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
			// The master index file backs a DiskArchive for archive 255, the archive of indexes.
			PacketType.archiveLoader = new DiskArchive(255, SceneLoader.archiveStore, masterIndex, 1000000);
		} catch (Exception e) {
			// A failure at any step resets all three stores, including the ones that did open. The
			// client is then left with a full disk cache or none, never a data file without its
			// indexes.
			SceneLoader.archiveStore = null;
			SceneLoader.archiveIndexes = null;
			PacketType.archiveLoader = null;
			((net.runelite.rs.api.RSClient) ReferenceList.gameClient).getLogger().warn("no disk cache in {}: {}", dir, e.toString());
		}
	}

	/**
	 * Runs once, when the game first leaves the loading state 0: lays the canvas out again for the
	 * title screen and gives it the focus.
	 */
	void startup(byte guard) {
		// The canvas is laid out again before requestFocus, so the title screen starts at the
		// current applet size and takes keys at once.
		this.layOutCanvas();
		this.canvas.requestFocus();
	}

	/** Starts the game thread through the task worker, unless it runs. */
	public void start() {
		// running is cleared only when run returns. While a game thread is alive, start therefore
		// has no effect.
		if (!this.running) {
			this.running = true;
			// Cleared before the thread starts, so a thread launched after a stop does not exit at
			// once.
			this.stopping = false;
			client.taskHandler.requestThread(this, 5, 0);
		}
	}

	public void stop() {
		// Only asks the loop to end. The game thread sees the volatile flag at the top of its next
		// pass, after the frame it is drawing.
		this.stopping = true;
	}

	public void destroy() {
		this.stopping = true;
	}

	/**
	 * The game loop: the clock gives the number of 20 ms logic cycles that have passed, those cycles
	 * run, then one frame is drawn. A crash is logged and ends the loop.
	 */
	public void run() {
		try {
			while (!this.stopping) {
				// Logic runs once per elapsed 20 ms tick, so the game rate holds while frames drop
				// on a slow machine. A pass with zero ticks still draws a frame.
				int cycles = this.clock.wrap(20, 1);
				for (int index = 0; index < cycles; ++index) {
					this.doCycle();
				}

				this.drawFrame();
			}
		} catch (Throwable error) {
			// Any Throwable, Errors included, ends the loop. Execution then falls through to clear
			// running, so start can launch a new thread.
			Clock.logCrash(String.valueOf(error), error, (byte) 0);
		}

		this.running = false;
	}

	/**
	 * The loading bar before the title assets and fonts are loaded: a 300 pixel bar, barWidth of it
	 * filled, and the loading text, drawn with the AWT into the raster.
	 */
	void drawLoadingBar(int barWidth, String text) {
		// The bar is centred on the canvas. On a 765 by 503 canvas, x is 382 - 152 = 230 and y is
		// 251 - 18 = 233.
		int width = GameCanvas.instanceCount * -1466561951;
		int height = GameCanvas.canvasHeight * -485044255;
		int x = width / 2 - 152;
		int y = height / 2 - 18;
		java.awt.Graphics graphics = this.raster.image.getGraphics();
		graphics.setColor(java.awt.Color.black);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(new java.awt.Color(140, 17, 17));
		// The outline is 303 by 33. The fill starts 2 pixels inside it, so a barWidth of 300 ends
		// at x + 302, one pixel inside the right edge.
		graphics.drawRect(x, y, 303, 33);
		graphics.fillRect(x + 2, y + 2, barWidth, 30);
		if (text != null) {
			graphics.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 13));
			graphics.setColor(java.awt.Color.white);
			// The text is centred across the whole canvas width by its measured width, with its
			// baseline 22 pixels below the top of the bar.
			graphics.drawString(text, (width - graphics.getFontMetrics().stringWidth(text)) / 2, y + 22);
		}

		// dispose releases the Graphics taken from the raster image. setViewport(0, 0) then shows
		// the raster, as at the end of each drawFrame branch.
		graphics.dispose();
		this.raster.setViewport(0, 0);
	}

	/** The loop redraws the raster every frame, a repaint shows the last one. */
	public void paint(java.awt.Graphics graphics) {
		// Null before init has made the first raster.
		if (this.raster != null) {
			this.raster.setViewport(0, 0);
		}
	}

	public void update(java.awt.Graphics graphics) {
		// Calling paint directly skips AWT's default clearing of the background before the raster
		// is shown.
		this.paint(graphics);
	}

	/**
	 * The file-server pulse, once a cycle: opens the connection while requests wait, sends the
	 * queued requests and reads the replies. A failure closes the connection and counts an error,
	 * and the next try comes 5 seconds later, and the requests in flight are sent again then.
	 */
	static void netCachePulse() {
		// The connection is read once up front, so the catch can tell which socket failed: the
		// installed connection, or one still in its handshake.
		BaseSocket socket = NetCacheQueue.connection;
		try {
			if (socket == null) {
				client.connectNetCache();
			} else {
				client.sendNetCacheRequests(socket);
				client.readNetCacheReplies(socket);
			}
		} catch (java.io.IOException e) {
			BaseSocket failed = socket != null ? socket : client.netCacheSocket;
			if (failed != null) {
				failed.writeByte(0);
			}

			// All three are cleared, so the next pulse restarts connectNetCache from the task
			// step, and only after netCacheRetryTime.
			NetCacheQueue.connection = null;
			client.netCacheSocket = null;
			client.netCacheTask = null;
			// Counts one more failure in stored form.
			NetCacheQueue.errorCount += 130905701;
			client.netCacheRetryTime = System.currentTimeMillis() + 5000L;
			((net.runelite.rs.api.RSClient) ReferenceList.gameClient).getLogger().warn("file server: {}", e.toString());
		}
	}

	/**
	 * Sends the queued requests as 4-byte frames [1 urgent or 0][archive][group, 2 bytes]: every
	 * urgent one, which then waits in waitingRequests, and normal ones while fewer than 20 are in
	 * flight in completedRequests.
	 */
	static void sendNetCacheRequests(BaseSocket socket) throws java.io.IOException {
		FileRequest request;
		// Every urgent request goes out whatever the load. Each then waits in waitingRequests,
		// where readNetCacheReplies finds it by hash.
		while ((request = (FileRequest) NetCacheQueue.activeRequests.resetIterator()) != null) {
			client.writeNetCacheFrame(socket, 1, request.hash);
			NetCacheQueue.waitingRequests.putNode(request, request.hash);
			// Moves one request from the active count to the waiting count, both in stored form.
			NetCacheQueue.activeCount -= 535318973;
			NetCacheQueue.waitingCount += 6374307;
		}

		// Each normal send moves doneCount one step, and completeNetCacheReply moves it back one
		// step per normal reply. The cap of 20 therefore counts normal replies still outstanding.
		while (NetCacheQueue.doneCount * -687037599 < 20 && (request = (FileRequest) NetCacheQueue.requestQueue.headNode()) != null) {
			client.writeNetCacheFrame(socket, 0, request.hash);
			// Taken out of requestQueue before it goes into completedRequests. Despite its name,
			// that table holds normal requests still awaiting their reply.
			request.unlinkDual();
			NetCacheQueue.completedRequests.putNode(request, request.hash);
			NetCacheQueue.queuedCount += 1998888213;
			NetCacheQueue.doneCount -= 111853407;
		}
	}

	static void writeNetCacheFrame(BaseSocket socket, int type, long key) throws java.io.IOException {
		// The hash packs archive << 16 | group. For example, archive 7 and group 300 give 0x7012C,
		// which makes the frame [type, 7, 1, 44].
		byte[] frame = {(byte) type, (byte) (key >> 16), (byte) (key >> 8), (byte) key};
		socket.writePacket(frame, 0, 4, 0);
	}

	/**
	 * Reads what has arrived of the replies: an 8-byte header [archive][group, 2 bytes][compression]
	 * [length, 4 bytes] in tempBuffer, then the rest of the container into responseBuffer, sized to
	 * the container plus the request's padding. A request in flight with no byte for 30 seconds
	 * fails the connection.
	 */
	static void readNetCacheReplies(BaseSocket socket) throws java.io.IOException {
		long now = System.currentTimeMillis();
		// elapsed is the time since the previous call, roughly one cycle. lastRequestTime is
		// stored back in stored form for the next call.
		long elapsed = now - NetCacheQueue.lastRequestTime * -3234666347510926673L;
		NetCacheQueue.lastRequestTime = now * 4842411872192898127L;
		int available = socket.readAvailable();
		if (available == 0) {
			if (NetCacheQueue.getPendingCount(true, true) > 0) {
				// Each idle call adds at most 200 ms, so one long stall of the game thread cannot
				// fail the connection by itself. At 20 ms a cycle, the 30000 limit is about 1500
				// idle cycles with requests outstanding.
				NetCacheQueue.pendingRequests += (int) Math.min(elapsed, 200L);
				if (NetCacheQueue.pendingRequests > 30000) {
					throw new java.io.IOException("no reply for 30 s");
				}
			}

			return;
		}

		// Any arriving data restarts the idle clock.
		NetCacheQueue.pendingRequests = 0;
		while (true) {
			// EntryRecord.sharedLoader is the request whose body is being read, or null between
			// replies. It and responseBuffer persist across calls, so one reply may arrive over
			// many cycles.
			FileRequest request = EntryRecord.sharedLoader;
			if (request == null) {
				if (available <= 0) {
					return;
				}

				ByteBuffer2 header = NetCacheQueue.tempBuffer;
				// The header may arrive in pieces. tempBuffer.offset remembers how many of its 8
				// bytes are in, and the method returns until all 8 have come.
				int position = header.offset * -1580887457;
				int count = socket.readFully(header.array, position, Math.min(8 - position, available), 0);
				if (count <= 0) {
					return;
				}

				available -= count;
				position += count;
				header.offset = position * -1114420833;
				if (position < 8) {
					return;
				}

				header.offset = 0;
				byte[] bytes = header.array;
				// Bytes 0 to 2 rebuild the archive << 16 | group hash the request was sent under.
				long key = ((bytes[0] & 255) << 16) + ((bytes[1] & 255) << 8) + (bytes[2] & 255);
				// The urgent table is checked first, then the normal one.
				request = (FileRequest) NetCacheQueue.waitingRequests.findNode(key);
				if (request == null) {
					request = (FileRequest) NetCacheQueue.completedRequests.findNode(key);
				}

				int length = ((bytes[4] & 255) << 24) + ((bytes[5] & 255) << 16) + ((bytes[6] & 255) << 8) + (bytes[7] & 255);
				// A reply for neither table, or a length outside 0 to 100000000, throws.
				// netCachePulse then drops the connection.
				if (request == null || length < 0 || length > 100000000) {
					throw new java.io.IOException("bad reply " + (key >> 16) + "," + (key & 65535L));
				}

				// The capacity is length, plus 5 for the compression byte and the length, plus 4
				// more when byte 3 is not 0, plus request.type trailing bytes. For example, length
				// 100, byte 3 nonzero and type 2 give 100 + 9 + 2 = 111.
				ByteBuffer2 buffer = new ByteBuffer2(length + ((bytes[3] & 255) == 0 ? 5 : 9) + request.type);
				// The compression byte and the length are copied in, so the buffer holds the whole
				// container from its own header on. Reading resumes at offset 5.
				System.arraycopy(bytes, 3, buffer.array, 0, 5);
				buffer.offset = 5 * -1114420833;
				NetCacheQueue.responseBuffer = buffer;
				EntryRecord.sharedLoader = request;
			}

			ByteBuffer2 buffer = NetCacheQueue.responseBuffer;
			int position = buffer.offset * -1580887457;
			// The last request.type bytes are never filled from the socket. In the example above,
			// end is 109 of 111.
			int end = buffer.array.length - request.type;
			if (position < end) {
				if (available <= 0) {
					return;
				}

				// Reads no more than the rest of this body and no more than is available. Bytes
				// beyond it stay in the socket for the next header.
				int count = socket.readFully(buffer.array, position, Math.min(end - position, available), 0);
				if (count <= 0) {
					return;
				}

				available -= count;
				position += count;
				buffer.offset = position * -1114420833;
			}

			// A body still short of end waits for later calls. The request and buffer saved above
			// carry it over.
			if (position < end) {
				return;
			}

			// completeNetCacheReply clears sharedLoader, so the loop's next pass starts a new
			// header from the same burst of data.
			client.completeNetCacheReply(request, buffer, end);
		}
	}

	/**
	 * A whole reply has arrived: its CRC is checked against the expected one the request carries,
	 * the master index has none, and the request leaves the tables. The master index becomes the
	 * shared buffer and attaches the archives waiting for it; any other container goes to its
	 * archive, an index when the archive is 255.
	 */
	static void completeNetCacheReply(FileRequest request, ByteBuffer2 buffer, int end) throws java.io.IOException {
		// The same packing as writeNetCacheFrame: archive in bits 16 and up, group in the low 16
		// bits.
		int archive = (int) (request.hash >> 16);
		int group = (int) (request.hash & 65535L);
		// request.request is null only for the master index, so that reply skips the check. All
		// others must match.
		if (request.request != null) {
			NetCacheQueue.crc.reset();
			// The CRC covers bytes 0 to end, the container without the trailing padding.
			NetCacheQueue.crc.update(buffer.array, 0, end);
			// request.priority, once decoded, is the expected CRC. A mismatch throws, which drops
			// the connection, and the requests in flight are sent again after the retry delay.
			if ((int) NetCacheQueue.crc.getValue() != request.priority * 2101208687) {
				throw new java.io.IOException("bad CRC of " + archive + "," + group);
			}
		}

		// Tested while the request is still in its table. The result decides which counter gets
		// the request back and is passed on to storeFile.
		boolean urgent = NetCacheQueue.waitingRequests.findNode(request.hash) != null;
		// Clearing both lets the read loop begin a new header.
		EntryRecord.sharedLoader = null;
		NetCacheQueue.responseBuffer = null;
		request.unlinkNode();
		if (urgent) {
			NetCacheQueue.waitingCount -= 6374307;
		} else {
			NetCacheQueue.doneCount += 111853407;
		}

		if (request.request == null) {
			// The master index is rewound and shared through ClockSmoother.sharedBuffer. Each
			// handler slot waiting for it is given it once, through WorldMapId.advanceBuffer, and
			// then cleared.
			buffer.offset = 0;
			ClockSmoother.sharedBuffer = buffer;
			for (int index = 0; index < NetCacheQueue.handlers.length; ++index) {
				if (NetCacheQueue.handlers[index] != null) {
					WorldMapId.advanceBuffer(NetCacheQueue.handlers[index], index, -556142005);
					NetCacheQueue.handlers[index] = null;
				}
			}
		} else {
			// archive == 255 marks the container as an index. The whole array goes to storeFile,
			// padding included.
			request.request.storeFile(group, buffer.array, archive == 255, urgent, 0);
		}
	}

	public net.runelite.api.hooks.Callbacks getCallbacks() {
		return this.callbacks;
	}

	public org.slf4j.Logger getLogger() {
		return this.logger;
	}

	public net.runelite.rs.api.RSIterableNodeHashTable createIterableNodeHashTable(int size) {
		return new NodeHashTable(size);
	}

	/** Appends an entry to the menu, as the client's own menu code does, and returns the host's view of it, or null when the menu is full or locked. */
	public net.runelite.api.MenuEntry createMenuEntry(String option, String target, int identifier, int opcode, int param0, int param1, int itemId, boolean forceLeftClick) {
		// The count before the add shows whether addMenuEntry appended. If it did, the new entry
		// sits at the old count: with 3 entries, the new one is slot 3 and the count becomes 4.
		int index = client.menuOptionsCount * -1221650631;
		ContentType.addMenuEntry(option, target, opcode, identifier, param0, param1, itemId, forceLeftClick, 2129607347);
		if (client.menuOptionsCount * -1221650631 == index) {
			return null;
		}

		// The view is shared with onMenuOptionsChanged, one per slot.
		if (client.rl$menuEntries[index] == null) {
			client.rl$menuEntries[index] = client.newRuneliteMenuEntry(index);
		}

		return client.rl$menuEntries[index];
	}

	public java.util.Map getChatLineMap() {
		return MessageCache.messageMap;
	}

	public net.runelite.api.clan.ClanRank getClanRankFromRs(byte rank) {
		return new net.runelite.api.clan.ClanRank(rank);
	}

	public net.runelite.rs.api.RSLoginType getLoginType() {
		return PlayerSyncManager.cachedPacket;
	}

	public net.runelite.rs.api.RSUsername createName(String name, net.runelite.rs.api.RSLoginType loginType) {
		return new Username(name, (LoginType) loginType);
	}

	public int[] getMenuArguments1() {
		// These getters return the live arrays, so a write by the host changes the menu directly.
		return client.menuParam0;
	}

	public int[] getMenuArguments2() {
		return client.menuParam1;
	}

	public boolean[] getMenuForceLeftClick() {
		return client.menuForceLeftClicks;
	}

	public int[] getMenuIdentifiers() {
		return client.menuIdentifiers;
	}

	public int[] getMenuItemIds() {
		return client.menuItemIds;
	}

	public int[] getMenuOpcodes() {
		return client.menuOpcodes;
	}

	public int getMenuOptionCount() {
		return client.menuOptionsCount * -1221650631;
	}

	public void setMenuOptionCount(int count) {
		// The count is stored in stored form, then views are made for every slot below it.
		client.menuOptionsCount = count * 784508681;
		client.onMenuOptionsChanged(-1);
	}

	public String[] getMenuOptions() {
		return client.menuOptions;
	}

	public String[] getMenuTargets() {
		return client.menuTargets;
	}

	/** The canvas size, which the stretched mode would scale to. */
	public java.awt.Dimension getStretchedDimensions() {
		// Built from the stored canvas size that layOutCanvas keeps, so it is never below 765 by
		// 503.
		return new java.awt.Dimension(GameCanvas.instanceCount * -1466561951, GameCanvas.canvasHeight * -485044255);
	}

	public net.runelite.rs.api.RSMenuAction getTempMenuAction() {
		return SyncStore.tempMenuAction;
	}

	public net.runelite.rs.api.RSEvictingDualNodeHashTable getVarbitCache() {
		return VarbitDefinition.cache;
	}

	/** Runs a widget op, the menu action of a CC_OP entry on the widget identifier. */
	public void invokeWidgetAction(int identifier, int param1, int param0, int itemId, String target) {
		// The host passes param1 before param0. They are reordered here into copy$menuAction's
		// order, with -1, -1 as the click position.
		client.copy$menuAction(param0, param1, net.runelite.api.MenuAction.CC_OP.getId(), identifier, itemId, "", target, -1, -1, -2056199428);
	}

	public boolean isLowCpu() {
		return this.lowCpu;
	}

	public boolean isStretchedEnabled() {
		return this.stretchedEnabled;
	}

	/** Shows the login panel with the username and password fields, the password emptied when clearPassword is set. */
	public void promptCredentials(boolean clearPassword) {
		if (clearPassword) {
			// Only confirmText is emptied. Login state 2 then shows the credentials panel.
			LoginScreen.confirmText = "";
		}

		TextValueEntry.setLoginState(2, 1681502502);
	}

	public void setSelectedSceneTileX(int x) {
		client.selectedSceneTileX = x;
	}

	public void setSelectedSceneTileY(int y) {
		client.selectedSceneTileY = y;
	}

	public void setViewportWalking(boolean walking) {
		client.viewportWalking = walking;
	}

	public boolean shouldRenderLoginScreenFire() {
		return this.loginScreenFireEnabled;
	}

	/**
	 * Sizes the canvas to the applet, at least 765 by 503, and gives it a new raster of that size.
	 */
	void layOutCanvas() {
		// Never smaller than 765 by 503, so on a smaller applet the canvas reaches past its edges.
		int width = Math.max(this.getWidth(), 765);
		int height = Math.max(this.getHeight(), 503);
		this.canvas.setLocation(0, 0);
		this.canvas.setSize(width, height);
		GameCanvas.instanceCount = width * -1767892575;
		GameCanvas.canvasHeight = height * -1333414879;
		// A new raster each time, sized to match. drawFrame calls this only when the applet size
		// changes.
		this.raster = new RasterProvider(width, height, this.canvas);
		// GameContainer.canvas is the raster other classes draw into, so it is replaced together
		// with this.raster.
		GameContainer.canvas = this.raster;
	}

	/**
	 * One logic cycle: the mouse and key events of the cycle, the file-server pulse, the finished
	 * disk reads, the loading steps in states 0 and 5, the title input, the login (states 20, 40
	 * and 45) and the game session (states 25 and 30).
	 */
	void doCycle() {
		// One cycle counted in stored form.
		client.cycle += 651683493;
		// Input is polled first, so the state code below sees this cycle's clicks and keys.
		MouseInput.poll();
		KeyHandler.poll();
		// The file-server pulse runs in every state. This lets the loading states fetch archives
		// while they wait.
		client.netCachePulse();
		OptionEntry.processPendingRequests(200812028);
		SoundSystem.skipSilentPlayers();
		SoundSystem.updateMusic();
		int state = client.gameState * -1929522483;
		if (state == 0 || state == 5) {
			NodeBuffer.updateLoadingState(1877058643);
		}

		// gameState is read again because updateLoadingState may move the game to a title state
		// within this same cycle.
		state = client.gameState * -1929522483;
		// States below 20, and 50, are title states. While loginScreenOpen is set,
		// ClanChannelMember.handleMinimapClick takes the cycle's input instead of the title input.
		if (state < 20 || state == 50) {
			if (LoginScreen.loginScreenOpen) {
				ClanChannelMember.handleMinimapClick(this, 0);
			} else if (state == 10 || state == 11) {
				// The world switch runs before the title input, so a click that opens the world
				// select is seen in the same cycle.
				client.worldSwitchInput();
				Login.titleInput();
			}
		} else if (state == 20 || state == 40 || state == 45) {
			Login.loginCycle();
		} else if (state == 25 || state == 30) {
			Login.gameCycle();
		}
	}

	/**
	 * Draws one frame into the raster and shows it: the loading bar in state 0, the title, login
	 * and world-select screens in the title states, the root interface in game (state 30).
	 */
	void drawFrame() {
		// The applet size is compared through the same 765 by 503 floor as layOutCanvas, so a
		// resize takes effect at the next frame.
		if (this.canvas.getWidth() != Math.max(this.getWidth(), 765) || this.canvas.getHeight() != Math.max(this.getHeight(), 503)) {
			this.layOutCanvas();
		}

		int state = client.gameState * -1929522483;
		if (state == 0) {
			this.drawLoadingBar(LoginScreen.progressWidth * -1910507583, LoginScreen.statusText);
		} else if (state == 5 || state == 10 || state == 11 || state == 20 || state == 50) {
			WorldMapLabelSize.drawLoginScreen(SettingsTask.b12Font, EnumOwner.p11Font, SettingsTask.p12Font, 0);
			this.raster.setViewport(0, 0);
		} else if (state == 30) {
			// The game screen is the root interface, drawn whole each frame.
			Canvas3.resetClip();
			Canvas3.fillRect(0, 0, Canvas3.width, Canvas3.height, 0);
			// root is -1 when no interface is open. If its group has not loaded, the frame shows
			// only the black fill and the menu.
			int root = client.rootInterface * -450916759;
			if (root != -1 && FloorOverlayDefinition.loadFileGroup(root, 0)) {
				// Layer -1 draws the group's top-level widgets. rootIndex -1 makes each top-level
				// widget its own area.
				client.drawInterface(FileGroupCache.groups[root], -1, 0, 0, Canvas3.width, Canvas3.height, 0, 0, -1);
			}

			// The menu is drawn last, so it covers the interface.
			client.drawMenu();
			this.raster.setViewport(0, 0);
		}
	}

	/**
	 * Opens the file-server connection in steps, one a cycle: the task worker opens the socket to the
	 * world's host and port, the handshake [15][revision] goes out, and once the server answers 0 the
	 * socket is installed with StructLoader.connect, which queues the requests in flight again.
	 */
	static void connectNetCache() throws java.io.IOException {
		if (client.netCacheSocket == null) {
			if (client.netCacheTask == null) {
				// A socket is only asked for while requests wait and the retry time after a
				// failure has passed.
				if (NetCacheQueue.getPendingCount(true, true) > 0 && System.currentTimeMillis() >= client.netCacheRetryTime) {
					client.netCacheTask = client.taskHandler.requestHost(WorldMapLabelSize.label, client.port * -1899913385);
				}

				return;
			}

			// State 0 means the task is still working. Any state other than 1 counts as failure
			// and throws.
			if (client.netCacheTask.state == 0) {
				return;
			}

			if (client.netCacheTask.state != 1) {
				throw new java.io.IOException("no connection to " + WorldMapLabelSize.label + ":" + client.port * -1899913385);
			}

			java.net.Socket socket = (java.net.Socket) client.netCacheTask.result;
			client.netCacheTask = null;
			client.netCacheSocket = new BufferedSocket(socket, 40000, 5000);
			// The handshake is byte 15, then the revision as four big-endian bytes. Revision 1
			// gives 15, 0, 0, 0, 1.
			byte[] handshake = {15, (byte) (client.revision >> 24), (byte) (client.revision >> 16), (byte) (client.revision >> 8), (byte) client.revision};
			client.netCacheSocket.writePacket(handshake, 0, handshake.length, 0);
			return;
		}

		// Waits, one cycle at a time, until the reply has begun to arrive.
		if (client.netCacheSocket.readAvailable() < 1) {
			return;
		}

		int reply = client.netCacheSocket.readInt();
		// Any reply other than 0 throws. netCachePulse then closes the socket and retries 5
		// seconds later.
		if (reply != 0) {
			throw new java.io.IOException("handshake refused with " + reply);
		}

		BaseSocket socket = client.netCacheSocket;
		client.netCacheSocket = null;
		// netCacheSocket is cleared before the handover. From then on netCachePulse uses the
		// installed connection, and the second argument says whether the game is in state 30.
		StructLoader.connect(socket, client.gameState * -1929522483 == 30, 53690592);
	}

	/**
	 * A click on the minimap widget drawn at (x, y) walks the local player to the tile under the
	 * mouse, or as near to it as there is a route; control held asks to run. The host wraps this.
	 */
	static void copy$checkIfMinimapClicked(Widget2 widget, int x, int y, int guard) {
		// The click counts only when minimapState is 0, the mouse press is a left click (drag mode
		// 1), and a local player exists.
		if (client.minimapState * -1850275625 != 0 || MouseInput.dragMode * 816171475 != 1 || RuneClient.localPlayer == null) {
			return;
		}
		int width = widget.width * 1859270101;
		int height = widget.height * -1842398077;
		int dx = MouseInput.dragX * 1831350435 - x - width / 2;
		int dy = MouseInput.dragY * 1907624927 - y - height / 2;
		// Clicks outside the circle inscribed in the widget are ignored. For a 152-wide widget
		// that is anything more than 76 pixels from the centre.
		if (dx * dx + dy * dy > width * width / 4) {
			return;
		}
		// The minimap turns with the camera and shows 4 pixels a tile, so a pixel is 32 scene units.
		int angle = client.cameraYawTarget * 338293883 & 2047;
		int sin = GameState.sinTable[angle];
		int cos = GameState.cosTable[angle];
		// The rotated offset is shifted right by 11. Assuming the tables are scaled by 65536, as
		// drawViewport's >> 16 reads suggest, a click 4 pixels right at yaw 0 moves 4 * 65536 >>
		// 11 = 128 units, one tile.
		int sceneX = RuneClient.localPlayer.x * -1041677133 + (dy * sin + dx * cos >> 11);
		int sceneY = RuneClient.localPlayer.y * 1623549859 - (dy * cos - dx * sin >> 11);
		// The shift by 7 divides by 128 scene units a tile, giving the tile walkTo expects.
		client.walkTo(sceneX >> 7, sceneY >> 7);
	}

	/**
	 * Ends a game session that a refused or failed reconnect ended (reason: the login server's code,
	 * or 1 when the tries ran out): logs out to the title screen. The host wraps this.
	 */
	static void copy$forceDisconnect(int reason, short guard) {
		ActionSender.resetClientState(0);
	}

	/**
	 * The world switcher under the title screen: a click on its button asks for the world list, and
	 * the world select opens once the list has arrived.
	 */
	static void worldSwitchInput() {
		// x is measured from LoginScreen.baseX, so the buttons move with the centred title screen.
		// y is absolute.
		int x = MouseInput.dragX * 1831350435 - LoginScreen.baseX * 2144632883;
		int y = MouseInput.dragY * 1907624927;
		// The world switch button is the 100 by 35 box at (5, 463) in title coordinates.
		boolean clicked = MouseInput.dragMode * 816171475 == 1 && x >= 5 && x < 105 && y >= 463 && y < 498;
		// A world-list request still pending also opens the world select, once
		// ModelTextures.isLoaded(0) is true.
		if ((clicked || FrameSet.pendingRequest != null) && ModelTextures.isLoaded(0)) {
			LoginScreen.loginScreenOpen = true;
		}

		// The mute button at the bottom right turns the title music off or on, and the preferences keep it.
		if (MouseInput.dragMode * 816171475 == 1 && x >= 725 && x < 725 + LoginType.entries[0].width && y >= 463 && y < 463 + LoginType.entries[0].height) {
			preferences.titleMusicDisabled = !preferences.titleMusicDisabled;
			// Saved at once, so the choice survives a restart.
			preferences.save();
			if (preferences.titleMusicDisabled) {
				TaskWorker.resetGlobals(2, 0);
			} else {
				Archive music = RestClient.musicTrackArchive;
				// Looks up the "scape main" group of the music archive and its file, then starts
				// that track through ArchiveRefAlt.send.
				int group = music.getGroupId("scape main", 0);
				ArchiveRefAlt.send(music, group, music.getFileId(group, "", 0), 255, false, 0);
			}
		}
	}

	/**
	 * The interface pass of a game cycle: the root interface is laid out in the canvas, its event
	 * pass (LocationUtil.dispatchCommand, SslSessionStub.drawWidgetTree) queues the events of the
	 * mouse, the keys and the var, stat and inventory changes, and the queued events run: resize
	 * events first, then those of the mouse leaving, then the others, then the tick events.
	 */
	static void updateInterfaces() {
		int root = rootInterface * -450916759;
		// Nothing runs while the root group is still loading. Events already queued wait in their
		// deques for a later pass.
		if (root == -1 || !FloorOverlayDefinition.loadFileGroup(root, 0)) {
			return;
		}

		// Layout comes before the event pass, so the pass hit-tests the positions of this cycle.
		WidgetLayout.layoutChildren(FileGroupCache.groups[root], null, true, 0);
		LocationUtil.dispatchCommand(root, 0, 0, GameCanvas.instanceCount * -1466561951, GameCanvas.canvasHeight * -485044255, 0, 0, 0);
		// One step a pass, between queuing the events and running them.
		eventCycle += -1471151777;
		runWidgetEvents(widgetEvents);
		runWidgetEvents(leaveScriptEvents);
		runWidgetEvents(scriptEvents);
		runWidgetEvents(tickScriptEvents);
	}

	/**
	 * Runs and removes the queued events, skipping those of a run-time child that its parent no
	 * longer holds.
	 */
	static void runWidgetEvents(IterableNodeDeque events) {
		// The first node is fetched again each time after the previous one is unlinked. Events
		// that one event queues onto the same deque therefore still run in this call.
		for (LoadRequest event; (event = (LoadRequest) events.firstLinkedNode()) != null; ) {
			event.unlink();
			Widget2 widget = event.widget;
			// Widgets with a child index below 0, and events without a widget, run unchecked. Only
			// run-time children are checked.
			int child = widget == null ? -1 : widget.childIndex * -1302105045;
			if (child >= 0) {
				Widget2 parent = SpotAnimationDefinition.getTile(widget.id * -872148407, (short) 0);
				// The event is dropped if the parent is gone, its child array is too short, or
				// another widget has replaced this one in that slot. A script then never acts on a
				// deleted child.
				if (parent == null || parent.children == null || child >= parent.children.length || parent.children[child] != widget) {
					continue;
				}
			}

			event.run();
		}
	}

	/**
	 * Draws one layer of widgets (those whose parent is layer) into the raster, inside the clip box
	 * and moved by the offset. A layer draws the widgets of its group under it, its run-time
	 * children and the sub-interface opened in it, moved by its scroll position; rectangles (type
	 * 3), text (4), sprites (5), lines (9) and images from a URL (11) draw themselves, and so do
	 * the viewport (content type 1337), the minimap (1338), the compass (1339) and the world map
	 * (1400). Each widget
	 * keeps the index of the root area it lies in, the area WidgetRefresh.invalidate marks.
	 */
	static void drawInterface(Widget2[] widgets, int layer, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex) {
		for (int index = 0; index < widgets.length; ++index) {
			Widget2 widget = widgets[index];
			// Nulls, hidden widgets and widgets of other layers are skipped. A hidden layer never
			// recurses, so its whole subtree stays undrawn.
			if (widget == null || widget.parentId * -907421573 != layer || widget.hidden) {
				continue;
			}

			// At the top level (rootIndex -1), each widget's own index becomes its area. Below
			// that, every widget inherits the area of its top-level ancestor.
			int area = rootIndex == -1 ? index : rootIndex;
			widget.rootIndex = area;
			int x = widget.x * 1848689675 + offsetX;
			int y = widget.y * -1870214605 + offsetY;
			int width = widget.width * 1859270101;
			int height = widget.height * -1842398077;
			int type = widget.type * -1424425987;
			int color = widget.color * -514145177;
			int content = widget.contentType * -385248607;
			// A widget of content type 1337 draws the viewport and then still draws by its type.
			// The other three special content types skip the type drawing through continue.
			if (content == 1337) {
				drawViewport(x, y, width, height);
			} else if (content == 1400) {
				// The world map draws itself over the box the input pass gave it.
				LoginScreenFire.drawOverlay(738065009);
				continue;
			} else if (content == 1338 || content == 1339) {
				// The minimap and compass draw inside the parent's clip box. It is reset
				// afterwards so the next widget starts unclipped.
				Canvas3.setClip(clipLeft, clipTop, clipRight, clipBottom);
				if (content == 1338) {
					MinimapView.update(RuntimeGlobals.plane * -1028329921);
					Response.renderEntities(widget, x, y, area, 0);
				} else {
					Response.renderOverlay(widget, x, y, area, (byte) 1);
				}

				Canvas3.resetClip();
				continue;
			}

			if (type == 0) {
				// A layer's clip is its own box intersected with the parent's, so nested layers
				// can only narrow it. When right <= left or bottom <= top, nothing below draws.
				int left = Math.max(x, clipLeft);
				int top = Math.max(y, clipTop);
				int right = Math.min(x + width, clipRight);
				int bottom = Math.min(y + height, clipBottom);
				// Children move up and left by the scroll position. A layer at y 50 scrolled by 30
				// puts a child at y 10 on screen at 50 - 30 + 10 = 30.
				int scrolledX = x - widget.scrollX * 351052235;
				int scrolledY = y - widget.scrollY * -1379340147;
				// Group widgets are drawn first, then run-time children, then the sub-interface,
				// so each later set draws over the earlier ones.
				drawInterface(widgets, widget.id * -872148407, left, top, right, bottom, scrolledX, scrolledY, area);
				if (widget.children != null) {
					drawInterface(widget.children, widget.id * -872148407, left, top, right, bottom, scrolledX, scrolledY, area);
				}

				SpriteModalWidget sub = (SpriteModalWidget) subInterfaces.get(widget.id * -872148407);
				if (sub != null && FloorOverlayDefinition.loadFileGroup(sub.id * 1737189293, 0)) {
					drawInterface(FileGroupCache.groups[sub.id * 1737189293], -1, left, top, right, bottom, x, y, area);
				}

				continue;
			}

			Canvas3.setClip(clipLeft, clipTop, clipRight, clipBottom);
			if (type == 3) {
				// transparencyTop is the alpha handed to Canvas3.blend. Only filled rectangles use
				// it; outlines are drawn opaque.
				int alpha = widget.transparencyTop * 1888244299;
				if (!widget.filled) {
					Canvas3.drawRect(x, y, width, height, color);
				} else {
					// Each pixel drawn lies inside both the widget and the clip box. Its index is
					// column + row * Canvas3.width into the shared pixel array.
					for (int row = Math.max(y, clipTop); row < Math.min(y + height, clipBottom); ++row) {
						for (int column = Math.max(x, clipLeft); column < Math.min(x + width, clipRight); ++column) {
							int pixel = column + row * Canvas3.width;
							Canvas3.pixels[pixel] = Canvas3.blend(color, Canvas3.pixels[pixel], alpha);
						}
					}
				}
			} else if (type == 4) {
				int fontId = widget.fontId * -1783725171;
				// Fonts are cached by id. A font that fails to load is tried again the next frame,
				// and fontId -1 means no font at all.
				ClippedFont font = (ClippedFont) Widget2.fontCache.get((long) fontId);
				if (font == null && fontId != -1) {
					font = ResourceDecoder.loadModel(Widget2.spriteArchive, ViewState.fontLoader, fontId, 0);
					if (font != null) {
						Widget2.fontCache.addEntry(font, (long) fontId);
					}
				}

				if (font != null) {
					// The shadow colour is 0 (black) when textShadowed is set, and -1 for no
					// shadow.
					font.drawBox(widget.text, x, y, width, height, color, widget.textShadowed ? 0 : -1, widget.textXAlignment * -1303153635,
							widget.textYAlignment * 1821739889, widget.textLineHeight * -1637572651);
				}
			} else if (type == 5) {
				// spriteId -1 means no sprite, and the widget draws nothing.
				Sprite sprite = widget.spriteId * -549762913 == -1 ? null : MapRegion.getSprite(Widget2.spriteArchive, widget.spriteId * -549762913, 0, 0);
				if (sprite != null && widget.spriteTiled) {
					// Tiles in steps of the sprite size from (x, y). The last row and column may
					// run past the widget, and only the clip box cuts them.
					for (int tileY = y; tileY < y + height; tileY += sprite.height) {
						for (int tileX = x; tileX < x + width; tileX += sprite.width) {
							sprite.drawAt(tileX, tileY);
						}
					}
				} else if (sprite != null) {
					sprite.drawAt(x, y);
				}
			} else if (type == 9) {
				Response.drawLine(x, y, x + width, y + height, color, widget.lineWidth * -774766751, 2000000000);
			} else if (type == 11 && widget.urlSource != null && widget.urlSource.getAsset() != null) {
				widget.urlSource.getAsset().drawAt(x, y);
			}

			Canvas3.resetClip();
		}
	}

	/**
	 * The game's mouse and keys, once a cycle in state 30 after the server's packets: the players
	 * and NPCs move on by a cycle; the camera follows the local player and turns with the arrow
	 * keys; a walk clicked on the viewport in the
	 * last frame goes out; unless the menu is open, it starts anew with Cancel, for the interface
	 * pass to add what the viewport picked under the mouse.
	 */
	static void processGameInput() {
		// Nothing moves before the local player and the scene exist.
		if (RuneClient.localPlayer == null || client.scene == null) {
			return;
		}

		FloorUnderlay.refreshLocalPlayers(689180237);
		ScriptHelper.refreshActors(-1908548296);
		FontName.updateCamera(1298473314);
		// The camera angles are eased toward the pitch and yaw targets after the camera has
		// followed the player this cycle.
		AsyncLoader.updateCameraAngles(client.cameraPitchTarget * 1549581749, client.cameraYawTarget * 338293883, 2010490538);
		// A walk from the host (selectedSceneTileX of 0 or more) is sent once. The flag then
		// drops, so a later cycle does not send it again.
		if (client.viewportWalking && client.selectedSceneTileX >= 0) {
			client.viewportWalking = false;
			client.walkTo(client.selectedSceneTileX, client.selectedSceneTileY);
		}

		if (!client.menuOpen) {
			FloorOverlayDefinition.resetMenuState(0);
		}
	}

	/** Does menu entry index, clicked at (x, y), through the host's menu action hook. */
	static void menuClicked(int index, int x, int y) {
		SslSessionStub.handleAutomatedMenuClick(client.menuParam0[index], client.menuParam1[index], client.menuOpcodes[index], client.menuIdentifiers[index], client.menuItemIds[index], client.menuOptions[index], client.menuTargets[index], x, y, 0);
	}

	/**
	 * Walks the local player to scene tile (x, y), or as near to it as there is a route: the end of
	 * the route goes to the server in a walk packet, whose last byte asks to run while control is
	 * held, and the minimap flag marks it. False when there is nowhere to go.
	 */
	static boolean walkTo(int x, int y) {
		int[] routeX = new int[25];
		int[] routeY = new int[25];
		int plane = RuntimeGlobals.plane * -1028329921;
		// Searches from the player's first path tile on the current plane's collision map. Fewer
		// than one step means no route, and nothing is sent.
		int steps = PathFinder.calculateRoute(RuneClient.localPlayer.pathX[0], RuneClient.localPlayer.pathY[0], 1, new GoalCheck(x, y, 1, 1), client.collisionMaps[plane], true, routeX, routeY);
		if (steps < 1) {
			return false;
		}

		ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.MINIMAP_WALK, client.packetWriter.isaacCipher, 0);
		// Each coordinate is written as a short after adding the values held in
		// PageState.pendingCount and WorldMapRegion.instanceCount respectively.
		request.packetBuffer.writeShort(routeX[0] + PageState.pendingCount * -1981589143, 0);
		request.packetBuffer.writeShort(routeY[0] + WorldMapRegion.instanceCount * -1682284031, 0);
		// A single byte: 1 while key 82 is held, else 0.
		request.packetBuffer.writeByte(KeyHandler.pressedKeys[82] ? 1 : 0, 0);
		client.packetWriter.queueOutgoing(request, 0);
		// The destination is kept in scene tiles, without the values added in the packet.
		client.destinationX = routeX[0] * 752971383;
		client.destinationY = routeY[0] * -151416691;
		return true;
	}

	/**
	 * The click of the cycle on the menu. On the open menu it does the entry under the mouse and
	 * closes the menu; a click beside it, or the mouse moving away from it, only closes it. Else,
	 * with the entries of opcode 1000 and up moved below the others, a left click does the top
	 * entry and a right click opens the menu at the mouse, as wide as its widest line and 15
	 * pixels a line below its title.
	 */
	static void processMenuClick() {
		int button = MouseInput.dragMode * 816171475;
		int count = client.menuOptionsCount * -1221650631;
		int clickX = MouseInput.dragX * 1831350435;
		int clickY = MouseInput.dragY * 1907624927;
		if (client.menuOpen) {
			int x = TaskWorker.sharedCounter * 830865447;
			int y = CurveMath.lastIndex * 498159979;
			int width = ScriptEventType.panelWidth * -367498747;
			int height = ScriptEventType.panelHeight * -2026299759;
			int mouseX = MouseInput.mouseX * 1143719973;
			int mouseY = MouseInput.mouseY * -1287204919;
			// With no click, the menu stays open while the mouse is within 10 pixels of it. Once
			// the mouse moves further away, the code below closes it.
			if (button == 0 && mouseX >= x - 10 && mouseX <= x + width + 10 && mouseY >= y - 10 && mouseY <= y + height + 10) {
				return;
			}

			for (int row = 0; button != 0 && row < count; ++row) {
				// Rows are laid out bottom-up: entry count - 1 is the top row at y + 31, and each
				// lower index sits 15 pixels further down. With 3 entries at y 100, entry 2 is at
				// 131 and entry 0 at 161, and a click from rowY - 13 to rowY + 3 hits the row.
				int rowY = y + 31 + 15 * (count - 1 - row);
				if (clickX > x && clickX < x + width && clickY > rowY - 13 && clickY < rowY + 3) {
					client.menuClicked(row, clickX, clickY);
					break;
				}
			}

			// Any click closes the menu, whether it hit an entry or landed beside the menu.
			WorldMapIconBase.closeMenu((byte) 0);
			return;
		}

		// Entries of opcode 1000 and up (Cancel, Examine) sink below the others, each group keeping
		// its order, so that the top entry, which a left click does, is an action.
		for (boolean sorted = false; !sorted; ) {
			sorted = true;
			for (int row = 0; row < count - 1; ++row) {
				if (client.menuOpcodes[row] < 1000 && client.menuOpcodes[row + 1] >= 1000) {
					client.swapMenuEntries(row, row + 1);
					sorted = false;
				}
			}
		}

		if (button == 1 && count > 0) {
			client.menuClicked(EnumOwner.findMenuOptionIndex(0), clickX, clickY);
		} else if (button == 2 && count > 0) {
			// The width starts at the title's width, grows to the widest entry, and adds 8 pixels
			// of margin. The height is 15 a row plus 22, so 4 entries give 82.
			int width = SettingsTask.b12Font.measureText(EmptyValues.label);
			for (int row = 0; row < count; ++row) {
				width = Math.max(width, SettingsTask.b12Font.measureText(Labels.getLabel(row, (byte) 1)));
			}

			width += 8;
			int height = 15 * count + 22;
			// The menu is centred on the click and clamped into the canvas. If it is wider than
			// the canvas, the max with 0 puts it at x 0.
			int x = Math.max(0, Math.min(clickX - width / 2, GameCanvas.instanceCount * -1466561951 - width));
			int y = Math.max(0, Math.min(clickY, GameCanvas.canvasHeight * -485044255 - height));
			// Stored in the statics the open-menu branch reads back on later cycles.
			TaskWorker.sharedCounter = x * 185823127;
			CurveMath.lastIndex = y * -1172942013;
			ScriptEventType.panelWidth = width * 796906189;
			ScriptEventType.panelHeight = height * -944348559;
			client.menuOpen = true;
		}
	}

	/**
	 * The viewport's content: the scene seen from the camera, which stands behind and above the
	 * focus it follows at the distance of its pitch, with the players, NPCs and projectiles added for this frame;
	 * the picker looks under the mouse for the menu.
	 */
	static void drawViewport(int x, int y, int width, int height) {
		// layoutViewport fits the viewport into the widget box and stores the result in the client
		// viewport fields. Those fields replace the arguments from here on.
		Base37Codec.layoutViewport(x, y, width, height, true, -2128298432);
		x = client.viewportX * 1569844235;
		y = client.viewportY * 651915753;
		width = client.viewportWidth * -308539085;
		height = client.viewportHeight * -1120100653;
		Canvas3.setClip(x, y, x + width, y + height);
		GameState.reset();
		GameState.viewportZoom = client.zoomFactor * 1313769551;
		// The picker gets the mouse relative to the viewport's corner.
		GameCanvas.setViewport(MouseInput.mouseX * 1143719973 - x, MouseInput.mouseY * -1287204919 - y, (byte) 0);
		client.viewportDrawCount += 960472103;
		AttackMode.updateNearbyPlayers(true, 0);
		// The local player is added first, then every other active player, each only once.
		RuneClient.updateActor(RuneClient.localPlayer, false, (byte) 0);
		for (int i = 0; i < PlayerSyncManager.activeCount * -1742411547; ++i) {
			ClientStatics player = client.players[PlayerSyncManager.playerIndices[i]];
			if (player != RuneClient.localPlayer) {
				RuneClient.updateActor(player, true, (byte) 0);
			}
		}

		AttackMode.updateNearbyPlayers(false, 0);
		FrameSetLoader.addToScene(RuntimeGlobals.plane * -1028329921);
		int pitch = EnumEntry.sequence * 306044493;
		int yaw = Yaw.angle * 2124416093;
		// The camera backs away from the focus by distance. Its flat part, across = distance *
		// cos(pitch) >> 16, is split by yaw into x and y, and the height falls by distance *
		// sin(pitch) >> 16.
		int distance = SceneBuilder.viewDistance(pitch, 0);
		int across = distance * GameState.cosTable[pitch] >> 16;
		int cameraX = IntPairEntry.sequence * -760957949 + (across * GameState.sinTable[yaw] >> 16);
		int cameraY = Clock2.cameraFocusY * -1837809733 - (across * GameState.cosTable[yaw] >> 16);
		int cameraZ = ChatChannel.pendingCount * 511839437 - (distance * GameState.sinTable[pitch] >> 16);
		// The camera position is published in stored form before the scene is drawn.
		TaskWorker.cameraX = cameraX * 1663061441;
		TaskWorker.cameraY = cameraY * 1807625645;
		SecureRandomHolder.instanceCount = cameraZ * 1969784389;
		ScenePainter.draw(client.scene, cameraX, cameraY, cameraZ, pitch, yaw, RuntimeGlobals.plane * -1028329921);
		// Over the scene: each actor's health bars, overhead text and hitsplats.
		RestRequest.drawActor2d(RuneClient.localPlayer, client.localIndex * -605970647, x, y, width, height, 0);
		for (int i = 0; i < PlayerSyncManager.activeCount * -1742411547; ++i) {
			ClientStatics player = client.players[PlayerSyncManager.playerIndices[i]];
			if (player != RuneClient.localPlayer) {
				RestRequest.drawActor2d(player, PlayerSyncManager.playerIndices[i], x, y, width, height, 0);
			}
		}
		for (int i = 0; i < client.npcCount * -614487589; ++i) {
			RestRequest.drawActor2d(client.npcs[client.npcIndices[i]], client.npcIndices[i], x, y, width, height, 0);
		}
		// Removes the actors added for this frame, so the next frame adds them afresh at their new
		// positions.
		client.scene.clearTemporary();
		Canvas3.resetClip();
	}

	/** Over the game's frame: the open menu, or else the text of the top entry at the top left. */
	static void drawMenu() {
		int count = client.menuOptionsCount * -1221650631;
		if (client.menuOpen) {
			HealthBar.drawHealthBarOverlay(0);
		} else if (count > 1) {
			// With the menu closed, the top entry's text shows only when there is more than one
			// entry. The colour 16777215 is white, with a black shadow.
			SettingsTask.b12Font.drawText(Labels.getLabel(count - 1, (byte) 1), 4, 15, 16777215, 0);
		}
	}

	/**
	 * Host API: runs a client script now, args[0] its id (or a JavaScriptCallback) and the rest its
	 * arguments, through the script event hook.
	 */
	public void runScript(Object... args) {
		LoadRequest event = new LoadRequest();
		// The whole args array becomes the event's handler. NodeIterator.showLoadingScreen then
		// runs it.
		event.handler = args;
		NodeIterator.showLoadingScreen(event, (byte) 0);
	}

	/**
	 * Host API: does a menu action as if its entry were clicked, through the menu click hook, which
	 * posts the click to the host when the entry is in the menu.
	 */
	public void menuAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target) {
		// -1, -1 stands for no click position.
		SslSessionStub.handleAutomatedMenuClick(param0, param1, opcode, identifier, itemId, option, target, -1, -1, 0);
	}

	/** Swaps two entries of the menu. */
	static void swapMenuEntries(int a, int b) {
		String option = menuOptions[a];
		menuOptions[a] = menuOptions[b];
		menuOptions[b] = option;
		String target = menuTargets[a];
		menuTargets[a] = menuTargets[b];
		menuTargets[b] = target;
		// The five int columns are swapped in one loop. Every parallel menu array must be swapped
		// here, or an entry's fields end up split across two rows.
		int[][] columns = {menuOpcodes, menuIdentifiers, menuParam0, menuParam1, menuItemIds};
		for (int[] column : columns) {
			int value = column[a];
			column[a] = column[b];
			column[b] = value;
		}
		boolean forced = menuForceLeftClicks[a];
		menuForceLeftClicks[a] = menuForceLeftClicks[b];
		menuForceLeftClicks[b] = forced;
	}
}
