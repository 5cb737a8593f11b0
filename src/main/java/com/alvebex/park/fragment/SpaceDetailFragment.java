/*
 * Shows one parking lot from the hosting activity's intent on a map, with the user's position when
 * it is known, and fills a detail panel with the lot's name, free and total spaces, type, distance
 * and address. onViewCreated reads the extras first, then initView binds the panel and click
 * handlers, initMap creates and styles the map, and the markers and camera come last. That order
 * matters because initView and addMarkerToMap read parkingRange, and the marker and camera calls
 * need aMap. The fragment forwards its lifecycle callbacks to the map view. Clicks can refit the
 * camera, open billing rules, start navigation, call the lot, or ask the server whether a
 * reservation can be made.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.AMapUtil;
import unnamed.CommonUtil;
import unnamed.DensityUtils;
import unnamed.DrivingRouteOverlay;
import unnamed.SpaceDetailErrorHandler;
import unnamed.ToastUtils;

public class SpaceDetailFragment extends BaseFragment {

    /**
     * Default for missing coordinate extras; hasLocation reads a 0 latitude or longitude as no
     * known position.
     */
    public static final int ZERO_INT = 0;

    /**
     * User position from the intent; 0 in either field means unknown, which turns off route
     * framing and the user marker.
     */
    private double currentLatitude;
    private double currentLongitude;
    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private ImageView ivLocation;
    /**
     * Lot being shown, read from the "parkingRange" extra in onViewCreated; initView, the markers
     * and the click handlers all dereference it, so they run after that read.
     */
    private ParkingRange parkingRange;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_space_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is only assigned in initMap, so each forwarded lifecycle call checks that
        // it exists first.
        if (mapView != null) {
            mapView.onDestroy();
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
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity must be started with a serialized "parkingRange" extra; the coordinate
        // extras are optional and fall back to 0.
        parkingRange = (ParkingRange) getActivity().getIntent().getSerializableExtra("parkingRange");
        currentLatitude = getActivity().getIntent().getDoubleExtra("currentLatitude", ZERO_INT);
        currentLongitude = getActivity().getIntent().getDoubleExtra("currentLongitude", ZERO_INT);
        // Lays the status bar over the content instead of fitting the window, with light mode set.
        UltimateBarX.getStatusBarOnly(this)
                .fitWindow(false)
                .light(true)
                .apply();
        initView();
        // Must run before addMarkerToMap and the camera calls below, since both use aMap.
        initMap(savedInstanceState);
        addMarkerToMap(parkingRange);

        if (hasLocation()) {
            // Bounds spanning the lot and the user; for example, a lot at 39.10, 117.20 and a user
            // at 39.08, 117.18 give a box with those two corners, so both markers fit.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(parkingRange.getLatitude(), parkingRange.getLongitude()))
                    .include(new LatLng(currentLatitude, currentLongitude))
                    .build();

            // Fits the box with 150 px of padding on the left and right, 100 dp at the top and 150
            // dp at the bottom, leaving room for the overlaid panel.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 150, 150,
                    DensityUtils.dp2px(100), DensityUtils.dp2px(150)));
        } else {
            // With no user position, the map centres on the lot alone at zoom 17 and a toast says
            // the current location is unavailable, so no route is planned.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(parkingRange.getLatitude(),
                    parkingRange.getLongitude()), 17f));
            ToastUtils.showShort(getActivity(), "暂时无法获取当前定位信息，规划路线失败");
        }
    }

    /**
     * The map view gets the saved state before getMap is called; the aMap null check keeps a
     * repeat call from applying the style and UI settings a second time.
     */
    private void initMap(@Nullable Bundle savedInstanceState) {
        mapView = (TextureMapView) $.id(R.id.map_view).getView();
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            initCustomMapStyle(aMap);
            uiSettings = aMap.getUiSettings();
            // Hides the zoom buttons and places the map logo 10 dp above the bottom edge.
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(DensityUtils.dp2px(10));
            uiSettings.setLogoPosition(1);
        }
    }

    // Copies each bundled map style file into app storage if it is not there yet
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void initCustomMapStyle(AMap aMap) {
        // Streams are declared outside the try so that the finally block can close whichever ones
        // were opened.
        InputStream assetStyleIs = null, assetExtraIs = null;
        FileOutputStream customStyleOs = null, customExtraOs = null;
        String customStylePath = null, customExtraPath = null;
        // Names the file currently being written and is reset to null after a successful write, so
        // the catch deletes only a half-written file; left in place, it would exist and be skipped
        // on the next launch.
        File copyingFile = null;
        try {
            // Both style files are kept in the app's internal files directory and copied from
            // assets with the same names.
            customStylePath = getActivity().getFilesDir().getAbsolutePath();
            File styleFile = new File(customStylePath + "/style.data");
            if (!styleFile.exists()) {
                copyingFile = styleFile;
                styleFile.createNewFile();
                assetStyleIs = getActivity().getAssets().open("style.data");
                // The asset is read into one buffer sized from available() and written out in a
                // single write.
                int length = assetStyleIs.available();
                byte[] customStyleData = new byte[length];
                assetStyleIs.read(customStyleData);
                customStyleOs = new FileOutputStream(styleFile);
                customStyleOs.write(customStyleData);
                copyingFile = null;
            }

            customExtraPath = getActivity().getFilesDir().getAbsolutePath();
            File extraFile = new File(customExtraPath + "/style_extra.data");
            if (!extraFile.exists()) {
                copyingFile = extraFile;
                extraFile.createNewFile();
                assetExtraIs = getActivity().getAssets().open("style_extra.data");
                int length = assetExtraIs.available();
                byte[] customExtraData = new byte[length];
                assetExtraIs.read(customExtraData);
                customExtraOs = new FileOutputStream(extraFile);
                customExtraOs.write(customExtraData);
                copyingFile = null;
            }
        } catch (IOException e) {
            // Only IOException is caught; it is logged, and the style is still applied below.
            Log.e("SpaceDetailFragment.initCustomMapStyle error", e);
            if (copyingFile != null) {
                copyingFile.delete();
            }
        } finally {
            // Closes run in the order the streams were opened, and any close failure is only
            // logged.
            try {
                if (assetStyleIs != null) {
                    assetStyleIs.close();
                }
                if (customStyleOs != null) {
                    customStyleOs.close();
                }
                if (assetExtraIs != null) {
                    assetExtraIs.close();
                }
                if (customExtraOs != null) {
                    customExtraOs.close();
                }
            } catch (IOException e) {
                Log.e("SpaceDetailFragment.initCustomMapStyle.finally error", e);
            }
        }

        // The style is applied by file path, so it takes effect only if the copies in the files
        // directory are present.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(customStylePath + "/style.data")
                .setStyleExtraPath(customExtraPath + "/style_extra.data"));
    }

    /**
     * Fills the panel from parkingRange and wires every clickable view to the shared listener.
     */
    private void initView() {
        ivLocation = $.id(R.id.iv_location).getImageView();

        $.id(ivLocation).clicked(onClickListener);
        $.id(R.id.riv_back).clicked(onClickListener);
        $.id(R.id.rll_rule).clicked(onClickListener);
        // The reservation button is hidden when the lot has no free spaces; for example,
        // freeSpaceNum 0 gives GONE and 3 gives VISIBLE.
        $.id(R.id.rtv_reservation).visibility(parkingRange.getFreeSpaceNum() == 0 ? View.GONE : View.VISIBLE).clicked(onClickListener);

        $.id(R.id.tv_park_name).text(parkingRange.getParkName());
        // The total is shown as "/" plus the maximum, for example "/120", next to the free count.
        $.id(R.id.tv_max_num).text(CommonUtil.newStringBuilder("/")
                .append(parkingRange.getSpaceNumMax()).toString());
        $.id(R.id.tv_free_num).text(parkingRange.getFreeSpaceNum() + "");

        // The free count and its format label share one colour resource chosen by the lot.
        $.id(R.id.tv_free_num).textColor(getResources().getColor(parkingRange.getSpaceTextColorId()));
        $.id(R.id.tv_free_num_format).text(parkingRange.getSpaceNumFormat());
        $.id(R.id.tv_free_num_format).textColor(getResources().getColor(parkingRange.getSpaceTextColorId()));
        $.id(R.id.tv_park_type).text(parkingRange.getParkKindStr());
        // The distance is cast to int for the length formatter, then joined with a separator and
        // the lot's address.
        $.id(R.id.tv_distance).text(CommonUtil.newStringBuilder("距你")
                .append(AMapUtil.getFriendlyLength((int) parkingRange.getDistance()))
                .append("｜").append(parkingRange.getAddress()).toString());
        $.id(R.id.rtv_go).clicked(onClickListener);
        // The phone icon is shown only when the lot has a non-empty phone number.
        $.id(R.id.iv_mobile).visibility(TextUtils.isEmpty(parkingRange.getPhone()) ? View.GONE : View.VISIBLE).clicked(onClickListener);
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_location:
                    // Refits the camera to the lot alone, or to the lot and the user when a
                    // position is known, using the same padding as the first framing.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder()
                            .include(new LatLng(parkingRange.getLatitude(), parkingRange.getLongitude()));
                    if (hasLocation()) {
                        builder.include(new LatLng(currentLatitude, currentLongitude));
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 150, 150,
                            DensityUtils.dp2px(100), DensityUtils.dp2px(150)));
                    break;
                case R.id.riv_back:
                    getActivity().finish();
                    break;
                case R.id.rll_rule:
                    // An empty bill rate id means the lot has no billing rules; otherwise the
                    // rules page URL is built from that id and the park name.
                    if (TextUtils.isEmpty(parkingRange.getBillRateId())) {
                        ToastUtils.showShort(getActivity(), "该车场暂无计费规则");
                    } else {
                        ActivityUtil.go(AppConfig.getBillingRuleUrl(parkingRange.getBillRateId(), parkingRange.getParkName()));
                    }
                    break;
                case R.id.rtv_go:
                case R.id.tv_go:
                    // Navigation gets the lot's name and coordinates but not the user's position.
                    ActivityUtil.goNavigation(parkingRange.getParkName(), parkingRange.getLatitude(), parkingRange.getLongitude());
                    break;
                case R.id.rtv_reservation:
                    // A reservation first goes through a server check; see
                    // tryRequestHaveReservation.
                    tryRequestHaveReservation();
                    break;
                case R.id.iv_mobile:
                    ActivityUtil.callPhone(parkingRange.getPhone());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both coordinates must be non-zero to count as known, matching the 0 default of the intent
     * extras, so an actual coordinate of exactly 0 is treated as unknown as well.
     */
    private boolean hasLocation() {
        return currentLatitude != 0d && currentLongitude != 0d;
    }

    /**
     * The user marker is added only when a position is known; the lot marker is always added, with
     * an icon chosen by park kind.
     */
    private void addMarkerToMap(ParkingRange parkingRange) {
        if (hasLocation()) {
            MarkerOptions options1 = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_mylocation))
                    .position(new LatLng(currentLatitude, currentLongitude));
            aMap.addMarker(options1);
        }
        MarkerOptions options2 = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(parkingRange.getParkKindIcon()))
                .position(new LatLng(parkingRange.getLatitude(), parkingRange.getLongitude()));
        aMap.addMarker(options2);
    }

    private void routeSearch() {
        RouteSearch routeSearch = new RouteSearch(getActivity());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(currentLatitude, currentLongitude),
                new LatLonPoint(parkingRange.getLatitude(), parkingRange.getLongitude()));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                Log.d("ParkSpaceDetailFragment.onDriveRouteSearched code:" + errorCode);
                // Clears every marker and overlay before the result is drawn.
                aMap.clear();
                // 1000 is the route search success code; any other code is shown to the user as a
                // bare number.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Only the first returned driving path is drawn.
                            DrivePath drivePath = result.getPaths().get(0);
                            if (drivePath == null) {
                                return;
                            }
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(getActivity(), aMap,
                                    drivePath, result.getStartPos(), result.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(true);
                            drivingRouteOverlay.setIsColorfulline(true);
                            // The overlay is removed before it is added, and the camera then zooms
                            // to the route with the same padding as the lot framing.
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan(150, 150,
                                    DensityUtils.dp2px(100), DensityUtils.dp2px(150));
                        } else if (result.getPaths() == null) {
                            ToastUtils.showShort(getActivity(), "对不起，没有搜索到相关数据！");
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), "对不起，没有搜索到相关数据！");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), errorCode + "");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

            }
        });
    }

    private void tryRequestHaveReservation() {
        // Asks the server about reservations for this lot, passing parkId. RxLife delivers the
        // response on the main thread and ties the subscription to the activity's lifecycle.
        // Network and parse errors go to SpaceDetailErrorHandler.
        RxHttp.get(AppConfig.getHaveReservitionUrl())
                .add("parkId", parkingRange.getParkId())
                .tag(String.class, "SpaceDetailFragment.tryRequestHaveReservation")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(s -> {
                    JSONObject jsonObject = CommonUtil.logAndParseJson("SpaceDetailFragment.tryRequestHaveReservation body:", s, s);
                    int code = jsonObject.optInt("code");
                    // Codes that AppConfig flags as logout post a logout event on the default
                    // EventBus and stop here.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                        return;
                    }
                    // Any other code except 200 shows the server's message and stops.
                    if (code != 200) {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("data");
                    // optInt yields 0 when the field is missing, so only a positive count opens
                    // AddReservationFragment; for example, residueSpaceNum 2 opens it, and 0 shows
                    // the server message.
                    int residueSpaceNum = data.optInt("residueSpaceNum");
                    if(residueSpaceNum > 0){
                        String reservationId = data.optString("id");
                        String parkName = data.optString("parkName");
                        String lastPrice = data.optString("price");
                        // Arguments go as key/value pairs: the park id from the local lot, the
                        // name, reservation id and price from the response, and the remaining
                        // count.
                        ActivityUtil.goFragment(AddReservationFragment.class, "parkId", parkingRange.getParkId(),
                                "parkName", parkName, "reservationId", reservationId, "price", lastPrice,"residueSpaceNum",residueSpaceNum);
                    }else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, SpaceDetailErrorHandler.INSTANCE);
    }
}
