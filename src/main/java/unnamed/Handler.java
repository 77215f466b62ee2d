/*
 * A data holder whose fields are read by other code; size returns the key count. getEntityIndex is
 * a separate static helper that reads a scene entry's packed tag.
 */
package unnamed;

/**
 * An enum definition of the config archive: a key type, a value type, the keys with their int or
 * string values, and the defaults for a missing key. ScriptDefinitions.getHandler gives it by id.
 */
class Handler extends LinkedDualNode {

	/** The archive the definitions are read from. */
	static Archive archive;

	char keyType;
	char valueType;
	String defaultString = "null";
	/** Default int value (x268659087). */
	int defaultInt;
	/** Number of keys (x-86792711). */
	int outputCount = 0;
	int[] keys;
	int[] intValues;
	String[] stringValues;

	Handler() {
	}

	/** Number of keys. */
	int size(byte guard) {
		return this.outputCount * -86792711;
	}

	/** Index of the entity that scene entry index holds, from the payload bits of its tag. */
	static int getEntityIndex(int index, int guard) {
		// index must lie within ViewportPicker.packedEntries, since no bounds check is made here.
		return ViewportPicker.getPayload(ViewportPicker.packedEntries[index]);
	}
}
