/*
 * All login state lives in static fields, so only one attempt can be in progress at a time. submit
 * resets step and enters state 20, and each loginCycle call then advances step. The fields it sets
 * (socket, awaited, buffer, proofOfWork) carry over between calls. sendLoginBlock draws seed, and
 * startSession must follow it, building both ciphers from those words and handing socket to the
 * packet writer. close is the single reset that every failure goes through.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * The login and the game connection, which the files use but do not hold: the input of the login
 * panels, the login exchange with the server (tools/PROTOCOL.md, "Login and game session"), the
 * server packets each cycle with the keep-alive, logout and reconnect, and the loading of the
 * scene in game state 25. The client's loop calls titleInput in states 10 and 11, loginCycle in
 * states 20, 40 and 45 and gameCycle in states 25 and 30.
 */
final class Login {

	/** The response codes of the login server. */
	static final int SUCCESS = 2;
	static final int INVALID_CREDENTIALS = 3;
	static final int REJECTED = 4;
	static final int ALREADY_ONLINE = 5;
	static final int OUT_OF_DATE = 6;

	/** Cycles a login may take before it is given up (30 s), tries of a reconnect and cycles between them. */
	static final int TIMEOUT = 1500;
	static final int RECONNECT_TRIES = 5;
	static final int RECONNECT_DELAY = 250;

	/** The random source of the ISAAC seeds, made in the background from the first title cycle. */
	static SecureRandomHolder random;

	/**
	 * Step of the exchange: 0 connect, 1 handshake, 2 status, 3 and 4 challenge, 5 proof of work,
	 * 6 response, 7 session header, 8 player setup.
	 */
	static int step;

	/**
	 * The pending host request from step 0; in step 1 a state of 0 means still waiting, 1 means
	 * connected, and anything else means failure.
	 */
	static TaskNode socketTask;

	/**
	 * Owned here from step 1 until startSession hands it to the packet writer or close drops it.
	 */
	static BaseSocket socket;

	/**
	 * A background solver made in step 4 and polled in step 5; both step 5 and close shut it down.
	 */
	static AsyncLoader proofOfWork;

	/**
	 * Drawn fresh by each sendLoginBlock; startSession builds both ciphers from these same four
	 * words that went into the RSA block.
	 */
	static int[] seed;

	/** The length of the challenge (step 4) or of the player setup (step 8). */
	static int awaited;

	/**
	 * Scratch space for fixed headers (3 bytes in step 3, 1 in step 6, 6 in step 7); step 4 reads
	 * the kind from array[0] left by step 3, so nothing may reuse the buffer in between.
	 */
	static final ByteBuffer2 buffer = new ByteBuffer2(8);

	private Login() {
	}

