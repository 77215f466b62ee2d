/*
 * Paces a loop by sleeping, and returns how many fixed-size ticks have elapsed, measuring the call
 * rate against a ring of ten time stamps. wrap, interpolate, scale, clamp and blend each run the
 * same sequence: measure the rate over the last ten calls, clamp it, pick a delay between floor
 * and limit, stamp the ring, sleep and count ticks. mix runs that sequence with guard checks.
 * update, reset and setRate clear the ring, and the next pacing call then keeps the previous rate
 * and delay. The int and long fields are written and read only through fixed multipliers, and any
 * new code has to do the same. Static helpers maintain client.pendingSpawns, extract a bit field
 * and test a level range.
 */
package unnamed;

import net.runelite.rs.api.RSMilliClock;

public class ClockSmoother extends Clock implements RSMilliClock {
	/**
	 * Ring of ten stamps, one per pacing call. Zero marks an empty slot, and the next call then
	 * skips the rate measurement.
	 */
	long[] samples;
	int pendingValue;
	ClockSmoother() {
		samples = new long[10];
		pendingValue = 1413821696;
		lastValue = 703930505;
		accumulator = 0;
		// Seeds every slot with the current stamp, so the first calls measure a rate instead of
		// taking the empty-slot branch.
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		for (int i = 0; i < 10; i++) samples[i] = lastTime * -7069218525651298561L;
	}

	/**
	 * Clears the ring. The next pacing call then finds an empty slot and keeps the previous rate
	 * and delay.
	 */
	@Override
	public void update() {
		for (int i = 0; i < 10; i++) samples[i] = 0;
	}

	long lastTime;
	int sampleIndex;
	int lastValue;
	int accumulator;
	static final int CHUNK_SIZE = 4096;
	public static final int MAX_SAMPLES = 8;

