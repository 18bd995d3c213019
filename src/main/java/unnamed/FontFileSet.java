package unnamed;

/** The font files of a font family resource (androidx's FontFamilyFilesResourceEntry). */
public final class FontFileSet {
    public final FontFileEntry[] entries;

    public FontFileSet(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
