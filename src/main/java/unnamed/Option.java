/*
 * Wraps a kind id in a MouseWheelSource whose three methods all return that same id. DEFAULT holds
 * kind 0, and regionX is static state that belongs to no instance.
 */
package unnamed;

/**
 * The kinds of login proof of work the client can solve; SequenceUtils gives the solver of
 * a kind. Also holds the x of the map region the scene was last built for.
 */
public class Option implements MouseWheelSource {
	static final Option DEFAULT = new Option(0);

	/** Map region x of the loaded scene (x-1990401303). */
	static int regionX;

	/** The kind id sent by the server (x-919765491). */
	final int kind;

	Option(int kind) {
		// The id is stored multiplied, and each getter multiplies it back.
		this.kind = kind * -294256443;
	}

	@Override
	public int wheelY() {
		return this.kind * -919765491;
	}

	@Override
	public int wheelX() {
		return this.kind * -919765491;
	}

	@Override
	public int wheelDelta(byte guard) {
		return this.kind * -919765491;
	}
}
