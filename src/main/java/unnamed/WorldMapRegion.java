package unnamed;

import net.runelite.rs.api.RSWorldMapData_1;

/**
 * Holds one world map region's header and decodes its terrain as an 8x8 block of tiles. Identity
 * rests only on the four coordinate fields sizeX, chunkX, chunkX2 and chunkY: the key, equality
 * and hash methods all compare or pack those four and ignore plane, version, counts and file ids.
 */
public class WorldMapRegion extends WorldMapSectionData implements RSWorldMapData_1 {

	/**
	 * Reads the header in a fixed order: a type byte, then mapPlane, mapSize, version, tileCount,
	 * version2, tileCount2, sizeX, chunkX, chunkX2, chunkY, indexId and fileId. Each field's read
	 * position depends on every read before it, so reordering or removing one read corrupts every
	 * later field. The dummy parameter is not used.
	 */
	void decodeHeader(ByteBuffer2 buffer, int dummy) {
		try {
			// On a wrong type byte this throws before any field is assigned, so the object keeps
			// its previous header.
			if(buffer.readUnsignedByte((short) 10376) != WorldMapId.idOne.value * -414282509) {
				throw new IllegalStateException("");
			} else {
				// Each field is stored multiplied by a write constant and read back elsewhere
				// through a different one; for example mapSize is written with -1750767731 and
				// every read in this class uses 1349661509. Any new write or read must use the
				// same pairing as the existing code.
				this.mapPlane = buffer.readUnsignedByte((short) 7812) * -1527214067;
				this.mapSize = buffer.readUnsignedByte((short) 7617) * -1750767731;
				this.version = buffer.readUnsignedShort((byte) 2) * -438021841;
				this.tileCount = buffer.readUnsignedShort((byte) 2) * -589196585;
				this.version2 = buffer.readUnsignedByte((short) 11922) * -2138024931;
				this.tileCount2 = buffer.readUnsignedByte((short) 3268) * -705221057;
				this.sizeX = buffer.readUnsignedShort((byte) 2) * 1657940265;
				this.chunkX = buffer.readUnsignedShort((byte) 2) * -1050831231;
				this.chunkX2 = buffer.readUnsignedByte((short) 3435) * 1203744789;
				this.chunkY = buffer.readUnsignedByte((short) 20947) * -213336943;
				// The last two header values are read as full ints, not bytes or shorts.
				this.indexId = buffer.readInt((byte) -84) * -888356171;
				this.fileId = buffer.readInt((byte) 69) * -1514737513;
			}
		} catch(RuntimeException ex) {
			// Any RuntimeException from a read is rethrown through Rectangle.wrapException, tagged with
			// this method's label.
			throw Rectangle.wrapException(ex, "hg.c(" + ')');
		}
	}

	@Override
	void decodeMapData(ByteBuffer2 buffer, int dummy) {
		try {
			// Clamps the plane count to at most 4 before sizing arrays; a header mapSize of 6
			// becomes 4, while 2 stays 2. Every array is replaced before the type byte is checked,
			// so a failed decode still leaves fresh empty arrays behind.
			this.mapSize = Math.min(1349661509 * this.mapSize, 4) * -1750767731;
			// Underlay data always gets a single plane, while overlay, shape, rotation and
			// location arrays get one plane per clamped mapSize.
			this.underlayId = new short[1][64][64];
			this.overlayId = new short[this.mapSize * 1349661509][64][64];
			this.overlayShape = new byte[1349661509 * this.mapSize][64][64];
			this.overlayRotation = new byte[1349661509 * this.mapSize][64][64];
			this.locations = new WorldMapDecorationData[1349661509 * this.mapSize][64][64][];
			// A wrong type byte returns silently when dummy is 1688521472 and throws for any other
			// dummy. In both cases the arrays have already been reset.
			int typeId = buffer.readUnsignedByte((short) 8979);
			if(-1856667107 * Rotation.ONE.value != typeId) {
				if(dummy == 1688521472) {
					return;
				}
				throw new IllegalStateException("");
			}
			// These four bytes are read before any comparison, so all four are consumed from the
			// buffer even if the first one fails to match.
			int readSizeX = buffer.readUnsignedByte((short) 18460);
			int readChunkX = buffer.readUnsignedByte((short) 20573);
			int readChunkX2 = buffer.readUnsignedByte((short) 8997);
			int readChunkY = buffer.readUnsignedByte((short) 3075);
			// Only when all four bytes match the header and dummy is not 1688521472 does control
			// reach the tile loop. With that dummy value, a matching sizeX throws, so every other
			// path ends in a return or an IllegalStateException.
			if(1717207833 * this.sizeX == readSizeX) {
				if(dummy == 1688521472) {
					throw new IllegalStateException();
				}
				if(readChunkX == this.chunkX * 1635559809) {
					if(dummy == 1688521472) {
						throw new IllegalStateException();
					}
					if(readChunkX2 == this.chunkX2 * 2090770237) {
						if(this.chunkY * -569736079 == readChunkY) {
							// Reads the 8x8 block of tiles belonging to this region
							for(int xOffset = 0; xOffset < 8; ++xOffset) {
								if(dummy == 1688521472) {
									throw new IllegalStateException();
								}
								for(int yOffset = 0; yOffset < 8; ++yOffset) {
									if(dummy == 1688521472) {
										throw new IllegalStateException();
									}
									// -453707288 equals 8 times the chunkX2 read constant
									// 2090770237, modulo 2^32, and -262921336 is likewise 8 times
									// -569736079. The tile passed is therefore (chunkX2*8 +
									// xOffset, chunkY*8 + yOffset); for example, chunkX2 = 3 and
									// chunkY = 5 cover x 24..31 and y 40..47.
									this.readTile(xOffset + this.chunkX2 * -453707288, yOffset + -262921336 * this.chunkY, buffer, -1689267981);
								}
							}
							return;
						}
						if(dummy == 1688521472) {
							return;
						}
					}
				}
			}
			// Reached on any coordinate mismatch, which the catch below then wraps with this
			// method's label.
			throw new IllegalStateException("");
		} catch(RuntimeException ex) {
			throw Rectangle.wrapException(ex, "hg.p(" + ')');
		}
	}

