/*
 * Shows a banner of seven drawable images and, for each image, a gradient background and six
 * sample colors taken from it. initBanner fills imgList, starts setBgBitmap on the app thread
 * pool, and then builds the banner. setBgBitmap loads a 50x50 thumbnail for each id with Glide and
 * extracts a Palette from it. It stores six swatch colors in mColors and a gradient bitmap in
 * mBgBitmaps, both keyed by the same id string. When a page is selected, showBgBitmap reads both
 * maps for that page's id to set the container background and the six labelled color boxes.
 */
package com.alvebex.park.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtil;
import unnamed.ShareBannerAdapter2;

public class BannerTestFragment extends BaseFragment {
    private BannerViewPager bannerViewPager;
    /**
     * Gradient backgrounds keyed by the image id string. The Palette listener fills this map and
     * showBgBitmap reads it.
     */
    public HashMap<String, Bitmap> mBgBitmaps;// 背景图缓存
    /**
     * Six swatch colors per image id, in the order vibrant, light vibrant, dark vibrant, muted,
     * light muted, dark muted. showBgBitmap maps indices 0 to 5 onto tv1 to tv6.
     */
    public HashMap<String, List<Integer>> mColors;// 颜色缓存
    /**
     * Scratch bitmap, canvas and paint used while one gradient is built. bgBitmap is reset to null
     * once the result is stored in mBgBitmaps.
     */
    public Bitmap bgBitmap = null;
    public Canvas mCanvas = null;
    public Paint mPaint = null;

