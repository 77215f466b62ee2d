/*
 * Holds one interface component: its layout and look decoded by readFull or readPartial, the
 * run-time state that interface code updates, and script listeners that scripts can replace.
 * Decoding has to run after id is set, because readParent builds the parent id from this widget's
 * group. Every int field is written with its own multiplier and read with the matching one, so any
 * new access has to use the constants the existing ones use. The caches are static and shared by
 * all widgets; getSpriteMask fills shapeCache. The type-11 members keep a document fetched through
 * a UrlRequester and the link it carries.
 */
package unnamed;

/**
 * An interface component (widget). Groups of them are decoded from archive 3 into
 * FileGroupCache.groups; uid and id are (group << 16) + file. Int fields are stored multiplied:
 * each is read with the constant its callers use (id -872148407, type -1424425987, ...).
 *
 * Listener arrays are script event arguments (slot 0 the script id). Script ops 1400-1435 set
 * them: 1400 onPressStart, 1401 onPressHold, 1402 onPressEnd, 1403 onEnter, 1404 onLeave,
 * 1405 onDrag, 1406 onTargetLeave, 1407 onVarChange (filterA), 1408 onTick, 1409 opHandler,
 * 1410 onDragComplete, 1411 onClickRepeat, 1412 onHover, 1414 onInvChange (filterC),
 * 1415 onStatChange (filterB), 1416 selectArgs, 1417 onCreate (scroll), 1418 onPlayerDetect,
 * 1419 onPlayerCount, 1420 onCamera, 1421 onStatus, 1422 onCustom, 1423 onVarp, 1424 onSound,
 * 1425 onMisc, 1426 onVarpArray, 1427 onResize, 1428 onArrayA, 1429 onArrayB, 1430 clickScript,
 * 1431 spriteData, 1434 onClick, 1435 onLoad. The file format read by readFull/readPartial is
 * described on those methods.
 */
public class Widget2 {

	/**
	 * Static, so every widget shares these caches.
	 */
	static DemotingCache imageCache = new DemotingCache(200, 1);

	static DemotingCache fontCache = new DemotingCache(20, 1);

	static DemotingCache modelCache = new DemotingCache(50, 1);

	static DemotingCache shapeCache = new DemotingCache(8, 1);

	static Archive spriteArchive;

	/**
	 * This default is replaced by the caller before decoding; readParent takes its group bits from
	 * id.
	 */
	int id = -859340793;

	/**
	 * The same value readParent writes for a parent of 65535, so a fresh widget has no parent.
	 */
	int parentId = 1658566989;

	int childIndex = -90548867;

	int type;

	int contentType;

	int x;

	int y;

	int width;

	int height;

	int rawX;

	int rawY;

	int rawWidth;

	int rawHeight;

	int xAlignment;

	int yAlignment;

	int widthMode;

	int heightMode;

	int aspectWidth = 1203830785;

	int aspectHeight = -46057269;

	int scrollX;

	int scrollY;

	int scrollWidth;

	int scrollHeight;

	boolean hidden;

	/** The new (full) format; old-format widgets use actionType and the item grid instead. */
	boolean hasScroll;

	int flags;

	int itemId = 1093424533;

	int itemQuantity;

	int itemQuantityMode;

	/**
	 * The same value readFull and readPartial store for model widgets.
	 */
	int modelType = -2004285025;

	/**
	 * This default, like those of fontId, spriteId and sequenceId, is -1 times the multiplier
	 * readFull applies, the stored form of none.
	 */
	int modelId = 910498343;

	int modelAngleX;

	int modelAngleY;

	int modelAngleZ;

	/**
	 * The default zoom is 100, held in the same multiplied form readFull writes.
	 */
	int modelZoom = -1510794619 * 100;

	int modelOffsetX;

	int modelOffsetY;

	int maxWidth;

	int sequenceId = 756722195;

	int sequenceFrame;

	int sequenceFrameCycle;

	boolean orthographic;

