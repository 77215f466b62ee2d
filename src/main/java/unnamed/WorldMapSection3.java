/*
 * Operations for a world map section. A section is read from a ByteBuffer2, tests whether a plane
 * and position fall inside it, converts positions between its base chunk and its own chunk, and
 * adjusts a WorldMapArea's bounds. Several members are same-shaped twins of one another. The
 * variants that take an extra dummy or flags value may throw, depending on that value.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection;

public interface WorldMapSection3 extends RSWorldMapSection {

   void clampBoundsAlt(WorldMapArea area);

   boolean isInSection(int plane, int x, int y, byte dummy);

   void clampBoundsB(WorldMapArea area);

   int[] toLocalCoordsChecked(int plane, int x, int y, byte dummy);

   Coord getTile(int x, int y, int dummy);

   boolean containsChunk(int x, int y);

   void readFrom(ByteBuffer2 buf);

   void clampBoundsD(WorldMapArea area);

   boolean isChunkMatch(int x, int y, int dummy);

   void clampBoundsC(WorldMapArea area);

   void clampBounds(WorldMapArea area);

   boolean isInLevelRange(int plane, int x, int y);

   boolean isInBounds(int plane, int x, int y);

   boolean isInBoundsAlt(int plane, int x, int y);

   boolean containsChunkAlt(int x, int y);

   Coord tileAt(int x, int y);

   boolean containsChunkB(int x, int y);

   int[] toLocalCoords(int plane, int x, int y);

   Coord tileOf(int x, int y);

   int[] toLocalCoordsAlt(int plane, int x, int y);

   Coord tileFor(int x, int y);

   void clampBoundsChecked(WorldMapArea area, int flags);

   void readFromVersioned(ByteBuffer2 buf, int dummy);
}
