/*
 * Shows the detail of one bought share, taken from the host activity's intent as a BoughtShare,
 * and refreshes it from the server. onViewCreated makes the status bar transparent, offsets the
 * header, then calls requestDetail, which shows a loading dialog and fetches the detail by
 * tradeId. On code 200 initDetail fills the refund, space, vehicle, price, order and
 * parking-record sections. It also writes the fetched refund and share status back onto
 * boughtShare, the same object later passed to the remove, refund and record screens. The fragment
 * stays registered on the default EventBus from onCreate to onDestroy, so a FinishEvent closes the
 * host activity.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.intent.PhotoPreviewIntent;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.BoughtShareDetailErrorConsumer;
import unnamed.CommonUtil;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.FinishEvent;
import unnamed.ImageListAdapter;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class BoughtShareDetailFragment extends BaseFragment {
    private final String TAG = BoughtShareDetailFragment.class.getSimpleName();

    /**
     * Read once in onCreate and mutated by initDetail; it must be non-null before requestDetail
     * reads its tradeId.
     */
    private BoughtShare boughtShare;

    private RecyclerView rvPhotos;
    private ImageListAdapter adapter;

    /**
     * Created lazily on first showDialog and then reused, so repeated requests show the same
     * dialog instance.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; registering without it would leave the fragment
        // reachable from the bus after destruction.
        EventBus.getDefault().register(this);

        boughtShare = (BoughtShare) getActivity().getIntent().getSerializableExtra("boughtShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_bought_share_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is drawn transparent over content (fitWindow false), which is why
        // initHeader adds the status bar height as a top margin.
        UltimateBarX.getStatusBarOnly(getActivity())
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .apply();

        initHeader();

        // Runs on every view creation, so returning to this screen after its view is rebuilt
        // fetches the detail again.
        requestDetail();
    }

    private void initHeader() {
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        // The status bar height comes in pixels and is converted to dp before it is passed as a
        // margin value.
        $.id(R.id.header).margin(0f, DensityUtils.px2dp(statusBarHeight), 0f, 0f).backgroundColor(getResources().getColor(R.color.transparent));

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("详情").textColor(getResources().getColor(R.color.black_88));
    }


    /**
     * One listener serves every clickable view on the screen, told apart by view id; the refund,
     * copy, record and remove targets are only wired in initDetail, after data arrives.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_remove:
                    ActivityUtil.goFragment(ShareRemoveFragment.class, "boughtShare", boughtShare);
                    break;
                case R.id.rll_refund:
                    ActivityUtil.goFragment(BoughtShareRefundFragment.class, "boughtShare", boughtShare);
                    break;
                case R.id.tv_record_title:
                case R.id.iv_arrow:
                    // The record screen gets this fragment's TAG as "from" alongside the share.
                    ActivityUtil.goFragment(ShareParkRecordFragment.class, "from", TAG, "boughtShare", boughtShare);
                    break;
                case R.id.rtv_copy:
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever the order-number view shows, which initDetail sets to the
                    // share's tradeId, so before the detail loads it copies that view's initial
                    // text.
                    ClipData mClipData = ClipData.newPlainText(null, $.id(R.id.tv_order_num).getText().toString());
                    clipboardManager.setPrimaryClip(mClipData);
                    ToastUtils.showShort(getActivity(), "复制成功");
                    break;
            }
        }
    };


    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        getActivity().finish();
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }


    private void initDetail(JSONObject data) {
        // The container is revealed only once data is present, so a failed request leaves the
        // detail body hidden.
        $.id(R.id.cl_container).visible();

        //退款信息
        int refundStatus = data.optInt("refundStatus");
        // Stored before the refund row is built, so a refund screen opened from this row receives
        // the current status.
        boughtShare.setRefundStatus(refundStatus);
        if (ShareManager.getInstance().hasRefund(refundStatus)) {
            $.id(R.id.rll_refund).visible().clicked(onClickListener);
            // JSONObject.optDouble yields NaN when the key is missing; the value is passed to
            // formatPrice as is.
            $.id(R.id.tv_refund_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(data.optDouble("refundMoney"))).toString());
            $.id(R.id.tv_refund_status).text(ShareManager.getInstance().getRefundStatusStr(refundStatus));
        } else {
            $.id(R.id.rll_refund).gone();
        }

        //车位信息
        JSONObject parkDetail = data.optJSONObject("parkDetailVO");

        $.id(R.id.tv_park_name).text(parkDetail.optString("parkName"));
        $.id(R.id.tv_address).text(parkDetail.optString("address"));

        boughtShare.setShareStatus(parkDetail.optInt("shareStatus"));
        $.id(R.id.tv_status).text(boughtShare.getShareStatusStr());

        // Personal shares show only the space id as a share code; other shares show photos,
        // workday and holiday times and a description instead.
        if (boughtShare.isPerson()) {
            $.id(R.id.group_park).gone();
            $.id(R.id.tv_share_code_hint).visible();
            $.id(R.id.tv_share_code).text(parkDetail.optString("spaceId")).visible();
        } else {
            //图片
            initImgs(parkDetail);
            $.id(R.id.group_park).visible();
            $.id(R.id.tv_share_code_hint).gone();
            $.id(R.id.tv_share_code).gone();
            $.id(R.id.tv_workday_time).text(boughtShare.getWorkdayTime());
            $.id(R.id.tv_holiday_time).text(boughtShare.getHolidayTime());
            $.id(R.id.tv_desc).text(CommonUtil.newStringBuilder("车位描述：").append(parkDetail.optString("spaceAddressDesc")).toString());
        }

        //基础信息
        $.id(R.id.tv_plate_num).text(boughtShare.getPlateNumber());
        $.id(R.id.tv_start_time).text(boughtShare.getStartTime());
        $.id(R.id.tv_end_time).text(boughtShare.getEndTime());
        $.id(R.id.tv_location).text(CommonUtil.newStringBuilder("车辆归属：").append(ShareManager.getInstance().getCarBelongToStr(parkDetail.optString("carBelongTo"))).toString());
        $.id(R.id.tv_type).text(CommonUtil.newStringBuilder("车辆类型：").append(ShareManager.getInstance().getCarTypeStr(parkDetail.optString("carType"))).toString());

        //价格
        $.id(R.id.tv_price_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(data.optDouble("shouldPrice"))).toString());
        $.id(R.id.tv_price_dis).text(CommonUtil.newStringBuilder("-¥").append(StringUtils2.formatPrice(data.optDouble("yhPrice"))).toString());
        $.id(R.id.tv_price_total).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(data.optDouble("price"))).toString());

        //订单
        $.id(R.id.tv_order_num).text(boughtShare.getTradeId());
        $.id(R.id.rtv_copy).clicked(onClickListener);
        $.id(R.id.tv_order_time).text(data.optString("payTime"));

        // A missing orderVO hides the whole parking-record row, including its click targets, so
        // the record screen can only be opened when a record exists.
        JSONObject orderVO = data.optJSONObject("orderVO");
        if (orderVO == null) {
            $.id(R.id.rll_record).gone();
        } else {
            //停车记录
            $.id(R.id.rll_record).visible();
            $.id(R.id.tv_record_title).clicked(onClickListener);
            $.id(R.id.iv_arrow).clicked(onClickListener);
            // parkingTime is passed to ms2HHMMSS as a long; optLong gives 0 when the key is
            // absent.
            $.id(R.id.tv_time).text(CommonUtil.newStringBuilder("停车时长：").append(DateTimeUtil.ms2HHMMSS(orderVO.optLong("parkingTime"))).toString());
            $.id(R.id.tv_record_rw).text(CommonUtil.newStringBuilder("进场时间：").append(orderVO.optString("parkingStartTime")).toString());
            $.id(R.id.tv_record_lw).text(CommonUtil.newStringBuilder("离场时间：").append(orderVO.optString("parkingEndTime")).toString());
        }

        // Wired on every call, but visible only when boughtShare reports it can be removed after
        // the status updates above.
        $.id(R.id.rtv_remove).clicked(onClickListener).visibility(boughtShare.isCanRemove() ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects picture1 to picture5 in key order, skipping empty or absent ones because optString
     * returns "" for a missing key. For example, if only picture2 and picture5 are set, photos
     * holds two URLs at positions 0 and 1. These are the positions the preview receives on click.
     */
    private void initImgs(JSONObject parkDetail) {
        ArrayList<String> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(parkDetail.optString("picture1")))
            photos.add(parkDetail.optString("picture1"));
        if (!TextUtils.isEmpty(parkDetail.optString("picture2")))
            photos.add(parkDetail.optString("picture2"));
        if (!TextUtils.isEmpty(parkDetail.optString("picture3")))
            photos.add(parkDetail.optString("picture3"));
        if (!TextUtils.isEmpty(parkDetail.optString("picture4")))
            photos.add(parkDetail.optString("picture4"));
        if (!TextUtils.isEmpty(parkDetail.optString("picture5")))
            photos.add(parkDetail.optString("picture5"));

        if (photos.size() > 0) {
            $.id(R.id.rv_img).visible();

            rvPhotos = (RecyclerView) $.id(R.id.rv_img).getView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvPhotos.setLayoutManager(layoutManager);
            adapter = new ImageListAdapter();
            adapter.setOnImgClickListener(new ImageListAdapter.OnImgClickListener() {
                @Override
                public void onImgClick(String url, int position) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                    intent.setCurrentItem(position);
                    // The preview gets the same filtered list the adapter shows, so the clicked
                    // position indexes the same URL in both.
                    intent.setPhotoPaths(photos);
                    intent.setShowDelete(false);
                    // Opened with delete hidden, so the preview is read-only, under request code
                    // 20.
                    startActivityForResult(intent, 20);
                }
            });
            rvPhotos.setAdapter(adapter);
            adapter.load(photos);
        } else {
            $.id(R.id.rv_img).gone();
        }
    }



    /**
     * 请求已购共享详情
     */
    private void requestDetail() {
        // The dialog is dismissed in both the success callback and onRequestDetailError, so every
        // path that ends the request closes it.
        showDialog();
        RxHttp.get(AppConfig.getBoughtDetailUrl())
                .add("tradeId", boughtShare.getTradeId())
                .tag(String.class, TAG + ".requestDetail")
                .asString()
                .to(RxLife.toMain(AppBaseActivity.getTopActivity()))
                .subscribe(s -> {
                    JSONObject jsonObject = CommonUtil.logAndParseJson(TAG + ".requestDetail body:", s, s);
                    int returnCode = jsonObject.optInt("code");
                    // Dismissed before branching so the dialog closes whether the code means
                    // logout, success or a server message.
                    dismiss();
                    // Logout codes are checked before 200, so a logout code posts a logout event
                    // and never reaches initDetail or the toast.
                    if (AppConfig.isShouldLogout(returnCode)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (returnCode == 200) {
                        initDetail(jsonObject.optJSONObject("data"));
                    } else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new BoughtShareDetailErrorConsumer(this));
    }

    /**
     * Public error path for the detail request: it only closes the dialog and logs the error, so
     * the detail body stays hidden and no toast is shown.
     */
    public void onRequestDetailError(ApiError error) {
        dismiss();
        CommonUtil.logError(error, TAG + ".requestDetail error");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
