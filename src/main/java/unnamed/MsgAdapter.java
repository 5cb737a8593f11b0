/*
 * RecyclerView adapter for a message list that owns its backing list. load replaces the list,
 * append extends it, and both redraw every row. Each holder looks up its views once by id. On bind
 * it fills title, body, formatted send time and image, hides the unread badge for read messages,
 * and hides the action row when the button text is empty. Row clicks pass through the holder's
 * listener to whatever listener the adapter holds at click time, with the message stored as the
 * clicked view's tag.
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
import com.alvebex.park.entity.Msg;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> {
    public class MsgViewHolder extends RecyclerView.ViewHolder {
        // forwards item clicks to the adapter's listener, if one is set
        public View.OnClickListener itemClickListener = view -> {
            // The field is read on every click, so a listener set after binding still applies, and
            // a null listener simply drops the click.
            View.OnClickListener listener = MsgAdapter.this.clickListener;
            if (listener != null) {
                listener.onClick(view);
            }
        };
        public ImageView imageView;
        public AQuery query;
        public ConstraintLayout layout;
        public RoundLinearLayout goLayout;
        public RoundTextView goButton;
        public RoundTextView unreadView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.layout = (ConstraintLayout) this.query.id(R.id.layout).getView();
            this.unreadView = (RoundTextView) this.query.id(R.id.rtv_unread).getView();
            this.goButton = (RoundTextView) this.query.id(R.id.rtv_go).getView();
            this.titleView = this.query.id(R.id.tv_title).getTextView();
            this.contentView = this.query.id(R.id.tv_content).getTextView();
            this.timeView = this.query.id(R.id.tv_time).getTextView();
            this.imageView = this.query.id(R.id.img).getImageView();
            this.goLayout = (RoundLinearLayout) this.query.id(R.id.rll_go).getView();
        }

        public void setData(Msg msg, int i) {
            // Tagging the row with its Msg lets the shared listener recover the clicked message
            // from view.getTag(). Rebinding a recycled row overwrites the tag.
            this.query.id(this.layout).clicked(this.itemClickListener).tag(msg);
            // 8 is View.GONE and 0 is View.VISIBLE, so the badge shows only while isRead() is
            // false.
            this.query.id(this.unreadView).visibility(msg.isRead() ? 8 : 0);
            this.query.id(this.goButton).text(msg.getButtonStr());
            // TextUtils.isEmpty treats null and "" alike, so the whole go row is GONE for either
            // value.
            this.query.id(this.goLayout).visibility(!TextUtils.isEmpty(msg.getButtonStr()) ? 0 : 8);
            this.query.id(this.titleView).text(msg.getTitle());
            this.query.id(this.contentView).text(msg.getMessage());
            // getSendTime returns a boxed Long. longValue throws NullPointerException when the
            // message has no send time.
            this.query.id(this.timeView).text(DateTimeUtil.getTimeStrForMsg(msg.getSendTime().longValue()));
            this.query.id(this.imageView).image(msg.getImgId());
        }
    }

    public List<Msg> msgs = new ArrayList<>();
    public View.OnClickListener clickListener;

    @Override
    @NonNull
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MsgViewHolder(CommonUtil.inflateView(R.layout.item_msg, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder msgViewHolder, int i) {
        // The index is always below msgs.size(), because getItemCount reports that size.
        msgViewHolder.setData(this.msgs.get(i), i);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.msgs.size();
    }

    public void load(List<Msg> list) {
        this.msgs.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not show until the next load or append. A null list throws here.
        this.msgs.addAll(list);
        notifyDataSetChanged();
    }

    public void append(List<Msg> list) {
        this.msgs.addAll(list);
        // Appending redraws every row instead of only the new range, so no insert animations run.
        notifyDataSetChanged();
    }
}
