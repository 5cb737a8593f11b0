/*
 * Reissues an existing invoice record through a form screen. The screen reads the record
 * (InvoiceHistory) and its order list from the host activity's intent, pre-fills the form, and
 * lets the user switch between a company and a personal header, pick a saved header or email, and
 * post the form to the re-open endpoint. The header list arrives asynchronously: a click starts
 * the request, and onEvent receives the InvoiceResultEvent on the main thread. A single loading
 * dialog is shown before each request and dismissed when its result comes back. A global layout
 * listener uses the focus flags kept by the field listeners to scroll the container so the focused
 * field stays above the soft keyboard.
 */
package com.alvebex.park.fragment.invoice;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.entity.InvoiceHistory;
import com.alvebex.park.entity.ToInvoiceOrder;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.ReOpenInvoiceErrorHandler;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.DensityUtils;
import unnamed.InvoiceResultEvent;
import unnamed.StringUtils2;

public class ReOpenInvoiceFragment extends BaseFragment {

    /**
     * The record being reopened, read in onCreate. It supplies the pre-filled values, the total
     * amount, the order count and the recordId sent on submit, so onViewCreated and doAdd rely on
     * onCreate having run first.
     */
    private InvoiceHistory invoiceHistory;

    /**
     * Orders belonging to the record; they are only forwarded to InvoiceCheckDetailFragment.
     */
    private List<ToInvoiceOrder> list;

    private EditText etCompanyName;

    private EditText etCompanyAddress;

    private EditText etCompanyBank;

    private EditText etCompanyBankNum;

    private EditText etEmail;

    private EditText etEin;

    private EditText etRemark;

    private EditText etPersonName;

    private Group groupCompany;

    private Group groupPerson;

    private Dialog dialog;

    /**
     * isCompanyChecked and isPersonChecked are always set together as opposites. isCompanyChecked
     * drives validation, which header type is listed and which fields are submitted.
     */
    private boolean isCompanyChecked = true;//是否是公司抬头

    private boolean isPersonChecked = false;//是否个人抬头

    /**
     * Passed to the email bottom sheet as the current choice; it is re-read from the email field
     * each time the sheet opens.
     */
    private String selectedEmail;//已选择的邮箱

    /**
     * Last header tapped in the header sheet, passed back to the sheet on the next open. It is not
     * cleared when the header type changes.
     */
    private InvoiceHeader selectedHeader;//已选择的抬头

    private ConstraintLayout clContainer;

    /**
     * Each focus flag mirrors whether its field currently has focus. The layout listener checks
     * them in a fixed order and uses the first one that is set.
     */
    private boolean einFocus;

    private boolean addressFocus;

    private boolean bankFocus;

    private boolean bankNumFocus;

    private boolean remarkFocus;

