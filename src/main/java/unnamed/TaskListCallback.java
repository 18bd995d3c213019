/*
 * Handles task screen responses: mode 0 receives the task list, and any other mode receives the
 * points earned by claiming a task. Both modes show errors as toasts and skip all work once the
 * activity is no longer alive. A claim adds the earned amount to the stored points, refreshes the
 * points label, then requests the list again with a mode 0 callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.ui.TasksActivity;

import java.util.ArrayList;
import java.util.List;

public final class TaskListCallback implements ResponseCallback {
  public final byte mode;

  public final TasksActivity activity;

  public TaskListCallback(TasksActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onError(String message) {
    TasksActivity activity = this.activity;
    switch (mode) {
      case 0: {
        if (activity.isAlive()) {
          ToastUtil.showToast(activity, message);
        }
        return;
      }
      default: {
        if (activity.isAlive()) {
          ToastUtil.showToast(activity, message);
        }
        return;
      }
    }
  }

  @Override
  public final void onFailure(String message, ApiException exception) {
    switch (mode) {
      case 0:
        onError(message);
        return;
      default:
        onError(message);
        return;
    }
  }

  @Override
  public final void onSuccess(Object result) {
    TasksActivity activity = this.activity;
    switch (mode) {
      case 0: {
        List list = (List) result;
        if (activity.isAlive()) {
          OrderListAdapter adapter = activity.adapter;
          // The adapter's list is cleared and refilled in place, so a null result leaves it empty.
          ArrayList arrayList = (ArrayList) adapter.items;
          arrayList.clear();
          if (list != null) {
            arrayList.addAll(list);
          }
          adapter.notifyDataSetChanged();
          // The empty view shows only when no items remain.
          activity.emptyView.setVisibility(true ^ activity.adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return;
      }
      default: {
        Integer earned = (Integer) result;
        if (activity.isAlive()) {
          ToastUtil.showToast(activity, "领取成功，+" + earned + " 积分");
          SessionManager instance = SessionManager.getInstance(activity);
          int points = SessionManager.getInstance(activity).getPoints();
          // Earning 10 with 50 stored writes 60 to the points preference.
          int newPoints = earned + points;
          instance.prefs.edit().putInt("points", newPoints).apply();
          TextView pointsView = activity.pointsView;
          StringBuilder sb = new StringBuilder();
          sb.append("积分 ");
          sb.append(SessionManager.getInstance(activity).getPoints());
          pointsView.setText(sb.toString());
          // Reload the task list after claiming
          ApiClient apiClient = ApiClientFactory.getApiClient(activity);
          TaskListCallback callback = new TaskListCallback(activity, (byte) 0);
          ((HttpClient) apiClient).request("GET", "tasks", null, new ListResponseCallback((byte) 24), callback);
        }
        return;
      }
    }
  }
}
