/*
 * Maps Java classes to codecs that write and read values through ByteBuffer2, with three shared
 * instances for Long, Integer and String. The writers find the ValueType whose valueClass matches
 * the object's exact runtime class and delegate to its codec, throwing IllegalArgumentException
 * when none matches. The readers delegate straight to the codec. The class also holds static
 * helpers that reorder World's priority tables, store a looked-up name on the script string stack,
 * and set a camera flag.
 */
package unnamed;

public class ValueType implements MouseWheelSource {
   static final int MAX_LENGTH = 64;
   /**
    * Arguments are (size, typeCode, class, codec): Long gets size 0 and code 1, Integer size 1 and
    * code 0, String size 2 and code 2.
    */
   public static final ValueType longType = new ValueType(0, 1, Long.class, new LongSerializer());
   public static final ValueType integerType = new ValueType(1, 0, Integer.class, new IntegerCodec());
   public static final ValueType stringType = new ValueType(2, 2, String.class, new StringSerializer());
   static final int ID_TWENTY = 20;
   public final int typeCode;
   final ValueCodec codec;
   public final int size;
   static WorldMapEvent cache;
   static final String gr = "shield/oauth/token";
   public final Class valueClass;
   static CachedArchive loader;
   public static final int ID_TEN = 10;
   public static final int ID_TWENTY_SEVEN = 27;
   public static final int ID_NINETY_ONE = 91;
   static int[] tableIds;

