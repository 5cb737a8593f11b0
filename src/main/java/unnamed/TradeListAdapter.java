/*
 * RecyclerView adapter for payment records. load replaces the backing list and refreshes every
 * row, onCreateViewHolder inflates item_order_all_pay, and each PayItemHolder looks up its five
 * TextViews once so binding only sets text. Amounts go through StringUtils2.formatPrice with a
 * yuan sign, and the discount is shown as a deduction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.Trade;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class TradeListAdapter extends RecyclerView.Adapter<TradeListAdapter.PayItemHolder> {
    public List<Trade> trades = new ArrayList<>();

    @Override
    public int getItemCount() {
        return trades.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until load runs again. A null list makes addAll throw NullPointerException.
     * notifyDataSetChanged redraws all rows without item animations.
     */
    public void load(final List<Trade> list) {
        trades.clear();
        trades.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PayItemHolder holder, int position) {
        holder.setData(trades.get(position), position);
    }

    @NonNull
    @Override
    public PayItemHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = CommonUtil.inflateView(R.layout.item_order_all_pay, parent, false);
        return new PayItemHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class PayItemHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public TextView priceView;
        public TextView discountView;
        public TextView totalView;
        public TextView payTypeView;
        public TextView payTimeView;

        public PayItemHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            // The views are found once here. setData reselects them through query.id(view) to use
            // AQuery's text helpers, with no further lookups by id.
            priceView = query.id(R.id.tv_price).getTextView();
            discountView = query.id(R.id.tv_dis).getTextView();
            totalView = query.id(R.id.tv_total).getTextView();
            payTypeView = query.id(R.id.tv_pay_type).getTextView();
            payTimeView = query.id(R.id.tv_pay_time).getTextView();
        }

        public void setData(Trade trade, int position) {
            query.id(priceView).text("¥" + StringUtils2.formatPrice(trade.getShouldPayMoney()));
            // The discount gets a "-¥" prefix before the formatted amount so it reads as a
            // deduction from the price.
            query.id(discountView).text("-¥" + StringUtils2.formatPrice(trade.getDisPayMoney()));
            query.id(totalView).text("¥" + StringUtils2.formatPrice(trade.getRealPayMoney()));
            query.id(payTypeView).text("支付方式：" + trade.getPayStatusStr());
            query.id(payTimeView).text("支付时间：" + trade.getDbPayTime());
        }
    }
}
