/*
 * Shows a list of image strings as a horizontal pager that turns one page at a time, with a
 * "current / total" counter above it. The static open method cleans the caller's list, clamps the
 * start index and passes both in Intent extras. onCreate reads them back into images and
 * currentIndex and sets up the pager. A scroll listener then moves currentIndex when scrolling
 * settles, and updateIndex redraws the counter from these two fields.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickAction;
import unnamed.FontLoaderTask;
import unnamed.Refresher;

/**
 * 大图查看：左右滑动翻页，双指缩放，单击退出。
 */
public class ImageViewerActivity extends BaseActivity {

    /** Image URLs (or local paths) in page order. */
    public final ArrayList images = new ArrayList();
    /** Tapping an image closes the viewer. */
    public final FontLoaderTask viewerCallback = new FontLoaderTask(this, (byte) 9);
    public RecyclerView pager;
    public TextView indexView;
    public int currentIndex;

    /** Opens the viewer at index; nothing happens for an empty list. */
    public static void open(Context context, List urls, int index) {
        if (context == null || urls == null || urls.isEmpty()) return;
        ArrayList<String> list = new ArrayList<>();
        for (Object o : urls) {
            // Entries are stored as their toString() text; nulls and entries whose text is empty
            // are dropped.
            if (o != null && !o.toString().isEmpty()) list.add(o.toString());
        }
        // If every entry was dropped, no screen is started.
        if (list.isEmpty()) return;
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra("images", list);
        // Clamps the start page into the list: with 3 images, index 7 becomes 2 and index -1
        // becomes 0.
        intent.putExtra("index", Math.max(0, Math.min(index, list.size() - 1)));
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ArrayList<String> list = getIntent().getStringArrayListExtra("images");
        // Opened without images, for example by an Intent not built through open, the screen
        // closes before touching any view.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        images.addAll(list);
        // Clamped again because the extra may come from an Intent not built by open.
        currentIndex = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), images.size() - 1));

        pager = findViewById(R.id.pager);
        indexView = findViewById(R.id.index);
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 9));

        pager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pager.setAdapter(new Refresher(this, (byte) 2));
        // The snap helper makes each fling settle on exactly one whole page.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.scrollToPosition(currentIndex);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped, so the counter changes once per page turn
                // rather than on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // NO_POSITION comes back when no page is fully visible; the later check then
                // leaves currentIndex unchanged.
                int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (pos != RecyclerView.NO_POSITION && pos != currentIndex) {
                    currentIndex = pos;
                    updateIndex();
                }
            }
        });
        updateIndex();
    }

    /** "2 / 5"; hidden for a single image. */
    public final void updateIndex() {
        // indexView is null before onCreate binds the views, or when onCreate finished early.
        if (indexView == null) return;
        // currentIndex counts from 0, so the second of five images shows "2 / 5".
        indexView.setText((currentIndex + 1) + " / " + images.size());
        indexView.setVisibility(images.size() > 1 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
