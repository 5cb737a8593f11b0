package com.bigkoo.pickerview.view;

import com.alvebex.park.tj.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served here): up to three wheels
 * (ids options1..options3 in the custom layout); returnData() hands the chosen indexes to the
 * OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = wheel(ids[i], options.cyclic[i]);
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, Collections.emptyList(), Collections.emptyList());
    }

    /**
     * The library's three-list setPicker takes nested lists linked to the wheel before; this stub
     * treats all three as independent flat lists, as the library's setNPicker does.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<?>[] items = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            wheels[i].setItems(items[i], options.labels[i]);
            wheels[i].setValue(options.selectOptions[i]);
        }
    }

    public void setSelectOptions(int option1) {
        options.selectOptions[0] = option1;
        wheels[0].setValue(option1);
    }

    @Override
    public void returnData() {
        options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), null);
    }

    private int value(int i) {
        return wheels[i].getVisibility() == WheelView.VISIBLE ? wheels[i].getValue() : 0;
    }
}
