/*
 * Hands writes of cache files to the FileSizes queue as NumberFormatter requests, and holds two
 * static flags that other code reads.
 */
package unnamed;

/**
 * Queues writes of cache files to disk, and holds two flags read by the render-mode choice and
 * by a script command.
 */
final class ArchiveWriter {

	/** Chooses the smaller of the two render modes of OutgoingPacketWriter.setRenderMode. */
	static boolean smallScreen;
	/** Value that script command 3153 pushes (x-636835861). */
	static int counter;

	ArchiveWriter() {
	}

	/**
	 * Queues data to be written as file key of disk. A pending write is a request of length 0,
	 * which is also how Rotation.loadIndexData finds it before the disk is written.
	 */
	static void write(int key, byte[] data, DiskArchive disk, byte guard) {
		NumberFormatter request = new NumberFormatter();
		request.length = 0;
		// The file key travels in hash, and the disk in buffer, so whatever handles the queued
		// request can tell which file it is for.
		request.hash = (long) key;
		// The request keeps a reference to the caller's array, not a copy.
		request.data = data;
		request.buffer = disk;
		FileSizes.queue(request);
	}
}
