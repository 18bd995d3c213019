package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A dialog that shows its content in a bottom sheet. With edge-to-edge on, DispatchWrapper (kind
 * 7) installs edgeCallback on the sheet's behaviour for every new set of window insets.
 */
public class SheetDialogHost extends AppCompatDialog {
    /** The behaviour of the sheet view. */
    public BottomSheetBehavior behavior;
    /** The sheet view that holds the content. */
    public FrameLayout context;
    /** The callback for the current insets; null until the first insets arrive. */
    public EdgeToEdgeCallback edgeCallback;

    public SheetDialogHost(Context context, int theme) {
        super(context, theme);
    }
}
