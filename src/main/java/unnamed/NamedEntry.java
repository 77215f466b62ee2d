/*
 * Defines an abstract named entry tied to a fixed owner, plus static audio helpers. Subclasses
 * must report volume, channel count, length, position and priority, while the base class answers
 * its optional queries with null, -1 or the stored name. The static helpers reset a shared sound
 * state and validate and store the mixer's output format. The largest, run once per update pass,
 * walks the active ambient sounds and starts, rescales or stops each one's looping stream and its
 * randomly timed stream, based on the player's distance and the area-sound volume setting.
 */
package unnamed;

public abstract class NamedEntry {

    public static final int FLAG_P = 0;
    static final int FLAG_F = 1;
    String name;
    final EntryOwner owner;
    public static final int MAX_VOLUME = 55;
    static final int BUFFER_SIZE = 8192;
    public static int instanceCount = 0;
    static final int CLIP_LIMIT = 83;
    static final String DISABLE_BOUNCY_CASTLE_PROPERTY = "jagex.disableBouncyCastle";
    static final int PRIORITY = 5;

    /**
     * Clears the shared SoundState flag and its counter together, so any reader sees an inactive
     * state with a zero count.
     */
    public static final void resetSoundState(byte b) {
        try {
            SoundState.active = false;
            SoundState.counter = 0;
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.m(" + ')');
        }
    }

    /**
     * The owner field is final, so an entry stays bound to the owner given here; the name field is
     * not final and can be reassigned from inside the package.
     */
    NamedEntry(EntryOwner context, String name) {
        this.owner = context;
        this.name = name;
    }

    public abstract int setVolume(int volume);

    /**
     * Returns null for every input; subclasses override it to give a description.
     */
    public String describe(byte b) {
        try {
            return null;
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.p(" + ')');
        }
    }

    /**
     * Gives -1 for every type, meaning no slot, unless a subclass overrides it.
     */
    public int findSlot(int type) {
        try {
            return -1;
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.j(" + ')');
        }
    }

    public abstract int getChannelCount();

    public abstract int getLength();

    public abstract int getPosition();

    public abstract int getPriority();

    public String getGroup() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    /**
     * The rate must lie in 8000..48000 inclusive and b must be 0. The checks run low bound, then
     * b, then high bound, so 7000 with b set to 1 fails the rate test first. The thrown exceptions
     * are RuntimeExceptions, so the catch below wraps them and callers see the wrapped form.
     */
    public static final void setOutputFormat(int sampleRateHz, boolean stereo, int maxMixerThreads, byte b) {
        try {
            if (sampleRateHz < 8000) {
                throw new IllegalArgumentException();
            }
            if (b != 0) {
                throw new IllegalStateException();
            }
            if (sampleRateHz > 48000) {
                throw new IllegalArgumentException();
            }
            // The rate and thread count are multiplied by fixed constants before they are stored,
            // so the PcmMixer fields do not hold the plain arguments.
            PcmMixer.sampleRate =
                921906793 * sampleRateHz;
            PcmMixer.stereo = stereo;
            PcmMixer.mixerThreads =
                -1446499519 * maxMixerThreads;
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.i(" + ')');
        }
    }

    public int getState() {
        return -1;
    }

    public String getName() {
        return name;
    }

    /**
     * The type is ignored, and the result is the same as getName.
     */
    public String getNameFor(int type) {
        try {
            return name;
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.h(" + ')');
        }
    }

    // guard only ever carries a fixed integrity value; the matching branches never run in normal use.
    static void updateActiveSounds(int defaultMusicVolume, int playerX, int playerY, int cycles, int guard) {
        try {
            // Iterates with the list's own cursor (firstLinkedNode, then nextNode). The loop body
            // only changes fields of each spot and never adds or removes nodes.
            for (AmbientSound spot =
                    (AmbientSound) AmbientSound.activeSounds.firstLinkedNode(); null != spot;
                 spot = (AmbientSound) AmbientSound.activeSounds.nextNode()) {
                // A spot with no fixed sound id and no random ids has nothing to play, so it is
                // skipped without reaching the stop logic below.
                if (-1 == -1699420357 * spot.soundId) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    if (spot.randomSoundIds == null) {
                        if (guard == -1749794145)
                            throw new IllegalStateException();
                        continue;
                    }
                }
                // Distance from the player to the sound's bounding box.
                int distance = 0;
                // Each axis adds only its overshoot past the box, and an axis inside the box adds
                // zero. For example, x = 110 against a box spanning 50..100 adds 10, and a y
                // inside the box adds 0, for a total of 10.
                if (playerX > 1232157189 * spot.maxX) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    distance += (playerX - 1232157189 * spot.maxX);
                } else if (playerX < -870441583 * spot.minX)
                    distance += -870441583 * spot.minX - playerX;
                if (playerY > spot.maxY * 1611461431) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    distance += (playerY - spot.maxY * 1611461431);
                } else if (playerY < -802349363 * spot.minY) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    distance += spot.minY * -802349363 - playerY;
                }
                // A sound is audible up to range + 64. With range 100, a distance of 150 gives 86
                // ≤ 100, so it is audible. If the area volume is zero or defaultMusicVolume
                // differs from the spot's plane, control falls to the stop logic at the end of the
                // loop.
                if (distance - 64 <= -272736565 * spot.range) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    if (client.preferences.getAreaSoundVolume(1834648228) != 0) {
                        if (guard == -1749794145)
                            return;
                        if (defaultMusicVolume == 516937797 * spot.plane) {
                            // The first 64 units cost no volume, and beyond them volume drops
                            // linearly to zero at the range. With range 100, distance 150 and area
                            // volume 80, the result is (100 − 86) × 80 / 100 = 11 after integer
                            // division.
                            distance -= 64;
                            if (distance < 0)
                                distance = 0;
                            int volume = (-272736565 * spot.range - distance) * client.preferences.getAreaSoundVolume(1834648228) / (-272736565
                                    * spot.range);
                            // The looping stream is created only once, with setLoopCount(-1) for
                            // endless looping. Later passes only update its volume.
                            if (spot.loopStream == null) {
                                if (guard == -1749794145)
                                    throw new IllegalStateException();
                                // A negative sound id means the spot has only random clips and
                                // gets no looping stream.
                                if (spot.soundId * -1699420357 >= 0) {
                                    if (guard == -1749794145)
                                        throw new IllegalStateException();
                                    SoundEffect synth =
                                        SoundEffect.read(WorldOrderComparator.worldListB, spot.soundId * -1699420357, 0);
                                    if (null != synth) {
                                        if (guard == -1749794145)
                                            throw new IllegalStateException();
                                        PcmStream audio =
                                            PcmStream.create(synth.toSampleData().resample(AudioGlobals.decimator), 100, volume);
                                        audio.setLoopCount(-1);
                                        RestThreadFactory.sharedMixer.insertSubStream(audio);
                                        spot.loopStream = audio;
                                    }
                                }
                            } else
                                spot.loopStream.setVolumeLevel(volume);
                            // The random stream is replaced only after the previous one has ended.
                            // Until then, each pass reduces the delay by the elapsed cycles.
                            if (null == spot.randomStream) {
                                if (guard == -1749794145)
                                    return;
                                if (spot.randomSoundIds != null) {
                                    if (guard == -1749794145)
                                        throw new IllegalStateException();
                                    // If read returns null, the delay stays at or below zero, so
                                    // the next pass tries again with a freshly picked index.
                                    if ((spot.delay -= cycles * 1358255915) * 1150988163 <= 0) {
                                        if (guard == -1749794145)
                                            return;
                                        // The index is in [0, length - 1], and the chosen clip
                                        // plays once with setLoopCount(0).
                                        int i = (int) (Math.random()
                                                * (double) spot.randomSoundIds.length);
                                        SoundEffect synth
                                                = SoundEffect.read(WorldOrderComparator.worldListB, spot.randomSoundIds[i],
                                                0);
                                        if (null != synth) {
                                            if (guard == -1749794145)
                                                throw new IllegalStateException();
                                            PcmStream audio =
                                                PcmStream.create(synth.toSampleData().resample(AudioGlobals.decimator), 100, volume);
                                            audio.setLoopCount(0);
                                            RestThreadFactory.sharedMixer.insertSubStream(audio);
                                            spot.randomStream = audio;
                                            // The next wait is picked in [minDelay, maxDelay) and
                                            // stored in the same scaled form the countdown above
                                            // subtracts from.
                                            spot.delay = (spot.minDelay * 1585697121
                                                + (int) (Math.random() * (double) ((spot.maxDelay * 1844338655)
                                                - spot.minDelay * 1585697121)))
                                                * 1358255915;
                                        }
                                    }
                                }
                                // Continuing here skips the stop logic, so the looping stream
                                // created or updated above keeps playing.
                                continue;
                            }
                            spot.randomStream.setVolumeLevel(volume);
                            // A one-shot clip that has finished is dropped so the next countdown
                            // can start. Its delay was already reset when the clip began.
                            if (!spot.randomStream.isPlaying()) {
                                if (guard == -1749794145)
                                    throw new IllegalStateException();
                                spot.randomStream = null;
                                continue;
                            }
                            continue;
                        }
                        if (guard == -1749794145)
                            return;
                    }
                }
                // This point is reached when the spot is out of range, the area volume is zero or
                // the plane differs. Both streams are stopped in the mixer and nulled, so the next
                // audible pass creates them again from scratch.
                if (spot.loopStream != null) {
                    if (guard == -1749794145)
                        throw new IllegalStateException();
                    RestThreadFactory.sharedMixer.stopSubStream(spot.loopStream);
                    spot.loopStream = null;
                }
                if (spot.randomStream != null) {
                    if (guard == -1749794145)
                        return;
                    RestThreadFactory.sharedMixer.stopSubStream(spot.randomStream);
                    spot.randomStream = null;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw Rectangle.wrapException(runtimeexception, "ff.k(" + ')');
        }
    }

    /**
     * Returns null by default; subclasses override it to supply a tag.
     */
    public String getTag() {
        return null;
    }
}
