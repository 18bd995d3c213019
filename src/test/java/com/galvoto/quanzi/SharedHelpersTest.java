/*
 * Robolectric tests that check shared helpers through real adapters and activities: a post row's
 * time label, reuse of one row across post kinds, image loading from an ApiServer URL or a local
 * file, where the back button sits on two screens, and the queue of publish-failure tips. Tests
 * that fetch over HTTP start an ApiServer with StartApp.serve and shut it down in a finally block,
 * so a failed assertion still frees it. Adapters are driven by hand with createViewHolder and
 * bindViewHolder on a RecyclerView that is never attached. The private helpers at the end walk the
 * view tree to find an image or visible text.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.SettingsActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.util.PublishService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import stubs.ApiServer;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.OrderListAdapter;
import unnamed.PostListAdapter;
import unnamed.PostViewHolder2;
import unnamed.ThumbnailViewHolder;

/** The shared helpers' rules, seen through the screens and lists that use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /** A 1x1 PNG. */
    static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** The app's shared HTTPS client, made at the first image fetch, trusts the stand-in server's certificates. */
    @Before
    public void trustStandInServer() throws Exception {
        // Runs before every test because the test order is not fixed and any of them may be the
        // one that makes the first image fetch.
        ApiServer.trustInThisJvm();
    }

    /** A post row shows its server time as people say it: just now, minutes ago, yesterday, an older year. */
    @Test
    public void postRowShowsItsTimeByAge() throws Exception {
        // A bare AppCompatActivity is enough here, since it only supplies the Context for the
        // RecyclerView that hosts the row.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Every input time is derived from this one reading, so each stays about the stated
        // distance from the clock the adapter reads when it binds.
        long now = System.currentTimeMillis();
        // Two input formats are checked, a plain local one and an ISO-8601 UTC one with a literal
        // Z, so the row must parse both.
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Without this the Z-suffixed string would carry local wall time, and the parsed instant
        // would be off by the zone offset.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Noon of the previous calendar day keeps the value on "yesterday" whatever hour the test
        // runs, and the label reads 12:00 because seconds are not shown.
        Calendar yesterdayNoon = Calendar.getInstance();
        yesterdayNoon.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayNoon.set(Calendar.HOUR_OF_DAY, 12);
        yesterdayNoon.set(Calendar.MINUTE, 0);

        assertEquals("刚刚", timeShown(activity, local.format(new Date(now - 30_000L))));
        // 310 000 ms is 5 min 10 s, and the extra 10 s keep it in the fifth whole minute even if
        // the test runs a few seconds late, so the label is 5分钟前.
        assertEquals("5分钟前", timeShown(activity, utc.format(new Date(now - 310_000L))));
        assertEquals("昨天 12:00", timeShown(activity, local.format(yesterdayNoon.getTime())));
        // A date in an older year shows year, month and day with no zero padding: 2020-03-05
        // becomes 2020年3月5日.
        assertEquals("2020年3月5日", timeShown(activity, "2020-03-05 12:00:00"));
    }

    /**
     * Builds a one-post adapter, creates and binds its only row by hand, and returns the time
     * label's text. The JSON holds only id, content and created_at, the field under test.
     */
    private static String timeShown(Activity activity, String createdAt) throws Exception {
        PostListAdapter adapter = new PostListAdapter(null);
        adapter.setPosts(Collections.singletonList(
                Post.from(new JSONObject().put("id", 1).put("content", "hi").put("created_at", createdAt))));
        // The list is only a parent for createViewHolder, and RecyclerView cannot make layout
        // params for inflated rows until a layout manager is set.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The view type is taken from the adapter for position 0, so the cast to PostViewHolder2
        // matches what the adapter creates for this post.
        PostViewHolder2 row = (PostViewHolder2) adapter.createViewHolder(list, adapter.getItemViewType(0));
        // bindViewHolder runs onBindViewHolder synchronously, so the label is already set when the
        // next line reads it.
        adapter.bindViewHolder(row, 0);
        return row.time.getText().toString();
    }

    /** A row reused from a video post for an ad shows no video, and reused again for a post shows its time. */
    @Test
    public void reusedPostRowShowsOnlyItsOwnPost() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PostListAdapter adapter = new PostListAdapter(null);
        // The posts come in the order video, ad, then plain text, so one holder visits each kind
        // in turn.
        adapter.setPosts(java.util.Arrays.asList(
                Post.from(new JSONObject().put("id", 1).put("content", "clip")
                        .put("video", new JSONObject().put("video_url", "file:///none.mp4"))),
                Post.from(new JSONObject().put("id", 2).put("is_ad", true).put("title", "ad")),
                Post.from(new JSONObject().put("id", 3).put("content", "hi").put("created_at", "2020-03-05 12:00:00"))));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The holder is created once, for the video post's type, and then rebound to all three
        // positions, the way scrolling recycles a row.
        PostViewHolder2 row = (PostViewHolder2) adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Binding the ad onto the holder that just showed a video must hide the video box again.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.videoBox.getVisibility());
        // After the ad, the time label must be VISIBLE again and show the third post's date,
        // whatever the ad binding left on it.
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.time.getVisibility());
        assertEquals("2020年3月5日", row.time.getText().toString());
    }

    /** The image viewer fetches an uploaded image at the URL the server serves it from and shows it. */
    @Test
    public void imageViewerShowsTheImageServedAtItsUrl() throws Exception {
        ApiServer server = StartApp.serve(false);
        try {
            // keep stores the decoded bytes with the given content type and returns the path it
            // serves them at, and urlOf turns that path into the full URL the viewer is given.
            String path = server.keep("photo.png", "image/png", Base64.getDecoder().decode(PNG));
            Activity viewer = openViewer(server.urlOf(path)).get();
            // The first ImageView found depth-first under the pager is taken as the page that
            // shows the image.
            ImageView image = findImage(viewer.findViewById(R.id.pager));
            // The fetch completes off the main thread, so the test waits until a decoded bitmap
            // has been set on the view.
            StartApp.await(() -> image.getDrawable() instanceof BitmapDrawable);
            // Exactly one request for the path is expected, so any second fetch of the same image
            // fails the test.
            assertEquals(1, server.count("GET " + path));
        } finally {
            server.shutdown();
        }
    }

    /** Every image of a long list loads, however many wait for the image threads at once. */
    @Test
    public void everyImageOfALongListLoads() throws Exception {
        ApiServer server = StartApp.serve(false);
        try {
            String url = server.urlOf(server.keep("photo.png", "image/png", Base64.getDecoder().decode(PNG)));
            Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            List<ImageView> rows = new ArrayList<>();
            // All 80 views ask for the same URL at once, so many requests wait for the image
            // threads at the same time.
            for (int i = 0; i < 80; i++) {
                ImageView image = new ImageView(activity);
                ImageLoader.display(image, url);
                rows.add(image);
            }
            // Passes only when every one of the 80 views holds a bitmap, so a single dropped
            // request makes the wait time out.
            StartApp.await(() -> rows.stream().allMatch(v -> v.getDrawable() instanceof BitmapDrawable));
        } finally {
            server.shutdown();
        }
    }

    /** A picked image's thumbnail in the composer's image grid is read from its local copy, not fetched. */
    @Test
    public void pickedImageThumbnailShowsItsLocalFile() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The image is written into the cache directory, so it exists as a real local file and no
        // server is running in this test.
        File copy = new File(activity.getCacheDir(), "picked.png");
        Files.write(copy.toPath(), Base64.getDecoder().decode(PNG));
        // The item's URI string and its file field both point at the same local copy.
        ImageItem item = new ImageItem(copy.toURI().toString());
        item.file = copy;
        OrderListAdapter grid = new OrderListAdapter(new ArrayList<>(Collections.singletonList(item)), null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ThumbnailViewHolder cell = (ThumbnailViewHolder) grid.createViewHolder(list, grid.getItemViewType(0));
        grid.bindViewHolder(cell, 0);
        // Polls up to 1000 rounds of 10 ms (about 10 s), running pending main-looper work each
        // round so a result posted from another thread gets applied, and stops as soon as a bitmap
        // appears.
        for (int i = 0; i < 1000 && !(cell.thumb.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Reached with no bitmap only after all 1000 rounds have passed, and then this assertion
        // fails.
        assertTrue(cell.thumb.getDrawable() instanceof BitmapDrawable);
    }

    /** The back button has a size of its own and stands at the top left of 设置 and of the shop list. */
    @Test
    public void backButtonShowsAtTopLeft() throws Exception {
        ApiServer server = StartApp.serve(false);
        try {
            for (Class<?> screen : new Class<?>[] {SettingsActivity.class, ShopListActivity.class}) {
                // The checks below read laid-out sizes and window positions, so the screen must
                // have been started through to layout.
                Activity activity = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), screen));
                ImageView back = activity.findViewById(R.id.btn_back);
                int[] at = new int[2];
                back.getLocationInWindow(at);
                View root = activity.getWindow().getDecorView();
                // 8 dp in pixels; at a density of 2 that is 16 px.
                float shown = 8 * activity.getResources().getDisplayMetrics().density;
                // The area inside the padding must be at least 8 dp in both directions, so a
                // button whose size comes only from padding fails.
                assertTrue(screen.getSimpleName(), back.getWidth() - back.getPaddingLeft() - back.getPaddingRight() >= shown
                        && back.getHeight() - back.getPaddingTop() - back.getPaddingBottom() >= shown);
                // The button's window position must be in the left quarter of the width and the
                // top eighth of the height; on a 1080 x 1920 window that means x < 270 and y <
                // 240.
                assertTrue(screen.getSimpleName(), at[0] < root.getWidth() / 4 && at[1] < root.getHeight() / 8);
            }
        } finally {
            server.shutdown();
        }
    }

    /**
     * Publish results that arrive while no screen is in front wait for the next one; it shows the
     * first at once and the second 2.2 s later, in its place.
     */
    @Test
    public void publishTipsWaitForAScreenAndShowOneAfterAnother() throws Exception {
        // Opening a viewer and driving it through destroy leaves no activity in front when the
        // failures arrive.
        openViewer("/missing.png").pause().stop().destroy();
        // The service is created directly and its failTask is called without running a publish.
        PublishService service = Robolectric.buildService(PublishService.class).create().get();
        // The first failure carries its own message, and the second passes null, which the
        // assertions below expect to show as 发布失败，请重试.
        service.failTask(task(1), "上传超时，请检查网络");
        service.failTask(task(2), null);
        // Runs whatever the two failures posted to the main thread while no screen is up.
        ShadowLooper.idleMainLooper();

        // The next activity to come up is the one that must show the queued tips.
        Activity next = openViewer("/missing.png").get();
        assertTrue(shows(next.getWindow().getDecorView(), "上传超时，请检查网络"));
        assertFalse(shows(next.getWindow().getDecorView(), "发布失败，请重试"));
        // Moving the main looper's clock forward 2200 ms must swap the first tip for the second,
        // and the two checks below prove the first is gone.
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        assertTrue(shows(next.getWindow().getDecorView(), "发布失败，请重试"));
        assertFalse(shows(next.getWindow().getDecorView(), "上传超时，请检查网络"));
    }

    /**
     * Only the id is set, which is enough to tell the two failed tasks apart.
     */
    private static PublishTask task(long id) {
        PublishTask t = new PublishTask();
        t.id = id;
        return t;
    }

    /**
     * Starts ImageViewerActivity with a one-element images list, runs the main looper once so
     * posted start-up work completes, and returns the controller so the caller can take the
     * activity or drive it on to pause, stop and destroy.
     */
    private static ActivityController<ImageViewerActivity> openViewer(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(url)));
        ActivityController<ImageViewerActivity> controller = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Depth-first search in child order that returns the first ImageView, visible or not, or null
     * when the tree has none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * An exact whole-text match on a VISIBLE TextView whose ancestors on the walk are also
     * VISIBLE, since a hidden group returns false for its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
