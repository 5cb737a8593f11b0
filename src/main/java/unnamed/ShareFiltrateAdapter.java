/*
 * Shows filter labels as a single-choice list in which the chosen row's text uses the mine_head
 * color and the others black_88. Each row is tagged with its position; a tap updates
 * selectedPosition, notifies the external listener, then rebinds every row to recolor them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ShareFiltrate
 */
public class ShareFiltrateAdapter extends RecyclerView.Adapter<ShareFiltrateAdapter.FiltrateViewHolder>{

    public List<String> items = new ArrayList<>();
    public View.OnClickListener itemClickListener;
    /**
     * -1 means nothing is selected; load does not reset it, so the index carries over to a new
     * list.
     */
    public int selectedPosition = -1;


    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void load(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnclickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull FiltrateViewHolder holder, int position) {
        holder.setData(items.get(position), position);
    }

    @NonNull
    @Override
    public FiltrateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FiltrateViewHolder(
                CommonUtil.inflateView(R.layout.item_share_filtrate, parent, false)
        );
    }

    public class FiltrateViewHolder extends RecyclerView.ViewHolder{

        public final AQuery query;
        public ConstraintLayout layout;
        public TextView textView;

        public FiltrateViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);

            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            textView = query.id(R.id.tv_filtrate).getTextView();
        }

        public void setData(String str, int position) {
            // The position tag is what the click handler reads back.
            query.id(layout).clicked(clickListener).tag(position);
            query.id(textView).text(str);
            query.id(textView).textColor(query.getContext().getResources().getColor(position == selectedPosition ? R.color.mine_head : R.color.black_88));
        }

        // tapping the selected item clears the selection
        public final View.OnClickListener clickListener = v -> {
            // With row 2 selected, tapping row 4 selects 4, and tapping row 2 again resets the
            // selection to -1.
            int tagPosition = (int) v.getTag();
            if (v.getId() == R.id.layout) {
                if (tagPosition == selectedPosition) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = tagPosition;
                }
                // Runs after the selection changes, so the listener can read the new value through
                // getSelectedPosition.
                if (itemClickListener != null) itemClickListener.onClick(v);
                // Full refresh so the previously selected row loses its highlight.
                notifyDataSetChanged();
            }
        };
    }
}
