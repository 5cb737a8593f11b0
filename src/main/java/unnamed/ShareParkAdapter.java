/*
 * RecyclerView adapter listing shared parking lots. load replaces the adapter-owned list and
 * redraws every row. Each holder shows one lot's name and its space-list text. Holders are created
 * from the share-park item layout and bound by position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class ShareParkAdapter extends RecyclerView.Adapter<ShareParkAdapter.ParkViewHolder> {
    /**
     * Backing list owned by the adapter. getItemCount and onBindViewHolder read it, and only load
     * replaces its contents.
     */
    public List<SharePark> parks = new ArrayList<>();

    public class ParkViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public TextView parkNameView;
        public TextView spaceView;

        /**
         * Views are looked up once when the holder is created, so binding a recycled row only sets
         * text.
         */
        public ParkViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            ConstraintLayout constraintLayout = (ConstraintLayout) this.query.id(R.id.layout).getView();
            this.parkNameView = this.query.id(R.id.tv_park_name).getTextView();
            this.spaceView = this.query.id(R.id.tv_space).getTextView();
        }

        /**
         * Both text views are overwritten on every bind, so a recycled row never keeps a previous
         * lot's name or spaces.
         */
        public void setData(SharePark sharePark, int i) {
            this.query.id(this.parkNameView).text(sharePark.getParkName());
            this.query.id(this.spaceView).text(sharePark.getSpaceListStr());
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    @Override
    public int getItemCount() {
        return this.parks.size();
    }

    /**
     * The caller's elements are copied in, so later edits to that list stay invisible until the
     * next load. A null list throws at addAll.
     */
    public void load(List<SharePark> list) {
        this.parks.clear();
        this.parks.addAll(list);
        // Redraws every row because the old and new contents are not compared.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ParkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ParkViewHolder(CommonUtil.inflateView(R.layout.item_share_park, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ParkViewHolder parkViewHolder, int i) {
        // The position is always below parks.size(), because getItemCount reports that size.
        parkViewHolder.setData(this.parks.get(i), i);
    }
}
