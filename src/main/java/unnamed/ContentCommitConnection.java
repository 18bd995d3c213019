/*
 * Wraps an input connection so that rich content committed by the keyboard is offered to the
 * listener first. It reaches the wrapped connection only if the listener returns false.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final DrmProvider listener;

    public ContentCommitConnection(InputConnection inputConnection, DrmProvider clickDispatcher) {
        super(inputConnection, false);
        this.listener = clickDispatcher;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        MultiTargetCallback multiTargetCallback;
        // InputContentInfo is only wrapped from API 25. Earlier, or when it is null, the listener
        // receives null but is still asked and may claim the commit.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            multiTargetCallback = null;
        } else {
            multiTargetCallback = new MultiTargetCallback(new InputContentWrapper(inputContentInfo), (byte) 11);
        }
        if (this.listener.commitContent(multiTargetCallback, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
