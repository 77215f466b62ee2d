/*
 * Creates the daemon worker threads for a RestClient, naming each after the client plus a running
 * count from a shared AtomicInteger; the thread group is fixed once in the constructor. The same
 * class also carries three static helpers of other kinds: a script operation that reads arguments
 * from ScriptStack and stores a looked-up value, a level clamp on a packed int, and a progress
 * lookup for the shared loader. Each helper passes any RuntimeException to Rectangle.wrapException
 * and throws the result.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RestThreadFactory implements ThreadFactory {

   final RestClient restClient;
   final ThreadGroup threadGroup;
   /**
    * Starts at 1 and is read with getAndIncrement, so names end in -1, -2 and so on, with no
    * repeats even when threads are made concurrently.
    */
   final AtomicInteger threadCounter;
   static PcmMixer2 sharedMixer;
   static final int MAX_RETRIES = 25;
   static final int BUFFER_SIZE = 24624;
   static final int MIN_LEVEL = 23;
   static final int MAX_LEVEL = 104;

   /**
    * Stack size 0 leaves the size to the JVM default. Daemon status means these threads never keep
    * the JVM alive, and priority 5 is the normal priority.
    */
   public Thread createThread(Runnable runnable) {
      // For example, the first thread is named "<client name>-rest-request-1".
      Thread thread = new Thread(this.threadGroup, runnable, this.restClient.name + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
      thread.setDaemon(true);
      thread.setPriority(5);
      return thread;
   }

   /**
    * Builds exactly the same thread as createThread.
    */
   public Thread createRequestThread(Runnable runnable) {
      Thread thread = new Thread(this.threadGroup, runnable, this.restClient.name + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
      thread.setDaemon(true);
      thread.setPriority(5);
      return thread;
   }

   /**
    * The ThreadFactory entry point; it builds the same thread as createThread but wraps any
    * RuntimeException through Rectangle.wrapException.
    */
   @Override
   public Thread newThread(Runnable runnable) {
      try {
         Thread thread = new Thread(this.threadGroup, runnable, this.restClient.name + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
         thread.setDaemon(true);
         thread.setPriority(5);
         return thread;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "b.newThread(" + ')');
      }
   }

   /**
    * Returns 1 when one of opcodes 3400, 3408 or 3411 ran, and 2 for any other opcode, leaving
    * both stacks untouched; context and flag are not read. Opcodes 3400 and 3411 need a negative
    * guard and otherwise throw IllegalStateException; 3408 checks guard only on the paths that
    * reach a check.
    */
   static int executeScriptOp(int opcode, ScriptContext context, boolean flag, byte guard) {
      try {
         int secondArg;
         Handler handler;
         int firstArg;
         // Opcode 3400 lowers intStackSize and reads two adjacent ints there, the handler id and a
         // key; the string the handler maps that key to is stored in stringStack at the slot given
         // by the raised VarbitDefinition.cachedIndex.
         if(opcode == 3400) {
            if(guard >= 0) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 107381182;
               firstArg = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
               secondArg = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
               handler = ScriptDefinitions.getHandler(firstArg, (byte)109);
               if(handler.valueType != 115) {
               }

               // Linear scan: the first equal key wins, so with duplicate keys the later entries
               // are never reached.
               int index = 0;

               while(true) {
                  if(index < handler.outputCount * -86792711) {
                     if(secondArg != handler.keys[index]) {
                        ++index;
                        continue;
                     }

                     if(guard >= 0) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = handler.stringValues[index];
                     // Nulling handler marks the key as found, which skips the default store
                     // below.
                     handler = null;
                  }

                  // no matching key: push the default value
                  if(null != handler) {
                     if(guard >= 0) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = handler.defaultString;
                  }

                  return 1;
               }
            }
         } else if(3408 == opcode) {
            // Opcode 3408 reads four adjacent ints: a key type, a value type, the handler id and
            // the key. A value type of 115 selects stringStack and any other value selects
            // intStack.
            ScriptStack.intStackSize -= 214762364;
            firstArg = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
            secondArg = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
            int handlerId = ScriptStack.intStack[2 + ScriptStack.intStackSize * 2002811679];
            int key = ScriptStack.intStack[3 + 2002811679 * ScriptStack.intStackSize];
            handler = ScriptDefinitions.getHandler(handlerId, (byte)10);
            // The lookup runs only when both requested types equal the handler's; on any mismatch,
            // control falls through to the empty-value store below.
            if(firstArg == handler.keyType) {
               if(handler.valueType == secondArg) {
                  int keyIndex = 0;

                  while(true) {
                     if(keyIndex < handler.outputCount * -86792711) {
                        if(guard >= 0) {
                           throw new IllegalStateException();
                        }

                        if(key != handler.keys[keyIndex]) {
                           ++keyIndex;
                           continue;
                        }

                        if(guard >= 0) {
                           throw new IllegalStateException();
                        }

                        if(secondArg == 115) {
                           if(guard >= 0) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = handler.stringValues[keyIndex];
                        } else {
                           ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = handler.intValues[keyIndex];
                        }

                        handler = null;
                     }

                     if(handler != null) {
                        if(guard >= 0) {
                           throw new IllegalStateException();
                        }

                        if(115 == secondArg) {
                           if(guard >= 0) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = handler.defaultString;
                        } else {
                           ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 268659087 * handler.defaultInt;
                        }
                     }

                     return 1;
                  }
               }

               if(guard >= 0) {
                  throw new IllegalStateException();
               }
            }

            // type mismatch: push an empty value of the requested type
            if(secondArg == 115) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = EmptyValues.nullString;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
            }

            return 1;
         } else if(3411 == opcode) {
            if(guard >= 0) {
               throw new IllegalStateException();
            } else {
               // Opcode 3411 reads the handler id from intStack and stores handler.size((byte)28)
               // back into intStack.
               handler = ScriptDefinitions.getHandler(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (byte)30);
               ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = handler.size((byte)28);
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "b.as(" + ')');
      }
   }

   /**
    * The thread group is chosen once here: the security manager's group when one is installed,
    * otherwise the constructing thread's group. Every later thread joins that group, whichever
    * thread asks for it.
    */
   RestThreadFactory(RestClient client) {
      this.restClient = client;
      this.threadCounter = new AtomicInteger(1);
      SecurityManager securityManager = System.getSecurityManager();
      this.threadGroup = securityManager != null?securityManager.getThreadGroup():Thread.currentThread().getThreadGroup();
   }

   /**
    * Returns 12345678 for packed -2, and for -1 returns factor itself clamped to 2..126. Any other
    * packed value has its low 7 bits scaled by factor/128 and clamped to 2..126, while bits 7 to
    * 15 are kept and higher bits dropped. Example: packed 4660 (0x1234) with factor 64 has low
    * bits 52, which become 64*52/128 = 26, plus 4608, giving 4634. A negative packed such as -3
    * comes back positive. Guard must be -1688709395 wherever it is checked.
    */
   static final int clampLevel(int packed, int factor, int guard) {
      try {
         if(packed == -2) {
            if(guard != -1688709395) {
               throw new IllegalStateException();
            } else {
               return 12345678;
            }
         } else if(packed == -1) {
            if(guard != -1688709395) {
               throw new IllegalStateException();
            } else if(factor < 2) {
               if(guard != -1688709395) {
                  throw new IllegalStateException();
               } else {
                  factor = 2;
               }
            } else if(factor > 126) {
               if(guard != -1688709395) {
                  throw new IllegalStateException();
               } else {
                  factor = 126;
               }
            }

            return factor;
         } else {
            // scale the low 7 bits and clamp them to 2..126, keeping the upper bits
            int scaled = factor * (packed & 127) / 128;
            if(scaled < 2) {
               if(guard != -1688709395) {
                  throw new IllegalStateException();
               } else {
                  scaled = 2;
               }
            } else if(scaled > 126) {
               scaled = 126;
            }

            return scaled + (packed & '\uff80');
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "b.l(" + ')');
      }
   }

   /**
    * The progress of the group that the file server is sending: 0 unless the shared loader's hash
    * equals the key built from archive and group. Guard must stay above -1490867994 whenever a
    * shared loader exists.
    */
   static int groupProgress(int archive, int group, int guard) {
      try {
         // The int is computed first and then widened. An archive of 32768 or more makes the key
         // negative.
         long key = (archive << 16) + group;
         // With no shared loader, the guard is never checked and the result is 0.
         if(null != EntryRecord.sharedLoader) {
            if(guard <= -1490867994) {
               throw new IllegalStateException();
            }

            if(EntryRecord.sharedLoader.hash == key) {
               // Integer division; adding 1 keeps a matching group's result above 0 when the
               // quotient is 0, so it stays apart from the no-match 0. If the array length equals
               // the loader's type, the division throws ArithmeticException, which the catch
               // wraps.
               return NetCacheQueue.responseBuffer.offset * -1889035587 / (NetCacheQueue.responseBuffer.array.length - EntryRecord.sharedLoader.type) + 1;
            }

            if(guard <= -1490867994) {
               throw new IllegalStateException();
            }
         }

         return 0;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "b.w(" + ')');
      }
   }

}
