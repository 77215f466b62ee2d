package unnamed;

/**
 * Base of WorldMapIconSource; neither declares members.
 */
public interface WorldMapSource {
}
