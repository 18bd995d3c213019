/*
 * Turns server time strings, counts and prices into display text, and hosts shared post actions
 * and theme lookups. parseTime is the single time parser: format, formatDate and the alias methods
 * all go through it and fall back to the raw text when it yields 0. Number formatting rounds with
 * BigDecimal, then drops trailing zeros through stripZeros. The action methods open confirm or
 * option sheets and send requests through HttpClient, touching the Activity only while it is still
 * running. Subclasses supply the two font-load callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.model.Certification;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;

/**
 * Formats server times, counts and prices for display, plus a few shared actions on posts
 * (report, options, delete, share) and theme value lookups. Instances receive the result of an
 * asynchronous font load.
 */
public abstract class DateFormatter {

    // ---- font load callback ----

    public abstract void onFontRetrieved(Typeface typeface, boolean immediately);

    public abstract void onFontRetrievalFailed(int reason);

    // ---- time parsing ----

    private static final String[] PATTERNS = {
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd"
    };

    /**
     * Milliseconds since the epoch for a server time ("2024-05-20 17:30:00", ISO 8601 with or
     * without zone, a date alone, or epoch seconds/milliseconds as digits). 0 when it cannot be
     * read.
     */
    public static long parseTime(String text) {
        if (text == null) {
            return 0L;
        }
        String s = text.trim();
        if (s.isEmpty() || "null".equals(s)) {
            return 0L;
        }
        // Only 9 to 13 plain digits count as an epoch value; "1700000000" has ten digits, so it is
        // read as seconds and becomes 1700000000000 ms.
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            // Ten digits or fewer are seconds.
            return s.length() <= 10 ? v * 1000L : v;
        }
        // A trailing Z is rewritten as the offset +00:00, so the XXX patterns read it as UTC.
        if (s.endsWith("Z")) {
            s = s.substring(0, s.length() - 1) + "+00:00";
        }
        // Order matters because parse(String) stops once the pattern is satisfied and ignores
        // leftover text: zone and millisecond forms come before the shorter forms that would
        // silently drop them, and the bare date comes last because it would match the start of
        // every longer form.
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // With lenient parsing off, out-of-range fields such as month 13 throw instead of
            // rolling over. Patterns without a zone are read in the device's default zone.
            format.setLenient(false);
            try {
                Date date = format.parse(s);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return 0L;
    }

    /**
     * Each of these aliases forwards unchanged to parseTime, so it also returns 0 for null, blank,
     * "null" or unreadable text.
     */
    public static long parseMillis(String text) { return parseTime(text); }

    public static long toMillis(String text) { return parseTime(text); }

    public static long parseTimestamp(String text) { return parseTime(text); }

    public static long parseTimeMillis(String text) { return parseTime(text); }

    // ---- time formatting ----

    /**
     * A server time as people say it: 刚刚, 5分钟前, 3小时前, 昨天 08:30, 5月20日, 2023年5月20日.
     * Text that cannot be read is returned as it is.
     */
    public static String format(String text) {
        long t = parseTime(text);
        // A result of 0 or less, including the epoch itself, counts as unreadable, and the
        // caller's own text is shown instead.
        if (t <= 0L) {
            return text == null ? "" : text;
        }
        return formatMillis(t);
    }

    public static String formatTime(String text) { return format(text); }

