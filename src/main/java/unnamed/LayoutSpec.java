/*
 * Holds two preset layouts and two static helpers that share no state with the layouts.
 * releaseCachedResources walks the global AmbientSound.activeSounds list, stops each node's loop
 * and random sub-streams in RestThreadFactory.sharedMixer, and then empties the list. runScriptOp
 * dispatches a script opcode that talks to the script engine through shared stacks:
 * ScriptStack.intStack indexed by ScriptStack.intStackSize, and ScriptStack.stringStack indexed by
 * VarbitDefinition.cachedIndex. Its opcodes read or sort the entries and altEntries lists of
 * VarpBits.varpCache and the ScriptVarEntry.registry list, or forward popped values to sender
 * methods. Both helpers rethrow any RuntimeException through Rectangle.wrapException with a short
 * tag string.
 */
package unnamed;

public class LayoutSpec {

  /**
   * Package-private constant; nothing in this class reads it.
   */
  static final int DEFAULT_INSET = 17;
  /**
   * Multiplier for DEFAULT_SPACING. With the value 1, the spacing stays at its base of 7.
   */
  static final int UNIT_SCALE = 1;

  /**
   * Derived at class initialisation: 7 * UNIT_SCALE = 7 * 1 = 7. Changing UNIT_SCALE rescales the
   * spacing, and the result is a compile-time constant, so other classes that use it must be
   * recompiled.
   */
  public static final int DEFAULT_SPACING = 7 * UNIT_SCALE;

  /**
   * Preset with width 16 and height 16. Only those last two arguments reach the fields, and they
   * are stored in scaled form.
   */
  static final LayoutSpec defaultLayout = new LayoutSpec(51, 27, 800, 0, 16, 16);
  /**
   * Preset with width 40 and height 40. Its fourth argument, offset 656, is passed to the
   * constructor, but the constructor does not store it.
   */
  static final LayoutSpec compactLayout = new LayoutSpec(25, 28, 800, 656, 40, 40);
  /**
   * Holds the width argument multiplied by a constant, not the raw width. Any read must undo that
   * scaling before the value is used as a size.
   */
  final int width;
  final int height;

  /**
   * Keeps only width and height, each in scaled form. x, y, maxWidth and offset are taken but not
   * assigned to any field, so two instances that differ only in those arguments hold the same
   * state.
   */
  LayoutSpec(int x, int y, int maxWidth, int offset, int width, int height) {
    // int multiplication wraps silently on overflow, so the stored value can look unrelated to the
    // argument. A reader gets back the original only through the matching inverse multiplier.
    this.width = -1181065371 * width;
    this.height = height * 479482919;
  }

  /**
   * Stops every active ambient sound's sub-streams and then drops all nodes. The guard must be
   * below -1 for real work: any value of -1 or more throws IllegalStateException on the first
   * node. With an empty list, the loop body never runs and the list is simply cleared, whatever
   * the guard.
   */
  static void releaseCachedResources(byte guard) {
    try {
      // The list is walked through its own cursor (firstLinkedNode, then nextNode until null).
      // Each node is cast to AmbientSound, so a node of another type would raise
      // ClassCastException, which the catch below wraps.
      for (AmbientSound command = (AmbientSound) AmbientSound.activeSounds.firstLinkedNode(); command != null; command = (AmbientSound) AmbientSound.activeSounds.nextNode()) {
        if (guard >= -1) {
          throw new IllegalStateException();
        }

        // The loop stream is removed from the shared mixer before the field is nulled. Nulling
        // alone would leave the mixer still playing a stream that nothing refers to any more.
        if (command.loopStream != null) {
          if (guard >= -1) {
            return;
          }

          // stopSubStream runs only for a non-null stream, so a sound that never started its loop
          // stream is skipped here without touching the mixer.
          RestThreadFactory.sharedMixer.stopSubStream(command.loopStream);
          command.loopStream = null;
        }

        // The random stream is handled like the loop stream, on its own. A node can have either
        // stream, both or neither, and each present one is stopped separately.
        if (command.randomStream != null) {
          if (guard >= -1) {
            throw new IllegalStateException();
          }

          RestThreadFactory.sharedMixer.stopSubStream(command.randomStream);
          command.randomStream = null;
        }
      }

      // Clearing comes last, after every stream is stopped. If the list were cleared first, the
      // loop would find no nodes, and their streams would keep playing in the mixer.
      AmbientSound.activeSounds.clear();
    } catch (RuntimeException e) {
      // Any runtime failure, including the guard's IllegalStateException, is rethrown as whatever
      // wrapException returns, tagged so the failure can be traced to this method.
      throw Rectangle.wrapException(e, "ku.c(" + ')');
    }
  }

