package com.alvebex.keyboard;

import android.widget.Toast;

import com.alvebex.keyboard.view.InputView;
import com.alvebex.keyboard.view.KeyboardView;
import com.alvebex.keyboard.view.OnKeyboardChangedListener;

/**
 * Connects the keyboard to the plate fields: a key writes into the selected field and moves on, the
 * first field gets the province keys.
 */
public class KeyboardInputController {
    private final InputView mInputView;
    private boolean mShowMessages;

    private KeyboardInputController(KeyboardView keyboardView, InputView inputView) {
        mInputView = inputView;
        inputView.addOnFieldViewSelectedListener(index -> keyboardView.showKeys(index == 0));
        keyboardView.addKeyboardChangedListener(new OnKeyboardChangedListener.Simple() {
            @Override
            public void onTextKey(String text) {
                inputView.updateSelectedCharAndSelectNext(text);
            }

            @Override
            public void onDeleteKey() {
                inputView.removeSelectedChar();
            }

            @Override
            public void onConfirmKey() {
                if (mShowMessages && !inputView.isCompleted()) {
                    Toast.makeText(inputView.getContext(), "车牌号未输入完整", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static KeyboardInputController with(KeyboardView keyboardView, InputView inputView) {
        return new KeyboardInputController(keyboardView, inputView);
    }

    /** Shows the controller's messages as toasts. */
    public KeyboardInputController useDefaultMessageHandler() {
        mShowMessages = true;
        return this;
    }

    /** Refills the plate with number, in 8 fields for a new-energy plate, else 7. */
    public void updateNumberLockType(String number, boolean lockNewEnergy) {
        mInputView.updateNumber(number, lockNewEnergy ? 8 : 7);
    }
}
