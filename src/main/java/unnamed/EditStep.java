/*
 * Value object for one edit step, with opCode 1, 2, 4 or 8 printed as add, rm, up or mv. Equality
 * treats a move whose count and data differ by one as equal to the same move with the two swapped.
 */
package unnamed;

public final class EditStep {
    public int count;
    public int data;
    public byte opCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditStep)) {
            return false;
        }
        EditStep other = (EditStep) o;
        if (this.opCode != other.opCode) {
            return false;
        }
        // For example, a move with count 3 and data 4 also equals a move with count 4 and data 3.
        if (this.opCode == 8 && Math.abs(this.count - this.data) == 1 && this.count == other.data && this.data == other.count) {
            return true;
        }
        return this.count == other.count && this.data == other.data;
    }

    @Override
    public int hashCode() {
        // For such moves the smaller value goes first, so 4,3 hashes like 3,4 and stays consistent
        // with equals.
        boolean swap = this.opCode == 8 && Math.abs(this.count - this.data) == 1 && this.count > this.data;
        return (((this.opCode * 31) + (swap ? this.data : this.count)) * 31) + (swap ? this.count : this.data);
    }

    @Override
    public String toString() {
        return (Integer.toHexString(System.identityHashCode(this)) + "[") + (this.opCode != 1 ? this.opCode != 2 ? this.opCode != 4 ? this.opCode != 8 ? "??" : "mv" : "up" : "rm" : "add") + ",s:" + this.count + "c:" + this.data + ",p:null]";
    }
}
