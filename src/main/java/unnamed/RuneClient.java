/*
 * Static client helpers: the RSA public key values, placing an actor into the scene for the
 * current draw, queuing a sound effect, resetting client state, and reading a widget's target
 * verb. Each method takes a guard byte that makes it throw IllegalStateException for certain
 * values. Any RuntimeException raised inside a method goes to Rectangle.wrapException with a short
 * label, and the result is thrown.
 */
package unnamed;

import java.awt.Font;
import java.math.BigInteger;

public class RuneClient {
   /**
    * Hex 10001, which is 65537.
    */
   static final BigInteger publicExponent = new BigInteger("10001", 16);
   /** The login server's RSA modulus in hex: the setting client.rsaModulus, this literal by default. */
   static final BigInteger modulus = new BigInteger(System.getProperty("client.rsaModulus", "a1c1ffb9e16606719eadaf20165984b079df035cc5af0dac8ed5651fb42882d28ccb204d8f7255cea576ee40aa26822536f0e7fa9bdc61ce668dbece134dd38d7230e4e81a23acda970e97fd2314d1b1c5234064a7284a218ee2dbf533eee6d84ca2c6b1824926f0b45336f706a9ba37e7eb8c7ff1415f312df4ece61d29cb4d"), 16);
   static CachedArchive sprites;
   static Font font;
   static final int DEFAULT_ALPHA = 57;
   static ClientStatics localPlayer;
   public static final int LAYER_COUNT = 9;

