/*
 * Walks a doubly linked chain of LinkedEntry nodes from a start node to an end node, both
 * included, following before links when direction is 0 and after links otherwise. As a
 * NodeRemovalListener it is told when a node leaves the chain, and it moves its end and next
 * pointers so that iteration can go on. next holds the node the coming next() call returns, and
 * null means the walk is over.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends NodeRemovalListener implements Iterator {
    public final byte direction;
    public LinkedEntry end;
    public LinkedEntry next;

    public NodeIterator(LinkedEntry start, LinkedEntry end, byte direction) {
        super();
        this.direction = direction;
        this.end = end;
        this.next = start;
    }

    @Override // unnamed.NodeRemovalListener
    public final void onNodeRemoved(LinkedEntry removed) {
        LinkedEntry end = this.end;
        // When the removed node is both end and next, nothing is left to visit, so both fields are
        // cleared and the local end is nulled, which stops the checks below from firing.
        if (end == removed && removed == this.next) {
            this.end = null;
            this.next = null;
            end = null;
        }
        if (end == removed) {
            // The end moves against the iteration direction.
            switch (this.direction) {
                case 0:
                    end = end.after;
                    break;
                default:
                    end = end.before;
                    break;
            }
            this.end = end;
        }
        LinkedEntry next = this.next;
        if (next == removed) {
            // Skips past a removed next node by the same rule next() uses, stopping when that node
            // was the end or no end is left.
            this.next = next != end && end != null ? getNeighbor(next) : null;
        }
    }

    /**
     * Takes one step in the walk's direction: before for 0, after for any other value.
     */
    public final LinkedEntry getNeighbor(LinkedEntry node) {
        switch (this.direction) {
            case 0:
                return node.before;
            default:
                return node.after;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        LinkedEntry next = this.next;
        LinkedEntry end = this.end;
        // Returns the current node and moves on; once the end node itself is returned, next
        // becomes null. Example with direction 1 over A→B→C, from A to C: A, B and C come back in
        // turn, and then hasNext is false.
        this.next = next != end && end != null ? getNeighbor(next) : null;
        return next;
    }
}
