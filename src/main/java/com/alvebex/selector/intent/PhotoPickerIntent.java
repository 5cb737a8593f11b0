package com.alvebex.selector.intent;

import android.content.Context;
import android.content.Intent;

import com.alvebex.selector.PhotoPickerActivity;
import com.alvebex.selector.SelectModel;

/** Opens the photo picker; it answers with the chosen paths in "select_result". */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra("select_count_mode", model.ordinal());
    }

    public void setShowCarema(boolean show) {
        putExtra("show_camera", show);
    }
}
