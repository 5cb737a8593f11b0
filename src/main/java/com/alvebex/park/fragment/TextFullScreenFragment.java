/*
 * Shows a full-screen text result titled 扫描结果 (scan result), filling the text view from the host
 * activity's intent extra named result; the back icon finishes that activity.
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

/**
 * @Description: 扫描结果页
 */
public class TextFullScreenFragment extends BaseFragment {

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_text_full_screen);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the status bar is configured, with light mode on, before the views are filled.
        UltimateBarX.getStatusBarOnly(this).light(true).apply();

        //初始化view
        $.id(R.id.iv_back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        $.id(R.id.tv_title).text("扫描结果");
        // The value comes from the activity's intent rather than from fragment arguments; if no
        // result extra was put, getStringExtra returns null.
        $.id(com.alvebex.core.R.id.text).text(getActivity().getIntent().getStringExtra("result"));
    }
}