	/** The keys and clicks of the title screen's login panels (states 10 and 11). */
	static void titleInput() {
		// loginCycle step 0 has the same check, so either path leaves the source set before step 5
		// waits on isComplete.
		if (random == null) {
			random = new SecureRandomHolder();
		}

		int panel = LoginScreen.loginState * 426058389;
		// Every queued key is consumed on each call, but only panel 2 acts on them; keys on other
		// panels are dropped.
		while (GameUtils.advanceCursor((byte) 0)) {
			if (panel == 2) {
				typed(SpriteSlotEntry.updateCount * 1996924927, OccluderBounds.separatorChar);
			}
		}

		// Each checkbox of the username panel shows its hover frame while the pointer is on it.
		int centre = GameMode.nextIndex * 17629647;
		int mouseX = MouseInput.mouseX * 1143719973;
		int mouseY = MouseInput.mouseY * -1287204919;
		// The same left edges, centre - 117 and centre + 24, are used for the clicks below, so the
		// hover and click areas match.
		LoginScreen.leftCheckboxHovered = panel == 2 && checkbox(mouseX, mouseY, centre - 117);
		LoginScreen.rightCheckboxHovered = panel == 2 && checkbox(mouseX, mouseY, centre + 24);
		if (MouseInput.dragMode * 816171475 != 1) {
			return;
		}

		int x = MouseInput.dragX * 1831350435;
		int y = MouseInput.dragY * 1907624927;
		int box = LoginScreen.centerX * -1406320157 + 180;
		if (panel == 0) {
			if (button(x, y, box + 80, 291)) {
				// A remembered username fills the empty first field, and the password takes the keys.
				if (client.rememberUsername && LoginScreen.passwordText.isEmpty()) {
					LoginScreen.passwordText = client.preferences.rememberedUsername;
				}

				// Focus starts on the password field (1) when a username is already there, and on
				// the username field (0) otherwise.
				LoginScreen.flagState = (LoginScreen.passwordText.isEmpty() ? 0 : 1) * -2141264547;
				TextValueEntry.setLoginState(2, 1681502502);
			}
		} else if (panel == 2) {
			if (button(x, y, centre - 80, 321)) {
				submit();
			} else if (button(x, y, centre + 80, 321)) {
				LoginScreen.setResponse("", "", "", 0);
				TextValueEntry.setLoginState(0, 1681502502);
			} else if (x >= centre - 110 && x < centre + 110 && y >= 241 && y < 271) {
				LoginScreen.flagState = (y < 256 ? 0 : 1) * -2141264547;
			} else if (checkbox(x, y, centre - 117)) {
				// The remember-username checkbox; turned off, it forgets the stored name (as script op 3143).
				client.rememberUsername = !client.rememberUsername;
				if (!client.rememberUsername) {
					client.preferences.setRememberedUsername("", 0);
				}
			} else if (checkbox(x, y, centre + 24)) {
				// The hide-username checkbox (as script op 3141).
				client.preferences.setSecondaryEnabled(!client.preferences.isSecondaryEnabled(-1474436266), (byte) -115);
			}
		} else if (panel == 12) {
			if (button(x, y, centre - 80, 311)) {
				CharMapper2.active = true;
				TextValueEntry.setLoginState(0, 1681502502);
			}
		}
	}

	/** Whether (x, y) falls on the 146 by 40 title button centred on (centreX, centreY + 1). */
	static boolean button(int x, int y, int centreX, int centreY) {
		// Example: centreX 400 and centreY 321 accept x 327 to 472 and y 301 to 340; the right and
		// bottom edges are exclusive.
		return x >= centreX - 73 && x < centreX + 73 && y >= centreY - 20 && y < centreY + 20;
	}

	/** Whether (x, y) falls on the checkbox sprite drawn at (left, 277). */
	static boolean checkbox(int x, int y, int left) {
		return x >= left && x < left + ReflectionCheckData.bufferFlag * 2073861103 && y >= 277 && y < 277 + WorldMapId.unusedCount * 943758061;
	}

	/** A key on the username and password panel: tab and enter move on, enter on the password logs in. */
	static void typed(int key, char character) {
		// flagState picks the field: 1 edits confirmText, which submit treats as the password, and
		// 0 edits passwordText, which holds the username despite its name.
		boolean password = LoginScreen.flagState * 793941749 == 1;
		String text = password ? LoginScreen.confirmText : LoginScreen.passwordText;
		if (key == 85) {
			if (text.length() > 0) {
				text = text.substring(0, text.length() - 1);
			}
		} else if (key == 80 || key == 84 && !password) {
			LoginScreen.flagState = (password ? 0 : 1) * -2141264547;
		} else if (key == 84) {
			submit();
		} else if (character != 0 && text.length() < 20) {
			text = text + character;
		}

		if (password) {
			LoginScreen.confirmText = text;
		} else {
			LoginScreen.passwordText = text;
			client.onUsernameChanged(-1);
		}
	}

