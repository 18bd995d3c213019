/*
 * Serves two unrelated roles that share four untyped fields. As a timestamp-ordered ring buffer,
 * times is a long array parallel to the Object array elements, head is the oldest slot and size is
 * the count. add keeps timestamps strictly rising, and poll or pollUntil remove entries from the
 * head. A third constructor stores float arrays of fixed proportion instead. As a ResponseCallback
 * for a mention search, the fields hold the post editor activity, the destroyCount captured at
 * request time, the query text and the trigger position, and onSuccess builds the suggestion sheet
 * from them.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Mention;
import com.galvoto.quanzi.ui.CreatePostActivity;

import java.util.Arrays;
import java.util.List;

public final class TimedBuffer implements ResponseCallback {
    /**
     * Cast on each use to the type of the current role: long array, float array or query String.
     */
    public Object times;
    /**
     * Object array of buffered items, float array, or the CreatePostActivity in callback mode.
     */
    public Object elements;
    /**
     * Ring start index, or the captured destroyCount in callback mode.
     */
    public int head;
    /**
     * Number of buffered items, or the trigger index in callback mode.
     */
    public int size;

    /**
     * Starts with a capacity of 10 for both parallel arrays; grow doubles it when full.
     */
    public TimedBuffer() {
        this.times = new long[10];
        this.elements = new Object[10];
    }

    /**
     * Leaves every field at its default; the argument is not stored.
     */
    public TimedBuffer(int i) {}

    /**
     * Callback of a mention search from the post editor: elements holds the activity, head its
     * destroyCount at request time, times the query text and size the trigger position.
     */
    public TimedBuffer(CreatePostActivity activity, int destroyCount, String query, int triggerIndex) {
        this.elements = activity;
        this.head = destroyCount;
        this.times = query;
        this.size = triggerIndex;
    }

    /**
     * Retrieves and removes the element at the head of the buffer, eg the element with the earliest
     * timestamp.
     *
     * @return The element that has been removed.
     */
    public Object poll() {
        // Guarded by a state check that the buffer is not empty.
        ViewUtils2.checkState(this.size > 0);
        Object oldElement = ((Object[]) this.elements)[this.head];
        ((Object[]) this.elements)[this.head] = null;
        // Head wraps modulo the capacity, so head 9 of 10 moves to 0. The slot was nulled first so
        // the buffer no longer refers to the returned item.
        head = (head + 1) % ((Object[]) elements).length;
        this.size--;
        return oldElement;
    }

    /**
     * Requires twice the times length to equal three times the elements length, for example 3 and
     * 2. Both products are computed as long so large lengths cannot overflow the comparison.
     */
    public TimedBuffer(int head, float[] times, float[] elements, int size) {
        this.head = head;
        ViewUtils2.checkArgument(times.length * 2L == elements.length * 3L);
        this.times = times;
        this.elements = elements;
        this.size = size;
    }

    /**
     * Timestamps must rise strictly. With stored times 100 and 200, adding 150 clears the buffer
     * first, so it then holds only 150; adding 200 again also clears it.
     */
    public final synchronized void add(long timestamp, Object element) {
        // If the buffer is not empty and the new element's timestamp is not after the previous one,
        // clear the buffer.
        if (size > 0) {
            // Index of the newest entry: head 8, size 3 and capacity 10 give (8 + 3 - 1) % 10 = 0.
            int preTail = (this.head + this.size - 1) % ((Object[]) this.elements).length;
            if (timestamp <= ((long[]) this.times)[preTail]) {
                clear();
            }
        }

        // grow must run before the tail is computed, because it can change the capacity and reset
        // head to 0.
        grow();
        // First free slot after the newest entry; with head 8, size 3 and capacity 10 this is 1.
        int tail = (this.head + this.size) % ((Object[]) this.elements).length;
        ((long[]) this.times)[tail] = timestamp;
        ((Object[]) this.elements)[tail] = element;
        this.size++;
    }

    /**
     * Only element references are nulled. Stale timestamps can stay because add and pollUntil read
     * times only for occupied slots.
     */
    public final synchronized void clear() {
        head = 0;
        size = 0;
        Arrays.fill(((Object[]) elements), null);
    }

    /**
     * Doubles capacity only when every slot is used and unrolls the ring so the oldest entry lands
     * at index 0. With capacity 10 and head 7, slots 7 to 9 move to 0 to 2 and slots 0 to 6 move
     * to 3 to 9.
     */
    public void grow() {
        int capacity = ((Object[]) this.elements).length;
        if (size < capacity) {
            return;
        }
        int newCapacity = capacity * 2;
        long[] newTimes = new long[newCapacity];
        Object[] newElements = new Object[newCapacity];
        int length = capacity - this.head;
        System.arraycopy(this.times, this.head, newTimes, 0, length);
        System.arraycopy(this.elements, this.head, newElements, 0, length);
        if (head > 0) {
            System.arraycopy(this.times, 0, newTimes, length, head);
            System.arraycopy(this.elements, 0, newElements, length, head);
        }
        times = newTimes;
        elements = newElements;
        head = 0;
    }

    /**
     * Drops every entry at or before the given time and returns the latest of them, or null if the
     * oldest entry is already later.
     */
    public synchronized Object pollBefore(long time) {
        return pollUntil(time, true);
    }

    /**
     * Takes entries from the head while they are at or before time, keeping the last one taken.
     * With before false it also takes one later entry if that entry is closer than the last
     * earlier one. For times 90 and 105 at time 100, 90 is 10 early and 105 is 5 late, so 105 is
     * returned. For 90 and 110 the tie stops the loop and 90 is returned. On an empty buffer the
     * result is null.
     */
    public Object pollUntil(long time, boolean before) {
        Object closestElement = null;
        long minTimeDiff = Long.MAX_VALUE;
        while (this.size > 0) {
            long timeDiff = time - ((long[]) this.times)[this.head];
            if (timeDiff < 0 && (before || -timeDiff >= minTimeDiff)) {
                break;
            } else {
                closestElement = poll();
                minTimeDiff = timeDiff;
            }
        }
        return closestElement;
    }

    @Override
    public void onFailure(String errorMessage, ApiException code) {
        onError(errorMessage);
    }

    @Override
    public void onError(String errorMessage) {
        // Responses are ignored once the activity is finishing or destroyed.
        CreatePostActivity postActivity = (CreatePostActivity) this.elements;
        if (postActivity.isFinishing() || postActivity.isDestroyed()) {
            return;
        }
        // A destroyCount different from the one captured at request time means this response
        // belongs to an earlier request, so it is dropped.
        if (this.head != postActivity.destroyCount) {
            return;
        }
        // Sheet type 2 is the mention sheet; this same type is used when opening it in onSuccess.
        postActivity.dismissSheetIfType(2);
    }

    @Override
    public void onSuccess(Object result) {
        // The same finishing and destroyCount checks as onError run before any view is touched.
        List<Mention> list = (List) result;
        CreatePostActivity postActivity = (CreatePostActivity) this.elements;
        if (postActivity.isFinishing() || postActivity.isDestroyed()) {
            return;
        }
        if (this.head != postActivity.destroyCount) {
            return;
        }
        String token = (String) this.times;
        // The query is recorded as the last query even when no sheet is shown afterwards.
        postActivity.lastQueryText = token;
        // Trigger position passed to every row's click listener.
        int length = this.size;
        // With no results, a blank query just closes the sheet. A non-blank query opens the sheet
        // with a title wrapping the query in two fixed strings, plus a centered hint row.
        if (list == null || list.isEmpty()) {
            if (token == null || token.trim().isEmpty()) {
                postActivity.dismissSheetIfType(2);
                return;
            } else {
                LinearLayout sheetList = postActivity.openSheet(2, ViewUtils.concatThree(
                        "\u6ca1\u6709\u627e\u5230\u300c", token, "\u300d"), token);
                // A null container from openSheet ends the call without adding rows.
                if (sheetList == null) {
                    return;
                }
                TextView hintView = new TextView(postActivity);
                hintView.setText("\u6362\u4e2a\u6635\u79f0\u8bd5\u8bd5\uff0c\u6216\u76f4\u63a5\u624b\u6253 @\u540d\u5b57");
                hintView.setTextSize(13.0f);
                hintView.setTextColor(ResourceUtils.getColor(postActivity, R.color.text_hint));
                hintView.setGravity(Gravity.CENTER);
                postActivity.addSheetRow(sheetList, hintView);
                return;
            }
        }
        // The title is chosen between two fixed strings by whether the trimmed query is blank.
        String title = token.trim().isEmpty() ? "\u9009\u62e9\u8981\u63d0\u5230\u7684\u4eba" : "\u70b9\u4e00\u4e0b @ \u4ed6";
        LinearLayout sheetList = postActivity.openSheet(2, title, token);
        if (sheetList == null) {
            return;
        }
        for (Mention mention : list) {
            // Null entries and entries with empty nicknames get no row.
            if (mention != null && !mention.nickname.isEmpty()) {
                LinearLayout row = new LinearLayout(postActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundResource(R.drawable.bg_picker_option);
                row.setPadding(postActivity.dpToPx(14), postActivity.dpToPx(10),
                        postActivity.dpToPx(14), postActivity.dpToPx(10));
                // The listener receives the activity, the chosen mention, the trigger position and
                // the tag value 4.
                row.setOnClickListener(new TagSuggestClickListener(postActivity, mention, length, (byte) 4));
                AnimationUtil.applyTouchFeedback(row);

                ImageView avatarView = new ImageView(postActivity);
                row.addView(avatarView, new LinearLayout.LayoutParams(
                        postActivity.dpToPx(40), postActivity.dpToPx(40)));
                AvatarLoader.load(avatarView, mention.avatar);

                LinearLayout nameColumn = new LinearLayout(postActivity);
                nameColumn.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams nameColumnParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                nameColumnParams.setMarginStart(postActivity.dpToPx(12));
                row.addView(nameColumn, nameColumnParams);

                LinearLayout nameRow = new LinearLayout(postActivity);
                nameRow.setOrientation(LinearLayout.HORIZONTAL);
                nameRow.setGravity(Gravity.CENTER_VERTICAL);
                nameColumn.addView(nameRow);

                TextView nicknameView = new TextView(postActivity);
                nicknameView.setText(mention.nickname);
                nicknameView.setTextSize(15.0f);
                nicknameView.setMaxLines(1);
                nicknameView.setEllipsize(TextUtils.TruncateAt.END);
                nicknameView.setTextColor(ResourceUtils.getColor(postActivity, R.color.text_primary));
                nameRow.addView(nicknameView);

                TextView badgeView = new TextView(postActivity);
                badgeView.setTextSize(10f);
                badgeView.setTextColor(Color.WHITE);
                badgeView.setTypeface(null, Typeface.BOLD);
                badgeView.setIncludeFontPadding(false);
                badgeView.setGravity(Gravity.CENTER_VERTICAL);
                badgeView.setMaxLines(1);
                badgeView.setPadding(
                        postActivity.dpToPx(4), postActivity.dpToPx(1),
                        postActivity.dpToPx(5), postActivity.dpToPx(2));
                // The badge starts hidden, and BadgeBinder.bind receives it along with the
                // mention's badge value.
                badgeView.setVisibility(View.GONE);
                LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                badgeParams.setMarginStart(postActivity.dpToPx(4));
                nameRow.addView(badgeView, badgeParams);
                BadgeBinder.bind(badgeView, mention.vBadge);

                String relation = mention.relationText();
                // The relation line is added under the name only when relationText is non-empty.
                if (!relation.isEmpty()) {
                    TextView relationView = new TextView(postActivity);
                    relationView.setText(relation);
                    relationView.setTextSize(12.0f);
                    relationView.setMaxLines(1);
                    relationView.setTextColor(ResourceUtils.getColor(postActivity, R.color.text_hint));
                    LinearLayout.LayoutParams relationParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    relationParams.topMargin = postActivity.dpToPx(2);
                    nameColumn.addView(relationView, relationParams);
                }
                postActivity.addSheetRow(sheetList, row);
            }
        }
    }
}
