/*
 * Shows the user's invoice history as a paged list with pull-to-refresh and load-more. Each page
 * request goes through InvoiceManager, and the answer comes back as an InvoiceHistoryResult on the
 * EventBus. On creation the list first shows whatever InvoiceManager.loadInvoiceHistory returns,
 * then asks for page 1 behind a progress dialog. onEvent closes the dialog and the refresh or
 * load-more spinner, then replaces or extends the list. pageNo and needLoadMore carry the paging
 * state between the listeners and onEvent.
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

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.InvoiceHistoryAdapter;
import unnamed.InvoiceHistoryResult;
import unnamed.ToastUtils;

public class MyInvoiceHistoryFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;

    private InvoiceHistoryAdapter adapter;
    private RecyclerView rlHistory;

    /**
     * Page most recently requested, stepped back by one when a load-more request fails. It starts
     * at 1 and goes back to 1 on pull-to-refresh or whenever page 1 comes back.
     */
    private int pageNo = 1;

    private Dialog dialog;

    /**
     * Cleared when a page after the first comes back empty, so later load-more gestures end at
     * once without a request. It is set again on pull-to-refresh or when page 1 arrives.
     */
    private boolean needLoadMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_invoice_history);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. A page-1 result replaces the adapter
     * contents and any other page is appended. On failure after a load-more, pageNo steps back so
     * the next attempt asks for the same page. For example, a request for page 3 fails, pageNo
     * drops to 2, and the next load-more raises it to 3 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceHistoryResult result) {
        dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        // Saved before the load-more is finished so the failure branch below can tell a failed
        // load-more from a failed refresh.
        boolean loadingMore = refreshLayout.isLoading();
        if (loadingMore) {
            refreshLayout.finishLoadMore();
        }
        if (result.isSuccess()) {
            if (result.getPageNo() == 1) {
                pageNo = 1;
                needLoadMore = true;

                adapter.load(result.getList());
            } else {
                adapter.append(result.getList());
                // An empty later page marks the end of the list. The toast is skipped when nothing
                // at all is listed.
                if (result.getList().size() == 0) {
                    needLoadMore = false;

                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }
            // Runs after both success branches so the empty text follows the adapter's current
            // item count.
            resetEmpty();
        } else {
            if (loadingMore && pageNo > 1) {
                pageNo--;
            }
            ToastUtils.showShort(getActivity(), result.getMsg());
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
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so onEvent only fires while the views
        // it uses exist.
        EventBus.getDefault().register(this);

        $.id(R.id.iv_back).clicked(onClickListener);

        $.id(R.id.tv_title).text("开票历史");

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();
                pageNo = 1;
                needLoadMore = true;

                InvoiceManager.getInstance().tryRequestInvoiceHistoryList(pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    InvoiceManager.getInstance().tryRequestInvoiceHistoryList(pageNo);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        rlHistory = (RecyclerView) $.id(R.id.rl_history).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlHistory.setLayoutManager(manager);
        adapter = new InvoiceHistoryAdapter();
        rlHistory.setAdapter(adapter);

        // Fills the list before the network answer so it is not blank while page 1 loads.
        // adapter.load replaces these items when page 1 arrives.
        adapter.load(InvoiceManager.getInstance().loadInvoiceHistory());
        showDialog();
        InvoiceManager.getInstance().tryRequestInvoiceHistoryList(pageNo);
    }

    /**
     * The dialog is built once and reused by later calls. dismiss does nothing until the first
     * call.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };
}
