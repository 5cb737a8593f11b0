/*
 * Runs the parking-space booking screen. onCreate reads the park, reservation and price extras
 * from the host activity's intent, and onViewCreated shows them. The user picks a plate color from
 * a bottom wheel picker and types the plate on a popup custom keyboard. The go button posts the
 * reservation and hands the returned payment data to SNSManager for Alipay or WeChat Pay. The
 * outcome comes back later as a PayResultEvent on EventBus. Several callbacks repeat one check
 * that shows or hides tv_go_shade.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.keyboard.KeyboardInputController;
import com.alvebex.keyboard.PopupHelper;
import com.alvebex.keyboard.PopupKeyboard;
import com.alvebex.keyboard.view.InputView;
import com.alvebex.keyboard.view.KeyboardView;
import com.alvebex.keyboard.view.OnKeyboardChangedListener;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.ReservationManager;
import com.alvebex.park.manager.SNSManager;
import com.alvebex.park.tj.R;
import com.google.gson.JsonObject;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AddReservationErrorHandler;
import unnamed.ApiError;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.OnBackPressedListener;
import unnamed.PayResultEvent;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 * @desc: 新增预约
 **/

public class AddReservationFragment extends BaseFragment implements OnBackPressedListener {

    /**
     * Sent as the "from" field of the payment source JSON in toPay; onEvent acts only on events
     * whose getFrom() equals this value.
     */
    private final String TAG = AddReservationFragment.class.getSimpleName();
    private KeyboardView mKeyboardView;
    private PopupKeyboard mPopupKeyboard;
    private InputView inputView;
    private KeyboardInputController mController;
    private String parkId;
    private String parkName;
    /**
     * Read once in onViewCreated and passed to PopupHelper.showToWindow each time the keyboard
     * pops up.
     */
    private int navigationBarHeight;
    /**
     * Built lazily on the first bottomPicker call and reused after that, so the builder setup runs
     * once per fragment.
     */
    private OptionsPickerView pickerView;
    /**
     * Filled by initPlateColor; a picker index is an index into this list, so its order is the
     * wheel order.
     */
    private List<String> list;
    /**
     * Shows the park name; an empty text here is one of the three conditions that make tv_go_shade
     * visible.
     */
    private TextView tvSpace;
    private String reservationId;
    private String price;
    private int residueSpaceNum;
    /**
     * Created on the first showDialog call and re-shown after that; dismiss() ignores it while it
     * is still null.
     */
    private Dialog dialog;

