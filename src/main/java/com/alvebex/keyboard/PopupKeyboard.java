package com.alvebex.keyboard;

import android.content.Context;

import com.alvebex.keyboard.view.KeyboardView;

/**
 * Holds the plate keyboard that PopupHelper shows over a window.
 */
public class PopupKeyboard {
    private final KeyboardView mKeyboardView;

    public PopupKeyboard(Context context) {
        mKeyboardView = new KeyboardView(context);
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }
}