	boolean modelTransparent;

	int color;

	int color2;

	int secondaryColor;

	int transparencyTop;

	int transparencyBottom;

	boolean filled;

	FillType fillType = FillType.SOLID;

	/**
	 * The default width is 1 in the form readFull stores.
	 */
	int lineWidth = -1594039135;

	int fontId = 1877969083;

	String text = "";

	int textLineHeight;

	int textXAlignment;

	int textYAlignment;

	boolean textShadowed;

	int spriteId = 1061432481;

	int spriteAngle;

	boolean spriteTiled;

	int outline;

	int shadowColor;

	boolean flippedVertically;

	boolean flippedHorizontally;

	int displayValue;

	int alternateValue;

	int actionType;

	String actionText = "";

	String targetText = "";

	/**
	 * Null until readFull reads a nonzero op count or setAction grows it.
	 */
	String[] actions;

	String opBase = "";

	String targetVerb = "";

	boolean opData;

	String[] itemActions;

	int[] itemIds;

	int[] itemQuantities;

	int paddingX;

	int paddingY;

	int[] slotOffsetX;

	int[] slotOffsetY;

	int[] comparisonTypes;

	int[] comparisonValues;

	int[][] scripts;

	Widget2[] children;

	Widget2 dragParent;

	int dragDeadZone;

	int dragDeadTime;

	boolean dragRenderBehaviour;

	boolean scriptFlag;

	boolean blocksClickThrough;

	boolean blocksScrollThrough;

	boolean clickThrough;

	boolean clipChildren;

	boolean usesClickMode;

	int noClickFlag;

	int parentIndex = -1628180739;

	boolean hovered;

	boolean pressed;

	boolean hasListeners;

	/** Index of the root area the widget was last drawn in, -1 before; see WidgetRefresh. */
	int rootIndex = -1;

	int seqA;

	int seqB;

	int seqC;

	int seqD;

	Object[] onLoad;

	Object[] onClick;

	Object[] onPressStart;

	Object[] onPressHold;

	Object[] onPressEnd;

	Object[] onEnter;

	Object[] onLeave;

	Object[] onHover;

	Object[] onDrag;

	Object[] onDragComplete;

	Object[] onTargetLeave;

	Object[] selectArgs;

	Object[] onClickRepeat;

	Object[] onTick;

	Object[] opHandler;

	Object[] onCreate;

	Object[] onVarChange;

	Object[] onInvChange;

	Object[] onStatChange;

	Object[] onPlayerDetect;

	Object[] onPlayerCount;

	Object[] onCamera;

	Object[] onStatus;

	Object[] onCustom;

	Object[] onVarp;

	Object[] onSound;

	Object[] onMisc;

	Object[] onVarpArray;

	Object[] onResize;

	Object[] onArrayA;

	Object[] onArrayB;

	Object[] clickScript;

	Object[] spriteData;

	int[] filterA;

	int[] filterB;

	int[] filterC;

	/** Key triggers (ops 1350-1354): per op slot 0-10 the keys, their modifier flags, repeat delays. */
	byte[][] actionOps;

	byte[][] actionFlags;

	int[] actionIds;

	int[] actionBases;

	int[] actionTimes;

	/** Stored file data (KeyedStringEntry.storeFileData). */
	byte[][] chunks;

	byte[][] extras;

	int[] sizes;

	int[] offsets;

	boolean complete;

	/** Type 11: a document fetched from a URL, and the link it carries. */
	LazyUrlSource urlSource;

	/**
	 * Set by isActionReady once the document has arrived; cleared by applyText.
	 */
	boolean urlLoaded;

	String linkText;

	/**
	 * -1 until setTextEntry supplies a code.
	 */
	int linkCode = -1;

	/**
	 * Four slots, created by the first setIntPair.
	 */
	int[] linkValues;

	public Widget2() {
	}

	/** Script op 7108 reads this switch; nothing in the client sets it. */
	static boolean flagged;

