/*
 * Shows one car's approval details, identified by the approveId extra on the hosting activity's
 * intent, and lets the user unbind or delete the car. The fragment opens a loading dialog, asks
 * CarManager for the detail, and waits for results over EventBus. A FailEventFactory event carries
 * the car and fills the view, and an ActionResultEvent reports a delete and closes the activity on
 * success. Both handlers hide the dialog first and, on failure, toast the message or a generic
 * error when the message is empty.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Car;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.tj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionResultEvent;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.FailEventFactory;
import unnamed.ToastUtils;

/**
 * @class describe 车辆详情
 */
public class CarDetailFragment extends BaseFragment {
    /**
     * Key for every CarManager request made from this screen.
     */
    private String approveId;
    private Dialog dialog;
    private ImageView ivXszPic1;
    private ImageView ivXszPic2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so it is set before onViewCreated sends the detail request.
        approveId = getActivity().getIntent().getStringExtra("approveId");

        // Registered here, before the request in onViewCreated, so the reply event arrives while
        // subscribed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_car_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("车辆详情");

        ivXszPic1 = $.id(R.id.riv_xszPic1).getImageView();
        ivXszPic2 = $.id(R.id.riv_xszPic2).getImageView();

        show();
        // The dialog opened by show() stays up until an onEvent handler dismisses it.
        CarManager.getInstance().tryRequestCarDetail(approveId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete button carries its Car as a tag set in initView; the back button has no
            // such tag and its case does not use car.
            Car car = (Car) v.getTag();
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_del:
                    // Approved cars need confirmation before unbinding, and failed cars are
                    // deleted directly with a separate request. Other states do nothing, and
                    // initView hides the button for them.
                    if (car.isApproved()) {
                        ActivityUtil.confirm(getActivity(), "解除绑定将删除该车辆的所有信息，请确认是否继续？", "确认解绑", new Runnable() {
                            @Override
                            public void run() {
                                show();
                                CarManager.getInstance().tryRequestDeleteCar(approveId);
                            }
                        });
                    } else if (car.isFailed()) {
                        show();
                        CarManager.getInstance().tryRequestDeleteNoPassCar(approveId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Three display states: failed shows the reason panel, approved hides both status views, and
     * anything else shows the approval status text. The delete area is visible only for approved
     * or failed cars.
     */
    private void initView(Car car) {
        if (car.isFailed()) {
            $.id(R.id.tv_status).gone();
            $.id(R.id.cl_failed).visible();
            $.id(R.id.tv_failed_detail).text(CommonUtil.newStringBuilder("原因：").append(car.getReason()).toString());
        } else if (car.isApproved()) {
            $.id(R.id.tv_status).gone();
            $.id(R.id.cl_failed).gone();
        } else {
            $.id(R.id.tv_status).visible();
            $.id(R.id.cl_failed).gone();
            $.id(R.id.tv_status).text(car.getApproveStatusStr());
        }
        $.id(R.id.tv_plate_color).text(car.getPlateColorStr());
        $.id(R.id.tv_plate_num).text(car.getPlateNumber());
        $.id(R.id.cl_del).visibility((car.isApproved() || car.isFailed()) ? View.VISIBLE : View.GONE);
        // The label matches the action chosen in onClick: unbind for approved, delete for failed.
        $.id(R.id.rtv_del).text(car.isApproved() ? "解除绑定" : car.isFailed() ? "删除" : "");
        $.id(R.id.rtv_del).clicked(onClickListener).tag(car);
    }

    /**
     * Reuses one dialog. The first call creates it through ActivityUtil, and later calls show it
     * again after dismiss hid it.
     */
    private void show() {
        if (this.dialog == null) {
            this.dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FailEventFactory event) {
        dismiss();
        Car car = event.getCar();
        // On success the event's car rebuilds the view; on failure the view keeps its current
        // state.
        if (event.isSuccess()) {
            initView(car);
        } else {
            if (TextUtils.isEmpty(event.getMsg())) {
                ActivityUtil.toastError();
            } else {
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionResultEvent event) {
        dismiss();
        if (event.isSuccess()) {
            // A successful unbind or delete closes the whole activity.
            getActivity().finish();
        } else {
            if (TextUtils.isEmpty(event.getMsg())) {
                ActivityUtil.toastError();
            } else {
                ToastUtils.showShort(getActivity(), event.getMsg());
            }
        }
    }
}
