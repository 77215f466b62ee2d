package unnamed;

/**
 * Angle conversion for transforms read from a stream.
 */
public class AngleMath {

	AngleMath() {
	}

	// An angle in the client's units (2048 per full turn, as in GameState's tables) as radians.
	static float convert(int angle, int guard) {
		return (float) (angle * Math.PI / 1024.0D);
	}
}
