/*
 * Runs the form for posting a rated review in one of three categories, and sends users who are not
 * logged in to the login screen instead. Tabs set selectedCategory, star taps set rating, and
 * picked image Uris are kept in selectedUris and redrawn by renderImages. uploadNext walks the
 * images by index, copying each to a cache file and uploading it. Once the index passes the last
 * image, it builds a JSON body and POSTs it to radar/posts. setSubmitState ties the button's label
 * and enabled state to the submitting flag, which handleBack reads when deciding whether to ask
 * before leaving.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import unnamed.AppUpdateHelper;
import unnamed.ConfessionRequest;
import unnamed.CreateRadarClickListener;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.MultiModeResultContract;
import unnamed.RadarClickListener;
import unnamed.RadarPhotoCallback;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.ToastUtil;

/**
 * 发油价 / 菜价 / 其它评价的表单。
 * 根据 category 调整提示文案，三类共用 radar/posts 一套接口。
 */
public class CreateRadarActivity extends BaseActivity {

    public static final int initialScore = 0;

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public TextView gasTab, marketTab, otherTab;
    public EditText merchantInput, priceNoteInput, contentInput;
    public LinearLayout starRow, imageRow;
    public TextView submitButton;

    public final ArrayList<TextView> starViews = new ArrayList<>();
    /**
     * Stays 0 until a star is picked. renderStars lights exactly this many stars from the left.
     */
    public int rating = 0;

    /**
     * The starting value matches the selectCategory("gas") call at the end of onCreate.
     */
    public String selectedCategory = "gas";

    public final ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Written only by setSubmitState. While it is true, handleBack finishes without asking.
     */
    public boolean submitting = false;

    public final ArrayList<String> uploadedUrls = new ArrayList<>();

