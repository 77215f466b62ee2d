/*
 * Wraps a TrackedFile with a read-ahead block buffer and a write-behind scratch buffer so that
 * small reads and writes seldom reach the disk. Reads look in scratch first, then in blockBuffer,
 * then either read straight into the caller's array or refill blockBuffer. Any bytes that scratch
 * holds are laid over the result, because disk and blockBuffer may be stale. Writes either go into
 * scratch or, when larger than scratch, go straight to the store while patching blockBuffer;
 * flushing scratch likewise patches blockBuffer before emptying it. transferCount lets seeks be
 * skipped when the store already stands at the right offset. A static handler for widget drag and
 * key-trigger script opcodes, sharing no state with the file code, sits at the end.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.rs.api.RSBufferedFile;

/**
 * Random access file with a read-ahead block buffer and a write-behind scratch buffer.
 * Numeric fields are stored multiplied by fixed keys and decoded at each use.
 */
public class CachedRandomFile implements RSBufferedFile
{
	/**
	 * Offset the store was last moved to, plus every byte read or written since then. Comparing it
	 * with position lets writes, flushes and refills skip a seek. After any IOException it is set
	 * to a fixed value, so it no longer reflects where the store stands.
	 */
	long transferCount;
	/**
	 * Backing file; every disk access here goes through its seekTo, readBytes, writeBytes,
	 * fileSize and shutdown.
	 */
	TrackedFile store;
	/**
	 * Read-ahead copy of file bytes. Only the first bufferCount entries are valid, and they mirror
	 * the file range starting at bufferBase.
	 */
	byte[] blockBuffer;
	/**
	 * File offset of blockBuffer[0], set by the refill methods to the position at which they
	 * started reading.
	 */
	long bufferBase = 3522302884146721303L;
	/**
	 * Number of valid bytes in blockBuffer. Near end of file it can be smaller than the array, and
	 * it is zero right after construction.
	 */
	int bufferCount;
	/**
	 * Bytes written but not yet sent to the store, covering one unbroken file range that starts at
	 * scratchBase.
	 */
	byte[] scratch;
	/**
	 * File offset of scratch[0]. A decoded value of -1 is tested everywhere as "scratch holds
	 * nothing". The flush methods put back this same initial value.
	 */
	long scratchBase = 1307975412900267243L;
	/**
	 * Extent of scratch in use, measured from scratchBase. It only grows until a flush resets it
	 * to zero.
	 */
	int scratchLength = 0;
	/**
	 * Logical cursor. Every read and write starts here and moves it forward by the bytes delivered
	 * or accepted.
	 */
	long position;
	/**
	 * Upper bound for one readBytes call. The refill loops repeat the same literal instead of
	 * reading this field.
	 */
	final static int maxChunk = 200000000;
	/**
	 * Logical file size, raised whenever a write ends past it; size() and length(int) return it
	 * decoded.
	 */
	long length;
	/**
	 * Furthest offset the store has reached through writes; it starts at the file's size.
	 */
	long highWater;

	/**
	 * Both highWater and length begin at the store's current size. Because bufferCount starts at
	 * zero, no read is served from blockBuffer until a refill has run.
	 */
	public CachedRandomFile(TrackedFile file, int bufferSize, int scratchSize) throws IOException {
		store = file;
		length = (highWater = store.fileSize(1900819750) * -3863495289667580181L) * -5175077387631503589L;
		blockBuffer = new byte[bufferSize];
		scratch = new byte[scratchSize];
		position = 0L;
	}