    private boolean emailFocus;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon and text of each option share a case, so both act as one tap target.
            switch (v.getId()) {
                case R.id.iv_back:
                    // The keyboard is hidden before finishing so it does not stay open over the
                    // previous screen.
                    ActivityUtil.hideInputMethod(etEmail);
                    getActivity().finish();
                    break;
                case R.id.iv_type_company:
                case R.id.tv_type_company:
                    // The guard makes a tap on the already-selected type do nothing. Otherwise it
                    // flips both flags, swaps the visible field group and swaps the check icons.
                    if (!isCompanyChecked) {
                        isCompanyChecked = true;
                        isPersonChecked = false;
                        $.id(groupCompany).visible();
                        $.id(groupPerson).gone();
                        $.id(R.id.iv_type_company).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_type_person).image(R.mipmap.icon_check_default);
                    }
                    break;
                case R.id.iv_type_person:
                case R.id.tv_type_person:
                    if (!isPersonChecked) {
                        isPersonChecked = true;
                        isCompanyChecked = false;
                        $.id(groupCompany).gone();
                        $.id(groupPerson).visible();
                        $.id(R.id.iv_type_company).image(R.mipmap.icon_check_default);
                        $.id(R.id.iv_type_person).image(R.mipmap.icon_check_checked);
                    }
                    break;
                case R.id.iv_name_list:
                case R.id.iv_person_name_list:
                    // The dialog shown here is dismissed in onEvent once the header request
                    // reports back.
                    showDialog();
                    InvoiceManager.getInstance().tyrRequestInvoiceHeaderList();
                    break;
                case R.id.iv_email_list:
                    // With no saved emails, a toast is shown and no sheet opens.
                    if (InvoiceManager.getInstance().loadInvoiceEmail().size() == 0) {
                        ToastUtils.showShort(getActivity(), "未保存邮箱");
                        return;
                    }
                    selectedEmail = $.id(etEmail).getText().toString().trim();
                    ActivityUtil.bottomInvoiceEmailList(getActivity(), InvoiceManager.getInstance().loadInvoiceEmail(), selectedEmail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                default:
                                    // Each row's tag carries its email string, which is written
                                    // into the field and remembered as the selection.
                                    selectedEmail = (String) v.getTag();
                                    $.id(etEmail).text(selectedEmail);
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.rtv_add:
                    doAdd();
                    break;
                case R.id.iv_arrow:
                case R.id.tv_arrow:
                    // The detail screen receives the order list plus the total already formatted
                    // as a price string.
                    ActivityUtil.goFragment(InvoiceCheckDetailFragment.class, "list", list, "totalPrice", StringUtils2.formatPrice(invoiceHistory.getAmount().doubleValue()));
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView.
        EventBus.getDefault().register(this);
        // Both extras come from the host activity's intent, not from fragment arguments; the order
        // list is an unchecked cast.
        invoiceHistory = (InvoiceHistory) getActivity().getIntent().getSerializableExtra("invoiceHistory");
        list = (List<ToInvoiceOrder>) getActivity().getIntent().getSerializableExtra("list");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_reopen_invoice);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("重开发票");
        $.id(R.id.iv_type_company).clicked(onClickListener);
        $.id(R.id.tv_type_company).clicked(onClickListener);
        $.id(R.id.iv_type_person).clicked(onClickListener);
        $.id(R.id.tv_type_person).clicked(onClickListener);
        $.id(R.id.iv_name_list).clicked(onClickListener);
        $.id(R.id.iv_person_name_list).clicked(onClickListener);
        etCompanyName = $.id(R.id.et_name).getEditText();
        etEin = $.id(R.id.et_sh).getEditText();
        etCompanyAddress = $.id(R.id.et_address).getEditText();
        etCompanyBank = $.id(R.id.et_bank).getEditText();
        etCompanyBankNum = $.id(R.id.et_bank_num).getEditText();
        etRemark = $.id(R.id.et_remark).getEditText();
        etEmail = $.id(R.id.et_email).getEditText();
        etPersonName = $.id(R.id.et_person_name).getEditText();
        groupCompany = (Group) $.id(R.id.gruop_company).getView();
        groupPerson = (Group) $.id(R.id.gruop_person).getView();
        // A non-company record switches the form to person mode and puts its companyName into the
        // person-name field. Otherwise name, tax number and remark are filled. Address and bank
        // fields start empty in both cases.
        if (invoiceHistory != null && !invoiceHistory.isCompany()) {
            isPersonChecked = true;
            isCompanyChecked = false;
            $.id(groupCompany).gone();
            $.id(groupPerson).visible();
            $.id(R.id.iv_type_company).image(R.mipmap.icon_check_default);
            $.id(R.id.iv_type_person).image(R.mipmap.icon_check_checked);
            $.id(etPersonName).text(invoiceHistory.getCompanyName());
        } else {
            $.id(etCompanyName).text(invoiceHistory.getCompanyName());
            $.id(etEin).text(invoiceHistory.getCompanyEin());
            $.id(etRemark).text(invoiceHistory.getRemark());
        }
        $.id(R.id.tv_total_price).text(StringUtils2.formatPrice(invoiceHistory.getAmount().doubleValue()));
        // Builds a label such as "共 3 张，查看详情" from the number of order ids in the record.
        $.id(R.id.tv_arrow).text(CommonUtil.newStringBuilder("共 ").append(invoiceHistory.getOrderIds().size()).append(" 张，查看详情").toString());
        $.id(etEmail).text(invoiceHistory.getReceiveMail());
        $.id(R.id.iv_arrow).clicked(onClickListener);
        $.id(R.id.tv_arrow).clicked(onClickListener);
        $.id(R.id.iv_email_list).clicked(onClickListener);
        $.id(R.id.rtv_add).clicked(onClickListener);
        attachView();
    }

    private void attachView() {
        clContainer = (ConstraintLayout) $.id(R.id.cl_container).getView();
        etEin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                einFocus = hasFocus;
            }
        });

        etCompanyAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                addressFocus = hasFocus;
            }
        });

        etCompanyBank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                bankFocus = hasFocus;
            }
        });

        etCompanyBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                bankNumFocus = hasFocus;
            }
        });

        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                remarkFocus = hasFocus;
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                emailFocus = hasFocus;
            }
        });


        TextView tvLine5 = $.id(R.id.tv_line5).getTextView();

        TextView tvLine6 = $.id(R.id.tv_line6).getTextView();

        ConstraintLayout clEmail = (ConstraintLayout) $.id(R.id.cl_email).getView();

        // Runs on every layout pass of the window. The keyboard counts as shown when the root
        // view's height exceeds the visible frame's bottom by more than 150 px; for example, root
        // 2000 and r.bottom 1200 give 800, which counts as shown.
        clContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                clContainer.getWindowVisibleDisplayFrame(r);
                int screenHeight = clContainer.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 150) {
                    //弹出了键盘
                    int scrollOffset = 0;
                    if (einFocus) {
                        int location[] = new int[2];
                        etEin.getLocationInWindow(location);
                        scrollOffset = location[1] + etEin.getHeight() - r.bottom + DensityUtils.dp2px(18.0F);
                    } else if (addressFocus) {
                        int location[] = new int[2];
                        etCompanyAddress.getLocationInWindow(location);
                        scrollOffset = location[1] + etCompanyAddress.getHeight() - r.bottom + DensityUtils.dp2px(18.0F);
                    } else if (bankFocus) {
                        int location[] = new int[2];
                        tvLine5.getLocationInWindow(location);
                        scrollOffset = location[1] + tvLine5.getHeight() - r.bottom;
                    } else if (bankNumFocus) {
                        int location[] = new int[2];
                        tvLine6.getLocationInWindow(location);
                        scrollOffset = location[1] + tvLine6.getHeight() - r.bottom;
                    } else if (remarkFocus) {
                        int location[] = new int[2];
                        etRemark.getLocationInWindow(location);
                        scrollOffset = location[1] + etRemark.getHeight() - r.bottom + DensityUtils.dp2px(18.0F);
                    } else if (emailFocus) {
                        int location[] = new int[2];
                        clEmail.getLocationInWindow(location);
                        scrollOffset = location[1] + clEmail.getHeight() - r.bottom;
                    }
                    // The offset is added rather than assigned because the measured location
                    // already reflects the container's current scroll. Once the field is in place,
                    // later passes yield 0 and the scroll stays put, while a negative offset
                    // scrolls back by that much.
                    scrollToPosition += scrollOffset;

                } else {
                    //键盘隐藏了
                    scrollToPosition = 0;
                }
                // A negative running total is not applied, so the previous scroll remains. When
                // the keyboard hides, the total resets to 0 and the content scrolls back to the
                // top.
                if (scrollToPosition >= 0) {
                    clContainer.scrollTo(0, scrollToPosition);
                }


            }
        });
    }

    /**
     * Running vertical scroll of clContainer, carried between layout callbacks.
     */
    private int scrollToPosition = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 抬头列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceResultEvent e) {
        // The loading dialog from the header-list click is dismissed on both success and failure.
        dismissDialog();
        if (e.isSuccess()) {
            // Only headers of the currently selected type are listed, with the previous selection
            // passed in.
            ActivityUtil.bottomInvoiceHeaderList(getActivity(), InvoiceManager.getInstance().loadInvoiceHeaderByType(isCompanyChecked ? InvoiceManager.HEADER_TYPE_COMPANY : InvoiceManager.HEADER_TYPE_PERSON), selectedHeader, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.layout:
                            // Each row's tag is its InvoiceHeader. In company mode it fills name,
                            // tax number and remark; in person mode it fills the name and moves
                            // the cursor to the end.
                            selectedHeader = (InvoiceHeader) v.getTag();
                            if (selectedHeader != null) {
                                if (isCompanyChecked) {
                                    $.id(etCompanyName).text(selectedHeader.getCompanyName());
                                    $.id(etEin).text(selectedHeader.getCompanyEin());
                                    $.id(etRemark).text(selectedHeader.getRemark());
                                } else {
                                    $.id(etPersonName).text(selectedHeader.getCompanyName());
                                    etPersonName.setSelection(selectedHeader.getCompanyName().length());
                                }
                            }
                            break;
                        case R.id.rtv_add:
                            // Opens the add-header screen for the type currently selected.
                            ActivityUtil.goFragment(AddInvoiceHeaderFragment.class, "isCompany", isCompanyChecked);
                            break;
                    }
                }
            });
        } else {
            ToastUtils.showShort(getActivity(), e.getMsg());
        }
    }

    private void doAdd() {
        // Checks run in order: company name, then tax number present, then tax number format, or
        // just the name in person mode; after that, email present, then email format. The first
        // failure shows a toast and returns before any dialog or request.
        if (isCompanyChecked) {
            if (TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写公司名称");
                return;
            }
            if (TextUtils.isEmpty(etEin.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写纳税人识别号");
                return;
            }
            if (!StringUtils2.isValidEin(etEin.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写正确的纳税人识别号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写名称");
                return;
            }
        }

        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请填写电子邮箱");
            return;
        }
        if (!StringUtils2.isValidEmailAddress(etEmail.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请填写正确的电子邮箱");
            return;
        }

        showDialog();

        // Address and bank values use RxHttp's conditional add, so they are sent only in company
        // mode. companyEin and remark are sent in either mode, companyName takes the person name
        // in person mode, and headerType is 1 for company and 2 for person.
        RxHttp.postJson(AppConfig.getReOpenInvoiceUrl())
                .add("companyAddress", CommonUtil.getTrimmedText(etCompanyAddress), isCompanyChecked)
                .add("companyBank", CommonUtil.getTrimmedText(etCompanyBank), isCompanyChecked)
                .add("companyBankNo", CommonUtil.getTrimmedText(etCompanyBankNum), isCompanyChecked)
                .add("companyEin", etEin.getText().toString().trim())
                .add("companyName", isCompanyChecked ? etCompanyName.getText().toString().trim() : etPersonName.getText().toString().trim())
                .add("headerType", isCompanyChecked ? 1 : 2)
                .add("receiveMail", etEmail.getText().toString().trim())
                .add("remark", etRemark.getText().toString().trim())
                .add("recordId", invoiceHistory.getRecordId())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "ReOpenInvoiceFragment.doAdd")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe((s) -> {
                    CommonUtil.logDebug("ReOpenInvoiceFragment.doAdd body:", s);
                    dismissDialog();
                    // Logout codes are checked before 200. On success the email is saved for
                    // reuse, the screen closes, page 1 of the history is requested again and the
                    // success screen opens with isReopen set. Any other code shows the server's
                    // message.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        InvoiceManager.getInstance().appendInvoiceEmail(etEmail.getText().toString().trim());
                        getActivity().finish();
                        InvoiceManager.getInstance().tryRequestInvoiceHistoryList(1);
                        ActivityUtil.goFragment(AddInvoiceSuccessFragment.class, "isReopen", true);
                    } else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new ReOpenInvoiceErrorHandler(this));


    }

    /**
     * The dialog is created on the first call and the same instance is re-shown afterwards.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog shown by doAdd, shows a generic network-error toast and logs the
     * throwable under the doAdd tag.
     */
    public void onAddError(ApiError error) {
        dismissDialog();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("ReOpenInvoiceFragment.doAdd error", error.getThrowable());
    }
}
