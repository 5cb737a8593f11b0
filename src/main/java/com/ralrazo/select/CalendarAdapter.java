/*
 * Feeds a RecyclerView from a flat list of DateBean rows, each either a month header or a day cell
 * according to its itemType, which getItemViewType hands to onCreateViewHolder to pick the layout.
 * Binding a day cell first picks its text and colour by comparing the cell's date with today. The
 * row's itemState (begin, end, selected range or normal) then sets backgrounds, corner radii and
 * the begin/end label, overriding the colour where needed. Clicks on either kind of row go, with
 * the row's current layout position, to an optional OnRecyclerviewItemClick listener, and the
 * adapter itself never changes the list or any item state.
 */
package com.ralrazo.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kproduce.roundcorners.RoundLinearLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by plain assignment, so later edits to
     * that list appear on the next bind once the adapter is notified.
     */
    public ArrayList<DateBean> data = new ArrayList<>();

    private Context context;

    /**
     * 用户注意：传入的数据带有年月分，格式eg：2012年01月
     */
    public CalendarAdapter(Context context, ArrayList<DateBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's raw itemType, so it must equal DateBean's current day or month code
        // for onCreateViewHolder to build a holder.
        return this.data.get(position).getItemType();
    }

    /**
     * Null until setOnRecyclerviewItemClick is called; the click handlers read it at click time,
     * so it can be set after holders already exist.
     */
    private OnRecyclerviewItemClick onRecyclerviewItemClick;

    public OnRecyclerviewItemClick getOnRecyclerviewItemClick() {
        return onRecyclerviewItemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder kind was chosen from the same row's itemType, so any holder that is not a
        // month header is treated as a day cell.
        if (holder instanceof MonthViewHolder) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            monthViewHolder.tv_month.setText(data.get(position).getMonthStr());
        } else {
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            DateBean b = data.get(position);

            //当前时间需要高亮
            Date currentDate = new Date();
            // Today is formatted with the same pattern later used to parse the cell, so equal
            // strings mean the same calendar day whatever the time of day.
            String currentDateStr = DateBean.format1.format(currentDate);
            // To match today's string, monthStr must have the formatYYYYMM shape and day must be
            // unpadded, e.g. "5" rather than "05", because format1 prints the day without padding.
            String dateStr = b.getMonthStr() + b.getDay();

            // Defaults to a moment at or after currentDate, so a cell with an empty day or an
            // unparsable string is never counted as past and falls to the last colour branch.
            Date shinedDate = new Date();
            if (!TextUtils.isEmpty(b.getDay())) {
                try {
                    shinedDate = DateBean.format1.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Tested before the past check because a parsed date is midnight of its day, which for
            // today is already earlier than now and would otherwise turn today grey.
            if (dateStr.equals(currentDateStr)) {
                dayViewHolder.tvDay.setText("\u4eca\u5929");
                dayViewHolder.tvDay.setTextColor(Color.parseColor("#3073F8"));
            } else if (shinedDate.getTime() < currentDate.getTime()) {
                //当前时间之前的日期设置成灰色
                dayViewHolder.tvDay.setText(b.getDay());
                dayViewHolder.tvDay.setTextColor(Color.parseColor("#dadada"));
            } else {
                dayViewHolder.tvDay.setText(b.getDay());
                dayViewHolder.tvDay.setTextColor(b.isWeekend() ? Color.parseColor("#E75A46") : Color.BLACK);
            }

            // State styling runs after the colour choice, so the begin/end and selected branches
            // overwrite that colour; e.g. a past begin date still shows white text. Each branch
            // sets the backgrounds and the label's visibility because holders are recycled between
            // rows in different states.
            if (b.getItemState() == DateBean.ITEM_STATE_BEGIN_DATE || b.getItemState() == DateBean.ITEM_STATE_END_DATE) {
                dayViewHolder.rllLayout.setBackgroundColor(context.getResources().getColor(R.color.blue2));
                if (b.getItemState() == DateBean.ITEM_STATE_BEGIN_DATE) {
                    // Radius 48 on only the left (begin) or only the right (end) of the outer
                    // layout rounds the outer end of the range band, while the inner rllDay gets
                    // radius 48 on every corner.
                    dayViewHolder.rllLayout.setRadiusLeft(48);
                    dayViewHolder.rllLayout.setRadiusRight(0);
                } else {
                    dayViewHolder.rllLayout.setRadiusLeft(0);
                    dayViewHolder.rllLayout.setRadiusRight(48);
                }
                dayViewHolder.rllLayout.setStrokeWidth(0);

                dayViewHolder.rllDay.setBackgroundColor(context.getResources().getColor(R.color.blue1));
                dayViewHolder.rllDay.setRadius(48);
                dayViewHolder.rllDay.setStrokeWidth(0);

                dayViewHolder.tvDay.setTextColor(Color.WHITE);

                dayViewHolder.tv_check_in_check_out.setVisibility(View.VISIBLE);
                if (b.getItemState() == DateBean.ITEM_STATE_BEGIN_DATE) {
                    // Begin and end rows get different fixed texts in the same label view, which
                    // the other two branches hide.
                    dayViewHolder.tv_check_in_check_out.setText("\u5f00\u59cb");
                } else {
                    dayViewHolder.tv_check_in_check_out.setText("\u7ed3\u675f");
                }
            } else if (b.getItemState() == DateBean.ITEM_STATE_SELECTED) {
                dayViewHolder.rllLayout.setBackgroundColor(Color.WHITE);
                dayViewHolder.rllDay.setBackgroundColor(context.getResources().getColor(R.color.blue2));
                // Selected days round the band's left end where CommonTools reports weekday 1 and
                // its right end at 7, with square corners otherwise; a row with no date counts as
                // neither.
                if (b.isSunday()) {
                    dayViewHolder.rllDay.setRadiusLeft(48);
                    dayViewHolder.rllDay.setRadiusRight(0);
                } else if (b.isSaturday()) {
                    dayViewHolder.rllDay.setRadiusLeft(0);
                    dayViewHolder.rllDay.setRadiusRight(48);
                } else {
                    dayViewHolder.rllDay.setRadius(0);
                }
                dayViewHolder.rllDay.setStrokeWidth(0);

                dayViewHolder.tvDay.setTextColor(b.isWeekend() ? Color.parseColor("#E75A46") : Color.parseColor("#333333"));
                // 复用的视图可能仍显示开始/结束标签
                dayViewHolder.tv_check_in_check_out.setVisibility(View.GONE);
            } else {
                // Normal rows reset both backgrounds to white and drop the inner radius, clearing
                // what a recycled selected or begin/end row left behind.
                dayViewHolder.rllLayout.setBackgroundColor(Color.WHITE);
                dayViewHolder.rllDay.setBackgroundColor(Color.WHITE);
                dayViewHolder.rllDay.setRadius(0);
                dayViewHolder.rllDay.setStrokeWidth(0);
                dayViewHolder.tv_check_in_check_out.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Compares against DateBean's static codes, which its setters can change at runtime; a
        // view type matching neither code returns null.
        if (i == DateBean.getItem_type_day()) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_day, viewGroup, false);

            DayViewHolder dayViewHolder = new DayViewHolder(v);

            dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerviewItemClick != null) {
                        // The position is read when the click happens, not when the holder is
                        // built, so it follows whichever row the recycled holder currently shows.
                        onRecyclerviewItemClick.onItemClick(v, dayViewHolder.getLayoutPosition());
                    }
                }
            });
            return dayViewHolder;
        } else if (i == DateBean.getItem_type_month()) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month, viewGroup, false);

            MonthViewHolder monthViewHolder = new MonthViewHolder(v);

            monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerviewItemClick != null) {
                        onRecyclerviewItemClick.onItemClick(v, (monthViewHolder.getLayoutPosition()));
                    }
                }
            });
            return monthViewHolder;
        }
        return null;
    }


    public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick onRecyclerviewItemClick) {
        this.onRecyclerviewItemClick = onRecyclerviewItemClick;
    }

    /**
     * Receives the clicked item view and its layout position for both day and month rows; that
     * position indexes data, whose itemType tells the two apart.
     */
    public interface OnRecyclerviewItemClick {
        void onItemClick(View v, int position);
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_month;


        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
        }
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {
        public RoundLinearLayout rllLayout;
        public RoundLinearLayout rllDay;
        public TextView tvDay;
        public TextView tv_check_in_check_out;

        /**
         * Looks the four views up once, so each bind reuses them instead of searching the layout
         * again.
         */
        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rllLayout = itemView.findViewById(R.id.rll_layout);
            this.rllDay = itemView.findViewById(R.id.rll_day);
            this.tvDay = itemView.findViewById(R.id.tv_day);
            this.tv_check_in_check_out = itemView.findViewById(R.id.tv_check_in_check_out);
        }
    }


}
