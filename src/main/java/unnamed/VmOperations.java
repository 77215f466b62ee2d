/*
 * Base node for objects that write to a ByteBuffer2 and set, reset, push, pop or apply state on a
 * Canvas2, all through abstract hooks that subclasses implement. Its static executeOpcode
 * interprets the integer arithmetic and bit-manipulation opcodes of a script VM. Each handled
 * opcode reads its operands from the shared ScriptStack.intStack and leaves one result at the top,
 * returning 1; other opcodes are left to the caller. Runtime failures, such as a division by zero,
 * leave through Rectangle.wrapException.
 */
package unnamed;

public abstract class VmOperations extends LinkedNode {

	static final int SIZE = 7;


	abstract void flushPending(ByteBuffer2 buf);

	abstract void writeBytes(ByteBuffer2 buf,byte val);

	abstract void applyFrame(Canvas2 res);

	VmOperations() {

	}

	abstract void writeLength(ByteBuffer2 buf);

	abstract void writeFooter(ByteBuffer2 buf);

	abstract void setFrameValue(Canvas2 res,int val);

	abstract void resetFrame(Canvas2 res);

	abstract void pushFrame(Canvas2 res);

	abstract void popFrame(Canvas2 res);

	// Arithmetic and bit opcodes working on the int stack; returns 2 when the opcode is not handled here.
	static int executeOpcode(int opcode, ScriptContext context, boolean flag, int currentTarget) {
		try {
			if (opcode == 4000) {
				if ((currentTarget) == -197271662) {
					throw new IllegalStateException();
				}

				// Operands sit in consecutive slots, the first-pushed lowest: int1 at the lowered
				// size index and int2 just above it. After the size is raised again the result
				// goes into the top slot. Most opcodes below repeat this pattern.
				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 + int2;
				return 1;
			}

			if (opcode == 4001) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 - int2;
				return 1;
			}

			if (opcode == 4002) {
				if ((currentTarget) == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 * int2;
				return 1;
			}

			if (4003 == opcode) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// Integer division truncates toward zero, so -7 / 2 gives -3; int2 of 0 throws
				// ArithmeticException, which the catch wraps.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 / int2;
				return 1;
			}

			if (opcode == 4004) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				int int1 = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// Math.random lies in [0, 1), so int1 = 10 gives 0 to 9; 4005 raises the bound by
				// one so that 10 can also come out.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = (int) (Math.random() * int1);
				return 1;
			}

			if (opcode == 4005) {
				int int1 = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = (int) (Math.random() * (1 + int1));
				return 1;
			}

			if (4006 == opcode) {
				ScriptStack.intStackSize -= 268452955;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				int int3 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 2];
				int int4 = ScriptStack.intStack[3 + ScriptStack.intStackSize * 2002811679];
				int int5 = ScriptStack.intStack[4 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// Maps int5 from the range int3..int4 onto int1..int2: int1 0, int2 100, int3 10,
				// int4 20 and int5 15 give 0 + 100*5/10 = 50. Equal int3 and int4 divide by zero.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = (int1 + (int2 - int1) * (int5 - int3) / (int4 - int3));
				return 1;
			}

			if (4007 == opcode) {
				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// Adds int2 percent of int1, truncated: int1 200 and int2 15 give 200 + 30 = 230.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 + (int2 * int1 / 100);
				return 1;
			}

			if (opcode == 4008) {
				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// Shift binds tighter than OR, so bit int2 of int1 is set; Java uses only the low
				// five bits of the shift count, so int2 32 acts as 0.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 | 1 << int2;
				return 1;
			}

			if (opcode == 4009) {
				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// -1 - (1 << int2) equals the complement of that bit, so the AND clears it: int1 7
				// and int2 1 give 5.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 & -1 - (1 << int2);
				return 1;
			}

