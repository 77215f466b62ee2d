package unnamed;

public class WidgetLayout {
   int originX;
   int originY;
   static int sharedTimestamp;
   int layer;
   static final int ZERO_FLAG = 0;
   int index;
	static final int ARG_COUNT = 4;

	int getStartY() {
		return this.originY * 460365370;
	}

	int getEndY() {
		return this.originY * 271727395;
	}

	static void updateWidgetPosition(Widget2 widget, int parentWidth, int parentHeight, boolean fireEvent, int dummy) {
		try {
			int previousWidth = widget.width * 1859270101;
			int previousHeight = -1842398077 * widget.height;
			if(0 == -6042807 * widget.widthMode) {
				widget.width = widget.rawWidth * 1372150477;
			} else if(1 == -6042807 * widget.widthMode) {
				widget.width = (parentWidth - widget.rawWidth * 1316945297) * -522888323;
			} else if(2 == widget.widthMode * -6042807) {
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

				widget.width = (widget.height * -1842398077 * (-1203830783 * widget.aspectWidth) / (-335581981 * widget.aspectHeight)) * -522888323;
			}

			if(4 == 748787069 * widget.heightMode) {
				widget.height = (1859270101 * widget.width * (widget.aspectHeight * -335581981) / (-1203830783 * widget.aspectWidth)) * -48238037;
			}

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
				int spriteId = (indexData[1] & 255) << 8 | indexData[2] & 255;
				byte[] spriteData;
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
