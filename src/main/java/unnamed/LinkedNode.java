/*
 * Node of an intrusive doubly linked list. Each node stores its own next and previous links plus a
 * long hash key. A node counts as linked exactly when previous is non-null. Removal splices the
 * two neighbours together and clears both links. unlink and unlinkWithHook call the overridable
 * onUnlink hook first. unlinkNode, detachNode and removeNode skip the hook.
 */
package unnamed;

import net.runelite.rs.api.RSNode;

public class LinkedNode implements RSNode {
    public long hash;
    public LinkedNode next;
    public LinkedNode previous;

    /**
     * Does nothing on a detached node. On a linked node, both neighbours are rewired, so next must
     * be set whenever previous is.
     */
    public void unlinkNode() {
        if (this.previous != null) {
            this.previous.next = this.next;
            this.next.previous = this.previous;
            this.next = null;
            this.previous = null;
        }
    }

    public void unlinkWithHook() {
        // The hook runs before the linked check, so it fires even for a node that is already
        // detached.
        runUnlink();
        if (this.previous != null) {
            this.previous.next = this.next;
            this.next.previous = this.previous;
            this.next = null;
            this.previous = null;
        }
    }

    public boolean hasPrevious() {
        return this.previous != null;
    }

    public void detachNode() {
        if (this.previous != null) {
            this.previous.next = this.next;
            this.next.previous = this.previous;
            this.next = null;
            this.previous = null;
        }
    }

    public void removeNode() {
        if (this.previous != null) {
            this.previous.next = this.next;
            this.next.previous = this.previous;
            this.next = null;
            this.previous = null;
        }
    }

    public boolean isLinked() {
        return this.previous != null;
    }

    /**
     * Empty by default. Subclasses override it to react when removed through unlink or
     * unlinkWithHook.
     */
    public void onUnlink() {
    }

    public void runUnlink() {
        onUnlink();
    }

    public long getHash() {
        return hash;
    }

    @Override
    public RSNode getNext() {
        return next;
    }

    @Override
    public void setNext(RSNode next) {
        this.next = (LinkedNode) next;
    }

    @Override
    public RSNode getPrevious() {
        return previous;
    }

    @Override
    public void setPrevious(RSNode previous) {
        this.previous = (LinkedNode) previous;
    }

    @Override
    public void unlink() {
        unlinkWithHook();
    }
}
