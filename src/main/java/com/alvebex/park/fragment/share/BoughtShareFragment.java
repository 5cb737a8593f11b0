/*
 * Shows the user's bought shares as three swipeable pages, to-pay, active and expired, under a row
 * of tab labels with a sliding indicator line. onViewCreated builds the tab views from the tabs
 * array, then the ViewPager with one BoughtShareListFragment per tab. It finally jumps to the page
 * given by the intent's "index" extra, default 0. The tabs array, the "tab" arguments 0 to 2 and
 * the tags list share one order, so position i means the same tab everywhere. Page changes from
 * the adapter drive both the indicator position and the selected tab state.
 */
package com.alvebex.park.fragment.share;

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

public class BoughtShareFragment extends BaseFragment {
    public static final String TAG_TO_PAY = "toPayFragment";
    public static final String TAG_SHARING = "sharingFragment";
    public static final String TAG_DISABLED = "disabledFragment";

    private LinearLayout llTab;
    private RoundTextView mTabLineIv;
    private ViewPager viewPager;

    private TabFragmentAdapter mFragmentAdapter;
    /**
     * Filled in tab order; index i must match tabs[i] and tags.get(i).
     */
    public List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> tags;

    private String[] tabs = {"待支付", "生效中", "已失效"};

    /**
     * The starting page from the intent, 0 when absent; it is applied only after both the tabs and
     * the pager exist.
     */
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        index = getActivity().getIntent().getIntExtra("index", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_bought_share);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initHeader();
        $.id(R.id.cl_store).clicked(onClickListener);

        llTab = (LinearLayout) $.id(R.id.ll_tab).getView();

        mTabLineIv = (RoundTextView) $.id(R.id.rtv_tab_line).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();


        // initTabData must run before selectTab, which reads llTab children. initViewPager creates
        // the tags list that selectTab loops over.
        initTabData();
        initViewPager();

        viewPager.setCurrentItem(index);
        selectTab(index);
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("已购共享");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.cl_store:
                    ActivityUtil.goFragment(ShareMarketFragment.class);
                    break;
            }
        }
    };

    private void initTabData() {
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i]);
        }
    }

    private void initViewPager() {
        FragmentManager supportFragmentManager = getChildFragmentManager();
        // Each page is created through the child FragmentManager with its own tag and "tab"
        // argument, so the three pages are told apart by tag and argument rather than by class.
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(supportFragmentManager, BoughtShareListFragment.class, TAG_TO_PAY, "tab", 0));
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(supportFragmentManager, BoughtShareListFragment.class, TAG_SHARING, "tab", 1));
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(supportFragmentManager, BoughtShareListFragment.class, TAG_DISABLED, "tab", 2));

        tags = new LinkedList<>();
        tags.add(TAG_TO_PAY);
        tags.add(TAG_SHARING);
        tags.add(TAG_DISABLED);

        mFragmentAdapter = new TabFragmentAdapter(supportFragmentManager, viewPager, mFragmentList, tags);
        viewPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.setOnExtraPageChangeListener(new TabFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slide the indicator line under the tabs while the pager scrolls
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // Worked example: if ll_tab is 1080 px wide, tabWidth is 360; at density 3, 24 dp
                // is 72 px, so offset is 144. Mid-swipe from page 1 (positionOffset 0.5),
                // leftMargin is 144 + 1.5 * 360 = 684, centring the line between the second and
                // third tabs.
                int tabWidth = $.id(R.id.ll_tab).getView().getWidth() / tabs.length;
                int width = DensityUtils.dp2px(24);
                int offset = (tabWidth - width) / 2;
                layoutParams.leftMargin = (int) (offset + (position + positionOffset) * ($.id(R.id.ll_tab).getView().getWidth() / tabs.length));
                layoutParams.width = width;
                mTabLineIv.setLayoutParams(layoutParams);
            }

            @Override
            public void onExtraPageSelected(int position, int prevPosition) {
                // Selection state follows the pager, so taps, swipes and the initial
                // setCurrentItem all mark the tab the same way.
                selectTab(position);
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {

            }
        });
    }

    private void addTab(final String title) {
        // Inflated with llTab as parent but not attached, so its layout params fit the
        // LinearLayout; addView then attaches it in call order, matching tabs.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_share, llTab, false);
        TextView tabTextView = (TextView) view.findViewById(R.id.tv_tab);
        tabTextView.setText(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is found by title, so two tabs with the same title would both jump
                // to the first match.
                viewPager.setCurrentItem(getPosition(title));
            }
        });
        llTab.addView(view);
    }

    private int getPosition(String title) {
        for (int i = 0; i < tabs.length; i++) {
            if (title.equals(tabs[i])) {
                return i;
            }
        }
        // A title not found in tabs falls back to the first page.
        return 0;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tags.size(); i++) {
            View tabView = llTab.getChildAt(i);
            // Exactly one tab is marked selected when position is 0 to 2; any other value clears
            // them all.
            tabView.setSelected(position == i);
        }
    }

    public int getCurrentIndex() {
        // Returns 0 until initViewPager has built the adapter.
        return mFragmentAdapter != null ? mFragmentAdapter.getCurrentPageIndex() : 0;
    }
}
