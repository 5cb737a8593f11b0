/*
 * Shows a list of InvoiceHistory records in a RecyclerView: load replaces the whole list and
 * append adds to its end, each followed by a full refresh. Each row is inflated from
 * item_my_invoice_history and bound by its holder, which writes the update time, the formatted
 * amount and the status text, and stores the record as the clickable layout's tag. Tapping a row
 * reads that tag back and opens InvoiceDetailFragment with the record under the key
 * "invoiceHistory".
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.InvoiceHistory;
import com.alvebex.park.fragment.invoice.InvoiceDetailFragment;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceHistoryViewHolder> {
    /**
     * The elements of lists passed to load and append are added here; the list objects themselves
     * are not kept.
     */
    public List<InvoiceHistory> items = new ArrayList<>();

    public void append(List<InvoiceHistory> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void load(List<InvoiceHistory> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceHistoryViewHolder holder, int position) {
        InvoiceHistory item = items.get(position);
        holder.setData(item, position);

    }

    @NonNull
    @Override
    public InvoiceHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_my_invoice_history, parent, false);
        return new InvoiceHistoryViewHolder(view);
    }

    public class InvoiceHistoryViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public ConstraintLayout layout;
        public TextView timeView;
        public TextView priceView;
        public TextView statusView;

        public InvoiceHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            query.id(R.id.tv_title).getTextView();
            timeView = query.id(R.id.tv_time).getTextView();
            priceView = query.id(R.id.tv_price).getTextView();
            statusView = query.id(R.id.tv_status).getTextView();
            RoundTextView roundTextView = (RoundTextView) query.id(R.id.rtv_tag).getView();

        }

        /**
         * getAmount must not be null, since doubleValue is called on it. The tag set here is what
         * the click listener later reads.
         */
        public void setData(InvoiceHistory data, int position) {
            //点击条目
            query.id(layout).clicked(clickListener).tag(data);
            //时间
            query.id(timeView).text(data.getUpdateTime());
            //金额
            query.id(priceView).text(StringUtils2.formatPrice(data.getAmount().doubleValue()));
            query.id(statusView).text(data.getInvoiceStatusStr());
        }

        /**
         * One listener per holder; it opens whichever record was tagged by the most recent setData
         * on this holder.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceHistory history = (InvoiceHistory) v.getTag();
                ActivityUtil.goFragment(InvoiceDetailFragment.class, "invoiceHistory", history);
            }
        };
    }
}
