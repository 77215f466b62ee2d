/*
 * Two static values with no behaviour; they start as false and 0.
 */
package unnamed;

/**
 * Two sound flags that NamedEntry.resetSoundState clears.
 */
final class SoundState {

	static boolean active;
	static int counter;

	SoundState() {
	}
}