	WorldMapRegion() {
	}

	/**
	 * Performs the same reads as decodeHeader, but a RuntimeException propagates unwrapped instead
	 * of passing through Rectangle.wrapException.
	 */
	void decodeHeaderFields(ByteBuffer2 buffer) {
		if(buffer.readUnsignedByte((short) 16159) != WorldMapId.idOne.value * -414282509) {
			throw new IllegalStateException("");
		} else {
			this.mapPlane = buffer.readUnsignedByte((short) 6186) * -1527214067;
			this.mapSize = buffer.readUnsignedByte((short) 29940) * -1750767731;
			this.version = buffer.readUnsignedShort((byte) 2) * -438021841;
			this.tileCount = buffer.readUnsignedShort((byte) 2) * -589196585;
			this.version2 = buffer.readUnsignedByte((short) 16930) * -2138024931;
			this.tileCount2 = buffer.readUnsignedByte((short) 12232) * -705221057;
			this.sizeX = buffer.readUnsignedShort((byte) 2) * 1657940265;
			this.chunkX = buffer.readUnsignedShort((byte) 2) * -1050831231;
			this.chunkX2 = buffer.readUnsignedByte((short) 7878) * 1203744789;
			this.chunkY = buffer.readUnsignedByte((short) 7559) * -213336943;
			this.indexId = buffer.readInt((byte) -60) * -888356171;
			this.fileId = buffer.readInt((byte) -84) * -1514737513;
		}
	}

	/**
	 * Same checks as decodeMapData without the dummy branches. Any coordinate mismatch throws
	 * after the arrays have already been replaced.
	 */
	@Override
	void decodeTerrain(ByteBuffer2 buffer) {
	      this.mapSize = Math.min(4, 1349661509 * this.mapSize) * -1750767731;
	      this.underlayId = new short[1][64][64];
	      this.overlayId = new short[1349661509 * this.mapSize][64][64];
	      this.overlayShape = new byte[1349661509 * this.mapSize][64][64];
	      this.overlayRotation = new byte[1349661509 * this.mapSize][64][64];
	      this.locations = new WorldMapDecorationData[this.mapSize * 1349661509][64][64][];
	      int typeId = buffer.readUnsignedByte((short) 21222);
	      if(-1856667107 * Rotation.ONE.value != typeId) {
	         throw new IllegalStateException("");
	      } else {
	         int readSizeX = buffer.readUnsignedByte((short) 10032);
	         int readChunkX = buffer.readUnsignedByte((short) 13869);
	         int readChunkX2 = buffer.readUnsignedByte((short) 20175);
	         int readChunkY = buffer.readUnsignedByte((short) 5620);
	         // The four comparisons short-circuit left to right, but all four bytes have already
	         // been read, so the buffer position after a mismatch is the same whichever field
	         // differed.
	         if(1717207833 * this.sizeX == readSizeX && readChunkX == this.chunkX * 1635559809 && readChunkX2 == this.chunkX2 * 2090770237 && this.chunkY * -569736079 == readChunkY) {
	            for(int xOffset = 0; xOffset < 8; ++xOffset) {
	               for(int yOffset = 0; yOffset < 8; ++yOffset) {
	                  // The same coordinate arithmetic as in decodeMapData applies: the tile is
	                  // chunkX2*8 + xOffset by chunkY*8 + yOffset, filling 64 tiles in x-major
	                  // order.
	                  this.readTile(this.chunkX2 * -453707288 + xOffset, yOffset + -262921336 * this.chunkY, buffer, -1579137456);
	               }
	            }

	         } else {
	            throw new IllegalStateException("");
	         }
	      }
	}