	/**
	 * Starts a login with the panel's username and password, unless one is empty: the username is
	 * checked as Username checks it, so one of only spaces, underscores and hyphens is empty too.
	 */
	static void submit() {
		if (new Username(LoginScreen.passwordText, PlayerSyncManager.cachedPacket).getNormalized() == null) {
			LoginScreen.setResponse("", "Please enter your username.", "", 0);
		} else if (LoginScreen.confirmText.length() == 0) {
			LoginScreen.setResponse("", "Please enter your password.", "", 0);
		} else {
			LoginScreen.setResponse("", "Connecting to server...", "", 0);
			// step is reset before the state change, so loginCycle begins at connect even after an
			// interrupted earlier attempt.
			step = 0;
			Coord.changeGameState(20, 0);
		}
	}

	/**
	 * One step of the login exchange each cycle (states 20, 40 and 45; 40 and 45 reconnect with
	 * LoginPacketType 18). Success starts the game session; a refusal goes back to the login panel
	 * with the server's reason, or, for a reconnect, ends the session.
	 */
	static void loginCycle() {
		// Read once before the try, so the catch branches on the state the cycle started in.
		int state = client.gameState * -1929522483;
		try {
			// Counts every call, waiting ones included; going past TIMEOUT throws into the catch
			// like any socket failure.
			if (++client.loginTicks > TIMEOUT) {
				throw new IOException("timed out");
			}

			// The steps are plain ifs, so one call runs several of them when data is already
			// there; a step that must wait returns and is re-entered on the next call.
			if (step == 0) {
				// Reconnect back-off: with loginAttempts at 2 the connect waits until loginTicks
				// reaches 500, while a first try with 0 attempts goes at once.
				if (client.loginTicks < client.loginAttempts * RECONNECT_DELAY) {
					return;
				}

				if (random == null) {
					random = new SecureRandomHolder();
				}

				socketTask = client.taskHandler.requestHost(WorldMapLabelSize.label, client.port * -1899913385);
				step = 1;
			}

			if (step == 1) {
				if (socketTask.state == 0) {
					return;
				}

				if (socketTask.state != 1) {
					throw new IOException("no connection");
				}

				socket = new BufferedSocket((Socket) socketTask.result, 40000, 5000);
				socketTask = null;
				byte[] handshake = {(byte) (LoginPacketType.PACKET_FOURTEEN.opcode * 1664223141)};
				socket.writePacket(handshake, 0, handshake.length, 0);
				step = 2;
			}

			if (step == 2) {
				// [status], 0 to go on; then [kind][length u16] and the challenge of that length.
				if (!socket.isAvailable(1, (short) 0)) {
					return;
				}

				int status = socket.readInt();
				// A non-zero status goes to refuse, which closes the connection and shows the
				// reason, and the cycle stops here.
				if (status != 0) {
					refuse(status);
					return;
				}

				step = 3;
			}

			if (step == 3) {
				if (!socket.isAvailable(3, (short) 0)) {
					return;
				}

				socket.readFully(buffer.array, 0, 3, 0);
				// A big-endian length from bytes 1 and 2, e.g. 0x01 0x04 gives 260; byte 0, the
				// kind, is left in buffer for step 4.
				awaited = (buffer.array[1] & 255) << 8 | buffer.array[2] & 255;
				step = 4;
			}

			if (step == 4) {
				if (!socket.isAvailable(awaited, (short) 0)) {
					return;
				}

				Option kind = (Option) VarpBits.findDecorationById(ModeEnum.getDefaults((byte) 0), buffer.array[0] & 255, -1919519022);
				if (kind == null) {
					throw new IOException("proof of work of kind " + (buffer.array[0] & 255));
				}

				ByteBuffer2 challenge = new ByteBuffer2(awaited);
				socket.readFully(challenge.array, 0, awaited, 0);
				// The whole challenge is read before the solver starts, and the solver then runs
				// while later cycles keep returning from step 5.
				proofOfWork = new AsyncLoader(challenge, SequenceUtils.createAnimation(kind));
				step = 5;
			}

			if (step == 5) {
				// Also waits on the random source, since sendLoginBlock takes the seed from it.
				if (!proofOfWork.isDone((byte) 0) || !random.isComplete()) {
					return;
				}

				ByteBuffer2 answer = proofOfWork.getResult();
				// Shut down before the null check, so a failed solver is stopped as well as a
				// finished one.
				proofOfWork.shutdownNow();
				proofOfWork = null;
				if (answer == null) {
					throw new IOException("proof of work failed");
				}

				answer.offset = 0;
				// A fresh login (state 20) sends PACKET_SIXTEEN, and a reconnect sends
				// PACKET_NINE.
				sendLoginBlock(state == 20 ? LoginPacketType.PACKET_SIXTEEN : LoginPacketType.PACKET_NINE, answer.readLong(0));
				step = 6;
			}

			if (step == 6) {
				if (!socket.isAvailable(1, (short) 0)) {
					return;
				}

				socket.readFully(buffer.array, 0, 1, 0);
				int code = buffer.array[0] & 255;
				// Example: code 5 is not SUCCESS, so refuse shows the already-logged-in lines.
				if (code != SUCCESS) {
					refuse(code);
					return;
				}

				step = 7;
			}

			if (step == 7) {
				// [access level][members][local index u16][player setup length u16]
				if (!socket.isAvailable(6, (short) 0)) {
					return;
				}

				socket.readFully(buffer.array, 0, 6, 0);
				buffer.offset = 0;
				client.accessLevel = buffer.readUnsignedByte(0) * -1991053919;
				client.isMembersWorld = buffer.readUnsignedByte(0) == 1;
				client.localIndex = buffer.readUnsignedShort(0) * 1106996505;
				awaited = buffer.readUnsignedShort(0);
				step = 8;
			}

			if (step == 8) {
				if (!socket.isAvailable(awaited, (short) 0)) {
					return;
				}

				BitReader setup = new BitReader(awaited);
				socket.readFully(setup.array, 0, awaited, 0);
				startSession(setup);
			}
		} catch (IOException e) {
			close();
			// A failed fresh login returns to the title (state 10) with a general error message.
			if (state == 20) {
				LoginScreen.setResponse("", "Error connecting to server.", "", 0);
				Coord.changeGameState(10, 0);
			} else if (++client.loginAttempts < RECONNECT_TRIES) {
				step = 0;
			} else {
				GameLauncher.handleForceDisconnect(1, (short) 0);
			}
		}
	}

