/*
 * Holds two preset Rotation instances and two static helpers that share no state with them.
 * rotateCoordinate maps a coordinate inside a region of positions 0–7 under a rotation, taking an
 * object's footprint and orientation into account. loadIndexData hands a file's bytes to a cache,
 * preferring a matching entry already in the shared request queue over a read from the disk
 * archive.
 */
package unnamed;

public class Rotation {
    static Loader loader;
    static final Rotation ONE = new Rotation(1);
    static final int ROTATION_STEPS = 2;
    public static short[] rotationTable;
    static final Rotation ZERO = new Rotation(0);
    final int value;

    Rotation(int value) {
        // value holds the argument multiplied by a constant, with int overflow wrapping, so it
        // does not equal the argument itself.
        this.value = value * 29315125;
    }

    /**
     * Rotation 0 returns y, 1 returns 7 - x - (sizeX - 1), 2 returns 7 - y - (sizeY - 1), and 3
     * returns x. Example: x=2, sizeX=3, rotation 1 gives 7 - 2 - 2 = 3. A dummy of 239 makes it
     * throw.
     */
    public static int rotateCoordinate(int x, int y, int rotation, int sizeX, int sizeY, int objectRotation, short dummy) {
        try {
            // Odd object rotations swap the footprint dimensions
            if (1 == (objectRotation & 1)) {
                if (dummy == 239) {
                    throw new IllegalStateException();
                }

                // Example: objectRotation 1 with a 2x3 footprint is treated as 3x2 by the cases
                // below.
                int swap = sizeX;
                sizeX = sizeY;
                sizeY = swap;
            }

            // Only the low two bits are kept, so 5 acts as 1 and -1 acts as 3.
            rotation &= 3;
            if (rotation == 0) {
                if (dummy == 239) {
                    throw new IllegalStateException();
                } else {
                    return y;
                }
            } else if (1 == rotation) {
                if (dummy == 239) {
                    throw new IllegalStateException();
                } else {
                    return 7 - x - (sizeX - 1);
                }
            } else if (2 == rotation) {
                if (dummy == 239) {
                    throw new IllegalStateException();
                } else {
                    return 7 - y - (sizeY - 1);
                }
            } else {
                return x;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ip.p(" + ')');
        }
    }

    /**
     * Scans the shared request queue for the first entry with the same file id, the same archive
     * and a zero length field, and passes its data to the cache. With no match, the file is read
     * from the archive instead. Both paths pass true to handleResponse.
     */
    static void loadIndexData(int fileId, DiskArchive archive, CachedArchive cache, byte dummy) {
        try {
            byte[] data = null;
            // The scan runs under the queue's lock so the node walk sees a consistent list while
            // other threads use it.
            synchronized (FileSizes.requestQueue) {
                for (NumberFormatter request = (NumberFormatter) FileSizes.requestQueue.firstLinkedNode(); null != request; request = (NumberFormatter) FileSizes.requestQueue.nextNode()) {
                    if (dummy == 0) {
                        throw new IllegalStateException();
                    }

                    if (fileId == request.hash && request.buffer == archive && request.length * -1890921037 == 0) {
                        if (dummy == 0) {
                            return;
                        }

                        data = request.data;
                        break;
                    }
                }
            }

            // data is non-null only when the loop above broke on a matching queued request.
            if (data != null) {
                if (dummy == 0) {
                    throw new IllegalStateException();
                }

                cache.handleResponse(archive, fileId, data, true, -1273752234);
            } else {
                byte[] fileData = archive.readFileWithFlag(fileId, 1345889313);
                cache.handleResponse(archive, fileId, fileData, true, -768580314);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ip.f(" + ')');
        }
    }
}
