package unnamed;

/**
 * Widget visibility test, and the model archive that GameUtils.setDataSources stores.
 */
final class RenderPipeline {

	static Archive secondary;

	RenderPipeline() {
	}

	/** True when the widget is hidden, so neither it nor its children take input. */
	static boolean isHidden(Widget2 widget, int guard) {
		return widget.hidden;
	}
}
