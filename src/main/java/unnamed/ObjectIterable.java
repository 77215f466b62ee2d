/*
 * Marker interface: a raw Iterable with no members of its own.
 */
package unnamed;

public interface ObjectIterable extends Iterable {
}
