/*
 * Shows a fixed privacy policy layout, titled with the app name, and closes the hosting activity
 * when back is pressed.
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

public class PrivacyPolicyFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_privacy_policy);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        // The title is the `app_name` string resource followed by a fixed suffix.
        $.id(R.id.tv_title).text(getActivity().getResources().getString(R.string.app_name) + "隐私政策");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is handled; clicks from any other id are ignored.
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
            }
        }
    };

}
