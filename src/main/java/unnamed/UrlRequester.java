/*
 * Runs one background worker that takes queued UrlRequests in order and hands each to the
 * subclass's process, while callers get the request object back at once and poll it. The queue is
 * the only state shared with other threads, and every access to it holds the requester's monitor.
 * A request whose processing throws is still marked done, so pollers never wait forever.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;

/**
 * Fetches URLs one at a time on its own daemon thread. request queues a URL and returns its
 * UrlRequest at once; the subclass opens the connection in process and marks the request done.
 */
public abstract class UrlRequester implements Runnable {

	final Thread thread;
	/**
	 * Raw list of UrlRequest, touched only while synchronized on this.
	 */
	final LinkedList queue = new LinkedList();
	/** Size of the first read buffer; the buffer doubles while the reply does not fit. */
	final int bufferSize;

	UrlRequester(int bufferSize) {
		this.bufferSize = bufferSize;
		this.thread = new Thread(this);
		// Lowest priority and daemon, so fetching yields to the game and never keeps the JVM alive
		// at exit.
		this.thread.setPriority(1);
		this.thread.setDaemon(true);
		// The thread starts inside the constructor, so run may begin before a subclass constructor
		// has finished.
		this.thread.start();
	}

	abstract void process(UrlRequest request, byte state) throws IOException;

	abstract void handleResponse(UrlRequest request) throws IOException;

	abstract void handleError(UrlRequest request) throws IOException;

	public UrlRequest request(URL url, int guard) {
		UrlRequest request = new UrlRequest(url);
		synchronized (this) {
			this.queue.addLast(request);
			// Wakes the worker if it is waiting on an empty queue.
			this.notify();
		}
		return request;
	}

	/** Sets the timeouts that every opener applies to its connection. */
	void configure(URLConnection connection, int guard) {
		// Five-second connect and read limits keep one dead server from stalling every later
		// request on the single worker.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
	}

	/** Reads the whole reply body into request.data. */
	void readInto(URLConnection connection, UrlRequest request, byte guard) throws IOException {
		InputStream input = connection.getInputStream();
		try {
			// At least one byte, since a zero-length buffer would double to zero and the read loop
			// would never end.
			byte[] buffer = new byte[Math.max(this.bufferSize, 1)];
			int length = 0;
			while (true) {
				// A full buffer doubles before the next read; with bufferSize 4 and a 10-byte
				// reply it grows 4, 8, 16, and the final read of -1 ends the loop with length 10.
				if (length == buffer.length) {
					byte[] larger = new byte[buffer.length * 2];
					System.arraycopy(buffer, 0, larger, 0, length);
					buffer = larger;
				}
				int count = input.read(buffer, length, buffer.length - length);
				if (count == -1) {
					break;
				}
				length += count;
			}
			// Trimmed to the exact length, so data.length is the reply size.
			byte[] data = new byte[length];
			System.arraycopy(buffer, 0, data, 0, length);
			request.data = data;
		} finally {
			input.close();
		}
	}

	public void run() {
		while (true) {
			UrlRequest request;
			synchronized (this) {
				if (this.queue.isEmpty()) {
					try {
						// The loop re-checks the queue after every wake-up, so spurious wake-ups
						// and interrupts just lead back here.
						this.wait();
					} catch (InterruptedException e) {
						;
					}
					continue;
				}
				request = (UrlRequest) this.queue.removeFirst();
			}
			try {
				this.process(request, (byte) 0);
			} catch (Throwable e) {
				request.done = true;
			}
		}
	}
}
