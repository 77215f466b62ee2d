// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

/**
 * No getIndex here, unlike the host's event.
 */
public final class VarClientIntChanged {
	private final int index;

	public VarClientIntChanged(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "VarClientIntChanged(" + index + ")";
	}
}
