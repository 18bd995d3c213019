/*
 * Routes one click on the board "about" screen by the action byte fixed at construction. Action 0
 * closes the screen. Action 1 opens the moderation screen for the current board. Action 2 only
 * shows a tip. Every other value, including negative bytes, builds a three-field moderator
 * application form and passes it, with a validator holding the same fields, to a bottom input
 * sheet. Actions 1 and the form branch read activity.board and activity.boardId, so they do
 * nothing until the board has loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.ModerationActivity;

public final class BoardAboutClickListener implements View.OnClickListener {
  public final byte action;
  public final BoardAboutActivity activity;

  public BoardAboutClickListener(BoardAboutActivity activity, byte action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int TAG_NOTICE_ID = BoardAboutActivity.DEFAULT_VALUE;
    switch (action) {
      case 0:
        activity.finish();
        break;

      case 1:
        // A null board means the board is not loaded yet; the click is ignored, because its name
        // is needed for the extras.
        if (activity.board != null) {
          Intent intent = new Intent(activity, ModerationActivity.class);
          intent.putExtra("board_id", activity.boardId);
          intent.putExtra("board_name", activity.board.name);
          try {
            activity.startActivity(intent);
          } catch (Throwable t) {
            ErrorLogger.log(t);
            TipBar.showTip(activity, "打不开审核页，请更新到最新版本");
          }
        }
        break;

      case 2:
        TipBar.showTip(activity, "申请正在审核中，请耐心等待");
        break;

      default:
        if (activity.board != null) {
          // A user id of zero or below counts as not logged in, so the form is never built for
          // such a user.
          if (SessionManager.getInstance(activity).getUserId() <= 0) {
            TipBar.showTip(activity, "登录后才能申请版主");
            break;
          }

          EditText reasonInput = activity.createInputField("申请理由（10-500 字，会展示给管理员）", 4);
          EditText experienceInput = activity.createInputField("相关经历 / 优势（选填）", 2);
          EditText contactInput = activity.createInputField("联系方式（选填，如 QQ / 微信）", 1);
          LinearLayout formLayout = new LinearLayout(activity);
          formLayout.setOrientation(LinearLayout.VERTICAL);
          formLayout.addView(reasonInput);
          // The two optional fields share one params object with a 10dp top margin. The reason
          // field is added without it, so it sits at the top of the form.
          LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          fieldParams.topMargin = activity.dpToPx(10);
          formLayout.addView(experienceInput, fieldParams);
          formLayout.addView(contactInput, fieldParams);

          // The validator gets the same three EditText instances that are in the layout, so it
          // reads what the user typed when the sheet is submitted.
          AppUpdateHelper.showInputSheet(activity, "申请成为版主", formLayout, "提交申请", false, new ModeratorApplyValidator(activity, reasonInput, experienceInput, contactInput));
        }
        break;
    }
  }
}
