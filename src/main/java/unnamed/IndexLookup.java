/*
 * Returns -1 for an unknown container or for a slot outside 0 to the key array's length, so
 * callers need no bounds check.
 */
package unnamed;

/** Static holder: the key (item id) in a slot of an item container, -1 when there is none. */
public class IndexLookup {

	static int lookupValue(int containerId, int slot, int guard) {
		CacheEntry entry = (CacheEntry) CacheEntry.entries.get(containerId);
		return entry != null && slot >= 0 && slot < entry.keys.length ? entry.keys[slot] : -1;
	}
}
