/*
 * Defines four fixed section types, each pairing a section id with a variant byte, and all three
 * wheel accessors report that variant. Static helpers also live here. One loads and caches floor
 * underlay definitions. One pulls a plane from a packed value. shiftMapRegion rebases the client's
 * whole scene when the map region changes: actors, ground items, pending spawns, destination,
 * camera, projectiles and collision maps all move by the same tile delta. showMessage posts a
 * notification chat line.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSectionType;

public class WorldMapSectionType implements MouseWheelSource, RSWorldMapSectionType {

    static final WorldMapSectionType SECTION_TWO;
    static final WorldMapSectionType SECTION_ZERO;
    static final WorldMapSectionType SECTION_THREE;
    static final WorldMapSectionType SECTION_ONE;
    final byte variant;
    final int sectionId;
    static GameBuildType sectionCache;
    static boolean initialized;
    static final int TYPE_LIMIT = 5;

    static {
        // Ids and variants are paired as 2→0, 0→1, 3→3 and 1→2, so the variant is not the id.
        SECTION_TWO = new WorldMapSectionType(2, (byte) 0);
        SECTION_ZERO = new WorldMapSectionType(0, (byte) 1);
        SECTION_THREE = new WorldMapSectionType(3, (byte) 3);
        SECTION_ONE = new WorldMapSectionType(1, (byte) 2);
    }

    WorldMapSectionType(int sectionId, byte variant) {
        this.sectionId = -1946705239 * sectionId;
        this.variant = variant;
    }

    @Override
    public int wheelDelta(byte guard) {
        try {
            // wheelDelta, wheelX and wheelY all return the same variant byte.
            return this.variant;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ho.p(" + ')');
        }
    }

    @Override
    public int wheelX() {
        return this.variant;
    }

    @Override
    public int wheelY() {
        return this.variant;
    }

    /**
     * A cache hit is returned directly. On a miss, the file for id is read from group 1 of the
     * archive, decoded if present, HSL-refreshed and cached. A missing file still caches a
     * default-constructed definition, so later calls for that id return it without rereading.
     */
    public static FloorUnderlay lookupOrLoad(int id, int guard) {
        try {
            FloorUnderlay def = (FloorUnderlay)FloorUnderlay.cache.get(id);
            if (null != def) {
                if (guard <= 772613095) {
                    throw new IllegalStateException();
                } else {
                    return def;
                }
            } else {
                byte[] data = FloorUnderlay.archive.getFile(1, id, (byte) 8);
                def = new FloorUnderlay();
                if (data != null) {
                    if (guard <= 772613095) {
                        throw new IllegalStateException();
                    }

                    def.decodeAll(new ByteBuffer2(data), id, (byte) 108);
                }

                def.refreshHsl(383118719);
                FloorUnderlay.cache.put(def, id);
                return def;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ho.c(" + ')');
        }
    }

    public static int extractPlane(int tileChunk, int guard) {
        try {
            // Takes bits 17–19 of the packed value. For example, 262144 shifted right 17 gives 2,
            // and masking with 7 keeps 2.
            return tileChunk >> 17 & 7;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ho.f(" + ')');
        }
    }

    /**
     * When skipIfUnchanged is set and both region coordinates equal the stored ones, nothing
     * changes. Otherwise the new region is stored, the game state is set to 25, a status message
     * is drawn, and everything held in local tile coordinates is shifted by the change in base.
     */
    static final void shiftMapRegion(int mapRegionX, int mapRegionY, boolean skipIfUnchanged, int guard) {
        try {
            if (skipIfUnchanged) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }
                if (mapRegionX == -1990401303 * Option.regionX) {
                    if (guard <= 92426887) {
                        return;
                    }

                    if (mapRegionY == SyncStore.regionY * -1960461483) {
                        if (guard <= 92426887) {
                            throw new IllegalStateException();
                        }
                        return;
                    }
                }
            }

            Option.regionX = mapRegionX * -1604840103;
            SyncStore.regionY = mapRegionY * -1168086531;
            Coord.changeGameState(25, -265649148);
            SyncStore.drawStatusMessage(EmptyValues.statusMessage, true, -477414825);
            int baseVarValue = -1981589143 * PageState.pendingCount;
            int baseVarpValue = WorldMapRegion.instanceCount * -1682284031;
            // The new base is the region minus 6, and the delta is new base minus old base. For
            // example, an old base of 44 and a new region of 52 give a base of 46 and a deltaX of
            // 2.
            PageState.pendingCount = (mapRegionX - 6) * -1097451832;
            WorldMapRegion.instanceCount = 1313665032 * (mapRegionY - 6);
            int deltaY = WorldMapRegion.instanceCount * -1682284031 - baseVarpValue;
            int deltaX = -1981589143 * PageState.pendingCount - baseVarValue;
            int varpValue = -1981589143 * PageState.pendingCount;
            int varValue = WorldMapRegion.instanceCount * -1682284031;

            // move every actor and its path by the region delta
            int subVar;
            // Walks all 32768 NPC slots; each non-null one has its 10 path steps shifted in plain
            // tile units.
            for (subVar = 0; subVar < 32768; ++subVar) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }

                Actor2 actor = client.npcs[subVar];
                if (actor != null) {
                    for (int subSubVar = 0; subSubVar < 10; ++subSubVar) {
                        if (guard <= 92426887) {
                            throw new IllegalStateException();
                        }

                        actor.pathX[subSubVar] -= deltaX;
                        actor.pathY[subSubVar] -= deltaY;
                    }
                    // x and y are stored scaled, so the delta is multiplied before
                    // subtracting, unlike the path arrays.
                    actor.x -= -1484440192 * deltaX;
                    actor.y -= deltaY * 1895957888;
                }
            }

            // The same shift is applied to all 2048 player slots.
            for (subVar = 0; subVar < 2048; ++subVar) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }

                ClientStatics localPlayer = client.players[subVar];
                if (localPlayer != null) {
                    if (guard <= 92426887) {
                        return;
                    }

                    for (int step = 0; step < 10; ++step) {
                        if (guard <= 92426887) {
                            throw new IllegalStateException();
                        }

                        localPlayer.pathX[step] -= deltaX;
                        localPlayer.pathY[step] -= deltaY;
                    }

                    localPlayer.x -= deltaX * -1484440192;
                    localPlayer.y -= deltaY * 1895957888;
                }
            }

            // iterate in the direction of the shift so no tile is overwritten before it is copied
            int xStart = 0;
            int xEnd = 104;
            int xStep = 1;
            if (deltaX < 0) {
                xStart = 103;
                xEnd = -1;
                xStep = -1;
            }

            int yStart = 0;
            int yEnd = 104;
            int yStep = 1;
            if (deltaY < 0) {
                yStart = 103;
                yEnd = -1;
                yStep = -1;
            }

            int y;
            for (int x = xStart; x != xEnd; x += xStep) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }

                for (y = yStart; y != yEnd; y += yStep) {
                    if (guard <= 92426887) {
                        throw new IllegalStateException();
                    }

                    // Each destination tile takes the item pile at its offset source on all four
                    // planes, and sources outside 0..103 clear the tile. With deltaX 2, x 0 copies
                    // from x 2, while x 102 and 103 become null.
                    int insetX = x + deltaX;
                    int insetY = y + deltaY;

                    for (int plane = 0; plane < 4; ++plane) {
                        if (guard <= 92426887) {
                            return;
                        }

                        if (insetX >= 0) {
                            if (guard <= 92426887) {
                                throw new IllegalStateException();
                            }

                            if (insetY >= 0) {
                                if (guard <= 92426887) {
                                    throw new IllegalStateException();
                                }

                                if (insetX < 104) {
                                    if (guard <= 92426887) {
                                        throw new IllegalStateException();
                                    }

                                    if (insetY < 104) {
                                        if (guard <= 92426887) {
                                            throw new IllegalStateException();
                                        }

                                        client.groundItems[plane][x][y] = client.groundItems[plane][insetX][insetY];
                                        continue;
                                    }
                                }
                            }
                        }

                        client.groundItems[plane][x][y] = null;
                    }
                }
            }

            // shift pending spawns and drop those that leave the region
            for (PendingSpawnNode spawn = (PendingSpawnNode)client.pendingSpawns.firstLinkedNode(); spawn != null; spawn = (PendingSpawnNode)client.pendingSpawns.nextNode()) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }
                spawn.flags -= 59293961 * deltaX;
                spawn.seed -= deltaY * 934777837;
                if (spawn.flags * -235463367 >= 0) {
                    if (guard <= 92426887) {
                        throw new IllegalStateException();
                    }
                    if (1223672293 * spawn.seed >= 0 && spawn.flags * -235463367 < 104) {
                        if (guard <= 92426887) {
                            throw new IllegalStateException();
                        }
                        if (1223672293 * spawn.seed < 104) {
                            continue;
                        }
                        if (guard <= 92426887) {
                            throw new IllegalStateException();
                        }
                    }
                }
                spawn.unlink();
            }

            // A destinationX of 0 is left untouched along with destinationY; only a nonzero
            // destination is moved.
            if (client.destinationX * 2058275655 != 0) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }

                client.destinationX -= deltaX * 752971383;
                client.destinationY -= -151416691 * deltaY;
            }

            // Queued sound effects are dropped and the camera lock released. Camera positions move
            // by the delta shifted left 7, so a deltaX of 2 moves them by 256 units.
            client.soundEffectCount = 0;
            client.queuedSoundEffectCountChanged(-1);
            client.cameraLocked = false;
            TaskWorker.cameraX -= 1663061441 * (deltaX << 7);
            TaskWorker.cameraY -= 1807625645 * (deltaY << 7);
            IntPairEntry.sequence -= (deltaX << 7) * 1893111467;
            Clock2.cameraFocusY -= 1075424627 * (deltaY << 7);
            client.regionResetValue = 198595749;
            // Projectiles and graphics objects are cleared rather than shifted.
            client.projectiles.clear();
            client.graphicsObjects.clear();

            // Collision flags on all four planes are reinitialised, since their tiles no longer
            // correspond to the new region.
            for (int plane = 0; plane < 4; ++plane) {
                if (guard <= 92426887) {
                    throw new IllegalStateException();
                }

                client.collisionMaps[plane].initFlags(960749286);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ho.hx(" + ')');
        }
    }

    static final void showMessage(int guard) {
        try {
            EmptyValues ignored = (EmptyValues)null;
            // Posts EmptyValues.notificationText as a chat message of type 30 with an empty name
            // and null third argument.
            ChatChannel.sendChatMessage(30, "", EmptyValues.notificationText, null, (byte) 1539020151);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ho.h(" + ')');
        }
    }

}
