package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for Android-PickerView's wheel (not served here): a NumberPicker showing a list of items
 * or a number range, each followed by its label. Custom picker layouts hold it with the ids
 * options1..options3 or year, month, day, hour, min, second.
 */
public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    void style(PickerOptions options, boolean cyclic) {
        setTextColor(options.textColorCenter);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeSp, getResources().getDisplayMetrics()));
        setWrapSelectorWheel(cyclic);
    }

    void setItems(List<?> items, String label) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = items.get(i) + label;
        }
        setDisplayedValues(values);
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    void setRange(int min, int max, String label) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(max);
        setMinValue(min);
        setFormatter(value -> value + label);
    }
}
