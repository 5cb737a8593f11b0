/*
 * Extends the Cordova web view client to react to load errors and to serve some web resources from
 * the app's bundled assets. On a host-lookup failure it replaces the page body with an offline
 * notice by injecting JavaScript through loadUrl. On a connect failure it only shows a short
 * toast. Requests whose URL contains /ctfo/www/ are answered from the asset folder instead of the
 * network, and all other requests keep the superclass response.
 */
package unnamed;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;

import java.io.IOException;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class AssetWebViewClient extends CordovaWebViewClient {
    public AssetWebViewClient(CordovaInterface cordova) {
        super(cordova);
    }

    public AssetWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        //断网处理方式
        if (errorCode == ERROR_HOST_LOOKUP) { //-2
            StringBuffer sb = new StringBuffer();
            sb.append("javascript:document.body.innerHTML=\"").append("<div style=\\\"margin:80px auto 0 auto; width:140px; height:140px; background: url(jetchat://error/unlink.png) no-repeat center center\\\"></div>").append("<div style=\\\"margin:20px auto;width:80%; text-align:center; color:#afafaf; font-size:16px\\\" >哦噢，无法连接到服务器，请检查网络连接</div>").append("\"");
            view.loadUrl(sb.toString());
        } else if (errorCode == ERROR_CONNECT) { //-6
            Toast.makeText(CoreApp.getInstance(), "网络超时，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        WebResourceResponse response = super.shouldInterceptRequest(view, url);
        if (url != null) {
            if (url.contains("/ctfo/www/")) {
                String newUrl = url.substring(url.indexOf("/ctfo/") + "/ctfo/".length(), url.length());
                try {
                    // Anything not matched as CSS is served as JavaScript.
                    String tyep = "application/javascript";
                    if (newUrl.contains(".css")||newUrl.contains(".gzcss")) {
                        tyep = "text/css";
                    }

                    response = new WebResourceResponse(tyep, "UTF8", CoreApp.getInstance().getAssets().open(newUrl));
                } catch (IOException e) {
                    Log.e("shouldInterceptRequest error", e);
                }
            }
        }

        return response;
    }
}
