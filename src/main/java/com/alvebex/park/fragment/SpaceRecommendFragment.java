/*
 * Lists recommended parking lots passed in the hosting activity's intent in a vertical
 * RecyclerView, along with the user's coordinates, and shows an empty-state text when the list has
 * no entries. onCreate reads the extras so that onViewCreated can hand them to the adapter. The
 * only handled click finishes the activity.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.tj.R;

import java.util.List;

import unnamed.RecommendedParkAdapter;

public class SpaceRecommendFragment extends BaseFragment {

    private List<ParkingRange> list;
    private RecyclerView rlRecommend;
    private RecommendedParkAdapter adapter;
    private double currentLatitude;
    private double currentLongitude;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "list" extra with an unchecked cast; both coordinate extras default to 0 when
        // they are missing.
        list = (List<ParkingRange>) getActivity().getIntent().getSerializableExtra("list");
        currentLatitude = getActivity().getIntent().getDoubleExtra("currentLatitude", 0d);
        currentLongitude = getActivity().getIntent().getDoubleExtra("currentLongitude", 0d);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_space_recommend);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("推荐停车场");

        rlRecommend = (RecyclerView) $.id(R.id.rl_recommend).getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlRecommend.setLayoutManager(layoutManager);
        adapter = new RecommendedParkAdapter();
        rlRecommend.setAdapter(adapter);
        // The adapter receives the user's coordinates along with the lots.
        adapter.load(list, currentLatitude, currentLongitude);

        // The empty-state text is visible only for a zero-size list and is hidden otherwise.
        if (list.size() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    /**
     * The back icon is the only handled id and finishes the hosting activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };
}
