/*
 * Plays a parsed multi-track note sequence as PCM by driving per-channel controller state and a
 * list of sounding voices. A load method parses the track and primes each track's first event.
 * Each mix or skip call then turns the next event's tick into a sample position, renders the
 * VoiceMixer up to it and calls advanceTrack, which sends packed events through processEventShort
 * into noteOn, noteOff and controller updates. Voices are built from MusicPatch entries in
 * patchCache, so loadPatches must succeed first. The public and mixing entry points synchronize on
 * this object, which guards the shared channel arrays, key tables and active voice list.
 */
package unnamed;

import net.runelite.rs.api.RSMidiPcmStream;

public class MidiPcmStreamPlayer extends AbstractPcmStream implements RSMidiPcmStream {
   /**
    * Per-channel 14-bit value written by controllers 17 and 49 through setPitchBend, which
    * refreshes pitchScale from it at the same time.
    */
   int[] pitchBend;
   /**
    * Master volume stored by the setVolume methods; computeVoiceVolume multiplies each voice's
    * level by the value getVolume returns.
    */
   int volume2;
   /**
    * Combined with the song's division and the output rate to get tickRate, the tick-time units
    * that pass per output sample in the mix loops.
    */
   int tempo;
   /**
    * Per-channel 14-bit level (controllers 7 and 39, reset 12800); computeVoiceVolume multiplies
    * it by releaseLevel to form the channel volume.
    */
   int[] attackLevel;
   /**
    * Per-channel 14-bit value (controllers 10 and 42, reset 8192) that computeVoicePan uses as the
    * channel pan; its two formulas meet at 8192.
    */
   int[] decayLevel;
   /**
    * Per-channel 14-bit value from controllers 1 and 33; computeVoicePitch adds it shifted right
    * by 7 to the vibrato amount, and a positive value enables vibrato even when the envelope's own
    * depth is zero.
    */
   int[] vibratoDepth;
   /**
    * Bank value set through setChannelControl; resetAllChannels copies it back into bankSelect and
    * controlValue, so it outlives the bank changes a song makes through its own events.
    */
   int[] controlBase;
   /**
    * Per-channel 14-bit value from status 224 events, reset 8192; computeVoicePitch adds (value -
    * 8192) times pan shifted right by 12, so 8192 adds nothing to pitch.
    */
   int[] expression;
   /**
    * Running bank base per channel: controllers 0 and 32 fill bits 14 to 20 and 7 to 13, and a
    * program change adds its 7-bit number to this to form the patch id.
    */
   int[] controlValue;
   /**
    * When set, advanceTrack restarts the song after the last track ends instead of resetting the
    * channels and clearing the song.
    */
   boolean looping;
   /**
    * Loaded patches keyed by patch id; noteOn looks up the channel's bankSelect value here and
    * plays nothing on a miss.
    */
   LongHashTable patchCache;
   /**
    * Per-channel scale for the expression offset in computeVoicePitch, reset 256; only controllers
    * 6 and 38 change it, and only while modulation holds exactly 16384.
    */
   int[] pan;
   static final int ONE = 1;
   /**
    * Per-channel bit flags: 1 (controller 64) stops release envelopes from advancing, 2
    * (controller 65) makes a new note take over a held voice with a glide, 4 (controller 81) lets
    * clearHoldState zero voice hold values.
    */
   int[] channelFlags;
   /**
    * Per-channel controller address built by controllers 98 to 101; 100 and 101 also set bit 14,
    * so only an address written through them can equal 16384 and unlock controllers 6 and 38.
    */
   int[] modulation;
   /**
    * Tick of the next pending event, written together with trackIndex and sampleCounter by the
    * load methods and advanceTrack.
    */
   int trackTicksLeft;
   /**
    * Per-channel 14-bit start offset (controllers 16 and 48, reset 0); when nonzero, new voices
    * start at volume 0 and updateVoiceVolume moves their stream into the sample by this fraction.
    */
   int[] sustainLevel;
   /**
    * Per-channel 14-bit value (controllers 5 and 37, reset 8192) setting how much renderVoice
    * takes off a voice's glideProgress per call; larger values end a glide sooner.
    */
   int[] bendRange;
   /**
    * Voice owning each channel and key, 16 by 128; a key's entry is emptied when that key is
    * released or cut, so a voice still sounding in its release is no longer found here.
    */
   Voice[][] voices;
   /**
    * Patch id each channel plays; noteOn uses it as the patchCache key, and setChannelBank changes
    * it.
    */
   int[] bankSelect;
   /**
    * For each channel, the most recent voice of each sample group; a new voice in the same group
    * releases the one recorded here and takes its place.
    */
   Voice[][] voiceSlots;
   /**
    * Parser and per-track cursor over the loaded song; isReady tells the mix methods whether any
    * events remain to schedule.
    */
   SequenceReader song;
   /**
    * Derived from pitchBend by setPitchBend as round(2^(value * 5.4931640625e-4) * 2097152); a
    * value of 0 gives 2097152.
    */
   int[] pitchScale;
   /**
    * Track holding the next event, as picked by the song's getPrioritizedTrack.
    */
   int trackIndex;
   /**
    * Time of the next event in the same units as tickRate times samples, from getTickTime; mixing
    * stops at the sample that reaches it and then calls advanceTrack.
    */
   long sampleCounter;
   /**
    * Tick time already covered by mixed samples; each mix call adds tickRate per sample, so the
    * fraction of a tick left at the end of a buffer carries into the next one.
    */
   long sampleRemainder;
   /**
    * Per-channel 14-bit level (controllers 11 and 43, reset 16383), multiplied with attackLevel in
    * computeVoiceVolume.
    */
   int[] releaseLevel;
   /**
    * Owns the active voice list and a fade sub-mixer; sounding streams are rendered through it and
    * cut streams finish in its fadeMixer.
    */
   VoiceMixer mixer;

   /**
    * Starts a song: resetSequencer drops the previous song and cuts its voices, the data is
    * parsed, and for each track the first delta time is read and the position marked so that track
    * knows the tick of its first event. The earliest track, its tick and the time of that tick are
    * then stored for the mix loops, and sampleRemainder is zeroed so timing starts fresh.
    */
   synchronized void loadSequence(MusicTrack track, boolean looping) {
      this.resetSequencer(-1755877516);
      this.song.parse(track.data);
      this.looping = looping;
      this.sampleRemainder = 0L;
      int tracks = this.song.trackCount();

      // Priming every track before choosing one lets getPrioritizedTrack compare the first event
      // tick of all tracks.
      for(int i = 0; i < tracks; ++i) {
         this.song.gotoTrack(i);
         this.song.readDeltaTime(i);
         this.song.markTrackPosition(i);
      }

      // getPrioritizedTrack returns the track whose next event comes first; its tick and that
      // tick's time seed the scheduler.
      this.trackIndex = this.song.getPrioritizedTrack() * 1270217;
      this.trackTicksLeft = this.song.trackTicks[this.trackIndex * -515553205] * 100604217;
      this.sampleCounter = this.song.getTickTime(-980700050 * this.trackTicksLeft) * -6475984808675088497L;
   }

   /**
    * Stores the master volume read back by getVolume; being synchronized, the change waits until
    * any mix call in progress returns.
    */
   public synchronized void setVolume(int volume, byte guard) {
      try {
         this.volume2 = 1137311953 * volume;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.c(" + ')');
      }
   }

   /**
    * Same start-up as loadSequence: reset and cut voices, parse, prime each track's first event
    * and record the earliest one with its time.
    */
   synchronized void loadSong(MusicTrack track, boolean looping) {
      this.resetSequencer(-765606835);
      this.song.parse(track.data);
      this.looping = looping;
      this.sampleRemainder = 0L;
      int tracks = this.song.trackCount();

      for(int i = 0; i < tracks; ++i) {
         this.song.gotoTrack(i);
         this.song.readDeltaTime(i);
         this.song.markTrackPosition(i);
      }

      // The stored track, tick and time are what advanceTrack reads on its first call.
      this.trackIndex = this.song.getPrioritizedTrack() * 1270217;
      this.trackTicksLeft = this.song.trackTicks[this.trackIndex * 1716933062] * 279652621;
      this.sampleCounter = this.song.getTickTime(1869179334 * this.trackTicksLeft) * -6475984808675088497L;
   }

   /**
    * Makes sure each instrument the track uses has a cached MusicPatch with its samples loaded,
    * returning true only when all succeeded. Missing patches are read from the archive and cached;
    * each patch then loads its samples from soundCache using the node's bytes. The track's
    * instrument data is unloaded only on full success, so after a false result it is still there
    * if the call is made again. Guard values of 276 or more throw at the checks below.
    */
   synchronized boolean loadPatches(MusicTrack track, Archive archive, SoundCache soundCache, int type, short guard) {
      try {
         // buildInstruments fills track.instruments, the list walked below; it must run before the
         // iteration starts.
         track.buildInstruments();
         boolean loaded = true;
         int[] ids = null;
         // A positive type narrows loadSamples to that one id; zero or a negative value passes
         // null.
         if(type > 0) {
            if(guard >= 276) {
               throw new IllegalStateException();
            }

            ids = new int[]{type};
         }

         for(ByteArrayNode node = (ByteArrayNode)track.instruments.beginIteration(); null != node; node = (ByteArrayNode)track.instruments.nextNode()) {
            if(guard >= 276) {
               throw new IllegalStateException();
            }

            // The node's hash is the patch id, used both as the cache key and for the archive
            // lookup.
            int id = (int)node.hash;
            MusicPatch patch = (MusicPatch)this.patchCache.findNode(id);
            if(patch == null) {
               // A patch the archive can't supply yet marks the load incomplete, but the loop goes
               // on so the remaining patches still get cached in this pass.
               patch = LongValueEntry.loadArchiveFile(archive, id, 1881963859);
               if(null == patch) {
                  loaded = false;
                  continue;
               }

               // Cached before its samples load, so a later call finds the patch even if
               // loadSamples reports it not ready now.
               this.patchCache.putNode(patch, id);
            }

            // A patch whose samples aren't all available also makes the result false, without
            // removing it from the cache.
            if(!patch.loadSamples(soundCache, node.bytes, ids, (byte) -20)) {
               if(guard >= 276) {
                  throw new IllegalStateException();
               }

               loaded = false;
            }
         }

         if(loaded) {
            if(guard >= 276) {
               throw new IllegalStateException();
            }

            // Only when every patch is ready is the track's instrument data released.
            track.unload();
         }

         return loaded;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.f(" + ')');
      }
   }

   /**
    * Walks patchCache with its own iterator and calls discardIds on every cached patch; the guard
    * is not used.
    */
   synchronized void stopAllVoices(int guard) {
      try {
         MusicPatch patch = (MusicPatch)this.patchCache.beginIteration();

         while(patch != null) {
            patch.discardIds(-318698536);
            patch = (MusicPatch)this.patchCache.nextNode();
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.n(" + ')');
      }
   }

   /**
    * Calls unlinkWithHook on every cached patch; a guard of 225583661 or more throws at the first
    * patch instead.
    */
   public synchronized void releaseAllVoices(int guard) {
      try {
         MusicPatch patch = (MusicPatch)this.patchCache.beginIteration();

         while(patch != null) {
            if(guard >= 225583661) {
               throw new IllegalStateException();
            }

            patch.unlinkWithHook();
            patch = (MusicPatch)this.patchCache.nextNode();
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.k(" + ')');
      }
   }

   /**
    * Releases rather than cuts voices of one channel, or of all channels when channel is negative.
    * Each matching voice that passes the release-time test loses its key slot and has its release
    * time set to 0, so renderVoice runs its release envelope from then on.
    */
   void stopChannelVoices(int channel) {
      for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice)this.mixer.activeVoices.nextNode()) {
         if((channel < 0 || channel == -2122177483 * voice.channel) && voice.releaseTime * -337589298 < 0) {
            this.voices[-2122177483 * voice.channel][voice.key * 598278571] = null;
            voice.releaseTime = 0;
         }
      }

   }

   /**
    * Drops the loaded song and returns every channel to its defaults; resetAllChannels also cuts
    * every sounding voice with a short fade.
    */
   public synchronized void resetSequencer(int guard) {
      try {
         this.song.clear();
         this.resetAllChannels(949461344);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.v(" + ')');
      }
   }

   /**
    * True while the song reader has events left; false after advanceTrack clears a finished song
    * or after a reset.
    */
   public synchronized boolean hasMoreTicks(int guard) {
      try {
         return this.song.isReady();
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.h(" + ')');
      }
   }

   /**
    * Receives the channel, key and value of status 160 events and does nothing with them, so those
    * events have no effect.
    */
   void ignoreEvent(int channel, int key, int value, byte guard) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.e(" + ')');
      }
   }

   /**
    * Sets a channel's bank base and switches to it at once: controlValue keeps the base without
    * its low 7 bits so a later program change can add its number there, while setChannelBank
    * applies the full value now.
    */
   void setChannelControl(int channel, int control, int guard) {
      try {
         this.controlBase[channel] = control;
         this.controlValue[channel] = control & ~0x7f;
         this.setChannelBank(channel, control, 796300136);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.u(" + ')');
      }
   }

   /**
    * Switches a channel to a new patch id. When the id differs from the current one, all 128 group
    * slots of the channel are emptied, so new notes no longer release voices started under the
    * previous patch. An unchanged id leaves the slots alone. Callers here pass guard values above
    * 53690591; smaller ones throw when the id changes.
    */
   void setChannelBank(int channel, int control, int bank) {
      try {
         if(control != this.bankSelect[channel]) {
            if(bank <= 53690591) {
               throw new IllegalStateException();
            }

            this.bankSelect[channel] = control;

            // The loop covers all 128 slots because a slot is indexed by sample group, which
            // noteOn reads from the patch per key.
            for(int i = 0; i < 128; ++i) {
               if(bank <= 53690591) {
                  throw new IllegalStateException();
               }

               this.voiceSlots[channel][i] = null;
            }
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.d(" + ')');
      }
   }

   /**
    * Starts or retargets a note. Any voice already on this key is released first. With channel
    * flag 2 set, the newest voice still held on the channel is moved to the new key and glides
    * there from its current pitch. Otherwise a Voice is built from the channel's patch and the
    * key's sample, given its start pitch, velocity and pan, attached to a new stream, entered in
    * the key and group tables and appended to the mixer's list. A missing patch or sample returns
    * silently. The guard checks pass only for 1, which every caller here passes.
    */
   void noteOn(int channel, int key, int velocity, byte guard) {
      try {
         retrigger: {
            // noteOff ignores its velocity argument; this call only frees the key so a repeated
            // note never leaves two voices on one slot.
            this.noteOff(channel, key, 64, -2019020378);
            if((this.channelFlags[channel] & 2) != 0) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               // Walking from the tail means the most recently added held voice is the one taken
               // over.
               for(Voice voice = (Voice)this.mixer.activeVoices.last(); null != voice; voice = (Voice)this.mixer.activeVoices.previous()) {
                  if(guard != 1) {
                     return;
                  }

                  if(channel == -2122177483 * voice.channel) {
                     if(guard != 1) {
                        return;
                     }

                     if(voice.releaseTime * -477051149 < 0) {
                        if(guard != 1) {
                           throw new IllegalStateException();
                        }

                        // The voice leaves its old key slot and takes the new one, so a later
                        // note-off for the new key releases it.
                        this.voices[channel][voice.key * 598278571] = null;
                        this.voices[channel][key] = voice;
                        // glidePitch is the pitch the voice sounds now: its base pitch plus the
                        // part of its old glide offset still left.
                        int glidePitch = (voice.glideOffset * -1990808293 * (voice.glideProgress * 1189870605) >> 12) + -1655175911 * voice.pitch;
                        // Each key step is 256 pitch units, so moving from key 60 to key 62 raises
                        // the base pitch by 512.
                        voice.pitch += (key - 598278571 * voice.key << 8) * -1144027351;
                        // The new offset is the old sounding pitch minus the new base, so the
                        // voice starts where it was (offset -512 in the 60 to 62 case);
                        // renderVoice then shrinks glideProgress to slide it onto the new key.
                        voice.glideOffset = (glidePitch - voice.pitch * -1655175911) * -995564269;
                        voice.glideProgress = -349417472;
                        // The key is stored last because the lines above still need the old key to
                        // compute the pitch step.
                        voice.key = -1302728445 * key;
                        break retrigger;
                     }
                  }
               }
            }

            // The patch comes from the channel's current bank; until loadPatches has cached it,
            // notes on this channel are dropped here.
            MusicPatch patch = (MusicPatch)this.patchCache.findNode(this.bankSelect[channel]);
            if(patch == null) {
               return;
            }

            // A key the patch has no sample for plays nothing.
            SampleData sample = patch.loadPatches[key];
            if(sample == null) {
               return;
            }

            Voice voice = new Voice();
            voice.channel = 134942237 * channel;
            voice.patch = patch;
            voice.sample = sample;
            voice.envelope = patch.instruments[key];
            voice.sampleType = 1751205459 * patch.sampleTypes[key];
            voice.key = -1302728445 * key;
            // Velocity enters squared: (1024 + key volume * patch.loopLength * velocity²) >> 11,
            // so halving the velocity roughly quarters the level.
            voice.velocity = (1024 + patch.volumes[key] * (patch.loopLength * 1743501957 * (velocity * velocity)) >> 11) * 2065720815;
            // The key's pan entry is taken unsigned, 0 to 255, before computeVoicePan blends it
            // with the channel.
            voice.pan = (patch.pans[key] & 255) * -2092063453;
            // Base pitch is the key in 256ths of a key minus the low 15 bits of the key's tuning
            // entry; that entry's sign bit is used separately below to mark a looping sample.
            voice.pitch = -1144027351 * ((key << 8) - (patch.pitches[key] & 32767));
            // Envelope clocks start at zero and the release time takes its held value, which stays
            // below zero until a note-off sets it to 0.
            voice.decayTime = 0;
            voice.attackTime = 0;
            voice.attackIndex = 0;
            voice.releaseTime = 1054162373;
            voice.releaseIndex = 0;
            // With no start offset the stream begins at its computed volume; otherwise it begins
            // at 0 and updateVoiceVolume sets where in the sample it starts, leaving renderVoice
            // to ramp the volume in over fadeSamples.
            if(this.sustainLevel[channel] == 0) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               voice.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice, -663837148), this.computeVoiceVolume(voice, (byte) -38), this.computeVoicePan(voice, 349710967));
            } else {
               boolean reverse = false;
               voice.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice, -663837148), 0, this.computeVoicePan(voice, 2008943254));
               // A negative tuning entry makes updateVoiceVolume measure the start offset over the
               // looped span.
               if(patch.pitches[key] < 0) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  reverse = true;
               }

               this.updateVoiceVolume(voice, reverse, 1231816229);
            }

            // A negative tuning entry also makes the stream loop with no limit (loop count -1)
            // until the voice is faded or released.
            if(patch.pitches[key] < 0) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               voice.stream.setLoopCount(-1);
            }

            // A non-negative sample group allows one current voice per group per channel: the
            // previous holder, if still held, loses its key slot and is released before the new
            // voice takes the slot.
            if(voice.sampleType * -1394938405 >= 0) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               Voice voice2 = this.voiceSlots[channel][voice.sampleType * -1394938405];
               if(voice2 != null) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(-477051149 * voice2.releaseTime < 0) {
                     this.voices[channel][598278571 * voice2.key] = null;
                     voice2.releaseTime = 0;
                  }
               }

               this.voiceSlots[channel][-1394938405 * voice.sampleType] = voice;
            }

            // Added at the tail, which is where the takeover search above starts.
            this.mixer.activeVoices.addTail(voice);
            // Entered last, after the group handling, so a group release above can't empty the
            // slot just filled.
            this.voices[channel][key] = voice;
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.b(" + ')');
      }
   }

