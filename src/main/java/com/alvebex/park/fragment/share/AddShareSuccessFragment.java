/*
 * Shows the confirmation screen after a share has been published. The "from" extra read in
 * onCreate decides what the OK button does: when the caller was HomeFragment it also opens
 * MyShareFragment, and in every case the activity is finished.
 */
package com.alvebex.park.fragment.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.fragment.HomeFragment;
import com.alvebex.park.tj.R;

import unnamed.ActivityUtil;

/**
 * 发布共享/成功界面
 */
public class AddShareSuccessFragment extends BaseFragment {

    /**
     * Simple class name of the screen that opened this one, taken from the activity intent; may be
     * null.
     */
    private String from; //哪个页面跳转过来

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                //确定
                case R.id.tv_ok:
                    // The isEmpty check also covers a missing extra, so equals is never called on
                    // null.
                    if (!TextUtils.isEmpty(from) && from.equals(HomeFragment.class.getSimpleName())) {
                        //从首页跳转过来
                        ActivityUtil.goFragment(MyShareFragment.class);
                    }
                    // Runs on both paths, so OK always closes this screen, after MyShareFragment
                    // is opened when that branch applies.
                    getActivity().finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getActivity().getIntent().getStringExtra("from");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_ok).clicked(onClickListener);
        $.id(R.id.tv_title).text("发布成功");
    }
}
