/*
 * Shows the detail screen for one message. It reads a Msg from the host activity's intent in
 * onCreate, sets the header title, and wires the back button to finish the activity.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Msg;
import com.alvebex.park.tj.R;

public class MsgDetailFragment extends BaseFragment {

    private Msg msg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value comes from the activity's intent, not the fragment's arguments, so the
        // activity must be started with a serializable Msg under the key "msg".
        msg = (Msg) getActivity().getIntent().getSerializableExtra("msg");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_message_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back)
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        $.id(R.id.tv_title)
                .text("详情");
    }
}