   /**
    * Places a new voice's stream start by sustainLevel, a 14-bit fraction. Positions are in 256ths
    * of a sample, so level * length >> 6 spans nearly the whole sample: 8192 on a 1000-sample
    * sound gives 128000, sample 500. With b set and a looping sample the span extends past the end
    * by the loop's length; a position at or past the end is mirrored back and the stream reversed.
    * Callers here pass guard values above -379513513.
    */
   void updateVoiceVolume(Voice voice, boolean b, int guard) {
      try {
         int length = voice.sample.samples.length;
         int volume;
         if(b) {
            if(guard <= -379513513) {
               throw new IllegalStateException();
            }

            if(voice.sample.loops) {
               if(guard <= -379513513) {
                  return;
               }

               // Example: length 1000, loopStart 600 and level 12288 give 1400 * 12288 >> 6 =
               // 268800, beyond the end at 256000.
               volume = (int)((long)(length + length - voice.sample.loopStart) * (long)this.sustainLevel[-2122177483 * voice.channel] >> 6);
               int limit = length << 8;
               if(volume >= limit) {
                  // Mirrored about the end: 2 * 256000 - 1 - 268800 = 243199, and the stream then
                  // plays backwards from there.
                  volume = limit + limit - 1 - volume;
                  voice.stream.setReversed(true);
               }
            } else {
               // The long casts keep the product of a 14-bit level and the sample length from
               // overflowing int before the shift.
               volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
            }
         } else {
            volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
         }

         // Applied before the first render, so the voice's first output already comes from this
         // position.
         voice.stream.setPosition(volume);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.a(" + ')');
      }
   }

   /**
    * Releases the voice on this key and empties its slot. In flag-2 mode the voice is released
    * only if another voice on the channel is still held; when it is the channel's last held voice
    * it keeps sounding without a key slot until resetChannelHold releases it as flag 2 turns off.
    * A key with no voice does nothing. The velocity is unused, and no caller here passes the guard
    * value 691699136 that throws.
    */
   void noteOff(int channel, int key, int velocity, int guard) {
      try {
         Voice voice = this.voices[channel][key];
         if(voice == null) {
            if(guard == 691699136) {
               throw new IllegalStateException();
            }

            return;
         }

         // The slot is emptied in every case, so even a voice kept sounding below can't be found
         // by its key again.
         this.voices[channel][key] = null;
         if(0 != (this.channelFlags[channel] & 2)) {
            if(guard == 691699136) {
               throw new IllegalStateException();
            }

            // The search skips this voice itself by identity, so it is released only when some
            // other voice on the channel is held.
            for(Voice voice2 = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice2 != null; voice2 = (Voice)this.mixer.activeVoices.nextNode()) {
               if(guard == 691699136) {
                  throw new IllegalStateException();
               }

               if(voice2.channel * -2122177483 == voice.channel * -2122177483) {
                  if(guard == 691699136) {
                     throw new IllegalStateException();
                  }

                  if(voice2.releaseTime * -477051149 < 0) {
                     if(guard == 691699136) {
                        return;
                     }

                     if(voice != voice2) {
                        if(guard == 691699136) {
                           return;
                        }

                        // A release time of 0 lets renderVoice start the release envelope on its
                        // next call.
                        voice.releaseTime = 0;
                        return;
                     }
                  }
               }
            }
         } else {
            // Outside flag-2 mode every note-off releases its voice directly.
            voice.releaseTime = 0;
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.l(" + ')');
      }
   }

   /**
    * Same patch loading as loadPatches without the guard checks: each instrument's patch is cached
    * or fetched, its samples loaded, and the track's instrument data unloaded only when all are
    * ready.
    */
   synchronized boolean loadPatchesNoFlag(MusicTrack track, Archive archive, SoundCache soundCache, int type) {
      track.buildInstruments();
      boolean loaded = true;
      int[] ids = null;
      if(type > 0) {
         ids = new int[]{type};
      }

      for(ByteArrayNode node = (ByteArrayNode)track.instruments.beginIteration(); null != node; node = (ByteArrayNode)track.instruments.nextNode()) {
         int id = (int)node.hash;
         MusicPatch patch = (MusicPatch)this.patchCache.findNode(id);
         if(patch == null) {
            patch = LongValueEntry.loadArchiveFile(archive, id, 1838196684);
            if(null == patch) {
               loaded = false;
               continue;
            }

            this.patchCache.putNode(patch, id);
         }

         if(!patch.loadSamples(soundCache, node.bytes, ids, (byte) -82)) {
            loaded = false;
         }
      }

      if(loaded) {
         track.unload();
      }

      return loaded;
   }

   /**
    * Receives status 208 events and ignores them.
    */
   void ignorePitchBend(int channel, int value, int guard) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.g(" + ')');
      }
   }

   /**
    * Stores the 14-bit status 224 value; computeVoicePitch reads it on each render, so held voices
    * follow a change without further work here.
    */
   void setChannelExpression(int channel, int control, short guard) {
      try {
         this.expression[channel] = control;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.y(" + ')');
      }
   }

   /**
    * Cuts voices at once, for the given channel or for all when channel is negative. Each stream
    * fades out over a hundredth of a second of output and, if still playing, is handed to the fade
    * sub-mixer to finish there; the voice then drops its stream, its key slot if still held, and
    * its place in the active list. A guard of 64 returns before touching any voice; no caller here
    * passes it.
    */
   void stopChannel(int channel, byte guard) {
      try {
         for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice)this.mixer.activeVoices.nextNode()) {
            if(guard == 64) {
               return;
            }

            if(channel < 0 || (guard == 64 || channel == -2122177483 * voice.channel)) {
               if(null != voice.stream) {
                  // Output rate / 100 samples makes the fade last 10 ms at any output rate.
                  voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / 100);
                  if(voice.stream.isPlaying()) {
                     if(guard == 64) {
                        throw new IllegalStateException();
                     }

                     // Handing the still-playing stream to fadeMixer lets its fade complete after
                     // the voice itself is gone.
                     this.mixer.fadeMixer.insertSubStream(voice.stream);
                  }

                  voice.detachStream(1053593547);
               }

               if(-477051149 * voice.releaseTime < 0) {
                  if(guard == 64) {
                     return;
                  }

                  // Only a held voice still owns its key slot, so only then is the slot emptied.
                  this.voices[-2122177483 * voice.channel][voice.key * 598278571] = null;
               }

               voice.unlink();
            }
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.i(" + ')');
      }
   }

   /**
    * Advances one voice by one render call and decides whether it is done. A released voice whose
    * stream has ended is removed at once. Otherwise glide, pitch, vibrato phase and the decay,
    * attack and release clocks step forward; if the attack ends at a zero level or the release
    * reaches its last point, the stream fades over 10 ms, is mixed into buffer (or advanced when
    * buffer is null), passed to the fade mixer if still playing and detached. True means the
    * voice's stream was finished here; false means volume and pan were just ramped.
    */
   boolean renderVoice(Voice voice, int[] buffer, int offset, int length) {
      // fadeSamples is output rate / 100, the ramp length for volume and pan changes and for the
      // final fade.
      voice.fadeSamples = 198001113 * PcmMixer.sampleRate / 100 * 1832168947;
      // Removal needs a released voice; a held voice whose sample ran out keeps its place until
      // its note-off.
      if(voice.releaseTime * -477051149 >= 0 && (voice.stream == null || voice.stream.isFinished())) {
         voice.detachStream(1053593547);
         voice.unlink();
         // Only a group slot still pointing at this voice is emptied, so a newer voice in the same
         // group keeps its slot.
         if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[-2122177483 * voice.channel][voice.sampleType * -1394938405] == voice) {
            this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
         }

         return true;
      } else {
         int bend = 1189870605 * voice.glideProgress;
         if(bend > 0) {
            // With bendRange at its reset 8192 the step is round(2^(8192 * 4.921259842519685e-4) *
            // 16) = 262; the progress is clamped at zero, where the glide offset no longer moves
            // the pitch.
            bend -= (int)(Math.pow(2.0D, 4.921259842519685E-4D * (double)this.bendRange[voice.channel * -2122177483]) * 16.0D + 0.5D);
            if(bend < 0) {
               bend = 0;
            }

            voice.glideProgress = 2084483781 * bend;
         }

         // Pitch is recomputed on every call because glide, vibrato and the channel values may
         // have changed since the last one.
         voice.stream.setPitch(this.computeVoicePitch(voice, -663837148));
         VoiceEnvelope envelope = voice.envelope;
         boolean flag = false;
         voice.vibratoTicks += 1088177777;
         voice.vibratoPhase += -1728150259 * envelope.vibratoRate;
         // keyScale is the sounding pitch relative to key 60, divided by 196608: key 72, 3072
         // units higher, gives 1/64.
         double keyScale = 5.086263020833333E-6D * (double)((voice.key * 598278571 - 60 << 8) + (voice.glideOffset * -1990808293 * (voice.glideProgress * 1189870605) >> 12));
         if(2076416029 * envelope.decay > 0) {
            if(envelope.decayKeyScale * -215799583 > 0) {
               // With a positive key scale the decay clock gains round(2^(keyScale *
               // decayKeyScale) * 128) per call: 128 at key 60 and 256 at key 72 when
               // decayKeyScale is 64, so higher notes decay faster.
               voice.decayTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.decayKeyScale * -215799583)) * 128.0D + 0.5D) * -238386443;
            } else {
               voice.decayTime -= 448693632;
            }
         }

