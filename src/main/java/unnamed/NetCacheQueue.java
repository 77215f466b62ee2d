/*
 * Tracks file requests keyed by (group << 16) + file across several hash tables and a queue, and
 * manages the socket they travel on. The queueRequest variants add a request once: locked requests
 * go straight into activeRequests, others join requestQueue and lookupTable, and a later locked
 * call promotes a queued one. The resetConnection variants swap in a new socket and drop any reply
 * in progress. They then put each waitingRequests entry into activeRequests and each
 * completedRequests entry back into the queue, and send a priority packet when needed. The
 * registerHandler variants store archive handlers by index or attach them from
 * ClockSmoother.sharedBuffer through the attachHandler variants, and all of this state is static
 * and shared by every method.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

import net.runelite.rs.api.RSNetCache;

/**
 * Used only through static members; the constructor always throws, so no instance is ever created.
 */
public class NetCacheQueue implements RSNetCache {

	public static ByteBuffer2 tempBuffer;
	public static int pendingRequests = 0;
	public static long lastRequestTime;
	/**
	 * Requests to send at once, keyed by (group << 16) + file; locked requests land here, and on
	 * reset every waitingRequests entry is put here too.
	 */
	public static LongHashTable activeRequests = new LongHashTable(4096);
	public static int activeCount = 0;
	/**
	 * Key index over the nodes in requestQueue, so a queued request can be found by key and
	 * promoted to activeRequests.
	 */
	static LongHashTable lookupTable = new LongHashTable(4096);
	/**
	 * A key present here blocks any new request for the same group and file.
	 */
	public static LongHashTable waitingRequests = new LongHashTable(32);
	public static int waitingCount = 0;
	/**
	 * Unlocked requests in order; new ones go in through addTail, while entries requeued on reset
	 * go in through pushHeadAlt.
	 */
	public static NodeDeque requestQueue = new NodeDeque();
	public static int loadCounter;
	public static int queuedCount;
	/**
	 * A new unlocked request for a key found here is dropped; on reset its entries are requeued
	 * into requestQueue and lookupTable.
	 */
	public static LongHashTable completedRequests;
	/**
	 * When nonzero, each reset sends an extra 4-byte packet carrying this value on the new socket.
	 */
	public static byte priority;
	public static int doneCount;
	public static CRC32 crc;
	/**
	 * Archive handlers by index, 256 slots, filled by registerHandler when no shared buffer
	 * exists.
	 */
	public static CachedArchive[] handlers;
	/**
	 * Checked by registerHandler, and compared only after multiplying by a fixed constant: partial
	 * handlers need an index above lowerBound, others an index below upperBound.
	 */
	static int lowerBound;
	static int upperBound;
	/**
	 * Set to null after a failed write, which makes sendPriorityFlag do nothing until a reset
	 * supplies a new socket.
	 */
	public static BaseSocket connection;
	public static int sequence;
	/**
	 * Advanced by a constant step each time a write fails and the connection is dropped.
	 */
	public static int errorCount;
	/** Buffer of the file reply being read, sized to the whole reply. */
	public static ByteBuffer2 responseBuffer;
	final static int version = 2;
	static {
		queuedCount = 0;
		completedRequests = new LongHashTable(4096);
		doneCount = 0;
		tempBuffer = new ByteBuffer2(8);
		sequence = 0;
		crc = new CRC32();
		handlers = new CachedArchive[256];
		lowerBound = -750908733;
		upperBound = 310203719;
		priority = 0;
		loadCounter = 0;
		errorCount = 0;
	}

    /**
     * Returns 0 unless EntryRecord.sharedLoader is the request for this exact group and file.
     * Otherwise it divides the response buffer's scaled offset by the array length minus the
     * loader's type, using integer division, and adds 1.
     */
    static int getLoadProgress(int group, int file) {
        if(null == EntryRecord.sharedLoader || EntryRecord.sharedLoader.hash != (group << 16) + file) {
            return 0;
        }
        return NetCacheQueue.responseBuffer.offset * -1889035587 / (NetCacheQueue.responseBuffer.array.length - EntryRecord.sharedLoader.type) + 1;
    }

