/*
 * Shows the reservation-success screen from fragment_reservation_success with the title 预约成功. One
 * click listener serves two views: the back icon only finishes the host activity, while the
 * confirm text first asks ActivityUtil to open MyReservationFragment and then finishes the
 * activity.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;

import unnamed.ActivityUtil;

/**
 * @ClassName: SpaceReservationSuccessFragment
 * @Description: 预约成功
 */
public class SpaceReservationSuccessFragment extends BaseFragment {

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_reservation_success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化view
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_ok).clicked(onClickListener);
        $.id(R.id.tv_title).text("预约成功");

    }

    /**
     * Shared by both clickable views and dispatched on the view id; any other id falls through to
     * default and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;

                case R.id.tv_ok:
                    // Navigation to the reservation list is requested before finish(), so this
                    // screen closes as the user moves on.
                    ActivityUtil.goFragment(MyReservationFragment.class);
                    getActivity().finish();
                    break;

                default:
                    break;
            }
        }
    };
}
