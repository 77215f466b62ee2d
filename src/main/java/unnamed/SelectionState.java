/*
 * Clears the client's selection state and its active flag with one static call.
 */
package unnamed;

/**
 * Ends an item or spell selection, as before a new spell is selected.
 */
final class SelectionState {

	SelectionState() {
	}

	/**
	 * Resets the state and the flag together, so neither is left set on its own.
	 */
	static void reset(byte guard) {
		client.selectionState = 0;
		client.selectionActive = false;
	}
}
