/*
 * Single-choice list of package names. The holder itself is the row's click listener. A tap reads
 * the row index from the view tag, makes it the selection and redraws every row to move the check
 * mark, then calls the outside listener with the same view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.park.tj.R;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages with a single selection. A row tap hands the row to the listener, tagged with its
 * index.
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder> {
    public List<String> packages = new ArrayList<>();
    /**
     * -1 means nothing is selected, since no position equals it; setSelectedPackageIndex does not
     * redraw by itself.
     */
    public int selectedIndex = -1;
    public View.OnClickListener onItemClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPackageIndex(int index) {
        this.selectedIndex = index;
    }

    public void load(List<String> data) {
        packages.clear();
        packages.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageViewHolder(CommonUtil.inflateView(R.layout.item_dialog_share_park, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageViewHolder holder, int position) {
        // The index is re-tagged on every bind, because a recycled holder would otherwise report
        // its earlier row.
        holder.query.id(R.id.layout).tag(position).clicked(holder);
        holder.query.id(R.id.tv_name).text(packages.get(position));
        holder.query.id(R.id.iv_selected).visibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AQuery query;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
        }

        @Override
        public void onClick(View v) {
            // The selection changes before the outside listener runs, so the listener already sees
            // the new selectedIndex.
            selectedIndex = (int) v.getTag();
            // A full redraw clears the old check mark and sets the new one; moving from index 2 to
            // index 5 rebinds both rows.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v);
            }
        }
    }
}
