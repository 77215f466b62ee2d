/*
 * Collects mouse wheel rotation from AWT components into one synchronized counter and hands it to
 * readers. Each event first passes through the game client's callbacks, and only events that are
 * still unconsumed afterwards are added. readValue and readRotation return the count and reset it
 * to zero, while size returns it without resetting. The bind and unbind variants only add or
 * remove this listener on a component, so nothing is counted until a component is bound.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSMouseWheelHandler;

public final class MouseWheelHandler implements Lookup, MouseWheelListener, RSMouseWheelHandler {

	/**
	 * Rotation added since the last reset; it is stored scaled and multiplied by a constant on
	 * every read.
	 */
	int wheelRotation;

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		// the client callbacks may replace or consume the event before it is counted
		event = ((RSClient)ReferenceList.gameClient).getCallbacks().mouseWheelMoved(event);
		// A consumed event is dropped and leaves the count unchanged.
		if (!event.isConsumed()) {
			this.copy$mouseWheelMoved(event);
		}

	}

	@Override
	public synchronized int readValue(byte b) {
		try {
			// Reading and zeroing happen under the same lock as counting, so a rotation arriving
			// in between is neither lost nor returned twice.
			int value = -1497166557 * this.wheelRotation;
			this.wheelRotation = 0;
			return value;
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped together with a short method tag string.
			throw Rectangle.wrapException(e, new StringBuilder().append("i.f(").append(')').toString());
		}
	}

	/** The rotation counted since the last readValue, which it leaves in place. */
	@Override
	public synchronized int size() {
		return -1497166557 * this.wheelRotation;
	}

	void bind(Component component, short s) {
		try {
			component.addMouseWheelListener(this);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("i.c(").append(')').toString());
		}
	}

	void unbind(Component component, int i) {
		try {
			component.removeMouseWheelListener(this);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("i.p(").append(')').toString());
		}
	}

	void bindChecked(Component component) {
		component.addMouseWheelListener(this);
	}

	void unbindChecked(Component component) {
		component.removeMouseWheelListener(this);
	}

	void unbindSimple(Component component) {
		component.removeMouseWheelListener(this);
	}

	void bindAlt(Component component) {
		component.addMouseWheelListener(this);
	}

	void unbind(Component component) {
		component.removeMouseWheelListener(this);
	}

	MouseWheelHandler() {
		this.wheelRotation = 0;
	}

	@Override
	public synchronized int readRotation() {
		int value = this.wheelRotation * -1497166557;
		this.wheelRotation = 0;
		return value;
	}

	public synchronized void copy$mouseWheelMoved(MouseWheelEvent event) {
		try {
			// Each event's rotation is scaled and added, so several events between two reads
			// accumulate instead of overwriting each other.
			this.wheelRotation += -2069788021 * event.getWheelRotation();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("i.mouseWheelMoved(").append(')').toString());
		}
	}

}
