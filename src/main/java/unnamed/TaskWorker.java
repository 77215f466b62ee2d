/*
 * Runs a FIFO queue of TaskNode requests on one background daemon thread that the constructor
 * starts. A caller queues a socket connection, a thread start or a URL stream, gets the node back
 * at once, and later reads its state (1 after success, 2 after failure) and its result. The queue
 * is a singly linked list in head and tail, guarded by the instance monitor. The enqueue methods
 * append and notify, while run and the processQueue variants take from the head and do the slow
 * work outside the lock. shutdown, close and stop set stopping, wake the worker and join it. The
 * class also holds unrelated static helpers for parsing, path search, scene edits, widget menus
 * and global resets; most take a check argument that throws or returns early when it lacks the
 * expected value.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import net.runelite.rs.api.RSTaskHandler;

public class TaskWorker implements Runnable, RSTaskHandler {
   /**
    * Set by the constructor from the java.version system property. It keeps "1.6" only if reading
    * the property throws; an absent property gives null, which replaces the default.
    */
   public static String javaVersion;
   static int sharedCounter;
   /**
    * Set by the constructor from the java.vendor system property. It keeps "Unknown" only if
    * reading the property throws; an absent property gives null.
    */
   public static String javaVendor;
   static int sharedValue;
   // Camera position in scene units, stored multiplied: x read * -1847541183, y read * -541999579.
   static int cameraX;
   static int cameraY;
   // The secure (443 or 50000+) port of the chosen world, stored multiplied (* 1714697243).
   static int taskCount;
   /**
    * Written under the instance lock by shutdown, shutdownChecked, close and stop. The worker
    * loops check it before each dequeue, so once it is true, nodes still in the queue are never
    * run and their state is never set.
    */
   boolean stopping;
   /**
    * First pending node; the worker takes from here. tail points at the last node so enqueue can
    * append without walking the list. The two are null together when the queue is empty, and each
    * consumer resets tail when it removes the last node.
    */
   TaskNode head;
   TaskNode tail;
   /**
    * Daemon thread created and started by the constructor, running run(); the stop methods join on
    * it.
    */
   Thread thread;

   /**
    * Sets stopping under the lock and uses notifyAll so that a worker blocked in wait() wakes and
    * sees the flag. Only then does it join the thread. If the worker is in the middle of a slow
    * task, such as a socket connect, the join waits for that task to finish, because the flag is
    * only read between tasks.
    */
   public final void shutdown() {
      synchronized(this) {
         this.stopping = true;
         this.notifyAll();
      }

      try {
         // An interrupt during join is swallowed, so this method can return while the worker is
         // still running.
         this.thread.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   /**
    * Same stop sequence as shutdown, with runtime failures rethrown through Rectangle.wrapException.
    */
   public final void shutdownChecked(int unused) {
      try {
         synchronized(this) {
            this.stopping = true;
            this.notifyAll();
         }

         try {
            this.thread.join();
         } catch (InterruptedException ignored) {
            ;
         }

      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.c(" + ')');
      }
   }

   /**
    * The unsigned shift drops the low four bits and fills from the left with zeros, so negative
    * inputs also give a non-negative value before masking. For example, 0x1234 >>> 4 gives 0x123,
    * which is then ANDed with the product read from HashUtil. The second argument is ignored.
    */
   public static int hashIndex(int value, int unused) {
      try {
         return value >>> 4 & HashUtil.HASH_MULT_B * 1721586977;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.p(" + ')');
      }
   }

   /**
    * Queues a type 1 task whose payload is the host name and whose priority field carries the
    * port. The worker later resolves the host and stores the connected Socket in result. The
    * caller keeps the returned node and polls state: it reads 1 once result is set and 2 if the
    * lookup or connect threw.
    */
   public final TaskNode requestHost(String host, int port) {
      return this.enqueueTask(1, port, 0, host, -2001527154);
   }

   /**
    * Same socket request as requestHost, with runtime failures rethrown through Rectangle.wrapException.
    */
   public final TaskNode requestSocketChecked(String host, int port, byte unused) {
      try {
         return this.enqueueTask(1, port, 0, host, -2136922149);
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.f(" + ')');
      }
   }

   /**
    * Queues a type 2 task. The worker starts the Runnable on a new daemon thread and stores that
    * Thread in result. priority is applied only after the thread has started. A value outside
    * Thread.MIN_PRIORITY..MAX_PRIORITY makes setPriority throw, which marks the node 2 even though
    * the thread is already running.
    */
   public final TaskNode requestThread(Runnable runnable, int priority, int unused) {
      try {
         return this.enqueueTask(2, priority, 0, runnable, -721329580);
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.n(" + ')');
      }
   }

   /**
    * Replaces what sits on one layer of one tile: layer 0 wall, 1 wall decoration, 2 object, 3
    * floor decoration. It first removes the existing scene entry and its collision, then places
    * newId through LocationUtil.addLocation when newId is 0 or more. Coordinates outside 1..102 do
    * nothing. check must equal -1637204954; any other value ends the call at the first guard
    * reached, some by throwing IllegalStateException and some by returning silently.
    */
   static final void updateTileLocation(int plane, int layer, int x, int y, int newId, int newRotation, int newType, int check) {
      try {
         if(x >= 1) {
            if(check != -1637204954) {
               throw new IllegalStateException();
            }

            if(y >= 1) {
               if(check != -1637204954) {
                  throw new IllegalStateException();
               }

               // Together with the two checks above, this keeps x and y in 1..102. Tiles on the
               // outer border of the 104-wide scene are left untouched.
               if(x <= 102 && y <= 102) {
                  if(check != -1637204954) {
                     throw new IllegalStateException();
                  }

                  // When currentPlaneOnly is set, only edits on the plane stored in
                  // RuntimeGlobals.plane go ahead; edits on other planes return without any
                  // change.
                  if(client.currentPlaneOnly) {
                     if(check != -1637204954) {
                        return;
                     }

                     if(-1028329921 * RuntimeGlobals.plane != plane) {
                        return;
                     }
                  }

                  // tag stays 0 when the chosen layer holds nothing or when layer is outside 0..3.
                  // In that case the removal block is skipped and only the placement of newId can
                  // happen.
                  long tag = 0L;
                  int unusedId = -1;
                  int unusedType = 0;
                  int unusedRotation = 0;
                  if(layer == 0) {
                     if(check != -1637204954) {
                        throw new IllegalStateException();
                     }

                     tag = client.scene.getWallTag(plane, x, y);
                  }

                  if(layer == 1) {
                     if(check != -1637204954) {
                        throw new IllegalStateException();
                     }

                     tag = client.scene.getWallDecorationTag(plane, x, y);
                  }

                  if(2 == layer) {
                     if(check != -1637204954) {
                        throw new IllegalStateException();
                     }

                     tag = client.scene.getObjectTag(plane, x, y);
                  }

                  if(layer == 3) {
                     if(check != -1637204954) {
                        return;
                     }

                     tag = client.scene.getFloorDecorationTag(plane, x, y);
                  }

                  if(tag != 0L) {
                     if(check != -1637204954) {
                        return;
                     }

                     // The object's config packs its shape and facing. The low five bits give the
                     // type and bits 6 and 7 give the rotation. For example, config 74 gives type
                     // 74 & 31 = 10 and rotation (74 >> 6) & 3 = 1.
                     int config = client.scene.getObjectConfig(plane, x, y, tag);
                     int objectId = ViewportPicker.getPayload(tag);
                     int objectType = config & 31;
                     int rotation = config >> 6 & 3;
                     if(0 == layer) {
                        if(check != -1637204954) {
                           return;
                        }

                        client.scene.removeWall(plane, x, y);
                        // The wall's definition decides whether collision is touched: a zero
                        // interactType means the wall never blocked movement, so only the scene
                        // entry is removed.
                        TileInfo info = ScriptDefinitions.lookup(objectId, 1257454611);
                        if(0 != 1229428017 * info.interactType) {
                           if(check != -1637204954) {
                              throw new IllegalStateException();
                           }

                           client.collisionMaps[plane].removeWall(x, y, objectType, rotation, info.blocksProjectile, (byte)59);
                        }
                     }

                     if(1 == layer) {
                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        client.scene.removeWallDecoration(plane, x, y);
                     }

                     if(2 == layer) {
                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        client.scene.removeObject(plane, x, y);
                        TileInfo info = ScriptDefinitions.lookup(objectId, -338074180);
                        // For layer 2, the object's footprint from sizeX and sizeY must stay
                        // within 103 in both axes before collision is cleared. Both sizes are
                        // tested against both x and y. Returning here leaves the scene entry
                        // removed but its collision in place, and it also skips placing newId.
                        if(-328560549 * info.sizeX + x > 103) {
                           return;
                        }

                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        if(-328560549 * info.sizeX + y > 103) {
                           return;
                        }

                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        if(x + 1812856521 * info.sizeY > 103) {
                           return;
                        }

                        if(check != -1637204954) {
                           return;
                        }

                        if(info.sizeY * 1812856521 + y > 103) {
                           if(check != -1637204954) {
                              throw new IllegalStateException();
                           }

                           return;
                        }

                        if(0 != info.interactType * 1229428017) {
                           client.collisionMaps[plane].removeArea(x, y, info.sizeX * -328560549, info.sizeY * 1812856521, rotation, info.blocksProjectile, (byte)18);
                        }
                     }

                     // Floor decorations clear collision only when their interactType decodes to
                     // exactly 1; for any other value only the scene entry goes.
                     if(3 == layer) {
                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        client.scene.removeFloorDecoration(plane, x, y);
                        if(1 == 1229428017 * ScriptDefinitions.lookup(objectId, 1648002465).interactType) {
                           if(check != -1637204954) {
                              throw new IllegalStateException();
                           }

                           client.collisionMaps[plane].clearSolid(x, y, -1159863170);
                        }
                     }
                  }

                  // A negative newId makes the call a pure removal.
                  if(newId >= 0) {
                     if(check != -1637204954) {
                        throw new IllegalStateException();
                     }

                     // Collision and the logical plane stay plane, while the drawing plane can
                     // move one level up. The bump is limited to planes 0 to 2 so that renderPlane
                     // never passes 3.
                     int renderPlane = plane;
                     if(renderPlane < 3) {
                        if(check != -1637204954) {
                           throw new IllegalStateException();
                        }

                        // tiles flagged with 2 on plane 1 are drawn one level up
                        if((RuntimeGlobals.tileFlags[1][x][y] & 2) == 2) {
                           if(check != -1637204954) {
                              throw new IllegalStateException();
                           }

                           ++renderPlane;
                        }
                     }

                     // The new object is written into the same scene and into the collision map of
                     // the logical plane, not the bumped render plane.
                     LocationUtil.addLocation(plane, renderPlane, x, y, newId, newRotation, newType, client.scene, client.collisionMaps[plane], (byte)113);
                  }
               }
            }
         }

      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.ip(" + ')');
      }
   }

   /**
    * The queue and stopping are set before start(). Thread.start makes these writes visible to the
    * new thread, so run() sees an empty, running queue.
    */
   public TaskWorker() {
      this.head = null;
      this.tail = null;
      this.stopping = false;
      javaVendor = "Unknown";
      javaVersion = "1.6";

      // Each property read can throw, for example a SecurityException under a restrictive policy.
      // The defaults assigned above then stay for whichever read failed.
      try {
         javaVendor = System.getProperty("java.vendor");
         javaVersion = System.getProperty("java.version");
      } catch (Exception ignored) {
         ;
      }

      this.stopping = false;
      // Daemon status lets the JVM exit while the worker is still waiting. Priority 10 is
      // Thread.MAX_PRIORITY, so the worker is favoured for the blocking connects it performs.
      this.thread = new Thread(this);
      this.thread.setPriority(10);
      this.thread.setDaemon(true);
      this.thread.start();
   }

   /**
    * Consumer loop identical in flow to run(), minus the wrapper that rethrows runtime failures.
    * It blocks until a node is queued or stopping is set, takes the head under the lock, then
    * executes the node outside the lock. Holding the lock during a slow DNS lookup or connect
    * would otherwise stall every enqueue. It returns only when stopping is seen.
    */
   public final void processQueue() {
      while(true) {
         TaskNode task;
         synchronized(this) {
            while(true) {
               // stopping is tested before the head on every pass, including after each wake-up,
               // so a stop request wins over any queued nodes.
               if(this.stopping) {
                  return;
               }

               if(null != this.head) {
                  task = this.head;
                  this.head = this.head.next;
                  // Clearing tail when the last node leaves keeps the invariant that enqueue
                  // relies on: a null tail means an empty list, and the next append becomes head
                  // too.
                  if(null == this.head) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  // wait() releases the monitor so enqueue can run. The surrounding loop re-tests
                  // both conditions, which also covers spurious wake-ups and the swallowed
                  // interrupt.
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            // 1 opens a socket, 2 starts a thread, 4 opens a URL stream
            int type = task.depth * -347797403;
            if(1 == type) {
               // The payload must be a String host name and priority carries the port. An unknown
               // host, a refused connection or a payload of the wrong type all end in the catch
               // below with state 2.
               task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
            } else if(type == 2) {
               Thread worker = new Thread((Runnable)task.payload);
               // setDaemon has to come before start(), because Thread.setDaemon throws
               // IllegalThreadStateException on a thread that is already running.
               worker.setDaemon(true);
               worker.start();
               worker.setPriority(task.priority);
               task.result = worker;
            } else if(type == 4) {
               // The URL connection is opened here, on the worker. The caller receives only the
               // resulting stream through result.
               task.result = new DataInputStream(((URL)task.payload).openStream());
            }

            // result is assigned before state becomes 1, so a caller that sees 1 finds the value
            // already written on this thread. A type other than 1, 2 or 4 does nothing and is
            // still marked 1 with no result.
            task.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            // Any failure marks the node 2 and the loop continues with the next node, so one bad
            // request does not stop the queue.
            task.state = 2;
         }
      }
   }

   /**
    * Same consumer loop as processQueue. Only the constant that turns task.depth into a type
    * differs. It returns only once stopping is set.
    */
   public final void processQueueB() {
      while(true) {
         TaskNode task;
         synchronized(this) {
            while(true) {
               if(this.stopping) {
                  return;
               }

               if(null != this.head) {
                  task = this.head;
                  this.head = this.head.next;
                  if(null == this.head) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = task.depth * -822445223;
            if(1 == type) {
               task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
            } else if(type == 2) {
               Thread worker = new Thread((Runnable)task.payload);
               worker.setDaemon(true);
               worker.start();
               worker.setPriority(task.priority);
               task.result = worker;
            } else if(type == 4) {
               task.result = new DataInputStream(((URL)task.payload).openStream());
            }

            task.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            task.state = 2;
         }
      }
   }

   /**
    * Same stop sequence as shutdown: set the flag, wake the worker with notifyAll, then join it,
    * with an interrupt during join swallowed.
    */
   public final void close() {
      synchronized(this) {
         this.stopping = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   /**
    * Body of the thread the constructor starts; it is the main consumer of the queue. The dequeue
    * and execution follow processQueue.
    */
   public final void run() {
      try {
         while(true) {
            TaskNode task;
            synchronized(this) {
               while(true) {
                  if(this.stopping) {
                     return;
                  }

                  if(null != this.head) {
                     task = this.head;
                     this.head = this.head.next;
                     if(null == this.head) {
                        this.tail = null;
                     }
                     break;
                  }

                  try {
                     this.wait();
                  } catch (InterruptedException ignored) {
                     ;
                  }
               }
            }

            // Socket, thread and URL tasks run here outside the lock, so callers can keep
            // enqueueing while a slow connect blocks this thread.
            try {
               int type = task.depth * -822445223;
               if(1 == type) {
                  task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
               } else if(type == 2) {
                  Thread worker = new Thread((Runnable)task.payload);
                  worker.setDaemon(true);
                  worker.start();
                  worker.setPriority(task.priority);
                  task.result = worker;
               } else if(type == 4) {
                  task.result = new DataInputStream(((URL)task.payload).openStream());
               }

               task.state = 1;
            } catch (ThreadDeath death) {
               throw death;
            } catch (Throwable error) {
               // A failed task is marked 2 and the loop keeps serving later nodes.
               task.state = 2;
            }
         }
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.run(" + ')');
      }
   }

   /**
    * Reports whether text is a valid int in the given radix; the parsed value itself is discarded.
    * A radix outside 2..36 throws IllegalArgumentException, rethrown through Rectangle.wrapException. A
    * sign is accepted only as the first character: '-' always, '+' only when allowPlus. Empty text
    * or a lone sign gives false, since no digit was read. Any check other than 1756871869 throws.
    */
   static boolean parseRadix(CharSequence text, int radix, boolean allowPlus, int check) {
      try {
         if(radix >= 2) {
            if(radix <= 36) {
               boolean negative = false;
               boolean hasDigits = false;
               int value = 0;
               int length = text.length();

               for(int index = 0; index < length; ++index) {
                  if(check != 1756871869) {
                     throw new IllegalStateException();
                  }

                  // Each character is handled as its UTF-16 code: 45 is '-', 43 is '+', 48..57 are
                  // '0'..'9', 65..90 are 'A'..'Z' and 97..122 are 'a'..'z'.
                  int digit = text.charAt(index);
                  if(0 == index) {
                     if(check != 1756871869) {
                        throw new IllegalStateException();
                     }

                     // A '-' is taken as a sign only at index 0. Anywhere else its code 45 falls
                     // below 48 and 65, so it reaches the digit < 97 test and returns false.
                     if(digit == 45) {
                        if(check != 1756871869) {
                           throw new IllegalStateException();
                        }

                        negative = true;
                        continue;
                     }

                     // A '+' at index 0 without allowPlus falls through to the digit conversion,
                     // where code 43 is rejected as a non-digit.
                     if(43 == digit && allowPlus) {
                        if(check != 1756871869) {
                           throw new IllegalStateException();
                        }

                        continue;
                     }
                  }

                  // Maps '0'..'9' to 0..9, and both 'A'..'Z' (code minus 55) and 'a'..'z' (code
                  // minus 87) to 10..35, so letter case does not matter. For example, 'F' gives 70
                  // - 55 = 15 and 'f' gives 102 - 87 = 15. Codes 58..64 and 91..96 lie between the
                  // ranges and return false.
                  convert: {
                     if(digit < 48 || digit > 57) {
                        if(digit >= 65) {
                           if(check != 1756871869) {
                              throw new IllegalStateException();
                           }

                           if(digit <= 90) {
                              if(check != 1756871869) {
                                 throw new IllegalStateException();
                              }

                              digit -= 55;
                              break convert;
                           }
                        }

                        if(digit < 97) {
                           return false;
                        }

                        if(check != 1756871869) {
                           throw new IllegalStateException();
                        }

                        if(digit > 122) {
                           return false;
                        }

                        if(check != 1756871869) {
                           throw new IllegalStateException();
                        }

                        digit -= 87;
                     } else {
                        digit -= 48;
                     }
                  }

                  // A digit that is valid in general but too large for this radix fails. For
                  // example, '8' in radix 8 gives 8 >= 8, and 'g' (16) in radix 16 fails too.
                  if(digit >= radix) {
                     if(check != 1756871869) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }

                  // Negative numbers are built by adding negated digits. Because of this,
                  // "-2147483648" reaches Integer.MIN_VALUE without overflowing, which a positive
                  // build would not manage.
                  if(negative) {
                     if(check != 1756871869) {
                        throw new IllegalStateException();
                     }

                     digit = -digit;
                  }

                  // A wrapped product no longer divides back to the old value. For example, in
                  // radix 10 with value 214748364 and digit 8, next wraps to -2147483648, and
                  // -2147483648 / 10 = -214748364, which differs from value, so the method returns
                  // false.
                  int next = value * radix + digit;
                  // overflow check
                  if(next / radix != value) {
                     if(check != 1756871869) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }

                  value = next;
                  hasDigits = true;
               }

               return hasDigits;
            }

            if(check != 1756871869) {
               throw new IllegalStateException();
            }
         }

         // Reached only when radix is below 2 or above 36. The message is the radix itself.
         throw new IllegalArgumentException("" + radix);
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.f(" + ')');
      }
   }

   /**
    * Builds a node, stores the type multiplied by a constant in depth, and appends it under the
    * lock. The node is returned at once; the caller polls its state and result later. The unused
    * parameter is ignored.
    */
   final TaskNode enqueue(int type, int priority, int unused, Object payload) {
      TaskNode task = new TaskNode();
      task.depth = type * 1405623529;
      task.priority = priority;
      task.payload = payload;
      synchronized(this) {
         // A non-null tail means the list is not empty, so the node is linked after it; otherwise
         // it becomes both head and tail.
         if(this.tail != null) {
            this.tail.next = task;
            this.tail = task;
         } else {
            this.head = task;
            this.tail = task;
         }

         // notify wakes one thread waiting on this monitor. One wake-up is enough for one new
         // node, because a woken consumer takes exactly one node per pass and re-checks the queue
         // before waiting again.
         this.notify();
      }

      return task;
   }

   /**
    * Same append-and-notify path as enqueue, except that depth is multiplied by a different
    * constant.
    */
   final TaskNode enqueueB(int type, int priority, int unused, Object payload) {
      TaskNode task = new TaskNode();
      task.depth = type * -824847835;
      task.priority = priority;
      task.payload = payload;
      synchronized(this) {
         if(this.tail != null) {
            this.tail.next = task;
            this.tail = task;
         } else {
            this.head = task;
            this.tail = task;
         }

         this.notify();
      }

      return task;
   }

   /**
    * Same append-and-notify path as enqueue, with the same depth multiplier.
    */
   final TaskNode enqueueC(int type, int priority, int unused, Object payload) {
      TaskNode task = new TaskNode();
      task.depth = type * 1405623529;
      task.priority = priority;
      task.payload = payload;
      synchronized(this) {
         if(this.tail != null) {
            this.tail.next = task;
            this.tail = task;
         } else {
            this.head = task;
            this.tail = task;
         }

         this.notify();
      }

      return task;
   }

   /**
    * Same type 1 socket request as requestHost: host as payload, port in priority.
    */
   public final TaskNode requestHostB(String host, int port) {
      return this.enqueueTask(1, port, 0, host, 1639235543);
   }

   /**
    * Same type 1 socket request as requestHost: host as payload, port in priority.
    */
   public final TaskNode requestHostC(String host, int port) {
      return this.enqueueTask(1, port, 0, host, -187691309);
   }

   /**
    * Shared path for the host and thread requests. Runtime failures are rethrown through
    * Rectangle.wrapException.
    */
   final TaskNode enqueueTask(int type, int priority, int unused, Object payload, int unusedCheck) {
      try {
         TaskNode task = new TaskNode();
         task.depth = type * 1405623529;
         task.priority = priority;
         task.payload = payload;
         synchronized(this) {
            // Appending under the monitor keeps head, tail and next consistent with the worker,
            // which removes nodes under the same lock.
            if(this.tail != null) {
               this.tail.next = task;
               this.tail = task;
            } else {
               this.head = task;
               this.tail = task;
            }

            this.notify();
         }

         return task;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.p(" + ')');
      }
   }

   /**
    * Stores the two archives and the flag in static fields of TileInfo, where later definition
    * loading reads them. The call does nothing else.
    */
   public static void setArchives(Archive primaryArchive, Archive secondaryArchive, boolean archiveFlag, int unused) {
      try {
         TileInfo.primaryArchive = primaryArchive;
         TileInfo.secondaryArchive = secondaryArchive;
         TileInfo.archiveFlag = archiveFlag;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.c(" + ')');
      }
   }

   /**
    * Runs only while ClientState2.debugEnabled is set. It clears all member states in
    * ScriptVarEntry.registry when one exists, resets every player listed in the first activeCount
    * entries of PlayerSyncManager.playerIndices, and then clears the flag. check must be below
    * 276. At or above that value it throws before any work, or returns inside the loop, which
    * leaves the flag set.
    */
   static final void resetDebugState(short check) {
      try {
         if(ClientState2.debugEnabled) {
            if(check >= 276) {
               throw new IllegalStateException();
            }

            if(ScriptVarEntry.registry != null) {
               if(check >= 276) {
                  throw new IllegalStateException();
               }

               ScriptVarEntry.registry.clearAllMemberStates(163031761);
            }

            // activeCount is stored multiplied, and the product is the number of valid entries in
            // playerIndices. A null entry in client.players for a listed index throws and is
            // rethrown through the wrapper below.
            for(int index = 0; index < PlayerSyncManager.activeCount * -1742411547; ++index) {
               if(check >= 276) {
                  return;
               }

               client.players[PlayerSyncManager.playerIndices[index]].reset(-852374348);
            }

            // The flag is cleared only after every reset has succeeded, so an exception part way
            // through leaves debugEnabled true for the next call.
            ClientState2.debugEnabled = false;
         }
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.gk(" + ')');
      }
   }

   /**
    * Breadth-first search for a mover with a 2 by 2 footprint, anchored at its lowest x and y
    * corner. It works in a 128 by 128 window centred on the start: grid (64, 64) is the start
    * tile. With start (3200, 3200) the origin is (3136, 3136), and tile (3201, 3199) maps to grid
    * (65, 63). Returns true at the first dequeued tile the goal accepts. PathFinder.directions must
    * be all zero before the call, because 0 means unvisited and only the start cell is written
    * here. check must stay below 1485892456.
    */
   public static final boolean findPath(int startX, int startY, GoalCheck goal, CollisionMap collisionMap, int check) {
      try {
         int currentX = startX;
         int currentY = startY;
         // The start maps to the centre of the 128-wide grid, so the search can reach 64 tiles
         // down and 63 up in each axis before the window edge.
         int centerX = 64;
         int centerY = 64;
         int originX = startX - centerX;
         int originY = startY - centerY;
         // The start cell gets a non-zero direction so that it already counts as visited, and step
         // count 0.
         PathFinder.directions[centerX][centerY] = 99;
         PathFinder.costs[centerX][centerY] = 0;
         int queueEnd = 0;
         int queueStart = 0;
         PathFinder.queueX[queueEnd] = currentX;
         PathFinder.queueY[queueEnd++] = currentY;
         // Collision flags are indexed by position relative to the map's base (localX, localY).
         // Grid arrays are indexed by position relative to the start (gridX, gridY). The two
         // coordinate systems are tracked side by side.
         int[][] flags = collisionMap.flags;

         // breadth-first search around the start tile; the queue wraps at 4096 entries
         while(queueEnd != queueStart) {
            currentX = PathFinder.queueX[queueStart];
            currentY = PathFinder.queueY[queueStart];
            // The read index wraps at 4096, and so does the write index. The search ends when the
            // two meet, meaning no tile is left to expand.
            queueStart = queueStart + 1 & 4095;
            int gridX = currentX - originX;
            int gridY = currentY - originY;
            int localX = currentX - collisionMap.baseX * -1851515471;
            int localY = currentY - 476793255 * collisionMap.baseY;
            // The goal is tested when a tile is dequeued, not when it is queued. In breadth-first
            // order, the first accepted tile therefore has the smallest step count of all accepted
            // tiles.
            if(goal.isGoal(2, currentX, currentY, collisionMap, 1349578361)) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               // The found tile is published through two static fields, each stored multiplied by
               // a constant.
               Rectangle.instanceCount = 836053609 * currentX;
               HeapNode.resultY = currentY * 1397591661;
               return true;
            }

            // Each newly reached neighbour gets its parent's step count plus one. Because a tile
            // is only written while its direction is 0, the first and smallest count stays.
            int nextDistance = 1 + PathFinder.costs[gridX][gridY];
            // West move. The 2 by 2 footprint enters column localX - 1 at rows localY and localY +
            // 1, and both cells must be clear of their masks. The new cell records direction 2.
            if(gridX > 0) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(0 != PathFinder.directions[gridX - 1][gridY]) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if(0 != (flags[localX - 1][localY] & 19136782)) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if((flags[localX - 1][localY + 1] & 19136824) != 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else {
                  PathFinder.queueX[queueEnd] = currentX - 1;
                  PathFinder.queueY[queueEnd] = currentY;
                  queueEnd = queueEnd + 1 & 4095;
                  PathFinder.directions[gridX - 1][gridY] = 2;
                  PathFinder.costs[gridX - 1][gridY] = nextDistance;
               }
            }

            // East move. The entered column is localX + 2, one past the footprint's right edge.
            // The < 126 limit keeps that far column, gridX + 2, inside the 128-wide window. The
            // new cell records direction 8.
            if(gridX < 126) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(PathFinder.directions[gridX + 1][gridY] != 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if((flags[localX + 2][localY] & 19136899) != 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if(0 != (flags[localX + 2][localY + 1] & 19136992)) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else {
                  PathFinder.queueX[queueEnd] = 1 + currentX;
                  PathFinder.queueY[queueEnd] = currentY;
                  queueEnd = queueEnd + 1 & 4095;
                  PathFinder.directions[1 + gridX][gridY] = 8;
                  PathFinder.costs[gridX + 1][gridY] = nextDistance;
               }
            }

            // South move. It tests row localY - 1 at both footprint columns and records direction
            // 1.
            if(gridY > 0) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(0 != PathFinder.directions[gridX][gridY - 1]) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if((flags[localX][localY - 1] & 19136782) != 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if((flags[1 + localX][localY - 1] & 19136899) != 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else {
                  PathFinder.queueX[queueEnd] = currentX;
                  PathFinder.queueY[queueEnd] = currentY - 1;
                  queueEnd = 1 + queueEnd & 4095;
                  PathFinder.directions[gridX][gridY - 1] = 1;
                  PathFinder.costs[gridX][gridY - 1] = nextDistance;
               }
            }

            // North move. It tests row localY + 2, just above the footprint, at both columns and
            // records direction 4.
            if(gridY < 126) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(0 != PathFinder.directions[gridX][gridY + 1]) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if(0 != (flags[localX][2 + localY] & 19136824)) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }
               } else if(0 == (flags[localX + 1][2 + localY] & 19136992)) {
                  PathFinder.queueX[queueEnd] = currentX;
                  PathFinder.queueY[queueEnd] = currentY + 1;
                  queueEnd = 1 + queueEnd & 4095;
                  PathFinder.directions[gridX][1 + gridY] = 4;
                  PathFinder.costs[gridX][gridY + 1] = nextDistance;
               }
            }

            // South-west diagonal. It needs three cells clear: the west cell, the corner cell and
            // the south cell. The code 3 is 2 | 1, the west and south codes combined.
            if(gridX > 0) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(gridY > 0) {
                  if(0 != PathFinder.directions[gridX - 1][gridY - 1]) {
                     if(check >= 1485892456) {
                        throw new IllegalStateException();
                     }
                  } else if((flags[localX - 1][localY] & 19136830) == 0 && 0 == (flags[localX - 1][localY - 1] & 19136782)) {
                     if(0 != (flags[localX][localY - 1] & 19136911)) {
                        if(check >= 1485892456) {
                           throw new IllegalStateException();
                        }
                     } else {
                        PathFinder.queueX[queueEnd] = currentX - 1;
                        PathFinder.queueY[queueEnd] = currentY - 1;
                        queueEnd = 1 + queueEnd & 4095;
                        PathFinder.directions[gridX - 1][gridY - 1] = 3;
                        PathFinder.costs[gridX - 1][gridY - 1] = nextDistance;
                     }
                  }
               }
            }

            // South-east diagonal. It tests the cell below the footprint's right column, the outer
            // corner and the cell east of the bottom row, and records 9, which is 8 | 1.
            if(gridX < 126) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(gridY > 0) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }

                  if(PathFinder.directions[gridX + 1][gridY - 1] == 0) {
                     if((flags[1 + localX][localY - 1] & 19136911) != 0) {
                        if(check >= 1485892456) {
                           throw new IllegalStateException();
                        }
                     } else if((flags[localX + 2][localY - 1] & 19136899) != 0) {
                        if(check >= 1485892456) {
                           throw new IllegalStateException();
                        }
                     } else if((flags[localX + 2][localY] & 19136995) == 0) {
                        PathFinder.queueX[queueEnd] = 1 + currentX;
                        PathFinder.queueY[queueEnd] = currentY - 1;
                        queueEnd = 1 + queueEnd & 4095;
                        PathFinder.directions[1 + gridX][gridY - 1] = 9;
                        PathFinder.costs[1 + gridX][gridY - 1] = nextDistance;
                     }
                  }
               }
            }

            // North-west diagonal. It tests the west cell of the top row, the outer corner and the
            // cell above the left column, and records 6, which is 2 | 4.
            if(gridX > 0) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(gridY < 126) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }

                  if(0 != PathFinder.directions[gridX - 1][1 + gridY]) {
                     if(check >= 1485892456) {
                        throw new IllegalStateException();
                     }
                  } else if((flags[localX - 1][localY + 1] & 19136830) == 0) {
                     if(0 != (flags[localX - 1][localY + 2] & 19136824)) {
                        if(check >= 1485892456) {
                           throw new IllegalStateException();
                        }
                     } else if(0 == (flags[localX][localY + 2] & 19137016)) {
                        PathFinder.queueX[queueEnd] = currentX - 1;
                        PathFinder.queueY[queueEnd] = 1 + currentY;
                        queueEnd = queueEnd + 1 & 4095;
                        PathFinder.directions[gridX - 1][gridY + 1] = 6;
                        PathFinder.costs[gridX - 1][gridY + 1] = nextDistance;
                     }
                  }
               }
            }

            // North-east diagonal, the last neighbour tried. Each blocked case uses continue to
            // move straight to the next dequeued tile. If all tests pass it records 12, which is 8
            // | 4.
            if(gridX < 126) {
               if(check >= 1485892456) {
                  throw new IllegalStateException();
               }

               if(gridY < 126) {
                  if(check >= 1485892456) {
                     throw new IllegalStateException();
                  }

                  if(0 != PathFinder.directions[gridX + 1][gridY + 1]) {
                     continue;
                  }

                  if((flags[localX + 1][localY + 2] & 19137016) != 0) {
                     if(check >= 1485892456) {
                        throw new IllegalStateException();
                     }

                     continue;
                  }

                  if(0 != (flags[localX + 2][2 + localY] & 19136992)) {
                     if(check >= 1485892456) {
                        throw new IllegalStateException();
                     }

                     continue;
                  }

                  if((flags[localX + 2][1 + localY] & 19136995) != 0) {
                     if(check >= 1485892456) {
                        throw new IllegalStateException();
                     }

                     continue;
                  }

                  PathFinder.queueX[queueEnd] = 1 + currentX;
                  PathFinder.queueY[queueEnd] = currentY + 1;
                  queueEnd = 1 + queueEnd & 4095;
                  PathFinder.directions[gridX + 1][1 + gridY] = 12;
                  PathFinder.costs[gridX + 1][1 + gridY] = nextDistance;
               }
            }
         }

         // When the queue runs dry without a goal, the last tile dequeued is published instead.
         // That is a tile with the greatest step count reached, and the method returns false.
         Rectangle.instanceCount = currentX * 836053609;
         HeapNode.resultY = currentY * 1397591661;
         return false;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.p(" + ')');
      }
   }

   /**
    * Adds context-menu entries for one widget at the given mouse position. First come fixed
    * entries chosen by actionType, then per-slot item entries for item-grid widgets, then op
    * entries for widgets with hasScroll. check must not be 245: that value ends the call at the
    * first guard reached, by throwing or returning.
    */
   static final void processWidgetOps(Widget2 widget, int mouseX, int mouseY, short check) {
      try {
         // actionType values 1 to 6 each add one fixed entry, with opcodes 24, 25, 26, 28, 29 and
         // 30 in that order. Types 1 and 2 go through addMenuEntry; the others go through
         // launchWindow.
         if(1 == widget.actionType * -1079768261) {
            if(check == 245) {
               throw new IllegalStateException();
            }

            ContentType.addMenuEntry(widget.actionText, "", 24, 0, 0, -872148407 * widget.id, widget.itemId * -1521175997, false, 2129607347);
         }

         if(2 == widget.actionType * -1079768261) {
            if(check == 245) {
               return;
            }

            // Type 2 adds its entry only when no selection is active and the widget has a
            // non-blank name. The target text is wrapped in the colour tag built from 65280.
            if(!client.selectionActive) {
               if(check == 245) {
                  return;
               }

               String name = RuneClient.getNonBlankName(widget, (byte)-37);
               if(null != name) {
                  if(check == 245) {
                     throw new IllegalStateException();
                  }

                  ContentType.addMenuEntry(name, SoundCache.toColorTag(65280, (byte)-1) + widget.targetText, 25, 0, -1, widget.id * -872148407, -1521175997 * widget.itemId, false, 2129607347);
               }
            }
         }

         if(3 == widget.actionType * -1079768261) {
            if(check == 245) {
               throw new IllegalStateException();
            }

            EntryRecord.launchWindow(LoadingText.closeLabel, "", 26, 0, 0, -872148407 * widget.id, -1060540492);
         }

         if(-1079768261 * widget.actionType == 4) {
            if(check == 245) {
               throw new IllegalStateException();
            }

            EntryRecord.launchWindow(widget.actionText, "", 28, 0, 0, widget.id * -872148407, -1752859282);
         }

         if(5 == widget.actionType * -1079768261) {
            if(check == 245) {
               return;
            }

            EntryRecord.launchWindow(widget.actionText, "", 29, 0, 0, widget.id * -872148407, -1265110163);
         }

         if(6 == -1079768261 * widget.actionType) {
            if(check == 245) {
               throw new IllegalStateException();
            }

            // Type 6 adds its entry only while client.pendingDialog is null.
            if(null == client.pendingDialog) {
               if(check == 245) {
                  throw new IllegalStateException();
               }

               EntryRecord.launchWindow(widget.actionText, "", 30, 0, -1, -872148407 * widget.id, -2010027423);
            }
         }

         // Type 2 widgets are item grids of height rows by width columns. slot counts cells in
         // row-major order and advances for every cell, so slot = row * width + column whether or
         // not the mouse is over it.
         if(-1424425987 * widget.type == 2) {
            int slot = 0;

            for(int row = 0; row < widget.height * -1842398077; ++row) {
               for(int column = 0; column < 1859270101 * widget.width; ++column) {
                  if(check == 245) {
                     return;
                  }

                  // Each cell is 32 pixels plus padding apart. For example, with paddingX 10,
                  // column 3 starts at 3 * 42 = 126 before any offset.
                  int slotX = column * (widget.paddingX * 1609810309 + 32);
                  int slotY = row * (-929653633 * widget.paddingY + 32);
                  // Only the first 20 slots take per-slot offsets from slotOffsetX and
                  // slotOffsetY; later slots use the plain grid position.
                  if(slot < 20) {
                     slotX += widget.slotOffsetX[slot];
                     slotY += widget.slotOffsetY[slot];
                  }

                  // The hit box is half-open, from slotX up to but not including slotX + 32, so a
                  // mouse on a shared edge matches only one cell. Leaving this block early with
                  // break still advances slot.
                  hovered: {
                     if(mouseX >= slotX) {
                        if(check == 245) {
                           return;
                        }

                        if(mouseY >= slotY) {
                           if(check == 245) {
                              throw new IllegalStateException();
                           }

                           if(mouseX < slotX + 32) {
                              if(check == 245) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY < slotY + 32) {
                                 if(check == 245) {
                                    throw new IllegalStateException();
                                 }

                                 // The hovered slot is recorded even for an empty cell; only the
                                 // menu entries below need an item.
                                 client.hoveredSlot = 28161663 * slot;
                                 FileStore.hoveredWidget = widget;
                                 // itemIds stores ids plus one, so 0 means an empty cell and the
                                 // definition is loaded for itemIds[slot] - 1.
                                 if(widget.itemIds[slot] > 0) {
                                    if(check == 245) {
                                       throw new IllegalStateException();
                                    }

                                    GraphicsState item = KeyOrderComparator.loadDefinition(widget.itemIds[slot] - 1, 1570213776);
                                    // In item-use mode (selectionState 1), bit 30 of the click
                                    // mask decides whether this item can be a target. If it can,
                                    // one opcode 31 entry is added and the slot's other entries
                                    // are skipped. If bit 30 is clear, the code falls through to
                                    // the steps below.
                                    if(1548097615 * client.selectionState == 1) {
                                       if(check == 245) {
                                          return;
                                       }

                                       int usable;
                                       if(0 != (WidgetFlag.getClickMask2(widget, 1838036367) >> 30 & 1)) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          usable = 1;
                                       } else {
                                          usable = 0;
                                       }

                                       if(usable != 0) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          // The self-check uses both the widget id and the slot,
                                          // so the same slot index in a different widget is still
                                          // offered.
                                          if(-872148407 * widget.id == 216493687 * SelectedItem.widgetId) {
                                             if(check == 245) {
                                                throw new IllegalStateException();
                                             }

                                             // the selected item is not offered as a target for itself
                                             if(slot == SelectedItem.slot * -1628203189) {
                                                break hovered;
                                             }

                                             if(check == 245) {
                                                throw new IllegalStateException();
                                             }
                                          }

                                          ContentType.addMenuEntry(Int3.useOption, client.selectedItemName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(16748608, (byte)-1) + item.name, 31, 0, slot, widget.id * -872148407, item.id * -598837123, false, 2129607347);
                                          break hovered;
                                       }
                                    }

                                    // With a spell selected and bit 30 set, the slot always ends
                                    // here. It gets an opcode 32 entry only when bit 16 of
                                    // ItemDrawer.sequence is set, and nothing else either way.
                                    if(client.selectionActive) {
                                       int usable;
                                       if((WidgetFlag.getClickMask2(widget, 1838036367) >> 30 & 1) != 0) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          usable = 1;
                                       } else {
                                          usable = 0;
                                       }

                                       if(usable != 0) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          if(16 == (ItemDrawer.sequence * -2140509633 & 16)) {
                                             ContentType.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + SoundCache.toColorTag(16748608, (byte)-1) + item.name, 32, 0, slot, -872148407 * widget.id, -598837123 * item.id, false, 2129607347);
                                          }

                                          break hovered;
                                       }
                                    }

                                    // Unused local copy of the item's action array; the ops below
                                    // are added through ItemMenuEntry.addItemMenuAction with index
                                    // numbers.
                                    String[] inventoryActions = item.itemActions;
                                    int shiftClickIndex = -1;
                                    // shiftClickIndex stays -1 unless shift-click is enabled and
                                    // the client reports ready. The op it names is skipped in both
                                    // loops below and added once at the end with the flag true.
                                    if(client.shiftClickEnabled) {
                                       if(check == 245) {
                                          throw new IllegalStateException();
                                       }

                                       if(MidiPcmStreamPlayer.isClientReady(1091184200)) {
                                          shiftClickIndex = item.getShiftClickIndex(-729061898);
                                       }
                                    }

                                    // Ops 4 and 3 are added, in that order, only when isFlag28
                                    // accepts the click mask.
                                    if(WidgetFlags.isFlag28(WidgetFlag.getClickMask2(widget, 1838036367))) {
                                       for(int op = 4; op >= 3; --op) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          if(shiftClickIndex == op) {
                                             if(check == 245) {
                                                throw new IllegalStateException();
                                             }
                                          } else {
                                             ItemMenuEntry.addItemMenuAction(widget, item, slot, op, false, (byte)33);
                                          }
                                       }
                                    }

                                    // isFlag29 adds the plain use entry with opcode 38.
                                    if(WidgetFlags.isFlag29(WidgetFlag.getClickMask2(widget, 1838036367), (byte)-12)) {
                                       if(check == 245) {
                                          return;
                                       }

                                       ContentType.addMenuEntry(Int3.useOption, SoundCache.toColorTag(16748608, (byte)-1) + item.name, 38, 0, slot, widget.id * -872148407, item.id * -598837123, false, 2129607347);
                                    }

                                    // Bit 30 gates ops 2 down to 0, followed by the shift-click
                                    // op. Shift-click ops 3 or 4 are also added here when bit 30
                                    // is set, even though the first loop skipped them.
                                    if(0 != (WidgetFlag.getClickMask2(widget, 1838036367) >> 30 & 1)) {
                                       if(check == 245) {
                                          throw new IllegalStateException();
                                       }

                                       for(int op = 2; op >= 0; --op) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          if(shiftClickIndex == op) {
                                             if(check == 245) {
                                                throw new IllegalStateException();
                                             }
                                          } else {
                                             ItemMenuEntry.addItemMenuAction(widget, item, slot, op, false, (byte)73);
                                          }
                                       }

                                       if(shiftClickIndex >= 0) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          ItemMenuEntry.addItemMenuAction(widget, item, slot, shiftClickIndex, true, (byte)99);
                                       }
                                    }

                                    // The widget's own item actions give one more entry per
                                    // non-null text, for ops 4 down to 0. An array shorter than
                                    // five entries throws here.
                                    String[] itemActions = widget.itemActions;
                                    if(itemActions != null) {
                                       if(check == 245) {
                                          throw new IllegalStateException();
                                       }

                                       for(int op = 4; op >= 0; --op) {
                                          if(check == 245) {
                                             throw new IllegalStateException();
                                          }

                                          if(itemActions[op] != null) {
                                             if(check == 245) {
                                                throw new IllegalStateException();
                                             }

                                             // Op n maps to opcode 39 + n, so op 0 gives 39 and op
                                             // 4 gives 43.
                                             int opcode = 0;
                                             if(0 == op) {
                                                if(check == 245) {
                                                   throw new IllegalStateException();
                                                }

                                                opcode = 39;
                                             }

                                             if(op == 1) {
                                                if(check == 245) {
                                                   throw new IllegalStateException();
                                                }

                                                opcode = 40;
                                             }

                                             if(2 == op) {
                                                if(check == 245) {
                                                   throw new IllegalStateException();
                                                }

                                                opcode = 41;
                                             }

                                             if(op == 3) {
                                                opcode = 42;
                                             }

                                             if(4 == op) {
                                                opcode = 43;
                                             }

                                             ContentType.addMenuEntry(itemActions[op], SoundCache.toColorTag(16748608, (byte)-1) + item.name, opcode, 0, slot, -872148407 * widget.id, item.id * -598837123, false, 2129607347);
                                          }
                                       }
                                    }

                                    // Every occupied hovered slot gets the examine entry with
                                    // opcode 1005, unless one of the selection branches above left
                                    // the block first.
                                    ContentType.addMenuEntry(Int3.examineOption, SoundCache.toColorTag(16748608, (byte)-1) + item.name, 1005, 0, slot, -872148407 * widget.id, -598837123 * item.id, false, 2129607347);
                                 }
                              }
                           }
                        }
                     }
                  }

                  ++slot;
               }
            }
         }

         // hasScroll widgets offer their own ops. With a selection active they offer only the
         // spell target entry, and otherwise the op lists below.
         if(widget.hasScroll) {
            if(check == 245) {
               throw new IllegalStateException();
            }

            if(client.selectionActive) {
               if(check == 245) {
                  throw new IllegalStateException();
               }

               // Spell-on-widget, opcode 58, needs both the flag from isFlagSet and bit 32 of
               // ItemDrawer.sequence.
               if(MenuAction2.isFlagSet(WidgetFlag.getClickMask2(widget, 1838036367), (byte)87) && (ItemDrawer.sequence * -2140509633 & 32) == 32) {
                  if(check == 245) {
                     throw new IllegalStateException();
                  }

                  ContentType.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + MarkupText.ARROW + " " + widget.opBase, 58, 0, -1302105045 * widget.childIndex, -872148407 * widget.id, widget.itemId * -1521175997, false, 2129607347);
               }
            } else {
               // Ops 9 down to 5 use opcode 1007 and pass op + 1 as the entry's argument.
               for(int op = 9; op >= 5; --op) {
                  if(check == 245) {
                     throw new IllegalStateException();
                  }

                  int enabled;
                  // Op n is enabled by bit n + 1 of the click mask. For example, op 5 tests (mask
                  // >> 6) & 1.
                  if(0 != (WidgetFlag.getClickMask2(widget, 1838036367) >> op + 1 & 1)) {
                     if(check == 245) {
                        throw new IllegalStateException();
                     }

                     enabled = 1;
                  } else {
                     enabled = 0;
                  }

                  String action;
                  resolve: {
                     // A disabled op is still looked up when opHandler is set. So the text comes
                     // from actions when the bit is set or a handler exists, and otherwise action
                     // stays null.
                     if(enabled == 0) {
                        if(check == 245) {
                           throw new IllegalStateException();
                        }

                        if(widget.opHandler == null) {
                           if(check == 245) {
                              return;
                           }

                           action = null;
                           break resolve;
                        }
                     }

                     if(null != widget.actions) {
                        if(check == 245) {
                           throw new IllegalStateException();
                        }

                        if(widget.actions.length > op) {
                           if(check == 245) {
                              return;
                           }

                           if(null != widget.actions[op]) {
                              if(check == 245) {
                                 return;
                              }

                              // Blank text counts as no action, so whitespace-only labels never
                              // reach the menu.
                              if(widget.actions[op].trim().length() != 0) {
                                 action = widget.actions[op];
                              } else {
                                 if(check == 245) {
                                    throw new IllegalStateException();
                                 }

                                 action = null;
                              }
                           } else {
                              action = null;
                           }
                        } else {
                           action = null;
                        }
                     } else {
                        action = null;
                     }
                  }

                  if(action != null) {
                     if(check == 245) {
                        throw new IllegalStateException();
                     }

                     ContentType.addMenuEntry(action, widget.opBase, 1007, op + 1, -1302105045 * widget.childIndex, widget.id * -872148407, widget.itemId * -1521175997, false, 2129607347);
                  }
               }

               // The name entry, opcode 25, sits between the two op ranges.
               String name = RuneClient.getNonBlankName(widget, (byte)-125);
               if(null != name) {
                  if(check == 245) {
                     throw new IllegalStateException();
                  }

                  ContentType.addMenuEntry(name, widget.opBase, 25, 0, widget.childIndex * -1302105045, -872148407 * widget.id, -1521175997 * widget.itemId, false, 2129607347);
               }

               // Ops 4 down to 0 follow the same enable and text rules as ops 9 to 5, but use
               // opcode 57 and pass widget.opData.
               for(int op = 4; op >= 0; --op) {
                  int enabled;
                  if((WidgetFlag.getClickMask2(widget, 1838036367) >> 1 + op & 1) != 0) {
                     if(check == 245) {
                        throw new IllegalStateException();
                     }

                     enabled = 1;
                  } else {
                     enabled = 0;
                  }

                  String action;
                  resolve: {
                     if(enabled == 0) {
                        if(check == 245) {
                           throw new IllegalStateException();
                        }

                        if(null == widget.opHandler) {
                           if(check == 245) {
                              return;
                           }

                           action = null;
                           break resolve;
                        }
                     }

                     if(widget.actions != null) {
                        if(check == 245) {
                           return;
                        }

                        if(widget.actions.length > op && widget.actions[op] != null) {
                           if(check == 245) {
                              throw new IllegalStateException();
                           }

                           if(widget.actions[op].trim().length() != 0) {
                              action = widget.actions[op];
                           } else {
                              action = null;
                           }
                        } else {
                           action = null;
                        }
                     } else {
                        action = null;
                     }
                  }

                  if(null != action) {
                     if(check == 245) {
                        return;
                     }

                     ContentType.addMenuEntry(action, widget.opBase, 57, op + 1, -1302105045 * widget.childIndex, widget.id * -872148407, -1521175997 * widget.itemId, widget.opData, 2129607347);
                  }
               }

               // isFlag0 adds the continue entry with opcode 30 and the child index as its
               // argument.
               if(WidgetFlags.isFlag0(WidgetFlag.getClickMask2(widget, 1838036367))) {
                  if(check == 245) {
                     throw new IllegalStateException();
                  }

                  EntryRecord.launchWindow(LoadingText.continueLabel, "", 30, 0, -1302105045 * widget.childIndex, widget.id * -872148407, -1384556426);
               }
            }
         }

      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.kx(" + ')');
      }
   }

   /**
    * Returns the sum of the NetCacheQueue counters picked by the two flags. Each counter is stored
    * multiplied and decoded here. With both flags false the result is 0. check must be 18 when
    * includeActive is true; with includeActive false, check is not tested.
    */
   public static int sumCounters(boolean includeActive, boolean includeQueued, byte check) {
      try {
         int total = 0;
         if(includeActive) {
            if(check != 18) {
               throw new IllegalStateException();
            }

            total += -775655019 * NetCacheQueue.activeCount + NetCacheQueue.waitingCount * 180815883;
         }

         if(includeQueued) {
            total += -872729149 * NetCacheQueue.queuedCount + NetCacheQueue.doneCount * -687037599;
         }

         return total;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.s(" + ')');
      }
   }

   /**
    * Same consumer loop as run, without the runtime-failure wrapper; it returns only once stopping
    * is set.
    */
   public final void processQueueC() {
      while(true) {
         TaskNode task;
         synchronized(this) {
            while(true) {
               if(this.stopping) {
                  return;
               }

               if(null != this.head) {
                  task = this.head;
                  this.head = this.head.next;
                  if(null == this.head) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = task.depth * -822445223;
            if(1 == type) {
               task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
            } else if(type == 2) {
               Thread worker = new Thread((Runnable)task.payload);
               worker.setDaemon(true);
               worker.start();
               worker.setPriority(task.priority);
               task.result = worker;
            } else if(type == 4) {
               task.result = new DataInputStream(((URL)task.payload).openStream());
            }

            task.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            task.state = 2;
         }
      }
   }

   /**
    * Restores the SceneHolder fields to fixed stored values, drops the scene archive, zeroes the
    * volume, marks TriState as not loaded, and stores count multiplied in VarcInt.count.
    */
   public static void resetGlobals(int count, int unused) {
      try {
         SceneHolder.sceneKey = 249694593;
         SceneHolder.sceneArchive = null;
         SceneHolder.sceneGroup = 1988349575;
         SceneHolder.sceneFile = 2083253463;
         SceneHolder.sceneVolume = 0;
         TriState.loaded = false;
         VarcInt.count = count * -937438783;
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.f(" + ')');
      }
   }

   /**
    * Same consumer loop as run, without the runtime-failure wrapper; it returns only once stopping
    * is set.
    */
   public final void processQueueD() {
      while(true) {
         TaskNode task;
         synchronized(this) {
            while(true) {
               if(this.stopping) {
                  return;
               }

               if(null != this.head) {
                  task = this.head;
                  this.head = this.head.next;
                  if(null == this.head) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = task.depth * -822445223;
            if(1 == type) {
               task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
            } else if(type == 2) {
               Thread worker = new Thread((Runnable)task.payload);
               worker.setDaemon(true);
               worker.start();
               worker.setPriority(task.priority);
               task.result = worker;
            } else if(type == 4) {
               task.result = new DataInputStream(((URL)task.payload).openStream());
            }

            task.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable error) {
            task.state = 2;
         }
      }
   }

   /**
    * static synchronized locks TaskWorker.class, so concurrent calls are serialised around
    * BufferPool.allocate, which is called with the flag false.
    */
   public static synchronized byte[] loadBytes(int size, int unused) {
      try {
         return BufferPool.allocate(size, false, 938167543);
      } catch (RuntimeException error) {
         throw Rectangle.wrapException(error, "fr.n(" + ')');
      }
   }

   /**
    * Same stop sequence as shutdown: set the flag, notifyAll, then join the worker, with an
    * interrupt during join swallowed.
    */
   public final void stop() {
      synchronized(this) {
         this.stopping = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }
}
