/*
 * Loads definitions from the loader archive under index 13 by id, caching them in modelCache, and
 * builds a Model from each one. A build first looks up a base model in animCache under the
 * definition's id. On a miss it loads geometry from modelArchive by modelId, applies the recolor
 * and retexture pairs, converts the result with toModel and caches it. Each call then animates the
 * base to a sequence frame or copies it, and the scaling and quarter turns act on that result
 * rather than on the cached base. Numeric fields are stored multiplied by a constant and read back
 * through a paired one.
 */
package unnamed;

import net.runelite.rs.api.RSModel;
import net.runelite.rs.api.RSSpotAnimationDefinition;

public class SpotAnimationDefinition extends LinkedDualNode implements RSSpotAnimationDefinition {
	static final int NUM_FLAGS = 23;
	/**
	 * Field initializers hold the stored form of their defaults, and each reader multiplies by the
	 * paired constant, so writer and reader constants must stay matched.
	 */
	public int sequence = 343725967;
	public static final int RENDER_TYPE = 2;
	/**
	 * recolorFrom and recolorTo entries pair up by index, and the build loops bound both arrays by
	 * recolorFrom.length, so recolorTo must be at least as long.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	int modelId;
	int rotation;
	static EvictingHashTable modelCache = new EvictingHashTable(64);
	/**
	 * Holds built base models keyed by definition id; all three build methods share it, and
	 * clearCaches empties it together with modelCache.
	 */
	static EvictingHashTable animCache = new EvictingHashTable(30);
	int translateY = -1658581376;
	int translateX = -2009872512;
	short[] retextureFrom;
	short[] retextureTo;
	int resizeX;
	int resizeY;
	/**
	 * Set by load from the requested id before decoding, and used as the animCache key; it is zero
	 * unless load set it.
	 */
	int archiveId;
	static Sprite[] models;
	static Archive loader;
	static Archive modelArchive;

	/**
	 * initLoaders, setupLoaders, configureLoaders and setLoaders all assign the same two archives,
	 * and one of them must run before loading or building.
	 */
	public static void initLoaders(Archive animsArchive, Archive modelsArchive) {
		loader = animsArchive;
		SpotAnimationDefinition.modelArchive = modelsArchive;
	}

	public final Model buildModelAt(int frame) {
		Model base = (Model)animCache.lookup(archiveId * 1753731371);
		// The base is built once per id. A null builder returns null without caching anything, so
		// the load is tried again on the next call.
		if(null == base) {
			ModelBuilder builder = ModelBuilder.loadModel(SpotAnimationDefinition.modelArchive, modelId * 1094245679, 0);
			if(builder == null) {
				return null;
			}

			if(null != this.recolorFrom) {
				for(int builderColorReplaceIndex = 0; builderColorReplaceIndex < this.recolorFrom.length; ++builderColorReplaceIndex) {
					builder.recolor(this.recolorFrom[builderColorReplaceIndex], this.recolorTo[builderColorReplaceIndex]);
				}
			}

			if(null != this.retextureFrom) {
				for(int builderColorReplaceIndex = 0; builderColorReplaceIndex < this.retextureFrom.length; ++builderColorReplaceIndex) {
					builder.retexture(this.retextureFrom[builderColorReplaceIndex], this.retextureTo[builderColorReplaceIndex]);
				}
			}

			// When opcodes 7 and 8 are absent both fields are 0, so toModel receives 64 and 850 as
			// its first two arguments.
			base = builder.toModel(resizeX * -1615497413 + 64, 850 + resizeY * 1594501559, -30, -50, -30);

			animCache.insertEntry(base, archiveId * 1753731371);
		}
		Model finalModel;

		// A sequence that reads back as -1, or a frame of -1, copies the base instead of animating
		// it, so the later scaling and turning never act on the cached object.
		if(123967633 * sequence != -1 && -1 != frame) {
			finalModel = SequenceUtils.getSequenceDefinition(sequence * 123967633, (byte) 4).animateModel(base, frame, -1946537202);
		} else {
			finalModel = base.copy(true);
		}

		// Scaling runs unless both read-back values equal 128; translateX feeds the first and
		// third arguments and translateY the second.
		if(128 != -2122918033 * translateX || 128 != this.translateY * -1500333515) {
			finalModel.scale(-2122918033 * this.translateX, this.translateY * -1500333515, this.translateX * -2122918033);
		}

		// Only 90, 180 and 270 cause turning, as one to three rotate90 calls; for example 180
		// turns twice, and any other value leaves the model unturned.
		if(this.rotation * -1138258447 != 0) {
			if(this.rotation * -1138258447 == 90) {
				finalModel.rotate90();
			}

			if(180 == this.rotation * -1138258447) {
				finalModel.rotate90();
				finalModel.rotate90();
			}

			if(270 == this.rotation * -1138258447) {
				finalModel.rotate90();
				finalModel.rotate90();
				finalModel.rotate90();
			}
		}

		return finalModel;
	}

