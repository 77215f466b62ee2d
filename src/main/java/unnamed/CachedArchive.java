/*
 * Tracks one archive's index and its groups: it loads each from two disk stores or queues a
 * network request through NetCacheQueue, checks every response, keeps a per-group loaded flag and
 * cached entry, and reports load progress. A setPending call stores the expected index CRC and
 * version, then reads the index from indexDisk or requests it. The answer comes back through
 * handleResponse or one of its unguarded twins, which check it, call handleFileData and then
 * initStatus. initStatus queues every non-empty group from dataDisk, and each group reply is
 * checked against crcs and checksums before it is flagged or cached. All instances share one
 * CRC32, so each check resets it first and two checks must not run at the same time.
 */
package unnamed;

import java.util.zip.CRC32;

import net.runelite.rs.api.RSArchive;
import net.runelite.rs.api.RSArchiveDisk;

public class CachedArchive extends Archive implements RSArchive {

	/**
	 * When true, a group that fails its check is requested again from the network even if the
	 * response's b flag is false; otherwise only b responses are re-requested.
	 */
	boolean eager;
	public static final int MAX_SIZE = 200;
	/**
	 * STATE_READY is the decoded state that handleResponse compares against; the other methods
	 * compare the decoded state with the literal 1 instead.
	 */
	static final int STATE_EMPTY = 0;
	static final int STATE_READY = 1;
	/**
	 * Store for group bytes. When null, groups come only from the network, and initStatus marks
	 * the state at once instead of queueing disk reads.
	 */
	DiskArchive dataDisk;
	/**
	 * Store for the index. It also serves as a tag: any response whose source disk is this object
	 * is treated as the index, not as a group.
	 */
	DiskArchive indexDisk;
	/**
	 * Kept in encoded form: the constructor multiplies by one constant and every read multiplies
	 * by 836085343, so any new read must use that same multiplier, as getIndex does.
	 */
	int archiveId;
	/**
	 * One checksum object for the whole class, reset before each use because a leftover update
	 * would corrupt the next CRC.
	 */
	static CRC32 crc;
	/**
	 * One flag per group, true once that group's bytes pass both checks or are written to
	 * dataDisk. It stays null until initStatus or a reset method allocates it, so group lookups
	 * before then throw.
	 */
	volatile boolean[] loaded;
	/**
	 * When set, a decoded state of 2 also counts as complete in the percentage methods.
	 */
	boolean partial;
	/**
	 * Written with encoded constants and read as -1728566243 * state; a decoded 1 means complete,
	 * and isComplete and the percentage methods test for it.
	 */
	volatile int state;
	/**
	 * Expected index CRC and version, stored encoded by the setPending methods and compared with
	 * every index response.
	 */
	int expectedCrc;
	int expectedVersion;
	/**
	 * Encoded id of the last group that initStatus queued from disk; when a non-b reply for that
	 * group arrives, the state is marked.
	 */
	int pendingIndex;
	public static final int MAX_CAPACITY = 200;

	static {
		// Created once in the static initializer, so it exists before any instance checks data.
		crc = new CRC32();
	}

	/**
	 * Gives 100 for a group that is cached or flagged loaded, and otherwise asks
	 * RestThreadFactory.groupProgress for this archive's pending request on that group.
	 */
	@Override
	int getLoadProgress(final int index) {
		if (null != this.cache[index]) {
			return 100;
		}
		if (this.loaded[index]) {
			return 100;
		}
		return RestThreadFactory.groupProgress(this.archiveId * 836085343, index, -819713498);
	}