	/**
	 * The login block (LoginPacketType 16, or 18 to reconnect), a two-byte size after the opcode:
	 * the revision; the RSA block with the ISAAC seed, the proof-of-work answer and the password;
	 * then the username, the window mode and size, the machine-info record and the timings.
	 */
	static void sendLoginBlock(LoginPacketType type, long answer) throws IOException {
		java.security.SecureRandom source = random.getSecureRandom();
		seed = new int[] {source.nextInt(), source.nextInt(), source.nextInt(), source.nextInt()};
		ByteBuffer2 secret = new ByteBuffer2(300);
		// The secret holds a leading 1, the four seed words, the 8-byte answer and the password;
		// only this part is RSA-encrypted.
		secret.writeByte(1, 0);
		for (int word : seed) {
			secret.writeInt(word, 0);
		}

		secret.writeLong(answer);
		secret.writeString(LoginScreen.confirmText, 0);
		secret.encryptRsa(RuneClient.publicExponent, RuneClient.modulus);

		ByteBuffer2 block = new ByteBuffer2(5000);
		block.writeByte(type.opcode * 1664223141, 0);
		// A size placeholder, filled in at the end once the block's length is known.
		block.writeShort(0, 0);
		block.writeInt(client.revision, 0);
		block.writeBytes(secret.array, 0, secret.offset * -1580887457, 0);
		block.writeString(LoginScreen.passwordText, 0);
		block.writeByte(FileStore.getWindowMode(0), 0);
		block.writeShort(GameCanvas.instanceCount * -1466561951, 0);
		block.writeShort(GameCanvas.canvasHeight * -485044255, 0);
		HttpMethod.sharedState.writeTo(block, (short) 0);
		// A reconnect's timings hold the time since the connection was lost (RuneClient.resetClientState).
		client.timer.setTimer(0);
		client.timer.writeTimings(block);
		int length = block.offset * -1580887457;
		// The size excludes the opcode and the two size bytes; a 300-byte block writes 297 as 0x01
		// then 0x29.
		block.array[1] = (byte) (length - 3 >> 8);
		block.array[2] = (byte) (length - 3);
		socket.writePacket(block.array, 0, length, 0);
	}

