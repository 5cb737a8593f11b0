/*
 * Shows a list of photo paths in a swipeable pager, starting at the index passed in
 * "extra_current_item", with a "current/total" counter. onCreate copies the "extra_photos" list
 * and hands it to PhotoPagerAdapter. A tap on a photo or a back press returns that list under
 * "preview_result" with RESULT_OK.
 */
package com.alvebex.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvebex.park.tj.R;
import com.alvebex.selector.PhotoPagerAdapter;
import com.alvebex.selector.widget.ViewPagerFixed;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;

public class PhotoPreviewActivity2 extends AppCompatActivity implements PhotoPagerAdapter.PhotoViewClickListener {

    public ViewPagerFixed viewPager;
    public RoundTextView numberText;

    /**
     * Own list for the adapter, filled from the intent extra; it stays empty when the extra is
     * missing or empty.
     */
    public ArrayList<String> photoPaths;
    public int currentIndex = 0;

    public PhotoPagerAdapter photoAdapter;


    /**
     * A tap on any photo acts like the back key, so it also returns the result.
     */
    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {
        this.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("preview_result", photoPaths);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview2);

        viewPager = findViewById(R.id.vp_photos);
        numberText = findViewById(R.id.rtv_num);

        photoPaths = new ArrayList<>();
        ArrayList<String> paths = getIntent().getStringArrayListExtra("extra_photos");
        if (null != paths && paths.size() > 0) {
            // ArrayList.remove(Object) drops only the first "paizhao" entry, so it no longer
            // counts as a photo in the pager or the counter.
            if (paths.contains("paizhao")) {
                paths.remove("paizhao");
            }
            photoPaths.addAll(paths);
        }
        currentIndex = getIntent().getIntExtra("extra_current_item", 0);
        photoAdapter = new PhotoPagerAdapter(this, photoPaths);
        photoAdapter.setPhotoViewClickListener(this);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to 5 pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Refreshing on every scroll callback keeps the counter in step while a swipe is
                // still moving.
                updateNum();
            }

            @Override
            public void onPageSelected(int i) {

            }
        });
        updateNum();
    }

    /**
     * The shown position is one-based: item 0 of 3 photos reads "1/3".
     */
    public void updateNum() {
        numberText.setText((viewPager.getCurrentItem() + 1) + "/" + photoPaths.size());
    }
}