    public static String formatMillis(long t) {
        long now = System.currentTimeMillis();
        long diff = now - t;
        // For example, 150000 ms ago gives 2分钟前, because the minutes are floored. A time later
        // than now has a negative diff, skips every relative form and falls through to the day
        // checks.
        if (diff >= 0 && diff < 60_000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3_600_000L) {
            return (diff / 60_000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(t);
        Calendar today = Calendar.getInstance();
        // Hours are shown only within the same calendar day, so 3.5 hours ago gives 3小时前, while an
        // earlier time from before midnight goes on to the yesterday branch.
        if (diff >= 0 && diff < 86_400_000L && sameDay(then, today)) {
            return (diff / 3_600_000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Moving today back one day of the year also crosses year boundaries, so a time on the
        // last day of the old year is still found as yesterday on the first day of the new one.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(t));
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.getDefault()).format(new Date(t));
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(new Date(t));
    }

    /** The calendar date of a server time, e.g. "2024-05-20"; unreadable text is returned as it is. */
    public static String formatDate(String text) {
        long t = parseTime(text);
        if (t <= 0L) {
            return text == null ? "" : text;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
    }

    /**
     * Both calendars use the default zone from Calendar.getInstance, so the comparison follows
     * local days.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---- numbers ----

    /** Counts as shown on buttons: 999, 1.2万, 35万. */
    public static String formatCount(int count) {
        // Negative counts are clamped to 0.
        if (count < 10_000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 100_000) {
            // The count is truncated, not rounded, to one decimal: 12345 becomes 1.2万, and 10000
            // becomes 1.0, which stripZeros turns into 1万.
            return stripZeros(new BigDecimal(count).divide(new BigDecimal(10_000), 1, BigDecimal.ROUND_DOWN)) + "万";
        }
        // Integer division truncates here as well: 350000 gives 35万 and 129999 gives 12万.
        return (count / 10_000) + "万";
    }

    /** An amount with at most two decimals and no trailing zeros: 12, 12.5, 12.35. */
    public static String formatPrice(double amount) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 1.005 rounds
        // half up to 1.01. The trailing zeros are then dropped, so 12.50 becomes 12.5 and 12.00
        // becomes 12.
        return stripZeros(BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public static String formatMoney(double amount) { return formatPrice(amount); }

    public static String formatDecimal(double amount) { return formatPrice(amount); }

    public static String formatNumber(double amount) { return formatPrice(amount); }

    private static String stripZeros(BigDecimal value) {
        // For 100, stripTrailingZeros gives 1E+2 with scale -2. Resetting a negative scale to 0
        // makes toPlainString print 100.
        BigDecimal v = value.stripTrailingZeros();
        if (v.scale() < 0) {
            v = v.setScale(0);
        }
        return v.toPlainString();
    }

    public static int dpToPx(Context context, float dp) {
        // The result is rounded to the nearest pixel: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static MediaType parse(String mediaType) {
        return MediaType.parse(mediaType);
    }

    // ---- theme values ----

    public static int resolveInt(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        // resolveAttribute is called with resolveRefs set to true, so references are followed.
        // Only integer-typed values are accepted, which includes booleans and colors; a dimension,
        // a string or an unset attribute gives defaultValue.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultValue;
    }

    public static int resolveInteger(Context context, int attr, int defaultValue) { return resolveInt(context, attr, defaultValue); }

    public static int resolveDuration(Context context, int attr, int defaultValue) { return resolveInt(context, attr, defaultValue); }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Only a value typed as boolean is read; any nonzero data counts as true.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    // ---- small algorithms ----

    /** Spreads hash bits so that keys differing only in high bits land apart. */
    public static int spread(int hashCode) {
        // The arithmetic is int and wraps on overflow, so every input gives a defined result.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }

    /** Binary search over the first size sorted keys; ~insertionPoint when absent. */
    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // An absent value gives minus its insertion point minus one: for keys 10, 20, 30 and value
        // 25, lo ends at 2 and the result is -3, which ~ turns back into 2. A size of 0 gives -1.
        // With duplicate keys, any one of the equal positions may be returned.
        return ~lo;
    }

    private static final int[] AC3_SAMPLE_RATE_BY_FSCOD = {48000, 44100, 32000};
    private static final int[] AC3_BITRATE_BY_HALF_FRMSIZECOD = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    private static final int[] AC3_FRAME_WORDS_44_1 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    /** Size in bytes of an AC-3 sync frame from its fscod and frmsizecod; -1 for invalid codes. */
    public static int lookupFrameSize(int fscod, int frmsizecod) {
        int half = frmsizecod / 2;
        // Two codes share each table row, so frmsizecod 38 or more runs past the 19 rows and is
        // rejected, and so is any fscod outside 0 to 2.
        if (fscod < 0 || fscod >= AC3_SAMPLE_RATE_BY_FSCOD.length || frmsizecod < 0 || half >= AC3_FRAME_WORDS_44_1.length) {
            return -1;
        }
        int sampleRate = AC3_SAMPLE_RATE_BY_FSCOD[fscod];
        if (sampleRate == 44100) {
            // At 44.1 kHz an odd code adds one word: frmsizecod 9 gives half 4, and 2 * (139 + 1)
            // = 280 bytes.
            return 2 * (AC3_FRAME_WORDS_44_1[half] + (frmsizecod % 2));
        }
        int bitrate = AC3_BITRATE_BY_HALF_FRMSIZECOD[half];
        // The other rates depend only on the bitrate: fscod 0 with frmsizecod 8 gives 4 * 64 = 256
        // bytes.
        return sampleRate == 32000 ? 6 * bitrate : 4 * bitrate;
    }

    /** Rebuilds each saved bundle with creator, in order. */
    public static List restoreList(BundleParser creator, List bundles) {
        // The output keeps the input order. Each element must be a Bundle, or the cast throws
        // ClassCastException.
        ArrayList out = new ArrayList(bundles.size());
        for (Object b : bundles) {
            out.add(creator.fromBundle((android.os.Bundle) b));
        }
        return out;
    }

    // ---- images ----

    /** Fills box with one full-width image per URL; a tap opens the viewer at that image. */
    public static void bindImages(LinearLayout box, List<String> images) {
        // Old views are removed first, so binding again replaces the images instead of adding to
        // them. A null or empty list leaves the box empty.
        box.removeAllViews();
        if (images == null || images.isEmpty()) {
            return;
        }
        Context context = box.getContext();
        // The URLs are copied, so the viewer opened by a tap gets this list even if the caller's
        // list changes later.
        final ArrayList<String> urls = new ArrayList<>(images);
        for (int i = 0; i < urls.size(); i++) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every image after the first gets an 8 dp gap above it.
                params.topMargin = dpToPx(context, 8);
            }
            box.addView(image, params);
            ImageLoader.displayRounded(image, urls.get(i), 8);
            // Each listener captures its own index, so a tap opens the viewer at the image that
            // was tapped.
            final int index = i;
            image.setOnClickListener(v -> ImageViewerActivity.open(v.getContext(), urls, index));
        }
    }

    public static void showImages(LinearLayout box, List<String> images) { bindImages(box, images); }

    public static void addImages(LinearLayout box, List<String> images) { bindImages(box, images); }

    // ---- shared actions ----

    public static void showReportDialog(Activity activity, String targetType, long targetId, String title, Runnable onDone) {
        ReportHelper.showReportSheet(activity, targetType, targetId, title, onDone);
    }

    public static void showReport(Activity activity, String targetType, long targetId, String title, Runnable onDone) {
        ReportHelper.showReportSheet(activity, targetType, targetId, title, onDone);
    }

    /** Shares a title as plain text through the system chooser. */
    public static void share(Activity activity, String targetType, long targetId, String title, Runnable onDone) {
        ShareHelper.shareText(activity, title);
        // onDone runs as soon as the chooser is started, whether or not anything is shared.
        if (onDone != null) {
            onDone.run();
        }
    }

    /** Asks whether to open a shop now; yes runs action. */
    public static void showPrompt(Context context, DeleteAction action) {
        AppUpdateHelper.showConfirmSheet(context, "还没有店铺", "开通店铺后，就能在这里上架商品、处理订单", "去开店", false, action);
    }

    /** Runs action once the user's certification allows opening a shop; otherwise explains why. */
    public static void execute(Activity activity, Runnable action) {
        ((HttpClient) ApiClientFactory.create(activity)).request("GET", "certifications/mine", null,
                (Converter2) raw -> Certification.from(JsonUtils.asObject(raw)), new ActionCallback3(action, activity, (byte) 0));
    }

    /** The author's menu on a post: edit it, or delete it after a confirm. */
    public static void showPostOptions(final long postId, final PositionListener listener, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"编辑", "删除"}, (dialog, which) -> {
                    // Index 0 is 编辑 and opens the editor with the post id; any other index leads
                    // into the delete confirm.
                    if (which == 0) {
                        Intent intent = new Intent(activity, CreatePostActivity.class);
                        intent.putExtra("edit_post_id", postId);
                        activity.startActivity(intent);
                    } else {
                        deletePost(postId, listener, activity);
                    }
                })
                .show();
    }

    public static void showPostActions(long postId, PositionListener listener, Activity activity) {
        showPostOptions(postId, listener, activity);
    }

    /** Confirms, deletes the post on the server, then tells listener the id that is gone. */
    public static void deletePost(final long postId, final PositionListener listener, final Activity activity) {
        AppUpdateHelper.showConfirmSheet(activity, "删除帖子", "删除后无法恢复，确定删除吗？", "删除", true, () ->
                ((HttpClient) ApiClientFactory.create(activity)).request("DELETE", "posts/" + postId, null,
                        new ResponseParser((byte) 2), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // If the activity is going away, neither the tip nor the listener
                                // runs, so the caller is not told of the removal.
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }
                                TipBar.showTip(activity, "已删除");
                                listener.onPositionChanged(postId);
                            }

                            @Override
                            public void onError(String message) {
                                if (!activity.isFinishing()) {
                                    TipBar.showTip(activity, message);
                                }
                            }

                            @Override
                            public void onFailure(String message, ApiException error) {
                                // The shown text comes from the error through
                                // HttpClient.toUserMessage, not from message.
                                onError(HttpClient.toUserMessage(error));
                            }
                        }));
    }
}
