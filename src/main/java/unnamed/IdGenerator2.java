/*
 * Produces a sequence of string ids. The first generateNewId2 call yields the start value, each
 * later call adds step, and the id is that number with an optional "prefix/" in front.
 * Integer.MIN_VALUE marks both "nothing generated yet" for currentId and "no prefix" in the
 * constructor.
 */
package unnamed;

public final class IdGenerator2 {
    public int currentId;
    public String id;
    public final int initialId;
    public final String prefix;
    public final short step;

    public IdGenerator2(int start, int step) {
        this(Integer.MIN_VALUE, start, step);
    }

    public IdGenerator2(int prefix, int start, int step) {
        this.prefix = prefix != Integer.MIN_VALUE ? prefix + "/" : "";
        this.initialId = start;
        this.step = (short) step;
        this.currentId = Integer.MIN_VALUE;
        this.id = "";
    }

    public final void generateNewId2() {
        // For example, prefix 3, start 1 and step 2 give "3/1" and then "3/3".
        this.currentId = this.currentId == Integer.MIN_VALUE ? this.initialId : this.currentId + this.step;
        this.id = this.prefix + this.currentId;
    }

    public final void ensureGenerated() {
        if (this.currentId == Integer.MIN_VALUE) {
            ResponseConverter.throwIllegalState("generateNewId() must be called before retrieving ids.");
        }
    }
}
