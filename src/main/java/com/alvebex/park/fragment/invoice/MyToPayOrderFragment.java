/*
 * Lists orders that can be invoiced, lets the user select them, and opens AddInvoiceFragment with
 * the selection. Pages come from InvoiceManager.tryRequestToPayOrderList and arrive as
 * ToPayOrderListEvent on the EventBus, with the same refresh and load-more paging as a simple
 * list. There are two select-all modes. Check 1 selects every loaded row and takes the count and
 * price from the adapter. Check 2 asks the server for a total with isAll=1, selects every loaded
 * row, and shows the server total with the count from the last list event. Item taps, both checks
 * and page-1 reloads all rewrite the count, price, check icons and next-button state, so these
 * must stay consistent with each other.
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
import unnamed.ToPayOrderAdapter;
import unnamed.ToPayOrderErrorHandler;
import unnamed.ToPayOrderListEvent;
import unnamed.ToastUtils;

public class MyToPayOrderFragment extends BaseFragment {

    private RecyclerView rlOrder;

    private TextView tvTotalPrice;

    private Dialog dialog;

    private SmartRefreshLayout refreshLayout;

    private ToPayOrderAdapter adapter;

    /**
     * Page most recently requested. It goes back to 1 on refresh or when page 1 arrives.
     */
    private int pageNo = 1;

    private boolean needLoadMore = true;

    /**
     * Total taken from the latest successful list event. It is only shown when check 2 selects
     * everything.
     */
    private String totalCount;
    /**
     * Formatted server total from tryRequestTotalPrice.
     */
    private String totalPrice;

    /**
     * At most one of these flags is true after any handler here. Selecting one clears the other,
     * and a page-1 reload clears both.
     */
    private boolean isCheck1Checked;
    private boolean isCheck2Checked;

    /**
     * Never changed here. It is passed with every list request and to the next screen, and events
     * whose isTemp is true are ignored.
     */
    private boolean isTemp = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_to_pay_order);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToPayOrderListEvent event) {
        // Events flagged temp are skipped entirely, including closing the dialog and spinners.
        if (!event.isTemp()) {
            dismiss();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
            if (event.isSuccess()) {
                // A fresh first page drops every selection. The totals go to 0, both checks are
                // cleared, and the next button is shaded and disabled until something is picked
                // again.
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
                    // An empty later page ends paging. The toast appears only if rows are already
                    // listed.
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
                // Rolls back only when the failed page is the one most recently requested. For
                // example, with pageNo at 4, a late failure for page 3 leaves pageNo alone, while
                // a failure for page 4 sets it to 3 so the next load-more retries page 4.
                if (event.getPageNo() > 1 && event.getPageNo() == pageNo) {
                    pageNo--;
                }
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void resetEmpty() {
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("按订单开票");
        $.id(R.id.rll_short).clicked(onClickListener);

        tvTotalPrice = $.id(R.id.tv_total_price).getTextView();

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();
                pageNo = 1;
                needLoadMore = true;

                InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
                } else {
                    // With nothing more to load, the spinner is closed after a 300 ms delay and no
                    // request is made.
                    refreshLayout.finishLoadMore(300);
                }
            }
        });

        rlOrder = (RecyclerView) $.id(R.id.rl_order).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlOrder.setLayoutManager(manager);
        adapter = new ToPayOrderAdapter();
        // After each item tap, the count, price and next-button state are recomputed from the
        // adapter. Check 1 shows as checked exactly when every loaded row is selected. Check 2 is
        // cleared as soon as any row is unselected, since its server total no longer applies.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                $.id(R.id.tv_total_count).text("" + adapter.getSelectedCount());
                $.id(tvTotalPrice).text(adapter.getSelectedPrice());

                // The shade view and the next button's enabled state always flip together: the
                // shade shows when nothing is selected.
                $.id(R.id.rtv_next_shade).visibility(adapter.getSelectedCount() > 0 ? View.GONE : View.VISIBLE);
                $.id(R.id.rtv_next).enabled(adapter.getSelectedCount() > 0);

                $.id(R.id.iv_check1).image(adapter.getSelectedCount() == adapter.getItemCount() ? R.mipmap.icon_check_checked : R.mipmap.icon_check_default);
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

        showDialog();

        InvoiceManager.getInstance().tryRequestToPayOrderList(1, pageNo, isTemp);
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Hides the dialog, shows a generic network error toast and logs the throwable.
     */
    public void onRequestError(ApiError error) {
        dismiss();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("MyToPayOrderFragment.tryRequestTotalPrice error", error.getThrowable());
    }

    /**
     * Posts isAll=1 to the invoice detail endpoint and receives the result on the main thread
     * through RxLife, tied to the activity. The dialog is closed before the code is checked.
     * Logout codes post a logout event. Code 200 reads data.totalMoney, selects every loaded row
     * and switches the screen to check-2 mode. Any other code shows the server message.
     */
    private void tryRequestTotalPrice() {
        showDialog();
        RxHttp.postJson(AppConfig.getInvoiceForAppDetailUrl())
                .add("isAll", 1)
                .tag(String.class, "MyToPayOrderFragment.tryRequestTotalPrice")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    JSONObject object = CommonUtil.logAndParseJson("MyToPayOrderFragment.tryRequestTotalPrice body:", body, body);
                    int code = object.optInt("code");
                    dismiss();
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        totalPrice = StringUtils2.formatPrice(object.optJSONObject("data").optDouble("totalMoney"));
                        adapter.selectedAll();
                        // Shows the count from the last list event rather than the adapter's
                        // selected count.
                        $.id(R.id.tv_total_count).text(totalCount);
                        $.id(tvTotalPrice).text(totalPrice);
                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_checked);
                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_default);
                        $.id(R.id.rtv_next_shade).gone();
                        $.id(R.id.rtv_next).enabled(true);
                        isCheck2Checked = true;
                        isCheck1Checked = false;

                    } else {
                        ToastUtils.showShort(getActivity(), object.optString("message"));
                    }
                }, new ToPayOrderErrorHandler(MyToPayOrderFragment.this));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;

                case R.id.iv_check1:
                case R.id.tv_check1:
                    // When check 1 is on, a tap clears all selections. Otherwise it selects every
                    // loaded row and clears check 2.
                    if (isCheck1Checked) {
                        adapter.unSelectedAll();
                        $.id(R.id.tv_total_count).text("0");
                        $.id(tvTotalPrice).text("0");

                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).visible();
                        $.id(R.id.rtv_next).enabled(false);
                        isCheck1Checked = false;
                    } else {
                        adapter.selectedAll();
                        $.id(R.id.tv_total_count).text("" + adapter.getSelectedCount());
                        $.id(tvTotalPrice).text(adapter.getSelectedPrice());

                        $.id(R.id.iv_check1).image(R.mipmap.icon_check_checked);

                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).gone();
                        $.id(R.id.rtv_next).enabled(true);
                        isCheck1Checked = true;
                        isCheck2Checked = false;
                    }
                    break;

                case R.id.iv_check2:
                case R.id.tv_check2:
                    // When check 2 is on, a tap clears all selections. Otherwise the flag is set
                    // only after the server total arrives.
                    if (isCheck2Checked) {
                        adapter.unSelectedAll();
                        $.id(R.id.tv_total_count).text("0");
                        $.id(tvTotalPrice).text("0");

                        $.id(R.id.iv_check2).image(R.mipmap.icon_check_default);

                        $.id(R.id.rtv_next_shade).visible();
                        $.id(R.id.rtv_next).enabled(false);
                        isCheck2Checked = false;
                    } else {
                        tryRequestTotalPrice();
                    }
                    break;

                case R.id.rll_short:
                    ActivityUtil.goFragment(ShortToPayOrderFragment.class);
                    break;

                case R.id.rtv_next:
                    // Passes the displayed price text, the selected order ids, and whether check 2
                    // selected everything.
                    ActivityUtil.goFragment(AddInvoiceFragment.class,
                            "totalPrice", tvTotalPrice.getText().toString().trim(),
                            "orderIds", adapter.getSelectedOrderIds(),
                            "isAll", isCheck2Checked,
                            "isTemp", isTemp);
                    break;
            }
        }
    };
}
