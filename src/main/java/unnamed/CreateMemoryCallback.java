/*
 * Handles responses from two requests on CreateMemoryActivity, chosen by type: 0 loads the
 * declaration text and any other value handles a submission. Errors for type 0 are dropped. For
 * other types, onFailure routes into onError, which resets the submit state and shows the message.
 * A successful submission shows a tip, sets the result and closes the screen. Each UI step first
 * checks that the activity is not finishing or destroyed.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreateMemoryActivity;

import org.json.JSONObject;

public final class CreateMemoryCallback implements ResponseCallback {
    public final byte type;
    public final CreateMemoryActivity activity;

    public CreateMemoryCallback(CreateMemoryActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    // type 0：加载声明文本；其他：提交结果

    private void reportError(String errorMessage) {
    }

    private void reportErrorWithCallback(String errorMessage, ApiException exception) {
    }

    @Override
    public void onError(String errorMessage) {
        switch (this.type) {
            case 0:
                break;
            default:
                // Views of an activity that is closing are not touched, so late network callbacks
                // after leaving the screen do nothing.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // Calls setSubmitState with the activity's current submit label and false, so
                    // the submit control can be used again after an error.
                    this.activity.setSubmitState(this.activity.getSubmitLabel(), false);
                    TipBar.showTip(activity, errorMessage);
                }
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, ApiException exception) {
        switch (this.type) {
            case 0:
                break;
            default:
                onError(errorMessage);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        byte b = this.type;
        CreateMemoryActivity activity = this.activity;
        switch (b) {
            case 0:
                JSONObject data = (JSONObject) result;
                if (!activity.isFinishing() && !activity.isDestroyed() && data != null) {
                    String lastShowDeclaration = JsonUtils.getString("text", data);
                    // The version is stored even when the text is empty and nothing is shown.
                    activity.declarationVersion = JsonUtils.getString("version", data);
                    if (!lastShowDeclaration.isEmpty() && activity.declarationText != null) {
                        String title = JsonUtils.getString("title", data);
                        // With title "Notice" and text "Be kind" the view shows "Notice\nBe kind".
                        // With an empty title only "Be kind" is shown.
                        String displayText = !title.isEmpty()
                            ? ViewUtils.concatThree(title, "\n", lastShowDeclaration)
                            : lastShowDeclaration;
                        activity.declarationText.setText(displayText);
                    }
                }
                return;
            default:
                JSONObject result2 = (JSONObject) result;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A positive editId selects "已保存", meaning an existing item was edited. Zero
                    // or a negative id selects "已上传".
                    String str = activity.editId > 0L ? "已保存" : "已上传";
                    TipBar.showTipInternal(activity, str, false);
                    // -1 is Activity.RESULT_OK, which tells the caller the save succeeded before
                    // the activity finishes.
                    activity.setResult(-1);
                    activity.finish();
                }
                return;
        }
    }
}
