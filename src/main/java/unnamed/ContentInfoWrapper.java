package unnamed;

/** Content offered to a view, such as pasted or dropped data (AndroidX's ContentInfoCompat). */
public final class ContentInfoWrapper {
    public final ContentInfoCompat impl;

    public ContentInfoWrapper(ContentInfoCompat impl) {
        this.impl = impl;
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