			if (opcode == 4010) {
				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
				ScriptStack.intStackSize += 53690591;
				int bitSet;
				// Pushes 1 when bit int2 of int1 is set and 0 otherwise.
				if (0 != (int1 & 1 << int2)) {
					if ((currentTarget) == -197271662) {
						throw new IllegalStateException();
					}

					bitSet = 1;
				} else {
					bitSet = 0;
				}
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = bitSet;
				return 1;
			}
			if (opcode == 4011) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}



				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				// The remainder takes the sign of int1, so -7 % 3 gives -1; int2 of 0 throws.
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 % int2;
				return 1;
			}

			if (4012 == opcode) {
				if ((currentTarget) == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
				int int2 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
				// A zero base yields 0 for every exponent, 0 included. Otherwise Math.pow is cast
				// to int, which saturates, so 2 to the 40 gives Integer.MAX_VALUE and a negative
				// exponent such as 2 to the -1 truncates to 0.
				if (int1 == 0) {
					if ((currentTarget) == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
				} else {
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = (int) Math.pow(int1, int2);
				}
				return 1;
			}

			if (opcode == 4013) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
				int int2 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
				if (0 == int1) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
					return 1;
				}


				// Takes the int2-th root of int1: 0 gives Integer.MAX_VALUE, 1 the base itself,
				// and 2 to 4 use sqrt, cbrt and a double sqrt. Other values use Math.pow(int1,
				// 1/int2), so 81 with 4 gives 3. Even roots of a negative base give NaN, which
				// casts to 0.
				switch (int2) {
					case 0:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = Integer.MAX_VALUE;
						break;
					case 1:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = int1;
						break;
					case 2:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = (int) Math.sqrt(int1);
						break;
					case 3:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = (int) Math.cbrt(int1);
						break;
					case 4:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = (int) Math.sqrt(Math.sqrt(int1));
						break;
					default:
						ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = (int) Math.pow(int1, 1.0D / int2);
						break;
				}

				return 1;
			}

			if (4014 == opcode) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 & int2;
				return 1;
			}

			if (opcode == 4015) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				ScriptStack.intStackSize -= 107381182;
				int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = int1 | int2;
				return 1;
			}

			if (4018 == opcode) {
				ScriptStack.intStackSize -= 161071773;
				// Operands are widened to long, so int1 * int3 cannot overflow before the division
				// by int2: 1000000 * 3000 / 2000 gives 1500000 although the product exceeds int
				// range. The quotient is cast back to int.
				long long1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
				long long2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				long long3 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 2];
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = (int) (long1 * long3 / long2);
				return 1;
			}

			if (4025 == opcode) {
				if (currentTarget == -197271662) {
					throw new IllegalStateException();
				}

				// Replaces the top value with BitUtils.countSetBits of it.
				int bitValue = BitUtils.countSetBits(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679]);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = bitValue;
				return 1;
			} else {
				if (4026 == opcode) {
					ScriptStack.intStackSize -= 107381182;
					int int1 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
					int int2 = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
					ScriptStack.intStackSize += 53690591;
					// Shift binds tighter than XOR, so bit int2 of int1 is flipped: int1 5 and
					// int2 0 give 4.
					ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = 1 << int2 ^ int1;
					return 1;
				}

				if (opcode == 4027) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStackSize -= 161071773;
					int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
					int int2 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
					int int3 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 2];
					ScriptStack.intStackSize += 53690591;
					// Three operands go to KitDefinition.packBits and its result is pushed; 4028
					// does the same with WorldMapRectangle.clearBits, which 4030 also uses for its
					// first step.
					ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = KitDefinition.packBits(int1, int2, int3, 1490798161);
					return 1;
				}

				if (opcode == 4028) {
					ScriptStack.intStackSize -= 161071773;
					int int1 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
					int int2 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
					int int3 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2];
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = WorldMapRectangle.clearBits(int1, int2, int3, 1753793879);
					return 1;
				}

				if (4029 == opcode) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStackSize -= 161071773;
					int int1 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
					int int2 = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
					int int3 = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 2];
					// Extracts bits int2 through int3 of int1. Shifting left by 31 - int3 drops
					// the higher bits, and the unsigned right shift by that amount plus int2 drops
					// the lower ones, since addition binds tighter than >>>. With int1 108, int2 2
					// and int3 4 the shifts are 27 and 29, giving 3.
					int3 = -int3 + 31;
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = (int1 << int3) >>> int3 + int2;
					return 1;
				}

				if (4030 == opcode) {
					if ((currentTarget) == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStackSize -= 214762364;
					int int1 = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
					int int2 = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
					int int3 = ScriptStack.intStack[2 + ScriptStack.intStackSize * 2002811679];
					int int4 = ScriptStack.intStack[3 + 2002811679 * ScriptStack.intStackSize];
					// The field from bit int3 to bit int4 is cleared first. int2 is then capped at
					// the value from BitUtils.lowBitMask and ORed in at bit int3.
					int int5 = WorldMapRectangle.clearBits(int1, int3, int4, 1753793879);
					// The field is int4 - int3 + 1 bits wide, so bits 4 to 7 give a width of 4.
					int max = BitUtils.lowBitMask(1 + (int4 - int3));
					if (int2 > max) {
						if (currentTarget == -197271662) {
							throw new IllegalStateException();
						}

						int2 = max;
					}

					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = int5 | int2 << int3;
					return 1;
				}

				if (opcode == 4032) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					// Works on the top value in place without changing the stack size; 4033 does
					// the same with DefaultsGroup.lookupWord.
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = VarbitDefinition.lookupMask(ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1],657760700);
					return 1;
				}

				if (4033 == opcode) {
					ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1] = DefaultsGroup.lookupWord(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 - 1],(byte) 126);
					return 1;
				}

				if (opcode == 4034) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					ScriptStack.intStackSize -= 107381182;
					// Two operands in, one result out from FriendList.computeAngle.
					int angle = FriendList.computeAngle(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679], ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1], 37576687);
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = angle;
					return 1;
				}

				if (4035 == opcode) {
					if (currentTarget == -197271662) {
						throw new IllegalStateException();
					}

					// Replaces the top value with its absolute value; by Math.abs's definition
					// Integer.MIN_VALUE stays negative.
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = Math.abs(ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1]);
					return 1;
				}
				return 2;
			}
		} catch (RuntimeException ex) {
			// Every runtime failure, such as a division by zero or a stack index out of range, is
			// rethrown through Rectangle.wrapException.
			throw Rectangle.wrapException(ex, "ds.an(" + ')');
		}
	}

}
