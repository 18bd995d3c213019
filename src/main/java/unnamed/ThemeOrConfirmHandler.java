/*
 * Handler whose target, flag and kind fields are shared by three unrelated roles. With kind 0,
 * onResult forwards a player timeline to a TimelineChangeListener, while applyTheme saves and
 * applies a light or dark theme for an activity. onOptionSelected handles option-sheet choices for
 * a favor post (kind 1) or a supply post (any other kind). Each role casts target to the type it
 * expects, so the constructor used must match the method called.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.SupplyDetailActivity;

import org.json.JSONObject;

public final class ThemeOrConfirmHandler implements ResultHandler, ActionListener {
    public final Object target;
    /**
     * It holds the enabled bit for kind 0, the dark choice in applyTheme, and a screen-specific
     * choice in onOptionSelected.
     */
    public final boolean flag;
    public final byte kind;

    /**
     * Kind 0 wraps a PlayerStateSnapshot. Any nonzero enabled value sets flag, which onResult
     * passes on as 1 or 0.
     */
    public ThemeOrConfirmHandler(PlayerStateSnapshot info, int enabled) {
        this.kind = 0;
        this.target = info;
        this.flag = enabled != 0;
    }

    /**
     * Used for the activity-based roles; b becomes kind, so 1 selects the favor branch and any
     * other value the supply branch.
     */
    public ThemeOrConfirmHandler(Activity activity, boolean dark, byte b) {
        this.kind = b;
        this.target = activity;
        this.flag = dark;
    }

    @Override
    public void onResult(Object result) {
        // This cast only succeeds for the kind-0 constructor; an activity target fails here.
        PlayerStateSnapshot info = (PlayerStateSnapshot) target;
        TimelineChangeListener listener = (TimelineChangeListener) result;
        listener.onTimelineChanged(info.timeline, flag ? 1 : 0);
    }

    public void applyTheme(Bitmap bitmap) {
        Activity activity = (Activity) target;
        boolean flag = this.flag;
        // The custom-theme flag is cleared and the bitmap is stored in shared static state before
        // night mode is applied.
        ResourceUtils.useCustomTheme = false;
        ResourceUtils.themeBitmap = bitmap;
        // Persisting dark_mode can fail without stopping the theme from being applied for this
        // session.
        try {
            activity.getApplicationContext()
                    .getSharedPreferences("theme", 0)
                    .edit().putBoolean("dark_mode", flag).apply();
        } catch (Throwable e) {
        }
        // Passes 2 for dark and 1 for light.
        ResourceUtils.applyNightMode(flag ? 2 : 1);

        try {
            // Recreation is posted 32 ms later on the decor view rather than run immediately, and
            // any failure to post is ignored.
            activity.getWindow().getDecorView().postDelayed(
                    new RecreateTask(activity, (byte) 1), 32L);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onOptionSelected(int index) {
        byte kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 1: {
                FavorDetailActivity activity = (FavorDetailActivity) target;
                // Option 0 sets the status, "open" when flag is true and "done" when it is false;
                // replying blocks a second request and is not cleared here.
                if (index == 0) {
                    String status = flag ? "open" : "done";
                    if (activity.replying) return;
                    activity.replying = true;
                    ApiClient apiClient = ApiClientFactory.forContext(activity);
                    String path = "favors/posts/" + activity.favorId + "/status";
                    JSONObject body = JsonUtils.objectOf("status", status);
                    ModelParserDispatch parser = new ModelParserDispatch((byte) 8);
                    TypedCallback2 cb = new TypedCallback2(activity, status, (byte) 4);
                    ((HttpClient) apiClient).request("PUT", path, body, parser, cb);
                } else {
                    // Any other option asks for confirmation before sending DELETE for the favor
                    // post.
                    AppUpdateHelper.showConfirmSheet(
                            activity, "删除这条求助？", "删除后不可恢复。", "删除",
                            true, () -> ((HttpClient) ApiClientFactory.forContext(activity)).request("DELETE",
                                    "favors/posts/" + activity.favorId, null, new ResponseConverter((byte) 2), new FavorDeleteCallback(activity)));
                }
                return;
            }
            default: {
                SupplyDetailActivity activity = (SupplyDetailActivity) target;
                // Option 0 edits only when flag is set; otherwise, including option 0 with flag
                // false, the close confirmation is shown.
                if (flag && index == 0) {
                    long id = activity.supplyId;
                    // A supply id of 0 or less does nothing.
                    if (id > 0L) {
                        Intent intent = new Intent(activity, CreateSupplyActivity.class);
                        intent.putExtra("supply_id", id);
                        activity.startActivity(intent);
                    }
                } else {
                    AppUpdateHelper.showConfirmSheet(
                            activity, "关闭这条信息？",
                            "关闭后其他人看不到它，你仍能在「我的供需」里看到记录。",
                            "关闭", true, new SupplyDetailCallback(activity));
                }
                return;
            }
        }
    }
}