    /**
     * Same match test and computation as getLoadProgress.
     */
    static int getLoadProgressB(int group, int file) {
        if(null == EntryRecord.sharedLoader || EntryRecord.sharedLoader.hash != (group << 16) + file) {
            return 0;
        }
        return NetCacheQueue.responseBuffer.offset * -1889035587 / (NetCacheQueue.responseBuffer.array.length - EntryRecord.sharedLoader.type) + 1;
    }

	/**
	 * Adds a request for (group, file) at most once; lock picks activeRequests over the ordinary
	 * queue. For group 2, file 5 the key is 5 + (2 << 16) = 131077, and groups of 32768 or more
	 * shift into the sign bit and give a negative key.
	 */
	static void queueRequest(CachedArchive archive, int group, int file, int priority, byte tag, boolean lock) {
		// group and file packed into one key, computed in int arithmetic
		long hash = file + (group << 16);
		// Already active or waiting: the request is already tracked, so nothing changes.
		if(null != (FileRequest) activeRequests.findNode(hash)) {
			return;
		}
		if(null != (FileRequest) waitingRequests.findNode(hash)) {
			return;
		}
		// Already queued: a locked call unlinks the node and moves it into activeRequests,
		// adjusting both counters; an unlocked call leaves it where it is.
		FileRequest nodeRequest = (FileRequest) lookupTable.findNode(hash);
		if(nodeRequest != null) {
			if(lock) {
				nodeRequest.unlinkDual();
				activeRequests.putNode(nodeRequest, hash);
				queuedCount -= -1998888213;
				activeCount += 535318973;
			}
			return;
		}
		// Unlocked calls skip keys found in completedRequests, but locked calls create a fresh
		// request regardless.
		if(!lock && null != (FileRequest) completedRequests.findNode(hash)) {
			return;
		}
		FileRequest request = new FileRequest();
		request.request = archive;
		request.priority = 1648113807 * priority;
		request.type = tag;
		// Locked requests bypass the queue; unlocked ones are appended and indexed in lookupTable
		// so a later locked call can find them.
		if(lock) {
			activeRequests.putNode(request, hash);
			activeCount += 535318973;
		} else {
			requestQueue.addTail(request);
			lookupTable.putNode(request, hash);
			queuedCount -= 1998888213;
		}
	}

	/**
	 * Always throws, so the class is reached only through its static members.
	 */
	NetCacheQueue() throws Throwable {
		throw new Error();
	}

    /**
     * Does nothing without a connection. Otherwise it writes 2 for high priority or 3 otherwise,
     * then a zero short, and sends all 4 bytes of the buffer.
     */
    public static void sendPriorityFlag(boolean highPriority) {
        if(null != connection) {
            try {
                ByteBuffer2 buffer = new ByteBuffer2(4);
                if(highPriority) {
                    buffer.writeByte(2, (byte) -57);
                } else {
                    buffer.writeByte(3, (byte) -57);
                }

                buffer.writeShort(0, (byte) 16);
                connection.writePacket(buffer.array, 0, 4, -1666959062);
            } catch (IOException e) {
                try {
                    connection.writeByte(1836753372);
                } catch (Exception ignored) {
                    ;
                }

                errorCount += 130905701;
                connection = null;
            }

        }
    }

