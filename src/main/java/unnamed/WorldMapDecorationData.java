/*
 * Holds a world map decoration's x, y and plane, each stored as the given value times a fixed int
 * constant, plus a static sprite loader shared by all instances.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapDecoration;

public class WorldMapDecorationData implements RSWorldMapDecoration {

   static Loader spriteCache;
   static final int DEFAULT_SIZE = 29;
   public static final String EMPTY_TEXT = "";
   final int worldX;
   final int worldY;
   final int plane;

   WorldMapDecorationData(int worldX, int worldY, int plane) {
      // values are stored pre-multiplied by their field keys
      this.worldX = worldX * -1392262313;
      this.worldY = worldY * 257561005;
      this.plane = plane * 105213755;
   }
}
