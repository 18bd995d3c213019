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
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.util.PublishService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;
import stubs.FeedApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.PublishQueue;
import unnamed.ToastUtil;

/** The home feed: MainActivity's first tab loads posts from the server, rows open posts, likes and 不感兴趣. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    ApiServer server;
    Store.User author;
    JSONObject board;

    @Before
    public void seed() throws Exception {
        server = StartApp.serve(false);
        author = FeedApi.user(server, "13900000001");
        board = FeedApi.addBoard(server, new JSONObject().put("name", "校园").put("allow_anonymous", true));
        ToastUtil.lastMessage = "";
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

    /** 发布 (bottom bar) -> CreatePostActivity: the board is picked, text typed; PublishService posts it and the home feed shows it. */
    @Test
    public void publishFromTheBottomBarShowsInTheFeed() throws Exception {
        StartApp.signIn(server, "13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.nav_publish);
        CreatePostActivity create = (CreatePostActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        long boardId = board.getLong("id");
        StartApp.await(() -> create.boardId == boardId);
        create.contentInput.setText("周末去爬山 #户外");
        create.publishButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PublishService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((com.galvoto.quanzi.model.PublishTask) PublishQueue.loadTasks(main).get(0)).state == 3);
        assertEquals(1, server.count("POST posts"));
        FeedPageView feed = openHome();
        Post shown = (Post) feed.adapter.posts.get(0);
        assertEquals("周末去爬山 #户外", shown.content);
        assertEquals("[户外]", shown.tags.toString());
        assertEquals(FeedApi.user(server, "13900000002").id, shown.userId);
    }

    /** A post with a picked image: the publish uploads the image first and the post carries its served URL. */
    @Test
    public void publishWithAPickedImageUploadsItFirst() throws Exception {
        StartApp.signIn(server, "13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.nav_publish);
        CreatePostActivity create = (CreatePostActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        long boardId = board.getLong("id");
        StartApp.await(() -> create.boardId == boardId);
        java.io.File copy = new java.io.File(create.getCacheDir(), "picked.png");
        java.nio.file.Files.write(copy.toPath(), java.util.Base64.getDecoder().decode(SharedHelpersTest.PNG));
        unnamed.ImageItem item = new unnamed.ImageItem(copy.toURI().toString());
        item.file = copy;
        create.selectedImages.add(item);
        create.contentInput.setText("操场的晚霞");
        create.publishButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((com.galvoto.quanzi.model.PublishTask) PublishQueue.loadTasks(main).get(0)).state == 3);
        assertEquals(1, server.count("POST uploads"));
        JSONObject stored = FeedApi.post(server, ((Post) openHome().adapter.posts.get(0)).id);
        assertTrue(stored.getJSONArray("images").getString(0).contains("files/"));
    }

    /** The heart on a row: logged out it opens the sign-in; signed in it likes the post on the server and the row counts it. */
    @Test
    public void likeFromTheFeed() throws Exception {
        JSONObject p = post("点个赞");
        FeedPageView feed = openHome();
        row(feed, 0).findViewById(R.id.like_box).performClick();
        Intent login = shadowOf((android.app.Activity) feed.getContext()).getNextStartedActivity();
        assertEquals(com.galvoto.quanzi.ui.LoginActivity.class.getName(), login.getComponent().getClassName());
        StartApp.signIn(server, "13900000002");
        FeedPageView signedIn = openHome();
        row(signedIn, 0).findViewById(R.id.like_box).performClick();
        StartApp.await(() -> server.count("POST likes/toggle") == 1);
        StartApp.settle();
        assertTrue(FeedApi.liked(server, "post", p.getLong("id"), FeedApi.user(server, "13900000002")));
        assertEquals(1, FeedApi.post(server, p.getLong("id")).getInt("like_count"));
        assertEquals("1", ((TextView) row(signedIn, 0).findViewById(R.id.like)).getText().toString());
    }

    /** 不感兴趣 from a row's long-press menu removes it; the post is listed in NegativeFeedbackActivity and the feed leaves it out. */
    @Test
    public void notInterestedRemovesThePost() throws Exception {
        post("不想看");
        StartApp.signIn(server, "13900000002");
        FeedPageView feed = openHome();
        row(feed, 0).performLongClick();
        android.view.ViewGroup menu = feed.popupWindow.getContentView().findViewById(R.id.menu_box);
        TextView item = (TextView) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals("不感兴趣", item.getText().toString());
        item.performClick();
        StartApp.await(() -> feed.adapter.posts.isEmpty());
        assertEquals(1, server.count("POST feed/negative"));
        com.galvoto.quanzi.ui.NegativeFeedbackActivity list = (com.galvoto.quanzi.ui.NegativeFeedbackActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.NegativeFeedbackActivity.class));
        StartApp.await(() -> list.feedbackAdapter.getItemCount() == 1);
        int loads = server.count("GET feed/recommend?limit=20&page=1");
        feed.reload();
        StartApp.await(() -> server.count("GET feed/recommend?limit=20&page=1") == loads + 1);
        StartApp.settle();
        assertTrue(feed.adapter.posts.isEmpty());
    }
}