	void decode(ByteBuffer2 buffer, int token) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte((short) 13576);
				if (opcode == 0) {
					break;
				}
				// The flag 9298 is not 255, so every check in decodeOpcode passes.
				this.decodeOpcode(buffer, opcode, (short) 9298);
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ft.f(" + ')');
		}
	}

	void decodeOpcode(ByteBuffer2 buffer, int opcode, short flag) {
		try {
			int count;
			int index;
			// Opcodes 1, 2 and 4 to 6 read an unsigned short, and 7 and 8 read an unsigned byte.
			// Opcodes 40 and 41 read a count byte and then that many pairs cast to short, so
			// values from 32768 up turn negative. Other opcodes read nothing, so the next byte is
			// taken as an opcode. A flag of 255 makes opcodes 4 to 6 return, while 1, 2, 7, 8, 40
			// and a non-empty 41 throw.
			if (1 == opcode) {
				if (flag == 255) {
					throw new IllegalStateException();
				}
				this.modelId = buffer.readUnsignedShort((byte) 2) * 1376356815;
			} else if (2 == opcode) {
				if (flag == 255) {
					throw new IllegalStateException();
				}
				this.sequence = buffer.readUnsignedShort((byte) 2) * -343725967;
			} else if (opcode == 4) {
				if (flag == 255) {
					return;
				}
				this.translateX = buffer.readUnsignedShort((byte) 2) * -1995413617;
			} else if (opcode == 5) {
				if (flag == 255) {
					return;
				}
				this.translateY = buffer.readUnsignedShort((byte) 2) * -1724233699;
			} else if (opcode == 6) {
				if (flag == 255) {
					return;
				}
				this.rotation = buffer.readUnsignedShort((byte) 2) * -414072047;
			} else if (7 == opcode) {
				if (flag == 255) {
					throw new IllegalStateException();
				}
				this.resizeX = buffer.readUnsignedByte((short) 30100) * -79672845;
			} else if (8 == opcode) {
				if (flag == 255) {
					throw new IllegalStateException();
				}
				count = buffer.readUnsignedByte((short) 15291);
				this.resizeY = count * -92404729;
			} else if (40 == opcode) {
				if (flag == 255) {
					throw new IllegalStateException();
				}
				int size = buffer.readUnsignedByte((short) 6806);
				this.recolorFrom = new short[size];
				this.recolorTo = new short[size];

				for (index = 0; index < size; ++index) {
					this.recolorFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
					this.recolorTo[index] = (short) buffer.readUnsignedShort((byte) 2);
				}
			} else if (opcode == 41) {
				count = buffer.readUnsignedByte((short) 3416);
				this.retextureFrom = new short[count];
				this.retextureTo = new short[count];

				for (index = 0; index < count; ++index) {
					if (flag == 255) {
						throw new IllegalStateException();
					}
					this.retextureFrom[index] = (short) buffer.readUnsignedShort((byte) 2);
					this.retextureTo[index] = (short) buffer.readUnsignedShort((byte) 2);
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ft.n(" + ')');
		}
	}

	/**
	 * Only rotation and the two resize fields are reset here; the other fields keep their
	 * initializers or the Java defaults.
	 */
	SpotAnimationDefinition() {
		this.rotation = 0;
		this.resizeX = 0;
		this.resizeY = 0;
	}

	/**
	 * Follows the same steps as buildModelAt and differs only in the arguments passed to
	 * getSequenceDefinition and animateModel.
	 */
	public final Model buildModelSimple(int frame) {
		Model base = (Model)animCache.lookup(archiveId * 1753731371);
		if(null == base) {
			ModelBuilder builder = ModelBuilder.loadModel(SpotAnimationDefinition.modelArchive, modelId * 1094245679, 0);
			if(builder == null) {
				return null;
			}

			if(null != this.recolorFrom) {
				for(int index = 0; index < this.recolorFrom.length; ++index) {
					builder.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if(null != this.retextureFrom) {
				for(int index = 0; index < this.retextureFrom.length; ++index) {
					builder.retexture(this.retextureFrom[index], this.retextureTo[index]);
				}
			}

			base = builder.toModel(resizeX * -1615497413 + 64, 850 + resizeY * 1594501559, -30, -50, -30);
			animCache.insertEntry(base, archiveId * 1753731371);
		}

		Model finalModel;
		if(123967633 * sequence != -1 && -1 != frame) {
			finalModel = SequenceUtils.getSequenceDefinition(sequence * 123967633, (byte) 7).animateModel(base, frame, 1779279556);
		} else {
			finalModel = base.copy(true);
		}

		if(128 != -2122918033 * this.translateX || 128 != this.translateY * -1500333515) {
			finalModel.scale(-2122918033 * this.translateX, this.translateY * -1500333515, this.translateX * -2122918033);
		}

		if(this.rotation * -1138258447 != 0) {
			if(this.rotation * -1138258447 == 90) {
				finalModel.rotate90();
			}

			if(180 == this.rotation * -1138258447) {
				finalModel.rotate90();
				finalModel.rotate90();
			}

			if(270 == this.rotation * -1138258447) {
				finalModel.rotate90();
				finalModel.rotate90();
				finalModel.rotate90();
			}
		}

		return finalModel;
	}

	public static void setupLoaders(Archive animArchive, Archive modelArchive) {
		loader = animArchive;
		SpotAnimationDefinition.modelArchive = modelArchive;
	}

	public static void configureLoaders(Archive animArchive, Archive modelArchive) {
		loader = animArchive;
		SpotAnimationDefinition.modelArchive = modelArchive;
	}

	public static SpotAnimationDefinition load(int id) {
		SpotAnimationDefinition cached = (SpotAnimationDefinition) modelCache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(13, id, (byte) 50);
		SpotAnimationDefinition def = new SpotAnimationDefinition();
		def.archiveId = -437361277 * id;
		// A missing file still caches a definition with only archiveId set, so later loads of that
		// id skip the archive.
		if (null != data) def.decode(new ByteBuffer2(data), -328508087);
		modelCache.insertEntry(def, id);
		return def;
	}

	public static void setLoaders(Archive animsArchive, Archive modelsArchive) {
		loader = animsArchive;
		SpotAnimationDefinition.modelArchive = modelsArchive;
	}

	/**
	 * decodeLoop and decodeLoopAlt repeat decode's loop with other flag values, none of them equal
	 * to 255.
	 */
	void decodeLoop(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 16684);
			if (opcode == 0) {
				break;
			}
			this.decodeOpcode(buffer, opcode, (short) -16862);
		}
	}

	void decodeLoopAlt(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 22418);
			if (opcode == 0) {
				break;
			}
			this.decodeOpcode(buffer, opcode, (short) -10806);
		}
	}

	/**
	 * Sets the same fields as decodeOpcode but without the flag checks; any other opcode again
	 * consumes nothing.
	 */
	void decodeField(ByteBuffer2 buffer, int opcode) {
		if (1 == opcode) {
			this.modelId = buffer.readUnsignedShort((byte) 2) * 1376356815;
		} else if (2 == opcode) {
			this.sequence = buffer.readUnsignedShort((byte) 2) * -343725967;
		} else if (opcode == 4) {
			this.translateX = buffer.readUnsignedShort((byte) 2) * -1995413617;
		} else if (opcode == 5) {
			this.translateY = buffer.readUnsignedShort((byte) 2) * -1724233699;
		} else if (opcode == 6) {
			this.rotation = buffer.readUnsignedShort((byte) 2) * -414072047;
		} else if (7 == opcode) {
			this.resizeX = buffer.readUnsignedByte((short) 29605) * -79672845;
		} else if (8 == opcode) {
			this.resizeY = buffer.readUnsignedByte((short) 6591) * -92404729;
		} else if (40 == opcode) {
			int count = buffer.readUnsignedByte((short) 32263);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];

			for (int i2 = 0; i2 < count; ++i2) {
				this.recolorFrom[i2] = (short) buffer.readUnsignedShort((byte) 2);
				this.recolorTo[i2] = (short) buffer.readUnsignedShort((byte) 2);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte((short) 28236);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];

			for (int i2 = 0; i2 < count; ++i2) {
				this.retextureFrom[i2] = (short) buffer.readUnsignedShort((byte) 2);
				this.retextureTo[i2] = (short) buffer.readUnsignedShort((byte) 2);
			}
		}
	}

	/**
	 * Clearing both tables makes the next load decode again and the next build rebuild its base
	 * model.
	 */
	public static void clearCaches() {
		modelCache.clearTable();
		animCache.clearTable();
	}

	public static Widget2 getTile(int packed, short token) {
		try {
			// The high 16 bits pick the group and the low 16 bits the file, so 0x00030005 gives
			// group 3, file 5. A present group with an empty slot still falls through to
			// loadFileGroup, and after a successful load the slot is returned even if it is still
			// null.
			int group = packed >> 16;
			int file = packed & 0xffff;
			if (null != FileGroupCache.groups[group]) {
				if (token == 4096) {
					throw new IllegalStateException();
				}
				if (null != FileGroupCache.groups[group][file]) {
					return FileGroupCache.groups[group][file];
				}
				if (token == 4096) {
					throw new IllegalStateException();
				}
			}

			if (!FloorOverlayDefinition.loadFileGroup(group, 2053033989)) {
				if (token == 4096) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				return FileGroupCache.groups[group][file];
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ft.c(" + ')');
		}
	}

	/**
	 * Returns the sequence id read through its paired constant, which is the same value the build
	 * methods compare against -1.
	 */
	public int getSequence() {
		return this.sequence * 123967633;
	}

	public void setRecolorFrom(final short[] recolorFrom) {
		this.recolorFrom = recolorFrom;
	}

	public void setRecolorTo(final short[] recolorTo) {
		this.recolorTo = recolorTo;
	}

	public RSModel getModel(int frame) {
		return this.buildModel(frame, 232626041);
	}

	/**
	 * Gives the same result as buildModelAt, but every check throws IllegalStateException unless
	 * token is 232626041, the value getModel passes. The nested translate test below is equivalent
	 * to scaling unless both values are 128.
	 */
	public final Model buildModel(int frame, int token) {
		try {
			Model model = (Model) animCache.lookup(this.archiveId * 1753731371);
			if (null == model) {
				if (token != 232626041)
					throw new IllegalStateException();
				ModelBuilder builder = ModelBuilder.loadModel(SpotAnimationDefinition.modelArchive, 1094245679 * this.modelId, 0);
				if (builder == null) {
					if (token != 232626041)
						throw new IllegalStateException();
					return null;
				}

				int index;
				if (null != this.recolorFrom) {
					for (index = 0; index < this.recolorFrom.length; ++index) {
						builder.recolor(this.recolorFrom[index], this.recolorTo[index]);
					}
				}

				if (null != this.retextureFrom) {
					for (index = 0; index < this.retextureFrom.length; ++index) {
						if (token != 232626041)
							throw new IllegalStateException();
						builder.retexture(this.retextureFrom[index], this.retextureTo[index]);
					}
				}

				model = builder.toModel(resizeX * -1615497413 + 64, 850 + resizeY * 1594501559, -30, -50, -30);

				animCache.insertEntry(model, 1753731371 * this.archiveId);
			}

			// With a sequence set but a frame of -1, the base is copied, matching the other build
			// methods.
			if (123967633 * this.sequence != -1) {
				if (token != 232626041)
					throw new IllegalStateException();
				if (-1 != frame) {
					model = SequenceUtils.getSequenceDefinition(this.sequence * 123967633, (byte) 58).animateModel(model, frame, 1665587932);
				} else {
					model = model.copy(true);
				}
			} else {
				model = model.copy(true);
			}

			if (128 == this.translateX * -2122918033) {
				if (128 != -1500333515 * this.translateY) {
					if (token != 232626041)
						throw new IllegalStateException();
					model.scale(-2122918033 * this.translateX, -1500333515 * this.translateY, -2122918033 * this.translateX);
				}
			} else {
				model.scale(-2122918033 * this.translateX, -1500333515 * this.translateY, -2122918033 * this.translateX);
			}

			if (-1138258447 * this.rotation != 0) {
				if (this.rotation * -1138258447 == 90) {
					if (token != 232626041)
						throw new IllegalStateException();
					model.rotate90();
				}

				if (180 == -1138258447 * this.rotation) {
					if (token != 232626041)
						throw new IllegalStateException();
					model.rotate90();
					model.rotate90();
				}

				if (270 == this.rotation * -1138258447) {
					if (token != 232626041)
						throw new IllegalStateException();
					model.rotate90();
					model.rotate90();
					model.rotate90();
				}
			}

			return model;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ft.k(" + ')');
		}
	}
}
