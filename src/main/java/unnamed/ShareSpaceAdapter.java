/*
 * Lists shared parking spaces by name and address and passes row taps to one listener set on the
 * adapter. The holder is an inner class, so its per-holder click listener reads the adapter's
 * current listener at tap time.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.ShareSpace;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class ShareSpaceAdapter extends RecyclerView.Adapter<ShareSpaceAdapter.ShareSpaceViewHolder> {
    public List<ShareSpace> items = new ArrayList<>();
    /**
     * May be null, and may be set before or after rows are bound. While it is null, taps do
     * nothing.
     */
    public View.OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void load(List<ShareSpace> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareSpaceViewHolder holder, int position) {
        holder.setData(items.get(position), position);
    }

    @NonNull
    @Override
    public ShareSpaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_share_space, parent, false);
        return new ShareSpaceViewHolder(view);
    }

    /**
     * Not static, because its click listener needs the enclosing adapter's itemClickListener.
     */
    public class ShareSpaceViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;
        public TextView nameView;
        public TextView addressView;
        public AQuery query;

        public ShareSpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            nameView = query.id(R.id.tv_park_name).getTextView();
            addressView = query.id(R.id.tv_address).getTextView();
        }

        public void setData(ShareSpace item, int position) {
            // The view passed to the outer listener is this layout, whose tag holds the
            // ShareSpace, so that listener can get the item with getTag.
            query.id(layout).clicked(clickListener).tag(item);
            query.id(nameView).text(item.getParkName());
            query.id(addressView).text(item.getAddress());
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click instead of being copied at bind time, so replacing the
                // adapter's listener also affects rows already on screen.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        };
    }
}
