package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Collects the request values of a media entry before they are frozen into RequestInfo. */
public final class ValueBuilder {
    public final byte kind;
    public Uri mediaUri;
    public String searchQuery;
    public Bundle extras;

    public ValueBuilder(byte kind) {
        this.kind = kind;
    }
}
