/*
 * Shows the static information-authorization agreement: it inflates fragment_agreement, sets the
 * title, and finishes the host activity when the back arrow is tapped.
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

/**
 * @desc: 信息授权协议
 **/

public class AgreementFragment extends BaseFragment {

    /**
     * Only the back arrow is bound to this listener, in onViewCreated; clicks on any other id do
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_agreement);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("信息授权协议");
    }
}
