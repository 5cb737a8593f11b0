/*
 * Runs a market screen that shows shared listings in a two-column staggered grid, with a search
 * box and four dropdown filters: distance, price range, date range and provider type.
 * onViewCreated registers for EventBus, wires the header, search and filters, then asks for
 * location permission. The grant callback, and returns from request codes 2 and 3, call init,
 * which checks GPS and starts a location fix. The location listener stores the coordinates and
 * calls doInit, which builds the list and sends the first request. Every request reads the shared
 * pageNo and filter fields, and results come back asynchronously through onEvent, which loads or
 * appends pages.
 */
package com.alvebex.park.fragment.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralrazo.select.MyCalendarListView;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.alvebex.park.view.RangeBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AMapUtil;
import unnamed.ShareFiltrateAdapter;
import unnamed.ShareMarketAdapter;
import unnamed.ShareMarketEvent;
import unnamed.ToastUtils;

public class ShareMarketFragment extends BaseFragment {

    /**
     * Stays null until doInit runs after the first location callback; onEvent checks it so early
     * events do nothing beyond closing the dialog.
     */
    private ShareMarketAdapter adapter;
    /**
     * Created on the first showDialog call and reused after that; onEvent dismisses it on every
     * result, whether it succeeded or failed.
     */
    private Dialog dialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlShare;

    private EditText etSearch;

    private ConstraintLayout clFiltrateLocation;
    private ConstraintLayout clFiltratePrice;
    private ConstraintLayout clFiltrateTime;
    private ConstraintLayout clFiltrateType;

    private ShareFiltrateAdapter shareFiltrateLocationAdapter;
    private ShareFiltrateAdapter shareFiltrateTypeAdapter;

    private RecyclerView rvLocation;
    private RecyclerView rvProvideType;
    private TextView tvPrice;
    private RangeBarView rbvPrice;
    private MyCalendarListView calendarList;

    /**
     * One-based page for the next request. Refresh, search and every filter confirmation reset it
     * to 1, load-more increments it, and a failed response for the current page rolls it back.
     */
    private int pageNo = 1;
    /**
     * Cleared when a later page comes back empty, so further load-more gestures stop without a
     * request; set again by a refresh or a successful page-1 result.
     */
    private boolean needLoadMore = true;

    /**
     * Hold "date 00:00:00" strings from the calendar. They are null until a range is chosen and
     * become empty on deselect or reset; the request sends them in whatever state they are in.
     */
    private String startTime;
    private String endTime;
    private String keyWord;
    /**
     * Bounds and step handed to RangeBarView; the price callback compares the thumbs against
     * minValue and maxValue to decide whether either end is open.
     */
    private int minValue = 100;
    private int maxValue = 9000;
    private int sliceValue = 100;
    /**
     * Index of the chosen distance row, which equals the kilometre number for rows 1–4, for
     * example row 2 ("2km") gives 2; both "不限" and no selection give 0.
     */
    private int radius = 0;
    /**
     * 0 means no type filter; getProvideType sets 1 for "车场共享" and 2 for "个人共享".
     */
    private int provideType = 0;
    /**
     * A value of 0 marks an open bound, so (500, 0) asks for 500 and up.
     */
    private int priceMin = 0;
    private int priceMax = 0;

