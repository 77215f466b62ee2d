/*
 * Extends a name entry with level, position and rank fields that are stored scaled by one constant
 * and read back by multiplying with another, so the raw fields never hold the plain values. The
 * many level getters and level-positive tests all read the field the same way. A static routine
 * walks an encoded list of object placements for an area. It checks model readiness for the first
 * in-bounds placement of each object and lowers the client's pending-model counter for each one
 * whose models are not ready.
 */
package unnamed;

import net.runelite.rs.api.RSBuddy;

public class BuddyNode extends NameEntry implements RSBuddy {
    public int level;
    public int position;
    public int rank;

    BuddyNode()
    {
        // Writes the same scaled form that setCoords would store for a level argument of -1.
        level = -1144276835;
    }

    public int getLevel() {
        // Decodes the stored level; every level reader in this class multiplies by this same
        // constant.
        return this.level * 1360491083;
    }

    void setPosition(int newLevel, int newPosition, short s)
    {
        // Stores both arguments in scaled form exactly as setCoords and setCoordsAlt do, adding
        // only the exception wrapper.
        try {
            this.level = 1144276835 * newLevel;
            this.position = newPosition * -287223117;
        } catch (RuntimeException e) {
            // A runtime failure is rethrown through Rectangle.wrapException with a fixed tag
            // string; the other wrapped methods follow the same pattern.
            throw Rectangle.wrapException(e, "nr.ab(" + ')');
        }
    }

    public int getLevelAs(byte b) {
        try {
            return this.level * 1360491083;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nr.az(" + ')');
        }
    }

    public boolean hasLevel()
    {
        // True only when the decoded level is above zero; isLevelSet, isLevelPositive and
        // hasLevelChecked repeat this test.
        return this.level * 1360491083 > 0;
    }

    void setCoords(int newLevel, int newPosition)
    {
        this.level = 1144276835 * newLevel;
        this.position = newPosition * -287223117;
    }

    void setCoordsAlt(int newLevel, int newPosition)
    {
        this.level = 1144276835 * newLevel;
        this.position = newPosition * -287223117;
    }

    public boolean hasLevelChecked(int i)
    {
        try {
            return this.level * 1360491083 > 0;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nr.ad(" + ')');
        }
    }

    public int getLevelCopy() {
        return this.level * 1360491083;
    }

    public int readLevel() {
        return this.level * 1360491083;
    }

    public boolean isLevelSet() {
        return this.level * 1360491083 > 0;
    }

    public int fetchLevel() {
        return this.level * 1360491083;
    }

    public boolean isLevelPositive() {
        return this.level * 1360491083 > 0;
    }

    // Walks the encoded object list and reports whether every object inside the area has its models ready.
    static final boolean decodeLandscape(byte[] data, int baseX, int baseY, byte b) {
        try {
            // Stays true unless a checked object reports that its models are not ready.
            boolean ready = true;
            ByteBuffer2 buffer = new ByteBuffer2(data);
            // Object ids are delta-coded starting from -1: deltas 5 then 3 give ids 4 and 7.
            int objectId = -1;

            while (true) {
                int idDelta = buffer.readSmart((short) -19412);
                // A zero id delta ends the stream. A b of 2 makes this and many later branches
                // throw IllegalStateException instead.
                if (idDelta == 0) {
                    if (b == 2) {
                        throw new IllegalStateException();
                    }

                    break;
                }

                objectId += idDelta;
                // Positions are also delta-coded, restarting at 0 for each object.
                int packedPosition = 0;

                boolean found = false;
                while (true) {
                    // Once one placement of this object has been checked, its remaining entries
                    // are only read to advance the buffer: a smart value, where zero ends the
                    // object, followed by a byte.
                    if (found) {
                        // Remaining entries of this object are skipped.
                        if (b == 2) {
                            throw new IllegalStateException();
                        }

                        if (buffer.readSmart(-1112571644) == 0) {
                            if (b == 2) {
                                throw new IllegalStateException();
                            }

                            break;
                        }

                        buffer.readUnsignedByte((short) 24161);
                        continue;
                    }

                    int positionDelta = buffer.readSmart(1009395916);
                    if (positionDelta == 0) {
                        break;
                    }

                    // Each delta is stored plus one so that zero can end the list: a first delta
                    // of 131 gives packed position 130.
                    packedPosition += positionDelta - 1;
                    // The low six bits are y and the next six are x, so 130 gives localY 2 and
                    // localX 2.
                    int localY = packedPosition & 63;
                    int localX = packedPosition >> 6 & 63;
                    // The top six bits of the byte give the type; the low two bits are dropped.
                    int type = buffer.readUnsignedByte((short) 16802) >> 2;
                    int x = baseX + localX;
                    int y = baseY + localY;
                    // Only placements with x and y both from 1 to 102 are checked. Others leave
                    // found false, so the next position is examined.
                    if (x > 0) {
                        if (b == 2) {
                            throw new IllegalStateException();
                        }

                        if (y > 0) {
                            if (b == 2) {
                                throw new IllegalStateException();
                            }

                            if (x < 103 && y < 103) {
                                if (b == 2) {
                                    throw new IllegalStateException();
                                }

                                TileInfo definition = ScriptDefinitions.lookup(objectId, -228823379);
                                // Under low detail, a type-22 object with decoded blocksPath 0,
                                // interactType not 1 and forceLoad false is skipped without
                                // setting found. A later placement of the same object is examined
                                // instead.
                                if (22 == type) {
                                    if (b == 2) {
                                        throw new IllegalStateException();
                                    }

                                    if (client.lowDetail) {
                                        if (b == 2) {
                                            throw new IllegalStateException();
                                        }

                                        if (0 == definition.blocksPath * -1747438657 && 1 != definition.interactType * 1229428017) {
                                            if (b == 2) {
                                                throw new IllegalStateException();
                                            }

                                            if (!definition.forceLoad) {
                                                if (b == 2) {
                                                    throw new IllegalStateException();
                                                }

                                                continue;
                                            }
                                        }
                                    }
                                }

                                // A definition whose models are not ready clears ready and lowers
                                // the client's pending-model counter by one scaled step.
                                if (!definition.modelsReady(2043057810)) {
                                    if (b == 2) {
                                        throw new IllegalStateException();
                                    }

                                    client.pendingModelCount -= 2142139371;
                                    ready = false;
                                }

                                // found is set after the first checked placement, whether or not
                                // its models were ready.
                                found = true;
                            }
                        }
                    }
                }
            }

            // True when no checked definition reported missing models, which includes an empty
            // stream.
            return ready;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nr.q(" + ')');
        }
    }

    public int getRSRank() {
        // Rank is decoded with its own multiplier, not the level's.
        return -1849484327 * this.rank;
    }

    public int getWorld() {
        // Returns the decoded level field, the same value getLevel gives.
        return getLevelAs((byte) -99);
    }

}