  // Executes script opcodes 3600-3657; returns 1 when the opcode was handled and 2 otherwise.
  // The stack pointers are stored scaled, so every access decodes them with the matching multiplier.
  static int runScriptOp(int opcode, ScriptContext script, boolean flag, byte guard) {
    // A guard of 1 makes most opcodes throw IllegalStateException. Depending on the opcode, this
    // happens before anything is popped or after a value has already been popped. Callers that
    // expect a normal run pass any other value. The flag parameter is not read.
    try {
      // 3600 pushes one int that reports the cache state: -2 when the decoded state is 0, -1 when
      // it is 1, and for any other state the number of entries.
      if (3600 == opcode) {
        if (VarpBits.varpCache.state * 983410639 == 0) {
          // A push advances the stored size first and writes at the new top minus one. The written
          // slot is therefore the one just reserved, and the next push lands above it.
          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -2;
        } else if (VarpBits.varpCache.state * 983410639 == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
        } else {
          // Only when the state is neither 0 nor 1 is the entries list asked for its size. Scripts
          // can therefore tell the two not-ready states apart from a real count, since a count is
          // never negative.
          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = VarpBits.varpCache.entries.size(-160883699);
        }

        return 1;
      } else if (3601 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // A pop lowers the stored size first and reads at the new top, which is the slot the last
        // push wrote. 3601 pops an index and always pushes exactly two strings.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        // The index is used only when the cache is loaded and 0 <= index < size. For example, with
        // 3 entries, index 3 fails the upper check and index -1 fails the lower one; both fall
        // through to the two empty strings.
        if (VarpBits.varpCache.isLoaded(293339898)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index >= 0) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            if (index < VarpBits.varpCache.entries.size(-160883699)) {
              if (guard == 1) {
                throw new IllegalStateException();
              }

              FriendEntry entry = (FriendEntry) VarpBits.varpCache.entries.getAt(index, -123040900);
              // The name is pushed before the previous name, so a script popping them gets the
              // previous name first and the current name second.
              ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = entry.getNameChecked((byte) -62);
              ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = entry.getPrevNameChecked((byte) 115);
              return 1;
            }
          }
        }

        // Two empty strings are pushed in every failure case, so the string stack grows by two
        // whatever the outcome. A script can pop the pair without checking which path ran.
        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        return 1;
      } else if (3602 == opcode) {
        // 3602 pops an index and pushes the entry's level, or 0 when the cache is not loaded or
        // the index is outside 0 to size minus one. Here the guard is checked only after the pop.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (VarpBits.varpCache.isLoaded(293339898)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index >= 0) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            if (index < VarpBits.varpCache.entries.size(-160883699)) {
              if (guard == 1) {
                throw new IllegalStateException();
              }

              BuddyNode node = (BuddyNode) VarpBits.varpCache.entries.getAt(index, -1657603177);
              // The level field is stored scaled and is decoded here with its matching multiplier
              // before the push, so the script sees the plain value.
              ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = node.level * 1360491083;
              return 1;
            }
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3603 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3603 follows the same bounds rules as 3602, but pushes the entry's decoded rank instead
        // of its level. The fallback value is 0.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (VarpBits.varpCache.isLoaded(293339898)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index >= 0) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            if (index < VarpBits.varpCache.entries.size(-160883699)) {
              BuddyNode node = (BuddyNode) VarpBits.varpCache.entries.getAt(index, -1376715312);
              ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = node.rank * -1849484327;
              return 1;
            }
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3604 == opcode) {
        // 3604 pops one string and one int from their separate stacks and hands both to
        // sendNameCommand, pushing nothing. Net effect: one string and one int fewer.
        IntSettingEntry.sendNameCommand(ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], 2036973926);
        return 1;
      } else if (3605 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3605 to 3608 each pop one string and pass it to one setter on the cache (name, label,
        // title, icon), pushing nothing back.
        String name = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        VarpBits.varpCache.setName(name, -588093598);
        return 1;
      } else if (3606 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        String label = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        VarpBits.varpCache.setLabel(label, 859092397);
        return 1;
      } else if (3607 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        String title = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        VarpBits.varpCache.setTitle(title, 1418867525);
        return 1;
      } else if (3608 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        String icon = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        VarpBits.varpCache.setIcon(icon, (byte) -40);
        return 1;
      } else if (3609 == opcode) {
        // 3609 normalises the popped name and wraps it, with PlayerSyncManager.cachedPacket, in a
        // Username for the lookup. It pushes 1 if the cache contains that name and 0 otherwise.
        String normalized = NameUtil.normalize(ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], -2096414486);
        int[] intStack = ScriptStack.intStack;
        // The result slot is reserved before containsName runs. If the lookup throws, the stored
        // size already counts a slot that was never written.
        int slot = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
        int result;
        if (VarpBits.varpCache.containsName(new Username(normalized, PlayerSyncManager.cachedPacket), false, -218613046)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          result = 1;
        } else {
          result = 0;
        }

        intStack[slot] = result;
        return 1;
      } else if (3611 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3611 pushes the registry's name, or an empty string when there is no registry, so
        // exactly one string is added either way.
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = ScriptVarEntry.registry.name;
        } else {
          ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        }

        return 1;
      } else if (3612 == opcode) {
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          // 3612 pushes the registry's entry count, or 0 when there is no registry. For scripts, a
          // missing registry looks the same as an empty one.
          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = ScriptVarEntry.registry.size(-160883699);
        } else {
          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        }

        return 1;
      } else if (3613 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3613 pops an index and pushes the raw name of the registry entry there. It pushes an
        // empty string when there is no registry or when index >= size.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (ScriptVarEntry.registry != null && index < ScriptVarEntry.registry.size(-160883699)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = ScriptVarEntry.registry.getAt(index, 131561505).getNameRaw(140142055).getRawName(2114404816);
        } else {
          ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        }

        return 1;
      } else if (3614 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3614 pops an index and pushes the value returned by the entry's getLevelAs. The fallback
        // is 0 when there is no registry or the index is not below the size.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index < ScriptVarEntry.registry.size(-160883699)) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            BuddyNode node = (BuddyNode) ScriptVarEntry.registry.getAt(index, -660197310);
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = node.getLevelAs((byte) -100);
            return 1;
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3615 == opcode) {
        // 3615 uses the same bounds rules as 3614 but pushes the entry's decoded rank. Unlike most
        // branches, it pops before any guard check.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index < ScriptVarEntry.registry.size(-160883699)) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            BuddyNode node = (BuddyNode) ScriptVarEntry.registry.getAt(index, -823638231);
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = node.rank * -1849484327;
            return 1;
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3616 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3616 pushes the registry's minKickRank, a byte widened to int, so negative byte values
        // stay negative. The value is 0 when there is no registry.
        int[] intStack = ScriptStack.intStack;
        int slot = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
        byte mode;
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          mode = ScriptVarEntry.registry.minKickRank;
        } else {
          mode = 0;
        }

        intStack[slot] = mode;
        return 1;
      } else if (3617 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3617 pops one string and forwards it to HttpMethod.sendMessage. Nothing is pushed.
        String message = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        HttpMethod.sendMessage(message, (byte) 37);
        return 1;
      } else if (3618 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        int[] intStack = ScriptStack.intStack;
        int slot = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
        int value;
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          // 3618 pushes the registry's own rank, decoded from its scaled field, or 0 when there is
          // no registry.
          value = ScriptVarEntry.registry.rank * 1428903561;
        } else {
          value = 0;
        }

        intStack[slot] = value;
        return 1;
      } else if (3619 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3619 pops one string and forwards it to ScriptUtils.sendChatMessage. Nothing is pushed.
        String message = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
        ScriptUtils.sendChatMessage(message, -730008250);
        return 1;
      } else if (3620 == opcode) {
        // 3620 takes no operands and pushes nothing; it only calls sendRequest.
        MapSceneRenderer.sendRequest(1982981660);
        return 1;
      } else if (3621 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3621 pushes the size of the altEntries list, or -1 when the cache is not loaded. Unlike
        // 3600, it does not tell apart different not-ready states.
        if (!VarpBits.varpCache.isLoaded(293339898)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
        } else {
          ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = VarpBits.varpCache.altEntries.size(-160883699);
        }

        return 1;
      } else if (3622 == opcode) {
        // 3622 is the altEntries counterpart of 3601. It pops an index and pushes name then
        // previous name when the cache is loaded and the index is in range, and two empty strings
        // otherwise.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (VarpBits.varpCache.isLoaded(293339898)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index >= 0) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            if (index < VarpBits.varpCache.altEntries.size(-160883699)) {
              OrderedNode node = (OrderedNode) VarpBits.varpCache.altEntries.getAt(index, 1486323097);
              ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = node.getNameChecked((byte) 113);
              ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = node.getPrevNameChecked((byte) 115);
              return 1;
            }
          }
        }

        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        return 1;
      } else if (3623 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3623 is the altEntries counterpart of 3609. It normalises and wraps the popped name the
        // same way, then pushes 1 when containsNameAlt finds it and 0 otherwise.
        String normalized = NameUtil.normalize(ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], -2056722268);
        int[] intStack = ScriptStack.intStack;
        int slot = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
        int result;
        if (VarpBits.varpCache.containsNameAlt(new Username(normalized, PlayerSyncManager.cachedPacket), 1883469094)) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          result = 1;
        } else {
          result = 0;
        }

        intStack[slot] = result;
        return 1;
      } else if (3624 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3624 pops an index and pushes 1 only when the registry entry at that index has a raw
        // name equal to the local player's display name. Every other case pushes 0.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index < ScriptVarEntry.registry.size(-160883699)) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            // equals is called on the entry's name, so the comparison depends on that name's type
            // and its equals method. A plain String display name is compared as given.
            if (ScriptVarEntry.registry.getAt(index, 280060043).getNameRaw(-1295812706).equals(RuneClient.localPlayer.displayName)) {
              if (guard == 1) {
                throw new IllegalStateException();
              }

              ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
              return 1;
            }
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3625 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3625 pushes the registry owner, or an empty string when there is no registry or the
        // owner is null. One string is added in every case.
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (ScriptVarEntry.registry.owner != null) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = ScriptVarEntry.registry.owner;
            return 1;
          }
        }

        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
        return 1;
      } else if (3626 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3626 pops an index and pushes 1 only when the registry entry there reports
        // isCurrentActive. A missing registry, an index not below the size, or a false result all
        // push 0.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index < ScriptVarEntry.registry.size(-160883699)) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            FriendsChatMember2 member = (FriendsChatMember2) ScriptVarEntry.registry.getAt(index, -1701696279);
            if (member.isCurrentActive(-467119897)) {
              ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
              return 1;
            }
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3627 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3627 follows the same pattern as 3626 but tests isNextPending on the entry.
        int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          if (index < ScriptVarEntry.registry.size(-160883699)) {
            if (guard == 1) {
              throw new IllegalStateException();
            }

            FriendsChatMember2 member = (FriendsChatMember2) ScriptVarEntry.registry.getAt(index, 1376899932);
            if (member.isNextPending((byte) 2)) {
              if (guard == 1) {
                throw new IllegalStateException();
              }

              ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
              return 1;
            }
          }
        }

        ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
        return 1;
      } else if (3628 == opcode) {
        // 3628 clears the comparator setting on the entries list and touches neither stack.
        VarpBits.varpCache.entries.clearComparator(2026605500);
        return 1;
      } else if (3629 == opcode) {
        boolean enabled;
        // 3629 to 3638 each pop one int and treat only exactly 1 as true; for example, 2 or -1
        // gives false. Each passes that flag to a new comparator of a different type, installed on
        // the entries list.
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new NameComparator(enabled), 988255824);
        return 1;
      } else if (3630 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new UserComparator(enabled), -1308363573);
        return 1;
      } else if (3631 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // Same 1-means-true rule as the other comparator opcodes, written as a single expression.
        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        VarpBits.varpCache.entries.setComparator(new KeyOrderComparator(enabled), 362774088);
        return 1;
      } else if (3632 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new WeightComparator(enabled), 1189998092);
        return 1;
      } else if (3633 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new KeyedNodeComparator(enabled), 600928007);
        return 1;
      } else if (3634 == opcode) {
        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        VarpBits.varpCache.entries.setComparator(new NodeOrderComparator(enabled), 873117581);
        return 1;
      } else if (3635 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new GroupLoader(enabled), 452571614);
        return 1;
      } else if (3636 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new ReverseComparator(enabled), -408450820);
        return 1;
      } else if (3637 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new RankComparator(enabled), 1683409561);
        return 1;
      } else if (3638 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.entries.setComparator(new WorldOrderComparator(enabled), 576999329);
        return 1;
      } else if (3639 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3639 runs sortBy on the entries list. The comparator opcodes above only install
        // comparators, so a script sees a re-ordered list only after issuing this opcode.
        VarpBits.varpCache.entries.sortBy(972461406);
        return 1;
      } else if (3640 == opcode) {
        // 3640 to 3643 repeat the clear, set and sort steps for the altEntries list. Only the name
        // comparator (3641) and the user comparator (3642) are offered for it.
        VarpBits.varpCache.altEntries.clearComparator(848781062);
        return 1;
      } else if (3641 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.altEntries.setComparator(new NameComparator(enabled), -1198782967);
        return 1;
      } else if (3642 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        VarpBits.varpCache.altEntries.setComparator(new UserComparator(enabled), -596523140);
        return 1;
      } else if (3643 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        VarpBits.varpCache.altEntries.sortBy(-1607845180);
        return 1;
      } else if (3644 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // 3644 to 3655 apply the same clear, set and sort steps to the registry. When there is no
        // registry, each does nothing beyond its pops.
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.clearComparator(2101011033);
        }

        return 1;
      } else if (3645 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        // The flag is popped before the registry null check. The int stack therefore shrinks by
        // one even when no registry exists, keeping the script's stack depth the same on both
        // paths.
        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new NameComparator(enabled), 957637018);
        }

        return 1;
      } else if (3646 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new UserComparator(enabled), 1220416842);
        }

        return 1;
      } else if (3647 == opcode) {
        boolean enabled;
        // The same order holds here and in the registry opcodes below: pop first, then install
        // only if the registry exists.
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new KeyOrderComparator(enabled), -2121114656);
        }

        return 1;
      } else if (3648 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (ScriptVarEntry.registry != null) {
          ScriptVarEntry.registry.setComparator(new WeightComparator(enabled), -2099842661);
        }

        return 1;
      } else if (3649 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        if (ScriptVarEntry.registry != null) {
          ScriptVarEntry.registry.setComparator(new KeyedNodeComparator(enabled), 893533738);
        }

        return 1;
      } else if (3650 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new NodeOrderComparator(enabled), -542542627);
        }

        return 1;
      } else if (3651 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (ScriptVarEntry.registry != null) {
          ScriptVarEntry.registry.setComparator(new GroupLoader(enabled), 1637707533);
        }

        return 1;
      } else if (3652 == opcode) {
        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new ReverseComparator(enabled), -105343886);
        }

        return 1;
      } else if (3653 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new RankComparator(enabled), -946446855);
        }

        return 1;
      } else if (3654 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          ScriptVarEntry.registry.setComparator(new WorldOrderComparator(enabled), -1478205252);
        }

        return 1;
      } else if (3655 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        if (ScriptVarEntry.registry != null) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          // 3655 sorts the registry only when it exists. Without a registry it pops and pushes
          // nothing.
          ScriptVarEntry.registry.sortBy(806592082);
        }

        return 1;
      } else if (3656 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled;
        if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          enabled = true;
        } else {
          enabled = false;
        }

        // 3656 pops a flag and installs a RankComparator on the entries list, with the same
        // 1-means-true rule.
        VarpBits.varpCache.entries.setComparator(new RankComparator(enabled), 1639815110);
        return 1;
      } else if (3657 == opcode) {
        if (guard == 1) {
          throw new IllegalStateException();
        }

        boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
        if (null != ScriptVarEntry.registry) {
          if (guard == 1) {
            throw new IllegalStateException();
          }

          // 3657 pops a flag and installs a RankComparator on the registry when one exists. The
          // pop happens whether or not the registry is present.
          ScriptVarEntry.registry.setComparator(new RankComparator(enabled), 1802310704);
        }

        return 1;
      } else {
        // Any other opcode, including unused numbers such as 3610, returns 2 without popping or
        // pushing, so the stacks are left as they were.
        return 2;
      }
    } catch (RuntimeException e) {
      // Failures from any opcode branch, including guard exceptions and index errors from getAt,
      // are rethrown through wrapException with this method's tag.
      throw Rectangle.wrapException(e, "ku.ao(" + ')');
    }
  }
}
