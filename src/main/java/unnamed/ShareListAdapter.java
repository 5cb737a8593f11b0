/*
 * Lists bought parking shares in a RecyclerView. On tab 0 it runs a live per-row countdown to each
 * share's undo time. setData binds a share into a reused row and, on tab 0, starts
 * refreshCountdown, which redraws the time and reposts a CountdownTask every second on the
 * main-thread handler until time runs out. Pay, cancel and expiry go to the outer listener. Timers
 * stop per row in onViewRecycled, or for every row through removeCallbacksAndMessages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.core.Log;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.fragment.share.BoughtShareDetailFragment;
import com.alvebex.park.fragment.share.BoughtShareRefundFragment;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ShareViewHolder> {
    /**
     * Backing list owned by the adapter; append adds to the end and load replaces everything, and
     * both then rebind all visible rows.
     */
    public List<BoughtShare> shares = new ArrayList<>();
    /**
     * Tab 0 shows countdowns and pay/cancel buttons and disables the row-to-detail tap; any other
     * tab shows the share's status text.
     */
    public int tab;
    /**
     * Outer handler for pay and cancel taps and for countdown expiry; it may stay null, in which
     * case those events are dropped.
     */
    public View.OnClickListener listener;

    /**
     * One main-looper handler shared by every row, so countdown ticks run on the UI thread where
     * the row views can be updated.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public void append(List<BoughtShare> list) {
        shares.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    public void load(List<BoughtShare> list) {
        shares.clear();
        shares.addAll(list);
        notifyDataSetChanged();
    }

    public void removeCallbacksAndMessages() {
        // Passing null removes every pending callback on the shared handler, which stops the
        // countdowns of all rows at once.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        holder.setData(shares.get(position), position);
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_bought_share, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ShareViewHolder holder) {
        Log.d("ViewHolder.onRecycled position:" + holder.getAdapterPosition());
        // A recycled row must stop its tick, or the old task would keep decrementing and redrawing
        // a holder that is now bound to another share.
        holder.endTimer();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        /**
         * Created once per holder and reused, so endTimer's removeCallbacks finds the exact task
         * that was posted.
         */
        public Runnable timerTask;

        public ConstraintLayout layout;
        public RoundImageView headImage;
        public TextView statusText;
        public TextView tagText;
        public TextView parkNameText;
        public TextView priceText;
        public TextView plateText;
        public TextView vLineText;
        public TextView spaceCodeText;
        public TextView startTimeText;
        public TextView endTimeText;
        public TextView workdayText;
        public TextView holidayText;
        public TextView undoTimeText;
        public RoundLinearLayout refundLayout;
        public TextView refundPriceText;
        public TextView refundStatusText;
        public RoundTextView payButton;
        public RoundTextView cancelButton;


        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            headImage = (RoundImageView) query.id(R.id.riv_head).getView();
            statusText = query.id(R.id.tv_status).getTextView();
            tagText = query.id(R.id.tv_tag).getTextView();
            parkNameText = query.id(R.id.tv_park_name).getTextView();
            priceText = query.id(R.id.tv_price).getTextView();
            plateText = query.id(R.id.tv_plate_num).getTextView();
            vLineText = query.id(R.id.tv_v_line).getTextView();
            spaceCodeText = query.id(R.id.tv_space_code).getTextView();
            startTimeText = query.id(R.id.tv_indate_start).getTextView();
            endTimeText = query.id(R.id.tv_indate_end).getTextView();
            workdayText = query.id(R.id.tv_workday).getTextView();
            holidayText = query.id(R.id.tv_holiday).getTextView();
            undoTimeText = query.id(R.id.tv_undo_time).getTextView();
            refundLayout = (RoundLinearLayout) query.id(R.id.rll_refund).getView();
            query.id(R.id.tv_refund_price_hint).getTextView();
            refundPriceText = query.id(R.id.tv_refund_price).getTextView();
            refundStatusText = query.id(R.id.tv_refund_status).getTextView();
            payButton = (RoundTextView) query.id(R.id.rtv_pay).getView();
            cancelButton = (RoundTextView) query.id(R.id.rtv_cancel).getView();
        }

        /**
         * Milliseconds left before the share's undo time; set in setData on tab 0 and cut by 1000
         * on each CountdownTask run.
         */
        public long remainingMillis = DEFAULT_VALUE;

        public View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setData tags each clickable view with its BoughtShare, so the share is read back
                // from the clicked view.
                BoughtShare share = (BoughtShare) v.getTag();
                switch (v.getId()) {
                    case R.id.layout:
                        // On tab 0 a row tap does nothing; the detail screen opens only from other
                        // tabs.
                        if (tab != 0) {
                            ActivityUtil.goFragment(BoughtShareDetailFragment.class, "boughtShare", share);
                        }
                        break;
                    case R.id.rtv_cancel:
                    case R.id.rtv_pay:
                        if (listener != null) {
                            listener.onClick(v);
                        }
                        break;
                    case R.id.rll_refund:
                        ActivityUtil.goFragment(BoughtShareRefundFragment.class, "boughtShare", share);
                        break;
                    default:
                        break;
                }

            }
        };


        /**
         * Each tick either shows the time left and schedules the next tick one second later, or
         * ends the countdown. Example: binding at 2500 ms shows the pending text. Ticks then bring
         * it to 1500 and 500, and the third tick reaches -500, which takes the expired branch.
         */
        public final void refreshCountdown() {
            // Zero or less: the row is marked expired, the countdown text and buttons are hidden,
            // ticking stops and itemView is passed to the outer listener.
            if (remainingMillis <= 0) {
                query.id(statusText).text("已过期");
                query.id(tagText).gone();
                query.id(payButton).gone();
                query.id(cancelButton).gone();
                endTimer();
                if (listener != null) {
                    listener.onClick(itemView);
                }
            } else {
                query.id(statusText).text("待支付，剩余");
                query.id(tagText).text(DateTimeUtil.format(remainingMillis, DateTimeUtil.sdf_mm_ss));
                if (timerTask == null) {
                    timerTask = new CountdownTask(this);
                }
                handler.postDelayed(timerTask, 1000);
            }
        }

        public void endTimer() {
            // Removes only this row's task from the shared handler; other rows keep ticking.
            handler.removeCallbacks(timerTask);
        }

        /**
         * Rows are reused, so every view whose visibility depends on the share is set explicitly
         * in both branches. Skipping one would carry the previous share's state into this row.
         */
        public void setData(BoughtShare share, int position) {
            query.id(layout).clicked(clickListener).tag(share);
            GlideApp.with(headImage)
                    .load(share.getPicture1())
                    .placeholder(R.mipmap.icon_order_type_share_big)
                    .into(headImage);
            query.id(parkNameText).text(share.getParkName());
            // intValue() drops any fractional part of the amount before formatting.
            query.id(priceText).text(StringUtils2.formatPrice(share.getPrice().intValue()));
            query.id(plateText).text(share.getPlateNumber());
            query.id(vLineText).visibility(TextUtils.isEmpty(share.getSpaceCode()) ? View.GONE : View.VISIBLE);
            query.id(spaceCodeText).text(share.getSpaceCode()).visibility(TextUtils.isEmpty(share.getSpaceCode()) ? View.GONE : View.VISIBLE);
            // A disabled share hides the validity period and the weekday and weekend hours, and
            // shows only its undo time with a fixed label.
            if (share.isDisabled()) {
                query.id(R.id.tv_indate_hint).gone();
                query.id(R.id.tv_v_dot).gone();
                query.id(startTimeText).gone();
                query.id(R.id.rtv_indate_start_point).gone();
                query.id(endTimeText).gone();
                query.id(R.id.rtv_indate_end_point).gone();
                query.id(workdayText).gone();
                query.id(holidayText).gone();
                query.id(undoTimeText).text(new StringBuilder("失效时间：").append(share.getUndoTime()).toString()).visible();
            } else {
                query.id(R.id.tv_indate_hint).visible();
                query.id(R.id.tv_v_dot).visible();
                query.id(startTimeText).text(share.getStartTime()).visible();
                query.id(R.id.rtv_indate_start_point).visible();
                query.id(endTimeText).text(share.getEndTime()).visible();
                query.id(R.id.rtv_indate_end_point).visible();
                // When isPerson() is true only the start and end times show; otherwise labelled
                // weekday and weekend time ranges are added.
                if (share.isPerson()) {
                    query.id(workdayText).gone();
                    query.id(holidayText).gone();
                } else {
                    query.id(workdayText).text(new StringBuilder("周一至周五 ").append(share.getWorkdayTime()).toString()).visible();
                    query.id(holidayText).text(new StringBuilder("周六日 ").append(share.getHolidayTime()).toString()).visible();
                }
                query.id(undoTimeText).gone();
                
            }

            // The refund block's visibility, status text and amount come from ShareManager and the
            // share's refund status. The block is also tappable and opens the refund screen.
            query.id(refundLayout).visibility(ShareManager.getInstance().hasRefund(share.getRefundStatus()) ? View.VISIBLE : View.GONE);
            query.id(refundLayout).clicked(clickListener).tag(share);
            query.id(refundStatusText).text(ShareManager.getInstance().getRefundStatusStr(share.getRefundStatus()));
            query.id(refundPriceText).text(StringUtils2.formatPrice(share.getRefundMoney().intValue()));

            if (tab == 0) {
                query.id(statusText).text("待支付，剩余");
                query.id(tagText)
                        .text(DateTimeUtil.format(share.getUndoTimeMillis() - DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf_mm_ss))
                        .visible();
                query.id(cancelButton).visible();
                query.id(payButton).visible();
                query.id(tagText).visible();
                Log.d("ViewHolder.display position:" + position);
                // Remaining time is computed from the current clock at bind time, so a rebound row
                // resumes with the true time left rather than a stored count.
                remainingMillis = share.getUndoTimeMillis() - DateTimeUtil.currentTimeMillis();
                refreshCountdown();
            } else {
                // Off tab 0 no countdown is started, and the status text comes from the share
                // itself.
                query.id(statusText).text(share.getShareStatusStr());
                query.id(tagText).gone();
                query.id(cancelButton).gone();
                query.id(payButton).gone();
                query.id(tagText).gone();
            }
            query.id(payButton).clicked(clickListener).tag(share);
            query.id(cancelButton).clicked(clickListener).tag(share);
        }

        public static final int DEFAULT_VALUE = 0;

    }

}
