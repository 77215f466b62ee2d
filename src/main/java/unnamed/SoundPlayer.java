/*
 * Reads all area definitions in load, then works each frame in steps. render takes the player's
 * tile, picks and centres an area, and draws when the widget was laid out recently. flushFrame
 * moves the loading on, first the area's archive files through the loader and then, once readArea
 * has filled the region map, each region's tiles. updateMouse records the widget box and hit-tests
 * icons at the points drawIcon stored on the last draw, while updateButtons drags the centre and
 * handleClick turns the hovered element into menu entries. setArea is the one place the current
 * area changes, and it clears the regions, the hover and the read flag that the other methods
 * share.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The world map (SampleDecimator.pendingState, made at loading stage 140): the area definitions of
 * the map archive, the area in view with its regions, icons and labels, the view position, and the
 * drawing of that view into the 2D raster over the map widget (content type 1400), whose mouse
 * input it also takes.
 *
 * Archive layout, per area name N in the map archive: the area definitions are the files of group
 * WorldMapGroup.current; file N of group SpriteFactory.primaryGroup lists the area's sections (a
 * count, that many WorldMapData headers, a count, that many WorldMapRegion headers); file N of
 * SpriteFactory.optionalGroup, when there, and file SpriteFactory.finalGroup of group N list its
 * icons (a count, then per icon the packed world and map tiles as ints and the map element id as a
 * short). The section tiles are in the geography archive; region ground colours, when there, in
 * the ground archive (DefinitionDecoder.loadGround).
 */
public class SoundPlayer {

	/** Pixels per map tile. */
	static final int TILE_SIZE = 4;
	/**
	 * Menu opcode of a map element's first option; the others follow it. MenuAction2 focuses the
	 * map on the element's tile for them.
	 */
	static final int ELEMENT_OPTION_OPCODE = 1010;

	Archive mapArchive;
	Archive geographyArchive;
	Archive groundArchive;
	ClippedFont font;
	/**
	 * Passed to every region made and used through DefinitionDecoder.fontFor to pick label fonts.
	 */
	HashMap fonts;
	/**
	 * Passed to each region's drawMapScenes.
	 */
	Loader[] mapScenes;
	/** Areas by id, in archive order; the first is the main area. */
	final HashMap areas = new LinkedHashMap();
	WorldMapArea mainArea;
	WorldMapArea currentArea;
	/**
	 * Fetches the current area's files; setArea points it at the area's name.
	 */
	ArchiveLoader loader;
	/**
	 * False until readArea has filled the regions; while false, draw shows the loading percentage
	 * instead of the map.
	 */
	boolean areaRead;
	/** The DefinitionDecoder of the current area by regionX << 16 | regionY. */
	final HashMap regions = new HashMap();
	final WorldMapShapeMasks masks = new WorldMapShapeMasks(TILE_SIZE);
	/** The regions in view, in region units. */
	final WorldMapRectangle visible = new WorldMapRectangle(this);
	/** The map tile at the centre of the view. */
	int centerX;
	int centerY;
	/**
	 * Cleared by starting a drag, so a drag stops the view from following until focusArea sets it
	 * again.
	 */
	boolean followPlayer;
	/**
	 * The player's last world tile from render, which draw uses to place the player marker.
	 */
	int playerPlane;
	int playerX;
	int playerY;
	/** The map widget's box, and the cycle it was last laid out in. */
	int viewX;
	int viewY;
	int viewWidth;
	int viewHeight;
	/**
	 * updateMouse replaces it with the current cycle each time the widget is laid out.
	 */
	int viewCycle = -2;
	/**
	 * Limits hover tests and drag starts to the mouse inside the widget.
	 */
	boolean mouseInside;
	WorldMapIconBase hovered;
	boolean dragging;
	/**
	 * The pointer and centre at the press; the drag works relative to them, so rounding does not
	 * add up while it moves.
	 */
	int dragStartX;
	int dragStartY;
	int dragCenterX;
	int dragCenterY;

	SoundPlayer() {
	}