	static boolean isFlagged(int guard) {
		return flagged;
	}

	/**
	 * The full format, after its leading -1 byte: type, u16 contentType, s16 rawX, s16 rawY,
	 * u16 rawWidth, u16 rawHeight, bytes widthMode, heightMode, xAlignment, yAlignment, u16
	 * parent file (65535 for none), byte hidden; then by type: 0 u16 scrollWidth, u16
	 * scrollHeight, byte blocksClickThrough; 3 int color, byte filled, byte transparency; 4 u16
	 * font (65535 none), string text, bytes lineHeight, xAlign, yAlign, shadowed, int color; 5 int
	 * sprite, u16 angle, bytes tiled, transparency, outline, int shadowColor, bytes flipV, flipH;
	 * 6 u16 model (65535 none), s16 offsetX, s16 offsetY, u16 angleX, angleZ, angleY, zoom, u16
	 * sequence (65535 none), byte orthographic; 9 byte lineWidth, int color. Then for every type:
	 * int flags, string opBase, byte op count and the op strings, bytes dragDeadZone,
	 * dragDeadTime, dragRenderBehaviour, string targetVerb, and the listeners onLoad, onPressStart,
	 * onPressHold, onPressEnd, onEnter, onLeave, onHover, onDrag, onTick, onVarChange (+ triggers),
	 * onInvChange (+ triggers), onStatChange (+ triggers), opHandler, onCreate, onResize.
	 */
	void readFull(ByteBuffer2 buffer, int guard) {
		this.hasScroll = true;
		// The leading byte is consumed here and its value not checked.
		buffer.readUnsignedByte((short) 0);
		// Reads have to keep exactly the order of the format, since one skipped or extra read
		// shifts every later field.
		this.type = buffer.readUnsignedByte((short) 0) * 1674393941;
		this.contentType = buffer.readUnsignedShort((byte) 0) * -1402285727;
		this.rawX = buffer.readShort((short) 0) * -661528339;
		this.rawY = buffer.readShort((short) 0) * -571640411;
		this.rawWidth = buffer.readUnsignedShort((byte) 0) * 439575409;
		this.rawHeight = buffer.readUnsignedShort((byte) 0) * 1967364833;
		this.widthMode = buffer.readByte(0) * 92215033;
		this.heightMode = buffer.readByte(0) * 1094667221;
		this.xAlignment = buffer.readByte(0) * 1472671317;
		this.yAlignment = buffer.readByte(0) * 636612273;
		// Needs id already set; see readParent.
		this.readParent(buffer);
		this.hidden = buffer.readUnsignedByte((short) 0) == 1;
		// The type is read back through its multiplier to pick the type-specific block; other
		// types have none.
		int kind = this.type * -1424425987;
		if (kind == 0) {
			this.scrollWidth = buffer.readUnsignedShort((byte) 0) * 345346309;
			this.scrollHeight = buffer.readUnsignedShort((byte) 0) * -2145857895;
			this.blocksClickThrough = buffer.readUnsignedByte((short) 0) == 1;
		} else if (kind == 3) {
			this.color = buffer.readInt((byte) 0) * 1210980183;
			this.filled = buffer.readUnsignedByte((short) 0) == 1;
			// Types 3 and 5 both keep their transparency byte in transparencyTop.
			this.transparencyTop = buffer.readUnsignedByte((short) 0) * 702572387;
		} else if (kind == 4) {
			// readOptionalShort turns 65535 into -1 before the multiplier is applied.
			this.fontId = readOptionalShort(buffer) * -1877969083;
			this.text = buffer.readString(0);
			this.textLineHeight = buffer.readUnsignedByte((short) 0) * 74817917;
			this.textXAlignment = buffer.readUnsignedByte((short) 0) * 1392438837;
			this.textYAlignment = buffer.readUnsignedByte((short) 0) * 1832375697;
			this.textShadowed = buffer.readUnsignedByte((short) 0) == 1;
			this.color = buffer.readInt((byte) 0) * 1210980183;
		} else if (kind == 5) {
			this.spriteId = buffer.readInt((byte) 0) * -1061432481;
			this.spriteAngle = buffer.readUnsignedShort((byte) 0) * 267353079;
			this.spriteTiled = buffer.readUnsignedByte((short) 0) == 1;
			this.transparencyTop = buffer.readUnsignedByte((short) 0) * 702572387;
			this.outline = buffer.readUnsignedByte((short) 0) * 1694412163;
			this.shadowColor = buffer.readInt((byte) 0) * 748403605;
			this.flippedVertically = buffer.readUnsignedByte((short) 0) == 1;
			this.flippedHorizontally = buffer.readUnsignedByte((short) 0) == 1;
		} else if (kind == 6) {
			this.modelType = -2004285025;
			this.modelId = readOptionalShort(buffer) * -910498343;
			this.modelOffsetX = buffer.readShort((short) 0) * -247858895;
			this.modelOffsetY = buffer.readShort((short) 0) * 1272940001;
			this.modelAngleX = buffer.readUnsignedShort((byte) 0) * 2068289555;
			this.modelAngleZ = buffer.readUnsignedShort((byte) 0) * 1913110521;
			this.modelAngleY = buffer.readUnsignedShort((byte) 0) * 2039588883;
			this.modelZoom = buffer.readUnsignedShort((byte) 0) * -1510794619;
			this.sequenceId = readOptionalShort(buffer) * -756722195;
			this.orthographic = buffer.readUnsignedByte((short) 0) == 1;
		} else if (kind == 9) {
			this.lineWidth = buffer.readUnsignedByte((short) 0) * -1594039135;
			this.color = buffer.readInt((byte) 0) * 1210980183;
		}

		// flags is stored as read, with no multiplier.
		this.flags = buffer.readInt((byte) 0);
		this.opBase = buffer.readString(0);
		int count = buffer.readUnsignedByte((short) 0);
		// A count of zero leaves actions null, not empty.
		if (count > 0) {
			this.actions = new String[count];
			for (int i = 0; i < count; ++i) {
				this.actions[i] = buffer.readString(0);
			}
		}

		this.dragDeadZone = buffer.readUnsignedByte((short) 0) * 1094587959;
		this.dragDeadTime = buffer.readUnsignedByte((short) 0) * -40772137;
		this.dragRenderBehaviour = buffer.readUnsignedByte((short) 0) == 1;
		this.targetVerb = buffer.readString(0);
		this.onLoad = readListener(buffer);
		this.onPressStart = readListener(buffer);
		this.onPressHold = readListener(buffer);
		this.onPressEnd = readListener(buffer);
		this.onEnter = readListener(buffer);
		this.onLeave = readListener(buffer);
		this.onHover = readListener(buffer);
		this.onDrag = readListener(buffer);
		this.onTick = readListener(buffer);
		this.onVarChange = readListener(buffer);
		// Each var, inventory and stat listener is followed by its trigger ids, null when their
		// count is zero.
		this.filterA = readTriggers(buffer);
		this.onInvChange = readListener(buffer);
		this.filterC = readTriggers(buffer);
		this.onStatChange = readListener(buffer);
		this.filterB = readTriggers(buffer);
		this.opHandler = readListener(buffer);
		this.onCreate = readListener(buffer);
		this.onResize = readListener(buffer);
		// readPartial never sets this flag.
		this.hasListeners = true;
	}

