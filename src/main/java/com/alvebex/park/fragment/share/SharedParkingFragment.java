/*
 * Entry menu for shared parking: a title bar with a back arrow, and three rows that open the
 * bought-share, my-share and share-market screens through ActivityUtil.goFragment. One click
 * listener handles every tap by view id.
 */
package com.alvebex.park.fragment.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;

import unnamed.ActivityUtil;

public class SharedParkingFragment extends BaseFragment {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows open new screens without finishing this one; only the back arrow finishes the
            // activity.
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rll_1:
                    ActivityUtil.goFragment(BoughtShareFragment.class);
                    break;
                case R.id.rll_2:
                    ActivityUtil.goFragment(MyShareFragment.class);
                    break;
                case R.id.rll_3:
                    ActivityUtil.goFragment(ShareMarketFragment.class);
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_shared_parking);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four views share the same listener; the default branch ignores any other id.
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("共享停车");
        $.id(R.id.rll_1).clicked(onClickListener);
        $.id(R.id.rll_2).clicked(onClickListener);
        $.id(R.id.rll_3).clicked(onClickListener);
    }
}
