package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView's CustomListener (not served here): binds the custom layout's own views. */
public interface CustomListener {
    void customLayout(View v);
}
