/*
 * Drives an order confirmation screen for buying a shared parking space: onCreate reads a
 * ShareMarket from the host activity's intent, then onViewCreated fills the layout from it and
 * subscribes to EventBus. Personal spaces show a fixed price and can be paid at once. Other spaces
 * need a package, chosen in a bottom sheet, and a start month, chosen in a wheel picker, before
 * resetPrice fills in dates and amounts and enables the pay button. toPay reads the amounts back
 * from the displayed text, posts an order request and, on success, opens a payment sheet with
 * WeChatPayRunnable2 and AliPayRequestTask. The outcome arrives later as a PayResultEvent tagged
 * with TAG, which either moves on to the result page or shows the failure message.
 */
package com.alvebex.park.fragment.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.entity.Car;
import com.alvebex.park.entity.ShareMarket;
import com.alvebex.park.fragment.PayResultFragment;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.intent.PhotoPreviewIntent;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.ImageListAdapter;
import unnamed.PayResultEvent;
import unnamed.ShareBuyErrorConsumer;
import unnamed.ShareBuyErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;
import unnamed.WeChatPayRunnable2;
import unnamed.AliPayRequestTask;

/**
 * The fields below are shared by the view setup, the two pickers, the network callbacks and the
 * event handler, and all view access goes through the inherited $ helper.
 */
public class ShareBuyFragment extends BaseFragment {

    /**
     * Public because it serves as the sender key: onEvent ignores any PayResultEvent whose from
     * value differs from this simple class name.
     */
    public final String TAG = ShareBuyFragment.class.getSimpleName();

    /**
     * Set from the intent in onCreate and read by initView, resetPrice and toPay without a null
     * check, so it must be present by the time onViewCreated runs.
     */
    public ShareMarket shareMarket;
    /**
     * The vehicle the order is placed for. It is filled by initCarNum or by the car chooser
     * result, and toPay refuses to continue while it is null.
     */
    private Car car;
    private RecyclerView recyclerView;
    private ImageListAdapter adapter;
    /**
     * Built on the first call to bottomPicker and reused on every later opening.
     */
    private OptionsPickerView pickerView;
    /**
     * Filled only for non-personal spaces in initView. selectedMonthIndex indexes into it, and
     * resetPrice treats index 0 differently from the others.
     */
    private List<String> monthList;
    /**
     * Loading dialog that showDialog creates lazily and dismiss hides around each request.
     */
    private Dialog dialog;

    //首次为-1,之后为被选中的套餐的下标
    private int selectedPackageIndex = -1;
    //首次为-1,之后为被选中的月份的下标
    private int selectedMonthIndex = -1;

    /**
     * onViewCreated makes the status bar transparent with fitWindow(false), so content draws
     * beneath it. The header is therefore pushed down by the status bar height, converted from
     * pixels to dp before it is used as the top margin.
     */
    private void initHeader() {
        //获取状态栏高度
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        //头部增加状态栏高度的topMargin,样式上实现透明title
        $.id(R.id.header)
                .margin(0, DensityUtils.px2dp(statusBarHeight), 0, 0)
                .backgroundColor(getResources().getColor(R.color.transparent));
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("\u786e\u8ba4\u8ba2\u5355").textColor(getResources().getColor(R.color.black_88));
    }

    /**
     * Preselects the first approved car from CarManager. When there is none, car stays null and
     * the plate labels keep their layout state until a car is picked through tv_change.
     */
    private void initCarNum() {
        Car firstApprovedCar = CarManager.getInstance().loadFirstApprovedCar();
        if (null != firstApprovedCar) {
            car = firstApprovedCar;
            $.id(R.id.tv_plate_num).text(firstApprovedCar.getPlateNumber()).visible();
            $.id(R.id.tv_plate_color).text(firstApprovedCar.getPlateColorStr()).visible();
            $.id(R.id.tv_line1).visible();
            $.id(R.id.tv_change).text("\u66f4\u6362\u8f66\u8f86");
        }
    }

