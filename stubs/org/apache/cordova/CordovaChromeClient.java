/*
 * Each chooser request replaces the kept callback and, for accept types containing image, adds a
 * camera intent writing to a new FileProvider URI in the external cache; the host fragment reads
 * these back through the getters to answer the page.
 */
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for the old Cordova API's CordovaChromeClient (not served in this form): answers a page's
 * file input by starting a chooser (with the camera for images) for result code 5173 on the host
 * fragment, which then hands the result to the kept callback.
 */
public class CordovaChromeClient extends WebChromeClient {
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public final CordovaInterface cordova;
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> valueCallbackAboveL;
    private Uri imageUri;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        valueCallback = uploadMsg;
        choose(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        valueCallbackAboveL = filePathCallback;
        choose(String.join(",", params.getAcceptTypes()));
        return true;
    }

    private void choose(String acceptType) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        Intent chooser = Intent.createChooser(pick, null);
        if (acceptType != null && acceptType.contains("image")) {
            File photo = new File(cordova.getActivity().getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            imageUri = FileProvider.getUriForFile(cordova.getActivity(), cordova.getActivity().getPackageName() + ".fileprovider", photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        cordova.getFragment().startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    public ValueCallback<Uri> getValueCallback() {
        return valueCallback;
    }

    public ValueCallback<Uri[]> getValueCallbackAboveL() {
        return valueCallbackAboveL;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
