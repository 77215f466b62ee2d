/*
 * Defines opcode constants and pushWidgetValue, which serves script opcodes 1600 to 1614 by
 * copying one property of a Widget2 onto the script stacks. The widget is
 * TextureManager.sharedLoader when useShared is true and MenuAction2.activeComponent otherwise.
 * Opcode 1602 pushes the widget's text onto the string stack; every other handled opcode pushes
 * one int, and an unhandled opcode leaves both stacks untouched. The constructor throws, so only
 * the statics are used.
 */
package unnamed;

public class VarOpcodes {
  public static final int OP_3 = 3;
  public static final int OP_5 = 5;
  public static final int OP_6 = 6;
  public static final int OP_7 = 7;
  public static final int OP_12 = 12;
  public static final int OP_18 = 18;
  public static final int OP_20 = 20;
  public static final int OP_31 = 31;
  public static final int OP_38 = 38;
  public static final int OP_73 = 73;

  public static final int OP_NEG3 = -3;
  public static final int OP_NEG2 = -2;
  public static final int OP_NEG1 = -1;

  VarOpcodes() throws Throwable {
    throw new Error();
  }

  // returns 1 when the opcode was handled, 2 otherwise
  static int pushWidgetValue(int opcode, ScriptContext context, boolean useShared, byte guard) {
    try {
    Widget2 selected;
    if (useShared) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      selected = TextureManager.sharedLoader;
    } else {
      selected = MenuAction2.activeComponent;
    }

    // The widget is not null-checked: a handled opcode with no selected widget throws when reading
    // its field and the catch rethrows it wrapped, while unhandled opcodes never touch it.
    Widget2 widget = selected;
    int[] stack;
    int index;
    // Opcodes are compared one by one from 1600 upward, and each handled branch returns right
    // after its single push.
    if (1600 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      // Growing the size before writing means index names the newly reserved top slot, one below
      // the new size.
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.scrollX * 351052235;
      return 1;
    } else if (opcode == 1601) {
      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.scrollY * -1379340147;
      return 1;
    } else if (1602 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      // The string stack has its own size counter in VarbitDefinition.cachedIndex, separate from
      // the int stack size.
      ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = widget.text;
      return 1;
    } else if (1603 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.scrollWidth * 1613861837;
      return 1;
    } else if (1604 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.scrollHeight * 1133487529;
      return 1;
    } else if (opcode == 1605) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = -1283273139 * widget.modelZoom;
      return 1;
    } else if (opcode == 1606) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = -273944037 * widget.modelAngleX;
      return 1;
    } else if (opcode == 1607) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.modelAngleZ * -690957751;
      return 1;
    } else if (opcode == 1608) {
      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.modelAngleY * 1761894939;
      return 1;
    } else if (1609 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.transparencyTop * 1888244299;
      return 1;
    } else if (opcode == 1610) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = widget.transparencyBottom * -120044031;
      return 1;
    } else if (opcode == 1611) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = -514145177 * widget.color;
      return 1;
    } else if (1612 == opcode) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      stack[index] = 1152174539 * widget.color2;
      return 1;
    } else if (opcode == 1613) {
      if (guard >= 7) {
        throw new IllegalStateException();
      }

      stack = ScriptStack.intStack;
      index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
      // Pushes whatever fillType.wheelDelta returns rather than a stored widget field.
      stack[index] = widget.fillType.wheelDelta((byte)1);
      return 1;
    } else if (1614 == opcode) {
       stack = ScriptStack.intStack;
       index = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
       byte value;
       // The boolean is pushed as an int: 1 when transparent, 0 otherwise.
       if (widget.modelTransparent) {
          if (guard >= 7) {
             throw new IllegalStateException();
          }

          value = 1;
       } else {
          value = 0;
       }

       stack[index] = value;
       return 1;
    } else {
       return 2;
    }
    } catch (RuntimeException e) {
       // Any RuntimeException, such as an index past a stack array's end, is rethrown through
       // Rectangle.wrapException with a fixed tag string.
       throw Rectangle.wrapException(e, "kq.t(" + ')');
    }
  }
}
