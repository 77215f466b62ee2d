// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

public final class GrandExchangeSearched {
	private boolean consumed;

	public void consume() {
		consumed = true;
	}

	public boolean getConsumed() {
		return consumed;
	}
}
