/*
 * Keeps the client's friend table, a name-keyed NodeTable of FriendEntry records capped at 400,
 * and updates it from server packets. Each of the four reader methods walks records in a
 * ByteBuffer2 up to a deadline offset. For each record it resolves renames by merging the entry
 * for the previous name, creates an entry when there is room, and refreshes the world, rank and
 * flag fields. When a known friend's world changes, the change is matched against pendingLogins, a
 * queue callers reach through getPendingLogins, so opposite changes cancel out. After the loop the
 * table is re-sorted with sortBy.
 */
package unnamed;

import net.runelite.api.Deque;
import net.runelite.rs.api.RSFriendsList;

public class FriendList extends NodeTable implements RSFriendsList {

	static final int capacity2 = 400;
	/**
	 * Turns every raw name string read from a packet into a Username, so all lookups and
	 * comparisons depend on it.
	 */
	final LoginType nameCodec;
	public static final int maxEntries = 200;
	/**
	 * Kept in scaled form. Each world change steps it by -1262429925, and the changed entry's
	 * position is derived from the new value, so later changes get fresh positions.
	 */
	int updateCounter = -1262429925;
	/**
	 * Queue of name/world notices for friends whose world changed. The readers append nodes to it
	 * or cancel nodes in it, and callers reach the same queue through getPendingLogins.
	 */
	public LinkDeque pendingLogins = new LinkDeque();

