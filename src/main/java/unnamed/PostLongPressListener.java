/*
 * Long-click handler for feed posts. Kind 0 forwards the post to the adapter's like callback; any
 * other kind builds a popup menu anchored to the pressed view on the feed page found through the
 * adapter. The menu holds one text entry whose label, color and click action depend on the post
 * type: product, post and confession are active, every other type gets an inert label. The page
 * keeps one popup at a time in its popupWindow field, which this handler replaces before showing a
 * new one. Both kinds consume the long click by returning true.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.FeedPageView;

public final class PostLongPressListener implements android.view.View.OnLongClickListener {
    public final Post post;
    public final PostListAdapter adapter;

    public PostLongPressListener(final PostListAdapter adapter, final Post post, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                this.adapter.postCallback.onPostLiked(this.post);
                break;
            default:
                PostListAdapter adapter = this.adapter;
                Post post = this.post;
                FeedPageView page = adapter.longPressHandler.feedView;
                // With a null view there is no anchor, so no popup appears, but the long click is
                // still consumed.
                if (view != null) {
                    PopupWindow previous = page.popupWindow;
                    // Closing the previous popup first keeps at most one menu open on the page.
                    if (previous != null) {
                        previous.dismiss();
                        page.popupWindow = null;
                    }

                    View menu = LayoutInflater.from(page.getContext()).inflate(R.layout.popup_msg_menu, (ViewGroup) null, false);
                    LinearLayout menuBox = (LinearLayout) menu.findViewById(R.id.menu_box);
                    TextView notInterested = new TextView(page.getContext());
                    String s = post.type;
                    byte b;
                    // post.type must not be null, since a switch on a null String throws
                    // NullPointerException; b becomes 1 for the supported types and 0 otherwise.
                    switch (s) {
                        case "product":
                        case "post":
                        case "confession":
                            b = 1;
                            break;
                        default:
                            b = 0;
                    }

                    String text;
                    if (b != 0) {
                        text = "\u4e0d\u611f\u5174\u8da3";
                    } else {
                        text = "\u8fd9\u7c7b\u5185\u5bb9\u4e0d\u652f\u6301\u300c\u4e0d\u611f\u5174\u8da3\u300d";
                    }

                    notInterested.setText((CharSequence) text);
                    notInterested.setTextSize(14.0F);
                    int color;
                    if (b != 0) {
                        // Supported types get white text (-1 as ARGB), others a different fixed
                        // color.
                        color = -1;
                    } else {
                        color = -1962934273;
                    }

                    notInterested.setTextColor(color);
                    notInterested.setGravity(Gravity.CENTER);
                    notInterested.setPadding(page.dpToPx(18), page.dpToPx(10), page.dpToPx(18), page.dpToPx(10));
                    // Only supported types get a click action and press feedback; the other label
                    // does nothing when tapped.
                    if (b != 0) {
                        notInterested.setOnClickListener(new ClickActionListener(page, post, (byte) 22));
                        AnimationUtil.applyPressFeedback(notInterested);
                    }

                    menuBox.addView(notInterested);
                    // The transparent background plus outside touch lets a tap outside close the
                    // popup.
                    PopupWindow window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setOutsideTouchable(true);
                    window.setAnimationStyle(R.style.Anim_Popup);
                    window.setTouchInterceptor(new PopupTouchListener(window, (byte) 2));
                    // The dismiss handler and touch interceptor are attached before the window is
                    // stored on the page and shown.
                    window.setOnDismissListener(new DismissHandler(page, (byte) 2));
                    page.popupWindow = window;
                    // Unspecified measure specs give the menu's natural size, needed to place it
                    // before it is shown.
                    menu.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int x = menu.getMeasuredHeight();
                    int popW = menu.getMeasuredWidth();
                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    int gap = page.dpToPx(6);
                    // loc[1] is the top of the pressed view in window coordinates.
                    int val = loc[1];
                    // Show the menu above the item when there is room for it
                    boolean aboveLabel;
                    // Example with 6 dp as 18 px and 56 dp as 168 px: view top 500 and menu height
                    // 120 give 500 - 120 - 18 = 362, above 168, so the menu goes above; a view top
                    // of 250 gives 112, so it goes below.
                    if (val - x - gap > page.dpToPx(56)) {
                        aboveLabel = true;
                    } else {
                        aboveLabel = false;
                    }

                    View arrow = menu.findViewById(R.id.arrow_top);
                    int y;
                    if (aboveLabel) {
                        y = 8;
                    } else {
                        y = 0;
                    }

                    // 8 is GONE and 0 is VISIBLE: above placement hides the top arrow and shows
                    // the bottom one, below placement the reverse.
                    arrow.setVisibility(y);
                    arrow = menu.findViewById(R.id.arrow_bottom);
                    if (aboveLabel) {
                        y = 0;
                    } else {
                        y = 8;
                    }

                    arrow.setVisibility(y);
                    val = loc[0];
                    // The menu is centered on the view, then clamped between an 8 dp left margin
                    // and the screen width minus menu width minus 8 dp; y now holds this
                    // horizontal coordinate.
                    int x_ = (view.getWidth() - popW) / 2 + val;
                    int margin8 = page.dpToPx(8);
                    int maxX = page.getResources().getDisplayMetrics().widthPixels - popW - page.dpToPx(8);
                    if (x_ < margin8) {
                        y = margin8;
                    } else {
                        y = x_;
                    }

                    // Example with 8 dp as 24 px: screen 1080 and menu 300 give maxX 756; a view
                    // at x 900 with width 200 gives (200 - 300) / 2 + 900 = 850, clamped to 756.
                    // The maxX check runs last, so it wins when the menu is wider than the screen
                    // allows.
                    if (y > maxX) {
                        y = maxX;
                    }

                    if (aboveLabel) {
                        // Above: bottom of the view minus 40 dp minus menu height, e.g. 500 + 300
                        // - 120 - 120 = 560 with 40 dp as 120 px. Below: view top plus 40 dp plus
                        // the gap.
                        val = loc[1] + view.getHeight() - page.dpToPx(40) - x;
                    } else {
                        val = loc[1] + page.dpToPx(40) + gap;
                    }

                    try {
                        // No gravity means absolute window coordinates; the vertical position is
                        // clamped to at least 0, and a failure is only logged.
                        window.showAtLocation(view.getRootView(), Gravity.NO_GRAVITY, y, Math.max(0, val));
                    } catch (Throwable e) {
                        ErrorLogger.logError(e);
                    }

                    return true;
                }
        }

        return true;
    }

    public final byte kind;
}