    /**
     * Replaces the socket and rebuilds request state so outstanding requests are sent again over
     * the new connection.
     */
    public static void resetConnection(BaseSocket socket, boolean mode) {
        // The old socket gets one last call, with any exception ignored, before it is dropped.
        if(null != connection) {
            try {
                connection.writeByte(1728079323);
            } catch (Exception e) {
                ;
            }

            connection = null;
        }

        connection = socket;
        ModeEnum.sendMode(mode, 1688013208);
        // Resets the header buffer, the current loader, the response buffer and the sequence
        // number so no half-read reply carries over to the new socket.
        tempBuffer.offset = 0;
        EntryRecord.sharedLoader = null;
        NetCacheQueue.responseBuffer = null;
        sequence = 0;

        FileRequest request;
        // Drains waitingRequests first: each entry is put into activeRequests and the active and
        // waiting counters adjusted.
        while(true) {
            request = (FileRequest) waitingRequests.resetIterator();
            if(request == null) {
                // Then each completedRequests entry is put back through pushHeadAlt and into
                // lookupTable, with the queued and done counters adjusted.
                while(true) {
                    request = (FileRequest) completedRequests.resetIterator();
                    if(null == request) {
                        // Only with a nonzero priority: sends the buffer's first 4 bytes, starting
                        // with 4 and then the priority, and handles failure as sendPriorityFlag
                        // does.
                        if(priority != 0) {
                            try {
                                ByteBuffer2 buffer = new ByteBuffer2(4);
                                buffer.writeByte(4, (byte) -23);
                                buffer.writeByte(priority, (byte) -36);
                                buffer.writeInt(0, -1865004597);
                                connection.writePacket(buffer.array, 0, 4, 1526914611);
                            } catch (IOException e) {
                                try {
                                    connection.writeByte(1905737580);
                                } catch (Exception ignored) {
                                    ;
                                }

                                errorCount += 130905701;
                                connection = null;
                            }
                        }

                        // The pending count restarts at zero and the request timestamp is taken
                        // from the current clock.
                        pendingRequests = 0;
                        lastRequestTime = Clock2.currentTimeMillis(1223672293) * 4842411872192898127L;
                        return;
                    }

                    requestQueue.pushHeadAlt(request);
                    lookupTable.putNode(request, request.hash);
                    queuedCount -= 1998888213;
                    doneCount -= -111853407;
                }
            }

            activeRequests.putNode(request, request.hash);
            activeCount += 535318973;
            waitingCount -= 6374307;
        }
    }

    /**
     * Same reset sequence as resetConnection.
     */
    public static void resetConnectionB(BaseSocket socket, boolean mode) {
        if(null != connection) {
            try {
                connection.writeByte(1980510814);
            } catch (Exception e) {
                ;
            }

            connection = null;
        }

        connection = socket;
        ModeEnum.sendMode(mode, 2129584737);
        tempBuffer.offset = 0;
        EntryRecord.sharedLoader = null;
        NetCacheQueue.responseBuffer = null;
        sequence = 0;

        FileRequest request;
        while(true) {
            request = (FileRequest) waitingRequests.resetIterator();
            if(request == null) {
                while(true) {
                    request = (FileRequest) completedRequests.resetIterator();
                    if(null == request) {
                        if(priority != 0) {
                            try {
                                ByteBuffer2 buffer = new ByteBuffer2(4);
                                buffer.writeByte(4, (byte) 0);
                                buffer.writeByte(priority, (byte) -106);
                                buffer.writeInt(0, -1385706565);
                                connection.writePacket(buffer.array, 0, 4, -11036945);
                            } catch (IOException e) {
                                try {
                                    connection.writeByte(1760093916);
                                } catch (Exception ignored) {
                                }

                                errorCount += 130905701;
                                connection = null;
                            }
                        }

                        pendingRequests = 0;
                        lastRequestTime = Clock2.currentTimeMillis(1223672293) * 4842411872192898127L;
                        return;
                    }

                    requestQueue.pushHeadAlt(request);
                    lookupTable.putNode(request, request.hash);
                    queuedCount -= 1998888213;
                    doneCount -= -111853407;
                }
            }

            activeRequests.putNode(request, request.hash);
            activeCount += 535318973;
            waitingCount -= 6374307;
        }
    }

