/*
 * Shows a merchant's detail as a list. It needs a merchant_key extra and closes without one, and
 * it uses an optional merchant_name as the title before anything loads. It then sets up the list,
 * pull-to-refresh and back button, and requests the detail for the URL-encoded key. showEmpty
 * draws an error-styled empty box whose action button is optional.
 */
package com.galvoto.quanzi.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickAction;
import unnamed.DrmProvider;
import unnamed.HttpClient;
import unnamed.ModelParserDispatch;
import unnamed.RadarMerchantAdapter;
import unnamed.RadarMerchantCallback;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.SwitchRunnable;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 商家详情页，按 merchant_key 拉取商家详情并列表展示。
 */
public class RadarMerchantActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    public static final int PAGE_SIZE = 0;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;

    public RadarMerchantAdapter merchantAdapter;
    public final ArrayList items = new ArrayList();
    public String merchantKey;
    public RadarPost.Merchant merchant;

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_merchant);

        // A null or empty key finishes the activity before views are bound or a request is sent.
        merchantKey = getIntent().getStringExtra("merchant_key");
        if (merchantKey == null || merchantKey.isEmpty()) { finish(); return; }

        String name = getIntent().getStringExtra("merchant_name");
        // Without a name, the layout's own title text stays.
        if (name != null && !name.isEmpty()) {
            ((TextView) findViewById(R.id.title)).setText(name);
        }

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);

        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 28));
        merchantAdapter = new RadarMerchantAdapter(this);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(merchantAdapter);
        ResourceUtils.applyInsets(recyclerView, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 12));

        loadMerchant();
    }

    /** 拉取商家详情。 */
    public final void loadMerchant() {
        // The key is URL-encoded because it goes into a query string, where characters such as &
        // or spaces would otherwise break the parameter. The response goes to the parser and
        // callback passed here.
        ApiClient apiClient = ApiClientFactory.get(this);
        ((HttpClient) apiClient).request("GET", "radar/merchants/detail?key=" + ViewUtils.urlEncode(merchantKey), null,
                new ModelParserDispatch((byte) 17),
                new RadarMerchantCallback(this));
    }

    /**
     * Always uses the alert icon with a warning tint and the primary title colour. A null or empty
     * desc hides the description. A null buttonLabel hides the action and clears its click
     * listener so no earlier action stays attached; a non-null label shows the button bound to
     * onTap.
     */
    public final void showEmpty(String title, String desc, String buttonLabel, SwitchRunnable onTap) {
        emptyIcon.setImageResource(R.drawable.ic_alert);
        emptyIcon.setImageTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.warning)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(R.color.text_primary));
        if (desc != null && !desc.isEmpty()) {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        } else {
            emptyDesc.setVisibility(View.GONE);
        }
        if (buttonLabel != null) {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(buttonLabel);
            emptyAction.setOnClickListener(new RunnableClickListener(onTap, (byte) 11));
        } else {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        }
        ViewUtils2.show(emptyBox);
    }

}
