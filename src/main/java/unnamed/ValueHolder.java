/*
 * Pairs an int id with any value; value stays null until set.
 */
package unnamed;

/**
 * An id with the value read or stored for it.
 */
public class ValueHolder {
	int id;
	Object value;

	ValueHolder(int id) {
		this.id = id;
	}

	ValueHolder(int id, Object value) {
		this.id = id;
		this.value = value;
	}
}
