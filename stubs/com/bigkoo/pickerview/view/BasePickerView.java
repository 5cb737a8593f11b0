package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Stand-in for Android-PickerView's BasePickerView (not served here): inflates the custom layout,
 * lets the CustomListener bind it, and shows it at the bottom of the activity's content view over a
 * dimmed backdrop (a tap on the backdrop dismisses when the picker is cancelable).
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final View contentView;
    private final FrameLayout backdrop;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        backdrop = new FrameLayout(options.context);
        backdrop.setBackgroundColor(0x66000000);
        backdrop.setOnClickListener(v -> {
            if (options.cancelable) {
                dismiss();
            }
        });
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, backdrop, false);
        contentView.setClickable(true);
        backdrop.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    protected WheelView wheel(int id, boolean cyclic) {
        WheelView wheel = contentView.findViewById(id);
        wheel.style(options, cyclic);
        return wheel;
    }

    public void show() {
        if (!isShowing()) {
            ViewGroup parent = ((Activity) options.context).findViewById(android.R.id.content);
            parent.addView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return backdrop.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
        }
    }

    public abstract void returnData();
}
