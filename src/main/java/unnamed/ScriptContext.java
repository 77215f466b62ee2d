/*
 * Decodes scripts into opcode arrays with int or string operands, and runs them on shared int and
 * string stacks in ScriptStack; the string stack's size is held in VarbitDefinition.cachedIndex.
 * runScript fills the entry script's locals from the event, then fetches one opcode per step. It
 * runs core opcodes itself and sends the rest through executeOp to the handler for their range. A
 * call pushes a ScriptFrame holding the caller's script, pc and locals, and a return pops it.
 * Whatever the outcome, the finally block puts back the active widget, stacks and frames and sends
 * queued widget requests.
 */
package unnamed;

import java.util.HashMap;

/**
 * A compiled client script, decoded from archive 12, and the interpreter that runs one.
 *
 * Encoding read by decode: u16 int-local count, u16 string-local count, u16 int-argument count,
 * u16 string-argument count; a byte switch-table count and per table a u16 entry count and per
 * entry an int key and an int jump offset; an int instruction count and per instruction a u16
 * opcode and its operand: a string for opcode 3, an int for the other opcodes below 100 except
 * 21, 38 and 39, and a byte for those and every opcode from 100 up (1 selects the dot widget).
 *
 * Core opcodes, run here: 0 push int, 1 get varp, 2 set varp, 3 push string, 6 jump, 7-10 and
 * 31-32 compare two ints and jump (!=, ==, <, >, <=, >=), 21 return, 25 get varbit, 27 set
 * varbit, 33/34 load/store int local, 35/36 load/store string local, 37 join strings, 38/39 pop
 * an int/string, 40 call a script, 42/43 get/set client int var, 47/48 get/set client string
 * var, 60 switch. Every other opcode goes to the handler group of its range.
 */
public class ScriptContext extends LinkedDualNode {

	static EvictingHashTable cache = new EvictingHashTable(128);

	/**
	 * opcodes, intOperands and stringOperands are parallel arrays indexed by pc, and
	 * stringOperands is set only for opcode 3.
	 */
	int[] opcodes;

	int[] intOperands;

	String[] stringOperands;

	/**
	 * These counts size the locals arrays; on a call, the first intArgCount and stringArgCount
	 * locals are filled from the stacks.
	 */
	int localIntCount;

	int localStringCount;

	int intArgCount;

	int stringArgCount;

	/**
	 * One map per switch table, from a case value to a jump offset relative to the switch's pc.
	 */
	HashMap[] switches;

	ScriptContext() {
	}

