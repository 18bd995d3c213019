package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * The sheet and file helpers under the names some screens call; each one hands over to the
 * AppUpdateHelper method that does the work.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** A confirm sheet; confirming runs action. */
    public static void confirm(Context context, String title, String message, String confirmText, boolean danger, DeleteAction action) {
        AppUpdateHelper.showConfirmSheet(context, title, message, confirmText, danger, action);
    }

    /** An option sheet without subtitle or preselection. */
    public static void showOptions(Context context, String title, List options, ActionListener listener) {
        AppUpdateHelper.showOptionSheet(context, title, options, listener);
    }

    /**
     * An option sheet with a subtitle and the entry at selectedIndex marked; the picked index goes
     * to listener.
     */
    public static void showSingleChoice(Context context, String title, String subtitle, List options, int selectedIndex, final IndexSelectionListener listener) {
        AppUpdateHelper.showOptionSheet(context, title, subtitle, options, selectedIndex, false, false, new ActionListener() {
            @Override
            public void onOptionSelected(int index) {
                listener.onIndexChanged(index);
            }
        });
    }

    /** Copies the content at uri into the app's cache; null when it cannot be read. */
    public static File copyToCache(Context context, Uri uri) {
        return AppUpdateHelper.copyUriToCache(context, uri);
    }
}
