/*
 * Supplies pages to a banner view. Each page inflates the ad item layout, its holder finds the
 * rounded image by id once, and binding loads the entry's image URL into that image with Glide.
 * Binding casts every holder to BannerViewHolder, so it relies on createViewHolder having built
 * all of them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.alvebex.park.entity.BannerData;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundImageView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<BannerData> {
    public static class BannerViewHolder extends BaseViewHolder<BannerData> {
        public AQuery query;
        public RoundImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.imageView = (RoundImageView) this.query.id(R.id.img).getView();
        }

        /**
         * Glide is tied to the image view, so the load follows that view's lifecycle and replaces
         * any earlier request on a recycled page.
         */
        public void setData(BannerData adData) {
            Glide.with(imageView).load(adData.getImgUrl()).into(imageView);
        }
    }

    @Override
    public void bindData(BaseViewHolder bannerViewHolder, BannerData bannerData, int i, int i2) {
        // The two position arguments are not used. Only the data item decides what the page shows.
        bindHolderData(bannerViewHolder, bannerData);
    }

    public void bindHolderData(BaseViewHolder baseViewHolder, BannerData bannerData) {
        ((BannerViewHolder) baseViewHolder).setData(bannerData);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_ad;
    }

    @Override
    public BaseViewHolder<BannerData> createViewHolder(@NonNull ViewGroup viewGroup, View view, int i) {
        return new BannerViewHolder(view);
    }

    public BannerData getItem(int i) {
        // Reads straight from the list held by the banner base adapter, using the same index the
        // banner uses.
        return this.mList.get(i);
    }
}
