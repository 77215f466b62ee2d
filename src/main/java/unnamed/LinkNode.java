/*
 * Doubly linked node whose removal methods splice it out by pointing its two neighbours at each
 * other, then clear both of its own links.
 */
package unnamed;

import net.runelite.rs.api.RSLink;

public class LinkNode implements RSLink {
   public LinkNode next;
   public LinkNode previous;


   public void unlink() {
      // A null next marks a node outside any list, so repeat calls do nothing; the splice relies
      // on previous being set whenever next is.
      if (this.next != null) {
         this.next.previous = this.previous;
         this.previous.next = this.next;
         this.previous = null;
         this.next = null;
      }

   }

   /**
    * detach, removeLink and unlinkNode repeat unlink line for line.
    */
   public void detach() {
      if (this.next != null) {
         this.next.previous = this.previous;
         this.previous.next = this.next;
         this.previous = null;
         this.next = null;
      }

   }

   public void removeLink() {
      if (this.next != null) {
         this.next.previous = this.previous;
         this.previous.next = this.next;
         this.previous = null;
         this.next = null;
      }

   }

   public void unlinkNode() {
      if (this.next != null) {
         this.next.previous = this.previous;
         this.previous.next = this.next;
         this.previous = null;
         this.next = null;
      }

   }

   @Override
   public RSLink getPrevious() {
      return this.previous;
   }

   @Override
   public void setPrevious(RSLink link) {
      // Casts to LinkNode, so any other RSLink implementation throws ClassCastException.
      this.previous = (LinkNode)link;
   }

   @Override
   public void remove() {
      this.unlink();
   }

   public RSLink next() {
      return this.next;
   }

   @Override
   public RSLink getNext() {
      return this.next;
   }

   @Override
   public void setNext(RSLink link) {
      this.next = (LinkNode)link;
   }
}