	/**
	 * Keeps the archives, fonts and map scene sprites, and reads every area definition.
	 */
	void load(Archive mapArchive, Archive geographyArchive, Archive groundArchive, ClippedFont font, HashMap fonts, Loader[] mapScenes, short guard) {
		this.mapArchive = mapArchive;
		this.geographyArchive = geographyArchive;
		this.groundArchive = groundArchive;
		this.font = font;
		this.fonts = fonts;
		this.mapScenes = mapScenes;
		this.loader = new ArchiveLoader(mapArchive);
		// The masks are loaded before any region is drawn with them.
		this.masks.ensureMasksLoaded();
		int group = WorldMapGroup.current.groupId;
		// With no file list the areas stay empty and mainArea null, and render then returns early.
		int[] files = mapArchive.getFileIds(group, 0);
		for (int i = 0; files != null && i < files.length; ++i) {
			byte[] data = mapArchive.getFile(group, files[i], (byte) 0);
			if (data != null) {
				WorldMapArea area = new WorldMapArea();
				area.readFrom(new ByteBuffer2(data), files[i], 0);
				// The LinkedHashMap keeps archive order, so the first readable file becomes
				// mainArea; a file not yet there is skipped.
				this.areas.put(files[i], area);
				if (this.mainArea == null) {
					this.mainArea = area;
				}
			}
		}
	}

	WorldMapArea getArea(int id, int guard) {
		return (WorldMapArea) this.areas.get(id);
	}

	/**
	 * Shows the area, centred on the target tile when the area holds it, else on the player's tile,
	 * else on the area's origin. With follow set, the view then keeps to the player. A drag that
	 * the same click started ends, so that it does not pull the view back while the button is held.
	 */
	void focusArea(WorldMapArea area, Coord player, Coord target, boolean follow, int guard) {
		if (area == null) {
			return;
		}
		this.setArea(area);
		this.followPlayer = follow;
		this.dragging = false;
		// The area's origin is the last fallback, used when neither tile lies in the area.
		if (!this.centerOn(target) && !this.centerOn(player)) {
			this.centerOn(new Coord(area.getPlaneValue(0), area.getOriginX((byte) 0), area.getOriginYAlt(0)));
		}
	}

	/**
	 * Takes the player's world tile; without an area in view, shows the one that holds it (or the
	 * main area). When following, or when centre is set, the view moves to the player. Then, if the
	 * map widget was laid out this cycle or the one before, draws the view over it.
	 */
	void render(int plane, int x, int y, boolean centre, byte guard) {
		this.playerPlane = plane;
		this.playerX = x;
		this.playerY = y;
		Coord player = new Coord(plane, x, y);
		// An area is chosen only while none is set, so a player walking into another area does not
		// switch it here.
		if (this.currentArea == null) {
			WorldMapArea area = this.areaAt(plane, x, y);
			if (area == null) {
				area = this.mainArea;
			}
			if (area == null) {
				return;
			}
			this.setArea(area);
			this.centerOn(player);
		}
		// A drag overrides following and centre, so the map stays where it was dragged until the
		// button is let go.
		if ((this.followPlayer || centre) && !this.dragging) {
			this.centerOn(player);
		}
		// The cycle stored by updateMouse is compared in the same form, so the view stops drawing
		// once the widget is no longer laid out.
		if (1165332781 * client.cycle - this.viewCycle <= 1) {
			this.draw();
		}
	}

	/**
	 * Moves the loading of the area in view on: its archive files first, then the tiles of each
	 * region.
	 */
	void flushFrame(byte guard) {
		if (this.currentArea == null) {
			return;
		}
		if (!this.areaRead) {
			// Each call moves the loader on; readArea runs once, when it reports done, and
			// areaRead then skips this branch.
			this.loader.load(1648182305);
			if (!this.loader.done) {
				return;
			}
			this.readArea();
		}
		// Every region is asked each frame; DefinitionDecoder.load decides what is still left to
		// read.
		for (Iterator it = this.regions.values().iterator(); it.hasNext();) {
			((DefinitionDecoder) it.next()).load(this.geographyArchive, this.currentArea);
		}
	}

	/**
	 * Takes the widget's box and the mouse; the icon under the mouse becomes the hovered one.
	 */
	void updateMouse(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, byte guard) {
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = width;
		this.viewHeight = height;
		this.viewCycle = 1165332781 * client.cycle;
		this.mouseInside = inside;
		// Cleared first, so a mouse outside the widget or over no icon leaves no hover from
		// before.
		this.hovered = null;
		if (inside) {
			// The first hit wins, in the HashMap's region order; each hit test uses the point
			// drawIcon stored on the last draw.
			for (Iterator it = this.regions.values().iterator(); it.hasNext() && this.hovered == null;) {
				List icons = ((DefinitionDecoder) it.next()).icons;
				for (int i = 0; i < icons.size(); ++i) {
					WorldMapIconBase icon = (WorldMapIconBase) icons.get(i);
					if (icon.hitTest(mouseX, mouseY, (byte) 2)) {
						this.hovered = icon;
						break;
					}
				}
			}
		}
	}

