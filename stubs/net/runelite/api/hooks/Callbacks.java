// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api.hooks;

import java.awt.event.MouseWheelEvent;

/** The hooks the client calls on its host. */
public interface Callbacks {
	void post(Object key, Object event);

	void postDeferred(Object key, Object event);

	boolean draw(Object renderable, boolean drawingUi);

	void drawAboveOverheads();

	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);
}
