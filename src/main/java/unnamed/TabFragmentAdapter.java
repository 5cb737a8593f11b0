/*
 * Serves a fixed list of fragments as ViewPager pages and listens to the same pager's page
 * changes. A page's fragment is added to its container the first time it is shown and is never
 * removed, because destroyItem does nothing. Fragments therefore keep their views and state while
 * the user swipes. A page selection updates currentPageIndex and forwards both the new and the
 * previous index, while scroll events pass straight to the optional listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages of a ViewPager made of given fragments, each added to the FragmentManager under its tag
 * on first show and kept; reports page changes to an OnExtraPageChangeListener.
 */
public class TabFragmentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final FragmentManager fragmentManager;
    private final List<? extends Fragment> fragments;
    private final List<String> tags;
    /**
     * Starts at 0 and changes only in onPageSelected, so a pager that opens elsewhere without
     * firing that callback leaves it at 0.
     */
    private int currentPageIndex;
    private OnExtraPageChangeListener listener;

    public TabFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<? extends Fragment> fragments, List<String> tags) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.tags = tags;
        // The constructor must receive the pager that will show this adapter. fragments and tags
        // are read by the same index, so both lists need the same length and order.
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // isAdded stops the same fragment from being added twice when the pager asks for its page
        // again.
        if (!fragment.isAdded()) {
            // commitNow gives the fragment its view before isViewFromObject compares it. Allowing
            // state loss avoids the exception thrown once the host has saved its state.
            fragmentManager.beginTransaction().add(container.getId(), fragment, tags.get(position)).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Empty, so pages that leave the pager's offscreen range keep their fragment and its view.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The pager ties each child view to its page object through this check, matching on the
        // fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The old index is read before it is overwritten. Selecting page 2 while on page 0 reports
        // position 2 with previous 0.
        int previous = currentPageIndex;
        currentPageIndex = position;
        if (listener != null) {
            listener.onExtraPageSelected(position, previous);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onExtraPageScrollStateChanged(state);
        }
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** previousPosition: the page selected before. */
        void onExtraPageSelected(int position, int previousPosition);

        void onExtraPageScrollStateChanged(int state);
    }
}
