/*
 * Builds platform Typeface objects with the android.graphics.fonts API, from three kinds of
 * source: the resource entries of a FontFileSet, content URIs, or a single resource id. The two
 * multi-font methods add every font that loads to one FontFamily and skip entries that throw
 * IOException. They then wrap the family in a CustomFallbackBuilder, styled after the member that
 * pickClosestFont ranks as the best match for the requested Typeface style. Any other exception,
 * or a source from which no font loads, yields null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FontFamilyTypefaceBuilder {
    // Picks the font of the family whose weight and slant come closest to the requested Typeface style
    public static Font pickClosestFont(FontFamily family, int style) {
        // A BOLD bit targets weight 700 and an ITALIC bit targets the italic slant, so BOLD_ITALIC
        // asks for 700 italic.
        FontStyle target = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        // The family always has at least one font because its builder is seeded with one. On equal
        // scores the earlier font wins, since only a strictly lower score replaces it.
        Font best = family.getFont(0);
        int bestScore = styleDistance(target, best.getStyle());
        for (int i = 1; i < family.getSize(); i++) {
            Font current = family.getFont(i);
            int score = styleDistance(target, current.getStyle());
            if (score < bestScore) {
                best = current;
                bestScore = score;
            }
        }
        return best;
    }

    public static int styleDistance(FontStyle target, FontStyle current) {
        // Weight difference is counted in 100-unit steps, and a slant mismatch adds 2. For a
        // target of 700 upright, a 400 upright font scores 3 and a 700 italic font scores 2, so
        // the italic bold font wins.
        int distance = Math.abs(target.getWeight() - current.getWeight()) / 100;
        return target.getSlant() == current.getSlant() ? distance : distance + 2;
    }

    public final Typeface createTypeface(Context context, FontFileSet set, Resources resources, int style) {
        try {
            FontFamily.Builder builder = null;
            for (FontFileEntry entry : set.entries) {
                try {
                    Font font = new Font.Builder(resources, entry.resId)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .setFontVariationSettings(entry.variationSettings)
                            .build();
                    // FontFamily.Builder must be created with an initial font, so the first font
                    // that loads seeds it and later fonts are added.
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }
            // This is reached with null when the set is empty or every entry failed to load.
            if (builder == null) return null;
            FontFamily family = builder.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(pickClosestFont(family, style).getStyle()).build();
        } catch (Exception ignored) {
            return null;
        }
    }

    public final Typeface createTypefaceFromUris(Context context, FontUriEntry[] entries, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (FontUriEntry entry : entries) {
                // Try-with-resources closes the descriptor after the Font is built. A null
                // descriptor skips the entry.
                try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(entry.uri, "r", null)) {
                    if (pfd == null) continue;
                    Font font = new Font.Builder(pfd)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }
            if (builder == null) return null;
            FontFamily family = builder.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(pickClosestFont(family, style).getStyle()).build();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The family holds this one font, and the typeface style is the style the font reports.
     */
    public final Typeface createTypefaceFromResource(Context context, Resources resources, int id, String name, int style) {
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
