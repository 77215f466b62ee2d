/*
 * Implements a group of script operations that exchange values through the shared ScriptStack int
 * stack and a string stack whose size is kept in VarbitDefinition.cachedIndex. processEntry asks
 * FloorOverlayDefinition.loadFileGroup for a group and, only on success, hands
 * FileGroupCache.groups[groupId] to WidgetLayout.layoutChildren. executeOpcode matches a set of
 * opcodes between 6500 and 6527, pops its arguments from the int stack, reads or sets world, param
 * and client state, and pushes results back. Callers push arguments before the call and read
 * results after it; the four world-returning opcodes each push the same record of four ints and
 * two strings, with placeholders when no world is found. Any RuntimeException is rethrown through
 * Rectangle.wrapException with a per-method tag.
 */
package unnamed;

public class ScriptCommands {
   public static final int maxStackDepth = 9;
   static final float frameRate = 325.949F;
   public static final int bufferSize = 256;

   /**
    * Always throws Error, so no instance exists; both methods and all constants are static.
    */
   ScriptCommands() throws Throwable {
      throw new Error();
   }

   /**
    * Does nothing when loadFileGroup returns false, so FileGroupCache.groups[groupId] is read only
    * after that call reports success.
    */
   static final void processEntry(int groupId, byte padding) {
      try {
         if(!FloorOverlayDefinition.loadFileGroup(groupId, -580436036)) {
            return;
         }

         // The loaded group array is the first argument; the same fixed null and false are passed
         // on every call from here.
         WidgetLayout.layoutChildren(FileGroupCache.groups[groupId], null, false, -468512104);
      } catch (RuntimeException e) {
         // Any runtime failure in either call, such as an index error, is rethrown as built by
         // Rectangle.wrapException, tagged with this method's label.
         throw Rectangle.wrapException(e, "jp.kp(" + ')');
      }
   }

