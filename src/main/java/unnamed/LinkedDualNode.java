package unnamed;

import net.runelite.rs.api.RSDualNode;

/**
 * Adds a second pair of list links and a second hash to LinkedNode, so a node can sit in two lists
 * at once. The three unlink methods are identical, and unlinkDual uses unlinkA.
 */
public class LinkedDualNode extends LinkedNode implements RSDualNode{
	
	public LinkedDualNode next2;
	public LinkedDualNode previous2;
	public long hash2;
	
	 /**
	  * A null next2 means the node is not in the second list, so a repeated call does nothing.
	  * Only next2 is checked, so previous2 must be set whenever next2 is.
	  */
	 public void unlinkA() {
	      if(this.next2 == null) {
	         return;
	      }
	      this.next2.previous2 = this.previous2;
	      this.previous2.next2 = this.next2;
	      this.previous2 = null;
	      this.next2 = null;
	   }
	 
	 public void unlinkB() {
	      if (next2 == null) {
	         return;
	      }
	      next2.previous2 = previous2;
	      previous2.next2 = next2;
	      previous2 = null;
	      next2 = null;
	   }
	 
	 public void unlinkC() {
	      if (next2 == null) {
	         return;
	      }
	      next2.previous2 = previous2;
	      previous2.next2 = next2;
	      previous2 = null;
	      next2 = null;
	   }

	@Override
	public RSDualNode previousDual() {
		return previous2;
	}

	@Override
	public void unlinkDual() {
		unlinkA();
	}
}
