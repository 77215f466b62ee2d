/*
 * Both tables are built once when the class loads. Entry i is the angle i/16384 of a turn, so
 * entry 4096 is a quarter turn, with sine 65536 and cosine 0.
 */
package unnamed;

/**
 * Static holder: sine (lookupTable) and cosine (words) of 16384 steps per turn, scaled by 65536,
 * read by script ops 4032 and 4033.
 */
public class SceneRenderer {

	static final int[] lookupTable = new int[16384];

	static final int[] words = new int[16384];

	static {
		for (int i = 0; i < 16384; ++i) {
			double angle = (double) i * Math.PI * 2.0D / 16384.0D;
			lookupTable[i] = (int) (Math.sin(angle) * 65536.0D);
			words[i] = (int) (Math.cos(angle) * 65536.0D);
		}
	}
}