	/**
	 * The body matches decodeTerrain line for line, filling the same arrays through readTile; only
	 * the last argument passed to readTile differs.
	 */
	@Override
	void decodeLocations(ByteBuffer2 buffer) {
	      this.mapSize = Math.min(4, 1349661509 * this.mapSize) * -1750767731;
	      this.underlayId = new short[1][64][64];
	      this.overlayId = new short[1349661509 * this.mapSize][64][64];
	      this.overlayShape = new byte[1349661509 * this.mapSize][64][64];
	      this.overlayRotation = new byte[1349661509 * this.mapSize][64][64];
	      this.locations = new WorldMapDecorationData[this.mapSize * 1349661509][64][64][];
	      int typeId = buffer.readUnsignedByte((short) 15556);
	      if(-1856667107 * Rotation.ONE.value != typeId) {
	         throw new IllegalStateException("");
	      } else {
	         int readSizeX = buffer.readUnsignedByte((short) 16495);
	         int readChunkX = buffer.readUnsignedByte((short) 30210);
	         int readChunkX2 = buffer.readUnsignedByte((short) 9149);
	         int readChunkY = buffer.readUnsignedByte((short) 31654);
	         if(1717207833 * this.sizeX == readSizeX && readChunkX == this.chunkX * 1635559809 && readChunkX2 == this.chunkX2 * 2090770237 && this.chunkY * -569736079 == readChunkY) {
	            for(int xOffset = 0; xOffset < 8; ++xOffset) {
	               for(int yOffset = 0; yOffset < 8; ++yOffset) {
	                  this.readTile(this.chunkX2 * -453707288 + xOffset, yOffset + -262921336 * this.chunkY, buffer, -1850332745);
	               }
	            }

	         } else {
	            throw new IllegalStateException("");
	         }
	      }
	}

	/**
	 * Another copy of the decodeTerrain body, with the same reset-then-validate order and the same
	 * 8x8 tile loop.
	 */
	@Override
	void decodeHeights(ByteBuffer2 buffer) {
	      this.mapSize = Math.min(4, 1349661509 * this.mapSize) * -1750767731;
	      this.underlayId = new short[1][64][64];
	      this.overlayId = new short[1349661509 * this.mapSize][64][64];
	      this.overlayShape = new byte[1349661509 * this.mapSize][64][64];
	      this.overlayRotation = new byte[1349661509 * this.mapSize][64][64];
	      this.locations = new WorldMapDecorationData[this.mapSize * 1349661509][64][64][];
	      int typeId = buffer.readUnsignedByte((short) 2134);
	      if(-1856667107 * Rotation.ONE.value != typeId) {
	         throw new IllegalStateException("");
	      } else {
	         int readSizeX = buffer.readUnsignedByte((short) 7516);
	         int readChunkX = buffer.readUnsignedByte((short) 11330);
	         int readChunkX2 = buffer.readUnsignedByte((short) 11729);
	         int readChunkY = buffer.readUnsignedByte((short) 29011);
	         if(1717207833 * this.sizeX == readSizeX && readChunkX == this.chunkX * 1635559809 && readChunkX2 == this.chunkX2 * 2090770237 && this.chunkY * -569736079 == readChunkY) {
	            for(int xOffset = 0; xOffset < 8; ++xOffset) {
	               for(int yOffset = 0; yOffset < 8; ++yOffset) {
	                  this.readTile(this.chunkX2 * -453707288 + xOffset, yOffset + -262921336 * this.chunkY, buffer, -1762042496);
	               }
	            }

	         } else {
	            throw new IllegalStateException("");
	         }
	      }
	}

