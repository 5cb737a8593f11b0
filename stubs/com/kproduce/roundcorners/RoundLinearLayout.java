package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the RoundCorners library's RoundLinearLayout (not served here): a LinearLayout whose
 * background and children are clipped to rounded corners, with an optional stroke (see RoundHelper).
 */
public class RoundLinearLayout extends LinearLayout {
    private final RoundHelper helper;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundHelper(this, attrs);
    }

    public void setRadius(int radius) {
        helper.setRadius(radius, radius);
    }

    public void setRadiusLeft(int radius) {
        helper.setRadiusLeft(radius);
    }

    public void setRadiusRight(int radius) {
        helper.setRadiusRight(radius);
    }

    public void setStrokeWidth(int width) {
        helper.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = helper.start(canvas);
        super.draw(canvas);
        helper.finish(canvas, count);
    }
}
