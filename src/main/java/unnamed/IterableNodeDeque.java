/*
 * Keeps LinkedNode objects in a circular doubly linked ring closed by a sentinel, so the list is
 * empty exactly when sentinel.next is the sentinel. Before any insertion, a node whose previous
 * field is non-null is passed to unlinkWithHook, and then four links are rewired. One cursor field
 * is shared by forward walks (started by advanceFrom or its copies, continued by nextNode or its
 * copies) and backward walks (last, then previous), so starting one walk ends any other. The
 * Collection methods that add, count, copy, iterate or clear work; contains, remove and the bulk
 * operations throw RuntimeException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeDeque;
import net.runelite.rs.api.RSNode;

public class IterableNodeDeque implements Iterable, Collection, RSIterableNodeDeque {

    /**
     * Holds no element. sentinel.next is the head and sentinel.previous is the tail, and both
     * point back to the sentinel when the list is empty.
     */
    LinkedNode sentinel;

    /**
     * The node the current walk returns next. It is null before any walk and after a walk reaches
     * the sentinel.
     */
    LinkedNode cursor;

    public IterableNodeDeque() {
        // Pointing the sentinel at itself both ways lets every insert rewire its neighbours
        // without null checks.
        sentinel = new LinkedNode();
        sentinel.previous = sentinel;
        sentinel.next = sentinel;
    }

    /**
     * Despite its name, this links e directly after anchor: e.previous becomes anchor and e.next
     * becomes anchor's old next. anchor must be linked, because anchor.next is dereferenced.
     */
    public static void insertNodeBefore(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        // These two writes must come after the two above, since they reach the neighbours through
        // e's new fields.
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * Detaches the head over and over; the loop ends only once unlinkWithHook has taken each head
     * out of the ring so that sentinel.next comes back to the sentinel.
     */
    public void unlinkAll() {
        while(true) {
            LinkedNode head = sentinel.next;
            if (head == sentinel) {
                return;
            }

            head.unlinkWithHook();
        }
    }

    public void unlinkAllNodes() {
        while(true) {
            LinkedNode head = sentinel.next;
            if (head == sentinel) {
                return;
            }

            head.unlinkWithHook();
        }
    }

    /**
     * Despite its name, this appends element at the tail and returns true.
     */
    boolean rejectAddAll(LinkedNode element) {
        this.addTail(element);
        return true;
    }

    public boolean rejectAddAll2(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public int hashCode() {
        try {
            return super.hashCode();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "lz.hashCode(" + ')');
        }
    }

    /**
     * Starts a forward walk, where a null start means the head. It returns the current node and
     * parks cursor on that node's successor; on an empty list, or when start is the sentinel, it
     * clears cursor and returns null. Example: on [A, B], advanceFrom(null) returns A and leaves
     * cursor at B.
     */
    LinkedNode advanceFrom(LinkedNode start) {
        LinkedNode current;
        if (start == null) {
            current = sentinel.next;
        } else {
            current = start;
        }

        if (current == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = current.next;
            return current;
        }
    }

    /**
     * Continues a walk begun by advanceFrom or one of its copies; cursor is read directly, so a
     * walk must be in progress. Because cursor already holds the successor, the caller may unlink
     * the node just returned. Reaching the sentinel sets cursor to null and returns null.
     */
    public LinkedNode nextNode() {
        LinkedNode result = cursor;
        if (result == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = result.next;
            return result;
        }
    }

    /**
     * Walks the whole ring on every call, so size() takes time in proportion to the list length.
     */
    int countNodes() {
        int count = 0;
        for (LinkedNode curr = sentinel.next; curr != sentinel; curr = curr.next) {
            ++count;
        }
        return count;
    }

    public boolean isLinkEmpty() {
        return sentinel.next == sentinel;
    }

    @Override
    public void clear() {
        unlinkAll();
    }

    @Override
    public Iterator iterator() {
        return new NodeDequeIterator(this);
    }

    @Override
    public int size() {
        return countNodes();
    }

    @Override
    public boolean isEmpty() {
        return isLinkEmpty();
    }

    @Override
    public boolean contains(Object object) {
        throw new RuntimeException();
    }

    @Override
    public Object[] toArray() {
        // Returns a LinkedNode[] sized to the current count; an empty list gives a zero-length
        // array.
        return copyNodes();
    }

    /**
     * Fills the given array in list order. An array shorter than the list is replaced by a new
     * array of the same component type. Slots after the last node are left untouched.
     */
    @Override
    public Object[] toArray(Object[] array) {
        int size = countNodes();
        if (array.length < size) {
            // Array.newInstance keeps the caller's component type, so a String[] argument yields a
            // String[], and storing a node into it throws ArrayStoreException.
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        int index = 0;
        for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
            array[index++] = node;
        }
        return array;
    }

    boolean addNodeLast(LinkedNode element) {
        addTail(element);
        return true;
    }

    @Override
    public boolean remove(Object object) {
        throw new RuntimeException();
    }

    /**
     * The same walk start as advanceFrom, with the null test written inline.
     */
    LinkedNode advanceCursor(LinkedNode start) {
        LinkedNode current = null == start ? sentinel.next : start;
        if (current == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = current.next;
            return current;
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new RuntimeException();
    }

    /**
     * Like insertNodeBefore, this links e after anchor.
     */
    public static void insertNodeBeforeAlt(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * The cast rejects a non-LinkedNode argument with ClassCastException. The result is always
     * true, because the tail append has no failure path.
     */
    @Override
    public boolean add(Object object) {
        LinkedNode node = (LinkedNode) object;
        return addNodeLast(node);
    }

    @Override
    public boolean equals(Object object) {
        try {
            return super.equals(object);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "lz.equals(" + ')');
        }
    }

    public boolean rejectRetainCollection(Collection collection) {
        throw new RuntimeException();
    }

    /**
     * Uses Object.equals, so it is true only for this same instance.
     */
    public boolean identityEqualsA(Object other) {
        return super.equals(other);
    }

    public boolean identityEqualsB(Object other) {
        return super.equals(other);
    }

    /**
     * Appends e just before the sentinel, which makes it the tail. Example: on [A], addTail(B)
     * sets B.previous to A and B.next to the sentinel, then sets A.next and sentinel.previous to
     * B, giving [A, B].
     */
    public void addTail(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel.previous;
        e.next = sentinel;
        e.previous.next = e;
        e.next.previous = e;
    }

    LinkedNode advanceCursorAlt(LinkedNode start) {
        LinkedNode current = null == start ? sentinel.next : start;
        if (current == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = current.next;
            return current;
        }
    }

    public int identityHashCode() {
        return super.hashCode();
    }

    public void discardAll() {
        unlinkAll();
    }

    /**
     * Starts a forward walk at the head.
     */
    public LinkedNode firstNodeOther() {
        return advanceFrom((LinkedNode)null);
    }

    public void unlinkEach() {
        while(true) {
            LinkedNode head = sentinel.next;
            if (head == sentinel) {
                return;
            }

            head.unlinkWithHook();
        }
    }

    /**
     * The same tail append as addTail.
     */
    public void appendTail(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel.previous;
        e.next = sentinel;
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * Links e after anchor, like insertNodeBefore.
     */
    public static void linkNodeBefore(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    public void appendNode(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel.previous;
        e.next = sentinel;
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * Links e right after the sentinel, making it the head: pushing e onto [A] gives [e, A].
     */
    public void pushHead(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel;
        e.next = sentinel.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    public boolean hasNoNodes() {
        return isLinkEmpty();
    }

    boolean addNodeTail(LinkedNode element) {
        addTail(element);
        return true;
    }

    public int baseHashCode() {
        return super.hashCode();
    }

    public static void linkAfterNode(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    public LinkedNode firstLinkedNode() {
        return advanceFrom((LinkedNode)null);
    }

    LinkedNode advanceCursorFrom(LinkedNode start) {
        LinkedNode current = null == start ? sentinel.next : start;
        if (current == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = current.next;
            return current;
        }
    }

    public void pushHeadNode(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel;
        e.next = sentinel.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    LinkedNode advanceNodeFrom(LinkedNode start) {
        LinkedNode current = null == start ? sentinel.next : start;
        if (current == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = current.next;
            return current;
        }
    }

    public boolean identityEqualsC(Object other) {
        return super.equals(other);
    }

    /**
     * The same step as nextNode. Both read and write cursor, so mixing them continues a single
     * walk.
     */
    public LinkedNode nextCursorNode() {
        LinkedNode result = cursor;
        if (result == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = result.next;
            return result;
        }
    }

    public LinkedNode takeNextNode() {
        LinkedNode result = cursor;
        if (result == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = result.next;
            return result;
        }
    }

    public void discardAllOther() {
        unlinkAll();
    }

    public void discardAllAlt() {
        unlinkAll();
    }

    /**
     * Throws RuntimeException for any argument, as do contains, remove and every bulk operation on
     * this class.
     */
    public boolean rejectContains(Object o) {
        throw new RuntimeException();
    }

    public boolean rejectContainsAll(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRetainAllAlt(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectAddAllAlt(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRetainBulk(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRemoveObject(Object o) {
        throw new RuntimeException();
    }

    public boolean rejectRemoveElement(Object o) {
        throw new RuntimeException();
    }

    /**
     * toArrayAlt, toArrayBulk, toArrayOther and toArrayFinal all delegate to copyNodes.
     */
    public Object[] toArrayAlt() {
        return copyNodes();
    }

    public Object[] toArrayBulk() {
        return copyNodes();
    }

    public Object[] toArrayOther() {
        return copyNodes();
    }

    public Object[] toArrayFinal() {
        return copyNodes();
    }

    /**
     * Writes nodes from index 0 without checking the array size. An array shorter than the list
     * throws ArrayIndexOutOfBoundsException partway through, after the earlier slots are already
     * written.
     */
    public Object[] fillArray(Object[] array) {
        int index = 0;
        for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
            array[index++] = node;
        }
        return array;
    }

    public static void insertNodeBeforeB(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * Makes two passes: one to count the nodes and size the array, one to fill it in head-to-tail
     * order.
     */
    LinkedNode[] copyNodes() {
        LinkedNode[] nodes = new LinkedNode[countNodes()];
        int index = 0;
        for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
            nodes[index++] = node;
        }
        return nodes;
    }

    LinkedNode[] nodeArray() {
        LinkedNode[] nodes = new LinkedNode[countNodes()];
        int index = 0;
        for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
            nodes[index++] = node;
        }
        return nodes;
    }

    public boolean rejectContainsAll2(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public boolean containsAll(Collection collection) {
        throw new RuntimeException();
    }

    int countLinked() {
        int count = 0;
        for (LinkedNode curr = sentinel.next; curr != sentinel; curr = curr.next) {
            ++count;
        }
        return count;
    }

    int countEntries() {
        int count = 0;
        for (LinkedNode curr = sentinel.next; curr != sentinel; curr = curr.next) {
            ++count;
        }
        return count;
    }

    int countElements() {
        int count = 0;
        for (LinkedNode curr = sentinel.next; curr != sentinel; curr = curr.next) {
            ++count;
        }
        return count;
    }

    int countAll() {
        int count = 0;
        for (LinkedNode curr = sentinel.next; curr != sentinel; curr = curr.next) {
            ++count;
        }
        return count;
    }

    /**
     * An empty check in constant time, unlike size() == 0, which walks the ring.
     */
    public boolean isSentinelOnly() {
        return sentinel.next == sentinel;
    }

    public boolean isDrained() {
        return sentinel.next == sentinel;
    }

    public boolean rejectRemoveAllBulk(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRetainAll(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRemoveAllCalls(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectRemoveAllAlt(Collection collection) {
        throw new RuntimeException();
    }

    public boolean rejectAddAllBulkAlt(Collection collection) {
        throw new RuntimeException();
    }

    public static void insertNodeBeforeC(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = anchor;
        e.next = anchor.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    /**
     * Each call builds a fresh NodeDequeIterator over this deque.
     */
    public Iterator nodeIterator() {
        return new NodeDequeIterator(this);
    }

    public Iterator nodeIteratorAlt() {
        return new NodeDequeIterator(this);
    }

    public int sizeOfList() {
        return countNodes();
    }

    public int sizeAlt() {
        return countNodes();
    }

    public boolean isLinkEmptyAlt() {
        return sentinel.next == sentinel;
    }

    public void pushTailNode(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel.previous;
        e.next = sentinel;
        e.previous.next = e;
        e.next.previous = e;
    }

    public boolean isEmptyChecked() {
        return isLinkEmpty();
    }

    public Iterator nodeIteratorOther() {
        return new NodeDequeIterator(this);
    }

    public int sizeCount() {
        return countNodes();
    }

    public LinkedNode firstNodeAlt() {
        return advanceFrom((LinkedNode)null);
    }

    public LinkedNode firstNodeFrom() {
        return advanceFrom((LinkedNode)null);
    }

    /**
     * Another copy of the nextNode step; despite its name it does not unlink the node it returns.
     */
    public LinkedNode pollCursor() {
        LinkedNode result = cursor;
        if (result == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = result.next;
            return result;
        }
    }

    public void pushHeadAlt(LinkedNode e) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        e.previous = sentinel;
        e.next = sentinel.next;
        e.previous.next = e;
        e.next.previous = e;
    }

    public void clearNodes() {
        unlinkAll();
    }

    /**
     * The same drain loop as unlinkAll.
     */
    public void emptyAll() {
        while(true) {
            LinkedNode head = sentinel.next;
            if (head == sentinel) {
                return;
            }

            head.unlinkWithHook();
        }
    }

    /**
     * Unlinks and returns the head, or null when the list is empty.
     */
    public LinkedNode removeFirst() {
        LinkedNode head = sentinel.next;
        if (head == sentinel) {
            return null;
        }
        head.unlinkWithHook();
        return head;
    }

    /**
     * Links e directly before anchor, which must be linked (the sentinel makes e the tail).
     */
    public static void insertBefore(LinkedNode e, LinkedNode anchor) {
        if (e.previous != null) {
            e.unlinkWithHook();
        }

        // Unlike insertNodeBefore, this takes anchor.previous, so e lands in front of anchor:
        // insertBefore(C, B) on [A, B] gives [A, C, B].
        e.previous = anchor.previous;
        e.next = anchor;
        e.previous.next = e;
        e.next.previous = e;
    }

    public boolean addElement(Object object) {
        LinkedNode node = (LinkedNode) object;
        return addNodeLast(node);
    }

    @Override
    public RSNode getCurrent() {
        // Returns the sentinel itself, not cursor and not a data node.
        return sentinel;
    }

    /**
     * Starts a walk from the tail towards the head, which previous() continues. Returns null when
     * the list is empty.
     */
    public LinkedNode last() {
        // The backward walk reuses cursor, so calling last() abandons any forward walk in
        // progress.
        LinkedNode node = sentinel.previous;
        if (node == sentinel) {
            cursor = null;
            return null;
        }

        cursor = node.previous;
        return node;
    }

    /**
     * Continues the walk that last() began; null once the head has passed.
     */
    public LinkedNode previous() {
        // As with nextNode, cursor must hold a node from a walk that has not yet ended.
        LinkedNode node = cursor;
        if (node == sentinel) {
            cursor = null;
            return null;
        }

        cursor = node.previous;
        return node;
    }
}
