/*
 * Lets the user pick a parking lot to share. It locates the device, asks the server for lots near
 * that point, lists them, and returns the tapped ShareSpace to the calling activity as its result.
 * Startup runs onViewCreated, then requestPermission, then init once location permission is
 * handled. init checks that location services are on, shows a progress dialog and starts location
 * updates into mLocationListener. onActivityResult re-enters init for both the permission and the
 * settings request codes; when locating fails, the list falls back to ShareManager's stored spaces
 * and a hint is toasted.
 */
package com.alvebex.park.fragment.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.ShareSpace;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AMapUtil;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.ShareSpaceAdapter;
import unnamed.ShareSpaceErrorHandler;
import unnamed.ShareSpaceLoadConsumer;
import unnamed.ToastUtils;

public class ShareSpaceListFragment extends BaseFragment {

    /**
     * Public, and loaded either by the nearby-lot response handling or by the local fallback; it
     * is created in onViewCreated, so it is null before the view exists.
     */
    public ShareSpaceAdapter adapter;

    /**
     * Progress dialog assigned in init; each run of init that reaches the location start creates a
     * new one.
     */
    private Dialog dialog;

    private RecyclerView rlShareSpace;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back)
                getActivity().finish();
        }
    };

    /**
     * A callback with error code 0 refreshes the current location and requests nearby lots; any
     * other code loads the stored spaces instead.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() == 0) {
                // Coordinates pass through AMapUtil.format first, so LocationManager and the
                // request carry the same values.
                double latitude = AMapUtil.format(location.getLatitude());
                double longitude = AMapUtil.format(location.getLongitude());
                String address = location.getAddress();
                String city = location.getCity();
                String adCode = location.getAdCode();
                String province = location.getProvince();

                // The fix is stored before the request is sent, so it is kept even if the request
                // fails. The request asks for at most 20 lots within a radius of 5 * 1000 = 5000;
                // replies go to ShareSpaceLoadConsumer and failures to ShareSpaceErrorHandler,
                // both built with this fragment.
                LocationManager.getInstance().updateCurrentLocation(latitude, longitude, address, city, adCode, province);

                // 获取相邻车场列表
                RxHttp.postJson(AppConfig.getParkingRangeUrl())
                        .add("latitude", latitude)
                        .add("longitude", longitude)
                        .add("limit", 20)
                        .add("radius", 5 * 1000)
                        .tag(String.class, "ShareSpaceListFragment.mLocationListener.onLocationChanged")
                        .asString()
                        .to(RxLife.toMain(getActivity()))
                        .subscribe(new ShareSpaceLoadConsumer(ShareSpaceListFragment.this), new ShareSpaceErrorHandler(ShareSpaceListFragment.this));

                // These lines are logged right after subscribing, so they appear whether or not
                // the request later succeeds.
                Log.d("ShareSpaceListFragment.mLocationListener.onLocationChanged getLatitudeBigDecimal:" + latitude);
                Log.d("ShareSpaceListFragment.mLocationListener.onLocationChanged getLongitudeBigDecimal:" + longitude);
            }

            else {
                // Stored spaces are loaded and the dialog closed before any toast, so the user
                // gets a list whatever the error code.
                Log.e("AmapError", CommonUtil.newStringBuilder("location Error, ErrCode:").append(location.getErrorCode()).append(", errInfo:").append(location.getErrorInfo()).toString());
                // 加载本地车场列表
                adapter.load(ShareManager.getInstance().loadAllShareSpace());

                dismiss();
                // Each listed code gets its own hint; any code not listed gets a generic retry
                // message.
                if (location.getErrorCode() == 12) {
                    // 缺少定位权限
                    ToastUtils.showShort(getActivity(), CommonUtil.newStringBuilder("定位失败，请在设置中允许").append(PermissionManager.getInstance().getAppName()).append("使用定位权限").toString());
                }

                else if (location.getErrorCode() == 18) {
                    // 建议手机关闭飞行模式，并打开WIFI开关
                    ToastUtils.showShort(getActivity(), "建议手机关闭飞行模式，并打开WIFI开关");
                }

                else if (location.getErrorCode() == 19) {
                    // 建议手机插上sim卡，打开WIFI开关
                    ToastUtils.showShort(getActivity(), "建议手机插上sim卡，打开WIFI开关");
                }

                else if (location.getErrorCode() == 14) {
                    // 建议持设备到相对开阔的露天场所再次尝试
                    ToastUtils.showShort(getActivity(), "建议持设备到相对开阔的露天场所再次尝试");
                }

                else if (location.getErrorCode() == 11) {
                    // 请检查是否安装SIM卡，设备很有可能连入了伪基站网络
                    ToastUtils.showShort(getActivity(), "请检查是否安装SIM卡，设备很有可能连入了伪基站网络");
                }

                else ToastUtils.showShort(getActivity(), "请稍后重试");
            }
        }
    };

    /**
     * 停止弹窗
     */
    public final void dismiss() {
        // Public and final, alongside the public adapter, so code that holds this fragment can
        // close the dialog; it does nothing when no dialog was ever created.
        if (dialog != null)
            dialog.dismiss();
    }

    private void init() {
        // When location services are off, a confirm dialog opens the system location settings for
        // request code 3. On cancel it starts locating anyway, which may then end in the error
        // branch of mLocationListener.
        if (!LocationManager.getInstance().isOPenGPS()) {
            ActivityUtil.commonDialogConfirm(getActivity(), "请开启定位服务", "", "去打开", "取消", new Runnable() {
                @Override
                public void run() {
                    // Action string of the system location source settings screen; its result
                    // comes back through onActivityResult with request code 3.
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivityForResult(intent, 3);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    dialog = ActivityUtil.showDialog(getActivity());
                    LocationManager.getInstance().startLocation(mLocationListener);
                }
            });
        }

        else {
            dialog = ActivityUtil.showDialog(getActivity());
            LocationManager.getInstance().startLocation(mLocationListener);
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Passes request code 2 with init as the callback; onActivityResult also treats code 2 as
        // a reason to run init.
        PermissionManager.getInstance().requestLocationFromFragment(this, new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes restart init whatever the resultCode, so coming back from settings with
        // location still off shows the prompt again.
        if (2 == requestCode)
            init();

        else if (3 == requestCode)
            init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_space);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("车场列表");
        rlShareSpace = (RecyclerView) $.id(R.id.rl_share_space).getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlShareSpace.setLayoutManager(layoutManager);
        adapter = new ShareSpaceAdapter();
        // Tapping a row reads the ShareSpace stored as the row view's tag and returns it as
        // RESULT_OK under "shareSpace", so the adapter must set that tag on each row.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSpace shareSpace = (ShareSpace) v.getTag();
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("shareSpace", shareSpace));
                getActivity().finish();
            }
        });
        rlShareSpace.setAdapter(adapter);
        // Permission is requested only after the adapter is attached, because the location
        // callback loads data straight into it.
        requestPermission();
    }
}
