package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSEvictingDualNodeHashTable;
import net.runelite.rs.api.RSIterableDualNodeQueue;
import net.runelite.rs.api.RSIterableNodeHashTable;

/**
 * Fixed-size cache that finds nodes by key in hashTable and keeps their age order in dequeList,
 * oldest at the head. remainingSlots counts free slots down from capacity to zero.
 */
public final class EvictingHashTable implements RSEvictingDualNodeHashTable {

	NodeQueue dequeList;
	LinkedDualNode dualNode;
	int remainingSlots;
	int capacity;
	public float threshold;
	NodeHashTable hashTable;
	/**
	 * A found node is re-added at the queue tail, so it is the last to be evicted. A miss returns
	 * null and changes nothing.
	 */
	public LinkedDualNode lookupAndTouchAlt(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			this.dequeList.addLast(var3);
		}

		return var3;
	}

	public LinkedDualNode lookupAndTouch(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			this.dequeList.addLast(var3);
		}

		return var3;
	}

	/**
	 * An absent key changes nothing. A found node is unlinked and its slot returned to
	 * remainingSlots.
	 */
	public void releaseKey(long var8) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var8);
		if (var3 != null) {
			var3.unlinkWithHook();
			var3.unlinkA();
			++this.remainingSlots;
		}

	}

	/**
	 * While slots remain, each insert takes one. Once full, each insert evicts at the head and
	 * leaves remainingSlots at zero.
	 */
	public void insertEntry(LinkedDualNode var1, long var2) {
		// when full, evict the oldest node, skipping the sentinel node
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var1, var2);
		this.dequeList.addLast(var1);
	}

	/**
	 * Every clear variant empties both structures, replaces dualNode and restores remainingSlots
	 * to the current capacity.
	 */
	public void clearTable() {
		this.dequeList.clear();
		this.hashTable.clearAll();
		this.dualNode = new LinkedDualNode();
		this.remainingSlots = this.capacity;
	}

	public void clearAll() {
		this.dequeList.clear();
		this.hashTable.clearAll();
		this.dualNode = new LinkedDualNode();
		this.remainingSlots = this.capacity;
	}

	public LinkedDualNode lookupAndPromote(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			this.dequeList.addLast(var3);
		}

		return var3;
	}

	public void addEntry(LinkedDualNode var10, long var2) {
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var10, var2);
		this.dequeList.addLast(var10);
	}

	public void storeEntry(LinkedDualNode var1, long var2) {
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var1, var2);
		this.dequeList.addLast(var1);
	}

	public void releaseEntry(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			var3.unlinkWithHook();
			var3.unlinkA();
			++this.remainingSlots;
		}

	}

	public void cacheEntry(LinkedDualNode var1, long var2) {
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var1, var2);
		this.dequeList.addLast(var1);
	}

	public LinkedDualNode lookup(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			this.dequeList.addLast(var3);
		}

		return var3;
	}
	public int tmpCapacity;
	public EvictingHashTable(int var1) {
		this.dualNode = new LinkedDualNode();
		this.dequeList = new NodeQueue();
		this.capacity = var1;
		this.remainingSlots = var1;

		// power-of-two bucket count of at least half the capacity
		int var2;
		// Capacity 100 gives 64 buckets, since 64 + 64 reaches 100. Capacity 1 or 2 gives 1.
		for (var2 = 1; var2 + var2 < var1; var2 += var2) {
			;
		}

		this.hashTable = new NodeHashTable(var2);
		this.initTmpCapacity();
	}

	public void putEntry(LinkedDualNode var10, long var2) {
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var10, var2);
		this.dequeList.addLast(var10);
	}

	public void appendEntry(LinkedDualNode var10, long var2) {
		if (this.remainingSlots == 0) {
			LinkedDualNode var4 = this.dequeList.removeHead();
			var4.unlinkWithHook();
			var4.unlinkA();
			if (var4 == this.dualNode) {
				var4 = this.dequeList.removeHead();
				var4.unlinkWithHook();
				var4.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(var10, var2);
		this.dequeList.addLast(var10);
	}

	public void clearCache() {
		this.dequeList.clear();
		this.hashTable.clearAll();
		this.dualNode = new LinkedDualNode();
		this.remainingSlots = this.capacity;
	}

	public void clearEntries() {
		this.dequeList.clear();
		this.hashTable.clearAll();
		this.dualNode = new LinkedDualNode();
		this.remainingSlots = this.capacity;
	}

	public void dropKey(long var1) {
		LinkedDualNode var3 = (LinkedDualNode) this.hashTable.removeByKey(var1);
		if (var3 != null) {
			var3.unlinkWithHook();
			var3.unlinkA();
			++this.remainingSlots;
		}

	}
	private void initTmpCapacity() {
		this.setTmpCapacity(this.getCapacity());
	}

	@Override
	public float getThreshold() {
		return this.threshold;
	}

	@Override
	public void setThreshold(float var1) {
		this.threshold = var1;
	}

	@Override
	public int getTmpCapacity() {
		return this.tmpCapacity;
	}

	public void setTmpCapacity(int var1) {
		this.tmpCapacity = var1;
	}

	@Override
	public boolean isTrashing() {
		// True only when no slots are free and dualNode has no previous link.
		return this.getRemainingCapacity() <= 0 && this.getDualNode().previousDual() == null;
	}

	@Override
	public void resize(int var1) {
		this.increaseCapacity(var1);
		// tmpCapacity tracks the rounded capacity. A smaller or equal request still resyncs it.
		this.tmpCapacity = this.getCapacity();
	}

	@Override
	public void increaseCapacity(int var1) {
		// Only grows. The new capacity is rounded up to a power of two, so 100 becomes 128. The
		// new table gets that many buckets, not half.
		if (var1 > this.getCapacity()) {
			int var2;
			for (var2 = 1; var2 < var1; var2 += var2) {
				;
			}

			// Capacity must be set before reset, so remainingSlots is restored to the new size.
			// Reset drops every cached entry.
			this.setCapacity(var2);
			this.reset();
			this.setHashTable(((RSClient) ReferenceList.gameClient).createIterableNodeHashTable(var2));
		}

	}
	@Override
	public RSDualNode getDualNode() {
		return this.dualNode;
	}

	@Override
	public int getCapacity() {
		return this.capacity;
	}


	public void setCapacity(int var1) {
		this.capacity = var1;
	}


	public int getRemainingCapacity() {
		return this.remainingSlots;
	}


	public void setRemainingCapacity(int var1) {
		this.remainingSlots = var1;
	}

	public void setHashTable(RSIterableNodeHashTable var1) {
		this.hashTable = (NodeHashTable) var1;
	}

	@Override
	public RSIterableDualNodeQueue getDeque() {
		return this.dequeList;
	}

	@Override
	public RSDualNode get(long var1) {
		return this.lookup(var1);
	}

	@Override
	public void put(RSDualNode var1, long var2) {
		this.insertEntry((LinkedDualNode) var1, var2);
	}

	@Override
	public void reset() {
		this.clearTable();
	}
}
