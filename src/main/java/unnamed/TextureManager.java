/*
 * Keeps one TextureSlot per texture file id and hands out each texture's pixel array on demand,
 * loading it from the pixel archive at the current brightness the first time it is asked for. Each
 * slot handed out is pushed onto recentQueue, and the size counter tracks how many more loads may
 * happen before the first queued slot must give its pixels back. Changing brightness clears every
 * slot's pixels and restarts both the queue and the counter, so later requests reload at the new
 * brightness. Per-pass methods animate slots handed out since the previous pass, and the
 * percentage methods report how many pixel groups the archive has ready. Several methods repeat
 * the same steps, some with guard arguments that throw IllegalStateException for unexpected
 * values, and runtime errors in the guarded ones are rethrown through Rectangle.wrapException with
 * a short tag.
 */
package unnamed;

import net.runelite.api.IndexDataBase;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSTexture;
import net.runelite.rs.api.RSTextureProvider;

public class TextureManager implements WorldMapTextureLoader, RSTextureProvider {

    /**
     * Brightness passed to each slot's loadPixels; the constructor sets it to 1.0 and then
     * replaces it with the argument.
     */
    double brightness;
    /**
     * Remaining load capacity, held as a product: read back as size * 1066617989 and lowered by
     * 173591629 per load, the same factor setSize stores with.
     */
    int size;
    /**
     * Full capacity that reset and the other clearing methods copy into size; written through
     * setMaxSize, which multiplies by -540884999.
     */
    int maxSize;
    /**
     * Slots in the order they were handed out; getShadeValues and getTileColors evict from its
     * front when no capacity is left.
     */
    IterableNodeDeque recentQueue;
    /**
     * Indexed directly by texture file id; the pixel and color getters check for a null slot, but
     * the opaque getters do not, so their callers must pass an id that has a slot.
     */
    TextureSlot[] textures;
    /**
     * Passed to loadPixels as 928913955 * cycle; isWalkable, isDecorated, isVisible and isBridge
     * compare the same product against fixed values.
     */
    int cycle;
    /**
     * Archive holding the pixel groups named by each slot's fileIds; used both for loading pixels
     * and for the ready percentages.
     */
    Archive archive;
    static int[] scratchTable;
    static Widget2 sharedLoader;
    static Sprite sharedSource;
    static final int TEXTURE_BUFFER_SIZE = 7680;

    /**
     * Reads group 0 of indexArchive: every file id listed there is parsed into a TextureSlot
     * stored at that id, in an array sized by the group's file count. The rl$init call at the end
     * sets maxSize and size to 128 through the setters, replacing the values derived from
     * maxSizeIn.
     */
    public TextureManager(Archive indexArchive, Archive archive, int maxSizeIn, double brightness, int cycleIn) {
        this.recentQueue = new IterableNodeDeque();
        this.size = 0;
        this.brightness = 1.0;
        this.cycle = -1003305600;
        this.archive = archive;
        this.maxSize = -540884999 * maxSizeIn;
        // size starts at the full capacity, derived from maxSize with the same product that reset
        // uses.
        this.size = -1224053771 * this.maxSize;
        this.brightness = brightness;
        this.cycle = -1350015605 * cycleIn;
        int[] ids = indexArchive.getFileIds(0, 307284879);
        int length = ids.length;
        this.textures = new TextureSlot[indexArchive.getFileCount(0, 795428315)];
        for (int index = 0; index < length; index = index + 1) {
            ByteBuffer2 buffer = new ByteBuffer2(
                    indexArchive.getFile(0, ids[index], (byte) 24));
            this.textures[ids[index]] = new TextureSlot(buffer);
        }
        // Runs last, so its fixed capacity of 128 wins over maxSizeIn.
        this.rl$init(indexArchive, archive, maxSizeIn, brightness, cycleIn);
    }

