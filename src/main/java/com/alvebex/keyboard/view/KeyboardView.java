/*
 * Builds the plate keyboard as rows of nine Button keys, rebuilding all of them whenever showKeys
 * switches between the province set and the digit-and-letter set. Each tap becomes a call on every
 * registered listener, chosen by the key's label.
 */
package com.alvebex.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The plate keyboard: province abbreviations for the first character, else digits and letters
 * (no I or O), with a delete key and a confirm key.
 */
public class KeyboardView extends LinearLayout {
    /**
     * press recognises these two keys by label alone, so neither may equal a character key.
     */
    public static final String KEY_DELETE = "删除";
    public static final String KEY_CONFIRM = "确定";
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String CHARS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int COLUMNS = 9;
    private final List<OnKeyboardChangedListener> listeners = new ArrayList<>();

    public KeyboardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD6D9DE);
        // A clickable root consumes touches that land between keys instead of passing them to
        // views beneath the keyboard.
        setClickable(true);
        showKeys(true);
    }

    public void addKeyboardChangedListener(OnKeyboardChangedListener listener) {
        listeners.add(listener);
    }

    /** Lays out the province keys, or the digit and letter keys. */
    public void showKeys(boolean province) {
        removeAllViews();
        List<String> keys = new ArrayList<>();
        // With the delete and confirm keys appended, the 31 provinces give 33 keys in rows of 9,
        // 9, 9 and 6. The 34 digits and letters give 36 keys in four full rows.
        for (char c : (province ? PROVINCES : CHARS).toCharArray()) {
            keys.add(String.valueOf(c));
        }
        keys.add(KEY_DELETE);
        keys.add(KEY_CONFIRM);
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(getContext());
            key.setMinWidth(0);
            key.setMinimumWidth(0);
            key.setPadding(0, 0, 0, 0);
            key.setTextSize(16);
            key.setTextColor(Color.BLACK);
            key.setText(keys.get(i));
            key.setOnClickListener(v -> press(((Button) v).getText().toString()));
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(String key) {
        // A copy is iterated so that a listener can add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        for (OnKeyboardChangedListener l : new ArrayList<>(listeners)) {
            if (KEY_DELETE.equals(key)) {
                l.onDeleteKey();
            } else if (KEY_CONFIRM.equals(key)) {
                l.onConfirmKey();
            } else {
                l.onTextKey(key);
            }
        }
    }
}
