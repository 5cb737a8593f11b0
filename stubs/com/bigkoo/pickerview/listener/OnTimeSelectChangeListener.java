package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served here): told of each wheel change. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
