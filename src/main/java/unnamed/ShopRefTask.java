/*
 * Links shops to a post and unlinks them through the HTTP API. onOptionSelected turns a picked
 * list index into a POST that adds a shop reference, and run sends a DELETE for one shop card.
 * Both skip the request unless the post and shop ids are positive. Each hands the response to a
 * callback that holds the activity and the ShopFilter.
 */
package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.model.PostLocation;

import java.util.ArrayList;

/**
 * The type of item depends on the constructor. onOptionSelected expects an ArrayList of ShopCard,
 * and run expects a single ShopCard.
 */
public final class ShopRefTask implements DeleteAction, ActionListener {
    public final Activity activity;
    public final long postId;
    public final Object item;
    public final Runnable callback;
    /** Refreshes the shop card once a link or unlink went through; null for the report task. */
    public final ShopFilter filter;

    /**
     * Builds the picker variant: the list becomes item, and taskParams is not stored.
     */
    public ShopRefTask(TaskParams taskParams, ArrayList arrayList, Activity activity, long postId, ShopFilter shopFilter) {
        this.item = arrayList;
        this.activity = activity;
        this.postId = postId;
        this.callback = null;
        this.filter = shopFilter;
    }

    @Override
    public void onOptionSelected(int i) {
        ArrayList arrayList = (ArrayList) this.item;
        ShopFilter shopFilter = this.filter;
        // An index outside the list, such as 3 for a list of three cards, ends here without a
        // request.
        if (i < 0 || i >= arrayList.size()) {
            return;
        }
        long shopId = ((PostLocation.ShopCard) arrayList.get(i)).shopId;
        ActivityContext2 activityContext2 = new ActivityContext2(this.activity, shopFilter);
        long postId = this.postId;
        if (postId <= 0 || shopId <= 0) {
            return;
        }
        ((HttpApiClient) ApiClientFactory.get(this.activity)).request("POST", "posts/" + postId + "/shop-refs", JsonUtil.objectOf("shop_id", shopId), new ResponseParser2((byte) 28), new BindCallback(activityContext2));
    }

    @Override
    public void run() {
        PostLocation.ShopCard shopCard = (PostLocation.ShopCard) this.item;
        ShopFilter shopFilter = this.filter;
        long shopId = shopCard.shopId;
        ActivityContext2 bindingState = new ActivityContext2(this.activity, shopFilter);
        long postId = this.postId;
        if (postId <= 0 || shopId <= 0) {
            return;
        }
        ((HttpApiClient) ApiClientFactory.get(this.activity)).request("DELETE", "posts/" + postId + "/shop-refs/" + shopId, null, new ResponseParser2((byte) 27), new UnlinkCallback(bindingState));
    }

    public ShopRefTask(Activity activity, long postId, PostLocation.ShopCard shopCard, ShopFilter shopFilter) {
        this.activity = activity;
        this.postId = postId;
        this.item = shopCard;
        this.callback = null;
        this.filter = shopFilter;
    }

    /**
     * Only this constructor sets callback, and it leaves filter null.
     */
    public ShopRefTask(Activity activity, String str, long postId, Runnable runnable) {
        this.activity = activity;
        this.item = str;
        this.postId = postId;
        this.callback = runnable;
        this.filter = null;
    }
}
