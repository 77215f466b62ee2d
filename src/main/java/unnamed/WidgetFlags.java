/*
 * Runs widget-setting script opcodes and offers bit-field readers for packed flag ints.
 * runScriptOp treats opcodes of 2000 and up as aimed at a widget whose id is popped from the int
 * stack, subtracting 1000 to map them onto the 1000-range cases; below 2000 it edits the shared or
 * active widget as useShared selects. The position and size opcodes pop four ints, store them,
 * then invalidate and lay out the widget, and also lay out its children when an explicit id was
 * given and its type is 0. The visibility and pass-through opcodes pop one int, treating only 1 as
 * true. The static helpers each shift and mask one field of a flags int.
 */
package unnamed;

public class WidgetFlags {
  public static final int SIZE_NONE = 0;
  public static final int SIZE_SMALL = 8;
  public static final int SIZE_LARGE = 16;

  static ClippedFont spriteSheet;
  static Sprite[] cachedSprites;

  // returns 1 when the opcode was handled, 2 otherwise
  static int runScriptOp(int opcode, ScriptContext context, boolean useShared, int guard) {
     try {
        int widgetId = -1;
        Widget2 widget;
        if (opcode >= 2000) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           opcode -= 1000;
           // The id is popped before any case runs, so a 2000-range opcode uses up its id even
           // when it maps to an unhandled case and returns 2.
           widgetId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
           widget = SpotAnimationDefinition.getTile(widgetId, (short)522);
        } else {
           if (useShared) {
              if (guard <= 268501008) {
                 throw new IllegalStateException();
              }

              widget = TextureManager.sharedLoader;
           } else {
              widget = MenuAction2.activeComponent;
           }
        }

        boolean flag;
        if (1000 == opcode) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           // The subtraction is four times the single-pop step, removing four ints at once; the
           // reads then index upward from the new top, so offset 0 is the deepest popped value.
           ScriptStack.intStackSize -= 214762364;
           widget.rawX = -661528339 * ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
           widget.rawY = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679] * -571640411;
           widget.xAlignment = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 2] * 1472671317;
           widget.yAlignment = 636612273 * ScriptStack.intStack[3 + ScriptStack.intStackSize * 2002811679];
           WidgetRefresh.invalidate(widget, 2002811679);
           WidgetLayout.layoutWidget(widget, 903202346);
           // Children are laid out only for a widget addressed by id, since widgetId >> 16 picks
           // its group in FileGroupCache.groups; e.g. id 327683 (5 << 16 | 3) picks group 5, while
           // the shared or active path keeps widgetId at -1 and skips this.
           if (-1 != widgetId && 0 == -1424425987 * widget.type) {
              if (guard <= 268501008) {
                 throw new IllegalStateException();
              }

              WidgetLayout.layoutChildren(FileGroupCache.groups[widgetId >> 16], widget, false, 887368460);
           }

           return 1;
        } else if (1001 == opcode) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           ScriptStack.intStackSize -= 214762364;
           // Same four-int layout as opcode 1000, read as width, height, width mode and height
           // mode.
           widget.rawWidth = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679] * 439575409;
           widget.rawHeight = 1967364833 * ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
           widget.widthMode = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 2] * 92215033;
           widget.heightMode = ScriptStack.intStack[3 + 2002811679 * ScriptStack.intStackSize] * 1094667221;
           WidgetRefresh.invalidate(widget, 2002811679);
           WidgetLayout.layoutWidget(widget, 903202346);
           if (widgetId != -1) {
              if (guard <= 268501008) {
                 throw new IllegalStateException();
              }

              if (widget.type * -1424425987 == 0) {
                 if (guard <= 268501008) {
                    throw new IllegalStateException();
                 }

                 WidgetLayout.layoutChildren(FileGroupCache.groups[widgetId >> 16], widget, false, 1342249744);
              }
           }

           return 1;
        } else if (opcode == 1003) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           readHidden: {
              // Any popped value other than 1, including 0 or 2, yields false.
              if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
                 if (guard <= 268501008) {
                    throw new IllegalStateException();
                 }

                 flag = true;
                 break readHidden;
              }

              flag = false;
           }

           boolean hidden = flag;
           // Only a real change calls onHiddenChanged and invalidates, so setting the current
           // value again skips both calls.
           if (hidden != widget.hidden) {
              if (guard <= 268501008) {
                 throw new IllegalStateException();
              }

              widget.hidden = hidden;
              widget.onHiddenChanged(-1);
              WidgetRefresh.invalidate(widget, 2002811679);
           }

           return 1;
        } else if (1005 == opcode) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           Widget2 target = widget;
           readClickThrough: {
              if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
                 if (guard <= 268501008) {
                    throw new IllegalStateException();
                 }

                 flag = true;
                 break readClickThrough;
              }

              flag = false;
           }

           // Unlike the hidden flag, the pass-through flags are stored without invalidating the
           // widget.
           target.blocksClickThrough = flag;
           return 1;
        } else if (opcode == 1006) {
           if (guard <= 268501008) {
              throw new IllegalStateException();
           }

           Widget2 target = widget;
           readScrollThrough: {
              if (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1) {
                 if (guard <= 268501008) {
                    throw new IllegalStateException();
                 }

                 flag = true;
                 break readScrollThrough;
              }

              flag = false;
           }

           target.blocksScrollThrough = flag;
           return 1;
        } else {
           return 2;
        }
     } catch (RuntimeException e) {
        throw Rectangle.wrapException(e, "km.k(" + ')');
     }
  }

  WidgetFlags() throws Throwable {
     throw new Error();
  }

   /**
    * Reads the 6-bit field at bits 11 to 16, giving 0 to 63; e.g. flags 4096 gives 2.
    */
   public static int getShift11Field(int flags) { return flags >> 11 & 63; }
   /**
    * Reads the 3-bit field at bits 17 to 19, giving 0 to 7.
    */
   public static int getShift17Field(int flags) { return flags >> 17 & 7; }
   public static int getShift11FieldAlt(int flags) { return flags >> 11 & 63; }
   public static int getShift17FieldAlt(int flags) { return flags >> 17 & 7; }

   /**
    * Each single-bit test shifts its bit down to position 0 and masks it, and the Alt, Third and
    * Second variants give the same result as the plain test with the same bit number.
    */
   public static boolean isFlag22Alt(int flags) { return (flags >> 22 & 1) != 0; }

   public static boolean isFlag28Alt(int flags) { return (flags >> 28 & 1) != 0; }

   public static boolean isFlag22Third(int flags) { return (flags >> 22 & 1) != 0; }

   public static boolean isFlag20Alt(int flags) { return 0 != (flags >> 20 & 1); }

   public static boolean isFlag21Alt(int flags) { return 0 != (flags >> 21 & 1); }

   public static boolean isFlag30Alt(int flags) { return (flags >> 30 & 1) != 0; }

   public static boolean isFlag20(int flags) { return 0 != (flags >> 20 & 1); }

   public static boolean isFlag21(int flags) { return 0 != (flags >> 21 & 1); }

   public static boolean isFlag22(int flags) { return (flags >> 22 & 1) != 0; }

   public static boolean isFlag28(int flags) { return (flags >> 28 & 1) != 0; }
   public static boolean isFlag30(int flags) { return (flags >> 30 & 1) != 0; }

   public static boolean isFlag28Third(int flags) { return (flags >> 28 & 1) != 0; }

   /**
    * Bit 0 is tested here and by isLockedFlag and isFlag0 with identical results.
    */
   public static boolean isHiddenFlag(int flags) { return 0 != (flags & 1); }
   public static boolean isFlag21Second(int flags) { return 0 != (flags >> 21 & 1); }

   public static boolean isLockedFlag(int flags) { return 0 != (flags & 1); }

   public static boolean isFlag0(int flags) { return 0 != (flags & 1); }

	static Loader[] dotSprites;

	public static boolean isFlag29(int flags, byte guard) { return (flags >> 29 & 1) != 0; }

	/**
	 * The right shift keeps the sign, so a negative flags gives -1 before masking; the & 1 still
	 * leaves 1, so any negative value returns true.
	 */
	public static boolean isFlag31(int flags, int guard) { return (flags >> 31 & 1) != 0; }
}
