/*
 * Orders BuddyNode pairs by name and turns picked scene entries into calls to
 * EntryRecord.launchWindow. The comparison entry points all reach one rule: when both nodes have a
 * nonzero level, their raw names are compared with compareNormalized, and the reversed flag
 * chooses the direction. Otherwise compareSafe from ChainedComparator decides. addMenuOptions
 * walks ViewportPicker.packedEntries and splits each tag into tile coordinates, an entity type and
 * an index. It then emits entries for objects, client.npcs, client.players and ground items,
 * reading the client selection state and loading item definitions through
 * KeyOrderComparator.loadDefinition. angleToRadians and containsIndex are small standalone
 * helpers.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator6;

public class NodeOrderComparator extends ChainedComparator implements RSUserComparator6 {
   static int pendingTicks;
   public static final int MENU_FLAG = 39;
   static final int MAX_DEPTH = 13;
   static final int MIN_DEPTH = 5;
   /**
    * Set at construction: true puts first's name on the left of compareNormalized, false puts
    * second's there, which inverts the order.
    */
   final boolean reversed;
   static final int DEFAULT_DEPTH = 12;

   static Loader[] menuSlots;
   public static final int MAX_SIZE = 1024;

   /**
    * Keeps the low 14 bits of angle, so 16384 units make one full turn, then scales that fraction
    * by 2π. Example: 4096 gives 0.25 × 2π ≈ 1.5708; 16384 masks to 0 and gives 0; -4096 masks to
    * 12288 and gives about 4.712.
    */
   public static float angleToRadians(int angle, int ignored) {
      try {
         return (float)((angle & '\u3fff') / 16384.0F * 6.283185307179586D);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "do.c(" + ')');
      }
   }

   /**
    * A zero level on either side drops straight to compareSafe, so only pairs with two nonzero
    * levels are ordered by name. Every shown caller passes an i below 1911050625, so the checks on
    * i never throw for them.
    */
   int compareNodes(BuddyNode first, BuddyNode second, int i) {
      try {
         if (0 != 1360491083 * first.level) {
            if (i >= 1911050625) {
               throw new IllegalStateException();
            }

            if (second.level * 1360491083 != 0) {
               if (i >= 1911050625) {
                  throw new IllegalStateException();
               }

               int result;
               if (this.reversed) {
                  if (i >= 1911050625) {
                     throw new IllegalStateException();
                  }

                  result = first
                        .getNameRaw(1661243713)
                        .compareNormalized(second.getNameRaw(-13117630), -1044429155);
               } else {
                  result = second.getNameRaw(1333091140).compareNormalized(first.getNameRaw(-1584317654), 23736879);
               }

               return result;
            }
         }

         return this.compareSafe(first, second, (byte) 0);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "do.c(" + ')');
      }
   }

   /**
    * compareAlt, compareWeighted, compareSwapped and compare differ only in the i passed on.
    * compareByPriority and compareByKey apply the same rule without the i checks or exception
    * wrapping.
    */
   public int compareAlt(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, 453972790);
   }

   /**
    * Entries are emitted in this order: an optional walk entry, then for each distinct tag the
    * entries for the entity it names, and last the local player's own entries. Type 2 draws on the
    * scene and ScriptDefinitions, type 1 on client.npcs, type 0 on client.players and type 3 on
    * client.groundItems; any other type emits nothing. A check of zero or below ends the method at
    * the first check test reached, and at the latest at the unconditional test after the loop.
    */
   static final void addMenuOptions(int screenX, int screenY, int offsetX, int offsetY, byte check) {
      try {
         // The walk entry is added only when selectionState is 0 and selectionActive is false,
         // with opcode 23 and the point shifted by the offsets. For example, screenX 300 with
         // offsetX 4 passes 296.
         if (0 == 1548097615 * client.selectionState) {
            if (check <= 0) {
               throw new IllegalStateException();
            }

            if (!client.selectionActive) {
               EntryRecord.launchWindow(Int3.walkOption, "", 23, 0, screenX - offsetX, screenY - offsetY, -1505004044);
            }
         }

         // localPlayerTag stays -1 until the local player's tag is met, and any other value after
         // the loop triggers the deferred entries. previousTag starts at -1, so a first tag of -1
         // would count as a repeat and be skipped.
         long localPlayerTag = -1L;
         long previousTag = -1L;

         for (int index = 0; index < ViewportPicker.count * -151668581; index++) {
            long tag = ViewportPicker.packedEntries[index];
            // Consecutive entries with the same tag are only handled once.
            if (previousTag == tag) {
               if (check <= 0) {
                  throw new IllegalStateException();
               }
            } else {
               previousTag = tag;
               // tileX and entityIndex are derived from the loop index, while tileY and entityType
               // come from the packed value. The deferred local-player path later takes tileX as
               // the low 7 bits of the tag.
               int tileX = ScriptVarEntry.getLowBits(index, -244488333);
               int tileY = ClockSmoother.extractSevenBits(ViewportPicker.packedEntries[index]);
               int entityType = SslSessionStub.extractSceneFlags(ViewportPicker.packedEntries[index]);
               int entityIndex = Handler.getEntityIndex(index, 21250774);
               // Type 2 is handled only when getObjectConfig on the current plane returns zero or
               // more for this tile and tag.
               if (entityType == 2 && client.scene.getObjectConfig(RuntimeGlobals.plane * -1028329921, tileX, tileY, tag) >= 0) {
                  if (check <= 0) {
                     throw new IllegalStateException();
                  }

                  TileInfo definition = ScriptDefinitions.lookup(entityIndex, 139726076);
                  // A definition with transforms is replaced by its transform result, which may be
                  // null; a null result skips the rest of this tag.
                  if (null != definition.transforms) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     definition = definition.transform((byte) -1);
                  }

                  if (definition == null) {
                     continue;
                  }

                  // There are three exclusive modes. selectionState 1 yields one use entry with
                  // opcode 1 naming the selected item. An active selection yields one spell entry
                  // with opcode 2, but only when the multiplied ItemDrawer.sequence has its 4 bit
                  // set. Otherwise the action and examine entries follow.
                  if (client.selectionState * 1548097615 == 1) {
                     EntryRecord.launchWindow(Int3.useOption, client.selectedItemName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(65535, (byte) -1) + definition.name, 1, entityIndex, tileX, tileY,
                           -1881414217);
                  } else if (client.selectionActive) {
                     if ((ItemDrawer.sequence * -2140509633 & 4) == 4) {
                        if (check <= 0) {
                           return;
                        }

                        EntryRecord.launchWindow(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(65535,
                              (byte) -1) + definition.name, 2, entityIndex, tileX,
                              tileY, -1428932869);
                     }
                  } else {
                     String[] actions = definition.actions;
                     if (null != actions) {
                        if (check <= 0) {
                           throw new IllegalStateException();
                        }

                        // Slots are visited from 4 down to 0, so actions must hold at least five
                        // elements. Slots 0 to 3 map to opcodes 3 to 6 and slot 4 maps to 1001;
                        // null slots are skipped.
                        for (int slot = 4; slot >= 0; slot--) {
                           if (check <= 0) {
                              throw new IllegalStateException();
                           }

                           if (actions[slot] != null) {
                              if (check <= 0) {
                                 return;
                              }

                              int opcode = 0;
                              if (0 == slot) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 opcode = 3;
                              }

                              if (1 == slot) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 opcode = 4;
                              }

                              if (slot == 2) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 opcode = 5;
                              }

                              if (slot == 3) {
                                 opcode = 6;
                              }

                              if (slot == 4) {
                                 opcode = 1001;
                              }

                              EntryRecord.launchWindow(actions[slot],
                                    SoundCache.toColorTag(65535, (byte) -1) + definition.name,
                                    opcode, entityIndex, tileX, tileY, -1354464817);
                           }
                        }
                     }

                     // Examine is added even when actions is null, using opcode 1002 and the
                     // definition's own id rather than entityIndex.
                     EntryRecord.launchWindow(Int3.examineOption,
                           SoundCache.toColorTag(65535, (byte) -1) + definition.name, 1002, -1127533475 * definition.id, tileX,
                           tileY, -1215023692);
                  }
               }

               if (entityType == 1) {
                  if (check <= 0) {
                     throw new IllegalStateException();
                  }

                  // An empty slot in client.npcs skips the rest of this tag.
                  Actor2 actor = client.npcs[entityIndex];
                  if (null == actor) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     continue;
                  }

                  // Only a size-1 actor centered on its tile starts the stacking pass. In that
                  // pass, every other size-1 NPC and every player with equal x and y gets entries
                  // before this actor does.
                  if (1 == -1564645859 * actor.definition.size) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     // Only when the actor stands in the middle of its tile.
                     if ((-1041677133 * actor.x & 127) == 64) {
                        if (check <= 0) {
                           return;
                        }

                        if ((1623549859 * actor.y & 127) == 64) {
                           if (check <= 0) {
                              throw new IllegalStateException();
                           }

                           // Only indices listed in npcIndices up to npcCount are checked, and the
                           // actor itself is excluded by identity.
                           for (int i = 0; i < client.npcCount * -614487589; i++) {
                              Actor2 other = client.npcs[client.npcIndices[i]];
                              if (null != other) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 if (actor != other && -1564645859 * other.definition.size == 1) {
                                    if (check <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    if (-1041677133 * actor.x == other.x * -1041677133) {
                                       if (check <= 0) {
                                          throw new IllegalStateException();
                                       }

                                       if (other.y * 1623549859 == actor.y * 1623549859) {
                                          if (check <= 0) {
                                             throw new IllegalStateException();
                                          }

                                          ChannelType.addActorMenu(other, client.npcIndices[i],
                                                tileX, tileY, 115669779);
                                       }
                                    }
                                 }
                              }
                           }

                           // Players are reached through PlayerSyncManager.playerIndices up to
                           // activeCount, and each index is passed along with its player.
                           int playerCount = PlayerSyncManager.activeCount * -1742411547;
                           int[] playerIndices = PlayerSyncManager.playerIndices;

                           for (int j = 0; j < playerCount; j++) {
                              if (check <= 0) {
                                 throw new IllegalStateException();
                              }

                              ClientStatics player = client.players[playerIndices[j]];
                              if (null != player) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 if (actor.x * -1041677133 == -1041677133 * player.x) {
                                    if (check <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    if (1623549859 * actor.y == player.y * 1623549859) {
                                       StringScriptOp.addPlayerMenuIfDrawn(player, playerIndices[j], tileX, tileY, -77569984);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Runs after the stacking pass, so this actor's entries follow those of the
                  // entities that share its position.
                  ChannelType.addActorMenu(actor, entityIndex, tileX, tileY, 115669779);
               }

               if (0 == entityType) {
                  if (check <= 0) {
                     throw new IllegalStateException();
                  }

                  ClientStatics player = client.players[entityIndex];
                  if (null == player) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     continue;
                  }

                  // Applies the same stacking pass to a centered player: size-1 NPCs at the same x
                  // and y, then other players at the same x and y, excluding this player by
                  // identity.
                  if ((player.x * -1041677133 & 127) == 64 && (player.y * 1623549859 & 127) == 64) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     for (int i = 0; i < client.npcCount * -614487589; i++) {
                        if (check <= 0) {
                           throw new IllegalStateException();
                        }

                        Actor2 actor = client.npcs[client.npcIndices[i]];
                        if (null != actor && 1 == actor.definition.size * -1564645859) {
                           if (check <= 0) {
                              return;
                           }

                           if (-1041677133 * player.x == actor.x * -1041677133) {
                              if (check <= 0) {
                                 throw new IllegalStateException();
                              }

                              if (1623549859 * actor.y == player.y * 1623549859) {
                                 if (check <= 0) {
                                    return;
                                 }

                                 ChannelType.addActorMenu(actor, client.npcIndices[i], tileX, tileY, 115669779);
                              }
                           }
                        }
                     }

                     int playerCount = -1742411547 * PlayerSyncManager.activeCount;
                     int[] playerIndices = PlayerSyncManager.playerIndices;

                     for (int j = 0; j < playerCount; j++) {
                        if (check <= 0) {
                           throw new IllegalStateException();
                        }

                        ClientStatics other = client.players[playerIndices[j]];
                        if (null != other) {
                           if (check <= 0) {
                              throw new IllegalStateException();
                           }

                           if (other != player) {
                              if (check <= 0) {
                                 throw new IllegalStateException();
                              }

                              if (-1041677133 * player.x == other.x * -1041677133
                                    && 1623549859 * other.y == player.y * 1623549859) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 StringScriptOp.addPlayerMenuIfDrawn(other, playerIndices[j], tileX, tileY, -1486129448);
                              }
                           }
                        }
                     }
                  }

                  // Other players get entries at once, while for the local player only the tag is
                  // recorded.
                  if (228143751 * client.localPlayerIndex != entityIndex) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     StringScriptOp.addPlayerMenuIfDrawn(player, entityIndex, tileX, tileY, 2133560698);
                  } else {
                     // The local player's own entries are added after all others.
                     localPlayerTag = tag;
                  }
               }

               if (3 == entityType) {
                  if (check <= 0) {
                     return;
                  }

                  // Ground items are read for the current plane at this tile; a null deque adds
                  // nothing.
                  IterableNodeDeque items = client.groundItems[-1028329921 * RuntimeGlobals.plane][tileX][tileY];
                  if (null != items) {
                     if (check <= 0) {
                        throw new IllegalStateException();
                     }

                     for (ScriptMath item = (ScriptMath) items.firstLinkedNode(); null != item; item = (ScriptMath) items.nextNode()) {
                        if (check <= 0) {
                           throw new IllegalStateException();
                        }

                        // Because definitions come through KeyOrderComparator.loadDefinition,
                        // restricted items arrive here with every ground action cleared.
                        GraphicsState itemDefinition = KeyOrderComparator.loadDefinition(786704869 * item.id, 2125541688);
                        // The modes mirror the object case: use with opcode 16, spell with opcode
                        // 17 only when the multiplied sequence has bit 1 set, and otherwise ground
                        // actions and examine.
                        if (1 == client.selectionState * 1548097615) {
                           if (check <= 0) {
                              throw new IllegalStateException();
                           }

                           EntryRecord.launchWindow(Int3.useOption, client.selectedItemName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(16748608, (byte) -1) + itemDefinition.name, 16, 786704869 * item.id, tileX, tileY, -1805303256);
                        } else if (client.selectionActive) {
                           if (check <= 0) {
                              throw new IllegalStateException();
                           }

                           if (1 == (ItemDrawer.sequence * -2140509633 & 1)) {
                              EntryRecord.launchWindow(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(16748608, (byte) -1) + itemDefinition.name, 17, item.id * 786704869, tileX, tileY, -1846236142);
                           }
                        } else {
                           String[] groundActions = itemDefinition.groundActions;

                           // Slots run from 4 down to 0, with opcodes 18 to 22 for slots 0 to 4. A
                           // non-null action is added and continue skips the default. When slot 2
                           // is null, or groundActions is null, pickup takes its place with opcode
                           // 20. Example: all slots null gives just pickup, then examine with
                           // opcode 1004.
                           for (int slot = 4; slot >= 0; slot--) {
                              if (check <= 0) {
                                 throw new IllegalStateException();
                              }

                              if (null != groundActions) {
                                 if (check <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 if (null != groundActions[slot]) {
                                    if (check <= 0) {
                                       throw new IllegalStateException();
                                    }

                                    int opcode = 0;
                                    if (0 == slot) {
                                       opcode = 18;
                                    }

                                    if (1 == slot) {
                                       if (check <= 0) {
                                          return;
                                       }

                                       opcode = 19;
                                    }

                                    if (2 == slot) {
                                       if (check <= 0) {
                                          throw new IllegalStateException();
                                       }

                                       opcode = 20;
                                    }

                                    if (slot == 3) {
                                       opcode = 21;
                                    }

                                    if (4 == slot) {
                                       opcode = 22;
                                    }

                                    EntryRecord.launchWindow(groundActions[slot],
                                          SoundCache.toColorTag(16748608, (byte) -1) + itemDefinition.name, opcode,
                                          item.id * 786704869, tileX, tileY, -1784977330);
                                    continue;
                                 }
                              }

                              if (slot == 2) {
                                 if (check <= 0) {
                                    return;
                                 }

                                 EntryRecord.launchWindow(Int3.pickupOption,
                                       SoundCache.toColorTag(16748608, (byte) -1) + itemDefinition.name, 20,
                                       item.id * 786704869, tileX, tileY, -2134082759);
                              }
                           }

                           EntryRecord.launchWindow(Int3.examineOption,
                                 SoundCache.toColorTag(16748608, (byte) -1) + itemDefinition.name, 1004,
                                 786704869 * item.id, tileX, tileY, -1432912348);
                        }
                     }
                  }
               }
            }
         }

         if (check <= 0) {
            return;
         }

         // The local player's entries come after every other entity. tileX is the low 7 bits of
         // the stored tag and tileY comes from extractSevenBits, as in the loop.
         if (-1L != localPlayerTag) {
            if (check <= 0) {
               throw new IllegalStateException();
            }

            int tileX = (int)(localPlayerTag >>> 0 & 127L);
            int tileY = ClockSmoother.extractSevenBits(localPlayerTag);
            StringScriptOp.addPlayerMenuIfDrawn(client.players[client.localPlayerIndex * 228143751], 228143751 * client.localPlayerIndex, tileX,
                  tileY, -1980235642);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "do.js(" + ')');
      }
   }

   public int compareWeighted(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, 1826114700);
   }

   public int compareSwapped(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, 1545848986);
   }

   int compareByPriority(BuddyNode first, BuddyNode second) {
      return 0 == 1360491083 * first.level || 0 == second.level * 1360491083
            ? this.compareSafe(first, second, (byte) 0)
            : (
                  this.reversed
                        ? first.getNameRaw(-257014798).compareNormalized(
                              second.getNameRaw(2050111525), 1971515420)
                        : second.getNameRaw(2082931755).compareNormalized(first.getNameRaw(-1206620895), 924734873));
   }

   int compareByKey(BuddyNode first, BuddyNode second) {
      return 0 == 1360491083 * first.level || 0 == second.level * 1360491083
            ? this.compareSafe(first, second, (byte) 0)
            : (
                  this.reversed
                        ? first.getNameRaw(26027986).compareNormalized(second.getNameRaw(-119337354), -931420548)
                        : second.getNameRaw(-1030054696).compareNormalized(first.getNameRaw(-1752026250), -1694898656));
   }

   public NodeOrderComparator(boolean reversed) {
      this.reversed = reversed;
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareNodes((BuddyNode)first, (BuddyNode)second, -215269810);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "do.compare(" + ')');
      }
   }

   /**
    * Scans the first queuedEventCount entries of client.trackedIds and returns true on the first
    * match. It returns false when the count is zero or nothing matches. The checks on ignored sit
    * inside the loop, so a wrong value throws only once an entry is scanned.
    */
   static boolean containsIndex(int index, int ignored) {
      try {
         for (int i = 0; i < -2098122201 * client.queuedEventCount; i++) {
            if (ignored != 1874215636) {
               throw new IllegalStateException();
            }

            if (index == client.trackedIds[i]) {
               if (ignored != 1874215636) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "do.ke(" + ')');
      }
   }
}
