/*
 * A single static cache created with a size of 100; the class has no behaviour of its own.
 */
package unnamed;

/**
 * Cache of drawn item sprites; MouseRecorder.flush empties it when the brightness changes, so
 * the sprites are drawn again with the new brightness.
 */
final class GlobalState {

	static EvictingHashTable active = new EvictingHashTable(100);

	GlobalState() {
	}
}
