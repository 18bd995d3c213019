/*
 * Acquires an unstable ContentProviderClient for one URI at construction and gives it up in
 * close2, where kind chooses how. The constructor's two branches do the same thing, so kind only
 * matters at close time. A kind of 0 calls release directly, and any other value goes through the
 * type checks first.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

/**
 * A wrapper around a ContentProviderClient for a specific URI.
 */
public final class ProviderClientHolder {

    public final byte kind;
    public final ContentProviderClient client;

    public ProviderClientHolder(Context context, Uri uri, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                ContentProviderClient client = context.getContentResolver()
                        .acquireUnstableContentProviderClient(uri);
                this.client = client;
                break;
            }
            default: {
                // acquireUnstableContentProviderClient returns null when no provider matches the
                // URI, which is why close2 checks for null before using the client.
                ContentProviderClient client = context.getContentResolver()
                        .acquireUnstableContentProviderClient(uri);
                this.client = client;
                break;
            }
        }
    }

    public void close2() {
        try {
            byte kind = this.kind;
            ContentProviderClient client = this.client;
            switch (kind) {
                case 0: {
                    if (client != null) {
                        client.release();
                    }
                    break;
                }
                default: {
                    if (client != null) {
                        // Where ContentProviderClient implements AutoCloseable, this branch is
                        // taken and close() frees the client; the later branches cover clients
                        // that do not implement it.
                        if (client instanceof AutoCloseable) {
                            ((AutoCloseable) client).close();
                        } else if (client instanceof ExecutorService) {
                            CompatUtils.shutdownAndAwait((ExecutorService) client);
                        } else {
                            client.release();
                        }
                    }
                    break;
                }
            }
        } catch (Throwable thrown) {
            // close() declares Exception, so anything thrown is caught here and rethrown unwrapped
            // through sneakyThrow. The throw keyword only satisfies the compiler, since
            // sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable leaves
        // as is.
        throw (T) thrown;
    }
}
