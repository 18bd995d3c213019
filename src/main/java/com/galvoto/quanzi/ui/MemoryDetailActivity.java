/*
 * Shows one memory, whose id comes from the launching intent. onCreate binds the views and gives
 * each control its own MemoryDetailClickListener with a distinct byte code. It then builds a
 * CommentPanel for the same id and starts both the memory request and the comment load. The
 * fetched memory goes to a MemoryDetailCallback. renderMemory, renderLike and renderFavorite paint
 * the screen from the memory, liked and favorited fields, and each returns at once while memory is
 * null. toggleOnline posts an online or offline change guarded by the loading flag, and onDestroy
 * stops the comment panel's pending work.
 */
package com.galvoto.quanzi.ui;

import androidx.activity.result.ActivityResultLauncher;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Memory;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickDispatcher2;
import unnamed.CommentPanel;
import unnamed.DateFormatter;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.JsonResponseParser;
import unnamed.MemoryActionCallback;
import unnamed.MemoryDetailCallback;
import unnamed.MemoryDetailClickListener;
import unnamed.MemoryDetailListener;
import unnamed.MultiModeResultContract;
import unnamed.ScheduledTask;
import unnamed.SessionManager;
import unnamed.ViewUtils;

public class MemoryDetailActivity extends BaseActivity {

    public TextView titleView, contentView, metaView, likesView, favoritesView;
    public TextView commentJumpView;
    public ImageView likeIcon, favoriteIcon;
    public ImageView shareButton;
    public ImageView moreButton;
    public LinearLayout imageBox;
    public ScrollView scrollView;
    public CommentPanel commentSection;

    public long memoryId;
    public Memory memory;
    public boolean loading;
    public boolean liked;
    public boolean favorited;
    public boolean owner;

