package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.PostDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;
import stubs.FeedApi;
import stubs.Store;
import unnamed.ForegroundMonitor;

/** The home feed: MainActivity's first tab loads posts from the server, rows open posts, likes and 不感兴趣. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    ApiServer server;
    Store.User author;
    JSONObject board;

    @Before
    public void seed() throws Exception {
        server = StartApp.serve(true);
        author = FeedApi.user(server, "13900000001");
        board = FeedApi.addBoard(server, new JSONObject().put("name", "校园").put("allow_anonymous", true));
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    JSONObject post(String content) throws Exception {
        return FeedApi.addPost(server, author, new JSONObject().put("board_id", board.getLong("id")).put("content", content));
    }

    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no HomeFragment");
    }

    static FeedPageView openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedPageView feed = HomeFragment.getFeed(home(main));
        StartApp.await(() -> !feed.adapter.posts.isEmpty());
        return feed;
    }

    static View row(FeedPageView feed, int index) {
        RecyclerView list = feed.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        int offset = feed.adapter.headerView != null ? 1 : 0;
        return list.findViewHolderForAdapterPosition(index + offset).itemView;
    }

    @Test
    public void homeTabLoadsPostsAndARowOpensThePost() throws Exception {
        post("第一条");
        JSONObject second = post("第二条");
        FeedPageView feed = openHome();
        assertEquals("recommend", feed.feedType);
        assertEquals(2, feed.adapter.posts.size());
        View row = row(feed, 0);
        assertEquals("第二条", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();
        Intent open = shadowOf((android.app.Activity) feed.getContext()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second.getLong("id"), open.getLongExtra("post_id", 0));
    }
}