    public final ActivityResultLauncher pickImageLauncher = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 1), new RadarPhotoCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_radar);
        // The back action is registered before the login check, so it exists even when the
        // activity finishes right away.
        addBackPressedAction(new DispatchRunnable(this, (byte) 13));

        // A logged-out user is sent to login, and the return skips all view binding below.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        gasTab = findViewById(R.id.tab_gas);
        marketTab = findViewById(R.id.tab_market);
        otherTab = findViewById(R.id.tab_other);
        submitButton = findViewById(R.id.btn_submit);
        merchantInput = findViewById(R.id.input_merchant);
        priceNoteInput = findViewById(R.id.input_price_note);
        contentInput = findViewById(R.id.input_content);
        starRow = findViewById(R.id.star_row);
        imageRow = findViewById(R.id.image_row);

        findViewById(R.id.btn_back).setOnClickListener(new RadarClickListener(this, (byte) 1));
        gasTab.setOnClickListener(new RadarClickListener(this, (byte) 2));
        marketTab.setOnClickListener(new RadarClickListener(this, (byte) 3));
        otherTab.setOnClickListener(new RadarClickListener(this, (byte) 4));
        submitButton.setOnClickListener(new RadarClickListener(this, (byte) 5));

        // 画 5 颗星
        starRow.removeAllViews();
        starViews.clear();
        // Star numbers run 1 to 5 and are given to the listener as such, while starViews holds
        // them at 0-based positions.
        for (int i = 1; i <= 5; i++) {
            TextView star = new TextView(this);
            star.setText("★");
            star.setTextSize(26);
            star.setGravity(android.view.Gravity.CENTER);
            star.setLayoutParams(new LinearLayout.LayoutParams(dp(36), dp(40)));
            star.setOnClickListener(new CreateRadarClickListener(this, i, (byte) 0));
            starRow.addView(star);
            starViews.add(star);
        }
        renderStars();

        selectCategory("gas");
        renderImages();
    }

    public final void selectCategory(String category) {
        selectedCategory = category;
        // Maps "market" to tab 1 and "other" to tab 2. Any other value, including "gas", maps to
        // tab 0.
        ErrorLogger.setActiveTab("market".equals(category) ? 1 : ("other".equals(category) ? 2 : 0), gasTab, marketTab, otherTab);
        // Only "gas" gets the fuel-price example. Both "market" and "other" get the
        // vegetable-price example.
        priceNoteInput.setHint("gas".equals(category)
                ? "价格备注（选填，如：92# 7.28 元/L）"
                : "价格备注（选填，如：白菜 1.2 元/斤）");
    }

    public final void renderStars() {
        for (int i = 0; i < starViews.size(); i++) {
            TextView star = starViews.get(i);
            // A star is lit when its 0-based position is below rating. For example, rating 3
            // lights positions 0, 1 and 2.
            boolean on = i < rating;
            star.setTextColor(getResources().getColor(on ? R.color.accent : R.color.disabled));
        }
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 渲染图片缩略格 + 末尾 + 按钮（仅未满 9 张） */
    public final void renderImages() {
        // The row is rebuilt from scratch on every call, so thumbnails always match selectedUris.
        imageRow.removeAllViews();
        for (int i = 0; i < selectedUris.size(); i++) {
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(76), dp(76));
            if (i > 0) lp.setMarginStart(dp(8));
            thumb.setLayoutParams(lp);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(thumb, selectedUris.get(i).toString());
            // Each thumbnail's listener receives its position in selectedUris.
            thumb.setOnClickListener(new CreateRadarClickListener(this, i, (byte) 1));
            imageRow.addView(thumb);
        }
        // The add button only appears while fewer than nine images are picked. At nine, the row
        // shows thumbnails only.
        if (selectedUris.size() < 9) {
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(76), dp(76));
            // The add button gets a start gap only when a thumbnail comes before it.
            if (!selectedUris.isEmpty()) lp.setMarginStart(dp(8));
            add.setLayoutParams(lp);
            add.setGravity(android.view.Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new RadarClickListener(this, (byte) 0));
            imageRow.addView(add);
        }
    }

    /** 依次上传第 index 张及之后的图片，全部上传完后提交评价。 */
    public final void uploadNext(int index) {
        // Reaching an index at or past the end means every image has been handled. With no images,
        // a call with index 0 posts at once.
        if (index >= selectedUris.size()) {
            setSubmitState("发布中…", true);
            JSONObject body = new JSONObject();
            try {
                body.put("category", selectedCategory);
                body.put("merchant_name", merchantInput.getText().toString().trim());
                body.put("score", rating);
                body.put("content", contentInput.getText().toString().trim());
                String note = priceNoteInput.getText().toString().trim();
                // Optional fields are left out of the body when empty, rather than being sent as
                // empty strings.
                if (!note.isEmpty()) body.put("price_note", note);
                // Images is set as a JSON array only when there are uploaded URLs.
                if (!uploadedUrls.isEmpty()) {
                    JSONArray arr = new JSONArray();
                    for (String u : uploadedUrls) arr.put(u);
                    body.put("images", arr);
                }
            } catch (Exception ignored) {
            }
            ((HttpClient) ApiClientFactory.get(this)).request("POST", "radar/posts", body,
                    new ConfessionRequest(ADAPT_RADAR_SUBMIT),
                    new DispatchWrapper(this, (byte) 20));
            return;
        }
        // The progress label is 1-based. For example, index 1 of 3 images shows "上传图片 2/3".
        setSubmitState("上传图片 " + (index + 1) + "/" + selectedUris.size(), true);
        File file = AppUpdateHelper.copyUriToCache(this, selectedUris.get(index));
        // If the image cannot be copied, the button is restored and the chain stops. The message
        // names the failing image by its 1-based number.
        if (file == null) {
            setSubmitState("发布", false);
            ToastUtil.showTip(this, "读取第 " + (index + 1) + " 张图片失败");
            return;
        }
        ((HttpClient) ApiClientFactory.get(this)).uploadFile(file, new ResultDispatcher(this, index, (byte) 7));
    }

    public final void setSubmitState(String text, boolean busy) {
        submitting = busy;
        // Disabling the button while busy blocks a second tap from starting another upload or
        // post.
        submitButton.setEnabled(!busy);
        submitButton.setAlpha(busy ? 0.5f : 1f);
        submitButton.setText(text);
    }

    private static final byte ADAPT_RADAR_SUBMIT = 29;

    public final void handleBack() {
        // The form counts as changed if it has merchant text, content text, any picked image, or a
        // rating above zero.
        boolean dirty = !TextUtils.isEmpty(merchantInput.getText())
                || !TextUtils.isEmpty(contentInput.getText())
                || !selectedUris.isEmpty()
                || rating > 0;
        if (!dirty || submitting) {
            finish();
            return;
        }
        // Only a changed form that is not submitting shows the discard sheet, instead of finishing
        // right away.
        AppUpdateHelper.showConfirmSheet(this, "放弃这条评价？", "填好的内容不会被保存。", "放弃", true,
                new RadarPhotoCallback(this));
    }
}