	/**
	 * The old format: type, actionType, u16 contentType, s16 rawX, s16 rawY, u16 width, u16
	 * height, byte transparency, u16 parent file (65535 for none), byte condition count and per
	 * condition a type byte and u16 value, byte script count and per script a u16 length and
	 * that many u16 words; then by type: 0 u16 scrollHeight, byte hidden; 2 (item grid of
	 * width x height) bytes paddingX, paddingY, 20 pairs of s16 slot offsets, 5 item actions
	 * (empty for none); 3 byte filled, int color; 4 u16 font, string text, byte shadowed, int
	 * color; 5 int sprite; 6 u16 model, u16 angleX, u16 angleY, u16 zoom. Then string
	 * actionText for actionType 2, and for every type string targetText and int flags.
	 */
	void readPartial(ByteBuffer2 buffer, int guard) {
		// Cleared because readFull sets it, so a widget decoded again takes the flag of its latest
		// format.
		this.hasScroll = false;
		this.type = buffer.readUnsignedByte((short) 0) * 1674393941;
		this.actionType = buffer.readUnsignedByte((short) 0) * -1975478797;
		this.contentType = buffer.readUnsignedShort((byte) 0) * -1402285727;
		this.rawX = buffer.readShort((short) 0) * -661528339;
		this.rawY = buffer.readShort((short) 0) * -571640411;
		this.rawWidth = buffer.readUnsignedShort((byte) 0) * 439575409;
		this.rawHeight = buffer.readUnsignedShort((byte) 0) * 1967364833;
		this.transparencyTop = buffer.readUnsignedByte((short) 0) * 702572387;
		this.readParent(buffer);
		// Condition types and values are kept as read, without multipliers.
		int count = buffer.readUnsignedByte((short) 0);
		if (count > 0) {
			this.comparisonTypes = new int[count];
			this.comparisonValues = new int[count];
			for (int i = 0; i < count; ++i) {
				this.comparisonTypes[i] = buffer.readUnsignedByte((short) 0);
				this.comparisonValues[i] = buffer.readUnsignedShort((byte) 0);
			}
		}

		count = buffer.readUnsignedByte((short) 0);
		if (count > 0) {
			this.scripts = new int[count][];
			for (int i = 0; i < count; ++i) {
				int length = buffer.readUnsignedShort((byte) 0);
				this.scripts[i] = new int[length];
				for (int j = 0; j < length; ++j) {
					this.scripts[i][j] = buffer.readUnsignedShort((byte) 0);
					// 65535 words become -1.
					if (this.scripts[i][j] == 65535) {
						this.scripts[i][j] = -1;
					}
				}
			}
		}

		int kind = this.type * -1424425987;
		if (kind == 0) {
			this.scrollHeight = buffer.readUnsignedShort((byte) 0) * -2145857895;
			this.hidden = buffer.readUnsignedByte((short) 0) == 1;
		} else if (kind == 2) {
			// The slot count is width times height, both read back through multipliers; a 4 by 7
			// grid has 28 slots.
			int slots = this.rawWidth * 1316945297 * (this.rawHeight * -1864685279);
			this.itemIds = new int[slots];
			this.itemQuantities = new int[slots];
			this.paddingX = buffer.readUnsignedByte((short) 0) * 561516365;
			this.paddingY = buffer.readUnsignedByte((short) 0) * 345842559;
			this.slotOffsetX = new int[20];
			this.slotOffsetY = new int[20];
			// Always 20 offset pairs, whatever the slot count.
			for (int i = 0; i < 20; ++i) {
				this.slotOffsetX[i] = buffer.readShort((short) 0);
				this.slotOffsetY[i] = buffer.readShort((short) 0);
			}

			this.itemActions = new String[5];
			for (int i = 0; i < 5; ++i) {
				String action = buffer.readString(0);
				// Empty strings become null.
				this.itemActions[i] = action.length() > 0 ? action : null;
			}
		} else if (kind == 3) {
			this.filled = buffer.readUnsignedByte((short) 0) == 1;
			this.color = buffer.readInt((byte) 0) * 1210980183;
		} else if (kind == 4) {
			this.fontId = readOptionalShort(buffer) * -1877969083;
			this.text = buffer.readString(0);
			this.textShadowed = buffer.readUnsignedByte((short) 0) == 1;
			this.color = buffer.readInt((byte) 0) * 1210980183;
		} else if (kind == 5) {
			this.spriteId = buffer.readInt((byte) 0) * -1061432481;
		} else if (kind == 6) {
			this.modelType = -2004285025;
			this.modelId = readOptionalShort(buffer) * -910498343;
			this.modelAngleX = buffer.readUnsignedShort((byte) 0) * 2068289555;
			this.modelAngleY = buffer.readUnsignedShort((byte) 0) * 2039588883;
			this.modelZoom = buffer.readUnsignedShort((byte) 0) * -1510794619;
		}

		// actionType read back through its multiplier; only type 2 carries actionText.
		if (this.actionType * -1079768261 == 2) {
			this.actionText = buffer.readString(0);
		}

		this.targetText = buffer.readString(0);
		this.flags = buffer.readInt((byte) 0);
	}

