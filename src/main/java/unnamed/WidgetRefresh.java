/*
 * Flags the screen area a widget was last drawn in, so that the area is redrawn.
 */
package unnamed;

/**
 * Static holder: marks a widget to be drawn again. The drawing pass gives each widget the index
 * of the root area it is drawn in (rootIndex); that area is flagged in client.interfaceDirty.
 */
public class WidgetRefresh {

	static void invalidate(Widget2 widget, int guard) {
		// A null widget, or an area index outside interfaceDirty (100 slots), is ignored rather
		// than throwing.
		if (widget != null && widget.rootIndex >= 0 && widget.rootIndex < client.interfaceDirty.length) {
			client.interfaceDirty[widget.rootIndex] = true;
		}
	}
}
