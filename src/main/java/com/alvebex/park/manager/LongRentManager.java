/*
 * Starts a monthly-rent payment by posting to one of three trade endpoints chosen by buyRentType,
 * then hands the response to LongRentPayConsumer and failures to PayErrorConsumer. A loading
 * dialog is shown on the top activity before the request and is passed to both consumers; when
 * buyRentType matches no known value, the dialog is dismissed here and a toast is shown instead.
 * The two tryRequest methods only fix the channel code. Each body field is sent only for the buy
 * types that use it.
 */
package com.alvebex.park.manager;

import android.app.Dialog;
import android.text.TextUtils;

import com.alvebex.core.manager.BaseManager;
import com.rxjava.rxlife.ObservableLife;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import unnamed.AppConfig;
import unnamed.AppBaseActivity;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.LongRentPayConsumer;
import unnamed.PayErrorConsumer;
import unnamed.ToastUtils;

/**
 * 月租支付管理
 */
public class LongRentManager extends BaseManager {
    public static LongRentManager instance;
    /**
     * Channel codes sent as channelType; they differ from the codes OrderManager sends for the
     * same payment methods.
     */
    public static final String CHANNEL_ALIPAY = "100";
    public static final String CHANNEL_WECHAT = "200";

    public static LongRentManager getInstance() {
        return instance;
    }

    public LongRentManager() {
        instance = this;
    }

    public final void requestPay(String buyRentType, String source, String[] approveIds, String contactPhone, String buyType, String channelType
            , String contactUser, String ruleId, String spaceNum, String longRentId) {
        // The dialog may be null, which the early-return branch checks before dismissing it.
        final Dialog dialog = ActivityUtil.showDialog(AppBaseActivity.getTopActivity());
        String url;
        //buyRentType: 1 购买, 2 续租, 4 Dx购买
        boolean isNewBuy = "1".equals(buyRentType);
        // The flags also decide which fields go into the body: for "2" only channelType,
        // longRentId and a non-empty ruleId are sent, while "4" sends contactPhone, contactUser,
        // userId and repeats longRentId under the key detailId.
        boolean isRepeatBuy = "2".equals(buyRentType);
        boolean isDxBuy = "4".equals(buyRentType);
        if (isNewBuy) {
            url = AppConfig.getPayLongRentTradeUrl();
        } else if (isRepeatBuy) {
            url = AppConfig.getReletLongRentTradeUrl();
        } else if (isDxBuy) {
            url = AppConfig.getPayLongRentDxTradeUrl();
        } else {
            // Any other value, such as "3" or null, leaves the URL empty; the equals calls on
            // literals keep null from throwing.
            url = "";
        }

        // An empty URL returns before any request, so the consumers never see this call and the
        // dialog has to be closed here.
        if (TextUtils.isEmpty(url)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), "参数错误，请重试");
            return;
        }

        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(url)
                .add("approveIds", approveIds, isNewBuy)
                .add("contactPhone", contactPhone, isNewBuy  || isDxBuy)
                .add("buyType", buyType, isNewBuy)
                .add("channelType", channelType)
                .add("contactUser", contactUser, isNewBuy || isDxBuy)
                .add("ruleId", ruleId, !TextUtils.isEmpty(ruleId))
                .add("spaceNum", spaceNum, isNewBuy)
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId(), isNewBuy || isDxBuy)
                .add("longRentId", longRentId, isRepeatBuy)
                .add("detailId", longRentId, isDxBuy)
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .tag(String.class, "LongRentManager.tryRequestPay")
                .asString()))
                .subscribe(new LongRentPayConsumer(dialog, source, channelType, isNewBuy), new PayErrorConsumer(dialog));
    }

    /**
     * Same request as requestPay with the Alipay channel code filled in.
     */
    public void tryRequestAliPay( String buyRentType,  String source, String[] approveIds, String contactPhone, String buyType
            ,  String contactUser, String ruleId, String spaceNum, String longRentId) {
        requestPay( buyRentType, source, approveIds, contactPhone, buyType, CHANNEL_ALIPAY, contactUser, ruleId, spaceNum, longRentId);
    }

    /**
     * Same request as requestPay with the WeChat channel code filled in.
     */
    public void tryRequestWeChatPay( String buyRentType,  String source, String[] approveIds, String contactPhone, String buyType
            ,  String contactUser, String ruleId, String spaceNum, String longRentId) {
        requestPay( buyRentType, source, approveIds, contactPhone, buyType, CHANNEL_WECHAT, contactUser, ruleId, spaceNum, longRentId);
    }

}
