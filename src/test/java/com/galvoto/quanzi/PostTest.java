package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.PostDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;
import stubs.FeedApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.ToastUtil;

/** A post's detail: comments, likes, favourites, polls, reactions, shares and reports against the server. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    ApiServer server;
    Store.User author;
    JSONObject board;

    @Before
    public void seed() throws Exception {
        server = StartApp.serve(true);
        author = FeedApi.user(server, "13900000001");
        board = FeedApi.addBoard(server, new JSONObject().put("name", "校园").put("allow_anonymous", true));
        ToastUtil.lastMessage = "";
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    JSONObject post(JSONObject body) throws Exception {
        return FeedApi.addPost(server, author, body.put("board_id", board.getLong("id")));
    }

    static PostDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("post_id", id);
        PostDetailActivity a = (PostDetailActivity) StartApp.start(intent);
        StartApp.await(() -> a.post != null && !a.commentsLoading);
        StartApp.settle();
        return a;
    }

    @Test
    public void openPostAndComment() throws Exception {
        long id = post(new JSONObject().put("content", "今天食堂有新菜")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        assertEquals("今天食堂有新菜", a.contentView.getText().toString());
        assertEquals(View.VISIBLE, a.commentEmpty.getVisibility());
        a.commentInput.setText("我也去吃了");
        a.findViewById(R.id.btn_send).performClick();
        StartApp.await(() -> "评论已发出".equals(ToastUtil.lastMessage));
        StartApp.await(() -> a.commentList.getChildCount() > 0);
        assertEquals(1, FeedApi.comments(server, "post", id).size());
        assertEquals("我也去吃了", FeedApi.comments(server, "post", id).get(0).getString("content"));
        assertEquals("", a.commentInput.getText().toString());
    }
}
