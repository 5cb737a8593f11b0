/*
 * Shows a map that finds the device's position and then loads the parking areas around that
 * position, or around a search target the user picked, as clickable markers. The sequence starts
 * in onViewCreated: init builds the views and the map, then requestPermission leads to
 * initLocation, which starts updates through LocationManager with mLocationListener. Each location
 * callback updates the shared coordinate fields and calls requestMarkers. A successful response
 * goes to addMarkersToMap. A target returned from the search screen goes through onActivityResult
 * to setTarget, which redraws the markers once isInit is set. Coordinates of 0 mean "no known fix"
 * throughout, and one lazily created dialog covers each request.
 */
package com.alvebex.park.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.ApiError;
import unnamed.ToastUtils2;
import unnamed.AMapUtil;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.SpaceMapErrorConsumer;
import unnamed.JsonUtils;

public class SpaceMapFragment extends BaseFragment {

    /**
     * Created in initMap. The lifecycle methods forward to it behind null checks, so calls that
     * come before init do nothing.
     */
    private TextureMapView mapView;
    /**
     * Assigned in initMap only while null and cleared in onDestroyView, so a recreated view
     * fetches and configures the map of its new map view.
     */
    @Nullable
    private AMap aMap;
    private UiSettings uiSettings;
    @Nullable
    private TextView tvLocation;
    @Nullable
    private RoundLinearLayout rllSearch;
    @Nullable
    private RoundTextView rtvRecommend;
    @Nullable
    private ImageView ivLocation;

    /**
     * When non-null, requestMarkers searches around this target instead of the device. The locate
     * button clears it when the fix is stale.
     */
    @Nullable
    private TargetTips targetTips;

    /**
     * Overwritten only by non-empty area names, so an update without a name keeps the previous
     * label.
     */
    private String currentAoiName;
    /**
     * Rounded through AMapUtil.format. A value of 0 in either coordinate is treated as no valid
     * fix by the click handler, the listener and addMarkersToMap.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Set only by successful updates from mLocationListener, not by the my-location overlay
     * listener, and compared against a 5000 ms age in the locate button.
     */
    private long latestLocationTime;
    /**
     * Last list from a code-200 response; it stays null until the first one, which the recommend
     * button checks.
     */
    private List<ParkingRange> list;

