package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.util.PublishService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Base64;

import stubs.ApiServer;
import stubs.FeedApi;
import stubs.MessagesApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.PublishQueue;
import unnamed.ThumbnailViewHolder;
import unnamed.ToastUtil;

/** The composer (CreatePostActivity, opened from the bottom bar's 发布) with a picked picture's thumbnail, a poll, #话题 and @粉丝, published through PublishService. */
@RunWith(RobolectricTestRunner.class)
public class ComposerTest {
    ApiServer server;
    JSONObject board;

    @Before
    public void seed() throws Exception {
        server = StartApp.serve(false);
        board = FeedApi.addBoard(server, new JSONObject().put("name", "校园"));
        ToastUtil.lastMessage = "";
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /** Signed in, 发布 on MainActivity's bottom bar opens the composer; returns it once its board is picked. */
    static CreatePostActivity compose(ApiServer server, JSONObject board) throws Exception {
        StartApp.signIn(server, "13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.nav_publish);
        CreatePostActivity create = (CreatePostActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        long boardId = board.getLong("id");
        StartApp.await(() -> create.boardId == boardId);
        return create;
    }

    /** Taps 发布, runs the PublishService it starts until the task is done; returns the new post's id (the feed's first). */
    static long publish(CreatePostActivity create) throws Exception {
        create.publishButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((PublishTask) PublishQueue.loadTasks(create).get(0)).state == 3 && !PublishService.running.get());
        return ((Post) FeedTest.openHome().adapter.posts.get(0)).id;
    }

    /** Taps a row of the open #话题 (1) or @粉丝 (2) sheet. */
    static void pick(CreatePostActivity create, int sheet, int row) throws Exception {
        StartApp.await(() -> create.sheetType == sheet && create.sheetInputLayout != null && create.sheetInputLayout.getChildCount() > row);
        create.sheetInputLayout.getChildAt(row).performClick();
    }

    /** A picture picked from the grid's add cell shows its local copy as the thumbnail once the copy is written, with no other redraw. */
    @Test
    public void pickedImageShowsItsThumbnailOnceCopied() throws Exception {
        CreatePostActivity create = compose(server, board);
        Uri picked = Uri.parse("content://com.galvoto.test.gallery/pick/photo.png");
        // The gallery's bytes arrive only after the grid has drawn the cell without them.
        PipedOutputStream gallery = new PipedOutputStream();
        shadowOf(create.getContentResolver()).registerInputStream(picked, new PipedInputStream(gallery));
        RecyclerView grid = create.findViewById(R.id.grid_images);
        grid.getChildAt(0).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        gallery.write(Base64.getDecoder().decode(SharedHelpersTest.PNG));
        gallery.close();
        StartApp.await(() -> grid.findViewHolderForAdapterPosition(0) instanceof ThumbnailViewHolder
                && ((ThumbnailViewHolder) grid.findViewHolderForAdapterPosition(0)).thumb.getDrawable() instanceof BitmapDrawable);
    }

    /** 发起投票 with two options and a third added, 允许多选 and today's deadline: the post carries the poll and its detail shows it. */
    @Test
    public void pollIsPublishedAndShownInTheDetail() throws Exception {
        CreatePostActivity create = compose(server, board);
        create.contentInput.append("周末去哪玩");
        create.findViewById(R.id.row_poll).performClick();
        assertEquals(View.VISIBLE, create.pollBox.getVisibility());
        create.addOptionButton.performClick();
        String[] texts = {"爬山", "看电影", "露营"};
        for (int i = 0; i < texts.length; i++) create.pollOptionViews.get(i).setText(texts[i]);
        create.findViewById(R.id.row_poll_multiple).performClick();
        create.pollExpireButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String day = java.time.LocalDate.now().toString();
        assertEquals("截止时间：" + day + " 23:59", create.pollExpireButton.getText().toString());
        long id = publish(create);
        JSONObject poll = FeedApi.post(server, id).getJSONObject("poll");
        assertEquals(3, poll.getJSONArray("options").length());
        assertTrue(poll.getBoolean("multiple"));
        assertEquals(day + " 23:59:59", poll.getString("expires_at"));
        PostDetailActivity detail = PostTest.open(id);
        assertEquals("投票 · 多选", detail.pollView.titleView.getText().toString());
        assertEquals("截止 " + day, detail.pollView.hintView.getText().toString());
        assertEquals(3, detail.pollView.optionsContainer.getChildCount());
        assertTrue(PostTest.shows(detail.pollView.optionsContainer.getChildAt(2), "露营"));
    }

    /** A poll needs 2 different options: one option, then a repeated one, is refused with its message and nothing is published. */
    @Test
    public void pollNeedsTwoDifferentOptions() throws Exception {
        CreatePostActivity create = compose(server, board);
        create.contentInput.append("午饭吃什么");
        create.findViewById(R.id.row_poll).performClick();
        create.pollOptionViews.get(0).setText("面");
        create.publishButton.performClick();
        assertEquals("投票至少要有 2 个选项", ToastUtil.lastMessage);
        create.pollOptionViews.get(1).setText("面");
        create.publishButton.performClick();
        assertEquals("选项不能重复：面", ToastUtil.lastMessage);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * #话题 and @粉丝: a served topic and a new one picked from the topic sheet, then, 200 ms after the
     * @ is typed, a follower picked from the server's suggestions (粉丝 first). The post carries both
     * tags and the follower's id as a mention, and only that follower gets a mention notice.
     */
    @Test
    public void pickedTagsAndMentionArePublished() throws Exception {
        FeedApi.addPost(server, FeedApi.user(server, "13900000001"), new JSONObject().put("board_id", board.getLong("id"))
                .put("content", "秋天 #户外").put("tags", new JSONArray().put("户外")));
        Store.User me = FeedApi.user(server, "13900000002");
        Store.User other = MessagesApi.addUser(server, "13900000003", "小李");
        Store.User fan = MessagesApi.addUser(server, "13900000004", "小林");
        fan.following.add(me.id);
        CreatePostActivity create = compose(server, board);
        StartApp.await(() -> !create.tags.isEmpty());
        create.contentInput.append("周末爬山 #户");
        pick(create, 1, 0);
        create.contentInput.append("#夜跑");
        pick(create, 1, 0);
        create.contentInput.append("@小");
        String suggest = "GET users/mention-suggest?limit=10&keyword=" + java.net.URLEncoder.encode("小", "UTF-8");
        StartApp.settle();
        assertEquals(0, server.count(suggest));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        StartApp.await(() -> create.sheetInputLayout != null && create.sheetInputLayout.getChildCount() == 2);
        assertEquals(1, server.count(suggest));
        assertTrue(PostTest.shows(create.sheetInputLayout.getChildAt(0), "关注了你"));
        pick(create, 2, 0);
        assertEquals("周末爬山 #户外 #夜跑 @小林", create.contentInput.getText().toString().trim());
        JSONObject stored = FeedApi.post(server, publish(create));
        assertEquals("[\"户外\",\"夜跑\"]", stored.getJSONArray("tags").toString());
        assertEquals("[" + fan.id + "]", stored.getJSONArray("mentions").toString());
        JSONObject notice = FeedApi.notices(server, fan).get(0);
        assertEquals("mention", notice.getString("type"));
        assertEquals(stored.getLong("id"), notice.getLong("target_id"));
        assertTrue(FeedApi.notices(server, other).isEmpty());
    }
}
