/*
 * Receives a WeChat pay result, turns it into a PayResultEvent posted on the default EventBus, and
 * closes. The shared WeChat API from SNSManager parses the incoming intent in onCreate, and again
 * in onNewIntent, and then calls back onResp.
 */
package com.alvebex.park.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.alvebex.core.Log;
import com.alvebex.park.manager.SNSManager;
import com.alvebex.park.tj.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import unnamed.PayResultEvent;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public AQuery query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		query = new AQuery(this);

		// 微信
		SNSManager.getInstance().getWeixinAPI().handleIntent(getIntent(), this);

		// 返回
		query.id(R.id.iv_back).clicked(closeListener);
		// 标题
		query.id(R.id.tv_title).text("支付成功");
		// 完成
		query.id(R.id.tv_close).clicked(closeListener);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must run first so that getIntent below returns the new intent rather than the
		// one that created the activity.
		setIntent(intent);

		// 微信
		SNSManager.getInstance().getWeixinAPI().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity.onResp code:" + resp.errCode);
		// Only pay responses are handled; any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Code 0 posts success, -2 posts a cancel message, and any other code posts a generic
			// failure; each event carries the response's extData.
			switch (resp.errCode) {
			case 0:
				// 支付成功
				EventBus.getDefault().post(new PayResultEvent(((PayResp) resp).extData).success());
				break;
			case -2:
				// 取消支付
				EventBus.getDefault().post(new PayResultEvent(((PayResp) resp).extData).fail("取消支付"));
				break;

			default:
				// 支付失败
				EventBus.getDefault().post(new PayResultEvent(((PayResp) resp).extData).fail("支付失败，请重试"));
				break;
			}
			finish();
		}
	}

	/**
	 * The back icon and the done button both just finish the activity.
	 */
	public View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back: {
				finish();
				break;
			}
			case R.id.tv_close: {
				finish();
				break;
			}
			default:
				break;
			}
		}
	};
}
