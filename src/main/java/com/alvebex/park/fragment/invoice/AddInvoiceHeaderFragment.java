/*
 * Shows a form for creating or editing an invoice header of either the company or the personal
 * type, and sends it through InvoiceManager. onCreate reads the mode, the starting type and any
 * existing header from the activity intent, and subscribes to EventBus. onViewCreated binds the
 * views, applies the starting type and pre-fills the fields when editing. Save and delete requests
 * show a shared loading dialog, which the two main-thread event handlers close before they finish
 * the screen or toast the error. A global layout listener scrolls the container so that the two
 * bank fields stay above the soft keyboard.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.ActivityUtil;
import unnamed.GenericResultEvent;
import unnamed.OperationResultEvent;
import unnamed.DensityUtils;
import unnamed.StringUtils2;

public class AddInvoiceHeaderFragment extends BaseFragment {
    /**
     * These two flags are always set as opposites, and they decide which group of fields is shown
     * and which is validated and saved. Company is the default selection.
     */
    private boolean isCompanyChecked = true, isPersonChecked = false;
    private EditText etPersonName, etCompanyName, etEin, etAddress, etBank, etBankNum;
    private Group groupCompany, groupPerson;
    /**
     * isModify and isCompany are fixed from the intent; bankFocus and bankNumFocus follow focus on
     * the two bank fields and drive the keyboard scrolling.
     */
    private boolean isModify, isCompany, bankFocus, bankNumFocus;
    private InvoiceHeader invoiceHeader;
    private SwitchCompat switchDefault;
    private ConstraintLayout clContainer;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The defaults are add mode and the company type, and invoiceHeader is null when the
        // intent carries no header.
        isModify = getActivity().getIntent().getBooleanExtra("isModify", false);
        isCompany = getActivity().getIntent().getBooleanExtra("isCompany", true);
        invoiceHeader = (InvoiceHeader) getActivity().getIntent().getSerializableExtra("invoiceHeader");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_invoice_header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        // The top-right action deletes the header, so it only appears in edit mode, where a header
        // id exists.
        $.id(R.id.tv_add).text("删除").visibility(isModify ? View.VISIBLE : View.GONE).clicked(onClickListener);
        $.id(R.id.tv_title).text(isModify ? "编辑发票抬头" : "添加发票抬头");
        $.id(R.id.iv_type_company).clicked(onClickListener);
        $.id(R.id.tv_type_company).clicked(onClickListener);
        $.id(R.id.iv_type_person).clicked(onClickListener);
        $.id(R.id.tv_type_person).clicked(onClickListener);
        groupCompany = (Group) $.id(R.id.gruop_company).getView();
        groupPerson = (Group) $.id(R.id.gruop_person).getView();
        switchDefault = (SwitchCompat) $.id(R.id.switch_default).getView();
        etCompanyName = $.id(R.id.et_name).getEditText();
        etEin = $.id(R.id.et_sh).getEditText();
        etAddress = $.id(R.id.et_address).getEditText();
        etBank = $.id(R.id.et_bank).getEditText();
        etBankNum = $.id(R.id.et_bank_num).getEditText();
        etPersonName = $.id(R.id.et_person_name).getEditText();
        $.id(R.id.rtv_add).clicked(onClickListener);
        // Only the personal start needs changing here, because the fields and the layout already
        // default to the company selection.
        if (!isCompany) {
            isPersonChecked = true;
            isCompanyChecked = false;
            $.id(groupCompany).gone();
            $.id(groupPerson).visible();
            $.id(R.id.iv_type_company).image(R.mipmap.icon_check_default);
            $.id(R.id.iv_type_person).image(R.mipmap.icon_check_checked);
        }
        if (isModify && invoiceHeader != null) {
            // The header's own type picks which fields to fill, separately from the starting type
            // read from the intent.
            if (invoiceHeader.isCompany()) {
                $.id(etCompanyName).text(invoiceHeader.getCompanyName());
                $.id(etEin).text(invoiceHeader.getCompanyEin());
                $.id(etAddress).text(invoiceHeader.getCompanyAddress());
                $.id(etBank).text(invoiceHeader.getCompanyBank());
                $.id(etBankNum).text(invoiceHeader.getCompanyBankNo());
            } else {
                // A personal header keeps its name in the companyName property, which is the same
                // property doAdd writes for the personal type.
                $.id(etPersonName).text(invoiceHeader.getCompanyName());
            }
            switchDefault.setChecked(invoiceHeader.isDefault());
        }
        // This must run after the EditText fields are bound, because attachView attaches listeners
        // to etBank and etBankNum.
        this.attachView();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    // The soft keyboard is hidden through one of the form's fields before the
                    // activity closes.
                    ActivityUtil.hideInputMethod(etCompanyName);
                    getActivity().finish();
                    break;
                case R.id.tv_add://删除
                    // The delete request is sent only from the confirm action. The cancel action
                    // is null, so cancelling only closes the prompt.
                    ActivityUtil.commonDialogConfirm(
                            getActivity(), "确认删除？", "删除后无法恢复", "确认", "我再想想",
                            new Runnable() {
                                @Override
                                public void run() {
                                    showDialog();
                                    InvoiceManager.getInstance().tryRequestDelInvoiceHeader(invoiceHeader.getHeaderId());
                                }
                            }, null
                    );
                    break;
                case R.id.tv_type_company:
                case R.id.iv_type_company:
                    // The guard makes repeated taps on the type that is already selected do
                    // nothing.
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
                case R.id.rtv_add:
                    doAdd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Validates the visible type, builds a new InvoiceHeader and sends it. Validation stops at the
     * first failure with a toast. A company needs a name and an EIN that passes
     * StringUtils2.isValidEin, while the address and bank fields may stay empty; a person needs
     * only a name. All values are trimmed, so input made only of spaces counts as empty.
     */
    private void doAdd() {
        if (isCompanyChecked) {
            if (TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写公司名称");
                return;
            } else if (TextUtils.isEmpty(etEin.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写纳税人识别号");
                return;
            } else if (!StringUtils2.isValidEin(etEin.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写正确的纳税人识别号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "请填写名称");
                return;
            }
        }
        // The loading dialog is shown only once validation passes, and it stays up until one of
        // the onEvent handlers dismisses it.
        showDialog();
        InvoiceHeader invoiceHeader = new InvoiceHeader();
        // The header id is copied only in edit mode, so an added header goes out without an id.
        if (isModify) invoiceHeader.setHeaderId(this.invoiceHeader.getHeaderId());
        if (isCompanyChecked) {
            invoiceHeader.setCompanyName(etCompanyName.getText().toString().trim());
            invoiceHeader.setCompanyEin(etEin.getText().toString().trim());
            invoiceHeader.setCompanyAddress($.id(etAddress).getText().toString().trim());
            invoiceHeader.setCompanyBank($.id(etBank).getText().toString().trim());
            invoiceHeader.setCompanyBankNo($.id(etBankNum).getText().toString().trim());
            // The header type is sent as 1 for a company and 2 for a person, and the default
            // switch is sent as 1 or 0 just below.
            invoiceHeader.setHeaderType(1);
        } else {
            invoiceHeader.setCompanyName(etPersonName.getText().toString().trim());
            invoiceHeader.setHeaderType(2);
        }
        invoiceHeader.setIsDefault(switchDefault.isChecked() ? 1 : 0);
        InvoiceManager.getInstance().tryRequestAddOrModifyInvoiceHeader(invoiceHeader, isModify);
    }

    /**
     * Both handlers run on the main thread and close the loading dialog first. A success finishes
     * the screen, and a failure shows the message from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GenericResultEvent event) {
        dismissDialog();
        if (event.isSuccess()) {
            ToastUtils.showShort(getActivity(), isModify ? "修改成功" : "添加成功");
            getActivity().finish();
        } else {
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent event) {
        dismissDialog();
        if (event.isSuccess()) {
            getActivity().finish();
        } else {
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

    /**
     * The total vertical offset currently applied to clContainer, added up over successive layout
     * passes.
     */
    private int scrollToPosition = 0;

    private void attachView() {
        clContainer = (ConstraintLayout) $.id(R.id.cl_container).getView();
        etBank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                bankFocus = hasFocus;
            }
        });
        etBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                bankNumFocus = hasFocus;
            }
        });
        // This runs on every layout pass, including the pass caused by its own scrollTo, so the
        // offset is corrected step by step. Example: with a root height of 2000 and a visible
        // bottom of 1200, heightDiff is 800. If etBank has top 1150 and height 100, and dp2px(18)
        // gives 54, then needScroll is 1250 - 1200 + 54 = 104. After the scroll the field's top is
        // 1046, so the next pass computes 0 and the offset settles at 104.
        clContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                clContainer.getWindowVisibleDisplayFrame(r);
                int heightDiff = clContainer.getRootView().getHeight() - r.bottom;
                int needScroll = 0;
                // The pixel gap between the root view's height and the visible bottom is taken as
                // the sign that the keyboard is open.
                if (heightDiff > 150) {//大于150则认为键盘弹开
                    // Only the two bank fields cause scrolling. If neither has focus, needScroll
                    // stays 0 and the current offset is simply applied again.
                    if (bankFocus) {
                        int[] l = new int[2];
                        etBank.getLocationInWindow(l);
                        int top = l[1];//该view距离顶部的y
                        int distance = top + etBank.getHeight();//即输入框的底部距离顶部的高度距离
                        needScroll = distance - r.bottom + DensityUtils.dp2px(18.0F);
                        scrollToPosition += needScroll;
                    } else if (bankNumFocus) {
                        int[] l = new int[2];
                        etBankNum.getLocationInWindow(l);
                        int top = l[1];//该view距离顶部的y
                        int distance = top + etBankNum.getHeight();//即输入框的底部距离顶部的高度距离
                        needScroll = distance - r.bottom + DensityUtils.dp2px(18.0F);
                        scrollToPosition += needScroll;
                    }
                } else {
                    // A closed keyboard resets the container to its unscrolled position.
                    scrollToPosition = 0;
                }
                // needScroll can be negative, so the total is held at 0 or above before it is
                // applied.
                scrollToPosition = Math.max(0, scrollToPosition);
                if (scrollToPosition >= 0) clContainer.scrollTo(0, scrollToPosition);
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and then shown again, so repeated requests reuse one
     * instance.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }
}
