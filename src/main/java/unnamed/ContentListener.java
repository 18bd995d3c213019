package unnamed;

import android.view.View;

/**
 * Receives content offered to a view (AndroidX's OnReceiveContentListener). Returns the part it did
 * not consume, or null when it consumed everything.
 */
public interface ContentListener {
    ContentInfoWrapper onReceiveContent(View view, ContentInfoWrapper payload);
}
