/*
 * Holds one clan channel member, made of a world, a username and a raw rank byte, and exposes it
 * through the RSClanChannelMember accessors, converting the rank through the game client. Two
 * static helpers share no state with those fields. The first answers three yes/no script opcodes
 * by replacing the top integer of ScriptStack with 1 or 0. The second runs per-frame input for a
 * screen drawn at LoginScreen.baseX: it reads queued key codes, then tests the mouse position
 * against header boxes, a close box, a chosen list entry and two scroll arrows. Both helpers wrap
 * any RuntimeException with a short location tag through Rectangle.wrapException.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanRank;
import net.runelite.rs.api.RSClanChannelMember;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSUsername;

public class ClanChannelMember implements RSClanChannelMember {
	public int world;
	public Username username;
	public static final int maxRankCount = 25;
	static final int maxNameLength = 1000;
	public byte rsRank;

	/**
	 * Returns 1 when the opcode is 3500, 3501 or 3502 and was handled here, or 2 for any other
	 * opcode so the caller can try another handler. The stack is touched only for the three
	 * handled opcodes.
	 */
	static int executeBoolOp(int opcode, ScriptContext context, boolean flag, int guard) {
		try {
			if (opcode == 3500) {
				if (guard >= 917200098) {
					throw new IllegalStateException();
				}
				// The size is lowered and then raised by the same amount, so it ends where it
				// started and top is the slot the argument was read from. The 1 or 0 result
				// therefore overwrites the argument in place, and the stack must hold at least one
				// integer on entry.
				int rowKey = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int[] stack = ScriptStack.intStack;
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int result;
				if (ValueChecks.isMatch(rowKey, 1732835772)) {
					if (guard >= 917200098) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[top] = result;
				return 1;
			} else if (3501 == opcode) {
				if (guard >= 917200098) {
					throw new IllegalStateException();
				}
				// Same in-place replacement as opcode 3500, with the answer taken from
				// MapRegion.getFlag for the popped id.
				int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int[] stack = ScriptStack.intStack;
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int result;
				if (MapRegion.getFlag(objectId, (byte)55)) {
					if (guard >= 917200098) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[top] = result;
				return 1;
			} else if (opcode == 3502) {
				if (guard >= 917200098) {
					throw new IllegalStateException();
				}
				// Same in-place replacement again, with the answer taken from StateChecks.isSet
				// for the popped id.
				int controlId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				int[] stack = ScriptStack.intStack;
				int top = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
				int result;
				if (StateChecks.isSet(controlId, (byte)0)) {
					if (guard >= 917200098) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[top] = result;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ea.ac(" + ')');
		}
	}

	/**
	 * Work runs in a fixed order: queued key codes, the dragMode exit, the header boxes from left
	 * to right, the close box, the pending list choice, then the scroll arrows. Each box that
	 * matches returns at once, so at most one box action runs per call. A pending list choice also
	 * returns before the arrows are checked.
	 */
	static void handleMinimapClick(client source, int guard) {
		try {
			// Drains every queued code. Code 13 closes the screen and returns at once, leaving any
			// later codes unread. Codes 96 and 97 change scrollOffset by one step in opposite
			// directions, each only while the offset is above 0 or below scrollLimit and the
			// matching arrow sprite exists.
			while (GameUtils.advanceCursor((byte)9)) {
				if (1996924927 * SpriteSlotEntry.updateCount == 13) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					// Closing clears loginScreenOpen and redraws three sprites: at baseX, at baseX
					// + 382, and centred on baseX + 382 at y 18. The close box and the list choice
					// below repeat these same three steps, so any change to the close sequence has
					// to be made in all three places.
					LoginScreen.loginScreenOpen = false;
					TextureManager.sharedSource.drawAt(LoginScreen.baseX * 2144632883, 0);
					PcmMixer.spare.drawAt(382 + 2144632883 * LoginScreen.baseX, 0);
					ClockSmoother.sharedState.draw(LoginScreen.baseX * 2144632883 + 382 - ClockSmoother.sharedState.height / 2, 18);
					return;
				} else if (1996924927 * SpriteSlotEntry.updateCount == 96) {
					if (LoginScreen.scrollOffset * -2076400999 > 0) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (null != LoginScreen.leftArrow) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							LoginScreen.scrollOffset -= -2032102999;
						}
					}
				} else if (97 == 1996924927 * SpriteSlotEntry.updateCount) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (LoginScreen.scrollOffset * -2076400999 < LoginScreen.scrollLimit * 1399484843) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (LoginScreen.rightArrow != null) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							LoginScreen.scrollOffset -= 2032102999;
						}
					}
				}
			}
			// Mouse handling goes on only when dragMode is 1, or when it is 4 and
			// RenderableNode.initialized is false; any other mode returns here.
			if (1 != MouseInput.dragMode * 816171475) {
				if (guard == 862868216) {
					return;
				}
				if (RenderableNode.initialized) {
					return;
				}
				if (guard == 862868216) {
					return;
				}
				if (4 != MouseInput.dragMode * 816171475) {
					return;
				}
				if (guard == 862868216) {
					return;
				}
			}
			// Four header columns start at baseX + 280, 390, 500 and 610, so they are 110 apart.
			// In each column, x from start to start + 14 calls removeFromTable(column, 0), and x
			// from start + 15 to start + 80 calls removeFromTable(column, 1), both only for y from
			// 4 to 18. For example, with baseX at 0 and y at 10, x 294 gives (0, 0), x 295 gives
			// (0, 1), and x 370 hits nothing.
			if (MouseInput.dragX * 1831350435 >= 280 + 2144632883 * LoginScreen.baseX) {
				if (guard == 862868216) {
					return;
				}
				if (1831350435 * MouseInput.dragX <= 280 + 2144632883 * LoginScreen.baseX + 14) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY >= 4) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (MouseInput.dragY * 1907624927 <= 18) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							ValueType.removeFromTable(0, 0, 624482502);
							return;
						}
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 280 + 2144632883 * LoginScreen.baseX + 15) {
				if (guard == 862868216) {
					return;
				}
				if (1831350435 * MouseInput.dragX <= 280 + 2144632883 * LoginScreen.baseX + 80) {
					if (guard == 862868216) {
						return;
					}
					if (1907624927 * MouseInput.dragY >= 4) {
						if (guard == 862868216) {
							return;
						}
						if (1907624927 * MouseInput.dragY <= 18) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							ValueType.removeFromTable(0, 1, -2133296488);
							return;
						}
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 390) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 390 + 14) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY >= 4) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (1907624927 * MouseInput.dragY <= 18) {
							if (guard == 862868216) {
								return;
							}
							ValueType.removeFromTable(1, 0, 1243248798);
							return;
						}
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 390 + 15 && 1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 390 + 80) {
				if (guard == 862868216) {
					return;
				}
				if (1907624927 * MouseInput.dragY >= 4) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY <= 18) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						ValueType.removeFromTable(1, 1, 310673150);
						return;
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 500) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 500 + 14) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY >= 4) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (MouseInput.dragY * 1907624927 <= 18) {
							ValueType.removeFromTable(2, 0, -589664808);
							return;
						}
					}
				}
			}
			if (MouseInput.dragX * 1831350435 >= 2144632883 * LoginScreen.baseX + 500 + 15) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 500 + 80) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY >= 4 && 1907624927 * MouseInput.dragY <= 18) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						ValueType.removeFromTable(2, 1, 1445540782);
						return;
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 610 && 1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 610 + 14) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (1907624927 * MouseInput.dragY >= 4) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY <= 18) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						ValueType.removeFromTable(3, 0, 150107968);
						return;
					}
				}
			}
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 610 + 15) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (1831350435 * MouseInput.dragX <= 2144632883 * LoginScreen.baseX + 610 + 80) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (1907624927 * MouseInput.dragY >= 4 && 1907624927 * MouseInput.dragY <= 18) {
						if (guard == 862868216) {
							return;
						}
						ValueType.removeFromTable(3, 1, -882384898);
						return;
					}
				}
			}
			// The close box spans baseX + 708 to baseX + 758, with y from 4 to 20, two pixels
			// taller than the column boxes. It is tested before hoverIndex, so a hit here closes
			// the screen without applying a pending list choice.
			if (1831350435 * MouseInput.dragX >= 2144632883 * LoginScreen.baseX + 708) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (MouseInput.dragY * 1907624927 >= 4) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (MouseInput.dragX * 1831350435 <= 2144632883 * LoginScreen.baseX + 708 + 50) {
						if (guard == 862868216) {
							return;
						}
						if (MouseInput.dragY * 1907624927 <= 20) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							LoginScreen.loginScreenOpen = false;
							TextureManager.sharedSource.drawAt(2144632883 * LoginScreen.baseX, 0);
							PcmMixer.spare.drawAt(LoginScreen.baseX * 2144632883 + 382, 0);
							ClockSmoother.sharedState.draw(LoginScreen.baseX * 2144632883 + 382 - ClockSmoother.sharedState.height / 2, 18);
							return;
						}
					}
				}
			}
			// A pending index other than -1 applies the world change for that World.entries slot
			// and then closes. The index must lie inside entries.
			if (LoginScreen.hoverIndex * 1809316571 != -1) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				PacketDispatch.handleWorldChange(World.entries[LoginScreen.hoverIndex * 1809316571], (byte)2);
				LoginScreen.loginScreenOpen = false;
				TextureManager.sharedSource.drawAt(2144632883 * LoginScreen.baseX, 0);
				PcmMixer.spare.drawAt(382 + LoginScreen.baseX * 2144632883, 0);
				ClockSmoother.sharedState.draw(LoginScreen.baseX * 2144632883 + 382 - ClockSmoother.sharedState.height / 2, 18);
				return;
			}
			// Left arrow: mouseX from 0 to leftArrow.maxWidth, and mouseY within 50 of half
			// instanceCount. For example, 600 gives 250 to 350.
			if (LoginScreen.scrollOffset * -2076400999 > 0) {
				if (guard == 862868216) {
					throw new IllegalStateException();
				}
				if (null != LoginScreen.leftArrow) {
					if (guard == 862868216) {
						return;
					}
					if (1831350435 * MouseInput.dragX >= 0) {
						if (guard == 862868216) {
							throw new IllegalStateException();
						}
						if (1831350435 * MouseInput.dragX <= LoginScreen.leftArrow.maxWidth) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							if (MouseInput.dragY * 1907624927 >= GameCanvas.canvasHeight * -485044255 / 2 - 50) {
								if (guard == 862868216) {
									throw new IllegalStateException();
								}
								if (1907624927 * MouseInput.dragY <= GameCanvas.canvasHeight * -485044255 / 2 + 50) {
									if (guard == 862868216) {
										throw new IllegalStateException();
									}
									LoginScreen.scrollOffset -= -2032102999;
								}
							}
						}
					}
				}
			}
			// Right arrow: mouseX within rightArrow.maxWidth + 5 of the right edge given by
			// GameCanvas.instanceCount, using the same vertical band as the left arrow.
			if (-2076400999 * LoginScreen.scrollOffset < 1399484843 * LoginScreen.scrollLimit && null != LoginScreen.rightArrow) {
				if (guard == 862868216) {
					return;
				}
				if (1831350435 * MouseInput.dragX >= GameCanvas.instanceCount * -1466561951 - LoginScreen.rightArrow.maxWidth - 5 && 1831350435 * MouseInput.dragX <= GameCanvas.instanceCount * -1466561951) {
					if (guard == 862868216) {
						throw new IllegalStateException();
					}
					if (MouseInput.dragY * 1907624927 >= GameCanvas.canvasHeight * -485044255 / 2 - 50) {
						if (guard == 862868216) {
							return;
						}
						if (MouseInput.dragY * 1907624927 <= GameCanvas.canvasHeight * -485044255 / 2 + 50) {
							if (guard == 862868216) {
								throw new IllegalStateException();
							}
							LoginScreen.scrollOffset -= 2032102999;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ea.b(" + ')');
		}
	}

	/**
	 * Sets nothing, so world, username and rsRank hold 0, null and 0 until other code assigns
	 * them.
	 */
	ClanChannelMember() {
	}

	/**
	 * Orders members by getName using String.compareTo, which is case-sensitive. Both members need
	 * a username and a non-null name, or a NullPointerException is thrown.
	 */
	@Override
	public int compareTo(Nameable nameable) {
		return getName().compareTo(nameable.getName());
	}

	/**
	 * Always null, since no earlier name is stored in this class.
	 */
	public String getPrevName() {
		return null;
	}

	/**
	 * Converts the stored rank byte to a ClanRank with the client's getClanRankFromRs.
	 * ReferenceList.gameClient must already be set and must be an RSClient, or the cast fails.
	 */
	public ClanRank getRank() {
		return ((RSClient)ReferenceList.gameClient).getClanRankFromRs(getRSRank());
	}

	@Override
	public String getName() {
		return getUsername().getName();
	}

	public byte getRSRank() {
		return rsRank;
	}

	/**
	 * The value returned is world multiplied by 946209429, so the field does not hold the plain
	 * number; code that writes world must store it in the form this read expects.
	 */
	public int getWorld() {
		return 946209429 * world;
	}

	public RSUsername getUsername() {
		return username;
	}
}
