/*
 * Reads the buffer in one format shared by writeLength, writeBytes, writeFooter and flushPending,
 * whatever their names. The first byte decides whether a long is present, and the string is read
 * last. The frame methods pass the current value and text to Canvas2.addEntry unchanged, so a read
 * must happen first for an entry to carry buffer data. handleStringOp is a separate static script
 * handler that pushes a widget's click data or option strings.
 */
package unnamed;

/**
 * Holds an optional long value and a string read from a buffer. Every frame method adds them to a
 * Canvas2 as one entry, with 0 as the third argument.
 */
public class StringValueNode extends VmOperations {

    static final int SLOT_COUNT = 9;
    public static final int VERSION = 1;

    String text;
    /**
     * Set once by the constructor and not read by any method in this class.
     */
    final Container container;
    long value;
    static final int MAX_ENTRIES = 52;
    static ArchiveCache pendingWriter;

    @Override
    void writeLength(ByteBuffer2 buffer) {
        // A first byte of 255 marks an absent long, and value then keeps whatever it held,
        // starting with the constructor's value. Any other byte causes the offset to be moved and
        // a long to be read into value.
        if (buffer.readUnsignedByte((short) 3603) != 255) {
            buffer.offset -= -1114420833;
            value = buffer.readLong(2115425258) * -6118159244709332265L;
        }
        // The string is read in both cases, so the buffer always moves past it.
        text = buffer.readString((byte) 106);
    }

    @Override
    void writeBytes(ByteBuffer2 buffer, byte guard) {
        try {
            // Uses the same format as writeLength. A guard of 0 throws IllegalStateException when
            // a long is present.
            if (buffer.readUnsignedByte((short) 12216) != 255) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                buffer.offset -= -1114420833;
                value = buffer.readLong(1687970470) * -6118159244709332265L;
            }
            text = buffer.readString((byte) 125);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dd.c(" + ')');
        }
    }

    @Override
    void writeFooter(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 6000) != 255) {
            buffer.offset -= -1114420833;
            value = buffer.readLong(1538426864) * -6118159244709332265L;
        }
        text = buffer.readString((byte) 124);
    }

    @Override
    void resetFrame(Canvas2 frame) {
        // Like every frame method here, this passes value multiplied by 8032391392508483815L; text
        // stays null until a read method sets it.
        frame.addEntry(8032391392508483815L * value, text, 0, (byte) -105);
    }

    @Override
    void applyFrame(Canvas2 frame) {
        frame.addEntry(8032391392508483815L * value, text, 0, (byte) -61);
    }

    @Override
    void flushPending(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 4527) != 255) {
            buffer.offset -= -1114420833;
            value = buffer.readLong(975596509) * -6118159244709332265L;
        }
        text = buffer.readString((byte) 101);
    }

    @Override
    void pushFrame(Canvas2 frame) {
        frame.addEntry(8032391392508483815L * value, text, 0, (byte) -63);
    }

    @Override
    void setFrameValue( Canvas2 frame, int guard ) {
        try {
            frame.addEntry(8032391392508483815L * this.value, this.text, 0, (byte) -62);
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "dd.p(" + ')');
        }
    }

    /**
     * text starts as null and value starts at a fixed constant, which a 255 marker in the buffer
     * leaves untouched.
     */
    StringValueNode(Container container) {
        super();
        this.value = 6118159244709332265L;
        this.container = container;
        this.text = null;
    }

    @Override
    void popFrame( Canvas2 frame ) {
        frame.addEntry(8032391392508483815L * this.value, this.text, 0, (byte) -127);
    }

    /**
     * Handles script opcodes 1800 to 1802 for one widget. It returns 1 when an opcode is handled
     * and 2 for any other opcode. useShared picks TextureManager.sharedLoader as the widget;
     * otherwise MenuAction2.activeComponent is used.
     */
    static int handleStringOp(int opcode, ScriptContext scriptContext, boolean useShared, int guard) {
        try {
            int result = 1;
            Widget2 component;
            if (useShared) {
                if (guard == -418700425) {
                    throw new IllegalStateException();
                }
                component = TextureManager.sharedLoader;
            } else {
                component = MenuAction2.activeComponent;
            }
            if (1800 == opcode) {
                if (guard == -418700425) {
                    throw new IllegalStateException();
                }
                // 1800 pushes one int computed by SoundCache.extractChannelBits from the widget's
                // click mask.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = SoundCache.extractChannelBits(WidgetFlag.getClickMask2(component, 1838036367), -869421990);
            } else if (1801 == opcode) {
                if (guard == -418700425) {
                    throw new IllegalStateException();
                }
                // 1801 pops a one-based option number, so after the decrement, 1 selects
                // actions[0]. A null actions array, an index past the end or a null entry pushes
                // an empty string instead.
                int optionIndex = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                optionIndex--;
                if (null != component.actions && optionIndex < component.actions.length) {
                    if (guard == -418700425) {
                        throw new IllegalStateException();
                    }
                    if (component.actions[optionIndex] != null) {
                        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = component.actions[optionIndex];
                    } else {
                        if (guard == -418700425) {
                            throw new IllegalStateException();
                        }
                        ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                    }
                } else {
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                }
            } else if (opcode == 1802) {
                if (guard == -418700425) {
                    throw new IllegalStateException();
                }
                // 1802 pushes opBase, or an empty string when it is null, so exactly one string is
                // pushed either way.
                if (null == component.opBase) {
                    if (guard == -418700425) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
                } else {
                    ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = component.opBase;
                }
            } else {
                result = 2;
            }
            return result;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "dd.a(" + ')');
        }
    }
}
