package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.runelite.rs.api.RSReflectionCheck;

public class ReflectionCheckData extends LinkedNode implements RSReflectionCheck {
	public static final int MAX_CAPACITY = 2048;

	static final int ONE = 1;
	static final byte ZERO = 0;
	static final int MARK = 89;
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
	 * Runs a widget script as an accumulator machine. It returns -2 when there is no script at
	 * that index, -1 when any exception occurs while running, and otherwise the accumulated result
	 * at opcode 0.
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
								// The widget id is built from two script words, the first in the
								// high 16 bits. Members items count only on a members world.
								Widget2 inventory = SpotAnimationDefinition.getTile((script[pc++] << 16) + script[pc++],
										(short) -15573);
								int itemId = script[pc++];
								if (itemId != -1) {
									if (guard == 103) {
										throw new IllegalStateException();
									}

									GraphicsState definition = KeyOrderComparator.loadDefinition(itemId, 1538813117);
									if (!definition.isMembers || client.isMembersWorld) {
										for (int slot = 0; slot < inventory.itemIds.length; ++slot) {
											// Inventory slots store the item id plus one.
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

								operand = SkillTable.xpTable[client.levels[script[pc++]] - 1];
							}

							if (7 == opcode) {
								if (guard == 103) {
									throw new IllegalStateException();
								}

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

												// The result is 999999999 if the item is present
												// anywhere and 0 otherwise.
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
								// Yields 1 or 0 for one bit of the varp value.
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

								// Opcodes 15 to 17 produce no operand. They select subtract,
								// divide or multiply for the next operand instead of the default
								// add.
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

								// The position is shifted right by 7, which is a division by 128
								// rounding down.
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
								operand = script[pc++];
							}

							// An operand-producing opcode applies the pending operator and then
							// resets it to add. An unknown opcode therefore adds 0.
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
						// Out-of-range indexes or failed lookups all end here.
						return -1;
					}
				}

				if (guard == 103) {
					throw new IllegalStateException();
				}
			}

			return -2;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ak.je(" + ')');
		}
	}

	/**
	 * Reads a count byte and then that many entries: a type byte (1 means string, anything else
	 * means int), a 24-bit key, and the value. A new table sized to a power of two for the count
	 * is created only when none is passed in.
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

	public Field[] getFields() {
		return this.fields;
	}

	public Method[] getMethods() {
		return this.methods;
	}

	public byte[][][] getArgs() {
		return this.args;
	}
}
