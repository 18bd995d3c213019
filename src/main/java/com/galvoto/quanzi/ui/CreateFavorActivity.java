/*
 * Collects a favor request (pickup, borrow or carry, with title, details, location, an optional
 * expected time and up to 9 images) and publishes it. onCreate sends logged-out users to
 * LoginActivity; otherwise it binds the views, attaches click listeners, selects the default type
 * and builds the image row. Publishing goes through uploadAndPublish(index): while index is below
 * the image count it copies that Uri to a cache file and uploads it, with the upload callback
 * built around the current index. Once index reaches the count, it builds a JSON body from the
 * inputs and uploadedUrls and POSTs it to favors/posts. The submitting flag, set by
 * setSubmitState, also decides whether confirmExit asks before closing.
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
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickDispatcher2;
import unnamed.ConfessionRequest;
import unnamed.CreateFavorCallback;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.ErrorLogger;
import unnamed.FavorClickListener;
import unnamed.HttpClient;
import unnamed.AppUpdateHelper;
import unnamed.ImageLoader;
import unnamed.MultiModeResultContract;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.TipBar;
import androidx.activity.result.ActivityResultLauncher;

/**
 * 发布求助页：类型 pickup / borrow / carry，可填标题、详情、地点、期望时间，最多附 9 张图片。
 * 提交时先逐张上传图片，再 POST favors/posts。
 */
