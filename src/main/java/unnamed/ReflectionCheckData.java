/*
 * Interprets widget scripts into one number taken from client state, decodes a counted list of
 * keyed int or string nodes into a NodeHashTable, and serves reflection checks sent by the server.
 * read parses a request and resolves each named field or method at once, recording a status for
 * each lookup that fails. answer then runs the checks on static members and writes the reply, and
 * answerPending does this for each queued request and queues the packet. The per-check arrays
 * filled by read share one index and have meaning only together, so answer works only on an object
 * built by read.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.runelite.rs.api.RSReflectionCheck;

public class ReflectionCheckData extends LinkedNode implements RSReflectionCheck {
	public static final int MAX_CAPACITY = 2048;

	static final int ONE = 1;
	static final byte ZERO = 0;
	static final int MARK = 89;
	/**
	 * Parallel per-check arrays, all sized by read to the check count and indexed by check number.
	 */
	int[] values;
	Method[] methods;
	int size;
	int index;
	int[] offsets;
	int[] sizes;
	byte[][][] args;
	Field[] fields;
	static int bufferFlag;
	static Loader[] caches;

	/**
	 * Runs script scriptIndex of widget as a flat word stream. Each opcode yields an operand that
	 * is folded into result by the pending operator (add by default), opcodes 15 to 17 set the
	 * operator for the next operand instead, and opcode 0 returns result. Returns -2 when the
	 * widget has no scripts or the index is out of range, and -1 if any step throws. Example: [20,
	 * 10, 16, 20, 2, 0] gives 0 + 10, then divides by 2 and returns 5.
	 */
	static final int evaluateScript(Widget2 widget, int scriptIndex, byte guard) {
		try {
			if (widget.scripts != null) {
				if (guard == 103) {
					throw new IllegalStateException();
				}

				if (scriptIndex < widget.scripts.length) {
					try {
						int[] script = widget.scripts[scriptIndex];
						int result = 0;
						int pc = 0;
						int operator = 0;

						while (true) {
							// An opcode's arguments follow it inline and are consumed with pc++ in
							// the order the opcode reads them.
							int opcode = script[pc++];
							int operand = 0;
							int nextOperator = 0;
							if (opcode == 0) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								return result;
							}

							if (opcode == 1) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								// The word after the opcode is the skill index.
								operand = client.currentLevels[script[pc++]];
							}

							if (opcode == 2) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								operand = client.levels[script[pc++]];
							}

							if (3 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								operand = client.experience[script[pc++]];
							}

							if (4 == opcode) {
								// Two words form a widget id, the first in the high 16 bits: words
								// 149 and 0 give 149 << 16 = 9764864.
								Widget2 inventory = SpotAnimationDefinition.getTile((script[pc++] << 16) + script[pc++],
										(short) -15573);
								int itemId = script[pc++];
								// An item id of -1 leaves the operand at 0.
								if (itemId != -1) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									GraphicsState definition = KeyOrderComparator.loadDefinition(itemId, 1538813117);
									// A members item counts only on a members world; otherwise the
									// operand stays 0.
									if (!definition.isMembers || client.isMembersWorld) {
										for (int slot = 0; slot < inventory.itemIds.length; ++slot) {
											// Slots hold the item id plus one, so id 995 matches a
											// slot value of 996; the quantities of every matching
											// slot add up.
											if (inventory.itemIds[slot] == 1 + itemId) {
												if (guard == 103) {
													throw new IllegalStateException();
												}

												operand += inventory.itemQuantities[slot];
											}
										}
									}
								}
							}

							if (5 == opcode) {
								operand = VarpBits.varpValues[script[pc++]];
							}

							if (opcode == 6) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								// Indexes the xp table at the level minus one; a level of 0 would
								// index -1 and throw, so the script returns -1.
								operand = SkillTable.xpTable[client.levels[script[pc++]] - 1];
							}

							if (7 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								// Integer arithmetic truncates: a varp of 1000 gives 100000 /
								// 46875 = 2.
								operand = VarpBits.varpValues[script[pc++]] * 100 / 46875;
							}

							if (opcode == 8) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								operand = -121558489 * RuneClient.localPlayer.combatLevel;
							}

							if (9 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								// Sums the levels of those of the 25 skills flagged in
								// SkillTable.MEMBERS_SKILLS.
								for (int skill = 0; skill < 25; ++skill) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									if (SkillTable.MEMBERS_SKILLS[skill]) {
										if (guard == 103) {
											throw new IllegalStateException();
										}

										operand += client.levels[skill];
									}
								}
							}

							if (opcode == 10) {
								Widget2 inventory = SpotAnimationDefinition.getTile((script[pc++] << 16) + script[pc++],
										(short) -20335);
								int itemId = script[pc++];
								if (-1 != itemId) {
									GraphicsState definition = KeyOrderComparator.loadDefinition(itemId, 1286453931);
									if (definition.isMembers && guard == 103) {
										throw new IllegalStateException();
									}

									if (!definition.isMembers || client.isMembersWorld) {
										for (int slot = 0; slot < inventory.itemIds.length; ++slot) {
											if (guard == 103) {
												throw new IllegalStateException();
											}

											if (1 + itemId == inventory.itemIds[slot]) {
												if (guard == 103) {
													throw new IllegalStateException();
												}

												// Any matching slot sets this fixed value and stops
												// the scan, so the opcode tests for presence rather
												// than counting.
												operand = 999999999;
												break;
											}
										}
									}
								}
							}

							if (11 == opcode) {
								operand = client.runEnergy * -532915775;
							}

							if (opcode == 12) {
								operand = client.weight * -806074421;
							}

							if (opcode == 13) {
								int varpValue = VarpBits.varpValues[script[pc++]];
								int bit = script[pc++];
								// Tests one bit of the varp: a value of 6 (binary 110) gives 1 for
								// bit 1 and 0 for bit 0.
								operand = (varpValue & 1 << bit) != 0 ? 1 : 0;
							}

							if (opcode == 14) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								int flagId = script[pc++];
								operand = ReverseComparator.getFlagBits(flagId, 1296861361);
							}

							if (15 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								// 15 selects subtract, 16 divide and 17 multiply; these opcodes
								// set no operand and leave result untouched until the next operand
								// opcode.
								nextOperator = 1;
							}

							if (opcode == 16) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								nextOperator = 2;
							}

							if (opcode == 17) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								nextOperator = 3;
							}

							if (18 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								operand = PageState.pendingCount * -1981589143
										+ (RuneClient.localPlayer.x * -1041677133 >> 7);
							}

							if (opcode == 19) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								operand = WorldMapRegion.instanceCount * -1682284031
										+ (RuneClient.localPlayer.y * 1623549859 >> 7);
							}

							if (opcode == 20) {
								// A literal operand: the next word itself.
								operand = script[pc++];
							}

							// An operand step applies the pending operator and then resets it to
							// add; an opcode not handled above also takes this path, with operand
							// 0.
							if (nextOperator == 0) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

								if (0 == operator) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									result += operand;
								}

								if (1 == operator) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									result -= operand;
								}

								if (operator == 2) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									// Division by zero is skipped, leaving result unchanged.
									if (operand != 0) {
										if (guard == 103) {
											throw new IllegalStateException();
										}

										result /= operand;
									}
								}

								if (operator == 3) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									result *= operand;
								}

								operator = 0;
							} else {
								operator = nextOperator;
							}
						}
					} catch (Exception e) {
						// Any exception, such as reading past the end of the script or of a lookup
						// table, gives -1.
						return -1;
					}
				}

				if (guard == 103) {
					throw new IllegalStateException();
				}
			}

			// Reached when scripts is null or scriptIndex is not below its length.
			return -2;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ak.je(" + ')');
		}
	}

	/**
	 * Reads a u8 count, then for each entry a type byte (1 for a string, anything else for an
	 * int), a 3-byte key from readMedium and the value, and puts a StringNode or IntegerNode2
	 * under that key. A null table is replaced by one sized from count through
	 * BitUtils.ceilPowerOfTwo; a given table is added to and returned. A count of 0 returns the
	 * table with nothing added.
	 */
	static final NodeHashTable decodeEntries(ByteBuffer2 buffer, NodeHashTable table, int guard) {
		try {
			int count = buffer.readUnsignedByte((short) 3189);
			if (null == table) {
				if (guard != 1337986767) {
					throw new IllegalStateException();
				}

				int capacity = BitUtils.ceilPowerOfTwo(count);
				table = new NodeHashTable(capacity);
			}

			for (int entry = 0; entry < count; ++entry) {
				if (guard != 1337986767) {
					throw new IllegalStateException();
				}

				int flag;
				if (buffer.readUnsignedByte((short) 26323) == 1) {
					if (guard != 1337986767) {
						throw new IllegalStateException();
					}

					flag = 1;
				} else {
					flag = 0;
				}

				int isString = flag;
				int key = buffer.readMedium(1156785269);
				Object node;
				if (isString != 0) {
					if (guard != 1337986767) {
						throw new IllegalStateException();
					}

					StringNode stringNode = new StringNode(buffer.readString(1997220832));
					node = stringNode;
				} else {
					IntegerNode2 intNode = new IntegerNode2(buffer.readInt((byte) 100));
					node = intNode;
				}

				table.put((LinkedNode) node, key);
			}

			return table;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ak.c(" + ')');
		}
	}

	/** The checks a reflection check request can ask for. */
	static final int GET_FIELD = 0;
	static final int SET_FIELD = 1;
	static final int FIELD_MODIFIERS = 2;
	static final int INVOKE = 3;
	static final int METHOD_MODIFIERS = 4;

	/**
	 * Reads a request (ServerPacket.REFLECTION_CHECK): [id int][count u8], then per check its kind
	 * (u8), class and member name (strings); a SET_FIELD adds the int to store; INVOKE and
	 * METHOD_MODIFIERS add the parameter count (u8), the parameter and return class names (a primitive
	 * by its code, as Response.loadClassByName reads it: I, J, Z ... or void), and
	 * INVOKE the arguments as [length int][bytes] each. index keeps the id, size the count, and per
	 * check values its kind, offsets the int to store, fields or methods the member, looked up here,
	 * args the arguments, and sizes 0, or the error status of a check whose member is not found.
	 */
	static ReflectionCheckData read(ByteBuffer2 buffer) {
		ReflectionCheckData request = new ReflectionCheckData();
		request.index = buffer.readInt(0);
		int count = request.size = buffer.readUnsignedByte(0);
		request.values = new int[count];
		request.offsets = new int[count];
		request.sizes = new int[count];
		request.fields = new Field[count];
		request.methods = new Method[count];
		request.args = new byte[count][][];
		for (int check = 0; check < count; ++check) {
			int kind = request.values[check] = buffer.readUnsignedByte(0);
			String className = buffer.readString(0);
			String name = buffer.readString(0);
			String[] types = new String[0];
			// returnType stays null for every kind except INVOKE and METHOD_MODIFIERS, and that
			// null later selects a field lookup.
			String returnType = null;
			if (kind == SET_FIELD) {
				request.offsets[check] = buffer.readInt(0);
			} else if (kind == INVOKE || kind == METHOD_MODIFIERS) {
				types = new String[buffer.readUnsignedByte(0)];
				for (int i = 0; i < types.length; ++i) {
					types[i] = buffer.readString(0);
				}

				returnType = buffer.readString(0);
				if (kind == INVOKE) {
					request.args[check] = new byte[types.length][];
					for (int i = 0; i < types.length; ++i) {
						// Each argument arrives as its own length-prefixed blob and is kept as raw
						// bytes; answer parses it once the resolved method gives the parameter
						// types.
						request.args[check][i] = new byte[buffer.readInt(0)];
						buffer.readBytes(request.args[check][i], 0, request.args[check][i].length, 0);
					}
				}
			}

			// Every byte of this check has been consumed already, so a failed lookup leaves the
			// buffer aligned on the next check.
			try {
				if (returnType == null) {
					// getDeclaredField finds a field of any access declared in this exact class,
					// but not an inherited one.
					request.fields[check] = Response.loadClassByName(className, (short) 251).getDeclaredField(name);
				} else {
					Class[] parameters = new Class[types.length];
					for (int i = 0; i < types.length; ++i) {
						parameters[i] = Response.loadClassByName(types[i], (short) 251);
					}

					request.methods[check] = Response.loadClassByName(className, (short) 251).getDeclaredMethod(name, parameters);
					// Compares Class identity, so a method with a matching name and parameters but
					// a different return type counts as not found, status -2.
					if (request.methods[check].getReturnType() != Response.loadClassByName(returnType, (short) 251)) {
						throw new NoSuchMethodException(returnType + " " + name);
					}
				}
			} catch (Exception e) {
				// A non-zero status marks the check, so answer replies to it with only this byte.
				request.sizes[check] = status(e);
			}
		}

		return request;
	}

	/** The error status of a check: -1 no such class, -2 no such member, -3 not allowed, -4 the method threw, -5 other. */
	static int status(Exception e) {
		// Any exception not listed maps to -5, for example the IllegalArgumentException for an
		// unsupported parameter type or a NullPointerException.
		return e instanceof ClassNotFoundException ? -1 : e instanceof NoSuchFieldException || e instanceof NoSuchMethodException ? -2
				: e instanceof SecurityException || e instanceof IllegalAccessException || e instanceof java.lang.reflect.InaccessibleObjectException ? -3 : e instanceof InvocationTargetException ? -4 : -5;
	}

	/**
	 * Runs the checks of this request on static members and writes the reply: [id int], then per
	 * check a status byte, negative for an error (see status), else 0 and the value: an int for
	 * GET_FIELD and the modifiers, nothing for SET_FIELD; for INVOKE the status gives what the
	 * method returned: 0 nothing, 1 a number (long follows), 2 a string (string follows), 3 another
	 * object. INVOKE arguments are read by parameter type: an int, long, boolean (one byte) or string.
	 */
	void answer(ByteBuffer2 out) {
		out.writeInt(this.index, 0);
		for (int check = 0; check < this.size; ++check) {
			// Non-zero means read could not resolve the member; only that status is sent.
			if (this.sizes[check] != 0) {
				out.writeByte(this.sizes[check], 0);
				continue;
			}

			try {
				Field field = this.fields[check];
				Method method = this.methods[check];
				switch (this.values[check]) {
					case GET_FIELD:
						field.setAccessible(true);
						// getInt(null) reads a static field; an instance field throws
						// NullPointerException and a field that cannot widen to int throws
						// IllegalArgumentException, both status -5. Both come before the first
						// write, so a failure writes only the status byte.
						int value = field.getInt(null);
						out.writeByte(0, 0);
						out.writeInt(value, 0);
						break;
					case SET_FIELD:
						field.setAccessible(true);
						// Setting a static final field throws IllegalAccessException even after
						// setAccessible, giving status -3.
						field.setInt(null, this.offsets[check]);
						out.writeByte(0, 0);
						break;
					case FIELD_MODIFIERS:
					case METHOD_MODIFIERS:
						out.writeByte(0, 0);
						// read resolves a field for FIELD_MODIFIERS and a method for
						// METHOD_MODIFIERS, and the null test picks whichever exists.
						out.writeInt(field != null ? field.getModifiers() : method.getModifiers(), 0);
						break;
					// Covers INVOKE and any unknown kind; an unknown kind with a resolved field
					// has no method, so getParameterTypes throws NullPointerException and the
					// check gets -5.
					default:
						Class[] types = method.getParameterTypes();
						Object[] arguments = new Object[types.length];
						for (int i = 0; i < types.length; ++i) {
							ByteBuffer2 in = new ByteBuffer2(this.args[check][i]);
							// An int reads 4 bytes, a long 8, a boolean is one byte equal to 1 for
							// true, and a String goes through readString; any other type yields
							// null.
							arguments[i] = types[i] == int.class ? (Object) in.readInt(0) : types[i] == long.class ? (Object) in.readLong(0)
									: types[i] == boolean.class ? (Object) (in.readUnsignedByte(0) == 1) : types[i] == String.class ? in.readString(0) : null;
							if (arguments[i] == null) {
								throw new IllegalArgumentException(types[i].getName());
							}
						}

						method.setAccessible(true);
						// Static call; an exception from the method body arrives wrapped in
						// InvocationTargetException, status -4. The call comes before any byte is
						// written, so a failure still writes a single status byte.
						Object result = method.invoke(null, arguments);
						if (result instanceof Number) {
							out.writeByte(1, 0);
							// Any Number widens to long: an Integer 7 writes status 1 and then 7L,
							// and a Double 2.9 writes 2.
							out.writeLong(((Number) result).longValue());
						} else if (result instanceof String) {
							out.writeByte(2, 0);
							out.writeString((String) result, 0);
						} else {
							// A void method returns null, giving status 0; a Boolean, an array or
							// any other object gives 3, with no value.
							out.writeByte(result == null ? 0 : 3, 0);
						}
				}
			} catch (Exception e) {
				out.writeByte(status(e), 0);
			}
		}
	}

	/** Answers the requests the server sent, each with one REFLECTION_CHECK_REPLY, in the order asked. */
	static void answerPending() {
		// Drains the shared queue until poll returns null, sending one reply per request in queue
		// order.
		for (ReflectionCheckData request; (request = (ReflectionCheckData) BufferWriter.pendingChecks.poll()) != null; ) {
			// Scratch buffer: answer writes into it, and its write offset then gives the reply
			// length.
			ByteBuffer2 reply = new ByteBuffer2(5000);
			request.answer(reply);
			int length = reply.offset * -1580887457;
			ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.REFLECTION_CHECK_REPLY, client.packetWriter.isaacCipher, 0);
			// The packet body is the length as a short followed by that many reply bytes; the
			// packet is queued on the writer, not sent here.
			packet.packetBuffer.writeShort(length, 0);
			packet.packetBuffer.writeBytes(reply.array, 0, length, 0);
			client.packetWriter.queueOutgoing(packet, 0);
		}
	}

	/**
	 * Returns the live array; an entry is null where the check resolved a method or failed its
	 * lookup.
	 */
	public Field[] getFields() {
		return this.fields;
	}

	public Method[] getMethods() {
		return this.methods;
	}

	/**
	 * args[check] is null for every check that is not INVOKE.
	 */
	public byte[][][] getArgs() {
		return this.args;
	}
}