	/**
	 * Offers the options of the map element under the mouse as menu entries, element name as the
	 * target, the packed world tile as the first parameter and the area's id as the second.
	 */
	void handleClick(int x, int y, int width, int height, int pointerX, int pointerY, int guard) {
		// Icons that are not present are neither drawn nor clickable.
		if (this.hovered == null || !this.hovered.isPresent()) {
			return;
		}
		MapElementDef element = TextValueEntry.getCachedEntry(this.hovered.getElementId(0), -1808868096);
		// Options are added from last to first, and the opcode keeps the option index; option 2
		// gets 1012.
		for (int i = element.options.length - 1; i >= 0; --i) {
			if (element.options[i] != null) {
				ContentType.addMenuEntry(element.options[i], element.name != null ? element.name : "", ELEMENT_OPTION_OPCODE + i,
						this.hovered.getElementId(0), this.hovered.sourceArea.getPacked((byte) 0), this.areaId(this.currentArea), -1, false, 2129607347);
			}
		}
	}

	/**
	 * A press inside the map starts a drag; while the button is held the map follows the mouse,
	 * and the drag ends when it is let go.
	 */
	void updateButtons(int pointerX, int pointerY, boolean held, boolean clicked, int guard) {
		// A press counts only inside the map; holding the button keeps the drag, and letting go
		// ends it.
		if (clicked && this.mouseInside) {
			this.dragging = true;
			this.followPlayer = false;
			this.dragStartX = pointerX;
			this.dragStartY = pointerY;
			this.dragCenterX = this.centerX;
			this.dragCenterY = this.centerY;
		} else if (!held) {
			this.dragging = false;
		}
		if (this.dragging) {
			// Dragging 8 pixels right moves the centre 2 tiles left. Y is added because map y
			// grows up while screen y grows down, and moves under 4 pixels do nothing because of
			// integer division.
			this.centerX = this.dragCenterX - (pointerX - this.dragStartX) / TILE_SIZE;
			this.centerY = this.dragCenterY + (pointerY - this.dragStartY) / TILE_SIZE;
		}
	}

	int areaId(WorldMapArea area) {
		for (Iterator it = this.areas.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			// Compared by identity; an area not in the map gives -1.
			if (entry.getValue() == area) {
				return (Integer) entry.getKey();
			}
		}
		return -1;
	}

	WorldMapArea areaAt(int plane, int x, int y) {
		for (Iterator it = this.areas.values().iterator(); it.hasNext();) {
			WorldMapArea area = (WorldMapArea) it.next();
			// The first area in archive order that holds the tile wins.
			if (area.containsTile(plane, x, y, -151416692)) {
				return area;
			}
		}
		return null;
	}

	void setArea(WorldMapArea area) {
		// Picking the same area again keeps its loaded regions and read state.
		if (area == this.currentArea) {
			return;
		}
		this.currentArea = area;
		// A new area clears the regions and the hover and restarts loading under its name, so no
		// region of the old area stays drawn.
		this.areaRead = false;
		this.regions.clear();
		this.hovered = null;
		this.loader.setSource(area.getName((byte) 0), 0);
	}

	/**
	 * Centres the view on the map tile of a world tile of the current area; false when the area
	 * does not hold it.
	 */
	boolean centerOn(Coord tile) {
		if (tile == null || this.currentArea == null) {
			return false;
		}
		// Null means the area does not hold the tile, and the centre is left as it was.
		int[] mapTile = this.currentArea.getLayerIds(-971404419 * tile.plane, -1909585313 * tile.x, 1205071133 * tile.y, (byte) 1);
		if (mapTile == null) {
			return false;
		}
		this.centerX = mapTile[0];
		this.centerY = mapTile[1];
		return true;
	}

