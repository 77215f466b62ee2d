/*
 * Defines five request-method constants, each holding a scaled ordinal, a name, a cacheable flag
 * and a body flag, plus static helpers that act on shared client state: rescaling a packed value,
 * updating the sync index and scene setup, marking overlapping slots dirty and queuing a
 * text-message packet. Most methods catch RuntimeException and rethrow it through
 * Rectangle.wrapException with a short tag string.
 */
package unnamed;

public class HttpMethod implements MouseWheelSource {
    /**
     * POST and GET are the only cacheable constants, and GET is the only one whose body flag is
     * false; PUT, PATCH and DELETE are built in the static block below.
     */
    public static final HttpMethod POST = new HttpMethod(0, "POST", true, true);
    public static final HttpMethod GET = new HttpMethod(1, "GET", true, false);
    static final HttpMethod PUT;
    static final HttpMethod DELETE;
    int ordinal;
    String name;
    boolean cacheable;
    boolean hasBody;
    static final HttpMethod PATCH;
    static PlatformInfoData sharedState;
    static int instanceCounter;

    boolean hasBody() {
        return this.hasBody;
    }

    public String getName(int unused) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.f(" + ')');
        }
    }

    boolean hasBodyFlag(int unused) {
        try {
            return this.hasBody;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.n(" + ')');
        }
    }

    // The ordinal is stored multiplied by an encoding constant and decoded on read.
    @Override
    public int wheelDelta(byte unused) {
        try {
            return -355301615 * this.ordinal;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.p(" + ')');
        }
    }

    /**
     * isCacheable, cacheFlag and cacheableFor all return the same field, as hasBody, hasBodyFlag,
     * bodyAllowed and bodyRequired do for the body flag, so changing one field changes every
     * matching accessor.
     */
    boolean isCacheable() {
        return this.cacheable;
    }

    boolean cacheFlag() {
        return this.cacheable;
    }

    /**
     * The result keeps bits 7 to 15 of value, and bits above 15 are dropped by the mask. Mode 1
     * permits clamping and the -1 case, which returns a fixed value; any other mode throws there.
     * Example: value 320 and scale 64 give 64*64/128 = 32, plus 256, so 288; value 5 and scale 10
     * give 0, which mode 1 clamps to 2.
     */
    static final int scaleValue(int value, int scale, byte mode) {
        try {
            if (-1 == value) {
                if (mode != 1) {
                    throw new IllegalStateException();
                } else {
                    return 12345678;
                }
            } else {
                // Scales the low 7 bits, clamped to 2..126, keeping the upper bits.
                int scaled = (value & 127) * scale / 128;
                if (scaled < 2) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    scaled = 2;
                } else if (scaled > 126) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    scaled = 126;
                }

                // The scaled part stays below 128 and the kept bits are multiples of 128, so this
                // addition acts like a bitwise OR.
                return scaled + (value & '\uff80');
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.a(" + ')');
        }
    }

    boolean bodyAllowed() {
        return this.hasBody;
    }

    boolean cacheableFor(int unused) {
        try {
            return this.cacheable;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.c(" + ')');
        }
    }

    static {
        PUT = new HttpMethod(2, "PUT", false, true);
        PATCH = new HttpMethod(3, "PATCH", false, true);
        DELETE = new HttpMethod(4, "DELETE", false, true);
    }

    /**
     * guard must be above 4100, or the call throws before storing. An index of -1 with syncBlocked
     * false calls SslSessionStub.resetInputState and stores -1. Any other index that differs from
     * the stored one, with a non-zero preferences level and syncBlocked false, first loads the
     * SceneHolder fields from RestClient.musicTrackArchive, using that index as group and file 0,
     * and resets TriState.loaded and VarcInt.count. In the remaining cases only the index is
     * stored, which happens in scaled form, as the comparison below expects.
     */
    static void updateSyncIndex(int index, short guard) {
        try {
            if (index == -1) {
                if (guard <= 4100) {
                    throw new IllegalStateException();
                }

                if (!client.syncBlocked) {
                    if (guard <= 4100) {
                        return;
                    }

                    SslSessionStub.resetInputState((byte)53);
                    client.syncIndex = index * -1683078863;
                    return;
                }
            }

            if (-1 != index) {
                if (guard <= 4100) {
                    throw new IllegalStateException();
                }

                if (-1180731439 * client.syncIndex != index) {
                    if (guard <= 4100) {
                        throw new IllegalStateException();
                    }

                    if (client.preferences.getLevel((byte)35) != 0) {
                        if (guard <= 4100) {
                            throw new IllegalStateException();
                        }

                        if (!client.syncBlocked) {
                            if (guard <= 4100) {
                                return;
                            }

                            CachedArchive archive = RestClient.musicTrackArchive;
                            int level = client.preferences.getLevel((byte)66);
                            SceneHolder.sceneKey = 249694593;
                            SceneHolder.sceneArchive = archive;
                            SceneHolder.sceneGroup = -1988349575 * index;
                            SceneHolder.sceneFile = 0;
                            SceneHolder.sceneVolume = level * 256325513;
                            TriState.loaded = false;
                            VarcInt.count = -1874877566;
                        }
                    }
                }
            }

            client.syncIndex = index * -1683078863;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.gx(" + ')');
        }
    }

    /**
     * Marks each slot whose rectangle overlaps the query rectangle, and never clears existing
     * marks. All edge tests are strict, so a slot that only touches the query rectangle is
     * skipped: a slot at x 10 with width 5 ends at 15 and misses a query starting at xMin 15. key
     * must be below 269500455, or the first iteration throws.
     */
    static final void markOverlappingSlots(int xMin, int yMin, int width, int height, int key) {
        try {
            for(int i = 0; i < client.slotCount * 1284586997; ++i) {
                if (key >= 269500455) {
                    throw new IllegalStateException();
                }

                if (client.slotWidths[i] + client.slotXs[i] > xMin) {
                    if (key >= 269500455) {
                        throw new IllegalStateException();
                    }

                    if (client.slotXs[i] < xMin + width && client.slotYs[i] + client.slotHeights[i] > yMin) {
                        if (key >= 269500455) {
                            return;
                        }

                        if (client.slotYs[i] < yMin + height) {
                            if (key >= 269500455) {
                                throw new IllegalStateException();
                            }

                            client.slotDirty[i] = true;
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.ih(" + ')');
        }
    }

    /**
     * Nothing is sent while ScriptVarEntry.registry is null. Otherwise a textMessage frame is
     * built with the packet writer's ISAAC cipher. The byte from Constants.stringSlotCount is
     * written ahead of the message string, and the frame is then queued on client.packetWriter.
     */
    static final void sendMessage(String message, byte guard) {
        try {
            if (ScriptVarEntry.registry == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

            } else {
                ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.textMessage, client.packetWriter.isaacCipher, -2015893982);
                packet.packetBuffer.writeByte(Constants.stringSlotCount(message, (byte)125), (byte)11);
                packet.packetBuffer.writeString(message, (byte)-23);
                client.packetWriter.queueOutgoing(packet, -1860735243);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "x.lt(" + ')');
        }
    }

    /**
     * getTag, getLabel and getName all return the name passed to the constructor.
     */
    public String getTag() {
        return this.name;
    }

    @Override
    public int wheelX() {
        // wheelX, wheelY and wheelDelta return the same value.
        return -355301615 * this.ordinal;
    }

    @Override
    public int wheelY() {
        return -355301615 * this.ordinal;
    }

    boolean bodyRequired() {
        return this.hasBody;
    }

    HttpMethod(int ordinal, String name, boolean cacheable, boolean hasBody) {
        this.ordinal = 547047921 * ordinal;
        this.name = name;
        this.cacheable = cacheable;
        this.hasBody = hasBody;
    }

    public String getLabel() {
        return this.name;
    }
}
