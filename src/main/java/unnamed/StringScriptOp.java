/*
 * Runs the string-handling script opcodes 4100 to 4122 against the shared ScriptStack string and
 * int stacks, and also supplies a SoundChannel whose text getters all return the label field and
 * whose numeric getters return 1. executeStringOp pops its operands, computes a string or int and
 * pushes the result back, returning 1 when it handled the opcode and 2 otherwise. Both stack
 * pointers are kept in scaled form, so each pop or push adjusts a pointer by a fixed step and
 * reads it through a multiplier. addPlayerMenuIfDrawn gates player menu entries on the client draw
 * callback.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import net.runelite.rs.api.RSClient;

public class StringScriptOp extends SoundChannel {
	String label;
	final EnumOwner owner;

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getChannelCount() {
		return 1;
	}

	@Override
	public String describe(byte byteParam) {
		try {
			return label;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eh.p(" + ')');
		}
	}

	/**
	 * type is only passed to the SoundChannel constructor, while owner is passed up and also kept
	 * in this class's final field.
	 */
	StringScriptOp(EnumOwner owner, String type, String label) {
		super(owner, type);
		this.owner = owner;
		this.label = label;
	}

	@Override
	public int getLength() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public String getGroup() {
		return label;
	}

	@Override
	public String getTag() {
		return label;
	}

	/**
	 * The argument is ignored and no state changes; the result is 1 like the other numeric
	 * overrides.
	 */
	@Override
	public int setVolume(int i) {
		try {
			return 1;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eh.c(" + ')');
		}
	}

	@Override
	public String getUrl() {
		return label;
	}

	/**
	 * Every branch except 4108 and 4121 throws IllegalStateException unless integerParam is below
	 * -1919519021; any runtime failure, such as a stack index out of range, is rethrown through
	 * Rectangle.wrapException.
	 */
	static int executeStringOp(int opcodeParam, ScriptContext scriptContext, boolean requestListener, int integerParam) {
		try {
			if (4100 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				// Pop-then-push: subtracting one step reads the top string at the scaled index,
				// and adding the step back then writing at index minus one puts the result into
				// the slot the operand came from; the int stack uses its own step of 53690591 the
				// same way.
				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				int l = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				// The int is appended as decimal, so "Level " and 5 give "Level 5".
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b + l;

				return 1;
			}

			if (opcodeParam == 4101) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				// 2107187094 is twice the single step, so b is the deeper of the two strings and c
				// the top one, and b + c keeps their push order.
				VarbitDefinition.cachedIndex -= 2107187094;

				String b = ScriptStack.stringStack[1302830563 * VarbitDefinition.cachedIndex];
				String c = ScriptStack.stringStack[1 + VarbitDefinition.cachedIndex * 1302830563];

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b + c;

				return 1;
			}

			if (4102 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				int l = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				// Same as 4100 except the int is formatted through TrackedFile.toRadixString in
				// base 10.
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b + TrackedFile.toRadixString(l, 10, true, (byte) 2);

				return 1;
			}

			if (opcodeParam == 4103) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b.toLowerCase();

				return 1;
			}

			if (opcodeParam == 4104) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				// The popped int counts days: 11745 is added and the total is multiplied by
				// 86,400,000 milliseconds per day, so an input of 1 gives 11746 days of
				// milliseconds.
				long l = 1000L * 60L * 60L * 24L * (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] + 11745L);

				ScriptStack.calendar.setTime(new Date(l));

				int day = ScriptStack.calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, which matches indexing monthNames directly; the
				// pushed text has the form day-month-year.
				int month = ScriptStack.calendar.get(Calendar.MONTH);
				int year = ScriptStack.calendar.get(Calendar.YEAR);

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] =
						day + "-" + ScriptStack.monthNames[month] + "-" + year;

				return 1;
			}

			if (4105 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				VarbitDefinition.cachedIndex -= 2107187094;

				String b = ScriptStack.stringStack[VarbitDefinition.cachedIndex * 1302830563];
				String c = ScriptStack.stringStack[1 + VarbitDefinition.cachedIndex * 1302830563];

				// A null appearance falls through to the first string, so only a known female
				// appearance selects the second.
				if (null != RuneClient.localPlayer.appearance && RuneClient.localPlayer.appearance.isFemale) {
					if (integerParam >= -1919519021) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = c;
				} else {
					ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b;
				}

				return 1;
			}

			if (4106 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				int l = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = Integer.toString(l);

				return 1;
			}

			if (4107 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				VarbitDefinition.cachedIndex -= 2107187094;

				// Both strings are popped together; the comparison result is mapped through
				// ScriptResults.toResult before being pushed onto the int stack.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] =
						ScriptResults.toResult(
								TextCollator.compareIgnoringAccents(
										ScriptStack.stringStack[1302830563 * VarbitDefinition.cachedIndex],
										ScriptStack.stringStack[1302830563 * VarbitDefinition.cachedIndex + 1],
										ScriptRunner.defaultHandler
								), (byte) -3
						);

				return 1;
			}

			if (opcodeParam == 4108) {
				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				// 107381182 is twice the int step, so group is the deeper int and length the top
				// one.
				ScriptStack.intStackSize -= 107381182;

				int group = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int length = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];

				// The top int picks the file passed to getFile, and a ClippedFont is built from
				// that data on every call before measuring b with the deeper int; this opcode
				// makes no integerParam check.
				byte[] data = NodeTable.contextHolder.getFile(length, 0, (byte) 102);

				ClippedFont font = new ClippedFont(data);

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = font.measureWidth(b, group);

				return 1;
			}

			if (4109 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				ScriptStack.intStackSize -= 107381182;

				int group = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
				int length = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];

				byte[] data = NodeTable.contextHolder.getFile(length, 0, (byte) 121);

				ClippedFont font = new ClippedFont(data);

				// Same operands as 4108, but the pushed value is measureHeight instead of
				// measureWidth.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = font.measureHeight(b, group);

				return 1;
			}

			if (4110 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				VarbitDefinition.cachedIndex -= 2107187094;

				String b = ScriptStack.stringStack[VarbitDefinition.cachedIndex * 1302830563];
				String c = ScriptStack.stringStack[1 + VarbitDefinition.cachedIndex * 1302830563];

				// The int is popped inside the test; only the value 1 pushes the deeper string b,
				// and any other value pushes c.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (integerParam >= -1919519021) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b;
				} else {
					ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = c;
				}

				return 1;
			}

			if (opcodeParam == 4111) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = AbstractFont.normalize(b);

				return 1;
			}

			if (opcodeParam == 4112) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				int l = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				// The int is narrowed to a 16-bit char before appending, so 65 appends 'A' and
				// 65601 also appends 'A'.
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b + (char) l;

				return 1;
			}

			if (opcodeParam == 4113) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				int c = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				// The character-class opcodes 4113 to 4116 each pop one int, narrow it to a char
				// and push 1 for a match or 0 otherwise.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] =
						Cp1252Codec.isPrintableChar((char) c) ? 1 : 0;

				return 1;
			}

			if (opcodeParam == 4114) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				int c = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] =
						ColorPalette.isAlphanumeric((char) c, -1674825199) ? 1 : 0;

				return 1;
			}

			if (4115 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				int c = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] =
						ColorUtil.isAsciiLetter((char) c, (byte) 80) ? 1 : 0;

				return 1;
			}

			if (4116 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				int c = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] =
						WorldMapRectangle.isDigit((char) c, -1989906417) ? 1 : 0;

				return 1;
			}

			if (opcodeParam == 4117) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				// A null string pushes length 0 instead of throwing.
				if (b != null) {
					if (integerParam >= -1919519021) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = b.length();
				} else {
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
				}

				return 1;
			}

			if (4118 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				ScriptStack.intStackSize -= 107381182;

				int group = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
				int length = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];

				// The two ints are start and end offsets, so "hello" with 1 and 3 gives "el"; bad
				// offsets throw StringIndexOutOfBoundsException, which the outer catch wraps.
				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b.substring(group, length);

				return 1;
			}

			if (opcodeParam == 4119) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				StringBuilder s = new StringBuilder(b.length());

				// flag is true while inside a tag, so every character from '<' through the next
				// '>' is dropped: "a<col=ff>b</col>" becomes "ab", an unclosed '<' drops the rest
				// of the string, and a stray '>' is simply removed.
				boolean flag = false;
				int i = 0;

				while (i < b.length()) {
					if (integerParam >= -1919519021) {
						throw new IllegalStateException();
					}

					char c = b.charAt(i);

					if ('<' == c) {
						if (integerParam >= -1919519021) {
							throw new IllegalStateException();
						}

						flag = true;
					} else if ('>' == c) {
						if (integerParam >= -1919519021) {
							throw new IllegalStateException();
						}

						flag = false;
					} else if (flag == false) {
						if (integerParam >= -1919519021) {
							throw new IllegalStateException();
						}

						s.append(c);
					}

					i++;
				}

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = s.toString();

				return 1;
			}

			if (opcodeParam == 4120) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				int c = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				// The int is used as a character code, and -1 is pushed when it does not occur in
				// b.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = b.indexOf(c);

				return 1;
			}

			if (opcodeParam == 4121) {
				// Like 4101 this pops two strings, plus one int used as the search start; no
				// integerParam check is made here.
				VarbitDefinition.cachedIndex -= 2107187094;

				String b = ScriptStack.stringStack[VarbitDefinition.cachedIndex * 1302830563];
				String c = ScriptStack.stringStack[1 + VarbitDefinition.cachedIndex * 1302830563];
				int l = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = b.indexOf(c, l);

				return 1;
			}

			if (4122 == opcodeParam) {
				if (integerParam >= -1919519021) {
					throw new IllegalStateException();
				}

				String b = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

				ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = b.toUpperCase();

				return 1;
			}

			// Any opcode outside 4100 to 4122 leaves both stacks untouched and returns 2.
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eh.aa(" + ')');
		}
	}

	static final void addPlayerMenuIfDrawn(ClientStatics context, int type, int integerParam1, int integerParam2, int intParam) {
		// Only adds the menu entry when the draw callback accepts this player
		if (((RSClient) ReferenceList.gameClient).getCallbacks().draw(context, false)) {
			// The draw call receives false as its second argument; the remaining parameters pass
			// through unchanged to the menu builder.
			MenuBuilder.copy$addPlayerToMenu(context, type, integerParam1, integerParam2, -1980235642);
		}
	}

}
