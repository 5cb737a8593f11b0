/*
 * Lists InvoiceHistoryOrder rows read-only. load copies the given orders into the adapter and
 * redraws everything. Each bind fills one row's park name, plate, order id, pay time and price
 * through AQuery, with no click handling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.InvoiceHistoryOrder;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders an invoice record covers.
 */
public class InvoiceHistoryOrderAdapter extends RecyclerView.Adapter<InvoiceHistoryOrderAdapter.OrderViewHolder> {
    public List<InvoiceHistoryOrder> orders = new ArrayList<>();

    /**
     * Replaces the whole list, so passing only a newly fetched page would drop the rows shown
     * before.
     */
    public void load(List<InvoiceHistoryOrder> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        holder.setData(orders.get(position));
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(CommonUtil.inflateView(R.layout.item_invoice_history_order, parent, false));
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            // One AQuery per holder, rooted at the row view, so its id lookups search only this
            // row.
            query = new AQuery(itemView);
        }

        public void setData(InvoiceHistoryOrder order) {
            query.id(R.id.tv_park_name).text(order.getPark_name());
            query.id(R.id.tv_plate_num).text(order.getPlate_number());
            query.id(R.id.tv_order_id).text("订单编号：" + order.getOrder_id());
            query.id(R.id.tv_time).text(order.getPay_time());
            // The price is formatted by StringUtils2.formatPrice and shown after a ¥ sign.
            query.id(R.id.tv_price).text("¥" + StringUtils2.formatPrice(order.getPay_money()));
        }
    }
}