	void readParent(ByteBuffer2 buffer) {
		int parent = buffer.readUnsignedShort((byte) 0);
		if (parent == 65535) {
			this.parentId = 1658566989;
		} else {
			// The parent keeps this widget's group and takes the file read: id 0x50003 with parent
			// 1 gives 0x50001, so id has to be set before decoding.
			this.parentId = ((this.id * -872148407 & -65536) + parent) * -1658566989;
		}
	}

	static int readOptionalShort(ByteBuffer2 buffer) {
		int value = buffer.readUnsignedShort((byte) 0);
		// 65535 marks none.
		return value == 65535 ? -1 : value;
	}

	/** A byte count (0 for none), then per argument a type byte (0 int, 1 string) and the value. */
	static Object[] readListener(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedByte((short) 0);
		// Zero arguments give null, not an empty array.
		if (count == 0) {
			return null;
		}

		Object[] args = new Object[count];
		for (int i = 0; i < count; ++i) {
			// Any type byte other than 1 is read as an int.
			if (buffer.readUnsignedByte((short) 0) == 1) {
				args[i] = buffer.readString(0);
			} else {
				args[i] = new Integer(buffer.readInt((byte) 0));
			}
		}

		return args;
	}

	static int[] readTriggers(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedByte((short) 0);
		// Zero ids give null, not an empty array.
		if (count == 0) {
			return null;
		}

		int[] ids = new int[count];
		for (int i = 0; i < count; ++i) {
			ids[i] = buffer.readInt((byte) 0);
		}

		return ids;
	}

