/*
 * Lists unpaid temporary-plate orders in a paged, pull-to-refresh list and lets the user choose
 * which to invoice. List pages are requested through InvoiceManager.tryRequestToPayOrderList and
 * arrive asynchronously as ToPayOrderListEvent on the EventBus. The fragment registers for these
 * in onViewCreated and unregisters in onDestroyView. Of the two selectors, check1 selects every
 * loaded row and sums their prices locally, while check2 asks the server for the grand total and
 * shows the server's total count. Row taps recompute the count, the price and both selectors. The
 * next button hands the shown total, the selected ids and the check2 flag to AddInvoiceFragment.
 */
package com.alvebex.park.fragment.invoice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.StringUtils2;
import unnamed.ShortToPayErrorConsumer;
import unnamed.ToPayOrderAdapter;
import unnamed.ToPayOrderListEvent;
import unnamed.ToastUtils;

public class ShortToPayOrderFragment extends BaseFragment {


    private SmartRefreshLayout refreshLayout;

    private RecyclerView rlOrder;

    private ToPayOrderAdapter adapter;

    /**
     * Single dialog reused by showDialog and closed by dismiss across all requests.
     */
    private Dialog dialog;

    /**
     * One-based page index; incremented before a load-more request and rolled back in onEvent if
     * that page fails.
     */
    private int pageNo = 1;

    /**
     * Cleared when a load-more page comes back empty; set true again on refresh and on any page-1
     * result.
     */
    private boolean needLoadMore = true;

    private TextView tvTotalPrice;

    /**
     * State of the "select loaded rows" toggle; switching it on clears isCheck2Checked.
     */
    private boolean isCheck1Checked;

    /**
     * State of the "select all on server" toggle; switching it on clears isCheck1Checked, and it
     * only becomes true after a successful total request.
     */
    private boolean isCheck2Checked;

    /**
     * Server count from the last successful list event; null until the first page arrives, and
     * shown only when check2 is chosen.
     */
    private String totalCount;

    private String totalPrice;

    /**
     * Never changed here; sent with every list request and to AddInvoiceFragment, and onEvent
     * drops events whose isTemp is false.
     */
    private boolean isTemp = true;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.tv_check1:
                case R.id.iv_check1:
                    // Turning check1 off clears all selections, zeroes the count and price text,
                    // and shows the shade while disabling next.
                    if (isCheck1Checked) {
                        adapter.unSelectedAll();
                        $.id(R.id.tv_total_count).text("0");
                        $.id(tvTotalPrice).text("0");
                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).visible();
                        $.id(R.id.rtv_next).enabled(false);

