/*
 * kind picks one of several unrelated roles, and payload and size are reinterpreted for each role.
 * In the list roles, payload is a growable long array with size as its length, or an ArrayList
 * with size as a read cursor. In the reader and bit-table roles, payload is a byte buffer read as
 * variable-length integers, or an int table whose set slots are tracked as bits in size. In the
 * codec role, payload is a lazily built MediaCodecList array and size is the list kind. In the
 * callback roles, payload is a screen and size is a request sequence, image index, duration or
 * page. test() sets a BottomSheetBehavior to the state held in size.
 */
package unnamed;

import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.CheckinRecord;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.CheckinActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.CreateMapAlertActivity;
import com.galvoto.quanzi.ui.CreateMemoryActivity;
import com.galvoto.quanzi.ui.CreateRadarActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

// Shared helper whose behaviour is selected by kind.
public final class ResultDispatcher implements ResponseCallback, ViewPredicate, MediaCodecSelector {
    /**
     * Fixed at construction. The methods called must match the role it selects, because each one
     * casts payload to a role-specific type.
     */
    public final byte kind;
    /**
     * Its runtime type depends on kind: long[], int[], ByteBuffer2, ArrayList, MediaCodecInfo[], a
     * screen, or a BottomSheetBehavior.
     */
    public Object payload;
    /**
     * Holds a count, cursor, bitmask, list kind, sequence number, index, duration, page or sheet
     * state, depending on kind.
     */
    public int size;

