/*
 * Keeps a per-plane grid of what lies on each tile: ground data, one wall, one wall decoration,
 * one floor decoration and one item pile per slot, plus up to five game objects whose single
 * instance is shared by every tile it covers. Locs are placed and taken out through the add and
 * remove methods. Actors are added each frame through addEntity and stay in the grid until
 * clearTemporary takes them out, which has to run before the next frame's actors go in. Lookups
 * return a tile's contents or their tags, and getObjectConfig finds a loc by its tag. The static
 * part keeps camera and occluder state and draws the bars, overhead text and hitsplats over
 * actors.
 */
package unnamed;

import java.util.ArrayList;

import net.runelite.rs.api.RSClient;

/**
 * The scene of the loaded map square: what lies on every tile of every plane (the tile's ground,
 * a wall, a wall decoration, a floor decoration, up to five game objects and an item pile), the
 * render plane of each tile, the occluders, and the actors added for the current frame. Drawing
 * the scene is the renderer's; this class keeps the bookkeeping that placing, removing, looking
 * up and picking rely on.
 */
public class SceneBuilder {
	/** Camera trigonometry of the frame being drawn, read by the picking code. */
	static int pitchSine;
	static int pitchCosine;
	static int yawSine;
	static int yawCosine;
	/** Occluders by plane, added while the terrain is built. */
	static ArrayList[] occluders = {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
	/** View distance of each camera pitch step and the viewport they were made for. */
	static int[] viewDistances;
	static int viewportWidth;
	static int viewportHeight;

	/**
	 * Grid sizes: every per-tile array is indexed [plane][x][y], with x below width and y below
	 * length; only flagged has no plane index.
	 */
	final int planes;
	final int width;
	final int length;
	/**
	 * The height map is the caller's own array, held by reference.
	 */
	final int[][][] heights;
	final WallObject[][][] walls;
	final PacketBuilder[][][] wallDecorations;
	final FloorDecoration[][][] floorDecorations;
	/**
	 * A tile with no game object holds null; otherwise its array is sized exactly to its entries,
	 * never more than five.
	 */
	final GameObject[][][][] gameObjects;
	final ItemPile[][][] itemPiles;
	/** The plane a tile is drawn on, and tiles marked to be drawn with the plane below. */
	final int[][][] renderLevels;
	final boolean[][] flagged;
	/** Ground of each tile: shape, rotation, texture, the four corner colours of underlay and overlay, minimap colours. */
	final int[][][] tileShapes;
	final int[][][] tileTextures;
	final int[][][][] tileColours;
	final int[][][] underlayRgb;
	final int[][][] overlayRgb;
	/** Direction of the light the locs were lit with. */
	int lightX = -50;
	int lightY = -10;
	int lightZ = -50;
	/** Game objects added for the current frame only (actors, projectiles). */
	final ArrayList temporary = new ArrayList();

	SceneBuilder(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		this.walls = new WallObject[planes][width][length];
		this.wallDecorations = new PacketBuilder[planes][width][length];
		this.floorDecorations = new FloorDecoration[planes][width][length];
		this.gameObjects = new GameObject[planes][width][length][];
		this.itemPiles = new ItemPile[planes][width][length];
		this.renderLevels = new int[planes][width][length];
		this.flagged = new boolean[width][length];
		this.tileShapes = new int[planes][width][length];
		this.tileTextures = new int[planes][width][length];
		this.tileColours = new int[planes][width][length][];
		this.underlayRgb = new int[planes][width][length];
		this.overlayRgb = new int[planes][width][length];
	}

	/** Sets the ground of a tile: shape 0 is a plain underlay, 1 and up an overlay shape. */
	void addTile(int level, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw,
			int underlaySw, int underlaySe, int underlayNe, int underlayNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw,
			int underlayMinimap, int overlayMinimap) {
		// Shape and rotation share one int and rotation keeps only its low two bits, so shape 3
		// with rotation 1 is stored as 13, and rotation 5 is stored as 1.
		this.tileShapes[level][x][y] = shape << 2 | rotation & 3;
		this.tileTextures[level][x][y] = texture;
		// Corners run sw, se, ne, nw with the underlay first, so index 4 is the overlay's
		// south-west corner.
		this.tileColours[level][x][y] = new int[] {underlaySw, underlaySe, underlayNe, underlayNw, overlaySw, overlaySe, overlayNe, overlayNw};
		this.underlayRgb[level][x][y] = underlayMinimap;
		this.overlayRgb[level][x][y] = overlayMinimap;
	}

	void setTileLevel(int level, int x, int y, int renderLevel) {
		// Only the render plane changes; the tile's contents stay in their own plane's arrays.
		this.renderLevels[level][x][y] = renderLevel;
	}

	/** Keeps the light direction the locs are shaded with when they are drawn. */
	void applyLighting(int x, int y, int z) {
		this.lightX = x;
		this.lightY = y;
		this.lightZ = z;
	}

	/** Marks a tile whose plane 1 is drawn as part of plane 0 (a bridge). */
	void markFlagged(int x, int y) {
		this.flagged[x][y] = true;
	}

	/**
	 * Adds an occluder to a plane: type 1 a wall along y, 2 a wall along x, 4 a floor; the bounds
	 * are in scene units.
	 */
	static void drawQuad(int level, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
		// Each occluder keeps its x and z bounds twice: in scene units as given, and in flags,
		// width, bits and rank as tiles divided by 128, so minX 640 gives tile 5. The y bounds are
		// not turned into tiles.
		OccluderData occluder = new OccluderData();
		occluder.level = level;
		occluder.mode = type;
		occluder.start = minX;
		occluder.end = maxX;
		occluder.offset = minZ;
		occluder.count = maxZ;
		occluder.height = minY;
		occluder.depth = maxY;
		occluder.flags = minX / 128;
		occluder.width = maxX / 128;
		occluder.bits = minZ / 128;
		occluder.rank = maxZ / 128;
		// The level indexes a list of four planes, so a level outside 0-3 throws.
		occluders[level].add(occluder);
	}

	/**
	 * The camera's distance from its focus at a pitch (128 looks flattest, 383 steepest): it backs
	 * off as it tilts down, from 8 tiles (1024) to 12 (1534).
	 */
	static int viewDistance(int pitch, int guard) {
		// Worked: pitch 256 gives 1024 + 128 * 2 = 1280, which is ten tiles.
		return 1024 + (pitch - 128) * 2;
	}

	/** Keeps the view distances per camera pitch step for the viewport size. */
	static void drawBars(int[] distances, int minDistance, int maxDistance, int width, int height) {
		// The array is held by reference, so later writes to it by the caller show up here.
		viewDistances = distances;
		viewportWidth = width;
		viewportHeight = height;
	}

	/** Places a floor decoration (loc type 22). */
	void addWallPiece(int plane, int x, int y, int height, RenderableNode renderable, long tag, int flags) {
		if (renderable == null) {
			return;
		}
		FloorDecoration decoration = new FloorDecoration();
		decoration.renderable = renderable;
		// Positions are the centre of the tile in scene units: tile 3 becomes 3 * 128 + 64 = 448.
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.height = height;
		decoration.tag = tag * 5670447592234355083L;
		decoration.flags = flags;
		// A second floor decoration on the same tile replaces the first.
		this.floorDecorations[plane][x][y] = decoration;
	}

	/** Places a wall; a corner wall has a second model with its own wall flags. */
	void addPiece(int plane, int x, int y, int height, RenderableNode renderable1, RenderableNode renderable2, int orientationA, int orientationB, long tag, int flags) {
		// Nothing is placed only when both models are null; a wall with one model leaves
		// renderable2 null.
		if (renderable1 == null && renderable2 == null) {
			return;
		}
		WallObject wall = new WallObject();
		wall.tag = tag * -7102964196518974783L;
		wall.flags = flags;
		wall.x = x * 128 + 64;
		wall.y = y * 128 + 64;
		wall.height = height;
		wall.renderable1 = renderable1;
		wall.renderable2 = renderable2;
		wall.orientationA = orientationA;
		wall.orientationB = orientationB;
		// A second wall on the same tile replaces the first.
		this.walls[plane][x][y] = wall;
	}

	/** Places a wall decoration, moved from the tile centre by the offset. */
	void addComposite(int plane, int x, int y, int height, RenderableNode renderable1, RenderableNode renderable2, int orientation, int orientation2, int offsetX, int offsetY, long tag, int flags) {
		// Unlike walls, nothing is placed when the first model is null, even if the second one is
		// set.
		if (renderable1 == null) {
			return;
		}
		PacketBuilder decoration = new PacketBuilder();
		decoration.tag = tag * 4797304036781881881L;
		decoration.flags = flags;
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.height = height;
		decoration.renderable1 = renderable1;
		decoration.renderable2 = renderable2;
		decoration.orientation = orientation;
		decoration.orientation2 = orientation2;
		decoration.offsetX = offsetX;
		decoration.offsetY = offsetY;
		// A second wall decoration on the same tile replaces the first.
		this.wallDecorations[plane][x][y] = decoration;
	}

	/** Places a loc covering sizeX by sizeY tiles from (x, y); false when a tile has no room. */
	boolean addScaledPiece(int plane, int x, int y, int height, int sizeX, int sizeY, RenderableNode renderable, int orientation, long tag, int flags) {
		if (renderable == null) {
			// A null model places nothing but still reports success.
			return true;
		}
		// The position is the centre of the whole footprint: a 2 by 2 loc at tile (10, 4) sits at
		// (1408, 640).
		int centreX = x * 128 + sizeX * 64;
		int centreY = y * 128 + sizeY * 64;
		// Locs are not temporary, so clearTemporary leaves them where they are.
		return this.addGameObject(plane, x, y, sizeX, sizeY, centreX, centreY, height, renderable, orientation, false, tag, flags);
	}

	/** Adds an actor for this frame, covering the tiles within radius of its position. */
	boolean addEntity(int plane, int x, int y, int height, int radius, RenderableNode entity, int orientation, long tag, boolean isMoving) {
		if (entity == null) {
			return true;
		}
		// Position and radius are in scene units, and the bounds are turned into tiles by dividing
		// by 128 at the end, so x 1000 with radius 64 covers tiles 7 to 8.
		int minX = x - radius;
		int minY = y - radius;
		int maxX = x + radius;
		int maxY = y + radius;
		// A moving actor's footprint grows by one tile towards where its orientation points;
		// orientation 1024 falls only in the first range and adds a tile on maxY.
		if (isMoving) {
			if (orientation > 640 && orientation < 1408) {
				maxY += 128;
			}
			if (orientation > 1152 && orientation < 1920) {
				maxX += 128;
			}
			if (orientation > 1664 || orientation < 384) {
				minY -= 128;
			}
			if (orientation > 128 && orientation < 896) {
				minX -= 128;
			}
		}
		return this.addEntityWithBounds(plane, x, y, height, radius, entity, orientation, tag, minX / 128, minY / 128, maxX / 128, maxY / 128);
	}

	/** Adds an actor for this frame over the given tiles. */
	boolean addEntityWithBounds(int plane, int x, int y, int height, int radius, RenderableNode entity, int orientation, long tag, int minTileX, int minTileY, int maxTileX, int maxTileY) {
		if (entity == null) {
			return true;
		}
		// The size counts both end tiles, so tiles 7 to 8 give a size of 2.
		return this.addGameObject(plane, minTileX, minTileY, maxTileX - minTileX + 1, maxTileY - minTileY + 1, x, y, height, entity, orientation, true, tag, 0);
	}

	private boolean addGameObject(int plane, int tileX, int tileY, int sizeX, int sizeY, int x, int y, int height, RenderableNode renderable, int orientation, boolean temporary, long tag, int flags) {
		// The first pass only checks, so a footprint that leaves the grid or touches a full tile
		// returns false with nothing changed.
		for (int tx = tileX; tx < tileX + sizeX; ++tx) {
			for (int ty = tileY; ty < tileY + sizeY; ++ty) {
				if (tx < 0 || ty < 0 || tx >= this.width || ty >= this.length) {
					return false;
				}
				GameObject[] objects = this.gameObjects[plane][tx][ty];
				// Five objects is the limit for one tile.
				if (objects != null && objects.length >= 5) {
					return false;
				}
			}
		}
		GameObject object = new GameObject();
		object.tag = tag * 6910723151289980695L;
		object.flags = flags;
		object.plane = plane;
		object.x = x;
		object.y = y;
		object.height = height;
		object.renderable = renderable;
		object.orientation = orientation;
		// These inclusive bounds are what removeGameObject walks later, so they must match the
		// tiles written below.
		object.startX = tileX;
		object.startY = tileY;
		object.endX = tileX + sizeX - 1;
		object.endY = tileY + sizeY - 1;
		// The same instance goes into every covered tile, and removal finds it by identity.
		for (int tx = tileX; tx < tileX + sizeX; ++tx) {
			for (int ty = tileY; ty < tileY + sizeY; ++ty) {
				GameObject[] objects = this.gameObjects[plane][tx][ty];
				int count = objects == null ? 0 : objects.length;
				// Each add copies the tile's array into one that is a slot longer, so no array is
				// ever padded with nulls.
				GameObject[] grown = new GameObject[count + 1];
				if (objects != null) {
					System.arraycopy(objects, 0, grown, 0, count);
				}
				grown[count] = object;
				this.gameObjects[plane][tx][ty] = grown;
			}
		}
		if (temporary) {
			// Actors are also listed here so that clearTemporary can find them.
			this.temporary.add(object);
		}
		return true;
	}

	/** Takes the actors of the last frame out of the scene. */
	void clearTemporary() {
		// Each listed object is taken off all of its tiles before the list is emptied; a tile that
		// no longer holds it is left as it is.
		for (int i = 0; i < this.temporary.size(); ++i) {
			this.removeGameObject((GameObject) this.temporary.get(i));
		}
		this.temporary.clear();
	}

	private void removeGameObject(GameObject object) {
		for (int tx = object.startX; tx <= object.endX; ++tx) {
			for (int ty = object.startY; ty <= object.endY; ++ty) {
				GameObject[] objects = this.gameObjects[object.plane][tx][ty];
				if (objects == null) {
					continue;
				}
				// Counting first sizes the new array, and a tile that never held the object is
				// left untouched.
				int kept = 0;
				for (int i = 0; i < objects.length; ++i) {
					if (objects[i] != object) {
						++kept;
					}
				}
				if (kept == objects.length) {
					continue;
				}
				// A tile left empty goes back to null, which keeps the rule that a tile's array is
				// never empty.
				GameObject[] left = kept == 0 ? null : new GameObject[kept];
				for (int i = 0, j = 0; i < objects.length; ++i) {
					if (objects[i] != object) {
						left[j++] = objects[i];
					}
				}
				this.gameObjects[object.plane][tx][ty] = left;
			}
		}
	}

	/** The first loc (not an actor) on the tile, or null. */
	GameObject getGameObject(int plane, int x, int y) {
		GameObject[] objects = this.gameObjects[plane][x][y];
		if (objects == null) {
			return null;
		}
		for (int i = 0; i < objects.length; ++i) {
			// Only entries whose tag has layer index 2 count, and only on their start tile
			// (startX, startY), so a 2 by 2 loc is found from that tile and not from the other
			// three.
			long tag = objects[i].tag * 7185604237786058919L;
			if (ViewportPicker.getLayerIndex(tag) == 2 && objects[i].startX == x && objects[i].startY == y) {
				return objects[i];
			}
		}
		return null;
	}

	WallObject getWallObject(int plane, int x, int y) {
		return this.walls[plane][x][y];
	}

	PacketBuilder getDecorativeObject(int plane, int x, int y) {
		return this.wallDecorations[plane][x][y];
	}

	FloorDecoration getFloorDecoration(int plane, int x, int y) {
		return this.floorDecorations[plane][x][y];
	}

	/**
	 * Each tag getter returns 0 when its slot is empty.
	 */
	long getWallTag(int plane, int x, int y) {
		WallObject wall = this.walls[plane][x][y];
		return wall == null ? 0L : wall.tag * 6147520536142177601L;
	}

	long getWallDecorationTag(int plane, int x, int y) {
		PacketBuilder decoration = this.wallDecorations[plane][x][y];
		return decoration == null ? 0L : decoration.tag * 1729966302207164969L;
	}

	long getObjectTag(int plane, int x, int y) {
		// Goes through getGameObject, so it sees only a layer-2 object that starts on this tile.
		GameObject object = this.getGameObject(plane, x, y);
		return object == null ? 0L : object.tag * 7185604237786058919L;
	}

	long getFloorDecorationTag(int plane, int x, int y) {
		FloorDecoration decoration = this.floorDecorations[plane][x][y];
		return decoration == null ? 0L : decoration.tag * 5933410536782648867L;
	}

	/** The config of whichever loc on the tile has this tag, or -1. */
	int getObjectConfig(int plane, int x, int y, long tag) {
		// Slots are tried in order: wall, wall decoration, floor decoration, then every game
		// object on the tile. The first tag match wins and gives the low 8 bits of its flags, so
		// flags 0x1A5 give 0xA5.
		WallObject wall = this.walls[plane][x][y];
		if (wall != null && wall.tag * 6147520536142177601L == tag) {
			return wall.flags & 255;
		}
		PacketBuilder decoration = this.wallDecorations[plane][x][y];
		if (decoration != null && decoration.tag * 1729966302207164969L == tag) {
			return decoration.flags & 255;
		}
		FloorDecoration floor = this.floorDecorations[plane][x][y];
		if (floor != null && floor.tag * 5933410536782648867L == tag) {
			return floor.flags & 255;
		}
		// Unlike getGameObject, this scans every entry, including actors and objects whose start
		// tile is elsewhere.
		GameObject[] objects = this.gameObjects[plane][x][y];
		if (objects != null) {
			for (int i = 0; i < objects.length; ++i) {
				if (objects[i].tag * 7185604237786058919L == tag) {
					return objects[i].flags & 255;
				}
			}
		}
		return -1;
	}

	void removeWall(int plane, int x, int y) {
		// Clearing one slot leaves the tile's other slots alone.
		this.walls[plane][x][y] = null;
	}

	void removeWallDecoration(int plane, int x, int y) {
		this.wallDecorations[plane][x][y] = null;
	}

	void removeObject(int plane, int x, int y) {
		// The object is taken off every tile it covers, not just this one.
		GameObject object = this.getGameObject(plane, x, y);
		if (object != null) {
			this.removeGameObject(object);
		}
	}

	void removeFloorDecoration(int plane, int x, int y) {
		this.floorDecorations[plane][x][y] = null;
	}

	/** Shows the three most valuable items of a tile's pile. */
	void newGroundItemPile(int plane, int x, int y, int height, RenderableNode first, long tag, RenderableNode second, RenderableNode third) {
		// A new pile replaces whatever pile the tile had.
		ItemPile pile = new ItemPile();
		pile.first = first;
		pile.second = second;
		pile.third = third;
		pile.x = x * 128 + 64;
		pile.y = y * 128 + 64;
		pile.height = height;
		// Unlike the other slots, the tag is stored as given.
		pile.tag = tag;
		this.itemPiles[plane][x][y] = pile;
	}

	void removeGroundItemPile(int plane, int x, int y) {
		this.itemPiles[plane][x][y] = null;
	}

	/** Asks the host whether to draw a renderable (it may hide some). */
	static boolean shouldDraw(Object renderable, boolean drawingUi) {
		// With no RSClient there is no callback to ask, so everything is drawn.
		if (!(ReferenceList.gameClient instanceof RSClient)) {
			return true;
		}
		return ((RSClient) ReferenceList.gameClient).getCallbacks().draw(renderable, drawingUi);
	}

	/** Where the four hitsplat slots sit around an actor's middle, below the bars over its head. */
	static final int[] HITSPLAT_X = {0, 0, -25, 25};
	/**
	 * Slot 1 sits 20 pixels below slot 0, and slots 2 and 3 sit 25 to the left and right, 10
	 * below.
	 */
	static final int[] HITSPLAT_Y = {0, 20, 10, 10};

	/**
	 * Draws what shows over an actor on the viewport at (x, y, width, height): its health bars with
	 * its overhead text above them over its head, and its hitsplats over its middle, each while its
	 * time lasts.
	 */
	static void copy$drawActor2d(MovingEntity actor, int index, int x, int y, int width, int height, int guard) {
		// applyPositionUpdate is called with the model height plus 15 before the bars and with
		// half the model height before the hitsplats, and after each call the screen point is read
		// from cameraScreenX and cameraScreenY.
		int cycle = client.cycle * 1165332781;
		int top = actor.modelHeight * 1165159491;
		SortCategory.applyPositionUpdate(actor, top + 15, 0);
		int screenX = x + client.cameraScreenX * -1719740117;
		int screenY = y + client.cameraScreenY * 961153905;
		// A negative cameraScreenX skips the whole group.
		if (client.cameraScreenX * -1719740117 > -1) {
			for (HealthBarTracker bar = (HealthBarTracker) actor.healthBars.firstLinkedNode(); bar != null; bar = (HealthBarTracker) actor.healthBars.nextNode()) {
				// A tracker with no update for this cycle draws nothing, and it is unlinked once
				// it is empty.
				HealthBar update = bar.pollNode(cycle, 0);
				if (update == null) {
					if (bar.isEmpty()) {
						bar.unlinkWithHook();
					}
					continue;
				}
				// The bar moves from the update's health to its target over cycleOffset cycles.
				int from = update.healthRatio * 1381480295;
				int to = update.health * 1427417885;
				int start = update.cycle * 502214119;
				int span = update.cycleOffset * 78932263;
				// Worked: going from 30 to 10, starting at cycle 100 over 20 cycles, health at
				// cycle 110 is 30 + (-20) * 10 / 20 = 20; from cycle 120 on it is 10.
				int health = span > 0 && cycle < start + span ? from + (to - from) * (cycle - start) / span : to;
				// Each bar's height plus 2 pixels is taken off screenY, so the next bar, and then
				// the overhead text, stacks above it.
				screenY -= drawHealthBar(bar.definition, health, screenX, screenY) + 2;
			}
			if (actor.overheadText != null && actor.overheadTextCycle * 1333604775 > 0 && EnumOwner.p11Font != null) {
				EnumOwner.p11Font.drawTextCentered(actor.overheadText, screenX, screenY, 16776960, 0);
			}
		}
		SortCategory.applyPositionUpdate(actor, top / 2, 0);
		if (client.cameraScreenX * -1719740117 > -1) {
			// Each of the four slots holds two hitsplats, and the second one is drawn 20 pixels
			// under the first.
			for (int slot = 0; slot < 4; ++slot) {
				for (int part = 0; part < 2; ++part) {
					int type = part == 0 ? actor.hitSplatTypes[slot] : actor.hitSplatTypes2[slot];
					int end = actor.hitSplatCycles[slot];
					// A slot shows nothing when its type is negative or its end cycle has passed.
					HitSplatDefinition definition = type < 0 || cycle >= end ? null : RegionBounds.loadDefinition(type, (byte) 0);
					if (definition != null && definition.transformIds != null) {
						// A definition with transforms is swapped for the one it links to, which
						// may be null.
						definition = definition.getLinkedDefinition(940413338);
					}
					// A hitsplat is drawn only during the last lifetime cycles before its end:
					// with end 200 and a lifetime of 70, that is cycles 130 to 199.
					if (definition != null && cycle >= end - definition.lifetime * 1685268435) {
						drawHitsplat(definition, part == 0 ? actor.hitSplatValues[slot] : actor.hitSplatValues2[slot], x + client.cameraScreenX * -1719740117 + HITSPLAT_X[slot],
								y + client.cameraScreenY * 961153905 + HITSPLAT_Y[slot] + part * 20);
					}
				}
			}
		}
	}

	/**
	 * A health bar of the definition's width, filled to health pixels, centred on x with its bottom
	 * at y: its front sprite over its back one, or green over red. Returns its height.
	 */
	static int drawHealthBar(HealthBarDefinition definition, int health, int x, int y) {
		Sprite front = definition.frontSpriteId < 0 ? null : MapRegion.getSprite(DefinitionLoader.spriteArchive, definition.frontSpriteId, 0, 0);
		Sprite back = definition.backSpriteId < 0 ? null : MapRegion.getSprite(DefinitionLoader.spriteArchive, definition.backSpriteId, 0, 0);
		// Clamped to 0..width: health 40 on a 30-wide bar fills 30, and health -5 fills nothing.
		int filled = Math.max(0, Math.min(health, definition.width));
		// The height comes from the back sprite, else the front one, else 5 pixels.
		int barHeight = back != null ? back.height : front != null ? front.height : 5;
		int left = x - definition.width / 2;
		int barTop = y - barHeight;
		// If either sprite is missing, two filled rectangles are drawn instead: the filled part
		// first, then the rest.
		if (front == null || back == null) {
			Canvas3.fillRect(left, barTop, filled, barHeight, 65280);
			Canvas3.fillRect(left + filled, barTop, definition.width - filled, barHeight, 16711680);
			return barHeight;
		}
		back.drawAt(left, barTop);
		int[] clip = new int[4];
		Canvas3.saveClip(clip);
		// The clip's right edge is pulled in to left + filled, so only the filled part of the
		// front sprite shows. The old clip is saved into clip and put back afterwards.
		Canvas3.setClip(clip[0], clip[1], Math.min(clip[2], left + filled), clip[3]);
		front.drawAt(left, barTop);
		Canvas3.restoreClip(clip);
		return barHeight;
	}

	/**
	 * A hitsplat centred on (x, y): its left, icon, middle and right sprites in a row, those it has,
	 * and its text (the value in its format) over the middle in its font and colour.
	 */
	static void drawHitsplat(HitSplatDefinition definition, int value, int x, int y) {
		Sprite[] sprites = {definition.getSecondaryModel(0), definition.getTertiaryModel(-861920404), definition.getPrimaryModel(), definition.getAltModel((byte) 0)};
		AbstractFont font = definition.getSprite((byte) 0);
		// Falls back to the shared font; with neither font, no text is drawn and it takes no
		// width.
		font = font != null ? font : EnumOwner.p11Font;
		String text = definition.getText(value);
		int textWidth = font == null ? 0 : font.measureText(text);
		int total = 0;
		for (int i = 0; i < 4; ++i) {
			// A missing middle sprite leaves room for the text instead, and other missing sprites
			// take no room. Worked: widths 4 and 10, no middle with text 12 wide, then 4, give 30,
			// so the row starts at x - 15.
			total += sprites[i] != null ? sprites[i].width : i == 2 ? textWidth : 0;
		}
		int left = x - total / 2;
		int middle = x;
		for (int i = 0; i < 4; ++i) {
			int spriteWidth = sprites[i] != null ? sprites[i].width : i == 2 ? textWidth : 0;
			if (sprites[i] != null) {
				sprites[i].drawAt(left, y - sprites[i].height / 2);
			}
			if (i == 2) {
				// The text is centred on the middle part, 4 + 10 + 6 = 20 pixels from the start of
				// the row in the example above.
				middle = left + spriteWidth / 2;
			}
			left += spriteWidth;
		}
		if (font != null) {
			// The text is drawn at y plus half the font height, in the colour the definition
			// gives.
			font.drawTextCentered(text, middle, y + font.height / 2, definition.offsetY * 218720599, 0);
		}
	}

	/** The three most valuable items of a tile, as the scene shows them. */
	static final class ItemPile {
		RenderableNode first;
		RenderableNode second;
		RenderableNode third;
		int x;
		int y;
		int height;
		long tag;
	}
}
