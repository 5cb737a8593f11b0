package com.kproduce.roundcorners;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvebex.park.tj.R;

/**
 * Stand-in for the RoundCorners library's drawing (not served here): clips a view to a rounded
 * rectangle and draws its stroke, from the attributes rRadius, rLeftRadius, rRightRadius,
 * rStrokeWidth, rStrokeColor (res/values/uistubs_attrs.xml) and the setters.
 */
final class RoundHelper {
    private final View view;
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float strokeWidth;

    RoundHelper(View view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RoundCorners);
        float radius = a.getDimension(R.styleable.RoundCorners_rRadius, 0);
        setRadius(a.getDimension(R.styleable.RoundCorners_rLeftRadius, radius), a.getDimension(R.styleable.RoundCorners_rRightRadius, radius));
        strokeWidth = a.getDimension(R.styleable.RoundCorners_rStrokeWidth, 0);
        paint.setColor(a.getColor(R.styleable.RoundCorners_rStrokeColor, Color.WHITE));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        view.setWillNotDraw(false);
    }

    void setRadius(float left, float right) {
        radii[0] = radii[1] = radii[6] = radii[7] = left;
        radii[2] = radii[3] = radii[4] = radii[5] = right;
        view.invalidate();
    }

    void setRadiusLeft(float left) {
        setRadius(left, radii[2]);
    }

    void setRadiusRight(float right) {
        setRadius(radii[0], right);
    }

    void setStrokeWidth(float width) {
        strokeWidth = width;
        view.invalidate();
    }

    void setStrokeColor(int color) {
        paint.setColor(color);
        view.invalidate();
    }

    /** Clips the canvas to the rounded shape; returns the save count for {@link #finish}. */
    int start(Canvas canvas) {
        int count = canvas.save();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
        return count;
    }

    /** Draws the stroke inside the shape (the outer half is clipped) and restores the canvas. */
    void finish(Canvas canvas, int count) {
        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth * 2);
            canvas.drawPath(path, paint);
        }
        canvas.restoreToCount(count);
    }
}
