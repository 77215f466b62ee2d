/*
 * Stores one unsigned short read from a buffer and applies it to a Canvas2 through setMaskedValue
 * with a fixed mask. It also hosts three static scene helpers. drawTileFlags paints a tile's wall,
 * object and floor-decoration markers into the minimap sprite's pixels, or draws their map-scene
 * sprite. initSceneArrays allocates the per-plane tile tables, and sendRequest queues a one-byte
 * packet through client.packetWriter. All four read overrides take the same single value and all
 * five frame overrides write it, so an entry should be read before it is applied.
 */
package unnamed;

public class MapSceneRenderer extends VmOperations {
    static final int TYPE_ID = 13;
    final Container owner;
    static final int DEFAULT_INDEX = 0;
    static final float HALF = 0.5F;
    static SharedResource sharedResource;
    /** A widget that SslSessionStub.drawWidgetTree records while it walks the widget tree. */
    static Widget2 sceneTexture;
    /**
     * The constructor seeds this with a nonzero constant, so frame hooks that run before any read
     * apply the value derived from that seed rather than from 0.
     */
    int tintIndex;
    static final int ALT_TYPE_ID = 22;

    @Override
    void writeBytes(ByteBuffer2 buffer, byte unused) {
        try {
            // writeBytes, writeFooter, writeLength and flushPending each consume exactly one
            // unsigned short, so the record layout is the same whichever path reads it.
            this.tintIndex = buffer.readUnsignedShort((byte) 2) * -2097975703;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "et.c(" + ')');
        }
    }

    @Override
    void applyFrame(Canvas2 resource) {
        // Every frame hook passes the same mask and the same multiplier, so keep all five
        // identical if either changes.
        resource.setMaskedValue(this.tintIndex * -1789853223, 16776960);
    }

    @Override
    void writeFooter(ByteBuffer2 buffer) {
        this.tintIndex = buffer.readUnsignedShort((byte) 2) * -2097975703;
    }

    @Override
    void popFrame(Canvas2 resource) {
        resource.setMaskedValue(this.tintIndex * -1789853223, 16776960);
    }

    @Override
    void writeLength(ByteBuffer2 buffer) {
        this.tintIndex = buffer.readUnsignedShort((byte) 2) * -2097975703;
    }

    @Override
    void flushPending(ByteBuffer2 buffer) {
        this.tintIndex = buffer.readUnsignedShort((byte) 2) * -2097975703;
    }

    @Override
    void setFrameValue(Canvas2 resource, int index) {
        try {
            resource.setMaskedValue(this.tintIndex * -1789853223, 16776960);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "et.p(" + ')');
        }
    }

    @Override
    void resetFrame(Canvas2 resource) {
        resource.setMaskedValue(this.tintIndex * -1789853223, 16776960);
    }

    @Override
    void pushFrame(Canvas2 resource) {
        resource.setMaskedValue(this.tintIndex * -1789853223, 16776960);
    }

    MapSceneRenderer(Container container) {
        this.tintIndex = 2097975703;
        this.owner = container;
    }

    // Plots the tile's boundary, object and decoration markers into the minimap pixels.
    static final void drawTileFlags(int plane, int x, int y, int tileColorA, int tileColorB, int check) {
        try {
            // Three independent passes follow: the wall tag, the object tag and the
            // floor-decoration tag. A zero tag means the tile has nothing of that kind, and only
            // that pass is skipped.
            long tileData = client.scene.getWallTag(plane, x, y);
            if (0L != tileData) {
                // With check at or below -1135022001, a tile with a wall throws here, while the
                // later passes return early instead. Callers need a larger check to get the full
                // drawing.
                if (check <= -1135022001) {
                    throw new IllegalStateException();
                }
                int info = client.scene.getObjectConfig(plane, x, y, tileData);
                // The config keeps the shape in its low five bits and the rotation in bits 6 and
                // 7. For example, info 69 gives shape 69 & 31 = 5 and rotation (69 >> 6) & 3 = 1.
                int rotation = info >> 6 & 3;
                int shape = info & 31;
                int color = tileColorA;
                boolean flag;
                // flag starts true because tileData is already known to be nonzero here. It stays
                // true only when bit 16 of the tag is clear, and in that case the color switches
                // to tileColorB.
                if (tileData != 0L) {
                    flag = true;
                } else {
                    flag = false;
                }

                if (flag) {
                    flag = 1 != (int) (tileData >>> 16 & 1L);
                }

                if (flag) {
                    color = tileColorB;
                }

                int[] pixels = MinimapView.sprite.pixels;
                // The row step of 512 per pixel and 2048 per tile makes each tile a 4x4 block,
                // with y flipped so that y = 103 is the top row. 24624 is 48*512 + 48, a 48-pixel
                // margin on both axes. For x = 0 and y = 103 the index is 24624, and the tile's
                // four rows start at +0, +512, +1024 and +1536.
                int pixelIndex = 24624 + x * 4 + (103 - y) * 2048;
                TileInfo def = ScriptDefinitions.lookup(ViewportPicker.getPayload(tileData), 1064584460);
                // A definition with a map-scene id draws that sprite offset by half the difference
                // between a size-derived extent and the sprite's size, and skips the line drawing.
                // A null sprite slot draws nothing.
                if (-1 != -1388304245 * def.mapSceneId) {
                    Loader sprite = WorldMapArea.tintedSprites[def.mapSceneId * -1388304245];
                    if (null != sprite) {
                        sprite.draw(48 + x * 4 + (-1314242196 * def.sizeX - sprite.width) / 2, 48 + (104 - y - 1812856521 * def.sizeY) * 4 + (-1338508508 * def.sizeY - sprite.height) / 2);
                    }
                } else {
                    // Shapes 0 and 2 draw a four-pixel side. Rotation 0 gives the left column, 1
                    // the top row, 2 the right column and 3 the bottom row.
                    if (0 == shape || 2 == shape) {
                        if (rotation == 0) {
                            pixels[pixelIndex] = color;
                            pixels[pixelIndex + 512] = color;
                            pixels[pixelIndex + 1024] = color;
                            pixels[pixelIndex + 1536] = color;
                        } else if (rotation == 1) {
                            pixels[pixelIndex] = color;
                            pixels[pixelIndex + 1] = color;
                            pixels[pixelIndex + 2] = color;
                            pixels[pixelIndex + 3] = color;
                        } else if (rotation == 2) {
                            pixels[pixelIndex + 3] = color;
                            pixels[pixelIndex + 3 + 512] = color;
                            pixels[pixelIndex + 3 + 1024] = color;
                            pixels[pixelIndex + 3 + 1536] = color;
                        } else if (3 == rotation) {
                            pixels[pixelIndex + 1536] = color;
                            pixels[pixelIndex + 1536 + 1] = color;
                            pixels[pixelIndex + 1536 + 2] = color;
                            pixels[pixelIndex + 1536 + 3] = color;
                        }
                    }

                    // Shape 3 marks one corner pixel. Rotation 0 gives top-left, 1 top-right, 2
                    // bottom-right and 3 bottom-left.
                    if (shape == 3) {
                        if (rotation == 0) {
                            pixels[pixelIndex] = color;
                        } else if (1 == rotation) {
                            pixels[pixelIndex + 3] = color;
                        } else if (2 == rotation) {
                            pixels[pixelIndex + 3 + 1536] = color;
                        } else if (rotation == 3) {
                            pixels[pixelIndex + 1536] = color;
                        }
                    }

                    // Shape 2 adds a second side next to the one drawn above. Rotation 0 yields
                    // left and top, 1 top and right, 2 right and bottom, and 3 bottom and left.
                    if (2 == shape) {
                        if (3 == rotation) {
                            pixels[pixelIndex] = color;
                            pixels[pixelIndex + 512] = color;
                            pixels[pixelIndex + 1024] = color;
                            pixels[pixelIndex + 1536] = color;
                        } else if (0 == rotation) {
                            pixels[pixelIndex] = color;
                            pixels[pixelIndex + 1] = color;
                            pixels[pixelIndex + 2] = color;
                            pixels[pixelIndex + 3] = color;
                        } else if (1 == rotation) {
                            pixels[pixelIndex + 3] = color;
                            pixels[pixelIndex + 3 + 512] = color;
                            pixels[pixelIndex + 3 + 1024] = color;
                            pixels[pixelIndex + 3 + 1536] = color;
                        } else if (2 == rotation) {
                            pixels[pixelIndex + 1536] = color;
                            pixels[pixelIndex + 1536 + 1] = color;
                            pixels[pixelIndex + 1536 + 2] = color;
                            pixels[pixelIndex + 1536 + 3] = color;
                        }
                    }
                }
            }

            long tileDataB = client.scene.getObjectTag(plane, x, y);
            if (0L != tileDataB) {
                int infoB = client.scene.getObjectConfig(plane, x, y, tileDataB);
                int rotationB = infoB >> 6 & 3;
                int shapeB = infoB & 31;
                TileInfo def = ScriptDefinitions.lookup(ViewportPicker.getPayload(tileDataB), 1055391075);
                if (-1 != def.mapSceneId * -1388304245) {
                    // With a low check, a sprite-backed object ends the whole method here, so the
                    // floor-decoration pass never runs.
                    if (check <= -1135022001) {
                        return;
                    }
                    Loader sprite = WorldMapArea.tintedSprites[-1388304245 * def.mapSceneId];
                    if (null != sprite) {
                        sprite.draw(48 + x * 4 + (-1314242196 * def.sizeX - sprite.width) / 2, 48 + (104 - y - def.sizeY * 1812856521) * 4 + (-1338508508 * def.sizeY - sprite.height) / 2);
                    }
                } else if (shapeB == 9) {
                    if (check <= -1135022001) {
                        throw new IllegalStateException();
                    }
                    // The same bit-16 test as in the wall pass chooses between two fixed colors
                    // here, not the caller's colors.
                    int borderColor = 15658734;
                    boolean flagB;
                    if (tileDataB != 0L) {
                        flagB = true;
                    } else {
                        flagB = false;
                    }

                    if (flagB) {
                        flagB = 1 != (int) (tileDataB >>> 16 & 1L);
                    }

                    if (flagB) {
                        borderColor = 15597568;
                    }

                    int[] pixels = MinimapView.sprite.pixels;
                    int pixelIndex = 24624 + x * 4 + (103 - y) * 2048;
                    if (0 != rotationB && 2 != rotationB) {
                        pixels[pixelIndex] = borderColor;
                        pixels[pixelIndex + 1 + 512] = borderColor;
                        pixels[pixelIndex + 1024 + 2] = borderColor;
                        pixels[pixelIndex + 3 + 1536] = borderColor;
                    } else {
                        pixels[pixelIndex + 1536] = borderColor;
                        pixels[pixelIndex + 1 + 1024] = borderColor;
                        pixels[pixelIndex + 512 + 2] = borderColor;
                        pixels[pixelIndex + 3] = borderColor;
                    }
                }
            }

            // A floor decoration only draws a map-scene sprite. Without one, nothing is plotted
            // for it.
            long tileDataC = client.scene.getFloorDecorationTag(plane, x, y);
            if (tileDataC != 0L) {
                if (check <= -1135022001) {
                    return;
                }
                TileInfo def = ScriptDefinitions.lookup(ViewportPicker.getPayload(tileDataC), 1078496965);
                if (-1388304245 * def.mapSceneId != -1) {
                    Loader sprite = WorldMapArea.tintedSprites[-1388304245 * def.mapSceneId];
                    if (null != sprite) {
                        int offsetX = (-1314242196 * def.sizeX - sprite.width) / 2;
                        int offsetY = (-1338508508 * def.sizeY - sprite.height) / 2;
                        sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - def.sizeY * 1812856521) * 4 + offsetY);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "et.hs(" + ')');
        }
    }

    static void initSceneArrays(byte unused) {
        try {
            RuntimeGlobals.sceneState = 1176897885;
            // Four planes of 104 by 104 tiles are used. The tileHeights, tiles and tileLighting
            // tables take 105 entries per axis, one more than the tile count. Every call replaces
            // all these arrays and drops the data held by the previous ones.
            OptionEntry.heightMap = new byte[4][104][104];
            OverlayTable.overlayIds = new byte[4][104][104];
            RuntimeGlobals.tileShapes = new byte[4][104][104];
            RuntimeGlobals.tileRotations = new byte[4][104][104];
            RuntimeGlobals.tileHeights = new int[4][105][105];
            SoundCache.tiles = new byte[4][105][105];
            RuntimeGlobals.tileLighting = new int[105][105];
            TextureManager.scratchTable = new int[104];
            FontName.tempBuffer = new int[104];
            Utf8Utils.scratch = new int[104];
            ValueType.tableIds = new int[104];
            RuntimeGlobals.underlayCounts = new int[104];
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "et.c(" + ')');
        }
    }

    static final void sendRequest(int unused) {
        try {
            // Builds an outgoing frame of the emptyUpdate type with the writer's cipher, writes
            // one zero byte into it, and only queues it. Nothing is sent from here directly.
            ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.emptyUpdate, client.packetWriter.isaacCipher, -1807433391);
            request.packetBuffer.writeByte(0, (byte) 47);
            client.packetWriter.queueOutgoing(request, -494981661);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "et.le(" + ')');
        }
    }
}
