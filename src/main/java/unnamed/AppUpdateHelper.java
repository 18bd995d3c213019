/*
 * Gathers static helpers used across the app's screens, plus a few instance callbacks that
 * subclasses override. The update check reads a ten-minute cache, first from static fields and
 * then from the app_update preferences, and sends an HTTP request only when both miss. Every
 * bottom sheet is built by createSheetDialog, filled by one show method, and displayed through
 * showSheet, which also sets up dimming and insets. Other helpers store locales, clear caches,
 * sniff MP4 headers, fetch and shift a location, resolve up-navigation intents, and do small text
 * and number conversions.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.AppUpdate;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Must be abstract because onTypefaceReady has no body; the static helpers are called on the class
 * itself.
 */
public abstract class AppUpdateHelper {

    /**
     * Brand codes that sniffMp4 accepts in an ftyp box, each compared with an int read from the
     * box. The scan there stops at index 29, which is the length of this array, so adding a code
     * also means raising that bound.
     */
    public static final int[] boxTypes = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
    /**
     * Time base of cachedUpdate, in epoch milliseconds. It is set to the stored checked_at value
     * rather than the time of reading, so the memory copy expires together with the preference
     * copy.
     */
    public static long cachedUpdateTime = 0;
    public static AppUpdate cachedUpdate;
    /**
     * Monitor shared by persistLocales and readLocales, so a write and a read of the locale file
     * never interleave within this process.
     */
    public static final Object lock = new Object();
    /**
     * Home grid entries, in order. Each Item is built from an icon, a label, a tone colour, an
     * activity class and a module key; filterAvailableEntries keeps any entry whose key is null.
     */
    public static final Item[] homeEntries;
    static {
        // The same Item objects are reused across arrays, so confession, market, shop and carpool
        // appear in both homeEntries and tabEntries. The extra int locals hold colour ids that are
        // reused later.
        Item item = new Item(R.drawable.ic_like, "表白墙", R.color.tone_pink, ConfessionListActivity.class, "confession");
        Item item2 = new Item(R.drawable.ic_bookmark, "二手", R.color.tone_amber, ProductListActivity.class, "market");
        Item item3 = new Item(R.drawable.ic_nav_board, "店铺", R.color.tone_teal, ShopListActivity.class, "shop");
        Item item4 = new Item(R.drawable.ic_car, "顺风车", R.color.tone_indigo, CarpoolListActivity.class, "carpool");
        Item item5 = new Item(R.drawable.ic_leaf, "树洞", R.color.tone_pink, TreeholeListActivity.class, "treehole");
        Item item6 = new Item(R.drawable.ic_gift_box_line, "积分商城", R.color.tone_amber, MallActivity.class, "mall");
        int i = R.color.tone_violet;
        Item item7 = new Item(R.drawable.ic_flag, "话题", R.color.tone_teal, TagListActivity.class, "tag");
        int i2 = R.color.tone_pink;
        Item item8 = new Item(R.drawable.ic_dating, "相亲交友", i, DatingListActivity.class, "dating");
        int i3 = R.color.tone_teal;
        Item item9 = new Item(R.drawable.ic_basket, "供需", i3, SupplyListActivity.class, "supply");
        int i4 = R.color.tone_amber;
        Item item10 = new Item(R.drawable.ic_rank, "红黑榜", i4, RbHomeActivity.class, "rb");
        int i5 = R.color.tone_indigo;
        Item item11 = new Item(R.drawable.ic_photo, "往事", i5, MemoryListActivity.class, "memory");
        // Ten entries. The tag item is left out, and treehole comes after dating, so the order
        // depends on position in this array, not on the order the items were built.
        homeEntries = new Item[]{item, item2, item3, item4, item6, item8, item5, item9, item10, item11};
        // Radar and favor pass a null module key, so filtering always keeps them; only loudspeaker
        // depends on a module switch.
        radarEntries = new Item[]{new Item(R.drawable.ic_radar, "本地雷达", i3, RadarHomeActivity.class, null), new Item(R.drawable.ic_hand, "顺手帮", i4, FavorListActivity.class, null), new Item(R.drawable.ic_mic, "大喇叭", i2, LoudspeakerListActivity.class, "loudspeaker")};
        tabEntries = new Item[]{item, item2, item3, item4, item7};
        entryFlags = new boolean[3];
    }
    public static final Item[] radarEntries;
    /**
     * checkAppUpdate reports null for a cached update when hasUpdate is set and its trimmed
     * version name equals this value. Blank names never match, so the empty default suppresses
     * nothing.
     */
    public static String skippedVersion = "";
    public static final Item[] tabEntries;

    public static final boolean[] entryFlags;

    /**
     * Cleared by suppressLayout on the first NoSuchMethodError below API 29; after that, no
     * further calls are attempted for the life of the process.
     */
    public static boolean tryHiddenSuppressLayout = true;

