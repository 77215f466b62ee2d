/*
 * Reads zone updates from the server connection's packet buffer and applies them to the client's
 * scene state: projectiles, graphics objects, animated or changed scene objects, models attached
 * to players, ground-item lists and the queue of area sound effects. processSoundEvent fills that
 * sound queue and updateSoundEffects drains it, so both share the parallel soundEffect arrays and
 * the count in client, which must stay in step index by index. Per-cycle audio work also lives
 * here: skipSilentPlayers keeps the clocks of device-less players moving, and updateMusic carries
 * out a pending music request using pendingTrack and soundCache. The Runnable and thread methods
 * step the mixers held in threads. handleInterfaceOp applies appearance-editor buttons and sends
 * the finished appearance.
 */
package unnamed;

import net.runelite.rs.api.RSSoundSystem;

/**
 * As a Runnable, each call to run makes one pass over the mixer slots in threads.
 */
public class SoundSystem implements Runnable, RSSoundSystem {
	/**
	 * Every loop in this class walks indices 0 and 1 and skips null slots; volatile makes a slot
	 * filled by one thread visible to the thread that calls run.
	 */
	volatile PcmMixer[] threads = new PcmMixer[2];
	static final int maxVolume = 9;
	public static final int idle = 0;
	static Loader instance;
	static final int pollInterval = 5;
	static final int bufferSize = 70;
	static int counter;

