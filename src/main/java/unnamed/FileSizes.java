/*
 * Callers on any thread add actions with queue, which starts a daemon worker when none is running.
 * The worker takes actions in order, writes or reads through each action's buffer, unlinks it and
 * passes reads on through pendingQueue. requestQueue's own monitor guards that queue, while lock
 * guards waitFlag and pendingQueue.
 */
package unnamed;

/**
 * The disk-action queue and the thread that carries it out. requestQueue holds NumberFormatter
 * actions (length 0: write data as file hash of the disk in buffer; length 1: read it). A finished
 * read goes to pendingQueue, where OptionEntry.processPendingRequests hands it to its owner.
 * waitFlag counts the idle passes (100 ms each) the thread still waits for work before it stops;
 * 0 means no thread runs, and TextValueEntry.awaitLock sets it to 1 to wait for the queue to drain.
 */
final class FileSizes implements Runnable {
	static final Object lock = new Object();
	static final IterableNodeDeque requestQueue = new IterableNodeDeque();
	static final IterableNodeDeque pendingQueue = new IterableNodeDeque();
	/**
	 * Read as waitFlag * 2097458275.
	 */
	static int waitFlag = 0;
	/**
	 * Byte-array sizes of the buffer pools in UrlRequest.chunkData.
	 */
	static int[] sizes;

	FileSizes() {
	}

	/**
	 * Queues a disk action and makes sure the thread runs for at least another minute.
	 */
	static void queue(NumberFormatter action) {
		synchronized (requestQueue) {
			requestQueue.addTail(action);
		}
		synchronized (lock) {
			// The check and the restart happen under lock. A worker that has just stopped and
			// cleared waitFlag is therefore replaced here rather than missed.
			if (waitFlag * 2097458275 == 0) {
				Thread thread = new Thread(new FileSizes());
				thread.setDaemon(true);
				thread.setPriority(5);
				thread.start();
			}
			waitFlag = 600 * 1486566731;
		}
	}

	@Override
	public void run() {
		while (true) {
			NumberFormatter action;
			synchronized (requestQueue) {
				// The action is unlinked only after its disk work finishes, so it stays in
				// requestQueue while it runs.
				action = (NumberFormatter) requestQueue.firstLinkedNode();
			}
			if (action == null) {
				synchronized (lock) {
					// At 1 or below, the worker clears waitFlag and wakes every thread waiting on
					// lock before ending. A waiter that set the flag to 1 is woken once the queue
					// is empty.
					if (waitFlag * 2097458275 <= 1) {
						waitFlag = 0;
						lock.notifyAll();
						return;
					}
					// Each idle pass uses up one count, so a full 600 lasts about 600 sleeps of
					// 100 ms.
					waitFlag -= 1486566731;
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
				continue;
			}
			int id = (int) action.hash;
			if (action.length * -1890921037 == 0) {
				action.buffer.store(id, action.data, action.data.length);
				synchronized (requestQueue) {
					action.unlinkWithHook();
				}
			} else {
				action.data = action.buffer.read(id);
				synchronized (requestQueue) {
					action.unlinkWithHook();
				}
				synchronized (lock) {
					// Only reads reach pendingQueue; a write is done once it is stored.
					pendingQueue.addTail(action);
				}
			}
		}
	}
}