    /**
     * Kind 16 makes a 10-slot int table for setEntry. Kind 17 makes an 8-byte buffer for
     * readVarLong. Kind 18 leaves payload null so the codec methods can fill it later. Any other
     * kind starts a 32-slot long list for push.
     */
    public ResultDispatcher(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                payload = new int[10];
                break;
            case 17:
                payload = new ByteBuffer2(8);
                break;
            case 18:
                break;
            default:
                payload = new long[32];
                break;
        }
    }

    /**
     * Used for the callback, codec and sheet roles, where the caller supplies both the target
     * object and the number stored in size.
     */
    public ResultDispatcher(Object payload, int size, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.size = size;
    }

    /**
     * size starts at 0 here and acts as the read position that hasMore compares against the list
     * length.
     */
    public ResultDispatcher(ArrayList payload) {
        kind = 15;
        this.payload = payload;
    }

    public ResultDispatcher(boolean pull, boolean superPull) {
        kind = 13;
        // Example: pull false and superPull true store 1. Both false store 0.
        size = (pull || superPull) ? 1 : 0;
    }

    private final void ignoreError(String msg) {
    }

    private final void ignoreFailure(String msg, ApiException error) {
    }

    /**
     * Capacity doubles when the array is full. Example: a 32-slot array holding 32 values grows to
     * 64 before the 33rd value is stored at index 32.
     */
    public void push(long value) {
        long[] a = (long[]) payload;
        if (size == a.length) a = Arrays.copyOf(a, 2 * size);
        payload = a;
        a[size++] = value;
    }

    /**
     * True while the cursor in size is before the end of the list. Example: size 2 with a
     * 3-element list returns true.
     */
    public boolean hasMore() {
        return size < ((ArrayList) payload).size();
    }

    // Reads a variable-length integer whose byte count is given by the leading zero bits of the first byte.
    public long readVarLong(PeekableInput input) {
        ByteBuffer2 buf = (ByteBuffer2) payload;
        input.readFully(buf.data, 0, 1);
        long head = buf.data[0] & 0xFF;
        // A zero first byte has no length marker bit, so it is reported as Long.MIN_VALUE rather
        // than as a value.
        if (head == 0) return Long.MIN_VALUE;
        int length = 1;
        int mask = 128;
        // Each leading zero bit adds one byte. Example: head 0x41 stops at mask 0x40 with length
        // 2. Since head is non-zero here, the loop ends by mask 1, so length is at most 8.
        while ((head & mask) == 0) {
            length++;
            mask >>= 1;
        }
        // The marker bit is cleared so that only the payload bits are kept. Example: 0x41 becomes
        // 0x01.
        head &= ~mask;
        input.readFully(buf.data, 1, length - 1);
        // The remaining bytes are appended big-endian. Example: bytes 0x41 0x02 give (1 << 8) + 2
        // = 258.
        for (int i = 1; i < length; i++) {
            head = (head << 8) + (buf.data[i] & 0xFF);
        }
        // size adds up the total number of bytes this reader has consumed across calls.
        size += length;
        return head;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * size is a bitmask of slots that have been written. Example: bit 7 stores the value in slot 7
     * and sets 128 in size. A negative bit, or one at or past the table length, is ignored.
     */
    public void setEntry(int bit, int value) {
        int mask = 1 << bit;
        if (bit >= 0) {
            int[] a = (int[]) payload;
            if (bit < a.length) {
                size = mask | size;
                a[bit] = value;
            }
        }
    }

    public int getFlags() {
        // Bit 128 means slot 7 was set through setEntry. Otherwise the default 65535 is returned.
        if ((size & 128) != 0) {
            return ((int[]) payload)[7];
        }
        return 65535;
    }

    @Override
    public boolean isFormatSupported(String str, MediaCodecInfo.CodecCapabilities caps) {
        // Answers with whether the capabilities mark the named feature as required.
        return caps.isFeatureRequired(str);
    }

    @Override
    public boolean isFeatureSupported(String str, String str2, MediaCodecInfo.CodecCapabilities caps) {
        // Only the first name is checked against the capabilities. The second argument is not
        // used.
        return caps.isFeatureSupported(str);
    }

    @Override
    public int getCodecCount() {
        MediaCodecInfo[] codecs = (MediaCodecInfo[]) payload;
        if (codecs == null) {
            // size is passed as the MediaCodecList kind, for example REGULAR_CODECS or ALL_CODECS.
            // The array is cached in payload, so the list is built only once.
            codecs = new MediaCodecList(size).getCodecInfos();
            payload = codecs;
        }
        return codecs.length;
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
        MediaCodecInfo[] codecs = (MediaCodecInfo[]) payload;
        if (codecs == null) {
            codecs = new MediaCodecList(size).getCodecInfos();
            payload = codecs;
        }
        // index is not checked here. A value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return codecs[index];
    }

    public long getLong(int index) {
        // Bounds use the logical size, not the array capacity, so slots reserved by push but not
        // written are rejected.
        if (!(index >= 0 && index < size)) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return ((long[]) payload)[index];
    }

    @Override
    public void onSuccess(Object result) {
        boolean b;
        switch (kind) {
            case 0: {
                List list = (List) result;
                BoardFragment fragment = (BoardFragment) payload;
                // size is the load sequence captured when the request started. A response from an
                // older load, or one that arrives after the fragment is detached, is ignored.
                if (size == BoardFragment.getLoadSeq(fragment) && fragment.isAdded()) {
                    BoardFragment.getRefresh(fragment).setRefreshing(false);
                    BoardFragment.getAdapter(fragment).setItems(BoardFragment.filterTopLevel(fragment, list));
                    ViewUtils2.setEmptyText(BoardFragment.getEmpty(fragment),
                            "\u6682\u65e0\u677f\u5757");
                    // The empty text is set every time, and it is shown only when the adapter has
                    // no items after filtering.
                    ViewUtils2.setVisible(BoardFragment.getEmpty(fragment),
                            BoardFragment.getAdapter(fragment).items.isEmpty());
                }
                return;
            }
            case 2: {
                List<CheckinRecord> list = (List<CheckinRecord>) result;
                CheckinActivity activity = (CheckinActivity) payload;
                // size is the request sequence. A stale month response or a closing activity
                // leaves the history unchanged.
                if (activity.isFinishing() || activity.isDestroyed() || size != activity.requestSeq) {
                    return;
                }
                // Old rows are removed first, so reloading never duplicates entries.
                activity.historyBox.removeAllViews();
                b = list == null || list.isEmpty();
                activity.historyEmptyText.setText(
                        "\u8fd9\u4e2a\u6708\u8fd8\u6ca1\u6709\u7b7e\u5230\u8bb0\u5f55");
                ViewUtils2.setVisible(activity.historyEmptyText, b);
                if (b) return;
                for (CheckinRecord r : list) {
                    LinearLayout row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(0, activity.dpToPx(10), 0, activity.dpToPx(10));
                    TextView day = new TextView(activity);
                    day.setText(r.dayLabel());
                    day.setTextSize(14.0f);
                    day.setTextColor(activity.getResources().getColor(R.color.text_primary));
                    day.setMinWidth(activity.dpToPx(56));
                    row.addView(day);
                    TextView meta = new TextView(activity);
                    meta.setText(r.metaText());
                    meta.setTextSize(12.0f);
                    meta.setTextColor(activity.getResources().getColor(R.color.text_hint));
                    // A width of 0 with weight 1 lets the meta text take all the space between the
                    // day label and the reward. -2 is WRAP_CONTENT for the height.
                    LinearLayout.LayoutParams metaLp =
                            new LinearLayout.LayoutParams(0, -2, 1.0f);
                    metaLp.setMarginStart(activity.dpToPx(8));
                    row.addView(meta, metaLp);
                    TextView reward = new TextView(activity);
                    reward.setText(r.rewardText());
                    reward.setTextSize(14.0f);
                    reward.setTypeface(null, Typeface.BOLD);
                    reward.setTextColor(activity.getResources().getColor(R.color.brand));
                    row.addView(reward);
                    activity.historyBox.addView(row);
                }
                return;
            }
            case 3: {
                UploadResult res = (UploadResult) result;
                // size is the zero-based index of the image that was just uploaded. On success the
                // activity is asked to upload index + 1, which chains the uploads one at a time.
                int idx = size;
                CreateFavorActivity activity = (CreateFavorActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // A null result or an empty url counts as a failure. The submit button is restored
                // and the tip names the 1-based image number. Example: size 0 reports image 1.
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedUrls.add(res.url);
                    activity.uploadAndPublish(idx + 1);
                } else {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 4: {
                UploadResult res = (UploadResult) result;
                CreateLoudspeakerActivity activity = (CreateLoudspeakerActivity) payload;
                if (!activity.isAlive()) return;
                if (res != null && !res.url.isEmpty()) {
                    String url = res.url;
                    // For this kind, size carries the recording duration in milliseconds. It is
                    // sent as duration_ms along with the uploaded audio url.
                    int dur = size;
                    JSONObject body = new JSONObject();
                    try {
                        body.put("audio_url", url);
                        body.put("duration_ms", dur);
                        String text = activity.textInput.getText().toString().trim();
                        // The transcript is sent only when the trimmed text field is not empty.
                        if (!text.isEmpty()) body.put("transcript", text);
                    } catch (Exception ignored) {
                    }
                    HttpClient client = (HttpClient) ApiClientFactory.create(activity);
                    // The second request posts the loudspeaker record. Its result goes to a
                    // DispatchWrapper bound to the same activity.
                    client.request("POST", "loudspeaker", body, new ConfessionRequest((byte) 13),
                            new DispatchWrapper(activity, (byte) 19));
                } else {
                    activity.setPublishDisabled(false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff0c\u7a0d\u540e\u518d\u8bd5");
                }
                return;
            }
            case 5: {
                UploadResult res = (UploadResult) result;
                // Same chained upload as kind 3. size is the index just finished, and
                // uploadAndSubmit receives the next index.
                int idx = size;
                CreateMapAlertActivity activity = (CreateMapAlertActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedImages.add(res.url);
                    activity.uploadAndSubmit(idx + 1);
                } else {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 6: {
                UploadResult res = (UploadResult) result;
                // Same chained upload. The restored button label comes from getSubmitLabel instead
                // of a fixed string.
                int idx = size;
                CreateMemoryActivity activity = (CreateMemoryActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedUrls.add(res.url);
                    activity.uploadAndSubmit(idx + 1);
                } else {
                    activity.setSubmitState(activity.getSubmitLabel(), false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 7: {
                UploadResult res = (UploadResult) result;
                // Same chained upload. uploadNext continues with the next image index.
                int idx = size;
                CreateRadarActivity activity = (CreateRadarActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedUrls.add(res.url);
                    activity.uploadNext(idx + 1);
                } else {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 8: {
                UploadResult res = (UploadResult) result;
                // Same chained upload for this screen, which also continues through uploadNext.
                int idx = size;
                CreateRbActivity activity = (CreateRbActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedUrls.add(res.url);
                    activity.uploadNext(idx + 1);
                } else {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 9: {
                UploadResult res = (UploadResult) result;
                // Same chained upload. The restored label depends on whether editId marks an
                // existing entry being edited.
                int idx = size;
                CreateTreeholeActivity activity = (CreateTreeholeActivity) payload;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (res != null && !res.url.isEmpty()) {
                    activity.uploadedUrls.add(res.url);
                    activity.uploadImage(idx + 1);
                } else {
                    activity.setSubmitState(activity.editId > 0 ? "\u4fdd\u5b58" : "\u53d1\u5e03",
                            false);
                    TipBar.showTip(activity, "\u7b2c " + (idx + 1)
                            + " \u5f20\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            case 10: {
                List<Post> list = (List<Post>) result;
                int seq = size;
                FeedPageView view = (FeedPageView) payload;
                // Only the response for the latest requestId is merged. Nothing is merged into an
                // empty adapter list either.
                if (seq != view.requestId) return;
                PostListAdapter adapter = view.adapter;
                ArrayList<Post> posts = adapter.posts;
                if (list == null || list.isEmpty() || posts.isEmpty()) return;
                Map<String, Post> merged = new LinkedHashMap<>();
                for (Post p : list) {
                    // Posts with a non-positive id or a key the adapter has removed are dropped. A
                    // LinkedHashMap keeps server order and keeps the last post for a repeated key.
                    if (p == null || p.id <= 0) continue;
                    String key = PostListAdapter.postKey(p);
                    if (adapter.removedKeys.contains(key)) continue;
                    merged.put(key, p);
                }
                if (merged.isEmpty()) return;
                boolean changed = false;
                for (int i = 0; i < posts.size(); i++) {
                    Post old = posts.get(i);
                    // Keys that match an existing post are taken out of the map, so only unseen
                    // posts are left to insert. A post is replaced only when the instance differs.
                    Post now = merged.remove(PostListAdapter.postKey(old));
                    if (now != null && now != old) {
                        posts.set(i, now);
                        changed = true;
                    }
                }
                int inserted = merged.size();
                if (inserted > 0) {
                    // New posts go to the top in server order. Example: existing A,B and response
                    // C,A' give C,A',B, with one item inserted at adjusted position 0.
                    posts.addAll(0, new ArrayList<>(merged.values()));
                    adapter.notifyItemRangeInserted(adapter.adjustPosition(0), inserted);
                }
                if (changed) {
                    // The changed range starts after the inserted rows. In the example it covers
                    // positions 1 to 2, which is 3 - 1 = 2 items, passed through adjustPosition
                    // for the adapter's offset.
                    adapter.notifyItemRangeChanged(
                            adapter.adjustPosition(inserted), posts.size() - inserted);
                }
                return;
            }
            case 11: {
                List list = (List) result;
                LikesActivity activity = (LikesActivity) payload;
                // Cleared before the lifecycle check, so the flag is reset even when the screen is
                // closing.
                activity.isRefreshing = false;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (list == null || list.isEmpty()) {
                    activity.isLoading = false;
                    return;
                }
                // size is the page number this request loaded. isLoading is true only when the
                // page held at least 50 items.
                activity.page = size;
                activity.isLoading = list.size() >= 50;
                activity.resolveItems(list, true);
                return;
            }
            default: {
                List<Notice> list = (List<Notice>) result;
                NoticeActivity activity = (NoticeActivity) payload;
                // Cleared before the lifecycle check so that a later load is not blocked.
                activity.loading = false;
                ArrayList<Notice> notices = activity.notices;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.page = size;
                // 50 or more items mark a full page, so loadingMore is set to allow fetching the
                // next page.
                b = list != null && list.size() >= 50;
                activity.loadingMore = b;
                if (list == null || list.isEmpty()) return;
                // The set is seeded with the current ids, so items already shown, and repeats
                // within the response, are skipped.
                Set<Object> seen = new HashSet<>();
                for (Notice x : notices) seen.add(x.id);
                boolean changed = false;
                for (Notice n : list) {
                    if (n != null && seen.add(n.id)) {
                        notices.add(n);
                        changed = true;
                    }
                }
                // The list is sorted and the filter reapplied only when at least one new notice
                // was added.
                if (changed) {
                    notices.sort(new SortComparator((byte) 14));
                    activity.applyFilter();
                }
                return;
            }
        }
    }

    @Override
    public void onError(String msg) {
        switch (kind) {
            case 0: {
                BoardFragment fragment = (BoardFragment) payload;
                // The same sequence and attachment check as onSuccess, so only the latest load
                // clears the spinner and shows the message.
                if (size == BoardFragment.getLoadSeq(fragment) && fragment.isAdded()) {
                    BoardFragment.getRefresh(fragment).setRefreshing(false);
                    BoardFragment.showToast(fragment, msg);
                }
                return;
            }
            case 2: {
                CheckinActivity activity = (CheckinActivity) payload;
                // A failed load replaces the history with a retry message, but only for the
                // current request sequence.
                if (!activity.isFinishing() && !activity.isDestroyed()
                        && size == activity.requestSeq) {
                    activity.historyBox.removeAllViews();
                    activity.historyEmptyText.setText(
                            "\u660e\u7ec6\u52a0\u8f7d\u5931\u8d25\n\u4e0b\u62c9\u5237\u65b0\u91cd\u8bd5");
                    activity.historyEmptyText.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                CreateFavorActivity activity = (CreateFavorActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Restores the submit button so the user can retry, and shows the server
                    // message after a fixed prefix.
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 4: {
                CreateLoudspeakerActivity activity = (CreateLoudspeakerActivity) payload;
                // Reenables publishing and shows the raw message, with no prefix.
                if (activity.isAlive()) {
                    activity.setPublishDisabled(false);
                    TipBar.showTip(activity, msg);
                }
                return;
            }
            case 5: {
                CreateMapAlertActivity activity = (CreateMapAlertActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 6: {
                CreateMemoryActivity activity = (CreateMemoryActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState(activity.getSubmitLabel(), false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 7: {
                CreateRadarActivity activity = (CreateRadarActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 8: {
                CreateRbActivity activity = (CreateRbActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState("\u53d1\u5e03", false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 9: {
                CreateTreeholeActivity activity = (CreateTreeholeActivity) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState(activity.editId > 0 ? "\u4fdd\u5b58" : "\u53d1\u5e03",
                            false);
                    TipBar.showTip(activity, "\u4e0a\u4f20\u5931\u8d25\uff1a" + msg);
                }
                return;
            }
            case 11: {
                ((LikesActivity) payload).isRefreshing = false;
                return;
            }
            case 10: {
                // Errors for the feed refresh are ignored, and the current list stays as it is.
                return;
            }
            default: {
                ((NoticeActivity) payload).loading = false;
                return;
            }
        }
    }

    @Override
    public void onFailure(String msg, ApiException error) {
        // Every kind except 10 passes the message on to onError. The ApiException itself is not
        // used.
        switch (kind) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
                onError(msg);
                return;
            case 10:
                return;
            default:
                onError(msg);
        }
    }

    @Override
    public boolean test(View view) {
        // payload is the sheet behavior, and size holds the state passed to setState.
        BottomSheetBehavior<View> sheet = (BottomSheetBehavior<View>) payload;
        // Sets the sheet behavior to the state held in size and always returns true.
        sheet.setState(size);
        return true;
    }
}
