/*
 * Tree node tagged with an int type id and a timestamp, holding leaf children and nested TreeNode
 * containers in two separate lists. findContainer and findLeaf each return the first child of the
 * given type in list order, or null, so when types repeat, later children are never found.
 * toString prints the type name followed by both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class TreeNode extends BaseItem {
    public final long timestamp;
    public final ArrayList leaves;
    public final ArrayList containers;

    public TreeNode(int typeId, long timestamp) {
        super(typeId);
        this.timestamp = timestamp;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    public final TreeNode findContainer(int typeId) {
        int size = this.containers.size();
        for (int i = 0; i < size; i++) {
            TreeNode treeNode = (TreeNode) this.containers.get(i);
            if (treeNode.typeId == typeId) {
                return treeNode;
            }
        }
        return null;
    }

    public final Leaf findLeaf(int typeId) {
        int size = this.leaves.size();
        for (int i = 0; i < size; i++) {
            Leaf leaf = (Leaf) this.leaves.get(i);
            if (leaf.typeId == typeId) {
                return leaf;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(BaseItem.typeName(this.typeId));
        sb.append(" leaves: ");
        // Arrays.toString prints each child through its own toString, so nested containers print
        // recursively.
        sb.append(Arrays.toString(this.leaves.toArray()));
        sb.append(" containers: ");
        sb.append(Arrays.toString(this.containers.toArray()));
        return sb.toString();
    }
}
