/*
 * Hosts a Cordova-backed web view in a fragment, configured from a Web entity taken from the host
 * activity's intent extras. onCreate reads the entity, onCreateView inflates the layout through a
 * CordovaContext built from the activity and this fragment, and onViewCreated sets up the web
 * view's clients, cookies, settings and user agent, then loads the URL and optionally sends extra
 * script. Page events arrive through onMessage, and an animated GIF mask is shown on load or
 * refresh and hidden on error and pause. File chooser results come back through onActivityResult,
 * which hands picked or captured URIs to the chrome client's pending callbacks.
 */
package com.alvebex.park.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Web;
import com.alvebex.park.extension.CCordovaWebView;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.AppConfig;
import unnamed.AssetWebViewClient;
import unnamed.HtmlTitleChromeClient;
import unnamed.ImageFileUtil;
import unnamed.UrlParamUtil;

public class WebViewFragment extends BaseFragment implements CordovaInterface {

	/** 加载中显示 */
	public GifDrawable gifFromAssets;

	/**
	 * Null unless initLoadingMask showed the mask; showMask checks only this field before also
	 * touching ll_gif, which is assigned just before it.
	 */
	public GifImageView giv;
	private LinearLayout ll_gif; 

	/**
	 * Only the back icon reacts, and it finishes the host activity rather than navigating back in
	 * the page history.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.iv_back){
				getActivity().finish();
			}
		}
	};
	
	/**
	 * Created in onViewCreated; holds the pending file chooser callbacks and the camera image URI
	 * that onActivityResult reads, and stays null when the intent has no web entity.
	 */
	private HtmlTitleChromeClient client;

	/** cordova 浏览器 */
	public CCordovaWebView		cwv;
	/**
	 * Its URL is overwritten on each finished page, so refresh(true) reloads the last finished
	 * page rather than the first one.
	 */
	private Web					webBean;

	public WebViewFragment() {
		super();
		setAnalyticsEnabled(false);
	}

