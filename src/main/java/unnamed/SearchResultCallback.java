package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Kind picks the role: 9 delivers search results to a SearchActivity; 4 answers a feed vote
 * (FeedPageView, post, old vote); 10 answers a stock change (ShopDetailActivity, product, new
 * stock); 7 is a media event dispatcher (listener list, window index, period id); the (int)
 * constructor makes an ImmutableMap builder.
 */
public final class SearchResultCallback implements ResponseCallback {
    /** Shared marker of the media periods made with a dispatcher. */
    public static final Object SHARED_STATE = new Object();

    public final byte kind;
    /** The screen (or, for kind 7, the listener list); owner is the same object. */
    public final Object activity;
    public final Object owner;
    /** The request key, post or product (kind 7: the period id); request is the same object. */
    public final Object payload;
    public final Object request;
    /** Search sequence number, old vote or new stock (kind 7: the window index); type is the same. */
    public final int requestId;
    public final int type;

    /** Map builder: keys and values alternate, with the key at 2i. */
    public Object[] entries;
    public int size;

    public SearchResultCallback(Object activity, int requestId, Object payload, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.owner = activity;
        this.payload = payload;
        this.request = payload;
        this.requestId = requestId;
        this.type = requestId;
    }

    public SearchResultCallback(Object activity, Object payload, int value, byte kind) {
        this(activity, value, payload, kind);
    }

    public SearchResultCallback(int initialSize) {
        this(null, 0, null, (byte) -1);
        this.entries = new Object[initialSize * 2];
    }

    // ---- map builder ----

    public SearchResultCallback put(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("null key or value in ImmutableMap: " + key + "=" + value);
        }
        int needed = (size + 1) * 2;
        if (needed > entries.length) {
            entries = Arrays.copyOf(entries, CollectionBuilder.expandedCapacity(entries.length, needed));
        }
        entries[size * 2] = key;
        entries[size * 2 + 1] = value;
        size++;
        return this;
    }

    /** Same key twice throws IllegalArgumentException. */
    public ImmutableMap build() {
        int n = size;
        if (n == 0) {
            return ImmutableMap.EMPTY;
        }
        Object[] table = Arrays.copyOf(entries, n * 2);
        if (n == 1) {
            return new ImmutableMap(null, table, 1);
        }
        // Power-of-two slot count, kept at most 70% full so every probe chain ends.
        int slots = Integer.highestOneBit(Math.max(n, 2) - 1) << 1;
        while (slots * 0.7 < n) {
            slots <<= 1;
        }
        Object hashTable;
        int mask = slots - 1;
        if (slots <= 128) {
            byte[] t = new byte[slots];
            Arrays.fill(t, (byte) -1);
            for (int i = 0; i < n; i++) {
                int probe = findSlot(table, i, mask, t, null, null);
                t[probe] = (byte) (i * 2);
            }
            hashTable = t;
        } else if (slots <= 32768) {
            short[] t = new short[slots];
            Arrays.fill(t, (short) -1);
            for (int i = 0; i < n; i++) {
                int probe = findSlot(table, i, mask, null, t, null);
                t[probe] = (short) (i * 2);
            }
            hashTable = t;
        } else {
            int[] t = new int[slots];
            Arrays.fill(t, -1);
            for (int i = 0; i < n; i++) {
                int probe = findSlot(table, i, mask, null, null, t);
                t[probe] = i * 2;
            }
            hashTable = t;
        }
        return new ImmutableMap(hashTable, table, n);
    }

    /** The free slot for entry i, probing linearly from the key's spread hash. */
    public static int findSlot(Object[] table, int i, int mask, byte[] b, short[] s, int[] in) {
        Object key = table[i * 2];
        int probe = DateFormatter.spread(key.hashCode());
        while (true) {
            int index = probe & mask;
            int slot = b != null ? b[index] & 255 : s != null ? s[index] & 0xffff : in[index];
            boolean empty = b != null ? slot == 255 : s != null ? slot == 65535 : slot == -1;
            if (empty) {
                return index;
            }
            if (key.equals(table[slot])) {
                throw new IllegalArgumentException("Multiple entries with same key: " + key + "=" + table[i * 2 + 1] + " and " + table[slot] + "=" + table[slot ^ 1]);
            }
            probe = index + 1;
        }
    }

    // ---- ResponseCallback (kinds 4, 9, 10) ----

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 9: {
                // Posted to the main thread; the task drops results of a superseded search.
                SearchActivity searchActivity = (SearchActivity) activity;
                SearchUpdateTask task = new SearchUpdateTask(this, requestId, (List) result, (String) payload);
                searchActivity.suggestRunnable = task;
                searchActivity.mainHandler.post(task);
                return;
            }
            case 4: {
                // The server's counts and vote replace the optimistic ones.
                FeedPageView view = (FeedPageView) activity;
                Post post = (Post) payload;
                JSONObject data = (JSONObject) result;
                post.upCount = JsonUtils.getInt("up_count", data);
                post.downCount = JsonUtils.getInt("down_count", data);
                view.adapter.updateVote(post, JsonUtils.getInt("my_vote", data));
                return;
            }
            case 10: {
                ShopDetailActivity shopDetailActivity = (ShopDetailActivity) activity;
                ((Product) payload).stock = requestId;
                if (shopDetailActivity.productAdapter != null) {
                    shopDetailActivity.productAdapter.notifyDataSetChanged();
                }
                ToastUtil.showTip(shopDetailActivity, "库存已更新");
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 9: {
                SearchActivity searchActivity = (SearchActivity) activity;
                // Only the newest search shows its failure; its loading state ends.
                if (requestId != searchActivity.requestId) {
                    return;
                }
                searchActivity.cancelPendingTasks();
                searchActivity.adapter.isLoading = false;
                searchActivity.adapter.notifyDataSetChanged();
                ToastUtil.showTip(searchActivity, message);
                return;
            }
            case 4: {
                // Puts the vote back as it was before the request.
                FeedPageView view = (FeedPageView) activity;
                view.adapter.updateVote((Post) payload, requestId);
                view.showToast(message);
                return;
            }
            case 10:
                ToastUtil.showTip((ShopDetailActivity) activity, message);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
