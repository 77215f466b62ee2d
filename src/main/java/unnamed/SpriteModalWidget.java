/*
 * Records which interface group is open inside a parent component and in what modal mode. The same
 * class holds two script-op handlers and a spline fit, which share no state with it. open replaces
 * any interface already held for the parent in client.subInterfaces and registers the new node. It
 * then lays out the parent component so the new group's roots get sized. The op handlers push to
 * or pop from ScriptStack.intStack and return 1 when they handled the opcode, or 2 when it is not
 * theirs.
 */
package unnamed;

import net.runelite.rs.api.RSInterfaceParent;

public class SpriteModalWidget extends LinkedNode implements RSInterfaceParent {
   static final int MAX_DEPTH = 6;
   int modalMode;
   boolean hidden = false;
   int id;
   static final int DEFAULT_DEPTH = 26;
	public static final int FLAG_MODAL = 101;
   static int[] scratchStack;

	SpriteModalWidget() {
	}

	/**
	 * Looks the id up in MessageCache.messages and casts the entry. An entry of another type fails
	 * the cast and comes out wrapped by Rectangle.wrapException.
	 */
	static ArchiveRefAlt getCachedEntry(int id, int dummy) {
		try {
			return (ArchiveRefAlt)MessageCache.messages.get(id);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cv.n(" + ')');
		}
	}

	// Cubic coefficients from the end values and the slopes at both ends
	static void computeSplineCoefficients(CurveSampler spline, float[] inputKnots, float[] values, byte dummy) {
		try {
			if(spline != null) {
				// The curve is measured from the first knot, so the coefficients below are in t =
				// x - inputKnots[0].
				spline.offset = inputKnots[0];

				// i is the span and j the value change over the whole curve. left and right are
				// the end slopes taken from the first and last segments; a slope stays 0 when its
				// segment has zero length, so no division by zero happens there.
				float i = inputKnots[3] - inputKnots[0];
				float j = values[3] - values[0];
				float left = 0.0F;
				float right = 0.0F;
				float startValue = inputKnots[1] - inputKnots[0];
				if(0.0 != (double)startValue) {
					if(dummy == 1) {
						throw new IllegalStateException();
					}

					left = (values[1] - values[0]) / startValue;
				}

				float endValue = inputKnots[3] - inputKnots[2];
				if(0.0 != (double)endValue) {
					if(dummy == 1) {
						throw new IllegalStateException();
					}

					right = (values[3] - values[2]) / endValue;
				}

				// a and b are the cubic and square terms of the curve through values[0] and
				// values[3] with those end slopes. Example: knots 0,1,2,3 with values 0,1,2,3 give
				// i=3, j=3 and left=right=1. That makes a=0 and b=0, so the curve is the straight
				// line t.
				float h = 1.0F / (i * i);
				float a = h * (i * left + right * i - j - j) / i;
				float b = h * (j + j + j - i * left - i * left - i * right);

				// The four coefficients are stored cubic term first, ending with the start value.
				spline.leftTangents[0] = a;
				spline.leftTangents[1] = b;
				spline.leftTangents[2] = left;
				spline.leftTangents[3] = values[0];
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cv.k(" + ')');
		}
	}

	static int executeWidgetIntOp(int opcode, ScriptContext ctx, boolean guard, int dummy) {
		try {
			Widget2 widget;
			// guard picks which widget the ops read: TextureManager.sharedLoader when true,
			// MenuAction2.activeComponent when false.
			if(guard) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				widget = TextureManager.sharedLoader;
			} else {
				widget = MenuAction2.activeComponent;
			}

			// the stack size is stored scrambled; adding 53690591 raises it by one
			if(1700 == opcode) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.itemId * -1521175997;
				return 1;
			} else if(1701 == opcode) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				// An itemId of -1 means no item, so 1701 pushes 0 rather than the stored quantity.
				if(-1 != widget.itemId * -1521175997) {
					if(dummy == -964574502) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.itemQuantity * -331325251;
				} else {
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
				}

				return 1;
			} else if(opcode == 1702) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.childIndex * -1302105045;
				return 1;
			} else if(opcode == 1707) {
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.isActive(-388971460)?1:0;
				return 1;
			} else if(1708 == opcode) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				// Opcodes 1708 and 1709 hand the whole op to another handler and return its
				// result.
				return CurveSampler.opLoadString(widget, (byte)-31);
			} else if(opcode == 1709) {
				if(dummy == -964574502) {
					throw new IllegalStateException();
				}

				return IntUtil.opLoadInt(widget, 389867560);
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cv.u(" + ')');
		}
	}

	static int executeWidgetStackOp(int opcode, ScriptContext ctx, boolean flag, short dummy) {
		try {
			int mode;
			if(opcode == 5306) {
				if(dummy != 256) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = FileStore.getWindowMode(233124114);
				return 1;
			} else if(5307 == opcode) {
				if(dummy != 256) {
					throw new IllegalStateException();
				}

				// The pop lowers the size first and reads the slot at the new size, which is the
				// old top.
				mode = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Only modes 1 and 2 reach setWindowMode. Any other popped value is dropped, and
				// the op still counts as handled.
				if(1 != mode) {
					if(dummy != 256) {
						throw new IllegalStateException();
					}

					if(2 != mode) {
						return 1;
					}

					if(dummy != 256) {
						throw new IllegalStateException();
					}
				}

				FileStore.setWindowMode(mode, 680712291);
				return 1;
			} else if(opcode == 5308) {
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.preferences.getDisplayMode(-1274538483);
				return 1;
			} else if(opcode == 5309) {
				mode = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				if(1 != mode) {
					if(dummy != 256) {
						throw new IllegalStateException();
					}

					if(2 != mode) {
						return 1;
					}
				}

				client.preferences.setDisplayMode(mode, (byte)-37);
				return 1;
			} else if(opcode == 5310) {
				if(dummy != 256) {
					throw new IllegalStateException();
				} else {
					// Opcode 5310 pops one int and discards it.
					ScriptStack.intStackSize -= 53690591;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cv.ap(" + ')');
		}
	}

	@Override
	public int getId() {
		return id * 1737189293;
	}

	@Override
	public int getModalMode() {
		return modalMode * 737701507;
	}

	/**
	 * Opens interface group in the component parent (a layer): an interface open there already is
	 * closed first (and unloaded unless it is the same group), the group is laid out in the
	 * component and its onLoad listeners run. type is the modal mode (0 modal, 1 overlay, 3 closed
	 * with the modals).
	 */
	static SpriteModalWidget open(int parent, int group, int type) {
		SpriteModalWidget old = (SpriteModalWidget) client.subInterfaces.get(parent);
		if (old != null) {
			ChatChannel.closeWidget(old, old.id * 1737189293 != group, (byte) -126);
		}

		SpriteModalWidget sub = new SpriteModalWidget();
		sub.id = group * -1714252763;
		sub.modalMode = type * -978726869;
		// The node is registered before the layout call, because laying out the component looks up
		// client.subInterfaces by its id to size the new group's roots.
		client.subInterfaces.put(sub, parent);
		Widget2 component = SpotAnimationDefinition.getTile(parent, (short) 0);
		if (component != null) {
			WidgetLayout.layoutWidget(component, 0);
			WidgetRefresh.invalidate(component, 2002811679);
		}

		FloatEntryComparator.refreshCache(group, 1, 0);
		return sub;
	}
}
