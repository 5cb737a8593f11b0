/*
 * Shows the invoice details for a set of orders, taken from either of two sources. If the intent
 * carries a ready list, that list and the passed total price are shown directly. Otherwise a
 * loading dialog is shown and the details are posted for with isAll and the order codes, and the
 * JSON reply fills the total, the count and the adapter. Failed requests go to a
 * RequestErrorHandler built with this fragment, and onRequestError closes the dialog, toasts and
 * logs.
 */
package com.alvebex.park.fragment.invoice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.ToInvoiceOrder;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.RequestErrorHandler;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.InvoiceOrderAdapter;
import unnamed.JsonUtils;
import unnamed.StringUtils2;

public class InvoiceCheckDetailFragment extends BaseFragment {
    private boolean isAll;
    private List<String> orderIds;
    private List<ToInvoiceOrder> list;
    private RecyclerView rvInvoice;
    private InvoiceOrderAdapter adapter;
    private String totalPrice;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAll = getActivity().getIntent().getBooleanExtra("isAll", false);
        // The order codes are only sent when isAll is false, so they may be absent in the
        // all-orders case.
        orderIds = getActivity().getIntent().getStringArrayListExtra("orderIds");
        // A null list here is what selects the server request in onViewCreated.
        list = (List<ToInvoiceOrder>) getActivity().getIntent().getSerializableExtra("list");
        totalPrice = getActivity().getIntent().getStringExtra("totalPrice");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_invoice_check_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("发票详情");
        rvInvoice = (RecyclerView) $.id(R.id.rl_invoice).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvInvoice.setLayoutManager(manager);
        adapter = new InvoiceOrderAdapter();
        rvInvoice.setAdapter(adapter);
        if (list != null) {
            // In this case totalPrice is shown as passed, and the invoice count is the list size.
            $.id(R.id.tv_total).text(totalPrice);
            $.id(R.id.tv_count).text(new StringBuilder().append("发票总数 ").append(list.size()).append(" 张").toString());
            adapter.load(list);
        } else {
            dialog = ActivityUtil.showDialog(getActivity());
            RxHttp.postJson(AppConfig.getInvoiceForAppDetailUrl())
                    .add("isAll", isAll ? 1 : 0)
                    .add("orderCodeList", orderIds, !isAll)
                    .tag(String.class, "InvoiceCheckDetailFragment.onViewCreated")
                    .asString()
                    .to(RxLife.toMain(getActivity()))
                    .subscribe(body -> {
                                // The dialog is closed before the code is checked, so it
                                // disappears for every reply that reaches this callback.
                                dismissDialog();
                                JSONObject jo = CommonUtil.logAndParseJson("InvoiceCheckDetailFragment.onViewCreated body:", body, body);
                                int errorCode = jo.optInt("code");
                                // Codes that require logout are checked before the success code
                                // 200, and any other code shows the server's message.
                                if (AppConfig.isShouldLogout(errorCode)) {
                                    CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                                } else if (errorCode == 200) {
                                    // From here on jo refers to the data object, which holds
                                    // totalMoney, totalNum and invoiceLists.
                                    jo = jo.optJSONObject("data");
                                    $.id(R.id.tv_total).text(StringUtils2.formatPrice(jo.optDouble("totalMoney")));
                                    $.id(R.id.tv_count).text(new StringBuilder().append("发票总数 ").append(jo.optString("totalNum")).append(" 张").toString());
                                    // This local list shadows the field, so the field keeps its
                                    // null value after a fetch.
                                    List<ToInvoiceOrder> list = JsonUtils.parseListData(jo.optString("invoiceLists"), ToInvoiceOrder.class);
                                    adapter.load(list);
                                } else {
                                    ToastUtils.showShort(getActivity(), jo.optString("message"));
                                }
                            }, new RequestErrorHandler(this)
                    );
        }
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The same generic network message is shown for every failure, and the throwable is logged
     * with the request's tag text.
     */
    public void onRequestError(ApiError error) {
        dismissDialog();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("InvoiceCheckDetailFragment.onViewCreated error", error.getThrowable());
    }
}
