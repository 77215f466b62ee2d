/*
 * Pairs a Callable with static helpers. The Callable runs the mapper's transformFourth over a
 * buffer fixed at construction. The helpers write varbit fields into the shared
 * VarpBits.varpValues array, rotate coordinates by quarter turns and route cheat text through the
 * event bus. Others look up message entries, push widget geometry onto the script int stack and
 * test menu opcodes.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.CheatEntered;

import java.util.concurrent.Callable;

import net.runelite.rs.api.RSClient;

public class SettingsTask implements Callable {

   public static final int TYPE_A = 3;

   public static final int TYPE_B = 1;

   static final int TYPE_C = 11;


   static EvictingHashTable modelCache;

   final AsyncLoader owner;

   final ByteBuffer2 buffer;

   final BufferMapper mapper;


   // Writes a value into the bit range of its backing varp, falling back to 0 when it does not fit
   public static void setVarbit(final int id, int value, final byte check) {
      try {
         // A cache miss reads data with getFile(14, id) and caches the new definition even when no
         // data came back, so later lookups reuse that undecoded default; with data present, a
         // check of 0 throws before decoding.
         final VarbitDefinition cached = (VarbitDefinition)VarbitDefinition.cache.get(id);
         VarbitDefinition definition;
         if (cached != null) {
            definition = cached;
         } else {
            final byte[] data = VarbitDefinition.archive.getFile(14, id, (byte)81);
            final VarbitDefinition loaded = new VarbitDefinition();
            if (data != null) {
               if (check == 0) {
                  throw new IllegalStateException();
               }
               loaded.decodeLoop(new ByteBuffer2(data), (short)-29072);
            }
            VarbitDefinition.cache.put(loaded, id);
            definition = loaded;
         }

         // The definition's index and bit fields are multiplied by constants here to give the
         // values used below.
         final int varpIndex = definition.index * 1459980671;
         final int lowBit = 225583661 * definition.leastBit;
         final int highBit = -639426979 * definition.mostBit;
         // The mask is chosen by the field's width, highBit - lowBit; for bits 4 to 7 that is
         // entry 3.
         int mask = VarpBits.BIT_MASKS[highBit - lowBit];
         // Negative values, and values above the mask, are stored as 0 rather than truncated; with
         // check 0 an over-large value throws instead.
         if (value >= 0) {
            if (value > mask) {
               if (check == 0) {
                  throw new IllegalStateException();
               }
               value = 0;
            }
         } else {
            value = 0;
         }

         mask <<= lowBit;
         // Clears the field in the varp, then ORs in the shifted value limited to the field,
         // leaving all other bits as they were; with lowBit 4, value 5 lands as 5 << 4 = 80.
         VarpBits.varpValues[varpIndex] = VarpBits.varpValues[varpIndex] & ~mask | value << lowBit & mask;
         // The client is told the varp index, not the varbit id.
         client.settingsChanged(varpIndex);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.p(").append(')').toString());
      }
   }


   @Override
   public Object call() {
      try {
         return mapper.transformFourth(buffer);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.call(").append(')').toString());
      }
   }


   /**
    * Does the same work as call, but exceptions leave unwrapped.
    */
   public Object getResult() {
      return mapper.transformFourth(buffer);
   }


   SettingsTask(final AsyncLoader owner, final ByteBuffer2 buffer, final BufferMapper mapper) {
      this.owner = owner;
      this.buffer = buffer;
      this.mapper = mapper;
   }

   public static int rotateCoord(final int x, final int y, final int rotation, final int check) {
      try {
         // Only the low two bits of rotation count, so 5 acts like 1. Turns 0 to 3 return x, y, 7
         // - x and 7 - y; x 2 with rotation 2 gives 5.
         final int turns = rotation & 3;
         if (0 == turns) {
            if (check != -219512731) {
               throw new IllegalStateException();
            }
            return x;
         } else if (1 == turns) {
            if (check != -219512731) {
               throw new IllegalStateException();
            }
            return y;
         } else if (2 == turns) {
            return 7 - x;
         } else {
            return 7 - y;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.c(").append(')').toString());
      }
   }

   static ArchiveRefAlt lookupEntry(int group, final int file, final byte check) {
      try {
         final PacketType holder = (PacketType)MessageCache.messageMap.get(group);
         final ArchiveRefAlt entry = holder.getEntry(file, -2032102999);
         return entry;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.f(").append(')').toString());
      }
   }

   static final void postCheat(String cheat, final int check) {
      CheatEntered entered = new CheatEntered(cheat);
      ((RSClient)ReferenceList.gameClient).getCallbacks().post(Events.CHEAT_ENTERED, entered);
      // The client's own cheat handling runs only when no event subscriber marked the CheatEntered
      // event consumed.
      if (!entered.getConsumed()) {
         client.copy$doCheat(cheat, -957000391);
      }
   }

   /**
    * Opcodes 1500 to 1505 push the chosen component's x, y, width, height, hidden flag (1 or 0) or
    * parentId onto the int stack and return 1; any other opcode pushes nothing and returns 2.
    */
   static int runStatOp(int opcode, ScriptContext script, boolean useShared, int check) {
      try {
         Widget2 component;
         // useShared selects TextureManager.sharedLoader, otherwise MenuAction2.activeComponent; a
         // check of -1024468026 throws here and in each matched opcode branch.
         if (useShared) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            component = TextureManager.sharedLoader;
         } else {
            component = MenuAction2.activeComponent;
         }

         if (1500 == opcode) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            // The size is bumped and read back through its multiplier in one expression, and the
            // minus 1 writes into the slot just below the new size.
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.x * 1848689675;
            return 1;
         } else if (opcode == 1501) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.y * -1870214605;
            return 1;
         } else if (1502 == opcode) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.width * 1859270101;
            return 1;
         } else if (1503 == opcode) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.height * -1842398077;
            return 1;
         } else if (1504 == opcode) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.hidden ? 1 : 0;
            return 1;
         } else if (1505 == opcode) {
            if (check == -1024468026) {
               throw new IllegalStateException();
            }
            ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = component.parentId * -907421573;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.h(").append(')').toString());
      }
   }

   /**
    * A negative index gives false; otherwise opcodes of 2000 or more drop by 2000 before the test,
    * so both 1007 and 3007 return true. Check values of -2074811560 or more throw on the
    * negative-index and 2000-offset paths.
    */
   static final boolean isSpecialOp(int index, final int check) {
      try {
         if (index < 0) {
            if (check >= -2074811560) {
               throw new IllegalStateException();
            }
            return false;
         } else {
            int opcode = client.menuOpcodes[index];
            if (opcode >= 2000) {
               if (check >= -2074811560) {
                  throw new IllegalStateException();
               }
               opcode -= 2000;
            }

            if (opcode == 1007) {
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("p.io(").append(')').toString());
      }
   }

	static ClippedFont p12Font;

	static ClippedFont b12Font;
}
