/*
 * Static helpers with no state shared between them: a key combiner, a cached loader for
 * SpotAnimationDefinition records, a chat packet writer and a comparator over World entries with
 * several modes. loadFontDefinition checks SpotAnimationDefinition.modelCache first. On a miss it
 * reads file id from archive 13, decodes it if the file is present and caches the result, so an id
 * is not read again while its entry stays cached. compareMenuEntries picks a field by mode and
 * returns a negative, zero or positive result for ordering worlds.
 */
package unnamed;

public class ScriptUtils {

   public static final int MAX_ROWS = 16;
   public static final String DOB_UPDATE_ERROR_MESSAGE = "There was a problem updating your DOB.";
   public static final int DEFAULT_SLOT_COUNT = 67;
   public static final int MAX_COLUMNS = 8;

   public static int computeOffsetKey(int base, int offset) {
      // By Java precedence this is ((-2043447327 - base) << 8) + offset; the shift drops the top 8
      // bits, so overflow wraps. Example: base = -2043447327 gives 0 << 8, so the result is just
      // offset.
      return (-2043447327 - base << 8) + offset;
   }

   public static SpotAnimationDefinition loadFontDefinition(int id, int guard) {
      try {
         SpotAnimationDefinition cached = (SpotAnimationDefinition)SpotAnimationDefinition.modelCache.get(id);
         if(cached != null) {
            // A cache hit with the wrong guard throws instead of returning the cached record.
            if(guard != 1129731688) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            // A missing file still produces a blank definition that is cached, so later calls for
            // that id return the blank record without reading the archive again.
            byte[] data = SpotAnimationDefinition.loader.getFile(13, id, (byte)118);
            SpotAnimationDefinition definition = new SpotAnimationDefinition();
            definition.archiveId = -437361277 * id;
            if(null != data) {
               if(guard != 1129731688) {
                  throw new IllegalStateException();
               }

               definition.decode(new ByteBuffer2(data), -1005863468);
            }

            SpotAnimationDefinition.modelCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kf.p(" + ')');
      }
   }

   static final void sendChatMessage(String message, int guard) {
      try {
         // An empty message sends nothing. A null message throws NullPointerException on equals,
         // which the handler then rewraps.
         if(message.equals("")) {
            if(guard != -730008250) {
               throw new IllegalStateException();
            } else {
               return;
            }
         } else {
            // The frame is built with the packet writer's isaacCipher. Its body is one byte from
            // Constants.stringSlotCount followed by the string itself, and it is handed to
            // queueOutgoing.
            ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.CHAT_MESSAGE, client.packetWriter.isaacCipher, -1675294939);
            request.packetBuffer.writeByte(Constants.stringSlotCount(message, (byte)71), (byte)52);
            request.packetBuffer.writeString(message, (byte)98);
            client.packetWriter.queueOutgoing(request, 2076078535);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kf.lm(" + ')');
      }
   }

   ScriptUtils() throws Throwable {
      throw new Error();
   }

   /**
    * A guard of 11 or more throws at the first checkpoint of most branches. Any mode outside 1 to
    * 7 falls through to comparing ids.
    */
   static int compareMenuEntries(World first, World second, int mode, boolean unsetFirst, byte guard) {
      try {
         if(1 == mode) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               int firstOrder = -1224237209 * first.population;
               int secondOrder = second.population * -1224237209;
               // Example: with unsetFirst false, a -1 population against 500 gives 2001 - 500 =
               // 1501, so it sorts after. With unsetFirst true it stays -1, gives -501 and sorts
               // first.
               if(!unsetFirst) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  if(firstOrder == -1) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     firstOrder = 2001;
                  }

                  if(-1 == secondOrder) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     secondOrder = 2001;
                  }
               }

               return firstOrder - secondOrder;
            }
         } else if(mode == 2) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               return first.location * 1899325135 - 1899325135 * second.location;
            }
         } else if(mode == 3) {
            // Mode 3 treats "-" as no activity. Two dashes compare equal, and a single dash sorts
            // first when unsetFirst is true and last otherwise. Real activity strings compare
            // lexicographically through String.compareTo.
            if(first.activity.equals("-")) {
               if(second.activity.equals("-")) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  } else {
                     return 0;
                  }
               } else {
                  int result;
                  if(unsetFirst) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     result = -1;
                  } else {
                     result = 1;
                  }

                  return result;
               }
            } else if(second.activity.equals("-")) {
               if(guard >= 11) {
                  throw new IllegalStateException();
               } else {
                  return unsetFirst?1:-1;
               }
            } else {
               return first.activity.compareTo(second.activity);
            }
         } else if(4 == mode) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               int result;
               // Modes 4 to 7 follow one pattern: an entry with the property compares greater than
               // one without it, and ties are 0. Ascending order therefore lists worlds without
               // members, hostile, restricted or special status first.
               if(first.isMembers((byte) 20)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  result = second.isMembers((byte) -19)?0:1;
               } else if(second.isMembers((byte) -69)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else if(5 == mode) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               int result;
               if(first.isHostile(-2072179057)) {
                  if(second.isHostile(-2055076363)) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(second.isHostile(-2104835560)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else if(mode == 6) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               int result;
               if(first.isRestricted(727679569)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  if(second.isRestricted(727679569)) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else {
                  result = second.isRestricted(727679569)?-1:0;
               }

               return result;
            }
         } else if(mode == 7) {
            if(guard >= 11) {
               throw new IllegalStateException();
            } else {
               int result;
               if(first.isSpecial((byte) 0)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  if(second.isSpecial((byte) 0)) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(second.isSpecial((byte) 0)) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else {
            // The default mode orders by the difference of the two ids.
            return first.id * 256284629 - second.id * 256284629;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kf.s(" + ')');
      }
   }
}