    /**
     * Set up in a field initializer because AndroidX only allows registerForActivityResult before
     * the activity reaches the started state.
     */
    public final ActivityResultLauncher resultLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 4), new MemoryDetailListener(this, (byte) 0));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_detail);

        memoryId = getIntent().getLongExtra("memory_id", 0);
        // A missing extra reads as 0, so any id of 0 or below closes the screen before the views
        // or comment panel exist; commentSection then stays null, which onDestroy checks for.
        if (memoryId <= 0) { finish(); return; }

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        metaView = findViewById(R.id.meta);
        likesView = findViewById(R.id.likes);
        likeIcon = findViewById(R.id.like_icon);
        favoritesView = findViewById(R.id.favorites);
        favoriteIcon = findViewById(R.id.favorite_icon);
        shareButton = findViewById(R.id.btn_share);
        commentJumpView = findViewById(R.id.comment_jump);
        moreButton = findViewById(R.id.btn_more);
        imageBox = findViewById(R.id.image_box);
        scrollView = findViewById(R.id.scroll);

        // One listener class serves all six controls, and the byte code passed with this activity
        // is what tells their taps apart.
        findViewById(R.id.btn_back).setOnClickListener(new MemoryDetailClickListener(this, (byte) 0));
        moreButton.setOnClickListener(new MemoryDetailClickListener(this, (byte) 1));
        findViewById(R.id.like_box).setOnClickListener(new MemoryDetailClickListener(this, (byte) 2));
        findViewById(R.id.favorite_box).setOnClickListener(new MemoryDetailClickListener(this, (byte) 3));
        shareButton.setOnClickListener(new MemoryDetailClickListener(this, (byte) 4));
        // Null-checked because findViewById returns null when the inflated layout has no view with
        // this id.
        if (commentJumpView != null) commentJumpView.setOnClickListener(new MemoryDetailClickListener(this, (byte) 5));

        commentSection = new CommentPanel(this, findViewById(R.id.comments_block),
                "memory", memoryId, new MemoryDetailListener(this, (byte) 3));

        // The memory request and the comment load start together; the comments do not wait for the
        // memory to arrive.
        loadMemory();
        commentSection.load();
    }

    public final void loadMemory() {
        // Sends GET memories/<id>, for example memories/42, and passes the parsed reply to a
        // MemoryDetailCallback bound to this activity; nothing is drawn here.
        ApiClient client = ApiClientFactory.get(this);

        ((HttpClient) client).request("GET", "memories/" + memoryId, null, new JsonResponseParser((byte) 6),
                new MemoryDetailCallback(this, (byte) 0));
    }

    public final void renderMemory() {
        if (memory == null) return;
        titleView.setText(memory.briefTitle());
        // Visibility follows the raw title, not briefTitle(), so an empty title hides the view
        // whatever briefTitle() returns.
        titleView.setVisibility(TextUtils.isEmpty(memory.title) ? View.GONE : View.VISIBLE);
        contentView.setText(memory.content);
        contentView.setVisibility(TextUtils.isEmpty(memory.content) ? View.GONE : View.VISIBLE);
        String who = memory.userName.isEmpty() ? "匿名" : memory.userName;
        String metaText = memory.kindText() + " · " + who + " · " + DateFormatter.format(memory.createdAt);
        String status = memory.statusLabel();
        // A non-empty status goes in front, so status "S" gives "S · kind · who · date"; an empty
        // status leaves the three-part text.
        if (!status.isEmpty()) metaText = ViewUtils.concatThree(status, " · ", metaText);
        metaView.setText(metaText);
        // Hidden takes priority over offline when choosing the colour; a memory that is neither
        // gets the hint colour.
        metaView.setTextColor(getResources().getColor(memory.hidden() ? R.color.danger
                : memory.offline() ? R.color.accent : R.color.text_hint));
        // A memory with userId 0 or below never counts as owned, even when the session is logged
        // in.
        owner = SessionManager.getInstance(this).isLoggedIn() && memory.userId > 0
                && SessionManager.getInstance(this).getUserId() == memory.userId;
        moreButton.setVisibility(View.VISIBLE);

        // Cleared first so a repeat render does not add a second copy of every image.
        imageBox.removeAllViews();
        if (memory.images.isEmpty()) {
            imageBox.setVisibility(View.GONE);
        } else {
            imageBox.setVisibility(View.VISIBLE);
            for (int i = 0; i < memory.images.size(); i++) {
                ImageView iv = new ImageView(this);
                // Each image is full width and 200dp tall, which is 400 px at density 2.0; every
                // image after the first gets an 8dp (16 px) gap above it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Math.round(200 * getResources().getDisplayMetrics().density));
                if (i > 0) lp.topMargin = Math.round(8 * getResources().getDisplayMetrics().density);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundResource(R.drawable.bg_img_ph);
                // Numbered from 1, so index 0 is described as image 1.
                iv.setContentDescription("第 " + (i + 1) + " 张图");
                ImageLoader.display(iv, memory.images.get(i));
                // The loop index goes to the listener, tying each tap to its position in
                // memory.images.
                iv.setOnClickListener(new ClickDispatcher2(this, i, (byte) 10));
                imageBox.addView(iv);
            }
        }
        renderLike();
        renderFavorite();
    }

    public final void renderFavorite() {
        if (memory == null) return;
        favoriteIcon.setColorFilter(getResources().getColor(favorited ? R.color.brand : R.color.text_hint));
        // A count of 0 or below shows no text, while 5 shows "5".
        favoritesView.setText(memory.favoriteCount > 0 ? String.valueOf(memory.favoriteCount) : "");
        favoritesView.setTextColor(getResources().getColor(favorited ? R.color.brand : R.color.text_hint));
    }

    public final void renderLike() {
        if (memory == null) return;
        // The like icon swaps its drawable as well as its tint, whereas the favorite icon only
        // changes tint.
        likeIcon.setImageResource(liked ? R.drawable.ic_like_on : R.drawable.ic_like);
        likeIcon.setColorFilter(getResources().getColor(liked ? R.color.like_on : R.color.text_hint));
        likesView.setText(memory.likeCount > 0 ? String.valueOf(memory.likeCount) : "");
        likesView.setTextColor(getResources().getColor(liked ? R.color.like_on : R.color.text_hint));
    }

    public final void toggleOnline(boolean online) {
        // While loading is true, further calls return at once, so repeated taps send one request;
        // this method only sets the flag.
        if (loading) return;
        loading = true;
        // The path ends in /online or /offline, for example memories/42/offline when online is
        // false; the same flag goes to MemoryActionCallback.
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).request("POST", "memories/" + memoryId + (online ? "/online" : "/offline"),
                null, new JsonResponseParser((byte) 4), new MemoryActionCallback(this, online, (byte) 1));
    }

    @Override
    public final void onDestroy() {
        // The panel's pending task is cancelled and its watcher released before super.onDestroy.
        // The null check covers the early-finish path, where the panel is never built.
        CommentPanel panel = commentSection;
        if (panel != null) {
            ScheduledTask task = panel.pendingTask;
            if (task != null) {
                task.cancel();
                // Cleared so the panel no longer holds the cancelled task.
                panel.pendingTask = null;
            }
            ForegroundMonitor.release(panel.watcher);
        }
        super.onDestroy();
    }

}
