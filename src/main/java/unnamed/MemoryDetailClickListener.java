/*
 * Dispatches clicks on a MemoryDetailActivity by action. Action 0 closes the screen, 1 opens an
 * option sheet, 2 toggles a like, 3 toggles a favorite, and 4 records a share and hands share text
 * to ShareHelper. Any other value scrolls to the comments. Like and favorite both require login
 * and share the activity's loading flag, so while either request is in flight, further like or
 * favorite clicks are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MemoryDetailClickListener implements View.OnClickListener {
    public final byte action;
    public final MemoryDetailActivity activity;

    public MemoryDetailClickListener(MemoryDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        MemoryDetailActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Nothing happens until the memory has loaded.
                Memory memory = activity.memory;
                boolean b = memory != null;
                if (b) {
                    ArrayList items = new ArrayList();
                    // The options depend on ownership and memory state. A non-owner sees only
                    // report. An owner of a memory that is not hidden and where canOnline is false
                    // sees edit, report, take down and delete. An owner of a hidden memory where
                    // canOnline is true sees report, restore and delete.
                    boolean owner = activity.owner;
                    if (owner) {
                        Memory memCheck2 = activity.memory;
                        boolean hidden = memCheck2.hidden();
                        if (!hidden) {
                            items.add("编辑这条内容");
                        }
                    }
                    items.add("举报这条内容");
                    boolean owner2 = activity.owner;
                    if (owner2) {
                        Memory memCheck3 = activity.memory;
                        boolean canOnline = memCheck3.canOnline();
                        if (canOnline) {
                            items.add("恢复上架");
                        } else {
                            Memory memCheck4 = activity.memory;
                            boolean hidden2 = memCheck4.hidden();
                            if (!hidden2) {
                                items.add("下架这条内容");
                            }
                        }
                    }
                    boolean ownerAgain = activity.owner;
                    if (ownerAgain) {
                        items.add("删除这条内容");
                    }
                    // The listener receives the same list that the sheet displays.
                    MultiActionListener2 listener = new MultiActionListener2(activity, items, (byte) 26);
                    AppUpdateHelper.showOptionSheet(activity, "操作", null, items, -1, false, true, listener);
                    return;
                }
                return;
            case 2:
                // A logged-out user is sent to the login screen and nothing else happens.
                boolean logged = SessionManager.getInstance(activity).isLoggedIn();
                if (!logged) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(loginIntent);
                    return;
                }
                Memory memCheck5 = activity.memory;
                if (memCheck5 != null) {
                    boolean loading = activity.loading;
                    // loading is set before the request and this method never clears it, so
                    // further taps are dropped until it is reset elsewhere.
                    if (!loading) {
                        activity.loading = true;
                        boolean wasLiked = activity.liked;
                        ApiClient client = ApiClientFactory.create(activity);
                        // A liked memory sends DELETE memories/{id}/like to unlike it, otherwise
                        // POST likes it. Neither request has a body.
                        String method = wasLiked ? "DELETE" : "POST";
                        StringBuilder sb = new StringBuilder("memories/");
                        long memId = activity.memoryId;
                        String suffix = "/like";
                        String pathLike = ViewUtils.appendLongAndString(sb, memId, suffix);
                        JsonResponseParser parser = new JsonResponseParser((byte) 0);
                        MemoryDetailCallback cb = new MemoryDetailCallback(activity, (byte) 1);
                        ((HttpClient) client).request(method, pathLike, null, parser, cb);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                boolean logged2 = SessionManager.getInstance(activity).isLoggedIn();
                if (!logged2) {
                    Intent loginIntent2 = new Intent(activity, LoginActivity.class);
                    activity.startActivity(loginIntent2);
                    return;
                }
                Memory memCheck6 = activity.memory;
                if (memCheck6 != null) {
                    boolean loading2 = activity.loading;
                    if (!loading2) {
                        activity.loading = true;
                        boolean wasFavorited = activity.favorited;
                        // The callback is given the favorite state that the request aims for.
                        boolean newFavState = !wasFavorited;
                        MemoryActionCallback actionCb = new MemoryActionCallback(activity, newFavState, (byte) 0);
                        // Adding a favorite POSTs a JSON body holding target_type and target_id.
                        // Removing one sends DELETE with the same pair in the query string, e.g.
                        // favorites?target_type=memory&target_id=42, and no body.
                        if (!wasFavorited) {
                            ApiClient api = ApiClientFactory.create(activity);
                            Object[] pairs = {"target_type", "memory", "target_id", activity.memoryId};
                            JSONObject favBody = JsonUtils.of(pairs);
                            JsonResponseParser favParser = new JsonResponseParser((byte) 2);
                            ((HttpClient) api).request("POST", "favorites", favBody, favParser, actionCb);
                        } else {
                            ApiClient api2 = ApiClientFactory.create(activity);
                            String qPath = "favorites?target_type=memory&target_id=" + activity.memoryId;
                            JsonResponseParser delParser = new JsonResponseParser((byte) 3);
                            ((HttpClient) api2).request("DELETE", qPath, null, delParser, actionCb);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                Memory memCheck7 = activity.memory;
                if (memCheck7 != null) {
                    // The share is recorded on the server before the text is built, with no login
                    // check, whether or not the user completes the share.
                    ApiClient client2 = ApiClientFactory.create(activity);
                    Object[] shareParams = {"target_type", "memory", "target_id", activity.memoryId};
                    JSONObject shareBody = JsonUtils.of(shareParams);
                    JsonResponseParser shareParser = new JsonResponseParser((byte) 1);
                    MemoryDetailCallback shareCb = new MemoryDetailCallback(activity, (byte) 2);
                    ((HttpClient) client2).request("POST", "shares", shareBody, shareParser, shareCb);
                    StringBuilder shareText = new StringBuilder();
                    String title = activity.memory.briefTitle();
                    shareText.append(title);
                    String content = activity.memory.content;
                    // Empty content adds neither the newline nor a snippet, so the text holds only
                    // the title and the closing line.
                    boolean hasContent = !content.isEmpty();
                    if (hasContent) {
                        String contentRef = activity.memory.content;
                        int len = contentRef.length();
                        String contentSnippet;
                        // Share text keeps at most 60 characters of the content
                        if (len > 60) {
                            String full = activity.memory.content;
                            String truncated = full.substring(0, 60);
                            String ellipsis = "…";
                            contentSnippet = truncated.concat(ellipsis);
                        } else {
                            contentSnippet = activity.memory.content;
                        }
                        shareText.append("\n");
                        shareText.append(contentSnippet);
                    }
                    // The same fixed closing line ends every share text.
                    String shareMsg = shareText.append("\n—— 来自东明圈子「东明往事」").toString();
                    ShareHelper.shareText(activity, shareMsg);
                    return;
                }
                return;
            default:
                // Scrolls to the comments and focuses the comment input.
                View cSec = activity.findViewById(R.id.comments_block);
                if (cSec != null) {
                    View sView = activity.scrollView;
                    if (sView != null) {
                        View sv = activity.scrollView;
                        CallbackTask scrollTask = new CallbackTask(activity, cSec, (byte) 26);
                        sv.post(scrollTask);
                        View input = cSec.findViewById(R.id.input_comment);
                        if (input != null) {
                            FocusInputRunnable ric = new FocusInputRunnable(input, (byte) 1);
                            // Focusing is delayed 320 ms so it follows the scroll task posted just
                            // above. Both steps are skipped if the comments block or the scroll
                            // view is missing.
                            long delay = 320L;
                            input.postDelayed(ric, delay);
                        }
                    }
                }
        }
    }
}
