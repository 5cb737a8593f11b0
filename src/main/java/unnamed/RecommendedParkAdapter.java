/*
 * Lists recommended parking areas with free and total space counts, type, distance and address.
 * The adapter keeps the user's coordinates next to the items and copies them into each holder on
 * bind. Tapping the row opens the space detail fragment with the item and those coordinates.
 * Tapping the navigation icon starts navigation to the item's location.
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
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.fragment.SpaceDetailFragment;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendedParkAdapter extends RecyclerView.Adapter<RecommendedParkAdapter.RecommendedParkViewHolder> {
    /**
     * Replaced as a whole by load; adapter positions index straight into it.
     */
    public List<ParkingRange> items = new ArrayList<>();
    public double currentLatitude;
    public double currentLongitude;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The coordinates apply to rows bound after this call; each holder copies them when it is
     * bound.
     */
    public void load(List<ParkingRange> items, double currentLatitude, double currentLongitude) {
        this.items.clear();
        this.items.addAll(items);
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedParkViewHolder holder, int position) {
        // Copied before setData, so a recycled holder does not keep the coordinates from an
        // earlier load.
        holder.currentLatitude = currentLatitude;
        holder.currentLongitude = currentLongitude;
        holder.setData(items.get(position), position);
    }

    @NonNull
    @Override
    public RecommendedParkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_recommed, parent, false);
        // The holder starts with the adapter's current coordinates, but onBindViewHolder
        // overwrites them before the row is shown.
        return new RecommendedParkViewHolder(view, currentLatitude, currentLongitude);
    }

    /**
     * A static nested class, so it cannot read the adapter's fields; it keeps its own copies of
     * the coordinates instead.
     */
    public static class RecommendedParkViewHolder extends RecyclerView.ViewHolder {
        public double currentLatitude;
        public double currentLongitude;
        public TextView nameView;
        public TextView freeNumView;
        public TextView maxNumView;
        public TextView freeNumFormatView;
        public TextView parkTypeView;
        public TextView distanceView;
        public ImageView navigationIcon;
        public ConstraintLayout layout;
        public AQuery query;

        /**
         * Holds the coordinates as they were when this holder was last bound; the adapter
         * refreshes them on each bind.
         */
        public RecommendedParkViewHolder(@NonNull View itemView, double currentLatitude, double currentLongitude) {
            super(itemView);
            this.currentLatitude = currentLatitude;
            this.currentLongitude = currentLongitude;
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            nameView = query.id(R.id.tv_park_name).getTextView();
            freeNumView = query.id(R.id.tv_free_num).getTextView();
            maxNumView = query.id(R.id.tv_max_num).getTextView();
            freeNumFormatView = query.id(R.id.tv_free_num_format).getTextView();
            parkTypeView = query.id(R.id.tv_park_type).getTextView();
            distanceView = query.id(R.id.tv_distance).getTextView();
            navigationIcon = query.id(R.id.iv_navigation).getImageView();
        }

        public void setData(ParkingRange item, int position) {
            query.id(layout).clicked(clickListener).tag(item);
            query.id(nameView).text(item.getParkName());
            // The free count and its formatted label use the same color resource id that the item
            // picks, so both change color together.
            query.id(freeNumView).text("" + item.getFreeSpaceNum()).textColor(query.getContext().getResources().getColor(item.getSpaceTextColorId()));
            // Shown as "/" followed by the maximum, for example "/120", next to the free count.
            query.id(maxNumView).text(CommonUtil.newStringBuilder("/").append(item.getSpaceNumMax()).toString());
            query.id(freeNumFormatView).text(item.getSpaceNumFormat()).textColor(query.getContext().getResources().getColor(item.getSpaceTextColorId()));
            query.id(parkTypeView).text(item.getParkKindStr());
            // The distance is truncated to whole metres before formatting. For example, 1234.9
            // becomes 1234 and the line reads 距你1.2km｜ followed by the address.
            query.id(distanceView).text(CommonUtil.newStringBuilder("距你").append(AMapUtil.getFriendlyLength((int) item.getDistance())).append("｜").append(item.getAddress()).toString());
            // The row and the navigation icon carry the same item tag and the same listener, and
            // the listener tells them apart by view id.
            query.id(navigationIcon).clicked(clickListener).tag(item);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingRange item = (ParkingRange) v.getTag();
                int id = v.getId();
                if (id == R.id.layout) {
                    // The detail page gets the coordinates stored in this holder at its
                    // last bind.
                    ActivityUtil.goFragment(SpaceDetailFragment.class
                            , "parkingRange", item
                            , "currentLatitude", currentLatitude
                            , "currentLongitude", currentLongitude);
                } else if (id == R.id.iv_navigation) {
                    // Navigation uses the item's own coordinates, not the stored user position.
                    ActivityUtil.goNavigation(item.getParkName(), item.getLatitude(), item.getLongitude());
                }
            }
        };
    }
}
