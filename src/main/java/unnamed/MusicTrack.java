/*
 * Converts a packed music format into a standard MIDI byte array held in data, then scans that
 * array to record which notes each instrument plays. The constructor reads the packed input in two
 * passes. The first pass counts events by kind, which sizes the output exactly and locates where
 * each value stream starts. The second pass walks the opcode and delta-time streams together and
 * writes MIDI events, taking each value from its own stream. buildInstruments, rebuildInstruments
 * and prepareInstruments run the same scan over data and fill instruments only while it is null;
 * clearInstruments and unload set it back to null so the next scan rebuilds it.
 */
package unnamed;

import net.runelite.rs.api.RSMusicTrack;

public class MusicTrack extends LinkedNode implements RSMusicTrack {
   /**
    * MIDI bytes produced by the constructor, sized exactly by its first pass; every instrument
    * scan reads it through a SequenceReader.
    */
   byte[] data;

   /**
    * Null until a scan runs. Each key is a combined bank-plus-program value, and each value is a
    * 128-byte node with a 1 at every note index sounded with nonzero velocity.
    */
   LongHashTable instruments;

   // Marks, per instrument, every note the track plays.
   void buildInstruments() {
      // Only the first call after construction or a reset does work, so repeated calls are cheap;
      // clearInstruments or unload must run first to force a rescan.
      if(this.instruments != null) {
         return;
      }

      this.instruments = new LongHashTable(16);
      // Per-channel state: banks holds the bank-select MSB in bits 14–20 and the LSB in bits 7–13,
      // and programs holds that bank plus the program number.
      int[] banks = new int[16];
      int[] programs = new int[16];
      // Channel 9 starts with the value 128 in both arrays, so its notes are keyed apart from
      // programs 0–127 on other channels even before any bank select.
      banks[9] = programs[9] = 128;
      SequenceReader reader = new SequenceReader(this.data);
      int trackCount = reader.trackCount();

      // Positions every track after its first delta time so the reader can compare tracks by their
      // tick count.
      for(int track = 0; track < trackCount; ++track) {
         reader.gotoTrack(track);
         reader.readDeltaTime(track);
         reader.markTrackPosition(track);
      }

      while(true) {
         // All events of the chosen track that share its current tick are handled before the
         // reader is asked for a track again.
         int track = reader.getPrioritizedTrack();
         int time = reader.trackTicks[track];

         while(reader.trackTicks[track] == time) {
            reader.gotoTrack(track);
            int message = reader.readMessage(track);
            // A message value of 1 is handled as end of track. The loop moves on to another track
            // while some remain and returns once the reader reports every track done.
            if(message == 1) {
               reader.setTrackDone();
               reader.markTrackPosition(track);
               if(!reader.isDone()) {
                  break;
               }

               return;
            }

            int channel;
            int param;
            // Control change: channel in the low nibble, controller in bits 8–14, value in bits
            // 16–22.
            if((message & 240) == 176) {
               channel = message & 15;
               param = message >> 8 & 127;
               int value = message >> 16 & 127;
               if(param == 0) {
                  // The mask clears bits 14–20 before adding the new MSB. For example, value 2 on
                  // a zeroed channel gives 2<<14 = 32768.
                  banks[channel] = (banks[channel] & -2080769) + (value << 14);
               }

               if(param == 32) {
                  // Replaces bits 7–13 with the bank LSB and leaves the MSB untouched.
                  banks[channel] = (banks[channel] & -16257) + (value << 7);
               }
            }

            if((message & 240) == 192) {
               channel = message & 15;
               param = message >> 8 & 127;
               // Continuing the example, program 5 on that channel gives 32768 + 5 = 32773 as the
               // instruments key.
               programs[channel] = banks[channel] + param;
            }

            if((message & 240) == 144) {
               channel = message & 15;
               param = message >> 8 & 127;
               int velocity = message >> 16 & 127;
               // A note-on with velocity 0 is skipped, so it never marks a note.
               if(velocity > 0) {
                  int program = programs[channel];
                  ByteArrayNode node = (ByteArrayNode)this.instruments.findNode(program);
                  if(node == null) {
                     node = new ByteArrayNode(new byte[128]);
                     this.instruments.putNode(node, program);
                  }

                  // The note number is masked to 0–127, so it always fits the 128-byte node;
                  // marking the same note again has no further effect.
                  node.bytes[param] = 1;
               }
            }

            // Advances this track's tick count; the inner loop ends once it moves past the current
            // time.
            reader.readDeltaTime(track);
            reader.markTrackPosition(track);
         }
      }
   }

