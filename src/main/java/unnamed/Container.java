/*
 * Container holds an id, a flags word and an ordered list of VmOperations children read from a
 * ByteBuffer2, and replays those children onto a Canvas2. The constructor calls readFrom, which
 * reads the id and flags and then a run of type-byte-prefixed children, each of which reads its
 * own payload. The apply methods compare the canvas id and version against this container's id and
 * flags, call setFrameValue on each child in read order, and only then change canvas.version. Any
 * mismatch throws before a child runs, leaving the canvas untouched.
 */
package unnamed;

public class Container {
	static final int TYPE_FOUR = 4;
	/**
	 * Initial value only: every constructor call goes through readFrom, which overwrites it before
	 * any apply method can see it.
	 */
	int flags = 1937070555;
	/**
	 * Children sit in the order they were read from the buffer, and every apply method walks them
	 * in that same order.
	 */
	IterableNodeDeque children = new IterableNodeDeque();
	static final int TYPE_SIX = 6;
	static final int TYPE_TWO = 2;
	static final int TYPE_THREE = 3;
	long id;
	static final int TYPE_ONE = 1;
	static final int TYPE_EIGHT = 8;
	static final int TYPE_FOURTEEN = 14;
	static final int TYPE_TWO_ALT = 2;

	/**
	 * Applies all child operations when the canvas id and version match this container's id and flags,
	 * then advances the canvas version. Throws RuntimeException("") on mismatch.
	 */
	public void applyAll(Canvas2 canvas) {
		// Both sides of each test are multiplied by constants before comparing, so id and flags
		// are matched in their stored scaled form; if either test fails, nothing is applied and
		// canvas.version is left alone.
		if (canvas.id * 7566432724483654547L == -6674799221148244799L * id && -932928373 * canvas.version == 304285101 * flags) {
			VmOperations op = (VmOperations) children.firstLinkedNode();
			while (op != null) {
				// Every child gets the same fixed second argument, whatever its position in the
				// list.
				op.setFrameValue(canvas, -538131930);
				op = (VmOperations) children.nextNode();
			}
			// Changed only after every child has run; if a child throws, the version keeps its old
			// value.
			canvas.version += 1250665251;
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Creates a Container by reading it from the buffer.
	 */
	public Container(ByteBuffer2 buffer) {
		// The limit -2121541233 is below -2058659246, so none of readFrom's limit checks fire and
		// every known type byte is accepted.
		readFrom(buffer, -2121541233);
	}

	/**
	 * Like applyAll, with an extra mode argument.
	 */
	public void applyGuarded(Canvas2 canvas, byte mode) {
		try {
			// Every RuntimeException in this block is caught below and rethrown as whatever
			// Rectangle.wrapException returns. That covers the empty-message mismatches and the
			// IllegalStateException for mode 2.
			if (canvas.id * 7566432724483654547L == -6674799221148244799L * id) {
				// Mode 2 fails as soon as the id matches, before the version is compared.
				if (mode == 2) {
					throw new IllegalStateException();
				}

				if (-932928373 * canvas.version == 304285101 * flags) {
					VmOperations op = (VmOperations) children.firstLinkedNode();
					while (op != null) {
						if (mode == 2) {
							return;
						}
						op.setFrameValue(canvas, -538131930);
						op = (VmOperations) children.nextNode();
					}
					canvas.version += 1250665251;
				} else {
					if (mode == 2) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
			} else {
				throw new RuntimeException("");
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "eo.p(" + ')');
		}
	}

	/**
	 * Reads the id, the flags and then a list of child operations, each starting with a type byte
	 * and ended by a type byte of 0. Supported type bytes: 1(StringValueNode), 2(ByteValueEntry),
	 * 3(KeyedStringEntry), 4(StatusFlags), 5(PageState), 6(IntEntry), 7(RegionBounds), 8(IntPairEntry),
	 * 9(LongValueEntry), 10(TextValueEntry), 11(ArrayEntry), 12(StringOption), 13(Record),
	 * 14(ScriptStateCodec), 15(MapSceneRenderer).
	 *
	 * Throws RuntimeException("") for unknown type bytes.
	 */
	void readBody(ByteBuffer2 buffer) {
		// Same wire format as readFrom, but with no limit checks and no exception wrapping.
		id = buffer.readLong(534217611) * -2824239455740433599L;
		flags = buffer.readInt((byte) 100) * -1937070555;
		int kind = buffer.readUnsignedByte((short) 21148);
		// A first type byte of 0 leaves children empty; each later type byte is read right after
		// the previous child's payload.
		while (0 != kind) {
			VmOperations op;
			if (kind == TYPE_THREE) {
				op = new KeyedStringEntry(this);
			} else if (kind == TYPE_ONE) {
				op = new StringValueNode(this);
			} else if (kind == 13) {
				op = new Record(this);
			} else if (TYPE_FOUR == kind) {
				op = new StatusFlags(this);
			} else if (kind == TYPE_SIX) {
				op = new IntEntry(this);
			} else if (kind == 5) {
				op = new PageState(this);
			} else if (kind == TYPE_TWO_ALT) {
				op = new ByteValueEntry(this);
			} else if (7 == kind) {
				op = new RegionBounds(this);
			} else if (TYPE_FOURTEEN == kind) {
				op = new ScriptStateCodec(this);
			} else if (kind == TYPE_EIGHT) {
				op = new IntPairEntry(this);
			} else if (9 == kind) {
				op = new LongValueEntry(this);
			} else if (10 == kind) {
				op = new TextValueEntry(this);
			} else if (11 == kind) {
				op = new ArrayEntry(this);
			} else if (12 == kind) {
				op = new StringOption(this);
			} else if (15 != kind) {
				throw new RuntimeException("");
			} else {
				op = new MapSceneRenderer(this);
			}
			// The child reads its own payload at the current offset, which puts the buffer on the
			// next type byte.
			op.writeBytes(buffer, (byte) -81);
			children.addTail(op);
			kind = buffer.readUnsignedByte((short) 12204);
		}
	}

	/**
	 * When limit >= -2058659246, types 3, 4, 10, 11, 12, 13 and 14 throw IllegalStateException,
	 * and types 5, 6, 7 and 9 return early. Types 1, 2, 8 and 15 are never gated by limit.
	 */
	void readFrom(ByteBuffer2 buffer, int limit) {
		try {
			id = buffer.readLong(1200448791) * -2824239455740433599L;
			flags = buffer.readInt((byte) 63) * -1937070555;
			int kind = buffer.readUnsignedByte((short) 25063);
			while (0 != kind) {
				VmOperations op;
				if (kind == TYPE_THREE) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new KeyedStringEntry(this);
				} else if (kind == TYPE_ONE) {
					op = new StringValueNode(this);
				} else if (kind == 13) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new Record(this);
				} else if (TYPE_FOUR == kind) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new StatusFlags(this);
				} else if (kind == TYPE_SIX) {
					if (limit >= -2058659246) {
						// An early return keeps id, flags and the children read so far, and leaves
						// the buffer just past this type byte.
						return;
					}
					op = new IntEntry(this);
				} else if (kind == 5) {
					if (limit >= -2058659246) {
						return;
					}
					op = new PageState(this);
				} else if (kind == TYPE_TWO_ALT) {
					op = new ByteValueEntry(this);
				} else if (7 == kind) {
					if (limit >= -2058659246) {
						return;
					}
					op = new RegionBounds(this);
				} else if (TYPE_FOURTEEN == kind) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new ScriptStateCodec(this);
				} else if (kind == TYPE_EIGHT) {
					op = new IntPairEntry(this);
				} else if (9 == kind) {
					if (limit >= -2058659246) {
						return;
					}
					op = new LongValueEntry(this);
				} else if (10 == kind) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new TextValueEntry(this);
				} else if (11 == kind) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new ArrayEntry(this);
				} else if (12 == kind) {
					if (limit >= -2058659246) {
						throw new IllegalStateException();
					}
					op = new StringOption(this);
				} else if (15 != kind) {
					throw new RuntimeException("");
				} else {
					op = new MapSceneRenderer(this);
				}
				op.writeBytes(buffer, (byte) -41);
				children.addTail(op);
				kind = buffer.readUnsignedByte((short) 27396);
			}
		} catch (RuntimeException e) {
			// The label string is passed with the exception so the wrapped error names this
			// method.
			throw Rectangle.wrapException(e, "eo.c(" + ')');
		}
	}

	/**
	 * Applies all child operations when the canvas id and version match, then advances the canvas
	 * version. Throws RuntimeException("") on mismatch.
	 */
	public void applyOnce(Canvas2 canvas) {
		// This method uses its own multiplier pair for the version test and its own increment
		// below, so which canvas.version it accepts is set separately from applyAll.
		if (canvas.id * 7566432724483654547L == -6674799221148244799L * id && 1512720442 * canvas.version == -1351826642 * flags) {
			VmOperations op = (VmOperations) children.firstLinkedNode();
			while (op != null) {
				op.setFrameValue(canvas, -538131930);
				op = (VmOperations) children.nextNode();
			}
			canvas.version += 477948054;
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Applies all child operations when the canvas id and version match, RuntimeException("") otherwise.
	 */
	public void applyChecked(Canvas2 canvas) {
		// Same id test, version test and increment as applyAll.
		if (canvas.id * 7566432724483654547L == -6674799221148244799L * id && -932928373 * canvas.version == 304285101 * flags) {
			VmOperations op = (VmOperations) children.firstLinkedNode();
			while (op != null) {
				op.setFrameValue(canvas, -538131930);
				op = (VmOperations) children.nextNode();
			}
			canvas.version += 1250665251;
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Applies all child operations when the canvas id and version match, then changes the canvas
	 * version. RuntimeException("") on mismatch.
	 */
	public void applyReverse(Canvas2 canvas) {
		if (canvas.id * 7566432724483654547L == -6674799221148244799L * id && -932928373 * canvas.version == 304285101 * flags) {
			VmOperations op = (VmOperations) children.firstLinkedNode();
			while (op != null) {
				op.setFrameValue(canvas, -538131930);
				op = (VmOperations) children.nextNode();
			}
			// The increment here differs from applyAll's, so this method leaves canvas.version at
			// a different value.
			canvas.version += -686878658;
		} else {
			throw new RuntimeException("");
		}
	}
}
