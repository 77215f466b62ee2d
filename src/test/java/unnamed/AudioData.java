package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds test sound data in the formats the client reads: synthesized effects, music patches,
 * packed music tracks, and archives that hold them, one file per group.
 */
final class AudioData {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(this.bytes);

	private AudioData put(int... values) throws IOException {
		for (int value : values) {
			this.out.writeByte(value);
		}

		return this;
	}

	private AudioData shorts(int... values) throws IOException {
		for (int value : values) {
			this.out.writeShort(value);
		}

		return this;
	}

	private AudioData envelope(int form, int start, int end) throws IOException {
		this.put(form);
		this.out.writeInt(start);
		this.out.writeInt(end);
		return this.put(2).shorts(0, 0, 65535, 65535);
	}

	/**
	 * One sine tone at the given frequency, fading out over ms milliseconds.
	 */
	static byte[] effect(int hertz, int ms) throws IOException {
		AudioData data = new AudioData().put(1).envelope(2, hertz, hertz).envelope(0, 20000, 0).put(0, 0, 0, 0);
		data.shorts(0).put(0).shorts(ms, 0).put(0);
		return data.put(0, 0, 0, 0, 0, 0, 0, 0, 0).shorts(0, 0).bytes.toByteArray();
	}

	/**
	 * A patch that plays one synthesized sample on every key, at its own pitch on key 60.
	 */
	static byte[] patch(int sampleId) throws IOException {
		AudioData data = new AudioData().put(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		data.put(0).bytes.write(new byte[127]);
		data.put(60).bytes.write(new byte[127]);
		return data.put(sampleId, 99, 127, 0, 0).bytes.toByteArray();
	}

	/**
	 * A packed one-track song at 480 ticks per beat: program 0, then keys 60 and 67 for one beat
	 * each.
	 */
	static byte[] track() throws IOException {
		AudioData data = new AudioData().put(6, 0, 1, 0, 1, 7).put(0, 0, 0x83, 0x60, 0, 0x83, 0x60, 0);
		return data.put(60, 0, 7, 0, 100, 0, 0, 0, 0, 1).shorts(480).bytes.toByteArray();
	}

	/**
	 * An archive whose group g holds files[g] as its file 0.
	 */
	static Archive archive(byte[]... files) {
		Archive archive = new Archive(false, false) {
			int getLoadProgress(int group) {
				return 100;
			}

			void requestFile(int group, int guard) {
			}

			void removeCached(int group) {
			}

			int getFileProgress(int group, byte guard) {
				return 100;
			}

			void prefetch(int group) {
			}

			void fetchFile(int group) {
			}

			int getGroupProgress(int group) {
				return 100;
			}

			void removeCachedEntry(int group, int guard) {
			}

			int getFileProgressAlt(int group) {
				return 100;
			}
		};
		archive.cache = new Object[files.length];
		archive.subCache = new Object[files.length][];

		for (int group = 0; group < files.length; ++group) {
			if (files[group] != null) {
				archive.subCache[group] = new Object[] {files[group]};
			}
		}

		return archive;
	}

	static long energy(int[] samples) {
		long sum = 0L;

		for (int sample : samples) {
			sum += Math.abs((long) sample);
		}

		return sum;
	}
}
