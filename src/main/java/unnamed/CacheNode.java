/*
 * Abstract base for cache entries. size and age are the bookkeeping every entry shares, and the
 * subclasses decide through the abstract methods how the value is held and read.
 */
package unnamed;

/**
 * Entry of a DemotingCache: a value with the size it takes from the cache and the number of
 * demote passes since it was last read. DirectWrapper holds the value strongly, SoftWrapper
 * through a SoftReference.
 */
public abstract class CacheNode extends LinkedDualNode {
	int size;
	long age;

	CacheNode(int size) {
		this.size = size;
	}

	abstract Object get();

	abstract boolean isSoft();

	abstract Object getValue();

	abstract Object getObject();

	abstract Object getReferent();

	abstract boolean isSoftReference();

	abstract boolean isSoftlyHeld();

	abstract boolean isReclaimable();

	abstract boolean isCollectable();

	abstract boolean isClearable();
}
