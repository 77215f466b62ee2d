/*
 * Linear scan of KeyHandler's held-key list for one key index.
 */
package unnamed;

/**
 * Key test for script op 3500.
 */
public class ValueChecks {

	ValueChecks() {
	}

	/**
	 * Whether the key index is in the held-key list (KeyHandler.flagValues).
	 */
	static boolean isMatch(int key, int guard) {
		// Count read back through its multiplier; entries past it are ignored.
		int count = KeyHandler.flagCount * -1837132559;
		for (int index = 0; index < count; ++index) {
			if (KeyHandler.flagValues[index] == key) {
				return true;
			}
		}

		return false;
	}
}
