package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.SearchActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With the payload-only constructor the holder starts disabled with kind 4; with the other payload
 * constructor it starts enabled. As a back-press callback, kind picks what a back press does on the
 * screen held in payload.
 */
public final class ListenerHolder extends OnBackPressedCallback {
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;
    public byte kind;
    public Object payload;
    public Invokable target;

    public ListenerHolder(FragmentManager payload) {
        this(false);
        this.kind = (byte) 4;
        this.payload = payload;
    }

    public ListenerHolder(Object payload, byte kind) {
        this(true);
        this.kind = kind;
        this.payload = payload;
    }

    public ListenerHolder(boolean enabled) {
        super(enabled);
        this.enabled = enabled;
        // The list is copy-on-write, so listeners can be added or removed while others iterate
        // over it.
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                // Asks before dropping an unfinished confession.
                ((CreateConfessionActivity) payload).confirmExit();
                return;
            case 2:
                // Asks before leaving an unfinished post.
                ((CreatePostActivity) payload).confirmLeave();
                return;
            case 3: {
                // The screen stays while the account is being deleted.
                DeleteAccountActivity activity = (DeleteAccountActivity) payload;
                if (!activity.deleting) {
                    activity.finish();
                }
                return;
            }
            case 4:
                ((FragmentManager) payload).popBackStackImmediate();
                return;
            case 5:
                ((PrivacyActivity) payload).confirmExit();
                return;
            case 6: {
                // Showing results, back returns to the suggestions; otherwise it leaves.
                SearchActivity activity = (SearchActivity) payload;
                if (activity.resultPanel != null && activity.resultPanel.getVisibility() == android.view.View.VISIBLE) {
                    activity.searchInput.setText("");
                    activity.clearSearch();
                } else {
                    activity.finish();
                }
                return;
            }
            default:
                return;
        }
    }
}
