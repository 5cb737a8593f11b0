/*
 * Collects a new car's plate color, plate number and up to two optional xsz photos, then asks
 * CarManager to add it. The plate number is typed on a popup keyboard tied to the InputView, and
 * the color comes from a lazily built options picker that also switches the keyboard's lock type.
 * On submit, toAdd validates the form and either calls doAdd directly or first uploads each chosen
 * photo, and doAdd runs only after every chosen upload has returned a URL. The add result comes
 * back as a BooleanResultEvent on the EventBus, which is why the fragment registers in onCreate
 * and unregisters in onDestroy. isAdding and the shared progress dialog stay set from submit until
 * that event arrives.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.keyboard.KeyboardInputController;
import com.alvebex.keyboard.PopupHelper;
import com.alvebex.keyboard.PopupKeyboard;
import com.alvebex.keyboard.view.InputView;
import com.alvebex.keyboard.view.KeyboardView;
import com.alvebex.keyboard.view.OnKeyboardChangedListener;
import com.alvebex.park.entity.Car;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.SelectModel;
import com.alvebex.selector.intent.PhotoPickerIntent;
import com.alvebex.selector.intent.PhotoPreviewIntent;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.BooleanResultEvent;
import unnamed.AddCarErrorHandler;
import unnamed.OnBackPressedListener;

public class AddCarFragment extends BaseFragment implements OnBackPressedListener {

    /**
     * Separate request codes per photo slot let onActivityResult tell which slot a picker or
     * preview result belongs to.
     */
    private final int REQUEST_CAMERA_CODE1 = 10;
    private final int REQUEST_CAMERA_CODE2 = 11;

    private final int REQUEST_PREVIEW_CODE1 = 20;
    private final int REQUEST_PREVIEW_CODE2 = 21;

    private NestedScrollView nsl;
    private RoundImageView rivXszPic1;
    private RoundImageView rivXszPic2;

    /**
     * Display strings for the plate colors; the picker's selected index maps straight into this
     * list, and doAdd converts the chosen text to a key through CarManager.
     */
    private List<String> list;
    private OptionsPickerView pickerView;
    private Dialog dialog;
    private InputView inputView;
    private KeyboardInputController mController;
    /**
     * Read before the navigation bar is styled, then passed to PopupHelper so the popup keyboard
     * is placed relative to the navigation bar.
     */
    private int navigationBarHeight;

    private KeyboardView mKeyboardView;
    private PopupKeyboard mPopupKeyboard;

    private EditText etFdjbh;

    /**
     * Set by doAdd and cleared only in onEvent, so a second submit while a request is pending is
     * ignored.
     */
    private boolean isAdding;

    /**
     * Local file paths of the chosen photos; null or empty means the slot is empty.
     */
    private String xszPicPath1;
    private String xszPicPath2;

    /**
     * Server URLs returned by the upload; uploadImage clears them first so a URL from an earlier
     * attempt is not sent again.
     */
    private String xszPicUrl1;
    private String xszPicUrl2;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    ActivityUtil.hideInputMethod(etFdjbh);
                    getActivity().finish();
                    break;

                // An empty slot opens the picker, and a filled slot opens a preview of the current
                // photo.
                case R.id.riv_xszPic1:
                    hideAll();
                    if(TextUtils.isEmpty(xszPicPath1)) {
                        // Camera permission is requested first and storage permission second, and
                        // the picker opens only from the innermost callback.
                        PermissionManager.getInstance().requestCamera(new Runnable() {
                            @Override
                            public void run() {
                                PermissionManager.getInstance().requestStorage(new Runnable() {
                                    @Override
                                    public void run() {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                        // SINGLE selection means onActivityResult reads just the
                                        // first returned path.
                                        intent.setSelectModel(SelectModel.SINGLE);
                                        intent.setShowCarema(true);
                                        startActivityForResult(intent, REQUEST_CAMERA_CODE1);
                                    }
                                }, 1);
                            }
                        });
                    }else {
                        ArrayList<String> imgs = new ArrayList<String>();
                        imgs.add(xszPicPath1);

                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                        intent.setCurrentItem(0);
                        intent.setPhotoPaths(imgs);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE1);
                    }
                    break;

                // Restoring the placeholder and clearing the path makes toAdd skip uploading this
                // slot.
                case R.id.iv_xszPic1_delete:
                    $.id(R.id.iv_xszPic1_default).visible();
                    $.id(R.id.iv_xszPic1_delete).gone();
                    rivXszPic1.setImageBitmap(null);
                    xszPicPath1 = null;
                    break;

                case R.id.riv_xszPic2:
                    hideAll();
                    if(TextUtils.isEmpty(xszPicPath2)) {
                        PermissionManager.getInstance().requestCamera(new Runnable() {
                            @Override
                            public void run() {
                                PermissionManager.getInstance().requestStorage(new Runnable() {
                                    @Override
                                    public void run() {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                        intent.setSelectModel(SelectModel.SINGLE);
                                        intent.setShowCarema(true);
                                        startActivityForResult(intent, REQUEST_CAMERA_CODE2);
                                    }
                                }, 1);
                            }
                        });
                    }else {
                        ArrayList<String> imgs = new ArrayList<String>();
                        imgs.add(xszPicPath2);

                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                        intent.setCurrentItem(0);
                        intent.setPhotoPaths(imgs);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE2);
                    }
                    break;

                case R.id.iv_xszPic2_delete:
                    $.id(R.id.iv_xszPic2_default).visible();
                    $.id(R.id.iv_xszPic2_delete).gone();
                    rivXszPic2.setImageBitmap(null);
                    xszPicPath2 = null;
                    break;

                case R.id.rll_plate_color:
                    hideAll();
                    bottomPicker();
                    break;

                case R.id.rtv_add:
                    toAdd();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Any scroll closes both the system keyboard and the plate keyboard so neither stays over
     * moving content.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            hideAll();
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyboardView();
            // Returning false lets the EditText still handle the touch and take focus after the
            // plate keyboard is closed.
            return false;
        }
    };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void doAdd() {
        // Prevents a duplicate add when both upload callbacks, or a repeated tap, reach this point
        // before the result event.
        if(isAdding) {
            return;
        }
        isAdding = true;

        showDialog();

        Car car = new Car();
        // The color is taken from the label text shown in the view, not from a stored index.
        car.setPlateColor(CarManager.getInstance().getKeyFromStr($.id(R.id.tv_plate_color).getText().toString()));
        car.setPlateNumber(inputView.getNumber());
        car.setUserId(JSecurityManager.getCurrentLoginUser().getUserId());
        car.setXszPicUrl1(xszPicUrl1);
        car.setXszPicUrl2(xszPicUrl2);
        // No result is returned here; success or failure arrives later in onEvent, which dismisses
        // the dialog.
        CarManager.getInstance().tryRequestAdd(car);
    }

    private void hideAll() {
        ActivityUtil.hideInputMethod(etFdjbh);
        etFdjbh.clearFocus();

        hideKeyboardView();
    }

    /**
     * Closes the popup plate keyboard only when it is showing, and restores the hint if no
     * character has been entered yet.
     */
    private void hideKeyboardView() {
        if (mKeyboardView != null && mKeyboardView.isShown()) {
            PopupHelper.dismissFromActivity(getActivity());
            if (inputView.getNumber().length() == 0) {
                $.id(R.id.tv_input_hint).visible();
            }
            if (inputView != null) {
                inputView.setFieldViewSelected(null);
            }
        }
    }

    private void initInput() {
        inputView = (InputView) $.id(R.id.input_view).getView();
        mPopupKeyboard = new PopupKeyboard(getActivity());

        mKeyboardView = mPopupKeyboard.getKeyboardView();
        // Binds the keyboard to the InputView so key presses fill the plate fields.
        mController = KeyboardInputController.with(mKeyboardView, inputView);
        mController.useDefaultMessageHandler();
        // On the confirm key the popup is closed and field selection is cleared, so the next tap
        // on a field reopens it.
        mKeyboardView.addKeyboardChangedListener(new OnKeyboardChangedListener.Simple() {
            @Override
            public void onConfirmKey() {
                super.onConfirmKey();
                PopupHelper.dismissFromActivity(getActivity());
                inputView.setFieldViewSelected(null);
            }
        });

        // Selecting a plate field hides the system keyboard and the hint before the popup keyboard
        // is shown, so the two keyboards never appear together.
        inputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int position) {
                ActivityUtil.hideInputMethod(etFdjbh);
                etFdjbh.clearFocus();
                $.id(R.id.tv_input_hint).gone();
                PopupHelper.showToWindow(getActivity().getWindow(), mKeyboardView, navigationBarHeight);
            }
        });
    }

    private void initPlateColor() {
        list = new ArrayList<>();
        list.add("蓝色车牌");
        list.add("黄色车牌");
        list.add("黑色车牌");
        list.add("渐变绿色车牌");
        list.add("黄绿色车牌");
        list.add("白色车牌");

        $.id(R.id.rll_plate_color).clicked(onClickListener);
    }

    private void initXszPic() {
        rivXszPic1 = (RoundImageView) $.id(R.id.riv_xszPic1).getView();
        rivXszPic2 = (RoundImageView) $.id(R.id.riv_xszPic2).getView();

        $.id(R.id.riv_xszPic1).clicked(onClickListener);
        $.id(R.id.iv_xszPic1_delete).clicked(onClickListener);
        $.id(R.id.riv_xszPic2).clicked(onClickListener);
        $.id(R.id.iv_xszPic2_delete).clicked(onClickListener);
    }

    /**
     * Creates the dialog once and reuses the same instance afterwards, so dismiss can always close
     * the latest one.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Checks run in order: color first, then a complete plate number, then the choice between the
     * upload path and the direct add.
     */
    private void toAdd() {
        if (TextUtils.isEmpty($.id(R.id.tv_plate_color).getText().toString())) {
            ToastUtils.showShort(getActivity(), "请选择车牌颜色");
        } else if (TextUtils.isEmpty(inputView.getNumber()) || !inputView.isCompleted()) {
            ToastUtils.showShort(getActivity(), "请输入完整的车牌号");
        } else if(!TextUtils.isEmpty(xszPicPath1) || !TextUtils.isEmpty(xszPicPath2)) {
            uploadImage();
        }else if(TextUtils.isEmpty(xszPicPath1) && TextUtils.isEmpty(xszPicPath2)) {
            doAdd();
        }
    }

    /**
     * Starts one upload request per non-empty slot in parallel, and each response decides on its
     * own whether the add can proceed.
     */
    private void uploadImage() {
        showDialog();
        xszPicUrl1 = null;
        xszPicUrl2 = null;

        List<String> paths = new ArrayList<>();
        paths.add(xszPicPath1);
        paths.add(xszPicPath2);

        for(int i = 0; i < paths.size(); ++i) {
            final String index = paths.get(i);
            // Empty slots are skipped, so with only photo 2 chosen exactly one request is sent.
            if(!TextUtils.isEmpty(index)) {
                RxHttp.postForm(AppConfig.getUploadImgUrl())
                        .addFile("file", new File(index))
                        .tag(String.class, "AddCarFragment.uploadImage")
                        .setCacheMode(CacheMode.ONLY_NETWORK)
                        .asString()
                        .to(RxLife.toMain(this))
                        .subscribe(body -> {
                            Log.d("AddCarFragment.uploadImage path:" + index + ",body:" + body);
                            JSONObject obj = new JSONObject(body);
                            int code = obj.optInt("code");
                            // A code that AppConfig treats as a logout posts a logout event and
                            // stops here, without calling doAdd.
                            if(AppConfig.isShouldLogout(code)) {
                                CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                                return;
                            }else if(code == 200) {
                                String url = obj.optString("data");
                                // Add the car once every selected photo has been uploaded
                                if(index.equals(xszPicPath1)) {
                                    xszPicUrl1 = url;
                                    // Example: with both photos chosen, if photo 1 returns first
                                    // then xszPicUrl2 is still empty and nothing is added; when
                                    // photo 2 returns, xszPicUrl1 is set, so doAdd runs once.
                                    if(TextUtils.isEmpty(xszPicPath2) || !TextUtils.isEmpty(xszPicUrl2)) {
                                        doAdd();
                                    }
                                }
                                if(index.equals(xszPicPath2)) {
                                    xszPicUrl2 = url;
                                    if(TextUtils.isEmpty(xszPicPath1) || !TextUtils.isEmpty(xszPicUrl1)) {
                                        doAdd();
                                    }
                                }
                            }else {
                                // Any other code closes the progress dialog and shows a generic
                                // error toast.
                                dismiss();
                                ActivityUtil.toastError();
                            }

                        }, new AddCarErrorHandler(this));
            }
        }
    }

    /**
     * Closes the progress dialog and logs the ApiError under the upload tag.
     */
    public void onUploadError(ApiError e) {
        dismiss();
        CommonUtil.logError(e, "AddCarFragment.uploadImage error");
    }

    public void bottomPicker() {
        if (pickerView == null) {
            // Builds the picker once; later calls only reset its selection and data.
            pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String color = list.get(options1);
                    String strColor = $.id(R.id.tv_plate_color).getText().toString();
                    // The lock type changes only when the new color and the currently shown color
                    // differ in new-energy type; true is passed when switching to a new-energy
                    // color and false when switching away.
                    if (CarManager.getInstance().isNewEnergyType(color)) {
                        if (!CarManager.getInstance().isNewEnergyType(strColor)) {
                            mController.updateNumberLockType("", true);
                        }
                    } else {
                        if (CarManager.getInstance().isNewEnergyType(strColor)) {
                            mController.updateNumberLockType("", false);
                        }
                    }
                    $.id(R.id.tv_plate_color).text(color);
                }
            }).setLayoutRes(R.layout.picker_custom_options, new CustomListener() {

                @Override
                public void customLayout(View v) {
                    final TextView rtvPriceEnsure = (RoundTextView) v.findViewById(R.id.rtv_price_ensure);
                    final RoundTextView rtvCancel = (RoundTextView) v.findViewById(R.id.rtv_cancel);
                    rtvPriceEnsure.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // returnData makes the picker call onOptionsSelect with the current
                            // wheel positions before it closes.
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                    rtvCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                        }
                    });
                }
            }).setTextColorOut(getResources().getColor(R.color.black_40)).setTextColorCenter(getResources().getColor(R.color.black_88)).setDividerColor(getResources().getColor(R.color.text_de))
                    .setLineSpacingMultiplier(3F).isAlphaGradient(true).setContentTextSize(16).setLabels("", "", "").isCenterLabel(false).setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(false)
                    .isDialog(false).isRestoreItem(true).build();
        }
        // Preselects the color already shown, and falls back to the first entry when none is
        // chosen or the shown text is not in the list (indexOf returns -1).
        int index = 0;
        if (!TextUtils.isEmpty($.id(R.id.tv_plate_color).getText().toString())) {
            index = list.indexOf($.id(R.id.tv_plate_color).getText().toString());
        }
        if (index == -1) {
            index = 0;
        }
        pickerView.setSelectOptions(index);
        pickerView.setPicker(list);
        pickerView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is ignored here.
        if(requestCode == 1) {

        }else if(resultCode != -1){

        }else if(requestCode == REQUEST_CAMERA_CODE1) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");

            // With single selection, only the first returned path is kept, and it replaces the
            // slot's placeholder with the photo.
            xszPicPath1 = photos.get(0);
            Glide.with(rivXszPic1).load(photos.get(0)).placeholder(R.mipmap.default_error).into(rivXszPic1);

            $.id(R.id.iv_xszPic1_default).gone();
            $.id(R.id.iv_xszPic1_delete).visible();

        }else if(requestCode == REQUEST_CAMERA_CODE2) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");

            xszPicPath2 = photos.get(0);
            Glide.with(rivXszPic2).load(photos.get(0)).placeholder(R.mipmap.default_error).into(rivXszPic2);

            $.id(R.id.iv_xszPic2_default).gone();
            $.id(R.id.iv_xszPic2_delete).visible();

        }else if(requestCode == REQUEST_PREVIEW_CODE1) {
            ArrayList<String> imgs = data.getStringArrayListExtra("preview_result");
            // An empty preview result means the photo was removed in the preview, so the slot is
            // reset just as the delete button does.
            if(imgs.size() == 0) {
                $.id(R.id.iv_xszPic1_default).visible();
                $.id(R.id.iv_xszPic1_delete).gone();
                rivXszPic1.setImageBitmap(null);
                xszPicPath1 = null;
            }
        }else if(requestCode == REQUEST_PREVIEW_CODE2) {
            ArrayList<String> imgs = data.getStringArrayListExtra("preview_result");
            if(imgs.size() == 0) {
                $.id(R.id.iv_xszPic2_default).visible();
                $.id(R.id.iv_xszPic2_delete).gone();
                rivXszPic2.setImageBitmap(null);
                xszPicPath2 = null;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the plate keyboard is showing, Back closes it instead of leaving the screen.
        if (mKeyboardView.isShown()) {
            PopupHelper.dismissFromActivity(getActivity());
            if (inputView.getNumber().length() == 0) {
                $.id(R.id.tv_input_hint).visible();
            }
            inputView.setFieldViewSelected(null);
            // True tells the caller that Back was consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime so the add result is received even while no
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_car);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; it resets the dialog and the isAdding flag before reporting, so a
     * failed add can be submitted again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanResultEvent event) {
        dismiss();
        isAdding = false;
        if (event.isSuccess()) {
            ToastUtils.showShort(getActivity(), "添加成功");
            // Finishing is scheduled with a delay argument of 500 so the success toast is seen,
            // and the null check covers the fragment being detached by then.
            CoreApp.getInstance().runOnUiTread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 500);
        }else {
            // On failure the message carried by the event is shown.
            ToastUtils.showShort(getActivity(), event.getMsg());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("添加车辆");

        // The height is read before fitWindow and the transparent color are applied to the
        // navigation bar.
        navigationBarHeight = UltimateBarX.getNavigationBarHeight();
        UltimateBarX.getNavigationBar(this).fitWindow(true).colorRes(R.color.transparent).apply();

        nsl = (NestedScrollView) $.id(R.id.nsl).getView();
        nsl.setOnScrollChangeListener(onScrollChangeListener);
        etFdjbh = $.id(R.id.et_fdjbh).getEditText();
        etFdjbh.setOnTouchListener(onTouchListener);

        initPlateColor();
        // initInput must run before the picker or any listener uses inputView or mController; the
        // picker itself is built lazily on first tap.
        initInput();
        initXszPic();
        $.id(R.id.rtv_add).clicked(onClickListener);
    }
}
