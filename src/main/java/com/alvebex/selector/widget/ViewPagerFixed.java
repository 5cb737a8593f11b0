/*
 * Plain ViewPager subclass with only the inflation constructor, adding no behaviour of its own.
 */
package com.alvebex.selector.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The photo preview's pager. */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
