/*
 * Lists parking-space share offers in a RecyclerView and opens a detail screen for the tapped one.
 * load replaces the list, while append adds a further page to its end; both refresh the whole
 * list. Each row shows park name, share time, formatted price, distance and a provide-type label,
 * and styles the image, price unit and label by whether the offer comes from a person.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.ShareMarket;
import com.alvebex.park.fragment.share.ShareMarketDetailFragment;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 车位市场
 */
public class ShareMarketAdapter extends RecyclerView.Adapter<ShareMarketAdapter.ShareMarketViewHolder>{

    /**
     * Owned list filled by load and append.
     */
    public List<ShareMarket> shares = new ArrayList<>();

    /**
     * Keeps the existing rows, so passing the next page grows the list.
     */
    public void append(List<ShareMarket> shares) {
        this.shares.addAll(shares);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    public void load(List<ShareMarket> shares) {
        this.shares.clear();
        this.shares.addAll(shares);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareMarketViewHolder holder, int position) {
        holder.setData(shares.get(position), position);
    }

    @NonNull
    @Override
    public ShareMarketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareMarketViewHolder(
                CommonUtil.inflateView(R.layout.item_share_market, parent, false)
        );
    }

    public class ShareMarketViewHolder extends RecyclerView.ViewHolder{

        public final AQuery query;
        public ConstraintLayout layout;
        public RoundImageView image;
        public TextView parkName;
        public TextView shareTime;
        public TextView price;
        public TextView priceUnit;
        public TextView distance;
        public RoundTextView typeLabel;
        public ImageView distanceIcon;



        public ShareMarketViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);

            layout = (ConstraintLayout) query.id(R.id.layout).getView();
            image = (RoundImageView) query.id(R.id.riv_img).getView();
            parkName = query.id(R.id.tv_park_name).getTextView();
            shareTime = query.id(R.id.tv_share_time).getTextView();
            price = query.id(R.id.tv_share_price).getTextView();
            priceUnit = query.id(R.id.tv_share_price_unit).getTextView();
            distance = query.id(R.id.tv_share_distance).getTextView();
            typeLabel = (RoundTextView) query.id(R.id.rtv_share_type).getView();
            distanceIcon = query.id(R.id.iv_share_distance).getImageView();

        }

        public void setData(ShareMarket share, int position) {
            // Tags the row with its ShareMarket so the click handler knows which offer to open.
            query.id(layout).clicked(clickListener).tag(share);

            // Person offers show the bundled default_check image instead of picture1.
            if (share.isPerson()) {
                GlideApp.with(image)
                        .load(R.mipmap.default_check)
                        .into(image);
            } else {
                GlideApp.with(image)
                        .load(share.getPicture1())
                        .into(image);
            }
            query.id(parkName).text(share.getParkName());
            query.id(shareTime).text(share.getShareTime());
            // The price is formatted from its double value.
            query.id(price).text(StringUtils2.formatPrice(share.getPrice().doubleValue()));

            // The price unit is hidden for person offers.
            query.id(priceUnit).visibility(share.isPerson() ? View.GONE : View.VISIBLE);

            query.id(distance).text(share.getDistanceStr());
            // TextUtils.isEmpty treats both null and empty as empty, so the distance text and its
            // icon both hide when there is no distance string.
            query.id(distance).visibility(TextUtils.isEmpty(share.getDistanceStr()) ? View.GONE : View.VISIBLE);
            query.id(distanceIcon).visibility(TextUtils.isEmpty(share.getDistanceStr()) ? View.GONE : View.VISIBLE);

            query.id(typeLabel).text(share.getProvideTypeStr());
            // The type label is hidden when its text is null or empty.
            query.id(typeLabel).visibility(TextUtils.isEmpty(share.getProvideTypeStr()) ? View.GONE : View.VISIBLE);
            // Person offers use the mine_head palette and other offers the space palette, for both
            // background and text.
            query.id(typeLabel).backgroundColor(query.getContext().getResources().getColor(share.isPerson() ? R.color.mine_head_10 : R.color.space_bg_1));
            query.id(typeLabel).textColor(query.getContext().getResources().getColor(share.isPerson() ? R.color.mine_head : R.color.space_text_1));

        }

        public final View.OnClickListener clickListener = v -> {
            // Reads back the ShareMarket stored as the tag in setData.
            ShareMarket tag = (ShareMarket) v.getTag();

            if (v.getId() == R.id.layout) {
                // Opens ShareMarketDetailFragment with the offer passed under the key shareMarket.
                ActivityUtil.goFragment(ShareMarketDetailFragment.class, "shareMarket", tag);
            }

        };
    }
}
