/*
 * Drives the home feed end to end with Robolectric against a fresh ApiServer per test: seed()
 * starts the server, creates one author and one board that allows anonymous posts, and clears the
 * last toast text, while stop() halts the foreground monitor and shuts the server down. Tests seed
 * posts through FeedApi, open MainActivity's home tab with openHome(), and reach rows through
 * row(), which forces a layout so view holders exist. Publishing tests reuse ComposerTest.compose,
 * run the PublishService the click started by hand, and poll PublishQueue until the first task's
 * state is 3. Only then do they read the feed or the server. Assertions cover both the screen and
 * the server's request counts and stored JSON.
 */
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
import com.galvoto.quanzi.ui.BannerStrip;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.PostVideoActivity;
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

/** The home feed: MainActivity's first tab loads posts from the server, rows open posts, likes and 不感兴趣, banners, video posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Built in seed() and shut down in stop(), so each test has its own server and nothing it
     * stores reaches the next test.
     */
    ApiServer server;
    /**
     * Author of every post made through post(); the tests that sign in use 13900000002, so there
     * the viewer is not this author.
     */
    Store.User author;
    /**
     * The single board every seeded post goes into; it is created with allow_anonymous set to
     * true.
     */
    JSONObject board;

    @Before
    public void seed() throws Exception {
        server = StartApp.serve(false);
        author = FeedApi.user(server, "13900000001");
        board = FeedApi.addBoard(server, new JSONObject().put("name", "校园").put("allow_anonymous", true));
        // Tests compare against ToastUtil.lastMessage, a static field, so it is reset here to hold
        // only this test's toasts.
        ToastUtil.lastMessage = "";
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /**
     * Adds a post by the seeded author to the seeded board and returns the server's JSON for it,
     * whose id the tests compare against.
     */
    JSONObject post(String content) throws Exception {
        return FeedApi.addPost(server, author, new JSONObject().put("board_id", board.getLong("id")).put("content", content));
    }

    /**
     * Searches the fragments attached to the activity for the home tab and throws an
     * AssertionError instead of returning null, so a missing tab fails the test right here.
     */
    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no HomeFragment");
    }

    /**
     * Builds and fully sets up a new MainActivity on each call, so a feed opened after signIn is
     * built with that session. It then waits for the adapter to hold at least one post, so it is
     * only suited to feeds that have something to show.
     */
    static FeedPageView openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedPageView feed = HomeFragment.getFeed(home(main));
        StartApp.await(() -> !feed.adapter.posts.isEmpty());
        return feed;
    }

    static View row(FeedPageView feed, int index) {
        RecyclerView list = feed.recyclerView;
        // Measures and lays the list out at 480 by 2000 pixels so the RecyclerView binds view
        // holders; findViewHolderForAdapterPosition only returns holders that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // A header view takes adapter position 0 and shifts every post down by one: with a header,
        // post index 0 is at position 1 and index 2 is at position 3.
        int offset = feed.adapter.headerView != null ? 1 : 0;
        return list.findViewHolderForAdapterPosition(index + offset).itemView;
    }

    @Test
    public void homeTabLoadsPostsAndARowOpensThePost() throws Exception {
        post("第一条");
        JSONObject second = post("第二条");
        FeedPageView feed = openHome();
        // A feed opened from the home tab with no other choice is of type recommend.
        assertEquals("recommend", feed.feedType);
        assertEquals(2, feed.adapter.posts.size());
        View row = row(feed, 0);
        // Row 0 shows the post created last, so the feed lists the newest first.
        assertEquals("第二条", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();
        // The feed's context is its hosting activity, and that activity's shadow records the
        // intent the row click started.
        Intent open = shadowOf((android.app.Activity) feed.getContext()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the post id as the post_id long extra; 0 is the value returned if
        // that extra were absent.
        assertEquals(second.getLong("id"), open.getLongExtra("post_id", 0));
    }

    /** 发布 (bottom bar) -> CreatePostActivity: the board is picked, text typed; PublishService posts it and the home feed shows it. */
    @Test
    public void publishFromTheBottomBarShowsInTheFeed() throws Exception {
        CreatePostActivity create = ComposerTest.compose(server, board);
        create.contentInput.setText("周末去爬山 #户外");
        create.publishButton.performClick();
        // The publish click only starts the service; nothing reaches the server until the test
        // builds the service from this intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PublishService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so onCreate and
        // onStartCommand (flags 0, start id 1) are called here by hand.
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((com.galvoto.quanzi.model.PublishTask) PublishQueue.loadTasks(create).get(0)).state == 3);
        // Exactly one post request shows the publish was neither skipped nor repeated.
        assertEquals(1, server.count("POST posts"));
        FeedPageView feed = openHome();
        Post shown = (Post) feed.adapter.posts.get(0);
        assertEquals("周末去爬山 #户外", shown.content);
        // The #户外 typed in the text comes back as the post's tags list.
        assertEquals("[户外]", shown.tags.toString());
        // The post belongs to the user compose() signed in, not to the seeded author.
        assertEquals(FeedApi.user(server, "13900000002").id, shown.userId);
    }

    /** A post with a picked image: the publish uploads the image first and the post carries its served URL. */
    @Test
    public void publishWithAPickedImageUploadsItFirst() throws Exception {
        CreatePostActivity create = ComposerTest.compose(server, board);
        // Skips the picker: a PNG is written into the composer's cache directory and wrapped in an
        // ImageItem whose file is that copy, then added straight to selectedImages.
        java.io.File copy = new java.io.File(create.getCacheDir(), "picked.png");
        java.nio.file.Files.write(copy.toPath(), java.util.Base64.getDecoder().decode(SharedHelpersTest.PNG));
        unnamed.ImageItem item = new unnamed.ImageItem(copy.toURI().toString());
        item.file = copy;
        create.selectedImages.add(item);
        create.contentInput.setText("操场的晚霞");
        create.publishButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((com.galvoto.quanzi.model.PublishTask) PublishQueue.loadTasks(create).get(0)).state == 3);
        // One upload request before the task finished shows the image was sent separately from the
        // post.
        assertEquals(1, server.count("POST uploads"));
        JSONObject stored = FeedApi.post(server, ((Post) openHome().adapter.posts.get(0)).id);
        // The stored image is a server URL with files/ in it, the same path the video test checks
        // for uploaded files.
        assertTrue(stored.getJSONArray("images").getString(0).contains("files/"));
    }

    /** The heart on a row: logged out it opens the sign-in; signed in it likes the post on the server and the row counts it. */
    @Test
    public void likeFromTheFeed() throws Exception {
        JSONObject p = post("点个赞");
        FeedPageView feed = openHome();
        // At this point no one is signed in, so the heart opens LoginActivity instead of sending a
        // like.
        row(feed, 0).findViewById(R.id.like_box).performClick();
        Intent login = shadowOf((android.app.Activity) feed.getContext()).getNextStartedActivity();
        assertEquals(com.galvoto.quanzi.ui.LoginActivity.class.getName(), login.getComponent().getClassName());
        StartApp.signIn(server, "13900000002");
        // A second home screen is opened after signing in, and the like is made from it.
        FeedPageView signedIn = openHome();
        row(signedIn, 0).findViewById(R.id.like_box).performClick();
        // Waits for the toggle request to arrive, and settle() then lets the remaining work finish
        // before the server and the row are read.
        StartApp.await(() -> server.count("POST likes/toggle") == 1);
        StartApp.settle();
        assertTrue(FeedApi.liked(server, "post", p.getLong("id"), FeedApi.user(server, "13900000002")));
        assertEquals(1, FeedApi.post(server, p.getLong("id")).getInt("like_count"));
        // row() lays the list out again, so the rebound row shows the updated count.
        assertEquals("1", ((TextView) row(signedIn, 0).findViewById(R.id.like)).getText().toString());
    }

    /** 不感兴趣 from a row's long-press menu removes it; the post is listed in NegativeFeedbackActivity and the feed leaves it out. */
    @Test
    public void notInterestedRemovesThePost() throws Exception {
        post("不想看");
        StartApp.signIn(server, "13900000002");
        FeedPageView feed = openHome();
        row(feed, 0).performLongClick();
        // The long-press shows the feed's popupWindow; its items are the children of menu_box, and
        // 不感兴趣 is expected to be the last one.
        android.view.ViewGroup menu = feed.popupWindow.getContentView().findViewById(R.id.menu_box);
        TextView item = (TextView) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals("不感兴趣", item.getText().toString());
        item.performClick();
        // The post is dropped from the adapter once the feedback is given; the request count is
        // checked just after.
        StartApp.await(() -> feed.adapter.posts.isEmpty());
        assertEquals(1, server.count("POST feed/negative"));
        com.galvoto.quanzi.ui.NegativeFeedbackActivity list = (com.galvoto.quanzi.ui.NegativeFeedbackActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.NegativeFeedbackActivity.class));
        StartApp.await(() -> list.feedbackAdapter.getItemCount() == 1);
        // Records how many first-page recommend loads have been made, so the await below waits for
        // exactly the one reload() adds.
        int loads = server.count("GET feed/recommend?limit=20&page=1");
        feed.reload();
        StartApp.await(() -> server.count("GET feed/recommend?limit=20&page=1") == loads + 1);
        StartApp.settle();
        // The reloaded first page still leaves the disliked post out, so the server, not just the
        // adapter, excludes it.
        assertTrue(feed.adapter.posts.isEmpty());
    }

    /** A seeded banner shows in the home tab's strip; a tap opens its link, a relative one under the server's address. */
    @Test
    public void homeBannerOpensItsLink() throws Exception {
        // keep stores the PNG bytes on the server and urlOf returns the address it serves them at,
        // used as the banner's image.
        String image = server.urlOf(server.keep("banner.png", "image/png", java.util.Base64.getDecoder().decode(SharedHelpersTest.PNG)));
        // link_url is relative, so the strip has to resolve it against the server's address.
        FeedApi.addBanner(server, new JSONObject().put("title", "迎新周").put("image_url", image).put("link_url", "events/welcome"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerStrip strip = home(main).bannerStrip;
        StartApp.await(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals(1, strip.adapter.getItemCount());
        // Same need as row(): the pager is measured and laid out at 480 by 200 so its first holder
        // exists.
        strip.pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.pager.layout(0, 0, 480, 200);
        View banner = strip.pager.findViewHolderForAdapterPosition(0).itemView;
        // The banner's title is given to the image view as its content description.
        assertEquals("迎新周", banner.findViewById(R.id.image).getContentDescription().toString());
        banner.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The relative link is resolved next to the API path: a base URL ending in /api/v1/
        // becomes one ending in /events/welcome.
        assertEquals(server.baseUrl().replace("/api/v1/", "/events/welcome"), open.getDataString());
    }

    /** A picked video: the publish uploads it first (as a video) and the post carries its served URL. */
    @Test
    public void publishWithAPickedVideoUploadsIt() throws Exception {
        CreatePostActivity create = ComposerTest.compose(server, board);
        // The picked video's type comes from the app's FileProvider; its bytes are registered (Robolectric can't close a provider's descriptor on JDK 17).
        android.net.Uri picked = androidx.core.content.FileProvider.getUriForFile(create, "com.galvoto.quanzi.fileprovider", new java.io.File(create.getCacheDir(), "clip.mp4"));
        // A short fixed byte array stands in as the picked content; no file is written at the
        // FileProvider path.
        shadowOf(create.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        create.findViewById(R.id.btn_add_video).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        shadowOf(create).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        // videoFile is set once the composer has taken in the picked video, so publishing before
        // this would post without it.
        StartApp.await(() -> create.videoFile != null);
        create.contentInput.setText("社团招新");
        create.publishButton.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        StartApp.await(() -> ((com.galvoto.quanzi.model.PublishTask) PublishQueue.loadTasks(create).get(0)).state == 3);
        assertEquals(1, server.count("POST uploads"));
        String url = FeedApi.post(server, ((Post) openHome().adapter.posts.get(0)).id).getJSONObject("video").getString("video_url");
        // Passing url as the message shows it if the check fails; it must be served under files/
        // and keep the .mp4 extension.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/") && url.endsWith(".mp4"));
    }

    /** A video post's row: its video opens PostVideoActivity, whose player is given the post's video URL. */
    @Test
    public void aVideoRowOpensThePlayer() throws Exception {
        String url = server.urlOf(server.keep("clip.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // Duration 65000 ms is 65 seconds, which the row shows as 1:05: one minute and five
        // seconds, with the seconds in two digits.
        FeedApi.addPost(server, author, new JSONObject().put("board_id", board.getLong("id")).put("content", "校运会开幕")
                .put("video_url", url).put("video_duration_ms", 65000).put("video_width", 1280).put("video_height", 720));
        FeedPageView feed = openHome();
        View row = row(feed, 0);
        assertEquals("1:05", ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
        row.findViewById(R.id.video_box).performClick();
        Intent play = shadowOf((android.app.Activity) feed.getContext()).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), play.getComponent().getClassName());
        // The controller is kept so the screen can be taken through its teardown at the end.
        org.robolectric.android.controller.ActivityController<PostVideoActivity> screen = Robolectric.buildActivity(PostVideoActivity.class, play).setup();
        PostVideoActivity video = screen.get();
        // The player is given the post's video URL as its current media item and is set to start
        // playing once ready.
        assertEquals(url, video.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(video.player.getPlayWhenReady());
        assertEquals("校运会开幕", ((TextView) video.findViewById(R.id.title)).getText().toString());
        screen.pause().stop().destroy();
    }
}