   // Unpacks the packed track format into a standard MIDI file.
   MusicTrack(ByteBuffer2 buffer) {
      // Seeks to the last three bytes, which hold the track count (one byte) and the division (a
      // short).
      buffer.offset = (buffer.array.length - 3) * -1114420833;
      int trackCount = buffer.readUnsignedByte((short)30109);
      int division = buffer.readUnsignedShort((byte)2);
      // The fixed part of the output: 14 header bytes, plus 10 per track for the chunk header and
      // the end-of-track event bytes that follow its status byte.
      int size = 14 + trackCount * 10;
      buffer.offset = 0;
      int tempoCount = 0;
      int noteOnCount = 0;
      int noteOffCount = 0;
      int controllerCount = 0;
      int pitchBendCount = 0;
      int channelPressureCount = 0;
      int keyPressureCount = 0;
      int programChangeCount = 0;

      // First pass. The opcode stream starts at byte 0 and holds every track's opcodes back to
      // back, each track ended by opcode 7; when this loop finishes, the offset sits at the
      // delta-time stream.
      for(int track = 0; track < trackCount; ++track) {
         int eventType = -1;

         while(true) {
            int opcode = buffer.readUnsignedByte((short)22926);
            // Counts one status byte whenever the opcode differs from the previous event type.
            // This is the same test the second pass uses to decide whether to write one, so the
            // size stays exact.
            if(opcode != eventType) {
               ++size;
            }

            // The low nibble selects the event kind; the high bits carry a channel change, applied
            // later.
            eventType = opcode & 15;
            if(opcode == 7) {
               break;
            }

            // Opcode 23 has low nibble 7 but means a tempo event; it is tested before the event
            // type. Any other opcode with nibble 7, or any nibble above 6, reaches the exception.
            if(opcode == 23) {
               ++tempoCount;
            } else if(eventType == 0) {
               ++noteOnCount;
            } else if(eventType == 1) {
               ++noteOffCount;
            } else if(eventType == 2) {
               ++controllerCount;
            } else if(eventType == 3) {
               ++pitchBendCount;
            } else if(eventType == 4) {
               ++channelPressureCount;
            } else if(eventType == 5) {
               ++keyPressureCount;
            } else {
               if(eventType != 6) {
                  throw new RuntimeException();
               }

               ++programChangeCount;
            }
         }
      }

      // A tempo event adds 5 bytes, and a two-data-byte event adds 2; a status byte, when needed,
      // was already counted above.
      size += tempoCount * 5;
      size += 2 * (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount);
      size += channelPressureCount + programChangeCount;
      int deltaTimePosition = buffer.offset * -1580887457;
      // One delta time per event, plus one for each track's end event.
      int eventCount = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;

      for(int i = 0; i < eventCount; ++i) {
         buffer.readVarInt(-2040103854);
      }

      // Delta times are copied as varints, so their output size is measured by reading them all
      // rather than counted.
      size += buffer.offset * -1580887457 - deltaTimePosition;
      int controllerPosition = buffer.offset * -1580887457;
      int switchCount = 0;
      int modWheelCount = 0;
      int modWheelLsbCount = 0;
      int volumeCount = 0;
      int volumeLsbCount = 0;
      int panCount = 0;
      int panLsbCount = 0;
      int nrpnMsbCount = 0;
      int nrpnLsbCount = 0;
      int rpnMsbCount = 0;
      int rpnLsbCount = 0;
      int otherControllerCount = 0;
      int controllerType = 0;

      // Controller numbers are delta-coded modulo 128. For example, a previous value of 7 plus a
      // byte of 3 gives 10 (pan).
      for(int i = 0; i < controllerCount; ++i) {
         controllerType = controllerType + buffer.readUnsignedByte((short)20246) & 127;
         if(controllerType != 0 && controllerType != 32) {
            if(controllerType == 1) {
               ++modWheelCount;
            } else if(controllerType == 33) {
               ++modWheelLsbCount;
            } else if(controllerType == 7) {
               ++volumeCount;
            } else if(controllerType == 39) {
               ++volumeLsbCount;
            } else if(controllerType == 10) {
               ++panCount;
            } else if(controllerType == 42) {
               ++panLsbCount;
            } else if(controllerType == 99) {
               ++nrpnMsbCount;
            } else if(controllerType == 98) {
               ++nrpnLsbCount;
            } else if(controllerType == 101) {
               ++rpnMsbCount;
            } else if(controllerType == 100) {
               ++rpnLsbCount;
            } else if(controllerType != 64 && controllerType != 65 && controllerType != 120 && controllerType != 121 && controllerType != 123) {
               ++otherControllerCount;
            } else {
               ++switchCount;
            }
         } else {
            // Values for controllers 0 and 32 share the program-change value stream, so they are
            // counted with program changes to size that stream.
            ++programChangeCount;
         }
      }

      int opcodePosition = 0;
      // Start of each value stream in the packed data.
      int switchPosition = buffer.offset * -1580887457;
      // Each stream is skipped by its event count in this fixed order. The second pass reads the
      // streams at these starts, so the order must match the packed layout exactly.
      buffer.offset += switchCount * -1114420833;
      int keyPressurePosition = buffer.offset * -1580887457;
      buffer.offset += keyPressureCount * -1114420833;
      int channelPressurePosition = buffer.offset * -1580887457;
      buffer.offset += channelPressureCount * -1114420833;
      int pitchBendHighPosition = buffer.offset * -1580887457;
      buffer.offset += pitchBendCount * -1114420833;
      int modWheelPosition = buffer.offset * -1580887457;
      buffer.offset += modWheelCount * -1114420833;
      int volumePosition = buffer.offset * -1580887457;
      buffer.offset += volumeCount * -1114420833;
      int panPosition = buffer.offset * -1580887457;
      buffer.offset += panCount * -1114420833;
      int notePosition = buffer.offset * -1580887457;
      // Note-on, note-off and key-pressure events share one note stream and one running note
      // value.
      buffer.offset += (noteOnCount + noteOffCount + keyPressureCount) * -1114420833;
      int noteOnVelocityPosition = buffer.offset * -1580887457;
      buffer.offset += noteOnCount * -1114420833;
      int otherControllerPosition = buffer.offset * -1580887457;
      buffer.offset += otherControllerCount * -1114420833;
      int noteOffVelocityPosition = buffer.offset * -1580887457;
      buffer.offset += noteOffCount * -1114420833;
      int modWheelLsbPosition = buffer.offset * -1580887457;
      buffer.offset += modWheelLsbCount * -1114420833;
      int volumeLsbPosition = buffer.offset * -1580887457;
      buffer.offset += volumeLsbCount * -1114420833;
      int panLsbPosition = buffer.offset * -1580887457;
      buffer.offset += panLsbCount * -1114420833;
      int programChangePosition = buffer.offset * -1580887457;
      buffer.offset += programChangeCount * -1114420833;
      int pitchBendLowPosition = buffer.offset * -1580887457;
      buffer.offset += pitchBendCount * -1114420833;
      int nrpnMsbPosition = buffer.offset * -1580887457;
      buffer.offset += nrpnMsbCount * -1114420833;
      int nrpnLsbPosition = buffer.offset * -1580887457;
      buffer.offset += nrpnLsbCount * -1114420833;
      int rpnMsbPosition = buffer.offset * -1580887457;
      buffer.offset += rpnMsbCount * -1114420833;
      int rpnLsbPosition = buffer.offset * -1580887457;
      buffer.offset += rpnLsbCount * -1114420833;
      int tempoPosition = buffer.offset * -1580887457;
      buffer.offset += tempoCount * 951704797;
      this.data = new byte[size];
      ByteBuffer2 output = new ByteBuffer2(this.data);
      // Header chunk: an identifier int, length 6, format 1 when there is more than one track and
      // otherwise 0, then the track count and the division.
      output.writeInt(1297377380, (byte) 0);
      output.writeInt(6, (byte) 39);
      output.writeShort(trackCount > 1?1:0, -665299680);
      output.writeShort(trackCount, 860292142);
      output.writeShort(division, 1631647029);
      // Second pass. Delta times are read through the buffer's offset, while opcodes and every
      // value stream are read directly from the array at their own positions.
      buffer.offset = deltaTimePosition * -1114420833;
      int channel = 0;
      int note = 0;
      int noteOnVelocity = 0;
      int noteOffVelocity = 0;
      int pitchBend = 0;
      int channelPressure = 0;
      int keyPressure = 0;
      // Running value per controller number; each controller's values are delta-coded against its
      // own previous value.
      int[] controllerValues = new int[128];
      int controller = 0;

      for(int track = 0; track < trackCount; ++track) {
         output.writeInt(1297379947, (byte) -12);
         output.offset -= 162716036;
         // trackStart is taken after the chunk header is written; the end-of-track branch passes
         // writeLengthInt the number of bytes written since this point.
         int trackStart = output.offset * -1580887457;
         int eventType = -1;

         while(true) {
            // Every event, including the end of track, is preceded by its delta time.
            output.writeVarInt(buffer.readVarInt(-1491169739), (byte) 30);
            int opcode = buffer.array[opcodePosition++] & 255;
            boolean statusChanged = opcode != eventType;
            eventType = opcode & 15;
            // End of track writes the meta bytes and the chunk length. If the previous event was a
            // tempo (type 7), statusChanged is false and no 255 is written; the first pass counted
            // the same way.
            if(opcode == 7) {
               if(statusChanged) {
                  output.writeByte(255, (byte) 11);
               }

               output.writeByte(47, (byte) -81);
               output.writeByte(0, (byte) 7);
               output.writeLengthInt(output.offset * -1580887457 - trackStart, -361694742);
               break;
            }

            if(opcode == 23) {
               if(statusChanged) {
                  output.writeByte(255, (byte) 90);
               }

               output.writeByte(81, (byte) -10);
               output.writeByte(3, (byte) 39);
               output.writeByte(buffer.array[tempoPosition++], (byte) 23);
               output.writeByte(buffer.array[tempoPosition++], (byte) 21);
               output.writeByte(buffer.array[tempoPosition++], (byte) 34);
            } else {
               // The channel is XOR-coded. For example, channel 0 with opcode 48 becomes channel
               // 3, and its note-on status is 144 + 3 = 147.
               channel ^= opcode >> 4;
               int controllerValue;
               byte value;
               if(eventType == 0) {
                  if(statusChanged) {
                     output.writeByte(144 + channel, (byte) 23);
                  }

                  // Notes and velocities are signed deltas added to running values, and only the
                  // low 7 bits are written. For example, note 60 plus a byte of -2 gives 58.
                  note += buffer.array[notePosition++];
                  noteOnVelocity += buffer.array[noteOnVelocityPosition++];
                  output.writeByte(note & 127, (byte) 15);
                  output.writeByte(noteOnVelocity & 127, (byte) 57);
               } else if(eventType == 1) {
                  if(statusChanged) {
                     output.writeByte(128 + channel, (byte) -32);
                  }

                  note += buffer.array[notePosition++];
                  noteOffVelocity += buffer.array[noteOffVelocityPosition++];
                  output.writeByte(note & 127, (byte) 34);
                  output.writeByte(noteOffVelocity & 127, (byte) 111);
               } else if(eventType == 2) {
                  if(statusChanged) {
                     output.writeByte(176 + channel, (byte) 18);
                  }

                  // The controller number is delta-coded modulo 128, matching the first pass, so
                  // the value is taken from the same stream that pass counted it in.
                  controller = controller + buffer.array[controllerPosition++] & 127;
                  output.writeByte(controller, (byte) -5);
                  if(controller != 0 && controller != 32) {
                     if(controller == 1) {
                        value = buffer.array[modWheelPosition++];
                     } else if(controller == 33) {
                        value = buffer.array[modWheelLsbPosition++];
                     } else if(controller == 7) {
                        value = buffer.array[volumePosition++];
                     } else if(controller == 39) {
                        value = buffer.array[volumeLsbPosition++];
                     } else if(controller == 10) {
                        value = buffer.array[panPosition++];
                     } else if(controller == 42) {
                        value = buffer.array[panLsbPosition++];
                     } else if(controller == 99) {
                        value = buffer.array[nrpnMsbPosition++];
                     } else if(controller == 98) {
                        value = buffer.array[nrpnLsbPosition++];
                     } else if(controller == 101) {
                        value = buffer.array[rpnMsbPosition++];
                     } else if(controller == 100) {
                        value = buffer.array[rpnLsbPosition++];
                     } else if(controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
                        value = buffer.array[otherControllerPosition++];
                     } else {
                        value = buffer.array[switchPosition++];
                     }
                  } else {
                     value = buffer.array[programChangePosition++];
                  }

                  // Adds the signed delta to this controller's running value; the stored sum is
                  // kept unmasked, and only its low 7 bits are written.
                  controllerValue = value + controllerValues[controller];
                  controllerValues[controller] = controllerValue;
                  output.writeByte(controllerValue & 127, (byte) -12);
               } else if(eventType == 3) {
                  if(statusChanged) {
                     output.writeByte(224 + channel, (byte) 19);
                  }

                  // The running 14-bit bend adds a low-part delta plus a high-part delta shifted
                  // by 7. It is written low 7 bits first, then the next 7 bits.
                  pitchBend = pitchBend + buffer.array[pitchBendLowPosition++] + (buffer.array[pitchBendHighPosition++] << 7);
                  output.writeByte(pitchBend & 127, (byte) -14);
                  output.writeByte(pitchBend >> 7 & 127, (byte) -37);
               } else if(eventType == 4) {
                  if(statusChanged) {
                     output.writeByte(208 + channel, (byte) 23);
                  }

                  channelPressure += buffer.array[channelPressurePosition++];
                  output.writeByte(channelPressure & 127, (byte) 52);
               } else if(eventType == 5) {
                  if(statusChanged) {
                     output.writeByte(160 + channel, (byte) -104);
                  }

                  note += buffer.array[notePosition++];
                  keyPressure += buffer.array[keyPressurePosition++];
                  output.writeByte(note & 127, (byte) -38);
                  output.writeByte(keyPressure & 127, (byte) -10);
               } else {
                  if(eventType != 6) {
                     throw new RuntimeException();
                  }

                  if(statusChanged) {
                     output.writeByte(192 + channel, (byte) -92);
                  }

                  // Program change values are copied as stored, not delta-coded, even though
                  // controllers 0 and 32 read deltas from the same stream.
                  output.writeByte(buffer.array[programChangePosition++], (byte) 3);
               }
            }
         }
      }
   }

