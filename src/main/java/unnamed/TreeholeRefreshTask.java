package unnamed;

import com.galvoto.quanzi.ui.TreeholeListActivity;

/**
 * 树洞列表页投递的任务：mode 为 0 时从第一页重新加载。
 */
public final class TreeholeRefreshTask implements Runnable {

    public final TreeholeListActivity activity;
    public final byte mode;

    public TreeholeRefreshTask(TreeholeListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        byte mode = this.mode;
        TreeholeListActivity activity = this.activity;

        switch (mode) {
            case 0:
                // The page and the loading flag are reset before loading, so state matches page 1
                // when the request starts.
                activity.currentPage = 1;
                activity.loading = false;
                activity.loadPage(1, true);
                return;

            default:
                // Every mode other than 0 loads the next page.
                activity.loadPage(activity.currentPage + 1, false);
                return;
        }
    }
}
