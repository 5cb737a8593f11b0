/*
 * Launch screen. On first run (UpdateManager.isVirgin) it shows a welcome confirmation whose
 * buttons open the privacy policy, close this screen, or continue; otherwise it continues at once.
 * startMain marks the app as used, then opens MainActivity if a certificate exists, passing any
 * "url" extra as the initial route, or the login route if not.
 */
package com.alvebex.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvebex.core.manager.CoreSessionManager;
import com.alvebex.park.manager.UpdateManager;
import com.alvebex.park.tj.R;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;

/**
 * 初始化界面，欢迎画面及登录
 *
 */
public class AppStart extends AppBaseActivity {

	public static final int ensureAction = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setAnalyticsEnabled(true);
		setAccessControl(false);

		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();
		setContentView(R.layout.activity_appstart);

		UltimateBarX.statusBarOnly(this).fitWindow(false).colorRes(R.color.white).light(true).apply();

		if (UpdateManager.isVirgin()) {

			// 首次进入程序，弹出激活提示窗
			ActivityUtil.welcomeConfirm(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.rll_policy:
							ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
							break;
						case R.id.rtv_cancel:
							finish();
							break;
						case R.id.rtv_ensure:
							startMain();
					}
				}
			});

		} else {

			startMain();
		}
	}

	public final void startMain() {
		// 使用激活功能,标识软件已激活
		UpdateManager.tagUsed();

		// 校验有效的证书
		if (CoreSessionManager.isCertificated()) {
			Intent intent = new Intent(this, MainActivity.class);
			String url = getIntent().getStringExtra("url");
			if (url != null) {  //处理自定义路由跳转
				AppBaseActivity.setInitURL(url);
			}
			startActivity(intent);
		} else {
			// 还没有注册过证书，跳转登录页面
			ActivityUtil.go("ctfo://login", null);
		}

		// Reached in both branches, so this screen always closes once the next one is launched.
		finish();
	}
}
