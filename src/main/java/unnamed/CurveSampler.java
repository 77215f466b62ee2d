/*
 * Decodes a keyed curve from a ByteBuffer2 and precomputes one float per integer index across the
 * keys' span, so later lookups are plain array reads. Each decode path reads a header and a chain
 * of MapRegion keys, then fixes startIndex and endIndex from the first and last key. It fills
 * samples through CurveMath.evaluateSpline, drops keys, and computes headValue and tailValue for
 * indices outside the span. The sample methods read only samples, headValue and tailValue, while
 * the key-search methods read keys and share cursor. Two static helpers, for a script stack and a
 * character set, sit alongside.
 */
package unnamed;

public class CurveSampler {

	/**
	 * Set by the constructor and by each key search that moves cursor; no shown code clears it.
	 */
	boolean dirty;

	boolean closed;

	/**
	 * Holds the second mode byte of the header; the first mode byte is decoded but not kept.
	 */
	ModeEnum startRef;

	ModeEnum endRef;

	/**
	 * True when the header's flag byte is non-zero.
	 */
	boolean wrapping;

	boolean resetPending;

	float offset;

	float baseline;

	float[] leftTangents = new float[4];

	/**
	 * Key index of the last search result, stored scaled: the searches read it as cursor *
	 * 463695583 and write it as 1865665823 * index, so any new reader or writer must use the same
	 * products.
	 */
	int cursor;

	float[] rightTangents = new float[4];

	/**
	 * Stored scaled, from the last key's regionId; read it through getEndIndex or an equivalent
	 * getter, not directly.
	 */
	int endIndex;

	/**
	 * One value per index from the start index to the end index inclusive; slot 0 belongs to the
	 * start index.
	 */
	float[] samples;

	/**
	 * Stored scaled, from the first key's regionId; read it through getStartIndex or an equivalent
	 * getter.
	 */
	int startIndex;

	/**
	 * Curve value one step before the start index, returned for every index below the range.
	 */
	float headValue;

	/**
	 * Ordered key chain the searches walk; each decode sets it to null once samples are filled.
	 */
	MapRegion[] keys;

	/**
	 * Curve value one step past the end index, returned for every index above the range.
	 */
	float tailValue;

	/**
	 * Decodes the header and keys, precomputes the sample table and returns the key count; guard
	 * must be 675038512 wherever a checked branch or loop body runs, or IllegalStateException is
	 * thrown.
	 */
	int load(ByteBuffer2 buffer, int baseId, int guard) {
		try {
			// Field order is fixed: key count as an unsigned short, three mode bytes, a flag byte,
			// then the keys, so reordering these reads misreads every later field.
			int count = buffer.readUnsignedShort((byte) 2);

			// The result is discarded, but the read still advances the buffer past this byte.
			ModeEnum.forValue(buffer.readUnsignedByte((short) 31981));

			this.startRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 27494));

			endRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 22902));

			boolean flag;

			if (buffer.readUnsignedByte((short) 13857) != 0) {
				if (guard != 675038512)
					throw new IllegalStateException();

				flag = true;
			} else {
				flag = false;
			}

			wrapping = flag;

			keys = new MapRegion[count];

			MapRegion prev = null;

			// Each key reads its own bounds and becomes next of the one before, so keys[i].next is
			// keys[i + 1] and the last key's next stays null, which the search fast path tests.
			for (int idx = 0; idx < count; idx++) {
				if (guard != 675038512)
					throw new IllegalStateException();

				MapRegion key = new MapRegion();

				key.readBoundsInto(buffer, baseId, 1931269991);

				keys[idx] = key;

				if (null != prev) {
					if (guard != 675038512)
						throw new IllegalStateException();

					prev.next = key;
				}

				prev = key;
			}

			// With count 0, keys[0] throws here and the catch below wraps the failure.
			startIndex = 1511297593 * keys[0].regionId;

			endIndex = keys[keyCount((byte) 14) - 1].regionId * 1228078581;

			// The span is inclusive: start 10 and end 14 give span 4, five samples, and index 12
			// lands in samples[2].
			samples = new float[getSpanLength((short) 1991) + 1];

			for (int index = getStartIndex(2048444589); index <= getEndIndex(-956683620); index++) {
				if (guard != 675038512)
					throw new IllegalStateException();

				samples[index - getStartIndex(2048444589)] = CurveMath.evaluateSpline(this, index);
			}

			// From here keyCount returns 0, and samples, headValue and tailValue are the only
			// state the sample methods read.
			keys = null;

			headValue = CurveMath.evaluateSpline(this, getStartIndex(2048444589) - 1);

			tailValue = CurveMath.evaluateSpline(this, getEndIndex(46913863) + 1);

			// The caller receives the number of keys read, not the number of samples.
			return count;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through Rectangle.wrapException with this method's tag
			// attached.
			throw Rectangle.wrapException(e, new StringBuilder().append("di.c(").append(')').toString());
		}
	}

	/**
	 * Returns zero while keys is null, which is its state after any decode finishes.
	 */
	int countKeys() {
		if (null == keys)
			return 0;

		return keys.length;
	}

	/**
	 * Constant-time lookup: indices below the range give headValue, indices above give tailValue,
	 * others read samples at their offset from the start; guard 3140 throws on the two edge
	 * branches.
	 */
	public float sampleClamped(int index, short guard) {
		try {
			if (index < getStartIndex(2048444589)) {
				if (guard == 3140)
					throw new IllegalStateException();

				return headValue;
			}

			if (index > getEndIndex(-869344736)) {
				if (guard == 3140)
					throw new IllegalStateException();

				return tailValue;
			}

			return samples[index - getStartIndex(2048444589)];
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("di.p(").append(')').toString());
		}
	}

	/**
	 * Returns the stored startIndex times a fixed constant; getFirstIndex and getBaseIndex compute
	 * the same product, and the argument is not used.
	 */
	int getStartIndex(int ignored) {
		try {

			return startIndex * -1510701429;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("di.f(").append(')').toString());
		}
	}

	/**
	 * Returns the stored endIndex times a fixed constant, the same product getLastIndex and
	 * getTailIndex compute; the argument is not used.
	 */
	int getEndIndex(int ignored) {
		try {

			return 115743815 * endIndex;
		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.n(").append(')').toString());
		}
	}

	/**
	 * End minus start, one less than samples.length, which is why the decode paths add one when
	 * sizing the array.
	 */
	int getSpanLength(short ignored) {
		try {

			return getEndIndex(779826849) - getStartIndex(2048444589);
		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.k(").append(')').toString());
		}
	}

	/**
	 * Returns the index of the key whose scaled regionId is the greatest one not above key, or -1
	 * when key lies outside the start to end range; moving to a new key updates cursor and sets
	 * dirty, and guard must be -178449805 on checked branches.
	 */
	int findKeyIndex(float key, int guard) {
		try {

			// Fast path: the cached cursor still brackets the key.
			if (cursor * 463695583 >= 0) {
				if (guard != -178449805)
					throw new IllegalStateException();

				// The cached key holds when its scaled regionId is at most key and either it is
				// the last key or the next key's regionId is greater.
				if (keys[463695583 * cursor].regionId * -922141965 <= key) {
					if (guard != -178449805)
						throw new IllegalStateException();

					if (keys[463695583 * cursor].next == null)
						return 463695583 * cursor;

					if (guard != -178449805)
						throw new IllegalStateException();

					if (-922141965 * keys[cursor * 463695583].next.regionId > key) {
						if (guard != -178449805)
							throw new IllegalStateException();

						return 463695583 * cursor;
					}
				}
			}

			// Keys outside the range return -1 without touching cursor or dirty.
			if (!(key < getStartIndex(2048444589))) {
				if (guard != -178449805)
					throw new IllegalStateException();

				if (!(key > getEndIndex(-314420567))) {
					int count = keyCount((byte) 73);

					// If the loop ends without a match, index keeps the old cursor value and
					// cursor is left unchanged.
					int index = cursor * 463695583;

					// Binary search for the key whose region contains the value.
					search: {
						if (count > 0) {
							if (guard != -178449805)
								throw new IllegalStateException();

							int low = 0;

							int high = count - 1;

							do {
								// Example with scaled regionIds 0, 10, 20, 30 and key 25: middle 1
								// gives 25 > 10 but not < 20, so low becomes 2; middle 2 gives 25
								// > 20 and 25 < 30, so index is 2.
								int middle = high + low >> 1;

								if (key < keys[middle].regionId * -922141965) {
									if (guard != -178449805)
										throw new IllegalStateException();

									if (key > keys[middle - 1].regionId * -922141965) {
										if (guard != -178449805)
											throw new IllegalStateException();

										index = middle - 1;

										break search;
									}

									high = middle - 1;
								} else {
									if (!(key > keys[middle].regionId * -922141965)) {
										index = middle;

										break search;
									}

									if (key < keys[middle + 1].regionId * -922141965) {
										if (guard != -178449805)
											throw new IllegalStateException();

										index = middle;

										break search;
									}

									low = middle + 1;
								}
							} while (low <= high);

							if (guard != -178449805)
								throw new IllegalStateException();
						}
					}

					// Cursor is rewritten only when the search picked a different key, and dirty
					// records that move.
					if (index != 463695583 * cursor) {
						if (guard != -178449805)
							throw new IllegalStateException();

						cursor = 1865665823 * index;

						dirty = true;
					}

					return cursor * 463695583;
				}

				if (guard != -178449805)
					throw new IllegalStateException();
			}

			return -1;
		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.w(").append(')').toString());
		}
	}

	/**
	 * Script op: pops one string and pushes one int, the widget's lookupIndex for that string, or
	 * -1 when the scaled widget type is not 11; returns 1 in both cases, and guard 5 throws on the
	 * non-11 branch.
	 */
	static int opLoadString(Widget2 widget, byte guard) {
		try {

			if (11 != widget.type * -1424425987) {

				if (guard == 5)
					throw new IllegalStateException();

				// The string slot is consumed even though its value is not read, so both branches
				// move the string counter the same way and leave the stacks in the same shape.
				VarbitDefinition.cachedIndex -= 1053593547;

				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;

				return 1;

			}

			String name = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];

			ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.lookupIndex(name, (byte) 87);

			return 1;

		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.d(").append(')').toString());

		}
	}

	/**
	 * Same as countKeys but throws IllegalStateException when keys is null and guard is 64.
	 */
	int keyCount(byte guard) {
		try {
			if (null == this.keys) {

				if (guard == 64)
					throw new IllegalStateException();

				return 0;

			}

			return this.keys.length;

		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.q(").append(')').toString());

		}
	}

	/**
	 * Same read order and post-processing as load, without guard checks or exception wrapping, so
	 * any runtime failure reaches the caller unwrapped.
	 */
	int decodeKeys(ByteBuffer2 buffer, int baseId) {
		int count = buffer.readUnsignedShort((byte) 2);

		ModeEnum.forValue(buffer.readUnsignedByte((short) 27793));

		this.startRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 29580));

		this.endRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 4750));

		this.wrapping = buffer.readUnsignedByte((short) 24714) != 0;

		this.keys = new MapRegion[count];

		MapRegion prev = null;

		for (int idx = 0; idx < count; idx++) {

			MapRegion key = new MapRegion();

			key.readBoundsInto(buffer, baseId, 1931269991);

			this.keys[idx] = key;

			if (null != prev) {

				prev.next = key;

			}

			prev = key;

		}

		this.startIndex = 1511297593 * this.keys[0].regionId;

		this.endIndex = this.keys[this.keyCount((byte) 50) - 1].regionId * 1228078581;

		this.samples = new float[this.getSpanLength((short) -17722) + 1];

		for (int index = this.getStartIndex(2048444589); index <= this
				.getEndIndex(387659906); index++) {

			this.samples[index
					- this.getStartIndex(2048444589)] = CurveMath.evaluateSpline(this, index);

		}

		this.keys = null;

		this.headValue = CurveMath.evaluateSpline(this,
				this.getStartIndex(2048444589) - 1);

		this.tailValue = CurveMath.evaluateSpline(this,
				this.getEndIndex(-2002295) + 1);

		return count;

	}

	/**
	 * Identical steps to decodeKeys; only the unused argument values passed to the buffer reads
	 * and getters differ.
	 */
	int decodeLegacy(ByteBuffer2 buffer, int baseId) {
		int count = buffer.readUnsignedShort((byte) 2);

		ModeEnum.forValue(buffer.readUnsignedByte((short) 30117));

		this.startRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 6871));

		this.endRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 19458));

		this.wrapping = buffer.readUnsignedByte((short) 3252) != 0;

		this.keys = new MapRegion[count];

		MapRegion prev = null;

		for (int idx = 0; idx < count; idx++) {

			MapRegion key = new MapRegion();

			key.readBoundsInto(buffer, baseId, 1931269991);

			this.keys[idx] = key;

			if (null != prev) {

				prev.next = key;

			}

			prev = key;

		}

		this.startIndex = 1511297593 * this.keys[0].regionId;

		this.endIndex = this.keys[this.keyCount((byte) -72) - 1].regionId * 1228078581;

		this.samples = new float[this.getSpanLength((short) -16469) + 1];

		for (int index = this.getStartIndex(2048444589); index <= this
				.getEndIndex(-749366032); index++) {

			this.samples[index
					- this.getStartIndex(2048444589)] = CurveMath.evaluateSpline(this, index);

		}

		this.keys = null;

		this.headValue = CurveMath.evaluateSpline(this,
				this.getStartIndex(2048444589) - 1);

		this.tailValue = CurveMath.evaluateSpline(this,
				this.getEndIndex(585956077) + 1);

		return count;

	}

	/**
	 * Starts with dirty set and cursor at key 0, so the first search tries the first key on its
	 * fast path.
	 */
	CurveSampler() {
		this.dirty = true;

		cursor = 0;

	}

	/**
	 * Same clamped lookup as sampleClamped, without guard checks or exception wrapping.
	 */
	public float sampleAt(int index) {
		if (index < this.getStartIndex(2048444589)) {

			return this.headValue;

		}

		if (index > this.getEndIndex(-444097081)) {
			return this.tailValue;

		}

		return this.samples[index - this.getStartIndex(2048444589)];

	}

	/**
	 * Same clamped lookup as sampleAt, written with an else-if chain.
	 */
	public float sampleOrEdge(int index) {
		if (index < this.getStartIndex(2048444589))
			return this.headValue;

		else if (index > this.getEndIndex(-724791664))
			return this.tailValue;

		return this.samples[index - this.getStartIndex(2048444589)];

	}

	/**
	 * Same clamped lookup as sampleAt.
	 */
	public float sampleIndexed(int index) {
		if (index < this.getStartIndex(2048444589)) {

			return this.headValue;

		}

		if (index > this.getEndIndex(-1562203796)) {
			return this.tailValue;

		}

		return this.samples[index - this.getStartIndex(2048444589)];

	}

	/**
	 * Same search as findKeyIndex without guard checks: the cached cursor key first, then -1 for
	 * an out-of-range key, then binary search, updating cursor and dirty only on a move; it reads
	 * keys directly.
	 */
	int seekKey(float key) {
		if (cursor * 463695583 >= 0 && keys[463695583 * cursor].regionId * -922141965 <= key) {
			if (keys[463695583 * cursor].next == null)
				return 463695583 * cursor;

			if (-922141965 * keys[cursor * 463695583].next.regionId > key)
				return 463695583 * cursor;

		}

		if (key < this.getStartIndex(2048444589) || key > this.getEndIndex(-2071662886)) {

			return -1;

		} else {
			int count = this.keyCount((byte) 53);

			int index = cursor * 463695583;

			if (count > 0) {
				int low = 0, high = count - 1;

				do {
					int middle = high + low >> 1;

					if (key < keys[middle].regionId * -922141965) {
						if (key > keys[middle - 1].regionId * -922141965) {
							index = middle - 1;

							break;
						}

						high = middle - 1;
					} else {
						if (!(key > keys[middle].regionId * -922141965)) {
							index = middle;

							break;
						}

						if (key < keys[middle + 1].regionId * -922141965) {
							index = middle;

							break;
						}

						low = middle + 1;
					}
				} while (low <= high);

			}

			if (index != 463695583 * cursor) {
				cursor = 1865665823 * index;

				dirty = true;
			}

			return cursor * 463695583;
		}
	}

	/**
	 * Same value as getSpanLength.
	 */
	int getRangeSize() {
		return this.getEndIndex(565861198) - this.getStartIndex(2048444589);
	}

	/**
	 * Same product as getEndIndex, computed inline.
	 */
	int getLastIndex() {
		return 115743815 * this.endIndex;
	}

	int getTailIndex() {
		return 115743815 * this.endIndex;
	}

	/**
	 * Same value as getSpanLength, one less than samples.length.
	 */
	int getSampleCount() {
		return this.getEndIndex(77739377) - this.getStartIndex(2048444589);
	}

	int getFrameCount() {
		return this.getEndIndex(-1286801951) - this.getStartIndex(2048444589);
	}

	/**
	 * Same search and cursor update as seekKey.
	 */
	int seekIndex(float key) {
		if (cursor * 463695583 >= 0 && keys[463695583 * cursor].regionId * -922141965 <= key) {
			if (keys[463695583 * cursor].next == null)
				return 463695583 * cursor;

			if (-922141965 * keys[cursor * 463695583].next.regionId > key)
				return 463695583 * cursor;

		}

		if (key < this.getStartIndex(2048444589) || key > this.getEndIndex(-198394198)) {

			return -1;

		} else {
			int count = this.keyCount((byte) -113);

			int index = cursor * 463695583;

			if (count > 0) {
				int low = 0, high = count - 1;

				do {
					int middle = high + low >> 1;

					if (key < keys[middle].regionId * -922141965) {
						if (key > keys[middle - 1].regionId * -922141965) {
							index = middle - 1;

							break;
						}

						high = middle - 1;
					} else {
						if (!(key > keys[middle].regionId * -922141965)) {
							index = middle;

							break;
						}

						if (key < keys[middle + 1].regionId * -922141965) {
							index = middle;

							break;
						}

						low = middle + 1;
					}
				} while (low <= high);

			}

			if (index != 463695583 * cursor) {
				cursor = 1865665823 * index;

				dirty = true;

			}

			return cursor * 463695583;

		}

	}

	/**
	 * Same value as getSpanLength.
	 */
	int getIntervalCount() {
		return this.getEndIndex(10153838) - this.getStartIndex(2048444589);
	}

	/**
	 * Same search and cursor update as seekKey.
	 */
	int seekCursor(float key) {
		if (cursor * 463695583 >= 0 && keys[463695583 * cursor].regionId * -922141965 <= key) {
			if (keys[463695583 * cursor].next == null)
				return 463695583 * cursor;

			if (-922141965 * keys[cursor * 463695583].next.regionId > key)
				return 463695583 * cursor;

		}

		if (key < this.getStartIndex(2048444589) || key > this.getEndIndex(-346777147)) {

			return -1;

		} else {
			int count = this.keyCount((byte) -36);

			int index = cursor * 463695583;

			if (count > 0) {
				int low = 0, high = count - 1;

				do {
					int middle = high + low >> 1;

					if (key < keys[middle].regionId * -922141965) {
						if (key > keys[middle - 1].regionId * -922141965) {
							index = middle - 1;

							break;
						}

						high = middle - 1;
					} else {
						if (!(key > keys[middle].regionId * -922141965)) {
							index = middle;

							break;
						}

						if (key < keys[middle + 1].regionId * -922141965) {
							index = middle;

							break;
						}

						low = middle + 1;
					}
				} while (low <= high);

			}

			if (index != 463695583 * cursor) {
				cursor = 1865665823 * index;

				dirty = true;

			}

			return cursor * 463695583;

		}

	}

	/**
	 * Same product as getStartIndex, computed inline.
	 */
	int getFirstIndex() {
		return this.startIndex * -1510701429;
	}

	/**
	 * Returns the key findKeyIndex selects, or null when the search gives -1 or an index past the
	 * array; guard must be 1048576 on those branches.
	 */
	MapRegion keyAt(float key, int guard) {
		try {

			int index = this.findKeyIndex(key, -178449805);

			if (index >= 0) {
				if (guard != 1048576)
					throw new IllegalStateException();

				if (index < this.keys.length) {
					if (guard != 1048576)
						throw new IllegalStateException();

					return this.keys[index];

				}
			}

			return null;

		} catch (RuntimeException e) {

			throw Rectangle.wrapException(e, new StringBuilder().append("di.s(").append(')').toString());

		}
	}

	/**
	 * True when ch appears in CharSets.allowedChars; guard must be 1376653370 on the found branch.
	 */
	static boolean isInCharSet(char ch, int guard) {
		try {
			boolean found, flag;

			if (CharSets.allowedChars.indexOf(ch) != -1) {
				if (guard != 1376653370)
					throw new IllegalStateException();

				found = true;
			} else {
				found = false;
			}

			flag = found;

			return flag;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("di.v(").append(')').toString());
		}
	}

	/**
	 * Same as keyAt without guard checks or exception wrapping.
	 */
	MapRegion keyAtTime(float key) {
		int index = findKeyIndex(key, -178449805);

		if (index < 0)
			return null;

		else if (index < keys.length)
			return keys[index];

		return null;

	}

	/**
	 * Same count as countKeys.
	 */
	int totalKeys() {
		if (null == keys)
			return 0;

		return keys.length;

	}

	/**
	 * Same search as seekKey, with the low and high range checks split into separate branches that
	 * both return -1.
	 */
	int seekSlot(float key) {
		if (cursor * 463695583 >= 0 && keys[463695583 * cursor].regionId * -922141965 <= key) {
			if (keys[463695583 * cursor].next == null)
				return 463695583 * cursor;

			if (-922141965 * keys[cursor * 463695583].next.regionId > key)
				return 463695583 * cursor;

		}

		if (key < this.getStartIndex(2048444589)) {

			return -1;

		} else if (key > this.getEndIndex(-1171194039)) {

			return -1;

		} else {
			int count = this.keyCount((byte) -74);

			int index = cursor * 463695583;

			if (count > 0) {
				int low = 0;

				int high = count - 1;

				do {
					int middle = high + low >> 1;

					if (key < keys[middle].regionId * -922141965) {
						if (key > keys[middle - 1].regionId * -922141965) {
							index = middle - 1;

							break;
						}

						high = middle - 1;
					} else {
						if (!(key > keys[middle].regionId * -922141965)) {
							index = middle;

							break;
						}

						if (key < keys[middle + 1].regionId * -922141965) {
							index = middle;

							break;
						}

						low = middle + 1;
					}
				} while (low <= high);

			}

			if (index != 463695583 * cursor) {
				cursor = 1865665823 * index;

				dirty = true;
			}

			return cursor * 463695583;
		}
	}

	/**
	 * Same count as countKeys.
	 */
	int keyTotal() {
		if (null == keys)
			return 0;

		return keys.length;

	}

	/**
	 * Identical steps to decodeKeys, so changes to the header layout must be mirrored in all four
	 * decode paths.
	 */
	int decodeCompact(ByteBuffer2 buffer, int baseId) {
		int count = buffer.readUnsignedShort((byte) 2);

		ModeEnum.forValue(buffer.readUnsignedByte((short) 31279));

		this.startRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 11672));

		this.endRef = ModeEnum.forValue(buffer.readUnsignedByte((short) 5826));

		this.wrapping = buffer.readUnsignedByte((short) 20649) != 0;

		this.keys = new MapRegion[count];

		MapRegion prev = null;

		for (int idx = 0; idx < count; idx++) {

			MapRegion key = new MapRegion();

			key.readBoundsInto(buffer, baseId, 1931269991);

			this.keys[idx] = key;

			if (null != prev) {

				prev.next = key;

			}

			prev = key;

		}

		this.startIndex = 1511297593 * this.keys[0].regionId;

		this.endIndex = this.keys[this.keyCount((byte) -34) - 1].regionId * 1228078581;

		this.samples = new float[this.getSpanLength((short) 3610) + 1];

		for (int index = this.getStartIndex(2048444589); index <= this
				.getEndIndex(301084013); index++) {

			this.samples[index
					- this.getStartIndex(2048444589)] = CurveMath.evaluateSpline(this, index);

		}

		this.keys = null;

		this.headValue = CurveMath.evaluateSpline(this,
				this.getStartIndex(2048444589) - 1);

		this.tailValue = CurveMath.evaluateSpline(this,
				this.getEndIndex(-605191499) + 1);

		return count;

	}

	/**
	 * Same product as getStartIndex, computed inline.
	 */
	int getBaseIndex() {
		return this.startIndex * -1510701429;
	}

}
