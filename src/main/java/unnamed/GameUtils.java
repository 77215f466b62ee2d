/*
 * Groups static helpers that work on other classes' static state rather than on instances, and its
 * constructor always throws. The heaviest path is icon rendering: loadSprite resolves an item
 * definition, may recurse for a template icon, borrows the global Canvas3 raster and GameState
 * projection to draw a model into a fresh 36x32 sprite, then restores both and caches the result
 * unless asked not to. The opcode handler reads and writes viewport settings through the shared
 * ScriptStack int stack. The smaller helpers cover a locked 128-slot queue, a growable key/value
 * table, a cubic, image decoding and sleeping.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GameUtils {
	static String cacheTag;
	public static final int TILE_SIZE = 8;
	static Sprite[] sprites;
	static final int SEED = 19136800;
	public static final int MAX_SLOTS = 19;

	static {
		// Turns off ImageIO's disk cache so streams are buffered in memory; doing it in the static
		// initializer makes it apply before the first decodeImage call.
		ImageIO.setUseCache(false);
	}

	GameUtils() throws Throwable {
		throw new Error();
	}

	// Takes the next entry from the 128-slot ring buffer in Flags
	public static final boolean advanceCursor(byte guard) {
		try {
			// Holding KeyHandler.lock makes the emptiness check, the two reads and the cursor
			// advance one step with respect to any other code locking the same object.
			synchronized (KeyHandler.lock) {
				// A match is treated as empty: the method returns false and leaves the cursor as
				// it is.
				if (KeyHandler.modCount * -1580956713 == 862961603 * KeyHandler.cursor) {
					if (guard == 64) {
						throw new IllegalStateException();
					} else {
						return false;
					}
				} else {
					// The taken entry is handed out through SpriteSlotEntry.updateCount and
					// OccluderBounds.separatorChar; the boolean result only tells the caller
					// whether those were refreshed.
					SpriteSlotEntry.updateCount = KeyHandler.values[KeyHandler.cursor * 862961603] * 985225215;
					OccluderBounds.separatorChar = KeyHandler.separators[862961603 * KeyHandler.cursor];
					// The next read position is (current + 1) & 0x7f, so 127 wraps to 0 and this
					// method reads only indices 0 to 127 of the two arrays.
					KeyHandler.cursor = -1527666453 * (1 + 862961603 * KeyHandler.cursor & 0x7f);
					return true;
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown through Rectangle.wrapException with a tag naming this
			// method, as most methods here do.
			throw Rectangle.wrapException(e, "ao.f(" + ')');
		}
	}

	static void setCacheEntry(int id, int slot, int key, int value, int guard) {
		try {
			// If no entry exists for id, one is created and registered so later calls for the same
			// id reuse it.
			CacheEntry entry = (CacheEntry) CacheEntry.entries.get(id);
			if (null == entry) {
				if (guard <= 1585923344) {
					throw new IllegalStateException();
				}

				entry = new CacheEntry();
				CacheEntry.entries.put(entry, id);
			}

			// Both parallel arrays grow to exactly slot + 1 when slot is past the end; with 2
			// slots and slot 5 they become length 6, indices 0-1 are copied, 2-4 get key -1 and
			// value 0, and 5 receives the new pair.
			if (entry.keys.length <= slot) {
				if (guard <= 1585923344) {
					throw new IllegalStateException();
				}

				int[] newKeys = new int[slot + 1];
				int[] newValues = new int[slot + 1];

				for (int i = 0; i < entry.keys.length; i++) {
					if (guard <= 1585923344) {
						throw new IllegalStateException();
					}

					newKeys[i] = entry.keys[i];
					newValues[i] = entry.values[i];
				}

				for (int i = entry.keys.length; i < slot; i++) {
					if (guard <= 1585923344) {
						return;
					}

					newKeys[i] = -1;
					newValues[i] = 0;
				}

				entry.keys = newKeys;
				entry.values = newValues;
			}

			entry.keys[slot] = key;
			entry.values[slot] = value;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.n(" + ')');
		}
	}

	// Evaluates the cubic segment at the given position
	static float evaluateCurve(CurveSampler sampler, float position, int unused) {
		try {
			if (sampler == null) {
				return 0.0F;
			} else {
				float delta = position - sampler.offset;
				// Horner form of t0*d^3 + t1*d^2 + t2*d + t3 with d = position - offset; for
				// leftTangents {1, 0, 0, 2}, offset 1 and position 3, d is 2 and the result is 8 +
				// 2 = 10.
				return sampler.leftTangents[3] + (delta * (delta * sampler.leftTangents[0] + sampler.leftTangents[1]) + sampler.leftTangents[2]) * delta;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.p(" + ')');
		}
	}

	/**
	 * Decodes encoded image bytes with ImageIO and copies their pixels into a Sprite; if reading
	 * throws an IOException or the pixel grab is interrupted, an empty 0x0 sprite is returned
	 * rather than null.
	 */
	public static final Sprite decodeImage(byte[] data) {
		Object placeholder = null;

		try {
			BufferedImage image;
			synchronized (ImageIO.class) {
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[width * height];
			// With scansize equal to width, the pixel at (x, y) lands at pixels[y * width + x] in
			// the default ARGB model.
			PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
			grabber.grabPixels();
			return new Sprite(pixels, width, height);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}

		return new Sprite(0, 0);
	}

	/**
	 * Interrupts are swallowed so an interrupted sleep just ends early; Thread.sleep clears the
	 * thread's interrupt status when it throws.
	 */
	public static final void sleepMillis(long millis) {
		try {
			if (millis <= 0L) {
				return;
			}

			// Multiples of 10 are split into two sleeps, millis - 1 then 1, so 20 becomes 19 and
			// 1; other values sleep in one call.
			if (millis % 10L == 0L) {
				long adjusted = millis;

				try {
					Thread.sleep(adjusted - 1L);
				} catch (InterruptedException e) {
				}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.c(" + ')');
		}
	}

	/**
	 * Renders an item's model into a 36x32 sprite with optional outlines, shadow and amount label,
	 * caching it by a packed key unless uncached is true.
	 */
	public static final Sprite loadSprite(int itemId, int quantity, int border, int shadowColor, int quantityMode, boolean uncached, byte guard) {
		try {
			// Quantity -1 forces mode 0, and mode 2 with any quantity other than 1 becomes mode 1;
			// so mode 1 always draws the amount, while mode 2 remains only for quantity 1 and
			// draws it only for stackable definitions.
			if (quantity == -1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				quantityMode = 0;
			} else if (2 == quantityMode) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				if (1 != quantity) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					quantityMode = 1;
				}
			}

			// Cache key packs item id, quantity, border, quantity mode and shadow colour
			long key = (long) itemId + ((long) quantity << 16);
			// Fields are added, not masked: itemId from bit 0, quantity from bit 16, border from
			// 38, mode from 40, shadow colour from 42, so a quantity needing more than 22 bits
			// carries into the border field; for itemId 5 and quantity 2 the key starts as 5 +
			// 131072 = 131077.
			key += (long) border << 38;
			key += (long) quantityMode << 40;
			key += (long) shadowColor << 42;
			if (!uncached) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				Sprite cached = (Sprite) GraphicsState.spriteCache.get(key);
				if (null != cached) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					return cached;
				}
			}

			GraphicsState definition = KeyOrderComparator.loadDefinition(itemId, 1642317621);
			// For quantity above 1, the last of the 10 entries whose stackAmounts value is nonzero
			// and not above quantity picks the variant; with amounts {2, 5, 10, 0, ...} and
			// quantity 7 it is stackIds[1]. stackAmounts needs at least 10 entries whenever
			// stackIds is set.
			if (quantity > 1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				if (null != definition.stackIds) {
					int stackId = -1;

					for (int i = 0; i < 10; i++) {
						if (guard != 16) {
							throw new IllegalStateException();
						}

						if (quantity >= definition.stackAmounts[i]) {
							if (guard != 16) {
								throw new IllegalStateException();
							}

							if (0 != definition.stackAmounts[i]) {
								if (guard != 16) {
									throw new IllegalStateException();
								}

								stackId = definition.stackIds[i];
							}
						}
					}

					if (-1 != stackId) {
						if (guard != 16) {
							throw new IllegalStateException();
						}

						definition = KeyOrderComparator.loadDefinition(stackId, 1696378045);
					}
				}
			}

			Model model = definition.getModel(1, (byte) -27);
			if (null == model) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				return null;
			}

			Sprite template = null;
			// Only the first set template id of the three is loaded, through a recursive
			// loadSprite call on its linked id; a template that fails makes this icon return null
			// too, still before the raster is borrowed.
			if (-1 != 1386991035 * definition.firstTemplateId) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				template = loadSprite(definition.firstLinkedId * 1636735367, 10, 1, 0, 0, true, (byte) 16);
				if (null == template) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					return null;
				}
			} else if (-17755037 * definition.secondTemplateId != -1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				template = loadSprite(1854820901 * definition.secondLinkedId, quantity, border, shadowColor, 0, false, (byte) 16);
				if (template == null) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					return null;
				}
			} else if (-1 != -874772881 * definition.thirdTemplateId) {
				template = loadSprite(730607253 * definition.thirdLinkedId, quantity, 0, 0, 0, false, (byte) 16);
				if (template == null) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					return null;
				}
			}

			// The current raster buffer, size and clip are saved here and put back at the end; any
			// return added after this point must restore them, or later drawing lands in this
			// sprite.
			int[] savedPixels = Canvas3.pixels;
			int savedWidth = Canvas3.width;
			int savedHeight = Canvas3.height;
			int[] clip = new int[4];
			Canvas3.saveClip(clip);
			Sprite sprite = new Sprite(36, 32);
			Canvas3.setRasterBuffer(sprite.pixels, 36, 32);
			Canvas3.clear();
			GameState.reset();
			GameState.setCenter(16, 16);
			LineDrawer.enabled = false;
			if (definition.thirdTemplateId * -874772881 != -1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				template.drawAt(0, 0);
			}

			// Uncached icons zoom by 1.5 and border 2 icons by 1.04, truncated to int; a zoom of
			// 1000 becomes 1500 or 1040.
			int zoom = -1460053017 * definition.zoom;
			if (uncached) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				zoom = (int) (1.5 * (double) zoom);
			} else if (border == 2) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				zoom = (int) (1.04 * (double) zoom);
			}

			// Each offset is zoom times a table entry shifted right 16 bits; zoom 1000 with an
			// entry of 32768 gives 500.
			int sinOffset = zoom * GameState.sinTable[definition.rotationX * -261244577] >> 16;
			int cosOffset = GameState.cosTable[-261244577 * definition.rotationX] * zoom >> 16;
			model.computeBounds();
			model.render(0, definition.rotationY * -1658570107, -2032633839 * definition.rotationZ, -261244577 * definition.rotationX, 1735646735 * definition.offsetX, model.modelHeight * 1165159491 / 2 + sinOffset + definition.offsetY * 1093919805, cosOffset + definition.offsetY * 1093919805);
			if (-1 != definition.secondTemplateId * -17755037) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				template.drawAt(0, 0);
			}

			// Border 1 adds one outline pass with colour argument 1; border 2 adds a second pass
			// with 16777215 on top of it.
			if (border >= 1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				sprite.outline(1);
			}

			if (border >= 2) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				sprite.outline(16777215);
			}

			if (shadowColor != 0) {
				sprite.shadow(shadowColor);
			}

			Canvas3.setRasterBuffer(sprite.pixels, 36, 32);
			if (-1 != 1386991035 * definition.firstTemplateId) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				template.drawAt(0, 0);
			}

			// The amount label sits at (0, 9) in colour 16776960 with shadow 1; mode 0 draws no
			// label.
			if (quantityMode != 1) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				if (quantityMode == 2) {
					if (guard != 16) {
						throw new IllegalStateException();
					}

					if (definition.stackable * -1137297211 == 1) {
						if (guard != 16) {
							throw new IllegalStateException();
						}

						String amountText = GameMode.formatAmount(quantity, -497579505);
						int textX = 0;
						int textY = 9;
						int textColor = 16776960;
						int textShadow = 1;
						WidgetFlags.spriteSheet.drawText(amountText, textX, textY, textColor, textShadow);
					}
				}
			} else {
				String amountText = GameMode.formatAmount(quantity, -497579505);
				int textX = 0;
				int textY = 9;
				int textColor = 16776960;
				int textShadow = 1;
				WidgetFlags.spriteSheet.drawText(amountText, textX, textY, textColor, textShadow);
			}

			// Stored under the key built above, so a later call with the same item, quantity,
			// border, mode and shadow returns this sprite.
			if (!uncached) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				GraphicsState.spriteCache.put(sprite, key);
			}

			Canvas3.setRasterBuffer(savedPixels, savedWidth, savedHeight);
			Canvas3.restoreClip(clip);
			GameState.reset();
			LineDrawer.enabled = true;
			return sprite;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.v(" + ')');
		}
	}

	/**
	 * Handles one script opcode of the viewport block, popping arguments from or pushing results
	 * onto the ScriptStack int stack; returns 1 when handled and 2 for any opcode it does not
	 * know, leaving the stack untouched.
	 */
	static int handleInterfaceOp(int opcode, ScriptContext script, boolean ignored, int guard) {
		try {
			if (opcode == 6200) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					// Opcode 6200 reads two values, converts each through fromLogScale into scaleX
					// and scaleY, replacing any non-positive result with 256; 6205 pushes them
					// back through toLogScale.
					ScriptStack.intStackSize -= 107381182;
					client.scaleX = (short) WidgetOpsExtra.fromLogScale(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679], -2003093015);
					if (client.scaleX <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.scaleX = 256;
					}

					client.scaleY = (short) WidgetOpsExtra.fromLogScale(ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1], -2055094259);
					if (client.scaleY <= 0) {
						client.scaleY = 256;
					}

					return 1;
				}
			} else if (6201 == opcode) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					// Opcode 6201 stores the two values as small and large viewport zoom, with
					// defaults 256 and 320 for non-positive input; 6204 pushes them back
					// unchanged.
					ScriptStack.intStackSize -= 107381182;
					client.smallViewportZoom = (short) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
					if (client.smallViewportZoom <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.smallViewportZoom = 256;
					}

					client.largeViewportZoom = (short) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
					if (client.largeViewportZoom <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.largeViewportZoom = 320;
					}

					return 1;
				}
			} else if (6202 == opcode) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					// Pops four values: the viewport min and max aspect, then min and max zoom.
					ScriptStack.intStackSize -= 214762364;
					// The short cast keeps only the low 16 bits, so an input of 40000 becomes
					// -25536 and falls back to the default 1.
					client.minViewportAspect = (short) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
					if (client.minViewportAspect <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.minViewportAspect = 1;
					}

					// A non-positive maximum becomes 32767, and one below the minimum is raised to
					// it, so min 500 with max 300 leaves both at 500; the zoom pair below follows
					// the same rules.
					client.maxViewportAspect = (short) ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
					if (client.maxViewportAspect <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.maxViewportAspect = 32767;
					} else if (client.maxViewportAspect < client.minViewportAspect) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.maxViewportAspect = client.minViewportAspect;
					}

					client.minViewportZoom = (short) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2];
					if (client.minViewportZoom <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.minViewportZoom = 1;
					}

					client.maxViewportZoom = (short) ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 3];
					if (client.maxViewportZoom <= 0) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						client.maxViewportZoom = 32767;
					} else if (client.maxViewportZoom < client.minViewportZoom) {
						client.maxViewportZoom = client.minViewportZoom;
					}

					return 1;
				}
			} else if (6203 == opcode) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					// Opcode 6203 lays out the viewport at the active interface's size and pushes
					// its width then height, or -1 twice when no interface is active; each push
					// raises the size first and writes at the new top.
					if (client.activeInterface != null) {
						if (guard <= 652439789) {
							throw new IllegalStateException();
						}

						Base37Codec.layoutViewport(0, 0, client.activeInterface.width * 1859270101, -1842398077 * client.activeInterface.height, false, -2128298432);
						ScriptStack.intStackSize += 53690591;
						ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = -308539085 * client.viewportWidth;
						ScriptStack.intStackSize += 53690591;
						ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = client.viewportHeight * -1120100653;
					} else {
						ScriptStack.intStackSize += 53690591;
						ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = -1;
						ScriptStack.intStackSize += 53690591;
						ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = -1;
					}

					return 1;
				}
			} else if (opcode == 6204) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = client.smallViewportZoom;
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = client.largeViewportZoom;
					return 1;
				}
			} else if (opcode == 6205) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = RegionBounds.toLogScale(client.scaleX, 1443487610);
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = RegionBounds.toLogScale(client.scaleY, -1480070218);
					return 1;
				}
			} else if (6220 == opcode) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					// Opcodes 6220 and 6221 push a constant 0; 6222 and 6223 push one GameCanvas
					// value each.
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = 0;
					return 1;
				}
			} else if (6221 == opcode) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = 0;
					return 1;
				}
			} else if (opcode == 6222) {
				ScriptStack.intStackSize += 53690591;
				ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = -1466561951 * GameCanvas.instanceCount;
				return 1;
			} else if (opcode == 6223) {
				if (guard <= 652439789) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize += 53690591;
					ScriptStack.intStack[2002811679 * ScriptStack.intStackSize - 1] = GameCanvas.canvasHeight * -485044255;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.aj(" + ')');
		}
	}

	public static void setDataSources(Archive loader, Archive secondary, int unused) {
		try {
			SpotAnimationDefinition.loader = loader;
			SpotAnimationDefinition.modelArchive = secondary;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ao.c(" + ')');
		}
	}

	static Loader[] markerSprites;
}
