/*
 * Holds an HTTP reply as a status code and a body string, and also hosts static client routines
 * that work on the shared global client state: minimap and compass drawing, file store lookup,
 * interface closing, volume scaling, class lookup, chunk terrain loading, thick line drawing,
 * image decoding and key table setup. The status is stored multiplied by 1924931335, and each
 * status reader except getLength multiplies it by 356851383 before use. Every method catches
 * RuntimeException and rethrows it through Rectangle.wrapException with a short tag string. Guard
 * arguments only steer control flow: certain values make a method throw IllegalStateException or
 * return early.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import javax.imageio.ImageIO;

public class Response {

	/**
	 * Stored multiplied by a constant; the HTTP constructor and the status getters read it back by
	 * multiplying by 356851383, and that product is the value compared against 300.
	 */
	final int statusCode;
	static final int retryLimit = 5;
	final String body;
	static int typeFlag;
	
	public String getBody() {
		return this.body;
	}

	/**
	 * The text argument is ignored: the body is always empty and the status field gets a fixed
	 * stored value.
	 */
	Response(String text) {
		this.statusCode = 1173388016;
		this.body = "";
	}

	Response(HttpURLConnection httpurlconnection) throws IOException {
		// getResponseCode performs the request if it has not happened yet, so all later reads of
		// this connection see the completed reply.
		this.statusCode = httpurlconnection.getResponseCode() * 1924931335;

		httpurlconnection.getResponseMessage();
		httpurlconnection.getHeaderFields();
		InputStream inputStream;

		StringBuilder sb = new StringBuilder();
		InputStreamReader iStreamReader;
		BufferedReader bReader;

		String inputline;

		// Statuses of 300 and above read the error stream, which HttpURLConnection returns as null
		// when there is no error body; the null check then leaves the body empty.
		inputStream = this.statusCode * 356851383 >= 300 ? httpurlconnection.getErrorStream()
				: httpurlconnection.getInputStream();

		if (null != inputStream) {
			iStreamReader = new InputStreamReader(inputStream);
			bReader = new BufferedReader(iStreamReader);

			// readLine strips line terminators, so the lines are joined with nothing between them;
			// a reply "a\nb" is stored as "ab".
			while (((inputline = bReader.readLine()) != null)) {
				sb.append(inputline);
			}

			inputStream.close();
		}

		this.body = sb.toString();
	}

	public int getCodeValue() {
		return statusCode * 356851383;
	}

	/**
	 * Draws the minimap of the given widget together with its icons, dots, hint arrows and destination flag.
	 */
	static final void renderEntities(Widget2 widget, int x, int y, int widgetIndex, int guard) {
		try {
			// Minimap assets are prepared before the mask lookup, so this also happens on calls
			// that draw nothing.
			MinimapAssets.prepareMinimap(-577265280);
			SpriteMask spriteMask = widget.getSpriteMask(false, (byte) 1);
			// Without a sprite mask, nothing is drawn and the widget index is not marked for
			// redraw.
			if (null == spriteMask) {
				if (guard == -1279873553) {
					throw new IllegalStateException();
				}
				return;
			}
			// All later drawing is clipped to the mask's bounding rectangle placed at x, y.
			Canvas3.setClip(x, y, x + spriteMask.width * 1799242845, -1101967101 * spriteMask.height + y);
			// A minimap state of 2 or 5 (after the multiplier) fills the masked area with colour
			// 0; any other state draws the full map below.
			if (client.minimapState * -1850275625 != 2) {
				if (guard == -1279873553) {
					throw new IllegalStateException();
				}
				if (5 != -1850275625 * client.minimapState) {
					if (guard == -1279873553) {
						throw new IllegalStateException();
					}
					int mapAngle;
					// Masking with 2047 keeps the yaw in 0..2047; a yaw of 2050 becomes 2.
					mapAngle = client.cameraYawTarget * 338293883 & 2047;

					// position of the local player in minimap pixels (horizontal, vertical)
					int localPlayerHorizontalCoord = RuneClient.localPlayer.x * -1041677133 / 32 + 48;
					// The vertical coordinate counts down from 464, so a larger y gives a smaller
					// value; a y of 3200 (after the multiplier) gives 464 - 100 = 364.
					int localPlayerVerticalCoord = 464 - RuneClient.localPlayer.y * 1623549859 / 32;
					// The map sprite is drawn rotated by mapAngle around the player's coordinates,
					// with the fixed value 256, and cut to the mask's row offsets.
					MinimapView.sprite.drawRotatedMasked(x, y, spriteMask.width * 1799242845,
							-1101967101 * spriteMask.height, localPlayerHorizontalCoord, localPlayerVerticalCoord,
							mapAngle, 256, spriteMask.yOffsets, spriteMask.xOffsets);
					for (int iconIndex = 0; iconIndex < 1886028331 * client.mapIconCount; iconIndex++) {
						if (guard == -1279873553) {
							throw new IllegalStateException();
						}
						// Icon coordinates are scaled by 4 plus 2 and taken relative to the
						// player's x/32; an icon at 10 with a player x of 1280 lands at 42 - 40 =
						// 2.
						int iconX = client.mapIconX[iconIndex] * 4 + 2 - RuneClient.localPlayer.x * -1041677133 / 32;
						int iconY = client.mapIconY[iconIndex] * 4 + 2 - RuneClient.localPlayer.y * 1623549859 / 32;
						Drawer.drawMinimapDot(x, y, iconX, iconY, client.mapIcons[iconIndex], spriteMask, 1807581062);
					}
					// Scans all 104x104 tiles of the current plane and puts one dotSprites[0] dot
					// on each tile whose ground item entry is non-null.
					for (int tileX = 0; tileX < 104; tileX++) {
						if (guard == -1279873553) {
							throw new IllegalStateException();
						}
						for (int tileY = 0; tileY < 104; tileY++) {
							if (guard == -1279873553) {
								throw new IllegalStateException();
							}
							if (null != client.groundItems[-1028329921 * RuntimeGlobals.plane][tileX][tileY]) {
								if (guard == -1279873553) {
									throw new IllegalStateException();
								}
								int itemX = tileX * 4 + 2 - -1041677133 * RuneClient.localPlayer.x / 32;
								int itemY = 4 * tileY + 2 - RuneClient.localPlayer.y * 1623549859 / 32;
								Drawer.drawMinimapDot(x, y, itemX, itemY, WidgetFlags.dotSprites[0], spriteMask, -1681659812);
							}
						}
					}
					// NPC dots use dotSprites[1]. An NPC is drawn only when it is visible and its
					// definition, after any transform, is non-null, visible and flagged
					// showOnMinimap.
					for (int npcIndex = 0; npcIndex < client.npcCount * -614487589; npcIndex++) {
						if (guard == -1279873553) {
							throw new IllegalStateException();
						}
						Actor2 npc = client.npcs[client.npcIndices[npcIndex]];
						if (npc != null) {
							if (guard == -1279873553) {
								throw new IllegalStateException();
							}
							if (npc.isVisible((byte) -77)) {
								if (guard == -1279873553) {
									return;
								}
								ModelInfo def = npc.definition;
								if (def != null) {
									if (guard == -1279873553) {
										throw new IllegalStateException();
									}
									if (def.transforms != null) {
										if (guard == -1279873553) {
											throw new IllegalStateException();
										}
										def = def.transform(-1169021326);
									}
								}
								// The null check also covers the result of transform, not only the
								// original definition.
								if (null != def && def.visible) {
									if (guard == -1279873553) {
										return;
									}
									if (def.showOnMinimap) {
										if (guard == -1279873553) {
											return;
										}
										int npcX = npc.x * -1041677133 / 32 - RuneClient.localPlayer.x * -1041677133
												/ 32;
										int npcY = npc.y * 1623549859 / 32
												- RuneClient.localPlayer.y * 1623549859 / 32;
										Drawer.drawMinimapDot(x, y, npcX, npcY, WidgetFlags.dotSprites[1], spriteMask, -1851417932);
									}
								}
							}
						}
					}
					// The local player is skipped. For other players the first matching rule picks
					// the dot: friend dotSprites[3], same non-zero team [4], clan member [5],
					// friends-chat member [6], otherwise [2].
					int playerCount = PlayerSyncManager.activeCount * -1742411547;
					int[] playerIndices = PlayerSyncManager.playerIndices;
					for (int playerIndex = 0; playerIndex < playerCount; playerIndex++) {
						if (guard == -1279873553) {
							throw new IllegalStateException();
						}
						ClientStatics playerEntity = client.players[playerIndices[playerIndex]];
						if (null != playerEntity) {
							if (guard == -1279873553) {
								throw new IllegalStateException();
							}
							if (playerEntity.isVisible((byte) -97) && !playerEntity.hidden) {
								if (guard == -1279873553) {
									throw new IllegalStateException();
								}
								if (playerEntity != RuneClient.localPlayer) {
									if (guard == -1279873553) {
										return;
									}
									int playerX = playerEntity.x * -1041677133 / 32
											- -1041677133 * RuneClient.localPlayer.x / 32;
									int playerY = 1623549859 * playerEntity.y / 32
											- RuneClient.localPlayer.y * 1623549859 / 32;
									if (playerEntity.isFriend(-2136490279)) {
										if (guard == -1279873553) {
											throw new IllegalStateException();
										}
										Drawer.drawMinimapDot(x, y, playerX, playerY, WidgetFlags.dotSprites[3], spriteMask, -1150016822);
									} else {
										if (0 != RuneClient.localPlayer.team * -1049846371) {
											if (guard == -1279873553) {
												throw new IllegalStateException();
											}
											if (0 != -1049846371 * playerEntity.team) {
												if (guard == -1279873553) {
													return;
												}
												if (-1049846371 * RuneClient.localPlayer.team == playerEntity.team
														* -1049846371) {
													if (guard == -1279873553) {
														return;
													}
													Drawer.drawMinimapDot(x, y, playerX, playerY, WidgetFlags.dotSprites[4], spriteMask,
															2003444940);
													// continue skips the clan and chat checks once the
													// team dot has been drawn.
													continue;
												}
											}
										}
										if (playerEntity.isClanMember(-1351288382)) {
											if (guard == -1279873553) {
												throw new IllegalStateException();
											}
											Drawer.drawMinimapDot(x, y, playerX, playerY, WidgetFlags.dotSprites[5], spriteMask,
													-1432194617);
										} else {
											if (playerEntity.isFriendsChatMember((byte) 0)) {
												if (guard == -1279873553) {
													throw new IllegalStateException();
												}
												Drawer.drawMinimapDot(x, y, playerX, playerY, WidgetFlags.dotSprites[6], spriteMask, 368121892);
											} else {
												Drawer.drawMinimapDot(x, y, playerX, playerY, WidgetFlags.dotSprites[2], spriteMask, 469747003);
											}
										}
									}
								}
							}
						}
					}
					// Hint arrow types: 1 points at an NPC, 2 at a fixed tile and 10 at a player.
					// Other non-zero types draw nothing.
					if (0 != 1947634697 * client.hintArrowType) {
						if (guard == -1279873553) {
							return;
						}
						// The arrow blinks: it is drawn while cycle % 20 is below 10, giving 10
						// cycles on and 10 off.
						if (client.cycle * 1165332781 % 20 < 10) {
							if (guard == -1279873553) {
								throw new IllegalStateException();
							}
							if (1947634697 * client.hintArrowType == 1) {
								if (guard == -1279873553) {
									throw new IllegalStateException();
								}
								// The index is range-checked against npcs.length before use, so a
								// negative or oversized index draws no arrow.
								if (client.hintArrowNpcIndex * 456318925 >= 0) {
									if (guard == -1279873553) {
										throw new IllegalStateException();
									}
									if (client.hintArrowNpcIndex * 456318925 < client.npcs.length) {
										if (guard == -1279873553) {
											throw new IllegalStateException();
										}
										Actor2 npc = client.npcs[456318925 * client.hintArrowNpcIndex];
										if (npc != null) {
											if (guard == -1279873553) {
												throw new IllegalStateException();
											}
											int arrowX = (npc.x * -1041677133 / 32
													- RuneClient.localPlayer.x * -1041677133
															/ 32);
											int arrowY = (1623549859 * npc.y / 32
													- 1623549859 * RuneClient.localPlayer.y / 32);
											UrlRequest.drawMinimapArrow(x, y, arrowX, arrowY, GameUtils.markerSprites[1], spriteMask,
													-1583573099);
										}
									}
								}
							}
							if (2 == client.hintArrowType * 1947634697) {
								// For a fixed tile, the coordinates are offset by
								// PageState.pendingCount and WorldMapRegion.instanceCount, each
								// scaled by a constant, before the player position is subtracted.
								int arrowX = (2 + 39399100 * client.hintArrowX - 663578020 * PageState.pendingCount
										- -1041677133 * RuneClient.localPlayer.x / 32);
								int arrowY = (2 + 1186269124 * client.hintArrowY - WorldMapRegion.instanceCount * 1860798468
										- RuneClient.localPlayer.y * 1623549859 / 32);
								UrlRequest.drawMinimapArrow(x, y, arrowX, arrowY, GameUtils.markerSprites[1], spriteMask, -1583573099);
							}
							if (10 == 1947634697 * client.hintArrowType) {
								if (guard == -1279873553) {
									return;
								}
								if (client.hintArrowPlayerIndex * -1730174795 >= 0) {
									if (guard == -1279873553) {
										throw new IllegalStateException();
									}
									if (-1730174795 * client.hintArrowPlayerIndex < client.players.length) {
										ClientStatics targetPlayer = client.players[-1730174795 * client.hintArrowPlayerIndex];
										if (null != targetPlayer) {
											if (guard == -1279873553) {
												throw new IllegalStateException();
											}
											int arrowX = (targetPlayer.x * -1041677133 / 32
													- RuneClient.localPlayer.x * -1041677133
															/ 32);
											int arrowY = (1623549859 * targetPlayer.y / 32
													- RuneClient.localPlayer.y * 1623549859 / 32);
											UrlRequest.drawMinimapArrow(x, y, arrowX, arrowY, GameUtils.markerSprites[1], spriteMask,
													-1583573099);
										}
									}
								}
							}
						}
					}
					// A non-zero destinationX (after the multiplier) means a destination flag is
					// set; it is drawn with markerSprites[0].
					if (0 != client.destinationX * 2058275655) {
						if (guard == -1279873553) {
							return;
						}
						int flagX = (2 + client.destinationX * -356831972
								- RuneClient.localPlayer.x * -1041677133 / 32);
						int flagY = (2 + -1366636268 * client.destinationY
								- RuneClient.localPlayer.y * 1623549859 / 32);
						Drawer.drawMinimapDot(x, y, flagX, flagY, GameUtils.markerSprites[0], spriteMask, 1521604280);
					}
					// A 3x3 square in colour 16777215 (0xFFFFFF, white) marks the local player at
					// the centre of the mask, unless the player is hidden.
					if (!RuneClient.localPlayer.hidden) {
						if (guard == -1279873553) {
							throw new IllegalStateException();
						}
						Canvas3.fillRect(x + spriteMask.width * 1799242845 / 2 - 1,
								-1101967101 * spriteMask.height / 2 + y - 1, 3, 3, 16777215);
					}
				} else {
					Canvas3.fillMasked(x, y, 0, spriteMask.yOffsets, spriteMask.xOffsets);
				}
			} else {
				Canvas3.fillMasked(x, y, 0, spriteMask.yOffsets, spriteMask.xOffsets);
			}
			// The redraw mark is set both for drawn and for blanked states, but not when the mask
			// is missing.
			client.redrawWidgets[widgetIndex] = true;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, new StringBuilder().append("y.lv(")
																					   .append(')')
																					   .toString());
		}
	}

	/**
	 * Draws the compass of the given widget.
	 */
	static final void renderOverlay(Widget2 widget, int x, int y, int widgetIndex, byte guard) {
		try {
			// A missing mask returns without drawing when guard is 1; any other guard value
			// throws.
			SpriteMask spriteMask = widget.getSpriteMask(false, (byte) 1);
			if (null == spriteMask) {
				if (guard != 1) {
					throw new IllegalStateException();
				}
				return;
			}
			// States below 3 draw the compass sprite rotated about (25, 25) with the fixed value
			// 256; states 3 and up fill the mask with colour 0. Unlike the minimap, the yaw is
			// passed on without masking to 0..2047.
			if (client.minimapState * -1850275625 < 3) {
				if (guard != 1) {
					return;
				}
				RestClient.headerSprite.drawRotatedMasked(x, y, spriteMask.width * 1799242845,
						-1101967101 * spriteMask.height, 25, 25, client.cameraYawTarget * 338293883,
						256, spriteMask.yOffsets, spriteMask.xOffsets);
			} else {
				Canvas3.fillMasked(x, y, 0, spriteMask.yOffsets, spriteMask.xOffsets);
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.lh(").append(')').toString());
		}
	}

	/**
	 * Retrieves the body of the response (this case being a string).
	 */
	public String getText() {
		return this.body;
	}

	/**
	 * Gets the integer representing the status code of the HTTP response (200, 404, 401, etc...).
	 */
	public int getStatusCode() {
		return this.statusCode * 356851383;
	}

	/**
	 * Gets the full body of the response.
	 */
	public String getContent() {
		return this.body;
	}

	/**
	 * Returns the stored status field multiplied by 737462458.
	 */
	public int getLength() {
		return this.statusCode * 737462458;
	}
	
	/**
	 * Returns the same value as getStatusCode; the guard argument has no effect here.
	 */
	public int getCode(int guard) {
		try {
			return this.statusCode * 356851383;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.c(").append(')').toString());
		}
	}

	public String getPayload(int guard) {
		try {
			return this.body;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.p(").append(')').toString());
		}
	}

	static long getSeedValue(int guard) {
		try {
			// The product wraps around on long overflow.
			return -6637453507816676259L * client.seed;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.fy(").append(')').toString());
		}
	}
	
	/**
	 * Returns a writable file of the file store for the given name, remembering it once checked.
	 */
	static File getCacheFile(String name, int guard) {
		try {
			File file;
			// Until FileStore is initialized, every call fails with an empty-message
			// RuntimeException.
			if (!FileStore.initialized) {
				throw new RuntimeException("");
			}
			// Names already in fileCache are returned without checking again that they are
			// writable.
			file = (File) FileStore.fileCache.get(name);

			if (file != null) {
				if (guard == -1580887457) {
					throw new IllegalStateException();
				}
				return file;
			}
			// New names resolve under FileStore.baseDir; a missing parent directory is an error
			// and is not created.
			file = new File(FileStore.baseDir, name);
			RandomAccessFile randomaccessfile = null;
			try {
				if (!new File(file.getParent()).exists()) {
					if (guard == -1580887457) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// rewrite the first byte to check that the file is writable
				randomaccessfile = new RandomAccessFile(file, "rw");
				// On an empty file, read returns -1 and write keeps only its low byte, so the
				// check leaves a single 0xFF byte in the file.
				int firstByte = randomaccessfile.read();
				randomaccessfile.seek(0L);
				randomaccessfile.write(firstByte);
				randomaccessfile.seek(0L);
				randomaccessfile.close();
				// The file is cached only after the write test succeeds, so a name that failed is
				// tried again on the next call.
				FileStore.fileCache.put(name, file);
				return file;
			} catch (Exception exception) {
				// Any failure closes the file if it is open, ignores errors from that close, and
				// rethrows a new RuntimeException that carries no cause.
				try {
					if (randomaccessfile != null) {
						if (guard == -1580887457) {
							throw new IllegalStateException();
						}
						randomaccessfile.close();
						randomaccessfile = null;
					}
				} catch (Exception closeException) {
					/* empty */
				}
				throw new RuntimeException();
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.p(").append(')').toString());
		}
	}

	/**
	 * Sends the close packet and closes every open interface of type 0 or 3.
	 */
	static final void flushQueues(byte guard) {
		try {
			// The CLOSE_INTERFACE packet is built with the writer's ISAAC cipher and queued before
			// anything is closed locally.
			ArchiveRequester clientrequest = ChatChannel
					.createFrameBuffer(PacketType2.CLOSE_INTERFACE, client.packetWriter.isaacCipher, -663220477);
			client.packetWriter.queueOutgoing(clientrequest, 1398221447);
			// closingInterfaces is set for the duration of the closing loop and cleared once the
			// focused widget has been handled.
			ScriptStack.closingInterfaces = true;
			for (SpriteModalWidget widget2 = ((SpriteModalWidget) client.subInterfaces.startIteration()); widget2 != null; widget2 = ((SpriteModalWidget) client.subInterfaces
					.nextNode())) {
				if (0 != 737701507 * widget2.modalMode) {
					if (guard == 5) {
						throw new IllegalStateException();
					}
					if (737701507 * widget2.modalMode != 3) {
						continue;
					}
				}
				ChatChannel.closeWidget(widget2, true, (byte) -126);
			}
			if (null != client.focusedWidget) {
				if (guard == 5) {
					throw new IllegalStateException();
				}
				// The focused widget is invalidated before its reference is cleared, so the
				// invalidation still receives the widget.
				WidgetRefresh.invalidate(client.focusedWidget, 2002811679);
				client.focusedWidget = null;
			}
			ScriptStack.closingInterfaces = false;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.ln(").append(')').toString());
		}
	}

	/**
	 * Special values -2 and -1 are handled apart; otherwise the low seven bits are scaled by
	 * {@code scale} / 128 and clamped to 2..126.
	 */
	static int computeVolume(int value, int scale, int guard) {
		try {
			// -2 returns the fixed value 12345678 and ignores scale.
			if (-2 == value) {
				if (guard >= 1211366792) {
					throw new IllegalStateException();
				}
				return 12345678;
			}
			if (-1 == value) {
				if (guard >= 1211366792) {
					throw new IllegalStateException();
				}
				// For -1, scale is clamped to 0..127 and the result is 127 - scale; a scale of 200
				// gives 0 and a scale of -5 gives 127.
				if (scale < 0) {
					if (guard >= 1211366792) {
						throw new IllegalStateException();
					}
					scale = 0;
				} else if (scale > 127) {
					if (guard >= 1211366792) {
						throw new IllegalStateException();
					}
					scale = 127;
				}
				return 127 - scale;
			}
			// The low seven bits are scaled and the bits under mask 0xff80 are kept. Example:
			// value 400 (0x190) with scale 64 gives low bits 16, 16*64/128 = 8, and a result of
			// 384 + 8 = 392. Bits above 15 are dropped.
			int scaled = (value & 0x7f) * scale / 128;
			if (scaled < 2) {
				if (guard >= 1211366792) {
					throw new IllegalStateException();
				}
				scaled = 2;
			} else if (scaled > 126) {
				if (guard >= 1211366792) {
					throw new IllegalStateException();
				}
				scaled = 126;
			}
			return (value & 0xff80) + scaled;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.c(").append(')').toString());
		}
	}

	@SuppressWarnings("rawtypes")
	/**
	 * Resolves a primitive type code or a class name to its Class.
	 */
	static Class loadClassByName(String name, short guard) throws ClassNotFoundException {
		try {
			// Recognised codes are the single letters B, I, S, J, Z, F, D and C plus the word
			// "void" (not "V"). Any other name goes to Class.forName, which throws
			// ClassNotFoundException for unknown names.
			if (name.equals("B")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Byte.TYPE;
			}
			if (name.equals("I")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Integer.TYPE;
			}
			if (name.equals("S")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Short.TYPE;
			}
			if (name.equals("J")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Long.TYPE;
			}
			if (name.equals("Z")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Boolean.TYPE;
			}
			if (name.equals("F")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Float.TYPE;
			}
			if (name.equals("D")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Double.TYPE;
			}
			if (name.equals("C")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Character.TYPE;
			}
			if (name.equals("void")) {
				if (guard != 251) {
					throw new IllegalStateException();
				}
				return Void.TYPE;
			}
			return Class.forName(name);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.n(").append(')').toString());
		}
	}
	
	/**
	 * Clears the collision flags of an 8x8 chunk and loads its terrain tiles, rotated, from the given data.
	 */
	static final void loadScene(byte[] bytes, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] cMap, byte guard) {
		try {
			// The first pass clears bit 0x1000000 in the collision flags of the 8x8 block at (x,
			// y) on the given plane. Only tiles with both coordinates in 1..102 are changed, so
			// border tiles keep their flags.
			for (int dx = 0; dx < 8; dx++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				for (int dy = 0; dy < 8; dy++) {
					if (guard == 0) {
						throw new IllegalStateException();
					}
					if (x + dx > 0) {
						if (guard == 0) {
							throw new IllegalStateException();
						}
						if (dx + x < 103) {
							if (guard == 0) {
								throw new IllegalStateException();
							}
							if (dy + y > 0) {
								if (guard == 0) {
									return;
								}
								if (y + dy < 103) {
									if (guard == 0) {
										throw new IllegalStateException();
									}
									cMap[plane].flags[x + dx][dy + y] &= 0xfeffffff;
								}
							}
						}
					}
				}
			}

			// The data holds 4 levels of 64x64 tiles, read in order level, x, y. Every tile must
			// be decoded to keep the buffer position right, so tiles outside the wanted source
			// block are still read and then discarded.
			ByteBuffer2 buffer = new ByteBuffer2(bytes);
			for (int level = 0; level < 4; level++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				for (int tileX = 0; tileX < 64; tileX++) {
					for (int tileY = 0; tileY < 64; tileY++) {
						if (guard == 0) {
							throw new IllegalStateException();
						}
						// A tile is kept only on sourcePlane, with x in sourceX..sourceX+7 and y
						// in sourceY..sourceY+7.
						if (sourcePlane == level) {
							if (guard == 0) {
								throw new IllegalStateException();
							}
							if (tileX >= sourceX) {
								if (guard == 0) {
									throw new IllegalStateException();
								}
								if (tileX < 8 + sourceX && tileY >= sourceY) {
									if (guard == 0) {
										throw new IllegalStateException();
									}
									if (tileY < sourceY + 8) {
										if (guard == 0) {
											throw new IllegalStateException();
										}
										// The tile's position inside the 8x8 block is rotated.
										// rotateCoord gives the new x, and the branches below give
										// the new y for rotation & 3. With 1 turn, local (2, 5)
										// gets y = 7 - 2 = 5; with 3 turns, y equals the local x.
										int sceneX = x + SettingsTask.rotateCoord(tileX & 7, tileY & 7, rotation, -219512731);
										int localX = tileX & 7;
										int localY = tileY & 7;
										int turns = rotation & 3;
										int rotatedY;
										if (turns == 0) {
											if (guard == 0) {
												return;
											}
											rotatedY = localY;
										} else if (1 == turns) {
											if (guard == 0) {
												throw new IllegalStateException();
											}
											rotatedY = 7 - localX;
										} else if (turns == 2) {
											if (guard == 0) {
												throw new IllegalStateException();
											}
											rotatedY = 7 - localY;
										} else {
											rotatedY = localX;
										}
										// A kept tile is written to the target plane at the
										// rotated position offset by (x, y), and rotation is
										// passed on.
										VarbitDefinition.loadMapTile(buffer, plane, sceneX, rotatedY + y, 0, 0, rotation, -520043569);
										continue;
									}
								}
							}
						}
						// tile outside the chunk: read and discard it
						VarbitDefinition.loadMapTile(buffer, 0, -1, -1, 0, 0, 0, 1583410558);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.k(").append(')').toString());
		}
	}

	/**
	 * Draws a line of the given thickness as two filled triangles.
	 */
	static final void drawLine(int x0, int y0, int x1, int y1, int color, int thickness, int guard) {
		try {
			// Works in 16.16 fixed point: the direction vector is scaled so that its longer axis
			// is 1<<16.
			int deltaX = x1 - x0;
			int deltaY = y1 - y0;
			int absDeltaX;
			if (deltaX >= 0) {
				if (guard <= 1917779401) {
					throw new IllegalStateException();
				}
				absDeltaX = deltaX;
			} else {
				absDeltaX = -deltaX;
			}
			int width = absDeltaX;
			int height;
			if (deltaY >= 0) {
				height = deltaY;
			} else {
				height = -deltaY;
			}
			int length = width;
			if (length < height) {
				if (guard <= 1917779401) {
					throw new IllegalStateException();
				}
				length = height;
			}
			// Identical end points give length 0 and draw nothing, which also avoids dividing by
			// zero below.
			if (0 == length) {
				if (guard <= 1917779401) {
					return;
				}
				return;
			}
			// From (0,0) to (10,5), length is 10, stepX is 65536 and stepY is 32768.
			int stepX = (deltaX << 16) / length;
			int stepY = (deltaY << 16) / length;
			// Negating one component and swapping the roles of x and y turns the step into a
			// perpendicular vector. For (10,5) with thickness 4, stepX becomes -65536 and the side
			// offsets are (1, -2), perpendicular to (10, 5).
			if (stepY <= stepX) {
				if (guard <= 1917779401) {
					throw new IllegalStateException();
				}
				stepX = -stepX;
			} else {
				stepY = -stepY;
			}
			// Shifting by 17 divides by 65536 and then by 2, so each side of the line gets half
			// the thickness.
			int offsetX = thickness * stepY >> 17;
			int offsetXRounded = (1 + thickness * stepY) >> 17;
			int offsetY = stepX * thickness >> 17;
			int offsetYRounded = (1 + stepX * thickness) >> 17;
			// Coordinates are made relative to GameState.originX and originY before drawing.
			int startX = x0 - GameState.originX;
			int startY = y0 - GameState.originY;
			// Corners A and D lie on one side of the start and end points, and B and C on the
			// other. The quad is filled as triangles ABC and ACD.
			int cornerAX = startX + offsetX;
			int cornerBX = startX - offsetXRounded;
			int cornerCX = deltaX + startX - offsetXRounded;
			int cornerDX = offsetX + (deltaX + startX);
			int cornerAY = offsetY + startY;
			int cornerBY = startY - offsetYRounded;
			int cornerCY = startY + deltaY - offsetYRounded;
			int cornerDY = offsetY + (startY + deltaY);
			LineDrawer.prepareTriangle(cornerAX, cornerBX, cornerCX);
			LineDrawer.fillTriangle(cornerAY, cornerBY, cornerCY, cornerAX, cornerBX, cornerCX, color);
			LineDrawer.prepareTriangle(cornerAX, cornerCX, cornerDX);
			LineDrawer.fillTriangle(cornerAY, cornerCY, cornerDY, cornerAX, cornerCX, cornerDX, color);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.jc(").append(')').toString());
		}
	}

	/**
	 * Decodes image data into a sprite; an empty sprite is returned when reading fails.
	 */
	public static final Sprite decodeImage(byte[] bytes, byte guard) {
		try {
			try {
				BufferedImage image;
				// ImageIO.read runs while holding the lock on ImageIO.class, so concurrent decodes
				// here wait for each other.
				synchronized (ImageIO.class) {
					image = ImageIO.read(new ByteArrayInputStream(bytes));
				}
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[width * height];
				// PixelGrabber fills the array row by row with a scan size of width, so pixel (px,
				// py) lands at py*width + px.
				new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels();
				return new Sprite(pixels, width, height);
			} catch (IOException exception) {
				/* empty */
			} catch (InterruptedException exception) {
				/* empty */
			}
			// Reached after an IOException or an interrupted grabPixels; the result is a 0x0
			// sprite.
			return new Sprite(0, 0);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.c(").append(')').toString());
		}
	}

	/**
	 * Fills the key code table, with a different layout when the vendor is Microsoft.
	 */
	static void initKeyCodeMap(int guard) {
		try {
			// The vendor match ignores case. Both branches write the same 12 target codes from
			// different source indices; target 71 comes from 188 for this vendor and from 44
			// otherwise. Entries not written keep their previous values.
			if (TaskWorker.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
				if (guard == -1172488270) {
					return;
				}
				KeyHandler.keyCodeMap[186] = 57;
				KeyHandler.keyCodeMap[187] = 27;
				KeyHandler.keyCodeMap[188] = 71;
				KeyHandler.keyCodeMap[189] = 26;
				KeyHandler.keyCodeMap[190] = 72;
				KeyHandler.keyCodeMap[191] = 73;
				KeyHandler.keyCodeMap[192] = 58;
				KeyHandler.keyCodeMap[219] = 42;
				KeyHandler.keyCodeMap[220] = 74;
				KeyHandler.keyCodeMap[221] = 43;
				KeyHandler.keyCodeMap[222] = 59;
				KeyHandler.keyCodeMap[223] = 28;
			} else {
				KeyHandler.keyCodeMap[44] = 71;
				KeyHandler.keyCodeMap[45] = 26;
				KeyHandler.keyCodeMap[46] = 72;
				KeyHandler.keyCodeMap[47] = 73;
				KeyHandler.keyCodeMap[59] = 57;
				KeyHandler.keyCodeMap[61] = 27;
				KeyHandler.keyCodeMap[91] = 42;
				KeyHandler.keyCodeMap[92] = 74;
				KeyHandler.keyCodeMap[93] = 43;
				KeyHandler.keyCodeMap[192] = 28;
				KeyHandler.keyCodeMap[222] = 58;
				// Index 520 requires keyCodeMap to have at least 521 entries.
				KeyHandler.keyCodeMap[520] = 59;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("y.c(").append(')').toString());
		}
	}
}