    /**
     * Lets setTarget, which is public and may run before the view exists, only store the target
     * until init has finished.
     */
    private boolean isInit;
    @Nullable
    private Bundle savedInstanceState;
    /**
     * Created on first showDialog and reused afterwards; dismiss is a no-op while it is null.
     */
    @Nullable
    private Dialog dialog;
    /**
     * 点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_location) {
                // 定位过期或无效时重新定位
                if (currentLatitude == 0 || currentLongitude == 0 || DateTimeUtil.currentTimeMillis() - latestLocationTime > 5000) {
                    targetTips = null;
                    requestPermission();
                }
            } else if (id == R.id.rll_search) {
                // Hosts SearchTargetFragment inside ActionbarActivity by class name; request code
                // 0x04 routes the result back to setTarget through onActivityResult.
                Intent intent = new Intent(getActivity(), ActionbarActivity.class);
                intent.putExtra("class", SearchTargetFragment.class.getName());
                startActivityForResult(intent, 0x04);
            } else if (id == R.id.rtv_recommend) {
                // Only null is rejected here. An empty list from a successful response is still
                // passed on.
                if (list == null) {
                    ToastUtils.showShort(getActivity(), "暂无车场");
                    return;
                }
                ActivityUtil.goFragment(SpaceRecommendFragment.class, "list", list,
                        "currentLatitude", currentLatitude,
                        "currentLongitude", currentLongitude);
            }
        }
    };
    /**
     * 地图定位监听
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 is the success case; every other code resets the coordinates and shows
            // a hint.
            if (location.getErrorCode() == 0) {
                latestLocationTime = DateTimeUtil.currentTimeMillis();
                if (!TextUtils.isEmpty(location.getAoiName())) {
                    currentAoiName = location.getAoiName();
                }

                currentLatitude = AMapUtil.format(location.getLatitude());
                currentLongitude = AMapUtil.format(location.getLongitude());

                String address = location.getAddress();
                String cityCode = location.getCity();
                String adCode = location.getAdCode();
                String province = location.getProvince();

                // Publishes the rounded fix and address parts through the LocationManager
                // singleton, besides keeping them in this fragment's fields.
                LocationManager.getInstance().updateCurrentLocation(currentLatitude, currentLongitude, address, cityCode, adCode, province);

                Log.d(CommonUtil.newStringBuilder("SpaceMapFragment.mLocationListener.onLocationChanged getAoiName:").append(location.getAoiName()).toString());
                Log.d("SpaceMapFragment.mLocationListener.onLocationChanged getLatitudeBigDecimal:" + currentLatitude);
                Log.d("SpaceMapFragment.mLocationListener.onLocationChanged getLongitudeBigDecimal:" + currentLongitude);
                Log.d("SpaceMapFragment.mLocationListener.onLocationChanged getLocationType:" + location.getLocationType());
                Log.d("SpaceMapFragment.mLocationListener.onLocationChanged getAccuracy:" + location.getAccuracy());

                // Shows the area name even when resetText had put a target name in the label.
                $.id(tvLocation).text(currentAoiName);
            } else {
                // Zeroing marks the position as unknown, so the camera move below is skipped and
                // an untargeted marker query does not run.
                currentLatitude = 0;
                currentLongitude = 0;
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode()
                        + ", errInfo:"
                        + location.getErrorInfo());

                if (location.getErrorCode() == 12) {
                    //12 ： 缺少定位权限
                    ToastUtils.showShort(getActivity(), CommonUtil.newStringBuilder("定位失败，请在设置中允许").append(PermissionManager.getInstance().getAppName()).append("使用定位权限").toString());
                } else if (location.getErrorCode() == 18) {
                    //18 ： 飞行模式下无法获取有效定位
                    ToastUtils.showShort(getActivity(), "建议手机关闭飞行模式，并打开WIFI开关");
                } else if (location.getErrorCode() == 19) {
                    //19 ： 没有插入SIM卡，返回的定位结果 很可能不是当前位置信息
                    ToastUtils.showShort(getActivity(), "建议手机插上sim卡，打开WIFI开关");
                } else if (location.getErrorCode() == 14) {
                    //14：GPS定位失败，由于设备当前 GPS状态差建议持设备到相对开阔的露天场所再次尝试
                    ToastUtils.showShort(getActivity(), "建议持设备到相对开阔的露天场所再次尝试");
                } else if (location.getErrorCode() == 11) {
                    //GPS连接断开，设备很有可能连入了伪基站网络，且GPS+基站定位不可用
                    ToastUtils.showShort(getActivity(), "请检查是否安装SIM卡，设备很有可能连入了伪基站网络");
                } else {
                    ToastUtils.showShort(getActivity(), "请稍后重试");
                }
            }

            // Runs after failures too when a target is set. Without a target, it needs a known
            // fix, since the coordinates were just reset.
            if (targetTips != null || (currentLatitude != 0 && currentLongitude != 0)) {
                requestMarkers();
            }

            // The camera only pans to a valid fix, and not after onDestroyView has cleared aMap.
            if (aMap != null && currentLongitude != 0 && currentLatitude != 0) {
                LatLng locationLatLng = new LatLng(currentLatitude, currentLongitude);
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(locationLatLng));
            }
        }
    };
    private AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Only parking markers carry a ParkingRange object; the target marker added in
            // addMarkersToMap has none, so tapping it opens nothing. Returning false leaves the
            // map's default click handling in place.
            if (marker.getObject() != null) {
                ActivityUtil.goFragment(SpaceDetailFragment.class, "parkingRange", (ParkingRange) marker.getObject(),
                        "currentLatitude", currentLatitude, "currentLongitude", currentLongitude);
            }
            return false;
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SpaceMapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_space_map);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before init because initMap reads this field, not the parameter.
        this.savedInstanceState = savedInstanceState;
        init();
        // init runs first so the label, map and dialog targets exist by the time location
        // callbacks start arriving.
        requestPermission();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // Destroying the map view here and nulling aMap lets a later initMap fetch a new map.
            // It also stops the location listener from moving a destroyed map's camera.
            mapView.onDestroy();
        }
        aMap = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    private void init() {
        initView();
        initMap(savedInstanceState);
        // Set only after the views and the map exist, so setTarget can safely redraw from here on.
        isInit = true;
    }

    private void initView() {
        tvLocation = $.id(R.id.tv_location).getTextView();
        $.id(tvLocation).text(currentAoiName);

        rllSearch = (RoundLinearLayout) $.id(R.id.rll_search).getView();
        $.id(rllSearch).clicked(onClickListener);

        // Needs tvLocation to be assigned first. It shows the target's name when setTarget stored
        // one before the view was created.
        resetText();

        rtvRecommend = (RoundTextView) $.id(R.id.rtv_recommend).getView();
        $.id(rtvRecommend).clicked(onClickListener);

        ivLocation = $.id(R.id.iv_location).getImageView();
        $.id(ivLocation).clicked(onClickListener);
    }

    private void resetText() {
        if (targetTips == null) {
            $.id(tvLocation).text(currentAoiName);
        } else {
            $.id(tvLocation).text(targetTips.getName());
        }
    }

    private void initMap(@Nullable Bundle savedInstanceState) {
        mapView = (TextureMapView) $.id(R.id.map_view).getView();
        // The map view receives onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);

        // Configures style, listeners and UI settings once per map instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(6);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_mylocation));
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            // Keeps the coordinates in step with the overlay's own updates. It leaves
            // latestLocationTime unchanged and triggers no marker query.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    currentLatitude = AMapUtil.format(location.getLatitude());
                    currentLongitude = AMapUtil.format(location.getLongitude());
                }
            });

            initCustomMapStyle(aMap);

            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(DensityUtils.dp2px(10));
            uiSettings.setLogoPosition(1);

            aMap.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    /**
     * Copies style.data and style_extra.data from assets into the app files directory only when
     * the file there is missing, then enables the custom style from those two paths.
     */
    private void initCustomMapStyle(AMap aMap) {
        InputStream styleInputStream = null;
        InputStream extraInputStream = null;
        FileOutputStream styleFileOutputStream = null;
        FileOutputStream extraFileOutputStream = null;
        String styleDirPath = null;
        String extraDirPath = null;
        try {
            // 首次使用时把样式文件从assets复制到应用目录
            styleDirPath = getActivity().getFilesDir().getAbsolutePath();
            File file = new File(styleDirPath + "/style.data");
            if (!file.exists()) {
                file.createNewFile();
                styleInputStream = getActivity().getAssets().open("style.data");
                byte[] b = new byte[styleInputStream.available()];
                styleInputStream.read(b);
                styleFileOutputStream = new FileOutputStream(file);
                styleFileOutputStream.write(b);
            }
            extraDirPath = getActivity().getFilesDir().getAbsolutePath();
            File extraFile = new File(extraDirPath + "/style_extra.data");
            if (!extraFile.exists()) {
                extraFile.createNewFile();
                extraInputStream = getActivity().getAssets().open("style_extra.data");
                byte[] b = new byte[extraInputStream.available()];
                extraInputStream.read(b);
                extraFileOutputStream = new FileOutputStream(extraFile);
                extraFileOutputStream.write(b);
            }
        } catch (IOException e) {
            Log.e("SpaceMapFragment.initCustomMapStyle error", e);
        } finally {
            // Closes only the streams that were actually opened; the non-null checks skip those
            // for files that already existed.
            try {
                if (styleInputStream != null) {
                    styleInputStream.close();
                }
                if (styleFileOutputStream != null) {
                    styleFileOutputStream.close();
                }
                if (extraInputStream != null) {
                    extraInputStream.close();
                }
                if (extraFileOutputStream != null) {
                    extraFileOutputStream.close();
                }
            } catch (IOException ex) {
                Log.e("SpaceMapFragment.initCustomMapStyle.finally error", ex);
            }
        }
        // Applied whether or not the copy succeeded; an IOException above is only logged.
        CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(styleDirPath + "/style.data")
                .setStyleExtraPath(extraDirPath + "/style_extra.data");
        aMap.setCustomMapStyle(mapStyleOptions);
    }

