/*
 * Shows a read-only list of shared parks passed in the launching intent as "shareParkList", with a
 * back button that finishes the activity. onCreate reads the list and onViewCreated hands it to
 * the adapter once. The page makes no request and has no refresh or empty state.
 */
package com.alvebex.park.fragment.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.tj.R;

import java.util.List;

import unnamed.ShareParkAdapter;

public class ShareParkListFragment extends BaseFragment {

    private List<SharePark> shareParkList;
    private ShareParkAdapter adapter;
    private RecyclerView rlSharePark;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_park_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast: the extra has to be a serializable List of SharePark, and it is null
        // when absent.
        shareParkList = (List<SharePark>) getActivity().getIntent().getSerializableExtra("shareParkList");
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("所在车场列表");

        rlSharePark = (RecyclerView) $.id(R.id.rl_share_park).getView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlSharePark.setLayoutManager(layoutManager);
        adapter = new ShareParkAdapter();
        rlSharePark.setAdapter(adapter);
        // The list is loaded once here, and nothing updates it afterwards.
        adapter.load(shareParkList);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
            }
        }
    };
}