	// Applies one zone update of the given kind, reading its fields from the server connection's packet buffer.
	static final void processSoundEvent(VarType event, short sourceId) {
		try {
			// All branches read from this one shared buffer and consume its bytes as they go.
			BitReader record = client.packetWriter.packetBuffer;
			// The INTEGER branch builds a FrameSetLoader that travels from the start tile to a
			// target tile, and appends it to client.frameSetLoaders.
			if (VarType.INTEGER == event) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int trackId = record.readUnsignedShort((byte) 2);
				// This field and currentY arrive as bytes and are multiplied by 4 before use.
				int quantity = record.readUnsignedByteAdd(-438977668) * 4;
				byte pitch = record.readByteAdd(-372139377);
				int radius = record.readUnsignedByteAdd(-93945634);
				int location = record.readUnsignedByteAdd(-921142177);
				// location packs the tile's offset inside the current chunk: bits 4 to 6 give x
				// and bits 0 to 2 give y. For example, location 53 gives x offset 53>>4&7 = 3 and
				// y offset 53&7 = 5, both added to the chunk base.
				int tileX = (location >> 4 & 7) + client.chunkBaseX * 1324658111;
				int tileY = (location & 7) + client.chunkBaseY * -553684211;
				int volume = record.readUnsignedByteNeg((byte) 27);
				byte shiftX = record.readByte(-1213913176);
				int maxWait = record.readUnsignedShortLE((short) -30048);
				int minWait = record.readUnsignedShort((byte) 2);
				int speed = record.readUnsignedShort(1121580940);
				int currentY = record.readUnsignedByteSub(-933294989) * 4;
				// The target tile is the start tile plus two signed byte offsets, so it can lie on
				// either side of the start.
				int targetX = tileX + pitch;
				int targetY = tileY + shiftX;
				// Both ends must fall inside the 104 by 104 scene; a trackId of 65535 is skipped.
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && targetX >= 0 && targetY >= 0 && targetX < 104 && targetY < 104 && trackId != 65535) {
					// Tile coordinates to local scene coordinates at the tile's centre
					int targetXOffset = tileX * 128 + 64;
					// A tile becomes 128 scene units with its centre at +64, so tileY 10 gives 64
					// + 1280 = 1344.
					int endY = 64 + 128 * tileY;
					int targetXOffset2 = 64 + targetX * 128;
					int endY2 = 64 + 128 * targetY;
					// The start height is the ground height under the start point minus currentY.
					// The two cycle arguments are the current cycle plus maxWait and the current
					// cycle plus minWait.
					FrameSetLoader frameSetLoader = new FrameSetLoader(trackId, -1028329921 * RuntimeGlobals.plane, targetXOffset, endY, ChatChannel.interpolateHeight(targetXOffset, endY, -1028329921 * RuntimeGlobals.plane, -1761622181) - currentY, client.cycle * 1165332781 + maxWait, minWait + client.cycle * 1165332781, volume, radius, speed, quantity);
					// The end point takes its own ground height minus quantity, and the same end
					// cycle as the constructor.
					frameSetLoader.setTarget(targetXOffset2, endY2, ChatChannel.interpolateHeight(targetXOffset2, endY2, -1028329921 * RuntimeGlobals.plane, -1410869714) - quantity, client.cycle * 1165332781 + maxWait, (byte) 5);
					client.frameSetLoaders.addTail(frameSetLoader);
				}
				return;
			}
			// The OBJECT branch looks up the definition for trackId, builds its model at the tile
			// and attaches it to a player for a span of cycles.
			if (VarType.OBJECT == event) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int trackId = record.readUnsignedShort((byte) 2);
				int maxWait = record.readUnsignedShortLE((short) -29237);
				byte pitch = record.readByteAdd(-372139377);
				int location = record.readUnsignedByteNeg((byte) -4);
				int tileX = (location >> 4 & 7) + 1324658111 * client.chunkBaseX;
				int tileY = (location & 7) + client.chunkBaseY * -553684211;
				byte minRate = record.readByteAdd(-372139377);
				byte maxRate = record.readByteNeg(-1019503582);
				int quantity = record.readUnsignedByteSub(-933294989);
				// The byte holds two fields: orientation takes the bits above the low two, and
				// radius takes the low two bits. For example, 43 gives orientation 43>>2 = 10 and
				// radius 43&3 = 3; orientation then selects the layer from
				// client.objectTypeLayers.
				int orientation = quantity >> 2;
				int radius = quantity & 3;
				int rate = client.objectTypeLayers[orientation];
				int range = record.readUnsignedShortAddLE(-1803841563);
				byte tileXOffset = record.readByteSub((byte) 32);
				int entityId = record.readUnsignedShortAddLE(-1943559529);
				ClientStatics actor;
				// An id equal to the local index picks the local player; any other id is looked up
				// in client.players, and that slot may be null, in which case nothing is attached.
				if (entityId == client.localIndex * -605970647) {
					actor = RuneClient.localPlayer;
				} else {
					actor = client.players[entityId];
				}
				if (null != actor) {
					TileInfo def = ScriptDefinitions.lookup(trackId, -536303925);
					int tempLength;
					int tempWidth;
					// Rotated by a quarter turn, the footprint swaps its sides
					if (radius == 1 || radius == 3) {
						tempLength = def.sizeY * 1812856521;
						tempWidth = def.sizeX * -328560549;
					} else {
						tempLength = -328560549 * def.sizeX;
						tempWidth = def.sizeY * 1812856521;
					}
					// These pick the tiles whose corner heights are averaged. For a footprint of 3
					// they are tileX+1 and tileX+2; for a footprint of 1 they are tileX and
					// tileX+1.
					int xStart = (tempLength >> 1) + tileX;
					int xEnd = (1 + tempLength >> 1) + tileX;
					int yStart = (tempWidth >> 1) + tileY;
					int yEnd = (1 + tempWidth >> 1) + tileY;
					int[][] heightMap = RuntimeGlobals.tileHeights[-1028329921 * RuntimeGlobals.plane];
					// The four corner heights are averaged; >> 2 applies to the whole sum because
					// + binds tighter than >>, so 100, 104, 108 and 112 give 424 >> 2 = 106.
					int height = heightMap[xEnd][yEnd] + (heightMap[xStart][yEnd] + (heightMap[xEnd][yStart] + heightMap[xStart][yStart])) >> 2;
					// The model centre is tile × 128 (<< 7) plus half the footprint × 128 (<< 6).
					// For example, tileX 10 with a footprint of 2 gives 1280 + 128 = 1408.
					Model bounds = def.getModel(orientation, radius, heightMap, (tileX << 7) + (tempLength << 6), height, (tileY << 7) + (tempWidth << 6), -290724001);
					if (bounds != null) {
						// Passes the tile and layer with range + 1 and maxWait + 1 as the timing
						// arguments; this happens only once a model exists.
						ClockSmoother.updateOrInsertEntry(RuntimeGlobals.plane * -1028329921, tileX, tileY, rate, -1, 0, 0, range + 1, maxWait + 1, (byte) -32);
						actor.modelStartCycle = (range + client.cycle * 1165332781) * 56689659;
						actor.modelEndCycle = (client.cycle * 1165332781 + maxWait) * 460311369;
						actor.attachedModel = bounds;
						actor.objectModelX = (tempLength * -1560011072 + tileX * (1174945152));
						actor.objectModelY = (tempWidth * 1580509632 + tileY * (-1133948032));
						actor.objectModelHeight = height * -14184385;
						// These swaps put the smaller x offset in maxRate and the smaller y offset
						// in pitch, so the min bounds below always come from the smaller offset,
						// whatever order the offsets arrived in.
						if (maxRate > minRate) {
							byte temp = maxRate;
							maxRate = minRate;
							minRate = temp;
						}
						if (pitch > tileXOffset) {
							byte temp = pitch;
							pitch = tileXOffset;
							tileXOffset = temp;
						}
						actor.modelMinX = 456841929 * (tileX + maxRate);
						actor.modelMaxX = 1287738803 * (tileX + minRate);
						actor.modelMinY = (tileY + pitch) * -1034613541;
						actor.modelMaxY = (tileXOffset + tileY) * 644442623;
					}
				}
			}
			// The SHORT branch removes the first ground item at the tile whose id matches, then
			// refreshes that tile.
			if (event == VarType.SHORT) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int audioId = record.readUnsignedShortLE((short) -2161);
				int currentY = record.readUnsignedByteNeg((byte) -12);
				int rate = (currentY >> 4 & 7) + client.chunkBaseX * 1324658111;
				int range = (currentY & 7) + client.chunkBaseY * -553684211;
				if (rate >= 0 && range >= 0 && rate < 104 && range < 104) {
					IterableNodeDeque audioCollection = client.groundItems[-1028329921 * RuntimeGlobals.plane][rate][range];
					if (audioCollection != null) {
						for (ScriptMath soundEvent = (ScriptMath) audioCollection.firstLinkedNode(); soundEvent != null; soundEvent = (ScriptMath) audioCollection.nextNode()) {
							// Only the low 15 bits of the id take part in the match, so 32773
							// matches an item with id 5.
							if ((audioId & 32767) == 786704869 * soundEvent.id) {
								soundEvent.unlink();
								break;
							}
						}
						// A list left empty is replaced by null, so other code sees the tile as
						// having no ground items.
						if (audioCollection.firstLinkedNode() == null) {
							client.groundItems[-1028329921 * RuntimeGlobals.plane][rate][range] = null;
						}
						FriendEntry.refreshGroundItems(rate, range, -2098775580);
					}
				}
				return;
			}
			// The CHAR branch changes the quantity of the first item whose id and current quantity
			// both match.
			if (event == VarType.CHAR) {
				int audioId = record.readUnsignedShortAdd(-1428903067);
				int currentY = record.readUnsignedByte((short) 28686);
				int rate = (currentY >> 4 & 7) + 1324658111 * client.chunkBaseX;
				int range = (currentY & 7) + client.chunkBaseY * -553684211;
				int cacheId = record.readUnsignedShort((byte) 2);
				int length = record.readUnsignedShort((byte) 2);
				// This check runs after all the reads, and it throws only when rate is not
				// negative and sourceId is not 1126.
				if (rate >= 0 && sourceId != 1126) {
					throw new IllegalStateException();
				}
				if (rate >= 0 && range >= 0 && rate < 104 && range < 104) {
					IterableNodeDeque audioCollection = client.groundItems[-1028329921 * RuntimeGlobals.plane][rate][range];
					if (null != audioCollection) {
						for (ScriptMath soundEvent = (ScriptMath) audioCollection.firstLinkedNode(); soundEvent != null; soundEvent = (ScriptMath) audioCollection.nextNode()) {
							if ((audioId & 32767) == soundEvent.id * 786704869 && length == soundEvent.quantity * -1888641939) {
								int duration = 1723256165 * cacheId;
								// quantityChanged is called before the field is overwritten, so
								// anything it reads from the node still shows the old quantity.
								soundEvent.quantityChanged(duration * -1888641939);
								soundEvent.quantity = duration;
								break;
							}
						}
						FriendEntry.refreshGroundItems(rate, range, -2117253959);
					}
				}
				return;
			}
			// The LONG branch unpacks shape and rotation as the OBJECT branch does, then passes
			// the id read as pitch, with timing arguments 0 and -1, to updateOrInsertEntry.
			if (VarType.LONG == event) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int currentY = record.readUnsignedByte((short) 28558);
				int region = currentY >> 2;
				int location = currentY & 3;
				int rate = client.objectTypeLayers[region];
				int pitch = record.readUnsignedShortLE((short) -12919);
				int quantity = record.readUnsignedByteSub(-933294989);
				int tileX = (quantity >> 4 & 7) + client.chunkBaseX * 1324658111;
				int tileY = (quantity & 7) + client.chunkBaseY * -553684211;
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					ClockSmoother.updateOrInsertEntry(-1028329921 * RuntimeGlobals.plane, tileX, tileY, rate, pitch, region, location, 0, -1, (byte) -110);
				}
				return;
			}
			// The DOUBLE branch queues an area sound at a tile. trackId becomes the delay in
			// cycles, and range becomes the effect id.
			if (event == VarType.DOUBLE) {
				if (sourceId != 1126) {
					return;
				}
				int trackId = record.readUnsignedByte((short) 3428);
				int currentY = record.readUnsignedByteNeg((byte) 106);
				int tileX = client.chunkBaseX * 1324658111 + (currentY >> 4 & 7);
				int tileY = (currentY & 7) + -553684211 * client.chunkBaseY;
				int location = record.readUnsignedByteSub(-933294989);
				// The high nibble is the radius, from 0 to 15, and the low three bits are the loop
				// count.
				int sourceY = location >> 4 & 0xF;
				int currentY2 = location & 7;
				int range = record.readUnsignedShortAdd(-1428903067);
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					// The local player's first path tile must lie in the square of side 2 × delta
					// + 1 around the sound. For example, radius 2 at x 50 gives delta 3 and
					// accepts x from 47 to 53.
					int delta = sourceY + 1;
					// Queue the sound only when the local player is within its radius and the queue has room
					if (RuneClient.localPlayer.pathX[0] >= tileX - delta && RuneClient.localPlayer.pathX[0] <= tileX + delta && RuneClient.localPlayer.pathY[0] >= tileY - delta && RuneClient.localPlayer.pathY[0] <= tileY + delta && client.preferences.getAreaSoundVolume(1834648228) != 0 && currentY2 > 0 && client.soundEffectCount * 472847473 < 50) {
						client.soundEffectIds[client.soundEffectCount * 472847473] = range;
						client.soundEffectLoops[client.soundEffectCount * 472847473] = currentY2;
						client.soundEffectDelays[client.soundEffectCount * 472847473] = trackId;
						client.soundEffects[client.soundEffectCount * 472847473] = null;
						// Packs x into bits 16 to 23, y into bits 8 to 15 and the radius into the
						// low byte, which updateSoundEffects unpacks. For example, (50, 60, radius
						// 2) gives 3276800 + 15360 + 2 = 3292162.
						client.soundEffectLocations[client.soundEffectCount * 472847473] = sourceY + (tileY << 8) + (tileX << 16);
						// Adds one entry to the count, in the same stored form that
						// updateSoundEffects writes back.
						client.soundEffectCount += 267529361;
						client.queuedSoundEffectCountChanged(-1);
					}
				}
			}
			// The BYTE branch wraps the existing object on one layer of the tile in a
			// DynamicObject that plays soundId. Here both tile coordinates must be below 103.
			if (event == VarType.BYTE) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int rate = record.readUnsignedByteAdd(-1084380826);
				int quantity = rate >> 2;
				int target = rate & 3;
				rate = client.objectTypeLayers[quantity];
				int currentY = record.readUnsignedByteSub(-933294989);
				int tileX = (currentY >> 4 & 7) + 1324658111 * client.chunkBaseX;
				int tileY = (currentY & 7) + client.chunkBaseY * -553684211;
				int soundId = record.readUnsignedShortAddLE(-1888968066);
				if (tileX >= 0 && tileY >= 0 && tileX < 103 && tileY < 103) {
					// rate is the layer from objectTypeLayers: 0 reads the wall, 1 the decorative
					// object, 2 the game object and 3 the floor decoration.
					if (0 == rate) {
						WallObject entity = client.scene.getWallObject(-1028329921 * RuntimeGlobals.plane, tileX, tileY);
						if (null != entity) {
							int tag = ViewportPicker.getPayload(entity.tag * 6147520536142177601L);
							// Shape 2 builds two parts: the first with orientation 4 + target and
							// the second with (target + 1) & 3. For target 3, these are 7 and 0.
							if (2 == quantity) {
								entity.renderable1 = new DynamicObject(tag, 2, 4 + target, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable1);
								entity.renderable2 = new DynamicObject(tag, 2, 1 + target & 3, RuntimeGlobals.plane * -1028329921, tileX, tileY, soundId, false, entity.renderable2);
							} else {
								entity.renderable1 = new DynamicObject(tag, quantity, target, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable1);
							}
						}
					}
					if (1 == rate) {
						PacketBuilder entity = client.scene.getDecorativeObject(-1028329921 * RuntimeGlobals.plane, tileX, tileY);
						if (null != entity) {
							int tag = ViewportPicker.getPayload(entity.tag * 1729966302207164969L);
							// Shapes 4 to 8 all become type 4 with different orientations; for
							// shape 7 with target 3, the orientation is ((2 + 3) & 3) + 4 = 5.
							// Shape 8 sets both renderables.
							if (4 == quantity || quantity == 5) {
								entity.renderable1 = new DynamicObject(tag, 4, target, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable1);
							} else if (quantity == 6) {
								entity.renderable1 = new DynamicObject(tag, 4, target + 4, RuntimeGlobals.plane * -1028329921, tileX, tileY, soundId, false, entity.renderable1);
							} else if (7 == quantity) {
								entity.renderable1 = new DynamicObject(tag, 4, (2 + target & 3) + 4, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable1);
							} else if (quantity == 8) {
								entity.renderable1 = new DynamicObject(tag, 4, 4 + target, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable1);
								entity.renderable2 = new DynamicObject(tag, 4, (2 + target & 3) + 4, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable2);
							}
						}
					}
					if (2 == rate) {
						GameObject entity = client.scene.getGameObject(-1028329921 * RuntimeGlobals.plane, tileX, tileY);
						// Shape 11 is passed on as 10.
						if (11 == quantity) {
							quantity = 10;
						}
						if (entity != null) {
							entity.renderable = new DynamicObject(ViewportPicker.getPayload(entity.tag * 7185604237786058919L), quantity, target, -1028329921 * RuntimeGlobals.plane, tileX, tileY, soundId, false, entity.renderable);
						}
					}
					if (3 == rate) {
						FloorDecoration entity = client.scene.getFloorDecoration(RuntimeGlobals.plane * -1028329921, tileX, tileY);
						if (null != entity) {
							// A floor decoration always gets type 22, whatever shape was sent.
							entity.renderable = new DynamicObject(ViewportPicker.getPayload(entity.tag * 5933410536782648867L), 22, target, RuntimeGlobals.plane * -1028329921, tileX, tileY, soundId, false, entity.renderable);
						}
					}
				}
				return;
			}
			// The FLOAT branch spawns a GraphicsObject with id region at the tile centre. Its
			// height is the ground minus currentY, priority is passed as its delay argument, and
			// it starts at the current cycle.
			if (VarType.FLOAT == event) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int targetX = record.readUnsignedByteAdd(-75450112);
				int tileX = client.chunkBaseX * 1324658111 + (targetX >> 4 & 7);
				int tileY = (targetX & 7) + -553684211 * client.chunkBaseY;
				int region = record.readUnsignedShortAdd(-1428903067);
				int priority = record.readUnsignedShortLE((short) -7561);
				int currentY = record.readUnsignedByteSub(-933294989);
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					int targetXOffset = tileX * 128 + 64;
					int endY = 128 * tileY + 64;
					GraphicsObject graphicsObject = new GraphicsObject(region, -1028329921 * RuntimeGlobals.plane, targetXOffset, endY, ChatChannel.interpolateHeight(targetXOffset, endY, -1028329921 * RuntimeGlobals.plane, -2101521072) - currentY, priority, 1165332781 * client.cycle);
					client.graphicsObjects.addTail(graphicsObject);
				}
				return;
			}
			// The ARRAY branch removes the first item that matches both the id's low 15 bits and
			// the quantity, then clears an emptied list as SHORT does.
			if (VarType.ARRAY == event) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int soundId = record.readUnsignedShortAddLE(-1902277340);
				int currentY = record.readUnsignedByteAdd(-1551264404);
				int tileX = client.chunkBaseX * 1324658111 + (currentY >> 4 & 7);
				int tileY = (currentY & 7) + client.chunkBaseY * -553684211;
				int tagId = record.readUnsignedShortAdd(-1428903067);
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					IterableNodeDeque audioCollection = client.groundItems[RuntimeGlobals.plane * -1028329921][tileX][tileY];
					if (audioCollection != null) {
						for (ScriptMath soundEvent = (ScriptMath) audioCollection.firstLinkedNode(); soundEvent != null; soundEvent = (ScriptMath) audioCollection.nextNode()) {
							if ((soundId & 32767) == soundEvent.id * 786704869 && tagId == soundEvent.quantity * -1888641939) {
								soundEvent.unlink();
								break;
							}
						}
						if (audioCollection.firstLinkedNode() == null) {
							client.groundItems[-1028329921 * RuntimeGlobals.plane][tileX][tileY] = null;
						}
						FriendEntry.refreshGroundItems(tileX, tileY, -2024394611);
					}
				}
				return;
			}
			// The STRING branch appends a new ground item to the tile's list, creating the list on
			// first use.
			if (VarType.STRING == event) {
				if (sourceId != 1126) {
					return;
				}
				int range = record.readUnsignedShortAddLE(-1734976558);
				int rate = record.readUnsignedShort((byte) 2);
				int pitch = record.readUnsignedByteSub(-933294989);
				int region = 1324658111 * client.chunkBaseX + (pitch >> 4 & 7);
				int targetY = (pitch & 7) + client.chunkBaseY * -553684211;
				if (region >= 0 && targetY >= 0 && region < 104 && targetY < 104) {
					ScriptMath soundEvent = new ScriptMath();
					soundEvent.id = 235989997 * range;
					int priority = 1723256165 * rate;
					soundEvent.quantityChanged(priority * -1888641939);
					soundEvent.quantity = priority;
					if (client.groundItems[-1028329921 * RuntimeGlobals.plane][region][targetY] == null) {
						client.groundItems[-1028329921 * RuntimeGlobals.plane][region][targetY] = new IterableNodeDeque();
					}
					client.groundItems[-1028329921 * RuntimeGlobals.plane][region][targetY].addTail(soundEvent);
					FriendEntry.refreshGroundItems(region, targetY, -2061449103);
				}
				return;
			}
			// The BOOLEAN branch passes -1 as the object id to updateOrInsertEntry, with the
			// layer, shape and rotation unpacked as in LONG.
			if (event == VarType.BOOLEAN) {
				if (sourceId != 1126) {
					throw new IllegalStateException();
				}
				int currentY = record.readUnsignedByteNeg((byte) -28);
				int region = currentY >> 2;
				int location = currentY & 3;
				int rate = client.objectTypeLayers[region];
				int quantity = record.readUnsignedByteNeg((byte) -8);
				int tileX = client.chunkBaseX * 1324658111 + (quantity >> 4 & 7);
				int tileY = (quantity & 7) + -553684211 * client.chunkBaseY;
				if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
					ClockSmoother.updateOrInsertEntry(RuntimeGlobals.plane * -1028329921, tileX, tileY, rate, -1, region, location, 0, -1, (byte) -118);
				}
				return;
			}
			// An event that matches no branch consumes nothing from the buffer.
			return;
		} catch (RuntimeException e) {
			// The tag passed to wrapException names the method in which the failure happened.
			throw Rectangle.wrapException(e, new StringBuilder().append("aj.il(").append(')').toString());
		}
	}

	@Override
	public void run() {
		try {
			try {
				for (int index = 0; index < 2; index++) {
					PcmMixer mixer = threads[index];
					if (null != mixer) {
						mixer.runIfNotLowCpu(-2009296387);
					}
				}
			} catch (Exception e) {
				Clock.logCrash(null, e, (byte) 122);
			}
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("aj.run(").append(')').toString());
		}
	}

	/**
	 * Makes the same pass over both slots as run, with its own log tag.
	 */
	public void pumpThreads() {
		try {
			for (int index = 0; index < 2; index++) {
				PcmMixer mixer = threads[index];
				if (null != mixer) {
					mixer.runIfNotLowCpu(-2084312125);
				}
			}
		} catch (Exception e) {
			Clock.logCrash(null, e, (byte) 47);
		}
	}

	/**
	 * Makes the same pass over both slots as run, with its own log tag.
	 */
	public void flushThreads() {
		try {
			for (int index = 0; index < 2; index++) {
				PcmMixer mixer = threads[index];
				if (null != mixer) {
					mixer.runIfNotLowCpu(-2134214767);
				}
			}
		} catch (Exception e) {
			Clock.logCrash(null, e, (byte) 82);
		}
	}

	/**
	 * Makes the same pass over both slots as run, with its own log tag.
	 */
	public void closeThreads() {
		try {
			for (int index = 0; index < 2; index++) {
				PcmMixer mixer = threads[index];
				if (null != mixer) {
					mixer.runIfNotLowCpu(-2039848749);
				}
			}
		} catch (Exception e) {
			Clock.logCrash(null, e, (byte) 20);
		}
	}

	/**
	 * Maps a widget's content type to an appearance action. 205 sets the logout timer, 300 to 313
	 * change a body part, 314 to 323 change a colour, 324 and 325 set the gender, and 326 sends
	 * the appearance. It returns true only for 205 and 326. A guard of 1 or more throws for 205
	 * and for any type from 300 up.
	 */
	static final boolean handleInterfaceOp(Widget2 widget, byte guard) {
		try {
			int operation = widget.contentType * -385248607;
			if (operation == 205) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				client.logoutTimer = -1386900378;
				return true;
			}
			if (operation >= 300 && guard >= 1) {
				throw new IllegalStateException();
			}
			if (operation >= 300 && operation <= 313) {
				// Two types per slot, and odd types enable: 307 gives id 3 with enabled true, and
				// 318 gives id 2 with enabled false.
				int id = (operation - 300) / 2;
				boolean enabled = false;
				if ((operation & 1) == 1) {
					enabled = true;
				}
				client.playerAppearance.changeBodyPart(id, enabled, -346635958);
			}
			if (operation >= 314 && operation <= 323) {
				int id = (operation - 314) / 2;
				boolean enabled = false;
				if ((operation & 1) == 1) {
					enabled = true;
				}
				client.playerAppearance.changeColor(id, enabled, 1839610523);
			}
			if (operation == 324) {
				client.playerAppearance.setGender(false, 1955448033);
			}
			if (operation == 325) {
				client.playerAppearance.setGender(true, 1670946482);
			}
			if (operation == 326) {
				// The packet is built with the connection's ISAAC cipher, and the appearance must
				// be written into its buffer before it is queued.
				ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.UPDATE_APPEARANCE, client.packetWriter.isaacCipher, -1439809579);
				client.playerAppearance.writeTo(request.packetBuffer, (byte) -11);
				client.packetWriter.queueOutgoing(request, -709112568);
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("aj.lx(").append(')').toString());
		}
	}

	/**
	 * The sample cache of the music player, made on first use from the sound effect and music
	 * sample archives.
	 */
	static SoundCache soundCache;
	/**
	 * The track of the pending music request while its patches load.
	 */
	static MusicTrack pendingTrack;

	/**
	 * Runs once per client cycle. Without a sound device, stage 45 leaves the silent fallback
	 * players (no buffer), which no task runs: their sinks skip the time that has passed, as a
	 * stalled device's do in PcmMixer.copy$run, so songs and jingles end and played effects leave
	 * the mixer.
	 */
	static void skipSilentPlayers() {
		long now = Clock2.currentTimeMillis(1223672293);
		// Either player may be null; the loop condition skips it.
		PcmMixer[] players = {MathUtils.soundData, client.soundPlayer};
		for (int i = 0; i < players.length; ++i) {
			PcmMixer player = players[i];
			// Each step advances the player by 256 samples and moves lastTick forward by 256000 /
			// sampleRate milliseconds, truncated; at 22050 Hz that is 11 ms. The player repeats
			// this until lastTick passes now.
			for (; player != null && player.buffer == null && now > -4829683574331307973L * player.lastTick; player.lastTick += 1034560759384248563L * (long) (256000 / (PcmMixer.sampleRate * 198001113))) {
				player.advanceBudget(256, -1528008370);
			}
		}
	}

	/**
	 * Runs once per client cycle: counts down the queued sound effects and plays those that are
	 * due, at the sound effect volume, or for a positioned one at the area sound volume scaled by
	 * the local player's distance in tiles. A played entry leaves the queue; one whose effect is
	 * not loaded yet waits.
	 */
	static void updateSoundEffects() {
		int count = client.soundEffectCount * 472847473;

		for (int i = 0; i < count; ) {
			// Each delay drops once per call, and the entry fires at 0 or below: a delay of 3
			// fires on the third call.
			if (--client.soundEffectDelays[i] > 0) {
				++i;
				continue;
			}

			SoundEffect effect = client.soundEffects[i];
			if (effect == null) {
				// The effect loads on first use. If it is not available yet, the entry stays in
				// the queue; its delay keeps falling below 0, so it fires on the first cycle the
				// load succeeds.
				effect = SoundEffect.read(SoundSegment.soundEffectArchive, client.soundEffectIds[i], 0);
				if (effect == null) {
					++i;
					continue;
				}

				client.soundEffects[i] = effect;
			}

			int location = client.soundEffectLocations[i];
			int volume;
			// A location of 0 marks a sound with no position.
			if (location == 0) {
				volume = client.preferences.getSoundEffectVolume(744893734);
			} else {
				// The distance is the larger of the x and y gaps in tiles. With radius 2, range is
				// 3: a distance of 1 gives area volume × 2/3, and a distance of 3 gives 0.
				int range = (location & 255) + 1;
				int distance = Math.max(Math.abs((location >> 16 & 255) - RuneClient.localPlayer.pathX[0]), Math.abs((location >> 8 & 255) - RuneClient.localPlayer.pathY[0]));
				volume = distance >= range ? 0 : client.preferences.getAreaSoundVolume(1834648228) * (range - distance) / range;
			}

			// A sound at volume 0 is not played but still leaves the queue.
			if (volume > 0) {
				PcmStream stream = PcmStream.create(effect.toSampleData().resample(AudioGlobals.decimator), 100, volume);
				// The stored loop count is passed minus one, so a count of 1 becomes 0.
				stream.setLoopCount(client.soundEffectLoops[i] - 1);
				RestThreadFactory.sharedMixer.insertSubStream(stream);
			}

			--count;

			// Later entries move down one slot in all five arrays. i is not advanced, because the
			// next entry now sits at i.
			for (int j = i; j < count; ++j) {
				client.soundEffectIds[j] = client.soundEffectIds[j + 1];
				client.soundEffectLoops[j] = client.soundEffectLoops[j + 1];
				client.soundEffectDelays[j] = client.soundEffectDelays[j + 1];
				client.soundEffects[j] = client.soundEffects[j + 1];
				client.soundEffectLocations[j] = client.soundEffectLocations[j + 1];
			}

			// The reduced count is written back and reported once per removed entry.
			client.soundEffectCount = count * 267529361;
			client.queuedSoundEffectCountChanged(-1);
		}
	}

	/**
	 * Runs once per client cycle and carries out the music request that the title screen, the
	 * region music and the stop calls leave in SceneHolder (state 1 = pending, the archive, its
	 * group and file), SceneHolder.sceneVolume (the volume), TriState.loaded (the old song is already
	 * stopped) and VarcInt.count (how fast the playing song fades out). The old song fades out first, then the
	 * new track and its patches load over as many cycles as they take, and the song starts,
	 * looping, or once for a jingle. A request without an archive only stops the music. When a
	 * jingle has ended, the song the server asked for last comes back.
	 */
	static void updateMusic() {
		MidiPcmStreamPlayer player = EntryRecord.midiPlayer;
		if (player == null) {
			return;
		}

		// The old song is resent only when syncIndex is not -1 and the music level is not 0; the
		// flag is cleared either way.
		if (client.syncBlocked && SceneHolder.sceneKey * -300403071 == 0 && !player.hasMoreTicks(0)) {
			client.syncBlocked = false;
			int song = client.syncIndex * -1180731439;
			if (song != -1 && client.preferences.getLevel((byte) 0) != 0) {
				ArchiveRefAlt.send(RestClient.musicTrackArchive, song, 0, client.preferences.getLevel((byte) 0), false, 0);
			}
		}

		if (SceneHolder.sceneKey * -300403071 != 1) {
			return;
		}

		if (!TriState.loaded) {
			// While the song still has ticks, the volume drops by fade × 4 each cycle, down to 0.
			// For example, 255 with fade 8 falls by 32 a cycle and reaches 0 on the eighth; the
			// sequencer is reset on the following cycle.
			int fade = VarcInt.count * -992002495;
			int volume = player.getVolumeChecked((byte) 0);
			if (player.hasMoreTicks(0) && fade > 0 && volume > 0) {
				player.setVolume(Math.max(0, volume - fade * 4), (byte) 0);
				return;
			}

			player.resetSequencer(0);
			// Clearing pendingTrack makes sure a track loaded for an earlier request is not
			// reused.
			pendingTrack = null;
			TriState.loaded = true;
		}

		Archive archive = SceneHolder.sceneArchive;
		if (archive == null) {
			SceneHolder.sceneKey = 0;
			return;
		}

		if (pendingTrack == null) {
			// loadTrack can return null until the data is available, so the request stays pending
			// and is retried next cycle.
			pendingTrack = MusicTrack.loadTrack(archive, SceneHolder.sceneGroup * 260335817, SceneHolder.sceneFile * -23709415);
			if (pendingTrack == null) {
				return;
			}
		}

		if (soundCache == null) {
			soundCache = new SoundCache(SoundSegment.soundEffectArchive, SoundSegment.sampleArchive);
		}

		// Until loadPatches reports every patch ready, the method returns here and tries again
		// next cycle. Once it does, the volume is set before the song starts, and the loop flag is
		// false only for the jingle archive.
		if (player.loadPatches(pendingTrack, SoundSegment.patchArchive, soundCache, 0, (short) 0)) {
			player.setVolume(SceneHolder.sceneVolume * 659320505, (byte) 0);
			player.loadSongTimed(pendingTrack, archive != ArchiveRegistry.jingleArchive, 0);
			pendingTrack = null;
			SceneHolder.sceneKey = 0;
		}
	}

	SoundSystem() {}

	/**
	 * Makes the same pass over both slots as run, with its own log tag.
	 */
	public void processThreads() {
		try {
			for (int index = 0; index < 2; index++) {
				PcmMixer mixer = threads[index];
				if (null != mixer) {
					mixer.runIfNotLowCpu(-2051203597);
				}
			}
		} catch (Exception e) {
			Clock.logCrash(null, e, (byte) 112);
		}
	}
}
