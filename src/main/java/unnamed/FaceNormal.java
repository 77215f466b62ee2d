/*
 * Holds three integer normal components and a shared cache reference, and supplies a static reset
 * that empties the player tables of PlayerSyncManager.
 */
package unnamed;

import net.runelite.rs.api.RSFaceNormal;

public class FaceNormal implements RSFaceNormal {
   final static int BUCKET_COUNT = 48;
   int normalX;
   int normalY;
   int normalZ;
    static CachedArchive sharedCache;

    FaceNormal() {
   }

   static void reset(int guard) {
      try {
          PlayerSyncManager.activeCount = 0;

         // Each of the 2048 slots loses its cached update and goes back to EmptyMarker.DEFAULT;
         // activeCount is zeroed first, so a guard mismatch throws after that step.
         for(int index = 0; index < 2048; ++index) {
            if(guard != 1756706503) {
               throw new IllegalStateException();
            }

             PlayerSyncManager.cachedUpdates[index] = null;
             PlayerSyncManager.playerKinds[index] = EmptyMarker.DEFAULT;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gh.w()");
      }

   }
}
