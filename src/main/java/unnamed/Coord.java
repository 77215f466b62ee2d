/*
 * Represents a position as a plane plus x and y, packs it into one int and prints it as a
 * separated string. The int constructor unpacks plane, x and y by shifting and masking, and
 * getPacked reverses this; getPacked also serves as hashCode. equals and its variants compare
 * plane, x and y through equalsInternal. Fields are kept multiplied by constants, and each read
 * multiplies them again before use, so a raw field is not the coordinate itself. A static routine
 * in this file also moves the client between game states, resetting login, socket and loading
 * state as the target state requires.
 */
package unnamed;

import net.runelite.rs.api.RSCoord;

public class Coord implements RSCoord {

   public static final int BITS_PLANE_SHIFT = 14;
   /**
    * Written only by the constructors, with the same multipliers in both the int and the
    * three-argument form, so coordinates built either way compare and hash alike.
    */
   public int x;
   public int y;
   public int plane;

   boolean equalsCoord(Coord other) {
      if(-375931941 * other.plane != this.plane * 1510011587) {
         return false;
      } else if(other.x * 1501447273 != -1909585313 * this.x) {
         return false;
      } else if(other.y * -963790533 != this.y * -948154512) {
         return false;
      } else {
         return true;
      }
   }

   String toStringWith(String separator) {
      return this.plane * -971404419 + separator + (-1909585313 * this.x >> 6) + separator + (1205071133 * this.y >> 6) + separator + (-1909585313 * this.x & 63) + separator + (1205071133 * this.y & 63);
   }

   // packed layout: plane in bits 28-29, x in bits 14-27, y in bits 0-13
   public Coord(int packed) {
      // -1 marks an empty position. Only the plane is set, and x and y stay at their default 0.
      if(packed == -1) {
         this.plane = -1360233941;
      } else {
         // Example: packed (1<<28)|(3205<<14)|3300 unpacks to plane 1, x 3205 and y 3300. The
         // masks 3 and 16383 keep 2 and 14 bits.
         this.plane = 1360233941 * (packed >> 28 & 3);
         this.x = (packed >> 14 & 16383) * -1424961121;
         this.y = (packed & 16383) * -1776272075;
      }
   }

