/*
 * Decodes player movement updates from a bit stream, and places map objects into a scene builder
 * and a collision map. updatePlayerPosition reads a one-bit new-player flag and a two-bit mode. It
 * then removes the player, steps it one or two tiles, or relocates it by a signed delta or by
 * absolute 14-bit coordinates with a plane change. addLocation looks up an object definition and
 * derives the footprint, averaged ground height and a tag built by packLocation; the orientation
 * code then picks the scene-builder call and whether collision changes. dispatchCommand draws a
 * widget group only once its file group has loaded.
 */
package unnamed;

import unnamed.ClientStatics;
import unnamed.ScriptDefinitions;
import unnamed.SceneBuilder;
import unnamed.CollisionMap;
import unnamed.RenderableNode;
import unnamed.BitReader;
import unnamed.PlayerSyncManager;
import unnamed.RuntimeGlobals;
import unnamed.DynamicObject;
import unnamed.TextValueEntry;
import unnamed.EnumOwner;
import unnamed.FileGroupCache;
import unnamed.FloorOverlayDefinition;
import unnamed.EntryType;
import unnamed.Rectangle;
import unnamed.PageState;
import unnamed.TileInfo;

public class LocationUtil {
    static int pendingCount;
    public static final int maxPackedValue = 8388607;
    public static final int footprintSize = 4;
    static final int maxPackedValueCopy = 8388607;

