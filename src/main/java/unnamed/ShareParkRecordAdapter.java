/*
 * Binds ShareParkRecord entities into rows. Each holder finds its text views once through AQuery,
 * and setData fills them. Duration, start and end are always shown. Over-time records also show a
 * dotted line, the status, the overtime and the fee. load replaces the whole list and redraws
 * every row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.ShareParkRecord;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists share-park records. Rows for over-time records also show a status, the overtime and a fee.
 */
public class ShareParkRecordAdapter extends RecyclerView.Adapter<ShareParkRecordAdapter.ShareParkRecordViewHolder> {
    /**
     * The adapter owns this list and load refills it in place; replacing the reference from
     * outside would bypass the notify in load.
     */
    public List<ShareParkRecord> records = new ArrayList<>();

    public static class ShareParkRecordViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public TextView endTimeView;
        public TextView overPriceView;
        public TextView overTimeView;
        public TextView startTimeView;
        public TextView statusView;
        public TextView timeView;
        public View dotLineView;

        /**
         * Views are looked up once per holder, and setData then points query at them by reference,
         * so binding a recycled row does no id lookups.
         */
        public ShareParkRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.timeView = this.query.id(R.id.tv_time).getTextView();
            this.statusView = this.query.id(R.id.tv_status).getTextView();
            this.startTimeView = this.query.id(R.id.tv_start_time).getTextView();
            this.endTimeView = this.query.id(R.id.tv_end_time).getTextView();
            this.overTimeView = this.query.id(R.id.tv_over_time).getTextView();
            this.overPriceView = this.query.id(R.id.tv_over_price).getTextView();
            this.dotLineView = this.query.id(R.id.v_dot_line).getView();
        }

        /**
         * Each branch sets visibility on all four extra views because holders are recycled. A
         * normal row bound after an over-time row must hide them again.
         */
        public void setData(ShareParkRecord shareParkRecord) {
            // getParkingTime is unboxed and passed to ms2HHMMSS, so it must not be null.
            this.query.id(this.timeView).text(CommonUtil.newStringBuilder("停车时长：").append(DateTimeUtil.ms2HHMMSS(shareParkRecord.getParkingTime().longValue())).toString());
            // The start and end values are appended as they are, with no formatting applied here.
            this.query.id(this.startTimeView).text(CommonUtil.newStringBuilder("进场时间：").append(shareParkRecord.getParkingStartTime()).toString());
            this.query.id(this.endTimeView).text(CommonUtil.newStringBuilder("离场时间：").append(shareParkRecord.getParkingEndTime()).toString());
            // isOver alone decides the branch, and the status text is whatever getOverStatusStr
            // returns.
            if (shareParkRecord.isOver()) {
                this.query.id(this.dotLineView).visible();
                this.query.id(this.statusView).text(shareParkRecord.getOverStatusStr()).visible();
                // For over-time records, getShareOverTime and getShouldPayMoney are unboxed, so
                // both must be set.
                this.query.id(this.overTimeView).text(CommonUtil.newStringBuilder("超时").append(DateTimeUtil.ms2HHMMSS(shareParkRecord.getShareOverTime().longValue())).toString()).visible();
                this.query.id(this.overPriceView).text(CommonUtil.newStringBuilder("费用¥").append(StringUtils2.formatPrice(shareParkRecord.getShouldPayMoney().doubleValue())).toString()).visible();
                // Returning here skips the hiding below.
                return;
            }
            // GONE rather than INVISIBLE, so a normal row collapses to the three lines that are
            // always shown.
            this.query.id(this.dotLineView).gone();
            this.query.id(this.statusView).gone();
            this.query.id(this.overTimeView).gone();
            this.query.id(this.overPriceView).gone();
        }
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    @Override
    @NonNull
    public ShareParkRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ShareParkRecordViewHolder(CommonUtil.inflateView(R.layout.item_share_park_record, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareParkRecordViewHolder shareParkRecordViewHolder, int i) {
        // Positions index records directly, and getItemCount reports its size, so the two agree
        // only while the list changes through load.
        shareParkRecordViewHolder.setData(this.records.get(i));
    }

    /**
     * Copies the elements, so later edits to the caller's list are not seen until the next load.
     * Every row is redrawn because no difference is computed.
     */
    public void load(List<ShareParkRecord> list) {
        this.records.clear();
        this.records.addAll(list);
        notifyDataSetChanged();
    }
}
