/*
 * Extends WorldMapSource without adding any members.
 */
package unnamed;

public interface WorldMapIconSource extends WorldMapSource {
}
