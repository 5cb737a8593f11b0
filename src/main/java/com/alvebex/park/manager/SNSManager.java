/*
 * Wraps WeChat sharing and payment and Alipay payment. A lazily created, registered IWXAPI from
 * getWeixinAPI carries every WeChat request. share2weixin builds a webpage message, takes a
 * thumbnail from a resource id, the image cache or a download, then sends it through sendToWeixin.
 * aliPay runs the blocking Alipay call on the app thread pool and reports the outcome as a
 * PayResultEvent on the default EventBus, while wechatPay only sends the request. The
 * progressDialog field is shared between a share and its download callback and decides whether the
 * message is sent at once.
 */
package com.alvebex.park.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Web;
import com.alvebex.park.entity.pay.PayResult;
import com.alvebex.park.tj.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.ToastUtils;
import unnamed.ImageFileUtil;
import unnamed.AppBaseActivity;
import unnamed.PayResultEvent;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.ScreenUtil;
import unnamed.StringUtils2;

/**
 * 社交网络
 */

public class SNSManager extends BaseManager {
    public static SNSManager instance;
    public static String PAY_TYPE_WX = "1";
    public static String PAY_TYPE_ALI = "2";

    public SNSManager() {
        instance = this;
    }

    public static SNSManager getInstance() {
        return instance;
    }

