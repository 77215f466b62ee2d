package unnamed;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * What the sound tests share: the sound archives built by the stand-in server's own builder
 * (server.CacheBuilder) from a content description and read through the client's archive code,
 * the sound set up by loading stage 45 (without a sound device, so on the silent mixers whose
 * PCM the tests render), and measures of that PCM.
 */
final class AudioData {

	/**
	 * Effect 0 (a 660 Hz sine), effect 1 (a 262 Hz saw, the instrument); song 0 plays keys 60 and
	 * 72, song 1 key 64; jingle 0 key 67; the Vorbis setup and sample 1 (523 Hz); patch 0 plays
	 * effect 1 on keys up to 65 (at its pitch on 60) and Vorbis sample 1 above (on 72).
	 */
	static final String CONTENT = String.join("\n",
			"archives 16",
			"4 0 effect 2 660 250",
			"4 1 effect 3 262 1000",
			"6 0 track 60 72",
			"6 1 track 64",
			"11 0 track 67",
			"14 0 vorbissetup",
			"14 1 vorbis 523 800",
			"15 0 patch 0:60:synth:1 66:72:vorbis:1");

	private AudioData() {
	}

	/** Runs loading stage 45 on the archives of CONTENT, with default preferences. */
	static void startSound() throws Exception {
		Method build = Class.forName("server.CacheBuilder").getDeclaredMethod("build", String.class);
		build.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<Integer, byte[]> containers = (Map<Integer, byte[]>) build.invoke(null, CONTENT);
		WorldOrderComparator.worldListB = archive(containers, 4, false);
		RestClient.musicTrackArchive = archive(containers, 6, true);
		ArchiveRegistry.jingleArchive = archive(containers, 11, false);
		RestClient.musicSampleArchive = archive(containers, 14, false);
		RestRequest.pendingQueue = archive(containers, 15, false);
		client.preferences = new ActorUpdater();
		// No sound device: stage 45 falls back to the silent mixers.
		WorldMapLabel.factory = null;
		SoundSystem.soundCache = null;
		SoundLoader.setupLoaded = false;
		client.syncBlocked = false;
		client.syncIndex = 1683078863;
		client.soundEffectCount = 0;
		client.loadingStage = -1213834661;
		NodeBuffer.updateLoadingState(1877058643);
	}

	/** An archive without disks, given its index and groups as the file server's replies give them. */
	static CachedArchive archive(Map<Integer, byte[]> containers, int id, boolean release) {
		CachedArchive archive = new CachedArchive(null, null, id, release, true, true, false);
		archive.storeFile(id, containers.get(255 << 16 | id), true, false, 0);
		for (int group : archive.fileKeys) {
			byte[] container = containers.get(id << 16 | group);
			archive.storeFile(group, java.util.Arrays.copyOf(container, container.length + 2), false, true, 0);
		}
		return archive;
	}

	/** An archive whose group g holds files[g] as its file 0. */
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

	/**
	 * Renders frames of stereo PCM from a mixer, 256 at a time, and gives the left channel's
	 * frequency in Hz (from its rising zero crossings at 22050 Hz), or 0 when it is silent.
	 */
	static double frequency(PcmMixer mixer, int frames) {
		int[] block = new int[512];
		int crossings = 0;
		int previous = 0;
		long level = 0;
		for (int done = 0; done < frames; done += 256) {
			mixer.mixInto(block, 256);
			for (int i = 0; i < 512; i += 2) {
				crossings += previous < 0 && block[i] >= 0 ? 1 : 0;
				previous = block[i];
				level += Math.abs((long) block[i]);
			}
		}
		return level == 0 ? 0 : crossings * 22050.0 / frames;
	}
}
