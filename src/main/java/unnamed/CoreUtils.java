/*
 * Holds one static method, pollTick, whose body is empty, so calling it has no effect.
 */
package unnamed;

/**
 * Step that PlayerSyncManager.flushNetworkBuffer runs before the keep-alive counter advances.
 */
final class CoreUtils {

	CoreUtils() {
	}

	/** No state of its own is visible in the callers; nothing to do here. */
	static void pollTick(int guard) {
	}
}
