/*
 * Hosts a web page described by a Web bean passed in the fragment arguments, and lets that page
 * call native features through named bridge handlers. onCreate reads the bean, and onViewCreated
 * registers with EventBus, builds the user agent, loads the URL and registers the handlers in
 * addRegister. Handlers that answer at once reply inside the handler. Handlers whose answer comes
 * later store their CallBackFunction in a field; onEvent (payment results), onActivityResult
 * (scanner, image picking, file chooser) or the location listener later reads that field and
 * replies. Back and close behaviour depends on showClose, which the page sets through isHome, and
 * onDestroyView undoes the EventBus registration and drops the progress dialog.
 */
package com.alvebex.park.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.androidquery.AQuery;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.core.manager.CoreSessionManager;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.entity.Web;
import com.alvebex.park.extension.bridge.CBridgeWebView;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.LongRentManager;
import com.alvebex.park.manager.OrderManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.manager.SNSManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.SelectModel;
import com.alvebex.selector.intent.PhotoPickerIntent;
import com.example.zxing.android.CaptureActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileChooserChromeClient;
import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.BridgeWebViewErrorClient;
import unnamed.ImageFileUtil;
import unnamed.AppBaseActivity;
import unnamed.PayResultEvent;
import unnamed.UserEvent;
import unnamed.AMapUtil;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.Base64Codec;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.OnBackPressedListener;
import unnamed.StringUtils2;

/**
 * Implements OnBackPressedListener so the hosting activity can ask the fragment whether it
 * consumed a back press; see onBackPressed for the return values.
 */
public class BridgeWebViewFragment extends BaseFragment implements OnBackPressedListener {
    /**
     * Origin tag that arousePayment hands to the LongRentManager and OrderManager pay calls.
     * onEvent answers arousePaymentCallBackFunction only for PayResultEvents whose getFrom()
     * equals this string, so results tagged with anything else are ignored here.
     */
    private final String TAG1 = BridgeWebViewFragment.class.getSimpleName() + ".arousePayment";
    /**
     * Written as the "from" field of the extra JSON that arousePaymentYKC passes to SNSManager;
     * onEvent matches getFrom() against it to answer arousePaymentYKCCallBackFunction.
     */
    private final String TAG2 = BridgeWebViewFragment.class.getSimpleName() + ".arousePaymentYKC";
    /**
     * Request code for the direct camera capture in chooseImage; under this code onActivityResult
     * reads the photo back from mCurrentPhotoPath. It must stay distinct from 0, 2, 11 and 5173,
     * which onActivityResult routes to other branches.
     */
    private final int REQUEST_CAMERA_CODE1 = 10;
    /**
     * Request code for the photo picker branch of chooseImage; that result carries the chosen file
     * path in the "select_result" extra.
     */
    private final int REQUEST_CAMERA_CODE = 11;
    private LottieAnimationView lav;
    private CBridgeWebView bridgeWebView;
    private Web webBean;
    /**
     * Set through the isHome handler. While true, both back paths step through the web history and
     * the close icon is visible; while false, back leaves the activity. It starts false.
     */
    private boolean showClose;
    /**
     * Created in onViewCreated; onActivityResult and onActivityResultAboveL read the pending file
     * chooser callbacks and the captured image Uri from it.
     */
    private FileChooserChromeClient client;
    /**
     * Each callback field keeps the latest JS callback of a handler whose answer arrives later. A
     * second call from the page before the answer overwrites the field, so only the newest caller
     * gets a reply. The fields are never cleared after replying.
     */
    private CallBackFunction arousePaymentCallBackFunction;
    private CallBackFunction arousePaymentYKCCallBackFunction;
    private CallBackFunction getLocationCallBackFunction;
    private CallBackFunction scanCodeCallBackFunction;
    private CallBackFunction chooseImageCallBackFunction;
    /**
     * Absolute path the camera is told to write to in the chooseImage "camera" branch; it is set
     * before the capture starts and read when request code 10 returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Progress dialog that showDialog creates on first use and then reuses; dismiss only hides it,
     * and onDestroyView drops the reference.
     */
    private Dialog dialog;

