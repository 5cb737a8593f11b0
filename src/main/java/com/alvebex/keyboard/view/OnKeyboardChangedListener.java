package com.alvebex.keyboard.view;

/**
 * Key presses of the plate keyboard.
 */
public interface OnKeyboardChangedListener {

    void onTextKey(String text);

    void onDeleteKey();

    void onConfirmKey();

    /**
     * Does nothing on any key; override the ones of interest.
     */
    class Simple implements OnKeyboardChangedListener {
        @Override
        public void onTextKey(String text) {
        }

        @Override
        public void onDeleteKey() {
        }

        @Override
        public void onConfirmKey() {
        }
    }
}
