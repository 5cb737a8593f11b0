/*
 * Confirmation screen shown after a share is removed. It asks ShareManager to refresh the
 * bought-share lists and redraws the same share card as the removal screen, using the BoughtShare
 * from the host activity's intent. Two links close the screen: the detail link first opens
 * BoughtShareDetailFragment with that share, and the other link only finishes the activity.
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
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.StringUtils2;

public class ShareRemoveSuccessFragment extends BaseFragment {

    /**
     * Read from the intent extra "boughtShare", the same key ShareRemoveFragment uses when it
     * opens this screen.
     */
    private BoughtShare boughtShare;

    private RoundImageView rivHead;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_detail:
                    // The detail screen is started before this activity finishes, and it receives
                    // the same share under the same key.
                    ActivityUtil.goFragment(BoughtShareDetailFragment.class, "boughtShare", boughtShare);
                    getActivity().finish();
                    break;
                case R.id.tv_bought:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boughtShare = (BoughtShare) getActivity().getIntent().getSerializableExtra("boughtShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_remove_success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar transparent with light styling and lets the content draw beneath
        // it.
        UltimateBarX.getStatusBarOnly(getActivity()).fitWindow(false).colorRes(R.color.transparent).light(true).apply();

        // Two refresh calls that differ only in their first argument; they are started before the
        // card is drawn, and their results are not used by this screen.
        ShareManager.getInstance().tryRequestBoughtShareList(1, 1);
        ShareManager.getInstance().tryRequestBoughtShareList(2, 1);

        rivHead = (RoundImageView) $.id(R.id.riv_head).getView();
        GlideApp.with(rivHead)
                .load(boughtShare.getPicture1())
                .placeholder(R.mipmap.icon_order_type_share_big)
                .into(rivHead);

        $.id(R.id.tv_park_name).text(boughtShare.getParkName());

        // As on the removal screen, the price is cut to an integer before formatting, and the
        // separator and space code are hidden together when there is no space code.
        $.id(R.id.tv_price).text(StringUtils2.formatPrice(boughtShare.getPrice().intValue()));
        $.id(R.id.tv_plate_num).text(boughtShare.getPlateNumber());
        $.id(R.id.tv_v_line).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode()) ? View.GONE : View.VISIBLE);
        $.id(R.id.tv_space_code).text(boughtShare.getSpaceCode()).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode()) ? View.GONE : View.VISIBLE);
        $.id(R.id.tv_indate_start).text(boughtShare.getStartTime());
        $.id(R.id.tv_indate_end).text(boughtShare.getEndTime());

        // Personal shares hide the weekday and weekend rows; other shares show them behind fixed
        // labels.
        if (boughtShare.isPerson()) {
            $.id(R.id.tv_workday).gone();
            $.id(R.id.tv_holiday).gone();
        }

        else {
            $.id(R.id.tv_workday).text(CommonUtil.newStringBuilder("周一至周五 ").append(boughtShare.getWorkdayTime()).toString()).visible();
            $.id(R.id.tv_holiday).text(CommonUtil.newStringBuilder("周六日 ").append(boughtShare.getHolidayTime()).toString()).visible();
        }

        // Both links share one listener, which tells them apart by view id.
        $.id(R.id.tv_detail).clicked(onClickListener);
        $.id(R.id.tv_bought).clicked(onClickListener);
    }
}