	/**
	 * Sleeps to hold the caller near a rate set by limit, never for less than floor, and returns
	 * the number of ticks that passed. interpolate, scale, clamp and blend repeat these steps
	 * exactly.
	 */
	@Override
	public int wrap(int limit, int floor) {
		// Keeps the read values so that the empty-slot branch can restore them after the
		// provisional resets below.
		int savedPending = -392846051 * pendingValue;
		int savedLast = 706631097 * lastValue;
		pendingValue = -893314532;
		lastValue = 703930505;
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		OUTER:
		{
			// The slot about to be reused holds the stamp from ten calls ago. Zero means it was
			// cleared, so no elapsed time can be measured.
			if (0L == samples[1583430667 * sampleIndex]) {
				pendingValue = savedPending * -833338059;
				lastValue = savedLast * 703930505;
				break OUTER;
			}
			// The rate is 2560 * limit divided by the time since that stamp. It is computed only
			// when time has moved forward, which keeps the divisor positive. For example, limit 20
			// with 400 elapsed gives 128, and with 200 elapsed gives 256.
			if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
				pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
			}

		}
		// A rate below 25 is replaced by a fixed value.
		if (pendingValue * -392846051 < 25) {
			pendingValue = 641385005;
		}
		// Above 256 the loop is running fast, so the delay becomes limit minus a tenth of the
		// elapsed time. For example, limit 20 with 150 elapsed gives a rate of 341 and a delay of
		// 20 - 15 = 5.
		if (-392846051 * pendingValue > 256) {
			pendingValue = 1413821696;
			lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
		}
		// The delay never exceeds limit.
		if (lastValue * 706631097 > limit) {
			lastValue = 703930505 * limit;
		}
		// Stamps the current slot and steps the read index by one modulo 10, so the slot compared
		// on the next call is always ten calls old.
		samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
		sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
		// Pushes every filled stamp forward by the delay about to be slept, so the sleep does not
		// count as elapsed time in later rates. This runs before the floor is applied, so any
		// extra sleep added by the floor still counts as elapsed.
		if (lastValue * 706631097 > 1) {
			for (int index = 0; index < 10; index++) {
				if (0L != samples[index]) {
					samples[index] = (long) (lastValue * 706631097) + samples[index];
				}
			}
		}
		if (706631097 * lastValue < floor) {
			lastValue = floor * 703930505;
		}
		GameUtils.sleepMillis(706631097 * lastValue);
		int count = 0;
		// Each pass adds a step derived from pendingValue until the read accumulator reaches 256,
		// and the passes are counted as ticks. Only the low 8 bits are kept afterwards, as a carry
		// into the next call.
		while (accumulator * -1321269335 < 256) {
			count++;
			accumulator += 414157397 * pendingValue;
		}
		accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
		return count;
	}

	/**
	 * Same steps as wrap, with the empty-slot case written as if/else.
	 */
	@Override
	public int interpolate(int limit, int floor) {
		int savedPending = -392846051 * pendingValue;
		int savedLast = 706631097 * lastValue;
		pendingValue = -893314532;
		lastValue = 703930505;
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		if (0L == samples[1583430667 * sampleIndex]) {
			pendingValue = savedPending * -833338059;
			lastValue = savedLast * 703930505;
		} else if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
			pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
		}
		if (pendingValue * -392846051 < 25) {
			pendingValue = 641385005;
		}
		if (-392846051 * pendingValue > 256) {
			pendingValue = 1413821696;
			lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
		}
		if (lastValue * 706631097 > limit) {
			lastValue = 703930505 * limit;
		}
		samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
		sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
		if (lastValue * 706631097 > 1) {
			for (int index = 0; index < 10; index++) {
				if (0L != samples[index]) {
					samples[index] = (long) (lastValue * 706631097) + samples[index];
				}
			}
		}
		if (706631097 * lastValue < floor) {
			lastValue = floor * 703930505;
		}
		GameUtils.sleepMillis(706631097 * lastValue);
		int count = 0;
		while (accumulator * -1321269335 < 256) {
			count++;
			accumulator += 414157397 * pendingValue;
		}
		accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
		return count;
	}

	/**
	 * Same steps as wrap, but every branch and each loop pass checks guard first. A non-negative
	 * guard throws IllegalStateException at the first check it reaches, so callers pass a negative
	 * guard. Any RuntimeException is rethrown through Rectangle.wrapException with a tag.
	 */
	@Override
	public int mix(int limit, int floor, byte guard) {
		try {
			int savedPending = -392846051 * pendingValue;
			int savedLast = 706631097 * lastValue;
			pendingValue = -893314532;
			lastValue = 703930505;
			lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
			OUTER:
			{
				if (0L == samples[1583430667 * sampleIndex]) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					pendingValue = savedPending * -833338059;
					lastValue = savedLast * 703930505;
					break OUTER;
				}
				if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
				}
			}
			if (pendingValue * -392846051 < 25) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				pendingValue = 641385005;
			}
			if (-392846051 * pendingValue > 256) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				pendingValue = 1413821696;
				lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
			}
			if (lastValue * 706631097 > limit) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				lastValue = 703930505 * limit;
			}
			samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
			sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
			if (lastValue * 706631097 > 1) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				for (int index = 0; index < 10; index++) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					if (0L != samples[index]) {
						samples[index] = (long) (lastValue * 706631097) + samples[index];
					}
				}
			}
			if (706631097 * lastValue < floor) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				lastValue = floor * 703930505;
			}
			GameUtils.sleepMillis(706631097 * lastValue);
			int count = 0;
			while (-1321269335 * accumulator < 256) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				count++;
				accumulator += pendingValue * 414157397;
			}
			accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
			return count;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fj.p(") + ')');
		}
	}

	/**
	 * Same steps as wrap.
	 */
	@Override
	public int scale(int limit, int floor) {
		int savedPending = -392846051 * pendingValue;
		int savedLast = 706631097 * lastValue;
		pendingValue = -893314532;
		lastValue = 703930505;
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		OUTER:
		{
			if (0L == samples[1583430667 * sampleIndex]) {
				pendingValue = savedPending * -833338059;
				lastValue = savedLast * 703930505;
				break OUTER;
			}
			if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
				pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
			}

		}
		if (pendingValue * -392846051 < 25) {
			pendingValue = 641385005;
		}
		if (-392846051 * pendingValue > 256) {
			pendingValue = 1413821696;
			lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
		}
		if (lastValue * 706631097 > limit) {
			lastValue = 703930505 * limit;
		}
		samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
		sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
		if (lastValue * 706631097 > 1) {
			for (int index = 0; index < 10; index++) {
				if (0L != samples[index]) {
					samples[index] = (long) (lastValue * 706631097) + samples[index];
				}
			}
		}
		if (706631097 * lastValue < floor) {
			lastValue = floor * 703930505;
		}
		GameUtils.sleepMillis(706631097 * lastValue);
		int count = 0;
		while (accumulator * -1321269335 < 256) {
			count++;
			accumulator += 414157397 * pendingValue;
		}
		accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
		return count;
	}

	/**
	 * Clears the ring like reset, but a guard of 268452955 or less throws on the first pass,
	 * before any slot is cleared.
	 */
	@Override
	public void setRate(int guard) {
		try {
			for (int index = 0; index < 10; index++) {
				if (guard <= 268452955) {
					throw new IllegalStateException();
				}
				samples[index] = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fj.c(") + ')');
		}
	}



	/**
	 * Clears the ring, so the next pacing call keeps the previous rate and delay.
	 */
	@Override
	public void reset() {
		for (int i = 0; i < 10; i++) samples[i] = 0;
	}

	/**
	 * Same steps as wrap, with the empty-slot case written as if/else.
	 */
	@Override
	public int clamp(int limit, int floor) {
		int savedPending = -392846051 * pendingValue;
		int savedLast = 706631097 * lastValue;
		pendingValue = -893314532;
		lastValue = 703930505;
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		if (0L == samples[1583430667 * sampleIndex]) {
			pendingValue = savedPending * -833338059;
			lastValue = savedLast * 703930505;
		} else if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
			pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
		}
		if (pendingValue * -392846051 < 25) {
			pendingValue = 641385005;
		}
		if (-392846051 * pendingValue > 256) {
			pendingValue = 1413821696;
			lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
		}
		if (lastValue * 706631097 > limit) {
			lastValue = 703930505 * limit;
		}
		samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
		sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
		if (lastValue * 706631097 > 1) {
			for (int index = 0; index < 10; index++) {
				if (0L != samples[index]) {
					samples[index] = (long) (lastValue * 706631097) + samples[index];
				}
			}
		}
		if (706631097 * lastValue < floor) {
			lastValue = floor * 703930505;
		}
		GameUtils.sleepMillis(706631097 * lastValue);
		int count = 0;
		while (accumulator * -1321269335 < 256) {
			count++;
			accumulator += 414157397 * pendingValue;
		}
		accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
		return count;
	}

	/**
	 * Same steps as wrap, with the empty-slot case written as if/else.
	 */
	@Override
	public int blend(int limit, int floor) {
		int savedPending = -392846051 * pendingValue;
		int savedLast = 706631097 * lastValue;
		pendingValue = -893314532;
		lastValue = 703930505;
		lastTime = Clock2.currentTimeMillis(1223672293) * 420010507391297791L;
		if (0L == samples[1583430667 * sampleIndex]) {
			pendingValue = savedPending * -833338059;
			lastValue = savedLast * 703930505;
		} else if (-7069218525651298561L * lastTime > samples[sampleIndex * 1583430667]) {
			pendingValue = -833338059 * (int) (2560 * limit / (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]));
		}
		if (pendingValue * -392846051 < 25) {
			pendingValue = 641385005;
		}
		if (-392846051 * pendingValue > 256) {
			pendingValue = 1413821696;
			lastValue = (int) (limit - (lastTime * -7069218525651298561L - samples[1583430667 * sampleIndex]) / 10L) * 703930505;
		}
		if (lastValue * 706631097 > limit) {
			lastValue = 703930505 * limit;
		}
		samples[sampleIndex * 1583430667] = lastTime * -7069218525651298561L;
		sampleIndex = (sampleIndex * 1583430667 + 1) % 10 * -1209372765;
		if (lastValue * 706631097 > 1) {
			for (int index = 0; index < 10; index++) {
				if (0L != samples[index]) {
					samples[index] = (long) (lastValue * 706631097) + samples[index];
				}
			}
		}
		if (706631097 * lastValue < floor) {
			lastValue = floor * 703930505;
		}
		GameUtils.sleepMillis(706631097 * lastValue);
		int count = 0;
		while (accumulator * -1321269335 < 256) {
			count++;
			accumulator += 414157397 * pendingValue;
		}
		accumulator = 914656409 * (-1321269335 * accumulator & 0xff);
		return count;
	}

	/**
	 * Finds the node in client.pendingSpawns whose read slot, flags, seed and spawnType equal
	 * year, month, day and hour, or appends a new one. It then overwrites that node's remaining
	 * five fields.
	 */
	static final void updateOrInsertEntry(int year, int month, int day, int hour, int minute, int second, int type, int flags, int worldHash, byte guard) {
		try {
			PendingSpawnNode existingNode = null;
			// The first matching node wins, so a duplicate is never created. A guard of 3 or more
			// returns at the first node visited, but on an empty list that guard check is never
			// reached.
			for (PendingSpawnNode node = (PendingSpawnNode) client.pendingSpawns.firstLinkedNode(); node != null;
					node = (PendingSpawnNode) client.pendingSpawns.nextNode()) {
				if (guard >= 3) {
					return;
				}
				if (-1767120265 * node.slot == year) {
					if (guard >= 3) {
						throw new IllegalStateException();
					}
					if (month == node.flags * -235463367) {
						if (guard >= 3) {
							return;
						}
						if (node.seed * 1223672293 == day) {
							if (guard >= 3) {
								throw new IllegalStateException();
							}
							if (hour == -101306375 * node.spawnType) {
								if (guard >= 3) {
									throw new IllegalStateException();
								}
								existingNode = node;
								break;
							}
						}
					}
				}
			}

			// A new node is keyed with the four matching values and passed to
			// GameContainer.register before it joins the list.
			if (existingNode == null) {
				existingNode = new PendingSpawnNode();
				existingNode.slot = -96430265 * year;
				existingNode.spawnType = 1739022921 * hour;
				existingNode.flags = 59293961 * month;
				existingNode.seed = 934777837 * day;
				GameContainer.register(existingNode, (byte) 34);
				client.pendingSpawns.add(existingNode);
			}
			// These writes run for both a found node and a new one, so a repeated call replaces
			// the earlier values.
			existingNode.extra = 771937997 * minute;
			existingNode.mask = -310506563 * second;
			existingNode.count = -387092901 * type;
			existingNode.state = 424225505 * flags;
			existingNode.version = 1318976565 * worldHash;

		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fj.ie(") + ')');
		}
	}

	/**
	 * Returns bits 7 to 13 of value, in the range 0..127. For example, 200 >>> 7 gives 1, and
	 * 16256 gives 127.
	 */
	public static int extractSevenBits(long value) {
		try {
			return (int) (value >>> 7 & 0x7fL);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fj.f(") + ')');
		}
	}

	/**
	 * True when level lies between the read ids of ICON_NONE and ICON_TOWN inclusive, or equals
	 * the read id of ICON_LARGE. Once level reaches the lower bound, or whenever it equals
	 * ICON_LARGE's id, any guard other than -1341812392 throws.
	 */
	public static boolean isWithinLevel(int level, int guard) {
		try {
			if (level >= -401413117 * MapDecorationKind.ICON_NONE.id) {
				if (guard != -1341812392) {
					throw new IllegalStateException();
				}
				if (level <= -401413117 * MapDecorationKind.ICON_TOWN.id) {
					return true;
				}
			}
			if (level != -401413117 * MapDecorationKind.ICON_LARGE.id) {
				return false;
			}
			if (guard != -1341812392) {
				throw new IllegalStateException();
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fj.c(") + ')');
		}
	}

	public static ByteBuffer2 sharedBuffer;

	static Loader sharedState;
}
