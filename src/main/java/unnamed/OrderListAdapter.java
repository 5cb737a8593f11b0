/*
 * Feeds a RecyclerView with Payment rows, each bound by OrderViewHolder into the item_order
 * layout. A row with a null or empty order code is a prompt row (view type 0) showing only text
 * built from its parking time; any other row (type 1) fills the full order card. addNext adds a
 * prompt row, append drops a trailing prompt row before adding a page, and load replaces
 * everything; each calls notifyDataSetChanged. Clicks on the row and its pay and evaluate buttons
 * all reach onItemClickListener through one holder listener, with the Payment as the view's tag,
 * and tabType changes how status and price appear.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单list适配器
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    /**
     * Backing list, changed in place by addNext, append, load and remove and read by position
     * during binding and view-type lookup.
     */
    public List<Payment> payments = new ArrayList<>();
    /**
     * May be null; the holder's clickListener checks it on each click, so clicks do nothing until
     * setOnClickListener is called.
     */
    public View.OnClickListener onItemClickListener;
    /**
     * When 1, rows hide the status text and always show the real paid amount; setTab calls no
     * notify method, so it affects rows from their next bind.
     */
    public int tabType;

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_order, parent, false);

        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        // Passes the view type so setData chooses the prompt branch or the full-card branch.
        holder.setData(payments.get(position), position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with a null or empty order code are prompt rows (type 0), as TextUtils.isEmpty
        // accepts both; any non-empty code gives type 1.
        if (TextUtils.isEmpty(payments.get(position).getOrderCode())) {
            return 0;

        } else {
            return 1;
        }

    }

    /**
     * Adds a row that sets only the parking time; setData parses that string with sd1_yyyy_MM, so
     * month must match that pattern.
     */
    public void addNext(String month) {
        Payment payment = new Payment();
        payment.setParkingTime(month);
        payments.add(payment);
        notifyDataSetChanged();
    }

    public void append(List<Payment> list) {
        // Only the last row is checked: if it is a prompt row from addNext it is removed, so the
        // new page appears in its place instead of behind it. An empty page still removes that
        // row.
        if (payments.size() > 0 && TextUtils.isEmpty(payments.get(payments.size() - 1).getOrderCode())) {
            payments.remove(payments.size() - 1);
        }
        payments.addAll(list);
        notifyDataSetChanged();
    }

    public void load(List<Payment> list) {
        // Clearing first means a reload drops old pages and any prompt row together.
        payments.clear();
        payments.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(Payment payment) {
        // List.remove(Object) finds the row by Payment.equals, removes only the first match and
        // leaves the list unchanged when none matches.
        payments.remove(payment);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTab(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Non-static, so its listener and setData read the adapter's current onItemClickListener and
     * tabType.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public AQuery query;

        // Container
        public ConstraintLayout layout;
        public RoundLinearLayout containerLayout;
        // 连接失败提示
        public RoundLinearLayout tipsLayout;
        // 订单类型
        public TextView orderTypeText;
        public TextView carNumText;
        public TextView spaceCodeText;
        // 停车时长
        public TextView timeText;
        // 订单状态
        public TextView statusText;
        // 是否退款标签
        public TextView tagText;
        // 停车场名称
        public TextView spaceNameText;
        public TextView rwTimeText;
        public TextView lwTimeText;
        // 订单图标
        public ImageView orderTypeIcon;
        //退款金额容器
        public RoundLinearLayout refundLayout;
        //退款金额
        public TextView refundPriceText;
        // 去支付按钮
        public RoundTextView payButton;
        // 去评价按钮
        public RoundTextView evaluateButton;
        // 金额
        public TextView priceText;
        // 查看更多订单
        public TextView nextText;
        public TextView vLineText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);

            // Every child view is looked up once here through AQuery and kept in fields, so
            // setData only sets values on each bind.
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            containerLayout = (RoundLinearLayout) query.id(R.id.rll_container).getView();
            tipsLayout = (RoundLinearLayout) query.id(R.id.rll_tips).getView();
            orderTypeText = query.id(R.id.tv_order_type).getTextView();
            carNumText = query.id(R.id.tv_car_num).getTextView();
            vLineText = query.id(R.id.tv_v_line).getTextView();
            spaceCodeText = query.id(R.id.tv_space_code).getTextView();
            timeText = query.id(R.id.tv_time).getTextView();
            statusText = query.id(R.id.tv_status).getTextView();
            tagText = query.id(R.id.tv_tag).getTextView();
            spaceNameText = query.id(R.id.tv_space_name).getTextView();
            rwTimeText = query.id(R.id.tv_rw_time).getTextView();
            lwTimeText = query.id(R.id.tv_lw_time).getTextView();
            orderTypeIcon = query.id(R.id.iv_order_type).getImageView();
            refundLayout = (RoundLinearLayout) query.id(R.id.rll_refund).getView();
            refundPriceText = query.id(R.id.tv_refund_price).getTextView();
            payButton = (RoundTextView) query.id(R.id.rtv_pay).getView();
            evaluateButton = (RoundTextView) query.id(R.id.rtv_evaluate).getView();
            priceText = query.id(R.id.tv_price).getTextView();
            nextText = query.id(R.id.tv_next).getTextView();
        }

        /**
         * Tags the row root with the Payment and attaches clickListener for both view types. For
         * full cards it also shows the pay button only when isYjf is false, and the evaluate
         * button only when both showEvaluate and isYjf are true. Both buttons carry the Payment as
         * their tag.
         */
        public void setData(Payment payment, int position, int viewType) {
            // layout
            query.id(layout).clicked(clickListener).tag(payment);

            // Prompt rows hide the whole card; only the root layout and nextText stay in use.
            if (viewType == 0) {
                query.id(containerLayout).gone();
                // The parking time is parsed with sd1_yyyy_MM, reformatted with sdf_yy_MM and
                // placed between the two fixed text pieces; a value that does not parse breaks the
                // bind.
                String str = CommonUtil.newStringBuilder("轻按查看")
                        .append(DateTimeUtil.format(DateTimeUtil.strToCalendar(payment.getParkingTime(), DateTimeUtil.sd1_yyyy_MM).getTime().getTime(),
                                DateTimeUtil.sdf_yy_MM))
                        .append("订单")
                        .toString();
                query.id(nextText)
                        .text(str)
                        .visible();

            } else if (viewType == 1) {
                // A recycled holder may last have shown a prompt row, so the card is shown and
                // nextText hidden on every bind, not left as they were.
                query.id(containerLayout).visible();
                query.id(nextText).gone();
                // The connection-failure tips appear only when isConnectFail is true and are
                // hidden again on rebind otherwise.
                query.id(tipsLayout).visibility(payment.isConnectFail() ? View.VISIBLE : View.GONE);

                // 订单类型
                query.id(orderTypeText).text(payment.getOrderQueryTypeStr());
                // 车牌号
                query.id(carNumText)
                        .text(payment.getPlateNumber())
                        .visibility(TextUtils.isEmpty(payment.getPlateNumber()) ? View.GONE : View.VISIBLE);
                // 分割线
                query.id(vLineText)
                        .visibility(TextUtils.isEmpty(payment.getSpaceCode()) ? View.GONE : View.VISIBLE);
                // 车位号
                query.id(spaceCodeText)
                        .text(payment.getSpaceCode())
                        .visibility(TextUtils.isEmpty(payment.getSpaceCode()) ? View.GONE : View.VISIBLE);
                // 停车时长
                query.id(timeText).text(CommonUtil.newStringBuilder("停车时长：")
                        .append(DateTimeUtil.ms2HHMMSS(payment.getParkingSeconds()))
                        .toString());
                // 订单状态
                query.id(statusText).text(payment.getOrderStatusStr())
                        .visibility(1 == tabType ? View.GONE : View.VISIBLE);
                // 是否退款标签
                query.id(tagText)
                        .text(payment.getRefundTypeStr())
                        .visibility(TextUtils.isEmpty(payment.getRefundTypeStr()) ? View.GONE : View.VISIBLE);
                // 停车场名称
                query.id(spaceNameText).text(payment.getSpaceName());
                // 入场时间
                query.id(rwTimeText).text(payment.getParkingStartTime());
                // 离场时间
                query.id(lwTimeText).text(TextUtils.isEmpty(payment.getParkingEndTime()) ? "未离场" : payment.getParkingEndTime());
                // 金额
                if (1 == tabType) {
                    // On tab 1 the price is always the real paid amount. formatPrice divides by
                    // 100, so 1250 shows as 12.50.
                    query.id(priceText).text(StringUtils2.formatPrice(payment.getRealPayMoney()));
                } else {
                    // On other tabs a paid order (isYjf) shows its real paid amount and an unpaid
                    // one shows its unpaid amount.
                    query.id(priceText).text(StringUtils2.formatPrice(payment.isYjf() ? payment.getRealPayMoney() : payment.getUnPaidMoney()));
                }
                // 订单类型图标
                query.id(orderTypeIcon)
                        .image(payment.getOrderQueryTypeIcon());

                // 退款
                if (payment.hasRefund()) {
                    // The refund block and its amount, prefixed with ¥, appear only when hasRefund
                    // is true.
                    query.id(refundLayout).visible();
                    query.id(refundPriceText)
                            .text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(payment.getRefundMoney())).toString());
                } else {
                    // Hidden explicitly so a recycled holder does not keep a refund amount from an
                    // earlier row.
                    query.id(refundLayout).gone();
                }

                // 去支付
                query.id(payButton)
                        .visibility(payment.isYjf() ? View.GONE : View.VISIBLE)
                        .clicked(clickListener)
                        .tag(payment);
                // 去评价
                query.id(evaluateButton)
                        .visibility(payment.showEvaluate() && payment.isYjf() ? View.VISIBLE : View.GONE)
                        .clicked(clickListener)
                        .tag(payment);
            }
        }

        /**
         * One listener per holder forwards every click, whether row, pay or evaluate, to the
         * adapter's listener; the receiver tells them apart by view id and reads the Payment from
         * the view's tag. It is a field initializer, so it is set before the constructor body runs
         * and is non-null whenever setData attaches it.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the adapter field on each click means a listener set after binding still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            }
        };

    }
}