   public int getPacked(byte check) {
      try {
         // x and y are not masked here, so they must fit in 14 bits and the plane in 2 for the
         // result to round-trip through the int constructor.
         return this.plane * -971404419 << 28 | -1909585313 * this.x << 14 | this.y * 1205071133;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.c(" + ')');
      }
   }

   public boolean equalsObject(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Coord)) {
         return false;
      } else {
         Coord coord = (Coord)other;
         return this.equalsInternal(coord, -139378100);
      }
   }

   /**
    * Compares plane, then x, then y, and stops at the first mismatch. The check argument matters
    * only on an x or y mismatch, where one particular value throws IllegalStateException instead
    * of returning false.
    */
   boolean equalsInternal(Coord other, int check) {
      try {
         if(other.plane * -971404419 != this.plane * -971404419) {
            return false;
         } else if(other.x * -1909585313 != this.x * -1909585313) {
            if(check == 453547041) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(1205071133 * other.y != this.y * 1205071133) {
            if(check == 453547041) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.p(" + ')');
      }
   }

   String toStringSeparated(String separator, int check) {
      try {
         // x and y are each split into their quotient by 64 (shift 6) and their remainder (mask
         // 63). Example: x 3205 gives 50 and 5, since 50*64+5 is 3205.
         return this.plane * -971404419 + separator + (-1909585313 * this.x >> 6) + separator + (1205071133 * this.y >> 6) + separator + (-1909585313 * this.x & 63) + separator + (1205071133 * this.y & 63);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.f(" + ')');
      }
   }

   @Override
   public String toString() {
      try {
         // Example: plane 0, x 3205, y 3300 prints as 0,50,51,5,36.
         return this.toStringSeparated(",", 1344824322);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.toString(" + ')');
      }
   }

   String toStringAlt(String separator) {
      return this.plane * 1004859213 + separator + (1081499707 * this.x >> 6) + separator + (this.y * 1435996657 >> 6) + separator + (-1909585313 * this.x & 63) + separator + (1205071133 * this.y & 63);
   }

   public int toPacked() {
      return this.getPacked((byte)-17);
   }

   @Override
   public int hashCode() {
      try {
         // Coordinates that equal each other in plane, x and y pack to the same int, so this hash
         // stays consistent with equals.
         return this.getPacked((byte)-49);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.hashCode(" + ')');
      }
   }

   public boolean equalsObjectAlt(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Coord)) {
         return false;
      } else {
         Coord coord = (Coord)other;
         return this.equalsInternal(coord, 980372143);
      }
   }

   public int toPackedAlt() {
      return this.getPacked((byte)108);
   }

   public int packLocal() {
      return this.plane * -971404419 << 28 | -778894880 * this.x << 14 | 1205071133 * this.y;
   }

   public int packOther() {
      return this.plane * 1701015802 << 28 | -1909585313 * this.x << 14 | 1612137361 * this.y;
   }

   /**
    * Copies the stored values unchanged (multiplied by 1), so the copy needs no rescaling and
    * compares equal to the original.
    */
   public Coord(Coord other) {
      this.plane = 1 * other.plane;
      this.x = other.x * 1;
      this.y = 1 * other.y;
   }

   boolean sameCoordinate(Coord other) {
      if(other.plane * -971404419 != -971404419 * this.plane) {
         return false;
      } else if(other.x * -1909585313 != -1909585313 * this.x) {
         return false;
      } else if(other.y * 1205071133 != 1205071133 * this.y) {
         return false;
      } else {
         return true;
      }
   }

   public boolean equalsObjectBasic(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Coord)) {
         return false;
      } else {
         Coord coord = (Coord)other;
         return this.equalsInternal(coord, -1369789157);
      }
   }

   public String toCommaString() {
      return this.toStringSeparated(",", 1715032227);
   }

   public String toCommaStringAlt() {
      return this.toStringSeparated(",", 1013654834);
   }

   @Override
   public boolean equals(Object other) {
      try {
         if(this == other) {
            return true;
         } else if(!(other instanceof Coord)) {
            return false;
         } else {
            Coord coord = (Coord)other;
            // A null argument fails the instanceof test above and returns false before this cast.
            return this.equalsInternal(coord, 1896039463);
         }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.equals(" + ')');
      }
   }

   public Coord(int plane, int x, int y) {
      this.plane = 1360233941 * plane;
      this.x = x * -1424961121;
      this.y = y * -1776272075;
   }

   String toStringHex(String separator) {
      return this.plane * -971404419 + separator + (-1909585313 * this.x >> 6) + separator + (1205071133 * this.y >> 6) + separator + (1819030537 * this.x & 0xa21165fd) + separator + (256499155 * this.y & 0xda1d9587);
   }

   /**
    * Returns at once if the client is already in the requested state. Leaving state 0 starts the
    * client up first. The target state then decides what happens: entering 20, 40, 45 or 50 resets
    * the login window, counters and timer; any target other than 20 or 40 releases a saved socket;
    * leaving 25 clears the loading counters; and the target picks which login screen to load. A
    * check argument at or above a fixed threshold makes several branches throw or return early
    * before the state changes.
    */
   static void changeGameState(int state, int check) {
      try {
         if(client.gameState * -1929522483 == state) {
            if(check >= 1253397685) {
               throw new IllegalStateException();
            }

            return;
         }

         if(0 == client.gameState * -1929522483) {
            if(check >= 1253397685) {
               throw new IllegalStateException();
            }

            ReferenceList.gameClient.startup((byte)1);
         }

         // states 20, 40, 45 and 50 reset the login screen
         resetLogin: {
            if(state != 20) {
               if(check >= 1253397685) {
                  throw new IllegalStateException();
               }

               if(state != 40) {
                  if(check >= 1253397685) {
                     return;
                  }

                  if(45 != state) {
                     if(check >= 1253397685) {
                        throw new IllegalStateException();
                     }

                     if(50 != state) {
                        break resetLogin;
                     }

                     if(check >= 1253397685) {
                        return;
                     }
                  }
               }
            }

            SpriteSlotEntry.setCurrentWindow(0, 2049411159);
            client.loginTicks = 0;
            client.loginAttempts = 0;
            // The login timer starts a period tagged with the state; the login block sends it.
            client.timer.startPeriod(state, -1357516830);
            // Of the login-reset states, only 20 skips turning the render mode off.
            if(state != 20) {
               OutgoingPacketWriter.setRenderMode(false, -83057027);
            }
         }

         if(state != 20) {
            if(check >= 1253397685) {
               throw new IllegalStateException();
            }

            if(40 != state) {
               if(check >= 1253397685) {
                  throw new IllegalStateException();
               }

               // Calls writeByte on the saved socket and then drops the reference, so a later
               // transition finds it null and skips this step.
               if(null != client.savedSocket) {
                  client.savedSocket.writeByte(1640836453);
                  client.savedSocket = null;
               }
            }
         }

         // gameState is reassigned only at the end, so this test sees the state being left.
         if(client.gameState * -1929522483 == 25) {
            if(check >= 1253397685) {
               throw new IllegalStateException();
            }

            client.loadingStep = 0;
            client.loadingCount = 0;
            client.loadingIndex = -923556161;
            client.loadingProgress = 0;
            client.loadingLimit = -158749563;
         }

         int screen;
         // States 5 and 10 load the login screen with the flag true and screen 0 or 12, depending
         // on CharMapper2.isActive. State 20 picks screen 4 when coming from 11 and 0 otherwise.
         // State 11 uses 4. State 50 sets a date-of-birth message and uses 7. Any other state
         // resets the title.
         if(5 != state) {
            if(check >= 1253397685) {
               throw new IllegalStateException();
            }

            if(10 != state) {
               if(state == 20) {
                  if(check >= 1253397685) {
                     throw new IllegalStateException();
                  }

                  int screenIndex;
                  if(client.gameState * -1929522483 == 11) {
                     if(check >= 1253397685) {
                        throw new IllegalStateException();
                     }

                     screenIndex = 4;
                  } else {
                     screenIndex = 0;
                  }

                  LoginScreenFire.loadLoginScreen(EnumEntry.entryCache, PacketType.spriteArchive, false, screenIndex, 1792175511);
               } else if(11 == state) {
                  LoginScreenFire.loadLoginScreen(EnumEntry.entryCache, PacketType.spriteArchive, false, 4, 2050049585);
               } else if(50 == state) {
                  if(check >= 1253397685) {
                     throw new IllegalStateException();
                  }

                  LoginScreen.setResponse("", "Updating date of birth...", "", 2018421462);
                  LoginScreenFire.loadLoginScreen(EnumEntry.entryCache, PacketType.spriteArchive, false, 7, -645355159);
               } else {
                  LoginScreen.resetTitle(-1479702690);
               }
            } else {
               if(check >= 1253397685) {
                  return;
               }

               screen = CharMapper2.isActive((byte)6) ? 0 : 12;
               LoginScreenFire.loadLoginScreen(EnumEntry.entryCache, PacketType.spriteArchive, true, screen, 1346716690);
            }
         } else {
            screen = CharMapper2.isActive((byte)6) ? 0 : 12;
            LoginScreenFire.loadLoginScreen(EnumEntry.entryCache, PacketType.spriteArchive, true, screen, 1346716690);
         }

         // Stored only after all the side effects above, so every earlier comparison with
         // client.gameState sees the previous state.
         client.gameState = state * 281700869;
         client.gameStateChanged(-1);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kz.fl(" + ')');
      }
   }
}
