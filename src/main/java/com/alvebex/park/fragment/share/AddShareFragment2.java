/*
 * Second publish step. It shows one of the user's parks with its user name and valid time, lets
 * the user pick another from a bottom sheet, and passes the chosen park to the third step. The
 * park list arrives in the intent under "shareParkList", the key AddShareFragment1 uses, and the
 * first entry is preselected. The add button follows the shown park name and is enabled only while
 * that name is non-empty. Like the previous step, it finishes its activity on AppEvent2.
 */
package com.alvebex.park.fragment.share;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.tj.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AppEvent2;

public class AddShareFragment2 extends BaseFragment {

    /**
     * Null if the intent lacks the extra. The cast is unchecked, so the extra must hold SharePark
     * elements.
     */
    private List<SharePark> shareParkList;
    /**
     * The park that goNext forwards. It is null when the list is missing or empty, and then the
     * add button does nothing.
     */
    private SharePark selectedSharePark;
    /**
     * The choice staged in the bottom sheet. It only becomes selectedSharePark when the sheet's
     * confirm button is tapped.
     */
    private SharePark pendingSharePark;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_share2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent2 appEvent2) {
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        shareParkList = (List<SharePark>) getActivity().getIntent().getSerializableExtra("shareParkList");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("发布共享");
        $.id(R.id.tv_park_name).clicked(onClickListener);
        $.id(R.id.iv_park_name_arrow).clicked(onClickListener);
        $.id(R.id.rtv_add).clicked(onClickListener);

        if (shareParkList != null && shareParkList.size() > 0) {
            selectedSharePark = shareParkList.get(0);
        }
        init();
    }

    private void init() {
        // The watcher is attached before the name is set, so setting the name below already runs
        // afterTextChanged and enables the add button. With no selection, the button keeps the
        // state it has in the layout.
        $.id(R.id.tv_park_name).getTextView().addTextChangedListener(textWatcher);
        if (selectedSharePark != null) {
            $.id(R.id.tv_user_name).text(selectedSharePark.getUserName());
            $.id(R.id.tv_park_name).text(selectedSharePark.getParkName());
            $.id(R.id.tv_time).text(selectedSharePark.getValidTime());
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled exactly when the shown name is non-empty, so a park with an
            // empty name disables it.
            $.id(R.id.rtv_add).enabled(!TextUtils.isEmpty(editable.toString()));
        }
    };

    private void goNext() {
        if (selectedSharePark != null) {
            ActivityUtil.goFragment(AddShareFragment3.class, "selectedSharePark", selectedSharePark);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.tv_park_name:
                case R.id.iv_park_name_arrow:
                    // Staging starts from the current selection, so confirming without tapping a
                    // row keeps the same park. Only the sheet's rtv_add click changes
                    // selectedSharePark.
                    pendingSharePark = selectedSharePark;
                    ActivityUtil.bottomShareParkList(getActivity(), shareParkList, selectedSharePark, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == R.id.layout) {
                                // Tapping a row only marks it. The selection and the shown name
                                // change together on the sheet's confirm.
                                pendingSharePark = (SharePark) v.getTag();
                            } else if (id == R.id.rtv_add) {
                                selectedSharePark = pendingSharePark;
                                // The shown name is rewritten only when a park was staged.
                                if (selectedSharePark != null) {
                                    $.id(R.id.tv_park_name).text(selectedSharePark.getParkName());
                                }
                            }
                        }
                    });
                    break;
                // This is the screen's own add button. The sheet's button with the same id is
                // handled by the listener above.
                case R.id.rtv_add:
                    goNext();
                    break;
            }
        }
    };
}
