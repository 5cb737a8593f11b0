/*
 * The constructor builds a flat list of six months, starting with the current one. Each month has
 * a full-width header, blank cells up to its first weekday, then one cell per day. A seven-column
 * grid shows the list. Taps come back through onItemClick, which keeps begin and end, sets cell
 * states and tells OnDateSelected.
 */
package com.ralrazo.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar of the coming months, one row per week, where the user picks a date range: the first
 * tap sets the start, a later day sets the end. Days before today can't be picked.
 */
public class MyCalendarListView extends RecyclerView implements CalendarAdapter.OnRecyclerviewItemClick {
    private static final int MONTHS = 6;
    private final ArrayList<DateBean> data = new ArrayList<>();
    private final CalendarAdapter adapter;
    /**
     * begin set with end null means a start is waiting for its end; both set means a complete
     * range.
     */
    private DateBean begin;
    private DateBean end;
    private OnDateSelected onDateSelected;

    public interface OnDateSelected {
        void hasSelect(boolean isSelected);

        void selected(String startDate, String endDate);
    }

    public MyCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar month = Calendar.getInstance();
        // Starting from the first day makes DAY_OF_WEEK below give the weekday the month begins
        // on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < MONTHS; i++) {
            String monthStr = DateBean.formatYYYYMM.format(month.getTime());
            DateBean header = new DateBean();
            header.setItemType(DateBean.item_type_month);
            header.setMonthStr(monthStr);
            data.add(header);
            // DAY_OF_WEEK is 1 for Sunday, so a month that starts on Wednesday (4) gets three
            // blanks, and day 1 falls in the fourth column. Blanks have no date, so taps on them
            // are ignored.
            for (int blank = 1; blank < month.get(Calendar.DAY_OF_WEEK); blank++) {
                DateBean b = new DateBean();
                b.setMonthStr(monthStr);
                b.setDay("");
                data.add(b);
            }
            Calendar day = (Calendar) month.clone();
            for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                DateBean b = new DateBean();
                b.setMonthStr(monthStr);
                b.setDay(String.valueOf(d));
                // Each date keeps the clock time from construction, so today's cell is later than
                // the midnight checked in onItemClick and stays selectable.
                b.setDate(day.getTime());
                data.add(b);
            }
            month.add(Calendar.MONTH, 1);
        }
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers fill all seven columns; day and blank cells take one each.
                return data.get(position).getItemType() == DateBean.item_type_month ? 7 : 1;
            }
        });
        setLayoutManager(manager);
        adapter = new CalendarAdapter(context, data);
        adapter.setOnRecyclerviewItemClick(this);
        setAdapter(adapter);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    /**
     * Clears the selection.
     */
    public void resetState() {
        begin = null;
        end = null;
        for (DateBean b : data) {
            b.setItemState(DateBean.ITEM_STATE_NORMAL);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int position) {
        DateBean b = data.get(position);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Headers and blanks have no date; any day before today's midnight is refused.
        if (b.getDate() == null || b.getDate().before(today.getTime())) {
            return;
        }
        // A new start is taken when nothing is picked, when a range is complete, or when the
        // tapped day is not after the start. Tapping the start again or an earlier day therefore
        // restarts the selection.
        if (begin == null || end != null || !b.getDate().after(begin.getDate())) {
            resetState();
            begin = b;
            b.setItemState(DateBean.ITEM_STATE_BEGIN_DATE);
            adapter.notifyDataSetChanged();
            if (onDateSelected != null) {
                onDateSelected.hasSelect(false);
            }
            return;
        }
        end = b;
        // Marks only dated cells strictly between start and end, skipping blanks and headers. A
        // start on the 3rd and an end on the 6th mark the 4th and 5th.
        for (int i = data.indexOf(begin) + 1; i < position; i++) {
            if (data.get(i).getDate() != null) {
                data.get(i).setItemState(DateBean.ITEM_STATE_SELECTED);
            }
        }
        b.setItemState(DateBean.ITEM_STATE_END_DATE);
        adapter.notifyDataSetChanged();
        if (onDateSelected != null) {
            // selected gets both formatted dates before hasSelect(true), so listeners see the
            // range first.
            onDateSelected.selected(DateBean.format.format(begin.getDate()), DateBean.format.format(end.getDate()));
            onDateSelected.hasSelect(true);
        }
    }
}
