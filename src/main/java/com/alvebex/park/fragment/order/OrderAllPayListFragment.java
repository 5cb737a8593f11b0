/*
 * Lists every trade entry of one Payment, passed through the activity intent extra "payment", in a
 * vertical RecyclerView. The Payment is read in onCreate, and onViewCreated sets the title and
 * back button and hands payment.getTradeBeanList() to a TradeListAdapter; the back arrow finishes
 * the host activity.
 */
package com.alvebex.park.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.tj.R;

import unnamed.TradeListAdapter;

/**
 * File: OrderAllPayListFragment.java
 * Description: 全部缴费明细页面
 */

public class OrderAllPayListFragment extends BaseFragment {

    private Payment payment;
    private RecyclerView rlAllPay;
    private TradeListAdapter adapter;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is available when the list is built; a missing extra leaves
        // payment null.
        payment = (Payment) getActivity().getIntent().getSerializableExtra("payment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_order_all_pay);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("全部费用明细");

        rlAllPay = (RecyclerView) $.id(R.id.rl).getView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlAllPay.setLayoutManager(manager);

        // The adapter is attached first and then loaded once with the payment's trade list;
        // nothing reloads it later.
        adapter = new TradeListAdapter();
        rlAllPay.setAdapter(adapter);
        adapter.load(payment.getTradeBeanList());
    }
}
