/*
 * Groups static helpers used across screens: reading colours, colour lists, interpolators and font
 * scale from resources and the theme; setting up lists so their last rows clear the navigation
 * bar; highlighting search matches; keeping a search history in this device's shared preferences;
 * and opening the right detail or profile screen. Public static fields hold app-wide flags and the
 * theme snapshot bitmap, which removeSnapshot never recycles. The many list-setup methods are
 * aliases that forward to setupList. addSearchHistory forwards to addLocalHistory, which reads,
 * edits and rewrites the whole stored list on each call. openPost sends signed-out users to login
 * first when a post requires it.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.SupplyDetailActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared helpers for colours, theme values, list setup and a few app-wide flags.
 */
public abstract class ResourceUtils {

    /** Phrases that mark a comment as written by the AI assistant. */
    public static final String[] AI_KEYWORDS = {"[AI]", "（AI）", "AI 回答", "AI回答", "AI 生成", "AI生成"};

    /** Named easing curves, indexed by the integer form of an easing attribute. */
    public static final String[] names = {"standard", "accelerate", "decelerate", "linear"};

    /** Set once a theme recreate is on its way, so it is not scheduled twice. */
    public static boolean recreateScheduled;

    /** Theme chosen at runtime that the next recreate applies; null when none. */
    public static Object overrideTheme;

    public static boolean useCustomTheme;

    /** Snapshot of the old screen used for the theme cross-fade. */
    public static Bitmap themeBitmap;

    /** While true, loaded images are handed to their views a little later (e.g. during a fling). */
    public static boolean shouldDelay;

    /** Author whose page is being looked up; -1 when none. */
    public static long pendingAuthorId = -1L;

    /**
     * At most this many keywords stay stored; addLocalHistory drops the oldest beyond it, so a
     * 21st distinct search pushes out the oldest one.
     */
    public static final int HISTORY_LIMIT = 20;