    /**
     * Sends msg to a chat session, or to the timeline when isTimeline is set. The transaction
     * string is the current time in milliseconds. A message with no thumbnail gets the bundled
     * placeholder icon before sending.
     */
    public final void sendToWeixin(boolean isTimeline, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = "" + System.currentTimeMillis();
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (msg.thumbData == null) {
            msg.setThumbImage(BitmapFactory.decodeResource(CoreApp.getInstance().getResources(), R.mipmap.icon_nopic_linkmessage));
        }
        getWeixinAPI().sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on CoreApp's thread pool rather than the
     * caller's thread. Status "9000" posts a success event, and any other status posts a failure
     * carrying the result memo. payParams goes into the event either way, so subscribers can tell
     * which payment it concerns.
     */
    public void aliPay(final String orderInfo, final String payParams) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AppBaseActivity.getTopActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                final String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(new PayResultEvent(payParams).success());
                } else {
                    EventBus.getDefault().post(new PayResultEvent(payParams).fail(payResult.getMemo()));
                }

            }
        };
        CoreApp.getThreadPool().execute(payRunnable);
    }

    /**
     * Decodes the file, passes the bitmap to ImageFileUtil.compressImage with a 52dp size as both
     * bounds, and sets the result as the message thumbnail.
     */
    public final void setThumbFromFile(WXMediaMessage msg, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        int thumbWidth = ScreenUtil.dp2px(CoreApp.getInstance(), 52.0F);
        options.outWidth = thumbWidth;
        options.outHeight = thumbWidth;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        bitmap = ImageFileUtil.compressImage(bitmap, thumbWidth, thumbWidth, 62);
        msg.setThumbImage(bitmap);
    }

    public IWXAPI weixinApi;

    /**
     * Synchronized so concurrent callers create and register only one API object; the app id from
     * AppConfig is registered once, at creation.
     */
    public synchronized IWXAPI getWeixinAPI() {
        if (weixinApi == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            weixinApi = WXAPIFactory.createWXAPI(CoreApp.getInstance(), AppConfig.getWxAppId(), true);
            weixinApi.registerApp(AppConfig.getWxAppId());
            Log.d("register weixin:" + AppConfig.getWxAppId());
        }
        return weixinApi;
    }

    public boolean isWXAppInstalled() {
        return getWeixinAPI().isWXAppInstalled();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    /**
     * Non-null while a thumbnail download for share2weixin is pending; the download callback
     * resets it to null.
     */
    public Dialog progressDialog = null;

    /**
     * Shares msg as a WeChat webpage, posted to the timeline when timeline is true. A numeric icon
     * is read as a drawable resource id. Any other non-empty icon is looked up in the AQuery cache
     * and downloaded when missing. An empty icon leaves the thumbnail to sendToWeixin's
     * placeholder.
     */
    public void share2weixin(final Activity activity, final Web msg, final boolean timeline) {
        if (!isWXAppInstalled()) {
            ToastUtils.showShort(activity, "还未安装微信哦~");
            return;
        }
        String url = msg.getUrl();
        String imageUrl = msg.getIcon();
        WXWebpageObject webpage = new WXWebpageObject(url);
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = msg.getTitle();
        message.description = msg.getDescription();
        if (StringUtils2.isNumeric(imageUrl)) {
            int imageId = Integer.parseInt(imageUrl);
            message.setThumbImage(BitmapFactory.decodeResource(CoreApp.getInstance().getResources(), imageId));
        } else if (!TextUtils.isEmpty(imageUrl)) {
            File cacheDir = AQUtility.getCacheDir(CoreApp.getInstance());
            File imageFile = AQUtility.getExistedCacheByUrl(cacheDir, imageUrl);
            if (imageFile != null) {
                setThumbFromFile(message, imageFile);
            } else {
                if (progressDialog == null) {
                    progressDialog = ActivityUtil.showDialog(activity);
                } else {
                    progressDialog.show(); // 没有加载过图片, 再显示dialog
                }
                File file = AQUtility.getCacheFile(AQUtility.getCacheDir(CoreApp.getInstance()), imageUrl);
                new AQuery(CoreApp.getInstance()).download(imageUrl, file, new AjaxCallback() {
                    @Override
                    public void callback(String url, Object object, AjaxStatus status) {
                        File file = (File) object;
                        try {
                            // A failed download still sends the message, only without the
                            // downloaded thumbnail.
                            if (status.getCode() == 200) {
                                setThumbFromFile(message, file);
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            sendToWeixin(timeline, message);
                        } finally {
                            // Cleared in finally, so a later share can create a fresh dialog even
                            // if sending throws.
                            progressDialog = null;
                        }
                    }
                });
            }
        }
        // This also covers numeric and empty icons, which never touch the dialog; when a download
        // was just started above, its callback does the sending instead.
        if (progressDialog == null) { // 加载过图片，则progressDialog为空，直接发送
            sendToWeixin(timeline, message);
        }
    }

    /**
     * Builds a WeChat pay request from the server's JSON. Each field is read from one key, and
     * when that key is missing or empty, from an alternative wechat-prefixed key. payParams
     * travels in extData and comes back with the payment response; the outcome is not handled
     * here.
     */
    public void wechatPay(JSONObject data, final String payParams) {
        if (!isWXAppInstalled()) {
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), "还未安装微信哦~");
            return;
        }
        PayReq request = new PayReq();
        String appId = data.optString("appId");
        request.appId = TextUtils.isEmpty(appId) ? data.optString("wechatAppId") : appId;
        String partnerid = data.optString("partnerid");
        request.partnerId = TextUtils.isEmpty(partnerid) ? data.optString("wechatPartnerid") : partnerid;
        String prepayId = data.optString("prepayId");
        request.prepayId = TextUtils.isEmpty(prepayId) ? data.optString("wechatPrepayid") : prepayId;
        // Fixed package value that WeChat app payment expects.
        request.packageValue = "Sign=WXPay";
        String nonceStr = data.optString("nonceStr");
        request.nonceStr = TextUtils.isEmpty(nonceStr) ? data.optString("wechatNoncestr") : nonceStr;
        String timeStamp = data.optString("wxTimestamp");
        request.timeStamp = TextUtils.isEmpty(timeStamp) ? data.optString("wechatTimeStamp") : timeStamp;
        String sign = data.optString("sign");
        request.sign = TextUtils.isEmpty(sign) ? data.optString("wechatPaySign") : sign;
        request.extData = payParams;
        getWeixinAPI().sendReq(request);
    }
}