	/**
	 * The same decode as decodeTerrain: the arrays are reset, the type and four coordinate bytes
	 * are validated, then 64 tiles are read.
	 */
	@Override
	void decodeObjects(ByteBuffer2 buffer) {
	      this.mapSize = Math.min(4, 1349661509 * this.mapSize) * -1750767731;
	      this.underlayId = new short[1][64][64];
	      this.overlayId = new short[1349661509 * this.mapSize][64][64];
	      this.overlayShape = new byte[1349661509 * this.mapSize][64][64];
	      this.overlayRotation = new byte[1349661509 * this.mapSize][64][64];
	      this.locations = new WorldMapDecorationData[this.mapSize * 1349661509][64][64][];
	      int typeId = buffer.readUnsignedByte((short) 27258);
	      if(-1856667107 * Rotation.ONE.value != typeId) {
	         throw new IllegalStateException("");
	      } else {
	         int readSizeX = buffer.readUnsignedByte((short) 23983);
	         int readChunkX = buffer.readUnsignedByte((short) 4318);
	         int readChunkX2 = buffer.readUnsignedByte((short) 11322);
	         int readChunkY = buffer.readUnsignedByte((short) 19701);
	         if(1717207833 * this.sizeX == readSizeX && readChunkX == this.chunkX * 1635559809 && readChunkX2 == this.chunkX2 * 2090770237 && this.chunkY * -569736079 == readChunkY) {
	            for(int xOffset = 0; xOffset < 8; ++xOffset) {
	               for(int yOffset = 0; yOffset < 8; ++yOffset) {
	                  this.readTile(this.chunkX2 * -453707288 + xOffset, yOffset + -262921336 * this.chunkY, buffer, -2136166215);
	               }
	            }

	         } else {
	            throw new IllegalStateException("");
	         }
	      }
	}

	// Packs the four region coordinates into one int, one byte each
	public int getPackedKey() {
		   // For sizeX 1, chunkX 2, chunkX2 3 and chunkY 4, this yields 0x04030201, or 67305985.
		   // The values are ORed without masking, so one above 255 overlaps the next byte, and a
		   // chunkY of 128 or more makes the result negative.
		   return this.sizeX * 1717207833 | this.chunkX * 1635559809 << 8 | this.chunkX2 * 2090770237 << 16 | this.chunkY * -569736079 << 24;
	   }

	   /**
	    * Returns the same packing as getPackedKey and hashCode.
	    */
	   public int getPackedKeyAlt() {
		      return this.sizeX * 1717207833 | this.chunkX * 1635559809 << 8 | this.chunkX2 * 2090770237 << 16 | this.chunkY * -569736079 << 24;
		   }

	   /**
	    * Returns version2 through its read constant, not the version field.
	    */
	   int getVersionAlt() {
		      return this.version2 * 1116278325;
		   }

	   /**
	    * Identical to getVersionAlt.
	    */
	   int getVersionCopy() {
		      return this.version2 * 1116278325;
		   }

	   /**
	    * Returns false for null or any non-WorldMapRegion, since instanceof fails. Otherwise it
	    * compares sizeX, chunkX, chunkX2 and chunkY in that order, stopping at the first mismatch.
	    */
	   public boolean isSameKey(Object other) {
		      if(!(other instanceof WorldMapRegion)) {
		         return false;
		      } else {
		         WorldMapRegion region = (WorldMapRegion)other;
		         return 1717207833 * region.sizeX != this.sizeX * 1717207833?false:(1635559809 * region.chunkX != 1635559809 * this.chunkX?false:(2090770237 * region.chunkX2 != this.chunkX2 * 2090770237?false:region.chunkY * -569736079 == -569736079 * this.chunkY));
		      }
		   }

	   /**
	    * Same comparison as isSameKey and equals.
	    */
	   public boolean isSameKeyAlt(Object other) {
		      if(!(other instanceof WorldMapRegion)) {
		         return false;
		      } else {
		         WorldMapRegion region = (WorldMapRegion)other;
		         return 1717207833 * region.sizeX != this.sizeX * 1717207833?false:(1635559809 * region.chunkX != 1635559809 * this.chunkX?false:(2090770237 * region.chunkX2 != this.chunkX2 * 2090770237?false:region.chunkY * -569736079 == this.chunkY * -569736079));
		      }
		   }

	   /**
	    * Returns tileCount2, not tileCount.
	    */
	   int getTileCountCopy() {
		      return -41303617 * this.tileCount2;
		   }

