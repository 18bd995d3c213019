/*
 * Runs one action on a single memory for the memory list screen, with the action byte fixed at
 * construction.
 */
package unnamed;

import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.ui.MemoryListActivity;

/**
 * Action 0 deletes the memory on the server. Any other action takes the memory offline.
 */
public final class MemoryActionTask implements DeleteAction {
    public final Memory memory;
    public final MemoryListActivity activity;
    public final byte action;

    public MemoryActionTask(MemoryListActivity memoryListActivity, Memory memory, byte b) {
        this.action = b;
        this.activity = memoryListActivity;
        this.memory = memory;
    }

    @Override
    public final void run() {
        byte b = this.action;
        Memory memory = this.memory;
        MemoryListActivity memoryListActivity = this.activity;
        switch (b) {
            case 0:
                ApiClient apiClient = ApiClientFactory.getClient(memoryListActivity);
                // The request path is built from the memory id, so id 42 becomes "memories/42",
                // and it is sent as a DELETE with a null body.
                String path = "memories/" + memory.id;
                ResponseParser parser = new ResponseParser((byte) 9);
                TypedCallback2 callback = new TypedCallback2((byte) 24, memory, memoryListActivity, false);
                ((HttpApiClient) apiClient).request("DELETE", path, null, parser, callback);
                return;
            default:
                // Passes false to the activity's toggleOnline for this memory; this class builds
                // no request for this branch.
                memoryListActivity.toggleOnline(memory, false);
                return;
        }
    }
}
