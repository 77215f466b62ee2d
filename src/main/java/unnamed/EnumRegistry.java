/*
 * Has one static step, handleScrollbar, called with a widget's scroll bar area and the pointer
 * position. It writes only the widget's scroll position, and invalidates the widget only when that
 * position changes.
 */
package unnamed;

/**
 * Scroll bar input of interface widgets.
 */
public class EnumRegistry {

	EnumRegistry() {
	}

	/**
	 * With the left button held over the 16 px scroll bar column at x: the top arrow scrolls up 4
	 * px and the bottom arrow down 4 px each cycle, and the track moves the thumb (sized as
	 * BitUtils.drawScrollbar draws it) to the pointer. The scroll position stays within
	 * 0..scrollHeight - height.
	 */
	static void handleScrollbar(Widget2 widget, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, int guard) {
		// Nothing happens unless the drag state reads 1 and the pointer lies in the 16 px column
		// between y and y + height.
		if (MouseInput.dragState * -209311199 != 1 || mouseX < x || mouseX >= x + 16 || mouseY < y || mouseY >= y + height) {
			return;
		}

		int scrollY = widget.scrollY * -1379340147;
		if (mouseY < y + 16) {
			scrollY -= 4;
		} else if (mouseY >= y + height - 16) {
			scrollY += 4;
		} else {
			int track = height - 32;
			// The thumb takes the share height / scrollHeight of the track, at least 8 px. For
			// example, height 100 and scrollHeight 400 give a track of 68 and a thumb of 17.
			int thumb = Math.max(8, track * height / scrollHeight);
			if (track > thumb) {
				// The thumb's centre follows the pointer, mapped linearly onto the scroll range.
				// With the example above, a pointer 50 px below y gives (50 - 16 - 8) × 300 / 51 =
				// 152. When the track is no larger than the thumb, the position stays as it was.
				scrollY = (mouseY - y - 16 - thumb / 2) * (scrollHeight - height) / (track - thumb);
			}
		}

		// Clamping comes before the compare, so a bar already at an end is not invalidated. When
		// scrollHeight is below height, the negative upper bound is applied first and then raised
		// to 0.
		scrollY = Math.max(0, Math.min(scrollY, scrollHeight - height));
		if (scrollY != widget.scrollY * -1379340147) {
			widget.scrollY = scrollY * -1586343355;
			WidgetRefresh.invalidate(widget, 2002811679);
		}
	}
}
