package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvoto.quanzi.ui.CreatePostActivity;

import java.util.ArrayList;

/**
 * Background and UI steps of the post editor, chosen by kind: 0 copies picked images into readable
 * files (on the "pick-prepare" thread), 1 ends a sheet dismissal, 3 runs the debounced @mention
 * search, 4 shows the keyboard on the content input.
 */
public final class PrepareImagesTask implements Runnable {
    public final CreatePostActivity activity;
    public final byte kind;

    public PrepareImagesTask(CreatePostActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CreatePostActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Runs until no picked image is left without a file; the flag then allows the
                // next pick to start a new thread.
                while (true) {
                    ArrayList<ImageItem> pending = new ArrayList<>();
                    try {
                        for (Object o : new ArrayList<>(activity.selectedImages)) {
                            ImageItem item = (ImageItem) o;
                            if (item.file == null && item.uri != null && !item.uri.isEmpty()) pending.add(item);
                        }
                    } catch (RuntimeException e) {
                        // The list changed while it was copied; try again.
                        continue;
                    }
                    if (pending.isEmpty()) break;
                    for (ImageItem item : pending) {
                        if (activity.isFinishing()) break;
                        try {
                            item.file = AppUpdateHelper.copyUriToCache(activity, Uri.parse(item.uri));
                        } catch (Throwable t) {
                            ErrorLogger.log(t);
                        }
                    }
                    // The grid shows each copied file as its thumbnail.
                    activity.mainHandler.post(activity::refreshImageList);
                    if (activity.isFinishing()) break;
                    // Items whose copy failed keep a null file; they are not retried here.
                    boolean more = false;
                    for (ImageItem item : pending) {
                        if (item.file != null) more = true;
                    }
                    if (!more) break;
                }
                activity.submitting.set(false);
                return;
            }
            case 1:
                // Posted after dismiss(), so the dialog's dismiss listener has already seen the
                // flag.
                activity.dismissingSheet = false;
                return;
            case 3: {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                String query = activity.pendingQuery;
                MentionHelper.searchMentionSuggestions(activity, query, 10,
                        new TimedBuffer(activity, activity.destroyCount, query, activity.triggerIndex));
                return;
            }
            default: {
                EditText input = activity.contentInput;
                if (input == null) return;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        }
    }
}
