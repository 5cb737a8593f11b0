/*
 * Lists image URLs in a RecyclerView, loads each into a rounded image with Glide, and reports taps
 * to an optional listener with the URL and position. load replaces the list and refreshes it, and
 * each bind sets a fresh click handler and a fresh image request for its row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ImageAdapter
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>{

    /**
     * Owned copy filled by load.
     */
    public List<String> items = new ArrayList<>();
    /**
     * May stay null, in which case clicks are ignored.
     */
    public OnImgClickListener imgClickListener;


    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void load(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // Drops only the final entry when more than five arrive, so six URLs become five and seven
        // become six.
        if (this.items.size() > 5) {
            this.items.remove(this.items.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        imgClickListener = onImgClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.setData(items.get(position), position);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                CommonUtil.inflateView(R.layout.item_img, parent, false)
        );
    }


    public interface OnImgClickListener {
        /**
         * Receives the URL and the adapter position the row had when it was bound.
         */
        void onImgClick(String url, int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{

        public final AQuery query;
        public ConstraintLayout layout;
        public RoundImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);

            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            image = (RoundImageView) query.id(R.id.riv_img).getView();

        }

        public void setData(String url, int position) {
            // Replaces the row's click handler on each bind so it carries this row's URL and
            // position.
            query.id(layout).clicked(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (imgClickListener != null) {
                        imgClickListener.onImgClick(url, position);
                    }
                }
            });

            // Glide is tied to the top activity; default_error shows while loading and on failure,
            // and a 600 ms cross-fade follows a successful load.
            GlideApp.with(AppBaseActivity.getTopActivity())
                    .load(url)
                    .placeholder(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .into(image);

        }


    }
}
