/*
 * Holds font identifiers and, alongside them, static helpers that drive the client's camera. Six
 * shared FontName constants are created once in the static initializer and serve as keys for font
 * lookup. updateCamera advances the camera one step per call. When the camera mode reads 0, it
 * eases the focus toward the local player and adjusts the follow height from the surrounding
 * terrain. When the mode reads 1, it moves the focus from held keys, and in both cases it turns a
 * mouse drag or held keys into yaw and pitch targets. resetState queues a RESET_CAMERA packet and
 * returns the camera to mode 0; both methods work on shared static fields of client, IntPairEntry,
 * Clock2 and ChatChannel.
 */
package unnamed;

import net.runelite.rs.api.RSFontName;

public class FontName implements RSFontName {
    public static final FontName P12Full;
    public static final FontName P11Full;
    /**
     * The string FontCache hands to ScriptHelper.loadFont.
     */
    String fontName;
    static final int MAX_PIXEL_SCALE = 105;
    public static final FontName B12Full;
    public static final FontName Verdana11Regular;
    static int[] tempBuffer;
    public static final FontName Verdana13Regular;
    public static final FontName Verdana15Regular;
    static final int PIXEL_SCALE_STEP = 12;
    public static final int DEFAULT_SPACING = 4;

    static {
        // Each constant is a single shared instance; since FontName has no equals, callers must
        // use these objects, not new FontName instances with the same text, to hit FontCache's
        // map.
        Verdana15Regular = new FontName("verdana_15pt_regular");
        Verdana13Regular = new FontName("verdana_13pt_regular");
        Verdana11Regular = new FontName("verdana_11pt_regular");
        B12Full = new FontName("b12_full");
        P12Full = new FontName("p12_full");
        P11Full = new FontName("p11_full");
    }

    FontName(String name) {
        this.fontName = name;
    }

