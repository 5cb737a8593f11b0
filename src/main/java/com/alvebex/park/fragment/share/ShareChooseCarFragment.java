/*
 * Lets the user pick one car from a paged list and hands it back to the calling activity as the
 * "car" extra with RESULT_OK. The list is first filled from the cars CarManager already holds,
 * then a page 1 request goes out. Results arrive as CarListEvent on the main thread: page 1
 * replaces the rows and later pages append to them. pageNo and needLoadMore are shared by the
 * refresh listener, the load-more listener and onEvent. Refresh resets them, load-more advances
 * pageNo while needLoadMore holds, and an empty later page clears needLoadMore.
 */
package com.alvebex.park.fragment.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Car;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.tj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.CarSelectAdapter;
import unnamed.ActivityUtil;
import unnamed.CarListEvent;

public class ShareChooseCarFragment extends BaseFragment {

    private Dialog dialog;

    private SmartRefreshLayout refreshLayout;
    private Car car;
    private RecyclerView rlCar;
    private CarSelectAdapter adapter;

    /**
     * Last page number requested. Only load-more raises it, and page 1 resets it.
     */
    private int pageNo = 1;
    /**
     * Cleared once a later page comes back empty. After that, load-more only stops its spinner and
     * sends no request.
     */
    private boolean needLoadMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_choose_car);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so CarListEvent results reach onEvent. It is unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // The car the caller passed in. It is null when the intent has no "car" extra.
        car = (Car) getActivity().getIntent().getSerializableExtra("car");
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("已认证车辆");
        $.id(R.id.rtv_add).clicked(onClickListener);

        //下拉刷新插件
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The loading dialog is shown only for pull-to-refresh and closed by onEvent.
                showDialog();
                pageNo = 1;
                needLoadMore = true;
                //请求车辆列表
                CarManager.getInstance().tryRequestCarList(pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    // The page number goes up before the request. For example, after page 1 the
                    // first load-more asks for page 2.
                    pageNo++;
                    //请求车辆列表
                    CarManager.getInstance().tryRequestCarList(pageNo);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        rlCar = (RecyclerView) $.id(R.id.rl_car).getView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlCar.setLayoutManager(layoutManager);
        adapter = new CarSelectAdapter();
        rlCar.setAdapter(adapter);

        // The add button returns adapter.getSelectedCar(), which starts out as the car from the
        // intent.
        adapter.setSelectedCar(car);

        //刷新数据
        adapter.load(CarManager.getInstance().loadAll());
        resetEmpty();

        //请求车辆列表
        CarManager.getInstance().tryRequestCarList(1);

    }

    /**
     * Shows the empty hint whenever the adapter has no rows. It runs after the first load and
     * after each successful event.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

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
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_add:
                    // Sends back whatever the adapter reports as selected, which may still be the
                    // car passed in.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("car", adapter.getSelectedCar()));
                    getActivity().finish();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarListEvent event) {
        // The dialog and both refresh indicators are closed for every event, success or failure,
        // so no spinner is left running.
        dismiss();

        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }

        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadMore();
        }

        if (event.isSuccess()) {
            // Page 1 covers both the first request and a pull refresh, so paging is reset and the
            // rows are replaced.
            if (event.getPageNo() == 1) {
                pageNo = 1;
                needLoadMore = true;
                adapter.load(event.getList());
            } else {
                adapter.append(event.getList());
                //设置是否需要加载更多
                if (event.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }

            resetEmpty();
        } else {
            // On failure the current rows stay and only the message is shown.
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

}
