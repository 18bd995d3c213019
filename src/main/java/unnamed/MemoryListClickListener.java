/*
 * One listener class serves several controls on a memory list screen, and the action byte chosen
 * at construction decides what a click does.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;

/**
 * 点击事件监听器类
 * 处理各种按钮点击事件
 */
public final class MemoryListClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen and 1 opens login or the mine list. 2 opens publishing, while 3, 4 and
     * any other value each pick a kind filter.
     */
    public final byte action;
    public final MemoryListActivity activity;

    /**
     * 构造函数
     *
     * @param activity 宿主Activity
     * @param action   点击动作类型
     */
    public MemoryListClickListener(MemoryListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * 点击事件处理
     *
     * @param v 点击的View
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // 未登录时跳转登录页，否则打开"我的"列表
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent = new Intent(activity, MemoryListActivity.class);
                    // Reopens the same activity with mine set to true; without a session the login
                    // screen opens instead.
                    intent.putExtra("mine", true);
                    activity.startActivity(intent);
                }
                return;
            case 2:
                activity.openPublish();
                return;
            case 3:
                activity.selectKind("");
                return;
            case 4:
                activity.selectKind("memory");
                return;
            // Any value outside 0 to 4 selects snapshot.
            default:
                activity.selectKind("snapshot");
        }
    }
}
