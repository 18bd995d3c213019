/*
 * Static helpers for the app's screens, grouped by use. Avatar loading resolves the URL first and
 * falls back to a grey placeholder circle. The assistant avatar is drawn once into a shared bitmap
 * and reused after that. The colour helpers all come down to resolving a colour resource or theme
 * attribute, some with a fixed soft alpha, and many public names are plain aliases. List updates
 * are started by subscribe and returned in a MultiTargetCallback that unsubscribe cancels. The
 * update helpers hand download details to a foreground service and open the installer through a
 * FileProvider URI, and createMetadata finds emoji metadata inside a mapped font.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.AppUpdate;
import com.galvoto.quanzi.util.UpdateDownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/**
 * Avatars (round images loaded through ImageLoader), tone colours and small backgrounds, live list
 * updates, the app-update download, and a few tiny checks.
 */
public abstract class AvatarLoader {

    /** Alpha of a tone used as a soft background behind text of the same tone. */
    public static final float TONE_FILL_ALPHA = 0.14f;

    // ---- avatars ----

    /** Loads a user's avatar as a circle; an empty URL shows the neutral placeholder. */
    public static void load(ImageView view, String url) {
        // A null view is ignored rather than failing, so callers may pass views that are not
        // inflated.
        if (view == null) {
            return;
        }
        String u = ViewUtils2.resolveUrl(url);
        // An empty resolved URL starts no load. The placeholder also clears the view's stored
        // image-URL tag.
        if (u.isEmpty()) {
            showPlaceholder(view);
            return;
        }
        ImageLoader.loadInto(view, u, 0, true, 0);
    }

    public static void loadAvatar(ImageView view, String url) { load(view, url); }

    /** The AI assistant's avatar. */
    public static void loadAvatar(ImageView view) {
        if (view != null) {
            view.setImageBitmap(aiAvatar(view.getContext()));
        }
    }

