package unnamed;

import net.runelite.rs.api.RSAbstractWorldMapIcon;

/**
 * Icon anchored at the point given by baseX * -1057912125 and baseY * -67686915. It has two hit
 * areas: the element shape, aligned by its MapElementDef, and a box sized by the WorldMapLabel.
 */
public abstract class WorldMapIconBase implements RSAbstractWorldMapIcon {

	static public boolean hidden = false;
	public final Coord sourceArea;
	public static final int DEFAULT_ICON_SIZE = 68;
	public static final int MAX_ICON_ID = 1010;
	public final Coord targetArea;

	/**
	 * True when the point is inside the shape or the label box. A hit also requires var3 == 2,
	 * else IllegalStateException; a miss returns false whatever var3 is.
	 */
	boolean hitTest(int var1, int var2, byte var3) {
		try {
			if (this.hitsShape(var1, var2, 71754135)) {
				if (var3 != 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			if (this.containsWithin(var1, var2, 673345187)) {
				if (var3 != 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.u(" + ')');
		}
	}

	boolean hasElement() {
		return getElementId(692386113) >= 0;
	}

	abstract int getIconType();

	public abstract int getElementId(int var1);

	/**
	 * An element id of zero or more counts as assigned, and var1 must then be above 1 or this
	 * throws.
	 */
	boolean isAssigned(byte var1) {
		try {
			if (getElementId(-1568229844) >= 0) {
				if (var1 <= 1) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.d(" + ')');
		}
	}

	abstract WorldMapLabel getIconDef(byte var1);

	/**
	 * Every check of var3 throws unless it equals 71754135. An element id below zero returns false
	 * before the def is looked up.
	 */
	boolean hitsShape(int var1, int var2, int var3) {
		try {
			if (!isAssigned((byte) 50)) {
				if (var3 != 71754135) {
					throw new IllegalStateException();
				}
				return false;
			}
			MapElementDef var4 = TextValueEntry.getCachedEntry(getElementId(1525074015), -1808868096);
			int var5 = this.getSpanX(1340019060);
			int var6 = this.getSpanY(2085066872);
			// Case 0 spans [x, x+span), case 1 (x-span, x], case 2 [x-span/2, x+span/2]. For x 100
			// and span 10, case 2 accepts 95..105. Any other value applies no horizontal limit.
			switch (1423068571 * var4.background.id) {
			case 0:
				if (var1 >= baseX * -1057912125) {
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
					if (var1 < var5 + baseX * -1057912125) {
						break;
					}
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 1:
				if (var1 > baseX * -1057912125 - var5) {
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
					if (var1 <= baseX * -1057912125) {
						break;
					}
				}
				return false;
			case 2:
				if (var1 >= baseX * -1057912125 - var5 / 2) {
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
					if (var1 <= var5 / 2 + baseX * -1057912125) {
						break;
					}
				}
				return false;
			}

			// Vertical alignment comes from icon, not background. Case 0 is centred, case 1 ends
			// at the anchor, case 2 starts there. Any other value applies no vertical limit.
			switch (353180477 * var4.icon.id) {
			case 0:
				if (var2 >= baseY * -67686915 - var6 / 2) {
					if (var2 <= baseY * -67686915 + var6 / 2) {
						break;
					}
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 1:
				if (var2 > -67686915 * baseY - var6) {
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
					if (var2 <= baseY * -67686915) {
						break;
					}
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			case 2:
				if (var2 >= baseY * -67686915) {
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
					if (var2 < -67686915 * baseY + var6) {
						break;
					}
					if (var3 != 71754135) {
						throw new IllegalStateException();
					}
				}
				return false;
			}

			return true;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.b(" + ')');
		}
	}

	/**
	 * Same test as isOver and isHovered. The argument passed to containsWithin matters only when
	 * it equals 2002811679.
	 */
	boolean isHit(int var1, int var2) {
		if (this.hitsShape(var1, var2, 71754135)) {
			return true;
		} else {
			return this.containsWithin(var1, var2, -2019252601) ? true : false;
		}
	}

	public abstract int getLayer();

	abstract WorldMapLabel getIconSprite();

	abstract int getSpanX(int var1);

	/**
	 * Returns false when there is no icon def. Decoded priority is the box width centred on the
	 * anchor, and decoded layer is its height below it. Priority 20 at x 100 accepts x 90..110,
	 * and both ends are inclusive.
	 */
	boolean isInsideBounds(int var1, int var2) {
		WorldMapLabel var3 = getIconDef((byte) -114);
		if (null == var3) {
			return false;
		} else {
			return var1 < baseX * -1057912125 - -1893758611 * var3.priority / 2 ? false
					: (var1 > -1057912125 * baseX + -1893758611 * var3.priority / 2 ? false
							: (var2 < baseY * -67686915 ? false
									: var2 <= -186990655 * var3.layer + -67686915 * baseY));
		}
	}

	abstract int getOffsetX();

	abstract int getOffsetY();

	abstract int getFlags();

	abstract int getSpanY(int var1);

	boolean isOver(int var1, int var2) {
		if (this.hitsShape(var1, var2, 71754135)) {
			return true;
		} else {
			return this.containsWithin(var1, var2, 255498659) ? true : false;
		}
	}

	WorldMapIconBase(Coord target, Coord source) {
		targetArea = target;
		sourceArea = source;
	}

	boolean isHovered(int var1, int var2) {
		if (this.hitsShape(var1, var2, 71754135)) {
			return true;
		} else {
			return this.containsWithin(var1, var2, 1126220236) ? true : false;
		}
	}

	/**
	 * Same box as isInsideBounds, but throws if var3 is 2002811679 on any path that checks it.
	 */
	boolean containsWithin(int var1, int var2, int var3) {
		try {
			WorldMapLabel var4 = getIconDef((byte) -114);
			if (null == var4) {
				if (var3 == 2002811679) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (var1 >= baseX * -1057912125 - -1893758611 * var4.priority / 2) {
				if (var3 == 2002811679) {
					throw new IllegalStateException();
				}
				if (var1 <= -1057912125 * baseX + -1893758611 * var4.priority / 2) {
					if (var2 >= baseY * -67686915) {
						if (var3 == 2002811679) {
							throw new IllegalStateException();
						}
						if (var2 <= -186990655 * var4.layer + -67686915 * baseY) {
							return true;
						}
						if (var3 == 2002811679) {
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
	 * The count is zeroed and listeners are told before isMenuOpen is cleared, so the callback
	 * still sees the menu as open.
	 */
	static void closeMenu(byte var0) {
		try {
			client.menuOptionsCount = 0;
			client.onMenuOptionsChanged(-1);
			client.menuOpen = false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ib.iy(" + ')');
		}
	}

	/**
	 * Same shape test as hitsShape without the argument checks. inBoundsOf repeats it exactly.
	 */
	boolean inShapeBounds(int var1, int var2) {
		if (!this.isAssigned((byte) 10)) {
			return false;
		} else {
			MapElementDef var3 = TextValueEntry.getCachedEntry(getElementId(-972712567), -1808868096);
			int var4 = this.getSpanX(1340019060);
			int var5 = this.getSpanY(1258528886);
			switch (1423068571 * var3.background.id) {
			case 0:
				if (var1 < baseX * -1057912125 || var1 >= baseX * -1057912125 + var4) {
					return false;
				}
				break;
			case 1:
				if (var1 <= baseX * -1057912125 - var4 || var1 > baseX * -1057912125) {
					return false;
				}
				break;
			case 2:
				if (var1 < baseX * -1057912125 - var4 / 2 || var1 > var4 / 2 + baseX * -1057912125) {
					return false;
				}
			}

			switch (353180477 * var3.icon.id) {
			case 0:
				if (var2 < baseY * -67686915 - var5 / 2 || var2 > baseY * -67686915 + var5 / 2) {
					return false;
				}
				break;
			case 1:
				if (var2 <= -67686915 * baseY - var5 || var2 > baseY * -67686915) {
					return false;
				}
				break;
			case 2:
				if (var2 < baseY * -67686915 || var2 >= -67686915 * baseY + var5) {
					return false;
				}
			}

			return true;
		}
	}

	boolean hasDisplay() {
		return getElementId(1543362761) >= 0;
	}

	boolean inBoundsOf(int var1, int var2) {
		if (!this.isAssigned((byte) 71)) {
			return false;
		} else {
			MapElementDef var3 = TextValueEntry.getCachedEntry(getElementId(2101206625), -1808868096);
			int var4 = this.getSpanX(1340019060);
			int var5 = this.getSpanY(2005850352);
			switch (1423068571 * var3.background.id) {
			case 0:
				if (var1 < baseX * -1057912125 || var1 >= baseX * -1057912125 + var4) {
					return false;
				}
				break;
			case 1:
				if (var1 <= baseX * -1057912125 - var4 || var1 > baseX * -1057912125) {
					return false;
				}
				break;
			case 2:
				if (var1 < baseX * -1057912125 - var4 / 2 || var1 > var4 / 2 + baseX * -1057912125) {
					return false;
				}
			}

			switch (353180477 * var3.icon.id) {
			case 0:
				if (var2 < baseY * -67686915 - var5 / 2 || var2 > baseY * -67686915 + var5 / 2) {
					return false;
				}
				break;
			case 1:
				if (var2 <= -67686915 * baseY - var5 || var2 > baseY * -67686915) {
					return false;
				}
				break;
			case 2:
				if (var2 < baseY * -67686915 || var2 >= -67686915 * baseY + var5) {
					return false;
				}
			}

			return true;
		}
	}

	boolean withinIconArea(int var1, int var2) {
		WorldMapLabel var3 = getIconDef((byte) -3);
		if (null == var3) {
			return false;
		} else {
			return var1 < baseX * -954651379 - -1893758611 * var3.priority / 2 ? false
					: (var1 > -1057912125 * baseX + 404855103 * var3.priority / 2 ? false
							: (var2 < baseY * -163232720 ? false
									: var2 <= -500597997 * var3.layer + -67686915 * baseY));
		}
	}

	int baseX;
	int baseY;
}
