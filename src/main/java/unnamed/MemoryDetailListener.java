/*
 * Callbacks for MemoryDetailActivity, where the byte mode decides what run does. Mode 1 sends a
 * DELETE for the memory, and any other mode calls toggleOnline(false). A dialog or activity result
 * with result code -1 reloads the memory. A comment total is stored on the loaded memory and shown
 * on the comment label.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.widget.TextView;

import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.ui.MemoryDetailActivity;

public final class MemoryDetailListener implements DialogCallback, DeleteAction, CommentCountListener, ActivityResultCallback {
    public final MemoryDetailActivity activity;
    public final byte mode;

    public MemoryDetailListener(MemoryDetailActivity memoryDetailActivity, byte b) {
        this.mode = b;
        this.activity = memoryDetailActivity;
    }

    @Override // unnamed.DeleteAction
    public final void run() {
        byte b = this.mode;
        MemoryDetailActivity memoryDetailActivity = this.activity;
        switch (b) {
            case 1:
                // The loading flag keeps repeated runs from sending a second delete while one is
                // pending.
                if (memoryDetailActivity.loading) {
                    return;
                }
                // The request goes to "memories/" plus the id, for example memories/42. Its reply
                // is parsed by JsonResponseParser mode 5 and handled by MemoryDetailCallback mode
                // 3.
                memoryDetailActivity.loading = true;
                ((HttpClient) ApiClientFactory.getClient(memoryDetailActivity)).request("DELETE", "memories/" + memoryDetailActivity.memoryId, null, new JsonResponseParser((byte) 5), new MemoryDetailCallback(memoryDetailActivity, (byte) 3));
                return;
            default:
                memoryDetailActivity.toggleOnline(false);
                return;
        }
    }

    @Override // unnamed.DialogCallback
    public final void onResult(Object result) {
        ActivityResultWrapper activityResultWrapper = (ActivityResultWrapper) result;
        int i2 = activityResultWrapper.resultCode;
        // -1 is Activity.RESULT_OK; any other code, such as 0 for a cancel, leaves the screen
        // unchanged.
        if (i2 == -1) {
            this.activity.loadMemory();
        }
    }

    @Override // unnamed.CommentCountListener
    public final void updateCommentCount(int total) {
        MemoryDetailActivity memoryDetailActivity = this.activity;
        Memory memory2 = memoryDetailActivity.memory;
        if (memory2 != null) {
            memory2.commentCount = total;
        }
        TextView commentCountView = memoryDetailActivity.commentJumpView;
        if (commentCountView == null) {
            return;
        }
        // The count is read back from the memory, so with no memory loaded the label shows plain
        // "评论" even for a positive total. With a loaded memory, a total of 3 shows "评论 3".
        int i2 = memory2 == null ? 0 : memory2.commentCount;
        commentCountView.setText(i2 > 0 ? ViewUtils.concatInt("评论 ", i2) : "评论");
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
