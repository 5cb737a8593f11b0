/*
 * Shows the parking records of one share, either one the user bought or one the user published.
 * The "from" extra names the opening fragment and picks which share object is used. When the view
 * is created, a loading dialog appears and ShareManager is asked for records using a release id
 * and a release-or-trade id. The answer arrives as ShareParkingRecordEvent, and only events whose
 * from matches this page are handled. On success the share is reloaded by id through ShareManager,
 * its record list is reset, and a non-empty list goes to the adapter; the empty hint is updated
 * after every matching event.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.ShareParkRecordAdapter;
import unnamed.ActivityUtil;
import unnamed.ShareParkingRecordEvent;

public class ShareParkRecordFragment extends BaseFragment {

    /**
     * The simple class name of the opening fragment, either BoughtShareDetailFragment or
     * MyShareDetailFragment. It must not be null, because onEvent calls from.equals.
     */
    private String from;

    private BoughtShare boughtShare;
    private MyShare myShare;

    private Dialog dialog;

    private RecyclerView rvUsers;
    private ShareParkRecordAdapter shareParkRecordAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_bought_share_park_record);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // getReleaseId and getReleaseOrTradeId read only the share object that matches this value.
        from = getActivity().getIntent().getStringExtra("from");
        boughtShare = (BoughtShare) getActivity().getIntent().getSerializableExtra("boughtShare");
        myShare = (MyShare) getActivity().getIntent().getSerializableExtra("myShare");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareParkingRecordEvent event) {
        // Events meant for other pages are ignored, so they neither close this dialog nor change
        // the list.
        if (from.equals(event.getFrom())) {
            dismiss();

            if (event.isSuccess()) {
                if (isBoughtShare()) {
                    //我买到的共享
                    boughtShare = ShareManager.getInstance().loadBoughtShareById(boughtShare.getId());
                    boughtShare.resetRecordList();
                    // An empty record list leaves the adapter unchanged, but the empty hint below
                    // is still updated.
                    if (boughtShare.getRecordList().size() > 0) {
                        shareParkRecordAdapter.load(boughtShare.getRecordList());
                    }
                } else {
                    //我发布的共享
                    myShare = ShareManager.getInstance().loadMyShareById(myShare.getId());
                    myShare.resetRecordList();
                    if (myShare.getRecordList().size() > 0) {
                        shareParkRecordAdapter.load(myShare.getRecordList());
                    }
                }
            } else {
                ToastUtils.showShort(getActivity(), event.getMsg());
            }

            // Runs on both success and failure, so an empty list shows the hint even after an
            // error toast.
            resetEmpty();
        }

    }


    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        initHeader();
        initRecyclerView();

        showDialog();
        // The dialog shown just before is closed by the matching event in onEvent.
        ShareManager.getInstance().tryRequestShareParkingRecordList(getReleaseId(), getReleaseOrTradeId(),from);

    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        // The title reads "买家停车记录" when the user published the share and "停车记录" otherwise.
        $.id(R.id.tv_title).text(isMyShare() ? "买家停车记录" : "停车记录").textColor(getResources().getColor(R.color.black_88));

    }


    private void initRecyclerView() {
        rvUsers = (RecyclerView) $.id(R.id.rv_users).getView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvUsers.setLayoutManager(layoutManager);
        shareParkRecordAdapter = new ShareParkRecordAdapter();
        rvUsers.setAdapter(shareParkRecordAdapter);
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

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void resetEmpty() {
        if (shareParkRecordAdapter.getItemCount() == 0) {
            $.id(R.id.tv_empty).visible();
        } else {
            $.id(R.id.tv_empty).gone();
        }
    }

    private boolean isBoughtShare() {
        return BoughtShareDetailFragment.class.getSimpleName().equals(from);
    }

    private boolean isMyShare() {
        return MyShareDetailFragment.class.getSimpleName().equals(from);
    }

    /**
     * A bought share gives boughtShare's id and a published share gives myShare's id. Any other
     * from gives "".
     */
    private String getReleaseId() {
        if (isBoughtShare()) {
            return boughtShare.getId();
        } else if (isMyShare()) {
            return myShare.getId();
        } else {
            return "";
        }
    }

    /**
     * A bought share sends its tradeId, while a published share sends its own id again. For
     * example, a published share with id X passes X for both arguments.
     */
    private String getReleaseOrTradeId() {
        if (isBoughtShare()) {
            return boughtShare.getTradeId();
        } else if (isMyShare()) {
            return myShare.getId();
        } else {
            return "";
        }
    }


}