                        isCheck1Checked = false;
                    } else {
                        // Count and price come from the adapter, so they cover only the rows
                        // loaded so far.
                        adapter.selectedAll();
                        $.id(R.id.tv_total_count).text(adapter.getSelectedCount() + "");
                        $.id(tvTotalPrice).text(adapter.getSelectedPrice());
                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).gone();
                        $.id(R.id.rtv_next).enabled(true);

                        isCheck1Checked = true;
                        isCheck2Checked = false;
                    }
                    break;
                case R.id.tv_check2:
                case R.id.iv_check2:
                    if (isCheck2Checked) {
                        adapter.unSelectedAll();
                        $.id(R.id.tv_total_count).text("0");
                        $.id(tvTotalPrice).text("0");
                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).visible();
                        $.id(R.id.rtv_next).enabled(false);

                        isCheck2Checked = false;
                    } else {
                        // Check2 is not switched on here; tryRequestTotalPrice flips it only on a
                        // 200 response, so a failed request leaves it off.
                        tryRequestTotalPrice();
                    }
                    break;
                case R.id.rtv_next:
                    // totalPrice is the displayed text, which under check2 is the server total
                    // rather than the local sum; isAll carries the check2 flag.
                    ActivityUtil.goFragment(AddInvoiceFragment.class,
                            "totalPrice", tvTotalPrice.getText().toString().trim(),
                            "orderIds", adapter.getSelectedOrderIds(),
                            "isAll", isCheck2Checked,
                            "isTemp", isTemp);
                    break;
            }
        }
    };


    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void resetEmpty() {
        // Empty-state texts show only when the adapter holds zero rows.
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
            $.id(R.id.tv_empty_hint).visible();
            $.id(R.id.tv_hint).visible();
        } else {
            $.id(R.id.tv_empty).gone();
            $.id(R.id.tv_empty_hint).gone();
            $.id(R.id.tv_hint).gone();
        }
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void tryRequestTotalPrice() {
        showDialog();
        // The body carries only isAll=1, asking the server for the total over every order rather
        // than the loaded page.
        RxHttp.postJson(AppConfig.getInvoiceForAppDetailUrl())
                .add("isAll", 1)
                .tag(String.class, "MyToPayOrderFragment.tryRequestTotalPrice")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    JSONObject json = CommonUtil.logAndParseJson("MyToPayOrderFragment.tryRequestTotalPrice body:", body, body);
                    int code = json.optInt("code");
                    // Dismissed after reading the code but before branching, so every response
                    // closes the dialog.
                    dismiss();
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        // The price shown is the server's totalMoney formatted by StringUtils2,
                        // and the count is the server totalCount, not adapter values.
                        totalPrice = StringUtils2.formatPrice(json.optJSONObject("data").optDouble("totalMoney"));
                        adapter.selectedAll();
                        $.id(R.id.tv_total_count).text(totalCount);
                        $.id(tvTotalPrice).text(totalPrice);
                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).gone();
                        $.id(R.id.rtv_next).enabled(true);

                        isCheck2Checked = true;
                        isCheck1Checked = false;
                    } else {
                        ToastUtils.showShort(getActivity(), json.optString("message"));
                    }
                }, new ShortToPayErrorConsumer(this));
    }

    public void onRequestFailed(ApiError error) {
        dismiss();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("MyToPayOrderFragment.tryRequestTotalPrice error", error.getThrowable());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_short_to_pay_order);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in onViewCreated so the bus stops delivering events once
        // the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToPayOrderListEvent event) {
        // Events for non-temporary lists are skipped entirely, including dialog and indicator
        // handling.
        if (!event.isTemp()) {
            return;
        }
        // The dialog and both refresh indicators are closed whether the event succeeded or failed.
        dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }

        if (event.isSuccess()) {
            // A page-1 result replaces the list and resets both toggles, the totals and the next
            // button to their empty state.
            if (event.getPageNo() == 1) {
                pageNo = 1;
                needLoadMore = true;

                adapter.load(event.getList());

                adapter.unSelectedAll();
                $.id(R.id.tv_total_count).text("0");
                $.id(tvTotalPrice).text("0");
                $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);
                $.id(R.id.iv_check1).image(R.mipmap.icon_check_default);
                $.id(R.id.rtv_next_shade).visible();
                $.id(R.id.rtv_next).enabled(false);
                isCheck1Checked = false;
                isCheck2Checked = false;
            } else {
                adapter.append(event.getList());
                // With check1 on, newly appended rows are selected too, and the count and price
                // are recomputed so the toggle still covers every loaded row.
                if (isCheck1Checked) {
                    adapter.selectedAll();
                    $.id(R.id.tv_total_count).text(adapter.getSelectedCount() + "");
                    $.id(tvTotalPrice).text(adapter.getSelectedPrice());
                }
                // An empty page marks the end of the list; the "all loaded" toast appears only if
                // some rows are already shown.
                if (event.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }
            totalCount = event.getTotalCount();
            resetEmpty();

        } else {
            // Rollback happens only for a failed page beyond 1 that matches pageNo: pageNo 3
            // failing becomes 2, so the next load-more retries page 3.
            if (event.getPageNo() > 1 && event.getPageNo() == pageNo) {
                pageNo--;
            }
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("临时牌订单");

        tvTotalPrice = $.id(R.id.tv_total_price).getTextView();

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets paging and requests page 1; the leading 1 argument is the same
                // in every list request here.
                showDialog();

                pageNo = 1;
                needLoadMore = true;
                InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing left, no request is made and the load-more indicator closes after
                // 300 ms.
                if (needLoadMore) {
                    pageNo++;
                    InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
                } else {
                    refreshLayout.finishLoadMore(300);
                }
            }
        });

        rlOrder = (RecyclerView) $.id(R.id.rl_order).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlOrder.setLayoutManager(manager);

        adapter = new ToPayOrderAdapter();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                $.id(R.id.tv_total_count).text(adapter.getSelectedCount() + "");
                $.id(tvTotalPrice).text(adapter.getSelectedPrice());
                // Next is enabled and its shade hidden only while at least one row is selected.
                $.id(R.id.rtv_next_shade).visibility(adapter.getSelectedCount() > 0 ? View.GONE : View.VISIBLE);
                $.id(R.id.rtv_next).enabled(adapter.getSelectedCount() > 0);
                $.id(R.id.iv_check1).image(adapter.getSelectedCount() == adapter.getItemCount() ?
                        R.mipmap.icon_check_checked : R.mipmap.icon_check_default);
                // Check1 mirrors "every loaded row selected". With 5 of 5 selected it turns on;
                // with 4 of 5 it turns off and check2 is also cleared.
                isCheck1Checked = adapter.getSelectedCount() == adapter.getItemCount();

                if (adapter.getSelectedCount() < adapter.getItemCount()) {
                    $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);
                    isCheck2Checked = false;
                }
            }
        });

        rlOrder.setAdapter(adapter);

        $.id(R.id.rtv_next).clicked(onClickListener);
        $.id(R.id.tv_check1).clicked(onClickListener);
        $.id(R.id.iv_check1).clicked(onClickListener);
        $.id(R.id.tv_check2).clicked(onClickListener);
        $.id(R.id.iv_check2).clicked(onClickListener);

        // The initial page-1 load runs after EventBus registration above, so its result event
        // reaches onEvent.
        showDialog();
        InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
    }
}
