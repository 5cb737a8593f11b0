/*
 * Holds the login session on top of CoreSessionManager's shared certificate and certificated
 * fields. On app start it restores the saved user JSON from shared preferences; failing that, it
 * installs a fake user marked as not certificated. A UserEvent replaces the user and persists it,
 * and saveLoginUser also keeps a list of logged-in users with one entry per user id. Logout clears
 * sticky events and finishes all activities. It can also wipe the session and open the login
 * route, and it then shuts down the core thread pool. The class also builds per-request security
 * parameters and sends identity code, user info and user activity requests.
 */
package com.alvebex.park.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.activity.CoreBaseActivity;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.core.manager.CoreSessionManager;
import com.alvebex.park.entity.User;
import com.google.gson.Gson;
import com.rxjava.rxlife.ObservableLife;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DelayedInitEvent;
import unnamed.IdentityCodeConsumer;
import unnamed.IdentityCodeErrorHandler;
import unnamed.ImageFileUtil;
import unnamed.JsonUtils;
import unnamed.ParamsEvent;
import unnamed.SecurityInfoErrorHandler;
import unnamed.UserActiveConsumer;
import unnamed.UserActiveErrorLogger;
import unnamed.UserEvent;
import unnamed.UserInfoConsumer;

/**
 * 安全模块 控制对象
 *
 */
public class JSecurityManager extends CoreSessionManager {
	/**
	 * Set by the constructor; getInstance returns null until one is created.
	 */
	public static JSecurityManager instance;
	public static String OWNER_ID = "123456";

	public JSecurityManager() {
		instance = this;
	}

	public static void logout(boolean cleanSession) {
		// remove sticky events
		EventBus.getDefault().removeAllStickyEvents();

		// Taken before finishAll runs, so the login route decision reflects the activities open
		// when logout began.
		boolean mainExists = AppBaseActivity.isMainExists();

		// 退出登录,销毁所有activity
		CoreBaseActivity.finishAll();

		// Only a clean logout drops the session: certificated becomes false and the saved
		// loginUser becomes an empty string. With cleanSession false, the certificate stays in
		// memory and on disk.
		if (cleanSession) {
			certificated = false;
			saveLoginUser(null);
			if (mainExists) {// show LoginActivity only when MainActivity exists
				ActivityUtil.go("ctfo://login", null);
			}
		}
		// Shuts down the core thread pool on every logout, clean or not.
		CoreApp.getThreadPool().shutdown();
	}

	/**
	 * Null stores an empty loginUser, which onAppStart treats as no saved user.
	 */
	public static void saveLoginUser(User user) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("loginUser", user == null ? "" : user.toJSON());