	/** Op slots hold 1-based script slots 1-10 at 0-9; a null text clears the slot. */
	void setAction(int index, String action, int guard) {
		// Grows to exactly index + 1 and copies the old ops; length 3 with index 5 gives length 6
		// with slots 3 and 4 null. A negative index throws.
		if (this.actions == null || this.actions.length <= index) {
			String[] grown = new String[index + 1];
			if (this.actions != null) {
				System.arraycopy(this.actions, 0, grown, 0, this.actions.length);
			}

			this.actions = grown;
		}

		this.actions[index] = action;
	}

	/** Whether this widget is the root of an open sub-interface (ops 1707 and 2707). */
	boolean isActive(int guard) {
		// The id, read back through its multiplier, is the key into client.subInterfaces.
		return client.subInterfaces.get(this.id * -872148407) != null;
	}

	/** A hidden widget is skipped by the event pass unless it has a click mask or is pressed. */
	boolean isVisible(int guard) {
		return !this.hidden;
	}

	/** Hook the host replaces to be told of a hidden change; the client itself does nothing more. */
	void onHiddenChanged(int index) {
	}

	/** The sprite of this widget as a row mask of its opaque pixels, cached by sprite id. */
	SpriteMask getSpriteMask(boolean alternate, byte guard) {
		int sprite = this.spriteId * -549762913;
		// -1 means no sprite, so there is no mask.
		if (sprite == -1) {
			return null;
		}

		SpriteMask mask = (SpriteMask) shapeCache.get((long) sprite);
		if (mask != null) {
			return mask;
		}

		// A sprite not loaded yet gives null and is not cached, so a later call tries again.
		Sprite pixels = MapRegion.getSprite(spriteArchive, sprite, 0, 0);
		if (pixels == null) {
			return null;
		}

		int[] starts = new int[pixels.height];
		int[] spans = new int[pixels.height];
		// Per row, the first opaque column and the span to one past the last, counting nonzero
		// pixels as opaque; columns 3 to 7 give start 3, span 5, and a fully clear row gives start
		// 0, span 0.
		for (int row = 0; row < pixels.height; ++row) {
			int first = 0;
			int last = 0;
			for (int column = 0; column < pixels.width; ++column) {
				if (pixels.pixels[column + row * pixels.width] != 0) {
					first = column;
					break;
				}
			}

			// Scans back only to first, since nothing left of it is opaque.
			for (int column = pixels.width - 1; column >= first; --column) {
				if (pixels.pixels[column + row * pixels.width] != 0) {
					last = column + 1;
					break;
				}
			}

			starts[row] = first;
			spans[row] = last - first;
		}

		mask = new SpriteMask(pixels.width, pixels.height, spans, starts, 0);
		// Cached by sprite id, so widgets sharing a sprite share one mask.
		shapeCache.addEntry(mask, (long) sprite);
		return mask;
	}

