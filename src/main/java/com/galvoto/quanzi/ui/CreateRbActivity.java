/*
 * Lets a logged-in user write a red or black post about a merchant, attach pictures and send it to
 * the server. onCreate sends anyone without a session to LoginActivity; otherwise it binds the
 * views, selects the red type and draws the picture row. refreshImages rebuilds that row from
 * selectedImages, adding an add tile while fewer than nine pictures are chosen. uploadNext handles
 * one index per call: it uploads that picture, and once the index reaches the end of the list it
 * posts the form and the contents of uploadedUrls to rb/posts. The busy flag, set only through
 * setSubmitState, lets confirmExit close the page at once while work is running.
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

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ClickDispatcher2;
import unnamed.DispatchRunnable;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.ImagePickCallback;
import unnamed.MultiModeResultContract;
import unnamed.RbActionListener;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.ShopsResponseHandler;
import unnamed.TipBar;
import unnamed.TypedConverter;

/**
 * 发爆料页。
 */
public class CreateRbActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS;

    /**
     * setType stores this value and treats anything other than "red" as the second tab; the value
     * is sent as the body's type field.
     */
    public String type = "red";
    /**
     * Zero means no linked shop; shop_id is added to the request body only when this is positive.
     */
    public long shopId = 0;
    public String shopName = "";
    public EditText merchantInput, contentInput;
    public TextView shopInput, tabRed, tabBlack, submitBtn;
    public LinearLayout imageRow;
    public final ArrayList<Uri> selectedImages = new ArrayList<>(); // 本地 uri（预览）
    public final ArrayList<String> uploadedUrls = new ArrayList<>(); // 已上传的 url
    /**
     * True while an upload or the post request runs; confirmExit then finishes without asking.
     */
    public boolean busy = false;

    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires of registerForActivityResult.
     */
    public final ActivityResultLauncher pickImageLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 1), new ImagePickCallback(this));

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_rb);
        // The back action is added before the login check, so it is in place even on the redirect
        // path.
        addBackPressedAction(new DispatchRunnable(this, (byte) 14));
        // Returning here leaves every view field unbound, so nothing below may run for a
        // logged-out user.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        tabRed = findViewById(R.id.tab_red);
        tabBlack = findViewById(R.id.tab_black);
        submitBtn = findViewById(R.id.btn_submit);
        merchantInput = findViewById(R.id.input_merchant);
        contentInput = findViewById(R.id.input_content);
        imageRow = findViewById(R.id.image_row);
        shopInput = findViewById(R.id.input_shop);

        findViewById(R.id.btn_back).setOnClickListener(new RbActionListener(this, (byte) 0));
        tabRed.setOnClickListener(new RbActionListener(this, (byte) 2));
        tabBlack.setOnClickListener(new RbActionListener(this, (byte) 3));
        shopInput.setOnClickListener(new RbActionListener(this, (byte) 4));
        submitBtn.setOnClickListener(new RbActionListener(this, (byte) 5));

        // setType needs contentInput and both tabs, so it must follow the findViewById calls.
        setType("red");
        // With no pictures selected this draws only the add tile.
        refreshImages();
    }

    /** 木有东西就直接走；有内容给一道确认（复用 AppUpdateHelper 同款弹窗），免得手滑丢稿 */
    public final void confirmExit() {
        // Only the two text fields and the picture list count; the chosen type and shop do not.
        boolean empty = TextUtils.isEmpty(merchantInput.getText()) && TextUtils.isEmpty(contentInput.getText())
                && selectedImages.isEmpty();
        if (empty || busy) { finish(); return; }
        AppUpdateHelper.showConfirmSheet(this, "放弃这条爆料？", "填好的内容不会被保存。", "放弃", true, new ImagePickCallback(this));
    }

    public final void setType(String t) {
        type = t;
        ErrorLogger.highlightTab("red".equals(t) ? 0 : 1, tabRed, tabBlack);
        contentInput.setHint("red".equals(t) ? "这家店哪里好？菜、服务、价格，说具体一点" : "发生了什么？说清时间、经过、花了多少钱，别人才好判断");
    }

    public final void refreshImages() {
        // The whole row is rebuilt on every call, so each tile's click handler gets its current
        // list position i.
        imageRow.removeAllViews();
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageView iv = new ImageView(this);
            // 76 dp is converted per tile; at density 3.0 this gives 228 px.
            int size = dpToPx(76);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // 起始侧边距
            if (i > 0) lp.setMarginStart(dpToPx(8));
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(iv, selectedImages.get(i).toString());
            iv.setOnClickListener(new ClickDispatcher2(this, i, (byte) 3));
            imageRow.addView(iv);
        }
        // 不足 9 张时显示添加格子
        if (selectedImages.size() < 9) {
            TextView add = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(76), dpToPx(76));
            // The tile gets the gap only when picture tiles come before it.
            if (!selectedImages.isEmpty()) lp.setMarginStart(dpToPx(8));
            add.setLayoutParams(lp);
            add.setGravity(android.view.Gravity.CENTER);
            add.setText("+");
            add.setTextSize(24);
            add.setBackgroundResource(R.drawable.bg_add_image);
            add.setTextColor(getResources().getColor(R.color.brand));
            add.setOnClickListener(new RbActionListener(this, (byte) 1));
            imageRow.addView(add);
        }
    }

    /**
     * Multiplies by screen density and rounds, e.g. 8 dp at density 2.625 gives 21.0, so 21 px.
     */
    public final int dpToPx(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

    /** 串行上传所有本地图片，传完后提交 */
    public final void uploadNext(int idx) {
        // Past the last picture: build the JSON body from trimmed inputs and uploadedUrls and send
        // the post request.
        if (idx >= selectedImages.size()) {
            setSubmitState("发布中…", true);
            JSONObject body = new JSONObject();
            try {
                body.put("type", type);
                body.put("merchant_name", merchantInput.getText().toString().trim());
                body.put("content", contentInput.getText().toString().trim());
                if (shopId > 0) body.put("shop_id", shopId);
                JSONArray arr = new JSONArray();
                for (String u : uploadedUrls) arr.put(u);
                body.put("images", arr);
            } catch (Exception ignore) {}
            ((HttpClient) ApiClientFactory.getClient(this)).request("POST", "rb/posts", body,
                    new TypedConverter((byte) 1), new ShopsResponseHandler(this, (byte) 1));
            return;
        }
        // The label is 1-based, so idx 0 of three pictures shows 1/3.
        setSubmitState("上传图片 " + (idx + 1) + "/" + selectedImages.size(), true);
        // A null result stops the chain here: the button is reset and re-enabled, and busy drops
        // to false.
        File f = AppUpdateHelper.copyUriToCache(this, selectedImages.get(idx));
        if (f == null) {
            setSubmitState("发布", false);
            TipBar.showTip(this, "读取第 " + (idx + 1) + " 张图片失败");
            return;
        }
        ((HttpClient) ApiClientFactory.getClient(this)).uploadFile(f, new ResultDispatcher(this, idx, (byte) 8));
    }

    public final void setSubmitState(String text, boolean loading) {
        // busy always follows the button's loading state, so the two cannot disagree.
        busy = loading;
        submitBtn.setEnabled(!loading);
        submitBtn.setAlpha(loading ? 0.5f : 1f);
        submitBtn.setText(text);
    }
}
