/*
 * Shows invoiceable orders in a RecyclerView, one row per order with its invoice content, issuing
 * organization and formatted amount. The adapter owns its list: load replaces the contents and
 * refreshes the whole view. Each view holder looks up its three text views once when created and
 * fills them again on every bind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.ToInvoiceOrder;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceOrderAdapter extends RecyclerView.Adapter<InvoiceOrderAdapter.InvoiceOrderViewHolder> {

    public List<ToInvoiceOrder> invoiceOrders;

    public InvoiceOrderAdapter() {
        this.invoiceOrders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return invoiceOrders.size();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until load is called again.
     */
    public void load(List<ToInvoiceOrder> data) {
        invoiceOrders.clear();

        invoiceOrders.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceOrderViewHolder holder, int position) {
        holder.setData(invoiceOrders.get(position), position);
    }

    @NonNull
    @Override
    public InvoiceOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = CommonUtil.inflateView(R.layout.item_to_invoice_order, parent, false);

        return new InvoiceOrderViewHolder(itemView);
    }

    public class InvoiceOrderViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public TextView titleView; // 发票项目
        public TextView orgView; // 开票机构
        public TextView priceView; // 发票金额

        /**
         * Finds each text view once here, so binding does not search the layout again each time a
         * row is reused.
         */
        public InvoiceOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            titleView = query.id(R.id.tv_title).getTextView();
            orgView = query.id(R.id.tv_org).getTextView();
            priceView = query.id(R.id.tv_price).getTextView();
        }

        public void setData(ToInvoiceOrder toInvoiceOrder, int position) {
            query.id(titleView).text(toInvoiceOrder.getInvoiceContent());
            query.id(orgView).text(toInvoiceOrder.getInvoiceOrgName());
            // The amount goes through StringUtils2.formatPrice before display instead of being
            // shown raw.
            query.id(priceView).text(StringUtils2.formatPrice(toInvoiceOrder.getInvoiceMoney()));
        }
    }
}
