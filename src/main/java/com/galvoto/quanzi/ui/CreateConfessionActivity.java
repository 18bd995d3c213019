/*
 * Form for publishing a new confession or editing one, with a required body, an optional title,
 * target and category, and anonymous and comment switches. The body is capped at 500 characters,
 * and the publish button is dimmed while the trimmed body is empty. Categories come from
 * "confessions/categories". An edit_confession_id above zero loads that confession and relabels
 * the button "保存". The publishing flag, set through setPublishing, blocks exit and stops
 * updatePublishEnabled from changing the button during a request.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.ConfessionClickListener;
import unnamed.ConfessionActivityCallback;
import unnamed.ConfessionRequest;
import unnamed.CreateConfessionCallback;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.InsetsListener;
import unnamed.ListenerHolder;
import unnamed.PollToggleListener;
import unnamed.ResourceUtils;
import unnamed.TipBar;
import unnamed.ViewInsetsHelper;
import unnamed.ViewInsetsUtil;
import unnamed.ViewStateRegistry;

/** 发布或编辑表白：标题、分类、正文、对象，以及匿名与评论开关。 */
public class CreateConfessionActivity extends BaseActivity {

    public static final int DEFAULT_CATEGORY = 0;

    public static final int NONE;

    public EditText titleInput;
    public TextView publishButton;
    public EditText contentInput;
    public EditText targetInput;
    public TextView categoryView;
    public TextView contentCountView;
    public SwitchCompat anonymousSwitch;
    public SwitchCompat commentSwitch;
    public TextView anonymousHint;
    /**
     * True while a publish request runs; confirmExit and updatePublishEnabled both check it.
     */
    public boolean publishing;

    public String selectedCategory = "";
    /**
     * Values at or below 0, or past the end of categories, count as no category. This means the
     * entry at index 0 is never shown as a selection.
     */
    public int categoryIndex = 0;
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * Zero means a new confession; a positive id means edit mode.
     */
    public long confessionId = 0;

    static {
        NONE = 0;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_confession);

        titleInput = findViewById(R.id.input_title);
        contentInput = findViewById(R.id.input_content);
        targetInput = findViewById(R.id.input_target);
        categoryView = findViewById(R.id.spinner_category);
        contentCountView = findViewById(R.id.count_content);
        anonymousHint = findViewById(R.id.hint_anonymous);
        anonymousSwitch = findViewById(R.id.check_anonymous);
        commentSwitch = findViewById(R.id.check_comment);
        publishButton = findViewById(R.id.btn_publish);

        // 分类选择
        categoryView.setOnClickListener(new ConfessionClickListener(this, (byte) 0));
        // 取消
        findViewById(R.id.btn_cancel).setOnClickListener(new ConfessionClickListener(this, (byte) 1));
        // 发布
        publishButton.setOnClickListener(new ConfessionClickListener(this, (byte) 2));
        // 开关所在行的点击
        findViewById(R.id.row_anonymous).setOnClickListener(new ConfessionClickListener(this, (byte) 3));
        findViewById(R.id.row_comment).setOnClickListener(new ConfessionClickListener(this, (byte) 4));
        // 匿名开关变化
        anonymousSwitch.setOnCheckedChangeListener(new PollToggleListener(this, (byte) 3));

        // 正文字数上限 500，并监听输入
        contentInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(500)});
        // The watcher is attached after the length filter, so it only sees text already capped at
        // 500 characters.
        contentInput.addTextChangedListener(new InputWatcher(this, (byte) 2));

        // 根据窗口内边距为滚动区补底部留白
        ScrollView sv = findViewById(R.id.scroll);
        if (sv != null) {
            // Captured before the insets listener is attached, so it holds the layout's own bottom
            // padding.
            final int basePad = sv.getPaddingBottom();
            InsetsListener insetsListener = new InsetsListener(basePad, (byte) 5);
            WeakHashMap viewMap = ViewStateRegistry.viewMap;
            ViewInsetsHelper.setOnApplyWindowInsetsListener(sv, insetsListener);
            ViewInsetsUtil.requestInsets(sv);
        }

        // 返回键处理
        getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, (byte) 1));

        // Both run before any network reply, so the screen starts with the placeholder label and a
        // dimmed button.
        refreshCategoryLabel();
        updatePublishEnabled();

        // 编辑模式：拉取原表白
        confessionId = getIntent().getLongExtra("edit_confession_id", 0);
        // The edit fetch and the categories fetch are sent independently, so their replies may
        // arrive in either order.
        if (confessionId > 0) {
            ((TextView) publishButton).setText("保存");
            ((HttpClient) ApiClientFactory.create(this)).request("GET", "confessions/" + confessionId, null,
                    new ConfessionRequest((byte) 7),
                    new CreateConfessionCallback(this, (byte) 0));
        }

        // 拉取分类列表
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "confessions/categories", null,
                new ConfessionRequest((byte) 11),
                new CreateConfessionCallback(this, (byte) 1));
    }

    public final void confirmExit() {
        // While a request runs, leaving is refused and only a tip is shown.
        if (publishing) { TipBar.showTip(this, "正在发布，请稍候"); return; }
        // && binds tighter than ||, so edit mode always exits without asking. A new post exits
        // directly only when title, content and target are blank and no category is chosen.
        if (confessionId > 0 || titleInput.getText().toString().trim().isEmpty()
                && contentInput.getText().toString().trim().isEmpty()
                && targetInput.getText().toString().trim().isEmpty()
                && categoryIndex <= 0) { finish(); return; }
        AppUpdateHelper.showConfirmSheet(this, "放弃这条表白",
                "已经写的内容不会保留。", "放弃", true,
                new ConfessionActivityCallback(this));
    }

    /**
     * Uses the same range test as the categoryIndex rule. For example, with 3 categories, index 2
     * shows categories[2] while index 3 shows the placeholder in hint colour.
     */
    public final void refreshCategoryLabel() {
        if (categoryView == null) return;
        boolean empty = categoryIndex <= 0 || categoryIndex >= categories.size();
        categoryView.setText(empty ? "选择分类（选填）" : categories.get(categoryIndex));
        categoryView.setTextColor(ResourceUtils.getColor(this, empty ? com.galvoto.quanzi.R.color.g_text_hint : com.galvoto.quanzi.R.color.g_text));
    }

    /**
     * Changes only alpha, never the enabled state. It is skipped while publishing so it does not
     * overwrite the 0.6 alpha set by setPublishing.
     */
    public final void updatePublishEnabled() {
        if (publishing) return;
        boolean ok = !contentInput.getText().toString().trim().isEmpty();
        publishButton.setAlpha(ok ? 1f : 0.45f);
    }

    /**
     * On false the label returns to "保存" or "发布" by mode, and alpha goes back to 1 whatever the
     * content.
     */
    public final void setPublishing(boolean p) {
        publishing = p;
        publishButton.setEnabled(!p);
        publishButton.setText(p ? "发布中" : (confessionId > 0 ? "保存" : "发布"));
        publishButton.setAlpha(p ? 0.6f : 1f);
    }
}
