/*
 * Collects a road alert form (one of four types, a place, a description, an optional fee, up to
 * nine photos and an optional marked location) and posts it to map/alerts. onCreate redirects to
 * login and finishes when there is no session; otherwise it binds the views, gives each tab and
 * button a listener carrying a small code, and applies the traffic type and an empty photo row.
 * Submission runs through uploadAndSubmit(index): each call below the photo count copies that
 * photo to cache and hands it to uploadFile, and the call whose index reaches the count builds the
 * JSON body from the current fields and uploadedImages. setSubmitState keeps the submitting flag
 * and the button's enabled state, alpha and label in step, and confirmExit reads that flag.
 */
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
import unnamed.ClickDispatcher2;
import unnamed.ConfessionRequest;
import unnamed.CreateMapCallbacks;
import unnamed.DispatchRunnable;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.MapAlertActionListener;
import unnamed.MapAlertCallback;
import unnamed.MultiModeResultContract;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.TipBar;
import androidx.activity.result.ActivityResultLauncher;

/**
 * 发布路况播报。
 *   · 类型：traffic / construction / enforcement / parking
 *   · 照片：最多 9 张，逐张上传拿到 URL 后随播报提交
 *   · 位置：可选；标记后带 lat/lng
 *   · 提交：POST map/alerts
 */
public class CreateMapAlertActivity extends BaseActivity {

    public static final int NO_FLAG = 0;

    public static final int DEFAULT_VALUE;

    /**
     * Sent as "type" in the request body; it starts as traffic and is rewritten by setAlertType,
     * so it matches the selected tab only when changed through that method.
     */
    public String alertType = "traffic";
    public TextView tabTraffic, tabConstruction, tabEnforcement, tabParking;
    public TextView imageLabel, locateButton, submitButton;
    public EditText placeInput, contentInput, feeInput;
    public LinearLayout imageRow;

    /**
     * Picked photos in display order; refreshImages draws one thumbnail per entry and
     * uploadAndSubmit uploads them by position, so index i here is the i-th upload.
     */
    public final ArrayList<Uri> imageUris = new ArrayList<>();          // 本地待上传
    public final ArrayList<String> uploadedImages = new ArrayList<>();  // 已上传的图片 URL
    /**
     * A location counts only when both are non-null: updateLocateButton and the request body test
     * them together, so one value set alone is treated as unmarked.
     */
    public Double latitude, longitude;                                   // 非空 = 已标记位置
    /**
     * Written only through setSubmitState; while it is true, confirmExit closes the screen without
     * asking.
     */
    public boolean submitting;

