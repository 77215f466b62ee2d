// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

public final class CheatEntered {
	private final String cheat;

	public CheatEntered(String cheat) {
		this.cheat = cheat;
	}

	public String getCheat() {
		return cheat;
	}

	@Override
	public String toString() {
		return "CheatEntered(" + cheat + ")";
	}

	private boolean consumed;

	public void consume() {
		consumed = true;
	}

	public boolean getConsumed() {
		return consumed;
	}
}
