package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.ConfessionRequest;
import unnamed.CreateMemoryCallback;
import unnamed.CreateMemoryRunnable;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.ImageItemClickListener;
import unnamed.ImageLoader;
import unnamed.ImagePickCallback;
import unnamed.MemoryActionClickListener;
import unnamed.MultiModeResultContract;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.TipBar;
import androidx.activity.result.ActivityResultLauncher;

/**
 * 发布回忆/纪实。
 *   · 两类：memory（回忆）/ snapshot（纪实）
 *   · 新选图片逐张上传拿 URL，全部传完后一起提交
 *   · 发布模式：
 *       新建  → POST   memories        带 kind 与版权声明
 *       编辑  → PUT    memories/{id}   不传 kind
 *
 * 编辑模式的 Intent extras：edit_id、edit_kind、edit_title、edit_content、edit_images。
 */
public class CreateMemoryActivity extends BaseActivity {

    public static final int NO_FLAG = 0;

    public static final int DEFAULT_VALUE;

    /**
     * Sent as "kind" only when creating; setMemoryKind writes it together with the tab selection
     * and hints.
     */
    public String kind = "memory";
    /**
     * Read from the edit_id extra with default 0, so an Intent without it opens in create mode;
     * the submit label, method, URL and optional body fields all branch on it.
     */
    public long editId = 0;                          // > 0 表示编辑已发的内容
    /**
     * Picked but not yet uploaded; uploadAndSubmit uploads these by position.
     */
    public final ArrayList<Uri> newImageUris = new ArrayList<>();
    // 新选图片上传后拿到的 URL
    public final ArrayList<String> uploadedUrls = new ArrayList<>();
    // 编辑模式预填的已有图片
    public final ArrayList<String> existingImages = new ArrayList<>();
    /**
     * updateDeclarationCheck renders this as the ✓ mark or an empty box.
     */
    public boolean declared;
    public boolean submitting;
    public String declarationVersion = "";

    public TextView tabMemory, tabSnapshot;
    public TextView submitButton;
    public EditText titleInput, contentInput;
    public LinearLayout imageRow;
    public TextView declarationCheck;
    public TextView declarationText;
    public View declarationRow;

