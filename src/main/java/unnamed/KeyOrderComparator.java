/*
 * Orders BuddyNode pairs by their level field, and separately builds GraphicsState definitions
 * from an archive behind a cache. Every comparison entry point reaches the same rule: when the
 * levels differ they decide the order, with the reversed flag choosing which side is subtracted,
 * and equal levels defer to compareSafe from ChainedComparator. loadDefinition decodes a record
 * and merges up to three pairs of definitions that it loads recursively. When debugging is off it
 * also strips restricted records, and only then stores the result in GraphicsState.cache.
 * resetViewport is a separate static that copies the client cycle into client.viewportCycle.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator3;

public class KeyOrderComparator extends ChainedComparator implements RSUserComparator3 {
   /**
    * Set at construction: true puts the smaller level first, false puts the larger level first.
    */
   final boolean reversed;
   public static final int MAX_PRIORITY = 90;
   static final int MIN_PRIORITY = 7;

   /**
    * compareAlt, compare, compareWeighted and compareSwapped differ only in the b they pass, and
    * each passes a value below 29, so the reversed-branch check in compareNodes never throws for
    * them.
    */
   public int compareAlt(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, (byte) -121);
   }

   /**
    * Repeats the rule of compareNodes without the b check or exception wrapping; compareByKey and
    * compareByPriority have the same body.
    */
   int compareByIndex(BuddyNode first, BuddyNode second) {
      return second.level * 1360491083 != 1360491083 * first.level
            ? (this.reversed ? first.level * 1360491083 - 1360491083 * second.level
                  : 1360491083 * second.level - 1360491083 * first.level)
            : this.compareSafe(first, second, (byte) 0);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareNodes((BuddyNode)first, (BuddyNode)second, (byte) -3);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dp.compare(" + ')');
      }
   }

   int compareByKey(BuddyNode first, BuddyNode second) {
      return second.level * 1360491083 != 1360491083 * first.level
            ? (this.reversed ? first.level * 1360491083 - 1360491083 * second.level
                  : 1360491083 * second.level - 1360491083 * first.level)
            : this.compareSafe(first, second, (byte) 0);
   }

   public int compareWeighted(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, (byte) -6);
   }

   public int compareSwapped(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, (byte) -97);
   }

   int compareByPriority(BuddyNode first, BuddyNode second) {
         return second.level * 1360491083 != 1360491083 * first.level
            ? (this.reversed ? first.level * 1360491083 - 1360491083 * second.level
                  : 1360491083 * second.level - 1360491083 * first.level)
            : this.compareSafe(first, second, (byte) 0);
   }

   public KeyOrderComparator(boolean reversed) {
      this.reversed = reversed;
   }

   /**
    * Levels are compared as their products with one shared constant. Example with products 2 and
    * 5: not reversed returns 5 - 2 = 3, so first sorts after second; reversed returns -3, so first
    * sorts before it. Equal products fall through to compareSafe.
    */
   int compareNodes(BuddyNode first, BuddyNode second, byte b) {
      try {
         if (second.level * 1360491083 != 1360491083 * first.level) {
            int result;
            if (this.reversed) {
               if (b >= 29) {
                  throw new IllegalStateException();
               }

               result = first.level * 1360491083 - 1360491083 * second.level;
            } else {
               result = 1360491083 * second.level - 1360491083 * first.level;
            }

            return result;
         } else {
            return this.compareSafe(first, second, (byte) 0);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dp.c(" + ')');
      }
   }

   /**
    * Sets client.viewportCycle from the current client.cycle and raises
    * SecureRandomHolder.initialized; the short argument is never read.
    */
   static final void resetViewport(short ignored) {
      try {
         client.viewportCycle = -250049993 * client.cycle;
         SecureRandomHolder.initialized = true;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dp.lr(" + ')');
      }
   }

   /**
    * Returns the cached GraphicsState for id, or reads archive file (10, id), decodes it if
    * present, runs postDecode and resolves templates. A missing file still yields a post-decoded
    * default object that is cached like any other. Every recursive call and the shown outside
    * caller pass an ignored value above 671761583, so the checks on it never throw for them.
    */
   public static GraphicsState loadDefinition(int id, int ignored) {
      try {
            GraphicsState cached = (GraphicsState) GraphicsState.cache.get(id);
         if (null != cached) {
            if (ignored <= 671761583) {
               throw new IllegalStateException();
            }

            return cached;
         } else {
                byte[] fileData = GraphicsState.archive.getFile(10, id, (byte) 13);
                GraphicsState created = new GraphicsState();
                created.id = id * 20496597;
            if (null != fileData) {
               if (ignored <= 671761583) {
                  throw new IllegalStateException();
               }

                    created.decode(new ByteBuffer2(fileData), 1203744789);
            }

                created.postDecode(-361877486);
            // Each template pair loads two more definitions recursively before the merge, so
            // template chains resolve depth first.
            if (created.firstTemplateId * 1386991035 != -1) {
                    created.applyFirstTemplate(loadDefinition(created.firstTemplateId * 1386991035, 919081133),
                        loadDefinition(1636735367 * created.firstLinkedId, 940907430), (byte) -75);
            }

            if (-1 != created.secondTemplateId * -17755037) {
               if (ignored <= 671761583) {
                  throw new IllegalStateException();
               }

                    created.applySecondTemplate(loadDefinition(-17755037 * created.secondTemplateId, 1008177999),
                        loadDefinition(1854820901 * created.secondLinkedId, 1425650288), (byte) 60);
            }

            if (-874772881 * created.thirdTemplateId != -1) {
               if (ignored <= 671761583) {
                  throw new IllegalStateException();
               }

                    created.applyThirdTemplate(loadDefinition(created.thirdTemplateId * -874772881, 1463438274),
                        loadDefinition(created.thirdLinkedId * 730607253, 1731911344), (byte) 71);
            }

            // With SslSessionStub.debugEnabled set, restricted definitions keep every original
            // field.
            if (!SslSessionStub.debugEnabled) {
               if (ignored <= 671761583) {
                  throw new IllegalStateException();
               }

               // Restricted definitions are stripped of their name, actions and restricted params.
               if (created.restricted) {
                  if (ignored <= 671761583) {
                     throw new IllegalStateException();
                  }

                    created.name = Int3.placeholderName;
                    created.allowed = false;

                  // Clearing every ground action leaves NodeOrderComparator.addMenuOptions to
                  // offer only its default pickup at slot 2, plus examine, for such items.
                  for (int index = 0; index < created.groundActions.length; index++) {
                     if (ignored <= 671761583) {
                        throw new IllegalStateException();
                     }

                        created.groundActions[index] = null;
                  }

                  // Item action slot 4 is the only one kept.
                  for (int index = 0; index < created.itemActions.length; index++) {
                     if (4 != index) {
                        if (ignored <= 671761583) {
                           throw new IllegalStateException();
                        }

                            created.itemActions[index] = null;
                     }
                  }

                    created.value = 1418190686;
                    created.group = 0;
                  if (null != created.params) {
                     if (ignored <= 671761583) {
                        throw new IllegalStateException();
                     }

                     // Params whose ParamDefinition is enabled are unlinked, and hasNonTransient
                     // records whether any other param survives. If none does, including when the
                     // table was empty, params becomes null instead of staying an empty table.
                     boolean hasNonTransient = false;
                        LinkedNode current = created.params.startIteration();

                     for (; current != null; current = created.params
                        .nextNode()) {
                        if (ignored <= 671761583) {
                           throw new IllegalStateException();
                        }

                        if (ParamDefinition.loadParam((int) current.hash).enabled) {
                           if (ignored <= 671761583) {
                              throw new IllegalStateException();
                           }

                                current.unlinkWithHook();
                        } else {
                            hasNonTransient = true;
                        }
                     }

                     if (!hasNonTransient) {
                            created.params = null;
                     }
                  }
               }
            }

                // Cached only after decoding, merging and stripping, so a later hit returns the
                // finished definition.
                GraphicsState.cache.put(created, id);
            return created;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dp.p(" + ')');
      }
   }
}
