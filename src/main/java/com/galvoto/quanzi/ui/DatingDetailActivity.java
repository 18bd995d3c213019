/*
 * Shows one dating profile in detail. launch starts the screen only for a positive id. onCreate
 * closes when the id is missing or no one is logged in; otherwise it binds the views and requests
 * the profile by id. bindProfile renders from the profile field, so it does nothing until that
 * field is set. It passes the profile to renderPhotos, renderInfo, renderWechat and renderActions,
 * and each clears or toggles its own views, so a repeated call redraws instead of appending.
 * Clicks go to listener objects built with this activity and a distinct byte per control.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DatingProfile;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.BadgeBinder;
import unnamed.ClickDispatcher2;
import unnamed.DatingDetailClickListener;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.ProfileResponseCallback;
import unnamed.SessionManager;
import unnamed.ViewUtils2;
import unnamed.TypedConverter;
import unnamed.ContextColors;

public class DatingDetailActivity extends BaseActivity {

    /**
     * Zero is both the default when the id extra is missing and the lower bound: any profile id or
     * user id at or below it counts as absent.
     */
    public static final int NONE = 0;

    /**
     * Read from the "profile_id" extra in onCreate and used to build the request path in
     * loadProfile.
     */
    public long profileId;
    /**
     * Rendered by bindProfile. No code in this class assigns it, so it stays null until set
     * elsewhere, and bindProfile returns early while it is null.
     */
    public DatingProfile profile;

    public LinearLayout photoRow;
    public View photoEmpty;
    public TextView photoCount;
    public TextView name;
    public TextView badge;
    public TextView gender;
    public TextView summary;
    public TextView bio;
    public TextView expectView;
    public TextView labelBio;
    public TextView labelExpect;
    public LinearLayout infoBox;
    public TextView wechat;
    public TextView btnCopy;
    public TextView matchedBanner;
    public TextView btnLike;

    /** 打开指定资料的详情页。 */
    public static void launch(Context ctx, long profileId) {
        // Non-positive ids are dropped silently, so the caller gets neither a screen nor an error.
        if (profileId <= NONE) {
            return;
        }
        Intent it = new Intent(ctx, DatingDetailActivity.class);
        it.putExtra("profile_id", profileId);
        ctx.startActivity(it);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_detail);
        // A missing extra yields 0, which the next check rejects.
        profileId = getIntent().getLongExtra("profile_id", NONE);
        // A logged-out user is not sent to login here; the screen just closes. Returning keeps
        // bindViews and the request from running on a finishing activity.
        if (profileId <= NONE || !SessionManager.getInstance(this).isLoggedIn()) {
            finish();
            return;
        }
        bindViews();
        loadProfile();
    }

    private void bindViews() {
        photoRow = (LinearLayout) findViewById(R.id.photo_row);
        photoEmpty = findViewById(R.id.photo_empty);
        photoCount = (TextView) findViewById(R.id.photo_count);
        name = (TextView) findViewById(R.id.name);
        badge = (TextView) findViewById(R.id.v_badge);
        gender = (TextView) findViewById(R.id.gender);
        summary = (TextView) findViewById(R.id.summary);
        bio = (TextView) findViewById(R.id.bio);
        expectView = (TextView) findViewById(R.id.expect);
        labelBio = (TextView) findViewById(R.id.label_bio);
        labelExpect = (TextView) findViewById(R.id.label_expect);
        infoBox = (LinearLayout) findViewById(R.id.info_box);
        wechat = (TextView) findViewById(R.id.wechat);
        btnCopy = (TextView) findViewById(R.id.btn_copy);
        matchedBanner = (TextView) findViewById(R.id.matched_banner);
        btnLike = (TextView) findViewById(R.id.btn_like);
        // Each control gets its own listener instance, told apart only by the byte passed with
        // this activity.
        findViewById(R.id.btn_back).setOnClickListener(new DatingDetailClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new DatingDetailClickListener(this, (byte) 1));
        btnLike.setOnClickListener(new DatingDetailClickListener(this, (byte) 2));
        btnCopy.setOnClickListener(new DatingDetailClickListener(this, (byte) 3));
    }

    /** 拉取资料详情。 */
    public final void loadProfile() {
        ApiClient c = ApiClientFactory.create(this);
        // For id 42 the path is "dating/profiles/42".
        String path = "dating/profiles/" + profileId;
        TypedConverter ok = new TypedConverter((byte) 23);
        // The GET request has no body (null). Success is handed to the TypedConverter and failure
        // to the callback bound to this activity.
        ProfileResponseCallback err = new ProfileResponseCallback(this, (byte) 0);
        ((HttpClient) c).request("GET", path, null, ok, err);
    }

    /** 把资料渲染到界面。 */
    public final void bindProfile() {
        DatingProfile p = profile;
        if (p == null) {
            return;
        }
        // Every view is rewritten on each call, so calling again after profile changes refreshes
        // the whole screen.
        name.setText(p.displayName());
        BadgeBinder.bind(badge, p.badge);
        String symbol = p.genderSymbol();
        gender.setText(symbol);
        // An empty symbol hides the gender view instead of leaving a blank gap. The colour is
        // still chosen from isFemale either way.
        gender.setVisibility(symbol.isEmpty() ? View.GONE : View.VISIBLE);
        gender.setTextColor(ContextColors.getColor(this,
                p.isFemale() ? R.color.tone_pink : R.color.tone_blue));
        summary.setText(p.summaryLine());
        renderPhotos(p);
        // Null and whitespace-only bios are treated alike: both become "", which hides the label
        // and the text together.
        String bioText = p.bio == null ? "" : p.bio.trim();
        labelBio.setVisibility(bioText.isEmpty() ? View.GONE : View.VISIBLE);
        bio.setVisibility(bioText.isEmpty() ? View.GONE : View.VISIBLE);
        bio.setText(bioText);
        // Same rule as the bio: the label and the body share one visibility decision.
        String expectText = p.expectation == null ? "" : p.expectation.trim();
        labelExpect.setVisibility(expectText.isEmpty() ? View.GONE : View.VISIBLE);
        expectView.setVisibility(expectText.isEmpty() ? View.GONE : View.VISIBLE);
        expectView.setText(expectText);
        renderInfo(p);
        renderWechat(p);
        renderActions(p);
    }

    /** 渲染照片列表。 */
    private void renderPhotos(DatingProfile p) {
        // Clearing first means each bind replaces the photos; without it every call would stack
        // another copy.
        photoRow.removeAllViews();
        List<String> photos = p.photos;
        if (photos == null || photos.isEmpty()) {
            photoEmpty.setVisibility(View.VISIBLE);
            photoCount.setVisibility(View.GONE);
            return;
        }
        photoEmpty.setVisibility(View.GONE);
        // The count shows only for two or more photos, but its text is updated even when it is
        // hidden.
        photoCount.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);
        photoCount.setText(photos.size() + " 张");
        // Each photo spans the screen width minus 32dp. On a 1080px screen at density 3 that is
        // 1080 − 96 = 984px wide and 960px tall.
        int w = getResources().getDisplayMetrics().widthPixels - dp(32);
        int h = dp(320);
        for (int i = 0; i < photos.size(); i++) {
            // A final copy of i lets the listener receive the position of the tapped photo.
            final int idx = i;
            String url = ViewUtils2.resolveUrl(photos.get(i));
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setContentDescription("照片 " + (i + 1));
            iv.setBackgroundColor(ContextColors.getColor(this, R.color.g_surface));
            ImageLoader.loadInto(iv, url, 0, false, 0);
            iv.setOnClickListener(new ClickDispatcher2(this, idx, (byte) 5));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            // Only photos after the first get an 8dp leading gap, so the row starts flush.
            if (i > 0) {
                lp.setMarginStart(dp(8));
            }
            photoRow.addView(iv, lp);
        }
    }

    private void renderInfo(DatingProfile p) {
        // Rows are rebuilt from scratch. addInfoRow skips blank values, so the box can end up with
        // no children.
        infoBox.removeAllViews();
        addInfoRow("学历", p.education);
        addInfoRow("收入", p.income);
        addInfoRow("婚况", p.maritalText());
        // Boolean and numeric fields add a row only when true or positive, so a height of 0
        // produces no row.
        if (p.hasChildren) {
            addInfoRow("子女", "有子女");
        }
        if (p.heightCm > 0) {
            addInfoRow("身高", p.heightCm + " cm");
        }
        if (p.viewCount > 0) {
            addInfoRow("浏览", p.viewCount + " 次");
        }
        // Hides the whole box when every candidate row was skipped.
        infoBox.setVisibility(infoBox.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public final void addInfoRow(String label, String value) {
        // Null and whitespace-only values add no row; the trimmed text is what gets shown.
        String v = value == null ? "" : value.trim();
        if (v.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(6), 0, dp(6));
        TextView l = new TextView(this);
        l.setText(label);
        l.setTextSize(14);
        l.setTextColor(ContextColors.getColor(this, R.color.text_hint));
        // The fixed 64dp label width keeps the values aligned in one column across rows.
        l.setWidth(dp(64));
        row.addView(l);
        TextView r = new TextView(this);
        r.setText(v);
        r.setTextSize(14);
        r.setTextColor(ContextColors.getColor(this, R.color.text_primary));
        // Width 0 with weight 1 gives the value all the space left after the label.
        row.addView(r, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        infoBox.addView(row);
    }

    /** 微信区：可见时才显示复制按钮。 */
    private void renderWechat(DatingProfile p) {
        // The WeChat id shows only when the profile marks the contact visible and the id is
        // non-blank. Otherwise the placeholder depends on matched: a match says no WeChat id was
        // left, and no match says it appears after mutual liking.
        if (p.contactVisible && p.contactWechat != null && !p.contactWechat.trim().isEmpty()) {
            wechat.setText(p.contactWechat.trim());
            wechat.setTextColor(ContextColors.getColor(this, R.color.brand));
            btnCopy.setVisibility(View.VISIBLE);
        } else {
            wechat.setText(p.matched ? "对方未留微信" : "互相心动后可见");
            wechat.setTextColor(ContextColors.getColor(this, R.color.text_hint));
            btnCopy.setVisibility(View.GONE);
        }
    }

    /** 心动按钮、底部栏（本人资料时隐藏）与标题。 */
    private void renderActions(DatingProfile p) {
        // Matched takes precedence over liked. Both states disable the button; only the plain
        // state re-enables it.
        if (p.matched) {
            btnLike.setText("已互相心动");
            btnLike.setEnabled(false);
            btnLike.setAlpha(0.85f);
            btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
            btnLike.setTextColor(ContextColors.getColor(this, R.color.danger));
        } else if (p.liked) {
            btnLike.setText("已心动，等待回应");
            btnLike.setEnabled(false);
            btnLike.setAlpha(0.6f);
            btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
            btnLike.setTextColor(ContextColors.getColor(this, R.color.text_hint));
        } else {
            btnLike.setText("心动");
            btnLike.setEnabled(true);
            btnLike.setAlpha(1f);
            btnLike.setBackgroundResource(R.drawable.bg_btn_pill_brand);
            btnLike.setTextColor(ContextColors.getColor(this, R.color.btn_primary_text));
        }
        // Requiring a positive userId keeps a profile with user id 0 from matching a session whose
        // id is also 0.
        boolean isMe = p.userId > NONE && p.userId == SessionManager.getInstance(this).getUserId();
        findViewById(R.id.bottom_bar).setVisibility(isMe ? View.GONE : View.VISIBLE);
        matchedBanner.setVisibility(p.matched ? View.VISIBLE : View.GONE);
        // The title is made visible only once a profile is bound, and it then shows the display
        // name.
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(p.displayName());
    }

    /**
     * Converts dp to pixels with rounding: at density 2.75, dp(8) is exactly 22 and dp(7) is
     * 19.25, which rounds to 19.
     */
    public final int dp(int value) {
        float d = getResources().getDisplayMetrics().density;
        return Math.round(value * d);
    }

}
