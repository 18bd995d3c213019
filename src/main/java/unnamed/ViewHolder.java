/*
 * The view is final, so a holder is never rebound to another view.
 */
package unnamed;

import android.view.View;

/**
 * 持有一个 View 引用的基类
 */
public class ViewHolder {
    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

}
