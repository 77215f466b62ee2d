/*
 * Builds a small cache from CONTENT, brings the client to the state that follows loading stage 140
 * with the world-map interface as root, and draws frames into pixels. setUp fills the static
 * archives and definitions in the order the loading stages would. frame runs one cycle of mouse
 * input, interface update, menu handling and drawing. The test reads single pixels to find the
 * tiles, the player, the bank icon and its label, then picks the icon and checks that the map
 * moved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Label;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

public class WorldMapTest {

	/**
	 * Underlay 0 (grass), overlay 0 (road), map element 0 (a bank: sprite 200, a white label, a
	 * Focus option); interface 0, the map (x 100, y 50, 320 by 256); area 0 "main" shows world
	 * region 50_50, its tiles grass with the road on x 28-31, the bank at 3222,3230.
	 */
	static final String CONTENT = String.join("\n",
			"archives 21",
			"2 1/0 config 1 m0x4a8c2a",
			"2 4/0 config 1 m0x6e6e6e",
			"2 35/0 config s1 b200 s3 tBank s4 m0xffffff s6 s2 s10 tFocus s0",
			"3 0/0 widget type=0 content=1400 x=100 y=50 w=320 h=256",
			"8 200 sprite 15x15 1 ffd700",
			"8 verdana_13pt_regular font SansSerif plain 13 13",
			"18 0 mapregion 50 50 1 1 28 0 31 63",
			"19 0/0 maparea main 50 50",
			"19 sections/main mapsections 50:50:0",
			"19 main/labels mapicons 3222:3230:0");

	/**
	 * One int per pixel in rows of 765, so pixel (x, y) sits at y * 765 + x.
	 */
	int[] pixels = new int[765 * 503];

	@Before
	public void setUp() throws Exception {
		CacheData cache = new CacheData(CONTENT);
		Social.setUp();
		// What loading stages 50 and 70 leave: fonts, definition archives, map elements, interfaces.
		CachedArchive config = cache.archive(2, true);
		CachedArchive sprites = cache.archive(8, false);
		client.fonts = new FontCache(sprites, cache.archive(13, true)).getFontsChecked(new FontName[] {FontName.Verdana13Regular}, 1047301485);
		FloorUnderlay.archive = config;
		SceneLoader.init(config, 0);
		MapElementDef.archive = sprites;
		MapElementDef.instances = new MapElementDef[] {new MapElementDef(0)};
		// The bank's definition comes from config group 35, file 0, of CONTENT.
		MapElementDef.instances[0].decode(new ByteBuffer2(config.getFile(35, 0, (byte) 0)), (byte) 38);
		ValueEnum.interfaceArchive = cache.archive(3, false);
		FileGroupCache.groups = new Widget2[1][];
		// One slot, for interface 0, which is not yet loaded.
		ValueEnum.interfacesLoaded = new boolean[1];
		// Stage 140.
		WorldOrderComparator.worldListA = cache.archive(19, false);
		RuneClient.sprites = cache.archive(18, false);
		Huffman.buffer = cache.archive(20, false);
		SampleDecimator.pendingState = null;
		client.loadingStage = 1473029972;
		NodeBuffer.updateLoadingState(1877058643);
		// In game with the map open, the player on tile 3222,3222.
		client.rootInterface = 0;
		GameCanvas.instanceCount = 765 * -1767892575;
		GameCanvas.canvasHeight = 503 * -1333414879;
		PageState.pendingCount = 0;
		WorldMapRegion.instanceCount = 0;
		RuntimeGlobals.plane = 0;
		RuneClient.localPlayer = new ClientStatics();
		RuneClient.localPlayer.x = (3222 * 128 + 64) * -414250373;
		RuneClient.localPlayer.y = (3222 * 128 + 64) * -320732149;
		// From here on, drawing goes into this.pixels.
		Canvas3.setRasterBuffer(this.pixels, 765, 503);
	}

	/** One game cycle's input and interface pass, then a frame, as the client runs them. */
	void frame(int id, int x, int y) {
		MouseEvent event = new MouseEvent(new Label(), id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			// A press goes to mousePressed and anything else to mouseMoved, so the test hovers
			// before it presses.
			MouseInput.instance.mousePressed(event);
		} else {
			MouseInput.instance.mouseMoved(event);
		}
		MouseInput.poll();
		client.updateInterfaces();
		client.processMenuClick();
		// Reset every frame so drawing can cover the whole 765 by 503 raster.
		Canvas3.resetClip();
		client.drawInterface(FileGroupCache.groups[0], -1, 0, 0, 765, 503, 0, 0, -1);
	}

	/**
	 * The map loaded at stage 140 shows the player's area centred on the player's tile
	 * (the view's centre, 260,178): the grass and road tiles 4 pixels each, the player's tile, the
	 * bank icon 8 tiles north with its label; its Focus option centres the map on the bank.
	 */
	@Test
	public void mapShowsTheAreaItsIconsAndFocusesATile() {
		// Three frames pass before any pixel is read.
		for (int i = 0; i < 3; ++i) {
			this.frame(MouseEvent.MOUSE_MOVED, 0, 0);
		}

		assertEquals(0xffffff, this.pixels[175 * 765 + 261]);
		// Pixel 252 lies 8 pixels, or 2 tiles, west of the centre column 260, on grass.
		assertEquals(0x4a8c2a, this.pixels[175 * 765 + 252]);
		assertEquals(0x6e6e6e, this.pixels[175 * 765 + 290]);
		// The bank is 8 tiles north, 32 pixels at 4 a tile, so its 15 by 15 icon centres near row
		// 146 and covers row 144.
		assertEquals(0xffd700, this.pixels[144 * 765 + 262]);
		int label = 0;
		// Counts white pixels just below the icon; more than 10 means its label was drawn.
		for (int y = 145; y < 165; ++y) {
			for (int x = 240; x < 285; ++x) {
				label += this.pixels[y * 765 + x] == 0xffffff ? 1 : 0;
			}
		}
		assertEquals(true, label > 10);

		this.frame(MouseEvent.MOUSE_MOVED, 262, 144);
		this.frame(MouseEvent.MOUSE_PRESSED, 262, 144);
		// After Focus the icon sits on the centre row 178, and row 144 shows grass.
		assertEquals(0xffd700, this.pixels[178 * 765 + 262]);
		assertEquals(0x4a8c2a, this.pixels[144 * 765 + 262]);
	}
}
