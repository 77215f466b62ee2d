/*
 * Five fixed instances each keep an id multiplied by a constant, and the three wheel accessors
 * return that stored value multiplied by another constant, so each instance reports one number
 * through all three. A static pass walks the client's NPC index list and hands each qualifying NPC
 * to the scene for drawing, and resetState clears the shared ListenerHolder.
 */
package unnamed;

import net.runelite.rs.api.RSAttackOption;

public class AttackMode implements MouseWheelSource, RSAttackOption {

   public static final int UNSET = -1;
   static final AttackMode THIRD = new AttackMode(0);
   static final AttackMode FIRST = new AttackMode(1);
   static final AttackMode SECOND = new AttackMode(2);
   static final AttackMode NONE = new AttackMode(3);
   static final AttackMode FOURTH = new AttackMode(4);
   final int value;
   static String pendingText;

   AttackMode(int id) {
      this.value = id * -323271661;
   }

   /**
    * Despite its name it walks NPCs: the first npcCount entries of client.npcIndices select slots
    * in client.npcs. An NPC is submitted only when it exists, is visible, its definition's
    * attackable flag equals the argument, isAttackable() holds, and its tile lies inside 0..103 on
    * both axes. The guard must stay above the checked constant, otherwise the first iteration
    * throws or returns.
    */
   static final void updateNearbyPlayers(boolean attackable, int guard) {
      try {
         for(int index = 0; index < -614487589 * client.npcCount; ++index) {
            if(guard <= -2074605546) {
               throw new IllegalStateException();
            }

            Actor2 npc = client.npcs[client.npcIndices[index]];
            if(npc != null && npc.isVisible((byte)-81)) {
               if(guard <= -2074605546) {
                  throw new IllegalStateException();
               }

               if(npc.definition.attackable == attackable) {
                  if(guard <= -2074605546) {
                     throw new IllegalStateException();
                  }

                  if(npc.definition.isAttackable(395195336)) {
                     if(guard <= -2074605546) {
                        return;
                     }

                     // Fine coordinates carry 128 units per tile, so shifting right by 7 gives the
                     // tile; a fine x of 6464 lands on tile 50.
                     int tileX = npc.x * -1041677133 >> 7;
                     int tileY = npc.y * 1623549859 >> 7;
                     if(tileX >= 0) {
                        if(guard <= -2074605546) {
                           throw new IllegalStateException();
                        }

                        if(tileX < 104) {
                           if(guard <= -2074605546) {
                              throw new IllegalStateException();
                           }

                           if(tileY >= 0) {
                              if(guard <= -2074605546) {
                                 throw new IllegalStateException();
                              }

                              if(tileY < 104) {
                                 if(guard <= -2074605546) {
                                    return;
                                 }

                                 // A one-tile NPC standing exactly on a tile centre (low seven
                                 // bits equal to 64) claims that tile for the current viewport
                                 // draw in tileDrawCounts; a second such NPC on the same tile in
                                 // the same draw hits the continue and is not added.
                                 if(1 == -1129314889 * npc.size) {
                                    if(64 == (-1041677133 * npc.x & 127) && (1623549859 * npc.y & 127) == 64) {
                                       if(client.tileDrawCounts[tileX][tileY] == 1680051095 * client.viewportDrawCount) {
                                          if(guard <= -2074605546) {
                                             throw new IllegalStateException();
                                          }
                                          continue;
                                       }

                                       client.tileDrawCounts[tileX][tileY] = client.viewportDrawCount * 1680051095;
                                    }
                                 }

                                 // The tag handed to the scene packs the NPC's slot index together
                                 // with the inverted largeBody flag.
                                 long tag = LocationUtil.packLocation(0, 0, 1, !npc.definition.largeBody, client.npcIndices[index], -696407472);
                                 npc.lastRenderCycle = -671821213 * client.cycle;
                                 // Ground height is sampled on the current plane at the position
                                 // shifted by a size-derived offset; that offset plus 60 is the
                                 // next argument, followed by orientation, tag and the moving
                                 // flag.
                                 client.scene.addEntity(-1028329921 * RuntimeGlobals.plane, npc.x * -1041677133, 1623549859 * npc.y, ChatChannel.interpolateHeight(npc.x * -1041677133 + (npc.size * 738291136 - 64), 738291136 * npc.size - 64 + npc.y * 1623549859, -1028329921 * RuntimeGlobals.plane, -688572224), npc.size * 738291136 - 64 + 60, npc, -853907471 * npc.orientation, tag, npc.isMoving);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through Rectangle.wrapException with a short tag
         // string; the same pattern recurs in the other wrapped methods.
         throw Rectangle.wrapException(e, "cq.hw(" + ')');
      }
   }

   /**
    * wheelX, wheelY and wheelDelta all return the same derived value; wheelDelta ignores its byte
    * argument.
    */
   @Override
   public int wheelX() {
      return -706271717 * this.value;
   }

   @Override
   public int wheelY() {
      return -706271717 * this.value;
   }

   @Override
   public int wheelDelta(byte guard) {
      try {
         return -706271717 * this.value;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cq.p(" + ')');
      }
   }

   /**
    * Each values method builds a new five-element array ordered NONE, FIRST, SECOND, THIRD,
    * FOURTH, which is not the id order (ids 3, 1, 2, 0, 4).
    */
   static AttackMode[] valuesCopy() {
      return new AttackMode[]{NONE, FIRST, SECOND, THIRD, FOURTH};
   }

   static AttackMode[] valuesBackup() {
      return new AttackMode[]{NONE, FIRST, SECOND, THIRD, FOURTH};
   }

   static AttackMode[] valuesSnapshot() {
      return new AttackMode[]{NONE, FIRST, SECOND, THIRD, FOURTH};
   }

   /**
    * Clears ListenerHolder.holder; the int argument is not read.
    */
   public static void resetState(int guard) {
      try {
         ListenerHolder.holder.clear();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cq.q(" + ')');
      }
   }
}
