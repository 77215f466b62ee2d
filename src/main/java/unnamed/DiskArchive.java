/*
 * Stores and retrieves numbered files kept as chains of 520-byte sectors in a data file, found
 * through an index file that holds one 6-byte entry per file id. A read looks up the entry to get
 * the file's length and first sector, then follows each sector's header to the next sector. Before
 * it keeps the payload, it checks that the header names the same file id, the expected part number
 * and this archive's id. A write first rewrites the index entry, then walks the chain. In
 * overwrite mode it reuses the sectors of the existing chain until that chain ends, then appends
 * new sectors at the end of the data file. Every method that uses the static scratch buffer does
 * so while holding the lock on dataFile. An IOException from either file becomes a null or false
 * result rather than an exception.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.rs.api.RSArchiveDisk;

/**
 * One instance is bound to one archive id, one data file and one index file, all given to the
 * constructor.
 */
public final class DiskArchive implements RSArchiveDisk {

	/**
	 * Holds a scaled value. Every use multiplies it by -793154147, and the product is the upper
	 * bound on a file's length in bytes that reads accept and writes allow. The constructor
	 * replaces this initializer.
	 */
	int fileCount = 593462536;

	/**
	 * Sector n of this file starts at byte n*520. The same object is the lock for every read and
	 * write in this class.
	 */
	CachedRandomFile dataFile = null;

	/**
	 * Stores count and id after multiplying each by a constant. Every later use multiplies them by
	 * a different constant (archiveId by 654951377, fileCount by -793154147) instead of reading
	 * the fields directly.
	 */
	public DiskArchive(int id, CachedRandomFile dataFile, CachedRandomFile indexFile, int count)
	{
		this.fileCount = count * 1044611253;
		this.archiveId = id * -1372359375;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
	}

	/**
	 * Index file made of 6-byte entries, with the entry for id f at byte 6*f. Bytes 0-2 hold the
	 * file's length and bytes 3-5 its first sector, each as a big-endian number.
	 */
	CachedRandomFile indexFile = null;

	/**
	 * Always used as archiveId * 654951377. Writers store the low 8 bits of that product in each
	 * sector header. Reads compare the whole product with the stored byte (0-255), so only a
	 * product in that range can match.
	 */
	int archiveId;

	// Shared scratch buffer holding one 520-byte sector
	static byte[] buffer = new byte[520];

	static final int LIMIT = 25;