   /**
    * Adds a visible, non-hidden actor to client.scene at its position on RuntimeGlobals.plane. It
    * does nothing when the actor is null, not visible, hidden, or outside tiles 0 to 103. Once the
    * actor is non-null, a nonzero guard throws IllegalStateException.
    */
   static void updateActor(ClientStatics actor, boolean allowUnanimated, byte guard) {
      try {
         if(null != actor) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            if(actor.isVisible((byte)-62)) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(!actor.hidden) {
                  // skipAnimation is reset on every call and set true only inside the block below.
                  actor.skipAnimation = false;
                  // Animation may only be skipped when many actors are on screen
                  skipCheck: {
                     checkPose: {
                        // The check is reached when low detail is on and more than 50 actors are
                        // active, or when more than 200 are active in any mode. So 120 active
                        // actors reach it only in low detail.
                        if(client.lowDetail) {
                           if(guard != 0) {
                              throw new IllegalStateException();
                           }

                           if(-1742411547 * PlayerSyncManager.activeCount > 50) {
                              break checkPose;
                           }

                           if(guard != 0) {
                              throw new IllegalStateException();
                           }
                        }

                        if(-1742411547 * PlayerSyncManager.activeCount > 200) {
                           if(guard != 0) {
                              throw new IllegalStateException();
                           }
                        } else {
                           break skipCheck;
                        }
                     }

                     // Set true only when allowUnanimated is passed and the actor's movement
                     // sequence equals its idle sequence.
                     if(allowUnanimated && actor.movementSequence * 276791825 == -595475907 * actor.idleSequence) {
                        actor.skipAnimation = true;
                     }
                  }

                  // Positions are in 128ths of a tile, so x = 6464 is tile 50 at offset 64, the
                  // tile's centre.
                  int tileX = -1041677133 * actor.x >> 7;
                  int tileY = 1623549859 * actor.y >> 7;
                  if(tileX >= 0) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     if(tileX < 104) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        if(tileY >= 0) {
                           if(guard != 0) {
                              throw new IllegalStateException();
                           }

                           if(tileY < 104) {
                              if(guard != 0) {
                                 throw new IllegalStateException();
                              }

                              // Tag built by LocationUtil.packLocation from the actor's index and
                              // passed to the scene by both add calls.
                              long tag = LocationUtil.packLocation(0, 0, 0, false, actor.index * 1338774963, 1355144163);
                              // The attached model is used only while client.cycle lies in
                              // [modelStartCycle, modelEndCycle). In that window the call clears
                              // skipAnimation, passes the model's bounds and returns before the
                              // tile check below. Outside the window the normal path runs.
                              if(actor.attachedModel != null) {
                                 if(guard != 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(client.cycle * 1165332781 >= 434736947 * actor.modelStartCycle && 1165332781 * client.cycle < 1265833721 * actor.modelEndCycle) {
                                    if(guard != 0) {
                                       throw new IllegalStateException();
                                    }

                                    actor.skipAnimation = false;
                                    actor.tileHeight = ChatChannel.interpolateHeight(-1041677133 * actor.x, actor.y * 1623549859, RuntimeGlobals.plane * -1028329921, -620372944) * 186895911;
                                    actor.lastRenderCycle = client.cycle * -671821213;
                                    client.scene.addEntityWithBounds(-1028329921 * RuntimeGlobals.plane, -1041677133 * actor.x, 1623549859 * actor.y, -1264926313 * actor.tileHeight, 60, actor, actor.orientation * -853907471, tag, 990797689 * actor.modelMinX, actor.modelMinY * -238809261, 1079075195 * actor.modelMaxX, actor.modelMaxY * 1370658303);
                                    return;
                                 }
                              }

                              // An actor centred on its tile is added at most once per draw pass
                              if((actor.x * -1041677133 & 127) == 64) {
                                 if(guard != 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(64 == (actor.y * 1623549859 & 127)) {
                                    if(guard != 0) {
                                       throw new IllegalStateException();
                                    }

                                    // tileDrawCounts records the draw count at which a tile last
                                    // took a centred actor, so a match means this tile already has
                                    // one this pass and the actor is skipped. Off-centre actors
                                    // bypass this check.
                                    if(1680051095 * client.viewportDrawCount == client.tileDrawCounts[tileX][tileY]) {
                                       if(guard != 0) {
                                          throw new IllegalStateException();
                                       }

                                       return;
                                    }

                                    client.tileDrawCounts[tileX][tileY] = client.viewportDrawCount * 1680051095;
                                 }
                              }

                              // The ground height at the actor's exact position is stored and the
                              // render cycle stamped before adding, with the fixed value 60 and
                              // isMoving passed through.
                              actor.tileHeight = ChatChannel.interpolateHeight(actor.x * -1041677133, actor.y * 1623549859, RuntimeGlobals.plane * -1028329921, -1710601411) * 186895911;
                              actor.lastRenderCycle = client.cycle * -671821213;
                              client.scene.addEntity(-1028329921 * RuntimeGlobals.plane, actor.x * -1041677133, 1623549859 * actor.y, -1264926313 * actor.tileHeight, 60, actor, actor.orientation * -853907471, tag, actor.isMoving);
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "bx.hn(" + ')');
      }
   }

   /**
    * Always throws, so the class is used only through its static members.
    */
   RuneClient() throws Throwable {
      throw new Error();
   }

   /**
    * Appends a sound to the client's sound effect queue, with its slot's sound object set to null
    * and its location to 0, then calls queuedSoundEffectCountChanged. The request is dropped when
    * the sound effect volume is 0, loops is 0, or 50 entries are already queued. Once volume and
    * loops are nonzero, a guard of 7 or more throws.
    */
   static void queueSound(int soundId, int loops, int delay, byte guard) {
      try {
         if(client.preferences.getSoundEffectVolume(744893734) != 0) {
            if(loops != 0) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               if(client.soundEffectCount * 472847473 < 50) {
                  if(guard >= 7) {
                     throw new IllegalStateException();
                  }

                  client.soundEffectIds[472847473 * client.soundEffectCount] = soundId;
                  client.soundEffectLoops[472847473 * client.soundEffectCount] = loops;
                  client.soundEffectDelays[472847473 * client.soundEffectCount] = delay;
                  client.soundEffects[472847473 * client.soundEffectCount] = null;
                  client.soundEffectLocations[client.soundEffectCount * 472847473] = 0;
                  // The count is advanced only after all five arrays are filled at the current
                  // slot.
                  client.soundEffectCount += 267529361;
                  client.queuedSoundEffectCountChanged(-1);
               }
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "bx.gl(" + ')');
      }
   }

   static final void resetClientState(byte guard) {
      try {
         // While the logout timer is positive, the reset goes to ActionSender.resetClientState (the logout) instead, and a guard
         // of 8 or more throws.
         if(client.logoutTimer * -1315915121 > 0) {
            if(guard >= 8) {
               throw new IllegalStateException();
            } else {
               ActionSender.resetClientState(1849517626);
            }
         } else {
            // Otherwise the timer is marked busy and 40 is passed to Coord.changeGameState before
            // the sink is saved and detached; the guard is not checked on this path.
            client.timer.startBusy(-645941723);
            Coord.changeGameState(40, -233594744);
            // The socket is fetched before removeSocket and kept in client.savedSocket.
            client.savedSocket = client.packetWriter.getSinkAlt((byte)112);
            client.packetWriter.detachSink(-308687118);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "bx.fs(" + ')');
      }
   }

   /**
    * Returns the widget's targetVerb when SoundCache.extractChannelBits of its click mask is
    * nonzero and the verb has content beyond spaces, else null. The verb is returned untrimmed, so
    * " Use" comes back as is, while "  " or null gives null. With a guard of 1 or more, the only
    * path that does not throw is a nonzero mask with a null targetVerb.
    */
   static String getNonBlankName(Widget2 widget, byte guard) {
      try {
         if(SoundCache.extractChannelBits(WidgetFlag.getClickMask2(widget, 1838036367), -854079757) == 0) {
            if(guard >= 1) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            if(null != widget.targetVerb) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(widget.targetVerb.trim().length() != 0) {
                  return widget.targetVerb;
               }

               if(guard >= 1) {
                  throw new IllegalStateException();
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "bx.lp(" + ')');
      }
   }
}
