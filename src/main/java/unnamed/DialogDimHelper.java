package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.animation.PathInterpolator;

import java.util.WeakHashMap;

/**
 * Bottom-sheet dialogs slide their content up and fade the dim in, instead of popping up dimmed.
 * Before show() the wanted dim is recorded and the window starts undimmed; after show() the
 * entrance (DeferredActionRunnable kind 8) runs once the content is laid out.
 */
public abstract class DialogDimHelper {

    /** Emphasized deceleration: fast start, long soft landing. */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.05f, 0.7f, 0.1f, 1f);

    /** The dim each sheet content view fades to. */
    public static final WeakHashMap DIM_AMOUNTS = new WeakHashMap();

    /** Before show(): remember the dim for content and start the window undimmed. */
    public static void prepare(Dialog dialog, View content, float dimAmount) {
        DIM_AMOUNTS.put(content, dimAmount);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0f);
        }
    }

    public static void setupWithDim(Dialog dialog, View content, float dimAmount) { prepare(dialog, content, dimAmount); }

    public static void applyDim(Dialog dialog, View content, float dimAmount) { prepare(dialog, content, dimAmount); }

    /** After show(): slide the content in and fade the dim up once it is laid out. */
    public static void attach(Dialog dialog, View content) {
        content.post(new DeferredActionRunnable(content, dialog, (byte) 8));
    }

    public static void setup(Dialog dialog, View content) { attach(dialog, content); }

    public static void removeDim(Dialog dialog, View content) { attach(dialog, content); }
}
