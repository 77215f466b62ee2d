/*
 * Tests whether a widget is hidden.
 */
package unnamed;

/**
 * Widget visibility test.
 */
final class RenderPipeline {

	RenderPipeline() {
	}

	/** True when the widget is hidden, so neither it nor its children take input. */
	static boolean isHidden(Widget2 widget, int guard) {
		// Reads only the widget's own flag; its parents are not checked.
		return widget.hidden;
	}
}
