/*
 * Builds the home tab: a pull-to-refresh scroll page with a header (search box, message and scan
 * icons), an image banner, a row of shortcut entries and a news list. On view creation, cached
 * banner and news data from UserSettingManager are shown at once, and fresh banner, message and
 * news lists are requested. The replies arrive as EventBus events, handled on the main thread by
 * the three onEvent methods, which fill the adapters and stop the refresh spinner. All clicks go
 * through one shared listener, and the search and scan clicks start activities whose results
 * return to onActivityResult by request code.
 */
package com.alvebex.park.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.entity.BannerData;
import com.alvebex.park.entity.HomeAd;
import com.alvebex.park.entity.News;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.fragment.share.SharedParkingFragment;
import com.alvebex.park.manager.MsgManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.manager.UserSettingManager;
import com.alvebex.park.tj.R;
import com.example.zxing.android.CaptureActivity;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.BannerAdapter;
import unnamed.BannerDataEvent;
import unnamed.DensityUtils;
import unnamed.MsgListEvent;
import unnamed.NewsAdapter;
import unnamed.NewsListEvent;
import unnamed.UrlParamUtil;

public class HomeFragment extends BaseFragment {

    private ConstraintLayout clHeader;
    private NestedScrollView nsl;
    private RoundLinearLayout rll;
    private ImageView ivMsg;
    private ImageView ivScan;
    private RecyclerView rvNews;

    /**
     * Scroll offset threshold in the same units as scrollY; resetStatusBar recolors the status bar
     * only once myScrollY has reached it, e.g. 50 or more with the default.
     */
    private int scrollHideHeight = 50;
    /**
     * Latest vertical offset reported by the nested scroll view's listener, kept so resetStatusBar
     * can run later without a scroll event.
     */
    private int myScrollY;

    private SmartRefreshLayout refreshLayout;

    /**
     * Page of the news list to request; a reply for page 1 replaces the list and any other page
     * appends to it.
     */
    private int pageNo = 1;

    private BannerViewPager bannerViewPager;

    private BannerAdapter bannerAdapter;

    private NewsAdapter newsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the handlers, which touch
        // refreshLayout and the adapters, are attached for the same span as the view they use.
        EventBus.getDefault().register(this);

        // 刷新控件
        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        // Pull-to-refresh repeats the three start-up requests; the spinner is stopped by the
        // NewsListEvent or BannerDataEvent handler, whichever reply comes first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                UserSettingManager.getInstance().tryRequestBannerList();
                MsgManager.getInstance().tryRequestMsgList(1);

