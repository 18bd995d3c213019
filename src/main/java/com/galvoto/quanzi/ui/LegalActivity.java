/*
 * Shows legal documents in one screen, either as a document list or as a single document reader,
 * with content fetched by HTTP GET. onCreate reads the "consent" and "type" extras, binds every
 * view field, and then takes one of three paths: consent mode always loads the privacy policy and
 * shows the agree/disagree bar, an empty type loads the list, and any other type opens that
 * document directly. The list and reader scroll views are toggled so that only one is visible.
 * Responses go to callback objects built around this activity, so the view fields must be bound
 * before either loader runs.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.LegalConsent;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickActionListener;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.LegalClickListener;
import unnamed.MultiTargetCallback;
import unnamed.ResponseParser;
import unnamed.TypedCallback2;
import unnamed.ViewUtils;

/**
 * 法律条款 - 原生条款阅读 Activity。
 *
 * <p>两种模式：</p>
 * <ul>
 *   <li>普通模式：未指定文档类型时先展示文档列表，指定类型时直接阅读该文档</li>
 *   <li>{@code consent=true}：<b>同意确认</b>页面——展示隐私政策与同意/不同意按钮，隐藏返回按钮</li>
 * </ul>
 *
 * <p>文档内容来自 {@code GET /legal/documents/{type}}。</p>
 */
public class LegalActivity extends BaseActivity {

    /** Not read by this class; callers read it as a neutral default. */
    public static final int DEFAULT_VALUE = 0;

    /** 同意确认模式：显示同意栏并隐藏返回按钮 */
    public boolean consentRequired;
    public TextView titleView;
    public TextView versionView;
    public LinearLayout bodyLayout;
    public TextView loadingView;
    public View listScroll;
    public View readScroll;
    public View backButton;
    public View consentBar;
    /** 直接进入指定文档时的类型 key；空串表示展示文档列表 */
    public String docType = "";

    public final ArrayList entries = new ArrayList<>();

    public String currentDocType = "";
    public boolean documentLoaded;

    /**
     * 进入法律条款页。
     *
     * @param activity 上下文
     * @param type     文档类型（如 "privacy_policy"）；空串进入文档列表
     */
    public static void launch(Context activity, String type) {
        // A null context is ignored, and nothing is started.
        if (activity == null) return;
        Intent intent = new Intent(activity, LegalActivity.class);
        // Only "type" is set here, so screens opened through launch are always in normal mode; a
        // null type is turned into "" in onCreate and opens the list.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public final int toPx(int dp) {
        // For example, 14dp at density 2.75 gives 38.5, which Math.round turns into 39 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // ── 文档列表（条款入口） ─────────────────────────────────────────

    public final void loadDocumentList() {
        titleView.setText("法律条款");
        // Show the list and hide the reader before the request, so an earlier document is not left
        // on screen while the list loads.
        listScroll.setVisibility(View.VISIBLE);
        readScroll.setVisibility(View.GONE);

        ApiClient api = ApiClientFactory.getClient(this);
        ((HttpClient) api).request("GET", "legal/documents", null,
                new ResponseParser((byte) 18),
                new MultiTargetCallback(this, (byte) 13));
    }

    public final void addDocumentLink(String title, String type) {
        // Every existing child is removed first, so after each call the body holds only this one
        // link.
        bodyLayout.removeAllViews();
        TextView link = new TextView(this);
        link.setText(title);
        link.setTextSize(14);
        link.setTextColor(getResources().getColor(R.color.text_secondary));
        link.setGravity(Gravity.CENTER);
        link.setPadding(toPx(40), toPx(40), toPx(40), toPx(40));
        // The link's listener carries the document type key that it stands for.
        link.setOnClickListener(new ClickActionListener(this, type, (byte) 28));
        bodyLayout.addView(link);
    }

    // ── 单个文档阅读 ─────────────────────────────────────────────────

    public final void showDocument(String type, String title) {
        // Switch to the reader, clear the previous body and show the loading indicator before the
        // request is sent.
        listScroll.setVisibility(View.GONE);
        readScroll.setVisibility(View.VISIBLE);
        bodyLayout.removeAllViews();
        loadingView.setVisibility(View.VISIBLE);
        // A null or empty title falls back to the generic heading, which covers an empty result
        // from LegalConsent.nameOf.
        titleView.setText((title == null || title.isEmpty()) ? "法律条款" : title);
        // Clear the version now so the previous document's version does not show while the new one
        // loads.
        versionView.setText("");

        ApiClient api = ApiClientFactory.getClient(this);
        // The same type key is used in the request path and handed to the response callback.
        String path = ViewUtils.concatTwo("legal/documents/", type);

        ((HttpClient) api).request("GET", path, null,
                new ResponseParser((byte) 19),
                new TypedCallback2(this, type, (byte) 15));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        // The back-press action is registered before any view is bound.
        addBackPressedAction(new FontLoaderTask(this, (byte) 10));

        consentRequired = getIntent().getBooleanExtra("consent", false);
        // getStringExtra returns null when the extra is absent; it is normalised to "" so the
        // isEmpty check below is safe.
        docType = getIntent().getStringExtra("type");
        if (docType == null) docType = "";

        titleView = findViewById(R.id.title);
        versionView = findViewById(R.id.doc_version);
        bodyLayout = findViewById(R.id.doc_body);
        loadingView = findViewById(R.id.doc_loading);
        listScroll = findViewById(R.id.list_scroll);
        readScroll = findViewById(R.id.read_scroll);
        consentBar = findViewById(R.id.consent_bar);
        backButton = findViewById(R.id.btn_back);

        // Consent mode ignores docType and always loads the privacy policy.
        if (consentRequired) {
            // 同意确认模式：展示同意栏、隐藏返回键
            backButton.setVisibility(View.GONE);
            consentBar.setVisibility(View.VISIBLE);

            TextView hint = findViewById(R.id.consent_hint);
            TextView btnAgree = findViewById(R.id.btn_agree);
            TextView btnDisagree = findViewById(R.id.btn_disagree);
            hint.setText("点击「同意」即表示你已阅读并同意\n《隐私政策》《用户协议》及《第三方信息共享清单》");
            btnAgree.setOnClickListener(new LegalClickListener(this, (byte) 1));
            btnDisagree.setOnClickListener(new LegalClickListener(this, (byte) 2));
            // 进入时立刻拉取隐私政策内容
            showDocument("privacy_policy", "隐私政策");
        } else {
            backButton.setVisibility(View.VISIBLE);
            // The back button is wired only in normal mode, because consent mode hides it.
            backButton.setOnClickListener(new LegalClickListener(this, (byte) 0));
            if (docType.isEmpty()) {
                loadDocumentList();
            } else {
                // For a non-empty type, the reader opens at once and the list request is never
                // made.
                showDocument(docType, LegalConsent.nameOf(docType));
            }
        }
    }

}