    private ConstraintLayout clContainer;
    private ShareBannerAdapter2 bannerAdapter;
    private List<String> imgList;

    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            String pic = imgList.get(position);
            showBgBitmap(pic);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_banner_test);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clContainer = (ConstraintLayout) $.id(R.id.cl_container).getView();

        initBanner();

    }

    /**
     * setBgBitmap runs before the banner is built, so both maps exist before any page can be
     * reported as selected. The color work itself finishes later on the thread pool.
     */
    private void initBanner() {
        // drawable resource ids stored as strings
        imgList = new ArrayList<>();
        imgList.add("2131624083");
        imgList.add("2131624084");
        imgList.add("2131624085");
        imgList.add("2131624117");
        imgList.add("2131624118");
        imgList.add("2131624119");
        imgList.add("2131624120");

        setBgBitmap(imgList);

        bannerViewPager = (BannerViewPager) $.id(R.id.banner_viewpager).getView();
        bannerAdapter = new ShareBannerAdapter2();
        bannerViewPager.setScrollDuration(500)
                .setLifecycleRegistry(getLifecycle())
                .setAdapter(bannerAdapter)
                .registerOnPageChangeCallback(onPageChangeCallback)
                .create();
        // Data is pushed only after create(). The strings are the same ids used as map keys, so a
        // selected page's id finds its cached colors.
        bannerViewPager.refreshData(imgList);
    }

    /**
     * Creates fresh empty maps on the calling thread, then loads every image on a pool thread,
     * because Glide's submit(...).get() blocks until the bitmap is ready.
     */
    private void setBgBitmap(List<String> imageIds) {
        mBgBitmaps = new HashMap<String, Bitmap>();
        mColors = new HashMap<>();
        CoreApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for (String imageId : imageIds) {
                    // The try sits inside the loop, so an id that fails to parse or load is
                    // printed and skipped while the remaining ids are still processed.
                    try {
                        // Integer.parseInt turns the string back into the resource id that Glide
                        // loads. The thumbnail is decoded at 50x50 for color extraction.
                        Bitmap thumbImg = Glide.with(getActivity())
                                .asBitmap()
                                .load(Integer.parseInt(imageId))
                                .submit(50, 50) // 设置缩略图
                                .get();

                        // generate with a listener returns at once and calls onGenerated later, so
                        // results can arrive after the loop has moved on. Each callback writes
                        // only under its own imageId.
                        Palette.from(thumbImg).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@Nullable Palette palette) {
                                if (palette == null) {
                                    return;
                                }
                                // getXxxColor(0) yields 0 when the palette has no such swatch, so
                                // a 0 in this list means missing and is labelled "#0".
                                List<Integer> colors = new ArrayList<>();
                                colors.add(palette.getVibrantColor(0));
                                colors.add(palette.getLightVibrantColor(0));
                                colors.add(palette.getDarkVibrantColor(0));
                                colors.add(palette.getMutedColor(0));
                                colors.add(palette.getLightMutedColor(0));
                                colors.add(palette.getDarkMutedColor(0));
                                mColors.put(imageId, colors);

                                // Picks the gradient's top color: muted if present, else light
                                // muted, else dark muted. Example: muted 0 and light muted
                                // 0xFFE0D0C0 gives a gradient from 0xFFE0D0C0 to white. If all
                                // three are 0, the dark muted value 0 is used as is.
                                if (palette.getMutedColor(0) != 0) {
                                    createLinearGradientBitmap(imageId, palette.getMutedColor(0));
                                } else if (palette.getLightMutedColor(0) != 0) {
                                    createLinearGradientBitmap(imageId, palette.getLightMutedColor(0));
                                } else {
                                    createLinearGradientBitmap(imageId, palette.getDarkMutedColor(0));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showBgBitmap(String pic) {
        // The background is replaced only once at least one gradient has been cached.
        if (mBgBitmaps != null && mBgBitmaps.size() > 0) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mBgBitmaps.get(pic));
            clContainer.setBackground(bitmapDrawable);
        }

        // Each label shows the swatch name and Integer.toHexString of the ARGB value. For example,
        // 0xFF336699 is shown as #ff336699.
        if (mColors != null && mColors.get(pic) != null) {
            $.id(R.id.tv1).backgroundColor(mColors.get(pic).get(0));
            $.id(R.id.tv1).text(CommonUtil.newStringBuilder("VibrantColor\n#").append(Integer.toHexString(mColors.get(pic).get(0))).toString());
            $.id(R.id.tv2).backgroundColor(mColors.get(pic).get(1));
            $.id(R.id.tv2).text(CommonUtil.newStringBuilder("LightVibrantColor\n#").append(Integer.toHexString(mColors.get(pic).get(1))).toString());
            $.id(R.id.tv3).backgroundColor(mColors.get(pic).get(2));
            $.id(R.id.tv3).text(CommonUtil.newStringBuilder("DarkVibrantColor\n#").append(Integer.toHexString(mColors.get(pic).get(2))).toString());
            $.id(R.id.tv4).backgroundColor(mColors.get(pic).get(3));
            $.id(R.id.tv4).text(CommonUtil.newStringBuilder("MutedColor\n#").append(Integer.toHexString(mColors.get(pic).get(3))).toString());
            $.id(R.id.tv5).backgroundColor(mColors.get(pic).get(4));
            $.id(R.id.tv5).text(CommonUtil.newStringBuilder("LightMutedColor\n#").append(Integer.toHexString(mColors.get(pic).get(4))).toString());
            $.id(R.id.tv6).backgroundColor(mColors.get(pic).get(5));
            $.id(R.id.tv6).text(CommonUtil.newStringBuilder("DarkMutedColor\n#").append(Integer.toHexString(mColors.get(pic).get(5))).toString());
        }
    }

    /**
     * Paints a vertical gradient from color at the top edge to white at the bottom, at the
     * container's current size. It caches the bitmap under imageId and shows it at once when
     * imageId is the first banner item.
     */
    private void createLinearGradientBitmap(String imageId, int color) {
        try {
            int[] colors = new int[2]; // 线性渐变颜色数组
            colors[0] = color;
            colors[1] = Color.WHITE;
            bgBitmap = Bitmap.createBitmap(clContainer.getWidth(), clContainer.getHeight(),
                    Bitmap.Config.ARGB_4444);

            // 渐变
            mCanvas = new Canvas();
            mPaint = new Paint();
            mCanvas.setBitmap(bgBitmap);
            // Clears the new bitmap to fully transparent before the gradient rectangle covers it.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The gradient runs from y 0 to the bitmap height. Null positions spread the colors
            // evenly, and CLAMP extends the end colors outside that span.
            LinearGradient shader = new LinearGradient(0, 0, 0, bgBitmap.getHeight(), colors, null,
                    Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            RectF rectF = new RectF(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            mCanvas.drawRect(rectF, mPaint);

            mBgBitmaps.put(imageId, bgBitmap);
            // The first page gets its background here because its onPageSelected can fire before
            // any gradient is cached.
            if (imgList.get(0).equals(imageId)) {
                clContainer.setBackground(new BitmapDrawable(bgBitmap));
            }
            // The map now holds the bitmap, so the field is cleared and does not keep pointing at
            // the last one built.
            bgBitmap = null;
        } catch (Exception e) {
            // Any failure here is logged and leaves that id without a cached background. For
            // example, createBitmap throws on a container with zero width or height.
            Log.e("BannerTestFragment.createLinearGradientBitmap error",e);
        }
    }

    /**
     * Same as the two-color version, with color2 as a middle stop: with null positions the three
     * colors sit at the top, the middle height and the bottom.
     */
    private void createLinearGradientBitmap(String imageId, int color1, int color2) {
        try {
            int[] colors = new int[3]; // 线性渐变颜色数组
            colors[0] = color1;
            colors[1] = color2;
            colors[2] = Color.WHITE;
            bgBitmap = Bitmap.createBitmap(clContainer.getWidth(), clContainer.getHeight(),
                    Bitmap.Config.ARGB_4444);

            // 渐变
            mCanvas = new Canvas();
            mPaint = new Paint();
            mCanvas.setBitmap(bgBitmap);
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            LinearGradient shader = new LinearGradient(0, 0, 0, bgBitmap.getHeight(), colors, null,
                    Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            RectF rectF = new RectF(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            mCanvas.drawRect(rectF, mPaint);

            mBgBitmaps.put(imageId, bgBitmap);
            if (imgList.get(0).equals(imageId)) {
                clContainer.setBackground(new BitmapDrawable(bgBitmap));
            }
            bgBitmap = null;
        } catch (Exception e) {
            Log.e("BannerTestFragment.createLinearGradientBitmap error",e);
        }
    }
}
