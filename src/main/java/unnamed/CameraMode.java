/*
 * Five fixed instances pair an id with a value (-1 for NONE), and the wheel accessors all return
 * the stored value passed through a constant multiplication. The static helpers stand apart from
 * the instances: sampleKernel fills a symmetric array of normal-density samples, projectToScreen
 * turns a fine scene position into viewport coordinates stored on the client, and acquire hands
 * out a Quaternion from a shared pool, or a fresh one when the pool is empty.
 */
package unnamed;

public class CameraMode implements MouseWheelSource {

   final int id;
   final int value;
   public static final int MAX_LEVEL = 63;
   static final CameraMode NONE = new CameraMode(0, -1);
   static final CameraMode THIRD = new CameraMode(1, 1);
   static final CameraMode FIRST = new CameraMode(2, 7);
   static final CameraMode SECOND = new CameraMode(3, 8);
   static final CameraMode FOURTH = new CameraMode(4, 9);
   static Sprite[] pool;
   public static final int VIEW_SIZE = 2048;
   public static final int SCALE = 46;

   CameraMode(int id, int value) {
      this.id = -1004577447 * id;
      this.value = 2020666543 * value;
   }

   /**
    * The array holds 2*radius+1 samples taken at integer offsets -radius..radius; radius 2 gives
    * five samples at -2, -1, 0, 1, 2. Radius 0 yields one sample at 0, while -1 makes the length
    * negative, so array creation throws and the exception is wrapped.
    */
   public static double[] sampleKernel(double first, double second, int radius, int guard) {
      try {
         double[] samples = new double[1 + radius * 2];
         int slot = 0;

         for(int offset = -radius; offset <= radius; ++offset) {
            samples[slot] = GaussianKernel.normalPdfA(offset, first, second);
            ++slot;
         }

         return samples;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ct.f(" + ')');
      }
   }

   /**
    * Results go to client.cameraScreenX and cameraScreenY instead of being returned. Only x and y
    * within 128..13056 are projected, and a projected point with depth under 50 gets the same
    * off-screen marker pair as a point outside that range.
    */
   static final void projectToScreen(int x, int y, int height, byte guard) {
      try {
         if(x >= 128 && y >= 128) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(x <= 13056) {
               if(guard >= 1) {
                  return;
               }

               if(y <= 13056) {
                  int z = ChatChannel.interpolateHeight(x, y, -1028329921 * RuntimeGlobals.plane, 747110565) - height;
                  // Offsets are taken from the camera position; z is the terrain height at (x, y)
                  // less the height argument.
                  int dx = x - -1847541183 * TaskWorker.cameraX;
                  int dz = z - 753704077 * SecureRandomHolder.instanceCount;
                  int dy = y - TaskWorker.cameraY * -541999579;
                  int pitchSin = GameState.sinTable[306044493 * EnumEntry.sequence];
                  int pitchCos = GameState.cosTable[306044493 * EnumEntry.sequence];
                  int yawSin = GameState.sinTable[Yaw.angle * 2124416093];
                  int yawCos = GameState.cosTable[Yaw.angle * 2124416093];
                  // Rotation by yaw, then by pitch, uses the shared sine and cosine tables; each
                  // product is shifted right by 16, dividing out the tables' fixed-point scale.
                  int rotX = dx * yawCos + dy * yawSin >> 16;
                  int rotY = dy * yawCos - dx * yawSin >> 16;
                  int projX = rotX;
                  int rotZ = pitchCos * dz - rotY * pitchSin >> 16;
                  // depth is the distance along the view direction after both rotations and is the
                  // divisor of the perspective step.
                  int depth = rotY * pitchCos + dz * pitchSin >> 16;
                  int projY = rotZ;
                  // Below depth 50 the divide is not done; such points are too close to or behind
                  // the camera and are marked off-screen.
                  if(depth >= 50) {
                     if(guard >= 1) {
                        return;
                     }

                     // Perspective divide then centring: screen x = rotX * zoom / depth +
                     // viewportWidth / 2. With rotX 100, zoom 512, depth 200 and width 512 that is
                     // 256 + 256 = 512.
                     client.cameraScreenX = (projX * (client.zoomFactor * 1313769551) / depth + -308539085 * client.viewportWidth / 2) * 670506371;
                     client.cameraScreenY = (-1120100653 * client.viewportHeight / 2 + projY * (client.zoomFactor * 1313769551) / depth) * 1274238353;
                  } else {
                     client.cameraScreenX = -670506371;
                     client.cameraScreenY = -1274238353;
                  }

                  return;
               }

               if(guard >= 1) {
                  throw new IllegalStateException();
               }
            }
         }

         // outside the scene: mark the point as off-screen
         client.cameraScreenX = -670506371;
         client.cameraScreenY = -1274238353;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ct.hz(" + ')');
      }
   }

   /**
    * Access is synchronized on the pool array. With an empty pool the guard must be 15 or the call
    * throws; otherwise the count is stepped down and the element at the new count is reset before
    * it is returned, so callers get a reused object in its reset state.
    */
   public static Quaternion acquire(byte guard) {
      try {
         synchronized(Quaternion.pool) {
            if(0 == Quaternion.count * 1861704181) {
               if(guard != 15) {
                  throw new IllegalStateException();
               } else {
                  return new Quaternion();
               }
            } else {
               Quaternion.pool[1861704181 * (Quaternion.count -= -1717667)].reset(1437082705);
               return Quaternion.pool[1861704181 * Quaternion.count];
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ct.p(" + ')');
      }
   }

   @Override
   public int wheelDelta(byte guard) {
      try {
         return this.value * -1713247665;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ct.p(" + ')');
      }
   }

   @Override
   public int wheelX() {
      return this.value * -1713247665;
   }

   @Override
   public int wheelY() {
      return this.value * -1713247665;
   }

   /**
    * These four methods each return a new array ordered NONE, FOURTH, FIRST, THIRD, SECOND.
    */
   static CameraMode[] valuesClone() {
      return new CameraMode[]{NONE, FOURTH, FIRST, THIRD, SECOND};
   }

   static CameraMode[] valuesCopy() {
      return new CameraMode[]{NONE, FOURTH, FIRST, THIRD, SECOND};
   }

   static CameraMode[] valuesList() {
      return new CameraMode[]{NONE, FOURTH, FIRST, THIRD, SECOND};
   }

   static CameraMode[] valuesArray() {
      return new CameraMode[]{NONE, FOURTH, FIRST, THIRD, SECOND};
   }
}
