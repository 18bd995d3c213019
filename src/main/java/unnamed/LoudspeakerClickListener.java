/*
 * Routes clicks for voice posts: the detail page, playable items in a multi-type list, and rows of
 * the user's own list. onClick picks a path from the constructor used: listAdapter is checked
 * first, then itemForm, then the kind switch on the detail activity. The menu, like, favourite and
 * share actions do nothing while the activity has no loudspeaker loaded. The menu, like and
 * favourite actions also need a logged-in session and otherwise open LoginActivity. Network
 * actions go through HttpClient, with a parser and a callback picked per action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LoudspeakerClickListener implements View.OnClickListener {
    /**
     * What a kind means depends on the constructor used.
     */
    public final byte kind;
    public final LoudspeakerDetailActivity activity;
    public final MultiTypeAdapter adapter;
    public final Loudspeaker loudspeaker;
    public final LoudspeakerViewHolder holder;
    // True only for the constructor that takes an adapter item; onClick then plays that item.
    public final boolean itemForm;
    // Set only by the own-voices list constructor.
    public OrderListAdapter listAdapter;

    /**
     * Detail-page form. Kind 0 finishes, 1 opens the menu, 2 and 3 toggle playback, 4 likes, 5
     * toggles favourite, 6 shares, and any other value scrolls to the comments.
     */
    public LoudspeakerClickListener(LoudspeakerDetailActivity loudspeakerDetailActivity, byte b) {
        this.kind = b;
        this.activity = loudspeakerDetailActivity;
        this.adapter = null;
        this.loudspeaker = null;
        this.holder = null;
        this.itemForm = false;
    }

    /**
     * Adapter-item form; the adapter, item and holder are kept for onItemClick.
     */
    public LoudspeakerClickListener(MultiTypeAdapter multiTypeAdapter, Loudspeaker loudspeaker, LoudspeakerViewHolder loudspeakerViewHolder, byte kind) {
        this.kind = kind;
        this.adapter = multiTypeAdapter;
        this.loudspeaker = loudspeaker;
        this.holder = loudspeakerViewHolder;
        this.activity = null;
        this.itemForm = true;
    }

    /** Row of the own-voices list: kind 0 opens it, 1 offers deletion, 2 and 3 open it too. */
    public LoudspeakerClickListener(OrderListAdapter orderListAdapter, Loudspeaker loudspeaker, byte kind) {
        this.kind = kind;
        this.listAdapter = orderListAdapter;
        this.loudspeaker = loudspeaker;
        this.adapter = null;
        this.holder = null;
        this.activity = null;
        this.itemForm = false;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // listAdapter is checked before itemForm, since only the own-list constructor sets it.
        if (this.listAdapter != null) {
            onMineItemClick();
            return;
        }
        if (this.itemForm) {
            onItemClick();
            return;
        }
        switch (this.kind) {
            case 0:
                int stateOnBack = LoudspeakerDetailActivity.initialState;
                this.activity.finish();
                break;
            case 1:
                int stateOnMenu = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity menuHost = this.activity;
                if (menuHost.loudspeaker != null) {
                    if (!SessionManager.getInstance(menuHost).isLoggedIn()) {
                        menuHost.startActivity(new Intent(menuHost, (Class<?>) LoginActivity.class));
                    } else {
                        ArrayList options = new ArrayList();
                        options.add("举报");
                        // Report is always offered; delete is added only when the current
                        // loudspeaker is marked as authored by the user.
                        if (menuHost.loudspeaker.author) {
                            options.add("删除");
                        }
                        AppUpdateHelper.showOptionSheet(menuHost, "这条语音", options, new LoudspeakerMenuAction(menuHost));
                    }
                }
                break;
            case 2:
                int stateOnPlay = LoudspeakerDetailActivity.initialState;
                this.activity.togglePlayback();
                break;
            case 3:
                int stateOnPlayButton = LoudspeakerDetailActivity.initialState;
                this.activity.togglePlayback();
                break;
            case 4:
                int stateOnLike = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity likeHost = this.activity;
                if (likeHost.loudspeaker != null) {
                    if (SessionManager.getInstance(likeHost).isLoggedIn()) {
                        JSONObject likeBody = new JSONObject();
                        // A failure while filling the body is swallowed, and the request is still
                        // sent with whatever fields were set.
                        try {
                            likeBody.put("target_type", "loudspeaker");
                            likeBody.put("target_id", likeHost.loudspeaker.id);
                        } catch (Exception ignored) {
                        }
                        ((HttpClient) ApiClientFactory.get(likeHost)).request("POST", "likes/toggle", likeBody, new ResponseParser((byte) 27), new LoudspeakerDetailCallback(likeHost, (byte) 1));
                    } else {
                        likeHost.startActivity(new Intent(likeHost, (Class<?>) LoginActivity.class));
                    }
                }
                break;
            case 5:
                int stateOnFavorite = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity activity = this.activity;
                if (activity.loudspeaker != null) {
                    if (SessionManager.getInstance(activity).isLoggedIn()) {
                        boolean favorited = activity.loudspeaker.favorited;
                        // The callback receives the intended new state, !favorited, for either
                        // request.
                        TypedCallback toggleCallback = new TypedCallback(activity, !favorited, (byte) 10);
                        // Not favourited sends POST with a JSON body; favourited sends DELETE with
                        // the target in the query. For example, id 7 gives
                        // "favorites?target_type=loudspeaker&target_id=7".
                        if (!favorited) {
                            JSONObject favoriteBody = new JSONObject();
                            try {
                                favoriteBody.put("target_type", "loudspeaker");
                                favoriteBody.put("target_id", activity.loudspeaker.id);
                            } catch (Exception ignored) {
                            }
                            ((HttpClient) ApiClientFactory.get(activity)).request("POST", "favorites", favoriteBody, new ResponseParser((byte) 28), toggleCallback);
                        } else {
                            ((HttpClient) ApiClientFactory.get(activity)).request("DELETE", "favorites?target_type=loudspeaker&target_id=" + activity.loudspeaker.id, null, new ResponseParser((byte) 29), toggleCallback);
                        }
                    } else {
                        activity.startActivity(new Intent(activity, (Class<?>) LoginActivity.class));
                    }
                }
                break;
            case 6:
                int stateOnShare = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity shareHost = this.activity;
                if (shareHost.loudspeaker != null) {
                    // The share is recorded with a POST whose result is not awaited; the share
                    // text is then built and handed to ShareHelper whatever the response.
                    JSONObject shareBody = new JSONObject();
                    try {
                        shareBody.put("target_type", "loudspeaker");
                        shareBody.put("target_id", shareHost.loudspeaker.id);
                    } catch (Exception ignored) {
                    }
                    ((HttpClient) ApiClientFactory.get(shareHost)).request("POST", "shares", shareBody, new RequestDescriptor((byte) 0), new ListUtils((byte) 2));
                    StringBuilder sb = new StringBuilder();
                    sb.append(shareHost.loudspeaker.displayName());
                    sb.append("在青禾社区喊了一嗓子");
                    // The transcript is appended only when hasTranscript is true, so otherwise the
                    // text is just the name and the fixed phrase.
                    if (shareHost.loudspeaker.hasTranscript()) {
                        sb.append("：");
                        sb.append(shareHost.loudspeaker.transcript);
                    }
                    ShareHelper.shareText(shareHost, sb.toString());
                }
                break;
            default:
                int stateOnComment = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity commentHost = this.activity;
                View commentsBlock = commentHost.findViewById(R.id.comments_block);
                if (commentsBlock != null) {
                    View scrollView = commentHost.findViewById(R.id.scroll);
                    if (scrollView instanceof NestedScrollView) {
                        NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
                        // The deltas bring horizontal scroll to 0 and move vertically by the
                        // block's top minus the current scroll. For example, scrollY 300 and top
                        // 1200 scroll by 900.
                        nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), commentsBlock.getTop() - nestedScrollView.getScrollY());
                    }
                    View inputComment = commentsBlock.findViewById(R.id.input_comment);
                    if (inputComment != null) {
                        // Focus moves to the comment input through FocusInputRunnable after a 320
                        // ms delay rather than at once.
                        inputComment.postDelayed(new FocusInputRunnable(inputComment, (byte) 1), 320L);
                    }
                }
                break;
        }
    }

    private void onItemClick() {
        // Both kinds behave the same: play the bound item with this holder's icon and container.
        // The adapter's primary must be a LoudspeakerPlayer, or the cast throws.
        switch (this.kind) {
            case 0:
                ((LoudspeakerPlayer) this.adapter.primary).play(this.loudspeaker, this.holder.icon, this.holder.container);
                return;
            default:
                ((LoudspeakerPlayer) this.adapter.primary).play(this.loudspeaker, this.holder.icon, this.holder.container);
                return;
        }
    }

    private void onMineItemClick() {
        // The list adapter's host must be a LoudspeakerMineActivity, or this cast throws.
        LoudspeakerMineActivity mine = (LoudspeakerMineActivity) this.listAdapter.host;
        if (this.kind == 1) {
            // Deleting reloads the list once the server confirms.
            LoudspeakerMineActivity.confirmDelete(mine, this.loudspeaker.id, mine::loadMine);
            return;
        }
        // Every kind other than 1 opens the detail page for this item's id.
        LoudspeakerDetailActivity.start(mine, this.loudspeaker.id);
    }
}
