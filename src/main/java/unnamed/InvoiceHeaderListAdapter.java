/*
 * RecyclerView adapter for invoice headers that marks one selected header and forwards row taps to
 * a single outside listener. load replaces the list and redraws it. Selection is matched by header
 * id, not by object identity. Each bind reads selectedHeader fresh, so a change made through
 * setSelectedHeader shows only on the next redraw.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the header picker sheet; a row carries its InvoiceHeader as the tag of R.id.layout.
 */
public class InvoiceHeaderListAdapter extends RecyclerView.Adapter<InvoiceHeaderListAdapter.HeaderViewHolder> {
    public List<InvoiceHeader> headers = new ArrayList<>();
    public View.OnClickListener onClickListener;
    /**
     * Compared by header id, so a different object with the same id still counts as selected;
     * setting it alone does not redraw any row.
     */
    public InvoiceHeader selectedHeader;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setSelectedHeader(InvoiceHeader header) {
        this.selectedHeader = header;
    }

    public void load(List<InvoiceHeader> list) {
        headers.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show until load is called again.
        headers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        holder.setData(headers.get(position));
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderViewHolder(CommonUtil.inflateView(R.layout.item_invoice_header, parent, false));
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
        }

        public void setData(InvoiceHeader header) {
            // TextUtils.equals treats two null ids as equal, so a selected header with no id
            // matches every row that also has no id.
            boolean selected = selectedHeader != null && TextUtils.equals(selectedHeader.getHeaderId(), header.getHeaderId());
            // The tag and the click lambda are reset on every bind, because a recycled holder
            // would otherwise carry an earlier row's header. The lambda reads onClickListener at
            // tap time, so a listener set after binding still fires.
            query.id(R.id.layout).tag(header).clicked(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
            query.id(R.id.tv_name).text(header.getCompanyName())
                    .textColor(query.getContext().getResources().getColor(selected ? R.color.mine_head : R.color.black_88));
            // The tax number line is hidden with GONE when it is null or empty, so the row shrinks
            // to the name alone.
            query.id(R.id.tv_ein).text(header.getCompanyEin()).visibility(TextUtils.isEmpty(header.getCompanyEin()) ? View.GONE : View.VISIBLE);
            query.id(R.id.iv_selected).visibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
