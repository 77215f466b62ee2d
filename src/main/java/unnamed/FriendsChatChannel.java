/*
 * Holds the member list of a friends chat in a NodeTable of capacity 500, together with the chat's
 * owner, name, minimum kick rank and the local player's rank. Full updates read from a ByteBuffer2
 * replace the whole list. Single-member updates either remove a member, when the rank byte is
 * −128, or add or refresh one. Every added or refreshed member goes through updateMemberRank,
 * which copies the rank into this.rank when the member's name matches the local player from the
 * NameSource. The rl$add and rl$remove hooks post deferred join and leave events through the
 * client's callbacks.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.FriendsChatMemberJoined;
import eventbus.events.FriendsChatMemberLeft;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSFriendsChat;
import net.runelite.rs.api.RSUser;
import net.runelite.rs.api.RSUsername;

public class FriendsChatChannel extends NodeTable implements RSFriendsChat {

    /**
     * Sequence source for members: each add or update advances it by a fixed step and passes a
     * value derived from it to setPosition.
     */
    int counter;

    /**
     * Passed to every Username built from a name read off the buffer.
     */
    final LoginType friendsFactory;

    /**
     * Its lookupPlayer result is compared with member names to find the local player's entry.
     */
    final NameSource network;

    public String owner;

    /**
     * Same value as the capacity the constructor passes to the base table.
     */
    static final int MAX_MEMBERS = 500;

    /**
     * Read raw from one byte of every full update.
     */
    public byte minKickRank;

    /**
     * Copied from the local player's member entry whenever that entry is added or updated; getRank
     * reads it back through a multiplier.
     */
    public int rank;

    public String name;

    /**
     * Owner and name start null and only become non-null once a full update or a setter runs; the
     * counter starts at its step value.
     */
    public FriendsChatChannel(LoginType loginType, NameSource localUser) {
        super(500);
        this.owner = null;
        this.name = null;
        this.counter = 1039067571;
        this.friendsFactory = loginType;
        this.network = localUser;
    }

    /**
     * Matches updateMemberRank: only the local player's own entry changes this.rank, and other
     * members leave it untouched.
     */
    final void refreshRank(FriendsChatMember2 member) {
        if(member.getNameRaw(1324575996).equals(this.network.lookupPlayer((byte)103))) {
            this.rank = member.rank * -1007139119;
        }
    }

    /**
     * Stores only the form of the name that survives a base-37 encode and decode round trip, so
     * name is never left null by this call. Full updates pass 1384357634, the one guard value that
     * does not throw when the decode yields null.
     */
    final void setName(String value, int guard) {
        try {
            value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, -2025857774));
            if(null == value) {
                if (guard != 1384357634) {
                    throw new IllegalStateException();
                }
                value = "";
            }

            this.name = value;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.f(").append(')').toString());
        }
    }

    /**
     * Same round trip as setName, but the result goes to owner; a null decode becomes the empty
     * string.
     */
    final void setOwnerName(String value) {
        value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, 1408230257));
        if(null == value) {
            value = "";
        }

        this.owner = value;
    }

    /**
     * Applies a full chat snapshot. The reads must happen in this order: owner string, packed
     * name, minimum kick rank, member count, then one record per member. Version 1 sends the count
     * as an unsigned byte and version 2 as a short; any other version throws
     * IllegalArgumentException before the member list is touched.
     */
    public final void readFullUpdate(ByteBuffer2 buffer, int version) {
        this.setOwnerAndHandle(buffer.readString(2003721808), (byte)0);
        long encoded = buffer.readLong(1472696510);
        String decoded;
        // the chat name arrives packed as a base-37 long
        if(encoded > 0L && encoded < 6582952005840035281L) {
            // A value divisible by 37 ends in a zero digit, and such names are rejected as null,
            // which setName turns into the empty string.
            if(encoded % 37L == 0L) {
                decoded = null;
            } else {
                int length = 0;

                // Counts base-37 digits only to size the builder.
                for(long remaining = encoded; 0L != remaining; remaining /= 37L) {
                    ++length;
                }

                StringBuilder builder = new StringBuilder(length);

                // Peels digits from the least significant end, so they come out reversed. For
                // example 2 × 37 + 3 = 77 yields digit 3 and then digit 2, and the reverse below
                // gives ALPHABET[2] followed by ALPHABET[3].
                while(0L != encoded) {
                    byte digit = (byte)((int)(encoded - encoded / 37L * 37L));
                    encoded /= 37L;
                    char character = Base37Codec.ALPHABET[digit];
                    builder.append(character);
                }

                decoded = builder.reverse().toString();
            }
        } else {
            decoded = null;
        }

        this.setName(decoded, 1384357634);
        this.minKickRank = buffer.readByte(957632201);
        int count;
        int sentinel;
        // The count field's width depends on the version, and so does the sentinel that means the
        // member list is unchanged: 255 for the byte form, −1 for the short form.
        if(version == 1) {
            count = buffer.readUnsignedByte((short)3208);
            sentinel = 255;
        } else {
            if(2 != version) {
                throw new IllegalArgumentException("Invalid friend chat full update version: " + version);
            }

            count = buffer.readShort((short)24190);
            sentinel = -1;
        }

        // A sentinel count leaves the current members in place; clearing happens only when a real
        // list follows, so a snapshot with no list keeps the old members.
        if(sentinel != count) {
            int total = count;
            this.clear(-2024540988);

            for(int index = 0; index < total; ++index) {
                // Each record is a name, a world number as an unsigned short, a rank byte, and one
                // more string that is read and discarded so the next record starts in the right
                // place.
                FriendsChatMember2 member = (FriendsChatMember2)this.addNewNode(new Username(buffer.readString(2085101521), this.friendsFactory), -947921157);
                member.setPosition(buffer.readUnsignedShort((byte)2), 1564077435 * (this.counter += 1039067571) - 1, (short)1755);
                member.rank = buffer.readByte(-1689553373) * 208516201;
                buffer.readString(2123728170);
                this.updateMemberRank(member, 1614523054);
            }

        }
    }

    /**
     * Applies one member change. A rank byte of −128 marks a leave: the member is removed only if
     * its current world equals the world just read, so a leave from a stale world is ignored.
     * Otherwise one extra string is skipped, and the member is found or added, then given its
     * world, a new sequence value and the rank. Any RuntimeException is rethrown wrapped.
     */
    public final void readMemberUpdate(ByteBuffer2 buffer, int guard) {
        try {
            Username username = new Username(buffer.readString(2087180278), this.friendsFactory);
            int world = buffer.readUnsignedShort((byte)2);
            byte memberRank = buffer.readByte(1478716384);
            int removed = 0;
            // −128 is the lowest byte value and is used only as the leave marker here, never
            // stored as a rank.
            if(-128 == memberRank) {
                if (guard >= -2127921124) {
                    return;
                }
                removed = 1;
            }

            if(removed != 0) {
                // An empty table has nothing to remove, so the lookup is skipped.
                if(this.size(-160883699) == 0) {
                    if (guard >= -2127921124) {
                        throw new IllegalStateException();
                    }
                    return;
                }

                FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) -120);
                if(member != null) {
                    if (guard >= -2127921124) {
                        return;
                    }
                    // Compares the member's stored world with the world in the message before
                    // removing.
                    if(member.getLevelAs((byte) -99) == world) {
                        if (guard >= -2127921124) {
                            return;
                        }
                        this.removeNode(member, 1811321462);
                    }
                }
            } else {
                // Only the join/update form carries this string; the leave form ends after the
                // rank byte.
                buffer.readString(2112841184);
                FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) -54);
                if(null == member) {
                    if (guard >= -2127921124) {
                        throw new IllegalStateException();
                    }
                    // New names are dropped once the table's size already exceeds its capacity
                    // value, while existing members are still updated.
                    if(this.size(-160883699) > this.capacity * -1704237515) {
                        if (guard >= -2127921124) {
                            throw new IllegalStateException();
                        }
                        return;
                    }

                    member = (FriendsChatMember2)this.addNewNode(username, -1831586526);
                }

                // The world comes from the message and the sequence value from the advanced
                // counter, so a member updated later gets a later value.
                member.setPosition(world, 1564077435 * (this.counter += 1039067571) - 1, (short)21962);
                member.rank = 208516201 * memberRank;
                this.updateMemberRank(member, -1110762323);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.x(").append(')').toString());
        }
    }

    /**
     * Calls clearCurrentState on every member in index order; the loop rereads size each pass, so
     * it relies on the clear not removing entries.
     */
    public final void clearAllMemberStates(int guard) {
        try {
            for(int index = 0; index < this.size(-160883699); ++index) {
                if (guard >= 2136964155) {
                    throw new IllegalStateException();
                }
                FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 1615016229);
                member.clearCurrentState(833153868);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.j(").append(')').toString());
        }
    }

    /**
     * Same wire format and order of reads as readFullUpdate, returning early when the count equals
     * the version's sentinel so the old list is kept. Any failure is rethrown wrapped with a label
     * for this method.
     */
    public final void readMembersFull(ByteBuffer2 buffer, int version, int guard) {
        try {
            this.setOwnerAndHandle(buffer.readString(2000612919), (byte)0);
            long encoded = buffer.readLong(1869053318);
            String decoded;
            // the chat name arrives packed as a base-37 long
            if(encoded > 0L) {
                if (guard == -438021841) {
                    throw new IllegalStateException();
                }
                if(encoded < 6582952005840035281L) {
                    if(encoded % 37L == 0L) {
                        if (guard == -438021841) {
                            return;
                        }
                        decoded = null;
                    } else {
                        int length = 0;

                        for(long remaining = encoded; 0L != remaining; remaining /= 37L) {
                            ++length;
                        }

                        StringBuilder builder = new StringBuilder(length);

                        while(0L != encoded) {
                            if (guard == -438021841) {
                                throw new IllegalStateException();
                            }
                            byte digit = (byte)((int)(encoded - encoded / 37L * 37L));
                            encoded /= 37L;
                            char character = Base37Codec.ALPHABET[digit];
                            builder.append(character);
                        }

                        decoded = builder.reverse().toString();
                    }
                } else {
                    if (guard == -438021841) {
                        throw new IllegalStateException();
                    }
                    decoded = null;
                }
            } else {
                decoded = null;
            }

            this.setName(decoded, 1384357634);
            this.minKickRank = buffer.readByte(-107482737);
            int count;
            int sentinel;
            if(version == 1) {
                if (guard == -438021841) {
                    throw new IllegalStateException();
                }
                count = buffer.readUnsignedByte((short)30168);
                sentinel = 255;
            } else {
                if(2 != version) {
                    throw new IllegalArgumentException("Invalid friend chat full update version: " + version);
                }
                if (guard == -438021841) {
                    throw new IllegalStateException();
                }

                count = buffer.readShort((short)4720);
                sentinel = -1;
            }

            // Returning here skips the clear below, so the existing members survive a snapshot
            // that carries no list.
            if(sentinel == count) {
                if (guard == -438021841) {
                    throw new IllegalStateException();
                }
                return;
            }

            int total = count;
            this.clear(-1892770809);

            for(int index = 0; index < total; ++index) {
                if (guard == -438021841) {
                    throw new IllegalStateException();
                }
                FriendsChatMember2 member = (FriendsChatMember2)this.addNewNode(new Username(buffer.readString(2093383416), this.friendsFactory), -1528825782);
                member.setPosition(buffer.readUnsignedShort((byte)2), 1564077435 * (this.counter += 1039067571) - 1, (short)-8776);
                member.rank = buffer.readByte(-234281041) * 208516201;
                buffer.readString(2107167367);
                this.updateMemberRank(member, 1061559077);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.m(").append(')').toString());
        }
    }

    /**
     * Calls resetCurrent on each member, not clearCurrentState, so its effect differs from the
     * refresh loops in this class.
     */
    public final void sendMemberUpdates(int guard) {
        try {
            for(int index = 0; index < this.size(-160883699); ++index) {
                if (guard != 1859270101) {
                    throw new IllegalStateException();
                }
                FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, -865925828);
                member.resetCurrent(-1656136449);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.v(").append(')').toString());
        }
    }

    /**
     * Same walk as clearAllMemberStates, without the guard and wrapping.
     */
    public final void refreshAllMembersOther() {
        for(int index = 0; index < this.size(-160883699); ++index) {
            FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 499090408);
            member.clearCurrentState(572450350);
        }

    }

    /**
     * Identical loop: clearCurrentState on every member by index.
     */
    public final void refreshAllMembers() {
        for(int index = 0; index < this.size(-160883699); ++index) {
            FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, -652960598);
            member.clearCurrentState(-1188729089);
        }

    }

    /**
     * Lets the NodeTable base build arrays typed for FriendsChatMember2, so the casts used
     * elsewhere in this class succeed.
     */
    @Override
    NameEntry[] allocArray(int size, byte flag) {
        try {
            return new FriendsChatMember2[size];
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.p(").append(')').toString());
        }
    }

    public final void refreshAllMembersAlt() {
        for(int index = 0; index < this.size(-160883699); ++index) {
            FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 2111110069);
            member.clearCurrentState(-1515138503);
        }

    }

    public final void refreshAllMembersTwo() {
        for(int index = 0; index < this.size(-160883699); ++index) {
            FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 2047768759);
            member.clearCurrentState(2027825564);
        }

    }

    /**
     * Each node the base table creates is a FriendsChatMember2; the readers cast the results of
     * addNewNode and getNode to that type.
     */
    @Override
    NameEntry newNode() {
        return new FriendsChatMember2();
    }

    /**
     * Called after every add or update; this.rank follows the local player's entry only, so it is
     * not cleared when that player's entry is removed.
     */
    final void updateMemberRank(FriendsChatMember2 member, int guard) {
        try {
            if(member.getNameRaw(-1372839085).equals(this.network.lookupPlayer((byte)101))) {
                this.rank = member.rank * -1007139119;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.h(").append(')').toString());
        }
    }

    @Override
    NameEntry newEntry() {
        return new FriendsChatMember2();
    }

    @Override
    NameEntry[] allocSlots(int size) {
        return new FriendsChatMember2[size];
    }

    @Override
    NameEntry[] createArray(int size) {
        return new FriendsChatMember2[size];
    }

    /**
     * Same handling as readMemberUpdate without guard checks: a rank of −128 removes a member
     * whose stored world matches, and any other rank adds or refreshes the member after skipping
     * one string.
     */
    public final void readMemberRemove(ByteBuffer2 buffer) {
        Username username = new Username(buffer.readString(2065305350), this.friendsFactory);
        int world = buffer.readUnsignedShort((byte)2);
        byte memberRank = buffer.readByte(1281624424);
        int removed = 0;
        if(-128 == memberRank) {
            removed = 1;
        }

        if(removed != 0) {
            if(this.size(-160883699) == 0) {
                return;
            }

            FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) 37);
            if(member != null && member.getLevelAs((byte) -21) == world) {
                this.removeNode(member, 76639088);
            }
        } else {
            buffer.readString(2116991917);
            FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) 30);
            if(null == member) {
                if(this.size(-160883699) > this.capacity * -1704237515) {
                    return;
                }

                member = (FriendsChatMember2)this.addNewNode(username, -2071612758);
            }

            member.setPosition(world, 1564077435 * (this.counter += 1039067571) - 1, (short) -3412);
            member.rank = 208516201 * memberRank;
            this.updateMemberRank(member, 2083569697);
        }

    }

    /**
     * A further copy of the single-member update, with the same leave marker, world check and
     * capacity limit.
     */
    public final void readMemberChange(ByteBuffer2 buffer) {
        Username username = new Username(buffer.readString(2053382479), this.friendsFactory);
        int world = buffer.readUnsignedShort((byte)2);
        byte memberRank = buffer.readByte(114199045);
        int removed = 0;
        if(-128 == memberRank) {
            removed = 1;
        }

        if(removed != 0) {
            if(this.size(-160883699) == 0) {
                return;
            }

            FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) -42);
            if(member != null && member.getLevelAs((byte) -54) == world) {
                this.removeNode(member, 2001677433);
            }
        } else {
            buffer.readString(2000492141);
            FriendsChatMember2 member = (FriendsChatMember2)this.getNode(username, (byte) -1);
            if(null == member) {
                if(this.size(-160883699) > this.capacity * -1704237515) {
                    return;
                }

                member = (FriendsChatMember2)this.addNewNode(username, -1871722396);
            }

            member.setPosition(world, 1564077435 * (this.counter += 1039067571) - 1, (short) -17914);
            member.rank = 208516201 * memberRank;
            this.updateMemberRank(member, -1186256268);
        }

    }

    /**
     * Round-trips the name through base-37 like setName, replacing a null result with the empty
     * string.
     */
    final void setNameFromJoin(String value) {
        value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, -1273041414));
        if(null == value) {
            value = "";
        }

        this.name = value;
    }

    final void setNameFromLeave(String value) {
        value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, 100583421));
        if(null == value) {
            value = "";
        }

        this.name = value;
    }

    final void setNameFromUpdate(String value) {
        value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, 1886455564));
        if(null == value) {
            value = "";
        }

        this.name = value;
    }

    /**
     * Same normalisation, applied to owner.
     */
    final void setOwnerFromName(String value) {
        value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, -369484092));
        if(null == value) {
            value = "";
        }

        this.owner = value;
    }

    /**
     * Another factory hook for the base table, returning a new FriendsChatMember2 and rethrowing
     * any runtime failure wrapped.
     */
    @Override
    NameEntry allocNode(byte flag) {
        try {
            return new FriendsChatMember2();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.c(").append(')').toString());
        }
    }

    /**
     * Same full-snapshot parsing as readFullUpdate: the base-37 name is unpacked inline, version 1
     * or 2 selects the count width, and the list is cleared and refilled only for a non-sentinel
     * count.
     */
    public final void readFullUpdateAlt(ByteBuffer2 buffer, int version) {
        this.setOwnerAndHandle(buffer.readString(2002327737), (byte)0);
        long encoded = buffer.readLong(1971293313);
        String decoded;
        // the chat name arrives packed as a base-37 long
        if(encoded > 0L && encoded < 6582952005840035281L) {
            if(encoded % 37L == 0L) {
                decoded = null;
            } else {
                int length = 0;

                for(long remaining = encoded; 0L != remaining; remaining /= 37L) {
                    ++length;
                }

                StringBuilder builder = new StringBuilder(length);

                while(0L != encoded) {
                    byte digit = (byte)((int)(encoded - encoded / 37L * 37L));
                    encoded /= 37L;
                    char character = Base37Codec.ALPHABET[digit];
                    builder.append(character);
                }

                decoded = builder.reverse().toString();
            }
        } else {
            decoded = null;
        }

        this.setName(decoded, 1384357634);
        this.minKickRank = buffer.readByte(-285417024);
        int count;
        int sentinel;
        if(version == 1) {
            count = buffer.readUnsignedByte((short)15802);
            sentinel = 255;
        } else {
            if(2 != version) {
                throw new IllegalArgumentException("Invalid friend chat full update version: " + version);
            }

            count = buffer.readShort((short)1761);
            sentinel = -1;
        }

        if(sentinel != count) {
            int total = count;
            this.clear(-2067017368);

            for(int index = 0; index < total; ++index) {
                FriendsChatMember2 member = (FriendsChatMember2)this.addNewNode(new Username(buffer.readString(2099643587), this.friendsFactory), -1079693515);
                member.setPosition(buffer.readUnsignedShort((byte)2), 1564077435 * (this.counter += 1039067571) - 1, (short)25356);
                member.rank = buffer.readByte(2122380930) * 208516201;
                buffer.readString(2023384772);
                this.updateMemberRank(member, -66746773);
            }

        }
    }

    /**
     * Used first by every full update; stores the round-tripped owner name, or the empty string
     * when the decode yields null. The flag argument is not read.
     */
    final void setOwnerAndHandle(String value, byte flag) {
        try {
            value = MathUtils.decodeBase37(MathUtils.encodeBase37(value, 1205045751));
            if(null == value) {
                value = "";
            }

            this.owner = value;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("nf.q(").append(')').toString());
        }
    }

    /**
     * Finds the joined member by username and, if it is present in the table, posts a deferred
     * FRIENDS_CHAT_MEMBER_JOINED event; a name that is not found posts nothing.
     */
    @Override
    public void rl$add(RSUsername username, RSUsername rank) {
        FriendsChatMember friendsChatMember = (FriendsChatMember) this.findByName(username);
        if (friendsChatMember == null) {
            return;
        }
        FriendsChatMemberJoined event = new FriendsChatMemberJoined(friendsChatMember);
        ((RSClient) ReferenceList.gameClient).getCallbacks().postDeferred(Events.FRIENDS_CHAT_MEMBER_JOINED, event);
    }

    /**
     * Posts FRIENDS_CHAT_MEMBER_LEFT only while the user can still be found by name, so it must
     * run before the entry leaves the table.
     */
    @Override
    public void rl$remove(RSUser rsUser) {
        FriendsChatMember friendsChatMember = (FriendsChatMember) this.findByName(rsUser.getRsName());
        if (friendsChatMember == null) {
            return;
        }
        FriendsChatMemberLeft event = new FriendsChatMemberLeft(friendsChatMember);
        ((RSClient) ReferenceList.gameClient).getCallbacks().postDeferred(Events.FRIENDS_CHAT_MEMBER_LEFT, event);
    }

    /**
     * Converts the stored local rank into the API's FriendsChatRank through
     * FriendsChatRank.valueOf.
     */
    public FriendsChatRank getMyRank() {
        return FriendsChatRank.valueOf(this.getRank());
    }

    /**
     * Converts the raw kick-rank byte the same way.
     */
    public FriendsChatRank getKickRank() {
        return FriendsChatRank.valueOf(this.getMinKickRank());
    }

    public String getName() {
        return this.name;
    }

    public String getOwner() {
        return this.owner;
    }

    public byte getMinKickRank() {
        return this.minKickRank;
    }

    /**
     * The stored field is multiplied by a constant on the way out; other code in this class writes
     * it only through updateMemberRank and refreshRank.
     */
    public int getRank() {
        return this.rank * 1428903561;
    }
}
