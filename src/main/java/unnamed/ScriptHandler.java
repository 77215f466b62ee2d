/*
 * Runs script opcodes against the shared ScriptStack: integers in intStack sized by intStackSize,
 * and strings in stringStack sized by VarbitDefinition.cachedIndex. Each handler tests its opcode
 * in one long if chain, pops operands off the top and pushes results, so a query leaves its answer
 * in the slot its argument came from. runWidgetOp reads client.slots, the WidgetManager.registry
 * entries and the found item list. runWidgetConfigOp decodes a typed argument list and stores it
 * on a widget. The alt byte acts as a guard: 7 in runWidgetOp and 6 in runWidgetConfigOp.
 */
package unnamed;

/**
 * Script opcode handlers. runWidgetOp handles the slot and registry queries 3903 to 3926 and the
 * item search 3927, 3928.
 * runWidgetConfigOp stores listener argument arrays on a widget.
 */
public class ScriptHandler {

	/**
	 * Two shared instances, built with ids 0 and 1.
	 */
	public static final ScriptHandler DEFAULT_INSTANCE = new ScriptHandler(0);

	static final ScriptHandler ALT_INSTANCE = new ScriptHandler(1);

	final int id;

	static final int ALIGNMENT = 14;

	ScriptHandler(int id_0) {
		// The id is kept scaled by a constant factor rather than in the form passed in.
		this.id = id_0 * -542258431;
	}

