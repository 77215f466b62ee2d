/*
 * Defines four fixed build kinds, each a label paired with a sort key, and also holds two static
 * helpers that work on client state. fireComponentEvents walks a widget array depth first. For
 * type-0 widgets it recurses into the children and refreshes any sub-interface mapped to the
 * widget's id. It then queues the widget's onClick handler when eventType is 0, or its onLoad
 * handler when eventType is 1, each wrapped in a LoadRequest passed to
 * NodeIterator.showLoadingScreen. postGrandExchangeSearch posts a GRAND_EXCHANGE_SEARCHED event
 * through the client callbacks and runs the item definition search only if no listener consumed
 * the event.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.GrandExchangeSearched;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSGameBuild;

public class GameBuildType implements RSGameBuild {

   public final String label;
   static final GameBuildType BUILDLIVE_BUILD = new GameBuildType("BUILDLIVE", 3);
   public final int sortKey;
   static final GameBuildType RC_BUILD = new GameBuildType("RC", 1);
   static final GameBuildType LIVE_BUILD = new GameBuildType("LIVE", 0);
   static final GameBuildType WIP_BUILD = new GameBuildType("WIP", 2);

   /**
    * A guard at or below -1726012495 makes the method throw or return at its checkpoints, so
    * callers pass a larger value, as the recursive call does with -1538183151. Null entries in the
    * array are skipped.
    */
   static final void fireComponentEvents(Widget2[] widgets, int eventType, int guard) {
      try {
         for(int i = 0; i < widgets.length; ++i) {
            if(guard <= -1726012495) {
               throw new IllegalStateException();
            }

            Widget2 widget = widgets[i];
            if(null == widget) {
               if(guard <= -1726012495) {
                  return;
               }
            } else {
               // Children of a type-0 widget are processed with the same eventType before this
               // widget's own handlers run.
               if(-1424425987 * widget.type == 0) {
                  if(guard <= -1726012495) {
                     throw new IllegalStateException();
                  }

                  if(widget.children != null) {
                     if(guard <= -1726012495) {
                        return;
                     }

                     fireComponentEvents(widget.children, eventType, -1538183151);
                  }

                  // The sub-interface table is keyed by this widget's id, so a layer that hosts an
                  // interface also passes the event on through refreshCache.
                  SpriteModalWidget modal = (SpriteModalWidget)client.subInterfaces.get(-872148407 * widget.id);
                  if(null != modal) {
                     if(guard <= -1726012495) {
                        throw new IllegalStateException();
                     }

                     FloatEntryComparator.refreshCache(modal.id * 1737189293, eventType, 1773648610);
                  }
               }

               Widget2 parent;
               // eventType 0 and 1 exclude each other, so one widget yields at most one
               // LoadRequest per call.
               if(eventType == 0) {
                  if(guard <= -1726012495) {
                     throw new IllegalStateException();
                  }

                  if(widget.onClick != null) {
                     if(guard <= -1726012495) {
                        return;
                     }

                     LoadRequest request = new LoadRequest();
                     request.widget = widget;
                     request.handler = widget.onClick;
                     NodeIterator.showLoadingScreen(request, (byte) -82);
                  }
               }

               if(1 == eventType && null != widget.onLoad) {
                  if(guard <= -1726012495) {
                     throw new IllegalStateException();
                  }

                  // a child widget only fires if it is still attached to its parent
                  if(-1302105045 * widget.childIndex >= 0) {
                     // Each failed check below (no parent, no children array, index past its end,
                     // or a different widget in that slot) skips only this widget; the loop
                     // carries on with the next one.
                     parent = SpotAnimationDefinition.getTile(-872148407 * widget.id, (short)22852);
                     if(null == parent) {
                        continue;
                     }

                     if(guard <= -1726012495) {
                        throw new IllegalStateException();
                     }

                     if(parent.children == null) {
                        continue;
                     }

                     if(guard <= -1726012495) {
                        throw new IllegalStateException();
                     }

                     if(-1302105045 * widget.childIndex >= parent.children.length) {
                        continue;
                     }

                     if(guard <= -1726012495) {
                        return;
                     }

                     if(widget != parent.children[widget.childIndex * -1302105045]) {
                        if(guard <= -1726012495) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }

                  LoadRequest request = new LoadRequest();
                  request.widget = widget;
                  request.handler = widget.onLoad;
                  NodeIterator.showLoadingScreen(request, (byte) -45);
               }
            }
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kg.kw(" + ')');
      }
   }

   GameBuildType(String label, int sortKey) {
      this.label = label;
      // The argument is stored as its product with 573972577, which wraps on int overflow, so the
      // raw field need not equal the argument.
      this.sortKey = sortKey * 573972577;
   }

   /**
    * values() and allBuilds() each build a new array on every call, with the four fields in the
    * same order, BUILDLIVE first, not in sort-key order.
    */
   public static GameBuildType[] values() {
      return new GameBuildType[] {BUILDLIVE_BUILD, LIVE_BUILD, RC_BUILD, WIP_BUILD};
   }

   public static GameBuildType[] allBuilds() {
      return new GameBuildType[] {BUILDLIVE_BUILD, LIVE_BUILD, RC_BUILD, WIP_BUILD};
   }

   /**
    * The event is posted before the search so that a listener can mark it consumed; in that case
    * the built-in item definition search is skipped.
    */
   static void postGrandExchangeSearch(String query, boolean searchFlag, int guard) {
      GrandExchangeSearched event = new GrandExchangeSearched();
      ((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.GRAND_EXCHANGE_SEARCHED, event);
      if(!event.getConsumed()) {
         client.copy$findItemDefinitions(query, searchFlag, -1671333815);
      }
   }
}
