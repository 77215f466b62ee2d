package unnamed;

/**
 * The owner a NamedEntry is created for.
 */
public interface EntryOwner {
}
