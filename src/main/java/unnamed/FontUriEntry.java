package unnamed;

import android.net.Uri;

/**
 * A downloaded font file (androidx's FontsContractCompat.FontInfo): its content uri, weight,
 * italic flag and index in a TrueType collection.
 */
public final class FontUriEntry {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;

    public FontUriEntry(Uri uri, int weight, boolean italic, int ttcIndex) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
    }
}