    /**
     * One listener is shared by the back arrow, the plate color row and the go button, and it
     * dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                getActivity().finish();
            } else if (id == R.id.rll_plate_color) {
                // Closes the custom keyboard, if it is showing, before the color picker opens.
                hideKeyboardView();
                bottomPicker();
            } else if (id == R.id.tv_go) {
                doAdd();
            }
        }
    };

    /**
     * Checks that a color is chosen and the plate is complete, toasting and returning on the first
     * failure. It then opens the bottom pay sheet with the formatted price. Its two callbacks call
     * toPay with "200", which toPay routes to WeChat Pay, or with "100", which goes to Alipay.
     */
    private void doAdd() {
        if (TextUtils.isEmpty($.id(R.id.tv_plate_color).getText().toString())) {
            ToastUtils.showShort(getActivity(), "请选择车牌颜色");
            return;
        }

        if (TextUtils.isEmpty(inputView.getNumber()) || !inputView.isCompleted()) {
            ToastUtils.showShort(getActivity(), "请输入完整的车牌号");
            return;
        }

        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price), () -> toPay("200"), () -> toPay("100"));
    }

    /**
     * Shows the loading dialog and posts the reservation as JSON. The plate color is sent as the
     * key CarManager maps from the displayed label, not as the label text. RxLife delivers the
     * body on the main thread, tied to the activity. Failures go to AddReservationErrorHandler,
     * which is given this fragment.
     */
    private void toPay(String channelType) {
        showDialog();
        RxHttp.postJson(AppConfig.getAddReservationUrl())
                .add("parkId", parkId)
                .add("payUserId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("plateNumber", inputView.getNumber())
                .add("reservationId", reservationId)
                .add("plateColor", CarManager.getInstance().getKeyFromStr($.id(R.id.tv_plate_color).getText().toString()))
                .add("channelType", channelType)
                .tag(String.class, "AddReservationFragment.doAdd")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(s -> {
                            CommonUtil.logDebug("AddReservationFragment.doAdd body:", s);
                            // The dialog is dismissed before parsing, so it closes for every
                            // response code.
                            dismiss();
                            // A body that is not valid JSON makes this constructor throw.
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            // The logout check runs before the success check, so a logout code
                            // never reaches the payment branch.
                            if (AppConfig.isShouldLogout(code)) {
                                CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                            } else if (code == 200) {
                                JSONObject payData = jsonObject.optJSONObject("data");
                                JsonObject paySource = new JsonObject();
                                paySource.addProperty("from", TAG);
                                // Alipay receives only the zfbWapJson string, while WeChat Pay
                                // receives the whole data object. Both get paySource carrying TAG
                                // and the pay type.
                                if (channelType.equals("100")) {
                                    paySource.addProperty("payType", SNSManager.PAY_TYPE_ALI);
                                    String data = payData.optString("zfbWapJson");
                                    SNSManager.getInstance().aliPay(data, paySource.toString());
                                } else if (channelType.equals("200")) {
                                    paySource.addProperty("payType", SNSManager.PAY_TYPE_WX);
                                    SNSManager.getInstance().wechatPay(payData, paySource.toString());
                                } else {
                                    ToastUtils.showShort(AppBaseActivity.getTopActivity(), "未知错误，请稍后重试");
                                }
                            } else {
                                // Any other code shows the server's message field as a toast.
                                ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                            }
                        }, new AddReservationErrorHandler(this)
                );
    }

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
     * 新增错误
     */
    public void onAddError(ApiError e) {
        dismiss();
        CommonUtil.logError(e, "AddReservationFragment.doAdd error");
    }

    /**
     * Attached to tvSpace only after the park name is set, so the initial text never triggers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, with a park name shown and a complete plate, all three tests are false
            // and the shade is gone; clearing any one of them makes it visible.
            if (TextUtils.isEmpty(tvSpace.getText().toString()) ||
                    TextUtils.isEmpty(inputView.getNumber()) ||
                    !inputView.isCompleted()) {
                $.id(R.id.tv_go_shade).visible();
            } else {
                $.id(R.id.tv_go_shade).gone();
            }
        }
    };

    /**
     * 隐藏自定义键盘，键盘正在显示时返回 true
     */
    private boolean hideKeyboardView() {
        // Returns true only when the keyboard view exists and is shown, which lets onBackPressed
        // use the back press to close the keyboard. Otherwise it returns false and changes
        // nothing.
        if (mKeyboardView != null && mKeyboardView.isShown()) {
            PopupHelper.dismissFromActivity(getActivity());

            // Brings the placeholder hint back when the keyboard closes with no plate characters
            // typed.
            if (inputView.getNumber().length() == 0) {
                $.id(R.id.tv_car_hint).visible();
            }

            if (inputView != null) {
                // Clears the field selection, so the next tap on the input selects a field again
                // and reopens the keyboard.
                inputView.setFieldViewSelected(null);
            }

            if (TextUtils.isEmpty(tvSpace.getText().toString()) ||
                    TextUtils.isEmpty(inputView.getNumber()) ||
                    !inputView.isCompleted()) {
                $.id(R.id.tv_go_shade).visible();
            } else {
                $.id(R.id.tv_go_shade).gone();
            }

            return true;
        }
        return false;
    }

    /**
     * 车牌颜色选择
     */
    public void bottomPicker() {
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the index on the first and only wheel in use, and it points into
                    // list.
                    String newPlateColor = list.get(options1);
                    String oldPlateColor = $.id(R.id.tv_plate_color).getText().toString();

                    // The lock type changes only when the choice crosses between new-energy and
                    // other colors, as CarManager decides. New-energy after non-new-energy calls
                    // updateNumberLockType("", true), the reverse calls it with false, and a
                    // same-kind change makes no call.
                    if (CarManager.getInstance().isNewEnergyType(newPlateColor)) {
                        if (!CarManager.getInstance().isNewEnergyType(oldPlateColor)) {
                            mController.updateNumberLockType("", true);
                        }
                    } else {
                        if (CarManager.getInstance().isNewEnergyType(oldPlateColor)) {
                            mController.updateNumberLockType("", false);
                        }
                    }

                    $.id(R.id.tv_plate_color).text(newPlateColor);
                }
            }).setLayoutRes(R.layout.picker_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    RoundTextView rtvYes = v.findViewById(R.id.rtv_price_ensure);
                    RoundTextView rtvCancel = v.findViewById(R.id.rtv_cancel);
                    rtvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData sends the wheel's current position to onOptionsSelect
                            // above, and only then is the picker closed.
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                    rtvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the picker, so the shown color and the lock type
                            // stay unchanged.
                            pickerView.dismiss();
                        }
                    });
                }
            })
                    .setTextColorOut(getResources().getColor(R.color.black_40))
                    .setTextColorCenter(getResources().getColor(R.color.black_88))
                    .setDividerColor(getResources().getColor(R.color.text_de))//设置分割线颜色
                    .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                    .isAlphaGradient(true)
                    .setContentTextSize(16)
                    .setLabels("", "", "")//设置选择的三级单位
                    .isCenterLabel(false) //是否只显示中间的label, 默认都显示
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(false)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .isRestoreItem(true)
                    .build();
        }

        // Preselects the current color. A label missing from list gives indexOf -1 and falls back
        // to the first entry.
        int index = 0;// 默认选中项

        if (!TextUtils.isEmpty($.id(R.id.tv_plate_color).getText().toString())) {
            index = list.indexOf($.id(R.id.tv_plate_color).getText().toString());
            index = index == -1 ? 0 : index;
        }

        pickerView.setSelectOptions(index);
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Hard-codes the six color labels that bottomPicker offers. The labels must match what
     * CarManager.getKeyFromStr and isNewEnergyType take.
     */
    private void initPlateColor() {
        list = new ArrayList<>();
        list.add("蓝色车牌");
        list.add("黄色车牌");
        list.add("黑色车牌");
        list.add("渐变绿色车牌");
        list.add("黄绿色车牌");
        list.add("白色车牌");

        $.id(R.id.rll_plate_color).clicked(onClickListener);
    }

    /**
     * Joins the popup keyboard to the InputView through KeyboardInputController. Selecting a field
     * opens the keyboard, and the confirm key closes it. Both listeners, like hideKeyboardView and
     * the text watcher, end with the same shade check.
     */
    private void initInput() {
        inputView = (InputView) $.id(R.id.input_view).getView();
        mPopupKeyboard = new PopupKeyboard(getActivity());

        mKeyboardView = mPopupKeyboard.getKeyboardView();
        mController = KeyboardInputController.with(mKeyboardView, inputView);
        mController.useDefaultMessageHandler();

        mKeyboardView.addKeyboardChangedListener(new OnKeyboardChangedListener.Simple() {
            @Override
            public void onConfirmKey() {
                super.onConfirmKey();
                // Closes the keyboard popup and clears the field selection, the same way
                // hideKeyboardView does when the keyboard is shown.
                PopupHelper.dismissFromActivity(getActivity());

                inputView.setFieldViewSelected(null);

                if (TextUtils.isEmpty(tvSpace.getText().toString()) ||
                        TextUtils.isEmpty(inputView.getNumber()) ||
                        !inputView.isCompleted()) {
                    $.id(R.id.tv_go_shade).visible();
                } else {
                    $.id(R.id.tv_go_shade).gone();
                }
            }
        });
        inputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int index) {
                // Hides the hint and opens the keyboard above the navigation bar height read in
                // onViewCreated.
                $.id(R.id.tv_car_hint).gone();
                PopupHelper.showToWindow(getActivity().getWindow(), mKeyboardView, navigationBarHeight);

                if (TextUtils.isEmpty(tvSpace.getText().toString()) ||
                        TextUtils.isEmpty(inputView.getNumber()) ||
                        !inputView.isCompleted()) {
                    $.id(R.id.tv_go_shade).visible();
                } else {
                    $.id(R.id.tv_go_shade).gone();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing string extra comes back as null, and a missing residueSpaceNum becomes 0.
        parkId = getActivity().getIntent().getStringExtra("parkId");
        parkName = getActivity().getIntent().getStringExtra("parkName");
        reservationId = getActivity().getIntent().getStringExtra("reservationId");
        price = getActivity().getIntent().getStringExtra("price");
        residueSpaceNum = getActivity().getIntent().getIntExtra("residueSpaceNum", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_reservation);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        navigationBarHeight = UltimateBarX.getNavigationBarHeight();

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("车位预约");

        tvSpace = $.id(R.id.tv_space).getTextView();
        $.id(tvSpace).text(parkName);
        tvSpace.addTextChangedListener(textWatcher);

        // Builds the fee line as "预约费用", then the formatted price, then "元".
        $.id(R.id.tv_money).text(CommonUtil.newStringBuilder("预约费用").append(StringUtils2.formatPrice(price)).append("元").toString());

        // The plate list and the keyboard are set up before the go button gets its listener, so
        // doAdd never runs against an uninitialised inputView.
        initPlateColor();
        initInput();
        $.id(R.id.tv_go).clicked(onClickListener);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only when it closed the custom keyboard.
        return hideKeyboardView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Events whose from field differs from TAG are ignored.
        if (TAG.equals(event.getFrom())) {
            if (event.isSuccess()) {
                //支付成功页面
                ToastUtils.showShort(getActivity(), "支付成功");
                // On success it opens the success screen, asks ReservationManager to reload the
                // reservation list with arguments 1 and 1, and finishes this activity.
                ActivityUtil.goFragment(SpaceReservationSuccessFragment.class);
                ReservationManager.getInstance().tryRequestReservationList(1, 1);

                getActivity().finish();
            } else {
                // On failure it toasts the event's message on the top activity and keeps this
                // screen open.
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
            }
        }
    }
}
