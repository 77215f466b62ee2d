package unnamed;

import java.util.HashMap;

/**
 * Static holder: a shared map that AttackMode.resetState empties, the archive SortCategory hands
 * in, and the relayout of a widget's children.
 */
public class ListenerHolder {

	static final HashMap holder = new HashMap();

	static Archive archive;

	ListenerHolder() {
	}

	/**
	 * Lays out again every widget in widgets whose parent is parent, against the parent's size,
	 * and then their own children in the same array. A widget without run-time children passes
	 * null (SslSessionStub.drawWidgetTree, when a type 11 widget's image arrives): nothing to do.
	 */
	static void relayoutChildren(Widget2[] widgets, Widget2 parent, boolean fireEvent, int guard) {
		int parentWidth = parent.width * 1859270101;
		int parentHeight = parent.height * -1842398077;
		for (int i = 0; widgets != null && i < widgets.length; ++i) {
			Widget2 widget = widgets[i];
			if (widget != null && widget != parent && widget.parentId * -907421573 == parent.id * -872148407) {
				WidgetLayout.updateWidgetPosition(widget, parentWidth, parentHeight, fireEvent, -1768372716);
				relayoutChildren(widgets, widget, fireEvent, guard);
			}
		}
	}
}
