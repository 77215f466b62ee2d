/*
 * Static holder only, with no instances or methods.
 */
package unnamed;

/**
 * The overlay id of each scene tile, [plane][x][y] over the 104 by 104 scene: allocated by
 * MapSceneRenderer.initSceneArrays, filled by the terrain decoder VarbitDefinition.loadMapTile and
 * read by WorldMapArea.buildTerrain.
 */
public class OverlayTable {

	/**
	 * Null until first assigned; it is indexed by plane, then x, then y.
	 */
	static byte[][][] overlayIds;
}