	   /**
	    * The dummy argument is ignored; the result is the same as getTileCountCopy.
	    */
	   int getTileCount(int dummy) {
		   try {
			      return -41303617 * this.tileCount2;
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.n(" + ')');
			   }
		   }

	   /**
	    * Another accessor for tileCount2.
	    */
	   int getTileCountAlt() {
		      return -41303617 * this.tileCount2;
		   }

	   /**
	    * Returns chunkX2.
	    */
	   int getChunkX2() {
		      return 2090770237 * this.chunkX2;
		   }

	   /**
	    * Returns chunkX2, not chunkX, despite the name.
	    */
	   int getChunkXAlt() {
		      return 2090770237 * this.chunkX2;
		   }

	   /**
	    * Returns chunkX2 as well; the dummy byte is ignored.
	    */
	   int getChunkXCopy(byte dummy) {
		   try {
			      return 2090770237 * this.chunkX2;
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.m(" + ')');
			   }
		   }

	   /**
	    * Also returns chunkX2.
	    */
	   int getChunkXLast() {
		      return 2090770237 * this.chunkX2;
		   }

	   /**
	    * Returns chunkY through its read constant -569736079.
	    */
	   int getChunkYCopy() {
		      return -569736079 * this.chunkY;
		   }

	   /**
	    * Same four-field comparison as equals.
	    */
	   public boolean isSameRegion(Object other) {
		      if(!(other instanceof WorldMapRegion)) {
		         return false;
		      } else {
		         WorldMapRegion region = (WorldMapRegion)other;
		         return 1717207833 * region.sizeX != this.sizeX * 1717207833?false:(1635559809 * region.chunkX != 1635559809 * this.chunkX?false:(2090770237 * region.chunkX2 != this.chunkX2 * 2090770237?false:region.chunkY * -569736079 == this.chunkY * -569736079));
		      }
		   }

	   /**
	    * Returns chunkY; the dummy byte is ignored.
	    */
	   int getChunkYAlt(byte dummy) {
		   try {
			      return -569736079 * this.chunkY;
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.x(" + ')');
			   }
		   }

	   /**
	    * Packs the same four fields as getPackedKey. Because equals compares exactly these fields,
	    * equal regions always hash alike, as hash-based collections require.
	    */
	   @Override
	   public int hashCode() {
		   try {
			      return this.sizeX * 1717207833
			    		  | (this.chunkX * 1635559809 << 8
			    		  | (this.chunkX2 * 2090770237 << 16
			    		  | this.chunkY * -569736079 << 24));
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.hashCode(" + ')');
			   }
		   }

	   /**
	    * Two regions are equal when all four coordinates match, even if their plane, version or
	    * file ids differ.
	    */
	   @Override
	   public boolean equals(Object other) {
		   try {
			      if(!(other instanceof WorldMapRegion)) {
			         return false;
			      } else {
			         WorldMapRegion region = (WorldMapRegion)other;
			         return 1717207833 * region.sizeX != this.sizeX * 1717207833?false:(1635559809 * region.chunkX != 1635559809 * this.chunkX?false:(2090770237 * region.chunkX2 != this.chunkX2 * 2090770237?false:region.chunkY * -569736079 == this.chunkY * -569736079));
			      }
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.equals(" + ')');
			   }
		   }

	   /**
	    * Returns version2, not the version field; the dummy argument is unused.
	    */
	   int getVersion(int dummy) {
		   try {
			      return this.version2 * 1116278325;
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.f(" + ')');
			   }
		   }

	   /**
	    * Plain chunkY accessor, the same as getChunkYCopy.
	    */
	   int getChunkY() {
		      return -569736079 * this.chunkY;
		   }

	   // Copies 24 bytes of the buffer, starting at offset, into the client's shared array
	   static void loadKeyBuffer(ByteBuffer2 buffer, int offset, int dummy) {
		   try {
			      byte[] data = buffer.array;
			      // Allocates the shared 24-byte array only on first use; later calls overwrite
			      // the same array.
			      if(null == client.savedBytes) {
			         client.savedBytes = new byte[24];
			      }

			      // If offset + 24 exceeds the backing array's length, System.arraycopy throws
			      // IndexOutOfBoundsException, which the catch below wraps.
			      System.arraycopy(data, offset, client.savedBytes, 0, 24);
			      // The copy runs first, so savedBytes holds the 24 bytes as they were before this
			      // call.
			      ActionSender.flushBuffer(buffer, offset, -2056812499);
			   } catch(RuntimeException ex) {
			      throw Rectangle.wrapException(ex, "hg.mt(" + ')');
			   }
		   }

	/**
	 * Stored scaled; every read in this class multiplies by 2090770237.
	 */
	int chunkX2;
	/**
	 * Stored scaled; every read in this class multiplies by -569736079.
	 */
	int chunkY;
	/**
	 * Stored scaled and read through 1116278325 by all three version getters.
	 */
	int version2;
	/**
	 * Stored scaled and read through -41303617 by all three tile count getters.
	 */
	int tileCount2;
	static int instanceCount;
}
