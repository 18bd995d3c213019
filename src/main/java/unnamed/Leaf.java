package unnamed;

/** A leaf box of an MP4 tree (media3's LeafAtom): its type and its payload bytes. */
public final class Leaf extends BaseItem {
    public final ByteBuffer2 data;

    public Leaf(int typeId, ByteBuffer2 data) {
        super(typeId);
        this.data = data;
    }

    @Override
    public String toString() {
        return BaseItem.typeName(this.typeId);
    }
}
