/*
 * Mixes a list of sub-streams into caller-supplied sample buffers while running a queue of pending
 * PcmStreamMixer entries at chosen sample positions. Every mix or skip entry point cuts the
 * requested length at the sample where the earliest entry is due, renders or skips the sub-streams
 * up to that point, rebases all queue times to the current sample, then lets that entry's mixInto
 * act on this mixer. A non-negative result requeues the entry that many samples ahead; a negative
 * one removes it. sampleOffset and samplesUntilNext are shared by all these paths, and the public
 * mixing, skipping, inserting and stopping methods synchronize on the mixer.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;
import net.runelite.rs.api.RSPcmStreamMixer;

public class PcmMixer2 extends AbstractPcmStream implements RSPcmStreamMixer {
	/**
	 * Mixed into every output block in insertion order; insertSubStream appends and stopSubStream
	 * unlinks.
	 */
	IterableNodeDeque subStreams = new IterableNodeDeque();
	/**
	 * Kept in ascending sampleCount order by insertPending, so the head is always the next entry
	 * due.
	 */
	IterableNodeDeque pendingSounds = new IterableNodeDeque();
	/**
	 * Samples consumed since the last rebase; pending times count from the point where it was last
	 * reset to 0.
	 */
	int sampleOffset = 0;
	/**
	 * Due time of the queue head relative to the last rebase, or -1 when nothing is queued, which
	 * sends every block straight to the sub-streams.
	 */
	int samplesUntilNext = -1;

	/**
	 * Advances every sub-stream by the given count through its setVolume, the method this class
	 * also overrides as its own skip path.
	 */
	void skipSubStreams(int samples) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.setVolume(samples);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	public final synchronized void insertSubStream(AbstractPcmStream stream) {
		subStreams.addTail(stream);
	}

	public final synchronized void stopSubStream(AbstractPcmStream stream) {
		stream.unlinkWithHook();
	}

	// Mixes up to the start of the next pending sound, lets it run and reschedules it
	@Override
	public final synchronized void mixStereo(int[] buffer, int offset, int length) {
		do {
			if (samplesUntilNext < 0) {
				writeSubStreams(buffer, offset, length);
				return;
			}

			// The block must end strictly before the due sample to be mixed whole; with offset
			// 100, length 200 and due time 300 this test fails and the entry fires after a
			// 200-sample chunk, leaving length 0.
			if (sampleOffset + length < samplesUntilNext) {
				sampleOffset += length;
				writeSubStreams(buffer, offset, length);
				return;
			}

			// Renders just up to the due sample; with offset 100, length 256 and due time 300 that
			// is 200 samples, and the remaining 56 go round the loop again. A chunk of 0 occurs
			// when the entry is due right now.
			int chunk = samplesUntilNext - sampleOffset;
			writeSubStreams(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			sampleOffset += chunk;
			// Rebasing first sets sampleOffset to 0 and the head's time to 0, so the value mixInto
			// returns is a delay counted from this sample.
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			// The entry is locked while its callback runs; a negative result drops it and
			// recomputes the head, otherwise its new time is sorted in starting after itself,
			// which works because it is the head.
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (length != 0);

	}

	/**
	 * Unlinks and pauses an entry, then reloads samplesUntilNext from the new head, or -1 if the
	 * queue is now empty; retireFirstPending and retireLastPending do the same.
	 */
	void retirePending(PcmStreamMixer pending) {
		pending.unlinkWithHook();
		pending.pause();
		LinkedNode head = pendingSounds.sentinel.next;
		if (head == pendingSounds.sentinel) {
			samplesUntilNext = -1;
		} else {
			samplesUntilNext = ((PcmStreamMixer) head).sampleCount;
		}

	}

	void retireFirstPending(PcmStreamMixer pending) {
		pending.unlinkWithHook();
		pending.pause();
		LinkedNode head = pendingSounds.sentinel.next;
		if (head == pendingSounds.sentinel) {
			samplesUntilNext = -1;
		} else {
			samplesUntilNext = ((PcmStreamMixer) head).sampleCount;
		}

	}

	@Override
	protected AbstractPcmStream reverseStream() {
		// Starts a walk over sub-streams from the first one; skipStream and getPairStream continue
		// the same walk with nextNode.
		return (AbstractPcmStream) subStreams.firstLinkedNode();
	}

	// Shifts the start of every pending sound back by the samples already mixed
	void rebasePending() {
		// Nothing shifts when no samples were consumed; with entries due at 300 and 500 and an
		// offset of 300 they become 0 and 200, and samplesUntilNext becomes 0.
		if (sampleOffset > 0) {
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();

			while (pending != null) {
				pending.sampleCount -= sampleOffset;
				pending = (PcmStreamMixer) pendingSounds.nextNode();
			}

			samplesUntilNext -= sampleOffset;
			sampleOffset = 0;
		}
	}

	@Override
	protected int readSample() {
		return 0;
	}

	void advanceSubStreams(int samples) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.setVolume(samples);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	/**
	 * Each sub-stream mixes its samples into the same buffer range through mixBlockA, so the
	 * output holds their combined contribution; the other write helpers below loop the same way.
	 */
	void writeSubStreams(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.mixBlockA(buffer, offset, length);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	@Override
	public final synchronized void setVolume(int samples) {
		do {
			if (samplesUntilNext < 0) {
				skipSubStreams(samples);
				return;
			}

			if (sampleOffset + samples < samplesUntilNext) {
				sampleOffset += samples;
				skipSubStreams(samples);
				return;
			}

			int chunk = samplesUntilNext - sampleOffset;
			skipSubStreams(chunk);
			samples -= chunk;
			sampleOffset += chunk;
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (samples != 0);

	}

	/**
	 * Same ordering and head refresh as insertPending.
	 */
	void insertPendingSorted(LinkedNode position, PcmStreamMixer pending) {
		for (; position != pendingSounds.sentinel && ((PcmStreamMixer) position).sampleCount <= pending.sampleCount; position = position.next) {
		}

		IterableNodeDeque.insertBefore(pending, position);
		samplesUntilNext = ((PcmStreamMixer) pendingSounds.sentinel.next).sampleCount;
	}

	public final synchronized void insertSubStreamAlt(AbstractPcmStream stream) {
		subStreams.addTail(stream);
	}

	public final synchronized void stopSubStreamAlt(AbstractPcmStream stream) {
		stream.unlinkWithHook();
	}

	public final synchronized void stopSubStreamAlt2(AbstractPcmStream stream) {
		stream.unlinkWithHook();
	}

	/**
	 * Shifts queue times exactly as rebasePending does.
	 */
	void rebaseOffsets() {
		if (sampleOffset > 0) {
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();

			while (pending != null) {
				pending.sampleCount -= sampleOffset;
				pending = (PcmStreamMixer) pendingSounds.nextNode();
			}

			samplesUntilNext -= sampleOffset;
			sampleOffset = 0;
		}
	}

	@Override
	protected AbstractPcmStream skipStream() {
		return (AbstractPcmStream) subStreams.nextNode();
	}

	void rebaseTimers() {
		if (sampleOffset > 0) {
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();

			while (pending != null) {
				pending.sampleCount -= sampleOffset;
				pending = (PcmStreamMixer) pendingSounds.nextNode();
			}

			samplesUntilNext -= sampleOffset;
			sampleOffset = 0;
		}
	}

	void rebaseDelays() {
		if (sampleOffset > 0) {
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();

			while (pending != null) {
				pending.sampleCount -= sampleOffset;
				pending = (PcmStreamMixer) pendingSounds.nextNode();
			}

			samplesUntilNext -= sampleOffset;
			sampleOffset = 0;
		}
	}

	void writeAllSubStreams(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.mixBlockA(buffer, offset, length);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	@Override
	public final synchronized void mixSamples(int[] buffer, int offset, int length) {
		do {
			if (samplesUntilNext < 0) {
				writeSubStreams(buffer, offset, length);
				return;
			}

			if (sampleOffset + length < samplesUntilNext) {
				sampleOffset += length;
				writeSubStreams(buffer, offset, length);
				return;
			}

			int chunk = samplesUntilNext - sampleOffset;
			writeSubStreams(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			sampleOffset += chunk;
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (length != 0);

	}

	void insertPendingOrdered(LinkedNode position, PcmStreamMixer pending) {
		for (; position != pendingSounds.sentinel && ((PcmStreamMixer) position).sampleCount <= pending.sampleCount; position = position.next) {
		}

		IterableNodeDeque.insertBefore(pending, position);
		samplesUntilNext = ((PcmStreamMixer) pendingSounds.sentinel.next).sampleCount;
	}

	void retireLastPending(PcmStreamMixer pending) {
		pending.unlinkWithHook();
		pending.pause();
		LinkedNode head = pendingSounds.sentinel.next;
		if (head == pendingSounds.sentinel) {
			samplesUntilNext = -1;
		} else {
			samplesUntilNext = ((PcmStreamMixer) head).sampleCount;
		}

	}

	@Override
	protected AbstractPcmStream getFilteredStream() {
		return (AbstractPcmStream) subStreams.firstLinkedNode();
	}

	@Override
	protected AbstractPcmStream getSubStream() {
		return (AbstractPcmStream) subStreams.firstLinkedNode();
	}

	@Override
	protected AbstractPcmStream cloneStream() {
		return (AbstractPcmStream) subStreams.firstLinkedNode();
	}

	@Override
	protected AbstractPcmStream getLoopStream() {
		return (AbstractPcmStream) subStreams.firstLinkedNode();
	}

	@Override
	protected AbstractPcmStream getPairStream() {
		return (AbstractPcmStream) subStreams.nextNode();
	}

	void writeActiveSubStreams(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.mixBlockA(buffer, offset, length);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	// Keeps pending sounds ordered by the sample at which they start
	void insertPending(LinkedNode position, PcmStreamMixer pending) {
		// Walks past every entry due at or before the new one, so entries with equal times keep
		// their arrival order; inserting 200 into 0, 200, 200 places it after both 200s.
		for (; position != pendingSounds.sentinel && ((PcmStreamMixer) position).sampleCount <= pending.sampleCount; position = position.next) {
		}

		IterableNodeDeque.insertBefore(pending, position);
		// Reloaded after every insert because the inserted entry may now be the head.
		samplesUntilNext = ((PcmStreamMixer) pendingSounds.sentinel.next).sampleCount;
	}

	@Override
	public final synchronized void mixMono(int[] buffer, int offset, int length) {
		do {
			if (samplesUntilNext < 0) {
				writeSubStreams(buffer, offset, length);
				return;
			}

			if (sampleOffset + length < samplesUntilNext) {
				sampleOffset += length;
				writeSubStreams(buffer, offset, length);
				return;
			}

			int chunk = samplesUntilNext - sampleOffset;
			writeSubStreams(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			sampleOffset += chunk;
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (length != 0);

	}

	@Override
	protected int readSampleCount() {
		return 0;
	}

	void writeEachSubStream(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.mixBlockA(buffer, offset, length);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	void insertPendingChained(LinkedNode position, PcmStreamMixer pending) {
		for (; position != pendingSounds.sentinel && ((PcmStreamMixer) position).sampleCount <= pending.sampleCount; position = position.next) {
		}

		IterableNodeDeque.insertBefore(pending, position);
		samplesUntilNext = ((PcmStreamMixer) pendingSounds.sentinel.next).sampleCount;
	}

	void writeSubStreamsFully(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.mixBlockA(buffer, offset, length);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	@Override
	public final synchronized void mixInterleaved(int[] buffer, int offset, int length) {
		do {
			if (samplesUntilNext < 0) {
				writeSubStreams(buffer, offset, length);
				return;
			}

			if (sampleOffset + length < samplesUntilNext) {
				sampleOffset += length;
				writeSubStreams(buffer, offset, length);
				return;
			}

			int chunk = samplesUntilNext - sampleOffset;
			writeSubStreams(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			sampleOffset += chunk;
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (length != 0);

	}

	@Override
	public final synchronized void skipSamples(int samples) {
		do {
			if (samplesUntilNext < 0) {
				skipSubStreams(samples);
				return;
			}

			if (sampleOffset + samples < samplesUntilNext) {
				sampleOffset += samples;
				skipSubStreams(samples);
				return;
			}

			int chunk = samplesUntilNext - sampleOffset;
			skipSubStreams(chunk);
			samples -= chunk;
			sampleOffset += chunk;
			rebasePending();
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();
			synchronized (pending) {
				int result = pending.mixInto(this);
				if (result < 0) {
					pending.sampleCount = 0;
					retireFirstPending(pending);
				} else {
					pending.sampleCount = result;
					LinkedNode following = pending.next;
					insertPending(following, pending);
				}
			}
		} while (samples != 0);

	}

	void skipEachSubStream(int samples) {
		AbstractPcmStream stream = (AbstractPcmStream) subStreams.firstLinkedNode();

		while (stream != null) {
			stream.setVolume(samples);
			stream = (AbstractPcmStream) subStreams.nextNode();
		}

	}

	void rebaseCounters() {
		if (sampleOffset > 0) {
			PcmStreamMixer pending = (PcmStreamMixer) pendingSounds.firstLinkedNode();

			while (pending != null) {
				pending.sampleCount -= sampleOffset;
				pending = (PcmStreamMixer) pendingSounds.nextNode();
			}

			samplesUntilNext -= sampleOffset;
			sampleOffset = 0;
		}
	}

	@Override
	public void addSubStream(RSPcmStream stream) {
		insertSubStream((AbstractPcmStream) stream);
	}
}
