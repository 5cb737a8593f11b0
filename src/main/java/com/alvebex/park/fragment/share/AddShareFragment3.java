/*
 * Runs a form for publishing a parking space from a shared car park, then submits it to the
 * server. The car park arrives in the activity's intent in onCreate, and its space list, date
 * range and user proportion feed the pickers and the income preview. One click listener sends each
 * tap by view id: to a bottom sheet for the space or car types, to a time picker, to the belong-to
 * toggles, or to toAdd. The shown TextViews and the selection fields hold the form state until
 * submit. toAdd checks each field in order, asks for confirmation, shows a loading dialog and
 * posts JSON, with the result and error handlers given this fragment.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.entity.ShareParkSpace;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AddShareErrorHandler;
import unnamed.AddShareResultConsumer;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.DateTimeUtil;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 * 发布共享界面
 */
public class AddShareFragment3 extends BaseFragment {

    /**
     * Set in onCreate from the "selectedSharePark" intent extra; supplies the space list, the
     * picker date range, the user proportion and the park name, so those paths assume onCreate has
     * already run.
     */
    private SharePark selectedSharePark; //共享停车场
    /**
     * Stays null until a row is tapped in the space sheet; toAdd rejects both null and an empty
     * parkId.
     */
    private ShareParkSpace selectedShareParkSpace; //共享车位
    /**
     * The text of these two views is the only store of the chosen times, in the yyyy-MM-dd HH:mm
     * form, or the prompt text "请选择开始时间"/"请选择结束时间" when nothing has been picked yet.
     */
    private TextView tvStartTime; //开始时间
    private TextView tvEndTime; //结束时间
    private EditText etPrice; //价格
    /**
     * The two flags act as a radio pair: the click handler always sets one true and the other
     * false, and the request sends "0" when isNoneChecked is set, otherwise "1".
     */
    private boolean isNoneChecked = true; //是否选择不限
    private boolean isLocalChecked = false; //是否选择限本市用户

    /**
     * Filled from ShareManager in onViewCreated and shown in full by the car-type sheet.
     */
    private List<String> carTypeList; //所有车辆类型列表
    /**
     * Holds display names, not codes; getCarTypes maps them to codes. It starts as an empty list
     * in onViewCreated and is later replaced whole by the sheet's tag list.
     */
    private List<String> selectedCarTypeList; //选择的车辆类型列表

    /**
     * Rebuilt on each opening of the picker; the close and confirm buttons inside the picker read
     * this field, so they act on the picker that is currently open.
     */
    private TimePickerView pvCustomTime; //自定义时间选择控件

    /**
     * Loading dialog, created on the first submit and reused afterwards.
     */
    private Dialog dialog;

