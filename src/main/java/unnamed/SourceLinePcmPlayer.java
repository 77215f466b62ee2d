/*
 * Plays mixed audio through a javax.sound SourceDataLine as a PcmMixer subclass. Several hooks
 * build a 16-bit signed little-endian AudioFormat with one or two channels and a byte staging
 * buffer of 256 frames. Several others open a line sized from a frame count, and retry through
 * seek with BitUtils.ceilPowerOfTwo when opening fails. onTick converts the inherited int buffer
 * to bytes and writes it, the cursor methods report frame counts from line.available(), and the
 * flush and close hooks discard queued data or release the line. Each open call passes this.format
 * to DataLine.Info, so one of the format hooks has to run first for the line to get that format.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.runelite.rs.api.RSDevicePcmPlayer;

public class SourceLinePcmPlayer extends PcmMixer implements RSDevicePcmPlayer {

	AudioFormat format;
	/**
	 * Null until an open hook succeeds; the close hooks set it back to null, and so does a failed
	 * open at a size with one set bit.
	 */
	SourceDataLine line;
	int bufferSize;
	/**
	 * Staging buffer for 256 frames of 16-bit samples: 512 bytes for mono, 1024 bytes for stereo.
	 */
	byte[] byteBuffer;

	@Override
	protected void onFlush(int check) {
		try {
			if(null != this.line) {
				if(check == -1188672299) {
					;
				} else {
					// Closing releases the device, and nulling the field lets a later open hook
					// install a fresh line.
					this.line.close();
					this.line = null;
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "as.k(" + ')');
		}
	}

	@Override
	protected void onSamples(int size) throws LineUnavailableException {
		try {
			// size counts frames, and shifting by 1 or 2 gives bytes at 2 bytes per mono frame or
			// 4 per stereo frame; for example, 2048 stereo frames request 8192 bytes.
			this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (this.stereo?2:1)));
			this.line.open();
			this.line.start();
			this.bufferSize = size * -187373023;
		} catch (LineUnavailableException e) {
			// When BitUtils.countSetBits(size) is not 1, the open is retried through seek with
			// BitUtils.ceilPowerOfTwo(size); otherwise the line is cleared and the exception
			// propagates to the caller.
			if(BitUtils.countSetBits(size) != 1) {
				this.seek(BitUtils.ceilPowerOfTwo(size), (short) -20143);
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	protected void onAdvance(int check) {
		try {
			this.format = new AudioFormat(sampleRate * 198001113, 16, this.stereo?2:1, true, false);
			int shift;
			if(this.stereo) {
				if(check >= -472986731) {
					return;
				}

				shift = 2;
			} else {
				shift = 1;
			}

			// 256 frames times 2 bytes per frame for mono (shift 1) or 4 bytes for stereo (shift
			// 2).
			this.byteBuffer = new byte[256 << shift];
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "as.c(" + ')');
		}
	}

	@Override
	protected void onStop() {
		this.format = new AudioFormat(sampleRate * -953728400, 16, this.stereo?2:1, true, false);
		this.byteBuffer = new byte[256 << (this.stereo?2:1)];
	}

	@Override
	protected int getOffset() {
		// line.available() is free space in bytes, and shifting turns it into frames; those frames
		// are subtracted from a total derived from bufferSize.
		return this.bufferSize * 1608587745 - (this.line.available() >> (this.stereo?2:1));
	}

	@Override
	protected void onPrepare() {
		this.format = new AudioFormat(sampleRate * 198001113, 16, this.stereo?2:1, true, false);
		this.byteBuffer = new byte[256 << (this.stereo?2:1)];
	}

	@Override
	protected void onRefill(int check) {
		try {
			// SourceDataLine.flush discards data already written to the line but not yet played,
			// and leaves the line open.
			this.line.flush();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "as.w(" + ')');
		}
	}

	SourceLinePcmPlayer() {
	}

	@Override
	protected void onReset() {
		this.format = new AudioFormat(sampleRate * 198001113, 16, this.stereo?2:1, true, false);
		this.byteBuffer = new byte[256 << (this.stereo?2:1)];
	}

	@Override
	protected int getCursor(int check) {
		try {
			int total = this.bufferSize * 1608587745;

			int available = this.line.available();
			int shift;
			if(this.stereo) {
				if(check == -1620231723) {
					throw new IllegalStateException();
				}

				shift = 2;
			} else {
				shift = 1;
			}

			// Same frame arithmetic as getOffset: bytes are shifted down to frames before the
			// subtraction.
			return total - (available >> shift);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "as.f(" + ')');
		}
	}

	@Override
	protected void onWrite(int size) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (this.stereo?2:1)));
			this.line.open();
			this.line.start();
			this.bufferSize = size * -578808253;
		} catch (LineUnavailableException e) {
			if(BitUtils.countSetBits(size) != 1) {
				this.seek(BitUtils.ceilPowerOfTwo(size), (short) -12275);
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	protected void onTick() {
		// count is in samples: 256 frames, doubled to 512 interleaved samples for stereo.
		int count = 256;
		if(this.stereo) {
			count <<= 1;
		}

		for(int index = 0; index < count; ++index) {
			int sample = this.buffer[index];
			// clamp samples outside the 24-bit range
			if(0 != (sample + 8388608 & ~0xffffff)) {
				// Worked example: 9000000 has sample >> 31 equal to 0 and clamps to 8388607, while
				// -9000000 has -1, so 8388607 ^ -1 gives -8388608.
				sample = 8388607 ^ sample >> 31;
			}

			// Keeps bits 8 to 23 of the clamped value as one 16-bit sample, low byte first to
			// match the little-endian format; for example, 8388607 writes 0xFF and then 0x7F.
			this.byteBuffer[index * 2] = (byte)(sample >> 8);
			this.byteBuffer[1 + 2 * index] = (byte)(sample >> 16);
		}

		// Writes two bytes per sample, which is 1024 bytes for a stereo block.
		this.line.write(this.byteBuffer, 0, count << 1);
	}

	@Override
	protected void seek(int size, short check) throws LineUnavailableException {
		try {
			try {
				Class lineClass = SourceDataLine.class;
				AudioFormat audioFormat = this.format;
				int shift;
				if(this.stereo) {
					if(check >= 222) {
						throw new IllegalStateException();
					}

					shift = 2;
				} else {
					shift = 1;
				}

				// Uses the same open-and-retry scheme as onSamples, and the rounded retry calls
				// seek again.
				this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(lineClass, audioFormat, size << shift));
				this.line.open();
				this.line.start();
				this.bufferSize = size * -187373023;
			} catch (LineUnavailableException e) {
				if(BitUtils.countSetBits(size) != 1) {
					if(check >= 222) {
						throw new IllegalStateException();
					}

					this.seek(BitUtils.ceilPowerOfTwo(size), (short) -28607);
				} else {
					this.line = null;
					throw e;
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "as.p(" + ')');
		}
	}

	@Override
	protected void onRead(int size) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (this.stereo?2:1)));
			this.line.open();
			this.line.start();
			this.bufferSize = size * -807743469;
		} catch (LineUnavailableException e) {
			if(BitUtils.countSetBits(size) != 1) {
				this.seek(BitUtils.ceilPowerOfTwo(size), (short) -12702);
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	protected void onSkip(int size) throws LineUnavailableException {

		try {
			this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (this.stereo?2:1)));
			this.line.open();
			this.line.start();
			this.bufferSize = size * 2007346968;
		} catch (LineUnavailableException e) {
			if(BitUtils.countSetBits(size) != 1) {
				this.seek(BitUtils.ceilPowerOfTwo(size), (short) -31679);
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	protected int getLength() {
		return this.bufferSize * 1608587745 - (this.line.available() >> (this.stereo?2:1));
	}

	@Override
	protected int getCapacity() {
		return this.bufferSize * 1608587745 - (this.line.available() >> (this.stereo?2:1));
	}

	@Override
	protected void onEnd() {
		int count = 256;
		if(this.stereo) {
			count <<= 1;
		}

		for(int index = 0; index < count; ++index) {
			int sample = this.buffer[index];
			if(0 != (sample + 8388608 & 0x223502cb)) {
				sample = 8388607 ^ sample >> 2012215970;
			}

			// Packs the samples into 16-bit little-endian pairs and writes them in the same layout
			// as onTick.
			this.byteBuffer[index * 2] = (byte)(sample >> 8);
			this.byteBuffer[1 + 2 * index] = (byte)(sample >> 16);
		}

		this.line.write(this.byteBuffer, 0, count << 1);
	}

	@Override
	protected void onOpen() {
		// Like onRefill, this discards unplayed data without closing the line.
		this.line.flush();
	}

	@Override
	protected void onSeek() {
		this.line.flush();
	}

	@Override
	protected void onDrain() {
		this.line.flush();
	}

	@Override
	protected void onInit() {
		// The null check lets this run when no line is open.
		if(null != this.line) {
			this.line.close();
			this.line = null;
		}
	}
}
