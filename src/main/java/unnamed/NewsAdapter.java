/*
 * RecyclerView adapter for a news list. Callers replace or extend the backing list, each row shows
 * a title, and tapping a row opens the item's action URL with its title through ActivityUtil.go.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.News;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public List<News> items = new ArrayList<>();

    /**
     * Adds to the end of the current list for paging, whereas load replaces it. Both redraw every
     * row.
     */
    public void append(List<News> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void load(List<News> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        holder.setData(items.get(position), position == getItemCount() - 1);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_home_news, parent, false);
        return new NewsViewHolder(view);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;
        public TextView titleView;
        public AQuery query;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            titleView = query.id(R.id.tv_title).getTextView();
        }

        public void setData(News item, boolean isLast) {
            // The row's News is stored as the layout's tag, so the holder's single listener knows
            // which item was tapped even after the holder is rebound to another position.
            query.id(layout).clicked(clickListener).tag(item);
            query.id(titleView).text(item.getTitle());
        }

        /**
         * Created per holder as a field initializer, so it exists before setData first attaches
         * it.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = (News) v.getTag();
                ActivityUtil.go(news.getActionUrl(), news.getTitle());
            }
        };
    }
}
