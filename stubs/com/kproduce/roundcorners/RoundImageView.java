package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the RoundCorners library's RoundImageView (not served here): an ImageView drawn with
 * rounded corners and an optional stroke (see RoundHelper).
 */
public class RoundImageView extends ImageView {
    private final RoundHelper helper;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundHelper(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = helper.start(canvas);
        super.draw(canvas);
        helper.finish(canvas, count);
    }
}
