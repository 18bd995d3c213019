/*
 * Handles the responses to three requests made by BoardAboutActivity, chosen by kind: 0 loads the
 * board, 1 answers whether the user is a member, and any other value answers an application
 * submission. Results change the page only while the activity is alive. Each path that sets
 * applicationPending redraws the stored board so the page shows the new state. onError and
 * onFailure forward to each other for some kinds, but each forward lands on a branch that does not
 * forward back, so no loop arises.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardAboutActivity;

import org.json.JSONObject;

public final class BoardAboutCallback implements ResponseCallback {

  public final byte kind;
  public final BoardAboutActivity activity;

  public BoardAboutCallback(BoardAboutActivity activity, byte kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object data) {
    byte kind = this.kind;
    BoardAboutActivity activity = this.activity;
    switch (kind) {
      case 0: {
        Board board = (Board) data;
        int defaultValue = BoardAboutActivity.DEFAULT_VALUE;
        if (activity.isAlive()) {
          activity.showBoard(board);
        }
        break;
      }
      case 1: {
        Boolean isMember = (Boolean) data;
        int defaultValue = BoardAboutActivity.DEFAULT_VALUE;
        if (activity.isAlive()) {
          if (isMember != null && isMember) {
            // The flag is checked first so that a repeated true answer does not redraw the board a
            // second time.
            if (!activity.applicationPending) {
              activity.applicationPending = true;
              if (activity.board != null) {
                activity.showBoard(activity.board);
              }
            }
          }
        }
        break;
      }
      default: {
        JSONObject result = (JSONObject) data;
        // busy is cleared before the alive check, so it is reset even when the activity is
        // finishing.
        activity.busy = false;
        if (activity.isAlive()) {
          activity.applicationPending = true;
          if (activity.board != null) {
            activity.showBoard(activity.board);
          }
          TipBar.showTip(activity, "\u7533\u8bf7\u5df2\u63d0\u4ea4\uff0c\u7b49\u5f85\u7ba1\u7406\u5458\u5ba1\u6838");
        }
        break;
      }
    }
  }

  private void ignoreError(String message) {}

  private void ignoreFailure(String message, ApiException cause) {}

  @Override
  public void onError(String message) {
    switch (kind) {
      case 0: {
        int defaultValue = BoardAboutActivity.DEFAULT_VALUE;
        BoardAboutActivity activity = this.activity;
        // Kind 0 has no board to show, so a centred text view with the message and 60 dp of top
        // padding is appended to cardBox instead.
        if (activity.isAlive()) {
          TextView errorView = new TextView(activity);
          errorView.setText("加载失败\n" + message);
          errorView.setTextColor(
              ResourceUtils.getColor(activity, R.color.text_secondary));
          errorView.setTextSize(14);
          errorView.setGravity(Gravity.CENTER);
          errorView.setPadding(0, activity.dpToPx(60), 0, 0);
          activity.cardBox.addView(errorView);
        }
        return;
      }
      case 1:
        break;
      default:
        // Other kinds reuse the failure path with a null cause, so the 409 check there never
        // matches.
        onFailure(message, null);
        break;
    }
  }

  @Override
  public void onFailure(String message, ApiException cause) {
    switch (kind) {
      case 0: {
        // Kind 0 treats failures like errors; the kind 0 branch of onError returns without calling
        // back here.
        onError(message);
        return;
      }
      case 1: {
        break;
      }
      default: {
        BoardAboutActivity activity = this.activity;
        activity.busy = false;
        boolean alive = activity.isAlive();
        if (alive) {
          // A cause code of 409 is handled like an accepted submission: the application is marked
          // pending and the board redrawn before the message tip is shown.
          if (cause != null && cause.code == 409) {
            activity.applicationPending = true;
            if (activity.board != null) {
              activity.showBoard(activity.board);
            }
          }
          TipBar.showTip(activity, message);
        }
        break;
      }
    }
  }
}