    /**
     * Draws the widget tree of file group index, passing -1 and the six coordinates through
     * unchanged. If the group is not yet loaded it returns without drawing, except that mode
     * 82707656 turns that case into an IllegalStateException. Any RuntimeException is rethrown
     * through Rectangle.wrapException with the tag "id.ki()".
     */
    static final void dispatchCommand(int index, int x1, int y1, int x2, int y2, int x3, int y3, int mode) {
        try {
            // FileGroupCache.groups[index] is read only after loadFileGroup reports success, so a
            // group that is still loading is never handed to the drawing code on this call.
            if (!FloorOverlayDefinition.loadFileGroup(index, -1358201950)) {
                if (mode == 82707656) {
                    throw new IllegalStateException();
                }
                return;
            }
            SslSessionStub.drawWidgetTree(FileGroupCache.groups[index], -1, x1, y1, x2, y2, x3, y3, (byte) -5);
            return;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("id.ki(").append(')').toString());
        }
    }

    /**
     * Builds a long tag with x in bits 0–6, z in bits 7–13, level in bits 14–15, flag in bit 16
     * and type from bit 17 upward. x and z are masked to 7 bits, so 130 stores as 2, and level is
     * masked to 2 bits. Example: x=5, z=3, level=2, flag true, type=10 gives 5 + 384 + 32768 +
     * 65536 + 1310720 = 1409413. The extra parameter is not read.
     */
    public static long packLocation(int x, int z, int level, boolean flag, int type, int extra) {
        try {
            long packed = (x & 0x7f) << 0
                    | (z & 0x7f) << 7
                    | (level & 3) << 14
                    | (type & 0xffffffffL) << 17;
            // Bit 16 sits between the level bits (14–15) and the type field (17 upward), so
            // setting it cannot disturb either one.
            if (flag) {
                packed |= 0x10000L;
            }
            return packed;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("id.s(").append(')').toString());
        }
    }

    /**
     * Reads one player's update from reader, in this order: new-player bit, two-bit mode, then the
     * fields for that mode. Every guard check compares guard with -1221162223. The decoding runs
     * through only when guard is above that value; otherwise the first check reached ends the
     * method, either by returning or by throwing IllegalStateException. Exceptions are wrapped
     * with the tag "id.n()".
     */
    static void updatePlayerPosition(BitReader reader, int index, int guard) {

        try {
            int hasNewPlayer;
            // A set first bit marks a player that was added this cycle. Later branches use isNew
            // to set up tile targets instead of walking the player.
            if (reader.readBits(1, 190454549) == 1) {
                if (guard <= -1221162223) {
                    throw new IllegalStateException();
                }
                hasNewPlayer = 1;
            } else {
                hasNewPlayer = 0;
            }
            int isNew = hasNewPlayer;


            if (isNew != 0) {
                if (guard <= -1221162223) {
                    return;
                }
                // Records index in PlayerSyncManager.newPlayerIndices, at a slot taken from the
                // newly advanced newPlayerCount. This runs before the mode is read, so it happens
                // for every new player whatever its movement.
                PlayerSyncManager.newPlayerIndices[(PlayerSyncManager.newPlayerCount += 102388505) * 1336760617 - 1] = index;
            }

            // Mode 0 clears or idles the player, mode 1 is a one-tile step, mode 2 is a two-tile
            // step, and mode 3 falls through to the relocation forms further down.
            int mode = reader.readBits(2, 1542277087);


            // client.players[index] is dereferenced in every mode below, so the slot must already
            // hold a player when this method is called for it.
            ClientStatics actor = client.players[index];

            if (0 == mode) {
                // A new player in mode 0 keeps its slot and only has moving cleared; nothing is
                // stored in PlayerSyncManager.
                if (isNew != 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    actor.moving = false;
                    return;
                }

                // Mode 0 for the local player is refused with a plain RuntimeException, which the
                // outer catch wraps like any other failure.
                if (client.localIndex * -605970647 == index) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    throw new RuntimeException();
                }

                // Stores a coarse position for the departing player. The first path x and y are
                // each offset by the same region-base terms used in the absolute form below and
                // shifted right by 13. y goes in the low bits, x from bit 14 and plane from bit
                // 28, all in one int.
                PlayerSyncManager.packedPositions[index] = (actor.pathY[0] + WorldMapRegion.instanceCount * -1682284031 >> 13) + ((actor.pathX[0] + -1981589143 * PageState.pendingCount >> 13 << 14) + (1679440569 * actor.plane << 28));


                // Keeps the player's facing: faceDirection when it is not -1, otherwise
                // targetOrientation.
                if (-1 != -871785757 * actor.faceDirection) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    PlayerSyncManager.moveDelays[index] = -871785757 * actor.faceDirection;
                } else {

                    PlayerSyncManager.moveDelays[index] = actor.targetOrientation * 572152345;
                }

                // Saves targetIndex, empties the player slot and only then calls
                // cachedPlayersChanged. By the time that call runs, client.players[index] is
                // already null.
                PlayerSyncManager.playerWorlds[index] = actor.targetIndex * 1336513003;
                client.players[index] = null;
                client.cachedPlayersChanged(index);

                // A trailing bit asks for a further block. runPlayerOpcode reads it from the same
                // reader, so it must be consumed here to keep the stream aligned for the next
                // player.
                if (reader.readBits(1, 243278670) != 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    TextValueEntry.runPlayerOpcode(reader, index, -947646194);
                }

                return;
            }

            // Mode 1 takes a 3-bit direction relative to pathX[0] and pathY[0]. Codes 0–2 are the
            // row at z-1 with x-1, x, x+1; 3 and 4 are x-1 and x+1 on the same row; 5–7 are the
            // row at z+1 with x-1, x, x+1. All eight values move the player. Example: from
            // (50,60), code 2 gives (51,59).
            if (1 == mode) {
                if (guard <= -1221162223) {
                    throw new IllegalStateException();
                }


                int code = reader.readBits(3, 1253027368);
                int x = actor.pathX[0];
                int z = actor.pathY[0];

                if (0 == code) {
                    if (guard <= -1221162223) {
                        return;
                    }
                    x--;
                    z--;
                } else if (code == 1) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    z--;
                } else if (2 == code) {

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x++;
                    z--;
                } else if (3 == code) {

                    x--;
                } else if (code == 4) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x++;
                } else if (code == 5) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    x--;
                    z++;
                } else if (code == 6) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    z++;
                } else if (7 == code) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    x++;
                    z++;
                }

                // For the local player, a fine x or y below 1536 or at least 11776 applies the new
                // tile as a teleport with moving cleared. The walk or new-player setup below is
                // then skipped.
                if (index == -605970647 * client.localIndex) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    if (actor.x * -1041677133 < 1536) {

                        actor.teleport(x, z, (byte) -116);
                        actor.moving = false;
                        return;
                    }

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    if (1623549859 * actor.y < 1536) {
                        actor.teleport(x, z, (byte) -116);
                        actor.moving = false;
                        return;
                    }

                    if (guard <= -1221162223) {
                        return;
                    }

                    if (actor.x * -1041677133 >= 11776 || 1623549859 * actor.y >= 11776) {
                        actor.teleport(x, z, (byte) -116);
                        actor.moving = false;
                        return;
                    }
                }

                // New players are not walked. They get moving set and tileX and tileY stored from
                // the target tile. Existing players get moving cleared and are routed with moveTo,
                // using their playerKinds entry.
                if (isNew != 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }


                    actor.moving = true;
                    actor.tileX = 1424835239 * x;
                    actor.tileY = 1055556097 * z;
                } else {
                    actor.moving = false;
                    actor.moveTo(x, z, PlayerSyncManager.playerKinds[index], (byte) -41);
                }

                return;
            }

            // Mode 2 takes a 4-bit code for the sixteen tiles at distance two. Codes 0–4 are the
            // row z-2 with x from -2 to +2; 5 and 6 are (-2,-1) and (+2,-1); 7 and 8 are (-2,0)
            // and (+2,0); 9 and 10 are (-2,+1) and (+2,+1); 11–15 are the row z+2 with x from -2
            // to +2. Example: from (50,60), code 12 gives (49,62).
            if (mode == 2) {
                int code = reader.readBits(4, 1681942175);
                int x = actor.pathX[0];
                int z = actor.pathY[0];

                if (code == 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x -= 2;
                    z -= 2;
                } else if (code == 1) {

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x--;
                    z -= 2;
                } else if (2 == code) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    z -= 2;
                } else if (code == 3) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    x++;
                    z -= 2;
                } else if (code == 4) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x += 2;
                    z -= 2;
                } else if (5 == code) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x -= 2;
                    z--;
                } else if (6 == code) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    x += 2;
                    z--;
                } else if (7 == code) {
                    x -= 2;
                } else if (8 == code) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x += 2;
                } else if (9 == code) {
                    x -= 2;
                    z++;
                } else if (code == 10) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x += 2;
                    z++;
                } else if (11 == code) {
                    x -= 2;
                    z += 2;
                } else if (code == 12) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    x--;
                    z += 2;
                } else if (code == 13) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    z += 2;
                } else if (code == 14) {
                    x++;
                    z += 2;
                } else if (15 == code) {
                    x += 2;
                    z += 2;
                }

                // Same out-of-range teleport rule as mode 1, with the fine x and y checked against
                // 1536 and 11776 one bound at a time.
                if (index == -605970647 * client.localIndex) {
                    if (guard <= -1221162223) {
                        return;
                    }

                    if (actor.x * -1041677133 < 1536) {
                        actor.teleport(x, z, (byte) -92);
                        actor.moving = false;
                        return;
                    }

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    if (1623549859 * actor.y < 1536) {
                        actor.teleport(x, z, (byte) -92);
                        actor.moving = false;
                        return;
                    }

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }


                    if (-1041677133 * actor.x >= 11776) {
                        actor.teleport(x, z, (byte) -92);
                        actor.moving = false;
                        return;
                    }

                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    if (actor.y * 1623549859 >= 11776) {
                        if (guard <= -1221162223) {
                            throw new IllegalStateException();
                        }

                        actor.teleport(x, z, (byte) -92);
                        actor.moving = false;
                        return;
                    }
                }

                // Same split as mode 1: new players get target tiles, while existing ones walk
                // through moveTo.
                if (isNew != 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }


                    actor.moving = true;
                    actor.tileX = x * 1424835239;
                    actor.tileY = 1055556097 * z;
                } else {
                    actor.moving = false;
                    actor.moveTo(x, z, PlayerSyncManager.playerKinds[index], (byte) 11);
                }

                return;
            }

            // Mode 3 reads one more bit. 0 selects the 12-bit relative form handled here, and 1
            // selects the 30-bit absolute form after this block.
            if (reader.readBits(1, -624944236) == 0) {
                if (guard <= -1221162223) {
                    throw new IllegalStateException();
                }


                // The 12 bits hold a 2-bit plane delta in bits 10–11, a 5-bit dx in bits 5–9 and a
                // 5-bit dz in bits 0–4. Example: 1987 gives rotDelta 1, raw dx 30 and dz 3; dx
                // then becomes -2.
                int code = reader.readBits(12, -347620681);
                int rotDelta = code >> 10;
                int dx = code >> 5 & 0x1f;


                // Values above 15 are negative in 5-bit two's complement, so subtracting 32 maps
                // the range 16–31 onto -16 to -1 and leaves a delta range of -16 to 15.
                if (dx > 15) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    dx -= 32;
                }

                int dz = code & 0x1f;
                if (dz > 15) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    dz -= 32;
                }

                int targetX = actor.pathX[0] + dx;
                int targetZ = actor.pathY[0] + dz;

                // Labelled blocks route the outcome. A local player outside the [1536, 11776)
                // range on either axis is teleported and skips the walk (break block1). A local
                // player inside the range (break block2) and every other player fall through to
                // the new-player or walk branch.
                block1:
                {
                    block2:
                    {
                        if (index == client.localIndex * -605970647) {
                            if (-1041677133 * actor.x >= 1536) {
                                if (guard <= -1221162223) {
                                    throw new IllegalStateException();
                                }

                                if (actor.y * 1623549859 >= 1536) {
                                    if (guard <= -1221162223) {
                                        return;
                                    }

                                    if (-1041677133 * actor.x < 11776) {
                                        if (guard <= -1221162223) {
                                            throw new IllegalStateException();
                                        }


                                        if (1623549859 * actor.y < 11776) {
                                            break block2;
                                        }
                                        if (guard <= -1221162223) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                }
                            }

                            actor.teleport(targetX, targetZ, (byte) 0);
                            actor.moving = false;
                            break block1;
                        }
                    }

                    if (isNew != 0) {
                        if (guard <= -1221162223) {
                            throw new IllegalStateException();
                        }

                        actor.moving = true;
                        actor.tileX = 1424835239 * targetX;
                        actor.tileY = 1055556097 * targetZ;
                    } else {
                        actor.moving = false;
                        actor.moveTo(targetX, targetZ, PlayerSyncManager.playerKinds[index], (byte) -45);
                    }
                }

                // Plane changes on every path through this form, teleport or walk. The sum is
                // masked with & 3, so plane 3 plus delta 1 wraps to 0.
                actor.plane = -869946487 * (byte) (rotDelta + actor.plane * 1679440569 & 3);
                // For the local player the new plane is copied into RuntimeGlobals.plane, and
                // clientPlaneChanged follows so the client reacts to that value.
                if (index == client.localIndex * -605970647) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }

                    RuntimeGlobals.plane = -1470592761 * actor.plane;
                    client.clientPlaneChanged(-1);
                }

                return;
            }

            // The 30 bits hold a 2-bit plane delta in bits 28–29, a 14-bit x offset in bits 14–27
            // and a 14-bit z offset in bits 0–13. Each target is the absolute coordinate (path
            // tile plus region base) plus the offset, wrapped with & 0x3fff, minus the base again.
            // Example with base 0: pathX 16000 and offset 500 give 16500 & 16383 = 116.
            int packed = reader.readBits(30, 1356262281);
            int rotDelta = packed >> 28;
            int offsetX = packed >> 14 & 0x3fff;
            int offsetZ = packed & 0x3fff;
            int targetX = (offsetX + (actor.pathX[0] + PageState.pendingCount * -1981589143) & 0x3fff) - -1981589143 * PageState.pendingCount;
            int targetZ = (actor.pathY[0] + WorldMapRegion.instanceCount * -1682284031 + offsetZ & 0x3fff) - WorldMapRegion.instanceCount * -1682284031;

            // Same routing as the relative form: an out-of-range local player teleports, and
            // everyone else is walked or set up as new.
            block3:
            {
                block4:
                {
                    if (index == -605970647 * client.localIndex) {
                        if (actor.x * -1041677133 >= 1536) {
                            if (guard <= -1221162223) {
                                throw new IllegalStateException();
                            }

                            if (1623549859 * actor.y >= 1536 && actor.x * -1041677133 < 11776) {
                                if (guard <= -1221162223) {
                                    throw new IllegalStateException();
                                }

                                if (1623549859 * actor.y < 11776) {
                                    break block4;
                                }
                                if (guard <= -1221162223) {
                                    return;
                                }

                            }
                        }

                        actor.teleport(targetX, targetZ, (byte) -107);
                        actor.moving = false;
                        break block3;
                    }
                }

                if (isNew != 0) {
                    if (guard <= -1221162223) {
                        throw new IllegalStateException();
                    }
                    actor.moving = true;
                    actor.tileX = targetX * 1424835239;
                    actor.tileY = 1055556097 * targetZ;
                } else {
                    actor.moving = false;
                    actor.moveTo(targetX, targetZ, PlayerSyncManager.playerKinds[index], (byte) -2);
                }
            }

            // Plane delta is applied with the same wrap-around as in the relative form, after the
            // move has been placed.
            actor.plane = -869946487 * (byte) (actor.plane * 1679440569 + rotDelta & 3);

            if (-605970647 * client.localIndex == index) {
                if (guard <= -1221162223) {
                    throw new IllegalStateException();
                }

                RuntimeGlobals.plane = -1470592761 * actor.plane;
                client.clientPlaneChanged(-1);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("id.n(").append(')').toString());
        }
    }

    /**
     * The constructor always throws an Error, so no instance can be made and the class is used
     * only through its static members.
     */
    LocationUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Adds one object at tile (x, z) on the given plane. The definition comes from
     * ScriptDefinitions.lookup(objectId). Decoding continues only when extra is above 4; otherwise
     * the first check reached returns or throws IllegalStateException. type is a quarter-turn
     * rotation used to index the sin, cos and offset tables, and orientation selects the shape and
     * the scene call. Failures are wrapped with the tag "id.y()".
     */
    static final void addLocation(int slot, int plane, int x, int z, int objectId, int type, int orientation, SceneBuilder sceneBuilder, CollisionMap collisionMap, byte extra) {
        try {
            TileInfo tile = ScriptDefinitions.lookup(objectId, -2131141565);

            int sizeX;
            int sizeZ;
            // Types 1 and 3 swap the definition's width and depth, because the object is turned a
            // quarter. Every other type keeps them as stored. Example: a 2-by-3 definition placed
            // with type 1 covers sizeX 3 and sizeZ 2.
            if (1 != type) {

                if (extra <= 4) {
                    throw new IllegalStateException();
                }

                if (3 != type) {
                    sizeX = tile.sizeX * -328560549;
                    sizeZ = 1812856521 * tile.sizeY;
                } else {
                    if (extra <= 4) {
                        throw new IllegalStateException();
                    }
                    sizeX = tile.sizeY * 1812856521;
                    sizeZ = tile.sizeX * -328560549;
                }
            } else {
                sizeX = tile.sizeY * 1812856521;
                sizeZ = tile.sizeX * -328560549;
            }

            int x0;
            int x1;

            // When the footprint fits inside the 104-tile grid, x0 and x1 are the centre columns x
            // + floor(size/2) and x + ceil(size/2). Otherwise the code falls back to x and x+1 so
            // the height lookup stays in range. Example: x=10, sizeX=3 gives 11 and 12, and
            // sizeX=2 gives 11 and 11.
            if (sizeX + x <= 104) {
                if (extra <= 4) {
                    throw new IllegalStateException();
                }
                x0 = x + (sizeX >> 1);
                x1 = x + (sizeX + 1 >> 1);
            } else {

                x0 = x;
                x1 = 1 + x;
            }

            int z0;
            int z1;
            // Same centre-sampling rule on the z axis, with the same 104 limit and the same z and
            // z+1 fallback.
            if (sizeZ + z <= 104) {
                if (extra <= 4) {
                    return;
                }
                z0 = z + (sizeZ >> 1);
                z1 = (sizeZ + 1 >> 1) + z;
            } else {
                z0 = z;
                z1 = z + 1;
            }

            // Heights come from the given plane's grid. The four samples at (x0|x1, z0|z1) are
            // added and shifted right by two to give the placement height.
            int[][] heights = RuntimeGlobals.tileHeights[plane];
            // average of the four corner heights
            int height = heights[x1][z1] + (heights[x0][z1] + (heights[x1][z0] + heights[x0][z0])) >> 2;
            // Base coordinates are in fine units of 128 per tile, plus 64 per footprint tile to
            // reach the centre. Example: x=10 with sizeX=3 gives 1280 + 192 = 1472.
            int baseX = (x << 7) + (sizeX << 6);
            int baseZ = (z << 7) + (sizeZ << 6);

            boolean solid;

            // solid becomes bit 16 of the tag. It is true exactly when the definition's blocksPath
            // value reads as zero.
            if (tile.blocksPath * -1747438657 == 0) {

                if (extra <= 4) {
                    throw new IllegalStateException();
                }
                solid = true;
            } else {

                solid = false;
            }

            // The tag stores x, z, a fixed level of 2, the solid bit and objectId from bit 17. The
            // same tag is passed to every scene-builder call below.
            long packed = packLocation(x, z, 2, solid, objectId, -2010220478);
            // flags keeps orientation in the low six bits and type from bit 6, and 256 is added
            // when shadowFlag reads as 1. Example: orientation 10, type 3 gives 10 + 192 = 202, or
            // 458 with the shadow bit.
            int flags = orientation + (type << 6);

            if (tile.shadowFlag * 1760443335 == 1) {
                if (extra <= 4) {
                    throw new IllegalStateException();
                }

                flags += 256;
            }

            // Orientation 22 is placed with addWallPiece. It touches collision only when
            // interactType reads as exactly 1, and then marks just the single tile solid.
            if (orientation == 22) {
                if (extra <= 4) {
                    return;
                }

                RenderableNode renderable;

                // Model choice, repeated for every shape below: with no animation (animationId -1)
                // and no transforms, a model is built by createObject from the heights and base
                // position. Otherwise a DynamicObject carrying the animation id and
                // randomizeAnimation is created for the same shape and type.
                block1:
                {
                    if (-1 == tile.animationId * 1366055357) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        if (tile.transforms == null) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            renderable = tile.createObject(22, type, heights, baseX, height, baseZ, 1214211079);
                            break block1;
                        }
                    }

                    renderable = new DynamicObject(objectId, 22, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                }

                sceneBuilder.addWallPiece(slot, x, z, height, renderable, packed, flags);

                if (1 == tile.interactType * 1229428017) {
                    if (extra <= 4) {
                        throw new IllegalStateException();
                    }
                    collisionMap.setSolid(x, z, 1555623636);
                }

                return;
            }

            // Orientations 10 and 11 skip this chain and land in the general placement block after
            // it. All other codes are matched here in the order ≥12, 0, 1, 2, 3, 9, 4, 5, 6, 7, 8.
            if (10 != orientation) {

                if (extra <= 4) {
                    throw new IllegalStateException();
                }

                if (11 != orientation) {

                    // Codes 12 and above, 22 excepted since it returned earlier, are added as a
                    // 1-by-1 scaled piece. When interactType is non-zero, collision still fills
                    // the whole sizeX by sizeZ footprint.
                    if (orientation >= 12) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        RenderableNode renderable;

                        block2:
                        {
                            if (1366055357 * tile.animationId == -1) {
                                if (extra <= 4) {
                                    return;
                                }
                                if (null == tile.transforms) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }


                                    renderable = tile.createObject(orientation, type, heights, baseX, height, baseZ, 1485028069);
                                    break block2;
                                }
                            }

                            renderable = new DynamicObject(objectId, orientation, type, plane, x, z, 1366055357 * tile.animationId, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addScaledPiece(slot, x, z, height, 1, 1, renderable, 0, packed, flags);
                        if (0 != tile.interactType * 1229428017) {

                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            collisionMap.fillArea(x, z, sizeX, sizeZ, tile.blocksProjectile, -1013155955);
                        }

                        return;
                    }

                    // Orientations 0 to 3 are wall shapes added with addPiece. Their collision
                    // goes through addWall with the orientation, type and blocksProjectile, rather
                    // than an area fill.
                    if (0 == orientation) {
                        RenderableNode renderable;

                        block3:
                        {
                            if (1366055357 * tile.animationId == -1) {
                                if (extra <= 4) {
                                    throw new IllegalStateException();
                                }


                                if (null == tile.transforms) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }

                                    renderable = tile.createObject(0, type, heights, baseX, height, baseZ, 477984971);
                                    break block3;
                                }
                            }

                            renderable = new DynamicObject(objectId, 0, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        // Orientation 0 passes sinTable[type] as its table value, while
                        // orientations 1 and 3 pass cosTable[type] in the same position.
                        sceneBuilder.addPiece(slot, x, z, height, renderable, null, RuntimeGlobals.sinTable[type], 0, packed, flags);

                        if (tile.interactType * 1229428017 != 0) {

                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            collisionMap.addWall(x, z, orientation, type, tile.blocksProjectile, 1296750673);
                        }

                        return;
                    }

                    if (1 == orientation) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        RenderableNode renderable;
                        block4:
                        {
                            if (-1 == tile.animationId * 1366055357) {
                                if (extra <= 4) {
                                    throw new IllegalStateException();
                                }

                                if (null == tile.transforms) {
                                    if (extra <= 4) {
                                        return;
                                    }

                                    renderable = tile.createObject(1, type, heights, baseX, height, baseZ, 1412362552);
                                    break block4;
                                }
                            }

                            renderable = new DynamicObject(objectId, 1, type, plane, x, z, 1366055357 * tile.animationId, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addPiece(slot, x, z, height, renderable, null, RuntimeGlobals.cosTable[type], 0, packed, flags);

                        if (tile.interactType * 1229428017 != 0) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }
                            collisionMap.addWall(x, z, orientation, type, tile.blocksProjectile, 1530485416);
                        }

                        return;
                    }

                    // Orientation 2 builds two models: shape type+4 and shape (type+1)&3, each
                    // paired with its sinTable entry. Example: type 3 gives models 7 and 0.
                    if (2 == orientation) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        int scaleIndex = type + 1 & 3;
                        RenderableNode renderable;
                        RenderableNode renderable2;

                        block5:
                        {
                            if (1366055357 * tile.animationId == -1) {
                                if (extra <= 4) {
                                    return;
                                }

                                if (null == tile.transforms) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }


                                    renderable = tile.createObject(2, 4 + type, heights, baseX, height, baseZ, -1286353308);
                                    renderable2 = tile.createObject(2, scaleIndex, heights, baseX, height, baseZ, -462892123);
                                    break block5;
                                }
                            }

                            renderable = new DynamicObject(objectId, 2, 4 + type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                            renderable2 = new DynamicObject(objectId, 2, scaleIndex, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addPiece(slot, x, z, height, renderable, renderable2, RuntimeGlobals.sinTable[type], RuntimeGlobals.sinTable[scaleIndex], packed, flags);

                        if (1229428017 * tile.interactType != 0) {
                            if (extra <= 4) {
                                return;
                            }
                            collisionMap.addWall(x, z, orientation, type, tile.blocksProjectile, -121466213);
                        }

                        return;
                    }

                    if (3 == orientation) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }


                        RenderableNode renderable;
                        block6:
                        {
                            if (-1 == tile.animationId * 1366055357) {
                                if (extra <= 4) {
                                    throw new IllegalStateException();
                                }

                                if (tile.transforms == null) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }

                                    renderable = tile.createObject(3, type, heights, baseX, height, baseZ, 498017338);
                                    break block6;
                                }
                            }

                            renderable = new DynamicObject(objectId, 3, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addPiece(slot, x, z, height, renderable, null, RuntimeGlobals.cosTable[type], 0, packed, flags);
                        if (0 != tile.interactType * 1229428017) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            collisionMap.addWall(x, z, orientation, type, tile.blocksProjectile, -314762642);
                        }

                        return;
                    }

                    // Orientation 9 is handled like the ≥12 codes: a 1-by-1 scaled piece plus a
                    // full-footprint collision fill when interactType is non-zero.
                    if (orientation == 9) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        RenderableNode renderable;
                        block7:
                        {
                            if (-1 == 1366055357 * tile.animationId) {
                                if (extra <= 4) {
                                    throw new IllegalStateException();
                                }
                                if (null == tile.transforms) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }
                                    renderable = tile.createObject(orientation, type, heights, baseX, height, baseZ, -247953237);
                                    break block7;
                                }
                            }

                            renderable = new DynamicObject(objectId, orientation, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addScaledPiece(slot, x, z, height, 1, 1, renderable, 0, packed, flags);

                        if (1229428017 * tile.interactType != 0) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }
                            collisionMap.fillArea(x, z, sizeX, sizeZ, tile.blocksProjectile, 104810875);
                        }

                        return;
                    }


                    // Orientations 4 to 8 go through addComposite and never change the collision
                    // map. Orientation 4 passes zero offsets with sinTable[type].
                    if (4 == orientation) {
                        RenderableNode renderable;
                        if (-1 == 1366055357 * tile.animationId) {

                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            if (tile.transforms == null) {
                                if (extra <= 4) {
                                    throw new IllegalStateException();
                                }


                                renderable = tile.createObject(4, type, heights, baseX, height, baseZ, -283819970);
                                sceneBuilder.addComposite(slot, x, z, height, renderable, null, RuntimeGlobals.sinTable[type], 0, 0, 0, packed, flags);
                                return;
                            }
                        }

                        renderable = new DynamicObject(objectId, 4, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        sceneBuilder.addComposite(slot, x, z, height, renderable, null, RuntimeGlobals.sinTable[type], 0, 0, 0, packed, flags);
                        return;
                    }

                    // Orientation 5 uses an offset scale of 16. If the wall slot at this tile
                    // already holds a tag, the scale is taken instead from that object's
                    // definition. The offsets are sinOffset[type] and cosOffset[type] times that
                    // scale.
                    if (orientation == 5) {
                        if (extra <= 4) {
                            return;
                        }

                        int scale = 16;

                        long flagsPacked = sceneBuilder.getWallTag(slot, x, z);
                        if (flagsPacked != 0L) {

                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            scale = ScriptDefinitions.lookup(ViewportPicker.getPayload(flagsPacked), -789381362).scale * -425049467;
                        }

                        RenderableNode renderable;
                        block8:
                        {
                            if (1366055357 * tile.animationId == -1) {
                                if (extra <= 4) {
                                    return;
                                }

                                if (null == tile.transforms) {

                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }


                                    renderable = tile.createObject(4, type, heights, baseX, height, baseZ, -1539459787);
                                    break block8;
                                }
                            }

                            renderable = new DynamicObject(objectId, 4, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }
                        sceneBuilder.addComposite(slot, x, z, height, renderable, null, RuntimeGlobals.sinTable[type], 0, RuntimeGlobals.sinOffset[type] * scale, RuntimeGlobals.cosOffset[type] * scale, packed, flags);
                        return;
                    }

                    // Orientation 6 uses shape type+4 with a default scale of 8, or half of an
                    // existing wall's scale. Offsets come from the diagonal tables for type, and
                    // 256 and type are passed in the table positions.
                    if (6 == orientation) {
                        if (extra <= 4) {
                            return;
                        }

                        int scale = 8;
                        long flagsPacked = sceneBuilder.getWallTag(slot, x, z);

                        if (0L != flagsPacked) {
                            scale = ScriptDefinitions.lookup(ViewportPicker.getPayload(flagsPacked), -2136408521).scale * -425049467 / 2;
                        }

                        RenderableNode renderable;

                        if (tile.animationId * 1366055357 == -1 && null == tile.transforms) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }
                            renderable = tile.createObject(4, type + 4, heights, baseX, height, baseZ, -756556941);
                        }else{

                            renderable = new DynamicObject(objectId, 4, type + 4, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addComposite(slot, x, z, height, renderable, null, 256, type, scale * RuntimeGlobals.diagonalSinOffset[type], RuntimeGlobals.diagonalCosOffset[type] * scale, packed, flags);
                        return;
                    }

                    // Orientation 7 turns the shape by two quarters: (type+2)&3, then +4 for the
                    // model. It is added with no offset. Example: type 3 gives index 1 and model
                    // 5.
                    if (7 == orientation) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        int scaleIndex = 2 + type & 3;
                        RenderableNode renderable;

                        if (tile.animationId * 1366055357 == -1 && null == tile.transforms) {
                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }
                            renderable = tile.createObject(4, 4 + scaleIndex, heights, baseX, height, baseZ, -1574086109);
                        } else {
                            renderable = new DynamicObject(objectId, 4, scaleIndex + 4, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addComposite(slot, x, z, height, renderable, null, 256, scaleIndex, 0, 0, packed, flags);
                        return;
                    }

                    // Orientation 8 combines two diagonal models, type+4 and ((type+2)&3)+4. It
                    // uses the same scale rule as orientation 6, and the type+4 model is passed
                    // first to addComposite.
                    if (8 == orientation) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }

                        int scale = 8;
                        long flagsPacked = sceneBuilder.getWallTag(slot, x, z);

                        if (0L != flagsPacked) {

                            if (extra <= 4) {
                                throw new IllegalStateException();
                            }

                            scale = ScriptDefinitions.lookup(ViewportPicker.getPayload(flagsPacked), -619751095).scale * -425049467 / 2;
                        }

                        int scaleIndex = 2 + type & 3;
                        RenderableNode renderable;
                        RenderableNode renderable2;

                        block9:
                        {
                            if (-1 == tile.animationId * 1366055357) {
                                if (extra <= 4) {
                                    return;
                                }

                                if (tile.transforms == null) {
                                    if (extra <= 4) {
                                        throw new IllegalStateException();
                                    }

                                    renderable2 = tile.createObject(4, type + 4, heights, baseX, height, baseZ, 1464017406);
                                    renderable = tile.createObject(4, scaleIndex + 4, heights, baseX, height, baseZ, 924121823);
                                    break block9;

                                }
                            }

                            renderable2 = new DynamicObject(objectId, 4, type + 4, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                            renderable = new DynamicObject(objectId, 4, 4 + scaleIndex, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
                        }

                        sceneBuilder.addComposite(slot, x, z, height, renderable2, renderable, 256, type, RuntimeGlobals.diagonalSinOffset[type] * scale, scale * RuntimeGlobals.diagonalCosOffset[type], packed, flags);
                        return;
                    }
                    return;
                }

                if (extra <= 4) {
                    throw new IllegalStateException();
                }
            }

            // Orientations 10 and 11 place the object across its whole footprint, with the model
            // chosen by the same animation and transforms rule as the other shapes.
            RenderableNode renderable;
            block10:
            {
                if (-1 == tile.animationId * 1366055357) {
                    if (extra <= 4) {
                        return;
                    }
                    if (null == tile.transforms) {
                        if (extra <= 4) {
                            throw new IllegalStateException();
                        }
                        renderable = tile.createObject(10, type, heights, baseX, height, baseZ, -616255108);
                        break block10;
                    }
                }

                renderable = new DynamicObject(objectId, 10, type, plane, x, z, tile.animationId * 1366055357, tile.randomizeAnimation, null);
            }

            // If no model was produced, nothing is added to the scene, but the collision fill
            // below still runs.
            if (renderable != null) {
                if (extra <= 4) {
                    throw new IllegalStateException();
                }

                // The two sizes reach addScaledPiece in sizeX, sizeZ order, so a rotated footprint
                // from the type swap above carries through.
                int scaleZ = sizeX;
                int scaleX = sizeZ;
                RenderableNode renderable2 = renderable;

                int flagBits;
                // Orientation 11 passes 256 where orientation 10 passes 0. Nothing else separates
                // the two codes in this block.
                if (orientation == 11) {
                    if (extra <= 4) {
                        throw new IllegalStateException();
                    }
                    flagBits = 256;
                } else {
                    flagBits = 0;
                }
                sceneBuilder.addScaledPiece(slot, x, z, height, scaleZ, scaleX, renderable2, flagBits, packed, flags);
            }

            // When interactType is non-zero, the full footprint is filled in the collision map,
            // using blocksProjectile for projectile blocking.
            if (0 != 1229428017 * tile.interactType) {
                if (extra <= 4) {
                    throw new IllegalStateException();
                }
                collisionMap.fillArea(x, z, sizeX, sizeZ, tile.blocksProjectile, -1652706905);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("id.y(").append(')').toString());
        }
    }
}