	/**
	 * Reads the current area's sections and icons into its regions once the loader has them.
	 */
	void readArea() {
		String name = this.currentArea.getName((byte) 0);
		// When this file is missing the area has no sections, but areaRead still turns true below.
		byte[] data = this.mapArchive.getNamedFile(SpriteFactory.primaryGroup.name, name, 0);
		if (data != null) {
			ByteBuffer2 buffer = new ByteBuffer2(data);
			for (int i = buffer.readUnsignedShort(0); i > 0; --i) {
				WorldMapData section = new WorldMapData();
				section.readHeaderChecked(buffer, (byte) 44);
				// Both kinds of section share one list per region, keyed by the section's sizeX
				// and chunkX values.
				this.region(1717207833 * section.sizeX, 1635559809 * section.chunkX).sections.add(section);
			}
			for (int i = buffer.readUnsignedShort(0); i > 0; --i) {
				WorldMapRegion section = new WorldMapRegion();
				section.decodeHeader(buffer, 0);
				this.region(1717207833 * section.sizeX, 1635559809 * section.chunkX).sections.add(section);
			}
		}
		// The optional icon file is read only when it exists; the final one is always asked for,
		// and readIcons ignores null.
		if (this.mapArchive.containsFile(SpriteFactory.optionalGroup.name, name, (short) 0)) {
			this.readIcons(this.mapArchive.getNamedFile(SpriteFactory.optionalGroup.name, name, 0));
		}
		this.readIcons(this.mapArchive.getNamedFile(name, SpriteFactory.finalGroup.name, 0));
		this.areaRead = true;
	}

	void readIcons(byte[] data) {
		if (data == null) {
			return;
		}
		ByteBuffer2 buffer = new ByteBuffer2(data);
		for (int i = buffer.readUnsignedShort(0); i > 0; --i) {
			Coord worldTile = new Coord(buffer.readInt(0));
			Coord mapTile = new Coord(buffer.readInt(0));
			int elementId = buffer.readUnsignedShort(0);
			// A map tile's region is its coordinate divided by 64; map tile (130, 70) lands in
			// region (2, 1).
			DefinitionDecoder region = this.region(-1909585313 * mapTile.x >> 6, 1205071133 * mapTile.y >> 6);
			region.icons.add(new WorldMapIcon2(worldTile, mapTile, elementId, region.createLabel(TextValueEntry.getCachedEntry(elementId, -1808868096), 0)));
		}
	}

	DefinitionDecoder region(int regionX, int regionY) {
		// The key holds regionX in the upper bits and regionY in the lower 16, so keys stay
		// distinct only while regionY is between 0 and 65535.
		DefinitionDecoder region = (DefinitionDecoder) this.regions.get(regionX << 16 | regionY);
		if (region == null) {
			region = new DefinitionDecoder(regionX, regionY, this.fonts);
			// Ground colours are loaded once, when the region is first made.
			region.loadGround(this.groundArchive, this.currentArea.getName((byte) 0));
			this.regions.put(regionX << 16 | regionY, region);
		}
		return region;
	}

