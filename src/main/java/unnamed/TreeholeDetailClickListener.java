/*
 * One click listener class serves several controls on the treehole detail screen; the mode byte
 * decides the action. Mode 0 closes the screen, 1 opens an options sheet, 2 sends a comment, and
 * any other value submits the current treehole.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

import java.util.ArrayList;

public final class TreeholeDetailClickListener implements View.OnClickListener {

  public final byte mode;
  public final TreeholeDetailActivity activity;

  public TreeholeDetailClickListener(TreeholeDetailActivity a, byte b) {
    mode = b;
    activity = a;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        activity.finish();
        break;
      case 1:
        ArrayList arr = new ArrayList<>();
        arr.add("编辑这条（仅本人发布的可改）");
        arr.add("举报这条内容");
        arr.add("删除这条（仅本人发布的可删）");
        AppUpdateHelper.showDangerOptionSheet(activity, "操作", null, arr, new TreeholeOptionsHandler(activity));
        break;
      case 2:
        activity.sendComment();
        break;
      default:
        // Nothing happens until the treehole has loaded; signed-out users are sent to login
        // instead.
        if (activity.treehole != null) {
          if (!SessionManager.getInstance(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
          } else {
            TreeholeSubmitter.submit(activity, activity.treehole, new TreeholeCallback(activity, (byte) 0));
          }
        }
        break;
    }
  }
}
