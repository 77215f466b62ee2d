/*
 * Drives the viewport from mouse events to packets. setUp loads config, models and font from
 * CONTENT, lays flat walkable tiles, puts the local player at 50,50 and a guard NPC in slot 5 at
 * 50,53, and fixes the camera. frame() runs one input and interface cycle and then draws, and
 * screen() projects a scene point with the last frame's camera, so the clicks land on the NPC, the
 * ground item or a bare tile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

public class InteractTest {

	/** A guard NPC (model 0) with Talk-to; coins (model 0); the root interface is the viewport; the menu's font. */
	static final String CONTENT = String.join("\n",
			"archives 14",
			"2 9/0 config 1 b1 s0 2 tGuard 30 tTalk-to",
			"2 10/0 config 1 s0 2 tCoins",
			"3 0/0 widget type=0 content=1337 wmode=1 hmode=1",
			"7 0 model -20,-100,-20,20,0,20,44712,0",
			"8 b12_full font SansSerif bold 12 13");

	/**
	 * The only NPC: slot 5 of client.npcs, reached through npcIndices[0].
	 */
	Actor2 guard;

	@Before
	public void setUp() throws Exception {
		CacheData data = new CacheData(CONTENT);
		Social.setUp();
		ModelInfo.configArchive = data.archive(2, true);
		ModelInfo.modelArchive = data.archive(7, false);
		ModelInfo.cache.clearAll();
		ModelInfo.modelCache.clearAll();
		GraphicsState.archive = ModelInfo.configArchive;
		GraphicsState.modelArchive = ModelInfo.modelArchive;
		GraphicsState.cache.clearAll();
		GraphicsState.modelCache.clearAll();
		ValueEnum.interfaceArchive = data.archive(3, false);
		FileGroupCache.groups = new Widget2[1][];
		ValueEnum.interfacesLoaded = new boolean[1];
		SettingsTask.b12Font = ScriptHelper.loadFont(data.archive(8, false), data.archive(13, true), "b12_full", "", 0);
		client.rootInterface = 0;
		client.gameState = 30 * 281700869;
		GameCanvas.instanceCount = 765 * -1767892575;
		GameCanvas.canvasHeight = 503 * -1333414879;
		client.menuOpen = false;

		RuntimeGlobals.plane = 0;
		// Zero heights on plane 0, and tiles 1 to 98 on both axes added with clear collision
		// flags, so the picked tile is walkable.
		for (int[] row : RuntimeGlobals.tileHeights[0]) {
			java.util.Arrays.fill(row, 0);
		}
		client.scene = new SceneBuilder(4, 104, 104, RuntimeGlobals.tileHeights);
		client.collisionMaps[0] = new CollisionMap(104, 104);
		for (int x = 1; x < 99; ++x) {
			for (int y = 1; y < 99; ++y) {
				client.scene.addTile(0, x, y, 0, 0, -1, 0, 0, 0, 0, 100, 100, 100, 100, 0, 0, 0, 0, 0, 0);
				client.collisionMaps[0].flags[x][y] = 0;
			}
		}
		RuneClient.localPlayer = new ClientStatics();
		RuneClient.localPlayer.placeAt(50, 50);
		PlayerSyncManager.activeCount = 0;
		this.guard = new Actor2();
		// Definition 0 of the guard config group, which carries Talk-to.
		this.guard.definition = EmptyMarker.forId(0, (byte) 32);
		this.guard.size = 235857927;
		this.guard.placeAt(50, 53);
		client.npcs[5] = this.guard;
		client.npcIndices[0] = 5;
		client.npcCount = -541447597;
		// Pitch and yaw are fixed so the projections below repeat from run to run.
		EnumEntry.sequence = 128 * 454986373;
		client.cameraPitchTarget = 128 * 1873414301;
		Yaw.angle = 0;
		client.cameraYawTarget = 0;
	}

	/** One cycle with a mouse event, as client.doCycle runs it in state 30, then one frame. */
	static void frame(int id, int x, int y, int button) {
		MouseEvent event = new MouseEvent(new Label(), id, 0L, 0, x, y, 1, false, button);
		// A press is followed at once by its release, so one frame makes one click.
		if (id == MouseEvent.MOUSE_PRESSED) {
			MouseInput.instance.mousePressed(event);
			MouseInput.instance.mouseReleased(event);
		} else {
			MouseInput.instance.mouseMoved(event);
		}
		client.cycle += 651683493;
		MouseInput.poll();
		// Input and the menu are handled before the draw, so the menu built in a cycle reflects
		// what the previous frame drew under the mouse.
		client.processGameInput();
		client.updateInterfaces();
		client.processMenuClick();
		// A fresh raster each frame; drawing the root interface, which holds the viewport, renders
		// the scene.
		Canvas3.setRasterBuffer(new int[765 * 503], 765, 503);
		client.drawInterface(FileGroupCache.groups[0], -1, 0, 0, 765, 503, 0, 0, -1);
	}

	/** Where the camera of the last frame shows a scene point at a height. */
	static int[] screen(int x, int y, int height) {
		CameraMode.projectToScreen(x, y, height, (byte) 0);
		return new int[] {client.cameraScreenX * -1719740117, client.cameraScreenY * 961153905};
	}

	/**
	 * The viewport picks the NPC under the mouse and the menu lists its ops, Talk-to on
	 * top; a right click opens the menu and a click on Examine sends it; a left click sends
	 * Talk-to; a left click on coins on the ground sends Take; one on the ground walks to the tile under it.
	 */
	@Test
	public void viewportClicksActOnWhatIsUnderTheMouse() {
		frame(MouseEvent.MOUSE_MOVED, 0, 0, 0);
		// The guard's position at height 50, which lies within its model.
		int[] npc = screen(this.guard.x * -1041677133, this.guard.y * 1623549859, 50);
		// The move is made twice so that one drawn frame already had the mouse over the guard
		// before the menu is read.
		frame(MouseEvent.MOUSE_MOVED, npc[0], npc[1], 0);
		frame(MouseEvent.MOUSE_MOVED, npc[0], npc[1], 0);
		int count = client.menuOptionsCount * -1221650631;
		// The menu is stored bottom-up: Cancel is index 0 and the default left-click option,
		// Talk-to, is at count - 1.
		assertEquals("Talk-to", client.menuOptions[count - 1]);
		assertEquals("Cancel", client.menuOptions[0]);

		frame(MouseEvent.MOUSE_PRESSED, npc[0], npc[1], MouseEvent.BUTTON3);
		assertTrue(client.menuOpen);
		// Examine is found by its opcode, 1003, since its place depends on how many options were
		// added.
		int examine = 0;
		while (client.menuOpcodes[examine] != 1003) {
			++examine;
		}
		// Rows run 15 pixels apart, so the row for index i lies 15 * (count - 1 - i) below the
		// first; the fixed offsets put the point inside that row, and x is 10 in from the menu's
		// left edge.
		int rowY = CurveMath.lastIndex * 498159979 + 31 + 15 * (count - 1 - examine) - 5;
		frame(MouseEvent.MOUSE_PRESSED, TaskWorker.sharedCounter * 830865447 + 10, rowY, MouseEvent.BUTTON1);
		ByteBuffer2 packet = Social.sent(PacketType2.OPNPC);
		// Examine goes out as OPNPC op 6, and the later left click as op 1, Talk-to, both with NPC
		// index 5.
		assertEquals(6, packet.readUnsignedByte(0));
		assertEquals(5, packet.readUnsignedShort(0));

		frame(MouseEvent.MOUSE_MOVED, npc[0], npc[1], 0);
		frame(MouseEvent.MOUSE_PRESSED, npc[0], npc[1], MouseEvent.BUTTON1);
		packet = Social.sent(PacketType2.OPNPC);
		assertEquals(1, packet.readUnsignedByte(0));
		assertEquals(5, packet.readUnsignedShort(0));

		// One coins entry on tile 52,50; refreshGroundItems puts it into the scene so the viewport
		// can pick it.
		client.groundItems[0][52][50] = new IterableNodeDeque();
		client.groundItems[0][52][50].addTail(new ScriptMath());
		FriendEntry.refreshGroundItems(52, 50, -2061449103);
		// A tile's centre is its index times 128 plus 64: 52 * 128 + 64 = 6720.
		int[] coins = screen(52 * 128 + 64, 50 * 128 + 64, 0);
		frame(MouseEvent.MOUSE_MOVED, coins[0], coins[1], 0);
		frame(MouseEvent.MOUSE_PRESSED, coins[0], coins[1], MouseEvent.BUTTON1);
		packet = Social.sent(PacketType2.OPOBJ);
		// Take goes out as OPOBJ op 3 with item 0 and tile 52,50.
		assertEquals(3, packet.readUnsignedByte(0));
		assertEquals(0, packet.readUnsignedShort(0));
		assertEquals(52, packet.readUnsignedShort(0));
		assertEquals(50, packet.readUnsignedShort(0));

		// Tile 46,55 holds nothing, so a left click there walks, sending the tile coordinates in
		// MINIMAP_WALK.
		int[] ground = screen(46 * 128 + 64, 55 * 128 + 64, 0);
		frame(MouseEvent.MOUSE_MOVED, ground[0], ground[1], 0);
		frame(MouseEvent.MOUSE_PRESSED, ground[0], ground[1], MouseEvent.BUTTON1);
		frame(MouseEvent.MOUSE_MOVED, ground[0], ground[1], 0);
		packet = Social.sent(PacketType2.MINIMAP_WALK);
		assertEquals(46, packet.readUnsignedShort(0));
		assertEquals(55, packet.readUnsignedShort(0));
	}
}