   /**
    * Classes are compared with ==, so a subclass of Long, Integer or String finds no match. A null
    * value throws NullPointerException from getClass before the lookup happens.
    */
   public static void writeObject(Object value, ByteBuffer2 buffer) {
      ValueType type = findByClass(value.getClass(), -898597319);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         type.codec.writeAt(value, buffer, (short)25059);
      }
   }

   ValueType(int size, int typeCode, Class valueClass, ValueCodec codec) {
      // Both ints are stored multiplied by a constant, so the fields do not hold the constructor's
      // arguments. wheelDelta, wheelX and wheelY read typeCode only through another
      // multiplication.
      this.size = size * -1224561135;
      this.typeCode = typeCode * -667528935;
      this.valueClass = valueClass;
      this.codec = codec;
   }

   @Override
   public int wheelDelta(byte check) {
      try {
         return this.typeCode * -1782154455;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.p(" + ')');
      }
   }

   /**
    * An unmatched class throws IllegalArgumentException, or IllegalStateException when check is 8.
    * Either way the catch rethrows it through Rectangle.wrapException.
    */
   public static void writeObjectChecked(Object value, ByteBuffer2 buffer, byte check) {
      try {
         ValueType type = findByClass(value.getClass(), 1191802390);
         if(null == type) {
            if(check == 8){
            	throw new IllegalStateException();
            } else {
               throw new IllegalArgumentException();
            }
         } else {
            type.codec.writeAt(value, buffer, (short)1113);
         }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.n(" + ')');
      }
   }

   @Override
   public int wheelX() {
      return this.typeCode * -1782154455;
   }

   /**
    * Builds a new array in Long, Integer, String order on each call, like values.
    */
   public static ValueType[] valuesAlt() {
      return new ValueType[]{longType, integerType, stringType};
   }

   /**
    * Reads one value with this type's codec; the check argument is not passed on.
    */
   public Object decode(ByteBuffer2 buffer, byte check) {
      try {
         return this.codec.readIndexed(buffer, 298261584);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.k(" + ')');
      }
   }

   @Override
   public int wheelY() {
      return this.typeCode * -1782154455;
   }

   /**
    * Linear scan over the three types; any other class gives null. forClassAlt does the same.
    */
   public static ValueType forClass(Class valueClass) {
      ValueType[] types = values((byte)93);

      for(int i = 0; i < types.length; ++i) {
         ValueType type = types[i];
         if(type.valueClass == valueClass) {
            return type;
         }
      }

      return null;
   }

   public static ValueType[] values(byte check) {
      try {
         return new ValueType[]{longType, integerType, stringType};
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.c(" + ')');
      }
   }

   // rebuilds the four-entry tables with the given id first, then sorts them again
   static void removeFromTable(int id, int value, int check) {
      try {
         // id must already be one of the four entries in World.priorityIds, so exactly three
         // others are copied after it. For example, ids [3,7,1,9] with id 1 become [1,3,7,9], and
         // the value for 1 is replaced.
         int[] ids = new int[4];
         int[] values = new int[4];
         ids[0] = id;
         values[0] = value;
         int count = 1;

         // A check equal to the guard value returns before the tables are replaced, so World is
         // left unchanged.
         for(int i = 0; i < 4; ++i) {
            if(check == 936514375) {
               return;
            }

            if(id != World.priorityIds[i]) {
               if(check == 936514375) {
                  return;
               }

               // If id is not among the four entries, count reaches 4 before the last copy, and
               // ids[4] throws ArrayIndexOutOfBoundsException, which the catch wraps.
               ids[count] = World.priorityIds[i];
               values[count] = World.priorityValues[i];
               ++count;
            }
         }

         // Both tables are replaced together so ids and values stay paired, then World.entries is
         // sorted again with them.
         World.priorityIds = ids;
         World.priorityValues = values;
         PendingSpawnNode.quickSortEntries(World.entries, 0, World.entries.length - 1, World.priorityIds, World.priorityValues, -1719500654);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.p(" + ')');
      }
   }

   public static ValueType forClassAlt(Class valueClass) {
      ValueType[] types = values((byte)121);

      for(int i = 0; i < types.length; ++i) {
         ValueType type = types[i];
         if(type.valueClass == valueClass) {
            return type;
         }
      }

      return null;
   }

   public static void writeObjectFast(Object value, ByteBuffer2 buffer) {
      ValueType type = findByClass(value.getClass(), 834265613);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         type.codec.writeAt(value, buffer, (short)26565);
      }
   }

   public static void writeObjectSafe(Object value, ByteBuffer2 buffer) {
      ValueType type = findByClass(value.getClass(), -479712124);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         type.codec.writeAt(value, buffer, (short)18983);
      }
   }

   public static void writeObjectDirect(Object value, ByteBuffer2 buffer) {
      ValueType type = findByClass(value.getClass(), -1396211132);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         type.codec.writeAt(value, buffer, (short)21135);
      }
   }

   /**
    * The id argument raises IllegalStateException for only one value. Otherwise the method returns
    * the first type whose class matches exactly, or null.
    */
   public static ValueType findByClass(Class valueClass, int id) {
      try {
         ValueType[] types = values((byte)89);

         for(int i = 0; i < types.length; ++i) {
        	 if(id == 1183913164){
        		 throw new IllegalStateException();
        	 }
            ValueType type = types[i];
            if(type.valueClass == valueClass) {
            	if(id == 1183913164){
           		 throw new IllegalStateException();
           	 	}
               return type;
            }
         }

         return null;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.f(" + ')');
      }
   }

   /**
    * readValue, readValueAlt and readValueRaw differ only in the constant passed to readIndexed.
    */
   public Object readValue(ByteBuffer2 buffer) {
      return this.codec.readIndexed(buffer, 536940292);
   }

   public Object readValueAlt(ByteBuffer2 buffer) {
      return this.codec.readIndexed(buffer, 174299037);
   }

   /**
    * Returns 1 after handling opcode 6809, and 2 for any other opcode without touching either
    * stack.
    */
   static int loadNamedString(int opcode, ScriptContext context, boolean flag, int check) {
      try {
         if(6809 == opcode) {
            if(check == -1027077430) {
               throw new IllegalStateException();
            } else {
               // Takes an id from the int stack, shrinking intStackSize before the read, and looks
               // it up with ScriptDefinitions.lookup.
               TileInfo info = ScriptDefinitions.lookup(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], -2025367607);
               String[] strings = ScriptStack.stringStack;
               int index = (VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1;
               String text;
               if(null != info) {
                  if(check == -1027077430) {
                     throw new IllegalStateException();
                  }

                  text = info.name;
               } else {
                  // A missing definition stores an empty string, so a string is written to the
                  // stack slot either way.
                  text = "";
               }

               strings[index] = text;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.ay(" + ')');
      }
   }

   /**
    * Sets cameraSnapPending only while the camera mode equals 1 (free camera).
    */
   static void updateClientState(int check) {
      try {
         if(1 == client.cameraMode * -1295727583) {
        	 // A check at or above the guard value throws instead of setting the flag, and the
        	 // catch wraps the exception.
        	 if(check >= 1688567228){
        		 throw new IllegalStateException();
        	 }
            client.cameraSnapPending = true;
         }

      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ps.my(" + ')');
      }
   }

   public Object readValueRaw(ByteBuffer2 buffer) {
      return this.codec.readIndexed(buffer, 1622822955);
   }
}
