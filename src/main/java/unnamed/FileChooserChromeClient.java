/*
 * Chrome client for a fragment's bridge WebView. It drives the page-load progress bar and mask,
 * can copy the HTML title into the fragment, and opens a chooser when a page asks for a file. The
 * pending upload callbacks and imageUri are kept in fields and exposed through getters for
 * whatever handles the activity result.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.BridgeWebViewFragment;
import com.alvebex.park.manager.PermissionManager;

import org.apache.commons.lang.StringUtils;

public class FileChooserChromeClient extends WebChromeClient {
    /**
     * Request code passed to startActivityForResult in openFileChooser; the activity's result
     * handling has to match it.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public BridgeWebViewFragment fragment;
    /**
     * Off by default; once set through setUseHtmlTitle, each non-empty page title becomes the
     * fragment's title.
     */
    public boolean useHtmlTitle;

    public FileChooserChromeClient(BridgeWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public ValueCallback<Uri> mUploadMessage;
    // For Android 5.0+
    public ValueCallback<Uri[]> mUploadMessageAboveL;

    public Uri imageUri;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At full progress the fragment's mask is dropped before the progress bar is checked, so
        // the mask clears even when the fragment has no bar.
        if (newProgress == 100) {
            fragment.showMask(false);
        }
        ProgressBar bar = fragment.getProgressBar();
        if (bar == null) {
            return;
        }
        if (newProgress == 100) {
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (useHtmlTitle && title != null && title.length() > 0) {
            if (fragment != null) {
                fragment.setTitle(title);
                Log.d("onReceivedTitle:" + title);
            }
        }
    }

    // >=5.0
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before any chooser starts. Returning true below tells WebView this callback will
        // be answered later through onReceiveValue, with null if the user cancels, or the page
        // cannot ask again.
        mUploadMessageAboveL = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptTypeStr = StringUtils.join(acceptTypes, ",");
        Log.d("CordovaChromeClient.onShowFileChooser acceptTypes:" + acceptTypeStr);
        if (acceptTypeStr.contains("image/*")) {
            PermissionManager.getInstance().requestCamera(new CaptureIntentRunnable(this));
        } else {
            PermissionManager.getInstance().requestCamera(new CaptureIntentRunnable(this));
        }
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        openFileChooser(uploadFile, "*/*");
    }

    public void setUseHtmlTitle(boolean useHtmlTitle) {
        this.useHtmlTitle = useHtmlTitle;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        this.mUploadMessage = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The type is all files, whatever acceptType or capture the page passed; the callback is
        // kept for the result tied to FILECHOOSER_RESULTCODE.
        i.setType("*/*");
        fragment.getActivity().startActivityForResult(Intent.createChooser(i, "选择操作"), FILECHOOSER_RESULTCODE);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public ValueCallback<Uri> getValueCallback() {
        return this.mUploadMessage;
    }

    public ValueCallback<Uri[]> getValueCallbackAboveL() {
        return this.mUploadMessageAboveL;
    }

}
