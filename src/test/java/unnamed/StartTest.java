/*
 * Runs the whole client against a local file server and shares that one client across the ordered
 * tests. start picks four free loopback ports, starts server.FileServer with a temporary cache
 * folder, and passes the server's modulus, trust store and port to host.Host through system
 * properties. The tests feed AWT events to the game canvas and poll static client fields with
 * await. Tests t4 to t6 rely on the state that the earlier ones leave.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import net.runelite.rs.api.RSMouseWheelHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start as start.sh does it: the stand-in server on a free port, then the host example, which
 * opens the client in a window; then the loading, the title screen and the world select. The
 * tests run in name order, t1 to t6.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/**
	 * Temporary folder shared by the server and the client; t3 measures the disk-cache files the
	 * client writes here.
	 */
	static File cache;
	/**
	 * First of four consecutive loopback ports the server takes.
	 */
	static int port;
	/**
	 * The client that host.Host created, taken from ReferenceList.gameClient once Host.main
	 * returns.
	 */
	static client game;

	@BeforeClass
	public static void start() throws Exception {
		cache = Files.createTempDirectory("cache").toFile();
		// Set before FileServer.main so the server uses these paths; the client settings below are
		// then built from the same files.
		System.setProperty("server.modulusFile", cache + "/modulus.txt");
		System.setProperty("server.trustStore", cache + "/truststore.jks");
		// The server takes its port and the three after it (two more worlds and the web stand-in).
		for (port = 43600; !free(port, 4); port += 4) {
		}

		server.FileServer.main(new String[] {Integer.toString(port)});

		// Read only after the server has started, so the file is in place.
		System.setProperty("client.rsaModulus", Files.readString(new File(cache, "modulus.txt").toPath()));
		System.setProperty("javax.net.ssl.trustStore", cache + "/truststore.jks");
		System.setProperty("server.port", Integer.toString(port));
		System.setProperty("client.cache", cache.getPath());
		host.Host.main(new String[0]);
		// Every later test drives and inspects this one instance.
		game = (client) ReferenceList.gameClient;
	}

	static boolean free(int first, int count) {
		for (int p = first; p < first + count; ++p) {
			// Binding with a backlog of 1 on loopback and closing at once tests each port; any
			// IOException, such as a port in use, rejects the whole block.
			try (java.net.ServerSocket socket = new java.net.ServerSocket(p, 1, java.net.InetAddress.getLoopbackAddress())) {
			} catch (java.io.IOException e) {
				return false;
			}
		}
		return true;
	}

	@AfterClass
	public static void stop() {
		// The client is stopped before every AWT frame is disposed, its window included.
		game.stop();
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int wait = 0; !condition.getAsBoolean(); ++wait) {
			// 1500 polls 20 ms apart give each condition about 30 seconds before the assertion
			// fails with its label.
			assertTrue(what, wait < 1500);
			Thread.sleep(20);
		}
	}

	static int state() {
		return client.gameState * -1929522483;
	}

	/** A mouse event on the canvas, taken in by the engine's next cycles. */
	static void mouse(int id, int x, int y) throws InterruptedException {
		Component canvas = game.canvas;
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		int sent = client.cycle * 1165332781;
		// Waits three engine cycles, about 60 ms at 50 a second, so the loop has taken the event
		// before the next one is sent.
		await("engine cycles", () -> client.cycle * 1165332781 - sent >= 3);
	}

	static void click(int x, int y) throws InterruptedException {
		// The move comes first so the engine sees the pointer over the target before the press.
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	static void type(String text) {
		for (char c : text.toCharArray()) {
			// Tab and Enter get their virtual key codes directly; every other character uses
			// getExtendedKeyCodeForChar. Only pressed and released events are sent, each carrying
			// the character.
			int code = c == '\t' ? KeyEvent.VK_TAB : c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
			game.canvas.dispatchEvent(new KeyEvent(game.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
			game.canvas.dispatchEvent(new KeyEvent(game.canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
		}
	}

	/** The title screen plays its song, looked up by name, with its patch and samples. */
	@Test
	public void t1TitleMusic() throws Exception {
		// Polls rather than asserts, because loading runs on the engine's own cycles and can take
		// up to await's 30 seconds.
		await("title music", () -> state() == 10 && SceneHolder.sceneKey * -300403071 == 0 && EntryRecord.midiPlayer.hasMoreTicks(0));
	}

	/** The mute button stops the title music and starts it again; the preferences file keeps the choice. */
	@Test
	public void t4MuteButton() throws Exception {
		// Runs fourth by name order, though it is written before t3.
		await("title screen", () -> state() == 10);
		click(745, 480);
		// Each click toggles mute. The preferences read back through loadArchive already hold the
		// new choice, and sceneArchive is cleared while muted.
		assertTrue(SampleDecimator.loadArchive((short) 0).isLoggedIn((byte) 0));
		assertEquals(null, SceneHolder.sceneArchive);
		click(745, 480);
		assertFalse(SampleDecimator.loadArchive((short) 0).isLoggedIn((byte) 0));
		// The second click brings back the music archive.
		assertEquals(RestClient.musicTrackArchive, SceneHolder.sceneArchive);
	}

	/** Every loading stage passes, from the file server into the disk cache, to the title screen. */
	@Test
	public void t3LoadsToTheTitleScreen() throws Exception {
		await("title screen", () -> state() == 10);
		assertEquals(150, client.loadingStage * -1084537321);
		assertEquals(300, LoginScreen.progressWidth * -1910507583);
		// The master index holds 6 bytes for each of the archives 0 to 20, the sprites' index one
		// entry a group, and the data file the groups.
		assertEquals(126, new File(cache, "main_file_cache.idx255").length());
		// Like the master index, 126 = 21 × 6, each entry is 6 bytes, so more than 180 bytes means
		// more than 30 sprite groups.
		assertTrue(new File(cache, "main_file_cache.idx8").length() > 6 * 30);
		assertTrue(new File(cache, "main_file_cache.dat2").length() > 100000);
	}

	/** The window shows the canvas, the loop runs 50 cycles a second, input reaches the handlers. */
	@Test
	public void t2EngineRunsInItsWindow() throws Exception {
		// Runs second, so it relies only on Host.main having shown the window.
		assertTrue(game.canvas.isShowing());
		assertEquals(765, game.canvas.getWidth());
		int first = client.cycle * 1165332781;
		Thread.sleep(2000);
		int cycles = client.cycle * 1165332781 - first;
		// At 50 cycles a second, 2 s gives 100; the 60 to 140 band allows for scheduling delays.
		assertTrue(cycles + " cycles in 2 s", cycles > 60 && cycles < 140);

		Component canvas = game.canvas;
		// The scroll amount is 1 and the wheel rotation 3, so the 3 read back is the rotation.
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 50, 50, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3));
		assertEquals(3, StatusFlags.lookup.readValue((byte) 0));
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 50, 50, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -2));
		assertEquals(-2, ((RSMouseWheelHandler) StatusFlags.lookup).readRotation());
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		assertTrue(KeyHandler.pressedKeys[KeyHandler.keyCodeMap[KeyEvent.VK_LEFT]]);
		// Released again so the left key is not left held for the tests that follow.
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * The world switcher fetches the list from the stand-in, it opens sorted by world, a
	 * column header sorts it again, Escape closes it, and a picked world moves the client's ports.
	 */
	@Test
	public void t5WorldSelect() throws Exception {
		await("title screen", () -> state() == 10);
		click(50, 480);
		await("world list", () -> LoginScreen.loginScreenOpen);
		assertEquals(3, World.count * 2103690427);
		// The first world's id is above the second's, so the list opens sorted by id, highest
		// first.
		assertTrue(World.entries[0].id * 256284629 > World.entries[1].id * 256284629);

		// The header click re-sorts by population, 12 first and 250 last.
		click(420, 10);
		assertEquals(12, World.entries[0].population * -1224237209);
		assertEquals(250, World.entries[2].population * -1224237209);

		Component canvas = game.canvas;
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		await("world list closed", () -> !LoginScreen.loginScreenOpen);

		click(50, 480);
		await("world list", () -> LoginScreen.loginScreenOpen);
		// The move and the wait for hoverIndex 0 make sure the click lands on entries[0], whose id
		// is saved before the list closes.
		mouse(MouseEvent.MOUSE_MOVED, 382, 238);
		await("a world under the mouse", () -> LoginScreen.hoverIndex * 1809316571 == 0);
		int picked = World.entries[0].id * 256284629;
		click(382, 238);
		await("world list closed", () -> !LoginScreen.loginScreenOpen);
		assertEquals(picked, client.worldId * -955103455);
		// The port is 40000 plus the world id; world 1, for instance, would give 40001.
		assertEquals(40000 + picked, client.port * -1899913385);
	}

	/**
	 * With the remember-username option, on the world picked above: the typed name and
	 * password log in, and the preferences file keeps the name; Log out goes back to the title,
	 * whose login panel fills the name in again.
	 */
	@Test
	public void t6LogInAndOut() throws Exception {
		// Fixed title-screen coordinates, valid for the 765-pixel-wide canvas that t2 checked.
		click(302, 311);
		click(462, 292);
		click(270, 283);
		// Tab moves from the name to the password, and Enter submits.
		type("player\tpassword\n");
		await("in game", () -> state() == 30 && client.rootInterface * -450916759 == 0);
		assertEquals("player", SampleDecimator.loadArchive((short) 0).rememberedUsername);
		// The session's song plays and its sound effect is mixed; the Map
		// button opens the world map, which loads the player's area.
		await("song", () -> client.syncIndex * -1180731439 == 1 && SceneHolder.sceneKey * -300403071 == 0 && EntryRecord.midiPlayer.hasMoreTicks(0));
		await("sound effect", () -> RestThreadFactory.sharedMixer.subStreams.sizeCount() > 0);
		// The session's zone updates build a loc 2 tiles east and 3 south of the start tile
		// (scene tile 54, 54) and drop an item 4 tiles west of it.
		await("zone updates", () -> client.scene.getGameObject(0, 56, 51) != null && client.groundItems[0][52][51] != null);
		// areaRead on the pending state turns true once the map has loaded the player's area.
		click(90, 130);
		await("world map", () -> SampleDecimator.pendingState.areaRead);
		click(160, 38);
		await("title screen", () -> state() == 10);
		// After logout the packet sink and the local player are both gone.
		assertEquals(null, client.packetWriter.getSinkAlt((byte) 0));
		assertEquals(null, RuneClient.localPlayer);
		click(462, 292);
		// passwordText holds the remembered name, read back from the preferences saved at login.
		assertEquals("player", LoginScreen.passwordText);
	}
}
