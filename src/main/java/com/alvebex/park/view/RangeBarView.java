/*
 * Draws a track with two round thumbs and maps touches to values between min and max, in whole
 * steps of slice counted from min. setDatas sets the range, step and listener and puts the thumbs
 * at the ends. Every change to the thumbs goes through setCircleMoveCoordinateByValue, which
 * redraws and notifies the listener. Touch-down picks which thumb moves, and the rest of that
 * gesture keeps moving it.
 */
package com.alvebex.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs that pick a range between a minimum and a maximum in fixed steps.
 */
public class RangeBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 12 dp in pixels; it also insets both track ends and sets the view's height.
     */
    private final float radius;
    private int min;
    private int max = 1;
    private int slice = 1;
    private int minValue;
    private int maxValue;
    private boolean movingMin;
    private OnMoveValueListener listener;

    public interface OnMoveValueListener {
        void onMoveValue(int minValue, int maxValue);
    }

    public RangeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setDatas(int min, int max, int slice, OnMoveValueListener listener) {
        this.min = min;
        this.max = max;
        this.slice = slice;
        this.listener = listener;
        // The thumbs start at the two ends, so the listener gets the full range once, at setup.
        setCircleMoveCoordinateByValue(min, max);
    }

    /**
     * Puts the thumbs on the given values and reports them.
     */
    public void setCircleMoveCoordinateByValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        invalidate();
        if (listener != null) {
            listener.onMoveValue(minValue, maxValue);
        }
    }

    private float xOf(int value) {
        // Maps a value linearly to x. With width 224, radius 12, min 0 and max 10, the value 5
        // sits at 12 + 200*5/10 = 112.
        return radius + (getWidth() - 2 * radius) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits a thumb's diameter plus two pixels; width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (radius * 2 + 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        canvas.drawCircle(xOf(minValue), y, radius, paint);
        canvas.drawCircle(xOf(maxValue), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * radius;
        if (width <= 0) {
            return false;
        }
        // Inverts xOf and rounds to the nearest step. With the same sizes and slice 2, a touch at
        // x 120 gives 108/200*10/2 = 2.7, which rounds to 3, so the value is 3*2 = 6.
        int value = min + Math.round((event.getX() - radius) / width * (max - min) / slice) * slice;
        value = Math.max(min, Math.min(max, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb moves. A tie moves the max thumb unless the touch is left of the
            // min thumb.
            movingMin = Math.abs(value - minValue) < Math.abs(value - maxValue) || value < minValue;
        }
        if (movingMin) {
            // The clamps keep the thumbs from crossing, though they may meet on the same value.
            setCircleMoveCoordinateByValue(Math.min(value, maxValue), maxValue);
        } else {
            setCircleMoveCoordinateByValue(minValue, Math.max(value, minValue));
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