    private void requestPermission() {
        // The Runnable hands control to initLocation. Request code 0x02 leads to initLocation
        // again from onActivityResult.
        PermissionManager.getInstance().requestLocationFromFragment(this, new Runnable() {
            @Override
            public void run() {
                initLocation();
            }
        }, 0x02);
    }

    private void initLocation() {
        // With location services off, the dialog either opens the system settings, where returning
        // with 0x03 runs initLocation again and rechecks, or on cancel starts locating anyway.
        if (!LocationManager.getInstance().isOPenGPS()) {
            ActivityUtil.commonDialogConfirm(getActivity(), "请开启定位服务", "", "去打开", "取消", new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0x03);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            LocationManager.getInstance().startLocation(mLocationListener);
                        }
                    });
        } else {
            LocationManager.getInstance().startLocation(mLocationListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x02 and 0x03 both restart the location flow; 0x04 carries the search result.
        switch (requestCode) {
            case 0x02:
                initLocation();
                break;
            case 0x03:
                initLocation();
                break;
            case 0x04:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK return applies a target; a cancelled search keeps the
                    // current one.
                    setTarget((TargetTips) data.getSerializableExtra("targetTips"));
                }
                break;
            default:
                break;
        }
    }

    public void setTarget(TargetTips targetTips) {
        // Stored even before init, so initView's resetText and the first location callback pick it
        // up later.
        this.targetTips = targetTips;
        if (isInit) {
            resetText();
            requestMarkers();
        }
    }

    public void requestMarkers() {
        // Target coordinates take precedence over the device fix. Example: latitude 39.9 formats
        // as "39.900000" with the six-decimal pattern.
        double requestlatitude = targetTips != null ? targetTips.getLatitude() : currentLatitude;
        double requestlongitude = targetTips != null ? targetTips.getLongitude() : currentLongitude;

        DecimalFormat decimalFormat = new DecimalFormat("#0.000000");
        String latitudeString = decimalFormat.format(requestlatitude);
        String longitudeString = decimalFormat.format(requestlongitude);

        // The dialog is closed by addMarkersToMap, by the logout and non-200 branches and by
        // onRequestMarkersFailed.
        showDialog();
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle. Errors go to a SpaceMapErrorConsumer built with this fragment.
        RxHttp.postJson(AppConfig.getParkingRangeUrl())
                .add("latitude", latitudeString)
                .add("longitude", longitudeString)
                .add("radius", 5000)
                .tag(String.class, "SpaceMapFragment.requestMarkers")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(body -> {
                    JSONObject jsonObject = CommonUtil.logAndParseJson("SpaceMapFragment.requestMarkers body:", body, body);
                    int code = jsonObject.optInt("code");

                    // The logout check comes before the 200 check. Such codes dismiss the dialog
                    // and post a logout event instead of drawing markers.
                    if (AppConfig.isShouldLogout(code)) {
                        dismiss();
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else {
                        if (code == 200) {
                            // The list is replaced only on success, so the recommend and detail
                            // screens keep the last good result after a failure.
                            list = JsonUtils.parseListData(jsonObject.optString("data"), ParkingRange.class);
                            addMarkersToMap(list);
                        } else {
                            ToastUtils2.show(jsonObject.optString("message"));
                            dismiss();
                        }
                    }
                }, new SpaceMapErrorConsumer(this));
    }

    private void addMarkersToMap(List<ParkingRange> list) {
        // clear(true) removes the previous markers while keeping the my-location overlay.
        aMap.clear(true);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each parking marker keeps its ParkingRange as the marker object for
        // onMarkerClickListener, and its point widens the camera bounds.
        for (int i = 0; i < list.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(list.get(i).getParkKindIcon()))
                    .position(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()))
                    .draggable(true);
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(list.get(i));

            builder.include(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()));
        }
        // Including the device position keeps it visible next to the markers.
        if (currentLatitude != 0 && currentLongitude != 0) {
            builder.include(new LatLng(currentLatitude, currentLongitude));
        }
        // The target gets its own end-icon marker and joins the bounds only when both of its
        // coordinates are non-zero.
        if (this.targetTips != null && this.targetTips.getLatitude() != 0 && this.targetTips.getLongitude() != 0) {
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end))
                    .position(new LatLng(this.targetTips.getLatitude(), this.targetTips.getLongitude()))
                    .draggable(true);
            aMap.addMarker(markerOption);
            builder.include(new LatLng(this.targetTips.getLatitude(), this.targetTips.getLongitude()));
        }

        // Frames all collected points with 150 px padding on three sides and 250 dp, converted to
        // px, at the bottom.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 150, 150, DensityUtils.dp2px(250), 150));

        dismiss();

        // The empty-result message depends on whether the search was around a target or around the
        // device.
        if (list.size() == 0) {
            ToastUtils.showShort(getActivity(), this.targetTips == null ? "附近暂无车场" : "搜索区域暂无车场");
        }
    }

    public void onRequestMarkersFailed(ApiError error) {
        // Closes the loading dialog and logs the throwable carried by the ApiError.
        dismiss();

        Log.e("SpaceMapFragment.requestMarkers error", error.getThrowable());
    }

    private void showDialog() {
        // Reuses one dialog, so repeated requests never stack several loading dialogs.
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
