/*
 * Shows one invoice record, read from the "invoiceHistory" intent extra, and offers actions on it.
 * onViewCreated fills the name, remark, amount, time, order count and mail fields straight from
 * that record, and shows the tax, address and bank fields only for company records. It then posts
 * the record id to the invoice detail endpoint behind a loading dialog. A 200 reply sets url from
 * the first invoice entry and builds list from every entry. The click listener reads both fields
 * later: it opens the PDF only when url is non-empty and hands list to the re-open page.
 */
package com.alvebex.park.fragment.invoice;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.InvoiceDetail;
import com.alvebex.park.entity.InvoiceHistory;
import com.alvebex.park.entity.ToInvoiceOrder;
import com.alvebex.park.fragment.RemotePdfViewFragment;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DateTimeUtil;
import unnamed.InvoiceDetailErrorHandler;
import unnamed.JsonUtils;
import unnamed.StringUtils2;

public class InvoiceDetailFragment extends BaseFragment {
    private TextView tvPrice;
    private InvoiceHistory invoiceHistory;
    /**
     * One ToInvoiceOrder per element of the reply's invoiceList, filled on a 200 reply; it is
     * still null if re-open is tapped before that reply arrives.
     */
    private List<ToInvoiceOrder> list;
    /**
     * PDF address of the first parsed invoice; null until a 200 reply with at least one parsed
     * entry.
     */
    private String url;
    private Group groupMore;
    private ImageView ivMore;
    private TextView tvMore;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, so the extra must be present: onViewCreated
        // dereferences invoiceHistory without a null check.
        invoiceHistory = (InvoiceHistory) getActivity().getIntent().getSerializableExtra("invoiceHistory");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_invoice_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);

        $.id(R.id.tv_title).text("发票详情");

        // These three views are kept only for the rll_more toggle in the click listener.
        groupMore = (Group) $.id(R.id.group_more).getView();
        tvMore = $.id(R.id.tv_more).getTextView();
        ivMore = $.id(R.id.iv_more).getImageView();
        $.id(R.id.tv_electronic_arrow).clicked(onClickListener);
        $.id(R.id.iv_electronic_arrow).clicked(onClickListener);
        // The arrow text shows the record's status; the arrow icon, and cl_add below, appear only
        // when canRe() is true, and the click handler checks canRe() again before opening the PDF.
        $.id(R.id.tv_electronic_arrow).text(invoiceHistory.getInvoiceStatusStr());
        $.id(R.id.iv_electronic_arrow).visibility(invoiceHistory.canRe() ? View.VISIBLE : View.GONE);
        $.id(R.id.rll_more).clicked(onClickListener);
        $.id(R.id.cl_count).clicked(onClickListener);
        $.id(R.id.rtv_re_send).clicked(onClickListener);
        $.id(R.id.rtv_re_open).clicked(onClickListener);
        $.id(R.id.cl_add).visibility(invoiceHistory.canRe() ? View.VISIBLE : View.GONE);
        tvPrice = $.id(R.id.tv_price).getTextView();


        // Company records show tax id, address and bank rows plus the rll_more toggle; personal
        // records hide all of them, so the toggle cannot be used.
        if (invoiceHistory.isCompany()) { //不是个人用户

            $.id(R.id.tv_name_hint).text("公司名称");
            $.id(R.id.tv_sh_hint).visible();
            $.id(R.id.tv_sh).text(invoiceHistory.getCompanyEin()).visible();
            $.id(R.id.tv_address_hint).visible();
            $.id(R.id.tv_address).text(invoiceHistory.getCompanyAddress()).visible();
            $.id(R.id.tv_bank_hint).visible();
            $.id(R.id.tv_bank).text(invoiceHistory.getCompanyBank()).visible();
            $.id(R.id.tv_bank_num_hint).visible();
            $.id(R.id.tv_bank_num).text(invoiceHistory.getCompanyBankNo()).visible();

            $.id(R.id.rll_more).visible();
        } else {
            $.id(R.id.tv_name_hint).text("抬头名称");
            $.id(R.id.tv_sh_hint).gone();
            $.id(R.id.tv_sh).gone();
            $.id(R.id.tv_address_hint).gone();
            $.id(R.id.tv_address).gone();
            $.id(R.id.tv_bank_hint).gone();
            $.id(R.id.tv_bank).gone();
            $.id(R.id.tv_bank_num_hint).gone();
            $.id(R.id.tv_bank_num).gone();

            $.id(R.id.rll_more).gone();
        }

        $.id(R.id.tv_name).text(invoiceHistory.getCompanyName());

        $.id(R.id.tv_remark).text(invoiceHistory.getRemark());
        // The amount is converted to double before formatting, so the shown price is the double's
        // value, not the exact stored amount.
        $.id(tvPrice).text(StringUtils2.formatPrice(invoiceHistory.getAmount().doubleValue()));
        $.id(R.id.tv_time).text(DateTimeUtil.format(invoiceHistory.getApplyInvoiceTime(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss));
        // Only the order count is dynamic: a record with 3 orders yields " 张发票，含 3 笔订单", with the
        // invoice count set separately in tv_invoice_count.
        $.id(R.id.tv_count_hint).text(CommonUtil.newStringBuilder(" 张发票，含 ").append(invoiceHistory.getOrderList().size()).append(" 笔订单").toString());
        $.id(R.id.tv_email).text(invoiceHistory.getReceiveMail());


        // The dialog is opened before the request so that both the reply handler and
        // onRequestError have one to close.
        dialog = ActivityUtil.showDialog(getActivity());

        // Posts recordId as JSON; RxLife.toMain delivers the result on the main thread and ties
        // the subscription to the activity's lifecycle.
        RxHttp.postJson(AppConfig.getInvoiceDetailUrl())
                .add("recordId", invoiceHistory.getRecordId())
                .tag(String.class, "InvoiceDetailFragment.onViewCreated")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    // Dismissed before the code is checked, so the dialog closes for logout,
                    // success and any other code alike.
                    dismiss();
                    JSONObject json = CommonUtil.logAndParseJson("InvoiceDetailFragment.onViewCreated body:", body, body);
                    int code = json.optInt("code");
                    // A logout code posts a logout event on the default EventBus; codes other than
                    // that and 200 change nothing on screen.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        JSONObject data = json.optJSONObject("data");
                        JSONArray jsonArray = data.optJSONArray("invoiceList");
                        List<InvoiceDetail> infoList = JsonUtils.parseListData(jsonArray.toString(), InvoiceDetail.class);
                        // Only the first entry's URL is kept, so with several invoices the PDF
                        // link opens the first one.
                        if (infoList != null && infoList.size() > 0) {
                            InvoiceDetail invoiceDetail = infoList.get(0);
                            url = invoiceDetail.getInvoiceUrl();
                        }
                        list = new ArrayList<>();
                        // Built from the raw JSON rather than infoList: storeName becomes the
                        // content, mchName the organisation name and invoiceAmount the money.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ToInvoiceOrder toInvoiceOrder = new ToInvoiceOrder();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            toInvoiceOrder.setInvoiceContent(jsonObject.optString("storeName"));
                            toInvoiceOrder.setInvoiceOrgName(jsonObject.optString("mchName"));
                            toInvoiceOrder.setInvoiceMoney(jsonObject.optDouble("invoiceAmount"));

                            list.add(toInvoiceOrder);
                        }
                        $.id(R.id.tv_invoice_count).text(infoList.size() + "");
                    }
                }, new InvoiceDetailErrorHandler(this));
    }

    /**
     * Closes the loading dialog if one exists; it runs first in the reply handler and in
     * onRequestError.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog and logs the throwable; nothing is shown to the user, and url and list
     * keep their previous values.
     */
    public void onRequestError(ApiError error) {
        dismiss();
        Log.e("InvoiceDetailFragment.onViewCreated error", error.getThrowable());
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.cl_count:
                    ActivityUtil.goFragment(InvoiceHistoryOrderListFragment.class, "orderListStr", invoiceHistory.getOrderListInfoStr());
                    break;
                case R.id.rll_more:
                    // Toggles the extra company rows: when collapsed the arrow is rotated 180
                    // degrees and the label invites expanding, and when expanded it is rotated 0
                    // with a collapse label.
                    if (groupMore.getVisibility() == View.VISIBLE) {
                        groupMore.setVisibility(View.GONE);
                        $.id(tvMore).text("展开更多信息");
                        ivMore.setRotation(180);
                    } else {
                        groupMore.setVisibility(View.VISIBLE);
                        $.id(tvMore).text("收起");
                        ivMore.setRotation(0);
                    }
                    break;
                case R.id.rtv_re_send:
                    ActivityUtil.goFragment(ReSendInvoiceFragment.class, "recordId", invoiceHistory.getRecordId(), "receiveMail", invoiceHistory.getReceiveMail());
                    break;
                case R.id.rtv_re_open:
                    ActivityUtil.goFragment(ReOpenInvoiceFragment.class, "invoiceHistory", invoiceHistory, "list", list);
                    break;
                case R.id.iv_electronic_arrow:
                case R.id.tv_electronic_arrow:
                    // Both the arrow icon and its text open the PDF, and only once the detail
                    // reply has supplied a non-empty url.
                    if (invoiceHistory.canRe() && !TextUtils.isEmpty(url)) {
                        ActivityUtil.goFragment(RemotePdfViewFragment.class, "url", url);
                    }

                    break;
            }
        }
    };
}
