/*
 * RecyclerView adapter for to-pay orders with a check icon per row. load and append fill the list,
 * and each row shows park name, start time and formatted real pay amount. Selection is kept on the
 * ToPayOrder objects themselves, so row taps, selectedAll and unSelectedAll change it.
 * getSelectedCount, getSelectedPrice and getSelectedOrderIds read it back by scanning the whole
 * list. After a row tap flips an order, the optional outer listener is called with the tapped
 * view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.ToPayOrder;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ToPayOrderAdapter extends RecyclerView.Adapter<ToPayOrderAdapter.ToPayOrderViewHolder> {

    /**
     * The adapter keeps its own list; load and append copy element references into it, so later
     * changes to the caller's list do not show here.
     */
    public List<ToPayOrder> orders = new ArrayList<>();

    /**
     * May be null. When set, it runs after the flag flips, and the view's tag is the tapped order.
     */
    public View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ToPayOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToPayOrderViewHolder(CommonUtil.inflateView(R.layout.item_to_pay_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToPayOrderViewHolder holder, int position) {
        holder.setData(orders.get(position), position);
    }

    /**
     * Clears before adding, so passing an empty list empties the view.
     */
    public void load(List<ToPayOrder> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void append(List<ToPayOrder> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void selectedAll() {
        for (ToPayOrder order : orders) {
            order.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void unSelectedAll() {
        for (ToPayOrder order : orders) {
            order.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        int count = 0;
        for (ToPayOrder order : orders) {
            if (order.isSelected()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Sums getRealPayMoney of the selected orders as a double before formatting. With nothing
     * selected it formats 0.
     */
    public String getSelectedPrice() {
        double price = 0;
        for (ToPayOrder order : orders) {
            if (order.isSelected()) {
                price += order.getRealPayMoney();
            }
        }

        return StringUtils2.formatPrice(price);
    }

    public List<String> getSelectedOrderIds() {
        List<String> orderIds = new ArrayList<>();
        for (ToPayOrder order: orders) {
            if (order.isSelected()) {
                orderIds.add(order.getOrderCode());
            }
        }
        return orderIds;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Removes the first element equal to order. If none matches, the list is unchanged but still
     * redrawn.
     */
    public void remove(ToPayOrder order) {
        orders.remove(order);
        notifyDataSetChanged();
    }

    public class ToPayOrderViewHolder extends RecyclerView.ViewHolder {

        public AQuery query;

        public RoundLinearLayout layout;
        public ImageView checkIcon;
        public TextView nameText;
        public TextView timeText;
        public TextView priceText;

        public ToPayOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);

            layout = (RoundLinearLayout) query.id(R.id.rll_layout).getView();
            checkIcon = query.id(R.id.iv_check).getImageView();
            nameText = query.id(R.id.tv_name).getTextView();
            timeText = query.id(R.id.tv_time).getTextView();
            priceText = query.id(R.id.tv_price).getTextView();
        }

        public void setData(ToPayOrder order, int index) {
            // The tag is reset on every bind because holders are recycled. The click listener
            // reads the order from the tag, so it always acts on the row's current order.
            query.id(layout).clicked(checkClickListener).tag(order);

            if (order.isSelected()) {
                checkIcon.setImageResource(R.mipmap.icon_check_checked);
            } else {
                checkIcon.setImageResource(R.mipmap.icon_check_default);
            }

            query.id(nameText).text(order.getParkName());
            query.id(timeText).text(order.getParkingStartTime());
            query.id(priceText).text(StringUtils2.formatPrice(order.getRealPayMoney()));
        }

        /**
         * Flips the flag and swaps this holder's own icon in place, without notifying the adapter,
         * so only this row redraws. Totals elsewhere update only if clickListener handles it.
         */
        public View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPayOrder order = (ToPayOrder)v.getTag();
                if (order.isSelected()) {
                    order.setSelected(false);
                    checkIcon.setImageResource(R.mipmap.icon_check_default);
                } else {
                    order.setSelected(true);
                    checkIcon.setImageResource(R.mipmap.icon_check_checked);
                }

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
    }
}
