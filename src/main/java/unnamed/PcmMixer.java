/*
 * Mixes a tree of AbstractPcmStream sources into 256-frame int blocks and drives an output whose
 * actual writing is left to overridable hooks. A fill call such as fillChecked reads the cursor
 * through getCursor and sizes a target. For each 256-frame step it calls mixInto, which walks the
 * sink's tree through eight volume-ordered slot queues, lets the sink mix into buffer, and is
 * followed by onTick. A watchdog every 2000 ms flushes and pauses the output when no cursor fall
 * was recorded, and a catch-up loop advances the sink once mixing is more than 5000 ms behind the
 * clock. Static factory methods build players after configure sets the shared rate and channel
 * mode, registering each in one of two slots of a SoundSystem run every 10 ms; the close methods
 * undo that.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSPcmPlayer;

/**
 * Base PCM output. Subclasses override the empty hooks (onRefill, onFlush, seek, getCursor and the
 * others) to reach the output. The fill methods top it up in 256-frame blocks from the sink's
 * stream tree, and a shared SoundSystem can hold up to two players.
 */
public class PcmMixer implements RSPcmPlayer {

	/**
	 * One block of mix output, allocated by the factory methods as 256 ints, or 512 when stereo;
	 * while it is null every fill method returns at once, and the close methods null it.
	 */
	protected int[] buffer;
	/**
	 * Shared by every player and set by configure; when true the mix methods clear twice the block
	 * length.
	 */
	protected static boolean stereo;
	/**
	 * Set only by configure and shared by every player; the factory methods refuse to build while
	 * it is zero, and the mix and catch-up code derive the budget refill and tick step from it.
	 */
	public static int sampleRate;
	/**
	 * Charged for each mixed or skipped block; the stream tree is walked again only once it is no
	 * longer positive.
	 */
	int sampleBudget;
	/**
	 * Matches the 16384 cap that the fill methods test the target and the output size against.
	 */
	static final int maxBufferSize = 16384;
	static final int blockShift = 28;
	/**
	 * Set by configure; the factory methods start the shared SoundSystem scheduler only when it
	 * tests positive.
	 */
	static int mixerThreads;
	static CachedArchive lastSession;
	static Sprite spare;
	/**
	 * Set by refill requests, by the reopen after a pause, by a size change and by the mark
	 * methods; the next watchdog check clears it instead of testing for a stuck output, so a fresh
	 * restart is not flushed straight away.
	 */
	boolean stalled;
	/**
	 * Extra frames added to bufferLength when a fill call computes its target; the watchdog
	 * recomputes it from the smaller of pendingSamples and pendingDelay, and the size-growth path
	 * recomputes it when the target has to be cut.
	 */
	int carryOver;
	/**
	 * Largest fall from lastPosition to the cursor seen in the current watchdog window; reset at
	 * each check.
	 */
	int pendingDelay;
	/**
	 * Where the previous fill stopped, the reference for the next cursor reading.
	 */
	int lastPosition;
	/**
	 * The previous window's pendingDelay, kept so the watchdog can take the smaller of two
	 * windows.
	 */
	int pendingSamples;
	/**
	 * Base target set from the size passed to the factory methods.
	 */
	int bufferLength;
	/**
	 * Zero while running; otherwise the time the fill methods wait for before reopening the output
	 * through seek.
	 */
	long pauseUntil;
	/**
	 * Time of the next watchdog check, pushed 2000 ms past each check.
	 */
	long nextCheck;
	/**
	 * Time of the last mixed block, re-stamped at the end of each mix call and stepped forward by
	 * the catch-up loop.
	 */
	long lastTick;
	/**
	 * Holds the output size that seek receives and that the fill methods compare the target
	 * against; they grow it when the target plus one block no longer fits.
	 */
	int position;
	/**
	 * Heads of eight queues linked through chainedStream; a stream goes into the queue at volume
	 * >> 5, so volumes 0 to 255 map to slots 0 to 7.
	 */
	AbstractPcmStream[] slotHeads;
	/**
	 * Tails of the same queues, so that insertion appends without walking; head and tail are null
	 * together for an empty slot.
	 */
	AbstractPcmStream[] slotTails;
	/**
	 * Root of the stream tree; each walk queues it first, and it is the stream that finally mixes
	 * into the block.
	 */
	AbstractPcmStream sink;
	/**
	 * Bounds the total readSample cost a single walk may accumulate before it stops early.
	 */
	int workLimit = 1_064_308_448;
	static final int sleepMillis = 10;

	/**
	 * Marks the output stalled and asks the subclass to refill; if onRefill throws, the output is
	 * flushed and paused for 2000 ms, and the first fill call after that reopens it through seek.
	 */
	public final synchronized void kick() {
		stalled = true;
		try {
			onRefill(-319597637);
		} catch (Exception e) {
			onFlush(573342069);
			pauseUntil = (Clock2.currentTimeMillis(1223672293) + 2000L) * -1309704169455906093L;
		}

	}

	/**
	 * Charges count against sampleBudget without mixing and passes the same count to
	 * sink.setVolume.
	 */
	final void skipSamples(int count) {
		sampleBudget -= count * -334766483;
		if (sampleBudget * 1895871272 < 0) {
			sampleBudget = 0;
		}

		if (sink != null) {
			sink.setVolume(count);
		}

	}

	/**
	 * Same block mix and queue walk as mixInto; see there for how the walk orders, defers and
	 * limits streams.
	 */
	final void renderBlock(int[] samples, int length) {
		int clearLength = length;
		if (stereo) {
			// Stereo blocks hold two ints per frame, so 256 frames clear 512 entries.
			clearLength = length << 1;
		}

		Arrays.fill(samples, 0, clearLength, 0);
		sampleBudget -= length * -334766483;
		if (sink != null && sampleBudget * 703781733 <= 0) {
			sampleBudget += (sampleRate * 198001113 >> 4) * -334766483;
			InventoryDefinition.clearChildren(sink, -644598882);
			insertSource(sink, sink.maxGainA(), (short) -27352);
			int work = 0;
			int pendingSlots = 255;
			int pass = 7;

			// Walk the slot lists, deferring streams whose envelope level exceeds the current depth
			mixLoop:
			while (pendingSlots != 0) {
				int slot;
				int depth;
				if (pass < 0) {
					slot = pass & 3;
					depth = -(pass >> 2);
				} else {
					slot = pass;
					depth = 0;
				}

				for (int mask = pendingSlots >>> slot & 286331153; mask != 0; ) {
					if ((mask & 1) != 0) {
						pendingSlots &= ~(1 << slot);
						AbstractPcmStream Stream_prev = null;
						AbstractPcmStream Stream_cur = slotHeads[slot];

						while (null != Stream_cur) {
							SoundEnvelope envelope = Stream_cur.envelope;
							if (envelope != null && envelope.level > depth) {
								pendingSlots |= 1 << slot;
								Stream_prev = Stream_cur;
								Stream_cur = Stream_cur.chainedStream;
							} else {
								Stream_cur.active = true;
								int cost = Stream_cur.readSample();
								work += cost;
								if (null != envelope) {
									envelope.level += cost;
								}

								if (work >= 345659719 * workLimit) {
									break mixLoop;
								}

								AbstractPcmStream Stream_first = Stream_cur.reverseStream();
								if (Stream_first != null) {
									int volume = Stream_cur.volume;

									for (; null != Stream_first; Stream_first = Stream_cur.skipStream()) {
										insertSource(Stream_first, volume * Stream_first.maxGainA() >> 8, (short) -13556);
									}
								}

								AbstractPcmStream Stream_next = Stream_cur.chainedStream;
								Stream_cur.chainedStream = null;
								if (null == Stream_prev) {
									slotHeads[slot] = Stream_next;
								} else {
									Stream_prev.chainedStream = Stream_next;
								}

								if (Stream_next == null) {
									slotTails[slot] = Stream_prev;
								}

								Stream_cur = Stream_next;
							}
						}
					}

					slot += 4;
					++depth;
					mask >>>= 4;
				}

				--pass;
			}

			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream next;
				for (AbstractPcmStream stream = slotHeads[index]; stream != null; stream = next) {
					next = stream.chainedStream;
					stream.chainedStream = null;
				}

				slotTails[index] = null;
				slotHeads[index] = null;
			}
		}

