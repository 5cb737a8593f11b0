/*
 * Collects a name, an ID card number and two card photos, uploads both photos, then submits them
 * with the form to the card deep-auth endpoint. Intent extras can prefill the mobile, name and
 * card fields. Each photo slot is held in a local path field, shown in a RoundImageView, and
 * toggled between "pick" and "preview" by whether that path is empty. On submit, uploadImage sends
 * two uploads at once; whichever response arrives second calls doAuth. doAuth posts the returned
 * values, and a code of 200 opens the result screen. A single loading dialog spans both steps and
 * is dismissed on success, on a non-200 code, or by the failure callbacks.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.PermissionManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.SelectModel;
import com.alvebex.selector.intent.PhotoPickerIntent;
import com.alvebex.selector.intent.PhotoPreviewIntent;
import com.kproduce.roundcorners.RoundImageView;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.ApiError;
import unnamed.CommonUtil;
import unnamed.IdentityAuthErrorHandler;
import unnamed.IdentityAuthErrorHandler2;
import unnamed.ToastUtils;

/**
 * 身份认证
 */
public class IdentityAuthDeepFragment extends BaseFragment {

    private TextView tvMobile;
    private EditText etName;
    private ToggleButton tbEyes;
    private EditText etCard;
    private int navigationBarHeight;
    private NestedScrollView nsl;

    /**
     * Loading dialog created in uploadImage; it stays null until the first submit, which is why
     * dismiss checks for null.
     */
    private Dialog dialog;

    /**
     * Codes 10 and 11 open the picker for the first and second photo, and 20 and 21 open the
     * preview; onActivityResult routes by value alone, so the four must stay distinct.
     */
    private final int REQUEST_CAMERA_CODE1 = 10;
    private RoundImageView rivCardPic1;
    /**
     * Local path of the first photo; null or empty means no photo, which makes a tap open the
     * picker instead of the preview and makes toAuth refuse to submit.
     */
    private String cardPicPath1;

    private final int REQUEST_CAMERA_CODE2 = 11;
    private RoundImageView rivCardPic2;
    private String cardPicPath2;

    /**
     * The "data" strings returned by the upload for each photo; reset at the start of every upload
     * so a value left from an earlier attempt cannot make doAuth start before both new uploads
     * finish.
     */
    private String cardPicUrl1;
    private String cardPicUrl2;

