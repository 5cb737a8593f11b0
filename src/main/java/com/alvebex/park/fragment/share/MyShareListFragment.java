/*
 * Shows one tab's list of the user's shares with pull-to-refresh and load-more paging. Requests go
 * through ShareManager.tryRequestMyShareList. Results come back as MyShareTabEvent on the EventBus
 * and are filtered by this fragment's tab, so data and control return asynchronously rather than
 * through a callback. pageNo and needLoadMore are shared state between the refresh and load-more
 * listeners and the event handler. For tab 1, a separate request fetches a money total shown in
 * cl_total.
 */
package com.alvebex.park.fragment.share;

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
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.ShareManager;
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

import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.MyShareAdapter;
import unnamed.MyShareTabEvent;
import unnamed.ShareListErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class MyShareListFragment extends BaseFragment {
    public static final int DEFAULT_TAB = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlShare;
    private MyShareAdapter adapter;
    /**
     * The last page requested. It is bumped before a load-more request and rolled back in onEvent
     * if that page fails.
     */
    private int pageNo = 1;
    /**
     * Cleared when a later page comes back empty; reset to true by pull-to-refresh.
     */
    private boolean needLoadMore = true;
    private Dialog dialog;

    private int tab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null; a missing "tab" gives -1, which matches no event tab of
        // 1 or 2.
        tab = getArguments().getInt("tab", -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_share_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showDialog();
                pageNo = 1;
                needLoadMore = true;
                ShareManager.getInstance().tryRequestMyShareList(tab, pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (needLoadMore) {
                    pageNo++;
                    ShareManager.getInstance().tryRequestMyShareList(tab, pageNo);
                } else {
                    // With nothing left to load, the footer is ended at once instead of sending a
                    // request.
                    refreshLayout.finishLoadMore();
                }
            }
        });

        rlShare = (RecyclerView) $.id(R.id.rl_share).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlShare.setLayoutManager(manager);

        adapter = new MyShareAdapter();
        rlShare.setAdapter(adapter);
        adapter.setTab(tab);
        // Shows whatever ShareManager already holds for this tab before the network reply arrives.
        adapter.load(ShareManager.getInstance().loadMyShareByTab(tab));

        // Registration comes before the request below, so the reply's event is not posted before
        // this fragment subscribes; it is undone in onDestroyView.
        EventBus.getDefault().register(this);

        ShareManager.getInstance().tryRequestMyShareList(tab, 1);

        if (tab == 1) {
            tryRequestMyShareSum();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyShareTabEvent event) {
        if (event.getTab() == tab) {
            dismiss();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            if (event.isSuccess()) {
                // Page 1 replaces the list, while later pages append. An empty later page stops
                // further loading, and the "all loaded" toast appears only if items exist.
                if (event.getPageNo() == 1) {
                    adapter.load(event.getList());
                } else {
                    adapter.append(event.getList());
                    if (event.getList().size() == 0) {
                        needLoadMore = false;
                        if (adapter.getItemCount() > 0) {
                            ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                        }
                    }
                }
            } else {
                // The rollback applies only to the latest outstanding page. If pageNo is 3 and
                // page 3 fails it drops to 2; a failure for page 1 or a stale page leaves pageNo
                // alone.
                if (event.getPageNo() > 1 && event.getPageNo() == pageNo) {
                    pageNo--;
                }
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
            // Runs after both success and failure, so the empty text and total bar always match
            // the adapter's count.
            resetEmpty();
        }
    }

    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }

        // cl_total is visible only on tab 1 when the list has items.
        $.id(R.id.cl_total).visibility(tab == 1 && adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void tryRequestMyShareSum() {
        // Fetched once for tab 1, keyed by the logged-in user's id. The subscription is bound to
        // the activity's lifecycle, not this fragment's.
        RxHttp.get(AppConfig.getMyShareSumUrl())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "MyShareListFragment.tryRequestMyShareSum")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    JSONObject json = CommonUtil.logAndParseJson("MyShareListFragment.tryRequestMyShareSum body:", body, body);

                    int code = json.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        // Visibility is set again here because the list may have loaded before or
                        // after this reply.
                        $.id(R.id.cl_total).visibility(tab == 1 && adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                        // The total arrives as the "data" string and goes through
                        // StringUtils2.formatPrice; non-200 codes other than logout are ignored.
                        $.id(R.id.tv_total).text(StringUtils2.formatPrice(json.optString("data")));
                    }

                }, ShareListErrorHandler.INSTANCE);
    }

    /**
     * Shown only for pull-to-refresh; onEvent dismisses it whatever the result.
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
}