	/**
	 * True only when the decoded state is 1. In that case value must be above 5, or an
	 * IllegalStateException is raised and wrapped with a fixed tag by Rectangle.wrapException, as
	 * in every try block here.
	 */
	public boolean isComplete(final byte value) {
		try {
			boolean complete;
			if (1 == -1728566243 * this.state) {
				if (value <= 5) {
					throw new IllegalStateException();
				}
				complete = true;
			} else {
				complete = false;
			}
			return complete;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.c(" + ')');
		}
	}

	/**
	 * Returns the number of bits needed to hold input, not the floor of its log. For 5 (binary
	 * 101), the 4 step gives input 1 and n 2, the 1 step gives input 0 and n 3, and the result is
	 * 3. For 0 the result is 0. A negative input takes the unsigned 16-bit shift first, so -1
	 * gives 32. Passing 1940454046 as value throws at the first step that runs.
	 */
	public static int floorLog2(int input, final int value) {
		try {
			int n = 0;
			if (input >= 0) {
				if (value == 1940454046) {
					throw new IllegalStateException();
				}
				if (input >= 65536) {
					if (value == 1940454046) {
						throw new IllegalStateException();
					}
					input >>>= 16;
					n += 16;
				}
			} else {
				// A negative int has its sign bit set, so the top 16 bits are always shifted off
				// here without the 65536 test.
				input >>>= 16;
				n += 16;
			}
			if (input >= 256) {
				if (value == 1940454046) {
					throw new IllegalStateException();
				}
				input >>>= 8;
				n += 8;
			}
			if (input >= 16) {
				if (value == 1940454046) {
					throw new IllegalStateException();
				}
				input >>>= 4;
				n += 4;
			}
			if (input >= 4) {
				if (value == 1940454046) {
					throw new IllegalStateException();
				}
				input >>>= 2;
				n += 2;
			}
			if (input >= 1) {
				if (value == 1940454046) {
					throw new IllegalStateException();
				}
				input >>>= 1;
				++n;
			}
			// By this point input is 0 or 1, and adding it counts the last remaining bit.
			return n + input;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.w(" + ')');
		}
	}

	/**
	 * The superclass takes withID and crested, and this class keeps the two disks, the encoded id
	 * and the eager and partial flags before registering.
	 */
	public CachedArchive(final DiskArchive dataDisk, final DiskArchive indexDisk, final int archiveId, final boolean withID, final boolean crested, final boolean eager, final boolean partial) {
		super(withID, crested);
		this.eager = false;
		this.pendingIndex = 1561442875;
		this.partial = false;
		this.dataDisk = dataDisk;
		this.indexDisk = indexDisk;
		this.archiveId = 1151612319 * archiveId;
		this.eager = eager;
		this.partial = partial;
		// Registered with NetCacheQueue under the decoded archive id before rl$init puts it in the
		// client table.
		NetCacheQueue.registerHandler(this, this.archiveId * 836085343);
		rl$init(dataDisk, indexDisk, archiveId, withID, crested, eager, partial);
	}

	/**
	 * Reads group n from dataDisk when it is already flagged loaded, and otherwise queues a
	 * network request that carries the group's expected CRC. When a dataDisk and flags exist,
	 * value must be below -1648563900, or the call returns and requests nothing.
	 */
	@Override
	void requestFile(final int n, final int value) {
		try {
			if (null != this.dataDisk && null != this.loaded) {
				if (value >= -1648563900) {
					return;
				}
				if (this.loaded[n]) {
					Rotation.loadIndexData(n, this.dataDisk, this, (byte)-13);
					return;
				}
			}
			NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, true);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.n(" + ')');
		}
	}

	@Override
	void removeCached(final int fileId) {
		// Key is the archive id shifted into the high bits plus the file id: archive 7, file 3
		// gives 7 * 65536 + 3 = 458755.
		long n = (this.archiveId * 836085343 << 16) + fileId;
		FileRequest fileRequest = (FileRequest)NetCacheQueue.lookupTable.get(n);
		// Only a request already in lookupTable is moved onto the tail of requestQueue; nothing is
		// created for a file with no request.
		if (fileRequest != null) {
			NetCacheQueue.requestQueue.addTail(fileRequest);
		}
	}

	/**
	 * Same as setPendingRequest, except that with an indexDisk present value must be exactly
	 * -16777217. Otherwise the expected values are stored but no load starts.
	 */
	void setPendingChecked(final int n, final int n2, final int value) {
		try {
			this.expectedCrc = -1339913581 * n;
			this.expectedVersion = 1904368129 * n2;
			if (this.indexDisk != null) {
				if (value != -16777217) {
					return;
				}
				Rotation.loadIndexData(this.archiveId * 836085343, this.indexDisk, this, (byte)-14);
			} else {
				// With no index store, the index is fetched as file archiveId of archive 255, with
				// the expected CRC attached.
				NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.w(" + ')');
		}
	}

	/**
	 * Stores the expected index CRC and version first, so the response handlers have something to
	 * compare against, then starts the index load from disk or the network.
	 */
	void setPendingRequest(final int n, final int n2) {
		this.expectedCrc = -1339913581 * n;
		this.expectedVersion = 1904368129 * n2;
		if (this.indexDisk != null) {
			Rotation.loadIndexData(this.archiveId * 836085343, this.indexDisk, this, (byte)-21);
		} else {
			NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
		}
	}

	/**
	 * Returns 100 when the decoded state is 1, or 2 with partial set. Returns 99 once cache exists
	 * but groups are still pending. Otherwise returns index download progress capped at 99, so 100
	 * only ever comes from the state.
	 */
	public int getPercentage() {
		if (this.state * -1728566243 != 1 && (!this.partial || -1728566243 * this.state != 2)) {
			if (this.cache != null) {
				return 99;
			}
			int n = RestThreadFactory.groupProgress(255, this.archiveId * 836085343, 1892910402);
			if (n >= 100) {
				n = 99;
			}
			return n;
		} else {
			return 100;
		}
	}

	/**
	 * Allocates a fresh loaded array sized to cache and queues every group whose fileSizes entry
	 * is positive. The index paths call it right after handleFileData. value must be below
	 * -1302188803, or the method returns on the first step, or throws once disk loading has begun.
	 */
	void initStatus(final int value) {
		try {
			loaded = new boolean[cache.length];
			for (int i = 0; i < loaded.length; ++i) {
				if (value >= -1302188803) {
					return;
				}
				loaded[i] = false;
			}
			// Without a data store nothing is queued, so the state is marked at once.
			if (dataDisk == null) {
				if (value >= -1302188803) {
					return;
				}
				state = -533203403;
			} else {
				pendingIndex = 1561442875;
				for (int i = 0; i < loaded.length; ++i) {
					if (value >= -1302188803) {
						throw new IllegalStateException();
					}
					if (fileSizes[i] > 0) {
						GroupLoader.loadGroup(i, dataDisk, this, -1549871621);
						// Only the last group queued is remembered, because its reply is the one
						// that marks the state in the response handlers.
						pendingIndex = i * -1561442875;
					}
				}
				// If no group had a positive size, pendingIndex still holds its reset value, and
				// this test marks the state here since no reply will.
				if (483979533 * pendingIndex == -1) {
					state = -533203403;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.m(" + ')');
		}
	}

	/**
	 * Like getLoadProgress, except that value must be above 24 whenever the group is already
	 * cached or loaded.
	 */
	@Override
	int getFileProgress(final int n, final byte value) {
		try {
			if (null != this.cache[n]) {
				if (value <= 24) {
					throw new IllegalStateException();
				}
				return 100;
			} else {
				if (this.loaded[n]) {
					if (value <= 24) {
						throw new IllegalStateException();
					}
					return 100;
				} else {
					return RestThreadFactory.groupProgress(this.archiveId * 836085343, n, 910547213);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.x(" + ')');
		}
	}

	/**
	 * Reads the flag directly; indexes out of range, or a call before loaded is allocated, raise
	 * an exception that gets wrapped.
	 */
	public boolean isFileLoaded(final int n, final int value) {
		try {
			return this.loaded[n];
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.j(" + ')');
		}
	}

	/**
	 * Present means getCachedEntry returned non-null, and in that case value must equal 1134185998
	 * or the call throws.
	 */
	public boolean hasEntry(final int n, final int value) {
		try {
			boolean present;
			if (this.getCachedEntry(n, 1544385117) != null) {
				if (value != 1134185998) {
					throw new IllegalStateException();
				}
				present = true;
			} else {
				present = false;
			}
			return present;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.v(" + ')');
		}
	}

	/**
	 * Averages progress over groups with a positive size, each weighted as 100. Groups of 100, 50
	 * and 0 give n = 300 and n2 = 150, so 100 * 150 / 300 = 50. With no such groups the result is
	 * 100, which also avoids dividing by zero. value must not be -1687004076.
	 */
	public int getTotalPercent(final int value) {
		try {
			int n = 0;
			int n2 = 0;
			for (int i = 0; i < cache.length; ++i) {
				if (value == -1687004076) {
					throw new IllegalStateException();
				}
				if (fileSizes[i] > 0) {
					if (value == -1687004076) {
						throw new IllegalStateException();
					}
					n += 100;
					n2 += this.getFileProgress(i, (byte)85);
				}
			}
			if (0 == n) {
				if (value == -1687004076) {
					throw new IllegalStateException();
				}
				return 100;
			} else {
				return 100 * n2 / n;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.h(" + ')');
		}
	}

	public int getPercentageCapped() {
		if (this.state * -1728566243 != 1 && (!this.partial || -1728566243 * this.state != 2)) {
			if (this.cache != null) {
				return 99;
			}
			int n = RestThreadFactory.groupProgress(255, this.archiveId * 836085343, 159153110);
			if (n >= 100) {
				n = 99;
			}
			return n;
		} else {
			return 100;
		}
	}

	/**
	 * Same result as getPercentage, but every branch except the complete one throws unless value
	 * is above -697280754.
	 */
	public int getPercentWithFlags(final int value) {
		try {
			if (this.state * -1728566243 != 1) {
				if (value <= -697280754) {
					throw new IllegalStateException();
				}
				if (this.partial) {
					if (value <= -697280754) {
						throw new IllegalStateException();
					}
					if (-1728566243 * this.state == 2) {
						if (value <= -697280754) {
							throw new IllegalStateException();
						}
						return 100;
					}
				}
				if (this.cache != null) {
					if (value <= -697280754) {
						throw new IllegalStateException();
					}
					return 99;
				}
				int n = RestThreadFactory.groupProgress(255, this.archiveId * 836085343, 1453675384);
				if (n >= 100) {
					if (value <= -697280754) {
						throw new IllegalStateException();
					}
					n = 99;
				}
				return n;
			} else {
				return 100;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.p(" + ')');
		}
	}

	/**
	 * Handles a reply from either store or the network: a reply from indexDisk is the index, and
	 * any other is group n. Nearly every branch returns or throws unless value is below
	 * -410889269.
	 */
	void handleResponse(final DiskArchive rsArchive, final int n, final byte[] array, final boolean b, final int value) {
		try {
			if (rsArchive != this.indexDisk) {
				if (!b) {
					if (value >= -410889269) {
						return;
					}
					// A non-b reply for the last group queued by initStatus means the disk pass
					// has finished, so the state is marked.
					if (n == 483979533 * this.pendingIndex) {
						if (value >= -410889269) {
							return;
						}
						this.state = -533203403;
					}
				}
				if (array != null) {
					if (value >= -410889269) {
						return;
					}
					// Two bytes or fewer cannot hold both data and the version trailer, so such a
					// reply is treated as missing.
					if (array.length > 2) {
						crc.reset();
						crc.update(array, 0, array.length - 2);
						// The CRC skips the two trailer bytes, which are compared separately as a
						// big-endian version: trailer bytes 0x01 and 0x2C read as 1 * 256 + 44 =
						// 300.
						int n2 = (int)this.crc.getValue();
						// the last two bytes of a file hold its version
						int n3 = (array[array.length - 1] & 0xff) + ((array[array.length - 2] & 0xff) << 8);
						// Both the CRC and the version must match the index's values before the
						// group counts as loaded.
						if (this.crcs[n] == n2 && this.checksums[n] == n3) {
							this.loaded[n] = true;
							// Only b replies are cached. Others just set the loaded flag, so a
							// later fetch reads them from disk.
							if (b) {
								if (value >= -410889269) {
									throw new IllegalStateException();
								}
								Object entry;
								if (null == array) {
									if (value >= -410889269) {
										throw new IllegalStateException();
									}
									entry = null;
								} else if (array.length > 136) {
									if (value >= -410889269) {
										throw new IllegalStateException();
									}
									ByteArrayCodec copy = new ByteBufferCopier();
									copy.writeBytesAt(array, (byte)1);
									entry = copy;
								} else {
									entry = array;
								}
								this.cache[n] = entry;
							}
							return;
						}
						this.loaded[n] = false;
						// A failed group is requested again only if eager is set or the reply was
						// b; otherwise it stays unloaded until something asks for it.
						if (!this.eager) {
							if (value >= -410889269) {
								throw new IllegalStateException();
							}
							if (!b) {
								return;
							}
							if (value >= -410889269) {
								throw new IllegalStateException();
							}
						}
						NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, b);
					} else {
						if (value >= -410889269) {
							throw new IllegalStateException();
						}
						this.loaded[n] = false;
						if (!this.eager) {
							if (value >= -410889269) {
								throw new IllegalStateException();
							}
							if (!b) {
								return;
							}
							if (value >= -410889269) {
								throw new IllegalStateException();
							}
						}
						NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, b);
					}
					return;
				}
				this.loaded[n] = false;
				if (!this.eager) {
					if (value >= -410889269) {
						throw new IllegalStateException();
					}
					if (!b) {
						return;
					}
					if (value >= -410889269) {
						throw new IllegalStateException();
					}
				}
				NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, b);
				return;
			}
			if (value >= -410889269) {
				throw new IllegalStateException();
			}
			// Once the decoded state is 1, a new index reply is refused with an exception instead
			// of replacing the parsed index.
			if (-1728566243 * this.state == STATE_READY) {
				if (value >= -410889269) {
					return;
				}
				throw new RuntimeException();
			}
			else if (array == null) {
				if (value >= -410889269) {
					throw new IllegalStateException();
				}
				NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
			}
			else {
				// the index is checked against the expected CRC and version before it is parsed
				CachedArchive.crc.reset();
				CachedArchive.crc.update(array, 0, array.length);
				if ((int)CachedArchive.crc.getValue() != 399254427 * this.expectedCrc) {
					NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
					return;
				}
				// The CRC is taken over the compressed bytes, and only a matching blob is
				// decompressed and parsed.
				ByteBuffer2 byteBuffer2 = new ByteBuffer2(StringOption.decompressBlob(array, 2099576217));
				int format = byteBuffer2.readUnsignedByte((short)21973);
				// Only formats 5 and 6 are accepted; any other throws with the format, archive id
				// and n in the message.
				if (5 != format) {
					if (value >= -410889269) {
						throw new IllegalStateException();
					}
					if (6 != format) {
						if (value >= -410889269) {
							throw new IllegalStateException();
						}
						throw new RuntimeException(format + "," + this.archiveId * 836085343 + "," + n);
					}
				}
				int n4 = 0;
				// Format 6 carries a 4-byte version after the format byte, and format 5 has none,
				// so it compares as 0.
				if (format >= 6) {
					if (value >= -410889269) {
						throw new IllegalStateException();
					}
					n4 = byteBuffer2.readInt((byte)63);
				}
				if (n4 != 1847698945 * this.expectedVersion) {
					if (value >= -410889269) {
						throw new IllegalStateException();
					}
					NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
				}
				else {
					// handleFileData must come before initStatus, which sizes its flags from cache
					// and reads fileSizes.
					this.handleFileData(array, 1998136589);
					this.initStatus(-2104144765);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.q(" + ')');
		}
	}

	/**
	 * With isIndex set, stores the index on indexDisk under the archive id and parses it; this is
	 * refused once the decoded state is 1. Otherwise it stores group index on dataDisk and can
	 * cache it. failPolicy must not be 2002811679.
	 */
	public void storeFile(final int index, final byte[] data, final boolean isIndex, final boolean shouldCache, final int failPolicy) {
		try {
			if (isIndex) {
				if (failPolicy == 2002811679) {
					throw new IllegalStateException();
				}
				if (1 == -1728566243 * this.state) {
					if (failPolicy == 2002811679) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				if (this.indexDisk != null) {
					ArchiveWriter.write(this.archiveId * 836085343, data, this.indexDisk, (byte)11);
				}
				this.handleFileData(data, 1587508085);
				this.initStatus(-1414631234);
			} else {
				// Overwrites the caller's last two bytes with the group's expected version in
				// big-endian order, so data must hold at least two bytes. A version of 300 gives
				// bytes 1 and 44, which the response check accepts on a later disk read.
				data[data.length - 2] = (byte) (this.checksums[index] >> 8);
				data[data.length - 1] = (byte) this.checksums[index];
				if (null != this.dataDisk) {
					ArchiveWriter.write(index, data, this.dataDisk, (byte)126);
					// The flag is set only when a data store exists, since without one there is
					// nothing for prefetch or fetchFile to read back.
					this.loaded[index] = true;
				}
				if (shouldCache) {
					Object entry;
					if (data == null) {
						if (failPolicy == 2002811679) {
							throw new IllegalStateException();
						}
						entry = null;
					} else if (data.length > 136) {
						if (failPolicy == 2002811679) {
							throw new IllegalStateException();
						}
						ByteArrayCodec copy = new ByteBufferCopier();
						copy.writeBytesAt(data, (byte)1);
						entry = copy;
					} else {
						entry = data;
					}
					cache[index] = entry;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.s(" + ')');
		}
	}

	/**
	 * Disk is used only when dataDisk exists, loaded is allocated and the group is flagged; any
	 * other case goes to the network with the expected CRC.
	 */
	@Override
	void prefetch(final int n) {
		if (null != this.dataDisk && null != this.loaded && this.loaded[n]) {
			Rotation.loadIndexData(n, this.dataDisk, this, (byte)68);
		} else {
			NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, true);
		}
	}

	@Override
	void fetchFile(final int n) {
		if (null != this.dataDisk && null != this.loaded && this.loaded[n]) {
			Rotation.loadIndexData(n, this.dataDisk, this, (byte)-55);
		} else {
			NetCacheQueue.queueRequestC(this, this.archiveId * 836085343, n, this.crcs[n], (byte)2, true);
		}
	}

	void setPendingGroup(final int n, final int n2) {
		this.expectedCrc = -1339913581 * n;
		this.expectedVersion = 1904368129 * n2;
		if (this.indexDisk != null) {
			Rotation.loadIndexData(this.archiveId * 836085343, this.indexDisk, this, (byte)84);
		} else {
			NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
		}
	}

	/**
	 * Same rule as getLoadProgress: cached or loaded means 100, and anything else is the queue's
	 * progress for this group.
	 */
	@Override
	int getGroupProgress(final int n) {
		if (null != this.cache[n]) {
			return 100;
		}
		if (this.loaded[n]) {
			return 100;
		}
		return RestThreadFactory.groupProgress(this.archiveId * 836085343, n, 1402722795);
	}

	/**
	 * Marks the state and replaces every per-group array with an empty one, so loops over cache do
	 * nothing and the averages return 100 until an index is parsed again. loaded is left as it
	 * was.
	 */
	void clearState(final int value) {
		try {
			this.state = -1066406806;
			this.fileKeys = new int[0];
			this.crcs = new int[0];
			this.checksums = new int[0];
			this.fileSizes = new int[0];
			this.fileIds = new int[0][];
			this.cache = new Object[0];
			this.subCache = new Object[0][];
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.k(" + ')');
		}
	}

	void setPendingIndex(final int n, final int n2) {
		this.expectedCrc = -1339913581 * n;
		this.expectedVersion = 1904368129 * n2;
		if (this.indexDisk != null) {
			Rotation.loadIndexData(this.archiveId * 836085343, this.indexDisk, this, (byte)7);
		} else {
			NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
		}
	}

	/**
	 * Same as storeFile without the failPolicy guard, except for the size test used when caching.
	 */
	public void writeFile(final int n, final byte[] data, final boolean bl, final boolean bl2) {
		if (bl) {
			if (1 == -1728566243 * this.state) {
				throw new RuntimeException();
			} else {
				if (this.indexDisk != null) {
					ArchiveWriter.write(this.archiveId * 836085343, data, indexDisk, (byte)6);
				}
				this.handleFileData(data, 1596442175);
				this.initStatus(-1774149210);
			}
		} else {
			data[data.length - 2] = (byte) (this.checksums[n] >> 8);
			data[data.length - 1] = (byte) this.checksums[n];
			if (null != this.dataDisk) {
				ArchiveWriter.write(n, data, dataDisk, (byte)105);
				this.loaded[n] = true;
			}
			if (bl2) {
				Object entry;
				if (data == null) {
					entry = null;
				} else if (data.length > -598441772) {
					ByteArrayCodec copy = new ByteBufferCopier();
					copy.writeBytesAt(data, (byte)1);
					entry = copy;
				} else {
					entry = data;
				}
				this.cache[n] = entry;
			}
		}
	}

	/**
	 * Same reset as clearState, without the exception wrapping.
	 */
	void clearArrays() {
		this.state = -1066406806;
		this.fileKeys = new int[0];
		this.crcs = new int[0];
		this.checksums = new int[0];
		this.fileSizes = new int[0];
		this.fileIds = new int[0][];
		this.cache = new Object[0];
		this.subCache = new Object[0][];
	}

	/**
	 * Same rule as getPercentage: complete gives 100, an existing cache gives 99, and otherwise
	 * capped index progress.
	 */
	public int getPercentageRounded() {
		if (this.state * -1728566243 != 1 && (!this.partial || -1728566243 * this.state != 2)) {
			if (this.cache != null) {
				return 99;
			}
			int n = RestThreadFactory.groupProgress(255, this.archiveId * 836085343, 556020229);
			if (n >= 100) {
				n = 99;
			}
			return n;
		} else {
			return 100;
		}
	}

	/**
	 * Same checks as handleResponse, without the value guard: an index reply is checked by CRC,
	 * format and version before parsing, and a group reply by CRC and trailer before it is flagged
	 * or cached.
	 */
	void handleDiskData(final DiskArchive rsArchive, final int n, final byte[] array, final boolean b) {
		if (rsArchive == this.indexDisk) {
			if (-1728566243 * this.state == 1) {
				throw new RuntimeException();
			} else if (array == null) {
				NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
			} else {
				CachedArchive.crc.reset();
				CachedArchive.crc.update(array, 0, array.length);
				if ((int)CachedArchive.crc.getValue() != 399254427 * this.expectedCrc) {
					NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, 399254427 * this.expectedCrc, (byte)0, true);
				} else {
					ByteBuffer2 byteBuffer2 = new ByteBuffer2(StringOption.decompressBlob(array, 2099576217));
					int readFormat = byteBuffer2.readUnsignedByte((short)23463);
					if (5 != readFormat && 6 != readFormat) {
						throw new RuntimeException(readFormat + "," + this.archiveId * 836085343 + "," + n);
					} else {
						int n2 = 0;
						if (readFormat >= 6) {
							n2 = byteBuffer2.readInt((byte)78);
						}
						if (n2 != 1847698945 * this.expectedVersion) {
							NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, 399254427 * this.expectedCrc, (byte)0, true);
						} else {
							this.handleFileData(array, 2131245917);
							this.initStatus(-1791776676);
						}
					}
				}
			}
		} else {
			// The state is marked before the data is checked, so even a failed last group ends the
			// disk pass.
			if (!b && n == 483979533 * this.pendingIndex) {
				this.state = -533203403;
			}
			// A null or too-short group reply counts as a failure, and the same re-request rule
			// applies as for a CRC mismatch.
			if (array == null || array.length <= 2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			crc.reset();
			crc.update(array, 0, array.length - 2);
			int n3 = (int)this.crc.getValue();
			int n2 = (array[array.length - 1] & 0xff) + ((array[array.length - 2] & 0xff) << 8);
			if (this.crcs[n] != n3 || this.checksums[n] != n2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			this.loaded[n] = true;
			if (b) {
				Object entry;
				if (null == array) {
					entry = null;
				} else if (array.length > 136) {
					ByteArrayCodec copy = new ByteBufferCopier();
					copy.writeBytesAt(array, (byte)1);
					entry = copy;
				} else {
					entry = array;
				}
				this.cache[n] = entry;
			}
		}
	}

	/**
	 * Same logic as handleDiskData; the two differ only in the tag value passed to
	 * readUnsignedByte and readInt.
	 */
	void handleGroupData(final DiskArchive rsArchive, final int n, final byte[] array, final boolean b) {
		if (rsArchive == this.indexDisk) {
			if (-1728566243 * this.state == 1) {
				throw new RuntimeException();
			}
			if (array == null) {
				NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
			} else {
				CachedArchive.crc.reset();
				CachedArchive.crc.update(array, 0, array.length);
				if ((int)CachedArchive.crc.getValue() != 399254427 * this.expectedCrc) {
					NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
				} else {
					ByteBuffer2 byteBuffer2 = new ByteBuffer2(StringOption.decompressBlob(array, 2099576217));
					int readFormat = byteBuffer2.readUnsignedByte((short)13013);
					// The format is checked before the version is read, so an unknown format
					// throws before a version mismatch is ever tested.
					if (5 != readFormat && 6 != readFormat) {
						throw new RuntimeException(readFormat + "," + this.archiveId * 836085343 + "," + n);
					}
					int n2 = 0;
					if (readFormat >= 6) {
						n2 = byteBuffer2.readInt((byte)126);
					}
					if (n2 != 1847698945 * this.expectedVersion) {
						NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
					} else {
						this.handleFileData(array, 1939279143);
						this.initStatus(-1906390264);
					}
				}
			}
		} else {
			// A group reply here follows the same steps as handleDiskData: mark the state on the
			// last non-b reply, check the CRC and trailer, then flag and possibly cache.
			if (!b && n == 483979533 * this.pendingIndex) {
				this.state = -533203403;
			}
			if (array == null || array.length <= 2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			crc.reset();
			crc.update(array, 0, array.length - 2);
			int n3 = (int)this.crc.getValue();
			int n2 = (array[array.length - 1] & 0xff) + ((array[array.length - 2] & 0xff) << 8);
			if (this.crcs[n] != n3 || this.checksums[n] != n2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			this.loaded[n] = true;
			if (b) {
				Object entry;
				if (null == array) {
					entry = null;
				} else if (array.length > 136) {
					ByteArrayCodec copy = new ByteBufferCopier();
					copy.writeBytesAt(array, (byte)1);
					entry = copy;
				} else {
					entry = array;
				}
				this.cache[n] = entry;
			}
		}
	}

	/**
	 * Third copy of the same index and group handling; a change to one copy needs the same change
	 * in the others.
	 */
	void handleIndexData(final DiskArchive rsArchive, final int n, final byte[] array, final boolean b) {
		if (rsArchive == this.indexDisk) {
			if (-1728566243 * this.state == 1) {
				throw new RuntimeException();
			}
			if (array == null) {
				NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
			} else {
				CachedArchive.crc.reset();
				CachedArchive.crc.update(array, 0, array.length);
				if ((int)CachedArchive.crc.getValue() != 399254427 * this.expectedCrc) {
					NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
				} else {
					ByteBuffer2 byteBuffer2 = new ByteBuffer2(StringOption.decompressBlob(array, 2099576217));
					int readFormat = byteBuffer2.readUnsignedByte((short)25342);
					if (5 != readFormat && 6 != readFormat) {
						throw new RuntimeException(readFormat + "," + this.archiveId * 836085343 + "," + n);
					}
					int n2 = 0;
					if (readFormat >= 6) {
						n2 = byteBuffer2.readInt((byte)67);
					}
					// A version mismatch re-requests the index instead of throwing, so a stale
					// index on disk is replaced from the network.
					if (n2 != 1847698945 * this.expectedVersion) {
						NetCacheQueue.queueRequestC(this, 255, this.archiveId * 836085343, this.expectedCrc * 399254427, (byte)0, true);
					} else {
						this.handleFileData(array, 1791211803);
						this.initStatus(-1552035912);
					}
				}
			}
		} else {
			if (!b && n == 483979533 * this.pendingIndex) {
				this.state = -533203403;
			}
			if (array == null || array.length <= 2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			crc.reset();
			crc.update(array, 0, array.length - 2);
			int n3 = (int)this.crc.getValue();
			int n2 = (array[array.length - 1] & 0xff) + ((array[array.length - 2] & 0xff) << 8);
			// On a mismatch the flag is cleared, so prefetch and fetchFile go to the network
			// rather than the disk copy.
			if (this.crcs[n] != n3 || this.checksums[n] != n2) {
				this.loaded[n] = false;
				if (this.eager || b) {
					NetCacheQueue.queueRequestC(this, 836085343 * this.archiveId, n, this.crcs[n], (byte)2, b);
				}
				return;
			}
			this.loaded[n] = true;
			if (b) {
				Object entry;
				if (null == array) {
					entry = null;
				} else if (array.length > 136) {
					ByteArrayCodec copy = new ByteBufferCopier();
					copy.writeBytesAt(array, (byte)1);
					entry = copy;
				} else {
					entry = array;
				}
				this.cache[n] = entry;
			}
		}
	}

	/**
	 * Same as initStatus without the value guard: fresh flags, a disk load for every group with a
	 * positive size, and the state marked when nothing was queued.
	 */
	void resetRequests() {
		this.loaded = new boolean[this.cache.length];
		for (int i = 0; i < this.loaded.length; ++i) {
			this.loaded[i] = false;
		}
		if (dataDisk == null) {
			this.state = -533203403;
		} else {
			this.pendingIndex = 1561442875;
			for (int i = 0; i < this.loaded.length; ++i) {
				if (this.fileSizes[i] > 0) {
					GroupLoader.loadGroup(i, dataDisk, this, -904558377);
					this.pendingIndex = i * -1561442875;
				}
			}
			if (483979533 * this.pendingIndex == -1) {
				this.state = -533203403;
			}
		}
	}

	/**
	 * Identical to resetRequests apart from the value passed to GroupLoader.loadGroup.
	 */
	void resetRequestsAlt() {
		this.loaded = new boolean[this.cache.length];
		for (int i = 0; i < this.loaded.length; ++i) {
			this.loaded[i] = false;
		}
		if (dataDisk == null) {
			this.state = -533203403;
		} else {
			this.pendingIndex = 1561442875;
			for (int i = 0; i < this.loaded.length; ++i) {
				if (this.fileSizes[i] > 0) {
					GroupLoader.loadGroup(i, dataDisk, this, -923567511);
					this.pendingIndex = i * -1561442875;
				}
			}
			if (483979533 * this.pendingIndex == -1) {
				this.state = -533203403;
			}
		}
	}

	/**
	 * Another copy of the initStatus steps; like the others it replaces the loaded array, dropping
	 * every flag set before.
	 */
	void resetLoadState() {
		this.loaded = new boolean[this.cache.length];
		for (int i = 0; i < this.loaded.length; ++i) {
			this.loaded[i] = false;
		}
		if (dataDisk == null) {
			this.state = -533203403;
		} else {
			this.pendingIndex = 1561442875;
			for (int i = 0; i < this.loaded.length; ++i) {
				if (this.fileSizes[i] > 0) {
					GroupLoader.loadGroup(i, dataDisk, this, -355239746);
					this.pendingIndex = i * -1561442875;
				}
			}
			if (483979533 * this.pendingIndex == -1) {
				this.state = -533203403;
			}
		}
	}

	/**
	 * Same key and queue move as removeCached. When no request exists, value must not be
	 * -1931095831 or the call throws.
	 */
	@Override
	void removeCachedEntry(final int n, final int value) {
		try {
			long n2 = (this.archiveId * 836085343 << 16) + n;
			FileRequest fileRequest = (FileRequest)NetCacheQueue.lookupTable.get(n2);
			if (fileRequest == null) {
				if (value == -1931095831) {
					throw new IllegalStateException();
				}
			} else {
				NetCacheQueue.requestQueue.addTail(fileRequest);
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "lb.f(" + ')');
		}
	}

	/**
	 * Same steps as resetRequests, with a different value passed to GroupLoader.loadGroup.
	 */
	void resetFlags() {
		this.loaded = new boolean[this.cache.length];
		for (int i = 0; i < this.loaded.length; ++i) {
			this.loaded[i] = false;
		}
		if (dataDisk == null) {
			this.state = -533203403;
		} else {
			this.pendingIndex = 1561442875;
			for (int i = 0; i < this.loaded.length; ++i) {
				if (this.fileSizes[i] > 0) {
					GroupLoader.loadGroup(i, dataDisk, this, 1818226717);
					this.pendingIndex = i * -1561442875;
				}
			}
			if (483979533 * this.pendingIndex == -1) {
				this.state = -533203403;
			}
		}
	}

	/**
	 * Same as getGroupProgress: the cache or loaded flag wins, and otherwise the queue's progress.
	 */
	@Override
	int getFileProgressAlt(final int n) {
		if (null != this.cache[n]) {
			return 100;
		}
		if (this.loaded[n]) {
			return 100;
		}
		return RestThreadFactory.groupProgress(this.archiveId * 836085343, n, 349522436);
	}

	/**
	 * Third copy of the array reset in clearState.
	 */
	void clearAllArrays() {
		this.state = -1066406806;
		this.fileKeys = new int[0];
		this.crcs = new int[0];
		this.checksums = new int[0];
		this.fileSizes = new int[0];
		this.fileIds = new int[0][];
		this.cache = new Object[0];
		this.subCache = new Object[0][];
	}

	/**
	 * Same as writeFile, except that caching wraps only arrays over 136 bytes, as storeFile does.
	 */
	public void writeFileData(final int n, final byte[] data, final boolean bl, final boolean bl2) {
		if (bl) {
			if (1 == -1728566243 * this.state) {
				throw new RuntimeException();
			} else {
				if (this.indexDisk != null) {
					ArchiveWriter.write(this.archiveId * 836085343, data, indexDisk, (byte)72);
				}
				this.handleFileData(data, 2031063941);
				this.initStatus(-1382527524);
			}
		} else {
			// Same version stamping as storeFile; the caller's array is changed in place.
			data[data.length - 2] = (byte) (this.checksums[n] >> 8);
			data[data.length - 1] = (byte) this.checksums[n];
			if (null != this.dataDisk) {
				ArchiveWriter.write(n, data, dataDisk, (byte)89);
				this.loaded[n] = true;
			}
			if (bl2) {
				Object entry;
				if (data == null) {
					entry = null;
				} else if (data.length > 136) {
					ByteArrayCodec copy = new ByteBufferCopier();
					copy.writeBytesAt(data, (byte)1);
					entry = copy;
				} else {
					entry = data;
				}
				this.cache[n] = entry;
			}
		}
	}

	/**
	 * hasFile, containsFile and isPresent differ only in the second value passed to
	 * getCachedEntry.
	 */
	public boolean hasFile(final int index) {
		return this.getCachedEntry(index, 257817313) != null;
	}

	public boolean containsFile(final int index) {
		return this.getCachedEntry(index, -1936035263) != null;
	}

	public boolean isPresent(final int index) {
		return this.getCachedEntry(index, -1092080064) != null;
	}

	/**
	 * Fifth copy of the initStatus steps without the guard.
	 */
	void resetPending() {
		this.loaded = new boolean[this.cache.length];
		for (int i = 0; i < this.loaded.length; ++i) {
			this.loaded[i] = false;
		}
		if (dataDisk == null) {
			this.state = -533203403;
		} else {
			this.pendingIndex = 1561442875;
			for (int i = 0; i < this.loaded.length; ++i) {
				if (this.fileSizes[i] > 0) {
					GroupLoader.loadGroup(i, dataDisk, this, 726469103);
					this.pendingIndex = i * -1561442875;
				}
			}
			if (483979533 * this.pendingIndex == -1) {
				this.state = -533203403;
			}
		}
	}

	/**
	 * Same average as getTotalPercent without the value guard: groups with a positive size are
	 * weighted as 100 each, and an archive with none gives 100.
	 */
	public int getAverageProgress() {
		int n = 0;
		int n2 = 0;
		for (int i = 0; i < this.cache.length; ++i) {
			if (this.fileSizes[i] > 0) {
				n += 100;
				n2 += this.getFileProgress(i, (byte)37);
			}
		}
		if (0 == n) {
			return 100;
		}
		return 100 * n2 / n;
	}

	/**
	 * Uses the raw archiveId parameter rather than the encoded field; only ids 0 to 20 are stored,
	 * and any other id is skipped.
	 */
	public void rl$init(final RSArchiveDisk dataDisk, final RSArchiveDisk indexDisk, final int archiveId, final boolean withID, final boolean crested, final boolean eager, final boolean partial) {
		// registers the archive in the client's lookup table
		if (archiveId >= 0 && archiveId < 21) {
			client.archives[archiveId] = this;
		}
	}

	/**
	 * Returns the decoded archive id, the same value this class passes to NetCacheQueue and
	 * RestThreadFactory.
	 */
	@Override
	public int getIndex() {
		return this.archiveId * 836085343;
	}

}
