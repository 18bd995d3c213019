/*
 * Lets a logged-in user write a treehole post with up to nine images, either new or, when a
 * positive edit_id extra arrives, as an edit of an existing one. onCreate fills the form, and
 * renderImages rebuilds the image row from two lists whenever it is called. uploadImage walks the
 * newly picked images by index, then sends one JSON request whose images array merges saved URLs
 * with uploaded ones. While a submit is running, the submitting flag keeps the button locked and
 * lets confirmDiscard close the screen without asking.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ApiClientFactory;
import unnamed.TypedConverter;
import unnamed.AppUpdateHelper;
import unnamed.CreateTreeholeClickListener;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.ImagePickCallback2;
import unnamed.ImageThumbClickListener;
import unnamed.InputWatcher;
import unnamed.MultiModeResultContract;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.ViewUtils;

public class CreateTreeholeActivity extends BaseActivity {

    /**
     * Caps saved URLs plus newly picked images together, so 4 saved plus 5 picked hides the add
     * tile in renderImages.
     */
    public static final int MAX_PICK = 9;

    public final ArrayList<Uri> pickedUris = new ArrayList<>();
    public final ArrayList<String> uploadedUrls = new ArrayList<>();
    /** 编辑模式预填的已存图片 URL（与新选 {@link #pickedUris} 上传后合并） */
    public final ArrayList<String> imageUrls = new ArrayList<>();
    public long editId;

    public EditText contentInput;
    public TextView countHint;
    public TextView submitButton;
    public LinearLayout imageRow;
    public boolean submitting;

    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher pickImageLauncher = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 1),
            new ImagePickCallback2(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_treehole);
        addBackPressedAction(new DispatchRunnable(this, (byte) 17));
        // A logged-out user is sent to LoginActivity and this screen closes; the return skips view
        // lookup, so the view fields stay unset on that path.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        contentInput = findViewById(R.id.input_content);
        countHint = findViewById(R.id.count_hint);
        submitButton = findViewById(R.id.btn_submit);
        imageRow = findViewById(R.id.image_row);

        // 编辑模式：id>0 则预填正文/已有图片
        editId = getIntent().getLongExtra("edit_id", 0);
        if (editId > 0) {
            ((TextView) findViewById(R.id.title)).setText("编辑树洞");
            submitButton.setText("保存");
            String c = getIntent().getStringExtra("edit_content");
            if (c != null) contentInput.setText(c);
            ArrayList<String> imgs = getIntent().getStringArrayListExtra("edit_images");
            if (imgs != null) imageUrls.addAll(imgs);
        }
        findViewById(R.id.btn_back).setOnClickListener(new CreateTreeholeClickListener(this, (byte) 0));
        submitButton.setOnClickListener(new CreateTreeholeClickListener(this, (byte) 1));

        contentInput.addTextChangedListener(new InputWatcher(this, (byte) 4));
        renderImages();
    }

    public final void confirmDiscard() {
        // Only trimmed text and newly picked images count as changes; prefilled saved images do
        // not, but prefilled text does, so an untouched edit screen still asks before discarding.
        boolean dirty = !TextUtils.isEmpty(contentInput.getText().toString().trim())
                || !pickedUris.isEmpty();
        if (!dirty || submitting) { finish(); return; }
        AppUpdateHelper.showConfirmSheet(this, "放弃这条树洞？", "写的内容不会被保存。", "放弃",
                true, new ImagePickCallback2(this));
    }

    /**
     * Converts dp to pixels with rounding: at density 2.75, dp(76) is 209 and dp(8) is 22.
     */
    public final int dp(int d) { return Math.round(d * getResources().getDisplayMetrics().density); }

    /** 重排图片行：先画已存 URL（编辑模式），再画新选本地 URI + 「＋」 */
    public final void renderImages() {
        // The row is cleared and rebuilt from scratch, so any change to either list needs a call
        // here to show up.
        imageRow.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(76), dp(76));
            // Only tiles after the first get a start margin, which keeps the first tile flush with
            // the row edge.
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dp(8));
            thumb.setLayoutParams(lp);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(thumb, imageUrls.get(i));
            final int idx = i;
            // idx is the position within imageUrls, not within the row; the picked loop passes its
            // own list position with a different mode byte, so the two lists can be told apart.
            thumb.setOnClickListener(new ImageThumbClickListener(this, idx, (byte) 0));
            imageRow.addView(thumb);
        }
        for (int i = 0; i < pickedUris.size(); i++) {
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(76), dp(76));
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dp(8));
            thumb.setLayoutParams(lp);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(thumb, pickedUris.get(i).toString());
            final int idx = i;
            thumb.setOnClickListener(new ImageThumbClickListener(this, idx, (byte) 1));
            imageRow.addView(thumb);
        }
        if (imageUrls.size() + pickedUris.size() < MAX_PICK) {
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(76), dp(76));
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dp(8));
            add.setLayoutParams(lp);
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new CreateTreeholeClickListener(this, (byte) 2));
            imageRow.addView(add);
        }
    }

    public final void setSubmitState(String text, boolean disabled) {
        // Mirrors disabled into submitting, which confirmDiscard checks; the button is dimmed to
        // half opacity while locked.
        submitting = disabled;
        submitButton.setEnabled(!disabled);
        submitButton.setAlpha(disabled ? 0.5f : 1f);
        submitButton.setText(text);
    }

    /** 逐张上传新选图片，全部完成后提交树洞正文与图片列表 */
    public final void uploadImage(final int idx) {
        // Reached once idx passes the last picked image, and at once when nothing was picked, so
        // uploadImage(0) with no picks submits directly.
        if (idx >= pickedUris.size()) {
            final String content = ViewUtils.getTrimmedText(contentInput);
            setSubmitState(editId > 0 ? "保存中…" : "发布中…", true);
            JSONObject p = new JSONObject();
            try {
                p.put("content", content);
                JSONArray imgArr = new JSONArray();
                for (String u : imageUrls) imgArr.put(u);
                // Saved URLs go first, then uploaded ones, so an edited post keeps its existing
                // images ahead of new ones.
                for (String u : uploadedUrls) imgArr.put(u);
                p.put("images", imgArr);
            } catch (Exception ignored) {}
            // 编辑 PUT /treehole/{id}；发布 POST /treehole
            String method = editId > 0 ? "PUT" : "POST";
            String path = editId > 0 ? "treehole/" + editId : "treehole";
            ((HttpClient) ApiClientFactory.get(this)).request(method, path, p, new TypedConverter((byte) 10),
                    new DispatchWrapper(this, (byte) 22));
            return;
        }
        int total = pickedUris.size();
        // Shows one-based progress: with three picked images, idx 0 reads 上传图片 1/3.
        setSubmitState("上传图片 " + (idx + 1) + "/" + total, true);
        File f = AppUpdateHelper.copyUriToCache(this, pickedUris.get(idx));
        // If the image can't be copied to the cache, the button is unlocked with its normal label,
        // the toast names the image by its one-based position, and no upload follows.
        if (f == null) {
            setSubmitState(editId > 0 ? "保存" : "发布", false);
            ToastUtil.showTip(this, "读取第 " + (idx + 1) + " 张图片失败");
            return;
        }
        ((HttpClient) ApiClientFactory.get(this)).uploadFile(f,
                new ResultDispatcher(this, idx, (byte) 9));
    }

    public static final int DEFAULT_MODE = 0;
}
