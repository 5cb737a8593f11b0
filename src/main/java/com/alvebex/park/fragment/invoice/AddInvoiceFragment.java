/*
 * Collects an invoice request for a list of orders, validates it, and posts it as JSON to the
 * add-invoice endpoint. Fields are pre-filled from the default saved header, or from a header the
 * user picks in a bottom sheet. That sheet is opened from onEvent once the header request started
 * by a click reports back through EventBus. On success the email is stored, the screen closes, the
 * to-pay list is refreshed and the success screen opens. A global layout listener uses per-field
 * focus flags to scroll the container so the focused field stays above the soft keyboard.
 */
package com.alvebex.park.fragment.invoice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AddInvoiceErrorHandler;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DensityUtils;
import unnamed.InvoiceResultEvent;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 *    desc   : 申请开票
 */
public class AddInvoiceFragment extends BaseFragment {

    /**
     * Input fields read during validation and submission; the company-only ones reach the request
     * only while the company header type is selected.
     */
    private EditText etCompanyName;
    private EditText etEin;
    private EditText etCompanyAddress;
    private EditText etCompanyBank;
    private EditText etCompanyBankNum;
    private EditText etRemark;
    private EditText etEmail;
    private EditText etPersonName;

    /**
     * Loading dialog created on the first showDialog call and reused afterwards, both for
     * submitting and for loading the header list.
     */
    private Dialog dialog;

    private ConstraintLayout clContainer;

    /**
     * 抬头类型选择
     */
    private boolean isCompanyChecked = true;
    /**
     * The click handler keeps these two flags opposite; isCompanyChecked alone decides which
     * fields are validated, which are sent and which header type is listed.
     */
    private boolean isPersonChecked = false;

    /**
     * Shown as-is in the total price view; it is null when the launching intent lacks the extra.
     */
    private String totalPrice;

    /**
     * Order codes sent as orderCodeList and handed to the detail screen; onViewCreated reads its
     * size directly, so the launching intent must supply this list.
     */
    private List<String> orderIds;

    private ConstraintLayout clEmail;
    private Group groupCompany;
    private Group groupPerson;

    /**
     * isAll is sent as 1 or 0 and forwarded to the detail screen; isTemp is only forwarded to the
     * to-pay list refresh after a successful submit.
     */
    private boolean isAll;
    private boolean isTemp;

    /**
     * Focus listeners set these flags and the layout listener reads them; when several are set,
     * address wins, then bank, bank number, remark and email.
     */
    private boolean addressFocus;
    private boolean bankFocus;
    private boolean bankNumFocus;
    private boolean remarkFocus;
    private boolean emailFocus;

