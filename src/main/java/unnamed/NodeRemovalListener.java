package unnamed;

/** Told when a node of a linked map is removed, so a cursor over the map can step off it. */
public abstract class NodeRemovalListener {
    public abstract void onNodeRemoved(LinkedEntry removed);
}