public class CreateFavorActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    // 视图
    public TextView tabPickup, tabBorrow, tabCarry, submitButton, timeView;
    public EditText titleInput, contentInput, locationInput;
    public LinearLayout imageRow;

    // 状态
    public String favorType = "pickup";              // pickup/borrow/carry
    /**
     * Zero means no time was chosen; only a positive value adds expect_at to the request body.
     */
    public long expectTimeMillis;
    /**
     * While true, the submit button stays disabled and confirmExit closes the page without asking.
     */
    public boolean submitting;
    /**
     * Holds Uri objects in display and upload order; refreshImageRow hides the add tile once it
     * holds 9, and each thumbnail listener keeps its position in this list.
     */
    public final ArrayList pendingUris = new ArrayList();    // 本地待上传的图片 Uri

    // 上传成功后的图片 URL 列表
    public final ArrayList uploadedUrls = new ArrayList();

    /** 选择图片。 */
    public final ActivityResultLauncher imagePickerLauncher = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 1), new CreateFavorCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_favor);

        // Registered before the login check, so the back action is set even when the page closes
        // right away.
        addBackPressedAction(new DispatchRunnable(this, (byte) 11));
        // Returns before any view is bound, so the view fields stay null on this path.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        tabPickup = findViewById(R.id.tab_pickup);
        tabBorrow = findViewById(R.id.tab_borrow);
        tabCarry = findViewById(R.id.tab_carry);
        submitButton = findViewById(R.id.btn_submit);
        timeView = findViewById(R.id.input_time);
        titleInput = findViewById(R.id.input_title);
        contentInput = findViewById(R.id.input_content);
        locationInput = findViewById(R.id.input_location);
        imageRow = findViewById(R.id.image_row);

        findViewById(R.id.btn_back).setOnClickListener(new FavorClickListener(this, (byte) 0));
        tabPickup.setOnClickListener(new FavorClickListener(this, (byte) 1));
        tabBorrow.setOnClickListener(new FavorClickListener(this, (byte) 2));
        tabCarry.setOnClickListener(new FavorClickListener(this, (byte) 3));
        timeView.setOnClickListener(new FavorClickListener(this, (byte) 4));
        submitButton.setOnClickListener(new FavorClickListener(this, (byte) 5));

        // Runs after binding, since selectType writes hints into titleInput and contentInput.
        selectType("pickup");
        refreshImageRow();
    }

    /** 切换求助类型：更新分段高亮和输入提示。 */
    public final void selectType(String type) {
        this.favorType = type;
        // The tab index follows the order pickup 0, borrow 1, carry 2; any other string gets index
        // 0 and the pickup hints below.
        int index = 0;
        if ("borrow".equals(type)) index = 1;
        else if ("carry".equals(type)) index = 2;
        ErrorLogger.highlightTab(index, this.tabPickup, this.tabBorrow, this.tabCarry);
        if (type.equals("borrow")) {
            this.titleInput.setHint("要借什么（如：借个冲击钻用两天）");
            this.contentInput.setHint("说清楚规格、用多久、什么时候来拿");
        } else if (type.equals("carry")) {
            this.titleInput.setHint("帮带什么（如：从菏泽捎一份文件）");
            this.contentInput.setHint("说清楚什么东西、多大、在哪儿交接");
        } else {
            this.titleInput.setHint("一句话说清要帮什么（如：下班顺路带个快递）");
            this.contentInput.setHint("说清楚放哪儿、几点前、怎么给你");
        }
    }

    /** 刷新图片行：已添加的缩略图 + 末尾「+」按钮（到 9 张隐藏）。 */
    public final void refreshImageRow() {
        // The row is rebuilt from pendingUris on every call, so it must be called again after each
        // change to the list.
        imageRow.removeAllViews();
        for (int i = 0; i < this.pendingUris.size(); i++) {
            ImageView thumb = new ImageView(this);
            // 76dp scaled by screen density, e.g. density 2.75 gives round(209.0) = 209 px.
            int size = dpToPx(76);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only tiles after the first get a left gap, so the row starts flush.
            if (i > 0) lp.setMarginStart(dpToPx(8));
            thumb.setLayoutParams(lp);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(thumb, ((Uri) this.pendingUris.get(i)).toString());
            // The listener keeps position i from this build; because every change rebuilds the
            // row, positions stay matched to pendingUris.
            thumb.setOnClickListener(new ClickDispatcher2(this, i, (byte) 1));
            this.imageRow.addView(thumb);
        }
        // With 8 images the add tile still shows; at 9 it is left out, which is what caps the
        // count.
        if (this.pendingUris.size() < 9) {   // 最多 9 张
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(76), dpToPx(76));
            // The add tile gets a gap only when thumbnails come before it.
            if (!pendingUris.isEmpty()) lp.setMarginStart(dpToPx(8));
            add.setLayoutParams(lp);
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24.0f);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new FavorClickListener(this, (byte) 6));
            this.imageRow.addView(add);
        }
    }

    /** 提交中禁用按钮防重复提交。 */
    public final void setSubmitState(String text, boolean busy) {
        this.submitting = busy;
        this.submitButton.setEnabled(!busy);
        this.submitButton.setAlpha(busy ? 0.5f : 1.0f);
        this.submitButton.setText(text);
    }

    /** 离开未提交的求助：二次确认。 */
    public final void confirmExit() {
        // Only title, details or images count as unsaved input; a filled location or a chosen time
        // alone closes without asking.
        if (!TextUtils.isEmpty(this.titleInput.getText()) || !TextUtils.isEmpty(this.contentInput.getText()) || !this.pendingUris.isEmpty()) {
            // During a submission the page closes at once, with no confirmation sheet.
            if (!this.submitting) {
                AppUpdateHelper.showConfirmSheet(this,
                        "放弃这条求助？", "填好的内容不会被保存。", "放弃", true, new CreateFavorCallback(this));
                return;
            }
            finish();
            return;
        }
        finish();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 8dp at density 1.5 gives 12.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 逐张上传 pendingUris 中的图片；index 超出图片数时组装 JSON 发布求助。
     */
    public final void uploadAndPublish(int index) {
        // Also true at index 0 when no images were added, so a post without images skips uploading
        // altogether.
        if (index >= this.pendingUris.size()) {
            ArrayList urls = (ArrayList) this.uploadedUrls;
            setSubmitState("发布中…", true);
            JSONObject body = new JSONObject();
            try {
                body.put("type", this.favorType);
                // Values are trimmed; blank fields are still sent as empty strings.
                body.put("title", this.titleInput.getText().toString().trim());
                body.put("content", this.contentInput.getText().toString().trim());
                body.put("location", this.locationInput.getText().toString().trim());
                // The images key is left out completely when no URL was collected.
                if (!urls.isEmpty()) {
                    JSONArray arr = new JSONArray();
                    for (Object u : urls) arr.put((String) u);
                    body.put("images", arr);
                }
                if (this.expectTimeMillis > 0L) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(this.expectTimeMillis);
                    // Uses local time, and adds 1 because Calendar months start at 0, e.g. MONTH
                    // 2, hour 14, minute 5 becomes "-03-… 14:05".
                    body.put("expect_at", String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
                }
            } catch (Exception ignored) {
            }
            // Any JSON exception above is swallowed, so the request still goes out with whatever
            // fields were put before it.
            ApiClient client = ApiClientFactory.get(this);
            ((HttpClient) client).request("POST", "favors/posts", body, new ConfessionRequest((byte) 12), new DispatchWrapper(this, (byte) 18));
            return;
        }
        int total = this.pendingUris.size();
        // The label shows 1-based progress, e.g. index 0 of 3 images reads "上传图片 1/3".
        setSubmitState("上传图片 " + (index + 1) + "/" + total, true);
        File file = AppUpdateHelper.copyUriToCache(this, (Uri) this.pendingUris.get(index));
        // A failed copy re-enables the button and stops the chain; URLs already in uploadedUrls
        // are kept.
        if (file == null) {
            setSubmitState("发布", false);
            TipBar.showTip(this, "读取第 " + (index + 1) + " 张图片失败");
            return;
        }
        // The callback gets this index, which tells it which image the upload result belongs to.
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).uploadFile(file, new ResultDispatcher(this, index, (byte) 3));
    }
}