                // Reset before the request so the reply is page 1 and replaces the shown news
                // instead of being appended.
                pageNo = 1;
                UserSettingManager.getInstance().tryRequestNewsList(pageNo);
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            }
        });

        // 暂不支持加载更多
        refreshLayout.setEnableLoadMore(false);

        // The views and adapters must exist before the requests below, because their replies go to
        // onEvent, which uses refreshLayout, newsAdapter and bannerViewPager.
        initHeader();
        initAd();
        initItems();
        initNews();

        UserSettingManager.getInstance().tryRequestBannerList();
        MsgManager.getInstance().tryRequestMsgList(1);

        UserSettingManager.getInstance().tryRequestNewsList(pageNo);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initHeader() {
        clHeader = (ConstraintLayout) $.id(R.id.cl_header).getView();

        // The status bar height comes back in pixels and is converted with px2dp before being
        // passed to margin, pushing the header down below the status bar.
        int actionBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        Log.d("HomeFragment.initHeader actionBarHeight:" + actionBarHeight);
        $.id(clHeader).margin(0, DensityUtils.px2dp(actionBarHeight), 0, 0);

        rll = (RoundLinearLayout) $.id(R.id.rll).getView();
        ivMsg = $.id(R.id.iv_msg).getImageView();
        ivScan = $.id(R.id.iv_scan).getImageView();

        $.id(rll).clicked(onClickListener);
        $.id(ivMsg).clicked(onClickListener);
        $.id(ivScan).clicked(onClickListener);

        // Header相关区域
        nsl = (NestedScrollView) $.id(R.id.nsl).getView();
        nsl.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Stored for resetStatusBar, which compares it with scrollHideHeight.
                myScrollY = scrollY;

                // Bottom edge of the banner plus an 8 dp gap, in pixels: with a 300 px banner and
                // 8 dp at 24 px, this is 324.
                int bannerBottomY = $.id(R.id.banner_viewpager).getView().getMeasuredHeight() + DensityUtils.dp2px(8);

                // True when this scroll step moved past the banner bottom going down, e.g. from
                // 200 to 350 with 324 gives 324 ≥ 201 and 324 ≤ 350; otherwise the next test holds
                // while scrollY stays at least 2 below scrollHideHeight, i.e. 48 or less with the
                // default 50.
                if (bannerBottomY >= oldScrollY + 1 && bannerBottomY <= scrollY) {

                } else if (scrollY + 1 < scrollHideHeight) {

                }
            }
        });

    }

    /**
     * Sets a white status bar only when the page is scrolled at least scrollHideHeight; at smaller
     * offsets the status bar is left as it is.
     */
    public void resetStatusBar() {
        if (scrollHideHeight <= myScrollY) {
            UltimateBarX.getStatusBarOnly(getActivity())
                    .colorRes(R.color.white)
                    .apply();
        }

    }

    /**
     * 初始化广告
     */
    private void initAd() {
        bannerViewPager = (BannerViewPager) $.id(R.id.banner_viewpager).getView();

        bannerAdapter = new BannerAdapter();


        // 500 ms page change, no reveal width and no page margin so each page fills the width; the
        // fragment lifecycle is handed to the pager, and create is called after all the setters.
        bannerViewPager.setScrollDuration(500).setRevealWidth(DensityUtils.dp2px(0))
                .setPageMargin(DensityUtils.dp2px(0))
                .setLifecycleRegistry(getLifecycle())
                .setAdapter(bannerAdapter)
                .setOnPageClickListener(onPageClickListener)
                .create();

        // Shows the cached banner list until a BannerDataEvent brings the fresh one.
        bannerViewPager.refreshData(UserSettingManager.getInstance().loadBanner());

    }

    /**
     * Builds a fixed list of three banner entries from local image resources, each paired with a
     * link to open.
     */
    private List<HomeAd> getHomeAds() {
        List<HomeAd> homeAds = new ArrayList<>();

        HomeAd homeAd = new HomeAd();
        homeAd.setImgRes(R.mipmap.img_banner);
        homeAd.setUrl("https://m.sohu.com/a/457831425_99943970/?pvid=000115_3w_a");
        HomeAd homeAd2 = new HomeAd();
        homeAd2.setImgRes(R.mipmap.img_news01);
        homeAd2.setUrl("https://mp.weixin.qq.com/s/Pp1E416EZyeifb3_B17OCQ");
        HomeAd homeAd3 = new HomeAd();
        homeAd3.setImgRes(R.mipmap.img_news02);
        homeAd3.setUrl("https://mp.weixin.qq.com/s/Pp1E416EZyeifb3_B17OCQ");
        homeAds.add(homeAd);
        homeAds.add(homeAd2);
        homeAds.add(homeAd3);
        return homeAds;
    }

    private BannerViewPager.OnPageClickListener onPageClickListener = new BannerViewPager.OnPageClickListener() {
        @Override
        public void onPageClick(View clickedView, int position) {
            // The pager position indexes the adapter's items; the item's action URL is opened with
            // its title as the page title.
            BannerData dataObj = bannerAdapter.getItem(position);
            ActivityUtil.go(dataObj.getActionUrl(), dataObj.getTitle());
        }
    };

    /**
     * Each shortcut has two views, tv_n and tv_float_n, bound to the same listener and sent to the
     * same target in onClickListener.
     */
    private void initItems() {
        $.id(R.id.tv_1).clicked(onClickListener);
        $.id(R.id.tv_2).clicked(onClickListener);
        $.id(R.id.tv_3).clicked(onClickListener);
        $.id(R.id.tv_4).clicked(onClickListener);
        $.id(R.id.tv_5).clicked(onClickListener);
        $.id(R.id.tv_float_1).clicked(onClickListener);
        $.id(R.id.tv_float_2).clicked(onClickListener);
        $.id(R.id.tv_float_3).clicked(onClickListener);
        $.id(R.id.tv_float_4).clicked(onClickListener);
        $.id(R.id.tv_float_5).clicked(onClickListener);

    }

    /**
     * 最新消息
     */
    private void initNews() {
        rvNews = (RecyclerView) $.id(R.id.rv_news).getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvNews.setLayoutManager(layoutManager);
        // The list is laid out inside the outer scroll view: nested scrolling is turned off so the
        // page scrolls as one, and auto-measure lets the list take its full height.
        rvNews.setHasFixedSize(true);
        rvNews.setNestedScrollingEnabled(false);
        newsAdapter = new NewsAdapter();
        rvNews.setAdapter(newsAdapter);

        // Cached news fills the list at once; the NewsListEvent reply replaces it later.
        newsAdapter.load(UserSettingManager.getInstance().loadNews());
    }

    /**
     * Builds four identical sample news items whose jump content is a JSON object with a url
     * field.
     */
    private List<News> getNews() {
        List<News> list = new ArrayList<>();
        News news = new News();
        news.setJumpContent("{\"url\":\"https://xw.qq.com/cmsid/20210721A02Q8O00\"}");
        news.setTitle("78万游客来到天津这里！不知道哪里能停车？这份攻略，您收好！");
        news.setNewsId("2021.04.04");
        News news1 = new News();
        news1.setJumpContent("{\"url\":\"https://xw.qq.com/cmsid/20210721A02Q8O00\"}");
        news1.setTitle("78万游客来到天津这里！不知道哪里能停车？这份攻略，您收好！");
        news1.setNewsId("2021.04.04");
        News news2 = new News();
        news2.setJumpContent("{\"url\":\"https://xw.qq.com/cmsid/20210721A02Q8O00\"}");
        news2.setTitle("78万游客来到天津这里！不知道哪里能停车？这份攻略，您收好！");
        news2.setNewsId("2021.04.04");
        News news3 = new News();
        news3.setJumpContent("{\"url\":\"https://xw.qq.com/cmsid/20210721A02Q8O00\"}");
        news3.setTitle("78万游客来到天津这里！不知道哪里能停车？这份攻略，您收好！");
        news3.setNewsId("2021.04.04");
        list.add(news);
        list.add(news1);
        list.add(news2);
        list.add(news3);

        return list;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids not listed are ignored.
            switch (v.getId()) {
                case R.id.rll:
                    Intent intent = new Intent(getActivity(), ActionbarActivity.class);
                    intent.putExtra("class", SearchTargetFragment.class.getName());
                    // Request code 4 comes back to onActivityResult carrying the picked
                    // TargetTips.
                    startActivityForResult(intent, 4);
                    break;
                case R.id.iv_msg:
                    ActivityUtil.goFragment(MsgListFragment.class);
                    break;
                case R.id.iv_scan:
                    // Request code 0 is handled in onActivityResult, where the scanned content opens.
                    PermissionManager.getInstance().requestCamera(HomeFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                        }
                    }, 1);
                    break;
                case R.id.tv_5:
                case R.id.tv_float_5:
                    ActivityUtil.goFragment(SharedParkingFragment.class);
                    break;
                case R.id.tv_4:
                case R.id.tv_float_4:
                    ActivityUtil.goFragment(MyReservationFragment.class);
                    break;
                case R.id.tv_3:
                case R.id.tv_float_3:
                    ActivityUtil.go("http://static.parking.example:30121/qf-h5Page/#/");
                    break;
                case R.id.tv_2:
                case R.id.tv_float_2:
                    ActivityUtil.go(AppConfig.getMyLongRentUrl());
                    break;
                case R.id.tv_1:
                case R.id.tv_float_1:
                    // Payment is reached through the hosting MainActivity; under any other host
                    // the click does nothing.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).toPayment();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scan result: the codedContent extra holds the decoded text, which opens as a page when
        // it is a URL and otherwise is shown full-screen under the key result.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (UrlParamUtil.isURL(content)) {
                        ActivityUtil.go(content);
                    } else {
                        ActivityUtil.goFragment(TextFullScreenFragment.class, "result", content);
                    }
                }
            }
        } else if (requestCode == 1) {
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // A target picked in the search screen switches the host to its map tab first,
                // then runs the search there.
                TargetTips tips = (TargetTips) data.getSerializableExtra("targetTips");
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).toTabMap();

                    ((MainActivity) getActivity()).doSearch(tips);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgListEvent event) {
        // Only first-page replies update the unread badge, and the badge reads MsgManager's unread
        // state rather than the event's list.
        if (event.getPageNo() == 1) {
            $.id(R.id.rtv_msg_unread).visibility(MsgManager.getInstance().hasUnread() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsListEvent event) {

        // Both the refresh and the load-more indicators are finished whatever page the reply is
        // for.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // Page 1 replaces the adapter contents; any later page appends.
        if (event.getPageNo() == 1) {
            newsAdapter.load(event.getList());
        } else {
            newsAdapter.append(event.getList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannerDataEvent event) {

        // The banner reply also ends the pull-to-refresh spinner, so the spinner stops at
        // whichever of the two replies arrives first.
        refreshLayout.finishRefresh();

        // bannerViewPager is only set once initAd has run, so the event is skipped before then.
        if (bannerViewPager != null) {
            bannerViewPager.refreshData(event.getBannerData());
        }
    }
}