	/**
	 * Reads friend records until buffer.offset, read through its scale factor, reaches deadline.
	 * Inside the loop, check must be 1793281005 or the method throws IllegalStateException. Any
	 * RuntimeException is rethrown wrapped by Rectangle.wrapException with the tag "na.q()".
	 */
	public void readUpdates(ByteBuffer2 buffer, int deadline, int check) {
		try {
			while (-1580887457 * buffer.offset < deadline) {
				if (check != 1793281005)
					throw new IllegalStateException();
				// Record layout: an unsigned short where 1 means the record carries a rename, then
				// the name, previous name, world byte, last-seen short and flag short. Bit 0x2 of
				// the flags marks members and bit 0x1 marks guest.
				int opcode = buffer.readUnsignedShort((short) 20975);
				boolean hasSecond = 1 == opcode;
				if (check != 1793281005)
					return;
				Username name = new Username(buffer.readString(2060406273), nameCodec);
				Username prevName = new Username(buffer.readString(2124091402), nameCodec);
				int world = buffer.readUnsignedByte((byte) 2);
				int lastSeen = buffer.readUnsignedShort((short) 14948);
				int flags = buffer.readUnsignedShort((short) 21209);
				boolean members = 0 != (flags & 0x2);
				if (check != 1793281005)
					throw new IllegalStateException();
				boolean guest = (flags & 0x1) != 0;
				// A non-zero world adds two strings and a short that this table does not keep.
				// They are still read so the next record starts at the right offset, and one more
				// string follows every record.
				if (world > 0) {
					buffer.readString(2132406514);
					buffer.readUnsignedShort((short) 20005);
					buffer.readString((byte) 114);
				}
				buffer.readString(2054850242);
				if (null == name || check != 1793281005)
					throw new IllegalStateException();
				// Only names passing hasNormalizedChecked are stored. Any other record aborts the
				// whole read with IllegalStateException, leaving earlier records applied and the
				// table unsorted.
				if (name.hasNormalizedChecked(-939069889)) {
					FriendEntry entry = (FriendEntry) getNode(name, (byte) 22);
					// Rename: if an entry exists under the previous name, it is either dropped,
					// because the new name already has its own entry, or reused as this friend's
					// entry. Example: "A" renamed to "B" with only "A" present, so the "A" entry
					// becomes B's and is relinked under both names below.
					if (hasSecond) {
						FriendEntry other = (FriendEntry) getNode(prevName, (byte) -5);
						if (null != other && other != entry) {
							if (check != 1793281005)
								throw new IllegalStateException();
							if (null != entry) {
								removeNode(other, 763425466);
							} else
								entry = other;
						}
					}
					if (null != entry) {
						relinkNode(entry, name, prevName, -1342681925);
						// World changed on a known friend: a queued notice for the same name in
						// the opposite state cancels out. For example, a queued node with slot 0
						// followed by a login to world 5 unlinks that node and queues nothing.
						// Otherwise a new (name, world) node is appended.
						if (1360491083 * entry.level != world) {
							if (check != 1793281005)
								throw new IllegalStateException();
							boolean addPending = true;
							for (ItemMenuEntry node = (ItemMenuEntry) pendingLogins
									.takeFirst(); null != node; node = (ItemMenuEntry) pendingLogins.pollPrevious()) {
								if (node.model.equals(name)) {
									if (check != 1793281005)
										throw new IllegalStateException();
									if (0 != world && 0 == node.slot) {
										if (check != 1793281005)
											throw new IllegalStateException();
										node.unlink();
										addPending = false;
									} else if (world == 0 && node.slot != 0) {
										if (check != 1793281005)
											throw new IllegalStateException();
										node.unlink();
										addPending = false;
									}
								}
							}
							if (addPending) {
								if (check != 1793281005)
									throw new IllegalStateException();
								pendingLogins.insertLast(new ItemMenuEntry(name, world));
							}
						}
					} else {
						// Full table: new names are skipped with continue only after their record
						// has been fully read. Known friends still update, but a 401st name is
						// dropped.
						if (size(-160883699) >= 400)
							continue;
						entry = (FriendEntry) createNode(name, prevName, (byte) -49);
					}
					// entry.level is compared through 1360491083 and written as world *
					// 1144276835, so keep both factors in step when touching it. A world change
					// draws a fresh position from updateCounter, negated when the old level was -1
					// and the new world is 0.
					if (world != entry.level * 1360491083) {
						if (check != 1793281005)
							throw new IllegalStateException();
						entry.position = ((updateCounter -= 1262429925) * -1686578925 - 1) * -287223117;
						if (1360491083 * entry.level == -1 && world == 0)
							entry.position = -(entry.position * 1);
						entry.level = world * 1144276835;
					}
					// lastSeen, members and guest are refreshed on every record, even when the
					// world is unchanged.
					entry.rank = lastSeen * 208516201;
					entry.members = members;
					entry.guest = guest;
				} else
					throw new IllegalStateException();
			}
			// Sorting runs once after the last record, not per record.
			sortBy(-197605710);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("na.q(").append(')').toString());
		}
	}

	/**
	 * Every allocation hook in this class returns FriendEntry objects or arrays, which is what
	 * lets the readers cast getNode and createNode results to FriendEntry.
	 */
	@Override
	NameEntry allocNode(byte check) {
		try {
			return new FriendEntry();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("na.c(").append(')').toString());
		}
	}

	@Override
	NameEntry[] allocArray(int size, byte check) {
		try {
			return new FriendEntry[size];
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("na.p(").append(')').toString());
		}
	}

	/**
	 * Returns true when name is in the table and, if checkLogin is set, the friend's level is
	 * non-zero. A check of -101306375 throws IllegalStateException instead of answering.
	 */
	public boolean isActiveFriend(Username name, boolean checkLogin, int check) {
		try {
			FriendEntry entry = (FriendEntry) findNode(name, 346715957);
			if (null == entry) {
				if (-101306375 == check)
					throw new IllegalStateException();
				return false;
			}
			if (checkLogin) {
				if (check == -101306375)
					throw new IllegalStateException();
				if (entry.level * 1360491083 == 0) {
					if (check == -101306375)
						throw new IllegalStateException();
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("na.f(").append(')').toString());
		}
	}

	/**
	 * Same test as isActiveFriend without the check argument or exception wrapping: an absent name
	 * gives false, and with loggedIn a level of 0 gives false.
	 */
	public boolean isFriendEnabled(Username name, boolean loggedIn) {
		FriendEntry entry = (FriendEntry) findNode(name, 1512353218);
		if (null == entry)
			return false;
		if (loggedIn) {
			if (entry.level * 1360491083 == 0)
				return false;
		}
		return true;
	}

	@Override
	NameEntry newNode() {
		return new FriendEntry();
	}

	@Override
	NameEntry newEntry() {
		return new FriendEntry();
	}

	/**
	 * The table is created with a capacity of 400, matching the size limit the readers enforce
	 * before creating entries.
	 */
	public FriendList(LoginType nameCodec) {
		super(400);
		this.nameCodec = nameCodec;
	}

	@Override
	NameEntry[] allocSlots(int size) {
		return new FriendEntry[size];
	}

	/**
	 * Same record format and update rules as readUpdates, without the check argument or exception
	 * wrapping.
	 */
	public void readFriends(ByteBuffer2 buffer, int deadline) {
		while (buffer.offset * -1580887457 < deadline) {
			int opcode = buffer.readUnsignedShort((short) 14060);
			boolean hasSecond = 1 == opcode;
			Username name = new Username(buffer.readString(2000157318), nameCodec);
			Username prevName = new Username(buffer.readString(2099088205), nameCodec);
			int world = buffer.readUnsignedByte((byte) 2);
			int lastSeen = buffer.readUnsignedShort((short) 14983);
			int flags = buffer.readUnsignedShort((short) 17765);
			boolean members = 0 != (flags & 0x2);
			boolean guest = (flags & 1) != 0;
			if (world > 0) {
				buffer.readString(2093959186);
				buffer.readUnsignedShort((short) 5086);
				buffer.readString((byte) 41);
			}
			buffer.readString(2035134310);
			if (name != null && name.hasNormalizedChecked(-2087277036)) {
				FriendEntry entry = (FriendEntry) getNode(name, (byte) -5);
				if (hasSecond) {
					FriendEntry other = (FriendEntry) getNode(prevName, (byte) -105);
					if (null != other) {
						if (other != entry) {
							if (null != entry) {
								removeNode(other, 315267315);
							} else
								entry = other;
						}
					}
				}
				if (null != entry) {
					relinkNode(entry, name, prevName, -1542655520);
					if (1360491083 * entry.level != world) {
						boolean addPending = true;
						for (ItemMenuEntry node = (ItemMenuEntry) pendingLogins
								.takeFirst(); null != node; node = (ItemMenuEntry) pendingLogins.pollPrevious()) {
							if (node.model.equals(name)) {
								if (0 != world && 0 == node.slot) {
									node.unlink();
									addPending = false;
								} else if (world == 0 && node.slot != 0) {
									node.unlink();
									addPending = false;
								}
							}
						}
						if (addPending) {
							pendingLogins.insertLast(new ItemMenuEntry(name, world));
						}
					}
				} else {
					if (size(-160883699) >= 400) {
						continue;
					}
					entry = (FriendEntry) createNode(name, prevName, (byte) -124);
				}
				if (world != entry.level * 1360491083) {
					entry.position = ((updateCounter -= 1262429925) * -1686578925 - 1) * -287223117;
					if (1360491083 * entry.level == -1 && world == 0) {
						entry.position = -(entry.position * 1);
					}
					entry.level = world * 1144276835;
				}
				entry.rank = lastSeen * 208516201;
				entry.members = members;
				entry.guest = guest;
			} else {
				throw new IllegalStateException();
			}
		}
		sortBy(-1954588134);
	}

	@Override
	NameEntry[] createArray(int size) {
		return new FriendEntry[size];
	}

	/**
	 * Same as readFriends except that the name check runs before the lookup rather than wrapping
	 * it; an invalid name still throws.
	 */
	public void readNames(ByteBuffer2 buffer, int deadline) {
		while (-1580887457 * buffer.offset < deadline) {
			int opcode = buffer.readUnsignedShort((short) 5201);
			boolean hasSecond = 1 == opcode;
			Username name = new Username(buffer.readString(2106836412), nameCodec);
			Username prevName = new Username(buffer.readString(2132882893), nameCodec);
			int world = buffer.readUnsignedByte((byte) 2);
			int lastSeen = buffer.readUnsignedShort((short) 17752);
			int flags = buffer.readUnsignedShort((short) 30810);
			boolean members = 0 != (flags & 0x2);
			boolean guest = (flags & 1) != 0;
			if (world > 0) {
				buffer.readString(2076731860);
				buffer.readUnsignedShort((short) 18576);
				buffer.readString((byte) 127);
			}
			buffer.readString(2055203111);
			if (name == null || !name.hasNormalizedChecked(-1478354834)) {
				throw new IllegalStateException();
			}
			FriendEntry entry = (FriendEntry) getNode(name, (byte) 37);
			if (hasSecond) {
				FriendEntry other = (FriendEntry) getNode(prevName, (byte) 57);
				if (null != other) {
					if (other != entry) {
						if (null != entry) {
							removeNode(other, 1029165302);
						} else
							entry = other;
					}
				}
			}
			if (null != entry) {
				relinkNode(entry, name, prevName, -1519377135);
				if (1360491083 * entry.level != world) {
					boolean addPending = true;
					for (ItemMenuEntry node = (ItemMenuEntry) pendingLogins
							.takeFirst(); null != node; node = (ItemMenuEntry) pendingLogins.pollPrevious()) {
						if (node.model.equals(name)) {
							if (0 != world && 0 == node.slot) {
								node.unlink();
								addPending = false;
							} else if (world == 0 && node.slot != 0) {
								node.unlink();
								addPending = false;
							}
						}
					}
					if (addPending) {
						pendingLogins.insertLast(new ItemMenuEntry(name, world));
					}
				}
			} else {
				if (size(-160883699) >= 400) {
					continue;
				}
				entry = (FriendEntry) createNode(name, prevName, (byte) -114);
			}
			if (world != entry.level * 1360491083) {
				entry.position = ((updateCounter -= 1262429925) * -1686578925 - 1) * -287223117;
				if (entry.level * 1360491083 == -1 && world == 0) {
					entry.position = -(entry.position * 1);
				}
				entry.level = world * 1144276835;
			}
			entry.rank = lastSeen * 208516201;
			entry.members = members;
			entry.guest = guest;
		}
		sortBy(427408051);
	}

	/**
	 * Behaves the same as readNames.
	 */
	public void readOthers(ByteBuffer2 buffer, int deadline) {
		while (buffer.offset * -1580887457 < deadline) {
			int opcode = buffer.readUnsignedShort((short) 13608);
			boolean hasSecond = 1 == opcode;
			Username name = new Username(buffer.readString(2009819527), nameCodec);
			Username prevName = new Username(buffer.readString(2045092907), nameCodec);
			int world = buffer.readUnsignedByte((byte) 2);
			int lastSeen = buffer.readUnsignedShort((short) 2310);
			int flags = buffer.readUnsignedShort((short) 4328);
			boolean members = 0 != (flags & 0x2);
			boolean guest = (flags & 1) != 0;
			if (world > 0) {
				buffer.readString(2042242887);
				buffer.readUnsignedShort((short) 32446);
				buffer.readString((byte) 47);
			}
			buffer.readString(2080391311);
			if (null == name || !name.hasNormalizedChecked(-1736757066))
				throw new IllegalStateException();
			FriendEntry entry = (FriendEntry) getNode(name, (byte) 5);
			if (hasSecond) {
				FriendEntry other = (FriendEntry) getNode(prevName, (byte) 32);
				if (null != other && other != entry) {
					if (null != entry) {
						removeNode(other, -374715086);
					} else
						entry = other;
				}
			}
			if (null != entry) {
				relinkNode(entry, name, prevName, -1106409090);
				if (1360491083 * entry.level != world) {
					boolean addPending = true;
					for (ItemMenuEntry node = (ItemMenuEntry) pendingLogins
							.takeFirst(); null != node; node = (ItemMenuEntry) pendingLogins.pollPrevious()) {
						if (node.model.equals(name)) {
							if (0 != world && 0 == node.slot) {
								node.unlink();
								addPending = false;
							} else if (world == 0 && node.slot != 0) {
								node.unlink();
								addPending = false;
							}
						}
					}
					if (addPending) {
						pendingLogins.insertLast(new ItemMenuEntry(name, world));
					}
				}
			} else {
				if (size(-160883699) >= 400)
					continue;
				entry = (FriendEntry) createNode(name, prevName, (byte) -103);
			}
			if (world != entry.level * 1360491083) {
				entry.position = ((updateCounter -= 1262429925) * -1686578925 - 1) * -287223117;
				if (1360491083 * entry.level == -1 && 0 == world)
					entry.position = -(entry.position * 1);
				entry.level = world * 1144276835;
			}
			entry.rank = lastSeen * 208516201;
			entry.members = members;
			entry.guest = guest;
		}
		sortBy(-606193474);
	}

	/**
	 * Returns the direction of (x, y) as measured by atan2(x, y), so y is the reference axis, as a
	 * value from 0 to 16383. Example: (1, 0) gives 4096 and (0, -1) gives 8192, while (-1, 0)
	 * rounds to -4096, which the 0x3fff mask turns into 12288.
	 */
	public static int computeAngle(int x, int y, int check) {
		try {
			// 16384 / (2 * PI): maps the angle onto a 14-bit range
			return (int) Math.round(Math.atan2(x, y) * 2607.5945876176133) & 0x3fff;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("na.p(").append(')').toString());
		}
	}

	/**
	 * Returns the live queue, so nodes the caller unlinks also leave the list the readers search.
	 */
	public Deque getPendingLogins() {
		return pendingLogins;
	}
}