    /**
     * Lays out the comma-separated image paths horizontally; for example, two paths joined by one
     * comma become two items. The same ArrayList goes to the preview, so tapping item n opens the
     * preview at position n with deleting turned off.
     */
    private void initPhotos() {
        recyclerView = (RecyclerView) $.id(R.id.rv_img).getView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<String> photoPaths = new ArrayList<>(Arrays.asList(shareMarket.getImgs().split(",")));
        adapter = new ImageListAdapter();
        adapter.setOnImgClickListener(new ImageListAdapter.OnImgClickListener() {
            @Override
            public void onImgClick(String path, int position) {
                //进去预览页面
                PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(getActivity());
                photoPreviewIntent.setCurrentItem(position);
                photoPreviewIntent.setPhotoPaths(photoPaths);
                photoPreviewIntent.setShowDelete(false);
                startActivityForResult(photoPreviewIntent, 20);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.load(photoPaths);
    }

    /**
     * Takes the space as a parameter, but initPhotos and the later steps read the field instead,
     * so both must be the same object, which onViewCreated ensures by passing the field.
     */
    private void initView(ShareMarket shareMarket) {
        $.id(R.id.tv_park_name).text(shareMarket.getParkName());// 停车场名称
        $.id(R.id.tv_address).text(shareMarket.getAddress()); // 地址
        $.id(R.id.tv_distance).text(shareMarket.getDistanceStr());//距离

        // A personal space has one fixed price and no discount, so every price row is filled here
        // and the pay button is enabled at once. The zero discount still carries the two-character
        // prefix that toPay strips.
        if (shareMarket.isPerson()) {
            //个人车位
            $.id(R.id.group_person).visible();// 个人车位的车位间和时间
            $.id(R.id.group_park).gone();//共享车位套餐

            $.id(R.id.tv_share_code).text(shareMarket.getSpaceName());// 个人车位号
            $.id(R.id.tv_person_start_time).text(shareMarket.getStartTime());// 个人车位-开始时间
            $.id(R.id.tv_person_end_time).text(shareMarket.getEndTime());// 个人车位-结束时间

            $.id(R.id.rll_price_detail).visible();// 预计金额

            //共享的金额
            $.id(R.id.tv_price_detail_price).text("\u00a5" + StringUtils2.formatPrice(shareMarket.getPrice().doubleValue()));
            //抵扣的金额
            $.id(R.id.tv_price_detail_dis).text("-\u00a50");
            //抵扣后的价格
            $.id(R.id.tv_price_detail_total).text("\u00a5" + StringUtils2.formatPrice(shareMarket.getPrice().doubleValue()));
            // 总的金额
            $.id(R.id.tv_total).text(StringUtils2.formatPrice(shareMarket.getPrice().doubleValue()));
            //立即支付按钮设置为可点击
            $.id(R.id.rtv_pay).enabled(true);
        } else {
            // Other spaces need both a package and a start month. The pay button is not enabled
            // here; only resetPrice turns it on, once both choices exist.
            $.id(R.id.group_person).gone();
            $.id(R.id.group_park).visible();

            // 车位号图片
            initPhotos();

            $.id(R.id.iv_share_package).clicked(onClickListener);// 套餐，向下箭头
            $.id(R.id.tv_share_package).clicked(onClickListener);//套餐

            // 获取最近3个月
            monthList = DateTimeUtil.getNext3Months();
            // monthList is assigned just above these listeners, so the month picker always has its
            // list before it can be opened.
            $.id(R.id.iv_start_month).clicked(onClickListener);//选择月的向下箭头
            $.id(R.id.tv_start_month).clicked(onClickListener);//月

            // 工作日
            $.id(R.id.tv_workday_time).text(shareMarket.getWorkdayTime());
            //休息日
            $.id(R.id.tv_holiday_time).text(shareMarket.getHolidayTime());

            // 停车场车位号描述
            $.id(R.id.tv_desc).text("\u8f66\u4f4d\u63cf\u8ff0\uff1a" + shareMarket.getSpaceAddressDesc());
        }

        //停车场功能,车辆归属
        $.id(R.id.tv_location).text("\u8f66\u8f86\u5f52\u5c5e\uff1a" + ShareManager.getInstance().getCarBelongToStr(shareMarket.getCarBelongTo()));
        //停车场功能,车辆类型
        $.id(R.id.tv_type).text("\u8f66\u8f86\u7c7b\u578b\uff1a" + ShareManager.getInstance().getCarTypeStr(shareMarket.getCarType()));

        $.id(R.id.tv_change).clicked(onClickListener); //车牌,更换车辆
        $.id(R.id.rtv_pay).clicked(onClickListener);//立即支付按钮

        // Runs after the tv_change and pay listeners are attached, and changes only the car field
        // and the plate labels.
        initCarNum();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_buy);
    }

    /**
     * Registering here pairs with unregistering in onDestroyView, so payment events are received
     * only while the view exists. initView depends on shareMarket, which onCreate has already
     * read.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        UltimateBarX.getStatusBarOnly(getActivity()).fitWindow(false).colorRes(R.color.transparent).light(false).apply();
        initHeader();
        initView(shareMarket);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the field is ready when initView reads it. The
        // host activity must put a Serializable ShareMarket under this key.
        shareMarket = (ShareMarket) getActivity().getIntent().getSerializableExtra("shareMarket");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only a RESULT_OK result with request code 1, which comes from the tv_change click. A
     * result without the car extra returns early and leaves the plate labels unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    car = (Car) data.getSerializableExtra("car");
                    if (null == car) {
                        return;
                    }
                    $.id(R.id.tv_plate_num).text(car.getPlateNumber()).visible();
                    $.id(R.id.tv_plate_color).text(car.getPlateColorStr()).visible();
                    $.id(R.id.tv_line1).visible();
                    $.id(R.id.tv_change).text("\u66f4\u6362\u8f66\u8f86");
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. On success it opens PayResultFragment with the event's extData and
     * finishes the host activity, so the user cannot return to this order; on failure it only
     * shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (TAG.equals(event.getFrom())) {
            if (event.isSuccess()) {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "\u652f\u4ed8\u6210\u529f");
                ActivityUtil.goFragment(PayResultFragment.class, "extData", event.getExtData());
                getActivity().finish();
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
            }
        }
    }

    /**
     * The amounts are read back from the views rather than recomputed, so they match what the user
     * saw. Each is parsed as a decimal and rounded to fen: 0.29 * 100 gives 28.999999999999996 in
     * double arithmetic, Math.round makes it 29, and a plain cast would give 28.
     */
    private void toPay() {
        if (null == car) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u6dfb\u52a0\u8f66\u8f86");
            return;
        }
        showDialog();

        int priceFen = (int) Math.round(Double.parseDouble($.id(R.id.tv_total).getText().toString()) * 100);
        // substring(1) drops the one-character prefix that initView and resetPrice write before
        // this amount.
        int shouldPriceFen = (int) Math.round(Double.parseDouble($.id(R.id.tv_price_detail_price).getText().toString().substring(1)) * 100);
        // The discount text starts with a minus sign and the same one-character prefix, so
        // substring(2) skips both before parsing.
        int yhPriceFen = (int) Math.round(Double.parseDouble($.id(R.id.tv_price_detail_dis).getText().toString().substring(2)) * 100);
        String month = $.id(R.id.tv_start_month).getText().toString();
        // For a personal space selectedPackageIndex can still be -1. This value is sent only when
        // the space is not personal, through the conditional add below.
        int monthNum = shareMarket.getSelectedPackageMonth(selectedPackageIndex);

        // The three-argument add from RxHttp includes a field only when its last argument is true,
        // so orders for personal spaces omit month and monthNum.
        RxHttp.postJson(AppConfig.getLockShareTradeingUrl())
                .add("payUserId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("plateColor", car.getPlateColor())
                .add("plateNumber", car.getPlateNumber())
                .add("releaseId", shareMarket.getId())
                .add("price", priceFen)//订单金额(分)
                .add("shouldPrice", shouldPriceFen)//应付金额(分)
                .add("yhPrice", yhPriceFen)//优惠抵扣金额(分)
                .add("month", month, !shareMarket.isPerson())
                .add("monthNum", monthNum, !shareMarket.isPerson())
                .tag(String.class, "ShareBuyFragment.toPay")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    // The dialog is closed before the body is parsed, so it is already gone if the
                    // JSON constructor throws.
                    CommonUtil.logDebug("ShareBuyFragment.toPay body:", body);
                    dismiss();
                    JSONObject root = new JSONObject(body);
                    int code = root.optInt("code");
                    // Codes that AppConfig marks as requiring logout are checked before 200 and
                    // post a logout event instead of continuing.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        // Refreshes the bought-share list with arguments 0 and 1 as soon as the
                        // order request succeeds, before any payment is made.
                        ShareManager.getInstance().tryRequestBoughtShareList(0, 1);
                        // The order number is the plain string under data. payTime is the device's
                        // current time, and both are passed with priceFen to the two payment
                        // tasks, which also receive this fragment.
                        final String orderNo = root.optString("data");
                        final String payTime = DateTimeUtil.format(DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
                        // The payment sheet shows priceFen formatted by StringUtils2 and runs
                        // whichever task the user picks.
                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(priceFen)
                                , new WeChatPayRunnable2(ShareBuyFragment.this, priceFen, orderNo, payTime)
                                , new AliPayRequestTask(ShareBuyFragment.this, priceFen, orderNo, payTime)
                        );
                    } else {
                        ToastUtils.showShort(getActivity(), root.optString("message"));
                    }
                }, new ShareBuyErrorHandler(this));
    }

    /**
     * Closes the loading dialog, logs the throwable under the price request label and shows a
     * generic error toast. The amounts shown earlier stay on screen.
     */
    public void onBcPriceError(ApiError error) {
        dismiss();
        Log.e("ShareBuyFragment.getBcPriceUrl error", error.getThrowable());
        ActivityUtil.toastError();
    }

    /**
     * Closes the loading dialog and logs the error with the toPay label; unlike onBcPriceError, it
     * shows no toast.
     */
    public void onToPayError(ApiError error) {
        dismiss();
        CommonUtil.logError(error, "ShareBuyFragment.toPay error");
    }

    /**
     * Does nothing when showDialog has never run.
     */
    private void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The first call creates and shows the dialog through ActivityUtil, and later calls reshow the
     * same instance, so dismiss always targets the dialog currently in use.
     */
    private void showDialog() {
        if (null == dialog) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Called only when both a package and a month are chosen. Index 0, the first entry of
     * monthList, is priced by the server, which returns the dates and any discount; every other
     * month is priced locally from the package money with no discount.
     */
    private void resetPrice() {
        $.id(R.id.tv_park_start_time_hint).visible();//预计起始时间hint
        $.id(R.id.tv_park_end_time_hint).visible();//预计结束时间hint
        $.id(R.id.rll_price_detail).visible(); //预计金额

        if (selectedMonthIndex == 0) {
            showDialog();
            // Sends the money and month count of the selected package, the space id and the month
            // text as displayed.
            RxHttp.postJson(AppConfig.getBcPriceUrl())
                    .add("price", shareMarket.getSelectedPackageMoney(selectedPackageIndex))
                    .add("releaseId", shareMarket.getId())
                    .add("month", $.id(R.id.tv_start_month).getText())
                    .add("monthNum", shareMarket.getSelectedPackageMonth(selectedPackageIndex))
                    .tag(String.class, "ShareBuyFragment.getBcPriceUrl")
                    .asString()
                    .to(RxLife.toMain(getActivity()))
                    .subscribe(body -> {
                        CommonUtil.logDebug("ShareBuyFragment.getBcPriceUrl body:", body);
                        dismiss();
                        JSONObject root = new JSONObject(body);
                        int code = root.optInt("code");

                        if (AppConfig.isShouldLogout(code)) {
                            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                        } else if (code == 200) {
                            // optJSONObject returns null when data is missing, and the next lines
                            // dereference it, so this branch relies on the server sending an
                            // object with code 200.
                            JSONObject data = root.optJSONObject("data");
                            $.id(R.id.tv_park_start_time).text(data.optString("startDate")).visible(); //预计起始时间
                            $.id(R.id.tv_park_end_time).text(data.optString("endDate")).visible(); //预计结束时间

                            // These three labels keep the prefixes that toPay strips with
                            // substring(1) and substring(2); tv_total has no prefix and is parsed
                            // whole.
                            $.id(R.id.tv_price_detail_price).text("\u00a5" + StringUtils2.formatPrice(data.optDouble("shouldMoney")));// 原价
                            $.id(R.id.tv_price_detail_dis).text("-\u00a5" + StringUtils2.formatPrice(data.optDouble("yhMoney")));// 优惠
                            $.id(R.id.tv_price_detail_total).text("\u00a5" + StringUtils2.formatPrice(data.optDouble("smoney")));// 最终优惠后
                            $.id(R.id.tv_total).text(StringUtils2.formatPrice(data.optDouble("smoney")));
                            //立即支付按钮设置为可点击
                            $.id(R.id.rtv_pay).enabled(true);
                        } else {
                            ToastUtils.showShort(getActivity(), root.optString("message"));
                        }
                    }, new ShareBuyErrorConsumer(this));
        } else {

            // The start is the first day of the chosen month. The end is the last day of the month
            // that getSpecifiedMonth derives from the chosen month and the package's month count,
            // with both read in the sd1_yyyy_MM pattern.
            $.id(R.id.tv_park_start_time).text(DateTimeUtil.getCurrentMonthFirstDay(monthList.get(selectedMonthIndex), DateTimeUtil.sd1_yyyy_MM)).visible();//开始时间
            String stopDate = DateTimeUtil.getSpecifiedMonth(monthList.get(selectedMonthIndex), shareMarket.getSelectedPackageMonth(selectedPackageIndex), DateTimeUtil.sd1_yyyy_MM);
            $.id(R.id.tv_park_end_time).text(DateTimeUtil.getCurrentMonthLastDay(stopDate, DateTimeUtil.sd1_yyyy_MM)).visible();//结束时间

            // Without a server quote, the original price and the final price are both the package
            // money, and the discount shown is zero.
            $.id(R.id.tv_price_detail_price).text("\u00a5" + StringUtils2.formatPrice(shareMarket.getSelectedPackageMoney(selectedPackageIndex)));// 原价
            $.id(R.id.tv_price_detail_dis).text("-\u00a50");// 优惠
            $.id(R.id.tv_price_detail_total).text("\u00a5" + StringUtils2.formatPrice(shareMarket.getSelectedPackageMoney(selectedPackageIndex)));// 最终优惠后
            $.id(R.id.tv_total).text(StringUtils2.formatPrice(shareMarket.getSelectedPackageMoney(selectedPackageIndex)));
            //立即支付按钮设置为可点击
            $.id(R.id.rtv_pay).enabled(true);
        }
    }

    /**
     * Receives the wheel result when the custom confirm button calls returnData. Only options1 is
     * used, since the picker holds a single list.
     */
    private OnOptionsSelectListener listener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            selectedMonthIndex = options1;
            String optionText = monthList.get(options1);
            $.id(R.id.tv_start_month).text(optionText);// 设置起始月份

            // Prices the order only when a package is already shown. Otherwise it hides the dates
            // and the amount block and disables pay, so an order missing one choice cannot be
            // submitted.
            if (!TextUtils.isEmpty($.id(R.id.tv_share_package).getText())) {
                //如果月和套餐都有数据
                resetPrice();
            } else {
                $.id(R.id.tv_park_start_time_hint).gone();//开始时间
                $.id(R.id.tv_park_start_time).gone();//开始时间
                $.id(R.id.tv_park_end_time_hint).gone();//结束时间
                $.id(R.id.tv_park_end_time).gone();//结束时间
                $.id(R.id.rll_price_detail).gone(); //预计金额
                //立即支付按钮设置为不可点击
                $.id(R.id.rtv_pay).enabled(false);

            }
        }
    };

    /**
     * Each call selects the month currently shown, or index 0 when none is shown or its text is
     * not in monthList, then attaches the list and shows the picker.
     */
    public void bottomPicker() {
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(getActivity(), listener)
                    .setLayoutRes(R.layout.picker_share_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            RoundTextView rtvEnsure = v.findViewById(R.id.rtv_ensure);
                            // 确定
                            rtvEnsure.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    pickerView.returnData();
                                    pickerView.dismiss();
                                }
                            });
                        }
                    })
                    .setTextColorOut(getResources().getColor(R.color.black_40))
                    .setTextColorCenter(getResources().getColor(R.color.black_88))
                    .setDividerColor(getResources().getColor(R.color.text_de))
                    .setLineSpacingMultiplier(3F)
                    .isAlphaGradient(true)
                    .setContentTextSize(16)
                    .setLabels("", "", "")
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                    .build();
        }

        int i = 0;
        if (!TextUtils.isEmpty($.id(R.id.tv_start_month).getText().toString())) {
            i = monthList.indexOf($.id(R.id.tv_start_month).getText().toString());
            if (i == -1) {
                i = 0;
            }
        }
        pickerView.setSelectOptions(i);
        pickerView.setPicker(monthList);
        pickerView.show();
    }

    /**
     * A single listener serves every clickable view on the screen and dispatches by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                // Opens ShareChooseCarFragment inside ActionbarActivity with the current car. The
                // choice comes back through onActivityResult under request code 1.
                case R.id.tv_change:
                    intent = new Intent(getActivity(), ActionbarActivity.class);
                    intent.putExtra("class", ShareChooseCarFragment.class.getName());
                    intent.putExtra("car", car);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_share_package:
                case R.id.iv_share_package:
                    // The bottom sheet receives the current selectedPackageIndex, which is -1 on
                    // the first opening. Each item view carries its index as an Integer tag, which
                    // the handler reads back.
                    ActivityUtil.bottomSharePackageList(getActivity(), shareMarket.getPackagePriceList(), selectedPackageIndex, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            selectedPackageIndex = index;
                            $.id(R.id.tv_share_package).text(shareMarket.getPackagePriceList().get(index));

                            // Mirrors the month listener: pricing needs both choices, so a missing
                            // month hides the estimate and disables pay.
                            if (!TextUtils.isEmpty($.id(R.id.tv_start_month).getText())) {
                                //如果月已经选择了,算出结束时间和费用
                                resetPrice();

                            } else {
                                $.id(R.id.tv_park_start_time_hint).gone();//开始时间
                                $.id(R.id.tv_park_start_time).gone();//开始时间
                                $.id(R.id.tv_park_end_time_hint).gone();//结束时间
                                $.id(R.id.tv_park_end_time).gone();//结束时间
                                $.id(R.id.rll_price_detail).gone(); //预计金额
                                //立即支付按钮设置为不可点击
                                $.id(R.id.rtv_pay).enabled(false);
                            }
                        }
                    });
                    break;
                case R.id.tv_start_month:
                case R.id.iv_start_month:
                    bottomPicker();
                    break;
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                // Pay is enabled only after a price is shown, yet toPay still checks for a car
                // itself, because no car may have been chosen.
                case R.id.rtv_pay:
                    toPay();
                    break;
            }
        }
    };
}
