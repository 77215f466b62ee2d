/*
 * One static test that scans a shared key list.
 */
package unnamed;

/**
 * Key test for script op 3502.
 */
public class StateChecks {

	StateChecks() {
	}

	/**
	 * Whether the key index is in the second key list (PacketType2.idValues).
	 */
	static boolean isSet(int key, byte guard) {
		// A linear scan over the first idCount entries only; later array slots are ignored, and
		// idCount 0 gives false.
		for (int index = 0; index < PacketType2.idCount; ++index) {
			if (PacketType2.idValues[index] == key) {
				return true;
			}
		}

		return false;
	}
}
