/*
 * Lists help articles page by page, 20 at a time, filtered by the category chip chosen.
 * loadArticles clears the list, bumps requestSeq and asks for page 1; loadPage builds the query,
 * parses it with Help.Page.from and appends the items on success. Each reply carries the
 * requestSeq of its own load and is dropped if a newer load has started or the activity is
 * finishing or destroyed. The category chips are rebuilt once the first reply that lists any
 * categories arrives.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Help;

import java.util.ArrayList;

import unnamed.ApiClientFactory;
import unnamed.ApiException;
import unnamed.ClickAction;
import unnamed.ClickActionListener;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * 帮助中心：分类标签（“全部”在前）与文章标题列表，20 篇一页，点标题看全文；底部可去意见反馈。
 */
public class HelpActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Sent as limit with every page request.
     */
    private static final int PAGE_SIZE = 20;

    /** The selected category code; empty for all. */
    public String selectedCategory = "";
    /**
     * Filled once, from the first successful reply whose categories are non-empty; later replies
     * never replace it.
     */
    public final ArrayList<Help.Category> categories = new ArrayList<>();
    public final ArrayList<Help.Article> articles = new ArrayList<>();
    public LinearLayout categoryRow;
    public LinearLayout articleBox;
    public TextView emptyView;
    public TextView moreButton;
    /**
     * Number of the last page that loaded; the more button asks for page + 1.
     */
    public int page;
    public boolean hasMore;
    /**
     * Set when a request leaves and cleared by its reply; while set, loadPage returns at once, so
     * repeated taps on more send only one request.
     */
    public boolean loading;
    /** Bumped on every first-page load, so replies to an older category are dropped. */
    public int requestSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 6));
        findViewById(R.id.btn_feedback).setOnClickListener(
                v -> startActivity(new Intent(this, FeedbackActivity.class)));
        categoryRow = findViewById(R.id.category_row);
        articleBox = findViewById(R.id.article_box);
        emptyView = findViewById(R.id.empty);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(v -> loadPage(page + 1));
        renderCategories();
        loadArticles();
    }

    /** Redraws the category chips, marking the selected one. */
    public void renderCategories() {
        categoryRow.removeAllViews();
        // The "全部" chip carries the empty code, which matches the default selectedCategory.
        addCategoryChip("", "全部");
        for (Help.Category c : categories) {
            // A category with an empty label shows its code instead.
            addCategoryChip(c.code, c.label.isEmpty() ? c.code : c.label);
        }
    }

    private void addCategoryChip(String code, String label) {
        TextView chip = new TextView(this);
        chip.setText(label);
        chip.setTextSize(13);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(dp(12), dp(6), dp(12), dp(6));
        // Selection is matched by code, so with the empty code the "全部" chip is the one marked.
        boolean selected = code.equals(selectedCategory);
        chip.setBackgroundResource(selected ? R.drawable.bg_seg_on : R.drawable.bg_chip);
        chip.setTextColor(selected ? 0xFF1D4ED8 : 0xFF555555);
        // Each chip hands its own code to a ClickActionListener with code 25.
        chip.setOnClickListener(new ClickActionListener(this, code, (byte) 25));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dp(8));
        categoryRow.addView(chip, lp);
    }

    /** Loads the first page of the selected category. */
    public void loadArticles() {
        // Clearing and rendering first empties the box and hides the more button before any reply
        // arrives.
        articles.clear();
        renderArticles();
        emptyView.setText("加载中…");
        emptyView.setVisibility(View.VISIBLE);
        requestSeq++;
        // Reset so the new first page can leave even while an older request is still out; that
        // older reply is then dropped by the seq check.
        loading = false;
        loadPage(1);
    }

    private void loadPage(int target) {
        if (loading) {
            return;
        }
        loading = true;
        // Captured per request; the callbacks compare it with the field to tell a current reply
        // from a stale one.
        final int seq = requestSeq;
        // For page 2 of category "faq" the path is "help/articles?page=2&limit=20&category=faq";
        // the code is URL-encoded, and with "全部" no category part is added.
        String path = "help/articles?page=" + target + "&limit=" + PAGE_SIZE
                + (selectedCategory.isEmpty() ? "" : "&category=" + android.net.Uri.encode(selectedCategory));
        ((HttpClient) ApiClientFactory.create(this)).request("GET", path, null,
                obj -> Help.Page.from(JsonUtils.asObject(obj), target),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A dropped reply leaves loading as it is, since a newer load already owns
                        // that flag.
                        if (!isAlive() || seq != requestSeq) return;
                        loading = false;
                        Help.Page p = (Help.Page) result;
                        // page moves only on success, so after a failed page the more button asks
                        // for the same number again.
                        page = target;
                        hasMore = p.hasMore;
                        if (!p.categories.isEmpty() && categories.isEmpty()) {
                            categories.addAll(p.categories);
                            renderCategories();
                        }
                        articles.addAll(p.items);
                        renderArticles();
                        emptyView.setText("这个分类还没有帮助文章");
                        // The empty text is set on every success but shown only when no article is
                        // listed.
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAlive() || seq != requestSeq) return;
                        loading = false;
                        // An error replaces the text only while the list is empty; with articles
                        // shown, they and the more button stay as they were.
                        if (articles.isEmpty()) {
                            emptyView.setText("加载失败，请检查网络后重试\n" + (message == null ? "" : message));
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String message, ApiException error) {
                        // Failures take the same path as errors, with only the message shown.
                        onError(message);
                    }
                });
    }

    private void renderArticles() {
        articleBox.removeAllViews();
        for (Help.Article a : articles) {
            TextView row = new TextView(this);
            row.setText(a.title);
            row.setTextSize(15);
            row.setTextColor(0xFF222222);
            row.setBackgroundColor(0xFFFFFFFF);
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, HelpDetailActivity.class);
                // Extras "id" and "title" are the ones HelpDetailActivity reads.
                intent.putExtra("id", a.id);
                intent.putExtra("title", a.title);
                startActivity(intent);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dp(1);
            articleBox.addView(row, lp);
        }
        // Shown only when the server reports more pages and at least one article is listed.
        moreButton.setVisibility(hasMore && !articles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
