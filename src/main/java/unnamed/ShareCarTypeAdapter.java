/*
 * Shows a list of car type strings and keeps a separate list of the selected ones. A row shows its
 * check mark when its string is in that list. Each bound row's layout view carries its type as its
 * tag and the holder as its click handler. A tap moves the type into or out of the selection,
 * redraws every row, and then forwards the tapped view to the outside listener.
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
 * Car types with a multiple selection. A row tap toggles its type and hands the row to the
 * listener with a copy of the selection under the tag R.id.tag_1.
 */
public class ShareCarTypeAdapter extends RecyclerView.Adapter<ShareCarTypeAdapter.CarTypeViewHolder> {
    public List<String> types = new ArrayList<>();
    /**
     * Matched by equals, not by position, so equal strings in types share one selection state.
     */
    public List<String> selected = new ArrayList<>();
    public View.OnClickListener onItemClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Copies the given list, so later caller edits do not reach the adapter and taps do not change
     * the caller's list. Rows are not redrawn here, so this must run before load or be followed by
     * a notify.
     */
    public void setSelectedEmails(List<String> selected) {
        this.selected = new ArrayList<>(selected);
    }

    public void load(List<String> data) {
        types.clear();
        types.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @NonNull
    @Override
    public CarTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarTypeViewHolder(CommonUtil.inflateView(R.layout.item_dialog_share_park, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarTypeViewHolder holder, int position) {
        String type = types.get(position);
        // The type goes into the default tag of the layout view, and onClick reads it back from
        // the clicked view, so only this view may be wired to the holder.
        holder.query.id(R.id.layout).tag(type).clicked(holder);
        holder.query.id(R.id.tv_name).text(type);
        holder.query.id(R.id.iv_selected).visibility(selected.contains(type) ? View.VISIBLE : View.GONE);
    }

    public class CarTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AQuery query;

        public CarTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
        }

        @Override
        public void onClick(View v) {
            String type = (String) v.getTag();
            // remove returns false when the type was not selected, so one call both clears a
            // selected type and detects an unselected one, which is then added. For example, from
            // [A], a tap on B gives [A, B] and a second tap gives [A].
            if (!selected.remove(type)) {
                selected.add(type);
            }
            notifyDataSetChanged();
            // A fresh copy on every tap, so a listener that keeps it never sees later taps change
            // it.
            v.setTag(R.id.tag_1, new ArrayList<>(selected));
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v);
            }
        }
    }
}
