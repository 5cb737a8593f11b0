/*
 * Lists the orders of one invoice record. The orders arrive as a JSON string in the "orderListStr"
 * intent extra, are parsed into InvoiceHistoryOrder objects and loaded once into an adapter on a
 * vertical RecyclerView; the back icon finishes the host activity.
 */
package com.alvebex.park.fragment.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.InvoiceHistoryOrder;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonSyntaxException;

import unnamed.InvoiceHistoryOrderAdapter;
import unnamed.JsonUtils;

/**
 * 发票记录中的订单列表页面
 */
public class InvoiceHistoryOrderListFragment extends BaseFragment {
    private InvoiceHistoryOrderAdapter adapter;
    private RecyclerView rlHistory;
    private String orderListStr;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_invoice_order_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here rather than in onCreate, and it must be set before getOrderList runs below,
        // because that method parses this field.
        orderListStr = getActivity().getIntent().getStringExtra("orderListStr");

        $.id(R.id.iv_back).clicked(onClickListener);

        $.id(R.id.tv_title).text("订单信息");

        rlHistory = (RecyclerView) $.id(R.id.rl_order).getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlHistory.setLayoutManager(layoutManager);

        adapter = new InvoiceHistoryOrderAdapter();
        rlHistory.setAdapter(adapter);

        // Loaded a single time; the page has no refresh, so the rows reflect only the string
        // passed in the intent.
        adapter.load(getOrderList());

    }

    /**
     * Parses orderListStr into orders. On a parse error the error is logged and the empty list
     * created here is returned, so the page shows no rows instead of failing.
     */
    private List<InvoiceHistoryOrder> getOrderList() {

        List<InvoiceHistoryOrder> list = new ArrayList<>();
        try {
            list = JsonUtils.parseListData(orderListStr, InvoiceHistoryOrder.class);
        } catch (JsonSyntaxException e) {
            Log.e("InvoiceHistoryOrderListFragment.getOrderList error", e);

        }
        return list;
    }

    /**
     * Only the back icon is registered, so every other view's click is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) { //返回
                getActivity().finish();
            }
        }
    };


}