    public BridgeWebViewFragment() {
        setAnalyticsEnabled(false);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the back icon, the close icon and the error view, which it tells
            // apart by view id.
            switch (v.getId()) {
                case R.id.iv_back:
                    // With showClose set, the back icon navigates back inside the page instead of
                    // leaving, the same rule onBackPressed applies.
                    if (showClose) {
                        bridgeWebView.goBack();
                    } else {
                        // Leaving a page whose URL ends with "/myCar" first calls
                        // refreshOrderList, so car and order lists are requested again before the
                        // activity finishes.
                        if (webBean.getUrl().endsWith("/myCar")) {
                            refreshOrderList();
                        }
                        getActivity().finish();
                    }
                    break;
                // The close icon always finishes the activity, whatever showClose says, with the
                // same "/myCar" refresh first.
                case R.id.iv_close:
                    if (webBean.getUrl().endsWith("/myCar")) {
                        refreshOrderList();
                    }
                    getActivity().finish();
                    break;
                // Tapping the error view hides it and reloads the Web bean's URL, not the page the
                // WebView was on when the error was shown.
                case R.id.cl_error:
                    $.id(R.id.cl_error).gone();
                    load(webBean.getUrl());
                    break;
            }
        }
    };

    public ProgressBar getProgressBar() {
        return $.id(R.id.progress).getProgressBar();
    }

    public WebView getWebView() {
        return bridgeWebView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply the Web bean under the "web" key. onViewCreated, the click
        // listener and onBackPressed all call webBean.getUrl() without a null check.
        webBean = (Web) getArguments().getSerializable("web");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_bridge_webview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides and forgets the progress dialog, so a later showDialog after the view is recreated
        // builds a new dialog against the current activity.
        dismiss();
        dialog = null;
        // Pairs with the register call in onViewCreated. Both run once per view lifecycle, which
        // keeps the subscription count balanced across view recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // On success the reply is, for example,
        // {"code":200,"data":{"payType":"..."},"msg":"success"}. Here code is a JSON number
        // because it is parsed from "200", and payType is copied from the event's extra data,
        // which must be a JSON object holding payType. On failure the reply is
        // {"code":"500","data":"","msg":""} with code as a string, followed by a toast of the
        // event's message.
        if (TAG1.equals(event.getFrom())) {
            if (event.isSuccess()) {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "支付成功");
                if (arousePaymentCallBackFunction != null) {
                    JsonObject extData = JsonParser.parseString(event.getExtData()).getAsJsonObject();
                    JsonObject dataObject = new JsonObject();
                    dataObject.addProperty("payType", extData.get("payType").getAsString());
                    JsonObject outObject = new JsonObject();
                    outObject.add("code", JsonParser.parseString("200"));
                    outObject.add("data", JsonParser.parseString(dataObject.toString()));
                    outObject.add("msg", JsonParser.parseString("success"));
                    arousePaymentCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.registerHandler " + "arousePayment:" + outObject.toString());
                }
            } else {
                if (arousePaymentCallBackFunction != null) {
                    JSONObject outObject = new JSONObject();
                    try {
                        outObject.put("code", "500");
                        outObject.put("data", "");
                        outObject.put("msg", "");
                    } catch (JSONException e) {
                        Log.e("BridgeWebViewFragment.onEvent.arousePayment error", e);
                    }
                    arousePaymentCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.registerHandler " + "arousePayment:" + outObject.toString());
                }

                ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
            }
        } else if (TAG2.equals(event.getFrom())) {
            if (event.isSuccess()) {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "支付成功");
                if (arousePaymentYKCCallBackFunction != null) {
                    JsonObject extData = JsonParser.parseString(event.getExtData()).getAsJsonObject();
                    JsonObject dataObject = new JsonObject();
                    dataObject.addProperty("payType", extData.get("payType").getAsString());
                    JsonObject outObject = new JsonObject();
                    outObject.add("code", JsonParser.parseString("200"));
                    outObject.add("data", JsonParser.parseString(dataObject.toString()));
                    outObject.add("msg", JsonParser.parseString("success"));
                    arousePaymentYKCCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.registerHandler " + "arousePaymentYKC:" + outObject.toString());
                }
            } else {
                if (arousePaymentYKCCallBackFunction != null) {
                    JSONObject outObject = new JSONObject();
                    try {
                        outObject.put("code", "500");
                        outObject.put("data", "");
                        outObject.put("msg", "");
                    } catch (JSONException e) {
                        Log.e("BridgeWebViewFragment.onEvent.arousePaymentYKC error", e);
                    }
                    arousePaymentYKCCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.registerHandler " + "arousePaymentYKC:" + outObject.toString());
                }

                ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only while the view exists, so payment results posted after onDestroyView are
        // not delivered to this fragment.
        EventBus.getDefault().register(this);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.iv_close).clicked(onClickListener);
        setTitle(webBean.getTitle());

        bridgeWebView = (CBridgeWebView) $.id(R.id.bridgeWebView).getView();
        lav = (LottieAnimationView) $.id(R.id.lav).getView();
        $.id(R.id.cl_error).clicked(onClickListener);
        // The chrome client is given this fragment; it holds the file chooser callbacks and image
        // Uri that onActivityResult hands back under request code 5173.
        client = new FileChooserChromeClient(this);
        client.setUseHtmlTitle(webBean.isUseHtmlTitle());
        bridgeWebView.setWebChromeClient(client);
        bridgeWebView.setWebViewClient(new BridgeWebViewErrorClient(bridgeWebView, this));
        // The user agent is assembled as the WebView default, then the app marker with
        // AppConfig.getAppVersion(), then optionally "/" plus the token, and finally ";
        // parking-android", for example "<default>; …/Parking/<version>/<token>; parking-android".
        String defaultUserAgent = bridgeWebView.getSettings().getUserAgentString();
        String userAgent = CommonUtil.newStringBuilderWithStrings(defaultUserAgent, "; Ctfo/Android/Parking/").append(AppConfig.getAppVersion()).toString();
        // Only the app's own hosts get the login token in the user agent, as with the security data in load().
        if (CoreSessionManager.isCertificated() && JSecurityManager.isCtfoHost(webBean.getUrl())) {
            userAgent = CommonUtil.newStringBuilderWithStrings(userAgent, "/").append(JSecurityManager.getCurrentLoginUser().getToken()).toString();
        }
        userAgent = CommonUtil.concatStrings(userAgent, "; parking-android");
        bridgeWebView.getSettings().setUserAgentString(userAgent);
        // DOM storage is switched on before the first load so the page can use it from the start.
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        // load is called only after bridgeWebView and lav have been assigned above; load does
        // nothing while bridgeWebView is null.
        load(webBean.getUrl());
        addRegister();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        ((AQuery) $.id(R.id.tv_title)).text(title);
    }

    /**
     * 加载Url
     */
    public void load(String url) {
        // A call made before onViewCreated assigns bridgeWebView does nothing. Otherwise the
        // loading mask is hidden, hosts accepted by JSecurityManager.isCtfoHost are loaded through
        // securityLoadUrl together with getSecurityData(), and every other URL goes through plain
        // loadUrl.
        if (bridgeWebView != null) {
            showMask(false);
            if (JSecurityManager.isCtfoHost(url)) {
                bridgeWebView.securityLoadUrl(url, JSecurityManager.getSecurityData());
            } else {
                bridgeWebView.loadUrl(url);
            }
        }
    }

    /**
     * 注册JS方法调用
     */

    private void addRegister() {
        // The handler name strings are the contract with the page's scripts; renaming one leaves
        // the matching JS call unanswered. getUserInfo replies at once with code 200, and its data
        // is the login user's toJSON() output parsed as JSON.
        bridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsonObject outObject = new JsonObject();
                outObject.add("code", JsonParser.parseString("200"));
                outObject.add("data", JsonParser.parseString(JSecurityManager.getCurrentLoginUser().toJSON()));
                outObject.add("msg", JsonParser.parseString("success"));
                function.onCallBack(outObject.toString());
                Log.d("BridgeWebViewFragment.registerHandler getUserInfo:" + outObject.toString());
            }
        });
        // The callback is stored before the permission request because the answer is asynchronous.
        // Once the location permission is granted, the runnable starts a location request with
        // mLocationListener, whose onLocationChanged replies. The value 2 matches the request code
        // for which onActivityResult also replies with the cached location.
        bridgeWebView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getLocationCallBackFunction = function;
                PermissionManager.getInstance().requestLocationFromFragment(BridgeWebViewFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        LocationManager.getInstance().startLocation(mLocationListener);
                    }
                }, 2);
            }
        });
        // Sends no reply. isHome true clears showClose, which hides the close icon and makes back
        // leave. isHome false, or a missing key (optBoolean defaults to false), sets showClose and
        // shows the icon.
        bridgeWebView.registerHandler("isHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    showClose = !obj.optBoolean("isHome");
                    resetClose(showClose);
                    Log.d("BridgeWebViewFragment.registerHandler isHome:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler isHome error", e);
                }
            }
        });
        // Price is multiplied by 100 before display; for example, 12.5 becomes 1250.0 for
        // formatPrice. bottomPay gets two runnables: the first starts the WeChat request and the
        // second the Ali request, each tagged TAG1. A payType other than "1" to "4" shows no
        // sheet, but the callback is still stored.
        bridgeWebView.registerHandler("arousePayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    double price = obj.optDouble("price");
                    String payType = obj.optString("payType");
                    JSONObject payParams = obj.optJSONObject("payParams");
                    // Type "1" parses approveIds, a JSON array string, into an array, and passes
                    // contact, buyType, ruleId and spaceNum from payParams. openId stays empty and
                    // is passed as the final argument.
                    if ("1".equals(payType)) {
                        String approveIds = payParams.optString("approveIds");
                        List<String> approveIdList = JsonUtils.parseListData(approveIds, String.class);

                        String openId = "";
                        String buyType = payParams.optString("buyType");
                        String contactUser = payParams.optString("contactUser");
                        String phone = payParams.optString("contactPhone");
                        String priceRuleId = payParams.optString("ruleId");
                        String spaceNum = payParams.optString("spaceNum");

                        String[] approveIdArray = approveIdList.toArray(new String[0]);

                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price * 100), new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestWeChatPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, openId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestAliPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, openId);
                            }
                        });
                    } else if ("2".equals(payType)) {
                        // Type "2" sends only ruleId, plus longRentId as the final argument; every
                        // other field is empty.
                        String[] approveIdArray = new String[0];

                        String buyType = "";
                        String contactUser = "";
                        String phone = "";

                        String payId = payParams.optString("longRentId");
                        String priceRuleId = payParams.optString("ruleId");
                        String spaceNum = "";

                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price * 100), new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestWeChatPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, payId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestAliPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, payId);
                            }
                        });
                    } else if ("3".equals(payType)) {
                        // Type "3" is an order payment. Payment is built from top-level fields
                        // rather than payParams, and its unpaid money is the same scaled price.
                        // The timestamp is captured when the sheet opens, not when the user picks
                        // a method.
                        String curruntTime = DateTimeUtil.format(DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
                        Payment payment = new Payment();

                        payment.setOrderCode(obj.optString("orderCode"));
                        payment.setUnPaidMoney(price * 100);
                        payment.setParkName(obj.optString("parkName"));
                        payment.setOrderStatus(obj.optString("orderStatus"));
                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price * 100), new Runnable() {
                            @Override
                            public void run() {
                                OrderManager.getInstance().tryRequestWeChatPay(TAG1, payment, curruntTime);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                OrderManager.getInstance().tryRequestAliPay(TAG1, payment, curruntTime);
                            }
                        });
                    } else if ("4".equals(payType)) {
                        // Type "4" sends contactUser, contactPhone and detailId (as the final
                        // argument), with ruleId and spaceNum empty.
                        String[] approveIdArray = new String[0];

                        String buyType = "";
                        String contactUser = payParams.optString("contactUser");
                        String phone = payParams.optString("contactPhone");

                        String payId = payParams.optString("detailId");
                        String priceRuleId = "";
                        String spaceNum = "";

                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price * 100), new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestWeChatPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, payId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                LongRentManager.getInstance().tryRequestAliPay(payType, TAG1, approveIdArray, phone, buyType, contactUser, priceRuleId, spaceNum, payId);
                            }
                        });
                    }
                    // Stored after the sheet is set up and only when the JSON parsed, so a
                    // malformed request leaves the previous callback in place.
                    arousePaymentCallBackFunction = function;
                    Log.d("BridgeWebViewFragment.registerHandler arousePayment:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler arousePayment error", e);
                }
            }
        });
        // Posts UserLogoutEvent(true) for subscribers elsewhere in the app; the page gets no
        // reply.
        bridgeWebView.registerHandler("tokenInvalid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBus.getDefault().post(new UserLogoutEvent(true));
                Log.d("BridgeWebViewFragment.registerHandler tokenInvalid:");
            }
        });
        // The activity is finished first, then the flag picks a follow-up. Flag 1 requests order
        // list type 1, page 1, for the current month. Flag 2 requests type 4, page 1. Flag 4 runs
        // refreshOrderList. Any other value, including a missing flag (optInt gives 0), only
        // finishes.
        bridgeWebView.registerHandler("closeWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int closeType = obj.optInt("flag");
                    getActivity().finish();
                    if (closeType == 1) {
                        OrderManager.getInstance().tryRequestOrderList(1, 1, "", DateTimeUtil.getCurrentMonthStr());
                    } else if (closeType == 2) {
                        OrderManager.getInstance().tryRequestOrderList(4, 1, "", "");
                    } else if (closeType == 4) {
                        refreshOrderList();
                    }
                    Log.d("BridgeWebViewFragment.registerHandler closeWebView:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler closeWebView error", e);
                }
            }
        });
        // mapNav and openMapApp behave the same: they read parkName and the coordinates, round the
        // coordinates with AMapUtil.format, call goNavigation and send no reply.
        bridgeWebView.registerHandler("mapNav", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    ActivityUtil.goNavigation(obj.optString("parkName"), AMapUtil.format(obj.optDouble("latitude")), AMapUtil.format(obj.optDouble("longitude")));
                    Log.d("BridgeWebViewFragment.registerHandler mapNav:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler mapNav error", e);
                }
            }
        });
        // Only show equal to 1 shows the dialog. Any other value, including a missing key (read as
        // 0), dismisses it.
        bridgeWebView.registerHandler("showProgress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int show = obj.optInt("show");
                    if (show == 1) {
                        showDialog();
                    } else {
                        dismiss();
                    }
                    Log.d("BridgeWebViewFragment.registerHandler showProgress:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler showProgress.error", e);
                }
            }
        });
        // Camera permission is requested first, then storage. Only then does the scanner start,
        // flagged with isFromH5, under request code 0, which onActivityResult decodes. The
        // callback is stored right after the requests are issued, before any result.
        bridgeWebView.registerHandler("scanCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PermissionManager.getInstance().requestCamera(BridgeWebViewFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        PermissionManager.getInstance().requestStorage(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                intent.putExtra("isFromH5", true);
                                startActivityForResult(intent, 0);
                            }
                        }, 1);
                    }
                }, 1);
                scanCodeCallBackFunction = function;
                Log.d("BridgeWebViewFragment.registerHandler scanCode");
            }
        });
        // Passes the "tel" string to ActivityUtil.callPhone; a missing key passes an empty string.
        // No reply is sent.
        bridgeWebView.registerHandler("callTel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    ActivityUtil.callPhone(obj.optString("tel"));
                    Log.d("BridgeWebViewFragment.registerHandler callTel:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler callTel.error", e);
                }
            }
        });
        // "camera" starts a capture directly, with no permission request in this branch. Any other
        // type opens the single-select picker after camera and storage permission. There, "album"
        // hides the picker's camera entry and every other value shows it.
        bridgeWebView.registerHandler("chooseImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String type = obj.optString("type");
                    if ("camera".equals(type)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        int sdk = Build.VERSION.SDK_INT;
                        // On SDK 30 and above, a device camera feature is enough to proceed;
                        // otherwise resolveActivity must find an app for the capture intent. If
                        // neither check passes, nothing starts, yet the callback below is still
                        // stored.
                        if ((sdk >= 30 && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) ||
                                takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            // The name uses the current millisecond time, so successive captures
                            // get distinct files in the Pictures "MyApp" folder.
                            File photoFile = new File(path + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                            mCurrentPhotoPath = photoFile.getAbsolutePath();
                            // From SDK 24 on, a content Uri comes from FileProvider with authority
                            // "<package>.fileprovider"; getUriForFile throws if no matching
                            // provider covers this path. Older versions pass a plain file Uri.
                            Uri imageUri = sdk >= 24 ? FileProvider.getUriForFile(getActivity(), ImageFileUtil.getPackageName(getActivity()) + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE1);
                        }
                    } else {
                        PermissionManager.getInstance().requestCamera(new Runnable() {
                            @Override
                            public void run() {
                                PermissionManager.getInstance().requestStorage(new Runnable() {
                                    @Override
                                    public void run() {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                        intent.setSelectModel(SelectModel.SINGLE);
                                        intent.setShowCarema(!"album".equals(type));
                                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                    }
                                }, 1);
                            }
                        });
                    }
                    chooseImageCallBackFunction = function;
                    Log.d("BridgeWebViewFragment.registerHandler chooseImage:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler chooseImage.error", e);
                }
            }
        });
        // Type "1" passes the alipayParamData string to aliPay, and type "2" passes the whole
        // payParams object to wechatPay. The extra JSON {"from":TAG2,"payType":<constant>} travels
        // with the payment, and onEvent reads it back. Other types show an error toast, but the
        // callback is still stored.
        bridgeWebView.registerHandler("arousePaymentYKC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    double price = obj.optDouble("price");
                    String payType = obj.optString("payType");
                    JSONObject payParams = obj.optJSONObject("payParams");
                    JsonObject object = new JsonObject();
                    object.addProperty("from", TAG2);
                    if ("1".equals(payType)) {
                        object.addProperty("payType", SNSManager.PAY_TYPE_ALI);
                        SNSManager.getInstance().aliPay(payParams.optString("alipayParamData"), object.toString());
                    } else if ("2".equals(payType)) {
                        object.addProperty("payType", SNSManager.PAY_TYPE_WX);
                        SNSManager.getInstance().wechatPay(payParams, object.toString());
                    } else {
                        ToastUtils.showShort(AppBaseActivity.getTopActivity(), "未知错误，请稍后重试");
                    }
                    arousePaymentYKCCallBackFunction = function;
                    Log.d("BridgeWebViewFragment.registerHandler arousePaymentYKC:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler arousePaymentYKC error", e);
                }
            }
        });
        bridgeWebView.registerHandler("openMapApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    ActivityUtil.goNavigation(obj.optString("parkName"), AMapUtil.format(obj.optDouble("latitude")), AMapUtil.format(obj.optDouble("longitude")));
                    Log.d("BridgeWebViewFragment.registerHandler openMapApp:" + data);
                } catch (JSONException e) {
                    Log.e("BridgeWebViewFragment.registerHandler openMapApp error", e);
                }
            }
        });
    }

    /**
     * Shows the close icon when show is true and removes it from layout otherwise.
     */
    private void resetClose(boolean show) {
        ((AQuery) $.id(R.id.iv_close)).visibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * lav is null until onViewCreated, so calls before that do nothing. Visibility and animation
     * change together, so a hidden mask never keeps animating.
     */
    public void showMask(boolean show) {
        if (lav != null) {
            lav.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                lav.playAnimation();
            } else {
                lav.cancelAnimation();
            }
        }
    }

    /**
     * Hides the loading mask before showing the error view, whose click handler reloads the Web
     * bean's URL.
     */
    public void showError() {
        showMask(false);
        ((AQuery) $.id(R.id.cl_error)).visible();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after navigating back inside the page, telling the caller the press was
        // consumed. Otherwise it refreshes lists for a "/myCar" page and returns false so the host
        // handles the press.
        if (showClose) {
            bridgeWebView.goBack();
            return true;
        }
        if (webBean.getUrl().endsWith("/myCar")) {
            refreshOrderList();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("BridgeWebViewFragment.onActivityResult Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("BridgeWebViewFragment.onActivityResult requestCode:" + requestCode);
        // Request codes: 5173 is the file chooser (handled only once client exists), 0 the
        // scanner, 11 the picker, 10 the camera capture and 2 the location path; code 1 is
        // ignored.
        if (client != null && requestCode == 5173) {
            // The array-based chooser callback takes precedence. The single-Uri callback is used
            // only when no array callback is pending.
            if (client.getValueCallbackAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                ValueCallback<Uri> valueCallback = client.getValueCallback();
                Log.d("BridgeWebViewFragment.onActivityResult did we get here?");
                if (valueCallback == null) {
                    return;
                }
                // The Uri is null when the result is not RESULT_OK or the intent is missing. In
                // that case the client's image Uri is sent instead.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                Log.d("BridgeWebViewFragment.onActivityResult result:" + result);
                if (result != null) {
                    // A picked Uri is turned into a file path by WebViewFragment.getPath and then
                    // back into a Uri through ImageFileUtil.getUriFromFile.
                    String imagePath = WebViewFragment.getPath(getActivity().getApplicationContext(), result);
                    valueCallback.onReceiveValue(ImageFileUtil.getUriFromFile(new File(imagePath)));
                } else {
                    valueCallback.onReceiveValue(client.getImageUri());
                }
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Replies, for example,
            // {"code":200,"data":{"actionType":"<codedType>","result":"<codedContent>"},"msg":"success"}.
            // A scan that does not return RESULT_OK gets no reply.
            if (intent != null && null != scanCodeCallBackFunction) {
                String result = intent.getStringExtra("codedContent");
                String resultTypeName = intent.getStringExtra("codedType");
                JsonObject object = new JsonObject();
                object.addProperty("actionType", resultTypeName);
                object.addProperty("result", result);
                JsonObject outObject = new JsonObject();
                outObject.add("code", JsonParser.parseString("200"));
                outObject.add("data", JsonParser.parseString(object.toString()));
                outObject.add("msg", JsonParser.parseString("success"));
                scanCodeCallBackFunction.onCallBack(outObject.toString());
                Log.d("BridgeWebViewFragment.handler " + "scanCode:" + outObject.toString());
            }
        } else if (requestCode == 1) {

        } else if (requestCode == REQUEST_CAMERA_CODE) {
            try {
                // The result code is not checked here; a null intent means no reply. The first
                // "select_result" entry is compressed with 360 dp in pixels and 200*1024-2 =
                // 204798, then encoded with Base64Codec. Any exception, such as an empty list, is
                // only logged, and the page gets no reply.
                if (intent != null && null != chooseImageCallBackFunction) {
                    List<String> resultList = intent.getStringArrayListExtra("select_result");
                    String base64_path = ImageFileUtil.compress(resultList.get(0), DensityUtils.dp2px(CoreApp.getInstance(), 360), 200 * 1024 - 2);
                    String base64 = Base64Codec.encode(base64_path);
                    JSONObject outObject = new JSONObject();
                    outObject.put("code", "200");
                    outObject.put("data", base64);
                    outObject.put("msg", "success");
                    chooseImageCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.handler " + "chooseImage:" + outObject.toString());
                }
            } catch (Exception e) {
                Log.e("BridgeWebViewFragment.handler chooseImage", e);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE1) {
            try {
                // Requires RESULT_OK, then compresses the file at mCurrentPhotoPath with the same
                // arguments as the picker branch. The reply code is the string "200" because
                // org.json stores it as given.
                if (resultCode == Activity.RESULT_OK && null != chooseImageCallBackFunction) {
                    String base64_path = ImageFileUtil.compress(mCurrentPhotoPath, DensityUtils.dp2px(CoreApp.getInstance(), 360), 200 * 1024 - 2);
                    String base64 = Base64Codec.encode(base64_path);
                    JSONObject outObject = new JSONObject();
                    outObject.put("code", "200");
                    outObject.put("data", base64);
                    outObject.put("msg", "success");
                    chooseImageCallBackFunction.onCallBack(outObject.toString());
                    Log.d("BridgeWebViewFragment.handler " + "chooseImage:" + outObject.toString());
                }
            } catch (Exception e) {
                Log.e("BridgeWebViewFragment.handler chooseImage", e);
            }
        } else if (requestCode == 2) {
            // Answers the pending getLocation call with whatever LocationManager currently caches,
            // whatever the result code.
            getLocation(getLocationCallBackFunction);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onActivityResultAboveL(int requestCode, int resultCode, final Intent intent) {
        if (client != null && requestCode == 5173) {
            // The work is posted through runOnUiTread, and the callback is read when the runnable
            // runs, not when the result arrives.
            CoreApp.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    ValueCallback<Uri[]> valueCallback = client.getValueCallbackAboveL();
                    if (valueCallback == null) {
                        return;
                    }
                    Uri[] results = null;
                    Uri imageUri = client.getImageUri();
                    // With several clip items the array holds each Uri, but a non-null data string
                    // then replaces it with one Uri. For example, two clip items plus a data
                    // string yield a single Uri. If neither is present, the client's image Uri is
                    // sent. A non-OK result sends null, which tells the WebView chooser the pick
                    // was cancelled.
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent == null) {
                            results = new Uri[]{imageUri};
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
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                        if (results != null) {
                            valueCallback.onReceiveValue(results);
                        } else {
                            valueCallback.onReceiveValue(new Uri[]{imageUri});
                        }
                    } else {
                        valueCallback.onReceiveValue(null);
                    }
                }
            });
        }
    }

    /**
     * 订单列表刷新
     */
    private void refreshOrderList() {
        // Requests the car list (argument 1) at once. The two order list requests, type 0 and type
        // 1 for the current month, go through runOnUiTread together with the value 500.
        CarManager.getInstance().tryRequestCarList(1);
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                OrderManager.getInstance().tryRequestOrderList(0, 1, "", "");
                OrderManager.getInstance().tryRequestOrderList(1, 1, "", DateTimeUtil.getCurrentMonthStr());
            }
        }, 500);
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An AMap error code of 0 means a valid fix, and only then is the LocationManager
            // cache updated. The reply is sent either way, so a failed fix returns the previously
            // cached values.
            if (amapLocation.getErrorCode() == 0) {
                double latitude = AMapUtil.format(amapLocation.getLatitude());
                double longitude = AMapUtil.format(amapLocation.getLongitude());
                String address = amapLocation.getAddress();
                String city = amapLocation.getCity();
                String adCode = amapLocation.getAdCode();
                String province = amapLocation.getProvince();
                LocationManager.getInstance().updateCurrentLocation(latitude, longitude, address, city, adCode, province);
            }
            getLocation(getLocationCallBackFunction);
        }
    };
    
    /**
     * Does nothing when no callback is pending. Coordinates go out as JSON numbers, and a null
     * string becomes JSON null through Gson's addProperty.
     */
    private void getLocation(CallBackFunction function) {
        if (function != null) {
            double latitude = LocationManager.getInstance().getCurrentLatitude();
            double longitude = LocationManager.getInstance().getCurrentLongitude();
            String address = LocationManager.getInstance().getCurrentAddress();
            String city = LocationManager.getInstance().getCurrentCity();
            String adCode = LocationManager.getInstance().getCurrentAdCode();
            String province = LocationManager.getInstance().getCurrentProvince();

            JsonObject object = new JsonObject();
            object.addProperty("latitude", latitude);
            object.addProperty("longitude", longitude);
            object.addProperty("address", address);
            object.addProperty("city", city);
            object.addProperty("adCode", adCode);
            object.addProperty("province", province);

            JsonObject outObject = new JsonObject();
            outObject.add("code", JsonParser.parseString("200"));
            outObject.add("data", JsonParser.parseString(object.toString()));
            outObject.add("msg", JsonParser.parseString("success"));
            function.onCallBack(outObject.toString());

            Log.d("BridgeWebViewFragment.registerHandler getLocation:" + outObject.toString());
        }
    }

    /**
     * Runs through runOnUiTread and checks the field when the runnable executes. It only hides the
     * dialog, so showDialog can reuse the same instance.
     */
    private void dismiss() {
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The first call creates the dialog through ActivityUtil.showDialog if the fragment is
     * attached, and only logs if it is not. Later calls show the existing instance again.
     */
    private void showDialog() {
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        dialog = ActivityUtil.showDialog(getActivity());
                    } else {
                        Log.e("BridgeWebViewFragment.run error:getActivity()==null");
                    }
                } else {
                    dialog.show();
                }
            }
        });
    }
}