    /**
     * Remain 0.0 until a successful fix, and a failed fix keeps whatever was stored before,
     * because requests are sent anyway.
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the one given to the permission request and code 3 is used for the location
        // settings screen; both rerun init so the GPS check and fix start again once the user
        // returns. Other codes are ignored.
        if (2 == requestCode) {
            init();
        } else if (3 == requestCode) {
            init();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_market);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated so the bus stops delivering results once
        // this fragment's views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run on the main thread because it updates the grid, the refresh layout and toasts. Page
     * 1 replaces the list, and later pages append to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareMarketEvent event) {
        dismiss();
        // Results can arrive before doInit has created these, for example a request made by
        // another screen, so this only closes the dialog in that case.
        if (refreshLayout == null || adapter == null) {
            return;
        }
        // Both calls are made because the response does not say whether a refresh or a load-more
        // gesture started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (event.isSuccess()) {
            if (event.getPageNo() == 1) {
                adapter.load(event.getList());
                needLoadMore = true;
            } else {
                adapter.append(event.getList());
                // An empty later page marks the end of the data; the toast appears only when there
                // is already something on screen to have reached the end of.
                if (event.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }
        } else {
            // Rolls back only when the failed page is still the latest one asked for, so a late
            // failure for an older page cannot undo newer progress. Example: pageNo 3 fails,
            // pageNo becomes 2, and the next load-more asks for 3 again.
            if (event.getPageNo() > 1 && event.getPageNo() == pageNo) {
                pageNo--;
            }
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
        // Runs after both outcomes so the empty label matches the adapter's final count.
        resetEmpty();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before any setup that can lead to a request, so no response event is missed.
        EventBus.getDefault().register(this);
        initHeader();
        initSearch();
        initFiltrate();
        requestPermission();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs from the location listener. Each call finds the refresh layout, installs its refresh
     * and load-more handlers, and creates a new grid adapter.
     */
    private void doInit() {
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Only a pull-to-refresh shows the blocking dialog; load-more relies on the footer
                // spinner.
                showDialog();
                pageNo = 1;
                needLoadMore = true;
                requestMarketList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    requestMarketList();
                } else {
                    // No request is sent, so the footer has to be closed here or it would keep
                    // spinning.
                    refreshLayout.finishLoadMore();
                }
            }
        });
        rlShare = (RecyclerView) $.id(R.id.rl_share).getView();
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // 第一个参数是列数，第二个是布局类型
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlShare.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ShareMarketAdapter();
        rlShare.setAdapter(adapter);
        // Fills the grid at once with the list ShareManager returns, before the network result
        // replaces it through onEvent.
        adapter.load(ShareManager.getInstance().loadShareMarketList());
        requestMarketList();
    }

    private void init() {
        // When GPS is off the user is asked first. Confirming opens the system location settings
        // with code 3, which comes back through onActivityResult into init; cancelling starts
        // locating anyway.
        if (!LocationManager.getInstance().isOPenGPS()) {
            ActivityUtil.commonDialogConfirm(
                    getActivity(),
                    "请开启定位服务",
                    "",
                    "去打开",
                    "取消", () -> {
                        Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(locationSettingsIntent, 3);
                    }, new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                            LocationManager.getInstance().startLocation(mLocationListener);
                        }
                    });
        } else {
            showDialog();
            // The dialog shown here stays up until onEvent gets the result of the request made by
            // doInit.
            LocationManager.getInstance().startLocation(mLocationListener);
        }
    }

    private void initFiltrate() {
        initFiltrateLocation();
        initFiltratePrice();
        initFiltrateTime();
        initFiltrateType();
    }

    /**
     * Sets up the distance panel. Tapping a row stores its index as radius, or 0 when the adapter
     * reports -1 for no selection, colours the tab blue or grey, closes the panel and reloads page
     * 1.
     */
    private void initFiltrateLocation() {
        clFiltrateLocation = (ConstraintLayout) $.id(R.id.cl_filtrate_location).getView();
        rvLocation = (RecyclerView) $.id(R.id.rv_location).getView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvLocation.setLayoutManager(linearLayoutManager);
        shareFiltrateLocationAdapter = new ShareFiltrateAdapter();
        rvLocation.setAdapter(shareFiltrateLocationAdapter);
        shareFiltrateLocationAdapter.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareFiltrateLocationAdapter.getSelectedPosition() != -1) {
                    $.id(R.id.tv_filtrate_location).textColor(getResources().getColor(R.color.mine_head));
                    $.id(R.id.iv_filtrate_location).image(R.mipmap.icon_arrow_full_blue);
                    radius = shareFiltrateLocationAdapter.getSelectedPosition();
                } else {
                    $.id(R.id.tv_filtrate_location).textColor(getResources().getColor(R.color.black_88));
                    $.id(R.id.iv_filtrate_location).image(R.mipmap.icon_arrow_full_gray);
                    radius = 0;
                }
                $.id(clFiltrateLocation).gone();
                // 180 degrees is the closed-arrow state used across all tabs; 0 marks an open
                // panel.
                $.id(R.id.iv_filtrate_location).getImageView().setRotation(180);
                pageNo = 1;
                requestMarketList();
            }
        });
        shareFiltrateLocationAdapter.load(loadFiltrateLocationList());
        $.id(R.id.tv_filtrate_location).clicked(onClickListener);
        $.id(R.id.iv_filtrate_location).clicked(onClickListener);
    }

    private void initFiltratePrice() {
        clFiltratePrice = (ConstraintLayout) $.id(R.id.cl_filtrate_price).getView();
        tvPrice = $.id(R.id.tv_price).getTextView();
        rbvPrice = (RangeBarView) $.id(R.id.rbv_price).getView();
        // Moving the thumbs only updates the label, the tab colour and priceMin/priceMax; nothing
        // is sent until the ensure button is tapped.
        rbvPrice.setDatas(minValue, maxValue, sliceValue, new RangeBarView.OnMoveValueListener() {
            @Override
            public void onMoveValue(int minValue, int maxValue) {
                // Traced with bounds 100 and 9000: (100,9000) shows "不限" with 0/0; (500,9000)
                // shows "500元以上" with 500/0; (100,3000) shows "3000元以下" with 0/3000; (100,100)
                // also meets the third test and shows "100元以下" with 0/100; (800,3000) shows
                // "800-3000元" with 800/3000.
                if (minValue == ShareMarketFragment.this.minValue && maxValue == ShareMarketFragment.this.maxValue) {
                    $.id(tvPrice).text("不限");
                    priceMin = 0;
                    priceMax = 0;
                } else if (maxValue == ShareMarketFragment.this.maxValue && minValue > ShareMarketFragment.this.minValue) {
                    $.id(tvPrice).text(minValue + "元以上");
                    priceMin = minValue;
                    priceMax = 0;
                } else if (minValue == ShareMarketFragment.this.minValue && maxValue < ShareMarketFragment.this.maxValue) {
                    $.id(tvPrice).text(maxValue + "元以下");
                    priceMin = 0;
                    priceMax = maxValue;
                } else if (minValue == maxValue && minValue == ShareMarketFragment.this.minValue) {
                    $.id(tvPrice).text(ShareMarketFragment.this.minValue + "元以下");
                    priceMin = 0;
                    priceMax = maxValue;
                } else if (minValue == maxValue && minValue == ShareMarketFragment.this.maxValue) {
                    $.id(tvPrice).text(ShareMarketFragment.this.maxValue + "元以上");
                    priceMin = minValue;
                    priceMax = 0;
                } else {
                    $.id(tvPrice).text(minValue + "-" + maxValue + "元");
                    priceMin = minValue;
                    priceMax = maxValue;
                }
                // The tab stays grey only while the range covers the full bounds, whatever label
                // branch was taken above.
                if (minValue == ShareMarketFragment.this.minValue && maxValue == ShareMarketFragment.this.maxValue) {
                    $.id(R.id.tv_filtrate_price).textColor(getResources().getColor(R.color.black_88));
                    $.id(R.id.iv_filtrate_price).image(R.mipmap.icon_arrow_full_gray);
                } else {
                    $.id(R.id.tv_filtrate_price).textColor(getResources().getColor(R.color.mine_head));
                    $.id(R.id.iv_filtrate_price).image(R.mipmap.icon_arrow_full_blue);
                }
            }
        });
        $.id(R.id.tv_filtrate_price).clicked(onClickListener);
        $.id(R.id.iv_filtrate_price).clicked(onClickListener);
        $.id(R.id.rtv_price_reset).clicked(onClickListener);
        $.id(R.id.rtv_price_ensure).clicked(onClickListener);
    }

    private void initFiltrateTime() {
        clFiltrateTime = (ConstraintLayout) $.id(R.id.cl_filtrate_time).getView();
        // The panel's own id matches no case in onClickListener, so the listener makes the panel
        // clickable, which consumes taps on its background, and does nothing else.
        $.id(clFiltrateTime).clicked(onClickListener);
        calendarList = (MyCalendarListView) $.id(R.id.calendarList).getView();
        calendarList.setOnDateSelected(new MyCalendarListView.OnDateSelected() {
            @Override
            public void hasSelect(boolean isSelected) {
                Log.e("ShareMarketFragment.hasSelect:", isSelected ? "select" : "unselect");
                // Deselecting clears both times at once, while selecting only recolours the tab;
                // the actual dates come through selected.
                if (isSelected) {
                    $.id(R.id.tv_filtrate_time).textColor(getResources().getColor(R.color.mine_head));
                    $.id(R.id.iv_filtrate_time).image(R.mipmap.icon_arrow_full_blue);
                } else {
                    startTime = "";
                    endTime = "";
                    $.id(R.id.tv_filtrate_time).textColor(getResources().getColor(R.color.black_88));
                    $.id(R.id.iv_filtrate_time).image(R.mipmap.icon_arrow_full_gray);
                }
            }

            @Override
            public void selected(String startDate, String endDate) {
                Log.e("ShareMarketFragment.selected:", startDate + "-----------" + endDate);
                // Both ends take a midnight time, so "X" becomes "X 00:00:00"; the request is
                // still sent only by the time ensure button.
                startTime = startDate + " 00:00:00";
                endTime = endDate + " 00:00:00";
            }
        });
        $.id(R.id.tv_filtrate_time).clicked(onClickListener);
        $.id(R.id.iv_filtrate_time).clicked(onClickListener);
        $.id(R.id.rtv_time_reset).clicked(onClickListener);
        $.id(R.id.rtv_time_ensure).clicked(onClickListener);
    }

    /**
     * Mirrors the distance panel, except the selected row is turned into provideType by matching
     * its label in getProvideType, not by using its index.
     */
    private void initFiltrateType() {
        clFiltrateType = (ConstraintLayout) $.id(R.id.cl_filtrate_type).getView();
        rvProvideType = (RecyclerView) $.id(R.id.rv_type).getView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvProvideType.setLayoutManager(linearLayoutManager);
        shareFiltrateTypeAdapter = new ShareFiltrateAdapter();
        rvProvideType.setAdapter(shareFiltrateTypeAdapter);
        shareFiltrateTypeAdapter.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareFiltrateTypeAdapter.getSelectedPosition() != -1) {
                    $.id(R.id.tv_filtrate_type).textColor(getResources().getColor(R.color.mine_head));
                    $.id(R.id.iv_filtrate_type).image(R.mipmap.icon_arrow_full_blue);
                } else {
                    $.id(R.id.tv_filtrate_type).textColor(getResources().getColor(R.color.black_88));
                    $.id(R.id.iv_filtrate_type).image(R.mipmap.icon_arrow_full_gray);
                }
                provideType = getProvideType(shareFiltrateTypeAdapter.getSelectedPosition());
                $.id(clFiltrateType).gone();
                pageNo = 1;
                requestMarketList();
            }
        });
        shareFiltrateTypeAdapter.load(loadFiltrateTypeList());
        $.id(R.id.tv_filtrate_type).clicked(onClickListener);
        $.id(R.id.iv_filtrate_type).clicked(onClickListener);
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("共享市场");
    }

    /**
     * Any editor action, not just a search key, reloads page 1 with the current keyWord, hides the
     * keyboard and returns true to consume the event.
     */
    private void initSearch() {
        etSearch = $.id(R.id.et_search).getEditText();
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                pageNo = 1;
                requestMarketList();
                ActivityUtil.hideInputMethod(etSearch);
                return true;
            }
        });
    }

    /**
     * Shared by the back button, the four filter tabs and the panel buttons. Opening one tab first
     * hides the other three panels, so at most one panel shows at a time; tapping an open tab
     * closes it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.iv_filtrate_location:
                case R.id.tv_filtrate_location:
                    $.id(clFiltratePrice).gone();
                    $.id(clFiltrateTime).gone();
                    $.id(clFiltrateType).gone();
                    if ($.id(clFiltrateLocation).getView().getVisibility() == View.VISIBLE) {
                        $.id(clFiltrateLocation).gone();
                        $.id(R.id.iv_filtrate_location).getImageView().setRotation(180);
                    } else {
                        $.id(clFiltrateLocation).visible();
                        $.id(R.id.iv_filtrate_location).getImageView().setRotation(0f);
                    }
                    break;

                case R.id.iv_filtrate_price:
                case R.id.tv_filtrate_price:
                    $.id(clFiltrateLocation).gone();
                    $.id(clFiltrateTime).gone();
                    $.id(clFiltrateType).gone();
                    if ($.id(clFiltratePrice).getView().getVisibility() == View.VISIBLE) {
                        $.id(clFiltratePrice).gone();
                        $.id(R.id.iv_filtrate_price).getImageView().setRotation(180);
                    } else {
                        $.id(clFiltratePrice).visible();
                        $.id(R.id.iv_filtrate_price).getImageView().setRotation(0f);
                    }
                    break;
                case R.id.iv_filtrate_time:
                case R.id.tv_filtrate_time:
                    $.id(clFiltrateLocation).gone();
                    $.id(clFiltratePrice).gone();
                    $.id(clFiltrateType).gone();
                    if ($.id(clFiltrateTime).getView().getVisibility() == View.VISIBLE) {
                        $.id(clFiltrateTime).gone();
                        $.id(R.id.iv_filtrate_time).getImageView().setRotation(180);
                    } else {
                        $.id(clFiltrateTime).visible();
                        $.id(R.id.iv_filtrate_time).getImageView().setRotation(0f);
                    }
                    break;
                case R.id.iv_filtrate_type:
                case R.id.tv_filtrate_type:
                    $.id(clFiltrateLocation).gone();
                    $.id(clFiltratePrice).gone();
                    $.id(clFiltrateTime).gone();

                    if ($.id(clFiltrateType).getView().getVisibility() == View.VISIBLE) {
                        $.id(clFiltrateType).gone();
                        $.id(R.id.iv_filtrate_type).getImageView().setRotation(180);
                    } else {
                        $.id(clFiltrateType).visible();
                        $.id(R.id.iv_filtrate_type).getImageView().setRotation(0f);
                    }
                    break;
                // Both ensure buttons close their panel, reset to page 1 and request with whatever
                // filter values the panel has already stored.
                case R.id.rtv_price_ensure:
                    $.id(clFiltratePrice).gone();
                    $.id(R.id.iv_filtrate_price).getImageView().setRotation(180);
                    pageNo = 1;
                    requestMarketList();
                    break;
                case R.id.rtv_price_reset:
                    // Moves the thumbs back to the full bounds; the request still waits for the
                    // ensure button.
                    rbvPrice.setCircleMoveCoordinateByValue(minValue, maxValue);
                    break;
                case R.id.rtv_time_ensure:
                    $.id(clFiltrateTime).gone();
                    $.id(R.id.iv_filtrate_time).getImageView().setRotation(180);
                    pageNo = 1;
                    requestMarketList();
                    break;
                // Clears the calendar, both times and the tab colour without sending a request;
                // the cleared range is used on the next request from any source.
                case R.id.rtv_time_reset:
                    calendarList.resetState();
                    startTime = "";
                    endTime = "";
                    $.id(R.id.tv_filtrate_time).textColor(getResources().getColor(R.color.black_88));
                    $.id(R.id.iv_filtrate_time).image(R.mipmap.icon_arrow_full_gray);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // keyWord follows every edit, but only an emptied box triggers a request on its own, so
        // clearing the text restores the unfiltered list; other text waits for an editor action.
        @Override
        public void afterTextChanged(Editable s) {
            keyWord = s.toString();
            if (TextUtils.isEmpty(s.toString())) {
                pageNo = 1;
                requestMarketList();
            }
        }
    };

    /**
     * Maps a type-list index to the request code by its label. The position must be -1 or a valid
     * index into the three-item list; -1 and "不限" both give 0, and for example position 1 gives
     * "个人共享" and returns 2.
     */
    private int getProvideType(int position) {
        if (position == -1) {
            return 0;
        }
        if ("个人共享".equals(loadFiltrateTypeList().get(position))) {
            return 2;
        } else if ("车场共享".equals(loadFiltrateTypeList().get(position))) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Row order matters because radius is taken from the row index.
     */
    private List<String> loadFiltrateLocationList() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        list.add("1km");
        list.add("2km");
        list.add("3km");
        list.add("4km");
        return list;
    }

    private List<String> loadFiltrateTypeList() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        list.add("个人共享");
        list.add("车场共享");
        return list;
    }

    /**
     * Sends the current page and every filter field through ShareManager; the result arrives later
     * as a ShareMarketEvent handled by onEvent, not as a return value.
     */
    private void requestMarketList() {
        ShareManager.getInstance().tryRequestShareMarketList(
                currentLatitude,
                currentLongitude,
                pageNo,
                startTime,
                endTime,
                priceMin,
                priceMax,
                provideType,
                radius,
                keyWord
        );
    }

    private void requestPermission() {
        // Code 2 matches the branch in onActivityResult; the Runnable runs init when the
        // permission is granted.
        PermissionManager.getInstance().requestLocationFromFragment(
                ShareMarketFragment.this,
                new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                }, 2
        );
    }

    /**
     * Assumes adapter is already set, which onEvent checks before calling this.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    /**
     * Shows the cached dialog again instead of creating a new one each time.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            // A zero AMap error code means the fix succeeded. The formatted coordinates are stored
            // both in this fragment and in LocationManager before doInit sends the first request.
            if (amapLocation.getErrorCode() == 0) {
                currentLatitude = AMapUtil.format(amapLocation.getLatitude());
                currentLongitude = AMapUtil.format(amapLocation.getLongitude());
                String address = amapLocation.getAddress();
                String cityName = amapLocation.getCity();
                String adCode = amapLocation.getAdCode();
                String provinceName = amapLocation.getProvince();
                LocationManager.getInstance().updateCurrentLocation(currentLatitude, currentLongitude, address,
                        cityName, adCode, provinceName);
                doInit();
            } else {
                Log.e("AmapError",
                        "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                // The list is still built on failure, so the market loads using the coordinates
                // already held. Codes 11, 12, 14, 18 and 19 each get a hint toast, and any other
                // code is only logged.
                doInit();
                if (amapLocation.getErrorCode() == 12) {
                    ToastUtils.showShort(getActivity(),
                            "定位失败，请在设置中允许" + PermissionManager.getInstance().getAppName() + "使用定位权限");
                } else if (amapLocation.getErrorCode() == 18) {
                    ToastUtils.showShort(getActivity(), "建议手机关闭飞行模式，并打开WIFI开关");
                } else if (amapLocation.getErrorCode() == 19) {
                    ToastUtils.showShort(getActivity(), "建议手机插上sim卡，打开WIFI开关");
                } else if (amapLocation.getErrorCode() == 14) {
                    ToastUtils.showShort(getActivity(), "建议持设备到相对开阔的露天场所再次尝试");
                } else if (amapLocation.getErrorCode() == 11) {
                    ToastUtils.showShort(getActivity(), "请检查是否安装SIM卡，设备很有可能连入了伪基站网络");
                }
            }
        }

    };

}