   /**
    * Same scan and same instruments result as buildInstruments.
    */
   void rebuildInstruments() {
      if(this.instruments != null) {
         return;
      }

      this.instruments = new LongHashTable(16);
      int[] banks = new int[16];
      int[] programs = new int[16];
      banks[9] = programs[9] = 128;
      SequenceReader reader = new SequenceReader(this.data);
      int trackCount = reader.trackCount();

      for(int track = 0; track < trackCount; ++track) {
         reader.gotoTrack(track);
         reader.readDeltaTime(track);
         reader.markTrackPosition(track);
      }

      while(true) {
         int track = reader.getPrioritizedTrack();
         int time = reader.trackTicks[track];

         while(reader.trackTicks[track] == time) {
            reader.gotoTrack(track);
            int message = reader.readMessage(track);
            if(message == 1) {
               reader.setTrackDone();
               reader.markTrackPosition(track);
               if(!reader.isDone()) {
                  break;
               }

               return;
            }

            int channel;
            int param;
            if((message & 240) == 176) {
               channel = message & 15;
               param = message >> 8 & 127;
               int value = message >> 16 & 127;
               if(param == 0) {
                  banks[channel] = (banks[channel] & -2080769) + (value << 14);
               }

               if(param == 32) {
                  banks[channel] = (banks[channel] & -16257) + (value << 7);
               }
            }

            if((message & 240) == 192) {
               channel = message & 15;
               param = message >> 8 & 127;
               programs[channel] = banks[channel] + param;
            }

            if((message & 240) == 144) {
               channel = message & 15;
               param = message >> 8 & 127;
               int velocity = message >> 16 & 127;
               if(velocity > 0) {
                  int program = programs[channel];
                  ByteArrayNode node = (ByteArrayNode)this.instruments.findNode(program);
                  if(node == null) {
                     node = new ByteArrayNode(new byte[128]);
                     this.instruments.putNode(node, program);
                  }

                  node.bytes[param] = 1;
               }
            }

            reader.readDeltaTime(track);
            reader.markTrackPosition(track);
         }
      }
   }

