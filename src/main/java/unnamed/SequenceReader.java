/*
 * Parses a MIDI header and its track chunks, then serves events one track at a time. For each
 * event, a caller picks a track with getPrioritizedTrack, moves the shared offset there with
 * gotoTrack, reads the message and next delta, then saves the offset with markTrackPosition. All
 * reads go through that single offset, so the goto, read, mark order must hold. setTrackDone only
 * changes the offset, so markTrackPosition must follow it before the track counts as finished.
 */
package unnamed;

/**
 * Reads a standard MIDI file track by track. Each track keeps its read position and the tick of
 * its next event, so the tracks can be merged in time order. Times are measured in ticks times
 * microseconds per quarter note, which the player divides by the file's division.
 */
public class SequenceReader {

	byte[] data;
	int offset;
	int division;
	int[] trackStarts;
	int[] trackPositions;
	int[] trackTicks;
	int[] runningStatus;
	/**
	 * The tempo in microseconds per quarter note, and the tick and time at which it took effect.
	 */
	int tempo;
	int tempoTick;
	long tempoTime;

	SequenceReader() {
	}

	SequenceReader(byte[] data) {
		this.parse(data);
	}

	void parse(byte[] data) {
		this.data = data;
		// Offset 10 skips the MThd tag, the header length and the format word. The track count
		// sits at 10, the division at 12, and the first chunk starts at 14.
		this.offset = 10;
		int tracks = this.readShort();
		this.division = this.readShort();
		this.offset = 14;
		this.trackStarts = new int[tracks];

		for (int track = 0; track < tracks; ++track) {
			int id = this.readInt();
			int length = this.readInt();
			// Only MTrk chunks count as tracks. Any other chunk is skipped, and both the loop
			// counter and the total shrink so the next real track takes this slot.
			if (id == 0x4d54726b) {
				this.trackStarts[track] = this.offset;
			} else {
				--track;
				--tracks;
			}

			this.offset += length;
		}

		// Trims trackStarts when chunks were skipped. For example, a header count of 3 with one
		// foreign chunk among them leaves 2 starts.
		if (tracks < this.trackStarts.length) {
			int[] starts = new int[tracks];
			System.arraycopy(this.trackStarts, 0, starts, 0, tracks);
			this.trackStarts = starts;
		}

		// A separate copy, so reset can restore each position from trackStarts.
		this.trackPositions = this.trackStarts.clone();
		this.trackTicks = new int[tracks];
		this.runningStatus = new int[tracks];
		this.tempo = 500000;
		this.tempoTick = 0;
		this.tempoTime = 0L;
	}

	void clear() {
		this.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTicks = null;
		this.runningStatus = null;
	}

	boolean isReady() {
		return this.data != null;
	}

	int trackCount() {
		return this.trackPositions.length;
	}

	void gotoTrack(int track) {
		this.offset = this.trackPositions[track];
	}

	void markTrackPosition(int track) {
		this.trackPositions[track] = this.offset;
	}

	void setTrackDone() {
		this.offset = -1;
	}

	boolean isDone() {
		for (int track = 0; track < this.trackPositions.length; ++track) {
			// A negative position marks a finished track.
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Moves every track back to its start and reads its first delta time. The song then goes on
	 * from the given time, at the default tempo of 120 beats per minute.
	 */
	void reset(long time) {
		this.tempo = 500000;
		this.tempoTick = 0;
		this.tempoTime = time;

		for (int track = 0; track < this.trackPositions.length; ++track) {
			this.trackTicks[track] = 0;
			this.runningStatus[track] = 0;
			this.trackPositions[track] = this.trackStarts[track];
			this.gotoTrack(track);
			this.readDeltaTime(track);
			this.markTrackPosition(track);
		}
	}

	void readDeltaTime(int track) {
		// Delta times accumulate, so trackTicks holds the absolute tick of each track's next
		// event.
		this.trackTicks[track] += this.readVarInt();
	}

	/**
	 * The unfinished track whose next event comes first; the lowest track number wins a tie.
	 */
	int getPrioritizedTrack() {
		int best = 0;
		int bestTick = Integer.MAX_VALUE;

		for (int track = 0; track < this.trackPositions.length; ++track) {
			// With every track finished this returns 0, the same as track 0, so only isDone tells
			// the two apart.
			if (this.trackPositions[track] >= 0 && this.trackTicks[track] < bestTick) {
				best = track;
				bestTick = this.trackTicks[track];
			}
		}

		return best;
	}

	long getTickTime(int tick) {
		// Example: tempo 500000, tempoTick 0, tempoTime 0 and tick 96 give 48,000,000. Divided by
		// a division of 96, that is 500,000 microseconds, half a second.
		return this.tempoTime + (long) (tick - this.tempoTick) * (long) this.tempo;
	}

	/**
	 * Reads the event at the current track's position. A channel message comes back as status |
	 * data1 << 8 | data2 << 16; the end of the track as 1. Tempo changes take effect here, and
	 * other meta and system exclusive events come back as 0.
	 */
	int readMessage(int track) {
		int status = this.data[this.offset] & 255;
		// A byte below 128 is data under running status. The track's last status is reused and the
		// byte is not consumed.
		if (status < 128) {
			status = this.runningStatus[track];
		} else {
			++this.offset;
			this.runningStatus[track] = status;
		}

		if (status == 255) {
			int type = this.data[this.offset++] & 255;
			int length = this.readVarInt();
			if (type == 47) {
				this.offset += length;
				return 1;
			}

			// Fixes the time reached at the old tempo before switching, so earlier ticks keep
			// their times and later ones count from this tick at the new tempo.
			if (type == 81 && length >= 3) {
				int tick = this.trackTicks[track];
				this.tempoTime = this.getTickTime(tick);
				this.tempoTick = tick;
				// Three big-endian bytes; for example 07 A1 20 give 500000.
				this.tempo = (this.data[this.offset] & 255) << 16 | (this.data[this.offset + 1] & 255) << 8 | this.data[this.offset + 2] & 255;
			}

			this.offset += length;
			return 0;
		} else if (status == 240 || status == 247) {
			this.offset += this.readVarInt();
			return 0;
		} else {
			int message = status | (this.data[this.offset++] & 255) << 8;
			int command = status & 240;
			// Program change (192) and channel pressure (208) carry one data byte; the other
			// channel messages carry two.
			if (command != 192 && command != 208) {
				message |= (this.data[this.offset++] & 255) << 16;
			}

			return message;
		}
	}

	int readVarInt() {
		int value = 0;

		int b;
		do {
			// Bytes are signed, so a set high bit reads as negative and means another byte
			// follows. For example, 81 00 gives 1 << 7 | 0 = 128.
			b = this.data[this.offset++];
			value = value << 7 | b & 127;
		} while (b < 0);

		return value;
	}

	int readShort() {
		// Big-endian, as MIDI files store numbers.
		this.offset += 2;
		return (this.data[this.offset - 2] & 255) << 8 | this.data[this.offset - 1] & 255;
	}

	int readInt() {
		this.offset += 4;
		return (this.data[this.offset - 4] & 255) << 24 | (this.data[this.offset - 3] & 255) << 16 | (this.data[this.offset - 2] & 255) << 8 | this.data[this.offset - 1] & 255;
	}
}
