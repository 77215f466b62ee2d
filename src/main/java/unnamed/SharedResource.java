package unnamed;

/**
 * The type of the static sharedResource fields of MapSceneRenderer and TextValueEntry, which
 * nothing reads or sets.
 */
public class SharedResource {
}
