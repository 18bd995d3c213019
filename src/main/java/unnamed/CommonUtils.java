/*
 * Turns a Markdown body into a vertical run of TextViews, ImageViews and rule views, one per
 * block. It reads the body line by line and keeps two pieces of state while doing so: a paragraph
 * buffer that each block-level line flushes first, and a code buffer that is non-null only while a
 * ``` fence is open. Inline styling runs in a fixed order: links are rewritten, the text is
 * formatted, then bold and then code markers are turned into spans. The rest of the class resolves
 * media URLs and theme interpolators and clears local session, preference and web data.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvoto.quanzi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Markdown post bodies, media URLs, theme interpolators and local cleanup after an account is
 * deleted.
 */
public abstract class CommonUtils {

    /**
     * This matches only a line that is nothing but an image, and group 1 stops at the first space
     * or ')', so ![a](u.png "t") yields u.png.
     */
    private static final Pattern IMAGE = Pattern.compile("^!\\[[^\\]]*]\\(([^)\\s]+)[^)]*\\)\\s*$");
    /**
     * The lazy group makes "**a** and **b**" give two matches rather than one.
     */
    private static final Pattern BOLD = Pattern.compile("\\*\\*(.+?)\\*\\*");
    private static final Pattern CODE = Pattern.compile("`([^`]+)`");
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]+)]\\(([^)\\s]+)\\)");

    /**
     * Renders a Markdown body into container, one view per block: # headings, paragraphs,
     * - / * / 1. list items, > quotes, ``` code blocks and ![](url) images. Inline **bold**,
     * `code` and [text](url) links are kept; topics, mentions and links are tappable.
     */
    public static void renderMarkdown(Context context, String markdown, LinearLayout container) {
        // Old views are dropped first, so calling this again replaces the content, and an empty
        // body leaves the container empty.
        container.removeAllViews();
        if (markdown == null || markdown.trim().isEmpty()) {
            return;
        }
        // Normalising CRLF stops stray \r from reaching the views, and the limit of -1 keeps
        // trailing empty lines.
        String[] lines = markdown.replace("\r\n", "\n").split("\n", -1);
        StringBuilder paragraph = new StringBuilder();
        StringBuilder code = null;
        for (String raw : lines) {
            String line = raw;
            // A fence line only opens or closes a code block, and any text after the ``` on it is
            // dropped.
            if (line.trim().startsWith("```")) {
                if (code == null) {
                    flushParagraph(context, container, paragraph);
                    code = new StringBuilder();
                } else {
                    addCode(context, container, code.toString());
                    code = null;
                }
                continue;
            }
            // Inside a fence the raw, untrimmed line is kept, so indentation survives, and no
            // other rule applies.
            if (code != null) {
                if (code.length() > 0) {
                    code.append('\n');
                }
                code.append(line);
                continue;
            }
            String t = line.trim();
            if (t.isEmpty()) {
                flushParagraph(context, container, paragraph);
                continue;
            }
            Matcher image = IMAGE.matcher(t);
            // The match runs on the trimmed line, so an image needs its own line; an inline image
            // falls through to paragraph text.
            if (image.matches()) {
                flushParagraph(context, container, paragraph);
                addImage(context, container, image.group(1));
                continue;
            }
            // The paragraph is flushed before the level is checked, so "#topic" or "####### x"
            // still ends the paragraph and then continues as ordinary text.
            if (t.startsWith("#")) {
                flushParagraph(context, container, paragraph);
                int level = 0;
                while (level < t.length() && t.charAt(level) == '#') {
                    level++;
                }
                if (level <= 6 && level < t.length() && t.charAt(level) == ' ') {
                    // Level 1 gives 20sp, level 2 gives 18sp and levels 3 to 6 give 16sp.
                    addBlock(context, container, t.substring(level).trim(), level <= 1 ? 20f : level == 2 ? 18f : 16f, true, 0);
                    continue;
                }
            }
            if (t.startsWith("- ") || t.startsWith("* ") || t.startsWith("+ ")) {
                flushParagraph(context, container, paragraph);
                addBlock(context, container, "•  " + t.substring(2).trim(), 15f, false, dp(context, 8));
                continue;
            }
            // Numbered items keep their own "1." or "1)" text, indented like bullets.
            if (t.matches("^\\d+[.)] .*")) {
                flushParagraph(context, container, paragraph);
                addBlock(context, container, t, 15f, false, dp(context, 8));
                continue;
            }
            if (t.startsWith(">")) {
                flushParagraph(context, container, paragraph);
                // Only one '>' is removed, so ">> x" shows as "> x".
                TextView quote = addBlock(context, container, t.substring(1).trim(), 15f, false, dp(context, 12));
                quote.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                continue;
            }
            // This is checked after the bullet rule, so "* * *" becomes a list item, while "***"
            // or "---" draws a rule.
            if (t.matches("^(-{3,}|\\*{3,}|_{3,})$")) {
                flushParagraph(context, container, paragraph);
                android.view.View rule = new android.view.View(context);
                rule.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
                // -1 is MATCH_PARENT, and the height is never below one pixel.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, Math.max(1, dp(context, 1)));
                lp.topMargin = dp(context, 10);
                lp.bottomMargin = dp(context, 10);
                container.addView(rule, lp);
                continue;
            }
            // Consecutive text lines join into a single paragraph view, separated by newlines.
            if (paragraph.length() > 0) {
                paragraph.append('\n');
            }
            paragraph.append(t);
        }
        // A fence still open at the end is emitted rather than lost.
        if (code != null) {
            addCode(context, container, code.toString());
        }
        flushParagraph(context, container, paragraph);
    }

    private static void flushParagraph(Context context, LinearLayout container, StringBuilder paragraph) {
        if (paragraph.length() > 0) {
            addBlock(context, container, paragraph.toString(), 15f, false, 0);
            // Resetting the length lets the one buffer be reused for the next paragraph.
            paragraph.setLength(0);
        }
    }

    private static TextView addBlock(Context context, LinearLayout container, String text, float sizeSp, boolean heading, int indent) {
        TextView tv = new TextView(context);
        tv.setTextSize(sizeSp);
        tv.setTextColor(ContextCompat.getColor(context, heading ? R.color.text_primary : R.color.text_body));
        tv.setLineSpacing(dp(context, 3), 1f);
        if (heading) {
            tv.setTypeface(null, Typeface.BOLD);
        }
        tv.setText(inline(context, text));
        TextFormatter.applyLinks(tv, null);
        tv.setPadding(indent, 0, 0, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first view gets no top margin; later headings get 12dp and other blocks 8dp.
        if (container.getChildCount() > 0) {
            lp.topMargin = dp(context, heading ? 12 : 8);
        }
        container.addView(tv, lp);
        return tv;
    }

    private static void addCode(Context context, LinearLayout container, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(13f);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        tv.setBackgroundColor(ContextCompat.getColor(context, R.color.input_bg));
        int p = dp(context, 10);
        tv.setPadding(p, p, p, p);
        tv.setTextIsSelectable(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Code blocks always get the 8dp margin, even when they come first.
        lp.topMargin = dp(context, 8);
        container.addView(tv, lp);
    }

    private static void addImage(Context context, LinearLayout container, String url) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 8);
        container.addView(image, lp);
        // The view is added before its image loads, so the block order holds whatever the load
        // time.
        ImageLoader.displayRounded(image, ViewUtils2.resolveUrl(url), 8);
    }

    /** Inline styles: **bold**, `code`, and [text](url) shown as text followed by its link. */
    private static CharSequence inline(Context context, String text) {
        String withLinks = LINK.matcher(text).replaceAll("$1 $2");
        SpannableStringBuilder sb = new SpannableStringBuilder(TextFormatter.format(context, withLinks));
        // Code spans are found in the text left after the bold markers are removed.
        applyDelimited(sb, BOLD, new StyleSpanFactory(true));
        applyDelimited(sb, CODE, new StyleSpanFactory(false));
        return sb;
    }

    private static final class StyleSpanFactory {
        final boolean bold;

        StyleSpanFactory(boolean bold) {
            this.bold = bold;
        }

        Object create() {
            return bold ? new StyleSpan(Typeface.BOLD) : new TypefaceSpan("monospace");
        }
    }

    /** Replaces each match with its inner group, styled; works right to left so offsets hold. */
    private static void applyDelimited(SpannableStringBuilder sb, Pattern pattern, StyleSpanFactory factory) {
        // Every match is collected first and then edited from last to first, so a deletion never
        // shifts the offsets still waiting to be used.
        Matcher m = pattern.matcher(sb.toString());
        java.util.ArrayList<int[]> found = new java.util.ArrayList<>();
        while (m.find()) {
            found.add(new int[]{m.start(), m.end(), m.start(1), m.end(1)});
        }
        for (int i = found.size() - 1; i >= 0; i--) {
            int[] f = found.get(i);
            // For "a **b** c" the offsets are 2, 7, 4 and 5. Deleting 5 to 7 and then 2 to 4
            // leaves "a b c", and the span covers 2 to 3, the letter b.
            int markerLen = f[2] - f[0];
            sb.delete(f[3], f[1]);
            sb.delete(f[0], f[2]);
            sb.setSpan(factory.create(), f[0], f[3] - markerLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int dp(Context context, int dp) {
        // The result is rounded: at density 2.75, 3dp gives 8.25, which rounds to 8px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---- URLs and theme ----

    public static String normalizeUrl(String url) {
        return ViewUtils2.resolveUrl(url);
    }

    /** The interpolator a theme attribute names, or fallback when it names none. */
    public static TimeInterpolator loadInterpolator(Context context, int attr, TimeInterpolator fallback) {
        TypedValue value = new TypedValue();
        // The fallback is also used when the attribute resolves to something that is not a
        // resource reference (resourceId 0).
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return fallback;
        }
        return ResourceUtils.resolveInterpolator(context, attr, fallback);
    }

    // ---- account cleanup ----

    /** Signs out on this device and drops the caches kept for the signed-in user. */
    public static void clearLocalSessionCache(Context context) {
        ForegroundMonitor.stop();
        SessionManager.getInstance(context).clear();
        // apply writes asynchronously, so the files are cleared in memory at once and on disk
        // later.
        context.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("mall_address_v1", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Drops cookies and web storage left by in-app web pages. */
    public static void clearWebViewData(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        // A null callback means the result is not reported, and flush writes the removal to
        // storage.
        cookies.removeAllCookies(null);
        cookies.flush();
        WebStorage.getInstance().deleteAllData();
    }
}
