/*
 * Holds one floor overlay's settings, decoded from an opcode stream, and turns its packed colours
 * into hue, saturation and lightness; it also carries two static helpers for the client's menu and
 * interface file groups. A definition is filled by decode or readStream, which loop over opcodes
 * and hand each one to readOpcode. postDecode must run after that, because computeColours reads
 * primaryRgb and rgbOverride to derive the colour fields. The colour conversion always writes hue,
 * saturation and lightness, so computeColours copies the override's results into the working
 * fields before it converts the primary colour over them. The static state is the loader archive,
 * set by any of four setters, and the cache built at class load.
 */
package unnamed;

import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSFloorOverlayDefinition;

// Instance fields are stored scaled by constant multipliers; reads multiply by the matching inverse.
public class FloorOverlayDefinition extends LinkedDualNode implements RSFloorOverlayDefinition {

    static final int FLAG_A = 2;
    public static final int DEFAULT_LEVEL = 80;

    /**
     * Shared by every instance; setLoader, assignLoader, replaceLoader and installLoader all write
     * it, so whichever runs last decides the archive.
     */
    public static Archive loader;

    /**
     * Built once, in the static initializer, with an argument of 64.
     */
    public static EvictingHashTable cache;

    /**
     * Starts true in the constructor, and only opcode 5 clears it; no opcode sets it back to true.
     */
    public boolean blendable;

    /**
     * Packed RGB read by opcode 1, stored scaled; getPrimaryRgb and the colour methods multiply it
     * back before use.
     */
    public int primaryRgb;

    /**
     * Set by opcode 2 from a single unsigned byte, so the decoded value read through getTexture
     * ranges from 0 to 255 once it has been read.
     */
    public int texture;

    /**
     * Only opcode 7 assigns it; the colour methods treat a decoded value of -1 as "no override"
     * and then leave the working fields untouched.
     */
    public int rgbOverride;

    /**
     * Derived by the HSL conversion rather than decoded; after computeColours these three fields
     * describe primaryRgb, not the override.
     */
    public int hue;

    public int saturation;

    public int lightness;

    /**
     * Filled only when an override is present, from the hue, saturation and lightness the override
     * produced, before the primary colour replaces those.
     */
    public int workingHue;

    public int workingSaturation;

    public int workingLightness;

    static FontCache unusedState;

    static {
        cache = new EvictingHashTable(64);
    }