		if (user != null) {
			try {
				// Keeps one entry per user id: an entry with the same id is removed and the user
				// is appended, so order runs from oldest to latest login, e.g. stored [A, B] plus
				// A again gives [B, A].
				String everLoggedOnUsers = sharedPreferences.getString("LoggedOnUsers", "[]");
				List<User> userList = JsonUtils.parseListData(everLoggedOnUsers, User.class);
				for (int i = 0; i < userList.size(); i++) {
					if (userList.get(i).getUserId().equals(user.getUserId())) {
						userList.remove(i);
						break;
					}
				}
				userList.add(user);

				Gson gson = new Gson();
				everLoggedOnUsers = gson.toJson(userList);

				editor.putString("LoggedOnUsers", everLoggedOnUsers);
			} catch (Exception e) {
				Log.e("JSecurityManager.setLoggedOn error", e);
			}
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public static User getCurrentLoginUser() {
		// Casts the shared certificate, which onAppStart, fakeUser and the UserEvent handler fill
		// with User objects.
		return (User) certificate;
	}

	/**
	 * 获取曾经登录的用户
	 */
	public static ArrayList<User> getEverLoggedOnUserList() {
		ArrayList<User> userList = new ArrayList<User>();
		try {
			SharedPreferences sharedPreferences = AppConfig.getSharedPreferences();
			String everLoggedOnUsers = sharedPreferences.getString("LoggedOnUsers", "[]");

			// Parsed entry by entry; a failure stops the loop, is logged, and the users parsed so
			// far are returned.
			JSONArray jsoArray = new JSONArray(everLoggedOnUsers);
			for (int i = 0; i < jsoArray.length(); i++) {
				JSONObject jso = jsoArray.getJSONObject(i);

				String json = jso.toString();
				User user = JsonUtils.parseData(json, User.class);
				userList.add(user);
			}
		} catch (Exception e) {
			Log.e("JSecurityManager.getEverLoggedOnUserList error", e);
		}
		return userList;
	}

	public static JSecurityManager getInstance() {
		return instance;
	}

	public static Map<String, String> getSecurityData() {
		// Gives null when no certificate is set; otherwise it builds the parameters from the
		// current certificate.
		if (certificate != null) {
			return getSecurityData(certificate.getUserId(), certificate.getPassword(), certificate.getToken());
		}
		return null;
	}

	public static Map<String, String> getSecurityData(String userId, String password, String token) {
		Map<String, String> pdata = new HashMap<String, String>();
		pdata.put("ver", AppConfig.getVersionName());
		// For this marker user id only ver is returned; any other id also gets random, time,
		// userid and token.
		if ("__JF_FAKE_USER_ID__".equals(userId)) {
			return pdata;
		}
		// ===== security
		String random = "" + new Random().nextLong();
		String time = "" + System.currentTimeMillis();
		pdata.put("random", random);
		pdata.put("time", time);
		pdata.put("userid", userId);
		pdata.put("token", token);
		// ----- security
		return pdata;
	}

	/**
	 * 判断地址的域名是否包含 "cofo"
	 */
	public static boolean isCtfoHost(CharSequence url) {
		// Null or malformed input is caught and gives false; only the lower-cased host is checked,
		// so an uppercase host containing COFO also matches.
		try {
			URL u = new URL(url.toString());
			String host = u.getHost();
			host = host.toLowerCase();

			if (host.contains("cofo")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e("JSecurityManager.isJointForceHost error", e);
			return false;
		}
	}

	/**
	 * Installs User.fake() as the certificate but leaves certificated false, so the session does
	 * not count as logged in.
	 */
	public void fakeUser() {
		certificate = User.fake();
		certificated = false;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();

		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences();
		String userJson = sharedPreferences.getString("loginUser", null);
		// A missing or empty value, including the empty string that saveLoginUser(null) stores,
		// leaves the user unset; a parse failure is logged and also falls through to fakeUser.
		if (!TextUtils.isEmpty(userJson)) {
			try {
				certificate = JsonUtils.parseData(userJson, User.class);
				certificated = true;
			} catch (Exception e) {
				Log.e("JSecurityManager.parse loginUser error", e);
			}
		}

		if (!certificated) {
			fakeUser();
		}
	}

	@Subscribe
	public void onEvent(UserEvent event) {
		// Treats the event's user as logged in and persists it, which also updates the logged-on
		// history.
		certificate = event.getUser();
		certificated = true;
		saveLoginUser((User) certificate);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserLogoutEvent event) {
		boolean cleanSession = event.isClearCertificate();
		String logoutMessage = event.getMessage();
		int code = event.getCode();

		// Delivered on the main thread, where logout finishes activities and may navigate to the
		// login route.
		logout(cleanSession);
	}

	public void tryRequestIdentityCode(String phoneNum) {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postForm(AppConfig.getIdentityCodeUrl())
				.add("phoneNum", phoneNum)
				.tag(String.class, "JSecurityManager.tryRequestIdentityCode")
				.asString()))
				.subscribe(IdentityCodeConsumer.instance, IdentityCodeErrorHandler.instance);
	}

	public void tryRequestUserInfo() {
		// Requires a current certificate; the same user object is handed to UserInfoConsumer.
		User user = getCurrentLoginUser();

		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.get(AppConfig.getUserInfoUrl())
				.add("userId", user.getUserId())
				.tag(String.class, "JSecurityManager.tryRequestUserInfo")
				.asString()))
				.subscribe(new UserInfoConsumer(user), SecurityInfoErrorHandler.INSTANCE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamsEvent params) {
		// Logs out without clearing the session, then opens the file named by the apkFile
		// parameter as a package archive in a new task; from API 24 the read permission is granted
		// on the URI from ImageFileUtil.
		logout(false);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ImageFileUtil.getUriFromFile(new File(params.get("apkFile"))), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		CoreApp.getInstance().startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(DelayedInitEvent event) {
		// Delivered in the background; it first refreshes user info, which needs a current
		// certificate, then posts an activity record with an empty JSON body.
		tryRequestUserInfo();

		// 用户活动信息上传
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getAddUserActiveUrl())
				.tag(String.class, "JSecurityManager.tryRequestAddUserActive")
				.asString()))
				.subscribe(UserActiveConsumer.instance, UserActiveErrorLogger.INSTANCE);
	}
}
