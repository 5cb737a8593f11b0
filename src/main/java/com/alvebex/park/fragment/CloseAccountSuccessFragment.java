/*
 * Shown after an account is closed. Leaving by the back arrow or the done button posts a logout
 * event on the default EventBus and then finishes the hosting activity.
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
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonUtil;

public class CloseAccountSuccessFragment extends BaseFragment {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and behave the same way: the logout event is posted
            // first, then the activity finishes.
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
            getActivity().finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_close_account_success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made transparent with light styling and no window fitting, so the
        // layout draws beneath it.
        UltimateBarX.statusBarOnly(this).fitWindow(false).colorRes(R.color.transparent).light(true).apply();

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.rtv_done).clicked(onClickListener);
    }

}
