/*
 * Handles the pick from a post's shop card options. An index inside the card list asks the user to
 * confirm unlinking that card from the post, and the confirmed action goes to ShopRefTask. An
 * index past the list, when loadCandidates is set, requests the post's shop candidates from the
 * server. Negative indexes do nothing.
 */
package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.model.PostLocation;

import java.util.ArrayList;

public final class ShopCardPickerListener implements ActionListener {
    public final ArrayList cards;
    public final Activity activity;
    public final long postId;
    public final ShopFilter filter;
    public final boolean loadCandidates;

    public ShopCardPickerListener(ArrayList cards, Activity activity, long postId, ShopFilter filter, boolean loadCandidates) {
        this.cards = cards;
        this.activity = activity;
        this.postId = postId;
        this.filter = filter;
        this.loadCandidates = loadCandidates;
    }

    @Override
    public final void onOptionSelected(int i) {
        ArrayList cardList = this.cards;
        Activity activity = this.activity;
        long postId = this.postId;
        ShopFilter shopFilter = this.filter;
        boolean loadCandidates = this.loadCandidates;
        // With three cards, indexes 0 to 2 pick a card; index 3 falls through to the candidate
        // branch.
        if (i >= 0 && i < cardList.size()) {
            PostLocation.ShopCard shopCard = (PostLocation.ShopCard) cardList.get(i);
            StringBuilder stringBuilder = new StringBuilder("确定不再把「");
            stringBuilder.append(shopCard.name);
            // The message names the card and warns that the link will not come back on its own
            // after removal.
            stringBuilder.append("」关联到这条帖子吗？\n\n取消后不会自动恢复。");
            AppUpdateHelper.showConfirmSheet(activity, "取消关联", stringBuilder.toString(), "取消关联", true, new ShopRefTask(activity, postId, shopCard, shopFilter));
        } else if (i >= 0 && loadCandidates) {
            TaskParams taskParams = new TaskParams(cardList, activity, postId, shopFilter);
            // Candidates are requested only for a saved post, meaning a positive id. The response
            // goes to ResultCallback2 with the cards, activity, post id and filter bundled in
            // TaskParams.
            if (postId > 0) {
                ApiClient client = ApiClientFactory.forActivity(activity);
                StringBuilder pathBuilder = new StringBuilder("posts/");
                pathBuilder.append(postId);
                pathBuilder.append("/shop-candidates");
                ((HttpClient) client).request("GET", pathBuilder.toString(), null, new ResponseParser2((byte) 26), new ResultCallback2(taskParams, (byte) 5));
            }
        }
    }
}
