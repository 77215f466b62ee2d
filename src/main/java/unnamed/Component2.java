package unnamed;

/**
 * The element type of EntryRecord.entryPool, which nothing reads or sets.
 */
public class Component2 {
}
