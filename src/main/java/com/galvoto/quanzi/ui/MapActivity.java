/*
 * Hosts a bundled HTML map in a WebView, either to show a passed coordinate or to let the user
 * pick a point. onCreate reads mode, coordinates and title from the Intent, sets up the bottom
 * buttons and loads the page with a Bridge registered as AndroidBridge. The page calls back
 * through Bridge: onReady triggers setupMap, onPicked stores the chosen point, and onError updates
 * the tip. JavaScript interface calls arrive off the UI thread, so each one posts to it and
 * ignores calls once the activity is finishing or destroyed.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.Locale;

import unnamed.MapClickListener;
import unnamed.MapWebViewClient;

/**
 * 内嵌地图页：查看位置或在地图上选点。
 */
public class MapActivity extends BaseActivity {

    public static final String EXTRA_MODE = "map_mode";
    public static final String MODE_PICK = "pick";   // 选点
    public static final String MODE_VIEW = "view";   // 默认：查看位置
    public static final String EXTRA_LAT = "lat";    // double
    public static final String EXTRA_LNG = "lng";    // double
    public static final String EXTRA_TITLE = "title";// String

    public WebView webView;
    public TextView confirmButton;
    public TextView tipView;
    /**
     * Exactly 0 means "no coordinate". setupMap sends a literal 0 in that case, and the
     * external-map button stays hidden.
     */
    public double lat = 0;
    public double lng = 0;
    /**
     * Guards setupMap so that repeated onReady calls from the page send setup only once.
     */
    public boolean mapReady = false;
    public double pickedLat = 0;
    public double pickedLng = 0;
    /**
     * Stays false until the page reports its first pick through the bridge.
     */
    public boolean hasPicked = false;
    public View externalButton;

    public String mode = MODE_VIEW;

    // 地图页就绪后下发模式、坐标和深色模式，只执行一次
    public final void setupMap() {
        // Returns early if setup was already sent or if the WebView was released in onDestroy.
        if (mapReady || webView == null) {
            return;
        }
        // Set before the script call, so a failing evaluateJavascript is never retried.
        mapReady = true;
        boolean isDark = getApplicationContext().getSharedPreferences("theme", MODE_PRIVATE).getBoolean("dark_mode", false);
        boolean isPick = MODE_PICK.equals(mode);
        // Locale.US keeps '.' as the decimal separator. In a locale that uses a comma, %.6f would
        // split one number into two JavaScript arguments.
        Locale locale = Locale.US;
        // Any mode other than pick is sent as view. For example, view mode with lat 31.2304, lng
        // 121.4737 and light theme gives window.setup('view', 31.230400, 121.473700, false);
        String jsCmd = "window.setup('" + (isPick ? MODE_PICK : MODE_VIEW) + "', " + (lat == 0 ? "0" : String.format(locale, "%.6f", lat)) + ", " + (lng == 0 ? "0" : String.format(locale, "%.6f", lng)) + ", " + (isDark ? "true" : "false") + ");";
        try {
            webView.evaluateJavascript(jsCmd, null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        String pickMode = intent.getStringExtra(EXTRA_MODE);
        // A missing mode extra falls back to view mode.
        mode = (pickMode != null) ? pickMode : MODE_VIEW;
        lat = intent.getDoubleExtra(EXTRA_LAT, 0.0);
        lng = intent.getDoubleExtra(EXTRA_LNG, 0.0);
        boolean isPick = MODE_PICK.equals(mode);

        // 标题
        TextView titleView = findViewById(R.id.title);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Pick mode always uses "选择位置" and ignores any passed title. View mode falls back to "位置"
        // only for a null or empty title.
        if (isPick) {
            title = "选择位置";
        } else if (title == null || title.isEmpty()) {
            title = "位置";
        }
        titleView.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new MapClickListener(this, (byte) 0));

        tipView = findViewById(R.id.tip);

        // 底部按钮区：确认 / 打开外部地图
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setVisibility(isPick ? View.VISIBLE : View.GONE);
        if (isPick) {
            confirmButton.setOnClickListener(new MapClickListener(this, (byte) 1));
        }
        externalButton = findViewById(R.id.btn_external);
        // The external-map button appears only in view mode, and only when both coordinates are
        // non-zero.
        boolean showExt = !isPick && lat != 0 && lng != 0;
        externalButton.setVisibility(showExt ? View.VISIBLE : View.GONE);
        if (showExt) {
            externalButton.setOnClickListener(new MapClickListener(this, (byte) 2));
        }

        // WebView
        webView = findViewById(R.id.web);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setUseWideViewPort(false);
        s.setLoadWithOverviewMode(false);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(false);
        webView.setBackgroundColor(0xFFEFF4FB);
        webView.setWebViewClient(new MapWebViewClient(this));
        // Registered before loadUrl, because a JavaScript interface becomes visible to the page on
        // the next load.
        webView.addJavascriptInterface(new Bridge(), "AndroidBridge");
        webView.loadUrl("file:///android_asset/map/index.html");
    }

    @Override
    public final void onDestroy() {
        // Teardown removes the bridge, drops the client, blanks and stops the page, then destroys
        // it, ignoring any errors. Nulling the field makes a late setupMap return early.
        if (webView != null) {
            try {
                webView.removeJavascriptInterface("AndroidBridge");
                webView.setWebViewClient(null);
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.destroy();
            } catch (Throwable ignored) {
            }
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The private constructor limits creation to this activity; onCreate creates the single
     * instance.
     */
    public class Bridge {
        private Bridge() {
        }

        @JavascriptInterface
        public void onPicked(double lat, double lng) {
            // Coordinates from the page are stored on the UI thread, so the fields and tip view
            // are only touched there.
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                pickedLat = lat;
                pickedLng = lng;
                hasPicked = true;
                if (tipView != null) {
                    // The tip shows five decimals using a US locale, while setupMap sends six.
                    tipView.setText(String.format(Locale.US, "已选择 %.5f, %.5f", lat, lng));
                }
            });
        }
        @JavascriptInterface
        public void onReady() {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) return;
                setupMap();
            });
        }
        @JavascriptInterface
        public void onError(String source) {
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) return;
                // Only a "tile" error source changes the tip; other sources are ignored.
                if (tipView != null && "tile".equals(source)) {
                    tipView.setText("地图加载慢或不可用，地址信息仍可参考");
                }
            });
        }
    }
}