    /**
     * Writes the string as the application_locales attribute of a single locales element in a
     * private app file, all under lock. A file that cannot be opened is only logged and any older
     * record stays. A serializer failure is logged too, and the stream is still closed.
     */
    public static void persistLocales(Context context, String locales) {
        synchronized (lock) {
            if (!locales.equals("")) {
                FileOutputStream stream;
                try {
                    stream = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
                } catch (FileNotFoundException e) {
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
                    return;
                }
                XmlSerializer serializer = Xml.newSerializer();
                try {
                    serializer.setOutput(stream, null);
                    serializer.startDocument("UTF-8", Boolean.TRUE);
                    serializer.startTag(null, "locales");
                    serializer.attribute(null, "application_locales", locales);
                    serializer.endTag(null, "locales");
                    serializer.endDocument();
                } catch (Exception e) {
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales in storage ", e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return;
            }
            // An empty string means there are no locales to keep, so the record is removed instead
            // of being written with an empty attribute.
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        }
    }

    /**
     * Returns the attribute of the first locales element, or an empty string when the file is
     * missing. Whenever the result is empty the file is deleted, so a damaged record does not
     * survive to the next read.
     */
    public static String readLocales(Context context) {
        String locales;
        synchronized (lock) {
            locales = "";
            FileInputStream stream;
            try {
                stream = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } catch (FileNotFoundException e) {
                return "";
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(stream, "UTF-8");
                // The depth before the first event is 0, so the loop ends at the end of the
                // document or at the END_TAG that closes the root element.
                int depth = parser.getDepth();
                int type;
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                        && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
                    if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                        continue;
                    }
                    if (parser.getName().equals("locales")) {
                        locales = parser.getAttributeValue(null, "application_locales");
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                Log.w("AppLocalesStorageHelper", "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (locales.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
        }
        return locales;
    }

    /**
     * Passes an AppUpdate, or null, to the callback. Unless force is set, it tries the memory
     * entry and then the preferences, each valid for ten minutes; a hit calls back synchronously
     * on the calling thread. A miss or a forced check sends a GET and hands the current version
     * name, force, context and callback to MultiCallback.
     */
    public static void checkAppUpdate(Context context, boolean force, UpdateResultListener callback) {
        AppUpdate update;
        boolean skip;
        if (!force) {
            long j = cachedUpdateTime;
            long t = System.currentTimeMillis();
            String version = "";
            try {
                String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (versionName == null) {
                    versionName = "";
                }
                version = versionName;
            } catch (Throwable th) {
            }
            AppUpdate cached = cachedUpdate;
            // Example: cachedUpdateTime 1000000 and now 1500000 give an age of 500000 ms. That is
            // under 600000, so the memory entry is reused after resolveAgainst gets the installed
            // version name.
            if (cached != null && t - j < 600000) {
                cached.resolveAgainst(version);
                update = cachedUpdate;
            } else {
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("app_update", 0);
                long checkedAt = prefs.getLong("checked_at", 0L);
                // A missing timestamp (0), one ten minutes old or more, or a blank stored version
                // name all count as having no cache.
                if (checkedAt <= 0 || t - checkedAt >= 600000) {
                    update = null;
                } else {
                    String name = prefs.getString("latest_version_name", "");
                    if (name == null || name.trim().isEmpty()) {
                        update = null;
                    } else {
                        AppUpdate cache = new AppUpdate();
                        cache.hasUpdate = prefs.getBoolean("has_update", false);
                        cache.force = prefs.getBoolean("force", false);
                        cache.latestVersionCode = prefs.getInt("latest_version_code", 0);
                        cache.latestVersionName = name;
                        cache.downloadUrl = prefs.getString("download_url", "");
                        cache.changelog = prefs.getString("changelog", "");
                        cache.fileSize = prefs.getLong("file_size", 0L);
                        cache.platform = "android";
                        cache.resolveAgainst(version);
                        // The rebuilt entry goes into the memory cache, so the next call inside
                        // the window skips the preference read.
                        cachedUpdate = cache;
                        cachedUpdateTime = checkedAt;
                        update = cache;
                    }
                }
            }
            if (update != null) {
                String target = update.latestVersionName;
                if (target == null) {
                    skip = false;
                } else {
                    String tag = target.trim();
                    // Example: latest name " 2.3.0 " with skippedVersion "2.3.0" and hasUpdate
                    // true reaches the callback as null. With hasUpdate false, the same entry is
                    // delivered.
                    skip = !tag.isEmpty()
                            && update.hasUpdate
                            && tag.equals(skippedVersion);
                }
                if (skip) {
                    callback.onUpdateResult(null);
                    return;
                } else {
                    callback.onUpdateResult(update);
                    return;
                }
            }
        }
        // Reached when force is set or neither cache gave an entry. Both version lookups swallow
        // failures and fall back to 0 and an empty name.
        int code = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On API 28 and later the long version code is cast to int, which keeps only its low
            // 32 bits.
            code = (int) (Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode);
        } catch (Throwable th) {
        }
        String name = "";
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                name = versionName;
            }
        } catch (Throwable th) {
        }
        // Example: version code 57 in a build without the flag below gives
        // app/version?platform=android&version_code=57&channel=default. Only the channel goes
        // through urlEncode.
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("app/version");
        pathBuilder.append("?platform=");
        pathBuilder.append("android");
        pathBuilder.append("&version_code=");
        pathBuilder.append(code);
        pathBuilder.append("&channel=");
        String channel;
        try {
            // Flag value 2 in the application info selects the debug channel; any failure while
            // reading it falls back to default.
            boolean isDebug = (context.getApplicationInfo().flags & 2) != 0;
            channel = isDebug ? "debug" : "default";
        } catch (Throwable th3) {
            channel = "default";
        }
        pathBuilder.append(ViewUtils.urlEncode(channel));
        String path = pathBuilder.toString();
        ((HttpClient) ApiClientFactory.create(context)).request("GET", path, null, new ResponseConverter((byte) 10), new MultiCallback(name, force, context, callback));
    }

    /**
     * Empties the image memory caches, deletes the files in vthumb, then empties every root from
     * getCacheDirs. The result adds up deleteFilesCount values, which count children that could
     * not be deleted. Failures in vthumb are not counted, so 0 means every top-level entry of the
     * roots was removed.
     */
    public static int clearCaches(Context context) {
        ImageLoader.MEMORY_CACHE.evictAll();
        // The map is locked for the clear because a LinkedHashMap has no synchronization of its
        // own.
        LinkedHashMap lruCache = ThumbnailLoader.MEMORY_CACHE;
        synchronized (lruCache) {
            lruCache.clear();
        }
        int count = 0;
        try {
            // vthumb lies inside the primary cache dir, so the sweep below reaches it as well. A
            // failure here is swallowed and does not stop that sweep.
            File thumbDir = new File(context.getCacheDir(), "vthumb");
            File[] files = thumbDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Throwable t2) {
        }
        for (File cacheDir : getCacheDirs(context)) {
            count += deleteFilesCount(cacheDir);
        }
        return count;
    }

    /**
     * Removes size styling from a cue. lineSize is set to -3.4028235E38f, the negative of
     * Float.MAX_VALUE and the same marker that resolveTextSize passes through, and lineSizeType is
     * set to Integer.MIN_VALUE.
     */
    public static void clearSizeSpans(CueBuilder builder) {
        builder.lineSize = -3.4028235E38f;
        builder.lineSizeType = Integer.MIN_VALUE;
        CharSequence text = builder.text;
        // Unstyled text needs no work. Styled text that is read-only is copied into a
        // SpannableString and written back, so the removals below change the builder's own text.
        if (text instanceof Spanned) {
            if (!(text instanceof Spannable)) {
                text = SpannableString.valueOf(text);
                builder.text = text;
            }
            Spannable spannable = (Spannable) text;
            int length = spannable.length();
            // Only absolute and relative size spans are removed; every other span stays.
            for (Object foregroundColorSpan : spannable.getSpans(0, length, Object.class)) {
                if ((foregroundColorSpan instanceof AbsoluteSizeSpan) || (foregroundColorSpan instanceof RelativeSizeSpan)) {
                    spannable.removeSpan(foregroundColorSpan);
                }
            }
        }
    }

