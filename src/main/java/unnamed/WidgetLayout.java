/*
 * Sizes and places interface widgets. A widget's width and height come from its size modes and its
 * parent's size, then its x and y from its alignment. Type-0 widgets then recurse into their group
 * children, their dynamic children and any interface opened inside them. A group root's parent is
 * found through client.subInterfaces, and the canvas size is used when the group is not opened
 * anywhere. Instances hold an index, an origin and a layer, stored scrambled and multiplied back
 * by getters, several of which return the same value. A sprite loader that checks an index file
 * and a data file is here too.
 */
package unnamed;

public class WidgetLayout {
   int originX;
   int originY;
   /** Per mille of its gap that a camera move closes each cycle (x887878939). */
   static int sharedTimestamp = 100 * 544627987;
   int layer;
   static final int ZERO_FLAG = 0;
   int index;
	static final int ARG_COUNT = 4;

	/**
	 * getStartY, getEndY, getHeight, getWidth and getSizeY all return the same originY value.
	 */
	int getStartY() {
		return this.originY * 271727395;
	}

	int getEndY() {
		return this.originY * 271727395;
	}

	static void updateWidgetPosition(Widget2 widget, int parentWidth, int parentHeight, boolean fireEvent, int dummy) {
		try {
			// The old size is kept so that onResize is queued only when the new size differs.
			int previousWidth = widget.width * 1859270101;
			int previousHeight = -1842398077 * widget.height;
			// Width mode 0 takes rawWidth as is; mode 1 is the parent width minus rawWidth; mode 2
			// is rawWidth as a fraction of 16384 of the parent. Example: mode 2 with rawWidth 8192
			// and parent 765 gives 765*8192>>14 = 382.
			if(0 == -6042807 * widget.widthMode) {
				widget.width = widget.rawWidth * 1372150477;
			} else if(1 == -6042807 * widget.widthMode) {
				widget.width = (parentWidth - widget.rawWidth * 1316945297) * -522888323;
			} else if(2 == widget.widthMode * -6042807) {
				// dummy must be below -1768372715, since at or above it several branches return
				// early or throw. layoutWidget passes -2000000000.
				if(dummy >= -1768372715) {
					return;
				}

				widget.width = (1316945297 * widget.rawWidth * parentWidth >> 14) * -522888323;
			}

			if(widget.heightMode * 748787069 == 0) {
				if(dummy >= -1768372715) {
					return;
				}

				widget.height = 430971531 * widget.rawHeight;
			} else if(1 == widget.heightMode * 748787069) {
				if(dummy >= -1768372715) {
					return;
				}

				widget.height = (parentHeight - widget.rawHeight * -1864685279) * -48238037;
			} else if(2 == widget.heightMode * 748787069) {
				widget.height = (-1864685279 * widget.rawHeight * parentHeight >> 14) * -48238037;
			}

			// mode 4 keeps the aspect ratio against the other dimension
			if(-6042807 * widget.widthMode == 4) {
				if(dummy >= -1768372715) {
					throw new IllegalStateException();
				}

				// Width is derived first from the height already computed, and height mode 4 then
				// uses the new width. Example: height 90 with aspect 16:9 gives width 90*16/9 =
				// 160.
				widget.width = (widget.height * -1842398077 * (-1203830783 * widget.aspectWidth) / (-335581981 * widget.aspectHeight)) * -522888323;
			}

			if(4 == 748787069 * widget.heightMode) {
				widget.height = (1859270101 * widget.width * (widget.aspectHeight * -335581981) / (-1203830783 * widget.aspectWidth)) * -48238037;
			}

			// A widget with contentType 1337 becomes client.viewportWidget each time it is laid
			// out.
			if(-385248607 * widget.contentType == 1337) {
				if(dummy >= -1768372715) {
					throw new IllegalStateException();
				}

				client.viewportWidget = widget;
			}

			if(fireEvent) {
				if(dummy >= -1768372715) {
					throw new IllegalStateException();
				}

				if(widget.onResize != null) {
					if(dummy >= -1768372715) {
						throw new IllegalStateException();
					}

					// If width and height are both unchanged, no event is queued. A change in
					// either queues one LoadRequest, carrying the widget and its onResize handler,
					// on client.widgetEvents.
					if(widget.width * 1859270101 == previousWidth) {
						if(previousHeight == -1842398077 * widget.height) {
							return;
						}

						if(dummy >= -1768372715) {
							throw new IllegalStateException();
						}
					}

					LoadRequest event = new LoadRequest();
					event.widget = widget;
					event.handler = widget.onResize;
					client.widgetEvents.add(event);
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.jb(" + ')');
		}
	}

	/**
	 * Lays out the widgets of group whose parent is parent, or the roots of the group (parent id
	 * -1) for a null parent, and everything below them. Roots take the size of the widget the
	 * group is opened in, or of the canvas.
	 */
	static void layoutChildren(Widget2[] group, Widget2 parent, boolean fireEvent, int guard) {
		if (group == null) {
			return;
		}

		// A null parent means the group's roots, whose parentId is -1.
		int parentId = parent == null ? -1 : parent.id * -872148407;
		// The group number is the top 16 bits of any member id, so the first non-null widget is
		// enough to find where the group is opened.
		if (parent == null) {
			for (Widget2 widget : group) {
				if (widget != null) {
					parent = openedIn(widget.id * -872148407 >> 16);
					break;
				}
			}
		}

		// GameCanvas.instanceCount and GameCanvas.canvasHeight supply the size when no widget
		// holds the group.
		int width = parent == null ? GameCanvas.instanceCount * -1466561951 : parent.width * 1859270101;
		int height = parent == null ? GameCanvas.canvasHeight * -485044255 : parent.height * -1842398077;
		for (Widget2 widget : group) {
			if (widget != null && widget.parentId * -907421573 == parentId) {
				layoutWidget(widget, width, height, fireEvent);
			}
		}
	}

	/** The widget whose sub-interface shows the group, or null. */
	static Widget2 openedIn(int group) {
		// Scans every open sub-interface in turn and stops at the first whose group matches. The
		// node's hash, cast to int, is used as the id of the component to return.
		for (SpriteModalWidget sub = (SpriteModalWidget) client.subInterfaces.startIteration(); sub != null; sub = (SpriteModalWidget) client.subInterfaces.nextEntry()) {
			if (sub.id * 1737189293 == group) {
				return SpotAnimationDefinition.getTile((int) sub.hash, (short) 0);
			}
		}

		return null;
	}

	/** Lays out one widget in its parent again after its position or size changed. */
	static void layoutWidget(Widget2 widget, int guard) {
		// A parentId of -1 marks a group root. Its parent is the component the group is opened in,
		// found from the top 16 bits of the widget id.
		int parentId = widget.parentId * -907421573;
		Widget2 parent = parentId == -1 ? openedIn(widget.id * -872148407 >> 16) : SpotAnimationDefinition.getTile(parentId, (short) 0);
		if (parent == null) {
			layoutWidget(widget, GameCanvas.instanceCount * -1466561951, GameCanvas.canvasHeight * -485044255, false);
		} else {
			layoutWidget(widget, parent.width * 1859270101, parent.height * -1842398077, false);
		}
	}

	/**
	 * Sizes and places a widget in a parent of the given size, then lays out what is inside it.
	 * Alignments 0-2 place rawX from the left, centred or from the right; 3-5 do the same with
	 * rawX as a fraction (of 16384) of the parent size. y works the same way.
	 */
	static void layoutWidget(Widget2 widget, int parentWidth, int parentHeight, boolean fireEvent) {
		// Size comes first, because align needs the final width and height.
		updateWidgetPosition(widget, parentWidth, parentHeight, fireEvent, -2000000000);
		int width = widget.width * 1859270101;
		int height = widget.height * -1842398077;
		widget.x = align(widget.rawX * 1340832997, widget.xAlignment * 76832509, parentWidth, width) * -282024029;
		widget.y = align(widget.rawY * -224630227, widget.yAlignment * -336749999, parentHeight, height) * 210321659;
		// Only type 0 widgets contain other widgets; a widget of any other type stops after being
		// placed.
		if (widget.type * -1424425987 != 0) {
			return;
		}

		// Static members of a group (childIndex -1) can parent other members of the group, found
		// by parentId. Dynamic children live in widget.children instead.
		if (widget.childIndex * -1302105045 == -1) {
			layoutChildren(FileGroupCache.groups[widget.id * -872148407 >> 16], widget, fireEvent, 0);
		}

		if (widget.children != null) {
			for (Widget2 child : widget.children) {
				if (child != null) {
					layoutWidget(child, width, height, fireEvent);
				}
			}
		}

		// An interface opened inside this widget is laid out at this widget's size, but only when
		// loadFileGroup reports its group as loaded.
		SpriteModalWidget sub = (SpriteModalWidget) client.subInterfaces.get(widget.id * -872148407);
		if (sub != null && FloorOverlayDefinition.loadFileGroup(sub.id * 1737189293, 0)) {
			Widget2[] group = FileGroupCache.groups[sub.id * 1737189293];
			for (Widget2 root : group) {
				if (root != null && root.parentId * -907421573 == -1) {
					layoutWidget(root, width, height, fireEvent);
				}
			}
		}
	}

	/**
	 * Modes 3-5 first scale raw by parentSize/16384 and then act as 0-2. Example: mode 5 with raw
	 * 4096, parent 500 and size 100 scales raw to 125, giving 500-100-125 = 275. Mode 1 with raw
	 * 10 gives (500-100)/2+10 = 210.
	 */
	static int align(int raw, int mode, int parentSize, int size) {
		if (mode >= 3) {
			raw = raw * parentSize >> 14;
			mode -= 3;
		}

		return mode == 1 ? (parentSize - size) / 2 + raw : mode == 2 ? parentSize - size - raw : raw;
	}

	/**
	 * Reads the index file at the group and file packed in packedId and takes a sprite id from its
	 * bytes 1 and 2. It then checks that the data file exists before building the
	 * KeyframeAnimation. The result is null if either file is missing or the constructor throws.
	 */
	public static KeyframeAnimation openSpriteArchive(Archive indexArchive, Archive spriteArchive, int packedId, boolean byFile, int dummy) {
		try {
			boolean loaded = true;
			// the packed id holds two 16-bit halves
			byte[] indexData = indexArchive.getFile(packedId >> 16 & '\uffff', packedId & '\uffff', (byte)0);
			if(null == indexData) {
				if(dummy >= 1859270101) {
					throw new IllegalStateException();
				}

				int spriteId = 0;
				return null;
			} else {
				// Bytes 1 and 2 form a big-endian 16-bit id: 0x01 then 0x2C gives 300. The index
				// file must be at least 3 bytes long.
				int spriteId = (indexData[1] & 255) << 8 | indexData[2] & 255;
				byte[] spriteData;
				// With byFile set, the sprite id is a file of group 0; otherwise it is a group
				// read at file 0.
				if(byFile) {
					if(dummy >= 1859270101) {
						throw new IllegalStateException();
					}

					spriteData = spriteArchive.getFile(0, spriteId, (byte)0);
				} else {
					spriteData = spriteArchive.getFile(spriteId, 0, (byte)0);
				}

				if(spriteData == null) {
					if(dummy >= 1859270101) {
						throw new IllegalStateException();
					}

					loaded = false;
				}

				if(!loaded) {
					if(dummy >= 1859270101) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					try {
						// Any exception from the constructor, checked or not, turns into a null
						// result.
						return new KeyframeAnimation(indexArchive, spriteArchive, packedId, byFile);
					} catch (Exception e) {
						return null;
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.c(" + ')');
		}
	}

	int getLayer(int parentWidth) {
		try {
			return -1314299657 * this.layer;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.n(" + ')');
		}
	}

	/**
	 * getSpanA through getSpanD all return index, and the getOffset methods all return originX.
	 */
	int getSpanA() {
		return index * -1111556729;
	}

	int getSpanB() {
		return index * -1111556729;
	}

	int getSpanC() {
		return index * -1111556729;
	}

	int getHeight(int parentWidth) {
		try {
			return this.originY * 271727395;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.f(" + ')');
		}
	}

	int getOffsetA() {
		return this.originX * 152044667;
	}

	int getOffsetB() {
		return this.originX * 152044667;
	}

	int getOffsetC() {
		return this.originX * 152044667;
	}

	int getOffsetD() {
		return this.originX * 152044667;
	}

	int getWidth() {
		return this.originY * 271727395;
	}

	/**
	 * Each argument is stored multiplied by a constant and the getters multiply it back. A field
	 * set anywhere else must use the same factor to read back correctly.
	 */
	WidgetLayout(int index, int x, int y, int layer) {
		this.index = 2012100663 * index;
		this.originX = -1366607181 * x;
		this.originY = 2057227403 * y;
		this.layer = layer * -1047568185;
	}

	int getSizeY() {
		return this.originY * 271727395;
	}

	int getSpanD(byte width) {
		try {
			return index * -1111556729;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.c(" + ')');
		}
	}

	int getOffsetE(int parentWidth) {
		try {
			return this.originX * 152044667;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cx.p(" + ')');
		}
	}
}