    /**
     * Percentage of pixel groups the archive reports ready, over every slot's fileIds. Example: 8
     * listed ids with 3 ready gives 3 * 100 / 8 = 37, the integer division dropping the fraction.
     * An id listed by two slots is counted twice. Every guard check throws unless guard is
     * -1687202729.
     */
    public int getCompletionPercent(int guard) {
        try {
            int total = 0;
            int loaded = 0;
            TextureSlot[] slots = this.textures;
            for (int slotIndex = 0; slotIndex < slots.length; slotIndex++) {
                if (guard != -1687202729) {
                    throw new IllegalStateException();
                }
                TextureSlot slot = slots[slotIndex];
                if (slot != null) {
                    if (slot.fileIds == null) {
                        if (guard != -1687202729) {
                            throw new IllegalStateException();
                        }
                    } else {
                        total += slot.fileIds.length;
                        int[] ids = slot.fileIds;
                        for (int idIndex = 0; idIndex < ids.length; idIndex++) {
                            if (guard != -1687202729) {
                                throw new IllegalStateException();
                            }
                            int id = ids[idIndex];
                            if (this.archive.isGroupReady(id, -324820069)) {
                                if (guard != -1687202729) {
                                    throw new IllegalStateException();
                                }
                                loaded++;
                            }
                        }
                    }
                }
            }
            // No listed ids at all, with every slot null or without fileIds, returns 0 instead of
            // dividing by zero.
            if (total == 0) {
                if (guard != -1687202729) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            return loaded * 100 / total;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.c(").append(')').toString());
        }
    }

    /**
     * Storing the new brightness alone would leave cached pixels at the old value, so reset clears
     * every slot and the queue and the next request reloads them.
     */
    public void applyBrightness(double value) {
        try {
            this.brightness = value;
            // -43207350 is the only guard value for which reset goes past the first non-null slot.
            this.reset(-43207350);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.p(").append(')').toString());
        }
    }

    @Override
    public int[] getShadeValues(int index, int guard) {
        try {
            TextureSlot slot = this.textures[index];
            if (slot != null) {
                if (guard >= -1852358642) {
                    throw new IllegalStateException();
                }
                // Cache hit: the slot is queued again and marked for the next animation pass, and
                // size is left unchanged.
                if (null != slot.pixels) {
                    this.recentQueue.add(slot);
                    slot.recentlyUsed = true;
                    return slot.pixels;
                }
                // A successful load takes one unit of capacity; when none is left, the first
                // queued slot is cleared instead and size stays at zero.
                if (slot.loadPixels(this.brightness, 928913955 * this.cycle, this.archive)) {
                    if (guard >= -1852358642) {
                        throw new IllegalStateException();
                    }
                    // when no free room is left, the oldest queued texture gives up its pixels
                    if (0 == this.size * 1066617989) {
                        if (guard >= -1852358642) {
                            throw new IllegalStateException();
                        }
                        ((TextureSlot) this.recentQueue.removeFirst()).clearPixels();
                    } else {
                        // Lowers size by exactly one unit, since setSize stores value * 173591629.
                        this.size -= 173591629;
                    }
                    this.recentQueue.add(slot);
                    slot.recentlyUsed = true;
                    return slot.pixels;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.f(").append(')').toString());
        }
    }

    @Override
    public boolean isWalkable(int index, int guard) {
        try {
            boolean walkable;
            if (928913955 * this.cycle == 64) {
                if (guard <= -359724079) {
                    throw new IllegalStateException();
                }
                walkable = true;
            } else {
                walkable = false;
            }
            return walkable;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.w(").append(')').toString());
        }
    }

    @Override
    public boolean hasOverlay(int index, byte flag) {
        try {
            return this.textures[index].opaque;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.k(").append(')').toString());
        }
    }

    @Override
    public boolean isBlocked(int index) {
        return this.textures[index].opaque;
    }

    /**
     * Rejects only format 4 with width 8 or more; for example (4, 16) is false while (4, 7) and
     * (3, 16) are true. On the format-4 path flags must be below -583928769 or the check throws.
     */
    static boolean isSupportedFormat(int format, int width, int flags) {
        try {
            if (format == 4) {
                if (flags >= -583928769) {
                    throw new IllegalStateException();
                }
                if (width >= 8) {
                    if (flags >= -583928769) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.c(").append(')').toString());
        }
    }

    /**
     * Per-pass update: each slot with nonzero animation that was handed out since the last pass is
     * animated with index and its recentlyUsed flag is cleared, so slots nobody asked for are
     * skipped. The pass ends with checkTextures. flag must be positive; with at least one slot, a
     * flag of 0 or less throws on the first check.
     */
    public void flushPending(int index, byte flag) {
        try {
            for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                TextureSlot slot = this.textures[slotIndex];
                if (slot != null) {
                    if (flag <= 0) {
                        this.checkTextures(index);
                        return;
                    }
                    if (slot.animation != 0) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (slot.recentlyUsed) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            slot.animate(index);
                            slot.recentlyUsed = false;
                        }
                    }
                }
            }
            this.checkTextures(index);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.q(").append(')').toString());
        }
    }

    /**
     * Same percentage and zero-total rule as getCompletionPercent, with no guard checks or
     * exception wrapping.
     */
    public int getLoadPercent() {
        int total = 0;
        int loaded = 0;
        TextureSlot[] slots = this.textures;
        for (int slotIndex = 0; slotIndex < slots.length; slotIndex++) {
            TextureSlot slot = slots[slotIndex];
            if (slot != null && slot.fileIds != null) {
                total += slot.fileIds.length;
                int[] ids = slot.fileIds;
                for (int idIndex = 0; idIndex < ids.length; idIndex++) {
                    int id = ids[idIndex];
                    if (this.archive.isGroupReady(id, -324820069)) {
                        loaded++;
                    }
                }
            }
        }
        if (total == 0) {
            return 0;
        }
        return loaded * 100 / total;
    }

    /**
     * Same computation as getLoadPercent.
     */
    public int getReadyPercent() {
        int total = 0;
        int loaded = 0;
        TextureSlot[] slots = this.textures;
        for (int slotIndex = 0; slotIndex < slots.length; slotIndex++) {
            TextureSlot slot = slots[slotIndex];
            if (slot != null && slot.fileIds != null) {
                total += slot.fileIds.length;
                int[] ids = slot.fileIds;
                for (int idIndex = 0; idIndex < ids.length; idIndex++) {
                    int id = ids[idIndex];
                    if (this.archive.isGroupReady(id, -324820069)) {
                        loaded++;
                    }
                }
            }
        }
        if (total == 0) {
            return 0;
        }
        return loaded * 100 / total;
    }

    /**
     * Clears every slot's pixels, starts a fresh queue and restores size to the full capacity
     * taken from maxSize. With any guard other than -43207350 the method returns at the first
     * non-null slot, leaving the queue and size untouched.
     */
    public void reset(int guard) {
        try {
            for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex = slotIndex + 1) {
                if (this.textures[slotIndex] != null) {
                    if (guard != -43207350) {
                        return;
                    }
                    this.textures[slotIndex].clearPixels();
                }
            }
            // A new deque, because otherwise the slots cleared above would stay queued and later
            // evictions would pick them while they hold no pixels.
            this.recentQueue = new IterableNodeDeque();
            this.size = -1224053771 * this.maxSize;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.s(").append(')').toString());
        }
    }

    /**
     * Same as applyBrightness, without the exception wrapping.
     */
    public void updateBrightness(double value) {
        this.brightness = value;
        this.reset(-43207350);
    }

    /**
     * Returns the slot's color, or 0 for an id with no slot; flag is unused.
     */
    @Override
    public int getOverlayId(int index, byte flag) {
        try {
            if (this.textures[index] != null) {
                return this.textures[index].color;
            }
            return 0;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e,
                    new StringBuilder().append("he.n(").append(')').toString());
        }
    }

    @Override
    public int[] getTileColors(int index) {
        TextureSlot slot = this.textures[index];
        if (slot != null) {
            if (null != slot.pixels) {
                this.recentQueue.add(slot);
                slot.recentlyUsed = true;
                return slot.pixels;
            }
            if (slot.loadPixels(this.brightness, 928913955 * this.cycle, this.archive)) {
                // A size product of zero means no capacity is left, so the first queued slot gives
                // up its pixels.
                if (0 == this.size * 1066617989) {
                    ((TextureSlot) this.recentQueue.removeFirst()).clearPixels();
                } else {
                    this.size -= 173591629;
                }
                this.recentQueue.add(slot);
                slot.recentlyUsed = true;
                return slot.pixels;
            }
        }
        return null;
    }

    @Override
    public int getUnderlayId(int index) {
        if (this.textures[index] != null) {
            return this.textures[index].color;
        }
        return 0;
    }

    @Override
    public int getHeightOffset(int index) {
        if (this.textures[index] != null) {
            return this.textures[index].color;
        }
        return 0;
    }

    @Override
    public int getBlockFlags(int index) {
        if (this.textures[index] != null) {
            return this.textures[index].color;
        }
        return 0;
    }

    /**
     * Same computation as getLoadPercent.
     */
    public int getAvailablePercent() {
        int total = 0;
        int loaded = 0;
        TextureSlot[] slots = this.textures;
        for (int slotIndex = 0; slotIndex < slots.length; slotIndex++) {
            TextureSlot slot = slots[slotIndex];
            if (slot != null && slot.fileIds != null) {
                total += slot.fileIds.length;
                int[] ids = slot.fileIds;
                for (int idIndex = 0; idIndex < ids.length; idIndex++) {
                    int id = ids[idIndex];
                    if (this.archive.isGroupReady(id, -324820069)) {
                        loaded++;
                    }
                }
            }
        }
        if (total == 0) {
            return 0;
        }
        return loaded * 100 / total;
    }

    @Override
    public boolean isRoof(int index) {
        return this.textures[index].opaque;
    }

    @Override
    public boolean isVisible(int index) {
        return 928913955 * this.cycle == -1669348852;
    }

    /**
     * Same as applyBrightness, without the exception wrapping.
     */
    public void refreshBrightness(double value) {
        this.brightness = value;
        this.reset(-43207350);
    }

    @Override
    public boolean isBridge(int index) {
        return 928913955 * this.cycle == -601651082;
    }

    @Override
    public boolean isDecorated(int index) {
        return 928913955 * this.cycle == 64;
    }

    /**
     * Same clearing as reset, with no guard.
     */
    public void resetCache() {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            if (this.textures[slotIndex] != null) {
                this.textures[slotIndex].clearPixels();
            }
        }
        this.recentQueue = new IterableNodeDeque();
        this.size = -1224053771 * this.maxSize;
    }

    /**
     * Same clearing as reset, with no guard.
     */
    public void resetCacheRaw() {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            if (this.textures[slotIndex] != null) {
                this.textures[slotIndex].clearPixels();
            }
        }
        this.recentQueue = new IterableNodeDeque();
        this.size = -1224053771 * this.maxSize;
    }

    /**
     * Same animation pass as flushPending, without the flag checks or the final checkTextures
     * call.
     */
    public void releaseLoaded(int index) {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            TextureSlot slot = this.textures[slotIndex];
            if (slot != null && slot.animation != 0 && slot.recentlyUsed) {
                slot.animate(index);
                slot.recentlyUsed = false;
            }
        }
    }

    /**
     * Same animation pass as releaseLoaded.
     */
    public void releaseLoadedChecked(int index) {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            TextureSlot slot = this.textures[slotIndex];
            if (slot != null && (slot.animation != 0 && slot.recentlyUsed)) {
                slot.animate(index);
                slot.recentlyUsed = false;
            }
        }
    }

    /**
     * Same animation pass as releaseLoaded.
     */
    public void releaseLoadedAll(int index) {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            TextureSlot slot = this.textures[slotIndex];
            if (slot != null && slot.animation != 0 && slot.recentlyUsed) {
                slot.animate(index);
                slot.recentlyUsed = false;
            }
        }
    }

    /**
     * Same clearing as reset, with no guard.
     */
    public void clearTextureState() {
        for (int slotIndex = 0; slotIndex < this.textures.length; slotIndex++) {
            if (this.textures[slotIndex] != null) {
                this.textures[slotIndex].clearPixels();
            }
        }
        this.recentQueue = new IterableNodeDeque();
        this.size = -1224053771 * this.maxSize;
    }

    /**
     * Ignores every argument and fixes the capacity at 128, writing both maxSize and size through
     * their setters' factors.
     */
    public void rl$init(IndexDataBase indexBase, IndexDataBase archiveBase, int size, double brightness, int cycle) {
        this.setMaxSize(128);
        this.setSize(128);
    }

    /**
     * pass is unused; the method only forwards to the client's drawAboveOverheads callback,
     * reached by casting ReferenceList.gameClient to RSClient.
     */
    public void checkTextures(int pass) {
        ((RSClient) ReferenceList.gameClient).getCallbacks().drawAboveOverheads();
    }

    /**
     * Returns the live slot array rather than a copy, so a caller's changes to it affect this
     * manager.
     */
    public RSTexture[] getTextures() {
        return this.textures;
    }

    /**
     * Stores value * -540884999, the same product the constructor applies to maxSizeIn.
     */
    public void setMaxSize(int value) {
        this.maxSize = value * -540884999;
    }

    /**
     * Stores value * 173591629, the same step that getShadeValues subtracts for each load.
     */
    public void setSize(int value) {
        this.size = value * 173591629;
    }

    public double getBrightness() {
        return this.brightness;
    }

    /**
     * Goes through applyBrightness so the cache is cleared as well, unlike a bare field write.
     */
    public void setBrightness(double value) {
        this.applyBrightness(value);
    }

    /**
     * -2101542497 is below -1852358642, so none of getShadeValues's guard checks throw for this
     * caller.
     */
    public int[] load(int index) {
        return this.getShadeValues(index, -2101542497);
    }
}
