/*
 * Looks up the click mask of a widget: an override stored in a shared table wins over the widget's
 * own flags.
 */
package unnamed;

/**
 * Static holder: the click mask of a widget (the flags the server set for it in
 * client.widgetFlags under (id << 32) + child index, else its own), the sort categories, and
 * the model archive.
 */
public class WidgetFlag {

	static Archive modelArchive;

	static int getClickMask2(Widget2 widget, int guard) {
		// The key puts the widget id in the high 32 bits and the child index in the low bits, so
		// each child has its own override. With no node, widget.flags is used.
		IntegerNode2 node = (IntegerNode2) client.widgetFlags.get(((long) (widget.id * -872148407) << 32) + (long) (widget.childIndex * -1302105045));
		return node != null ? node.value : widget.flags;
	}
}
