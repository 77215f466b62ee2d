/*
 * Lets the caller write to a socket without waiting. write copies into a ring under the object's
 * lock and wakes the sender thread. The sender sends one unbroken run at a time and then advances
 * readPos. close marks the stream closed, and the thread closes the sink once the ring is empty.
 * Any send or close failure is stored in error and ends the thread.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output side of BufferedSocket: write copies into a ring and returns at once, and a daemon thread
 * sends the ring's bytes to the stream. A failed send is kept and thrown by the next write.
 */
public class BufferedOutput implements Runnable {

	OutputStream sink;
	int capacity;
	byte[] buffer;
	/** The thread sends from readPos up to writePos; readPos == writePos means empty. */
	int readPos = 0;
	int writePos = 0;
	Thread thread;
	IOException error;
	boolean closed;

	BufferedOutput(OutputStream sink, int size) {
		this.sink = sink;
		// One slot stays free so that a full ring differs from an empty one.
		this.capacity = size + 1;
		this.buffer = new byte[this.capacity];
		this.thread = new Thread(this);
		// A daemon thread, so a sender stuck on the stream does not keep the JVM running.
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/**
	 * Queues length bytes; throws the stored send error, or an IOException when the bytes do not
	 * fit in the free part of the ring.
	 */
	void write(byte[] data, int offset, int length, byte guard) throws IOException {
		if (length < 0 || offset < 0 || offset + length > data.length) {
			throw new IOException();
		}
		synchronized (this) {
			if (this.error != null) {
				throw new IOException(this.error.toString());
			}
			int free;
			if (this.readPos <= this.writePos) {
				// With capacity 11, readPos 3 and writePos 8, free is 11 - 8 + 3 - 1 = 5.
				free = this.capacity - this.writePos + this.readPos - 1;
			} else {
				// When writePos has wrapped behind readPos, free is the gap less the kept slot:
				// readPos 6 and writePos 2 give 3.
				free = this.readPos - this.writePos - 1;
			}
			if (free < length) {
				// The write is all or nothing: nothing is copied when the data does not fit, and
				// the caller gets an exception instead of blocking.
				throw new IOException("");
			}
			if (this.writePos + length <= this.capacity) {
				System.arraycopy(data, offset, this.buffer, this.writePos, length);
			} else {
				// Fills up to the end of the array, then continues from 0. With capacity 11,
				// writePos 9 and length 4, two bytes go to 9..10 and two to 0..1, and writePos
				// becomes 2.
				int first = this.capacity - this.writePos;
				System.arraycopy(data, offset, this.buffer, this.writePos, first);
				System.arraycopy(data, offset + first, this.buffer, 0, length - first);
			}
			this.writePos = (this.writePos + length) % this.capacity;
			// Wakes the sender waiting in run.
			this.notifyAll();
		}
	}

	/**
	 * Stops the thread once the queued bytes are sent, and waits for it a while: the caller closes
	 * the socket next, which ends a send that does not finish.
	 */
	void close(int guard) {
		synchronized (this) {
			this.closed = true;
			this.notifyAll();
		}
		try {
			// Waits at most five seconds; an interrupt ends the wait early and is ignored.
			this.thread.join(5000L);
		} catch (InterruptedException e) {
			;
		}
	}

	public void run() {
		while (true) {
			int start;
			int count;
			synchronized (this) {
				while (true) {
					// A stored error stops the thread even with bytes still queued.
					if (this.error != null) {
						return;
					}
					if (this.readPos != this.writePos) {
						break;
					}
					// The sink is closed only once the ring is empty, so bytes queued before close
					// go out first.
					if (this.closed) {
						try {
							this.sink.close();
						} catch (IOException e) {
							this.error = e;
						}
						return;
					}
					try {
						this.wait();
					} catch (InterruptedException e) {
						;
					}
				}
				start = this.readPos;
				// When the data wraps, only the part up to the array end is sent; the next pass
				// sends the rest from 0.
				count = this.writePos >= this.readPos ? this.writePos - this.readPos : this.capacity - this.readPos;
			}

			// Sends outside the lock so write can keep queueing while the stream blocks. readPos
			// moves only after the send, so write never overwrites bytes still being sent.
			try {
				this.sink.write(this.buffer, start, count);
				this.sink.flush();
			} catch (IOException e) {
				synchronized (this) {
					this.error = e;
					return;
				}
			}

			synchronized (this) {
				this.readPos = (this.readPos + count) % this.capacity;
			}
		}
	}
}
