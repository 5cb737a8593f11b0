/*
 * Presents ShareParks as a single-choice list in the item_dialog_share_park row layout, marking
 * the row whose park id equals selectedPark's. A row tap stores that park as the selection,
 * redraws all rows, then passes the tapped view to the optional listener from setOnClickListener.
 * load swaps in a new list and refreshes. setSelectedPark only records the choice.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class SharedParkAdapter extends RecyclerView.Adapter<SharedParkAdapter.SharedParkViewHolder> {

    public List<SharePark> parks = new ArrayList<>();
    public View.OnClickListener onItemClickListener;
    /**
     * Compared with each row through getParkId equals, so an equal park from elsewhere still
     * counts as selected; null selects nothing.
     */
    public SharePark selectedPark;

    @Override
    public int getItemCount() {
        return parks.size();
    }

    /**
     * Clears first, so an empty argument shows no rows; the current selection is kept even if its
     * park is no longer listed.
     */
    public void load(List<SharePark> data) {
        parks.clear();
        parks.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * No refresh happens here; visible rows keep their marks until the next bind.
     */
    public void setSelectedPark(SharePark selectedPark) {
        this.selectedPark = selectedPark;
    }

    @Override public void onBindViewHolder(@NonNull SharedParkViewHolder holder, int position) {
        holder.setData(parks.get(position), position);
    }

    @NonNull @Override public SharedParkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = CommonUtil.inflateView(R.layout.item_dialog_share_park, parent, false);
        return new SharedParkViewHolder(itemView);
    }

    public class SharedParkViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public ConstraintLayout layout;
        public TextView tvName;
        public ImageView ivSelected;

        public SharedParkViewHolder(@NonNull View itemView) {
            super(itemView);

            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            tvName = query.id(R.id.tv_name).getTextView();
            ivSelected = query.id(R.id.iv_selected).getImageView();
            query.id(R.id.tv_line).getTextView();
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                SharePark park = (SharePark) v.getTag();

                int viewId = v.getId();
                switch (viewId) {
                    case R.id.layout:
                        // Storing the park first lets the full redraw move the mark off the old
                        // row.
                        selectedPark = park;
                        notifyDataSetChanged();

                        if (onItemClickListener != null) {
                            // Runs after the redraw is requested; the view's tag carries the
                            // chosen park.
                            onItemClickListener.onClick(v);
                        }
                        break;
                }
            }
        };

        public void setData(SharePark park, int position) {
            query.id(layout).clicked(clickListener).tag(park);
            query.id(tvName).text(park.getParkName());
            query.id(ivSelected).visibility(selectedPark != null && selectedPark.getParkId().equals(park.getParkId()) ? View.VISIBLE : View.GONE);
        }
    }
}
