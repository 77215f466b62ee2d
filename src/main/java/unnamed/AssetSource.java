/*
 * A fixed set of six named variants, each with an id from 0 to 5 in declaration order. All three
 * MouseWheelSource methods return that id, so code that only sees the interface can still read it.
 */
package unnamed;

/**
 * The games the client can run as. The name of the one chosen at start-up names its files in the
 * cache and preferences folders.
 */
public class AssetSource implements MouseWheelSource {
	static final AssetSource ALPHA = new AssetSource("alpha", 0);
	static final AssetSource BETA = new AssetSource("beta", 1);
	static final AssetSource GAMMA = new AssetSource("gamma", 2);
	static final AssetSource DELTA = new AssetSource("delta", 3);
	static final AssetSource EPSILON = new AssetSource("epsilon", 4);
	static final AssetSource ZETA = new AssetSource("zeta", 5);

	public final String name;
	/**
	 * Returned unchanged by wheelY, wheelX and wheelDelta.
	 */
	final int id;

	AssetSource(String name, int id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public int wheelY() {
		return this.id;
	}

	@Override
	public int wheelX() {
		return this.id;
	}

	@Override
	public int wheelDelta(byte guard) {
		return this.id;
	}
}
