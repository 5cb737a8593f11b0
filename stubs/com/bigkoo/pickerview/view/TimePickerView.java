package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.alvebex.park.tj.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served here): wheels for year, month, day,
 * hour, min, second (those ids in the custom layout, shown as setType says); the time is kept
 * within setRangDate's range and returnData() hands it to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        int firstYear = options.startDate == null ? 1900 : options.startDate.get(Calendar.YEAR);
        int lastYear = options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR);
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        NumberPicker.OnValueChangeListener listener = (picker, oldValue, newValue) -> {
            updateDays();
            if (options.timeSelectChangeListener != null) {
                options.timeSelectChangeListener.onTimeSelectChanged(getTime());
            }
        };
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(ids[i], options.cyclic[0]);
            wheels[i].setRange(ranges[i][0], ranges[i][1], options.labels[i]);
            wheels[i].setVisibility(options.type[i] ? WheelView.VISIBLE : WheelView.GONE);
            wheels[i].setOnValueChangedListener(listener);
        }
        setTime(options.date == null ? Calendar.getInstance() : options.date);
    }

    private void setTime(Calendar calendar) {
        for (int i = 0; i < 6; i++) {
            wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i == 1) {
                updateDays();
            }
        }
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setRange(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), options.labels[2]);
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < 6; i++) {
            if (wheels[i].getVisibility() == WheelView.VISIBLE || i < 3) {
                calendar.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        if (options.startDate != null && calendar.before(options.startDate)) {
            return options.startDate.getTime();
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            return options.endDate.getTime();
        }
        return calendar.getTime();
    }

    @Override
    public void returnData() {
        // The library skips this call when no OnTimeSelectListener is set and passes the clicked
        // view; this stub calls the listener unconditionally with a null view.
        options.timeSelectListener.onTimeSelect(getTime(), null);
    }
}