   void clearInstruments() {
      // Drops the scan result so the next build, rebuild or prepare call scans data again.
      this.instruments = null;
   }

   static MusicTrack loadMusic(Archive archive, int groupId, int fileId) {
      byte[] bytes = archive.getFile(groupId, fileId, (byte) 105);
      // Returns null when the archive yields no bytes for the group and file; otherwise the
      // constructor decodes them, and a malformed opcode throws RuntimeException.
      return bytes == null?null:new MusicTrack(new ByteBuffer2(bytes));
   }

   static MusicTrack loadSample(Archive archive, int groupId, int fileId) {
      byte[] bytes = archive.getFile(groupId, fileId, (byte) 19);
      return bytes == null?null:new MusicTrack(new ByteBuffer2(bytes));
   }

   /**
    * Same scan as buildInstruments, and also a no-op while instruments is already set.
    */
   void prepareInstruments() {
      if(this.instruments != null) {
         return;
      }

      this.instruments = new LongHashTable(16);
      int[] banks = new int[16];
      int[] programs = new int[16];
      banks[9] = programs[9] = 128;
      SequenceReader reader = new SequenceReader(this.data);
      int trackCount = reader.trackCount();

      for(int track = 0; track < trackCount; ++track) {
         reader.gotoTrack(track);
         reader.readDeltaTime(track);
         reader.markTrackPosition(track);
      }

      while(true) {
         int track = reader.getPrioritizedTrack();
         int time = reader.trackTicks[track];

         while(reader.trackTicks[track] == time) {
            reader.gotoTrack(track);
            int message = reader.readMessage(track);
            if(message == 1) {
               reader.setTrackDone();
               reader.markTrackPosition(track);
               if(!reader.isDone()) {
                  break;
               }

               return;
            }

            int channel;
            int param;
            if((message & 240) == 176) {
               channel = message & 15;
               param = message >> 8 & 127;
               int value = message >> 16 & 127;
               if(param == 0) {
                  banks[channel] = (banks[channel] & -2080769) + (value << 14);
               }

               if(param == 32) {
                  banks[channel] = (banks[channel] & -16257) + (value << 7);
               }
            }

            if((message & 240) == 192) {
               channel = message & 15;
               param = message >> 8 & 127;
               programs[channel] = banks[channel] + param;
            }

            if((message & 240) == 144) {
               channel = message & 15;
               param = message >> 8 & 127;
               int velocity = message >> 16 & 127;
               if(velocity > 0) {
                  int program = programs[channel];
                  ByteArrayNode node = (ByteArrayNode)this.instruments.findNode(program);
                  if(node == null) {
                     node = new ByteArrayNode(new byte[128]);
                     this.instruments.putNode(node, program);
                  }

                  node.bytes[param] = 1;
               }
            }

            reader.readDeltaTime(track);
            reader.markTrackPosition(track);
         }
      }
   }

   void unload() {
      // Same effect as clearInstruments.
      this.instruments = null;
   }

   static MusicTrack loadTrack(Archive archive, int groupId, int fileId) {
      byte[] bytes = archive.getFile(groupId, fileId, (byte) 42);
      // Same null handling as loadMusic; only the byte passed to getFile differs.
      return bytes == null?null:new MusicTrack(new ByteBuffer2(bytes));
   }
}
