/*
 * Handles page-load errors for a bridge WebView. Each error is logged and the view is switched to
 * a blank page. The owning fragment is then told to show its error state, but only when one was
 * given; the one-argument constructor leaves it null.
 */
package unnamed;

import android.webkit.WebView;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.BridgeWebViewFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class BridgeWebViewErrorClient extends BridgeWebViewClient {
    public BridgeWebViewFragment fragment;

    public BridgeWebViewErrorClient(BridgeWebView webView) {
        super(webView);
    }

    public BridgeWebViewErrorClient(BridgeWebView webView, BridgeWebViewFragment fragment) {
        super(webView);
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("CBridgeWebViewClient.onReceivedError errorCode:" + errorCode);
        Log.d("CBridgeWebViewClient.onReceivedError description:" + description);
        Log.d("CBridgeWebViewClient.onReceivedError failingUrl:" + failingUrl);
        // Loading about:blank replaces whatever the failed load left in the view before the
        // fragment's error UI appears.
        view.loadUrl("about:blank");
        if (fragment != null) {
            fragment.showError();
        }
    }
}