	/** Type 11: starts fetching the document at url. */
	void applyText(String url, UrlRequester requester, long time) {
		// Each call replaces the source and clears urlLoaded, so isActionReady fires again for the
		// new document.
		this.urlSource = new LazyUrlSource(url, requester);
		this.urlLoaded = false;
	}

	/** Type 11: whether a document was asked for. */
	boolean checkState(UrlRequester requester, int guard) {
		return this.urlSource != null;
	}

	/** Type 11: true once, when the document has arrived and the widget must be laid out again. */
	boolean isActionReady(int guard) {
		// urlLoaded makes this true at most once per source.
		if (this.urlSource == null || this.urlLoaded || this.urlSource.getAsset() == null) {
			return false;
		}

		this.urlLoaded = true;
		return true;
	}

	/** Type 11: the index of the named op, or -1. */
	int lookupIndex(String name, byte guard) {
		if (this.actions != null) {
			for (int i = 0; i < this.actions.length; ++i) {
				// equalsIgnoreCase is false for null slots, so cleared ops never match; name
				// itself has to be non-null.
				if (name.equalsIgnoreCase(this.actions[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	/** Type 11 link (op 1132): its text, a command or the item packet's, and its code. */
	void setTextEntry(String text, int code, byte guard) {
		this.linkText = text;
		this.linkCode = code;
	}

	/** Type 11 link (op 1131): value index (0-2 item ids, 3 the count) and value. */
	void setIntPair(int index, int value, int guard) {
		if (this.linkValues == null) {
			this.linkValues = new int[4];
		}

		// index has to be 0 to 3; slots never set read 0.
		this.linkValues[index] = value;
	}

	int getMenuCode(int guard) {
		return this.linkCode;
	}

	String getOpText(int guard) {
		return this.linkText;
	}

	int[] getItemIds(int guard) {
		// A new three-element copy on each call; null when no value was ever set.
		return this.linkValues == null ? null : new int[] {this.linkValues[0], this.linkValues[1], this.linkValues[2]};
	}

	int getItemCount(int guard) {
		// 0 when no value was ever set.
		return this.linkValues == null ? 0 : this.linkValues[3];
	}

	/** Whether the point lies in this widget, drawn at its position plus the parent's offset. */
	boolean hitTest(int pointX, int pointY, int offsetX, int offsetY, byte guard) {
		// Position and size are read back through their multipliers.
		int left = this.x * 1848689675 + offsetX;
		int top = this.y * -1870214605 + offsetY;
		// Right and bottom edges are excluded: left 10 with width 20 hits x 10 to 29, not 30.
		return pointX >= left && pointY >= top && pointX < left + this.width * 1859270101 && pointY < top + this.height * -1842398077;
	}
}