    /**
     * Combines named style nodes from database. With no target: null names give null, one name
     * returns the database value for it, an empty array gives null, and two or more names are
     * merged in array order into a new StyleNode. With a target, each named node is merged into it
     * in order and the target is returned; null or empty names leave it unchanged.
     */
    public static StyleNode collectNodes(StyleNode target, String[] nodes, Map database) {
        if (target == null) {
            if (nodes == null) {
                return null;
            }
            if (nodes.length == 1) {
                return (StyleNode) database.get(nodes[0]);
            }
            if (nodes.length <= 1) {
                return target;
            }
            StyleNode options = new StyleNode();
            for (String str : nodes) {
                options.mergeFrom((StyleNode) database.get(str));
            }
            return options;
        }
        if (nodes != null && nodes.length == 1) {
            target.mergeFrom((StyleNode) database.get(nodes[0]));
            return target;
        } else if (nodes == null || nodes.length <= 1) {
            return target;
        } else {
            for (String str2 : nodes) {
                target.mergeFrom((StyleNode) database.get(str2));
            }
            return target;
        }
    }

    // Type 0 scales by the padded height, type 1 by the raw height, type 2 is absolute.
    public static float resolveTextSize(float size, int type, int rawHeight, int paddedHeight) {
        // The marker means no size and is returned unchanged. Example: size 0.05 with type 0 and
        // paddedHeight 1080 gives 54.0; type 1 with rawHeight 1200 gives 60.0; type 2 returns
        // 0.05; any other type returns the marker.
        if (size == -3.4028235E38f) {
            return -3.4028235E38f;
        }
        float factor;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return -3.4028235E38f;
                }
                return size;
            }
            factor = rawHeight;
        } else {
            factor = paddedHeight;
        }
        return size * factor;
    }

    /**
     * Returns the internal cache dir when present, plus the external one when it exists and
     * differs from it. A null context gives an empty array, and an exception from the external
     * lookup just leaves that dir out.
     */
    public static File[] getCacheDirs(Context context) {
        if (context == null) {
            return new File[0];
        }
        ArrayList<File> roots = new ArrayList<>(2);
        File primary = context.getCacheDir();
        if (primary != null) {
            roots.add(primary);
        }
        try {
            File external = context.getExternalCacheDir();
            if (external != null && !external.equals(primary)) {
                roots.add(external);
            }
        } catch (Exception e) {
        }
        return (File[]) roots.toArray(new File[0]);
    }

    /**
     * Shows one tappable row per list item; a null context or a null or empty list shows nothing.
     * selectedIndex marks one row (-1 marks none), and lastIsDanger affects only the final row. A
     * tap passes the row index, host and callback to SheetOptionClickListener. The confirm button
     * is always hidden.
     */
    public static void showOptionSheet(Context context, String title, String subtitle, List list, int selectedIndex, boolean lastIsDanger, boolean showCancel, ActionListener callback) {
        if (context != null && list != null && !list.isEmpty()) {
            DialogHost host = createSheetDialog(context);
            View root = (View) host.contentView;
            host.getTitleView().setText(title);
            setOptionalText(host.getSubtitleView(), subtitle);
            LinearLayout optionsContainer = (LinearLayout) root.findViewById(R.id.sheet_options);
            optionsContainer.setVisibility(View.VISIBLE);
            int space = dpToPx(context, 8);
            for (int i = 0; i < list.size(); i++) {
                boolean selected = i == selectedIndex;
                boolean danger = lastIsDanger && i == list.size() - 1;
                TextView option = new TextView(context);
                option.setText((CharSequence) list.get(i));
                option.setTextSize(14.0f);
                option.setGravity(Gravity.CENTER);
                option.setSingleLine(true);
                option.setEllipsize(TextUtils.TruncateAt.END);
                option.setPadding(dpToPx(context, 12), dpToPx(context, 13), dpToPx(context, 12), dpToPx(context, 13));
                option.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_picker_option);
                // The danger colour wins over the selected colour, but a last row that is also
                // selected keeps the selected background and bold face. Example: three items,
                // selectedIndex 1, lastIsDanger true give plain, brand-bold and danger rows.
                option.setTextColor(ResourceUtils.getColor(context,
                        danger ? R.color.danger : selected ? R.color.brand : R.color.text_primary));
                if (selected) {
                    option.setTypeface(null, Typeface.BOLD);
                }
                option.setOnClickListener(new SheetOptionClickListener(host, callback, i, (byte) 10));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row after the first gets an 8 dp gap above it.
                if (i > 0) {
                    lp.topMargin = space;
                }
                optionsContainer.addView(option, lp);
            }
            ((TextView) root.findViewById(R.id.sheet_confirm)).setVisibility(View.GONE);
            // With cancel, the button gets weight 1 and a height of 46 dp; without it, both the
            // button and its button row are hidden.
            if (showCancel) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dpToPx(context, 46), 1.0f);
                host.getCancelButton().setLayoutParams(lp);
                host.getCancelButton().setOnClickListener(new InfoSheetULLongClickListener(host, (byte) 2));
            } else {
                host.getCancelButton().setVisibility(View.GONE);
                root.findViewById(R.id.sheet_buttons).setVisibility(View.GONE);
            }
            showSheet(host);
        }
    }

    /**
     * No subtitle, no selection, no danger row and no cancel button.
     */
    public static void showOptionSheet(Context context, String title, List list, ActionListener callback) {
        showOptionSheet(context, title, null, list, -1, false, false, callback);
    }

    public static void showDangerOptionSheet(Context context, String title, String subtitle, List list, ActionListener callback) {
        showOptionSheet(context, title, subtitle, list, -1, true, false, callback);
    }

    /**
     * Text that is null or empty hides the view with GONE, so it takes no space; a null view is
     * ignored.
     */
    public static void setOptionalText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (text != null && !text.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a host built by createSheetDialog and returns whether the dialog appeared. If show
     * throws, the error is logged and false is returned before any dimming, insets or scroll
     * setup.
     */
    public static boolean showSheet(DialogHost host) {
        View root = (View) host.contentView;
        Dialog dialog = (Dialog) host.dialog;
        try {
            dialog.show();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return false;
        }
        DialogDimHelper.setup(dialog, root);
        // Bottom padding is read before the insets listener is attached and insets are requested,
        // so the listener gets the padding the root had before this call.
        int initialPadding = root.getPaddingBottom();
        InsetsListener insetsListener = new InsetsListener(initialPadding, (byte) 11);
        ViewInsetsHelper.setInsetsListener(root, insetsListener);
        ViewUtils2.requestInsets(root);
        View scroll = root.findViewById(R.id.sheet_scroll);
        if (scroll != null) {
            // Half the display height in pixels, rounded; 2400 px gives 1200. The value goes to a
            // runnable posted on the scroll view, which runs after this method returns.
            int maxH = Math.round(root.getResources().getDisplayMetrics().heightPixels * 0.5f);
            scroll.post(new DelayedLoadingRunnable(scroll, maxH, (byte) 7));
        }
        return true;
    }

    /**
     * Checks for an MP4 box structure using peek reads only. It walks boxes inside a 4096-byte
     * window, or the whole input when that is shorter, and steps into moov by widening the window.
     * It returns true only if a compatible brand or an mdat box was seen and the fragmented state
     * found equals the fragmented argument.
     */
    public static boolean sniffMp4(PeekableInput input, boolean fragmented, boolean acceptHeic) {
        long inputLength = input.getLength();
        boolean lengthKnown = inputLength != -1L;
        // An unknown length is -1 and leaves the window at 4096; a 1000-byte input gives a window
        // of 1000.
        int bytesToSearch = (int) (lengthKnown && inputLength <= 4096L ? inputLength : 4096L);
        ByteScanner buffer = new ByteScanner(64);
        int bytesSearched = 0;
        boolean foundGoodFileType = false;
        boolean isFragmented = false;
        while (bytesSearched < bytesToSearch) {
            buffer.reset(8);
            // Fewer than 8 bytes left means there is no further header; the walk ends with what it
            // has found so far.
            if (!input.peekFullyOrEnd(buffer.data, 0, 8, true)) {
                break;
            }
            long atomSize = buffer.readUnsignedInt();
            int atomType = buffer.readInt();
            int headerSize;
            if (atomSize == 1L) {
                // 64-bit extended size follows the type
                input.peekFully(buffer.data, 8, 8);
                buffer.setPosition(8);
                atomSize = buffer.readUnsignedLongToLong();
                headerSize = 16;
            } else {
                if (atomSize == 0L) {
                    // Box extends to the end of the input
                    long endPosition = input.getLength();
                    // With an unknown length the size stays 0 and fails the header check below,
                    // which rejects the input. The added 8 counts the header already read, so size
                    // equals the remaining bytes plus the header.
                    if (endPosition != -1L) {
                        atomSize = endPosition - input.getPeekPosition() + 8L;
                    }
                }
                headerSize = 8;
            }
            // A box smaller than its own header cannot be valid, so the input is rejected.
            if (atomSize < headerSize) {
                return false;
            }
            bytesSearched += headerSize;
            // moov
            if (atomType == 1836019574) {
                // No data is skipped, so the next box read is moov's first child. Example: window
                // 4096 and a 10000-byte moov give 14096, capped at the input length when it is
                // known.
                bytesToSearch += (int) atomSize;
                if (lengthKnown && bytesToSearch > inputLength) {
                    bytesToSearch = (int) inputLength;
                }
                continue;
            }
            // moof or mvex
            if (atomType == 1836019558 || atomType == 1836475768) {
                isFragmented = true;
                break;
            }
            // mdat
            if (atomType == 1835295092) {
                foundGoodFileType = true;
            }
            // Stops when this box's data reaches past the window. This runs before the ftyp parse,
            // so an ftyp that ends beyond the window is never read.
            if (bytesSearched + atomSize - headerSize >= bytesToSearch) {
                break;
            }
            int atomDataSize = (int) (atomSize - headerSize);
            bytesSearched += atomDataSize;
            // ftyp
            if (atomType == 1718909296) {
                // ftyp data must hold at least the major brand and the minor version, 8 bytes;
                // otherwise the input is rejected.
                if (atomDataSize < 8) {
                    return false;
                }
                buffer.reset(atomDataSize);
                input.peekFully(buffer.data, 0, atomDataSize);
                // Data is read as 4-byte words: word 0 is the major brand, word 1 is skipped, and
                // the rest are compatible brands. Example: a 24-byte ftyp has 16 data bytes, so
                // words 0, 2 and 3 are tested.
                int brandsCount = atomDataSize / 4;
                for (int i = 0; i < brandsCount; i++) {
                    if (i == 1) {
                        // Skip the minor version
                        buffer.skipBytes(4);
                        continue;
                    }
                    int brand = buffer.readInt();
                    // 3gp brands, heic when accepted, or one of the known types
                    boolean compatible = brand >>> 8 == 3368816 || (brand == 1751476579 && acceptHeic);
                    // The table is scanned only when the fixed checks fail. If no word matches,
                    // the input is rejected even if later boxes would have qualified.
                    for (int j = 0; !compatible && j < 29; j++) {
                        if (boxTypes[j] == brand) {
                            compatible = true;
                        }
                    }
                    if (compatible) {
                        foundGoodFileType = true;
                        break;
                    }
                }
                if (!foundGoodFileType) {
                    return false;
                }
            } else if (atomDataSize != 0) {
                input.advancePeekPosition(atomDataSize);
            }
        }
        // An mdat box alone also counts as a good type.
        return foundGoodFileType && fragmented == isFragmented;
    }

    /**
     * Collapses text to one trimmed line with single spaces and caps it at 46 characters; null
     * gives an empty string. Example: a 60-character result becomes its first 46 characters plus
     * an ellipsis character, 47 in all.
     */
    public static String toSingleLine(String text) {
        if (text == null) {
            return "";
        }
        // Runs of any whitespace, including tabs and newlines, shrink to one space before the
        // trim.
        String collapsed = text.replace('\n', ' ').replaceAll("\\s+", " ").trim();
        if (collapsed.length() <= 46) {
            return collapsed;
        }
        return collapsed.substring(0, 46).concat("\u2026");
    }

    /**
     * API 29 and later call LayoutSuppression directly. Older releases make the same call until
     * the first NoSuchMethodError, after which the method does nothing there.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            LayoutSuppression.suppress(group, suppress);
        } else if (tryHiddenSuppressLayout) {
            try {
                LayoutSuppression.suppress(group, suppress);
            } catch (NoSuchMethodError err) {
                tryHiddenSuppressLayout = false;
            }
        }
    }

    /**
     * Alpha is scaled to 0..1 with three decimals, and Locale.US keeps the decimal point a period.
     * Example: 0x80FF0000 gives rgba(255,0,0,0.502).
     */
    public static String colorToRgba(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0);
    }

    /**
     * Returns a new list of the non-null entries, in order, whose module key is null or enabled
     * according to ViewUtils2.isEnabled.
     */
    public static ArrayList filterAvailableEntries(Context context, Item[] entries) {
        ArrayList<Item> list = new ArrayList<>();
        for (Item item : entries) {
            if (item != null) {
                if (item.moduleKey == null || ViewUtils2.isEnabled(context, item.moduleKey)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Adds the byte length of every file under the path into counter.total, recursing through
     * directories. Missing paths and unlistable directories add nothing, and each length is
     * clamped at 0.
     */
    public static void accumulateSize(File file, SizeCounter counter) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                long total = counter.total;
                counter.total = Math.max(0L, file.length()) + total;
                return;
            }
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    accumulateSize(child, counter);
                }
            }
        }
    }

    /**
     * Inflates one grid cell and appends it to toolsRow. Both the rounded fill and the icon tint
     * come from the item's tone colour, and clicks go to a ClickActionListener holding the context
     * and the item.
     */
    public static void addHomeEntry(Context context, LinearLayout toolsRow, Item option) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_entry, toolsRow, false);
        ImageView icon = view.findViewById(R.id.entry_icon);
        TextView label = view.findViewById(R.id.entry_label);
        int color = AvatarLoader.resolveTint(context, option.toneRes);
        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.RECTANGLE);
        rect.setColor(AvatarLoader.resolveFill(context, option.toneRes));
        // The 15 dp radius is rounded to whole pixels: density 2.75 gives 41.25, rounded to 41.
        rect.setCornerRadius(Math.round(15.0f * context.getResources().getDisplayMetrics().density));
        icon.setBackground(rect);
        icon.setImageResource(option.iconRes);
        icon.setColorFilter(color);
        label.setText(option.label);
        view.setOnClickListener(new ClickActionListener(context, option, (byte) 17));
        // Zero width with weight 1 splits the row evenly among cells added this way; -2 is
        // WRAP_CONTENT.
        toolsRow.addView(view, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }

    /**
     * Builds the shared sheet dialog from dialog_sheet and wraps it in a DialogHost without
     * showing it. The window gets a transparent background, full width with wrapped height, bottom
     * gravity, a 0.35 dim amount and the sheet animation, and a touch outside cancels it. Callers
     * fill the views and then pass the host to showSheet.
     */
    public static DialogHost createSheetDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -2);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.35f);
            window.addFlags(2);
            window.setWindowAnimations(R.style.Anim_PickerSheet);
        }
        DialogDimHelper.setupWithDim(dialog, contentView, 0.35f);
        return new DialogHost(dialog, contentView, (byte) 4);
    }

    /**
     * Zero passes. Example: (-5, "size") throws with the message size (-5) must be >= 0.
     */
    public static void requireNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
    }

    /**
     * With no pending cause, a close failure propagates. With a cause, the close failure goes to
     * AvatarLoader.addSuppressed along with that cause and is swallowed, so the caller's original
     * exception is the one that continues. A null closeable is ignored.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeException) {
                AvatarLoader.addSuppressed(cause, closeException);
            }
        }
    }

    /**
     * A null context shows nothing. An empty confirmText uses the default label. With danger set,
     * the confirm button gets the danger background and white text, and the icon is shown when the
     * layout has one. The DeleteAction goes only to the confirm listener.
     */
    public static void showConfirmSheet(Context context, String title, String message, String confirmText, boolean danger, DeleteAction callback) {
        if (context == null) {
            return;
        }
        DialogHost host = createSheetDialog(context);
        View root = (View) host.contentView;
        host.getTitleView().setText(title);
        setOptionalText(host.getSubtitleView(), message);
        TextView confirm = (TextView) root.findViewById(R.id.sheet_confirm);
        confirm.setText(confirmText.isEmpty() ? "确定" : confirmText);
        if (danger) {
            confirm.setBackgroundResource(R.drawable.bg_btn_danger);
            confirm.setTextColor(ResourceUtils.getColor(context, R.color.white));
            ImageView icon = (ImageView) root.findViewById(R.id.sheet_icon);
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }
        host.getCancelButton().setOnClickListener(new InfoSheetULLongClickListener(host, (byte) 0));
        confirm.setOnClickListener(new SheetConfirmListener(host, callback, (byte) 24));
        showSheet(host);
    }

    /**
     * Copies the content behind uri into a new file under cache/upload. Returns null for a null
     * argument, a folder that cannot be created, a null input stream or any copy error.
     */
    public static File copyUriToCache(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String type;
        try {
            type = cr.getType(uri);
        } catch (Exception e) {
            type = "";
        }
        // Defaults to jpg, including when the type is null or the lookup threw. The checks run in
        // order, so image/png gives png, video/quicktime gives mp4, and application/pdf stays jpg.
        String ext = "jpg";
        if (type != null) {
            if (type.contains("png")) {
                ext = "png";
            } else if (type.contains("gif")) {
                ext = "gif";
            } else if (type.contains("webp")) {
                ext = "webp";
            } else if (type.contains("bmp")) {
                ext = "bmp";
            } else if (type.startsWith("video/")) {
                ext = "mp4";
            }
        }
        File dir = new File(context.getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is up_, the current epoch milliseconds, an underscore, a random number from 0
        // to 999, and the extension.
        File file = new File(dir, "up_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000.0d)) + "." + ext);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = cr.openInputStream(uri);
            os = new FileOutputStream(file);
            if (is == null) {
                os.close();
                os = null;
                return null;
            }
            // Copies in 8 KB chunks; a read of 0 or -1 ends the copy.
            byte[] buf = new byte[8192];
            while (true) {
                int len = is.read(buf);
                if (len <= 0) {
                    break;
                }
                os.write(buf, 0, len);
            }
            os.close();
            // Each stream is nulled right after a successful close, so the finally block does not
            // close it again.
            os = null;
            is.close();
            is = null;
            return file;
        } catch (Exception e2) {
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e3) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e4) {
                }
            }
        }
    }

    /**
     * Puts the caller's view into the input area; without that container the view is not added,
     * but the sheet is still shown. A null or empty confirmText uses the default label, and danger
     * styles the button as in showConfirmSheet.
     */
    public static void showInputSheet(Context context, String title, View content, String confirmText, boolean danger, ReadyCheck callback) {
        if (context == null) {
            return;
        }
        DialogHost host = createSheetDialog(context);
        View root = (View) host.contentView;
        host.getTitleView().setText(title);
        setOptionalText(host.getSubtitleView(), null);
        LinearLayout inputContainer = (LinearLayout) root.findViewById(R.id.sheet_input);
        if (inputContainer != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputContainer.addView(content);
        }
        TextView confirm = (TextView) root.findViewById(R.id.sheet_confirm);
        confirm.setText(confirmText == null || confirmText.isEmpty() ? "确定" : confirmText);
        if (danger) {
            confirm.setBackgroundResource(R.drawable.bg_btn_danger);
            confirm.setTextColor(ResourceUtils.getColor(context, R.color.white));
            ImageView icon = (ImageView) root.findViewById(R.id.sheet_icon);
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }
        host.getCancelButton().setOnClickListener(new InfoSheetULLongClickListener(host, (byte) 4));
        confirm.setOnClickListener(new SheetConfirmListener(callback, host, (byte) 25));
        showSheet(host);
    }

    /**
     * Deletes the contents of destination and returns how many direct children failed to delete;
     * destination itself stays. Subfolders are emptied first, and failures inside them are not
     * added to the count, but they keep the subfolder from deleting, which is counted. A missing
     * or unlistable folder gives 0.
     */
    public static int deleteFilesCount(File destination) {
        boolean ok;
        if (destination != null && destination.exists()) {
            File[] files = destination.listFiles();
            if (files == null) {
                return 0;
            }
            int failed = 0;
            for (File file : files) {
                // A null entry counts as deleted.
                if (file == null) {
                    ok = true;
                } else {
                    if (file.isDirectory()) {
                        deleteFilesCount(file);
                    }
                    try {
                        ok = file.delete();
                    } catch (Exception unused) {
                        ok = false;
                    }
                }
                if (!ok) {
                    failed++;
                }
            }
            return failed;
        }
        return 0;
    }

    /**
     * The cancel button is hidden, so the single confirm button, with the same listener class used
     * for cancel elsewhere, is the only button shown. An empty confirmText uses a default label
     * that differs from the confirm sheets.
     */
    public static void showCustomSheet(Context context, String title, final LinearLayout contentContainer, String confirmText) {
        DialogHost host = createSheetDialog(context);
        host.getTitleView().setText(title);
        setOptionalText(host.getSubtitleView(), null);
        View rootView = (View) host.contentView;
        LinearLayout inputContainer = rootView.findViewById(R.id.sheet_input);
        if (inputContainer != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputContainer.addView(contentContainer);
        }
        host.getCancelButton().setVisibility(View.GONE);
        TextView confirmButton = rootView.findViewById(R.id.sheet_confirm);
        confirmButton.setText(confirmText.isEmpty() ? "知道了" : confirmText);
        confirmButton.setOnClickListener(new InfoSheetULLongClickListener(host, (byte) 1));
        showSheet(host);
    }

    /**
     * Rounds to the nearest pixel. Example: 8 dp at density 2.625 is 21.0, giving 21.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Converts WGS-84 coordinates to GCJ-02 when they fall inside China's bounding box.
    public static void offsetCoordinates(LocationListener listener, double lat, double lng) {
        double latOut;
        double lngOut;
        // The bounds are inclusive. A point outside them passes through unchanged; for example,
        // longitude 10 is below 72.004.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            latOut = lat;
            lngOut = lng;
        } else {
            // x and y are offsets from longitude 105 and latitude 35; every series term below is
            // built from them.
            double x = lng - 105.0;
            double y = lat - 35.0;
            double twoX = x * 2.0;
            double tenthX = x * 0.1;
            double tenthXY = tenthX * y;
            double latBase = Math.sqrt(Math.abs(x)) * 0.2 + (tenthXY + (y * 0.2 * y + (y * 3.0 + (-100.0 + twoX))));
            double sixXPi = 6.0 * x * 3.141592653589793;
            double sinSixX = Math.sin(sixXPi) * 20.0;
            double twoXPi = twoX * 3.141592653589793;
            double latStep1 = (Math.sin(twoXPi) * 20.0 + sinSixX) * 2.0 / 3.0 + latBase;
            double yPi = y * 3.141592653589793;
            double sinY = Math.sin(yPi) * 20.0;
            double latStep2 = (Math.sin(y / 3.0 * 3.141592653589793) * 40.0 + sinY) * 2.0 / 3.0 + latStep1;
            double sinY12 = Math.sin(y / 12.0 * 3.141592653589793) * 160.0;
            double dLat = (Math.sin(yPi / 30.0) * 320.0 + sinY12) * 2.0 / 3.0 + latStep2;
            double lngBase = Math.sqrt(Math.abs(x)) * 0.1 + (tenthX * x + (y * 2.0 + (x + 300.0)) + tenthXY);
            double sinSixX2 = Math.sin(sixXPi) * 20.0;
            double lngStep1 = (Math.sin(twoXPi) * 20.0 + sinSixX2) * 2.0 / 3.0 + lngBase;
            double sinX = Math.sin(x * 3.141592653589793) * 20.0;
            double lngStep2 = (Math.sin(x / 3.0 * 3.141592653589793) * 40.0 + sinX) * 2.0 / 3.0 + lngStep1;
            double sinX12 = Math.sin(x / 12.0 * 3.141592653589793) * 150.0;
            double dLng = (Math.sin(x / 30.0 * 3.141592653589793) * 300.0 + sinX12) * 2.0 / 3.0 + lngStep2;
            // dLat and dLng are scaled into degree shifts by terms computed at the input latitude
            // in radians; the longitude shift also divides by the cosine of that latitude.
            double radLat = lat / 180.0 * 3.141592653589793;
            double sin = Math.sin(radLat);
            double magic = 1.0 - 0.006693421622965943 * sin * sin;
            double sqrtMagic = Math.sqrt(magic);
            latOut = lat + dLat * 180.0 / (6.335552717000426E06 / (magic * sqrtMagic) * 3.141592653589793);
            lngOut = lng + dLng * 180.0 / (Math.cos(radLat) * (6.378245E06 / sqrtMagic) * 3.141592653589793);
        }
        // The listener is called synchronously on the caller's thread in both cases.
        listener.onLocation(latOut, lngOut);
    }

    /**
     * Reports a shifted position through the listener, or a user-facing error string. Order of
     * steps: permission check, the freshest last-known fix, then a live update request with an 8
     * second timeout.
     */
    public static void requestLocation(BaseActivity activity, LocationListener listener) {
        if (LocationPermissions.checkPermission(activity) != 0) {
            listener.onLocationError("没有定位权限");
            return;
        }
        LocationManager lm = (LocationManager) activity.getApplicationContext().getSystemService("location");
        if (lm == null) {
            listener.onLocationError("设备不支持定位");
            return;
        }
        // The newest fix wins by timestamp; a provider that throws is skipped.
        Location best = null;
        String[] all = {"network", "gps", "passive"};
        for (int i = 0; i < 3; i++) {
            String p = all[i];
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (Throwable th) {
            }
        }
        // A fix at most 300000 ms (five minutes) old is reported immediately. An older fix stays
        // in best and is later handed to the timeout task, which may get null.
        if (best != null && System.currentTimeMillis() - best.getTime() <= 300000) {
            offsetCoordinates(listener, best.getLatitude(), best.getLongitude());
            return;
        }
        // Providers are tried in the order network, gps, passive, and only the first enabled one
        // is used.
        String provider = null;
        String[] allEnabled = {"network", "gps", "passive"};
        for (int i2 = 0; i2 < 3; i2++) {
            String p2 = allEnabled[i2];
            try {
                if (lm.isProviderEnabled(p2)) {
                    provider = p2;
                    break;
                }
            } catch (Throwable th2) {
            }
        }
        if (provider == null) {
            listener.onLocationError("请打开系统定位开关");
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Single-element arrays give the update listener, the timeout task and the catch blocks a
        // shared done flag and a shared slot for the timeout runnable.
        boolean[] done = {false};
        Runnable[] timeoutRunnable = new Runnable[1];
        LocationUpdateListener locationListener = new LocationUpdateListener(done, lm, timeoutRunnable, mainHandler, listener);
        LocationTimeoutTask timeout = new LocationTimeoutTask(done, lm, locationListener, best, listener, (byte) 2);
        // The slot is filled and the timeout posted before the request, so the catch blocks can
        // remove the timeout.
        timeoutRunnable[0] = timeout;
        mainHandler.postDelayed(timeout, 8000L);
        try {
            lm.requestLocationUpdates(provider, 0L, 0.0f, locationListener, Looper.getMainLooper());
        } catch (SecurityException se) {
            done[0] = true;
            mainHandler.removeCallbacks(timeoutRunnable[0]);
            listener.onLocationError("没有定位权限");
        } catch (Throwable th3) {
            done[0] = true;
            mainHandler.removeCallbacks(timeoutRunnable[0]);
            listener.onLocationError("定位失败，请手动选择位置");
        }
    }

    /**
     * Maps a primitive class to its wrapper, e.g. int to Integer.class and void to Void.class; any
     * other class is returned as is. The type must be ClassBacked or the cast fails.
     */
    public static final Class getJavaObjectType(TypeReference type) {
        Class javaClass = ((ClassBacked) type).getJavaClass();
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return javaClass;
    }

    /**
     * The activity's own getParentActivityIntent is used first; otherwise the manifest parent is
     * used. Returns null when no parent is declared, or when the declared parent cannot be found,
     * which is logged. A lookup failure for the activity itself becomes an
     * IllegalArgumentException.
     */
    public static Intent getNavigationIntent(AppCompatActivity activity) {
        Intent result = activity.getParentActivityIntent();
        if (result != null) {
            return result;
        }
        String parentName;
        try {
            parentName = getNavigationLabel(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        }
        ComponentName target = new ComponentName(activity, parentName);
        try {
            // A parent that declares no parent of its own gets Intent.makeMainActivity; otherwise
            // it gets a plain explicit intent.
            if (getNavigationLabel(activity, target) == null) {
                return Intent.makeMainActivity(target);
            }
            return new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName + "' in manifest");
            return null;
        }
    }

    /**
     * Same lookup as the fallback above, but for any component, resolving the parent in that
     * component's package; lookup failures go to the caller.
     */
    public static Intent getParentIntent(AppCompatActivity activity, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getNavigationLabel(activity, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName component = new ComponentName(componentName.getPackageName(), parentActivityName);
        if (getNavigationLabel(activity, component) == null) {
            return Intent.makeMainActivity(component);
        }
        return new Intent().setComponent(component);
    }

    /**
     * Returns parentActivityName, else the PARENT_ACTIVITY meta-data value, else null. The flag
     * value passed to getActivityInfo depends on the SDK level. A name beginning with a dot gets
     * this package as a prefix, so .ui.Home becomes the package name followed by .ui.Home.
     */
    public static String getNavigationLabel(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        ActivityInfo info = pm.getActivityInfo(component, sdk >= 29 ? 269222528 : sdk >= 24 ? 787072 : 640);
        if (info.parentActivityName != null) {
            return info.parentActivityName;
        }
        if (info.metaData == null) {
            return null;
        }
        String parentActivity = info.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivity == null) {
            return null;
        }
        if (parentActivity.charAt(0) == '.') {
            return context.getPackageName() + parentActivity;
        }
        return parentActivity;
    }

    /**
     * Returns the last value reached when stepping from start toward end, end included. Examples:
     * (0, 10, 3) gives 9, (1, 10, 3) gives 10, and (10, 0, -3) gives 1. A range with nothing in it
     * returns end, and a zero step goes to throwIllegalArgument.
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Remainders are shifted into 0..step-1 because Java's % keeps the sign of the
                // dividend: -7 % 3 is -1, which is corrected to 2.
                int endMod = end % step;
                int endPositive = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int diff = (endPositive - (startMod < 0 ? startMod + step : startMod)) % step;
                return end - (diff < 0 ? diff + step : diff);
            }
        } else {
            if (step >= 0) {
                ResponseConverter.throwIllegalArgument("Step is zero.");
                return 0;
            }
            if (start > end) {
                // Mirrors the ascending case, measured upward from end. For (10, 0, -3): 10 mod 3
                // is 1 and 0 mod 3 is 0, so the result is 0 + 1 = 1.
                int absStep = -step;
                int startMod = start % absStep;
                int startPositive = startMod < 0 ? startMod + absStep : startMod;
                int endMod = end % absStep;
                int diff = (startPositive - (endMod < 0 ? endMod + absStep : endMod)) % absStep;
                return (diff < 0 ? diff + absStep : diff) + end;
            }
        }
        return end;
    }

    /**
     * XORs the high and low halves. Example: (1L << 32) | 5 gives 1 ^ 5 = 4.
     */
    public static int hashLong(long x) {
        return (int) ((x >>> 32) ^ x);
    }

    /**
     * Without an input container nothing is created or shown. A non-empty prefill is set with the
     * cursor at its end. The field goes to InputConfirmListener with the host and callback, and
     * focus is requested after the sheet is shown.
     */
    public static void showInputSheet(Context context, String title, String message, String prefill, String confirmText, InputConfirmCallback callback) {
        if (context != null) {
            DialogHost host = createSheetDialog(context);
            View root = (View) host.contentView;
            host.getTitleView().setText(title);
            setOptionalText(host.getSubtitleView(), message);
            LinearLayout inputContainer = (LinearLayout) root.findViewById(R.id.sheet_input);
            EditText inputField;
            if (inputContainer == null) {
                inputField = null;
            } else {
                inputContainer.setVisibility(View.VISIBLE);
                inputField = new EditText(context);
                inputField.setHint("");
                inputField.setBackgroundResource(R.drawable.bg_input);
                inputField.setMinHeight(dpToPx(context, 46));
                inputField.setPadding(dpToPx(context, 12), dpToPx(context, 12), dpToPx(context, 12), dpToPx(context, 12));
                inputField.setTextColor(ResourceUtils.getColor(context, R.color.text_primary));
                inputField.setHintTextColor(ResourceUtils.getColor(context, R.color.text_hint));
                inputField.setTextSize(14.0f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 dp gap is added only when the container already holds a view.
                if (inputContainer.getChildCount() > 0) {
                    lp.topMargin = dpToPx(context, 10);
                }
                inputContainer.addView(inputField, lp);
            }
            if (inputField != null) {
                if (prefill != null && !prefill.isEmpty()) {
                    inputField.setText(prefill);
                    inputField.setSelection(prefill.length());
                }
                TextView confirm = (TextView) root.findViewById(R.id.sheet_confirm);
                confirm.setText(confirmText.isEmpty() ? "确定" : confirmText);
                host.getCancelButton().setOnClickListener(new InfoSheetULLongClickListener(host, (byte) 3));
                confirm.setOnClickListener(new InputConfirmListener(inputField, host, callback, (byte) 5));
                showSheet(host);
                inputField.requestFocus();
            }
        }
    }

    /**
     * Sends a POST to feedback/<id>/read with an empty JSON body. Non-positive ids and logged-out
     * sessions send nothing, and the response passes through a ListResponseCallback to a
     * PostFavoriteHelper wrapping a ResponseParser3.
     */
    public static void markFeedbackRead(BaseActivity activity, long feedbackId) {
        if (feedbackId <= 0) {
            return;
        }
        ResponseParser3 listener = new ResponseParser3((byte) 28);
        if (feedbackId > 0 && SessionManager.getInstance(activity).isLoggedIn()) {
            ((HttpClient) ApiClientFactory.create(activity)).request("POST", "feedback/" + feedbackId + "/read", new JSONObject(), new ListResponseCallback((byte) 1), new PostFavoriteHelper(listener));
        }
    }

    /**
     * Example: def "Back" with arguments null, "  " and " Home " returns Home. When def is blank
     * too, a fixed label is returned.
     */
    public static String firstNonBlank(String def, String... list) {
        for (String txt : list) {
            if (txt != null && !txt.trim().isEmpty()) {
                return txt.trim();
            }
        }
        return !def.trim().isEmpty() ? def.trim() : "返回";
    }

    /**
     * These empty callbacks are no-ops unless a subclass overrides them.
     */
    public void onRetrievalFailed(int reason) {
    }

    public void onToggle(boolean enabled) {
    }

    public void onSelectedChanged(boolean selected) {
    }

    /**
     * Posts a CallbackRunnable with this and reason to the main looper, so it runs later on the
     * main thread, even when the caller is already on that thread.
     */
    public void postFailure(int reason) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, reason, (byte) 0));
    }

    /**
     * Resets the path with the scaled corner size and the values 180 and 90, then draws a line
     * along x. Since sin 90 degrees is 1 and sin 0 is 0, the end point is (cornerSize *
     * interpolation, 0); size 20 at 0.5 ends at (10, 0).
     */
    public void getCornerPath(CornerPath path, float interpolation, float cornerSize) {
        path.reset(cornerSize * interpolation, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0));
        double size = cornerSize;
        double fraction = interpolation;
        path.lineTo((float) (sin * size * fraction), (float) (Math.sin(Math.toRadians(0.0)) * size * fraction));
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean shouldHandle() {
        return false;
    }

    /**
     * Every concrete subclass must implement this.
     */
    public abstract void onTypefaceReady(Typeface typeface);

    public void onData(ResultData data) {
    }

    public void onError(Throwable error) {
    }

}