	/**
	 * Returns the archive id product as a decimal string. A RuntimeException is rethrown as
	 * whatever Rectangle.wrapException returns for it, tagged with a label.
	 */
	@Override
	public String toString()
	{
		try {
			return "" + archiveId * 654951377;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "nj.toString(" + ')');
		}
	}

	/**
	 * Returns the whole file as a new array, or null in these cases: the index has no complete
	 * entry for fileId, the stored length is above the limit, a sector link is 0 or points past
	 * the data file, a header does not match, or an IOException occurs. Example: a 1000-byte file
	 * with id 5 spans two sectors, 512 bytes from part 0 and 488 from part 1.
	 */
	public byte[] read(int fileId)
	{
		// The static buffer and the positions of both files are shared by every method here, so
		// the whole lookup and chain walk runs under this one lock.
		synchronized(dataFile)
		{
			try
			{
				// Entry fileId covers bytes 6*fileId to 6*fileId+5, so the index must be at least
				// 6+6*fileId bytes long. For example, id 10 needs 66 bytes.
				if(indexFile.length(374254096) < 6 + 6 * fileId)
					return null;
				indexFile.seekStart(fileId * 6);
				indexFile.readInternal(buffer, 0, 6, (byte) -16);
				int dataLen;
				int fileDataOffset;
				// Both values are 3-byte big-endian numbers. The length therefore cannot exceed
				// 16,777,215, and the start sector comes from bytes 3-5.
				dataLen = (buffer[2] & 0xff) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16));
				fileDataOffset = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
				// Three masked bytes can never give a negative number, so the effective test is
				// the upper bound taken from fileCount.
				if(dataLen >= 0 && dataLen <= -793154147 * fileCount)
				{
					// Writers never place data in sector 0, so a start of 0 means there is no
					// chain. A start beyond length/520 would lie past the data file.
					if(fileDataOffset <= 0 || fileDataOffset > dataFile.length(
						374254096) / 520L)
						return null;
					byte[] dst = new byte[dataLen];
					int dstOffset = 0;
					// part counts sectors from 0. It must equal the part number stored in each
					// header, so sectors linked out of order are rejected.
					for(int part = 0; dstOffset < dataLen; part++)
					{
						// A zero link while bytes are still missing means the chain ended early,
						// and the file counts as absent.
						if(fileDataOffset == 0)
							return null;
						dataFile.seekStart(fileDataOffset * 520L);
						int cmp_fileID;
						int cmp_partID;
						int nextBlock;
						int cmp_archiveID;
						// Ids above 65535 need a 4-byte id field, so their header is 10 bytes with
						// 510 payload bytes. Smaller ids use an 8-byte header with 512 payload
						// bytes. Both fill exactly one 520-byte sector.
						if(fileId > 65535)
						{
							// Only the last sector is short. For example, 700 bytes under a large
							// id are read as 510 and then 190.
							int len = dataLen - dstOffset;
							if(len > 510)
								len = 510;
							int headerLen = 10;
							// Header and payload come in one call, which is why the buffer holds a
							// full sector.
							dataFile.readInternal(buffer, 0, headerLen + len, (byte) 96);
							// Large-id header: bytes 0-3 are the file id, 4-5 the part, 6-8 the
							// next sector, and 9 the archive byte.
							cmp_fileID = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							cmp_partID = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextBlock = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							cmp_archiveID = buffer[9] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						else
						{
							int len = dataLen - dstOffset;
							if(len > 512)
								len = 512;
							int headerLen = 8;
							dataFile.readInternal(buffer, 0, len + headerLen, (byte) 101);
							// Small-id header: bytes 0-1 are the file id, 2-3 the part, 4-6 the
							// next sector, and 7 the archive byte.
							cmp_fileID = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							cmp_partID = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextBlock = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							cmp_archiveID = buffer[7] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						// A mismatch means the sector belongs to another file, part or archive.
						// The bytes copied so far are dropped along with dst.
						if(fileId != cmp_fileID || cmp_partID != part || archiveId * 654951377 != cmp_archiveID)
							return null;
						// A next link of 0 passes this check. If bytes are still missing, the zero
						// test at the top of the loop then returns null.
						if(nextBlock < 0 || nextBlock > dataFile.length(374254096) / 520L)
							return null;
						fileDataOffset = nextBlock;
					}
					// Each pass copies min(remaining, 510 or 512) bytes, so dst is exactly full
					// when the loop ends.
					return dst;
				}
				// Reached when the stored length is above the fileCount limit.
				return null;
			}
			catch(IOException ioexception)
			{
				return null;
			}
		}
	}

	/**
	 * Performs the same lookup and chain walk as read, with the same checks and results. Only the
	 * byte arguments passed to readInternal differ.
	 */
	public byte[] readFile(int fileId)
	{
		synchronized(dataFile)
		{
			try
			{
				// The same rule applies: the 6-byte entry must lie wholly inside the index file.
				if(indexFile.length(374254096) < 6 + 6 * fileId)
					return null;
				indexFile.seekStart(fileId * 6);
				indexFile.readInternal(buffer, 0, 6, (byte) -3);
				int dataLen;
				int fileDataOffset;
				dataLen = (buffer[2] & 0xff) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16));
				fileDataOffset = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
				if(dataLen >= 0 && dataLen <= -793154147 * fileCount)
				{
					if(fileDataOffset <= 0 || fileDataOffset > dataFile.length(
						374254096) / 520L)
						return null;
					byte[] dst = new byte[dataLen];
					int dstOffset = 0;
					for(int part = 0; dstOffset < dataLen; part++)
					{
						if(fileDataOffset == 0)
							return null;
						dataFile.seekStart(fileDataOffset * 520L);
						int cmp_fileID;
						int cmp_partID;
						int nextBlock;
						int cmp_archiveID;
						// The header is 10 bytes for ids above 65535 and 8 bytes otherwise, so
						// each sector carries 510 or 512 payload bytes.
						if(fileId > 65535)
						{
							int len = dataLen - dstOffset;
							if(len > 510)
								len = 510;
							int headerLen = 10;
							dataFile.readInternal(buffer, 0, headerLen + len, (byte) -71);
							cmp_fileID = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							cmp_partID = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextBlock = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							cmp_archiveID = buffer[9] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						else
						{
							int len = dataLen - dstOffset;
							if(len > 512)
								len = 512;
							int headerLen = 8;
							dataFile.readInternal(buffer, 0, len + headerLen, (byte) -64);
							cmp_fileID = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							cmp_partID = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextBlock = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							cmp_archiveID = buffer[7] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						// File id, part number and archive byte must all match, or the partial
						// result is discarded.
						if(fileId != cmp_fileID || cmp_partID != part || archiveId * 654951377 != cmp_archiveID)
							return null;
						if(nextBlock < 0 || nextBlock > dataFile.length(374254096) / 520L)
							return null;
						fileDataOffset = nextBlock;
					}
					return dst;
				}
				// Reached when the stored length is above the fileCount limit.
				return null;
			}
			catch(IOException ioexception)
			{
				return null;
			}
		}
	}

	/**
	 * Performs the same lookup and chain walk as read and readFile, with the same checks and
	 * results.
	 */
	public byte[] readFileData(int fileId)
	{
		synchronized(dataFile)
		{
			try
			{
				if(indexFile.length(374254096) < 6 + 6 * fileId)
					return null;
				indexFile.seekStart(fileId * 6);
				indexFile.readInternal(buffer, 0, 6, (byte) 116);
				int dataLen;
				int fileDataOffset;
				dataLen = (buffer[2] & 0xff) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16));
				fileDataOffset = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
				if(dataLen >= 0 && dataLen <= -793154147 * fileCount)
				{
					if(fileDataOffset <= 0 || fileDataOffset > dataFile.length(
						374254096) / 520L)
						return null;
					byte[] dst = new byte[dataLen];
					int dstOffset = 0;
					// Each pass consumes one sector, and part must equal the part number stored in
					// that sector's header.
					for(int part = 0; dstOffset < dataLen; part++)
					{
						if(fileDataOffset == 0)
							return null;
						dataFile.seekStart(fileDataOffset * 520L);
						int cmp_fileID;
						int cmp_partID;
						int nextBlock;
						int cmp_archiveID;
						if(fileId > 65535)
						{
							int len = dataLen - dstOffset;
							if(len > 510)
								len = 510;
							int headerLen = 10;
							dataFile.readInternal(buffer, 0, headerLen + len, (byte) 26);
							cmp_fileID = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							cmp_partID = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextBlock = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							cmp_archiveID = buffer[9] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						else
						{
							int len = dataLen - dstOffset;
							if(len > 512)
								len = 512;
							int headerLen = 8;
							dataFile.readInternal(buffer, 0, len + headerLen, (byte) -59);
							cmp_fileID = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							cmp_partID = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextBlock = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							cmp_archiveID = buffer[7] & 0xff;
							for(int i = headerLen; i < headerLen + len; i++)
								dst[dstOffset++] = buffer[i];
						}
						// File id, part number and archive byte must all match, or the method
						// returns null.
						if(fileId != cmp_fileID || cmp_partID != part || archiveId * 654951377 != cmp_archiveID)
							return null;
						if(nextBlock < 0 || nextBlock > dataFile.length(374254096) / 520L)
							return null;
						fileDataOffset = nextBlock;
					}
					return dst;
				}
				return null;
			}
			catch(IOException ioexception)
			{
				return null;
			}
		}
	}

	/**
	 * Writes len bytes of data under fileId. It first tries to reuse the file's existing sector
	 * chain. If that attempt returns false (no usable entry, a bad start, a mismatched header or
	 * an IOException), it writes the whole file again as a new chain appended to the data file.
	 * Returns true if either attempt succeeds.
	 */
	public boolean store(int fileId, byte[] data, int len)
	{
		synchronized(dataFile)
		{
			// Rejects a negative length or one above the fileCount limit. The message lists the
			// archive id product, the file id and the length.
			if(len < 0 || len > -793154147 * fileCount)
				throw new IllegalArgumentException("" + (654951377 * archiveId) + ',' + fileId + ',' + len);
			// Both flag values passed here are negative, so none of the flags >= 224 checks in
			// writeBlocks throw on this path.
			boolean bool = writeBlocks(fileId, data, len, true, (short) -21798);
			if(!bool)
				bool = writeBlocks(fileId, data, len, false, (short) -13913);
			return bool;
		}
	}

	/**
	 * Rewrites the index entry first, then writes sector by sector. With overwrite set, it reads
	 * each existing header to find the next sector and checks it as the readers do. Once the old
	 * chain gives a next link of 0, it switches to appending for the rest of the file. Returns
	 * false on a failed check or an IOException. A RuntimeException is rethrown through
	 * Rectangle.wrapException.
	 */
	boolean writeBlocks(int fileId, byte[] data, int length, boolean overwrite, short flags)
	{
		try
		{
			synchronized(dataFile)
			{
				try
				{
					int writeOffset;
					if(overwrite)
					{
						// Each flags >= 224 test throws IllegalStateException. Every caller shown
						// passes a negative short, so these tests do not fire for them.
						if(flags >= 224)
							throw new IllegalStateException();
						if(indexFile.length(374254096) < 6 + (fileId * 6)) {
							if(flags >= 224)
								throw new IllegalStateException();
							return false;
						}
						indexFile.seekStart(6 * fileId);
						indexFile.readInternal(buffer, 0, 6, (byte) 7);
						// Only bytes 3-5, the old start sector, are needed here. The old length is
						// replaced below.
						writeOffset = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
						// A start of 0 means there is no chain to reuse, so the overwrite attempt
						// fails and store falls back to appending.
						if(writeOffset <= 0)
							return false;
						if(flags >= 224)
							throw new IllegalStateException();
						if(writeOffset > dataFile.length(374254096) / 520L)
							return false;
					}
					else
					{
						// The append position is the data file's length rounded up to whole
						// sectors, so a partly written last sector is skipped. For example, a
						// length of 1040 gives sector 2 and a length of 1041 gives sector 3.
						writeOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
						// An empty data file gives 0, but sector 0 is never used, so writing
						// starts at sector 1.
						if(0 == writeOffset) {
							if(flags >= 224)
								throw new IllegalStateException();
							writeOffset = 1;
						}
					}
					// The new length and start sector go into the index before any sector is
					// written, each as a 3-byte big-endian number.
					buffer[0] = (byte) (length >> 16);
					buffer[1] = (byte) (length >> 8);
					buffer[2] = (byte) length;
					buffer[3] = (byte) (writeOffset >> 16);
					buffer[4] = (byte) (writeOffset >> 8);
					buffer[5] = (byte) writeOffset;
					indexFile.seekStart(fileId * 6);
					indexFile.writeInternal(buffer, 0, 6, (byte) 1);
					int bytesWritten = 0;
					// partID numbers sectors from 0 and goes into each header so readers can check
					// the order.
					for(int partID = 0; bytesWritten < length; partID++)
					{
						// Stays 0 unless an existing header supplies a link. A value of 0 triggers
						// allocation below.
						int nextBlock = 0;
						if(overwrite)
						{
							if(flags >= 224)
								throw new IllegalStateException();
							dataFile.seekStart(writeOffset * 520L);
							int cmp_fileID;
							int cmp_partID;
							int cmp_archiveID;
							if(fileId > 65535)
							{
								if(flags >= 224)
									throw new IllegalStateException();
								try
								{
									// Only the header is read, because the payload is about to be
									// overwritten in place. An EOFException here makes the method
									// return true.
									dataFile.readInternal(buffer, 0, 10, (byte) 88);
								}
								catch(EOFException eofexception)
								{
									return true;
								}
								cmp_fileID = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
								cmp_partID = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
								nextBlock = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
								cmp_archiveID = buffer[9] & 0xff;
							}
							else
							{
								try
								{
									dataFile.readInternal(buffer, 0, 8, (byte) -9);
								}
								catch(EOFException eofexception)
								{
									return true;
								}
								cmp_fileID = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
								cmp_partID = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
								nextBlock = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
								cmp_archiveID = buffer[7] & 0xff;
							}
							// These checks mirror the read side. The old sector must belong to
							// this file, part and archive, and its link must stay inside the data
							// file. Otherwise the overwrite attempt fails and store retries by
							// appending.
							if(fileId != cmp_fileID)
								return false;
							if(flags >= 224)
								throw new IllegalStateException();
							if(partID != cmp_partID)
								return false;
							if(flags >= 224)
								throw new IllegalStateException();
							if(cmp_archiveID != archiveId * 654951377) {
								if(flags >= 224)
									throw new IllegalStateException();
								return false;
							}
							if(nextBlock < 0)
								return false;
							if(flags >= 224)
								throw new IllegalStateException();
							if(nextBlock > dataFile.length(374254096) / 520L)
								return false;
						}
						// When the old chain has ended, or in append mode, overwrite turns off for
						// the remaining sectors and the next sector is the current end of the data
						// file.
						if(0 == nextBlock)
						{
							overwrite = false;
							nextBlock = (int) ((dataFile.length(374254096) + 519L) / 520L);
							if(0 == nextBlock)
								nextBlock++;
							// The current sector can itself be the one at the end of the file, not
							// yet written. With an empty data file, writeOffset is 1 and the
							// rounded end is also 1, so the link becomes 2 and the sector does not
							// point to itself. On the next pass the file is 1040 bytes, the
							// rounded end is 2, which equals writeOffset, so the link becomes 3.
							if(nextBlock == writeOffset)
								nextBlock++;
						}
						if(fileId > 65535)
						{
							// The last sector gets a next link of 0, which tells readers the chain
							// ends there. For example, 300 remaining bytes fit in one 510-byte
							// payload.
							if(length - bytesWritten <= 510)
								nextBlock = 0;
							buffer[0] = (byte) (fileId >> 24);
							buffer[1] = (byte) (fileId >> 16);
							buffer[2] = (byte) (fileId >> 8);
							buffer[3] = (byte) fileId;
							buffer[4] = (byte) (partID >> 8);
							buffer[5] = (byte) partID;
							buffer[6] = (byte) (nextBlock >> 16);
							buffer[7] = (byte) (nextBlock >> 8);
							buffer[8] = (byte) nextBlock;
							// Only the low 8 bits of the archive id product are stored.
							buffer[9] = (byte) (archiveId * 654951377);
							// The position must be set again, because reading the old header moved
							// it.
							dataFile.seekStart(writeOffset * 520L);
							dataFile.writeInternal(buffer, 0, 10, (byte) 1);
							int bytesAvailable = length - bytesWritten;
							if(bytesAvailable > 510) {
								if(flags >= 224)
									throw new IllegalStateException();
								bytesAvailable = 510;
							}
							// The payload follows the 10-byte header directly, so a full sector is
							// 10 + 510 = 520 bytes.
							dataFile.writeInternal(data, bytesWritten, bytesAvailable, (byte) 1);
							bytesWritten += bytesAvailable;
						}
						else
						{
							// For small ids the chain ends once 512 or fewer bytes remain.
							if(length - bytesWritten <= 512) {
								if(flags >= 224)
									throw new IllegalStateException();
								nextBlock = 0;
							}
							buffer[0] = (byte) (fileId >> 8);
							buffer[1] = (byte) fileId;
							buffer[2] = (byte) (partID >> 8);
							buffer[3] = (byte) partID;
							buffer[4] = (byte) (nextBlock >> 16);
							buffer[5] = (byte) (nextBlock >> 8);
							buffer[6] = (byte) nextBlock;
							buffer[7] = (byte) (archiveId * 654951377);
							dataFile.seekStart(writeOffset * 520L);
							dataFile.writeInternal(buffer, 0, 8, (byte) 1);
							int bytesAvailable = length - bytesWritten;
							if(bytesAvailable > 512) {
								if(flags >= 224)
									throw new IllegalStateException();
								bytesAvailable = 512;
							}
							// The 8-byte header plus up to 512 payload bytes fill the 520-byte
							// sector.
							dataFile.writeInternal(data, bytesWritten, bytesAvailable, (byte) 1);
							bytesWritten += bytesAvailable;
						}
						// Moves to the sector just linked. After the last sector this is 0, and
						// the loop ends because bytesWritten has reached length.
						writeOffset = nextBlock;
					}
					return true;
				}
				catch(IOException ioexception)
				{
					// An IOException fails this attempt. If this was the overwrite pass, store
					// then tries appending.
					return false;
				}
			}
		}
		catch(RuntimeException exception)
		{
			throw Rectangle.wrapException(exception, "nj.f(" + ')');
		}
	}

	/**
	 * Reads a file like read, but checks each sector's header before copying its payload. Returns
	 * null under the same conditions as read. Whenever flag is 1994607690 or more, one of the flag
	 * tests throws IllegalStateException. For a valid start sector, the test after the start
	 * checks always runs.
	 */
	public byte[] readFileWithFlag(int fileId, int flag)
	{
		try
		{
			synchronized(dataFile)
			{
				try
				{
					if(indexFile.length(374254096) < 6 + (6 * fileId))
						return null;
					indexFile.seekStart(fileId * 6);
					indexFile.readInternal(buffer, 0, 6, (byte) -4);
					int dataLen = (buffer[2] & 0xff) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16));
					int fileDataOffset = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
					if(dataLen < 0)
						return null;
					// The upper bound comes from fileCount, the same limit that the writers
					// enforce.
					if(dataLen > fileCount * -793154147)
					{
						if (flag >= 1994607690)
							throw new IllegalStateException();
						return null;
					}
					if(fileDataOffset <= 0)
						return null;
					if(flag >= 1994607690)
						throw new IllegalStateException();
					if(fileDataOffset > dataFile.length(374254096) / 520L) {
						if(flag >= 1994607690)
							throw new IllegalStateException();
						return null;
					}
					byte[] dst = new byte[dataLen];
					int dstOffset = 0;
					for(int part = 0; dstOffset < dataLen; part++)
					{
						if(0 == fileDataOffset) {
							if(flag >= 1994607690)
								throw new IllegalStateException();
							return null;
						}
						dataFile.seekStart(fileDataOffset * 520L);
						// len is the number of bytes still missing. It is capped to 510 or 512
						// inside the id branch.
						int len = dataLen - dstOffset;
						int headerLen;
						int cmp_fileID;
						int cmp_partID;
						int nextBlock;
						int cmp_archiveID;
						if(fileId > 65535)
						{
							if(len > 510)
							{
								if(flag >= 1994607690)
									throw new IllegalStateException();
								len = 510;
							}
							headerLen = 10;
							dataFile.readInternal(buffer, 0, headerLen + len, (byte) 31);
							cmp_fileID = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							cmp_partID = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextBlock = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							cmp_archiveID = buffer[9] & 0xff;
						}
						else
						{
							if(len > 512)
								len = 512;
							headerLen = 8;
							dataFile.readInternal(buffer, 0, len + headerLen, (byte) 39);
							cmp_fileID = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							cmp_partID = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextBlock = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							cmp_archiveID = buffer[7] & 0xff;
						}
						// The file id and the part number must match before the archive byte and
						// the link are examined.
						if(fileId != cmp_fileID || cmp_partID != part) {
							return null;
						}
						if(flag >= 1994607690)
							throw new IllegalStateException();
						if(archiveId * 654951377 != cmp_archiveID) {
							if(flag >= 1994607690)
								throw new IllegalStateException();
							return null;
						}
						if(nextBlock < 0)
							return null;
						// The link must point inside the data file, or the read stops with null.
						if(nextBlock > dataFile.length(374254096) / 520L) {
							if(flag >= 1994607690)
								throw new IllegalStateException();
							return null;
						}
						// Copying happens only after every header check passes, so a rejected
						// sector's payload never reaches dst.
						for(int i = headerLen; i < headerLen + len; i++) {
							if(flag >= 1994607690)
								throw new IllegalStateException();
							dst[dstOffset++] = buffer[i];
						}
						// A link of 0 here ends the loop only if all dataLen bytes are already in
						// dst.
						fileDataOffset = nextBlock;
					}
					return dst;
				}
				catch(IOException ioexception)
				{
					return null;
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw Rectangle.wrapException(exception, "nj.c(" + ')');
		}
	}

	/**
	 * Returns the same decimal string as toString, without the exception wrapping.
	 */
	public String getIdString()
	{
		return "" + archiveId * 654951377;
	}

	/**
	 * Returns the same string as getIdString.
	 */
	public String getIdKey()
	{
		return "" + archiveId * 654951377;
	}

	/**
	 * Uses the same algorithm as writeBlocks but has no flags parameter and no exception wrapping.
	 * It writes the index entry first, reuses the existing chain while overwrite holds, then
	 * appends. Returns false on a failed check or an IOException.
	 */
	boolean writeFile(int fId, byte[] data, int len, boolean overwrite)
	{
		synchronized (dataFile)
		{
			try
			{
				int startOffset;
				if (overwrite)
				{
					if (indexFile.length(374254096) < 6 + (fId * 6))
						return false;
					indexFile.seekStart(6 * fId);
					indexFile.readInternal(buffer, 0, 6, (byte) 68);
					startOffset = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (startOffset <= 0)
						return false;
					if (startOffset > dataFile.length(374254096) / 520L)
						return false;
				}
				else
				{
					// The data file's length is rounded up to whole sectors to find the append
					// point. Sector 0 is skipped when the file is empty.
					startOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
					if (0 == startOffset)
						startOffset = 1;
				}
				buffer[0] = (byte) (len >> 16);
				buffer[1] = (byte) (len >> 8);
				buffer[2] = (byte) len;
				buffer[3] = (byte) (startOffset >> 16);
				buffer[4] = (byte) (startOffset >> 8);
				buffer[5] = (byte) startOffset;
				indexFile.seekStart(fId * 6);
				indexFile.writeInternal(buffer, 0, 6, (byte) 1);
				int written = 0;
				// i is the part number written into each header, counting from 0.
				for (int i = 0; written < len; i++)
				{
					int nextOffset = 0;
					if (overwrite)
					{
						dataFile.seekStart(startOffset * 520L);
						int fileIdInBlock;
						int blockNoInBlock;
						int archiveIdInBlock;
						if (fId > 65535)
						{
							try
							{
								dataFile.readInternal(buffer, 0, 10, (byte) -101);
							}
							catch (EOFException eofexception)
							{
								// An EOFException while reading the old header makes the method
								// return true.
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							blockNoInBlock = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextOffset = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							archiveIdInBlock = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								dataFile.readInternal(buffer, 0, 8, (byte) 47);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							blockNoInBlock = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextOffset = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							archiveIdInBlock = buffer[7] & 0xff;
						}
						// The old sector must name this file, this part and this archive, and its
						// link must stay inside the data file.
						if (fId != fileIdInBlock)
							return false;
						if (i != blockNoInBlock)
							return false;
						if (archiveIdInBlock != archiveId * 654951377)
							return false;
						if (nextOffset < 0)
							return false;
						if (nextOffset > dataFile.length(374254096) / 520L)
							return false;
					}

					// When the old chain runs out, the method switches to appending for the rest
					// of the file.
					if (0 == nextOffset)
					{
						overwrite = false;
						nextOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
						if (0 == nextOffset)
							nextOffset++;
						// This keeps the new link from pointing at the sector being written, which
						// can be the end of the file itself.
						if (nextOffset == startOffset)
							nextOffset++;
					}
					if (fId > 65535)
					{
						// A link of 0 marks the last sector, used once the remaining bytes fit in
						// 510.
						if (len - written <= 510)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 24);
						buffer[1] = (byte) (fId >> 16);
						buffer[2] = (byte) (fId >> 8);
						buffer[3] = (byte) fId;
						buffer[4] = (byte) (i >> 8);
						buffer[5] = (byte) i;
						buffer[6] = (byte) (nextOffset >> 16);
						buffer[7] = (byte) (nextOffset >> 8);
						buffer[8] = (byte) nextOffset;
						buffer[9] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 10, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 510)
							toWrite = 510;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					else
					{
						// For small ids the last sector is reached when 512 or fewer bytes remain.
						if (len - written <= 512)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 8);
						buffer[1] = (byte) fId;
						buffer[2] = (byte) (i >> 8);
						buffer[3] = (byte) i;
						buffer[4] = (byte) (nextOffset >> 16);
						buffer[5] = (byte) (nextOffset >> 8);
						buffer[6] = (byte) nextOffset;
						buffer[7] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 8, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 512)
							toWrite = 512;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					// Moves to the sector just linked. A value of 0 occurs only after the final
					// sector.
					startOffset = nextOffset;
				}

				return true;
			}
			catch (IOException ioexception)
			{
				return false;
			}
		}
	}

	/**
	 * Repeats writeFile line for line, apart from the byte arguments to readInternal.
	 */
	boolean writeFileChecked(int fId, byte[] data, int len, boolean overwrite)
	{
		synchronized (dataFile)
		{
			try
			{
				int startOffset;
				if (overwrite)
				{
					if (indexFile.length(374254096) < 6 + (fId * 6))
						return false;
					indexFile.seekStart(6 * fId);
					indexFile.readInternal(buffer, 0, 6, (byte) 84);
					startOffset = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (startOffset <= 0)
						return false;
					if (startOffset > dataFile.length(374254096) / 520L)
						return false;
				}
				else
				{
					// Same append point as writeFile: the data file's length rounded up to whole
					// sectors, and at least 1.
					startOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
					if (0 == startOffset)
						startOffset = 1;
				}
				buffer[0] = (byte) (len >> 16);
				buffer[1] = (byte) (len >> 8);
				buffer[2] = (byte) len;
				buffer[3] = (byte) (startOffset >> 16);
				buffer[4] = (byte) (startOffset >> 8);
				buffer[5] = (byte) startOffset;
				indexFile.seekStart(fId * 6);
				indexFile.writeInternal(buffer, 0, 6, (byte) 1);
				int written = 0;
				for (int i = 0; written < len; i++)
				{
					int nextOffset = 0;
					if (overwrite)
					{
						dataFile.seekStart(startOffset * 520L);
						int fileIdInBlock;
						int blockNoInBlock;
						int archiveIdInBlock;
						if (fId > 65535)
						{
							try
							{
								dataFile.readInternal(buffer, 0, 10, (byte) -7);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							blockNoInBlock = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextOffset = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							archiveIdInBlock = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								dataFile.readInternal(buffer, 0, 8, (byte) -29);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							blockNoInBlock = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextOffset = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							archiveIdInBlock = buffer[7] & 0xff;
						}
						if (fId != fileIdInBlock)
							return false;
						if (i != blockNoInBlock)
							return false;
						if (archiveIdInBlock != archiveId * 654951377)
							return false;
						if (nextOffset < 0)
							return false;
						if (nextOffset > dataFile.length(374254096) / 520L)
							return false;
					}

					if (0 == nextOffset)
					{
						overwrite = false;
						nextOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
						if (0 == nextOffset)
							nextOffset++;
						// Same guard against a link that points to the current sector.
						if (nextOffset == startOffset)
							nextOffset++;
					}
					if (fId > 65535)
					{
						if (len - written <= 510)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 24);
						buffer[1] = (byte) (fId >> 16);
						buffer[2] = (byte) (fId >> 8);
						buffer[3] = (byte) fId;
						buffer[4] = (byte) (i >> 8);
						buffer[5] = (byte) i;
						buffer[6] = (byte) (nextOffset >> 16);
						buffer[7] = (byte) (nextOffset >> 8);
						buffer[8] = (byte) nextOffset;
						buffer[9] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 10, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 510)
							toWrite = 510;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					else
					{
						// The final small-id sector gets a next link of 0.
						if (len - written <= 512)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 8);
						buffer[1] = (byte) fId;
						buffer[2] = (byte) (i >> 8);
						buffer[3] = (byte) i;
						buffer[4] = (byte) (nextOffset >> 16);
						buffer[5] = (byte) (nextOffset >> 8);
						buffer[6] = (byte) nextOffset;
						buffer[7] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 8, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 512)
							toWrite = 512;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					startOffset = nextOffset;
				}

				return true;
			}
			catch (IOException ioexception)
			{
				return false;
			}
		}
	}

	/**
	 * Uses the same two-pass strategy as store: reuse the existing chain, then append if that
	 * fails. A length that is negative or above the fileCount limit throws
	 * IllegalArgumentException.
	 */
	public boolean save(int fId, byte[] data, int len)
	{
		synchronized(dataFile)
		{
			if(len < 0 || len > -793154147 * fileCount) {
				throw new IllegalArgumentException("" + -1447027344 * archiveId + ',' + fId + -1197014082 + len);
			}
			// Both flag values passed are negative, so the flags >= 224 tests in writeBlocks do
			// not throw.
			boolean skipZeroSectorReturn = writeBlocks(fId, data, len, true, (short) -3378);
			if(!skipZeroSectorReturn) {
				skipZeroSectorReturn = writeBlocks(fId, data, len, false, (short) -21887);
			}
			return skipZeroSectorReturn;
		}
	}

	/**
	 * Behaves like store for a valid length. For a length above the limit, it throws
	 * IllegalStateException if bZip is at most -1814607346 and IllegalArgumentException otherwise.
	 * A negative length always gives IllegalArgumentException. Every RuntimeException here is
	 * rethrown through Rectangle.wrapException.
	 */
	public boolean saveChecked(int fId, byte[] data, int len, int bZip)
	{
		try {
			synchronized (dataFile) {
				if (len >= 0) {
					if (len <= -793154147 * fileCount) {
						// Both flag values passed are negative, so the flags >= 224 tests in
						// writeBlocks do not throw.
						boolean skipZeroSectorReturn = writeBlocks(fId, data, len, true, (short) -23228);
						if (!skipZeroSectorReturn) {
							skipZeroSectorReturn = writeBlocks(fId, data, len, false, (short) -29482);
						}
						return skipZeroSectorReturn;
					}
					if (bZip <= -1814607346) {
						throw new IllegalStateException();
					}
				}
				throw new IllegalArgumentException("" + (654951377 * archiveId) + ',' + fId + ',' + len);
			}
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "nj.p(" + ')');
		}
	}

	/**
	 * Repeats writeFile and handles both id ranges in the same way.
	 */
	boolean writeFileLarge(int fId, byte[] data, int len, boolean overwrite)
	{
		synchronized (dataFile)
		{
			try
			{
				int startOffset;
				if (overwrite)
				{
					if (indexFile.length(374254096) < 6 + (fId * 6))
						return false;
					indexFile.seekStart(6 * fId);
					indexFile.readInternal(buffer, 0, 6, (byte) -55);
					startOffset = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (startOffset <= 0)
						return false;
					if (startOffset > dataFile.length(374254096) / 520L)
						return false;
				}
				else
				{
					// Appending starts at the data file's length rounded up to whole sectors, and
					// never at sector 0.
					startOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
					if (0 == startOffset)
						startOffset = 1;
				}
				buffer[0] = (byte) (len >> 16);
				buffer[1] = (byte) (len >> 8);
				buffer[2] = (byte) len;
				buffer[3] = (byte) (startOffset >> 16);
				buffer[4] = (byte) (startOffset >> 8);
				buffer[5] = (byte) startOffset;
				indexFile.seekStart(fId * 6);
				indexFile.writeInternal(buffer, 0, 6, (byte) 1);
				int written = 0;
				for (int i = 0; written < len; i++)
				{
					int nextOffset = 0;
					if (overwrite)
					{
						dataFile.seekStart(startOffset * 520L);
						int fileIdInBlock;
						int blockNoInBlock;
						int archiveIdInBlock;
						if (fId > 65535)
						{
							try
							{
								dataFile.readInternal(buffer, 0, 10, (byte) -37);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							blockNoInBlock = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextOffset = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							archiveIdInBlock = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								dataFile.readInternal(buffer, 0, 8, (byte) -8);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							blockNoInBlock = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextOffset = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							archiveIdInBlock = buffer[7] & 0xff;
						}
						if (fId != fileIdInBlock)
							return false;
						if (i != blockNoInBlock)
							return false;
						if (archiveIdInBlock != archiveId * 654951377)
							return false;
						if (nextOffset < 0)
							return false;
						if (nextOffset > dataFile.length(374254096) / 520L)
							return false;
					}

					// Once the old chain gives a link of 0, every later sector is appended.
					if (0 == nextOffset)
					{
						overwrite = false;
						nextOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
						if (nextOffset == 0)
							nextOffset++;
						if (nextOffset == startOffset)
							nextOffset++;
					}
					if (fId > 65535)
					{
						// The last large-id sector, holding 510 or fewer remaining bytes, gets a
						// link of 0.
						if (len - written <= 510)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 24);
						buffer[1] = (byte) (fId >> 16);
						buffer[2] = (byte) (fId >> 8);
						buffer[3] = (byte) fId;
						buffer[4] = (byte) (i >> 8);
						buffer[5] = (byte) i;
						buffer[6] = (byte) (nextOffset >> 16);
						buffer[7] = (byte) (nextOffset >> 8);
						buffer[8] = (byte) nextOffset;
						buffer[9] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 10, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 510)
							toWrite = 510;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					else
					{
						if (len - written <= 512)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 8);
						buffer[1] = (byte) fId;
						buffer[2] = (byte) (i >> 8);
						buffer[3] = (byte) i;
						buffer[4] = (byte) (nextOffset >> 16);
						buffer[5] = (byte) (nextOffset >> 8);
						buffer[6] = (byte) nextOffset;
						buffer[7] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 8, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 512)
							toWrite = 512;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					startOffset = nextOffset;
				}

				return true;
			}
			catch (IOException ioexception)
			{
				return false;
			}
		}
	}

	/**
	 * Repeats writeFile: index entry first, reuse of the existing chain while overwrite holds,
	 * then appending.
	 */
	boolean writeFileAlt(int fId, byte[] data, int len, boolean overwrite)
	{
		synchronized (dataFile)
		{
			try
			{
				int startOffset;
				if (overwrite)
				{
					if (indexFile.length(374254096) < 6 + (fId * 6))
						return false;
					indexFile.seekStart(6 * fId);
					indexFile.readInternal(buffer, 0, 6, (byte) 20);
					startOffset = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (startOffset <= 0)
						return false;
					if (startOffset > dataFile.length(374254096) / 520L)
						return false;
				}
				else
				{
					// The append point is the data file's length rounded up to whole sectors. An
					// empty file starts at sector 1.
					startOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
					if (0 == startOffset)
						startOffset = 1;
				}
				buffer[0] = (byte) (len >> 16);
				buffer[1] = (byte) (len >> 8);
				buffer[2] = (byte) len;
				buffer[3] = (byte) (startOffset >> 16);
				buffer[4] = (byte) (startOffset >> 8);
				buffer[5] = (byte) startOffset;
				indexFile.seekStart(fId * 6);
				indexFile.writeInternal(buffer, 0, 6, (byte) 1);
				int written = 0;
				for (int i = 0; written < len; i++)
				{
					int nextOffset = 0;
					if (overwrite)
					{
						dataFile.seekStart(startOffset * 520L);
						int fileIdInBlock;
						int blockNoInBlock;
						int archiveIdInBlock;
						if (fId > 65535)
						{
							try
							{
								dataFile.readInternal(buffer, 0, 10, (byte) 21);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							blockNoInBlock = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							nextOffset = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							archiveIdInBlock = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								dataFile.readInternal(buffer, 0, 8, (byte) 51);
							}
							catch (EOFException eofexception)
							{
								return true;
							}
							fileIdInBlock = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							blockNoInBlock = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextOffset = ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
							archiveIdInBlock = buffer[7] & 0xff;
						}
						// The old sector must name this file, part and archive, and its link must
						// stay inside the data file. Otherwise the method returns false.
						if (fId != fileIdInBlock)
							return false;
						if (i != blockNoInBlock)
							return false;
						if (archiveIdInBlock != archiveId * 654951377)
							return false;
						if (nextOffset < 0)
							return false;
						if (nextOffset > dataFile.length(374254096) / 520L)
							return false;
					}

					if (0 == nextOffset)
					{
						overwrite = false;
						nextOffset = (int) ((dataFile.length(374254096) + 519L) / 520L);
						if (0 == nextOffset)
							nextOffset++;
						// This keeps the new link from pointing back at the sector being written.
						if (nextOffset == startOffset)
							nextOffset++;
					}
					if (fId > 65535)
					{
						if (len - written <= 510)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 24);
						buffer[1] = (byte) (fId >> 16);
						buffer[2] = (byte) (fId >> 8);
						buffer[3] = (byte) fId;
						buffer[4] = (byte) (i >> 8);
						buffer[5] = (byte) i;
						buffer[6] = (byte) (nextOffset >> 16);
						buffer[7] = (byte) (nextOffset >> 8);
						buffer[8] = (byte) nextOffset;
						buffer[9] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 10, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 510)
							toWrite = 510;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					else
					{
						// The final small-id sector gets a next link of 0.
						if (len - written <= 512)
							nextOffset = 0;
						buffer[0] = (byte) (fId >> 8);
						buffer[1] = (byte) fId;
						buffer[2] = (byte) (i >> 8);
						buffer[3] = (byte) i;
						buffer[4] = (byte) (nextOffset >> 16);
						buffer[5] = (byte) (nextOffset >> 8);
						buffer[6] = (byte) nextOffset;
						buffer[7] = (byte) (archiveId * 654951377);
						dataFile.seekStart(startOffset * 520L);
						dataFile.writeInternal(buffer, 0, 8, (byte) 1);
						int toWrite = len - written;
						if (toWrite > 512)
							toWrite = 512;
						dataFile.writeInternal(data, written, toWrite, (byte) 1);
						written += toWrite;
					}
					// A value of 0 appears only after the final sector, when written already
					// equals len.
					startOffset = nextOffset;
				}
				// Reached once all len bytes are written. For a len of 0 the loop never runs, and
				// only the index entry changes.
				return true;
			}
			catch (IOException ioexception)
			{
				return false;
			}
		}
	}
}
