/*
 * Shows the user's saved invoice headers in a pull-to-refresh list. On view creation it first
 * loads the headers cached by InvoiceManager, then asks InvoiceManager for a fresh list behind a
 * loading dialog. The reply comes back as an InvoiceResultEvent on the main thread, which closes
 * the dialog and the refresh spinner and either reloads the adapter or shows the error message.
 * Pull-to-refresh repeats the same request, and an add button opens the page for a new header.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.InvoiceHeaderAdapter;
import unnamed.InvoiceResultEvent;
import unnamed.ToastUtils;

public class MyInvoiceHeaderFragment extends BaseFragment {
    private InvoiceHeaderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlHeader;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_invoice_header);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists and onEvent can touch views safely.
        EventBus.getDefault().register(this);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("我的发票抬头");

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();

        // Pull-to-refresh repeats the initial request; the spinner is stopped in onEvent, not
        // here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();
                InvoiceManager.getInstance().tyrRequestInvoiceHeaderList();
            }
        });

        // The header list is fetched whole, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false);

        rlHeader = (RecyclerView) $.id(R.id.rl_header).getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlHeader.setLayoutManager(layoutManager);

        adapter = new InvoiceHeaderAdapter();
        rlHeader.setAdapter(adapter);

        // Cached headers are shown at once, before the network reply; tv_empty is not updated for
        // this load, only after a successful event.
        adapter.load(InvoiceManager.getInstance().loadAllInvoiceHeader());

        $.id(R.id.rtv_add).clicked(onClickListener);


        showDialog();
        InvoiceManager.getInstance().tyrRequestInvoiceHeaderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every InvoiceResultEvent on the bus, whether the request came from this page or
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceResultEvent event) {
        dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // On failure the rows already shown stay in place and only a toast with the event's
        // message appears.
        if (event.isSuccess()) {
            adapter.load(event.getList());
            resetEmpty();
        } else {
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

    /**
     * Reads the adapter count after loading, so an empty successful reply shows the empty label.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    /**
     * Reuses one dialog: the first call creates and shows it, later calls show it again, so
     * repeated refreshes do not stack dialogs.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back: {
                    getActivity().finish();
                    break;
                }
                case R.id.rtv_add: {
                    ActivityUtil.goFragment(AddInvoiceHeaderFragment.class);
                    break;
                }
            }
        }
    };
}
