/*
 * Holds a player's worn slots and colours and builds their combined model, caching each built
 * model under a hash of the look. Every mutator ends in updateHash, so the hash always matches the
 * current slots, colours, gender and NPC id, and getModel keys the cache with it. The editing
 * methods cycle kits and colours in place, and writeTo serialises the same state.
 */
package unnamed;

/**
 * How a player looks: twelve worn slots (0 empty, 256 + kit id, 512 + item id), five body colour
 * indices, the gender and an NPC the player may be shown as. The local player's copy is also the
 * one the appearance designer edits and sends back to the server.
 */
public class PlayerAppearance {
	/** Worn slot of each of the seven body parts (head, jaw, torso, arms, hands, legs, feet). */
	static final int[] BODY_PART_SLOTS = {8, 11, 4, 6, 9, 7, 10};
	/** Number of colours each of the five colour indices cycles through. */
	static final int[] COLOR_COUNTS = {25, 29, 29, 6, 8};
	/** Built models by appearance hash. */
	static EvictingHashTable modelCache = new EvictingHashTable(260);

	int[] equipment;
	int[] bodyColors;
	/** Set for a female body. */
	boolean isFemale;
	/**
	 * A value of -1 shows the player's own look; any other value makes getModel use that NPC's
	 * model.
	 */
	int npcTransformId = -1;
	long hash;

	PlayerAppearance() {
	}

	/** Takes a new look and recomputes the hash that keys the model cache. */
	final void set(int[] equipment, int[] bodyColors, boolean female, int npcTransformId) {
		this.equipment = equipment;
		this.bodyColors = bodyColors;
		this.isFemale = female;
		this.npcTransformId = npcTransformId;
		this.updateHash();
	}

	private void updateHash() {
		// Folds in the NPC id plus one, the twelve slots and the five colours with multiplier 31,
		// then doubles the result and adds the gender bit. Two looks that differ only in gender
		// therefore never share a hash. equipment needs at least 12 entries and bodyColors at
		// least 5.
		long value = this.npcTransformId + 1;
		for (int slot = 0; slot < 12; ++slot) {
			value = value * 31 + this.equipment[slot];
		}
		for (int part = 0; part < 5; ++part) {
			value = value * 31 + this.bodyColors[part];
		}
		this.hash = value * 2 + (this.isFemale ? 1 : 0);
	}

	/** Steps the kit of a body part to the next or previous kit of that part for this gender. */
	final void changeBodyPart(int part, boolean next, int guard) {
		int slot = BODY_PART_SLOTS[part];
		// An empty slot has no kit to step from, so it stays empty.
		if (this.equipment[slot] == 0) {
			return;
		}
		int kitId = this.equipment[slot] - 256;
		int kitType = part + (this.isFemale ? 7 : 0);
		int count = KitDefinition.instanceCount * -31943631;
		// Tries at most one full cycle of kit ids. If no other visible kit of the type exists, the
		// slot keeps its kit.
		for (int step = 0; step < count; ++step) {
			kitId = next ? kitId + 1 : kitId - 1;
			if (kitId >= count) {
				kitId = 0;
			} else if (kitId < 0) {
				kitId = count - 1;
			}
			KitDefinition kit = KitDefinition.loadKit(kitId);
			// Kit types 0 to 6 are the male body parts and 7 to 13 their female counterparts,
			// hence the +7.
			if (kit != null && !kit.isHidden && kit.kitType * 2136918165 == kitType) {
				this.equipment[slot] = kitId + 256;
				this.updateHash();
				return;
			}
		}
	}

	/** Steps one colour index forwards or backwards, wrapping around. */
	final void changeColor(int part, boolean next, int guard) {
		int color = this.bodyColors[part] + (next ? 1 : -1);
		if (color < 0) {
			// Wraps both ways: part 3 has 6 colours, so stepping past 5 gives 0 and stepping below
			// 0 gives 5.
			color = COLOR_COUNTS[part] - 1;
		} else if (color >= COLOR_COUNTS[part]) {
			color = 0;
		}
		this.bodyColors[part] = color;
		this.updateHash();
	}

	/** Switches the gender and gives every body part the first kit of that gender. */
	final void setGender(boolean female, int guard) {
		if (this.isFemale == female) {
			return;
		}
		this.isFemale = female;
		int count = KitDefinition.instanceCount * -31943631;
		for (int part = 0; part < 7; ++part) {
			int slot = BODY_PART_SLOTS[part];
			// A part with no matching visible kit stays empty, as 0.
			this.equipment[slot] = 0;
			for (int kitId = 0; kitId < count; ++kitId) {
				KitDefinition kit = KitDefinition.loadKit(kitId);
				if (kit != null && !kit.isHidden && kit.kitType * 2136918165 == part + (female ? 7 : 0)) {
					this.equipment[slot] = kitId + 256;
					break;
				}
			}
		}
		this.updateHash();
	}

	/** Writes the gender, the kit of each body part (-1 for none) and the colours. */
	final void writeTo(ByteBuffer2 buffer, byte guard) {
		buffer.writeByte(this.isFemale ? 1 : 0, 0);
		for (int part = 0; part < 7; ++part) {
			int value = this.equipment[BODY_PART_SLOTS[part]];
			// Kits are sent as ids without the 256 offset, and an empty slot is sent as -1.
			buffer.writeByte(value == 0 ? -1 : value - 256, 0);
		}
		for (int part = 0; part < 5; ++part) {
			buffer.writeByte(this.bodyColors[part], 0);
		}
	}

	/**
	 * The model of this look, posed at the frame of the animation when one is given; null while
	 * the models of its kits are still loading.
	 */
	final Model getModel(MatrixPool animation, int frame) {
		if (this.npcTransformId != -1) {
			return EmptyMarker.forId(this.npcTransformId, (byte) 32).getModel(animation, frame);
		}
		Model base = (Model) modelCache.lookup(this.hash);
		// When no model is cached, every kit slot must have its models loaded. Otherwise null
		// tells the caller to try again later, and nothing is cached.
		for (int slot = 0; base == null && slot < 12; ++slot) {
			if (this.equipment[slot] >= 256 && this.equipment[slot] < 512 && !KitDefinition.loadKit(this.equipment[slot] - 256).isModelsLoadedFor((byte) 0)) {
				return null;
			}
		}
		if (base == null) {
			ModelBuilder[] parts = new ModelBuilder[12];
			int count = 0;
			for (int slot = 0; slot < 12; ++slot) {
				int value = this.equipment[slot];
				ModelBuilder part = null;
				// Items (512 and up) give their worn model for the current gender, and kits build
				// their own. Slots that give null are left out, so count can be below 12.
				if (value >= 512) {
					part = KeyOrderComparator.loadDefinition(value - 512, 1008177999).getWornModel(this.isFemale);
				} else if (value >= 256) {
					part = KitDefinition.loadKit(value - 256).buildModel(1541712357);
				}
				if (part != null) {
					parts[count++] = part;
				}
			}
			base = new ModelBuilder(parts, count).toModel(64, 850, -30, -50, -30);
			// Cached under the hash, so any later look with the same hash reuses this model
			// without a rebuild.
			modelCache.insertEntry(base, this.hash);
		}
		// Without an animation, the caller gets a copy rather than the cached model itself.
		return animation == null ? base.copy(true) : animation.animateModel(base, frame, -1946537202);
	}
}
