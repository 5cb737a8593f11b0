/*
 * RecyclerView adapter for destination search suggestions. loadData stores the search keyword
 * together with the new list, and each holder binds a suggestion by highlighting that keyword in
 * its name and showing its address, or its district when the address is empty. A click on a row's
 * layout reads the suggestion back from the view tag and hands it to the optional
 * TargetTipsClickListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 搜索目的地提示 Adapter
 */
public class TargetTipsAdapter extends RecyclerView.Adapter<TargetTipsAdapter.TargetTipsViewHolder> {
    public List<TargetTips> tips = new ArrayList<>();
    public TargetTipsClickListener itemClickListener;
    /**
     * Shared by every row and changed only by loadData, so clear leaves the last keyword in place.
     */
    public String keyword;

    @Override
    public int getItemCount() {
        return tips.size();
    }

    /**
     * The keyword is stored with the list so all rows redrawn by the notify highlight the same
     * search.
     */
    public void loadData(List<TargetTips> list, String keyword) {
        this.keyword = keyword;
        tips.clear();
        tips.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        tips.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(TargetTipsClickListener clickListenerItem) {
        itemClickListener = clickListenerItem;
    }

    @Override
    public void onBindViewHolder(@NonNull TargetTipsViewHolder viewHolder, int i) {
        TargetTips data = tips.get(i);
        int flag = TargetTipsViewHolder.DEFAULT_FLAG;
        viewHolder.bind(data);
    }

    @NonNull
    @Override
    public TargetTipsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view = CommonUtil.inflateView(R.layout.item_target_tips, viewGroup, false);
        return new TargetTipsViewHolder(view);
    }

    public class TargetTipsViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_FLAG = 0;
        public AQuery query;

        public ConstraintLayout layout;
        public TextView titleView;
        public TextView addressView;

        public TargetTipsViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            titleView = query.id(R.id.tv_title).getTextView();
            addressView = query.id(R.id.tv_address).getTextView();
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in bind carries the row's TargetTips, so the outer listener receives
                // the data rather than the view.
                TargetTips data = (TargetTips) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClicked(data);
                }
            }
        };

        public final void bind(TargetTips data) {
            query.id(layout).clicked(clickListener).tag(data);
            query.id(titleView).text(StringUtils2.highlight(data.getName(), keyword));
            // Example: a tip with an empty address and district D shows D; TextUtils.isEmpty
            // treats a null address the same as an empty one.
            query.id(addressView).text(TextUtils.isEmpty(data.getAddress()) ? data.getDistrict() : data.getAddress());
        }
    }

    public interface TargetTipsClickListener {
        void onItemClicked(TargetTips data);
    }
}
