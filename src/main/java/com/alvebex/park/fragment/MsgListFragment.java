/*
 * A paged list of the user's messages fed by MsgManager. Cached messages from loadAll are shown at
 * once, then page 1 is requested. Results come back as MsgListEvent on the main thread: page 1
 * replaces the list, later pages append, and the empty-state view is updated. Pull-to-refresh
 * resets paging to page 1; load-more increments pageNo until an empty later page turns
 * needLoadMore off. Tapping a message opens a screen chosen by its type and marks it read.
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
import com.alvebex.park.entity.Msg;
import com.alvebex.park.manager.MsgManager;
import com.alvebex.park.tj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.MsgAdapter;
import unnamed.MsgListEvent;
import unnamed.ToPaymentEvent;
import unnamed.ToastUtils;

public class MsgListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMsgs;
    private MsgAdapter adapter;

    private Dialog dialog;

    /**
     * The last requested page, counted from 1. It is incremented before a load-more request and
     * decremented when that same page fails.
     */
    private int pageNo = 1;
    /**
     * Cleared when a page after the first comes back empty; only pull-to-refresh sets it back to
     * true.
     */
    private boolean needLoadMore = true;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                // The header add icon calls tryRequestSetRead with 0L instead of a message id, and
                // only when MsgManager reports unread messages.
                case R.id.iv_add:
                    if (MsgManager.getInstance()
                            .hasUnread()) {
                        MsgManager.getInstance()
                                .tryRequestSetRead(0L);
                    }
                    break;
            }
        }
    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initHeader() {
        $.id(R.id.iv_back)
                .clicked(onClickListener);
        $.id(R.id.tv_title)
                .text("我的消息");
        $.id(R.id.iv_add)
                .visible()
                .clicked(onClickListener);
    }

    private void initMsgs() {
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout)
                .getView();
        // Resets paging before asking for page 1 and clears the footer's no-more-data state, so
        // load-more works again after a refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();

                pageNo = 1;
                needLoadMore = true;
                MsgManager.getInstance()
                        .tryRequestMsgList(pageNo);
                refreshLayout.setNoMoreData(false);
            }
        });
        // When needLoadMore is false, no request is sent and the footer is finished in its
        // no-more-data state.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    MsgManager.getInstance().tryRequestMsgList(pageNo);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        rvMsgs = (RecyclerView) $.id(R.id.rl_msg)
                .getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvMsgs.setLayoutManager(manager);

        adapter = new MsgAdapter();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on MsgAdapter putting the Msg in the clicked view's tag.
                Msg msg = (Msg) v.getTag();
                // The three type branches exclude each other. The arrearage case closes this
                // screen and posts ToPaymentEvent for another screen to handle.
                if (msg.isLongRentCertification()) {
                    // 长租认证消息
                    ActivityUtil.go(AppConfig.getMyCarUrl());
                }
                else if (msg.isLongRentPay()) {
                    // 长租支付消息
                    ActivityUtil.go(AppConfig.getMyLongRentUrl());
                }
                else if (msg.isParkingArrearage()) {
                    //欠费车牌
                    getActivity().finish();
                    EventBus.getDefault().post(new ToPaymentEvent());
                }
                // Marking as read happens for every unread message, whichever branch above ran.
                if (!msg.isRead()) {
                    // 未读
                    MsgManager.getInstance()
                            .tryRequestSetRead(msg.getMessageId());
                }
            }
        });
        rvMsgs.setAdapter(adapter);
        // Cached items fill the list before the network reply; the page 1 reply later replaces
        // them.
        adapter.load(MsgManager.getInstance()
                .loadAll());
        MsgManager.getInstance()
                .tryRequestMsgList(pageNo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_message_list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Both the refresh and load-more indicators are finished whichever one started the request. If
     * page 3 was requested and fails while pageNo is 3, pageNo goes back to 2, so the next
     * load-more asks for page 3 again. A failure for a page other than pageNo, or for page 1,
     * leaves the counter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgListEvent event) {
        dismiss();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (event.isSuccess()) {
            if (event.getPageNo() == 1) {
                adapter.load(event.getList());
            } else {
                adapter.append(event.getList());
                // An empty later page stops further load-more requests. The toast and no-more-data
                // footer appear only if the list already has items.
                if (event.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
        } else {
            if (event.getPageNo() > 1 && event.getPageNo() == pageNo) {
                pageNo--;
            }
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
        // Runs after both success and failure, so the empty view always matches the adapter's
        // current count.
        resetEmpty();
    }

    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty)
                    .visible();
        } else {
            $.id(R.id.tv_empty)
                    .gone();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // subscription.
        EventBus.getDefault()
                .register(this);
        initHeader();
        initMsgs();
    }

    /**
     * Creates the dialog on first use through ActivityUtil.showDialog, then reuses it.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }
}
