/*
 * Keeps nodes in a circular doubly linked ring around a sentinel and walks them with a cursor.
 * append, insertLast, pushBack, enqueue and addFirst splice a node in right after the sentinel,
 * while addLast splices it in just before. takeFirst, and peekFirst, takeNext and takeHead with
 * the same body, return the node before the sentinel and leave current on its predecessor.
 * pollHead, pollNext and pollPrevious then continue the walk from current. None of the read
 * methods unlinks a node; clear removes them.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSLink;
import net.runelite.rs.api.RSLinkDeque;

public class LinkDeque implements RSLinkDeque {
    LinkNode current;
    LinkNode sentinel;

    public LinkDeque() {
        // A sentinel linked to itself makes an empty ring, so inserts need no empty-list branch
        // and walks stop on reaching it.
        sentinel = new LinkNode();
        sentinel.previous = sentinel;
        sentinel.next = sentinel;
    }

    public void append(LinkNode node) {
        // A non-null next marks a node already in a ring, so it is unlinked before being spliced
        // in here.
        if (null != node.next) {
            node.unlink();
        }

        // Inserts after the sentinel: appending A then B gives sentinel, B, A along next, so the
        // walk starting from sentinel.previous yields A first.
        node.next = sentinel.next;
        node.previous = sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public void insertLast(LinkNode node) {
        if (null != node.next) {
            node.unlink();
        }

        node.next = sentinel.next;
        node.previous = sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public LinkNode pollHead() {
        // current must already be set by a take method; the walk moves along previous and ends,
        // clearing current, on reaching the sentinel.
        LinkNode node = current;
        if (node == sentinel) {
            current = null;
            return null;
        } else {
            current = node.previous;
            return node;
        }
    }

    public LinkNode takeFirst() {
        // The node just before the sentinel is returned but stays linked; an empty ring returns
        // null.
        LinkNode node = sentinel.previous;
        if (node == sentinel) {
            current = null;
            return null;
        } else {
            current = node.previous;
            return node;
        }
    }

    public void pushBack(LinkNode node) {
        if (null != node.next) {
            node.unlink();
        }

        node.next = sentinel.next;
        node.previous = sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public void enqueue(LinkNode node) {
        if (null != node.next) {
            node.unlink();
        }

        node.next = sentinel.next;
        node.previous = sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public LinkNode peekFirst() {
        LinkNode node = sentinel.previous;
        if (node == sentinel) {
            current = null;
            return null;
        } else {
            current = node.previous;
            return node;
        }
    }

    public LinkNode takeNext() {
        LinkNode node = sentinel.previous;
        if (node == sentinel) {
            current = null;
            return null;
        } else {
            current = node.previous;
            return node;
        }
    }

    public LinkNode takeHead() {
        LinkNode node = sentinel.previous;
        if (node == sentinel) {
            current = null;
            return null;
        } else {
            current = node.previous;
            return node;
        }
    }

    public LinkNode pollNext() {
        LinkNode node = this.current;
        if (node == sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkNode pollPrevious() {
        LinkNode node = this.current;
        if (node == sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public Iterator iterator() {
       return new RuneLiteIterableLinkDeque(this);
    }

    public void addLast(Object e) {
        RSLink link = (RSLink)e;
        // Unlinks through the RSLink interface, then splices in before the sentinel, the opposite
        // end from append.
        if (link.getNext() != null) {
            link.remove();
        }

        link.setNext(this.getSentinel());
        link.setPrevious(this.getSentinel().getPrevious());
        link.getNext().setPrevious(link);
        link.getPrevious().setNext(link);
    }

    public void clear() {
        while (true) {
            // Removes from the sentinel's previous side until the ring closes on the sentinel,
            // then clears the cursor so no walk continues over removed nodes.
            RSLink link = this.getSentinel().getPrevious();
            if (link == this.getSentinel()) {
                this.setCurrent((RSLink) null);
                return;
            }

            link.remove();
        }
    }

    @Override
    public RSLink getSentinel() {
        return sentinel;
    }

    @Override
    public RSLink getCurrent() {
        return current;
    }

    @Override
    public void setCurrent(RSLink rsNode) {
        current = (LinkNode) rsNode;
    }

    @Override
    public void addFirst(RSLink node) {
        insertLast((LinkNode) node);
    }

    @Override
    public RSLink last() {
        return takeFirst();
    }

    @Override
    public RSLink previous() {
        return pollPrevious();
    }

}