	/**
	 * Reads the "_data" column of the first row only; returns null when the query gives no cursor
	 * or no rows, and the finally block closes the cursor even if the column lookup throws.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Resolves a content or file URI to a filesystem path. For an external storage document with
	 * id "primary:DCIM/a.jpg", the result is the external storage directory plus "/DCIM/a.jpg".
	 * Other volumes return null. A downloads document id is parsed as a number, appended to the
	 * public downloads URI and looked up through getDataColumn. Other content URIs are looked up
	 * directly, file URIs return their path, and anything else gives null.
	 */
	@SuppressLint ("NewApi")
	@TargetApi (Build.VERSION_CODES.KITKAT)
	public static String getPath(final Context context, final Uri uri) {
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() +"/"+split[1];
				}
			}
			// DownloadsProvider
			else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				return getDataColumn(context, contentUri, null, null);
			}
		} else {
			// MediaStore (and general)
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				return getDataColumn(context, uri, null, null);
			}
			// File
			else if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
		}
		return null;
	}

	/**
	 * The mask is used when the entity asks for it or the URL carries the loading-mask parameter
	 * with value "true". The GIF is not started here; load calls showMask(true) to start it. On
	 * any exception the error is only logged, and giv may stay null, which makes showMask skip the
	 * views.
	 */
	private void initLoadingMask() {
		String url = webBean.getUrl();
		String paramValue = UrlParamUtil.getParameter(url, "_ctfoapp_isShowLoadingMask");
		if (webBean.isShowLoadingMask() || "true".equals(paramValue)) {
			try {
				ll_gif = (LinearLayout) $.id(R.id.ll_gif).getView();
				giv = (GifImageView) $.id(R.id.giv_loading).getView();
				ll_gif.setVisibility(View.VISIBLE);
				gifFromAssets = new GifDrawable(getActivity().getAssets(),"web_loading.gif");
				gifFromAssets.addAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationCompleted() {
						// Restarting on completion makes the GIF loop until showMask(false) stops
						// it.
						gifFromAssets.start();
					}
				});
				giv.setImageDrawable(gifFromAssets);

			} catch (Exception ex) {
				Log.e("initLoadingMask error", ex);
			}
		}
	}

	/**
	 * Both checks compare the URI authority exactly, so a null authority matches neither.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		// Only results for the request code the chrome client's chooser uses are handled here.
		if (client == null || requestCode != 5173) {
			return;
		}
		ValueCallback<Uri[]> vaueCallback = client.getValueCallbackAboveL();
		if (vaueCallback==null) return;
		Uri[] results = null;
		Uri cameraUri = client.getImageUri();
		// With RESULT_OK and no intent, the camera URI is returned. Clip items become an array,
		// and a data string then replaces them with a single URI. When neither is present, the
		// camera URI is returned as well.
		if (resultCode == Activity.RESULT_OK) {
			if (intent == null) {
				// 拍照
				results = new Uri[] { cameraUri };
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
			if (results != null) {
				vaueCallback.onReceiveValue(results);
			} else {
				vaueCallback.onReceiveValue(new Uri[] { cameraUri });
			}
		} else {
			// Passing null tells WebView that the pick was cancelled.
			vaueCallback.onReceiveValue(null);
		}
	}
	
	/**
	 * Any error hides the mask; the payload is otherwise not acted on.
	 */
	private void onReceivedError(Object data) {
		showMask(false);
		if(data == null) return;
		
		if (data instanceof JSONObject) {
		}
	}

	/**
	 * @return 返回 cwv
	 */
	public CordovaWebView getCwv() {
		return cwv;
	}

	public ProgressBar getProgressBar() {
		return $.id(R.id.progress).getProgressBar();
	}

	@Override
	public ExecutorService getThreadPool() {
		return CoreApp.getThreadPool();
	}

	/**
	 * Reloads without showing the mask, unlike refresh().
	 */
	public void getrefresh() {
		cwv.reload();
	}

	/**
	 * Does nothing before onViewCreated has set cwv, or when there is no web entity. Shows the
	 * mask first. URLs the security manager recognises are loaded together with its security data;
	 * all others use a plain loadUrl.
	 */
	public void load(String url) {
		if (cwv != null) {
			showMask(true);
			if (JSecurityManager.isCtfoHost(url)) {
				cwv.securityLoadUrl(url, JSecurityManager.getSecurityData());
			} else {
				cwv.loadUrl(url);
			}
		}
	}

	/**
	 * Request code 0 with RESULT_OK finishes the activity, but handling continues. For the chooser
	 * request, the array callback takes precedence. For the single-URI callback, a resolvable path
	 * is turned into a file URI, an unresolvable one is passed on as is, and a missing or
	 * cancelled result delivers the camera image URI.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("WebViewFragment.onActivityResult Incoming Result");
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("WebViewFragment.onActivityResult requestCode:" + requestCode);
		if (0 == requestCode && Activity.RESULT_OK == resultCode) {
			getActivity().finish();
		}
		if (client != null && requestCode == 5173) {
			ValueCallback<Uri> uriValueCallbackBelow = client.getValueCallback();
			ValueCallback<Uri[]> uriValueCallbackAboveL = client.getValueCallbackAboveL();
			// 判断uriValueCallbackAboveL是否为空来区分5.0以后与5.0前
			if (uriValueCallbackAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
				return;
			}
			Log.d("WebViewFragment.onActivityResult did we get here?");
			if (uriValueCallbackBelow == null)
				return;
			Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
			Log.d("WebViewFragment.onActivityResult result:" + result);
			if (result != null) {
				String path = getPath(getActivity().getApplicationContext(), result);
				uriValueCallbackBelow.onReceiveValue(path != null ? ImageFileUtil.getUriFromFile(new File(path)) : result);
			} else {
				uriValueCallbackBelow.onReceiveValue(client.getImageUri());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getExtras();

		// The host's intent extras must exist. If they have no "web" entry, onViewCreated skips all
		// WebView setup and cwv stays null.
		webBean = (Web) bundle.getSerializable("web");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true); // 是否有menu菜单

		// Every view in the layout, the web view included, is created with this wrapped context
		// instead of the plain activity.
		Context themedContext = new CordovaContext(getActivity(), this);
		LayoutInflater mInflater = inflater.cloneInContext(themedContext);
		View view = mInflater.inflate(R.layout.fragment_webview, container, false);
		// All later view lookups go through $, so they must run after this point.
		$ = new AQuery(view);

		return view;
	}

	@Override
	public void onDestroy() {
		// handleDestroy runs before the base class is torn down, and destroy runs only after it.
		if (cwv != null) {
			cwv.handleDestroy();
		}
		super.onDestroy();
		if (cwv != null) {
			cwv.destroy();
		}
		if (giv != null) {
			giv.destroyDrawingCache();
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		Log.d("onMessage:" + id);
		// "exit" and unknown ids are ignored, and every call returns null.
		if (!"exit".equalsIgnoreCase(id)) {
			if ("onPageStarted".equals(id)) {
				changeStatus(true);
			} else if ("onReceivedError".equals(id)) {
				onReceivedError(data);
			} else if ("onPageFinished".equals(id)) {
				changeStatus(true);
				if (!TextUtils.isEmpty(cwv.getUrl())) {
					// Stores the finished page's URL, skipping empty values, for later
					// refresh(true) calls.
					webBean.setUrl(cwv.getUrl());
				}
			}
		}
		return null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing also hides the mask, which stops the GIF.
		if (cwv != null) {
			cwv.handlePause(true);
		}
		showMask(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages on the security manager's hosts force portrait orientation.
		if (null != webBean && JSecurityManager.isCtfoHost(webBean.getUrl())) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (null != cwv) {
			cwv.handleResume(true, true);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (null != webBean) {
			// Config is initialised before the web view is configured. The mask is set up before
			// load, so load's showMask(true) can start it. The clients are attached before the
			// first URL is requested.
			Config.init(getActivity());
			
			initLoadingMask();
			
			$.id(R.id.iv_back).clicked(onClickListener);
			setTitle(webBean.getTitle());
			
			cwv = (CCordovaWebView) $.id(R.id.wv_webview).getView();
			cwv.setInitCookies(webBean.getCookie());

			cwv.getSettings().setUseWideViewPort(true);
			cwv.getSettings().setLoadWithOverviewMode(true);
			cwv.getSettings().setTextZoom(100); 
			cwv.setBackButtonBound(webBean.isBindButton());
			AssetWebViewClient webviewClient = new AssetWebViewClient(this, cwv);
			cwv.setWebViewClient(webviewClient);
			String userAgent = cwv.getSettings().getUserAgentString();
			// Appends an app token and AppConfig's version to the default user agent.
			cwv.getSettings().setUserAgentString(userAgent+"; CtfoPark/Android/" + AppConfig.getAppVersion()+";");
			client = new HtmlTitleChromeClient(this, cwv);
			client.setUseHtmlTitle(webBean.isUseHtmlTitle());
			cwv.setWebChromeClient(client);
			cwv.setWebViewFragment(this);
			load(webBean.getUrl());

			// Script from the "javaScript" extra is sent right after load is requested, not after
			// the page finishes.
			Bundle params = getActivity().getIntent().getExtras();

			String javaScript = params.getString("javaScript");
			if (javaScript != null) {
				cwv.sendJavascript(javaScript);
			}

		}
	}

	/**
	 * A forced refresh loads the stored entity URL again; otherwise refresh() decides between
	 * loading and reloading.
	 */
	public void refresh(boolean force) {
		String url = webBean.getUrl();
		if (force) {
			load(url);
		} else {
			refresh();
		}
	}

	public void setTitle(String title) {
		$.id(R.id.tv_title).text(title);
	}

	/**
	 * Toggles visibility and starts or stops the GIF; each part is skipped when it was never
	 * created.
	 */
	public void showMask(boolean flag) {
		if (null != giv) {
			giv.setVisibility(flag ? View.VISIBLE : View.GONE);
			ll_gif.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
		if (null != gifFromAssets) {
			if (flag)
				gifFromAssets.start();
			else 
				gifFromAssets.stop();
		}
	}

	public void refresh() {
		// If the web view has no URL yet, nothing has been loaded, so the entity URL is loaded;
		// otherwise the current page is reloaded with the mask shown.
		if (TextUtils.isEmpty(cwv.getUrl())) {
			load(webBean.getUrl());
		} else {
			showMask(true);
			cwv.reload();
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
	}
	
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public Fragment getFragment() {
		return this;
	}
	
	private void changeStatus(boolean isSuccess) {
	}
}
