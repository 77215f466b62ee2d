/*
 * Friends-chat member that caches two yes/no answers about its own name as TriState values.
 * currentState records whether VarpBits.varpCache.entries holds the name, and nextState whether
 * altEntries does. A query method looks the name up and stores TRUE or FALSE only while its field
 * is UNKNOWN, so later queries reuse the cached answer until a reset method sets the field back to
 * UNKNOWN. The static helper totals the values recorded under one key in a cached entry and does
 * not touch this state.
 */
package unnamed;

import net.runelite.api.FriendsChatRank;
import net.runelite.rs.api.RSClanMate;

public class FriendsChatMember2 extends BuddyNode implements RSClanMate
{

	/**
	 * Filled lazily from varpCache.entries. UNKNOWN means the name has not been looked up since
	 * construction or the last reset.
	 */
	TriState currentState;

	/**
	 * Follows the same scheme as currentState, but is filled from varpCache.altEntries.
	 */
	TriState nextState;

	// Sums the counts of every slot in the entry whose id equals the given value.
	static int sumCounts(int id, int value, short guard) {
		try {
			CacheEntry entry = (CacheEntry)CacheEntry.entries.get(id);
			if (entry == null) {
				return 0;
			} else if (value == -1) {
				return 0;
			} else {
				int total = 0;

				// Loops over the length of values but indexes keys with the same i, so keys must
				// be at least as long as values.
				for (int i = 0; i < entry.values.length; ++i) {
					// The guard check sits inside the loop, so it only throws when the entry has
					// at least one value. An empty entry returns 0 for any guard.
					if (guard <= 2802) {
						throw new IllegalStateException();
					}

					if (value == entry.keys[i]) {
						if (guard <= 2802) {
							throw new IllegalStateException();
						}

						total += entry.values[i];
					}
				}

				return total;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.f(" + ')');
		}
	}

	public final boolean isActive() {
		if (this.currentState == TriState.UNKNOWN) {
			// The lookup is skipped once the state is known, so a later change to entries is only
			// seen after a reset.
			this.setCurrentState((byte)-113);
		}

		return TriState.TRUE == this.currentState;
	}

	void clearNext() {
		this.nextState = TriState.UNKNOWN;
	}

	public final boolean isNextActive() {
		if (TriState.UNKNOWN == this.nextState) {
			this.updateNext((byte)5);
		}

		return this.nextState == TriState.TRUE;
	}

	/**
	 * Clears nextState and leaves currentState untouched; the guard is unused.
	 */
	void resetCurrent(int guard) {
		try {
			this.nextState = TriState.UNKNOWN;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.w(" + ')');
		}
	}

	public final boolean isNextPending(byte guard) {
		try {
			if (TriState.UNKNOWN == this.nextState) {
				this.updateNext((byte)6);
			}

			boolean result;
			if (this.nextState == TriState.TRUE) {
				// A guard of 25 throws whenever the cached answer is TRUE. A FALSE answer returns
				// normally for any guard.
				if (guard == 25) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.x(" + ')');
		}
	}

	void updateNext(byte guard) {
		try {
			this.nextState = VarpBits.varpCache.altEntries.containsKey(this.name, -444972380) ? TriState.TRUE : TriState.FALSE;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.j(" + ')');
		}
	}

	void clearCurrent() {
		this.currentState = TriState.UNKNOWN;
	}

	public FriendsChatRank getRank() {
		return FriendsChatRank.valueOf(this.getRSRank());
	}

	void resetCurrentState() {
		this.currentState = TriState.UNKNOWN;
	}

	void updateCurrent() {
		this.currentState = VarpBits.varpCache.entries.containsKey(this.name, -444972380) ? TriState.TRUE : TriState.FALSE;
	}

	public final boolean isCurrentActive(int guard) {
		try {
			if (this.currentState == TriState.UNKNOWN) {
				// A guard at or below -893054245 throws when a lookup is due or when the answer is
				// TRUE.
				if (guard <= -893054245) {
					throw new IllegalStateException();
				}

				this.setCurrentState((byte)16);
			}

			boolean result;
			if (TriState.TRUE == this.currentState) {
				if (guard <= -893054245) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.f(" + ')');
		}
	}

	void setCurrentState(byte guard) {
		try {
			TriState state;
			if (VarpBits.varpCache.entries.containsKey(this.name, -444972380)) {
				// With a guard of 1 and the name present, the method returns without storing
				// anything. currentState then stays UNKNOWN, so the next query looks the name up
				// again. The callers here pass -113, 16 and -85.
				if (guard == 1) {
					return;
				}

				state = TriState.TRUE;
			} else {
				state = TriState.FALSE;
			}

			this.currentState = state;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.k(" + ')');
		}
	}

	void recomputeCurrent() {
		this.currentState = VarpBits.varpCache.entries.containsKey(this.name, -444972380) ? TriState.TRUE : TriState.FALSE;
	}

	void resetNext() {
		this.nextState = TriState.UNKNOWN;
	}

	void resetNextState() {
		this.nextState = TriState.UNKNOWN;
	}

	public final boolean isCurrentReady() {
		if (this.currentState == TriState.UNKNOWN) {
			this.setCurrentState((byte)-85);
		}

		return TriState.TRUE == this.currentState;
	}

	void clearCurrentState(int guard) {
		try {
			this.currentState = TriState.UNKNOWN;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "nh.c(" + ')');
		}
	}

	public final boolean isNextReady() {
		if (TriState.UNKNOWN == this.nextState) {
			this.updateNext((byte)-19);
		}

		return this.nextState == TriState.TRUE;
	}

	void recomputeNext() {
		this.nextState = VarpBits.varpCache.altEntries.containsKey(this.name, -444972380) ? TriState.TRUE : TriState.FALSE;
	}

	void refreshNext() {
		this.nextState = VarpBits.varpCache.altEntries.containsKey(this.name, -444972380) ? TriState.TRUE : TriState.FALSE;
	}

	FriendsChatMember2() {
		this.currentState = TriState.UNKNOWN;
		this.nextState = TriState.UNKNOWN;
	}
}