    // 两个结果回调都由 MapAlertCallback 按序号分发
    public final ActivityResultLauncher galleryLauncher = (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 3), new MapAlertCallback(this, (byte) 0));

    /**
     * Both launchers are field initializers, so they are registered while the activity is
     * constructed, before it is started, as registerForActivityResult requires; each passes its
     * own code to MapAlertCallback.
     */
    public final ActivityResultLauncher cameraLauncher = (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 1), new MapAlertCallback(this, (byte) 1));

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_map_alert);

        // Registered before the login check, so the back action exists even on the redirect path.
        addBackPressedAction(new DispatchRunnable(this, (byte) 12));
        // Without a session the activity opens login and finishes; the return skips every
        // findViewById and listener below, so none of the view fields is set in that case.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            this.startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        tabTraffic      = (TextView) findViewById(R.id.tab_traffic);
        tabConstruction = (TextView) findViewById(R.id.tab_construction);
        tabEnforcement  = (TextView) findViewById(R.id.tab_enforcement);
        tabParking      = (TextView) findViewById(R.id.tab_parking);
        imageLabel      = (TextView) findViewById(R.id.image_label);
        locateButton    = (TextView) findViewById(R.id.btn_locate);
        submitButton    = (TextView) findViewById(R.id.btn_submit);
        placeInput      = (EditText) findViewById(R.id.input_place);
        contentInput    = (EditText) findViewById(R.id.input_content);
        feeInput        = (EditText) findViewById(R.id.input_fee);
        imageRow        = (LinearLayout) findViewById(R.id.image_row);

        findViewById(R.id.btn_back).setOnClickListener(new MapAlertActionListener(this, (byte) 0));
        tabTraffic.setOnClickListener(new MapAlertActionListener(this, (byte) 2));
        tabConstruction.setOnClickListener(new MapAlertActionListener(this, (byte) 3));
        tabEnforcement.setOnClickListener(new MapAlertActionListener(this, (byte) 4));
        tabParking.setOnClickListener(new MapAlertActionListener(this, (byte) 5));
        submitButton.setOnClickListener(new MapAlertActionListener(this, (byte) 6));
        locateButton.setOnClickListener(new MapAlertActionListener(this, (byte) 7));

        // Applies the initial type's tab selection, fee visibility, label and hint; refreshImages
        // then draws only the add tile, since no photos are picked yet.
        setAlertType("traffic");
        refreshImages();
    }

    /**
     * Only place text, content text and picked photos count as input, so a fee or a marked
     * location alone lets the screen close without the confirm sheet.
     */
    public final void confirmExit() {
        boolean empty = TextUtils.isEmpty(placeInput.getText())
                && TextUtils.isEmpty(contentInput.getText())
                && imageUris.isEmpty();
        if (empty || submitting) {
            finish();
            return;
        }
        AppUpdateHelper.showConfirmSheet(this, "放弃这条信息？", "填好的内容不会被保存。", "放弃", true, new MapAlertCallback(this, (byte) 2));
    }

    // dp ↔ px
    public final int dpToPx(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

    // 同步"已标记位置"按钮文案
    public final void updateLocateButton() {
        // Returns early when the button is not bound yet, for example after the login redirect
        // skipped view binding.
        if (locateButton == null) return;
        boolean marked = latitude != null && longitude != null;
        locateButton.setText(marked ? "已标记位置 · 点此清除" : "＋ 标记位置（可选，方便邻居导航）");
        locateButton.setTextColor(getResources().getColor(marked ? R.color.brand : R.color.text_secondary));
    }

    // 图片行：已选缩略图 + 末尾"加照片"按钮（上限 9 张）
    public final void refreshImages() {
        // The row is rebuilt from scratch each time, so it mirrors imageUris after any add or
        // remove.
        imageRow.removeAllViews();
        for (int i = 0; i < imageUris.size(); i++) {
            ImageView img = new ImageView(this);
            // At density 2.75, 76 dp gives Math.round(209.0) = 209 px, and the 8 dp gap gives 22
            // px.
            int size = dpToPx(76);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The first child gets no start margin, so gaps appear only between items.
            if (i > 0) lp.setMarginStart(dpToPx(8));
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(img, imageUris.get(i).toString());
            // Copies the loop counter into a local so each listener keeps the position it was
            // built for.
            int idx = i;
            img.setOnClickListener(new ClickDispatcher2(this, idx, (byte) 2));
            imageRow.addView(img);
        }
        // With 9 photos no add tile is drawn, which caps picking at nine; with 0 photos the add
        // tile is the only child and gets no margin.
        if (imageUris.size() < 9) {
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(76), dpToPx(76));
            if (!imageUris.isEmpty()) lp.setMarginStart(dpToPx(8));
            add.setLayoutParams(lp);
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new MapAlertActionListener(this, (byte) 1));
            imageRow.addView(add);
        }
    }

    /**
     * Disables the button and halves its alpha while busy; passing false re-enables it, as the
     * read-failure path does with the "发布" label.
     */
    public final void setSubmitState(String label, boolean busy) {
        submitting = busy;
        submitButton.setEnabled(!busy);
        submitButton.setAlpha(busy ? 0.5f : 1f);
        submitButton.setText(label);
    }

    /** 切换播报类型：更新 tab 选中态 + 停车场类显示费用 + 调整提示/占位。 */
    public final void setAlertType(String type) {
        this.alertType = type;
        // Maps the type to a tab index in argument order: construction 1, enforcement 2, parking
        // 3, and any other string 0, the traffic tab.
        ErrorLogger.selectTab("construction".equals(type) ? 1 : "enforcement".equals(type) ? 2 : "parking".equals(type) ? 3 : 0, tabTraffic, tabConstruction, tabEnforcement, tabParking);
        boolean isParking = "parking".equals(type);
        // Only visibility changes here; text already typed into the fee field is kept when
        // switching types.
        feeInput.setVisibility(isParking ? View.VISIBLE : View.GONE);                     // 停车场才显示费用
        imageLabel.setText(isParking ? "照片（选填，最多 9 张）" : "现场照片（至少 1 张）");
        // A String switch compares with equals, so any unlisted type falls to the default traffic
        // hint.
        switch (type) {
            case "construction":  contentInput.setHint("修哪一段、占了哪条道、大概什么时候结束"); break;
            case "enforcement":   contentInput.setHint("哪一段查得严、提醒一下路过的邻居"); break;
            case "parking":       contentInput.setHint("在哪、有多少车位、几点最难停"); break;
            default:              contentInput.setHint("现在什么情况？堵哪一段、能绕哪条路");
        }
    }

    // 逐张上传图片拿 URL，全部传完后提交播报。
    public final void uploadAndSubmit(int index) {
        // Once index reaches the photo count (right away when no photos are picked) the body is
        // built and posted; with 3 photos, calls 0, 1 and 2 upload and index 3 submits.
        if (index >= imageUris.size()) {
            setSubmitState("发布中…", true);
            JSONObject body = new JSONObject();
            try {
                body.put("type", alertType);
                // Text is trimmed; place_name and content are always sent, possibly as empty
                // strings.
                body.put("place_name", placeInput.getText().toString().trim());
                body.put("content", contentInput.getText().toString().trim());
                // The images key is left out entirely when nothing was uploaded, rather than sent
                // as an empty array.
                if (!uploadedImages.isEmpty()) {
                    JSONArray arr = new JSONArray();
                    for (String u : uploadedImages) arr.put(u);
                    body.put("images", arr);
                }
                String feeText = feeInput.getText().toString().trim();     // 非空才提交
                if (!feeText.isEmpty()) body.put("fee", feeText);
                // Coordinates go in as JSON numbers only when both are set.
                if (latitude != null && longitude != null) {
                    body.put("lat", latitude);
                    body.put("lng", longitude);
                }
            } catch (Exception ignored) {
            }
            ((HttpClient) ApiClientFactory.get(this)).request("POST", "map/alerts", body, new ConfessionRequest((byte) 14), new CreateMapCallbacks(this));
            // The return keeps the upload branch below from running with an out-of-range index.
            return;
        }
        // The progress label is one-based: index 0 of 3 shows "上传图片 1/3".
        setSubmitState("上传图片 " + (index + 1) + "/" + imageUris.size(), true);
        // The picked Uri is copied into a cache file because uploadFile takes a File; null means
        // the copy failed.
        File file = AppUpdateHelper.copyUriToCache(this, imageUris.get(index));
        // On failure the button goes back to "发布" and submitting is cleared, so the user can start
        // the submit again.
        if (file == null) {
            setSubmitState("发布", false);
            TipBar.showTip(this, "读取第 " + (index + 1) + " 张图片失败");
            return;
        }
        ((HttpClient) ApiClientFactory.get(this)).uploadFile(file, new ResultDispatcher(this, index, (byte) 5));
    }

}
