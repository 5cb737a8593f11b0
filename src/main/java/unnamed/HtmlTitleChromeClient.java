/*
 * Cordova chrome client that mirrors WebView loading progress and page titles into the hosting
 * WebViewFragment. While progress is below 100 the fragment's progress bar is shown with that
 * value. At 100 both the fragment's mask and the bar are hidden. Titles are copied to the fragment
 * only after setUseHtmlTitle(true).
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvebex.core.Log;
import com.alvebex.park.extension.CCordovaWebView;
import com.alvebex.park.fragment.WebViewFragment;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;

public class HtmlTitleChromeClient extends CordovaChromeClient {
    public boolean useHtmlTitle;

    public HtmlTitleChromeClient(CordovaInterface cordovaInterface, CCordovaWebView webView) {
        super(cordovaInterface, webView);
    }

    @Override // org.apache.cordova.CordovaChromeClient, android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Assumes the Cordova fragment is a WebViewFragment. The mask is lifted at 100 even when
        // the fragment has no progress bar.
        WebViewFragment webViewFragment = (WebViewFragment) this.cordova.getFragment();
        if (i == 100) {
            webViewFragment.showMask(false);
        }
        ProgressBar progressBar = webViewFragment.getProgressBar();
        if (progressBar == null) {
            return;
        }
        // For example, progress 40 shows the bar filled to 40, while 100 hides the bar and skips
        // setting a value.
        if (i == 100) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(i);
    }

    @Override // org.apache.cordova.CordovaChromeClient, android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Null or empty titles are skipped so the fragment keeps its current title. Nothing is set
        // when the Cordova activity is null.
        if (this.useHtmlTitle && title != null && title.length() > 0 && this.cordova.getActivity() != null) {
            ((WebViewFragment) this.cordova.getFragment()).setTitle(title);
            Log.d("onReceivedTitle:" + title);
        }
    }

    public void setUseHtmlTitle(boolean useHtmlTitle) {
        this.useHtmlTitle = useHtmlTitle;
    }
}
