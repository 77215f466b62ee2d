/*
 * Holds only the level counter, which starts at 0.
 */
package unnamed;

/**
 * A cost group shared by several streams. While the mixer plans a block, the cost of each stream
 * read in the group adds to level, and the rest of the group waits for a deeper pass.
 */
public class SoundEnvelope {

	int level;

	SoundEnvelope() {
	}
}
