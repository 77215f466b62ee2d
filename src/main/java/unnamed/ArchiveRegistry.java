/*
 * Keeps two shared cache objects in static fields and turns a widget id, plus an optional child
 * index, into a widget or null.
 */
package unnamed;

/**
 * Holds the jingle archive and the chat text Huffman codec, and looks up interface widgets.
 */
final class ArchiveRegistry {
	static CachedArchive jingleArchive;
	static Huffman huffman;

	ArchiveRegistry() {
	}

	/**
	 * The widget with this packed id, or with childIndex other than -1 its dynamic child of that
	 * index; null when it is not there.
	 */
	static Widget2 getWidget(int id, int childIndex, byte guard) {
		Widget2 widget = SpotAnimationDefinition.getTile(id, (short) -14286);
		if (childIndex == -1 || widget == null) {
			return widget;
		}
		// The check covers a missing children array and negative or too-large indices, so an
		// out-of-range child gives null rather than an exception.
		return widget.children != null && childIndex >= 0 && childIndex < widget.children.length ? widget.children[childIndex] : null;
	}
}
