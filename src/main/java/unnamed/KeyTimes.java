/*
 * Both arrays are static, so every caller shares the same 32 slots, indexed by key.
 */
package unnamed;

/**
 * Press and release times of the first 32 keys, cleared by FloatEntryComparator.clearArrays.
 */
public class KeyTimes {

	static long[] pressTimes = new long[32];

	static long[] releaseTimes = new long[32];

	KeyTimes() {
	}
}
