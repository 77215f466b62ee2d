/*
 * Builds a set of animation frames from one archive group and reads per-frame flags from it; the
 * same class also holds a static script handler that sets item or model appearance on a widget.
 * The constructor reads each frame file, resolves its skeleton from a second archive, reuses
 * skeletons already built in the same pass, and stores each frame at the slot of its file id. The
 * flag accessors read the flagged field of the frame at a given slot, and getFrames hands the
 * array to the RuneLite animation API. applyTransform works only through the script integer stack
 * and widget globals, never through the frame data.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;
import net.runelite.rs.api.RSFrames;

public class FrameSet extends LinkedDualNode implements RSFrames {
    /**
     * Indexed by file id within the group; a slot with no file stays null, so a flag accessor
     * called on that slot throws NullPointerException.
     */
    FrameEntry[] frames;

    static UrlRequest pendingRequest;

    static final int SIZE_HINT = 5;

    /**
     * extra is not read; a missing or out-of-range slot raises a RuntimeException that is wrapped
     * with a tag and rethrown.
     */
    public boolean isFrameFlaggedAt(int frame, int extra) {
        try {
            return frames[frame].flagged;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gt.c(" + ')');
        }
    }

    /**
     * Applies one widget script opcode and returns 1 when it handled the opcode or 2 when it did
     * not; the target widget comes either from the script stack or from one of two shared globals.
     */
    static int applyTransform(int opcode, ScriptContext ctx, boolean isActive, int unused) {
        try {
            Widget2 widget;
            if (opcode >= 2000) {
                if (unused <= -632078126) {
                    throw new IllegalStateException();
                }
                // Opcodes of 2000 or more name their widget on the stack and then behave like the
                // code 1000 lower, so 2205 is handled as 1205.
                opcode -= 1000;
                widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) 14815);
            } else {
                Widget2 base;
                if (isActive) {
                    if (unused <= -632078126) {
                        throw new IllegalStateException();
                    }
                    // Without a stack-named widget, isActive chooses which of the two shared
                    // widget globals is changed.
                    base = TextureManager.sharedLoader;
                } else {
                    base = MenuAction2.activeComponent;
                }
                widget = base;
            }
            // The widget is invalidated before any field is set, even for an unrecognised opcode
            // that then returns 2.
            WidgetRefresh.invalidate(widget, 2002811679);
            if (opcode != 1200) {
                if (unused <= -632078126) {
                    throw new IllegalStateException();
                }
                if (opcode != 1205) {
                    if (unused <= -632078126) {
                        throw new IllegalStateException();
                    }
                    if (1212 != opcode) {
                        if (1201 == opcode) {
                            if (unused <= -632078126) {
                                throw new IllegalStateException();
                            }
                            // 1201 takes the model id straight from the stack.
                            widget.modelType = 286397246;
                            widget.modelId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -910498343;
                            return 1;
                        }
                        if (opcode == 1202) {
                            if (unused <= -632078126) {
                                throw new IllegalStateException();
                            }
                            widget.modelType = -1717887779;
                            // 1202 takes the model id from the local player's type rather than
                            // from the stack.
                            widget.modelId = RuneClient.localPlayer.playerType.wheelDelta((byte) 28) * -910498343;
                            return 1;
                        }
                        // 2 marks the opcode as not handled here; nothing but the invalidation has
                        // happened.
                        return 2;
                    }
                    if (unused <= -632078126) {
                        throw new IllegalStateException();
                    }
                }
            }
            // Only 1200, 1205 and 1212 reach here; two adjacent stack entries supply the item id
            // and then the quantity.
            ScriptStack.intStackSize -= 107381182;
            int id = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
            int stateIndex = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
            widget.itemId = -1093424533 * id;
            widget.itemQuantity = stateIndex * 34511509;
            // The item definition supplies the rotation, offset and zoom copied onto the widget.
            GraphicsState state = KeyOrderComparator.loadDefinition(id, 908414634);
            widget.modelAngleX = 210643469 * state.rotationX;
            widget.modelAngleY = state.rotationY * 1919721439;
            widget.modelAngleZ = state.rotationZ * -2070382711;
            widget.modelOffsetX = 276895711 * state.offsetX;
            widget.modelOffsetY = state.offsetY * -195933539;
            widget.modelZoom = state.zoom * 1009202435;
            // 1205 always gets quantity mode 0; 1212 or a stackable item gets one mode, and every
            // other item the other.
            if (1205 == opcode) {
                if (unused <= -632078126) {
                    throw new IllegalStateException();
                }
                widget.itemQuantityMode = 0;
            } else {
                int flag;
                if (opcode == 1212) {
                    if (unused <= -632078126) {
                        throw new IllegalStateException();
                    }
                    flag = 1;
                } else {
                    flag = 0;
                }
                // The flag forces the stackable mode for 1212 even when the item itself is not
                // stackable.
                if ((flag | (1 == -1137297211 * state.stackable ? 1 : 0)) != 0) {
                    if (unused <= -632078126) {
                        throw new IllegalStateException();
                    }
                    widget.itemQuantityMode = -733503511;
                } else {
                    widget.itemQuantityMode = -1467007022;
                }
            }
            // Zoom is divided by the widget width, preferring maxWidth and falling back to
            // rawWidth; when neither is positive the item's zoom is kept, which also avoids
            // dividing by zero.
            if (960101041 * widget.maxWidth > 0) {
                if (unused <= -632078126) {
                    throw new IllegalStateException();
                }
                widget.modelZoom = -1510794619 * (widget.modelZoom * 1884932512 / (widget.maxWidth * 960101041));
            } else if (widget.rawWidth * 1316945297 > 0) {
                if (unused <= -632078126) {
                    throw new IllegalStateException();
                }
                widget.modelZoom = -1510794619 * (widget.modelZoom * 1884932512 / (1316945297 * widget.rawWidth));
            }
            return 1;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gt.s(" + ')');
        }
    }

    /**
     * This and the four accessors below are identical and, unlike isFrameFlaggedAt, let an
     * out-of-range or null-slot exception pass unwrapped.
     */
    public boolean isFrameFlaggedAlt(int frame) {
        return this.frames[frame].flagged;
    }

    public boolean isFrameFlaggedFourth(int frame) {
        return this.frames[frame].flagged;
    }

    public boolean isFrameFlagged(int frame) {
        return this.frames[frame].flagged;
    }

    public boolean isFrameFlaggedSecond(int frame) {
        return this.frames[frame].flagged;
    }

    public boolean isFrameFlaggedThird(int frame) {
        return this.frames[frame].flagged;
    }

    /**
     * byFile selects the skeleton layout: true reads file skeletonId from group 0 of
     * skeletonArchive, false reads file 0 from group skeletonId.
     */
    public FrameSet(Archive frameArchive, Archive skeletonArchive, int group, boolean byFile) {
        // Holds only the skeletons built during this call, so a skeleton shared by many frames is
        // read and parsed once per FrameSet.
        IterableNodeDeque queue = new IterableNodeDeque();
        frames = new FrameEntry[frameArchive.getFileCount(group, 795428315)];
        int[] fileIds = frameArchive.getFileIds(group, 2107947856);
        for (int index = 0; index < fileIds.length; index++) {
            byte[] data = frameArchive.getFile(group, fileIds[index], (byte) 124);
            Skeleton skeleton = null;
            // The first two bytes of a frame file hold the id of its skeleton.
            int skeletonId = (data[0] & 0xff) << 8 | data[1] & 0xff;
            // Linear search of skeletons built so far; a header of 0x01 0x2C gives id 300, and any
            // earlier Skeleton with id 300 is reused.
            for (skeleton = (Skeleton) queue.firstLinkedNode(); skeleton != null; skeleton = (Skeleton) queue.nextNode()) {
                if (skeleton.id * -2058756479 == skeletonId) {
                    break;
                }
            }
            if (skeleton == null) {
                byte[] skeletonData;
                if (byFile) {
                    skeletonData = skeletonArchive.getFile(0, skeletonId, (byte) 0);
                } else {
                    skeletonData = skeletonArchive.getFile(skeletonId, 0, (byte) 0);
                }
                skeleton = new Skeleton(skeletonId, skeletonData);
                queue.add(skeleton);
            }

            // Stored by file id, not loop position, so file ids 0, 2 and 5 fill slots 0, 2 and 5
            // and leave the rest null.
            frames[fileIds[index]] = new FrameEntry(data, skeleton);
        }

    }

    @Override
    public RSAnimation[] getFrames() {
		// Returns the internal array itself, so changes made through the result are seen by this
		// FrameSet.
		return frames;
	}
}
