package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * The emoji font provider found on the device: the request naming its font, and the loader that
 * fetches that font and its metadata.
 */
public final class FontProvider {
    public final FontRequest request;
    public final FontRequestLoader loader;

    public FontProvider(Context context, FontRequest request) {
        this.request = request;
        this.loader = new FontRequestLoader(context, request, null);
    }
}
