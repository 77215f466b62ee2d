/*
 * Compares BuddyNode entries by whether their level, after scaling, equals the client's scaled
 * world id, and leaves ties to compareSafe. The reversed flag swaps the sign of the result when
 * only one node matches. compare, compareEntries, compareMembers and compareUsers cast both
 * arguments to BuddyNode and go through compareRows. compareByKeyA to compareByKeyD repeat that
 * logic without the check guards. Two static helpers also live here: clearCaches empties three
 * MatrixPool tables, and getFlagBits reads a bit field of a varp value.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator8;

public class ReverseComparator extends ChainedComparator implements RSUserComparator8 {

	public static final byte ORDER_DESC = -1;
	public static final int ORDER_ASC = 1;
	final boolean reversed;

	public ReverseComparator(boolean reversed) {
		this.reversed = reversed;
	}

	int compareByKeyA(BuddyNode lhs, BuddyNode rhs) {
		if (lhs.level * 1360491083 == -955103455 * client.worldId) {
			if (-955103455 * client.worldId != rhs.level * 1360491083) {
				return this.reversed ? -1 : 1;
			}
		} else if (-955103455 * client.worldId == rhs.level * 1360491083) {
			return this.reversed ? 1 : -1;
		}

		return this.compareSafe(lhs, rhs, (byte) 0);
	}

	int compareByKeyB(BuddyNode lhs, BuddyNode rhs) {
		if (lhs.level * 1360491083 == -955103455 * client.worldId) {
			if (-955103455 * client.worldId != rhs.level * 1360491083) {
				return this.reversed ? -1 : 1;
			}
		} else if (-955103455 * client.worldId == rhs.level * 1360491083) {
			return this.reversed ? 1 : -1;
		}

		return this.compareSafe(lhs, rhs, (byte) 0);
	}

	int compareByKeyC(BuddyNode lhs, BuddyNode rhs) {
		if (lhs.level * 1360491083 == -955103455 * client.worldId) {
			if (-955103455 * client.worldId != rhs.level * 1360491083) {
				return this.reversed ? -1 : 1;
			}
		} else if (-955103455 * client.worldId == rhs.level * 1360491083) {
			return this.reversed ? 1 : -1;
		}

		return this.compareSafe(lhs, rhs, (byte) 0);
	}

	int compareByKeyD(BuddyNode lhs, BuddyNode rhs) {
		if (lhs.level * 1360491083 == -955103455 * client.worldId) {
			if (-955103455 * client.worldId != rhs.level * 1360491083) {
				return this.reversed ? -1 : 1;
			}
		} else if (-955103455 * client.worldId == rhs.level * 1360491083) {
			return this.reversed ? 1 : -1;
		}

		return this.compareSafe(lhs, rhs, (byte) 0);
	}

	public int compareEntries(Object first, Object second) {
		return this.compareRows((BuddyNode) first, (BuddyNode) second, (byte) -9);
	}

	public int compareMembers(Object first, Object second) {
		return this.compareRows((BuddyNode) first, (BuddyNode) second, (byte) -51);
	}

	public int compareUsers(Object first, Object second) {
		return this.compareRows((BuddyNode) first, (BuddyNode) second, (byte) -61);
	}

	public static void clearCaches(byte check) {
		try {
			// The primary, secondary and tertiary pools are each cleared; an exception from any
			// one of them is wrapped and rethrown.
			MatrixPool.primaryPool.clearTable();
			MatrixPool.secondaryPool.clearTable();
			MatrixPool.tertiaryPool.clearTable();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "df.d(" + ')');
		}
	}

	// Nodes matching the current level sort first (or last when reversed)
	int compareRows(BuddyNode lhs, BuddyNode rhs, byte check) {
		try {
			// If only lhs matches, the result is 1 when not reversed, so lhs orders after rhs; if
			// only rhs matches, it is -1. Reversing flips both cases. If both match or neither
			// does, compareSafe decides.
			if (lhs.level * 1360491083 == -955103455 * client.worldId) {
				// Any check of 2 or more throws; the callers in this class pass negative bytes, so
				// they never trip it.
				if (check >= 2) {
					throw new IllegalStateException();
				}

				if (-955103455 * client.worldId != rhs.level * 1360491083) {
					if (check >= 2) {
						throw new IllegalStateException();
					}

					return this.reversed ? -1 : 1;
				}
			} else if (-955103455 * client.worldId == rhs.level * 1360491083) {
				if (check >= 2) {
					throw new IllegalStateException();
				}

				int result;
				if (this.reversed) {
					if (check >= 2) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = -1;
				}

				return result;
			}

			return this.compareSafe(lhs, rhs, (byte) 0);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "df.c(" + ')');
		}
	}

	public static int getFlagBits(int id, int check) {
		try {
			// Load and cache the definition on a miss
			VarbitDefinition cached = (VarbitDefinition) VarbitDefinition.cache.get(id);
			VarbitDefinition counters;
			if (null != cached) {
				if (check == 1635371616) {
					throw new IllegalStateException();
				}

				counters = cached;
			} else {
				// A missing definition is built from group 14 of the archive. When the archive
				// returns no data, an empty definition is still cached, so later lookups of the
				// same id skip the archive.
				byte[] data = VarbitDefinition.archive.getFile(14, id, (byte) 36);
				cached = new VarbitDefinition();
				if (null != data) {
					// A check of exactly 1635371616 throws on either path.
					if (check == 1635371616) {
						throw new IllegalStateException();
					}

					cached.decodeLoop(new ByteBuffer2(data), (short) -1765);
				}

				VarbitDefinition.cache.put(cached, id);
				counters = cached;
			}

			cached = counters;
			// Extract the bit range [lowBit, highBit] from the stored value
			int baseIndex = 1459980671 * cached.index;
			int lowBit = cached.leastBit * 225583661;
			int highBit = -639426979 * cached.mostBit;
			// The field width highBit - lowBit picks the mask, and the stored value is shifted
			// right by lowBit first. For example, lowBit 3 and highBit 5 shift by 3 and apply
			// BIT_MASKS[2].
			int mask = VarpBits.BIT_MASKS[highBit - lowBit];
			return VarpBits.varpValues[baseIndex] >> lowBit & mask;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "df.c(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareRows((BuddyNode) first, (BuddyNode) second, (byte) -112);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "df.compare(" + ')');
		}
	}
}