		if (sampleBudget * 703781733 < 0) {
			sampleBudget = 0;
		}

		if (null != sink) {
			sink.mixSamples(samples, 0, length);
		}

		lastTick = 1034560759384248563L * Clock2.currentTimeMillis(1223672293);
	}

	/**
	 * Replaces the root the next walk starts from; taking the lock keeps the swap from landing
	 * inside a synchronized fill call.
	 */
	public final synchronized void bindSink(AbstractPcmStream stream) {
		sink = stream;
	}

	protected void onWrite(int guard) throws Exception {
	}

	/**
	 * Same replacement as bindSink.
	 */
	public final synchronized void assignSink(AbstractPcmStream stream) {
		sink = stream;
	}

	/**
	 * Produces one block: clears it, walks the sink's tree when the budget is used up, then lets
	 * the sink mix length frames into samples. The fill methods call it once per 256 frames with
	 * the shared buffer.
	 */
	final void mixInto(int[] samples, int length) {
		int clearLength = length;
		if (stereo) {
			clearLength = length << 1;
		}

		// Clearing first means frames the sink does not touch come out silent rather than
		// repeating the previous block.
		Arrays.fill(samples, 0, clearLength, 0);
		sampleBudget -= length * -334766483;
		// The tree is walked only once sampleBudget is used up; a null sink skips both the walk
		// and the final mix, leaving a silent block.
		if (sink != null && sampleBudget * 703781733 <= 0) {
			sampleBudget += (sampleRate * 198001113 >> 4) * -334766483;
			// The tree is reset from the sink down before the root is queued at its own maxGainA
			// as volume.
			InventoryDefinition.clearChildren(sink, -644598882);
			insertSource(sink, sink.maxGainA(), (short) -12246);
			// work sums readSample costs across the whole walk; pendingSlots has one bit per slot,
			// all eight set at first, and pass counts down from 7.
			int work = 0;
			int pendingSlots = 255;
			int pass = 7;

			// Walk the slot lists, deferring streams whose envelope level exceeds the current depth
			mixLoop:
			while (pendingSlots != 0) {
				int slot;
				int depth;
				// Passes 7 to 0 visit slot pass at depth 0, loudest slot first. Negative passes
				// cycle slots 3, 2, 1, 0 with depth rising every four passes: pass -1 gives slot 3
				// at depth 1, pass -4 slot 0 at depth 1, pass -5 slot 3 at depth 2.
				if (pass < 0) {
					slot = pass & 3;
					depth = -(pass >> 2);
				} else {
					slot = pass;
					depth = 0;
				}

				// The mask keeps the pending bits of slot and of every fourth slot above it, so
				// one pass also revisits slot + 4 one depth deeper; pass 3 with all bits set walks
				// slot 3 at depth 0 and then slot 7 at depth 1.
				for (int mask = pendingSlots >>> slot & 286331153; mask != 0; ) {
					if ((mask & 1) != 0) {
						// The slot's bit is cleared before walking and set again whenever a stream
						// is deferred, so the outer loop ends only once every queue is drained or
						// the work limit breaks out.
						pendingSlots &= ~(1 << slot);
						AbstractPcmStream Stream_prev = null;
						AbstractPcmStream Stream_cur = slotHeads[slot];

						while (null != Stream_cur) {
							SoundEnvelope envelope = Stream_cur.envelope;
							// A stream whose envelope level is above the current depth stays
							// queued and marks its slot pending, to be retried on a later pass at
							// greater depth; streams without an envelope are never deferred.
							if (envelope != null && envelope.level > depth) {
								pendingSlots |= 1 << slot;
								Stream_prev = Stream_cur;
								Stream_cur = Stream_cur.chainedStream;
							} else {
								// The stream is marked active and read; its cost counts toward the
								// walk's limit and is added to its envelope's level.
								Stream_cur.active = true;
								int cost = Stream_cur.readSample();
								work += cost;
								if (null != envelope) {
									envelope.level += cost;
								}

								// Breaking here skips the unlinking of the current stream, but the
								// cleanup after the loop cuts whatever is still linked.
								if (work >= 345659719 * workLimit) {
									break mixLoop;
								}

								// Children are queued at the parent's volume times their maxGainA,
								// shifted down 8: a parent at 200 and a child gain of 128 give
								// 100, slot 3. They go to a tail, so a child landing in the slot
								// being walked is reached in this same walk.
								AbstractPcmStream Stream_first = Stream_cur.reverseStream();
								if (Stream_first != null) {
									int volume = Stream_cur.volume;

									for (; null != Stream_first; Stream_first = Stream_cur.skipStream()) {
										insertSource(Stream_first, volume * Stream_first.maxGainA() >> 8, (short) -21616);
									}
								}

								// Unlinks the processed stream: the previous kept stream, or the
								// head, is pointed past it, and when it was last the tail falls
								// back to the previous stream, which is null if the slot is now
								// empty.
								AbstractPcmStream Stream_next = Stream_cur.chainedStream;
								Stream_cur.chainedStream = null;
								if (null == Stream_prev) {
									slotHeads[slot] = Stream_next;
								} else {
									Stream_prev.chainedStream = Stream_next;
								}

								if (Stream_next == null) {
									slotTails[slot] = Stream_prev;
								}

								Stream_cur = Stream_next;
							}
						}
					}

					slot += 4;
					++depth;
					mask >>>= 4;
				}

				--pass;
			}

			// Deferred streams left by an early break still carry links, so every queue is cut
			// apart and emptied, leaving no stale chainedStream for the next walk.
			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream next;
				for (AbstractPcmStream stream = slotHeads[index]; stream != null; stream = next) {
					next = stream.chainedStream;
					stream.chainedStream = null;
				}

				slotTails[index] = null;
				slotHeads[index] = null;
			}
		}

		// A budget pushed below zero is clamped, so one long block does not delay the next walk
		// further.
		if (sampleBudget * 703781733 < 0) {
			sampleBudget = 0;
		}

		// Runs on every call, even when the walk was skipped, so the sink fills each block.
		if (null != sink) {
			sink.mixSamples(samples, 0, length);
		}

		// Re-stamping lastTick keeps the fill methods' catch-up loop idle while blocks are being
		// mixed.
		lastTick = 1034560759384248563L * Clock2.currentTimeMillis(1223672293);
	}

	protected void onRead(int guard) throws Exception {
	}

	/**
	 * Runs the same sequence as fillChecked: pause check and reopen, cursor fall, target and size
	 * check, block mixing with onTick, watchdog, then catch-up.
	 */
	public final synchronized void fillAvailable() {
		if (buffer != null) {
			long now = Clock2.currentTimeMillis(1223672293);

			try {
				int cursor;
				int target;
				int filled;
				if (pauseUntil * -6052758255276747429L != 0L) {
					if (now < -6052758255276747429L * pauseUntil) {
						return;
					}

					seek(-1906137043 * position, (short) -28952);
					pauseUntil = 0L;
					stalled = true;
				}

				cursor = getCursor(474024626);
				if (1088142097 * lastPosition - cursor > -1751912477 * pendingDelay) {
					pendingDelay = -1372965040 * (1088142097 * lastPosition - cursor);
				}

				target = bufferLength * 1788039721 + carryOver * -51038683;
				if (target + 256 > -1727420360) {
					target = 16128;
				}

				if (256 + target > position * 1762741393) {
					position += 1452862464;
					if (position * 281559795 > 16384) {
						position = 1770962944;
					}

					onFlush(-1337062421);
					seek(position * -1997542348, (short) -20817);
					cursor = 0;
					stalled = true;
					if (47436708 + target > position * -1108001673) {
						target = 281559795 * position - -685943123;
						carryOver = (target - bufferLength * 1788039721) * -1413089875;
					}
				}

				for (filled = cursor; filled < target; filled += 256) {
					mixInto(buffer, -1901432954);
					onTick();
				}

				if (now > -5715826514371147267L * nextCheck) {
					if (!stalled) {
						if (-1751912477 * pendingDelay == 0 && 0 == -1654468742 * pendingSamples) {
							onFlush(-1730067025);
							pauseUntil = -1309704169455906093L * (now + 2000L);
							return;
						}

						carryOver = Math.min(1230774118 * pendingSamples, pendingDelay * 161091444) * -1413089875;
						pendingSamples = -337282204 * pendingDelay;
					} else {
						stalled = false;
					}

					pendingDelay = 0;
					nextCheck = -6040370448374097067L * (2000L + now);
				}

				lastPosition = -281208131 * filled;
			} catch (Exception e) {
				// Any failure in the steps above flushes the output and pauses it for 2000 ms.
				onFlush(-2096012500);
				pauseUntil = (now + 2000L) * -1309704169455906093L;
			}

			try {
				if (now > -4829683574331307973L * lastTick + 500000L) {
					now = lastTick * -4829683574331307973L;
				}

				while (now > -4829683574331307973L * lastTick + 5000L) {
					advanceBudget(256, -1528008370);
					lastTick += 1034560759384248563L * (long) (256000 / (sampleRate * 198001113));
				}
			} catch (Exception e) {
				lastTick = now * 1034560759384248563L;
			}

		}
	}

	/**
	 * Read once per fill call; the base returns the same size expression the fill methods compare
	 * against.
	 */
	protected int getCursor(int guard) throws Exception {
		try {
			return position * 281559795;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.f(").append(')').toString());
		}
	}

	/**
	 * Starts with no pause, an empty watchdog window and stalled set, so the first watchdog check
	 * is skipped. buffer stays null until a factory method sets it, so a bare instance never
	 * fills.
	 */
	protected PcmMixer() {
		lastTick = 1034560759384248563L * Clock2.currentTimeMillis(1223672293);
		pauseUntil = 0L;
		pendingDelay = 0;
		pendingSamples = 0;
		lastPosition = 0;
		nextCheck = 0L;
		stalled = true;
		sampleBudget = 0;
		slotHeads = new AbstractPcmStream[8];
		slotTails = new AbstractPcmStream[8];
	}

	protected int getLength() throws Exception {
		return position * 281559795;
	}

	protected void onOpen2() throws Exception {
	}

	/**
	 * Resets a stream: clears active and its envelope level, then runs
	 * InventoryDefinition.clearChildren on each child, iterated by reverseStream and then
	 * skipStream on the same parent until null.
	 */
	static final void detachAllAlt(AbstractPcmStream stream) {
		stream.active = false;
		if (stream.envelope != null) {
			stream.envelope.level = 0;
		}

		AbstractPcmStream child;
		for (child = stream.reverseStream(); null != child; child = stream.skipStream()) {
			InventoryDefinition.clearChildren(child, -644598882);
		}

	}

	protected void onEnd() throws Exception {
	}

	/**
	 * Appends stream to the queue for volume >> 5 and records volume on it for scaling its
	 * children. When the slot is empty a guard of 191 or more returns without queueing; every call
	 * here passes a negative value. A volume outside 0 to 255 indexes past the eight slots and the
	 * exception is wrapped.
	 */
	final void insertSource(AbstractPcmStream stream, int volume, short guard) {
		try {
			int slot = volume >> 5;
			AbstractPcmStream tail = slotTails[slot];
			if (tail == null) {
				if (guard >= 191) {
					return;
				}

				slotHeads[slot] = stream;
			} else {
				// The stream's own chainedStream is not reset here, so it must already be null, as
				// the walk and its cleanup leave every stream.
				tail.chainedStream = stream;
			}

			slotTails[slot] = stream;
			stream.volume = volume;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.an(").append(')').toString());
		}
	}

	/**
	 * Same block mix and queue walk as mixInto.
	 */
	final void renderBlockAlt(int[] samples, int length) {
		int clearLength = length;
		if (stereo) {
			clearLength = length << 1;
		}

		Arrays.fill(samples, 0, clearLength, 0);
		sampleBudget -= length * -334766483;
		if (sink != null && sampleBudget * 703781733 <= 0) {
			sampleBudget += (sampleRate * 198001113 >> 4) * -334766483;
			InventoryDefinition.clearChildren(sink, -644598882);
			insertSource(sink, sink.maxGainA(), (short) -13771);
			int work = 0;
			int pendingSlots = 255;
			int pass = 7;

			// Walk the slot lists, deferring streams whose envelope level exceeds the current depth
			mixLoop:
			while (pendingSlots != 0) {
				int slot;
				int depth;
				if (pass < 0) {
					slot = pass & 3;
					depth = -(pass >> 2);
				} else {
					slot = pass;
					depth = 0;
				}

				for (int mask = pendingSlots >>> slot & 286331153; mask != 0; ) {
					if ((mask & 1) != 0) {
						pendingSlots &= ~(1 << slot);
						AbstractPcmStream Stream_prev = null;
						AbstractPcmStream Stream_cur = slotHeads[slot];

						while (null != Stream_cur) {
							SoundEnvelope envelope = Stream_cur.envelope;
							if (envelope != null && envelope.level > depth) {
								pendingSlots |= 1 << slot;
								Stream_prev = Stream_cur;
								Stream_cur = Stream_cur.chainedStream;
							} else {
								Stream_cur.active = true;
								int cost = Stream_cur.readSample();
								work += cost;
								if (null != envelope) {
									envelope.level += cost;
								}

								if (work >= 345659719 * workLimit) {
									break mixLoop;
								}

								AbstractPcmStream Stream_first = Stream_cur.reverseStream();
								if (Stream_first != null) {
									int volume = Stream_cur.volume;

									for (; null != Stream_first; Stream_first = Stream_cur.skipStream()) {
										insertSource(Stream_first, volume * Stream_first.maxGainA() >> 8, (short) -10208);
									}
								}

								AbstractPcmStream Stream_next = Stream_cur.chainedStream;
								Stream_cur.chainedStream = null;
								if (null == Stream_prev) {
									slotHeads[slot] = Stream_next;
								} else {
									Stream_prev.chainedStream = Stream_next;
								}

								if (Stream_next == null) {
									slotTails[slot] = Stream_prev;
								}

								Stream_cur = Stream_next;
							}
						}
					}

					slot += 4;
					++depth;
					mask >>>= 4;
				}

				--pass;
			}

			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream next;
				for (AbstractPcmStream stream = slotHeads[index]; stream != null; stream = next) {
					next = stream.chainedStream;
					stream.chainedStream = null;
				}

				slotTails[index] = null;
				slotHeads[index] = null;
			}
		}

		if (sampleBudget * 703781733 < 0) {
			sampleBudget = 0;
		}

		if (null != sink) {
			sink.mixSamples(samples, 0, length);
		}

		lastTick = 1034560759384248563L * Clock2.currentTimeMillis(1223672293);
	}

	/**
	 * Replaces the sink under the lock, as bindSink does.
	 */
	public final synchronized void attachSink(AbstractPcmStream stream, int guard) {
		try {
			sink = stream;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.z(").append(')').toString());
		}
	}

	/**
	 * Same reset as detachAllAlt.
	 */
	static final void detachAllSafe(AbstractPcmStream stream) {
		stream.active = false;
		if (stream.envelope != null) {
			stream.envelope.level = 0;
		}

		AbstractPcmStream child;
		for (child = stream.reverseStream(); null != child; child = stream.skipStream()) {
			InventoryDefinition.clearChildren(child, -644598882);
		}

	}

	/**
	 * Same refill request as kick.
	 */
	public final synchronized void requestRefillNow() {
		stalled = true;
		try {
			onRefill(875334426);
		} catch (Exception e) {
			onFlush(-1285999092);
			pauseUntil = (Clock2.currentTimeMillis(1223672293) + 2000L) * -1309704169455906093L;
		}

	}

	/**
	 * When a sink is set, guard must be -1528008370 or an IllegalStateException is thrown and
	 * wrapped by Rectangle.wrapException. The fill methods pass exactly that value.
	 */
	final void advanceBudget(int count, int guard) {
		try {
			sampleBudget -= count * -334766483;
			// Clamped at zero so a run of skipped blocks leaves no debt; with no sink only the
			// budget changes and guard is not checked.
			if (sampleBudget * 703781733 < 0) {
				sampleBudget = 0;
			}

			if (sink != null) {
				if (guard != -1528008370) {
					throw new IllegalStateException();
				}

				sink.setVolume(count);
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.ar(").append(')').toString());
		}

	}

	protected void onSeek() throws Exception {
	}

	protected int getRawLength() throws Exception {
		return position * -1533838404;
	}

	/**
	 * Called once by the factory methods before the output is opened; the base does nothing.
	 */
	protected void onAdvance(int guard) throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.c(").append(')').toString());
		}
	}

	/**
	 * Tops up the output: honours a pause, measures the cursor fall since the last call, sizes a
	 * target, reopens a larger output if needed, mixes 256-frame blocks up to the target, runs the
	 * 2000 ms watchdog, then catches up. fillDeadline and fillPending run the same steps.
	 */
	public final synchronized void fillChecked() {
		if (buffer != null) {
			long now = Clock2.currentTimeMillis(1223672293);

			try {
				int cursor;
				int target;
				int filled;
				// While paused the call returns without touching the output; once pauseUntil has
				// passed, the output is reopened at the current size and marked stalled so the
				// watchdog does not flush it at once.
				if (pauseUntil * -6052758255276747429L != 0L) {
					if (now < -6052758255276747429L * pauseUntil) {
						return;
					}

					seek(281559795 * position, (short) -31648);
					pauseUntil = 0L;
					stalled = true;
				}

				// lastPosition minus the cursor is how far the cursor fell since the last fill;
				// the largest fall in this window is kept in pendingDelay.
				cursor = getCursor(1572332977);
				if (1088142097 * lastPosition - cursor > -1751912477 * pendingDelay) {
					pendingDelay = 1653132747 * (1088142097 * lastPosition - cursor);
				}

				// The target is capped at 16128 so that target plus one 256-frame block never
				// exceeds 16384.
				target = bufferLength * 1788039721 + carryOver * -51038683;
				if (target + 256 > 16384) {
					target = 16128;
				}

				// When target plus one block no longer fits the size in position, the size grows,
				// capped at the 16384 limit, and the output is flushed and reopened at the new
				// size; the cursor then counts from 0.
				if (256 + target > position * 281559795) {
					position += 1452862464;
					if (position * 281559795 > 16384) {
						position = 1770962944;
					}

					onFlush(-1291533815);
					seek(position * 281559795, (short) -27163);
					cursor = 0;
					stalled = true;
					// If even the grown size is too small, the target is cut to one block below it
					// and carryOver is recomputed from the gap to bufferLength.
					if (256 + target > position * 281559795) {
						target = 281559795 * position - 256;
						carryOver = (target - bufferLength * 1788039721) * -1413089875;
					}
				}

				// Mixes whole 256-frame blocks from the cursor until the target is reached or
				// passed; a cursor already at the target mixes nothing. onTick follows each
				// mixInto, so the subclass sees the block before the next one overwrites buffer.
				for (filled = cursor; filled < target; filled += 256) {
					mixInto(buffer, 256);
					onTick();
				}

				// Once per 2000 ms: if the output was not restarted in the window and neither this
				// window nor the last recorded a cursor fall, it is flushed and paused for 2000
				// ms. Otherwise carryOver takes the smaller of the two windows' falls and this
				// window's is kept for the next check.
				if (now > -5715826514371147267L * nextCheck) {
					if (!stalled) {
						if (-1751912477 * pendingDelay == 0 && 0 == -1590684117 * pendingSamples) {
							onFlush(409187879);
							pauseUntil = -1309704169455906093L * (now + 2000L);
							return;
						}

						carryOver = Math.min(-1590684117 * pendingSamples, pendingDelay * -1751912477) * -1413089875;
						pendingSamples = 1203415337 * pendingDelay;
					} else {
						// A stalled flag only skips one check; clearing it means a later window
						// with no fall does trigger the pause.
						stalled = false;
					}

					pendingDelay = 0;
					nextCheck = -6040370448374097067L * (2000L + now);
				}

				// Records where filling stopped, the reference for the next call's cursor fall.
				lastPosition = 285513201 * filled;
			} catch (Exception e) {
				// Any exception from the hooks or the mix flushes the output and pauses it for
				// 2000 ms; the first call after that reopens it through seek.
				onFlush(-57742615);
				pauseUntil = (now + 2000L) * -1309704169455906093L;
			}

			try {
				// If the clock is more than 500000 ms past lastTick, now is pulled back to
				// lastTick, so the catch-up loop below does nothing after such a long gap.
				if (now > -4829683574331307973L * lastTick + 500000L) {
					now = lastTick * -4829683574331307973L;
				}

				// When no block has been mixed for over 5000 ms, the sink is advanced 256 frames
				// at a time without output, each step moving lastTick on by one block's duration
				// derived from sampleRate, until the gap is back under 5000 ms.
				while (now > -4829683574331307973L * lastTick + 5000L) {
					advanceBudget(256, -1528008370);
					lastTick += 1034560759384248563L * (long) (256000 / (sampleRate * 198001113));
				}
			} catch (Exception e) {
				// A failure during catch-up drops the backlog by resetting lastTick to now.
				lastTick = now * 1034560759384248563L;
			}

		}
	}

	/**
	 * Unguarded form of insertSource: tail append into slot volume >> 5, with volume recorded on
	 * the stream.
	 */
	final void addSlot(AbstractPcmStream stream, int volume) {
		int slot = volume >> 5;
		AbstractPcmStream tail = slotTails[slot];
		if (tail == null) {
			slotHeads[slot] = stream;
		} else {
			tail.chainedStream = stream;
		}

		slotTails[slot] = stream;
		stream.volume = volume;
	}

	/**
	 * Identical to addSlot.
	 */
	final void appendSlot(AbstractPcmStream stream, int volume) {
		int slot = volume >> 5;
		AbstractPcmStream tail = slotTails[slot];
		if (tail == null) {
			slotHeads[slot] = stream;
		} else {
			tail.chainedStream = stream;
		}

		slotTails[slot] = stream;
		stream.volume = volume;
	}

	/**
	 * Identical to addSlot.
	 */
	final void pushSlot(AbstractPcmStream stream, int volume) {
		int slot = volume >> 5;
		AbstractPcmStream tail = slotTails[slot];
		if (tail == null) {
			slotHeads[slot] = stream;
		} else {
			tail.chainedStream = stream;
		}

		slotTails[slot] = stream;
		stream.volume = volume;
	}

	protected void onOpen() throws Exception {
	}

	/**
	 * Releases this player's SoundSystem slot. When both slots are empty, the shared scheduler is
	 * shut down and cleared so that the next newPlayer starts a new one. While a task exists,
	 * guard must exceed 1961093351 or a wrapped IllegalStateException is thrown.
	 */
	public final synchronized void close(int guard) {
		try {
			if (SampleDecimator.activeDecimator != null) {
				if (guard <= 1961093351) {
					throw new IllegalStateException();
				}

				boolean allEmpty = true;

				// Both slots are checked: this player's entry is cleared, and any other non-null
				// entry keeps the shared scheduler running.
				for (int index = 0; index < 2; ++index) {
					if (guard <= 1961093351) {
						throw new IllegalStateException();
					}

					if (this == SampleDecimator.activeDecimator.threads[index]) {
						if (guard <= 1961093351) {
							throw new IllegalStateException();
						}

						SampleDecimator.activeDecimator.threads[index] = null;
					}

					if (SampleDecimator.activeDecimator.threads[index] != null) {
						allEmpty = false;
					}
				}

				if (allEmpty) {
					Cp1252Codec.scheduler.shutdownNow();
					Cp1252Codec.scheduler = null;
					SampleDecimator.activeDecimator = null;
				}
			}

			// Flush and the null buffer apply even with no SoundSystem, and the null buffer turns
			// every later fill into a no-op.
			onFlush(-2086163048);
			buffer = null;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.ao(").append(')').toString());
		}
	}

	/**
	 * Unguarded form of close: frees this player's SoundSystem slot, shuts the scheduler down once
	 * both slots are empty, then flushes and drops the buffer.
	 */
	public final synchronized void dispose() {
		if (SampleDecimator.activeDecimator != null) {
			boolean allEmpty = true;

			for (int index = 0; index < 2; ++index) {
				if (this == SampleDecimator.activeDecimator.threads[index]) {
					SampleDecimator.activeDecimator.threads[index] = null;
				}

				if (SampleDecimator.activeDecimator.threads[index] != null) {
					allEmpty = false;
				}
			}

			if (allEmpty) {
				Cp1252Codec.scheduler.shutdownNow();
				Cp1252Codec.scheduler = null;
				SampleDecimator.activeDecimator = null;
			}
		}

		onFlush(1264518942);
		buffer = null;
	}

	protected void onDrain() throws Exception {
	}

	/**
	 * Same release steps as dispose.
	 */
	public final synchronized void destroy() {
		if (SampleDecimator.activeDecimator != null) {
			boolean allEmpty = true;

			for (int index = 0; index < 2; ++index) {
				if (this == SampleDecimator.activeDecimator.threads[index]) {
					SampleDecimator.activeDecimator.threads[index] = null;
				}

				if (SampleDecimator.activeDecimator.threads[index] != null) {
					allEmpty = false;
				}
			}

			if (allEmpty) {
				Cp1252Codec.scheduler.shutdownNow();
				Cp1252Codec.scheduler = null;
				SampleDecimator.activeDecimator = null;
			}
		}

		onFlush(-1800342679);
		buffer = null;
	}

	protected int getLength2() throws Exception {
		return position * 1420251650;
	}

	/**
	 * Sets stalled without calling onRefill, so only the next watchdog check is skipped.
	 */
	public final void markDirty() {
		stalled = true;
	}

	protected void onStart() throws Exception {
	}

	/**
	 * Same replacement as bindSink.
	 */
	public final synchronized void setSink(AbstractPcmStream stream) {
		sink = stream;
	}

	public final synchronized void replaceSink(AbstractPcmStream stream) {
		sink = stream;
	}

	/**
	 * Same refill request as kick.
	 */
	public final synchronized void requestRefill() {
		stalled = true;
		try {
			onRefill(1759636931);
		} catch (Exception e) {
			onFlush(-990820918);
			pauseUntil = (Clock2.currentTimeMillis(1223672293) + 2000L) * -1309704169455906093L;
		}

	}

	/**
	 * Runs the same sequence of steps as fillChecked, from the pause check through the catch-up
	 * loop.
	 */
	public final synchronized void fillScaled() {
		if (buffer != null) {
			long now = Clock2.currentTimeMillis(1223672293);

			try {
				int cursor;
				int target;
				int filled;
				if (pauseUntil * -6052758255276747429L != 0L) {
					if (now < -6052758255276747429L * pauseUntil) {
						return;
					}

					seek(1951836749 * position, (short) -18991);
					pauseUntil = 0L;
					stalled = true;
				}

				cursor = getCursor(232667394);
				if (lastPosition * -593174694 - cursor > -1751912477 * pendingDelay) {
					pendingDelay = 1709766672 * (1088142097 * lastPosition - cursor);
				}

				target = bufferLength * 1788039721 + carryOver * -51038683;
				if (target - 453790869 > 16384) {
					target = 1414529609;
				}

				if (-625368832 + target > position * 1618429535) {
					position += 2019692323;
					if (position * 409546394 > 16384) {
						position = 128389803;
					}

					onFlush(1668112209);
					seek(position * -1637370164, (short) -9975);
					cursor = 0;
					stalled = true;
					if (-1381382131 + target > position * 1412587278) {
						target = 281559795 * position - 1996970617;
						carryOver = (target - bufferLength * 1788039721) * -1170169202;
					}
				}

				for (filled = cursor; filled < target; filled += 256) {
					mixInto(buffer, 256);
					onTick();
				}

				if (now > -5715826514371147267L * nextCheck) {
					if (!stalled) {
						if (-1751912477 * pendingDelay == 0 && 0 == -1590684117 * pendingSamples) {
							onFlush(-945999980);
							pauseUntil = -1309704169455906093L * (now + 2000L);
							return;
						}

						carryOver = Math.min(-1590684117 * pendingSamples, pendingDelay * -1751912477) * -144152283;
						pendingSamples = 1203415337 * pendingDelay;
					} else {
						stalled = false;
					}

					pendingDelay = 0;
					nextCheck = -6040370448374097067L * (2000L + now);
				}

				lastPosition = 285513201 * filled;
			} catch (Exception e) {
				// Any failure in the steps above flushes the output and pauses it for 2000 ms.
				onFlush(-209585766);
				pauseUntil = (now + 2000L) * -1309704169455906093L;
			}

			try {
				if (now > -4829683574331307973L * lastTick + 500000L) {
					now = lastTick * -4829683574331307973L;
				}

				while (now > -4829683574331307973L * lastTick + 5000L) {
					advanceBudget(1647063679, -1528008370);
					lastTick += 1034560759384248563L * (long) (1876495934 / (-1354495300 * sampleRate));
				}
			} catch (Exception e) {
				lastTick = now * 1034560759384248563L;
			}

		}
	}

	public final void markChanged(int guard) {
		try {
			stalled = true;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.as(").append(')').toString());
		}
	}

	/**
	 * Same refill request as kick; a runtime exception escaping it is wrapped before it
	 * propagates.
	 */
	public final synchronized void requestRefillSafe(int guard) {
		try {
			stalled = true;
			try {
				onRefill(1686238954);
			} catch (Exception e) {
				onFlush(-1052252180);
				pauseUntil = (Clock2.currentTimeMillis(1223672293) + 2000L) * -1309704169455906093L;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.ac(").append(')').toString());
		}

	}

	/**
	 * Same block mix and queue walk as mixInto.
	 */
	final void renderBlockLimited(int[] samples, int length) {
		int clearLength = length;
		if (stereo) {
			clearLength = length << 1;
		}

		Arrays.fill(samples, 0, clearLength, 0);
		sampleBudget -= length * -334766483;
		if (sink != null && sampleBudget * -1040720287 <= 0) {
			sampleBudget += (sampleRate * 198001113 >> 4) * -334766483;
			InventoryDefinition.clearChildren(sink, -644598882);
			insertSource(sink, sink.maxGainA(), (short) -2947);
			int work = 0;
			int pendingSlots = 255;
			int pass = 7;

			// Walk the slot lists, deferring streams whose envelope level exceeds the current depth
			mixLoop:
			while (pendingSlots != 0) {
				int slot;
				int depth;
				if (pass < 0) {
					slot = pass & 3;
					depth = -(pass >> 2);
				} else {
					slot = pass;
					depth = 0;
				}

				for (int mask = pendingSlots >>> slot & 286331153; mask != 0; ) {
					if ((mask & 1) != 0) {
						pendingSlots &= ~(1 << slot);
						AbstractPcmStream Stream_prev = null;
						AbstractPcmStream Stream_cur = slotHeads[slot];

						while (null != Stream_cur) {
							SoundEnvelope envelope = Stream_cur.envelope;
							if (envelope != null && envelope.level > depth) {
								pendingSlots |= 1 << slot;
								Stream_prev = Stream_cur;
								Stream_cur = Stream_cur.chainedStream;
							} else {
								Stream_cur.active = true;
								int cost = Stream_cur.readSample();
								work += cost;
								if (null != envelope) {
									envelope.level += cost;
								}

								if (work >= 677251821 * workLimit) {
									break mixLoop;
								}

								AbstractPcmStream Stream_first = Stream_cur.reverseStream();
								if (Stream_first != null) {
									int volume = Stream_cur.volume;

									for (; null != Stream_first; Stream_first = Stream_cur.skipStream()) {
										insertSource(Stream_first, volume * Stream_first.maxGainA() >> 8, (short) -29145);
									}
								}

								AbstractPcmStream Stream_next = Stream_cur.chainedStream;
								Stream_cur.chainedStream = null;
								if (null == Stream_prev) {
									slotHeads[slot] = Stream_next;
								} else {
									Stream_prev.chainedStream = Stream_next;
								}

								if (Stream_next == null) {
									slotTails[slot] = Stream_prev;
								}

								Stream_cur = Stream_next;
							}
						}
					}

					slot += 4;
					++depth;
					mask >>>= 4;
				}

				--pass;
			}

			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream next;
				for (AbstractPcmStream stream = slotHeads[index]; stream != null; stream = next) {
					next = stream.chainedStream;
					stream.chainedStream = null;
				}

				slotTails[index] = null;
				slotHeads[index] = null;
			}
		}

		if (sampleBudget * 703781733 < 0) {
			sampleBudget = 0;
		}

		if (null != sink) {
			sink.mixSamples(samples, 0, length);
		}

		lastTick = 1034560759384248563L * Clock2.currentTimeMillis(1223672293);
	}

	/**
	 * Same as markDirty.
	 */
	public final void markStale() {
		stalled = true;
	}

	/**
	 * Same as markDirty.
	 */
	public final void markPending() {
		stalled = true;
	}

	/**
	 * Same refill request as kick.
	 */
	public final synchronized void wake() {
		stalled = true;
		try {
			onRefill(168097337);
		} catch (Exception e) {
			onFlush(888827552);
			pauseUntil = (Clock2.currentTimeMillis(1223672293) + 2000L) * -1309704169455906093L;
		}

	}

	/**
	 * Same fill steps as fillChecked.
	 */
	public final synchronized void fillDeadline() {
		if (buffer != null) {
			long now = Clock2.currentTimeMillis(1223672293);

			try {
				int cursor;
				int target;
				int filled;
				if (pauseUntil * -6052758255276747429L != 0L) {
					if (now < -6052758255276747429L * pauseUntil) {
						return;
					}

					seek(281559795 * position, (short) -11324);
					pauseUntil = 0L;
					stalled = true;
				}

				cursor = getCursor(-1722420039);
				if (1088142097 * lastPosition - cursor > -1751912477 * pendingDelay) {
					pendingDelay = 1653132747 * (1088142097 * lastPosition - cursor);
				}

				target = bufferLength * 1788039721 + carryOver * -51038683;
				if (target + 256 > 16384) {
					target = 16128;
				}

				if (256 + target > position * 281559795) {
					position += 1452862464;
					if (position * 281559795 > 16384) {
						position = 1770962944;
					}

					onFlush(2128754326);
					seek(position * 281559795, (short) -4504);
					cursor = 0;
					stalled = true;
					if (256 + target > position * 281559795) {
						target = 281559795 * position - 256;
						carryOver = (target - bufferLength * 1788039721) * -1413089875;
					}
				}

				for (filled = cursor; filled < target; filled += 256) {
					mixInto(buffer, 256);
					onTick();
				}

				if (now > -5715826514371147267L * nextCheck) {
					if (!stalled) {
						if (-1751912477 * pendingDelay == 0 && 0 == -1590684117 * pendingSamples) {
							onFlush(1806648533);
							pauseUntil = -1309704169455906093L * (now + 2000L);
							return;
						}

						carryOver = Math.min(-1590684117 * pendingSamples, pendingDelay * -1751912477) * -1413089875;
						pendingSamples = 1203415337 * pendingDelay;
					} else {
						stalled = false;
					}

					pendingDelay = 0;
					nextCheck = -6040370448374097067L * (2000L + now);
				}

				lastPosition = 285513201 * filled;
			} catch (Exception e) {
				onFlush(-1802965840);
				pauseUntil = (now + 2000L) * -1309704169455906093L;
			}

			try {
				if (now > -4829683574331307973L * lastTick + 500000L) {
					now = lastTick * -4829683574331307973L;
				}

				while (now > -4829683574331307973L * lastTick + 5000L) {
					advanceBudget(256, -1528008370);
					lastTick += 1034560759384248563L * (long) (256000 / (sampleRate * 198001113));
				}
			} catch (Exception e) {
				lastTick = now * 1034560759384248563L;
			}

		}
	}

	protected void onSkip(int guard) throws Exception {
	}

	/**
	 * Same reset as detachAllAlt.
	 */
	static final void clearChildren(AbstractPcmStream stream) {
		stream.active = false;
		if (stream.envelope != null) {
			stream.envelope.level = 0;
		}

		AbstractPcmStream child;
		for (child = stream.reverseStream(); null != child; child = stream.skipStream()) {
			InventoryDefinition.clearChildren(child, -644598882);
		}

	}

	protected void onSamples(int guard) throws Exception {
	}

	/**
	 * Same release steps as dispose.
	 */
	public final synchronized void destroy2() {
		if (SampleDecimator.activeDecimator != null) {
			boolean allEmpty = true;

			for (int index = 0; index < 2; ++index) {
				if (this == SampleDecimator.activeDecimator.threads[index]) {
					SampleDecimator.activeDecimator.threads[index] = null;
				}

				if (SampleDecimator.activeDecimator.threads[index] != null) {
					allEmpty = false;
				}
			}

			if (allEmpty) {
				Cp1252Codec.scheduler.shutdownNow();
				Cp1252Codec.scheduler = null;
				SampleDecimator.activeDecimator = null;
			}
		}

		onFlush(433907668);
		buffer = null;
	}

	/**
	 * Called after each mixed block by the fill methods; the base does nothing.
	 */
	protected void onTick() throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.n(").append(')').toString());
		}
	}

	/**
	 * Called by the refill requests; an exception from an override flushes the output and pauses
	 * it for 2000 ms.
	 */
	protected void onRefill(int guard) throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.w(").append(')').toString());
		}
	}

	/**
	 * Called on every failure, watchdog pause and close; it declares no checked exception, so the
	 * catch blocks call it without another try.
	 */
	protected void onFlush(int guard) {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.k(").append(')').toString());
		}
	}

	/**
	 * Called with the output size when a player is built, when a pause ends and when the size
	 * grows.
	 */
	protected void seek(int offset, short guard) throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.p(").append(')').toString());
		}
	}

	protected void onReset() throws Exception {
	}

	protected void onIdle() {
	}

	protected void onStop() throws Exception {
	}

	protected int getOffset() throws Exception {
		return position * 281559795;
	}

	protected void onPrepare() throws Exception {
	}

	protected int getCapacity() throws Exception {
		return position * 281559795;
	}

	protected void onInit() throws Exception {
	}

	/**
	 * Fills only when the client's isLowCpu reports false, calling copy$run under this player's
	 * lock with -2009296387, which is below copy$run's guard limit, so every guarded branch runs
	 * normally.
	 */
	public final synchronized void runIfNotLowCpu(int guard) {
		if (!((RSClient) ReferenceList.gameClient).isLowCpu()) {
			this.copy$run(-2009296387);
		}
	}

	/**
	 * Sets the shared factory that the newPlayer methods use to build subclass instances.
	 */
	public static final void setFactory(PlayerFactory factory) {
		WorldMapLabel.factory = factory;
	}

	/**
	 * Same as setFactory.
	 */
	public static final void setFactoryCopy(PlayerFactory factory) {
		WorldMapLabel.factory = factory;
	}

	/**
	 * Pops the last pooled ArchiveRequester, or allocates one when the pool is empty. A pooled
	 * request is not reset here.
	 */
	public static ArchiveRequester acquire(int guard) {
		try {
			if (0 == ArchiveRequester.pooledCount * 738590169) {
				return new ArchiveRequester();
			} else {
				// The count is decremented before indexing, so the most recently pooled entry
				// comes out first; its array entry is left in place.
				ArchiveRequester request = ArchiveRequester.pool[(ArchiveRequester.pooledCount -= -1759858071) * 738590169];
				return request;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.c(").append(')').toString());
		}
	}

	/**
	 * Requires configure to have run, since an unset sampleRate throws, and index 0 or 1, one per
	 * SoundSystem slot. Any failure inside, including an unset factory or an index already taken, is
	 * caught. The result is then a plain PcmMixer whose null buffer makes every fill do nothing.
	 */
	public static final PcmMixer newPlayerDefault(TaskWorker pool, int index, int size) {
		// The index check sits outside the try, so an index other than 0 or 1 throws
		// IllegalArgumentException to the caller instead of producing a fallback player.
		if (0 == sampleRate * 2038752742) {
			throw new IllegalStateException();
		} else if (index >= 0 && index < 2) {
			if (size < 2088841878) {
				size = 256;
			}

			try {
				// Build order: factory instance, one-block buffer, base length, onAdvance, then
				// the size in position, which must be set before seek opens the output with it.
				PcmMixer player = WorldMapLabel.factory.createPlayerWithSize(1345592536);
				player.buffer = new int[256 * (stereo ? 2 : 1)];
				player.bufferLength = size * 99222795;
				player.onAdvance(-784056273);
				player.position = 2095574256 * (1024 + (size & 0xfb3034c3));
				if (281559795 * player.position > -1605757993) {
					player.position = -1205146412;
				}

				player.seek(281559795 * player.position, (short) -9728);
				// The first player created while no task runs starts a single-thread scheduler
				// that runs SoundSystem every 10 ms. The close methods shut it down again.
				if (mixerThreads * -652147734 > 0 && null == SampleDecimator.activeDecimator) {
					SampleDecimator.activeDecimator = new SoundSystem();
					Cp1252Codec.scheduler = Executors.newScheduledThreadPool(1);
					Cp1252Codec.scheduler.scheduleAtFixedRate(SampleDecimator.activeDecimator, 0L, 10L, TimeUnit.MILLISECONDS);
				}

				// With a running SoundSystem the player takes slot index; without one it is
				// returned with no slot.
				if (null != SampleDecimator.activeDecimator) {
					if (null != SampleDecimator.activeDecimator.threads[index]) {
						throw new IllegalArgumentException();
					}

					SampleDecimator.activeDecimator.threads[index] = player;
				}

				return player;
			} catch (Throwable e) {
				return new PcmMixer();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Same construction as newPlayerDefault: rate check, index check outside the try, factory
	 * build, open, optional scheduler start and slot registration, with any failure inside
	 * returning a plain PcmMixer.
	 */
	public static final PcmMixer newPlayer(TaskWorker pool, int index, int size) {
		if (0 == sampleRate * 198001113) {
			throw new IllegalStateException();
		} else if (index >= 0 && index < 2) {
			if (size < 402239522) {
				size = 256;
			}

			try {
				PcmMixer player = WorldMapLabel.factory.createPlayerWithSize(1345592536);
				player.buffer = new int[1_137_009_831 * (stereo ? 2 : 1)];
				player.bufferLength = size * -1109890535;
				player.onAdvance(-951990063);
				player.position = 225290104 * (1024 + (size & 0xdfeb7b35));
				if (-414916739 * player.position > -415692670) {
					player.position = -476074625;
				}

				player.seek(281559795 * player.position, (short) -7505);
				if (mixerThreads * -1129159487 > 0 && null == SampleDecimator.activeDecimator) {
					SampleDecimator.activeDecimator = new SoundSystem();
					Cp1252Codec.scheduler = Executors.newScheduledThreadPool(1);
					Cp1252Codec.scheduler.scheduleAtFixedRate(SampleDecimator.activeDecimator, 0L, 10L, TimeUnit.MILLISECONDS);
				}

				if (null != SampleDecimator.activeDecimator) {
					if (null != SampleDecimator.activeDecimator.threads[index]) {
						throw new IllegalArgumentException();
					}

					SampleDecimator.activeDecimator.threads[index] = player;
				}

				return player;
			} catch (Throwable e) {
				return new PcmMixer();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Same construction as newPlayerDefault, including the fallback to a plain PcmMixer on any
	 * failure inside.
	 */
	public static final PcmMixer newPlayerSized(TaskWorker pool, int index, int size) {
		if (0 == sampleRate * 198001113) {
			throw new IllegalStateException();
		} else if (index >= 0 && index < 2) {
			if (size < -1599593879) {
				size = 256;
			}

			try {
				PcmMixer player = WorldMapLabel.factory.createPlayerWithSize(1345592536);
				player.buffer = new int[-521053988 * (stereo ? 2 : 1)];
				player.bufferLength = size * -1109890535;
				player.onAdvance(-633648088);
				player.position = 1167664692 * (1620179318 + (size & 0x519beff2));
				if (281559795 * player.position > 16384) {
					player.position = 1770962944;
				}

				player.seek(-437572789 * player.position, (short) -25114);
				if (mixerThreads * -1129159487 > 0 && null == SampleDecimator.activeDecimator) {
					SampleDecimator.activeDecimator = new SoundSystem();
					Cp1252Codec.scheduler = Executors.newScheduledThreadPool(1);
					Cp1252Codec.scheduler.scheduleAtFixedRate(SampleDecimator.activeDecimator, 0L, 10L, TimeUnit.MILLISECONDS);
				}

				if (null != SampleDecimator.activeDecimator) {
					if (null != SampleDecimator.activeDecimator.threads[index]) {
						throw new IllegalArgumentException();
					}

					SampleDecimator.activeDecimator.threads[index] = player;
				}

				return player;
			} catch (Throwable e) {
				return new PcmMixer();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Same fill steps as fillChecked with every branch guarded: a guard of -1909298694 or more
	 * makes the first guarded branch taken return early or throw IllegalStateException. A throw
	 * inside the first try is caught there like any failure, flushing and pausing for 2000 ms; one
	 * in the catch-up loop resets lastTick.
	 */
	public final synchronized void copy$run(int guard) {
		try {
			if (buffer != null) {
				long now = Clock2.currentTimeMillis(1223672293);

				try {
					int cursor;
					int target;
					int filled;
					if (pauseUntil * -6052758255276747429L != 0L) {
						if (now < -6052758255276747429L * pauseUntil) {
							if (guard >= -1909298694) {
								throw new IllegalStateException();
							}

							return;
						}

						seek(281559795 * position, (short) -18767);
						pauseUntil = 0L;
						stalled = true;
					}

					cursor = getCursor(-1605756455);
					if (1088142097 * lastPosition - cursor > -1751912477 * pendingDelay) {
						if (guard >= -1909298694) {
							return;
						}

						pendingDelay = 1653132747 * (1088142097 * lastPosition - cursor);
					}

					target = bufferLength * 1788039721 + carryOver * -51038683;
					if (target + 256 > 16384) {
						target = 16128;
					}

					if (256 + target > position * 281559795) {
						if (guard >= -1909298694) {
							throw new IllegalStateException();
						}

						position += 1452862464;
						if (position * 281559795 > 16384) {
							if (guard >= -1909298694) {
								return;
							}

							position = 1770962944;
						}

						onFlush(-1759714740);
						seek(position * 281559795, (short) -13943);
						cursor = 0;
						stalled = true;
						if (256 + target > position * 281559795) {
							target = 281559795 * position - 256;
							carryOver = (target - bufferLength * 1788039721) * -1413089875;
						}
					}

					for (filled = cursor; filled < target; filled += 256) {
						if (guard >= -1909298694) {
							throw new IllegalStateException();
						}

						mixInto(buffer, 256);
						onTick();
					}

					if (now > -5715826514371147267L * nextCheck) {
						if (guard >= -1909298694) {
							throw new IllegalStateException();
						}

						if (!stalled) {
							if (-1751912477 * pendingDelay == 0 && 0 == -1590684117 * pendingSamples) {
								if (guard >= -1909298694) {
									throw new IllegalStateException();
								}

								onFlush(-329634014);
								pauseUntil = -1309704169455906093L * (now + 2000L);
								return;
							}

							carryOver = Math.min(-1590684117 * pendingSamples, pendingDelay * -1751912477) * -1413089875;
							pendingSamples = 1203415337 * pendingDelay;
						} else {
							stalled = false;
						}

						pendingDelay = 0;
						nextCheck = -6040370448374097067L * (2000L + now);
					}

					lastPosition = 285513201 * filled;
				} catch (Exception e) {
					onFlush(1217659327);
					pauseUntil = (now + 2000L) * -1309704169455906093L;
				}

				try {
					if (now > -4829683574331307973L * lastTick + 500000L) {
						now = lastTick * -4829683574331307973L;
					}

					while (now > -4829683574331307973L * lastTick + 5000L) {
						if (guard >= -1909298694) {
							throw new IllegalStateException();
						}

						advanceBudget(256, -1528008370);
						lastTick += 1034560759384248563L * (long) (256000 / (sampleRate * 198001113));
					}
				} catch (Exception e) {
					lastTick = now * 1034560759384248563L;
				}

			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("ad.o(").append(')').toString());
		}
	}

	/**
	 * Same fill steps as fillChecked.
	 */
	public final synchronized void fillPending() {
		if (buffer != null) {
			long now = Clock2.currentTimeMillis(1223672293);

			try {
				int cursor;
				int target;
				int filled;
				if (pauseUntil * -6052758255276747429L != 0L) {
					if (now < -6052758255276747429L * pauseUntil) {
						return;
					}

					seek(281559795 * position, (short) -3769);
					pauseUntil = 0L;
					stalled = true;
				}

				cursor = getCursor(-911835684);
				if (1088142097 * lastPosition - cursor > -1751912477 * pendingDelay) {
					pendingDelay = 1653132747 * (1088142097 * lastPosition - cursor);
				}

				target = bufferLength * 1788039721 + carryOver * -51038683;
				if (target + 256 > 16384) {
					target = 16128;
				}

				if (256 + target > position * 281559795) {
					position += 1452862464;
					if (position * 281559795 > 16384) {
						position = 1770962944;
					}

					onFlush(233135258);
					seek(position * 281559795, (short) -30724);
					cursor = 0;
					stalled = true;
					if (256 + target > position * 281559795) {
						target = 281559795 * position - 256;
						carryOver = (target - bufferLength * 1788039721) * -1413089875;
					}
				}

				for (filled = cursor; filled < target; filled += 256) {
					mixInto(buffer, 256);
					onTick();
				}

				if (now > -5715826514371147267L * nextCheck) {
					if (!stalled) {
						if (-1751912477 * pendingDelay == 0 && 0 == -1590684117 * pendingSamples) {
							onFlush(-969283774);
							pauseUntil = -1309704169455906093L * (now + 2000L);
							return;
						}

						carryOver = Math.min(-1590684117 * pendingSamples, pendingDelay * -1751912477) * -1413089875;
						pendingSamples = 1203415337 * pendingDelay;
					} else {
						stalled = false;
					}

					pendingDelay = 0;
					nextCheck = -6040370448374097067L * (2000L + now);
				}

				lastPosition = 285513201 * filled;
			} catch (Exception e) {
				onFlush(-1703475588);
				pauseUntil = (now + 2000L) * -1309704169455906093L;
			}

			try {
				if (now > -4829683574331307973L * lastTick + 500000L) {
					now = lastTick * -4829683574331307973L;
				}

				while (now > -4829683574331307973L * lastTick + 5000L) {
					advanceBudget(256, -1528008370);
					lastTick += 1034560759384248563L * (long) (256000 / (sampleRate * 198001113));
				}
			} catch (Exception e) {
				lastTick = now * 1034560759384248563L;
			}

		}
	}

	/**
	 * Sets the rate, channel mode and thread setting shared by every player; a rate outside 8000
	 * to 48000 inclusive throws IllegalArgumentException and keeps the previous values. Until it
	 * runs, sampleRate is zero and the newPlayer methods throw IllegalStateException.
	 */
	public static final void configure(int rate, boolean isStereo, int threads) {
		if (rate >= 8000 && rate <= 48000) {
			sampleRate = rate * 921906793;
			stereo = isStereo;
			mixerThreads = threads * -1446499519;
		} else {
			throw new IllegalArgumentException();
		}
	}

}