   /**
    * Builds a new array on each call in the order THIRD, FIRST, SECOND, FOURTH, NONE, so a caller
    * may reorder or overwrite it without affecting others.
    */
   static AttackMode[] getAttackModes(int guard) {
      try {
         return new AttackMode[]{AttackMode.THIRD, AttackMode.FIRST, AttackMode.SECOND, AttackMode.FOURTH, AttackMode.NONE};
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pc.c(" + ')');
      }
   }

   static void resetState(byte guard) {
      try {
         // The packet is built with the writer's own isaacCipher and queued before the mode
         // changes. Storing 0 makes the mode read back as 0 under any multiplier, so the next
         // updateCamera takes the follow branch.
         client.packetWriter.queueOutgoing(ChatChannel.createFrameBuffer(PacketType2.RESET_CAMERA, client.packetWriter.isaacCipher, 1094567950), 969121537);
         client.cameraMode = 0;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pc.ma(" + ')');
      }
   }

   /**
    * Each check of guard <= 1298473313 throws or returns early, so only a guard above 1298473313
    * lets the method run to the end. Any runtime failure is rethrown wrapped by
    * Rectangle.wrapException.
    */
   static final void updateCamera(int guard) {
      try {
         if (client.cameraMode * -1295727583 == 0) {
            // Camera focus follows the local player
            int playerX = -1041677133 * RuneClient.localPlayer.x;
            int playerY = RuneClient.localPlayer.y * 1623549859;
            // The focus snaps straight to the player when it is more than 500 units off on either
            // axis, and both axes snap together. E.g. focus x 400 and player x 1000 gives 400 -
            // 1000 = -600, below -500.
            if (IntPairEntry.sequence * -760957949 - playerX >= -500) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               if (-760957949 * IntPairEntry.sequence - playerX <= 500 && Clock2.cameraFocusY * -1837809733 - playerY >= -500) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  if (-1837809733 * Clock2.cameraFocusY - playerY > 500) {
                     IntPairEntry.sequence = playerX * 1893111467;
                     Clock2.cameraFocusY = 1075424627 * playerY;
                  }
               } else {
                  IntPairEntry.sequence = playerX * 1893111467;
                  Clock2.cameraFocusY = 1075424627 * playerY;
               }
            } else {
               IntPairEntry.sequence = playerX * 1893111467;
               Clock2.cameraFocusY = 1075424627 * playerY;
            }

            // The focus otherwise moves 1/16 of the remaining gap per call: player x 1000 and
            // focus 800 gives a step of 200 / 16 = 12, to 812. Integer division makes any gap
            // between -15 and 15 produce no step, so the focus can settle up to 15 units away.
            if (playerX != IntPairEntry.sequence * -760957949) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               IntPairEntry.sequence += 1893111467 * ((playerX - IntPairEntry.sequence * -760957949) / 16);
            }

            if (-1837809733 * Clock2.cameraFocusY != playerY) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               Clock2.cameraFocusY += 1075424627 * ((playerY - -1837809733 * Clock2.cameraFocusY) / 16);
            }

            // The shift by 7 divides by 128 to get a tile index; e.g. 1000 >> 7 = 7.
            int tileX = IntPairEntry.sequence * -760957949 >> 7;
            int tileY = Clock2.cameraFocusY * -1837809733 >> 7;
            int focusHeight = ChatChannel.interpolateHeight(IntPairEntry.sequence * -760957949, Clock2.cameraFocusY * -1837809733, -1028329921 * RuntimeGlobals.plane, 439193156);
            int maxRise = 0;
            // The terrain scan runs only for tiles 4 to 99 on both axes. That keeps the 9 by 9
            // window from tile - 4 to tile + 4 within indexes 0 to 103. Near an edge maxRise stays
            // 0.
            if (tileX > 3) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               if (tileY > 3) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  if (tileX < 100) {
                     if (guard <= 1298473313) {
                        throw new IllegalStateException();
                     }
                     if (tileY < 100) {
                        if (guard <= 1298473313) {
                           return;
                        }
                        // Highest terrain rise around the focus tile
                        for (int x = tileX - 4; x <= 4 + tileX; x++) {
                           for (int y = tileY - 4; y <= tileY + 4; y++) {
                              if (guard <= 1298473313) {
                                 throw new IllegalStateException();
                              }
                              int level = -1028329921 * RuntimeGlobals.plane;
                              if (level < 3) {
                                 if (guard <= 1298473313) {
                                    throw new IllegalStateException();
                                 }
                                 // When the plane is below 3, a tile whose tileFlags[1] entry has
                                 // bit 2 set is measured against the height array of the next
                                 // level up.
                                 if (2 == (RuntimeGlobals.tileFlags[1][x][y] & 2)) {
                                    level++;
                                 }
                              }
                              // maxRise keeps the largest amount by which the focus height exceeds
                              // a tile height in the window; zero or negative differences leave it
                              // unchanged.
                              int rise = focusHeight - RuntimeGlobals.tileHeights[level][x][y];
                              if (rise > maxRise) {
                                 if (guard <= 1298473313) {
                                    return;
                                 }
                                 maxRise = rise;
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The target is 192 times the rise, clamped to 32768..98048. A rise of 0 gives the
            // floor 32768, a rise of 200 gives 38400, and a rise of 600 gives 115200, cut to
            // 98048.
            int targetHeight = 192 * maxRise;
            if (targetHeight > 98048) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               targetHeight = 98048;
            }

            if (targetHeight < 32768) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               targetHeight = 32768;
            }

            // The follow height climbs by 1/24 of the gap but falls by only 1/80 of it. E.g. a gap
            // of +2400 moves it up 100 in one call, while a gap of -2400 moves it down 30.
            if (targetHeight > client.cameraFollowHeight * -1233568483) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.cameraFollowHeight += -1466602187 * ((targetHeight - client.cameraFollowHeight * -1233568483) / 24);
            } else if (targetHeight < client.cameraFollowHeight * -1233568483) {
               if (guard <= 1298473313) {
                  return;
               }
               client.cameraFollowHeight += (targetHeight - client.cameraFollowHeight * -1233568483) / 80 * -1466602187;
            }

            // pendingCount is set to the terrain height at the player's own position minus
            // cameraZOffset, not at the eased focus.
            ChatChannel.pendingCount = (ChatChannel.interpolateHeight(-1041677133 * RuneClient.localPlayer.x, 1623549859 * RuneClient.localPlayer.y, RuntimeGlobals.plane * -1028329921, -2034448210) - client.cameraZOffset * -822684481) * 1431093253;
         } else if (1 == client.cameraMode * -1295727583) {
            // Free camera moved with the keyboard
            if (client.cameraSnapPending) {
               // The snap is retried on each call until it succeeds. The flag is cleared only when
               // the player exists and pathX[0] and pathY[0] both lie in 0 to 103.
               if (guard <= 1298473313) {
                  return;
               }
               if (RuneClient.localPlayer != null) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  int pathX = RuneClient.localPlayer.pathX[0];
                  int pathY = RuneClient.localPlayer.pathY[0];
                  if (pathX >= 0) {
                     if (guard <= 1298473313) {
                        throw new IllegalStateException();
                     }
                     if (pathY >= 0) {
                        if (guard <= 1298473313) {
                           throw new IllegalStateException();
                        }
                        if (pathX < 104) {
                           if (guard <= 1298473313) {
                              throw new IllegalStateException();
                           }
                           if (pathY >= 104) {
                              if (guard <= 1298473313) {
                                 throw new IllegalStateException();
                              }
                           } else {
                              IntPairEntry.sequence = RuneClient.localPlayer.x * -223099503;
                              int height = ChatChannel.interpolateHeight(-1041677133 * RuneClient.localPlayer.x, 1623549859 * RuneClient.localPlayer.y, RuntimeGlobals.plane * -1028329921, -265695875) - client.cameraZOffset * -822684481;
                              // Only a lower height replaces pendingCount, so the snap never
                              // raises the stored value.
                              if (height < ChatChannel.pendingCount * 511839437) {
                                 ChatChannel.pendingCount = height * 1431093253;
                              }

                              Clock2.cameraFocusY = RuneClient.localPlayer.y * -1096698567;
                              client.cameraSnapPending = false;
                           }
                        }
                     }
                  }
               }
            }

            int moveAngle = -1;
            // Keys 33 and 49 pick a base angle of 0 or 1024 on the 0..2047 circle used below, with
            // 33 winning if both are held.
            if (KeyHandler.pressedKeys[33]) {
               if (guard <= 1298473313) {
                  return;
               }
               moveAngle = 0;
            } else if (KeyHandler.pressedKeys[49]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               moveAngle = 1024;
            }

            // Key 48 takes precedence over 50. Key 48 turns a base of 0 to 1792 and 1024 to 1280,
            // or gives 1536 alone; key 50 gives 256, 768 or 512 likewise.
            if (KeyHandler.pressedKeys[48]) {
               if (guard <= 1298473313) {
                  return;
               }
               if (moveAngle == 0) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  moveAngle = 1792;
               } else if (1024 == moveAngle) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  moveAngle = 1280;
               } else {
                  moveAngle = 1536;
               }
            } else if (KeyHandler.pressedKeys[50]) {
               if (0 == moveAngle) {
                  moveAngle = 256;
               } else if (moveAngle == 1024) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  moveAngle = 768;
               } else {
                  moveAngle = 512;
               }
            }

            int moveVertical = 0;
            // Key 35 gives -1 and key 51 gives +1, with 35 winning if both are held.
            if (KeyHandler.pressedKeys[35]) {
               moveVertical = -1;
            } else if (KeyHandler.pressedKeys[51]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               moveVertical = 1;
            }

            int targetSpeed = 0;
            // Any held direction or vertical key sets the target speed to 16 times cameraSpeed, or
            // cameraFastSpeed while key 81 is held, and records the direction. With no key the
            // target stays 0 and the last recorded direction is kept while the camera slows.
            if (moveAngle < 0) {
               if (moveVertical != 0) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  targetSpeed = (KeyHandler.pressedKeys[81] ? client.cameraFastSpeed * 1483305355 : client.cameraSpeed * 1397841051) * 16;
                  client.cameraMoveAngle = -603143391 * moveAngle;
                  client.cameraMoveVertical = moveVertical * -58725777;
               }
            } else {
               targetSpeed = (KeyHandler.pressedKeys[81] ? client.cameraFastSpeed * 1483305355 : client.cameraSpeed * 1397841051) * 16;
               client.cameraMoveAngle = -603143391 * moveAngle;
               client.cameraMoveVertical = moveVertical * -58725777;
            }

            // Speeding up adds 1/8 of the target per call, capped at the target; e.g. a target of
            // 192 is reached after 8 calls at 24 each.
            if (client.cameraMoveSpeed * 127647999 < targetSpeed) {
               client.cameraMoveSpeed += 1877163775 * (targetSpeed / 8);
               if (client.cameraMoveSpeed * 127647999 > targetSpeed) {
                  client.cameraMoveSpeed = 1877163775 * targetSpeed;
               }
            } else if (client.cameraMoveSpeed * 127647999 > targetSpeed) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.cameraMoveSpeed = 1877163775 * (client.cameraMoveSpeed * 1148831991 / 10);
            }

            if (127647999 * client.cameraMoveSpeed > 0) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               // The step is 1/16 of the speed. The direction is the recorded angle minus
               // Yaw.angle, masked with 2047 to index the sine and cosine tables. Each product is
               // divided by 65536 before it is added to the focus.
               int step = client.cameraMoveSpeed * 127647999 / 16;
               if (-2009562911 * client.cameraMoveAngle >= 0) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  int angle = -2009562911 * client.cameraMoveAngle - 2124416093 * Yaw.angle & 2047;
                  int sin = GameState.sinTable[angle];
                  int cos = GameState.cosTable[angle];
                  IntPairEntry.sequence += 1893111467 * (sin * step / 65536);
                  Clock2.cameraFocusY += cos * step / 65536 * 1075424627;
               }

               if (0 != 178959503 * client.cameraMoveVertical) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  ChatChannel.pendingCount += step * (178959503 * client.cameraMoveVertical) * 1431093253;
                  // Vertical movement accumulates in pendingCount, which is capped so it never
                  // exceeds 0.
                  if (ChatChannel.pendingCount * 511839437 > 0) {
                     ChatChannel.pendingCount = 0;
                  }
               }
            } else {
               // Once stopped, the angle field gets the same value the assignments above would
               // store for a moveAngle of -1.
               client.cameraMoveAngle = 603143391;
               client.cameraMoveVertical = 58725777;
            }

            // Key 13 queues the reset packet and sets mode 0, so the next call follows the player
            // again.
            if (KeyHandler.pressedKeys[13]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               resetState((byte) 3);
            }
         }

         // Camera rotation from a mouse drag or from the arrow keys
         cameraInput: {
            // A drag is used only when dragState reads 4 and RenderableNode.initialized is set. In
            // that case the labelled break skips the key handling below.
            if (4 == MouseInput.dragState * -209311199) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               if (RenderableNode.initialized) {
                  if (guard <= 1298473313) {
                     throw new IllegalStateException();
                  }
                  int deltaX = MouseInput.mouseY * -1287204919 - 584448557 * client.lastMouseX;
                  client.camAngleDX = deltaX * 183389346;
                  client.onCamAngleDXChange(-1);
                  int nextMouseX;
                  // The stored position moves halfway to the current mouse position, except that a
                  // delta of ±1 jumps straight to it. E.g. going from 10 to 11, (11 + 10) / 2 = 10
                  // would never catch up.
                  if (deltaX != -1) {
                     if (guard <= 1298473313) {
                        throw new IllegalStateException();
                     }
                     if (deltaX != 1) {
                        nextMouseX = (-1287204919 * MouseInput.mouseY + 584448557 * client.lastMouseX) / 2;
                     } else {
                        nextMouseX = MouseInput.mouseY * -1287204919;
                     }
                  } else {
                     nextMouseX = MouseInput.mouseY * -1287204919;
                  }
                  client.lastMouseX = -1993710171 * nextMouseX;
                  int deltaY = 1416659259 * client.lastMouseY - 1143719973 * MouseInput.mouseX;
                  client.camAngleDY = deltaY * 1907565354;
                  client.onCamAngleDYChange(-1);
                  int nextMouseY;
                  if (-1 != deltaY) {
                     if (guard <= 1298473313) {
                        throw new IllegalStateException();
                     }
                     if (deltaY != 1) {
                        nextMouseY = (client.lastMouseY * 1416659259 + MouseInput.mouseX * 1143719973) / 2;
                     } else {
                        if (guard <= 1298473313) {
                           return;
                        }
                        nextMouseY = 1143719973 * MouseInput.mouseX;
                     }
                  } else {
                     nextMouseY = 1143719973 * MouseInput.mouseX;
                  }
                  client.lastMouseY = 1689956339 * nextMouseY;
                  break cameraInput;
               }
            }

            // Without a drag, keys 96 and 97 pull camAngleDY halfway toward -24 or +24 each call,
            // and with neither held it halves toward 0. E.g. from 0 with 97 held the value goes
            // 12, 18, 21, 22, 23, then stays at 23, since (24 - 23) / 2 is 0.
            if (KeyHandler.pressedKeys[96]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.camAngleDY += (-24 - 469381565 * client.camAngleDY) / 2 * -1193700971;
               client.onCamAngleDYChange(-1);
            } else if (KeyHandler.pressedKeys[97]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.camAngleDY += -1193700971 * ((24 - 469381565 * client.camAngleDY) / 2);
               client.onCamAngleDYChange(-1);
            } else {
               client.camAngleDY = -1193700971 * (client.camAngleDY * 469381565 / 2);
               client.onCamAngleDYChange(-1);
            }

            // Keys 98 and 99 do the same for camAngleDX, toward +12 or -12. Every write to either
            // field is followed by its change callback, and a new write path needs the same call.
            if (KeyHandler.pressedKeys[98]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.camAngleDX += -2055788975 * ((12 - client.camAngleDX * -899947855) / 2);
               client.onCamAngleDXChange(-1);
            } else if (KeyHandler.pressedKeys[99]) {
               if (guard <= 1298473313) {
                  throw new IllegalStateException();
               }
               client.camAngleDX += (-12 - -899947855 * client.camAngleDX) / 2 * -2055788975;
               client.onCamAngleDXChange(-1);
            } else {
               client.camAngleDX = -2055788975 * (-899947855 * client.camAngleDX / 2);
               client.onCamAngleDXChange(-1);
            }

            // Remembering the current mouse position here makes a later drag start from zero delta
            // instead of jumping by all movement since the last drag.
            client.lastMouseX = MouseInput.mouseY * 613955981;
            client.lastMouseY = -2109585889 * MouseInput.mouseX;
         }

         // The yaw target advances by half of camAngleDY and is masked with 2047, so the computed
         // value stays within 0..2047.
         client.cameraYawTarget = (client.cameraYawTarget * 338293883 + 469381565 * client.camAngleDY / 2 & 2047) * -1040987469;
         client.cameraPitchTarget += 1873414301 * (client.camAngleDX * -899947855 / 2);
         client.onCameraPitchTargetChanged(-1);
         // The pitch target moves by half of camAngleDX. When it reads below 128 or above 383, it
         // is overwritten with a fixed value and the callback runs again.
         if (1549581749 * client.cameraPitchTarget < 128) {
            if (guard <= 1298473313) {
               throw new IllegalStateException();
            }
            client.cameraPitchTarget = -721138048;
            client.onCameraPitchTargetChanged(-1);
         }

         if (client.cameraPitchTarget * 1549581749 > 383) {
            client.cameraPitchTarget = 258138851;
            client.onCameraPitchTargetChanged(-1);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "pc.gc(" + ')');
      }
   }
}
