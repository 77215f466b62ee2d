/*
 * Defines five fixed mode instances, NONE through FOUR, each holding an id and a value that are
 * stored multiplied by constants. Four lookup methods find an instance by number through a shared
 * search helper and fall back to NONE. A static sender writes a 4-byte packet with opcode 2 or 3
 * over the shared network connection, and clears that connection if the write fails. The three
 * wheel accessors all return the same scaled value.
 */
package unnamed;

import java.io.IOException;

public class ModeEnum implements MouseWheelSource {
   
   static final ModeEnum THREE = new ModeEnum(3, 3);
   static final ModeEnum ONE = new ModeEnum(1, 1);
   static final ModeEnum TWO = new ModeEnum(2, 2);
   static final int DEFAULT_INDEX = 0;
   static final ModeEnum FOUR;
   public static final int LIMIT = 56;
   static final ModeEnum NONE;
   final int id;
   final int value;
   
   static {
      // Static initializers run in source order, so by the end of this block all five instances
      // exist before any lookup method builds its search array.
      FOUR = new ModeEnum(4, 4);
      NONE = new ModeEnum(0, 0);
   }
   
   public static void sendMode(boolean enable, int unused) {
      try {
         // With no connection, nothing is written and only the argument check runs.
         if(null != NetCacheQueue.connection) {
            try {
               // Layout is one opcode byte followed by writeMedium(0), and the whole 4-byte array
               // is passed to writePacket.
               ByteBuffer2 packet = new ByteBuffer2(4);
               int opcode;
               if(enable) {
                  if(unused <= -223893675) {
                     throw new IllegalStateException();
                  }
                  
                  // enable true selects opcode 2; false selects opcode 3.
                  opcode = 2;
               } else {
                  opcode = 3;
               }
               
               packet.writeByte(opcode, (byte)-32);
               packet.writeMedium(0, (byte)22);
               NetCacheQueue.connection.writePacket(packet.array, 0, 4, 912067004);
            } catch (IOException e) {
               try {
                  // A last write is tried on the failing connection, and any error from it is
                  // swallowed so that the counter update and the null-out below still run.
                  NetCacheQueue.connection.writeByte(2136846839);
               } catch (Exception closeError) {
               }
               
               // a failed write drops the connection
               NetCacheQueue.errorCount += 130905701;
               // Clearing the shared reference sends later calls down the no-connection branch
               // until a new connection is assigned.
               NetCacheQueue.connection = null;
            }
         } else if(unused <= -223893675) {
            throw new IllegalStateException();
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dk.c(" + ')');
      }
   }
   
   @Override
   public int wheelDelta(byte check) {
      try {
         return this.value * 887433533;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dk.p(" + ')');
      }
   }
   
   @Override
   public int wheelX() {
      return this.value * 887433533;
   }
   
   @Override
   public int wheelY() {
      return this.value * 887433533;
   }
   
   ModeEnum(int id, int value) {
      // Both fields are stored multiplied by fixed constants, and each read multiplies by another
      // constant.
      this.id = id * 839432073;
      this.value = value * -1123027435;
   }
   
   public static Option[] getDefaults(byte check) {
      try {
         return new Option[]{Option.DEFAULT};
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dk.c(" + ')');
      }
   }
   
   static ModeEnum forValue(int value) {
      // Searches a fresh array of all five modes for the number. A miss yields null, which is
      // replaced by NONE, so callers never receive null.
      ModeEnum mode = (ModeEnum)VarpBits.findDecorationById(new ModeEnum[]{NONE, ONE, TWO, THREE, FOUR}, value, -2056333809);
      if(mode == null) {
         mode = NONE;
      }
      
      return mode;
   }
   
   static ModeEnum forOrdinal(int ordinal) {
      // Same search and NONE fallback as forValue; only the check argument differs.
      ModeEnum mode = (ModeEnum)VarpBits.findDecorationById(new ModeEnum[]{NONE, ONE, TWO, THREE, FOUR}, ordinal, -1998705210);
      if(mode == null) {
         mode = NONE;
      }
      
      return mode;
   }
   
   static ModeEnum forCode(int code) {
      // Same search and NONE fallback as forValue; an unknown code maps to NONE.
      ModeEnum mode = (ModeEnum)VarpBits.findDecorationById(new ModeEnum[]{NONE, ONE, TWO, THREE, FOUR}, code, -1942209868);
      if(mode == null) {
         mode = NONE;
      }
      
      return mode;
   }
   
   static ModeEnum forIndex(int index) {
      // Same search and NONE fallback as forValue.
      ModeEnum mode = (ModeEnum)VarpBits.findDecorationById(new ModeEnum[]{NONE, ONE, TWO, THREE, FOUR}, index, -2087747771);
      if(mode == null) {
         mode = NONE;
      }
      
      return mode;
   }
}