   // Runs one script opcode; returns 1 when handled, 2 when the opcode is not one of these.
   // Stack sizes are kept encoded, so every push/pop goes through the fixed multipliers.
   static int executeOpcode(int opcode, ScriptContext script, boolean alternate, int checkValue) {
      // The stacks are shared statics updated in place, so a branch that throws after some pushes
      // or pops leaves those changes behind.
      try {
         // firstArg and secondArg hold popped ints; in 6506 secondArg also serves as the scan
         // index.
         int firstArg;
         int secondArg;
         // Set by the world-returning opcodes; null selects the placeholder record.
         World world;
         if(6500 == opcode) {
            // Any checkValue other than 1725035078 throws IllegalStateException here before either
            // stack is touched; the same test guards most branches.
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // Push pattern: adding 53690591 raises the decoded size by one, and the value is
               // stored at the new decoded size minus one, the new top. Pushes 1 when
               // ModelTextures.isLoaded is true, else 0.
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = ModelTextures.isLoaded(53690591)?1:0;
               return 1;
            }
         } else if(6501 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6501 pops nothing; IntPairEntry.resetAndLoad supplies the world, or null.
               world = IntPairEntry.resetAndLoad((byte)84);
               if(world != null) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  // Record order is id, properties, host, location, population, activity, with
                  // ints and strings interleaved, so the record adds four ints and two strings;
                  // each int field is decoded through its own multiplier before the push.
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.id * 256284629;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.properties * -854169725;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.host;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1899325135 * world.location;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.population * -1224237209;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.activity;
               } else {
                  // Placeholders keep the record shape: -1 for id, 0 for the other three ints and
                  // empty strings, so stack depths match the found case.
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
               }

               return 1;
            }
         } else if(6502 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6502 builds the same record as 6501, but the world comes from
               // NetCacheQueue.popScript.
               world = NetCacheQueue.popScript(807405643);
               if(world != null) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 256284629 * world.id;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -854169725 * world.properties;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.host;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1899325135 * world.location;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.population * -1224237209;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.activity;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
               }

               return 1;
            }
         } else if(opcode == 6506) {
            // 6506 pops a world id, then scans World.entries from index 0 for the first entry
            // whose decoded id equals it; if ids repeat, the lowest index wins. Example: with the
            // id at index 2, the loop breaks at secondArg 2 and that entry is pushed.
            firstArg = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
            world = null;

            // The bound is World.count decoded; with zero worlds the body never runs, so no
            // checkValue test happens and placeholders are pushed.
            for(secondArg = 0; secondArg < 2103690427 * World.count; ++secondArg) {
               if(checkValue != 1725035078) {
                  throw new IllegalStateException();
               }

               if(World.entries[secondArg].id * 256284629 == firstArg) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  world = World.entries[secondArg];
                  break;
               }
            }

            // An unmatched id pushes the placeholder record, so the pushed id reads -1.
            if(world != null) {
               if(checkValue != 1725035078) {
                  throw new IllegalStateException();
               }

               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 256284629 * world.id;
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -854169725 * world.properties;
               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.host;
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.location * 1899325135;
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.population * -1224237209;
               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.activity;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
            }

            return 1;
         } else if(6507 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6507 pops four ints in one step: 214762364 is four times 53690591, so the decoded
               // size drops by four and the arguments are read upward from the new size. Example:
               // a decoded size of 10 becomes 6, and slots 6, 7, 8 and 9 are read.
               ScriptStack.intStackSize -= 214762364;
               firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
               // The second and fourth values mean true only when exactly 1; 0, 2 or -1 all give
               // false.
               boolean firstFlag = 1 == ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
               secondArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2];
               boolean secondFlagValue;
               if(1 == ScriptStack.intStack[3 + ScriptStack.intStackSize * 2002811679]) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  secondFlagValue = true;
               } else {
                  secondFlagValue = false;
               }

               boolean secondFlag = secondFlagValue;
               // Nothing is pushed back; Record.scanAll receives the four values in stack order.
               Record.scanAll(firstArg, firstFlag, secondArg, secondFlag, 897607215);
               return 1;
            }
         } else if(opcode == 6511) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6511 pops an index into World.entries, not an id. The range check against the
               // decoded World.count sends negative or too-large indexes to the placeholder record
               // instead of the array; with 3 worlds, index 3 gets placeholders.
               firstArg = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
               if(firstArg >= 0 && firstArg < World.count * 2103690427) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  world = World.entries[firstArg];
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = world.id * 256284629;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -854169725 * world.properties;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.host;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1899325135 * world.location;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1224237209 * world.population;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = world.activity;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
               }

               return 1;
            }
         } else if(opcode == 6512) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               boolean enabled;
               // 6512 pops one int; exactly 1 turns client.lowPriorityOptions on, any other value
               // turns it off. Nothing is pushed.
               if(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  enabled = true;
               } else {
                  enabled = false;
               }

               client.lowPriorityOptions = enabled;
               return 1;
            }
         } else if(opcode == 6513) {
            // 6513 pops two ints at once, 107381182 being twice 53690591: the lower slot, pushed
            // first, is the id for EmptyMarker.forId and the upper slot is the param id. This
            // branch has no top-level checkValue test.
            ScriptStack.intStackSize -= 107381182;
            firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
            secondArg = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
            // A null param from getParam raises NullPointerException, which the catch below wraps.
            ParamDefinition param = ParamDefinition.getParam(secondArg);
            // The param kind picks the result stack: a string param pushes one string, otherwise
            // one int. The param's default, decoded for ints, is handed to the lookup along with
            // the param id, so two ints go in and one value comes out.
            if(param.isStringKind((byte)-64)) {
               if(checkValue != 1725035078) {
                  throw new IllegalStateException();
               }

               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = EmptyMarker.forId(firstArg, (byte)32).getStringParam(secondArg, param.defaultStr, (byte)-55);
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = EmptyMarker.forId(firstArg, (byte)32).getIntParam(secondArg, param.defaultInt * -1498987333, (byte)30);
            }

            return 1;
         } else if(opcode == 6514) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6514 repeats the 6513 pattern with the object from ScriptDefinitions.lookup, this
               // time behind the checkValue test.
               ScriptStack.intStackSize -= 107381182;
               firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
               secondArg = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
               ParamDefinition param = ParamDefinition.getParam(secondArg);
               if(param.isStringKind((byte)-80)) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = ScriptDefinitions.lookup(firstArg, 1833190505).getStringParam(secondArg, param.defaultStr, (byte)4);
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = ScriptDefinitions.lookup(firstArg, 994441670).getIntParam(secondArg, param.defaultInt * -1498987333, -2129761966);
               }

               return 1;
            }
         } else if(opcode == 6515) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // Same two-pop, one-push pattern, sourcing the object from
               // KeyOrderComparator.loadDefinition.
               ScriptStack.intStackSize -= 107381182;
               firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
               secondArg = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
               ParamDefinition param = ParamDefinition.getParam(secondArg);
               if(param.isStringKind((byte)-38)) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = KeyOrderComparator.loadDefinition(firstArg, 1908072875).getStringParam(secondArg, param.defaultStr, 1913923430);
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = KeyOrderComparator.loadDefinition(firstArg, 1209944746).getIntParam(secondArg, -1498987333 * param.defaultInt, (byte)100);
               }

               return 1;
            }
         } else if(6516 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // Same pattern again, with StructLoader.loadStructComposition as the source.
               ScriptStack.intStackSize -= 107381182;
               firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
               secondArg = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
               ParamDefinition param = ParamDefinition.getParam(secondArg);
               if(param.isStringKind((byte)-18)) {
                  if(checkValue != 1725035078) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = StructLoader.loadStructComposition(firstArg, (byte)53).getStringParam(secondArg, param.defaultStr, -1994988484);
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = StructLoader.loadStructComposition(firstArg, (byte)112).getIntParam(secondArg, param.defaultInt * -1498987333, (byte)24);
               }

               return 1;
            }
         } else if(opcode == 6518) {
            // 6518 pushes 1 when client.onMobile is true, else 0, without a checkValue test.
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.onMobile?1:0;
            return 1;
         } else if(opcode == 6519) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // Pushes client.clientType decoded through its multiplier.
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.clientType * -942178573;
               return 1;
            }
         } else if(6520 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6520 changes no stack and only reports the opcode as handled.
               return 1;
            }
         } else if(6521 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6521 likewise has no stack effect.
               return 1;
            }
         } else if(6522 == opcode) {
            // 6522 discards the top string and the top int without reading them and has no
            // checkValue test; 6523 does the same behind one.
            VarbitDefinition.cachedIndex -= 1053593547;
            ScriptStack.intStackSize -= 53690591;
            return 1;
         } else if(6523 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               VarbitDefinition.cachedIndex -= 1053593547;
               ScriptStack.intStackSize -= 53690591;
               return 1;
            }
         } else if(opcode == 6524) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6524 pushes a constant -1.
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -1;
               return 1;
            }
         } else if(opcode == 6525) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6525 and 6526 each push a constant 1.
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
               return 1;
            }
         } else if(opcode == 6526) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
               return 1;
            }
         } else if(6527 == opcode) {
            if(checkValue != 1725035078) {
               throw new IllegalStateException();
            } else {
               // 6527 pushes client.platformId decoded through its multiplier.
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -607785167 * client.platformId;
               return 1;
            }
         } else {
            // Any opcode not matched above leaves both stacks untouched.
            return 2;
         }
      } catch (RuntimeException e) {
         // Catches every RuntimeException from the branches, including the IllegalStateException
         // of a failed checkValue test and index errors from overflowing or underflowing stacks,
         // and rethrows what Rectangle.wrapException builds with this method's tag.
         throw Rectangle.wrapException(e, "jp.ax(" + ')');
      }
   }
}
