/*
 * Base for a world map icon that decides whether a point hits it, using two areas anchored at
 * baseX and baseY. The first is a shape box: getSpanX and getSpanY give its size, and the element
 * def found by getElementId gives its alignment on each axis. The second is a label box sized from
 * the WorldMapLabel that getIconDef returns. hitTest, isHit, isOver and isHovered try the shape
 * box first and fall back to the label box. Subclasses supply the ids, spans and defs, and guard
 * arguments decide only whether some paths throw IllegalStateException.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractWorldMapIcon;

public abstract class WorldMapIconBase implements RSAbstractWorldMapIcon {

	static public boolean hidden = false;
	public final Coord sourceArea;
	public static final int DEFAULT_ICON_SIZE = 68;
	public static final int MAX_ICON_ID = 1010;
	public final Coord targetArea;

	/**
	 * True when the point is inside the shape or the label box. A hit also requires guard == 2,
	 * else IllegalStateException; a miss returns false whatever guard is.
	 */
	boolean hitTest(int x, int y, byte guard) {
		try {
			if (this.hitsShape(x, y, 71754135)) {
				if (guard != 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			if (this.containsWithin(x, y, 673345187)) {
				if (guard != 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.u(" + ')');
		}
	}

	/**
	 * hasElement, hasTarget, hasDisplay and isPresent each return whether the element id is zero
	 * or more, with no guard rule, unlike isAssigned.
	 */
	boolean hasElement() {
		return getElementId(692386113) >= 0;
	}

	abstract int getIconType();

	public abstract int getElementId(int guard);

	/**
	 * An element id of zero or more counts as assigned, and guard must then be above 1 or this
	 * throws.
	 */
	boolean isAssigned(byte guard) {
		try {
			if (getElementId(-1568229844) >= 0) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.d(" + ')');
		}
	}

	abstract WorldMapLabel getIconDef(byte guard);

	/**
	 * Every check of guard throws unless it equals 71754135. An element id below zero returns false
	 * before the def is looked up.
	 */
	boolean hitsShape(int x, int y, int guard) {
		try {
			if (!isAssigned((byte) 50)) {
				if (guard != 71754135) {
					throw new IllegalStateException();
				}
				return false;
			}
			// The def found by element id supplies two alignment ids: background places the shape
			// box horizontally around the anchor x, and icon places it vertically around the
			// anchor y.
			MapElementDef elementDef = TextValueEntry.getCachedEntry(getElementId(1525074015), -1808868096);
			int spanX = this.getSpanX(1340019060);
			int spanY = this.getSpanY(2085066872);
			// Case 0 accepts x in [anchor, anchor + spanX), case 1 (anchor - spanX, anchor] and
			// case 2 the centered [anchor - spanX/2, anchor + spanX/2]; any other id leaves x
			// unchecked. Example for case 2: anchor 100 and spanX 20 accept x from 90 to 110.
			switch (1423068571 * elementDef.background.id) {
			case 0:
				if (x >= baseX * -1057912125) {
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
					if (x < spanX + baseX * -1057912125) {
						break;
					}
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 1:
				if (x > baseX * -1057912125 - spanX) {
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
					if (x <= baseX * -1057912125) {
						break;
					}
				}
				return false;
			case 2:
				if (x >= baseX * -1057912125 - spanX / 2) {
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
					if (x <= spanX / 2 + baseX * -1057912125) {
						break;
					}
				}
				return false;
			}

			// On the vertical axis the cases run differently: 0 is centered, 1 ends at the anchor
			// y and 2 starts at it; other ids leave y unchecked.
			switch (353180477 * elementDef.icon.id) {
			case 0:
				if (y >= baseY * -67686915 - spanY / 2) {
					if (y <= baseY * -67686915 + spanY / 2) {
						break;
					}
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 1:
				if (y > -67686915 * baseY - spanY) {
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
					if (y <= baseY * -67686915) {
						break;
					}
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 2:
				if (y >= baseY * -67686915) {
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
					if (y < -67686915 * baseY + spanY) {
						break;
					}
					if (guard != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			}

			// Reached only when neither switch rejected the point.
			return true;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.b(" + ')');
		}
	}

	/**
	 * isHit, isOver and isHovered give the same answer as hitTest with guard 2. They pass
	 * hitsShape the one guard it accepts and pass containsWithin guards other than the one it
	 * rejects.
	 */
	boolean isHit(int x, int y) {
		if (this.hitsShape(x, y, 71754135)) {
			return true;
		} else {
			return this.containsWithin(x, y, -2019252601) ? true : false;
		}
	}

	public abstract int getLayer();

	abstract WorldMapLabel getIconSprite();

	abstract int getSpanX(int guard);

	/**
	 * Label box: x lies within half the priority-derived width on either side of the anchor x, and
	 * y runs from the anchor y to the anchor plus the layer-derived height, with all ends
	 * inclusive. No label means no hit. Example: anchor x 100 and width 31 give 15 on each side,
	 * so x from 85 to 115 passes.
	 */
	boolean isInsideBounds(int x, int y) {
		WorldMapLabel label = getIconDef((byte) -114);
		if (null == label) {
			return false;
		} else {
			return x < baseX * -1057912125 - -1893758611 * label.priority / 2 ? false
					: (x > -1057912125 * baseX + -1893758611 * label.priority / 2 ? false
							: (y < baseY * -67686915 ? false
									: y <= -186990655 * label.layer + -67686915 * baseY));
		}
	}

	abstract int getOffsetX();

	abstract int getOffsetY();

	abstract int getFlags();

	abstract int getSpanY(int guard);

	boolean isOver(int x, int y) {
		if (this.hitsShape(x, y, 71754135)) {
			return true;
		} else {
			return this.containsWithin(x, y, 255498659) ? true : false;
		}
	}

	WorldMapIconBase(Coord target, Coord source) {
		targetArea = target;
		sourceArea = source;
	}

	boolean isHovered(int x, int y) {
		if (this.hitsShape(x, y, 71754135)) {
			return true;
		} else {
			return this.containsWithin(x, y, 1126220236) ? true : false;
		}
	}

	/**
	 * Same box as isInsideBounds, but throws if guard is 2002811679 on any path that checks it.
	 */
	boolean containsWithin(int x, int y, int guard) {
		try {
			WorldMapLabel label = getIconDef((byte) -114);
			if (null == label) {
				if (guard == 2002811679) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (x >= baseX * -1057912125 - -1893758611 * label.priority / 2) {
				if (guard == 2002811679) {
					throw new IllegalStateException();
				}
				if (x <= -1057912125 * baseX + -1893758611 * label.priority / 2) {
					if (y >= baseY * -67686915) {
						if (guard == 2002811679) {
							throw new IllegalStateException();
						}
						if (y <= -186990655 * label.layer + -67686915 * baseY) {
							return true;
						}
						if (guard == 2002811679) {
							throw new IllegalStateException();
						}
					}
					return false;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.a(" + ')');
		}
	}

	abstract WorldMapLabel getFallbackIcon();

	boolean hasTarget() {
		return getElementId(1094108462) >= 0;
	}

	boolean isPresent() {
		return this.getElementId(-1778493596) >= 0;
	}

	/**
	 * The option count is zeroed before the change callback runs and the menu is marked closed
	 * after it; guard is not read.
	 */
	static void closeMenu(byte guard) {
		try {
			client.menuOptionsCount = 0;
			client.onMenuOptionsChanged(-1);
			client.menuOpen = false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.iy(" + ')');
		}
	}

	/**
	 * inShapeBounds and inBoundsOf apply the same shape box as hitsShape but have no guard rule.
	 * An element id below zero returns false before the def lookup.
	 */
	boolean inShapeBounds(int x, int y) {
		if (!this.isAssigned((byte) 10)) {
			return false;
		} else {
			MapElementDef elementDef = TextValueEntry.getCachedEntry(getElementId(-972712567), -1808868096);
			int spanX = this.getSpanX(1340019060);
			int spanY = this.getSpanY(1258528886);
			switch (1423068571 * elementDef.background.id) {
			case 0:
				if (x < baseX * -1057912125 || x >= baseX * -1057912125 + spanX) {
					return false;
				}
				break;
			case 1:
				if (x <= baseX * -1057912125 - spanX || x > baseX * -1057912125) {
					return false;
				}
				break;
			case 2:
				if (x < baseX * -1057912125 - spanX / 2 || x > spanX / 2 + baseX * -1057912125) {
					return false;
				}
			}

			switch (353180477 * elementDef.icon.id) {
			case 0:
				if (y < baseY * -67686915 - spanY / 2 || y > baseY * -67686915 + spanY / 2) {
					return false;
				}
				break;
			case 1:
				if (y <= -67686915 * baseY - spanY || y > baseY * -67686915) {
					return false;
				}
				break;
			case 2:
				if (y < baseY * -67686915 || y >= -67686915 * baseY + spanY) {
					return false;
				}
			}

			return true;
		}
	}

	boolean hasDisplay() {
		return getElementId(1543362761) >= 0;
	}

	boolean inBoundsOf(int x, int y) {
		if (!this.isAssigned((byte) 71)) {
			return false;
		} else {
			MapElementDef elementDef = TextValueEntry.getCachedEntry(getElementId(2101206625), -1808868096);
			int spanX = this.getSpanX(1340019060);
			int spanY = this.getSpanY(2005850352);
			switch (1423068571 * elementDef.background.id) {
			case 0:
				if (x < baseX * -1057912125 || x >= baseX * -1057912125 + spanX) {
					return false;
				}
				break;
			case 1:
				if (x <= baseX * -1057912125 - spanX || x > baseX * -1057912125) {
					return false;
				}
				break;
			case 2:
				if (x < baseX * -1057912125 - spanX / 2 || x > spanX / 2 + baseX * -1057912125) {
					return false;
				}
			}

			switch (353180477 * elementDef.icon.id) {
			case 0:
				if (y < baseY * -67686915 - spanY / 2 || y > baseY * -67686915 + spanY / 2) {
					return false;
				}
				break;
			case 1:
				if (y <= -67686915 * baseY - spanY || y > baseY * -67686915) {
					return false;
				}
				break;
			case 2:
				if (y < baseY * -67686915 || y >= -67686915 * baseY + spanY) {
					return false;
				}
			}

			return true;
		}
	}

	boolean withinIconArea(int x, int y) {
		WorldMapLabel label = getIconDef((byte) -3);
		if (null == label) {
			return false;
		} else {
			return x < baseX * -954651379 - -1893758611 * label.priority / 2 ? false
					: (x > -1057912125 * baseX + 404855103 * label.priority / 2 ? false
							: (y < baseY * -163232720 ? false
									: y <= -500597997 * label.layer + -67686915 * baseY));
		}
	}

	/**
	 * Anchor of both boxes. The tests only ever read it multiplied by a fixed constant, never as
	 * stored.
	 */
	int baseX;
	int baseY;
}
