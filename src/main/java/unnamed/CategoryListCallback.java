package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;

import java.util.List;

/**
 * Mall categories loaded: the row is rebuilt with an "all" tab (id 0) followed by each category.
 * With no categories the row stays hidden; errors leave it as it is.
 */
public final class CategoryListCallback implements ResponseCallback {
    public final MallActivity activity;

    public CategoryListCallback(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        MallActivity a = activity;
        if (a.isFinishing() || a.isDestroyed() || a.categoryRow == null) {
            return;
        }
        List list = (List) result;
        a.categoryRow.removeAllViews();
        boolean any = list != null && !list.isEmpty();
        if (a.categoryScroll != null) {
            a.categoryScroll.setVisibility(any ? View.VISIBLE : View.GONE);
        }
        if (!any) {
            return;
        }
        a.addCategoryTab(0L, "全部");
        for (Object o : list) {
            Mall.Category c = (Mall.Category) o;
            if (c != null && c.id > 0) {
                a.addCategoryTab(c.id, c.name);
            }
        }
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onFailure(String message, ApiException error) {
    }
}
