package unnamed;

/**
 * Ends an item or spell selection, as before a new spell is selected.
 */
final class SelectionState {

	SelectionState() {
	}

	static void reset(byte guard) {
		if (client.selectionState * 1548097615 != 0) {
			client.selectionState = 0;
		}
		client.selectionActive = false;
	}
}
