/*
 * Wraps a pending UrlRequest and lazily turns its data into a cached Sprite. getAsset and
 * loadAsset share one flow: while the request is unfinished they return the still-null asset, and
 * once it is done they decode any data into asset and clear source, so later calls return the
 * cached result without polling. The string constructor starts the request through a UrlRequester
 * and leaves source null on a malformed URL, so there is nothing to poll and the getters return
 * the null asset. Two unrelated statics queue an AmbientSound for a tile definition and empty four
 * Widget2 caches.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class LazyUrlSource {
  static final int maxSprites = 512;

  Sprite asset;
  UrlRequest source;

  LazyUrlSource(UrlRequest request) {
    this.source = request;
  }

  Sprite getAsset() {
    if (this.asset == null && null != this.source) {
      if (this.source.isDone(1415665937)) {
         if (this.source.getData(1895547450) != null) {
            this.asset = Response.decodeImage(this.source.getData(-612598843), (byte)-16);
         }

         // Cleared even when getData gave null, so a finished request with no data leaves asset
         // null and is not polled again.
         this.source = null;
      }
    }

    return this.asset;
  }

  LazyUrlSource(String url, UrlRequester requester) {
    try {
      this.source = requester.request(new URL(url), 2125570847);
    } catch (MalformedURLException e) {
      this.source = null;
    }

  }

  Sprite loadAsset(int guard) {
    try {
      if (this.asset == null) {
        if (guard <= 612722762) {
          throw new IllegalStateException();
        }

        if (null != this.source) {
          if (guard <= 612722762) {
             throw new IllegalStateException();
          }

          if (this.source.isDone(-1493695770)) {
             if (guard <= 612722762) {
                throw new IllegalStateException();
             }

             if (this.source.getData(1642982805) != null) {
                if (guard <= 612722762) {
                   throw new IllegalStateException();
                }

                this.asset = Response.decodeImage(this.source.getData(-567930240), (byte)-71);
             }

             this.source = null;
          }
        }
      }

      return this.asset;
    } catch (RuntimeException e) {
       throw Rectangle.wrapException(e, "kk.c(" + ')');
    }
  }

  /**
   * Builds an AmbientSound covering the definition's footprint from (x, y), appends it to
   * AmbientSound.activeSounds, and picks a delay when randomSoundIds is set. A guard of 235 or
   * more throws on the orientation 3, transforms and randomSoundIds paths.
   */
  static void enqueueDraw(int plane, int x, int y, TileInfo definition, int orientation, short guard) {
    try {
      AmbientSound command = new AmbientSound();
      command.plane = plane * -1267631475;
      command.minX = x * -1138640768;
      command.minY = y * 1711211136;
      int width = -328560549 * definition.sizeX;
      int length = 1812856521 * definition.sizeY;
      // orientations 1 and 3 swap the footprint's sides
      if (1 == orientation) {
        width = 1812856521 * definition.sizeY;
         length = -328560549 * definition.sizeX;
      } else if (orientation == 3) {
         if (guard >= 235) {
            throw new IllegalStateException();
         }

         length = -328560549 * definition.sizeX;
         width = 1812856521 * definition.sizeY;
      }

      // The far corner is the origin plus the chosen side, so after a swap maxX is derived from
      // sizeY and maxY from sizeX.
      command.maxX = (x + width) * -482253184;
      command.maxY = (y + length) * -1768340608;
      command.soundId = -2004843919 * definition.effectId;
      command.range = definition.range * -152444288;
      command.minDelay = definition.minDelay * -820537619;
      command.maxDelay = -319131727 * definition.maxDelay;
      command.randomSoundIds = definition.effectIds;
      if (null != definition.transforms) {
         if (guard >= 235) {
            throw new IllegalStateException();
         }

         command.source = definition;
         command.refresh(-260947477);
      }

      // The command joins activeSounds before any delay is picked, so a definition without
      // randomSoundIds is still queued, just with no delay chosen here.
      AmbientSound.activeSounds.addTail(command);
      if (null != command.randomSoundIds) {
         if (guard >= 235) {
           throw new IllegalStateException();
        }

         // random delay between the minimum and maximum
         command.delay = (command.minDelay * 1585697121 + (int)(Math.random() * (double)(command.maxDelay * 1844338655 - 1585697121 * command.minDelay))) * 1358255915;
      }

    } catch (RuntimeException e) {
       throw Rectangle.wrapException(e, "kk.n(" + ')');
    }
  }

  /**
   * Empties the image, font, model and shape caches together, in that order.
   */
  public static void clearWidgetCaches(int guard) {
    try {
      Widget2.imageCache.clear();
      Widget2.fontCache.clear();
      Widget2.modelCache.clear();
      Widget2.shapeCache.clear();
    } catch (RuntimeException e) {
       throw Rectangle.wrapException(e, "kk.l(" + ')');
    }
  }
}
