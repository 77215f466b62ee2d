/*
 * Static helpers for connection and buffer handling. handleWorldChange copies a World's
 * membership, host, id and properties into client state, derives the game port and secure port,
 * then calls postChangeWorld. enqueueBuffer returns byte arrays to size-keyed pools held in shared
 * static fields. packKey combines two ints into one.
 */
package unnamed;

public class PacketDispatch {

	static final int CHECK_VALUE = 19136911;
	static final int TYPE_PRIMARY = 1;
	static final int TYPE_QUATERNARY = 4;
	static final int TYPE_TERTIARY = 3;
	public static final String DATE_OF_BIRTH_PROMPT = "Please enter your date of birth (DD/MM/YYYY)";
	static final int TYPE_NONE = 0;
	public static final int MAX_ENTRIES = 87;

	/**
	 * Throwing here means the class is never instantiated and is used only through its static
	 * methods.
	 */
	PacketDispatch() throws Throwable {
		throw new Error();
	}

	// Applies the world described by the packet and derives the connection ports from it.
	static void handleWorldChange(World packet, byte guard) {
		try {
			// With any guard other than 2, a membership change skips everything below and goes
			// straight to postChangeWorld, leaving ids and ports as they were.
			if (packet.isMembers((byte) 0) != client.isMembersWorld) {
				if (guard != 2) {
					client.postChangeWorld(packet);
					return;
				}

				client.isMembersWorld = packet.isMembers((byte) 0);
				GraphicsState.setFlagState(packet.isMembers((byte) 0), -1739337975);
			}

			// Only a change in properties lays out the title screen again with the sprite archive;
			// a guard other than 2 throws here.
			if (-854169725 * packet.properties != 285959915 * client.currentWorldId) {
				if (guard == 2) {
					LoginScreen.layoutTitle(PacketType.spriteArchive, -854169725 * packet.properties, (short) 256);
				} else {
					throw new IllegalStateException();
				}
			}

			WorldMapLabelSize.label = packet.host;
			client.worldId = packet.id * -1222107595;

			client.currentWorldId = -1333556279 * packet.properties;
			int port;
			// With worldType 0 the fixed ports 43594 and 443 are used; any other type offsets both
			// ports from the world id. For example, a world whose id product is 301 gets 40301 and
			// 50301.
			if (0 == client.worldType * -926068429) {
				if (guard != 2) {
					throw new IllegalStateException();
				}

				port = 43594;
			} else {
				port = packet.id * 256284629 + 40000;
			}

			client.port = port * -1384924057;
			int securePort;
			if (client.worldType * -926068429 == 0) {
				if (guard == 2) {
					securePort = 443;
				} else {
					throw new IllegalStateException();
				}
			} else {
				securePort = packet.id * 256284629 + 50000;
			}

			// The secure port and a copy of the port go into other classes' static fields before
			// postChangeWorld runs last.
			TaskWorker.taskCount = securePort * 1714697243;
			RankComparator.sortCounter = -97098981 * client.port;
			client.postChangeWorld(packet);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hk.a(").append(')').toString());
		}
	}

	// Returns a buffer to the pool matching its length, if that pool has room.
	public static synchronized void enqueueBuffer(byte[] buffer, int guard) {
		try {
			// The method is synchronized because all pool arrays and counts are shared statics.
			// Each fixed size has its own array: the count is advanced and the buffer is stored at
			// that count minus one. A pool that is full falls through to the later checks.
			if (100 == buffer.length && BufferPool.count100 * 990985137 < BufferPool.capacity100 * 1069808971) {
				if (guard == 823606972) {
					throw new IllegalStateException();
				}

				BufferPool.pool100[(BufferPool.count100 += 1114516817) * 990985137 - 1] = buffer;
				return;
			}

			if (5000 == buffer.length) {
				if (guard == 823606972) {
					throw new IllegalStateException();
				}

				if (-38943471 * BufferPool.count5000 < -1833319861 * BufferPool.capacity5000) {
					if (guard == 823606972) {
						throw new IllegalStateException();
					}

					BufferPool.pool5000[(BufferPool.count5000 -= 1646933007) * -38943471 - 1] = buffer;
					return;
				}
			}

			if (10000 == buffer.length) {
				if (guard == 823606972) {
					throw new IllegalStateException();
				}

				if (BufferPool.count10000 * 285552363 < BufferPool.capacity10000 * 1710772269) {
					if (guard == 823606972) {
						throw new IllegalStateException();
					}

					BufferPool.pool10000[(BufferPool.count10000 -= 76215869) * 285552363 - 1] = buffer;
					return;
				}
			}

			if (30000 == buffer.length) {
				if (guard == 823606972) {
					throw new IllegalStateException();
				}

				if (BufferPool.count30000 * -1008615281 < BufferPool.capacity30000 * 1226776487) {
					if (guard == 823606972) {
						return;
					}

					BufferPool.pool30000[(BufferPool.count30000 -= 813212049) * -1008615281 - 1] = buffer;
					return;
				}
			}

			// Any other size, or a buffer from a full pool, is matched against FileSizes.sizes and
			// stored in that size's row of chunkData while its counter is below the row length. A
			// buffer that fits nowhere is not kept.
			if (UrlRequest.chunkData != null) {
				if (guard == 823606972) {
					throw new IllegalStateException();
				}

				for (int index = 0; index < FileSizes.sizes.length; ++index) {
					if (guard == 823606972) {
						throw new IllegalStateException();
					}

					if (buffer.length == FileSizes.sizes[index]) {
						if (guard == 823606972) {
							return;
						}

						if (IntSettingEntry.sharedIds[index] < UrlRequest.chunkData[index].length) {
							if (guard == 823606972) {
								return;
							}

							UrlRequest.chunkData[index][IntSettingEntry.sharedIds[index]++] = buffer;
							return;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hk.k(").append(')').toString());
		}
	}

	public static int packKey(int high, int low, int guard) {
		try {
			// Puts (-3 - high) above the low eight bits and adds low. For example, high 1 and low
			// 5 give (-4 << 8) + 5 = -1019. A low value outside 0 to 255 carries into the high
			// part.
			return low + (-3 - high << 8);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hk.c(").append(')').toString());
		}
	}
}
