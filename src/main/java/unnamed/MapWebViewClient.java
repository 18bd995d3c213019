package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvoto.quanzi.ui.MapActivity;

/**
 * Keeps the map page inside the app: the page itself loads here, any other navigation is refused.
 * A failed page load is told in the tip line.
 */
public final class MapWebViewClient extends WebViewClient {
    public final MapActivity activity;

    public MapWebViewClient(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // Only the bundled page (file) and the blank page used on teardown may load.
        return !("file".equals(scheme) || "about".equals(scheme));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (activity.tipView != null) activity.tipView.setText("地图页面打不开，请稍后再试");
    }
}
