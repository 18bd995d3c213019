/*
 * Fills a HelpDetailActivity's title, meta and content views from the Help.Article passed to
 * onSuccess. onFailure forwards to onError, which puts a load-failure message followed by the
 * error text into the content view. Both paths return early once the activity is finishing or
 * destroyed, so views are not touched after teardown.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Help;
import com.galvoto.quanzi.ui.HelpDetailActivity;

public final class HelpDetailCallback implements ResponseCallback {
    public final HelpDetailActivity activity;

    public HelpDetailCallback(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object arg) {
        Help.Article article = (Help.Article) arg;
        HelpDetailActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed() || article == null) {
            return;
        }
        activity.titleView.setText(article.title);
        // Meta joins the category text and "更新于 <date>" with " · " only when both are non-empty;
        // if both are empty, the meta view is hidden.
        StringBuilder meta = new StringBuilder();
        if (!article.categoryText().isEmpty()) meta.append(article.categoryText());
        if (!article.updatedAt.isEmpty()) {
            if (meta.length() > 0) meta.append(" · ");
            meta.append("更新于 ").append(article.updatedAt);
        }
        if (meta.length() > 0) {
            activity.metaView.setText(meta.toString());
            activity.metaView.setVisibility(View.VISIBLE);
        } else {
            activity.metaView.setVisibility(View.GONE);
        }
        activity.contentView.setText(article.content != null && !article.content.isEmpty()
                ? article.content : "（这篇帮助还没有内容）");
    }

    @Override
    public final void onFailure(String error, ApiException exception) { // 失败回调
        onError(error);
    }

    @Override
    public final void onError(String error) { // 错误处理
        HelpDetailActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.contentView.setText("内容加载失败，请检查网络后重试。\n\n" + error);
    }
}
