/*
 * Loads floor underlay definitions by id and turns each one's stored RGB colour into saturation,
 * lightness, hue and chroma fields. getFloorUnderlay first checks the shared cache. On a miss it
 * reads file id of group 1 from the static archive, runs the opcode loop that fills rgbColor,
 * converts it through setFromRgb and caches the result. Every int field is written and read
 * through paired multiplier constants, so its raw value is never compared directly. Two unrelated
 * static helpers are also here: one updates listed players' actors, and one installs archives and
 * a sprite sheet into other classes' statics.
 */
package unnamed;

import net.runelite.rs.api.RSFloorUnderlayDefinition;

public class FloorUnderlay extends LinkedDualNode implements RSFloorUnderlayDefinition {

	public static EvictingHashTable cache;
	public static Archive archive;
	int rgbColor = 0;
	public int saturation;
	public int lightness;
	public int hue;
	public int chroma;
	static final int ENTRY_SIZE = 56;
	public static final int LIMIT = 99;
	static final int STEP = 20;

	static {
		cache = new EvictingHashTable(64);
	}

	/**
	 * Reads opcode bytes until a 0 terminator and passes each one to decodeOpcode. Only opcode 1
	 * consumes a payload, so any other opcode is skipped without reading further bytes.
	 */
	void decodeOpcodes(ByteBuffer2 buffer, int ignored) {
		while (true) {
			while (true) {
				int opcode = buffer.readUnsignedByte((short) 3873);
				if (opcode == 0) {
					return;
				}

				this.decodeOpcode(buffer, opcode, ignored, (byte) 64);
			}
		}
	}

	/**
	 * Recomputes the colour fields from the stored rgbColor. getFloorUnderlay calls it even when
	 * no file data existed, so rgbColor 0 gives a black underlay with zero saturation and
	 * lightness.
	 */
	void refreshHsl(int ignored) {
		try {
			this.setFromRgb(rgbColor * 1143219499, (byte) -33);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.p(" + ')');
		}
	}

	/**
	 * Same opcode loop as decodeOpcodes, but failures are rethrown through
	 * Rectangle.wrapException. A byte of 127 makes the terminator branch throw; getFloorUnderlay
	 * passes 65.
	 */
	void decodeAll(ByteBuffer2 buffer, int origin, byte garbage) {
		try {
			while (true) {
				while (true) {
					int opcode = buffer.readUnsignedByte((short) 6782);
					if (opcode == 0) {
						if (garbage == 127) {
							throw new IllegalStateException();
						}

						return;
					}

					this.decodeOpcode(buffer, opcode, origin, (byte) 57);
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.f(" + ')');
		}
	}

	FloorUnderlay() {
	}

	/**
	 * RGB to HSL conversion: each channel is divided by 256, not 255, so every channel stays below
	 * 1.0. A byte of 7 makes most branches throw or return early; the callers in this class pass
	 * -33, 5 and -19.
	 */
	void setFromRgb(int rgb, byte garbage) {
		try {
			double red = (rgb >> 16 & 255) / 256.0D;
			double green = (rgb >> 8 & 255) / 256.0D;
			double blue = (rgb & 255) / 256.0D;
			double min = red;
			if (green < red) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				min = green;
			}

			if (blue < min) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				min = blue;
			}

			double max = red;
			if (green > red) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				max = green;
			}

			if (blue > max) {
				max = blue;
			}

			double hueValue = 0.0D;
			double satValue = 0.0D;
			double lumValue = (min + max) / 2.0D;
			if (max != min) {
				if (lumValue < 0.5D) {
					if (garbage == 7) {
						throw new IllegalStateException();
					}

					satValue = (max - min) / (max + min);
				}

				if (lumValue >= 0.5D) {
					if (garbage == 7) {
						throw new IllegalStateException();
					}

					satValue = (max - min) / (2.0D - max - min);
				}

				// For pure red 0xFF0000: red is 0.996 and green and blue are 0, so lum is 0.498,
				// sat is 0.996/0.996 = 1.0, and red is the max, giving hueValue 0.
				if (red == max) {
					hueValue = (green - blue) / (max - min);
				} else if (green == max) {
					if (garbage == 7) {
						throw new IllegalStateException();
					}

					hueValue = 2.0D + (blue - red) / (max - min);
				} else if (blue == max) {
					if (garbage == 7) {
						throw new IllegalStateException();
					}

					hueValue = 4.0D + (red - green) / (max - min);
				}
			}

			hueValue /= 6.0D;
			// Continuing pure red: saturation scales to 256, which the cap below replaces,
			// lightness is int(127.5) = 127, chroma is int(512 × 0.498 × 1.0) = 255 and hue is 0.
			this.saturation = 1673265535 * (int) (256.0D * satValue);
			this.lightness = (int) (256.0D * lumValue) * -1025169211;
			// Saturation reaches 256 whenever satValue is 1.0, so the upper cap matters. Lightness
			// tops out at 255 because the largest channel is 255/256.
			if (saturation * 1424080511 < 0) {
				if (garbage == 7) {
					return;
				}

				this.saturation = 0;
			} else if (saturation * 1424080511 > 255) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				this.saturation = 1480949121;
			}

			if (lightness * 992744973 < 0) {
				if (garbage == 7) {
					return;
				}

				this.lightness = 0;
			} else if (lightness * 992744973 > 255) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				this.lightness = 574856251;
			}

			// Chroma scales by the distance to the nearer lightness extreme, so it peaks at
			// lightness 0.5. Grey input gives satValue 0 and chroma 0, which the check below
			// replaces with a fixed stored value.
			if (lumValue > 0.5D) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				this.chroma = -1310504149 * (int) (512.0D * (1.0D - lumValue) * satValue);
			} else {
				this.chroma = -1310504149 * (int) (512.0D * lumValue * satValue);
			}

