/*
 * Shows the signed-in user's privacy settings and personalized-recommendation toggle, and tracks
 * unsaved edits. onCreate sends users away to login if no session exists; otherwise it fires two
 * GET requests whose callbacks receive this activity. renderSwitches and renderRecommend rebuild
 * their containers from the settings and recommend fields. Rows get listener objects bound to this
 * activity, and confirmExit checks the saving flag and the changes object before leaving.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.model.Recommend;

import java.util.List;

import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.PrivacyClickListener;
import unnamed.ApiClientFactory;
import unnamed.DrmProvider;
import unnamed.HttpClient;
import unnamed.ListenerHolder;
import unnamed.ModelParserDispatch;
import unnamed.PollToggleListener;
import unnamed.PostVoteClickListener;
import unnamed.PrivacyCallback;
import unnamed.SessionManager;
import unnamed.SwitchToggleListener;
import unnamed.TipBar;
import unnamed.ToggleListener;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.AppUpdateHelper;

/**
 * Helper listener classes receive this activity and reach its fields directly, so the fields are
 * public.
 */
public class PrivacyActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int DEFAULT_VALUE = 0;
    public static final int NONE = 0;
    /**
     * Null or empty means no rows are built and the empty message is shown instead.
     */
    public PrivacySettings settings;
    /**
     * Holds edits not yet saved; confirmExit uses its key count and renderSwitches replaces it.
     */
    public JSONObject changes = new JSONObject();
    public LinearLayout switchContainer;
    public TextView emptyView;
    public TextView saveButton;
    /**
     * While true, confirmExit refuses to leave and shows a tip instead.
     */
    public boolean saving;
    public Recommend recommend;
    public boolean loaded;
    public LinearLayout recommendContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Without a session the activity finishes before any view field is assigned, which is why
        // the render methods check their containers for null.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        switchContainer = findViewById(R.id.switch_list);
        recommendContainer = findViewById(R.id.recommend_box);
        emptyView = findViewById(R.id.empty);
        saveButton = findViewById(R.id.btn_save);
        // One listener class serves both buttons, told apart only by the byte argument.
        findViewById(R.id.btn_back).setOnClickListener(new PrivacyClickListener(this, (byte) 0));
        saveButton.setOnClickListener(new PrivacyClickListener(this, (byte) 1));
        getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, (byte) 5));
        // The loading text stays until a render call hides it or replaces it with the empty
        // message.
        emptyView.setText("正在加载…");
        emptyView.setVisibility(View.VISIBLE);
        ((HttpClient) ApiClientFactory.getClient(this))
                .request("GET", "users/me/privacy", null,
                        new ModelParserDispatch((byte) 2),
                        new PrivacyCallback(this, (byte) 0));
        ((HttpClient) ApiClientFactory.getClient(this))
                .request("GET", "users/me/recommendation", null,
                        new ModelParserDispatch((byte) 1),
                        new PrivacyCallback(this, (byte) 1));
    }

    /**
     * Rebuilds the recommendation box from scratch on each call; a null recommend hides the box
     * entirely.
     */
    public final void renderRecommend() {
        if (recommendContainer == null) return;
        recommendContainer.removeAllViews();
        if (recommend == null) { recommendContainer.setVisibility(View.GONE); return; }
        recommendContainer.setVisibility(View.VISIBLE);
        recommendContainer.addView(createHeader("个性化推荐"));
        View row = LayoutInflater.from(this).inflate(R.layout.item_privacy_switch, recommendContainer, false);
        TextView title = row.findViewById(R.id.title);
        TextView desc = row.findViewById(R.id.desc);
        TextView value = row.findViewById(R.id.value);
        ImageView arrow = row.findViewById(R.id.arrow);
        SwitchCompat sw = row.findViewById(R.id.toggle);
        title.setText("个性化推荐");
        desc.setVisibility(View.VISIBLE);
        // The description depends on whether the site allows personalization at all, not on the
        // user's current choice.
        desc.setText(recommend.siteEnabled
                ? "根据你的浏览与互动推荐内容。关闭后信息流退化为热度排序，但仍会遵守你拉黑的用户和「不感兴趣」的标记。此开关立即生效。"
                : "平台当前未开放个性化推荐，信息流按热度排序。");
        value.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        sw.setVisibility(View.VISIBLE);
        // The listener is cleared before setChecked so setting the stored value does not fire the
        // change handler as if the user had toggled it.
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(recommend.personalized);
        // A switch the user cannot edit is both disabled and dimmed to 40% opacity so it reads as
        // inactive.
        sw.setEnabled(recommend.editable());
        sw.setAlpha(recommend.editable() ? 1f : 0.4f);
        if (recommend.editable()) {
            sw.setOnCheckedChangeListener(new PollToggleListener(this, (byte) 5));
            row.setOnClickListener(new SwitchToggleListener(sw, (byte) 1));
        } else {
            // The row is also made unclickable so tapping it cannot flip the disabled switch.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        row.setBackgroundResource(R.color.g_glass_strong);
        recommendContainer.addView(row);
    }

    /**
     * Leaves at once when nothing is pending; with two pending keys the sheet reads "你改了 2 项设置…",
     * and a save in progress blocks leaving entirely.
     */
    public final void confirmExit() {
        if (saving) {
            TipBar.showTip(this, "正在保存，稍等一下");
            return;
        }
        if (changes.length() == 0) {
            finish();
            return;
        }
        AppUpdateHelper.showConfirmSheet(this, "放弃修改？",
                "你改了 " + changes.length() + " 项设置还没保存，返回后将不会生效。", "放弃", true,
                new DrmProvider(this, (byte) 7));
    }

    /**
     * Scales dp by screen density and rounds, e.g. 16 dp at density 2.75 gives 44 px and 8 dp
     * gives 22 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Section header shared by both render methods: small bold secondary-colored text with extra
     * top padding.
     */
    public final TextView createHeader(String text) {
        TextView header = new TextView(this);
        header.setText(text);
        header.setTextSize(12);
        header.setTextColor(getResources().getColor(R.color.text_secondary));
        header.setTypeface(null, android.graphics.Typeface.BOLD);
        header.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(8));
        return header;
    }

    /**
     * Rebuilds every setting row grouped by section; groups 0 through 3 are visited in order and
     * an empty group gets no header.
     */
    public final void renderSwitches() {
        if (switchContainer == null) return;
        switchContainer.removeAllViews();
        if (settings == null || settings.isEmpty()) {
            ViewUtils2.setEmptyMessage(emptyView, "这个账号暂时没有隐私设置项");
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Re-rendering drops any pending edits and hides the save button, so calling this after
        // the user has changed something loses those changes.
        changes = new JSONObject();
        if (saveButton != null) saveButton.setVisibility(View.GONE);
        for (int group = 0; group <= 3; group++) {
            List<PrivacySettings.Item> items = settings.group(group);
            if (items.isEmpty()) continue;
            switchContainer.addView(createHeader(PrivacySettings.groupTitle(group)));
            for (int index = 0; index < items.size(); index++) {
                PrivacySettings.Item item = items.get(index);
                // The last row of a group gets a plain color background instead of the row
                // drawable used above it.
                boolean lastItem = index == items.size() - 1;
                View row = LayoutInflater.from(this).inflate(R.layout.item_privacy_switch, switchContainer, false);
                TextView title = row.findViewById(R.id.title);
                TextView desc = row.findViewById(R.id.desc);
                TextView value = row.findViewById(R.id.value);
                ImageView arrow = row.findViewById(R.id.arrow);
                SwitchCompat sw = row.findViewById(R.id.toggle);
                title.setText(item.title);
                String descText = item.desc;
                // For a read-only item the server description is replaced by a note naming its
                // key, so the key text always appears.
                if (!item.editable) {
                    descText = ViewUtils.appendTwoStrings(new StringBuilder("服务端字段 "), item.key, "，暂不支持在客户端修改");
                }
                if (descText != null && !descText.isEmpty()) {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(descText);
                } else {
                    desc.setVisibility(View.GONE);
                }
                // Read-only items show only their value in hint color; type 1 items get a switch;
                // all other items show a value with an arrow and open a picker-style listener that
                // is given the value view to update.
                if (!item.editable) {
                    sw.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    value.setVisibility(View.VISIBLE);
                    value.setText(item.valueText());
                    value.setTextColor(getResources().getColor(R.color.text_hint));
                    row.setOnClickListener(null);
                    row.setClickable(false);
                } else if (item.type == 1) {
                    // 开关型设置项
                    value.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    sw.setVisibility(View.VISIBLE);
                    // Same ordering as in renderRecommend: detach, set stored state, then attach
                    // the real listener.
                    sw.setOnCheckedChangeListener(null);
                    sw.setChecked(item.boolValue);
                    sw.setOnCheckedChangeListener(new ToggleListener(this, item, (byte) 1));
                    row.setOnClickListener(new SwitchToggleListener(sw, (byte) 2));
                } else {
                    sw.setVisibility(View.GONE);
                    value.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                    value.setText(item.valueText());
                    // A value missing from the item's options is still shown but in hint color,
                    // marking it as not one of the listed choices.
                    boolean known = PrivacySettings.indexOf(item.options, item.value) >= 0;
                    value.setTextColor(getResources().getColor(known ? R.color.text_secondary : R.color.text_hint));
                    row.setOnClickListener(new PostVoteClickListener(this, item, value, (byte) 4));
                }
                row.setBackgroundResource(lastItem ? R.color.g_glass_strong : R.drawable.bg_privacy_row);
                switchContainer.addView(row);
            }
        }
    }
}
