/*
 * Runtime permission requests for activities and fragments, built on RxPermissions, with an
 * EasyPermissions settings dialog as the fallback when a permission is refused. Each request
 * method picks a host: a FragmentActivity or Fragment that was passed in, or the top activity. It
 * passes a permission list to requestPermissions or to a dedicated subscriber, runs the caller's
 * Runnable on grant, and on denial calls goAppSetting, whose dialog text comes from getRationale.
 * A host of any other type makes a request return silently, so the callback never runs. The
 * constructor stores the single instance in a static field, and getInstance returns null until one
 * is built.
 */
package com.alvebex.park.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.jyn.vcview.R;
import pub.devrel.easypermissions.AppSettingsDialog;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import unnamed.ImageFileUtil;
import unnamed.AppBaseActivity;

public class PermissionManager extends BaseManager {
    /**
     * Request codes callers can pass as REQUESTCODE_PERMISSION; the value ends up on the settings
     * dialog through goAppSetting.
     */
    public final static int REQUESTCODE_PERMISSION_STORAGE_PHONESTATE = 1;
    public final static int REQUESTCODE_PERMISSION_LOCATION = 2;
    public final static int REQUESTCODE_SWITCH_LOCATION = 3;
    public static PermissionManager instance;

    public PermissionManager() {
        // A second construction throws, so the instance set below stays the only one; after the
        // first construction, callers reach it through getInstance.
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        instance = this;
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Maps a permission to the message shown in the settings dialog, with the app name spliced in
     * from getAppName. Coarse and fine location share one text, as do read and write storage; any
     * permission not listed, background location included, gets the generic fallback on the last
     * line.
     */
    public final String getRationale(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "在设置-应用-" + getAppName() + "-权限中开启相机权限，以正常使用拍照、扫一扫等功能";
        }
        if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            return "在设置-应用-" + getAppName() + "-权限中开启读取联系人权限，以正常使用通过手机通讯录邀请好友等功能";

        }
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return "在设置-应用-" + getAppName() + "-权限中开启位置信息权限，以正常使用停车相关功能";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "在设置-应用-" + getAppName() + "-权限中开启麦克风权限，以正常使用音视频会议，语音消息等功能";
        }
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return getAppName() + "使用电话权限确定本机设备ID，以保证账号登录的安全性。" + getAppName() + "不会拨打其他号码或终止通话。请在设置-应用-" + getAppName()
                    + "-权限中开启电话权限，以正常登录" + getAppName();
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "在设置-应用-" + getAppName() + "-权限中开启存储空间权限，以正常使用" + getAppName() + "功能";
        }
        return "应用程序运行缺少必要的权限，请前往设置页面打开";
    }

    /**
     * Requests the given permissions from a FragmentActivity or Fragment host and runs callback on
     * grant. A single permission goes through request, which emits one Boolean. Several go through
     * requestEach, which emits one result per permission: background and coarse location results
     * are skipped, and each other result either runs callback if granted or opens the settings
     * dialog. Example: coarse plus fine yields only the fine result, so callback runs at most
     * once. An exception during setup falls back to the settings dialog.
     */
    public final void requestPermissions(Object object, final Runnable callback, final int REQUESTCODE_PERMISSION, final String... permission) {
        try {
            RxPermissions rxPermissions;
            if (object instanceof FragmentActivity) {
                rxPermissions = new RxPermissions((FragmentActivity) object);
            } else if (object instanceof Fragment) {
                rxPermissions = new RxPermissions((Fragment) object);
            } else {
                return;
            }
            // An empty list returns without a request or a callback.
            if (permission.length <= 0) return;
            if (permission.length == 1) {
                rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (callback != null) {
                                callback.run();
                            }
                        } else {
                            // Refused, so the settings dialog explains this single permission.
                            goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);

                        }
                    }
                });
            } else {
                rxPermissions.requestEach(permission).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) {
                        // results for background and coarse location are ignored
                        if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(result.name)) {
                        }
                        else if ("android.permission.ACCESS_COARSE_LOCATION".equals(result.name)) {
                        } else {
                            // With several non-skipped permissions, such as camera plus
                            // microphone, callback runs once per granted one.
                            if (result.granted) {
                                if (callback != null) {
                                    callback.run();
                                }
                            } else if (result.shouldShowRequestPermissionRationale) {
                                // The rationale case and the permanent-denial case lead to the
                                // same dialog, and it uses the first requested permission's text
                                // even when a later one was the one refused.
                                goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
                            } else {
                                goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
        }
    }

    /**
     * Reads app_name through the application-wide CoreApp instance, so it needs no activity.
     */
    public String getAppName() {
        return CoreApp.getInstance().getResources().getString(R.string.app_name);
    }

    /**
     * Shows the settings dialog for a FragmentActivity or Fragment host; any other host shows
     * nothing. The request code goes to the dialog so the host can match the return from the
     * settings screen. Failures are logged rather than thrown, because callers reach this from
     * subscriber callbacks and catch blocks.
     */
    public void goAppSetting(Object object, String permission, int REQUESTCODE_PERMISSION) {
        try {
            AppSettingsDialog.Builder builder;
            if (object instanceof FragmentActivity) {
                builder = new AppSettingsDialog.Builder((FragmentActivity) object);
            } else if (object instanceof Fragment) {
                builder = new AppSettingsDialog.Builder((Fragment) object);
            } else {
                return;
            }
            builder.setTitle("权限申请").setRationale(getRationale(permission))
                    .setPositiveButton("去设置").
                    setNegativeButton("取消")
                    .setRequestCode(REQUESTCODE_PERMISSION)
                    .build().show();
        } catch (Exception e) {
            Log.e("PermissionManager.goAppSetting error", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasPackageInstallPermission() {
        // Below API 26 there is no per-app install-unknown-apps switch, so this reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return CoreApp.getInstance().getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * From API 29 background location is requested on its own; below that fine location is asked
     * for instead. Either way it is one permission, so the Boolean path in requestPermissions
     * decides the outcome.
     */
    public void requestBackgroundLocation(Runnable callback, int REQUEST_CODE_BACKGROUND) {
        requestPermissions(AppBaseActivity.getTopActivity(), callback, REQUEST_CODE_BACKGROUND,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The overloads without a host use the top activity; if that is null or not a
     * FragmentActivity, the request does nothing.
     */
    public void requestCamera(Runnable callback) {
        requestCamera(AppBaseActivity.getTopActivity(), callback);
    }

    public void requestLocation(Runnable callback, int REQUESTCODE_PERMISSION) {
        requestLocation(AppBaseActivity.getTopActivity(), callback, REQUESTCODE_PERMISSION);
    }

    public void requestLocationFromFragment(Fragment fragment, Runnable callback, int REQUESTCODE_PERMISSION) {
        requestLocation(fragment, callback, REQUESTCODE_PERMISSION);
    }

    /**
     * Opens the system screen that lets this package install apps, addressed by a package: URI; no
     * result is awaited, unlike the overload that takes a request code.
     */
    public void requestPackageInstallPermission(final Activity activity) {
        Uri packageURI = Uri.parse("package:" + ImageFileUtil.getPackageName(activity));
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivity(intent);
    }

    public void requestReadContacts(Object object, Runnable callback) {
        requestReadContacts(object, callback, 16061);
    }

    public void requestReadPhoneState(Runnable callback, int REQUESTCODE_PERMISSION) {
        requestReadPhoneState(AppBaseActivity.getTopActivity(), callback, REQUESTCODE_PERMISSION);
    }

    public void requestRecordAudio(Runnable callback) {
        requestRecordAudio(AppBaseActivity.getTopActivity(), callback);
    }

    public void requestStorage(Runnable callback, int REQUEST_CODE_WRITE_WRITE_EXTERNAL_STORAGE) {
        // From API 33 the write storage permission is never granted and no longer needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        requestPermissions(AppBaseActivity.getTopActivity(), callback, REQUEST_CODE_WRITE_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestCamera(Object object, Runnable callback) {
        requestCamera(object, callback, 16061);
    }

    /**
     * The location list depends on the SDK. API 28 and 29 add background location. API 30 and up,
     * and anything below 28, ask only for coarse and fine. The background result is skipped either
     * way. A call with exactly these three arguments binds here rather than to the varargs
     * overload, because Java prefers the fixed-arity method.
     */
    public void requestLocation(Object object, Runnable callback, int REQUESTCODE_PERMISSION) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Same host handling as requestPermissions. A denial the system can still prompt for again
     * does nothing, leaving the next call to show the system prompt; only a denial with the
     * rationale flag false, where the system no longer prompts, opens the settings dialog.
     */
    public void requestReadContacts(Object object, final Runnable callback, final int REQUESTCODE_PERMISSION) {
        try {
            RxPermissions rxPermissions;
            if (object instanceof FragmentActivity) {
                rxPermissions = new RxPermissions((FragmentActivity) object);
            } else if (object instanceof Fragment) {
                rxPermissions = new RxPermissions((Fragment) object);
            } else {
                return;
            }
            rxPermissions.requestEach(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.run();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 表示允许很多次弹弹框，若点击了拒绝，因为shouldShowRequestPermissionRationale为true，所以还可以弹框
                    } else {
                        goAppSetting(object, Manifest.permission.READ_CONTACTS, REQUESTCODE_PERMISSION);
                    }
                }
            });
        } catch (Exception e) {
            goAppSetting(object, Manifest.permission.READ_CONTACTS, REQUESTCODE_PERMISSION);
        }
    }

    public void requestReadPhoneState(Object object, Runnable callback, int REQUESTCODE_PERMISSION) {
        requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestRecordAudio(Object object, Runnable callback) {
        requestRecordAudio(object, callback, 16061);
    }

    public void requestCamera(Object object, Runnable callback, int REQUESTCODE_PERMISSION) {
        requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.CAMERA);
    }

    public void requestRecordAudio(Object object, Runnable callback, int REQUESTCODE_PERMISSION) {
        requestPermissions(object, callback, REQUESTCODE_PERMISSION, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Same screen as the one-argument overload, opened for a result so the host receives
     * REQUESTCODE_PERMISSION when the user comes back.
     */
    public void requestPackageInstallPermission(final Activity activity, final int REQUESTCODE_PERMISSION) {
        Uri packageURI = Uri.parse("package:" + ImageFileUtil.getPackageName(activity));
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, REQUESTCODE_PERMISSION);
    }

    /**
     * Varargs location request that always uses requestEach, even for one permission, and also
     * returns on a null array. Results follow the multi-permission rules of requestPermissions:
     * background and coarse results are skipped, and any other result runs callback or opens the
     * dialog for permission[0].
     */
    public void requestLocation(Object object, Runnable callback, final int REQUESTCODE_PERMISSION, final String... permission) {
        try {
            RxPermissions rxPermissions;
            if (object instanceof FragmentActivity) {
                rxPermissions = new RxPermissions((FragmentActivity) object);
            } else if (object instanceof Fragment) {
                rxPermissions = new RxPermissions((Fragment) object);
            } else {
                return;
            }
            if (permission == null || permission.length <= 0) return;
            rxPermissions.requestEach(permission).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission result) {
                    // results for background and coarse location are ignored
                    if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(result.name)) {
                    }
                    else if ("android.permission.ACCESS_COARSE_LOCATION".equals(result.name)) {
                    } else {
                        if (result.granted) {
                            if (callback != null) {
                                callback.run();
                            }
                        } else if (result.shouldShowRequestPermissionRationale) {
                            goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
                        } else {
                            goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
                        }
                    }
                }
            });
        } catch (Exception e) {
            goAppSetting(object, permission[0], REQUESTCODE_PERMISSION);
        }
    }
}
