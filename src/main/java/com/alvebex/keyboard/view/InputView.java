package com.alvebex.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The plate number as a row of one-character fields: 7, or 8 for a new-energy plate. Tapping a
 * field selects it.
 */
public class InputView extends LinearLayout {
    private final Button[] fields = new Button[8];
    private final List<OnFieldViewSelectedListener> listeners = new ArrayList<>();
    private int count = 7;
    private Button selected;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < fields.length; i++) {
            Button field = new Button(context);
            field.setMinWidth(0);
            field.setMinimumWidth(0);
            field.setPadding(0, 0, 0, 0);
            field.setTextSize(18);
            field.setTextColor(Color.BLACK);
            field.setOnClickListener(v -> select((Button) v));
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(2, 0, 2, 0);
            addView(field, lp);
            fields[i] = field;
        }
        setCount(7);
    }

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        listeners.add(listener);
    }

    /** Marks the field selected, or none when null. */
    public void setFieldViewSelected(Button field) {
        selected = field;
        for (Button b : fields) {
            b.setSelected(b == field);
            b.setBackgroundColor(b == field ? 0xFFBBDEFB : 0xFFEEEEEE);
        }
    }

    private void select(Button field) {
        setFieldViewSelected(field);
        int index = indexOf(field);
        for (OnFieldViewSelectedListener l : listeners) {
            l.onSelectedAt(index);
        }
    }

    private int indexOf(Button field) {
        for (int i = 0; i < count; i++) {
            if (fields[i] == field) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the selected field, -1 when none is. */
    public int getSelectedIndex() {
        return indexOf(selected);
    }

    /** Writes text into the selected field and selects the next one, if any. */
    public void updateSelectedCharAndSelectNext(String text) {
        int index = getSelectedIndex();
        if (index < 0) {
            return;
        }
        fields[index].setText(text);
        if (index + 1 < count) {
            select(fields[index + 1]);
        }
    }

    /** Clears the selected field, or when it is empty the one before it, which is then selected. */
    public void removeSelectedChar() {
        int index = getSelectedIndex();
        if (index < 0) {
            return;
        }
        if (fields[index].getText().length() == 0 && index > 0) {
            select(fields[--index]);
        }
        fields[index].setText("");
    }

    /** Sets the field count (7 or 8) and fills the fields from number. */
    public void updateNumber(String number, int count) {
        setCount(count);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(i < number.length() && i < count ? String.valueOf(number.charAt(i)) : "");
        }
    }

    private void setCount(int count) {
        this.count = count;
        fields[7].setVisibility(count == 8 ? View.VISIBLE : View.GONE);
        setFieldViewSelected(null);
    }

    public String getNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(fields[i].getText());
        }
        return sb.toString();
    }

    public boolean isCompleted() {
        for (int i = 0; i < count; i++) {
            if (fields[i].getText().length() == 0) {
                return false;
            }
        }
        return true;
    }
}