    private final int REQUEST_PREVIEW_CODE1 = 20;
    private final int REQUEST_PREVIEW_CODE2 = 21;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_identify_auth_deep);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The extras come from the hosting activity's intent; absent or empty ones leave the
        // default text in place, and for the mobile field the default is the user's safety phone
        // number.
        String mobile = getActivity().getIntent().getStringExtra("mobile");
        String name = getActivity().getIntent().getStringExtra("name");
        String card = getActivity().getIntent().getStringExtra("card");

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("申请找回");

        navigationBarHeight = UltimateBarX.getNavigationBarHeight();

        nsl = (NestedScrollView) $.id(R.id.nsl).getView();
        nsl.setOnScrollChangeListener(onScrollChangeListener);

        tvMobile = $.id(R.id.tv_mobile).getTextView();
        $.id(tvMobile).text(TextUtils.isEmpty(mobile) ? JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum() : mobile);
        tbEyes = (ToggleButton) $.id(R.id.tb_eyes).getView();
        // Checked shows getPhoneNum and unchecked shows getSafetyPhoneNum, both read from the
        // current login user each time the toggle changes.
        tbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    $.id(tvMobile).text(JSecurityManager.getCurrentLoginUser().getPhoneNum());
                } else {
                    $.id(tvMobile).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
                }
            }
        });
        etName = $.id(R.id.et_name).getEditText();
        if (!TextUtils.isEmpty(name)){
            $.id(etName).text(name);
        }
        etCard = $.id(R.id.et_card).getEditText();
        if (!TextUtils.isEmpty(card)){
            $.id(etCard).text(card);
        }

        // Binds both photo views and their delete icons to the shared click listener; this must
        // run before any photo click or result can touch rivCardPic1 or rivCardPic2.
        initCardPic();

        $.id(R.id.cl_add).clicked(onClickListener);
    }

    private void initCardPic() {
        rivCardPic1 = (RoundImageView) $.id(R.id.riv_cardPic1).getView();
        rivCardPic2 = (RoundImageView) $.id(R.id.riv_cardPic2).getView();

        $.id(R.id.riv_cardPic1).clicked(onClickListener);
        $.id(R.id.iv_cardPic1_delete).clicked(onClickListener);
        $.id(R.id.riv_cardPic2).clicked(onClickListener);
        $.id(R.id.iv_cardPic2_delete).clicked(onClickListener);
    }

    /**
     * One listener serves back, submit, both photo views and both delete icons, dispatching on the
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.cl_add:
                    toAuth();
                    break;
                case R.id.riv_cardPic1:

                    // Hides the keyboard and clears focus from the card field before another
                    // screen is opened on top.
                    hideAll();

                    // With no photo yet, camera permission is requested and a single-select picker
                    // with a camera option is opened under code 10; with a photo, its one path is
                    // shown in the preview under code 20, so the preview result can remove it.
                    if (TextUtils.isEmpty(cardPicPath1)) {
                        PermissionManager.getInstance().requestCamera(new Runnable() {
                            @Override
                            public void run() {
                                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                intent.setSelectModel(SelectModel.SINGLE);
                                intent.setShowCarema(true);
                                startActivityForResult(intent, REQUEST_CAMERA_CODE1);
                            }
                        });
                    } else {
                        ArrayList<String> selectedPhotos = new ArrayList<>();
                        selectedPhotos.add(cardPicPath1);
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                        intent.setCurrentItem(0);//当前需要预览图片的下标
                        intent.setPhotoPaths(selectedPhotos);//已选中的照片地址， 用来回显选中状态
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE1);
                    }
                    break;
                case R.id.riv_cardPic2:

                    hideAll();

                    if (TextUtils.isEmpty(cardPicPath2)) {
                        PermissionManager.getInstance().requestCamera(new Runnable() {
                            @Override
                            public void run() {
                                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                intent.setSelectModel(SelectModel.SINGLE);
                                intent.setShowCarema(true);
                                startActivityForResult(intent, REQUEST_CAMERA_CODE2);
                            }
                        });
                    } else {
                        ArrayList<String> selectedPhotos = new ArrayList<>();
                        selectedPhotos.add(cardPicPath2);
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                        intent.setCurrentItem(0);//当前需要预览图片的下标
                        intent.setPhotoPaths(selectedPhotos);//已选中的照片地址， 用来回显选中状态
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE2);
                    }

                    break;
                // Restores the empty slot: the placeholder icon is shown, the delete icon hidden,
                // the image cleared and the path nulled, so the next tap opens the picker again
                // and toAuth will block submission.
                case R.id.iv_cardPic1_delete:
                    $.id(R.id.iv_cardPic1_default).visible();
                    $.id(R.id.iv_cardPic1_delete).gone();
                    rivCardPic1.setImageBitmap(null);
                    cardPicPath1 = null;
                    break;
                case R.id.iv_cardPic2_delete:
                    $.id(R.id.iv_cardPic2_default).visible();
                    $.id(R.id.iv_cardPic2_delete).gone();
                    rivCardPic2.setImageBitmap(null);
                    cardPicPath2 = null;
                    break;
            }
        }
    };


    /**
     * Checks run in order (trimmed name, trimmed card number, first photo, second photo), and only
     * the first failing check shows its toast; uploading starts only when all four pass.
     */
    private void toAuth() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(etCard.getText().toString().trim())) {
            ToastUtils.showShort(getActivity(), "请输入身份证号码");
            return;
        }

        if (TextUtils.isEmpty(cardPicPath1)) {
            ToastUtils.showShort(getActivity(), "请上传身份证正面照");
            return;
        }

        if (TextUtils.isEmpty(cardPicPath2)) {
            ToastUtils.showShort(getActivity(), "请上传身份证反面照");
            return;
        }

        uploadImage();
    }

    /**
     * Shows the loading dialog and starts one upload per photo; the two requests run
     * independently, and doAuth is called only from inside their success callbacks.
     */
    private void uploadImage() {
        dialog = ActivityUtil.showDialog(getActivity());
        cardPicUrl1 = null;
        cardPicUrl2 = null;
        final List<String> paths = new ArrayList<>();
        paths.add(cardPicPath1);
        paths.add(cardPicPath2);

        for (int i = 0; i < paths.size(); i++) {

            final String path = paths.get(i);

                    // Multipart POST with the file under the form field "file", network only;
                    // RxLife delivers the response on the main thread and ties the subscription to
                    // this fragment.
                    RxHttp.postForm(AppConfig.getUploadImgUrl())
                            .addFile("file", new File(path))
                            .tag(String.class, "IdentityAuthDeepFragment.uploadImage")
                            .setCacheMode(CacheMode.ONLY_NETWORK)
                            .asString()
                            .to(RxLife.toMain(IdentityAuthDeepFragment.this))
                            .subscribe(body -> {

                                    Log.d("IdentityAuthDeepFragment.uploadImage path:" + path + ",body:" + body);

                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.optInt("code");
                                    // A code that AppConfig marks as needing logout posts a logout
                                    // event; this path does not dismiss the dialog.
                                    if (AppConfig.isShouldLogout(code)) {
                                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                                    } else if (code == 200) {

                                        String fileName = jsonObject.optString("data");

                                        // Each response is matched to its slot by comparing its
                                        // captured path with the current fields. Example: the
                                        // first upload returns first, so cardPicUrl1 is set while
                                        // cardPicUrl2 is still null and nothing more happens; the
                                        // second then sets cardPicUrl2, sees cardPicUrl1
                                        // non-empty, and calls doAuth.
                                        if (path.equals(cardPicPath1)) {
                                            cardPicUrl1 = fileName;
                                            if (!TextUtils.isEmpty(cardPicUrl2)){
                                                doAuth();
                                            }
                                        }

                                        if (path.equals(cardPicPath2)) {
                                            cardPicUrl2 = fileName;
                                            if (!TextUtils.isEmpty(cardPicUrl1)){
                                                doAuth();
                                            }
                                        }
                                    } else {
                                        // Any other code closes the dialog and shows a generic
                                        // error; the other upload is not cancelled, but this
                                        // slot's value stays null, so doAuth cannot be reached
                                        // from it.
                                        dismiss();
                                        ActivityUtil.toastError();
                                    }
                            }, new IdentityAuthErrorHandler2(this));
        }
    }

    /**
     * Posts both uploaded values together with the trimmed name, the card number and the current
     * user id as JSON; the subscription is tied to the activity rather than to the fragment.
     */
    private void doAuth(){
        RxHttp.postJson(AppConfig.getCardDeepAuthenUrl())
                .add("cardPic1Url", cardPicUrl1)
                .add("cardPic2Url", cardPicUrl2)
                .add("name", etName.getText().toString().trim())
                .add("personCard", etCard.getText().toString().trim())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "IdentityAuthFragment.toAuth")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                        final JSONObject json = CommonUtil.logAndParseJson("IdentityAuthFragment.toAuth body:", body, body);
                        int code = json.optInt("code");

                        // Dismissed before branching, so the dialog closes for every response
                        // code.
                        dismiss();

                        if (AppConfig.isShouldLogout(code)) {
                            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                        } else if (code == 200) {
                            // Success opens IdentityResultFragment with isDeep set to true and
                            // finishes this activity, so back does not return to the form.
                            ActivityUtil.goFragment(IdentityResultFragment.class, "isDeep", true);
                            getActivity().finish();
                        } else {
                            // Any other code clears both values and shows the server's message
                            // field as a toast.
                            cardPicUrl1 = null;
                            cardPicUrl2 = null;

                            ToastUtils.showShort(getActivity(), json.optString("message"));
                        }
                }, new IdentityAuthErrorHandler(this));
    }

    /**
     * Public and not called within this class; it clears both uploaded values, shows a generic
     * error, closes the dialog and logs the throwable.
     */
    public void onAuthFailed(ApiError error) {
        cardPicUrl1 = null;
        cardPicUrl2 = null;

        ActivityUtil.toastError();
        dismiss();
        Log.e("IdentityAuthFragment.toAuth error", error.getThrowable());
    }

    /**
     * Public and not called within this class; it only closes the dialog and logs, leaving any
     * value already uploaded in place until the next submit resets it.
     */
    public void onUploadFailed(ApiError error) {
        dismiss();

        CommonUtil.logError(error, "IdentityAuthDeepFragment.uploadImage error");
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview returns here, leaving the slot's path and image unchanged.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA_CODE1:
                // The picker returns its paths in "select_result"; in single-select mode only the
                // first entry is used, and it becomes both the slot's path and the image loaded by
                // Glide.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                cardPicPath1 = selectedPhotos.get(0);
                Glide.with(rivCardPic1).load(selectedPhotos.get(0)).placeholder(R.mipmap.default_error).into(rivCardPic1);
                $.id(R.id.iv_cardPic1_default).gone();
                $.id(R.id.iv_cardPic1_delete).visible();
                break;
            case REQUEST_CAMERA_CODE2:
                ArrayList<String> selectedPhotos2 = data.getStringArrayListExtra("select_result");
                cardPicPath2 = selectedPhotos2.get(0);
                Glide.with(rivCardPic2).load(selectedPhotos2.get(0)).placeholder(R.mipmap.default_error).into(rivCardPic2);
                $.id(R.id.iv_cardPic2_default).gone();
                $.id(R.id.iv_cardPic2_delete).visible();
                break;
            case REQUEST_PREVIEW_CODE1:
                List<String> ps1 = data.getStringArrayListExtra("preview_result");
                // An empty "preview_result" means the photo was removed in the preview, so the
                // slot is reset exactly as the delete icon does; a non-empty list changes nothing.
                if (ps1.size() == 0) {
                    $.id(R.id.iv_cardPic1_default).visible();
                    $.id(R.id.iv_cardPic1_delete).gone();
                    rivCardPic1.setImageBitmap(null);
                    cardPicPath1 = null;
                }
                break;
            case REQUEST_PREVIEW_CODE2:
                List<String> ps2 = data.getStringArrayListExtra("preview_result");
                if (ps2.size() == 0) {
                    $.id(R.id.iv_cardPic2_default).visible();
                    $.id(R.id.iv_cardPic2_delete).gone();
                    rivCardPic2.setImageBitmap(null);
                    cardPicPath2 = null;
                }
                break;
        }

    }

    /**
     * Only the card field is unfocused here; it is called on every scroll change and before the
     * picker or preview opens.
     */
    private void hideAll() {
        ActivityUtil.hideInputMethod(etCard);
        etCard.clearFocus();
    }

    /**
     * Safe to call when no dialog was ever shown, and more than once.
     */
    private void dismiss() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Scrolling the form hides the keyboard.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            hideAll();
        }
    };

}