	/**
	 * Draws the view into the widget's box: the tiles of the regions in view, their map scenes,
	 * the icons with their labels, and the player's tile; while the area's files load, the loading
	 * progress instead.
	 */
	void draw() {
		int[] clip = new int[4];
		// The clip is restored on both exits, so later drawing sees the raster's clip unchanged.
		Canvas3.saveClip(clip);
		Canvas3.setClip(this.viewX, this.viewY, this.viewX + this.viewWidth, this.viewY + this.viewHeight);
		Canvas3.fillRect(this.viewX, this.viewY, this.viewWidth, this.viewHeight, 0);
		if (!this.areaRead) {
			if (this.font != null) {
				// draw calls loader.load as well, so drawing also moves loading on; its result is
				// shown as a percentage.
				this.font.drawTextCentered(this.loader.load(1648182305) + "%", this.viewX + this.viewWidth / 2, this.viewY + this.viewHeight / 2, 16777215, 0);
			}
			Canvas3.restoreClip(clip);
			return;
		}
		// Screen position of the south-west corner of map tile (0, 0).
		int originX = this.viewX + this.viewWidth / 2 - this.centerX * TILE_SIZE;
		// Example: a view 400 pixels wide at x 0 with centerX 100 gives originX 200 - 400 = -200,
		// so tile 100 is drawn at pixel 200, the middle.
		int originY = this.viewY + this.viewHeight / 2 + this.centerY * TILE_SIZE;
		// Half the view in tiles on each side of the centre, shifted down to regions; centre 100
		// and width 400 give tiles 50 to 150, so regions 0 to 2. The arithmetic shift rounds
		// negative tiles down.
		this.visible.startX = (this.centerX - this.viewWidth / 2 / TILE_SIZE) >> 6;
		this.visible.endX = (this.centerX + this.viewWidth / 2 / TILE_SIZE) >> 6;
		this.visible.startY = (this.centerY - this.viewHeight / 2 / TILE_SIZE) >> 6;
		this.visible.endY = (this.centerY + this.viewHeight / 2 / TILE_SIZE) >> 6;
		List shown = new ArrayList();
		// Only regions that already exist are drawn; draw never creates regions.
		for (int regionX = this.visible.startX; regionX <= this.visible.endX; ++regionX) {
			for (int regionY = this.visible.startY; regionY <= this.visible.endY; ++regionY) {
				DefinitionDecoder region = (DefinitionDecoder) this.regions.get(regionX << 16 | regionY);
				if (region != null) {
					region.drawTiles(originX + (regionX << 6) * TILE_SIZE, originY - (regionY << 6) * TILE_SIZE, TILE_SIZE, this.masks);
					shown.add(region);
				}
			}
		}
		// Separate passes keep map scenes over every region's tiles, and icons over every region's
		// scenes, across region edges.
		for (int r = 0; r < shown.size(); ++r) {
			DefinitionDecoder region = (DefinitionDecoder) shown.get(r);
			region.drawMapScenes(originX + (region.regionX << 6) * TILE_SIZE, originY - (region.regionY << 6) * TILE_SIZE, TILE_SIZE, this.mapScenes);
		}
		for (int r = 0; r < shown.size(); ++r) {
			List icons = ((DefinitionDecoder) shown.get(r)).icons;
			for (int i = 0; i < icons.size(); ++i) {
				this.drawIcon((WorldMapIconBase) icons.get(i), originX, originY);
			}
		}
		int[] playerTile = this.currentArea.getLayerIds(this.playerPlane, this.playerX, this.playerY, (byte) 1);
		if (playerTile != null) {
			// The marker is one white tile; y + 1 is used because the tile's top edge lies one
			// tile above its south edge.
			Canvas3.fillRect(originX + playerTile[0] * TILE_SIZE, originY - (playerTile[1] + 1) * TILE_SIZE, TILE_SIZE, TILE_SIZE, 16777215);
		}
		Canvas3.restoreClip(clip);
	}

	/**
	 * Draws an icon's element sprite, aligned on the centre of its map tile as its element says,
	 * and its label below that point, and records that point for the mouse tests.
	 */
	void drawIcon(WorldMapIconBase icon, int originX, int originY) {
		// The point is the centre of the icon's map tile, half a tile right of and above its
		// south-west corner.
		int x = originX + (-1909585313 * icon.targetArea.x) * TILE_SIZE + TILE_SIZE / 2;
		int y = originY - (1205071133 * icon.targetArea.y) * TILE_SIZE - TILE_SIZE / 2;
		// The point is stored before the presence test, so hit tests always follow the current
		// view.
		icon.baseX = x * 605287915;
		icon.baseY = y * -1933830315;
		if (!icon.isPresent()) {
			return;
		}
		MapElementDef element = TextValueEntry.getCachedEntry(icon.getElementId(0), -1808868096);
		Sprite sprite = element.getIconSprite(false, (byte) 62);
		if (sprite != null) {
			// background.id sets the horizontal alignment (0 puts the left edge at the point, 1
			// the right edge, any other value centres), and icon.id below sets the vertical one (0
			// centres, 1 puts the bottom at the point, any other value the top).
			int align = 1423068571 * element.background.id;
			int left = align == 0 ? x : align == 1 ? x - sprite.width : x - sprite.width / 2;
			align = 353180477 * element.icon.id;
			int top = align == 0 ? y - sprite.height / 2 : align == 1 ? y - sprite.height : y;
			sprite.drawAt(left, top);
		}
		WorldMapLabel label = icon.getIconDef((byte) 0);
		if (label != null) {
			AbstractFont labelFont = DefinitionDecoder.fontFor(this.fonts, label.owner);
			// label.priority serves as the box width, centred on the point.
			int width = -1893758611 * label.priority;
			labelFont.drawBox(label.labelText, x - width / 2, y, width, -186990655 * label.layer, 2069218199 * element.priority, 0, 1, 0, 0);
		}
	}
}
