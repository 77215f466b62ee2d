/*
 * Holds one map region's sections and draws them into the shared raster and clip of Canvas3. With
 * the sections in the list, load is called until it returns true. It first has every section read
 * its tiles, and only when all are in does it scan their locations once, filling mapScenes and
 * icons. loadGround may supply ground colours that replace the underlay colours. drawTiles paints
 * ground or underlay and then the overlays tile by tile, and drawMapScenes places sprites on top
 * with the same tile-to-screen mapping; overlay definitions are read on demand and kept in
 * FloorOverlayDefinition.cache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One 64 by 64 tile region of the world map in view, at region (regionX, regionY) of the map: the
 * sections whose tiles lie in it (a whole-region WorldMapData or 8 by 8 WorldMapRegion chunks), with
 * their tiles read from the geography archive, an optional ground image, and the map icons. It
 * draws its tiles into the 2D raster (Canvas3) with tileSize pixels per tile, underlay colours
 * first, then each overlay layer through the shape masks, and owns the WorldMapIcons made from its
 * locations, whose labels it builds in createLabel.
 */
public class DefinitionDecoder {

	final int regionX;
	final int regionY;
	/** The WorldMapSectionData of this region. */
	final List sections = new ArrayList();
	/** The WorldMapIconBase of this region: read from the map archive, then made from locations. */
	final List icons = new ArrayList();
	/** Tile x, tile y and map scene id of each location drawn as a map scene sprite. */
	final List mapScenes = new ArrayList();
	final HashMap fonts;
	/** 64 by 64 ground colours, or null to colour the tiles by their underlays. */
	WorldMapSpriteData ground;
	boolean loaded;

	DefinitionDecoder(int regionX, int regionY, HashMap fonts) {
		this.regionX = regionX;
		this.regionY = regionY;
		this.fonts = fonts;
	}

	/**
	 * Reads the tiles of every section not read yet; once all are, adds an icon for each location
	 * whose definition names a map element, and notes each one with a map scene. area maps the
	 * icons back to world tiles. Returns whether the region is complete.
	 */
	boolean load(Archive geography, WorldMapArea area) {
		if (this.loaded) {
			return true;
		}
		boolean complete = true;
		// Every section is asked to load in one pass instead of stopping at the first incomplete
		// one. complete stays true only if all of them report loaded.
		for (int i = 0; i < this.sections.size(); ++i) {
			WorldMapSectionData section = (WorldMapSectionData) this.sections.get(i);
			section.loadArchive(geography, 0);
			complete &= section.checkLoaded(-1367601228);
		}
		// Until all sections are loaded, no icons or map scenes are built and loaded stays false,
		// so the next call tries again.
		if (!complete) {
			return false;
		}
		for (int i = 0; i < this.sections.size(); ++i) {
			WorldMapDecorationData[][][][] locations = ((WorldMapSectionData) this.sections.get(i)).locations;
			for (int layer = 0; layer < locations.length; ++layer) {
				for (int x = 0; x < 64; ++x) {
					for (int y = 0; y < 64; ++y) {
						WorldMapDecorationData[] list = locations[layer][x][y];
						for (int n = 0; list != null && n < list.length; ++n) {
							// The location's id is read from its worldX field.
							int objectId = list[n].worldX * 1187895399;
							TileInfo def = ScriptDefinitions.lookup(objectId, 361249080).transform((byte) -1);
							// transform may return null, and then the location adds nothing.
							if (def != null && -1388304245 * def.mapSceneId != -1) {
								this.mapScenes.add(new int[] {x, y, -1388304245 * def.mapSceneId});
							}
							if (def != null && def.elementId * 561816521 != -1) {
								// The map tile of the location: region 50 with x 10 gives 50 * 64
								// + 10 = 3210.
								Coord mapTile = new Coord(layer, (this.regionX << 6) + x, (this.regionY << 6) + y);
								Coord worldTile = area.getBoundsAt(-1909585313 * mapTile.x, 1205071133 * mapTile.y, 0);
								// When area gives no world tile, the map tile is used for both.
								this.icons.add(new WorldMapIcon(worldTile != null ? worldTile : mapTile, mapTile, objectId, this));
							}
						}
					}
				}
			}
		}
		// Set only after the full scan, so icons and map scenes are added only once.
		this.loaded = true;
		return true;
	}

