package unnamed;

/**
 * One font file of a font family resource (androidx's FontFileResourceEntry): the font resource
 * id, its weight, whether it is italic, its index in a TrueType collection and its variation
 * settings.
 */
public final class FontFileEntry {
    public final int resId;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;
    public final String variationSettings;

    public FontFileEntry(int resId, int weight, boolean italic, int ttcIndex, String variationSettings) {
        this.resId = resId;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
        this.variationSettings = variationSettings;
    }
}
