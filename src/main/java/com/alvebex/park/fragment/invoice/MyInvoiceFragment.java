/*
 * Entry menu for invoices: three rows open the unpaid-orders page, the saved invoice headers page
 * and the invoice history page through ActivityUtil.goFragment, and the back icon finishes the
 * host activity.
 */
package com.alvebex.park.fragment.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;

import unnamed.ActivityUtil;

public class MyInvoiceFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_invoice);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);

        $.id(R.id.tv_title).text("我的发票");

        // The rows are matched by id in the listener below, so a new row needs both a clicked()
        // call here and its own case there.
        $.id(R.id.rll_1).clicked(onClickListener);
        $.id(R.id.rll_2).clicked(onClickListener);
        $.id(R.id.rll_3).clicked(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case opens a page without passing extras, so the target pages load their own
            // data.
            switch (v.getId()) {
                case R.id.iv_back: {
                    getActivity().finish();
                    break;
                }
                case R.id.rll_1: {
                    ActivityUtil.goFragment(MyToPayOrderFragment.class);
                    break;
                }
                case R.id.rll_2: {
                    ActivityUtil.goFragment(MyInvoiceHeaderFragment.class);
                    break;
                }
                case R.id.rll_3: {
                    ActivityUtil.goFragment(MyInvoiceHistoryFragment.class);
                    break;
                }
            }
        }
    };
}
