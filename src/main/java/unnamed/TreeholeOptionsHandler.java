/*
 * Handles the option sheet on the treehole detail screen. Option 0 opens the editor with the
 * loaded treehole, option 1 opens a report dialog, and any other option asks for delete
 * confirmation. The confirm sheet gets a new handler for the same activity, and that handler's run
 * sends the DELETE request.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

import java.util.ArrayList;

public final class TreeholeOptionsHandler implements DeleteAction, ActionListener {
    public final TreeholeDetailActivity activity;

    public TreeholeOptionsHandler(TreeholeDetailActivity treeholeDetailActivity) {
        this.activity = treeholeDetailActivity;
    }

    @Override // unnamed.ActionListener
    public void onOptionSelected(int option) {
        TreeholeDetailActivity treeholeDetailActivity = this.activity;
        if (option != 0) {
            if (option == 1) {
                // Reporting needs a positive treeholeId; otherwise the option does nothing.
                if (treeholeDetailActivity.treeholeId > 0) {
                    DateFormatter.showReportDialog(treeholeDetailActivity, "treehole", treeholeDetailActivity.treeholeId, "举报这条树洞", null);
                    return;
                }
                return;
            }
            // On confirm, the sheet calls run on the handler passed here.
            AppUpdateHelper.showConfirmSheet(treeholeDetailActivity, "删除", "删除后不可恢复。只有自己发布的内容才能删除。", "删除", true, new TreeholeOptionsHandler(treeholeDetailActivity));
        } else if (treeholeDetailActivity.treehole == null || treeholeDetailActivity.treehole.id <= 0 || treeholeDetailActivity.treehole.content.isEmpty()) {
            // Editing waits until a treehole with a positive id and non-empty content has loaded.
            TipBar.show(treeholeDetailActivity, "内容还没加载完，稍等一下");
        } else {
            // The editor gets the id, the content and a copy of the image list as extras.
            Intent intent = new Intent(treeholeDetailActivity, CreateTreeholeActivity.class);
            intent.putExtra("edit_id", treeholeDetailActivity.treehole.id);
            intent.putExtra("edit_content", treeholeDetailActivity.treehole.content);
            intent.putStringArrayListExtra("edit_images", new ArrayList<>(treeholeDetailActivity.treehole.images));
            treeholeDetailActivity.startActivity(intent);
        }
    }

    /**
     * Sends DELETE to "treehole/" plus the id, such as "treehole/42" for id 42, with
     * TypedJsonCodec type 10 and TreeholeCallback type 3 handling the reply.
     */
    @Override // unnamed.DeleteAction
    public void run() {
        ((HttpApiClient) ApiClientFactory.from(this.activity)).request("DELETE", "treehole/" + this.activity.treeholeId, null, new TypedJsonCodec((byte) 10), new TreeholeCallback(this.activity, (byte) 3));
    }
}
