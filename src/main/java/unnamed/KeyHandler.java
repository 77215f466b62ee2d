/*
 * Works across the AWT event thread and the game thread, and the queue between them is touched
 * only under lock: the listener methods fill the pending queue through queue, and poll moves it
 * into the ring and resets both ring positions. Held-key state is kept apart from the queue in
 * pressedKeys and flagValues. keyPressed, keyReleased and reset change it while holding the
 * instance's monitor rather than lock.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard and focus listener of the game canvas. It maps AWT key codes to the client's key
 * indices through keyCodeMap, keeps the held state of each key, the list of held keys, and the
 * key events (key index and typed character): the listener queues them, and poll() hands them,
 * once a cycle, to the 128-slot ring that GameUtils.advanceCursor reads during that cycle.
 */
public final class KeyHandler implements KeyListener, FocusListener {

	/** The listener that the engine adds to the canvas, and PlayerSyncManager removes. */
	static KeyHandler instance = new KeyHandler();
	/** AWT key code to client key index; -1 for keys the client does not use. */
	static int[] keyCodeMap = new int[521];
	/** Held state per client key index. */
	static boolean[] pressedKeys = new boolean[112];
	/** The reader and the writer of the ring share this lock. */
	static Object lock = new Object();
	/** Ring of key indices (-1 for a character whose key has no index). */
	static int[] values = new int[128];
	/** Ring of typed characters (0 where the event typed none). */
	static char[] separators = new char[128];
	/** Read position of the ring (x862961603). */
	static int cursor = 0;
	/** Write position of the ring (x-1580956713). */
	static int modCount = 0;
	/** Events queued since the last poll. */
	static int[] pendingKeys = new int[127];
	static char[] pendingChars = new char[127];
	static int pendingCount;
	/** Held key indices, in the order they were pressed. */
	static int[] flagValues = new int[112];
	/** Number of entries in flagValues (x-1837132559). */
	static int flagCount = 0;
	/** Written when the listener is removed from a component. */
	static int stateTag;

	static {
		for (int code = 0; code < keyCodeMap.length; code++) {
			keyCodeMap[code] = -1;
		}
		// The key indices follow the keyboard rows: the digit row from 16, the Q row from 32, the A
		// row from 48 and the Z row from 64 (Response.initKeyCodeMap adds the punctuation).
		mapRow("1234567890", 16);
		mapRow("QWERTYUIOP", 32);
		mapRow("ASDFGHJKL", 48);
		mapRow("ZXCVBNM", 64);
		for (int code = KeyEvent.VK_F1; code <= KeyEvent.VK_F12; code++) {
			// AWT's F-key codes are consecutive, so F1 to F12 map to indices 1 to 12; F5 gives 5.
			keyCodeMap[code] = code - KeyEvent.VK_F1 + 1;
		}
		// The remaining special keys are set by hand; Escape at 13 sits just after the function
		// keys.
		keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
		keyCodeMap[KeyEvent.VK_TAB] = 80;
		keyCodeMap[KeyEvent.VK_SHIFT] = 81;
		keyCodeMap[KeyEvent.VK_CONTROL] = 82;
		keyCodeMap[KeyEvent.VK_SPACE] = 83;
		keyCodeMap[KeyEvent.VK_ENTER] = 84;
		keyCodeMap[KeyEvent.VK_BACK_SPACE] = 85;
		keyCodeMap[KeyEvent.VK_ALT] = 86;
		keyCodeMap[KeyEvent.VK_LEFT] = 96;
		keyCodeMap[KeyEvent.VK_RIGHT] = 97;
		keyCodeMap[KeyEvent.VK_UP] = 98;
		keyCodeMap[KeyEvent.VK_DOWN] = 99;
		keyCodeMap[KeyEvent.VK_DELETE] = 101;
	}

	static void mapRow(String keys, int first) {
		for (int index = 0; index < keys.length(); index++) {
			// A capital letter or digit character equals its AWT key code, so the character can
			// index keyCodeMap directly; with a first index of 32, W gets 33.
			keyCodeMap[keys.charAt(index)] = first + index;
		}
	}

