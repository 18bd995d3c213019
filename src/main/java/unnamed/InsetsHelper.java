/*
 * Pads app bars and scroll content so they clear the system bars, and sets the system bar icon
 * style from the saved theme. applyWindowInsets adds the status bar height to the top bar directly
 * and gives the bottom bar, input bar and bottom navigation bar insets listeners. It then finds
 * the hosting activity to style its bars. applyScrollPadding does the same for a lone ScrollView
 * under the content view. Each view is set up at most once: bars are marked with a Boolean.TRUE
 * tag, and scroll views are recorded in a weak map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;


import com.galvoto.quanzi.R;

import java.util.WeakHashMap;

public abstract class InsetsHelper {

    /**
     * Holds the scroll views that already have an insets listener; the weak keys let those views
     * be garbage-collected and leave the views' tags unused.
     */
    public static final WeakHashMap paddedScrollViews = new WeakHashMap<>();

    public static void applyWindowInsets(View root) {
        if (root == null) {
            return;
        }
        View topBar = root.findViewById(R.id.top_bar);
        View bottomBar = root.findViewById(R.id.bottom_bar);
        // The tag serves as a done marker, so calling this again on the same layout does not add
        // the status bar height twice.
        if (topBar != null && !Boolean.TRUE.equals(topBar.getTag())) {
            topBar.setTag(Boolean.TRUE);
            int bt = topBar.getPaddingTop();
            int minH = topBar.getMinimumHeight();
            Context context = topBar.getContext();
            int statusBar;
            if (context == null) {
                statusBar = 0;
            } else {
                // The status bar height comes from the platform dimen. If that is missing or not
                // positive, it falls back to 24 dp rounded: for example, density 2.75 gives 24 ×
                // 2.75 + 0.5 = 66.5, which is truncated to 66 px.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBar = context.getResources().getDimensionPixelSize(resourceId);
                    if (statusBar <= 0) {
                        statusBar = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
                    }
                } else {
                    statusBar = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
                }
            }
            topBar.setPadding(topBar.getPaddingLeft(), bt + statusBar, topBar.getPaddingRight(), topBar.getPaddingBottom());
            topBar.setMinimumHeight(minH + statusBar);
            // The listener receives the padding and minimum height from before the status bar
            // height was added.
            final int baseTop = bt;
            final int baseMin = minH;
            ViewInsetsHelper.setInsetsListener(topBar, new PaddingListener(baseTop, baseMin));
            runWhenAttached(topBar);
        }
        applyBottomPadding(bottomBar);
        applyBottomPadding(root.findViewById(R.id.input_bar));
        View bottomNav = root.findViewById(R.id.bottom_nav_bar);
        if (bottomNav != null && !Boolean.TRUE.equals(bottomNav.getTag())) {
            bottomNav.setTag(Boolean.TRUE);
            int paddingBottom = bottomNav.getPaddingBottom();
            ViewInsetsHelper.setInsetsListener(bottomNav, new InsetsListener(paddingBottom, (byte) 0));
            runWhenAttached(bottomNav);
        }
        Context context = root.getContext();
        Activity activity = null;
        // Walks the ContextWrapper chain to the hosting Activity; a context with no Activity
        // behind it skips bar styling.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity == null) return;
        // Any Throwable from the theme lookup or bar styling is swallowed, so the insets setup
        // done above still stands.
        try {
            boolean darkMode = activity.getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("dark_mode", false);
            Window window = activity.getWindow();
            View decorView = activity.getWindow().getDecorView();
            ListUtils helper = new ListUtils(decorView);
            StatusBarControllerBase controller;
            // Picks a controller by API level: 30 and up, 26 to 29, 23 to 25, or older.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 30) {
                Api30StatusBarController api30Controller = new Api30StatusBarController(window.getInsetsController(), helper);
                controller = api30Controller;
                api30Controller.window = window;
            } else if (sdk >= 26) {
                controller = new Api26WindowInsets(window, helper);
            } else if (sdk >= 23) {
                controller = new Api23WindowInsets(window, helper);
            } else {
                controller = new LegacyLightStatusBarController(window, helper);
            }
            // Light system bar icons unless dark mode is enabled
            controller.setLightStatusBar(!darkMode);
            controller.setNavigationLight(!darkMode);
        } catch (Throwable ignored) {}
    }

    public static void applyBottomPadding(View view) {
        if (view == null) {
            return;
        }
        if (Boolean.TRUE.equals(view.getTag())) {
            return;
        }
        view.setTag(Boolean.TRUE);
        int paddingBottom = view.getPaddingBottom();
        ViewInsetsHelper.setInsetsListener(view, new InsetsListener(paddingBottom, (byte) 2));
        runWhenAttached(view);
    }

    public static void applyScrollPadding(View root) {
        if (root == null) {
            return;
        }
        View content = root.findViewById(android.R.id.content);
        // Only a content view with exactly one child that is a ScrollView gets padding; any other
        // layout is left alone.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() == 1) {
            View child = ((ViewGroup) content).getChildAt(0);
            if (child instanceof ScrollView && !paddedScrollViews.containsKey(child)) {
                paddedScrollViews.put(child, Boolean.TRUE);
                int paddingBottom = child.getPaddingBottom();
                ViewInsetsHelper.setInsetsListener(child, new InsetsListener(paddingBottom, (byte) 1));
                runWhenAttached(child);
            }
        }
    }

    public static void runWhenAttached(View view) {
        // Insets are requested right away only if the view is attached; otherwise the request is
        // left to an attach-state listener.
        if (view.isAttachedToWindow()) {
            ViewInsetsUtil.requestInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new AttachStateListener((byte) 0));
        }
    }
}
