/*
 * Hosts the order list screen as two tabs over a ViewPager, each page an OrderListFragment
 * obtained from the child fragment manager with a "tab" value of 0 or 1. onViewCreated wires, in
 * this order, the header, a layout-change listener, the tab views in ll_tab, the pager with its
 * TabFragmentAdapter, and finally the start page taken from the intent. A tab click maps its title
 * to a page position; page scrolling slides the indicator line under the tabs; page selection
 * updates the tabs' selected state and the keyboard and nav bar. scrollTo lets callers switch page
 * and triggers an order-list request through OrderManager.
 */
package com.alvebex.park.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.manager.OrderManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtil;
import unnamed.ScreenUtil;
import unnamed.TabFragmentAdapter;
import unnamed.DateTimeUtil;

/**
 * File: MyOrderFragment.java
 * Description: 订单列表
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * Tags passed to newFragmentIfNotExist for each page and, in the same order, to the adapter.
     */
    public static final String TAG_TO_PAY = "toPayFragment";
    public static final String TAG_PAYED = "PayedFragment";
    public static final String TAG_HELP = "helpPayFragment";

    /**
     * Order defines page positions: getPosition maps a title to its index, and tabs.length divides
     * the strip width for the indicator.
     */
    private String[] tabs = new String[]{"待支付", "已支付"};
    private TabFragmentAdapter mFragmentAdapter;
    public List<Fragment> mFragmentList;
    private RoundTextView mTabLineIv;
    private LinearLayout llTab;
    private ViewPager viewPager;
    private ConstraintLayout clContainer;
    /**
     * Built in initViewPager; selectTab loops over its size and reads that many children of llTab,
     * so the tab views must already exist.
     */
    private List<String> tags;
    /**
     * Start page from the intent extra "index", default 0.
     */
    private int index;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rll_short) {
                ActivityUtil.goFragment(ShortOrderFragment.class);
            }
        }
    };

    /**
     * Created in the constructor so the public list is non-null before any view exists.
     */
    public MyOrderFragment() {
        this.mFragmentList = new ArrayList<>();
    }

    /**
     * The click handler captures the title and resolves its position on each click; with duplicate
     * titles the first match wins.
     */
    private void addTab(String title) {
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, llTab, false);
        TextView tvTab = tab.findViewById(R.id.tv_tab);
        tvTab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getPosition(title);
                viewPager.setCurrentItem(position);
            }
        });
        llTab.addView(tab);
    }

    /**
     * An unknown title falls back to position 0.
     */
    private int getPosition(String tab) {
        for (int i = 0; i < tabs.length; i++) {
            if (tab.equals(tabs[i])) {
                return i;
            }
        }

        return 0;
    }

    private void initHeader() {
        $.id(R.id.iv_back).gone();
        $.id(R.id.tv_title).text("停车缴费");
    }

    private void initTabData() {
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i]);
        }
    }

    private void initViewPager() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        // Cleared so that creating the view again does not add a second pair of pages.
        mFragmentList.clear();
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(mFragmentManager, OrderListFragment.class, TAG_TO_PAY, "tab", 0));
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(mFragmentManager, OrderListFragment.class, TAG_PAYED, "tab", 1));
        tags = new LinkedList<>();
        tags.add(TAG_TO_PAY);
        tags.add(TAG_PAYED);
        mFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), viewPager, mFragmentList, tags);
        viewPager.setAdapter(mFragmentAdapter);

        mFragmentAdapter.setOnExtraPageChangeListener(new TabFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTabLineIv.getLayoutParams();

                // Integer division splits the strip into equal cells. Example: a 1080 px strip and
                // two tabs give 540 per cell; if dp2px(26) is 78, space is (540 - 78) / 2 = 231,
                // and at position 0 with offset 0.5 the line's leftMargin is 540 * 0.5 + 231 =
                // 501.
                int itemWidth = $.id(R.id.ll_tab).getView().getWidth() / tabs.length;
                int widthPX = ScreenUtil.dp2px(26f);
                int space = (itemWidth - widthPX) / 2;

                layoutParams.leftMargin = (int) ($.id(R.id.ll_tab).getView().getWidth() / tabs.length * (position + positionOffset) + space);
                layoutParams.width = widthPX;

                mTabLineIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onExtraPageSelected(int position, int actualPosition) {
                // Positions 0 and 1 hide the keyboard and show the host's nav bar; any other
                // position toggles the input method.
                selectTab(position);

                if (position == 0 || position == 1) {
                    //待缴费、已缴费 界面隐藏键盘、显示导航栏
                    ActivityUtil.hideInputMethod(viewPager);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showNav();
                    }
                } else {
                    //其他页面切换键盘
                    ActivityUtil.toggleInputMethod();
                }
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gates the layout listener's nav-bar handling to page index 2.
     */
    private boolean isHelpTabShow() {
        return getCurrentIndex() == 2;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tags.size(); i++) {
            View tabView = llTab.getChildAt(i);
            tabView.setSelected(position == i);
        }
    }

    /**
     * Returns 0 before the adapter exists.
     */
    public int getCurrentIndex() {
        return mFragmentAdapter != null ? mFragmentAdapter.getCurrentPageIndex() : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate from the activity intent, so it is ready when onViewCreated selects the
        // start page.
        index = getActivity().getIntent().getIntExtra("index", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_order);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();

        clContainer = (ConstraintLayout) $.id(R.id.cl_container).getView();
        // A bottom edge that moves up by more than 1 px is taken as the keyboard opening and hides
        // the nav bar; one that moves down by more than 1 px shows it again. Example: bottom going
        // from 1800 to 1100 gives diffY -700, so hideNav runs; the 1 px margin ignores tiny layout
        // shifts.
        clContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isHelpTabShow()) {
                    int diffY = bottom - oldBottom;
                    if (diffY < -1) {
                        //键盘显示，导航栏隐藏
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).hideNav();
                        }
                    } else if (diffY > 1) {
                        //键盘隐藏，导航栏显示
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showNav();
                        }
                    }
                }
            }
        });

        $.id(R.id.rll_short).clicked(onClickListener);
        llTab = (LinearLayout) $.id(R.id.ll_tab).getView();
        mTabLineIv = (RoundTextView) $.id(R.id.rtv_tab_line).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();

        // Tabs are added before the pager is set up, because selectTab reads llTab's children.
        initTabData();
        initViewPager();

        // selectTab is called explicitly because setting the item the pager already shows, such as
        // index 0, does not report a page selection.
        viewPager.setCurrentItem(index);
        selectTab(index);
    }

    /**
     * Does nothing before the view is created; otherwise it switches page, marks the tab and asks
     * OrderManager to reload the list for the current month with the fixed arguments shown.
     */
    public void scrollTo(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            selectTab(index);

            OrderManager.getInstance().tryRequestOrderList(0,
                                                           1,
                                                           "",
                                                           DateTimeUtil.getCurrentMonthStr(),
                                                           getActivity());
        }
    }
}
