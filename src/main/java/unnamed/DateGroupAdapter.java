/*
 * Shows months as groups in a grouped RecyclerView list: each month gets a header with its year
 * and month, then one cell per date, and no footer. load replaces the month list and refreshes,
 * and every count and bind reads from that list by group and child index. Date cells take their
 * text and colors from each MyDate, and childClick shows the tapped date in a toast on the top
 * activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidquery.AQuery;
import com.alvebex.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.alvebex.groupedadapter.holder.BaseViewHolder;
import com.alvebex.park.entity.MyDate;
import com.alvebex.park.entity.MyMonth;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class DateGroupAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Owned copy; load clears and refills it instead of keeping the caller's list.
     */
    public List<MyMonth> months = new ArrayList<>();

    public DateGroupAdapter(Context context) {
        super(context);
    }

    public void load(List<MyMonth> months) {
        this.months.clear();
        this.months.addAll(months);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the size of that month's date list, so a month holding 31 dates yields 31
        // cells under its header.
        return months.get(groupPosition).getMyDates().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.grid_date_header;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // Never used for layout, since hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.grid_date_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Skips binding while the month list is empty.
        if (getGroupCount() > 0) {
            MyMonth month = months.get(groupPosition);
            TextView yearView = holder.itemView.findViewById(R.id.tv_year);
            TextView monthView = holder.itemView.findViewById(R.id.tv_month);
            // Appends the year and month characters, so month 5 shows as 5月.
            yearView.setText(month.getYear() + "年");
            monthView.setText(month.getMonth() + "月");
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Both indices come from the grouped adapter's position mapping, and the date is looked up
        // inside its month.
        MyDate myDate = months.get(groupPosition).getMyDates().get(childPosition);

        AQuery query = new AQuery(holder.itemView);
        ConstraintLayout layout = (ConstraintLayout) query.id(R.id.cl_container).getView();
        TextView tagView = query.id(R.id.tv_tag).getTextView();
        RoundTextView dateView = (RoundTextView) query.id(R.id.rtv_date).getView();

        // The text color is resolved from MyDate's color resource id, while the background takes
        // its resource id directly.
        query.id(dateView).text(myDate.getDateStr()).textColor(query.getContext().getResources().getColor(myDate.getColorId()))
                .background(myDate.getBackgroundColorId());

        // The label reads 开始 (start) for start dates and 结束 (end) otherwise.
        query.id(tagView).text(myDate.isStart() ? "开始" : "结束");
        // Only start or end dates show the label; other dates hide it with GONE so it takes no
        // space.
        query.id(tagView).visibility(myDate.isStart() || myDate.isEnd() ? View.VISIBLE : View.GONE);

    }

    /**
     * Looks up the date the same way binding does and toasts its date string.
     */
    public void childClick(int groupPosition, int childPosition) {
        MyDate myDate = months.get(groupPosition).getMyDates().get(childPosition);
        ToastUtils.showShort(AppBaseActivity.getTopActivity(), myDate.getDateStr());
    }

}
