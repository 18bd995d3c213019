/*
 * Static helpers used across screens: converting between View visibility constants and one-based
 * codes and applying such codes, building strings, setting up linear RecyclerView layouts, URL
 * encoding and decoding a subtitle payload. The visibility helpers form a round trip.
 * toVisibilityCode and getEffectiveVisibility produce 2, 3 or 4, and applyVisibility maps those
 * same numbers back to VISIBLE, GONE and INVISIBLE, with 1 meaning removal from the parent. The
 * append helpers write into the builder they are given, so its earlier contents appear in the
 * result and stay in it afterwards.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

public abstract class ViewUtils {

    /**
     * The numbers 1 to 14 in order; copyPrefix copies from here.
     */
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    /**
     * Returns the first n values, so copyPrefix(3) gives {1, 2, 3}. An n above 14 makes
     * System.arraycopy throw IndexOutOfBoundsException, and a negative n throws
     * NegativeArraySizeException.
     */
    public static int[] copyPrefix(int n) {
        int[] out = new int[n];
        System.arraycopy(SEQUENCE, 0, out, 0, n);
        return out;
    }

    /**
     * Decodes the first len bytes of data from offset 0, collecting every cue group the decoder
     * outputs, and wraps them as one subtitle.
     */
    public static Timeline readPayload(BufferDecoder decoder, byte[] data, int len) {
        ImmutableListBuilder holder = new ImmutableListBuilder();
        decoder.decodeAsync(data, 0, len, SubtitleParser.OutputOptions.allCues(), holder::add);
        return new CuesWithTimingSubtitle(holder.build());
    }

    /**
     * The code is one-based. 1 detaches the view from its parent, and nothing happens if it has
     * none; 2 makes it VISIBLE, 3 GONE and 4 INVISIBLE. 0 throws a NullPointerException through
     * toZeroBasedIndex, and values above 4 are ignored.
     */
    public static final void applyVisibility(int code, View view) {
        switch (toZeroBasedIndex(code)) {
            case 0: {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    if (android.util.Log.isLoggable("FragmentManager", android.util.Log.VERBOSE)) {
                        view.toString();
                        parent.toString();
                    }
                    parent.removeView(view);
                }
                return;
            }
            case 1:
                if (android.util.Log.isLoggable("FragmentManager", android.util.Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            case 2:
                if (android.util.Log.isLoggable("FragmentManager", android.util.Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.GONE);
                return;
            case 3:
                if (android.util.Log.isLoggable("FragmentManager", android.util.Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Maps VISIBLE to 2, GONE to 3 and INVISIBLE to 4, the codes applyVisibility accepts. Any
     * other value goes to Failures.fail with a message such as Unknown visibility 7, and 0 is
     * returned if that call returns.
     */
    public static int toVisibilityCode(int visibility) {
        switch (visibility) {
            case View.GONE:
                return 3;
            case View.INVISIBLE:
                return 4;
            case View.VISIBLE:
                return 2;
            default:
                Failures.fail(concatInt("Unknown visibility ", visibility));
                return 0;
        }

    }

    public static int getEffectiveVisibility(View view) {
        // A view that is VISIBLE but fully transparent counts as INVISIBLE (4), since nothing of
        // it can be seen.
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return toVisibilityCode(view.getVisibility());
    }

    public static int combineFlags(int a, int b, int c, int d) {
        // Bit 0x80 is set in every result: combineFlags(1, 2, 4, 8) returns 0x8F, that is 143.
        return a | b | 0x80 | c | d;
    }

    public static String urlEncode(String s) {
        try {
            // A null input is encoded as the empty string; form encoding in UTF-8 turns a b into
            // a+b.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps 1 through 14 to 0 through 13, the same as subtracting one; any other input throws a
     * NullPointerException.
     */
    public static byte toByteIndex(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
        }
        throw null;
    }


    /**
     * The inflater comes from parent's context, while root supplies the layout params. When
     * attachToRoot is true, the new view is added to root and LayoutInflater returns root rather
     * than the inflated view.
     */
    public static View inflateLayout(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
    }

    /**
     * Example: (5, "page ", " of") gives page 5 of.
     */
    public static String concatWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Despite its name, suffix is written first and value after it.
     */
    public static String concatWithLong(long value, String suffix) {
        return new StringBuilder(suffix).append(value).toString();
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * The string comes first, then the number: ("Unknown visibility ", 7) gives Unknown visibility
     * 7.
     */
    public static String concatInt(String suffix, int value) {
        return new StringBuilder(suffix).append(value).toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String appendIntAndString(StringBuilder sb, int number, String text) {
        sb.append(number);
        sb.append(text);
        return sb.toString();
    }

    /**
     * Example: a builder holding tags/, with 42 and /follow, returns tags/42/follow and leaves
     * that text in the builder.
     */
    public static String appendLongAndString(StringBuilder sb, long number, String text) {
        sb.append(number);
        sb.append(text);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Gives the same result as appendLongAndString, to which it delegates; the next four methods
     * with these parameters do the same.
     */
    public static String appendTwo(StringBuilder sb, long number, String text) {
        return appendLongAndString(sb, number, text);
    }

    public static String appendWithSuffix(StringBuilder sb, long number, String text) {
        return appendLongAndString(sb, number, text);
    }

    public static String buildString(StringBuilder sb, long number, String text) {
        return appendLongAndString(sb, number, text);
    }

    public static String joinLong(StringBuilder sb, long number, String text) {
        return appendLongAndString(sb, number, text);
    }

    public static String concat(StringBuilder sb, long number, String text) {
        return appendLongAndString(sb, number, text);
    }

    public static String concat(String a, String b, String c) {
        return concatThree(a, b, c);
    }

    /** Appends both values to the caller's builder and returns its whole contents. */
    public static String concat(StringBuilder sb, Object value, String text) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }

    /** The string goes first: (42, "用户") gives "用户42". */
    public static String concat(long value, String prefix) {
        return concatWithLong(value, prefix);
    }

    /** Appends both values to the caller's builder and returns its whole contents. */
    public static String appendToString(StringBuilder sb, Object a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String trimmedText(EditText editText) {
        return getTrimmedText(editText);
    }

    public static View inflate(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return inflateLayout(parent, layoutResId, root, attachToRoot);
    }

    /**
     * This and the next two wrappers install a LinearLayoutManager with the given orientation
     * through setLinearLayoutManager.
     */
    public static void setLinearLayout(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void setupLayoutManager(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    public static void setupLinear(RecyclerView recyclerView, int orientation) {
        setLinearLayoutManager(recyclerView, orientation);
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares prefix with the start of s. A prefix longer than s returns false, and
     * startsWith("Hello", "he", true) returns true.
     */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * The message comes before the code: (404, "HTTP ", "Load") passes title Load and content HTTP
     * 404 to ApiClientFactory.report.
     */
    public static void showMessageWithCode(int code, String message, String title) {
        String content = new StringBuilder(message).append(code).toString();
        ApiClientFactory.report(title, content);
    }

    /**
     * Both ints are boxed into the raw map; if key1 equals key2, value2 replaces value1.
     */
    public static void putIntPairs(int value1, HashMap map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }


    /**
     * Builds a non-reversed LinearLayoutManager from the view's own context and replaces any
     * manager already set.
     */
    public static void setLinearLayoutManager(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), orientation, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * A null argument returns at once; any other value calls VipStatusParser.fail().
     */
    public static void refreshIfNotNull(Object obj) {
        if (obj == null) return;
        VipStatusParser.fail();
    }

    public static void showConcatenated(String a, String b, String title) {
        String content = new StringBuilder(a).append(b).toString();
        ApiClientFactory.report(title, content);
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * The numbers 1 to 9 map to the side names; anything else throws a NullPointerException.
     */
    public static String getConstraintSideName(int constraintSide) {
        switch (constraintSide) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
        }
        throw null;
    }

    /**
     * Subtracts one, so 1 becomes 0; an input of 0 throws a NullPointerException instead of
     * returning -1.
     */
    public static int toZeroBasedIndex(int givenIndex) {
        if (givenIndex == 0) {
            throw null;
        }
        return givenIndex - 1;
    }
}
