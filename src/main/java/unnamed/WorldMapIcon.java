/*
 * Places a map icon between two coordinates and resolves what it shows from its location hash.
 * Construction stores the hash and owner, then resolves an element id through ScriptDefinitions,
 * builds a label through the owner, and caches the icon sprite's width and height, or zeros when
 * there is no sprite. The getters only return these cached values, several of them in pairs under
 * different names. A separate static handler serves camera pitch, yaw and zoom script commands on
 * the shared int stack.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapIcon_1;

public class WorldMapIcon extends WorldMapIconBase implements RSWorldMapIcon_1 {

    final public static int DEFAULT_SIZE = 8;
    final public static int MAX_SIZE = 64;

    /**
     * Builds the label for the resolved element; it is used on every resolve.
     */
    final DefinitionDecoder owner;
    int iconId;
    final int locationHash;
    WorldMapLabel sprite;
    int pixelX;
    int pixelY;

    /**
     * locationHash and owner must be assigned before initialize runs, since initialize reads both.
     * After construction the id, label and size are already set.
     */
    WorldMapIcon(Coord source, Coord target, int locationHash, DefinitionDecoder owner) {
        super(source, target);
        this.locationHash = locationHash * 1780226975;
        this.owner = owner;
        this.initialize(-412135260);
    }

    @Override
    public int getElementId(@SuppressWarnings("unused") int guard) {
        try {
            return this.iconId * -677113903;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.p(" + ')');
        }
    }

    @Override
    int getSpanX(@SuppressWarnings("unused") int guard) {
        try {
            return this.pixelX * 1508318587;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.n(" + ')');
        }
    }

    /**
     * Looks up the definition keyed by locationHash, takes its transformed elementId, and fetches
     * the cached entry for that id to build the label and get the icon sprite. With no sprite,
     * width and height both become 0.
     */
    void initialize(int guard) {
        try {
            this.iconId = ScriptDefinitions.lookup(this.locationHash * 655769695, 361249080).transform((byte) -1).elementId * -421328263;
            this.sprite = this.owner.createLabel(TextValueEntry.getCachedEntry(this.iconId * -677113903, -1808868096), 612289440);
            // getElementId returns the iconId set two lines above, so this reaches the same cached
            // entry used for the label.
            Sprite pix = TextValueEntry.getCachedEntry(this.getElementId(-945602933), -1808868096).getIconSprite(false, (byte) 43);
            if (null != pix) {
                if (guard == 1842557422) {
                    throw new IllegalStateException();
                }

                this.pixelX = 849492403 * pix.width;
                this.pixelY = pix.height * -649144597;
            } else {
                this.pixelX = 0;
                this.pixelY = 0;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.c(" + ')');
        }
    }

    @Override
    WorldMapLabel getIconDef(byte guard) {
        try {
            return this.sprite;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.f(" + ')');
        }
    }

    @Override
    int getSpanY(@SuppressWarnings("unused") int guard) {
        try {
            return 1513759171 * this.pixelY;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.k(" + ')');
        }
    }

    /**
     * Repeats initialize's resolution without exception wrapping, recomputing iconId, label and
     * size from the unchanged locationHash.
     */
    void reload() {
        iconId = ScriptDefinitions.lookup(locationHash * 655769695, 2095484012).transform((byte) (-1)).elementId * -421328263;
        sprite = owner.createLabel(TextValueEntry.getCachedEntry(iconId * -677113903, -1808868096), 612289440);
        final Sprite spr = TextValueEntry.getCachedEntry(getElementId(-699504421), -1808868096).getIconSprite(false, (byte) 109);
        if (null != spr) {
            pixelX = 849492403 * spr.width;
            pixelY = spr.height * -649144597;
        } else {
            pixelX = pixelY = 0;
        }
    }

    /**
     * Returns the cached sprite height, the same value as getSpanY and getIconType.
     */
    @Override
    int getFlags() {
        return 1513759171 * pixelY;
    }

    @Override
    public int getLayer() {
        return iconId * -677113903;
    }

    @Override
    WorldMapLabel getIconSprite() {
        return sprite;
    }

    @Override
    WorldMapLabel getFallbackIcon() {
        return sprite;
    }

    @Override
    int getOffsetY() {
        // Returns the cached sprite width, as getOffsetX and getSpanX also do.
        return 1508318587 * pixelX;
    }

    @Override
    int getOffsetX() {
        return 1508318587 * pixelX;
    }

    @Override
    int getIconType() {
        return 1513759171 * pixelY;
    }

    /**
     * Same steps as reload.
     */
    void reloadAlt() {
        iconId = ScriptDefinitions.lookup(locationHash * 655769695, -588881750).transform((byte) -1).elementId * -421328263;
        sprite = owner.createLabel(TextValueEntry.getCachedEntry(iconId * -677113903, -1808868096), 612289440);
        final Sprite spr = TextValueEntry.getCachedEntry(getElementId(-1484817497), -1808868096).getIconSprite(false, (byte) 52);
        if (null != spr) {
            pixelX = 849492403 * spr.width;
            pixelY = spr.height * -649144597;
        } else {
            pixelX = pixelY = 0;
        }
    }

    /**
     * Returns 1 when the command is one of the five camera commands handled here, otherwise 2 with
     * the stack untouched.
     */
    static int handleScriptOp(int command, ScriptContext ctx, boolean secondary, int guard) {
        try {
            if (command == 5504) {
                if (guard <= -1985592870) {
                    throw new IllegalStateException();
                }

                // pops two values at once
                ScriptStack.intStackSize -= 107381182;
                // sx comes from the lower of the two popped slots and sy from the one above it.
                // They are consumed even when the camera is locked, in which case pitch and yaw
                // targets are left unchanged.
                int sx = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int sy = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
                if (!client.cameraLocked) {
                    client.cameraPitchTarget = 1873414301 * sx;
                    client.onCameraPitchTargetChanged(-1);
                    client.cameraYawTarget = sy * -1040987469;
                }

                return 1;
            } else if (5505 == command) {
                if (guard <= -1985592870) {
                    throw new IllegalStateException();
                }

                // Grows the stack by one and writes the current pitch target into the new top
                // slot. 5506 does the same for yaw and 5531 for the z offset.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1549581749 * client.cameraPitchTarget;
                return 1;
            } else if (5506 == command) {
                if (guard <= -1985592870) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 338293883 * client.cameraYawTarget;
                return 1;
            } else if (command == 5530) {
                // Pops one value as the camera z offset; negatives become 0, so −5 stores 0 and
                // 300 stores 300.
                int zoom = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                if (zoom < 0) {
                    if (guard <= -1985592870) {
                        throw new IllegalStateException();
                    }

                    zoom = 0;
                }

                client.cameraZOffset = zoom * 68066111;
                return 1;
            } else if (5531 == command) {
                if (guard <= -1985592870) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -822684481 * client.cameraZOffset;
                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "hq.ab(" + ')');
        }
    }
}
