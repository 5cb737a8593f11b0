/*
 * Shows the details of one parking record, which arrives as a Serializable "record" intent extra
 * read in `onCreate`. Its fields are written into text views in `onViewCreated`, under a coloured
 * header with a status bar tinted to match. A loading dialog appears when the view is created and
 * is closed after a fixed 500 ms delay, whatever the state of the views. A toggle button shows or
 * hides a `Group` of extra rows and switches its own label.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.alvebex.core.CoreApp;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Record;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import unnamed.CommonUtil;
import unnamed.ActivityUtil;

public class RecordDetailFragment extends BaseFragment {

    private Dialog dialog;
    /**
     * `group` and `rtvAll` are assigned in `initView`, which runs before the click listener that
     * reads them can fire.
     */
    private Group group;
    private Record record;
    private RoundTextView rtvAll;

    private void initHeader() {
        $.id(R.id.header).backgroundColor(getResources().getColor(R.color.mine_head));
        $.id(R.id.iv_back)
                .image(R.mipmap.icon_actionbar_back_white)
                .clicked(onClickListener);
        $.id(R.id.tv_title)
                .text("停车记录详情")
                .textColor(getResources().getColor(R.color.white));
        // The status bar is tinted with the same colour resource as the header, so the two look
        // continuous.
        UltimateBarX.getStatusBarOnly(getActivity())
                .colorRes(R.color.mine_head)
                .light(false)
                .apply();
    }

    private void initView() {
        $.id(R.id.tv_car_num_big).text(record.getPlateNo());
        $.id(R.id.tv_order_id).text(record.getOrderId());
        $.id(R.id.tv_car_num).text(record.getPlateNo());
        $.id(R.id.tv_space_name).text(record.getParkName());
        $.id(R.id.tv_area_name).text(record.getAreaName());
        $.id(R.id.tv_space_code).text(record.getSpaceCode());
        $.id(R.id.tv_rw_time).text(record.getTcKssj());
        $.id(R.id.tv_lw_time).text(record.getTcJssj());
        $.id(R.id.tv_tcsc).text(record.getTcsc());
        $.id(R.id.tv_bill_rate).text(record.getBillRateName());
        $.id(R.id.tv_sfy_name).text(record.getSfyName());
        // The amounts are shown with a yuan sign prefix; the discount gets a leading minus, and
        // the total shows the paid amount from `getZfje`.
        $.id(R.id.tv_ysje).text(CommonUtil.newStringBuilder("￥").append(record.getYsje()).toString());
        $.id(R.id.tv_yhje).text(CommonUtil.newStringBuilder("-￥").append(record.getYhje()).toString());
        $.id(R.id.tv_total).text(CommonUtil.newStringBuilder("￥").append(record.getZfje()).toString());
        group = (Group) $.id(R.id.group).getView();
        rtvAll = (RoundTextView) $.id(R.id.rtv_all).getView();
        $.id(rtvAll).clicked(onClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        record = (Record) intent.getSerializableExtra("record");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_record_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is shown before the header and fields are filled; the delayed task below
        // closes it.
        dialog = ActivityUtil.showDialog(getActivity());
        initHeader();
        initView();
        // `runOnUiTread` is given a 500 ms delay, so the dialog stays visible for at least that
        // long.
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 500L);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_all:
                    // Any state other than `VISIBLE` (`GONE` or `INVISIBLE`) counts as collapsed
                    // and is expanded; the starting state comes from the layout.
                    if (group.getVisibility() == View.VISIBLE) {
                        group.setVisibility(View.GONE);// View.VISIBLE 显示 View.INVISIBLE 隐藏 View.GONE 移除
                        $.id(rtvAll).text("查看全部");
                    } else {
                        group.setVisibility(View.VISIBLE);// View.VISIBLE 显示 View.INVISIBLE 隐藏 View.GONE 移除
                        $.id(rtvAll).text("收起");
                    }
                    break;
            }
        }
    };

}
