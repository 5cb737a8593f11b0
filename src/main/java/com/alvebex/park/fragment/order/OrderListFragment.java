/*
 * Shows a paged list of payment orders for the tab given in the fragment arguments. Each list
 * request goes through OrderManager, and the answer comes back later as a PaymentListEvent on the
 * EventBus. Refresh, load-more, the filter buttons, search and the month entries each set the
 * shared pageNo, needLoadMore and month fields before requesting, and onEvent reads those fields
 * to decide whether to replace the list, append to it, or stop paging. Tabs 1 and 4 walk back
 * through months: an empty page steps month back by one and offers an entry that loads it. Tab 2
 * is a search mode with no pull gestures and no automatic first load. Payments start from a row's
 * pay button, and their results return as a PayResultEvent matched by TAG.
 */
package com.alvebex.park.fragment.order;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.fragment.PayResultFragment;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.OrderManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.DateTimeUtil;
import unnamed.OrderListAdapter;
import unnamed.PayResultEvent;
import unnamed.PaymentListEvent;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment {

    /**
     * Passed as the sender of the WeChat and Alipay requests; onEvent(PayResultEvent) handles only
     * results carrying this value. It is the class's simple name, so every instance of this
     * fragment has the same value.
     */
    private final String TAG = OrderListFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate. It picks the list requested and which PaymentListEvents
     * are accepted: 2 means search mode, 1 and 4 page by month, and 0 hides two filter buttons.
     */
    private int tab;
    /**
     * One-based page of the latest request. Every new query resets it to 1, and load-more raises
     * it by one.
     */
    private int pageNo = 1;
    private RecyclerView rlPayment;
    private OrderListAdapter adapter;
    /**
     * Month filter sent with list requests. It starts at the current month and is replaced from
     * responses or stepped back by DateTimeUtil.getPreviousMonthStr; getMonthStr parses it with
     * the sd1_yyyy_MM pattern.
     */
    private String month;
    /**
     * 是否要继续加载
     */
    private boolean needLoadMore = true;
    /**
     * 是否由上个月的入口发起的请求
     */
    private boolean nextMonthRequested;

    private RoundTextView rtvNormal;
    private RoundTextView rtvLong;
    private RoundTextView rtvReservation;
    private RoundTextView rtvShare;

    /**
     * Which of the four filter buttons (1 to 4) is highlighted. Clicking the highlighted one
     * returns at once, so it sends no duplicate request.
     */
    private int currentSubTab;
    private SmartRefreshLayout refreshLayout;
    private EditText etSearch;
    /**
     * Created on the first showDialog call and then reused, so only one loading dialog exists per
     * fragment.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_order_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the key is absent. That value matches none of the special tab
        // checks, so such a fragment acts as a plain paged list.
        tab = getArguments().getInt("tab", -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated. Events are then delivered only while
        // refreshLayout and adapter, which the handlers touch, belong to a live view.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        month = DateTimeUtil.getCurrentMonthStr();
        // The search bar is shown only in search mode.
        $.id(R.id.cl_search).visibility(isHelp() ? View.VISIBLE : View.GONE);
        etSearch = $.id(R.id.et_search).getEditText();
        // Any editor action, not only a search key, runs doSearch and hides the keyboard.
        // Returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                ActivityUtil.hideInputMethod(etSearch);
                return true;
            }
        });
        rtvNormal = (RoundTextView) $.id(R.id.rtv_normal).getView();
        rtvLong = (RoundTextView) $.id(R.id.rtv_long).getView();
        // 长租 预约
        $.id(rtvLong).visibility(tab == 0 ? View.GONE : View.VISIBLE);
        rtvReservation = (RoundTextView) $.id(R.id.rtv_reservation).getView();
        $.id(rtvReservation).visibility(tab == 0 ? View.GONE : View.VISIBLE);
        rtvShare = (RoundTextView) $.id(R.id.rtv_share).getView();
        $.id(rtvNormal).clicked(onClickListener);
        $.id(rtvLong).clicked(onClickListener);
        $.id(rtvReservation).clicked(onClickListener);
        $.id(rtvShare).clicked(onClickListener);

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // 下拉 > 从头加载
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over: current month, page 1, paging re-enabled. It also
                // re-requests the car list from page 1.
                showDialog();
                // 刷新时 更新为当前月
                month = DateTimeUtil.getCurrentMonthStr();
                pageNo = 1;
                needLoadMore = true;
                OrderManager.getInstance().tryRequestOrderList(tab, pageNo, isHelp() ? etSearch.getText().toString().trim() : "", month, getActivity());
                CarManager.getInstance().tryRequestCarList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // 上拉 > 加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once onEvent has cleared needLoadMore after an empty page, later pulls only
                // close the footer and send no request.
                if (needLoadMore) {
                    // The page is raised before the request. If that page fails, the failure
                    // branch in onEvent steps it back, so the next pull asks for the same page
                    // again.
                    pageNo++;
                    OrderManager.getInstance().tryRequestOrderList(tab, pageNo, isHelp() ? etSearch.getText().toString().trim() : "", month, getActivity());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // Search mode allows neither pull gesture, so its results come only from doSearch.
        refreshLayout.setEnableLoadMore(!isHelp());
        refreshLayout.setEnableRefresh(!isHelp());

        rlPayment = (RecyclerView) $.id(R.id.rl_payment).getView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlPayment.setLayoutManager(linearLayoutManager);
        adapter = new OrderListAdapter();
        adapter.setTab(tab);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the clicked view's tag holding the Payment of its row.
                Payment payment = (Payment) view.getTag();
                switch (view.getId()) {
                    case R.id.layout:
                        // 为空则为 加载下一个月的入口
                        if (TextUtils.isEmpty(payment.getOrderCode())) {
                            // For a month entry, parkingTime holds the month to load.
                            // nextMonthRequested makes onEvent append that month's page 1 below
                            // the rows already shown instead of replacing them.
                            month = payment.getParkingTime();
                            nextMonthRequested = true;
                            pageNo = 1;
                            needLoadMore = true;
                            OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                        } else if (2 != tab) {
                            ActivityUtil.goFragment(OrderDetailFragment.class, "payment", payment);
                        }
                        break;
                    case R.id.rtv_pay:
                        if (payment.isConnectFail()) {
                            ToastUtils.showShort(getActivity(), "场库失联了，请刷新页面再试");
                        } else {
                            // The timestamp is taken once, when the pay sheet opens, and passed to
                            // whichever payment the user picks. Both payment requests carry TAG,
                            // so their results come back to onEvent here.
                            String nowTime = DateTimeUtil.format(DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
                            // The sheet shows the unpaid amount formatted as a price.
                            ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(payment.getUnPaidMoney().doubleValue()),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            OrderManager.getInstance().tryRequestWeChatPay(TAG, payment, nowTime);
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            OrderManager.getInstance().tryRequestAliPay(TAG, payment, nowTime);
                                        }
                                    }
                            );
                        }
                        break;
                    case R.id.rtv_evaluate:
                        // Opens the evaluation page built from this order's code.
                        ActivityUtil.go(AppConfig.getEvaluateUrl(payment.getOrderCode()));
                        break;
                }
            }
        });
        rlPayment.setAdapter(adapter);
        // Marks the first filter as current, so clicking it before another filter is picked does
        // nothing.
        currentSubTab = 1;
        // Search mode requests nothing until a search is submitted. Every other tab shows the
        // dialog and loads page 1 of the current month.
        if (2 != tab) {
            showDialog();
            OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
        }
    }

    /**
     * Acts only on results sent with TAG, and only when tab is 0. On success it shows a toast and
     * opens PayResultFragment with the event's extData; otherwise it shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (TAG.equals(event.getFrom())) {
            if (tab == 0) {
                if (event.isSuccess()) {
                    ToastUtils.showShort(AppBaseActivity.getTopActivity(), "支付成功");
                    ActivityUtil.goFragment(PayResultFragment.class, "extData", event.getExtData());
                } else {
                    ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
                }
            }
        }
    }

    /**
     * Handles list responses carrying this fragment's tab; all others are ignored. The dialog and
     * both refresh indicators close on every accepted response, success or failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentListEvent event) {
        if (event.getTab() == tab) {
            // The flag is copied and cleared at once, so it shapes exactly one response: the next
            // one for this tab, whichever request produced it.
            boolean appendMonth = nextMonthRequested;
            nextMonthRequested = false;
            dismiss();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (event.isSuccess()) {
                if (tab == 1 || tab == 4) {
                    // Later steps count back from the month the response reports, not from the
                    // month that was requested.
                    month = event.getMonth();
                    //加载当月、跳来的月份
                    if (event.getPageNo() == 1) {
                        // 第一页需要判断是否由上个月的入口加载
                        if (!appendMonth) {
                            adapter.load(event.getList());
                        } else {
                            adapter.append(event.getList());
                        }
                    } else {
                        adapter.append(event.getList());
                    }
                    // An empty page turns off load-more until a new query sets needLoadMore again.
                    if (event.getList().size() == 0) {
                        needLoadMore = false;
                    }
                    //列表不为空，本次返回为空，加入上个月的点击入口
                    if (adapter.getItemCount() > 0 && event.getList().size() == 0) {
                        month = DateTimeUtil.getPreviousMonthStr(month);
                        adapter.addNext(month);
                    }
                    // 列表为空，前一月
                    if (adapter.getItemCount() == 0 && CarManager.getInstance().hasCar()) {
                        month = DateTimeUtil.getPreviousMonthStr(month);
                    }
                } else {
                    // Other tabs page without months: page 1 replaces the list and later pages
                    // append to it. An empty later page ends paging, and the "all loaded" toast
                    // appears only when rows exist.
                    if (event.getPageNo() == 1) {
                        adapter.load(event.getList());
                    } else {
                        adapter.append(event.getList());
                        if (event.getList().size() == 0) {
                            // 加载完毕
                            needLoadMore = false;
                            if (adapter.getItemCount() > 0) {
                                ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                            }
                        }
                    }
                }
            } else {
                // On failure the list is kept as it was, a failed later page is stepped back and
                // the message is shown.
                if (event.getPageNo() > 1 && event.getPageNo() == pageNo) pageNo--;
                // The failure message is shown; the list and month stay as they were.
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
            // 更新空状态
            resetEmpty();
        }
    }

    /**
     * 更新空文本
     */
    private void resetEmpty() {
        // Chooses one empty state from the text, the next-month prompt, the bind-car panel and the
        // search hint. When the list has rows, all of them are hidden.
        if (adapter.getItemCount() == 0) {
            // In search mode, an empty result always reads as "no matching orders".
            if (isHelp()) {
                $.id(R.id.tv_empty).visible();
                $.id(R.id.tv_next_month).gone();
                $.id(R.id.cl_bind_car).gone();
                $.id(R.id.tv_search_empty).visible();
                $.id(R.id.tv_empty).text("未能找到相关订单");
            } else {
                $.id(R.id.tv_search_empty).gone();
                if (CarManager.getInstance().hasCar()) {
                    $.id(R.id.tv_empty).visible();
                    $.id(R.id.cl_bind_car).gone();
                    if (tab == 1 || tab == 4) {
                        $.id(R.id.tv_empty).text("当月无订单");
                        // getMonthStr reads month after onEvent has stepped it back on an empty
                        // result, so the prompt names the month still to be loaded.
                        $.id(R.id.tv_next_month).text("轻按查看" + getMonthStr() + "订单").visible();
                    } else {
                        $.id(R.id.tv_empty).text("暂无相关订单");
                        $.id(R.id.tv_next_month).gone();
                    }
                    // The prompt's listener is set again on each empty state. A tap requests page
                    // 1 of the month already stepped back in onEvent.
                    $.id(R.id.tv_next_month).clicked(onClickListener);
                } else {
                    // Without a car, isShort(tab) picks between the plain empty text and the panel
                    // asking to bind a car.
                    $.id(R.id.tv_empty).visibility(OrderManager.getInstance().isShort(tab) ? View.VISIBLE : View.GONE);
                    $.id(R.id.tv_next_month).gone();
                    $.id(R.id.cl_bind_car).visibility(OrderManager.getInstance().isShort(tab) ? View.GONE : View.VISIBLE);
                    $.id(R.id.rtv_bind).clicked(onClickListener);
                }
            }

        } else {
            $.id(R.id.tv_empty).gone();
            $.id(R.id.tv_next_month).gone();
            $.id(R.id.cl_bind_car).gone();
            $.id(R.id.tv_search_empty).gone();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 需要一开始时获取焦点
        if (isHelp()) etSearch.requestFocus();
    }

    /**
     * One listener serves the four filter buttons, the next-month prompt and the bind button. Each
     * filter case highlights its own button, resets the other three to white, records
     * currentSubTab, and then requests page 1 of the current month.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rtv_normal:
                    if (currentSubTab == 1) {
                        return;
                    } else {
                        rtvNormal.setTextColor(getResources().getColor(R.color.mine_head));
                        rtvNormal.setStrokeColor(getResources().getColor(R.color.mine_head));
                        rtvNormal.setBackgroundColor(Color.parseColor("#293073F8"));
                        rtvLong.setTextColor(getResources().getColor(R.color.black_64));
                        rtvLong.setStrokeColor(getResources().getColor(R.color.white));
                        rtvLong.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvReservation.setTextColor(getResources().getColor(R.color.black_64));
                        rtvReservation.setStrokeColor(getResources().getColor(R.color.white));
                        rtvReservation.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvShare.setTextColor(getResources().getColor(R.color.black_64));
                        rtvShare.setStrokeColor(getResources().getColor(R.color.white));
                        rtvShare.setBackgroundColor(getResources().getColor(R.color.white));
                        currentSubTab = 1;
                        // 发起请求
                        showDialog();
                        pageNo = 1;
                        needLoadMore = true;
                        OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                    }
                    break;
                case R.id.rtv_long:
                    if (currentSubTab == 2) {
                        return;
                    } else {
                        rtvLong.setTextColor(getResources().getColor(R.color.mine_head));
                        rtvLong.setStrokeColor(getResources().getColor(R.color.mine_head));
                        rtvLong.setBackgroundColor(Color.parseColor("#293073F8"));
                        rtvNormal.setTextColor(getResources().getColor(R.color.black_64));
                        rtvNormal.setStrokeColor(getResources().getColor(R.color.white));
                        rtvNormal.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvReservation.setTextColor(getResources().getColor(R.color.black_64));
                        rtvReservation.setStrokeColor(getResources().getColor(R.color.white));
                        rtvReservation.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvShare.setTextColor(getResources().getColor(R.color.black_64));
                        rtvShare.setStrokeColor(getResources().getColor(R.color.white));
                        rtvShare.setBackgroundColor(getResources().getColor(R.color.white));
                        currentSubTab = 2;
                        // 发起请求
                        showDialog();
                        pageNo = 1;
                        needLoadMore = true;
                        OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                    }
                    break;
                case R.id.rtv_reservation:
                    if (currentSubTab == 3) {
                        return;
                    } else {
                        rtvReservation.setTextColor(getResources().getColor(R.color.mine_head));
                        rtvReservation.setStrokeColor(getResources().getColor(R.color.mine_head));
                        rtvReservation.setBackgroundColor(Color.parseColor("#293073F8"));
                        rtvNormal.setTextColor(getResources().getColor(R.color.black_64));
                        rtvNormal.setStrokeColor(getResources().getColor(R.color.white));
                        rtvNormal.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvLong.setTextColor(getResources().getColor(R.color.black_64));
                        rtvLong.setStrokeColor(getResources().getColor(R.color.white));
                        rtvLong.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvShare.setTextColor(getResources().getColor(R.color.black_64));
                        rtvShare.setStrokeColor(getResources().getColor(R.color.white));
                        rtvShare.setBackgroundColor(getResources().getColor(R.color.white));
                        currentSubTab = 3;
                        // 发起请求
                        showDialog();
                        pageNo = 1;
                        needLoadMore = true;
                        OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                    }
                    break;
                case R.id.rtv_share:
                    if (currentSubTab == 4) {
                        return;
                    } else {
                        rtvShare.setTextColor(getResources().getColor(R.color.mine_head));
                        rtvShare.setStrokeColor(getResources().getColor(R.color.mine_head));
                        rtvShare.setBackgroundColor(Color.parseColor("#293073F8"));
                        rtvNormal.setTextColor(getResources().getColor(R.color.black_64));
                        rtvNormal.setStrokeColor(getResources().getColor(R.color.white));
                        rtvNormal.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvLong.setTextColor(getResources().getColor(R.color.black_64));
                        rtvLong.setStrokeColor(getResources().getColor(R.color.white));
                        rtvLong.setBackgroundColor(getResources().getColor(R.color.white));
                        rtvReservation.setTextColor(getResources().getColor(R.color.black_64));
                        rtvReservation.setStrokeColor(getResources().getColor(R.color.white));
                        rtvReservation.setBackgroundColor(getResources().getColor(R.color.white));
                        currentSubTab = 4;
                        // 发起请求
                        showDialog();
                        pageNo = 1;
                        needLoadMore = true;
                        OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                    }
                    break;
                // Shows no dialog and leaves nextMonthRequested unset, so the response replaces
                // the empty list instead of appending to it.
                case R.id.tv_next_month:
                    pageNo = 1;
                    needLoadMore = true;
                    OrderManager.getInstance().tryRequestOrderList(tab, pageNo, "", month, getActivity());
                    break;
                case R.id.rtv_bind:
                    // Opens the add-car page.
                    ActivityUtil.go(AppConfig.getAddCarUrl());
                    break;
            }
        }
    };

    /**
     * 搜索
     */
    private void doSearch() {
        // Blank text sends nothing. Whitespace is not trimmed here, unlike the refresh path, and
        // month is sent as an empty string.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            showDialog();
            pageNo = 1;
            needLoadMore = true;
            OrderManager.getInstance().tryRequestOrderList(tab, pageNo, etSearch.getText().toString(), "", getActivity());
        }
    }

    /**
     * 年月数据转成显示格式
     */
    private String getMonthStr() {
        // Parses month with the sd1_yyyy_MM pattern and reformats it with sdf_yy_MM for the
        // next-month prompt.
        Calendar dateTime1 = DateTimeUtil.strToCalendar(month, DateTimeUtil.sd1_yyyy_MM);
        return DateTimeUtil.format(dateTime1.getTime().getTime(), DateTimeUtil.sdf_yy_MM);
    }

    /**
     * 是否为搜索模式
     */
    private boolean isHelp() {
        // Tab 2 marks search mode; the flag controls the search bar, the gestures, the initial
        // load and the empty text.
        return 2 == tab;
    }

    /**
     * The first call builds and shows the dialog through ActivityUtil; later calls show the same
     * instance again.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Does nothing until showDialog has created a dialog, so a response can close a dialog that
     * was never opened.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
