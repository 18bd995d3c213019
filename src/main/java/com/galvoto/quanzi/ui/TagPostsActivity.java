/*
 * Shows one tag's header and its posts. onCreate finishes at once unless a positive tag_id extra
 * is given. Otherwise it builds a PostListAdapter and a PagedListLoader that handles paging: the
 * loader is given the swipe layout, a URL provider, a ModelConverter and a state listener, then it
 * is attached and refreshed. loadTag fetches tags/<id> separately and sends the result to a
 * TagPostsCallback. updateFollowButton reads the tag field and shows the follow button only once
 * tag is set. onDestroy detaches the loader.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Tag;

import unnamed.ApiClientFactory;
import unnamed.MultiModeResultContract;
import unnamed.ResourceUtils;
import unnamed.PagedListLoader;
import unnamed.PostListAdapter;
import unnamed.HttpClient;
import unnamed.TagPostsCallbacks;
import unnamed.ViewUtils;
import unnamed.TagFollowClickListener;
import unnamed.TagPostsCallback;
import unnamed.ModelConverter;

public class TagPostsActivity extends BaseActivity {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int NO_VALUE = 0;
    public long tagId;
    public String tagName = "";
    public Tag tag;
    public PostListAdapter adapter;
    public PagedListLoader pagingHelper;
    public SwipeRefreshLayout refreshLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView followButton;
    public TextView emptyView;
    public boolean dirty;
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new MultiModeResultContract((byte) 4), new TagPostsCallbacks(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_posts);

        // A missing extra gives 0, and any non-positive id finishes before views are bound, which
        // leaves pagingHelper null.
        tagId = getIntent().getLongExtra("tag_id", 0L);
        tagName = getIntent().getStringExtra("tag_name");
        if (tagId <= 0L) {
            finish();
            return;
        }
        // getStringExtra returns null when the extra is absent; the empty string keeps the isEmpty
        // call below from failing.
        if (tagName == null) {
            tagName = "";
        }

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        followButton = findViewById(R.id.btn_follow);
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refresh);

        // Example: tag_name "cats" shows "#cats"; a missing or empty name shows "#" followed by a
        // fallback word.
        titleView.setText("#" + (tagName.isEmpty() ? "话题" : tagName));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        PostListAdapter postAdapter = new PostListAdapter(new TagPostsCallback(this));
        adapter = postAdapter;
        TagPostsCallbacks actionListener = new TagPostsCallbacks(this);
        // Sets the adapter's action listener and redraws the rows so that they use it.
        if (postAdapter.actionListener != actionListener) {
            postAdapter.actionListener = actionListener;
            postAdapter.notifyDataSetChanged();
        }
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);

        // The page size, swipe layout and listeners are set before attachAdapter, and refresh is
        // called only after that.
        PagedListLoader helper = new PagedListLoader(this, recyclerView);
        helper.resetPageSize();
        helper.swipeRefresh = refreshLayout;
        helper.urlProvider = new TagPostsCallbacks(this);
        helper.listener = new ModelConverter((byte) 23);
        helper.stateListener = new TagPostsCallbacks(this);
        helper.attachAdapter();
        pagingHelper = helper;

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new TagPostsCallbacks(this));

        findViewById(R.id.btn_back).setOnClickListener(new TagFollowClickListener(this, (byte) 0));
        followButton.setOnClickListener(new TagFollowClickListener(this, (byte) 1));

        loadTag();
        if (pagingHelper != null) {
            pagingHelper.refresh();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // pagingHelper is null here when onCreate finished early because of a bad id.
        if (pagingHelper != null) {
            pagingHelper.detach();
        }
    }

    public final void loadTag() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "tags/" + tagId, null, new ModelConverter((byte) 24), new TagPostsCallback(this));
    }

    /**
     * Stays hidden while tag is null; otherwise the text, background and text colour all switch
     * together on followed.
     */
    public final void updateFollowButton() {
        if (tag == null) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        boolean followed = tag.followed;
        followButton.setText(followed ? "已关注" : "关注");
        followButton.setBackgroundResource(followed ? R.drawable.bg_btn_white : R.drawable.bg_btn_brand);
        followButton.setTextColor(ResourceUtils.getColor(this, followed ? R.color.text_secondary : R.color.btn_primary_text));
    }
}
