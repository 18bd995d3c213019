/*
 * Shows one help article: the title passed in the intent appears at once, then
 * "help/articles/{id}" is fetched, parsed by Help.Article.from and delivered to a
 * HelpDetailCallback. Back and feedback share HelpDetailClickListener, told apart by codes 0 and
 * 1.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Help;

import unnamed.ApiClientFactory;
import unnamed.HelpDetailCallback;
import unnamed.HelpDetailClickListener;
import unnamed.HttpClient;
import unnamed.JsonUtils;

/**
 * One help article: title, category and update date, and the text. Extras: "id" (long, the
 * article) and "title" (shown until the article arrives).
 */
public class HelpDetailActivity extends BaseActivity {
    public static final int defaultId = 0;

    public TextView titleView;
    public TextView metaView;
    public TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        titleView = findViewById(R.id.title);
        metaView = findViewById(R.id.meta);
        contentView = findViewById(R.id.content);
        findViewById(R.id.btn_back).setOnClickListener(new HelpDetailClickListener(this, (byte) 0));
        findViewById(R.id.btn_feedback).setOnClickListener(new HelpDetailClickListener(this, (byte) 1));
        String title = getIntent().getStringExtra("title");
        titleView.setText(title == null ? "" : title);
        long id = getIntent().getLongExtra("id", 0L);
        // A missing id reads as 0; zero or a negative id shows the placeholder and sends no
        // request.
        if (id <= 0L) {
            contentView.setText("（这篇帮助还没有内容）");
            return;
        }
        // Stays until the callback receives the article.
        contentView.setText("加载中…");
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "help/articles/" + id, null,
                obj -> Help.Article.from(JsonUtils.asObject(obj)), new HelpDetailCallback(this));
    }
}
