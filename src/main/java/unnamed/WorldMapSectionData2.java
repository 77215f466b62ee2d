/*
 * World map section linking a base chunk (baseX, baseY) to a section chunk (chunkX, chunkY) on a
 * run of planes starting at minPlane. readFrom fills the six fields from a ByteBuffer2. After
 * that, the isIn... checks test a plane and position against the section chunk, the containsChunk
 * checks test a position against the base chunk, and the tile and local-coordinate methods convert
 * positions between the two. Each field is multiplied by a constant on write and on every read, so
 * new code must use the same multipliers.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection1;

public class WorldMapSectionData2 implements WorldMapSection3, RSWorldMapSection1 {

    static String debugTag;
    
    /**
     * Section chunk column, compared with x >> 6 in the plane-range checks.
     */
    int chunkX;
    /**
     * Section chunk row, compared with y >> 6 in the plane-range checks.
     */
    int chunkY;
    /**
     * Lowest plane of the section; the plane range runs from minPlane inclusive to minPlane +
     * planeCount exclusive.
     */
    int minPlane;
    /**
     * Number of planes from minPlane; if it reads as zero, every plane check fails.
     */
    int planeCount;
    /**
     * Base chunk column, compared with x >> 6 by the chunk-match checks and used to adjust the X
     * bounds of an area.
     */
    int baseX;
    /**
     * Base chunk row, compared with y >> 6 by the chunk-match checks and used to adjust the Y
     * bounds of an area.
     */
    int baseY;

   /**
    * All fields stay zero until readFrom or readFromVersioned runs.
    */
   WorldMapSectionData2() {}

   void init() {}

   /**
    * Touches only bounds that lie past the base chunk. minX is overwritten from baseX when it
    * reads greater, maxX when it reads smaller, and minY and maxY the same way against baseY.
    * Other bounds are left unchanged.
    */
   @Override
   public void clampBounds(WorldMapArea area) {
	   if (area.minX * 622660925 > 1615115893 * this.baseX) area.minX = -435301991 * this.baseX; 
	   if (1974986689 * area.maxX < this.baseX * 1615115893) area.maxX = -1494443083 * this.baseX; 
		if (280680285 * area.minY > -683980681 * this.baseY) area.minY = this.baseY * 447186403; 
		if (area.maxY * -1545198049 < this.baseY * -683980681) area.maxY = this.baseY * -1388043607; 
   }

   void reset() {}

   @Override
   public void clampBoundsChecked(WorldMapArea area, int flags) {
      try {
    	  if (area.minX * 622660925 > 1615115893 * this.baseX) {
              if (flags <= 897462526) {
                  throw new IllegalStateException();
              }
              area.minX = -435301991 * this.baseX;
          }
          if (1974986689 * area.maxX < this.baseX * 1615115893) {
              if (flags <= 897462526) {
                  throw new IllegalStateException();
              }
              area.maxX = -1494443083 * this.baseX;
          }
          if (280680285 * area.minY > -683980681 * this.baseY) {
              if (flags <= 897462526) {
                  throw new IllegalStateException();
              }
              area.minY = this.baseY * 447186403;
          }
          if (area.maxY * -1545198049 < this.baseY * -683980681) {
              if (flags <= 897462526) {
                  return;
              }
              area.maxY = this.baseY * -1388043607;
          }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.c(" + ')');
      }
   }

   void afterRead(int dummy) {
      try {
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.s(" + ')');
      }
   }

   @Override
   public void readFromVersioned(ByteBuffer2 buf, int dummy) {
      try {
         this.minPlane = buf.readUnsignedByte((short) 28583) * -881727007;
         this.planeCount = buf.readUnsignedByte((short) 22526) * -1925456169;
         this.chunkX = buf.readUnsignedShort((byte) 2) * -441069367;
         this.chunkY = buf.readUnsignedShort((byte) 2) * -1596138843;
         this.baseX = buf.readUnsignedShort((byte) 2) * 140962269;
         this.baseY = buf.readUnsignedShort((byte) 2) * -168226489;
         this.afterRead(769723706);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.w(" + ')');
      }
   }

   @Override
   public boolean isInSection(int plane, int x, int y, byte dummy) {
      try {
         if (plane >= 1720719905 * this.minPlane) {
            if (dummy == 6) {
               throw new IllegalStateException();
            }
            if (plane < 1720719905 * this.minPlane + 1014232295 * this.planeCount) {
               if (x >> 6 == -1295038087 * this.chunkX) {
                  if (dummy == 6) {
                     throw new IllegalStateException();
                  }
                  if (198147373 * this.chunkY == y >> 6) {
                     return true;
                  }
               }
               return false;
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.p(" + ')');
      }
   }

   @Override
   public Coord getTile(int x, int y, int dummy) {
      try {
         // This constant is the one isChunkMatch accepts; any other value would make it throw on a
         // match.
         if (!this.isChunkMatch(x, y, -428509434)) {
            if (dummy == 1619716981) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // shift the position from the base chunk into the section's chunk
            int tileX = this.chunkX * -1278058944 - 288202048 * this.baseX + x;
            int tileY = y + (-203470016 * this.chunkY - this.baseY * -825090624);
            return new Coord(this.minPlane * 1720719905, tileX, tileY);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.k(" + ')');
      }
   }

   @Override
   public boolean containsChunkAlt(int x, int y) {
      return this.baseX * 1615115893 == x >> 6 && -683980681 * this.baseY == y >> 6;
   }

   @Override
   public int[] toLocalCoordsChecked(int plane, int x, int y, byte dummy) {
      try {
         // 42 is not 6, so isInSection does not throw from here.
         if (!this.isInSection(plane, x, y, (byte) 42)) {
            if (dummy >= -1) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // shift the position from the section's chunk into the base chunk
            int[] coords = new int[] { x, y };
            coords[0] += this.baseX * 288202048 - this.chunkX * -1278058944;
            coords[1] += this.baseY * -825090624 - -203470016 * this.chunkY;
            return coords;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.n(" + ')');
      }
   }

   @Override
   public void clampBoundsC(WorldMapArea area) {
      if (area.minX * 622660925 > 1615115893 * this.baseX) {
         area.minX = this.baseX * -435301991;
      }

      if (1974986689 * area.maxX < this.baseX * 1615115893) {
         area.maxX = this.baseX * -1494443083;
      }

      if (280680285 * area.minY > -683980681 * this.baseY) {
         area.minY = this.baseY * 447186403;
      }

      if (area.maxY * -1545198049 < this.baseY * -683980681) {
         area.maxY = this.baseY * -1388043607;
      }

   }

   @Override
   public boolean isChunkMatch(int x, int y, int dummy) {
      try {
         if (this.baseX * 1615115893 == x >> 6) {
            if (dummy != -428509434) {
               throw new IllegalStateException();
            } else if (-683980681 * this.baseY == y >> 6) {
               if (dummy != -428509434) {
                  throw new IllegalStateException();
               } else {
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "iq.f(" + ')');
      }
   }

   @Override
   public void clampBoundsB(WorldMapArea area) {
      if (area.minX * 622660925 > 1615115893 * this.baseX) {
         area.minX = this.baseX * -435301991;
      }

      if (1974986689 * area.maxX < this.baseX * 1615115893) {
         area.maxX = this.baseX * -1494443083;
      }

      if (280680285 * area.minY > -683980681 * this.baseY) {
         area.minY = this.baseY * 447186403;
      }

      if (area.maxY * -1545198049 < this.baseY * -683980681) {
         area.maxY = this.baseY * -1388043607;
      }

   }

   @Override
   public boolean isInBounds(int plane, int x, int y) {
      if (plane >= this.minPlane * 1720719905 && plane < 1720719905 * this.minPlane + 1014232295 * this.planeCount) {
         return x >> 6 == -1295038087 * this.chunkX && 198147373 * this.chunkY == y >> 6;
      } else {
         return false;
      }
   }

   @Override
   public boolean isInBoundsAlt(int plane, int x, int y) {
      if (plane >= this.minPlane * 1720719905 && plane < 1720719905 * this.minPlane + 1014232295 * this.planeCount) {
         return x >> 6 == -1295038087 * this.chunkX && 198147373 * this.chunkY == y >> 6;
      } else {
         return false;
      }
   }

   @Override
   public boolean containsChunk(int x, int y) {
      return this.baseX * 1615115893 == x >> 6 && -683980681 * this.baseY == y >> 6;
   }

   @Override
   public boolean containsChunkB(int x, int y) {
      return this.baseX * 1615115893 == x >> 6 && -683980681 * this.baseY == y >> 6;
   }

   @Override
   public void clampBoundsAlt(WorldMapArea area) {
      if (area.minX * 622660925 > 1615115893 * this.baseX) {
         area.minX = this.baseX * -435301991;
      }

      if (1974986689 * area.maxX < this.baseX * 1615115893) {
         area.maxX = this.baseX * -1494443083;
      }

      if (280680285 * area.minY > -683980681 * this.baseY) {
         area.minY = this.baseY * 447186403;
      }

      if (area.maxY * -1545198049 < this.baseY * -683980681) {
         area.maxY = this.baseY * -1388043607;
      }

   }

   @Override
   public void clampBoundsD(WorldMapArea area) {
      if (area.minX * 622660925 > 1615115893 * this.baseX) {
         area.minX = this.baseX * -435301991;
      }

      if (1974986689 * area.maxX < this.baseX * 1615115893) {
         area.maxX = this.baseX * -1494443083;
      }

      if (280680285 * area.minY > -683980681 * this.baseY) {
         area.minY = this.baseY * 447186403;
      }

      if (area.maxY * -1545198049 < this.baseY * -683980681) {
         area.maxY = this.baseY * -1388043607;
      }

   }

   @Override
   public void readFrom(ByteBuffer2 buf) {
      this.minPlane = buf.readUnsignedByte((short) 13457) * -881727007;
      this.planeCount = buf.readUnsignedByte((short) 18317) * -1925456169;
      this.chunkX = buf.readUnsignedShort((byte) 2) * -441069367;
      this.chunkY = buf.readUnsignedShort((byte) 2) * -1596138843;
      this.baseX = buf.readUnsignedShort((byte) 2) * 140962269;
      this.baseY = buf.readUnsignedShort((byte) 2) * -168226489;
      this.afterRead(1301373154);
   }

   @Override
   public int[] toLocalCoords(int plane, int x, int y) {
      if (!this.isInSection(plane, x, y, (byte) 15)) {
         return null;
      } else {
         int[] coords = new int[] { x, y };
         coords[0] += this.baseX * 288202048 - this.chunkX * -1278058944;
         coords[1] += this.baseY * -825090624 - -203470016 * this.chunkY;
         return coords;
      }
   }

   @Override
   public boolean isInLevelRange(int plane, int x, int y) {
      if (plane >= this.minPlane * 1720719905 && plane < this.minPlane * 1720719905 + 1014232295 * this.planeCount) {
         return x >> 6 == this.chunkX * -1295038087 && 198147373 * this.chunkY == y >> 6;
      } else {
         return false;
      }
   }

   @Override
   public Coord tileFor(int x, int y) {
      if (!this.isChunkMatch(x, y, -428509434)) {
         return null;
      } else {
         int tileX = this.chunkX * -1278058944 - 288202048 * this.baseX + x;
         int tileY = y + (-203470016 * this.chunkY - this.baseY * -825090624);
         return new Coord(this.minPlane * 1720719905, tileX, tileY);
      }
   }

   @Override
   public Coord tileAt(int x, int y) {
      if (!this.isChunkMatch(x, y, -428509434)) {
         return null;
      } else {
         int tileX = this.chunkX * -1278058944 - 288202048 * this.baseX + x;
         int tileY = y + (-203470016 * this.chunkY - this.baseY * -825090624);
         return new Coord(this.minPlane * 1720719905, tileX, tileY);
      }
   }

   @Override
   public Coord tileOf(int x, int y) {
      if (!this.isChunkMatch(x, y, -428509434)) {
         return null;
      } else {
         int tileX = this.chunkX * -1278058944 - 288202048 * this.baseX + x;
         int tileY = y + (-203470016 * this.chunkY - this.baseY * -825090624);
         return new Coord(this.minPlane * 1720719905, tileX, tileY);
      }
   }

   @Override
   public int[] toLocalCoordsAlt(int plane, int x, int y) {
      if (!this.isInSection(plane, x, y, (byte) 41)) {
         return null;
      } else {
         int[] coords = new int[] { x, y };
         coords[0] += this.baseX * 288202048 - this.chunkX * -1278058944;
         coords[1] += this.baseY * -825090624 - -203470016 * this.chunkY;
         return coords;
      }
   }
}