	/**
	 * After the server's success: the socket and both ISAAC streams go to the packet writer (the
	 * server's stream is seeded with each word plus 50), the session state is reset (state 30,
	 * window status sent) and the local player is placed from the setup bits.
	 */
	static void startSession(BitReader setup) {
		client.packetWriter.setSink(socket, 0);
		// The outgoing cipher uses the seed as sent, and the incoming one adds 50 to each word,
		// e.g. 7 becomes 57.
		client.packetWriter.isaacCipher = new IsaacCipher(seed);
		int[] incoming = new int[4];
		for (int index = 0; index < 4; ++index) {
			incoming[index] = seed[index] + 50;
		}

		client.packetWriter.packetBuffer.setCipher(new IsaacCipher(incoming), 0);
		// Nulled so a later close does not touch the socket that the packet writer now owns.
		socket = null;
		step = 0;
		client.logoutTimer = 0;
		client.connectionLost = false;
		client.localPlayerName = LoginScreen.passwordText.toLowerCase();
		if (client.rememberUsername) {
			client.preferences.setRememberedUsername(LoginScreen.passwordText, 0);
		}
		// The file server hears that the player is in game, as the title screen tells it the opposite.
		ModeEnum.sendMode(true, 0);
		Base64Codec.resetClientState(0);
		PlayerSyncManager.readLocalPlayerSetup(setup);
	}

	/** A refused login: the reason on the login panel, or, for a reconnect, the end of the session. */
	static void refuse(int code) {
		close();
		if (code == INVALID_CREDENTIALS) {
			LoginScreen.setResponse("Invalid username or password.", "", "", 0);
		} else if (code == REJECTED) {
			LoginScreen.setResponse("", "Login failed. Please try again.", "", 0);
		} else if (code == ALREADY_ONLINE) {
			LoginScreen.setResponse("Your account is already logged in.", "Try again in 60 seconds.", "", 0);
		} else if (code == OUT_OF_DATE) {
			LoginScreen.setResponse("The game has been updated.", "Please reload this page.", "", 0);
		} else {
			LoginScreen.setResponse("Unexpected server response " + code + ".", "Please try another world.", "", 0);
		}

		// Only a fresh login (state 20) returns to the title; otherwise the server's code is
		// passed on to the disconnect.
		if (client.gameState * -1929522483 == 20) {
			Coord.changeGameState(10, 0);
		} else {
			GameLauncher.handleForceDisconnect(code, (short) 0);
		}
	}

	/** Drops the login's connection and work in progress. */
	static void close() {
		if (socket != null) {
			socket.writeByte(0);
			socket = null;
		}

		if (proofOfWork != null) {
			proofOfWork.shutdownNow();
			proofOfWork = null;
		}

		socketTask = null;
		buffer.offset = 0;
		step = 0;
	}