    static void reset(int value, int check) {
        try {
            return;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.c(" + ')');
        }
    }

    /**
     * Maps the same four opcodes as readOpcode, without a check guard or exception wrapping;
     * opcode 5 consumes no bytes, and any other opcode is ignored without reading.
     */
    void readPropertyA(ByteBuffer2 buffer, int opcode, int check) {
        if (1 == opcode) {
            this.primaryRgb = buffer.readMedium(1156785269) * 2249493;
        } else if (opcode == 2) {
            this.texture = buffer.readUnsignedByte((short) 2601) * 355021523;
        } else if (5 == opcode) {
            this.blendable = false;
        } else if (opcode == 7) {
            this.rgbOverride = buffer.readMedium(1156785269) * -1602740403;
        }

    }

    public static void setLoader(Archive archive) {
        FloorOverlayDefinition.loader = archive;
    }

    // Converts a packed RGB colour into hue, saturation and lightness; check must be -601790577
    void setHslFromRgb(int rgb, int check) {
        try {
            double red = (double)(rgb >> 16 & 255) / 256.0D;
            double green = (double)(rgb >> 8 & 255) / 256.0D;
            double blue = (double)(rgb & 255) / 256.0D;
            double min = red;
            // Any check other than -601790577 makes a branch either return early, leaving the
            // fields as they were, or throw IllegalStateException, so callers pass exactly that
            // value.
            if (green < red) {
                if (check != -601790577) {
                    return;
                }

                min = green;
            }

            if (blue < min) {
                if (check != -601790577) {
                    throw new IllegalStateException();
                }

                min = blue;
            }

            double max = red;
            if (green > red) {
                if (check != -601790577) {
                    throw new IllegalStateException();
                }

                max = green;
            }

            if (blue > max) {
                max = blue;
            }

            double hueFraction = 0.0D;
            double saturationFraction = 0.0D;
            double lightnessFraction = (max + min) / 2.0D;
            // A grey such as 0xFFFFFF has min equal to max, so hue and saturation stay 0 and
            // lightness alone is set, here to 255 after scaling; skipping this test would divide
            // by zero.
            if (min != max) {
                if (check != -601790577) {
                    throw new IllegalStateException();
                }

                if (lightnessFraction < 0.5D) {
                    if (check != -601790577) {
                        throw new IllegalStateException();
                    }

                    saturationFraction = (max - min) / (min + max);
                }

                if (lightnessFraction >= 0.5D) {
                    saturationFraction = (max - min) / (2.0D - max - min);
                }

                // Red is tested first, so when red ties with blue for the maximum the red formula
                // applies: 0xFF00FF gives (0 - 0.996)/0.996 = -1, and hue becomes -42 after
                // scaling, because hue has no clamp.
                if (max == red) {
                    if (check != -601790577) {
                        throw new IllegalStateException();
                    }

                    hueFraction = (green - blue) / (max - min);
                } else if (green == max) {
                    if (check != -601790577) {
                        throw new IllegalStateException();
                    }

                    hueFraction = (blue - red) / (max - min) + 2.0D;
                } else if (max == blue) {
                    if (check != -601790577) {
                        return;
                    }

                    hueFraction = 4.0D + (red - green) / (max - min);
                }
            }

            this.hue = (int)(hueFraction / 6.0D * 256.0D) * -1017754941;
            this.saturation = -1289098905 * (int)(saturationFraction * 256.0D);
            this.lightness = (int)(lightnessFraction * 256.0D) * 1719143377;
            // Only saturation and lightness are clamped; a negative result is set to 0, and
            // anything above 255 is replaced by a fixed stored constant.
            if (this.saturation * 1122902615 < 0) {
                if (check != -601790577) {
                    return;
                }

                this.saturation = 0;
            } else if (this.saturation * 1122902615 > 255) {
                if (check != -601790577) {
                    throw new IllegalStateException();
                }

                this.saturation = 1992261017;
            }

            if (this.lightness * -2142098127 < 0) {
                if (check != -601790577) {
                    return;
                }

                this.lightness = 0;
            } else if (-2142098127 * this.lightness > 255) {
                if (check != -601790577) {
                    return;
                }

                this.lightness = 294896943;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.k(" + ')');
        }
    }

    /**
     * Has the same steps as applyWorkingColour, plus a guard that throws when an override is
     * present and check is not below -1580887457; postDecode passes -2130558716, which goes
     * through.
     */
    public void computeColours(int check) {
        try {
            if (-1 != 2030186885 * this.rgbOverride) {
                if (check >= -1580887457) {
                    throw new IllegalStateException();
                }

                // This order matters: the override is converted and copied into the working fields
                // first, then the primary conversion overwrites hue, saturation and lightness.
                // Reversing the two steps would leave the override's values in the main fields.
                this.setHslFromRgb(2030186885 * this.rgbOverride, -601790577);
                this.workingHue = 452135585 * this.hue;
                this.workingSaturation = this.saturation * 875189059;
                this.workingLightness = this.lightness * -1045367907;
            }

            this.setHslFromRgb(-513383363 * this.primaryRgb, -601790577);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.p(" + ')');
        }
    }

    public static void assignLoader(Archive archive) {
        FloorOverlayDefinition.loader = archive;
    }

    public static void replaceLoader(Archive archive) {
        FloorOverlayDefinition.loader = archive;
    }

    /**
     * The field values here are stored in the scaled form; rgbOverride starts as whatever decodes
     * to the "no override" test value used by the colour methods.
     */
    public FloorOverlayDefinition() {
        this.blendable = true;
        this.primaryRgb = 0;
        this.texture = -355021523;
        this.rgbOverride = 1602740403;
    }

    public static void installLoader(Archive archive) {
        FloorOverlayDefinition.loader = archive;
    }

    /**
     * Same steps as computeColours, without the check guard or exception wrapping.
     */
    public void applyWorkingColour() {
        if (-1 != 2030186885 * this.rgbOverride) {
            this.setHslFromRgb(2030186885 * this.rgbOverride, -601790577);
            this.workingHue = 452135585 * this.hue;
            this.workingSaturation = this.saturation * 875189059;
            this.workingLightness = this.lightness * -1045367907;
        }

        this.setHslFromRgb(-513383363 * this.primaryRgb, -601790577);
    }

    /**
     * Follows the sequence of applyWorkingColour, but uses its own multipliers to read rgbOverride
     * and to store the working saturation and lightness.
     */
    public void applyOverrideColour() {
        if (-1 != 733364955 * this.rgbOverride) {
            this.setHslFromRgb(1029997617 * this.rgbOverride, -601790577);
            this.workingHue = 452135585 * this.hue;
            this.workingSaturation = this.saturation * 1973018869;
            this.workingLightness = this.lightness * -1147424644;
        }

        this.setHslFromRgb(-513383363 * this.primaryRgb, -601790577);
    }

    /**
     * Reads one unsigned-byte opcode per pass and stops at opcode 0, so a stream without a 0
     * terminator keeps reading until the buffer's read fails. It passes -25 as check, which
     * readOpcode accepts.
     */
    public void readProperties(ByteBuffer2 buffer, int context) {
        while (true) {
            int opcode = buffer.readUnsignedByte((short) 16156);
            if (opcode == 0) {
                return;
            }

            this.readOpcode(buffer, opcode, context, (byte) -25);
        }
    }

    /**
     * Same opcode mapping as readPropertyA, except opcode 1 stores primaryRgb with a different
     * multiplier.
     */
    void readPropertyB(ByteBuffer2 buffer, int opcode, int check) {
        if (1 == opcode) {
            this.primaryRgb = buffer.readMedium(1156785269) * 1931559097;
        } else if (opcode == 2) {
            this.texture = buffer.readUnsignedByte((short) 23203) * 355021523;
        } else if (5 == opcode) {
            this.blendable = false;
        } else if (opcode == 7) {
            this.rgbOverride = buffer.readMedium(1156785269) * -1602740403;
        }

    }

    /**
     * With check equal to 2, opcodes 1 and 2 return without reading and opcodes 5, 7 and 8 throw;
     * both shown callers pass other values. Opcode 8, like any unlisted opcode, reads no payload,
     * so the next byte in the stream is taken as the next opcode.
     */
    void readOpcode(ByteBuffer2 buffer, int opcode, int context, byte check) {
        try {
            if (1 == opcode) {
                if (check == 2) {
                    return;
                }

                this.primaryRgb = buffer.readMedium(1156785269) * 2249493;
            } else if (opcode == 2) {
                if (check == 2) {
                    return;
                }

                this.texture = buffer.readUnsignedByte((short) 5021) * 355021523;
            } else if (5 == opcode) {
                if (check == 2) {
                    throw new IllegalStateException();
                }

                this.blendable = false;
            } else if (opcode == 7) {
                if (check == 2) {
                    throw new IllegalStateException();
                }

                this.rgbOverride = buffer.readMedium(1156785269) * -1602740403;
            } else if (opcode == 8) {
                if (check == 2) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.n(" + ')');
        }
    }

    /**
     * Same mapping and storage as readPropertyA, with only the short argument to readUnsignedByte
     * differing.
     */
    void readPropertyC(ByteBuffer2 buffer, int opcode, int check) {
        if (1 == opcode) {
            this.primaryRgb = buffer.readMedium(1156785269) * 2249493;
        } else if (opcode == 2) {
            this.texture = buffer.readUnsignedByte((short) 18822) * 355021523;
        } else if (5 == opcode) {
            this.blendable = false;
        } else if (opcode == 7) {
            this.rgbOverride = buffer.readMedium(1156785269) * -1602740403;
        }

    }

    /**
     * Same mapping and storage as readPropertyA, with only the short argument to readUnsignedByte
     * differing.
     */
    void readPropertyD(ByteBuffer2 buffer, int opcode, int check) {
        if (1 == opcode) {
            this.primaryRgb = buffer.readMedium(1156785269) * 2249493;
        } else if (opcode == 2) {
            this.texture = buffer.readUnsignedByte((short) 22880) * 355021523;
        } else if (5 == opcode) {
            this.blendable = false;
        } else if (opcode == 7) {
            this.rgbOverride = buffer.readMedium(1156785269) * -1602740403;
        }

    }

    /**
     * Follows the steps of setHslFromRgb without a check parameter or exception wrapping, using
     * its own channel masks, storage multipliers, clamp bounds and clamp constants.
     */
    void setHslFromRgbV1(int rgb) {
        double red = (double)(rgb >> 16 & 0x68e5f60b) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 0xacec4a0d) / 256.0D;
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

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (min != max) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueFraction = (green - blue) / (max - min);
            } else if (green == max) {
                hueFraction = (blue - red) / (max - min) + 2.0D;
            } else if (max == blue) {
                hueFraction = 4.0D + (red - green) / (max - min);
            }
        }

        this.hue = (int)(hueFraction / 6.0D * 256.0D) * -512137511;
        this.saturation = 1041678723 * (int)(saturationFraction * 256.0D);
        this.lightness = (int)(lightnessFraction * 256.0D) * 1719143377;
        if (this.saturation * 1122902615 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 1122902615 > -1454298989) {
            this.saturation = -350687426;
        }

        if (this.lightness * 1487472292 < 0) {
            this.lightness = 0;
        } else if (-1306926729 * this.lightness > 255) {
            this.lightness = 407650302;
        }

    }

    /**
     * Follows setHslFromRgb without the check parameter; the red, green and blue masks are all 255
     * here, but the hue and lightness multipliers and the upper saturation test differ.
     */
    void setHslFromRgbV2(int rgb) {
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 255) / 256.0D;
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

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (min != max) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueFraction = (green - blue) / (max - min);
            } else if (green == max) {
                hueFraction = (blue - red) / (max - min) + 2.0D;
            } else if (max == blue) {
                hueFraction = 4.0D + (red - green) / (max - min);
            }
        }

        this.hue = (int)(hueFraction / 6.0D * 256.0D) * -1573444299;
        this.saturation = -1289098905 * (int)(saturationFraction * 256.0D);
        this.lightness = (int)(lightnessFraction * 256.0D) * 761674291;
        if (this.saturation * 1122902615 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 1284540867 > -398915980) {
            this.saturation = 1992261017;
        }

        if (this.lightness * -2142098127 < 0) {
            this.lightness = 0;
        } else if (-2142098127 * this.lightness > 255) {
            this.lightness = 294896943;
        }

    }