			if (chroma * 1909005187 < 1) {
				if (garbage == 7) {
					throw new IllegalStateException();
				}

				this.chroma = -1310504149;
			}

			// Hue is scaled to chroma rather than to 256. When red is the max and blue exceeds
			// green, hueValue is negative, so hue can be negative too.
			this.hue = 122934343 * (int) (chroma * 1909005187 * hueValue);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.k(" + ')');
		}
	}

	/**
	 * Returns the cached instance itself, so changes to it are seen by every later caller for that
	 * id. A missing file still produces, converts and caches a default underlay, so later lookups
	 * of that id hit the cache.
	 */
	public static FloorUnderlay getFloorUnderlay(int id) {
		FloorUnderlay underlay = (FloorUnderlay) cache.lookup(id);
		if (null != underlay) {
			return underlay;
		} else {
			byte[] data = archive.getFile(1, id, (byte) 55);
			underlay = new FloorUnderlay();
			if (data != null) {
				underlay.decodeAll(new ByteBuffer2(data), id, (byte) 65);
			}

			underlay.refreshHsl(130621440);
			cache.insertEntry(underlay, id);
			return underlay;
		}
	}

	/**
	 * Recomputes the colour fields from rgbColor through setFromRgb; recalcFromRgb does the same
	 * with a different guard byte.
	 */
	void recalcDefault() {
		this.setFromRgb(rgbColor * 1143219499, (byte) 5);
	}

	/**
	 * Walks the first entries of PlayerSyncManager.playerIndices, as many as the scaled
	 * activeCount, and updates each non-null player slot through MovingEntity.updateActor. The
	 * argument must equal 689180237 or the first pass throws; a zero count checks nothing.
	 */
	static final void refreshLocalPlayers(int ignored) {
		try {
			int count = PlayerSyncManager.activeCount * -1742411547;
			int[] indices = PlayerSyncManager.playerIndices;

			for (int index = 0; index < count; ++index) {
				if (ignored != 689180237) {
					throw new IllegalStateException();
				}

				ClientStatics entry = client.players[indices[index]];
				if (null != entry) {
					if (ignored != 689180237) {
						throw new IllegalStateException();
					}

					MovingEntity.updateActor(entry, 1, 1107775722);
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.gu(" + ')');
		}
	}

	/**
	 * Same loop as decodeOpcodes, passing 20 as decodeOpcode's guard byte.
	 */
	void decodeLoop(ByteBuffer2 buffer, int ignored) {
		while (true) {
			while (true) {
				int opcode = buffer.readUnsignedByte((short) 21214);
				if (opcode == 0) {
					return;
				}

				this.decodeOpcode(buffer, opcode, ignored, (byte) 20);
			}
		}
	}

	void recalcFromRgb() {
		this.setFromRgb(rgbColor * 1143219499, (byte) -19);
	}

	/**
	 * Same opcode-1 read as decodeOpcode, without its guard or exception wrapping; readRgbFallback
	 * is identical.
	 */
	void readRgb(ByteBuffer2 buffer, int opcode, int ignored) {
		if (1 == opcode) {
			this.rgbColor = 483094915 * buffer.readMedium(1156785269);
		}

	}

	void readRgbFallback(ByteBuffer2 buffer, int opcode, int ignored) {
		if (1 == opcode) {
			this.rgbColor = 483094915 * buffer.readMedium(1156785269);
		}

	}

	/**
	 * Same conversion as setFromRgb but taking the RGB value directly, with no guard branches and
	 * no exception wrapping; computeHslAlt is identical. Example: 0x808080 gives lum 0.5, sat 0
	 * and lightness 128, and its chroma of 0 is replaced by the fixed value.
	 */
	void computeHsl(int rgb) {
		double red = (rgb >> 16 & 255) / 256.0D;
		double green = (rgb >> 8 & 255) / 256.0D;
		double blue = (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double satValue = 0.0D;
		double lumValue = (min + max) / 2.0D;
		if (max != min) {
			if (lumValue < 0.5D) {
				satValue = (max - min) / (max + min);
			}

			if (lumValue >= 0.5D) {
				satValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (green == max) {
				hueValue = 2.0D + (blue - red) / (max - min);
			} else if (blue == max) {
				hueValue = 4.0D + (red - green) / (max - min);
			}
		}

		hueValue /= 6.0D;
		this.saturation = 1673265535 * (int) (256.0D * satValue);
		this.lightness = (int) (256.0D * lumValue) * -1025169211;
		if (saturation * 1424080511 < 0) {
			this.saturation = 0;
		} else if (saturation * 1424080511 > 255) {
			this.saturation = 1480949121;
		}

		if (lightness * 992744973 < 0) {
			this.lightness = 0;
		} else if (lightness * 992744973 > 255) {
			this.lightness = 574856251;
		}

		if (lumValue > 0.5D) {
			this.chroma = -1310504149 * (int) (512.0D * (1.0D - lumValue) * satValue);
		} else {
			this.chroma = -1310504149 * (int) (512.0D * lumValue * satValue);
		}

		if (chroma * 1909005187 < 1) {
			this.chroma = -1310504149;
		}

		this.hue = 122934343 * (int) (chroma * 1909005187 * hueValue);
	}

	/**
	 * Opcode 1 reads the colour, and every other opcode is ignored without consuming bytes. A
	 * non-positive debug byte throws, but only on opcode 1; the loops pass 64, 57 and 20.
	 */
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int ignored, byte debug) {
		try {
			if (1 == opcode) {

				if (debug <= 0) {
					throw new IllegalStateException();
				}

				this.rgbColor = 483094915 * buffer.readMedium(1156785269);
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.n(" + ')');
		}
	}

	void computeHslAlt(int rgb) {
		double red = (rgb >> 16 & 255) / 256.0D;
		double green = (rgb >> 8 & 255) / 256.0D;
		double blue = (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double satValue = 0.0D;
		double lumValue = (min + max) / 2.0D;
		if (max != min) {
			if (lumValue < 0.5D) {
				satValue = (max - min) / (max + min);
			}

			if (lumValue >= 0.5D) {
				satValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (green == max) {
				hueValue = 2.0D + (blue - red) / (max - min);
			} else if (blue == max) {
				hueValue = 4.0D + (red - green) / (max - min);
			}
		}

		hueValue /= 6.0D;
		this.saturation = 1673265535 * (int) (256.0D * satValue);
		this.lightness = (int) (256.0D * lumValue) * -1025169211;
		if (saturation * 1424080511 < 0) {
			this.saturation = 0;
		} else if (saturation * 1424080511 > 255) {
			this.saturation = 1480949121;
		}

		if (lightness * 992744973 < 0) {
			this.lightness = 0;
		} else if (lightness * 992744973 > 255) {
			this.lightness = 574856251;
		}

		if (lumValue > 0.5D) {
			this.chroma = -1310504149 * (int) (512.0D * (1.0D - lumValue) * satValue);
		} else {
			this.chroma = -1310504149 * (int) (512.0D * lumValue * satValue);
		}

		if (chroma * 1909005187 < 1) {
			this.chroma = -1310504149;
		}

		this.hue = 122934343 * (int) (chroma * 1909005187 * hueValue);
	}

	public static void initArchives(Archive config, Archive interfaces, boolean debug, ClippedFont spriteSheet, int ignored) {
		// Any RuntimeException is rethrown through Rectangle.wrapException, for example a null
		// config reaching getFileCount. Statics assigned before the failure stay set.
		try {
			GraphicsState.archive = config;
			GraphicsState.modelArchive = interfaces;
			SslSessionStub.debugEnabled = debug;
			// archive has to be assigned first, because this call reads the file count of
			// group 10 from it.
			GraphicsState.fileCount = GraphicsState.archive.getFileCount(10, 795428315) * 745714767;
			WidgetFlags.spriteSheet = spriteSheet;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fz.c(" + ')');
		}
	}
}
