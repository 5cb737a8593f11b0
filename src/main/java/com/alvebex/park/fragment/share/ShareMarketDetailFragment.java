/*
 * Shows the details of one shared parking offer and leads to buying it. The ShareMarket passed
 * through the intent supplies the releaseId for a detail request made when the view is created. On
 * code 200 with a data object, the response fields are copied into that same object, which is
 * saved through ShareManager's dao and then drawn by initDetail and initBanner. Drawing depends on
 * isPerson: a personal space shows its space name, time window and price, while a car park shows
 * workday and holiday times, package price, description and a picture banner. The buy button
 * checks ownership and the approved car count, and a successful PayResultEvent from
 * ShareBuyFragment closes the activity.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.ShareMarket;
import com.alvebex.park.fragment.AddCarFragment;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BannerViewPager;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.PayResultEvent;
import unnamed.ShareBannerAdapter;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.ShareMarketErrorHandler;
import unnamed.StringUtils2;

public class ShareMarketDetailFragment extends BaseFragment {

    private BannerViewPager bannerViewPager;
    private ShareBannerAdapter bannerAdapter;

    private Dialog dialog;

    private ShareMarket shareMarket;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_market_detail);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The offer from the intent. Its id is sent as releaseId, and requestDetail later fills in
        // its other fields in place.
        shareMarket = (ShareMarket) getActivity().getIntent().getSerializableExtra("shareMarket");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Only successful payments tagged as coming from ShareBuyFragment close this page. Payment
        // results from other pages are ignored.
        if (ShareBuyFragment.class.getSimpleName().equals(event.getFrom()) && event.isSuccess()) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("车场详情");
        $.id(R.id.rtv_add).clicked(onClickListener);

        // Nothing about the offer is drawn here. initDetail and initBanner run only after the
        // request succeeds.
        requestDetail();
    }

    private void initDetail() {
        // The detail block is made visible only once data has arrived.
        $.id(R.id.cl_detail).visible();

        $.id(R.id.tv_park_name).text(shareMarket.getParkName());
        $.id(R.id.tv_distance).text(shareMarket.getDistanceStr());
        $.id(R.id.tv_address).text(shareMarket.getAddress());
        // The stored carBelongTo and carType codes are turned into display text by ShareManager.
        $.id(R.id.tv_location).text(ShareManager.getInstance().getCarBelongToStr(shareMarket.getCarBelongTo()));
        $.id(R.id.tv_type).text(ShareManager.getInstance().getCarTypeStr(shareMarket.getCarType()));

        if (shareMarket.isPerson()) {
            //车位
            $.id(R.id.group_person).visible();
            $.id(R.id.group_park).gone();

            $.id(R.id.tv_share_code).text(shareMarket.getSpaceName());
            // The hint label is hidden when the space name is empty, so no label stands beside a
            // blank code.
            $.id(R.id.tv_share_code_hint).visibility(TextUtils.isEmpty(shareMarket.getSpaceName()) ? View.GONE : View.VISIBLE);
            $.id(R.id.tv_start_time).text(shareMarket.getStartTime());
            $.id(R.id.tv_end_time).text(shareMarket.getEndTime());
            // The price is formatted from its double value and given the "元" suffix.
            $.id(R.id.tv_share_price).text(StringUtils2.formatPrice(shareMarket.getPrice().doubleValue()) + "元");
        } else {
            //车场
            $.id(R.id.group_person).gone();
            $.id(R.id.group_park).visible();

            $.id(R.id.tv_workday).text(shareMarket.getWorkdayTime());
            $.id(R.id.tv_holiday).text(shareMarket.getHolidayTime());
            $.id(R.id.tv_package_price).text(shareMarket.getPackagePriceStr());
            $.id(R.id.tv_park_desc).text(shareMarket.getSpaceAddressDesc());

        }


        // The button text says whether the current user published this offer. toBuy repeats the
        // same provideId against userId check.
        $.id(R.id.rtv_add).text(shareMarket.getProvideId().equals(JSecurityManager.getCurrentLoginUser().getUserId()) ? "无法购买（我发布的共享）" : "立即购买");
    }

    private void initBanner() {
        // The banner is hidden for personal spaces and when imgs is empty. Otherwise imgs is the
        // comma-joined list built in requestDetail, so "a,b" gives two pages.
        if (shareMarket.isPerson() || TextUtils.isEmpty(shareMarket.getImgs())) {
            $.id(R.id.banner_viewpager).gone();
        } else {
            $.id(R.id.banner_viewpager).visible();

            bannerViewPager = (BannerViewPager) $.id(R.id.banner_viewpager).getView();
            bannerAdapter = new ShareBannerAdapter();
            // The banner is configured with the fragment's lifecycle and created before
            // refreshData supplies its pages.
            bannerViewPager.setScrollDuration(500)
                    .setLifecycleRegistry(getLifecycle())
                    .setAdapter(bannerAdapter)
                    .create();
            bannerViewPager.refreshData(Arrays.asList(shareMarket.getImgs().split(",")));
        }

    }

    private void requestDetail() {
        showDialog();
        // RxLife.toMain delivers the result on the main thread and ties the subscription to the
        // activity's lifecycle.
        RxHttp.get(AppConfig.getShareMarketDetailUrl())
                .add("releaseId", shareMarket.getId())
                .tag(String.class, "ShareMarketDetailFragment.requestDetail")
                .asString()   //解析结果
                .to(RxLife.toMain(getActivity()))   //感知生命周期
                .subscribe(body -> {
                            JSONObject object = CommonUtil.logAndParseJson("ShareMarketDetailFragment.requestDetail body:", body, body);
                            int code = object.optInt("code");
                            // Codes meaning the session has ended post a logout event instead of
                            // drawing anything.
                            if (AppConfig.isShouldLogout(code)) {
                                //退出登录
                                CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                            } else if (code == 200) {
                                //数据
                                dismiss();
                                // If the data object is missing, a generic error toast is shown
                                // and nothing is drawn.
                                JSONObject json = object.optJSONObject("data");

                                if (json != null) {
                                    //base info
                                    shareMarket.setAddress(json.optString("address"));
                                    shareMarket.setCarBelongTo(json.optString("carBelongTo"));
                                    shareMarket.setCarType(json.optString("carType"));
                                    shareMarket.setCityId(json.optString("cityId"));
                                    shareMarket.setCityName(json.optString("cityName"));

                                    shareMarket.setCountyId(json.optString("countyId"));
                                    shareMarket.setCountyName(json.optString("countyName"));
                                    shareMarket.setProvinceId(json.optString("provinceId"));
                                    shareMarket.setProvinceName(json.optString("provinceName"));
                                    shareMarket.setRelationId(json.optString("relationId"));

                                    shareMarket.setSpaceId(json.optString("spaceId"));
                                    shareMarket.setSpaceName(json.optString("spaceName"));
                                    shareMarket.setStreetId(json.optString("streetId"));
                                    shareMarket.setStreetName(json.optString("streetName"));

                                    //车场
                                    shareMarket.setPackagePrice(json.optString("packagePrice"));
                                    shareMarket.setSpaceAddressDesc(json.optString("spaceAddressDesc"));

                                    //imgs
                                    StringBuilder sb = new StringBuilder();
                                    // Only non-empty pictures are joined, each followed by a
                                    // comma. For example, picture1 "a" and picture3 "c" give
                                    // "a,c,", which is trimmed to "a,c" below.
                                    if (!TextUtils.isEmpty(json.optString("picture1"))) {
                                        sb.append(json.optString("picture1"));
                                        sb.append(",");
                                    }
                                    if (!TextUtils.isEmpty(json.optString("picture2"))) {
                                        sb.append(json.optString("picture2"));
                                        sb.append(",");
                                    }
                                    if (!TextUtils.isEmpty(json.optString("picture3"))) {
                                        sb.append(json.optString("picture3"));
                                        sb.append(",");
                                    }
                                    if (!TextUtils.isEmpty(json.optString("picture4"))) {
                                        sb.append(json.optString("picture4"));
                                        sb.append(",");
                                    }
                                    if (!TextUtils.isEmpty(json.optString("picture5"))) {
                                        sb.append(json.optString("picture5"));
                                        sb.append(",");
                                    }
                                    //去掉末尾的逗号，没有图片时为空
                                    shareMarket.setImgs(sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");

                                    // The enriched offer is stored through the dao before drawing,
                                    // so the saved record holds the detail fields too.
                                    ShareManager.getInstance().getShareMarketDao().update(shareMarket);

                                    initDetail();
                                    initBanner();

                                } else {
                                    ActivityUtil.toastError();
                                }
                            } else {
                                // Any other code just closes the dialog, with no message and
                                // nothing drawn.
                                dismiss();
                            }
                        },
                        new ShareMarketErrorHandler(this));
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_add:
                    //去购买
                    toBuy();
                    break;
            }
        }
    };

    /**
     * 去购买
     */
    private void toBuy() {
        /**
         * 1、如果是我发布的共享 则不能购买
         * 2、如果未绑定车辆 不能购买
         * 3、如果绑定了车辆 且状态是有效的 能购买
         */
        if (shareMarket.getProvideId().equals(JSecurityManager.getCurrentLoginUser().getUserId())) {
            ToastUtils.showShort(getActivity(), "无法购买自己发布的共享");
        } else {
            if (CarManager.getInstance().getApprovedCount() == 0) {
                ActivityUtil.buyShareConfirm(getActivity(),
                        "未绑定有效车辆",
                        "您暂未绑定有效车辆，无法购买共享服务。",
                        "去绑定",
                        "取消", new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtil.goFragment(AddCarFragment.class);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getActivity(), "取消");
                            }
                        });
            } else {
                //去购买
                ActivityUtil.goFragment(ShareBuyFragment.class, "shareMarket", shareMarket);
            }

        }
    }

    /**
     * The first call builds the dialog through ActivityUtil, and later calls show the same
     * instance again.
     */
    private void showDialog() {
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

    /**
     * Closes the loading dialog and logs the throwable when the detail request fails.
     */
    public void onDetailRequestFailed(ApiError apiError) {
        dismiss();
        Log.e("ShareMarketDetailFragment.requestDetail error", apiError.getThrowable());
    }


}
