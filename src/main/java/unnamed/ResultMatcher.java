package unnamed;

import android.os.Bundle;

/**
 * Hears content an input method commits (an image, a sticker): content wraps the committed
 * content info (null before API 25), flags and opts are the IME's. Returns true when the content
 * was taken.
 */
public interface ResultMatcher {
    boolean commitContent(MultiTargetCallback content, int flags, Bundle opts);
}
