/*
 * Two lookups by id that return an untyped Object, which callers must cast.
 */
package unnamed;

/**
 * Source of default values by id, read when an IntParamMap holds no value of its own.
 */
public interface Decodable {
	Object findEntry(int id, byte guard);

	Object getValueAt(int id);
}
