/*
 * Holds a rectangle of four integers that is read from a buffer and applied to a canvas through
 * setBounds. Each read override decodes the same layout: readUnsignedShort, readShort, then two
 * readInt calls. Each canvas override passes the same four values. Fields are stored multiplied by
 * constants and multiplied by other constants when passed on. Static helpers load cached hitsplat
 * definitions and map a value onto a logarithmic scale.
 */
package unnamed;

public class RegionBounds extends VmOperations {
   
   int endY;
   int endX;
   int startX;
   final Container owner;
   int startY;
   static final int REVISION = 1;
   
   @Override
   void writeBytes(ByteBuffer2 buffer, byte check) {
      try {
         // The four reads consume the buffer in sequence, so reordering them would assign the
         // wrong bytes to every field.
         this.startX = buffer.readUnsignedShort((byte)2) * 1536009401;
         this.startY = buffer.readShort((byte)55) * -1884460315;
         this.endX = buffer.readInt((short)7670) * -1899016475;
         this.endY = buffer.readInt((short)27403) * 726860393;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dm.c(" + ')');
      }
   }
   
   public static HitSplatDefinition loadDefinition(int id, byte check) {
      try {
         HitSplatDefinition definition = (HitSplatDefinition)HitSplatDefinition.definitionCache.get(id);
         if(definition != null) {
            // A check of -1 throws on a cache hit, and also on a miss when data exists.
            if(check == -1) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            // A miss reads the file using 32 and id. A default definition is created first and
            // decoded only if data came back.
            byte[] data = HitSplatDefinition.definitionArchive.getFile(32, id, (byte)119);
            definition = new HitSplatDefinition();
            if(null != data) {
               if(check == -1) {
                  throw new IllegalStateException();
               }
               
               definition.decode(new ByteBuffer2(data), -1847906835);
            }
            
            // The result is cached even when no data was found, so a missing file yields a cached
            // default definition rather than null.
            HitSplatDefinition.definitionCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dm.c(" + ')');
      }
   }
   
   @Override
   void writeLength(ByteBuffer2 buffer) {
      this.startX = buffer.readUnsignedShort((byte)2) * 1536009401;
      this.startY = buffer.readShort((byte)31) * -1884460315;
      this.endX = buffer.readInt((short)25244) * -1899016475;
      this.endY = buffer.readInt((short)28433) * 726860393;
   }
   
   @Override
   void writeFooter(ByteBuffer2 buffer) {
      this.startX = buffer.readUnsignedShort((byte)2) * 1536009401;
      this.startY = buffer.readShort((byte)90) * -1884460315;
      this.endX = buffer.readInt((short)19185) * -1899016475;
      this.endY = buffer.readInt((short)25019) * 726860393;
   }
   
   RegionBounds(Container owner) {
      // startX starts from a preset scaled value, while the other bounds stay zero until a read
      // override runs.
      this.startX = -1536009401;
      this.owner = owner;
   }
   
   @Override
   void setFrameValue(Canvas2 canvas, int check) {
      try {
         // Each field is multiplied by its read constant and passed in the order startX, startY,
         // endX, endY.
         canvas.setBounds(154083721 * this.startX, -1409203475 * this.startY, 1494138605 * this.endX, 1504882137 * this.endY, 331840261);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dm.p(" + ')');
      }
   }
   
   @Override
   void applyFrame(Canvas2 canvas) {
      canvas.setBounds(154083721 * this.startX, -1409203475 * this.startY, 1494138605 * this.endX, 1504882137 * this.endY, 590797370);
   }
   
   @Override
   void resetFrame(Canvas2 canvas) {
      canvas.setBounds(154083721 * this.startX, -1409203475 * this.startY, 1494138605 * this.endX, 1504882137 * this.endY, 1387132589);
   }
   
   @Override
   void pushFrame(Canvas2 canvas) {
      canvas.setBounds(154083721 * this.startX, -1409203475 * this.startY, 1494138605 * this.endX, 1504882137 * this.endY, -1421844146);
   }
   
   @Override
   void popFrame(Canvas2 canvas) {
      canvas.setBounds(154083721 * this.startX, -1409203475 * this.startY, 1494138605 * this.endX, 1504882137 * this.endY, 155310391);
   }
   
   static int toLogScale(int value, int check) {
      try {
         // Computes 256 × (ln(value) / logDivisor − 7). Example: if logDivisor were ln 2 and value
         // 1024, the ratio is 10, giving (10 − 7) × 256 = 768. A value of 0 gives negative
         // infinity, which the int cast turns into Integer.MIN_VALUE; a negative value gives NaN,
         // which becomes 0.
         return (int)((Math.log(value) / ScriptStack.logDivisor - 7.0) * 256.0);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dm.af(" + ')');
      }
   }
   
   @Override
   void flushPending(ByteBuffer2 buffer) {
      // Same four-field decode as writeBytes, in the same order.
      this.startX = buffer.readUnsignedShort((byte)2) * 1536009401;
      this.startY = buffer.readShort((byte)124) * -1884460315;
      this.endX = buffer.readInt((short)28848) * -1899016475;
      this.endY = buffer.readInt((short)17567) * 726860393;
   }
}
