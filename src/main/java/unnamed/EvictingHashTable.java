/*
 * Caches LinkedDualNode entries by long key in a fixed number of slots, evicting the oldest queued
 * node when a new one arrives and no slot is free. Each entry is held in two structures: hashTable
 * finds it by key and dequeList orders it by recency, while remainingSlots counts free places and
 * dualNode is a sentinel that eviction steps over. The methods with shared bodies fall into four
 * groups: insert, look up, release and clear. increaseCapacity and resize grow the slot count,
 * clear every entry and swap in a table built by the client's factory.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSEvictingDualNodeHashTable;
import net.runelite.rs.api.RSIterableDualNodeQueue;
import net.runelite.rs.api.RSIterableNodeHashTable;

public final class EvictingHashTable implements RSEvictingDualNodeHashTable {

	/**
	 * Recency order: inserts and lookups append at the tail and eviction takes from the head, so
	 * the head is the node appended longest ago.
	 */
	NodeQueue dequeList;
	/**
	 * Sentinel, not a cached entry; eviction discards it if it reaches the head, and every clear
	 * replaces it with a fresh instance.
	 */
	LinkedDualNode dualNode;
	/**
	 * Free slots: starts at capacity, drops by one per insert while above zero, rises by one per
	 * released key that was found, and returns to capacity on every clear.
	 */
	int remainingSlots;
	int capacity;
	public float threshold;
	NodeHashTable hashTable;
	/**
	 * lookupAndTouchAlt, lookupAndTouch, lookupAndPromote and lookup share one body: the node
	 * comes from hashTable.removeByKey and, if found, is appended at the queue tail so it is
	 * evicted last. A missing key returns null and leaves the queue unchanged.
	 */
	public LinkedDualNode lookupAndTouchAlt(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			this.dequeList.addLast(node);
		}

		return node;
	}

	public LinkedDualNode lookupAndTouch(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			this.dequeList.addLast(node);
		}

		return node;
	}

	/**
	 * releaseKey, releaseEntry and dropKey share this body: the found node is unlinked through
	 * both unlinkWithHook and unlinkA and its slot is freed. An absent key changes nothing, so
	 * remainingSlots never rises for it.
	 */
	public void releaseKey(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			node.unlinkWithHook();
			node.unlinkA();
			++this.remainingSlots;
		}

	}

	/**
	 * insertEntry, addEntry, storeEntry, cacheEntry, putEntry and appendEntry share this body.
	 * Example with capacity 2: two inserts take remainingSlots from 2 to 0, and a third evicts the
	 * head node while the count stays 0.
	 */
	public void insertEntry(LinkedDualNode node, long key) {
		// when full, evict the oldest node, skipping the sentinel node
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			// Removing the sentinel frees no real slot, so a second head removal is needed to make
			// room.
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		// Keying the node in the table and queuing it at the tail makes it the newest entry.
		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
	}

	/**
	 * clearTable, clearAll, clearCache and clearEntries share this body: the queue and table are
	 * emptied, a new sentinel replaces the old one and all capacity slots become free.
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

	public LinkedDualNode lookupAndPromote(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			this.dequeList.addLast(node);
		}

		return node;
	}

	public void addEntry(LinkedDualNode node, long key) {
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
	}

	public void storeEntry(LinkedDualNode node, long key) {
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
	}

	public void releaseEntry(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			node.unlinkWithHook();
			node.unlinkA();
			++this.remainingSlots;
		}

	}

	public void cacheEntry(LinkedDualNode node, long key) {
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
	}

	public LinkedDualNode lookup(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			this.dequeList.addLast(node);
		}

		return node;
	}
	/**
	 * Set to capacity by the constructor and again by resize; in this class only its getter reads
	 * it.
	 */
	public int tmpCapacity;
	/**
	 * initTmpCapacity runs last because it copies the capacity field, which must already be set.
	 */
	public EvictingHashTable(int capacity) {
		this.dualNode = new LinkedDualNode();
		this.dequeList = new NodeQueue();
		this.capacity = capacity;
		this.remainingSlots = capacity;

		// power-of-two bucket count of at least half the capacity
		int bucketCount;
		// Example: capacity 100 doubles 1, 2, ..., 64 and stops because 64 + 64 = 128 is not below
		// 100, giving 64 buckets; a capacity of 2 or less leaves 1 bucket.
		for (bucketCount = 1; bucketCount + bucketCount < capacity; bucketCount += bucketCount) {
			;
		}

		this.hashTable = new NodeHashTable(bucketCount);
		this.initTmpCapacity();
	}

	public void putEntry(LinkedDualNode node, long key) {
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
	}

	public void appendEntry(LinkedDualNode node, long key) {
		if (this.remainingSlots == 0) {
			LinkedDualNode evicted = this.dequeList.removeHead();
			evicted.unlinkWithHook();
			evicted.unlinkA();
			if (evicted == this.dualNode) {
				evicted = this.dequeList.removeHead();
				evicted.unlinkWithHook();
				evicted.unlinkA();
			}
		} else {
			--this.remainingSlots;
		}

		this.hashTable.insertNode(node, key);
		this.dequeList.addLast(node);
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

	public void dropKey(long key) {
		LinkedDualNode node = (LinkedDualNode) this.hashTable.removeByKey(key);
		if (node != null) {
			node.unlinkWithHook();
			node.unlinkA();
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
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	@Override
	public int getTmpCapacity() {
		return this.tmpCapacity;
	}

	public void setTmpCapacity(int tmpCapacity) {
		this.tmpCapacity = tmpCapacity;
	}

	@Override
	public boolean isTrashing() {
		// True only when no free slot remains and the sentinel has no previous dual node.
		return this.getRemainingCapacity() <= 0 && this.getDualNode().previousDual() == null;
	}

	/**
	 * Afterwards tmpCapacity equals the capacity: the rounded value if it grew, the old value
	 * otherwise.
	 */
	@Override
	public void resize(int newCapacity) {
		this.increaseCapacity(newCapacity);
		this.tmpCapacity = this.getCapacity();
	}

	@Override
	public void increaseCapacity(int newCapacity) {
		if (newCapacity > this.getCapacity()) {
			int roundedCapacity;
			for (roundedCapacity = 1; roundedCapacity < newCapacity; roundedCapacity += roundedCapacity) {
				;
			}

			// Capacity is set before reset so that reset frees the new number of slots. reset
			// empties the old table before the client-built table of roundedCapacity replaces it.
			this.setCapacity(roundedCapacity);
			this.reset();
			this.setHashTable(((RSClient) ReferenceList.gameClient).createIterableNodeHashTable(roundedCapacity));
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


	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}


	public int getRemainingCapacity() {
		return this.remainingSlots;
	}


	public void setRemainingCapacity(int remainingSlots) {
		this.remainingSlots = remainingSlots;
	}

	/**
	 * The argument must be a NodeHashTable or the cast throws ClassCastException.
	 */
	public void setHashTable(RSIterableNodeHashTable hashTable) {
		this.hashTable = (NodeHashTable) hashTable;
	}

	@Override
	public RSIterableDualNodeQueue getDeque() {
		return this.dequeList;
	}

	@Override
	public RSDualNode get(long key) {
		return this.lookup(key);
	}

	/**
	 * Needs a LinkedDualNode; any other RSDualNode type fails the cast.
	 */
	@Override
	public void put(RSDualNode node, long key) {
		this.insertEntry((LinkedDualNode) node, key);
	}

	@Override
	public void reset() {
		this.clearTable();
	}
}
