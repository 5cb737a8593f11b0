/*
 * Shows dates in a grouped RecyclerView laid out seven cells per row, filled from
 * DateTimeUtil.loadMyMonth(12). Header taps are ignored. Cell taps go to the adapter's childClick
 * with their group and child positions. After loading, the list jumps to a fixed position.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.alvebex.groupedadapter.holder.BaseViewHolder;
import com.alvebex.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.alvebex.park.tj.R;

import unnamed.DateGroupAdapter;
import unnamed.DateTimeUtil;

public class DatePickerFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private DateGroupAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_date_picker);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDate();
    }

    private void initDate(){
        recyclerView = (RecyclerView) $.id(R.id.recyclerView).getView();
        adapter = new DateGroupAdapter(this.getActivity());
        // Header clicks are accepted but do nothing.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The callback's adapter parameter has the base grouped type, so the
                // DateGroupAdapter field is used to reach childClick.
                DatePickerFragment.this.adapter.childClick(groupPosition, childPosition);
            }
        });
        recyclerView.setAdapter(adapter);
        // The grid manager is handed the adapter along with the seven-column count.
        recyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 7, adapter));
        adapter.load(DateTimeUtil.loadMyMonth(12));
        //回到最底部月，即今天所在月份
        recyclerView.scrollToPosition(12 * 30 + 6);
    }


}
