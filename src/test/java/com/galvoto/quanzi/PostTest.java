package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DraftListActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.ApiServer;
import stubs.FeedApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.ShareHelper;
import unnamed.ToastUtil;

/** A post's detail: comments, likes, favourites, polls, reactions, shares and reports against the server. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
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

    /** A signed-in reader opens a post and comments; the post is then listed in 我的 → 浏览历史. */
    @Test
    public void openPostAndComment() throws Exception {
        long id = post(new JSONObject().put("content", "今天食堂有新菜")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        assertEquals("今天食堂有新菜", a.contentView.getText().toString());
        StartApp.await(() -> a.commentEmpty.getVisibility() == View.VISIBLE);
        a.commentInput.setText("我也去吃了");
        a.findViewById(R.id.btn_send).performClick();
        StartApp.await(() -> "评论已发出".equals(ToastUtil.lastMessage));
        StartApp.await(() -> a.commentList.getChildCount() > 0);
        assertEquals(1, FeedApi.comments(server, "post", id).size());
        assertEquals("我也去吃了", FeedApi.comments(server, "post", id).get(0).getString("content"));
        assertEquals("", a.commentInput.getText().toString());
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.nav_me);
        StartApp.await(() -> server.count("GET checkin/status") > 0);
        ProfileTest.tapRow(main, "浏览历史");
        Activity history = StartApp.start(ProfileTest.next(main));
        assertTrue(history instanceof MineListActivity);
        StartApp.await(() -> find(history.getWindow().getDecorView(), "今天食堂有新菜") != null);
    }

    /**
     * Search: the keyword finds the post that holds it and is kept in the history. The loading
     * skeleton redraws every frame, so frames are held while the results are awaited.
     */
    @Test
    public void searchFindsThePostAndKeepsTheKeyword() throws Exception {
        post(new JSONObject().put("content", "周末一起去夜跑"));
        post(new JSONObject().put("content", "食堂新开窗口"));
        StartApp.signIn(server, "13900000002");
        ShadowChoreographer.setPaused(true);
        try {
            SearchActivity a = (SearchActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
            a.searchInput.setText("夜跑");
            a.findViewById(R.id.btn_search).performClick();
            for (int i = 0; i < 100 && (a.adapter.isLoading || a.adapter.items.isEmpty()); i++) {
                StartApp.settle(); // the search waits a moment before it shows its skeleton and sends
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertEquals(1, a.adapter.items.size());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        assertTrue(FeedApi.history(server, FeedApi.user(server, "13900000002")).contains("夜跑"));
    }

    /** 话题: the tag list shows the tags posts carry, and a tag opens the posts that carry it. */
    @Test
    public void tagListOpensTheTagsPosts() throws Exception {
        post(new JSONObject().put("content", "今晚操场见").put("tags", new JSONArray().put("夜跑")));
        post(new JSONObject().put("content", "食堂新菜").put("tags", new JSONArray().put("美食")));
        Activity tags = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class));
        View decor = tags.getWindow().getDecorView();
        tap(decor, "夜跑");
        TagPostsActivity posts = (TagPostsActivity) StartApp.start(org.robolectric.Shadows.shadowOf(tags).getNextStartedActivity());
        StartApp.await(() -> find(posts.getWindow().getDecorView(), "今晚操场见") != null);
        assertTrue(find(posts.getWindow().getDecorView(), "食堂新菜") == null);
    }

    /** Waits for a row showing text and taps it. */
    static void tap(View decor, String text) throws Exception {
        StartApp.await(() -> find(decor, text) != null);
        View row = find(decor, text);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 草稿箱 lists one's drafts from the server, and a draft opens in the composer to go on with it. */
    @Test
    public void draftListOpensADraftInTheComposer() throws Exception {
        StartApp.signIn(server, "13900000002");
        FeedApi.addDraft(server, FeedApi.user(server, "13900000002"), new JSONObject().put("content", "还没写完的游记")
                .put("board_id", board.getLong("id")));
        Activity drafts = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DraftListActivity.class));
        View decor = drafts.getWindow().getDecorView();
        tap(decor, "还没写完的游记");
        Intent next = org.robolectric.Shadows.shadowOf(drafts).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A reaction on a post is kept by the server and shown in the post's reaction row with its count. */
    @Test
    public void reactionShowsInTheRow() throws Exception {
        long id = post(new JSONObject().put("content", "看日出")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.toggleReaction(com.galvoto.quanzi.model.Reaction.SUPPORTED[0]);
        StartApp.await(() -> find(a.reactionRow, "1") != null);
        assertEquals(1, server.count("POST reactions/toggle"));
    }

    /** The author deletes a post from its detail (更多 -> 删除 -> confirm): the server drops it and the screen tells so. */
    @Test
    public void authorDeletesThePost() throws Exception {
        Store.User me = FeedApi.user(server, "13900000002");
        long id = FeedApi.addPost(server, me, new JSONObject().put("content", "发错了").put("board_id", board.getLong("id"))).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.findViewById(R.id.btn_delete).performClick();
        android.app.AlertDialog options = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(options).clickOnItem(1);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        StartApp.await(() -> "已删除".equals(ToastUtil.lastMessage) || server.count("DELETE posts/" + id) == 1);
        StartApp.settle();
        assertTrue(FeedApi.post(server, id) == null);
    }

    /** 举报 on another's post: the reason typed in the sheet reaches the server and the screen thanks for it. */
    @Test
    public void reportThePost() throws Exception {
        long id = post(new JSONObject().put("content", "出售考试答案")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        report(a, "违规广告");
        StartApp.await(() -> "举报已提交，我们会尽快处理".equals(ToastUtil.lastMessage));
        assertEquals("违规广告", FeedApi.reports(server).get(0).getString("reason"));
        assertEquals(id, FeedApi.reports(server).get(0).getLong("target_id"));
    }

    /** A reason under 2 characters is refused in the app, without a request. */
    @Test
    public void reportNeedsAReason() throws Exception {
        long id = post(new JSONObject().put("content", "出售考试答案")).getLong("id");
        StartApp.signIn(server, "13900000002");
        report(open(id), "差");
        assertEquals("请选择或填写举报原因（至少 2 个字）", ToastUtil.lastMessage);
        assertEquals(0, server.count("POST reports"));
    }

    static void report(PostDetailActivity a, String reason) {
        a.findViewById(R.id.btn_report).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup input = sheet.findViewById(R.id.sheet_input);
        ((TextView) input.getChildAt(input.getChildCount() - 1)).setText(reason);
        sheet.findViewById(R.id.sheet_confirm).performClick();
    }

    /** The author's 编辑 opens the composer with the post's text; saving puts the new text on the server and the detail reloads it. */
    @Test
    public void authorEditsThePost() throws Exception {
        Store.User me = FeedApi.user(server, "13900000002");
        long id = FeedApi.addPost(server, me, new JSONObject().put("content", "周六爬山").put("board_id", board.getLong("id"))).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.btnEdit.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        CreatePostActivity composer = (CreatePostActivity) StartApp.start(edit.intent);
        assertEquals("周六爬山", composer.contentInput.getText().toString());
        composer.contentInput.setText("改到周日爬山");
        composer.publishButton.performClick();
        StartApp.await(composer::isFinishing);
        assertEquals("改到周日爬山", FeedApi.post(server, id).getString("content"));
        org.robolectric.Shadows.shadowOf(a).receiveResult(edit.intent, org.robolectric.Shadows.shadowOf(composer).getResultCode(), null);
        StartApp.await(() -> "改到周日爬山".equals(a.contentView.getText().toString()));
    }

    /** The home tab's notice line shows the announcements the server serves. */
    @Test
    public void homeShowsTheServersAnnouncement() throws Exception {
        FeedApi.addAnnouncement(server, new JSONObject().put("title", "图书馆周末闭馆").put("content", "周六日暂停开放"));
        Activity main = StartApp.launch(3);
        StartApp.await(() -> find(main.getWindow().getDecorView(), "图书馆周末闭馆") != null);
    }

    /** 我的评论 (MineListActivity) lists the comments one sent, and 我的举报 (MyRecordsActivity) one's reports with their state. */
    @Test
    public void myCommentsAndReportsAreListed() throws Exception {
        long id = post(new JSONObject().put("content", "周末去爬山")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.commentInput.setText("算我一个");
        a.findViewById(R.id.btn_send).performClick();
        StartApp.await(() -> FeedApi.comments(server, "post", id).size() == 1);
        Activity comments = StartApp.start(new Intent(a, MineListActivity.class));
        StartApp.await(() -> shows(comments.getWindow().getDecorView(), "算我一个"));
        FeedApi.addReport(server, FeedApi.user(server, "13900000002"), "post", id, "内容不实");
        Activity reports = StartApp.start(new Intent(a, MyRecordsActivity.class).putExtra("mode", "reports"));
        StartApp.await(() -> shows(reports.getWindow().getDecorView(), "待处理"));
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Like and 收藏 in the detail: the server keeps both, and 我赞过的 (LikesActivity) and 我的收藏 (FavoritesActivity) list the post. */
    @Test
    public void likeAndFavouriteShowInTheirLists() throws Exception {
        long id = post(new JSONObject().put("content", "值得收藏")).getLong("id");
        StartApp.signIn(server, "13900000002");
        Store.User me = FeedApi.user(server, "13900000002");
        PostDetailActivity a = open(id);
        a.likeBox.performClick();
        StartApp.await(() -> server.count("POST likes/toggle") == 1);
        StartApp.settle();
        assertTrue(FeedApi.liked(server, "post", id, me));
        StartApp.await(() -> "1".equals(a.likeCountView.getText().toString()));
        a.favBox.performClick();
        StartApp.await(() -> "已收藏".equals(ToastUtil.lastMessage));
        assertTrue(FeedApi.favorited(server, "post", id, me));
        LikesActivity likes = (LikesActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), LikesActivity.class));
        StartApp.await(() -> likes.adapter.getItemCount() == 1);
        FavoritesActivity favs = (FavoritesActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        StartApp.await(() -> favs.favoriteItems.size() == 1);
        assertEquals("值得收藏", ((com.galvoto.quanzi.model.FavoriteItem) favs.favoriteItems.get(0)).preview);
    }

    /** A tapped @name in a post's text is looked up on the server and opens that user's profile. */
    @Test
    public void tappedMentionOpensTheProfile() throws Exception {
        Store.User lin = stubs.ProfileApi.addUser(server, "13900000003", "小林");
        long id = post(new JSONObject().put("content", "约了@小林 去跑步")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        android.text.Spanned text = (android.text.Spanned) a.contentView.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(2, 3, android.text.style.ClickableSpan.class);
        while (org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() != null) { } // the sign-in's screens
        spans[0].onClick(a.contentView);
        StartApp.await(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent profile = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.galvoto.quanzi.ui.UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(lin.id, profile.getLongExtra("user_id", 0));
        assertEquals(1, server.count("GET users/mention-suggest?limit=10&keyword=%E5%B0%8F%E6%9E%97"));
    }

    /** A post with a place shows its location card; a tap opens the in-app map at the place. */
    @Test
    public void locationCardOpensTheMap() throws Exception {
        long id = post(new JSONObject().put("content", "在这儿").put("location_lat", 31.23).put("location_lng", 121.47)
                .put("address_text", "人民广场")).getLong("id");
        PostDetailActivity a = open(id);
        StartApp.await(() -> shows(a.locationBox, "人民广场"));
        while (org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() != null) { }
        View row = find(a.locationBox, "人民广场");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent map = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.galvoto.quanzi.ui.MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("view", map.getStringExtra("map_mode"));
        assertEquals(31.23, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("人民广场", map.getStringExtra("title"));
    }

    /** The comment box's checks: an empty comment is refused without a request; on a post whose author closed comments the server is not asked either. */
    @Test
    public void commentChecks() throws Exception {
        long open = post(new JSONObject().put("content", "可以评论")).getLong("id");
        long closed = post(new JSONObject().put("content", "不许评论").put("allow_comment", false)).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(open);
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("评论内容不能为空", ToastUtil.lastMessage);
        PostDetailActivity b = open(closed);
        b.commentInput.setText("说两句");
        b.findViewById(R.id.btn_send).performClick();
        assertEquals("作者已关闭评论", ToastUtil.lastMessage);
        assertEquals(0, server.count("POST comments"));
    }

    /** A post that does not exist shows 看不到这篇帖子 with the server's message. */
    @Test
    public void missingPostShowsTheServersMessage() throws Exception {
        PostDetailActivity a = (PostDetailActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("post_id", 999L));
        StartApp.await(() -> a.stateTitle.getVisibility() == View.VISIBLE);
        assertEquals("看不到这篇帖子", a.stateTitle.getText().toString());
        assertEquals("帖子不存在", a.stateDesc.getText().toString());
    }

    /** A single-choice poll: tapping an option votes on the server and the poll shows the count and 已投票. */
    @Test
    public void pollVote() throws Exception {
        long id = post(new JSONObject().put("content", "午饭吃什么").put("poll",
                new JSONObject().put("options", new org.json.JSONArray().put("面").put("饭")))).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.pollView.optionsContainer.getChildAt(1).performClick();
        StartApp.await(() -> "已投票".equals(ToastUtil.lastMessage));
        assertTrue(a.post.poll.voted);
        assertEquals(1, ((com.galvoto.quanzi.model.Poll.Option) a.post.poll.options.get(1)).votes);
        assertEquals(100, ((com.galvoto.quanzi.model.Poll.Option) a.post.poll.options.get(1)).rawPercent);
    }

    /** 分享 in the detail: the chooser carries the post's text and the server's link; once an app is picked the server counts the share and the detail shows it. */
    @Test
    public void shareThePost() throws Exception {
        ShareHelper.receiverRegistered = false; // the app's statics outlive the test before
        ShareHelper.throttleTimes.clear();
        ShareHelper.shareLinks.clear();
        long id = post(new JSONObject().put("content", "樱花开了")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        while (org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() != null) ; // the sign-in's own screens
        a.shareBox.performClick();
        StartApp.await(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("樱花开了\n\n" + server.urlOf("posts/" + id) + "\n\n—— 来自东明圈子", send.getStringExtra(Intent.EXTRA_TEXT));
        chooser.<IntentSender>getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER).sendIntent(a, 0,
                new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "ShareActivity")), null, null);
        StartApp.await(() -> "1".equals(a.shareCountView.getText().toString()));
        assertEquals(1, FeedApi.post(server, id).getInt("share_count"));
    }

    /** 收藏夹 in 我的收藏: + 新建 makes a folder on the server, a favourite moved into it (长按 -> 移动到收藏夹) stays there when the screen opens again. */
    @Test
    public void favouriteMovedIntoANewFolder() throws Exception {
        long id = post(new JSONObject().put("content", "樱花攻略")).getLong("id");
        StartApp.signIn(server, "13900000002");
        PostDetailActivity a = open(id);
        a.favBox.performClick();
        StartApp.await(() -> "已收藏".equals(ToastUtil.lastMessage));
        FavoritesActivity favs = favourites();
        newFolder(favs, "旅行");
        StartApp.await(() -> "已创建「旅行」".equals(ToastUtil.lastMessage));
        find(favs.folderTabs, "全部").performClick();
        StartApp.await(() -> find(favs.getWindow().getDecorView(), "樱花攻略") != null);
        View row = find(favs.getWindow().getDecorView(), "樱花攻略");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        pick(0); // 移动到收藏夹
        pick(0); // 旅行
        StartApp.await(() -> "已移动到「旅行」".equals(ToastUtil.lastMessage));
        FavoritesActivity again = favourites();
        StartApp.await(() -> find(again.folderTabs, "旅行 1") != null);
    }

    /** A folder name is checked: one the list already has (in any case) is refused in the app; an empty one gets the server's message. */
    @Test
    public void folderNameChecks() throws Exception {
        StartApp.signIn(server, "13900000002");
        FavoritesActivity favs = favourites();
        newFolder(favs, "Travel");
        StartApp.await(() -> find(favs.folderTabs, "Travel") != null);
        newFolder(favs, "travel");
        assertEquals("已有同名收藏夹", ToastUtil.lastMessage);
        newFolder(favs, " ");
        StartApp.await(() -> "收藏夹名称应为 1 到 20 个字".equals(ToastUtil.lastMessage));
        assertEquals(2, server.count("POST favorites/folders"));
    }

    /** Opens 我的收藏 and waits for both its list and its folders. */
    FavoritesActivity favourites() throws Exception {
        int asked = server.count("GET favorites/folders");
        FavoritesActivity favs = (FavoritesActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        StartApp.await(() -> server.count("GET favorites/folders") > asked && !favs.refreshController.loading);
        StartApp.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return favs;
    }

    static void newFolder(FavoritesActivity favs, String name) {
        find(favs.folderTabs, "+ 新建").performClick();
        Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup input = sheet.findViewById(R.id.sheet_input);
        ((TextView) input.getChildAt(input.getChildCount() - 1)).setText(name);
        sheet.findViewById(R.id.sheet_confirm).performClick();
    }

    static void pick(int index) {
        ViewGroup options = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sheet_options);
        options.getChildAt(index).performClick();
    }
}
