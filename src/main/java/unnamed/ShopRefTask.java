package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.model.PostLocation;

import java.util.ArrayList;

/**
 * The type of item depends on the constructor. onItemSelected expects an ArrayList of ShopCard,
 * and run expects a single ShopCard.
 */
public final class ShopRefTask implements DeleteAction, ActionListener {
    public final Activity activity;
    public final long postId;
    public final Object item;
    public final Runnable callback;

    public ShopRefTask(TaskParams taskParams, ArrayList arrayList, Activity activity, long postId, ShopFilter shopFilter) {
        this.item = arrayList;
        this.activity = activity;
        this.postId = postId;
        this.callback = shopFilter;
    }

    @Override
    public void onItemSelected(int i) {
        ArrayList arrayList = (ArrayList) this.item;
        ShopFilter shopFilter = (ShopFilter) this.callback;
        if (i < 0 || i >= arrayList.size()) {
            return;
        }
        long shopId = ((PostLocation.ShopCard) arrayList.get(i)).shopId;
        ActivityContext2 activityContext2 = new ActivityContext2(this.activity, shopFilter);
        long postId = this.postId;
        if (postId <= 0 || shopId <= 0) {
            return;
        }
        ((HttpApiClient) ApiClientProvider.get(this.activity)).request("POST", "posts/" + postId + "/shop-refs", JsonUtil.objectOf("shop_id", shopId), new ResponseParser2((byte) 28), new BindCallback(activityContext2));
    }

    @Override
    public void run() {
        PostLocation.ShopCard shopCard = (PostLocation.ShopCard) this.item;
        ShopFilter shopFilter = (ShopFilter) this.callback;
        long shopId = shopCard.shopId;
        BindingState bindingState = new BindingState(this.activity, shopFilter);
        long postId = this.postId;
        if (postId <= 0 || shopId <= 0) {
            return;
        }
        ((HttpApiClient) ApiClientProvider.get(this.activity)).request("DELETE", "posts/" + postId + "/shop-refs/" + shopId, null, new ResponseParser2((byte) 27), new UnlinkCallback(bindingState));
    }

    public ShopRefTask(Activity activity, long postId, PostLocation.ShopCard shopCard, ShopFilter shopFilter) {
        this.activity = activity;
        this.postId = postId;
        this.item = shopCard;
        this.callback = shopFilter;
    }

    public ShopRefTask(Activity activity, String str, long postId, Runnable runnable) {
        this.activity = activity;
        this.item = str;
        this.postId = postId;
        this.callback = runnable;
    }
}