	/**
	 * One cycle of the game session (states 25 and 30): a logout asked for (script op 5630) waits
	 * its cycles for the server to drop the connection, which RuneClient.resetClientState then
	 * takes for the logout; in
	 * state 25 the scene loads, in 30 the server's packets are read and the friends' log-ins told,
	 * and the queued sound effects and the objects' sounds play; then the keep-alive and the queued packets go out. A broken connection goes to RuneClient.resetClientState (state 40).
	 */
	static void gameCycle() {
		if (client.logoutTimer * -1315915121 > 0) {
			client.logoutTimer -= 1162683503;
		}

		try {
			if (client.gameState * -1929522483 == 25) {
				loadScene();
			} else {
				ServerPacket.process(client.packetWriter);
				VarpBits.varpCache.processNotices(0);
				if (client.gameState * -1929522483 == 30) {
					GameContainer.updatePendingSpawns();
					client.processGameInput();
					client.updateInterfaces();
					client.processMenuClick();
					LoginType.cacheRef.autoSaveIfDue(-385248607);
					SoundSystem.updateSoundEffects();
					NamedEntry.updateActiveSounds(RuntimeGlobals.plane * -1028329921, RuneClient.localPlayer.x * -1041677133, RuneClient.localPlayer.y * 1623549859, 1, 0);
				}
			}

			ReflectionCheckData.answerPending();
			MouseRecorder.sendSamples(ModeFlags.cachedNode);
			PlayerSyncManager.flushNetworkBuffer(false, 0);
			client.packetWriter.flushIfReady(249807136);
		} catch (IOException e) {
			// A read or write failure only sets the flag; the check below also catches a flag set
			// elsewhere.
			client.connectionLost = true;
		}

		if (client.connectionLost) {
			RuneClient.resetClientState((byte) 0);
		}
	}

	/**
	 * Game state 25, after MapRegion.loadRegions: waits for the map files of every region (m
	 * files in MapRegion.regionData, l files in MapRegion.regionFiles) and for the models of their
	 * objects, then builds the scene and the collision maps from them, where the lasting loc
	 * changes of zone updates are made again, and goes to state 30.
	 */
	static void loadScene() {
		// Missing files are requested again on each call, so loading spreads over cycles; an id of
		// -1 means that slot has no file.
		boolean ready = true;
		for (int slot = 0; slot < MapRegion.regionIds.length; ++slot) {
			if (MapRegion.regionData[slot] == null && SortCategory.lookupTable[slot] != -1) {
				MapRegion.regionData[slot] = ValueType.loader.getFile(SortCategory.lookupTable[slot], 0, (byte) 0);
				ready &= MapRegion.regionData[slot] != null;
			}

			if (MapRegion.regionFiles[slot] == null && HitSplatDefinition.lookupTable[slot] != -1) {
				MapRegion.regionFiles[slot] = ValueType.loader.getFile(HitSplatDefinition.lookupTable[slot], 0, (byte) 0);
				ready &= MapRegion.regionFiles[slot] != null;
			}
		}

		int baseX = PageState.pendingCount * -1981589143;
		int baseY = WorldMapRegion.instanceCount * -1682284031;
		// decodeLandscape runs only once every file is present, and a false result keeps the load
		// waiting for another cycle.
		for (int slot = 0; ready && slot < MapRegion.regionIds.length; ++slot) {
			if (MapRegion.regionFiles[slot] != null) {
				// The high byte of a region id is its x and the low byte its y, each region
				// spanning 64 tiles; e.g. id 12850 (50, 50) with a base of 3136 lands at 64.
				ready = BuddyNode.decodeLandscape(MapRegion.regionFiles[slot], (MapRegion.regionIds[slot] >> 8) * 64 - baseX, (MapRegion.regionIds[slot] & 255) * 64 - baseY, (byte) 0);
			}
		}

		if (!ready) {
			return;
		}

		LayoutSpec.releaseCachedResources((byte) -2);
		MapSceneRenderer.initSceneArrays((byte) 0);
		PacketType.occlusionMasks = new int[4][105][105];
		for (byte[][] plane : RuntimeGlobals.tileFlags) {
			for (byte[] row : plane) {
				java.util.Arrays.fill(row, (byte) 0);
			}
		}

		client.scene = new SceneBuilder(4, 104, 104, RuntimeGlobals.tileHeights);
		for (int slot = 0; slot < MapRegion.regionIds.length; ++slot) {
			if (MapRegion.regionData[slot] != null) {
				loadTerrain(MapRegion.regionData[slot], (MapRegion.regionIds[slot] >> 8) * 64 - baseX, (MapRegion.regionIds[slot] & 255) * 64 - baseY, baseX, baseY);
			}
		}

		for (int slot = 0; slot < MapRegion.regionIds.length; ++slot) {
			if (MapRegion.regionFiles[slot] != null) {
				loadLocations(MapRegion.regionFiles[slot], (MapRegion.regionIds[slot] >> 8) * 64 - baseX, (MapRegion.regionIds[slot] & 255) * 64 - baseY);
			}
		}

		WorldMapArea.buildTerrain(client.scene, client.collisionMaps, -1287204920);
		ScriptFrame.tickPendingScripts(0);
		Coord.changeGameState(30, 0);
	}