    /**
     * Last header picked in the sheet, passed back to the sheet on the next opening so the current
     * choice is marked; selectedEmail plays the same role for the email sheet.
     */
    private InvoiceHeader selectedHeader;
    private String selectedEmail;//选中的电子邮箱

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_invoice);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any header-list request, otherwise the
        // InvoiceResultEvent it produces never reaches onEvent.
        EventBus.getDefault().register(this);

        // All launch parameters come from the host activity's intent, so this fragment needs an
        // activity started with these extras.
        totalPrice = getActivity().getIntent().getStringExtra("totalPrice");
        orderIds = getActivity().getIntent().getStringArrayListExtra("orderIds");
        isAll = getActivity().getIntent().getBooleanExtra("isAll", false);
        isTemp = getActivity().getIntent().getBooleanExtra("isTemp", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("开具发票");

        // The icon and the label of each header type share one click case, so tapping either
        // behaves the same.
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

        $.id(R.id.tv_total_price).text(totalPrice);
        $.id(R.id.tv_arrow).text("共 " + orderIds.size() + " 张，查看详情");
        $.id(R.id.iv_arrow).clicked(onClickListener);
        $.id(R.id.tv_arrow).clicked(onClickListener);
        $.id(R.id.iv_email_list).clicked(onClickListener);

        $.id(R.id.rtv_add).clicked(onClickListener);

        // A personal header keeps the person's name in its companyName field, which is why the
        // personal branch reads getCompanyName.
        InvoiceHeader invoiceHeader = InvoiceManager.getInstance().loadDefaultHeader();

        if (invoiceHeader != null) {
            if (invoiceHeader.isCompany()) {
                $.id(etCompanyName).text(invoiceHeader.getCompanyName());
                $.id(etEin).text(invoiceHeader.getCompanyEin());
                $.id(etCompanyAddress).text(invoiceHeader.getCompanyAddress());
                $.id(etCompanyBank).text(invoiceHeader.getCompanyBank());
                $.id(etCompanyBankNum).text(invoiceHeader.getCompanyBankNo());
                $.id(etRemark).text(invoiceHeader.getRemark());
            } else {
                $.id(etPersonName).text(invoiceHeader.getCompanyName());
                // Moves the cursor to the end of the pre-filled name.
                etPersonName.setSelection(invoiceHeader.getCompanyName().length());
            }
        }
        // Must run after the EditText fields are assigned, since it attaches focus listeners to
        // them.
        attachView();
    }

    private void attachView() {
        clContainer = (ConstraintLayout) $.id(R.id.cl_container).getView();

        clEmail = (ConstraintLayout) $.id(R.id.cl_email).getView();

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
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                emailFocus = hasFocus;
            }
        });
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                remarkFocus = hasFocus;
            }
        });

        // Runs on every layout pass; the keyboard height is the root view height minus the bottom
        // of the visible window frame.
        clContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 软键盘是否弹出
                Rect rect = new Rect();
                clContainer.getWindowVisibleDisplayFrame(rect);
                int screenHeight = clContainer.getRootView().getHeight();
                int keyboardHeight = screenHeight - rect.bottom;
                // The 150 threshold is in raw pixels, so small bottom insets such as a navigation
                // bar do not count as a keyboard.
                boolean isKeyboardShown = keyboardHeight > 150; // 150为判断的阈值
                if (isKeyboardShown) {
                    // The offset is how far the focused field's bottom, plus an 18dp margin, sits
                    // below the visible bottom. Example: bottom 1200, field top 1150, height 100,
                    // margin 54px gives 104, so the container scrolls 104px. On the next pass the
                    // field sits at 1046, the offset is 0 and the total stays at 104.
                    int scrollHeight = 0;
                    int[] location = new int[2];
                    if (addressFocus) {
                        etCompanyAddress.getLocationInWindow(location);
                        scrollHeight = location[1] + etCompanyAddress.getHeight() - rect.bottom + DensityUtils.dp2px(18.0f);
                    } else if (bankFocus) {
                        etCompanyBank.getLocationInWindow(location);
                        scrollHeight = location[1] + etCompanyBank.getHeight() - rect.bottom + DensityUtils.dp2px(18.0f);
                    } else if (bankNumFocus) {
                        etCompanyBankNum.getLocationInWindow(location);
                        scrollHeight = location[1] + etCompanyBankNum.getHeight() - rect.bottom + DensityUtils.dp2px(18.0f);
                    } else if (remarkFocus) {
                        etRemark.getLocationInWindow(location);
                        scrollHeight = location[1] + etRemark.getHeight() - rect.bottom + DensityUtils.dp2px(18.0f);
                    } else if (emailFocus) {
                        clEmail.getLocationInWindow(location);
                        // The email row is measured by its whole container and gets no extra
                        // margin.
                        scrollHeight = location[1] + clEmail.getHeight() - rect.bottom;
                    }
                    // The offset is added to the running total because getLocationInWindow already
                    // reflects the current scroll; a negative offset undoes earlier scrolling,
                    // clamped at 0.
                    scrollToPosition = Math.max(0, scrollToPosition + scrollHeight);
                } else {
                    // Once the keyboard is hidden, the container returns to its unscrolled
                    // position.
                    scrollToPosition = 0;
                }
                if (scrollToPosition >= 0) {
                    clContainer.scrollTo(0, scrollToPosition);
                }
            }
        });
    }

    /**
     * A single listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.iv_back:
                    // The keyboard is hidden before the activity finishes so it does not linger
                    // over the previous screen.
                    ActivityUtil.hideInputMethod(etCompanyAddress);
                    getActivity().finish();
                    break;
                case R.id.tv_type_company:
                case R.id.iv_type_company:
                    // Tapping the type that is already selected does nothing; switching swaps the
                    // visible field group and both check icons.
                    if (!isCompanyChecked) {
                        isCompanyChecked = true;
                        isPersonChecked = false;
                        $.id(groupCompany).visible();
                        $.id(groupPerson).gone();
                        $.id(R.id.iv_type_company).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_type_person).image(R.mipmap.icon_check_default);
                    }
                    break;
                case R.id.tv_type_person:
                case R.id.iv_type_person:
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
                    // The dialog stays up until onEvent receives the result of this request.
                    showDialog();
                    InvoiceManager.getInstance().tyrRequestInvoiceHeaderList();
                    break;
                case R.id.tv_arrow:
                case R.id.iv_arrow:
                    ActivityUtil.goFragment(InvoiceCheckDetailFragment.class, "isAll", isAll, "orderIds", orderIds);
                    break;
                case R.id.iv_email_list:
                    // With no saved emails, a toast replaces the sheet.
                    if (InvoiceManager.getInstance().loadInvoiceEmail().size() == 0) {
                        ToastUtils.showShort(getActivity(), "未保存邮箱");
                        return;
                    }
                    // The current field text is passed as the preselected entry; tapping a row
                    // writes that row's tag string back into the field.
                    selectedEmail = $.id(etEmail).getText().toString().trim();
                    ActivityUtil.bottomInvoiceEmailList(getActivity(), InvoiceManager.getInstance().loadInvoiceEmail(), selectedEmail, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedEmail = (String) view.getTag();
                            $.id(etEmail).text(selectedEmail);
                        }
                    });
                    break;
                case R.id.rtv_add:
                    doAdd();
                    break;
            }
        }
    };

    /**
     * 申请开票
     */
    private void doAdd() {
        // Checks run in order: name, tax id presence, tax id format (or only the name for a
        // personal header), then email presence and format. The first failure shows a toast and
        // returns, so no request is sent.
        if (isCompanyChecked) {
            if (TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写公司名称");
                return;
            }
            if (TextUtils.isEmpty(etEin.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写纳税人识别号");
                return;
            } else {
                if (!StringUtils2.isValidEin(etEin.getText().toString().trim())) {
                    ToastUtils.showShort(getActivity(), "请填写正确的纳税人识别号");
                    return;
                }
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
        } else {
            if (!StringUtils2.isValidEmailAddress(etEmail.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写正确的电子邮箱");
                return;
            }
        }
        // The dialog appears only after every check has passed.
        showDialog();

        String url = AppConfig.getToAddInvoiceUrl();
        // An add call with a third boolean argument includes the field only when that argument is
        // true, so address, bank, bank number and tax id are sent only for company headers. The
        // remark is sent for both types, and headerType is 1 for company and 2 for person.
        RxHttp.postJson(url)
                .add("companyAddress", CommonUtil.getTrimmedText(etCompanyAddress), isCompanyChecked)
                .add("companyBank", CommonUtil.getTrimmedText(etCompanyBank), isCompanyChecked)
                .add("companyBankNo", CommonUtil.getTrimmedText(etCompanyBankNum), isCompanyChecked)
                .add("companyEin", CommonUtil.getTrimmedText(etEin), isCompanyChecked)
                .add("companyName", isCompanyChecked ? etCompanyName.getText().toString().trim() : etPersonName.getText().toString().trim())
                .add("headerType", isCompanyChecked ? 1 : 2)
                .add("isAll", isAll ? 1 : 0)
                .add("orderCodeList", orderIds)
                .add("receiveMail", etEmail.getText().toString().trim())
                .add("remark", etRemark.getText().toString().trim())
                .tag(String.class, "AddInvoiceFragment.doAdd")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    // RxLife.toMain delivers the result on the main thread and ties the
                    // subscription to the activity's lifecycle.
                    CommonUtil.logDebug("AddInvoiceFragment.doAdd body:", body);
                    dismissDialog();
                    JSONObject object = new JSONObject(body);
                    int code = object.optInt("code");
                    // A logout status code is handled before anything else and ends handling
                    // without a toast.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                        return;
                    }
                    // On success the submitted email is saved for later reuse before the activity
                    // closes and the success screen opens.
                    if (code == 200) {
                        InvoiceManager.getInstance().appendInvoiceEmail(etEmail.getText().toString().trim());
                        getActivity().finish();
                        InvoiceManager.getInstance().tryRequestToPayOrderList(1, 1, isTemp);
                        ActivityUtil.goFragment(AddInvoiceSuccessFragment.class);
                    } else {
                        // Any other code shows the server's message field.
                        ToastUtils.showShort(getActivity(), object.optString("message"));
                    }
                }, new AddInvoiceErrorHandler(this));
    }

    /**
     * Request-failure path for doAdd: it closes the loading dialog, shows a generic network toast
     * and logs the throwable.
     */
    public void showRequestError(ApiError error) {
        dismissDialog();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("AddInvoiceFragment.doAdd error", error.getThrowable());
    }

    /**
     * The null check covers calls made before showDialog has ever created the dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The first call builds the dialog through ActivityUtil; later calls show the same instance
     * again.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Running scroll offset of clContainer in pixels, built up and reset by the layout listener.
     */
    private int scrollToPosition = 0;

    /**
     * Delivered on the main thread after a header-list request finishes; it always closes the
     * loading dialog first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceResultEvent invoiceResultEvent) {
        dismissDialog();
        if (invoiceResultEvent.isSuccess()) {
            // Only headers matching the current header type are listed.
            final List<InvoiceHeader> invoiceList = InvoiceManager.getInstance().loadInvoiceHeaderByType(isCompanyChecked
                    ? InvoiceManager.HEADER_TYPE_COMPANY
                    : InvoiceManager.HEADER_TYPE_PERSON);
            ActivityUtil.bottomInvoiceHeaderList(getActivity(), invoiceList, selectedHeader, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int viewId = view.getId();
                    switch (viewId) {
                        case R.id.layout:
                            // Each row's tag holds its InvoiceHeader; a null tag leaves the fields
                            // unchanged.
                            selectedHeader = (InvoiceHeader) view.getTag();
                            if (selectedHeader != null) {
                                if (isCompanyChecked) {
                                    $.id(etCompanyName).text(selectedHeader.getCompanyName());
                                    $.id(etEin).text(selectedHeader.getCompanyEin());
                                    $.id(etCompanyAddress).text(selectedHeader.getCompanyAddress());
                                    $.id(etCompanyBank).text(selectedHeader.getCompanyBank());
                                    $.id(etCompanyBankNum).text(selectedHeader.getCompanyBankNo());
                                    $.id(etRemark).text(selectedHeader.getRemark());
                                } else {
                                    $.id(etPersonName).text(selectedHeader.getCompanyName());
                                    // Places the cursor at the end of the chosen name.
                                    etPersonName.setSelection(selectedHeader.getCompanyName().length());
                                }
                            }
                            break;
                        // This rtv_add belongs to the sheet, not to the submit button, and opens
                        // the add-header screen for the current type.
                        case R.id.rtv_add:
                            ActivityUtil.goFragment(AddInvoiceHeaderFragment.class, "isCompany", isCompanyChecked);
                            break;
                    }
                }
            });
        } else {
            // On failure the event's message is shown and no sheet opens.
            ToastUtils.showShort(getActivity(), invoiceResultEvent.getMsg());
        }
    }
}
