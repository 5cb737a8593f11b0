/*
 * Hosts two tabs, "in effect" and "expired", of the user's shares. Each tab is a
 * MyShareListFragment in a ViewPager, with a strip of tab views and a sliding underline.
 * onViewCreated first inflates the tab views, then builds the pager, adapter and tag list, and
 * only then selects the starting tab, because selectTab reads tags and llTab's children. The
 * adapter's page callbacks keep the tab highlight and the underline position in step with the
 * pager.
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

public class MyShareFragment extends BaseFragment {
    /**
     * Child fragment tags; position 0 uses TAG_SHARING with list tab 1, and position 1 uses
     * TAG_DISABLED with list tab 2.
     */
    public static final String TAG_SHARING = "sharingMyShareFragment";
    public static final String TAG_DISABLED = "disabledMyShareFragment";
    /**
     * The order of these titles decides both the tab views' order and the index that getPosition
     * returns.
     */
    private String[] tabs = new String[]{"生效中", "已失效"};
    private int index;
    private LinearLayout llTab;
    private RoundTextView mTabLineIv;
    private ViewPager viewPager;
    public List<Fragment> mFragmentList = new ArrayList<>();
    private TabFragmentAdapter mFragmentAdapter;

    private List<String> tags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting page comes from the intent extra "index" and defaults to 0.
        index = getActivity().getIntent().getIntExtra("index", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_share);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initHeader();

        llTab = (LinearLayout) $.id(R.id.ll_tab).getView();
        mTabLineIv = (RoundTextView) $.id(R.id.rtv_tab_line).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();
        initTabData();
        initViewPager();

        // 默认选择
        viewPager.setCurrentItem(index);
        selectTab(index);

        $.id(R.id.rtv_add).clicked(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_add:
                    // Opens the first add-share screen, passing this class's simple name as
                    // "from".
                    ActivityUtil.goFragment(AddShareFragment1.class, "from", MyShareFragment.class.getSimpleName());
                    break;
            }
        }
    };

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);

        $.id(R.id.tv_title).text("我的共享");
    }

    private void initTabData() {
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i]);
        }
    }

    /**
     * Each tab view gets a click listener that looks its title up to find the pager position, so a
     * duplicated title would select the first match.
     */
    private void addTab(final String title) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_tab_share, llTab, false);
        TextView tabTv = view.findViewById(R.id.tv_tab);
        tabTv.setText(title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(getPosition(title));
            }
        });
        llTab.addView(view);
    }

    /**
     * 获取标题对应的下标
     */
    private int getPosition(String title) {
        // Falls back to 0 when the title is not in tabs.
        int position = 0;
        for (int i = 0; i < tabs.length; i++) {
            if (title.equals(tabs[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void initViewPager() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Each list child is fetched or created in the child fragment manager under its fixed tag,
        // with a "tab" argument of 1 or 2.
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(childFragmentManager, MyShareListFragment.class, TAG_SHARING, "tab", 1));
        mFragmentList.add(ActivityUtil.newFragmentIfNotExist(childFragmentManager, MyShareListFragment.class, TAG_DISABLED, "tab", 2));

        // Tags are listed in the same order as mFragmentList, so the adapter can pair each page
        // with its tag.
        tags = new LinkedList<>();
        tags.add(TAG_SHARING);
        tags.add(TAG_DISABLED);

        mFragmentAdapter = new TabFragmentAdapter(childFragmentManager, viewPager, mFragmentList, tags);
        viewPager.setAdapter(mFragmentAdapter);

        mFragmentAdapter.setOnExtraPageChangeListener(new TabFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i, int type) {
                selectTab(i);

                // Leaving the pages closes the soft keyboard.
                if (i == 0 || i == 1) {
                    ActivityUtil.hideInputMethod(viewPager);
                } else {
                    ActivityUtil.toggleInputMethod();
                }
            }

            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline is 24dp wide and centred within its tab. With a 720px strip, two
                // tabs and 3x density, tabWidth is 360 and lineWidth is 72, so firstMargin is 144;
                // halfway through a swipe from page 0 (offset 0.5) the left margin is 144 + 0.5 *
                // 360 = 324.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTabLineIv.getLayoutParams();
                int tabWidth = $.id(R.id.ll_tab).getView().getWidth() / tabs.length;
                int lineWidth = DensityUtils.dp2px(24);
                int firstMargin = (tabWidth - lineWidth) / 2;
                lp.leftMargin = (int) (firstMargin + (position + positionOffset) * ($.id(R.id.ll_tab).getView().getWidth() / tabs.length));
                lp.width = lineWidth;
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {
            }
        });
    }

    // 选中 tab
    private void selectTab(int position) {
        // Loops over tags.size(), which assumes one tab view per tag in llTab; only the view at
        // position is marked selected.
        for (int i = 0; i < tags.size(); i++) {
            llTab.getChildAt(i).setSelected(position == i);
        }
    }

    /**
     * 获取当前选中tab
     */
    public int getCurrentIndex() {
        // Returns 0 before initViewPager has built the adapter.
        return mFragmentAdapter != null ? mFragmentAdapter.getCurrentPageIndex() : 0;
    }
}
