/*
 * Shows the confirmation screen after an invoice request. The intent flags isResend and isReopen
 * choose the title and the message. The back button and the confirm button both close this
 * activity and call AppBaseActivity.finishPrevious. Only a plain new invoice, with neither flag
 * set, then opens MyInvoiceHistoryFragment.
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

import unnamed.AppBaseActivity;
import unnamed.ActivityUtil;

public class AddInvoiceSuccessFragment extends BaseFragment {
    private boolean isResend, isReopen;//isResend:重发发票，isReopen:重开

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_invoice_success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isResend = getActivity().getIntent().getBooleanExtra("isResend", false);
        isReopen = getActivity().getIntent().getBooleanExtra("isReopen", false);
        $.id(R.id.iv_back).clicked(onClickListener);
        // A resend takes precedence over a reopen, and the new-invoice title applies when neither
        // flag is set.
        $.id(R.id.tv_title).text(isResend ? "重发发票" : isReopen ? "重开发票" : "开具发票");
        $.id(R.id.tv_bingo).text(isResend ? "重发发票成功" : "提交成功");
        $.id(R.id.rtv_price_ensure).clicked(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                case R.id.rtv_price_ensure:
                    getActivity().finish();
                    AppBaseActivity.finishPrevious();
                    // A resend or a reopen just closes, with no navigation to the history list.
                    if (!isResend && !isReopen)
                        ActivityUtil.goFragment(MyInvoiceHistoryFragment.class);
                    break;
                default:
                    break;
            }
        }
    };
}
