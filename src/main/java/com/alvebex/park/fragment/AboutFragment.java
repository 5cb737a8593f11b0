package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.AppConfig;
import unnamed.ActivityUtil;

public class AboutFragment extends BaseFragment {

    /**
     * Handles the back button and the agreement row; the agreement row opens the privacy-policy
     * URL from AppConfig.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;

                case R.id.rll_agreement:
                    ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
                    break;

                default:
                    break;
            }
        }
    };

    // Tapping the hidden doors in the order "abaabb" toggles the Log flag
    private View.OnClickListener bingo = new View.OnClickListener() {

        // Holds the most recent taps (at most the sequence's length) and is cleared when it equals
        // "abaabb", so the latest taps must spell the sequence exactly.
        String input = "";

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.door) {
                // A tap on door adds "a" and a tap on any other view bound to this listener
                // (door2) adds "b".
                input = CommonUtil.appendStringsToString(new StringBuilder(), input, "a");
            }else {
                input = CommonUtil.appendStringsToString(new StringBuilder(), input, "b");
            }
            // Keeps only the last six taps: for example "aabaabb" (7 chars) becomes substring(1) =
            // "abaabb", which then matches.
            if (input.length() > "abaabb".length()) {
                input = input.substring(input.length() - "abaabb".length());
            }
            if ("abaabb".equals(input)) {
                input = "";
                // Each match inverts the current flag, so a second match restores the previous
                // value.
                Log.setXo(!Log.isXo());
                ToastUtils.showShort(getActivity(), CommonUtil.newStringBuilder("bingo:").append(Log.isXo()).toString());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_about);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text(R.string.title_about);

        $.id(R.id.tv_version).text(CommonUtil.newStringBuilder("版本 ").append(AppConfig.getAppVersion()).toString());
        // The text is set in both modes; the visibility is what depends on isTjMode.
        $.id(R.id.tv_copyright).text("备案号：ICP备00000000号-1\n版权所有：示例企业").visibility(AppConfig.isTjMode() ? View.VISIBLE : View.GONE);
        $.id(R.id.rll_agreement).clicked(onClickListener);

        $.id(R.id.door).clicked(bingo);
        $.id(R.id.door2).clicked(bingo);
    }
}
