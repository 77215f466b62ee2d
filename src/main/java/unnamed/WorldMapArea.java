/*
 * Holds one world-map area: a name, a description, an origin coordinate, a checksum, a visibility
 * flag, a size factor, chunk bounds and an ordered list of sections read from a byte buffer. A
 * read method fills these fields in a fixed order, builds each section from a type byte, and then
 * hands the finished area to every section through notifyLayers. Lookups then walk the sections in
 * list order and answer from the first one that matches a tile or chunk, so a read must happen
 * before any lookup. Integer getters return their field multiplied by a fixed constant. The static
 * buildTerrain is separate: it turns shared per-level tile arrays into scene tiles, minimap
 * colours and merged occluders.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.rs.api.RSWorldMapArea;

public class WorldMapArea implements RSWorldMapArea
{
	/**
	 * Starts with no origin, both maximum bounds at zero and the area hidden; the other fields
	 * take their initializers, and layers stays null until a read method assigns it.
	 */
	public WorldMapArea()
	{
		origin = null;
		minX = 123194859;
		maxX = 0;
		minY = -2099590389;
		maxY = 0;
		visible = false;
	}

	/**
	 * Passes this area to each section's clampBoundsChecked in list order. The B, C and D variants
	 * differ only in the second argument. If layers is still null, the iterator call throws
	 * NullPointerException.
	 */
	void notifyLayersA()
	{
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			WorldMapSection3 section = (WorldMapSection3) iterator.next();
			section.clampBoundsChecked(this, 1524133096);
		}

	}

	void notifyLayersB()
	{
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			WorldMapSection3 section = (WorldMapSection3) iterator.next();
			section.clampBoundsChecked(this, 1017307618);
		}

	}

	void notifyLayersD()
	{
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			WorldMapSection3 section = (WorldMapSection3) iterator.next();
			section.clampBoundsChecked(this, 1716663201);
		}

	}

	/**
	 * Returns the name set by the last read, or null before any read.
	 */
	public String getNameA()
	{
		return this.name;
	}

	public boolean isVisibleA()
	{
		return this.visible;
	}

	/**
	 * Builds a new Coord from origin. Any RuntimeException is passed to Rectangle.wrapException
	 * with a tag string, and the exception it returns is thrown; the other wrapped getters follow
	 * the same pattern.
	 */
	public Coord getOriginCopy(byte check)
	{
		try {
			return new Coord(this.origin);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.g(" + ')');
		}
	}

	/**
	 * Returns sizeFactor times a fixed multiplier; getScaleAlt returns the same product without
	 * the exception wrapping.
	 */
	public int getSizeFactor(int check)
	{
		try {
			return this.sizeFactor * -822979577;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.h(" + ')');
		}
	}

	/**
	 * Revision getters B to E and getRevision all multiply the stored revision by the same
	 * constant.
	 */
	public int getRevisionB()
	{
		return this.revision * 400592753;
	}

	/**
	 * Reads origin.y, so origin must already be set by a read method; a null origin raises
	 * NullPointerException, which is then wrapped.
	 */
	public int getOriginYAlt(int check)
	{
		try {
			return this.origin.y * 1205071133;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.e(" + ')');
		}
	}

	/**
	 * Upper X chunk bound. getMaxXB, C, D, E and getMaxXValue return the same product, and the
	 * tile-inside checks compare against it.
	 */
	public int getMaxXE()
	{
		return this.maxX * 1974986689;
	}

	public int getMaxXC()
	{
		return 1974986689 * this.maxX;
	}

	public int getMaxXD()
	{
		return 1974986689 * this.maxX;
	}

	/**
	 * Lower Y chunk bound, using the same multiplier as the tile-inside checks.
	 */
	public int getMinYB()
	{
		return 280680285 * this.minY;
	}

	/**
	 * Lower X chunk bound, using the same multiplier as the tile-inside checks.
	 */
	public int getMinXB()
	{
		return 622660925 * this.minX;
	}

	public int getScaleAlt()
	{
		return this.sizeFactor * -822979577;
	}

	public int getMinXC()
	{
		return 622660925 * this.minX;
	}

	/**
	 * Reads one section. An unsigned type byte selects one of the four WorldMapSectionType values
	 * through VarpBits.findDecorationById, the type's section id picks the concrete class, and
	 * that object then reads its own fields from the same buffer. The buffer must be positioned on
	 * a type byte, and after the call it sits just past the section. A section id outside 0 to 3
	 * throws IllegalStateException, which is wrapped.
	 */
	WorldMapSection3 decodeLayerEntry(ByteBuffer2 buffer, byte check)
	{
		try {
			int typeIndex = buffer.readUnsignedByte((short) 28889);
			WorldMapSectionType type = (WorldMapSectionType) VarpBits.findDecorationById(
					new WorldMapSectionType[] {WorldMapSectionType.SECTION_ZERO, WorldMapSectionType.SECTION_ONE,
							WorldMapSectionType.SECTION_TWO, WorldMapSectionType.SECTION_THREE},
					typeIndex, -2064575290);
			WorldMapSection3 section = null;
			// Uses the same id-to-class mapping as decodeLayer and decodeLayerType: 0, 1, 2 and 3
			// each create a different section class.
			switch (835199385 * type.sectionId) {
			case 0:
				section = new WorldMapSectionData2();
				break;
			case 1:
				section = new WorldMapSection();
				break;
			case 2:
				section = new WorldMapSection2();
				break;
			case 3:
				section = new OccluderBounds();
				break;
			default:
				throw new IllegalStateException("");
			}

			// The section reads the rest of its record itself, so how many bytes are consumed
			// depends on the class chosen above.
			section.readFromVersioned(buffer, 53690591);
			return section;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.p(" + ')');
		}
	}

	public int getOriginYB()
	{
		return this.origin.y * 1205071133;
	}

	public int getMaxXB()
	{
		return 1974986689 * this.maxX;
	}

	public int getOriginYC()
	{
		return this.origin.y * 1205071133;
	}

	/**
	 * Upper Y chunk bound, using the same multiplier as the tile-inside checks.
	 */
	public int getMaxYE(int check)
	{
		try {
			return this.maxY * -1545198049;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.b(" + ')');
		}
	}

	public Coord getOriginCopyB()
	{
		return new Coord(this.origin);
	}

	public int getMinYC()
	{
		return 280680285 * this.minY;
	}

	/**
	 * Returns the local coordinates from the first section, in list order, whose isInSection
	 * accepts (x, y, z), or null if none does. check must be 1. Any other value throws
	 * IllegalStateException, but this is only tested after a matching section is found, so a miss
	 * returns null whatever check is.
	 */
	public int[] getLayerIds(int x, int y, int z, byte check)
	{
		try {
			Iterator iterator = this.layers.iterator();

			WorldMapSection3 section;
			// Each pass first returns null when the list is exhausted and then fetches the next
			// section; the loop ends at the first section that matches.
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				section = (WorldMapSection3) iterator.next();
			} while (!section.isInSection(x, y, z, (byte) -24));

			if (check != 1) {
				throw new IllegalStateException();
			} else {
				return section.toLocalCoordsChecked(x, y, z, (byte) -81);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.k(" + ')');
		}
	}

	// Builds the scene tiles, their lighting and the occluders of the loaded region.
	static final void buildTerrain(SceneBuilder scene, CollisionMap[] collisionMaps, int check)
	{
		// Every guard of the form check >= -1287204919 throws or returns, so callers must pass a
		// value below -1287204919 for the build to run. The method reads four levels of 104 by 104
		// tiles from RuntimeGlobals, OptionEntry.heightMap (underlay ids), OverlayTable.overlayIds
		// and SoundCache.tiles, and writes PacketType.occlusionMasks.
		try {
			// First pass, marking bridges in the collision maps. A tile whose flags on a level
			// have bit 1 goes to that level's collision map, or to the map one level down when
			// tileFlags[1] at the same column has bit 2 set.
			for (int level = 0; level < 4; ++level) {
				if (check >= -1287204919) {
					throw new IllegalStateException();
				}

				for (int x = 0; x < 104; ++x) {
					for (int y = 0; y < 104; ++y) {
						if (check >= -1287204919) {
							return;
						}

						if (1 == (RuntimeGlobals.tileFlags[level][x][y] & 1)) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							int collisionLevel = level;
							// Example: on level 2 with that level-1 bit set, collisionLevel
							// becomes 1. On level 0 the same bit gives -1, and the test below
							// skips the tile.
							if ((RuntimeGlobals.tileFlags[1][x][y] & 2) == 2) {
								if (check >= -1287204919) {
									return;
								}

								collisionLevel--;
							}

							if (collisionLevel >= 0) {
								if (check >= -1287204919) {
									return;
								}

								collisionMaps[collisionLevel].setBridge(x, y, -1272722092);
							}
						}
					}
				}
			}

			// Random hue and lightness offsets, kept within their bounds.
			RuntimeGlobals.hueOffset += ((int) (Math.random() * 5.0D) - 2) * 1876846559;
			// The line above moved the hue offset by a random step from -2 to 2 (Math.random() *
			// 5, truncated, minus 2). client.rndHue is called after each change to the offset.
			client.rndHue(-1);
			// The bound is tested on the field times 2056000543, the same product later added to
			// minimap hues. Outside -8 to 8 the field is set to a fixed stored value instead of
			// being stepped back.
			if (2056000543 * RuntimeGlobals.hueOffset < -8) {
				if (check >= -1287204919) {
					return;
				}

				RuntimeGlobals.hueOffset = -2129870584;
				client.rndHue(-1);
			}

			if (2056000543 * RuntimeGlobals.hueOffset > 8) {
				if (check >= -1287204919) {
					throw new IllegalStateException();
				}

				RuntimeGlobals.hueOffset = 2129870584;
				client.rndHue(-1);
			}

			// The lightness offset takes the same random step and is kept within -16 to 16, as
			// read through 533087545. That product is later added to minimap lightness.
			RuntimeGlobals.lightnessOffset += ((int) (Math.random() * 5.0D) - 2) * 1819089161;
			if (RuntimeGlobals.lightnessOffset * 533087545 < -16) {
				if (check >= -1287204919) {
					throw new IllegalStateException();
				}

				RuntimeGlobals.lightnessOffset = 959344496;
			}

			if (533087545 * RuntimeGlobals.lightnessOffset > 16) {
				if (check >= -1287204919) {
					throw new IllegalStateException();
				}

				RuntimeGlobals.lightnessOffset = -959344496;
			}

			// For each level the steps are: vertex lighting, underlay colour blending, tile
			// emission, render levels, and then release of the level's input arrays.
			for (int level = 0; level < 4; ++level) {
				byte[][] shading = SoundCache.tiles[level];
				int lightBase = 96;
				int lightIntensity = 768;
				byte lightX = -50;
				byte lightY = -10;
				byte lightZ = -50;
				// 5100 is (-50)² + (-10)² + (-50)², so lightRoot is the length of the light
				// vector, 71 after truncation. lightMagnitude is 768 * 71 >> 8 = 213, the divisor
				// that scales the dot product below.
				int lightRoot = (int) Math.sqrt(5100.0D);
				int lightMagnitude = lightIntensity * lightRoot >> 8;

				// Lighting is computed only for inner tiles 1 to 102, because each one reads
				// neighbours on all four sides. tileLighting is a single 2D array reused for every
				// level, so it only ever holds the current level.
				for (int y = 1; y < 103; ++y) {
					if (check >= -1287204919) {
						throw new IllegalStateException();
					}

					for (int x = 1; x < 103; ++x) {
						int slopeX = RuntimeGlobals.tileHeights[level][x + 1][y] - RuntimeGlobals.tileHeights[level][x - 1][y];
						int slopeY = RuntimeGlobals.tileHeights[level][x][1 + y] - RuntimeGlobals.tileHeights[level][x][y - 1];
						// The normal is (slopeX, 256, slopeY) scaled to length 256. A flat tile
						// has length 256 and normal (0, 256, 0), so light is 96 + (-10 * 256) /
						// 213 = 96 - 12 = 84.
						int length = (int) Math.sqrt((double) (slopeY * slopeY + 65536 + slopeX * slopeX));
						int normalX = (slopeX << 8) / length;
						int normalY = 65536 / length;
						int normalZ = (slopeY << 8) / length;
						int light = lightBase + (lightX * normalX + lightY * normalY + lightZ * normalZ) / lightMagnitude;
						// Subtracts a weighted sum of SoundCache.tiles: half of the tile itself, a
						// quarter of the south and west neighbours, and an eighth of the north and
						// east neighbours.
						int shade = (shading[x][1 + y] >> 3) + (shading[x][y - 1] >> 2)
								+ (shading[x - 1][y] >> 2) + (shading[1 + x][y] >> 3)
								+ (shading[x][y] >> 1);
						RuntimeGlobals.tileLighting[x][y] = light - shade;
					}
				}

				// Clears the five per-row accumulators, indexed by y, before this level's sliding
				// window starts. They hold the hue, saturation, lightness and chroma sums and the
				// underlay count.
				for (int y = 0; y < 104; ++y) {
					if (check >= -1287204919) {
						throw new IllegalStateException();
					}

					TextureManager.scratchTable[y] = 0;
					FontName.tempBuffer[y] = 0;
					Utf8Utils.scratch[y] = 0;
					ValueType.tableIds[y] = 0;
					RuntimeGlobals.underlayCounts[y] = 0;
				}

				// Underlay colours are blended over a sliding 11x11 window.
				for (int x = -5; x < 109; ++x) {
					// For each row y, the accumulators add column x + 5 and drop column x - 5.
					// After iteration x they therefore hold the underlay totals of columns x - 4
					// to x + 5 that fall inside 0 to 103. Starting at x = -5 fills the window
					// before x = 1, the first column that emits tiles.
					for (int y = 0; y < 104; ++y) {
						if (check >= -1287204919) {
							return;
						}

						int addX = x + 5;
						if (addX >= 0) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							if (addX < 104) {
								if (check >= -1287204919) {
									throw new IllegalStateException();
								}

								// Underlay id 0 means no underlay. Other ids index the definitions
								// from 0, hence the minus one.
								int underlayId = OptionEntry.heightMap[level][addX][y] & 255;
								if (underlayId > 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									FloorUnderlay underlay = WorldMapSectionType.lookupOrLoad(underlayId - 1, 868263071);
									// Each definition field is multiplied by its own constant
									// before it is summed. Removal uses the same constants, so the
									// sums return exactly to their earlier values.
									TextureManager.scratchTable[y] += underlay.hue * 455972215;
									FontName.tempBuffer[y] += underlay.saturation * 1424080511;
									Utf8Utils.scratch[y] += underlay.lightness * 992744973;
									ValueType.tableIds[y] += underlay.chroma * 1909005187;
									RuntimeGlobals.underlayCounts[y]++;
								}
							}
						}

						int removeX = x - 5;
						if (removeX >= 0 && removeX < 104) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							int underlayId = OptionEntry.heightMap[level][removeX][y] & 255;
							if (underlayId > 0) {
								FloorUnderlay underlay = WorldMapSectionType.lookupOrLoad(underlayId - 1, 1647083084);
								TextureManager.scratchTable[y] -= underlay.hue * 455972215;
								FontName.tempBuffer[y] -= underlay.saturation * 1424080511;
								Utf8Utils.scratch[y] -= underlay.lightness * 992744973;
								ValueType.tableIds[y] -= underlay.chroma * 1909005187;
								RuntimeGlobals.underlayCounts[y]--;
							}
						}
					}

					// Only columns 1 to 102 are emitted. Border columns and rows feed the blend
					// and the lighting but get no tile here.
					if (x >= 1) {
						if (check >= -1287204919) {
							throw new IllegalStateException();
						}

						if (x < 103) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							int hueSum = 0;
							int saturationSum = 0;
							int lightnessSum = 0;
							int hueMultiplierSum = 0;
							int blendCount = 0;

							// The same sliding window runs across rows: after step y the running
							// sums cover rows y - 4 to y + 5. Together with the column window this
							// gives the block of tiles around (x, y), clipped to the region.
							for (int y = -5; y < 109; ++y) {
								if (check >= -1287204919) {
									throw new IllegalStateException();
								}

								int addY = y + 5;
								if (addY >= 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if (addY < 104) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										hueSum += TextureManager.scratchTable[addY];
										saturationSum += FontName.tempBuffer[addY];
										lightnessSum += Utf8Utils.scratch[addY];
										hueMultiplierSum += ValueType.tableIds[addY];
										blendCount += RuntimeGlobals.underlayCounts[addY];
									}
								}

								int removeY = y - 5;
								if (removeY >= 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if (removeY < 104) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										hueSum -= TextureManager.scratchTable[removeY];
										saturationSum -= FontName.tempBuffer[removeY];
										lightnessSum -= Utf8Utils.scratch[removeY];
										hueMultiplierSum -= ValueType.tableIds[removeY];
										blendCount -= RuntimeGlobals.underlayCounts[removeY];
									}
								}

								if (y >= 1) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if (y < 103) {
										// In debug mode, a tile is skipped entirely when its
										// level-0 flags lack bit 2 and its own flags have bit 16.
										if (client.debugMode && (RuntimeGlobals.tileFlags[0][x][y] & 2) == 0) {
											if (check >= -1287204919) {
												return;
											}

											if (0 != (RuntimeGlobals.tileFlags[level][x][y] & 16)) {
												if (check >= -1287204919) {
													return;
												}
												continue;
											}
										}

										// Lowers RuntimeGlobals.minLevel to the lowest level that
										// reaches this point. The field is compared and stored
										// through its multipliers.
										if (level < RuntimeGlobals.minLevel * -1384721217) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											RuntimeGlobals.minLevel = 1703844671 * level;
										}

										int underlayId = OptionEntry.heightMap[level][x][y] & 255;
										int overlayId = OverlayTable.overlayIds[level][x][y] & 255;
										// A tile with neither an underlay nor an overlay produces
										// nothing.
										if (underlayId <= 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											if (overlayId <= 0) {
												continue;
											}
										}

										// Corner heights and lights are taken south-west,
										// south-east, north-east, north-west, and are passed to
										// addTile in that order.
										int heightSw = RuntimeGlobals.tileHeights[level][x][y];
										int heightSe = RuntimeGlobals.tileHeights[level][1 + x][y];
										int heightNe = RuntimeGlobals.tileHeights[level][1 + x][y + 1];
										int heightNw = RuntimeGlobals.tileHeights[level][x][y + 1];
										int lightSw = RuntimeGlobals.tileLighting[x][y];
										int lightSe = RuntimeGlobals.tileLighting[x + 1][y];
										int lightNe = RuntimeGlobals.tileLighting[x + 1][y + 1];
										int lightNw = RuntimeGlobals.tileLighting[x][y + 1];
										// -1 marks no underlay colour and stays in place when
										// underlayId is 0.
										int underlayHsl = -1;
										int underlayMinimapHsl = -1;
										if (underlayId > 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											// Hue is weighted: the hue sum times 256, divided by
											// the chroma sum. Saturation and lightness are plain
											// averages over blendCount. Tile (x, y) has an
											// underlay and lies inside its own window, so
											// blendCount is at least one.
											int hue = hueSum * 256 / hueMultiplierSum;
											int saturation = saturationSum / blendCount;
											int lightness = lightnessSum / blendCount;
											underlayHsl = Clock2.computeLight(hue, saturation, lightness, 253206918);
											// The minimap colour adds the random offsets. Hue
											// wraps with & 255 and lightness is clamped to 0 to
											// 255. Example: hue 250 with offset 8 gives 258 & 255
											// = 2.
											int minimapHue = hue + RuntimeGlobals.hueOffset * 2056000543 & 255;
											int minimapLightness = lightness + 533087545 * RuntimeGlobals.lightnessOffset;
											if (minimapLightness < 0) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												minimapLightness = 0;
											} else if (minimapLightness > 255) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												minimapLightness = 255;
											}

											underlayMinimapHsl = Clock2.computeLight(minimapHue, saturation, minimapLightness, -477225352);
										}

										// Occluders are only considered above level 0. A tile may
										// occlude unless it has no underlay and a non-zero shape,
										// or has an overlay that is not blendable. It must also be
										// flat, with all four corner heights equal.
										if (level > 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											boolean occludable = true;
											if (underlayId == 0) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												if (RuntimeGlobals.tileShapes[level][x][y] != 0) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													occludable = false;
												}
											}

											if (overlayId > 0) {
												int overlayIndex = overlayId - 1;
												// Overlay definitions come from the cache. On a
												// miss, the file is fetched with getFile(4,
												// overlayIndex), read only if data exists, given its
												// colours and cached. A missing file therefore still
												// yields a new definition with computeColours
												// applied.
												FloorOverlayDefinition cached = (FloorOverlayDefinition) FloorOverlayDefinition.cache
														.get(overlayIndex);
												FloorOverlayDefinition overlay;
												if (null != cached) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													overlay = cached;
												} else {
													byte[] data = FloorOverlayDefinition.loader
															.getFile(4, overlayIndex, (byte) 105);
													FloorOverlayDefinition loaded = new FloorOverlayDefinition();
													if (data != null) {
														loaded.readStream(new ByteBuffer2(data), overlayIndex,
																-1223843884);
													}

													loaded.computeColours(-2130558716);
													FloorOverlayDefinition.cache.put(loaded, overlayIndex);
													overlay = loaded;
												}

												if (!overlay.blendable) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													occludable = false;
												}
											}

											if (occludable) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												if (heightSw == heightSe) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													if (heightNe == heightSw) {
														if (check >= -1287204919) {
															throw new IllegalStateException();
														}

														if (heightNw == heightSw) {
															if (check >= -1287204919) {
																throw new IllegalStateException();
															}

															// 2340 is 4 + 32 + 256 + 2048, the floorMask bit for
															// each of the four passes of the occluder merge
															// below. A flat tile can therefore join a floor
															// occluder under any top level.
															PacketType.occlusionMasks[level][x][y] |= 2340;
														}
													}
												}
											}
										}

										// The underlay minimap colour is looked up in
										// GameState.lightColours after HttpMethod.scaleValue with
										// 96. It stays 0 when there is no underlay.
										int underlayMinimapColour = 0;
										if (underlayMinimapHsl != -1) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											underlayMinimapColour = GameState.lightColours[HttpMethod.scaleValue(underlayMinimapHsl, 96,
													(byte) 1)];
										}

										// Without an overlay, the tile is added with shape 0,
										// rotation 0 and texture -1. Its underlay colour is scaled
										// by each corner's light, and its overlay colours are all
										// zero.
										if (overlayId == 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											scene.addTile(level, x, y, 0, 0, -1, heightSw, heightSe, heightNe,
													heightNw, HttpMethod.scaleValue(underlayHsl, lightSw, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightSe, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightNe, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightNw, (byte) 1), 0, 0, 0, 0,
													underlayMinimapColour, 0);
										} else {
											// The stored shape is shifted up by one, which keeps 0
											// reserved for the plain tile above.
											int shape = 1 + RuntimeGlobals.tileShapes[level][x][y];
											byte rotation = RuntimeGlobals.tileRotations[level][x][y];
											int overlayIndex = overlayId - 1;
											FloorOverlayDefinition cached = (FloorOverlayDefinition) FloorOverlayDefinition.cache
													.get(overlayIndex);
											FloorOverlayDefinition loadedOverlay;
											if (cached != null) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												loadedOverlay = cached;
											} else {
												byte[] data = FloorOverlayDefinition.loader.getFile(4, overlayIndex,
														(byte) 124);
												FloorOverlayDefinition loaded = new FloorOverlayDefinition();
												if (data != null) {
													loaded.readStream(new ByteBuffer2(data), overlayIndex,
															-518948013);
												}

												loaded.computeColours(-1888129301);
												FloorOverlayDefinition.cache.put(loaded, overlayIndex);
												loadedOverlay = loaded;
											}

											FloorOverlayDefinition overlay = loadedOverlay;
											int texture = -1475480229 * overlay.texture;
											int overlayMinimapHsl;
											int overlayHsl;
											// There are three overlay cases. A textured overlay
											// takes its minimap colour from the texture loader and
											// sets overlayHsl to -1. The primaryRgb value tested
											// next marks colour, minimap and texture as absent
											// (-2, -2, -1). Otherwise both colours come from the
											// definition, with the same offsets and clamping as
											// the underlay.
											if (texture >= 0) {
												if (check >= -1287204919) {
													return;
												}

												overlayMinimapHsl = GameState.textureLoader.getOverlayId(texture, (byte) -14);
												overlayHsl = -1;
											} else if (16711935 == overlay.primaryRgb * -513383363) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												overlayHsl = -2;
												texture = -1;
												overlayMinimapHsl = -2;
											} else {
												overlayHsl = Clock2.computeLight(1770337771 * overlay.hue,
														1122902615 * overlay.saturation,
														-2142098127 * overlay.lightness, 321076238);
												int minimapHue = 1770337771 * overlay.hue + RuntimeGlobals.hueOffset * 2056000543
														& 255;
												int minimapLightness = -2142098127 * overlay.lightness
														+ 533087545 * RuntimeGlobals.lightnessOffset;
												if (minimapLightness < 0) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													minimapLightness = 0;
												} else if (minimapLightness > 255) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													minimapLightness = 255;
												}

												overlayMinimapHsl = Clock2.computeLight(minimapHue, 1122902615 * overlay.saturation,
														minimapLightness, 1190670066);
											}

											int overlayMinimapColour = 0;
											// A minimap value of -2 means no overlay minimap
											// colour, leaving 0.
											if (overlayMinimapHsl != -2) {
												if (check >= -1287204919) {
													throw new IllegalStateException();
												}

												overlayMinimapColour = GameState.lightColours[RestThreadFactory
														.clampLevel(overlayMinimapHsl, 96, -1688709395)];
											}

											// An rgbOverride other than -1 replaces the overlay
											// minimap colour. The new colour is built from the
											// working hue, saturation and lightness, offset and
											// clamped the same way.
											if (2030186885 * overlay.rgbOverride != -1) {
												if (check >= -1287204919) {
													return;
												}

												int overrideHue = RuntimeGlobals.hueOffset * 2056000543
														+ overlay.workingHue * -1651171061 & 255;
												int overrideLightness = 1117781413 * overlay.workingLightness
														+ RuntimeGlobals.lightnessOffset * 533087545;
												if (overrideLightness < 0) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													overrideLightness = 0;
												} else if (overrideLightness > 255) {
													if (check >= -1287204919) {
														throw new IllegalStateException();
													}

													overrideLightness = 255;
												}

												int overrideHsl = Clock2.computeLight(overrideHue,
														1008787805 * overlay.workingSaturation, overrideLightness,
														1129930028);
												overlayMinimapColour = GameState.lightColours[RestThreadFactory
														.clampLevel(overrideHsl, 96, -1688709395)];
											}

											// Overlay corner colours go through
											// RestThreadFactory.clampLevel with each corner's
											// light; underlay corner colours go through
											// HttpMethod.scaleValue.
											scene.addTile(level, x, y, shape, rotation, texture, heightSw,
													heightSe, heightNe, heightNw,
													HttpMethod.scaleValue(underlayHsl, lightSw, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightSe, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightNe, (byte) 1),
													HttpMethod.scaleValue(underlayHsl, lightNw, (byte) 1),
													RestThreadFactory.clampLevel(overlayHsl, lightSw, -1688709395),
													RestThreadFactory.clampLevel(overlayHsl, lightSe, -1688709395),
													RestThreadFactory.clampLevel(overlayHsl, lightNe, -1688709395),
													RestThreadFactory.clampLevel(overlayHsl, lightNw, -1688709395),
													underlayMinimapColour, overlayMinimapColour);
										}
									}
								}
							}
						}
					}
				}

				// Sets the render level for each tile. Bit 8 forces level 0. Otherwise, a bridge
				// bit on level 1 drops any level above 0 by one. Example: level 2 under a bridge
				// renders at level 1.
				for (int y = 1; y < 103; ++y) {
					for (int x = 1; x < 103; ++x) {
						if (check >= -1287204919) {
							throw new IllegalStateException();
						}

						int renderLevel;
						if (0 != (RuntimeGlobals.tileFlags[level][x][y] & 8)) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							renderLevel = 0;
						} else if (level > 0 && 0 != (RuntimeGlobals.tileFlags[1][x][y] & 2)) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							renderLevel = level - 1;
						} else {
							renderLevel = level;
						}

						scene.setTileLevel(level, x, y, renderLevel);
					}
				}

				// This level's input arrays are released here, so another build needs them filled
				// again. tileFlags and tileHeights are kept because the steps below still read
				// them.
				OptionEntry.heightMap[level] = (byte[][]) null;
				OverlayTable.overlayIds[level] = (byte[][]) null;
				RuntimeGlobals.tileShapes[level] = (byte[][]) null;
				RuntimeGlobals.tileRotations[level] = (byte[][]) null;
				SoundCache.tiles[level] = (byte[][]) null;
			}

			// Applies scene lighting with the same direction (-50, -10, -50) used for the vertex
			// lighting above.
			scene.applyLighting(-50, -10, -50);

			// After lighting, every tile with bit 2 set on level 1 is passed to scene.markFlagged.
			for (int x = 0; x < 104; ++x) {
				if (check >= -1287204919) {
					return;
				}

				for (int y = 0; y < 104; ++y) {
					if (check >= -1287204919) {
						throw new IllegalStateException();
					}

					if ((RuntimeGlobals.tileFlags[1][x][y] & 2) == 2) {
						if (check >= -1287204919) {
							throw new IllegalStateException();
						}

						scene.markFlagged(x, y);
					}
				}
			}

			// Merges flagged tiles into occluders, one mask set per level.
			int wallMaskX = 1;
			// The three masks start at 1, 2 and 4 and shift left by 3 for each top level. Top
			// level 1 uses 8, 16 and 32; top level 3 uses 512, 1024 and 2048.
			int wallMaskY = 2;
			int floorMask = 4;

			for (int topLevel = 0; topLevel < 4; ++topLevel) {
				if (check >= -1287204919) {
					throw new IllegalStateException();
				}

				if (topLevel > 0) {
					wallMaskX <<= 3;
					wallMaskY <<= 3;
					floorMask <<= 3;
				}

				// For each top level, levels 0 up to it are scanned over 0 to 104 inclusive on
				// both axes, so occlusionMasks needs at least 105 entries per axis.
				for (int level = 0; level <= topLevel; ++level) {
					for (int y = 0; y <= 104; ++y) {
						if (check >= -1287204919) {
							throw new IllegalStateException();
						}

						for (int x = 0; x <= 104; ++x) {
							if (check >= -1287204919) {
								throw new IllegalStateException();
							}

							// Builds wall runs along Y. minY and maxY grow while neighbouring
							// tiles carry the same bit. Then lowestLevel drops and highestLevel
							// rises, up to topLevel, while every tile of the run has the bit on
							// that level.
							if ((PacketType.occlusionMasks[level][x][y] & wallMaskX) != 0) {
								if (check >= -1287204919) {
									return;
								}

								int minY = y;
								int maxY = y;
								int lowestLevel = level;
								int highestLevel = level;

								while (minY > 0) {
									if (check >= -1287204919) {
										return;
									}

									if ((PacketType.occlusionMasks[level][x][minY - 1] & wallMaskX) == 0) {
										break;
									}

									if (check >= -1287204919) {
										return;
									}

									--minY;
								}

								while (maxY < 104 && 0 != (PacketType.occlusionMasks[level][x][1 + maxY] & wallMaskX)) {
									if (check >= -1287204919) {
										return;
									}

									++maxY;
								}

								lowerX: while (lowestLevel > 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									for (int tileY = minY; tileY <= maxY; ++tileY) {
										if (check >= -1287204919) {
											return;
										}

										if ((PacketType.occlusionMasks[lowestLevel - 1][x][tileY] & wallMaskX) == 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}
											break lowerX;
										}
									}

									--lowestLevel;
								}

								raiseX: while (highestLevel < topLevel) {
									if (check >= -1287204919) {
										return;
									}

									for (int tileY = minY; tileY <= maxY; ++tileY) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										if (0 == (PacketType.occlusionMasks[highestLevel + 1][x][tileY] & wallMaskX)) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}
											break raiseX;
										}
									}

									++highestLevel;
								}

								// A run is emitted only if tiles times levels is at least 8. For
								// example, 4 tiles over 2 levels qualifies, but 7 tiles on one
								// level does not. The quad spans the run at 128 units per tile,
								// from the highest level's height minus 240 to the lowest level's
								// height at minY.
								if ((maxY - minY + 1) * (highestLevel + 1 - lowestLevel) >= 8) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									SceneBuilder.drawQuad(topLevel, 1, x * 128, 128 * x, minY * 128,
											128 * maxY + 128, RuntimeGlobals.tileHeights[highestLevel][x][minY] - 240,
											RuntimeGlobals.tileHeights[lowestLevel][x][minY]);

									// Clearing the bit over the emitted block stops later scan
									// positions from emitting the same wall again. Runs too small
									// to emit keep their bits.
									for (int tileLevel = lowestLevel; tileLevel <= highestLevel; ++tileLevel) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										for (int tileY = minY; tileY <= maxY; ++tileY) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											PacketType.occlusionMasks[tileLevel][x][tileY] &= ~wallMaskX;
										}
									}
								}
							}

							// The same merge for walls running along X, using type 2 and the
							// wallMaskY bit.
							if (0 != (PacketType.occlusionMasks[level][x][y] & wallMaskY)) {
								int minX = x;
								int maxX = x;
								int lowestLevel = level;
								int highestLevel = level;

								while (minX > 0) {
									if (check >= -1287204919) {
										return;
									}

									if (0 == (PacketType.occlusionMasks[level][minX - 1][y] & wallMaskY)) {
										break;
									}

									if (check >= -1287204919) {
										return;
									}

									--minX;
								}

								while (maxX < 104) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if (0 == (PacketType.occlusionMasks[level][1 + maxX][y] & wallMaskY)) {
										break;
									}

									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									++maxX;
								}

								lowerY: while (lowestLevel > 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									for (int tileX = minX; tileX <= maxX; ++tileX) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										if (0 == (PacketType.occlusionMasks[lowestLevel - 1][tileX][y] & wallMaskY)) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}
											break lowerY;
										}
									}

									--lowestLevel;
								}

								raiseY: while (highestLevel < topLevel) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									for (int tileX = minX; tileX <= maxX; ++tileX) {
										if (0 == (PacketType.occlusionMasks[1 + highestLevel][tileX][y] & wallMaskY)) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}
											break raiseY;
										}
									}

									++highestLevel;
								}

								if ((1 + highestLevel - lowestLevel) * (maxX - minX + 1) >= 8) {
									SceneBuilder.drawQuad(topLevel, 2, minX * 128, maxX * 128 + 128, y * 128,
											128 * y, RuntimeGlobals.tileHeights[highestLevel][minX][y] - 240,
											RuntimeGlobals.tileHeights[lowestLevel][minX][y]);

									for (int tileLevel = lowestLevel; tileLevel <= highestLevel; ++tileLevel) {
										for (int tileX = minX; tileX <= maxX; ++tileX) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											PacketType.occlusionMasks[tileLevel][tileX][y] &= ~wallMaskY;
										}
									}
								}
							}

							// Builds floor runs: grow along Y on this level only, then widen west
							// and east while the whole Y span carries floorMask. Unlike walls,
							// floors never merge across levels.
							if (0 != (PacketType.occlusionMasks[level][x][y] & floorMask)) {
								if (check >= -1287204919) {
									throw new IllegalStateException();
								}

								int minX = x;
								int maxX = x;
								int minY = y;
								int maxY = y;

								while (minY > 0) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if (0 == (PacketType.occlusionMasks[level][x][minY - 1] & floorMask)) {
										break;
									}

									--minY;
								}

								while (maxY < 104) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									if ((PacketType.occlusionMasks[level][x][maxY + 1] & floorMask) == 0) {
										break;
									}

									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									++maxY;
								}

								widenWest: while (minX > 0) {
									for (int tileY = minY; tileY <= maxY; ++tileY) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										if ((PacketType.occlusionMasks[level][minX - 1][tileY] & floorMask) == 0) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}
											break widenWest;
										}
									}

									--minX;
								}

								widenEast: while (maxX < 104) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									for (int tileY = minY; tileY <= maxY; ++tileY) {
										if (check >= -1287204919) {
											return;
										}

										if (0 == (PacketType.occlusionMasks[level][maxX + 1][tileY] & floorMask)) {
											break widenEast;
										}
									}

									++maxX;
								}

								// A floor needs at least 4 tiles, such as 2 by 2 or 1 by 4. The
								// quad is flat at the height of its minX, minY corner.
								if ((1 + (maxX - minX)) * (1 + (maxY - minY)) >= 4) {
									if (check >= -1287204919) {
										throw new IllegalStateException();
									}

									int height = RuntimeGlobals.tileHeights[level][minX][minY];
									SceneBuilder.drawQuad(topLevel, 4, minX * 128, maxX * 128 + 128, 128 * minY,
											128 + maxY * 128, height, height);

									for (int tileX = minX; tileX <= maxX; ++tileX) {
										if (check >= -1287204919) {
											throw new IllegalStateException();
										}

										for (int tileY = minY; tileY <= maxY; ++tileY) {
											if (check >= -1287204919) {
												throw new IllegalStateException();
											}

											PacketType.occlusionMasks[level][tileX][tileY] &= ~floorMask;
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.v(" + ')');
		}
	}

	/**
	 * Passes the one check value containsPoint accepts, so the result matches isTileInside.
	 */
	public boolean surfaceContainsPosition(int x, int y)
	{
		return this.containsPoint(x, y, -59153460);
	}

	/**
	 * Reads origin.plane, so origin must already be set by a read; getPlaneB, getPlaneC and
	 * getPlaneValue use the same product.
	 */
	public int getPlaneAlt()
	{
		return -971404419 * this.origin.plane;
	}

	public Coord getOriginCopyA()
	{
		return new Coord(this.origin);
	}

	/**
	 * Same lookup as getLayerIds, without the check argument or the wrapping. getLayerValuesAlt
	 * and getLayerValuesB differ only in the byte passed to the section.
	 */
	public int[] getLayerValues(int x, int y, int z)
	{
		Iterator iterator = this.layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isInSection(x, y, z, (byte) 53));

		return section.toLocalCoordsChecked(x, y, z, (byte) -116);
	}

	public int getPlaneB()
	{
		return -971404419 * this.origin.plane;
	}

	public int getPlaneC()
	{
		return -971404419 * this.origin.plane;
	}

	/**
	 * visible is true only when the byte read was exactly 1.
	 */
	public boolean isVisible(int check)
	{
		try {
			return this.visible;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.m(" + ')');
		}
	}

	public int getMinYD()
	{
		return this.minY * 125569185;
	}

	void notifyLayersC()
	{
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			WorldMapSection3 section = (WorldMapSection3) iterator.next();
			section.clampBoundsChecked(this, 1513853631);
		}

	}

	public int getMaxYD()
	{
		return -1545198049 * this.maxY;
	}

	/**
	 * Converts tile coordinates to 64-tile chunks and rejects any chunk outside the stored X and Y
	 * bounds before asking the sections. Returns true at the first section whose isChunkMatch
	 * accepts (x, y). Example: (130, 70) is chunk (2, 1). Integer division truncates toward zero,
	 * so x = -1 maps to chunk 0.
	 */
	public boolean isTileInsideD(int x, int y)
	{
		int chunkX = x / 64;
		int chunkY = y / 64;
		if (chunkX >= minX * 622660925 && chunkX <= this.maxX * 1974986689) {
			if (chunkY >= 280680285 * this.minY && chunkY <= -1545198049 * this.maxY) {
				Iterator iterator = this.layers.iterator();

				WorldMapSection3 section;
				do {
					if (!iterator.hasNext()) {
						return false;
					}

					section = (WorldMapSection3) iterator.next();
				} while (!section.isChunkMatch(x, y, -428509434));

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same test as isTileInsideD.
	 */
	public boolean isTileInsideC(int x, int y)
	{
		int chunkX = x / 64;
		int chunkY = y / 64;
		if (chunkX >= minX * 622660925 && chunkX <= maxX * 1974986689) {
			if (chunkY >= minY * 280680285 && chunkY <= -1545198049 * maxY) {
				Iterator iterator = this.layers.iterator();

				WorldMapSection3 section;
				do {
					if (!iterator.hasNext()) {
						return false;
					}

					section = (WorldMapSection3) iterator.next();
				} while (!section.isChunkMatch(x, y, -428509434));

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int[] getLayerValuesAlt(int x, int y, int z)
	{
		Iterator iterator = this.layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isInSection(x, y, z, (byte) 85));

		return section.toLocalCoordsChecked(x, y, z, (byte) -78);
	}

	/**
	 * True when any section's isInSection accepts (x, y, z). Unlike the chunk tests, there is no
	 * bounds pre-check.
	 */
	public boolean hasLayerAt(int x, int y, int z)
	{
		Iterator iterator = this.layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isInSection(x, y, z, (byte) -89));

		return true;
	}

	/**
	 * Same test as isTileInsideD.
	 */
	public boolean isTileInsideB(int x, int y)
	{
		int chunkX = x / 64;
		int chunkY = y / 64;
		if (chunkX >= minX * 622660925 && chunkX <= maxX * 1974986689) {
			if (chunkY >= minY * 280680285 && chunkY <= -1545198049 * maxY) {
				Iterator iterator = this.layers.iterator();

				WorldMapSection3 section;
				do {
					if (!iterator.hasNext()) {
						return false;
					}

					section = (WorldMapSection3) iterator.next();
				} while (!section.isChunkMatch(x, y, -428509434));

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same test as isTileInsideD.
	 */
	public boolean isTileInside(int x, int y)
	{
		int chunkX = x / 64;
		int chunkY = y / 64;
		if (chunkX >= minX * 622660925 && chunkX <= this.maxX * 1974986689) {
			if (chunkY >= this.minY * 280680285 && chunkY <= -1545198049 * this.maxY) {
				Iterator iterator = layers.iterator();

				WorldMapSection3 section;
				do {
					if (!iterator.hasNext()) {
						return false;
					}

					section = (WorldMapSection3) iterator.next();
				} while (!section.isChunkMatch(x, y, -428509434));

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int getMaxYB()
	{
		return -1545198049 * this.maxY;
	}

	public int getMaxYC()
	{
		return this.maxY * -1545198049;
	}

	/**
	 * Returns getTile from the first section whose isChunkMatch accepts (x, y), or null if none
	 * does. There is no chunk-bounds pre-check. getLayerBounds and getLayerBoundsB do the same.
	 */
	public Coord getLayerBoundsAlt(int x, int y)
	{
		Iterator iterator = layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isChunkMatch(x, y, -428509434));

		return section.getTile(x, y, -1087210270);
	}

	public String getNameE()
	{
		return this.name;
	}

	/**
	 * Same chunk and section test as isTileInside, with check required to be -59153460. check is
	 * only tested on some paths: a chunk left of minX, for instance, returns false whatever check
	 * is.
	 */
	public boolean containsPoint(int x, int y, int check)
	{
		try {
			int chunkX = x / 64;
			int chunkY = y / 64;
			if (chunkX >= minX * 622660925) {
				if (check != -59153460) {
					throw new IllegalStateException();
				}

				if (chunkX <= 1974986689 * maxX) {
					if (chunkY >= minY * 280680285) {
						if (check != -59153460) {
							throw new IllegalStateException();
						}

						if (chunkY <= -1545198049 * maxY) {
							Iterator iterator = this.layers.iterator();

							WorldMapSection3 section;
							do {
								if (!iterator.hasNext()) {
									return false;
								}

								if (check != -59153460) {
									throw new IllegalStateException();
								}

								section = (WorldMapSection3) iterator.next();
							} while (!section.isChunkMatch(x, y, -428509434));

							if (check != -59153460) {
								throw new IllegalStateException();
							}

							return true;
						}

						if (check != -59153460) {
							throw new IllegalStateException();
						}
					}

					return false;
				}

				if (check != -59153460) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.n(" + ')');
		}
	}

	public int getMaxYValue()
	{
		return -259858699 * this.maxY;
	}

	public int getOriginXB()
	{
		return origin.x * -1909585313;
	}

	public int getMinXValue(byte check)
	{
		try {
			return this.minX * 622660925;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.t(" + ')');
		}
	}

	public String getDescriptionB()
	{
		return this.description;
	}

	public String getDescriptionA()
	{
		return this.description;
	}

	public String getDescription(int check)
	{
		try {
			return this.description;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.j(" + ')');
		}
	}

	/**
	 * Same test as hasLayerAt, with check required to be below -151416691. With an empty list it
	 * returns false before check is ever tested.
	 */
	public boolean containsTile(int x, int y, int z, int check)
	{
		try {
			Iterator iterator = this.layers.iterator();

			WorldMapSection3 section;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				if (check >= -151416691) {
					throw new IllegalStateException();
				}

				section = (WorldMapSection3) iterator.next();
			} while (!section.isInSection(x, y, z, (byte) -58));

			if (check >= -151416691) {
				throw new IllegalStateException();
			} else {
				return true;
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.f(" + ')');
		}
	}

	public boolean isVisibleB()
	{
		return this.visible;
	}

	/**
	 * Same record format and type mapping as decodeLayerEntry, but without exception wrapping. The
	 * read methods in this class call decodeLayerEntry instead.
	 */
	WorldMapSection3 decodeLayer(ByteBuffer2 buffer)
	{
		int typeIndex = buffer.readUnsignedByte((short) 21864);
		WorldMapSectionType type = (WorldMapSectionType) VarpBits.findDecorationById(
				new WorldMapSectionType[] {WorldMapSectionType.SECTION_ZERO, WorldMapSectionType.SECTION_ONE,
						WorldMapSectionType.SECTION_TWO, WorldMapSectionType.SECTION_THREE},
				typeIndex, -1954474189);
		WorldMapSection3 section = null;
		switch (835199385 * type.sectionId) {
		case 0:
			section = new WorldMapSectionData2();
			break;
		case 1:
			section = new WorldMapSection();
			break;
		case 2:
			section = new WorldMapSection2();
			break;
		case 3:
			section = new OccluderBounds();
			break;
		default:
			throw new IllegalStateException("");
		}

		section.readFromVersioned(buffer, 53690591);
		return section;
	}

	/**
	 * Same lookup as getLayerBounds. check must not be -1745331069, and it is tested once for each
	 * section fetched and again on a match.
	 */
	public Coord getBoundsAt(int x, int y, int check)
	{
		try {
			Iterator iterator = this.layers.iterator();

			WorldMapSection3 section;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				if (check == -1745331069) {
					throw new IllegalStateException();
				}

				section = (WorldMapSection3) iterator.next();
			} while (!section.isChunkMatch(x, y, -428509434));

			if (check == -1745331069) {
				throw new IllegalStateException();
			} else {
				return section.getTile(x, y, 244140613);
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.w(" + ')');
		}
	}

	public int getMaxXValue(byte check)
	{
		try {
			return this.maxX * 1974986689;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.u(" + ')');
		}
	}

	/**
	 * Reads, in this order: name, description, origin as one int, a checksum int, one skipped
	 * byte, the visible byte (1 means true), a size-factor byte, a section-count byte, and then
	 * that many sections. The count is one unsigned byte, so 0 to 255 sections. The layer list is
	 * replaced, not appended to.
	 */
	public void readLegacy(ByteBuffer2 buffer, int revision)
	{
		this.revision = revision * -1792257647;
		this.name = buffer.readString(2035749966);
		this.description = buffer.readString(2120371182);
		this.origin = new Coord(buffer.readInt((byte) 72));
		this.checksum = buffer.readInt((byte) 100) * -151820371;
		// value read and discarded
		buffer.readUnsignedByte((short) 2391);
		this.visible = buffer.readUnsignedByte((short) 22320) == 1;
		this.sizeFactor = buffer.readUnsignedByte((short) 31388) * -1380900713;
		int layerCount = buffer.readUnsignedByte((short) 30611);
		this.layers = new LinkedList();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(decodeLayerEntry(buffer, (byte) -48));
		}

		// Runs only after all sections are in the list, so each one receives the completed area.
		// The argument passes notifyLayers' guard.
		this.notifyLayers(-1062081307);
	}

	public String getName(byte check)
	{
		try {
			return this.name;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.x(" + ')');
		}
	}

	/**
	 * Another copy of the section decoder with the same format and mapping as decodeLayerEntry.
	 */
	WorldMapSection3 decodeLayerType(ByteBuffer2 buffer)
	{
		int typeIndex = buffer.readUnsignedByte((short) 6694);
		WorldMapSectionType type = (WorldMapSectionType) VarpBits.findDecorationById(
				new WorldMapSectionType[] {WorldMapSectionType.SECTION_ZERO, WorldMapSectionType.SECTION_ONE,
						WorldMapSectionType.SECTION_TWO, WorldMapSectionType.SECTION_THREE},
				typeIndex, -2092396181);
		WorldMapSection3 section = null;
		switch (835199385 * type.sectionId) {
		case 0:
			section = new WorldMapSectionData2();
			break;
		case 1:
			section = new WorldMapSection();
			break;
		case 2:
			section = new WorldMapSection2();
			break;
		case 3:
			section = new OccluderBounds();
			break;
		default:
			throw new IllegalStateException("");
		}

		section.readFromVersioned(buffer, 53690591);
		return section;
	}

	public int getRevisionC()
	{
		return this.revision * 400592753;
	}

	public int getRevisionD()
	{
		return this.revision * 400592753;
	}

	public int getRevisionE()
	{
		return this.revision * 400592753;
	}

	public int getOriginYD()
	{
		return this.origin.y * 1205071133;
	}

	public int[] getLayerValuesB(int x, int y, int z)
	{
		Iterator iterator = this.layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isInSection(x, y, z, (byte) 17));

		return section.toLocalCoordsChecked(x, y, z, (byte) -98);
	}

	public String getNameD()
	{
		return this.name;
	}

	/**
	 * Same layout as readLegacy. check must not be 462964821: with that value the method throws
	 * when the visible byte is 1. Otherwise it returns at the first section, leaving the list
	 * partly filled and notifyLayers not yet run.
	 */
	public void readFrom(ByteBuffer2 buffer, int revision, int check)
	{
		try {
			this.revision = -1792257647 * revision;
			this.name = buffer.readString(2021948057);
			this.description = buffer.readString(2104044986);
			this.origin = new Coord(buffer.readInt((byte) 13));
			this.checksum = -851023641 * buffer.readInt((byte) 83);
			// value read and discarded
			buffer.readUnsignedByte((short) 18635);
			if (buffer.readUnsignedByte((short) 11023) == 1) {
				if (check == 462964821) {
					throw new IllegalStateException();
				}

				this.visible = true;
			} else {
				this.visible = false;
			}

			this.sizeFactor = buffer.readUnsignedByte((short) 11617) * 1897191863;
			int layerCount = buffer.readUnsignedByte((short) 30958);
			this.layers = new LinkedList();

			for (int i = 0; i < layerCount; ++i) {
				if (check == 462964821) {
					return;
				}

				this.layers.add(decodeLayerEntry(buffer, (byte) 43));
			}

			this.notifyLayers(-824642614);
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.c(" + ')');
		}
	}

	/**
	 * Same buffer layout as readLegacy, without the check argument.
	 */
	public void readV3(ByteBuffer2 buffer, int revision)
	{
		this.revision = revision * 617254899;
		this.name = buffer.readString(2104544115);
		this.description = buffer.readString(2005872246);
		this.origin = new Coord(buffer.readInt((byte) 99));
		this.checksum = buffer.readInt((byte) 50) * -1784814247;
		// value read and discarded
		buffer.readUnsignedByte((short) 7274);
		this.visible = buffer.readUnsignedByte((short) 18552) == 1;
		this.sizeFactor = buffer.readUnsignedByte((short) 24361) * 1897191863;
		int layerCount = buffer.readUnsignedByte((short) 23795);
		this.layers = new LinkedList();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(decodeLayerEntry(buffer, (byte) -12));
		}

		this.notifyLayers(-1896258546);
	}

	public String getNameC()
	{
		return name;
	}

	public int getMinXD()
	{
		return 622660925 * minX;
	}

	public int getOriginX(byte check)
	{
		try {
			return origin.x * -1909585313;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.a(" + ')');
		}
	}

	public int getOriginYValue()
	{
		return this.origin.y * 1205071133;
	}

	public int getPlaneValue(int check)
	{
		try {
			return -971404419 * this.origin.plane;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.l(" + ')');
		}
	}

	public int getRevision(int check)
	{
		try {
			return this.revision * 400592753;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.q(" + ')');
		}
	}

	/**
	 * Returns the checksum read from the buffer, through its multiplier.
	 */
	int getChecksum(int check)
	{
		try {
			return this.checksum * 823667415;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.v(" + ')');
		}
	}

	/**
	 * Same buffer layout as readLegacy, without the check argument.
	 */
	public void readV2(ByteBuffer2 buffer, int revision)
	{
		this.revision = revision * -1792257647;
		this.name = buffer.readString(2007136473);
		this.description = buffer.readString(2041560153);
		this.origin = new Coord(buffer.readInt((byte) 122));
		this.checksum = buffer.readInt((byte) 70) * -851023641;
		// value read and discarded
		buffer.readUnsignedByte((short) 7865);
		this.visible = buffer.readUnsignedByte((short) 20105) == 1;
		this.sizeFactor = buffer.readUnsignedByte((short) 19810) * 1897191863;
		int layerCount = buffer.readUnsignedByte((short) 5918);
		this.layers = new LinkedList();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(decodeLayerEntry(buffer, (byte) 19));
		}

		this.notifyLayers(-1744620056);
	}

	/**
	 * Hands this area to each section via clampBoundsChecked. check must be below -723725405, or
	 * the method returns before the first section. Every call in the read methods passes such a
	 * value.
	 */
	void notifyLayers(int check)
	{
		try {
			Iterator iterator = this.layers.iterator();

			while (iterator.hasNext()) {
				if (check >= -723725405) {
					return;
				}

				WorldMapSection3 section = (WorldMapSection3) iterator.next();
				section.clampBoundsChecked(this, 1697283195);
			}

		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.s(" + ')');
		}
	}

	public int getMinYValue(int check)
	{
		try {
			return this.minY * 280680285;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "ht.d(" + ')');
		}
	}

	/**
	 * Set from the revision argument of a read method, not from the buffer.
	 */
	int revision = 1792257647;

	/**
	 * Null until a read method runs, and every origin getter dereferences it.
	 */
	Coord origin;

	int checksum = 851023641;

	/**
	 * Chunk bound compared against tile x divided by 64. In this class it is assigned only in the
	 * constructor.
	 */
	int minX;

	int maxX;

	int minY;

	int maxY;

	String name;

	String description;

	/**
	 * Set from one buffer byte, true only for 1.
	 */
	boolean visible;

	int sizeFactor = -1897191863;

	/**
	 * Sections in read order. Lookups answer from the first match, so the order decides any
	 * overlap. Null until a read method assigns a new list.
	 */
	LinkedList layers;

	static final int TWENTY_ONE = 21;

	public static final int SEVENTEEN = 17;

	static Sprite[] sprites;

	/**
	 * The map scene sprites by map scene id (loading stage 80), drawn on the minimap and the world
	 * map.
	 */
	static Loader[] tintedSprites;

	/**
	 * Returns getTile from the first section whose isChunkMatch accepts (x, y), or null if none
	 * does.
	 */
	public Coord getLayerBounds(int x, int y)
	{
		Iterator iterator = layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isChunkMatch(x, y, -428509434));

		return section.getTile(x, y, -1286752064);
	}

	public Coord getLayerBoundsB(int x, int y)
	{
		Iterator iterator = this.layers.iterator();

		WorldMapSection3 section;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			section = (WorldMapSection3) iterator.next();
		} while (!section.isChunkMatch(x, y, -428509434));

		return section.getTile(x, y, -1759402612);
	}
}