	/**
	 * A region's terrain file, 4 planes of 64 by 64 tiles in plane, x, y order, at scene offset
	 * (x, y); its tiles in the scene lose the collision maps' not-loaded flag.
	 */
	static void loadTerrain(byte[] data, int x, int y, int baseX, int baseY) {
		for (int plane = 0; plane < 4; ++plane) {
			for (int dx = 0; dx < 64; ++dx) {
				for (int dy = 0; dy < 64; ++dy) {
					// Border tiles (0 and 103) are left untouched; the mask clears only bit 24 and
					// keeps every other flag.
					if (x + dx > 0 && x + dx < 103 && y + dy > 0 && y + dy < 103) {
						client.collisionMaps[plane].flags[x + dx][y + dy] &= 0xfeffffff;
					}
				}
			}
		}

		ByteBuffer2 buffer = new ByteBuffer2(data);
		for (int plane = 0; plane < 4; ++plane) {
			for (int dx = 0; dx < 64; ++dx) {
				for (int dy = 0; dy < 64; ++dy) {
					// Every tile is passed in file order, off-scene ones included, so the reads
					// through the shared buffer follow the file's layout.
					VarbitDefinition.loadMapTile(buffer, plane, x + dx, y + dy, baseX, baseY, 0, 0);
				}
			}
		}
	}

	/**
	 * A region's object file, in the layout BuddyNode.decodeLandscape reads: per object id delta,
	 * its positions (plane, x, y) as deltas and a byte of type and rotation. Each object inside the
	 * scene goes into it and into the collision map of its plane, one lower on a bridge tile; one
	 * whose definition has a sound gives it off there (LazyUrlSource.enqueueDraw).
	 */
	static void loadLocations(byte[] data, int x, int y) {
		ByteBuffer2 buffer = new ByteBuffer2(data);
		// Starting at -1 makes a first delta of 1 give id 0; a delta of 0 ends the list, both here
		// and for positions.
		int id = -1;
		for (int idDelta; (idDelta = buffer.readSmart(0)) != 0; ) {
			id += idDelta;
			int position = 0;
			for (int positionDelta; (positionDelta = buffer.readSmart(0)) != 0; ) {
				// Positions add delta - 1 and pack the plane in bits 12-13, x in bits 6-11 and y
				// in bits 0-5; e.g. 4741 gives plane 1, x 10, y 5.
				position += positionDelta - 1;
				int plane = position >> 12 & 3;
				int tileX = x + (position >> 6 & 63);
				int tileY = y + (position & 63);
				// The attribute byte is read even for off-scene objects, which keeps the stream
				// aligned; its low two bits and the rest are passed separately.
				int attributes = buffer.readUnsignedByte(0);
				if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
					// A bridge tile (bit 2 of plane 1's flags) drops the object one level; a
					// plane-0 object there gets -1 and is not added, though its sound still is.
					int level = (RuntimeGlobals.tileFlags[1][tileX][tileY] & 2) == 2 ? plane - 1 : plane;
					if (level >= 0) {
						LocationUtil.addLocation(level, plane, tileX, tileY, id, attributes & 3, attributes >> 2, client.scene, client.collisionMaps[level], (byte) 5);
					}

					// The definition is looked up for every in-scene object, whether or not it was
					// added.
					TileInfo definition = ScriptDefinitions.lookup(id, -2131141565);
					if (definition.effectId * 482739979 != -1 || definition.effectIds != null) {
						LazyUrlSource.enqueueDraw(plane, tileX, tileY, definition, attributes & 3, (short) 0);
					}
				}
			}
		}
	}
}