	/** Queues one event for the next cycle; a full queue drops the event. */
	static void queue(int key, char typed) {
		synchronized (lock) {
			// The queue holds 127 entries and the ring 128, so one cycle's events always fit in
			// the ring.
			if (pendingCount < pendingKeys.length) {
				pendingKeys[pendingCount] = key;
				pendingChars[pendingCount] = typed;
				++pendingCount;
			}
		}
	}

	/**
	 * Once a cycle: the events queued since the last poll become the ring of this cycle, so what
	 * the last cycle left unread (in a state that reads no keys) is dropped.
	 */
	static void poll() {
		synchronized (lock) {
			// Events are copied to the start of the ring each time rather than appended after
			// earlier ones.
			System.arraycopy(pendingKeys, 0, values, 0, pendingCount);
			System.arraycopy(pendingChars, 0, separators, 0, pendingCount);
			// The read position goes back to 0 and the write position becomes the event count, so
			// the reader sees exactly these events.
			cursor = 0;
			modCount = pendingCount * -348512281;
			// The queue is emptied inside the same lock, so an event arriving during the copy is
			// neither lost nor read twice.
			pendingCount = 0;
		}
	}

	static int mapKey(KeyEvent event) {
		int code = event.getKeyCode();
		// A negative code or one above 520 gives -1 instead of indexing out of bounds.
		return code >= 0 && code < keyCodeMap.length ? keyCodeMap[code] : -1;
	}

	static char typedChar(KeyEvent event) {
		char c = event.getKeyChar();
		// Characters below space, DEL and undefined characters give 0; for example Enter's newline
		// becomes 0, while its key index 84 is still queued.
		return c != KeyEvent.CHAR_UNDEFINED && c >= ' ' && c != 127 ? c : 0;
	}

	public final synchronized void keyPressed(KeyEvent event) {
		int key = mapKey(event);
		// Only indices 0 to 111 are tracked as held.
		if (key >= 0 && key < pressedKeys.length) {
			// Auto-repeat sends more presses for a key already held, and this check adds the key
			// to flagValues only on the first one.
			if (!pressedKeys[key]) {
				int count = flagCount * -1837132559;
				// Once 112 keys are listed, a further key is still marked held in pressedKeys but
				// is left out of flagValues.
				if (count < flagValues.length) {
					flagValues[count] = key;
					flagCount = (count + 1) * -1710695407;
				}
			}
			pressedKeys[key] = true;
		}
		char typed = typedChar(event);
		// An event is queued when it has a key index, a printable character or both; a key with
		// neither, such as F13, is dropped.
		if (key >= 0 || typed != 0) {
			queue(key, typed);
		}
		event.consume();
	}

	public final synchronized void keyReleased(KeyEvent event) {
		int key = mapKey(event);
		if (key >= 0 && key < pressedKeys.length) {
			pressedKeys[key] = false;
			int count = flagCount * -1837132559;
			// The first matching entry is removed and the rest shift down, keeping the press
			// order; releasing 32 from [81, 32, 33] leaves [81, 33], and a key not in the list
			// leaves the count unchanged.
			for (int index = 0; index < count; index++) {
				if (flagValues[index] == key) {
					System.arraycopy(flagValues, index + 1, flagValues, index, count - index - 1);
					flagCount = (count - 1) * -1710695407;
					break;
				}
			}
		}
		event.consume();
	}

	/** keyPressed already queued the character. */
	public final void keyTyped(KeyEvent event) {
		event.consume();
	}

	public final void focusGained(FocusEvent event) {
	}

	/** Releases every held key, since the releases go elsewhere while unfocused. */
	public final void focusLost(FocusEvent event) {
		this.reset(0);
	}

	/** Releases every held key. */
	final synchronized void reset(int guard) {
		for (int key = 0; key < pressedKeys.length; key++) {
			pressedKeys[key] = false;
		}
		// Queued events are left in place, so presses already queued still reach the next poll.
		flagCount = 0;
	}
}
