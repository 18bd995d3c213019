/*
 * Turns server badge data into views. bind colours a TextView from the badge's colour string,
 * falls back to a colour chosen by its code, and attaches a ClickActionListener. bindMedals
 * rebuilds a LinearLayout as a row of fixed-size marks. resolveColor, colorFromCode and
 * createBadgeBackground are the helpers both rely on, and dp converts every size by the screen
 * density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.model.UserBadge;

import java.util.List;

/**
 * Shows a user's verification badge (a coloured label that opens its explanation when tapped) and
 * medal row.
 */
public abstract class BadgeBinder {

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which rounds to 17.
     */
    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** "#RRGGBB" or "#AARRGGBB" as a colour; 0 when empty or unreadable. */
    public static int resolveColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            return 0;
        }
        String c = color.trim();
        // A value without the leading hash is accepted, so "FF0000" is parsed as "#FF0000".
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        // Unreadable text maps to 0, but so does a valid fully transparent colour such as
        // "#00000000", and callers treat both as no colour.
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** A fixed colour per badge kind, so kinds are told apart without a server colour. */
    public static int colorFromCode(String code) {
        String c = code == null ? "" : code.toLowerCase(java.util.Locale.US);
        // Checks run in this order on substrings, so a code containing both "admin" and "official"
        // gets the first colour. A null or unmatched code gets the same colour as "official".
        if (c.contains("admin") || c.contains("staff") || c.contains("system")) return 0xFFE5484D;
        if (c.contains("official")) return 0xFF2F6BFF;
        if (c.contains("founder")) return 0xFFC8961E;
        if (c.contains("moderator")) return 0xFF14B8A6;
        if (c.contains("partner")) return 0xFF8B5CF6;
        if (c.contains("media")) return 0xFF6366F1;
        return 0xFF2F6BFF;
    }

    /** The colour with its alpha scaled by factor. */
    public static int adjustAlpha(int color, float factor) {
        // With alpha 255 and factor 0.5, the product 127.5 rounds to 128, so 0xFF in the top byte
        // becomes 0x80. The clamp keeps factors above 1 or below 0 within 0..255.
        int alpha = Math.round(Color.alpha(color) * factor);
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** A filled circle (oval) or rounded rectangle, with a 1 dp outline when stroke is not 0. */
    public static GradientDrawable createBadgeBackground(Context context, int fill, boolean oval, int radiusDp, int stroke) {
        // For an oval, radiusDp is not used; stroke is the outline colour, and 0 means no outline.
        GradientDrawable d = new GradientDrawable();
        if (oval) {
            d.setShape(GradientDrawable.OVAL);
        } else {
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(dp(context, radiusDp));
        }
        d.setColor(fill);
        if (stroke != 0) {
            d.setStroke(dp(context, 1), stroke);
        }
        return d;
    }

    /** Shows the badge label on view (hidden when there is none); a tap explains the badge. */
    public static void bind(TextView view, UserBadge.V badge) {
        if (view == null) {
            return;
        }
        // The listener is cleared along with hiding, so a recycled view that last showed a badge
        // loses its tap action too.
        if (badge == null || badge.label == null || badge.label.isEmpty()) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        Context context = view.getContext();
        int fill = resolveColor(badge.color);
        // A server colour that is absent, unreadable or fully transparent yields 0 here, so the
        // code-based colour is used.
        if (fill == 0) {
            fill = colorFromCode(badge.code);
        }
        view.setVisibility(View.VISIBLE);
        view.setText(badge.label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(10f);
        view.setTypeface(null, Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        int h = dp(context, 6);
        int v = dp(context, 1);
        view.setPadding(h, v, h, v);
        view.setBackground(createBadgeBackground(context, fill, false, 8, 0));
        // A new listener of kind 3 is made on every bind, holding this view and this badge.
        view.setOnClickListener(new ClickActionListener(view, badge, (byte) 3));
    }

    public static void bindBadge(TextView view, UserBadge.V badge) { bind(view, badge); }

    /** Fills box with one small round mark per medal (its image, or its letter on its colour). */
    public static void bindMedals(LinearLayout box, List<UserBadge.Medal> medals) {
        if (box == null) {
            return;
        }
        // Old marks are removed first so that rebinding never stacks rows; an empty or null list
        // then hides the box.
        box.removeAllViews();
        if (medals == null || medals.isEmpty()) {
            box.setVisibility(View.GONE);
            return;
        }
        box.setVisibility(View.VISIBLE);
        Context context = box.getContext();
        int size = dp(context, 18);
        for (int i = 0; i < medals.size(); i++) {
            UserBadge.Medal medal = medals.get(i);
            // Null medals are skipped without leaving a gap, because the margin depends on the
            // children already added, not on i.
            if (medal == null) {
                continue;
            }
            int color = resolveColor(medal.color);
            if (color == 0) {
                // This fallback colour is used only for letter marks; image marks do not use the
                // colour at all.
                color = 0xFFF59E0B;
            }
            View mark;
            if (medal.iconIsImage()) {
                ImageView image = new ImageView(context);
                ImageLoader.loadInto(image, ViewUtils2.resolveUrl(medal.icon), 0, true, 0);
                mark = image;
            } else {
                TextView letter = new TextView(context);
                letter.setText(medal.letter());
                letter.setTextSize(10f);
                letter.setTextColor(Color.WHITE);
                letter.setGravity(Gravity.CENTER);
                letter.setIncludeFontPadding(false);
                letter.setBackground(createBadgeBackground(context, color, true, 0, 0));
                mark = letter;
            }
            mark.setContentDescription(medal.name);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only marks after the first get the 4 dp start margin, so the row starts flush. Three
            // 18 dp medals take 18*3 + 4*2 = 62 dp.
            if (box.getChildCount() > 0) {
                lp.setMarginStart(dp(context, 4));
            }
            box.addView(mark, lp);
        }
    }
}
