/*
 * Shows one tab's reservations as a paged list with pull-to-refresh and load-more. The tab comes
 * from the "tab" argument, and every request and result is keyed by it. When the view is created,
 * the adapter is filled with ReservationManager's cached list for the tab and page 1 is requested.
 * Results arrive as TabResultEvent: page 1 replaces the list, later pages are appended, and an
 * empty later page stops further loading. A failed later page rolls pageNo back, and the empty
 * label is updated after every result for this tab.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Reservation;
import com.alvebex.park.manager.ReservationManager;
import com.alvebex.park.tj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.ReservationAdapter;
import unnamed.TabResultEvent;
import unnamed.ToastUtils;

/**
 * 预约列表的fragment，会根据不同的tab切换不同的内容
 */
public class ReservationListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlReservation;
    private ReservationAdapter adapter;
    // 会根据不同的tab值来切换不同的列表内容
    private int tab, pageNo = 1;
    /**
     * Turned off once a later page comes back empty, and turned back on only by a pull-to-refresh.
     */
    private boolean needLoadMore = true;
    private Dialog dialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabResultEvent event) {
        // Events carrying a different tab are ignored, so several instances of this list can share
        // the bus.
        if ( event.getTab()==tab ) {
            dismiss();
            refreshLayout.finishRefresh(); // 下拉刷新结束
            // Both indicators are finished whichever gesture started the request.
            refreshLayout.finishLoadMore();
            if ( event.isSuccess() ) {
                if ( event.getPageNo()==1 ) {
                    // Page 1 covers both the first request and every refresh, so it replaces the
                    // list.
                    adapter.load(event.getList());
                } else {
                    adapter.append(event.getList());
                    // For example, if page 3 returns 0 items, needLoadMore becomes false and later
                    // pulls just finish the load-more indicator.
                    if ( 0==event.getList().size() ) {
                        needLoadMore = false;
                        if ( adapter.getItemCount()>0 ) {
                            // The "all loaded" toast is shown only when the list already has
                            // items.
                            ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                        }
                    }
                }
            } else {
                // A failed later page is requested again on the next load more.
                if ( event.getPageNo()>1 && event.getPageNo()==pageNo ) {
                    // For example, if page 3 fails while pageNo is 3, pageNo drops to 2 and the
                    // next load-more asks for page 3 again. A failed result for a page other than
                    // the current one leaves pageNo alone.
                    pageNo = pageNo - 1;
                }
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
            resetEmpty();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_reservation_list);
    }

    private void showDialog() {
        if ( null==dialog ) { // 显示对话框
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here.
        tab = getArguments().getInt("tab", -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events are received only while a view
        // exists.
        EventBus.getDefault().unregister(this);
    }

    private void dismiss() {
        if ( null!=dialog ) { // 隐藏对话框
            dialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this); // 接收结果的消息
        // 下拉刷新和上拉加载数据
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新事件
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The dialog is shown only for pull-to-refresh; load-more and the first request
                // rely on the layout's indicators.
                showDialog(); //显示对话框
                pageNo = 1; //重置页数
                needLoadMore = true; //需要加载更多
                ReservationManager.getInstance().tryRequestReservationList(pageNo, tab);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() { // 上拉加载事件
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if ( needLoadMore ) {//加载 pageNo + 1 的数据
                    // pageNo is raised before the request, so the event's page number can be
                    // matched against it on failure.
                    pageNo = pageNo + 1;
                    ReservationManager.getInstance().tryRequestReservationList(pageNo, tab);
                } else {
                    // Finishes the indicator at once so it does not spin when there are no more
                    // pages.
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //预约列表
        rlReservation = (RecyclerView) $.id(R.id.rl_reservation).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlReservation.setLayoutManager(manager);
        adapter = new ReservationAdapter();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the clicked view's tag to be a Reservation.
                final Reservation reservation = (Reservation) v.getTag();
                switch (v.getId()) {
                    case R.id.rtv_del: {
                        // The cancel request is sent only after the user confirms.
                        ActivityUtil.confirm(getActivity(), "取消该预约后，预约费用将无法退回，确定取消吗？", new Runnable() {
                            @Override
                            public void run() {
                                ReservationManager.getInstance().tryRequestCancelReservation(reservation.getId());
                            }
                        });
                    } break;
                    case R.id.rtv_go: {//到这去
                        ActivityUtil.goNavigation(reservation.getParkName(), reservation.getLatitude(), reservation.getLongitude());
                    } break;
                }
            }
        });
        rlReservation.setAdapter(adapter);

        // The cached list is shown right away, and the request below replaces it when page 1
        // arrives.
        adapter.load(ReservationManager.getInstance().loadReservationByTab(tab));
        ReservationManager.getInstance().tryRequestReservationList(pageNo, tab);
    }

    private void resetEmpty() {
        // The empty label is shown whenever the adapter holds no items, after success or failure.
        if (adapter.getItemCount()==0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }
}
