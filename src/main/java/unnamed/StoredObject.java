package unnamed;

/** The type of VarStore.sharedObject, which nothing reads or sets. */
final class StoredObject {
}
