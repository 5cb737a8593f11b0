package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the RoundCorners library's RoundTextView (not served here): a TextView whose
 * background is clipped to rounded corners, with a stroke in the given colour (see RoundHelper).
 */
public class RoundTextView extends TextView {
    private final RoundHelper helper;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundHelper(this, attrs);
    }

    public void setStrokeColor(int color) {
        helper.setStrokeColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = helper.start(canvas);
        super.draw(canvas);
        helper.finish(canvas, count);
    }
}
