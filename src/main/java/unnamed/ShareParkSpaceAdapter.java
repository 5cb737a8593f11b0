/*
 * Shows ShareParkSpace items as a single-choice list, one item_dialog_share_park row each, with a
 * check mark on the row whose space id matches selectedSpace. Tapping a row makes it the
 * selection, rebinds every row so only that row shows the mark, then forwards the click to the
 * listener set by setOnClickListener. load replaces the items. setSelectedParkSpace sets the
 * initial choice without refreshing.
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
import com.alvebex.park.entity.ShareParkSpace;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class ShareParkSpaceAdapter extends RecyclerView.Adapter<ShareParkSpaceAdapter.SharedParkSpaceViewHolder> {

    public List<ShareParkSpace> spaces = new ArrayList<>();
    public View.OnClickListener onItemClickListener;
    /**
     * Matched by getSpaceId equality rather than identity, so an equal space from another list
     * still gets the mark; null marks no row.
     */
    public ShareParkSpace selectedSpace;

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    public void load(List<ShareParkSpace> data) {
        spaces.clear();
        spaces.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Does not refresh, so call it before load, or rows already shown keep their old marks until
     * rebound.
     */
    public void setSelectedParkSpace(ShareParkSpace selectedSpace) {
        this.selectedSpace = selectedSpace;
    }

    @Override public void onBindViewHolder(@NonNull SharedParkSpaceViewHolder holder, int position) {
        holder.setData(spaces.get(position), position);
    }

    @NonNull @Override public SharedParkSpaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = CommonUtil.inflateView(R.layout.item_dialog_share_park, parent, false);
        return new SharedParkSpaceViewHolder(itemView);
    }

    public class SharedParkSpaceViewHolder extends RecyclerView.ViewHolder {
        public AQuery query;
        public ConstraintLayout layout;
        public TextView tvName;
        public ImageView ivSelected;

        public SharedParkSpaceViewHolder(@NonNull View itemView) {
            super(itemView);

            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            tvName = query.id(R.id.tv_name).getTextView();
            ivSelected = query.id(R.id.iv_selected).getImageView();
            query.id(R.id.tv_line).getTextView();
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                ShareParkSpace space = (ShareParkSpace) v.getTag();

                int viewId = v.getId();
                switch (viewId) {
                    case R.id.layout:
                        // The selection is stored before notifyDataSetChanged so that the rebind
                        // draws the mark on the new row.
                        selectedSpace = space;
                        notifyDataSetChanged();

                        if (onItemClickListener != null) {
                            // The outer listener receives the clicked view, whose tag holds the
                            // chosen space.
                            onItemClickListener.onClick(v);
                        }
                        break;
                }
            }
        };

        public void setData(ShareParkSpace space, int position) {
            query.id(layout).clicked(clickListener).tag(space);
            query.id(tvName).text(space.getSpaceName());
            // The selection's getSpaceId must be non-null, since equals is called on it.
            query.id(ivSelected).visibility(selectedSpace != null && selectedSpace.getSpaceId().equals(space.getSpaceId()) ? View.VISIBLE : View.GONE);
        }
    }
}