	/** Decodes a script; returns null when the data is malformed. */
	static ScriptContext decode(byte[] data, byte guard) {
		// Any RuntimeException while reading makes the result null, never a half-built script.
		try {
			ByteBuffer2 buffer = new ByteBuffer2(data);
			ScriptContext script = new ScriptContext();
			script.localIntCount = buffer.readUnsignedShort(0);
			script.localStringCount = buffer.readUnsignedShort(0);
			script.intArgCount = buffer.readUnsignedShort(0);
			script.stringArgCount = buffer.readUnsignedShort(0);
			int tables = buffer.readUnsignedByte(0);
			script.switches = new HashMap[tables];
			for (int i = 0; i < tables; ++i) {
				int entries = buffer.readUnsignedShort(0);
				// If a key appears twice, the later offset is kept.
				HashMap table = new HashMap(entries);
				for (int j = 0; j < entries; ++j) {
					int key = buffer.readInt(0);
					table.put(key, buffer.readInt(0));
				}

				script.switches[i] = table;
			}

			int count = buffer.readInt(0);
			script.opcodes = new int[count];
			script.intOperands = new int[count];
			script.stringOperands = new String[count];
			for (int pc = 0; pc < count; ++pc) {
				int op = buffer.readUnsignedShort(0);
				script.opcodes[pc] = op;
				if (op == 3) {
					script.stringOperands[pc] = buffer.readString(0);
				} else if (op < 100 && op != 21 && op != 38 && op != 39) {
					script.intOperands[pc] = buffer.readInt(0);
				} else {
					script.intOperands[pc] = buffer.readUnsignedByte(0);
				}
			}

			return script;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static int popInt() {
		// A pop moves the int stack size down one place before reading; a push moves it up one and
		// writes at the new top.
		return ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
	}

	static void pushInt(int value) {
		ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = value;
	}

	static String popString() {
		// The string stack keeps its size in VarbitDefinition.cachedIndex, so every string push,
		// pop and rewind here goes through that field.
		return ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
	}

	static void pushString(String value) {
		ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = value;
	}

	/**
	 * Runs the script of an event: args[0] is the script id, the other arguments (placeholders
	 * resolved by the event) fill its int and string locals in order. The event's widget is the
	 * active widget. The script runs on the stacks above what is already on them (an event run from
	 * inside a script leaves the outer one's values alone), and they are put back when it ends.
	 * Stops after maxOps opcodes. A script that fails (that, an unknown opcode, a bad stack) is
	 * logged and ends; the game goes on. Widget ops queued by the script are sent when it ends,
	 * even when it fails.
	 */
	static void runScript(LoadRequest event, int maxOps, int warnOps) {
		Object[] args = event.handler;
		// Returns before any state has changed when the script can't be loaded.
		ScriptContext script = ModelGroup.loadDefinition((Integer) args[0], (byte) 2);
		if (script == null) {
			return;
		}

		int[] intLocals = new int[script.localIntCount];
		String[] stringLocals = new String[script.localStringCount];
		int ints = 0;
		int strings = 0;
		// Arguments after the id fill int locals and string locals with separate counters: (id, 5,
		// "a", 7) puts 5 and 7 in int locals 0 and 1 and "a" in string local 0. Arguments of other
		// types are skipped.
		for (int i = 1; i < args.length; ++i) {
			Object arg = event.resolveArgument(i);
			if (arg instanceof Integer) {
				intLocals[ints++] = (Integer) arg;
			} else if (arg instanceof String) {
				stringLocals[strings++] = (String) arg;
			}
		}

		// The active widget, the dot widget, the depth and the stack marks are saved first so that
		// finally can put them back, which lets one run start from inside another.
		Widget2 active = MenuAction2.activeComponent;
		Widget2 dot = TextureManager.sharedLoader;
		int depth = ScriptStack.depth;
		MenuAction2.activeComponent = event.widget;
		ScriptStack.depth = event.priority * -1353152335 * 1035246481;
		int intBase = ScriptStack.intStackSize;
		int stringBase = VarbitDefinition.cachedIndex;
		int frameBase = ScriptStack.frameCount;
		client.currentScript = script;
		// pc starts at -1 because it is incremented before each fetch.
		int pc = -1;
		int ops = 0;
		try {
			while (true) {
				// ops keeps counting across called scripts, since a call never resets it.
				if (++ops > maxOps) {
					throw new RuntimeException("script " + args[0] + " ran " + maxOps + " ops");
				}

				int op = script.opcodes[++pc];
				int operand = script.intOperands[pc];
				if (op >= 100) {
					// A handler result of 2 means no group knew the opcode.
					if (executeOp(op, script, operand == 1) == 2) {
						throw new IllegalStateException("opcode " + op);
					}

					continue;
				}

				switch (op) {
					case 0:
						pushInt(operand);
						break;
					case 1:
						pushInt(VarpBits.varpValues[operand]);
						break;
					case 2:
						VarpBits.varpValues[operand] = popInt();
						// The setting is reported only after the new value is stored.
						client.settingsChanged(operand);
						break;
					case 3:
						pushString(script.stringOperands[pc]);
						break;
					case 6:
						// Jumps are relative to the jump's own pc, and the loop adds one more, so
						// a jump at pc 5 with operand 3 runs pc 9 next.
						pc += operand;
						break;
					case 7:
					case 8:
					case 9:
					case 10:
					case 31:
					case 32: {
						// The right operand is on top of the stack: pushing 4 then 7 and running
						// op 9 tests 4 < 7.
						int right = popInt();
						int left = popInt();
						boolean jump = op == 7 ? left != right : op == 8 ? left == right : op == 9 ? left < right
								: op == 10 ? left > right : op == 31 ? left <= right : left >= right;
						if (jump) {
							pc += operand;
						}

						break;
					}
					case 21: {
						// A return with no frame left above this run's base ends the run.
						if (ScriptStack.frameCount == frameBase) {
							return;
						}

						ScriptFrame frame = ScriptStack.frames[--ScriptStack.frameCount];
						ScriptStack.frames[ScriptStack.frameCount] = null;
						script = frame.state;
						client.currentScript = script;
						// The saved pc is the call's own, so the loop's increment resumes just
						// after it.
						pc = frame.pc * -1591927667;
						intLocals = frame.intLocals;
						stringLocals = frame.stringLocals;
						break;
					}
					case 25:
						pushInt(ReverseComparator.getFlagBits(operand, 0));
						break;
					case 27:
						SettingsTask.setVarbit(operand, popInt(), (byte) 1);
						break;
					case 33:
						pushInt(intLocals[operand]);
						break;
					case 34:
						intLocals[operand] = popInt();
						break;
					case 35:
						pushString(stringLocals[operand]);
						break;
					case 36:
						stringLocals[operand] = popString();
						break;
					case 37: {
						// Joins the top operand strings, deepest first: "a", "b", "c" with operand
						// 3 become "abc", which replaces the three.
						VarbitDefinition.cachedIndex -= operand * 1053593547;
						int base = VarbitDefinition.cachedIndex * 1302830563;
						StringBuilder joined = new StringBuilder();
						for (int i = 0; i < operand; ++i) {
							joined.append(ScriptStack.stringStack[base + i]);
						}

						pushString(joined.toString());
						break;
					}
					case 38:
						popInt();
						break;
					case 39:
						popString();
						break;
					case 40: {
						ScriptContext callee = ModelGroup.loadDefinition(operand, (byte) 2);
						if (callee == null) {
							throw new IllegalStateException("script " + operand);
						}

						// The number of frames is capped by the array, and a deeper call fails the
						// script.
						if (ScriptStack.frameCount >= ScriptStack.frames.length) {
							throw new RuntimeException("script call depth");
						}

						int[] calleeInts = new int[callee.localIntCount];
						String[] calleeStrings = new String[callee.localStringCount];
						// Arguments come off the stacks in push order: with two int arguments, the
						// deeper value goes to local 0 and the top one to local 1.
						ScriptStack.intStackSize -= callee.intArgCount * 53690591;
						int intArgs = ScriptStack.intStackSize * 2002811679;
						for (int i = 0; i < callee.intArgCount; ++i) {
							calleeInts[i] = ScriptStack.intStack[intArgs + i];
						}

						VarbitDefinition.cachedIndex -= callee.stringArgCount * 1053593547;
						int stringArgs = VarbitDefinition.cachedIndex * 1302830563;
						for (int i = 0; i < callee.stringArgCount; ++i) {
							calleeStrings[i] = ScriptStack.stringStack[stringArgs + i];
						}

						ScriptFrame frame = new ScriptFrame();
						frame.state = script;
						frame.pc = pc * 2104231493;
						frame.intLocals = intLocals;
						frame.stringLocals = stringLocals;
						ScriptStack.frames[ScriptStack.frameCount++] = frame;
						script = callee;
						client.currentScript = script;
						pc = -1;
						intLocals = calleeInts;
						stringLocals = calleeStrings;
						break;
					}
					case 42:
						pushInt(LoginType.cacheRef.getIntChecked(operand, (byte) 0));
						break;
					case 43:
						LoginType.cacheRef.setIntAndNotify(operand, popInt(), (short) 0);
						break;
					case 47:
						pushString(LoginType.cacheRef.getStringChecked(operand, -439298997));
						break;
					case 48:
						LoginType.cacheRef.putStringNotify(operand, popString(), 0);
						break;
					case 60: {
						// If no case matches, control falls through to the next opcode.
						Integer target = (Integer) script.switches[operand].get(popInt());
						if (target != null) {
							pc += target;
						}

						break;
					}
					default:
						throw new IllegalStateException("opcode " + op);
				}
			}
		} catch (RuntimeException e) {
			((net.runelite.rs.api.RSClient) ReferenceList.gameClient).getLogger().warn("script {} failed", args[0], e);
		} finally {
			// These are restored even when the script fails, so a failed script leaves the stacks
			// at their entry marks.
			MenuAction2.activeComponent = active;
			TextureManager.sharedLoader = dot;
			ScriptStack.depth = depth;
			ScriptStack.intStackSize = intBase;
			VarbitDefinition.cachedIndex = stringBase;
			// Frames above the base are dropped and nulled, so a failure inside a called script
			// doesn't leave them behind.
			while (ScriptStack.frameCount > frameBase) {
				ScriptStack.frames[--ScriptStack.frameCount] = null;
			}

			// Queued widget requests go out after the state is restored, and then the queue is
			// emptied.
			for (int i = 0; i < ScriptStack.pending.size(); ++i) {
				WidgetLayout request = (WidgetLayout) ScriptStack.pending.get(i);
				ActionSender.sendItemAction(request.index * -1111556729, request.originX * 152044667, request.originY * 271727395,
						request.layer * -1314299657, "", 1905973140);
			}

			ScriptStack.pending.clear();
		}
	}

	/**
	 * Hands an opcode to the group that holds its range (2000-2999 are the by-id forms of the
	 * 1000-1999 widget ops). Returns 2 when no group takes it.
	 */
	static int executeOp(int op, ScriptContext script, boolean dot) {
		// group moves 2000-2999 down by 1000 to reuse the widget ranges, but the ranges tested on
		// op itself come first: 2550 goes to WorldMapSection, 2105 to the 1100 group and 2650 to
		// the 1600 group.
		int group = op < 3000 && op >= 2000 ? op - 1000 : op;
		if (op >= 2500 && op < 2600) {
			return WorldMapSection.executeScriptOp(op, script, dot, 0);
		} else if (op >= 2700 && op < 2800) {
			return VarcInt.runVarcOp(op, script, dot, (short) 3125);
		} else if (op >= 2800 && op < 2900) {
			return ScriptHelper.handleFontOp(op, script, dot, (byte) -2);
		} else if (group >= 1000 && group < 1100) {
			return WidgetFlags.runScriptOp(op, script, dot, 1000000000);
		} else if (group >= 1100 && group < 1200) {
			return HttpConnector.runWidgetOpcode(op, script, dot, 479246121);
		} else if (group >= 1200 && group < 1300) {
			return FrameSet.applyTransform(op, script, dot, 0);
		} else if (group >= 1300 && group < 1400) {
			return CachedRandomFile.runScript(op, script, dot, 0);
		} else if (group >= 1400 && group < 1500) {
			return ScriptHandler.runWidgetConfigOp(op, script, dot, (byte) 6);
		} else if (group >= 1500 && group < 1600) {
			return SettingsTask.runStatOp(op, script, dot, -2100000000);
		} else if (group >= 1600 && group < 1700) {
			return VarOpcodes.pushWidgetValue(op, script, dot, (byte) 0);
		} else if (group >= 1700 && group < 1800) {
			return SpriteModalWidget.executeWidgetIntOp(op, script, dot, 0);
		} else if (group >= 1800 && group < 1900) {
			return StringValueNode.handleStringOp(op, script, dot, 0);
		} else if (group >= 1900 && group < 2000) {
			return HealthBar.runScriptOp(op, script, dot, 0);
		} else if (op >= 3100 && op < 3200) {
			return Base64Codec.runScriptOpcode(op, script, dot, -1540107780);
		} else if (op >= 3300 && op < 3400) {
			return HttpConnector.runClientOpcode(op, script, dot, 2000000000);
		} else if (op >= 3400 && op < 3500) {
			return RestThreadFactory.executeScriptOp(op, script, dot, (byte) -1);
		} else if (op >= 3500 && op < 3600) {
			return ClanChannelMember.executeBoolOp(op, script, dot, 0);
		} else if (op >= 3600 && op < 3700) {
			return LayoutSpec.runScriptOp(op, script, dot, (byte) 0);
		} else if (op >= 3900 && op < 4000) {
			return ScriptHandler.runWidgetOp(op, script, dot, (byte) 7);
		} else if (op >= 4000 && op < 4100) {
			return VmOperations.executeOpcode(op, script, dot, 0);
		} else if (op >= 4100 && op < 4200) {
			return StringScriptOp.executeStringOp(op, script, dot, -2000000000);
		} else if (op >= 5000 && op < 5100) {
			return ScriptRunner.executeOpcode(op, script, dot, (byte) 0);
		} else if (op >= 5300 && op < 5400) {
			return SpriteModalWidget.executeWidgetStackOp(op, script, dot, (short) 256);
		} else if (op >= 5500 && op < 5600) {
			return WorldMapIcon.handleScriptOp(op, script, dot, 0);
		} else if (op >= 5600 && op < 5700) {
			return OccluderBounds.resetWorld(op, script, dot, 0);
		} else if (op >= 6200 && op < 6300) {
			return GameUtils.handleInterfaceOp(op, script, dot, 1000000000);
		} else if (op >= 6500 && op < 6600) {
			return ScriptCommands.executeOpcode(op, script, dot, 1725035078);
		} else if (op >= 6800 && op < 6900) {
			return ValueType.loadNamedString(op, script, dot, 0);
		} else if (op >= 7100 && op < 7200) {
			return PlayerCategory.updateVarbitFlag(op, script, dot, (byte) 0);
		}

		// Opcodes outside every range are offered to four handlers in turn, each one tried only
		// while the one before it returned 2.
		int result = MathUtils.getStatus(op, script, dot, 0);
		if (result == 2) {
			result = PathFinder.getMode(op, script, dot, 0);
		}

		if (result == 2) {
			result = SecureRandomHolder.resolveMode(op, script, dot, -907276343);
		}

		if (result == 2) {
			result = WorldOrderComparator.getStatusCode(op, script, dot, (byte) 0);
		}

		return result;
	}
}
