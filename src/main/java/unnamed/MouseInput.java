/*
 * Collects mouse and focus events from the AWT event thread and hands them to the game loop once
 * per cycle. Every handler that writes the volatile fields holds the lock on the one instance, and
 * so does poll, so a cycle never sees half of an event. Only the latest press between two polls
 * survives.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Mouse and focus listener of the game canvas, and the holder of the mouse statics. The listener
 * writes the volatile fields as events arrive; poll() copies them once per cycle into the fields
 * the client reads, so a click is seen for exactly one cycle.
 */
public final class MouseInput implements MouseListener, MouseMotionListener, FocusListener {

	/** The listener that the engine adds to the canvas. */
	static MouseInput instance = new MouseInput();
	/** Pointer x (x1143719973) and y (x-1287204919) for this cycle. */
	static int mouseX = 1818029139;
	static int mouseY = 1787659655;
	/** Time of the last mouse event (x-868233354292084107L). */
	static long mouseMillis;
	/** Button held this cycle (x-209311199): 0 none, 1 left, 2 right, 4 middle. */
	static int dragState;
	/** Button of the click of this cycle (x816171475), 0 if none. */
	static int dragMode;
	/** Position of the click of this cycle (x1831350435, x1907624927). */
	static int dragX;
	static int dragY;

	/**
	 * -1 while the pointer is outside the canvas, as mouseExited leaves them.
	 */
	static volatile int pointerX = -1;
	static volatile int pointerY = -1;
	static volatile long eventMillis;
	static volatile int heldButton;
	static volatile int clickButton;
	static volatile int clickX;
	static volatile int clickY;

	/** Takes the events since the last call into the fields the client reads this cycle. */
	static void poll() {
		synchronized (instance) {
			mouseX = pointerX * -1818029139;
			mouseY = pointerY * -1787659655;
			mouseMillis = eventMillis * 3761661904697687517L;
			dragState = heldButton * 2004867553;
			dragMode = clickButton * -309430693;
			dragX = clickX * 1438384907;
			dragY = clickY * -1172344801;
			// Only the click is cleared: the held button and the position carry over, so a drag
			// stays visible every cycle while a click is seen once.
			clickButton = 0;
		}
	}

	static int buttonOf(MouseEvent event) {
		// Alt with any button counts as middle and meta as right; a left press with Alt held gives
		// 4.
		if (event.isAltDown() || event.getButton() == MouseEvent.BUTTON2) {
			return 4;
		}
		return event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
	}

	public final synchronized void mousePressed(MouseEvent event) {
		eventMillis = System.currentTimeMillis();
		pointerX = event.getX();
		pointerY = event.getY();
		clickX = pointerX;
		clickY = pointerY;
		clickButton = buttonOf(event);
		// A release clears only the held button, so a press and release between two polls still
		// leave a click for poll.
		heldButton = clickButton;
		if (event.isPopupTrigger()) {
			// Popup triggers are consumed on press, release and click alike, since AWT platforms
			// differ in which event reports the trigger.
			event.consume();
		}
	}

	public final synchronized void mouseReleased(MouseEvent event) {
		eventMillis = System.currentTimeMillis();
		heldButton = 0;
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void mouseEntered(MouseEvent event) {
		// Entering and dragging only move the pointer; the held button comes from the press.
		mouseMoved(event);
	}

	public final synchronized void mouseExited(MouseEvent event) {
		eventMillis = System.currentTimeMillis();
		pointerX = -1;
		pointerY = -1;
	}

	public final synchronized void mouseDragged(MouseEvent event) {
		mouseMoved(event);
	}

	public final synchronized void mouseMoved(MouseEvent event) {
		eventMillis = System.currentTimeMillis();
		pointerX = event.getX();
		pointerY = event.getY();
	}

	public final void focusGained(FocusEvent event) {
	}

	/** A release that happens elsewhere is never seen, so losing focus lets go of the button. */
	public final synchronized void focusLost(FocusEvent event) {
		heldButton = 0;
	}
}