    /**
     * Records a handler for an index while keeping every partial index above every non-partial
     * one. A partial handler must exceed lowerBound and may lower upperBound; a non-partial one
     * must stay under upperBound and may raise lowerBound. An index that breaks this order throws.
     */
    static void registerHandler(CachedArchive handler, int index) {
        if(handler.partial) {
            if(index <= 599034389 * lowerBound) {
                throw new RuntimeException("");
            }

            if(index < 911127177 * upperBound) {
                upperBound = index * -739875911;
            }
        } else {
            if(index >= 911127177 * upperBound) {
                throw new RuntimeException("");
            }

            if(index > 599034389 * lowerBound) {
                lowerBound = 750908733 * index;
            }
        }

        // With a shared buffer present the handler is attached from it at once; otherwise a locked
        // request is queued for group 255, file 255 (key 255 + (255 << 16) = 16711935) and the
        // handler is stored for later.
        if(ClockSmoother.sharedBuffer != null) {
            WorldMapId.advanceBuffer(handler, index, -556142005);
        } else {
            queueRequestC(null, 255, 255, 0, (byte) 0, true);
            handlers[index] = handler;
        }

    }

    /**
     * Moves sharedBuffer to an offset derived from index and, if that lies inside the array,
     * passes the two ints read there to setPendingChecked; Java evaluates the arguments left to
     * right, so the first int read is the first argument.
     */
    public static void attachHandler(CachedArchive handler, int index) {
        ClockSmoother.sharedBuffer.offset = index * -325432072 - 1277136869;
        // Past the end of the array a partial handler is cleared and the method returns, while a
        // non-partial handler throws.
        if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(handler.partial) {
                handler.clearState(-41046019);
                return;
            }

            throw new RuntimeException("");
        }
        handler.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 100), ClockSmoother.sharedBuffer.readInt((byte) 73), -16777217);
    }

    /**
     * Sums counters, each read back through a fixed multiplier: countB adds active and waiting,
     * countA adds queued and done, and with both false the result is 0.
     */
    public static int getPendingCount(boolean countB, boolean countA) {
        int count = 0;
        if(countB)
            count += -775655019 * activeCount + waitingCount * 180815883;
        if(countA)
            count += queuedCount * -872729149 + -687037599 * doneCount;
        return count;
    }

    /**
     * Same order checks and fallback as registerHandler, except that some bound constants differ
     * and the fallback request passes 1742858085 as the file.
     */
    static void registerHandlerB(CachedArchive handler, int index) {
        if(handler.partial) {
            if(index <= 599034389 * lowerBound) {
                throw new RuntimeException("");
            }

            if(index < 911127177 * upperBound) {
                upperBound = index * 511799798;
            }
        } else {
            if(index >= 911127177 * upperBound) {
                throw new RuntimeException("");
            }

            if(index > -1008008591 * lowerBound) {
                lowerBound = 750908733 * index;
            }
        }

        if(ClockSmoother.sharedBuffer != null) {
            WorldMapId.advanceBuffer(handler, index, -1358643900);
        } else {
            queueRequestC(null, 255, 1742858085, 0, (byte) 0, true);
            handlers[index] = handler;
        }

    }

    /**
     * Same bounds check and read as attachHandler, with a different offset multiplier.
     */
    public static void attachHandlerB(CachedArchive handler, int index) {
        ClockSmoother.sharedBuffer.offset = index * -507849524 - 1277136869;
        if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(handler.partial) {
                handler.clearState(-18217251);
                return;
            }

            throw new RuntimeException("");
        }

        handler.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 5), ClockSmoother.sharedBuffer.readInt((byte) 108), -16777217);
    }

    /**
     * Same packet as sendPriorityFlag; on failure the error counter moves by a different constant
     * step.
     */
    public static void sendPriorityFlagB(boolean highPriority) {
        if(null != connection) {
            try {
                ByteBuffer2 buffer = new ByteBuffer2(4);
                if(highPriority) {
                    buffer.writeByte(2, (byte) 27);
                } else {
                    buffer.writeByte(3, (byte) 27);
                }

                buffer.writeShort(0, (byte) 36);
                connection.writePacket(buffer.array, 0, 4, -916048181);
            } catch (IOException e) {
                try {
                    connection.writeByte(2030972538);
                } catch (Exception ignored) {
                    ;
                }

                errorCount -= 1594628276;
                connection = null;
            }

        }
    }

    /**
     * Same bounds check and read as attachHandler, with different offset constants.
     */
    public static void attachHandlerC(CachedArchive handler, int index) {
        ClockSmoother.sharedBuffer.offset = index * -1522401779 - 973638449;
        if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(handler.partial) {
                handler.clearState(-1337157484);
                return;
            }

            throw new RuntimeException("");
        }

        handler.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 43), ClockSmoother.sharedBuffer.readInt((byte) 11), -16777217);
    }

    /**
     * Same offset computation, bounds check and read as attachHandler.
     */
    public static void attachHandlerD(CachedArchive handler, int index) {
        ClockSmoother.sharedBuffer.offset = index * -325432072 - 1277136869;
        if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(handler.partial) {
                handler.clearState(-483678051);
                return;
            }

            throw new RuntimeException("");
        }

        handler.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 27), ClockSmoother.sharedBuffer.readInt((byte) 91), -16777217);
    }

    /**
     * Same reset sequence as resetConnection.
     */
    public static void resetConnectionC(BaseSocket socket, boolean mode) {
        if(null != connection) {
            try {
                connection.writeByte(2070481154);
            } catch (Exception e) {
                ;
            }

            connection = null;
        }

        connection = socket;
        ModeEnum.sendMode(mode, 1025572923);
        tempBuffer.offset = 0;
        EntryRecord.sharedLoader = null;
        NetCacheQueue.responseBuffer = null;
        sequence = 0;

        FileRequest request;
        while(true) {
            request = (FileRequest) waitingRequests.resetIterator();
            if(request == null) {
                while(true) {
                    request = (FileRequest) completedRequests.resetIterator();
                    if(null == request) {
                        if(priority != 0) {
                            try {
                                ByteBuffer2 buffer = new ByteBuffer2(4);
                                buffer.writeByte(4, (byte) 2);
                                buffer.writeByte(priority, (byte) -25);
                                buffer.writeInt(0, -1994957242);
                                connection.writePacket(buffer.array, 0, 4, 668127662);
                            } catch (IOException e) {
                                try {
                                    connection.writeByte(1710781300);
                                } catch (Exception ignored) {
                                    ;
                                }

                                errorCount += 130905701;
                                connection = null;
                            }
                        }

                        pendingRequests = 0;
                        lastRequestTime = Clock2.currentTimeMillis(1223672293) * 4842411872192898127L;
                        return;
                    }

                    requestQueue.pushHeadAlt(request);
                    lookupTable.putNode(request, request.hash);
                    queuedCount -= 1998888213;
                    doneCount -= -111853407;
                }
            }

            activeRequests.putNode(request, request.hash);
            activeCount += 535318973;
            waitingCount -= 6374307;
        }
    }

    /**
     * Same sums as getPendingCount.
     */
    public static int countPending(boolean countB, boolean countA) {
        int count = 0;

        if (countB)
            count += -775655019 * activeCount + waitingCount * 180815883;

        if (countA)
            count += -872729149 * queuedCount + -687037599 * doneCount;

        return count;
    }

    /**
     * Makes the final call on the current socket if one exists; unlike the reset paths, exceptions
     * propagate and the field is not cleared.
     */
    public static void closeConnection() {
        if (connection != null)
            connection.writeByte(1794323422);
    }

    /**
     * Same rules as queueRequest, written with an else-if: a new request is made when lock is set
     * or the key is absent from completedRequests.
     */
    static void queueRequestC(CachedArchive archive, int group, int file, int priority, byte tag, boolean lock) {
        long hash = file + (group << 16);
        if (null != (FileRequest) activeRequests.findNode(hash)) {
            return;
        }

        if (null != (FileRequest) waitingRequests.findNode(hash)) {
            return;
        }

        FileRequest nodeRequest = (FileRequest) lookupTable.findNode(hash);
        if (nodeRequest != null) {
            if (lock) {
                nodeRequest.unlinkDual();
                activeRequests.putNode(nodeRequest, hash);
                queuedCount -= -1998888213;
                activeCount += 535318973;
            }
            return;
        } else if (lock || null == (FileRequest) completedRequests.findNode(hash)) {
            FileRequest request = new FileRequest();
            request.request = archive;
            request.priority = 1648113807 * priority;
            request.type = tag;
            if (lock) {
                activeRequests.putNode(request, hash);
                activeCount += 535318973;
            } else {
                requestQueue.addTail(request);
                lookupTable.putNode(request, hash);
                queuedCount -= 1998888213;
            }

        }
    }

    /**
     * Same logic as queueRequestC, with the existence checks made on the untyped nodes.
     */
    static void queueRequestB(CachedArchive archive, int group, int file, int priority, byte tag, boolean lock) {
        long hash = file + (group << 16);
        if (activeRequests.findNode(hash) != null)
            return;

        if (waitingRequests.findNode(hash) != null)
            return;

        FileRequest nodeRequest = (FileRequest) lookupTable.findNode(hash);
        if (nodeRequest != null) {
            if (lock) {
                nodeRequest.unlinkDual();
                activeRequests.putNode(nodeRequest, hash);
                queuedCount -= -1998888213;
                activeCount += 535318973;
            }
            return;
        } else if (lock || completedRequests.findNode(hash) == null) {
            FileRequest request = new FileRequest();
            request.request = archive;
            request.priority = 1648113807 * priority;
            request.type = tag;
            if (lock) {
                activeRequests.putNode(request, hash);
                activeCount += 535318973;
            } else {
                requestQueue.addTail(request);
                lookupTable.putNode(request, hash);
                queuedCount -= 1998888213;
            }

        }
    }

    /**
     * When listIndex is below count, steps listIndex by a constant and returns the World entry
     * just before the new position; otherwise it returns null. A check value of 1446688405 throws
     * IllegalStateException, and any RuntimeException is rewrapped with a tag.
     */
    static World popScript(int check) {
        try {
            if (World.listIndex * 1377225853 < World.count * 2103690427) {
                if (check == 1446688405) {
                    throw new IllegalStateException();
                }
                return World.entries[(World.listIndex -= 1411773227) * 1377225853 - 1];
            }
            return null;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "lh.m(" + ')');
        }
    }

    /**
     * Same reset sequence as resetConnection, except that activeCount moves by a different
     * constant step for each waiting entry.
     */
    public static void resetConnectionD(BaseSocket socket, boolean mode) {
        if(null != connection) {
            try {
                connection.writeByte(1689133765);
            } catch (Exception e) {
                ;
            }

            connection = null;
        }

        connection = socket;
        ModeEnum.sendMode(mode, 482050371);
        tempBuffer.offset = 0;
        EntryRecord.sharedLoader = null;
        NetCacheQueue.responseBuffer = null;
        sequence = 0;

        FileRequest request;
        while(true) {
            request = (FileRequest) waitingRequests.resetIterator();
            if(request == null) {
                while(true) {
                    request = (FileRequest) completedRequests.resetIterator();
                    if(null == request) {
                        if(priority != 0) {
                            try {
                                ByteBuffer2 buffer = new ByteBuffer2(4);
                                buffer.writeByte(4, (byte) -17);
                                buffer.writeByte(priority, (byte) 10);
                                buffer.writeInt(0, -521497094);
                                connection.writePacket(buffer.array, 0, 4, -734416249);
                            } catch (IOException e) {
                                try {
                                    connection.writeByte(2024387682);
                                } catch (Exception ignored) {
                                    ;
                                }

                                errorCount += 130905701;
                                connection = null;
                            }
                        }

                        pendingRequests = 0;
                        lastRequestTime = Clock2.currentTimeMillis(1223672293) * 4842411872192898127L;
                        return;
                    }

                    requestQueue.pushHeadAlt(request);
                    lookupTable.putNode(request, request.hash);
                    queuedCount -= 1998888213;
                    doneCount -= -111853407;
                }
            }

            activeRequests.putNode(request, request.hash);
            activeCount += 2075786192;
            waitingCount -= 6374307;
        }
    }

}
