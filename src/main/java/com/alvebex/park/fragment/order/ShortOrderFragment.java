/*
 * Shows the temporary-plate order screen: a header with a back button and title, a row of tab
 * views built from tabs, and a ViewPager whose pages come from the child fragment manager. Tabs
 * and pages are matched by position, so tabs, tags and mFragmentList must keep the same length and
 * order. The starting page comes from the host activity's intent. Page changes reported by
 * TabFragmentAdapter move the underline and update which tab is selected. With a single page, as
 * now, the tab row and underline are hidden.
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
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtil;
import unnamed.DensityUtils;
import unnamed.TabFragmentAdapter;

/**
 * 临时牌订单
 */

public class ShortOrderFragment extends BaseFragment {

    private LinearLayout llTab;
    private RoundTextView mTabLineIv;
    private ViewPager viewPager;

    /**
     * Tab titles. Position in this array is the page index, and its length divides the tab row
     * width when the underline is placed.
     */
    private String[] tabs = {"已支付"};
    /**
     * Fragment tags, kept parallel to mFragmentList. The list is created in initViewPager, so
     * selectTab must not run before that.
     */
    private List<String> tags;

    private TabFragmentAdapter mFragmentAdapter;
    public List<Fragment> mFragmentList = new ArrayList<>();

    public static final String TAG_PAYED = "shortPayedFragment";
    /**
     * Starting page, taken from the intent extra "index"; it is 0 when the extra is absent.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_short_order);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getActivity().getIntent().getIntExtra("index", 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        llTab = (LinearLayout) $.id(R.id.ll_tab).getView();
        mTabLineIv = (RoundTextView) $.id(R.id.rtv_tab_line).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();
        // Tab views are inflated into llTab before the pager is built. The selectTab call below
        // depends on both those views and on tags set by initViewPager, so this order matters.
        initTabData();
        initViewPager();
        viewPager.setCurrentItem(index);
        // An index at or beyond the tab count leaves no tab marked selected.
        selectTab(index);
        if (mFragmentList.size() == 1) {
            $.id(llTab).gone();
            $.id(mTabLineIv).gone();
        } else {
            $.id(llTab).visible();
            $.id(mTabLineIv).visible();
        }
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("临时牌订单");
    }

    private void initTabData() {
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i]);
        }
    }

    private void addTab(final String title) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, llTab, false);

        TextView tab = (TextView) tabView.findViewById(R.id.tv_tab);
        tab.setText(title);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is found from the title at click time, so a tab follows its title's
                // position in tabs.
                viewPager.setCurrentItem(getPosition(title));
            }
        });
        llTab.addView(tabView);
    }

    private void initViewPager() {
        FragmentManager fm = getChildFragmentManager();

        // The paid-orders page comes from ActivityUtil, keyed by TAG_PAYED in the child fragment
        // manager, with a "tab" value of 4.
        BaseFragment fragmentP = ActivityUtil.newFragmentIfNotExist(
                fm, OrderListFragment.class, TAG_PAYED, "tab", 4
        );
        mFragmentList.add(fragmentP);

        tags = new LinkedList<>();
        tags.add(TAG_PAYED);

        mFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), viewPager, mFragmentList, tags);
        viewPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.setOnExtraPageChangeListener(new TabFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTabLineIv.getLayoutParams();
                int everyWidth = $.id(R.id.ll_tab).getView().getWidth() / tabs.length;
                int lineWidth = DensityUtils.dp2px(26);
                // Centres the 26dp underline within one tab slot, then shifts it by the scroll
                // position measured in slot widths. Example: a 300px row, one tab and density 2
                // give lineWidth 52, everyWidth 300 and normalLeftMargin 124. At i 0 with offset 0
                // the left margin is 124.
                int normalLeftMargin = (everyWidth - lineWidth) / 2;
                lp.leftMargin = (int) (normalLeftMargin + (i + positionOffset) * ($.id(R.id.ll_tab).getView().getWidth() / tabs.length));
                lp.width = lineWidth;
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onExtraPageSelected(int i, int fragmentCount) {
                selectTab(i);
            }

            @Override
            public void onExtraPageScrollStateChanged(int i) {

            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < tags.size(); i++) {
            // Requires llTab to hold at least tags.size() children, because getChildAt returns
            // null past the end.
            llTab.getChildAt(i).setSelected(position == i);
        }
    }

    private int getPosition(String tab) {
        for (int i = 0; i < tabs.length; i++) {
            if (tab.equals(tabs[i])) return i;
        }
        // A title not found in tabs falls back to the first page.
        return 0;
    }

    public int getCurrentIndex() {
        // Before initViewPager has run there is no adapter, so 0 is reported.
        if (mFragmentAdapter != null) {
            return mFragmentAdapter.getCurrentPageIndex();
        } else {
            return 0;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

}
