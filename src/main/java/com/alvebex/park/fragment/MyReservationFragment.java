/*
 * Shows two pages of the same `ReservationListFragment` in a `ViewPager`, under a row of tab views
 * inflated at runtime and an indicator line that follows the scroll. The page to open first comes
 * from the hosting activity's "index" extra, read in `onCreate`. `onViewCreated` has to look up
 * the views, inflate the tabs and then build the pager, because the adapter callbacks use `llTab`
 * and `mTabLineIv`. The selected tab state is updated only from the adapter's page-selected
 * callback. A tap on a tab moves the pager to the page whose position matches that tab's title.
 */
package com.alvebex.park.fragment;

import android.content.Intent;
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
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.TabFragmentAdapter;
import unnamed.ScreenUtil;

public class MyReservationFragment extends BaseFragment {

    /**
     * Each tag is passed with its page to `ActivityUtil.newFragmentIfNotExist` and, in the same
     * order, to the adapter.
     */
    public static final String TAG_DOING = "reservationingFragment";
    public static final String TAG_DID = "reservationedFragment";

    /**
     * The order of this array sets the page positions: the first title is page 0 (the "tab"
     * argument 1), the second is page 1 (argument 2).
     */
    private String[] tabs = {"进行中", "已结束"};
    public List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> tags;
    private TabFragmentAdapter mFragmentAdapter;
    private ViewPager viewPager;
    private int index;
    private LinearLayout llTab;
    private RoundTextView mTabLineIv;

    private void addTab(String title) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, llTab, false);
        TextView tvTab = view.findViewById(R.id.tv_tab);
        tvTab.setText(title);
        // The position is looked up by title when the tab is clicked, so two equal titles would
        // both go to the first match.
        view.setOnClickListener(v -> viewPager.setCurrentItem(getPosition(title)));
        llTab.addView(view);
    }

    /**
     * A linear search over `tabs`; a title that isn't found gives 0, so the pager falls back to
     * the first page.
     */
    private int getPosition(String title) {
        for (int i = 0; i < tabs.length; i++) {
            if (title.equals(tabs[i])) {
                return i;
            }
        }
        return 0;
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("我的预约");
    }

    private void initTabData() {
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i]);
        }
    }

    private void initViewPager() {
        FragmentManager fm = getChildFragmentManager();
        // Both pages use the same fragment class and differ only by their tag and by the "tab"
        // value 1 or 2.
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(fm, ReservationListFragment.class, TAG_DOING, "tab", 1));
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(fm, ReservationListFragment.class, TAG_DID, "tab", 2));

        // The tags must keep the same order as `mFragmentList`, because the adapter receives both
        // lists side by side.
        tags = new LinkedList<>();
        tags.add(TAG_DOING);
        tags.add(TAG_DID);

        mFragmentAdapter = new TabFragmentAdapter(fm, viewPager, mFragmentList, tags);
        viewPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.setOnExtraPageChangeListener(new TabFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position, int state) {
                selectTab(position);
            }

            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator line centred under the tab being scrolled to
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // Example: `ll_tab` is 1080 px wide with two tabs, so `tabWidth` is 540; at 3x
                // density `width` is 78 px; at position 0 with offset 0.5, `leftMargin` = 0.5*540
                // + (540-78)/2 = 270 + 231 = 501.
                int tabWidth = $.id(R.id.ll_tab).getView().getWidth() / tabs.length;
                int width = ScreenUtil.dp2px(26.0f);
                // The middle factor recomputes `tabWidth`; `(tabWidth - width) / 2` is integer
                // division, which centres the line inside one tab slot.
                int leftMargin = (int) ((positionOffset + position) * ($.id(R.id.ll_tab).getView().getWidth() / tabs.length) + (tabWidth - width) / 2);
                lp.leftMargin = leftMargin;
                lp.width = width;
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectTab(int position) {
        // This loop walks `tags.size()` children of `llTab`, which relies on `initTabData` having
        // added one view per tab before the pager exists.
        for (int i = 0; i < tags.size(); i++) {
            llTab.getChildAt(i).setSelected(position == i);
        }
    }

    public int getCurrentIndex() {
        // Returns 0 until `initViewPager` has created the adapter.
        return mFragmentAdapter != null ? mFragmentAdapter.getCurrentPageIndex() : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read from the activity's intent; if it is absent, `index` is 0 and the
        // first tab opens.
        Intent intent = getActivity().getIntent();
        index = intent.getIntExtra("index", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_reservation);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        llTab = (LinearLayout) $.id(R.id.ll_tab).getView();
        mTabLineIv = (RoundTextView) $.id(R.id.rtv_tab_line).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();
        $.id(R.id.rtv_add).clicked(onClickListener);
        initTabData();
        initViewPager();
        // Set after the adapter is attached, so the requested page is selected and its tab is
        // highlighted through the callback.
        viewPager.setCurrentItem(index);//默认显示
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_add:
                    // First returns to the main activity, then asks the top activity, cast to
                    // `MainActivity`, to show its map tab.
                    AppBaseActivity.backToMain();
                    ((MainActivity) AppBaseActivity.getTopActivity()).toTabMap();
                    break;
            }
        }
    };

}