	/**
	 * Pending scratch bytes are written before the store is shut down, so they reach it while it
	 * is still open.
	 */
	public void flushBuffer(int i) throws IOException {
		try {
			flushScratch(978727551);
			store.shutdown(-1877345153);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.c(" + ')');
		}
	}

	/**
	 * Only moves the cursor. No disk access happens until the next read or write, and offsets past
	 * the end are accepted; a later write there extends length. Negative offsets throw
	 * IOException.
	 */
	public void seekStart(long pos) throws IOException {
		try {
			if (pos < 0L)
				throw new IOException("");
			position = pos * -6881192117262733431L;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.p(" + ')');
		}
	}

	/**
	 * Fills buffer[offset, offset+count) from position. It throws ArrayIndexOutOfBoundsException,
	 * carrying the overshoot, if the range exceeds the array, and EOFException if bytes are still
	 * missing after disk, blockBuffer and scratch have all been tried.
	 */
	public void readChunk(byte[] buffer, int offset, int count) throws IOException {
		try {
			if (offset + count > buffer.length)
				throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
			// Fast path when the whole request lies inside scratch. For example, with scratchBase
			// 100, scratchLength 50, position 120 and count 30: 120 >= 100 and 150 <= 150, so
			// scratch[20..50) is copied and the disk is never touched.
			if (-1L != 7536993522266733629L * scratchBase && 1425249340355180217L * position >= 7536993522266733629L * scratchBase && count + position * 1425249340355180217L <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength) {
				System.arraycopy(scratch, (int) (position * 1425249340355180217L - 7536993522266733629L * scratchBase), buffer, offset, count);
				position += count * -6881192117262733431L;
				return;
			} else {
				// The original start offset, array offset and length are kept, because the scratch
				// overlay at the end must be placed against the request as first made, not against
				// what remains.
				long l = position * 1425249340355180217L;
				int startOffset = offset;
				int requested = count;
				// Serves a prefix from blockBuffer when position falls inside its valid range. For
				// example, with bufferBase 1000, bufferCount 500, position 1200 and count 400:
				// available = 500 - 200 = 300, so blockBuffer[200..500) is copied and 100 bytes
				// are left to read.
				if (position * 1425249340355180217L >= -9156886384138003879L * bufferBase && 1425249340355180217L * position < -863439335 * bufferCount + -9156886384138003879L * bufferBase) {
					int available = (int) (bufferCount * -863439335 - (position * 1425249340355180217L - -9156886384138003879L * bufferBase));
					if (available > count)
						available = count;
					System.arraycopy(blockBuffer, (int) (1425249340355180217L * position - bufferBase * -9156886384138003879L), buffer, offset, available);
					position += available * -6881192117262733431L;
					offset += available;
					count -= available;
				}
				// A remainder larger than the whole blockBuffer is read straight into the caller's
				// array, bypassing the buffer. The loop ends when the request is met or the store
				// reports -1 at end of file.
				if (count > blockBuffer.length) {
					store.seekTo(position * 1425249340355180217L);
					transferCount = position * 6710586363809743531L;
					int read;
					for (; count > 0; count -= read) {
						read = store.readBytes(buffer, offset, count, (byte) 0);
						if (-1 == read)
							break;
						transferCount += read * -1204299545870822781L;
						position += -6881192117262733431L * read;
						offset += read;
					}
				} else if (count > 0) {
					refillBuffer(1494356104);
					int available = count;
					if (available > bufferCount * -863439335)
						available = bufferCount * -863439335;
					System.arraycopy(blockBuffer, 0, buffer, offset, available);
					offset += available;
					count -= available;
					position += -6881192117262733431L * available;
				}
				// Scratch bytes are newer than anything on disk, so they must override what was
				// read. Bytes the disk could not supply between the current position and
				// scratchBase are zero-filled. For example, with a 100-byte file, scratchBase 120,
				// and a read of 40 at 90: disk gives 90..100, offsets 100..120 become zeros, and
				// the overlay then supplies 120..130.
				if (-1L != 7536993522266733629L * scratchBase) {
					int zeroEnd;
					if (7536993522266733629L * scratchBase > 1425249340355180217L * position && count > 0) {
						zeroEnd = (int) (7536993522266733629L * scratchBase - position * 1425249340355180217L) + offset;
						if (zeroEnd > count + offset)
							zeroEnd = offset + count;
						for (; offset < zeroEnd; offset++) {
							buffer[offset] = (byte) 0;
							count--;
							position += -6881192117262733431L;
						}
					}
					// Computes the intersection of the request [l, l+requested) with the scratch
					// range [scratchBase, scratchBase+scratchLength). A value of -1 means that
					// side found no overlap.
					long overlapStart = -1L;
					long overlapEnd = -1L;
					if (7536993522266733629L * scratchBase >= l && scratchBase * 7536993522266733629L < requested + l)
						overlapStart = 7536993522266733629L * scratchBase;
					else if (l >= scratchBase * 7536993522266733629L && l < 7536993522266733629L * scratchBase + scratchLength * 1232611171)
						overlapStart = l;
					if (1232611171 * scratchLength + scratchBase * 7536993522266733629L > l && scratchLength * 1232611171 + scratchBase * 7536993522266733629L <= l + requested)
						overlapEnd = scratchLength * 1232611171 + scratchBase * 7536993522266733629L;
					else if (requested + l > scratchBase * 7536993522266733629L && requested + l <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength)
						overlapEnd = requested + l;
					if (overlapStart > -1L && overlapEnd > overlapStart) {
						System.arraycopy(scratch, (int) (overlapStart - 7536993522266733629L * scratchBase), buffer, startOffset + (int) (overlapStart - l), (int) (overlapEnd - overlapStart));
						// When the overlay reaches past where reading stopped, those bytes count
						// as delivered: count shrinks and position jumps to the end of the
						// overlap.
						if (overlapEnd > 1425249340355180217L * position) {
							count = (int) (count - (overlapEnd - position * 1425249340355180217L));
							position = -6881192117262733431L * overlapEnd;
						}
					}
				}
			}
		} catch (IOException ioexception) {
			// position keeps whatever advance happened before the failure; only transferCount is
			// reset before the exception is passed on.
			transferCount = 1204299545870822781L;
			throw ioexception;
		}
		// Any count still positive means the range could not be fully supplied.
		if (count > 0)
			throw new EOFException();
	}

	/**
	 * Reads buffer.length bytes from position into the whole array. Runtime exceptions are
	 * rewrapped with a tag by Rectangle.wrapException.
	 */
	public void readAll(byte[] buffer, byte mode) throws IOException {
		try {
			readInternal(buffer, 0, buffer.length, (byte) -37);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.n(" + ')');
		}
	}

	/**
	 * Follows the same steps as readChunk, with mode checks inserted around each step. The shown
	 * callers pass -37 and -8, so none of the mode == 1 exits fire for them. The labeled blocks
	 * act like if/else-if: break takes the first matching case.
	 */
	public void readInternal(byte[] buffer, int offset, int count, byte mode) throws IOException {
		try {
			try {
				if (offset + count > buffer.length) {
					if (mode == 1)
						return;
					throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
				}
				if (-1L != 7536993522266733629L * scratchBase) {
					if (mode == 1)
						return;
					if (1425249340355180217L * position >= 7536993522266733629L * scratchBase) {
						if (mode == 1)
							throw new IllegalStateException();
						if (count + position * 1425249340355180217L <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength) {
							if (mode == 1)
								return;
							System.arraycopy(scratch, (int) (position * 1425249340355180217L - 7536993522266733629L * scratchBase), buffer, offset, count);
							position += count * -6881192117262733431L;
							return;
						}
					}
				}
				// These three locals keep the request as first made, for the scratch overlay
				// placement further down.
				long l = position * 1425249340355180217L;
				int startOffset = offset;
				int requested = count;
				if (position * 1425249340355180217L >= -9156886384138003879L * bufferBase) {
					if (mode == 1)
						throw new IllegalStateException();
					if (1425249340355180217L * position < -863439335 * bufferCount + -9156886384138003879L * bufferBase) {
						if (mode == 1)
							throw new IllegalStateException();
						int available = (int) (bufferCount * -863439335 - (position * 1425249340355180217L - -9156886384138003879L * bufferBase));
						if (available > count) {
							if (mode == 1)
								return;
							available = count;
						}
						System.arraycopy(blockBuffer, (int) (1425249340355180217L * position - bufferBase * -9156886384138003879L), buffer, offset, available);
						position += available * -6881192117262733431L;
						offset += available;
						count -= available;
					}
				}
				// Large remainder: the store is always re-seeked here rather than trusting
				// transferCount, and the bytes go straight into the caller's array.
				if (count > blockBuffer.length) {
					if (mode == 1)
						throw new IllegalStateException();
					store.seekTo(position * 1425249340355180217L);
					transferCount = position * 6710586363809743531L;
					int read;
					for (; count > 0; count -= read) {
						if (mode == 1)
							throw new IllegalStateException();
						read = store.readBytes(buffer, offset, count, (byte) 0);
						if (-1 == read) {
							if (mode == 1)
								throw new IllegalStateException();
							break;
						}
						transferCount += read * -1204299545870822781L;
						position += -6881192117262733431L * read;
						offset += read;
					}
				} else if (count > 0) {
					if (mode == 1)
						throw new IllegalStateException();
					refillBuffer(1784490163);
					int available = count;
					if (available > bufferCount * -863439335) {
						if (mode == 1)
							throw new IllegalStateException();
						available = bufferCount * -863439335;
					}
					System.arraycopy(blockBuffer, 0, buffer, offset, available);
					offset += available;
					count -= available;
					position += -6881192117262733431L * available;
				}
				// Same zero-fill and overlay as readChunk: gaps below scratchBase become zeros,
				// and scratch bytes overwrite the intersecting part of the request.
				if (-1L != 7536993522266733629L * scratchBase) {
					if (mode == 1)
						return;
					int zeroEnd;
					if (7536993522266733629L * scratchBase > 1425249340355180217L * position) {
						if (mode == 1)
							throw new IllegalStateException();
						if (count > 0) {
							zeroEnd = (int) (7536993522266733629L * scratchBase - position * 1425249340355180217L) + offset;
							if (zeroEnd > count + offset) {
								if (mode == 1)
									throw new IllegalStateException();
								zeroEnd = offset + count;
							}
							for (; offset < zeroEnd; offset++) {
								if (mode == 1)
									return;
								buffer[offset] = (byte) 0;
								count--;
								position += -6881192117262733431L;
							}
						}
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					// Picks the overlap start: scratchBase if it lies inside the request, else l
					// if l lies inside the scratch range, else -1.
					findStart: {
						if (7536993522266733629L * scratchBase >= l) {
							if (mode == 1)
								throw new IllegalStateException();
							if (scratchBase * 7536993522266733629L < requested + l) {
								if (mode == 1)
									return;
								overlapStart = 7536993522266733629L * scratchBase;
								break findStart;
							}
						}
						if (l >= scratchBase * 7536993522266733629L && l < scratchBase * 7536993522266733629L + scratchLength * 1232611171) {
							if (mode == 1)
								return;
							overlapStart = l;
						}
					}
					// Picks the overlap end: the scratch end if it lies inside the request, else
					// the request end if it lies inside scratch.
					findEnd: {
						if (1232611171 * scratchLength + scratchBase * 7536993522266733629L > l) {
							if (mode == 1)
								throw new IllegalStateException();
							if (scratchLength * 1232611171 + scratchBase * 7536993522266733629L <= l + requested) {
								if (mode == 1)
									return;
								overlapEnd = scratchLength * 1232611171 + scratchBase * 7536993522266733629L;
								break findEnd;
							}
						}
						if (requested + l > scratchBase * 7536993522266733629L) {
							if (mode == 1)
								return;
							if (requested + l <= 7536993522266733629L * scratchBase + 1232611171 * scratchLength) {
								if (mode == 1)
									throw new IllegalStateException();
								overlapEnd = l + requested;
							}
						}
					}
					if (overlapStart > -1L && overlapEnd > overlapStart) {
						if (mode == 1)
							throw new IllegalStateException();
						System.arraycopy(scratch, (int) (overlapStart - 7536993522266733629L * scratchBase), buffer, startOffset + (int) (overlapStart - l), (int) (overlapEnd - overlapStart));
						if (overlapEnd > 1425249340355180217L * position) {
							if (mode == 1)
								throw new IllegalStateException();
							count = (int) (count - (overlapEnd - position * 1425249340355180217L));
							position = -6881192117262733431L * overlapEnd;
						}
					}
				}
			} catch (IOException ioexception) {
				transferCount = 1204299545870822781L;
				throw ioexception;
			}
			// Bytes still owed after every source has been tried become EOFException; all runtime
			// failures in this method are rewrapped below.
			if (count > 0) {
				if (mode == 1)
					throw new IllegalStateException();
				throw new EOFException();
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.k(" + ')');
		}
	}

	/**
	 * Same as seekStart: rejects negative offsets with IOException and otherwise only moves the
	 * cursor.
	 */
	public void seekTo(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException("");
		position = pos * -6881192117262733431L;
	}

	/**
	 * Same write steps as writeBytes, with mode checks placed around each step and runtime
	 * exceptions rewrapped with a tag.
	 */
	public void writeInternal(byte[] buffer, int offset, int count, byte mode) throws IOException {
		try {
			try {
				if (count + 1425249340355180217L * position > 5122037250960710265L * length) {
					if (mode != 1)
						throw new IllegalStateException();
					length = -6766138437413736503L * (count + 1425249340355180217L * position);
				}
				// Scratch must hold one unbroken range, so a write starting before scratchBase, or
				// past the end of the scratch data, flushes it first.
				if (7536993522266733629L * scratchBase != -1L) {
					if (mode != 1)
						throw new IllegalStateException();
					if (position * 1425249340355180217L < 7536993522266733629L * scratchBase || position * 1425249340355180217L > scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
						flushScratch(574772903);
				}
				if (scratchBase * 7536993522266733629L != -1L) {
					if (mode != 1)
						return;
					if (count + position * 1425249340355180217L > scratchBase * 7536993522266733629L + scratch.length) {
						if (mode != 1)
							throw new IllegalStateException();
						int fitting = (int) (scratch.length - (1425249340355180217L * position - 7536993522266733629L * scratchBase));
						System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L), fitting);
						position += fitting * -6881192117262733431L;
						offset += fitting;
						count -= fitting;
						scratchLength = 1446154827 * scratch.length;
						flushScratch(1423413925);
					}
				}
				// Writes larger than scratch go straight to the store, and any part of blockBuffer
				// they overlap is patched after the write.
				if (count > scratch.length) {
					if (1425249340355180217L * position != 4478787705168841771L * transferCount) {
						store.seekTo(1425249340355180217L * position);
						transferCount = position * 6710586363809743531L;
					}
					store.writeBytes(buffer, offset, count, -2006988825);
					transferCount += count * -1204299545870822781L;
					if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater) {
						if (mode != 1)
							throw new IllegalStateException();
						highWater = transferCount * 5162731110146295161L;
					}
					long l = -1L;
					long overlapEnd = -1L;
					findStart: {
						if (1425249340355180217L * position >= bufferBase * -9156886384138003879L) {
							if (mode != 1)
								throw new IllegalStateException();
							if (position * 1425249340355180217L < bufferBase * -9156886384138003879L + bufferCount * -863439335) {
								if (mode != 1)
									throw new IllegalStateException();
								l = position * 1425249340355180217L;
								break findStart;
							}
						}
						if (bufferBase * -9156886384138003879L >= position * 1425249340355180217L) {
							if (mode != 1)
								throw new IllegalStateException();
							if (-9156886384138003879L * bufferBase < position * 1425249340355180217L + count)
								l = bufferBase * -9156886384138003879L;
						}
					}
					findEnd: {
						if (count + position * 1425249340355180217L > bufferBase * -9156886384138003879L) {
							if (mode != 1)
								return;
							if (1425249340355180217L * position + count <= -9156886384138003879L * bufferBase + bufferCount * -863439335) {
								if (mode != 1)
									throw new IllegalStateException();
								overlapEnd = count + position * 1425249340355180217L;
								break findEnd;
							}
						}
						if (bufferBase * -9156886384138003879L + -863439335 * bufferCount > 1425249340355180217L * position) {
							if (mode != 1)
								throw new IllegalStateException();
							if (-9156886384138003879L * bufferBase + bufferCount * -863439335 <= 1425249340355180217L * position + count) {
								if (mode != 1)
									return;
								overlapEnd = -863439335 * bufferCount + bufferBase * -9156886384138003879L;
							}
						}
					}
					if (l > -1L) {
						if (mode != 1)
							throw new IllegalStateException();
						if (overlapEnd > l)
							System.arraycopy(buffer, (int) (l + offset - position * 1425249340355180217L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
					}
					position += count * -6881192117262733431L;
				} else {
					// Small writes are copied into scratch; a fresh range starts at position when
					// scratch is empty.
					if (count <= 0)
						return;
					if (7536993522266733629L * scratchBase == -1L) {
						if (mode != 1)
							return;
						scratchBase = 4840484969991315501L * position;
					}
					System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - 7536993522266733629L * scratchBase), count);
					position += -6881192117262733431L * count;
					if (position * 1425249340355180217L - scratchBase * 7536993522266733629L > 1232611171 * scratchLength) {
						if (mode != 1)
							return;
						scratchLength = 1446154827 * (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L);
					}
				}
			} catch (IOException ioexception) {
				transferCount = 1204299545870822781L;
				throw ioexception;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.s(" + ')');
		}
	}

	/**
	 * Writes the scratch range to the store at scratchBase, raises highWater if needed, and copies
	 * the same bytes into any overlapping part of blockBuffer so later buffered reads are not
	 * stale. It then marks scratch empty. Every shown caller passes a value above -772558915, so
	 * the guarded branches are not taken from them.
	 */
	void flushScratch(int i) throws IOException {
		try {
			if (-1L != 7536993522266733629L * scratchBase) {
				if (i <= -772558915)
					throw new IllegalStateException();
				// The seek is skipped when the last transfer already left the store at
				// scratchBase, as happens with back-to-back appends.
				if (7536993522266733629L * scratchBase != 4478787705168841771L * transferCount) {
					if (i <= -772558915)
						return;
					store.seekTo(scratchBase * 7536993522266733629L);
					transferCount = scratchBase * 3354643082508229943L;
				}
				store.writeBytes(scratch, 0, 1232611171 * scratchLength, 1213629502);
				transferCount += -2920269263475401303L * scratchLength;
				if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater) {
					if (i <= -772558915)
						throw new IllegalStateException();
					highWater = transferCount * 5162731110146295161L;
				}
				long l = -1L;
				long overlapEnd = -1L;
				// Start of the scratch/blockBuffer intersection: scratchBase if it lies inside the
				// buffered range, else bufferBase if that lies inside the scratch range.
				findStart: {
					if (scratchBase * 7536993522266733629L >= bufferBase * -9156886384138003879L) {
						if (i <= -772558915)
							throw new IllegalStateException();
						if (scratchBase * 7536993522266733629L < -863439335 * bufferCount + bufferBase * -9156886384138003879L) {
							if (i <= -772558915)
								throw new IllegalStateException();
							l = scratchBase * 7536993522266733629L;
							break findStart;
						}
					}
					if (bufferBase * -9156886384138003879L >= scratchBase * 7536993522266733629L) {
						if (i <= -772558915)
							throw new IllegalStateException();
						if (bufferBase * -9156886384138003879L < scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
							l = -9156886384138003879L * bufferBase;
					}
				}
				// End of the intersection: the scratch end if it falls within the buffered range,
				// else the buffer end if that falls within scratch. A value of -1 leaves
				// blockBuffer untouched.
				findEnd: {
					if (7536993522266733629L * scratchBase + scratchLength * 1232611171 > -9156886384138003879L * bufferBase) {
						if (i <= -772558915)
							throw new IllegalStateException();
						if (7536993522266733629L * scratchBase + 1232611171 * scratchLength <= -863439335 * bufferCount + bufferBase * -9156886384138003879L) {
							if (i <= -772558915)
								throw new IllegalStateException();
							overlapEnd = scratchBase * 7536993522266733629L + 1232611171 * scratchLength;
							break findEnd;
						}
					}
					if (-9156886384138003879L * bufferBase + -863439335 * bufferCount > 7536993522266733629L * scratchBase) {
						if (i <= -772558915)
							throw new IllegalStateException();
						if (-9156886384138003879L * bufferBase + -863439335 * bufferCount <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength)
							overlapEnd = -863439335 * bufferCount + -9156886384138003879L * bufferBase;
					}
				}
				if (l > -1L) {
					if (i <= -772558915)
						throw new IllegalStateException();
					if (overlapEnd > l) {
						if (i <= -772558915)
							throw new IllegalStateException();
						System.arraycopy(scratch, (int) (l - scratchBase * 7536993522266733629L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
					}
				}
				// Restores the initial field values, so later checks see scratch as empty.
				scratchBase = 1307975412900267243L;
				scratchLength = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.q(" + ')');
		}
	}

	/**
	 * Same as flushBuffer: pending scratch is written before the store is shut down.
	 */
	public void flushAll() throws IOException {
		flushScratch(-409167625);
		store.shutdown(-1877345153);
	}

	/**
	 * Reloads blockBuffer from position: clears bufferCount, seeks only if transferCount
	 * disagrees, records position as bufferBase, then reads until the array is full or the store
	 * returns -1. Each read asks for at most 200000000 bytes, so a huge buffer fills over several
	 * reads.
	 */
	void loadBlock() throws IOException {
		bufferCount = 0;
		if (transferCount * 4478787705168841771L != 1425249340355180217L * position) {
			store.seekTo(position * 1425249340355180217L);
			transferCount = position * 6710586363809743531L;
		}
		bufferBase = position * 113159283973927777L;
		while (bufferCount * -863439335 < blockBuffer.length) {
			int chunk = blockBuffer.length - -863439335 * bufferCount;
			if (chunk > 200000000)
				chunk = 200000000;
			int read = store.readBytes(blockBuffer, -863439335 * bufferCount, chunk, (byte) 0);
			if (-1 == read)
				break;
			transferCount += -1204299545870822781L * read;
			bufferCount += read * 472647209;
		}
	}

	/**
	 * Same as seekStart: rejects negative offsets with IOException and otherwise only moves the
	 * cursor.
	 */
	public void seekAbsolute(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException("");
		position = pos * -6881192117262733431L;
	}

	/**
	 * Accepts count bytes at position. Nothing reaches disk unless scratch overflows or the write
	 * is larger than scratch.
	 */
	public void writeChunk(byte[] buffer, int offset, int count) throws IOException {
		try {
			// Grows the logical size. For example, with length 1000, position 990 and count 20,
			// length becomes 1010.
			if (count + 1425249340355180217L * position > 5122037250960710265L * length)
				length = -6766138437413736503L * (count + 1425249340355180217L * position);
			// A position exactly at the end of the scratch data counts as an append and keeps the
			// scratch contents. A position anywhere outside that range flushes scratch first.
			if (7536993522266733629L * scratchBase != -1L) {
				if (position * 1425249340355180217L < 7536993522266733629L * scratchBase || position * 1425249340355180217L > scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
					flushScratch(2068399871);
			}
			// Fills scratch to capacity and flushes it when the write would overflow. For example,
			// with scratch.length 512, scratchBase 0, position 500 and count 100: 12 bytes fit,
			// scratch is flushed full, and the other 88 continue from 512.
			if (scratchBase * 7536993522266733629L != -1L) {
				if (count + position * 1425249340355180217L > scratchBase * 7536993522266733629L + scratch.length) {
					int fitting = (int) (scratch.length - (1425249340355180217L * position - 7536993522266733629L * scratchBase));
					System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L), fitting);
					position += fitting * -6881192117262733431L;
					offset += fitting;
					count -= fitting;
					scratchLength = 1446154827 * scratch.length;
					flushScratch(686058189);
				}
			}
			// The write goes straight to the store when even an empty scratch could not hold it.
			if (count > scratch.length) {
				if (1425249340355180217L * position != 4478787705168841771L * transferCount) {
					store.seekTo(1425249340355180217L * position);
					transferCount = position * 6710586363809743531L;
				}
				store.writeBytes(buffer, offset, count, -2061179135);
				transferCount += count * -1204299545870822781L;
				if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater)
					highWater = transferCount * 5162731110146295161L;
				// Patches blockBuffer where the written range overlaps it, so buffered reads see
				// the new bytes. For example, with bufferBase 0, bufferCount 100, and 600 bytes
				// written at 80: the overlap is 80..100, and 20 bytes land in
				// blockBuffer[80..100).
				long l = -1L;
				long overlapEnd = -1L;
				if (1425249340355180217L * position >= bufferBase * -9156886384138003879L && position * 1425249340355180217L < bufferBase * -9156886384138003879L + bufferCount * -863439335)
					l = position * 1425249340355180217L;
				else if (bufferBase * -9156886384138003879L >= position * 1425249340355180217L && -9156886384138003879L * bufferBase < position * 1425249340355180217L + count)
					l = bufferBase * -9156886384138003879L;
				if (count + position * 1425249340355180217L > bufferBase * -9156886384138003879L && 1425249340355180217L * position + count <= -9156886384138003879L * bufferBase + bufferCount * -863439335)
					overlapEnd = count + position * 1425249340355180217L;
				else if (bufferBase * -9156886384138003879L + -863439335 * bufferCount > 1425249340355180217L * position && -9156886384138003879L * bufferBase + bufferCount * -863439335 <= 1425249340355180217L * position + count)
					overlapEnd = -863439335 * bufferCount + bufferBase * -9156886384138003879L;
				if (l > -1L && overlapEnd > l)
					System.arraycopy(buffer, (int) (l + offset - position * 1425249340355180217L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
				// position is advanced only after the overlap math, which relies on the pre-write
				// offset.
				position += count * -6881192117262733431L;
			} else {
				if (count <= 0)
					return;
				// An empty scratch starts a new range at the current position.
				if (7536993522266733629L * scratchBase == -1L)
					scratchBase = 4840484969991315501L * position;
				System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - 7536993522266733629L * scratchBase), count);
				position += -6881192117262733431L * count;
				// scratchLength only grows. Rewriting bytes already inside the range leaves it
				// unchanged.
				if (position * 1425249340355180217L - scratchBase * 7536993522266733629L > 1232611171 * scratchLength)
					scratchLength = 1446154827 * (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L);
			}
		} catch (IOException ioexception) {
			// The bytes already placed in scratch stay there; only transferCount is reset before
			// rethrowing.
			transferCount = 1204299545870822781L;
			throw ioexception;
		}
	}

	/**
	 * Same as seekStart: rejects negative offsets with IOException and otherwise only moves the
	 * cursor.
	 */
	public void seekIndex(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException("");
		position = pos * -6881192117262733431L;
	}

	/**
	 * Same flush as flushScratch without the guard parameter: write scratch at scratchBase, patch
	 * the overlapping part of blockBuffer, then mark scratch empty. It does nothing when scratch
	 * holds nothing.
	 */
	void commitScratch() throws IOException {
		if (-1L != 7536993522266733629L * scratchBase) {
			if (7536993522266733629L * scratchBase != 4478787705168841771L * transferCount) {
				store.seekTo(scratchBase * 7536993522266733629L);
				transferCount = scratchBase * 3354643082508229943L;
			}
			store.writeBytes(scratch, 0, 1232611171 * scratchLength, 947336691);
			transferCount += -2920269263475401303L * scratchLength;
			if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater)
				highWater = transferCount * 5162731110146295161L;
			long l = -1L;
			long overlapEnd = -1L;
			if (scratchBase * 7536993522266733629L >= bufferBase * -9156886384138003879L && scratchBase * 7536993522266733629L < -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				l = scratchBase * 7536993522266733629L;
			else if (bufferBase * -9156886384138003879L >= scratchBase * 7536993522266733629L && bufferBase * -9156886384138003879L < scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
				l = -9156886384138003879L * bufferBase;
			if (7536993522266733629L * scratchBase + scratchLength * 1232611171 > -9156886384138003879L * bufferBase && 7536993522266733629L * scratchBase + 1232611171 * scratchLength <= -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				overlapEnd = scratchBase * 7536993522266733629L + 1232611171 * scratchLength;
			else if (-9156886384138003879L * bufferBase + -863439335 * bufferCount > 7536993522266733629L * scratchBase && -9156886384138003879L * bufferBase + -863439335 * bufferCount <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength)
				overlapEnd = -863439335 * bufferCount + -9156886384138003879L * bufferBase;
			if (l > -1L && overlapEnd > l)
				System.arraycopy(scratch, (int) (l - scratchBase * 7536993522266733629L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
			scratchBase = 1307975412900267243L;
			scratchLength = 0;
		}
	}

	/**
	 * Returns the decoded logical size, which counts bytes still waiting in scratch.
	 */
	public long size() {
		return length * 5122037250960710265L;
	}

	/**
	 * Reads buffer.length bytes from position into the whole array, with the same steps and errors
	 * as readInternal.
	 */
	public void readBytes(byte[] buffer) throws IOException {
		readInternal(buffer, 0, buffer.length, (byte) -8);
	}

	/**
	 * Same steps as readChunk: scratch fast path, blockBuffer prefix, direct read or refill, then
	 * zero-fill and scratch overlay. A shortfall throws EOFException.
	 */
	public void readPartial(byte[] buffer, int offset, int count) throws IOException {
		try {
			if (offset + count > buffer.length)
				throw new ArrayIndexOutOfBoundsException(offset + count - buffer.length);
			if (-1L != 7536993522266733629L * scratchBase && 1425249340355180217L * position >= 7536993522266733629L * scratchBase && count + position * 1425249340355180217L <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength) {
				System.arraycopy(scratch, (int) (position * 1425249340355180217L - 7536993522266733629L * scratchBase), buffer, offset, count);
				position += count * -6881192117262733431L;
				return;
			} else {
				long l = position * 1425249340355180217L;
				int startOffset = offset;
				int requested = count;
				if (position * 1425249340355180217L >= -9156886384138003879L * bufferBase && 1425249340355180217L * position < -863439335 * bufferCount + -9156886384138003879L * bufferBase) {
					int available = (int) (bufferCount * -863439335 - (position * 1425249340355180217L - -9156886384138003879L * bufferBase));
					if (available > count)
						available = count;
					System.arraycopy(blockBuffer, (int) (1425249340355180217L * position - bufferBase * -9156886384138003879L), buffer, offset, available);
					position += available * -6881192117262733431L;
					offset += available;
					count -= available;
				}
				if (count > blockBuffer.length) {
					store.seekTo(position * 1425249340355180217L);
					transferCount = position * 6710586363809743531L;
					int read;
					for (; count > 0; count -= read) {
						read = store.readBytes(buffer, offset, count, (byte) 0);
						if (-1 == read)
							break;
						transferCount += read * -1204299545870822781L;
						position += -6881192117262733431L * read;
						offset += read;
					}
				} else if (count > 0) {
					refillBuffer(1407743248);
					int available = count;
					if (available > bufferCount * -863439335)
						available = bufferCount * -863439335;
					System.arraycopy(blockBuffer, 0, buffer, offset, available);
					offset += available;
					count -= available;
					position += -6881192117262733431L * available;
				}
				if (-1L != 7536993522266733629L * scratchBase) {
					int zeroEnd;
					if (7536993522266733629L * scratchBase > 1425249340355180217L * position && count > 0) {
						zeroEnd = (int) (7536993522266733629L * scratchBase - position * 1425249340355180217L) + offset;
						if (zeroEnd > count + offset)
							zeroEnd = offset + count;
						for (; offset < zeroEnd; offset++) {
							buffer[offset] = (byte) 0;
							count--;
							position += -6881192117262733431L;
						}
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					if (7536993522266733629L * scratchBase >= l && scratchBase * 7536993522266733629L < requested + l)
						overlapStart = 7536993522266733629L * scratchBase;
					else if (l >= scratchBase * 7536993522266733629L && l < 7536993522266733629L * scratchBase + scratchLength * 1232611171)
						overlapStart = l;
					if (1232611171 * scratchLength + scratchBase * 7536993522266733629L > l && scratchLength * 1232611171 + scratchBase * 7536993522266733629L <= l + requested)
						overlapEnd = scratchLength * 1232611171 + scratchBase * 7536993522266733629L;
					else if (requested + l > scratchBase * 7536993522266733629L && requested + l <= 7536993522266733629L * scratchBase + 1232611171 * scratchLength)
						overlapEnd = requested + l;
					if (overlapStart > -1L && overlapEnd > overlapStart) {
						System.arraycopy(scratch, (int) (overlapStart - 7536993522266733629L * scratchBase), buffer, startOffset + (int) (overlapStart - l), (int) (overlapEnd - overlapStart));
						if (overlapEnd > 1425249340355180217L * position) {
							count = (int) (count - (overlapEnd - position * 1425249340355180217L));
							position = -6881192117262733431L * overlapEnd;
						}
					}
				}
			}
		} catch (IOException ioexception) {
			transferCount = 1204299545870822781L;
			throw ioexception;
		}
		if (count > 0)
			throw new EOFException();
	}

	/**
	 * Same reload as loadBlock, with guarded exits. The shown callers pass 1494356104, 1784490163
	 * and 1407743248, all above 410278959, so those exits are not taken.
	 */
	void refillBuffer(int i) throws IOException {
		try {
			bufferCount = 0;
			if (transferCount * 4478787705168841771L != 1425249340355180217L * position) {
				store.seekTo(position * 1425249340355180217L);
				transferCount = position * 6710586363809743531L;
			}
			bufferBase = position * 113159283973927777L;
			while (bufferCount * -863439335 < blockBuffer.length) {
				if (i <= 410278959)
					throw new IllegalStateException();
				int chunk = blockBuffer.length - -863439335 * bufferCount;
				if (chunk > 200000000) {
					if (i <= 410278959)
						return;
					chunk = 200000000;
				}
				int read = store.readBytes(blockBuffer, -863439335 * bufferCount, chunk, (byte) 0);
				if (-1 != read) {
					transferCount += -1204299545870822781L * read;
					bufferCount += read * 472647209;
				} else {
					if (i <= 410278959)
						throw new IllegalStateException();
					break;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.w(" + ')');
		}
	}

	/**
	 * Same reload as loadBlock: bufferBase becomes position, and bufferCount becomes the number of
	 * bytes actually read.
	 */
	void fillBuffer() throws IOException {
		bufferCount = 0;
		if (transferCount * 4478787705168841771L != 1425249340355180217L * position) {
			store.seekTo(position * 1425249340355180217L);
			transferCount = position * 6710586363809743531L;
		}
		bufferBase = position * 113159283973927777L;
		while (bufferCount * -863439335 < blockBuffer.length) {
			int chunk = blockBuffer.length - -863439335 * bufferCount;
			if (chunk > 200000000)
				chunk = 200000000;
			int read = store.readBytes(blockBuffer, -863439335 * bufferCount, chunk, (byte) 0);
			if (-1 == read)
				break;
			transferCount += -1204299545870822781L * read;
			bufferCount += read * 472647209;
		}
	}

	/**
	 * Returns the same decoded logical size as size(); the parameter is not read.
	 */
	public long length(int i) {
		try {
			return length * 5122037250960710265L;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pr.f(" + ')');
		}
	}

	/**
	 * Same as seekStart: rejects negative offsets with IOException and otherwise only moves the
	 * cursor.
	 */
	public void seekPosition(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException("");
		position = pos * -6881192117262733431L;
	}

	/**
	 * Same write path as writeChunk: extend length, keep scratch contiguous, overflow into a
	 * flush, then write large data directly with blockBuffer patching, or stage small data in
	 * scratch.
	 */
	public void writeBytes(byte[] buffer, int offset, int count) throws IOException {
		try {
			if (count + 1425249340355180217L * position > 5122037250960710265L * length)
				length = -6766138437413736503L * (count + 1425249340355180217L * position);
			if (7536993522266733629L * scratchBase != -1L) {
				if (position * 1425249340355180217L < 7536993522266733629L * scratchBase || position * 1425249340355180217L > scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
					flushScratch(-693301330);
			}
			if (scratchBase * 7536993522266733629L != -1L) {
				if (count + position * 1425249340355180217L > scratchBase * 7536993522266733629L + scratch.length) {
					int fitting = (int) (scratch.length - (1425249340355180217L * position - 7536993522266733629L * scratchBase));
					System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L), fitting);
					position += fitting * -6881192117262733431L;
					offset += fitting;
					count -= fitting;
					scratchLength = 1446154827 * scratch.length;
					flushScratch(744027326);
				}
			}
			if (count > scratch.length) {
				if (1425249340355180217L * position != 4478787705168841771L * transferCount) {
					store.seekTo(1425249340355180217L * position);
					transferCount = position * 6710586363809743531L;
				}
				store.writeBytes(buffer, offset, count, -723824377);
				transferCount += count * -1204299545870822781L;
				if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater)
					highWater = transferCount * 5162731110146295161L;
				long l = -1L;
				long overlapEnd = -1L;
				if (1425249340355180217L * position >= bufferBase * -9156886384138003879L && position * 1425249340355180217L < bufferBase * -9156886384138003879L + bufferCount * -863439335)
					l = position * 1425249340355180217L;
				else if (bufferBase * -9156886384138003879L >= position * 1425249340355180217L && -9156886384138003879L * bufferBase < position * 1425249340355180217L + count)
					l = bufferBase * -9156886384138003879L;
				if (count + position * 1425249340355180217L > bufferBase * -9156886384138003879L && 1425249340355180217L * position + count <= -9156886384138003879L * bufferBase + bufferCount * -863439335)
					overlapEnd = count + position * 1425249340355180217L;
				else if (bufferBase * -9156886384138003879L + -863439335 * bufferCount > 1425249340355180217L * position && -9156886384138003879L * bufferBase + bufferCount * -863439335 <= 1425249340355180217L * position + count)
					overlapEnd = -863439335 * bufferCount + bufferBase * -9156886384138003879L;
				if (l > -1L && overlapEnd > l)
					System.arraycopy(buffer, (int) (l + offset - position * 1425249340355180217L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
				position += count * -6881192117262733431L;
			} else {
				if (count <= 0)
					return;
				if (7536993522266733629L * scratchBase == -1L)
					scratchBase = 4840484969991315501L * position;
				System.arraycopy(buffer, offset, scratch, (int) (1425249340355180217L * position - 7536993522266733629L * scratchBase), count);
				position += -6881192117262733431L * count;
				if (position * 1425249340355180217L - scratchBase * 7536993522266733629L > 1232611171 * scratchLength)
					scratchLength = 1446154827 * (int) (1425249340355180217L * position - scratchBase * 7536993522266733629L);
			}
		} catch (IOException ioexception) {
			transferCount = 1204299545870822781L;
			throw ioexception;
		}
	}

	/**
	 * Same flush-and-patch sequence as commitScratch.
	 */
	void closeFileCommit() throws IOException {
		if (-1L != 7536993522266733629L * scratchBase) {
			if (7536993522266733629L * scratchBase != 4478787705168841771L * transferCount) {
				store.seekTo(scratchBase * 7536993522266733629L);
				transferCount = scratchBase * 3354643082508229943L;
			}
			store.writeBytes(scratch, 0, 1232611171 * scratchLength, 154552988);
			transferCount += -2920269263475401303L * scratchLength;
			if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater)
				highWater = transferCount * 5162731110146295161L;
			long l = -1L;
			long overlapEnd = -1L;
			if (scratchBase * 7536993522266733629L >= bufferBase * -9156886384138003879L && scratchBase * 7536993522266733629L < -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				l = scratchBase * 7536993522266733629L;
			else if (bufferBase * -9156886384138003879L >= scratchBase * 7536993522266733629L && bufferBase * -9156886384138003879L < scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
				l = -9156886384138003879L * bufferBase;
			if (7536993522266733629L * scratchBase + scratchLength * 1232611171 > -9156886384138003879L * bufferBase && 7536993522266733629L * scratchBase + 1232611171 * scratchLength <= -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				overlapEnd = scratchBase * 7536993522266733629L + 1232611171 * scratchLength;
			else if (-9156886384138003879L * bufferBase + -863439335 * bufferCount > 7536993522266733629L * scratchBase && -9156886384138003879L * bufferBase + -863439335 * bufferCount <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength)
				overlapEnd = -863439335 * bufferCount + -9156886384138003879L * bufferBase;
			if (l > -1L && overlapEnd > l)
				System.arraycopy(scratch, (int) (l - scratchBase * 7536993522266733629L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
			scratchBase = 1307975412900267243L;
			scratchLength = 0;
		}
	}

	/**
	 * Same flush-and-patch sequence as commitScratch. Scratch is emptied afterward, and nothing is
	 * released beyond that.
	 */
	void releaseScratch() throws IOException {
		if (-1L != 7536993522266733629L * scratchBase) {
			if (7536993522266733629L * scratchBase != 4478787705168841771L * transferCount) {
				store.seekTo(scratchBase * 7536993522266733629L);
				transferCount = scratchBase * 3354643082508229943L;
			}
			store.writeBytes(scratch, 0, 1232611171 * scratchLength, 1704141623);
			transferCount += -2920269263475401303L * scratchLength;
			if (transferCount * 4478787705168841771L > 2959308071768893891L * highWater)
				highWater = transferCount * 5162731110146295161L;
			long l = -1L;
			long overlapEnd = -1L;
			if (scratchBase * 7536993522266733629L >= bufferBase * -9156886384138003879L && scratchBase * 7536993522266733629L < -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				l = scratchBase * 7536993522266733629L;
			else if (bufferBase * -9156886384138003879L >= scratchBase * 7536993522266733629L && bufferBase * -9156886384138003879L < scratchLength * 1232611171 + 7536993522266733629L * scratchBase)
				l = -9156886384138003879L * bufferBase;
			if (7536993522266733629L * scratchBase + scratchLength * 1232611171 > -9156886384138003879L * bufferBase && 7536993522266733629L * scratchBase + 1232611171 * scratchLength <= -863439335 * bufferCount + bufferBase * -9156886384138003879L)
				overlapEnd = scratchBase * 7536993522266733629L + 1232611171 * scratchLength;
			else if (-9156886384138003879L * bufferBase + -863439335 * bufferCount > 7536993522266733629L * scratchBase && -9156886384138003879L * bufferBase + -863439335 * bufferCount <= scratchBase * 7536993522266733629L + 1232611171 * scratchLength)
				overlapEnd = -863439335 * bufferCount + -9156886384138003879L * bufferBase;
			if (l > -1L && overlapEnd > l)
				System.arraycopy(scratch, (int) (l - scratchBase * 7536993522266733629L), blockBuffer, (int) (l - -9156886384138003879L * bufferBase), (int) (overlapEnd - l));
			scratchBase = 1307975412900267243L;
			scratchLength = 0;
		}
	}

	/**
	 * Pending scratch bytes go to the store before it is shut down.
	 */
	public void closeFile() throws IOException {
		flushScratch(1437256589);
		store.shutdown(-1877345153);
	}

	/**
	 * Runs one widget script opcode and returns 1 if it was handled here, 2 otherwise. Opcodes of
	 * 2000 and above first pop a widget id and have 1000 subtracted, so 2302 runs the 1302 handler
	 * on that widget. Lower opcodes act on one of two shared widgets chosen by active. Each
	 * "intStackSize -= 53690591" pops one int, and multiplying by 2002811679 gives the slot index.
	 */
	static int runScript(int i, ScriptContext context, boolean active, int guard) {
		try {
			int direct = 1;
			Widget2 widget;
			if (i >= 2000) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				i -= 1000;
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) 9566);
				direct = 0;
			} else
				widget = active ? TextureManager.sharedLoader : MenuAction2.activeComponent;
			if (i == 1300) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] - 1;
				if (index >= 0) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					if (index <= 9) {
						widget.setAction(index, ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], 1562946903);
						return 1;
					}
					if (guard == 1229584137)
						throw new IllegalStateException();
				}
				VarbitDefinition.cachedIndex -= 1053593547;
				return 1;
			}
			if (1301 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				ScriptStack.intStackSize -= 107381182;
				// Subtracts twice the single-pop step, consuming two ints used as the lookup
				// arguments for the drag parent.
				widget.dragParent = ArchiveRegistry.getWidget(ScriptStack.intStack[2002811679 * ScriptStack.intStackSize], ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1], (byte) -27);
				return 1;
			}
			if (i == 1302) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				Widget2 target = widget;
				boolean enabled;
				// Only an exact 1 enables the flag; any other popped value disables it.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				target.dragRenderBehaviour = enabled;
				return 1;
			}
			if (i == 1303) {
				// The popped value is stored multiplied by a key, matching how this field is kept.
				widget.dragDeadZone = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 1094587959;
				return 1;
			}
			if (1304 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				widget.dragDeadTime = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -40772137;
				return 1;
			}
			if (1305 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				widget.opBase = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				return 1;
			}
			if (i == 1306) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				widget.targetVerb = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
				return 1;
			}
			if (1307 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				// Drops the whole action list instead of clearing one slot.
				widget.actions = null;
				return 1;
			}
			if (i == 1308) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				Widget2 target = widget;
				boolean enabled;
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				target.scriptFlag = enabled;
				return 1;
			}
			if (1309 == i) {
				// Consumes one int and changes nothing.
				ScriptStack.intStackSize -= 53690591;
				return 1;
			}
			if (1350 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				byte[] keys = null;
				byte[] modifiers = null;
				int count;
				if (direct != 0) {
					// Reserves ten slots at once, ten times the single-pop step, then scans them
					// two at a time. For example, slots 65, 0, 66, 2, -1 stop the scan at count 4,
					// giving keys {65, 66} and modifiers {0, 2}. With no pairs, both arrays stay
					// null.
					ScriptStack.intStackSize -= 536905910;
					// values come in pairs; a negative value ends the list
					for (count = 0; count < 10; ) {
						if (guard == 1229584137)
							throw new IllegalStateException();
						if (ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + count] < 0) {
							if (guard == 1229584137)
								throw new IllegalStateException();
							break;
						}
						count += 2;
					}
					if (count > 0) {
						keys = new byte[count / 2];
						modifiers = new byte[count / 2];
						for (count -= 2; count >= 0; count -= 2) {
							if (guard == 1229584137)
								throw new IllegalStateException();
							keys[count / 2] = (byte) ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + count];
							modifiers[count / 2] = (byte) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + count + 1];
						}
					}
				} else {
					// The widget-id form always takes exactly one pair from two slots.
					ScriptStack.intStackSize -= 107381182;
					keys = (new byte[] { (byte) ScriptStack.intStack[ScriptStack.intStackSize * 2002811679] });
					modifiers = (new byte[] { (byte) ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1] });
				}
				// The trigger slot is popped 1-based; values 1 to 10 map to slots 0 to 9, and
				// anything else throws once the pairs are consumed.
				count = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] - 1;
				if (count >= 0) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					if (count <= 9) {
						ScriptVars.setKeyTriggers(widget, count, keys, modifiers, -1809332297);
						return 1;
					}
					if (guard == 1229584137)
						throw new IllegalStateException();
				}
				throw new RuntimeException();
			}
			if (i == 1351) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				ScriptStack.intStackSize -= 107381182;
				// Writes one key pair into the fixed slot 10, apart from the numbered slots 0 to
				// 9.
				ScriptVars.setKeyTriggers(widget, 10, (new byte[] { (byte) ScriptStack.intStack[ScriptStack.intStackSize * 2002811679] }), (new byte[] { (byte) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1] }), -1521993920);
				return 1;
			}
			if (1352 == i) {
				// Pops three values at once: a 1-based slot, then two numbers passed to setKeyRate
				// in order. A slot outside 1 to 10 throws.
				ScriptStack.intStackSize -= 161071773;
				int index = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679] - 1;
				int first = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
				int second = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2];
				if (index >= 0) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					if (index <= 9) {
						ScriptVars.setKeyRate(widget, index, first, second, -2077816818);
						return 1;
					}
					if (guard == 1229584137)
						throw new IllegalStateException();
				}
				throw new RuntimeException();
			}
			if (1353 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				// The arguments are evaluated left to right, so the first one receives the topmost
				// stack value and the second the one beneath it.
				ScriptVars.setKeyRate(widget, 10, ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], -1557332309);
				return 1;
			}
			if (1354 == i) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				ScriptStack.intStackSize -= 53690591;
				// The 1-based slot number is converted to 0 to 9; an out-of-range value throws
				// instead of being ignored.
				int index = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679] - 1;
				if (index >= 0) {
					if (guard == 1229584137)
						throw new IllegalStateException();
					if (index <= 9) {
						WidgetOpsExtra.clearKeyTrigger(widget, index, -1682246374);
						return 1;
					}
					if (guard == 1229584137)
						throw new IllegalStateException();
				}
				throw new RuntimeException();
			}
			if (i == 1355) {
				if (guard == 1229584137)
					throw new IllegalStateException();
				// Clears the fixed slot 10 that opcodes 1351 and 1353 write to.
				WidgetOpsExtra.clearKeyTrigger(widget, 10, -1879383021);
				return 1;
			}
			// Not an opcode of this group. For opcodes of 2000 and above, the widget id has
			// already been popped by this point.
			return 2;
		} catch (RuntimeException runtimeexception) {
			// Every runtime failure, including the deliberate throws for bad slot numbers, is
			// rewrapped with a tag before leaving.
			throw Rectangle.wrapException(runtimeexception, "pr.q(" + ')');
		}
	}
}
