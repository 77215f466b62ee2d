/*
 * Defines the world map decoration kinds as fixed instances keyed by a type id. The id is exposed
 * through the MouseWheelSource getters, so VarpBits.findDecorationById can find a kind by its id.
 * Five static predicates test a raw type number. Four of them share one body that accepts the
 * contiguous range from ICON_NONE's id through ICON_TOWN's id, plus ICON_LARGE's id. isSpecialIcon
 * matches only ICON_SPECIAL.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapDecorationType;

public class MapDecorationKind implements MouseWheelSource, RSWorldMapDecorationType {

   static final MapDecorationKind LABEL_A = new MapDecorationKind(18, 2);
   static final MapDecorationKind LABEL_B = new MapDecorationKind(11, 2);
   public static final MapDecorationKind ICON_PLAIN = new MapDecorationKind(2, 0);
   static final MapDecorationKind ICON_MARKER = new MapDecorationKind(7, 1);
   public static final MapDecorationKind ICON_TOWN = new MapDecorationKind(3, 0);
   static final MapDecorationKind ICON_SHOP = new MapDecorationKind(4, 1);
   static final MapDecorationKind ICON_CASTLE = new MapDecorationKind(5, 1);
   static final MapDecorationKind ICON_DUNGEON = new MapDecorationKind(17, 2);
   static final MapDecorationKind ICON_RUIN = new MapDecorationKind(14, 2);
   static final MapDecorationKind ICON_HOUSE = new MapDecorationKind(8, 1);
   static final MapDecorationKind ICON_CAVE = new MapDecorationKind(12, 2);
   static final MapDecorationKind ICON_TOWER = new MapDecorationKind(15, 2);
   static final MapDecorationKind ICON_VILLAGE = new MapDecorationKind(1, 0);
   public static final MapDecorationKind ICON_NONE = new MapDecorationKind(0, 0);
   public static final MapDecorationKind ICON_LARGE = new MapDecorationKind(9, 2);
   static final MapDecorationKind ICON_PORT = new MapDecorationKind(16, 2);
   public static final int MAX_ICON_TYPE = 24;
   static final MapDecorationKind ICON_BRIDGE = new MapDecorationKind(13, 2);
   public static final int MAX_LABEL_TYPE = 35;
   static final MapDecorationKind LABEL_C = new MapDecorationKind(19, 2);
   public final int id;
   static final MapDecorationKind ICON_FOREST = new MapDecorationKind(20, 2);
   static final MapDecorationKind ICON_MINE = new MapDecorationKind(21, 2);
   static final MapDecorationKind ICON_ISLE = new MapDecorationKind(10, 2);
   static final MapDecorationKind ICON_ALTAR = new MapDecorationKind(6, 1);
   static final MapDecorationKind ICON_SPECIAL = new MapDecorationKind(22, 3);

   public static boolean isBasicIconType(int type) {
      // The range test runs first; only when it fails does the ternary fall back to an exact match
      // against ICON_LARGE, so any other id outside the range returns false.
      return type >= -401413117 * ICON_NONE.id && type <= -401413117 * ICON_TOWN.id?true:type == ICON_LARGE.id * -401413117;
   }

   MapDecorationKind(int typeId, int group) {
      // The id is stored as its product with -784589141, and every getter and predicate reads it
      // back by multiplying by -401413117.
      this.id = typeId * -784589141;
   }

   @Override
   public int wheelX() {
      return this.id * -401413117;
   }

   @Override
   public int wheelY() {
      return this.id * -401413117;
   }

   public static boolean isStandardIcon(int type) {
      return type >= -401413117 * ICON_NONE.id && type <= -401413117 * ICON_TOWN.id?true:type == ICON_LARGE.id * -401413117;
   }

   @Override
   public int wheelDelta(byte guard) {
      try {
         return id * -401413117;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kc.p(" + ')');
      }
   }

   public static boolean isAreaIcon(int type) {
      return type >= -401413117 * ICON_NONE.id && type <= -401413117 * ICON_TOWN.id?true:type == ICON_LARGE.id * -401413117;
   }

   public static boolean isSpecialIcon(int type) {
      return type == ICON_SPECIAL.id * -401413117;
   }

   public static boolean isExtendedIcon(int type) {
      return type >= -401413117 * ICON_NONE.id && type <= -401413117 * ICON_TOWN.id?true:type == ICON_LARGE.id * -401413117;
   }
}
