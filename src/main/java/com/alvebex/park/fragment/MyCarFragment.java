/*
 * A paged list of the user's cars fed by CarManager. The cached list and empty state are shown
 * first, then page 1 is requested. Results arrive as CarListEvent on the main thread, replacing
 * the list for page 1 and appending for later pages. Pull-to-refresh and load-more drive pageNo
 * and needLoadMore. The header add button opens AddCarFragment.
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
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.tj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.CarListAdapter;
import unnamed.CarListEvent;
import unnamed.ToastUtils;

public class MyCarFragment extends BaseFragment {

    private RecyclerView rlCar;
    private SmartRefreshLayout refreshLayout;
    private CarListAdapter adapter;

    private Dialog dialog;

    /**
     * The last requested page, counted from 1; a page 1 reply resets it, and each load-more
     * increments it before the request.
     */
    private int pageNo = 1;
    /**
     * Turned off by an empty later page; turned back on by refresh or by any successful page 1
     * reply.
     */
    private boolean needLoadMore = true;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_add:
                    ActivityUtil.goFragment(AddCarFragment.class);
                    break;
            }
        }
    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the empty-state view only when the adapter holds no cars.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroyView, so CarListEvent arrives only while
     * this pair is in effect.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault()
                .register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_car);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Only the indicators that are active get finished. A successful page 1 reply also resets
     * pageNo and needLoadMore, so a reply from the initial load restores paging too. After a
     * failure, only the message is shown: pageNo, the list and the empty view stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarListEvent event) {
        dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (event.isSuccess()) {
            if (event.getPageNo() == 1) {
                pageNo = 1;
                needLoadMore = true;
                adapter.load(event.getList());
            } else {
                adapter.append(event.getList());
                // An empty later page stops further requests. Unlike the message list, the footer
                // is not switched to its no-more-data state here.
                if (event.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }
            resetEmpty();
        } else {
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("我的车辆");
        $.id(R.id.rtv_add)
                .clicked(onClickListener);

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        // Shows the progress dialog and restarts paging at page 1 before asking CarManager.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();

                pageNo = 1;
                needLoadMore = true;
                CarManager.getInstance().tryRequestCarList(pageNo);
            }
        });
        // When needLoadMore is false, the footer is finished without a request.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    CarManager.getInstance().tryRequestCarList(pageNo);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        rlCar = (RecyclerView) $.id(R.id.rl_car).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlCar.setLayoutManager(manager);

        adapter = new CarListAdapter();
        rlCar.setAdapter(adapter);
        // The cached cars and the empty state are shown before the network reply arrives. Page 1
        // is requested with a literal 1, so it does not depend on pageNo.
        adapter.load(CarManager.getInstance().loadAll());
        resetEmpty();
        CarManager.getInstance().tryRequestCarList(1);
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }
}
