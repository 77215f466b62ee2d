/*
 * Stores one int read from a ByteBuffer2 and writes it back into a Canvas2. Each buffer hook reads
 * an int with readInt and keeps it scaled by a fixed factor. Each frame hook multiplies by a
 * second factor before passing the value to putValue. Two static helpers sit alongside:
 * applyLoadedState records a widget selection in client fields, and computeProgress turns weighted
 * progress entries into hundredths of a percent.
 */
package unnamed;

import java.awt.Image;

/**
 * Holds one value read from a buffer and writes it back to a Canvas2 from each frame hook.
 */
public class PageState extends VmOperations {

	public static final int MAX_LEVEL = 71;
	final Container container;
	int val;
	static int pendingCount;
	public static final String DATE_FORMAT_MESSAGE = "Please ensure date follows the format";
	static Image icon;

	@Override
	void flushPending(ByteBuffer2 buffer) {
		// The buffer hooks (flushPending, writeBytes, writeFooter, writeLength) run the same
		// read-and-scale step, so whichever one a caller uses, the stored val is the same.
		this.val = buffer.readInt((byte) 2) * 656612505;
	}

	@Override
	void writeBytes(ByteBuffer2 buffer, byte check) {
		try {
			this.val = buffer.readInt((byte) 2) * 656612505;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "de.c(" + ')');
		}
	}

	/**
	 * The check argument must exceed 1826303971 whenever the widget is found, or an
	 * IllegalStateException is thrown. The client selection fields are set even when no widget is
	 * found, and invalidate then receives null.
	 */
	static void applyLoadedState(int groupId, int fileId, int sequence, int flags, int check) {
		try {
			Widget2 widget = ArchiveRegistry.getWidget(groupId, fileId, (byte) -111);
			if (null != widget) {
				if (check <= 1826303971) {
					throw new IllegalStateException();
				}

				if (widget.selectArgs != null) {
					if (check <= 1826303971) {
						throw new IllegalStateException();
					}

					// A LoadRequest is only built when the widget has selectArgs; it carries both
					// the widget and that handler into showLoadingScreen.
					LoadRequest context = new LoadRequest();
					context.widget = widget;
					context.handler = widget.selectArgs;
					NodeIterator.showLoadingScreen(context, (byte) -44);
				}
			}

			client.selectedFlags = flags * 233609515;
			client.selectionActive = true;
			client.selectedGroupId = groupId * 365958695;
			client.selectedFileId = fileId * -1570043997;
			ItemDrawer.sequence = sequence * -1365736001;
			WidgetRefresh.invalidate(widget, 2002811679);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "de.id(" + ')');
		}
	}

	@Override
	void writeFooter(ByteBuffer2 buffer) {
		this.val = buffer.readInt((byte) 2) * 656612505;
	}

	@Override
	void writeLength(ByteBuffer2 buffer) {
		this.val = buffer.readInt((byte) 2) * 656612505;
	}

	@Override
	void resetFrame(Canvas2 resource) {
		// The frame hooks differ only in the constant passed to putValue; each writes the same
		// scaled val.
		resource.putValue(153057193 * this.val, 701648172);
	}

	@Override
	void applyFrame(Canvas2 resource) {
		resource.putValue(153057193 * this.val, 448869034);
	}

	@Override
	void popFrame(Canvas2 resource) {
		resource.putValue(153057193 * this.val, -1075307708);
	}

	@Override
	void pushFrame(Canvas2 resource) {
		resource.putValue(153057193 * this.val, -1727102956);
	}

	@Override
	void setFrameValue(Canvas2 resource, int check) {
		try {
			resource.putValue(153057193 * this.val, -2094091099);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "de.p(" + ')');
		}
	}

	PageState(Container container) {
		// The initial val is the negated read factor, so val starts as a fixed non-zero value
		// before any hook has read from a buffer.
		this.val = -656612505;
		this.container = container;
	}

	// Returns progress in hundredths of a percent (10000 = complete)
	static int computeProgress(int check) {
		try {
			if (null != client.progressEntries) {
				if (check != -371587618) {
					throw new IllegalStateException();
				}

				// The loop bound is inclusive, so entries 0 through the current index all count.
				// For example, with weights 30 and 20, index 1 and total 100, the result is
				// 50*10000/100 = 5000.
				if (client.progressIndex * -1500212927 < client.progressEntries.size()) {
					int total = 0;

					for(int index = 0; index <= client.progressIndex * -1500212927; ++index) {
						if (check != -371587618) {
							throw new IllegalStateException();
						}

						total += ((ClampUtil)client.progressEntries.get(index)).weight * 969908513;
					}

					return total * 10000 / (client.progressTotal * 882600475);
				}

				if (check != -371587618) {
					throw new IllegalStateException();
				}
			}

			// With no entry list, or an index at or past the end of the list, progress is reported
			// as complete.
			return 10000;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "de.ff(" + ')');
		}
	}

}
