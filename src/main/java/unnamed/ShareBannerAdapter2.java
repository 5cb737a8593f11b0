/*
 * Feeds a banner view with image strings, one item_share_banner page each. createViewHolder
 * returns a ShareBannerViewHolder for every page, which is why bindImage can cast the holder, and
 * that holder loads the string through Glide with a placeholder.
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

public class ShareBannerAdapter2 extends BaseBannerAdapter<String> {
    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        bindImage(holder, data);
    }

    public void bindImage(BaseViewHolder<String> holder, String data) {
        ((ShareBannerViewHolder) holder).setData(data);
    }

    @Override // com.zhpan.bannerview.BaseBannerAdapter
    public BaseViewHolder<String> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        return new ShareBannerViewHolder(itemView);
    }

    /**
     * Reads the string at this position from the base adapter's mList.
     */
    public String getItem(int position) {
        return (String) this.mList.get(position);
    }

    @Override // com.zhpan.bannerview.BaseBannerAdapter
    public int getLayoutId(int viewType) {
        return R.layout.item_share_banner;
    }

    public static class ShareBannerViewHolder extends BaseViewHolder<String> {
        public AQuery query;
        public RoundImageView imageView;

        public ShareBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.imageView = ((RoundImageView) this.query.id(R.id.img).getView());
        }

        public void setData(String imageUrl) {
            // 纯数字表示本地资源 id
            if (StringUtils2.isNumeric(imageUrl)) {
                // icon_share1 stays visible until the requested image has loaded.
                Glide.with(this.imageView).load(Integer.valueOf(Integer.parseInt(imageUrl))).placeholder(R.mipmap.icon_share1).into(this.imageView);
            } else {
                Glide.with(this.imageView).load(imageUrl).placeholder(R.mipmap.icon_share1).into(this.imageView);
            }
        }
    }
}
