/*
 * Orders BuddyNode objects by their position field. The reversed flag, fixed at construction,
 * flips the sign of every result. compare and the three compareOrdered methods all go through
 * compareWeights, and the equals variants fall back to identity from Object. Two unrelated static
 * helpers sit beside them. One tests a bit of the client's draw flags. processSyncList reads the
 * bit-packed update of the npc list from the packet buffer, keeping, moving or dropping each
 * listed npc and queueing some for a later update pass.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSUserComparator4;

public class WeightComparator implements Comparator, RSUserComparator4 {

    static final int priorityLevel = 3;
    static final int priorityCap = 5;

    static int counter;

    /**
     * Builds a new three-element array on each call; kind is not read.
     */
    public static FillType[] getSortModes( int kind ) {
        try {
            return new FillType[]{FillType.NONE, FillType.SOLID, FillType.HATCH};
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "db.c(" + ')');
        }
    }

    final boolean reversed;

    int weightDelta(BuddyNode first, BuddyNode second) {
        // Repeats compareWeights without the guard check: reversed gives first minus second,
        // otherwise second minus first, with each position multiplied by 597666939.
        return reversed ? 597666939 * first.position - second.position * 597666939 : second.position * 597666939 - 597666939 * first.position;
    }

    static boolean isClientFlagSet( int guard ) {
        try {
            boolean set;
            // Tests the bit with value 4 in drawFlags multiplied by -263767255. When that bit is
            // set, any guard other than 564741140 throws IllegalStateException; when it is clear,
            // the guard is not checked.
            if ((-263767255 * client.drawFlags & 4) != 0) {
                if (guard != 564741140) {
                    throw new IllegalStateException();
                }
                set = true;
            } else {
                set = false;
            }
            return set;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "db.hp(" + ')');
        }
    }

    public WeightComparator(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int compare(Object a, Object b) {
        try {
            return this.compareWeights((BuddyNode) a, (BuddyNode) b, (byte) -116);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "db.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            // WeightComparator extends only Object, so equality is identity; equalsIdentityA, B
            // and C do the same.
            return super.equals(other);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "db.equals(" + ')');
        }
    }

    /**
     * With reversed false, the result is second's multiplied position minus first's, and swapping
     * the arguments negates it. The reversed branch throws IllegalStateException for a guard of -1
     * or more. The callers here pass -116, -118, -49 and -67.
     */
    int compareWeights(BuddyNode first, BuddyNode second, byte guard) {
        try {
            int result;
            if (reversed) {
                if (guard >= -1) {
                    throw new IllegalStateException();
                }
                result = 597666939 * first.position - second.position * 597666939;
            } else {
                result = second.position * 597666939 - 597666939 * first.position;
            }
            return result;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "db.c(" + ')');
        }
    }

    /**
     * Must run while the packet buffer holds this update, because it switches the buffer to bit
     * access and reads its fields in a fixed order. With a guard of -393440730 or more, the method
     * returns or throws at the first guard check it reaches.
     */
    static final void processSyncList( int guard ) {
        try {
            BitReader buffer = client.packetWriter.packetBuffer;
            buffer.startBitAccess((byte) -53);
            // The first 8 bits give how many entries of npcIndices this update covers. Entries
            // from that count up to the stored count are added to removedActorIndices.
            int count = buffer.readBits(8, 2115043298);
            if (count < -614487589 * client.npcCount) {
                if (guard >= -393440730) {
                    throw new IllegalStateException();
                }
                for (int index = count; index < client.npcCount * -614487589; index++) {
                    if (guard >= -393440730) {
                        throw new IllegalStateException();
                    }
                    client.removedActorIndices[(client.removedActorCount += 1402023969) * 1770673121 - 1] = client.npcIndices[index];
                }
            }
            // A count above the stored npc count would read past the kept entries, so the method
            // returns or throws an empty RuntimeException, depending on guard.
            if (count > -614487589 * client.npcCount) {
                if (guard >= -393440730) {
                    return;
                }
                throw new RuntimeException("");
            }
            // The count is cleared before the loop and rebuilt as each kept entry is stored back
            // into npcIndices. Entries that mode 3 removes are not stored back.
            client.npcCount = 0;
            for (int index = 0; index < count; index++) {
                int entry = client.npcIndices[index];
                Actor2 actor = client.npcs[entry];
                // A 0 bit keeps the npc and changes only its lastUpdateCycle.
                if (buffer.readBits(1, 85273794) == 0) {
                    if (guard >= -393440730) {
                        throw new IllegalStateException();
                    }
                    client.npcIndices[(client.npcCount -= 541447597) * -614487589 - 1] = entry;
                    actor.lastUpdateCycle = -2054313313 * client.cycle;
                } else {
                    // The 2-bit mode works as follows. 0 keeps the npc and queues it for an
                    // update. 1 keeps it and adds one DEFAULT step from a 3-bit value. 2 adds
                    // either two FAST steps or one SLOW step, chosen by a bit. 3 moves it to the
                    // removed list. In modes 1 and 2, a trailing bit of 1 also queues the update.
                    int mode = buffer.readBits(2, 476818446);
                    if (0 == mode) {
                        client.npcIndices[(client.npcCount -= 541447597) * -614487589 - 1] = entry;
                        actor.lastUpdateCycle = client.cycle * -2054313313;
                        client.pendingUpdateIndices[(client.pendingUpdateCount -= 1451964103) * 1572689161 - 1] = entry;
                    } else if (1 == mode) {
                        if (guard >= -393440730) {
                            throw new IllegalStateException();
                        }
                        client.npcIndices[(client.npcCount -= 541447597) * -614487589 - 1] = entry;
                        actor.lastUpdateCycle = -2054313313 * client.cycle;
                        // Example: a 1 bit, mode 1, a 3-bit value of 5 and a final 1 keep the npc,
                        // pass 5 to addStep with DEFAULT, and queue the npc in
                        // pendingUpdateIndices.
                        actor.addStep(buffer.readBits(3, -118479323), EmptyMarker.DEFAULT, 2110529559);
                        if (1 == buffer.readBits(1, 990073769)) {
                            if (guard >= -393440730) {
                                return;
                            }
                            client.pendingUpdateIndices[(client.pendingUpdateCount -= 1451964103) * 1572689161 - 1] = entry;
                        }
                    } else if (2 == mode) {
                        if (guard >= -393440730) {
                            return;
                        }
                        client.npcIndices[(client.npcCount -= 541447597) * -614487589 - 1] = entry;
                        actor.lastUpdateCycle = client.cycle * -2054313313;
                        if (buffer.readBits(1, 1562526659) == 1) {
                            if (guard >= -393440730) {
                                return;
                            }
                            actor.addStep(buffer.readBits(3, -102293227), EmptyMarker.FAST, 279537670);
                            actor.addStep(buffer.readBits(3, 254591485), EmptyMarker.FAST, 1223937341);
                        } else {
                            actor.addStep(buffer.readBits(3, 1920546354), EmptyMarker.SLOW, 2069741414);
                        }
                        if (buffer.readBits(1, 668387269) == 1) {
                            if (guard >= -393440730) {
                                throw new IllegalStateException();
                            }
                            client.pendingUpdateIndices[(client.pendingUpdateCount -= 1451964103) * 1572689161 - 1] = entry;
                        }
                    } else if (3 == mode) {
                        if (guard >= -393440730) {
                            throw new IllegalStateException();
                        }
                        client.removedActorIndices[(client.removedActorCount += 1402023969) * 1770673121 - 1] = entry;
                    }
                }
            }
            return;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "db.iq(" + ')');
        }
    }

    public int compareOrderedA(Object a, Object b) {
        return this.compareWeights((BuddyNode) a, (BuddyNode) b, (byte) -118);
    }

    public int compareOrderedB(Object a, Object b) {
        return this.compareWeights((BuddyNode) a, (BuddyNode) b, (byte) -49);
    }

    public boolean equalsIdentityA(Object other) {
        return super.equals(other);
    }

    public int compareOrderedC(Object a, Object b) {
        return this.compareWeights((BuddyNode) a, (BuddyNode) b, (byte) -67);
    }

    public boolean equalsIdentityB(Object other) {
        return super.equals(other);
    }

    public boolean equalsIdentityC(Object other) {
        return super.equals(other);
    }
}
