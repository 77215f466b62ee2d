/*
 * Drives the client's login, update and map-loading code straight from JUnit against shared client
 * statics. The login test sets the host, port, platform data and game state, then submits
 * credentials and steps Login.loginCycle through loginCycles while a loopback server thread checks
 * each handshake and replies. Bits packs bit fields most significant bit first. playerSetup uses
 * it to build the local-player setup, which the login reply and the update test both feed to the
 * client. The update and map tests then feed hand-built packets or map files to the same statics
 * and assert on the resulting positions and collision flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoginTest {

	static {
		// The client is an applet; with no display it is made as a plain panel.
		System.setProperty("java.awt.headless", "false");
	}

	/**
	 * The value the assertions compare with 10 (title, also after a refusal), 20 (connecting) and
	 * 30 (logged in).
	 */
	static int state() {
		return client.gameState * -1929522483;
	}

	/** Runs the login's cycles until the state leaves 20. */
	static void loginCycles() throws InterruptedException {
		// The loop stops after 1000 cycles with a 10 ms sleep each, about 10 seconds. A server
		// that never answers then fails the next state assertion instead of hanging the test.
		for (int cycle = 0; state() == 20 && cycle < 1000; ++cycle) {
			Login.loginCycle();
			Thread.sleep(10);
		}
	}

	static void clickTitle(int x, int y) {
		// A left click at (x, y) is set and polled so that titleInput sees it as this cycle's
		// click.
		MouseInput.clickButton = 1;
		MouseInput.clickX = x;
		MouseInput.clickY = y;
		MouseInput.poll();
		Login.titleInput();
	}

	/** Bits, most significant first, as BitReader reads them. */
	static final class Bits {
		final byte[] data;
		int position;

		Bits(int size) {
			this.data = new byte[size];
		}

		Bits put(int count, int value) {
			// Writes the low count bits of value from the highest down; bit position 0 of a byte
			// is its 0x80 bit. Example: put(3, 4) from position 0 sets only 0x80 in data[0] and
			// leaves position at 3. Zero bits are never written, so they rely on the fresh array's
			// zeros.
			for (int bit = count - 1; bit >= 0; bit--, this.position++) {
				if ((value >> bit & 1) != 0) {
					this.data[this.position >> 3] |= (byte) (0x80 >> (this.position & 7));
				}
			}
			return this;
		}

		BitReader reader() {
			// Only the bytes are copied; position is not carried into the reader.
			BitReader reader = new BitReader(this.data.length);
			System.arraycopy(this.data, 0, reader.array, 0, this.data.length);
			return reader;
		}
	}

	/** The local player at (3222, 3222) on plane 0 as slot 1, as the login's reply sets it up. */
	static Bits playerSetup() {
		// 30 bits of 3222 << 14 | 3222, then 18 zero bits for each of slots 2 to 2047: 30 + 2046 *
		// 18 = 36858 bits. These fit the 4608 bytes, which hold 36864 bits.
		Bits setup = new Bits(4608).put(30, 3222 << 14 | 3222);
		for (int other = 2; other < 2048; ++other) {
			setup.put(18, 0);
		}
		return setup;
	}

	/**
	 * An empty password is refused before any connection; a wrong one is refused by the server
	 * with its reason on the login box; the right one starts the session with the local player
	 * where the server put it (StartTest logs out, after the loading that logging out needs).
	 */
	@Test
	public void loginIsRefusedThenAccepted() throws Exception {
		ServerSocket listener = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		List<String> usernames = new ArrayList<>();
		Thread server = new Thread(() -> {
			try {
				// Exactly two connections are made, for the wrong and the right password, since
				// the empty password never connects.
				for (int connection = 0; connection < 2; ++connection) {
					Socket socket = listener.accept();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					// A failed assertion here throws on the server thread, not the test thread.
					// The test sees it only through the client's states and the usernames list.
					assertEquals(14, in.read());
					// A challenge of kind 0: [unused][difficulty 4]["ab"].
					out.write(new byte[] {0, 0, 0, 5, 0, 4, 'a', 'b', 0});
					assertEquals(16, in.read());
					// The login block is read whole from its unsigned-short length. It is then
					// parsed as the revision int, a skipped run whose length is its first byte,
					// and the username up to a 0 byte.
					DataInputStream block = new DataInputStream(new java.io.ByteArrayInputStream(in.readNBytes(in.readUnsignedShort())));
					assertEquals(client.revision, block.readInt());
					block.skipNBytes(block.readUnsignedByte());
					StringBuilder name = new StringBuilder();
					for (int c; (c = block.read()) != 0; ) {
						name.append((char) c);
					}
					usernames.add(name.toString());
					if (connection == 0) {
						// The first connection gets only the refusal code before closing, which
						// the client shows as "Invalid username or password.".
						out.write(Login.INVALID_CREDENTIALS);
						socket.close();
					} else {
						// 4608 is sent as the big-endian bytes 18 and 0, the size of the
						// playerSetup data written next.
						out.write(new byte[] {Login.SUCCESS, 0, 0, 0, 1, 4608 >> 8, (byte) 4608});
						out.write(playerSetup().data);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		server.start();

		Social.setUp();
		client.taskHandler = new TaskWorker();
		WorldMapLabelSize.label = "127.0.0.1";
		// The listener's port, so that the client connects to this test's server.
		client.port = listener.getLocalPort() * -1384924057;
		HttpMethod.sharedState = new PlatformInfoData(client.revision, false, 0, 0, 0, 0, 0, false, 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, "", "", new int[3], 0, "", "");
		LoginScreen.loaded = true;
		client.gameState = 10 * 281700869;

		// A click on the username panel's right checkbox hides the username; a second shows it again.
		TextValueEntry.setLoginState(2, 1681502502);
		ReflectionCheckData.bufferFlag = 16 * 2224911;
		WorldMapId.unusedCount = 16 * 347853541;
		clickTitle(GameMode.nextIndex * 17629647 + 30, 280);
		assertTrue(client.preferences.isSecondaryEnabled(-1474436266));
		clickTitle(GameMode.nextIndex * 17629647 + 30, 280);

		// passwordText carries the username and confirmText the password. The server records
		// "player" for both logins.
		LoginScreen.passwordText = "player";
		LoginScreen.confirmText = "";
		Login.submit();
		assertEquals(10, state());
		assertEquals("Please enter your password.", LoginScreen.responseLine2);

		LoginScreen.confirmText = "wrong";
		Login.submit();
		// Submitting only moves to state 20; loginCycles does the connecting and reads the reply.
		assertEquals(20, state());
		loginCycles();
		assertEquals(10, state());
		assertEquals("Invalid username or password.", LoginScreen.responseLine1);

		LoginScreen.confirmText = "secret";
		Login.submit();
		loginCycles();
		assertEquals(30, state());
		// Index 1 and the position (3222, 3222) both come from the reply's setup data.
		assertNotNull(client.packetWriter.getSinkAlt((byte) 0));
		assertEquals(1, client.localIndex * -605970647);
		assertEquals(3222, RuneClient.localPlayer.pathX[0]);
		assertEquals(3222, RuneClient.localPlayer.pathY[0]);
		assertEquals(List.of("player", "player"), usernames);
		// The server thread ends after its second reply, so join returns; closing the listener
		// last frees its port.
		server.join();
		listener.close();
	}

	/**
	 * The player and NPC updates each tick: the local player walks a tile east, and an NPC is
	 * added two tiles north-east of it and then steps south.
	 */
	@Test
	public void playerAndNpcUpdatesMoveTheActors() {
		// The client's local index is set to 1 before reading the setup, matching the slot that
		// playerSetup fills.
		client.localIndex = 1 * 1106996505;
		PlayerSyncManager.readLocalPlayerSetup(playerSetup().reader());
		ModelInfo npcType = new ModelInfo();
		npcType.postDecode();
		ModelInfo.cache.insertEntry(npcType, 7);

		// Pass 1, the local player: updated, no extra block, walk (1) east (4); the inactive slots of
		// pass 4 skipped in one run of 2045 more.
		Bits players = new Bits(3).put(1, 1).put(1, 0).put(2, 1).put(3, 4);
		// Skips the first byte's spare eighth bit (1 + 1 + 2 + 3 = 7 bits used), so the next pass
		// starts on byte 1. Its 1 + 2 + 11 = 14 bits end inside byte 2, within the 3 bytes.
		players.position = 8;
		players.put(1, 0).put(2, 3).put(11, 2045);
		// 3 is the packet length given along with the reader.
		SecureRandomHolder.updatePlayerInfo(players.reader(), 3, -907276343);
		assertEquals(3223, RuneClient.localPlayer.pathX[0]);
		assertEquals(3222, RuneClient.localPlayer.pathY[0]);

		// 53 bits in 7 bytes. The 15-bit 5 matches npcs[5] below, and the trailing 14-bit 7
		// matches the type cached under key 7 above.
		Bits added = new Bits(7).put(8, 0).put(15, 5).put(1, 0).put(3, 0).put(1, 0).put(5, 2).put(1, 1).put(5, 2).put(14, 7);
		syncNpcs(added);
		assertEquals(1, client.npcCount * -614487589);
		assertEquals(3225, client.npcs[5].pathX[0]);
		assertEquals(3224, client.npcs[5].pathY[0]);

		// The next tick moves the NPC from y 3224 to 3223 while x stays 3225.
		syncNpcs(new Bits(2).put(8, 1).put(1, 1).put(2, 1).put(3, 1).put(1, 0));
		assertEquals(3225, client.npcs[5].pathX[0]);
		assertEquals(3223, client.npcs[5].pathY[0]);
	}

	static void syncNpcs(Bits bits) {
		BitReader buffer = client.packetWriter.packetBuffer;
		// syncNpcs reads the client's own packet buffer and packetLength, so the bits are copied
		// there and offset is reset to 0 to read from the start. client.cycle moves one tick per
		// call.
		System.arraycopy(bits.data, 0, buffer.array, 0, bits.data.length);
		buffer.offset = 0;
		client.packetWriter.packetLength = bits.data.length * -1983054675;
		client.cycle += 651683493;
		GaussianKernel.syncNpcs(false, buffer, 688811607);
	}

	/**
	 * A region's terrain clears the collision maps' not-loaded flag on its tiles, and its objects
	 * block theirs.
	 */
	@Test
	public void mapFilesFillTheCollisionMaps() {
		for (int plane = 0; plane < 4; ++plane) {
			// initFlags leaves every tile flagged 0x1000000, as tile (20, 20), outside the loaded
			// region, still shows after loading.
			client.collisionMaps[plane] = new CollisionMap(104, 104);
			client.collisionMaps[plane].initFlags(0);
		}
		MapSceneRenderer.initSceneArrays((byte) 0);
		client.scene = new SceneBuilder(4, 104, 104, RuntimeGlobals.tileHeights);
		TileInfo objectType = new TileInfo();
		objectType.postDecode();
		TileInfo.cache.insertEntry(objectType, 0);

		// Flat plane 0 (height 0), the upper planes from the plane below.
		byte[] terrain = new byte[2 * 64 * 64 + 3 * 64 * 64];
		for (int tile = 0; tile < 64 * 64; ++tile) {
			terrain[2 * tile] = 1;
		}
		// The region is placed at scene (32, 32), so region tile (8, 8) is scene tile (40, 40).
		Login.loadTerrain(terrain, 32, 32, 3168, 3168);
		assertEquals(0, client.collisionMaps[0].flags[40][40]);
		assertEquals(0x1000000, client.collisionMaps[0].flags[20][20]);

		// Object 0, a type 10 at region tile (8, 8): id delta 1, position delta 8 << 6 | 8 plus 1.
		int position = (8 << 6 | 8) + 1;
		// The position is written as the two bytes of 521 + 32768 = 33289, which are 130 and 9.
		// Then come 10 << 2 = 40 and two zero bytes. Only (40, 40) becomes blocked, and (41, 40)
		// stays clear.
		Login.loadLocations(new byte[] {1, (byte) (position + 32768 >> 8), (byte) position, 10 << 2, 0, 0}, 32, 32);
		assertNotEquals(0, client.collisionMaps[0].flags[40][40] & 0x100);
		assertEquals(0, client.collisionMaps[0].flags[41][40]);
	}
}