    /**
     * An ImageView gets the avatar as its image, any other view gets it as its background, and
     * null is ignored.
     */
    public static void bindAiAvatar(View view) {
        if (view instanceof ImageView) {
            loadAvatar((ImageView) view);
        } else if (view != null) {
            view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), aiAvatar(view.getContext())));
        }
    }

    /**
     * Built on first use and shared by every caller. Its pixel size comes from the display density
     * of whichever context asked first.
     */
    private static Bitmap aiBitmap;

    /**
     * Synchronized so that two first calls at the same time build only one bitmap.
     */
    private static synchronized Bitmap aiAvatar(Context context) {
        if (aiBitmap == null) {
            // 48dp in pixels; for example, density 3.0 gives 144 pixels.
            int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, R.color.brand));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(size * 0.42f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by minus half of (ascent + descent) centres the glyph
            // vertically. Ascent is negative, so the baseline lands below the centre.
            canvas.drawText("鱼", size / 2f, size / 2f - (fm.ascent + fm.descent) / 2f, paint);
            aiBitmap = bitmap;
        }
        return aiBitmap;
    }

    /** Clears the image and shows a soft grey circle. */
    public static void showPlaceholder(ImageView view) {
        view.setTag(R.id.tag_image_url, null);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(view.getContext(), R.color.g_skeleton));
        view.setImageDrawable(circle);
    }

    // ---- colours ----

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** A colour attribute of the context's theme, or defaultColor when the theme does not set it. */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A nonzero resourceId means the attribute points at a colour resource, which is resolved
        // through ContextCompat. Otherwise data already holds the literal ARGB value.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /**
     * Each of these aliases returns exactly what resolveColor(context, colorRes) returns.
     */
    public static int getColor(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int toneColor(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int textColor(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int resolveTint(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int resolveTextColor(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int getThemeColor(Context context, int colorRes) { return resolveColor(context, colorRes); }

    public static int getColorValue(Context context, int colorRes) { return resolveColor(context, colorRes); }

    /** The tone at low alpha, for a tinted background behind the tone's own text. */
    public static int fillColor(Context context, int colorRes) {
        int c = resolveColor(context, colorRes);
        // 255 × 0.14 = 35.7, which rounds to alpha 36 whatever the tone's own alpha was.
        return ColorUtils.setAlphaComponent(c, Math.round(255 * TONE_FILL_ALPHA));
    }

    public static int toneFillColor(Context context, int colorRes) { return fillColor(context, colorRes); }

    public static int resolveBackgroundColor(Context context, int colorRes) { return fillColor(context, colorRes); }

    public static int resolveFill(Context context, int colorRes) { return fillColor(context, colorRes); }

    /** A rounded rectangle in the tone's soft fill, corner radius in dp. */
    public static GradientDrawable roundedBackground(Context context, int colorRes, float radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is converted from dp to pixels; for example, 8dp at density 2.75 gives
        // 22 pixels.
        d.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        d.setColor(fillColor(context, colorRes));
        return d;
    }

    public static GradientDrawable toneBackground(Context context, int colorRes, float radiusDp) { return roundedBackground(context, colorRes, radiusDp); }

    public static GradientDrawable createRoundedBackground(Context context, int colorRes, float radiusDp) { return roundedBackground(context, colorRes, radiusDp); }

    public static GradientDrawable createRoundBackground(Context context, int colorRes, float radiusDp) { return roundedBackground(context, colorRes, radiusDp); }

    /** A colour attribute of the view's theme. */
    public static int resolveColorAttr(int attr, View view) {
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(view.getContext(), value.resourceId);
            }
            return value.data;
        }
        // Unlike resolveColor with a default, a missing attribute here throws, and the message
        // names the view class and the attribute.
        throw new IllegalArgumentException(view.getClass().getCanonicalName()
                + " requires a value for the " + view.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
    }

    /** overlay drawn at the given alpha over background. */
    public static int blendColors(float overlayAlpha, int background, int overlay) {
        // The overlay's own alpha is scaled, then it is composited over the background. For
        // example, overlay alpha 200 at 0.5 becomes 100 before compositing.
        int alpha = Math.round(Color.alpha(overlay) * overlayAlpha);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, alpha), background);
    }

    /** ratio of the first colour mixed with the rest of the second. */
    public static int blend(float ratio, int color, int toward) {
        // blendARGB gives toward at ratio 0 and color at ratio 1. So ratio 0.25 takes 25% of color
        // and 75% of toward.
        return ColorUtils.blendARGB(toward, color, ratio);
    }

    public static double luminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    public static boolean isLightColor(int color) {
        // A luminance of exactly 0.5 counts as dark.
        return luminance(color) > 0.5;
    }

    // ---- live list updates ----

    /** Refreshes the list when new content of the given types arrives; release the handle in onPause. */
    public static MultiTargetCallback subscribe(RecyclerView list, Activity activity, Runnable refresh, String... types) {
        // Updates start running before the handle is returned. The handle only holds them so that
        // unsubscribe can cancel them later.
        LiveListUpdates updates = new LiveListUpdates(list, activity, refresh, types);
        updates.start();
        MultiTargetCallback handle = new MultiTargetCallback();
        handle.target = updates;
        return handle;
    }

    public static MultiTargetCallback track(RecyclerView list, Activity activity, Runnable refresh, String... types) { return subscribe(list, activity, refresh, types); }

    public static MultiTargetCallback bind(RecyclerView list, Activity activity, Runnable refresh, String... types) { return subscribe(list, activity, refresh, types); }

    public static MultiTargetCallback attach(RecyclerView list, Activity activity, Runnable refresh, String... types) { return subscribe(list, activity, refresh, types); }

    public static MultiTargetCallback load(RecyclerView list, Activity activity, Runnable refresh, String... types) { return subscribe(list, activity, refresh, types); }

    public static void unsubscribe(MultiTargetCallback handle) {
        // A null handle, or one whose target is not LiveListUpdates, is ignored.
        if (handle != null && handle.target instanceof LiveListUpdates) {
            ((LiveListUpdates) handle.target).cancel();
        }
    }

    public static void release(MultiTargetCallback handle) { unsubscribe(handle); }

    public static void untrack(MultiTargetCallback handle) { unsubscribe(handle); }

    public static void cancel(MultiTargetCallback handle) { unsubscribe(handle); }

    public static void detach(MultiTargetCallback handle) { unsubscribe(handle); }

    // ---- app update ----

    /** Starts downloading the new version in the background service. */
    public static void startUpdate(Activity activity, AppUpdate update) {
        Intent intent = new Intent(activity, UpdateDownloadService.class);
        intent.putExtra("url", update.downloadUrl);
        intent.putExtra("version", update.latestVersionName);
        intent.putExtra("size", update.fileSize);
        // ContextCompat uses startForegroundService on Android 8.0 and later and startService on
        // older releases.
        ContextCompat.startForegroundService(activity, intent);
        TipBar.showTip(activity, "开始下载新版本，可在通知栏查看进度");
    }

    /** Opens the system installer for a downloaded APK. */
    public static void installApk(Activity activity, File file) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without the read grant, the installer cannot open the content URI. NEW_TASK lets the
        // installer open as its own task.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }

    public static String formatFileSize(long bytes) {
        return UpdateDownloadService.formatSize(bytes);
    }

    // ---- small checks ----

    public static boolean containsAny(String text, String... words) {
        // Null text, or no words given, returns false.
        if (text == null) {
            return false;
        }
        for (String w : words) {
            if (text.contains(w)) {
                return true;
            }
        }
        return false;
    }

    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int checkIndex(int index, int size) {
        // Valid indices are 0 to size minus 1; for example, index 5 with size 5 throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return index;
    }

    public static int checkElementIndex(int index, int size) {
        return checkIndex(index, size);
    }

    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        // Throwable.addSuppressed throws IllegalArgumentException when asked to suppress itself,
        // so that case is skipped.
        if (cause != suppressed) {
            cause.addSuppressed(suppressed);
        }
    }

    /**
     * The emoji metadata list stored in the font's "meta" table under the "Emji" tag (or the older
     * "emji"), read in place from the mapped font file. A font without it throws IOException.
     */
    public static EmptyFlatTable createMetadata(MappedByteBuffer buffer) throws IOException {
        // The table search runs on a duplicate with its own position and big-endian order. The
        // caller's buffer is moved and switched to little-endian only once the metadata is found.
        ByteBuffer font = buffer.duplicate();
        font.order(ByteOrder.BIG_ENDIAN);
        // sfnt header: scaler type, table count, then three search fields.
        font.position(font.position() + 4);
        // Read as unsigned 16 bits, so a count above 32767 does not turn negative.
        int tableCount = font.getShort() & 0xFFFF;
        font.position(font.position() + 6);
        long metaOffset = -1;
        // Each table record is 16 bytes: tag, checksum, offset and length. Only the offset of the
        // "meta" record is kept.
        for (int i = 0; i < tableCount; i++) {
            int tag = font.getInt();
            font.position(font.position() + 4);
            long offset = font.getInt() & 0xFFFFFFFFL;
            font.position(font.position() + 4);
            if (tag == 0x6D657461) { // "meta"
                metaOffset = offset;
                break;
            }
        }
        long start = -1;
        if (metaOffset != -1) {
            // meta header: version, flags, reserved, then the data map count.
            font.position((int) metaOffset + 12);
            // Each data map that follows is 12 bytes: tag, data offset and length.
            long mapCount = font.getInt() & 0xFFFFFFFFL;
            for (long i = 0; i < mapCount; i++) {
                int tag = font.getInt();
                long dataOffset = font.getInt() & 0xFFFFFFFFL;
                font.position(font.position() + 4);
                if (tag == 0x456D6A69 || tag == 0x656D6A69) { // "Emji", "emji"
                    // Data offsets count from the start of the meta table; for example, meta at
                    // 1000 plus offset 40 gives 1040.
                    start = dataOffset + metaOffset;
                    break;
                }
            }
        }
        // -1 here means either no meta table or no emoji entry in it.
        if (start == -1) {
            throw new IOException("Cannot read metadata.");
        }
        // The metadata is a flatbuffer: its root table offset is the first int, little-endian.
        buffer.position((int) start);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        EmptyFlatTable list = new EmptyFlatTable();
        // The root offset counts from where it is stored; for example, position 1040 holding 12
        // puts the table at 1052.
        int tableStart = buffer.getInt(buffer.position()) + buffer.position();
        list.buffer = buffer;
        list.offset = tableStart;
        // The table begins with a signed offset back to its vtable, and subtracting it gives the
        // vtable position.
        list.tableStart = tableStart - buffer.getInt(tableStart);
        // The first short of the vtable is its length in bytes.
        list.vtableLength = buffer.getShort(list.tableStart);
        return list;
    }
}
