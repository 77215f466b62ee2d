// Stands in for the host program's callbacks: it prints what the client posts and lets the
// client draw and scroll as it would without a host.
package host;

import java.awt.event.MouseWheelEvent;

import net.runelite.api.hooks.Callbacks;

final class HostCallbacks implements Callbacks {

	@Override
	public void post(Object key, Object event) {
		System.out.println("[host] " + key + ": " + event);
	}

	@Override
	public void postDeferred(Object key, Object event) {
		System.out.println("[host] deferred " + key + ": " + event);
	}

	@Override
	public boolean draw(Object renderable, boolean drawingUi) {
		return true;
	}

	@Override
	public void drawAboveOverheads() {
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
		return event;
	}
}
