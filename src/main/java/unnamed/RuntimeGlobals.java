/*
 * Static terrain state of the loaded map square, plus lookup tables indexed by loc rotation 0 to
 * 3.
 */
package unnamed;

/**
 * The terrain and plane state of the loaded map square: the plane the local player stands on, the
 * per-tile heights, flags, overlay shapes and lighting of the four planes, and the fixed tables
 * that turn a loc's rotation into wall flags and decoration offsets.
 */
public class RuntimeGlobals {
	/** The plane of the local player (x-1028329921). */
	static int plane;
	/** Vertex heights of each plane, one more than the tiles on each axis. */
	static int[][][] tileHeights = new int[4][105][105];
	/** Tile flags of each plane: 1 blocked, 2 bridge, 4 roof, 8 force-lowest, 16 hidden under roofs. */
	static byte[][][] tileFlags = new byte[4][104][104];
	/** Overlay shape and rotation of each tile. */
	static byte[][][] tileShapes;
	/**
	 * Null until assigned, unlike tileHeights and tileFlags, which are created with the class.
	 */
	static byte[][][] tileRotations;
	/** Light level per vertex of the plane being built. */
	static int[][] tileLighting;
	/** Underlays counted per row while the colours are blended. */
	static int[] underlayCounts;
	/** Random hue and lightness drift of the minimap and terrain colours (x2056000543, x533087545). */
	static int hueOffset;
	static int lightnessOffset;
	/** Lowest plane that received a tile in the last build (x-1384721217). */
	static int minLevel;
	/** Set when the scene arrays were last allocated. */
	static int sceneState;
	/** Wall flags of a straight wall and of a wall corner, by rotation (west, north, east, south). */
	static final int[] sinTable = {1, 2, 4, 8};
	static final int[] cosTable = {16, 32, 64, 128};
	/** Tile direction into the tile from a straight wall, by rotation. */
	static final int[] sinOffset = {1, 0, -1, 0};
	/**
	 * For rotation 2, a straight wall gets flag 4 and tile direction (-1, 0).
	 */
	static final int[] cosOffset = {0, -1, 0, 1};
	/** Tile direction into the tile from a wall corner, by rotation (north-west, north-east, south-east, south-west). */
	static final int[] diagonalSinOffset = {1, -1, -1, 1};
	/**
	 * For rotation 2, a corner gets flag 64 and direction (-1, 1). Index each of these tables with
	 * rotations 0 to 3 only.
	 */
	static final int[] diagonalCosOffset = {-1, -1, 1, 1};
}