    // ---- colours and theme values ----

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Same lookup as getColor and resolveColor; all three hand the call to ContextCompat.getColor,
     * which throws Resources.NotFoundException if the id names no colour.
     */
    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Reads a colour list at index: a referenced colour-state-list resource first, else the plain
     * colour, else null.
     */
    public static ColorStateList readColor(Context context, TypedArray array, int index) {
        // Trying the resource id first lets a colour-state-list resource resolve through
        // ContextCompat; an inline colour has id 0 and falls through to the array's own lookup.
        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList list = ContextCompat.getColorStateList(context, resId);
                if (list != null) {
                    return list;
                }
            }
        }
        // TypedArray.getColorStateList returns null when the attribute has no value, which is the
        // null case callers must handle.
        return array.getColorStateList(index);
    }

    /** The fill colour of a plain colour or shape drawable; null for other drawables. */
    public static ColorStateList colorListOf(Drawable drawable) {
        // A ColorDrawable has one colour, so it becomes a list with that colour for every state.
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // GradientDrawable.getColor exists only from API 24, so on older devices a shape drawable
        // also yields null.
        if (drawable instanceof GradientDrawable && Build.VERSION.SDK_INT >= 24) {
            return ((GradientDrawable) drawable).getColor();
        }
        return null;
    }

    /** The interpolator a theme attribute points at, or fallback when the theme has none. */
    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator fallback) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references; a missing attribute, or one holding an inline value
        // with resource id 0, cannot be loaded as an interpolator and takes the fallback.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return fallback;
        }
        try {
            return AnimationUtils.loadInterpolator(context, value.resourceId);
        } catch (Throwable t) {
            return fallback;
        }
    }

    /** Font scale of 1.3 or more. */
    public static boolean isLargeFontScale(Context context) {
        // Example: a system font scale of 1.3 or 1.5 counts as large, 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * The mode is an AppCompatDelegate.MODE_NIGHT_* value, applied by AppCompat to every AppCompat
     * activity of the app.
     */
    public static void applyNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    // ---- checks ----

    public static void checkArgument(String message, boolean expression) {
        // Throws with the given message when expression is false; a true expression returns
        // quietly.
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static int checkNonNegative(int value) {
        // Zero passes; only negative values throw, with no message.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * Arrays.copyOf truncates when length is shorter and pads with 0f when longer; a negative
     * length throws NegativeArraySizeException.
     */
    public static float[] copyOf(float[] source, int length) {
        return Arrays.copyOf(source, length);
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** Permission that keeps a dynamically registered receiver private to this app. */
    public static String defaultPermission(Context context) {
        // For a package named p the result is p.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, so the
        // string differs per app.
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }

    /**
     * Returns the same permission string as defaultPermission, not a flag value.
     */
    public static String receiverFlags(Context context) {
        return defaultPermission(context);
    }

    // ---- lists ----

    /**
     * Common list setup. padBottom keeps the last rows clear of the navigation bar by adding its
     * inset to the bottom padding; stableItems turns off the change cross-fade so rebinding a row
     * (a like, a count) does not blink.
     */
    public static void setupList(RecyclerView recyclerView, boolean padBottom, boolean stableItems) {
        // A null list is ignored, so callers may pass a view lookup that found nothing.
        if (recyclerView == null) {
            return;
        }
        // Only SimpleItemAnimator has the change-animation switch; a custom or null animator is
        // left as it is.
        if (stableItems && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        if (padBottom) {
            // The layout's padding is captured once, so each inset dispatch sets base plus bar
            // instead of adding on top: base 16 and a 48 bar give 64 every time, not 64 and then
            // 112.
            final int basePadding = recyclerView.getPaddingBottom();
            // Without this, rows would be clipped at the padding edge and could not scroll under
            // the navigation bar.
            recyclerView.setClipToPadding(false);
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), basePadding + bars.bottom);
                // The insets are returned as they came, so nothing is consumed here.
                return insets;
            });
            // Insets reach only attached views, so an unattached list waits until it is attached
            // before asking for them.
            if (recyclerView.isAttachedToWindow()) {
                ViewCompat.requestApplyInsets(recyclerView);
            } else {
                recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removing itself first makes the request happen on the first attach only;
                        // later attaches get insets through the normal dispatch.
                        v.removeOnAttachStateChangeListener(this);
                        ViewCompat.requestApplyInsets(v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }

    /**
     * This and every alias below forward their arguments unchanged to setupList.
     */
    public static void setupRecyclerView(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void configureRecycler(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void configure(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyRecyclerDefaults(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void configureList(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyListDefaults(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applySystemBarPadding(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyListStyle(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyInsets(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void setupRecycler(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void configureScrolling(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyRecyclerStyle(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyInsetsPadding(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void applyInsetPadding(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    public static void configureRecyclerView(RecyclerView rv, boolean padBottom, boolean stableItems) { setupList(rv, padBottom, stableItems); }

    // ---- text ----

    /** Shows text with every case-insensitive occurrence of query in the brand colour. */
    public static void setHighlightedText(TextView view, String text, String query) {
        // Null text shows as empty.
        if (text == null) {
            text = "";
        }
        // A null or blank query shows the text without any spans.
        if (query == null || query.trim().isEmpty()) {
            view.setText(text);
            return;
        }
        // Both sides are lower-cased so matching ignores case, while spans go on the original text
        // so its casing is kept.
        String q = query.trim().toLowerCase();
        String lower = text.toLowerCase();
        SpannableString spannable = new SpannableString(text);
        int color = getColor(view.getContext(), R.color.brand);
        int from = 0;
        while (true) {
            // Example: text "Hello hello" and query " HEL " give q "hel", matches at 0 and 6, and
            // spans over [0,3) and [6,9).
            int at = lower.indexOf(q, from);
            if (at < 0) {
                break;
            }
            spannable.setSpan(new ForegroundColorSpan(color), at, at + q.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from the end of the match keeps matches from overlapping: "aaa" with
            // query "aa" colours only the first two characters.
            from = at + q.length();
        }
        view.setText(spannable);
    }

    /** Gets an input ready for typing: enabled, focusable, cursor at the end. */
    public static void prepareInput(EditText editText) {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // A null Editable puts the cursor at 0; otherwise it goes after the last character.
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }

    // ---- search history (kept on this device) ----

    public static ArrayList<String> loadLocalHistory(Context context) {
        ArrayList<String> list = new ArrayList<>();
        // All entries live in one string under "items", newest first and separated by newlines; a
        // missing key reads as empty.
        String raw = historyPrefs(context).getString("items", "");
        if (raw.isEmpty()) {
            return list;
        }
        for (String s : raw.split("\n")) {
            // Blank entries are skipped, so a stray empty line never shows in the list.
            if (!s.trim().isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    /** Puts keyword first, drops an older copy of it and keeps the newest HISTORY_LIMIT. */
    public static void addLocalHistory(Context context, String keyword) {
        if (keyword == null) {
            return;
        }
        // Newlines become spaces because the newline is the separator in storage; an entry holding
        // one would split into two on the next load.
        String kw = keyword.trim().replace('\n', ' ');
        if (kw.isEmpty()) {
            return;
        }
        ArrayList<String> list = loadLocalHistory(context);
        // remove(Object) drops the first equal entry, so a repeated keyword moves to the front
        // instead of appearing twice; the match is case-sensitive.
        list.remove(kw);
        list.add(0, kw);
        // Example: with 20 stored and a new keyword added at the front, the list holds 21 and the
        // last, oldest entry is dropped.
        while (list.size() > HISTORY_LIMIT) {
            list.remove(list.size() - 1);
        }
        // apply() writes to disk in the background while the in-memory preferences already hold
        // the new value, so the next load sees it.
        historyPrefs(context).edit().putString("items", String.join("\n", list)).apply();
    }

    public static void clearLocalHistory(Context context) {
        historyPrefs(context).edit().remove("items").apply();
    }

    public static void addSearchHistory(Context context, String keyword) {
        addLocalHistory(context, keyword);
    }

    private static SharedPreferences historyPrefs(Context context) {
        // Every history method reads and writes this one preferences file through the application
        // context.
        return context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    // ---- navigation ----

    /** Opens the detail page that fits the post's type. */
    public static void openPost(Context context, Post post) {
        // Nothing happens without a context or a post.
        if (context == null || post == null) {
            return;
        }
        // The login check comes before type routing, so a locked post of any type goes to login
        // instead of its detail screen.
        if (post.needsLoginToOpen() && !SessionManager.getInstance(context).isLoggedIn()) {
            TipBar.showTip(context, "登录后查看这条内容");
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The first matching type check below wins, and each detail screen reads its own extra
        // key; a post matching none opens the generic detail with post_id.
        Intent intent = null;
        if (post.isJob()) intent = null; // 招聘功能已下线
        else if (post.isProduct()) { intent = new Intent(context, ProductDetailActivity.class); intent.putExtra("product_id", post.id); }
        else if (post.isConfession()) { intent = new Intent(context, ConfessionDetailActivity.class); intent.putExtra("confession_id", post.id); }
        else if (post.isTreehole()) { intent = new Intent(context, TreeholeDetailActivity.class); intent.putExtra("treehole_id", post.id); }
        else if (post.isMemory()) { intent = new Intent(context, MemoryDetailActivity.class); intent.putExtra("memory_id", post.id); }
        else if (post.isSupply()) { intent = new Intent(context, SupplyDetailActivity.class); intent.putExtra("supply_id", post.id); }
        else if (post.isRb()) { intent = new Intent(context, RbDetailActivity.class); intent.putExtra("rb_id", post.id); }
        else if (post.isRadar()) { intent = new Intent(context, RadarDetailActivity.class); intent.putExtra("radar_id", post.id); }
        else if (post.isMapAlert()) { intent = new Intent(context, MapAlertDetailActivity.class); intent.putExtra("alert_id", post.id); }
        else if (post.isFavor()) { intent = new Intent(context, FavorDetailActivity.class); intent.putExtra("favor_id", post.id); }
        else if (post.isCarpool()) { intent = new Intent(context, CarpoolDetailActivity.class); intent.putExtra("carpool_id", post.id); }
        else if (post.isLoudspeaker()) { intent = new Intent(context, LoudspeakerDetailActivity.class); intent.putExtra("loudspeaker_id", post.id); }
        else { intent = new Intent(context, PostDetailActivity.class); intent.putExtra("post_id", post.id); }
        // A null intent here comes only from the job branch, which ends in a tip instead of a
        // screen.
        if (intent != null) context.startActivity(intent);
        else TipBar.showTip(context, "招聘功能已下线");
    }

    public static void openAuthorPage(Context context, long userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when a context that is not an activity, such as
        // the application, starts an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- session ----

    /** Drops the signed-in state kept on this device. */
    public static void refreshState(Context context) {
        // The session manager is handed the application context, which is not tied to the calling
        // screen.
        SessionManager.getInstance(context.getApplicationContext()).clear();
    }

    /** Signs out on this device, then runs onDone on the main thread. */
    public static void clearCache(Context context, Runnable onDone) {
        refreshState(context);
        // Posting to the main looper runs onDone on the main thread after the current message,
        // even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(onDone);
    }

    // ---- misc ----

    /** Closes or releases a resource, ignoring any failure. */
    public static void releaseQuietly(Object resource) {
        // Null is ignored.
        if (resource == null) {
            return;
        }
        try {
            // Types are checked in order: a MediaPlayer is released, a closeable is closed, and an
            // object of any other type is left alone; every Throwable is swallowed.
            if (resource instanceof android.media.MediaPlayer) {
                ((android.media.MediaPlayer) resource).release();
            } else if (resource instanceof Closeable) {
                ((Closeable) resource).close();
            } else if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            }
        } catch (Throwable ignored) {
        }
    }

    /** Removes the snapshot view that covered the container during a transition and frees its bitmap. */
    public static void removeSnapshot(FrameLayout container, Bitmap bitmap) {
        // Walking from the last child backwards keeps indices valid while children are removed;
        // every ImageView showing this exact bitmap is removed, not just the first.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof ImageView) {
                Drawable d = ((ImageView) child).getDrawable();
                if (d instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() == bitmap) {
                    container.removeView(child);
                }
            }
        }
        // themeBitmap is left alone, as is a null or already recycled bitmap; any other bitmap is
        // recycled, so callers must not draw it afterwards.
        if (bitmap != null && !bitmap.isRecycled() && bitmap != themeBitmap) {
            bitmap.recycle();
        }
    }
}
