package unnamed;

import java.util.ArrayDeque;

/** Free output buffers of a cues decoder, taken back when a consumer releases one. */
public final class TaskPool {
    public final ArrayDeque tasks = new ArrayDeque();
}
