/*
 * Shows MyShare records in a RecyclerView, one item_my_share row each. load replaces the backing
 * list and append extends it, and each then refreshes every row. A bound row shows park, status,
 * space code and price. It switches between a validity-period block and an expiry-time line
 * depending on whether the share is disabled. Tapping a row opens MyShareDetailFragment with that
 * share and the adapter's current tab.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.fragment.share.MyShareDetailFragment;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class MyShareAdapter extends RecyclerView.Adapter<MyShareAdapter.MyShareViewHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so setTab also affects rows already on
     * screen.
     */
    public int tab;
    public List<MyShare> shares = new ArrayList<>();

    @Override public void onBindViewHolder(@NonNull MyShareViewHolder holder, int position) {
        holder.setData(shares.get(position), position);
    }

    @NonNull @Override public MyShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = CommonUtil.inflateView(R.layout.item_my_share, parent, false);
        return new MyShareViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    /**
     * Clears first, so an empty list leaves no rows; the items are added into shares, so later
     * changes to the caller's list object are not seen.
     */
    public void load(List<MyShare> data) {
        shares.clear();
        shares.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing rows, but notifyDataSetChanged still rebinds every row, not only the
     * new range.
     */
    public void append(List<MyShare> shares) {
        this.shares.addAll(shares);
        notifyDataSetChanged();
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public class MyShareViewHolder extends RecyclerView.ViewHolder {

        public AQuery query;
        public ConstraintLayout layout;
        public TextView tvUndoTime;
        public TextView tvEndTime;
        public TextView tvStartTime;
        public TextView tvPrice;
        public TextView tvSpaceCode;
        public TextView tvStatus;
        public TextView tvParkName;

        public MyShareViewHolder(@NonNull View itemView) {
            super(itemView);

            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            tvParkName = query.id(R.id.tv_park_name).getTextView();
            tvStatus = query.id(R.id.tv_status).getTextView();
            tvSpaceCode = query.id(R.id.tv_space_code).getTextView();
            tvPrice = query.id(R.id.tv_price).getTextView();
            tvStartTime = query.id(R.id.tv_indate_start).getTextView();
            tvEndTime = query.id(R.id.tv_indate_end).getTextView();
            tvUndoTime = query.id(R.id.tv_undo_time).getTextView();
        }

        /**
         * One listener per holder; it takes the share from the view tag set in setData, so it
         * always acts on the row's current item after recycling.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                MyShare share = (MyShare) v.getTag();

                int viewId = v.getId();
                switch (viewId) {
                    case R.id.layout:
                        // Passes the share under key myShare and the current tab under key tab to
                        // the detail fragment.
                        ActivityUtil.goFragment(MyShareDetailFragment.class, "myShare", share, "tab", tab);
                        break;
                }
            }
        };

        public void setData(MyShare share, int position) {
            // Tagging the row with its share is what lets clickListener find the bound item.
            query.id(layout).clicked(clickListener).tag(share);
            query.id(tvParkName).text(share.getParkName());
            // The status label is hidden when its text is null or empty, so rows without a status
            // take no space.
            query.id(tvStatus).text(share.getBuyStatusStr()).visibility(TextUtils.isEmpty(share.getBuyStatusStr()) ? View.GONE : View.VISIBLE);
            query.id(tvSpaceCode).text(CommonUtil.newStringBuilder("固定车位号：").append(share.getSpaceCode()).toString());
            // intValue truncates toward zero, so a price of 12.9 reaches formatPrice as 12.
            query.id(tvPrice).text(CommonUtil.newStringBuilder("共享价格：").append(StringUtils2.formatPrice(share.getPrice().intValue())).append("元").toString());

            // Each view set in one branch is set again in the other, because a recycled holder
            // keeps the visibility its previous row left.
            if (share.isDisabled()) {
                query.id(R.id.tv_indate_hint).gone();
                query.id(R.id.tv_v_dot).gone();
                query.id(tvStartTime).gone();
                query.id(R.id.rtv_indate_start_point).gone();
                query.id(tvEndTime).gone();
                query.id(R.id.rtv_indate_end_point).gone();
                query.id(tvUndoTime).text(CommonUtil.newStringBuilder("失效时间：").append(share.getUndoTime()).toString()).visible();
            } else {
                query.id(R.id.tv_indate_hint).visible();
                query.id(R.id.tv_v_dot).visible();
                query.id(tvStartTime).text(share.getStartTime()).visible();
                query.id(R.id.rtv_indate_start_point).visible();
                query.id(tvEndTime).text(share.getEndTime()).visible();
                query.id(R.id.rtv_indate_end_point).visible();
                query.id(tvUndoTime).gone();
            }
        }
    }
}
