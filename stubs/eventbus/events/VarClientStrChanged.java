// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

/**
 * No getIndex here, unlike the host's event.
 */
public final class VarClientStrChanged {
	private final int index;

	public VarClientStrChanged(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "VarClientStrChanged(" + index + ")";
	}
}