    /**
     * Registered as a field initializer, so registration happens at construction, before the
     * activity is started.
     */
    public final ActivityResultLauncher imageLauncher = (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 1), new ImagePickCallback(this));

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memory);

        // Registered before the login check, so it is present even when the activity finishes
        // right away.
        addBackPressedAction(new CreateMemoryRunnable(this, (byte) 0));
        // Without a session, login is opened and the activity finishes; the return skips all view
        // binding below.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        tabMemory      = (TextView) findViewById(R.id.tab_memory);
        tabSnapshot    = (TextView) findViewById(R.id.tab_snapshot);
        submitButton   = (TextView) findViewById(R.id.btn_submit);
        titleInput     = (EditText) findViewById(R.id.input_title);
        contentInput   = (EditText) findViewById(R.id.input_content);
        imageRow       = (LinearLayout) findViewById(R.id.image_row);
        declarationCheck = (TextView) findViewById(R.id.check_declaration);
        declarationText  = (TextView) findViewById(R.id.text_declaration);
        declarationRow   = findViewById(R.id.row_declaration);

        findViewById(R.id.btn_back).setOnClickListener(new MemoryActionClickListener(this, (byte) 0));
        tabMemory.setOnClickListener(new MemoryActionClickListener(this, (byte) 2));
        tabSnapshot.setOnClickListener(new MemoryActionClickListener(this, (byte) 3));
        submitButton.setOnClickListener(new MemoryActionClickListener(this, (byte) 4));
        declarationRow.setOnClickListener(new MemoryActionClickListener(this, (byte) 5));

        // —— 编辑模式（edit_id > 0）：预填标题 / 内容 / 已有图片 / 锁定 kind / 隐藏版权声明 ——
        // 非编辑模式：默认 memory
        editId = getIntent().getLongExtra("edit_id", 0L);
        // In edit mode the title, button label and kind come from the Intent, and both tabs are
        // disabled and dimmed so the kind can't change; the declaration row is hidden.
        if (editId > 0) {
            String t = "编辑内容";
            ((TextView) findViewById(R.id.title)).setText(t);
            submitButton.setText(getSubmitLabel());
            String editKind = getIntent().getStringExtra("edit_kind");
            // Anything other than "snapshot", including a missing extra, is treated as memory; the
            // kind is applied before the tabs are disabled, so the right tab is already selected.
            setMemoryKind("snapshot".equals(editKind) ? "snapshot" : "memory");
            tabMemory.setEnabled(false);
            tabSnapshot.setEnabled(false);
            tabMemory.setAlpha(0.5f);
            tabSnapshot.setAlpha(0.5f);
            declarationRow.setVisibility(View.GONE);
            String editTitle = getIntent().getStringExtra("edit_title");
            if (editTitle != null) titleInput.setText(editTitle);
            String editContent = getIntent().getStringExtra("edit_content");
            if (editContent != null) contentInput.setText(editContent);
            ArrayList<String> editImages = getIntent().getStringArrayListExtra("edit_images");
            // Prefilled URLs go into existingImages, not newImageUris, so they are never uploaded
            // again.
            if (editImages != null) existingImages.addAll(editImages);
        } else {
            setMemoryKind("memory");
        }

        // Draws any prefilled images; updateDeclarationCheck shows the empty box, since declared
        // starts false.
        refreshImages();
        updateDeclarationCheck();
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "memories/declaration", null, new ConfessionRequest((byte) 15), new CreateMemoryCallback(this, (byte) 0));
    }

    /**
     * Prefilled edit text counts as input, so leaving an edit screen asks for confirmation unless
     * title and content were cleared; existingImages are not counted.
     */
    public final void confirmExit() {
        boolean empty = TextUtils.isEmpty(titleInput.getText())
                && TextUtils.isEmpty(contentInput.getText())
                && newImageUris.isEmpty();
        if (empty || submitting) {
            finish();
            return;
        }
        AppUpdateHelper.showConfirmSheet(this, "放弃这次上传？", "选好的照片和文字都不会被保存。",
                "放弃", true, new ImagePickCallback(this));
    }

    /** 顶部按钮文案：发布 vs 保存——按编辑模式切换。 */
    public final String getSubmitLabel() {
        // Used both as the idle label and as the base of the busy "…中…" label built in
        // uploadAndSubmit.
        return editId > 0 ? "保存" : "发布";
    }

    /** dp → px。 */
    public final int dpToPx(int dp) {
        // At density 3.0, 76 dp gives 228 px and 8 dp gives 24 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** 勾选框的 on/off 样式。 */
    public final void updateDeclarationCheck() {
        // Returns early when the view is not bound yet.
        if (declarationCheck == null) return;
        declarationCheck.setBackgroundResource(declared ? R.drawable.bg_poll_check_on : R.drawable.bg_poll_check_off);
        declarationCheck.setText(declared ? "✓" : "");
    }

    /**
     * Rebuilds the row as existing images first, then new picks, then an add tile.
     */
    public final void refreshImages() {
        imageRow.removeAllViews();
        // 已有图片（编辑模式预填）
        for (int i = 0; i < existingImages.size(); i++) {
            String url = existingImages.get(i);
            ImageView img = new ImageView(this);
            int size = dpToPx(76);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The margin depends on the row's child count, not the loop index, so the first new
            // image gets a gap when existing images precede it, and the add tile gets one whenever
            // an image is shown.
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dpToPx(8));
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(img, url);
            // The listener gets i with code 0 here and code 1 for new picks; each index is a
            // position in its own list, not in the row.
            img.setOnClickListener(new ImageItemClickListener(this, i, (byte) 0));
            imageRow.addView(img);
        }
        // 新选的（尚未上传）
        for (int i = 0; i < newImageUris.size(); i++) {
            ImageView img = new ImageView(this);
            int size = dpToPx(76);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dpToPx(8));
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(img, newImageUris.get(i).toString());
            int idx = i;
            img.setOnClickListener(new ImageItemClickListener(this, idx, (byte) 1));
            imageRow.addView(img);
        }
        // The nine-photo cap is shared: with 4 existing and 5 new images no add tile is drawn.
        if (existingImages.size() + newImageUris.size() < 9) {
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(76), dpToPx(76));
            if (imageRow.getChildCount() > 0) lp.setMarginStart(dpToPx(8));
            add.setLayoutParams(lp);
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new MemoryActionClickListener(this, (byte) 1));
            imageRow.addView(add);
        }
    }

    /**
     * Disables and dims the button while busy; passing false re-enables it with the given label.
     */
    public final void setSubmitState(String label, boolean busy) {
        submitting = busy;
        submitButton.setEnabled(!busy);
        submitButton.setAlpha(busy ? 0.5f : 1f);
        submitButton.setText(label);
    }

    /**
     * Any kind other than "memory" selects the second tab and the snapshot hints.
     */
    public final void setMemoryKind(String selectedKind) {
        this.kind = selectedKind;
        boolean memoryKind = "memory".equals(selectedKind);
        ErrorLogger.selectTab(memoryKind ? 0 : 1, tabMemory, tabSnapshot);
        titleInput.setHint(memoryKind ? "标题（选填，如：90年代的百货大楼）" : "标题（选填，如：今天的晚霞）");
        contentInput.setHint(memoryKind ? "说说这张照片：在哪拍的、哪一年、当时是什么样" : "今天在哪、看到了什么");
    }

    /**
     * 逐张上传新选的图片。
     * 全部传完后一次性提交（编辑模式 PUT memories/{id}，否则 POST memories）。
     */
    public final void uploadAndSubmit(int index) {
        // With no new picks, such as an edit that only changes text, the first call goes straight
        // to submitting.
        if (index >= newImageUris.size()) {
            // 全上传完了，提交
            setSubmitState(getSubmitLabel() + "中…", true);
            JSONObject body = new JSONObject();
            try {
                if (editId <= 0) {
                    body.put("kind", kind);    // 编辑模式不传 kind
                }
                String t = titleInput.getText().toString().trim();
                String c = contentInput.getText().toString().trim();
                // A title or content that is blank after trimming is left out rather than sent
                // empty.
                if (!t.isEmpty()) body.put("title", t);
                if (!c.isEmpty()) body.put("content", c);
                JSONArray arr = new JSONArray();
                // 已有图片在前，新上传的图片在后
                for (String url : existingImages) arr.put(url);
                for (String url : uploadedUrls) arr.put(url);
                // images is always sent, as an empty array when there are none, with existing URLs
                // ahead of new ones.
                body.put("images", arr);
                if (editId <= 0) {
                    body.put("copyright_declared", true);
                    if (!declarationVersion.isEmpty()) body.put("declaration_version", declarationVersion);
                }
            } catch (Exception ignore) {
            }

            // editId 42 gives PUT memories/42; editId 0 gives POST memories.
            String apiMethod = (editId > 0) ? "PUT" : "POST";
            String apiUrl = (editId > 0) ? "memories/" + editId : "memories";
            ((HttpClient) ApiClientFactory.get(this)).request(apiMethod, apiUrl, body, new ConfessionRequest((byte) 16), new CreateMemoryCallback(this, (byte) 1));
            return;
        }
        // One-based counter shared by the progress label and the error tip: index 1 of 4 shows
        // "上传图片 2/4".
        int seq = index + 1;
        setSubmitState("上传图片 " + seq + "/" + newImageUris.size(), true);
        // The Uri is copied into a cache File for uploadFile; null means the copy failed.
        File file = AppUpdateHelper.copyUriToCache(this, newImageUris.get(index));
        if (file == null) {
            // Restores the mode's idle label and clears submitting, so the user can submit again.
            setSubmitState(getSubmitLabel(), false);
            TipBar.showTip(this, "读取第 " + seq + " 张图片失败");
            return;
        }
        ((HttpClient) ApiClientFactory.get(this)).uploadFile(file, new ResultDispatcher(this, index, (byte) 6));
    }

}