	/**
	 * Handles opcodes 3903 to 3928, and there is no 3909 branch. Most branches pop their operands
	 * and push one result. Returns 1 when the opcode is handled and 2 for any other opcode, in
	 * which case neither stack is touched. Most branches throw IllegalStateException unless alt is
	 * 7. Any RuntimeException is rethrown wrapped.
	 */
	static int runWidgetOp(int opcode, ScriptContext cx, boolean _unused_, byte alt) {
		try {
			if (3903 == opcode) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				// Pops the slot index; an index outside client.slots throws
				// ArrayIndexOutOfBoundsException, which the catch wraps with a tag.
				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Pushes the answer, so with index 2 on top the stack ends at the same height with
				// the slot's id where the 2 was.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.slots[subId].getId(-1652333094);
				return 1;
			}
			if (opcode == 3904) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1878336981 * client.slots[subId].itemId;
				return 1;
			}
			if (3905 == opcode) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1873113171 * client.slots[subId].unitPrice;
				return 1;
			}
			// This branch has no alt check, so it runs for any alt; 3926, 3927 and 3928 behave the
			// same way.
			if (opcode == 3906) {
				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1988831717 * client.slots[subId].totalQuantity;
				return 1;
			}
			if (3907 == opcode) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1523752521 * client.slots[subId].currentQuantity;
				return 1;
			}
			if (opcode == 3908) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 2129644077 * client.slots[subId].currentPrice;
				return 1;
			}
			if (3910 == opcode) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Pushes 1 only when the slot's state is 0; 3911, 3912 and 3913 test for 2, 5 and
				// 1 in the same way.
				int viewType = client.slots[subId].getState((byte) 96);
				int[] stack = ScriptStack.intStack;
				// The push slot is taken before the result is known, and stack[top] is written
				// once the state test has picked 1 or 0.
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int result;
				if (viewType == 0) {
					if (alt != 7) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = 0;
				}
				stack[top] = result;
				return 1;
			}
			if (3911 == opcode) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int viewType = client.slots[subId].getState((byte) 68);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = viewType == 2 ? 1 : 0;
				return 1;
			}
			if (opcode == 3912) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int viewType = client.slots[subId].getState((byte) 113);
				int[] stack = ScriptStack.intStack;
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int result;
				if (viewType == 5) {
					if (alt != 7) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = 0;
				}
				stack[top] = result;
				return 1;
			}
			if (opcode == 3913) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int subId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int viewType = client.slots[subId].getState((byte) 81);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = viewType == 1 ? 1 : 0;
				return 1;
			}
			if (opcode == 3914) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				boolean draw;
				// The flag is popped even when registry is null. Only a value of exactly 1 counts
				// as true, so 2 or -1 give false.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					draw = true;
				} else {
					draw = false;
				}
				if (null != WidgetManager.registry) {
					// The sort key depends on the opcode: 3914 sorts by name, 3915 by value, 3917
					// by time and 3918 by count, and each passes the popped flag through.
					WidgetManager.registry.sort(ScriptEventType.BY_NAME, draw, -1963025801);
				}

				return 1;
			}
			if (opcode == 3915) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				boolean draw;
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					draw = true;
				} else {
					draw = false;
				}
				if (null != WidgetManager.registry) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					WidgetManager.registry.sort(ScriptEventType.BY_VALUE, draw, -933481075);
				}

				return 1;
			}
			if (opcode == 3916) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				// pops two values at once
				ScriptStack.intStackSize -= 107381182;
				// Of the two popped values, the lower one, which was pushed first, becomes
				// auxDraw, and the one on top becomes subDraw.
				boolean auxDraw = 1 == ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
				boolean subDraw;
				if (1 == ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1]) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					subDraw = true;
				} else {
					subDraw = false;
				}
				if (null != WidgetManager.registry) {
					// customOrder carries the second flag into sort, and it is set first so the
					// sort gets the new value; when registry is null, nothing changes.
					client.customOrder.enabled = subDraw;
					WidgetManager.registry.sort(client.customOrder, auxDraw, -775289651);
				}

				return 1;
			}
			if (opcode == 3917) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				boolean draw;
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					draw = true;
				} else {
					draw = false;
				}
				if (null != WidgetManager.registry) {
					WidgetManager.registry.sort(ScriptEventType.BY_TIME, draw, -1579933697);
				}

				return 1;
			}
			if (3918 == opcode) {
				boolean draw;
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (alt != 7) {
						throw new IllegalStateException();
					}

					draw = true;
				} else {
					draw = false;
				}
				if (WidgetManager.registry != null) {
					if (7 != alt) {
						throw new IllegalStateException();
					}

					WidgetManager.registry.sort(ScriptEventType.BY_COUNT, draw, -1081363444);
				}

				return 1;
			}
			if (opcode == 3919) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int[] stack = ScriptStack.intStack;
				// 3919 pops nothing and pushes one value: the entry count, or 0 when no registry
				// exists.
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int count;
				if (null == WidgetManager.registry) {
					if (alt != 7) {
						throw new IllegalStateException();
					}

					count = 0;
				} else {
					count = WidgetManager.registry.entries.size();
				}
				stack[top] = count;
				return 1;
			}
			if (3920 == opcode) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Requires a non-null registry and an index that entries.get accepts; any
				// RuntimeException raised here reaches the catch and is wrapped.
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = en.id * -1848523077;
				return 1;
			}
			if (3921 == opcode) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				// The result goes on the string stack, so the int stack ends one shorter after
				// this opcode; 3922 and 3923 do the same.
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = en.getNameAt(129286179);
				return 1;
			}
			if (3922 == opcode) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = en.getTextAt(1307207145);
				return 1;
			}
			if (opcode == 3923) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				// elapsed time since the entry, pushed as h:mm:ss
				long ms = Clock2.currentTimeMillis(1223672293) - 4139438951691168581L * FileStore.timeBase - -1508402827614518689L * en.time;
				int hours = (int) (ms / 3600000L);
				int minutes = (int) ((ms - (long) (3600000 * hours)) / '\uea60');
				int seconds = (int) ((ms - (long) (3600000 * hours) - (long) (minutes * '\uea60')) / 1000L);
				// Minutes and seconds are padded to two digits by printing the tens digit and then
				// the units digit; hours are not padded.
				String str = "" + hours + ":" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = str;
				return 1;
			}
			if (opcode == 3924) {
				if (alt != 7) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1988831717 * en.offer.totalQuantity;
				return 1;
			}
			if (opcode == 3925) {
				if (7 != alt) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1873113171 * en.offer.unitPrice;
				return 1;
			}
			if (3926 == opcode) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				OfferEvent en = (OfferEvent) WidgetManager.registry.entries.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1878336981 * en.offer.itemId;
				return 1;
			}
			if (opcode == 3927) {
				// The exchange's item search: the query string and a flag int; the host hears of it
				// first (GRAND_EXCHANGE_SEARCHED), then the items whose names hold the query are
				// found. The count of them is pushed, and 3928 reads each.
				String query = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				// The query comes from the string stack and the flag from the int stack, where
				// only a value of 1 means true.
				boolean flag = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
				// The count is reset before the search, so the pushed count covers only this
				// query.
				client.foundItemIdCount = 0;
				GameBuildType.postGrandExchangeSearch(query, flag, 0);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.foundItemIdCount;
				return 1;
			}
			if (opcode == 3928) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Any index outside 0 to foundItemIdCount - 1 gives -1. With 3 results, index 3 or
				// -1 pushes -1, and index 0 pushes foundItemIds[0].
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = index >= 0 && index < client.foundItemIdCount ? client.foundItemIds[index] : -1;
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			// Wraps any RuntimeException with a fixed tag through Rectangle.wrapException and
			// throws the result.
			throw Rectangle.wrapException(e, "mq.ai(" + ')');
		}
	}

	/**
	 * Pops a listener argument list and stores it on a widget field chosen by opcode, 1400 to
	 * 1435. Reading from the top, the stacks hold the following. For opcodes of 2000 and up, first
	 * comes a widget id, given to SpotAnimationDefinition.getTile. Next comes the type string,
	 * then a count and that many ints if the string ends in 'Y'. Then there is one value per
	 * remaining letter, last letter first, and finally the head int. Returns 1 after setting
	 * hasListeners, or 2 for an opcode with no branch.
	 */
	static int runWidgetConfigOp(int opcode, ScriptContext cx, boolean flag, byte alt) {
		try {
			Widget2 iface;
			if (opcode >= 2000) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				// For example, 2403 becomes 1403, so both ranges reach the same branch, and the
				// higher range names its widget by id.
				opcode -= 1000;
				iface = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) -14286);
			} else {
				// Below 2000 no widget id is popped; flag picks TextureManager.sharedLoader, and
				// otherwise MenuAction2.activeComponent is used.
				iface = flag ? TextureManager.sharedLoader : MenuAction2.activeComponent;
			}

			String tag = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
			int[] extra = null;
			// An empty tag skips the 'Y' test, which would otherwise call charAt(-1).
			if (tag.length() > 0) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				// a trailing 'Y' means a counted int array follows on the stack
				if (tag.charAt(tag.length() - 1) == 'Y') {
					int len = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
					if (len > 0) {
						if (6 != alt) {
							throw new IllegalStateException();
						}

						// A count of zero or less allocates nothing and leaves extra null.
						extra = new int[len];

						while (len-- > 0) {
							if (6 != alt) {
								throw new IllegalStateException();
							}

							// The array is filled from the last index down, so extra keeps the
							// order in which the ints were pushed.
							extra[len] = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
						}
					}

					// The 'Y' is stripped so the loop below does not read it as an argument type.
					tag = tag.substring(0, tag.length() - 1);
				}
			}

			// Slot 0 is reserved for the head value, which is popped last.
			Object[] args = new Object[tag.length() + 1];

			// Arguments are popped from the last type letter back to the first. With tag "isY" and
			// the int stack holding head, n, e0, e1, 2 from bottom to top, the steps run as
			// follows. extra becomes {e0, e1}. args[2] takes the top string. args[1] takes n, and
			// args[0] takes head.
			for (int i = args.length - 1; i >= 1; --i) {
				if (tag.charAt(i - 1) == 's') {
					args[i] = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				} else {
					// Any letter other than 's' pops an int, boxed as an Integer.
					args[i] = new Integer(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679]);
				}
			}

			int head = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
			if (head != -1) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				args[0] = new Integer(head);
			} else {
				// A head of -1 discards the popped arguments and stores null in the chosen field.
				args = null;
			}

			// Most branches throw IllegalStateException unless alt is 6; 1403, 1410 and 1421 have
			// no check.
			if (1400 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onPressStart = args;
			} else if (1401 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onPressHold = args;
			} else if (opcode == 1402) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onPressEnd = args;
			} else if (1403 == opcode) {
				iface.onEnter = args;
			} else if (1404 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onLeave = args;
			} else if (opcode == 1405) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onDrag = args;
			} else if (1406 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onTargetLeave = args;
			} else if (opcode == 1407) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onVarChange = args;
				// Only 1407, 1414 and 1415 keep extra, in filterA, filterC and filterB; every
				// other opcode pops those ints and drops them.
				iface.filterA = extra;
			} else if (1408 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onTick = args;
			} else if (1409 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.opHandler = args;
			} else if (opcode == 1410) {
				iface.onDragComplete = args;
			} else if (1411 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onClickRepeat = args;
			} else if (opcode == 1412) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onHover = args;
			} else if (opcode == 1414) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onInvChange = args;
				iface.filterC = extra;
			} else if (1415 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onStatChange = args;
				iface.filterB = extra;
			} else if (opcode == 1416) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.selectArgs = args;
			} else if (opcode == 1417) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onCreate = args;
			} else if (opcode == 1418) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onPlayerDetect = args;
			} else if (opcode == 1419) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onPlayerCount = args;
			} else if (1420 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onCamera = args;
			} else if (1421 == opcode) {
				iface.onStatus = args;
			} else if (1422 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onCustom = args;
			} else if (1423 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onVarp = args;
			} else if (opcode == 1424) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onSound = args;
			} else if (opcode == 1425) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onMisc = args;
			} else if (opcode == 1426) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onVarpArray = args;
			} else if (1427 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onResize = args;
			} else if (opcode == 1428) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onArrayA = args;
			} else if (opcode == 1429) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onArrayB = args;
			} else if (1430 == opcode) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.clickScript = args;
			} else if (1431 == opcode) {
				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.spriteData = args;
			} else if (opcode == 1434) {
				if (6 != alt) {
					throw new IllegalStateException();
				}

				iface.onClick = args;
			} else {
				if (1435 != opcode) {
					// An unmatched opcode returns 2 after its arguments and any widget id have
					// already been popped, and hasListeners is left alone.
					return 2;
				}

				if (alt != 6) {
					throw new IllegalStateException();
				}

				iface.onLoad = args;
			}

			// Set even when args is null, so clearing a listener still marks the widget.
			iface.hasListeners = true;
			return 1;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mq.v(" + ')');
		}
	}
}
