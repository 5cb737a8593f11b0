/*
 * Shows one tab of the user's bought-share orders as a paged list with pull-to-refresh and
 * load-more. Requests go out through ShareManager with the tab and page number, and results come
 * back on the main thread as BoughtShareTabEvent. Each event is filtered by tab, then loaded or
 * appended into the adapter. pageNo and needLoadMore are shared by the refresh and load-more
 * listeners, the item click handler and that event handler. Item buttons either cancel an order
 * over HTTP or start a WeChat or Ali payment, whose outcome returns as a PayResultEvent tagged
 * with this class's simple name.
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
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.fragment.PayResultFragment;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.ObservableLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppBaseActivity;
import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.BoughtShareErrorHandler;
import unnamed.BoughtShareSuccessConsumer;
import unnamed.BoughtShareTabEvent;
import unnamed.CommonUtil;
import unnamed.PayResultEvent;
import unnamed.ShareListAdapter;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class BoughtShareListFragment extends BaseFragment {

    /**
     * Sent as the origin of every payment request and compared against PayResultEvent.getFrom, so
     * only payments started here are handled.
     */
    private final String TAG = BoughtShareListFragment.class.getSimpleName();
    /**
     * Read from the "tab" argument in onCreate, defaulting to -1. It picks the empty-list text and
     * is passed to the adapter and every list request.
     */
    public int tab;
    private Dialog dialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlShare;

    private ShareListAdapter adapter;

    /**
     * Last page requested, starting at 1. Load-more raises it, refresh and the default click reset
     * it, and a failed page rolls it back.
     */
    private int pageNo = 1;
    /**
     * Cleared when a later page comes back empty, so further load-more gestures end without a
     * request. Refresh sets it again.
     */
    private boolean needLoadMore = true;

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Tabs 0, 1 and 2 give the pending-payment, active and expired empty messages. Any other
     * value, such as the -1 default, gives the generic one.
     */
    private String getEmptyStr(){
        if(tab == 0){
            return "暂无待支付订单";
        }else if(1 == tab){
            return "暂无生效中订单";
        }else if(2 == tab){
            return "暂无已失效订单";
        }
        return "暂无已购共享";
    }


    /**
     * Runs after every list event, so the empty label follows the adapter count whether the
     * request succeeded or failed.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).text(getEmptyStr()).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    /**
     * Keeps one dialog for the fragment's life: it is created on first use and re-shown
     * afterwards.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tab = bundle.getInt("tab", -1);
        // Registration here is paired with unregistration in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_bought_share_list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        adapter.removeCallbacksAndMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoughtShareTabEvent e) {
        // Every registered instance receives events for all tabs, so an instance applies only
        // events for its own tab.
        if (e.getTab() != tab) {
            return;
        }
        dismiss();
        // Both spinners are stopped because an event may answer either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (e.isSuccess()) {
            // Page 1 replaces the list and later pages append. For example, if page 3 returns an
            // empty list, load-more stops, and the "all loaded" toast appears only when the list
            // already has items.
            if (e.getPageNo() == 1) {
                adapter.load(e.getList());
            } else {
                adapter.append(e.getList());
                if (e.getList().size() == 0) {
                    needLoadMore = false;
                    if (adapter.getItemCount() > 0) {
                        ToastUtils.showShort(getActivity(), "已经全部加载完毕");
                    }
                }
            }
        } else {
            // If page 3 fails while pageNo is 3, pageNo drops back to 2, so the next load-more
            // asks for page 3 again. Failures of page 1 or of an older page leave pageNo
            // unchanged.
            if (e.getPageNo() > 1 && e.getPageNo() == pageNo) {
                pageNo -= 1;
            }
            ToastUtils.showShort(getActivity(), e.getMsg());
        }
        resetEmpty();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging before asking for page 1, so a finished list can load more again
                // after a refresh.
                showDialog();
                pageNo = 1;
                needLoadMore = true;
                ShareManager.getInstance().tryRequestBoughtShareList(tab, pageNo);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the end is reached, the spinner is closed right away so the gesture does
                // not hang waiting for a request.
                if (!needLoadMore) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                pageNo += 1;
                ShareManager.getInstance().tryRequestBoughtShareList(tab, pageNo);
            }
        });
        RecyclerView view1 = (RecyclerView) $.id(R.id.rl_share).getView();
        rlShare = view1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        view1.setLayoutManager(layoutManager);

        adapter = new ShareListAdapter();
        adapter.setTab(tab);
        adapter.setOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is expected to hold the BoughtShare for its row. Price
                // and ids are taken before the switch because both dialog callbacks use them.
                BoughtShare boughtShare = (BoughtShare) v.getTag();
                int price = boughtShare.getPrice();
                String id = boughtShare.getId();
                String tradeId = boughtShare.getTradeId();
                switch (v.getId()) {
                    case R.id.rtv_cancel:
                        ActivityUtil.buyShareConfirm(getActivity(), "订单取消", "取消后无法恢复，请确认是否继续", "确认取消", "点错了", new Runnable() {
                            @Override
                            public void run() {
                                // The cancel response is handed to consumer and error-handler
                                // objects that receive this fragment. The second Runnable, for the
                                // "clicked by mistake" button, does nothing.
                                showDialog();
                                ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.get(AppConfig.getCancelShareOrderUrl())
                                        .add("tradeId", boughtShare.getTradeId())
                                        .tag(String.class, "BoughtShareListFragment.onClick.rtv_cancel")
                                        .asString()))
                                        .subscribe(new BoughtShareSuccessConsumer(BoughtShareListFragment.this), new BoughtShareErrorHandler(BoughtShareListFragment.this));
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case R.id.rtv_pay:

                        // The first Runnable pays with WeChat and the second with Ali. Both pass
                        // TAG so the matching PayResultEvent is recognised in onEvent.
                        ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(price), new Runnable() {
                            @Override
                            public void run() {
                                ShareManager.getInstance().tryRequestWeChatPay(BoughtShareListFragment.this.TAG, price, id, tradeId, boughtShare.getPayTime());
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                ShareManager.getInstance().tryRequestAliPay(BoughtShareListFragment.this.TAG, price, id, tradeId, boughtShare.getPayTime());
                            }
                        });
                        break;
                    // Any other clicked view resets paging and reloads page 1.
                    default:
                        pageNo = 1;
                        needLoadMore = true;
                        ShareManager.getInstance().tryRequestBoughtShareList(tab, 1);
                        break;
                }

            }
        });
        rlShare.setAdapter(adapter);
        // The cached list for this tab is shown first and then replaced by the page-1 response.
        // Only the pending-payment tab shows the loading dialog.
        adapter.load(ShareManager.getInstance().loadBoughtShareByTab(tab));
        if (tab == 0) {
            showDialog();
        }
        ShareManager.getInstance().tryRequestBoughtShareList(tab, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent e) {
        // Only the tab-0 instance reacts, so a single payment result is not handled once per tab.
        // Results from other origins are ignored.
        if (TAG.equals(e.getFrom()) && tab == 0) {
            if (e.isSuccess()) {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "支付成功");
                ActivityUtil.goFragment(PayResultFragment.class, "extData", e.getExtData());
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), e.getMsg());
            }
        }
    }
}