	/**
	 * Takes the region's ground colours from the ground archive: the file named regionX_regionY in
	 * the group named after the area, 4096 colours of three bytes, column by column from the south.
	 */
	void loadGround(Archive groundArchive, String areaName) {
		byte[] data = groundArchive.getNamedFile(areaName, this.regionX + "_" + this.regionY, 0);
		// A missing or short file leaves ground null, and drawTiles then colours the tiles from
		// their underlays. Colours run with y fastest: the third three-byte colour goes to x 0, y
		// 2, which is index 128.
		if (data != null && data.length >= 3 * 4096) {
			ByteBuffer2 buffer = new ByteBuffer2(data);
			int[] pixels = new int[4096];
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					pixels[x + 64 * y] = buffer.readMedium(0);
				}
			}
			this.ground = new WorldMapSpriteData(pixels);
		}
	}

	/**
	 * The label of a map element: its name measured in the font of its text size, or null for an
	 * element without a name or a font.
	 */
	WorldMapLabel createLabel(MapElementDef element, int guard) {
		if (element == null || element.name == null) {
			return null;
		}
		// MEDIUM is the fallback when no size index matches, and the loop keeps the last match.
		WorldMapLabelSize size = WorldMapLabelSize.MEDIUM;
		WorldMapLabelSize[] sizes = {WorldMapLabelSize.SMALL, WorldMapLabelSize.MEDIUM, WorldMapLabelSize.LARGE};
		for (int i = 0; i < sizes.length; ++i) {
			if (sizes[i].index * -1478993123 == element.rotation * 527391355) {
				size = sizes[i];
			}
		}
		AbstractFont font = fontFor(this.fonts, size);
		if (font == null) {
			return null;
		}
		return new WorldMapLabel(element.name, font.measureWidth(element.name, 0), font.measureHeight(element.name, 0), size);
	}

	static AbstractFont fontFor(HashMap fonts, WorldMapLabelSize size) {
		// Each size has one font key. A font missing from the map makes createLabel return null.
		FontName name = size == WorldMapLabelSize.SMALL ? FontName.Verdana11Regular
				: size == WorldMapLabelSize.LARGE ? FontName.Verdana15Regular : FontName.Verdana13Regular;
		return (AbstractFont) fonts.get(name);
	}

	/**
	 * Draws the map scene sprites of the region's locations, each centred on its tile, placed as in
	 * drawTiles.
	 */
	void drawMapScenes(int left, int bottom, int tileSize, Loader[] sprites) {
		for (int i = 0; sprites != null && i < this.mapScenes.size(); ++i) {
			int[] scene = (int[]) this.mapScenes.get(i);
			// Scene ids beyond the end of the sprite array, and null sprites, are skipped.
			Loader sprite = scene[2] < sprites.length ? sprites[scene[2]] : null;
			if (sprite != null) {
				// Centring example: tileSize 8 and a sprite 4 wide give an offset of 2.
				sprite.draw(left + scene[0] * tileSize + (tileSize - sprite.width) / 2, bottom - (scene[1] + 1) * tileSize + (tileSize - sprite.height) / 2);
			}
		}
	}

	/**
	 * Draws the loaded tiles with the region's south-west corner at screen (left, bottom): tile
	 * (x, y) covers tileSize pixels from (left + x * tileSize, bottom - (y + 1) * tileSize). Only
	 * the tiles inside the raster clip are drawn.
	 */
	void drawTiles(int left, int bottom, int tileSize, WorldMapShapeMasks masks) {
		// Only visible tiles are drawn, with the range rounded outward, and tileSize must be above
		// 0. Example: left -20, tileSize 8 and a clip from 0 to 100 give columns 2 to 14, since
		// tile 2 starts at -4 and tile 15 at 100. Rows count upward from bottom, so fromY comes
		// from clipBottom.
		int fromX = Math.max(0, (Canvas3.clipLeft - left) / tileSize);
		int toX = Math.min(64, (Canvas3.clipRight - left + tileSize - 1) / tileSize);
		int fromY = Math.max(0, (bottom - Canvas3.clipBottom) / tileSize);
		int toY = Math.min(64, (bottom - Canvas3.clipTop + tileSize - 1) / tileSize);
		boolean groundDrawn = false;
		for (int i = 0; i < this.sections.size(); ++i) {
			WorldMapSectionData section = (WorldMapSectionData) this.sections.get(i);
			if (!section.checkLoaded(-1367601228)) {
				continue;
			}
			// Only the first loaded section paints ground colours. When ground is set, later
			// sections get -1, so they never paint over it; without ground, every section paints
			// its underlays.
			boolean drawGround = !groundDrawn;
			groundDrawn = true;
			for (int x = fromX; x < toX; ++x) {
				for (int y = fromY; y < toY; ++y) {
					int px = left + x * tileSize;
					int py = bottom - (y + 1) * tileSize;
					// Ids are read as unsigned 16 bits: 0 means none, and any other value is the
					// definition id + 1.
					int underlay = section.underlayId[0][x][y] & 65535;
					int underColour = this.ground != null ? (drawGround ? this.ground.getPixel(x, y, (byte) 0) : -1)
							: underlay > 0 ? WorldMapSectionType.lookupOrLoad(underlay - 1, 772613096).rgbColor * 1143219499 : -1;
					for (int layer = 0; layer < section.overlayId.length; ++layer) {
						int overlay = section.overlayId[layer][x][y] & 65535;
						int overColour = overlay > 0 ? overlayColour(overlay - 1) : -1;
						int shape = section.overlayShape[layer][x][y] + 1;
						int rotation = section.overlayRotation[layer][x][y];
						// The underlay is painted once, at layer 0, and only when the overlay will
						// not cover the whole tile: either there is no overlay colour, or the
						// shape is not 1 (stored as 0), which fills the full square.
						if (layer == 0 && (overColour == -1 || shape != 1)) {
							if (underColour != -1) {
								Canvas3.fillRect(px, py, tileSize, tileSize, underColour);
							}
						}
						if (overColour == -1) {
							continue;
						}
						if (shape == 1) {
							Canvas3.fillRect(px, py, tileSize, tileSize, overColour);
						} else if (masks.masks != null) {
							// Shaped overlays need masks.masks and are skipped without it.
							// drawUnder false leaves the underlay showing in the cells the shape
							// does not cover.
							byte[] mask = masks.masks[masks.toLayerIndex(shape, 86215675) - 1][masks.rotateForShape(rotation, shape, 2110564244)];
							Canvas3.drawMask(px, py, tileSize, tileSize, 0, overColour, mask, masks.scale * -772558915, false);
						}
					}
				}
			}
		}
	}

	/**
	 * The map colour of an overlay: its texture's average colour, else its override colour, else
	 * its own colour; -1 for an overlay that shows nothing (colour 0xff00ff without a texture).
	 */
	static int overlayColour(int id) {
		// On a cache miss, a definition is built from defaults even when the file is absent, its
		// colours are computed, and it is cached so the file is read only once.
		FloorOverlayDefinition overlay = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get(id);
		if (overlay == null) {
			byte[] data = FloorOverlayDefinition.loader.getFile(4, id, (byte) 0);
			overlay = new FloorOverlayDefinition();
			if (data != null) {
				overlay.readStream(new ByteBuffer2(data), id, -1223843884);
			}
			overlay.computeColours(-2130558716);
			FloorOverlayDefinition.cache.put(overlay, id);
		}
		int texture = -1475480229 * overlay.texture;
		// A texture takes precedence over both colours. Its value, passed through
		// RestThreadFactory.clampLevel with 96, indexes GameState.lightColours.
		if (texture >= 0) {
			return GameState.lightColours[RestThreadFactory.clampLevel(GameState.textureLoader.getOverlayId(texture, (byte) -14), 96, -1688709395)];
		} else if (2030186885 * overlay.rgbOverride != -1) {
			return 2030186885 * overlay.rgbOverride;
		} else if (16711935 == overlay.primaryRgb * -513383363) {
			// -1 makes drawTiles skip the overlay, so at layer 0 the underlay shows instead.
			return -1;
		}
		return overlay.primaryRgb * -513383363;
	}
}
