/*
 * Feeds a banner view with image sources held as strings, inflating item_share_banner for each
 * page and binding it through ShareBannerViewHolder. Glide loads each string into a rounded image
 * view and shows a fixed placeholder until the image arrives.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundImageView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class ShareBannerAdapter extends BaseBannerAdapter<String> {

    @Override public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        bindImage(holder, data);
    }

    @Override public BaseViewHolder<String> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        return new ShareBannerViewHolder(itemView);
    }

    @Override public int getLayoutId(int viewType) {
        return R.layout.item_share_banner;
    }

    /**
     * The cast holds because createViewHolder always returns a ShareBannerViewHolder.
     */
    public void bindImage(BaseViewHolder holder, String data) {
        ((ShareBannerViewHolder)holder).setData(data);
    }

    /**
     * Reads mList, the data list kept by BaseBannerAdapter; position must lie within its bounds.
     */
    public String getItem(int position) {
        return mList.get(position);
    }

    public static class ShareBannerViewHolder extends BaseViewHolder<String> {
        public AQuery query;
        public RoundImageView imageView;

        public ShareBannerViewHolder(@NonNull View itemView) {
            super(itemView);

            query = new AQuery(itemView);
            // The layout's img view must be a RoundImageView, or this cast throws.
            imageView = (RoundImageView) query.id(R.id.img).getView();
        }

        public void setData(String image) {
            // numeric values are drawable resource ids, anything else is a URL
            if (StringUtils2.isNumeric(image)) {
                Glide.with(imageView).load(Integer.valueOf(Integer.parseInt(image))).placeholder(R.mipmap.icon_share1)
                        .into(imageView);
            } else {
                Glide.with(imageView).load(image).placeholder(R.mipmap.icon_share1)
                        .into(imageView);
            }
        }
    }
}
