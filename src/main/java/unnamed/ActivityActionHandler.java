/*
 * Sends one of several delete or post requests, or handles a block-list menu choice, with the
 * behaviour picked by the byte id given at construction. run() casts extra to the type its case
 * expects. It then sends a request through JsonUtils or an HttpClient, with a callback built from
 * the activity and targetId. onOptionSelected either opens a user profile or shows a confirm
 * sheet. That sheet's confirm action is a new handler with id 0, which sends the DELETE through
 * run().
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvoto.quanzi.ui.BlockListActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

public final class ActivityActionHandler implements DeleteAction, ActionListener {
    public final long targetId;
    public final Activity activity;
    public final Object extra;
    /**
     * Picks the branch in run(); extra must be of the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final byte id;

    public ActivityActionHandler(Activity activity, long targetId, Object extra, byte id) {
        this.id = id;
        this.activity = activity;
        this.targetId = targetId;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Ids 0, 1 and 3 have their own cases; every other id, 2 included, falls to the default
        // case, which deletes at the posts/ path built with targetId.
        switch (this.id) {
            case 0: {
                ActionRequest actionRequest = (ActionRequest) this.extra;
                Activity activity = this.activity;
                MultiActionListener2 listener = new MultiActionListener2(activity, actionRequest, (byte) 2);
                JsonUtils.sendRequest(activity, "DELETE", this.targetId, false, listener);
                return;
            }
            case 1: {
                UserProfilePostsCallback userProfilePostsCallback = (UserProfilePostsCallback) this.extra;
                Activity activity = this.activity;
                MultiActionListener2 listener = new MultiActionListener2(activity, userProfilePostsCallback, (byte) 3);
                JsonUtils.sendRequest(activity, "POST", this.targetId, true, listener);
                return;
            }
            case 3: {
                Runnable runnable = (Runnable) this.extra;
                ApiClient client = ApiClientFactory.create(this.activity);
                // The request path is built from the loudspeaker/ prefix and targetId.
                String path = ViewUtils.concatWithLong(this.targetId, "loudspeaker/");
                RequestDescriptor descriptor = new RequestDescriptor((byte) 5);
                TypedCallback2 callback = new TypedCallback2((byte) 18, this.activity, runnable, false);
                ((HttpClient) client).request("DELETE", path, null, descriptor, callback);
                return;
            }
            default: {
                PositionListener positionListener = (PositionListener) this.extra;
                ApiClient client = ApiClientFactory.create(this.activity);
                ShareLinkCallback callback = new ShareLinkCallback(this.targetId, positionListener, this.activity);
                ((HttpClient) client).request("DELETE", ViewUtils.concatWithLong(this.targetId, "posts/"), null, new ApiResponseHandler((byte) 2), callback);
                return;
            }
        }
    }

    @Override
    public final void onOptionSelected(int i) {
        // Requires the activity to be a BlockListActivity and extra a String display name; option
        // 0 opens the profile, 1 asks to unblock, and any other value does nothing.
        BlockListActivity blockListActivity = (BlockListActivity) this.activity;
        String displayName = (String) this.extra;
        long userId = this.targetId;
        if (i == 0) {
            Intent intent = new Intent(blockListActivity, UserProfileActivity.class);
            intent.putExtra("user_id", userId);
            blockListActivity.startActivity(intent);
        } else if (i == 1) {
            ActionRequest actionRequest = new ActionRequest(blockListActivity);
            // A userId of zero or below shows no sheet; an empty display name falls back to a
            // generic label in the sheet title.
            if (userId > 0) {
                AppUpdateHelper.showConfirmSheet(blockListActivity, ViewUtils.concatThree("取消拉黑 ", displayName.isEmpty() ? "该用户" : displayName, "？"), "取消后你们可以重新看到对方的内容，也可以关注和私信。", "取消拉黑", false, new ActivityActionHandler(blockListActivity, userId, actionRequest, (byte) 0));
            }
        }
    }
}