         if(null != envelope.attackEnvelope) {
            if(envelope.attackKeyScale * -1239433131 > 0) {
               voice.attackTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.attackKeyScale * -1239433131)) * 128.0D + 0.5D) * 52874163;
            } else {
               voice.attackTime -= 1822041728;
            }

            // The attack envelope holds time and level byte pairs; the index moves to a later pair
            // while the clock has passed the next pair's time (its byte << 8), and stops at the
            // last pair.
            for(; voice.attackIndex * 982248577 < envelope.attackEnvelope.length - 2 && voice.attackTime * -830547077 > (envelope.attackEnvelope[voice.attackIndex * 982248577 + 2] & 255) << 8; voice.attackIndex -= 207575294) {
               ;
            }

            // An attack whose last level is 0 ends the note once that point is reached.
            if(voice.attackIndex * 982248577 == envelope.attackEnvelope.length - 2 && envelope.attackEnvelope[982248577 * voice.attackIndex + 1] == 0) {
               flag = true;
            }
         }

         // The release clock runs only after a note-off, only when the envelope has a release
         // part, only while channel flag 1 is off, and not for a voice that still owns its group
         // slot.
         if(voice.releaseTime * -477051149 >= 0 && null != envelope.releaseEnvelope && (this.channelFlags[-2122177483 * voice.channel] & 1) == 0 && (-1394938405 * voice.sampleType < 0 || this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] != voice)) {
            if(-1617370895 * envelope.releaseKeyScale > 0) {
               voice.releaseTime += (int)(Math.pow(2.0D, (double)(envelope.releaseKeyScale * -1617370895) * keyScale) * 128.0D + 0.5D) * -1054162373;
            } else {
               voice.releaseTime -= 1788797568;
            }

            for(; voice.releaseIndex * -1891563053 < envelope.releaseEnvelope.length - 2 && voice.releaseTime * -477051149 > (envelope.releaseEnvelope[-1891563053 * voice.releaseIndex + 2] & 255) << 8; voice.releaseIndex -= 1725272906) {
               ;
            }

            // Reaching the last release pair ends the voice, whatever level that pair holds.
            if(envelope.releaseEnvelope.length - 2 == voice.releaseIndex * -1891563053) {
               flag = true;
            }
         }

         if(flag) {
            voice.stream.fadeOut(voice.fadeSamples * 328839995);
            if(null != buffer) {
               voice.stream.mixSamples(buffer, offset, length);
            } else {
               // With no buffer the stream is advanced by length samples without output, the same
               // call the skip path uses.
               voice.stream.setVolume(length);
            }

            if(voice.stream.isPlaying()) {
               this.mixer.fadeMixer.insertSubStream(voice.stream);
            }

            voice.detachStream(1053593547);
            // A voice not yet released keeps its place in the active list and its key slot, now
            // without a stream.
            if(-477051149 * voice.releaseTime >= 0) {
               voice.unlink();
               if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] == voice) {
                  this.voiceSlots[voice.channel * -2122177483][-1394938405 * voice.sampleType] = null;
               }
            }

            return true;
         } else {
            // Otherwise the stream ramps to the newly computed volume and pan over fadeSamples,
            // smoothing the step between calls.
            voice.stream.rampVolumeAndPan(voice.fadeSamples * 328839995, this.computeVoiceVolume(voice, (byte) -15), this.computeVoicePan(voice, 1820054191));
            return false;
         }
      }
   }

   /**
    * Renders length samples into buffer at offset, interleaved with the song: while the next event
    * falls inside the buffer, voices are mixed only up to it and advanceTrack applies it, so each
    * event starts at its own sample. Example: tickRate 3, sampleRemainder 0, next event at 10 and
    * length 8 give a target of 24, which passes 10; step = ceil(10 / 3) = 4 samples are mixed,
    * sampleRemainder becomes 12, the event runs, and the loop continues with 4 samples left.
    */
   @Override
   protected synchronized void mixSamples(int[] buffer, int offset, int length) {
      try {
         if(this.song.isReady()) {
            // Computed once per call; integer division drops any fraction of a tick-time unit per
            // sample.
            int tickRate = this.song.division * (-2000403541 * this.tempo) / (PcmMixer.sampleRate * 198001113);

            do {
               // target is where the tick clock would stand at the end of the remaining buffer.
               long target = (long)length * (long)tickRate + 6339965167519115271L * this.sampleRemainder;
               // Next event beyond the buffer: the buffer's whole time is banked in
               // sampleRemainder and scheduling stops for this call.
               if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
                  this.sampleRemainder = 3955522443242587575L * target;
                  break;
               }

               // Ceiling division puts the event on the first sample at or after its time; a step
               // of 0 occurs when the event is already due.
               int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
               this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
               this.mixer.mixSamples(buffer, offset, step);
               offset += step;
               length -= step;
               this.advanceTrack(2124285244);
            } while(this.song.isReady());
         }

         // The rest of the buffer, or all of it when no song is loaded, is mixed without further
         // events.
         this.mixer.mixSamples(buffer, offset, length);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.m(" + ')');
      }
   }

   /**
    * Decodes a packed event whose low byte is the status, high nibble the command and low nibble
    * the channel, with data in the higher bytes, and applies it to notes and channel state along
    * the lines of processEventShort, the decoder advanceTrack uses.
    */
   void processEvent(int event) {
      int command = event & 240;
      if(-1492345902 == command) {
         this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 127, 427657191);
      } else if(1230613442 == command) {
         int channel = event & 15;
         int key = event >> 8 & 0xbe63bdfd;
         int velocity = event >> 16 & 127;
         // A note-on with velocity 0 is handled as a note-off.
         if(velocity > 0) {
            this.noteOn(channel, key, velocity, (byte) 1);
         } else {
            this.noteOff(channel, key, -1361766228, 5349288);
         }
      } else if(1989590241 == command) {
         this.ignoreEvent(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) -70);
      } else if(176 == command) {
         int channel = event & 15;
         int controller = event >> 8 & 0xa8045ae2;
         int value = event >> 16 & 127;
         if(controller == 0) {
            this.controlValue[channel] = (value << 14) + (this.controlValue[channel] & 0xdb2874a0);
         }

         if(controller == 32) {
            this.controlValue[channel] = (value << 7) + (this.controlValue[channel] & -16257);
         }

         if(1 == controller) {
            this.vibratoDepth[channel] = (value << 7) + (this.vibratoDepth[channel] & 0x492d883b);
         }

         if(33 == controller) {
            this.vibratoDepth[channel] = value + (this.vibratoDepth[channel] & 0x9f038d26);
         }

         if(controller == 5) {
            this.bendRange[channel] = (value << 7) + (this.bendRange[channel] & -16257);
         }

         if(589199299 == controller) {
            this.bendRange[channel] = value + (this.bendRange[channel] & 0xb9599ee4);
         }

         if(7 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & 0x5f8e5454) + (value << 7);
         }

         if(-927864751 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & -128) + value;
         }

         if(10 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & 0x690c970a) + (value << 7);
         }

         if(-921546853 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & -128) + value;
         }

         if(controller == 11) {
            this.releaseLevel[channel] = (value << 7) + (this.releaseLevel[channel] & -16257);
         }

         if(43 == controller) {
            this.releaseLevel[channel] = value + (this.releaseLevel[channel] & 0x51b57649);
         }

         // At 64 or above flag 1 is set and release envelopes stop advancing; below 64 it is
         // cleared.
         if(controller == 64) {
            if(value >= 64) {
               this.channelFlags[channel] |= 1;
            } else {
               this.channelFlags[channel] &= -2;
            }
         }

         if(controller == 298549833) {
            if(value >= 502063832) {
               this.channelFlags[channel] |= 2;
            } else {
               // resetChannelHold acts only while flag 2 is still set, so it runs before the flag
               // is cleared.
               this.resetChannelHold(channel, 557355510);
               this.channelFlags[channel] &= 0xe44dd549;
            }
         }

         if(-1355337945 == controller) {
            this.modulation[channel] = (this.modulation[channel] & 127) + (value << 7);
         }

         if(controller == 98) {
            this.modulation[channel] = (this.modulation[channel] & 0x7527b17d) + value;
         }

         if(controller == -1645229683) {
            this.modulation[channel] = 16384 + (this.modulation[channel] & 0x1cf78404) + (value << 7);
         }

         if(1597992159 == controller) {
            this.modulation[channel] = value + (this.modulation[channel] & 0x3b7373a9) - 1262299025;
         }

         if(controller == 535043931) {
            this.stopChannel(channel, (byte) -66);
         }

         if(-711389836 == controller) {
            this.resetChannel(channel, (byte) -34);
         }

         if(123 == controller) {
            this.stopChannelVoicesAlt(channel, (byte) -12);
         }

         if(6 == controller && 16384 == this.modulation[channel]) {
            this.pan[channel] = (value << 7) + (this.pan[channel] & 0xf8bdf732);
         }

         if(controller == -2131468027 && this.modulation[channel] == -101529897) {
            this.pan[channel] = value + (this.pan[channel] & 0xadc83349);
         }

         if(16 == controller) {
            this.sustainLevel[channel] = (this.sustainLevel[channel] & -16257) + (value << 7);
         }

         if(controller == -1529089641) {
            this.sustainLevel[channel] = value + (this.sustainLevel[channel] & 0xc9e14e81);
         }

         if(81 == controller) {
            if(value >= 64) {
               this.channelFlags[channel] |= 4;
            } else {
               // clearHoldState also tests its flag first, so it too runs before the flag is
               // cleared.
               this.clearHoldState(channel, 1641856017);
               this.channelFlags[channel] &= 0xfa9806b;
            }
         }

         if(17 == controller) {
            this.setPitchBend(channel, (value << 7) + (this.pitchBend[channel] & -16257), (byte) 16);
         }

         if(49 == controller) {
            this.setPitchBend(channel, (this.pitchBend[channel] & -128) + value, (byte) 26);
         }
      } else if(192 == command) {
         int channel = event & 15;
         this.setChannelBank(channel, (event >> 8 & 0x585485eb) + this.controlValue[channel], 1840094971);
      } else if(208 == command) {
         this.ignorePitchBend(event & 15, event >> 8 & 0xd104f7af, -417707249);
      } else if(224 == command) {
         this.setChannelExpression(event & 15, (event >> 9 & 0x3f80) + (event >> 8 & 127), (short) -16406);
      } else if(-1150927069 == (event & 255)) {
         this.resetAllChannels(-2141807536);
      }

   }

   /**
    * Ends flag-2 takeover on a channel: voices still held but no longer owning their key slot,
    * those noteOff left sounding as the channel's last held voice, get release time 0. It does
    * nothing unless flag 2 is set, which is why callers run it before clearing the flag. Every
    * caller here passes 557355510; any other guard returns at the first such voice.
    */
   void resetChannelHold(int channel, int guard) {
      try {
         if(0 != (this.channelFlags[channel] & 2)) {
            for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice)this.mixer.activeVoices.nextNode()) {
               if(-2122177483 * voice.channel == channel && null == this.voices[channel][598278571 * voice.key]) {
                  if(guard != 557355510) {
                     return;
                  }

                  if(-477051149 * voice.releaseTime < 0) {
                     voice.releaseTime = 0;
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.am(" + ')');
      }
   }

   /**
    * Another decoder for packed events in processEventShort's layout; its note-on branch turns
    * velocity 0 into a note-off with velocity 64.
    */
   void processEventB(int event) {
      int command = event & 240;
      if(-532854876 == command) {
         this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 0xf1776176, -2111671115);
      } else if(144 == command) {
         int channel = event & 15;
         int key = event >> 8 & 127;
         int velocity = event >> 16 & 0x974b129d;
         if(velocity > 0) {
            this.noteOn(channel, key, velocity, (byte) 1);
         } else {
            this.noteOff(channel, key, 64, 1019662310);
         }
      } else if(1660576111 == command) {
         this.ignoreEvent(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) 62);
      } else if(176 == command) {
         int channel = event & 15;
         int controller = event >> 8 & 0x72416e60;
         int value = event >> 16 & 127;
         if(controller == 0) {
            this.controlValue[channel] = (value << 14) + (this.controlValue[channel] & ~0x1fc000);
         }

         if(controller == 32) {
            this.controlValue[channel] = (value << 7) + (this.controlValue[channel] & -16257);
         }

         if(1 == controller) {
            this.vibratoDepth[channel] = (value << 7) + (this.vibratoDepth[channel] & 0x6d038f71);
         }

         if(33 == controller) {
            this.vibratoDepth[channel] = value + (this.vibratoDepth[channel] & -128);
         }

         if(controller == 5) {
            this.bendRange[channel] = (value << 7) + (this.bendRange[channel] & -16257);
         }

         if(37 == controller) {
            this.bendRange[channel] = value + (this.bendRange[channel] & -128);
         }

         if(7 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & -16257) + (value << 7);
         }

         if(-274991118 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & 0xe3f5bcc5) + value;
         }

         if(10 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & 0xdb3fbf66) + (value << 7);
         }

         if(427778594 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & -128) + value;
         }

         if(controller == 11) {
            this.releaseLevel[channel] = (value << 7) + (this.releaseLevel[channel] & -16257);
         }

         if(43 == controller) {
            this.releaseLevel[channel] = value + (this.releaseLevel[channel] & -128);
         }

         if(controller == -730008250) {
            if(value >= -159625756) {
               this.channelFlags[channel] |= 1;
            } else {
               this.channelFlags[channel] &= -2;
            }
         }

         // Turning this flag off goes through resetChannelHold first, as in processEventShort.
         if(controller == -35594288) {
            if(value >= 64) {
               this.channelFlags[channel] |= 2;
            } else {
               this.resetChannelHold(channel, 557355510);
               this.channelFlags[channel] &= 0xa9ed8dbd;
            }
         }

         if(-1394448236 == controller) {
            this.modulation[channel] = (this.modulation[channel] & 0x451982aa) + (value << 7);
         }

         if(controller == 1235361883) {
            this.modulation[channel] = (this.modulation[channel] & 0x454e16fc) + value;
         }

         if(controller == 101) {
            this.modulation[channel] = 16384 + (this.modulation[channel] & 127) + (value << 7);
         }

         if(-879591416 == controller) {
            this.modulation[channel] = value + ((this.modulation[channel] & 0x3c2ce4f) + 16384);
         }

         if(controller == 120) {
            this.stopChannel(channel, (byte) 111);
         }

         if(121 == controller) {
            this.resetChannel(channel, (byte) 7);
         }

         if(123 == controller) {
            this.stopChannelVoicesAlt(channel, (byte) -64);
         }

         if(6 == controller && 15319479 == this.modulation[channel]) {
            this.pan[channel] = (value << 7) + (this.pan[channel] & 0xfa5b864a);
         }

         if(controller == 38 && this.modulation[channel] == 1335746629) {
            this.pan[channel] = value + (this.pan[channel] & 0xd84c3305);
         }

         if(16 == controller) {
            this.sustainLevel[channel] = (this.sustainLevel[channel] & -16257) + (value << 7);
         }

         if(controller == 48) {
            this.sustainLevel[channel] = value + (this.sustainLevel[channel] & 0x97ab6d1a);
         }

         if(163945783 == controller) {
            if(value >= -1611485163) {
               this.channelFlags[channel] |= 4;
            } else {
               this.clearHoldState(channel, -146664828);
               this.channelFlags[channel] &= -5;
            }
         }

         if(17 == controller) {
            this.setPitchBend(channel, (value << 7) + (this.pitchBend[channel] & 0x6eeb0436), (byte) 5);
         }

         if(49 == controller) {
            this.setPitchBend(channel, (this.pitchBend[channel] & -128) + value, (byte) 120);
         }
      } else if(-1450159209 == command) {
         int channel = event & 15;
         this.setChannelBank(channel, (event >> 8 & 127) + this.controlValue[channel], 1689283790);
      } else if(-81726306 == command) {
         this.ignorePitchBend(event & 15, event >> 8 & 127, -417707249);
      } else if(224 == command) {
         this.setChannelExpression(event & 15, (event >> 9 & 0x3f80) + (event >> 8 & 0x502889da), (short) -10361);
      } else if(255 == (event & 255)) {
         this.resetAllChannels(-69220209);
      }

   }

   /**
    * Decoder used by advanceTrack. The status nibble picks note-off (128), note-on (144), ignored
    * 160 and 208, controller change (176), program change (192), a 14-bit channel value (224), or,
    * for a whole low byte of 255, a full reset; the channel is the low nibble and the two data
    * bytes sit in bits 8 to 14 and 16 to 22. Controllers write one 7-bit half of a 14-bit channel
    * value, set a flag, or stop notes. Guard values up to 256 throw or return; callers here pass
    * larger ones.
    */
   void processEventShort(int event, short guard) {
      try {
         int command = event & 240;
         if(128 == command) {
            this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 127, 180177235);
         } else if(144 == command) {
            if(guard <= 256) {
               throw new IllegalStateException();
            }

            int channel = event & 15;
            int key = event >> 8 & 127;
            int velocity = event >> 16 & 127;
            // A velocity of 0 releases the key, as a note-off with velocity 64 would.
            if(velocity > 0) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.noteOn(channel, key, velocity, (byte) 1);
            } else {
               this.noteOff(channel, key, 64, -1375096699);
            }
         } else if(160 == command) {
            if(guard <= 256) {
               throw new IllegalStateException();
            }

            this.ignoreEvent(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) -12);
         } else if(176 == command) {
            if(guard <= 256) {
               throw new IllegalStateException();
            }

            int channel = event & 15;
            int controller = event >> 8 & 127;
            int value = event >> 16 & 127;
            // Controllers 0 and 32 set bits 14 to 20 and 7 to 13 of the bank base, keeping the low
            // 7 bits free for the program number added at 192.
            if(controller == 0) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.controlValue[channel] = (value << 14) + (this.controlValue[channel] & ~0x1fc000);
            }

            if(controller == 32) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.controlValue[channel] = (value << 7) + (this.controlValue[channel] & ~0x3f80);
            }

            // Paired controllers write the high 7 bits (value << 7) and the low 7 bits of one
            // 14-bit value: 1 with 64 then 33 with 0 give 8192.
            if(1 == controller) {
               this.vibratoDepth[channel] = (value << 7) + (this.vibratoDepth[channel] & ~0x3f80);
            }

            if(33 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.vibratoDepth[channel] = value + (this.vibratoDepth[channel] & ~0x7f);
            }

            if(controller == 5) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.bendRange[channel] = (value << 7) + (this.bendRange[channel] & ~0x3f80);
            }

            if(37 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.bendRange[channel] = value + (this.bendRange[channel] & ~0x7f);
            }

            if(7 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.attackLevel[channel] = (this.attackLevel[channel] & ~0x3f80) + (value << 7);
            }

            if(39 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.attackLevel[channel] = (this.attackLevel[channel] & ~0x7f) + value;
            }

            if(10 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.decayLevel[channel] = (this.decayLevel[channel] & ~0x3f80) + (value << 7);
            }

            if(42 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.decayLevel[channel] = (this.decayLevel[channel] & ~0x7f) + value;
            }

            if(controller == 11) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.releaseLevel[channel] = (value << 7) + (this.releaseLevel[channel] & ~0x3f80);
            }

            if(43 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.releaseLevel[channel] = value + (this.releaseLevel[channel] & ~0x7f);
            }

            // Values of 64 and up switch the flag on, lower values switch it off.
            if(controller == 64) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               if(value >= 64) {
                  if(guard <= 256) {
                     throw new IllegalStateException();
                  }

                  this.channelFlags[channel] |= 1;
               } else {
                  this.channelFlags[channel] &= -2;
               }
            }

            if(controller == 65) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               if(value >= 64) {
                  if(guard <= 256) {
                     throw new IllegalStateException();
                  }

                  this.channelFlags[channel] |= 2;
               } else {
                  // resetChannelHold acts only while flag 2 is still set, so it must run before
                  // the flag is cleared or voices kept by flag-2 takeover would not be released
                  // here.
                  this.resetChannelHold(channel, 557355510);
                  this.channelFlags[channel] &= -3;
               }
            }

            // Controllers 99 and 98 write an address without bit 14, 101 and 100 with it; only 101
            // = 0 followed by 100 = 0 yields 16384, the value controllers 6 and 38 require.
            if(99 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.modulation[channel] = (this.modulation[channel] & 127) + (value << 7);
            }

            if(controller == 98) {
               if(guard <= 256) {
                  return;
               }

               this.modulation[channel] = (this.modulation[channel] & 16256) + value;
            }

            if(controller == 101) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.modulation[channel] = 16384 + (this.modulation[channel] & 127) + (value << 7);
            }

            if(100 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.modulation[channel] = value + ((this.modulation[channel] & 16256) + 16384);
            }

            // 120 cuts every voice of the channel with a fade, 121 restores its controller
            // defaults, 123 releases its held notes.
            if(controller == 120) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.stopChannel(channel, (byte) 43);
            }

            if(121 == controller) {
               if(guard <= 256) {
                  return;
               }

               this.resetChannel(channel, (byte) -2);
            }

            if(123 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.stopChannelVoicesAlt(channel, (byte) 43);
            }

            // Data entry lands in pan only while the address is exactly 16384; after a reset
            // (32767) it is ignored until 101 and 100 are sent.
            if(6 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               if(16384 == this.modulation[channel]) {
                  if(guard <= 256) {
                     throw new IllegalStateException();
                  }

                  this.pan[channel] = (value << 7) + (this.pan[channel] & ~0x3f80);
               }
            }

            if(controller == 38) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               if(this.modulation[channel] == 16384) {
                  this.pan[channel] = value + (this.pan[channel] & ~0x7f);
               }
            }

            // Controllers 16 and 48 set the start offset used by new voices only; voices already
            // playing keep their position.
            if(16 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               this.sustainLevel[channel] = (this.sustainLevel[channel] & ~0x3f80) + (value << 7);
            }

            if(controller == 48) {
               if(guard <= 256) {
                  return;
               }

               this.sustainLevel[channel] = value + (this.sustainLevel[channel] & ~0x7f);
            }

            // clearHoldState tests flag 4 itself, so it runs before the flag is cleared.
            if(81 == controller) {
               if(guard <= 256) {
                  throw new IllegalStateException();
               }

               if(value >= 64) {
                  if(guard <= 256) {
                     return;
                  }

                  this.channelFlags[channel] |= 4;
               } else {
                  this.clearHoldState(channel, 1303283256);
                  this.channelFlags[channel] &= -5;
               }
            }

            // 17 and 49 go through setPitchBend, which recomputes pitchScale from the combined
            // value.
            if(17 == controller) {
               if(guard <= 256) {
                  return;
               }

               this.setPitchBend(channel, (value << 7) + (this.pitchBend[channel] & ~0x3f80), (byte) 100);
            }

            if(49 == controller) {
               if(guard <= 256) {
                  return;
               }

               this.setPitchBend(channel, (this.pitchBend[channel] & ~0x7f) + value, (byte) 91);
            }
         } else if(192 == command) {
            if(guard <= 256) {
               throw new IllegalStateException();
            }

            int channel = event & 15;
            // Program change: the 7-bit program is added to the channel's bank base, and the sum
            // is the patch id switched to.
            this.setChannelBank(channel, (event >> 8 & 127) + this.controlValue[channel], 377288256);
         } else if(208 == command) {
            if(guard <= 256) {
               return;
            }

            this.ignorePitchBend(event & 15, event >> 8 & 127, -417707249);
         } else if(224 == command) {
            if(guard <= 256) {
               throw new IllegalStateException();
            }

            // Second data byte << 7 plus the first: bytes 0 and 64 give 8192, which adds no pitch
            // offset.
            this.setChannelExpression(event & 15, (event >> 9 & 0x3f80) + (event >> 8 & 127), (short) -7325);
         } else if(255 == (event & 255)) {
            this.resetAllChannels(920710106);
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.az(" + ')');
      }
   }

   /**
    * Stores the raw value and its exponential scale; the reset value 8192 gives round(2^4.5 *
    * 2097152) = 47453133.
    */
   void setPitchBend(int channel, int bend, byte guard) {
      try {
         this.pitchBend[channel] = bend;
         this.pitchScale[channel] = (int)(Math.pow(2.0D, 5.493164062500000E-4D * (double)bend) * 2097152.0D + 0.5D);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ad(" + ')');
      }
   }

   /**
    * Turns a voice's pitch into a stream rate. Pitch is the base pitch plus the remaining glide
    * offset (offset * progress >> 12) plus the channel's expression offset scaled by pan, with
    * vibrato adding a sine swing. The rate is sample rate * 256 * 2^(pitch / 3072) / output rate,
    * rounded and at least 1, so 3072 units, 12 keys of 256, double it: a 22050 Hz sample at 22050
    * Hz output with pitch 0 gives 256. Every caller here passes -663837148, the only guard the
    * checks accept.
    */
   int computeVoicePitch(Voice voice, int guard) {
      try {
         int pitch = -1655175911 * voice.pitch + (1189870605 * voice.glideProgress * (-1990808293 * voice.glideOffset) >> 12) + ((this.expression[voice.channel * -2122177483] - 8192) * this.pan[voice.channel * -2122177483] >> 12);
         VoiceEnvelope envelope = voice.envelope;
         vibrato: {
            // Vibrato applies only when the envelope has a rate and either its own depth or the
            // channel's vibratoDepth is positive.
            if(1368696359 * envelope.vibratoRate > 0) {
               if(guard != -663837148) {
                  throw new IllegalStateException();
               }

               if(1225266601 * envelope.vibratoDepth <= 0) {
                  if(guard != -663837148) {
                     throw new IllegalStateException();
                  }

                  if(this.vibratoDepth[voice.channel * -2122177483] <= 0) {
                     break vibrato;
                  }

                  if(guard != -663837148) {
                     throw new IllegalStateException();
                  }
               }

               // Envelope depth times 4, faded in linearly over delay times 2 ticks: with a scaled
               // depth of 40 and scaled delay of 20, tick 5 gives 40 * 5 / 20 = 10.
               int depth = envelope.vibratoDepth * 1225266601 << 2;
               int delay = envelope.vibratoDelay * -876009499 << 1;
               if(-336676207 * voice.vibratoTicks < delay) {
                  if(guard != -663837148) {
                     throw new IllegalStateException();
                  }

                  depth = -336676207 * voice.vibratoTicks * depth / delay;
               }

               // The channel's vibratoDepth adds on top of the envelope depth, so either source
               // alone produces vibrato.
               int amount = depth + (this.vibratoDepth[-2122177483 * voice.channel] >> 7);
               // Phase is taken modulo 512 and multiplied by π/256, so 512 phase steps make one
               // sine cycle.
               pitch += (int)(Math.sin((double)(voice.vibratoPhase * -610946301 & 511) * 0.01227184630308513D) * (double)amount);
            }
         }

         int rate = (int)((double)(voice.sample.sampleRate * 256) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(PcmMixer.sampleRate * 198001113) + 0.5D);
         // A very low pitch can round the rate to 0; the clamp keeps the stream advancing.
         if(rate < 1) {
            if(guard != -663837148) {
               throw new IllegalStateException();
            }

            rate = 1;
         }

         return rate;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.aj(" + ')');
      }
   }

   /**
    * setPitchBend without the exception wrapper: stores the value and recomputes pitchScale the
    * same way.
    */
   void setPitchBendRaw(int channel, int bend) {
      this.pitchBend[channel] = bend;
      this.pitchScale[channel] = (int)(Math.pow(2.0D, 5.493164062500000E-4D * (double)bend) * 2097152.0D + 0.5D);
   }

   /**
    * Blends the voice's pan byte with the channel's decayLevel. Below 8192 the voice pan is scaled
    * down toward 0; from 8192 up the distance to 16384 is scaled instead. The two formulas agree
    * at 8192, giving voice pan * 128 (8192 for a voice pan of 64); a channel value of 0 gives 0
    * and 16384 gives 16384. Callers here pass guards above -163274921, which the check needs.
    */
   int computeVoicePan(Voice voice, int guard) {
      try {
         int channelPan = this.decayLevel[-2122177483 * voice.channel];
         if(channelPan < 8192) {
            if(guard <= -163274921) {
               throw new IllegalStateException();
            } else {
               return voice.pan * 1689760395 * channelPan + 32 >> 6;
            }
         } else {
            return 16384 - ((16384 - channelPan) * (128 - voice.pan * 1689760395) + 32 >> 6);
         }
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.av(" + ')');
      }
   }

   /**
    * The voice mixer is the only sub-stream; skipStream returns null.
    */
   @Override
   protected synchronized AbstractPcmStream reverseStream() {
      try {
         return this.mixer;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.w(" + ')');
      }
   }

   @Override
   protected synchronized AbstractPcmStream skipStream() {
      try {
         return null;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.s(" + ')');
      }
   }

   @Override
   protected synchronized int readSample() {
      try {
         return 0;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.q(" + ')');
      }
   }

   /**
    * Restores controller defaults for one channel, or for all 16 when channel is negative. Voices
    * kept by flag-2 takeover are released and hold values cleared before the flags are zeroed,
    * since both helpers test the flags. Defaults: levels 12800, 8192 and 16383, expression and
    * bend range 8192, pan 256, modulation 32767 so data entry stays off, start offset 0, and a
    * pitchBend of 8192. A guard of 11 throws or returns; no caller here passes it.
    */
   void resetChannel(int channel, byte guard) {
      try {
         if(channel < 0) {
            if(guard == 11) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < 16; ++i) {
               if(guard == 11) {
                  return;
               }

               this.resetChannel(i, (byte) -63);
            }
         } else {
            this.attackLevel[channel] = 12800;
            this.decayLevel[channel] = 8192;
            this.releaseLevel[channel] = 16383;
            this.expression[channel] = 8192;
            this.vibratoDepth[channel] = 0;
            this.bendRange[channel] = 8192;
            this.resetChannelHold(channel, 557355510);
            this.clearHoldState(channel, 1460947216);
            this.channelFlags[channel] = 0;
            // 32767 is not 16384, so controllers 6 and 38 do nothing until an address is sent.
            this.modulation[channel] = 32767;
            this.pan[channel] = 256;
            this.sustainLevel[channel] = 0;
            // Going through setPitchBend keeps pitchScale in step with the restored value.
            this.setPitchBend(channel, 8192, (byte) 23);
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.r(" + ')');
      }
   }

   /**
    * Skip path: advances the song and all voices by length samples with the same event scheduling
    * as mixSamples, calling the mixer's setVolume instead of mixing, so events still take effect
    * at their sample while nothing is written.
    */
   @Override
   protected synchronized void setVolume(int length) {
      try {
         if(this.song.isReady()) {
            int tickRate = this.song.division * (-2000403541 * this.tempo) / (PcmMixer.sampleRate * 198001113);

            do {
               long target = 6339965167519115271L * this.sampleRemainder + (long)tickRate * (long)length;
               if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
                  this.sampleRemainder = 3955522443242587575L * target;
                  break;
               }

               int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
               this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
               // The mixer's setVolume moves voices on by step samples without writing output.
               this.mixer.setVolume(step);
               length -= step;
               this.advanceTrack(2061183473);
            } while(this.song.isReady());
         }

         this.mixer.setVolume(length);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.j(" + ')');
      }
   }

   /**
    * Applies every event due at the current tick and finds the next one. The outer loop repeats
    * while the tick stays the same, so events on several tracks at one tick all run before time
    * moves on; the inner loop reads each due message from the current track and sends those with
    * status bit 128 to processEventShort. At the end of the last track the song restarts when
    * looping, otherwise every channel resets and the song is cleared. The new track, tick and time
    * are stored for the mix loops. Every caller here passes a guard above 2002811679.
    */
   void advanceTrack(int guard) {
      try {
         int track = -440104839 * this.trackIndex;
         int tick = this.trackTicksLeft * 878500507;
         long time = -9196756782097180817L * this.sampleCounter;

         while(tick == this.trackTicksLeft * 878500507) {
            if(guard <= 2002811679) {
               return;
            }

            // One track may hold several messages at the same tick; they are read until its next
            // delta moves it past.
            while(this.song.trackTicks[track] == tick) {
               if(guard <= 2002811679) {
                  throw new IllegalStateException();
               }

               this.song.gotoTrack(track);
               int message = this.song.readMessage(track);
               // 1 is the reader's end-of-track result; any other value is a message.
               if(1 != message) {
                  // Messages without bit 128 are read and skipped.
                  if((message & 128) != 0) {
                     if(guard <= 2002811679) {
                        return;
                     }

                     this.processEventShort(message, (short) 19292);
                  }

                  // After each message the next delta is read and the position marked, which
                  // updates this track's entry in trackTicks.
                  this.song.readDeltaTime(track);
                  this.song.markTrackPosition(track);
               } else {
                  this.song.setTrackDone();
                  this.song.markTrackPosition(track);
                  if(this.song.isDone()) {
                     if(this.looping) {
                        if(guard <= 2002811679) {
                           throw new IllegalStateException();
                        }

                        // A song whose end falls at tick 0 is not restarted; it is cleared as if
                        // looping were off.
                        if(tick != 0) {
                           if(guard <= 2002811679) {
                              throw new IllegalStateException();
                           }

                           // reset receives the time of this end event; the next event is then
                           // looked up as usual.
                           this.song.reset(time);
                           break;
                        }
                     }

                     this.resetAllChannels(1326175861);
                     this.song.clear();
                     return;
                  }

                  if(guard <= 2002811679) {
                     throw new IllegalStateException();
                  }
                  break;
               }
            }

            // The earliest pending track and its tick; when that tick equals the one just handled,
            // the outer loop runs again.
            track = this.song.getPrioritizedTrack();
            tick = this.song.trackTicks[track];
            time = this.song.getTickTime(tick);
         }

         // Stored only after the loops, so a mix loop reads the next event's track, tick and time
         // together.
         this.trackIndex = 1270217 * track;
         this.trackTicksLeft = -1538098285 * tick;
         this.sampleCounter = -6475984808675088497L * time;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ae(" + ')');
      }
   }

   /**
    * Same start-position placement as updateVoiceVolume, without the guard checks.
    */
   void updateVoiceVolumeB(Voice voice, boolean loop) {
      int length = voice.sample.samples.length;
      int volume;
      if(loop) {
         if(voice.sample.loops) {
            volume = (int)((long)(length + length - voice.sample.loopStart) * (long)this.sustainLevel[2129417235 * voice.channel] >> 6);
            int limit = length << 8;
            if(volume >= limit) {
               volume = limit + limit - 1 - volume;
               voice.stream.setReversed(true);
            }
         } else {
            volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
         }
      } else {
         volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
      }

      voice.stream.setPosition(volume);
   }

   /**
    * renderVoice's steps with guard checks added; each check throws only when guard is 158561458.
    * The labelled blocks keep renderVoice's conditions: active is left while a released voice's
    * stream is still playing, and release is left when the voice still owns its group slot, so its
    * release clock does not advance.
    */
   boolean renderVoiceWithFlag(Voice voice, int[] buffer, int offset, int length, int guard) {
      try {
         voice.fadeSamples = 198001113 * PcmMixer.sampleRate / 100 * 1832168947;
         active: {
            if(voice.releaseTime * -477051149 >= 0) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               if(voice.stream != null) {
                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }

                  if(!voice.stream.isFinished()) {
                     break active;
                  }

                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }
               }

               voice.detachStream(1053593547);
               voice.unlink();
               if(voice.sampleType * -1394938405 > 0) {
                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }

                  if(this.voiceSlots[-2122177483 * voice.channel][voice.sampleType * -1394938405] == voice) {
                     this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
                  }
               }

               return true;
            }
         }

         // Glide step from bendRange, clamped at zero as in renderVoice.
         int bend = 1189870605 * voice.glideProgress;
         if(bend > 0) {
            if(guard == 158561458) {
               throw new IllegalStateException();
            }

            int reduced = bend - (int)(Math.pow(2.0D, 4.921259842519685E-4D * (double)this.bendRange[voice.channel * -2122177483]) * 16.0D + 0.5D);
            if(reduced < 0) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               reduced = 0;
            }

            voice.glideProgress = 2084483781 * reduced;
         }

         voice.stream.setPitch(this.computeVoicePitch(voice, -663837148));
         VoiceEnvelope envelope = voice.envelope;
         boolean finished = false;
         voice.vibratoTicks += 1088177777;
         voice.vibratoPhase += -1728150259 * envelope.vibratoRate;
         double keyScale = 5.086263020833333E-6D * (double)((voice.key * 598278571 - 60 << 8) + (voice.glideOffset * -1990808293 * (voice.glideProgress * 1189870605) >> 12));
         if(2076416029 * envelope.decay > 0) {
            if(guard == 158561458) {
               throw new IllegalStateException();
            }

            if(envelope.decayKeyScale * -215799583 > 0) {
               voice.decayTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.decayKeyScale * -215799583)) * 128.0D + 0.5D) * -238386443;
            } else {
               voice.decayTime -= 448693632;
            }
         }

         if(null != envelope.attackEnvelope) {
            if(guard == 158561458) {
               throw new IllegalStateException();
            }

            if(envelope.attackKeyScale * -1239433131 > 0) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               voice.attackTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.attackKeyScale * -1239433131)) * 128.0D + 0.5D) * 52874163;
            } else {
               voice.attackTime -= 1822041728;
            }

            while(982248577 * voice.attackIndex < envelope.attackEnvelope.length - 2 && voice.attackTime * -830547077 > (envelope.attackEnvelope[voice.attackIndex * 982248577 + 2] & 255) << 8) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               voice.attackIndex -= 207575294;
            }

            if(voice.attackIndex * 982248577 == envelope.attackEnvelope.length - 2) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               if(envelope.attackEnvelope[982248577 * voice.attackIndex + 1] == 0) {
                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }

                  finished = true;
               }
            }
         }

         // Same four conditions as renderVoice's release test, checked one at a time.
         release: {
            if(voice.releaseTime * -477051149 >= 0) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               if(null != envelope.releaseEnvelope) {
                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }

                  if((this.channelFlags[-2122177483 * voice.channel] & 1) == 0) {
                     if(guard == 158561458) {
                        throw new IllegalStateException();
                     }

                     if(-1394938405 * voice.sampleType >= 0) {
                        if(guard == 158561458) {
                           throw new IllegalStateException();
                        }

                        if(this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
                           break release;
                        }

                        if(guard == 158561458) {
                           throw new IllegalStateException();
                        }
                     }

                     if(-1617370895 * envelope.releaseKeyScale > 0) {
                        if(guard == 158561458) {
                           throw new IllegalStateException();
                        }

                        voice.releaseTime += (int)(Math.pow(2.0D, (double)(envelope.releaseKeyScale * -1617370895) * keyScale) * 128.0D + 0.5D) * -1054162373;
                     } else {
                        voice.releaseTime -= 1788797568;
                     }

                     while(voice.releaseIndex * -1891563053 < envelope.releaseEnvelope.length - 2 && voice.releaseTime * -477051149 > (envelope.releaseEnvelope[-1891563053 * voice.releaseIndex + 2] & 255) << 8) {
                        voice.releaseIndex -= 1725272906;
                     }

                     if(envelope.releaseEnvelope.length - 2 == voice.releaseIndex * -1891563053) {
                        finished = true;
                     }
                  }
               }
            }
         }

         // A finished voice fades out over fadeSamples and is detached; a released one is also
         // unlinked and its group slot freed if it still holds it.
         if(finished) {
            if(guard == 158561458) {
               throw new IllegalStateException();
            }

            voice.stream.fadeOut(voice.fadeSamples * 328839995);
            if(null != buffer) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               voice.stream.mixSamples(buffer, offset, length);
            } else {
               voice.stream.setVolume(length);
            }

            if(voice.stream.isPlaying()) {
               this.mixer.fadeMixer.insertSubStream(voice.stream);
            }

            voice.detachStream(1053593547);
            if(-477051149 * voice.releaseTime >= 0) {
               if(guard == 158561458) {
                  throw new IllegalStateException();
               }

               voice.unlink();
               if(voice.sampleType * -1394938405 > 0) {
                  if(guard == 158561458) {
                     throw new IllegalStateException();
                  }

                  if(this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] == voice) {
                     this.voiceSlots[voice.channel * -2122177483][-1394938405 * voice.sampleType] = null;
                  }
               }
            }

            return true;
         } else {
            voice.stream.rampVolumeAndPan(voice.fadeSamples * 328839995, this.computeVoiceVolume(voice, (byte) -35), this.computeVoicePan(voice, 1147471590));
            return false;
         }
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ag(" + ')');
      }
   }

   /**
    * Each of the stream accessors returning this.mixer exposes the voice mixer as this player's
    * sub-stream.
    */
   @Override
   protected synchronized AbstractPcmStream getSubStream() {
      return this.mixer;
   }

   @Override
   protected synchronized AbstractPcmStream cloneStream() {
      return this.mixer;
   }

   /**
    * Handles a voice whose stream is gone: a released voice is unlinked and its group slot freed
    * if it still holds it. True is returned whenever there is no stream, false while one exists; a
    * held voice without a stream stays linked. Any guard other than 91 throws.
    */
   boolean releaseIfDone(Voice voice, byte guard) {
      try {
         if(null == voice.stream) {
            if(guard != 91) {
               throw new IllegalStateException();
            }

            if(voice.releaseTime * -477051149 >= 0) {
               if(guard != 91) {
                  throw new IllegalStateException();
               }

               voice.unlink();
               if(voice.sampleType * -1394938405 > 0) {
                  if(guard != 91) {
                     throw new IllegalStateException();
                  }

                  if(this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
                     if(guard != 91) {
                        throw new IllegalStateException();
                     }

                     this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
                  }
               }
            }

            return true;
         } else {
            return false;
         }
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ay(" + ')');
      }
   }

   /**
    * noteOff without guard checks: empties the key slot and releases the voice, except that in
    * flag-2 mode the channel's last held voice keeps sounding.
    */
   void stopVoice(int channel, int key, int velocity) {
      Voice voice = this.voices[channel][key];
      if(voice == null)
         return;

      this.voices[channel][key] = null;
      if(0 != (this.channelFlags[channel] & 2)) {
         for(Voice voice2 = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice2 != null; voice2 = (Voice)this.mixer.activeVoices.nextNode()) {
            if(voice2.channel * -2122177483 == voice.channel * -2122177483 && voice2.releaseTime * -477051149 < 0) {
               if(voice != voice2) {
                  voice.releaseTime = 0;
                  return;
               }
            }
         }
      } else {
         voice.releaseTime = 0;
      }

   }

   /**
    * Releases held voices of one channel, or of all channels when negative, emptying their key
    * slots; controller 123 lands here. A guard of 1 throws; no caller here passes it.
    */
   void stopChannelVoicesAlt(int channel, byte guard) {
      try {
         for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice)this.mixer.activeVoices.nextNode()) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            if(channel < 0 || guard == 1 || channel == -2122177483 * voice.channel) {
               if(voice.releaseTime * -477051149 < 0) {
                  this.voices[-2122177483 * voice.channel][voice.key * 598278571] = null;
                  voice.releaseTime = 0;
               }
            }
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.aa(" + ')');
      }
   }

   @Override
   protected synchronized int readSampleCount() {
      return 0;
   }

   /**
    * Same event-scheduled mixing as mixSamples written as a for loop: advanceTrack runs after each
    * partial mix and isReady is tested again before the next pass.
    */
   @Override
   protected synchronized void mixStereo(int[] buffer, int offset, int length) {
      if(this.song.isReady()) {
         int tickRate = this.song.division * (-2140364568 * this.tempo) / (PcmMixer.sampleRate * 198001113);

         for(; this.song.isReady(); this.advanceTrack(2089402249)) {
            long target = (long)length * (long)tickRate + 6339965167519115271L * this.sampleRemainder;
            if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
               this.sampleRemainder = 3955522443242587575L * target;
               break;
            }

            int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
            this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
            this.mixer.mixSamples(buffer, offset, step);
            offset += step;
            length -= step;
         }
      }

      this.mixer.mixSamples(buffer, offset, length);
   }

   /**
    * Allocates state for 16 channels and 128 keys, the song reader, a voice mixer bound to this
    * player and a patch cache created with size 128, then resets all channels.
    */
   public MidiPcmStreamPlayer() {
      this.volume2 = -905916160;
      this.tempo = 1129547456;
      this.attackLevel = new int[16];
      this.decayLevel = new int[16];
      this.controlBase = new int[16];
      this.bankSelect = new int[16];
      this.controlValue = new int[16];
      this.expression = new int[16];
      this.vibratoDepth = new int[16];
      this.bendRange = new int[16];
      this.channelFlags = new int[16];
      this.modulation = new int[16];
      this.pan = new int[16];
      this.sustainLevel = new int[16];
      this.pitchBend = new int[16];
      this.pitchScale = new int[16];
      this.voices = new Voice[16][128];
      this.voiceSlots = new Voice[16][128];
      this.releaseLevel = new int[16];
      this.song = new SequenceReader();
      this.mixer = new VoiceMixer(this);
      this.patchCache = new LongHashTable(128);
      // resetAllChannels fills each channel's defaults through resetChannel and copies controlBase
      // into bankSelect, so the arrays do not stay at zero.
      this.resetAllChannels(2070481628);
   }

   /**
    * Same event-scheduled mixing as mixSamples: voices are mixed up to each due event,
    * advanceTrack applies it, and the rest of the buffer is mixed at the end.
    */
   @Override
   protected synchronized void mixInterleaved(int[] buffer, int offset, int length) {
      if(this.song.isReady()) {
         int tickRate = this.song.division * (-2000403541 * this.tempo) / (PcmMixer.sampleRate * 198001113);

         do {
            long target = (long)length * (long)tickRate + 6339965167519115271L * this.sampleRemainder;
            if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
               this.sampleRemainder = 3955522443242587575L * target;
               break;
            }

            int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
            this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
            this.mixer.mixSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.advanceTrack(2104371799);
         } while(this.song.isReady());
      }

      this.mixer.mixSamples(buffer, offset, length);
   }

   /**
    * Same scheduling as the setVolume(int) skip path: the song advances and the mixer's setVolume
    * moves voices on without writing samples.
    */
   @Override
   protected synchronized void skipSamples(int length) {
      if(this.song.isReady()) {
         int tickRate = this.song.division * (-2000403541 * this.tempo) / (PcmMixer.sampleRate * 198001113);

         do {
            long target = 6339965167519115271L * this.sampleRemainder + (long)tickRate * (long)length;
            if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
               this.sampleRemainder = 3955522443242587575L * target;
               break;
            }

            int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
            this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
            this.mixer.setVolume(step);
            length -= step;
            this.advanceTrack(2020677754);
         } while(this.song.isReady());
      }

      this.mixer.setVolume(length);
   }

   /**
    * Stores the master volume like setVolume(int, byte), without the exception wrapper.
    */
   public synchronized void setVolumeB(int volume) {
      this.volume2 = 1137311953 * volume;
   }

   /**
    * Master volume as stored by the setVolume methods; computeVoiceVolume multiplies by it and
    * shifts right by 8, so 256 leaves levels unscaled.
    */
   public int getVolume() {
      return this.volume2 * -2001840079;
   }

   /**
    * Same patch loading as loadPatchesNoFlag: cache or fetch each patch, load its samples, and
    * unload the track's instrument data only when all are ready.
    */
   synchronized boolean loadPatchesB(MusicTrack track, Archive archive, SoundCache soundCache, int type) {
      track.buildInstruments();
      boolean loaded = true;
      int[] ids = null;
      if(type > 0) {
         ids = new int[]{type};
      }

      for(ByteArrayNode node = (ByteArrayNode)track.instruments.beginIteration(); null != node; node = (ByteArrayNode)track.instruments.nextNode()) {
         int id = (int)node.hash;
         MusicPatch patch = (MusicPatch)this.patchCache.findNode(id);
         if(patch == null) {
            patch = LongValueEntry.loadArchiveFile(archive, id, 778200017);
            if(null == patch) {
               loaded = false;
               continue;
            }

            this.patchCache.putNode(patch, id);
         }

         if(!patch.loadSamples(soundCache, node.bytes, ids, (byte) -47)) {
            loaded = false;
         }
      }

      if(loaded) {
         track.unload();
      }

      return loaded;
   }

   /**
    * setChannelExpression without the wrapper; computeVoicePitch reads the value on the next
    * render.
    */
   void setExpressionValue(int channel, int value) {
      this.expression[channel] = value;
   }

   /**
    * Calls discardIds on every cached patch, as stopAllVoices does.
    */
   synchronized void clearPatchIds() {
      MusicPatch patch = (MusicPatch)this.patchCache.beginIteration();

      while(patch != null) {
         patch.discardIds(761572479);
         patch = (MusicPatch)this.patchCache.nextNode();
      }

   }

   /**
    * Same per-channel defaults as resetChannel; a negative channel resets all 16 through
    * resetChannel.
    */
   void resetChannelE(int channel) {
      if(channel < 0) {
         for(int i = 0; i < 16; ++i) {
            this.resetChannel(i, (byte) 10);
         }
      } else {
         this.attackLevel[channel] = 12800;
         this.decayLevel[channel] = 8192;
         this.releaseLevel[channel] = 16383;
         this.expression[channel] = 8192;
         this.vibratoDepth[channel] = 0;
         this.bendRange[channel] = 8192;
         this.resetChannelHold(channel, 557355510);
         this.clearHoldState(channel, 1751689775);
         this.channelFlags[channel] = 0;
         this.modulation[channel] = 32767;
         this.pan[channel] = 256;
         this.sustainLevel[channel] = 0;
         this.setPitchBend(channel, 8192, (byte) 92);
      }

   }

   /**
    * Calls unlinkWithHook on every cached patch, like releaseAllVoices without its guard check.
    */
   public synchronized void releaseAllVoicesB() {
      MusicPatch patch = (MusicPatch)this.patchCache.beginIteration();

      while(patch != null) {
         patch.unlinkWithHook();
         patch = (MusicPatch)this.patchCache.nextNode();
      }

   }

   void ignoreEventD(int channel, int key, int value) {
   }

   void ignoreEventE(int channel, int key, int value) {
   }

   void ignoreEventF(int channel, int key, int value) {
   }

   /**
    * The song start-up of loadSequence: reset, parse, prime each track's first event, and store
    * the earliest track, tick and time.
    */
   synchronized void loadSongC(MusicTrack track, boolean looping) {
      this.resetSequencer(-1226327425);
      this.song.parse(track.data);
      this.looping = looping;
      this.sampleRemainder = 0L;
      int tracks = this.song.trackCount();

      for(int i = 0; i < tracks; ++i) {
         this.song.gotoTrack(i);
         this.song.readDeltaTime(i);
         this.song.markTrackPosition(i);
      }

      this.trackIndex = this.song.getPrioritizedTrack() * 1270217;
      this.trackTicksLeft = this.song.trackTicks[this.trackIndex * -440104839] * -2101152022;
      this.sampleCounter = this.song.getTickTime(-2119417647 * this.trackTicksLeft) * -6475984808675088497L;
   }

   /**
    * Master volume inside the exception wrapper; the guard is not used.
    */
   public int getVolumeChecked(byte guard) {
      try {
         return this.volume2 * -2001840079;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.p(" + ')');
      }
   }

   /**
    * Public synchronized way to drop the song and reset every channel, the same two steps as
    * resetSequencer.
    */
   public synchronized void resetPlayer() {
      this.song.clear();
      this.resetAllChannels(463448819);
   }

   @Override
   protected synchronized AbstractPcmStream getFilteredStream() {
      return this.mixer;
   }

   public synchronized void resetPlayerB() {
      this.song.clear();
      this.resetAllChannels(-866346859);
   }

   /**
    * Same result as hasMoreTicks: true while the song reader has events left.
    */
   public synchronized boolean hasMoreTicksB() {
      return this.song.isReady();
   }

   /**
    * Full reset: every voice is cut with a short fade, every channel gets its defaults, and each
    * channel's bank returns to controlBase, with controlValue set to that base minus its low 7
    * bits ready for a program change. stopChannel runs first and unlinks all voices, so the hold
    * helpers called by resetChannel find none left. A guard of 16843024 throws; no caller here
    * passes it.
    */
   void resetAllChannels(int guard) {
      try {
         this.stopChannel(-1, (byte) 5);
         this.resetChannel(-1, (byte) -10);

         int i;
         for(i = 0; i < 16; ++i) {
            if(guard == 16843024) {
               throw new IllegalStateException();
            }

            this.bankSelect[i] = this.controlBase[i];
         }

         for(i = 0; i < 16; ++i) {
            if(guard == 16843024) {
               throw new IllegalStateException();
            }

            this.controlValue[i] = this.controlBase[i] & ~0x7f;
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ak(" + ')');
      }
   }

   /**
    * Synchronized entry to setChannelControl, so a bank switch waits for any mix call in progress.
    */
   public synchronized void setControlPublic(int channel, int control) {
      this.setChannelControl(channel, control, -1831197218);
   }

   /**
    * The song start-up of loadSequence under another name.
    */
   synchronized void loadSongB(MusicTrack track, boolean looping) {
      this.resetSequencer(-1939711887);
      this.song.parse(track.data);
      this.looping = looping;
      this.sampleRemainder = 0L;
      int tracks = this.song.trackCount();

      for(int i = 0; i < tracks; ++i) {
         this.song.gotoTrack(i);
         this.song.readDeltaTime(i);
         this.song.markTrackPosition(i);
      }

      this.trackIndex = this.song.getPrioritizedTrack() * 1270217;
      this.trackTicksLeft = this.song.trackTicks[this.trackIndex * -440104839] * -1538098285;
      this.sampleCounter = this.song.getTickTime(878500507 * this.trackTicksLeft) * -6475984808675088497L;
   }

   /**
    * Sets controlBase, stores a masked copy of it in controlValue, and switches the bank through
    * setChannelBank.
    */
   void setChannelPitchControl(int channel, int control) {
      this.controlBase[channel] = control;
      this.controlValue[channel] = control & 0x3cd72a5;
      this.setChannelBank(channel, control, 1132911504);
   }

   public synchronized void resetPlayerC() {
      this.song.clear();
      this.resetAllChannels(409998365);
   }

   /**
    * setChannelBank without guard checks: a changed id empties the channel's 128 group slots.
    */
   void setChannelBankRaw(int channel, int control) {
      if(control != this.bankSelect[channel]) {
         this.bankSelect[channel] = control;

         for(int i = 0; i < 128; ++i) {
            this.voiceSlots[channel][i] = null;
         }
      }

   }

   /**
    * Cuts voices with a fade following stopChannel's steps, without a guard: fade, hand to
    * fadeMixer if still playing, detach, empty the key slot, unlink.
    */
   void releaseChannel(int channel) {
      for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice)this.mixer.activeVoices.nextNode()) {
         if(channel < 0 || channel == -2122177483 * voice.channel) {
            if(null != voice.stream) {
               voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / 100);
               if(voice.stream.isPlaying()) {
                  this.mixer.fadeMixer.insertSubStream(voice.stream);
               }

               voice.detachStream(1053593547);
            }

            if(-1622782136 * voice.releaseTime < 0) {
               this.voices[-2122177483 * voice.channel][voice.key * 970915736] = null;
            }

            voice.unlink();
         }
      }

   }

   /**
    * noteOn without guard checks: releases the key, takes over a held voice in flag-2 mode, or
    * builds a new voice from the channel's patch and enters it in the key and group tables.
    */
   void playNote(int channel, int key, int velocity) {
      this.noteOff(channel, key, 64, 1313613420);
      if((this.channelFlags[channel] & 2) != 0) {
         for(Voice voice = (Voice)this.mixer.activeVoices.last(); null != voice; voice = (Voice)this.mixer.activeVoices.previous()) {
            if(channel == -2122177483 * voice.channel && voice.releaseTime * -477051149 < 0) {
               this.voices[channel][voice.key * 598278571] = null;
               this.voices[channel][key] = voice;
               int glidePitch = (voice.glideOffset * -1990808293 * (voice.glideProgress * 1189870605) >> 12) + -1655175911 * voice.pitch;
               voice.pitch += (key - 598278571 * voice.key << 8) * -1144027351;
               voice.glideOffset = (glidePitch - voice.pitch * -1655175911) * -995564269;
               voice.glideProgress = -349417472;
               voice.key = -1302728445 * key;
               return;
            }
         }
      }

      MusicPatch patch = (MusicPatch)this.patchCache.findNode(this.bankSelect[channel]);
      if(patch == null) {
         return;
      }

      SampleData sample = patch.loadPatches[key];
      if(sample == null) {
         return;
      }

      Voice voice2 = new Voice();
      voice2.channel = 134942237 * channel;
      voice2.patch = patch;
      voice2.sample = sample;
      voice2.envelope = patch.instruments[key];
      voice2.sampleType = 1751205459 * patch.sampleTypes[key];
      voice2.key = -1302728445 * key;
      voice2.velocity = (1024 + patch.volumes[key] * (patch.loopLength * 1743501957 * (velocity * velocity)) >> 11) * 2065720815;
      voice2.pan = (patch.pans[key] & 255) * -2092063453;
      voice2.pitch = -1144027351 * ((key << 8) - (patch.pitches[key] & 32767));
      voice2.decayTime = 0;
      voice2.attackTime = 0;
      voice2.attackIndex = 0;
      voice2.releaseTime = 1054162373;
      voice2.releaseIndex = 0;
      if(this.sustainLevel[channel] == 0) {
         voice2.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice2, -663837148), this.computeVoiceVolume(voice2, (byte) -45), this.computeVoicePan(voice2, 1689467447));
      } else {
         voice2.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice2, -663837148), 0, this.computeVoicePan(voice2, 1199575827));
         // A negative tuning entry selects the looped span, as in noteOn.
         this.updateVoiceVolume(voice2, patch.pitches[key] < 0, 1118681950);
      }

      if(patch.pitches[key] < 0) {
         voice2.stream.setLoopCount(-1);
      }

      if(voice2.sampleType * -1394938405 >= 0) {
         Voice voice3 = this.voiceSlots[channel][voice2.sampleType * -1394938405];
         if(voice3 != null) {
            if(-477051149 * voice3.releaseTime < 0) {
               this.voices[channel][598278571 * voice3.key] = null;
               voice3.releaseTime = 0;
            }
         }

         this.voiceSlots[channel][-1394938405 * voice2.sampleType] = voice2;
      }

      this.mixer.activeVoices.addTail(voice2);
      this.voices[channel][key] = voice2;
   }

   /**
    * Same as setChannelBankRaw: a changed id empties the channel's group slots.
    */
   void setChannelBankAlt(int channel, int control) {
      if(control != this.bankSelect[channel]) {
         this.bankSelect[channel] = control;

         for(int i = 0; i < 128; ++i) {
            this.voiceSlots[channel][i] = null;
         }
      }

   }

   /**
    * updateVoiceVolume with its nested tests merged into one condition: the looped span and
    * mirroring apply only when loop is set and the sample loops.
    */
   void updateVoiceVolumeC(Voice voice, boolean loop) {

      int length = voice.sample.samples.length;
      int volume;
      if(loop && voice.sample.loops) {
         volume = (int)((long)(length + length - voice.sample.loopStart) * (long)this.sustainLevel[-2122177483 * voice.channel] >> 6);
         // halfLength is length << 8, the sample's end in 256ths of a sample; positions at or past
         // it are mirrored.
         int halfLength = length << 8;
         if(volume >= halfLength) {
            volume = halfLength + halfLength - 1 - volume;
            voice.stream.setReversed(true);
         }
      } else {
         volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
      }

      voice.stream.setPosition(volume);
   }

   void ignoreEventB(int channel, int key, int value) {
   }

   /**
    * Same placement as updateVoiceVolumeC.
    */
   void updateVoiceVolumeD(Voice voice, boolean loop) {
      int length = voice.sample.samples.length;
      int volume;
      if(loop && voice.sample.loops) {
         volume = (int)((long)(length + length - voice.sample.loopStart) * (long)this.sustainLevel[-2122177483 * voice.channel] >> 6);
         int halfLength = length << 8;
         if(volume >= halfLength) {
            volume = halfLength + halfLength - 1 - volume;
            voice.stream.setReversed(true);
         }
      } else {
         volume = (int)((long) this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
      }

      voice.stream.setPosition(volume);
   }

   /**
    * noteOff without guard checks, with the three release conditions joined in one test.
    */
   void stopVoiceB(int channel, int key, int velocity) {
      Voice voice = this.voices[channel][key];
      if(voice == null) {
         return;
      }

      this.voices[channel][key] = null;
      if(0 != (this.channelFlags[channel] & 2)) {
         for(Voice other = (Voice)this.mixer.activeVoices.firstLinkedNode(); other != null; other = (Voice)this.mixer.activeVoices.nextNode()) {
            if(other.channel * -2122177483 == voice.channel * -2122177483 && other.releaseTime * -477051149 < 0 && voice != other) {
               voice.releaseTime = 0;
               return;
            }
         }
      } else {
         voice.releaseTime = 0;
      }
   }

   /**
    * Same release rule as stopVoiceB.
    */
   void stopVoiceC(int channel, int key, int velocity) {
      Voice voice = this.voices[channel][key];
      if(voice == null)
         return;

      this.voices[channel][key] = null;
      if(0 != (this.channelFlags[channel] & 2)) {
         for(Voice voice2 = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice2 != null; voice2 = (Voice)this.mixer.activeVoices.nextNode()) {
            if(voice2.channel * -2122177483 == voice.channel * -2122177483 && voice2.releaseTime * -477051149 < 0 && voice != voice2) {
               voice.releaseTime = 0;
               return;
            }
         }
      } else {
         voice.releaseTime = 0;
      }

   }

   /**
    * Computes a voice's target volume. The channel volume squared >> 15 scales the voice velocity,
    * and the master volume scales that, 256 being unity. Decay then halves it for every 51200 /
    * decay units of decayTime; the attack envelope, and after a note-off the release envelope,
    * multiply by their interpolated level / 64. Callers here pass guards below -1, which the
    * checks need.
    */
   int computeVoiceVolume(Voice voice, byte guard) {
      try {
         VoiceEnvelope envelope = voice.envelope;
         // (12800 * 16383 + 4096) >> 13 = 25598 with the reset levels.
         int channelVolume = this.attackLevel[voice.channel * -2122177483] * this.releaseLevel[voice.channel * -2122177483] + 4096 >> 13;
         // The added 16384 terms round the two >> 15 shifts to nearest, and the added 128 rounds
         // the final >> 8.
         int volume = 128 + (16384 + voice.velocity * 946170127 * (16384 + channelVolume * channelVolume >> 15) >> 15) * (this.volume2 * -2001840079) >> 8;
         if(2076416029 * envelope.decay > 0) {
            if(guard >= -1) {
               throw new IllegalStateException();
            }

            // decayTime grows in renderVoice, so the level keeps falling by half each time
            // decayTime * decay grows by 51200.
            volume = (int)((double)volume * Math.pow(0.5D, (double)(641898845 * voice.decayTime) * 1.953125E-5D * (double)(2076416029 * envelope.decay)) + 0.5D);
         }

         if(envelope.attackEnvelope != null) {
            int position = voice.attackTime * -830547077;
            // Envelope bytes alternate time and level; between two points the level is
            // interpolated linearly: points (0, 0) and (100, 64) give 32 at time 12800, half of
            // 100 << 8.
            int level = envelope.attackEnvelope[voice.attackIndex * 982248577 + 1];
            if(982248577 * voice.attackIndex < envelope.attackEnvelope.length - 2) {
               if(guard >= -1) {
                  throw new IllegalStateException();
               }

               int start = (envelope.attackEnvelope[982248577 * voice.attackIndex] & 255) << 8;
               int end = (envelope.attackEnvelope[voice.attackIndex * 982248577 + 2] & 255) << 8;
               level += (position - start) * (envelope.attackEnvelope[982248577 * voice.attackIndex + 3] - level) / (end - start);
            }

            // A level of 64 leaves the volume unchanged; the added 32 rounds the >> 6.
            volume = 32 + level * volume >> 6;
         }

         // Only a release clock above zero, started by a note-off and advanced at least once,
         // applies the release envelope.
         if(-477051149 * voice.releaseTime > 0) {
            if(guard >= -1) {
               throw new IllegalStateException();
            }

            if(envelope.releaseEnvelope != null) {
               int position = voice.releaseTime * -477051149;
               int level = envelope.releaseEnvelope[1 + -1891563053 * voice.releaseIndex];
               if(voice.releaseIndex * -1891563053 < envelope.releaseEnvelope.length - 2) {
                  if(guard >= -1) {
                     throw new IllegalStateException();
                  }

                  int start = (envelope.releaseEnvelope[voice.releaseIndex * -1891563053] & 255) << 8;
                  int end = (envelope.releaseEnvelope[2 + -1891563053 * voice.releaseIndex] & 255) << 8;
                  level += (envelope.releaseEnvelope[-1891563053 * voice.releaseIndex + 3] - level) * (position - start) / (end - start);
               }

               volume = volume * level + 32 >> 6;
            }
         }

         return volume;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ax(" + ')');
      }
   }

   /**
    * Follows noteOff's release rule without guard checks.
    */
   void stopVoiceD(int channel, int key, int velocity) {
      Voice voice = this.voices[channel][key];
      if(voice == null)
         return;

      this.voices[channel][key] = null;
      if(0 != (this.channelFlags[channel] & 2)) {
         for(Voice voice2 = (Voice)this.mixer.activeVoices.firstLinkedNode(); voice2 != null; voice2 = (Voice)this.mixer.activeVoices.nextNode()) {
            if(voice2.channel * -2122177483 == voice.channel * -585303053 && voice2.releaseTime * -1599654605 < 0 && voice != voice2) {
               voice.releaseTime = 0;
               return;
            }
         }
      } else {
         voice.releaseTime = 0;
      }

   }

   void ignoreEventC(int channel, int key, int value) {
   }

   /**
    * Same event-scheduled mixing as mixSamples, ending with the rest of the buffer mixed without
    * events.
    */
   @Override
   protected synchronized void mixMono(int[] buffer, int offset, int length) {
      if(this.song.isReady()) {
         int tickRate = this.song.division * (-2000403541 * this.tempo) / (PcmMixer.sampleRate * 198001113);

         do {
            long target = (long)length * (long)tickRate + 6339965167519115271L * this.sampleRemainder;
            if(-9196756782097180817L * this.sampleCounter - target >= 0L) {
               this.sampleRemainder = 3955522443242587575L * target;
               break;
            }

            int step = (int)((-9196756782097180817L * this.sampleCounter - 6339965167519115271L * this.sampleRemainder + tickRate - 1L) / (long)tickRate);
            this.sampleRemainder += (long)tickRate * step * 3955522443242587575L;
            this.mixer.mixSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.advanceTrack(2051678840);
         } while(this.song.isReady());
      }

      this.mixer.mixSamples(buffer, offset, length);
   }

   /**
    * Same placement as updateVoiceVolumeC.
    */
   void updateVoiceVolumeE(Voice voice, boolean loop) {
      int length = voice.sample.samples.length;
      int volume;
      if(loop && voice.sample.loops) {
         volume = (int)((long)(length + length - voice.sample.loopStart) * (long)this.sustainLevel[-2122177483 * voice.channel] >> 6);
         int halfLength = length << 8;
         if(volume >= halfLength) {
            volume = halfLength + halfLength - 1 - volume;
            voice.stream.setReversed(true);
         }
      } else {
         volume = (int)((long)this.sustainLevel[-2122177483 * voice.channel] * (long)length >> 6);
      }

      voice.stream.setPosition(volume);
   }

   /**
    * Stores the value and recomputes pitchScale as setPitchBend does.
    */
   void setPitchBendVariantC(int channel, int bend) {
      this.pitchBend[channel] = bend;
      this.pitchScale[channel] = (int)(Math.pow(2.0D, 5.493164062500000E-4D * (double)bend) * 2097152.0D + 0.5D);
   }

   /**
    * Follows noteOn's steps without guard checks: release the key, try a flag-2 takeover,
    * otherwise build and register a new voice.
    */
   void noteOnNoLimit(int channel, int key, int velocity) {

      this.noteOff(channel, key, 64, 901883660);
      if ((this.channelFlags[channel] & 2) != 0) {
         for (Voice voice = (Voice) this.mixer.activeVoices.last(); null != voice; voice = (Voice) this.mixer.activeVoices.previous()) {
            if (channel == 2051060274 * voice.channel && voice.releaseTime * -477051149 < 0) {
               this.voices[channel][voice.key * 598278571] = null;
               this.voices[channel][key] = voice;
               int glidePitch = (voice.glideOffset * -1990808293 * (voice.glideProgress * -1445686317) >> 12) + 747723001 * voice.pitch;
               voice.pitch += (key - 598278571 * voice.key << 8) * -1144027351;
               voice.glideOffset = (glidePitch - voice.pitch * -1655175911) * 567935228;
               voice.glideProgress = -1352990377;
               voice.key = 1592122498 * key;
               return;
            }
         }
      }

      MusicPatch patch = (MusicPatch) this.patchCache.findNode(this.bankSelect[channel]);
      if (patch == null) {
         return;
      }

      SampleData sample = patch.loadPatches[key];
      if (sample == null) {
         return;
      }

      Voice voice = new Voice();
      voice.channel = 134942237 * channel;
      voice.patch = patch;
      voice.sample = sample;
      voice.envelope = patch.instruments[key];
      voice.sampleType = 1751205459 * patch.sampleTypes[key];
      voice.key = -1302728445 * key;
      voice.velocity = (1024 + patch.volumes[key] * (patch.loopLength * 1743501957 * (velocity * velocity)) >> 11) * 1213420958;
      voice.pan = (patch.pans[key] & 255) * -866554312;
      voice.pitch = -1144027351 * ((key << 8) - (patch.pitches[key] & 0x239830cf));
      voice.decayTime = 0;
      voice.attackTime = 0;
      voice.attackIndex = 0;
      voice.releaseTime = 1054162373;
      voice.releaseIndex = 0;
      if (this.sustainLevel[channel] == 0) {
         voice.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice, -663837148), this.computeVoiceVolume(voice, (byte) -86), this.computeVoicePan(voice, 13286946));
      } else {
         voice.stream = PcmStream.createStream(sample, this.computeVoicePitch(voice, -663837148), 0, this.computeVoicePan(voice, 2134373694));
         this.updateVoiceVolume(voice, patch.pitches[key] < 0, 1088525464);
      }

      if (patch.pitches[key] < 0) {
         voice.stream.setLoopCount(-1);
      }

      if (voice.sampleType * -1394938405 >= 0) {
         Voice voice2 = this.voiceSlots[channel][voice.sampleType * -1702483888];
         if (voice2 != null) {
            if (-477051149 * voice2.releaseTime < 0) {
               this.voices[channel][598278571 * voice2.key] = null;
               voice2.releaseTime = 0;
            }
         }

         this.voiceSlots[channel][-1394938405 * voice.sampleType] = voice;
      }

      this.mixer.activeVoices.addTail(voice);
      this.voices[channel][key] = voice;
   }

   void setChannelControlPublicNoop(int variant, int control) {

   }

   /**
    * Calls discardIds on every cached patch.
    */
   synchronized void releaseAllVoicesC() {
      MusicPatch patch = (MusicPatch) this.patchCache.beginIteration();

      while(patch != null) {
         patch.discardIds(1156096762);
         patch = (MusicPatch) this.patchCache.nextNode();
      }

   }

   /**
    * clearHoldState without the guard: zeroes hold on the channel's active voices when flag 4 is
    * set.
    */
   void clearHoldFlags(int channel) {
      if ((channelFlags[channel] & 4) != 0) {
         for (Voice voice = (Voice) mixer.activeVoices.firstLinkedNode(); null != voice; voice = (Voice) mixer.activeVoices.nextNode()) {
            if (voice.channel * -2122177483 == channel) {
               voice.hold = 0;
            }
         }
      }

   }

   /**
    * Public synchronized entry to setChannelControl; the time argument is not used.
    */
   public synchronized void setControl(int channel, int control, int time) {
      try {
         this.setChannelControl(channel, control, -816736310);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.t(" + ')');
      }
   }

   /**
    * stopChannel's steps without a guard: each matching voice fades, its stream finishes in
    * fadeMixer if still playing, and the voice leaves its key slot and the active list.
    */
   void releaseChannelB(int channel) {
      for (Voice voice = (Voice) this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.mixer.activeVoices.nextNode()) {
         if (channel < 0 || channel == -2122177483 * voice.channel) {
            if (null != voice.stream) {
               voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / 100);
               if (voice.stream.isPlaying()) {
                  this.mixer.fadeMixer.insertSubStream(voice.stream);
               }

               voice.detachStream(1053593547);
            }

            if (-477051149 * voice.releaseTime < 0) {
               this.voices[-2122177483 * voice.channel][voice.key * 598278571] = null;
            }

            voice.unlink();
         }
      }

   }

   /**
    * Follows stopChannel's fade, detach and unlink steps.
    */
   void releaseChannelC(int channel) {
      for (Voice voice = (Voice) this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.mixer.activeVoices.nextNode()) {
         if (channel < 0 || channel == -2122177483 * voice.channel) {
            if (null != voice.stream) {
               voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / -2050063884);
               if (voice.stream.isPlaying()) {
                  this.mixer.fadeMixer.insertSubStream(voice.stream);
               }

               voice.detachStream(1053593547);
            }

            if (460556361 * voice.releaseTime < 0) {
               this.voices[-2122177483 * voice.channel][voice.key * 809872124] = null;
            }

            voice.unlink();
         }
      }

   }

   /**
    * Follows stopChannel's fade, detach and unlink steps.
    */
   void releaseChannelD(int channel) {
      for (Voice voice = (Voice) this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.mixer.activeVoices.nextNode()) {
         if (channel < 0 || channel == 327650444 * voice.channel) {
            if (null != voice.stream) {
               voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / -407001642);
               if (voice.stream.isPlaying()) {
                  this.mixer.fadeMixer.insertSubStream(voice.stream);
               }

               voice.detachStream(1053593547);
            }

            if (-477051149 * voice.releaseTime < 0) {
               this.voices[-846119044 * voice.channel][voice.key * 598278571] = null;
            }

            voice.unlink();
         }
      }

   }

   /**
    * resetChannel's per-channel defaults; a negative channel resets all 16 through resetChannel
    * and returns.
    */
   void resetChannelB(int channel) {

      if (channel < 0) {
         for (int ch = 0; ch < 16; ++ch) {
            this.resetChannel(ch, (byte) 87);
         }
         return;
      }

      this.attackLevel[channel] = 12800;
      this.decayLevel[channel] = 8192;
      this.releaseLevel[channel] = 16383;
      this.expression[channel] = 8192;
      this.vibratoDepth[channel] = 0;
      this.bendRange[channel] = 8192;
      // Runs before channelFlags is zeroed, as resetChannelHold needs flag 2 to act.
      this.resetChannelHold(channel, 557355510);
      this.clearHoldState(channel, -38566365);
      this.channelFlags[channel] = 0;
      this.modulation[channel] = 32767;
      this.pan[channel] = 256;
      this.sustainLevel[channel] = 0;
      this.setPitchBend(channel, 8192, (byte) 116);

   }

   /**
    * resetChannel's per-channel defaults without the guard.
    */
   void resetChannelC(int channel) {
      if (channel < 0) {
         for (int ch = 0; ch < 16; ++ch) {
            this.resetChannel(ch, (byte) -6);
         }
         return;
      }

      this.attackLevel[channel] = 12800;
      this.decayLevel[channel] = 8192;
      this.releaseLevel[channel] = 16383;
      this.expression[channel] = 8192;
      this.vibratoDepth[channel] = 0;
      this.bendRange[channel] = 8192;
      this.resetChannelHold(channel, 557355510);
      this.clearHoldState(channel, 495442172);
      this.channelFlags[channel] = 0;
      this.modulation[channel] = 32767;
      this.pan[channel] = 256;
      this.sustainLevel[channel] = 0;
      this.setPitchBend(channel, 8192, (byte) 92);

   }

   /**
    * resetChannel's per-channel defaults without the guard.
    */
   void resetChannelD(int channel) {

      if (channel < 0) {
         for (int ch = 0; ch < 16; ++ch) {
            this.resetChannel(ch, (byte) -14);
         }
         return;
      }

      this.attackLevel[channel] = 12800;
      this.decayLevel[channel] = 8192;
      this.releaseLevel[channel] = 16383;
      this.expression[channel] = 8192;
      this.vibratoDepth[channel] = 0;
      this.bendRange[channel] = 8192;
      this.resetChannelHold(channel, 557355510);
      this.clearHoldState(channel, 1251278199);
      this.channelFlags[channel] = 0;
      this.modulation[channel] = 32767;
      this.pan[channel] = 256;
      this.sustainLevel[channel] = 0;
      this.setPitchBend(channel, 8192, (byte) 63);

   }

   /**
    * resetChannelHold without the guard: when flag 2 is set, held voices that lost their key slot
    * are released.
    */
   void clearVoicesForChannel(int channel) {
      if (0 != (this.channelFlags[channel] & 2)) {
         for (Voice voice = (Voice) this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.mixer.activeVoices.nextNode()) {
            if (-2122177483 * voice.channel == channel && null == this.voices[channel][598278571 * voice.key] && -477051149 * voice.releaseTime < 0) {
               voice.releaseTime = 0;
            }
         }
      }

   }

   /**
    * stopChannel's steps without a guard.
    */
   void releaseChannelE(int channel) {
      for (Voice voice = (Voice) this.mixer.activeVoices.firstLinkedNode(); voice != null; voice = (Voice) this.mixer.activeVoices.nextNode()) {
         if (channel < 0 || channel == -2122177483 * voice.channel) {
            if (null != voice.stream) {
               voice.stream.fadeOut(198001113 * PcmMixer.sampleRate / 100);
               if (voice.stream.isPlaying()) {
                  this.mixer.fadeMixer.insertSubStream(voice.stream);
               }

               voice.detachStream(1053593547);
            }

            if (-477051149 * voice.releaseTime < 0) {
               this.voices[-2122177483 * voice.channel][voice.key * 598278571] = null;
            }

            voice.unlink();
         }
      }

   }

   /**
    * Follows resetAllChannels: cuts all voices, resets all channels and restores each bank from
    * controlBase.
    */
   void resetAllControllers() {
      this.stopChannel(-1, (byte) 101);
      this.resetChannel(-1, (byte) -13);

      int i;
      for(i = 0; i < 16; ++i) {
         this.bankSelect[i] = this.controlBase[i];
      }

      for(i = 0; i < 16; ++i) {
         this.controlValue[i] = this.controlBase[i] & 0x8b1d885f;
      }

   }


   /**
    * Synchronized entry to setChannelControl.
    */
   public synchronized void setChannelControlPublic(int channel, int control) {
      this.setChannelControl(channel, control, -740798106);
   }

   /**
    * releaseIfDone without the guard: true when the voice has no stream, unlinking it first if it
    * has been released.
    */
   boolean canRemoveVoice(Voice voice) {
      if(null == voice.stream) {
         if(voice.releaseTime * -477051149 >= 0) {
            voice.unlink();
            if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
               this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * True while the song reader has events left.
    */
   public synchronized boolean hasActiveTracks() {
      return this.song.isReady();
   }

   /**
    * The song start-up of loadSequence inside the exception wrapper; the guard is not used.
    */
   synchronized void loadSongTimed(MusicTrack track, boolean looping, int guard) {
      try {
         this.resetSequencer(-1255639041);
         this.song.parse(track.data);
         this.looping = looping;
         this.sampleRemainder = 0L;
         int tracks = this.song.trackCount();

         for(int i = 0; i < tracks; ++i) {
            this.song.gotoTrack(i);
            this.song.readDeltaTime(i);
            this.song.markTrackPosition(i);
         }

         this.trackIndex = this.song.getPrioritizedTrack() * 1270217;
         this.trackTicksLeft = this.song.trackTicks[this.trackIndex * -440104839] * -1538098285;
         this.sampleCounter = this.song.getTickTime(878500507 * this.trackTicksLeft) * -6475984808675088497L;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.x(" + ')');
      }
   }

   /**
    * Decodes packed events with processEventShort's layout and branches, minus its guard checks.
    */
   void processEventC(int event) {
      int command = event & 240;
      if(128 == command) {
         this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 127, 453046866);
      } else if(144 == command) {
         int channel = event & 15;
         int key = event >> 8 & 127;
         int velocity = event >> 16 & 127;
         if(velocity > 0) {
            this.noteOn(channel, key, velocity, (byte) 1);
         } else {
            this.noteOff(channel, key, 64, -1023738119);
         }
      } else if(160 == command) {
         this.ignoreEvent(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) 39);
      } else if(176 == command) {
         int channel = event & 15;
         int controller = event >> 8 & 127;
         int value = event >> 16 & 127;
         if(controller == 0) {
            this.controlValue[channel] = (value << 14) + (this.controlValue[channel] & ~0x1fc000);
         }

         if(controller == 32) {
            this.controlValue[channel] = (value << 7) + (this.controlValue[channel] & ~0x3f80);
         }

         if(1 == controller) {
            this.vibratoDepth[channel] = (value << 7) + (this.vibratoDepth[channel] & ~0x3f80);
         }

         if(33 == controller) {
            this.vibratoDepth[channel] = value + (this.vibratoDepth[channel] & ~0x7f);
         }

         if(controller == 5) {
            this.bendRange[channel] = (value << 7) + (this.bendRange[channel] & ~0x3f80);
         }

         if(37 == controller) {
            this.bendRange[channel] = value + (this.bendRange[channel] & ~0x7f);
         }

         if(7 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(39 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & ~0x7f) + value;
         }

         if(10 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(42 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & ~0x7f) + value;
         }

         if(controller == 11) {
            this.releaseLevel[channel] = (value << 7) + (this.releaseLevel[channel] & ~0x3f80);
         }

         if(43 == controller) {
            this.releaseLevel[channel] = value + (this.releaseLevel[channel] & ~0x7f);
         }

         if(controller == 64) {
            if(value >= 64) {
               this.channelFlags[channel] |= 1;
            } else {
               this.channelFlags[channel] &= -2;
            }
         }

         if(controller == 65) {
            if(value >= 64) {
               this.channelFlags[channel] |= 2;
            } else {
               // resetChannelHold needs flag 2 still set, so it runs before the flag is cleared.
               this.resetChannelHold(channel, 557355510);
               this.channelFlags[channel] &= -3;
            }
         }

         if(99 == controller) {
            this.modulation[channel] = (this.modulation[channel] & 127) + (value << 7);
         }

         if(controller == 98) {
            this.modulation[channel] = (this.modulation[channel] & 16256) + value;
         }

         if(controller == 101) {
            this.modulation[channel] = 16384 + (this.modulation[channel] & 127) + (value << 7);
         }

         if(100 == controller) {
            this.modulation[channel] = value + ((this.modulation[channel] & 16256) + 16384);
         }

         if(controller == 120) {
            this.stopChannel(channel, (byte) -82);
         }

         if(121 == controller) {
            this.resetChannel(channel, (byte) -26);
         }

         if(123 == controller) {
            this.stopChannelVoicesAlt(channel, (byte) 73);
         }

         // Pan changes only while the address is exactly 16384, as set by 101 and 100.
         if(6 == controller && 16384 == this.modulation[channel]) {
            this.pan[channel] = (value << 7) + (this.pan[channel] & ~0x3f80);
         }

         if(controller == 38 && this.modulation[channel] == 16384) {
            this.pan[channel] = value + (this.pan[channel] & ~0x7f);
         }

         if(16 == controller) {
            this.sustainLevel[channel] = (this.sustainLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(controller == 48) {
            this.sustainLevel[channel] = value + (this.sustainLevel[channel] & ~0x7f);
         }

         if(81 == controller) {
            if(value >= 64) {
               this.channelFlags[channel] |= 4;
            } else {
               this.clearHoldState(channel, 709019774);
               this.channelFlags[channel] &= -5;
            }
         }

         if(17 == controller) {
            this.setPitchBend(channel, (value << 7) + (this.pitchBend[channel] & ~0x3f80), (byte) 18);
         }

         if(49 == controller) {
            this.setPitchBend(channel, (this.pitchBend[channel] & ~0x7f) + value, (byte) 36);
         }
      } else if(192 == command) {
         int channel = event & 15;
         this.setChannelBank(channel, (event >> 8 & 127) + this.controlValue[channel], 1419339889);
      } else if(208 == command) {
         this.ignorePitchBend(event & 15, event >> 8 & 127, -417707249);
      } else if(224 == command) {
         this.setChannelExpression(event & 15, (event >> 9 & 0x3f80) + (event >> 8 & 127), (short) 21522);
      } else if(255 == (event & 255)) {
         this.resetAllChannels(823549106);
      }

   }

   /**
    * When flag 4 is set on the channel, zeroes hold on each of its active voices. It tests the
    * flag itself, so callers clear flag 4 only after calling it. Callers here pass guards above
    * -268987203, which the checks need.
    */
   void clearHoldState(int channel, int guard) {
      try {
         if((this.channelFlags[channel] & 4) != 0) {
            if(guard <= -268987203) {
               throw new IllegalStateException();
            }

            for(Voice voice = (Voice)this.mixer.activeVoices.firstLinkedNode(); null != voice; voice = (Voice)this.mixer.activeVoices.nextNode()) {
               if(guard <= -268987203) {
                  return;
               }

               if(voice.channel * -2122177483 == channel) {
                  voice.hold = 0;
               }
            }
         }

      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.ap(" + ')');
      }
   }

   /**
    * Decodes packed events with processEventShort's layout and branches, minus its guard checks.
    */
   void processEventD(int event) {
      int command = event & 240;
      if(128 == command) {
         this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 127, 1289390154);
      } else if(144 == command) {
         int channel = event & 15;
         int key = event >> 8 & 127;
         int velocity = event >> 16 & 127;
         if(velocity > 0) {
            this.noteOn(channel, key, velocity, (byte) 1);
         } else {
            this.noteOff(channel, key, 64, 1277750795);
         }
      } else if(160 == command) {
         this.ignoreEvent(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) 13);
      } else if(176 == command) {
         int channel = event & 15;
         int controller = event >> 8 & 127;
         int value = event >> 16 & 127;
         if(controller == 0) {
            this.controlValue[channel] = (value << 14) + (this.controlValue[channel] & ~0x1fc000);
         }

         if(controller == 32) {
            this.controlValue[channel] = (value << 7) + (this.controlValue[channel] & ~0x3f80);
         }

         if(1 == controller) {
            this.vibratoDepth[channel] = (value << 7) + (this.vibratoDepth[channel] & ~0x3f80);
         }

         if(33 == controller) {
            this.vibratoDepth[channel] = value + (this.vibratoDepth[channel] & ~0x7f);
         }

         if(controller == 5) {
            this.bendRange[channel] = (value << 7) + (this.bendRange[channel] & ~0x3f80);
         }

         if(37 == controller) {
            this.bendRange[channel] = value + (this.bendRange[channel] & ~0x7f);
         }

         if(7 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(39 == controller) {
            this.attackLevel[channel] = (this.attackLevel[channel] & ~0x7f) + value;
         }

         if(10 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(42 == controller) {
            this.decayLevel[channel] = (this.decayLevel[channel] & ~0x7f) + value;
         }

         if(controller == 11) {
            this.releaseLevel[channel] = (value << 7) + (this.releaseLevel[channel] & ~0x3f80);
         }

         if(43 == controller) {
            this.releaseLevel[channel] = value + (this.releaseLevel[channel] & ~0x7f);
         }

         if(controller == 64) {
            if(value >= 64) {
               this.channelFlags[channel] |= 1;
            } else {
               this.channelFlags[channel] &= -2;
            }
         }

         if(controller == 65) {
            if(value >= 64) {
               this.channelFlags[channel] |= 2;
            } else {
               // resetChannelHold runs while flag 2 is still set.
               this.resetChannelHold(channel, 557355510);
               this.channelFlags[channel] &= -3;
            }
         }

         if(99 == controller) {
            this.modulation[channel] = (this.modulation[channel] & 127) + (value << 7);
         }

         if(controller == 98) {
            this.modulation[channel] = (this.modulation[channel] & 16256) + value;
         }

         if(controller == 101) {
            this.modulation[channel] = 16384 + (this.modulation[channel] & 127) + (value << 7);
         }

         if(100 == controller) {
            this.modulation[channel] = value + ((this.modulation[channel] & 16256) + 16384);
         }

         if(controller == 120) {
            this.stopChannel(channel, (byte) 33);
         }

         if(121 == controller) {
            this.resetChannel(channel, (byte) -29);
         }

         if(123 == controller) {
            this.stopChannelVoicesAlt(channel, (byte) 70);
         }

         if(6 == controller && 16384 == this.modulation[channel]) {
            this.pan[channel] = (value << 7) + (this.pan[channel] & ~0x3f80);
         }

         if(controller == 38 && this.modulation[channel] == 16384) {
            this.pan[channel] = value + (this.pan[channel] & ~0x7f);
         }

         if(16 == controller) {
            this.sustainLevel[channel] = (this.sustainLevel[channel] & ~0x3f80) + (value << 7);
         }

         if(controller == 48) {
            this.sustainLevel[channel] = value + (this.sustainLevel[channel] & ~0x7f);
         }

         if(81 == controller) {
            if(value >= 64) {
               this.channelFlags[channel] |= 4;
            } else {
               this.clearHoldState(channel, 202280913);
               this.channelFlags[channel] &= -5;
            }
         }

         if(17 == controller) {
            this.setPitchBend(channel, (value << 7) + (this.pitchBend[channel] & ~0x3f80), (byte) 86);
         }

         if(49 == controller) {
            this.setPitchBend(channel, (this.pitchBend[channel] & ~0x7f) + value, (byte) 122);
         }
      } else if(192 == command) {
         int channel = event & 15;
         this.setChannelBank(channel, (event >> 8 & 127) + this.controlValue[channel], 1207865873);
      } else if(208 == command) {
         this.ignorePitchBend(event & 15, event >> 8 & 127, -417707249);
      } else if(224 == command) {
         this.setChannelExpression(event & 15, (event >> 9 & 0x3f80) + (event >> 8 & 127), (short) 4691);
      } else if(255 == (event & 255)) {
         this.resetAllChannels(585026065);
      }

   }

   /**
    * Stores the value and recomputes pitchScale as setPitchBend does.
    */
   void setPitchBendVariant(int channel, int bend) {
      this.pitchBend[channel] = bend;
      this.pitchScale[channel] = (int)(Math.pow(2.0D, 5.493164062500000E-4D * (double)bend) * 2097152.0D + 0.5D);
   }

   @Override
   protected synchronized AbstractPcmStream getPairStream() {
      return null;
   }

   /**
    * Stores the value and recomputes pitchScale as setPitchBend does.
    */
   void setPitchBendVariantB(int channel, int bend) {
      this.pitchBend[channel] = bend;
      this.pitchScale[channel] = (int)(Math.pow(2.0D, 5.493164062500000E-4D * (double)bend) * 2097152.0D + 0.5D);
   }

   @Override
   protected synchronized AbstractPcmStream getLoopStream() {
      return this.mixer;
   }

   /**
    * Follows computeVoicePitch's sequence: summed pitch, optional vibrato, then conversion to a
    * stream rate clamped to at least 1.
    */
   int computeVoiceFinalPitch(Voice voice) {
      int pitch = 1115666175 * voice.pitch + (-187654320 * voice.glideProgress * (1617137889 * voice.glideOffset) >> 12) + ((this.expression[voice.channel * -398681767] - 2035397332) * this.pan[voice.channel * 257898102] >> 12);
      VoiceEnvelope envelope = voice.envelope;
      if(1368696359 * envelope.vibratoRate > 0 && (-443428098 * envelope.vibratoDepth > 0 || this.vibratoDepth[voice.channel * -2122177483] > 0)) {
         int depth = envelope.vibratoDepth * 1225266601 << 2;
         int delay = envelope.vibratoDelay * -876009499 << 1;
         if(2117410883 * voice.vibratoTicks < delay) {
            depth = -336676207 * voice.vibratoTicks * depth / delay;
         }

         int amount = depth + (this.vibratoDepth[-2122177483 * voice.channel] >> 7);
         pitch += (int)(Math.sin((double)(voice.vibratoPhase * -610946301 & 511) * 0.01227184630308513D) * (double)amount);
      }

      int rate = (int)((double)(voice.sample.sampleRate * 256) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(PcmMixer.sampleRate * -546395766) + 0.5D);
      if(rate < 1) {
         rate = 1;
      }

      return rate;
   }

   /**
    * Follows computeVoicePitch's sequence: summed pitch, optional vibrato, then a rate clamped to
    * at least 1.
    */
   int computeVoiceFinalPitchB(Voice voice) {
      int pitch = -1655175911 * voice.pitch + (-376947987 * voice.glideProgress * (-1990808293 * voice.glideOffset) >> 12) + ((this.expression[voice.channel * 1574825312] - 1309652551) * this.pan[voice.channel * -2122177483] >> 12);
      VoiceEnvelope envelope = voice.envelope;
      if(2068550390 * envelope.vibratoRate > 0 && (1225266601 * envelope.vibratoDepth > 0 || this.vibratoDepth[voice.channel * -2122177483] > 0)) {
         int depth = envelope.vibratoDepth * 997306091 << 2;
         int delay = envelope.vibratoDelay * -876009499 << 1;
         if(-336676207 * voice.vibratoTicks < delay) {
            depth = -336676207 * voice.vibratoTicks * depth / delay;
         }

         int amount = depth + (this.vibratoDepth[-2122177483 * voice.channel] >> 7);
         pitch += (int)(Math.sin((double)(voice.vibratoPhase * 459302131 & 0xa1802769) * 0.01227184630308513D) * (double)amount);
      }

      int rate = (int)((double)(voice.sample.sampleRate * 256) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(PcmMixer.sampleRate * -850867485) + 0.5D);
      if(rate < 1) {
         rate = 1;
      }

      return rate;
   }

   /**
    * computeVoicePitch without guard checks: 3072 pitch units double the rate, and the result is
    * at least 1.
    */
   int computeVoiceFinalPitchC(Voice voice) {
      int pitch = -1655175911 * voice.pitch + (1189870605 * voice.glideProgress * (-1990808293 * voice.glideOffset) >> 12) + ((this.expression[voice.channel * -2122177483] - 8192) * this.pan[voice.channel * -2122177483] >> 12);
      VoiceEnvelope envelope = voice.envelope;
      if(1368696359 * envelope.vibratoRate > 0 && (1225266601 * envelope.vibratoDepth > 0 || this.vibratoDepth[voice.channel * -2122177483] > 0)) {
         int depth = envelope.vibratoDepth * 1225266601 << 2;
         int delay = envelope.vibratoDelay * -876009499 << 1;
         if(-336676207 * voice.vibratoTicks < delay) {
            depth = -336676207 * voice.vibratoTicks * depth / delay;
         }

         int amount = depth + (this.vibratoDepth[-2122177483 * voice.channel] >> 7);
         pitch += (int)(Math.sin((double)(voice.vibratoPhase * -610946301 & 511) * 0.01227184630308513D) * (double)amount);
      }

      int rate = (int)((double)(voice.sample.sampleRate * 256) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(PcmMixer.sampleRate * 198001113) + 0.5D);
      if(rate < 1) {
         rate = 1;
      }

      return rate;
   }

   /**
    * computeVoiceVolume without guard checks: channel volume, velocity, master volume, decay, then
    * attack and release envelope levels.
    */
   int computeVoiceLevel(Voice voice) {
      VoiceEnvelope envelope = voice.envelope;
      int channelVolume = this.attackLevel[voice.channel * -2122177483] * this.releaseLevel[voice.channel * -2122177483] + 4096 >> 13;
      int volume = 128 + (16384 + voice.velocity * 946170127 * (16384 + channelVolume * channelVolume >> 15) >> 15) * (this.volume2 * -2001840079) >> 8;
      if(2076416029 * envelope.decay > 0) {
         volume = (int)((double)volume * Math.pow(0.5D, (double)(641898845 * voice.decayTime) * 1.953125E-5D * (double)(2076416029 * envelope.decay)) + 0.5D);
      }

      if(envelope.attackEnvelope != null) {
         int position = voice.attackTime * -830547077;
         int level = envelope.attackEnvelope[voice.attackIndex * 982248577 + 1];
         if(982248577 * voice.attackIndex < envelope.attackEnvelope.length - 2) {
            int start = (envelope.attackEnvelope[982248577 * voice.attackIndex] & 255) << 8;
            int end = (envelope.attackEnvelope[voice.attackIndex * 982248577 + 2] & 255) << 8;
            level += (position - start) * (envelope.attackEnvelope[982248577 * voice.attackIndex + 3] - level) / (end - start);
         }

         volume = 32 + level * volume >> 6;
      }

      if(-477051149 * voice.releaseTime > 0 && envelope.releaseEnvelope != null) {
         int position = voice.releaseTime * -477051149;
         int level = envelope.releaseEnvelope[1 + -1891563053 * voice.releaseIndex];
         if(voice.releaseIndex * -1891563053 < envelope.releaseEnvelope.length - 2) {
            int start = (envelope.releaseEnvelope[voice.releaseIndex * -1891563053] & 255) << 8;
            int end = (envelope.releaseEnvelope[2 + -1891563053 * voice.releaseIndex] & 255) << 8;
            level += (envelope.releaseEnvelope[-1891563053 * voice.releaseIndex + 3] - level) * (position - start) / (end - start);
         }

         volume = volume * level + 32 >> 6;
      }

      return volume;
   }

   /**
    * Follows computeVoicePan's two-branch form.
    */
   int computeVoicePanE(Voice voice) {

      int channelPan = this.decayLevel[336163986 * voice.channel];
      return channelPan < -338108484?586556391 * voice.pan * channelPan + 32 >> 6:1388810716 - ((-1482156498 - channelPan) * (128 - voice.pan * 1689760395) + 404841817 >> 6);
   }

   /**
    * computeVoicePan without the guard: the two formulas meet at a channel value of 8192.
    */
   int computeVoicePanC(Voice voice) {
      int channelPan = this.decayLevel[-2122177483 * voice.channel];
      return channelPan < 8192?voice.pan * 1689760395 * channelPan + 32 >> 6:16384 - ((16384 - channelPan) * (128 - voice.pan * 1689760395) + 32 >> 6);
   }

   /**
    * computeVoicePan without the guard.
    */
   int computeVoicePanD(Voice voice) {
      int channelPan = this.decayLevel[-2122177483 * voice.channel];
      return channelPan < 8192?voice.pan * 1689760395 * channelPan + 32 >> 6:16384 - ((16384 - channelPan) * (128 - voice.pan * 1689760395) + 32 >> 6);
   }

   /**
    * Follows computeVoicePan's two-branch form.
    */
   int computeVoicePanB(Voice voice) {
      int channelPan = this.decayLevel[-2122177483 * voice.channel];
      return channelPan < 8192?voice.pan * 381505057 * channelPan + 32 >> 6:1743254289 - ((1427172194 - channelPan) * (677535792 - voice.pan * 1689760395) + 32 >> 6);
   }

   /**
    * Follows advanceTrack without guard checks: same-tick events on all tracks are applied, then
    * the next track, tick and time are stored.
    */
   void advanceTrackB() {
      int track = -922578753 * this.trackIndex;
      int tick = this.trackTicksLeft * 878500507;
      long time = -9196756782097180817L * this.sampleCounter;

      while(tick == this.trackTicksLeft * 878500507) {
         while(this.song.trackTicks[track] == tick) {
            this.song.gotoTrack(track);
            int message = this.song.readMessage(track);
            if(1 != message) {
               if((message & 0x443e0bd2) != 0) {
                  this.processEventShort(message, (short) 734);
               }

               this.song.readDeltaTime(track);
               this.song.markTrackPosition(track);
            } else {
               this.song.setTrackDone();
               this.song.markTrackPosition(track);
               // A finished song resets and clears unless looping is on and its end tick is not 0,
               // the same outcome as in advanceTrack.
               if(this.song.isDone()) {
                  if(!this.looping || tick == 0) {
                     this.resetAllChannels(1955911099);
                     this.song.clear();
                     return;
                  }

                  this.song.reset(time);
               }
               break;
            }
         }

         track = this.song.getPrioritizedTrack();
         tick = this.song.trackTicks[track];
         time = this.song.getTickTime(tick);
      }

      this.trackIndex = 1270217 * track;
      this.trackTicksLeft = -717980777 * tick;
      this.sampleCounter = -6475984808675088497L * time;
   }

   /**
    * advanceTrack without guard checks: messages with bit 128 go to processEventShort, and a
    * finished song restarts only when looping and its end tick is not 0.
    */
   void advanceTrackC() {
      int track = -440104839 * this.trackIndex;
      int tick = this.trackTicksLeft * 878500507;
      long time = -9196756782097180817L * this.sampleCounter;

      while(tick == this.trackTicksLeft * 878500507) {
         while(this.song.trackTicks[track] == tick) {
            this.song.gotoTrack(track);
            int message = this.song.readMessage(track);
            if(1 != message) {
               if((message & 128) != 0) {
                  this.processEventShort(message, (short) 8501);
               }

               this.song.readDeltaTime(track);
               this.song.markTrackPosition(track);
            } else {
               this.song.setTrackDone();
               this.song.markTrackPosition(track);
               if(this.song.isDone()) {
                  // Not looping, or ending at tick 0, resets every channel and clears the song.
                  if(!this.looping || tick == 0) {
                     this.resetAllChannels(-108095843);
                     this.song.clear();
                     return;
                  }

                  this.song.reset(time);
               }
               break;
            }
         }

         track = this.song.getPrioritizedTrack();
         tick = this.song.trackTicks[track];
         time = this.song.getTickTime(tick);
      }

      this.trackIndex = 1270217 * track;
      this.trackTicksLeft = -1538098285 * tick;
      this.sampleCounter = -6475984808675088497L * time;
   }

   /**
    * releaseIfDone without the guard.
    */
   boolean canRemoveVoiceB(Voice voice) {
      if(null == voice.stream) {
         if(voice.releaseTime * -477051149 >= 0) {
            voice.unlink();
            if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
               this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * releaseIfDone without the guard.
    */
   boolean canRemoveVoiceC(Voice voice) {
      if(null == voice.stream) {
         if(voice.releaseTime * -477051149 >= 0) {
            voice.unlink();
            if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
               this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * releaseIfDone without the guard.
    */
   boolean canRemoveVoiceD(Voice voice) {
      if(null == voice.stream) {
         if(voice.releaseTime * -477051149 >= 0) {
            voice.unlink();
            if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] == voice) {
               this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Calls unlinkWithHook on every cached patch.
    */
   public synchronized void releaseAllVoicesD() {
      MusicPatch patch = (MusicPatch)this.patchCache.beginIteration();

      while(patch != null) {
         patch.unlinkWithHook();
         patch = (MusicPatch)this.patchCache.nextNode();
      }

   }

   /**
    * clearHoldState without the guard.
    */
   void clearHoldFlagsB(int variant) {
      if ((channelFlags[variant] & 4) != 0) {
         for (Voice voice = (Voice) mixer.activeVoices.firstLinkedNode(); null != voice; voice = (Voice) mixer.activeVoices.nextNode()) {
            if (voice.channel * -2122177483 == variant) {
               voice.hold = 0;
            }
         }
      }

   }

   /**
    * renderVoice's steps: remove a finished released voice, otherwise step glide, pitch and
    * envelope clocks, then either fade the voice out or ramp its volume and pan.
    */
   boolean renderVoiceB(Voice voice, int[] buffer, int offset, int length) {
      voice.fadeSamples = 198001113 * PcmMixer.sampleRate / 100 * 1832168947;
      if(voice.releaseTime * -477051149 >= 0 && (voice.stream == null || voice.stream.isFinished())) {
         voice.detachStream(1053593547);
         voice.unlink();
         if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[-2122177483 * voice.channel][voice.sampleType * -1394938405] == voice) {
            this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] = null;
         }

         return true;
      } else {
         int bend = 1189870605 * voice.glideProgress;
         if(bend > 0) {
            bend -= (int)(Math.pow(2.0D, 4.921259842519685E-4D * (double)this.bendRange[voice.channel * -2122177483]) * 16.0D + 0.5D);
            if(bend < 0) {
               bend = 0;
            }

            voice.glideProgress = 2084483781 * bend;
         }

         voice.stream.setPitch(this.computeVoicePitch(voice, -663837148));
         boolean finished = false;
         VoiceEnvelope envelope = voice.envelope;
         voice.vibratoTicks += 1088177777;
         voice.vibratoPhase += -1728150259 * envelope.vibratoRate;
         double keyScale = 5.086263020833333E-6D * (double)((voice.key * 598278571 - 60 << 8) + (voice.glideOffset * -1990808293 * (voice.glideProgress * 1189870605) >> 12));
         if(2076416029 * envelope.decay > 0) {
            if(envelope.decayKeyScale * -215799583 > 0) {
               voice.decayTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.decayKeyScale * -215799583)) * 128.0D + 0.5D) * -238386443;
            } else {
               voice.decayTime -= 448693632;
            }
         }

         if(null != envelope.attackEnvelope) {
            if(envelope.attackKeyScale * -1239433131 > 0) {
               voice.attackTime += (int)(Math.pow(2.0D, keyScale * (double)(envelope.attackKeyScale * -1239433131)) * 128.0D + 0.5D) * 52874163;
            } else {
               voice.attackTime -= 1822041728;
            }

            for(; voice.attackIndex * 982248577 < envelope.attackEnvelope.length - 2 && voice.attackTime * -830547077 > (envelope.attackEnvelope[voice.attackIndex * 982248577 + 2] & 255) << 8; voice.attackIndex -= 207575294) {
               ;
            }

            if(voice.attackIndex * 982248577 == envelope.attackEnvelope.length - 2 && envelope.attackEnvelope[982248577 * voice.attackIndex + 1] == 0) {
               finished = true;
            }
         }

         if(voice.releaseTime * -477051149 >= 0 && null != envelope.releaseEnvelope && (this.channelFlags[-2122177483 * voice.channel] & 1) == 0 && (-1394938405 * voice.sampleType < 0 || this.voiceSlots[voice.channel * -2122177483][voice.sampleType * -1394938405] != voice)) {
            if(-1617370895 * envelope.releaseKeyScale > 0) {
               voice.releaseTime += (int)(Math.pow(2.0D, (double)(envelope.releaseKeyScale * -1617370895) * keyScale) * 128.0D + 0.5D) * -1054162373;
            } else {
               voice.releaseTime -= 1788797568;
            }

            for(; voice.releaseIndex * -1891563053 < envelope.releaseEnvelope.length - 2 && voice.releaseTime * -477051149 > (envelope.releaseEnvelope[-1891563053 * voice.releaseIndex + 2] & 255) << 8; voice.releaseIndex -= 1725272906) {
               ;
            }

            if(envelope.releaseEnvelope.length - 2 == voice.releaseIndex * -1891563053) {
               finished = true;
            }
         }

         if(finished) {
            voice.stream.fadeOut(voice.fadeSamples * 328839995);
            if(null != buffer) {
               voice.stream.mixSamples(buffer, offset, length);
            } else {
               voice.stream.setVolume(length);
            }

            if(voice.stream.isPlaying()) {
               this.mixer.fadeMixer.insertSubStream(voice.stream);
            }

            voice.detachStream(1053593547);
            if(-477051149 * voice.releaseTime >= 0) {
               voice.unlink();
               if(voice.sampleType * -1394938405 > 0 && this.voiceSlots[-2122177483 * voice.channel][-1394938405 * voice.sampleType] == voice) {
                  this.voiceSlots[voice.channel * -2122177483][-1394938405 * voice.sampleType] = null;
               }
            }

            return true;
         } else {
            voice.stream.rampVolumeAndPan(voice.fadeSamples * 328839995, this.computeVoiceVolume(voice, (byte) -76), this.computeVoicePan(voice, 390945186));
            return false;
         }
      }
   }

   /**
    * Parses the text as a base-10 integer through FileGroupCache.parseInt; the guard is not used.
    */
   public static int parseNumber(CharSequence sequence, int guard) {
      try {
         return FileGroupCache.parseInt(sequence, 10, true, 954997773);
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.n(" + ')');
      }
   }

   /**
    * True when client.ready is set or KeyHandler.pressedKeys[81] is; false only when both are off.
    */
   static boolean isClientReady(int guard) {
      try {
         if(!client.ready) {
            // The guard checks throw only for 778021723; any other value lets the two flags
            // decide.
            if(guard == 778021723) {
               throw new IllegalStateException();
            }

            if(!KeyHandler.pressedKeys[81]) {
               return false;
            }

            if(guard == 778021723) {
               throw new IllegalStateException();
            }
         }

         return true;
      } catch (RuntimeException ex) {
         throw Rectangle.wrapException(ex, "jj.kz(" + ')');
      }
   }

	/**
	 * Volume setter required by RSMidiPcmStream, forwarded to setVolume(int, byte).
	 */
	@Override
	public void setPcmStreamVolume(int volume) {
		setVolume(volume, (byte) -12);
	}
}
