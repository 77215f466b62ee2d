/*
 * Reads one offer record from a ByteBuffer2 into a name, a text, an id, a timestamp and an
 * ExchangeOffer. The constructor reads two strings, an unsigned short, a long and then two ints
 * for price and quantity. That order must match the record layout in the buffer, since each read
 * advances past the previous one. The getters only return the stored strings.
 */
package unnamed;

import net.runelite.rs.api.RSGrandExchangeEvent;

public class OfferEvent implements RSGrandExchangeEvent {

   static final int TYPE_A = 2;
   public final int id;
   static final int TYPE_B = 7;
   String name;
   String text;
   public final ExchangeOffer offer;
   public final long time;
   static Widget2 hoveredWidget;
   static final int MAX_TEXT = 18;

   public String getName() {
      return this.name;
   }

   public String getTextAt(int check) {
      try {
         return this.text;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "la.p(" + ')');
      }
   }

   OfferEvent(ByteBuffer2 buffer, byte type, int itemId) {
      this.name = buffer.readString(2012659007);
      this.text = buffer.readString(2123050392);
      this.id = -216494477 * buffer.readUnsignedShort((byte)2);
      this.time = buffer.readLong(1006926059) * 1314779004746422687L;
      int price = buffer.readInt((byte)42);
      int quantity = buffer.readInt((byte)12);
      // The offer starts in state 2, with current quantity and price at 0. The item id comes from
      // the caller, not from the buffer.
      this.offer = new ExchangeOffer();
      this.offer.setState(2, (byte)53);
      this.offer.setType(type, (short)512);
      this.offer.unitPrice = price * 335172571;
      this.offer.totalQuantity = quantity * 999418861;
      this.offer.currentQuantity = 0;
      this.offer.currentPrice = 0;
      this.offer.itemId = itemId * -330634371;
   }

   public String getNameAt(int check) {
      try {
         return this.name;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "la.c(" + ')');
      }
   }

   public String getNameCopy() {
      return this.name;
   }

   public String getText() {
      return this.text;
   }

   public String getTextCopy() {
      return this.text;
   }

   public String getTextAlt() {
      return this.text;
   }
}
