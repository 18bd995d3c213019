/*
 * One click listener class serves the controls of the CreateRbActivity screen, and actionType
 * picks the branch. Values 0 to 4 map to exit, image picking, the types "red" and "black", and
 * loading the user's shops, and any other value validates and submits. The activity's busy flag
 * blocks image picking, the shop request and submit while it is set.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateRbActivity;

public final class RbActionListener implements View.OnClickListener {
    // Selects which control of the screen this listener serves
    public final byte actionType;
    public final CreateRbActivity activity;

    public RbActionListener(CreateRbActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte actionType = this.actionType;
        CreateRbActivity activity = this.activity;

        switch (actionType) {
            case 0:
                activity.confirmExit();
                break;
            case 1:
                if (!activity.busy) {
                    activity.pickImageLauncher.launch("image/*");
                }
                break;
            case 2:
                activity.setType("red");
                break;
            case 3:
                activity.setType("black");
                break;
            case 4:
                if (activity.busy) {
                    return;
                }
                // The GET on "shops/mine" sends no body, and its reply goes to a
                // ShopsResponseHandler bound to this activity.
                ApiClient apiClient = ApiClientFactory.get(activity);
                TypedConverter parser = new TypedConverter((byte) 0);
                ShopsResponseHandler handler = new ShopsResponseHandler(activity, (byte) 0);
                ((HttpClient) apiClient).request("GET", "shops/mine", null, parser, handler);
                break;
            default:
                if (activity.busy) {
                    return;
                }
                String merchant = ViewUtils.getTrimmedText(activity.merchantInput);
                String content = ViewUtils.getTrimmedText(activity.contentInput);
                // Checks stop at the first failure. The merchant name needs at least 2 trimmed
                // characters, content needs at least 5, and at least one image must be selected.
                // Only when all pass does uploading start from image index 0.
                if (merchant.length() < 2) {
                    TipBar.showTip(activity, "填一下商家名称");
                    activity.merchantInput.requestFocus();
                    break;
                } else if (content.length() < 5) {
                    TipBar.showTip(activity, "至少写 5 个字");
                    activity.contentInput.requestFocus();
                    break;
                } else if (activity.selectedImages.isEmpty()) {
                    TipBar.showTip(activity, "至少传一张照片");
                    break;
                } else {
                    activity.setSubmitState("准备中…", true);
                    activity.uploadNext(0);
                    break;
                }
        }
    }
}
