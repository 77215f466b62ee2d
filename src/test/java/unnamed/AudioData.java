/*
 * Points the client's static sound archive fields at archives built from CONTENT, resets the sound
 * state and runs the loading state update, so that sound starts on silent mixers. Tests then
 * render those mixers' PCM and measure it with frequency. The archive method gives a hand-built
 * Archive whose groups are already in memory.
 */
package unnamed;

/**
 * What the sound tests share: the sound archives of a content description (CacheData), the
 * sound set up by loading stage 45 (without a sound device, so on the silent mixers whose
 * PCM the tests render), and measures of that PCM.
 */
final class AudioData {

	/**
	 * Effect 0 (a 660 Hz sine), effect 1 (a 262 Hz saw, the instrument); song 0 plays keys 60 and
	 * 72, song 1 key 64; jingle 0 key 67; the Vorbis setup and sample 1 (523 Hz); patch 0 plays
	 * effect 1 on keys up to 65 (at its pitch on 60) and Vorbis sample 1 above (on 72); sequence
	 * 90, two frames of a cycle, the second sounding effect 0 (one loop, within 3 tiles).
	 */
	static final String CONTENT = String.join("\n",
			"archives 16",
			"2 12/90 config 1 s2 s1 s1 s0 s0 s0 s0 13 b2 m0 m0x13",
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
		CacheData cache = new CacheData(CONTENT);
		WorldOrderComparator.worldListB = cache.archive(4, false);
		RestClient.musicTrackArchive = cache.archive(6, true);
		ArchiveRegistry.jingleArchive = cache.archive(11, false);
		RestClient.musicSampleArchive = cache.archive(14, false);
		RestRequest.pendingQueue = cache.archive(15, false);
		DefinitionLoader.sequenceConfigArchive = cache.archive(2, true);
		// A fresh preferences object, so volumes and other settings start at their defaults.
		client.preferences = new ActorUpdater();
		// No sound device: stage 45 falls back to the silent mixers.
		WorldMapLabel.factory = null;
		// Cleared so that sound state left by an earlier call is not reused.
		SoundSystem.soundCache = null;
		SoundLoader.setupLoaded = false;
		client.syncBlocked = false;
		client.syncIndex = 1683078863;
		client.soundEffectCount = 0;
		client.loadingStage = -1213834661;
		NodeBuffer.updateLoadingState(1877058643);
	}

	/** An archive whose group g holds files[g] as its file 0. */
	static Archive archive(byte[]... files) {
		// Every progress query answers 100 and every request, fetch or removal does nothing, so
		// the groups set below stay in place and read as fully loaded.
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
			// A null entry leaves that group's slot empty.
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
		// 256 stereo frames, interleaved, so the left samples sit at the even indices.
		int[] block = new int[512];
		int crossings = 0;
		int previous = 0;
		long level = 0;
		for (int done = 0; done < frames; done += 256) {
			mixer.mixInto(block, 256);
			for (int i = 0; i < 512; i += 2) {
				// A rise from negative to zero or above counts once; previous carries over between
				// blocks, so a crossing at a block edge is not lost.
				crossings += previous < 0 && block[i] >= 0 ? 1 : 0;
				previous = block[i];
				level += Math.abs((long) block[i]);
			}
		}
		// With frames 22050, one second, a 660 Hz tone crosses about 660 times and gives about
		// 660. A level of zero means every left sample was 0.
		return level == 0 ? 0 : crossings * 22050.0 / frames;
	}
}