    /**
     * Same loop as readProperties, wrapped so that a runtime failure while reading is rethrown
     * through Rectangle.wrapException; decode calls this one.
     */
    public void readStream(ByteBuffer2 buffer, int context, int check) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte((short) 14176);
                if (opcode == 0) {
                    return;
                }

                this.readOpcode(buffer, opcode, context, (byte) 81);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.f(" + ')');
        }
    }

    /**
     * Another copy of the setHslFromRgb steps with its own masks, multipliers and clamp tests, and
     * no check parameter.
     */
    void setHslFromRgbV3(int rgb) {
        double red = (double)(rgb >> 16 & 0x237b40b0) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & ~0xe76557) / 256.0D;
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

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (min != max) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueFraction = (green - blue) / (max - min);
            } else if (green == max) {
                hueFraction = (blue - red) / (max - min) + 2.0D;
            } else if (max == blue) {
                hueFraction = 4.0D + (red - green) / (max - min);
            }
        }

        this.hue = (int)(hueFraction / 6.0D * 256.0D) * -1712819746;
        this.saturation = -1921135734 * (int)(saturationFraction * 256.0D);
        this.lightness = (int)(lightnessFraction * 256.0D) * 700162268;
        if (this.saturation * 1122902615 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 257576986 > 255) {
            this.saturation = 1992261017;
        }

        if (this.lightness * -2142098127 < 0) {
            this.lightness = 0;
        } else if (261095575 * this.lightness > 1827530605) {
            this.lightness = 294896943;
        }

    }

    /**
     * Another copy of the setHslFromRgb steps with its own blue mask, multipliers and clamp tests,
     * and no check parameter.
     */
    void setHslFromRgbV4(int rgb) {
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 0xe715d60e) / 256.0D;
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

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (min != max) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueFraction = (green - blue) / (max - min);
            } else if (green == max) {
                hueFraction = (blue - red) / (max - min) + 2.0D;
            } else if (max == blue) {
                hueFraction = 4.0D + (red - green) / (max - min);
            }
        }

        this.hue = (int)(hueFraction / 6.0D * 256.0D) * -617202797;
        this.saturation = -1151783239 * (int)(saturationFraction * 256.0D);
        this.lightness = (int)(lightnessFraction * 256.0D) * 1461696166;
        if (this.saturation * 162177300 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 1122902615 > 1545296048) {
            this.saturation = 1992261017;
        }

        if (this.lightness * -2142098127 < 0) {
            this.lightness = 0;
        } else if (-2142098127 * this.lightness > 255) {
            this.lightness = -1954094991;
        }

    }

    /**
     * Another copy of the setHslFromRgb steps with its own blue mask, saturation multiplier and
     * upper lightness test, and no check parameter.
     */
    void setHslFromRgbV5(int rgb) {
        double red = (double)(rgb >> 16 & 255) / 256.0D;
        double green = (double)(rgb >> 8 & 255) / 256.0D;
        double blue = (double)(rgb & 0x544e22a4) / 256.0D;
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

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (min != max) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == red) {
                hueFraction = (green - blue) / (max - min);
            } else if (green == max) {
                hueFraction = (blue - red) / (max - min) + 2.0D;
            } else if (max == blue) {
                hueFraction = 4.0D + (red - green) / (max - min);
            }
        }

        this.hue = (int)(hueFraction / 6.0D * 256.0D) * -1017754941;
        this.saturation = -202710772 * (int)(saturationFraction * 256.0D);
        this.lightness = (int)(lightnessFraction * 256.0D) * 1719143377;
        if (this.saturation * 1122902615 < 0) {
            this.saturation = 0;
        } else if (this.saturation * 1122902615 > 255) {
            this.saturation = 1992261017;
        }

        if (this.lightness * -2142098127 < 0) {
            this.lightness = 0;
        } else if (1640362613 * this.lightness > 1924610787) {
            this.lightness = 294896943;
        }

    }

    // Leaves the menu with a single entry
    static void resetMenuState(int check) {
        // The menu is closed first, then slot 0 is filled with the cancel text, an empty target,
        // opcode 1006 and no forced left click, the count is set, and only then is
        // onMenuOptionsChanged called, so it runs on the finished contents.
        try {
            WorldMapIconBase.closeMenu((byte) 66);
            client.menuOptions[0] = LoadingText.cancelButton;
            client.menuTargets[0] = "";
            client.menuOpcodes[0] = 1006;
            client.menuForceLeftClicks[0] = false;
            client.menuOptionsCount = 784508681;
            client.onMenuOptionsChanged(-1);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.iw(" + ')');
        }
    }

    /**
     * Returns false only when the archive group is not ready yet, so a caller can try again later.
     * Any check at or below -1580887457 throws at the first guarded step, so callers must pass a
     * larger value.
     */
    public static boolean loadFileGroup(int groupId, int check) {
        try {
            if (ValueEnum.interfacesLoaded[groupId]) {
                if (check <= -1580887457) {
                    throw new IllegalStateException();
                }

                return true;
            } else if (!ValueEnum.interfaceArchive.isGroupReady(groupId, -1652706897)) {
                if (check <= -1580887457) {
                    throw new IllegalStateException();
                }

                return false;
            } else {
                int fileCount = ValueEnum.interfaceArchive.getFileCount(groupId, 795428315);
                // A group with no files is marked as loaded without an array being allocated, so
                // FileGroupCache.groups stays null for that group.
                if (0 == fileCount) {
                    if (check <= -1580887457) {
                        throw new IllegalStateException();
                    }

                    ValueEnum.interfacesLoaded[groupId] = true;
                    return true;
                } else {
                    // An existing array is reused, and only null slots are filled in, so widgets
                    // that were decoded earlier are kept.
                    if (FileGroupCache.groups[groupId] == null) {
                        if (check <= -1580887457) {
                            throw new IllegalStateException();
                        }

                        FileGroupCache.groups[groupId] = new Widget2[fileCount];
                    }

                    int fileId;
                    for (fileId = 0; fileId < fileCount; ++fileId) {
                        if (check <= -1580887457) {
                            throw new IllegalStateException();
                        }

                        if (FileGroupCache.groups[groupId][fileId] == null) {
                            if (check <= -1580887457) {
                                throw new IllegalStateException();
                            }

                            byte[] data = ValueEnum.interfaceArchive.getFile(groupId, fileId, (byte) 94);
                            // When the archive returns null for a file, its slot stays null, but
                            // the group is still marked as loaded at the end.
                            if (null != data) {
                                FileGroupCache.groups[groupId][fileId] = new Widget2();
                                // The id packs the group into the high 16 bits and the file into
                                // the low bits, then stores it scaled: group 3, file 5 gives (3 <<
                                // 16) + 5 = 196613.
                                FileGroupCache.groups[groupId][fileId].id = (fileId + (groupId << 16)) * 859340793;
                                // a leading -1 byte selects the full format
                                if (-1 == data[0]) {
                                    if (check <= -1580887457) {
                                        throw new IllegalStateException();
                                    }

                                    FileGroupCache.groups[groupId][fileId].readFull(new ByteBuffer2(data), 1665961094);
                                } else {
                                    FileGroupCache.groups[groupId][fileId].readPartial(new ByteBuffer2(data), -2096660554);
                                }
                            }
                        }
                    }

                    // Once set, this flag makes every later call return true at once, without
                    // checking the archive.
                    ValueEnum.interfacesLoaded[groupId] = true;
                    return true;
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gw.f(" + ')');
        }
    }

    @Override
    public int getPrimaryRgb() {
        // Multiplies by the inverse of the stored scaling to give the packed RGB value read by
        // opcode 1, or 0 by default.
        return -513383363 * this.primaryRgb;
    }

    @Override
    public int getTexture() {
        return -1475480229 * this.texture;
    }

    @Override
    public void postDecode() {
        // Must run after decode, because the colours it derives come from the primaryRgb and
        // rgbOverride values the stream set.
        this.computeColours(-2130558716);
    }

    @Override
    public void decode(RSBuffer rsBuffer, int context) {
        // The cast needs the buffer to be a ByteBuffer2, or it throws ClassCastException before
        // any byte is read.
        this.readStream((ByteBuffer2) rsBuffer, context, -1223843884);
    }
}