    /**
     * Shared by every clickable view in the form, which onViewCreated registers; the two sheet
     * callbacks below use their own listeners.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.tv_space_name:
                case R.id.iv_space_name_arrow:
                    //车位编号
                    ActivityUtil.bottomShareParkSpaceList(getActivity(), selectedSharePark.getSpaceList(), selectedShareParkSpace, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.layout:
                                    //选中列表项
                                    ShareParkSpace item = (ShareParkSpace) v.getTag();
                                    // The field changes as soon as a row is tapped, while the
                                    // label only changes when the sheet's rtv_add is pressed, so
                                    // toAdd uses the last tapped space even if the label was not
                                    // updated.
                                    selectedShareParkSpace = item;
                                    break;
                                case R.id.rtv_add:
                                    // Guards against pressing the sheet's add button before any
                                    // space has been chosen.
                                    if (selectedShareParkSpace != null) {
                                        $.id(R.id.tv_space_name).text(selectedShareParkSpace.getSpaceName());
                                    }
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.tv_start_time:
                    //开始时间
                    startTimePicker();
                    break;
                case R.id.tv_end_time:
                    //结束时间
                    endTimePicker();
                    break;
                case R.id.iv_belong_local:
                case R.id.tv_belong_local:
                    //归属地
                    if (!isLocalChecked) {
                        // A tap on an option that is already checked does nothing; otherwise both
                        // flags and both check icons flip together.
                        isLocalChecked = true;
                        isNoneChecked = false;
                        $.id(R.id.iv_belong_none).image(R.mipmap.icon_check_default);
                        $.id(R.id.iv_belong_local).image(R.mipmap.icon_check_checked);
                    }
                    break;
                case R.id.iv_belong_none:
                case R.id.tv_belong_none:
                    //归属地
                    if (!isNoneChecked) {
                        isNoneChecked = true;
                        isLocalChecked = false;
                        $.id(R.id.iv_belong_none).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_belong_local).image(R.mipmap.icon_check_default);
                    }
                    break;
                case R.id.iv_type_arrow:
                case R.id.tv_type:
                    //车辆类型
                    ActivityUtil.bottomShareCarTypeList(getActivity(), carTypeList, selectedCarTypeList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            switch (id) {
                                // The sheet keeps its own selection and stores the whole list in
                                // tag_1, so the field is replaced rather than edited.
                                case R.id.layout:
                                    //选中列表项
                                    selectedCarTypeList = (List<String>) v.getTag(R.id.tag_1);
                                    break;
                                // Rewrites the label from the current list, which shows the prompt
                                // text again when the list is empty.
                                case R.id.rtv_add:
                                    //提交
                                    $.id(R.id.tv_type).text(getCarTypeStr());
                                    break;
                            }
                        }
                    });
                    break;
                // This is the fragment's own submit button; a button with the same id inside the
                // sheets is handled by the sheet listeners above.
                case R.id.rtv_add:
                    //添加
                    toAdd();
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

        @Override
        public void afterTextChanged(Editable s) {
            // Starts at 0 so that input parseInt rejects (empty, non-numeric or past int range)
            // previews as 0, because the exception is thrown before any assignment.
            double income = 0.0;
            try {
                // The yuan amount is scaled by the park's percent share; for example input "50"
                // with proportion "80%" parses to 0.8 and gives 40.0.
                income = Integer.parseInt(s.toString());
                income *= NumberFormat.getPercentInstance().parse(selectedSharePark.getUserProportion()).doubleValue();
            } catch (NumberFormatException e) {
                //可能超过int最大值
                Log.e("AddShareFragment3.afterTextChanged error", e);
            } catch (ParseException e) {
                // If the proportion text does not parse as a percent, a 10% share is used instead,
                // so "50" gives 5.0.
                income *= 0.1;
                Log.e("AddShareFragment3.afterTextChanged error", e);
            }
            // The value is multiplied by 100 before formatting, the same yuan-to-×100 scaling that
            // toAdd applies to the price it sends.
            $.id(R.id.tv_price_predict).text("预计收入" + StringUtils2.formatPrice(income * 100) + "元");
        }
    };

    /**
     * Builds the year-to-minute picker with the given initial date and a selection range taken
     * from the park's start and end dates in yyyy-MM-dd form; isStart only changes the title. The
     * result reaches the caller only through listener, when the confirm button calls returnData.
     */
    private void bottomTimePicker(OnTimeSelectListener listener, Calendar calendar, final boolean isStart) {
        // 时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(getActivity(), listener)
                .setDate(calendar)
                .setRangDate(
                        DateTimeUtil.strToCalendar(selectedSharePark.getStartTime(), DateTimeUtil.sdf2_yyyy_MM_dd),
                        DateTimeUtil.strToCalendar(selectedSharePark.getEndTime(), DateTimeUtil.sdf2_yyyy_MM_dd))
                .setLayoutRes(R.layout.picker_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        ConstraintLayout titleView = v.findViewById(R.id.cl_title);
                        titleView.setVisibility(View.VISIBLE);
                        //标题
                        TextView tvTitle = titleView.findViewById(R.id.tv_title);
                        tvTitle.setText(isStart ? "开始时间" : "结束时间");
                        //关闭按钮
                        ImageView ivClose = titleView.findViewById(R.id.iv_close);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing without returnData leaves the shown time unchanged.
                                pvCustomTime.dismiss();
                            }
                        });
                        RoundTextView rtvEnsure = v.findViewById(R.id.rtv_price_ensure);
                        RoundTextView rtvCancel = v.findViewById(R.id.rtv_cancel);
                        rtvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel value to the
                                // OnTimeSelectListener passed in, which writes it into the
                                // TextView, and only then is the picker closed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        //隐藏取消按钮
                        rtvCancel.setVisibility(View.GONE);
                        // The cancel button is hidden, so closing is left to the title's close
                        // icon or confirm.
                        rtvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setContentTextSize(16)
                .setTextColorOut(getResources().getColor(R.color.black_40))
                .setTextColorCenter(getResources().getColor(R.color.black_88))
                .setDividerColor(getResources().getColor(R.color.text_de))
                .setLineSpacingMultiplier(3f)
                .isAlphaGradient(true) //透明度渐变
                .isCyclic(false) //是否无限循环
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, true, true, true, false}) //分别对应年、月、日、时、分、秒，true表示显示，false表示隐藏
                .setOutSideCancelable(false) //点击外部不关闭
                .isCenterLabel(false) //是否只显示中间的label，默认时把label分散对应item排列
                .isDialog(false) //是否开启对话框
                .build();
    }

    /**
     * The picker opens on the time already shown, parsed back from the TextView; while the prompt
     * text or an empty string is shown, it opens on the current time.
     */
    private void startTimePicker() {
        //开始时间选择器，以当前时间为开始时间
        Calendar startTime = Calendar.getInstance();
        Calendar calendar;
        if (!TextUtils.isEmpty(tvStartTime.getText().toString()) &&
                !"请选择开始时间".equals(tvStartTime.getText().toString())) {
            calendar = DateTimeUtil.strToCalendar(tvStartTime.getText().toString(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm);
        } else {
            calendar = startTime;
        }
        bottomTimePicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                $.id(tvStartTime).text(DateTimeUtil.prettyTime_yyyy_MM_dd_HH_mm(date.getTime()));
            }
        }, calendar, true);
        // show() must come after bottomTimePicker, because that call is what assigns pvCustomTime.
        pvCustomTime.show();
    }

    /**
     * Works like startTimePicker but for the end field; it has the same park date range and no
     * bound taken from the chosen start time.
     */
    private void endTimePicker() {
        //结束时间选择器
        Calendar startTime = Calendar.getInstance();
        Calendar calendar;
        if (!TextUtils.isEmpty(tvEndTime.getText().toString()) &&
                !"请选择结束时间".equals(tvEndTime.getText().toString())) {
            calendar = DateTimeUtil.strToCalendar(tvEndTime.getText().toString(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm);
        } else {
            calendar = startTime;
        }
        bottomTimePicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                $.id(tvEndTime).text(DateTimeUtil.prettyTime_yyyy_MM_dd_HH_mm(date.getTime()));
            }
        }, calendar, false);
        pvCustomTime.show();
    }

    /**
     * Joins the names with a full-width comma; for example ["A","B"] builds "A，B，" and the
     * trailing comma is cut to give "A，B". An empty list gives the prompt text.
     */
    private String getCarTypeStr() {
        if (selectedCarTypeList.size() == 0) {
            return "请选择车辆类型";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : selectedCarTypeList) {
            stringBuilder.append(str).append("，");
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    /**
     * Turns each selected display name into its code through ShareManager, in the same order, for
     * the request's carType field.
     */
    private String[] getCarTypes() {
        List<String> list = new ArrayList<>();
        if (selectedCarTypeList.size() == 0) {
            // Returns an empty array for an empty selection, though toAdd stops before reaching
            // this case.
            return list.toArray(new String[0]);
        }
        for (String item : selectedCarTypeList) {
            list.add(ShareManager.getInstance().getCarTypeCodeByStr(item));
        }
        return list.toArray(new String[selectedCarTypeList.size()]);
    }

    /**
     * Each check shows a toast and returns at the first failure, in this order: space, start time,
     * end time, price, car types. Only when all pass is the confirmation dialog opened, and the
     * request is sent only from its confirm click.
     */
    private void toAdd() {
        if (selectedShareParkSpace == null || TextUtils.isEmpty(selectedShareParkSpace.getParkId())) {
            ToastUtils.showShort(getActivity(), "请选择车位编号");
            return;
        }
        if (TextUtils.isEmpty(tvStartTime.getText().toString().trim()) ||
                "请选择开始时间".equals(tvStartTime.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tvEndTime.getText().toString().trim()) ||
                "请选择结束时间".equals(tvEndTime.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请选择结束时间");
            return;
        }
        String priceStr = $.id(R.id.et_price).getTextView().getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtils.showShort(getActivity(), "请填写价格");
            return;
        }
        if (selectedCarTypeList.size() == 0) {
            ToastUtils.showShort(getActivity(), "请选择车辆类型");
            return;
        }
        // Converts the shown minute-precision text into the yyyy-MM-dd HH:mm:ss form used in the
        // request and the confirmation dialog.
        final String startTime = DateTimeUtil.format(DateTimeUtil.
                strToCalendar(tvStartTime.getText().toString(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm).
                getTime().getTime(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
        final String endTime = DateTimeUtil.format(DateTimeUtil.
                        strToCalendar(tvEndTime.getText().toString(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm)
                        .getTime().getTime(),
                DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
        final int yuan;
        try {
            // Text that is not a whole number or is past int range gives the same price toast as
            // an empty field.
            yuan = Integer.parseInt(etPrice.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(getActivity(), "请填写价格");
            return;
        }
        // Keeps yuan * 100 within int range: the limit is 21474836, and 21474836 * 100 =
        // 2147483600 still fits, while one more yuan would overflow.
        if (yuan > Integer.MAX_VALUE / 100 || yuan < Integer.MIN_VALUE / 100) {
            ToastUtils.showShort(getActivity(), "请填写价格");
            return;
        }
        // The request carries the price as yuan × 100, so 12 yuan is sent as 1200.
        final int price = yuan * 100;

        // The dialog shows the price text exactly as typed plus "元", and the belong-to and
        // car-type labels from the current selections.
        ActivityUtil.addShareConfirm(getActivity(), selectedSharePark.getParkName(),
                selectedShareParkSpace.getSpaceName(),
                startTime,
                endTime,
                etPrice.getText().toString().trim() + "元",
                isNoneChecked ? "不限" : "限本市",
                getCarTypeStr(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog is shown before the request; the result and error
                        // handlers receive this fragment, and they can close the dialog through
                        // the public dismiss().
                        showDialog();
                        // The belong-to flag, the car-type codes, the user id and the space id are
                        // read when confirm is clicked, while the times and price were fixed in
                        // toAdd. RxLife.toMain delivers the result on the main thread, tied to the
                        // lifecycle of the top activity.
                        RxHttp.postJson(AppConfig.getAddShareUrl())
                                .add("carBelongTo", isNoneChecked ? "0" : "1")
                                .add("carType", getCarTypes())
                                .add("startTime", startTime)
                                .add("endTime", endTime)
                                .add("price", price)
                                .add("provideId", JSecurityManager.getCurrentLoginUser().getUserId())
                                .add("spaceId", selectedShareParkSpace.getSpaceId())
                                .tag(String.class, "AddShareFragment3.toAdd")
                                .asString()
                                .to(RxLife.toMain(AppBaseActivity.getTopActivity()))
                                .subscribe(new AddShareResultConsumer(AddShareFragment3.this),
                                        new AddShareErrorHandler(AddShareFragment3.this));
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later path reads selectedSharePark, so the hosting activity must put this extra in
        // its intent.
        selectedSharePark = (SharePark) getActivity().getIntent().getSerializableExtra("selectedSharePark");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_share3);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("发布共享");

        //选择车位编号
        $.id(R.id.tv_space_name).clicked(onClickListener);
        $.id(R.id.iv_space_name_arrow).clicked(onClickListener);
        // The submit button uses the same shared listener, which routes it to toAdd.
        $.id(R.id.rtv_add).clicked(onClickListener);

        //选择开始时间
        tvStartTime = $.id(R.id.tv_start_time).getTextView();
        $.id(tvStartTime).clicked(onClickListener);

        //选择结束时间
        tvEndTime = $.id(R.id.tv_end_time).getTextView();
        $.id(tvEndTime).clicked(onClickListener);

        //填写选择价格
        etPrice = $.id(R.id.et_price).getEditText();
        // Each edit of the price recomputes the income preview.
        etPrice.addTextChangedListener(textWatcher);

        //车辆归属地
        $.id(R.id.iv_belong_none).clicked(onClickListener);
        $.id(R.id.tv_belong_none).clicked(onClickListener);
        $.id(R.id.iv_belong_local).clicked(onClickListener);
        $.id(R.id.tv_belong_local).clicked(onClickListener);

        //车辆类型
        carTypeList = ShareManager.getInstance().getCarTypeList();
        // Created here, before any click can reach getCarTypeStr, getCarTypes or toAdd, which all
        // call size() on it.
        selectedCarTypeList = new ArrayList<>();
        $.id(R.id.tv_type).clicked(onClickListener);
        $.id(R.id.iv_type_arrow).clicked(onClickListener);
    }

    /**
     * Public so that other classes can close the loading dialog; does nothing if no submit has
     * created it yet.
     */
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The first call creates and shows the dialog through ActivityUtil; later calls show the same
     * instance again.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }
}
