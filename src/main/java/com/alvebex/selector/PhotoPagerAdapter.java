/*
 * Turns a list of photo paths into ViewPager pages. Each page is an inflated ImageView loaded by
 * Glide, added to the container in instantiateItem and removed in destroyItem. The view itself
 * serves as the page key, which isViewFromObject relies on. A tap on any page calls the current
 * listener, if one is set.
 */
package com.alvebex.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvebex.park.tj.R;
import com.bumptech.glide.Glide;

import java.util.List;

/** One page per photo path; a tap on a photo goes to the PhotoViewClickListener. */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }

    private final Context context;
    private final List<String> paths;
    /**
     * May be set after pages exist, because the click lambda reads this field at tap time.
     */
    private PhotoViewClickListener listener;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root must be an ImageView, or this cast fails.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_photo_pager, container, false);
        Glide.with(context).load(paths.get(position)).placeholder(R.mipmap.default_error).into(view);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The tap position is not read from the event; every tap reports the centre, 0.5
                // and 0.5.
                listener.OnPhotoTapListener(v, 0.5f, 0.5f);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
